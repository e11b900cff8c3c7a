package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA ads SDK: why an ad could not be loaded or played.
 */
public class AdError extends Exception
{
	public AdError(String aMessage)
	{
		super(aMessage);
	}
}
