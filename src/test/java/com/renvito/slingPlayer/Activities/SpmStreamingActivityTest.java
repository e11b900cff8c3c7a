/*
 * Runs SpmStreamingActivity end to end under Robolectric with shadowed streaming, remote and
 * analytics engines. setUp takes the first box of the first account from StandInData and resets
 * the engines and metrics. startStreaming signs in, lets the launcher pick that box, builds the
 * activity from the intent the launcher started and advances three seconds of looper time. Tests
 * then drive menu buttons, dialogs, lists and gestures, and check the shadows' state, result codes
 * and views. Some tests edit the StandInData JSON before starting; tearDown destroys the activity,
 * reloads that data, cleans up Alphonso and metrics, and signs out.
 */
package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.Alphonso.SpmAlphonsoWrapper;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingdialclient.SlingDialClient;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.Streaming.Service.SpmBackgroundService;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import stubs.ShadowSpmAnalytics;
import stubs.ShadowSpmRemoteEngine;
import stubs.ShadowSpmStreamingEngine;
import stubs.StandInData;

/** The streaming screen on the stand-in box, started by the launcher for the box picked in its directory. */
@RunWith(RobolectricTestRunner.class)
public class SpmStreamingActivityTest
{
	/**
	 * The application under test, used for resources, system services and its shadow's started and
	 * stopped services.
	 */
	private SlingPlayerApplication _app;
	/**
	 * The JSON of the box the launcher picks. Tests change it before starting so the launcher and
	 * engines see the edit, and tearDown reloads the data to undo it.
	 */
	private JSONObject _box;
	/**
	 * Set only by tests that go through the launcher; used to hand results back to it and to read
	 * its dialogs.
	 */
	private ActivityController<SBNonStreaming> _launcher;
	/**
	 * Kept so tearDown can take down whichever activity the last start built.
	 */
	private ActivityController<SpmStreamingActivity> _controller;
	/**
	 * SBAppPath.recordStatus appends each status text the screen shows, in order, so tests can
	 * check the sequence.
	 */
	private final List<String> _statusTexts = new ArrayList<String>();

	@Before
	public void setUp() throws Exception
	{
		_app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		_box = StandInData.array("accounts").getJSONObject(0).getJSONArray("boxes").getJSONObject(0);
		// The stand-in box keeps its input and keys between tests unless told otherwise.
		ShadowSpmStreamingEngine.reset();
		ShadowSpmRemoteEngine.reset();
		SpmViewerMetricsEventWrapper.cleanUp();
	}

	@After
	public void tearDown()
	{
		// Only an activity not yet destroyed goes through pause, stop and destroy. The looper is
		// then idled so its teardown work runs before the data and wrappers are reset.
		if (null != _controller && !_controller.get().isDestroyed())
		{
			_controller.pause().stop().destroy();
			idle();
		}
		StandInData.reload();
		SpmAlphonsoWrapper.cleanup();
		// the metrics sender waits 30 s after a post the data file's server did not take (also in setUp)
		SpmViewerMetricsEventWrapper.cleanUp();
		SBAppPath.signOut();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in through the launcher and starts the streaming screen it asks for on the first box of its directory; the pre-roll ad plays first. */
	private SpmStreamingActivity startStreaming() throws Exception
	{
		_launcher = SBAppPath.signInPastIntro();
		start(SBAppPath.pick(_launcher, 0));
		SBAppPath.idle();
		// Three seconds of looper time let the pre-roll finish. preRollPlaysBeforeTheVideo shows
		// the video view turning visible after the same wait.
		idleSeconds(3);
		return _controller.get();
	}

	/** Starts the streaming screen of the launcher's intent, recording the texts the start sequence shows from the end of onCreate on. */
	private SpmStreamingActivity start(Intent aStarted)
	{
		// create is split from the rest of the lifecycle so recordStatus can hook the activity
		// before start and resume show their statuses.
		_controller = Robolectric.buildActivity(SpmStreamingActivity.class, aStarted).create();
		SBAppPath.recordStatus(_controller.get(), _statusTexts);
		_controller.start().postCreate(null).resume().visible();
		idle();
		return _controller.get();
	}

	private void clickInDialog(SpmStreamingActivity aActivity, int aViewId)
	{
		// The activity shows its own dialogs as a DialogFragment tagged "StrActivityDialog". If
		// none is shown, the assertion fails here instead of a NullPointerException.
		DialogFragment dialog = (DialogFragment) aActivity.getSupportFragmentManager().findFragmentByTag("StrActivityDialog");
		assertNotNull(dialog);
		dialog.getDialog().findViewById(aViewId).performClick();
		idle();
	}

	/**
	 * Depth-first search that checks aRoot itself first, then each child in order. It returns the
	 * first view of the class, or null if none exists. The unchecked cast follows an isInstance
	 * check.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View aRoot, Class<T> aClass)
	{
		if (aClass.isInstance(aRoot))
		{
			return (T) aRoot;
		}
		if (aRoot instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) aRoot).getChildCount(); i++)
			{
				T found = find(((ViewGroup) aRoot).getChildAt(i), aClass);
				if (null != found)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** Picks the row showing aText in the list of the dialog the controls show. */
	private void pickInListDialog(SpmStreamingActivity aActivity, int aTextId)
	{
		pickInListDialog(aActivity, _app.getString(aTextId));
	}

	private void pickInListDialog(SpmStreamingActivity aActivity, String aText)
	{
		// List dialogs from the controls use the tag "dialog", and the ListView is found by
		// walking the dialog window's view tree.
		DialogFragment dialog = (DialogFragment) aActivity.getSupportFragmentManager().findFragmentByTag("dialog");
		ListView list = find(dialog.getDialog().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// Rows are built through the adapter, so rows not laid out on screen are covered too.
			// Every row whose R.id.label matches is clicked, and the looper is idled once after
			// the loop.
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.label)).getText().toString().equals(aText))
			{
				list.performItemClick(row, i, i);
			}
		}
		idle();
	}

	@Test
	public void watchShowsStatusUpToStreamingAndStopReturnsStopped() throws Exception
	{
		SpmStreamingActivity activity = startStreaming();

		// indexOf gives -1 for a text never shown, so the 0 <= locating check also requires
		// Locating to appear. The chain then requires Connecting and Starting to follow it in that
		// order.
		int locating = _statusTexts.indexOf(_app.getString(R.string.LocatingText));
		int connecting = _statusTexts.indexOf(_app.getString(R.string.Connecting));
		int starting = _statusTexts.indexOf(_app.getString(R.string.Starting));
		assertTrue(_statusTexts.toString(), 0 <= locating && locating < connecting && connecting < starting);
		assertTrue(ShadowSpmStreamingEngine.isBoxStreaming());
		// The video view is a container, so the SurfaceView is searched for inside it.
		assertNotNull(find(activity.findViewById(R.id.streaming_video_View), SurfaceView.class));
		View stop = activity.findViewById(R.id.Options_btn_Disconnect);
		stop.performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertEquals(SpmStreamingActivity.EXIT_CODE_STREAM_STOPPED, shadowOf(activity).getResultCode());
	}

	@Test
	public void backFirstClosesTheMenuThenStopsAndReturnsStopped() throws Exception
	{
		SpmStreamingActivity activity = startStreaming();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		idle();
		// The box still streaming after the first press shows that press went to the menu, not to
		// stopping.
		assertTrue(ShadowSpmStreamingEngine.isBoxStreaming());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		idle();
		assertFalse(ShadowSpmStreamingEngine.isBoxStreaming());
		assertTrue(activity.isFinishing());
		assertEquals(SpmStreamingActivity.EXIT_CODE_STREAM_STOPPED, shadowOf(activity).getResultCode());
	}

	@Test
	public void aPasswordChangedOnTheBoxIsRefusedAndTheOneTypedAtTheLaunchersPromptStreams() throws Exception
	{
		_launcher = SBAppPath.signInPastIntro();
		// the box's password was changed on the box after the account stored it
		_box.put("password", "new-box-pass");
		Intent started = SBAppPath.pick(_launcher, 0);
		// With the changed password the activity finishes at once with EXIT_CODE_WRONG_PASSWORD
		// and the box never starts streaming.
		SpmStreamingActivity activity = start(started);
		assertFalse(ShadowSpmStreamingEngine.isBoxStreaming());
		assertTrue(activity.isFinishing());
		assertEquals(SpmStreamingActivity.EXIT_CODE_WRONG_PASSWORD, shadowOf(activity).getResultCode());

		// back hands the finished activity's result to the launcher, which answers with a password
		// prompt tagged "NonStreamingDialog".
		SBAppPath.back(_launcher, started, activity);
		DialogFragment prompt = (DialogFragment) _launcher.get().getSupportFragmentManager().findFragmentByTag("NonStreamingDialog");
		((EditText) prompt.getDialog().findViewById(R.id.conflict_password)).setText("new-box-pass");
		prompt.getDialog().findViewById(R.id.button_yes).performClick();
		idle();
		// After the prompt the launcher starts a new streaming intent. SBAppPath.started fetches
		// it, and start builds a second activity that replaces _controller.
		start(SBAppPath.started(_launcher.get(), SpmStreamingActivity.class));
		assertTrue(ShadowSpmStreamingEngine.isBoxStreaming());
	}

	@Test
	public void busyBoxOffersTakeOverWhichStreams() throws Exception
	{
		// Another client is marked streaming from this box by its finderId, so the start stops at
		// the take-over dialog instead of streaming.
		ShadowSpmStreamingEngine.setOtherClientStreaming(_box.optString("finderId"), true);
		SpmStreamingActivity activity = startStreaming();
		assertFalse(ShadowSpmStreamingEngine.isBoxStreaming());

		clickInDialog(activity, R.id.button_yes);
		assertTrue(ShadowSpmStreamingEngine.isBoxStreaming());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aGuestsWrongTakeOverPasswordIsRefused() throws Exception
	{
		// the account has this member as a guest of the box
		_box.put("admin", false);
		ShadowSpmStreamingEngine.setOtherClientStreaming(_box.optString("finderId"), true);
		SpmStreamingActivity activity = startStreaming();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("StrActivityDialog");
		((EditText) dialog.getDialog().findViewById(R.id.conflict_password)).setText("not-the-box-password");

		clickInDialog(activity, R.id.button_yes);
		assertFalse(ShadowSpmStreamingEngine.isBoxStreaming());
		assertEquals(SpmStreamingActivity.EXIT_CODE_WRONG_PASSWORD, shadowOf(activity).getResultCode());
	}

	@Test
	public void qualityAudioOnlyAspectAndZoomFromTheMenu() throws Exception
	{
		SpmStreamingActivity activity = startStreaming();

		activity.findViewById(R.id.Options_btn_Zoom_Out).performClick();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.Options_btn_Zoom).getVisibility());
		// Whichever of the two aspect buttons is showing gets clicked. Either way it must be GONE
		// afterwards, which shows the click swapped it for the other.
		View aspect = activity.findViewById(R.id.Options_btn_Aspect).getVisibility() == View.VISIBLE
				? activity.findViewById(R.id.Options_btn_Aspect) : activity.findViewById(R.id.Options_btn_Aspect_Selected);
		aspect.performClick();
		idle();
		assertEquals(View.GONE, aspect.getVisibility());

		activity.findViewById(R.id.Options_btn_Quality).performClick();
		idle();
		pickInListDialog(activity, R.string.streaming_change_quality_hq_txt);
		// Picking HQ sets the box's LAN resolution on the engine shadow to SE_SBIL_VIDEO_640x480.
		assertEquals(SpmControlConstants.SE_SBIL_VIDEO_640x480, ShadowSpmStreamingEngine.getBoxLanResolution());
		// Tapping the overlay brings the menu back, and the quality button now shows as its HQ
		// variant.
		activity.findViewById(R.id.streaming_video_overlay).performClick();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.Options_btn_Quality_HQ).getVisibility());

		activity.findViewById(R.id.Options_btn_Quality_HQ).performClick();
		idle();
		pickInListDialog(activity, R.string.streaming_change_quality_audio_txt);
		assertNotNull(activity.findViewById(R.id.audioonlyroot));
		// Audio-only adds the audio-only layout and starts SpmBackgroundService. Switching back to
		// HQ below removes the layout and stops the same service.
		Intent service = shadowOf(_app).getNextStartedService();
		assertEquals(SpmBackgroundService.class.getName(), service.getComponent().getClassName());

		// back to video
		activity.findViewById(R.id.streaming_video_overlay).performClick();
		idle();
		activity.findViewById(R.id.Options_btn_Quality_AudioOnly).performClick();
		idle();
		pickInListDialog(activity, R.string.streaming_change_quality_hq_txt);
		assertNull(activity.findViewById(R.id.audioonlyroot));
		assertEquals(SpmBackgroundService.class.getName(), shadowOf(_app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aBoxBelowTheMinimumBitrateShowsTheQualityBannerAndItsNotice() throws Exception
	{
		// the box's uplink carries less than the 1000 kbps the app asks for at least (its default)
		StandInData.object("streaming").getJSONObject("boxes").getJSONObject(_box.optString("finderId")).put("uplinkKbps", 600);
		SpmStreamingActivity activity = startStreaming();
		activity.findViewById(R.id.Options_btn_Quality).performClick();
		idle();
		pickInListDialog(activity, R.string.streaming_change_quality_hq_txt);
		// The banner is checked only after 20 s of looper time, so any delay the screen applies
		// before showing it has passed.
		idleSeconds(20);
		View banner = activity.findViewById(R.id.on_screen_quality_indicator);
		assertEquals(View.VISIBLE, banner.getVisibility());

		banner.performClick();
		idle();
		DialogFragment notice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("StrActivityDialog");
		// The notice's body is a container, and its first child holds the text.
		TextView text = (TextView) ((ViewGroup) notice.getDialog().findViewById(R.id.dialog_body)).getChildAt(0);
		assertEquals(_app.getString(R.string.bandwidth_bad_text), text.getText().toString());
	}

	@Test
	public void preRollPlaysBeforeTheVideoAndMetricsReachTheLoopbackServer() throws Exception
	{
		final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
		// Port 0 lets the system choose a free loopback port. That port is then written into the
		// config's viewer-metrics URL so the app posts its events here.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Each request body is queued for the test and answered 200 with no body (length -1).
		server.createContext("/", exchange -> {
			received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		JSONObject support = StandInData.object("config").getJSONObject("support");
		support.put("viewer-metrics-url", new JSONObject().put("url", "http://127.0.0.1:" + server.getAddress().getPort()));
		// loggedStats is static, so it is cleared of entries left by earlier tests.
		ShadowSpmAnalytics.loggedStats.clear();
		try
		{
			_launcher = SBAppPath.signInPastIntro();
			SpmStreamingActivity activity = start(SBAppPath.pick(_launcher, 0));
			// While the pre-roll plays the video view is invisible; after three seconds of looper
			// time it must be visible.
			assertEquals(View.INVISIBLE, activity.findViewById(R.id.streaming_video_View).getVisibility());
			idleSeconds(3);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.streaming_video_View).getVisibility());
			assertTrue(ShadowSpmAnalytics.loggedStats.toString(), ShadowSpmAnalytics.loggedStats.toString().contains("ads_display_duration="));
			// poll waits up to 20 s of real time because the metrics are posted in the background.
			// A timeout returns null and fails the test.
			String start = received.poll(20, TimeUnit.SECONDS);
			assertTrue(start, start.contains("event=START"));

			activity.findViewById(R.id.Options_btn_Disconnect).performClick();
			idle();
			String end = received.poll(20, TimeUnit.SECONDS);
			assertTrue(end, end.contains("event=END"));
			// the stream's own analytics table was filled and handed to the SDK to send when it stopped
			String stats = ShadowSpmAnalytics.loggedStats.toString() + ShadowSpmAnalytics.sentStats;
			assertTrue(stats, stats.contains("time_till_play="));
		}
		finally
		{
			// The server is stopped even when an assertion fails, so its thread and port do not
			// outlast the test.
			server.stop(0);
		}
	}

	@Test
	public void alphonsoStartsForAUsBoxAndHearsWhatIsOn() throws Exception
	{
		startStreaming();
		final List<String> heard = new ArrayList<String>();
		// The listener records each recognised program's name in order, so the assertions below
		// check the sequence.
		SpmAlphonsoWrapper.getInstance().setProgramRecognizedListerner(aProgram -> heard.add(aProgram.GetName()));
		assertTrue(SpmAlphonsoWrapper.getInstance().isAlphonsoServiceInitializationCompleted());
		idleSeconds(20);
		assertEquals("[Evening News]", heard.toString());
		// what is recognised follows the channel the box is tuned to
		swipe(_controller.get().findViewById(R.id.streaming_video_overlay), 260, 40);
		idleSeconds(20);
		assertEquals("[Evening News, Early News]", heard.toString());
	}

	@Test
	public void handOffMenuListsTheTvDevicesAndTheRokuTakesTheStream() throws Exception
	{
		// on Wi-Fi, with the TV devices the disconnected screen found before streaming
		ConnectivityManager connectivity = (ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The DIAL wrapper and client are reset so the streaming start discovers devices again on
		// the Wi-Fi set above.
		SpmDialClientWrapper.cleanUp(null);
		SlingDialClient.reset();
		SpmStreamingActivity activity = startStreaming();
		activity.findViewById(R.id.Options_btn_remote_handoff).performClick();
		idle();
		pickInListDialog(activity, "Living Room Roku - YN0021000001");
		// The first device record must carry the box's finderId (compared ignoring case), which
		// shows the box was handed to the Roku.
		assertTrue(_box.optString("finderId").equalsIgnoreCase(SlingDialClient.getDevices().get(0).finderId));
		assertNotNull(activity.findViewById(R.id.rokuviewroot));
		// The wrapper is cleaned here because tearDown does not touch it.
		SpmDialClientWrapper.cleanUp(activity);
	}

	@Test
	public void videoInputListChangesTheInput() throws Exception
	{
		// the box's USB media input (left out of the list) stands before Blu-ray: Cable Box, My Media, Antenna, Blu-ray
		JSONArray inputs = StandInData.object("streaming").getJSONObject("boxes").getJSONObject(_box.optString("finderId")).getJSONArray("inputs");
		JSONObject bluRayInput = inputs.getJSONObject(1);
		// Entries 1 and 3 are swapped. put(1, …) overwrites slot 1 first, so its old value is kept
		// in bluRayInput and written to slot 3.
		inputs.put(1, inputs.get(3)).put(3, bluRayInput);
		SpmStreamingActivity activity = startStreaming();
		activity.findViewById(R.id.Options_btn_Devices).performClick();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.spm_standard_list_id).getVisibility());
		ListView list = (ListView) activity.findViewById(R.id.actual_list);
		// Four inputs give three rows because the USB media input is left out, which puts Blu-ray
		// at row 2.
		assertEquals(3, list.getAdapter().getCount());
		View bluRay = list.getAdapter().getView(2, null, list);
		assertEquals(_app.getString(R.string.video_input_type_component) + " Blu-ray",
				((TextView) bluRay.findViewById(R.id.Video_input_list_text)).getText().toString());

		list.performItemClick(bluRay, 2, 0);
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.spm_standard_list_id).getVisibility());
		// After the pick the list closes, and the engine's current video input type must read 4.
		assertEquals(4, SpmStreamingEngine.JNIGetCurrentVideoInputType());
		// opened again, the list marks the Blu-ray row
		activity.findViewById(R.id.Options_btn_Devices).performClick();
		idle();
		// Reopening rebuilds the rows, so the checkbox must be visible on row 2 only and hidden on
		// row 1.
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.Video_input_list_checkbox).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.Video_input_list_checkbox).getVisibility());
	}

	@Test
	public void streamStatsAndThreeFingerDebugDialog() throws Exception
	{
		// The config switch is set before start so the status view shows the stream stats line.
		StandInData.object("config").getJSONObject("streaming").put("display-stream-stats", new JSONObject().put("default", "1"));
		SpmStreamingActivity activity = startStreaming();
		TextView stats = (TextView) activity.findViewById(R.id.status_View);
		assertEquals("[ FPS= 30, Kbps= 1500 Buffer:100 Res=640x480 ]", stats.getText().toString());
		activity.findViewById(R.id.Options_btn_Quality).performClick();
		idle();
		pickInListDialog(activity, R.string.streaming_change_quality_sq_txt);
		// Two seconds of looper time let the stats refresh after switching to SQ, from 1500 kbps
		// at 640x480 to 500 kbps at 320x240.
		idleSeconds(2);
		assertEquals("[ FPS= 30, Kbps= 500 Buffer:100 Res=320x240 ]", stats.getText().toString());

		// Builds three pointers with ids 0 to 2 at x = 50, 90 and 130, all at y = 100.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[3];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[3];
		for (int i = 0; i < 3; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 50 + 40 * i;
			coords[i].y = 100;
		}
		// ACTION_POINTER_UP with index 2 shifted into the pointer-index bits lifts the third of
		// three fingers. That gesture opens the debug dialog tagged "dialog".
		MotionEvent threeFingerUp = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				3, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.findViewById(R.id.streaming_video_overlay).dispatchTouchEvent(threeFingerUp);
		idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		TextView finderId = (TextView) dialog.getDialog().findViewById(R.id.debug_finder_id);
		// Both sides are lower-cased so a finderId shown in a different case still matches.
		assertEquals((":  " + _box.optString("finderId")).toLowerCase(), finderId.getText().toString().toLowerCase());
		TextView firmware = (TextView) dialog.getDialog().findViewById(R.id.debug_firmware_version);
		assertEquals(":  2.1.321", firmware.getText().toString());
	}

	@Test
	public void streamReconnectsWhenTheNetworkComesBack() throws Exception
	{
		SpmStreamingActivity activity = startStreaming();
		ConnectivityManager connectivity = (ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivity.getActiveNetworkInfo();
		// Clearing the active network and dropping the engine connection put the screen into its
		// reconnect spinner.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ShadowSpmStreamingEngine.dropConnection();
		idle();
		assertEquals(_app.getString(R.string.spinner_reconnect),
				((TextView) activity.findViewById(R.id.progress_text)).getText().toString());

		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		// Setting the network info on the shadow sends no broadcast of its own, so
		// CONNECTIVITY_ACTION is sent by hand to let receivers see the change.
		_app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertTrue(ShadowSpmStreamingEngine.isBoxStreaming());
		assertNull(activity.findViewById(R.id.progress_text));
		assertFalse(activity.isFinishing());
	}

	private static void idleSeconds(int aSeconds)
	{
		// idleFor advances the looper's clock and runs the tasks due within that span, without
		// waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(aSeconds));
	}

	/** The remote's tab strip takes the next tab only after its debounce timer (a real 1 s timer). */
	private static void waitForTabTimer() throws InterruptedException
	{
		// Sleeping 1100 ms clears the 1 s real timer with some margin, then the looper runs
		// whatever the timer posted.
		Thread.sleep(1100);
		idle();
	}

	private static void swipe(View aView, float aFromY, float aToY)
	{
		// The gesture is a down, a move to the midpoint and an up at x = 160, 20 ms apart in event
		// time. From 260 to 40, the finger moves 220 px up.
		aView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, aFromY, 0));
		aView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 160, (aFromY + aToY) / 2, 0));
		aView.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 160, aToY, 0));
		idle();
	}

	@Test
	public void remoteTabsSendKeysKeypadTunesWithRecentsAndSwipeChangesChannel() throws Exception
	{
		SpmStreamingActivity activity = startStreaming();
		activity.findViewById(R.id.Options_btn_remote_tab).performClick();
		idle();
		activity.findViewById(R.id.RemoteTab_Dpad).performClick();
		idle();
		// the phone draws the D-pad it shows, arrow keys without a label of the app's own among it
		View window = activity.getWindow().getDecorView();
		// Drawing the whole window into a bitmap makes every view run its draw code, as on a
		// device.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		activity.findViewById(R.id.DpadUpButton).performClick();
		waitForTabTimer();
		activity.findViewById(R.id.RemoteTab_DVR).performClick();
		idle();
		activity.findViewById(R.id.DVR_btn_play).performClick();
		waitForTabTimer();
		activity.findViewById(R.id.RemoteTab_Misc).performClick();
		idle();
		activity.findViewById(R.id.remotebuttonfirst).performClick();
		// Keys are recorded in click order across tabs; the Misc tab's first button sends
		// F_PROGUIDE.
		assertEquals(Arrays.asList("F_CURSOR_UP", "F_PLAY", "F_PROGUIDE"), ShadowSpmRemoteEngine.getKeysReceived());
		waitForTabTimer();
		activity.findViewById(R.id.RemoteTab_Keypad).performClick();
		idle();
		// Button01 twice followed by enter tunes channel "11" without waiting for the tab timer
		// between keys.
		for (int key : new int[] { R.id.Button01, R.id.Button01, R.id.enterbutton })
		{
			activity.findViewById(key).performClick();
		}
		idle();
		assertEquals("11", ShadowSpmRemoteEngine.getCurrentChannel());
		// After the remote is reopened, the keypad's recents row must show the channel just tuned.
		activity.findViewById(R.id.Options_btn_remote_tab).performClick();
		waitForTabTimer();
		activity.findViewById(R.id.RemoteTab_Keypad).performClick();
		idle();
		assertEquals("11", find(activity.findViewById(R.id.recents_hori_view), Button.class).getText().toString());

		idleSeconds(21);
		swipe(activity.findViewById(R.id.streaming_video_overlay), 260, 40);
		// The swipe moves the channel away from 11, and the bottom text box shows the swipe-up
		// text.
		assertFalse("11".equals(ShadowSpmRemoteEngine.getCurrentChannel()));
		assertEquals(_app.getString(R.string.gesture_up_txt), ((TextView) activity.findViewById(R.id.bottomtextbox)).getText().toString());
	}
}
