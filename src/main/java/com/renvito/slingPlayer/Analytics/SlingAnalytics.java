/*
 * Collects per-session viewing and usage statistics and hands them to the native analytics layer
 * in SpmAnalytics as key/value pairs, each tagged with table flags. A lazily created singleton
 * holds per-session instance counters, while many public static counters and strings are updated
 * directly by other screens. A session starts with onAnalyticsPostStart, which creates the
 * instance and clears its buffers through ReportStaticAnalyticsFields. UI events then bump
 * counters, and onAnalyticsPreStop drives DoDisconnectTimeReporting, which logs the counts, device
 * facts and saved values and then resets the static fields. Almost every step is gated on the
 * "Privacy Policy" preference read by IsAnalyticsEnabled.
 */
package com.renvito.slingPlayer.Analytics;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.SBUtils;
import com.renvito.slingPlayer.spmCommon.SpmAnalytics;
import com.renvito.slingPlayer.spmCommon.SpmConnectStatsInfo;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Sling Analytics interface to wrap up analytics engine functions.
 * SlingAnalytics is a singleton, accessed through its static methods.
 */
public class SlingAnalytics {

	public static final String _TAG = "SlingAnalytics";
	
	/**
	 * The single shared instance, created only by InitInstance and never cleared in this class;
	 * most instance-counter methods silently do nothing while it is still null, so events before
	 * the first ReportStaticAnalyticsFields or SendFeedback are dropped.
	 */
	private static SlingAnalytics _slingAnalytics = null;
	
	public static long _connectedInitiatedTime = 0;
	
	public static String _connectStartTime = null;

    /**
     * Set once per session by setOutCome and cleared again by ResetAnalyticsBuffer.
     */
    public static boolean _outComeSet = false;

    /**
     * Start time of an ad; logAdShownTime reports a duration only while this is above zero, and
     * resetStaticFieldsWithDefaults sets it back to 0.
     */
    public static long _adInitiatedTime = 0;

	/**
	 * Net count that incrementFavAddedOrRemoved and decrementFavAddedOrRemoved move in both
	 * directions, so it can go below zero; logFavAddedOrRemoved reports its absolute value.
	 */
	public static int _favAddedOrRemovedCount = 0;

	public static int _favSavedCount = 0;
	
	public static int _hlsBitRateDropCount = 0;
	
	public static int _favButtonClickedCount = 0;

	/**
	 * Call-sign method names and call signs are filled by the setters further down, logged only
	 * when non-null and cleared to null after each send.
	 */
	public static String _firstCallSignMethodName = null;
	public static String _secondCallSignMethodName = null;
	public static String _thirdCallSignMethodName = null;

	public static String _firstCallSign = null;
	public static String _secondCallSign = null;
	public static String _thirdCallSign = null;

	/**
	 * Static, unlike the instance counters, so it counts even before the singleton exists;
	 * logDVRButtonClickInEPGScreen zeroes it after logging.
	 */
	private static int _dvrButtonClickedCount = 0;


	/**
	 * Both static counters are logged and then zeroed by their log methods during
	 * sendSavedLogValues.
	 */
	public static int guideButtonClickedCountInNonStreamingScreen = 0;
	public static int nowButtonClickedCountInEPG = 0;

	public static int _refreshButtonClickCountInEPG = 0;

	public static int _timeTakenTillPlay = 0;

    public static int _epgShowCount = 0;

    /**
     * Reported under "connection_type" only when non-zero, and reset to 0 after each send.
     */
    public static int _networkConnectionType = 0;

    public static int _callSignCount = 0;

	/**
	 * Holds the first non-zero value given to setAnalyticsStartCancelFlag in a session; later
	 * values are ignored until ResetAnalyticsBuffer sets it back to 0.
	 */
	private static int _analyticsStartCancelFlag = 0;

    public static int epgShowOnLaterCount = 0;
	
	private static int _videoResolutionChangeCount = 0;
	
	/**
	 * Cleared both by ResetAnalyticsBuffer and by logVideoResolutionChangeCount.
	 */
	public static int _updateFrameDetailsCount = 0;
	
	public static int _inputChangeCount = 0;

    /**
     * Per-session instance counters. ResetAnalyticsBuffer zeroes them at session start, and
     * DoDisconnectTimeReporting logs the positive ones at session end.
     */
    private int _manualEntryCount = 0;
	private int _guideButtonCount = 0;
    private int _dvrButtonCount = 0;
	private int _remoteCount = 0;
	private int _upDownGestureCount = 0;
	private int _leftRightGestureCount = 0;
	private int _actionCount = 0;
	private int _recentCount = 0;
	/**
	 * Makes SetDisconnectMethod record only the first reason of a session; ResetAnalyticsBuffer
	 * clears it.
	 */
	private boolean _disconnectMethodSet = false;
    /**
     * Guards ReportStaticAnalyticsFields so the buffer is reset only once per session;
     * DoDisconnectTimeReporting clears it so the next session can reset again.
     */
    private boolean _staticfieldsreported = false;
	/**
	 * First three EPG shows kept by addEPGShow; a null argument leaves the earlier value in place.
	 */
	private String _firstEPGShow = null;
	private String _secondEPGShow = null;
	private String _thirdEPGShow = null;
	/**
	 * Stops DoDisconnectTimeReporting from sending the same session twice; only
	 * ResetAnalyticsBuffer sets it back to false.
	 */
	private boolean _logsAlreadySent = false;
	private int _guideButtonClickedCount = 0;
	private int _skinnedRemoteClickedCount = 0;
	private int _notificationForSwitchFromSQToHQ = 0;
	private int _notificationForSwitchFromHQToSQ = 0;

	
	
	/**
	 * Button name to click count, filled from outside this class. The values go through
	 * Integer.parseInt when logged, so they must hold decimal integers.
	 * logFirstThreePopularRemoteButtonsAndClickCount empties it after each report.
	 */
	public static final HashMap<String, String> unSortedPopularRemoteMap = new HashMap<String, String>();

    /**
     * Bit flags choosing which native table a stat goes to; they are ORed together when one value
     * belongs to several tables, e.g. 0x02 | 0x04 = 0x06 for the stop and business logs.
     */
    public static final int SE_ANALYTICS_FLAG_ONSTART_LOG  = 0x01;
    public static final int SE_ANALYTICS_FLAG_ONSTOP_LOG    = 0x02;
    public static final int SE_ANALYTICS_FLAG_BUSSINESS_LOG = 0x04;
    public static final int SE_ANALYTICS_FLAG_FEEDBACK_LOG  = 0x08;

    /**
     * Outcome codes; some are ints and some are decimal strings, matching how the callers pass
     * them on.
     */
    public static final int OUTCOME_TYPE_SP_RENDER_START_FAILURE = 550;
	public static final int OUTCOME_TYPE_SP_USER_QUALITY_SWITCH  = 551;
	public static final int  OUTCOME_TYPE_SP_USER_DISCONNECT     = 600;

    public static final String OUTCOME_TYPE_SB_MIN_FW            = "300";
    public static final String OUTCOME_TYPE_SPARCS_SERVER_NOT_AVAILABLE = "104";
	public static final String OUTCOME_TYPE_NO_INTERNET                  = "100";
	public static final int OUTCOME_TYPE_SB_STREAM_PLAYBACK_OKAY = 0;




	/**
	 * Values meant for setAnalyticsStartCancelFlag; 0 is the "none" state, which lets the next
	 * call take effect.
	 */
	public static final int SE_Analytics_User_State_None = 0;
	public static final int SE_Analytics_User_State_Start_Canceled = 1;
	public static final int SE_Analytics_User_State_Conflict_Canceled = 2;

	/**
	 * Codes accepted by MainBarRemoteControlsPressed; any other value is ignored there.
	 */
	public static final int BUTTON_TYPE_GUIDE = 1;
	public static final int BUTTON_TYPE_DVR = 2;

	/**
	 * Values stored through the set…CallSignMethodName setters and logged as first/second/third
	 * call-sign method.
	 */
	public static final String CALL_SIGN_METHOD_NAME_EPG = "epg";
	public static final String CALL_SIGN_METHOD_NAME_REMOTE = "remote";
	public static final String CALL_SIGN_METHOD_NAME_SWIPE = "swipe";
	public static final String CALL_SIGN_METHOD_NAME_NUMBERPAD = "number_pad";

	
	public static final String SE_ANALYTICS_VALUE_PARTNER = "sling";
	public static final String SE_ANALYTICS_KEY_PARTNER = "partner";
	
	public static final String SE_ANALYTICS_KEY_OUTCOME = "outcome";
	
	public static final String SE_ANALYTICS_KEY_AUTO_CONNECT = "auto_connect";
	
	public static final String SE_ANALYTICS_KEY_TIME_TILL_PLAY = "time_till_play";
	
	public static final String SE_ANALYTICS_KEY_PLAYER_INSTANCE_ID = "player_instance_id";
	
	public static final String SE_ANALYTICS_KEY_CLIENT_CONN_TYPE = "client_connection_type";
	
	public static final String SE_ANALYTICS_KEY_HLS_PLAYER_TYPE = "player_type";
	
	public static final String SE_NULL_STRING = "";
	
	public static final String SE_ANALYTICS_KEY_LOCAL_START_TIME = "local_start_time";
	
    /**
     * Launch-preference values as stored in the preference store; logLaunchPreference turns 0, 1
     * and 2 into the reported values 2, 1 and 3 defined below.
     */
    private static final int AUTO_CONNECT_TO_GUIDE_ANDROID_LAUNCH_PREFERENCE        = 0;
	private static final int AUTO_CONNECT_WATCH_TV_ANDROID_LAUNCH_PREFERENCE        = 1;
	private static final int DONT_AUTO_CONNECT_LAUNCH_PREFERENCE                  = 2;

	/**
	 * Auto-connect types passed into onAnalyticsPostStart and logged as "auto_connect".
	 */
	public static final int AUTO_CONNECT_MANUAL                                 = 0;
	public static final int AUTO_RECONNECT                                      = 1;
	public static final int AUTO_CONNECT_TO_TV                                  = 2;
	
	private static final int AUTO_CONNECT_TO_GUIDE_IPHONE_MAPPED_VALUE = 2;
	private static final int AUTO_CONNECT_WATCH_TV_IPHONE_MAPPED_VALUE = 1;
	
	private static final int DONT_AUTO_CONNECT_IPHONE_MAPPED_VALUE     = 3;
	
	/**
	 * Results returned by SendFeedback: 0 when the native send returns zero or more, otherwise -1.
	 */
	public static final int OPERATION_RESULT_SUCCESS = 0;
	public static final int OPERATION_RESULT_FAILURE = -1;
	
	/**
	 * Disconnect reason codes accepted by SetDisconnectMethod; each is logged as its decimal
	 * string, e.g. DISCONNECTED_SA_CRASHED as "5".
	 */
	public static final int DISCONNECTED_BOX_TAKEN_OVER             = 1;
	public static final int DISCONNECTED_CONNECTION_TO_BOX_LOST    = 2;
	public static final int DISCONNECTED_USER_DISCONNECTED         = 3;
	public static final int DISCONNECTED_CLIENT_HAS_CRASHED        = 4;
	public static final int DISCONNECTED_SA_CRASHED                = 5;
	public static final int DISCONNECTED_NETWORK_CONNECTIVITY_LOST = 6;
	public static final int DISCONNECTED_MEDIA_ENGINE_UNPLUGGED    = 7;
	public static final int DISCONNECTED_MEDIA_ENGINE_REBOOT       = 8;
	public static final int DISCONNECTED_TV2_USER_DISCONNECTED     = 9;
	public static final int DISCONNECTED_STB_FACTORY_DEFAULT_LOADING = 10;
	public static final int DISCONNECTED_NO_DATA_FOR_60_SECONDS      = 11;
	public static final int DISCONNECTED_ROSE_STREAM_INACTIVITY_TIME_OUT = 12;
	public static final int DISCONNECTED_ROSE_STREAM_TRANSFER_TIME_OUT = 13;
	public static final int DISCONNECTED_STB_FW_UPGRADE_STARTED       = 14;
	public static final int DISCONNECTED_ROSE_STREAM_CONNECTION_TIMEOUT = 15;
	public static final int DISCONNECTED_STB_REASON_UNKNOWN             = 16;
	
	/**
	 * Action codes for SetAction; GetActionTypeToString turns them into the text that is logged.
	 */
	public static final int ACTION_TYPE_TAP_TO_OPEN_EPG             = 1;
	public static final int ACTION_TYPE_TAP_TO_OPEN_REMOTE          = 2;
	public static final int ACTION_TYPE_TAP_A_BUTTON_ON_CURRENT_REMOTE = 3;
	public static final int ACTION_TYPE_TAP_MENU_KEY                = 4;
	public static final int ACTION_TYPE_SWIPE_UP_AND_DOWN           = 5;
	public static final int ACTION_TYPE_SWIPE_LEFT_OR_RIGHT         = 6;
	public static final int ACTION_TYPE_SELECT_MENU_ITEM = 7;
	/**
	 * Shares the value 7 with ACTION_TYPE_SELECT_MENU_ITEM, so both end up logged as
	 * "number_pad_open".
	 */
	public static final int ACTION_TYPE_TAP_TO_OPEN_KEYPAD = 7;
	public static final int ACTION_TYPE_SELECT_MENU_ITEM_IN_MORE = 8;

	
	public static final int DEFAULT_REMOTE_TAB_DVR = 1;
	public static final int DEFAULT_REMOTE_TAB_KEYPAD = 2;
	public static final int DEFAULT_REMOTE_TAB_DPAD = 3;
	public static final int DEFAULT_REMOTE_TAB_MISC = 4;
	
	/**
	 * Keys under which the values are written to the native stats tables.
	 */
	private static final String LINE_UP_ID = "lineup_id";

	public static final String LAUNCH_PREFERENCE = "launch_preference";
	
	public static final String LAN = "lan";
	
	public static final String WAN = "wan";

    public static final String LOCAL_END_TIME = "local_end_time";

	public static final String NETWORK_CONNECTION_TYPE = "connection_type";
	
	public static final String NOTIFICATION_FOR_SQ_TO_HQ = "sq_hq_count";
	
	public static final String NOTIFICATION_FOR_HQ_TO_SQ = "hq_sq_count";
	
	public static final String HLS_BITRATE_DROP_COUNT = "apple_hls_bitrate_drop_count";
	
	public static final String FAV_ADDED_OR_REMOVED = "favorite_added_removed_count";
	
	public static final String FAV_SAVED_COUNT = "favorite_saved_count";
	
	private static final String REMOTE_OPENED_TEXT = "remote_open";
	
	private static final String MENU_KEY_PRESS = "menu_key_press";
	
	private static final String BUTTON_PRESS_ON_REMOTE = "button_press_on_remote";
	
	private static final String KEYPAD_OPEN_TEXT = "number_pad_open";
	public static final String FAV_BUTTON_CLICKED_COUNT = "total_favorite_count";

	private static final String EPG_OPENED_TEXT = "epg_open";
	
	private static final String SHOW_CONTROLS_AT_START_ENABLED = "show_controls_at_start_enabled";
	
	private static final String ASPECT_RATIO_AT_LAUNCH = "aspect_ratio_at_launch"; 
	
	private static final String ASPECT_STANDARD = "Standard";
	
	private static final String ASPECT_AUTO = "Auto";
	
	private static final String ASPECT_LETTER_BOX = "LetterBox";
	
	private static final String ASPECT_PILLAR_BOX = "PillarBox";
	
	private static final String FIRST_CHANNEL_ENTER_TIME = "first_channel_entered_time"; 
	
	private static final String SECOND_CHANNEL_ENTER_TIME = "second_channel_entered_time"; 
	
	private static final String THIRD_CHANNEL_ENTER_TIME = "third_channel_entered_time"; 
	
	private static final String FIRST_CHANNEL =  "first_channel"; 
	
	private static final String FINDER_ID = "finder_id"; 
	
	private static final String USER_SAC_EMAIL_ID = "sac_user_email"; 
	
	private static final String SECOND_TIME = "second_channel"; 
	
	private static final String THIRD_CHANNEL =  "third_channel"; 
	
	private static final String MCC_NUMBER =  "mcc_number"; 
	
	private static final String MNC_NUMBER =  "mnc_number"; 
	
	private static final String HOME_CHANNEL_ENABLED =  "home_channel_enabled";
	
	private static final String FIRST_ACTION =  "first_action";
	
	private static final String SECOND_ACTION =  "second_action";
	
	private static final String THIRD_ACTION =  "third_action";
	
	private static final String REMOTE_ONE = "remote_1";
	
	private static final String REMOTE_TWO = "remote_2";
	
	private static final String REMOTE_THREE = "remote_3";
	
	private static final String REMOTE_FOUR = "remote_4";
	
	private static final String REMOTE_FIVE = "remote_5";
	
	private static final String IP_ADDRESS = "ip_address";
	
	public static final String DISCONNECT_METHOD = "disconnect_method";
	
	public static final String FIRST_CALL_SIGN = "first_call_sign";
	
	public static final String SECOND_CALL_SIGN = "second_call_sign";
	
	public static final String THIRD_CALL_SIGN = "third_call_sign";
	
	public static final String FIRST_CALL_SIGN_METHOD = "first_call_sign_method";
	
	public static final String SECOND_CALL_SIGN_METHOD = "second_call_sign_method";
	
	public static final String THIRD_CALL_SIGN_METHOD = "third_call_sign_method";
	
	private static final String CLIENT_MODEL_NAME = "client_model_name";
	
	private static final String DEVICE_MODEL = "device_model";
	
	public static final String ADS_DISPLAY_DURATION = "ads_display_duration";
	
	private static final String TABLE_NAME = "table_name";
	
	//Use this up_down_swipe string not up_down_swipe_text because from client we are sending up_down_swipe
	//So to map that we are using this
	private static final String UP_DONW_SWIPE_TEXT = "up_down_swipe";
	
	private static final String CACHED_FINDER_ID = "cached_finder_id";
	
	private static final String FEEDBACK_TEXT= "feed_back_text";
	
	private static final String FEEDBACK_SUBJECT_TEXT = "feed_back_subject";
	
	private static final String FEEDBACK_SUBJECT_TEXT_MAP = "feed_back_subject_map";
	
	private static final String LEFT_RIGHT_SWIPE_TEXT = "left_right_swipe";
		
	private static final String LEFT_RIGHT_GESTURE_COUNT = "left_right_gestures_count";
	
	private static final String UP_DOWN_GESTURE_COUNT = "up_down_gestures_count";
    
    private static final String NUMERIC_KEYPAD_COUNT = "numeric_keypad_count";
    
    private static final String RECENT_TAP_COUNT = "recent_tap_count";
    
    private static final String CLIENT = "client_id";
    
    private static final String CLIENT_VERSION = "client_version";
	
    public static final String GUIDE_BUTTON_CLICK_IN_STREAMING_SCREEN = "guide_by_epg_count";
    
	private static final String GUIDE_BUTTON_PRESS_COUNT = "guide_button_press_count";
	
	private static final String DVR_BUTTON_PRESS_COUNT = "dvr_button_press_count";
	
	public static final String DVR_BUTTON_CLICK = "dvr_epg_screen_count";
	
	public static final String GUIDE_BUTTON_CLICKED_IN_NON_STREAMING = "epg_screen_count";
	
    public static final String SKINNED_REMOTE_CLICK_IN_STREAMING_SCREEN = "skinned_remote_count";
	
	public static final String EPG_CURRENT_PROGRAM_SELECTED = "epg_show_on_now_count";
	
	public static final String EPG_REFRESH_BUTTON = "epg_refresh_clicked_count";
	
	public static final String EPG_FIRST_PROGRAM_CLICKED = "first_epg_show";
	
	public static final String EPG_SHOW_ON_LATER = "epg_show_on_later_count";
	
	public static final String EPG_SECOND_PROGRAM_CLICKED = "second_epg_show";
	
	public static final String EPG_THIRD_PROGRAM_CLICKED = "third_epg_show";
	
 public static final String REMOTE_FIRST_BUTTON_CLICKED = "popular_remote_1";
    
    public static final String REMOTE_SECOND_BUTTON_CLICKED = "popular_remote_2";
    
    public static final String REMOTE_THIRD_BUTTON_CLICKED = "popular_remote_3";
	
	public static final String REMOTE_ONE_COUNT = "remote_1_count";
	
	public static final String REMOTE_TWO_COUNT = "remote_2_count";
	
	public static final String REMOTE_THREE_COUNT = "remote_3_count";
	
	private static final String TOTAL_REMOTE_COUNT = "total_remote_count";
	
	private static final String INPUT_CHANGE_COUNT = "input_change_count";
	
	private static final String VIDEO_RESOLUTION_CHANGE_COUNT = "video_resolution_change_count";
	
	/**
	 * Name used by getAnalyticsName when the application gives no client name, followed by the
	 * config lookup keys and default table name used by SendFeedback.
	 */
	private static final String KSE_ANALYTICS_CLIENT_ID = "spm-android";
	private static final String KSE_CONFIG_SET_ANALYTICS = "analytics";
	private static final String KSE_CONFIG_SET_ANALYTICS_FEEDBACK_TABLENAME = "feedback-table-name";
	private static final String KSE_CONFIG_SET_RES_CONTENT = "content";
	private static final String KSE_CONFIG_FEEDBACK_TABLE = "mobile_feedback";
	
	/* Disable the constructor for singleton instance control outside this class */
	private SlingAnalytics() {
		
	}
	
	/**
	 * Initialize analytics instance 
	 */
	private static void InitInstance() {
		// Creates the singleton on first use; later calls keep the existing instance and its
		// counters.
		if (_slingAnalytics == null) {
			_slingAnalytics = new SlingAnalytics();
		}
	}

	/**
	 * Send Feedback with the supplied feedback text information to the analytics
	 * @param aFeedback - feedback text 
	 */
	public static int SendFeedback(Context aContext, String aFeedback, String subject, String subjectMap) {
		// Starts as failure, so -1 is returned unless the native send is reached.
		int nSendStatus  = OPERATION_RESULT_FAILURE;
		boolean analyticsEnabled = false;
		// When reporting is off, it is switched on for this send only; the local flag records that
		// it must be switched off again before returning.
		if (!IsAnalyticsEnabled()) {
			
			// if analytics is already disabled set a flag to come back and disable
			analyticsEnabled = true;
			SpmAnalytics.JNIEnableStatsReporting(true);
		}
		
		// Feedback must work even when no session has started yet, so the singleton is created
		// here.
		InitInstance();
		
		if (_slingAnalytics != null) {
			// The table name comes from native config; when the lookup yields null the fixed
			// default "mobile_feedback" is used.
			String feedbackTableStr = SpmAnalytics.JNIGetConfigParam(KSE_CONFIG_SET_ANALYTICS, KSE_CONFIG_SET_ANALYTICS_FEEDBACK_TABLENAME, KSE_CONFIG_SET_RES_CONTENT);
			if (feedbackTableStr == null) {
				SpmLogger.LOGString(_TAG, "GetConfigParams for feedback_table failed.Default feddback table name = " + KSE_CONFIG_FEEDBACK_TABLE);
				feedbackTableStr = KSE_CONFIG_FEEDBACK_TABLE;
			}
			
			// Attaches the finder id of the last connected box; a missing or empty value is sent
			// as an empty string.
			String lLastConnectedBox = SlingPlayerApplication.getAppInstance().getPreferenceStore().getStringValue("last connected box finder id", SE_NULL_STRING);
			if (lLastConnectedBox == null || lLastConnectedBox.length() == 0) {
				lLastConnectedBox = SE_NULL_STRING;
			}
			// All feedback fields use only the feedback flag, so they land in one record that the
			// JNISendStats call below flushes.
			SpmAnalytics.JNILogStats(TABLE_NAME, feedbackTableStr, SE_ANALYTICS_FLAG_FEEDBACK_LOG, false);
			SpmAnalytics.JNILogStats(CACHED_FINDER_ID, lLastConnectedBox, SE_ANALYTICS_FLAG_FEEDBACK_LOG, false);
			SpmAnalytics.JNILogStats(FEEDBACK_TEXT, aFeedback, SE_ANALYTICS_FLAG_FEEDBACK_LOG, false);
			SpmAnalytics.JNILogStats(FEEDBACK_SUBJECT_TEXT, subject, SE_ANALYTICS_FLAG_FEEDBACK_LOG, false);
			SpmAnalytics.JNILogStats(FEEDBACK_SUBJECT_TEXT_MAP, subjectMap, SE_ANALYTICS_FLAG_FEEDBACK_LOG, false);
			String client_id = SlingPlayerApplication.getAppInstance().getAnalyticsClientName();
			SpmAnalytics.JNILogStats(CLIENT, client_id, SE_ANALYTICS_FLAG_FEEDBACK_LOG, false);
			String lVersion = SlingPlayerApplication.getAppInstance().getConfigProductVersion();
			SpmAnalytics.JNILogStats(CLIENT_VERSION, lVersion, SE_ANALYTICS_FLAG_FEEDBACK_LOG, false);
			// Any negative native result is turned into OPERATION_RESULT_FAILURE and anything else
			// into OPERATION_RESULT_SUCCESS, so callers see only 0 or -1.
			nSendStatus = SpmAnalytics.JNISendStats(false, SE_ANALYTICS_FLAG_FEEDBACK_LOG, 0);
			if(nSendStatus < 0)
			{
				nSendStatus = OPERATION_RESULT_FAILURE;
			}
			else {
				nSendStatus =  OPERATION_RESULT_SUCCESS;
			}
			
		}
			
		// Puts reporting back off only if this method had turned it on.
		if (analyticsEnabled) {
			SpmAnalytics.JNIEnableStatsReporting(false);
		}
		return nSendStatus;
	}
	
	/**
	 * Set the Disconnect reason for the Main bus activity
	 * @param aMethod - Method to disconnect 
	 */
	public static void SetDisconnectMethod(int aMethod) {
		// Records why the session ended; the first call of a session wins and later calls return
		// early, until ResetAnalyticsBuffer clears the flag.
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {	
			//Do not get disconnect method again once set.
			if (_slingAnalytics._disconnectMethodSet) {
				return;
			}
			// The flag is set before the switch, so even an unknown code uses up the one allowed
			// call.
			_slingAnalytics._disconnectMethodSet = true;
			
			// Each known code is written as its own decimal string to both the stop and business
			// tables; for example DISCONNECTED_USER_DISCONNECTED logs "3" with flags 0x06.
			switch (aMethod) {
			case DISCONNECTED_BOX_TAKEN_OVER:
				SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_BOX_TAKEN_OVER, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				break;
				
			case DISCONNECTED_CLIENT_HAS_CRASHED: 
				SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_CLIENT_HAS_CRASHED, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				break;
				
			case DISCONNECTED_CONNECTION_TO_BOX_LOST:
				SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_CONNECTION_TO_BOX_LOST, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				break;
			
			case DISCONNECTED_MEDIA_ENGINE_REBOOT:
				SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_MEDIA_ENGINE_REBOOT, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				break;
			
			case DISCONNECTED_MEDIA_ENGINE_UNPLUGGED:
				SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_MEDIA_ENGINE_UNPLUGGED, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				break;
				
			case DISCONNECTED_NETWORK_CONNECTIVITY_LOST:
				SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_NETWORK_CONNECTIVITY_LOST, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				break;
				
			case DISCONNECTED_SA_CRASHED:
				SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_SA_CRASHED, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				break;
			
			case DISCONNECTED_USER_DISCONNECTED:
				SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_USER_DISCONNECTED, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				break;
				
		    case DISCONNECTED_TV2_USER_DISCONNECTED:
		    	SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_TV2_USER_DISCONNECTED, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		    	break;
		    case DISCONNECTED_STB_FACTORY_DEFAULT_LOADING:
		    	SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_STB_FACTORY_DEFAULT_LOADING, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		    	break;
		    case DISCONNECTED_NO_DATA_FOR_60_SECONDS:
		    	SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_NO_DATA_FOR_60_SECONDS, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		    	break;
		    	
		    case DISCONNECTED_ROSE_STREAM_INACTIVITY_TIME_OUT:
		    	SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_ROSE_STREAM_INACTIVITY_TIME_OUT, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		    	break;
		    	
		    case DISCONNECTED_ROSE_STREAM_TRANSFER_TIME_OUT:
		    	SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_ROSE_STREAM_TRANSFER_TIME_OUT, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		    	break;
		    	
		    case DISCONNECTED_STB_FW_UPGRADE_STARTED:
		    	SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_STB_FW_UPGRADE_STARTED, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		    	break;	
		    	
		    case DISCONNECTED_ROSE_STREAM_CONNECTION_TIMEOUT:
		    	SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_ROSE_STREAM_CONNECTION_TIMEOUT, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		    	break;
		    
		    case DISCONNECTED_STB_REASON_UNKNOWN:
		    	SpmAnalytics.JNILogStats(DISCONNECT_METHOD, "" + DISCONNECTED_STB_REASON_UNKNOWN, SE_ANALYTICS_FLAG_ONSTOP_LOG | SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		    	break;
		    	
			// Unknown codes log no method, but the end time below is still written.
			default:
				break;
			}
			// The end time goes to the stop table on every call that gets past the guard, known
			// code or not.
			String lDisconnectTime = SBUtils.getCurrentTime();
			SpmAnalytics.JNILogStats(LOCAL_END_TIME, lDisconnectTime, SE_ANALYTICS_FLAG_ONSTOP_LOG, false);
		}
	}
	
	/**
	 * Record set of analytics fields
	 * @param aContext - app context 
	 */
	public static void ReportStaticAnalyticsFields(Context aContext) {
		// At session start: creates the singleton and clears the per-session buffers once. The
		// static fields themselves are sent later by SendConstStats from
		// DoDisconnectTimeReporting.
		if (IsAnalyticsEnabled()) {
			InitInstance();
			// Repeat calls in the same session return here, so counters gathered since the first
			// call are kept.
			if (_slingAnalytics._staticfieldsreported) {
				SpmLogger.LOGString(_TAG, "ReportStaticAnalyticsFields  did not set the fields and returned here.++");
				return;
			}
			_slingAnalytics._staticfieldsreported = true;	
			// Clearing the buffer also clears _logsAlreadySent and _disconnectMethodSet, which
			// lets this session send its logs and record a disconnect reason again.
			_slingAnalytics.ResetAnalyticsBuffer();
		}
	}
	
	/**
	 * Send all static analytics fields to analytics
	 * @param aContext - app context 
	 */
	private void SendConstStats(Context aContext) {
		 // Logs device model, aspect ratio, carrier codes, home-channel and control-bar settings
		 // and the IP address; DoDisconnectTimeReporting calls it once per session.
		 if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			    SpmAnalytics.JNILogStats(DEVICE_MODEL, Build.MODEL, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			    
			    String lClientName = Build.MODEL + " " + Build.DEVICE;
			    
			    SpmAnalytics.JNILogStats(CLIENT_MODEL_NAME, lClientName, SE_ANALYTICS_FLAG_ONSTART_LOG, false);
				
			    SBPreferenceStore store =  SlingPlayerApplication.getAppInstance().getPreferenceStore();
				store.initializePreferenceStore(false);
				// Auto is the default when no aspect ratio was saved.
				int defvalue = SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto.ordinal();
				int value = store.getIntegerValue("AspectRatio", defvalue);
				String lAspectRatio;
				// The stored value is matched against the display-mode ordinals; -1 and any value
				// that is not Auto, Letter or Pillar are reported as "Standard".
				if( -1 == value)   {
					lAspectRatio = ASPECT_STANDARD;
				}   else if (value == SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto.ordinal())  { 
					lAspectRatio = ASPECT_AUTO;	
				}  else if (value == SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeLetter.ordinal()) {
					lAspectRatio = ASPECT_LETTER_BOX;
				}	else if (value == SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModePillar.ordinal())   {
					lAspectRatio = ASPECT_PILLAR_BOX;
				}  else {
					lAspectRatio = ASPECT_STANDARD;
				}
				
				SpmAnalytics.JNILogStats(ASPECT_RATIO_AT_LAUNCH, lAspectRatio, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				
				// Carrier codes are logged only when a Context is given and the operator string is
				// not null.
				if(aContext != null) {
					TelephonyManager tel = (TelephonyManager)aContext.getSystemService(Context.TELEPHONY_SERVICE);
					String networkOperator = tel.getNetworkOperator();
					if (networkOperator != null) {
						  int mcc = 0; 
						  int mnc = 0; 
						  try {
						     // The operator string holds the 3-digit country code followed by the
						     // network code, so "12345" gives mcc 123 and mnc 45.
						     mcc = Integer.parseInt(networkOperator.substring(0, 3));
						     mnc = Integer.parseInt(networkOperator.substring(3));
						  } catch (Exception e) { }
						  // If parsing throws, for example on an empty operator string, the values
						  // not yet parsed stay 0 and are logged as "0".
						  SpmAnalytics.JNILogStats(MNC_NUMBER, "" + mnc, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
						  SpmAnalytics.JNILogStats(MCC_NUMBER, "" + mcc, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
					}
				}
				
				SBPreferenceStore lstore =  SlingPlayerApplication.getAppInstance().getPreferenceStore();
				String lHomeChannelValue = null;
				lHomeChannelValue = lstore.getStringValue("Home channel", lHomeChannelValue);
				// Any non-empty home-channel preference counts as enabled.
				if ( lHomeChannelValue != null && lHomeChannelValue.length() != 0) 
					SpmAnalytics.JNILogStats(HOME_CHANNEL_ENABLED, "true", SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				else
					SpmAnalytics.JNILogStats(HOME_CHANNEL_ENABLED, "false", SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				
				int val =  1;
				int retval = lstore.getIntegerValue("Automatically connect", val);
				
				// The "Automatically connect" read is replaced by this read; only the control-bar
				// setting reaches the log below.
				val =  1;
				retval = lstore.getIntegerValue("Show control bar on connection", val);
				
				// A stored -1 is treated as unset and keeps the default of 1, which means controls
				// shown.
				if (-1 != retval) {
					val = retval;
				}
				
				
				// Only a stored 0 turns the flag off; 1, -1 and any other value report "true".
				if (val == 0) {
					SpmAnalytics.JNILogStats(SHOW_CONTROLS_AT_START_ENABLED, "false", SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				} else {
					SpmAnalytics.JNILogStats(SHOW_CONTROLS_AT_START_ENABLED, "true", SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				}
				
				// Logs at most one address, the first non-loopback IPv4 found.
				GetIpAddressForThePlayer();
		 }
	}
	
	
	/**
	 * Sends everything gathered for the session. Positive per-session counters go first, then the
	 * fixed device fields, then the static values, which are reset afterwards; it then marks the
	 * session as sent.
	 */
	public static void DoDisconnectTimeReporting(Context aContext) { 
		
		if (IsAnalyticsEnabled() && _slingAnalytics != null) { 
			
			//Logs of this session were already sent
			if (_slingAnalytics._logsAlreadySent) {
				return;
			}
			
			/* Send buffered profile info to the analytics*/
			if (_slingAnalytics._dvrButtonCount > 0) {
				SpmAnalytics.JNILogStats(DVR_BUTTON_PRESS_COUNT, ""+_slingAnalytics._dvrButtonCount,  SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			
			if (_slingAnalytics._guideButtonCount > 0) {
				SpmAnalytics.JNILogStats(GUIDE_BUTTON_PRESS_COUNT, ""+_slingAnalytics._guideButtonCount,  SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			
			if (_slingAnalytics._upDownGestureCount > 0) {
				SpmAnalytics.JNILogStats(UP_DOWN_GESTURE_COUNT, ""+_slingAnalytics._upDownGestureCount,  SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			
			if (_slingAnalytics._leftRightGestureCount > 0) {
				SpmAnalytics.JNILogStats(LEFT_RIGHT_GESTURE_COUNT, ""+_slingAnalytics._leftRightGestureCount,  SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			
			if (_slingAnalytics._manualEntryCount > 0) {
				SpmAnalytics.JNILogStats(NUMERIC_KEYPAD_COUNT, ""+_slingAnalytics._manualEntryCount,  SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			
			if (_slingAnalytics._remoteCount > 0) {
				SpmAnalytics.JNILogStats(TOTAL_REMOTE_COUNT, ""+_slingAnalytics._remoteCount,  SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			
			if (_slingAnalytics._recentCount > 0) {
				SpmAnalytics.JNILogStats(RECENT_TAP_COUNT, ""+_slingAnalytics._recentCount,  SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			
			// The order matters: sendSavedLogValues ends by resetting the static fields, so
			// anything that reads them has to run before it.
			_slingAnalytics.SendConstStats(aContext);
			_slingAnalytics.sendSavedLogValues();
			// Clearing this lets the next ReportStaticAnalyticsFields clear the buffers for a new
			// session.
			_slingAnalytics._staticfieldsreported = false;
			// Further calls return early until ResetAnalyticsBuffer clears this at the next
			// session start.
			_slingAnalytics._logsAlreadySent = true;
			
		}	
	}

	/**
	 * Reads the "Privacy Policy" integer preference with a default of 1; any value above 0 enables
	 * reporting.
	 */
	public static boolean IsAnalyticsEnabled() {
		
		SBPreferenceStore lstore =  SlingPlayerApplication.getAppInstance().getPreferenceStore();
		int val =  1;
		int retval = lstore.getIntegerValue("Privacy Policy", val);
		// -1 counts as unset and keeps the default, so a stored -1 enables reporting while a
		// stored 0 disables it.
		if (-1 != retval) {
			val = retval;
		}
		// SP analytics are enabled if above setting is for allow Sling to send analytics data unless user decides not to send data.
		if (val > 0) {
			return true;
		}
		return false;
	}

	public static void recentChannelEntered(double aChannelNumber) {
		
		if (IsAnalyticsEnabled()) {
			
			if (_slingAnalytics == null) {
				return;
			}
			
		}
	}
	
	/**
	 * Increment the upDown swipe count
	 */
	public static void UpOrDownGesture() {
		
		// Only counted here; the total is logged as "up_down_gestures_count" at disconnect if
		// above zero.
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			_slingAnalytics._upDownGestureCount++;
		}
	}
	
	/**
	 * Increment the LeftRight swipe count
	 */
	public static void LeftOrRightGestures() {
		
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			_slingAnalytics._leftRightGestureCount++;
		}
	}
	
	/**
	 * Increment the number pad count   
	 */
	private void NumericKeyPadPressed(String  aNum) {
		
		// The channel string is not stored; only the count goes up, and ChannelEntered uses it for
		// the channel ordering.
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			_slingAnalytics._manualEntryCount++;
		}
	}
	
	/**
	 *  Increment the Channel enter count, and record the first three channels and their entry times
	 * @param aChannelNum - Entered Channel number string
	 * @param isRecent - method used to invoke the channel, true - recent channel, else number pad
	 */
	public static void ChannelEntered(String  aChannelNum, boolean isRecent) {
		
		// Counts keypad and recent-list tunes, and logs the channel and time only for the first
		// three tunes of the session, whichever way they were made.
		if(IsAnalyticsEnabled() && _slingAnalytics != null) {
			// Keypad entries go to _manualEntryCount and recent-list picks to _recentCount; both
			// are reported separately at disconnect.
			if (!isRecent) {
				_slingAnalytics.NumericKeyPadPressed(aChannelNum);
			}
			else {
				_slingAnalytics._recentCount++;
			}
			
			// The combined count picks the slot: the first tune of the session gives 1 and is
			// logged as first_channel, while the fourth and later give no log.
			int lTotalCount = _slingAnalytics._manualEntryCount + _slingAnalytics._recentCount;
			
			//Add GMT time to the first 3 tuned channels
			int lyear = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.YEAR);
			// Calendar months start at 0, hence the increment on the next line. Each field comes
			// from a fresh GMT Calendar.
			int lMonth = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.MONTH);
			lMonth++;
			int lDayOfMonth = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.DAY_OF_MONTH);
			int lHour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
			int lMinutes = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.MINUTE);
			int lSeconds = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.SECOND);
			int lMilliSeconds = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.MILLISECOND);
			// A millisecond value of one digit becomes "000", while two or three digits are used
			// as is: 7 gives "000" and 345 gives "345".
			String lTempMilliseconds = "" + lMilliSeconds;
			String lMillisecondsString = "000";
			if (lTempMilliseconds.length() >= 2) {
				lMillisecondsString = lTempMilliseconds;
			}
			// Fields are not zero-padded, so 9 hours 5 minutes 3 seconds appears as "9:5:3".
			String lTime = lyear + "-" + lMonth + "-" + lDayOfMonth + " " + lHour + ":" + lMinutes + ":" + lSeconds + ":" + lMillisecondsString;
			
			if (lTotalCount == 1) {
				SpmAnalytics.JNILogStats(FIRST_CHANNEL, aChannelNum, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				SpmAnalytics.JNILogStats(FIRST_CHANNEL_ENTER_TIME, lTime, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			else if (lTotalCount == 2) {
				SpmAnalytics.JNILogStats(SECOND_TIME, aChannelNum, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				SpmAnalytics.JNILogStats(SECOND_CHANNEL_ENTER_TIME, lTime, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			else if (lTotalCount == 3) {
				SpmAnalytics.JNILogStats(THIRD_CHANNEL, aChannelNum, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				SpmAnalytics.JNILogStats(THIRD_CHANNEL_ENTER_TIME, lTime, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}
	
	
	
	/**
	 * Record the profile info on value of given action type
	 * @param actionType - Action type 
	 * @param aActionDes - Action Description string
	 */
	public static void SetAction(int actionType, String aActionDes) {
		
		// Logs the type of the first three actions of a session as first_action, second_action and
		// third_action; later actions only raise the counter.
		if(IsAnalyticsEnabled() && _slingAnalytics != null) {
			
			_slingAnalytics._actionCount++;
			String lActionString;
			// The counter moves before the lookup, so an action whose type has no text still takes
			// a slot; if the first action is type 8, first_action is never logged.
			switch (_slingAnalytics._actionCount) {
			case 1:
				lActionString = _slingAnalytics.GetActionTypeToString(actionType);
				if (lActionString!=null)
				SpmAnalytics.JNILogStats(FIRST_ACTION, lActionString, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				break;
				
			case 2:
				lActionString = _slingAnalytics.GetActionTypeToString(actionType);
				if (lActionString!=null)
				SpmAnalytics.JNILogStats(SECOND_ACTION, lActionString, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				break;
				
			case 3:
				lActionString = _slingAnalytics.GetActionTypeToString(actionType);
				if (lActionString!=null)
				SpmAnalytics.JNILogStats(THIRD_ACTION, lActionString, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Maps an action code to its logged text and returns null for codes without one, such as 6
	 * being mapped but 8 not.
	 */
	private String GetActionTypeToString(int actionType) {
		String aString = null;
		switch (actionType) {
		case ACTION_TYPE_TAP_TO_OPEN_EPG:
			aString = EPG_OPENED_TEXT;
			break;
			
		case ACTION_TYPE_TAP_TO_OPEN_REMOTE:
			aString = REMOTE_OPENED_TEXT;
			break;
			
		// Because ACTION_TYPE_TAP_TO_OPEN_KEYPAD has the same value 7, it reaches this case too.
		case ACTION_TYPE_SELECT_MENU_ITEM:
			aString = KEYPAD_OPEN_TEXT;
			break;
			
		case ACTION_TYPE_SWIPE_UP_AND_DOWN:
			aString = UP_DONW_SWIPE_TEXT;
			break;
			
		case ACTION_TYPE_SWIPE_LEFT_OR_RIGHT:
			aString = LEFT_RIGHT_SWIPE_TEXT;
			break;
			
		case ACTION_TYPE_TAP_A_BUTTON_ON_CURRENT_REMOTE:
			aString = BUTTON_PRESS_ON_REMOTE;
			break;
			
		case ACTION_TYPE_TAP_MENU_KEY:
			aString = MENU_KEY_PRESS;
			break;
		}
		return  aString;
	}
	
	/**
	 * Record the lineup id as part of profile info
	 * @param aLineUpId - lineup id
	 */
	public static void SetLineUpId(int aLineUpId) {
		// Logged right away as its decimal string instead of being buffered for disconnect.
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			SpmAnalytics.JNILogStats(LINE_UP_ID, "" + aLineUpId, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		}
	}
	
	/**
	 * Upon pressing the remote controls that are available on the main bar this function will increment the counts   
	 * @param aRemoteButtonType - Remote button Type
	 */
	public static void MainBarRemoteControlsPressed(int aRemoteButtonType) {
		// Guide and DVR presses on the main bar are counted separately and logged at disconnect
		// when above zero; other codes are ignored.
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			switch (aRemoteButtonType) {
			case BUTTON_TYPE_GUIDE:
				_slingAnalytics._guideButtonCount++;
				break;
				
			case BUTTON_TYPE_DVR:
				_slingAnalytics._dvrButtonCount++;
				break;

			default:
				break;
			}
		}
		
	}
	
	
	/**
	 * Counts every remote button press for total_remote_count and logs the names of the first five
	 * presses of the session under remote_1 to remote_5.
	 */
	public static void RemoteButtonPressed(String aButtonName) {
		
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			
			_slingAnalytics._remoteCount++;
			String lKeyName = null;
			// The count was already raised, so the first press of a session maps to remote_1; from
			// the sixth press on, no key is chosen and nothing is logged.
			if (_slingAnalytics._remoteCount == 1) {
				lKeyName = REMOTE_ONE;
			}
			else if (_slingAnalytics._remoteCount == 2) {
				lKeyName = REMOTE_TWO;
			}
			else if (_slingAnalytics._remoteCount == 3) {
				lKeyName = REMOTE_THREE;
			}
			else if (_slingAnalytics._remoteCount == 4) {
				lKeyName = REMOTE_FOUR;
			}
			else if (_slingAnalytics._remoteCount == 5) {
				lKeyName = REMOTE_FIVE;
			}
			
			if (lKeyName != null) {
				SpmAnalytics.JNILogStats(lKeyName, aButtonName, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}
	
	/**
	 * Has no enabled or instance check, so it counts even while reporting is off;
	 * logVideoInputChangeCount sends and clears it.
	 */
	public static void incrementInputChangeCount() {
		 _inputChangeCount++;
	}
	
	/**
	 * Reset all the local variables for the Business logs
	 */
	private void ResetAnalyticsBuffer() {
		// Called once per session from ReportStaticAnalyticsFields; it clears the per-session
		// counters and flags, including _logsAlreadySent and _disconnectMethodSet, so the new
		// session can send again.
		_analyticsStartCancelFlag = 0;
		_inputChangeCount = 0;
		_remoteCount = 0;
		_guideButtonCount = 0;
		_manualEntryCount = 0;
		_leftRightGestureCount = 0;
		_upDownGestureCount = 0;
		_actionCount = 0;
		_recentCount = 0;
		_disconnectMethodSet = false;
		_guideButtonClickedCount = 0; 
		_skinnedRemoteClickedCount = 0;
		_notificationForSwitchFromHQToSQ = 0;
		_notificationForSwitchFromSQToHQ = 0;
		_timeTakenTillPlay = 0;
		_logsAlreadySent = false;
		_updateFrameDetailsCount = 0;
		_outComeSet = false;

	}


	/**
	 * Writes every buffered static and instance value gathered since the last send, then resets
	 * the static fields to their defaults.
	 */
	private void sendSavedLogValues() {
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			
			// Several of these log methods zero their own counter right after logging; the others
			// are cleared by resetStaticFieldsWithDefaults or at the next session start.
			logaddEPGShow();
			logDVRButtonClickInEPGScreen();
			logGuideButtonClickInNonStreamingScreen();
			logGuideButtonClickInStreamingScreen();
			logNowButtonClickInEPGDateWidget();
			logSkinnedRemoteClickInStreamingScreen();
			logSwitchFromHQToSQ();
			logSwitchFromSQToHQ();
			logRefreshButtonClickInEPG();
			logLaunchPreference();
            logNetworkConnectionType();
            logFavAddedOrRemoved();
            logFavButtonCount();
            logFavSavedCount();
            logHlsBitRateDropCount();
            logSetFirstCallSign();
            logSetFirstCallSignMethodName();
            logSetSecondCallSign();
            logSetSecondCallSignMethodName();
            logSetThirdCallSign();
            logSetThirdCallSignMethodName();
            logShowOnLaterCount();
            logVideoResolutionChangeCount();
			// Logs the three most clicked remote buttons and empties the shared map.
			logFirstThreePopularRemoteButtonsAndClickCount();
			logFinderID();
			logUserEmailAddress();
			logVideoInputChangeCount();
			
			// Must come last, since it clears the values the calls above read.
			resetStaticFieldsWithDefaults();
		}
	}

	

	/**
	 * Sends the input change count only when non-zero, then zeroes it either way.
	 */
	private void logVideoInputChangeCount() {
		if(_inputChangeCount != 0)
		{
			SpmAnalytics.JNILogStats(INPUT_CHANGE_COUNT, ""+_inputChangeCount, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		}
		_inputChangeCount = 0;
	}

	/**
	 * Reads the last connected box finder id; null and empty are folded into the empty string,
	 * which the check below skips.
	 */
	private void logFinderID() {
		String lastConnectedBoxFinderID = SlingPlayerApplication.getAppInstance().getPreferenceStore().getStringValue("last connected box finder id", "");
		if (lastConnectedBoxFinderID == null || lastConnectedBoxFinderID.length() == 0) {
			lastConnectedBoxFinderID = SE_NULL_STRING;
		}
		
		if ( !TextUtils.isEmpty(lastConnectedBoxFinderID)) {
		    SpmAnalytics.JNILogStats(FINDER_ID, lastConnectedBoxFinderID, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		}
	}
	
	/**
	 * Logs the stored "E-mail id" preference whenever it is not null, including an empty value.
	 */
	private void logUserEmailAddress() {
       String sacUserEmail = SlingPlayerApplication.getAppInstance().getPreferenceStore().getStringValue("E-mail id", null);
		
		if (sacUserEmail != null) {
			SpmAnalytics.JNILogStats(USER_SAC_EMAIL_ID, sacUserEmail, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		}
	}
	
	/**
	 * Puts the static counters, call signs, EPG shows and timing values back to 0 or null after a
	 * send, so the next session starts from zero.
	 */
	private void resetStaticFieldsWithDefaults() {
		_inputChangeCount = 0;
		_epgShowCount = 0;
		_refreshButtonClickCountInEPG = 0;
		_networkConnectionType = 0;
		_favAddedOrRemovedCount = 0;
		_favSavedCount = 0;
		_hlsBitRateDropCount = 0;
		_favButtonClickedCount = 0;
		
		_firstCallSign = null;
		_firstCallSignMethodName = null;
		_secondCallSign = null;
		_secondCallSignMethodName = null;
		_thirdCallSign = null;
		_thirdCallSignMethodName = null;
		_callSignCount = 0;
		
		// The EPG shows live on the instance, so this reset needs the singleton;
		// sendSavedLogValues only calls it once the instance exists.
		_slingAnalytics._firstEPGShow = null;
		_slingAnalytics._secondEPGShow = null;
		_slingAnalytics._thirdEPGShow = null;
		
		guideButtonClickedCountInNonStreamingScreen = 0;
		nowButtonClickedCountInEPG = 0;
        epgShowOnLaterCount = 0;
		
		_connectedInitiatedTime = 0;
		_adInitiatedTime = 0;
		_connectStartTime = null;
	}
	
	/**
	 * Passes any key and value straight to the native table chosen by the flag bits.
	 */
	public static void setStats(String a_Key, String a_Value, int a_iAnalyticsTableType, boolean a_bIsDynamic)
	{
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			// A null key or value is dropped without logging.
			if(null == a_Key || null == a_Value)
			{
				return ;
			}
			SpmAnalytics.JNILogStats(a_Key, a_Value, a_iAnalyticsTableType, a_bIsDynamic);
		}
	}
	
	/**
	 * Makes native stats reporting follow the preference: on when IsAnalyticsEnabled is true, off
	 * otherwise.
	 */
	public static void InitializeAnalytics()
	{
		if(IsAnalyticsEnabled())
		{
			SpmAnalytics.JNIEnableStatsReporting(true);
		}
		else 
		{
			// in case some one has disabled the analytics 
			SpmAnalytics.JNIEnableStatsReporting(false);
		}
	}
	
	/**
	 * Walks every network interface and logs the first address that is IPv4 and not loopback; with
	 * none found, nothing is logged.
	 */
	private void GetIpAddressForThePlayer() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address ) {
						String lIpAddress = inetAddress.getHostAddress().toString();
						SpmAnalytics.JNILogStats(IP_ADDRESS, lIpAddress, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
						// Returning here keeps ip_address to one value per call even when several
						// interfaces have IPv4 addresses.
						return;
					}
				}
			}
		} catch (SocketException e) {
			// Enumeration failures are only logged, so SendConstStats still completes.
			SpmLogger.LOGString("Socket Exception in Analytics", e.getLocalizedMessage());
		} catch (Exception e) {
			SpmLogger.LOGString("Exception in Analytics", e.getLocalizedMessage());
		}
	}

	/**
	 * Per-session instance counter; ResetAnalyticsBuffer clears it, not this method's log
	 * counterpart.
	 */
	public static void incrementGuideButtonClickInStreamingScreen() {
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			_slingAnalytics._guideButtonClickedCount++;
		}
	}
	
	/**
	 * Logs the streaming-screen guide count if non-zero but does not reset it, so
	 * logGuideButtonClickInNonStreamingScreen can still add it in later.
	 */
	public static void logGuideButtonClickInStreamingScreen() {
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			if(_slingAnalytics._guideButtonClickedCount != 0) {
				SpmAnalytics.JNILogStats(GUIDE_BUTTON_CLICK_IN_STREAMING_SCREEN, ""+_slingAnalytics._guideButtonClickedCount, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}
	
	
	/**
	 * Counts whenever reporting is on, even before the singleton exists.
	 */
	public static void incrementDVRButtonClickInEPGScreen() {
		if (IsAnalyticsEnabled()) {
			_dvrButtonClickedCount++;
		}
	}
	
	/**
	 * Logs the count only when non-zero, then zeroes it after a send.
	 */
	public static void logDVRButtonClickInEPGScreen() {
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			if(_dvrButtonClickedCount != 0) {
				SpmAnalytics.JNILogStats(DVR_BUTTON_CLICK, ""+_dvrButtonClickedCount, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			//Now we have sent the saved analytics buffers. So we will reset the buffers.
			_dvrButtonClickedCount = 0;

		}
	}
	
	/**
	 * Static counter that is later merged with the streaming-screen guide count.
	 */
	public static void incrementGuideButtonClickInNonStreamingScreen() {
		if (IsAnalyticsEnabled()) {
			guideButtonClickedCountInNonStreamingScreen++;
		}
	}
	
	/**
	 * Adds the streaming-screen guide clicks to the non-streaming count before logging: 2
	 * non-streaming plus 3 streaming clicks log "5". Only the static counter is then zeroed.
	 */
	public static void logGuideButtonClickInNonStreamingScreen() {
		if (_slingAnalytics != null) {
			guideButtonClickedCountInNonStreamingScreen += _slingAnalytics._guideButtonClickedCount;
			if(guideButtonClickedCountInNonStreamingScreen != 0) {
				SpmAnalytics.JNILogStats(GUIDE_BUTTON_CLICKED_IN_NON_STREAMING, ""+guideButtonClickedCountInNonStreamingScreen, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			guideButtonClickedCountInNonStreamingScreen = 0;
		}
		
	}
	
	public static void incrementNowButtonClickInEPG() {
		if (IsAnalyticsEnabled()) {
			nowButtonClickedCountInEPG++;
		}
	}
	
	/**
	 * Has no enabled or instance check; it logs any non-zero count and zeroes it.
	 */
	public static void logNowButtonClickInEPGDateWidget() {
		if (nowButtonClickedCountInEPG != 0) {
			SpmAnalytics.JNILogStats(EPG_CURRENT_PROGRAM_SELECTED, ""+nowButtonClickedCountInEPG, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		}
		nowButtonClickedCountInEPG = 0;
	}
	
	/**
	 * Keeps the three EPG show names for the end-of-session log; a null argument leaves the
	 * earlier value in place, so the fields can be filled over several calls.
	 */
	public static void addEPGShow(String firstEPGShow, String secondEPGShow, String thirdEPGShow) {
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			if(firstEPGShow != null) {
				_slingAnalytics._firstEPGShow = firstEPGShow;
			}
			if(secondEPGShow != null) {
				_slingAnalytics._secondEPGShow = secondEPGShow;
			}
			if(thirdEPGShow != null) {
				_slingAnalytics._thirdEPGShow = thirdEPGShow;
			}
		}
	}
	
	/**
	 * Logs each EPG show that is set; resetStaticFieldsWithDefaults clears them after the send.
	 */
	public static void logaddEPGShow() {
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			if(_slingAnalytics._firstEPGShow != null) {
				SpmAnalytics.JNILogStats(EPG_FIRST_PROGRAM_CLICKED, ""+_slingAnalytics._firstEPGShow, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			if(_slingAnalytics._secondEPGShow != null) {
				SpmAnalytics.JNILogStats(EPG_SECOND_PROGRAM_CLICKED, ""+_slingAnalytics._secondEPGShow, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
			if(_slingAnalytics._thirdEPGShow != null) {
				SpmAnalytics.JNILogStats(EPG_THIRD_PROGRAM_CLICKED, ""+_slingAnalytics._thirdEPGShow, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}
	
	/**
	 * Per-session counter, cleared only by ResetAnalyticsBuffer at session start.
	 */
	public static void incrementSkinnedRemoteClickInStreamingScreen() {
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			_slingAnalytics._skinnedRemoteClickedCount++;
		}
	}
	
	/**
	 * Checks only that the singleton exists, not the preference, and logs the count if non-zero
	 * without resetting it.
	 */
	public static void logSkinnedRemoteClickInStreamingScreen() {
		if (_slingAnalytics != null) {
			if(_slingAnalytics._skinnedRemoteClickedCount != 0) {
				SpmAnalytics.JNILogStats(SKINNED_REMOTE_CLICK_IN_STREAMING_SCREEN, ""+_slingAnalytics._skinnedRemoteClickedCount, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}
	
	public static void incrementSwitchFromSQToHQ() {
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			_slingAnalytics._notificationForSwitchFromSQToHQ++;
		}
	}
	
	/**
	 * Same pattern as the other quality-switch counter: logs if non-zero, and the reset happens at
	 * the next session start.
	 */
	public static void logSwitchFromSQToHQ() {
		if (_slingAnalytics != null) {
			if(_slingAnalytics._notificationForSwitchFromSQToHQ != 0) {
				SpmAnalytics.JNILogStats(NOTIFICATION_FOR_SQ_TO_HQ, ""+_slingAnalytics._notificationForSwitchFromSQToHQ, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}
	
	public static void incrementSwitchFromHQToSQ() {
		if (IsAnalyticsEnabled() && _slingAnalytics != null) {
			_slingAnalytics._notificationForSwitchFromHQToSQ++;
		}
	}
	
	public static void logSwitchFromHQToSQ() {
		if (_slingAnalytics != null) {
			if(_slingAnalytics._notificationForSwitchFromHQToSQ != 0) {
				SpmAnalytics.JNILogStats(NOTIFICATION_FOR_HQ_TO_SQ, ""+_slingAnalytics._notificationForSwitchFromHQToSQ, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}
	
	public static void logTimeTakenTillPlay() {
		if (!IsAnalyticsEnabled()) {
		}
	}
	
	
	/**
	 * Stores the time for this session; resetStaticFieldsWithDefaults sets it back to 0 after the
	 * send.
	 */
	public static void setConnectedInitiatedTime(long aConnectedInitiatedTime) {
		_connectedInitiatedTime = aConnectedInitiatedTime;
	}
	
	public static void setAdInitiatedTime(long aAdInitiatedTime) {
        _adInitiatedTime = aAdInitiatedTime;
	}
	
	/**
	 * Logs the ad display time as the given dismiss time minus the stored start time, in the same
	 * unit the caller uses: start 1000 and dismiss 4500 log "3500".
	 */
	public static void logAdShownTime(long aAdDismissTime) {
		
		if (0 < _adInitiatedTime) {
			// Goes to the start table right away, with no enabled check; nothing is logged while
			// the start time is 0 or below.
			SpmAnalytics.JNILogStats(ADS_DISPLAY_DURATION, ""+ (aAdDismissTime - _adInitiatedTime),  SE_ANALYTICS_FLAG_ONSTART_LOG, false);
		}
	}

	/**
	 * Only the first non-zero flag of a session sticks, since later calls see a non-zero field and
	 * do nothing.
	 */
	public static void setAnalyticsStartCancelFlag(int aStartCancelFlag) {
		if (IsAnalyticsEnabled() && _analyticsStartCancelFlag == 0) {
			_analyticsStartCancelFlag = aStartCancelFlag;
		}
	}
	
	/**
	 * Counts and writes a debug line on each click whenever reporting is on.
	 */
	public static void incrementRefreshButtonClickInEPG() {
		if (IsAnalyticsEnabled()) {
			_refreshButtonClickCountInEPG++;
			SpmLogger.LOGString("Analytics", "onClick(): epg_refresh: " + _refreshButtonClickCountInEPG);
		}
	}
	
	/**
	 * Logs the refresh count if non-zero; resetStaticFieldsWithDefaults zeroes it afterwards.
	 */
	public static void logRefreshButtonClickInEPG() {
		if (_slingAnalytics != null) {
			if(_refreshButtonClickCountInEPG != 0) {
				SpmAnalytics.JNILogStats(EPG_REFRESH_BUTTON, ""+_refreshButtonClickCountInEPG, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}
	
	/**
	 * Reads the stored launch preference and logs it in the reported numbering.
	 */
	public static void logLaunchPreference() {
		if(_slingAnalytics != null) {
			int launchPreference = 0;
			
			SBPreferenceStore preferenceStore =  SlingPlayerApplication.getAppInstance().getPreferenceStore();
			
			int val =  2;
			// A stored -1 leaves launchPreference at 0, which the mapping below reports as 2.
			int retval = preferenceStore.getIntegerValue("Launch Preference", val);
			if (-1 != retval) {
				launchPreference = retval;
			}
			
			//Map the Android launch preference to the analytics values
			if( 0 == launchPreference)    {
				// Stored 0, 1 and 2 become 2, 1 and 3; any other stored value is logged unchanged.
				launchPreference = AUTO_CONNECT_TO_GUIDE_IPHONE_MAPPED_VALUE;
			} else if(1 == launchPreference) {
				launchPreference = AUTO_CONNECT_WATCH_TV_IPHONE_MAPPED_VALUE;
			}else if (2 == launchPreference)    {
				launchPreference = DONT_AUTO_CONNECT_IPHONE_MAPPED_VALUE;
			}
			
			SpmAnalytics.JNILogStats(LAUNCH_PREFERENCE, "" + launchPreference, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		}
	
	}

	/**
	 * Logs the connection type only when something other than 0 was set.
	 */
	public static void logNetworkConnectionType() {
		if(_slingAnalytics != null) {
		    if(_networkConnectionType!=0) {
			    SpmAnalytics.JNILogStats(NETWORK_CONNECTION_TYPE, ""+ _networkConnectionType, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		    }
		}
	}
	
	/**
	 * Raised when a favorite is added; decrementFavAddedOrRemoved lowers the same counter.
	 */
	public static void incrementFavAddedOrRemoved() {
		if(IsAnalyticsEnabled()) {
			_favAddedOrRemovedCount++;
		}
	}
	
	public static void decrementFavAddedOrRemoved() {
		if(IsAnalyticsEnabled()) {
			_favAddedOrRemovedCount--;
		}
	}
	
	/**
	 * Reports the absolute net value: one add and three removes give -2, logged as "2".
	 */
	public static void logFavAddedOrRemoved() {
		if(_slingAnalytics != null) {
			if(_favAddedOrRemovedCount!=0) {
			    SpmAnalytics.JNILogStats(FAV_ADDED_OR_REMOVED, "" + Math.abs(_favAddedOrRemovedCount), SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}

	public static void incrementFavSavedCount() {
		if(IsAnalyticsEnabled()) {
			_favSavedCount++;
		}
	}
	
	/**
	 * Logs only when non-zero; resetStaticFieldsWithDefaults zeroes it afterwards.
	 */
	public static void logFavSavedCount() {
		if(_slingAnalytics != null) {
			if(_favSavedCount != 0) {
		        SpmAnalytics.JNILogStats(FAV_SAVED_COUNT, "" + Math.abs(_favSavedCount), SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}
	
	public static void incrementHlsBitRateDropCount() {
		if(IsAnalyticsEnabled()) {
			_hlsBitRateDropCount++;
		}
	}
	
	/**
	 * Logs the HLS bitrate drop count when non-zero; it is zeroed with the other static fields
	 * afterwards.
	 */
	public static void logHlsBitRateDropCount() {
		if (_slingAnalytics != null) {
			if (_hlsBitRateDropCount != 0) {
				SpmAnalytics.JNILogStats(HLS_BITRATE_DROP_COUNT, ""+ _hlsBitRateDropCount, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}

	public static void incrementVideoResolutionChangeCount()
	{
		if(IsAnalyticsEnabled())
		{
			_videoResolutionChangeCount++;
		}
	}

	/**
	 * Has no enabled or instance check; it logs a non-zero count and then zeroes both this counter
	 * and _updateFrameDetailsCount.
	 */
	public static void logVideoResolutionChangeCount()
	{
		if(_videoResolutionChangeCount != 0)
		{
			SpmAnalytics.JNILogStats(VIDEO_RESOLUTION_CHANGE_COUNT, "" + _videoResolutionChangeCount, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		}
		_videoResolutionChangeCount = 0;
		_updateFrameDetailsCount = 0;
	}

	/**
	 * API which handles the increment to no of times epg program is marked later.
	 */

	public static void incrementShowOnLaterCount()
	{
		if(IsAnalyticsEnabled())
		{
            epgShowOnLaterCount++;
		}
	}

	/**
	 * API which handles the log of no of times epg program is marked later.
	 */
	public static void logShowOnLaterCount()
	{
        // Logs a non-zero count and zeroes it, with no enabled check.
        if(epgShowOnLaterCount != 0)
        {
            SpmAnalytics.JNILogStats(EPG_SHOW_ON_LATER, ""+ epgShowOnLaterCount, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
        }
        epgShowOnLaterCount = 0;
	}
	/**
	 * API which handles the increment to no of times the favorite button is clicked.
	 */

	public static void incrementFavButtonCount()
	{
		// The favorite click count is logged as "total_favorite_count" and zeroed after the send.
		if (IsAnalyticsEnabled()) {
            _favButtonClickedCount++;
		}
	}

	/**
	 * API which handles the log of no of times the favorite button is clicked.
	 */
	public static void logFavButtonCount()
	{
		if (_slingAnalytics != null) {
			if (_favButtonClickedCount != 0) {
				SpmAnalytics.JNILogStats(FAV_BUTTON_CLICKED_COUNT, "" + _favButtonClickedCount, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
		}
	}

	/**
	 * The call-sign setters overwrite any earlier value while reporting is on; a null argument
	 * clears the slot so nothing is logged for it.
	 */
	public static void setFirstCallSign(String firstCallSign) {
		if(IsAnalyticsEnabled()) {
			_firstCallSign = firstCallSign;		
		}
	}
	
	public static void setSecondCallSign(String secondCallSign) {
		if(IsAnalyticsEnabled()) {
            _secondCallSign = secondCallSign;
		}
	}
	
	public static void setThirdCallSign(String thirdCallSign) {
		if(IsAnalyticsEnabled()) {
            _thirdCallSign = thirdCallSign;
		}
	}
	
	public static void setFirstCallSignMethodName(String firstCallSignMethodName) {
		if(IsAnalyticsEnabled()) {
			_firstCallSignMethodName = firstCallSignMethodName;
		}
	}
	
	public static void setSecondCallSignMethodName(String secondCallSignMethodName) {
		if(IsAnalyticsEnabled()) {
            _secondCallSignMethodName = secondCallSignMethodName;
		}
	}

	public static void setThirdCallSignMethodName(String thirdCallSignMethodName) {
		if(IsAnalyticsEnabled()) {
            _thirdCallSignMethodName = thirdCallSignMethodName;
		}
	}

	/**
	 * Each call-sign log writes only when the slot is set and the singleton exists;
	 * resetStaticFieldsWithDefaults clears the slots afterwards.
	 */
	public static void logSetFirstCallSign()
	{
	     if(_slingAnalytics != null) {
		 if (_firstCallSign != null) {
		     SpmAnalytics.JNILogStats(FIRST_CALL_SIGN, _firstCallSign, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
	    }	
	}
	
	public static void logSetSecondCallSign()
	{
	     if(_slingAnalytics != null) {
		 if (_secondCallSign != null) {
		     SpmAnalytics.JNILogStats(SECOND_CALL_SIGN, _secondCallSign, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
	    }
	}
	
	public static void logSetThirdCallSign()
	{
	     if(_slingAnalytics != null) {
		 if (_thirdCallSign != null) {
		     SpmAnalytics.JNILogStats(THIRD_CALL_SIGN, _thirdCallSign, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
	    }
	}
	
	public static void logSetFirstCallSignMethodName()
	{
	     if(_slingAnalytics != null) {
		 if (_firstCallSignMethodName != null) {
		     SpmAnalytics.JNILogStats(FIRST_CALL_SIGN_METHOD, _firstCallSignMethodName, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		}
	    }
	}

	public static void logSetSecondCallSignMethodName()
	{
	     if(_slingAnalytics != null) {
		 if (_secondCallSignMethodName != null) {
		     SpmAnalytics.JNILogStats(SECOND_CALL_SIGN_METHOD, _secondCallSignMethodName, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
		}
	    }
	}
	
	public static void logSetThirdCallSignMethodName()
	{
	     if(_slingAnalytics != null) {
		 if (_thirdCallSignMethodName != null) {
		     SpmAnalytics.JNILogStats(THIRD_CALL_SIGN_METHOD, _thirdCallSignMethodName, SE_ANALYTICS_FLAG_BUSSINESS_LOG, false);
			}
	    }
	}

	/**
	 * Orders map keys by their values, largest first, so a TreeMap built with it walks the most
	 * clicked buttons first.
	 */
	private static class ValueComparer<K, V extends Comparable<V>> implements Comparator<K>
	{
		private final Map<K, V> _map;
		public ValueComparer(Map<K, V> map)
		{
			this._map = map;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compare(Object o1, Object o2)
		{
			// Looks up the values for both keys in the backing map, so every key compared must be
			// present there.
			V value1 = _map.get(o1);
			V value2 = _map.get(o2);
			
			int c;
			
			// Arguments are swapped to get descending order: with values "5" and "3", comparing
			// key with "5" to key with "3" gives a negative result, placing it first.
			c = value2.compareTo(value1);
			if (c == 0)
			{
			    /* Entries are sorted by value, so equal values are told apart by hash code
			     * to keep them as distinct entries */
				Integer h1 = o1.hashCode();
				Integer h2 = o2.hashCode();
				c = h1.compareTo(h2);
			}
			
			return c;
		}
	}
	
	/**
	 * Logs the names and counts of the three most clicked remote buttons, then empties the shared
	 * map so the next session counts from zero.
	 */
	public static void logFirstThreePopularRemoteButtonsAndClickCount()
	{
        if(_slingAnalytics != null)
        {
        	// The comparator reads the unsorted map, so it has to stay filled while putAll builds
        	// the sorted copy.
        	SortedMap<String, String> sortedPopularRemoteMap = new TreeMap<String, String>(new ValueComparer<String, String>(unSortedPopularRemoteMap));
        	sortedPopularRemoteMap.putAll(unSortedPopularRemoteMap);
        	
        	// Walk position: entries 1 to 3 are logged and the rest are only passed over.
        	int i = 1;
    		 for (Map.Entry<String, String> entry : sortedPopularRemoteMap.entrySet())
    		 {
    			 switch(i)
    			 {
    			 case 1:
    				 if (entry.getKey() != null)
    				 {
    					 SpmAnalytics.JNILogStats(REMOTE_FIRST_BUTTON_CLICKED, "" + entry.getKey(), SE_ANALYTICS_FLAG_BUSSINESS_LOG, false); 
    					 // The count text is run through Integer.parseInt, which throws
    					 // NumberFormatException on anything that is not a decimal integer.
    					 SpmAnalytics.JNILogStats(REMOTE_ONE_COUNT, "" + Integer.parseInt(entry.getValue()), SE_ANALYTICS_FLAG_BUSSINESS_LOG, false); 
    				 }
    				 break;
    			 case 2:
    				 if (entry.getKey() != null)
    				 {
    					 SpmAnalytics.JNILogStats(REMOTE_SECOND_BUTTON_CLICKED, "" + entry.getKey(), SE_ANALYTICS_FLAG_BUSSINESS_LOG, false); 
    					 SpmAnalytics.JNILogStats(REMOTE_TWO_COUNT, "" + Integer.parseInt(entry.getValue()), SE_ANALYTICS_FLAG_BUSSINESS_LOG, false); 
    				 }
    				 break;
    			 case 3:
    				 if (entry.getKey() != null)
    				 {
    					 SpmAnalytics.JNILogStats(REMOTE_THIRD_BUTTON_CLICKED, "" + entry.getKey(), SE_ANALYTICS_FLAG_BUSSINESS_LOG, false); 
    					 SpmAnalytics.JNILogStats(REMOTE_THREE_COUNT, "" + Integer.parseInt(entry.getValue()), SE_ANALYTICS_FLAG_BUSSINESS_LOG, false); 
    				 }
    				 break;
    			 }
    			 i++;
    		 }
    		 
    		 // Cleared only after the walk, since the comparator still reads this map during
    		 // iteration.
    		 unSortedPopularRemoteMap.clear();
    		 sortedPopularRemoteMap.clear();
        }
	}

	/**
	 * Only sets _outComeSet on the first call of a session; the outcome value itself is not
	 * stored.
	 */
	public static void setOutCome(int a_nOutCome)
	{
		if(false == _outComeSet)
		{
			_outComeSet = true;
		}
	}
	//////////////// Start of JNI Stats Redesign Handler Functions ////////////////	
	
	public static void onPreStart(Context aContext) 
	{		
	}
	
	public static void onPostStart(Context aContext, int aUniqueId, int aAutoConnectType) 
	{	
	}
	
	public static void onPreStop(Context aContext, int aDisconnectMethod, int aCancelType) 
	{
	}

	public static void onPostStop(Context aContext) 
	{
	}
	

	public static void onPostError(Context aContext, int aErrorCode, boolean aInternetAvailable) 
	{
	}
	
    /**
     * Session start: clears the buffers if needed, hands the unique id to the native layer and
     * logs the auto-connect type to the start table.
     */
    public static void onAnalyticsPostStart(Context aContext, int aUniqueId, int aAutoConnectType) 
	{			
		// Has to run first so the singleton exists and the counters are zero before the session's
		// stats are written.
		ReportStaticAnalyticsFields(aContext);	
   		// Logged even when reporting is off, since these two calls are not gated on
   		// IsAnalyticsEnabled.
   		SpmAnalytics.JNIlogUniqueId(""+aUniqueId);	 
   		SpmAnalytics.JNILogStats(SE_ANALYTICS_KEY_AUTO_CONNECT, "" + aAutoConnectType, SE_ANALYTICS_FLAG_ONSTART_LOG, false);
	}


    /**
     * Session end: sends the gathered stats once; DoDisconnectTimeReporting's own flag stops
     * repeat sends.
     */
    public static void onAnalyticsPreStop(Context aContext) {
        if (IsAnalyticsEnabled() && _slingAnalytics != null) {
            DoDisconnectTimeReporting(aContext);
        }
    }

		    
	
		
	/**
	 * Returns the application's analytics client name, or "spm-android" when the application gives
	 * null.
	 */
	public static String getAnalyticsName(){		
		String client_id = SlingPlayerApplication.getAppInstance().getAnalyticsClientName();
		if (client_id == null)
		{
			client_id =  KSE_ANALYTICS_CLIENT_ID;
		}
		return client_id;
	}

	/**
	 * Passes through whatever connection stats object the native layer returns.
	 */
	public static SpmConnectStatsInfo getConnectStatsInfo() {
		SpmConnectStatsInfo connectStatsInfo = SpmAnalytics.getConnectStatsInfo();
		return connectStatsInfo;
	}
	
}
