/*
 * Starts live TV through SpmStreamingSession with a box identity reached by finder id, the way the
 * streaming screen does, and uses this test class itself as the UI event handler. Events and
 * errors land in one list. After the start has been idled, the test checks that a parent view was
 * requested, that progress was dismissed and that the mode is TCP. It then gives the session a
 * parent view. tearDown stops twice with an idle in between.
 */
package com.renvito.slingPlayer.Streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingError;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingErrorState;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingUiEvents;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStartType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Live TV from the stand-in box through SpmStreamingSession, called as the
 * streaming screen calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmStreamingSessionTest implements SpmInterfaceStreamUiEventHandler
{
	private static final String LIVING_ROOM = "A1B2C3D4E5F60718293A4B5C6D7E8F90";
	/**
	 * Holds both UI events and errors, so a failing assertion that prints this list shows the
	 * whole sequence the session reported.
	 */
	private final ArrayList<Object> _events = new ArrayList<Object>();
	private Application _app;
	private SpmStreamingSession _session;

	@Before
	public void setUp()
	{
		_app = RuntimeEnvironment.getApplication();
		// The permission is granted before the session is constructed, so it is already in place
		// for anything the session reads.
		shadowOf(_app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		_session = new SpmStreamingSession();
	}

	@After
	public void tearDown()
	{
		// The first stop ends the connection, the second releases the control.
		_session.stopStreaming(true, SpmStreamStopFlag.ESpmStreamStopFlagNone);
		// Lets the first stop's posted work finish before the second stop runs.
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
		// The box is reached through the LIVING_ROOM finder id rather than an address. The
		// password comes from the caller.
		box.setConnectByFinderId(true);
		box.setIsAdmin(true);
		box.setPassword(aPassword);
		// Passing this class as the handler routes every event and error the session reports into
		// _events.
		_session.startStreaming(_app, box, SpmControlVideoQuality.ESpmControlVideoQualityStandard, this, 1, false,
				SpmStreamingSession.AUTO_CONNECT_MANUAL, SpmControlStartType.ESpmControlStartDefault, null, false, -1, false);
		// The start completes through posted work, so the assertions only see its events after
		// this idle.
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
		// A single child shows that the session attached its video view to the parent it was
		// given.
		assertEquals(1, videoParent.getChildCount());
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
