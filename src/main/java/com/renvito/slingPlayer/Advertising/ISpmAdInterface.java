package com.renvito.slingPlayer.Advertising;

import android.content.Context;

/**
 * An ad shown before the stream (interstitial or pre-roll video).
 */
public interface ISpmAdInterface
{
	/**
	 * The config's ad type is the ordinal: 0 pre-roll video, 1 interstitial.
	 */
	public enum AdType
	{
		pre_roll_Video,
		interstitial,
		none
	}

	public enum AdEventType
	{
		eAdHasOpened,
		eAdClosed,
		eAdLeftApplication,
		eAdSkipped
	}

	/**
	 * The load result arrives later through adCallback, not as a return value.
	 */
	public void loadAdvertising(Context aContext, String a_AdId, String a_DeviceId, Object a_ViewObject, ISpmAdCallback adCallback);

	public void showAd();

	/**
	 * Drops the callback, so later SDK events reach no screen.
	 */
	public void unInitialize();

	public AdType getAdType();
}
