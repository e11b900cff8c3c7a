package com.renvito.slingPlayer.Streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingError;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingErrorState;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingUiEvents;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlSourceAspectType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStartType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlZoomModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;
import com.renvito.slingPlayer.spmControl.SpmControlInput;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;
import com.renvito.slingPlayer.spmControl.streaming.ui.SpmVideoRenderHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.ShadowSpmStreamingEngine;

/**
 * J11-J16 underneath: live TV from the stand-in box through SpmStreamingSession, called as the
 * streaming screen calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmStreamingSessionTest implements SpmInterfaceStreamUiEventHandler
{
	private static final String LIVING_ROOM = "A1B2C3D4E5F60718293A4B5C6D7E8F90";
	private final ArrayList<Object> _events = new ArrayList<Object>();
	private Application _app;
	private SpmStreamingSession _session;
	private boolean _reconnect = false;

	@Before
	public void setUp()
	{
		_app = RuntimeEnvironment.getApplication();
		shadowOf(_app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		_session = new SpmStreamingSession();
	}

	@After
	public void tearDown()
	{
		// The first stop ends the connection, the second releases the control.
		_session.stopStreaming(true, SpmStreamStopFlag.ESpmStreamStopFlagNone);
		idle();
		_session.stopStreaming(true, SpmStreamStopFlag.ESpmStreamStopFlagNone);
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void start(String aPassword)
	{
		SpmSlingBoxIdentity box = new SpmSlingBoxIdentity();
		box.setBoxName("Living Room");
		box.setFinderId(LIVING_ROOM);
		box.setConnectByFinderId(true);
		box.setIsAdmin(true);
		box.setPassword(aPassword);
		_session.startStreaming(_app, box, SpmControlVideoQuality.ESpmControlVideoQualityStandard, this, 1, false,
				SpmStreamingSession.AUTO_CONNECT_MANUAL, SpmControlStartType.ESpmControlStartDefault, null, _reconnect, -1, false);
		idle();
	}

	@Test
	public void streamStartsAndReachesStreaming()
	{
		start("lr-box-pass");

		assertTrue(_events.toString(), _events.contains(ESpmStreamingUiEvents.ESetParentView));
		assertTrue(_events.contains(ESpmStreamingUiEvents.EDismissProgress));
		assertEquals(SpmControlStreamModeType.ESpmControlStreamModeTCP, _session.getStreamMode());
		FrameLayout videoParent = new FrameLayout(_app);
		_session.setParentView(videoParent);
		assertEquals(1, videoParent.getChildCount());
	}

	@Test
	public void wrongBoxPasswordEndsInPasswordError()
	{
		start("not-the-password");

		assertTrue(_events.toString(), _events.contains(ESpmStreamingError.EWrongPassword));
		assertFalse(_events.contains(ESpmStreamingUiEvents.ESetParentView));
		assertNull(_session.getDynamicStreamInfo());
	}

	@Test
	public void busyBoxConflictsAndTakeOverStreams()
	{
		ShadowSpmStreamingEngine.setOtherClientStreaming(LIVING_ROOM, true);
		start("lr-box-pass");
		assertTrue(_events.toString(), _events.contains(ESpmStreamingUiEvents.EConflict));

		_session.takeOverConflict("lr-box-pass");
		idle();
		assertTrue(_events.contains(ESpmStreamingUiEvents.EDismissProgress));
		assertTrue(ShadowSpmStreamingEngine.isBoxStreaming());
	}

	@Test
	public void qualityAudioOnlyAndInputChangesAreAnsweredAndSeen()
	{
		start("lr-box-pass");

		_events.clear();
		_session.setVideoQuality(SpmControlVideoQuality.ESpmControlVideoQualityHigh);
		idle();
		assertTrue(_events.toString(), _events.contains(ESpmStreamingUiEvents.EDismissSwitchProgress));
		assertEquals(SpmControlConstants.SE_SBIL_VIDEO_640x480, ShadowSpmStreamingEngine.getBoxLanResolution());

		_session.setVideoQuality(SpmControlVideoQuality.ESpmControlAudioOnly);
		idle();
		assertTrue(_events.toString(), _events.contains(ESpmStreamingUiEvents.EDisplayAudioOnly));
		assertTrue(_session.isAudioOnlyMode());
		assertTrue(_session.getDynamicStreamInfo().isAudioOnly());

		_events.clear();
		_session.changeInput(1, "Blu-ray");
		idle();
		assertTrue(_events.toString(), _events.contains(ESpmStreamingUiEvents.EDismissInputChange));
		ArrayList<SpmControlInput> inputs = new ArrayList<SpmControlInput>();
		_session.getInputList(inputs);
		assertTrue(inputs.get(1).isCurrent());
	}

	@Test
	public void aspectAndZoomToggleOnTheVideo()
	{
		start("lr-box-pass");

		_session.toggleDisplay();
		_session.toggleZoom();
		assertEquals(SpmControlDisplayModeType.ESpmControlDisplayModeStandard, _session.getDisplay());
		assertEquals(SpmControlDisplayModeType.ESpmControlDisplayModeStandard, SpmVideoRenderHandler.GetDisplayMode());
		assertEquals(SpmControlZoomModeType.ESpmControlZoomModeWide, SpmVideoRenderHandler.GetZoomMode());
	}

	@Test
	public void streamStatsComeFromTheBox()
	{
		start("lr-box-pass");

		SpmDynamicStreamInfo info = _session.getDynamicStreamInfo();
		assertTrue(info.getBitRate() > 0);
		assertEquals(320, info.getVideoWidth());
		assertEquals(240, info.getVideoHeight());
		assertEquals(SpmControlSourceAspectType.SpmControlSourceAspect_16_9, info.getSourceAspect());
	}

	@Test
	public void lostBoxConnectionReconnectsWhenTheNetworkIsBack()
	{
		_reconnect = true;
		start("lr-box-pass");

		ShadowSpmStreamingEngine.dropConnection();
		idle();
		assertTrue(_events.toString(), _events.contains(ESpmStreamingUiEvents.EStreamReconnectStarted));
		assertFalse(ShadowSpmStreamingEngine.isConnected());

		_app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertTrue(_events.toString(), _events.contains(ESpmStreamingUiEvents.EStreamReconnectCompleted));
		assertTrue(ShadowSpmStreamingEngine.isBoxStreaming());
	}

	@Test
	public void stopEndsTheSession()
	{
		start("lr-box-pass");

		_session.stopStreaming(true, SpmStreamStopFlag.ESpmStreamStopFlagNone);
		idle();
		assertTrue(_events.toString(), _events.contains(ESpmStreamingUiEvents.EStreamStopped));
		assertNull(_session.getDynamicConnectInfo());
		assertFalse(ShadowSpmStreamingEngine.isConnected());
	}

	@Override
	public void onStreamUiEvent(ESpmStreamingUiEvents a_EUiEvent, Object a_Data)
	{
		_events.add(a_EUiEvent);
	}

	@Override
	public void onStreamError(ESpmStreamingError a_SpmStreamingError, ESpmStreamingErrorState a_SpmStreamingErrorState)
	{
		_events.add(a_SpmStreamingError);
	}
}
