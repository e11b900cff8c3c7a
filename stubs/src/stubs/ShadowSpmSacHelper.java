package stubs;

import android.util.Base64;

import com.renvito.slingPlayer.spmSac.SpmSacHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native string coding behind SpmSacHelper: encodes the setup password as Base64
 * of its UTF-8 bytes; decodes nothing (the hidden keys stay hidden, decodeString gives null).
 */
@Implements(value = SpmSacHelper.class, isInAndroidSdk = false)
public class ShadowSpmSacHelper
{
	@Implementation
	protected static String JNIEncodeString(String aString)
	{
		return (aString != null) ? Base64.encodeToString(aString.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP) : null;
	}

	@Implementation
	protected static String JNIDecodeString(String aString)
	{
		return null;
	}
}
