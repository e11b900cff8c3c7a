// Stand-in for the licence policy of the Android License Verification Library
// (com.android.vending.licensing, outside code no registry serves). As in the library, the last
// response starts as RETRY until a check is made; access is allowed only after LICENSED, which
// the stand-in server never sends.
package com.android.vending.licensing;

import android.content.Context;

public class CustomServerManagedPolicy implements Policy
{
	private LicenseResponse mLastResponse = LicenseResponse.RETRY;

	public CustomServerManagedPolicy(Context context, AESObfuscator obfuscator)
	{
	}

	public void processServerResponse(LicenseResponse response)
	{
		mLastResponse = response;
	}

	public boolean allowAccess()
	{
		return LicenseResponse.LICENSED == mLastResponse;
	}

	public LicenseResponse getLastResponse()
	{
		return mLastResponse;
	}

	/** The stand-in server never reports the key as an old one. */
	public boolean isOldKey()
	{
		return false;
	}
}
