/*
 * Holds the settings of one stream as protected fields with read-only getters; stream drop is the
 * one value that also has a setter. A subclass fills the fields in initializeParams before a
 * stream starts and changes them in updateParams. The value updateParams returns ORs together the
 * UPDATE_ bits of the fields that changed, so the caller reapplies only those.
 */
package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlZoomModeType;

/**
 * Stream settings that SpmControl applies to the engine. initializeParams fills them for a new
 * stream from the box capability; updateParams applies one requested change and returns the bits
 * of what changed, which SpmControlInternal reads:
 * 1 stream mode, 2 LAN resolution, 4 WAN resolution, 8 Lebowski profile, 0x10 display mode,
 * 0x20 zoom, 0x40 stream drop, 0x80 bitrate, 0x100 HD, 0x200 auto resolution, 0x400 audio-only,
 * 0x800 closed captions, 0x1000 quality, 0x2000 ACR.
 */
public abstract class SpmAbstractStreamSettings
{
	/**
	 * Each constant is a single bit, so several can be ORed into one result. A change of stream
	 * mode and bitrate together gives 0x0001 | 0x0080 = 0x0081, and zero means nothing changed.
	 */
	public static final int UPDATE_STREAM_MODE = 0x0001;
	public static final int UPDATE_LAN_RESOLUTION = 0x0002;
	public static final int UPDATE_WAN_RESOLUTION = 0x0004;
	public static final int UPDATE_DISPLAY_MODE = 0x0010;
	public static final int UPDATE_ZOOM_MODE = 0x0020;
	public static final int UPDATE_STREAM_DROP = 0x0040;
	public static final int UPDATE_BITRATE = 0x0080;
	public static final int UPDATE_AUTO_RESOLUTION = 0x0200;
	public static final int UPDATE_AUDIO_ONLY = 0x0400;
	public static final int UPDATE_QUALITY = 0x1000;
	public static final int UPDATE_ACR = 0x2000;

	/**
	 * These defaults hold until initializeParams runs: TCP, Wi-Fi, 640x480 on the LAN, 320x240
	 * over the WAN, 30 frames per second, automatic codecs and zero bitrates.
	 */
	protected SpmControlStreamModeType _streamMode = SpmControlStreamModeType.ESpmControlStreamModeTCP;
	protected String _activeNetwork = SpmControlConstants.CONNTYPE_STRING_WIFI;
	protected int _lanResolution = SpmControlConstants.SE_SBIL_VIDEO_640x480;
	protected int _wanResolution = SpmControlConstants.SE_SBIL_VIDEO_320x240;
	protected int _videoBitrate = 0;
	protected int _audioBitrate = 0;
	protected int _frameRate = 30;
	protected int _audioEnc = SpmControlConstants.SE_SBIL_STREAM_AUDIO_AUTO;
	protected int _videoEnc = SpmControlConstants.SE_SBIL_STREAM_VIDEO_AUTO;
	protected int _videoOffset = 0;
	protected int _dataCapValue = 0;
	protected boolean _audioOnly = false;
	protected boolean _tryHD = false;
	protected boolean _tryAutoResolution = false;
	protected boolean _lebowski = false;
	protected boolean _encryption = false;
	protected boolean _openGl = false;
	protected boolean _rgb32 = false;
	protected boolean _streamDrop = false;
	protected boolean _acrEnabled = false;
	protected SpmControlDisplayModeType _displayMode = SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
	protected SpmControlZoomModeType _zoomMode = SpmControlZoomModeType.ESpmControlZoomModeNone;
	/**
	 * Stays null unless a subclass sets it, so getClosedCaptionOptions can return null.
	 */
	protected SpmClosedCaptionOptions _closedCaptionOptions = null;

	/**
	 * Called for a new stream. An implementation overwrites the defaults above from the
	 * capability, connect info and target client, and it may ignore any of them.
	 */
	public abstract void initializeParams(SpmConfigInterface aConfig, SpmSlingBoxCapability aCapability,
			SpmDynamicConnectInfo aConnectInfo, SpmTargetClientInfo aTargetClientInfo);

	/**
	 * aUpdateParams is a request number whose meaning the implementation defines. The result is
	 * the OR of the UPDATE_ bits, and 0 tells the caller that nothing has to be reapplied.
	 */
	public abstract int updateParams(SpmConfigInterface aConfig, SpmSlingBoxCapability aCapability,
			SpmDynamicStreamInfo aStreamInfo, int aUpdateParams, SpmTargetClientInfo aTargetClientInfo);

	public SpmControlStreamModeType getStreamMode()
	{
		return _streamMode;
	}

	public String getActiveNetwork()
	{
		return _activeNetwork;
	}

	public int getLanResolution()
	{
		return _lanResolution;
	}

	public int getWanResolution()
	{
		return _wanResolution;
	}

	public int getVideoBitrate()
	{
		return _videoBitrate;
	}

	public int getAudioBitrate()
	{
		return _audioBitrate;
	}

	public int getFrameRate()
	{
		return _frameRate;
	}

	public int getAudioEnc()
	{
		return _audioEnc;
	}

	public int getVideoEnc()
	{
		return _videoEnc;
	}

	public int getVideoOffset()
	{
		return _videoOffset;
	}

	public int getDataCapValue()
	{
		return _dataCapValue;
	}

	public boolean isAudioOnly()
	{
		return _audioOnly;
	}

	public boolean tryHD()
	{
		return _tryHD;
	}

	public boolean tryAutoResolution()
	{
		return _tryAutoResolution;
	}

	public boolean isLebowski()
	{
		return _lebowski;
	}

	public boolean isEncryption()
	{
		return _encryption;
	}

	public boolean isOpenGl()
	{
		return _openGl;
	}

	public boolean isRGB32()
	{
		return _rgb32;
	}

	public boolean isStreamDropSet()
	{
		return _streamDrop;
	}

	/**
	 * Changes the field without producing UPDATE_STREAM_DROP; only updateParams reports changes.
	 */
	public void setStreamDrop(boolean aStreamDrop)
	{
		_streamDrop = aStreamDrop;
	}

	public boolean isAcrEnabled()
	{
		return _acrEnabled;
	}

	public SpmControlDisplayModeType getDisplayMode()
	{
		return _displayMode;
	}

	public SpmControlZoomModeType getZoomMode()
	{
		return _zoomMode;
	}

	public SpmClosedCaptionOptions getClosedCaptionOptions()
	{
		return _closedCaptionOptions;
	}
}
