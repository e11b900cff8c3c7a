package com.renvito.slingPlayer.C2P2.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2TestMedia;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInC2P2Box;
import stubs.StandInData;

/** J27: auto-copy sends the camera's new photos to the auto-sync box, with its notification, and then stops. */
@RunWith(RobolectricTestRunner.class)
public class SpmC2P2AutoCopyTest
{
	private SpmSacWrapper _sac;
	private SlingPlayerApplication _app;

	@Before
	public void setUp() throws Exception
	{
		_app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		_sac = SpmC2P2TestMedia.signInOnWifi(true);
		SpmC2P2TestMedia.loadBoxDirectory(_sac);
		SpmC2P2ModelWrapper.getInstance().initialize(_app);
		SpmC2P2Util.clearAutoCopyDB();
		JSONObject account = StandInData.array("accounts").getJSONObject(0);
		JSONObject box = account.getJSONArray("boxes").getJSONObject(0);
		// as the Copy To screen stores the box (SpmSlingBox.getFinderIDString, lower case)
		SpmC2P2Util.setAutoCopyBox(box.getString("finderId").toLowerCase(), box.getString("name"));
		SpmC2P2Util.setAutoCopyMode(true);
	}

	@After
	public void tearDown()
	{
		SpmC2P2CopyToUploadManager.getInstance().unInitialize();
		SpmC2P2TestMedia.signOut(_sac);
	}

	@Test
	public void newCameraPhotosAreCopiedOnceWithANotification() throws Exception
	{
		SpmC2P2CopyToUploadManager manager = SpmC2P2CopyToUploadManager.getInstance();
		manager.initialize(_app);
		assertTrue(manager.startAutoCopy());
		for (int i = 0; i < 1000 && !(manager.isAutoCopyStopped() && StandInC2P2Box.box("127.0.0.1").copiedFiles.size() > 0); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(2, StandInC2P2Box.box("127.0.0.1").copiedFiles.size());
		assertEquals(2, SpmC2P2ModelWrapper.getInstance()
			.getAllCopiedFilesIDForBucket(SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_CAMERA, 1).size());
		NotificationManager nm = (NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(_app.getString(R.string.slingsync_notification_title),
			shadowOf(shadowOf(nm).getNotification(SpmC2P2CopyToUploadManager.AUTO_COPY_NOTIFICATION_ID)).getContentTitle());
		assertTrue(manager.isAutoCopyStopped());
	}
}
