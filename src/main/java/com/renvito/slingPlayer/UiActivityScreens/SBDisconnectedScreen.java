/*
 * Runs the screen shown while nothing is streaming. initialize inflates the layout into the parent
 * view, wires the option buttons, and may start the SAC sequence, in which init completion
 * triggers login, login triggers the box-directory fetch, and the directory result triggers
 * auto-connect or a deep link. Callbacks from SAC, LAN discovery, database sync, DIAL discovery,
 * the EPG and dialog buttons all land on this one object. Leaving paths run exitScreen to drop the
 * view and listeners, then report a LAUNCH_* or EXIT_APPLICATION code through
 * IActivityCallBack.onScreenReturn, then call cleanUp, which nulls the activity and callback
 * references. Pending EPG choices are held in fields until createStreamingBundle copies them into
 * the streaming bundle and resets them, and the chosen box stays in the static _currentBoxInfo.
 */
package com.renvito.slingPlayer.UiActivityScreens;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.crittercism.app.Crittercism;
import com.renvito.slingPlayer.Activities.SBHelpActivity;
import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Apollo.SpmApolloScanner;
import com.renvito.slingPlayer.C2P2.Service.SpmAutoCopyServiceUtil;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2DBValueSync;
import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUiTimer;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.EPG.ISpmEPGProgramSelectListener;
import com.renvito.slingPlayer.Widgets.EPG.Notification.SpmEPGNotification;
import com.renvito.slingPlayer.Widgets.EPG.ProgramRow;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGHelper;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGManager;
import com.renvito.slingPlayer.Widgets.EPG.TabView;
import com.renvito.slingPlayer.Widgets.SBSingleSelectContextMenu;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBNonStreamingConstants;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmConnectStatsInfo;
import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen class for Disconnected Screen. 
 *
 */
public class SBDisconnectedScreen implements IActivityScreenInterface, 
				SBUiTimer.ISBUiTimerCompleted,  View.OnClickListener, ISacEventsNotifyUI, 
				ISBGenericDialogInterface, ISpmEPGProgramSelectListener, 
				SpmC2P2BoxLanDiscovery.ISpmC2P2BoxLanDiscovery, SpmC2P2DBValueSync.ISpmC2P2DBSyncListener,
				ISpmDialCallback.DiscoveryCompletedListener,
				SBSingleSelectContextMenu.IIconContextMenuOnClickListener
{
	
	/**
	 * Return codes sent as the third argument of IActivityCallBack.onScreenReturn to tell the host
	 * activity which screen to open next. A call that leaves this screen sends one of these codes
	 * or EXIT_APPLICATION.
	 */
	public static final int LAUNCH_DIRECTORY_SCREEN = 100;
	public static final int LAUNCH_SETTINGS_SCREEN = 101;
	public static final int LAUNCH_HELP_SCREEN = 102;
	public static final int LAUNCH_STREAMING_SCREEN = 103;
	public static final int LAUNCH_LOGIN_SCREEN = 104;
	public static final int LAUNCH_MY_MEDIA = 105;
	public static final int LAUNCH_INTRO_SCREEN_WITH_MYMEDIA  = 106;
	public static final int LAUNCH_INTRO_SCREEN_WITHOUT_MYMEDIA = 107;
	public static final int LAUNCH_SLING_REMOTE = 108;
	/**
	 * 1000*60*60 = 3,600,000 ms, one hour. fetchDirectory uses it when the config has no
	 * reinit-config-interval value.
	 */
	private static final long REFRESH_TIME_IN_MS = 1000*60*60;
	
	
	private static String _TAG = "SBDisconnectedScreen";
	/**
	 * Incoming event code for handleScreenEvent. It has the same value as LAUNCH_SETTINGS_SCREEN,
	 * but the two travel in opposite directions (event into this screen, return code out of it),
	 * so they are never compared with each other.
	 */
	public static final int SHOW_DISCONNECTED_SCREEN = 101;
	
	/**
	 * Sent to onScreenReturn after the init-failure dialog (10014), the license dialog (10021) and
	 * the force-config-update dialog (10024).
	 */
	public static final int EXIT_APPLICATION = 201;
	public static final int RESTART_APPLICATION = 202;
	public static final String EPG_BUNDLE_TYPE = "com.renvito.slingPlayer.Activities.epg_bundle_type";
	public static final int EPG_BUNDLE_NONE = 0;
	public static final int EPG_BUNDLE_SHOW_REMOTE = 1;
	
	/**
	 * Box picked by startStreamingSequence and read by createStreamingBundle and the long-press
	 * alarm. It is static, so getCurrentBoxInfo can expose it without an instance and it survives
	 * cleanUp and later screen instances.
	 */
	static SpmSlingBox _currentBoxInfo = null;
	
	private IActivityScreenInterface.EScreenState _screenState =  IActivityScreenInterface.EScreenState.eDisconnectedScreen;
	/**
	 * Host activity, set in initialize. View lookups, dialogs and resource reads go through it.
	 * cleanUp sets it to null, so no method that uses it may run after the screen has left.
	 */
	private FragmentActivity _activityContext = null;
	private ViewGroup _disconnectedView =  null;
	private ViewGroup _parentView = null;
	private IActivityCallBack _activityCB = null;
	/**
	 * Mode of the Cancel/Back handling. 0 means the option bars are shown. initSACLoginSequence
	 * sets 8, and Cancel in that state logs out and returns to the login screen. In state 4,
	 * Cancel and Back record disconnect analytics and redraw the idle view.
	 */
	private int _currentCancelButtonStatus = 0;
	private Button _cancelButton = null;
	private TextView _statusTextView = null;
	private ImageView _slingLogoImageView = null;
	/**
	 * Created lazily by initSACLoginSequence and kept for the life of the object;
	 * showDisconnectedScreen and initializeStreamingControls stop it when the idle view is
	 * restored.
	 */
	private SBUiTimer _timer = null;
	private boolean _activityPaused = false;
	private boolean _optimizationTimerStarted = false;
	private boolean _needToWaitForCompletionOfStop = false;
	/**
	 * Set when a login is requested before SAC init has finished. handleSPEK_OperationCompleteInit
	 * clears it and performs the deferred login itself.
	 */
	private boolean _needToWaitForCompletionOfInit = false;
	private int _childActivity = 10000;
	private Intent _childActivityIntent = null;
	private int _childActivityResult = Activity.RESULT_CANCELED;
	private boolean _streamingLaunched = false;
	private boolean _activityCreate = false;
	private View _optionsBar = null;
	private View _topOptionsBar = null;
	private View _cancelLayout = null;
	private Button _settingsOption = null;
	private Button _connectOption = null;
	private ToggleButton _directoryOption = null;
	private Button _guideOption = null;
	private Button _helpOption = null;
	private Button _myMediaOption = null;
	private Button _slingRemoteOption = null;
	private Button _dialClientOption = null;
	
	private ViewGroup _disconnectedScreenMenu = null;
	
	private boolean _isNonStreamingEPGViewShown = false;
	
	
	public boolean _showGuideWithTV = false;
	private RelativeLayout _progressView = null;

	/**
	 * This field and the next three are pending launch options for the streaming screen.
	 * createStreamingBundle copies them into the bundle and resets them, so one EPG or DVR choice
	 * affects only the next stream.
	 */
	private boolean _launchGuide = false;
	private boolean _launchDVR = false;
	private String _selectedEPGChannelNumber = null;
	private int _programSlots = 0;
	private boolean _isLegacyBox = false;
	

	/**
	 * Set once a box-directory result has been handled, whether it succeeded or failed.
	 */
	private boolean _completeDiscovery = false;
	private boolean _engineStopRequestComplete = true;

	private boolean _appExitFlag = false;
	private boolean _isOneOfTheOptionSelected = false;
	
	private boolean _isAppLaunched = true;
	private boolean _exitApp = false;

	private boolean _epgViewShown = false;

	/**
	 * Created on first use by invokeGuide. clearEPGResource releases it and sets it back to null,
	 * so the next ShowEPG builds a new manager.
	 */
	private SpmEPGManager _epgManager = null;

	private String _productName = null;
	private String _productVersion =null;
	/**
	 * Cached SAC box list. isIntrepidAvailInSac or checkAutoCopyDefaultBox loads it the first time
	 * either one needs it, and neither reloads it afterwards; startStreamingSequence uses its own
	 * fresh list instead.
	 */
	private ArrayList<SpmSlingBox> _spmSacSlingBoxes = null;
	
	/**
	 * Result of the last SAC product check in showMyMediaOption. onBoxLanDiscovery uses it so that
	 * boxes found on the LAN show My Media only when SAC did not already.
	 */
	private boolean _intrepidAvailSac = false;
	private SpmEPGNotification _spmEPGNotification = null;
	
	private SpmC2P2DBValueSync _spmC2P2DBValueSync = null;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds this screen. It is
	 * passed to SpmC2P2DBValueSync.startDatabaseSync.
	 */
	private final Handler _handler = new Handler();
	/**
	 * Bundle given to initialize. checkAutoConnect reads ProgramName from it, and
	 * createStreamingBundle adds its keys to this same object when it is non-null, so the launch
	 * extras travel on to the streaming screen.
	 */
	private Bundle _bundle = null;
	/**
	 * Set when the launch or resume bundle has return_from_streaming equal to 1.
	 * displayConnectStats consumes it and clears it, so the stats show once per return.
	 */
	private boolean _showStats = false;
	
	/**
	 * When launch preference 1 would auto-stream, this flag makes checkAutoConnect show the
	 * disconnected view once instead, then clears itself.
	 */
	private boolean _appRestored = false;
	/**
	 * Cached drawable id for the handoff button background; -1 means it has not been looked up
	 * yet.
	 */
	private int _rokuResId = -1;
	/**
	 * Result of the host's free-app promotion launch. While it is true, checkAutoConnect skips
	 * auto-connect, shows the idle view and resets the flag.
	 */
	private boolean _freeAppPromoLaunched = false;
	
	/**
	 * Initialize screen
	 * @param aParentView ViewGroup
	 * @param aDisconnectedActivity FragmentActivity
	 * @param aBundle Bundle
	 * @param aActivityCB IActivityCallBack
	 */
	@Override
	public void initialize(ViewGroup aParentView,FragmentActivity aDisconnectedActivity, 
												Bundle aBundle, IActivityCallBack aActivityCB) 
	{	
		// These references must be set before createNonStreamingView, which dereferences
		// _activityContext and _parentView straight away.
		_activityContext = aDisconnectedActivity;
		_activityCB = aActivityCB;
        _parentView = aParentView;
        _bundle = aBundle;
        
		int isReturnFromStreaming;
		int isAppRestored ;

        // The bundle is read before createNonStreamingView because that method ends in
        // showDisconnectedScreen, which calls displayConnectStats and so needs _showStats already
        // decided.
        if (aBundle != null)
		{
			// Only the value 1 turns stats on; a missing key reads as 0 and leaves them off.
			isReturnFromStreaming = aBundle.getInt("return_from_streaming", 0);
			if (1 ==  isReturnFromStreaming )
			{
				_showStats = true;
			}
			
			isAppRestored  = aBundle.getInt("activity_is_restored", 0);
			if (1 ==  isAppRestored )
			{
				_appRestored = true;
			}
			_activityCreate = aBundle.getBoolean("activity_is_restored", false);
			
			// A deep-link channel is held in _selectedEPGChannelNumber. When the directory fetch
			// succeeds, handleSPEK_OperationCompleteDiscovery sees it and calls startDeepLink
			// instead of checkAutoConnect, and createStreamingBundle then puts the channel into
			// the streaming bundle.
			String deepLinkChannel = aBundle.getString("deeplink-channel-number");
			Log.d(_TAG, "DeepLinking DisconnectedScreen.initialize deepLinkChannel: "+deepLinkChannel);
			if(deepLinkChannel != null)
			{
				Log.d(_TAG, "DeepLinking DisconnectedScreen.initialize deepLinkChannel: "+deepLinkChannel);
				_selectedEPGChannelNumber = deepLinkChannel;
			}
			
			
		}
		
		// Must run before initSACLoginSequence, which hides _optionsBar and _topOptionsBar and
		// shows _cancelLayout, all of which are found here.
		createNonStreamingView();
		if (aBundle != null)
		{
			// Only the exact value "Login SAC" starts a login here. Any other value is only
			// logged. On resume, handleScreenEvent looks for "Fetch Directory" under the same key.
			String todoString = aBundle.getString("TO-DO");
			if (todoString != null)
			{
				SpmLogger.LOGString(_TAG, "starting SAC login++  " + todoString ); 
				if (todoString.equals("Login SAC"))
				{
					initSACLoginSequence();
				}
			}
		}
	}
	
	/**
	 * Re-initialize the config and fetch the directory once the refresh interval has passed
	 */
	private void fetchDirectory()
	{
		
		SBPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		// Stored timestamp used as the base for the refresh deadline. The default 0 makes the
		// condition below true, so a first call always refreshes.
		long appInBgTimeInMs = preferenceStore.getLongValue("config_reinit_time_in_ms", 0L);
		long currentTimeInMS = System.currentTimeMillis();
		
		long timeAfter1HourFromAppInBg;
		long configRefreshTime;
		
		SpmLogger.LOGString(_TAG, "Will fetch directory/config as needed" ); 
		
		String szSetName = "support";
		String szResType = "default";
		String szResNameReinitConfig = "reinit-config-interval";
		SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		String reinitConfigRefreshTimeString =  spmSacWrapper.getConfigParam(szSetName,szResNameReinitConfig,szResType);
		configRefreshTime = REFRESH_TIME_IN_MS;
		
		if (reinitConfigRefreshTimeString != null)
		{
			// The config value is in minutes. For example "30" becomes 30*60*1000 = 1,800,000 ms.
			// A non-numeric value makes Integer.parseInt throw NumberFormatException, and nothing
			// in this method catches it.
			configRefreshTime = Integer.parseInt(reinitConfigRefreshTimeString);
			configRefreshTime = configRefreshTime*60*1000;
		}
		// Example: stored 1,000,000 ms plus the default 3,600,000 ms gives a deadline of 4,600,000
		// ms, so a refresh happens only when the clock reads more than that.
		timeAfter1HourFromAppInBg = appInBgTimeInMs  + configRefreshTime;
		
		if ((appInBgTimeInMs == 0) ||  (currentTimeInMS > timeAfter1HourFromAppInBg))
		{
			SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
			// Config is reinitialised before the directory request is issued. If this screen is
			// still registered with SAC, the directory result comes back through
			// onSacOperationCompleteCallBack as ESacOpGetSACBoxList.
			spmSac.reinitConfig();
			spmSac.GetSacBoxDirectory();
			
		}
	}
	
	/**
	 * Log-in to SAC which sets a timer for 100 msec and 
	 * updates the UI
	 */
	private void initSACLoginSequence()
	{
		SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
		SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
		SpmSacWrapper spmSacWrapperInstance = SpmSacWrapper.getSpmSacWrapperInstance();
		// On any missing singleton the method returns before touching the UI, so the option bars
		// stay as they were.
		if ( (preferenceStore == null) || (appInstance == null) || (spmSacWrapperInstance == null) )
		{	 
			 SpmLogger.LOGString_Error(_TAG, "Init of preference Store has failed or spmcontrol is null");
			 return;
		}
		
		String userName = preferenceStore.getStringValue("E-mail id", null);
		String password = preferenceStore.getStringValue("user-sac pass", null);
		// Without both stored credentials no login is tried and the screen keeps its idle options.
		if( (userName == null) ||  (password == null) )
		{	
			SpmLogger.LOGString_Error(_TAG, "Username or password is null");
			return;
		}
		
		_productName = appInstance.getConfigProductCode();
		_productVersion = appInstance.getConfigProductVersion();
		
		// The listener is registered before login is requested, so the init and login completions
		// reach onSacOperationCompleteCallBack.
		spmSacWrapperInstance.registerSacEventListener(this);
			
		// Three outcomes follow. If init finished and succeeded, log in now. If init finished and
		// failed, show dialog 10014, whose OK exits the app. If init has not finished, set the
		// wait flag and let handleSPEK_OperationCompleteInit log in.
		boolean initCompleted = spmSacWrapperInstance.isInitializationCompleted();
		if (true == initCompleted )
		{
			boolean initErrorStatus = spmSacWrapperInstance.getInitErrorStatus();
			// In this branch a false status is handled as the failure case.
			if (!initErrorStatus)
			{
				/* Initialization has failed for current session, so bring up the error dialog box
				 */
				handleInitFailure();
			}
			else
			{
				String sacContext = null;
				String sacPolicy = null;
				String appPath = null;
				if (_activityContext != null)
				{
					Resources resources = _activityContext.getResources();
					sacContext = resources.getString(R.string.sac_context);
					sacPolicy = resources.getString(R.string.sac_policy);
					
					ApplicationInfo spmAppInfo = _activityContext.getApplicationInfo();
					if (spmAppInfo != null)
					{
						appPath = spmAppInfo.sourceDir;
					}
				}
				// Context and policy strings come from resources and the path from
				// ApplicationInfo.sourceDir. Any of them stays null if _activityContext is null.
				spmSacWrapperInstance.sacLogin(sacContext,  sacPolicy, userName, password, appPath,null,null);
			}
		}
		else
		{
			_needToWaitForCompletionOfInit = true;
		}
		// State 8 makes the Cancel button log out and go back to the login screen, as handled in
		// onClick.
		_currentCancelButtonStatus = 8;
		
		// Switches the view from the option bars to the progress layout: Cancel button, status
		// text and logo.
		_optionsBar.setVisibility(View.GONE);
		_topOptionsBar.setVisibility(View.GONE);
		_cancelLayout.setVisibility(View.VISIBLE);
		
		if (_cancelButton != null)
		{
			_cancelButton.setText(R.string.d_pad_Cancel_button_text);
			_cancelButton.setVisibility(View.VISIBLE);
		}
		
		if (_statusTextView != null)
		{
			_statusTextView.setText(R.string.sac_login);
			_statusTextView.setVisibility(View.VISIBLE);
		}
		
		if (_slingLogoImageView != null)
		{	
			_slingLogoImageView.setVisibility(View.VISIBLE);	
		}
		
		if (_timer == null)
		{
			_timer = new SBUiTimer(this,false);
			if (_timer == null)
			{
				SpmLogger.LOGString_Error(_TAG, "Creation of timer instance has failed");
				return;
			}
		}
		// The timer reports back through onExpired. There, data value 1 is the branch that stops
		// the timer and starts the spinner.
		_timer.start(100L, 500L, false, 1);
	}
   
	/**
	 * Start spinner animation
	 */
	private void startSpinnerAnimation()
	{
		
		if (_slingLogoImageView != null)
		{
			// The pivot is half the view's size at call time, in integer division; a width of 101
			// gives a pivot of 50. Before layout, getWidth returns 0 and the pivot falls to the
			// corner.
			float pivotX = (_slingLogoImageView.getWidth())/2; 
			float pivotY = (_slingLogoImageView.getHeight())/2;
			// Rotates from 0 to 350 degrees over 1000 ms, linear and repeating without end, until
			// showDisconnectedScreen or initializeStreamingControls clears the animation.
			RotateAnimation spinnerAnim = new RotateAnimation (
					0.0f, 350.0f, pivotX, pivotY);
			
			spinnerAnim.setDuration(1000L);
			spinnerAnim.setInterpolator(new LinearInterpolator());
			spinnerAnim.setRepeatCount(Animation.INFINITE);
			
			_slingLogoImageView.startAnimation(spinnerAnim);
			
			
		}
	}
	
	@Override
	public void onExpired(int aTimerData) 
	{
		
		// Value 1 is a one-shot: the timer is stopped before the spinner starts, so the spinner is
		// started only once per login sequence.
		if (1 == aTimerData)
		{
			_timer.stop();
			if (_slingLogoImageView != null )
			{	
				startSpinnerAnimation();
			}

		}
		else if (2 == aTimerData)
		{
			int aLevel =0;
			if ((80 < aLevel )&& (true == _optimizationTimerStarted))
			{
				_optimizationTimerStarted = false;
				if (_timer != null)
				{	
					_timer.stop();
				}
			}
			else
			{
				String lFinalString = _activityContext.getResources().getString(R.string.Optimizing);
				_statusTextView.setText(lFinalString + aLevel+"%");
			}

		}
	}
    
	/**
	 * Create the main view for disconnected screen.
	 */
	public void createNonStreamingView()
    {
    	int nonStreamingScreenViewId;
    	
    	LayoutInflater inflater = _activityContext.getLayoutInflater();
    	
    	// Resources are found by name at run time through SBUtils.getFileResourceID rather than
    	// through R fields.
    	nonStreamingScreenViewId = SBUtils.getFileResourceID(_activityContext, 
    			"layout", "non_streaming_screen_view", false);
    	// Inflating with a null root means the layout's own root layout_* attributes are not
    	// applied; the view takes the parent's defaults when it is added below.
    	_disconnectedView = (ViewGroup)inflater.inflate(nonStreamingScreenViewId, null);
    	if (_parentView != null)
        {	
        	// The parent is emptied first, so this screen replaces whatever the parent showed.
        	_parentView.removeAllViews();
        	_parentView.addView(_disconnectedView);
            
           
        }
    	Resources res = _activityContext.getResources();
  	    if (res != null)
  	    {
  	    	if (_parentView != null)
  	    	{
  	    		int splashLogoViewId = 
  	    				SBUtils.getFileResourceID(_activityContext,"id","splash_logo_view", false);
  	    		ImageView _slingLogoView = (ImageView)_parentView.findViewById(splashLogoViewId);
  	    		if (_slingLogoView != null)
  	    		{
  	    			_slingLogoView.setVisibility(View.VISIBLE);
  	    		}
  	    	}	
  		}
  	  
    	// The bar lookups here and below go through the activity's findViewById. They find views
    	// from the inflated layout only because it was attached to _parentView above.
    	createNonStreamingBarOptions();
    	
    	int nonStreamOptionsIncludeId = 
    			SBUtils.getFileResourceID(_activityContext, "id", "nonstream_options_include", false);
    	_disconnectedScreenMenu = (ViewGroup)_activityContext.findViewById(nonStreamOptionsIncludeId);
    	
    	int nonStreamingCancelButtonID = SBUtils.getFileResourceID(_activityContext, 
    			"id", "NonStreamingCancelButton", false);
    	_cancelButton  = (Button)_activityContext.findViewById(nonStreamingCancelButtonID);
    	// If the Cancel button is missing, the status text, spinner, idle-view setup and Apollo
    	// discovery are all skipped.
    	if (_cancelButton == null)
		{
			 SpmLogger.LOGString_Error(_TAG, "Cancel button not found");
		}
		else
		{
			_cancelButton.setOnClickListener(this);
			int mack2ID = SBUtils.getFileResourceID(_activityContext, 
					"id", "mack2", false);
			_cancelLayout  = _activityContext.findViewById(mack2ID);
			
			int nonStreamingTextIndicatorID = SBUtils.getFileResourceID(_activityContext, 
					"id", "NonStreamingTextIndicator", false);
			_statusTextView  = (TextView)_activityContext.findViewById(nonStreamingTextIndicatorID);
			
			int nonStreamingAnimationID = SBUtils.getFileResourceID(_activityContext, 
					"id", "NonStreamingAnimation", false);
			_slingLogoImageView = (ImageView)_activityContext.findViewById(nonStreamingAnimationID );
			
		    if ((_statusTextView == null)  || (_slingLogoImageView  == null))
			{	
				 SpmLogger.LOGString_Error(_TAG, "initialization of the control has failed");
				 
			}
		    else
		    {	

		    	showWarningIfRoaming();
		    	// Puts the controls into idle state, may start LAN discovery, shows stats and may
		    	// show the force-config dialog.
		    	showDisconnectedScreen();
		    	SpmApolloScanner apolloScanner = SpmApolloScanner.getInstance();
		    	if(apolloScanner != null && _activityContext != null)
		    	{
		    		// Apollo discovery is started here on creation and again on each resume event
		    		// in handleScreenEvent.
		    		apolloScanner.startApolloDiscovery(_activityContext.getApplicationContext());
		    	}
		    }
		}
       
    }
	
	 @Override
	 public void onClick( View v ) 
	 {
		//Removing the listener and stopping the timer only when there is a listener
		 SpmC2P2BoxLanDiscovery discoveryInstance = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		 // Any click, including Cancel and unmatched views, first stops LAN discovery and drops
		 // the database-sync listener, so a pending discovery cannot change the buttons after the
		 // user has acted.
		 if(null != discoveryInstance)
		 {
			 discoveryInstance.removeDiscoveryListener(this);
			 discoveryInstance.stopDiscoveryTimer();
			 SpmLogger.LOGString(_TAG, "Timer is stopped Disconnected Screen");
		 }
		 removeDbSyncListener();
			 
		if( null == v )
		{
			return;
		}
		
		int view_resource_id = v.getId();
        // Every ID is looked up by name on each click and compared with the clicked view's id. A
        // name missing from the layout resolves to a value that matches no real view.
        int optionsBtnSettingsID = SBUtils.getFileResourceID(_activityContext, "id", "Options_btn_Settings", false);
        
        int optionsBtnConnectID = SBUtils.getFileResourceID(_activityContext, "id", "Options_btn_Connect", false);
        
        int optionsBtnDirectoryID = SBUtils.getFileResourceID(_activityContext, "id", "Options_btn_Directory", false);
       
        int optionsBtnGuideID = SBUtils.getFileResourceID(_activityContext, "id", "Options_btn_Guide", false);
        
        int nonStreamingCancelButtonID = SBUtils.getFileResourceID(_activityContext, 
    			"id", "NonStreamingCancelButton", false);
        
        int optionsBtnMyMediaID = SBUtils.getFileResourceID(_activityContext, 
    			"id", "options_btn_my_media", false);
        
        int optionsBtnSlingRemoteID = SBUtils.getFileResourceID(_activityContext, 
    			"id", "Options_btn_SlingRemote", false);
        
        int optionsBtnDialClientID = SBUtils.getFileResourceID(_activityContext, 
    			"id", "Options_btn_HandOff", false);
		
		if(optionsBtnSettingsID == view_resource_id) //settings option tapped
		{
			SpmCrittercismLogger.leaveBreadcrumb("DisconnectedView -> Settings");
			SpmFlurryLogger.logEvent("Disconnected View: Settings button tapped");
			showSettingsScreen();
		}
		else if( optionsBtnConnectID == view_resource_id) // Connect to last connected box
		{
			handleConnectButtonClick();
			
		}
		else if( optionsBtnDirectoryID == view_resource_id) //Directory button tapped
		{
			SpmCrittercismLogger.leaveBreadcrumb("DisconnectedView -> Directory button clicked");
			SpmFlurryLogger.logEvent("Disconnected View: Directory button tapped");
			showDirectoryScreen();
		}
		else if( optionsBtnGuideID == view_resource_id) //Guide button tapped
		{
			SpmCrittercismLogger.leaveBreadcrumb("DisconnectedView -> Guide button clicked");
			SpmFlurryLogger.logEvent("Guide button tapped", "from", "disconnect view");
			ShowEPG();
		}
		else if(nonStreamingCancelButtonID == view_resource_id)
		{
			_isOneOfTheOptionSelected = false;
			
			// Login state: if the engine finished init, log out first. Then leave for the login
			// screen, with cleanUp last because it nulls _activityCB, which onScreenReturn needs.
			if ( 8 == _currentCancelButtonStatus)
			{	
				SpmSacWrapper spmSacWrapperInstance = SpmSacWrapper.getSpmSacWrapperInstance();
				if (spmSacWrapperInstance != null)
				{
					SpmEngine.eOperationStatus initStatus = spmSacWrapperInstance.getEngineState();
					if (SpmEngine.eOperationStatus.eCompleted == initStatus)
					{
						SpmLogger.LOGString(_TAG, "init is completed");
						spmSacWrapperInstance.sacLogout();
						
					}
				
				}
				exitScreen();
				if (_activityCB != null)
				{
					_activityCB.onScreenReturn
					(EScreenState.eDisconnectedScreen, IActivityCallBack.EReturnCode.EReturnSuccess, LAUNCH_LOGIN_SCREEN,null,null);
				}
				else
				{
					SpmLogger.LOGString_Error(_TAG, "onClick, _activityCB: " + _activityCB);
				}
				cleanUp();
				return;
			}
			// State 4 records the user cancel (disconnect method 3 and the start-cancel flag),
			// reports timing, then redraws the idle view.
			if(4 == _currentCancelButtonStatus)
			{
				SlingAnalytics.SetDisconnectMethod(3);
				SlingAnalytics.setAnalyticsStartCancelFlag(1);
				SlingAnalytics.logTimeTakenTillPlay();
				SlingAnalytics.DoDisconnectTimeReporting(_activityContext);
				showDisconnectedScreen();
			}
		}
		else if(optionsBtnMyMediaID == view_resource_id)
		{
			SpmCrittercismLogger.leaveBreadcrumb("DisconnectedView -> Mymedia button clicked");
			SpmFlurryLogger.logEvent("Disconnected View: MyMedia button clicked");
			launchMyMedia();
		}
		else if (optionsBtnSlingRemoteID == view_resource_id)
		{
			SpmCrittercismLogger.leaveBreadcrumb("DisconnectedView -> SlingTV Remote button clicked");
			SpmFlurryLogger.logEvent("Disconnected View: SlingTV remote tapped");
			launchSlingRemote();
		}
		else if (optionsBtnDialClientID == view_resource_id)
		{
			SpmFlurryLogger.logEvent("Handoff: Projector Icon Pressed" , "From" , "Streaming");
			SBSingleSelectContextMenu dlg1 = new SBSingleSelectContextMenu();
			// Dialog id 40002 is the value onClickSelected checks to handle a choice from this
			// menu; this object is passed as both listeners.
			Dialog dialogInstance = dlg1.getDialog(_activityContext, 40002, 
					this, this, null);
			dialogInstance.setOwnerActivity(_activityContext);
			ShowCustomDialog(dialogInstance);
		}
		else if (v == _helpOption)
		{
			SpmCrittercismLogger.leaveBreadcrumb("DisconnectedView -> Help button clicked");
			SpmFlurryLogger.logEvent("Help button tapped");
			showHelpScreen();
		}
	}  
	 /**
	  * Set all instances to null
	  */
	 private void cleanUp()
	 {
		 
		// Only view, activity and callback references are dropped. _timer, _epgManager and the
		// static _currentBoxInfo are kept.
		_disconnectedView =  null;
		_disconnectedScreenMenu  = null;
		_activityContext = null;
		_activityCB = null;
		_parentView = null;
		_bundle = null;  
	 }
	 
     void handleConnectButtonClick() 
     {

			SpmCrittercismLogger.leaveBreadcrumb("DisconnectedView -> Connect");
			SpmFlurryLogger.logEvent("Disconnected View: Connect button tapped");
			// The bars are hidden before the target is known. If the directory screen is chosen,
			// the whole screen is left anyway.
			_optionsBar.setVisibility(View.GONE);
			_topOptionsBar.setVisibility(View.GONE);
			String lastConnectedBoxFinderID = getLastConnectedBoxFinderId();
			// With no stored finder id, exactly one box in SAC streams that box through the
			// DIRECTORY_HAS_ONLY_ONE_BOX marker. A count of 0 or more than 1 opens the directory
			// so the user can choose.
			if(lastConnectedBoxFinderID  == null) 
			{
				SpmLogger.LOGString_Message(_TAG, "connect test: SBNonStreamingConstants.DIRECTORY_HAS_ONLY_ONE_BOX");
				
				if( 1 != SpmSacWrapper.getSpmSacWrapperInstance().GetSacBoxCount())
				{
					showDirectoryScreen();
				}
				else
				{
					startStreamingSequence( SBNonStreamingConstants.DIRECTORY_HAS_ONLY_ONE_BOX,
							false); 
				}
			}
			else
			{
				SpmLogger.LOGString_Message(_TAG, "connect test: lastConnectedBox");
				// The stored id is looked up in the directory. If it is no longer present,
				// startStreamingSequence opens the directory instead.
				startStreamingSequence( lastConnectedBoxFinderID, false); 
			}
			
	  }
     
     private void showHelpScreen()
     {
    	 Intent hIntent = new Intent(_activityContext.getApplicationContext(), SBHelpActivity.class);
 		// Request code 10006 is delivered to the host activity's onActivityResult, not to this
 		// class.
 		_activityContext.startActivityForResult(hIntent, 10006);
     }
     
     private void launchMyMedia() 
     {
    	 // Follows the same leaving order as every exit path: reset the cancel state, remove the
    	 // view and listeners, report the code, then cleanUp.
    	 _currentCancelButtonStatus = 0;
    	 exitScreen();
    	 
    	 if (_activityCB != null)
 		 {
     		_activityCB.onScreenReturn
		     			(EScreenState.eDisconnectedScreen,
		     			 IActivityCallBack.EReturnCode.EReturnSuccess, LAUNCH_MY_MEDIA, null,null);
		 }
 		 else
 		 {
 			SpmLogger.LOGString_Error(_TAG, "launchMyMedia, _activityCB: " + _activityCB);
 		 }
 		
 		cleanUp();
    	 
     }
     
     private void launchSlingRemote() 
     {
    	 _currentCancelButtonStatus = 0;
    	 exitScreen();
    	 
    	 if (_activityCB != null)
 		 {
     		_activityCB.onScreenReturn
		     			(EScreenState.eDisconnectedScreen,
		     			 IActivityCallBack.EReturnCode.EReturnSuccess, LAUNCH_SLING_REMOTE, null,null);
		 }
 		 else
 		 {
 			SpmLogger.LOGString_Error(_TAG, "launchSlingRemote, _activityCB: " + _activityCB);
 		 }
 		
 		cleanUp();
    	 
     }
    
    /**
     * Find and set the click listener and the state for button control
     */
    public void createNonStreamingBarOptions()
    {
    	int nonstreamOptionsID = SBUtils.getFileResourceID(_activityContext, "id", "nonstream_options", false);		
		_optionsBar = _activityContext.findViewById(nonstreamOptionsID);
		int nonstreamTopOptionsID = SBUtils.getFileResourceID(_activityContext, "id", "nonstream_top_options", false);		
		_topOptionsBar = _activityContext.findViewById(nonstreamTopOptionsID);
		
		
        int optionsBtnSettingsID = SBUtils.getFileResourceID(_activityContext, "id", "Options_btn_Settings", false);
		_settingsOption = (Button)_activityContext.findViewById(optionsBtnSettingsID);
		// Settings, Connect, Directory and Guide are dereferenced without null checks, so the
		// layout must contain those ids.
		_settingsOption.setOnClickListener(this);
       
        int optionsBtnConnectID = SBUtils.getFileResourceID(_activityContext, "id", "Options_btn_Connect", false);
        _connectOption = (Button)_activityContext.findViewById(optionsBtnConnectID);
        _connectOption.setOnClickListener(this);
        
        int optionsBtnDirectoryID = SBUtils.getFileResourceID(_activityContext, "id", "Options_btn_Directory", false);
        _directoryOption = (ToggleButton)_activityContext.findViewById(optionsBtnDirectoryID);
        _directoryOption.setOnClickListener(this);
       
        int optionsBtnGuideID = SBUtils.getFileResourceID(_activityContext, "id", "Options_btn_Guide", false);
        _guideOption  = (Button)_activityContext.findViewById(optionsBtnGuideID);
        _guideOption.setOnClickListener(this);
        
        int optionsBtnMyMediaID = SBUtils.getFileResourceID(_activityContext, "id", "options_btn_my_media", false);
        _myMediaOption = (Button)_activityContext.findViewById(optionsBtnMyMediaID);
        // My Media and the remote button start hidden. initializeAndShowMyMedia and
        // initializeAndShowSlingRemote reveal them and attach this listener only when a qualifying
        // box is found.
        _myMediaOption.setVisibility(View.GONE);
        
        int optionsBtnSlingRemoteID = SBUtils.getFileResourceID(_activityContext, "id", "Options_btn_SlingRemote", false);
        _slingRemoteOption = (Button)_activityContext.findViewById(optionsBtnSlingRemoteID);
        if (_slingRemoteOption != null )
        {
        	_slingRemoteOption.setVisibility(View.GONE);
        }
        
        // Sets up the handoff button and starts or resumes DIAL discovery.
        initRokuButton();
        
        // getIdentifier returns 0 for an unknown name. The help button then stays null, gets no
        // listener, and onClick never reaches the help branch.
        int helpButtonId = _activityContext.getResources().getIdentifier("Options_btn_Help",
				"id", _activityContext.getPackageName());
		if (helpButtonId > 0)
		{
			_helpOption = (Button) _activityContext.findViewById(helpButtonId);
		}
		
		if (_helpOption != null)
		{
			_helpOption.setOnClickListener(this);
			_helpOption.setClickable(true);
		}
        
       
    }
          
    /**
     * Show warning dialog when roaming.
     */
    private void showWarningIfRoaming()
    {
    	boolean aIsRoaming = false;//Need to check if we are at home or not
    	if ( aIsRoaming )
    	{
    		if (_activityCB != null )
    		{
    			_activityCB.ShowCustomDialog(10010);
    		}

    	}
    }
   
    /**
     * Check for intrepid in the available Sling Boxes
     * @param aSlingBoxes ArrayList<SpmSlingBox>
     */
    boolean checkForIntrepids(ArrayList<SpmSlingBox> aSlingBoxes)
    {
    	 // Returns true at the first box whose product id is SE_SBIL_PRODUCT_ID_INTREPID. A null
    	 // or empty list gives false.
    	 boolean intrepidAvailable = false;
    	 if(aSlingBoxes != null)
    	 {
    		 SpmSlingBox.eSpmSBProductID  productId =  SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INVALID;
    		 for(int index  = 0; index < aSlingBoxes.size(); index++)
    		 {
    			 SpmSlingBox slingBox = aSlingBoxes.get(index);
    			 productId = slingBox.getProductId();
    			 if(productId == SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INTREPID)
    			 {
    				 return true;
    			 }
    		 }
    	 }
    	 
    	 return intrepidAvailable;
     }
    
    /**
     * Make all the controls with appropriate setting
     */
    public void showDisconnectedScreen()
    {
    	boolean enableMymedia = false;
    	// The whole reset runs only while _progressView is null; otherwise the call does nothing.
    	if(_progressView == null)
		{	
			// Clears both wait flags and the cancel state, so a pending login or stop no longer
			// drives the Cancel button.
			_needToWaitForCompletionOfStop = false;
			_needToWaitForCompletionOfInit = false;
			_currentCancelButtonStatus = 0;
			
			initializeStreamingControls();
			
			
			if (_slingLogoImageView != null)
			{	
				_slingLogoImageView.setAnimation(null);
			}
			
			if (_timer != null)
			{	
				_timer.stop();
			}
			// My Media needs both the optional feature flag and sync enabled in config. The remote
			// and LAN discovery each have their own switch.
			enableMymedia = SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableMediaOption) && SpmC2P2Util.isSlingSyncEnabledInConfig();
			boolean enableSlingTvRemote = SpmC2P2Util.isSlingVirtualRemoteEnabledInConfig();
			boolean enableDiscoveryLan = SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableDiscoveryLanAAPBoxes);
			boolean lanDiscoveryInitiated = false;
			// Discovery is started at most once per call. Example: My Media enabled, no qualifying
			// box found yet and LAN discovery enabled starts discovery here, and the remote check
			// below then sees lanDiscoveryInitiated and does not start it again.
			if (true == enableMymedia)
			{
				boolean showMyMedia = showMyMediaOption();
				if ((true == enableDiscoveryLan) && (!showMyMedia))
				{
					doLanBoxDiscovery();
					lanDiscoveryInitiated = true;
				}
				
			}
			if ((true == enableSlingTvRemote) && (true == enableDiscoveryLan) && (!lanDiscoveryInitiated))
			{
				doLanBoxDiscovery();
			}
			
			displayConnectStats();
			// Runs on every idle redraw, so a pending forced config update raises its dialog each
			// time the view is shown.
			checkIfForceConfigUpdate();
		}
    }
    
    /**
     * Show the connect stats
     */
    private void displayConnectStats()
    {
    	if (true == _showStats)
    	{
    		// Stats are drawn only when config show-analytics-data parses to 1. A non-numeric
    		// value makes parseInt throw, since nothing here catches it.
    		String szShowAnalytics = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support", "show-analytics-data", "default");
    		if (szShowAnalytics != null)
    		{
    			int showAnal = Integer.parseInt(szShowAnalytics);
    			if (1 == showAnal)
    			{
    				fillAnalyticsData(); 
    			}
    		}
    		// Cleared whether or not the stats were drawn, so a later redraw does not show them
    		// again.
    		_showStats = false;
    	}
    }
    
    /**
     * Get the connect stats table and fill the table
     */
    private void fillAnalyticsData() 
    {
		SpmConnectStatsInfo connectStat;
		String outCome;
		String finderId;
		String timeTillPlay;
		String sessionID;
		String wanLan;
		String healthCheckStatus;
		String lastSparcsRegistered;
		String relayConnectStatus;
		String relayConnectTime;
		String tcpConnectStatus;
		String tcpConnectTime;
		String cpsErrorCode;
		String cpsErrorCtx;
		String disconnectMethod;
		String disconnectErrorCtx;
		String disconnectErrorCode;
		String interrunTime;
		String sequenceNumber;
		String client_id;
		String client_version;
		String playerInstanceId;
		   
		// A null stats object leaves the stats view untouched.
		connectStat = SlingAnalytics.getConnectStatsInfo();
		if (connectStat != null)
		{
			outCome = connectStat.getOutcome();
			finderId = connectStat.getFinderId();
			timeTillPlay = connectStat.getTimeTillPlay();
			sessionID = connectStat.getSessionId();
			wanLan = connectStat.getWanLan();
			
			healthCheckStatus = connectStat.getHealthCheckStatus();
			lastSparcsRegistered = connectStat.getLastSparcsRegistered();
			relayConnectStatus = connectStat.getRelayConnectionStatus();
			relayConnectTime = connectStat.getRelayConnectionTime();
			tcpConnectStatus = connectStat.getTcpConnectionStatus();
			tcpConnectTime = connectStat.getTcpConnectionTime();
			
			cpsErrorCode = connectStat.getCpsErrorCode();
			cpsErrorCtx = connectStat.getCpsErrorCtx();
			
			disconnectMethod = connectStat.getDisconnectedMethod();
			
			disconnectErrorCtx = connectStat.getDisconnectCtx();
			disconnectErrorCode = connectStat.getDisconnectErrorCode();
			
			interrunTime = connectStat.getInterrun_time();
			sequenceNumber = connectStat.getSequence_number();
			client_id = connectStat.getClientId();
			client_version = connectStat.getClientVersion();
			playerInstanceId = connectStat.getPlayerInstanceId();
			
			SpmLogger.LOGString(_TAG, "outcome = "        	+ outCome 
						+ " finderId = "         			+ finderId 
						+ " timeTillPlay  = "    			+ timeTillPlay 
						+ "  disconnectMethod = " 			+ disconnectMethod
						+ " sessionID = "		 			+ sessionID
						+ " wanLan = "			 			+ wanLan
						+ " healthCheckStatus = " 			+ healthCheckStatus
						+ " lastSparcsRegistered = " 		+ lastSparcsRegistered
						+ " relayConnectStatus = "			+ relayConnectStatus
						+ " relayConnectTime = "    		+ relayConnectTime
						+ " tcpConnectStatus = " 			+ tcpConnectStatus
						+ " tcpConnectTime = "    			+ tcpConnectTime
						+ " client_id = " 					+ client_id
						+ "  client_version = "    			+ client_version
						+ " player_instance_id = " 			+ playerInstanceId
						);

        	
        	
        	int statsViewId = SBUtils.getFileResourceID(_activityContext, "id", "statsView", false);
        	TextView statsTextView = null; 
        	if (_activityContext != null)
        	{
            	statsTextView = (TextView)_activityContext.findViewById(statsViewId);
            	if (statsTextView != null)
            	{
            		// The text is a header, the connection fields one per line, a blank line, then
            		// the disconnect method, context and code.
            		String displayText = "CPS TABLE \n\n";
            		
            		String cpsTextData =  "outcome = "         + outCome + "\n"
                        + "finderId = "          + finderId + "\n"
                        + "timeTillPlay  = "     + timeTillPlay + "\n"
                        + "sessionID = "		 + sessionID + "\n"
                        + "wanLan = "			 + wanLan + "\n"
                        + "healthCheckStatus = " + healthCheckStatus + "\n"
                        + "lastSparcsRegistered = " + lastSparcsRegistered + "\n"
                        + "relayConnectStatus = " + relayConnectStatus + "\n"
                        + "relayConnectTime = "  + relayConnectTime + "\n"
                        + "tcpConnectStatus = "  + tcpConnectStatus + "\n"
                        + "tcpConnectTime = "    + tcpConnectTime + "\n"
                        + " cpsErrorCode = "     + cpsErrorCode + "\n"
                        + "cpsErrorCtx = "       + cpsErrorCtx + "\n"
                        + "interrunTime = "       + interrunTime + "\n"
                        + "sequence_number = "       + sequenceNumber + "\n"
                        + "client_id = "       + client_id + "\n"
                        + "client_version = "    + client_version + "\n"
                        + "playerinstance_id = " + playerInstanceId;
            		
            		String disconnectTextData =  "disconnectMethod = " + disconnectMethod + "\n"
             		                        + "disconnectErrorCtx = "   + disconnectErrorCtx + "\n"
             		                        + "disconnectErrorCode = "  + disconnectErrorCode;
           			
            		
            		displayText  = displayText + cpsTextData + "\n" + "\n" + disconnectTextData;
            		statsTextView.setText(displayText);
            		
            		
            	}
        	}
		}
	}
    
    /**
     * Checks intrepids available in SAC
     * @return boolean
     */
    private boolean isIntrepidAvailInSac()
    {
    	SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
    	
    	 //List of sling-boxes present in SAC
    	if (_spmSacSlingBoxes == null)
    	{
    		_spmSacSlingBoxes = new ArrayList<SpmSlingBox>();
    		spmSac.LoadSacBoxDirectory(_spmSacSlingBoxes);
    	}
       	boolean intrepidAvailable = checkForIntrepids(_spmSacSlingBoxes);
       	
       	return intrepidAvailable;
    }
    
    /**
     * Finds intrepid and displays My Media option
     * @return boolean
     */
    private  boolean showMyMediaOption()
    {
    	SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
    	boolean isLoggedIn = spmSac.IsLoggedIn();
    	boolean showMyMedia = false;
  
    	// When not logged in, the method returns false without touching the UI.
    	if (true == isLoggedIn)
    	{
    		_intrepidAvailSac = isIntrepidAvailInSac();
    		if(true == _intrepidAvailSac)
    		{
    			showMyMedia = true;
    		}
    		// On Wi-Fi, boxes already found by an earlier LAN discovery can also qualify. No new
    		// discovery is started here.
    		int iConnType = CommonUtils.getActiveNetworkConnectionType(_activityContext);
    		if (ConnectivityManager.TYPE_WIFI == iConnType)
			{
    			if( !_intrepidAvailSac)
    			{	
    				SpmC2P2BoxLanDiscovery discoveryInstance = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
    				ArrayList<SpmSlingBox> lanSlingBoxes = discoveryInstance.getDiscoveredBoxes();
    				boolean intrepidAvailLan = checkForIntrepids(lanSlingBoxes);
    				if(true == intrepidAvailLan)
    				{
    					showMyMedia = true;
    					SpmLogger.LOGString(_TAG, "Intrepid available in Lan");
    				}
    			}
			}
    		
    		 if (true == showMyMedia)             
             {
             	// The argument true asks initializeAndShowMyMedia to initialise the C2P2 module if
             	// it is not ready yet.
             	initializeAndShowMyMedia(true);
             }
    		
    	}

    	return showMyMedia;
    }
    
    /**
     * Initiate LAN box discovery
     */
    private void doLanBoxDiscovery()
    {
    	int iConnType = CommonUtils.getActiveNetworkConnectionType(_activityContext);
    	// Discovery runs only on Wi-Fi; other connection types start nothing. Results arrive in
    	// onBoxLanDiscovery.
    	if (ConnectivityManager.TYPE_WIFI == iConnType)
    	{
			SpmC2P2BoxLanDiscovery discoveryInstance = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
			SpmLogger.LOGString(_TAG, "Starting the timer in Disconnected Screen");
			discoveryInstance.startDiscoveryTimer();
			discoveryInstance.addDiscoveryListener(this);
    	}	
    	
    }


	@Override
	public void onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode,
			int aBoxCount) 
	{
		
		ArrayList<SpmSlingBox> lanSlingBoxes;
		boolean isInitRequired = false;
		
		boolean intrepidAvailLan = false;
		boolean showMyMedia  = false;
		SpmC2P2BoxLanDiscovery discoveryInstance = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		// Only a successful result with at least one box is examined, and it ends discovery. A
		// failure or a zero count leaves the timer and listener running.
		if ((aErrorCode == SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess) && (aBoxCount > 0))
		{
			discoveryInstance.getDiscoveredBoxes();
			lanSlingBoxes = discoveryInstance.getDiscoveredBoxes();
			intrepidAvailLan = checkForIntrepids(lanSlingBoxes);
			// LAN boxes bring in My Media only when the SAC check did not already show it, so the
			// module is not set up twice.
			if(!_intrepidAvailSac && true == intrepidAvailLan)
			{
				showMyMedia = true;
			}
			
			discoveryInstance.stopDiscoveryTimer();
			discoveryInstance.removeDiscoveryListener(this);
		}
		
		// 1 when the My Media feature flag and sync-enabled config are both on, else 0.
		int i = SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableMediaOption)&& SpmC2P2Util.isSlingSyncEnabledInConfig() ? 1 : 0;
		
		if ((true == showMyMedia) && (1 == i))
		{	
			if ( _intrepidAvailSac == false)
			{
				isInitRequired = true;
			}
			initializeAndShowMyMedia(isInitRequired);
		}
		
		boolean enableSlingTvRemote = SpmC2P2Util.isSlingVirtualRemoteEnabledInConfig();
		// The remote button depends only on a LAN-found box of that product and the config switch,
		// not on the SAC check.
		if (true == intrepidAvailLan && true == enableSlingTvRemote)
		{
			initializeAndShowSlingRemote();
		}
		
	}
	
	private void initializeAndShowSlingRemote()
	{
		SpmLogger.LOGString(_TAG, "initializeAndShowSlingRemote++");
		// The button is looked up again if it was not found earlier. Its click listener is
		// attached only here, because createNonStreamingBarOptions merely hides it.
		if (_slingRemoteOption == null)
		{
	        int optionsBtnMyMediaID = SBUtils.getFileResourceID(_activityContext, 
	    			"id", "Options_btn_SlingRemote", false);
	        _slingRemoteOption = (Button)_activityContext.findViewById(optionsBtnMyMediaID);
	        
		}
		if (_slingRemoteOption != null)
		{
			_slingRemoteOption.setVisibility(View.VISIBLE);
			_slingRemoteOption.setOnClickListener(this);
		}
	}
	
    private void initializeAndShowMyMedia(boolean aInitRequired)
	{
		SpmLogger.LOGString(_TAG, "initializeAndShowMyMedia++ aInitRequired: " + aInitRequired);
		if (_myMediaOption == null)
		{
	        int optionsBtnMyMediaID = SBUtils.getFileResourceID(_activityContext, 
	    			"id", "options_btn_my_media", false);
	        _myMediaOption = (Button)_activityContext.findViewById(optionsBtnMyMediaID);
		}
        // No null check, so the layout must contain options_btn_my_media.
        _myMediaOption.setVisibility(View.VISIBLE);
        _myMediaOption.setOnClickListener(this);
        SpmC2P2Wrapper spmC2P2Wrapper =  SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
        
		// The C2P2 module is initialised once. When auto-copy is stopped, the saved auto-copy box
		// is checked against SAC first, then a database sync starts; its completion comes back in
		// onDbSyncCompleted, which may restart auto-copy.
		if ((aInitRequired) && (false == spmC2P2Wrapper.isInitialized()))
		{
			spmC2P2Wrapper.initializeC2P2Module(SlingPlayerApplication.getAppInstance().getApplicationContext());
			SpmC2P2ServiceBindHandler c2p2Binder = SpmC2P2ServiceBindHandler.getInstance();
			if ( c2p2Binder.isAutoCopyStopped())
			{
				checkAutoCopyDefaultBox();
				_spmC2P2DBValueSync = new SpmC2P2DBValueSync();
		        _spmC2P2DBValueSync.addISpmC2P2DBSyncListener(this);
		        _spmC2P2DBValueSync.startDatabaseSync(SlingPlayerApplication.getAppInstance().getApplicationContext(), _handler);
			}
		}
	}
    
    /**
     * Check for intro view
     * @param showMyMediaIntro boolean
     * @return boolean
     */
	 private boolean showIntroView(boolean showMyMediaIntro)
	 {
		 SBPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		 String currentFeatures = preferenceStore.getStringValue("feature-resource-ids", null);
		 String newFeatures = getIntroLayoutIds();
		 boolean showIntro = false;
		 // The intro shows only when the config list is non-empty, differs from the stored list,
		 // and at least one name maps to a layout. Example: stored "a,b" and config "a,b,c", where
		 // c has a layout, shows it.
		 if (!TextUtils.isEmpty(newFeatures) && !newFeatures.equals(currentFeatures))
		 {
			ArrayList<Integer> resourceIds = getMappedIntroLayoutIds(_activityContext);
			if (null != resourceIds)
			{
				if (resourceIds.size() > 0)
				{
					showIntro = true;
				}
			}
		 }
		 SpmLogger.LOGString(_TAG, "showIntroView++ currentFeatures: " + currentFeatures + " newFeatures : " + newFeatures + " showIntro : " + showIntro);
		 
		 if (showIntro)
		 {
			 	// The new list is stored before leaving, so the intro shows once per config
			 	// change.
			 	preferenceStore.setStringValue("feature-resource-ids", newFeatures);
			 	_currentCancelButtonStatus = 0;
			 	// Showing the intro leaves this screen. A true return means cleanUp has already
			 	// run and the view references are gone.
			 	exitScreen();
			 	
				if (_activityCB != null && true == showMyMediaIntro)
				{
					SpmFlurryLogger.logEvent("Settings: Introduction overlay displayed", "OnView", "Disconnected View");
					_activityCB.onScreenReturn
				     			(EScreenState.eDisconnectedScreen,
				     			 IActivityCallBack.EReturnCode.EReturnSuccess, LAUNCH_INTRO_SCREEN_WITH_MYMEDIA,null,null);
				}
				else if (_activityCB != null && !showMyMediaIntro)
				{
					SpmFlurryLogger.logEvent("Settings: Introduction overlay displayed", "OnView", "Disconnected View");
					_activityCB.onScreenReturn
				     			(EScreenState.eDisconnectedScreen,
				     			 IActivityCallBack.EReturnCode.EReturnSuccess, LAUNCH_INTRO_SCREEN_WITHOUT_MYMEDIA,null,null);
				}
		 		else
		 		{
		 			SpmLogger.LOGString_Error(_TAG, "showIntroView, _activityCB: " + _activityCB);
		 		}
		 		
		 		cleanUp();
		 }

		 return showIntro;

	 }
	 
	 /**
	  * Removes the SpmC2P2DB listener
	  */
	 private void removeDbSyncListener()
	 {
		 boolean enableMymedia = SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableMediaOption);
		 // Nothing is removed unless the My Media flag is on and a sync object was created by
		 // initializeAndShowMyMedia.
		 if ((true == enableMymedia)&&(null != _spmC2P2DBValueSync))
		 {
			 _spmC2P2DBValueSync.removeDiscoveryListener(this);
		 }
	 }
	 
	 /**
	  * Check if the saved auto copy box is present in sac
	  */
	 private void checkAutoCopyDefaultBox()
	 {
		String savedFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
				
    	if (_spmSacSlingBoxes == null)
    	{
    		_spmSacSlingBoxes = new ArrayList<SpmSlingBox>();
    		
            SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
            spmSac.LoadSacBoxDirectory(_spmSacSlingBoxes);
    	}

    	// A null or empty saved finder id skips the check and leaves auto-copy mode unchanged.
    	boolean fingerIDCheck = ((savedFinderID == null) || (savedFinderID.length() == 0)) ?false:true ;
    	if (fingerIDCheck)
    	{
    		// If the saved auto-copy box is no longer in the SAC directory, auto-copy mode is
    		// turned off.
    		if(!SpmC2P2Util.isListContainsBox(_spmSacSlingBoxes, savedFinderID))
    		{
    			SpmC2P2Util.setAutoCopyMode(false);
    			
    		}
    	}
    
	 }
	 
	 /**
	  * Restart auto copy if enabled
	  */
	 private void restartAutoCopy()
	 {
			SpmLogger.LOGString(_TAG, "restartAutoCopy called");
			if (_activityContext != null)
			{
					Context contxt = _activityContext.getApplicationContext();
					boolean enableMymedia = SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableMediaOption);
					boolean isAutoCopyEnabled = SpmC2P2Util.isAutoCopyModeEnabled();
					// Auto-copy is restarted only when the My Media flag and the stored auto-copy
					// mode are both on.
					if ((true == enableMymedia) &&(true == isAutoCopyEnabled))
					{
						SpmAutoCopyServiceUtil.startAutoCopyToService(contxt);
					}
			}
	 }
	
	 /**
	  * Make other UI element GONE and disconnects screen specific UI
	  */
	public void initializeStreamingControls()
	{
		SpmLogger.LOGString(_TAG, "initializeStreamingControls++");
			
		if (_timer != null)
		{	
			_timer.stop();
		}
			// Puts every control into idle state: progress views hidden, option bars and
			// Connect/Directory shown, and Guide shown only if EPG data is available.
			_currentCancelButtonStatus = 0;
			_statusTextView.setVisibility(View.GONE);
			_slingLogoImageView.setVisibility(View.GONE);
			_slingLogoImageView.setAnimation(null);
			_cancelButton.setVisibility(View.GONE);
			_cancelLayout.setVisibility(View.GONE);
			_optionsBar.setVisibility(View.VISIBLE);
			_topOptionsBar.setVisibility(View.VISIBLE);
			_connectOption.setVisibility(View.VISIBLE);
			_directoryOption.setVisibility(View.VISIBLE);
			updateGuideVisibility();
			
			
			
		SpmLogger.LOGString(_TAG, "initializeStreamingControls--");
	}
	
	/**
	 * Update the visibiity EPG
	 */
	private void updateGuideVisibility()
	{
		SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
		// The Guide button is shown only when SpmEPGHelper reports EPG data available; it is
		// hidden otherwise.
		boolean isGuideAvailable = spmEPGHelper.isEPGAvailable();
		
		if (isGuideAvailable)
		{
			_guideOption.setVisibility(View.VISIBLE);
		}
		else
		{
			_guideOption.setVisibility(View.GONE);
		}
	}

	/**
	 * Get last connected box's finder ID 
	 * @return String
	 */
    private String getLastConnectedBoxFinderId()
    {
    	SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
    	String lastConnectedFinderId;
    	if (preferenceStore == null)
    	{
    		
    		SpmLogger.LOGString_Message(_TAG, "test getLastConnectedBox(), preference store is null ");
    		lastConnectedFinderId = null;
    	}
    	else
    	{
    		String lastConnectedFinderId1 = "";
    		// An empty string is passed as the default, so callers can receive "" rather than null
    		// when nothing is stored.
    		String retVal = preferenceStore.getStringValue("last connected box finder id", lastConnectedFinderId1);
    		lastConnectedFinderId = retVal;
    		SpmLogger.LOGString_Message(_TAG, "test lastConnectedFinderId: " + 
											lastConnectedFinderId);
    	
    	}
    	return lastConnectedFinderId;
    }


	@Override
	public EScreenState getScreenState() 
	{
		return _screenState;
	}

	
	/**
	 * Show the dialog in custom fashion, showing the title and the text as provided
	 * @param dialg Dialog
	 */
	private void ShowCustomDialog( Dialog dialg )
	{
		try
		{
			// The fragment is not shown on a finishing activity, where committing a fragment
			// transaction can fail.
			if ( ( _activityContext != null ) && ( !_activityContext.isFinishing() ) )
			{
				SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
				frag.setArguments( dialg );
				// Show the dialog.
				FragmentTransaction ft = _activityContext.getSupportFragmentManager().beginTransaction();
				// The tag "dialog" is the one onButtonClick uses to find and dismiss the fragment.
				frag.show( ft, "dialog");
			}
		}
		catch( Exception e )
		{}
		
	}
	
	@Override
	public void exitScreen() 
	{
		// Only this screen's view is removed; listeners are dropped below whether or not the view
		// was present.
		if ( ( _parentView != null ) && ( _disconnectedView != null ) )
	    {
			_parentView.removeView( _disconnectedView);
	    }
		removeScreenListeners();
			
	}

	private void removeScreenListeners()
	{
		SpmSacWrapper spmSacWrapperInstance =  SpmSacWrapper.getSpmSacWrapperInstance();
		// After this, SAC completions no longer reach this instance, so a directory result that
		// arrives later does not start an auto-connect.
		spmSacWrapperInstance.unRegisterSacEventListener(this);
		
		//1. stop discovery timer
		//2. stop listening for the lan discovery event.
		SpmC2P2BoxLanDiscovery discoveryInstance = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		if(discoveryInstance != null)
		{
			discoveryInstance.stopDiscoveryTimer();
			discoveryInstance.removeDiscoveryListener(this);
		}
		removeDbSyncListener();
	}

	@Override
	public void onSacErrorCallBack(SpmSacDelegate.SpmSacErrorCode aErrorCode) 
	{
	}
	
	@Override
	public void onSacOperationCompleteCallBack(SpmSacDelegate.SpmSacOpCode aOpCode,
											SpmSacDelegate.SpmSacErrorCode aErrorCode) 
	{
		SpmLogger.LOGString(_TAG, "aOpCode, onSacOperationCompleteCallBack++ "+ aOpCode 
				+  " aErrorCode: " + aErrorCode);
		// Each completion drives the next step: init leads to login, login leads to the directory
		// request, and the directory result leads to deep link or auto-connect. Other op codes are
		// ignored.
		switch (aOpCode)
		{
		case ESacOpInit:
			
			handleSPEK_OperationCompleteInit(aErrorCode);
			
			break;

		case ESacOpLogin:
			handleSPEK_OperationCompleteLogin(aErrorCode);
			break;
		case ESacOpGetSACBoxList:
			handleSPEK_OperationCompleteDiscovery(aErrorCode);
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 * Handle operation complete event for Init operaton of SAC
	 * @param aErrorCode SpmSacDelegate.SpmSacErrorCode
	 */
	private void handleSPEK_OperationCompleteInit(SpmSacDelegate.SpmSacErrorCode aErrorCode)
	{
		_needToWaitForCompletionOfInit = false;
        
        boolean isAllowed =  CommonUtils.isDeviceAllowed();
        if ( !isAllowed )
        {
        	SpmLogger.LOGString_Error(_TAG, "Device is filtered out" );
        	// When the device is not allowed, host dialog 10010 is shown and no login is
        	// attempted.
        	_activityCB.ShowCustomDialog(10010);
        }
        else 
        {
        	SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
        	if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
        	{
        		// The host activity must be an SBNonStreaming, or this cast throws. The stored
        		// result later makes checkAutoConnect skip auto-connect.
        		_freeAppPromoLaunched = ((SBNonStreaming) _activityContext).launchFreeAppPromotion();
        		
        		SpmLogger.LOGString_Error(_TAG, "Init has succeeded ");
        		SpmSacWrapper spmSac = 	SpmSacWrapper.getSpmSacWrapperInstance();
        		String userName = preferenceStore.getStringValue("E-mail id", null);
        		String password = preferenceStore.getStringValue("user-sac pass", null);
        		
        		String sacContext = null;
        		String sacPolicy = null;
        		String appPath = null;
        		
        		if (_activityContext != null)
        		{
        			Resources resources = _activityContext.getResources();
        			sacContext = resources.getString(R.string.sac_context);
        			sacPolicy = resources.getString(R.string.sac_policy);
        			ApplicationInfo spmAppInfo = _activityContext.getApplicationInfo();
        			if (spmAppInfo != null)
        			{
        				appPath = spmAppInfo.sourceDir;
        			}
        		}
        		 
        		// The same login call as in initSACLoginSequence. Its completion comes back as
        		// ESacOpLogin.
        		spmSac.sacLogin(sacContext, sacPolicy, userName, password, appPath,null,null);
     
        	}
     		else
     		{
     			SpmLogger.LOGString_Error(_TAG, "Init has failed for some reason aErrorCode = " + aErrorCode);
     			handleInitFailure();

     		}
		}
	}
	
	/**
	 * Handles the init failure and displays the error dialog box
	 */
	private void handleInitFailure()
	{
		LayoutInflater inflater =  (LayoutInflater)_activityContext.getSystemService
																(Context.LAYOUT_INFLATER_SERVICE);
		
		int textBodyID = SBUtils.getFileResourceID(_activityContext, 
				"layout", "text_body", false);
		TextView text = (TextView)inflater.inflate(textBodyID, null);
		text.setText(R.string.Could_not_connect);
		
		int styleId =  SBUtils.getFileResourceID(_activityContext, 
		 		"style", "CustomBkGrnd", false);
		// Dialog 10014 is handled in onButtonClick, where OK leaves with EXIT_APPLICATION.
		Dialog dialogInstance =  new SBGenericDialogBox( _activityContext, this, 10014, -1,
				R.string.generic_error_title, text, 
				R.string.ok, -1, -1, styleId);
		ShowCustomDialog( dialogInstance ); 
	}
	
	/**
	 * Handles operation complete event for discovery call
	 * @param aErrorCode SpmSacDelegate.SpmSacErrorCode
	 */
	private void handleSPEK_OperationCompleteDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode)
	{
	
		if(SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
		{
        	
        	
        	// After a successful fetch, a pending deep-link channel takes priority over the launch
        	// preference.
        	if(_selectedEPGChannelNumber != null)
        	{
        		Log.d(_TAG, "DeepLinking handleSPEK_OperationCompleteDiscovery++ startDeepLink called.");
        		startDeepLink();
        	}
        	else
        	{
        		Log.d(_TAG, "DeepLinking handleSPEK_OperationCompleteDiscovery++ else checkAutoConnect called.");
        		checkAutoConnect();
        	}
         }
		 else if(SpmSacDelegate.SpmSacErrorCode.ESpmSacBoxlistEmpty == aErrorCode)
		 {	
			 // An empty box list gets host dialog 10008. Every other error, whichever branch below
			 // it takes, ends with host dialog 10007.
			 _activityCB.ShowCustomDialog(10008);
		 }
         else if(SpmSacDelegate.SpmSacErrorCode.ESpmSacServerInternalError == aErrorCode)
         {
			 
			 _activityCB.ShowCustomDialog(10007);
         }
        else if( (SpmSacDelegate.SpmSacErrorCode.ESpmSacServerReqNotAllowed != aErrorCode) &&
                 ( SpmSacDelegate.SpmSacErrorCode.ESpmSacServerNotAvailable != aErrorCode ) )
        {
				 SpmLogger.LOGString( "NonStreaming", "Unhandled error , check the code for detals >> MORON.." );
				_activityCB.ShowCustomDialog(10007);       
        }// End of unhandled SAC error cases
        else if( SpmSacDelegate.SpmSacErrorCode.ESpmSacServerReqNotAllowed == aErrorCode )
		{
			_activityCB.ShowCustomDialog(10007);
        }
        else
        {
        	_activityCB.ShowCustomDialog(10007);
        }
		
		// Set after every outcome, success or error.
		_completeDiscovery = true;
	}
	
	/**
	 * Start streaming the deep-linked channel on the last connected box
	 */
	private void startDeepLink()
	{
		Log.d(_TAG, "DeepLinking DisconnectedScrren.startDeepLink++");
		String lastConnectedBoxFinderID;
		SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
    	if (preferenceStore != null)
    	{
    		String lastConnectedFinderId = "";
    		String retVal = preferenceStore.getStringValue("last connected box finder id", lastConnectedFinderId);
    		Log.d(_TAG, "DeepLinking startDeepLink(), LAST_CONNECTED_BOX_FINDERID: " + retVal);
    		if(retVal != null)
    		{
    			lastConnectedBoxFinderID = retVal;
    			// Streams with auto-connect true, so createStreamingBundle stores 2 under
    			// streaming auto connect, and the deep-link channel travels in the bundle.
    			startStreamingSequence( lastConnectedBoxFinderID, true);
    		}
    		else
    		{
    			SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
    			int boxCount = spmSac.GetSacBoxCount();
    			
    			// A box count below 1 means the directory is empty and dialog 10008 is shown;
    			// otherwise the idle view is drawn.
    			if (1 > boxCount)
    			{
    				Log.d(_TAG, "DeepLinking startDeepLink slingbox directory is empty.");
    				_activityCB.ShowCustomDialog(10008);
    			}
    			else
    			{
    				Log.d(_TAG, "DeepLinking startDeepLink else last conneced box null.");
					showDisconnectedScreen();
    			}
    			
    		}
    	}
	}
	
	/**
	 * Handles the operation complete event for SAC log-in
	 * @param aErrorCode SpmSacDelegate.SpmSacErrorCode
	 */
	private void handleSPEK_OperationCompleteLogin(SpmSacDelegate.SpmSacErrorCode aErrorCode)
	{
		// Both logging calls run on every login result, successful or not.
		logFlurryEvent(aErrorCode);
		logMetaDataToCrittercism();
		
		if(SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
        {
			// Login time is stored before the directory request goes out.
			SpmRunningStats._disconnectBarshownTime = System.currentTimeMillis();
        	// The directory result arrives later as ESacOpGetSACBoxList in
        	// onSacOperationCompleteCallBack.
        	getSlingBoxDirectory();
        	SpmDialClientWrapper.getInstance().initialize(_activityContext.getApplicationContext());
        	// DIAL discovery is either started or just attached to, depending on whether the
        	// wrapper says it is needed. Status arrives in onDiscoveryStatus.
        	if(SpmDialClientWrapper.getInstance().isDiscoveryNeeded())
			{
				SpmDialClientWrapper.getInstance().startDiscovery(this, _activityContext);
			}
        	else 
        	{
        		SpmDialClientWrapper.getInstance().setDiscoveryListener(this, _activityContext);
			}

        	// showIntroView may leave the screen and run cleanUp; the screen's buttons are then gone.
        	FragmentActivity activityContext = _activityContext;
        	// If the intro is shown, this screen has already been cleaned up, so the handoff
        	// button setup below is skipped.
        	boolean showedIntro = showIntroView(false); 
        	if (!showedIntro)
        	{
        		initRokuButton();
        	}
        	
        	SpmZeusManager zeusManager = SpmZeusManager.getInstance();
        	if (null != zeusManager)
        	{
        		if (!zeusManager.isMemberProfileUpdated())
        		{
        			// Zeus is told whether this launch showed the intro, and receives the activity
        			// saved before showIntroView could null the field.
        			boolean initialLaunch = showedIntro;
            		zeusManager.initZeus(activityContext, initialLaunch);
        		}
        	}
			
        }
		else
		{
			LayoutInflater inflater =  (LayoutInflater)_activityContext.getSystemService
																	(Context.LAYOUT_INFLATER_SERVICE);
		
			// Invalid account or failed authentication shows dialog 10009; onButtonClick sends it
			// to the login screen.
			if (SpmSacDelegate.SpmSacErrorCode.ESpmSacInvalidAccount == aErrorCode || SpmSacDelegate.SpmSacErrorCode.ESpmSacAuthenticationFailed == aErrorCode )
			{
				SpmLogger.LOGString_Error( "NonStreaming", "In handleSPEK_OperationCompleteLogin (invalid account) aErrorCode = " + aErrorCode );
				
				int textBodyID = SBUtils.getFileResourceID(_activityContext, 
						"layout", "text_body", false);
				TextView text = (TextView)inflater.inflate(textBodyID, null);
                text.setText( R.string._sac_pass_user_name_invalid );
                
                int styleId =  SBUtils.getFileResourceID(_activityContext, 
    	        		"style", "CustomBkGrnd", false);
                Dialog dialogInstance =  new SBGenericDialogBox( _activityContext, this, 10009, -1,
                		R.string._sac_title, text, 
                		R.string.ok, -1, -1, styleId);
				dialogInstance.setOwnerActivity(_activityContext);
				ShowCustomDialog( dialogInstance ); 
			}
			else
			{
				SpmLogger.LOGString_Error( "NonStreaming", "In handleSPEK_OperationCompleteLogin  aErrorCode = " + aErrorCode );

				int textBodyID = SBUtils.getFileResourceID(_activityContext, 
						"layout", "text_body", false);
				TextView text = (TextView)inflater.inflate(textBodyID, null);
				
				int styleId =  SBUtils.getFileResourceID(_activityContext, 
		        		"style", "CustomBkGrnd", false);
				
				Dialog dialogInstance;
				// App validation failure shows dialog 10021, which exits the app. Any other error
				// shows 10007, which goes to the login screen.
				if( SpmSacDelegate.SpmSacErrorCode.ESpmSacAppValidationFailedLogin == aErrorCode )
				{	
					text.setText( R.string.no_license );
					dialogInstance 	=   new SBGenericDialogBox( _activityContext, this, 10021, -1,
							R.string.generic_error_title, text, 
							R.string.ok, -1, -1, styleId);
				}
				else
				{	
					text.setText(R.string.Error_SAC_Server_Down);
					dialogInstance  = new SBGenericDialogBox( _activityContext, this, 10007, -1,
							R.string._sac_title, text, 
							R.string.ok, -1, -1, styleId);
				}
								
				dialogInstance.setOwnerActivity(_activityContext);
				ShowCustomDialog( dialogInstance ); 
			}
		}
		
	}

    /**
     * Log the flurry event for successful and un-successful attempt to log-in to SAC.
     * @param aErrorCode SpmSacDelegate.SpmSacErrorCode
     */
	private void logFlurryEvent(SpmSacDelegate.SpmSacErrorCode aErrorCode)
	{
		if (_activityContext != null)
		{
			ApplicationInfo spmAppInfo;
			String appPath;
			int retVal;
			SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
			// crc-check-enable controls the licensing event. Value 1 validates the installed
			// package locally and logs when the result is negative. Value 2 logs only when SAC
			// rejected the login with ESpmSacAppValidationFailedLogin. A non-numeric value leaves
			// status at 0, so nothing is logged.
			String isCRCCheckFlurryEnabled = sacWrapper.getConfigParam("support", "crc-check-enable", "default");
			if (isCRCCheckFlurryEnabled != null)
			{
				int status = 0;
				try
				{
					status = Integer.parseInt(isCRCCheckFlurryEnabled);
				}
				catch(NumberFormatException e)
				{
					e.printStackTrace();
				}
				
				if (1 == status)
				{
					
					spmAppInfo = _activityContext.getApplicationInfo();
					if (spmAppInfo != null)
					{
						appPath = spmAppInfo.sourceDir;
						retVal = sacWrapper.validateApp(appPath);
						if (retVal < 0)
						{
							SpmLogger.LOGString(_TAG, "Spm application is pirated, logging flurry");
							/* Application is cracked:*/
							SpmFlurryLogger.logEvent("Licensing: Usage of cracked SlingPlayer");
						}
						else
						{
							SpmLogger.LOGString(_TAG, "Spm application is valid..");
						}
					}
				}
				else if (2 == status)
				{
					if ( SpmSacDelegate.SpmSacErrorCode.ESpmSacAppValidationFailedLogin == aErrorCode)
					{
						SpmFlurryLogger.logEvent("Licensing: Usage of cracked SlingPlayer");
						
					}
				}
			}
			else
			{
				SpmLogger.LOGString_Error(_TAG, "config for checking CRC integrity is not enabled");
			}
			
		}
    }
	
	
	private static String getIntroLayoutIds()
	{
		SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		
		String szSetName = "support";
		String configResourceKey  = "feature-resource-ids";
		String szResType = "default";
		
		// Config value is a comma-separated list of layout names for the intro screens.
		String resourceIds =  spmSacWrapper.getConfigParam(szSetName, configResourceKey, szResType);
		
		return resourceIds;
	}

	
	public static ArrayList<Integer> getMappedIntroLayoutIds(Context context)
	{
		String newFeatures = getIntroLayoutIds();
		ArrayList<Integer> layoutIds = new ArrayList<Integer>();
		
		SpmLogger.LOGString_Message(_TAG, "getMappedIntroLayoutIds++ newFeatures : " + newFeatures);
		
		if (!TextUtils.isEmpty(newFeatures))
		{
			// Names are split on commas without trimming. Example: "intro_a,intro_missing" gives
			// one id when only intro_a resolves, because ids of 0 or less are dropped.
			String[] layoutStringIds = newFeatures.split(",");
			int  layoutId;
			if (layoutStringIds != null)
			{
				if (layoutStringIds.length > 0)
				{
					for ( int i = 0;i < layoutStringIds.length; i++)
					{
						layoutId = SBUtils.getFileResourceID(context, "layout", layoutStringIds[i], false);
						if (layoutId > 0)
						{
							layoutIds.add(layoutId);
						}
						SpmLogger.LOGString_Message(_TAG, "getMappedIntroLayoutIds++ newFeature : " + layoutStringIds[i] + " mapped layoutId : " + layoutId);
					}
				}
			}
		}
		
		return layoutIds;
	}
	
	
	/**
	 * Applies the launch preference once the box directory has been fetched:
	 * shows the guide, starts streaming or stays on the disconnected screen.
	 */
	private void checkAutoConnect()
    {
        
        
        SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();

    	// Default preference 2 leads to the default case, which shows the idle view.
    	int lLaunchPref = 2;

        if( preferenceStore != null  )
        {
        	String lastConnectedBoxFinderID;
    		String lastConnectedFinderId = "";
    		String retVal = preferenceStore.getStringValue( "last connected box finder id", lastConnectedFinderId);
    		
    		SpmLogger.LOGString_Message(_TAG, "test checkAutoConnect, LAST_CONNECTED_BOX_FINDERID: " + retVal);
    		// While a free-app promotion was launched, auto-connect is skipped. The else branch
    		// shows the idle view and clears the flag.
    		if(retVal != null && !_freeAppPromoLaunched)
    		{
    			lastConnectedBoxFinderID = retVal;
    			
        	lLaunchPref = preferenceStore.getIntegerValue( "Launch Preference", lLaunchPref );
        	SpmLogger.LOGString_Message(_TAG, "test lLaunchPref: " + lLaunchPref);
        		// A stored -1 is treated as the default 2.
        		if( -1 == lLaunchPref )
        		{
        	    	lLaunchPref = 2;
        	    }
        	
        	
        	if(_bundle != null)
        	{
        	    String programName = _bundle.getString("ProgramName");
        	    SpmLogger.LOGString(_TAG, "epgNotific programName: "+ programName);
        	       
        	    // A ProgramName in the launch bundle forces preference 1, so the app streams
        	    // straight away, and all of this app's notifications are cancelled.
        	    if(programName != null)
        	    {
        	    	lLaunchPref = 1;
        	    	
        	    	NotificationManager mNotificationManager = (NotificationManager) _activityContext
        	    										.getSystemService(Context.NOTIFICATION_SERVICE);
        	    	mNotificationManager.cancelAll();
        	    }
        	}
        	
        	switch( lLaunchPref )
        	{
	        	// Preference 0 shows the idle view and opens the guide only if the last box has
	        	// full EPG data; otherwise the user stays on the idle view.
	        	case 0:
	        	{
	        		showDisconnectedScreen();
	            	if(isEPGEnabledForPrevConnectedBox() )
	            	{
	                    ShowEPG();
	                
	            	}
	            	else
	            	{
	            		 SpmLogger.LOGString_Message(_TAG, "test NonEPG Country, so redirecting the user to " +
	            		                               "Streaming Screen and setting the Launch Preference " +
	            		                               "to Watch Video");
	            		 
	            	}
	            	break;
	        	}
	        	
	        	case 1:
	            {
	            	// Preference 1 auto-streams to the last box with auto-connect on. A restored
	            	// activity skips this once and shows the idle view instead.
	            	if(true == _appRestored)
	            	{
	            		showDisconnectedScreen();
	            		_appRestored = false;
	            	
	            	}
	            	else
	            	{
	                	
	                	startStreamingSequence( lastConnectedBoxFinderID, true ); 
	            	}

	            	break;
	            }
	        	
	        	default:
	        	{
      	  			showDisconnectedScreen();
      	  			break;
      	  		}
        	}// end of switch on launch preference
    	}
        else
        {
        	_freeAppPromoLaunched = false;
        	showDisconnectedScreen();
        }
        	
        }
        
    }
	
	private static String getShortToByteArray( short [] shortArr)
	{
		
		String returnStr = null;
		// An empty array returns null.
		if (shortArr.length <= 0)
		{
			
		}
		else
		{
			StringBuffer strBuf = new StringBuffer(shortArr.length*4);
			for ( int i = 0; i<shortArr.length ; i++)
			{
				// Each value is written as at least two upper-case hex digits. Example: {1, 171}
				// gives "01AB".
				strBuf.append( String.format("%02X", shortArr[i] ) );
			}
			
			returnStr = strBuf.toString().toUpperCase(Locale.getDefault());
			
		}
		
		return returnStr;
	}
	
	private String getFinderIDString(SpmSlingBox asbInfo)
	{
		String szFinderId = null;
		if (asbInfo != null)
		{
			short[] finderID  = asbInfo.getFinderId();
			
			szFinderId = "";
			SpmLogger.LOGString_Error(_TAG, "finderID.length = "+finderID.length );
			
			for (int index=0; index < finderID.length; ++index) 
			{
					// Values below 16 get a leading zero and the hex is lower case. Example: {10,
					// 243} gives "0a" + "f3" = "0af3". startStreamingSequence compares stored ids
					// against this exact format.
					if ( finderID[index] < 16 )
						szFinderId += "0";
					szFinderId = szFinderId + Integer.toHexString((int) finderID[index]) ;
			}		
			
		}
		
		return szFinderId;
	}
	
	
	
	private Bundle createStreamingBundle(String szFinderID, boolean a_IsAutoConnectToTv)
	{
		Bundle streamingBundle = null;
		// With no chosen box, null is returned and nothing is reset.
		if (_currentBoxInfo != null)
		{
			
			if (_bundle == null)
			{	
				streamingBundle= new Bundle();
			}
			else
			{
				// The launch bundle is filled in place, so its existing extras also reach the
				// streaming screen.
				streamingBundle = _bundle;
			}
			
			if (szFinderID == null)
			{	
				// The single-box path passes null, so the id is derived from the box itself.
				szFinderID = getFinderIDString(_currentBoxInfo);
			}
			
			SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
			int prefVideoQuality = 0; //Initialized to dummy value
			// A stored -1 is replaced by quality 0.
			prefVideoQuality = preferenceStore.getIntegerValue( "VideoQuality",prefVideoQuality );

			if ( -1 == prefVideoQuality )
				prefVideoQuality = 0;
		
			
			streamingBundle.putString( "sling box name",  _currentBoxInfo.getBoxName());
			streamingBundle.putString( "sling box finder id", szFinderID );
			streamingBundle.putBoolean( "sling box connect by finder id",true );
			streamingBundle.putBoolean( "sling box is admin",_currentBoxInfo.isAdmin() );
			streamingBundle.putString( "sling box password",_currentBoxInfo.getPassword() );
			streamingBundle.putBoolean( "sling box is auto password",_currentBoxInfo.isAutoPassword() );
			streamingBundle.putInt( "sling box MeM Id",_currentBoxInfo.getMemSBId() );
			SpmSlingBox.eSpmSBProductID productId = _currentBoxInfo.getProductId();
			if (productId != null)
			{
				streamingBundle.putInt( "sling box product id",productId.getProductID());
			}
			streamingBundle.putInt( "streaming video quality", prefVideoQuality );
			
			if (a_IsAutoConnectToTv)
			{
				// 2 marks auto-connect (deep link or launch preference 1); 0 marks a manual
				// connect.
				streamingBundle.putInt( "streaming auto connect", 2 );
			}
			else
			{
				streamingBundle.putInt( "streaming auto connect", 0 );
			}
			
			if( _selectedEPGChannelNumber != null )
			{
				streamingBundle.putString( "channel selected in epg" ,
											   _selectedEPGChannelNumber );
				
				Log.d(_TAG, "DeepLinking SBDisconnectedScreen createStreamingBundle _selectedEPGChannelNumber: " + _selectedEPGChannelNumber);
				// In-band guide flags are added only together with a selected channel, and the
				// slot count only when it is non-zero.
				if( true == _launchGuide )
				{

					streamingBundle.putBoolean( "epg launch in-band guide",
												true );
					
					if( _programSlots != 0)
					{
						streamingBundle.putInt("program slots inband guide", _programSlots);
					}
					
				}
			}
			
			if(_launchDVR)
			{
				streamingBundle.putBoolean("launch dvr on start of streaming", true);
			}
			else
			{
				streamingBundle.putBoolean("launch dvr on start of streaming", false);
			}
			
			int clientIndex = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
			streamingBundle.putInt("streaming client index", clientIndex);
			
			int adShown = SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue("Ad shown on launch", 0);
			// Ads are requested only when the preference says no ad was shown on launch.
			if(adShown == 0)
			{
				streamingBundle.putBoolean("Ads to be shown", true);
			}
			
			//Flush all the states of the Non-Streaming
			_selectedEPGChannelNumber = null;
			_programSlots = 0;
			_launchGuide = false;
			_launchDVR = false;
		}
		
		return streamingBundle;
	}
    
    
    private void setLastConnectedBox( int lastConnectedBox )
    {
    	SpmLogger.LOGString(_TAG, "alert lastConnectedBox: " + lastConnectedBox);
    	  
    	SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
    	// Stores the box's MeM id, which isEPGEnabledForPrevConnectedBox later reads back.
    	preferenceStore.setIntegerValue("last connected box", lastConnectedBox );
    	
    	
    }
    
    /**
     * Start streaming Sequence
     * @param lastConnectedBoxFinderID String
     * @param a_IsAutoConnectToTv boolean
     */
    private void startStreamingSequence(String lastConnectedBoxFinderID, boolean a_IsAutoConnectToTv)
    {
    	Bundle strmBundle;
		
    	 //List of sling-boxes present in SAC
		ArrayList<SpmSlingBox> aBoxDirectory = new ArrayList<SpmSlingBox>();
		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
		String szFinderID = null;
		// A fresh directory is loaded on each call rather than using the _spmSacSlingBoxes cache.
		spmSac.LoadSacBoxDirectory(aBoxDirectory);
	
		// The database-sync listener is dropped before any exit path, since the screen is about to
		// leave.
		removeDbSyncListener();
				
		if( (lastConnectedBoxFinderID != null) &&  
								lastConnectedBoxFinderID.equals(
					   SBNonStreamingConstants.DIRECTORY_HAS_ONLY_ONE_BOX ))
	    {
			// if box list is present
			if( aBoxDirectory.size() > 0 )
			{
				// With the single-box marker, the first directory entry is used, whatever the
				// directory's size.
				_currentBoxInfo = aBoxDirectory.get( 0 );
				if( _currentBoxInfo != null )
				{	
					SpmLogger.LOGString_Message(_TAG, "found the single box and the box details are" +
							"Name == " + _currentBoxInfo.getBoxName() );
					
					strmBundle = createStreamingBundle(szFinderID, a_IsAutoConnectToTv);
					
					setLastConnectedBox(_currentBoxInfo.getMemSBId());
					exitScreen();
					
					if (_activityCB != null)
					{	
						/*
						 * Go to Streaming screen
						 */
						_activityCB.onScreenReturn
						(EScreenState.eDisconnectedScreen, IActivityCallBack.EReturnCode.EReturnSuccess, LAUNCH_STREAMING_SCREEN,strmBundle,null);
						
					}
					else
					{
						SpmLogger.LOGString_Error(_TAG, "startStreamingSequence, _activityCB: " + _activityCB);
					}
					cleanUp();
					return;
				}
				
			}
				
    	}
		else
		{
			boolean boxFound = false;
	
			for( Iterator<SpmSlingBox> lIter = aBoxDirectory.iterator(); lIter.hasNext() ; )
			{
				SpmSlingBox sbInfo = lIter.next();
				szFinderID = getFinderIDString(sbInfo);
					
				// An exact string compare. The stored id must be in getFinderIDString's
				// lower-case, zero-padded form to match.
				if( ( szFinderID != null ) &&
				 	szFinderID.equals( lastConnectedBoxFinderID )  )
				{
					_currentBoxInfo = sbInfo;
					setLastConnectedBox( _currentBoxInfo.getMemSBId() );
					
					SpmLogger.LOGString_Message(_TAG, "found the box and the box details are" +
							"Name == " + _currentBoxInfo.getBoxName() );
					boxFound = true;
					break;
				}//End of checking for the finder ID
				
			}// End of iterating SAC directory
			
			// Box is not in the directory, let the user pick one
			if (!boxFound)
			{
				showDirectoryScreen();
				return;
			}
				
			// szFinderID still holds the matched box's id from the loop, so the bundle carries the
			// same string that was compared.
			strmBundle = createStreamingBundle(szFinderID, a_IsAutoConnectToTv);
			exitScreen();
			
			if (_activityCB != null)
			{	
				/*
				 * Go to Streaming screen
				 */
				_activityCB.onScreenReturn
					(EScreenState.eDisconnectedScreen,
					IActivityCallBack.EReturnCode.EReturnSuccess, LAUNCH_STREAMING_SCREEN,strmBundle,null);
			}
			else
			{	
				SpmLogger.LOGString_Error(_TAG, "startStreamingSequence, _activityCB: " + _activityCB);
			}
			cleanUp();
			return;

		}
    	
    	//Reached only when the single-box directory is empty
		showDirectoryScreen();
    }// end of function start streaming
		
    /**
     * Removes the disconnected view
     */
    private void removeDisconnectedView()
    {
    	if (( _parentView != null ) && ( _disconnectedView != null ))
    	{
    		_parentView.removeView( _disconnectedView);
    	}
  
    }
    
    /**
     * Removes the disconnected menu
     */
    private void removeDisconnectedMenu()
    {
    	// Used by showDirectoryScreen on devices where the disconnected view itself stays on
    	// screen.
    	if (( _parentView != null ) && ( _disconnectedScreenMenu != null ))
    	{
    		_parentView.removeView( _disconnectedScreenMenu);
    	}
    	
    	
    }
    
    
    /**
     * Fetch the Sling Box directory of the user
     */
    private void getSlingBoxDirectory()
    {
    	SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
		spmSac.GetSacBoxDirectory();
	
		if( _statusTextView != null )
		{	
			// The status text changes only if createNonStreamingView found it.
			_statusTextView.setText(R.string.sac_fetch_dir);
		}
		
    }
    
    /**
     * Launch the Settings screen
     */
    private void showSettingsScreen()
    {
    		_currentCancelButtonStatus = 0;
    		
    		// Same leaving order as the other exits: remove the view and listeners, report
    		// LAUNCH_SETTINGS_SCREEN, then cleanUp.
    		exitScreen();
    		
    		if (_activityCB != null)
    		{	
    			_activityCB.onScreenReturn
    			(EScreenState.eDisconnectedScreen, IActivityCallBack.EReturnCode.EReturnSuccess, LAUNCH_SETTINGS_SCREEN,null,null);
    		}
    		else
    		{
    			SpmLogger.LOGString_Error(_TAG, "showSettingsScreen, _activityCB: " + _activityCB);
    		}
    		cleanUp();
    }

    /**
     * Launch the Directory screen
     */
    private void showDirectoryScreen()
    {
    	_currentCancelButtonStatus = 0;
        
    	int deviceFormFactor = SlingPlayerApplication.getAppInstance().getDeviceFoamFactor();
    	// Form factor 1002 removes the whole view. Other form factors remove only the menu and
    	// drop listeners, leaving the view in place behind the directory.
    	if( 1002 == deviceFormFactor )
    	{
	    	exitScreen();
    	}
    	else
        {
    		removeDisconnectedMenu();
    		removeScreenListeners();
        }
    	
    	if (_activityCB != null)
		{	
			_activityCB.onScreenReturn
						(EScreenState.eDisconnectedScreen,IActivityCallBack.EReturnCode.EReturnSuccess, LAUNCH_DIRECTORY_SCREEN,null,null);
		}
    	else
    	{
    		SpmLogger.LOGString_Error(_TAG, "showDirectoryScreen, _activityCB: " + _activityCB);
    	}
    	
    	cleanUp();

    }
	 
    private boolean isEPGEnabledForPrevConnectedBox()
    {
    
    	SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
		
    	
    	int lastConnectedBox = 0;
    	// Only -1 counts as invalid. Missing values fall back to 0 and -999, which pass the check
    	// below.
    	lastConnectedBox = preferenceStore.getIntegerValue("last connected box",lastConnectedBox);
    
    	String lineUpId = preferenceStore.getStringValue("Line Up Id",null);
    	
    	int videoInputType = -999;
    	videoInputType =  preferenceStore.getIntegerValue("Video Input Type",videoInputType);
    	
    	SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
    	boolean isGuideAvailable = spmEPGHelper.isEPGAvailable();
    	
    	//if one of them is invalid then return false
    	return (-1 != lastConnectedBox) && (lineUpId != null) && (-1 != videoInputType) && isGuideAvailable;
    	
    }
    
    public void ShowEPG()
	{
		SlingAnalytics.incrementGuideButtonClickInNonStreamingScreen();
		
		_epgViewShown = true;
		
		// An existing manager with both channel lists downloaded is just made visible; otherwise
		// invokeGuide builds or reuses one.
		if( (_epgManager != null) && (_epgManager.isFavAndMasterListDowmLoadCompleted() ) )
		{
			SpmLogger.LOGString(_TAG, "Master and Fav list already downloaded....");
			_epgManager.setEpgViewVisibility(true);
		}
		else
		{
			invokeGuide(); 
		}
	
	}


    /**
     * Launch the EPG Screen
     */
	private void invokeGuide()
	{
		SBPreferenceStore sbPreferenceStore = SBUtils.getAppPreferenceStore();

		SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
		if(null == _productName)
		{
			_productName = appInstance.getConfigProductCode();
		}
		if(null == _productVersion)
		{
			_productVersion = appInstance.getConfigProductVersion();
		}
		
		if (_epgManager == null)
		{
			// The manager is created once, with this screen as its program listener, and its DVR
			// mode comes from the stored DVR CAPABALITY value, where only 1 enables it.
			_epgManager = new SpmEPGManager(_activityContext,
					_parentView,
					false, this,sbPreferenceStore, _productName, _productVersion,
					SpmSacWrapper.getSpmSacWrapperInstance());
			
			_epgManager.initializeUI();
			
			int dvrCapable = sbPreferenceStore.getIntegerValue("DVR CAPABALITY", 0);
			if(1 == dvrCapable)
			{
				_epgManager.setDVREnabled(true);
			}
			else
			{
				_epgManager.setDVREnabled(false);
			}
		}
		_epgManager.setEpgViewVisibility(true);
	}
	

	/**
	 * Handle the events forwarded by the activity
	 * @param aEventCode int 
	 * @param aBundle Bundle
	 */
	@Override
	public int handleScreenEvent(int aEventCode, Bundle aBundle) 
	{
		switch (aEventCode) 
		{
		// Redraws the idle view, for example after a dialog or a cancelled action.
		case SHOW_DISCONNECTED_SCREEN:
			showDisconnectedScreen();
			break;
		// On pause, discovery and database sync listeners are dropped and the EPG is released, so
		// no callback touches the UI while paused.
		case 256: // pause
			
			//Removing the listener and stopping the timer only when there is a listener
			SpmC2P2BoxLanDiscovery discoveryInstance = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
			if(null != discoveryInstance)
			{
				discoveryInstance.removeDiscoveryListener(this);
				discoveryInstance.stopDiscoveryTimer();
				SpmLogger.LOGString(_TAG, "Timer is stopped Disconnected Screen on receiving onPause");
			}
			removeDbSyncListener();
	    	
			clearEPGResource();
			break;
		case 257: // resume
			 	SpmLogger.LOGString(_TAG, "Recv _RESUME_EVENT_CODE ++");
			 	if(null != aBundle)
			 	{
			 		String sacKey = aBundle.getString("TO-DO");
            		if ((null != sacKey) && sacKey.equals("Fetch Directory"))
            		{
            			// Reloads config and directory only when the refresh interval has passed;
            			// see fetchDirectory.
            			fetchDirectory();
            		}
            		
            		// A missing key reads as 0, so stats show only when the value is 1.
            		int isRetFromStreaming = aBundle.getInt("return_from_streaming");
            		if (1 == isRetFromStreaming )
            		{
            			SpmLogger.LOGString(_TAG, "Recv _RESUME_EVENT_CODE  showing stats ++");
            			_showStats = true;
            			displayConnectStats();
            		}
			 	}
				
            	// The handoff button setup is repeated on resume, which also restarts or
            	// reattaches DIAL discovery.
            	initRokuButton();
            	
            	int i = SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableMediaOption)&& SpmC2P2Util.isSlingSyncEnabledInConfig() ? 1 : 0;
				boolean enableSlingTvRemote = SpmC2P2Util.isSlingVirtualRemoteEnabledInConfig();
				boolean enableDiscoveryLan = SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableDiscoveryLanAAPBoxes);
				boolean lanDiscoveryInitiated = false;
				// Same discovery decision as in showDisconnectedScreen: at most one LAN discovery
				// start per resume.
				if (1 == i)
				{
					boolean showMyMedia = showMyMediaOption();
					
					if ((true == enableDiscoveryLan)&&(!showMyMedia))
					{
						doLanBoxDiscovery();
						lanDiscoveryInitiated = true;
					}
				}
				if ((true == enableSlingTvRemote) && (true == enableDiscoveryLan) && (!lanDiscoveryInitiated))
				{
					doLanBoxDiscovery();
				}
			
			SpmApolloScanner apolloScanner = SpmApolloScanner.getInstance();
	    	// Unlike createNonStreamingView, there is no null check here, so the scanner instance
	    	// and activity must exist at resume.
	    	apolloScanner.startApolloDiscovery(_activityContext.getApplicationContext());
	    	
			break;
		default:
			break;
		}
		return 0;
	}
	
	
	@Override
	public void onEPGLoadError() 
	{
		
		// A load error closes and releases the guide, just like Back.
		clearEPGResource();
	}

	

	@Override
	public void onEPGFutureProgramSelected(SpmChannel channel,SpmProgram selected_program)
	{
		SpmLogger.LOGString(_TAG,"onEPGFutureProgramSelected++");	
		if ((channel != null) && (selected_program != null) )
		{
			logEPGProgramSelectedFlurryEvent(channel, selected_program);
			_epgViewShown = false;
			SpmLogger.LOGString(_TAG, "onEPGFutureProgramSelected() channel number: " + channel.GetNumber()
										+ " callSign: " + channel.GetCallSign() + " selectedProgram: " + selected_program.GetName());
			
			AddAnalyticsOfEPG(selected_program.GetName(), channel);
			
			// A program chosen from the guide streams that channel without opening the in-band
			// guide.
			_launchGuide = false;
			_selectedEPGChannelNumber = channel.GetNumber();
			
			if(_epgManager != null)
			{
				TabView.IEPGTab iEPGTab = _epgManager.getEPGCurrentTab();
				if(TabView.IEPGTab.TAB_FAVOURITES == iEPGTab)
				{
					SpmFlurryLogger.logEvent("Favorites - Channel change occurred");
				}
			
				// The query is paused before the resources are released. The manager is then
				// nulled in clearEPGResource.
				_epgManager.pauseQuery();
				clearEPGResource();
			}
			
			_programSlots = 0;
			
			// Streams to the stored last box. createStreamingBundle picks up
			// _selectedEPGChannelNumber.
			startStreamingSequence( getLastConnectedBoxFinderId(),false );
			
		}
		else
		{
			SpmLogger.LOGString(_TAG, "onEPGFutureProgramSelected channel : " + channel + " selected_program : " + selected_program);
		}
		
	}

	
	private void AddAnalyticsOfEPG(String a_ProgramName, SpmChannel channel)
	{
		 if( a_ProgramName !=  null )
		 {
			if((channel != null)&&(channel.GetCallSign() != null))
			{
				 // Counters rise on every selection, but only the first three selections fill the
				 // analytics slots. Example: the fourth selection raises _epgShowCount to 4 and
				 // records nothing.
				 SlingAnalytics.incrementShowOnLaterCount();
		            
		                SlingAnalytics._epgShowCount++;
		                
		                if(SlingAnalytics._epgShowCount == 1)
		                {
		                	SlingAnalytics.addEPGShow( a_ProgramName, null, null);
		                }
		                else if(SlingAnalytics._epgShowCount == 2)
		                {
		                	SlingAnalytics.addEPGShow( null, a_ProgramName, null );
		                	
		                }
		                else if(SlingAnalytics._epgShowCount == 3 )
		                {
		                	SlingAnalytics.addEPGShow( null, null, a_ProgramName );		
		                
		                }
		             
		                SlingAnalytics._callSignCount++;
		            if (( SlingAnalytics._callSignCount == 1 ) )
		            {
		            	SpmLogger.LOGString_Message(_TAG, "onEPGProgramSelected: "+SlingAnalytics._callSignCount);
		            	SlingAnalytics.setFirstCallSignMethodName("epg");
		                
		                SlingAnalytics.setFirstCallSign(channel.GetCallSign());
		            }  
		            else if (( SlingAnalytics._callSignCount == 2 ) )
		            {
		            	SpmLogger.LOGString_Message(_TAG, "onEPGProgramSelected: "+SlingAnalytics._callSignCount);
		            	SlingAnalytics.setSecondCallSignMethodName("epg");
		                SlingAnalytics.setSecondCallSign(channel.GetCallSign());
		                 
		            }  
		            else if (( SlingAnalytics._callSignCount == 3 ) )
		            {
		            	SpmLogger.LOGString_Message(_TAG, "onEPGProgramSelected: "+SlingAnalytics._callSignCount);
		            	SlingAnalytics.setThirdCallSignMethodName("epg");
		                SlingAnalytics.setThirdCallSign(channel.GetCallSign());
		            	
		            }
			 
			}
			
		}
	}

	@Override
	public void onEPGCurrentProgramSelected(SpmChannel channel,
			SpmProgram selected_program) 
	{
		SpmLogger.LOGString(_TAG, "onEPGCurrentProgramSelected()++");
		// A program with no call sign is ignored.
		if( (channel != null) && 
			(selected_program != null)&&
			(channel.GetCallSign() != null)   )
		{
			SlingAnalytics.incrementNowButtonClickInEPG();
			logEPGProgramSelectedFlurryEvent(channel, selected_program);
			
			if(channel != null)
			{
				SpmLogger.LOGString(_TAG, "onEPGCurrentProgramSelected() channel number: " 
										+ channel.GetNumber()	+ " callSign: " + channel.GetCallSign() + " selectedProgram: " + selected_program.GetName());
			}
			
			
			_epgViewShown = false;
			
			SpmLogger.LOGString(_TAG, "onEPGChannelsSelected .. channel_number = " + channel.GetNumber());
			
			// Same three-slot recording as AddAnalyticsOfEPG, in call-sign-first order.
			SlingAnalytics._callSignCount++;
            if (( SlingAnalytics._callSignCount == 1 ) )
            {
            	SpmLogger.LOGString_Message(_TAG, "onEPGProgramSelected: "+SlingAnalytics._callSignCount);
            	SlingAnalytics.setFirstCallSignMethodName("epg");
                SlingAnalytics.setFirstCallSign(channel.GetCallSign());
            }  
            else if (( SlingAnalytics._callSignCount == 2 ) )
            {
            	SpmLogger.LOGString_Message(_TAG, "onEPGProgramSelected: "+SlingAnalytics._callSignCount);
            	SlingAnalytics.setSecondCallSignMethodName("epg");
                SlingAnalytics.setSecondCallSign(channel.GetCallSign());
                 
            }  
            else if (( SlingAnalytics._callSignCount == 3 ) )
            {
            	SpmLogger.LOGString_Message(_TAG, "onEPGProgramSelected: "+SlingAnalytics._callSignCount);
            	SlingAnalytics.setThirdCallSignMethodName("epg");
                SlingAnalytics.setThirdCallSign(channel.GetCallSign());
            	
            }
           
			 SlingAnalytics._epgShowCount++;
    		if( SlingAnalytics._epgShowCount == 1 )
    		{
    			SlingAnalytics.addEPGShow( selected_program.GetName(), 
                        null, null );
    		}
	        else if (SlingAnalytics._epgShowCount == 2 )
	        {
	        	SlingAnalytics.addEPGShow( null, selected_program.GetName(), null );
	        }
	        else  if(SlingAnalytics._epgShowCount == 3 )
	        {
	        	SlingAnalytics.addEPGShow( null, null, selected_program.GetName() );
	        }
			
			_selectedEPGChannelNumber = channel.GetNumber();
			
			if (_epgManager != null)
			{
				TabView.IEPGTab iEPGTab = _epgManager.getEPGCurrentTab();
				if(TabView.IEPGTab.TAB_FAVOURITES == iEPGTab)
				{
					SpmFlurryLogger.logEvent("Favorites - Channel change occurred");
				
				}
				
				_epgManager.pauseQuery();
				clearEPGResource();
				
			}
			
			startStreamingSequence( getLastConnectedBoxFinderId(),false );
			// Runs after startStreamingSequence has cleaned the screen up; it uses only the
			// metrics singleton and the arguments.
			SpmViewerMetricsEventWrapper.getInstance().setCurrentProgram(channel, selected_program, "linear");
		}
		
        
	}
	
	@Override
	public void onEPGFavoritesEditCompleted(String[] a_dwAddChannelNumbers,	String[] a_dwAddChannelNames, 
							int add_array_count, String[] a_dwRemoveChannelNumbers,	String[] a_dwRemoveChannelNames,
							int deleted_array_count)
	{
		
		SpmLogger.LOGString(_TAG, "onEPGFavoritesEditCompleted()++");
		 // Nothing is sent when no channel was added or removed.
		 if((add_array_count != 0)|| (deleted_array_count != 0) )
		 {
			SpmSacWrapper spmSacWrapperInstance = SpmSacWrapper.getSpmSacWrapperInstance();
			if (spmSacWrapperInstance != null)
			{	
			
				int isAnyError = spmSacWrapperInstance.UpdateFavorites(
								a_dwAddChannelNumbers, a_dwAddChannelNames,
								add_array_count, a_dwRemoveChannelNumbers,
								a_dwRemoveChannelNames, deleted_array_count);
				// A negative result closes the favourites edit dialog.
				if(isAnyError < 0)
				{
					if(_epgManager != null)
					{
						_epgManager.dismissFavEditDialog();
					}
				}
			}
		 }
		 
	}

	
	@Override
	public void onDVRSeletcted()
	{
		SlingAnalytics.incrementDVRButtonClickInEPGScreen();
		
		clearEPGResource();
		// The DVR flag is read by createStreamingBundle and stored as launch dvr on start of
		// streaming.
		_launchDVR = true;
		startStreamingSequence( getLastConnectedBoxFinderId(),false );
		
		
	}


	/**
	 * Clears resource associated to EPGView
	 */
	private void clearEPGResource()
	{
		_epgViewShown = false;
		if(_epgManager != null)
		{
			_epgManager.setEpgViewVisibility(false);
			
			_epgManager.clearAllEPGResources();
		}
		// Nulled even when it was already null, so the next ShowEPG always goes through
		// invokeGuide.
		_epgManager = null;
		if( _spmEPGNotification != null )
		{
			// Pending dialogs from a long-press alarm are removed along with the guide.
			_spmEPGNotification.removePendingDialogs();
			_spmEPGNotification = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean handled = false;
		// Menu and Search are consumed so the activity's default handling does not run.
		if (KeyEvent.KEYCODE_MENU == keyCode)
		{
			handled = true;
		}
		else if (KeyEvent.KEYCODE_SEARCH == keyCode)
		{
			handled = true;
		}
		else if(KeyEvent.KEYCODE_BACK == keyCode) 
		{	
			// Back first closes an open guide. Returning false otherwise lets the activity handle
			// Back normally.
			if(_epgViewShown)
			{
				handled = true;
				
				clearEPGResource();

			}
			
			// State 4 records a user cancel as in onClick, marks the stop request incomplete and
			// redraws the idle view.
			if (4 == _currentCancelButtonStatus)
			{
				SlingAnalytics.SetDisconnectMethod(3);
				SlingAnalytics.setAnalyticsStartCancelFlag(1);
				SlingAnalytics.logTimeTakenTillPlay();
				SlingAnalytics.DoDisconnectTimeReporting(_activityContext);
				
				_engineStopRequestComplete = false;
				showDisconnectedScreen();
				handled = true;
			}
			
			
			
		}
		return handled;
	}
	

	/**
	 * Handle the dailog button click and performs associate actions
	 * @param dialogId int
	 * @param aButtonType ISBGenericDialogInterface.ButtonType
	 * @return boolean
	 */
	@Override
	public boolean onButtonClick( int dialogId, ISBGenericDialogInterface.ButtonType aButtonType)
	{
		
		// The fragment shown by ShowCustomDialog under the tag "dialog" is dismissed before the
		// dialog id is acted on.
		if ( _activityContext != null)
		{
			FragmentManager supportFragmentManager = _activityContext.getSupportFragmentManager();
			supportFragmentManager.beginTransaction();
						
			SpmGenericDialogFragment dialogFragment = (SpmGenericDialogFragment) supportFragmentManager.findFragmentByTag("dialog");
			
			if (dialogFragment!=null)
			{
				dialogFragment.dismiss();
			}
			
		}
		switch(dialogId)
		{
		
		// Init failure (10014) and license failure (10021) leave the app with EXIT_APPLICATION.
		case 10014:
		case 10021:
			exitScreen();
			if (_activityCB != null)
			{
				_activityCB.onScreenReturn
				(EScreenState.eDisconnectedScreen, IActivityCallBack.EReturnCode.EReturnSuccess, EXIT_APPLICATION,null,null);
			}
			else
			{
				SpmLogger.LOGString_Error(_TAG, "onButtonClick, DIALOG_INITIALIZATION_FAIL _activityCB: " 
													+ _activityCB);
			}
			cleanUp();
			break;
		// Wrong credentials (10009) and server errors (10007) go to the login screen.
		case 10009:
		case 10007:
			
			exitScreen();
			if (_activityCB != null)
			{	
				_activityCB.onScreenReturn
				(EScreenState.eDisconnectedScreen,
				 IActivityCallBack.EReturnCode.EReturnSuccess, LAUNCH_LOGIN_SCREEN,null,null);
			}
			else
			{
				SpmLogger.LOGString_Error(_TAG, "onButtonClick, DIALOG_SAC_COULD_NOT_CONNECT _activityCB: " 
														+ _activityCB);
			}
			cleanUp();
			break;
            
		
		// The force-update flag is cleared and saved before exiting, so the next launch does not
		// show this dialog again. This path does not call exitScreen or cleanUp.
		case 10024:
			if(_activityCB != null)
			{
				SBPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
				preferenceStore.setIntegerValue("config force update", 0);
				preferenceStore.saveAll();
				_activityCB.onScreenReturn
					(EScreenState.eDisconnectedScreen,
					 IActivityCallBack.EReturnCode.EReturnSuccess, EXIT_APPLICATION, null,null);
			}
			else
			{
				SpmLogger.LOGString_Error(_TAG, "onButtonClick, DIALOG_FORCE_CONFIG_UPDATE _activityCB: null!!");
			}
			break;
			
		case  10022:
			// Yes restarts DIAL discovery. No clears the pending channel request with -1.
			if(ISBGenericDialogInterface.ButtonType.EButtonYes == aButtonType)
			{
				SpmDialClientWrapper.getInstance().cancelDiscovery();
				SpmDialClientWrapper.getInstance().startDiscovery(this, _activityContext);
			}
			else
			{
				SpmDialClientWrapper.getInstance().addRokuChannel(-1);
			}
			break;
		default:
			break;
		}// end of switch

		
		// Always true. Ids without a case, such as 10023, only get their dialog dismissed.
		return true;
		
	}// end of on button click

	public static SpmSlingBox getCurrentBoxInfo()
	{
		return _currentBoxInfo;
	}
	
	@Override
	public void onEPGCurrentProgramLongPressed(SpmChannel channel,
			SpmProgram selected_program, ProgramRow row)
	{
		if( channel != null &&
			selected_program != null &&
			row != null )
		{
			String finderID;
			// The alarm uses the finder id of the current box, or the stored last-connected id
			// when no box has been chosen yet.
			if(_currentBoxInfo != null)
			{
				finderID = getFinderIDString(_currentBoxInfo);
			}
			else
			{
				finderID = getLastConnectedBoxFinderId();
			}
			
			// The reference is kept so that clearEPGResource can remove its pending dialogs.
			_spmEPGNotification = new SpmEPGNotification(_activityContext, channel,
			                       	selected_program, finderID, row);
			_spmEPGNotification.setAlarm();			              	
		}
	
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		  Bundle bundle = intent.getExtras();
		
		  if( bundle != null )
		  {
			  String programName = bundle.getString("ProgramName");
			  String channelNumber = bundle.getString("ChannelNumber");
			  
			  // Both ProgramName and ChannelNumber must be present. The channel is stored even if
			  // no stream starts.
			  if( (programName != null ) && ( channelNumber != null ) )
			  {
				  _selectedEPGChannelNumber = channelNumber;
				  
				  if(_epgViewShown)
			      {
					  clearEPGResource(); 
				  }
				  
			      String lastConnectedBoxFinderID = bundle.getString("ProgramFinderId");
			      
			      SpmLogger.LOGString(_TAG, "Got new intent program = "+ programName + 
			    		                          " channel = " +channelNumber + 
			    		                          " lastConnectedBoxFinderId = " +lastConnectedBoxFinderID);
				  // Without ProgramFinderId nothing streams now. The channel stays pending and is
				  // used by the next createStreamingBundle.
				  if(lastConnectedBoxFinderID != null )
				  {
					  startStreamingSequence( lastConnectedBoxFinderID ,false);
				  }
			  
			  }
			  
		  }
		 
	}
	
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		Log.d(_TAG, "Disconnected screen object is finalized");
	}
	
	@Override
	public void onDbSyncCompleted() 
	{
		SpmLogger.LOGString(_TAG, "onDbSyncCompleted++");
		// Completion of the database sync started in initializeAndShowMyMedia.
		restartAutoCopy();
	}
	
	private void logMetaDataToCrittercism()
	{
		SBPreferenceStore prefStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		String userName = prefStore.getStringValue("E-mail id", null);
		
		if (userName != null)
		{
			JSONObject metadata = new JSONObject();
			String accountName = "account_name";
			try 
			{
				SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
				// The user name is passed through getSHAEncoding and not sent as stored.
				String szEncodedString = spmSac.getSHAEncoding(userName);
				
				metadata.put(accountName, szEncodedString);
	    	}
	    	catch (JSONException e) 
			{
				SpmLogger.LOGString(_TAG, "failed to log meta data for crittercism");
			}
			// Metadata is sent even if put failed; it is then an empty object.
			Crittercism.setMetadata(metadata);
		}
	}

	@Override
	public void onSacRefreshEventCallBack(
			SpmSacDelegate.eSERefreshModeType a_RefreshModeType) 
	{
		SpmLogger.LOGString(_TAG, "onSacRefreshEventCallBack++ "+ a_RefreshModeType);
		// A box-list refresh shows the wrong-password dialog 10009, which goes to the login
		// screen. Config refreshes re-check the forced update.
		if (SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_BoxListRefresh == a_RefreshModeType)
		{
			handleBoxListRefresh();
		}
		else if(SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_ConfigRefresh == a_RefreshModeType ||
				SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_ConfigReInitRefresh == a_RefreshModeType)
		{
			checkIfForceConfigUpdate();
		}
		
	}

	private void handleBoxListRefresh()
	{
		LayoutInflater inflater =  (LayoutInflater)_activityContext.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
	
		int textBodyID = SBUtils.getFileResourceID(_activityContext, 
				"layout", "text_body", false);
		TextView text = (TextView)inflater.inflate(textBodyID, null);
		text.setText(R.string.Error_Wrong_Password_connect);
		
		int styleId =  SBUtils.getFileResourceID(_activityContext, 
		 		"style", "CustomBkGrnd", false);
		Dialog dialogInstance =  new SBGenericDialogBox( _activityContext, this, 10009, -1,
				R.string.invalid_passwd_title, text, 
				R.string.ok, -1, -1, styleId);
		dialogInstance.setOwnerActivity(_activityContext);
		ShowCustomDialog( dialogInstance );
		
	}
	
	private void logEPGProgramSelectedFlurryEvent(SpmChannel channel,SpmProgram selected_program)
	{
		// Keys and values are parallel lists, so each add to one must be matched by an add to the
		// other in the same order.
		ArrayList<String> keyList = new ArrayList<String>();
		ArrayList<String> valueList = new ArrayList<String>();
		keyList.add("Program Name");
		valueList.add(selected_program.GetName());
		
		keyList.add("Filter");
		// Requires a live _epgManager, so callers must log before clearEPGResource.
		TabView.IEPGTab iEPGTab = _epgManager.getEPGCurrentTab();
		if(TabView.IEPGTab.TAB_FAVOURITES == iEPGTab)
		{
			valueList.add("Favorites"); 
		}
		else if(TabView.IEPGTab.TAB_HD_ONLY == iEPGTab)
		{
			valueList.add("HD"); 
		}
		else
		{
			valueList.add("All");
		}
		SpmFlurryLogger.logEvent("EPG Program Seleted", keyList, valueList);
	}

	private void initRokuButton()
	{
		// The button is looked up and its listener attached only once; later calls reuse the
		// field.
		if(null == _dialClientOption)
		{
			int optionsBtnDialClientID = SBUtils.getFileResourceID(_activityContext,
					"id", "Options_btn_HandOff", false);
			_dialClientOption = (Button) _activityContext
					.findViewById(optionsBtnDialClientID);
			if (_dialClientOption != null)
			{
				_dialClientOption.setOnClickListener(this);
			}
		}

		if (null != _dialClientOption)
		{
			// The wrapper is initialised on every call, then discovery is started or just attached
			// to, as the wrapper decides.
			SpmDialClientWrapper.getInstance().initialize(
					_activityContext.getApplicationContext());

			if (SpmDialClientWrapper.getInstance()
					.isDiscoveryNeeded())
			{
				SpmDialClientWrapper.getInstance().startDiscovery(
						this, _activityContext);
			}
			else
			{
				SpmDialClientWrapper.getInstance().setDiscoveryListener(
						this, _activityContext);
			}

			//Hide hand-off when SAC has only non-NGSP boxes and the only DIAL clients are Chromecasts
			boolean hideCast = false;
			 // The button is hidden when SAC has only non-NGSP boxes and every DIAL client found
			 // is a cast device, or when no DIAL client is found.
			 if (SpmSacWrapper.getSpmSacWrapperInstance().hasOnlyNonNgspInSac()
					&& SpmDialClientWrapper.getInstance().hasOnlyChromecast())
			 {
				 hideCast = true;
			 }
			int dialClientCnt = SpmDialClientWrapper.getInstance()
					.getDialClientCount();
			if (	hideCast || dialClientCnt <= 0)
			{
				_dialClientOption.setVisibility(View.GONE);
			}
			else
			{
				// add handling for icons
				boolean ccSupported = SpmDialClientWrapper.getInstance()
						.isSupported(SpmDialClientWrapper.ESupportedDevice.EChromecastDevice);
				// When that cast device type is unsupported, the alternative drawable is used,
				// looked up once and cached in _rokuResId.
				if (!ccSupported)
				{
					if (-1 == _rokuResId)
					{
						_rokuResId = SBUtils.getFileResourceID(_activityContext,
								"drawable", "roku_handoff_control", false);
					}
					if(-1 != _rokuResId)
					{
						_dialClientOption.setBackgroundResource(_rokuResId);
					}
				}
				_dialClientOption.setVisibility(View.VISIBLE);
				int currentIndex = SpmDialClientWrapper.getInstance()
						.getCurrentDialClientIndex();
				// Selected state shows whether a DIAL client is currently chosen; an index of 0 or
				// more means chosen.
				if (currentIndex >= 0)
				{
					_dialClientOption.setSelected(true);
				}
				else
				{
					_dialClientOption.setSelected(false);
				}
			}
		}
	}
	   
	@Override
	public void onDiscoveryStatus(ISpmDialCallback.ESlingDialOperation aDialOperation,
			ISpmDialCallback.ESlingDialResponse aDialResponse) 
	{
		// Only a successful start-discovery report updates the button; any other operation or a
		// failure goes to the else branch.
		if (ISpmDialCallback.ESlingDialOperation.EStartDiscovery == aDialOperation
				&& ISpmDialCallback.ESlingDialResponse.EDialFailure != aDialResponse)
		{
			// Streaming icon
			if (_dialClientOption != null)
			{
				//Hide hand-off when SAC has only non-NGSP boxes and the only DIAL clients are Chromecasts
				boolean hideCast = false;
				 if (SpmSacWrapper.getSpmSacWrapperInstance().hasOnlyNonNgspInSac()
						&& SpmDialClientWrapper.getInstance().hasOnlyChromecast())
				 {
					 hideCast = true;
				 }
				int dialClientCnt = SpmDialClientWrapper.getInstance()
						.getDialClientCount();
				if (	hideCast || dialClientCnt <= 0)
				{
					_dialClientOption.setVisibility(View.GONE);
				}
				else
				{
					// add handling for icons
					boolean ccSupported = SpmDialClientWrapper.getInstance()
							.isSupported(SpmDialClientWrapper.ESupportedDevice.EChromecastDevice);
					if (!ccSupported)
					{
						if (-1 == _rokuResId)
						{
							_rokuResId = SBUtils.getFileResourceID(_activityContext,
									"drawable", "roku_handoff_control", false);
						}
						if(-1 != _rokuResId)
						{
							_dialClientOption.setBackgroundResource(_rokuResId);
						}
					}
					_dialClientOption.setVisibility(View.VISIBLE);
					// A channel requested earlier through onClickSelected, at index 0 or above, is
					// applied now that discovery succeeded, then cleared with -1.
					if (SpmDialClientWrapper.getInstance()
							.getLastAddRokuChannel() >= 0)
					{
						SpmDialClientWrapper.getInstance()
								.setCurrentDialClientIndex(
										SpmDialClientWrapper.getInstance()
												.getLastAddRokuChannel());
						SpmDialClientWrapper.getInstance().addRokuChannel(-1);
					}
					int currentIndex = SpmDialClientWrapper.getInstance()
							.getCurrentDialClientIndex();
					if (currentIndex >= 0)
					{
						_dialClientOption.setSelected(true);
					}
					else
					{
						_dialClientOption.setSelected(false);
					}
				}
			}

		}
		else
		{
			// A failure with a pending request clears the request and shows dialog 10023; without
			// a pending request, failures are ignored.
			if (SpmDialClientWrapper.getInstance().getLastAddRokuChannel() >= 0)
			{
				// Already some play attempt was made before this so its failure
				SpmDialClientWrapper.getInstance().addRokuChannel(-1);
				handleRokuDiscoveryFailed();
			}
		}
	}

	@Override
	public boolean onClickSelected(int menuId, int aDlgId)
	{
		boolean successRet = true;
		// Only the handoff menu, dialog 40002, is handled. Choosing the already-current client
		// returns false.
		if ( 40002 == aDlgId )
		{
			if (SpmDialClientWrapper.getInstance()
					.getCurrentDialClientIndex() != menuId)
			{
				boolean success = SpmDialClientWrapper
						.getInstance().setCurrentDialClientIndex(menuId);
				int curIndex = SpmDialClientWrapper
						.getInstance().getCurrentDialClientIndex();
				if (null != _dialClientOption)
				{
					if (curIndex >= 0)
					{
						_dialClientOption.setSelected(true);
					}
					else
					{
						_dialClientOption.setSelected(false);
					}
				}
				// If the index did not change to the choice, the choice is remembered as pending
				// and dialog 10022 offers to retry discovery.
				if (menuId != curIndex || !success)
				{
					SpmDialClientWrapper.getInstance().addRokuChannel(
							menuId);
					handleNoRokuPlayer();
				}
			}
			else
			{
				successRet = false;
			}
		}

		return successRet;
	}
	

	/**
	 * Handle no roku player
	 */
	private void handleNoRokuPlayer()
	{
		LayoutInflater inflater =  (LayoutInflater)_activityContext.getSystemService
																(Context.LAYOUT_INFLATER_SERVICE);
		
		int textBodyID = SBUtils.getFileResourceID(_activityContext, 
				"layout", "text_body", false);
		TextView text = (TextView)inflater.inflate(textBodyID, null);
		text.setText(R.string.roku_download_spm_message_non_streaming);
		
		int styleId =  SBUtils.getFileResourceID(_activityContext, 
		 		"style", "CustomBkGrnd", false);
		// Two buttons: the first reports EButtonYes in onButtonClick case 10022; the other clears
		// the pending request.
		Dialog dialogInstance =  new SBGenericDialogBox( _activityContext, this, 10022, -1,
				R.string.roku_download_spm_title, text, 
				R.string.dial_select_button, R.string.cancel, -1, styleId);
		ShowCustomDialog( dialogInstance ); 
	}
	
	/**
	 * Handle Roku discovery failed
	 */
	private void handleRokuDiscoveryFailed()
	{
		LayoutInflater inflater =  (LayoutInflater)_activityContext.getSystemService
																(Context.LAYOUT_INFLATER_SERVICE);
		
		int textBodyID = SBUtils.getFileResourceID(_activityContext, 
				"layout", "text_body", false);
		TextView text = (TextView)inflater.inflate(textBodyID, null);
		text.setText(R.string.roku_download_spm_message_non_streaming);
		
		int styleId =  SBUtils.getFileResourceID(_activityContext, 
		 		"style", "CustomBkGrnd", false);
		// One OK button. onButtonClick has no case for 10023 and only dismisses it.
		Dialog dialogInstance =  new SBGenericDialogBox( _activityContext, this, 10023, -1,
				R.string.dial_full_handoff_discovery_failed, text, R.string.ok, -1,-1, styleId);
		ShowCustomDialog( dialogInstance ); 
	}

	private void checkIfForceConfigUpdate()
	{
		int forceUpdate = -1;
		// The default -1 means no update is pending; any stored value above 0 raises the dialog.
		int configForceUpdate = SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue
				("config force update", forceUpdate);
		
		if ( configForceUpdate > 0) 
		{
			if(_activityContext != null)
			{
				LayoutInflater inflater =  (LayoutInflater)_activityContext.getSystemService
						(Context.LAYOUT_INFLATER_SERVICE);
				if (inflater != null)
				{
					int textBodyID = SBUtils.getFileResourceID(_activityContext,
							"layout", "text_body", false);
					TextView text = (TextView)inflater.inflate(textBodyID, null);
					text.setText(R.string.spm_force_config_update);

					int styleId =  SBUtils.getFileResourceID(_activityContext,
							"style", "CustomBkGrnd", false);
					// Dialog 10024 has one continue button. onButtonClick clears the flag and
					// exits the app.
					Dialog dialogInstance =  new SBGenericDialogBox( _activityContext, this, 10024, -1,
							R.string.generic_error_title, text,
							R.string._continue, -1,-1, styleId);
					ShowCustomDialog( dialogInstance );
				}
			}
		}
	}
	

}
