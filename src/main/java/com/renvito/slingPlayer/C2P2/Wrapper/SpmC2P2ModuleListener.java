package com.renvito.slingPlayer.C2P2.Wrapper;

import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;

/**
 * Module level C2P2 events (a remote command sent without a session, errors of any session).
 */
public interface SpmC2P2ModuleListener {
	/**
	 * sessionId is the id the module passed with the error.
	 */
	public void onC2P2ModuleError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode,
			ISpmC2P2Delegate.SpmC2P2DelegateErrorType delegateErrorType, long sessionId);

	/**
	 * Every async event of any session is reported here as well, after that session's own handler.
	 */
	public void onC2P2ModuleEvent(ISpmC2P2Delegate.SpmC2P2AsyncCode aEventCode, long sessionId);

	public void onC2P2ModuleRequestComplete(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode,
			ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode, long sessionId);
}
