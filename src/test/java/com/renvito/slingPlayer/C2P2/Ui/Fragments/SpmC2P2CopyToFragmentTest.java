package com.renvito.slingPlayer.C2P2.Ui.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2MediaListActivity;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2TestMedia;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInC2P2Box;

/** J26: Copy To copies the camera's photos to the box with progress and marks them copied; a second copy finds none. */
@RunWith(RobolectricTestRunner.class)
public class SpmC2P2CopyToFragmentTest
{
	private SpmSacWrapper _sac;

	@Before
	public void setUp() throws Exception
	{
		_sac = SpmC2P2TestMedia.signInOnWifi(true);
		SpmC2P2TestMedia.loadBoxDirectory(_sac);
		SpmC2P2ModelWrapper.getInstance().removeAllCopyStatusFromDB();
	}

	@After
	public void tearDown()
	{
		SpmC2P2TestMedia.signOut(_sac);
	}

	/** Opens the copy screen for the camera's photos as the gallery's Copy To does. */
	private SpmC2P2MediaListActivity copyCameraPhotos()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpmC2P2MediaListActivity.class);
		intent.setData(MediaStore.Images.Media.INTERNAL_CONTENT_URI.buildUpon()
			.appendQueryParameter("bucketId", SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_CAMERA).build());
		intent.putExtra("fragmentName", SpmC2P2CopyToFragment.class.getSimpleName());
		intent.putExtra("mediaTypes", 1);
		return Robolectric.buildActivity(SpmC2P2MediaListActivity.class, intent).setup().get();
	}

	/** Lets the screen's worker threads and the box run until the condition holds (20 s at most). */
	private void waitFor(Callable<Boolean> aCondition) throws Exception
	{
		for (int i = 0; i < 1000 && !aCondition.call(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void copiesTheNewPhotosOnceAndMarksThemCopied() throws Exception
	{
		final StandInC2P2Box.Box box = StandInC2P2Box.box("127.0.0.1");
		SpmC2P2MediaListActivity first = copyCameraPhotos();
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return box.copiedFiles.size() == 2;
			}
		});
		first.finish();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, box.copiedFiles.size());
		assertEquals(2, SpmC2P2ModelWrapper.getInstance()
			.getAllCopiedFilesIDForBucket(SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_CAMERA, 1).size());

		// the second copy finds nothing new and says so
		final SpmC2P2MediaListActivity second = copyCameraPhotos();
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return second.getSupportFragmentManager().findFragmentByTag("fragment_edit_name") != null;
			}
		});
		assertNotNull(second.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
		assertEquals(2, box.copiedFiles.size());
		second.finish();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
