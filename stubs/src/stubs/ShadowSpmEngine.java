package stubs;

import android.os.Handler;
import android.os.Looper;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEOpCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerModuleType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native engine core behind SpmEngine (libspsdk): engine start and state, config
 * parameters from the data file's "config" section, and the event path. Events go out on the main
 * looper, one after the other in the order posted, as the engine's own callbacks would; other
 * shadows send theirs through postEvent / postOperationComplete.
 */
@Implements(value = SpmEngine.class, isInAndroidSdk = false)
public class ShadowSpmEngine
{
	private static SpmEngine.eOperationStatus state = SpmEngine.eOperationStatus.eNone;
	private static Handler handler = null;
	private static boolean startLater = false;
	/** Set by the run's first start, which fetches the config (the engine keeps it for later starts). */
	private static boolean configFetched = false;

	@Resetter
	public static void reset()
	{
		startLater = false;
		configFetched = false;
	}

	private static Handler handler()
	{
		if (handler == null || handler.getLooper() != Looper.getMainLooper())
		{
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/** Engine state as a test sees it. */
	public static SpmEngine.eOperationStatus getState()
	{
		return state;
	}

	/** Posts an event built from codes, as the engine reports it (see SpmEngine.OnEngineEvent). */
	public static void postEvent(eSESlingPlayerModuleType aModule, eSESlingPlayerEventType aType, long aCode, long aErrorCode)
	{
		handler().post(() -> SpmEngine.OnEngineEvent(aModule.ordinal(), aType.ordinal(), aCode, aErrorCode));
	}

	/** Posts a ready-made event (for events carrying info objects). */
	public static void postEvent(eSESlingPlayerModuleType aModule, SpmEvent aEvent)
	{
		handler().post(() -> SpmEngine.deliverEvent(aModule, aEvent));
	}

	/** Posts an operation completion of aModule. */
	public static void postOperationComplete(eSESlingPlayerModuleType aModule, eSEOpCode aOpCode, long aErrorCode)
	{
		postEvent(aModule, eSESlingPlayerEventType.E_SE_OperationComplete, aOpCode.GetOpcode(), aErrorCode);
	}

	/**
	 * The next start completes later, as an event, as the native engine's does when it fetches its
	 * config (a later start: the app then checks the internet at the address an earlier start stored).
	 */
	public static void completeNextStartLater()
	{
		startLater = true;
	}

	/**
	 * The run's first start (and a start after completeNextStartLater) fetches the config: it
	 * answers "in progress" and the init completion follows on the main looper, so the app takes
	 * its init-complete path. Later starts have the config and complete at once, so
	 * engineInitialize answers "completed" and the SAC layer reports its init without an event.
	 */
	@Implementation
	protected static int JNIInitialize(String aDeviceId, String aProductCode, String aProductVersion)
	{
		if ((startLater || !configFetched) && SpmEngine.eOperationStatus.eCompleted != state)
		{
			startLater = false;
			configFetched = true;
			state = SpmEngine.eOperationStatus.eInProgress;
			handler().post(() -> state = SpmEngine.eOperationStatus.eCompleted);
			postOperationComplete(eSESlingPlayerModuleType.E_SE_SAC, eSEOpCode.E_SE_Op_Player_Initialize, 0);
			return 0;
		}
		state = SpmEngine.eOperationStatus.eCompleted;
		return 0;
	}

	/** Stops the engine and forgets the sign-in and everything the stand-in kept. */
	@Implementation
	protected static void JNIUninitialize()
	{
		state = SpmEngine.eOperationStatus.eNone;
		handler().removeCallbacksAndMessages(null);
		ShadowSpmSacEngine.reset();
	}

	@Implementation
	protected static int JNIGetEngineState()
	{
		return state.ordinal();
	}

	@Implementation
	protected static String JNIGetConfigParam(String a_szSetName, String a_szResName, String a_szResType, String[] a_szResourceLevel)
	{
		return StandInData.config(a_szSetName, a_szResName, a_szResType);
	}
}
