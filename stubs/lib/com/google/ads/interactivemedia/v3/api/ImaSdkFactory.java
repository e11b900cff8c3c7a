package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3, served by no registry here).
 * The ad service is the "ads" section of the stand-in's data file (stubs/data/standin.json or
 * system property standin.data): a unit of kind "video" whose "unit" is the ad tag.
 */
public class ImaSdkFactory
{
	private static final ImaSdkFactory _instance = new ImaSdkFactory();

	public static ImaSdkFactory getInstance()
	{
		return _instance;
	}

	public AdsLoader createAdsLoader(Context aContext)
	{
		return new AdsLoader();
	}

	public AdDisplayContainer createAdDisplayContainer()
	{
		return new AdDisplayContainer();
	}

	public AdsRequest createAdsRequest()
	{
		return new AdsRequest();
	}
}
