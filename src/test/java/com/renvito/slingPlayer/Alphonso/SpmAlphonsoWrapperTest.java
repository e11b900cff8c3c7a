/*
 * Checks that streaming from a box whose account record carries a non-US country code starts the
 * stream but leaves the Alphonso service uninitiated. The test edits the shared account data
 * before streaming. tearDown closes the activity and resets that data, the Alphonso and
 * viewer-metrics singletons and the sign-in, so no state reaches other tests.
 */
package com.renvito.slingPlayer.Alphonso;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.Activities.SpmStreamingActivity;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.ShadowSpmStreamingEngine;
import stubs.StandInData;

/**
 * The recognition part: Alphonso does not start on a stream from a box outside the US; a US box is in SpmStreamingActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmAlphonsoWrapperTest
{
	private ActivityController<SpmStreamingActivity> _streaming;

	@After
	public void tearDown()
	{
		// Only a still-live activity is driven through pause, stop and destroy; a test that failed
		// before streaming leaves _streaming null.
		if ((null != _streaming) && !_streaming.get().isDestroyed())
		{
			_streaming.pause().stop().destroy();
		}
		StandInData.reload();
		SpmAlphonsoWrapper.cleanup();
		SpmViewerMetricsEventWrapper.cleanUp();
		SBAppPath.signOut();
	}

	@Test
	public void aBoxOutsideTheUsDoesNotStartIt() throws Exception
	{
		// the account's first box stands in the UK
		StandInData.array("accounts").getJSONObject(0).getJSONArray("boxes").getJSONObject(0).put("countryCode", 44);
		_streaming = SBAppPath.stream();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertTrue(ShadowSpmStreamingEngine.isBoxStreaming());
		assertFalse(SpmAlphonsoWrapper.isAlphonsoServiceInitiated());
	}
}
