/*
 * Receives events from the player engine through the SpmEventListener interface and turns them
 * into calls on the one SpmSacDelegate given at construction. handleSPEKEvent dispatches first on
 * event type and then, for operation-complete events, on the operation code. Each operation code
 * goes to a private handler that pairs a SAC operation code with a SAC error code. Engine error
 * codes are converted by mapErrorCode, so the delegate mostly sees SpmSacErrorCode values;
 * favourites updates are the exception and pass the raw code. Events of an unlisted type or
 * operation are dropped without any callback.
 */
package com.renvito.slingPlayer.spmSac;

import static com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacErrorCode.*;
import static com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacOpCode.*;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEOpCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacErrorCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.eSERefreshModeType;

public class SpmSacListener 
implements SpmEventListener
{
	private static final String _TAG = "SpmSacListener";
	
	/**
	 * Receives every callback from this listener; it is set once by the constructor and not
	 * reassigned here. The per-operation handlers check it for null, but the channel, favourites
	 * and refresh branches in handleSPEKEvent call it directly.
	 */
	private SpmSacDelegate _spmSacDelegate = null; 
	
	/**
	 * Package-private, so only classes in com.renvito.slingPlayer.spmSac can create a listener.
	 */
	SpmSacListener(SpmSacDelegate aSpmSacDelegate)
	{
		_spmSacDelegate = aSpmSacDelegate;
	}

	@Override
	public void handleSPEKError(int code) 
	{
		
	}

	@Override
	public void handleSPEKEvent(SpmEvent lEvent) 
	{	
		// A null event is ignored, with no logging and no callback.
		if( lEvent != null )
		{
			// Operation-complete events carry the finished operation in GetOperationStatusCode. An
			// operation code not matched in this chain produces no callback.
			if (lEvent.GetEventType() == eSESlingPlayerEventType.E_SE_OperationComplete)
			{
				if( lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_Player_Initialize )
				{
					handleInitComplete(lEvent);
				}
				else if( lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_Login )
				{
					handleLoginComplete(lEvent);
				}
				else if( lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_Logout )
				{
					handleLogoutComplete(lEvent);
				}
				else if( lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_GetBoxList )
				{
					handleBoxListComplete(lEvent);
				}
				else if( lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_GetSparcsResponse )
				{
					handleGetSparcsResponse(lEvent);
				}
				else if( lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_UpdateMemberProfile )
				{
					handleUpdateMemberProfile(lEvent);
				}
				else if( lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_RegisterSession)
				{
					handleRegisterSession(lEvent);
				}
				else if( lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_UpdateSession)
				{
					handleUpdateSession(lEvent);
				}
				else if( lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_ZeusLogout)
				{
					handleZeusLogout(lEvent);
				}
				else if( lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_InAppPurchase)
				{
					handleInAppPurchase(lEvent);
				}
			}
			else if( SpmEvent.eSESlingPlayerEventType.E_SE_GetChannels == lEvent.GetEventType())
			{
				// Channel results are reduced to two outcomes without going through mapErrorCode.
				// Only the exact success code gives ESpmSacSuccess. Any other code, including
				// specific SAC errors, gives ESpmSacFailed.
				if( lEvent.GetOpErrorCode() == SpmEvent.eSEErrorCode.E_SE_Op_Success.GetErrorCode() )
				{
					_spmSacDelegate.onGetChannels(ESpmSacSuccess);
				}
				else
				{
					_spmSacDelegate.onGetChannels(ESpmSacFailed);
				}
			}
			else if( SpmEvent.eSESlingPlayerEventType.E_SE_FavChannelsUpdate == lEvent.GetEventType())
			{
				SpmLogger.LOGString(_TAG,"SpmEvent.eSESlingPlayerEventType.E_SE_FavChannelsUpdate++" + lEvent.GetOpErrorCode());
				// The engine error code is forwarded unmapped, so for this callback the delegate
				// receives a long rather than an SpmSacErrorCode.
				_spmSacDelegate.onFavoritesUpdated(lEvent.GetOpErrorCode());
			}
			else if( SpmEvent.eSESlingPlayerEventType.E_SE_Refresh == lEvent.GetEventType())
			{
				SpmLogger.LOGString(_TAG,"SpmEvent.eSESlingPlayerEventType.E_SE_Refresh++");
				// Each branch compares the event's numeric refresh mode with one enum constant's
				// GetRefreshModeType value and passes that constant to the delegate. A mode value
				// not listed here produces no callback.
				if( lEvent.getRefreshModeType() == eSERefreshModeType.E_SE_Offline_Mode_FavListRefresh.GetRefreshModeType())
				{ 
					_spmSacDelegate.onRefreshEvent(eSERefreshModeType.E_SE_Offline_Mode_FavListRefresh);
				}
				else if( lEvent.getRefreshModeType() == eSERefreshModeType.E_SE_Offline_Mode_MasterListRefresh.GetRefreshModeType())
				{
					_spmSacDelegate.onRefreshEvent(eSERefreshModeType.E_SE_Offline_Mode_MasterListRefresh);
				}
				else if( lEvent.getRefreshModeType() == eSERefreshModeType.E_SE_Offline_Mode_BoxListRefresh.GetRefreshModeType())
				{
					_spmSacDelegate.onRefreshEvent(eSERefreshModeType.E_SE_Offline_Mode_BoxListRefresh);
				}
				else if( lEvent.getRefreshModeType() == eSERefreshModeType.E_SE_Offline_Mode_ConfigInitialize.GetRefreshModeType())
				{
					_spmSacDelegate.onRefreshEvent(eSERefreshModeType.E_SE_Offline_Mode_ConfigInitialize);
				}
				else if( lEvent.getRefreshModeType() == eSERefreshModeType.E_SE_Offline_Mode_ConfigRefresh.GetRefreshModeType())
				{
					_spmSacDelegate.onRefreshEvent(eSERefreshModeType.E_SE_Offline_Mode_ConfigRefresh);
				}
				else if( lEvent.getRefreshModeType() == eSERefreshModeType.E_SE_Offline_Mode_ConfigReInitRefresh.GetRefreshModeType())
				{
					_spmSacDelegate.onRefreshEvent(eSERefreshModeType.E_SE_Offline_Mode_ConfigReInitRefresh);
				}
				else if( lEvent.getRefreshModeType() == eSERefreshModeType.E_SE_Offline_Mode_TicketIdRefresh.GetRefreshModeType())
				{
					_spmSacDelegate.onRefreshEvent(eSERefreshModeType.E_SE_Offline_Mode_TicketIdRefresh);
				}
			}
			
		}
	}

	/**
	 * Reports ESacOpInit to the delegate. The success code is passed as ESpmSacSuccess directly,
	 * and any other code is translated by mapErrorCode. The callback is made only when
	 * SpmSacInternal.getControlInstance() returns non-null and a delegate is set, while the log
	 * line is written either way. The login and logout handlers below follow the same pattern with
	 * their own operation codes.
	 */
	private void handleInitComplete(SpmEvent lEvent) 
	{
		if( SpmEvent.eSEErrorCode.E_SE_Op_Success.GetErrorCode() == lEvent.GetOpErrorCode() )
		{
			SpmSacInternal smpControlInt = SpmSacInternal.getControlInstance();
			if( smpControlInt != null && _spmSacDelegate != null )
			{
				_spmSacDelegate.OnSacOperationComplete(ESacOpInit,ESpmSacSuccess);
			}
			SpmLogger.LOGString(_TAG,"handleSPEK_OperationCompleteInitialize = "+lEvent.GetOpErrorCode());
		}
		else
		{
			SpmSacErrorCode err = mapErrorCode(lEvent.GetOpErrorCode());
			SpmSacInternal smpControlInt = SpmSacInternal.getControlInstance();
			if( smpControlInt != null && _spmSacDelegate != null )
			{
				_spmSacDelegate.OnSacOperationComplete(ESacOpInit,err);
			}
			SpmLogger.LOGString(_TAG,"handleSPEK_OperationCompleteInitialize = "+lEvent.GetOpErrorCode());
		}
	}
	
	private void handleLoginComplete(SpmEvent lEvent) 
	{
		if( SpmEvent.eSEErrorCode.E_SE_Op_Success.GetErrorCode() == lEvent.GetOpErrorCode() )
		{
			SpmSacInternal smpControlInt = SpmSacInternal.getControlInstance();
			if( smpControlInt != null && _spmSacDelegate != null )
			{
				_spmSacDelegate.OnSacOperationComplete(ESacOpLogin,ESpmSacSuccess);
			}
			SpmLogger.LOGString(_TAG,"E_SE_Op_Login = "+lEvent.GetOpErrorCode());
		}
		else
		{
			// Failures such as an invalid account or failed authentication reach the delegate as
			// their own SpmSacErrorCode values through mapErrorCode, not as a generic failure.
			SpmSacErrorCode err = mapErrorCode(lEvent.GetOpErrorCode());
			SpmSacInternal smpControlInt = SpmSacInternal.getControlInstance();
			if( smpControlInt != null && _spmSacDelegate != null )
			{
				_spmSacDelegate.OnSacOperationComplete(ESacOpLogin,err);
			}
			SpmLogger.LOGString(_TAG,"E_SE_Op_Login = "+lEvent.GetOpErrorCode());
		}
	}
	
	private void handleLogoutComplete(SpmEvent lEvent) 
	{
		if( SpmEvent.eSEErrorCode.E_SE_Op_Success.GetErrorCode() == lEvent.GetOpErrorCode() )
		{
			SpmSacInternal smpControlInt = SpmSacInternal.getControlInstance();
			if( smpControlInt != null && _spmSacDelegate != null )
			{
				_spmSacDelegate.OnSacOperationComplete(ESacOpLogout,ESpmSacSuccess);
			}
			SpmLogger.LOGString(_TAG,"E_SE_Op_Logout = "+lEvent.GetOpErrorCode());
		}
		else
		{
			SpmSacErrorCode err = mapErrorCode(lEvent.GetOpErrorCode());
			SpmSacInternal smpControlInt = SpmSacInternal.getControlInstance();
			if( smpControlInt != null && _spmSacDelegate != null )
			{
				_spmSacDelegate.OnSacOperationComplete(ESacOpLogout,err);
			}
			SpmLogger.LOGString(_TAG,"E_SE_Op_Logout = "+lEvent.GetOpErrorCode());
		}
	}
	
	/**
	 * Here the op error code chooses the list source rather than only the outcome. A code of 0
	 * reports ESacOpGetSACBoxList with success, and a code of 1 reports ESacOpGetLANBoxList with
	 * success, as the log lines state.
	 */
	private void handleBoxListComplete(SpmEvent lEvent) 
	{
		if( 0 == lEvent.GetOpErrorCode() )
		{
			SpmLogger.LOGString(_TAG," opErrCode is 0, get SAC box list");
			SpmSacInternal smpControlInt = SpmSacInternal.getControlInstance();
			if( smpControlInt != null && _spmSacDelegate != null )
			{
				_spmSacDelegate.OnSacOperationComplete(ESacOpGetSACBoxList,ESpmSacSuccess);
			}
		}
		else if( 1 == lEvent.GetOpErrorCode() )
		{
			SpmLogger.LOGString(_TAG," opErrCode is 1, get LAN box list");
			SpmSacInternal smpControlInt = SpmSacInternal.getControlInstance();
			if( smpControlInt != null && _spmSacDelegate != null )
			{
				_spmSacDelegate.OnSacOperationComplete(ESacOpGetLANBoxList,ESpmSacSuccess);
			}
		}
		else
		{
			// Every other code is mapped and reported under ESacOpGetSACBoxList, never under the
			// LAN operation. A code that mapErrorCode does not match therefore arrives as
			// ESacOpGetSACBoxList with ESpmSacSuccess.
			SpmSacErrorCode err = mapErrorCode(lEvent.GetOpErrorCode());
			SpmSacInternal smpControlInt = SpmSacInternal.getControlInstance();
			if( smpControlInt != null && _spmSacDelegate != null )
			{
				_spmSacDelegate.OnSacOperationComplete(ESacOpGetSACBoxList,err);
			}
			SpmLogger.LOGString(_TAG,"E_SE_Op_GetBoxList = "+lEvent.GetOpErrorCode());
		}
	}
	
	/**
	 * Unlike the handlers that follow, this one requires the control instance before the delegate
	 * check, and logs an error when the instance is null. Success and failure both pass through
	 * mapErrorCode, and the result is logged at error level in either case.
	 */
	private void handleGetSparcsResponse(SpmEvent aEvent)
	{
		SpmSacInternal smpControlInt = SpmSacInternal.getControlInstance();
		if( smpControlInt != null )
		{
			if( ( _spmSacDelegate != null ) && (aEvent != null) )
			{
				SpmSacErrorCode errorCode = mapErrorCode(aEvent.GetOpErrorCode());
				SpmLogger.LOGString_Error(_TAG, "handleGetSparcsResponse: aEvent"+errorCode);
				_spmSacDelegate.OnSacOperationComplete(ESacOpSparcsResponse, errorCode);
			}
		}
		else
		{
			SpmLogger.LOGString_Error(_TAG, "handleSPEK_OperationCompleteGetSparcsResponse: input argument list is not correct");
		}
	}
	
	/**
	 * The handlers from here on skip the control-instance check and call the delegate whenever it
	 * and the event are non-null. When reached from handleSPEKEvent the event is already known to
	 * be non-null, so only the delegate check can stop the callback.
	 */
	private void handleUpdateMemberProfile(SpmEvent aEvent)
	{	
		if( (_spmSacDelegate != null) && (aEvent != null) )
		{
			SpmSacErrorCode errorCode = mapErrorCode(aEvent.GetOpErrorCode());
			SpmLogger.LOGString_Error(_TAG, "handleUpdateMemberProfile: aEvent"+errorCode);
			_spmSacDelegate.OnSacOperationComplete(ESacUpdateMemberProfile, errorCode);
		}
		
	}
	
	
	private void handleRegisterSession(SpmEvent aEvent)
	{
		if( (_spmSacDelegate != null) && (aEvent != null) )
		{
			SpmSacErrorCode errorCode = mapErrorCode(aEvent.GetOpErrorCode());
			SpmLogger.LOGString_Error(_TAG, "handleRegisterSession: aEvent"+errorCode);
			_spmSacDelegate.OnSacOperationComplete(ESacRegisterSession, errorCode);
		}
	}
	
	private void handleUpdateSession(SpmEvent aEvent)
	{
		if( (_spmSacDelegate != null) && (aEvent != null) )
		{
			SpmSacErrorCode errorCode = mapErrorCode(aEvent.GetOpErrorCode());
			SpmLogger.LOGString_Error(_TAG, "handleUpdateSession: aEvent"+errorCode);
			_spmSacDelegate.OnSacOperationComplete(ESacUpdateSession, errorCode);
		}
	}
	
	private void handleZeusLogout(SpmEvent aEvent)
	{
		if( (_spmSacDelegate != null) && (aEvent != null) )
		{
			SpmSacErrorCode errorCode = mapErrorCode(aEvent.GetOpErrorCode());
			SpmLogger.LOGString_Error(_TAG, "handleStartSession: aEvent"+errorCode);
			_spmSacDelegate.OnSacOperationComplete(ESacZeusLogout, errorCode);
		}
	}
	
	private void handleInAppPurchase(SpmEvent aEvent)
	{
		if( (_spmSacDelegate != null) && (aEvent != null) )
		{
			SpmSacErrorCode errorCode = mapErrorCode(aEvent.GetOpErrorCode());
			SpmLogger.LOGString_Error(_TAG, "handleInAppPurchase: aEvent"+errorCode);
			_spmSacDelegate.OnSacOperationComplete(ESacInAppPurchase, errorCode);
		}
	}
	
	/**
	 * Compares the engine code with each eSEErrorCode's GetErrorCode value in turn, and the first
	 * equal one decides the result. For example, a code equal to
	 * E_SE_Sac_Server_Busy.GetErrorCode() returns ESpmSacServerBusy, and one equal to
	 * E_SE_Sac_Boxlist_Empty.GetErrorCode() returns ESpmSacBoxlistEmpty.
	 */
	private SpmSacErrorCode mapErrorCode(long getOpErrorCode) 
	{
		// This starting value is what gets returned for any code not matched by an assigning
		// branch below.
		SpmSacErrorCode err = ESpmSacSuccess;
		if( getOpErrorCode == eSEErrorCode.E_SE_Op_Success.GetErrorCode() )
		{
			err = ESpmSacSuccess;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Op_Failed.GetErrorCode() )
		{
			err = ESpmSacFailed;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Sac_Invalid_Account.GetErrorCode() )
		{
			err = ESpmSacInvalidAccount;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Sac_Authentication_Failed.GetErrorCode() )
		{
			err = ESpmSacAuthenticationFailed;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Sac_Boxlist_Empty.GetErrorCode() )
		{
			err = ESpmSacBoxlistEmpty;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Sac_BoxParams_Unprocessable.GetErrorCode() )
		{
			err = ESpmSacBoxParamsUnprocessable;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Sac_Fav_Update_Unprocessable.GetErrorCode() )
		{
			err = ESpmSacFavUpdateUnprocessable;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Sac_Server_Busy.GetErrorCode() )
		{
			err = ESpmSacServerBusy;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Sac_Server_Not_Available.GetErrorCode() )
		{
			err = ESpmSacServerNotAvailable;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_SAC_Server_Internal_Error.GetErrorCode() )
		{
			err = ESpmSacServerInternalError;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_App_Validation_Failed_Sac_Login.GetErrorCode() )
		{
			err = ESpmSacAppValidationFailedLogin;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_SAC_Server_Req_Not_Allowed.GetErrorCode() )
		{
			err = ESpmSacServerReqNotAllowed;
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Op_NotSupported.GetErrorCode() )
		{
			// The not-supported, generic and config error codes have no SAC counterpart, and every
			// one of them collapses to ESpmSacFailed. The delegate cannot tell them apart from a
			// plain E_SE_Op_Failed.
			err = ESpmSacFailed;
			
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Generic.GetErrorCode() )
		{
			err = ESpmSacFailed;
			
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Config_Invalid_Product_Id.GetErrorCode() )
		{
			err = ESpmSacFailed;
			
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Config_Server_Busy.GetErrorCode() )
		{
			err = ESpmSacFailed;
			
		}
		else if( getOpErrorCode == eSEErrorCode.E_SE_Config_Server_Not_Available.GetErrorCode() )
		{
			err = ESpmSacFailed;
			
		}
		
		return err;
	}
}
