/*
 * Keeps analytics state for one streaming session in a single lazily created instance and passes
 * it to the native layer through SpmAnalytics JNI calls. The public static hooks are called around
 * the stream lifecycle. onPreStart first flushes any pending session through onPostStop, then
 * stamps the connect start time. onPostStart, on success, logs constant device and app stats and
 * arms three log-type flags. onPreStop and onPostError record a disconnect reason and the time
 * till play. onPostStop and onPostError send the armed records and clear the flags. Every hook
 * except onPreStart needs an analytics name to have been given, and every hook except onPreStart
 * and onPostStart also needs the flags to be armed.
 */
package com.renvito.slingPlayer.spmControl.streaming.engine;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renvito.slingPlayer.SBUtils;
import com.renvito.slingPlayer.spmCommon.SpmAnalytics;
import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate;
import com.renvito.slingPlayer.spmControl.SpmControlInternal;

/**
* Analytics Wrapper class for SpmControlLib
*/
public class SpmControlAnalytics {

    private static final String KSE_ANALYTICS_CLIENT_ID = "spm-android";
    private static final String OPERATING_SYSTEM_NAME = "Android";
    
	/**
	 * Wall-clock milliseconds captured in onPreStart. logTimeTakenTillPlay subtracts it from the
	 * current time to get whole seconds.
	 */
	private long _connectedInitiatedTime = 0;
	/**
	 * Formatted start time from SBUtils.getCurrentTime. It is logged as local_start_time when the
	 * session is initialized, and is null if analytics was disabled at start or the start failed.
	 */
	private String _connectStartTime = null;
    /**
     * Seconds from connect to play. Zero means it has not been logged yet in this session, so
     * logTimeTakenTillPlay computes and logs it only while this is 0.
     */
    private int _timeTakenTillPlay = 0;
    /**
     * Guard so that only the first outcome of a session reaches JNISetOutCome.
     * resetAnalyticsFields clears it.
     */
    private boolean _outComeSet = false;
    /**
     * Guard so that only the first disconnect reason of a session is logged. A later error or stop
     * in the same session leaves it unchanged.
     */
    private boolean _disconnectMethodSet = false;
    /**
     * Stop flag ordinal sent with the on-start record. onPreStop writes it only while it is still
     * 0.
     */
    private int _analyticsStartCancelFlag = 0;
    /**
     * A non-null value means analytics is enabled. initializeAnalyticsFields also logs it as the
     * client id.
     */
    private String _analticsName = null;
    /**
     * Bit mask of the log records armed for the current session. A nonzero value is what
     * isAnalyticsInitialized tests. onPostStart sets all three bits and sendStats resets the mask
     * to 0.
     */
    private int _initializedAnalytics = 0;
    
    /**
     * Single bits, so one logStats call can target several records at once. For example, ONSTART |
     * ONSTOP = 1 | 2 = 3 writes the key to both the start and the stop record.
     */
    private static final int SE_ANALYTICS_FLAG_ONSTART_LOG      = (1 << 0);
    private static final int SE_ANALYTICS_FLAG_ONSTOP_LOG       = (1 << 1);
    private static final int SE_ANALYTICS_FLAG_BUSSINESS_LOG    = (1 << 2);
    
    private static final String SE_ANALYTICS_KEY_CLIENT_CONN_TYPE = "client_connection_type";
    private static final String SE_ANALYTICS_VALUE_PARTNER = "sling";
    private static final String SE_ANALYTICS_KEY_TIME_TILL_PLAY = "time_till_play";
    private static final String SE_ANALYTICS_KEY_LOCAL_START_TIME = "local_start_time";
    private static final String SE_ANALYTICS_KEY_LOCAL_END_TIME = "local_end_time";
    
    /**
     * Key for the disconnect reason. setDisconnectMethod writes each code below as its decimal
     * string.
     */
    private static final String DISCONNECT_METHOD = "disconnect_method";
    private static final int DISCONNECTED_BOX_TAKEN_OVER                    = 1;
    private static final int DISCONNECTED_CONNECTION_TO_BOX_LOST            = 2;
    private static final int DISCONNECTED_USER_DISCONNECTED                 = 3;
    private static final int DISCONNECTED_CLIENT_HAS_CRASHED                = 4;
    private static final int DISCONNECTED_SA_CRASHED                        = 5;
    private static final int DISCONNECTED_NETWORK_CONNECTIVITY_LOST         = 6;
    private static final int DISCONNECTED_MEDIA_ENGINE_UNPLUGGED            = 7;
    private static final int DISCONNECTED_MEDIA_ENGINE_REBOOT               = 8;
    private static final int DISCONNECTED_TV2_USER_DISCONNECTED             = 9;
    private static final int DISCONNECTED_STB_FACTORY_DEFAULT_LOADING       = 10;
    private static final int DISCONNECTED_NO_DATA_FOR_60_SECONDS            = 11;
    private static final int DISCONNECTED_ROSE_STREAM_INACTIVITY_TIME_OUT   = 12;
    private static final int DISCONNECTED_ROSE_STREAM_TRANSFER_TIME_OUT     = 13;
    private static final int DISCONNECTED_STB_FW_UPGRADE_STARTED            = 14;
    private static final int DISCONNECTED_ROSE_STREAM_CONNECTION_TIMEOUT    = 15;
    private static final int DISCONNECTED_STB_REASON_UNKNOWN                = 16;
    
    /**
     * Outcome codes that callers pass to setOutCome, which forwards them unchanged to
     * JNISetOutCome.
     */
    public static final int OUTCOME_TYPE_SB_STREAM_PLAYBACK_OKAY    = 0;     /* OK */
    public static final int OUTCOME_TYPE_NO_INTERNET                = 100;   /* BP has no route to the internet. */
    public static final int OUTCOME_TYPE_SPARCS_SERVER_NOT_AVAILABLE= 104;   /* Unable to contact the ROSE servers. */
    public static final int OUTCOME_TYPE_SB_MIN_FW                  = 300;   /* The current STB firmware is too old for HDE. */
    public static final int OUTCOME_TYPE_SP_RENDER_START_FAILURE    = 550;   /* ClientBridge failed to generate the render start stats */
    public static final int OUTCOME_TYPE_SP_USER_QUALITY_SWITCH     = 551;   /* User initiated manual selection for Quality */
    public static final int OUTCOME_TYPE_SP_USER_DISCONNECT         = 600;   /* User intiated disconnect */
    public static final int OUTCOME_TYPE_SP_USER_AUTO_DISCONNECT    = 601;   /* Automatic disconnect when server sends Preempt */
    public static final int OUTCOME_TYPE_SP_USER_ADS_DISCONNECT     = 602;   /* To signify ad time */
    
    private static final String _TAG = "SpmControlAnalytics";
    /**
     * Shared instance created by getInstance. Each static hook reads and writes its fields.
     */
    private static SpmControlAnalytics _slingAnalytics = null;

    private SpmControlAnalytics() {
        
    }
    
    /**
     * A null name turns off stats reporting in the native layer and marks analytics disabled. A
     * non-null name only stores the name and makes no native call.
     */
    private void enableAnalytics(String aAnalyticsName){
        if(aAnalyticsName != null){
            _analticsName = aAnalyticsName;
        }else{
            boolean enable = false;
            SpmAnalytics.JNIEnableStatsReporting(enable);
            _analticsName = null;
        }
    }
    
    private boolean isAnalyticsEnabled(){
        return _analticsName != null;
    }
        
    /**
     * Reads the flags through the singleton reference rather than this. Once getInstance has run,
     * both refer to the same object.
     */
    private boolean isAnalyticsInitialized(){
        return (_slingAnalytics._initializedAnalytics != 0);
    }
    
    /**
     * Clears the per-session guards so the next session can log outcome, disconnect reason and
     * time till play again. The flags and timestamps are left untouched.
     */
    private void resetAnalyticsFields(){
        _analyticsStartCancelFlag = SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone.ordinal();
        _disconnectMethodSet = false;
        _outComeSet = false;
        _timeTakenTillPlay = 0;
    }
    
    /**
     * Runs only after a successful start. If the flags are still armed, the previous session's
     * records were never sent; this is logged and the flags are then re-armed without sending
     * them.
     */
    private void initializeAnalyticsFields(Context aContext){
        
        if(isAnalyticsInitialized()){
            SpmLogger.LOGString(_TAG, "Some Analytics were not sent for previous streaming session!! = "+_initializedAnalytics);
        }
        
        resetAnalyticsFields();
        
        //log the constant stats
        _initializedAnalytics = SE_ANALYTICS_FLAG_ONSTART_LOG | SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG;
        
        // get various fields to be logged for the startup record and log them.
        final String lOsName = OPERATING_SYSTEM_NAME;
        // The release string is passed with a leading space exactly as built here.
        final String lOsVersion = " " + Build.VERSION.RELEASE;
        final String lVersion =  SpmControlInternal.getControlInstance().getConfigVersion();
        // Player id comes from the TelephonyManager device id. It falls back to Settings.Secure
        // ANDROID_ID, then to the literal "default", so the native call never gets null.
        final TelephonyManager tManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
        String player_instance_id = tManager.getDeviceId();
        if (player_instance_id == null){
            player_instance_id = Settings.Secure.getString(aContext.getContentResolver(), 
                      android.provider.Settings.Secure.ANDROID_ID);
            if (player_instance_id == null) {
                player_instance_id = "default";
            }
        }
        String appName = aContext.getPackageName();
        if(appName == null){
            appName = "default";
        }
        // onPostStart calls this method only when a name is set, so in practice the analytics name
        // is logged and the constant is a fallback.
        String client_id = KSE_ANALYTICS_CLIENT_ID;
        if(_analticsName != null){
            client_id = _analticsName;
        }
        
        // Constant stats go to the native layer before any per-session key/value pairs are logged.
        SpmAnalytics.JNILogConstantStats(lOsVersion, lVersion, lOsName,
                client_id, player_instance_id,
                SE_ANALYTICS_VALUE_PARTNER, appName);

        // The network type is logged as its decimal string into the on-start record only.
        final int networkType = SpmCommonUtils.getNetworkConnectionTypeAnalytics(aContext);
    	logStats(SE_ANALYTICS_KEY_CLIENT_CONN_TYPE, "" + networkType, SE_ANALYTICS_FLAG_ONSTART_LOG, (false));
    	
    	// The start time goes into both the start record and the stop record.
    	if(_connectStartTime != null){
    	    logStats(SE_ANALYTICS_KEY_LOCAL_START_TIME, _connectStartTime, SE_ANALYTICS_FLAG_ONSTART_LOG | SE_ANALYTICS_FLAG_ONSTOP_LOG, (false));
    	}
    	
        SpmLogger.LOGString(_TAG, "Following Analytics fileds logged:  : " + lOsVersion+" : "+lVersion+
                            " : "+lOsName+" : "+client_id+" : "+player_instance_id+" : "+
                            SE_ANALYTICS_VALUE_PARTNER+" : "+appName+" : "+networkType+" : "+_connectStartTime);
    }
    
    /**
     * Skips the native call when either the key or the value is null, so a missing value leaves
     * the key out rather than failing.
     */
    private void logStats(String a_szKeyName, String a_szKeyVal, int a_iLogType, boolean a_bIsDyamic){
        if(a_szKeyName != null && a_szKeyVal != null){
            SpmAnalytics.JNILogStats(a_szKeyName, a_szKeyVal, a_iLogType, a_bIsDyamic);
        }
    }
    
    /**
     * Sends each armed record. The on-start record carries the stop flag kept by onPreStop, and
     * the other two carry the None ordinal. onPostStop passes false for a_bSend and onPostError
     * passes true.
     */
    private void sendStats(boolean a_bSend){
        SpmLogger.LOGString(_TAG, "SendStats++ ");
        if(_initializedAnalytics != 0){
            if((_initializedAnalytics & SE_ANALYTICS_FLAG_ONSTART_LOG) != 0){
                SpmAnalytics.JNISendStats(a_bSend, SE_ANALYTICS_FLAG_ONSTART_LOG, _slingAnalytics._analyticsStartCancelFlag);
            }
            
            if((_initializedAnalytics & SE_ANALYTICS_FLAG_ONSTOP_LOG) != 0){
                SpmAnalytics.JNISendStats(a_bSend, SE_ANALYTICS_FLAG_ONSTOP_LOG, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone.ordinal());
            }
            
            if((_initializedAnalytics & SE_ANALYTICS_FLAG_BUSSINESS_LOG) != 0){
                SpmAnalytics.JNISendStats(a_bSend, SE_ANALYTICS_FLAG_BUSSINESS_LOG, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone.ordinal());
            }
            
            SpmLogger.LOGString(_TAG, "logs sent = " + _initializedAnalytics);
            // Clearing the mask makes every later hook skip until the next successful onPostStart
            // re-arms it.
            _initializedAnalytics = 0;
        }else{
            SpmLogger.LOGString(_TAG, "logs did not go");
        }
        
        SpmLogger.LOGString(_TAG, "SendStats-- ");
    }

    /**
     * Records one disconnect reason per session in the stop and business records, then stamps
     * local_end_time in the stop record. For example, DISCONNECTED_NETWORK_CONNECTIVITY_LOST (6)
     * is logged as "6". An unmatched code logs no reason but still sets the guard and the end
     * time.
     */
    private void setDisconnectMethod(int aMethod){
        if (isAnalyticsEnabled() && isAnalyticsInitialized() && !_disconnectMethodSet){
            _disconnectMethodSet = true;
            final int logType = SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG;
            switch(aMethod){
                case DISCONNECTED_ROSE_STREAM_CONNECTION_TIMEOUT:
                    logStats(DISCONNECT_METHOD, "15", logType, false);    break;
                case DISCONNECTED_STB_REASON_UNKNOWN:
                    logStats(DISCONNECT_METHOD, "16", logType, false);    break;
                case DISCONNECTED_TV2_USER_DISCONNECTED:
                    logStats(DISCONNECT_METHOD, "9", logType, false);    break;
                case DISCONNECTED_STB_FW_UPGRADE_STARTED:
                    logStats(DISCONNECT_METHOD, "14", logType, false);    break;
                case DISCONNECTED_STB_FACTORY_DEFAULT_LOADING:
                    logStats(DISCONNECT_METHOD, "10", logType, false);    break;
                case DISCONNECTED_ROSE_STREAM_TRANSFER_TIME_OUT:
                    logStats(DISCONNECT_METHOD, "13", logType, false);    break;
                case DISCONNECTED_ROSE_STREAM_INACTIVITY_TIME_OUT:
                    logStats(DISCONNECT_METHOD, "12", logType, false);    break;
                case DISCONNECTED_NO_DATA_FOR_60_SECONDS:
                    logStats(DISCONNECT_METHOD, "11", logType, false);    break;
                case DISCONNECTED_MEDIA_ENGINE_REBOOT:
                    logStats(DISCONNECT_METHOD, "8", logType, false);    break;
                case DISCONNECTED_MEDIA_ENGINE_UNPLUGGED:
                    logStats(DISCONNECT_METHOD, "7", logType, false);    break;
                case DISCONNECTED_NETWORK_CONNECTIVITY_LOST:
                    logStats(DISCONNECT_METHOD, "6", logType, false);    break;
                case DISCONNECTED_SA_CRASHED:
                    logStats(DISCONNECT_METHOD, "5", logType, false);    break;
                case DISCONNECTED_CLIENT_HAS_CRASHED:
                    logStats(DISCONNECT_METHOD, "4", logType, false);    break;
                case DISCONNECTED_USER_DISCONNECTED:
                    logStats(DISCONNECT_METHOD, "3", logType, false);    break;
                case DISCONNECTED_CONNECTION_TO_BOX_LOST:
                    logStats(DISCONNECT_METHOD, "2", logType, false);    break;
                case DISCONNECTED_BOX_TAKEN_OVER:
                    logStats(DISCONNECT_METHOD, "1", logType, false);    break;
                default:
                    break;
            }
            // The end time is stamped even when the switch matched no case.
            logStats(SE_ANALYTICS_KEY_LOCAL_END_TIME, SBUtils.getCurrentTime(), SE_ANALYTICS_FLAG_ONSTOP_LOG, false);
        }
    }
    
    /**
     * Maps native extended error ordinals to disconnect reasons. Both no-internet and
     * stream-transfer-timeout map to network connectivity lost (6), not 13. It returns false for
     * any other code, and onPostError ignores that result.
     */
    private boolean onSPEKExtendedError(int aErrorCode)
    { 
        boolean handled = true;
            if(SpmEvent.eSEErrorCode.E_SE_No_Internet_Connection.ordinal() == aErrorCode){
                _slingAnalytics.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_NETWORK_CONNECTIVITY_LOST);
            }else if(SpmEvent.eSEErrorCode.E_SE_Stream_Transfer_Operation_Timed_Out.ordinal() == aErrorCode){
                _slingAnalytics.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_NETWORK_CONNECTIVITY_LOST);
            }else if(SpmEvent.eSEErrorCode.E_SE_No_Activity_On_Streaming_Channel.ordinal() == aErrorCode){
                _slingAnalytics.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_ROSE_STREAM_INACTIVITY_TIME_OUT);
            }else{
                handled = false;
            }
        return handled;
    }
    
    /**
     * Maps control error ordinals to disconnect reasons. ESpmResolveFailed and unknown codes
     * return false, which makes onPostError query the extended error code instead.
     */
    private boolean onSPEKError(int aErrorCode)
    {
        boolean handled = true;
        if(SpmControlDelegate.SpmControlErrorCode.ESpmBoxConnectionLost.ordinal() == aErrorCode){
            _slingAnalytics.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_CONNECTION_TO_BOX_LOST);
        }else if(SpmControlDelegate.SpmControlErrorCode.ESpmStreamMediaUnplugged.ordinal() == aErrorCode){
            _slingAnalytics.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_MEDIA_ENGINE_UNPLUGGED);
        }else if(SpmControlDelegate.SpmControlErrorCode.ESpmStreamMediaRebooted.ordinal() == aErrorCode){
            _slingAnalytics.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_MEDIA_ENGINE_REBOOT);
        }else if(SpmControlDelegate.SpmControlErrorCode.ESpmStreamMediaFwUpgradeStarted.ordinal() == aErrorCode){
            _slingAnalytics.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_STB_FW_UPGRADE_STARTED);
        }else if(SpmControlDelegate.SpmControlErrorCode.ESpmStreamUserSelectedFactoryDefaults.ordinal() == aErrorCode){
            _slingAnalytics.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_STB_FACTORY_DEFAULT_LOADING);
        }else if(SpmControlDelegate.SpmControlErrorCode.ESpmStreamNoData.ordinal() == aErrorCode){
            _slingAnalytics.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_NO_DATA_FOR_60_SECONDS);
        }else if(SpmControlDelegate.SpmControlErrorCode.ESpmStreamTv2UserDisconnected.ordinal() == aErrorCode){
            _slingAnalytics.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_TV2_USER_DISCONNECTED);
        }else if(SpmControlDelegate.SpmControlErrorCode.ESpmTakeOver.ordinal() == aErrorCode){
            _slingAnalytics.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_BOX_TAKEN_OVER);
        }else if(SpmControlDelegate.SpmControlErrorCode.ESpmResolveFailed.ordinal() == aErrorCode){
            handled = false;
        }else{
            handled = false;
        }
        return handled;
    }
    
    /**
     * Creates the instance on first use and returns the same one afterwards, so the methods above
     * never see a null reference.
     */
    private static SpmControlAnalytics getInstance(){
        if (_slingAnalytics == null){
            _slingAnalytics = new SpmControlAnalytics();
        }
        return _slingAnalytics;
    }
    
    /**
     * Computes whole seconds since onPreStart and logs them into the on-start record once per
     * session. For example, a start at 10 000 ms and play at 13 700 ms gives 3700 / 1000 = 3.
     * onPreStop and onPostError also call it, so a session that ends before play gets a value
     * measured at the stop or error.
     */
    public static void logTimeTakenTillPlay(){
        
        SpmControlAnalytics SA = getInstance();
        if(SA != null && SA.isAnalyticsEnabled() && SA.isAnalyticsInitialized()){
            if(SA._timeTakenTillPlay == 0){
                // calculate the time to play and set it as part of analytics data
                final long timeTillPlay = (System.currentTimeMillis() - _slingAnalytics._connectedInitiatedTime) / 1000;
                SA._timeTakenTillPlay = (int) timeTillPlay;
                SpmLogger.LOGString_Error(_TAG, "TimeTillPlay EndTime = " + System.currentTimeMillis());
                SpmLogger.LOGString_Error(_TAG, "TimeTillPlay TimeTillPlay = " + SA._timeTakenTillPlay);
                SA.logStats(SE_ANALYTICS_KEY_TIME_TILL_PLAY, "" + SA._timeTakenTillPlay, SE_ANALYTICS_FLAG_ONSTART_LOG, false);
            }
        }
    }
    
    /**
     * The first outcome set in an armed session wins, and later calls are ignored until
     * resetAnalyticsFields runs.
     */
    public static void setOutCome(int a_nOutCome){
        
        SpmControlAnalytics SA = getInstance();
        if(SA != null && SA.isAnalyticsEnabled() && SA.isAnalyticsInitialized()){
            if(!SA._outComeSet){
                SA._outComeSet = true;
                SpmAnalytics.JNISetOutCome(a_nOutCome);
            }
        }
    }
    
    /**
     * Before the new session starts, any still-armed records of the previous session are sent with
     * a_bSend false. Then the new name enables analytics, or a null name disables it.
     */
    public static void onPreStart(SpmControlDelegate aDelegate, String aAnalyticsName){
        
        onPostStop(aDelegate);
        
        SpmControlAnalytics SA = getInstance();
        SA.enableAnalytics(aAnalyticsName);
        if(SA.isAnalyticsEnabled()){
            // Timestamps are taken only when analytics is enabled, so a disabled session leaves
            // the previous values in place.
            SA._connectedInitiatedTime = System.currentTimeMillis();
            SA._connectStartTime = SBUtils.getCurrentTime();
            SpmLogger.LOGString_Error(_TAG, "TimeTillPlay StartTime = " + System.currentTimeMillis());
        }
    }
    
    /**
     * On success the flags are armed, constant stats are logged, and the delegate receives
     * ESpmControlAnalyticsPostStart. On failure the guards and timestamps are cleared but the
     * flags are not armed, so the stop and error hooks skip this session.
     */
    public static void onPostStart(SpmControlDelegate aDelegate, Context aContext, boolean aSuccess){
        
        SpmControlAnalytics SA = getInstance();
        if(SA != null && SA.isAnalyticsEnabled()){
            if (true == aSuccess){
                SA.initializeAnalyticsFields(aContext);
                if(aDelegate != null){
                    aDelegate.OnControlStatus(SpmControlDelegate.SpmControlStatusCode.ESpmControlAnalyticsPostStart, null);
                }
            }else{
                SA.resetAnalyticsFields();
                SA._connectedInitiatedTime = 0;
                SA._connectStartTime = null;
            }
        }
    }
    
    /**
     * Records a user disconnect unless an earlier error already set the reason, logs the time till
     * play, and keeps the stop flag. Nothing is sent here; onPostStop sends.
     */
    public static void onPreStop(SpmControlConstants.SpmStreamStopFlag aStopFlag){
        SpmControlAnalytics SA = getInstance();
        if(SA != null && SA.isAnalyticsEnabled() && SA.isAnalyticsInitialized()){
            SA.setDisconnectMethod(SpmControlAnalytics.DISCONNECTED_USER_DISCONNECTED);
            logTimeTakenTillPlay();
            // The flag is written only while it is still 0, so the first stop flag set in the
            // session is the one sent with the on-start record.
            if(_slingAnalytics._analyticsStartCancelFlag == 0){
                _slingAnalytics._analyticsStartCancelFlag = (aStopFlag).ordinal();
            } 
        }
    }
    
    /**
     * The delegate receives ESpmControlAnalyticsPreSend before the armed records are sent with
     * a_bSend false.
     */
    public static void onPostStop(SpmControlDelegate aDelegate){
        
        SpmControlAnalytics SA = getInstance();
        if(SA != null && SA.isAnalyticsEnabled() && SA.isAnalyticsInitialized()){
            if(aDelegate != null){
                aDelegate.OnControlStatus(SpmControlDelegate.SpmControlStatusCode.ESpmControlAnalyticsPreSend, null);
            }
            SA.sendStats(false);
        }
    }
    
    /**
     * Resolves the disconnect reason, logs the time till play, notifies the delegate and sends
     * with a_bSend true. Afterwards the flags are 0, so later onPreStop and onPostStop calls for
     * this session do nothing.
     */
    public static void onPostError(SpmControlDelegate aDelegate, int aErrorCode){
        
        SpmControlAnalytics SA = getInstance();
        if(SA != null && SA.isAnalyticsEnabled() && SA.isAnalyticsInitialized()){
            final boolean handled = SA.onSPEKError(aErrorCode);
            if(!handled){
                // Falls back to the native extended error code only when the control error code
                // was not mapped.
                final int extErrorCode = SpmAnalytics.JNIGetExtendedErrorCode();
                SA.onSPEKExtendedError(extErrorCode);
            }
            logTimeTakenTillPlay();
            if(aDelegate != null){
                aDelegate.OnControlStatus(SpmControlDelegate.SpmControlStatusCode.ESpmControlAnalyticsPreSend, null);
            }
            SA.sendStats(true);
        }
    }
}
