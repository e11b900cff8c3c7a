/*
 * Signs in on Wi-Fi with the test media written, loads the account's box directory and clears
 * stored copy statuses, so progress from earlier runs cannot show. The test goes from My Media to
 * the phone albums, then to the select fragment, then to the Copy To activity. At each step whose
 * loading is asynchronous it waits with waitFor. It ends by checking the files the box received
 * and the per-item status array.
 */
package com.renvito.slingPlayer.C2P2.Ui.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2AlbumList;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2MediaListActivity;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2TestMedia;
import com.renvito.slingPlayer.MMPS.Activities.SpmMyMediaActivity;
import com.renvito.slingPlayer.R;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInC2P2Box;

/** Two photos selected in the gallery as My Media opens it are copied to the box with progress, then the copy screen closes. */
@RunWith(RobolectricTestRunner.class)
public class SpmC2P2CopyToFragmentTest
{
	@Before
	public void setUp() throws Exception
	{
		SpmC2P2TestMedia.signInOnWifi(true);
		SpmC2P2TestMedia.loadBoxDirectory();
		// Without this, saved copy statuses could fill _arrayImageStatus before the copy starts.
		SpmC2P2ModelWrapper.getInstance().removeAllCopyStatusFromDB();
	}

	@After
	public void tearDown()
	{
		SBAppPath.signOut();
	}

	/**
	 * A press and a release at the same point on the given grid index count as one selection tap;
	 * the looper then runs the resulting UI work.
	 */
	private static void tap(SpmC2P2MediaSelectFragment aSelect, int aIndex)
	{
		aSelect.onTouchEventListener(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0), aIndex);
		aSelect.onTouchEventListener(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0), aIndex);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void twoPhotosSelectedInTheGalleryReachTheBox() throws Exception
	{
		final StandInC2P2Box.Box box = StandInC2P2Box.box("127.0.0.1");
		SpmMyMediaActivity myMedia = Robolectric.buildActivity(SpmMyMediaActivity.class).setup().get();
		myMedia.findViewById(R.id.Options_browse_phone).performClick();
		SpmC2P2AlbumList albums = Robolectric.buildActivity(SpmC2P2AlbumList.class,
			shadowOf(myMedia).getNextStartedActivity()).setup().get();
		final SpmC2P2MediaListFragment list = (SpmC2P2MediaListFragment) albums.getSupportFragmentManager()
			.findFragmentByTag("albumlist_fragment_tag");
		// The grid's cursor loads asynchronously, so the test sleeps and runs the looper until it
		// has items.
		SpmC2P2TestMedia.waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return list.mAllImages != null && list.mAllImages.getCount() > 0;
			}
		});
		// a tap counts only 200 ms after the last one
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

		// Select, tap the camera's two photos (the oldest two of the grid), Copy To
		albums.findViewById(R.id.Options_btn_Select).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final SpmC2P2MediaSelectFragment select = (SpmC2P2MediaSelectFragment) albums.getSupportFragmentManager()
			.findFragmentByTag("fragmentTag");
		SpmC2P2TestMedia.waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return select.mAllImages != null && select.mAllImages.getCount() > 0;
			}
		});
		// The grid shows the newest item first. With four items, last is 3, so indexes 2 and 3 are
		// the two camera photos, modified at 1000 and 2000.
		int last = select.mAllImages.getCount() - 1;
		tap(select, last - 1);
		tap(select, last);
		select.getView().findViewById(R.id.Options_btn_Copyto).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Copy To starts SpmC2P2MediaListActivity; it is built from that started intent, so it
		// receives the selection.
		final SpmC2P2MediaListActivity copy = Robolectric.buildActivity(SpmC2P2MediaListActivity.class,
			shadowOf(albums).getNextStartedActivity()).setup().get();
		// The copy screen finishes itself once the copy ends, so its finishing marks the point at
		// which results can be read.
		SpmC2P2TestMedia.waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return copy.isFinishing();
			}
		});

		assertEquals(2, box.copiedFiles.size());
		// each selected photo's progress went up to done, and the others were left alone
		int[] status = ((SpmC2P2CopyToFragment) copy.getSupportFragmentManager().findFragmentByTag("fragmentTag"))._arrayImageStatus;
		assertEquals(100, status[last - 1]);
		assertEquals(100, status[last]);
		// Index 0 is the newest item, the trip's video. It was not selected, so its status stays
		// below zero instead of showing progress.
		assertTrue(status[0] < 0);
	}
}
