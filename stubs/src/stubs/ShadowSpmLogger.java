/*
 * Each JNILOGx forwards to Log.x with the same tag and message.
 */
package stubs;

import android.util.Log;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native logger behind SpmLogger: writes to android.util.Log (Robolectric's
 * ShadowLog).
 */
@Implements(value = SpmLogger.class, isInAndroidSdk = false)
public class ShadowSpmLogger
{
	@Implementation
	protected static void JNILOGD(String tag, String log)
	{
		Log.d(tag, log);
	}

	@Implementation
	protected static void JNILOGE(String tag, String log)
	{
		Log.e(tag, log);
	}

	@Implementation
	protected static void JNILOGV(String tag, String log)
	{
		Log.v(tag, log);
	}

	@Implementation
	protected static void JNILOGI(String tag, String log)
	{
		Log.i(tag, log);
	}

	@Implementation
	protected static void JNILOGW(String tag, String log)
	{
		Log.w(tag, log);
	}
}
