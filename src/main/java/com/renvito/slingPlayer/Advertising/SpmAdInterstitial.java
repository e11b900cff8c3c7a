/*
 * Wraps an AdMob interstitial behind ISpmAdInterface and turns its listener callbacks into
 * ISpmAdCallback calls. A caller gets the shared instance, calls loadAdvertising, waits for
 * onAdLoadComplete(true), then calls showAd; opened, closed and left-application events follow
 * through onAdEvent. The instance is its own AdListener, so the SDK reports straight into the
 * overridden methods, which forward only while a callback is set. unInitialize detaches the
 * listener and the callback, and clearAdInstance drops the shared instance so the next getter call
 * builds a fresh one.
 */
package com.renvito.slingPlayer.Advertising;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * <code>SpmAdInterstitial</code> wraps a full screen interstitial ad shown before the stream. It is
 * a singleton like SpmPreRollVideoAd; the streaming screen clears it after use.
 */
public class SpmAdInterstitial extends AdListener implements ISpmAdInterface
{
	private static final String _TAG = "SpmAdInterstitial";

	private static SpmAdInterstitial _interstitialAdInstance = null;

	private InterstitialAd _interstitialAd = null;

	private ISpmAdCallback _adCallback = null;

	private SpmAdInterstitial()
	{
	}

	public static SpmAdInterstitial getInterstitialAdInstance()
	{
		if(_interstitialAdInstance == null)
			_interstitialAdInstance = new SpmAdInterstitial();
		return _interstitialAdInstance;
	}

	/**
	 * Only drops the reference; it does not call unInitialize, so release the ad first if it was
	 * loaded.
	 */
	public static void clearAdInstance()
	{
		_interstitialAdInstance = null;
	}

	/**
	 * Requests an interstitial for the ad unit; a_DeviceId marks the phone as a test device. The
	 * view object is not used: the interstitial covers the whole screen.
	 */
	public void loadAdvertising(Context aContext, String a_AdId, String a_DeviceId, Object a_ViewObject, ISpmAdCallback adCallback)
	{
		SpmLogger.LOGString(_TAG, "loadAdvertising: a_AdId = " + a_AdId + "  a_DeviceId = " + a_DeviceId);
		_adCallback = adCallback;
		_interstitialAd = new InterstitialAd(aContext);
		_interstitialAd.setAdUnitId(a_AdId);
		// Registering this object routes the SDK's load and display events to the overrides below.
		_interstitialAd.setAdListener(this);
		AdRequest.Builder builder = new AdRequest.Builder();
		if(a_DeviceId != null)
		{
			builder.addTestDevice(a_DeviceId);
		}
		_interstitialAd.loadAd(builder.build());
	}

	public void showAd()
	{
		// Calling before onAdLoaded, or after unInitialize, does nothing and reports nothing.
		if((_interstitialAd != null) && _interstitialAd.isLoaded())
		{
			_interstitialAd.show();
		}
	}

	public void unInitialize()
	{
		SpmLogger.LOGString(_TAG, "unInitialize: interstitial released");
		if(_interstitialAd != null)
		{
			// Detaching the listener keeps late SDK events from reaching this object.
			_interstitialAd.setAdListener(null);
			_interstitialAd = null;
		}
		_adCallback = null;
	}

	public AdType getAdType()
	{
		return AdType.interstitial;
	}

	@Override
	public void onAdLoaded()
	{
		SpmLogger.LOGString(_TAG, "onAdLoaded");
		if(_adCallback != null)
		{
			_adCallback.onAdLoadComplete(true);
		}
	}

	@Override
	public void onAdFailedToLoad(int aErrorCode)
	{
		SpmLogger.LOGString(_TAG, "onAdFailedToLoad: errorCode = " + aErrorCode);
		if(_adCallback != null)
		{
			_adCallback.onAdLoadComplete(false);
		}
	}

	@Override
	public void onAdOpened()
	{
		if(_adCallback != null)
		{
			_adCallback.onAdEvent(AdEventType.eAdHasOpened);
		}
	}

	@Override
	public void onAdClosed()
	{
		if(_adCallback != null)
		{
			_adCallback.onAdEvent(AdEventType.eAdClosed);
		}
	}

	@Override
	public void onAdLeftApplication()
	{
		if(_adCallback != null)
		{
			_adCallback.onAdEvent(AdEventType.eAdLeftApplication);
		}
	}
}
