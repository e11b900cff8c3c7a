package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.Alphonso.SpmAlphonsoWrapper;
import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.Activities.SpmStreamingActivity;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.ShadowSpmStreamingEngine;
import stubs.StandInData;

/**
 * Over HTTP: a box with HLS, picked in the directory, streams through the app's HLS player after
 * the pre-roll ad, and shows its first frame on the phone's surface.
 */
@RunWith(RobolectricTestRunner.class)
public class SBHLSPlayerTest
{
	private ActivityController<SpmStreamingActivity> _streaming;

	@After
	public void tearDown()
	{
		if ((null != _streaming) && !_streaming.get().isDestroyed())
		{
			_streaming.pause().stop().destroy();
		}
		SpmAlphonsoWrapper.cleanup();
		// the metrics sender waits 30 s after a post the data file's server did not take
		SpmViewerMetricsEventWrapper.cleanUp();
		StandInData.reload();
		SBAppPath.signOut();
	}

	private static void idle(int aSeconds) throws InterruptedException
	{
		for (int i = 0; i < aSeconds * 10; i++)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The account whose box the data file gives HLS. */
	private static JSONObject hlsAccount() throws Exception
	{
		JSONObject streaming = StandInData.object("streaming").getJSONObject("boxes");
		JSONArray accounts = StandInData.array("accounts");
		for (int i = 0; i < accounts.length(); i++)
		{
			JSONArray boxes = accounts.getJSONObject(i).getJSONArray("boxes");
			if ((boxes.length() > 0) && streaming.getJSONObject(boxes.getJSONObject(0).getString("finderId"))
					.getJSONObject("capabilities").optBoolean("hls"))
			{
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	/** The playlist the app's proxy serves its player. */
	private static String proxyPlaylist() throws Exception
	{
		try (InputStream in = new URL("http://127.0.0.1:" + SBHLSPlayer.SERVER_PORT + "/" + SBHLSPlayer.M3U8_PROXY_FILE_PLAY).openStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void aStreamOnTheHlsBoxFromTheDirectoryReachesStreamingAndStops() throws Exception
	{
		ActivityController<SBNonStreaming> launcher = SBAppPath.signInPastIntro(hlsAccount().getString("email"));
		_streaming = Robolectric.buildActivity(SpmStreamingActivity.class, SBAppPath.pick(launcher, 0)).create();
		final List<String> statusTexts = new ArrayList<String>();
		SBAppPath.recordStatus(_streaming.get(), statusTexts);
		_streaming.start().postCreate(null).resume().visible();
		SpmStreamingSession session = ReflectionHelpers.getField(_streaming.get(), "_spmStreamingSession");
		View video = _streaming.get().findViewById(R.id.streaming_video_View);
		idle(1);
		// the pre-roll ad plays on the phone's video view, over the hidden stream
		assertEquals(View.INVISIBLE, video.getVisibility());
		for (int i = 0; (i < 20) && !(session.isFirstFrameRendered() && (View.VISIBLE == video.getVisibility())); i++)
		{
			idle(1);
		}

		// the box's playlist and segments went through the data source and the proxy to the player
		assertEquals(SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP, session.getStreamMode());
		assertTrue(session.isFirstFrameRendered());
		assertEquals(View.VISIBLE, video.getVisibility());
		int starting = statusTexts.indexOf(_streaming.get().getString(R.string.Starting));
		int optimizing = statusTexts.indexOf(_streaming.get().getString(R.string.Optimizing) + "0%");
		assertTrue(statusTexts.toString(), 0 <= starting && starting < optimizing);

		// the live stream goes on past what the player's playlist keeps: its first segment leaves it
		String firstSegment = String.format("%08d.ts", 0);
		String playlist = proxyPlaylist();
		for (int i = 0; (i < 15) && playlist.contains(firstSegment); i++)
		{
			idle(1);
			playlist = proxyPlaylist();
		}
		assertFalse(playlist, playlist.contains(firstSegment));

		_streaming.get().findViewById(R.id.Options_btn_Disconnect).performClick();
		idle(1);
		assertTrue(_streaming.get().isFinishing());
		assertFalse(ShadowSpmStreamingEngine.isBoxStreaming());
		// the session's record counts the optimizing it went through
		String record = null;
		for (String event : FlurryAgent.loggedEvents)
		{
			record = event.startsWith("Streaming: HLS Session Data") ? event : record;
		}
		assertTrue(String.valueOf(record), (null != record) && record.contains("Buffering Occured="));
		boolean proxyEnded = false;
		try
		{
			new Socket("127.0.0.1", SBHLSPlayer.SERVER_PORT).close();
		}
		catch (ConnectException e)
		{
			proxyEnded = true;
		}
		assertTrue(proxyEnded);
	}
}
