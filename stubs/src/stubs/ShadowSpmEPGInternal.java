package stubs;

import com.renvito.slingPlayer.spmEPG.SpmEPGInternal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the guide's link to the native listings service (the natives of SpmEPGInternal):
 * connecting registers the SpmEPGInternal that ShadowSpmEPGQuery reports query data to.
 */
@Implements(value = SpmEPGInternal.class, isInAndroidSdk = false)
public class ShadowSpmEPGInternal
{
	@RealObject
	private SpmEPGInternal realInternal;

	@Implementation
	protected int JNIInitializeEPG(String aProductName, String aProductVersion)
	{
		ShadowSpmEPGQuery.listener = realInternal;
		return 0;
	}

	@Implementation
	protected void JNIUnInitializeEPG()
	{
		if (ShadowSpmEPGQuery.listener == realInternal)
		{
			ShadowSpmEPGQuery.listener = null;
		}
	}
}
