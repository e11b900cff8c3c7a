/*
 * Turns callbacks from the streaming engine (SpmEvent) and from the control event source
 * (SpmControlEvent) into calls on a SpmControlDelegate, updating the singleton SpmControlInternal
 * along the way. handleSPEKEvent routes each event by type to a private handler.
 * Operation-complete events are split again by op code, and most handlers turn the engine's
 * numeric error code into a SpmControlErrorCode through mapErrorCode before telling the delegate.
 * Handlers fetch SpmControlInternal.getControlInstance() on every call instead of keeping it, and
 * most of them only log when the event, the delegate or that instance is null. While the internal
 * control reports stream-switching mode, several handlers hold back a notification or send a
 * different one. handleControlEvent separately routes request completions and playback-position
 * (PTS) updates.
 */
package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEAsyncEvents;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEBitRateVariationState;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEOpCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerStatus;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.ESpmControlBitrateVariation;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlDeviceAsyncErrorInfo;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlOpCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlStatusCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlThumbnail;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEvent;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEvent.EEventType;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEvent.SpmControlEventError;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEventListener;

/**
 * This class implements SPEK SpmEventListener as  a callback.
 * <p>
 * SPM Control Listener acts as a bridge between SPM Control and application. It
 * receives the information/notification from SPEK layer and notifies the
 * control interface accordingly.
 * </p>
 * 
 */

class SpmControlListener implements SpmEventListener, SpmControlEventListener  {

    
	/**
	 * Log tag used by every log call in this class except handleControlPTS, which logs under the
	 * class name instead.
	 */
	private static final String _TAG = "SpmControlListener";
	/**
	 * Receiver of every application-facing notification, set once by the constructor. It stays
	 * null if a null delegate is passed, and most handlers check it and only log in that case.
	 */
	private SpmControlDelegate _spmControlDelegate = null;
	
	/**
	 * Stores the delegate that later receives the translated events; nothing else is set up here.
	 */
	SpmControlListener(SpmControlDelegate aSpmControlDelegate){
		_spmControlDelegate = aSpmControlDelegate;
	}
    
    
	/**
	 * Integer engine errors are only logged here; the delegate is not told. Errors that reach the
	 * delegate arrive as E_SE_Error events through handleSPEKEvent.
	 */
	@Override
	public void handleSPEKError(int arg0) {
		SpmLogger.LOGString_Error(_TAG, "handleSPEKError = " + arg0);
	}

	/**
	 * Entry point for engine events: it picks a handler by event type, and logs and drops a null
	 * event or a type it has no case for.
	 */
	@Override
	public void handleSPEKEvent(SpmEvent aEvent) {
		if (aEvent != null) {
			eSESlingPlayerEventType eventType = aEvent.GetEventType();
			// A switch on an enum reference throws NullPointerException if GetEventType() returns
			// null, so a typeless event never reaches the default branch.
			switch (eventType) {
			    case E_SE_OperationComplete:
			        handleSPEK_OperationComplete(aEvent);
			        break;				
			    case E_SE_StatusChange:
			        handleSPEK_StatusChange(aEvent);
			        break;
			    case E_SE_Error:
			        handleSPEK_Error(aEvent);
			        break;
			    case E_SE_Async:
			        handleSPEK_Async(aEvent);
			        break;
			    case E_SE_BitRateVariation:
			        handleSPEK_BitRateVariation(aEvent);
			        break;
		        case E_SE_AsyncInfo:
		            handleSPEK_AsyncInfo(aEvent);
		            break;
			    case E_SE_AsyncErrorInfo:
			        handleSPEK_AsyncErrorInfo(aEvent);
			        break;
			    case E_SE_AsyncThumbnail:
			        handleSPEK_AsyncThumbnail(aEvent);
			        break;
			    default:
			        SpmLogger.LOGString_Error(_TAG, "handleSPEKEvent: Unhandled event is received");
			        break;
			}
		} else { 
			SpmLogger.LOGString_Error(_TAG, "handleSPEKEvent: Event value is null");
		}
	}
	/**
	 * Picks the completion handler by operation code. An op code with no branch is logged at
	 * normal level together with its error code, and the delegate hears nothing.
	 */
	private void handleSPEK_OperationComplete(SpmEvent aEvent){
        if (aEvent != null) {
            eSEOpCode eventStatusCode = aEvent.GetOperationStatusCode();
            if (eSEOpCode.E_SE_Op_Player_Initialize == eventStatusCode) {
                handleSPEK_OperationCompleteInitialize(aEvent);
            } else if (eSEOpCode.E_SE_Op_Stop == eventStatusCode) {
                handleSPEK_OperationCompleteStop(aEvent);
            } else if (eSEOpCode.E_SE_Op_Start == eventStatusCode) {
                handleSPEK_OperationCompleteStart(aEvent);
            } else if (eSEOpCode.E_SE_Op_ApplyEncodeParam == eventStatusCode) {
                handleSPEK_OperationCompleteUpdateStream(aEvent);
            } else if (eSEOpCode.E_SE_Op_InputChange == eventStatusCode) {
                handleSPEK_OperationCompleteInputChange(aEvent);
            } else if (eSEOpCode.E_SE_Op_LoadInputCfg == eventStatusCode) {
                handleSPEK_OperationCompleteLoadInputCfg(aEvent);
            } else if (eSEOpCode.E_SE_Op_LoadConfig == eventStatusCode) {
                handleSPEK_OperationCompleteLoadConfig(aEvent);
            } else if (eSEOpCode.E_SE_Op_SendAdvIRCommand == eventStatusCode) {
                handleSPEK_OperationCompleteAdvIRCommand(aEvent);
            } else if (eSEOpCode.E_SE_Op_GetSparcsResponse == eventStatusCode) {
                handleSPEK_OperationCompleteSparcsResponse(aEvent);
            } else {
                SpmLogger.LOGString(_TAG, "did not handle handleSPEK_OperationComplete"
                    + aEvent.GetOpErrorCode());
            }
        } else {
            SpmLogger.LOGString_Error(_TAG, "handleSPEK_OperationComplete: Event value is null");
        }
	}
	/**
	 * Requires the control instance to exist even though it is not used, so no completion is
	 * reported without it. For example, an E_SE_Op_Timeout result reaches the delegate as
	 * ESpmOpLoadInputCfg with ESpmConnectionTimeOut.
	 */
	private void handleSPEK_OperationCompleteLoadInputCfg(SpmEvent aEvent) {
	    SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
        if (aEvent != null && controlInternal != null && _spmControlDelegate != null) {
            SpmControlErrorCode err = mapErrorCode(aEvent.GetOpErrorCode());
            _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpLoadInputCfg,
                err);
        } else {
            SpmLogger.LOGString_Error(_TAG,
                "handleSPEK_OperationCompleteLoadInputCfg: input argument list is not correct");
        }
    }
    /**
     * Same pattern as the input-config completion: the engine code goes through mapErrorCode and
     * is reported under ESpmSendAdvIRCommand, but only while the control instance and the delegate
     * exist.
     */
    private void handleSPEK_OperationCompleteAdvIRCommand(SpmEvent aEvent) {
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
        if (aEvent != null && controlInternal != null && _spmControlDelegate != null) {
            SpmControlErrorCode err = mapErrorCode(aEvent.GetOpErrorCode());
            _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmSendAdvIRCommand,
                err);
        } else {
            SpmLogger.LOGString_Error(_TAG,
                "handleSPEK_OperationCompleteLoadInputCfg: input argument list is not correct");
        }
    }
    /**
     * The internal control is told that the response arrived whatever the result code was. The
     * delegate is not notified of this operation.
     */
    private void handleSPEK_OperationCompleteSparcsResponse(SpmEvent aEvent) {
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
        if (aEvent != null && controlInternal != null) {
            mapErrorCode(aEvent.GetOpErrorCode());
            if(controlInternal != null) {
                controlInternal.onGettingSparcsResponse();
            }
        } else {
            SpmLogger.LOGString_Error(_TAG,
                "handleSPEK_OperationCompleteSparcsResponse: input argument list is not correct");
        }
    }
	/**
	 * Reports config loading under ESpmOpLoadConfig with the mapped error, under the same three
	 * null checks as the other simple completions.
	 */
	private void handleSPEK_OperationCompleteLoadConfig(SpmEvent aEvent) {
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
        if (aEvent != null && controlInternal != null && _spmControlDelegate != null) {
            SpmControlErrorCode err = mapErrorCode(aEvent.GetOpErrorCode());
            _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpLoadConfig, err);
        } else {
            SpmLogger.LOGString_Error(_TAG,
                "handleSPEK_OperationCompleteLoadConfig: input argument list is not correct");
        }
    }
	/**
	 * Unlike most handlers, this one does not need the control instance: when it is missing, the
	 * delegate is still told, and only the internal hook is skipped.
	 */
	private void handleSPEK_OperationCompleteUpdateStream(SpmEvent aEvent){

        if (aEvent != null) {
          SpmControlErrorCode err = mapErrorCode(aEvent.GetOpErrorCode()); 
          if(_spmControlDelegate != null){
              SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
              if(controlInternal != null) {
                  // Runs before the delegate callback, so the internal control has already handled
                  // the encode change when the application hears of it.
                  controlInternal.onEncodeParamsChangeComplete();
              }
              _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpUpdateStream, err);
          }
          else {
              SpmLogger.LOGString_Error(_TAG,
                  "handleSPEK_OperationCompleteUpdateStream: spmcontrol delegate is null");
          }
        } else {
            SpmLogger.LOGString_Error(_TAG,
                        "handleSPEK_OperationCompleteUpdateStream: Event value is null");
        }
	}
	/**
	 * Finishes an input change. When the internal control says the stream switches on input
	 * change, nothing happens here; in that case the completion is reported later from
	 * onStreamingOptimizingEvent on the first streaming event.
	 */
	private void handleSPEK_OperationCompleteInputChange(SpmEvent aEvent){
       
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
        if (aEvent != null && controlInternal != null && _spmControlDelegate != null) {

            // This flag is cleared only in onStreamingOptimizingEvent, after that method has sent
            // the deferred ESpmOpInputChange completion.
            boolean onInputChange = controlInternal.isSwitchStreamOnInputChange();

            if (false == onInputChange) {

                // The video input is reinitialised before the result is sent, and this happens
                // even when the mapped error is a failure.
                controlInternal.initializeVideoInput();
                SpmControlErrorCode err = mapErrorCode(aEvent.GetOpErrorCode());
                _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpInputChange,
                    err);
                // The display surface is switched only if the HLS player restart reports success;
                // a failed restart leaves the surface as it is.
                boolean isSuccess = controlInternal.restartHlsPlayerOnInputChange();
                if ( true == isSuccess) {
                    controlInternal.switchSurface();

                }
            }
        } else {
            SpmLogger.LOGString_Error(_TAG,
                "handleSPEK_OperationCompleteInputChange: input argument list is not correct");
        }
	}
	/**
	 * Handles the start result in three ways: success, stream conflict, and any other code. Each
	 * path informs the internal control before it tells the delegate.
	 */
	private void handleSPEK_OperationCompleteStart(SpmEvent aEvent){
	    
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();

        if (aEvent != null && _spmControlDelegate != null && controlInternal != null ) {

            long errorCode = aEvent.GetOpErrorCode();
            if (eSEErrorCode.E_SE_Op_Success.GetErrorCode() == errorCode) {
                // The returned flag decides what the application hears. With handled false, the
                // delegate gets success. With handled true and a negative last start status (for
                // example -1), it gets ESpmControlFailed. With handled true and a status of 0 or
                // more, nothing is sent from here.
                boolean handled = controlInternal.onStartOperationComplete();
                
                int startError = controlInternal.getLastStreamStartStatus();
                SpmLogger.LOGString_Message(_TAG, "handleSPEK_OperationCompleteStart: Start handled = "
                        + handled + ", startError = " + startError);
                if(handled == false){                    
                    _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpStart,
                    		SpmControlErrorCode.ESpmControlSuccess);
                }
                else if(startError < 0) {                   
                    _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpStart,
                            SpmControlErrorCode.ESpmControlFailed);
                }
                
            }
            else if (eSEErrorCode.E_SE_StreamConflict.GetErrorCode() == errorCode) {
                
                // The internal control hears of the conflict first. mapErrorCode then turns
                // E_SE_StreamConflict into ESpmStreamConflict for the delegate.
                controlInternal.onStartConflict();
                SpmControlErrorCode err = mapErrorCode(aEvent.GetOpErrorCode());
                _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpStart, err);
            }
            else {

                long errCode = aEvent.GetOpErrorCode();

                // The internal control may replace the engine's code before mapping, so the mapped
                // error can differ from the raw code the event carried.
                errCode = controlInternal.getExtendedErrorCode(errCode);

                SpmControlErrorCode err = mapErrorCode(errCode);
                
                // If unconfigured, set this error.
                if(SpmControlErrorCode.ESpmInvalidPassword == err && 
                		controlInternal.isUnconfigured()){
                    // An invalid-password result is reported as an unconfigured box when the
                    // internal control says the box is unconfigured; any other error passes
                    // through unchanged.
                    err = SpmControlErrorCode.ESpmUnconfiguredBox;
                }

                // The enum's ordinal is passed as an int, so reordering SpmControlErrorCode
                // constants changes the values the internal control receives.
                controlInternal.onStartFailure(err.ordinal());
                
                // While switching stream mode, a failed start reaches the application as the
                // generic ESpmStreamSwitchFailed error instead of a start completion.
                if(false == controlInternal.isSwitchingStreamMode()) {
                    _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpStart, err);
                }
                else {
                    _spmControlDelegate.OnControlError(SpmControlErrorCode.ESpmStreamSwitchFailed);  
                }
            }
        }
        else {
            SpmLogger.LOGString_Error(_TAG, "handleSPEK_OperationCompleteStart: Event not handled");
        }
		
	}
	/**
	 * Handles the stop result. Success and failure each have their own rules that decide which of
	 * three delegate calls is made, or whether only a log line is written.
	 */
	private void handleSPEK_OperationCompleteStop(SpmEvent aEvent){
		
        if (aEvent != null && _spmControlDelegate != null) {

            long errorCode = aEvent.GetOpErrorCode();
            if (eSEErrorCode.E_SE_Op_Success.GetErrorCode() == errorCode) {
                
                SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
                if (controlInternal != null) {

                    // On success, the handled flag and the last start status decide the outcome,
                    // in the same way as in the start handler.
                    boolean handled = controlInternal.onStopOperationComplete();

                    int startError = controlInternal.getLastStreamStartStatus();
                    SpmLogger.LOGString_Message(_TAG,
                        "handleSPEK_OperationCompleteStop: Stop handled = " + handled
                            + ", startError = " + startError);
                    
                    // An unhandled stop is reported as ESpmControlMediaEngineStopped status when
                    // the media engine had stopped, and otherwise as a successful ESpmOpStop.
                    if (false == handled) {
                    	// If Stop was not handled, check if it was stopped due to media engine stopped.
                        if (controlInternal.isMediaEngineStopped()) {
                            SpmLogger.LOGString_Error(_TAG,
                                "handleSPEK_OperationCompleteStop: Stop success stopDueToMediaEngineStopped!!");
                            _spmControlDelegate.OnControlStatus(
                                SpmControlStatusCode.ESpmControlMediaEngineStopped, null);
                        }
                        else {
                            _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpStop,
                                SpmControlErrorCode.ESpmControlSuccess);
                        }                        
                    } else if (startError < 0) {
                        
                        // A handled stop with a negative start status counts as a failed stream
                        // switch: the internal control records the failure before the delegate
                        // gets the matching error.
                        controlInternal.onStartFailure(SpmControlErrorCode.ESpmStreamSwitchFailed
                            .ordinal());
                        _spmControlDelegate.OnControlError(SpmControlErrorCode.ESpmStreamSwitchFailed);
                    }
                } else {
                    SpmLogger.LOGString_Error(_TAG,
                        "handleSPEK_OperationCompleteStop: controlInternal is null");
                }

            } else {

                // These defaults hold when the control instance is missing, so that case falls
                // through to the "not notified" log and sends nothing.
                boolean notify = false;
                boolean isSwitchingStreamMode = false;
                boolean stopDueToMediaEngineStopped = false;

                SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
                if (controlInternal != null) {

                    // Both flags are read before onStopFailure, because the internal instance must
                    // not be accessed after that call.
                    isSwitchingStreamMode = controlInternal.isSwitchingStreamMode();
                    stopDueToMediaEngineStopped = controlInternal.isMediaEngineStopped();
                    
                    // After calling this, dont access internal control instance further.
                    notify = controlInternal.onStopFailure();
                }

                // Priority is switching mode, then media-engine stop, then the notify flag from
                // onStopFailure. Only the first condition that holds produces a callback.
                if (true == isSwitchingStreamMode) {
                    _spmControlDelegate.OnControlError(SpmControlErrorCode.ESpmStreamSwitchFailed);
                }
                else if (true == stopDueToMediaEngineStopped) {
                    SpmLogger.LOGString_Error(_TAG,
                        "handleSPEK_OperationCompleteStop: Stop Fail stopDueToMediaEngineStopped!!");
                    _spmControlDelegate.OnControlStatus(
                        SpmControlStatusCode.ESpmControlMediaEngineStopped, null);
                }
                else if (true == notify) {

                    // The raw engine code is mapped here. For example, E_SE_Disconnected becomes
                    // ESpmBoxConnectionLost in the ESpmOpStop completion.
                    SpmControlErrorCode err = mapErrorCode(aEvent.GetOpErrorCode());
                    _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpStop, err);
                }
                else {
                    SpmLogger.LOGString_Error(_TAG,
                        "handleSPEK_OperationCompleteStop: Stop Fail not notified!!");
                }
            }
        }
        else {
            SpmLogger.LOGString_Error(_TAG, "handleSPEK_OperationCompleteStop: Event not handled");
        }
		
	}
	/**
	 * Any code other than success becomes ESpmControlFailed without going through mapErrorCode. An
	 * E_SE_Op_Timeout, for example, is reported as ESpmControlFailed, not ESpmConnectionTimeOut.
	 */
	private void handleSPEK_OperationCompleteInitialize(SpmEvent aEvent){
		
	    if (aEvent != null && _spmControlDelegate != null) {
            if (eSEErrorCode.E_SE_Op_Success.GetErrorCode() == aEvent.GetOpErrorCode()) {
                _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpInit,
                	SpmControlErrorCode.ESpmControlSuccess);
                SpmLogger.LOGString(_TAG, "handleSPEK_OperationCompleteInitialize = "
                    + aEvent.GetOpErrorCode());
            } else {
                _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpInit,
                	SpmControlErrorCode.ESpmControlFailed);
                SpmLogger.LOGString(_TAG, "handleSPEK_OperationCompleteInitialize = "
                    + aEvent.GetOpErrorCode());
            }
        } else {
            SpmLogger.LOGString_Error(_TAG, "handleSPEK_OperationCompleteInitialize: Event not handled");
        }
		
	}
	/**
	 * Streaming and Optimizing statuses always go to onStreamingOptimizingEvent. Each other listed
	 * status is sent to the delegate as its matching status code only when not in stream-switching
	 * mode, and statuses with no branch are dropped without a log.
	 */
	private void handleSPEK_StatusChange(SpmEvent aEvent){
	    
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();

        if (aEvent != null && _spmControlDelegate != null && controlInternal != null) {

            // notifies new status to spm control
            if (eSESlingPlayerStatus.E_SE_Streaming == aEvent.GetPlayerStatusCode()) {
                // The event's op error code is carried along; it is only used if this first
                // streaming event completes a deferred input change.
                onStreamingOptimizingEvent(true, aEvent.GetOpErrorCode()); 
            } else if (eSESlingPlayerStatus.E_SE_Buffering == aEvent.GetPlayerStatusCode()) {

                // Intermediate progress statuses are held back while switching stream mode; the
                // same guard wraps each status branch below except Streaming and Optimizing.
                if(false == controlInternal.isSwitchingStreamMode()) {
                    _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlBuffering,
                        null);
                }
            } else if (eSESlingPlayerStatus.E_SE_Connected == aEvent.GetPlayerStatusCode()) {
                if(false == controlInternal.isSwitchingStreamMode()) {
                _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlConnected, null);
            }
            } else if (eSESlingPlayerStatus.E_SE_Connecting == aEvent.GetPlayerStatusCode()) {
                if(false == controlInternal.isSwitchingStreamMode()) {
                _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlConnecting,
                    null);
            }
            } else if (eSESlingPlayerStatus.E_SE_Connecting_TCP == aEvent.GetPlayerStatusCode()) {
                if(false == controlInternal.isSwitchingStreamMode()) {
                _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmConnectingTCP, null);
            }
            } else if (eSESlingPlayerStatus.E_SE_Connecting_RELAY == aEvent.GetPlayerStatusCode()) {
                if(false == controlInternal.isSwitchingStreamMode()) {
                _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmConnectingRELAY, null);
            }
            } else if (eSESlingPlayerStatus.E_SE_Controlling == aEvent.GetPlayerStatusCode()) {
                if(false == controlInternal.isSwitchingStreamMode()) {
                _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlControlling,
                    null);
            }
            } else if (eSESlingPlayerStatus.E_SE_Locating == aEvent.GetPlayerStatusCode()) {
                if(false == controlInternal.isSwitchingStreamMode()) {
                _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlLocating, null);
            }
            } else if (eSESlingPlayerStatus.E_SE_Optimizing == aEvent.GetPlayerStatusCode()) {
                onStreamingOptimizingEvent(false, aEvent.GetOpErrorCode());
            } else if (eSESlingPlayerStatus.E_SE_Starting == aEvent.GetPlayerStatusCode()) {
                if(false == controlInternal.isSwitchingStreamMode()) {
                _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlStarting,
                    null);
            }
            }
        } else {
            SpmLogger.LOGString_Error(_TAG, "handleSPEK_StatusChange: Event not handled");
        }
	
	}
	/**
	 * Maps asynchronous engine notices to internal-control updates and delegate status or error
	 * calls. Async codes with no branch are ignored without logging.
	 */
	private void handleSPEK_Async(SpmEvent aEvent){
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();

        if (aEvent != null && _spmControlDelegate != null && controlInternal != null) {

            eSEAsyncEvents asyncEvent = aEvent.GetAsyncCode();

            // Both an absent lock and an unsupported signal record the video lock as absent; only
            // the present notice records it as present.
            if (eSEAsyncEvents.E_SE_Event_Video_Lock_Abscent == asyncEvent) {
                controlInternal.onVideoLockPresent(false);
                _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlNoVideoSignal,
                    null);
            } else if (eSEAsyncEvents.E_SE_Event_Video_Lock_Present == asyncEvent) {
                controlInternal.onVideoLockPresent(true);
                _spmControlDelegate.OnControlStatus(
                    SpmControlStatusCode.ESpmControlVideoSignalPresent, null);
            } else if (eSEAsyncEvents.E_SE_Event_UnSupported_Signal == asyncEvent) {
                controlInternal.onVideoLockPresent(false);
                _spmControlDelegate.OnControlStatus(
                    SpmControlStatusCode.ESpmControlUnSupportedSignal, null);
            } else if (eSEAsyncEvents.E_SE_Event_Audio_Only == asyncEvent) {
                _spmControlDelegate
                    .OnControlStatus(SpmControlStatusCode.ESpmControlAudioOnly, null);
            } else if (eSEAsyncEvents.E_SE_Event_HDMIStatusChange == asyncEvent) {
                _spmControlDelegate.OnControlStatus(
                    SpmControlStatusCode.ESpmControlHDMIStatusChange, null);
            } else if (eSEAsyncEvents.E_SE_Event_HTTP_StreamInfo == asyncEvent) {
                // Stream info for HTTP is only logged; nothing is forwarded.
                SpmLogger.LOGString_Message(_TAG, "E_SE_Event_HTTP_StreamInfo");
            } else if (eSEAsyncEvents.E_SE_Event_HLS_PlayerPreparing == aEvent.GetAsyncCode()) {
                // nothing to do while the player is preparing
            } else if (eSEAsyncEvents.E_SE_Event_HLS_PlayerPrepareComplete == aEvent.GetAsyncCode()) {
                // stop optimizing timer if it is on
                controlInternal.stopOptimizingTimer();

                // The HLS prepare-complete notice and the generic first-frame notice run the same
                // three steps: stop the optimizing timer, mark the first frame, and send
                // ESpmControlFirstFrameRendering.
                controlInternal.onFirstFrameRendered();

                _spmControlDelegate.OnControlStatus(
                    SpmControlStatusCode.ESpmControlFirstFrameRendering, null);

            } else if (eSEAsyncEvents.E_SE_Event_HLS_NotSupported == aEvent.GetAsyncCode()) {
                
                // The HLS-not-supported hook is skipped when a switch is already in progress, but
                // the render-failed status below is sent in both cases.
                if(false == controlInternal.isSwitchingStreamMode()) {
                    controlInternal.onHLSNotSupported();
                }

                _spmControlDelegate.OnControlStatus(
                    SpmControlStatusCode.ESpmControlStreamSwitchStartedOnRenderFailed, null);
            }else if(eSEAsyncEvents.E_SE_Event_HLS_Player_VideoLagging == aEvent.GetAsyncCode()) {              
               // A lagging video restarts the HLS player and switches the surface only if the
               // restart succeeds; the delegate is not told in either case.
               boolean success = controlInternal.restartHlsPlayer();
               if(success) {
                   controlInternal.switchSurface();
               }
            }
            else if (eSEAsyncEvents.E_SE_Event_HLS_Aspect_Change == aEvent.GetAsyncCode()) {

                // Aspect and resolution changes are handled the same way: refresh the video view,
                // then report ESpmControlStreamDisplayParamChanged.
                controlInternal.updateVideoView();
                _spmControlDelegate.OnControlStatus(
                    SpmControlStatusCode.ESpmControlStreamDisplayParamChanged, null);

            } else if (eSEAsyncEvents.E_SE_Event_HLS_Resolution_Change == aEvent.GetAsyncCode()) {

                controlInternal.updateVideoView();
                _spmControlDelegate.OnControlStatus(
                    SpmControlStatusCode.ESpmControlStreamDisplayParamChanged, null);

            } else if (eSEAsyncEvents.E_SE_Event_Unsupported_SB_Model == aEvent.GetAsyncCode()) {
                // An unsupported box model is reported as an error without changing any internal
                // state.
                _spmControlDelegate.OnControlError(SpmControlErrorCode.ESpmUnsupportedBox);

            } else if (eSEAsyncEvents.E_SE_Event_Unsupported_FW == aEvent.GetAsyncCode()) {
                // HLS support for the box is switched off before the unsupported-firmware error is
                // sent; the unsupported-model branch does not do this.
                controlInternal.setHLSSupportForSB(false);
                _spmControlDelegate.OnControlError(SpmControlErrorCode.ESpmUnsupportedFirmWare);
            } else if (eSEAsyncEvents.E_SE_Event_MediaComponentError == aEvent.GetAsyncCode()) {
                // A media component error is reported to the delegate as ESpmStreamInitFailed,
                // with no change to internal state.
                _spmControlDelegate.OnControlError(SpmControlErrorCode.ESpmStreamInitFailed);
            }
            else if (eSEAsyncEvents.E_SE_Event_FirstFrame_Rendering == aEvent.GetAsyncCode()) {
                // stop optimizing timer if it is on
                controlInternal.stopOptimizingTimer();

                controlInternal.onFirstFrameRendered();

                _spmControlDelegate.OnControlStatus(
                    SpmControlStatusCode.ESpmControlFirstFrameRendering, null);

            }else if (eSEAsyncEvents.E_SE_Event_MediaEngineReady == aEvent.GetAsyncCode()) {
                // The started status is sent every time. The native-proxy check below only adds a
                // log line and changes nothing.
                _spmControlDelegate.OnControlStatus(
                    SpmControlStatusCode.ESpmControlMediaEngineStarted, null);
                    
                    SpmLogger.LOGString(_TAG, "E_SE_Event_MediaEngineReady...");

                if(false == SpmControlHelper.isHLSNativeProxy()) {
                    SpmLogger.LOGString(_TAG,
                        "E_SE_Event_MediaEngineReady not handled since not NativeProxy...");
                }
            }else if (eSEAsyncEvents.E_SE_Event_MediaEngineNoComm == aEvent.GetAsyncCode()) {
                SpmLogger.LOGString(_TAG, "E_SE_Event_MediaEngineNoComm...");
                // The delegate hears of the stop only when the internal control returns true; the
                // MediaEngineStopped branch below handles its notice the same way.
                boolean notify = controlInternal.onSPEKMediaEngineStopped(0);
                if(notify) {
                    _spmControlDelegate.OnControlStatus(
                        SpmControlStatusCode.ESpmControlMediaEngineStopped, null);
                }
            }
            else if (eSEAsyncEvents.E_SE_Event_MediaEngineStopped == aEvent.GetAsyncCode()) {
                SpmLogger.LOGString(_TAG, "E_SE_Event_MediaEngineStopped...");
                boolean notify = controlInternal.onSPEKMediaEngineStopped(0);
                if(notify) {
                    _spmControlDelegate.OnControlStatus(
                        SpmControlStatusCode.ESpmControlMediaEngineStopped, null);
                }
            }
        }
        else {
            SpmLogger.LOGString_Error(_TAG, "handleSPEK_Async: Event not handled");
        }		
	}
	
    /**
     * Passes the event's async info to the internal control's HLS stream handler. The delegate
     * must exist even though it is not called here, and any exception is printed so that it does
     * not propagate to whoever called handleSPEKEvent.
     */
    private void handleSPEK_AsyncInfo(SpmEvent aEvent) {
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();

        if (aEvent != null && _spmControlDelegate != null && controlInternal != null) {

            try {
                
                controlInternal.onHLSStreamEvent(aEvent.getAsyncInfo());
                                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            SpmLogger.LOGString_Error(_TAG, "handleSPEK_AsyncInfo: Event not handled");
        } 
    }

    /**
     * The internal control builds the device error info, which is then sent to the delegate. If
     * building it throws, the exception is printed and the delegate is not called.
     */
    private void handleSPEK_AsyncErrorInfo(SpmEvent aEvent) {
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();

        if (aEvent != null && _spmControlDelegate != null && controlInternal != null) {

            try {
                
                SpmLogger.LOGString(_TAG , "handleSPEK_AsyncErrorInfo...");
                SpmControlDeviceAsyncErrorInfo info =  controlInternal.onAsyncBoxErrorInfo(aEvent.getAsyncErrorInfo());
                _spmControlDelegate.OnControlDeviceAsynError(info);
                                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            SpmLogger.LOGString_Error(_TAG, "handleSPEK_AsyncInfo: Event not handled");
        } 
    }

      /**
       * The internal control turns the raw thumbnail into a SpmControlThumbnail for the delegate.
       * An exception from either call is printed and stops the notification.
       */
      private void handleSPEK_AsyncThumbnail(SpmEvent aEvent) {
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();

        if (aEvent != null && _spmControlDelegate != null && controlInternal != null) {

            try {
                SpmLogger.LOGString(_TAG , "handleSPEK_AsyncThumbnail...");
                SpmControlThumbnail thumbnail = controlInternal.onAsyncThumbnail(aEvent.getAsyncThumbnail());
                _spmControlDelegate.OnControlThumbnailComplete(thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            SpmLogger.LOGString_Error(_TAG, "handleSPEK_AsyncThumbnail: Event not handled");
        } 
    }
	
	/**
	 * Sends ESpmControlStoppingOnError first, then records the mapped error in the internal
	 * control, then sends the error. For example, E_SE_InvalidPassword becomes
	 * ESpmInvalidPassword, and its ordinal goes to onSPEKError.
	 */
	private void handleSPEK_Error(SpmEvent aEvent){

		SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
		
        if (aEvent != null && _spmControlDelegate!=null && controlInternal != null) {

            if (eSESlingPlayerEventType.E_SE_Error == aEvent.GetEventType()) {
                SpmLogger.LOGString_Message(_TAG,
                    "handleSPEK_Error: Streaming OnError = " + aEvent.GetErrorCode());
                
                _spmControlDelegate.OnControlStatus(
                        SpmControlStatusCode.ESpmControlStoppingOnError, null);
                
                // This handler uses the event's error code, not its op error code, and unwraps the
                // enum to its numeric value so mapErrorCode can compare it.
                SpmControlErrorCode err = mapErrorCode(aEvent.GetErrorCode().GetErrorCode());
                controlInternal.onSPEKError(err.ordinal());
                _spmControlDelegate.OnControlError(err);
            }
        } else {
            SpmLogger.LOGString_Error(_TAG, "handleSPEK_Error: Event not handled");
        }
	}
	/**
	 * Only EStateGood counts as good; every other state, including null, is reported as
	 * ESpmControlStateBad.
	 */
	private void handleSPEK_BitRateVariation(SpmEvent aEvent) {
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();

        if (aEvent != null && _spmControlDelegate != null && controlInternal != null) {
            SpmLogger.LOGString_Message(_TAG, "handleSPEK_BitRateVariation: " + aEvent.getBitRateVariationState());
            if (eSEBitRateVariationState.EStateGood == aEvent.getBitRateVariationState()) {
            	_spmControlDelegate.OnControlBitRateVariation(ESpmControlBitrateVariation.ESpmControlStateGood);
            } else {
            	_spmControlDelegate.OnControlBitRateVariation(ESpmControlBitrateVariation.ESpmControlStateBad);
            }
        } else {
            SpmLogger.LOGString_Error(_TAG, "handleSPEK_BitRateVariation: Event not handled");
        }

	}

	/**
	 * Turns a numeric engine code into the control-level error by equality tests, and the first
	 * branch that matches wins. Codes listed in the generic groups, and any code not listed at
	 * all, keep the default ESpmControlFailed. For example, E_SE_Sparcs_Server_Busy gives
	 * ESpmResolveFailed.
	 */
	private SpmControlErrorCode mapErrorCode(long aOpErrorCode) {

		// The default is failure, so an unknown or unexpected engine code is never reported as
		// success.
		SpmControlErrorCode err = SpmControlErrorCode.ESpmControlFailed;

		if (aOpErrorCode == eSEErrorCode.E_SE_Op_Success.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmControlSuccess;
		} else if (aOpErrorCode == eSEErrorCode.E_SE_Op_Failed.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmControlFailed;
		} else if (aOpErrorCode == eSEErrorCode.E_SE_Op_Timeout.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmConnectionTimeOut;
		} else if (aOpErrorCode == eSEErrorCode.E_SE_InvalidPassword.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmInvalidPassword;
		} else if (aOpErrorCode == eSEErrorCode.E_SE_StreamConflict.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmStreamConflict;
		} else if (aOpErrorCode == eSEErrorCode.E_SE_Conn_Failed.GetErrorCode()) {
                err = SpmControlErrorCode.ESpmConnectionFailed;
		} else if (aOpErrorCode == eSEErrorCode.E_SE_Conn_Invalid_IP_or_Port.GetErrorCode()) {
		    err = SpmControlErrorCode.ESpmInvalidIpOrPort;
		}else if (aOpErrorCode == eSEErrorCode.E_SE_Sparcs_FinderId_Invalid.GetErrorCode() ||
				  aOpErrorCode == eSEErrorCode.E_SE_Sparcs_Not_Registered.GetErrorCode() ||
				  aOpErrorCode == eSEErrorCode.E_SE_Relay_FinderId_Invalid.GetErrorCode()) {
			// Three different engine codes, an invalid finder id, a box not registered with the
			// lookup service and an invalid relay finder id, all become one application error.
			err = SpmControlErrorCode.ESpmInvalidFinderId;
		}
		else if (aOpErrorCode == eSEErrorCode.E_SE_Sparcs_Server_Busy.GetErrorCode() ||
				   aOpErrorCode == eSEErrorCode.E_SE_Sparcs_Server_Not_Available.GetErrorCode() ||
				   aOpErrorCode == eSEErrorCode.E_SE_Sparcs_Invalid_Response.GetErrorCode()) {
			// Lookup-server errors, whether busy, unavailable or an invalid response, are grouped
			// as a resolve failure.
			err = SpmControlErrorCode.ESpmResolveFailed;
		}
		else if (aOpErrorCode == eSEErrorCode.E_SE_Fw_Upgrade_InProgress.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmFwUpgradeInProgress;
		}
		else if (aOpErrorCode == eSEErrorCode.E_SE_StreamDisabled.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmStreamDisabled;
		}
		else if (aOpErrorCode == eSEErrorCode.E_SE_Unconfigured_SlingBox.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmUnconfiguredBox;
		}
		else if (aOpErrorCode == eSEErrorCode.E_SE_LANStreamDisabled.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmLanStreamingDisabled;
		}
		else if (aOpErrorCode == eSEErrorCode.E_SE_WANStreamDisabled.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmWanStreamingDisabled;
		}
        else if (aOpErrorCode == eSEErrorCode.E_SE_SlingBox_Is_Offline.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmBoxOffline;
		}
        else if (aOpErrorCode == eSEErrorCode.E_SE_SlingBox_Connection_Reset.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmConnectionReset;
		}
        else if (aOpErrorCode == eSEErrorCode.E_SE_TakeOver.GetErrorCode()) {
			err = SpmControlErrorCode.ESpmTakeOver;
		}
        else if (aOpErrorCode == eSEErrorCode.E_SE_Disconnected.GetErrorCode()) {
            err = SpmControlErrorCode.ESpmBoxConnectionLost;
        }
        else if (aOpErrorCode == eSEErrorCode.E_SE_Stream_No_Data.GetErrorCode()) {
            err = SpmControlErrorCode.ESpmStreamNoData;
        }
        else if (aOpErrorCode == eSEErrorCode.E_SE_Stream_Media_Unplugged.GetErrorCode()) {
            err = SpmControlErrorCode.ESpmStreamMediaUnplugged; 
        }
        else if (aOpErrorCode == eSEErrorCode.E_SE_Stream_Media_Rebooted.GetErrorCode()) {
            err = SpmControlErrorCode.ESpmStreamMediaRebooted;
        }
        else if (aOpErrorCode == eSEErrorCode.E_SE_Stream_Media_FwUpgrade_Started.GetErrorCode()) {
            err = SpmControlErrorCode.ESpmStreamMediaFwUpgradeStarted;
        }
        else if (aOpErrorCode == eSEErrorCode.E_SE_Stream_Tv2_User_Disconnected.GetErrorCode()) {
            err = SpmControlErrorCode.ESpmStreamTv2UserDisconnected;
        }
        else if (aOpErrorCode == eSEErrorCode.E_SE_Stream_User_Selected_Factory_Defaults.GetErrorCode()) {
            err = SpmControlErrorCode.ESpmStreamUserSelectedFactoryDefaults ;
        }
        else if (aOpErrorCode == eSEErrorCode.E_SE_Stream_Restricted_By_Backend.GetErrorCode()) {
            err = SpmControlErrorCode.ESpmStreamRestrictedByBackend;
        }
        else if (aOpErrorCode == eSEErrorCode.E_SE_SlingBox_TIM_Error.GetErrorCode()) {
            err = SpmControlErrorCode.ESpmStreamTIMError;
        }
        else if (aOpErrorCode == eSEErrorCode.E_SE_Generic.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Op_NotSupported.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Conn_Invalid_Domain.GetErrorCode()||
                 aOpErrorCode == eSEErrorCode.E_SE_Sparcs_Internal_Error.GetErrorCode()||
                 aOpErrorCode == eSEErrorCode.E_SE_Sparcs_Req_Not_Allowed.GetErrorCode()||
                 aOpErrorCode == eSEErrorCode.E_SE_Sparcs_ConnList_Empty.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Relay_Server_Busy.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Relay_Server_Not_Available.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Relay_Internal_Error.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Relay_Req_Not_Allowed.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Relay_Invalid_Response.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Config_Invalid_Product_Id.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Config_Server_Busy.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Config_Server_Not_Available.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Stream_HandShaking_Failure.GetErrorCode() ||
                 aOpErrorCode == eSEErrorCode.E_SE_Stream_Generic_Error.GetErrorCode()){
            // no dedicated mapping, stays ESpmControlFailed
        }
        else if(aOpErrorCode == eSEErrorCode.E_SE_SA_Ping_Not_Received.GetErrorCode()){
            // no dedicated mapping, stays ESpmControlFailed
        }
		// The result is never null: every path leaves err set to an enum constant.
		return err;
	}

	/**
	 * Sends request-type events and current-PTS events to their handlers. Any other event type, or
	 * a null event, is dropped without a log.
	 */
	@Override
	public void handleControlEvent(SpmControlEvent lEvent){
		
	    if(lEvent != null){
	        if(EEventType.ERequestEventType == lEvent.getEventType())
	        {
	            handleControlRequestType(lEvent);
	        }
	        else if(EEventType.ECurrentPTS == lEvent.getEventType()){
	            handleControlPTS(lEvent);
	        }
	    }
	}
	
	 /**
	  * This is the only handler in this class that passes a non-null payload, the current PTS, as
	  * the second argument of OnControlStatus. It is public, so it can also be called directly.
	  */
	 public void handleControlPTS(SpmControlEvent a_Event){
	        if (a_Event != null && _spmControlDelegate!=null) {
	                  SpmLogger.LOGString_Message(this.getClass().getName(), "Notified PTS: a_currentPTS = " + a_Event.getCurrentPTS());
	                _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlCurrentPTS, a_Event.getCurrentPTS());
	        }
	    }
	
	/**
	 * Reports completion of a save-frame request or a closed-caption preview request through the
	 * same op-complete callback. Any other request code is ignored.
	 */
	private void handleControlRequestType(SpmControlEvent lEvent)   
    {
        if(lEvent != null){
            if(SpmControlEvent.SpmControlReqCode.ERequestCurrentVideoFrame == lEvent.getRequestCode()){
                SpmControlErrorCode err = mapControlErrorCode(lEvent.getErrorCode());
                if(_spmControlDelegate != null){
                    _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpSaveFrame, err);
                }
                else {
                    SpmLogger.LOGString_Error(_TAG, "handleControlRequestType: spmcontrol delegate is null");
                }
            }

            else if(SpmControlEvent.SpmControlReqCode.ERequestCCPreview == lEvent.getRequestCode()){
                SpmControlErrorCode err = mapControlErrorCode(lEvent.getErrorCode());
                if(_spmControlDelegate != null){
                    _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpCCPreview, err);
                }
                else {
                    SpmLogger.LOGString_Error(_TAG, "handleControlRequestType: spmcontrol delegate is null");
                }
            }

        }
    }

	@Override
    public void handleControlError(int aError){
        
    }
	
	 /**
	  * Only EControl_Request_Success becomes success. EControl_Request_Failed, any other value and
	  * null all give ESpmControlFailed.
	  */
	 private SpmControlErrorCode mapControlErrorCode(SpmControlEventError aOpErrorCode) {

	        SpmControlErrorCode err = SpmControlErrorCode.ESpmControlFailed;

	        if (SpmControlEvent.SpmControlEventError.EControl_Request_Success == aOpErrorCode) {
	            err = SpmControlErrorCode.ESpmControlSuccess;
	        } else if (aOpErrorCode == SpmControlEvent.SpmControlEventError.EControl_Request_Failed) {
	            err = SpmControlErrorCode.ESpmControlFailed;
	        }
	        return err;
	    }
	 
	 /**
	  * Shared by the Streaming and Optimizing status handlers. Streaming stops the optimizing
	  * timer and Optimizing starts it, so the timer runs only between those two statuses or until
	  * a first-frame notice stops it.
	  */
	 void onStreamingOptimizingEvent(boolean aStreaming, long aErrorCode) {
         SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
         if (_spmControlDelegate != null && controlInternal != null) {
             if (aStreaming) {
                 _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlStreaming,
                     null);
                 
                 // do following during first streaming event.
                 if(controlInternal.resetIfFirstStreamingEvent()) {
                     
                 	// A deferred input-change completion is sent here, with the flag cleared
                 	// first, and only on the first streaming event after the reset. This is the
                 	// counterpart of the early exit in handleSPEK_OperationCompleteInputChange.
                 	if(controlInternal.isSwitchStreamOnInputChange()) {
                     
                         SpmControlErrorCode err = mapErrorCode(aErrorCode);
                         controlInternal.setSwitchStreamOnInputChange(false);                    
                         _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpInputChange, err);
                         
                     }
                 	// The surface is switched on every first streaming event, whether or not an
                 	// input change was pending.
                 	controlInternal.switchSurface();	
                 }
                 
                 // These two calls run on every streaming event, not only the first.
                 controlInternal.stopOptimizingTimer();
                 controlInternal.onStreamingEvent();
             } else {
                 
                 // The optimizing status goes out before the timer starts.
                 _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlOptimizing, null);
                 // start optimizing timer
                 controlInternal.startOptimizingTimer();
             }
         }
     }

}
