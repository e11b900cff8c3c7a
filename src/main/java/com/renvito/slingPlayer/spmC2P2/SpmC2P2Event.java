package com.renvito.slingPlayer.spmC2P2;

/**
 * One asynchronous event of the native C2P2 module: the fields that its async code fills.
 */
public class SpmC2P2Event {

	/**
	 * SpmC2P2Session.start passes the ordinal to the native side, so the order of these values is
	 * fixed.
	 */
	public enum SpmC2P2Orientation
	{
		EC2P2_Orientation_No_Orientation,
		EC2P2_Orientation_Up,
		EC2P2_Orientation_Left,
		EC2P2_Orientation_Down,
		EC2P2_Orientation_Right
	}

	/** Request codes as the native side numbers them; same order as SpmC2P2DelegateReqCode. */
	public enum SpmC2P2ReqCode
	{
		EC2P2_ReqCreateSession,
		EC2P2_ReqCloseSession,
		EC2P2_ReqConfig,
		EC2P2_ReqServerCaps,
		EC2P2_ReqState,
		EC2P2_ReqAddFiles,
		EC2P2_ReqRemoveFiles,
		EC2P2_ReqRemoveAll,
		EC2P2_ReqList,
		EC2P2_ReqStart,
		EC2P2_ReqStop,
		EC2P2_ReqPause,
		EC2P2_ReqResume,
		EC2P2_ReqSendRemoteCmd
	}

	/**
	 * Defaults until the native side fills them: session 0, no status objects, file id -1, 0
	 * percent.
	 */
	public long _sessionId = 0;
	public SpmC2P2PlayToStatus _playToStatus = null;
	public SpmC2P2PlayListStatus _playListStatus = null;
	public String _copierState = null;
	public int _fileId = -1;
	public int _copyPercent = 0;
	public boolean _isEndOfList = false;
}
