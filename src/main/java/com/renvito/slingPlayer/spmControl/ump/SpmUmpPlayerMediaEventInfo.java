package com.renvito.slingPlayer.spmControl.ump;

/**
 * The box player's state (an SpmUmpEvent.EUmpPlayerStatus ordinal) and its position in the file,
 * in milliseconds.
 */
public class SpmUmpPlayerMediaEventInfo
{
	/**
	 * Stored as received, with no check. An int of milliseconds holds up to 2147483647 ms, about
	 * 24.8 days, before it overflows.
	 */
	private int _playerState = 0;
	private int _playBackTime = 0;
	private int _totalPlayBackTime = 0;

	public SpmUmpPlayerMediaEventInfo(int aPlayerState, int aPlayBackTime, int aTotalPlayBackTime)
	{
		_playerState = aPlayerState;
		_playBackTime = aPlayBackTime;
		_totalPlayBackTime = aTotalPlayBackTime;
	}

	public int getPlayerState()
	{
		return _playerState;
	}

	public int getPlayBackTime()
	{
		return _playBackTime;
	}

	public int getTotalPlayBackTime()
	{
		return _totalPlayBackTime;
	}
}
