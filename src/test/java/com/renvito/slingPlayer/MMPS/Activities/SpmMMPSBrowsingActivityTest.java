package com.renvito.slingPlayer.MMPS.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEvent.EUmpPlayerStatus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.StandInMyMediaBox;

/** My Media from the disconnected screen lists the box's USB drive, plays a file, pauses and seeks it, plays the next; a missing file is an error. */
@RunWith(RobolectricTestRunner.class)
public class SpmMMPSBrowsingActivityTest
{
	private static final String PAGE = "file:///android_asset/mmps/html/mymedia.html";

	@After
	public void tearDown()
	{
		SBAppPath.signOut();
	}

	private static void idle() throws InterruptedException
	{
		for (int i = 0; i < 20; i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** What the page's JS does: a load of a slingplayer-mmps: URL, seen by the activity's WebViewClient. */
	private static void pageRequest(WebView aWeb, String aRequest) throws InterruptedException
	{
		ShadowWebView web = shadowOf(aWeb);
		// The app's javascript: answers run in the page; the page stays the one loaded.
		web.pushEntryToHistory(PAGE);
		web.getWebViewClient().onLoadResource(aWeb, "slingplayer-mmps:" + aRequest);
		idle();
	}

	@Test
	public void myMediaListsTheBoxDriveAndPlaysAFileWithPauseAndSeek() throws Exception
	{
		SBNonStreaming home = SBAppPath.signInPastIntro().get();

		// My Media (result 105) opens its home screen; "Slingbox" goes to the account's only Intrepid.
		home.findViewById(R.id.options_btn_my_media).performClick();
		idle();
		SpmMyMediaActivity myMedia = Robolectric.buildActivity(SpmMyMediaActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		myMedia.findViewById(R.id.Options_browse_slingbox).performClick();
		SpmMMPSBrowsingActivity browsing = Robolectric.buildActivity(SpmMMPSBrowsingActivity.class,
				shadowOf(myMedia).getNextStartedActivity()).setup().get();
		idle();
		WebView web = (WebView) browsing.findViewById(R.id.mmps_folder_browser);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

		// The page switches the box to its USB input, asks for the box and reads its drive there.
		pageRequest(web, "switchToMediaInput:none:1");
		pageRequest(web, "getConnectionParams:onConnectionParams:2");
		String answer = shadowOf(web).getLastLoadedUrl();
		assertTrue(answer, answer.startsWith("javascript:onConnectionParams(2,"));
		JSONObject box = new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1));
		HttpURLConnection drive = (HttpURLConnection) new URL("http://" + box.getString("ip") + ":" + box.getInt("port")
				+ "/mmps/files?password=" + URLEncoder.encode(box.getString("password"), "UTF-8")).openConnection();
		JSONArray files;
		try (InputStream in = drive.getInputStream())
		{
			files = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		assertEquals("Beach day", files.getJSONObject(0).getString("title"));

		// The first file is started: it plays on the stream with its controls.
		pageRequest(web, "streamVideo:onPlaybackDone:3:url=" + files.getJSONObject(0).getString("path") + "&");
		assertEquals("/Videos/beach_day.mp4", StandInMyMediaBox.playingFile());
		assertEquals(EUmpPlayerStatus.E_UMP_PlayerState_Playing, StandInMyMediaBox.playerState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		SeekBar bar = (SeekBar) browsing.findViewById(R.id.mmps_seekbar);
		assertEquals(95, bar.getMax());
		assertTrue(bar.getProgress() > 0);

		// Pause holds the file where it is.
		browsing.findViewById(R.id.mmps_pause_play_btn).performClick();
		idle();
		assertEquals(EUmpPlayerStatus.E_UMP_PlayerState_Paused, StandInMyMediaBox.playerState());
		int pausedAt = StandInMyMediaBox.playerPosition();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(pausedAt, StandInMyMediaBox.playerPosition());

		// Seeking the bar to 40 s plays on from there.
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		bar.setProgress(40);
		seek.onStopTrackingTouch(bar);
		idle();
		assertEquals(EUmpPlayerStatus.E_UMP_PlayerState_Playing, StandInMyMediaBox.playerState());
		assertEquals(40, StandInMyMediaBox.playerPosition());
		assertEquals(40, bar.getProgress());


		// Back to the page (controls, then the file), which asks for the next file: the box switches to it.
		browsing.onBackPressed();
		browsing.onBackPressed();
		idle();
		assertEquals("javascript:onPlaybackDone(3)", shadowOf(web).getLastLoadedUrl());
		pageRequest(web, "streamVideo:onPlaybackDone:4:url=" + files.getJSONObject(1).getString("path") + "&");
		assertEquals("/Videos/birthday_2024.mp4", StandInMyMediaBox.playingFile());

		// A file gone from the drive: the box's error event brings up the app's USB error dialog.
		browsing.onBackPressed();
		browsing.onBackPressed();
		idle();
		pageRequest(web, "streamVideo:onPlaybackDone:5:url=/Videos/gone.mp4&");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		idle();
		assertNull(StandInMyMediaBox.playingFile());
		assertNotNull(browsing.getSupportFragmentManager().findFragmentByTag("MMPSBrowsingActivityDialog"));
		assertEquals("javascript:onPlaybackDone(5)", shadowOf(web).getLastLoadedUrl());
	}
}
