package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/**
 * Stand-in for the IMA ads SDK: a request for the ads of an ad tag.
 */
public class AdsRequest
{
	String _adTagUrl;
	AdDisplayContainer _container;
	ContentProgressProvider _progressProvider;

	public void setAdTagUrl(String aAdTagUrl)
	{
		_adTagUrl = aAdTagUrl;
	}

	public void setAdDisplayContainer(AdDisplayContainer aContainer)
	{
		_container = aContainer;
	}

	public void setContentProgressProvider(ContentProgressProvider aProvider)
	{
		_progressProvider = aProvider;
	}
}
