/*
 * Drives the process-wide session wrapper and the C2P2 module against the box that StandInC2P2Box
 * serves on the loopback address. The listener turns each callback into a short string in _events,
 * so tests assert on plain text. start() fetches a wrapper, records it for tearDown, attaches the
 * listener, requests the start and runs the main looper so the reply or timeout arrives before any
 * assertion. setUp must reset the box and initialize the module before a test starts a session,
 * and tearDown closes every session that was started.
 */
package com.renvito.slingPlayer.C2P2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2GetSessionWrapper;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionParam;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2ModuleListener;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus;

import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInC2P2Box;

/** A box that does not answer a session, and the Live TV command, on the stand-in box. */
@RunWith(RobolectricTestRunner.class)
public class SpmC2P2SessionTest
{
	/**
	 * The first test keeps port 5200 and changes only the last octet, which gives an address where
	 * no box answers.
	 */
	private static final String HOST = "127.0.0.1:5200";
	private Application _app;
	/**
	 * Filled in callback order; the tests check membership with contains, so the order of
	 * unrelated callbacks does not matter.
	 */
	private final ArrayList<String> _events = new ArrayList<String>();
	private SpmC2P2SessionWrapper _session;
	/**
	 * Each wrapper handed out by start() is kept here, so tearDown can close it even when a test
	 * fails partway through.
	 */
	private final ArrayList<SpmC2P2SessionWrapper> _started = new ArrayList<SpmC2P2SessionWrapper>();

	/** Records what the session reports. */
	private final SpmC2P2SessionWrapper.SpmC2P2SessionEventListener _listener = new SpmC2P2SessionWrapper.SpmC2P2SessionEventListener()
	{
		public void onSessionClosed()
		{
			_events.add("closed");
		}

		public void onPlayToStatus(SpmC2P2PlayToStatus s)
		{
			_events.add("play " + s.getPlayerState() + " " + s.getCurrentPlayListID());
		}

		public void onPlayListStatus(SpmC2P2PlayListStatus s)
		{
			_events.add("playlist end " + s.getEndOfPlayList());
		}

		public void onCopyToStatus(String state, int fileId, int percent)
		{
			_events.add("copy " + fileId + " " + percent);
		}

		public void onCopyListStatus(boolean end)
		{
			_events.add("copy end " + end);
		}

		public void onC2P2Error(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode code, ISpmC2P2Delegate.SpmC2P2DelegateErrorType type)
		{
			_events.add("error " + code);
		}

		public void onC2P2RequestCompleteError(ISpmC2P2Delegate.SpmC2P2DelegateReqCode req, ISpmC2P2Delegate.SpmC2P2DelegateErrorCode code)
		{
			// This format gives strings such as "EC2P2ReqCreateSession EC2P2_Session_TimedOut",
			// which the session test looks for.
			_events.add(req + " " + code);
		}

		public void onC2P2RequestCompleteSuccess(ISpmC2P2Delegate.SpmC2P2DelegateReqCode req, ISpmC2P2Delegate.SpmC2P2DelegateErrorCode code)
		{
			_events.add(req + " ok");
		}

		public void onC2P2PostRequestError(SpmC2P2SessionWrapper.EPostRequestError e)
		{
			_events.add("post " + e);
		}

		public void onGenericError(SpmC2P2SessionWrapper.EGenericErrorState e)
		{
			_events.add("generic " + e);
		}
	};

	@Before
	public void setUp() throws Exception
	{
		_app = RuntimeEnvironment.getApplication();
		shadowOf(_app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
		// Box state is reached statically through box(...), so it is cleared here to keep keys and
		// flags from earlier tests out of this one.
		StandInC2P2Box.reset();
		SpmC2P2Wrapper.getSpmC2P2WrapperInstance().initializeC2P2Module(_app);
	}

	/** Sessions are process-wide: each test closes what it opened. */
	@After
	public void tearDown()
	{
		for (SpmC2P2SessionWrapper session : _started)
		{
			session.requestClose();
		}
		// requestClose only queues the close work, so the looper must run it before the next test
		// finds sessions still open.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fills in the shared HOST; a caller can still overwrite _hostName afterwards, as the timeout
	 * case does.
	 */
	private SpmC2P2SessionParam param(SpmC2P2Constants.EC2P2SessionType type, int inputType)
	{
		SpmC2P2SessionParam p = new SpmC2P2SessionParam();
		p._hostName = HOST;
		p._sessionType = type;
		p._inputType = inputType;
		return p;
	}

	private void start(SpmC2P2SessionParam p)
	{
		// _session is replaced on every call, so assertions made after a second start refer to the
		// newest session.
		_session = SpmC2P2GetSessionWrapper.getInstance().getSessionWrapperInstance(_app);
		_started.add(_session);
		_session.setSpmC2P2SessionEventListener(_listener);
		_session.requestStart(p);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aBoxThatDoesNotAnswerOrIsBusyLeavesNoNewSessionOpen()
	{
		SpmC2P2SessionParam p = param(SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionVirtualRemote, 2);
		// Nothing answers at this address, so the create-session request ends in
		// EC2P2_Session_TimedOut rather than a reply.
		p._hostName = "127.0.0.9:5200";
		start(p);

		// Passing the event list as the message shows everything the session reported if the
		// expected entry is missing.
		assertTrue(_events.toString(), _events.contains("EC2P2ReqCreateSession EC2P2_Session_TimedOut"));
		assertTrue(_session.isSessionClosed());
		// The timed-out session must not stay registered, or the busy case below would be decided
		// by a leftover session.
		assertFalse(SpmC2P2GetSessionWrapper.getInstance().isAnotherSessionExist());
		// a second client's session to a box that holds one is refused as busy
		start(param(SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionVirtualRemote, 2));
		start(param(SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionVirtualRemote, 2));
		assertTrue(_events.toString(), _events.contains("EC2P2ReqCreateSession EC2P2_Session_Server_Busy") && _session.isSessionClosed());
	}

	@Test
	public void liveTvCommandSwitchesTheBoxOnceAndThenReportsItIsAlreadyInLiveTv()
	{
		final ArrayList<String> results = new ArrayList<String>();
		SpmC2P2Wrapper module = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
		// Only request completions matter here; module errors and events are received and dropped.
		module.registerC2P2ModuleListener(new SpmC2P2ModuleListener()
		{
			public void onC2P2ModuleError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode code, ISpmC2P2Delegate.SpmC2P2DelegateErrorType type, long sid)
			{
			}

			public void onC2P2ModuleEvent(ISpmC2P2Delegate.SpmC2P2AsyncCode code, long sid)
			{
			}

			public void onC2P2ModuleRequestComplete(ISpmC2P2Delegate.SpmC2P2DelegateReqCode req, ISpmC2P2Delegate.SpmC2P2DelegateErrorCode code, long sid)
			{
				results.add(req + " " + code);
			}
		});
		// The same command is sent twice. The first reply is ESpmC2P2Success and the second is
		// EC2P2_Box_Is_Already_In_Live_TV_Mode, and the looper runs between them so each reply is
		// recorded before the next send.
		for (int i = 0; i < 2; i++)
		{
			module.sendRemoteCommand(SpmC2P2Event.SpmC2P2ReqCode.EC2P2_ReqSendRemoteCmd, 23, HOST, "id", "androidid", "1.0", "client");
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals("[EC2P2_ReqSendRemoteCmd ESpmC2P2Success, EC2P2_ReqSendRemoteCmd EC2P2_Box_Is_Already_In_Live_TV_Mode]",
			results.toString());
		// After both replies, the box's own flag confirms that the first command really switched
		// it.
		assertTrue(StandInC2P2Box.box("127.0.0.1").liveTv);
	}
}
