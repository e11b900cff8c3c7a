package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the IMA ads SDK (served by no registry here): a playback position.
 */
public class VideoProgressUpdate
{
	public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

	private final long _currentTimeMs;
	private final long _durationMs;

	public VideoProgressUpdate(long aCurrentTimeMs, long aDurationMs)
	{
		_currentTimeMs = aCurrentTimeMs;
		_durationMs = aDurationMs;
	}

	public float getCurrentTime()
	{
		return _currentTimeMs / 1000f;
	}

	public float getDuration()
	{
		return _durationMs / 1000f;
	}
}
