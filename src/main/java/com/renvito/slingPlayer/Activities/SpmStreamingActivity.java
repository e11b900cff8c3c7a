/*
 * Runs one streaming session to a box, using the launching intent's extras. onCreate checks the
 * connection data, may load an interstitial or pre-roll ad, and hands the box identity to
 * SpmStreamingSession. The session then reports progress through onStreamUiEvent and failures
 * through onStreamError. The session, the SpmStreamingSequence progress view and the
 * SpmStreamingControls overlay are held in fields; the controls only exist once ESetParentView
 * arrives, and many handlers branch on that to tell a playing stream from one still connecting.
 * Stop requests from the back key, lifecycle callbacks, phone calls, audio focus loss and dialog
 * buttons go through onStreamCancel, which either shows a stopping view or calls doFinish to
 * release objects and return _streamResultCode.
 */
package com.renvito.slingPlayer.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvito.slingPlayer.Advertising.ISpmAdCallback;
import com.renvito.slingPlayer.Advertising.ISpmAdInterface;
import com.renvito.slingPlayer.Advertising.ISpmAdInterface.AdEventType;
import com.renvito.slingPlayer.Advertising.ISpmAdInterface.AdType;
import com.renvito.slingPlayer.Advertising.SpmAdInterstitial;
import com.renvito.slingPlayer.Advertising.video.SpmPreRollVideoAd;
import com.renvito.slingPlayer.Alphonso.SpmAlphonsoWrapper;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.C2P2.Service.SpmAutoCopyServiceUtil;
import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.Streaming.ISpmStreamingControls;
import com.renvito.slingPlayer.Streaming.Service.SpmBackgroundServiceUtil;
import com.renvito.slingPlayer.Streaming.Service.SpmBackgroundServiceUtil.SpmBackgroundServiceType;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler;
import com.renvito.slingPlayer.Streaming.SpmStreamingControls;
import com.renvito.slingPlayer.Streaming.SpmStreamingControls.EOnScreenControlType;
import com.renvito.slingPlayer.Streaming.SpmStreamingControls.EOnScreenDisplayType;
import com.renvito.slingPlayer.Streaming.SpmStreamingDialogFragmentProvider;
import com.renvito.slingPlayer.Streaming.SpmStreamingFlurryLogger;
import com.renvito.slingPlayer.Streaming.SpmStreamingSequence;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsConstants.ViewerMetricsEvent;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.constants.SpmFlurryConstants.RokuStreamingStopReason;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmAnalytics;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnFailInfo;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStartType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;
import com.renvito.slingPlayer.spmControl.SpmControlInput;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Streaming Activity is entry point of streaming. This activity takes care of
 * handling user actions as well as view for controlling streaming session
 * state. It takes care of displaying various streaming session progress as well
 * as session error scenarios
 */
@TargetApi(Build.VERSION_CODES.DONUT)
public class SpmStreamingActivity extends SBBaseActivity implements
        SpmInterfaceStreamUiEventHandler, ISpmStreamingControls,
        ISBGenericDialogInterface, SpmAlphonsoWrapper.IAlphonsoServiceCBInterface {

    /**
     * Compared with Build.VERSION.SDK_INT in onCreate; devices at or above this API level get the
     * hardware acceleration window flag.
     */
    public static final int ANDROID_HONEYCOMB_VERSION = 11;

    /**
     * Passed as both the value and the mask to Window.setFlags, so only this one bit is turned on
     * and the other window flags stay as they are.
     */
    public static final int HARDWARE_ACCERATION = 0x01000000;

    /**
     * Delay in milliseconds, 20 * 1000 = 20000, after which _adTimerRunnable gives up on an ad
     * that has not opened and streaming goes on without it.
     */
    private static final int AD_LOAD_EXPIRY_TIME = 20 * 1000;

    private String _TAG = "SpmStreamingActivity";

    /**
     * Result codes handed to setResult in doFinish. The failure paths in onCreate and
     * handleStreamError set a code only while the field is still EXIT_CODE_STREAM_NONE.
     * EXIT_CODE_STREAM_PAUSED makes doFinish skip setResult and finish, and onResume restarts
     * streaming from that state.
     */
    public static final int EXIT_CODE_STREAM_NONE = 1000;
    public static final int EXIT_CODE_WRONG_PASSWORD = 1001;
    public static final int EXIT_CODE_NO_PASSWORD = 1002;
    public static final int EXIT_CODE_STREAM_PAUSED = 1003;
    public static final int EXIT_CODE_STREAM_STOPPED = 1004;
    public static final int EXIT_CODE_NO_FINDERID = 1005;
    public static final int EXIT_CODE_NO_IPADDRESS = 1006;

    /**
     * Extra keys read from the launching intent in onCreate. Missing booleans and ints read as
     * false and 0. A missing password, or a missing address for the chosen connection mode, ends
     * the activity before streaming starts.
     */
    public static final String STREAMING_SLINGBOX_NAME = "sling box name";
    public static final String STREAMING_SLINGBOX_PASSWORD = "sling box password";
    public static final String STREAMING_SLINGBOX_FINDER_ID = "sling box finder id";
    public static final String STREAMING_SLINGBOX_CONNECT_BY_FINDER = "sling box connect by finder id";
    public static final String STREAMING_SLINGBOX_IS_ADMIN = "sling box is admin";
    public static final String STREAMING_SLINGBOX_PRODUCT_ID = "sling box product id";
    public static final String STREAMING_SLINGBOX_IS_AUTOPASSWORD = "sling box is auto password";

    public static final String STREAMING_SLINGBOX_IP_ADDRESS = "sling box IP address";

    /**
     * Read with getInt and cast to short, so only the low 16 bits survive; a stored 40000 becomes
     * 40000 - 65536 = -25536, and a missing extra gives port 0.
     */
    public static final String STREAMING_SLINGBOX_PORT = "sling box port";
    
    /**
     * Channel to tune to directly or, when EPG_LAUNCH_IN_BAND_GUIDE is set, the channel whose
     * in-band guide opens once controls exist. onCreate falls back to a "ChannelNumber" extra when
     * this key is absent.
     */
    public static final String EPG_CHANNEL_SELECTED = "channel selected in epg";

    /**
     * Keys passed to getConfigParam. Every lookup in this class uses CONFIG_SET_SUPPORT as the
     * set; the ads node holds the enable, type, threshold, device and ad unit values.
     */
    public static final String CONFIG_CONTENT_DEFAULT = "default";
    public static final String CONFIG_RES_ENABLE_ADS = "enable";
    public static final String CONFIG_NODE_NAME_ADS = "ads";

    public static final String CONFIG_SET_SUPPORT = "support";

    public static final String STREAMING_SLINGBOX_MEM_ID = "sling box MeM Id";
    /**
     * Must parse as an int. A value equal to AdType.interstitial's ordinal selects an
     * interstitial, and any other number selects pre-roll video, before SpmZeusManager gets the
     * chance to replace the choice.
     */
    private static final String CONFIG_RESOURCE_AD_TYPE = "type";
    /**
     * Compared in onCreate against the streamed seconds that logStreamedDuration collects under
     * "Ads threshold value".
     */
    private static final String CONFIG_RESOURCE_AD_THRESHOLD = "threshold";
    private static final String CONFIG_RESOURCE_AD_DEVICE_ID = "device-id";
    private static final String CONFIG_RESOURCE_INTERSTITIAL_AD_UNIT_ID = "interstitial-ad-unit";
    private static final String CONFIG_RESOURCE_PREROLL_VIDEO_AD_UNIT_ID = "preroll-video-ad-unit";

    public static final String EPG_PROGRAM_SLOTS = "program slots inband guide";
    public static final String EPG_LAUNCH_IN_BAND_GUIDE = "epg launch in-band guide";
   
    /**
     * When true, onCreate passes launchDVR to the first startStreaming call; restarts from
     * onResume always pass false.
     */
    public static final String EPG_LAUNCH_DVR_ON_START_OF_STREAMING = "launch dvr on start of streaming";
    public static final String CONFIG_RES_ENABLE_MULTIMODE = "enable-multimode";
    /**
     * Integer code mapped by getVideoQuality: 1 is standard, 2 is high, 3 is audio only, and
     * anything else is auto.
     */
    public static final String STREAMING_VIDEO_QUALITY = "streaming video quality";
    public static final String STREAMING_AUTO_CONNECT = "streaming auto connect";
    /**
     * Any value of 0 or more starts the session with ESpmControlStartLoadOnly and makes the
     * handoff analytics report "Disconnect" as the origin.
     */
    public static final String STREAMING_CLIENT_INDEX = "streaming client index";
    public static final String STREAMING_ADS_TO_BE_SHOWN = "Ads to be shown";
    public static final String STREAMING_DEEP_LINK = "streaming deep link";

    /**
     * In-band guide request carried from the intent until playback. startStreamingSession clears
     * all three fields after tuning directly when no guide is requested, and ESetParentView always
     * clears them after use.
     */
    private String _channelSelected = null;
    private int _programSlots = 0;
    private boolean _launchGuide = false;

    public final static int PRODUCT_ID_SOLO = 7;
    public final static int PRODUCT_ID_PRO_HD = 8;
    public final static int PRODUCT_ID_IRIS = 13;
    /**
     * Wall-clock start of playback, set at ESetParentView. logStreamedDuration measures from it
     * and then resets it to 0, and a value of 0 means nothing is logged.
     */
    public long _streamingStartTime; // in millis
    /**
     * Root inflated from the "streaming" layout; view lookups, the session's parent view and the
     * ad container all use it.
     */
    private ViewGroup _parentView = null;
    /**
     * Non-null from startStreamingSession until doFinish; while it or _spmStreamingSequence is
     * set, startStreamingSession refuses to start another session.
     */
    private SpmStreamingSession _spmStreamingSession = null;
    /**
     * Created only on the first ESetParentView, so null means playback has not reached that stage.
     * The cancel paths use this to choose between a plain stop flag and a start-canceled flag.
     */
    private SpmStreamingControls _spmStreamingControls = null;
    /**
     * Connecting and stopping progress view, created when startStreaming does not fail outright;
     * ESetParentView hides it and updateViewOnStop shows it again.
     */
    private SpmStreamingSequence _spmStreamingSequence = null;
    private SpmStreamingDialogFragmentProvider _spmStreamingDialogsProvider = new SpmStreamingDialogFragmentProvider();

    /**
     * Record no-video and unsupported-video events that arrive before the controls exist, so that
     * ESetParentView can show the matching view once the parent view is set.
     */
    private boolean _showNoVideo = false;
    private boolean _showUnsupportedVideo = false;
    private int _streamResultCode = EXIT_CODE_STREAM_NONE;

    /**
     * Static, so every instance shares it. Holds the id of the pending quality-change notice, with
     * 0 meaning none. showVideoQualityChangeNotification only sets it while it is 0, and
     * onButtonClick for ids 10020, 10021 and 10022 resets it.
     */
    public static int _bandwidthBitrateDlg = 0;
    /**
     * Counts quality notices the user has dismissed; at 5, bitrate monitoring is stopped instead
     * of notifying again.
     */
    private int _hqSqSwitchDialogCount = 0;

    /**
     * Reminder extras kept between the reminder dialog and its Yes button, which passes them to
     * the controls.
     */
    private Bundle _reminderBundle = null;
    private String _currentBoxFinderId = null;

    /**
     * Built in onCreate from the extras. It stays null when there are no extras or onCreate
     * returned early, and startStreamingSession then reports a connection failure.
     */
    private SpmSlingBoxIdentity _slingBoxIdentity = null;
    /**
     * Zero when the extra is absent. A non-zero id produces the session UUID through SpmAnalytics
     * instead of a random one.
     */
    private int _memsbId = 0;
    private SpmControlVideoQuality _videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityAuto;
    /**
     * Quality that was in use before handleOnPause switched to audio only for multi-mode; onResume
     * restores it and sets this back to null.
     */
    private SpmControlVideoQuality _fgQuality = null;
    private int _autoConnectType = 0;
    private int _targetClientIndex = -1;
    private PhoneCallReceiver _callbroadCastReceiver = null;
    /**
     * Broadcast actions registered for PhoneCallReceiver, which compares each incoming action
     * against these exact strings.
     */
    private final String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";
    private final String OUTGOING_CALL_ACTION = "android.intent.action.NEW_OUTGOING_CALL";

    /**
     * Registered on the application context by registerReminderReceiver and removed in onDestroy;
     * the same object is reused if registration runs again.
     */
    private BroadcastReceiver _reminderReceiver = null;
    /**
     * Non-null while audio focus is held. ESetParentView requests focus only when it is null, and
     * onStreamCancel abandons focus and clears it.
     */
    private SpmAudioFocusChangeListener _audioFocusListener = null;
    /**
     * Set on the exitApplication thread once the app's wrappers have been uninitialized; onDestroy
     * then ends the process with System.exit.
     */
    private boolean _exitApp = false;

    private boolean _deeplinkStreaming = false;

    /**
     * Ad singleton in use from launchAds until the ad closes, fails, times out or onStop releases
     * it. While it is non-null, onStop always stops the session.
     */
    private ISpmAdInterface _adInterface = null;
    /**
     * True from the ad's open event until it closes. Meanwhile the back key is swallowed and
     * stream errors are parked in _pendingError.
     */
    private boolean _isAdShownToUser = false;
    /**
     * Read from the preference store in onCreate. EFirstFrameRendered starts a Zeus session only
     * when the current box differs, then updates this field in memory.
     */
    private String _previousConnectedBoxFinderId;

    /*
     * Override Activity OnCreate Method in order to start streaming set up
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Checks the intent extras, builds the box identity, picks the session UUID and decides on
        // ads before starting. Each early return calls onStreamCancel; with no session yet, that
        // goes straight to doFinish, which sets the result and finishes.
        super.onCreate(savedInstanceState);

		// Enable Hardware accelerator for applications targeting android
		// version 3.0 or above.
        if (ANDROID_HONEYCOMB_VERSION <= android.os.Build.VERSION.SDK_INT) {
            // Set before setContentView below, so the flag is in place before the content is
            // attached.
            getWindow()
                    .setFlags(HARDWARE_ACCERATION, HARDWARE_ACCERATION);
        }

		// inflate view hierarchy
        int resourceID = SBUtils.getFileResourceID(this, "layout", "streaming",
                false);
        LayoutInflater inflator = getLayoutInflater();
        // Inflated with a null parent so the layout root becomes the content view as it is; the
        // layout resource is looked up by name through SBUtils.
        _parentView = (ViewGroup) inflator.inflate(resourceID, null);

        setContentView(_parentView);
        boolean showAds = false;
		// retrieve data bandle corresponding to the connection established.
        Intent lIntent = getIntent();
        Bundle lExtraBun = lIntent.getExtras();
        boolean launchDVR = false;

        // With no extras at all, no identity is built and _slingBoxIdentity stays null, so
        // startStreamingSession below reports EConnectionFailed.
        if (lExtraBun != null) {
			// Retrieve password value from bundle. In case of password
			// empty exit the streaming activity.
            String szPassword = lExtraBun.getString(STREAMING_SLINGBOX_PASSWORD);
            // A null password aborts before any other extra is read.
            if (szPassword == null) {
                if (_streamResultCode == EXIT_CODE_STREAM_NONE) {
                    _streamResultCode = EXIT_CODE_NO_PASSWORD;
                }

				// set streaming response to non streaming
                SBNonStreaming.setStreamingActivityErrorCode(EXIT_CODE_NO_PASSWORD);
                onStreamCancel(false,
                        SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
                return;
            }

			// fill slingbox identity with values fetched from intent
			// bundle
            SpmSlingBoxIdentity slingBoxIdentity = new SpmSlingBoxIdentity();
            slingBoxIdentity.setBoxName(lExtraBun.getString(STREAMING_SLINGBOX_NAME));
            
            // Decides which address is required: IP mode needs STREAMING_SLINGBOX_IP_ADDRESS, and
            // finder mode needs a non-empty finder ID.
            boolean connectByFinderID = lExtraBun.getBoolean(STREAMING_SLINGBOX_CONNECT_BY_FINDER);
            
            if (!connectByFinderID)
            // connect by IP Port
            {
    			SpmLogger.LOGString_Error(_TAG, "connect by IP Port connectByFinderID = " + connectByFinderID);
                String szIPAddress = lExtraBun.getString(STREAMING_SLINGBOX_IP_ADDRESS);
                if (szIPAddress == null) {
                    if (_streamResultCode == EXIT_CODE_STREAM_NONE) {
                        _streamResultCode = EXIT_CODE_NO_IPADDRESS;
                    }

                    // IP address is mandatory for connection by IP and Port.
                    // So exit the application

                    onStreamCancel(false,
                            SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
                    return;
                }
    			SpmLogger.LOGString_Error(_TAG, "szIPAddress = " + szIPAddress);
                slingBoxIdentity.setIpAddress(szIPAddress);
                
                short port = (short) lExtraBun.getInt(STREAMING_SLINGBOX_PORT);
                slingBoxIdentity.setPort(port);
    			SpmLogger.LOGString_Error(_TAG, "port = " + port);
            }
            else
            {
                String szFinderID = lExtraBun.getString(STREAMING_SLINGBOX_FINDER_ID);                        
    			SpmLogger.LOGString_Error(_TAG, "connect by finderid  connectByFinderID = " + connectByFinderID + " szFinderID = " + szFinderID);
                if (szFinderID == null || szFinderID.length() <=0)
                {
                    if (_streamResultCode == EXIT_CODE_STREAM_NONE)
                    {
                        _streamResultCode = EXIT_CODE_NO_FINDERID;
                    }

                    // Finder ID cannot be null when connect by finder id is selected
                    // So exit the application
                    SBNonStreaming.setStreamingActivityErrorCode(EXIT_CODE_NO_FINDERID);
                    onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
                    return;
                }
                slingBoxIdentity.setFinderId(szFinderID);
            }
            
            slingBoxIdentity.setFinderId(lExtraBun.getString(STREAMING_SLINGBOX_FINDER_ID));
            slingBoxIdentity.setConnectByFinderId(connectByFinderID);

            slingBoxIdentity.setIsAdmin(lExtraBun.getBoolean(STREAMING_SLINGBOX_IS_ADMIN));
            
            slingBoxIdentity.setPassword(szPassword);
            slingBoxIdentity.setProductId(lExtraBun.getInt(STREAMING_SLINGBOX_PRODUCT_ID));            
            slingBoxIdentity.setAutoPasswordFlag(lExtraBun.getBoolean(STREAMING_SLINGBOX_IS_AUTOPASSWORD));
            
            _slingBoxIdentity = slingBoxIdentity;

			// Extract channel and program slots for in-band guide from extra
			// bundle
            _channelSelected = lExtraBun.getString(EPG_CHANNEL_SELECTED);
            if(_channelSelected == null)
            {
            	_channelSelected = lExtraBun.getString("ChannelNumber");
            }

			// retrieve Deep Link deails
            _deeplinkStreaming = lExtraBun.getBoolean(STREAMING_DEEP_LINK);
            _programSlots = lExtraBun.getInt(EPG_PROGRAM_SLOTS);
            _launchGuide = lExtraBun.getBoolean(EPG_LAUNCH_IN_BAND_GUIDE);
 
			// store currently connected box finder ID
            _currentBoxFinderId = lExtraBun.getString(STREAMING_SLINGBOX_FINDER_ID);
 
            launchDVR = lExtraBun.getBoolean(EPG_LAUNCH_DVR_ON_START_OF_STREAMING);

			// get selected video quality from extra bundle
            int videoQuality = lExtraBun.getInt(STREAMING_VIDEO_QUALITY);
            // A missing extra reads as 0 and maps to auto quality.
            _videoQuality = getVideoQuality(videoQuality);

			// get auto connect type
            _autoConnectType = lExtraBun.getInt(STREAMING_AUTO_CONNECT);

			// get dvr streaming option
            _targetClientIndex = lExtraBun.getInt(STREAMING_CLIENT_INDEX);

			// store Slingbox MEM Id
            _memsbId = lExtraBun.getInt(STREAMING_SLINGBOX_MEM_ID);
            String uuidString = null;
            // A zero id, which is also what getInt returns for a missing extra, skips the hashed
            // id. A null hash result also falls through to a random UUID.
            if (0 != _memsbId) {
                uuidString = SpmAnalytics.JNIGetSHAUniqueID(""+_memsbId);
            }
            
            if (null ==uuidString ) {
				// Generate unique id for identifying streaming session
                UUID uid = UUID.randomUUID();
                uuidString = uid.toString();
            }
			
			// store uuid of active streaming session in application
			// preference store
            SBPreferenceStore store = SlingPlayerApplication
                    .getAppInstance().getPreferenceStore();
            // Saved so that setStreamSrcBundle can put the same id into the ACR source bundle; the
            // metrics wrapper receives it directly below.
            store.setStringValue("uuid", uuidString);
            store.saveAll();

            _previousConnectedBoxFinderId = store.getStringValue("last connected box finder id", null);

            // Get Instance of SpmViewerMetricsEventWrapper class
            SpmViewerMetricsEventWrapper metricsEvent = SpmViewerMetricsEventWrapper.getInstance();            
            // A Handler created in onCreate is bound to the main thread's looper, so metrics work
            // posted through it runs on the UI thread.
            metricsEvent.setHandler(new Handler());           
            metricsEvent.setUUID(uuidString);         

			// Check whether Ad shown to user and threshold for showing Ad to
			// user
            int premiumApp = store.getIntegerValue("In-Application-Billing-Done", 0);
            if (1 == premiumApp) {
                SpmLogger.LOGString(_TAG, "Ads will not shown, as App is premium");
            }

			// Take the flag value from Sac Wrapper
            SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
            String enableAdsStr = sacWrapper.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS, CONFIG_RES_ENABLE_ADS);
            boolean enableAds = SBUtils.getBooleanValue(enableAdsStr);
            SpmLogger.LOGString(_TAG, "SpmStreamingActivity:enableAds = "+enableAds);

            // Ads need the config flag and a premium value of exactly 0. Example: with threshold
            // 3600, a stored 4000 shows ads, a stored 3600 does not, and a missing stored value
            // (-1) always shows. A null threshold string leaves showAds false.
            if ((true == enableAds) && (0 == premiumApp)) {	
                String adThresholdValueStr = sacWrapper.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS, CONFIG_RESOURCE_AD_THRESHOLD);
                if (null != adThresholdValueStr) {
                    int adThreshold = SBUtils.getIntValue(adThresholdValueStr,0);
                    int lastSavedAdThresholdValue = store.getIntegerValue("Ads threshold value", -1);
                
                    SpmLogger.LOGString(_TAG, "SpmStreamingActivity: adThreshold = "+adThreshold+" lastSavedAdThresholdValue = "+lastSavedAdThresholdValue);
                    if (-1 == lastSavedAdThresholdValue) {
                        showAds = true;
                    } else if (lastSavedAdThresholdValue > adThreshold) {
                        showAds = true;
                    }
                }

				// Ad is shown if the ad threshold is greater than ad
				// display limit
                if (true == showAds) {
                    String adDeviceIdStr = sacWrapper.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS, CONFIG_RESOURCE_AD_DEVICE_ID);
                    String szAdType = sacWrapper.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS, CONFIG_RESOURCE_AD_TYPE);
                    int adValue = 0;
                    if (null != szAdType) {
                        // Integer.parseInt needs a decimal integer string; a null type leaves
                        // adValue at 0.
                        adValue = Integer.parseInt(szAdType);
                    }

                    ISpmAdInterface.AdType adType;
                    if (ISpmAdInterface.AdType.interstitial.ordinal() == adValue) {
                        adType = ISpmAdInterface.AdType.interstitial;
                    } else {
                        adType = ISpmAdInterface.AdType.pre_roll_Video;
                    }


					// hit Zeus and get the AD type
                    SpmZeusManager zeusMngr = SpmZeusManager.getInstance();		
                    // SpmZeusManager may replace the configured type. A result other than the two
                    // handled types means no ad and the normal full-screen flags.
                    adType = zeusMngr.getAdType(this, adType);

                    // launchAds leaves the full-screen flags to handleAdLoadCompletion, so only
                    // the branches without an ad call setSystemWindowProperty here.
                    if (ISpmAdInterface.AdType.interstitial == adType) {
                        String adUnit = sacWrapper.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS, CONFIG_RESOURCE_INTERSTITIAL_AD_UNIT_ID);
                        SpmLogger.LOGString(_TAG, "Interstitial Ad unit = " + adUnit + " Ad device id = " + adDeviceIdStr);
                        launchAds(adDeviceIdStr, adUnit, ISpmAdInterface.AdType.interstitial);

					} else if (ISpmAdInterface.AdType.pre_roll_Video == adType) {
                        String adUnit = sacWrapper.getConfigParam(
                                CONFIG_SET_SUPPORT, CONFIG_NODE_NAME_ADS,
                                CONFIG_RESOURCE_PREROLL_VIDEO_AD_UNIT_ID);
                        SpmLogger.LOGString(_TAG, "Video Ad unit = "
                                + adUnit + " Ad device id = " + adDeviceIdStr);
                        launchAds(adDeviceIdStr, adUnit, ISpmAdInterface.AdType.pre_roll_Video);

                    } else {
                        SpmLogger.LOGString(_TAG, "Premium user , no Ad is shown");
                        setSystemWindowProperty();
                        showAds = false;
                    }
                } else {
                    setSystemWindowProperty();
                }
            } else {
                setSystemWindowProperty();
            }	            
        }
		// start streaming session when there isn't any states
        if (EXIT_CODE_STREAM_NONE == _streamResultCode) {
            // showAds is passed on so the session knows an ad may overlap its start;
            // handleAdLoadCompletion later clears that with doAdOverLap(false).
            startStreamingSession(launchDVR, _autoConnectType, showAds);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Stored on the application object from this activity's display metrics, after the
            // session start request.
            SlingPlayerApplication.getAppInstance()._densityDpi = dm.densityDpi;

            // The receivers are registered only on this path. onDestroy unregisters them, and both
            // unregister paths cope with a receiver that was never registered: one by a null
            // check, the other by catching the exception.
            registerReminderReceiver();

			// register for call back notifications
            IntentFilter filter = new IntentFilter();
            filter.addAction(PHONE_STATE_ACTION);
            filter.addAction(OUTGOING_CALL_ACTION);
            _callbroadCastReceiver = new PhoneCallReceiver();
            registerReceiver(_callbroadCastReceiver, filter);
        }
    }

    /**
     * Maps the intent's integer quality: 2 is high, 1 is standard, 3 is audio only, and 0,
     * negatives or any other value fall back to auto.
     */
    private SpmControlVideoQuality getVideoQuality(int aVideoQuality) {
        SpmControlVideoQuality spmVideoQuality;

        spmVideoQuality = SpmControlVideoQuality.ESpmControlVideoQualityAuto;

        if (aVideoQuality == 2) {
            spmVideoQuality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;
        } else if (aVideoQuality == 1) {
            spmVideoQuality = SpmControlVideoQuality.ESpmControlVideoQualityStandard;
        } else if (aVideoQuality == 3) {
            spmVideoQuality = SpmControlVideoQuality.ESpmControlAudioOnly;
        }

        return spmVideoQuality;
    }

    /*
     * Starts the streaming session. Sets up the session and enables streaming
     * sequence view
     */

    private void startStreamingSession(boolean aLaunchDVR, int aAutoConnectType, boolean a_AdOverLap) {

		// streaming session is started when there isn't any active session.
        if (_slingBoxIdentity != null
                && _spmStreamingSession == null && _spmStreamingSequence == null) {
            // The guard allows one session per activity. onResume can call this again only after
            // doFinish has cleared both the session and the sequence.
            _showNoVideo = false;
            _showUnsupportedVideo = false;

            // Registers this activity with the DIAL client so handoff callbacks can reach it;
            // doFinish clears the registration.
            SpmDialClientWrapper.getInstance().setStreamingActivity(this);

            // Asks the config wrapper for its response for this box's finder ID before the session
            // starts.
            SpmSacWrapper.getSpmSacWrapperInstance().getSparcsResponse(_slingBoxIdentity.getFinderId());

			// create streaming session instance
            _spmStreamingSession = new SpmStreamingSession();

			// tune to the selected channel when the in-band guide isn't requested
            if (!_launchGuide && _channelSelected != null
                    && _spmStreamingSession != null) {
	            // Direct tuning: the channel goes to the session now and the guide fields are
	            // cleared, so ESetParentView will not open the guide. When a guide is requested,
	            // the channel is kept for handleInBandGuideUI instead.
	            _spmStreamingSession.setChannelNumber(_channelSelected);
				_channelSelected = null;
                _programSlots = 0;
                _launchGuide = false;
            }

            SpmControlStartType startType = SpmControlStartType.ESpmControlStartDefault;

            // Example: an index of 0 or more loads without the default start, while -1 or any
            // negative index keeps ESpmControlStartDefault.
            if (_targetClientIndex >= 0) {
                startType = SpmControlStartType.ESpmControlStartLoadOnly;
            }
            SpmLogger.LOGString(_TAG, "Show Ad flag =  " + a_AdOverLap);
            // Tells the session whether an ad may cover the screen while it connects.
            _spmStreamingSession.doAdOverLap(a_AdOverLap);

			// start streaming session
            int startStatus = _spmStreamingSession.startStreaming(getApplicationContext(),
                    _slingBoxIdentity, _videoQuality, this, _memsbId,
                    aLaunchDVR, aAutoConnectType, startType, null, true, _targetClientIndex, false);

            // A status of -1 or below counts as a failure, except for the one negative code
            // listed, which goes on like a start. Zero and positive statuses always go on.
            if (-1 >= startStatus && -2147024890 != startStatus) {
                onStreamError(ESpmStreamingError.EConnectionFailed,
                        ESpmStreamingErrorState.ESpmStartFailed);
            } else {
                // The sequence view lives inside the streaming layout; the sequence gets the
                // application context and this activity as its event handler.
                int resId = SBUtils.getFileResourceID(this, "id", "streaming_sequence", false);
                ViewGroup seqView = (ViewGroup)_parentView.findViewById(resId);

				// create streaming sequence instance.
                _spmStreamingSequence = new SpmStreamingSequence(
                        getApplicationContext(), seqView, this);

				// initialize streaming sequence view
                _spmStreamingSequence.initialize();

                // Launch SlingTV promo only for Intrepid box and if customizartion is enabled
                boolean enablePromo = SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableSlingTvPromo);
                // The promo shows only when the optional feature is on and the intent's product ID
                // matches the enum's product ID; otherwise the splash logo shows. The extras are
                // non-null here, because _slingBoxIdentity is only built from them.
                if (enablePromo && getIntent().getExtras().getInt(STREAMING_SLINGBOX_PRODUCT_ID) == SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INTREPID.getProductID()) {
                    int intrepidPromoLayoutId = SBUtils.getFileResourceID(this, "id","streaming_sequence_intrepid_promo", false);
                    View promoLayoutView = this.findViewById(intrepidPromoLayoutId);
                    if (promoLayoutView != null) {
                        promoLayoutView.setVisibility(View.VISIBLE);
                    }

                    // The ImageSpan below covers the two characters of the "[]" marker in the
                    // string resource, so the icon drawable appears in place of the marker.
                    int slinkyIconResourceId = SBUtils.getFileResourceID(this, "drawable","slinky_icon", false);

                    // Set the imageSpan
                    ImageSpan is = new ImageSpan(this, slinkyIconResourceId);

                    // Get the text by the specific id from strings.xml
                    String message = getString(R.string.intrepid_promo_message2);
                    // Get the start position of this special String
                    int start = message.indexOf("[]");
                    // Create SpannableString, pass in the text
                    SpannableString text = new SpannableString(message);
                    // Associated imageID with the corresponding position in the text
                    text.setSpan(is, start, start+2, 0);

                    int intrepidPromoMessage2TextId = SBUtils.getFileResourceID(this, "id", "intrepid_promo_message2_text", false);
                    TextView textMsg = (TextView) this.findViewById(intrepidPromoMessage2TextId);
                    if (textMsg != null) {
                        textMsg.setText(text);
                    }

                } else {
                    int splashLogoId = SBUtils.getFileResourceID(this, "id","streaming_sequence_splash_logo", false);
                    View splashLogoView = this.findViewById(splashLogoId);
                    if (splashLogoView != null) {
                        splashLogoView.setVisibility(View.VISIBLE);

				    }
                }
            }
        } else {
            // Reached when the identity is missing or a session or sequence already exists. The
            // error goes through onStreamError, so an ad on screen defers it.
            onStreamError(ESpmStreamingError.EConnectionFailed,
                    ESpmStreamingErrorState.ESpmStartFailed);
        }
    }

    /*
     * Streaming session is paused by calling stop API with approperiate
     * parameters
     */
    private void pauseStreamingSession(boolean autoCancel) {
        // Stop request used when the activity goes to the background or a call arrives. If
        // controls exist, playback had begun, and the flag only says whether the stop was
        // automatic. Otherwise the flag records how the start was abandoned, with an ad on screen
        // taking precedence over a plain cancel. overridePendingTransition(0, 0) turns off the
        // transition animation.
        overridePendingTransition(0, 0);
        SpmStreamStopFlag stopFlag;

		// set stream result code accordingly when user performs cancel
        if (null != _spmStreamingControls) {
			// Cancel when streaming session is active
            SpmLogger.LOGString(_TAG, "PauseStreamingSession SNP:: User has cancelled. logged user state none");
            // The third argument 0 goes with the "user state none" log line, 1 with "cancelled",
            // and 2 is used elsewhere for a conflict cancel.
            SlingAnalytics.onPreStop(getApplicationContext(), 3, 0);

            // set stream stop flag based on cancel type
            if (autoCancel) {
                stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagStartAutoCanceled;
            } else {
                stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagNone;
            }

            if (EXIT_CODE_STREAM_NONE == _streamResultCode) {                
                if (null != _spmStreamingSession) {                         
                    // Keeps the quality in use before the result is marked STOPPED, and only when
                    // no other result has been set yet.
                    _videoQuality = _spmStreamingSession.getCurrentVideoQuality();                                  
                }
                _streamResultCode = EXIT_CODE_STREAM_STOPPED;
            }
        } else { 
			// Cancel when streaming session isn't active
            SpmLogger.LOGString(_TAG, "PauseStreamingSession SNP:: User has cancelled. logged user state cancelled");
            SlingAnalytics.onPreStop(getApplicationContext(), 3, 1);
                
            // provide approperiate stream stop flag
            if (autoCancel) {
                stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagStartAutoCanceled;
            } else if ((null != _spmStreamingSession) &&(_spmStreamingSession.isAdShown())) {
                stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagStartAdsCanceled;
            } else {
                stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled;
            }
        }

        onStreamCancel(false, stopFlag);
    }

    @Override
    protected void onStart() {
        SpmLogger.LOGString_Message(_TAG, "onStart....................");
        super.onStart();
    }


    /**
     * Runs after onPause, which may already have asked for a stop. While an ad is loaded or
     * showing, the stream is stopped regardless of handleOnPause, and the ad singleton of the
     * matching type is released. Otherwise handleOnPause decides, and it keeps audio-only,
     * handoff, multi-mode and ad-overlap sessions alive.
     */
    @Override
    protected void onStop() {
        SpmLogger.LOGString_Message(_TAG, "onStop....................");

        super.onStop();
        if (_spmStreamingSession != null) {
            _spmStreamingSession.getDynamicStreamInfo();
            if (_adInterface != null) {
                pauseStreamingSession(false);

				// removing instance of ad
                if (_adInterface != null) {
                    _adInterface.unInitialize();

                    if (ISpmAdInterface.AdType.interstitial == _adInterface.getAdType()) {
                        SpmAdInterstitial.clearAdInstance();
                    } else { 
                        SpmPreRollVideoAd.clearAdInstance();
                    }
                    _adInterface = null;
                }                    
            } else if (handleOnPause()) {                
                // stop streaming session
                pauseStreamingSession(false);             
                SpmLogger.LOGString(_TAG, "onStop pausing the streaming session");
            }
        } else {
            SpmLogger.LOGString(_TAG, "onStop streamSession is null");
        }
    }

    /**
     * Final teardown. onStreamCancel runs again so that a session still alive is stopped; with no
     * session it only reaches doFinish, which skips finish when the activity is already finishing.
     * System.exit follows only when exitApplication's thread has set _exitApp.
     */
    @Override
    protected void onDestroy() {
        SlingPlayerApplication.getAppInstance().setStreamingActive(false);
        super.onDestroy();
        SpmLogger.LOGString_Message(_TAG, "onDestroy....................");

        if(null != _callbroadCastReceiver){
        	unregisterReceiver(_callbroadCastReceiver);
        }
        
        SpmDialClientWrapper.getInstance().onStopComplete();

		// Stops the streaming session.
        onStreamCancel(false, SpmStreamStopFlag.ESpmStreamStopFlagNone);
        unRegisterReminderReciever();

        SpmLogger.LOGString(_TAG, "DEEPLINK onDestroy() Exiting the app _exitApp = "+_exitApp);
		// Start exiting the application only when user has
		// selected Deep Link
        if (true == _exitApp) {
            SpmLogger.LOGString(_TAG, "Process is being killed");
            System.exit(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SpmLogger.LOGString_Message(_TAG, "onSaveInstanceState....................");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SpmLogger.LOGString_Message(_TAG, "onActivityResult....................");
    }

    /**
     * Stops the stream unless handleOnPause keeps it running. handleOnPause has side effects,
     * since in multi-mode it switches the quality to audio only. A session kept in audio-only
     * quality with stream info is logged as background audio.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    protected void onPause() {
        SpmLogger.LOGString_Message(_TAG, "onPause....................");
        super.onPause();

		// When streaming session is active and isn't on Handoff mode, pause the
		// session in order to restart session
        if (handleOnPause()) {
            // stop streaming session
            pauseStreamingSession(false);
        } else if (_spmStreamingSession != null) {
            if (_spmStreamingSession.getDynamicStreamInfo() != null) {
                if (SpmControlVideoQuality.ESpmControlAudioOnly == _spmStreamingSession.getCurrentVideoQuality()) {
                    // SNP Info
                    SpmFlurryLogger.logEvent("Audio Only in background");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmLogger.LOGString_Message(_TAG, "onResume....................");

		// Streaming session isn't active, start streaming session when streaming session
		// is null
        if (EXIT_CODE_STREAM_PAUSED == _streamResultCode) {
            // Coming back from the paused state restarts streaming without DVR or ads. Otherwise,
            // a quality saved during multi-mode backgrounding is restored.
            _streamResultCode = EXIT_CODE_STREAM_NONE;
            if (null == _spmStreamingSession) {
                SpmLogger.LOGString_Message(_TAG, "onResume...starting the streaming session");
                startStreamingSession(false, _autoConnectType, false);
            }
        } else if((null != _fgQuality) && (null != _spmStreamingSession)){
                // Restore the foreground video quality
                _spmStreamingSession.setVideoQuality(_fgQuality);
                _fgQuality = null;			
		}		        
	}

    /*
     * Overridden for overriding hardware menu key. Stream menu and back button options
     * are handled
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and search keys are consumed so nothing else reacts to them. For back: an ad on
        // screen swallows it; otherwise the controls get the first chance, a handoff session then
        // asks for confirmation with dialog 10066, and anything left stops the stream through
        // handleOnKeyBack. Only unhandled keys reach the superclass.
        boolean handled = false;
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            handled = true;
        } else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            handled = true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            SpmLogger.LOGString(_TAG, "onKeyDown handle back key _isAdShownToUser = "+_isAdShownToUser);
            if (true == _isAdShownToUser) {
                handled = true;
            } 
            if (null != _spmStreamingControls && !handled) {
                handled = _spmStreamingControls.onKeyDown(keyCode, event);
                if (!handled) {
                    if ((_spmStreamingSession != null)
                            && (_spmStreamingSession.isHandoffMode())) {
                        ShowCustomDialog(10066);
                        handled = true;
                    }
                }
            }


            if (!handled) {
                handleOnKeyBack();
                handled = true;
            }
        }    

        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /*
     * Handles back key press is handled by handling stop stream session.
     */
    private void handleOnKeyBack() {
        // Picks the stop flag from the state. A handoff still in progress and a stream that never
        // reached its controls both count as canceled starts; an active stream stops with no flag.
        // Passing aUserForce true marks the result STOPPED when the stop goes on asynchronously.
        SpmStreamStopFlag stopFlag;
        if ((null != _spmStreamingSession)
                && (_spmStreamingSession.isHandoffModeInProgress())) {
            // Cancel while handoff is in progress
            SpmLogger.LOGString(_TAG, "onKeyDown SNP:: User has cancelled while doing Handoff");
            SlingAnalytics.onPreStop(getApplicationContext(), 3, 1);
            stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled;
        } else if (null != _spmStreamingControls) {
			// Cancel when streaming is still active
            SpmLogger.LOGString(_TAG, "onKeyDown SNP:: User has cancelled. logged user state none");                                     
            SlingAnalytics.onPreStop(getApplicationContext(), 3, 0);
            stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagNone;					
        } else {
			// Cancel when streaming didn't start at all
            SpmLogger.LOGString(_TAG, "onKeyDown SNP:: User has cancelled. logged user state cancelled");
            SlingAnalytics.onPreStop(getApplicationContext(), 3, 1);
            stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled;
        }

		// Stop streaming session based on current state
        onStreamCancel(true, stopFlag);
    }

    /*
     * Backpressed is avoided by overriding this method.
     */
    @Override
    public void onBackPressed() {
        // Don't allow back when this activity is shown.
        SpmLogger.LOGString_Message(_TAG, "onBackPressed....................");
    }

    /*
     * Dismisses the currently displayed dialog fragment.
     */
    void dismissDialog() {

        // Removes whichever fragment carries the tag "StrActivityDialog", the tag every dialog
        // here is added under, so at most one is tracked. commit() is used, and any exception,
        // such as one thrown after the state was saved, is only logged.
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("StrActivityDialog");
            if (prev != null) {
                ft.remove(prev);
                ft.addToBackStack(null);
                ft.commit();
            }
        } catch (Exception e) {
            SpmLogger.LOGString_Message(_TAG, "dismissDialog(): Exception: " + e.getMessage());
        }
    }

    boolean isDialogVisible() {
        boolean visible = false;
        Fragment prev = getSupportFragmentManager().findFragmentByTag("StrActivityDialog");
        if (prev != null) {
            visible = true;
        }
        return visible;
    }
    /*
     *  Shows currently registered dialog. Registration of dialog are
     *  performed SpmStreamingDialogProvider class
     */
    public void ShowCustomDialog(int id) {

        // Replaces any current dialog: the old one is removed first, then the provider builds the
        // new one by id. Id 10045 adds the session's extended error reason and needs a live
        // session. A null dialog from the provider means nothing is shown.
        dismissDialog();
        if(_spmStreamingDialogsProvider == null)
	    	  _spmStreamingDialogsProvider = new SpmStreamingDialogFragmentProvider();

		// Get instance of the Dialog Fragment.
        DialogFragment dlg;
        if (10045 == id) {
            String errorString =_spmStreamingSession.getStreamExtendedErrorReason();
            dlg = _spmStreamingDialogsProvider.getDialog(this, id, this,errorString);
        } else {
            dlg = _spmStreamingDialogsProvider.getDialog(this, id, this);
        }

        switch(id)
        {
            case 10001:
            	if(_spmStreamingDialogsProvider !=  null && _spmStreamingSession != null)
            	{
            		// Passes the admin state to the provider after the dialog has been built.
            		_spmStreamingDialogsProvider.setAdmin(_spmStreamingSession.isAdmin(), this);
            	}
               	break;
            case 10028:
            	SpmLogger.LOGString(_TAG, "conflict obtained for a admin user with NGSB box");
                break;
            case 10027:
            	SpmLogger.LOGString(_TAG, "conflict obtained for a guest user with NGSB box");              
            	break;
            case 10011:
            	if(_spmStreamingDialogsProvider !=  null && _spmStreamingSession != null)
            	{
            		_spmStreamingDialogsProvider.setInputText(_spmStreamingSession.getCurrentVideoInputName());
            	}
            	break;
            case 10043:
            	SpmLogger.LOGString(_TAG, "Audio only not supported..");
            	break;
            case 10044:
            	SpmLogger.LOGString(_TAG, "HD not supported..");
            	break;

            default:
                break;
        }

        if (dlg != null) {
            // Dialogs may be shown while the activity state is already saved,
            // so the transaction allows state loss
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dlg, "StrActivityDialog");
            ft.commitAllowingStateLoss();
        }
    }

	/*
	 * Performs all the necessary steps for finishing streaming activity. All
	 * the intermediate objects that are created and left over can be cleaned up
	 * in this function.
	 */
    void doFinish() {
        // Drops the session reference, then cleans up and clears the dialog, provider, controls
        // and sequence. The stream itself is stopped in onStreamCancel, not here. With the result
        // PAUSED the activity stays open so onResume can restart; otherwise the result code is set
        // and the activity finishes.
        SpmLogger.LOGString_Message(_TAG, "doFinish....................: " + _streamResultCode);
		// Remove DialClientWrapper streaming activity instance.
        SpmDialClientWrapper.getInstance().setStreamingActivity(null);

        _spmStreamingSession = null;
        dismissDialog();

        if(_spmStreamingDialogsProvider != null)
        {
        	_spmStreamingDialogsProvider.cleanUp();

        }
        _spmStreamingDialogsProvider = null;
        
        if(_spmStreamingControls != null)
        {
        	_spmStreamingControls.cleanUp();
        }
        _spmStreamingControls = null;

        if(_spmStreamingSequence != null)
        {
        	_spmStreamingSequence.cleanUp();

		}

        _spmStreamingSequence = null;

		// Start Auto copy service only if MyMedia and auto copy are enabled
        boolean enableMymedia = SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableMediaOption);
		boolean isAutoCopyEnabled = SpmC2P2Util.isAutoCopyModeEnabled();
        if ((true == enableMymedia)&&(true == isAutoCopyEnabled)) {
            SpmAutoCopyServiceUtil.startAutoCopyToService(this);
        }

		// The isFinishing() check turns a second call into a no-op for setResult and finish.
		if (EXIT_CODE_STREAM_PAUSED != _streamResultCode) {
            if(!isFinishing()) {
                // Generate Result to match the code
                setResult(_streamResultCode);
				// DEEPLINK  Exit the application on pressing Deep Link Watch
				// Live Button

                if (_deeplinkStreaming && !SlingPlayerApplication.isSacInitCompleteOnDeepLinking()) {
                    // Deep-link streaming that began before config init completed has no
                    // non-streaming screen to return to, per the log line, so the whole app is
                    // shut down instead.
                    SpmLogger.LOGString_Message(_TAG, "doFinish() DEEPLINK NonStreaming Activity does not exists");
                    exitApplication();
                } else {
                    SpmLogger.LOGString_Message(_TAG, "doFinishing...");
                    finish();
                }
            }
        }
        else {
            SpmLogger.LOGString_Message(_TAG, "streaming stopped fully");
        }
    }

    private void exitApplication() {
        // Runs the shutdown on a new thread. It always unbinds the C2P2 service and finishes. The
        // C2P2 and SAC wrappers are uninitialized, and _exitApp is set for onDestroy's
        // System.exit, only when the auto copy service is not running, so a running copy keeps the
        // process alive.
        new Thread(new Runnable() {           
            @Override
            public void run() {
                SpmLogger.LOGString(_TAG, "DEEPLINK exitApplication() ++ is invoked");                                

                SpmC2P2ServiceBindHandler.getInstance().unBindService();
                boolean isAutoCopyRunning = SpmAutoCopyServiceUtil.isAutoCopyServiceRunning(getApplicationContext());
                if (!isAutoCopyRunning) {
                    SpmC2P2Wrapper spmC2P2Wrapper = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();					
                    spmC2P2Wrapper.unInitialize();                                               
                                        
                    SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();                    
                    if (spmSac != null) {
                        spmSac.unInitialize();
                        spmSac.uninitializeWrapper();                        
                    } 
					_exitApp = true;                   					
                }
                finish();
            }
        }).start();                                    
    }

    @Override
    public void onStreamCancel(boolean aUserForce, SpmStreamStopFlag stopFlag) {

		//Stop Background service.
        SpmBackgroundServiceUtil.stopService(this);
        // The API level limits the audio focus calls to FROYO and above, the same condition under
        // which ESetParentView requested focus.
        int apiLevel = Integer.valueOf(android.os.Build.VERSION.SDK_INT);

		// call stop streaming on the actual activity
        boolean stopDone = false;
        if (null != _spmStreamingSession) {

			// unregister audio focus listener
            if (apiLevel >= android.os.Build.VERSION_CODES.FROYO) {				
	            if (_audioFocusListener != null) {		
	            	AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	            	am.abandonAudioFocus(_audioFocusListener);
	            	_audioFocusListener = null;
	            }
        	}        	
            SpmAlphonsoWrapper alphonsoACR = SpmAlphonsoWrapper.getInstance();
            // The listener is cleared first so that ACR callbacks no longer reach this activity
            // once streaming stops.
            alphonsoACR.registerCBListener(null);
            alphonsoACR.stop();

			stopDone = _spmStreamingSession.stopStreaming(true, stopFlag);

			if (stopDone) {
                // Duration and end events are logged only for streams that rendered a frame.
                if (_spmStreamingSession.isFirstFrameRendered()){
                    SpmStreamingFlurryLogger.streamingEnded();
                    logStreamedDuration();
                }

                SpmLogger.LOGString_Message(_TAG, "updateViewOnStop...");

				// Updates the view on stopping streaming session.
                updateViewOnStop();
                // Detaches the DIAL discovery callbacks from this activity.
                SpmDialClientWrapper.getInstance().setDiscoveryListener(null, null);
            }
        }

        if (!stopDone) {
            SlingAnalytics.onPostStop(getApplicationContext());
            doFinish();          
        } else if (aUserForce) {
            _streamResultCode = EXIT_CODE_STREAM_STOPPED;
        }
    }

    private void logStreamedDuration(){
        // Adds the whole seconds streamed since _streamingStartTime to the "Ads threshold value"
        // counter that onCreate compares with the ad threshold. Example: a start at 1,000,000 ms
        // and a stop at 1,095,500 ms give 95 s, since integer division drops the 500 ms, and a
        // stored 300 becomes 395. Resetting the start to 0 makes a second call in the same session
        // log nothing.
        int lastSavedAdThresholdValue;
        int streamingDuration ;
        if ( 0L != _streamingStartTime) {
		// store the streamed duration in seconds
            long stopStreamingTime = System.currentTimeMillis();		
            streamingDuration = (int)((stopStreamingTime - _streamingStartTime)/1000);

            SBPreferenceStore store = SlingPlayerApplication
                    .getAppInstance().getPreferenceStore();
            lastSavedAdThresholdValue = store.getIntegerValue("Ads threshold value", 0);
            store.setIntegerValue("Ads threshold value",lastSavedAdThresholdValue+streamingDuration);
            SpmLogger.LOGString(_TAG, "streamingDuration = "+streamingDuration+" lastSavedAdThresholdValue = "+lastSavedAdThresholdValue);

            _streamingStartTime = 0L;
        } else {
            SpmLogger.LOGString(_TAG, "_streamingStartTime is 0");
        }
    }

    /*
     * Returns true when the streaming session should be paused as the
     * activity goes to the background
     */
    boolean handleOnPause() {
        // Returns true when going to the background should stop the stream. The checks run in
        // order: a completed handoff keeps streaming and drops any dialog; an audio-only stream
        // keeps playing; with multi-mode, the current quality is saved to _fgQuality and the
        // session switches to audio only; a shown ad keeps the session. With no session, true is
        // returned.
        boolean handle = true;
        if ((null != _spmStreamingSession)
                && (_spmStreamingSession.isHandoffMode())
                && (!_spmStreamingSession.isHandoffModeInProgress())) {
			// Keep the session running while handed off
            dismissDialog();
            handle = false;     
		} else if ((null != _spmStreamingSession)
                && (SpmControlVideoQuality.ESpmControlAudioOnly == _spmStreamingSession.getCurrentVideoQuality())) {
			// if streamed quality is audio only, streaming session could continue and handled is kept false
            handle = false;
        } else if ((true == isMultiModeEnabled())
                   && (null != _spmStreamingSession)) {
			// if in background, Hi-Res quality, switch to audio only and handled is kept false
            _fgQuality = _spmStreamingSession.getCurrentVideoQuality();                
            _spmStreamingSession.setVideoQuality(SpmControlVideoQuality.ESpmControlAudioOnly);
            handle = false;
        } else if ((null != _spmStreamingSession) && (_spmStreamingSession.isAdShown())) {
            handle = false;
            SpmLogger.LOGString(_TAG, "handleOnPause ++ Ad is shown, handled = "+handle);
        }
        if (null == _spmStreamingSession) {
            SpmLogger.LOGString(_TAG, "handleOnPause ++ streaming session is null");
        } else {
            SpmLogger.LOGString(_TAG, "handleOnPause ++ AD show status ="+_spmStreamingSession.isAdShown());
        }
        return handle;
    }

	/*
	 * Toggles visibility of No video signal view. It's set to visible when no
	 * video signal is encountered along with the signal type.
	 */
    private void toggleNoVideoSignalView(boolean aIsShow, boolean aUnSupported) {
        // Shows one overlay at a time inside the video view. The audio-only view, the handoff view
        // and any earlier no-video view are removed before a fresh one is inflated, so repeated
        // calls never stack copies. Nothing happens when the video view or the layout resource is
        // missing.
        int resID = SBUtils.getFileResourceID(this, "id", "streaming_video_View", false);
        ViewGroup viewParent = (ViewGroup) _parentView.findViewById(resID);
        int resLayout = SBUtils.getFileResourceID(this, "layout", "novideosingalview", false);
        if ((null != viewParent) && (resLayout > 0)) {
            if (aIsShow) {
                removeAudioOnlyView(viewParent);
				// Remove roku view if it exists in the hierarchy
                removeRokuView(viewParent);
				// Remove previous view before adding view
                removeNoVideoSignalView(viewParent);

				// Stop Background service when no Video signal is recieved.
                SpmBackgroundServiceUtil.stopService(this);

                LayoutInflater lInflator = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflated with attachToRoot false so the parent's layout params apply, then added
                // explicitly at the index from getControlsViewPosition.
                View noVideoSignalView = 
                    lInflator.inflate(resLayout, viewParent, false);				
                viewParent.addView(noVideoSignalView, getControlsViewPosition());

                // For unsupported video the same layout is reused, and only its top text changes
                // to the unsupported message.
                if (true == aUnSupported) {
                    int unSupportedId = SBUtils.getFileResourceID(this, "id", "toptextbox", false);
                    TextView text = (TextView)viewParent.findViewById(unSupportedId);
                    if (null != text) {
                        text.setText(R.string.unsupported_video_signal);
                    }
                }
            } else {
                removeNoVideoSignalView(viewParent);
            }
        }
    }

    /*
     * Internet availability check is enabled unless a streaming session is
     * active
     */
    @Override
    protected boolean isInternetCheckEnabled() {
        // Turns the base activity's internet check off only while a session has dynamic stream
        // info.
        boolean internetCheckEnable = false;

        if ((null == _spmStreamingSession)
                || (null == _spmStreamingSession.getDynamicStreamInfo())) {
            // streaming session is null or it's not active
            internetCheckEnable = true;
        }

        return internetCheckEnable;
    }

    private void toggleVideoView(boolean aIsShow) {

        // INVISIBLE, unlike GONE, keeps the video view's space in the layout. launchAds hides the
        // view when an ad loads, and the close event shows it again.
        int resID = SBUtils.getFileResourceID(this, "id", "streaming_video_View", false);
        ViewGroup viewParent = (ViewGroup) _parentView.findViewById(resID);

        if (aIsShow) {
            viewParent.setVisibility(View.VISIBLE);
        } else {
            viewParent.setVisibility(View.INVISIBLE);
        }
    }

	/*
	 * Toggles visibility of Audio only view. Audio only view is displayed
	 * inthe background of streaming session when Audio only stream mode is
	 * selected.
	 */
    private void toggleAudioOnlyView(boolean aIsShow) {

        // Follows the same pattern as toggleNoVideoSignalView: the other overlays and any earlier
        // audio-only view are removed before a new one is added. Showing starts the background
        // service with type AudioOnly and hiding stops it, so the service and the view change
        // together.
        int resID = SBUtils.getFileResourceID(this, "id", "streaming_video_View", false);
        ViewGroup viewParent = (ViewGroup) _parentView.findViewById(resID);
        int resLayout = SBUtils.getFileResourceID(this, "layout", "audioonlyview", false);
        if ((null != viewParent) && (resLayout > 0)) {

            if (aIsShow) {
                removeNoVideoSignalView(viewParent);
                removeRokuView(viewParent);
                
                // Remove previous view before adding.
                removeAudioOnlyView(viewParent);

                LayoutInflater lInflator = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View audioOnlyView = lInflator.inflate(resLayout, viewParent, false);

                viewParent.addView(audioOnlyView, getControlsViewPosition());

				// Background service on start of audio only view.
            	SpmBackgroundServiceUtil.startService(this, SpmBackgroundServiceType.AudioOnly);

            } else {
                removeAudioOnlyView(viewParent);

				// stop background service
                SpmBackgroundServiceUtil.stopService(this);
            }
        }
    }

    /*
     * Returns View position in the hierarchy. This function is used to get
     * position Controls view hierarchy, in order to handle position of all the
     * view displayed in the Video Content area.
     */
    private int getControlsViewPosition() {
        // Returns the index of the overlay view among _parentView's direct children. It returns 0
        // when the overlay is the first child or is not found. Example: children [video, overlay,
        // sequence] give 1.
        int controlPositionInHierachy = 0;

        int resVideoOverlayId = SBUtils.getFileResourceID(this, "id", "streaming_video_overlay", false);
        View videoOverladView = this.findViewById(resVideoOverlayId);

        int childCount = _parentView.getChildCount();
        for (int i = 0; i < childCount; i++) {

			// Get position of the Video View overlay view.
            View child = _parentView.getChildAt(i);

            if (child.equals(videoOverladView)) {
                if (i > 0) {
                    controlPositionInHierachy = i;
                }
                break;
            }
        }

        return controlPositionInHierachy;
    }

    /*
     * Toggles the view displayed when Roku is active.
     */
    private void toggleRokuView(boolean aIsShow) {
        // Shows the handoff view with a message naming the current DIAL device, makes the
        // on-screen menu visible, and starts the background service in RokuHandOff mode. Hiding
        // removes the view and stops the service. Other overlays are removed first, as in the
        // other toggles.
        int resID = SBUtils.getFileResourceID(this, "id", "streaming_video_View",
                false);
        ViewGroup viewParent = (ViewGroup) _parentView.findViewById(resID);
        int resLayout = SBUtils.getFileResourceID(this, "layout", "rokuview",
                false);
        if ((null != viewParent) && (resLayout > 0)) {

            if (aIsShow) {
                removeAudioOnlyView(viewParent);				
                removeNoVideoSignalView(viewParent);
                removeRokuView(viewParent);

                LayoutInflater lInflator = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View rokuView = lInflator.inflate(resLayout, viewParent,
                        false);

                viewParent.addView(rokuView, getControlsViewPosition());

                if (null != rokuView) {
                    TextView message = (TextView) rokuView.findViewWithTag("roku_discription_message");
                    if (null != message) {
                        String deviceName = SpmDialClientWrapper.getInstance()
                                .getCurrentDialClientName();
                        String desp = getResources().getString(R.string.roku_handoff_description, deviceName);
                        message.setText(desp);
                    }
                }

                if (null != _spmStreamingControls) {
                    _spmStreamingControls
                            .setMenuVisibility(EOnScreenDisplayType.EOnScreenDisplay);
                }

				//Start background service in roku handoff mode.
                SpmBackgroundServiceUtil.startService(this, SpmBackgroundServiceType.RokuHandOff);

            } else {
                removeRokuView(viewParent);

				//Stop Background service when Roku handOff view is removed.
                SpmBackgroundServiceUtil.stopService(this);
            }
        }
    }

    /*
     * Updates the view based on streaming state. Most of the views which are
     * related to video content will be removed or put into disabled state
     */
    void updateViewOnStop() {
        // Puts the screen into its stopping state. All overlays are removed, and removing the
        // audio-only and handoff views stops the background service. The overlay layout is then
        // disabled and the menu dismissed, and the sequence view returns with the splash
        // background, the Stopping text and no cancel button.
        toggleAudioOnlyView(false);

        toggleNoVideoSignalView(false, false);

        toggleRokuView(false);

        int resMenuOverlayId = SBUtils.getFileResourceID(this, "id", "streaming_video_overlay", false);

        if (resMenuOverlayId > 0) {
            ViewGroup menuLayout = (ViewGroup) _parentView.findViewById(resMenuOverlayId);

            if (menuLayout != null) {
                menuLayout.setEnabled(false);

            }

        }

        // dismiss Menu bar on stop stream
        if (null != _spmStreamingControls) {
            _spmStreamingControls.setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
        }
        
        if (null != _spmStreamingSequence) {
            Resources resources = getResources();
            if (resources != null) {
                String message = resources.getString(R.string.Stopping);

                if (message != null) {
                    _parentView.setBackgroundResource((R.drawable.splash_background));
                    _spmStreamingSequence.setVisibility(true);

                    _spmStreamingSequence.showCancel(false);

                    _spmStreamingSequence.updateStatus(message);
                }
            }
        }
    }

    /**
     * Handles session events on the UI side. Events that need the controls overlay check for it,
     * because the controls only exist after the first ESetParentView; no-video and unsupported
     * events that come earlier are stored in flags and shown there.
     */
    @Override
    public void onStreamUiEvent(ESpmStreamingUiEvents aEvent, Object aArgs0) {
        // View progress is updated when status callback is received for
		// intermediate state transitions.

        switch (aEvent) {

            case EDisplayProgress:
				// Show progress
                if (null != _spmStreamingControls) {
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenProgress, EOnScreenDisplayType.EOnScreenDisplay);
                }
                break;

            case EDismissProgress:
				// Hide progress
                if (null != _spmStreamingControls)  {
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenProgress, EOnScreenDisplayType.EOnScreenDismiss);
                }
                break;

            // Saving a frame only hides the progress indicator, the same as EDismissProgress.
            case ESaveFrame:
                if (null != _spmStreamingControls)  {
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenProgress, EOnScreenDisplayType.EOnScreenDismiss);
                }
                break;

            // The playback stage has been reached. The parent view is handed to the session before
            // overlays and controls are built, and the start time is set last, for
            // logStreamedDuration.
            case ESetParentView:
			{
                if (_spmStreamingSession != null) {

                    Intent lIntent = getIntent();
                    if (lIntent != null) {
                        Bundle lExtraBun = lIntent.getExtras();
                        if (lExtraBun != null) {
                            String finderID = lExtraBun.getString(STREAMING_SLINGBOX_FINDER_ID);
                            // The product ID is logged as a string, so a missing extra becomes
                            // "0".
                            String productID = ""+lExtraBun.getInt(STREAMING_SLINGBOX_PRODUCT_ID);
                            SpmStreamingFlurryLogger.logStreamingSuccessFlurry(this, _spmStreamingSession, productID, finderID);

							// Tracking each Deep link
                            if (_deeplinkStreaming) {
                                String deepLinkChannel = lExtraBun.getString(EPG_CHANNEL_SELECTED);
                                String partner = lExtraBun.getString("sling-partner");
                                SpmStreamingFlurryLogger.logDeepLinkStreaming(deepLinkChannel, partner);
                            }

                        }
                    }

				// Remove default background, when streaming session has entered first
				// stage.
                    _parentView.setBackgroundColor(android.graphics.Color.BLACK);

	                int apiLevel = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
	                if (apiLevel >= android.os.Build.VERSION_CODES.FROYO) {
	            	    // Focus is requested only while no listener is held, so a repeated
	            	    // ESetParentView skips the request. Permanent loss is handled by
	            	    // SpmAudioFocusChangeListener.
	            	    if(_audioFocusListener == null) {
	            		    AudioManager am = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		                    _audioFocusListener = new SpmAudioFocusChangeListener();	         
		                    SpmLogger.LOGString(_TAG, "requesting for audio focus ");
		                    int result = am.requestAudioFocus(_audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
		                    {
			                    SpmLogger.LOGString(_TAG, "Audio Focus is granted ..");			               
		                    }
		                    else {
			                    SpmLogger.LOGString(_TAG, "Audio Focus is not granted ..");		               
		                    }
	            	    }
	                }
			
			        if (_spmStreamingSequence != null)
                        _spmStreamingSequence.setVisibility(false);

                    _spmStreamingSession.setParentView(_parentView);

                    // Shows the views for events that arrived before the controls existed. In
                    // handoff mode, the handoff view takes the place of the no-video view.
                    if (true == _showUnsupportedVideo) {
                        toggleAudioOnlyView(false);
                        if (true == _spmStreamingSession.isHandoffMode()) {
                            toggleNoVideoSignalView(false, false);
                            toggleRokuView(true);
                        } else {
                            toggleNoVideoSignalView(true, true);
                        }
                    }

                    if (true == _showNoVideo) {
                        toggleAudioOnlyView(false);
                        if (true == _spmStreamingSession.isHandoffMode()) {
                            toggleNoVideoSignalView(false, false);
                            toggleRokuView(true);
                        } else {
                            toggleNoVideoSignalView(true, false);
                        }
                    }

                    // Audio-only mode wins over any no-video view shown just above.
                    if ((null != _spmStreamingSession) && (_spmStreamingSession.isAudioOnlyMode())) {
                        toggleNoVideoSignalView(false, false);
                        toggleAudioOnlyView(true);
                    }

                    // The controls are built only on the first ESetParentView; later events reuse
                    // them.
                    if (null == _spmStreamingControls) 
                    {                
                        int resID = SBUtils.getFileResourceID(this, "id", "streaming_video_overlay", false);
                        ViewGroup videoViewOverlay = (ViewGroup) _parentView.findViewById(resID);
                        _spmStreamingControls = new SpmStreamingControls(getApplicationContext(), this, videoViewOverlay, _spmStreamingSession, this);


                        _spmStreamingControls.initialize();
                        _spmStreamingControls.setBoxFinderId(_currentBoxFinderId);
                        boolean enableBitrateMonitoring = SBSettings.isBitRateMonitoringEnabled();
                        if (true == enableBitrateMonitoring) {
                            _spmStreamingSession.startBitRateMonitoring();
                        }

                        // The user asked for audio only but the session runs at another quality,
                        // so dialog 10043 is shown; ShowCustomDialog logs it as audio only not
                        // supported.
                        if ((null != _spmStreamingSession) && 
                                        (SpmControlVideoQuality.ESpmControlAudioOnly == _videoQuality)) {
                            if (SpmControlVideoQuality.ESpmControlAudioOnly != _spmStreamingSession.getCurrentVideoQuality()){
                                ShowCustomDialog(10043);
                            }
                        }
                    }

                    if (null != _spmStreamingControls) {
                        _spmStreamingControls.enableControlsDisplay(true);
                    }
                    SpmLogger.LOGString_Error(_TAG, "EStreamStart event is received ...");

                    // start In-band guide when user initiates from Channel guide
                    if (_spmStreamingControls != null && true == _launchGuide && _channelSelected != null) {
                         _spmStreamingControls.handleInBandGuideUI(_channelSelected, _programSlots);
                    }
                    _channelSelected = null;
                    _programSlots = 0;
                    _launchGuide = false;

                    notifyIfHDMIStreaming();
				// start ACR service for data collection
                    startAlphonsoService();
                    // Set last; logStreamedDuration treats a value of 0 as no playback to log.
                    _streamingStartTime = System.currentTimeMillis();
                }
			}
            break;

            case EStreamStopped:			
                // The session stopped from its own side. END_STREAMING is sent only when a frame
                // was rendered, then the normal cancel path runs, and with the session still set
                // it calls stopStreaming again.
                SpmLogger.LOGString(_TAG, "stream is stopped");
                if (_spmStreamingSession != null && _spmStreamingSession.isFirstFrameRendered())                    
                    sendViewerMetricsEvent(ViewerMetricsEvent.END_STREAMING);
                onStreamCancel(false, SpmStreamStopFlag.ESpmStreamStopFlagNone);
			
                break;

            case EUpdateStatus:
                if (null != _spmStreamingSequence) {
                   	if (null != aArgs0) {
                        // aArgs0 must be a String for this event; null leaves the status
                        // unchanged.
                        String updateStatString = (String) aArgs0;
                        _spmStreamingSequence.updateStatus(updateStatString);
                    }
                }
                break;

            case EDiplayInputChange:
                ShowCustomDialog(10011);
                break;

            case EDismissInputChange:
            	// After an input change the on-screen controls are created again, the dialog is
            	// dropped and the HDMI notice is checked again.
            	if(null != _spmStreamingControls)
            	{
            		_spmStreamingControls.createOnScreenControls();
            	}
            	dismissDialog();            	
            	notifyIfHDMIStreaming();
            break;			
		
            case EConflict:
            {
				// Check whether the user is admin or not. In case of conflict with
				// admin user take over option is provided
                if (null != aArgs0 ) {
                    SpmSlingBoxIdentity boxIdentity = (SpmSlingBoxIdentity)aArgs0;                    

                    boolean isAdmin = boxIdentity.isAdmin();
					boolean autoPassword =boxIdentity.getAutoPasswordFlag();

					SpmLogger.LOGString(_TAG, "conflict message is received."+"isAdmin = " + isAdmin + " autoPassword = " + autoPassword);
                    if (true==autoPassword)
                    {						
                        SpmLogger.LOGString(_TAG, "Product ID is either saber or intrepid");

                        if(!isAdmin)
                        {                           
                            // pop-up info message that says its connected to other player
                            ShowCustomDialog(10027);                            
                        }
                        else
                        {                            
                            SpmLogger.LOGString(_TAG, "Admin user .. take over the conflict");
                            ShowCustomDialog(10028); 
                        }
                    }
                    else
                    {
						ShowCustomDialog(10001);
                    }
                }
            }
                break;

            case EDisplayUnSupportedView:
                // Before the controls exist, only the flag is recorded and the other flag is
                // cleared; afterwards the view is shown right away unless the session is in
                // handoff.
                if (null == _spmStreamingControls) {
                    _showNoVideo = false;
                    _showUnsupportedVideo = true;
                    break;
                }

                toggleAudioOnlyView(false);

				// Display No video view with Un supported message
                if(!_spmStreamingSession.isHandoffMode())
                {
                    toggleNoVideoSignalView(true, true);
                }
                break;

            case EDisplayNoVideoView:
                if (null == _spmStreamingControls) {
                    _showNoVideo = true;
                    _showUnsupportedVideo = false;
                    break;
                }

                toggleAudioOnlyView(false);

				// Display No video view using the NoVideo signal view
                if(!_spmStreamingSession.isHandoffMode())
                {
                    toggleNoVideoSignalView(true, false);
                }
                break;

            case EDismissNoVideoView:
				// Dismisses the No Video view
                if (false == _spmStreamingSession.isAudioOnlyMode()) {
                    toggleAudioOnlyView(false);
                }
                toggleNoVideoSignalView(false, false);

                break;

            case EDisplayAudioOnly:
				// Audio only view is displayed on Audio only streaming session.
                if (null != _spmStreamingControls) {
                    toggleNoVideoSignalView(false, false);
                    toggleAudioOnlyView(true);
                }
                break;

            case EUpdateStreamMenu:
                if (null != _spmStreamingControls) {
                    _spmStreamingControls.updateMenuButtons();
                }
            break;

            case EDisplaySwitchProgress:
                if (null != _spmStreamingControls) {
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDisplay);
                }
            break;

            case EDismissSwitchProgress:
                if (null != _spmStreamingControls)  {
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDismiss);
                }
            break;
            
            case EHDMINotConnected:
            	ShowCustomDialog(10024);
            	break;
            
            case EHDMIHDCPOn:
            	ShowCustomDialog(10026);
            	break;
            case EHDMINoVideo:
            	ShowCustomDialog(10025);
            	break;

            case EFirstFrameRendered :
                // The first frame counts toward the rating prompt and starts viewer metrics. A
                // Zeus session starts only when the box differs from the last connected one, and
                // the field is updated in memory so a later first frame from the same box in this
                // activity starts none.
                checkTraidingdialogShow();
                sendViewerMetricsEvent(ViewerMetricsEvent.START_STREAMING);
                    
                if (_slingBoxIdentity != null)
                {                                        
                    String currentBoxFinderId = _slingBoxIdentity.getFinderId();
                    SpmZeusManager zeus =  SpmZeusManager.getInstance();
                    if(!TextUtils.isEmpty(currentBoxFinderId) && !currentBoxFinderId.equals(_previousConnectedBoxFinderId) &&  
                    		zeus != null) {                                               
                        zeus.startZeusSession(false, false); 
                        _previousConnectedBoxFinderId = currentBoxFinderId;
                    }                                                    
                }
                break;
            case EBitrateChangedGood:
                SpmLogger.LOGString(_TAG, "handleSPEKEvent() : EBitrateChangedGood showVideoQualityChangeNotification() = " + _hqSqSwitchDialogCount);
                // Notifies only when the session runs at standard quality (10021); the bad case
                // below mirrors this for high quality (10022). The switch counters are incremented
                // either way.
                if (SpmControlVideoQuality.ESpmControlVideoQualityStandard == _spmStreamingSession.getQuality()) {
                    showVideoQualityChangeNotification(10021);
                } 
                SlingAnalytics.incrementSwitchFromSQToHQ();
            break;
            case EBitrateChangedBad:
                SpmLogger.LOGString(_TAG, "handleSPEKEvent() : EBitrateChangedBad showVideoQualityChangeNotification() = " + _hqSqSwitchDialogCount);
                if (SpmControlVideoQuality.ESpmControlVideoQualityHigh == _spmStreamingSession.getQuality()) {
                    showVideoQualityChangeNotification(10022);
                }
                SlingAnalytics.incrementSwitchFromHQToSQ();
                break;
            case EStreamInHouseStarted:

                SpmLogger.LOGString(_TAG+"Handoff", "onStreamUiEvent EStreamInHouseStarted");

                // Cleared so a later ESetParentView does not show an old no-video state. Before
                // the controls exist, only the sequence text changes; afterwards the switch
                // progress shows, the controls are disabled, the menu is dismissed and the handoff
                // view is removed.
                _showNoVideo = false;

                if ((null == _spmStreamingControls) && (null != _spmStreamingSequence) ) {
                    // In-house streaming in progress display progress
                    String message = getResources().getString(R.string.Connecting);
                    _spmStreamingSequence.updateStatus(message);		
                } else if (null != _spmStreamingControls) {
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDisplay);
                    _spmStreamingControls.enableControlsDisplay(false);
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenMenu, EOnScreenDisplayType.EOnScreenDismiss);
                    toggleRokuView(false);
                }

            break;

            case EStreamHandoffStarted:

                SpmLogger.LOGString(_TAG+"Handoff", "onStreamUiEvent EStreamHandoffStarted");
                // aArgs0 is formatted into the dial_connecting string. ACR is stopped when handoff
                // starts.
                if ((null == _spmStreamingControls) && (null != _spmStreamingSequence) ) {
                    // Roku handoff in progress display progress
					String message = getResources().getString(R.string.dial_connecting, aArgs0);
					_spmStreamingSequence.updateStatus(message);
				} else if (null != _spmStreamingControls) {
                    toggleNoVideoSignalView(false, false);
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDisplay);
                    _spmStreamingControls.enableControlsDisplay(false);
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenMenu, EOnScreenDisplayType.EOnScreenDismiss);
                }
                stopAlphonsoService();
            break;

            case EStreamReconnectStarted:
                // In-house reconnects turn the video view black, and EStreamReconnectCompleted
                // sets it back to transparent. Start and end times go to SpmRunningStats.
                if (null != _spmStreamingControls) {

                    if (null != _spmStreamingSession && true == _spmStreamingSession.isInHouseMode()) {
                        // In-House reconnect
                        int viewId = SBUtils.getFileResourceID(this, "id", "streaming_video_View", false);
                        ViewGroup videoView = (ViewGroup) _parentView.findViewById(viewId);                        
                        if (videoView != null) { 
                            videoView.setBackgroundResource(android.R.color.black);
                        }
                    }

                    // remember reconnect start time
                    SpmRunningStats._reconnectStarted = System.currentTimeMillis();
                    // Show buffering dialog.
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDisplay);
                    _spmStreamingControls.enableControlsDisplay(false);
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenMenu, EOnScreenDisplayType.EOnScreenDismiss);

                    SpmLogger.LOGString_Message(_TAG, "Stream Reconnect Started");
                }
            break;

            case EStreamHandoffCompleted:
                {
                    SpmLogger.LOGString(_TAG+"Handoff", "onStreamUiEvent EStreamHandoffCompleted");
                    String dialFrom = "Streaming";

                    // dialFrom is "Disconnect" when a client index of 0 or more was given.
                    // Otherwise the index is set to -2, which stays below 0, so later logs still
                    // say "Streaming".
                    if (_targetClientIndex >= 0) {
                        dialFrom = "Disconnect";
                    } else {
                        _targetClientIndex = -2;
                    }
                    SpmStreamingFlurryLogger.logRokuSesssionFlurryEvent(getApplicationContext(), _spmStreamingSession, SpmDialClientWrapper.getInstance().getCurrentDeviceModel(), RokuStreamingStopReason.RokuStreamingStopReason_None, dialFrom, SpmDialClientWrapper.getInstance().isLastStartJoin());

                    if (null != _spmStreamingControls) {
                        _spmStreamingControls.enableControlsDisplay(true);
						// Roku handoff succeeded show handoff view
                        _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDismiss);
                        toggleRokuView(true);
                        SpmStreamingFlurryLogger.startRokuSession();
                    }
                }
            break;

            case EStreamReconnectCompleted:
                if (null != _spmStreamingControls) {
                    _spmStreamingControls.enableControlsDisplay(true);					
                    _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenMenu, EOnScreenDisplayType.EOnScreenDisplay);

                    // In-house mode leaves the switch progress on screen and only clears the black
                    // background; other modes dismiss the progress.
                    if (null != _spmStreamingSession && true == _spmStreamingSession.isInHouseMode()) {                        
                        int viewId = SBUtils.getFileResourceID(this, "id", "streaming_video_View", false);
                        ViewGroup videoView = (ViewGroup) _parentView.findViewById(viewId);                        
                        if (videoView != null) {
                            videoView.setBackgroundResource(android.R.color.transparent);
                        }
                    } else {
                        _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDismiss);
                    }

                    // remember reconnect end time
                    SpmRunningStats._reconnectEnded = System.currentTimeMillis();

                    SpmLogger.LOGString_Message(_TAG, "Stream Reconnect Completed");
                }
            break;

            case EMediaEngineNoCommunication:

                SpmLogger.LOGString(_TAG, "Recieved EMediaEngineNoCommunication from SpmControl");
				// Error received when Roku is active, start streaming in-house 
				if(null != _spmStreamingSession) {					
					if (true == _spmStreamingSession.isHandoffMode()) {                        
                        _spmStreamingSession.startStreamInHouse(true);
					}
                }
                else
                {
					SpmLogger.LOGString(_TAG, "Unexpected state, streaming session should be alive");
                }
            break;

            case EStreamSwitchStarted :
            	// A switch stops ACR, and the completed switch sends fresh source data through
            	// updateAlphonsoSrc.
            	stopAlphonsoService();
            	break;  
		
            case EStreamSwitchCompleted :
            	updateAlphonsoSrc();
            	break;
		
            default:
                break;
        }
    }

    /**
     * Stops media data collection(ACR) from Alphonso API
     */
    private void stopAlphonsoService() {
        // ACR calls run only when the stored "EPG-Country-Code" equals 1. Any other value,
        // including the default 0, only logs; the other ACR methods below use the same check.
        final int countryCode = SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue("EPG-Country-Code", 0);
        if (1 != countryCode) {
            SpmLogger.LOGString(_TAG, "country is not US nor Canada. ACR wont work..");
        } else { 
            SpmAlphonsoWrapper alphonsoACR = SpmAlphonsoWrapper.getInstance();
            alphonsoACR.stop();
        }
    }

    /**
     * Update dynamic streamed src information for Alphonso.
     */
    private void updateAlphonsoSrc() {
        final int countryCode = SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue("EPG-Country-Code", 0);			
        if (1 != countryCode) {
            SpmLogger.LOGString(_TAG, "country is not US nor Canada. ACR wont work..");
        } else {
            // Builds a fresh source bundle for the current stream and hands it to the wrapper.
            SpmAlphonsoWrapper alphonsoACR = SpmAlphonsoWrapper.getInstance();
            Bundle streamSrcBundle = new Bundle();
            setStreamSrcBundle(streamSrcBundle, countryCode);
            alphonsoACR.updateSource(streamSrcBundle);            
        }		   	
    }

	// start the alphonso service so that TV watching data collection can be started
    @Override
    public void onACRServiceInitCompleted(int a_ResultCode) {		
        SpmLogger.LOGString(_TAG, "Alphonso updatesrc called");	
        final int countryCode = SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue("EPG-Country-Code", 0);	
        if (1 != countryCode) {
            SpmLogger.LOGString(_TAG, "country is not US. ACR wont work..");
        }
        else
        {
            // Init callback from the wrapper. The source is sent only while the session still has
            // stream info, because streaming may have stopped before init finished.
            if(_spmStreamingSession != null && _spmStreamingSession.getDynamicStreamInfo() != null)
            {
                Bundle streamSrcBundle = new Bundle();
                setStreamSrcBundle(streamSrcBundle, countryCode);			   	
                SpmAlphonsoWrapper alphonsoACR = SpmAlphonsoWrapper.getInstance();
                alphonsoACR.updateSource(streamSrcBundle);
            }
            else
            {
                SpmLogger.LOGString(_TAG, "DynamicStreamInfo is null. Streaming has stopped");
            }
        }		
    }

    @Override
    public void onACRStartCompleted() {		
        SpmLogger.LOGString(_TAG, "Alphonso toggleACR is called");	
        // Enables ACR in the session once the wrapper reports the start, again only while stream
        // info exists.
        if(_spmStreamingSession != null && _spmStreamingSession.getDynamicStreamInfo() != null) {
			if(_spmStreamingSession != null) {
			    _spmStreamingSession.enableAlphonsoACR();
            } 
       	 }                   
         else {
             SpmLogger.LOGString(_TAG, "DynamicStreamInfo is null. Streaming has stopped");
         }
	}

    private void startAlphonsoService() {
        final int countryCode = SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue("EPG-Country-Code", 0);			
        if (1 != countryCode) {
            SpmLogger.LOGString(_TAG, "country is not US nor Canada. ACR wont work..");
        } else {

            // Registers this activity for wrapper callbacks. It then either starts initialization
            // with the source bundle, or sends the bundle directly if the service is already
            // initialized and ready. While initialization is still pending nothing is sent here;
            // onACRServiceInitCompleted sends the source later.
            if(_spmStreamingSession != null && _spmStreamingSession.getDynamicStreamInfo() != null)
            {
                Bundle streamSrcBundle = new Bundle();
                setStreamSrcBundle(streamSrcBundle, countryCode);

                boolean isACRInitiated = SpmAlphonsoWrapper.isAlphonsoServiceInitiated();
                SpmAlphonsoWrapper alphonsoACR = SpmAlphonsoWrapper.getInstance();
                alphonsoACR.registerCBListener(this);

                if (false == isACRInitiated) { 
                    SpmLogger.LOGString(_TAG, "Just initiating Alphonso service");
                    alphonsoACR.Initialize(this, streamSrcBundle);
                } else {
					// Alphonso wrapper has initialized ACR service
                    boolean isInitCompleted = alphonsoACR.isAlphonsoServiceInitializationCompleted();
					// Alphonso wrapper has initialized service but service has done the
					// asynchronous part and ACR is now ready to accept stream data
                    if (true == isInitCompleted) { 
                        SpmLogger.LOGString(_TAG, 
                                "Init completed ..Alphonso service updating src bundle");
								 
                        SpmLogger.LOGString(_TAG, "Alphonso updatesrc called"); 								
                        alphonsoACR.updateSource(streamSrcBundle);
                    } else {
                        SpmLogger.LOGString(_TAG, 
                                "Init not completed ..Alphonso service updating src bundle");
                    }    
                }
            }
            else
            {
                SpmLogger.LOGString(_TAG, "DynamicStreamInfo is null. Streaming has stopped");
            }
        }
    }

	/*
	 * Fills audio type, host IP address, zipcode(if present), country code,
	 * UUID and the current input's content provider in the provided bundle.
	 */
    private void setStreamSrcBundle(Bundle streamSrcBundle, int a_CountryCode) {
        // audio_source_type is true unless the stream runs in TCP mode, and stays true when there
        // is no stream info. The UUID is the one saved in onCreate. content_provider comes from
        // the first input flagged as current, and a failure while listing inputs is logged and
        // leaves it out. Nothing is added when there is no session.
        final boolean AAC_AUDIO = true;
        final boolean AC3_AUDIO = false;

        SBPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();

		boolean audioTypeAac = AAC_AUDIO;
        if (_spmStreamingSession != null) {
            SpmDynamicStreamInfo strmInfo = _spmStreamingSession.getDynamicStreamInfo();
            if (null != strmInfo) {
				if (SpmControlStreamModeType.ESpmControlStreamModeTCP == strmInfo.getStreamMode()) {
                    audioTypeAac = AC3_AUDIO;
                } else {
                    audioTypeAac = AAC_AUDIO;
                }
            }
            
            streamSrcBundle.putBoolean("audio_source_type", audioTypeAac);

			SpmDynamicConnectInfo connectInfo = _spmStreamingSession.getDynamicConnectInfo();
			
			// host IP comes with destination IP
			String hostIP = connectInfo.getDestinationIp();
			String peerIP = connectInfo.getPeerIp();

			SpmLogger.LOGString(_TAG, "destination ip = "+hostIP + " peerIP = "+peerIP);

            streamSrcBundle.putString("host_ip", hostIP);			

            String szZipCode = store.getStringValue("zip code last connected box",null);

            if (null != szZipCode) {
                streamSrcBundle.putString("zip_code", szZipCode);
            }
            streamSrcBundle.putString("country_code",""+a_CountryCode);

            String uuidString = store.getStringValue("uuid", null);

            store.saveAll();

            streamSrcBundle.putString("uuid_instance", uuidString);

            try {
                ArrayList<SpmControlInput> inputList = new ArrayList<SpmControlInput>();
                _spmStreamingSession.getInputList(inputList);

                if (null != inputList) {
                    SpmControlInput videoInput = null;
                    for (int index = 0; index < inputList.size(); index++){
                            videoInput = inputList.get(index);
                            if (null != videoInput) {
							if (true == videoInput.isCurrent()) {
								streamSrcBundle.putString("content_provider", videoInput.getBrandString());
                                break;
                            }
                        }
                    }
                }
            } catch(Exception e) {
                SpmLogger.LOGString(_TAG, "exception fired on trying to get InputList");
            }			
        }
    }

	// create instance of a View Metrics Event
    private void sendViewerMetricsEvent(ViewerMetricsEvent event){

        // The finder ID is read from the launching intent on each call, not from
        // _slingBoxIdentity.
        SpmViewerMetricsEventWrapper metricsEvent = SpmViewerMetricsEventWrapper.getInstance();
       
        Intent lIntent = getIntent();
        Bundle lExtraBun = lIntent.getExtras();       
        String szFinderID = lExtraBun.getString(STREAMING_SLINGBOX_FINDER_ID);           
        metricsEvent.postEvent(getApplicationContext(), event, szFinderID,
                _spmStreamingSession);		
	}

    /*
     * Displays quality switch indication message
     */
    private void showVideoQualityChangeNotification(int bandwidthBitrateDlg) {

        // After 5 dismissed notices, bitrate monitoring is stopped and nothing is shown: a count
        // of 4 still notifies, a count of 5 stops. Only one notice is pending at a time, since a
        // non-zero _bandwidthBitrateDlg blocks new ones. The controls are notified, and the dialog
        // opens when the quality button calls onStreamControlsClick.
        if (!(_hqSqSwitchDialogCount < 5)) {
            // disable bandwidth bitrate monitoring        
            _spmStreamingSession.stopBitrateMonitoring();
            return;
        }

        if (0 == _bandwidthBitrateDlg) {
            if (null != _spmStreamingControls) {
                _bandwidthBitrateDlg = bandwidthBitrateDlg;
                _spmStreamingControls.videoQualityNotification();
            }
        }
    }

    private void notifyIfHDMIStreaming() {

        // Shows dialog 10037 when the current input type is 8 and the stored "notify hdmi
        // streaming" value is still 0; its button stores 1 once the user opts out.
        if ((_spmStreamingSession != null)
            && (8 == _spmStreamingSession.getCurrentVideoInputType())) {

            SBPreferenceStore preferenceStore = getAppPreferenceStore();
            if (null != preferenceStore) {
                int hdmiNotify =  preferenceStore.getIntegerValue("notify hdmi streaming", 0);
                if (hdmiNotify == 0) {                
                    ShowCustomDialog(10037);
                }				
            }
        }
    }

	// After 5 streaming sessions, this API checks whether a rating dialog is
	// needed to be shown
    private void checkTraidingdialogShow() {
        // Counts first frames in "streaming_session_count": -1 or a missing value starts the count
        // at 1, -999 freezes it, and any other value is incremented. Rating dialog 10012 appears
        // only when the count is exactly 5. Example: a stored 4 becomes 5 and shows the dialog,
        // and the next first frame makes 6 with no dialog.
        int streamingSessionCount;
        SBPreferenceStore preferenceStore = getAppPreferenceStore();

        streamingSessionCount = preferenceStore.getIntegerValue("streaming_session_count", -1);

		// Count the sessions unless the rating dialog is disabled
        if (-999 != streamingSessionCount)
        {
			if (-1 != streamingSessionCount) 
	        {
                streamingSessionCount++;
                preferenceStore.setIntegerValue("streaming_session_count", streamingSessionCount);
	        } 
	        else 
	        {
                streamingSessionCount = 1;
                preferenceStore.setIntegerValue("streaming_session_count", streamingSessionCount);
	        }
        }

        if(5 == streamingSessionCount)
        {
            ShowCustomDialog(10012);
        }
    }

    private SBPreferenceStore getAppPreferenceStore() {     
        // Returns the application's store after calling initializePreferenceStore(true) on it, or
        // null when there is no application instance.
        SBPreferenceStore preferenceStore = null;
        SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
        if (null != appInstance) {             
            preferenceStore = appInstance.getPreferenceStore();
            preferenceStore.initializePreferenceStore(true);
        }

        return preferenceStore;
    }

	/*
	 * to check if multi-mode audio only in streaming is enabled
	 */
    private boolean isMultiModeEnabled() {
        // True only for a session whose capability object reports dynamic audio only in HLS, which
        // is not already at audio-only quality, and whose enable-multimode config value parses as
        // true.
        boolean isMultiModeEnabled = false;
		// when no streaming session active or streaming audio only, return false

		if ((null != _spmStreamingSession)
            && (null != _spmStreamingSession.getSlingBoxCapability())
            && (SpmControlVideoQuality.ESpmControlAudioOnly != _spmStreamingSession.getCurrentVideoQuality())
            && (true == _spmStreamingSession.getSlingBoxCapability().isDynamicAudioOnlyInHLSSupported())) {
				   
                String multiModeStr = _spmStreamingSession.getConfigParam(
                                CONFIG_SET_SUPPORT, CONFIG_RES_ENABLE_MULTIMODE, CONFIG_CONTENT_DEFAULT);        

			   isMultiModeEnabled = SBUtils.getBooleanValue(multiModeStr);

                SpmLogger.LOGString(_TAG, "isMultiModeEnabled: " + isMultiModeEnabled);
            }
        return isMultiModeEnabled;
    }

    /*
     * Handles stream error scenarios which would be returned from response
     * status or response extended status
     */
    void handleStreamError(ESpmStreamingError aError, ESpmStreamingErrorState aErrorState) {

        // Maps each error to a dialog. updateViewOnStop stays true for errors that end playback;
        // the block at the end then stops a handoff on the DIAL side, shows the stopping view and
        // logs the error. ESaveFrame and the DIAL cases that keep or move the stream set it to
        // false. Dialogs whose buttons end the stream do so in onButtonClick.
        boolean updateViewOnStop = true;

        switch (aError)
        {
        case EConnectionFailed:
            ShowCustomDialog(10005);
            break;

        case EWrongPassword:
            // A wrong password ends the activity right away instead of showing a dialog; the code
            // is recorded only if no other result was set.
            if (EXIT_CODE_STREAM_NONE == _streamResultCode)
            {
                _streamResultCode = EXIT_CODE_WRONG_PASSWORD;
                SBNonStreaming.setStreamingActivityErrorCode(EXIT_CODE_WRONG_PASSWORD);
            }
            onStreamCancel(false, SpmStreamStopFlag.ESpmStreamStopFlagNone);
            break;

        case ETakeOver:
            ShowCustomDialog(10002);
            break;

        case EConnectionLost:
            ShowCustomDialog(10003);
            break;

        case ETimeOut:
            ShowCustomDialog(10004);
            break;

        case EFwUpgradeInProgress:
            ShowCustomDialog(10009);
            break;
        case EUnSupportedSbModel :
            ShowCustomDialog(10008);
            break;
        case EUnconfiguredBox :
            ShowCustomDialog(10035);
            break;
        case EUnSupportedFw:
            ShowCustomDialog(10007);
            SlingAnalytics.setStats("outcome", "300", 1, true);
            break;
        case EInvalidFinderId:
            ShowCustomDialog(10010);
            break;
        case EResolveFailed:
            ShowCustomDialog(10010);
            break;		
        case EStreamDisabled:
            ShowCustomDialog(10038);
            break;
        case EConnFailedInfo:
            {
                // The preference set to -1 here is reset to 0 by any dialog button in
                // onButtonClick. The dialog defaults to 10005 and changes according to the
                // session's connection fail info; values not listed keep 10005.
                int dialogId = 10005;

                SBPreferenceStore preferenceStore = getAppPreferenceStore();
                preferenceStore.setIntegerValue("connection is failed when epg remainder hits", -1);
                preferenceStore.saveAll();

                if (null != _spmStreamingSession) {

                    SpmControlConnFailInfo connFailInfo = _spmStreamingSession.getConnectionFailInfo();
                    SpmLogger.LOGString_Message(_TAG, "Connection Fail Info: "+connFailInfo);

                    if (connFailInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoOnlySudpCaps) {
                        dialogId = 10029;
                    } else if (connFailInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoSparcsDateOld) {
                        dialogId = 10030;
                    } else if (connFailInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoFWOutofDate) {
                        dialogId = 10031;
                    } else if (connFailInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoLegacyBox) {
                        dialogId = 10032;
                    } else if (connFailInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoPro) {
                        dialogId = 10033;
                    } else if (connFailInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoCurrentBox) {
                        dialogId = 10034;
                    }
                }
                ShowCustomDialog(dialogId);
            }
            break;
        case ESaveFrame:
            // Only the progress indicator is hidden, and the stopping view is skipped.
            if (null != _spmStreamingControls) {
                _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenProgress, EOnScreenDisplayType.EOnScreenDismiss);
            }
            updateViewOnStop = false;
            break;
        case ESpmStreamRestrictedByBackend:
            ShowCustomDialog(10045);
            break;
        case EDialNoApp:
            // Logged as a lost connection only when the start failed; the button handling for
            // dialog 10046 can retry discovery.
            if (ESpmStreamingErrorState.ESpmStartFailed == aErrorState) {

                String dialFrom = "Streaming";

                if (_targetClientIndex >= 0) {
                    dialFrom = "Disconnect";
                }else {
                    _targetClientIndex = -2;
                }

                SpmStreamingFlurryLogger.logRokuSesssionFlurryEvent(getApplicationContext(), _spmStreamingSession, SpmDialClientWrapper.getInstance().getCurrentDeviceModel(), RokuStreamingStopReason.RokuStreamingStopReason_ConnLost, dialFrom, SpmDialClientWrapper.getInstance().isLastStartJoin());
            }

            updateViewOnStop = false;
            ShowCustomDialog(10046);
            break;
       case EDialStartFailed:
            // A failed discovery only shows 10067. Other start failures log the session, show
            // 10065 and fall back to in-house streaming. The switch progress is dismissed and then
            // displayed, so it ends up visible.
            if (ESpmStreamingErrorState.ESpmDialDiscoveryFailed == aErrorState) {
                ShowCustomDialog(10067);                                
            } else {            
                String dialFrom = "Streaming";

                if (_targetClientIndex >= 0) {
                    dialFrom = "Disconnect";
                }else {
                    _targetClientIndex = -2;
                }

                SpmStreamingFlurryLogger.logRokuSesssionFlurryEvent(getApplicationContext(), _spmStreamingSession, SpmDialClientWrapper.getInstance().getCurrentDeviceModel(), RokuStreamingStopReason.RokuStreamingStopReason_ConnLost, dialFrom, SpmDialClientWrapper.getInstance().isLastStartJoin());
                ShowCustomDialog(10065);            
                if (null != _spmStreamingSession) {
                    updateViewOnStop = false;
                    _spmStreamingSession.startStreamInHouse(false);  
                    if (null != _spmStreamingControls) {
                        _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDismiss);
                        _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDisplay);            
                    }
                }
            }
            break;
        case EDialStreamFailed:
        case EDialDisconnected:
        case EDialTakeOver:
            {
                // The three DIAL loss cases share dialFrom, the log reason ConnLost and the
                // in-house fallback. EDialTakeOver shows 10071, and the other two show 10069.
                String dialFrom = "Streaming";

				if (_targetClientIndex >= 0) {
                    dialFrom = "Disconnect";// Dial disconnect from Remote menu
				}else {
                    _targetClientIndex = -2;
                }

                RokuStreamingStopReason reason = RokuStreamingStopReason.RokuStreamingStopReason_ConnLost;						

                if (ESpmStreamingError.EDialTakeOver == aError) {
                    ShowCustomDialog(10071);
                } else if (ESpmStreamingError.EDialTakeOver == aError) {
                    reason = RokuStreamingStopReason.RokuStreamingStopReason_UserDisconnect;
                    ShowCustomDialog(10072);                    
                } else {
                    ShowCustomDialog(10069); 
                }
                SpmStreamingFlurryLogger.logRokuSesssionFlurryEvent(getApplicationContext(), _spmStreamingSession, SpmDialClientWrapper.getInstance().getCurrentDeviceModel(), reason, dialFrom, SpmDialClientWrapper.getInstance().isLastStartJoin());

                if (null != _spmStreamingSession) {
                    updateViewOnStop = false; 
                    _spmStreamingSession.startStreamInHouse(false);  
                    if (null != _spmStreamingControls) {                        
                        _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDismiss);
                        _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDisplay);            
                    }
                }
            }
            break;
        case EDialStreamNotSupported:
            updateViewOnStop = false;
            ShowCustomDialog(10070);
            break;
        case EDialFwUpgradeNeeded:
            updateViewOnStop = false;
            ShowCustomDialog(10073);
            break;
        case EDialConflict:
            {
                // A DIAL conflict logs with reason None, shows 10068 and falls back in-house like
                // the DIAL loss cases.
                String dialFrom = "Streaming";

                if (_targetClientIndex >= 0) {
                    dialFrom = "Disconnect";
                } else {
                    _targetClientIndex = -2;
                }
                SpmStreamingFlurryLogger.logRokuSesssionFlurryEvent(getApplicationContext(), _spmStreamingSession, SpmDialClientWrapper.getInstance().getCurrentDeviceModel(), RokuStreamingStopReason.RokuStreamingStopReason_None, dialFrom, SpmDialClientWrapper.getInstance().isLastStartJoin());

                ShowCustomDialog(10068);
                if (null != _spmStreamingSession) {
                    updateViewOnStop = false;
                    _spmStreamingSession.startStreamInHouse(false); 
                    if (null != _spmStreamingControls) {
                        _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDismiss);
                        _spmStreamingControls.setVisibility(EOnScreenControlType.EOnScreenSwitchProgress, EOnScreenDisplayType.EOnScreenDisplay);            
                    }
                }
            }
            break;

        default:
            ShowCustomDialog(10005);
            break;
        }

        // END_STREAMING is sent only for streams that rendered a frame.
        if (updateViewOnStop) {
			if ((null != _spmStreamingSession)
                && (_spmStreamingSession.isHandoffMode())) {
                SpmDialClientWrapper.getInstance().stopStreaming(false);
			}

            updateViewOnStop();
            SpmFlurryLogger.logEvent("On Streaming Error", "stream error msg", ""+aError.ordinal());
            if (_spmStreamingSession != null && _spmStreamingSession.isFirstFrameRendered())
                sendViewerMetricsEvent(ViewerMetricsEvent.END_STREAMING);
        }
			
	}

    @Override
    public void onStreamError(ESpmStreamingError aError, ESpmStreamingErrorState aErrorState) {
        // While an ad is on screen, the error is parked and handled when the ad closes. Only the
        // latest parked error is kept.
        SpmLogger.LOGString(_TAG, "onStonStreamError ++ _isAdShownToUser = "+_isAdShownToUser);
        if (true == _isAdShownToUser) {
            _pendingError = aError; 
            _pendingErrorState = aErrorState;
        } else {
            handleStreamError(aError, aErrorState);
        }
    }

	// Handle Ui dialog confirm/cancel button selection.
    @Override
    public boolean onButtonClick(int _dialogId, ButtonType aButtonType) {

        // Every button first removes the current dialog. After the handling for each id, the
        // "connection is failed when epg remainder hits" preference is reset to 0, and true is
        // always returned. Ids not listed fall to the default and cancel the stream.
        dismissDialog();

        switch (_dialogId)
        {
            case 10001:
            {
                if(ButtonType.EButtonYes == aButtonType)
                {
                    if(_spmStreamingSession != null)
                    {
                        boolean isAdmin = _spmStreamingSession.isAdmin();
                        // Admins take the box back with the session's stored password, guests with
                        // the password typed into the dialog.
                        String password = isAdmin?_spmStreamingSession.getSlingBoxPassword() : _spmStreamingDialogsProvider.getPassword(this);
					
                        _spmStreamingSession.takeOverConflict(password);
                    }
                }
                else
                {         
                    SlingAnalytics.onPreStop(getApplicationContext(), 3, 2);
                 
                    onStreamCancel(true, SpmStreamStopFlag.ESpmStreamStopFlagConflictCanceled);                    
                }                 
                
                break;
            }

            // For these dialogs any button ends the stream.
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 10009:
            case 10010:
            case 10045:
                onStreamCancel(false, SpmStreamStopFlag.ESpmStreamStopFlagNone);
                break;

            // For these dialogs dismissing is enough, and the stream keeps its state.
            case 10007:
            case 10008:
            case 10024:
            case 10025:
            case 10026:
            case 10040:
            case 10041:
            case 10043:
            case 10044:
            case 10065:
            case 10067:
            case 10068:
            case 10069:
            case 10070:
            case 10071:
            case 10072:
            case 10073:
                break;

            case 10012:
                triadButtonClicked(aButtonType);
                break;

            case 10020:
            case 10021:
            case 10022:
                // Counts a seen quality notice and frees the slot for the next one.
                _hqSqSwitchDialogCount++;
                _bandwidthBitrateDlg = 0;
                break;

            case 10023:
            {
                if (ButtonType.EButtonYes == aButtonType) {
                    if (null != _spmStreamingControls) {
                        // Uses the bundle saved by setUpReminderDialog.
                        _spmStreamingControls.onReminderHit(_reminderBundle);
                    }
                }
            }
            break;

            case 10028:
                if(aButtonType == ButtonType.EButtonYes)
                {
                    String password = _spmStreamingSession.getSlingBoxPassword();
                    _spmStreamingSession.takeOverConflict(password);                    
                }
                else
                {
                    SpmLogger.LOGString(_TAG, "ButtonClick Conflict SNP:: Conflict user has cancelled");					
                    SlingAnalytics.onPreStop(getApplicationContext(), 3, 2);
                    onStreamCancel(false, SpmStreamStopFlag.ESpmStreamStopFlagConflictCanceled);
                }
                break;

            case 10037:
            	if (_spmStreamingDialogsProvider != null) {
                    // Stores 1 when the user chose not to see the notice again, otherwise 0;
                    // notifyIfHDMIStreaming shows it only while the value is 0.
                    boolean show = _spmStreamingDialogsProvider.showHDMIMessageAgain(this);
                    int showAgain = 0;
                    if (!show)
                    	showAgain = 1;
                	SBPreferenceStore preferenceStore = getAppPreferenceStore();
                	if(null != preferenceStore)
                	preferenceStore.setIntegerValue("notify hdmi streaming", showAgain);
            	}
            	break;

            case 10046:
                // Yes restarts DIAL discovery and skips the channel reset below. Otherwise the
                // stream is canceled only when the last add-channel value is -1, and the value is
                // then set to -1.
                if (ButtonType.EButtonYes == aButtonType) {                    
                    SpmDialClientWrapper.getInstance().cancelDiscovery();
                    SpmDialClientWrapper.getInstance().startDiscovery(_spmStreamingSession, this);
                    break;
                }
                if (-1 == SpmDialClientWrapper.getInstance().getLastAddRokuChannel()) {
                    onStreamCancel(false, SpmStreamStopFlag.ESpmStreamStopFlagNone);
                }
                SpmDialClientWrapper.getInstance().addRokuChannel(-1);
                break;

            case 10066:
                // Confirms leaving handoff through the same path as an ordinary back key.
                if (ButtonType.EButtonYes == aButtonType) {
                    handleOnKeyBack();
                }
                break;

            default:
                onStreamCancel(false, SpmStreamStopFlag.ESpmStreamStopFlagNone);
            break;
        }
		
		// clear fail info

        SBPreferenceStore preferenceStore = getAppPreferenceStore();
        preferenceStore.setIntegerValue("connection is failed when epg remainder hits", 0);
        preferenceStore.saveAll();				
        return true;
    }

	/*
	 * Stores the rating dialog choice in the preference store. YES also opens
	 * the market page of the application.
	 */
    public void triadButtonClicked(ButtonType buttonInDialogClicked) {
        // Yes and Neutral both set the counter to -999, so checkTraidingdialogShow stops counting
        // and never prompts again; Yes also opens this package's details page through a market
        // URI. No resets the counter to -1, so counting restarts at 1 with the next first frame
        // and the dialog returns after 5 more.
        if (ButtonType.EButtonYes == buttonInDialogClicked) {

            SBPreferenceStore preferenceStore = getAppPreferenceStore();
            preferenceStore.setIntegerValue("streaming_session_count", -999);

            String appPackageName = new String();
            appPackageName = getPackageName();
            String uriString = "market://details?id=" + appPackageName;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));                
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityIfNeeded(i, 0);
        } 
        else if (ButtonType.EButtonNo == buttonInDialogClicked) {
            SBPreferenceStore preferenceStore = getAppPreferenceStore();            
            preferenceStore.setIntegerValue("streaming_session_count", -1);
        } 
        else if (ButtonType.EButtonNeutral == buttonInDialogClicked) {
            SBPreferenceStore preferenceStore = getAppPreferenceStore();
            preferenceStore.setIntegerValue("streaming_session_count", -999);
            }
    }

    @Override
    public void onStreamControlsClick(EActivityControlType aControlType) {
        // The quality button opens the notice id stored by showVideoQualityChangeNotification.
        if (EActivityControlType.EControlQualityButton == aControlType) {
            ShowCustomDialog(_bandwidthBitrateDlg);
		}
    }

    private void setUpReminderDialog(Bundle bundle) {

        // Builds reminder dialog 10023 from the broadcast's extras, keeps the bundle for the Yes
        // button, turns the dialog layout black, and sets a message with the program name and
        // channel number. It is shown under the shared dialog tag so dismissDialog can remove it;
        // a RuntimeException from show is printed and otherwise ignored.
        _reminderBundle = bundle;
        String programName = _reminderBundle.getString("ProgramName");
        String channelNo = _reminderBundle.getString("ChannelNumber");
        SpmLogger.LOGString(_TAG,   "Intent Received "+ programName );

        if (null == _spmStreamingDialogsProvider) {
            _spmStreamingDialogsProvider = new SpmStreamingDialogFragmentProvider();
        }

        final int id = 10023;
        Context ctx = getApplicationContext();        
        SpmGenericDialogFragment dlg = _spmStreamingDialogsProvider.getDialog(this, id, this);

        if (null != dlg) {        	
        	int layoutId  = SBUtils.getFileResourceID(this, "id", "generic_dialog", false);
        	RelativeLayout layout = (RelativeLayout) dlg.getDialog().findViewById(layoutId);
        	if(layout != null) {
        		layout.setBackgroundResource(R.color.black);
        	}            
        }

        if ((null != dlg) && (null != ctx)) {
            int resID = SBUtils.getFileResourceID(this, "id", "dialog_body_", false);
            TextView text = (TextView) dlg.getDialog().findViewById(resID);
            String txt = "Reminder! \"" + _reminderBundle.getString("ProgramName") + "\" is about to start on Channel " + channelNo;
            text.setText(txt);

            try
            {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                dlg.show(ft, "StrActivityDialog");
            }
            catch(RuntimeException e)
            {
                e.printStackTrace();
            }

        }
    }

    private void registerReminderReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.renvito.slingPlayer.Activities.SpmStreamingActivity.REMINDER");
        if (_reminderReceiver == null) {
            _reminderReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle bundle = intent.getExtras();
                    setUpReminderDialog(bundle);                                    
                }                                 
            }; 
        }
        SpmLogger.LOGString(_TAG, "Intent Registered for EPG reminder ");
        // Registered on the application context, so unRegisterReminderReciever removes it from
        // that same context.
        this.getApplicationContext().registerReceiver(_reminderReceiver,intentFilter);
    }

    private void unRegisterReminderReciever(){
        if (_reminderReceiver != null) {         
            try{
                // Android throws IllegalArgumentException for a receiver that is not registered;
                // it is logged and ignored here.
                this.getApplicationContext().unregisterReceiver(_reminderReceiver);
            }catch(IllegalArgumentException e){
                SpmLogger.LOGString(_TAG, "unRegistered receiver");
            }  
        }
    }
    
    @Override
    public void onUserInteraction() {
        SpmLogger.LOGString(_TAG, "onUserInteraction");
        // Forwards every user interaction to the controls, which exist only after playback has
        // started.
        if (_spmStreamingControls != null) {
            _spmStreamingControls.onUserInteraction();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep link to the running activity delivers the channel in EXTRA_TEXT. A toast always
        // shows it, but the channel changes only when the controls exist. setIntent is not called,
        // so later calls to getIntent() still return the launching extras.
        String channelNumber = intent.getStringExtra(android.content.Intent.EXTRA_TEXT);
        SpmLogger.LOGString_Message(_TAG, "onNewIntent() ++ DEEPLINK Channel Number : "+channelNumber); 
        if (channelNumber != null) {
			SpmLogger.showToastMessage(getApplicationContext(), "Deep Link Channel Number : " + channelNumber, Toast.LENGTH_SHORT);
            if (null != channelNumber) {
                if (null != _spmStreamingControls) {
                    _spmStreamingControls.changeChannel(channelNumber);                    
                    SpmLogger.LOGString_Message(_TAG, "onNewIntent() DEEPLINK CHANGED Channel Number : "+channelNumber);
                }
            }
        }
    }

	/*
	 * Removes Audio only view Child from the given parentView
	 */
    private void removeAudioOnlyView(ViewGroup parentView) {
        // Looks up the overlay's root id and removes it from the given parent when it is found.
        final int audioonlyrootId = SBUtils.getFileResourceID(this, "id", "audioonlyroot", false);           
        View audioOnlyRoot = parentView.findViewById(audioonlyrootId);
        if (null != audioOnlyRoot) {
            parentView.removeView(audioOnlyRoot);
        }
    }

	/*
	 * Removes Roku view Child from the given parentView
	 */
    private void removeRokuView(ViewGroup noVideoView) {
        final int rokuviewrootId = SBUtils.getFileResourceID(this, "id", "rokuviewroot", false);           
        View rokuView = noVideoView.findViewById(rokuviewrootId);
        if (null != rokuView) {
            noVideoView.removeView(rokuView);
        }
    }

	/*
	 * Removes No Video signal view Child from the given parentView
	 */
    private void removeNoVideoSignalView(ViewGroup noVideoView) {
        final int novideosignalrootId = SBUtils.getFileResourceID(this, "id", "novideosignalroot", false);
        View noVideoSingalView = noVideoView.findViewById(novideosignalrootId);
        if (null != noVideoSingalView) {
            noVideoView.removeView(noVideoSingalView);
        }
    }

    private void launchAds(String a_DeviceId, String a_AdUnit, final AdType a_AdType)
    {
        // Starts the 20-second expiry timer, picks the interstitial or pre-roll singleton and
        // loads the ad into _parentView. The callback hides the video view and shows the ad on
        // success; on failure it runs handleAdLoadCompletion so streaming goes on without it.
        if(null != _adHandler)
        {                
            _adHandler.postDelayed(_adTimerRunnable, AD_LOAD_EXPIRY_TIME);
        }
        
        // Reset so that errors are handled directly until the ad actually opens.
        _isAdShownToUser = false;
        
        if(_parentView != null)
        {           
            if (AdType.interstitial == a_AdType) {
                _adInterface =  SpmAdInterstitial.getInterstitialAdInstance();
                SpmFlurryLogger.logEvent("Interstitial Ad load attempt");
            } else {
                _adInterface =  SpmPreRollVideoAd.getPreRollVideoAdInstance();
                SpmFlurryLogger.logEvent("Pre-Roll video Ad load attempt");
            }
            
            SlingAnalytics.setAdInitiatedTime(System.currentTimeMillis());
            _adInterface.loadAdvertising(this, a_AdUnit, a_DeviceId, _parentView, 
                    new ISpmAdCallback() {


                @Override
                public void onAdLoadComplete(boolean aLoaded) {
                    SpmLogger.LOGString(_TAG, "onAdLoadComplete: onTrying to load Ad of type = "+_adInterface.getAdType());                    

                    if (true == aLoaded) {
                        
                        if (AdType.interstitial == a_AdType) {                
                            SpmLogger.showToastMessage(getApplicationContext(),
                                    "Interstitial Ad load is successful", 
                                    Toast.LENGTH_SHORT);
                        } else {
                            SpmLogger.showToastMessage(getApplicationContext(), 
                                    "Preroll video Ad load is successful",
                                    Toast.LENGTH_SHORT);
                        }
                        toggleVideoView(false);

                        _adInterface.showAd();                        
                    } else {
                        if (AdType.interstitial == a_AdType) {                
                            SpmLogger.showToastMessage(getApplicationContext(),
                                    "Interstitial Ad load has failed", 
                                    Toast.LENGTH_SHORT);
                        } else {
                            SpmLogger.showToastMessage(getApplicationContext(), 
                                    "PreRoll video Ad load has failed",
                                    Toast.LENGTH_SHORT);
                        }
                        handleAdLoadCompletion();
                    }
                }
                
                @Override
                public void onAdEvent(AdEventType adEventType) {
                    SpmLogger.LOGString(_TAG, "SpmStreamingActivity:onAdEvent: adEventType = "+adEventType);                                                            
                    if (null != _adInterface) {
                        AdType adType = _adInterface.getAdType();
                        switch (adEventType) {
                        case eAdHasOpened: 
                            if (AdType.interstitial == adType) {
                                SpmFlurryLogger.logEvent("Interstitial Ad seen by user");
                            } else {
                                SpmFlurryLogger.logEvent("Pre-Roll video Ad seen by user");
                            }
                            // Opening cancels the expiry timer, so the timer's
                            // handleAdLoadCompletion cannot release an ad being watched. From now
                            // on, back keys and stream errors wait for the close.
                            if ((null != _adTimerRunnable) && (null != _adHandler)) {
                                _adHandler.removeCallbacks(_adTimerRunnable);                            
                                _adTimerRunnable = null;
                            }
                            _isAdShownToUser = true;
                            break;        
                        case eAdClosed: 
                            // Closing restores the video view, sets the streamed-seconds counter
                            // to 0 so ads wait for the threshold again, and handles any error
                            // parked by onStreamError.
                            handleAdLoadCompletion();
                            toggleVideoView(true);
                            SBPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();                            
                            store.setIntegerValue("Ads threshold value", 0);
                            _isAdShownToUser = false;                            
                            if (null != _pendingError) {
                                handleStreamError(_pendingError, _pendingErrorState);
                                _pendingError = null;
                                _pendingErrorState = null;
                            }
                            break;
                        case eAdLeftApplication:
                            if (AdType.interstitial == adType) {
                                SpmFlurryLogger.logEvent("Interstitial Ad clicked by user");
                            } else {
                                SpmFlurryLogger.logEvent("Pre-Roll video Ad clicked by user");
                            }
                            break;
                        case eAdSkipped:
                            if (AdType.pre_roll_Video == adType) {
                                SpmFlurryLogger.logEvent("Pre-Roll video Ad skipped by user");
                            }
                            break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }
    private void handleAdLoadCompletion() {
        
        // Common end of every ad outcome: a failed load, a close or the timeout. The session stops
        // expecting an ad overlap, the ad is released, the full-screen flags are applied and a
        // pending timer is cancelled. Because the ad and the timer are null-checked, a second run
        // only repeats the overlap call, the logging and the window flags.
        if (null != _spmStreamingSession) {
            _spmStreamingSession.doAdOverLap(false);
        }
        
        SlingAnalytics.logAdShownTime(System.currentTimeMillis()); 
        if (null != _adInterface) {            
            _adInterface.unInitialize();            
            _adInterface = null;
        }
        setSystemWindowProperty();
        if (null != _adHandler) {
            if (null != _adTimerRunnable) {
                _adHandler.removeCallbacks(_adTimerRunnable);
                _adTimerRunnable = null;
            }
            
        }
    }

    private void setSystemWindowProperty() {
        
        // enable full screen window
        if (Build.VERSION.SDK_INT >= 16) {
            // On API 16 and up, content is laid out as full screen and behind the navigation area;
            // API 19 and up also add immersive sticky. Older devices get no change.
            int viewFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN ;
            if (Build.VERSION.SDK_INT >= 19) {
                viewFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            _parentView.setSystemUiVisibility(viewFlags);
        }        
    }

    /**
     * Error parked by onStreamError while an ad is visible; it is handled and cleared on
     * eAdClosed.
     */
    private ESpmStreamingError _pendingError = null;
    private ESpmStreamingErrorState _pendingErrorState = null;

    /**
     * Created during construction, on the main thread, and runs _adTimerRunnable after
     * AD_LOAD_EXPIRY_TIME. The runnable reference is set to null once the ad opens or completes.
     */
    private Handler _adHandler = new Handler();
    private Runnable _adTimerRunnable = new Runnable() {
        @Override
        public void run() {            
            SpmLogger.LOGString_Error(_TAG, "AD not loaded in 20 sec, Expiry triggered. ");   
            handleAdLoadCompletion();        
        }
    };

    private class SpmAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only permanent loss stops the stream, and not during handoff; temporary losses and
            // gains are just logged. The stop flag tells an active stream, where controls exist,
            // from a start in progress, and aUserForce marks the result STOPPED.
            SpmLogger.LOGString(_TAG, "Received audio focus change listener ..Audio = "+focusChange);            
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS && null != _spmStreamingSession) {
                if(_spmStreamingSession.isHandoffMode()) return; //ignore AUDIOFOCUS_LOSS event during Roku handoff
                SpmStreamStopFlag stopFlag;
                if (null != _spmStreamingControls) {                
                    SlingAnalytics.onPreStop(getApplicationContext(), 3, 0);
                    SpmLogger.LOGString(_TAG, "AudioFocus SNP:: User has cancelled. logged user state none");
                    stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagNone;

                } else {
                    SlingAnalytics.onPreStop(getApplicationContext(), 3, 1);
                    SpmLogger.LOGString(_TAG, "AudioFocus SNP:: User has cancelled. logged user state cancelled");
                    stopFlag = SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled;
                }

                onStreamCancel(true, stopFlag);
            }		
        }
    }

    public class PhoneCallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent a_Intent) {
            // Ringing or off-hook stops a non-handoff session through pauseStreamingSession(true),
            // which uses the auto-cancel stop flag. Outgoing-call broadcasts are only logged. The
            // phone state is compared as an exact string against the TelephonyManager constants.
            final String intentActionString = a_Intent.getAction();  
            if (intentActionString.compareTo(PHONE_STATE_ACTION) == 0) {
                String a_IntentExtraMsg = a_Intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                SpmLogger.LOGString(_TAG, "Recieving intent for incoming call "+
                        "msg = "+a_IntentExtraMsg);
                if((a_IntentExtraMsg.compareTo(TelephonyManager.EXTRA_STATE_RINGING) == 0) || 
                       (a_IntentExtraMsg.compareTo(TelephonyManager.EXTRA_STATE_OFFHOOK)  == 0)){       
                    if (null != _spmStreamingSession) {
                        if (!_spmStreamingSession.isHandoffMode()) {
                            pauseStreamingSession(true);                           
                        }	
                    }
                }
            } else if (intentActionString.compareTo(OUTGOING_CALL_ACTION) == 0) {
                SpmLogger.LOGString(_TAG, "Recieving intent for outgoing call");
            }
        }
    }  
}
