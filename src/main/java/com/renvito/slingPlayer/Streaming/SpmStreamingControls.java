/*
 * Drives the streaming screen's on-screen controls over a parent ViewGroup supplied by the
 * activity: the sliding top bar and bottom menu, the remote overlay, the progress overlay, the
 * quality-warning indicator, the input picker, the program guide and the fragment dialogs. The
 * constructor only stores references. initialize() then looks up views, tags them, builds the
 * remote handler and applies the saved control-bar preference, and cleanUp() releases listeners,
 * timers and views and nulls the fields. Clicks from the wired views reach onClick, which switches
 * on the EOnScreenClickableView tag stored on each view. Most actions combine setMenuVisibility,
 * setRemoteVisibility and scheduleHideControls, which re-arms a 20-second pass that hides the bars
 * and the system navigation. Guide, picker and dialog callbacks lead back into the streaming
 * session and the remote handler to change quality, input or channel.
 */
package com.renvito.slingPlayer.Streaming;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvito.slingPlayer.Activities.SpmStreamingActivity;
import com.renvito.slingPlayer.Alphonso.SpmAlphonsoWrapper;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.CustomUnitControls.SBConnectionStatistics;
import com.renvito.slingPlayer.InternetConnectivityChecker.ISpmInternetConnectionStatus;
import com.renvito.slingPlayer.InternetConnectivityChecker.SpmCheckForInternetConnectivity;
import com.renvito.slingPlayer.Remote.SpmRemoteHandler;
import com.renvito.slingPlayer.Remote.SpmRemoteHandler.ESpmRemoteType;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper.ESupportedDevice;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.Streaming.ISpmStreamingControls.EActivityControlType;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUiTimer;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsConstants;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface.ButtonType;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.EPG.ISpmEPGProgramSelectListener;
import com.renvito.slingPlayer.Widgets.EPG.Notification.SpmEPGNotification;
import com.renvito.slingPlayer.Widgets.EPG.ProgramRow;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGHelper;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGManager;
import com.renvito.slingPlayer.Widgets.EPG.TabView;
import com.renvito.slingPlayer.Widgets.SBSingleSelectContextMenu;
import com.renvito.slingPlayer.Widgets.SBSingleSelectContextMenu.eQualityOptions;
import com.renvito.slingPlayer.Widgets.SBVideoInputChange;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.constants.SBOptionalFeatures.Opt_Features;
import com.renvito.slingPlayer.constants.SpmFlurryConstants;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmAnalytics;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlAppleHTTPType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnectionType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlSourceAspectType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlZoomModeType;
import com.renvito.slingPlayer.spmControl.SpmControlInput;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxCapability;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants.EChannelChangeType;

import java.util.ArrayList;

/**
 * One object serves as the listener for view clicks, input-picker choices, guide selections, timer
 * expiry, dialog buttons and menus, connectivity changes and channel-change notices. Each callback
 * runs on whatever thread its caller uses; onInternetConnectionStatus is the one that moves its
 * work onto the UI thread itself.
 */
public class SpmStreamingControls implements View.OnClickListener, SBVideoInputChange.IOnVideoInputChangeListnener, ISpmEPGProgramSelectListener , SBUiTimer.ISBUiTimerCompleted, ISBGenericDialogInterface, SBSingleSelectContextMenu.IIconContextMenuOnClickListener, ISpmInternetConnectionStatus, SpmRemoteHandler.IChannelChangedListener {

	private static final String TAG = "SpmStreamingControls";
	private Context _appContext = null;
	private ViewGroup _parentView = null;
	private SpmRemoteHandler _spmRemoteHandler = null;
	private SpmStreamingSession _spmStreamingSession = null;
	/**
	 * Activity-side callback used for disconnect, quality-indicator and share clicks. It is
	 * cleared in cleanUp, and most click paths check it before use.
	 */
	private ISpmStreamingControls _streamCancelListener = null;
	private ViewGroup _onScreenMenu = null;
	private ViewGroup _onScreenQualityIndicator = null;
	/**
	 * Root of the inflated progress overlay while it is attached. Null means no overlay, and
	 * setProgressVisibility uses that to choose between inflating a new one and updating the
	 * existing text.
	 */
	private ViewGroup _progressView = null;
	private SBVideoInputChange _sbVideoInputChange = null;
	/**
	 * True from showGuide until hideEPGView. While it is set, the hide pass and onUserInteraction
	 * leave the navigation bar alone, and onKeyDown closes the guide.
	 */
	private boolean _epgViewShown = false;
	private SpmEPGManager _epgManager = null;
	private SpmStreamingGestureListener _spmStreamingGestureListener = null;
	private FragmentActivity _activityContext = null;
	private SpmStreamingStatsUiHandler _spmStreamingStatsUiHandler = null;
	private SpmStreamingDialogFragmentProvider _spmStreamingDialogsProvider = null;
	private TextView _statusView = null;
	private TextView _bitRateView = null;
	/**
	 * Created lazily by videoQualityNotification and reused after that. Its expiry in onExpired
	 * hides the quality indicator.
	 */
	private SBUiTimer _bitrateNotifTimer = null;
	/**
	 * Set from outside through setBoxFinderId. It is shown in the debug dialog, passed to
	 * reminders and metrics, and compared against the reminder's ProgramFinderId in onReminderHit.
	 */
	private String _currentBoxFinderId = null;
	private ViewGroup _remoteTabButton = null;
	/**
	 * Background of the right bar captured during initOnScreenControls, so updateFbShareVisibility
	 * can put it back after clearing it in hand-off mode.
	 */
	private Drawable _remoteTabButtonBg = null;
	/**
	 * Static, so getCurrentVideoInput works without an instance. It holds the picker row index
	 * from the latest createOnScreenControls call and is not reset by cleanUp.
	 */
	private static int _currentVideoInput = -1;
	/**
	 * Posted on _screenUiHandler by scheduleHideControls. Both are null until
	 * initHandlerAndHideControlsRunnable runs and again after cleanUp, and scheduleHideControls
	 * does nothing while either is null.
	 */
	private Runnable _hideControlsBarRunnable = null;
	private Handler _screenUiHandler = null;
	/**
	 * Replaced with the device SDK level in initialize(). Until then, the comparisons against 14
	 * in the system-UI listener setup and in cleanUp fail.
	 */
	private int _apiLevel = 8; //minimum is set as 8. 
	private SpmCheckForInternetConnectivity _internetChecker = null;
	private boolean _lastFBFrameAvailable = false;
	private SpmEPGNotification _spmEPGNotification = null;
	private ImageButton _spmHandOffButton = null;
	/**
	 * Set together by onEPGCurrentProgramSelected and consumed by the next onChannelChanged, which
	 * passes them to the viewer-metrics events and clears them.
	 */
	private SpmChannel _selectedChannel;
	private SpmProgram _selectedProgram;
	private TextView _programTitle;
	
	/**
	 * Options for animateVisibility. The HIDE values move a view by its own height (down for the
	 * menu, up for the top bar), and the SHOW values return it to translation 0.
	 */
	private static final int SLIDE_DOWN_HIDE = 1;
	private static final int SLIDE_DOWN_SHOW = 0;
	private static final int SLIDE_UP_HIDE =  2;
	private static final int SLIDE_UP_SHOW = 3;

	/**
	 * Set, resource and type names used as keys in getConfigParam lookups. The streaming set holds
	 * the stream-stats switch, and the support set holds the running-stats switch and the
	 * FACEBOOK_RESOURCE entries.
	 */
	public static final String STREAMING_SET_NAME = "streaming";
	public static final String DEFAULT_RESOURCE = "default";
	public static final String DISPLAY_STREAM_STAT_RESOURCE = "display-stream-stats";
	private static final String STREAMING_ANDROID_HTTP  = "android-streaming";

	private static final String SUPPORT_SET_NAME = "support";
	private static final String FACEBOOK_RESOURCE = "facebook";
	private static final String ENABLE_FACEBOOK_TYPE = "facebook-enable";
	private static final String FACEBOOK_ID_TYPE = "facebook-id";
	public static final String DISPLAY_RUNNING_STAT_RESOURCE = "display-running-stats";
	/**
	 * Within this class it is written only by animateVisibility. Because it starts true, the
	 * initial bars count as shown: a first EOnScreenDisplay request does nothing, and a first
	 * EOnScreenDismiss runs the hide animation.
	 */
	boolean _menuVisible = true;
	private static final int FB_INTERNETCHECK_TIME_PERIOD = 15000;

	/**
	 * Selects which overlay setVisibility acts on. EOnScreenSwitchProgress is the progress overlay
	 * with a message picked from the session state, while EOnScreenProgress shows it with no
	 * message.
	 */
	public enum EOnScreenControlType
	{
		EOnScreenMenu,
		EOnScreenQualityIndicator,
		EOnScreenRemoteBar,
		EOnScreenProgress,
		EOnScreenSwitchProgress
	}

	/**
	 * The requested action. EOnScreenToggle falls into the default branches, which flip the
	 * current state.
	 */
	public enum EOnScreenDisplayType
	{
		EOnScreenDisplay,
		EOnScreenDismiss,
		EOnScreenToggle
	}

	/**
	 * Stored as the tag of each view that has this class as its click listener. onClick casts the
	 * tag back and switches on it, so every such view must carry one of these values.
	 */
	static private enum EOnScreenClickableView
	{
		EViewNone,
		EViewGuide,
		EViewHd,
		EViewAutoResolution,
		EViewHq,
		EViewSq,
		EViewAudio,
		EViewDisplayAuto,
		EViewDisplayAspect,
		EViewZoomNone,
		EViewZoomWide,
		EViewDevices,
		EViewDisconnet,
		EViewQualityIndicator,
		EViewRemoteButton,
		EViewKeypadButton,
		EViewFacebookButton,
		EViewHandOffButton
	}

	/**
	 * Stores references only. No view lookup or listener registration happens until initialize()
	 * is called.
	 */
	public SpmStreamingControls(Context aAppContext, FragmentActivity aActivityContext, ViewGroup aParentView, SpmStreamingSession aSpmStreamingSession, ISpmStreamingControls aStreamCancelListener)
	{
		_appContext = aAppContext;
		_activityContext = aActivityContext;
		_parentView = aParentView;
		_spmStreamingSession = aSpmStreamingSession; 
		_streamCancelListener = aStreamCancelListener;
	}

	/**
	 * The order matters. Views must be found before setUpMenuButtons dereferences _onScreenMenu.
	 * The hide runnable must exist before applyUserSettings arms it. The remote handler from
	 * createOnScreenControls must exist before applyUserSettings asks to show the DVR remote.
	 */
	public void initialize()
	{
		if(null != _appContext && null != _parentView)
		{						
			_apiLevel = Integer.valueOf(android.os.Build.VERSION.SDK_INT); 
			initOnScreenControls();		
			
			if(null != _appContext && null != _parentView && null != _spmStreamingSession)
			{
				_spmStreamingGestureListener = new SpmStreamingGestureListener(_parentView, _appContext, _parentView, this, _spmStreamingSession);
			}
			
			initEPGHelper(_spmStreamingSession);
			checkFacebookVisibility();
			initJellyBeanPlusSettings();
			initHandlerAndHideControlsRunnable();
			setUpMenuButtons();
			createOnScreenControls();
			// The quality warning starts GONE and is shown again only through
			// videoQualityNotification or an explicit setVisibility call.
			setVisibility(EOnScreenControlType.EOnScreenQualityIndicator,EOnScreenDisplayType.EOnScreenDismiss);	
			applyUserSettings();
			// Runs last, so the stats handler receives the kbps view already found in the menu.
			showStreamingStats();

		}
		else
		{
			SpmLogger.LOGString_Error(TAG,"initialize(), null == _appContext && null == _parentView");
		}
	}

	/**
	 * Views are resolved by resource name through SBUtils.getFileResourceID rather than by
	 * generated ids. The menu and the right bar are searched in the parent of _parentView, and the
	 * rest inside _parentView itself.
	 */
	private void initOnScreenControls()
	{
		if(null != _appContext && null != _parentView)
		{
			int onScreenMenuId = SBUtils.getFileResourceID(_appContext, "id", "on_screen_menu", false);
			View parent = (View)_parentView.getParent(); 
			_onScreenMenu = (ViewGroup) parent.findViewById(onScreenMenuId);

			int onScreenQualityIndicatorId = SBUtils.getFileResourceID(_appContext, "id", "on_screen_quality_indicator", false);
			_onScreenQualityIndicator = (ViewGroup) _parentView.findViewById(onScreenQualityIndicatorId);
			if(null != _onScreenQualityIndicator)
			{
				_onScreenQualityIndicator.setTag(EOnScreenClickableView.EViewQualityIndicator);
				_onScreenQualityIndicator.setOnClickListener(this);
			}

			// Tagging the parent with EViewNone routes taps on the bare video area into onClick,
			// where they toggle the bars.
			_parentView.setTag(EOnScreenClickableView.EViewNone);
			_parentView.setOnClickListener(this);
			
			int streamingKbpsId = SBUtils.getFileResourceID(_appContext, "id", "streaming_kbps", false);
			if(_onScreenMenu != null)
			{
				_bitRateView = (TextView)_onScreenMenu.findViewById(streamingKbpsId);
				if(null != _bitRateView)
				{
					_bitRateView.setText("");
				}
			}
			
			int onScreenRightBarId = SBUtils.getFileResourceID(_appContext,"id", "on_screen_right_bar",false);
			_remoteTabButton = (ViewGroup) parent.findViewById(onScreenRightBarId);
			// The right bar is dereferenced without a check, so the layout must contain
			// on_screen_right_bar. Its background is saved here before any hand-off change clears
			// it.
			_remoteTabButtonBg = _remoteTabButton.getBackground();
			
			int optionsBtnRemoteTabId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_remote_tab", false);
			Button remoteTab = (Button) _parentView.findViewById(optionsBtnRemoteTabId);
			if(null != remoteTab)
			{
				remoteTab.setTag(EOnScreenClickableView.EViewRemoteButton);
				remoteTab.setOnClickListener(this);
			}
			
			int optionsBtnKeyPadId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_key_pad", false);
			Button keyPad = (Button) _parentView.findViewById(optionsBtnKeyPadId);
			if(keyPad != null)
			{
				keyPad.setTag(EOnScreenClickableView.EViewKeypadButton);
				// Without the skin-remote feature the keypad button keeps its tag but gets no
				// listener and is removed from the layout with GONE.
				if(SBOptionalFeatures.getOptFeatures(Opt_Features.E_EnableSkinRemote))
				{
					keyPad.setOnClickListener(this);
				}
				else
				{
					keyPad.setVisibility(View.GONE);
				}
			}
			int programTitleId = SBUtils.getFileResourceID(_activityContext, "id", "program_title", false);
			_programTitle = (TextView) _parentView.findViewById(programTitleId);
			
			SpmAlphonsoWrapper alphonsoACR = SpmAlphonsoWrapper.getInstance();
			// The recognition listener shows the recognized program's name in the title view, and
			// onChannelChanged hides the title again through hideProgramTitle. A null program or a
			// missing title view is ignored.
			alphonsoACR.setProgramRecognizedListerner(new SpmAlphonsoWrapper.IAlphonsoProgramRecognizedListener() {
				@Override
				public void onProgramRecognized(final SpmProgram program) {
					if(_programTitle != null && program != null) {
						_programTitle.setVisibility(View.VISIBLE);
						_programTitle.setText(program.GetName());						
					}
				}
			});
		}
		else
		{
			SpmLogger.LOGString_Error(TAG,"initOnScreenControls(), null == _appContext && null == _parentView");
		}
	}	

	/**
	 * Pushes the session's values into SpmEPGHelper through setEPGValues. guideOptionAvailable,
	 * isValidLineUpId, launchEPG and setDebugInfo read through their own new helper instances
	 * afterwards.
	 */
	private void initEPGHelper(SpmStreamingSession a_SpmStreamingSession)
	{
		if(null != a_SpmStreamingSession)
		{
			SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
			spmEPGHelper.setEPGValues(a_SpmStreamingSession);
		}
		else
		{
			SpmLogger.LOGString_Error(TAG,"initEPGHelper(), null == a_SpmStreamingSession");
		}
	}
	/**
	 * new Handler() binds to the calling thread's looper, so this must be called on the UI thread
	 * for the runnable to touch views. The runnable dismisses whichever bars are up, then hides
	 * the navigation bar unless the guide or the input picker is open.
	 */
	private void initHandlerAndHideControlsRunnable()
	{
		_screenUiHandler = new Handler();
		_hideControlsBarRunnable = new Runnable() {
			public void run() {
				int menuVisibility = getMenuVisibility();
				int remoteVisibilty = getRemoteVisibility();
				if(View.VISIBLE == menuVisibility)
				{
					setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
				}
				if(View.VISIBLE == remoteVisibilty)
				{
					setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, ESpmRemoteType.ESpmRemoteTypeALL);
				}
				// The picker check rebuilds and reads the session input list. Any exception there
				// is caught so it cannot escape the handler callback, and the bars have already
				// been dismissed by this point.
				try{
				boolean isSourceVisibile = isVideoInputChangeVisible();
				if(false == _epgViewShown && false == isSourceVisibile)
				{
					hideNavigationbar();
				}
				}
				catch(Exception ex){}
			}
		};
	}

	/**
	 * Only from API 14 up. The listener reacts to two states. With 0 the system bars came back, so
	 * it reopens the menu when both bars are hidden and no switch is running, then restarts the
	 * hide timer. With exactly View.SYSTEM_UI_FLAG_LOW_PROFILE it may restore visibility.
	 */
	private void initJellyBeanPlusSettings()
	{
		if(null != _appContext && null != _parentView)
		{

			if(14 <= _apiLevel)//ICS and above
			{   
				_parentView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						SpmLogger.LOGString_Error(TAG, "onSystemUiVisibilityChange "  + visibility);
						if(visibility == 0) {
							if(_spmStreamingSession != null && !_spmStreamingSession.isSwitchInProgress())
							{
								int menuVisibility = getMenuVisibility();
								int remoteVisibiity = getRemoteVisibility();
								if(View.INVISIBLE == menuVisibility && View.INVISIBLE == remoteVisibiity)
								{
									setMenuVisibility(EOnScreenDisplayType.EOnScreenDisplay);
								}
							}
							scheduleHideControls(true);
						}
						else if(visibility == 1 && null != _parentView && 14 <= _apiLevel)
						{							
							ViewConfiguration viewConf = ViewConfiguration.get(_appContext);
							// This branch applies only on devices without a hardware menu key and
							// below API 16. It clears the flags back to visible and reopens the
							// menu when both the menu and the remote are hidden.
							if(false == viewConf.hasPermanentMenuKey() && 16 > _apiLevel)
							{
								_parentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
								int menuVisibility = getMenuVisibility();
								int remoteVisibiity = getRemoteVisibility();
								if(View.INVISIBLE == menuVisibility && View.INVISIBLE == remoteVisibiity)
								{
									setMenuVisibility(EOnScreenDisplayType.EOnScreenDisplay);
								}
							}
						}
					}
				});
			}
		}
		else
		{
			SpmLogger.LOGString_Error(TAG,"initJellyBeanPlusSettings(), null == _appContext && null == _parentView");
		}
	}

	/**
	 * The enable flag is read from the first character of the ENABLE_FACEBOOK_TYPE value. Only
	 * when that parses above 0 is an id chosen, with a non-empty FACEBOOK_ID_TYPE value replacing
	 * the application's id, and the results are logged.
	 */
	private void checkFacebookVisibility()
	{
		int configValue = 0;
		String configVal = null;
		if(null != _spmStreamingSession)
		{
			configVal = _spmStreamingSession.getConfigParam(SUPPORT_SET_NAME,	FACEBOOK_RESOURCE, ENABLE_FACEBOOK_TYPE);
		}
		if((null != configVal) && (configVal.length() > 0))
		{
			// For example, "1" gives 1 and "0" gives 0, while a null or empty value leaves 0. A
			// non-digit first character makes parseInt throw NumberFormatException, which is not
			// caught here or in initialize.
			configValue = Integer.parseInt(configVal.substring(0,1));
		}
		SpmLogger.LOGString(TAG, ENABLE_FACEBOOK_TYPE + ": " + configVal);

		configVal = null;
		if(configValue > 0)
		{
			String facebookId = SlingPlayerApplication.getAppInstance().getFacebookId();
			if(null != _spmStreamingSession)
			{
				configVal = _spmStreamingSession.getConfigParam(SUPPORT_SET_NAME,	FACEBOOK_RESOURCE, FACEBOOK_ID_TYPE);
				if(null != configVal && configVal.length() > 0)
				{
					facebookId = configVal;
				}
			}
			SpmLogger.LOGString(TAG, FACEBOOK_ID_TYPE + ": " + configVal);
			if(null != facebookId)
			{	
				SpmLogger.LOGString(TAG, FACEBOOK_ID_TYPE + " using : " + facebookId);							
			}
		}
	}

	/**
	 * The stream-stats view is used only when the first character of the display-stream-stats
	 * value parses above 0; otherwise the stats handler receives null for it. The running-stats
	 * view is used when SBUtils.getBooleanValue accepts the support set's value.
	 */
	private void showStreamingStats()
	{
		int logValue = 0;
		String configVal = null;
		boolean runningStatsEnabled = false;
		final SpmSacWrapper spmSacWrapperInstance = SpmSacWrapper.getSpmSacWrapperInstance();
		if(null != spmSacWrapperInstance)
		{
			configVal = spmSacWrapperInstance.getConfigParam(STREAMING_SET_NAME, DISPLAY_STREAM_STAT_RESOURCE, DEFAULT_RESOURCE);
			String runningStats =  spmSacWrapperInstance.getConfigParam(SUPPORT_SET_NAME, DISPLAY_RUNNING_STAT_RESOURCE, DEFAULT_RESOURCE);
			runningStatsEnabled = SBUtils.getBooleanValue(runningStats);

		}
		if((null != configVal) && (configVal.length() > 0))
		{
			logValue = Integer.parseInt(configVal.substring(0,1));
		}
        // Both stats text views live in the parent of _parentView, like the menu, so they survive
        // the removeAllViews on _parentView in cleanUp until the layout itself goes.
        View StreamingLayout = (View)_parentView.getParent();
		if(logValue > 0)
		{
			int statusViewId = SBUtils.getFileResourceID(_appContext,"id","status_View",false);
			_statusView = (TextView) StreamingLayout.findViewById(statusViewId);
		}
		else
		{
			_statusView = null;
		}
		TextView runningStatsView = null;
		if(runningStatsEnabled) {
	           int runningStatusViewId = SBUtils.getFileResourceID(_appContext,"id","running_status_View",false);
	           runningStatsView = (TextView) StreamingLayout.findViewById(runningStatusViewId);
	           String showDisconnectScreenTime = SpmRunningStats.timeTakenToShowDisconnectScreen();
	           if(showDisconnectScreenTime != null) {
	               // The running-stats view is looked up by name and not checked for null before
	               // setText, so the layout must contain running_status_View when that switch is
	               // on.
	               runningStatsView.setText("Time Taken Show disconnect bar : " + showDisconnectScreenTime + "\n");
	           }
		}
		_spmStreamingStatsUiHandler = new SpmStreamingStatsUiHandler(_spmStreamingSession, _statusView, _bitRateView, runningStatsView);
		// Sending message 0 starts the handler's own update cycle. cleanUp stops it by removing
		// all its callbacks and messages.
		_spmStreamingStatsUiHandler.sendEmptyMessage(0);
	}

	/**
	 * The preference "Show control bar on connection" defaults to 1, and a stored -1 is treated as
	 * unset. With 0, the status bar, menu and navigation bar are hidden at once. With anything
	 * else, the menu is requested shown (a no-op while _menuVisible is still true) and the DVR
	 * remote is shown. Either way the 20-second hide pass is armed.
	 */
	private void applyUserSettings()
	{
		SBPreferenceStore sbPreferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		int val=1;
		int retval = sbPreferenceStore.getIntegerValue("Show control bar on connection",val);
		if(-1 != retval)
		{
			val = retval;
		}

		if(0 == val)
		{
			hideStatusbar();
			setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
			hideNavigationbar();
		}
		else
		{
			setMenuVisibility(EOnScreenDisplayType.EOnScreenDisplay);
			setRemoteVisibility(EOnScreenDisplayType.EOnScreenDisplay,ESpmRemoteType.ESpmRemoteTypeControlsDVR);
		}
		scheduleHideControls(true);

		val=1;
		sbPreferenceStore.getIntegerValue("Launch Preference",val);		
	}

	/**
	 * Teardown order matters. The dialog is dismissed while _activityContext is still set.
	 * Listeners and pending callbacks are removed before the views are emptied. The remote handler
	 * is uninitialized with _appContext before the contexts are nulled. Calling initialize()
	 * afterwards would find _appContext null and only log.
	 */
	public void cleanUp()
	{
		if(null != _internetChecker)
		{
			_internetChecker.cleanUp();
		}
		_internetChecker = null;
		_spmHandOffButton = null;
		// Must come before _activityContext is cleared, because dismissDialog needs the activity's
		// fragment manager.
		if(true == isDialogVisible())
		{
			dismissDialog();
		}
		if(14 <= _apiLevel && null != _parentView)
		{
			_parentView.setOnSystemUiVisibilityChangeListener(null);
		}
		if(null != _remoteTabButton)
		{
			_remoteTabButton.clearAnimation();
			_remoteTabButton.removeAllViews();
		}
		_remoteTabButton = null;
		if(_screenUiHandler != null)
		{
			// Drops any queued hide pass so the runnable cannot run after the fields it uses are
			// nulled.
			_screenUiHandler.removeCallbacksAndMessages(null);
		}
		_screenUiHandler = null;
		_hideControlsBarRunnable = null;
		if(null != _bitrateNotifTimer)
		{
			_bitrateNotifTimer.stop();
		}
		_bitrateNotifTimer = null;
		_progressView = null;
		_onScreenMenu = null;
		_onScreenQualityIndicator = null;
		if(null != _spmRemoteHandler)
		{
			// Uses _appContext, which is cleared further down.
			_spmRemoteHandler.unInitialize(_appContext);
		}
		_spmRemoteHandler = null;
		if(null != _parentView)
		{
			// Removes every child of _parentView, including an attached progress overlay, which is
			// why _progressView was nulled just above.
			_parentView.removeAllViews();
		}
		if(null != _spmStreamingGestureListener)
		{
			_spmStreamingGestureListener.cleanUp();
			_spmStreamingGestureListener = null;
		}

		_parentView = null;
		_activityContext = null;
		_appContext = null;
		_spmStreamingSession = null;
		_streamCancelListener = null;
		_sbVideoInputChange = null;

		if(null != _spmStreamingStatsUiHandler)
		{
			_spmStreamingStatsUiHandler.removeCallbacksAndMessages(null);
			_spmStreamingStatsUiHandler = null;
		}
		if(null != _spmStreamingDialogsProvider)
		{
			_spmStreamingDialogsProvider.cleanUp();
		}
		_spmStreamingDialogsProvider = null;
		if(_spmEPGNotification != null) {
			_spmEPGNotification.removePendingDialogs();
			_spmEPGNotification = null;
		}
	}

	void dismissDialog()
	{
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction. We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		if(null != _activityContext)
		{
			FragmentTransaction ft = _activityContext.getSupportFragmentManager().beginTransaction();
			Fragment prev = _activityContext.getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			// The removal is recorded on the back stack, so Back can reverse it. commit() is
			// asynchronous, so a fragment tagged "dialog" can still be found until the transaction
			// executes.
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	/**
	 * Here "visible" means a fragment tagged "dialog" exists in the support fragment manager. That
	 * is the tag showDialog uses, so it covers every dialog this class opens.
	 */
	boolean isDialogVisible()
	{
		boolean visible = false;
		if(null != _activityContext)
		{
			Fragment prev = _activityContext.getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				visible = true;
			}			
		}
		return visible;
	}

	/**
	 * The menu and the remote bar exclude each other: a request for either first dismisses the
	 * other. The quality indicator and the progress overlay are independent of both.
	 */
	public void setVisibility(EOnScreenControlType aControlType, EOnScreenDisplayType aDisplayType)
	{
		switch(aControlType)
		{
		case EOnScreenMenu:
			setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, ESpmRemoteType.ESpmRemoteTypeALL);
			setMenuVisibility(aDisplayType);
			break;
		case EOnScreenQualityIndicator:
		{
			if(null != _onScreenQualityIndicator)
			{
				// Any request other than EOnScreenDisplay, including a toggle, hides the indicator
				// with GONE.
				if(EOnScreenDisplayType.EOnScreenDisplay == aDisplayType)
				{
					_onScreenQualityIndicator.setVisibility(View.VISIBLE);
				}
				else
				{
					_onScreenQualityIndicator.setVisibility(View.GONE);
				}
			}
		}
		break;
		case EOnScreenRemoteBar:
			setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
			setRemoteVisibility(aDisplayType, ESpmRemoteType.ESpmRemoteTypeControls);
			break;
		// The message is picked in priority order: a hand-off switch names the current DIAL
		// client, then an in-house switch, then a reconnect, then the quality being switched to. A
		// quality with no branch, such as ESpmControlVideoQualityAuto, leaves msg null.
		case EOnScreenSwitchProgress:
			{
				if(EOnScreenDisplayType.EOnScreenDisplay == aDisplayType)
				{
					// Only a display request clears the remote; dismissing the progress overlay
					// leaves the remote as it is.
					setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, ESpmRemoteType.ESpmRemoteTypeALL);
				}
				// High is the label used when there is no session to ask.
				SpmControlVideoQuality quality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;
				if(null != _spmStreamingSession)
				{
					quality = _spmStreamingSession.getQuality();
				}

				String msg = null;
				if(null != _activityContext)
				{
					if(false == _spmStreamingSession.isReconnectingStream() && true == _spmStreamingSession.isHandoffModeInProgress())
					{
						int index = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
						String dialClientName = SpmDialClientWrapper.getdeviceName(SpmDialClientWrapper.getInstance().getDialClient(index));
						msg = _activityContext.getResources().getString(R.string.switching_to_roku, dialClientName);
					}
					else if(false == _spmStreamingSession.isReconnectingStream() && true == _spmStreamingSession.isInHouseModeInProgress())
					{
						msg = _activityContext.getResources().getString(R.string.switching_to_phone);
					}
					else if(true == _spmStreamingSession.isReconnectingStream())
					{
						msg = _activityContext.getResources().getString(R.string.spinner_reconnect);
					}
					else if (SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution == quality)
					{
						msg = _activityContext.getResources().getString(R.string.switch_to_auto);
					}
					else if(SpmControlVideoQuality.ESpmControlVideoQualityHigh == quality)
					{
						msg = _activityContext.getResources().getString(R.string.switch_to_hq);
					}
					else if (SpmControlVideoQuality.ESpmControlAudioOnly == quality)
					{
						msg = _activityContext.getResources().getString(R.string.switch_to_audio);
					}
					else if(SpmControlVideoQuality.ESpmControlVideoQualityStandard == quality)
					{
						msg = _activityContext.getResources().getString(R.string.switch_to_sq);
					}					
				}
				// A null msg on the first display keeps the layout's own text. On a repeat display
				// it clears the text.
				setProgressVisibility(aDisplayType, msg);
			}
			break;
		case EOnScreenProgress:
			setProgressVisibility(aDisplayType, null);
			break;		
		default:
			break;
		}
	}

	/**
	 * Reports from _menuVisible rather than from the view. Hidden bars stay VISIBLE and are only
	 * translated off screen by animateVisibility, so INVISIBLE here means slid away.
	 */
	public int getMenuVisibility()
	{		
		int visibility = View.INVISIBLE;
		if(_menuVisible)
		    visibility = View.VISIBLE;
		
		return visibility;
	}

	/**
	 * Both bars are forced VISIBLE first so the slide animations have something to move. After
	 * that, a request acts only on a change: display when hidden shows, dismiss when shown hides,
	 * and a toggle flips. Nothing happens until both the right bar and the menu have been found.
	 */
	public void setMenuVisibility(EOnScreenDisplayType aDisplayType)
	{
		if(null != _remoteTabButton && null != _onScreenMenu)
		{
			_remoteTabButton.setVisibility(View.VISIBLE);
			_onScreenMenu.setVisibility(View.VISIBLE);
			SpmLogger.LOGString_Message(TAG,"setMenuVisibility++ Menu Visible : " + (_onScreenMenu.getVisibility() == View.VISIBLE));
			switch(aDisplayType)
			{
			case EOnScreenDisplay:
				if(View.VISIBLE != getMenuVisibility())
				{		
					showAllControls();
				}
				break;
			case EOnScreenDismiss:
				if(View.VISIBLE == getMenuVisibility())
				{					
					hideAllControls();
				}
				break;
			default:
				if(View.VISIBLE == getMenuVisibility())
				{
					hideAllControls();
				}
				else
				{
					showAllControls();
				}
				break;
			}
		}
	}

	/**
	 * Returns INVISIBLE when there is no remote handler, so callers treat a missing handler as a
	 * hidden remote.
	 */
	public int getRemoteVisibility()
	{
		int visibility = View.INVISIBLE;
		if(null != _spmRemoteHandler)
		{
			if(false == _spmRemoteHandler.getVisibility())
			{
				visibility = View.INVISIBLE;
			}
			else
			{
				visibility = View.VISIBLE;
			}
		}
		return visibility;
	}

	/**
	 * Guarded on _parentView, so it does nothing after cleanUp. Every call in this method passes
	 * false as the third setVisibility argument.
	 */
	private void setRemoteVisibility(EOnScreenDisplayType aDisplayType, ESpmRemoteType aRemoteType)
	{
		if(null != _parentView)
		{
			switch(aDisplayType)
			{
			case EOnScreenDisplay:
				if(null != _spmRemoteHandler)
				{					
					_spmRemoteHandler.setVisibility(true,aRemoteType,false);
				}
				break;
			case EOnScreenDismiss:
				if(null != _spmRemoteHandler)
				{					
					_spmRemoteHandler.setVisibility(false,aRemoteType,false);
				}
				break;
			default:
				if(null != _spmRemoteHandler)
				{
					// A toggle decides from getRemoteVisibility(), which does not take aRemoteType
					// into account.
					if(View.VISIBLE == getRemoteVisibility())
					{
						_spmRemoteHandler.setVisibility(false,aRemoteType,false);
					}
					else
					{					
						_spmRemoteHandler.setVisibility(true,aRemoteType,false);
					}
				}
				break;
			}
		}
	}

	public SpmRemoteHandler getRemoteHandler()
	{
		return _spmRemoteHandler;
	}

	/**
	 * The progress layout is inflated on the first display and reused afterwards. Dismiss removes
	 * and forgets it. A toggle inflates it when absent and removes it when present.
	 */
	private void setProgressVisibility(EOnScreenDisplayType aDisplayType, String aDisplayText)
	{
		switch(aDisplayType)
		{
		case EOnScreenDisplay:
			if(null == _progressView)
			{
				LayoutInflater lInflater = (LayoutInflater)_appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				int progressViewId = SBUtils.getFileResourceID(_appContext, "layout", "progressview", false);
				// The layout is inflated without attaching and then added with addView, which
				// appends it after the existing children so it is drawn over the video.
				View progressView = lInflater.inflate(progressViewId, _parentView, false);
				_parentView.addView(progressView);
				int progressRootId = SBUtils.getFileResourceID(_appContext, "id", "progressroot", false);
				// _progressView is the layout root found by id after attaching. It is the view
				// that Dismiss later removes from _parentView.
				_progressView = (ViewGroup) _parentView.findViewById(progressRootId);

				if(null != aDisplayText)
				{
					int progressTextId = SBUtils.getFileResourceID(_appContext, "id", "progress_text", false);
					TextView progressText = (TextView)_progressView.findViewById(progressTextId);
					if(null != progressText)
					{
						progressText.setText(aDisplayText);
					}
				}
			}
			else
			{
				int progressTextId = SBUtils.getFileResourceID(_appContext, "id", "progress_text", false);
				TextView progressText = (TextView)_progressView.findViewById(progressTextId);
				if(null != progressText)
				{
					if(null != aDisplayText)
					{
						progressText.setText(aDisplayText);
					}
					else
					{
						//clear any existing text
						progressText.setText("");
					}
				}
			}
			break;
		case EOnScreenDismiss:
			if(null != _progressView && null != _parentView)
			{
				_parentView.removeView(_progressView);
				_progressView = null;
			}
			break;
		default:
			if(null == _progressView)
			{
				LayoutInflater lInflater = (LayoutInflater)_appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				int progressViewId = SBUtils.getFileResourceID(_appContext, "layout", "progressview", false);
				// Passing _parentView as the root attaches the layout during inflation, so no
				// separate addView is needed in the toggle path.
				lInflater.inflate(progressViewId, _parentView);
				int progressRootId = SBUtils.getFileResourceID(_appContext, "id", "progressroot", false);
				_progressView = (ViewGroup) _parentView.findViewById(progressRootId);

				if(null != aDisplayText)
				{
					int progressTextId = SBUtils.getFileResourceID(_appContext, "id", "progress_text", false);
					TextView progressText = (TextView)_progressView.findViewById(progressTextId);
					if(null != progressText)
					{
						progressText.setText(aDisplayText);
					}
				}
			}
			else
			{
				_parentView.removeView(_progressView);
				_progressView = null;
			}
			break;
		}
	}

	/**
	 * Public and repeatable. The remote handler is built only while the field is null.
	 * reInitialize, the picker row index, the guide values, the hand-off button and the menu
	 * buttons are refreshed on every call.
	 */
	public void createOnScreenControls()
	{
		if(null == _spmRemoteHandler)
		{
			_spmRemoteHandler = new SpmRemoteHandler();			
			_spmRemoteHandler.initialize(_appContext, this);

			if (SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableSkinRemote))
			{
				// With the skin-remote feature the remote loads into the parent of _parentView;
				// otherwise loadRemote receives null.
				_spmRemoteHandler.loadRemote((ViewGroup) _parentView.getParent());
			}
			else
			{
				_spmRemoteHandler.loadRemote(null);
			}
		}

		if (null != _spmRemoteHandler)
			_spmRemoteHandler.reInitialize(_activityContext, _parentView);

		// The stored index is a picker row, counted with the USB media entry left out.
		_currentVideoInput = initializeSBVideoInputChange();

		SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
		spmEPGHelper.setEPGValues(_spmStreamingSession);

		initHandOff();
		updateMenuButtons();

	}

	/**
	 * Aspect and zoom are each shown as a pair of buttons with at most one visible. Both buttons
	 * of a pair are hidden when there is no session, during hand-off, or for audio-only streams.
	 * The devices button and the hand-off selection swap with hand-off mode.
	 */
	public void updateMenuButtons()
	{
		if(null != _onScreenMenu)
		{
			updateVideoQualityButton();
			
			// These defaults apply when there is no session or no stream info yet, which shows the
			// plain aspect and zoom-out buttons.
			SpmControlDisplayModeType display = SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
			SpmControlSourceAspectType sourceAspect = SpmControlSourceAspectType.ESpmControlSourceAspect_4_3;
			SpmControlZoomModeType zoom = SpmControlZoomModeType.ESpmControlZoomModeNone;

			if (null != _spmStreamingSession)
			{
				SpmDynamicStreamInfo strmInfo = _spmStreamingSession.getDynamicStreamInfo();
				if(null != strmInfo)
				{
					if (!strmInfo.isAudioOnly())
					{
						sourceAspect = strmInfo.getSourceAspect();
						display = _spmStreamingSession.getDisplay();
						zoom = _spmStreamingSession.getZoom();
					}
					else
					{
						// Audio-only nulls all three values, so the aspect and zoom checks below
						// take their hide-both branches.
						sourceAspect = null;
						display = null;
						zoom = null;
					}
				}
			}

			Button menuItem = null;

			int optionsBtnAspectId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Aspect", false);
			int optionsBtnAspectSelectedId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Aspect_Selected", false);
			if(null != _spmStreamingSession && false == _spmStreamingSession.isHandoffMode() && null != display && null != sourceAspect)
			{
				// The plain aspect button shows for Auto display on a 4:3 source, or for Standard
				// display on any source. Any other case, for example Auto display with a non-4:3
				// source, shows the Selected variant instead.
				if((SpmControlDisplayModeType.ESpmControlDisplayModeAuto == display && SpmControlSourceAspectType.ESpmControlSourceAspect_4_3 == sourceAspect) || SpmControlDisplayModeType.ESpmControlDisplayModeStandard == display)
				{
					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectId);
					if(null != menuItem)
					{
						menuItem.setVisibility(View.VISIBLE);
					}

					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectSelectedId);
					if(null != menuItem)
					{
						menuItem.setVisibility(View.GONE);
					}
				}
				else
				{
					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectId);
					if(null != menuItem)
					{
						menuItem.setVisibility(View.GONE);
					}

					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectSelectedId);
					if(null != menuItem)
					{
						menuItem.setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectSelectedId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
			}
			int optionsBtnZoomOutId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Zoom_Out", false);
			int optionsBtnZoomId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Zoom", false);
			if(null != _spmStreamingSession && false == _spmStreamingSession.isHandoffMode() && null != zoom )
			{
				// With no zoom, the Zoom_Out button (tagged EViewZoomWide) shows; with any zoom,
				// the Zoom button (tagged EViewZoomNone) shows. Both tags lead to the same
				// toggleZoom call in onClick.
				if(SpmControlZoomModeType.ESpmControlZoomModeNone == zoom)
				{
					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomOutId);
					if(null != menuItem)
					{
						menuItem.setVisibility(View.VISIBLE);
					}

					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomId);
					if(null != menuItem)
					{
						menuItem.setVisibility(View.GONE);
					}
				}
				else
				{
					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomOutId);
					if(null != menuItem)
					{
						menuItem.setVisibility(View.GONE);
					}

					menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomId);
					if(null != menuItem)
					{
						menuItem.setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomOutId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
			}
			int optionsBtnDevicesId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Devices", false);
			menuItem = (Button) _onScreenMenu.findViewById(optionsBtnDevicesId);
			// In hand-off mode the devices button is hidden and the hand-off button is marked
			// selected. Otherwise the reverse applies. enableHandOffButton changes only a visible
			// hand-off button.
			if(null != _spmStreamingSession && true == _spmStreamingSession.isHandoffMode())
			{
				enableHandOffButton(true);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
			}
			else
			{
				enableHandOffButton(false);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.VISIBLE);
				}
			}
			int optionsBtnGuideId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Guide", false);
			menuItem = (Button) _onScreenMenu.findViewById(optionsBtnGuideId);
			if(true == guideOptionAvailable())
			{
				if(null != menuItem)
				{
					menuItem.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
			}

			_onScreenMenu.requestLayout();
		}
	}

	/**
	 * Sets at most one of the five quality buttons to VISIBLE, matching the session quality. In
	 * hand-off mode none are visible, and the HD button is hidden in every branch.
	 */
	void updateVideoQualityButton()
	{
		if(null != _onScreenMenu)
		{

			int optionsBtnQualityHDId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_HD", false);
			int optionsBtnQualityHQId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_HQ", false);
			int optionsBtnQualityId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality", false);
			int optionsBtnQualityAudioOnlyId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_AudioOnly", false);
			int optionsBtnQualityAutoResolutionId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_AutoResolution", false);

			// High is assumed when there is no session, which shows the HQ button.
			SpmControlVideoQuality quality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;
			if (null != _spmStreamingSession)
			{
				quality = _spmStreamingSession.getQuality();
			}
			Button menuItem = null;
			if(null != _spmStreamingSession && _spmStreamingSession.isHandoffMode())
			{
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
			}
			else if (SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution == quality)
			{
			    // Without a capability object the support flag stays true. When it is false, this
			    // branch sets no button to VISIBLE and leaves the auto-resolution button
			    // unchanged.
			    boolean lebo3SupportedInHLS = true;

			    if (null != _spmStreamingSession) {
			        SpmSlingBoxCapability capability = _spmStreamingSession.getSlingBoxCapability();
			        if (null != capability) {
			        	lebo3SupportedInHLS = capability.isLebowski3SupportedInHLS();
			        }
			    }

				if (true == lebo3SupportedInHLS) {
				    menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
				    if (null != menuItem) {
				        menuItem.setVisibility(View.VISIBLE);
				    }
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
			}
			else if(SpmControlVideoQuality.ESpmControlVideoQualityHigh == quality)
			{
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.VISIBLE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
			}
			else if (SpmControlVideoQuality.ESpmControlAudioOnly == quality)
			{
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				//Hide HD Option
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
				//Hide Auto Resolution Option
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
				//Hide High Quality Option
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.VISIBLE);
				}
				//Hide Audio Only Option
				menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
				if(null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Tags each menu button and registers this as its listener. It dereferences _onScreenMenu
	 * without a null check, so initOnScreenControls must have found the menu. Buttons missing from
	 * the layout are skipped.
	 */
	void setUpMenuButtons()
	{
		int optionsBtnQualityHDId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_HD", false);
		int optionsBtnQualityHQId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_HQ", false);
		int optionsBtnQualityId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality", false);
		int optionsBtnQualityAudioOnlyId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_AudioOnly", false);
		int optionsBtnQualityAutoResolutionId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_AutoResolution", false);
		int optionsBtnGuideId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Guide", false);
		int optionsBtnAspectId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Aspect", false);
		int optionsBtnAspectSelectedId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Aspect_Selected", false);

		Button menuItem = (Button) _onScreenMenu.findViewById(optionsBtnGuideId);
		if(menuItem != null)
		{
			menuItem.setTag(EOnScreenClickableView.EViewGuide);
			menuItem.setOnClickListener(this);			
			if(true == guideOptionAvailable())
			{
				menuItem.setVisibility(View.VISIBLE);
			}
			else
			{
				menuItem.setVisibility(View.GONE);
			}
		}
		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAutoResolutionId);
		if(menuItem != null)
		{
			menuItem.setTag(EOnScreenClickableView.EViewAutoResolution);
			menuItem.setOnClickListener(this);
		}
		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHDId);
		if(menuItem != null)
		{
			menuItem.setTag(EOnScreenClickableView.EViewHd);
			menuItem.setOnClickListener(this);
		}
		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityHQId);
		if(menuItem != null)
		{
			menuItem.setTag(EOnScreenClickableView.EViewHq);
			menuItem.setOnClickListener(this);
		}
		
		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityId);
		if(menuItem != null)
		{
			menuItem.setTag(EOnScreenClickableView.EViewSq);
			menuItem.setOnClickListener(this);
		}

		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnQualityAudioOnlyId);
		if(menuItem != null)
		{
			menuItem.setTag(EOnScreenClickableView.EViewAudio);
			menuItem.setOnClickListener(this);
		}

		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectId);
		if(menuItem != null)
		{
			// The plain aspect button carries EViewDisplayAspect and the Selected one
			// EViewDisplayAuto. Both toggle the display mode in onClick and differ only in the
			// logged outcome.
			menuItem.setTag(EOnScreenClickableView.EViewDisplayAspect);
			menuItem.setOnClickListener(this);
		}

		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnAspectSelectedId);
		if(menuItem != null)
		{
			menuItem.setTag(EOnScreenClickableView.EViewDisplayAuto);
			menuItem.setOnClickListener(this);
		}

		int optionsBtnZoomId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Zoom", false);
		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomId);
		if(menuItem != null)
		{
			menuItem.setTag(EOnScreenClickableView.EViewZoomNone);
			menuItem.setOnClickListener(this);
		}       	

		int optionsBtnZoomOutId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Zoom_Out", false);
		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnZoomOutId);
		if(menuItem != null)
		{
			menuItem.setTag(EOnScreenClickableView.EViewZoomWide);
			menuItem.setOnClickListener(this);
		}       	

		int optionsBtnDevicesId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Devices", false);
		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnDevicesId);
		if(menuItem != null)
		{
			menuItem.setTag(EOnScreenClickableView.EViewDevices);
			menuItem.setOnClickListener(this);
		}

		int optionsBtnDisconnectId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Disconnect", false);
		menuItem = (Button) _onScreenMenu.findViewById(optionsBtnDisconnectId);
		if(menuItem != null)
		{
			menuItem.setTag(EOnScreenClickableView.EViewDisconnet);
			menuItem.setOnClickListener(this);
		}
	}

	/**
	 * A new helper is created per call. The answer reflects whatever values setEPGValues last
	 * stored through it.
	 */
	private boolean guideOptionAvailable()
	{
		SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
		boolean active = spmEPGHelper.isEPGAvailable();

		return active;
	}
	
	@Override
	public void onClick(View v) {
		// A view wired to this listener without an EOnScreenClickableView tag would make the
		// switch below throw on the null value.
		EOnScreenClickableView viewTag = (EOnScreenClickableView) v.getTag();
		SpmLogger.LOGString_Error(TAG, "onClick: " + viewTag);
		switch(viewTag)
		{
		case EViewNone:
		{
			// Taps on the video are ignored during a switch, while a dialog fragment exists, or
			// while the picker is open. Otherwise one layer is closed per tap: first the menu,
			// then the remote. With both hidden, the toggle shows the menu.
			if(false == _spmStreamingSession.isSwitchInProgress() && false == isDialogVisible() && false == (null != _sbVideoInputChange && _sbVideoInputChange.isVideoInputChangeVisible()))
			{
				int menuVisibility = getMenuVisibility();
				int remoteVisibility = getRemoteVisibility();
				if(View.VISIBLE == menuVisibility)
				{
					setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
				}
				else if(View.VISIBLE == remoteVisibility)
				{
					setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, ESpmRemoteType.ESpmRemoteTypeALL);
				}
				else
				{
					setMenuVisibility(EOnScreenDisplayType.EOnScreenToggle);
				}

			}
		}
		break;

		case EViewRemoteButton:
		{	
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Remote button clicked");
			// clearScreenViews closes the menu, remote, guide and picker before the requested
			// remote is shown, so only one overlay covers the video.
			clearScreenViews();
			if(SBOptionalFeatures.getOptFeatures(Opt_Features.E_EnableSkinRemote))
			{
				SpmFlurryLogger.logEvent("Remote Skin button tapped");
				setRemoteVisibility(EOnScreenDisplayType.EOnScreenDisplay, ESpmRemoteType.ESpmRemoteTypeSkin);
			}
			else
			{			
				//Log event
				SpmFlurryLogger.logEvent("Streaming View: Remote button tapped");
				setRemoteVisibility(EOnScreenDisplayType.EOnScreenDisplay, ESpmRemoteType.ESpmRemoteTypeControls);
			}
			showSystemUI(); 
			break;
		}

		case EViewKeypadButton:
		{		
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Numeric KeyPad button clicked");
			SpmFlurryLogger.logEvent("Streaming View: KeyPad button tapped");
			clearScreenViews();
			setRemoteVisibility(EOnScreenDisplayType.EOnScreenDisplay, ESpmRemoteType.ESpmRemoteTypeControlsKAYPAD);
			showSystemUI(); 
			break;
		}					

		case EViewFacebookButton:
		{
			if(null != _streamCancelListener)
			{
				SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Facebook button clicked");
				SpmFlurryLogger.logEvent("Facebook icon tapped");
				// Cancels the pending hide pass without re-arming it, so the bars stay while the
				// activity handles the click.
				scheduleHideControls(false);
				_streamCancelListener.onStreamControlsClick(EActivityControlType.EControlFacebookButton);
			}
			break;
		}	

		case EViewGuide:
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Guide button clicked");
			SpmFlurryLogger.logEvent("Guide button tapped", "from", "streaming");
			SlingAnalytics.SetAction(1, "");
			clearScreenViews();
			SpmLogger.LOGString(TAG,"EViewGuide Clicked");
			scheduleHideControls(false);
			showGuide();
			showSystemUI();
			break;
		case EViewHq:
		case EViewSq:
		case EViewHd:
		case EViewAutoResolution:
		case EViewAudio:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Video Quality change button clicked");
			// The array entry at 5 is logged for every quality tap. Then one per-button entry
			// follows: 1 for SQ, 2 for HQ, 3 for HD, 4 for audio. The auto-resolution button logs
			// only the common entry.
			SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[5]);
			
			if(viewTag == EOnScreenClickableView.EViewSq){
				SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[1]);
			}
			else if(viewTag == EOnScreenClickableView.EViewHq){
				SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[2]);
			}
			else if(viewTag == EOnScreenClickableView.EViewHd){
				SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[3]);
			}
			else if(viewTag == EOnScreenClickableView.EViewAudio){
				SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[4]);
			}
			
			setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
			boolean toogle = true;
			SpmSlingBoxCapability capability = null;
			if (null != _spmStreamingSession)
			{
				capability = _spmStreamingSession.getSlingBoxCapability();
			}

			// When the capability reports isAudioOnlySupported or isLebowski3SupportedInHLS, a
			// choice dialog opens and the answer comes back through onClickSelected. With no
			// capability, or neither flag, toggleQuality flips the quality in place.
			if (null != capability && (capability.isAudioOnlySupported() || capability.isLebowski3SupportedInHLS()))
			{
				toogle = false;
			}

			if (toogle)
			{
				if(null != _spmStreamingSession)
				{
					_spmStreamingSession.toggleQuality();
				}
			}
			else
			{
				// quality selection menu
				showDialog(40001);
			}
			showSystemUI();
		}
		break;
		case EViewDisplayAspect:
		case EViewDisplayAuto:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Aspect button clicked");
			if(viewTag == EOnScreenClickableView.EViewDisplayAuto){
				SpmFlurryLogger.logEvent("Aspect button tapped", "outcome", "normal");
			}
			else if(viewTag == EOnScreenClickableView.EViewDisplayAspect){
				SpmFlurryLogger.logEvent("Aspect button tapped", "outcome", "stretch");
			}

			// Display and zoom changes apply only once the first frame has been rendered. Before
			// that, a tap only logs and the buttons keep their state.
			if(null != _spmStreamingSession && _spmStreamingSession.isFirstFrameRendered())
			{
				_spmStreamingSession.toggleDisplay();
				updateMenuButtons();
			}
			showSystemUI();
		}
		break;
		case EViewZoomNone:
		case EViewZoomWide:		
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Zoom button clicked");
			if(null != _spmStreamingSession && _spmStreamingSession.isFirstFrameRendered())
			{
				_spmStreamingSession.toggleZoom();
				updateMenuButtons();
				//Log event
				SpmFlurryLogger.logEvent("Streaming View: Zoom button tapped");
			}
			break;
		}		
		case EViewDevices:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Devices button clicked");
			//Log event
			SpmFlurryLogger.logEvent("Devices button tapped");
			clearScreenViews();
			scheduleHideControls(false);
			toggleVideoInputView();
			showSystemUI();
			break;
		}
		case EViewDisconnet:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Disconnect button clicked");
			if(null != _streamCancelListener)
			{
				setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
				showSystemUI();
				// Disabling the parent stops further taps on the video from reaching onClick while
				// the stream is being cancelled.
				enableControlsDisplay(false);
				setProgressVisibility(EOnScreenDisplayType.EOnScreenDismiss, null);
				//Log event
				SpmFlurryLogger.logEvent("Disconnect button tapped");
				SlingAnalytics.onPreStop(_appContext,3, 0);
				SpmLogger.LOGString(TAG, "DisconnectClick SNP:: User has cancelled. logged user state none");
				_streamCancelListener.onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
			}
			break;
		}
		case EViewQualityIndicator:
		{
			SpmCrittercismLogger.leaveBreadcrumb("Streaming -> Video quality indicator button clicked");
			// Hides the warning at once and lets the activity react. The pending bitrate timer is
			// left to expire on its own.
			_onScreenQualityIndicator.setVisibility(View.GONE);
			_streamCancelListener.onStreamControlsClick(EActivityControlType.EControlQualityButton);
			SpmFlurryLogger.logEvent("Video Quality warning message tapped");
			break;
		}	
		case EViewHandOffButton:
			SpmFlurryLogger.logEvent("Handoff: Projector Icon Pressed", "From", "Streaming");
			setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
			// hand-off device menu
			showDialog(40002);		
			break;
		default:
			break;
		}
	}

	/**
	 * At ACTION_POINTER_UP the pointer count still includes the finger being lifted. So with three
	 * fingers down, lifting one reports 3 and opens the dialog. Returns true only in that case.
	 */
	public boolean onTouchEvent(View v, MotionEvent event) {
		boolean handled = false;
		int action = event.getAction(); 
		switch (action & MotionEvent.ACTION_MASK) 
		{
		case MotionEvent.ACTION_POINTER_UP:
			int count = event.getPointerCount();
			// three-finger tap shows the debug info dialog
			if(3 == count)
			{
				handled = true;
				showDialog(10047);
			}
			break;
		default:
			break;
		}
		return handled;		
	}

	/**
	 * Fills the debug dialog's fields inside one try block. The first failure, such as a missing
	 * view or null stream info, stops the remaining fields from being filled; they keep their
	 * layout text and only a log line is written.
	 */
	private void setDebugInfo(View v) 
	{
		if (null != _spmStreamingSession) 
		{

			try 
			{
				SpmDynamicStreamInfo streamInfo = _spmStreamingSession.getDynamicStreamInfo();
				//set player version
				int playerVersionId = SBUtils.getFileResourceID(_activityContext,"id","debug_player_version", false);
				TextView playerVersion = (TextView) v.findViewById(playerVersionId);
				// The version name comes from the package manager. A lookup failure lands in the
				// shared catch below.
				playerVersion.setText(":  v" + _appContext.getPackageManager().getPackageInfo(_appContext.getPackageName(), 0).versionName);			
				//video quality support in slingbox
				int videoQualityId = SBUtils.getFileResourceID(_activityContext,	"id", "debug_video_quality", false);
				TextView videoQuality = (TextView) v.findViewById(videoQualityId);			
				SpmControlVideoQuality quality = _spmStreamingSession.getQuality();
				SpmDynamicStreamInfo info = _spmStreamingSession.getDynamicStreamInfo();
				// For example, a 640 by 480 stream gives " (640x480)", which is appended after the
				// quality label unless the final branch clears it.
				String res = " (" + info.getVideoWidth()+ "x"+ info.getVideoHeight() + ")";	
				if (quality == SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution)
					videoQuality.setText(":  " + _appContext.getResources().getString(R.string.autoresolution_string));
				else if(quality == SpmControlVideoQuality.ESpmControlVideoQualityStandard) 
					videoQuality.setText(":  " + _appContext.getResources().getString(R.string.lowquality_string));
				else if(quality == SpmControlVideoQuality.ESpmControlVideoQualityHigh) 
					videoQuality.setText(":  " + _appContext.getResources().getString(R.string.highquality_string));
				else if (quality == SpmControlVideoQuality.ESpmControlVideoQualityAuto)  
					videoQuality.setText(":  " + _appContext.getResources().getString(R.string.autoquality_string));
				else  
				{ 
					// The final branch covers audio-only and any other quality, so no resolution
					// is appended for them.
					videoQuality.setText(":  " + _appContext.getResources().getString(R.string.audioquality_string));
					res = null;
				}
				if(null!=res)
					videoQuality.setText(videoQuality.getText() + res);
				//total bit rate 
				int bitRateId = SBUtils.getFileResourceID(_activityContext,"id", "debug_bit_rate", false);
				TextView bitRate = (TextView)v.findViewById(bitRateId);
				if(null != streamInfo)
					bitRate.setText(":  " +streamInfo.getBitRate() + " " + _appContext.getResources().getString(R.string.kbps_text));

				int finderId = SBUtils.getFileResourceID(_activityContext,"id","debug_finder_id",false);
				TextView sbFinderId = (TextView)v.findViewById(finderId);
				sbFinderId.setText(":  " + _currentBoxFinderId);
				//Firmware Version
				String firmwareVersion = SpmAnalytics.JNIGetConnBoxFirmwareVer();
				int firmwareVersionId = SBUtils.getFileResourceID(_activityContext,	"id", "debug_firmware_version", false);
				TextView firmwareVersionView = (TextView) v.findViewById(firmwareVersionId);
				firmwareVersionView.setText(":  " + firmwareVersion);
				//Input source
				String videoInputType = " "; 
				if (null != _sbVideoInputChange && null != _spmStreamingSession)
				{
					int curInputType = _spmStreamingSession.getCurrentVideoInputType();
					// Only the text before the first space of the input's type string is shown.
					videoInputType = _sbVideoInputChange.getInputTypeString(curInputType).split(" ")[0];
				}
				int inputTypeId = SBUtils.getFileResourceID(_activityContext,"id", "debug_input_source", false);
				TextView inputType = (TextView) v.findViewById(inputTypeId);
				inputType.setText(":  " + videoInputType);
				//Input Brand
				String videoInputBrand = _spmStreamingSession.getCurrentVideoInputTypeString();
				int inputBrandId = SBUtils.getFileResourceID(_activityContext,"id","debug_input_brand", false);
				TextView inputBrand = (TextView) v.findViewById(inputBrandId);
				inputBrand.setText(":  " + videoInputBrand);
				//Lineup id
				SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
				int lineUpId = SBUtils.getFileResourceID(_activityContext, "id",	"debug_lineup_id", false);
				TextView lineUpIdView = (TextView) v.findViewById(lineUpId);
				lineUpIdView.setText(":  " + spmEPGHelper.getLineUpId());
				String zipCode = spmEPGHelper.getZipCode();
				int zipCodeId = SBUtils.getFileResourceID(_activityContext,	"id", "debug_zip_code", false);
				TextView zipCodeView = (TextView) v.findViewById(zipCodeId);
				zipCodeView.setText(":  " + zipCode);
				//Connected Box
				int connectedProdectId = _spmStreamingSession.getConnectedProductId();
				String connectedProduct = getConntectedProduct(connectedProdectId);
				int deviceModelId = SBUtils.getFileResourceID(_activityContext,	"id", "debug_device_model", false);
				TextView deviceModeView = (TextView) v.findViewById(deviceModelId);
				deviceModeView.setText(":  " + connectedProduct);
				/** TCP/UDP **/		
				int tcpRelayIndicatorId = SBUtils.getFileResourceID(_appContext,"id", "debug_tcp_relay_indicator",false);
				ViewGroup tcpRelayIndicator = (ViewGroup) v.findViewById(tcpRelayIndicatorId);
				//SlingBox connection stats
				SBConnectionStatistics _connectionStatistics = new SBConnectionStatistics(tcpRelayIndicator.getContext(), 0);
				SpmControlConnectionType aConnectionType = _spmStreamingSession.getConnectionType();
				SpmControlStreamModeType aStreamMode = _spmStreamingSession.getStreamMode();
				SpmControlAppleHTTPType appleHttpType = SpmControlAppleHTTPType.ESpmControlAppleHTTPNone;
				if(null != streamInfo)
				{
					appleHttpType = streamInfo.getAppleHttpVariation();
				}
				if(null != _sbVideoInputChange)
				{
					_sbVideoInputChange.updateConnStats(_connectionStatistics, aConnectionType, aStreamMode, appleHttpType);
				}
				tcpRelayIndicator.addView(_connectionStatistics);

				int connectionTypeId = SBUtils.getFileResourceID(_activityContext, "id", "debug_connection_type", false);
				TextView connectionTypeView = (TextView) v.findViewById(connectionTypeId);
				// The connection type is shown as its enum ordinal number, not as a name.
				connectionTypeView.setText(":  " + aConnectionType.ordinal());
			} 
			catch (Exception e) 
			{
				SpmLogger.LOGString_Message(TAG, "getDebugInfo: " + e.getMessage());
			}
		}
	}

	/**
	 * Maps product ids 0 through 19 to string resources. Any other id, negative ones included,
	 * gives invalid_product. It needs _activityContext to be non-null.
	 */
	private String getConntectedProduct(int aProductId)
	{
		String connectedProduct;
		switch (aProductId) {
		case 0:
			connectedProduct = _activityContext.getString(R.string.classic);
			break;
		case 1:
			connectedProduct = _activityContext.getString(R.string.pro);
			break;
		case 2:
			connectedProduct = _activityContext.getString(R.string.sb15);
			break;
		case 3:
			connectedProduct = _activityContext.getString(R.string.av);
			break;
		case 4:
			connectedProduct = _activityContext.getString(R.string.tuner);
			break;
		case 5:
			connectedProduct = _activityContext.getString(R.string.sb16);
			break;
		case 6:
			connectedProduct = _activityContext.getString(R.string.smodem);
			break;
		case 7:
			connectedProduct = _activityContext.getString(R.string.solo);
			break;
		case 8:
			connectedProduct = _activityContext.getString(R.string.prohd);
			break;
		case 9:
			connectedProduct = _activityContext.getString(R.string.xip922);
			break;
		case 10:
			connectedProduct = _activityContext.getString(R.string.solohd);
			break;
		case 11:
			connectedProduct = _activityContext.getString(R.string.morpheus);
			break;
		case 12:
			connectedProduct = _activityContext.getString(R.string.esling);
			break;
		case 13:
			connectedProduct = _activityContext.getString(R.string.iris);
			break;
		case 14:
			connectedProduct = _activityContext.getString(R.string.rose);
			break;
		case 15:
			connectedProduct = _activityContext.getString(R.string.delta);
			break;
		case 16:
			connectedProduct = _activityContext.getString(R.string.xip);
			break;
		case 17:
			connectedProduct = _activityContext.getString(R.string.saber);
			break;
		case 18:
			connectedProduct = _activityContext.getString(R.string.intrepid);
			break;
		case 19:
			connectedProduct = _activityContext.getString(R.string.xip913);
			break;
		default:
			connectedProduct = _activityContext.getString(R.string.invalid_product);
			break;
		}
		return connectedProduct;
	}
	
	/**
	 * Any fragment tagged "dialog" is removed first, so the new dialog replaces it. Ids 40001 and
	 * 40002 build a single-select menu wrapped in SpmGenericDialogFragment. Id 10047 builds a
	 * filled debug view. Other ids come from the lazily created dialog provider. The dialog is
	 * then shown under the tag "dialog", which isDialogVisible and dismissDialog rely on.
	 */
	private void showDialog(int aDialogId)
	{
		dismissDialog();
		android.support.v4.app.DialogFragment dlg = null;
		if(40001 == aDialogId)
		{
			// quality selection menu
			SBSingleSelectContextMenu dlg1 = new SBSingleSelectContextMenu();
			// this is passed as both listeners, so the chosen row comes back through
			// onClickSelected, which checks the same dialog ids.
			Dialog dalg = dlg1.getDialog(_activityContext, 40001, this, this, _spmStreamingSession);
             SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
			frag.setArguments(dalg);
			dlg = frag;
		}
		else if(40002 == aDialogId)
		{
			// hand-off device menu
			SBSingleSelectContextMenu dlg1 = new SBSingleSelectContextMenu();
			Dialog dalg = dlg1.getDialog(_activityContext, 40002, this, this, _spmStreamingSession);
            SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
			frag.setArguments(dalg);
			dlg = frag;
		}
		else if(10047 == aDialogId)
		{	
			// debug info
			LayoutInflater lInflater = (LayoutInflater)_appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int aDialogViewId = SBUtils.getFileResourceID(_appContext, "layout", "debug_info_dialog_item", false);
			// Inflated with no parent, because the dialog fragment supplies the container.
			View dialogView = lInflater.inflate(aDialogViewId, null);
			setDebugInfo(dialogView);
			if(null == _spmStreamingDialogsProvider)
			{
				_spmStreamingDialogsProvider = new SpmStreamingDialogFragmentProvider();				
			}
			dlg = _spmStreamingDialogsProvider.getDialog(_activityContext, aDialogId, this, dialogView);		
		}
		else
		{
			if(null == _spmStreamingDialogsProvider)
			{
				_spmStreamingDialogsProvider = new SpmStreamingDialogFragmentProvider();				
			}
			dlg = _spmStreamingDialogsProvider.getDialog(_activityContext, aDialogId, this);
		}
		// The menu and the remote are closed before the dialog appears. Nothing is shown if no
		// dialog was built or the activity is gone.
		if(null != dlg && null != _activityContext){

			if(getMenuVisibility() == View.VISIBLE)
			{
				setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
			}

			if(getRemoteVisibility() == View.VISIBLE)
			{
				setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, ESpmRemoteType.ESpmRemoteTypeALL);
			}

			FragmentTransaction ft = _activityContext.getSupportFragmentManager().beginTransaction();
			dlg.show(ft, "dialog");
		}
	}

	/**
	 * Closes everything that can cover the video. hideEPGView also re-arms the hide pass. The
	 * picker is toggled only when it is open, because toggling a closed picker would open it.
	 */
	private void clearScreenViews()
	{
		setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);
		setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, ESpmRemoteType.ESpmRemoteTypeALL);
		hideEPGView();
		if(true == isVideoInputChangeVisible())
		{
			toggleVideoInputView();
		}
	}

	public void videoQualityNotification()
	{
		//if quality reduction
		if(null != _onScreenQualityIndicator)
		{
			_onScreenQualityIndicator.setVisibility(View.VISIBLE);
			SpmStreamingFlurryLogger.logQualityWarningDisplayedEvent(_activityContext, _spmStreamingSession);
		}
		
        // show Bandwidth Low about 10 seconds and disappear
		if(null == _bitrateNotifTimer)
		{
			 // The timer is created once with this as its callback and restarted on every call, so
			 // a repeated warning restarts the countdown.
			 _bitrateNotifTimer = new SBUiTimer(this, true);
		}
		_bitrateNotifTimer.start(0, 10000,false, 0x111);
	}

	/**
	 * Acts only with a valid lineup id. On API 13 and below the video is frozen while the guide is
	 * open, and hideEPGView toggles the freeze back. hideEPGView also nulls _epgManager, so after
	 * a close the next open goes through launchEPG again.
	 */
	private void showGuide() 
	{
		SlingAnalytics.incrementGuideButtonClickInStreamingScreen();
	    if(isValidLineUpId())
	    {  
	        int apiLevel = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
	        SpmLogger.LOGString(TAG, "API Level " + apiLevel);
	        if((null != _spmStreamingSession) && (apiLevel <= 13)) 
	        	_spmStreamingSession.toggleVideoFreeze();
			if(SBOptionalFeatures.getOptFeatures(Opt_Features.E_EnableTitleBar))
			{
				showSystemUI();
			}
	        _epgViewShown = true;
	        if( (null != _epgManager) && (true == _epgManager.isFavAndMasterListDowmLoadCompleted())){
	            SpmLogger.LOGString(TAG,"Master and Fav list already downloaded....");
	            _epgManager.setEpgViewVisibility(true);
	        }
	        else
	        {
	            launchEPG();
	        }
	    }else
	    {
	        SpmLogger.LOGString(TAG,"LineUp Id is null..!!");
	    }
	}

	private boolean isValidLineUpId(){
		SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
		boolean isValidLineUpID = spmEPGHelper.isValidLineUpId();
		return isValidLineUpID;
	}

	/**
	 * The guide manager is created only while the field is null. DVR is enabled only when the
	 * stored "DVR CAPABALITY" value is exactly 1.
	 */
	private void launchEPG(){

		SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
		if(null == _epgManager)
		{
			_epgManager = new SpmEPGManager(_activityContext, _parentView, true,this,SBUtils.getAppPreferenceStore(),spmEPGHelper.getProductName(),spmEPGHelper.getProductVersion(),SpmSacWrapper.getSpmSacWrapperInstance());
			_epgManager.initializeUI();
			int dvrCapable = SBUtils.getAppPreferenceStore().getIntegerValue("DVR CAPABALITY",0);
			if(1 == dvrCapable)
				_epgManager.setDVREnabled(true);
			else
				_epgManager.setDVREnabled(false);
		}
		_epgManager.setEpgViewVisibility(true);

	}

	/**
	 * Passes the current row and the connection and stream details to the picker's
	 * updateInputView. Callers use this call both to open and to close the picker. Afterwards,
	 * with the title-bar feature on, the system UI is shown or the status bar hidden to match the
	 * picker's new state.
	 */
	private void toggleVideoInputView()
	{
		int currentVideoInputIndex = initializeSBVideoInputChange();

		if (null != _spmStreamingSession)
		{
			SpmDynamicConnectInfo connectInfo = _spmStreamingSession.getDynamicConnectInfo();
			SpmDynamicStreamInfo streamInfo = _spmStreamingSession.getDynamicStreamInfo();
			SpmControlConnectionType connectionType = SpmControlConnectionType.ESpmControlConnectionUnknown;
			if(null != connectInfo)
			{
				connectionType = connectInfo.getConnectionType();
			}
			SpmControlStreamModeType streamModeType = SpmControlStreamModeType.ESpmControlStreamModeNone;
			if(null != streamInfo)
			{
				streamModeType = streamInfo.getStreamMode();
			}
			SpmControlAppleHTTPType appleHttpType = SpmControlAppleHTTPType.ESpmControlAppleHTTPNone;
			if(null != streamInfo)
			{
				appleHttpType = streamInfo.getAppleHttpVariation();
			}
			if(null != _sbVideoInputChange)
			{
				_sbVideoInputChange.updateInputView(currentVideoInputIndex,connectionType, streamModeType, appleHttpType);
			}
		}
		if(true == isVideoInputChangeVisible())
		{
			if(SBOptionalFeatures.getOptFeatures(Opt_Features.E_EnableTitleBar))
			{
				showSystemUI();
			}
		}
		else
		{
			if(SBOptionalFeatures.getOptFeatures(Opt_Features.E_EnableTitleBar))
			{
				hideStatusbar();
			}
		}
	}

	/**
	 * Returns the picker's row of the current input, or 0 if none is marked current or the list cannot be
	 * read. The picker is built only on the first call, so later input lists never reach an
	 * existing picker. Exceptions are swallowed and 0 is returned.
	 */
	private int initializeSBVideoInputChange()
	{
		int currentVideoInputIndex = 0;
		int usbMediaInputIndex = -1;
		try {
			if(null != _spmStreamingSession)
			{				
				ArrayList<SpmControlInput> aInputList = new ArrayList<SpmControlInput>();
				// If several inputs report isCurrent, the last one wins. With none, row 0 is
				// returned.
				int count = _spmStreamingSession.getInputList(aInputList);
				for (int index = 0; index < count; index ++)
				{
					SpmControlInput input = aInputList.get(index);
					if (input.isCurrent())
						currentVideoInputIndex = index;	
					
					// input type 10 is USB media
					if(10 == input.getInputType()){
						usbMediaInputIndex = index;
					}
				}
				// For example, inputs [A, USB, B] with B current give current 2 and USB 1. After
				// the removal B is row 1, which is returned.
				if(usbMediaInputIndex>=0 && usbMediaInputIndex < count)
				{
					aInputList.remove(usbMediaInputIndex);
					// the picker's rows leave the USB input out: the current input's row is one up past it
					if (usbMediaInputIndex < currentVideoInputIndex)
					{
						currentVideoInputIndex--;
					}
				}
				if (null == _sbVideoInputChange)
				{
					_sbVideoInputChange = new SBVideoInputChange(_appContext, _parentView, this, aInputList);
				}
			}
		} catch (Exception e) {
		}

		return currentVideoInputIndex;
	}

	/**
	 * Calls initializeSBVideoInputChange so the picker exists before asking it, which means each
	 * check also re-reads the session's input list.
	 */
	private boolean isVideoInputChangeVisible() {

		boolean visible = false;

		initializeSBVideoInputChange();

		if (null != _sbVideoInputChange && _sbVideoInputChange.isVideoInputChangeVisible())
		{
			visible = true;
		}

		return visible;

	}

	//Methods for the IVideoInputChangeListnener
	@Override
	public void selectedInputIndex(int aIndexOfSelectedInput, String aVideoInputName) {
		// -2 and -3 are special values from the picker. -2 opens dialog 10036, and -3 closes the
		// picker if it is open. Any other value is passed to changeInput with its name, and then
		// recents are saved, the picker is toggled and startZeusSession is called.
		if (null!= _spmStreamingSession) 
		{
			if(-2 == aIndexOfSelectedInput)
			{
				showDialog(10036);
			}
			else if(-3 == aIndexOfSelectedInput)
			{
				if(isVideoInputChangeVisible())
				{
					toggleVideoInputView();
				}
			}
			else
			{
				SlingAnalytics.incrementInputChangeCount();
				_spmStreamingSession.changeInput(aIndexOfSelectedInput, aVideoInputName);
				if(null != _spmRemoteHandler)
				{
					_spmRemoteHandler.saveRecents(_appContext);
				}
				toggleVideoInputView();
				SpmZeusManager zeus = SpmZeusManager.getInstance();
				if(zeus != null) {
					zeus.startZeusSession(false,false);
				}
			}
		}
	}

	/**
	 * Clears the flag and re-arms the hide pass even when the guide was not open, since
	 * clearScreenViews calls it every time. The manager is released and dropped. The video-freeze
	 * toggle runs only when a manager existed.
	 */
	private void hideEPGView() {
		_epgViewShown = false;
		scheduleHideControls(true);
		if(SBOptionalFeatures.getOptFeatures(Opt_Features.E_EnableTitleBar))
		{
			hideStatusbar();
		}
		if(null != _epgManager){			
			_epgManager.setEpgViewVisibility(false);
			_epgManager.clearAllEPGResources();
			int apiLevel = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
			SpmLogger.LOGString(TAG, "API Level " + apiLevel);
			if((null != _spmStreamingSession) && (apiLevel <= 13)) 
				_spmStreamingSession.toggleVideoFreeze();
		}
		_epgManager = null;
	}

	/**
	 * A guide load failure closes and releases the guide like a normal close.
	 */
	@Override
	public void onEPGLoadError() {
		hideEPGView();
	}

	/**
	 * logEPGProgramSelectedFlurryEvent reads _epgManager, so it must run before hideEPGView nulls
	 * the field. This path does not store the channel or program, so the following
	 * onChannelChanged reports null metrics data.
	 */
	@Override
	public void onEPGFutureProgramSelected(SpmChannel channel,
			final SpmProgram selected_program) 
	{
		SpmLogger.LOGString(TAG,"onEPGFutureProgramSelected++");
		
		AddAnalyticsOfEPG(selected_program.GetName(), channel);
		
		logEPGProgramSelectedFlurryEvent(channel, selected_program);
		
		hideEPGView();
		if(null != _epgManager){
			TabView.IEPGTab currentTab = _epgManager.getEPGCurrentTab();
			if(currentTab == TabView.IEPGTab.TAB_FAVOURITES){
				SpmFlurryLogger.logEvent("Favorites - Channel change occurred");
			}
		}
		if(null != _spmRemoteHandler)
		{				
			_spmRemoteHandler.changeChannel(EChannelChangeType.EChannelChangeTypeExplicit,channel.GetNumber(), false);
		}
	}

	/**
	 * The counters are static on SlingAnalytics and shared with onEPGCurrentProgramSelected. The
	 * first three selections fill show slots 1 to 3 and call-sign slots 1 to 3; after that only
	 * the counters grow. Here both counters move only when the name, channel and call sign are all
	 * non-null. For example, the second recorded selection puts its name in the middle slot.
	 */
	private void AddAnalyticsOfEPG(String a_ProgramName, SpmChannel channel) {
		if(null!= a_ProgramName && null != channel && null != channel.GetCallSign() )
		{																
			SlingAnalytics.incrementShowOnLaterCount();
			SlingAnalytics._epgShowCount++;
			if(1 == SlingAnalytics._epgShowCount){
				SlingAnalytics.addEPGShow(a_ProgramName, null, null);
			}
			else if(2 == SlingAnalytics._epgShowCount){
				SlingAnalytics.addEPGShow(null, a_ProgramName,  null);
			}
			else if(3 == SlingAnalytics._epgShowCount){
				SlingAnalytics.addEPGShow(null, null,  a_ProgramName);
			}
			SlingAnalytics._callSignCount++;
			if(SlingAnalytics._callSignCount == 1)
			{
				SpmLogger.LOGString_Message(TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount);
				SlingAnalytics.setFirstCallSignMethodName("epg");
				SlingAnalytics.setFirstCallSign(channel.GetCallSign());
				
			}
			else if(SlingAnalytics._callSignCount == 2)
			{
				SpmLogger.LOGString_Message(TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount);
				SlingAnalytics.setSecondCallSignMethodName("epg");
				SlingAnalytics.setSecondCallSign(channel.GetCallSign());
			}
			else if (SlingAnalytics._callSignCount == 3)
			{
				SpmLogger.LOGString_Message(TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount);
				SlingAnalytics.setThirdCallSignMethodName("epg");
				SlingAnalytics.setThirdCallSign(channel.GetCallSign());
			}
		}
	}

	/**
	 * Same slot logic as AddAnalyticsOfEPG, but the counters are incremented without the null
	 * checks. The tab is logged before hideEPGView clears _epgManager. The channel and program are
	 * kept for the metrics sent on the next onChannelChanged.
	 */
	@Override
	public void onEPGCurrentProgramSelected(SpmChannel channel, SpmProgram selected_program) 
	{ 
	        SpmLogger.LOGString(TAG,"onEPGCurrentProgramSelected()++");
			SlingAnalytics.incrementNowButtonClickInEPG();
			logEPGProgramSelectedFlurryEvent(channel, selected_program);
			SpmLogger.LOGString(TAG,"onEPGChannelsSelected .. channel_number = " + channel.GetNumber());
			SlingAnalytics._callSignCount++;
			if(SlingAnalytics._callSignCount == 1)
			{
				SpmLogger.LOGString_Message(TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount);
				SlingAnalytics.setFirstCallSignMethodName("epg");
				SlingAnalytics.setFirstCallSign(channel.GetCallSign());
				
			}
			else if(SlingAnalytics._callSignCount == 2)
			{
				SpmLogger.LOGString_Message(TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount);
				SlingAnalytics.setSecondCallSignMethodName("epg");
				SlingAnalytics.setSecondCallSign(channel.GetCallSign());
			}
			else if (SlingAnalytics._callSignCount == 3)
			{
				SpmLogger.LOGString_Message(TAG, "onEPGProgramSelected: " + SlingAnalytics._callSignCount);
				SlingAnalytics.setThirdCallSignMethodName("epg");
				SlingAnalytics.setThirdCallSign(channel.GetCallSign());
			}
			SlingAnalytics._epgShowCount++;
			if(1 == SlingAnalytics._epgShowCount){
				SlingAnalytics.addEPGShow(selected_program.GetName(), null, null);
			}
			else if(2 == SlingAnalytics._epgShowCount){
				SlingAnalytics.addEPGShow(null,  selected_program.GetName(), null);
			}
			else if(3 == SlingAnalytics._epgShowCount){
				SlingAnalytics.addEPGShow(null, null, selected_program.GetName());
			}
			hideEPGView();
			if(null != _epgManager){
				TabView.IEPGTab currentTab = _epgManager.getEPGCurrentTab();
				if(currentTab == TabView.IEPGTab.TAB_FAVOURITES){
					SpmFlurryLogger.logEvent("Favorites - Channel change occurred");
				}
			}	
			// Held until the next onChannelChanged, which sends them with the metrics events and
			// clears them.
			_selectedChannel = channel;
			_selectedProgram = selected_program;
			if (null != _spmRemoteHandler) {			
				_spmRemoteHandler.changeChannel(EChannelChangeType.EChannelChangeTypeExplicit, channel.GetNumber(), false);
			}
	}

	/**
	 * Favorites are sent only when something was added or removed. A negative result from
	 * UpdateFavorites closes the guide's edit dialog. With no wrapper instance the error stays 0
	 * and nothing is dismissed.
	 */
	@Override
	public void onEPGFavoritesEditCompleted(final String[] a_dwAddChannelNumbers,final String[] a_dwAddChannelNames,final int added_array_count,final String[] a_dwRemoveChannelNumbers,
			final String[] a_dwRemoveChannelNames,final int deleted_array_count) {
		SpmLogger.LOGString(TAG,"onEPGFavoritesEditCompleted()++");
		int isAnyError = 0;
		{
			if((added_array_count != 0) || (deleted_array_count != 0))
			{
				SpmSacWrapper spmSacWrapperInstance_Local = SpmSacWrapper.getSpmSacWrapperInstance();
				if(null != spmSacWrapperInstance_Local)
				{
					isAnyError = spmSacWrapperInstance_Local.UpdateFavorites(a_dwAddChannelNumbers,a_dwAddChannelNames,added_array_count,a_dwRemoveChannelNumbers,a_dwRemoveChannelNames,deleted_array_count);
				}
				{
					if((isAnyError < 0) && (null != _epgManager))
						_epgManager.dismissFavEditDialog();
				}
			}
		}
	}

	/**
	 * The guide is closed before the DVR command is sent through the remote handler.
	 */
	@Override
	public void onDVRSeletcted() {
		SlingAnalytics.incrementDVRButtonClickInEPGScreen();
		hideEPGView();
		if(null != _spmRemoteHandler)
		{
			_spmRemoteHandler.sendDVRCommand();
		}
	}

	/**
	 * Closes one layer per key press, in this order: picker, menu, remote, guide. Returns false
	 * when nothing was open. The key code is not examined, so any key routed here closes a layer.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;

		if(isVideoInputChangeVisible())
		{
			handled = true;
			toggleVideoInputView();
		}
		else if(getMenuVisibility() == View.VISIBLE)
		{
			handled = true;
			setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);         
		}
		else if(getRemoteVisibility() == View.VISIBLE)
		{
			setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, ESpmRemoteType.ESpmRemoteTypeALL);    
			handled = true;
		}
		else if(_epgViewShown == true)
		{
			handled = true;
			hideEPGView();
		}
		return handled;   
	}

	/**
	 * Reads the static row index written by createOnScreenControls.
	 */
	public static int getCurrentVideoInput()
	{
		return _currentVideoInput;
	}


	/*
	 * Remove progress when posting to Facebook is done. 
	 */
	public void removeFacebookProgress(){
		//conditionally remove progress only if we are posting facebook message
		if((null != _progressView) && (null != _parentView)){
			// The overlay is removed only when its text equals the posting_facebook_msg string
			// exactly. A progress overlay showing a switch or reconnect message is left in place.
			String progressTextString = null;
			
			int progressTextId = SBUtils.getFileResourceID(_appContext, "id", "progress_text", false);
			TextView progressTextView = (TextView)_progressView.findViewById(progressTextId);
			if(null != progressTextView){
				CharSequence progressTextSeq = progressTextView.getText();
				if(progressTextSeq != null){
					String facebookPostString = _appContext.getResources().getString(R.string.posting_facebook_msg);
					progressTextString = progressTextSeq.toString();
					if(null != facebookPostString && true == facebookPostString.equals(progressTextString)) {
						setProgressVisibility(EOnScreenDisplayType.EOnScreenDismiss, null);
					}
				}
			}
		}
	}

	public void onFacebookPostError() {
	}

	/**
	 * The timer value is not used. The activity's static _bandwidthBitrateDlg is reset to 0 only
	 * when the indicator was actually visible at expiry.
	 */
	@Override
	public void onExpired(int aTimerData) {
		if(null !=  _bitrateNotifTimer)
		{
			_bitrateNotifTimer.stop();
		}
		if(null != _onScreenQualityIndicator && _onScreenQualityIndicator.getVisibility() == View.VISIBLE)
		{
			_onScreenQualityIndicator.setVisibility(View.GONE);
			SpmStreamingActivity._bandwidthBitrateDlg = 0;
		}
	}

	/**
	 * Each long press replaces _spmEPGNotification, so cleanUp's removePendingDialogs reaches only
	 * the latest one.
	 */
	@Override
	public void onEPGCurrentProgramLongPressed(SpmChannel channel, SpmProgram selected_program, ProgramRow row) {
		if ((null == channel) || (null == selected_program)) {
			return;
		}
		_spmEPGNotification = new SpmEPGNotification(_activityContext, channel, selected_program, _currentBoxFinderId, row);
		_spmEPGNotification.setAlarm();
	}

	public void setBoxFinderId(String finderId) {
		_currentBoxFinderId = finderId;
	}

	/**
	 * Closes the guide first. The channel changes only when the reminder's ProgramFinderId equals
	 * the current box's id; reminders for another box only log their channel.
	 */
	public void onReminderHit(Bundle bundle) {
		if(_epgViewShown) {
			hideEPGView();
		}
		if (null != bundle) {
			String channelNumber = bundle.getString("ChannelNumber");
			String finderId = bundle.getString("ProgramFinderId");
			if(null !=  _currentBoxFinderId && _currentBoxFinderId.equals(finderId)) {
				if (null != _spmRemoteHandler) {
					_spmRemoteHandler.changeChannel(EChannelChangeType.EChannelChangeTypeExplicit, channelNumber, false);
				}
			}
			SpmLogger.LOGString(TAG, "channel = "+channelNumber);
			
		}
	}

	/**
	 * Forwarded to the remote handler when it exists; otherwise dropped.
	 */
	public void handleInBandGuideUI(String a_ChannelSelected, int a_ProgramSlots) {
		if(null != _spmRemoteHandler)
		{
			_spmRemoteHandler.handleInBandGuideUI(a_ChannelSelected, a_ProgramSlots);
		}
	}

	/**
	 * Each interaction restarts the 20-second countdown, except while the guide or the picker is
	 * open, when the pending pass is left as it is.
	 */
	public void onUserInteraction() {
		SpmLogger.LOGString(TAG, "onUserInteraction ++ ");
		if(false == _epgViewShown && false == isVideoInputChangeVisible())
		{
			SpmLogger.LOGString(TAG, "hiding the controls ++ ");
			scheduleHideControls(true);
		}
	}
	/**
	 * The pending pass is always cancelled first, so at most one is queued. true posts a new pass
	 * 20000 ms later, and false only cancels. For example, interactions at 5 s and 12 s hide the
	 * bars at 32 s.
	 */
	private void scheduleHideControls(boolean aBool) {
		if( null != _screenUiHandler && null != _hideControlsBarRunnable)
		{
			_screenUiHandler.removeCallbacks(_hideControlsBarRunnable);
			if(aBool)
				_screenUiHandler.postDelayed(_hideControlsBarRunnable, 20000);
		}
	}

	////Methods for the ISBGenericDialogInterface
	@Override
	public boolean onButtonClick(int aDialogId, ButtonType aButtonType) {
		// Reports every button press as handled without acting on it.
		boolean handled = true;

		return handled;
	}

	/**
	 * menuId indexes eQualityOptions.values(), so the menu rows must follow that enum's order.
	 * Auto, HQ and audio are handled explicitly, and any other option means standard. Only a real
	 * change sets handled and logs; choosing the current quality returns false. The menu is
	 * dismissed whatever happens.
	 */
	@Override
	public boolean onClickSelected(int menuId, int aDlgId) {
		boolean handled = false;
		if(null != _spmStreamingSession)
		{

			if(40001 == aDlgId)
			{
				SpmControlVideoQuality quality = _spmStreamingSession.getQuality();
				eQualityOptions[] qualityOptions = eQualityOptions.values();
				// QUALITY is indexed by the quality enum's ordinal, so it needs one entry per
				// SpmControlVideoQuality value in declaration order. For example, HQ to standard
				// logs QUALITY[High ordinal] + " to " + QUALITY[Standard ordinal].
				String switchFrom = SpmFlurryConstants.QUALITY[quality.ordinal()] + " to ";

				switch(qualityOptions[menuId])
				{
				case eAuto:
					if(SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution != quality)
					{
					    // The auto-resolution choice records its timing through the same
					    // switchingToHQ call as HQ.
					    SpmRunningStats.switchingToHQ(System.currentTimeMillis());
						_spmStreamingSession.setVideoQuality(SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution);
						switchFrom = switchFrom + SpmFlurryConstants.QUALITY[SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution.ordinal()];
						handled = true;
					}

					break;
					case eHQ:
						if(SpmControlVideoQuality.ESpmControlVideoQualityHigh != quality)
						{
							SpmRunningStats.switchingToHQ(System.currentTimeMillis());
							_spmStreamingSession.setVideoQuality(SpmControlVideoQuality.ESpmControlVideoQualityHigh);
							switchFrom = switchFrom + SpmFlurryConstants.QUALITY[SpmControlVideoQuality.ESpmControlVideoQualityHigh.ordinal()];
							handled = true;
						}
					break;
					case eAudio:
						if(SpmControlVideoQuality.ESpmControlAudioOnly != quality)
						{
							_spmStreamingSession.setVideoQuality(SpmControlVideoQuality.ESpmControlAudioOnly);
							switchFrom = switchFrom + SpmFlurryConstants.QUALITY[SpmControlVideoQuality.ESpmControlAudioOnly.ordinal()];
							handled = true;
						}
					break;
					default:
						if(SpmControlVideoQuality.ESpmControlVideoQualityStandard != quality)
						{
							SpmRunningStats.switchingToSQ(System.currentTimeMillis());
							_spmStreamingSession.setVideoQuality(SpmControlVideoQuality.ESpmControlVideoQualityStandard);
							switchFrom = switchFrom + SpmFlurryConstants.QUALITY[SpmControlVideoQuality.ESpmControlVideoQualityStandard.ordinal()];
							handled = true;
						}
					break;
				}

				if(handled == true)
				{
					SpmFlurryLogger.logEvent("Streaming: Switching Quality", "Switch", switchFrom);
				}

			}
			else if(40002 == aDlgId)
			{
				// For the hand-off menu, the result is whatever startClientSwitch reports for the
				// chosen row.
				handled = _spmStreamingSession.startClientSwitch(menuId);
			}
		}
		setMenuVisibility(EOnScreenDisplayType.EOnScreenDismiss);

		return handled;
	}

	@Override
	public void onInternetConnectionStatus(boolean isInternetAvailable) {
		//Show alert when internet connection is lost.
		if(false == isInternetAvailable && _activityContext != null)
		{
			// The callback may arrive off the UI thread, so the view and fragment work is posted
			// with runOnUiThread. A posting progress overlay is removed before dialog 10042 is
			// shown.
			_activityContext.runOnUiThread(new Runnable() {
				public void run() {
					removeFacebookProgress();
					showDialog(10042);
				}
			});
		}
	}

	/**
	 * A disabled parent no longer passes clicks to onClick as EViewNone, so taps on the video stop
	 * toggling the bars.
	 */
	public void enableControlsDisplay(boolean enabled)
	{
		if(null != _parentView)
		{
			_parentView.setEnabled(enabled);
		}
	}

	//Hide the FB share button in hand-off mode, show it otherwise.
	public void updateFbShareVisibility()
	{
		// In hand-off mode the right bar's background is also cleared. Outside hand-off, the
		// background saved at init is restored when the bar has none, using setBackground from API
		// 16 and setBackgroundDrawable before. Nothing changes when the share button is absent
		// from the layout.
		int optionsBtnFbShareId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_fb_share", false);	
		if(null != _parentView)
		{
			Button fbShareButton = (Button) _parentView.findViewById(optionsBtnFbShareId);
			if(fbShareButton != null && true == _spmStreamingSession.isHandoffMode())
			{
				fbShareButton.setVisibility(View.GONE);
				_remoteTabButton.setBackgroundResource(0);
			}
			else if((fbShareButton != null) && (false == _spmStreamingSession.isHandoffMode()))
			{
				fbShareButton.setVisibility(View.VISIBLE);
				
				if(_remoteTabButton.getBackground() == null){
					if(_apiLevel >= 16){
						_remoteTabButton.setBackground(_remoteTabButtonBg);
					}else{
						_remoteTabButton.setBackgroundDrawable(_remoteTabButtonBg);
					}
				}
			}
		}
	}	

	/**
	 * Keys and values are parallel lists: the program name first, then a filter named from the
	 * guide's current tab (favourites, HD-only or all). It needs _epgManager to be non-null, so
	 * callers run it before hideEPGView.
	 */
	private void logEPGProgramSelectedFlurryEvent(SpmChannel channel, SpmProgram selected_program)
	{
		ArrayList<String> keyList = new ArrayList<String>();
		ArrayList<String> valueList = new ArrayList<String>();

		keyList.add("Program Name");
		valueList.add(selected_program.GetName());
		keyList.add("Filter");
		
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
		SpmFlurryLogger.logEvent("EPG Program Seleted", keyList,  valueList);
	}

	/**
	 * Unlike the guide and reminder paths, this passes true as the third changeChannel argument.
	 */
	public void changeChannel(String channelNumber) {
		if (null != _spmRemoteHandler) {
			_spmRemoteHandler.changeChannel(EChannelChangeType.EChannelChangeTypeExplicit, channelNumber, true);
		}
		
	}
	/**
	 * The hand-off button is looked up and wired on each call. It is shown only when hand-off is
	 * supported, at least one DIAL client exists, and it is not the case of a non-NGSB box with
	 * hasOnlyChromecast() true. Otherwise it is GONE.
	 */
	private void initHandOff()
	{
		if(null != _parentView && null != _activityContext)
		{
			int optionsBtnHandoff = SBUtils.getFileResourceID(_activityContext, "id", "Options_btn_remote_handoff", false);
			_spmHandOffButton = (ImageButton) _parentView.findViewById(optionsBtnHandoff);
			_spmHandOffButton.setTag(EOnScreenClickableView.EViewHandOffButton);
			_spmHandOffButton.setOnClickListener(this);
		}

		if(null != _spmStreamingSession && null != _spmHandOffButton)
		{
			SpmDialClientWrapper.getInstance().initialize(_appContext);
			boolean ccSupported = SpmDialClientWrapper.getInstance().isSupported(ESupportedDevice.EChromecastDevice);
			
			if(false == ccSupported)
			{
				// When isSupported reports false for EChromecastDevice, the button uses the
				// roku_handoff_control drawable instead of its layout image.
				int rokuBackgroundId = SBUtils.getFileResourceID(_activityContext, "drawable", "roku_handoff_control", false);
				_spmHandOffButton.setImageResource(rokuBackgroundId);
			}
			
			boolean hideCast = (false == _spmStreamingSession.isConnectedToNgsb() && true == SpmDialClientWrapper.getInstance().hasOnlyChromecast())?true:false;
			
			boolean isHandoffSupported = SpmDialClientWrapper.getInstance().isHandOffSupported();
			
			if(false == hideCast && true == isHandoffSupported && 0 < SpmDialClientWrapper.getInstance().getDialClientCount())
			{				
				_spmHandOffButton.setVisibility(View.VISIBLE);
				// Visibility is set first because enableHandOffButton ignores hidden buttons. The
				// selected state then mirrors hand-off mode.
				enableHandOffButton(_spmStreamingSession.isHandoffMode());
			}
			else
			{
				_spmHandOffButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The selected state changes only while the button is visible. Calls made while it is hidden
	 * are dropped rather than remembered.
	 */
	public void enableHandOffButton(boolean aEnable)
	{
		if(null != _spmHandOffButton && _spmHandOffButton.getVisibility() == View.VISIBLE)
		{
			_spmHandOffButton.setSelected(aEnable);
		}
	}


	/**
	 * Sends SWITCH_AWAY, updates the current program, then sends SWITCH_CHANNEL, so the away event
	 * still describes the old program. The channel and program are null when the change did not
	 * come from a current-program guide selection.
	 */
	private void sendViewerMetricsEventforChannelSwitch(
			SpmChannel channel, SpmProgram aProgram) {
		SpmViewerMetricsEventWrapper metricsEvent = SpmViewerMetricsEventWrapper.getInstance();
		metricsEvent.postEvent(null, SpmViewerMetricsConstants.ViewerMetricsEvent.SWITCH_AWAY,_currentBoxFinderId, _spmStreamingSession);
		metricsEvent.setCurrentProgram(channel, aProgram, "linear");
		metricsEvent.postEvent(null, SpmViewerMetricsConstants.ViewerMetricsEvent.SWITCH_CHANNEL, _currentBoxFinderId, _spmStreamingSession);
		SpmAlphonsoWrapper.getInstance().setChannelChangedTimeToNow();
	}

	/**
	 * The top bar slides up and the menu slides down. animateVisibility clears _menuVisible, and
	 * the remote is dismissed too. The title bar is disabled only on API 16 and above.
	 */
	private void hideAllControls() {
		if (Build.VERSION.SDK_INT >= 16) {
			SBSystemManager.EnableTileBar(false, _activityContext);
		}
		SpmLogger.LOGString_Message(TAG,"startAnimation HIDE");
		
		animateVisibility(SLIDE_UP_HIDE,_remoteTabButton);             
		animateVisibility(SLIDE_DOWN_HIDE,_onScreenMenu);
		setRemoteVisibility(EOnScreenDisplayType.EOnScreenDismiss, ESpmRemoteType.ESpmRemoteTypeALL);
	}

	/**
	 * Skips showing when a session exists, is not in hand-off, and has no stream info yet. With no
	 * session at all it proceeds. Otherwise it refreshes the buttons, slides both bars in, shows
	 * the DVR remote and the system UI, and re-arms the hide pass.
	 */
	private void showAllControls() {
		if ((_spmStreamingSession != null && !_spmStreamingSession.isHandoffMode() && _spmStreamingSession.getDynamicStreamInfo() == null)) {
			SpmLogger.LOGString_Message(TAG,"Not Streaming");
		} else {
			updateMenuButtons();
			SpmLogger.LOGString_Message(TAG,"startAnimation DISPLAY");
			animateVisibility(SLIDE_DOWN_SHOW,_remoteTabButton );
			animateVisibility(SLIDE_UP_SHOW,_onScreenMenu);
			setRemoteVisibility(EOnScreenDisplayType.EOnScreenDisplay,ESpmRemoteType.ESpmRemoteTypeControlsDVR);
			showSystemUI();
			scheduleHideControls(true);
			if (Build.VERSION.SDK_INT >= 16) {
				SBSystemManager.EnableTileBar(true, _activityContext);
			}
		}
	}

	/**
	 * The offset is the view's current height, so a view not yet laid out (height 0) stays put on
	 * hide while _menuVisible still changes. For example, a 120 px menu with SLIDE_DOWN_HIDE moves
	 * to translationY 120 over 300 ms. An option matching no constant leaves the translation
	 * unchanged.
	 */
	private void animateVisibility(int option, View view)
	{
		int height = view.getHeight();	
		// setFrameDelay is a static ValueAnimator setting, so it changes the frame delay for every
		// value animator in the process, not just this one.
		ValueAnimator.setFrameDelay(0);
		ViewPropertyAnimator animator = view.animate();
		
		switch(option)
		{
		    case SLIDE_DOWN_HIDE:
                _menuVisible = false;
			    animator.translationY(height);
			    break;
			    
			case SLIDE_DOWN_SHOW:
				animator.translationY(0);
				_menuVisible = true;
				break;
				
			case SLIDE_UP_HIDE:
                _menuVisible = false;
                animator.translationY(-height);
			    break;
			    
			case SLIDE_UP_SHOW:
			    _menuVisible = true;
			    animator.translationY(0);
			    break;
		}
        if (Build.VERSION.SDK_INT >= 16) {
        	animator.withLayer();
        }
        animator.setDuration(300);
        animator.start();
	}
	
	/**
	 * Hides the navigation bar and dims the remaining system UI. From API 16 it adds fullscreen
	 * plus the stable and hide-navigation layout flags, so the content is laid out as if the bars
	 * were gone and does not jump when they return.
	 */
	private void hideNavigationbar()
	{
		int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
		
		if (Build.VERSION.SDK_INT >= 16) {
			flag = flag | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		}
		
		setSystemUiVisibilty(flag);
	}

	/**
	 * Below API 16 nothing is applied, because the flag is set only inside the API 16 branch. From
	 * API 19 the immersive-sticky flag makes the bars reappear only briefly on a swipe.
	 */
	private void hideStatusbar()
	{
		int flag = View.SYSTEM_UI_FLAG_LOW_PROFILE;
		
		if (Build.VERSION.SDK_INT >= 16) {
			flag = flag | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			
			if (Build.VERSION.SDK_INT >= 19) {
				flag = flag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}

			setSystemUiVisibilty(flag);
		}
		
	}
	
	/**
	 * From API 16 only LAYOUT_STABLE is passed, which clears every hide flag while keeping the
	 * stable layout. Below that, SYSTEM_UI_FLAG_VISIBLE (0) clears them all.
	 */
	private void showSystemUI()
	{
		int flag = View.SYSTEM_UI_FLAG_VISIBLE;
		
		if (Build.VERSION.SDK_INT >= 16) {
			flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		}

		setSystemUiVisibilty(flag);
	}
	
	/**
	 * Replaces the whole flag set on _parentView rather than adding to it. Does nothing after
	 * cleanUp.
	 */
	private void setSystemUiVisibilty(int flag)
	{
		if(null != _parentView)
		{
			_parentView.setSystemUiVisibility(flag);
		}
	}

	/**
	 * Every channel change hides the recognized title and sends metrics. A stored guide pair is
	 * used once and cleared, so later changes from other sources report nulls.
	 */
	@Override
	public void onChannelChanged() {
		hideProgramTitle();
		
		if (null != _selectedChannel && null != _selectedProgram) {
			sendViewerMetricsEventforChannelSwitch(_selectedChannel, _selectedProgram);
			_selectedChannel = null;
			_selectedProgram = null;
		}else {
			sendViewerMetricsEventforChannelSwitch(null, null);
		}
	}

	/**
	 * Looks the title view up again by name instead of reusing _programTitle; both lookups search
	 * _parentView.
	 */
	private void hideProgramTitle() {
		int programTitleId = SBUtils.getFileResourceID(_appContext, "id", "program_title", false);
		TextView programTitle = (TextView) _parentView.findViewById(programTitleId);
		if(programTitle != null) {
			programTitle.setVisibility(View.GONE);
		}
	}
}
