package com.renvito.slingPlayer.Widgets.EPG;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.Activities.SpmStreamingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.ShadowSpmRemoteEngine;

/** J23 on the streaming screen: the guide's DVR row sends the box's DVR key. */
@RunWith(RobolectricTestRunner.class)
public class SpmEPGFromStreamingTest
{
	private ActivityController<SpmStreamingActivity> _controller;

	@After
	public void tearDown()
	{
		_controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		SBAppPath.signOut();
	}

	@Test
	public void theGuidesDvrRowSendsTheDvrKey() throws Exception
	{
		_controller = SBAppPath.stream();
		SpmStreamingActivity activity = _controller.get();
		activity.findViewById(R.id.Options_btn_Guide).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// the box's remote has a DVR key, so the guide's first row is the DVR row
		PageViewGroup pages = (PageViewGroup) activity.findViewById(R.id.program_pageviewgroup);
		ProgramRow row = (ProgramRow) ((ListView) pages.getChildAt(0)).getChildAt(0);
		row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row.getHeight() / 2f, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, row.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertTrue(ShadowSpmRemoteEngine.getKeysReceived().toString(), ShadowSpmRemoteEngine.getKeysReceived().contains("F_DVR"));
	}
}
