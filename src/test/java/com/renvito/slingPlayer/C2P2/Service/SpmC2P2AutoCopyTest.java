package com.renvito.slingPlayer.C2P2.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2AlbumList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2TestMedia;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.MMPS.Activities.SpmMyMediaActivity;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;

import java.util.Arrays;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.StandInC2P2Box;

/**
 * Auto-copy turned on from the gallery's checkbox sends the camera's photos to the box in the
 * background with a notification; after the next alarm a new camera photo follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmC2P2AutoCopyTest
{
	private SlingPlayerApplication _app;

	@Before
	public void setUp() throws Exception
	{
		_app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		SpmC2P2TestMedia.signInOnWifi(true);
		SpmC2P2TestMedia.loadBoxDirectory();
		SpmC2P2ModelWrapper.getInstance().initialize(_app);
		SpmC2P2Util.clearAutoCopyDB();
	}

	@After
	public void tearDown()
	{
		SpmC2P2CopyToUploadManager.getInstance().unInitialize();
		SBAppPath.signOut();
	}

	/** What the phone does with the app's startService: the service gets the start. */
	private void deliverStart(ServiceController<SpmAutoCopyService> aService)
	{
		// Takes the next intent the app passed to startService and checks that it targets
		// SpmAutoCopyService before handing it to onStartCommand with flags 0 and start id 1. With
		// no pending start, start is null and getComponent throws.
		Intent start = shadowOf(_app).getNextStartedService();
		assertEquals(SpmAutoCopyService.class.getName(), start.getComponent().getClassName());
		aService.withIntent(start).startCommand(0, 1);
	}

	@Test
	public void theGallerysCheckboxTurnsAutoCopyOnAndTheNextAlarmCopiesANewPhoto() throws Exception
	{
		// the phone: the app's task is running, and its auto-copy service can be bound
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(_app, SBNonStreaming.class);
		// The running-task list names SBNonStreaming as the base activity. The binding maps the
		// service's component to its own binder, so bindService reaches the created service.
		shadowOf((ActivityManager) _app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		ServiceController<SpmAutoCopyService> service = Robolectric.buildService(SpmAutoCopyService.class).create();
		shadowOf(_app).setComponentNameAndServiceForBindService(new ComponentName(_app, SpmAutoCopyService.class),
			service.get().onBind(null));

		SpmMyMediaActivity myMedia = Robolectric.buildActivity(SpmMyMediaActivity.class).setup().get();
		myMedia.findViewById(R.id.Options_browse_phone).performClick();
		SpmC2P2AlbumList albums = Robolectric.buildActivity(SpmC2P2AlbumList.class,
			shadowOf(myMedia).getNextStartedActivity()).setup().get();
		CheckBox autoCopy = (CheckBox) albums.findViewById(R.id.Options_check_Auto);
		assertTrue(autoCopy.isEnabled());
		// The checkbox gets a raw ACTION_DOWN touch at (5,5) instead of a click. After the looper
		// runs, the confirmation dialog it opens is found by its fragment tag.
		autoCopy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment confirm = (DialogFragment) albums.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
		confirm.getView().findViewById(R.id.button_yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(autoCopy.isChecked());
		assertTrue(SpmC2P2Util.isAutoCopyModeEnabled());

		deliverStart(service);
		final StandInC2P2Box.Box box = StandInC2P2Box.box("127.0.0.1");
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) _app.getSystemService(Context.ALARM_SERVICE));
		// waitFor polls until both files have reached the box and the next alarm is scheduled,
		// since the copy runs in the background.
		SpmC2P2TestMedia.waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return box.copiedFiles.size() == 2 && alarms.peekNextScheduledAlarm() != null;
			}
		});
		assertEquals(2, box.copiedFiles.size());
		assertEquals(2, SpmC2P2ModelWrapper.getInstance()
			.getAllCopiedFilesIDForBucket(SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_CAMERA, 1).size());
		NotificationManager nm = (NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(_app.getString(R.string.slingsync_notification_title),
			shadowOf(shadowOf(nm).getNotification(SpmC2P2CopyToUploadManager.AUTO_COPY_NOTIFICATION_ID)).getContentTitle());

		// the camera takes a third photo; the next alarm finds it
		SpmC2P2TestMedia.photo("DCIM/Camera/IMG_0003.png", 5000L);
		// getNextScheduledAlarm removes the alarm from the shadow's queue. Its PendingIntent's
		// saved intent is broadcast by hand to play the alarm going off, and the resulting
		// startService is then delivered like the first.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		_app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		deliverStart(service);
		SpmC2P2TestMedia.waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return box.copiedFiles.size() == 3 && alarms.peekNextScheduledAlarm() != null;
			}
		});
		assertEquals(3, box.copiedFiles.size());
		// Another alarm is scheduled after the third copy, so the cycle can repeat.
		assertNotNull(alarms.peekNextScheduledAlarm());
	}
}
