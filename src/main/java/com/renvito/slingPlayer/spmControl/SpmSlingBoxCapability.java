/*
 * A set of capability flags. Each flag starts false, so a feature counts as unsupported until a
 * setter reports it. Setters store what they are given and never derive one flag from another.
 */
package com.renvito.slingPlayer.spmControl;

/**
 * What the connected box, this device and the current input allow together: HLS, audio-only,
 * dynamic resolution and audio-only switches within HLS, thumbnails and seeking.
 */
public class SpmSlingBoxCapability
{
	private boolean _HLSSupported = false;
	private boolean _audioOnlySupported = false;
	private boolean _sunshineSupported = false;
	/**
	 * The flags tied to HLS (this one and _dynamicAudioOnlyInHLSSupported) are set independently
	 * of _HLSSupported. No setter enforces the link, so a reader should also check isHLSSupported
	 * before relying on them.
	 */
	private boolean _lebowski3SupportedInHLS = false;
	private boolean _thumbnailFetchSupported = false;
	/**
	 * Independent of _audioOnlySupported. The two flags are kept separate and stored as given.
	 */
	private boolean _dynamicResolutionSupported = false;
	private boolean _dynamicAudioOnlyInHLSSupported = false;
	private boolean _seemlessPlayPause = false;
	private boolean _accurateSeekSupported = false;

	public boolean isHLSSupported()
	{
		return _HLSSupported;
	}

	public void setHLSSupported(boolean aHLSSupported)
	{
		_HLSSupported = aHLSSupported;
	}

	public boolean isAudioOnlySupported()
	{
		return _audioOnlySupported;
	}

	public void setAudioOnlySupported(boolean aAudioOnlySupported)
	{
		_audioOnlySupported = aAudioOnlySupported;
	}

	public void setSunshineSupported(boolean aSunshineSupported)
	{
		_sunshineSupported = aSunshineSupported;
	}

	public boolean isLebowski3SupportedInHLS()
	{
		return _lebowski3SupportedInHLS;
	}

	public void setLebowski3SupportedInHLS(boolean aLebowski3SupportedInHLS)
	{
		_lebowski3SupportedInHLS = aLebowski3SupportedInHLS;
	}

	public void setThumbnailFetchSupported(boolean aThumbnailFetchSupported)
	{
		_thumbnailFetchSupported = aThumbnailFetchSupported;
	}

	public boolean isDynamicResolutionSupported()
	{
		return _dynamicResolutionSupported;
	}

	public void setDynamicResolutionSupported(boolean aDynamicResolutionSupported)
	{
		_dynamicResolutionSupported = aDynamicResolutionSupported;
	}

	public boolean isDynamicAudioOnlyInHLSSupported()
	{
		return _dynamicAudioOnlyInHLSSupported;
	}

	public void setDynamicAudioOnlyInHLSSupported(boolean aDynamicAudioOnlyInHLSSupported)
	{
		_dynamicAudioOnlyInHLSSupported = aDynamicAudioOnlyInHLSSupported;
	}

	public void setSeemlessPlayPause(boolean aSeemlessPlayPause)
	{
		_seemlessPlayPause = aSeemlessPlayPause;
	}

	public void setAccurateSeekSupported(boolean aAccurateSeekSupported)
	{
		_accurateSeekSupported = aAccurateSeekSupported;
	}
}
