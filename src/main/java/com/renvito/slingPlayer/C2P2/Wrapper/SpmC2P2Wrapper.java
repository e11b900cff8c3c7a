/*
 * A process-wide singleton that starts and stops the native C2P2 module and receives its
 * callbacks. Sessions register handlers that are matched by native session id. Module listeners
 * receive every callback, whether or not a session matches. Each callback finds the session
 * handler under the lock, calls it, and then calls each listener from a copy of the list taken
 * under the lock. unInitialize stops the module, clears every registration and then tells each
 * former session that it has closed.
 */
package com.renvito.slingPlayer.C2P2.Wrapper;

import android.content.Context;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Session;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

/**
 * Process-wide holder of the native C2P2 module. It receives the module's callbacks and hands
 * them to the session they name and to the registered module listeners.
 */
public class SpmC2P2Wrapper implements ISpmC2P2Delegate {

	private static final String _TAG = "SpmC2P2Wrapper";
	/**
	 * Created the first time the synchronized getter is called.
	 */
	private static SpmC2P2Wrapper _instance = null;

	/** Receives the callbacks of one session. */
	public interface ISpmC2P2SessionEventHandler {
		public long getNativeSessionId();

		public void handleRequestComplete(SpmC2P2DelegateReqCode aRequestCode, SpmC2P2DelegateErrorCode aErrorCode);

		public void handleAsyncEvent(SpmC2P2AsyncCode aEventCode, SpmC2P2Event aEvent);

		public void handleError(SpmC2P2DelegateErrorCode aErrorCode, SpmC2P2DelegateErrorType aErrorType);
	}

	private boolean _isInitialized = false;
	private final ArrayList<SpmC2P2ModuleListener> _moduleListeners = new ArrayList<SpmC2P2ModuleListener>();
	private final ArrayList<ISpmC2P2SessionEventHandler> _sessionHandlers = new ArrayList<ISpmC2P2SessionEventHandler>();

	private SpmC2P2Wrapper() {
	}

	public static synchronized SpmC2P2Wrapper getSpmC2P2WrapperInstance() {
		if (_instance == null) {
			_instance = new SpmC2P2Wrapper();
		}
		return _instance;
	}

	/**
	 * Starts the native module and gives the media model its context.
	 */
	public synchronized void initializeC2P2Module(Context aContext) {
		SpmLogger.LOGString(_TAG, "initializeC2P2Module _isInitialized: " + _isInitialized);
		// Runs on every call, even when the module is already up, and hands over only the
		// application context.
		SpmC2P2ModelWrapper.getInstance().initialize(aContext.getApplicationContext());
		if (!_isInitialized) {
			// Only a return of 0 counts as success. Otherwise the flag stays false and the next
			// call tries again.
			_isInitialized = (0 == SpmC2P2Session.JNIInitialize(this));
		}
	}

	public synchronized boolean isInitialized() {
		return _isInitialized;
	}

	/**
	 * Stopping the module ends its sessions: each open session is told it has closed.
	 */
	public void unInitialize() {
		ArrayList<ISpmC2P2SessionEventHandler> openSessions;
		// State changes happen under the lock. The former sessions are notified after the lock is
		// released, so a handler may call back into this wrapper while handling the event.
		synchronized (this) {
			SpmLogger.LOGString(_TAG, "unInitialize _isInitialized: " + _isInitialized);
			if (_isInitialized) {
				SpmC2P2Session.JNIUnInitialize();
				_isInitialized = false;
			}
			_moduleListeners.clear();
			openSessions = new ArrayList<ISpmC2P2SessionEventHandler>(_sessionHandlers);
			_sessionHandlers.clear();
		}
		for (ISpmC2P2SessionEventHandler handler : openSessions) {
			// The event is built here and carries only the session id.
			SpmC2P2Event event = new SpmC2P2Event();
			event._sessionId = handler.getNativeSessionId();
			handler.handleAsyncEvent(SpmC2P2AsyncCode.ESpmC2P2AsyncSessionClosed, event);
		}
	}

	public synchronized void registerC2P2ModuleListener(SpmC2P2ModuleListener aListener) {
		// Null listeners and duplicates are ignored.
		if (aListener != null && !_moduleListeners.contains(aListener)) {
			_moduleListeners.add(aListener);
		}
	}

	public synchronized void addSessionEventHandler(ISpmC2P2SessionEventHandler aHandler) {
		// Duplicates are ignored, as judged by equals.
		if (!_sessionHandlers.contains(aHandler)) {
			_sessionHandlers.add(aHandler);
		}
	}

	public synchronized void removeSessionEventHandler(ISpmC2P2SessionEventHandler aHandler) {
		_sessionHandlers.remove(aHandler);
	}

	/**
	 * Sends one remote command to a box without a session (23 switches the box to live TV). The
	 * result arrives through onC2P2ModuleRequestComplete of the module listeners.
	 */
	public int sendRemoteCommand(SpmC2P2Event.SpmC2P2ReqCode aReqCode, int aCommand, String aHostName, String aDeviceId,
			String aDeviceName, String aClientVersion, String aClientType) {
		SpmLogger.LOGString(_TAG, "sendRemoteCommand " + aCommand + " to " + aHostName);
		// The request code travels as its enum ordinal, and the native return value is passed back
		// unchanged.
		return SpmC2P2Session.JNISendRemoteCommand(aReqCode.ordinal(), aCommand, aHostName, aDeviceId, aDeviceName,
				aClientVersion, aClientType);
	}

	/**
	 * Returns the first handler with a matching id, or null when no handler matches.
	 */
	private synchronized ISpmC2P2SessionEventHandler findHandler(long aSessionId) {
		for (ISpmC2P2SessionEventHandler handler : _sessionHandlers) {
			if (handler.getNativeSessionId() == aSessionId) {
				return handler;
			}
		}
		return null;
	}

	/**
	 * Listeners are called from this copy, so a listener can register another while it is being
	 * called.
	 */
	private synchronized ArrayList<SpmC2P2ModuleListener> listenersCopy() {
		return new ArrayList<SpmC2P2ModuleListener>(_moduleListeners);
	}

	@Override
	public void onC2P2RequestComplete(SpmC2P2DelegateReqCode aRequestCode, SpmC2P2DelegateErrorCode aErrorCode, long aSessionId) {
		SpmLogger.LOGString(_TAG, "onC2P2RequestComplete " + aRequestCode + " " + aErrorCode + " sessionId: " + aSessionId);
		// The session's handler is called before the module listeners, and the listeners are
		// called even when no session matches.
		ISpmC2P2SessionEventHandler handler = findHandler(aSessionId);
		if (handler != null) {
			handler.handleRequestComplete(aRequestCode, aErrorCode);
		}
		for (SpmC2P2ModuleListener listener : listenersCopy()) {
			listener.onC2P2ModuleRequestComplete(aRequestCode, aErrorCode, aSessionId);
		}
	}

	@Override
	public void onC2P2AsyncEvent(SpmC2P2AsyncCode aEventCode, SpmC2P2Event aEvent) {
		ISpmC2P2SessionEventHandler handler = findHandler(aEvent._sessionId);
		if (handler != null) {
			handler.handleAsyncEvent(aEventCode, aEvent);
		}
		for (SpmC2P2ModuleListener listener : listenersCopy()) {
			listener.onC2P2ModuleEvent(aEventCode, aEvent._sessionId);
		}
	}

	@Override
	public void onC2P2Error(SpmC2P2DelegateErrorCode aErrorCode, SpmC2P2DelegateErrorType aErrorType, long aSessionId) {
		SpmLogger.LOGString_Error(_TAG, "onC2P2Error " + aErrorCode + " " + aErrorType + " sessionId: " + aSessionId);
		ISpmC2P2SessionEventHandler handler = findHandler(aSessionId);
		if (handler != null) {
			handler.handleError(aErrorCode, aErrorType);
		}
		for (SpmC2P2ModuleListener listener : listenersCopy()) {
			listener.onC2P2ModuleError(aErrorCode, aErrorType, aSessionId);
		}
	}
}
