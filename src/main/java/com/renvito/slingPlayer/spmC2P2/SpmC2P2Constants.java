/*
 * Lists the C2P2 session kinds, session states and virtual remote keys. SpmC2P2Session.create and
 * sendVirtualRemoteKey pass the ordinal of the value they get, so the order of the constants is
 * what the native module sees.
 */
package com.renvito.slingPlayer.spmC2P2;

/**
 * Constants shared with the native C2P2 module; the native side speaks the ordinals.
 */
public class SpmC2P2Constants {

	/**
	 * create sends aSessionType.ordinal(), so inserting a constant here shifts every later kind by
	 * one on the native side.
	 */
	public enum EC2P2SessionType
	{
		EC2P2_SessionInvalid,
		EC2P2_SessionCopyToManual,
		EC2P2_SessionCopyToAuto,
		EC2P2_SessionPlayTo,
		EC2P2_SessionVirtualRemote
	}

	/** The player state ints of SpmC2P2PlayToStatus are these ordinals. */
	public enum EC2P2SessionState
	{
		EC2P2_SessionState_Initializing,
		EC2P2_SessionState_Buffering,
		EC2P2_SessionState_InProgress,
		EC2P2_SessionState_Paused,
		EC2P2_SessionState_Stopped
	}

	/**
	 * sendVirtualRemoteKey passes aKey.ordinal(); for example EC2P2_VirtualRemoteKeyOk goes out as
	 * 5 and EC2P2_VirtualRemoteKeySling as 23.
	 */
	public enum EC2P2VirtualRemoteKeyType
	{
		EC2P2_VirtualRemoteKeyPower,
		EC2P2_VirtualRemoteKeyUp,
		EC2P2_VirtualRemoteKeyDown,
		EC2P2_VirtualRemoteKeyLeft,
		EC2P2_VirtualRemoteKeyRight,
		EC2P2_VirtualRemoteKeyOk,
		EC2P2_VirtualRemoteKeyBack,
		EC2P2_VirtualRemoteKeyMenu,
		EC2P2_VirtualRemoteKeyExit,
		EC2P2_VirtualRemoteKeyDetails,
		EC2P2_VirtualRemoteKeyProGuide,
		EC2P2_VirtualRemoteKeyChUp,
		EC2P2_VirtualRemoteKeyChDown,
		EC2P2_VirtualRemoteKeyLastCh,
		EC2P2_VirtualRemoteKeyPlayPause,
		EC2P2_VirtualRemoteKeyStop,
		EC2P2_VirtualRemoteKeyRewind,
		EC2P2_VirtualRemoteKeyForward,
		EC2P2_VirtualRemoteKeyPrevious,
		EC2P2_VirtualRemoteKeyNext,
		EC2P2_VirtualRemoteKeyRecord,
		EC2P2_VirtualRemoteKeyDvr,
		EC2P2_VirtualRemoteKeyNowPlaying,
		EC2P2_VirtualRemoteKeySling
	}
}
