/*
 * Signs in on Wi-Fi with the test media and signs out after each test. The test opens the phone
 * albums from My Media, taps the second item and waits until the preview fragment has its image
 * list. It then presses Play To and waits for the box's status to report a playlist ID. It checks
 * that the box showed beach.png, that the player is in progress and that the ID matches the tapped
 * item.
 */
package com.renvito.slingPlayer.C2P2.Ui.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2AlbumList;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2ViewImage;
import com.renvito.slingPlayer.C2P2.SpmC2P2TestMedia;
import com.renvito.slingPlayer.MMPS.Activities.SpmMyMediaActivity;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInC2P2Box;

/** Play To shows the photo on the TV through the box and the screen follows the box's status. */
@RunWith(RobolectricTestRunner.class)
public class SpmC2P2ImagePreviewFragmentTest
{
	@Before
	public void setUp() throws Exception
	{
		SpmC2P2TestMedia.signInOnWifi(true);
	}

	@After
	public void tearDown()
	{
		SBAppPath.signOut();
	}

	@Test
	public void playToShowsTheOpenPhotoOnTheTv() throws Exception
	{
		// My Media's phone button, then the second newest item of all the phone's media (the trip's photo)
		SpmMyMediaActivity myMedia = Robolectric.buildActivity(SpmMyMediaActivity.class).setup().get();
		SpmC2P2AlbumList albums = SBAppPath.open(myMedia, R.id.Options_browse_phone, SpmC2P2AlbumList.class);
		final SpmC2P2MediaListFragment list = (SpmC2P2MediaListFragment) albums.getSupportFragmentManager()
			.findFragmentByTag("albumlist_fragment_tag");
		SpmC2P2TestMedia.waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return list.mAllImages != null && list.mAllImages.getCount() > 0;
			}
		});
		// With newest first, index 0 is waves.mp4 (modified at 4000) and index 1 is beach.png
		// (3000), which is why the box should show beach.png.
		list.onImageClicked(1);
		SpmC2P2ViewImage viewer = Robolectric.buildActivity(SpmC2P2ViewImage.class, SBAppPath.started(albums, SpmC2P2ViewImage.class)).setup().get();
		final SpmC2P2ImagePreviewFragment preview = (SpmC2P2ImagePreviewFragment) viewer.getSupportFragmentManager()
			.findFragmentByTag("fragmentTag");
		// The preview fragment loads its own image list asynchronously, so Play To is pressed only
		// after that list exists.
		SpmC2P2TestMedia.waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return preview.mAllImages != null;
			}
		});
		// a tap counts only 200 ms after the last one
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

		viewer.findViewById(R.id.Options_btn_Playto).performClick();
		final StandInC2P2Box.Box box = StandInC2P2Box.box("127.0.0.1");
		// _currentPlayListID is -1 until the box's play status reaches the preview, so this wait
		// ends when the screen has followed the box.
		SpmC2P2TestMedia.waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return preview._currentPlayListID != -1;
			}
		});

		assertEquals("[beach.png]", box.shownFiles.toString());
		assertEquals(SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_InProgress.ordinal(),
			preview.getPlayerStatus().getPlayerState());
		// The playlist ID the box reports is the media store ID of the tapped item, parsed to an
		// int.
		assertEquals(Integer.parseInt(list.mAllImages.getImageAt(1).getImageId()), preview._currentPlayListID);
		// Leaving the viewer and running the looper lets it wind down before tearDown signs out.
		viewer.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
