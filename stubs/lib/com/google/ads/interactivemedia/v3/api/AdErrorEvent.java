package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA ads SDK: an ad error.
 */
public class AdErrorEvent
{
	public interface AdErrorListener
	{
		public void onAdError(AdErrorEvent adErrorEvent);
	}

	private final AdError _error;

	AdErrorEvent(AdError aError)
	{
		_error = aError;
	}

	public AdError getError()
	{
		return _error;
	}
}
