// Stand-in for the Android License Verification Library (com.android.vending.licensing, outside
// code no registry serves): AESObfuscator. The stand-in policy stores nothing, so nothing is
// obfuscated.
package com.android.vending.licensing;

public class AESObfuscator
{
	public AESObfuscator(byte[] salt, String applicationId, String deviceId)
	{
	}
}
