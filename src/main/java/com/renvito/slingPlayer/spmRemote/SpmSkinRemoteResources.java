package com.renvito.slingPlayer.spmRemote;

/**
 * Application resources the skin remote uses: the popup shown over a tapped button and the
 * labels of the volume buttons.
 */
public class SpmSkinRemoteResources
{
	/**
	 * Android resource ids. 0, the default, is never a valid id, so an unset resource stays 0.
	 */
	private int _buttonPopupDrawable = 0;
	private int _volumeDownString = 0;
	private int _volumeUpString = 0;
	private int _volumeMuteString = 0;

	public void setButtonPopupDrawable(int aDrawableId)
	{
		_buttonPopupDrawable = aDrawableId;
	}

	public void setVoulmeDownString(int aStringId)
	{
		_volumeDownString = aStringId;
	}

	public void setVoulmeUpString(int aStringId)
	{
		_volumeUpString = aStringId;
	}

	public void setVoulmeMuteString(int aStringId)
	{
		_volumeMuteString = aStringId;
	}
}
