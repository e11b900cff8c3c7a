package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (play-services-ads, served by no registry here): what an ad
 * reports.
 */
public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(int aErrorCode)
	{
	}

	public void onAdOpened()
	{
	}

	public void onAdClosed()
	{
	}

	public void onAdLeftApplication()
	{
	}
}
