/*
 * A mutable snapshot of the running stream. Each setter overwrites one field, with no checks and
 * no locking. The enum fields start at non-null defaults, so reading before any fill gives no
 * mode, auto display, no zoom and 4:3 aspect rather than null. The numeric statistics start at 0,
 * so a 0 read before the first refresh looks the same as a reported 0.
 */
package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlAppleHTTPType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlSourceAspectType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlZoomModeType;

/**
 * What the running stream is: mode, quality, video size and aspect, and its live statistics,
 * refreshed from the engine each time SpmControl.getDynamicStreamInfo is called.
 */
public class SpmDynamicStreamInfo
{
	/**
	 * Defaults to ESpmControlStreamModeNone, so a caller can test for "no stream yet" without a
	 * null check.
	 */
	private SpmControlStreamModeType _streamMode = SpmControlStreamModeType.ESpmControlStreamModeNone;
	private SpmControlAppleHTTPType _appleHttpVariation = SpmControlAppleHTTPType.ESpmControlAppleHTTPNone;
	private boolean _audioOnly = false;
	/**
	 * Independent of _autoResolution. Setting one flag does not clear the other, so the caller
	 * keeps them consistent.
	 */
	private boolean _HD = false;
	private boolean _autoResolution = false;
	private SpmControlDisplayModeType _displayMode = SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
	private SpmControlZoomModeType _zoomMode = SpmControlZoomModeType.ESpmControlZoomModeNone;
	/**
	 * Defaults to 4:3 until setSourceAspect is called, so code that computes a display rectangle
	 * before the first refresh gets 4:3.
	 */
	private SpmControlSourceAspectType _sourceAspect = SpmControlSourceAspectType.ESpmControlSourceAspect_4_3;
	private int _lebowski = 0;
	private int _frameRate = 0;
	/**
	 * _bitRate and _averageBitrate are separate values. Setting one does not update the other.
	 */
	private int _bitRate = 0;
	private int _averageBitrate = 0;
	private int _bufferLevel = 0;
	private boolean _openGl = false;
	private int _videoEncodeType = 0;
	private int _streamingRtt = 0;
	/**
	 * Width and height come from two separate calls. The pair is only a consistent size after both
	 * are set. For example, after setVideoWidth(1280) alone, getVideoHeight still returns the
	 * previous height, or 0 if it was never set.
	 */
	private int _videoWidth = 0;
	private int _videoHeight = 0;
	/**
	 * An int code kept apart from _videoWidth and _videoHeight. Setting it does not change those
	 * two fields.
	 */
	private int _resolution = 0;
	private boolean _videoFreeze = false;

	public SpmControlStreamModeType getStreamMode()
	{
		return _streamMode;
	}

	public void setStreamMode(SpmControlStreamModeType aStreamMode)
	{
		_streamMode = aStreamMode;
	}

	public SpmControlAppleHTTPType getAppleHttpVariation()
	{
		return _appleHttpVariation;
	}

	public void setAppleHttpVariation(SpmControlAppleHTTPType aAppleHttpVariation)
	{
		_appleHttpVariation = aAppleHttpVariation;
	}

	public boolean isAudioOnly()
	{
		return _audioOnly;
	}

	public void setAudioOnly(boolean aAudioOnly)
	{
		_audioOnly = aAudioOnly;
	}

	public boolean isHD()
	{
		return _HD;
	}

	public void setHD(boolean aHD)
	{
		_HD = aHD;
	}

	public boolean isAutoResolution()
	{
		return _autoResolution;
	}

	public void setAutoResolution(boolean aAutoResolution)
	{
		_autoResolution = aAutoResolution;
	}

	public void setDisplayMode(SpmControlDisplayModeType aDisplayMode)
	{
		_displayMode = aDisplayMode;
	}

	public void setZoomMode(SpmControlZoomModeType aZoomMode)
	{
		_zoomMode = aZoomMode;
	}

	public SpmControlSourceAspectType getSourceAspect()
	{
		return _sourceAspect;
	}

	public void setSourceAspect(SpmControlSourceAspectType aSourceAspect)
	{
		_sourceAspect = aSourceAspect;
	}

	public void setLebowski(int aLebowski)
	{
		_lebowski = aLebowski;
	}

	public int getFrameRate()
	{
		return _frameRate;
	}

	public void setFrameRate(int aFrameRate)
	{
		_frameRate = aFrameRate;
	}

	public int getBitRate()
	{
		return _bitRate;
	}

	public void setBitRate(int aBitRate)
	{
		_bitRate = aBitRate;
	}

	public int getAverageBitrate()
	{
		return _averageBitrate;
	}

	public void setAverageBitrate(int aAverageBitrate)
	{
		_averageBitrate = aAverageBitrate;
	}

	public int getBufferLevel()
	{
		return _bufferLevel;
	}

	public void setBufferLevel(int aBufferLevel)
	{
		_bufferLevel = aBufferLevel;
	}

	public void setOpenGl(boolean aOpenGl)
	{
		_openGl = aOpenGl;
	}

	public void setVideoEncodeType(int aVideoEncodeType)
	{
		_videoEncodeType = aVideoEncodeType;
	}

	public void setStreamingRtt(int aStreamingRtt)
	{
		_streamingRtt = aStreamingRtt;
	}

	public int getVideoWidth()
	{
		return _videoWidth;
	}

	public void setVideoWidth(int aVideoWidth)
	{
		_videoWidth = aVideoWidth;
	}

	public int getVideoHeight()
	{
		return _videoHeight;
	}

	public void setVideoHeight(int aVideoHeight)
	{
		_videoHeight = aVideoHeight;
	}

	public void setResolution(int aResolution)
	{
		_resolution = aResolution;
	}

	public void setVideoFreeze(boolean aVideoFreeze)
	{
		_videoFreeze = aVideoFreeze;
	}
}
