package com.renvito.slingPlayer.UiActivityScreens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.Activities.SpmStreamingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.ShadowSpmRemoteEngine;

/** From the disconnected screen after a stream: a running program picked in the guide streams its channel, its DVR row streams with the DVR key. */
@RunWith(RobolectricTestRunner.class)
public class SBDisconnectedScreenGuideTest
{
	/**
	 * The controller is kept so the flow helpers can drive this activity's lifecycle.
	 */
	private ActivityController<SBNonStreaming> _controller;
	private SBNonStreaming _activity;

	@Before
	public void setUp() throws Exception
	{
		// a fresh install: the guide was not opened before on this phone
		_controller = SBAppPath.signInPastIntro();
		_activity = _controller.get();
		// the account's first box was watched last: picked in the directory, streamed and stopped
		SBAppPath.watchAndStop(_controller, SBAppPath.pick(_controller, 0));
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
		// Draining after the click lets the guide load its rows before one is tapped.
		_activity.findViewById(R.id.Options_btn_Guide).performClick();
		idle();

		// row 0 is the box's DVR, row 2 is channel 4, which runs a program now
		SBAppPath.tapGuideRow(_activity, 2);

		// The channel goes to the streaming screen as a string extra under the exact key "channel
		// selected in epg".
		Intent streaming = shadowOf(_activity).getNextStartedActivity();
		assertEquals(SpmStreamingActivity.class.getName(), streaming.getComponent().getClassName());
		assertEquals("4", streaming.getExtras().getString("channel selected in epg"));
		// The tuned channel is read from the remote engine only after the stream has run and
		// stopped.
		SBAppPath.watchAndStop(_controller, streaming);
		assertEquals("4", ShadowSpmRemoteEngine.getCurrentChannel());
	}

	@Test
	public void theGuidesDvrRowStreamsWithTheBoxsDvrKey() throws Exception
	{
		_activity.findViewById(R.id.Options_btn_Guide).performClick();
		idle();

		SBAppPath.tapGuideRow(_activity, 0);

		SBAppPath.watchAndStop(_controller, shadowOf(_activity).getNextStartedActivity());
		// Equality, not contains: the DVR row sends F_DVR and no other key.
		assertEquals("[F_DVR]", ShadowSpmRemoteEngine.getKeysReceived().toString());
	}
}
