package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

/**
 * Keeps track of the media player's requests to the proxy server: how many and when the last
 * one came, so a stalled player can be seen.
 */
class SBHLSPlayerRequestMonitor
{
	private static SBHLSPlayerRequestMonitor _instance = null;

	private int _requestCount = 0;
	private long _lastRequestTime = 0;

	static synchronized SBHLSPlayerRequestMonitor getInstance()
	{
		if (null == _instance)
		{
			_instance = new SBHLSPlayerRequestMonitor();
		}
		return _instance;
	}

	static synchronized void Cleanup()
	{
		// After Cleanup, the next getInstance starts again with a zero count and time.
		_instance = null;
	}

	/**
	 * aName is not kept. Only the count and the time change.
	 */
	synchronized void onRequest(String aName)
	{
		_requestCount++;
		_lastRequestTime = System.currentTimeMillis();
	}
}
