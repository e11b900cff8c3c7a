package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Mobile Ads: an ad request.
 */
public class AdRequest
{
	public static final int ERROR_CODE_NO_FILL = 3;

	/**
	 * Unlike Google Mobile Ads, test devices here change nothing.
	 */
	final List<String> _testDevices;

	AdRequest(List<String> aTestDevices)
	{
		_testDevices = aTestDevices;
	}

	public static class Builder
	{
		private final List<String> _testDevices = new ArrayList<String>();

		public Builder addTestDevice(String aDeviceId)
		{
			_testDevices.add(aDeviceId);
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest(_testDevices);
		}
	}
}
