package com.renvito.slingPlayer.spmC2P2;

/**
 * Play to status of a session as the box reports it. The player state is an
 * SpmC2P2Constants.EC2P2SessionState ordinal; times are in seconds.
 */
public class SpmC2P2PlayToStatus {
	/**
	 * Defaults of an unfilled status. getPlayToStatus returns null instead of such an object when
	 * the native call fails.
	 */
	public int _playerState = 0;
	public int _playBackTime = 0;
	public int _totalPlayBackTime = 0;
	public int _currentPlayListID = -1;
	public int _seekSupported = 0;
	public int _autoAdvance = 0;
	public int _bufferPercentage = 0;

	public int getPlayerState() {
		return _playerState;
	}

	public int getPlayBackTime() {
		return _playBackTime;
	}

	public int getTotalPlayBackTime() {
		return _totalPlayBackTime;
	}

	public int getCurrentPlayListID() {
		return _currentPlayListID;
	}

	public int getSeekSupported() {
		return _seekSupported;
	}

	public int getAutoAdvance() {
		return _autoAdvance;
	}

	public int getBufferPercentage() {
		return _bufferPercentage;
	}
}
