/*
 * Hosts the app's root screen. On create it starts the SAC engine and its supporting services,
 * then swaps in-activity screen objects (license, EULA, login, disconnected) into one parent view
 * and launches child activities for directory, settings, streaming, media, intro and remote.
 * onActivityResult only records a child's result. onResume then runs displayLicenseScreen, whose
 * displayScreen call dispatches that result and resets the sentinel request code 10000. Screens
 * report back through onScreenReturn and dialogs through onButtonClick, and both can change
 * _currentScreen, _screenState and the static _currentBoxInfo used to build streaming launches.
 * Exiting runs teardown on a worker thread and finishes; onDestroy then ends the process and can
 * schedule a relaunch.
 */
package com.renvito.slingPlayer.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renvito.slingPlayer.Alphonso.SpmAlphonsoWrapper;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Apollo.SpmApolloScanner;
import com.renvito.slingPlayer.C2P2.Service.SpmAutoCopyServiceUtil;
import com.renvito.slingPlayer.C2P2.SlingTv.SpmSlingTvRemote;
import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.IAP.ISpmIAPCallback;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.IAP.util.Purchase;
import com.renvito.slingPlayer.IAP.util.SkuDetails;
import com.renvito.slingPlayer.MMPS.Activities.SpmMyMediaActivity;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiActivityScreens.IActivityCallBack;
import com.renvito.slingPlayer.UiActivityScreens.IActivityScreenInterface;
import com.renvito.slingPlayer.UiActivityScreens.SBDisconnectedScreen;
import com.renvito.slingPlayer.UiActivityScreens.SBEulaScreen;
import com.renvito.slingPlayer.UiActivityScreens.SBLicenseScreen;
import com.renvito.slingPlayer.UiActivityScreens.SBLoginScreen;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SBLicenseChecker;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGHelper;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;
import com.renvito.slingPlayer.spmSac.SpmSacConstants;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * 
 * Application main screen, used to launch Streaming View and Directory
 * screen(Aka Non-Streaming).
 * 
 **/
public class SBNonStreaming extends SBBaseActivity implements
		IActivityCallBack, ISBGenericDialogInterface {
	/**
	 * Log tag shared by every Log and SpmLogger call in this class.
	 */
	private static final String _TAG = "Nonstreaming";

	// ----------------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------------
	public static final String ACTIVITY_RESTORED = "activity_is_restored";
	/**
	 * Intent extra key put on the intro intent: true for disconnected-screen action 106 and false
	 * for action 107.
	 */
	public static final String SHOW_MY_MEDIA_INTRO = "show_my_media_intro";
	/**
	 * Bundle key set to 1 when the disconnected screen is built or resumed after streaming.
	 * showDisconnectedScreen sets it for request 10003, and displayScreen sets it while
	 * isStreaming() is still true.
	 */
	public static final String RETURN_FROM_STREAMING = "return_from_streaming";
	/**
	 * Box chosen for streaming. It is static so getCurrentBoxInfo can hand it out without an
	 * instance. It is set from the directory result or from
	 * SBDisconnectedScreen.getCurrentBoxInfo() on a direct launch, and updateBoxAndRestart edits
	 * it in place. startStreamingActivity only logs an error when it is null.
	 */
	private static SpmSlingBox _currentBoxInfo = null;
	/**
	 * Result code pushed in by setStreamingActivityErrorCode; -1 means none. onResume treats any
	 * positive value as a streaming result while isStreaming() is true, and the value is not reset
	 * here.
	 */
	private static int STREAMING_ACTIVITY_ERROR_CODE = -1;

	/**
	 * Package-private, so only classes in this package can set it; being static, the value
	 * outlives any one instance of this activity.
	 */
	static void setStreamingActivityErrorCode(int errCode) {
		STREAMING_ACTIVITY_ERROR_CODE = errCode;
	}

	// ----------------------------------------------------------------------
	// MEMBER DATA
	// ----------------------------------------------------------------------
	private IActivityScreenInterface.EScreenState _screenState = IActivityScreenInterface.EScreenState.eInvalidScreen;
	/**
	 * Screen object currently drawn into _parentView; key events, pause and resume events,
	 * permission results and new intents are forwarded to it. _screenState, declared just above,
	 * must stay in step with it because onNewIntent forwards only while that state is
	 * eDisconnectedScreen.
	 */
	private IActivityScreenInterface _currentScreen = null;
	/**
	 * Singleton fetched in onCreate. onStart and onStop report foreground and background changes
	 * to it, and a logout requested from settings calls its logOut.
	 */
	private SpmZeusManager _zeusManager;

	/**
	 * Root view inflated from nonstreaming_screen in onCreate, and every screen object draws into
	 * it. It stays null when the SAC wrapper or the application instance is missing, which is why
	 * onStart and onStop check it.
	 */
	private ViewGroup _parentView = null;
	/**
	 * Request code of the child activity whose result is waiting to be handled; 10000 means
	 * nothing is pending. displayScreen tests it and handleReturnFromActivity resets it.
	 */
	private int _childActivity = 10000;
	/**
	 * Result intent saved alongside _childActivity; cleared to null once handled.
	 */
	private Intent _childActivityIntent = null;
	/**
	 * Result code saved alongside _childActivity. onResume also overwrites it with
	 * STREAMING_ACTIVITY_ERROR_CODE before calling handleOnStreamingResponse.
	 */
	private int _childActivityResult = 0;

	/**
	 * Set by handleAppLaunchIntent. It is cleared only when the start-up branch of displayScreen
	 * copies _deepLinkChannel into the disconnected screen's bundle.
	 */
	private boolean _deepLinkEnabled = false;

	/**
	 * Holds the same key string as ACTIVITY_RESTORED.
	 */
	public static final String ACTIVITY_FRESH_START = "activity_is_restored";

	/**
	 * Set true by startStreamingActivity and cleared again in onPause.
	 */
	private boolean _streamingLaunched = false;
	// for connecting conflict dialog
	private View _dialogBody = null;
	/**
	 * Index of the box picked in the directory, or -1 when the result has no index.
	 * updateBoxAndRestart passes it to UpdateBox so the corrected password is written to that
	 * entry.
	 */
	private int _selectedBoxIndex = 0;

	/**
	 * Set by the worker in exitApplication only after the C2P2 and SAC engines are uninitialized.
	 * onDestroy does process teardown and System.exit only when it is true.
	 */
	private boolean _exitApp = false;
	/**
	 * Set by disconnected-screen action 202 before exiting. onDestroy schedules the relaunch alarm
	 * only when both this flag and _exitApp are true.
	 */
	private boolean _restartApp = false;
	
	// Configations below.
	private static final String CONFIG_ENABLE_FREE_APP_PROMOTION = "enable-free-app-promotion";
	/**
	 * Like the key above, these config keys are read from the "support" section: the launch
	 * interval by getPromoDialogLaunchInterval and the URL by getFreeAppPromoUrl.
	 */
	private static final String CONFIG_PROMO_LAUNCH_INTERVAL = "promo-launch-interval";
	private static final String CONFIG_FREE_APP_PROMOTION_URL = "free-app-promotion-url";

	// Preferences below.
	private static final String PREF_DO_NOT_SHOW_FREE_APP_PROMO = "do-not-show-FreeApp-Promo";
	/**
	 * Preference key for the type-3 promo counter; getAppLaunchCount returns -1 when it has never
	 * been stored.
	 */
	private static final String PREF_APP_LAUNCH_COUNT = "app-launch-count";
	/**
	 * True until the first displayScreen call completes, which sends that call down the start-up
	 * branch (EULA, login or disconnected screen built from scratch). Only the return from request
	 * 10011 sets it back to true.
	 */
	private boolean _appCreatFlag = true;
	/**
	 * Result of wasBackground() captured in displayLicenseScreen. displayScreen turns it into a
	 * "Fetch Directory" request when streaming has ended, and then clears it.
	 */
	private boolean _backGround = false;
	/**
	 * Set in onCreate from savedInstanceState. It is consumed by whichever of displayScreen,
	 * showDisconnectedScreen or handleLoginScreenReturn first adds ACTIVITY_RESTORED, and each of
	 * them resets it to false.
	 */
	private boolean _isAppRestored = false; // Added to support suspend/resume
											// of
											// the live view
	private String _deepLinkChannel = null;

	/**
	 * Alive only until the inventory fetch completes or the activity is destroyed, whichever comes
	 * first; it is null afterwards.
	 */
	private SpmIAPWrapper _IAPWrapperInstance = null;
	/**
	 * 86,400,000 ms is 24 hours; checkIfUpdateAvailable uses it when the app-update-interval
	 * config value is null.
	 */
	private static final long UPDATE_SHOW_INTERVAL_IN_MS = 86400000L;

	// ----------------------------------------------------------------------
	// INHERITED FUNCTIONS AND CONSTRUCTORS
	// ----------------------------------------------------------------------
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stamped before super.onCreate so the running stats cover the whole start-up.
		SpmRunningStats._appLaunchedTime = System.currentTimeMillis();

		Log.d(_TAG, "onCreate ++");
		super.onCreate(savedInstanceState);

		// A non-null saved state means the system recreated this activity; the flag later reaches
		// the disconnected screen as ACTIVITY_RESTORED.
		if (savedInstanceState != null) {
			_isAppRestored = true;
			Log.d(_TAG,
					"dont keep activities could be turned on");
		} else {
			_isAppRestored = false;
			Log.d(_TAG, "Fresh launch");
		}

		if (!isTaskRoot()) {
			// Android launched another instance of the root activity into an
			// existing task
			// so just quietly finish and go away, dropping the user back into
			// the activity
			// at the top of the stack (ie: the last state of this task)
			final Intent intent = getIntent();

			final String intentAction = intent.getAction();
			// Only a launcher MAIN intent is dropped. Any other intent, such as a deep-link VIEW,
			// still runs the full start-up even when this activity is not the task root.
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {
				SpmLogger
						.LOGString(
								_TAG,
								"Main Activity is not the root.  Finishing Main Activity instead of launching.");
				finish();
				return;
			}
		}

		// Get Instances
		// 1. SpmSacWrapper
		// 2. SlingPlayerApplication
		final SpmSacWrapper _spmSacWrapper = SpmSacWrapper
				.getSpmSacWrapperInstance();
		final SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
	
		// Honeycomb onwards, enable hardware acceleration for the window.
		if (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT) {
			this.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// Disable the title bar unless it is enabled as an optional feature.
		if (!(SBOptionalFeatures
				.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar))) {
			SBSystemManager.EnableTileBar(false, this);
		}

		// Declared outside the block so the deep-link path below can report, through
		// setSacInitCompleteOnDeepLinking, whether the engine was already running.
		boolean isSacInitComplete = false;
		if (_spmSacWrapper != null && app != null) {

			// Get the code to Wake up the engine.
			String szProductCode = app.getConfigProductCode();
			String szProductVersion = app.getConfigProductVersion();

			String szSavedAppVersion = SpmOsalHandler
					.getSavedAppVersion(getApplicationContext());
			String szCurentAppVersion = app.getConfigProductVersion();

			// The streaming session counter is reset to -1 when no app version was saved or the
			// saved one differs from the configured one. For example, saved "A" against current
			// "B" resets it, while equal strings leave it untouched; a null current version never
			// resets it.
			if ((null != szSavedAppVersion) && (null != szCurentAppVersion)
					&& (!szSavedAppVersion.equals(szCurentAppVersion))) {
				// Clear the streaming session count.
				SBPreferenceStore pref = app.getPreferenceStore();
				pref.setIntegerValue(
						"streaming_session_count", -1);
			} else if (null == szSavedAppVersion) {
				SBPreferenceStore pref = app.getPreferenceStore();
				pref.setIntegerValue(
						"streaming_session_count", -1);
			}

			// Initialize the engine only if it is not running yet.
			isSacInitComplete = _spmSacWrapper
					.isInitializationCompleted();
			// Full initialization runs once per process: the wrapper first, then
			// initializeSlingPlayer and analytics. On failure onCreate returns early with no
			// content view, which skips deep-link handling, Alphonso, the ad-ID thread and IAP
			// setup.
			if (!isSacInitComplete) {
				SpmLogger.LOGString(_TAG, "Engine is not initialized");
				// initialize the sac.
				Context context = getApplicationContext();
				boolean bReturnValue = _spmSacWrapper.initialize(context,
						szProductCode, szProductVersion);
				if (false == bReturnValue) {
					SpmLogger
							.LOGString_Error(_TAG,
									"spmSac initialization has failed pkg ");

					return;
				}
				app.initializeSlingPlayer();
				SlingAnalytics.InitializeAnalytics();
			} else {
				SpmLogger.LOGString(_TAG, "Engine is initialized !!");
			}

			// Root view.
			int iLayoutID = SBUtils.getFileResourceID(this, "layout",
					"nonstreaming_screen", false);

			LayoutInflater inflater = getLayoutInflater();
			_parentView = (ViewGroup) inflater.inflate(iLayoutID, null);
			// The layout id is resolved by name through SBUtils rather than R.layout, and the
			// inflated view is set as content so the screen objects can attach to _parentView.
			setContentView(_parentView);

			// Called inside this block, so crash reporting starts only when both the SAC wrapper
			// and the application instance exist.
			initCrittercism();
		}

		Log.d(_TAG, "Check if Launched by another application");
		Intent launchIntent = getIntent();
		int iFlags = launchIntent.getFlags();

		// A launch from recents only shows a toast, so such an intent is never treated as a deep
		// link even if it carries the deep-link data.
		if ((iFlags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			// The activity was launched from history.
			String szToastMsg = "onCreate : The activity was launched from history";
			SpmLogger
					.showToastMessage(getApplicationContext(), szToastMsg, 0);
		} else if (launchedFromDeepLink()) {
			String partner = launchIntent
					.getStringExtra("sling-partner");

			// When the partner is rejected, the activity finishes if it is the task's base
			// activity; otherwise the full exitApplication teardown runs.
			boolean isDeepLinkingEnabled = isDeepLinkingEnabled(partner);
			if (isDeepLinkingEnabled) {

				SlingPlayerApplication.setSacInitCompleteOnDeepLinking(isSacInitComplete);

				// Only records the channel here; it is delivered later when displayScreen builds
				// the disconnected screen.
				handleAppLaunchIntent(launchIntent);
			} else {
				// Streamer not configured for sling partner param
				if (SlingPlayerApplication.isActivityBase(
						getApplicationContext(), this.getClass())) {
					finish();
				} else {
					exitApplication();
				}
			}
		}

		final SBPreferenceStore pref = SlingPlayerApplication.getAppInstance()
				.getPreferenceStore();
		// This counter is reset to 0 on every creation of the activity.
		pref.setIntegerValue("Ad shown on launch", 0);

		initializeAlphonso();

		// Making it a separate thread because - APIs calls to s AdvertisingIdClient are potentially blocking API calls.
		// such calls should be called on a background thread and not on main thread.
		// Thus to avoid UI thread lock making it a separate thread
		getAdIdAsyn(); 
		
		// Zeus is initialized on authentication response from SAC.
		_zeusManager = SpmZeusManager.getInstance();

		// IAP is set up only when the paid-app feature flag is off. The inventory callback caches
		// or clears purchase details in the same preference store and then releases the wrapper;
		// the purchase and error callbacks only log.
		if (!(SBOptionalFeatures
				.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnablePaidApp))) {
			_IAPWrapperInstance = new SpmIAPWrapper();
			_IAPWrapperInstance.initializeIAP(this, new ISpmIAPCallback() {
				@Override
				public void onInventoryFetchComplete(boolean a_IsPremium,
						Purchase a_PurchasedItemInfo,
						SkuDetails a_IapProductInfo) {
					SpmLogger.LOGString(_TAG,
							"onInventoryFetchComplete ++ IsPremium = "
									+ a_IsPremium);
					if (true == a_IsPremium) {
						SpmIAPWrapper.cachePurchaseDetails(pref, a_PurchasedItemInfo);
					} else {
						SpmLogger.LOGString(_TAG,
								"onInventoryFetchComplete resetPurchaseDetails");
						SpmIAPWrapper.resetPurchaseDetails(pref);
					}

					// Nulling the field after releasing it keeps onDestroy from uninitializing the
					// wrapper a second time.
					_IAPWrapperInstance.unInitializeIAP();
					_IAPWrapperInstance = null;
				}

				@Override
				public void onPurchaseCompleted(boolean a_IsPremium,
						Purchase a_PurchasedItemInfo) {
					SpmLogger.LOGString(_TAG,
							"onPurchaseCompleted ++ a_IsPremium = " + a_IsPremium);
				}

				@Override
				public void onError(String a_ErrMsg) {
					SpmLogger.LOGString(_TAG, "IAP  ++ onError = " + a_ErrMsg);
				}

			});
		}
	}

	/**
	 * Shows the promo web-view dialog by config type: 0 or less shows none, 1 is dismissible with
	 * "do not show again", 2 exits the app on OK, 3 follows a launch-count cycle, and 4 adds a
	 * store-listing button. Any other positive type shows with no buttons and cannot be cancelled.
	 * Returns false when the type or its gating suppresses the dialog, and true otherwise, even
	 * when a missing URL or web view means nothing is shown.
	 */
	public boolean launchFreeAppPromotion() {

		// Prep
		final int dialogType = getFreeAppPromoDialogType();

		SpmLogger.LOGString_Message(_TAG, "launchFreeAppPromotion TYPE : " + dialogType);

		if (0 >= dialogType) {
			return false;
		}

		final String promoURL = getFreeAppPromoUrl();

		View v = View.inflate(this, R.layout.promo_webview_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.dialog_fullscreen);
		builder.setCancelable(false);

		// Type specific behavior
		if (1 == dialogType) {
			final SBPreferenceStore pref = SBPreferenceStore
					.getSBPreferenceStore();
			final int doNotShow = pref.getIntegerValue(
					PREF_DO_NOT_SHOW_FREE_APP_PROMO, 0);
			// After the user taps "do not show again" the stored flag is 1, and every later call
			// returns here before any buttons are built.
			if (0 != doNotShow) {
				return false;
			}

			builder.setNegativeButton(
					R.string.do_not_show_again,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							pref.setIntegerValue(
									PREF_DO_NOT_SHOW_FREE_APP_PROMO, 1);
						}
					}).setNeutralButton(R.string.close, null);
		} else if (2 == dialogType) {
			builder.setNegativeButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							exitApplication();
						}
					});
		} else if (3 == dialogType) {
			final int appLaunchCnt = getAppLaunchCount();

			// Type-3 cycle: a count of -1 (never stored) shows the dialog and stores 0; otherwise
			// the count is incremented and false returned until it equals the interval. With
			// interval 5, counts 0 to 4 each return false, count 5 shows the dialog and resets to
			// 0, so after the first showing it appears on every sixth call. With an interval of 0
			// the dialog shows on every call.
			if ((-1 != appLaunchCnt) && (appLaunchCnt != getPromoDialogLaunchInterval())) {
				setAppLaunchCount(appLaunchCnt + 1);
				return false;
			}

			setAppLaunchCount(0);
			builder.setPositiveButton(R.string.ok, null);
		} else if (4 == dialogType) {
			builder.setPositiveButton(R.string.ok, null).setNeutralButton(
					R.string.launch_in_play_store,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							Intent goToPlayStore = new Intent();
							goToPlayStore.setAction(Intent.ACTION_VIEW);
							goToPlayStore
									.setData(Uri
											.parse("market://details?id=com.renvito.slingPlayerFreeApp"));
							startActivity(goToPlayStore);
						}
					});
		}

		// common
		WebView wv = (WebView) v.findViewById(R.id.promo_webview);
		AlertDialog dialog = builder.setView(v).create();

		if (wv != null && promoURL != null) {
			// Links followed inside the promo page load in the same WebView, because returning
			// true tells the WebView that the URL was handled.
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					view.loadUrl(url);
					return true;
				}
			});

			wv.getSettings().setJavaScriptEnabled(true);
			wv.loadUrl(promoURL);
			dialog.show();
			// Called after show() so the full-screen size applies to the window that show()
			// created.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		return true;
	}

	/**
	 * Returns the raw config string; launchFreeAppPromotion shows nothing when it is null.
	 */
	private String getFreeAppPromoUrl() {
		final SpmSacWrapper syncDeviceWrapInstance = SpmSacWrapper
				.getSpmSacWrapperInstance();

		String paramName = CONFIG_FREE_APP_PROMOTION_URL;

		String result = syncDeviceWrapInstance.getConfigParam(
				"support", paramName,
				"default");

		return result;

	}

	/**
	 * The lookup runs on a new plain thread. Any exception it throws is printed and swallowed, so
	 * the viewer-metrics ad ID simply stays unset.
	 */
	private void getAdIdAsyn() {
		Thread thr = new Thread(new Runnable() {
			public void run() {
				try {
					/* Start of - Getting Google Advertising ID */
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient
							.getAdvertisingIdInfo(getApplicationContext());
					String adId = adInfo.getId();
					boolean isLAT = adInfo.isLimitAdTrackingEnabled();

					
					SpmLogger.LOGString_Message(_TAG,
							"run() id : " + adId + " Limit AdTracking Enabled : "
									+ isLAT);
					
					SpmViewerMetricsEventWrapper.getInstance().setGoogleAdId(adId);
					
					/* End of - Getting Google Advertising ID */

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thr.start();
	}

	/**
	 * Starts the SpmAlphonsoWrapper service only when it is not already running and the stored
	 * EPG-Country-Code equals 1. The bundle carries that code as a string, the last connected
	 * box's zip code when known, a false audio source flag and a per-install UUID.
	 */
	private void initializeAlphonso() {
		boolean isAlphonsoServiceTurnedON = SpmAlphonsoWrapper
				.isAlphonsoServiceInitiated();
		if (isAlphonsoServiceTurnedON == false) {
			SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
			final SBPreferenceStore pref = app.getPreferenceStore();
			int iCountryCode = pref.getIntegerValue(
					"EPG-Country-Code", 0);

			if (iCountryCode == 1) {
				Bundle alphonsoBundle = new Bundle();
				alphonsoBundle.putString("country_code",
						"" + iCountryCode);

				String strZipCode = pref.getStringValue(
						"zip code last connected box", null);

				if (strZipCode != null) {
					alphonsoBundle.putString("zip_code",
							strZipCode);
				}

				boolean iSourceType = false;
				alphonsoBundle.putBoolean(
						"audio_source_type", iSourceType);

				String strInstance = pref.getStringValue(
						"uuid", null);
				// The UUID is generated on first use and saved at once with saveAll, so later
				// launches pass the same instance id.
				if (strInstance == null) {
					UUID uuid = UUID.randomUUID();
					pref.setStringValue("uuid", uuid.toString());
					pref.saveAll();
					strInstance = uuid.toString();
				}

				alphonsoBundle.putString(
						"uuid_instance", strInstance);

				SpmAlphonsoWrapper alphonsoInstance = SpmAlphonsoWrapper
						.getInstance();
				alphonsoInstance.Initialize(this, alphonsoBundle);
			}
		}
	}
	
	/**
	 * Counterpart to initializeAlphonso, called only from onDestroy after a full exit.
	 */
	private void uninitializeAlphonso() {
		boolean isAlphonsoServiceTurnedON = SpmAlphonsoWrapper
				.isAlphonsoServiceInitiated();
		if (true == isAlphonsoServiceTurnedON) {
			SpmAlphonsoWrapper.cleanup();
		}

	}
	
	/**
	 * Both config flags are converted with SBUtils.getBooleanValue, and the result is true only
	 * when deep linking is on and the partner test passes. With the partner check off, any partner
	 * passes, including null.
	 */
	private boolean isDeepLinkingEnabled(String partner) {

		SpmLogger.LOGString(_TAG, "isDeepLinkingEnabled ++ partner : "
				+ partner);

		final SpmSacWrapper syncDeviceWrapInstance = SpmSacWrapper
				.getSpmSacWrapperInstance();

		String paramName = "enable-deep-linking";
		String result = syncDeviceWrapInstance.getConfigParam(
				"support", paramName,
				"default");

		boolean isDeepLinkingEnabled = SBUtils.getBooleanValue(result);

		paramName = "enable-check-for-deep-linking-partners";
		result = syncDeviceWrapInstance.getConfigParam(
				"support", paramName,
				"default");

		boolean isPartnerCheckSupported = SBUtils.getBooleanValue(result);
		SpmLogger.LOGString(_TAG,
				"isDeepLinkingEnabled partnerCheckEnabled : "
						+ isPartnerCheckSupported);

		boolean isPartnerSupported = true;
		if (isPartnerCheckSupported) {
			paramName = "deep-linking-partners";
			String partnersConfigString = syncDeviceWrapInstance
					.getConfigParam(
							"support",
							paramName,
							"default");

			SpmLogger.LOGString(_TAG,
					"isDeepLinkingEnabled partnersConfigString : "
							+ partnersConfigString);
			if (TextUtils.isEmpty(partnersConfigString)
					|| TextUtils.isEmpty(partner)) {
				isPartnerSupported = false;
			} else {
				// Case-insensitive substring search of the raw partner list: with a list of
				// "alpha,beta", the partners "BETA" and "bet" both pass. An empty list or an empty
				// partner fails.
				isPartnerSupported = partnersConfigString.toLowerCase()
						.contains(partner.toLowerCase());
			}
		}

		SpmLogger.LOGString(_TAG,
				"isDeepLinkingEnabled -- deeplinkEnabled : "
						+ isDeepLinkingEnabled + " deeplinkPartnerSupported : "
						+ isPartnerSupported);

		isDeepLinkingEnabled = isDeepLinkingEnabled && isPartnerSupported;

		return isDeepLinkingEnabled;
	}

	/**
	 * Reads getIntent() on each call, and onNewIntent never calls setIntent, so this always
	 * reflects the launch intent. The action must be exactly VIEW and the data exactly the spm:
	 * string, so any extra path or query fails. onActivityResult and disconnected-screen action
	 * 103 use it as well.
	 */
	private boolean launchedFromDeepLink() {
		boolean launchedFromDeepLink = false;
		final Intent launchIntent = getIntent();
		if (launchIntent != null) {
			final String action = launchIntent.getAction();
			final String data = launchIntent.getDataString();
			if (action != null
					&& action.equals("android.intent.action.VIEW")
					&& data != null
					&& data.equals("spm://com.sling.slingPlayer")) {
				launchedFromDeepLink = true;
			}
		}
		return launchedFromDeepLink;
	}
	/**
	 * Posts through runOnUiThread, but onCreate calls it on the main thread, so the runnable runs
	 * immediately rather than being queued.
	 */
	private void initCrittercism() {

		SpmLogger.LOGString(_TAG, "initCrittercism ++");
		Runnable initCrittercismRunnable = new Runnable() {
			public void run() {
				SpmLogger.LOGString(_TAG, "SpmCrittercismLogger.initCrittercism ++");
				SpmCrittercismLogger.initCrittercism(getApplicationContext());
			}
		};

		runOnUiThread(initCrittercismRunnable);
		SpmLogger.LOGString(_TAG, "initCrittercism --");
	}

	/**
	 * The current screen gets first refusal on each key. If it declines BACK, exitApplication
	 * runs, which tears down the engines instead of the default finish. Other keys, and all keys
	 * when there is no screen, go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (_currentScreen != null) {
			handled = _currentScreen.onKeyDown(keyCode, event);
			if (!handled) {
				// handle in base class.
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					handled = true;
					exitApplication();
				} else {
					handled = super.onKeyDown(keyCode, event);
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		Log.d(_TAG, "onPause ++");
		_streamingLaunched = false;
		if (_currentScreen != null) {
			// Notify the screen of the pause.
			_currentScreen.handleScreenEvent(256, null);
		}
		super.onPause();

		SpmLogger.LOGString(_TAG,
				"onPause of non-streaming screen is called");
	}

	@Override
	protected void onStop() {
		super.onStop();
		SpmLogger.LOGString(_TAG,
				"onStop of non-streaming screen is called");
		// The background drawable is dropped while stopped, and onStart puts the splash image back
		// before the activity is visible again.
		if (null != _parentView) {
			_parentView.setBackgroundResource(0);
		}

		if (null != _zeusManager) {
			_zeusManager.appGoingToBackground();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		SpmLogger.LOGString(_TAG, "onStart of non-streaming screen is called");

		// Set the back ground so the user does not see left over settings screen
		// when application brought from background.
		if (null != _parentView) {
			_parentView.setBackgroundResource(R.drawable.splash_background);
		}

		// Initialize ZEUS Streaming.
		final SpmSacWrapper spmSacWrapper = SpmSacWrapper
				.getSpmSacWrapperInstance();

		// Zeus is re-initialized only on a return to the foreground with a logged-in session;
		// passing false for a_InitialLaunch marks the call as a resume rather than a first start.
		if ((_zeusManager != null) && (null != spmSacWrapper)
				&& (true == spmSacWrapper.IsLoggedIn())
				&& (true == SlingPlayerApplication
						.isApplicationBroughtToForeground())) {
			boolean a_InitialLaunch = false;
			_zeusManager.initZeus(this, a_InitialLaunch);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SpmLogger.LOGString(_TAG, "onResume++");
		// All screen selection happens inside this call, including handling pending child results.
		// Android delivers onActivityResult before onResume, so the results recorded there are
		// already in place.
		displayLicenseScreen();

		// A positive code pushed by the streaming side while the player is still marked as
		// streaming is handled like a returned streaming result, after the screen has been
		// redisplayed.
		if (STREAMING_ACTIVITY_ERROR_CODE > 0
				&& SlingPlayerApplication.getAppInstance().isStreaming()) {
			_childActivityResult = STREAMING_ACTIVITY_ERROR_CODE;
			handleOnStreamingResponse();
		}
	}

	/**
	 * Only records which child returned and with what result; the work happens in
	 * handleReturnFromActivity once onResume reaches displayScreen. Request 90001 is instead
	 * passed straight to the login screen and leaves _childActivity unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		SpmLogger.LOGString(_TAG,
				"onActivityResult: SBNonStreaming = " + requestCode + ":"
						+ resultCode);

		switch (requestCode) {
		case 10001:
			// Directory
			_childActivity = 10001;
			_childActivityResult = resultCode;
			_childActivityIntent = data;
			
			break;
		case 10003:
			// Streaming
			_childActivity = 10003;
			_childActivityResult = resultCode;
			_childActivityIntent = data;
			
			// When the player was reached through a deep link and still reports streaming, this
			// activity finishes instead of redisplaying its screens.
			if (launchedFromDeepLink()
					&& SlingPlayerApplication.getAppInstance().isStreaming()) {
				SpmLogger
						.LOGString_Message(_TAG,
								"DEEPLINK:: onActivityResult Streaming is launched from DEEPLINK, Close SBNonStreamingActivity activity");
				this.finish();
			} else {
				SpmLogger
						.LOGString_Message(_TAG,
								"DEEPLINK:: onActivityResult Streaming is started from SBNonStreamingActivity activity");
			}
			
			break;
		case 10005:
			// Settings
			_childActivity = 10005;
			_childActivityResult = resultCode;
			_childActivityIntent = data;
			break;
		case 10007:
			// My media
			_childActivity = 10007;
			_childActivityResult = resultCode;
			_childActivityIntent = data;
			break;
		case 10008:
			// Intro screens
			_childActivity = 10008;
			_childActivityResult = resultCode;
			_childActivityIntent = data;
			break;
		case 10010:
			// Sling TV remote
			_childActivity = 10010;
			_childActivityResult = resultCode;
			_childActivityIntent = data;
			break;
		case 10011:
			_childActivity = 10011;
			_childActivityResult = resultCode;
			_childActivityIntent = data;
			break;
		case 90001:
			if(_currentScreen instanceof SBLoginScreen)
			{
				((SBLoginScreen)_currentScreen).onActivityResult(requestCode, resultCode, data);
			}
			break;

		default:
			break;
		}
	}
	

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions,
			int[] grantResults)
	{

		// Permission results go to the login screen when it is the current screen; otherwise the
		// base class handles them.
		if(_currentScreen instanceof SBLoginScreen)
		{
			((SBLoginScreen)_currentScreen).onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
		else
		{
			super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}


	}


	// ---------------------------------------------------------------------------
	// FUNCTION: displayLicenseScreen
	//
	// DESCRIPTION: license screen as the root and validates the license on
	// every
	// brought to the foreground. Invalid license will result in the application
	// to display an invalid license back ground and under no circumstance the
	// application allows the user to proceed.
	//
	// ---------------------------------------------------------------------------
	private void displayLicenseScreen() {
		// If the activity is launched from the playback activity, Application
		// may want to know if it was from
		// back ground and if it needs to resume the streaming.
		_backGround = wasBackground();

		// There are three outcomes. With no streaming activity, no return from background and no
		// pending check, displayScreen runs directly. After a return from background or with a
		// pending check, the cached license picks displayScreen or SBLicenseScreen, whose result
		// arrives through handleLicenseScreenReturn. While the player is still finishing,
		// displayScreen runs without a license check.
		boolean isLicenseCheckPending = SBLicenseChecker
				.isLicenseCheckPending();
		// Handle the scenario, when user presses back in player, that results
		// with starting of this
		// activity.

		boolean isStreamingActivityOn = SlingPlayerApplication.getAppInstance()
				.isStreaming();
		SpmLogger.LOGString(_TAG, "isStreamingActivityOn = "
				+ isStreamingActivityOn + " _backGround = " + _backGround);

		if (false == isStreamingActivityOn) {
			// ------------------------------------------------------------------------------
			// The ideal way. Check the Booleans and display the screen.
			// ------------------------------------------------------------------------------
			if ((false == _backGround) && (false == isLicenseCheckPending)) {
				SpmLogger.LOGString(_TAG, "Not Bg or LicenseCheckPending");
				displayScreen();
			} else {
				// this is launched from a background.
				SpmLogger.LOGString(_TAG, "Bg = " + _backGround
						+ ", LicenseCheckPending = " + isLicenseCheckPending);

				setBackground(false);
				// ----------------------------------------------------------
				// Plan B: Re-verify the License.
				// ----------------------------------------------------------

				// Check the status of License.
				boolean isLicensedCached = SBLicenseChecker.isLicensed(this);
				if (true == isLicensedCached) {

					SpmLogger.LOGString(_TAG, "Licensed(cached)...");

					displayScreen();
				} else {
					SpmLogger.LOGString(_TAG, "Not Licensed(cached)...");

					_screenState = IActivityScreenInterface.EScreenState.eLicenseScreen;
					_currentScreen = new SBLicenseScreen();

					// Invalid, so show the license screen for any further
					// action as user cannot use the application in
					// unlicensed mode.
					_currentScreen.initialize(_parentView, this, null, this);
				}
			}
		} else {
			// ----------------------------------------------------------
			// Streaming Activity is still ON, It is in the process of
			// finishing.
			// ----------------------------------------------------------

			SpmLogger.LOGString(_TAG,
					"Streaming Activity is still ON, in process of finishing");

			displayScreen();

			setBackground(false);
		}
	}

	// ----------------------------------------
	// FUNCTION: HandleReturnFromActivity
	// DESCRIPTION: Handles the result of the child activity that has
	// returned to this screen.
	// ---------------------------------------
	private void handleReturnFromActivity() {
		// Handle return from activity.
		SpmLogger.LOGString(_TAG, "handleReturnFromActivity++, _childActivity: "
				+ _childActivity);

		// The reset below runs after this switch, so showDisconnectedScreen still sees 10003 for a
		// streaming return and adds RETURN_FROM_STREAMING.
		switch (_childActivity) {
		case 10001:
			handleOnDirectoryResponse();
			break;

		case 10003:
			showDisconnectedScreen();
			break;
		case 10005:
			// Settings logs out only on RESULT_OK with a "launch screen" extra of 20001. Any other
			// result, a missing intent or any other value shows the disconnected screen.
			if (null != _childActivityIntent) {
				if (Activity.RESULT_OK == _childActivityResult) {
					Bundle bundle = _childActivityIntent.getExtras();
					int launchScreen = bundle.getInt("launch screen", 0);

					// Settings requested a log out.
					if (20001 == launchScreen) {
						SpmLogger.LOGString(_TAG, "screen state is = "
								+ _screenState);

						Bundle loginBundle = new Bundle();
						loginBundle.putString("RELAUNCH_SAC_LOGIN_KEY",
								"Re-Launch");
						showLoginScreen(loginBundle);

						if (null != _zeusManager) {
							_zeusManager.logOut();
						}
					} else {
						showDisconnectedScreen();
					}
				} else {
					showDisconnectedScreen();
				}
			} else {
				showDisconnectedScreen();
			}

			break;
		case 10007:
			showDisconnectedScreen();
			break;
		case 10008:
			showDisconnectedScreen();
			break;
		case 10010:
			showDisconnectedScreen();
			break;
		case 10011:
			// Setting the flag first sends displayScreen down the start-up branch again, which
			// re-checks the EULA and the saved credentials; displayScreen clears the flag when it
			// finishes.
			_appCreatFlag = true;
			displayScreen();
			break;
		default:
			break;
		}

		// Back to the sentinel, so the next displayScreen resumes the current screen instead of
		// replaying this result.
		_childActivity = 10000;
		_childActivityIntent = null;
		_childActivityResult = 0;
	}

	// ------------------------------------------------------------------------
	// FUNCTION: displayScreen
	//
	// DESCRIPTION: Displays the login or Directory screen depending on the
	// status of user admin details in model data base
	//
	// ------------------------------------------------------------------------
	private void displayScreen() {
		Log.d(_TAG, "displayScreen++, _appCreatFlag: " + _appCreatFlag);

		// Start-up branch: a EULA value above 0 plus a saved e-mail and password, both non-empty,
		// start the disconnected screen with a background SAC login. Otherwise the login screen is
		// shown, or the EULA screen when the EULA has not been accepted.
		if (true == _appCreatFlag) {
			// Is it the Eula screen or Login screen that to display.
			final SBPreferenceStore app = SlingPlayerApplication.getAppInstance().getPreferenceStore();
			int iEula = app.getIntegerValue(
					"EULA_ACCEPTED", 0);

			if (iEula > 0) {
				String szEmail = app.getStringValue("E-mail id",
						null);
				String szPassword = app.getStringValue("user-sac pass", null);

				if ((null != szPassword) && (0 != szPassword.length())
						&& (null != szEmail) && (0 != szEmail.length())) {
					_currentScreen = new SBDisconnectedScreen();
					_screenState = IActivityScreenInterface.EScreenState.eDisconnectedScreen;
					// The launch intent's extras serve as the screen's bundle, so partner and
					// deep-link extras reach SBDisconnectedScreen together with the keys added
					// below.
					Bundle bundle = getIntent().getExtras();
					if (bundle == null) {
						bundle = new Bundle();
					}

					if (true == _isAppRestored) {
						//Need to bundle this info
						bundle.putInt(ACTIVITY_RESTORED, 1);
						_isAppRestored = false;
					}

					if(true == _deepLinkEnabled){
						SpmLogger.LOGString(_TAG, "DEEPLINK:: deepLinkEnabled: adding to bundle");
						bundle.putString(
								"deeplink-channel-number",
								_deepLinkChannel);
						_deepLinkChannel = null;
						_deepLinkEnabled = false;
					}

					//just don't go to the login screen, do the login in the background
					bundle.putBoolean("activity_is_restored", true);
					bundle.putString("TO-DO",
							"Login SAC");

					_currentScreen.initialize(_parentView, this, bundle, this);
				} else {
					_currentScreen = new SBLoginScreen();
					_screenState = IActivityScreenInterface.EScreenState.eLoginScreen;
					_currentScreen.initialize(_parentView, this, null, this);
				}
			} else {
				displayEulaScreen();
			}

		} else {
			// Later-run branch: the update check runs on every pass. With no pending child result,
			// the current screen receives resume event 257; otherwise the recorded result is
			// dispatched.
			checkIfUpdateAvailable();
			if (_childActivity == 10000) {
				SpmLogger.LOGString(_TAG,
						"displayScreen++, _currentScreen: "
								+ _currentScreen);
				// If no screen exists, for example after one was cleared before streaming, a
				// disconnected screen is built first and then also receives the resume event
				// below.
				if (_currentScreen == null) {
					showDisconnectedScreen();
				}
				Bundle bundle = null;

				boolean isStreamingActivityOn = SlingPlayerApplication
						.getAppInstance().isStreaming();
				SpmLogger.LOGString(_TAG, "isStreamingActivityOn = "
						+ isStreamingActivityOn + " _backGround = "
						+ _backGround);

				// For example, a return from background after the player has closed asks the
				// screen to fetch the directory again; while the player is still up, only
				// RETURN_FROM_STREAMING is added.
				if ((false == isStreamingActivityOn) && (true == _backGround)) {
					// means we were in back ground and streaming activity is
					// finished.
					bundle = new Bundle();

					bundle.putString("TO-DO",
							"Fetch Directory");

					_backGround = false;
				}

				// Reset the back ground.
				_backGround = false;

				if (null != _currentScreen) {
					if (true == isStreamingActivityOn) {
						if (bundle == null) {
							bundle = new Bundle();
						}
						bundle.putInt(RETURN_FROM_STREAMING, 1);
					}

					// Notify the screen of the resume.
					_currentScreen.handleScreenEvent(257, bundle);
				}
			} else {
				// Handle Child Activity Return
				handleReturnFromActivity();
			}

		}
		// Cleared on every path, including after the nested call made for request 10011.
		_appCreatFlag = false;
	}
	
	/**
	 * Always builds a fresh SBDisconnectedScreen. A streaming return (10003) wins and gets
	 * RETURN_FROM_STREAMING only; otherwise a restored activity gets ACTIVITY_RESTORED once;
	 * otherwise the bundle is null.
	 */
	private void showDisconnectedScreen() {
		Log.d(_TAG, "show disconnected screen called");
		_currentScreen = new SBDisconnectedScreen();
		_screenState = IActivityScreenInterface.EScreenState.eDisconnectedScreen;

		if (10003 == _childActivity) {
			Bundle bundle = new Bundle();
			bundle.putInt(RETURN_FROM_STREAMING, 1);
			_currentScreen.initialize(_parentView, this, bundle, this);
		} else {
			if (true == _isAppRestored) {
				Bundle bundle = new Bundle();
				bundle.putInt(ACTIVITY_RESTORED, 1);
				_currentScreen.initialize(_parentView, this, bundle, this);
				_isAppRestored = false;
			} else {
				_currentScreen.initialize(_parentView, this, null, this);
			}
		}
	}

	/**
	 * Prompts at most once per interval while the wrapper reports an update. The last prompt time
	 * is stored in "app_update_time_in_ms", and a stored 0 means the user has never been prompted.
	 */
	private void checkIfUpdateAvailable() {
		SpmSacWrapper app = SpmSacWrapper.getSpmSacWrapperInstance();
		boolean isUpdateAvailable = CommonUtils.isAppUpdateAvailable(app);

		if (isUpdateAvailable) {
			SBPreferenceStore preferenceStore = getAppPreferenceStore();
			long currentTime = System.currentTimeMillis();
			long timeSaved = preferenceStore.getLongValue("app_update_time_in_ms", 0L);
			String appUpdateTime = app
					.getConfigParam(
							"support",
							"app-update-interval",
							"default");
			long appUpdateTimeInMs = UPDATE_SHOW_INTERVAL_IN_MS;
			if (appUpdateTime != null) {
				// The configured interval is in minutes.
				appUpdateTimeInMs = 60L * Integer.parseInt(appUpdateTime) * 1000L;
			}
			// Example: a config value of "1440" gives 60 * 1440 * 1000 = 86,400,000 ms, so after a
			// prompt at time T the next one comes only after T + 86,400,000. A non-numeric value
			// makes Integer.parseInt throw NumberFormatException, which is not caught here.
			long timeDifference = timeSaved + appUpdateTimeInMs;
			if (timeSaved == 0L) {
				ShowCustomDialog(10020);
				preferenceStore.setLongValue(
						"app_update_time_in_ms", currentTime);
			} else if (currentTime > timeDifference) {
				ShowCustomDialog(10020);
				preferenceStore.setLongValue(
						"app_update_time_in_ms", currentTime);
			}
		}
	}

	// ------------------------------------------------
	// FUNCTION: handleOnDirectoryResponse
	//
	// DESCRIPTION: Handles the return from directory activity. It will do the
	// following functionalities
	// 1. Inputs the selected SB index if any.(result > 0)
	// 2. Displays the Disconnected screen
	//
	// ------------------------------------------------
	private void handleOnDirectoryResponse() {
		// Streaming needs RESULT_OK, an intent, an index other than -1, the SAC wrapper and a box;
		// anything missing shows the disconnected screen.
		if ((Activity.RESULT_OK == _childActivityResult)
				&& (null != _childActivityIntent)) {

			// retrieve the Sling Box instance name
			SpmSlingBox sBox = _childActivityIntent.getParcelableExtra("Selected Slingbox object");
			// The parcelable replaces _currentBoxInfo only when present, so a result with an index
			// but no box streams the previously held box.
			if (null != sBox) {
				SpmLogger.LOGString(_TAG, "handleOnDirectoryResponse: Using Bundle slingbox...");
				_currentBoxInfo = sBox;
			}

			int lIndex = _childActivityIntent.getIntExtra(
					"Selected Slingbox", -1);

			// Selected Sling Box index.
			_selectedBoxIndex = lIndex;

			final SpmSacWrapper _spmSacWrapper = SpmSacWrapper
					.getSpmSacWrapperInstance();

			if ((-1 != lIndex) && (null != _spmSacWrapper)
					&& (null != _currentBoxInfo)) {
				startStreamingActivity();
			} else {
				showDisconnectedScreen();
			}
		} else {
			showDisconnectedScreen();
		}
	}

	// ------------------------------------------------------
	// FUNCTION: handleOnStreamingResponse
	//
	// DESCRIPTION: Handles Result from the streaming view
	//
	// ------------------------------------------------------
	private void handleOnStreamingResponse() {
		// Maps the player's exit codes: 1001 shows the wrong-password dialog 10009, 1002 the
		// no-password dialog 10012 and 1005 the invalid finder ID dialog 10011. 1003 restarts
		// streaming at once with the same box, and any other code shows the disconnected screen.
		if (1001 == _childActivityResult) {
			// Show Wrong password dialog.

			SpmLogger
					.LOGString(_TAG, "onActivityResult++EXIT_CODE_WRONG_PASSWORD");

			ShowCustomDialog(10009);

		} else if (1002 == _childActivityResult) {
			SpmLogger
					.LOGString(_TAG, "onActivityResult++EXIT_CODE_NO_PASSWORD");

			ShowCustomDialog(10012);
		} else if (1005 == _childActivityResult) {
			SpmLogger.LOGString(_TAG,
					"onActivityResult++EXIT_CODE_NO_FINDERID");
			ShowCustomDialog(10011);
		} else if (1003 == _childActivityResult) {
			// Connection has timed out or connection has been exceeeded the
			// connection count
			startStreamingActivity();
		}

		else {
			showDisconnectedScreen();
		}

	}

	/**
	 * True only for a held box with auto password; such boxes get a plain OK message instead of
	 * the password-entry form.
	 */
	private boolean isNGSPBox() {
		boolean _isNGSPBox = false;
		if ((null != _currentBoxInfo) && (_currentBoxInfo.isAutoPassword())) {
			_isNGSPBox = true;
		}
		return _isNGSPBox;
	}

	// /////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////
	// ///////////// ///////////// CUSTOM DIALOG
	// /////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////

	@SuppressWarnings("static-access")
	@Override
	public void ShowCustomDialog(int id) {
		// For a box without auto password, ids 10009 and 10012 inflate conflict_body into
		// _dialogBody and keep it, because onButtonClick later reads the typed password and admin
		// check box from it. The other listed ids show a text-only body. An id not listed builds
		// and shows nothing.
		SpmGenericDialogFragment dialog = null;
		Dialog customDialog = null;

		LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		TextView textViewTemp;
		int _textBodyLayoutId;
		int _conflictBodyLayoutId;
		int _styleCustomBackground;

		_styleCustomBackground = SBUtils.getFileResourceID(this, "style",
				"CustomBkGrnd", false);
		switch (id) {

		case 10008:
			_textBodyLayoutId = SBUtils.getFileResourceID(this, "layout",
					"text_body", false);
			textViewTemp = (TextView) inflater.inflate(_textBodyLayoutId, null);
			textViewTemp.setText(R.string.Error_SAC_No_SlingBox);

			customDialog = new SBGenericDialogBox(this, this, id, -1,
					R.string.generic_error_title, textViewTemp, R.string.ok,
					-1, -1, _styleCustomBackground);
			break;

		case 10009:
			if (isNGSPBox()) {
				_textBodyLayoutId = SBUtils.getFileResourceID(this, "layout",
						"text_body", false);
				textViewTemp = (TextView) inflater.inflate(_textBodyLayoutId,
						null);
				textViewTemp.setText(R.string.Error_NGSB_Wrong_Password);

				customDialog = new SBGenericDialogBox(this, this, id, -1,
						R.string.generic_error_title, textViewTemp,
						R.string.ok, -1, -1, _styleCustomBackground);
			} else {

				_conflictBodyLayoutId = SBUtils.getFileResourceID(this,
						"layout", "conflict_body", false);

				_dialogBody = inflater.inflate(_conflictBodyLayoutId, null);

				// Set caption.
				int _idLabel = SBUtils.getFileResourceID(this, "id",
						"conflict_caption", false);

				textViewTemp = (TextView) _dialogBody.findViewById(_idLabel);
				textViewTemp.setText(R.string.Error_Wrong_Password_connect);

				customDialog = new SBGenericDialogBox(this, this, id, -1,
						R.string.invalid_passwd_title, _dialogBody,
						R.string.conflict_dlg_yes_txt,
						R.string.conflict_dlg_no_txt, -1, _styleCustomBackground);
			}
			break;

		case 10012:
			if (isNGSPBox()) {
				_textBodyLayoutId = SBUtils.getFileResourceID(this, "layout",
						"text_body", false);
				textViewTemp = (TextView) inflater.inflate(_textBodyLayoutId,
						null);
				textViewTemp.setText(R.string.Error_NGSB_No_Password);

				customDialog = new SBGenericDialogBox(this, this, id, -1,
						R.string.passwd_not_set, textViewTemp,
						R.string.ok, -1, -1, _styleCustomBackground);
			} else {

				_conflictBodyLayoutId = SBUtils.getFileResourceID(this,
						"layout", "conflict_body", false);

				_dialogBody = inflater.inflate(_conflictBodyLayoutId, null);

				// Set caption.
				int _idLabel = SBUtils.getFileResourceID(this, "id",
						"conflict_caption", false);
				textViewTemp = (TextView) _dialogBody.findViewById(_idLabel);
				textViewTemp.setText(R.string.no_pass_text);

				customDialog = new SBGenericDialogBox(this, this, id, -1,
						R.string.passwd_not_set, _dialogBody,
						R.string.conflict_dlg_yes_txt,
						R.string.conflict_dlg_no_txt, -1, _styleCustomBackground);

			}
			break;

		case 10011:
			_textBodyLayoutId = SBUtils.getFileResourceID(this, "layout",
					"text_body", false);
			textViewTemp = (TextView) inflater.inflate(_textBodyLayoutId, null);
			textViewTemp.setText(R.string.Error_Invalid_FinderID);

			customDialog = new SBGenericDialogBox(this, this, id, -1,
					R.string.generic_error_title, textViewTemp, R.string.ok,
					-1, -1, _styleCustomBackground);
			break;

		case 10019:
			_textBodyLayoutId = SBUtils.getFileResourceID(this, "layout",
					"text_body", false);
			textViewTemp = (TextView) inflater.inflate(_textBodyLayoutId, null);
			textViewTemp.setText(R.string.deviceFilteredMsg);

			customDialog = new SBGenericDialogBox(this, this, id, -1,
					R.string.generic_error_title, textViewTemp, R.string.ok,
					-1, -1, _styleCustomBackground);
			break;

		case 10020:
			_textBodyLayoutId = SBUtils.getFileResourceID(this, "layout",
					"text_body", false);
			textViewTemp = (TextView) inflater.inflate(_textBodyLayoutId, null);
			textViewTemp.setText(R.string.app_update_available_text);

			customDialog = new SBGenericDialogBox(this, this, id, -1,
					R.string.app_update_available_title, textViewTemp,
					R.string.app_update_ok, R.string.app_update_ignore, -1,
					_styleCustomBackground);
			break;
		}

		if (null != customDialog) {
			// Not cancelable, so back and outside taps do not dismiss the dialog. A button is the
			// only way out, and its press returns through onButtonClick with the same id.
			customDialog.setCancelable(false);
			dialog = new SpmGenericDialogFragment();
			dialog.setArguments(customDialog);

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			dialog.show(ft, "NonStreamingDialog");
		}
	}

	private void startStreamingActivity() {
		// Does nothing but log when no box is held. Otherwise the box's details and session
		// settings go into the bundle for SpmStreamingActivity, whose result comes back as request
		// 10003.
		if (null != _currentBoxInfo) {

			String szIPAddress = null;
			int portNumber = 0;
			String finderIDString = _currentBoxInfo.getFinderIDString();

			// If Finder Id string is not null, connect by Finder Id
			if ((finderIDString != null) && (finderIDString.length() > 0)) {

				SpmLogger.LOGString(_TAG, "Connect by Finder Id...");
				SpmLogger.LOGString(_TAG, "finderIDString = "
						+ finderIDString);
			} else {

				szIPAddress = _currentBoxInfo.getIPAddress();
				portNumber = _currentBoxInfo.getPort();
				SpmLogger.LOGString(_TAG, "Connect by ip port...");
				SpmLogger.LOGString(_TAG, "IP Address = " + szIPAddress);
				SpmLogger.LOGString(_TAG, "portNumber = " + portNumber);
			}

			_streamingLaunched = true;

			Bundle bundle = new Bundle();
			bundle.putString("sling box name",
			_currentBoxInfo.getBoxName());

			// A finder ID takes precedence: a non-empty ID sends "connect by finder id" true and
			// no address. Only a null or empty ID, for example "", sends the IP and port instead.
			if (finderIDString != null && !finderIDString.equals("")) {
				bundle.putString("sling box finder id",
						finderIDString);
				bundle.putBoolean("sling box connect by finder id", true);
				SpmLogger.LOGString(_TAG, "connecting by finder ID");
			} else {
				bundle.putString("sling box IP address", szIPAddress);
				bundle.putInt("sling box port", portNumber);
				bundle.putBoolean("sling box connect by finder id", false);
				SpmLogger.LOGString(_TAG, "connecting by IP/Port");
			}
			bundle.putBoolean("sling box is admin", _currentBoxInfo.isAdmin());
			bundle.putBoolean("sling box is auto password",
					_currentBoxInfo.isAutoPassword());
			bundle.putInt("sling box MeM Id", _currentBoxInfo.getMemSBId());
			bundle.putString("sling box password", _currentBoxInfo.getPassword());

			SpmSlingBox.eSpmSBProductID sbProductId = _currentBoxInfo.getProductId();

			if(sbProductId != null){
				bundle.putInt("sling box product id", sbProductId.getProductID());
				SpmLogger.LOGString(_TAG, "Product ID = "
						+ sbProductId.getProductID());
			}

			// Session specific Bundles.

			// Get the Preference store instance
			SBPreferenceStore pref = getAppPreferenceStore();

			int iVideoQuality = 0;
			iVideoQuality = pref.getIntegerValue(
					"VideoQuality",
					iVideoQuality);
			// A stored quality of -1 is sent as 0, and when nothing is stored the default 0 is
			// used.
			if (-1 == iVideoQuality) {
				iVideoQuality = 0;
			}
			bundle.putInt("streaming video quality", iVideoQuality);

			// Streaming in auto-connect mode.
			int iAutoConnect = 0;
			// Auto-connect is always sent as 0 from here.
			bundle.putInt(
					"streaming auto connect",
					iAutoConnect);

			int currentDialClient = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
			bundle.putInt("streaming client index", currentDialClient);

			SpmEPGHelper epgHelper = new SpmEPGHelper();
			epgHelper.setLastConnectedBox(_currentBoxInfo.getMemSBId());

			// Before handing over, auto copy is stopped, the current screen is exited and cleared,
			// and the dial discovery listener is removed. Because the screen is cleared,
			// displayScreen builds a new one when the player returns.
			SpmC2P2ServiceBindHandler.getInstance().stopAutoCopy();
			if(_currentScreen != null){
				_currentScreen.exitScreen();
				_currentScreen = null;
			}

			SpmDialClientWrapper.getInstance().setDiscoveryListener(null,null);
			SpmRunningStats.streamLaunchedTime(System.currentTimeMillis());
			Intent lIntent = new Intent(getApplicationContext(),
					SpmStreamingActivity.class);
			lIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			lIntent.putExtras(bundle);
			startActivityForResult(lIntent,
					10003);

		} else {
			SpmLogger.LOGString_Error(_TAG,
					"startStreamingActivity: current sling box info is null!!");
		}
	}
	
	/**
	 * Re-initializes the application's store with initializePreferenceStore(true) on every call,
	 * and returns null only when there is no application instance.
	 */
	private SBPreferenceStore getAppPreferenceStore() {
		// Get the Preference store instance
		SBPreferenceStore pref = null;
		final SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
		if (app != null) {
			pref = app.getPreferenceStore();
			pref.initializePreferenceStore(true);
		}
		return pref;
	}

	// -----------------------------------------------------------------------------
	// SCREEN RETURN
	// -----------------------------------------------------------------------------
	@Override
	public void onScreenReturn(IActivityScreenInterface.EScreenState screenState,
			com.renvito.slingPlayer.UiActivityScreens.IActivityCallBack.EReturnCode retCode,
			int retValue, Object param1, Object param2) {
		// Dispatch uses the state reported by the screen, not _screenState. Any other state is
		// ignored.
		switch (screenState) {
		case eEulaScreen:
			handleEulaScreenReturn(retCode, retValue, param1, param2);
			break;
		case eLicenseScreen:
			handleLicenseScreenReturn(retCode, retValue, param1, param2);
			break;
		case eDisconnectedScreen:
			handleDisconnectedScreenReturn(retCode, retValue, param1, param2);
			break;
		case eLoginScreen:
			handleLoginScreenReturn(retCode, retValue, param1, param2);
			break;
		default:
			break;
		}
	}

	// -----------------------------------------------------------------------------
	// HandleDisconnectedScreenReturn
	// -----------------------------------------------------------------------------
	void handleDisconnectedScreenReturn(
			com.renvito.slingPlayer.UiActivityScreens.IActivityCallBack.EReturnCode retCode,
			int retValue, Object param1, Object param2) {
		// Action codes from SBDisconnectedScreen: 100 directory, 101 settings, 103 stream using
		// the screen's bundle, 104 log in again, 105 my media, 106/107 intro with or without the
		// media intro, 108 remote, 201 exit, 202 exit and relaunch. Codes 100, 104, 201 and 202
		// ignore retCode; the others need EReturnSuccess.
		switch (retValue) {
		case 100:
			// Launch the directory.
			showDirectoryScreen();
			break;
		case 101:
			if (IActivityCallBack.EReturnCode.EReturnSuccess == retCode) {
				showSettingsScreen();
			}
			break;
		case 103:
			// Launch streaming with the bundle supplied by the screen.
			if (IActivityCallBack.EReturnCode.EReturnSuccess == retCode && null != param1) {
				Bundle bundle = (Bundle) param1;
				SpmRunningStats.streamLaunchedTime(System.currentTimeMillis());
				Intent lIntent = new Intent(getApplicationContext(), SpmStreamingActivity.class);

				// A deep-link launch is marked in the player's bundle, and the partner name from
				// the launch intent is passed along.
				if (launchedFromDeepLink()) {
					bundle.putBoolean("streaming deep link",
							true);
					String partner = getIntent().getStringExtra(
							"sling-partner");
					bundle.putString("sling-partner",
							partner);
				}

				lIntent.putExtras(bundle);
				lIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Copying the screen's box keeps _currentBoxInfo aligned with what is streamed, so
				// later password dialogs and updateBoxAndRestart act on this box.
				// _selectedBoxIndex is not changed on this path.
				_currentBoxInfo = SBDisconnectedScreen.getCurrentBoxInfo();
				SpmC2P2ServiceBindHandler.getInstance().stopAutoCopy();
				SpmDialClientWrapper.getInstance().setDiscoveryListener(null,null);
				// Cleared so displayScreen builds a new screen when the player returns.
				_currentScreen = null;
				startActivityForResult(lIntent, 10003);

			}
			break;
		case 201:
			exitApplication();
			break;
		case 202:
			// The relaunch happens only if _exitApp also becomes true in exitApplication's worker,
			// which requires the auto-copy service to be stopped.
			_restartApp = true;
			exitApplication();
			break;
		case 105:
			if (IActivityCallBack.EReturnCode.EReturnSuccess == retCode) {
				Intent lIntent = new Intent(getApplicationContext(), SpmMyMediaActivity.class);
				startActivityForResult(lIntent, 10007);
			}
			break;
		case 106:
			if (IActivityCallBack.EReturnCode.EReturnSuccess == retCode) {
				Intent introIntent = new Intent(getApplicationContext(), SpmIntroActivity.class);
				introIntent.putExtra(SHOW_MY_MEDIA_INTRO, true);
				ArrayList<Integer> layoutList = SBDisconnectedScreen
						.getMappedIntroLayoutIds(this);
				introIntent.putIntegerArrayListExtra("feature-resource-ids", layoutList);
				startActivityForResult(introIntent, 10008);
			}
			break;
		case 107:
			if (IActivityCallBack.EReturnCode.EReturnSuccess == retCode) {
				Intent introIntent = new Intent(getApplicationContext(), SpmIntroActivity.class);
				introIntent.putExtra(SHOW_MY_MEDIA_INTRO, false);
				ArrayList<Integer> layoutList = SBDisconnectedScreen
						.getMappedIntroLayoutIds(this);
				introIntent.putIntegerArrayListExtra("feature-resource-ids", layoutList);
				startActivityForResult(introIntent, 10008);
			}
			break;
		case 108:
			if (IActivityCallBack.EReturnCode.EReturnSuccess == retCode) {
				Intent lIntent = new Intent(getApplicationContext(), SpmSlingTvRemote.class);
				startActivityForResult(lIntent, 10010);
			}
			break;

		case 104:
			Bundle loginBundle = new Bundle();
			loginBundle.putString("RELAUNCH_SAC_LOGIN_KEY",
					"Re-Launch");
			showLoginScreen(loginBundle);
			break;

		default:
			break;
		}
	}

	// -----------------------------------------------------------------------------
	// HandleLicenseScreenReturn
	// -----------------------------------------------------------------------------
	void handleLicenseScreenReturn(
			com.renvito.slingPlayer.UiActivityScreens.IActivityCallBack.EReturnCode retCode,
			int retValue, Object param1, Object param2) {
		// Return value 1001 leads to displayScreen when logged in, or to the EULA or login screen
		// otherwise; 1002 exits the app. A non-success retCode does nothing, and neither does a
		// missing SAC wrapper.
		if (IActivityCallBack.EReturnCode.EReturnSuccess == retCode) {
			if (1001 == retValue) {
				// ---------------------------------------
				// LICENSE CHECK IS Success.....
				// ---------------------------------------

				// Is Sac Engine ready...
				final SpmSacWrapper syncDeviceWrapInstance = SpmSacWrapper
						.getSpmSacWrapperInstance();

				// SAC engine is initialized.
				if (null != syncDeviceWrapInstance) {
					// Check if user has Logged in

					boolean loggedIn = syncDeviceWrapInstance.IsLoggedIn();

					if (loggedIn) {

						// validate user log in
						displayScreen();
					} else {

						// Check if the Eula was accepted
						displayEulaorLoginSCreen();
					}
				}

			}
			// Un-Licensed Application.
			else if (1002 == retValue) {
				exitApplication();
			}
		}
	}

	// ----------------------------------------------------------------------------
	// FUNCTION: showDirectoryScreen
	// ----------------------------------------------------------------------------
	private void showDirectoryScreen() {
		Intent lIntent = new Intent(getApplicationContext(),
				com.renvito.slingPlayer.Activities.SBDirectory.class);
		lIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(lIntent, 10001);
	}

	// ----------------------------------------------------------------------------
	// FUNCTION: showSettingsScreen
	// ----------------------------------------------------------------------------
	private void showSettingsScreen() {
		Intent lIntent = new Intent(getApplicationContext(),
				com.renvito.slingPlayer.Activities.SBSettings.class);
		lIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(lIntent, 10005);
	}

	void displayEulaorLoginSCreen() {
		SBPreferenceStore pref = SBPreferenceStore
				.InitSMPreferenceStore(this);
		pref.initializePreferenceStore(true);

		final SBPreferenceStore app = SlingPlayerApplication.getAppInstance()
				.getPreferenceStore();

		int iRet = -1;
		int iEula = -1;
		// Any stored value other than -1, including 0, leads to the login screen; only a missing
		// value (default -1) shows the EULA. displayScreen, by contrast, needs a value above 0.
		iRet = app.getIntegerValue("EULA_ACCEPTED", iEula);
		if (-1 != iRet) {
			// Value was set in pref store,so overriding it
			iEula = iRet;
		}

		if (-1 == iEula) {
			// Display the Eula screen.
			displayEulaScreen();
		} else {
			// Show Login screen
			showLoginScreen(null);
		}
	}

	// ---------------------------------------------------
	// FUNCTION: displayEulaScreen
	// DESCRIPTION: Handle any EULA screen launches.
	// ----------------------------------------------------
	void displayEulaScreen() {

		_currentScreen = new SBEulaScreen();
		_currentScreen.initialize(_parentView, this, null, this);

		// Set the state
		_screenState = IActivityScreenInterface.EScreenState.eEulaScreen;
	}

	// ----------------------------------------------------
	// FUNCTION: handleEulaScreenReturn
	// DESCRIPTION: handles EULA screen return
	// ----------------------------------------------------
	void handleEulaScreenReturn(
			com.renvito.slingPlayer.UiActivityScreens.IActivityCallBack.EReturnCode retCode,
			int retValue, Object param1, Object param2) {
		// Return value 1 (accepted) opens the login screen and 0 (declined) exits the app; other
		// values and a non-success retCode do nothing.
		if (IActivityCallBack.EReturnCode.EReturnSuccess == retCode) {
			if (1 == retValue) {
				// EULA accepted.
				showLoginScreen(null);

			} else if (0 == retValue) {
				// EULA declined.
				exitApplication();
			}
		}
	}

	// ------------------------------------------------
	// FUNCTION: showLoginScreen
	// DESCRIPTION: To show the login screen
	// ------------------------------------------------
	void showLoginScreen(Bundle abundle) {
		_currentScreen = new SBLoginScreen();

		_screenState = IActivityScreenInterface.EScreenState.eLoginScreen;
		_currentScreen.initialize(_parentView, this, abundle, this);
	}

	void handleLoginScreenReturn(EReturnCode retCode, int retValue,
			Object param1, Object param2) {

		Log.d(_TAG, "DeepLinking NonStreaming handleLoginScreenReturn: adding to bundle");

		// Only success with return value 1001 moves on. Any other outcome leaves the login screen
		// in place.
		if ((IActivityCallBack.EReturnCode.EReturnSuccess == retCode) && (1001 == retValue)) {
			_currentScreen = new SBDisconnectedScreen();
			_screenState = IActivityScreenInterface.EScreenState.eDisconnectedScreen;

			Bundle bundle = new Bundle();

			if (true == _isAppRestored) {
				bundle.putInt(ACTIVITY_RESTORED, 1);
				_isAppRestored = false;
			}

			bundle.putString("TO-DO",
					"Login SAC");

			_currentScreen.initialize(_parentView, this, bundle, this);
			checkIfUpdateAvailable();
		}
	}

	// ----------------------------------------------------------------
	// FUNCTION: exitApplicaton
	// ----------------------------------------------------------------
	private void exitApplication() {
		// Order: the worker unbinds the C2P2 service. If the auto-copy service is not running, it
		// also uninitializes C2P2 and SAC and sets _exitApp, and then it finishes the activity.
		// With auto copy running, the activity just finishes and the process stays. The
		// dial-client and Zeus cleanups below run on the calling thread at once, without waiting
		// for the worker.
		new Thread(new Runnable() {
			public void run() {

				SpmLogger.LOGString(_TAG, "EXIT application is invoked");

				SpmC2P2ServiceBindHandler.getInstance().unBindService();

				boolean autoCopyServiceRunning = SpmAutoCopyServiceUtil.isAutoCopyServiceRunning(SBNonStreaming.this);
				if (!autoCopyServiceRunning) {
					final SpmC2P2Wrapper spmC2P2Wrapper = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
					spmC2P2Wrapper.unInitialize();
					
					final SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
					if (sacWrapper != null) {
						sacWrapper.unInitialize();
						sacWrapper.uninitializeWrapper();
					}

					_exitApp = true;
				}
				finish();
			}
		}).start();
		
		SpmDialClientWrapper.cleanUp(getApplicationContext());
		SpmZeusManager.cleanUp();
		
	}
	
	@Override
	protected void onDestroy() {
		SpmLogger.LOGString_Message(_TAG, "onDestroy....................");
		super.onDestroy();
		if (null != _IAPWrapperInstance) {
			_IAPWrapperInstance.unInitializeIAP();
			_IAPWrapperInstance = null;
		}

		SpmLogger.LOGString(_TAG,
				"Exiting the app _exitApp = " + _exitApp);

		// Full teardown and System.exit(0) happen only after a complete exit; a plain finish or
		// any other destroy leaves the process alive.
		if (true == _exitApp) {
			SpmApolloScanner.cleanUp();
			SpmDialClientWrapper.cleanUp(getApplicationContext());
			SpmViewerMetricsEventWrapper.cleanUp();
			uninitializeAlphonso();
			
			if (_restartApp) {

				SpmLogger.LOGString(_TAG,
						"Process is being restarted");

				// Schedule a re-launch 100 ms after the process exits.
				Intent startActivity = new Intent(this,
						SBNonStreaming.class);

				int PENDING_INTENT_ID = 123456;
				PendingIntent pendingIntent = PendingIntent.getActivity(this,
						PENDING_INTENT_ID, startActivity,
						PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100L,
						pendingIntent);

			} else {
				SpmLogger
						.LOGString(_TAG, "Process is being killed");
			}
			System.exit(0);
		}
	}

	/**
	 * Static accessor for other classes; it returns null until a box has been chosen.
	 */
	public static SpmSlingBox getCurrentBoxInfo() {
		return _currentBoxInfo;
	}

	// ---------------------------------------------------------------------------------
	//
	// Generic Dialog Interface overrides.
	//
	// ---------------------------------------------------------------------------------
	@Override
	public boolean onButtonClick(int _dialogId, ButtonType aButtonType) {
		// Dialog ids match those built in ShowCustomDialog, and the method always returns true.
		CheckBox chkBox;
		EditText edtText;
		String password = null;
		boolean isadmin = false;
		int _isAdminbox;
		int _conflictPasswordId;
		int _isAdminCheckBox_Id;
		switch (_dialogId) {

		case 10008:
			showDisconnectedScreen();
			break;

		case 10009:
			// Pick the user password and admin status, update the box and
			// start streaming again.
			if (ButtonType.EButtonYes == aButtonType) {
				if (null != _dialogBody) {
					// Get the password from the text box.
					_conflictPasswordId = SBUtils.getFileResourceID(this,
							"id", "conflict_password", false);
					// View ids are resolved by name, and -1 means not found, so the lookup is
					// skipped.
					if (-1 != _conflictPasswordId) {
						edtText = (EditText) _dialogBody
								.findViewById(_conflictPasswordId);
						if (null != edtText) {
							password = edtText.getText().toString();
						}
					}

					_isAdminCheckBox_Id = SBUtils.getFileResourceID(this, "id",
							"isAdmin_CheckBox", false);
					if (-1 != _isAdminCheckBox_Id) {
						chkBox = (CheckBox) _dialogBody
								.findViewById(_isAdminCheckBox_Id);
						if (null != chkBox) {
							isadmin = chkBox.isChecked();
						}

					}

				} // end of if (null != _dialogBody)

				// When the password is empty or no field was found, nothing restarts and no other
				// screen is shown.
				if (!TextUtils.isEmpty(password)) {
					updateBoxAndRestart(password, isadmin);
				}
			} else {
				showDisconnectedScreen();
			}

			break;

		case 10012:
			if (ButtonType.EButtonYes == aButtonType) {

				if (null != _dialogBody) {
					// Get the password from the text box.
					_conflictPasswordId = SBUtils.getFileResourceID(this, "id",
							"conflict_password", false);
					if (-1 != _conflictPasswordId) {
						edtText = (EditText) _dialogBody
								.findViewById(_conflictPasswordId);
						if (null != edtText) {
							password = edtText.getText().toString();
						}
					}

					CheckBox _isAdminPasswordSetBox = null;
					_isAdminbox = SBUtils.getFileResourceID(this, "id",
							"isAdmin_CheckBox", false);
					if (-1 != _isAdminbox) {
						_isAdminPasswordSetBox = (CheckBox) _dialogBody
								.findViewById(_isAdminbox);
						if (null != _isAdminPasswordSetBox) {
							isadmin = _isAdminPasswordSetBox.isChecked();
						}
					}
				} // end of if (null != _dialogBody)

				if (!TextUtils.isEmpty(password)) {
					updateBoxAndRestart(password, isadmin);
				}
			}
			else {
				showDisconnectedScreen();

			}
			break;

		case 10011:
			showDisconnectedScreen();
			break;

		case 10019:
			exitApplication();
			break;

		case 10020:
			// Opens the store listing for this app's own package through a market: URI, using
			// startActivityIfNeeded with request code 0.
			if (ButtonType.EButtonYes == aButtonType) {
				Intent i;
				final String appPackageName = new String();

				String packageName = getPackageName();
				String url = "market://details?id=" + packageName;
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivityIfNeeded(i, 0);
			}
			break;

		case 10021:
			exitApplication();
			break;
		} // end of switch loop
		return true;
	}

	private void updateBoxAndRestart(String a_PassWord, boolean a_IsAdmin) {
		final SpmSacWrapper syncDeviceWrapInstance = SpmSacWrapper.getSpmSacWrapperInstance();
		SpmLogger.LOGString(_TAG, "updateBoxAndRestart: isAdmin = " + a_IsAdmin);
		// Needs the SAC wrapper, a password and a held box; otherwise the disconnected screen is
		// shown. A null box name throws NullPointerException after logging, while a null finder ID
		// is only logged. The box is edited in place, written back with EEdit at
		// _selectedBoxIndex, and then streamed again.
		if ((null != syncDeviceWrapInstance) && (null != a_PassWord) && (null != _currentBoxInfo)) {
			if(_currentBoxInfo.getBoxName() == null)
			{
				SpmLogger
				.LOGString(_TAG, "updateBoxAndRestart: Boxname = " + _currentBoxInfo.getBoxName());
				throw new NullPointerException();
			}
			if(_currentBoxInfo.getFinderId() == null)
			{
				SpmLogger
				.LOGString(_TAG, "updateBoxAndRestart: Finder Id = " + Arrays.toString(_currentBoxInfo.getFinderId()));
			}				
			SpmLogger
			.LOGString(_TAG, "updateBoxAndRestart: IP Address = " + _currentBoxInfo.getIPAddress());
		SpmLogger
		.LOGString(_TAG, "updateBoxAndRestart: Product Id = " + _currentBoxInfo.getProductId());
		_currentBoxInfo.setPassword(a_PassWord);
			_currentBoxInfo.setAdmin(a_IsAdmin);
			syncDeviceWrapInstance.UpdateBox(_selectedBoxIndex, _currentBoxInfo,	SpmSacConstants.ESACUpdateType.EEdit);

			// Re launch the streaming.
			startStreamingActivity();

		} else {
			showDisconnectedScreen();
		}
	}

	// ---------------------------------------------------------------------------
	// FUNCTION: HandleOnNewIntent();
	// DESCRIPTION: Called on receiver of a new start action if this activity is
	// not finished in Streaming Activity
	// ---------------------------------------------------------------------------

	@Override
	protected void onNewIntent(Intent intent) {
		Bundle b = intent.getExtras();
		Log.d(_TAG,
				"DEEPLINK::  onNewIntent++");

		String action = intent.getAction();
		String intentFilterUri = intent.getDataString();
		
		boolean isSacInitComplete   = false;
		
		if (SpmSacWrapper.getSpmSacWrapperInstance() != null) {
			isSacInitComplete = SpmSacWrapper
					.getSpmSacWrapperInstance().isInitializationCompleted();
		}

		// Runs the same deep-link test as onCreate but on the new intent, and on success only
		// stores the channel.
		if (action != null
					&& action.equals("android.intent.action.VIEW")
					&& "spm://com.sling.slingPlayer"
							.equals(intentFilterUri)
					&& isDeepLinkingEnabled(intent
							.getStringExtra("sling-partner"))) {
			SlingPlayerApplication.setSacInitCompleteOnDeepLinking(isSacInitComplete);
			handleAppLaunchIntent(intent);
		}


		// send the intent forward to the current screen for processing
		if (_currentScreen != null && _screenState == IActivityScreenInterface.EScreenState.eDisconnectedScreen && b != null) {
			// Forwarded only when the disconnected screen is current and the intent carries
			// extras; every other case is only logged.
			_currentScreen.onNewIntent(intent);
			SpmLogger.LOGString(_TAG,
					"onNewIntent .." + b.getString("ProgramName"));

		}
		else {
			SpmLogger.LOGString(_TAG,
					"onNewIntent NULL!!");
		}

	}

	/**
	 * The channel comes from EXTRA_TEXT and is stored even when null, and _deepLinkEnabled is set
	 * true either way.
	 */
	private void handleAppLaunchIntent(Intent arLaunchIntent) {
		String intentText = arLaunchIntent
				.getStringExtra(Intent.EXTRA_TEXT);
		String szPartnerName = arLaunchIntent
				.getStringExtra("sling-partner");

		_deepLinkChannel = intentText;
		_deepLinkEnabled = true;

		logDeepLinkReceivedFlurryEvent(intentText, szPartnerName);
		
		SpmLogger.LOGString(
				_TAG,
				"DEEPLINK::  Partner : " + szPartnerName
						+ " Shared channel number is: " + intentText);
	}

	private void logDeepLinkReceivedFlurryEvent(String channelNo,
			String partnerName) {

		SpmLogger.LOGString_Message(_TAG,
				"DEEPLINK:: logDeepLinkReceivedFlurryEvent++"
						+ " channel : " + channelNo + " partner : "
						+ partnerName);

		String eventName = "Deep Link: received";

		// Parallel lists: the nth name pairs with the nth value, so each add must stay in step,
		// and null values are added as given.
		ArrayList<String> paramList = new ArrayList<String>();
		ArrayList<String> valueList = new ArrayList<String>();

		paramList.add("channel number");
		valueList.add(channelNo);
   
		paramList.add("client name");
		valueList.add(partnerName);

		SpmFlurryLogger.logEvent(eventName, paramList, valueList);

	}

	/**
	 * The result selects the type in launchFreeAppPromotion, where 0 or less means no promotion.
	 */
	private int getFreeAppPromoDialogType() {
		int result = 0;

		final SpmSacWrapper syncDeviceWrapInstance = SpmSacWrapper
				.getSpmSacWrapperInstance();

		String paramName = CONFIG_ENABLE_FREE_APP_PROMOTION;

		String enableStrVal = syncDeviceWrapInstance.getConfigParam(
				"support", paramName,
				"default");

		result = SBUtils.getIntValue(enableStrVal, 0);
		return result;
	}
	
	 /**
	  * Writes through SBPreferenceStore.getSBPreferenceStore(), the same store getAppLaunchCount
	  * reads, so the pair stays consistent.
	  */
	 public void setAppLaunchCount(int count) {
		 SBPreferenceStore preferenceStore = SBPreferenceStore.getSBPreferenceStore();
		 preferenceStore.setIntegerValue(SBNonStreaming.PREF_APP_LAUNCH_COUNT, count);
	 }

	 /**
	  * -1 means the count was never stored; launchFreeAppPromotion treats that as the first launch
	  * and shows the type-3 dialog at once.
	  */
	 public int getAppLaunchCount() {
		 SBPreferenceStore preferenceStore = SBPreferenceStore.getSBPreferenceStore();
		 int launch_count = preferenceStore.getIntegerValue(SBNonStreaming.PREF_APP_LAUNCH_COUNT, -1);
		return launch_count;
	 }

	 /**
	  * For type 3, the count that must be reached before the dialog shows again; with 0 the dialog
	  * shows on every call.
	  */
	 private int getPromoDialogLaunchInterval() {
		int result = 0;

		final SpmSacWrapper syncDeviceWrapInstance = SpmSacWrapper
				.getSpmSacWrapperInstance();

		String paramName = CONFIG_PROMO_LAUNCH_INTERVAL;

		String enableStrVal = syncDeviceWrapInstance.getConfigParam(
				"support", paramName,
				"default");

		result = SBUtils.getIntValue(enableStrVal, 0);
		return result;
	 }
}
