package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA ads SDK: the ads of a request are ready.
 */
public class AdsManagerLoadedEvent
{
	private final AdsManager _manager;

	AdsManagerLoadedEvent(AdsManager aManager)
	{
		_manager = aManager;
	}

	public AdsManager getAdsManager()
	{
		return _manager;
	}
}
