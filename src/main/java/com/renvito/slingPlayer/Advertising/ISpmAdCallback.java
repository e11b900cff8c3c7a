package com.renvito.slingPlayer.Advertising;

import com.renvito.slingPlayer.Advertising.ISpmAdInterface.AdEventType;

/**
 * Tells the streaming screen how loading and showing an ad goes.
 */
public interface ISpmAdCallback
{
	/**
	 * aLoaded is true when the ad loaded and false when loading failed.
	 */
	public void onAdLoadComplete(boolean aLoaded);

	public void onAdEvent(AdEventType adEventType);
}
