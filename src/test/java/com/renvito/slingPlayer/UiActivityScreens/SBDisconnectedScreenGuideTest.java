package com.renvito.slingPlayer.UiActivityScreens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.Activities.SpmStreamingActivity;
import com.renvito.slingPlayer.Widgets.EPG.PageViewGroup;
import com.renvito.slingPlayer.Widgets.EPG.ProgramRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.ShadowSpmRemoteEngine;

/** J20/J23 from the disconnected screen after a stream: a running program picked in the guide streams its channel, its DVR row streams with the DVR key. */
@RunWith(RobolectricTestRunner.class)
public class SBDisconnectedScreenGuideTest
{
	private ActivityController<SBNonStreaming> _controller;
	private SBNonStreaming _activity;

	@Before
	public void setUp() throws Exception
	{
		// a fresh install: the guide was not opened before on this phone
		_controller = SBAppPath.signInPastIntro();
		_activity = _controller.get();
		// the account's first box was watched last: picked in the directory, streamed and stopped
		watchAndStop(SBAppPath.pick(_controller, 0));
	}

	/** Watches the stream aStreaming starts, stops it and comes back to the launcher. */
	private void watchAndStop(Intent aStreaming) throws Exception
	{
		shadowOf(_activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		ActivityController<SpmStreamingActivity> stream = Robolectric.buildActivity(SpmStreamingActivity.class, aStreaming).setup();
		idle();
		stream.get().findViewById(R.id.Options_btn_Disconnect).performClick();
		idle();
		shadowOf(_activity).receiveResult(aStreaming, shadowOf(stream.get()).getResultCode(), null);
		_controller.pause().resume();
		stream.pause().stop().destroy();
		idle();
	}

	@After
	public void tearDown()
	{
		SBAppPath.signOut();
	}

	private void idle() throws InterruptedException
	{
		SBAppPath.idle();
	}

	@Test
	public void aRunningProgramPickedInTheGuideStartsStreamingItsChannel() throws Exception
	{
		_activity.findViewById(R.id.Options_btn_Guide).performClick();
		idle();

		// row 0 is the box's DVR, row 2 is channel 4, which runs a program now
		PageViewGroup pages = (PageViewGroup) _activity.findViewById(R.id.program_pageviewgroup);
		ProgramRow row = (ProgramRow) ((ListView) pages.getChildAt(0)).getChildAt(2);
		row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row.getHeight() / 2f, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, row.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Intent streaming = shadowOf(_activity).getNextStartedActivity();
		assertEquals(SpmStreamingActivity.class.getName(), streaming.getComponent().getClassName());
		assertEquals("4", streaming.getExtras().getString("channel selected in epg"));
		watchAndStop(streaming);
		assertEquals("4", ShadowSpmRemoteEngine.getCurrentChannel());
	}

	@Test
	public void theGuidesDvrRowStreamsWithTheBoxsDvrKey() throws Exception
	{
		_activity.findViewById(R.id.Options_btn_Guide).performClick();
		idle();

		PageViewGroup pages = (PageViewGroup) _activity.findViewById(R.id.program_pageviewgroup);
		ProgramRow row = (ProgramRow) ((ListView) pages.getChildAt(0)).getChildAt(0);
		row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row.getHeight() / 2f, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, row.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		watchAndStop(shadowOf(_activity).getNextStartedActivity());
		assertEquals("[F_DVR]", ShadowSpmRemoteEngine.getKeysReceived().toString());
	}
}
