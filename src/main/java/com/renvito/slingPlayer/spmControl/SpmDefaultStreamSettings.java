package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlZoomModeType;

/**
 * Stream settings chosen by video quality. SQ streams over TCP at the small resolution; Auto, HQ
 * and auto resolution stream over HTTP (HLS) when the box allows it, else over TCP at the larger
 * resolution; audio-only keeps the quality and drops the video.
 */
public class SpmDefaultStreamSettings extends SpmAbstractStreamSettings
{
	/**
	 * The ordinals double as update requests: SpmControl.updateStreamSettings takes either a
	 * quality ordinal or an SpmControlUpdateParams ordinal, which share one range.
	 */
	public enum SpmControlVideoQuality
	{
		/**
		 * Ordinals 0 to 4 must line up with the first five SpmControlUpdateParams, because
		 * updateParams indexes this enum with an update ordinal.
		 */
		ESpmControlVideoQualityAuto,
		ESpmControlVideoQualityAutoResolution,
		ESpmControlVideoQualityHigh,
		ESpmControlVideoQualityStandard,
		ESpmControlAudioOnly
	}

	public enum SpmControlUpdateParams
	{
		/**
		 * The first five mirror SpmControlVideoQuality in the same order; the toggles follow at
		 * ordinals 5 to 9.
		 */
		ESpmControlSetQualityAuto,
		ESpmControlSetQualityAutoResolution,
		ESpmControlSetQualityHigh,
		ESpmControlSetQualityStandard,
		ESpmControlSetAudioOnly,
		ESpmControlToggleQuality,
		ESpmControlToggleAspect,
		ESpmControlToggleZoom,
		ESpmControlToggleStreamDrop,
		ESpmControlToggleACR
	}

	/**
	 * applyQuality uses these: SQ video, the video of every other quality, and audio in all
	 * qualities.
	 */
	private static final int SQ_VIDEO_BITRATE = 500;
	private static final int HQ_VIDEO_BITRATE = 1500;
	private static final int AUDIO_BITRATE = 64;

	protected SpmControlVideoQuality _videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityAuto;

	public SpmDefaultStreamSettings(SpmControlVideoQuality aVideoQuality, SpmControlDisplayModeType aDisplayMode,
			SpmControlZoomModeType aZoomMode, boolean aStreamDrop)
	{
		// A null quality keeps the Auto default.
		if (null != aVideoQuality)
		{
			_videoQuality = aVideoQuality;
		}
		_displayMode = aDisplayMode;
		_zoomMode = aZoomMode;
		_streamDrop = aStreamDrop;
		// Only the flag is set here; resolutions and bitrates stay at the base defaults until
		// initializeParams runs.
		_audioOnly = (SpmControlVideoQuality.ESpmControlAudioOnly == _videoQuality);
	}

	public SpmControlVideoQuality getVideoQuality()
	{
		return _videoQuality;
	}

	@Override
	public void initializeParams(SpmConfigInterface aConfig, SpmSlingBoxCapability aCapability,
			SpmDynamicConnectInfo aConnectInfo, SpmTargetClientInfo aTargetClientInfo)
	{
		// Only the capability is used; config, connect info and target client do not affect the
		// settings.
		applyQuality(aCapability);
	}

	@Override
	public int updateParams(SpmConfigInterface aConfig, SpmSlingBoxCapability aCapability,
			SpmDynamicStreamInfo aStreamInfo, int aUpdateParams, SpmTargetClientInfo aTargetClientInfo)
	{
		int changed = 0;
		SpmControlUpdateParams[] requests = SpmControlUpdateParams.values();

		// An ordinal outside SpmControlUpdateParams changes nothing and returns 0.
		if ((aUpdateParams < 0) || (aUpdateParams >= requests.length))
		{
			return changed;
		}

		SpmControlUpdateParams request = requests[aUpdateParams];
		switch (request)
		{
		case ESpmControlToggleQuality:
			// HQ and SQ swap; any other quality goes to SQ.
			if (SpmControlVideoQuality.ESpmControlVideoQualityStandard == _videoQuality)
			{
				changed = setQuality(SpmControlVideoQuality.ESpmControlVideoQualityHigh, aCapability);
			}
			else
			{
				changed = setQuality(SpmControlVideoQuality.ESpmControlVideoQualityStandard, aCapability);
			}
			break;
		// The cycle wraps at the ordinal of ESpmControlDisplayModeFull, so toggling never reaches
		// Full. From Full itself, the next mode is ordinal 1.
		case ESpmControlToggleAspect:
			// Standard, Pillar, Letter and Auto in turn.
			_displayMode = SpmControlDisplayModeType.values()[(_displayMode.ordinal() + 1)
					% SpmControlDisplayModeType.ESpmControlDisplayModeFull.ordinal()];
			changed = UPDATE_DISPLAY_MODE;
			break;
		case ESpmControlToggleZoom:
			// Toggles only between None and Wide; any other zoom mode goes to None.
			_zoomMode = (SpmControlZoomModeType.ESpmControlZoomModeNone == _zoomMode) ?
					SpmControlZoomModeType.ESpmControlZoomModeWide : SpmControlZoomModeType.ESpmControlZoomModeNone;
			changed = UPDATE_ZOOM_MODE;
			break;
		case ESpmControlToggleStreamDrop:
			_streamDrop = !_streamDrop;
			changed = UPDATE_STREAM_DROP;
			break;
		case ESpmControlToggleACR:
			_acrEnabled = !_acrEnabled;
			changed = UPDATE_ACR;
			break;
		default:
			// Reached only for ordinals 0 to 4, which name the same quality in both enums.
			changed = setQuality(SpmControlVideoQuality.values()[aUpdateParams], aCapability);
			break;
		}
		return changed;
	}

	/**
	 * Sets the quality and returns the bits of the settings it changed.
	 */
	private int setQuality(SpmControlVideoQuality aQuality, SpmSlingBoxCapability aCapability)
	{
		// Takes a snapshot before applyQuality so each field can be compared afterwards.
		SpmControlStreamModeType streamMode = _streamMode;
		int lanResolution = _lanResolution;
		int wanResolution = _wanResolution;
		int videoBitrate = _videoBitrate;
		boolean audioOnly = _audioOnly;
		boolean tryAuto = _tryAutoResolution;
		boolean qualityChanged = (aQuality != _videoQuality);

		_videoQuality = aQuality;
		applyQuality(aCapability);

		// For example, HQ to SQ on an HLS box gives 0x0001|0x0002|0x0004|0x0080|0x1000 = 0x1087.
		// Without HLS, both qualities use TCP, giving 0x1086.
		int changed = 0;
		if (streamMode != _streamMode)
		{
			changed |= UPDATE_STREAM_MODE;
		}
		if (lanResolution != _lanResolution)
		{
			changed |= UPDATE_LAN_RESOLUTION;
		}
		if (wanResolution != _wanResolution)
		{
			changed |= UPDATE_WAN_RESOLUTION;
		}
		if (videoBitrate != _videoBitrate)
		{
			changed |= UPDATE_BITRATE;
		}
		if (audioOnly != _audioOnly)
		{
			changed |= UPDATE_AUDIO_ONLY;
		}
		// Reported only when auto resolution turns on, not when it turns off.
		if ((tryAuto != _tryAutoResolution) && _tryAutoResolution)
		{
			changed |= UPDATE_AUTO_RESOLUTION;
		}
		// A move to audio-only reports UPDATE_AUDIO_ONLY but not UPDATE_QUALITY.
		if (qualityChanged && (SpmControlVideoQuality.ESpmControlAudioOnly != aQuality))
		{
			changed |= UPDATE_QUALITY;
		}
		return changed;
	}

	/**
	 * Derives stream mode, resolutions and bitrate from the quality. Audio-only keeps the video
	 * settings it had, so leaving it restores them.
	 */
	protected void applyQuality(SpmSlingBoxCapability aCapability)
	{
		// A null capability counts as no HLS and no auto resolution.
		boolean hlsSupported = (null != aCapability) && aCapability.isHLSSupported();

		_audioOnly = (SpmControlVideoQuality.ESpmControlAudioOnly == _videoQuality);
		// Set for every quality, including audio-only.
		_audioBitrate = AUDIO_BITRATE;
		if (_audioOnly)
		{
			// The video fields keep their last values. For example, going HQ to audio-only reports
			// 0x0400, and going back to HQ reports 0x1400 with no resolution or bitrate bits.
			return;
		}

		if (SpmControlVideoQuality.ESpmControlVideoQualityStandard == _videoQuality)
		{
			_streamMode = SpmControlStreamModeType.ESpmControlStreamModeTCP;
			_lanResolution = SpmControlConstants.SE_SBIL_VIDEO_320x240;
			_wanResolution = SpmControlConstants.SE_SBIL_VIDEO_320x240;
			_videoBitrate = SQ_VIDEO_BITRATE;
			_tryAutoResolution = false;
		}
		else
		{
			_streamMode = hlsSupported ? SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP
					: SpmControlStreamModeType.ESpmControlStreamModeTCP;
			_lanResolution = SpmControlConstants.SE_SBIL_VIDEO_640x480;
			// In the base class this equals the LAN resolution; a subclass changes the WAN size by
			// overriding getWanResolutionForNetwork.
			_wanResolution = getWanResolutionForNetwork();
			_videoBitrate = HQ_VIDEO_BITRATE;
			// Auto resolution needs both the AutoResolution quality and Lebowski 3 support in HLS.
			// Auto and HQ turn it off.
			_tryAutoResolution = (SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution == _videoQuality)
					&& (null != aCapability) && aCapability.isLebowski3SupportedInHLS();
		}
	}

	/**
	 * The resolution used away from the box's network.
	 */
	protected int getWanResolutionForNetwork()
	{
		// Matches the LAN resolution; subclasses override this for a size that depends on the
		// network.
		return SpmControlConstants.SE_SBIL_VIDEO_640x480;
	}
}
