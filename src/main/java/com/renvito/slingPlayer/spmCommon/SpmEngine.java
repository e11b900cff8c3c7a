package com.renvito.slingPlayer.spmCommon;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEAsyncEvents;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEBitRateVariationState;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEOpCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerModuleType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerStatus;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Base of the engine bridges (SAC, streaming, remote). They all drive one native engine, so the
 * listeners and the user count are shared. The native engine reports through OnEngineEvent; the
 * initialize completion goes to the listeners given to engineInitialize, every other event to the
 * listener registered for its module.
 */
public class SpmEngine
{
	public enum eOperationStatus
	{
		eNone,
		eInProgress,
		eCompleted
	}

	private static final String _TAG = "SpmEngine";
	/**
	 * Static, so every bridge shares one listener per module, and registering again for a module
	 * replaces the earlier listener. This map is also the lock for _initializeListeners and
	 * _engineUsers.
	 */
	private static final EnumMap<eSESlingPlayerModuleType, SpmEventListener> _listeners = new EnumMap<eSESlingPlayerModuleType, SpmEventListener>(eSESlingPlayerModuleType.class);
	private static final ArrayList<SpmEventListener> _initializeListeners = new ArrayList<SpmEventListener>();
	/**
	 * Counts the instances that initialized and have not yet uninitialized. The per-instance
	 * _initialized keeps one instance from counting twice.
	 */
	private static int _engineUsers = 0;
	private boolean _initialized = false;

	private static native int JNIInitialize(String aDeviceId, String aProductCode, String aProductVersion);
	private static native void JNIUninitialize();
	private static native int JNIGetEngineState();
	private static native String JNIGetConfigParam(String a_szSetName, String a_szResName, String a_szResType, String[] a_szResourceLevel);

	/**
	 * Starts the native engine (once for all bridges) and returns its state; eInProgress means the
	 * initialize completion reaches aInitializeListener later.
	 */
	public eOperationStatus engineInitialize(Context aAppContext, String aDeviceId, String aProductCode, String aProductVersion, SpmEventListener aInitializeListener)
	{
		// Passes the application context, not aAppContext itself.
		SpmOsalHandler.Initialize(aAppContext.getApplicationContext());
		synchronized (_listeners)
		{
			if (!_initialized)
			{
				_initialized = true;
				_engineUsers++;
			}
			if (aInitializeListener != null && !_initializeListeners.contains(aInitializeListener))
			{
				_initializeListeners.add(aInitializeListener);
			}
		}
		// Runs outside the lock on every call, even when the engine is already up; getEngineState
		// then tells whether the completion is still pending.
		JNIInitialize(aDeviceId, aProductCode, aProductVersion);
		eOperationStatus status = getEngineState();
		// The caller already has the result from the return value. Its listener leaves the waiting
		// list, so a later initialize completion does not reach it.
		if (eOperationStatus.eCompleted == status)
		{
			synchronized (_listeners)
			{
				_initializeListeners.remove(aInitializeListener);
			}
		}
		SpmLogger.LOGString(_TAG, "engineInitialize status " + status);
		return status;
	}

	/**
	 * The native engine stops when the last bridge that initialized it is uninitialized.
	 */
	public void engineUninitialize()
	{
		boolean last = false;
		synchronized (_listeners)
		{
			// An instance that never initialized, or already uninitialized, changes nothing, so a
			// second call is harmless.
			if (_initialized)
			{
				_initialized = false;
				_engineUsers--;
				last = (0 == _engineUsers);
			}
			// Only the last user clears the waiting listeners and stops the engine. Module
			// listeners in _listeners stay registered.
			if (last)
			{
				_initializeListeners.clear();
			}
		}
		if (last)
		{
			JNIUninitialize();
		}
	}

	public eOperationStatus getEngineState()
	{
		int state = JNIGetEngineState();
		eOperationStatus[] values = eOperationStatus.values();
		// The native state is an ordinal: 0 eNone, 1 eInProgress, 2 eCompleted. Anything out of
		// range maps to eNone.
		return (state >= 0 && state < values.length) ? values[state] : eOperationStatus.eNone;
	}

	public void RegisterListener(SpmEventListener aListener, eSESlingPlayerModuleType aModuleType)
	{
		synchronized (_listeners)
		{
			// EnumMap rejects a null aModuleType with NullPointerException.
			_listeners.put(aModuleType, aListener);
		}
	}

	public void UnRegisterListener(eSESlingPlayerModuleType aModuleType)
	{
		synchronized (_listeners)
		{
			_listeners.remove(aModuleType);
		}
	}

	public String GetConfigParam(String a_szSetName, String a_szResName, String a_szResType)
	{
		// A null resource level is passed to the native side.
		return JNIGetConfigParam(a_szSetName, a_szResName, a_szResType, null);
	}

	public String GetConfigParam(String a_szSetName, String a_szResName, String a_szResType, String[] a_szResourceLevel)
	{
		return JNIGetConfigParam(a_szSetName, a_szResName, a_szResType, a_szResourceLevel);
	}

	/**
	 * Events of the Java HLS player join the streaming module's events.
	 */
	public void OnHLSEvent(SpmEvent aEvent)
	{
		// Routed like native streaming events, and dropped when no streaming listener is
		// registered.
		deliverEvent(eSESlingPlayerModuleType.E_SE_Streaming, aEvent);
	}

	/**
	 * Called by the native engine. aModuleType and aEventType are ordinals; aCode is the status,
	 * op, async, bit rate state or refresh mode code of the event, aErrorCode its error code.
	 */
	public static void OnEngineEvent(int aModuleType, int aEventType, long aCode, long aErrorCode)
	{
		SpmEvent evnt = new SpmEvent();
		// aEventType and aModuleType must be valid ordinals; any other value throws
		// ArrayIndexOutOfBoundsException here.
		eSESlingPlayerEventType type = eSESlingPlayerEventType.values()[aEventType];
		evnt.SetEventType(type);
		// The raw error code is stored for every event type, not only for E_SE_Error.
		evnt.SetOpErrorCode(aErrorCode);
		switch (type)
		{
			case E_SE_StatusChange:
				// Matched by value, not ordinal; a code with no match leaves the status null.
				for (eSESlingPlayerStatus status : eSESlingPlayerStatus.values())
				{
					if (status.GetPlayerStatus() == aCode)
					{
						evnt.SetPlayerStatusCode(status);
					}
				}
				break;
			case E_SE_OperationComplete:
				for (eSEOpCode op : eSEOpCode.values())
				{
					if (op.GetOpcode() == aCode)
					{
						evnt.SetOperationStatusCode(op);
					}
				}
				break;
			case E_SE_Error:
				// The error is looked up from aErrorCode, not aCode; an unknown code leaves
				// GetErrorCode null while GetOpErrorCode still holds the raw value.
				for (eSEErrorCode err : eSEErrorCode.values())
				{
					if (err.GetErrorCode() == aErrorCode)
					{
						evnt.SetSBErrorCode(err);
					}
				}
				break;
			case E_SE_Async:
				for (eSEAsyncEvents async : eSEAsyncEvents.values())
				{
					if (async.GetOpcode() == aCode)
					{
						evnt.SetAsyncCode(async);
					}
				}
				break;
			case E_SE_BitRateVariation:
				// Here aCode is used directly as an ordinal: 0 is EStateGood, 1 is EStateBad, and
				// anything else throws.
				evnt.setBitRateVariationState(eSEBitRateVariationState.values()[(int) aCode]);
				break;
			case E_SE_Refresh:
				evnt.setRefreshModeType((int) aCode);
				break;
			default:
				break;
		}
		deliverEvent(eSESlingPlayerModuleType.values()[aModuleType], evnt);
	}

	/**
	 * Hands one event to its listener: an initialize completion to every listener waiting on
	 * engineInitialize, any other event to the listener of aModuleType (dropped when none).
	 */
	public static void deliverEvent(eSESlingPlayerModuleType aModuleType, SpmEvent aEvent)
	{
		// Targets are gathered under the lock and called after it is released, so a slow handler
		// never blocks registration or other deliveries.
		ArrayList<SpmEventListener> targets = new ArrayList<SpmEventListener>();
		synchronized (_listeners)
		{
			// An initialize completion is op code 17 (E_SE_Op_Player_Initialize).
			if (eSESlingPlayerEventType.E_SE_OperationComplete == aEvent.GetEventType()
					&& eSEOpCode.E_SE_Op_Player_Initialize == aEvent.GetOperationStatusCode())
			{
				// Goes to every waiting caller once and empties the list, whatever aModuleType is;
				// the module listener does not get it.
				targets.addAll(_initializeListeners);
				_initializeListeners.clear();
			}
			else if (_listeners.get(aModuleType) != null)
			{
				targets.add(_listeners.get(aModuleType));
			}
		}
		for (SpmEventListener listener : targets)
		{
			listener.handleSPEKEvent(aEvent);
		}
	}
}
