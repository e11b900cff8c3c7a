package com.renvito.slingPlayer.Widgets.EPG;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

/** On the streaming screen: the guide's DVR row sends the box's DVR key. */
@RunWith(RobolectricTestRunner.class)
public class SpmEPGFromStreamingTest
{
	private ActivityController<SpmStreamingActivity> _controller;

	@After
	public void tearDown()
	{
		// The streaming screen is destroyed and its posted work drained before sign-out.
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
		// 100 ms of looper time lets the guide open before its first row is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// the box's remote has a DVR key, so the guide's first row is the DVR row
		SBAppPath.tapGuideRow(activity, 0);

		// The check only asks that F_DVR is among the keys sent; the full list is the failure
		// message.
		assertTrue(ShadowSpmRemoteEngine.getKeysReceived().toString(), ShadowSpmRemoteEngine.getKeysReceived().contains("F_DVR"));
	}
}
