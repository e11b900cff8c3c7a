// Stand-in for the Android License Verification Library (com.android.vending.licensing, outside
// code no registry serves): Policy. The licensing server it stands in for always refuses.
package com.android.vending.licensing;

public interface Policy
{
	public enum LicenseResponse
	{
		LICENSED,
		NOT_LICENSED,
		RETRY
	}

	void processServerResponse(LicenseResponse response);

	boolean allowAccess();
}
