// Stand-in for the Android License Verification Library (com.android.vending.licensing, outside
// code no registry serves): LicenseChecker. The Play licensing server it would ask is outside
// this code; the stand-in server always refuses: every check answers NOT_LICENSED to the policy
// and dontAllow() to the callback.
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
	private final Policy mPolicy;

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey)
	{
		mPolicy = policy;
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback)
	{
		// Answers at once, on the calling thread. The library answers later, from the licensing
		// service.
		mPolicy.processServerResponse(Policy.LicenseResponse.NOT_LICENSED);
		if(mPolicy.allowAccess())
		{
			callback.allow();
		}
		else
		{
			callback.dontAllow();
		}
	}

	public synchronized void onDestroy()
	{
	}
}
