package com.renvito.slingPlayer.C2P2.Session;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * Keeps track of the one live C2P2 session of the app. A screen that finds another session open
 * registers a listener and is told when that session has closed.
 */
public class SpmC2P2GetSessionWrapper {

	private static final String _TAG = "SpmC2P2GetSessionWrapper";
	private static SpmC2P2GetSessionWrapper _instance = null;

	public interface SpmOnSessionClosedListener {
		public void onAnotherSessionClosed();
	}

	private SpmC2P2SessionWrapper _liveSessionWrapper = null;
	/**
	 * Only one listener is held. Registering replaces the previous one, and unregistering clears
	 * it whoever registered it.
	 */
	private SpmOnSessionClosedListener _sessionClosedListener = null;

	private SpmC2P2GetSessionWrapper() {
	}

	public static synchronized SpmC2P2GetSessionWrapper getInstance() {
		if (_instance == null) {
			_instance = new SpmC2P2GetSessionWrapper();
		}
		return _instance;
	}

	public SpmC2P2SessionWrapper getSessionWrapperInstance(Context aContext) {
		// Each call returns a new wrapper. It is tracked only once its create request has been
		// posted.
		return new SpmC2P2SessionWrapper(aContext);
	}

	public synchronized boolean isAnotherSessionExist() {
		return _liveSessionWrapper != null;
	}

	public synchronized void registerSpmOnSessionClosedListener(SpmOnSessionClosedListener aListener) {
		_sessionClosedListener = aListener;
	}

	public synchronized void unRegisterSpmOnSessionClosedListener() {
		_sessionClosedListener = null;
	}

	/** The first open session is the one kept track of. */
	synchronized void onSessionCreated(SpmC2P2SessionWrapper aSessionWrapper) {
		// A later session does not replace the tracked one, so isAnotherSessionExist stays true
		// until the first one closes.
		if (_liveSessionWrapper == null) {
			_liveSessionWrapper = aSessionWrapper;
		}
	}

	/**
	 * The waiting listener is told only when a session that was open has really closed.
	 */
	void onSessionClosed(SpmC2P2SessionWrapper aSessionWrapper, boolean aNotify) {
		SpmOnSessionClosedListener listener = null;
		synchronized (this) {
			// A close from a session that was never tracked neither clears the slot nor wakes the
			// listener.
			if (_liveSessionWrapper != aSessionWrapper) {
				return;
			}
			_liveSessionWrapper = null;
			listener = aNotify ? _sessionClosedListener : null;
		}
		// The listener is called outside the lock, so it can call back into this object.
		SpmLogger.LOGString(_TAG, "onSessionClosed listener: " + listener);
		if (listener != null) {
			listener.onAnotherSessionClosed();
		}
	}
}
