/*
 * Drives the box's remote control: initialize gets the shared SpmRemoteEngine and starts it with
 * the phone's device ID, loadRemote reads the command list and may add a hidden skin image to a
 * parent view, and the send and channel methods forward to the engine. The init result reaches the
 * delegate as ERemoteOpInit, either at once when engineInitialize returns eCompleted or later
 * through handleSPEKEvent. Before initialize or after unInitialize there is no engine, so the send
 * and channel methods return KSE_SDK_OPERATION_FAILURE and loadRemote does nothing; getRemoteList
 * returns 0 until loadRemote has run.
 */
package com.renvito.slingPlayer.spmRemote;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants.EChannelChangeType;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants.ERemoteSubType;
import com.renvito.slingPlayer.spmRemote.SpmRemoteDelegate.SpmRemoteErrorCode;
import com.renvito.slingPlayer.spmRemote.SpmRemoteDelegate.SpmRemoteOpCode;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteCommandList;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteCommandList.teRemoteCommandType;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteConstantsInternal.teChannelChangeCmds;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteEngine;
import com.renvito.slingPlayer.spmRemote.ui.skin.SBAssetInfo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The remote control of the connected box: the box's IR commands sorted per remote type, keys and
 * channel changes sent through SpmRemoteEngine, and the skin remote when the box's remote has a
 * skin layout.
 */
public class SpmRemote implements SpmEventListener
{
	private static final String _TAG = "SpmRemote";
	/**
	 * Device ID given to the engine when TelephonyManager returns none.
	 */
	private static final String DEFAULT_DEVICE_ID = "default";

	private SpmRemoteInitParams _remoteInitParams = null;
	private SpmRemoteEngine _remoteEngine = null;
	private SpmRemoteCommandList _remoteCommandList = null;
	private ImageView _skinRemoteView = null;
	/**
	 * Set only once the skin view has been added to it, so unloadRemote removes the view only from
	 * the parent that holds it.
	 */
	private ViewGroup _skinParentView = null;

	public void initialize(SpmRemoteInitParams aRemoteInitParams)
	{
		// Stored before any callback, so a success reported below, and events arriving later, go
		// to this call's delegate.
		_remoteInitParams = aRemoteInitParams;
		// With an engine already present it is not started again: success is reported only when
		// its state is already eCompleted, and otherwise nothing is reported.
		if (_remoteEngine == null)
		{
			Context context = _remoteInitParams.getApplicationContext();
			TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = teleManager.getDeviceId();
			if (deviceID == null)
			{
				deviceID = DEFAULT_DEVICE_ID;
			}
			_remoteEngine = SpmRemoteEngine.GetPlayerEngineInstance();
			SpmEngine.eOperationStatus status = _remoteEngine.engineInitialize(context, deviceID,
					_remoteInitParams.getConfigProductName(), _remoteInitParams.getConfigProductVersion(), this);
			// For any other status nothing is reported here; handleSPEKEvent reports ERemoteOpInit
			// when the engine sends the E_SE_Op_Player_Initialize completion to this listener.
			if (SpmEngine.eOperationStatus.eCompleted == status)
			{
				notifyOperationComplete(SpmRemoteOpCode.ERemoteOpInit, SpmRemoteErrorCode.ESpmRemoteSuccess);
			}
		}
		else if (SpmEngine.eOperationStatus.eCompleted == _remoteEngine.getEngineState())
		{
			notifyOperationComplete(SpmRemoteOpCode.ERemoteOpInit, SpmRemoteErrorCode.ESpmRemoteSuccess);
		}
	}

	public void unInitialize()
	{
		// The skin view is removed from its parent before the engine is torn down.
		unloadRemote();
		if (_remoteEngine != null)
		{
			_remoteEngine.engineUninitialize();
			_remoteEngine = null;
		}
		_remoteInitParams = null;
	}

	/**
	 * Reads the box's remote commands; a parent view also gets the skin remote (hidden) when the
	 * remote has a skin layout.
	 */
	public void loadRemote(ViewGroup aParentView)
	{
		if (_remoteEngine == null)
			return;

		// Replaced on every load, and read even when no parent view is given.
		_remoteCommandList = _remoteEngine.loadRemoteCommandsList();

		// The skin is built at most once, from layout 0's background; an existing skin view is
		// kept.
		if (aParentView != null && _skinRemoteView == null && _remoteEngine.GetRemoteLayoutCount() > 0)
		{
			SBAssetInfo background = _remoteEngine.GetLayoutSkinBackGround(0);
			if (background != null)
			{
				_skinRemoteView = new ImageView(aParentView.getContext());
				_skinRemoteView.setImageBitmap(BitmapFactory.decodeFile(background.getAssetPath()));
				// Starts hidden; setVisibility(true) shows it.
				_skinRemoteView.setVisibility(View.GONE);
				aParentView.addView(_skinRemoteView);
				_skinParentView = aParentView;
			}
		}
	}

	public void unloadRemote()
	{
		if (_skinParentView != null)
		{
			_skinParentView.removeView(_skinRemoteView);
		}
		_skinParentView = null;
		_skinRemoteView = null;
		_remoteCommandList = null;
	}

	/**
	 * Reads the commands again (after a box or input change); a null parent keeps the skin remote
	 * where it is.
	 */
	public void reloadRemote(ViewGroup aParentView)
	{
		// With a null parent nothing is unloaded, so the skin view stays and loadRemote skips
		// building another; only the command list is read again.
		if (aParentView != null)
		{
			unloadRemote();
		}
		loadRemote(aParentView);
	}

	/**
	 * Shows or hides the skin remote; returns false when the box's remote has no skin.
	 */
	public boolean setVisibility(boolean aVisible)
	{
		if (_skinRemoteView == null)
			return false;

		_skinRemoteView.setVisibility(aVisible ? View.VISIBLE : View.GONE);
		return true;
	}

	/**
	 * Fills the list with the commands of one remote type, keeping the empty slots so that a
	 * command stays at its fixed index, and returns the list's size (0 when there is none).
	 */
	public int getRemoteList(ArrayList<SpmRemoteCommand> aRemoteCommandList, ERemoteSubType aRemoteSubType)
	{
		// Returns 0 and leaves the caller's list as it was when no commands are loaded.
		if (_remoteCommandList == null || aRemoteCommandList == null)
			return 0;

		teRemoteCommandType type;
		switch (aRemoteSubType)
		{
			case ERemoteSubTypeDvr:
				type = teRemoteCommandType.eRemoteTypeDvr;
				break;
			case ERemoteSubTypeDpad:
				type = teRemoteCommandType.eRemoteTypeDpad;
				break;
			case ERemoteSubTypeKeypad:
				type = teRemoteCommandType.eRemoteTypeKeypad;
				break;
			case ERemoteSubTypeMisc:
				type = teRemoteCommandType.eRemoteTypeMisc;
				break;
			// Every other sub type maps to eRemoteTypeMenu.
			default:
				type = teRemoteCommandType.eRemoteTypeMenu;
				break;
		}

		// Cleared first so the result holds only this type's commands; the engine's null slots are
		// copied too and counted, so a vector of 12 slots with 3 empty returns 12.
		aRemoteCommandList.clear();
		Vector<SpmRemoteCommand> commands = _remoteCommandList.getRemoteCommandList(type);
		if (commands != null)
		{
			aRemoteCommandList.addAll(commands);
		}
		return aRemoteCommandList.size();
	}

	public int sendRemoteCommand(SpmRemoteCommand aRemoteCommand, boolean aFlush)
	{
		if (_remoteEngine == null)
			return SpmRemoteConstants.KSE_SDK_OPERATION_FAILURE;

		return _remoteEngine.SendRemoteCommand(aRemoteCommand, aFlush);
	}

	public int sendRemoteCommandArray(SpmRemoteCommand aRemoteCommand, int aRemoteCommandCount, boolean aFlush)
	{
		if (_remoteEngine == null)
			return SpmRemoteConstants.KSE_SDK_OPERATION_FAILURE;

		return _remoteEngine.SendRemoteCommandArray(aRemoteCommand, aRemoteCommandCount, aFlush);
	}

	public int sendRemoteCode(byte aRemoteCode, boolean aFlush)
	{
		if (_remoteEngine == null)
			return SpmRemoteConstants.KSE_SDK_OPERATION_FAILURE;

		// Sends a raw IR code byte through the engine's lower-case sendRemoteCommand rather than
		// an SpmRemoteCommand.
		return _remoteEngine.sendRemoteCommand(aRemoteCode, aFlush);
	}

	public int ChangeChannel(EChannelChangeType aChannelCommand, String aChannelNumber, boolean aFlush)
	{
		if (_remoteEngine == null)
			return SpmRemoteConstants.KSE_SDK_OPERATION_FAILURE;

		teChannelChangeCmds channelCommand;
		switch (aChannelCommand)
		{
			case EChannelChangeTypeUp:
				channelCommand = teChannelChangeCmds.E_SE_Channel_Up;
				break;
			case EChannelChangeTypeDown:
				channelCommand = teChannelChangeCmds.E_SE_Channel_Down;
				break;
			case EChannelChangeTypeLast:
				channelCommand = teChannelChangeCmds.E_SE_Channel_Last;
				break;
			// Any other change type becomes an explicit change; aChannelNumber is passed for every
			// type.
			default:
				channelCommand = teChannelChangeCmds.E_SE_Explicit;
				break;
		}
		return _remoteEngine.ChangeChannel(channelCommand, aChannelNumber, aFlush);
	}

	@Override
	public void handleSPEKEvent(SpmEvent aEvent)
	{
		// Only the completion of E_SE_Op_Player_Initialize is handled; other events are ignored.
		if (aEvent != null && aEvent.GetEventType() == SpmEvent.eSESlingPlayerEventType.E_SE_OperationComplete
				&& aEvent.GetOperationStatusCode() == SpmEvent.eSEOpCode.E_SE_Op_Player_Initialize)
		{
			SpmRemoteErrorCode errorCode = SpmRemoteErrorCode.ESpmRemoteFailed;
			// Any code other than E_SE_Op_Success counts as a failure.
			if (aEvent.GetOpErrorCode() == SpmEvent.eSEErrorCode.E_SE_Op_Success.GetErrorCode())
			{
				errorCode = SpmRemoteErrorCode.ESpmRemoteSuccess;
			}
			notifyOperationComplete(SpmRemoteOpCode.ERemoteOpInit, errorCode);
		}
	}

	@Override
	public void handleSPEKError(int aCode)
	{
		SpmLogger.LOGString_Error(_TAG, "handleSPEKError: " + aCode);
		// Without a delegate, or after unInitialize cleared the params, the error is only logged.
		if (_remoteInitParams != null && _remoteInitParams.getSpmRemoteDelegate() != null)
		{
			_remoteInitParams.getSpmRemoteDelegate().OnRemoteError(SpmRemoteErrorCode.ESpmRemoteFailed);
		}
	}

	private void notifyOperationComplete(SpmRemoteOpCode aOpCode, SpmRemoteErrorCode aErrorCode)
	{
		// The delegate is read from the params at each call, so one replaced on them later is used
		// from then on.
		if (_remoteInitParams != null && _remoteInitParams.getSpmRemoteDelegate() != null)
		{
			_remoteInitParams.getSpmRemoteDelegate().OnRemoteOperationComplete(aOpCode, aErrorCode);
		}
	}
}
