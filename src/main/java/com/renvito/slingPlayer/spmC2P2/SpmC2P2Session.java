package com.renvito.slingPlayer.spmC2P2;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * Native bridge of the C2P2 module and of one session with a box (host "ip:5200"). Requests are
 * posted to the native side, which answers through the ISpmC2P2Delegate given to JNIInitialize.
 * While a session copies or shows files, the box asks the phone for them; the native side then
 * calls getMediaFilePath with the path it was asked for.
 */
public class SpmC2P2Session {

	private static final String _TAG = "SpmC2P2Session";

	/**
	 * Maps the path the box asks for to a local file path; whatever it returns, null included,
	 * goes back to the native side as is.
	 */
	public interface ISpmC2P2MediaPathProvider {
		public String getMediaFilePath(String aRequestPath);
	}

	/**
	 * 0 until create runs, and every request passes it along, so a request sent before create
	 * carries session 0.
	 */
	private long _sessionId = 0;
	private ISpmC2P2MediaPathProvider _mediaPathProvider = null;

	/**
	 * Static, so the delegate given here answers for every session, not just one.
	 */
	public static native int JNIInitialize(ISpmC2P2Delegate aDelegate);

	public static native void JNIUnInitialize();

	/**
	 * Static and takes the host itself, so a remote command needs no session object.
	 */
	public static native int JNISendRemoteCommand(int aReqCode, int aCommand, String aHostName, String aDeviceId,
			String aDeviceName, String aClientVersion, String aClientType);

	private native long JNICreateSession(String aHostName, int aSessionType, boolean aIsTakeOver, String aDeviceId,
			String aDeviceName, String aClientVersion, String aClientType);

	private native int JNIAddFiles(long aSessionId, int[] aFileIds, String[] aFileExtensions);

	private native int JNIRemoveFiles(long aSessionId, int[] aFileIds);

	private native int JNIStart(long aSessionId, int aStartFileId, int aPlayBackTime, boolean aIsAutoAdv,
			int aOrientation, boolean aIsForceCopy);

	private native int JNIStop(long aSessionId);

	private native int JNIPause(long aSessionId);

	private native int JNIResume(long aSessionId);

	private native int JNICloseSession(long aSessionId);

	private native int JNIGetPlayToStatus(long aSessionId, SpmC2P2PlayToStatus aStatus);

	private native int JNIGetPlayListStatus(long aSessionId, SpmC2P2PlayListStatus aStatus);

	private native String JNIGetBoxVersion(long aSessionId);

	private native int JNISendVirtualRemoteKey(long aSessionId, int aKey, boolean aIsLongPress);

	private native int JNISendVirtualRemoteString(long aSessionId, String aString);

	/**
	 * Posts the create request. Returns false when the native side did not accept it; the result
	 * of an accepted request arrives as EC2P2ReqCreateSession.
	 */
	public boolean create(String aHostName, SpmC2P2Constants.EC2P2SessionType aSessionType, boolean aIsTakeOver,
			String aDeviceId, String aDeviceName, String aClientVersion, String aClientType) {
		// A result of 0 or below means the request was refused; it is still stored, so
		// getSessionId shows it.
		_sessionId = JNICreateSession(aHostName, aSessionType.ordinal(), aIsTakeOver, aDeviceId, aDeviceName,
				aClientVersion, aClientType);
		SpmLogger.LOGString(_TAG, "create host: " + aHostName + " type: " + aSessionType + " sessionId: " + _sessionId);
		return _sessionId > 0;
	}

	public long getSessionId() {
		return _sessionId;
	}

	public void setMediaPathProvider(ISpmC2P2MediaPathProvider aProvider) {
		_mediaPathProvider = aProvider;
	}

	/**
	 * Called by the native side when the box asks for a file of this session.
	 */
	public String getMediaFilePath(String aRequestPath) {
		// With no provider set, the box's request is answered with null.
		String path = null;
		if (_mediaPathProvider != null) {
			path = _mediaPathProvider.getMediaFilePath(aRequestPath);
		}
		SpmLogger.LOGString(_TAG, "getMediaFilePath " + aRequestPath + " -> " + path);
		return path;
	}

	public int addFiles(int[] aFileIds, String[] aFileExtensions) {
		return JNIAddFiles(_sessionId, aFileIds, aFileExtensions);
	}

	public int removeFiles(int[] aFileIds) {
		return JNIRemoveFiles(_sessionId, aFileIds);
	}

	public int start(int aStartFileId, int aPlayBackTime, boolean aIsAutoAdv, SpmC2P2Event.SpmC2P2Orientation aOrientation,
			boolean aIsForceCopy) {
		// Orientation goes as its ordinal, e.g. EC2P2_Orientation_Up is 1.
		return JNIStart(_sessionId, aStartFileId, aPlayBackTime, aIsAutoAdv, aOrientation.ordinal(), aIsForceCopy);
	}

	public int stop() {
		return JNIStop(_sessionId);
	}

	public int pause() {
		return JNIPause(_sessionId);
	}

	public int resume() {
		return JNIResume(_sessionId);
	}

	public int close() {
		// _sessionId is not reset, so getSessionId still returns the closed id afterwards.
		return JNICloseSession(_sessionId);
	}

	public SpmC2P2PlayToStatus getPlayToStatus() {
		SpmC2P2PlayToStatus status = new SpmC2P2PlayToStatus();
		// The native call fills the new object in place; 0 means success, and any other result
		// gives null.
		return (0 == JNIGetPlayToStatus(_sessionId, status)) ? status : null;
	}

	public SpmC2P2PlayListStatus getPlayListStatus() {
		SpmC2P2PlayListStatus status = new SpmC2P2PlayListStatus();
		// Same rule as getPlayToStatus: only a 0 result returns the filled object.
		return (0 == JNIGetPlayListStatus(_sessionId, status)) ? status : null;
	}

	public String getBoxVersion() {
		return JNIGetBoxVersion(_sessionId);
	}

	public int sendVirtualRemoteKey(SpmC2P2Constants.EC2P2VirtualRemoteKeyType aKey, boolean aIsLongPress) {
		return JNISendVirtualRemoteKey(_sessionId, aKey.ordinal(), aIsLongPress);
	}

	public int sendVirtualRemoteString(String aString) {
		return JNISendVirtualRemoteString(_sessionId, aString);
	}
}
