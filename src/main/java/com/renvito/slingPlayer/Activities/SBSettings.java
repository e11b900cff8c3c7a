/*
 * Presents and edits the player's settings screen. onCreate reads the login state and loads every
 * stored setting into fields through getPlayerSettings. It then inflates the layout by name, and
 * the init methods copy those fields into the views, hide options that config or feature flags
 * disable, and send every click to onClick. Checkbox toggles and the launch-preference and
 * video-quality choices stay in memory until setAllValuestoStore writes them, either on OK or in
 * onDestroy when the layout has no OK button. Privacy policy and auto-sync box choices are written
 * as soon as their sub-screens return, and static helpers let other code read some stored values
 * without this activity.
 */
package com.renvito.slingPlayer.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Apollo.Activities.SpmApolloSettingsActivity;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2BoxListActivity;
import com.renvito.slingPlayer.C2P2.Service.SpmAutoCopyServiceUtil;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiActivityScreens.SBDisconnectedScreen;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmLogDump;
import com.renvito.slingPlayer.UiUtilities.SpmPermissionChecker;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
import com.renvito.slingPlayer.Widgets.SpmGenericDialogsProvider;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.Zeus.SpmZeusUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.constants.SpmFlurryConstants;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Turns off lint's NewApi check for the whole class; the KitKat-only getExternalFilesDirs call in
 * mailAppLogs sits behind a runtime SDK_INT check.
 */
@SuppressLint("NewApi")
public class SBSettings extends SBBaseActivity implements View.OnClickListener, ISBGenericDialogInterface
{
	/**
	 * Extra key that the logout branch of onClick puts into the result intent, with
	 * SETTINGS_RETURN_LAUNCH_LOGIN_SCREEN_VALUE as its value.
	 */
	public static final String LAUNCH_SCREEN_KEY = "launch screen";
	public static final int SETTINGS_RETURN_LAUNCH_LOGIN_SCREEN_VALUE = 20001;
	private final static String TAG ="SBSettings";
	
	/**
	 * Dialog ids handled by the switch in ShowCustomDialog. Some of them share numbers with the
	 * request codes below, but the two sets are matched in different switches, so the shared
	 * numbers do not collide.
	 */
	private static final int 	DIALOG_LAUNCH_PREFERENCE_ID = 10003;
	private static final int 	DIALOG_SEND_FEEBACK_ID = 10004;
	private static final int 	DIALOG_DEFAULT_VIDEO_QUALITY = 10005;

	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. The help, intro and
	 * purchase screens use literal codes that land in its default branch, so their results are
	 * ignored.
	 */
	private static final int    ACTIVITY_CODE_HOME_CHANNEL = 10001;
	private static final int    ACTIVITY_CODE_PRIVACY_POLICY = 10002;

	private static final int	ACTIVITY_CODE_FEEDBACK = 10003;
	private static final int	ACTIVITY_CODE_SAC_BOX_LIST = 10004;
	
    /**
     * View id names resolved at runtime with getIdentifier, which returns 0 when the id is
     * missing. That is why each init method checks for a positive id before looking up the view.
     */
    private static final String 	SETTINGS_HELP_ID = "Settings_Help";
    private static final String 	INTRO_VIEW_ID = "Settings_RLayoutViewIntro";
    private static final String     PURCHASE_VIEW_ID = "Settings_RLayoutIAP";
	private TextView 	_version = null; 
	private TextView 	_homeChannelTxtView = null; 
	private TextView 	_privacyPolicyTxtView = null; 
	private TextView 	_privacyPolicyLblTxtView = null; 
	private TextView 	_launchPrefValue = null;
	private TextView 	_homeChannelLblTxtView = null; 
	private TextView 	_rokuSetupTextView = null; 
	private TextView 	_videoQulalitySelectedValue = null;
	private TextView	_autoSyncLblTxtView = null; 
	private TextView	_autoSyncTxtView = null; 

	/**
	 * The checkboxes are read back only in getAllChkBoxValues, just before a save. Toggling one
	 * changes only the view until then.
	 */
	private CheckBox    _toggleButtonEnableBrMonitor = null; 
	private CheckBox    _toggleButtonShowControlsBox = null; 
	private CheckBox	_toggleButtonChannelGestureBox = null;
	private CheckBox	_toggleButtonRecentsGestureBox = null;
	private CheckBox	_toggleButtonAutoSendSelectBox = null;
	/**
	 * Position of the feedback subject picked in the subject dialog, passed on to the feedback
	 * screen. It stays -1 until a subject has been picked.
	 */
	private int			_selectedSubjectPositionIndex = -1;
	
	private ViewGroup	_feedbackScreen = null; //feedback object .. 
	private ViewGroup	_homeChannelLayout = null;
	private ViewGroup	_rokuSetupLayout = null;
	private ViewGroup	_privacyPolicyLayout = null;
	private ViewGroup   _launchPrefButton = null;
	private ViewGroup	_videoQualiityLayout=null;
	private ViewGroup 	_helpLayout = null; 
	private ViewGroup 	_introView = null; 
    private ViewGroup   _purchaseView = null;

	private Button 		_settingsOkButton = null; 
	private ViewGroup	_settingsOkButtonLayout = null; 
	private ViewGroup	_clearSyncHistoryLayout = null; 
	private TextView	_clearSyncHistoryLblTxtView = null; 
	
	private Button 		_logOutButton = null; 
	
	/**
	 * The builders are kept and reused across dialog shows. Each show sets the title and items
	 * again, so nothing from an earlier show carries over except the builder object.
	 */
	private AlertDialog.Builder _alertDialogBuilder = null;
	private AlertDialog.Builder _feedBackDialogBuilder = null;
	private AlertDialog.Builder _videoQualityDialogBuilder = null;
	
	/**
	 * Labels for the launch-preference and feedback-subject choices, loaded from array resources.
	 * They must be loaded before the matching dialog or label indexes into them.
	 */
	private CharSequence[]     _launchPreferenceArray	= null;
	private CharSequence[]     _sendFeedBackArray 		= null;
    
	/**
	 * Index into _launchPreferenceArray. getPlayerSettings keeps stored values 0, 1 and 2, and in
	 * every other case the field keeps this initial 2.
	 */
	private int _launchPreferenceDefault = 2; 
	/**
	 * Index into the videoquality_array labels and into the quality analytics event ids.
	 * getPlayerSettings assigns only 0 to 3, and the video-quality dialog assigns the tapped
	 * position.
	 */
	private int _videoQuality = 0;
	
	/**
	 * Home channel from the store or from the channel picker. Null or an empty string is shown as
	 * not set, and setAllValuestoStore saves either as null.
	 */
	private String 				_homeChannel	= null; 

	/**
	 * Name and finder id of the box chosen for auto-sync. getPlayerSettings leaves both null
	 * unless a non-empty finder id is stored, and setAllValuestoStore saves them only as a
	 * complete pair.
	 */
	private String				_autoSyncIntrepidName		= null; 
	private String				_autoSyncIntrepidFinderID	= null; 

	/**
	 * Setting values mirrored from the store. The init methods copy them into the checkboxes,
	 * getAllChkBoxValues copies the checkboxes back, and setAllValuestoStore writes them as 1 or
	 * 0.
	 */
	private boolean				_enableBitrateMonitoring =  false; 
	private boolean				_showControlsScreen = false; 
	private boolean				_enableChannelGesture = false; 
	private boolean				_enableRecentsGesture = false; 
	private boolean				_autoSendSelect = false; 
	private boolean				_isPrivacyPolicyEnabled = false; 
	/**
	 * Login state read once in onCreate. It picks the account label and the logout or login text
	 * of the button in initLogOutButton.
	 */
	private boolean		        _isLoggedIn = false;
	
	/**
	 * Root of the inflated settings layout. Every view lookup goes through it, including the
	 * lookups that run before setContentView.
	 */
	private ViewGroup 			_parentView  = null;//main activity view

	/**
	 * Application preference store set in getPlayerSettings. It is null only when no application
	 * instance was available there and again in setAllValuestoStore.
	 */
	private SBPreferenceStore 	_preferenceStore = null;
	
	private ViewGroup			_autoSyncLayout = null;
	
	/**
	 * Bound only when the config gives a non-zero data cap. Otherwise it stays null, and
	 * getAllChkBoxValues then leaves _enableDataCap as loaded.
	 */
	private CheckBox		 _toggleButtonEnableDataCap = null; 
	private boolean			_enableDataCap = false; 

	/**
	 * Reconfigure entries. They are assigned only when the account holds at least one Apollo box
	 * and the id exists in the layout, so otherwise they stay null and never match a clicked view
	 * in onClick.
	 */
	private View _reconfigComponent = null;
	private View _reconfigComposite = null;
	private View _reconfigNetwork = null;
	/**
	 * Apollo boxes taken from the account directory, in directory order. The list dialog shows
	 * their names in this same order, so a tapped index selects the matching box.
	 */
	private ArrayList<SpmSlingBox> _apolloSacBoxList = null;
	private ViewGroup _logFileMailingOptionView = null;
	private ViewGroup _guestReferralOptionView = null;
	private static final String GUEST_REFERRAL_OPTION_VIEW_ID = "settings_guest_referral";
	private static final String GUEST_REFERRAL_LINK_ID = "settings_guest_referral_link";
	private static final String LOG_FILE_MAILING_OPTION_VIEW_ID = "settings_mail_logfile";
	
	private static final String SETTINGS_OK_BUTTON_ID = "ok_button_settings";
	private static final String SETTINGS_OK_BUTTON_LAYOUT = "ok_button_layout";    
	private static final String AUTO_SYNC_LABEL_ID = "AutoSync_Label";
	private static final String AUTO_SYNC_LAYOUT_ID = "Settings_RLayoutAutoSync";
	private static final String AUTO_SYNC_VALUE_ID = "AutoSync_Value";
	private static final String CLEAR_SYNC_HISTORY_LABEL_ID = "ClearSyncHistory_Label";
	private static final String CLEAR_SYNC_HISTORY_LAYOUT_ID = "Settings_RLayoutClearSyncHistory";
	
	/**
	 * Exists only from a Yes on the missing-permission dialog until its permission callback runs.
	 * While it is non-null it receives the permission results and the 90001 activity results.
	 */
	private SpmPermissionChecker  _permissionChecker;
	  
	/**
	 * Dialog id for the missing-permission prompt shown by launchApolloNetworkReconfig and handled
	 * in onButtonClick.
	 */
	public static final int DIALOG_SHOW_PERMISSION_ABSENT = 20002;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Remove the title bar unless it is enabled as an optional feature
		if( !SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar) )
		   SBSystemManager.EnableTileBar(false, this);
		
		// If the wrapper instance is missing, _isLoggedIn stays false and the screen shows the
		// logged-out state.
		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
		if (spmSac != null)
		{
			_isLoggedIn = spmSac.IsLoggedIn();
		}
		// Call to get player settings
		getPlayerSettings();
		
		// Settings are loaded before the layout is bound because the init methods copy the field
		// values into checkboxes and labels. The layout itself is resolved by its name "settings".
		int settings_layout_id = SBUtils.getFileResourceID(this, "layout", "settings", false);
		_parentView = (ViewGroup)getLayoutInflater().inflate(settings_layout_id, null);
		
		// Controls are found through _parentView.findViewById, which already works before
		// setContentView attaches the view to the window.
		initialiseControls();
		
		setContentView( _parentView );
	}
	
	/**
	 * Because super is not called, the framework does not write the view or fragment state into
	 * outState either.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Instance state is intentionally not saved
	}
	
	/**
	 * Binds each option in a fixed order, and some steps depend on earlier ones.
	 * setValuesBasedOnDBValue writes into the home channel, auto-sync and privacy views, so it
	 * must run after the init methods that find those views. The video quality and launch
	 * preference labels index arrays with fields loaded in getPlayerSettings.
	 */
	private void initialiseControls()
	{
		// The subject labels have to be present before onClick can open the feedback subject
		// dialog.
		_sendFeedBackArray =  getResources().getTextArray(R.array.feedback_subject_array);
		
		//Initialise _feedbackScreen
		initFeedBackOption();
		
		initBitRateOption();
		
		initShowControlsOption();

		//Channel Gesture.....		
		initChannelUpDownOption();
		
		// Recents Gesture.....		
		initRecentsGestureOption();
		
		//Auto Select....	
		initAutoSelectOption();
		
		//initialise home channel option.		
		initHomeChannelOption();
		
		initRokuSetupOption();
		
		initSlingSyncOption();
		
		// Initialise the privacy text view and buttons
		initPrivacyPolicyOption();
		
        // init for Help option Layout
        initHelpLayout();

		// Initialise the launch preference text view and buttons
		initLaunchPreferenceOption();
	
		//OK button code
		initOkButton();
		
		//Logout button code
		initLogOutButton();
		
		//Set the initial values based on DB store or default value..
		setValuesBasedOnDBValue();

		//Transport quality initialisations.
		initVideoQualityOption();

		//SPlayer version code
		initSlingPlayerVersionOption();

		// The dump-log button is shown only for debuggable builds. It is recognised in onClick by
		// its tag, not by a field.
		initDumpLogOption();
		
		//initialize data cap option
		initDataCapOption();
		
		initIntroView();
		
		// Hide/Show sac view.
		initPurchaseView();
		
		// The reconfigure entries depend on the account's box directory and on the Apollo setup
		// feature flag.
		initReconfigView();
		
		// The next three options are driven by support config values, the promo code and cached
		// promo data. Each stays in its layout's default visibility unless its condition passes.
		initLogFileMailingOptionView();
		
		initGuestReferralOptionView();
		initPromoOptionView();
	}

	/**
	 * Reconfigure options appear only when the Apollo setup feature is on and the account holds at
	 * least one box with the Apollo product id. Each of the three entries also needs its own id to
	 * exist in the layout.
	 */
	private void initReconfigView()
	{
		if( SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableAppolloSetup  ) )
		{
			ArrayList<SpmSlingBox> aBoxDirectory = new ArrayList<SpmSlingBox>();
			// Fills aBoxDirectory in place with every box in the account. The loop below then
			// keeps only the Apollo ones.
			SpmSacWrapper.getSpmSacWrapperInstance().LoadSacBoxDirectory(aBoxDirectory);
			// Select list of Apollo boxes from list of all SAC boxes.
			_apolloSacBoxList = new ArrayList<SpmSlingBox>();
			for (SpmSlingBox spmSlingBox : aBoxDirectory)
			{
				if(SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_APOLLO == spmSlingBox.getProductId())
				{
					_apolloSacBoxList.add(spmSlingBox);
				}
			}	
			
			// With no Apollo box, none of the reconfigure views is touched, so they keep their
			// layout visibility and stay unbound.
			if(_apolloSacBoxList.size() > 0 )
			{
				//Enable reconfig options for component and composite options
				int reconfigComponentViewId = SBUtils.getFileResourceID(this, "id", "settings_reconfig_component", false);
				// A missing id skips only that entry and leaves its field null. The other two
				// entries are still checked.
				if(reconfigComponentViewId > 0)
				{
					_reconfigComponent  = _parentView.findViewById(reconfigComponentViewId);
					_reconfigComponent.setVisibility(View.VISIBLE);
					_reconfigComponent.setOnClickListener(this);
				}
				
				int reconfigCompositeViewId = SBUtils.getFileResourceID(this, "id", "settings_reconfig_composite", false);
				if(reconfigCompositeViewId > 0)
				{
					_reconfigComposite  = _parentView.findViewById(reconfigCompositeViewId);
					_reconfigComposite.setVisibility(View.VISIBLE);
					_reconfigComposite.setOnClickListener(this);
				}
				
				int reconfigNetworkViewId = SBUtils.getFileResourceID(this, "id", "settings_reconfig_network", false);
				if(reconfigNetworkViewId > 0)
				{
					_reconfigNetwork  = _parentView.findViewById(reconfigNetworkViewId);
					_reconfigNetwork.setVisibility(View.VISIBLE);
					_reconfigNetwork.setOnClickListener(this);
				}
				
			}
		}
	}	
	
	/**
	 * Reads the cellular soft data cap from the "support" config set. Zero or a missing value
	 * hides the data cap row, and any other number shows a checkbox whose label contains that
	 * number.
	 */
	private void initDataCapOption()
	{
		//Create data cap toggle button
		int szDataCap = 0;
		String dataCap = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support",  "soft-data-cap-cellular", "default");
		if(null != dataCap && dataCap.length() > 0)
		{
			szDataCap = Integer.parseInt(dataCap);
		}
		else
		{
			SpmLogger.LOGString(TAG, "No config for szDataCap = " + szDataCap);		
		}
		
		// Example: a config value of "5" gives szDataCap 5 and a label made of data_cap_text1,
		// then "5 ", then data_cap_text2. An empty or null value leaves szDataCap at 0 and the row
		// is hidden.
		if(szDataCap ==0)
		{
			int id = SBUtils.getFileResourceID( this, "id", "Settings_RLayout_data_cap", false );
			// Here a missing id is detected by comparing with -1, the not-found result this branch
			// expects from getFileResourceID.
			if(-1 != id) 
			{
				RelativeLayout r = (RelativeLayout) _parentView.findViewById(id);
				if(r != null)
					r.setVisibility(View.GONE);
			}	
		}else
		{	
			int settings_data_cap_value_id = SBUtils.getFileResourceID(this, "id", "data_cap_check_box", false);
			_toggleButtonEnableDataCap = (CheckBox) _parentView.findViewById(settings_data_cap_value_id);
			if(_toggleButtonEnableDataCap != null)
			{
				//init _toggleButtonEnableDataCap
				_toggleButtonEnableDataCap.setOnClickListener(this);
				// The checkbox starts from the stored data cap flag that getPlayerSettings loaded.
				_toggleButtonEnableDataCap.setChecked(_enableDataCap);
				
				int settings_data_cap_label_id = SBUtils.getFileResourceID(this, "id", "data_cap_label", false);
				TextView tv = (TextView) _parentView.findViewById(settings_data_cap_label_id);
				if(tv != null)
				{
					String txt = getResources().getString(R.string.data_cap_text1);
					txt += szDataCap;
					txt += " ";
					txt += getResources().getString(R.string.data_cap_text2);
					tv.setText(txt);
				}
			}
		}
	}
	

	/**
	 * Shows the configured product version, with a suffix when logging is enabled.
	 */
	private void initSlingPlayerVersionOption()
	{
		 //Sling Player version
		
		int settings_version_value_id = SBUtils.getFileResourceID(this, "id", "version_value", false);
		_version = (TextView) _parentView.findViewById(settings_version_value_id);
		if( _version != null )
		{
			String slingVersion = SlingPlayerApplication.getAppInstance().getConfigProductVersion();
			boolean loggingEnabled = SpmLogger.isLoggingEnabled();
			// When logging is on, ".2" is appended to the version text. For example, a product
			// version of 4.1 is shown as 4.1.2.
			if(true == loggingEnabled)
			{
				slingVersion += ".2";
			}
			_version.setText(slingVersion);
		}
	}
	
	/**
	 * Binds the video quality row and its value label. The label text comes from _videoQuality,
	 * which getPlayerSettings has already set.
	 */
	private void initVideoQualityOption()
	{
		int videoQualityLayout = SBUtils.getFileResourceID( this, "id", "videoQualityLayout", false );
		_videoQualiityLayout = (ViewGroup) _parentView.findViewById(videoQualityLayout);
		if( _videoQualiityLayout != null )
		{
			_videoQualiityLayout.setOnClickListener(this);
		}
		
		int videoQuality_value = SBUtils.getFileResourceID( this, "id", "VideoQuality_Value", false );
		_videoQulalitySelectedValue = (TextView) _parentView.findViewById(videoQuality_value);
		if( _videoQulalitySelectedValue != null )
		{
			String[] mTestArray = getResources().getStringArray(R.array.videoquality_array);
			// _videoQuality indexes the label array directly, so it must stay within the array's
			// length. getPlayerSettings assigns only 0 to 3.
			_videoQulalitySelectedValue.setText(mTestArray[_videoQuality]);
		}		
	}
	
	/**
	 * Fills the home channel, auto-sync and privacy labels from fields loaded in
	 * getPlayerSettings. Each view may be missing from the layout, which is why every write checks
	 * for null.
	 */
	private void setValuesBasedOnDBValue()
	{
		//set value for home channel...
		if( _homeChannel == null )
		{	
			if( _homeChannelTxtView != null )
			{
				_homeChannelTxtView.setText(R.string.notset_string);
			}
		}
		else
		{
			if( _homeChannelTxtView != null )
			{
				_homeChannelTxtView.setText(_homeChannel);
			}
		}
		
		//set value for AutoSync box
				if( _autoSyncIntrepidName == null )		
				{	
					if( _autoSyncTxtView != null )
					{
						_autoSyncTxtView.setText(R.string.notset_string);
					}
				}
				else
				{
					if( _autoSyncTxtView != null )
					{
						_autoSyncTxtView.setText(_autoSyncIntrepidName);
					}
				}
		
		//set value for privacy policy
		if( _isPrivacyPolicyEnabled )
		{
			if( _privacyPolicyTxtView != null )
			{
				_privacyPolicyTxtView.setText(R.string.hispm_string);
			}
		}
		else
		{
			if( _privacyPolicyTxtView != null )
			{
				_privacyPolicyTxtView.setText(R.string.optout_string);
			}
		}
	}

	/**
	 * Shows the account state and one button for it. In both states the button gets this activity
	 * as its listener, and only its text differs. onClick runs the same logout branch whichever
	 * text is shown.
	 */
	private void initLogOutButton()
	{
		
		final String LOGGED_IN_LABEL_STRING = "LoggedIn_Label";
		int loggedIn_label_id = SBUtils.getFileResourceID(this, "id", LOGGED_IN_LABEL_STRING, false);
		TextView logoutTxt  = (TextView) _parentView.findViewById(loggedIn_label_id);
		
		final String LOGOUT_BTN_STR_ID = "Logout_Button";
		int logout_button_id = SBUtils.getFileResourceID(this, "id", LOGOUT_BTN_STR_ID, false);
		
		//Set text for logout as notlogged in or registered user
		if(true == _isLoggedIn)
		{
			// The store is initialised before the saved e-mail id is read. A missing value returns
			// the null default, which TextView.setText shows as empty text.
			SBPreferenceStore.InitSMPreferenceStore(this).initializePreferenceStore(true);
			String lString = null ;
			lString = SBPreferenceStore.InitSMPreferenceStore(this).getStringValue("E-mail id",lString);
			logoutTxt.setText(lString);

			_logOutButton = (Button) _parentView.findViewById(logout_button_id);
			if( _logOutButton != null )
			{
				_logOutButton.setText(R.string.logout_string);
				_logOutButton.setVisibility(View.VISIBLE);
				_logOutButton.setOnClickListener(this);
			}
		}
		else
		{
			// When logged out, the label shows the not-logged-in text and the button shows the
			// login text.
			logoutTxt.setText(R.string.notloggedin_string);

			_logOutButton = (Button) _parentView.findViewById(logout_button_id);
			if( _logOutButton != null )
			{
				_logOutButton.setText(R.string.login_string);
				_logOutButton.setVisibility(View.VISIBLE);
				_logOutButton.setOnClickListener(this);
			}
		}		
	}
	
	/**
	 * Both the button and its surrounding layout act as OK. Whether both exist also decides in
	 * onDestroy whether settings get saved without an OK press.
	 */
	private void initOkButton()
	{
		int okButton = this.getResources().getIdentifier(SETTINGS_OK_BUTTON_ID, "id", this.getPackageName());
		if( okButton > 0 )
		{
			 _settingsOkButton = (Button) _parentView.findViewById(okButton);
			 _settingsOkButton.setOnClickListener(this);
		}
		
		okButton = this.getResources().getIdentifier(SETTINGS_OK_BUTTON_LAYOUT, "id", this.getPackageName());
		if( okButton > 0 )
		{
			 _settingsOkButtonLayout = (ViewGroup) _parentView.findViewById(okButton);
			 _settingsOkButtonLayout.setOnClickListener(this);
		}
	}
	
	
	
	/**
	 * The launch preference label is chosen with _launchPreferenceDefault, so the array is loaded
	 * first and the index must be 0 to 2.
	 */
	private void initLaunchPreferenceOption()
	{
		_launchPreferenceArray = getResources().getTextArray(R.array.launchpreference_array);

		int launch_pref_value = SBUtils.getFileResourceID(this, "id", "LaunchPref_Value", false);
		_launchPrefValue = (TextView) _parentView.findViewById(launch_pref_value);
		
		if( _launchPrefValue != null )
		{
			// Example: with nothing stored, the index is 2 and the third entry of
			// launchpreference_array is shown.
			_launchPrefValue.setText(_launchPreferenceArray[_launchPreferenceDefault]);
		}	
		
		int settings_launch_pref = SBUtils.getFileResourceID(this, "id", "Settings_LaunchPref", false);
		_launchPrefButton = (ViewGroup) _parentView.findViewById(settings_launch_pref);

		if( _launchPrefButton != null )
		{
			_launchPrefButton.setOnClickListener(this);
			_launchPrefButton.setClickable(true);

		}

		
	}
	
	/**
	 * The button exists in the layout in both cases. Debuggable builds make it visible and
	 * clickable, and other builds remove it from the layout flow.
	 */
	private void initDumpLogOption()
	{
		//Create Dump Log button
		int dump_log_button_id = SBUtils.getFileResourceID(this, "id", "Dump_Log", false);
		Button dump_log = (Button) _parentView.findViewById(dump_log_button_id);
		if(dump_log != null)
		{
			//If the app is debuggable, show Dump_Log button.. otherwise hide it!
			if(SpmLogDump.isDebuggable(getApplicationContext()))
			{
				dump_log.setVisibility(View.VISIBLE);
				// No field holds this button, so onClick recognises it by its tag being this
				// activity.
				dump_log.setTag(this);
				dump_log.setOnClickListener(this);
			}
			else
			{
				dump_log.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The help row opens the help screen through onClick. Its id is checked before use because
	 * layouts may leave it out.
	 */
	private void initHelpLayout()
	{
		int helpID = this.getResources().getIdentifier(SETTINGS_HELP_ID, "id", this.getPackageName());
		if(helpID > 0)
		{
			_helpLayout = (ViewGroup) _parentView.findViewById(helpID);
			_helpLayout.setOnClickListener(this);
			_helpLayout.setClickable(true);
		}
	}

	/**
	 * The intro entry is shown only when getMappedIntroLayoutIds returns a non-empty list. A null
	 * or empty list hides it.
	 */
	private void initIntroView()
	{
		int introViewID = this.getResources().getIdentifier(INTRO_VIEW_ID, "id", this.getPackageName());
		if(introViewID > 0)
		{
			_introView = (ViewGroup) _parentView.findViewById(introViewID);
			//Enable Intro option only if any of the intro video is enabled
			ArrayList<Integer> resourceIds = SBDisconnectedScreen.getMappedIntroLayoutIds(this);
			// The same mapped layout list is fetched again in showIntroView and passed to the
			// intro screen.
			if(resourceIds != null && resourceIds.size() > 0 )
			{
				_introView.setVisibility(View.VISIBLE);
				_introView.setOnClickListener(this);
				_introView.setClickable(true);
			}
			else
			{
				_introView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Shows the purchase entry only while a purchase is still possible and ads are on. Otherwise
	 * the entry is removed from the layout flow.
	 */
	private void initPurchaseView()
    {
        int purchaseID = this.getResources().getIdentifier(PURCHASE_VIEW_ID, "id", this.getPackageName());
        if(purchaseID > 0)
        {
            _purchaseView = (ViewGroup) _parentView.findViewById(purchaseID);
            if(_purchaseView != null)
            {
                SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
                if(spmSac != null)
                {
                    boolean isHidden = false;
                	SBPreferenceStore preferenceStore = SBPreferenceStore.getSBPreferenceStore();
                    boolean iapDone = SpmIAPWrapper.isAppPurchased(preferenceStore);
                    
                    String szAdType = spmSac.getAdType();
                    boolean adTypeNone = "none".equalsIgnoreCase(szAdType);
                    SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
                    boolean iapNotEnabled = !SpmIAPWrapper.isIapEnabled(sacWrapper);

                    // Any one of three conditions hides the entry: in-app purchase disabled in
                    // config, the app already purchased, or the ad type equal to "none" in any
                    // letter case.
                    if(iapNotEnabled || iapDone || adTypeNone)
                    {
                        isHidden = true;
                    }

                    if(!isHidden)
                    {
                    	_purchaseView.setOnClickListener(this);
                    	_purchaseView.setClickable(true);
                    	_purchaseView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                    	_purchaseView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

	/**
	 * The value text, its row and its label all open the privacy screen through onClick. Each one
	 * is bound only if its id resolves to a view.
	 */
	private void initPrivacyPolicyOption()
	{
		int privacyPolicyTxt = SBUtils.getFileResourceID(this, "id", "PrivacyPolicy_Value", false);
		_privacyPolicyTxtView = (TextView) _parentView.findViewById(privacyPolicyTxt);
		if( _privacyPolicyTxtView != null )
		{
			_privacyPolicyTxtView.setOnClickListener(this);
			_privacyPolicyTxtView.setClickable(true);
		}

		int privacyPolicy = SBUtils.getFileResourceID( this, "id", "Settings_RLayout8", false );
		_privacyPolicyLayout = (ViewGroup) _parentView.findViewById(privacyPolicy);

		if( _privacyPolicyLayout != null )
		{
			_privacyPolicyLayout.setOnClickListener(this);
			_privacyPolicyLayout.setClickable(true);
		}

		int privacyPolicyLbl = SBUtils.getFileResourceID(this, "id", "PrivacyPolicy_Label", false);
		_privacyPolicyLblTxtView = (TextView) _parentView.findViewById(privacyPolicyLbl);
		if( _privacyPolicyLblTxtView != null )
		{
			_privacyPolicyLblTxtView.setOnClickListener(this);
			_privacyPolicyLblTxtView.setClickable(true);
		}
	}
	
	/**
	 * Looks up each of the five auto-sync and clear-history views. When the config disables the
	 * feature each view is hidden, and otherwise it sends clicks to onClick.
	 */
	private void initSlingSyncOption()
	{
		// Find auto sync preferences id form the file
		boolean isSlingSyncEnabledFromMD = SpmC2P2Util.isSlingSyncEnabledInConfig();
		
		int autoSyncTxt =  getResources().getIdentifier(AUTO_SYNC_VALUE_ID, "id",this.getPackageName());
		if( autoSyncTxt > 0 )
		{		
			_autoSyncTxtView = (TextView) _parentView.findViewById(autoSyncTxt);
			// The field is assigned even when the view is hidden, so it is non-null whenever the
			// id exists. A hidden view cannot be clicked, so it never reaches onClick.
			if(isSlingSyncEnabledFromMD)
			{
				_autoSyncTxtView.setOnClickListener(this);
				_autoSyncTxtView.setClickable(true);
			}
			else
			{
				_autoSyncTxtView.setVisibility(View.GONE);
			}
		}

		int autoSyncLayout =  getResources().getIdentifier(AUTO_SYNC_LAYOUT_ID, "id",this.getPackageName());
		if( autoSyncLayout > 0 )
		{
			_autoSyncLayout = (ViewGroup) _parentView.findViewById(autoSyncLayout);
			if(isSlingSyncEnabledFromMD)
			{
				_autoSyncLayout.setOnClickListener(this);
				_autoSyncLayout.setClickable(true);
			}
			else
			{
				_autoSyncLayout.setVisibility(View.GONE);
			}
		}

		int autoSyncLabelId =  getResources().getIdentifier(AUTO_SYNC_LABEL_ID, "id",this.getPackageName());		
		if( autoSyncLabelId > 0 )
		{
			_autoSyncLblTxtView = (TextView) _parentView.findViewById(autoSyncLabelId);
			if(isSlingSyncEnabledFromMD)
			{
				_autoSyncLblTxtView.setOnClickListener(this);
				_autoSyncLblTxtView.setClickable(true);
			}
			else
			{
				_autoSyncLblTxtView.setVisibility(View.GONE);
			}
		}
		
		int autoClearHistoryLayout =  getResources().getIdentifier( CLEAR_SYNC_HISTORY_LAYOUT_ID , "id",this.getPackageName());
		if( autoClearHistoryLayout > 0 )
		{
			_clearSyncHistoryLayout = (ViewGroup) _parentView.findViewById(autoClearHistoryLayout);
			if(isSlingSyncEnabledFromMD)
			{
				_clearSyncHistoryLayout.setOnClickListener(this);
				_clearSyncHistoryLayout.setClickable(true);
			}
			else
			{
				_clearSyncHistoryLayout.setVisibility(View.GONE);
			}
		}

		int autoClearHistoryLblID =  getResources().getIdentifier(CLEAR_SYNC_HISTORY_LABEL_ID, "id",this.getPackageName());
		if( autoClearHistoryLblID > 0 )
		{
			_clearSyncHistoryLblTxtView = (TextView) _parentView.findViewById(autoClearHistoryLblID);
			if(isSlingSyncEnabledFromMD)
			{
				_clearSyncHistoryLblTxtView.setOnClickListener(this);
				_clearSyncHistoryLblTxtView.setClickable(true);
			}
			else
			{
				_clearSyncHistoryLblTxtView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The value text, the row and the label all open the home channel picker. The value text is
	 * also where setValuesBasedOnDBValue and onActivityResult write the channel.
	 */
	private void initHomeChannelOption()
	{
		int homeChannelTxt = SBUtils.getFileResourceID( this, "id", "HomeChannel_Value", false );
		_homeChannelTxtView = (TextView) _parentView.findViewById(homeChannelTxt);
		if( _homeChannelTxtView != null )
		{
			_homeChannelTxtView.setOnClickListener(this);
			_homeChannelTxtView.setClickable(true);
		}
		
		int homeChannelLayout = SBUtils.getFileResourceID( this, "id", "Settings_RLayout3", false );
		_homeChannelLayout = (ViewGroup) _parentView.findViewById(homeChannelLayout);

		if( _homeChannelLayout != null )
		{
			_homeChannelLayout.setOnClickListener(this);
			_homeChannelLayout.setClickable(true);
		}
		
		 int homeChannelLbl = SBUtils.getFileResourceID( this, "id", "HomeChannel_Label", false );
	     _homeChannelLblTxtView = (TextView) _parentView.findViewById(homeChannelLbl);
	     if( _homeChannelLblTxtView != null )
		 {
	    	 _homeChannelLblTxtView.setOnClickListener(this);
	    	 _homeChannelLblTxtView.setClickable(true);
		 }
	}

	
	/**
	 * Binds the manual setup entry and makes it clickable before the visibility check, whatever
	 * that check returns.
	 */
	private void initRokuSetupOption()
	{
		int rokuSetupLabel = SBUtils.getFileResourceID( this, "id", "Add_New_Roku_Lbl", false );
		_rokuSetupTextView = (TextView) _parentView.findViewById(rokuSetupLabel);
		
		if( _rokuSetupTextView != null )
		{
			_rokuSetupTextView.setOnClickListener(this);
			_rokuSetupTextView.setClickable(true);
		}
		
		int rokuSetupLayout = SBUtils.getFileResourceID( this, "id", "Settings_IPBasedRoku", false );
		_rokuSetupLayout = (ViewGroup) _parentView.findViewById(rokuSetupLayout);
		
		if( _rokuSetupLayout != null )
		{
			_rokuSetupLayout.setOnClickListener(this);
			_rokuSetupLayout.setClickable(true);
			
			SpmDialClientWrapper dialClient = SpmDialClientWrapper.getInstance();
			// The row is visible only when the dial client reports hand-off support, and is
			// removed from the layout flow otherwise.
			if(dialClient.isHandOffSupported())
			{
				_rokuSetupLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				_rokuSetupLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Binds the auto-send-select checkbox and logs an analytics event each time the user toggles
	 * it.
	 */
	private void initAutoSelectOption()
	{
		//Auto Select....
		int autoSelectCheckboxid = SBUtils.getFileResourceID( this, "id", "AutoSelect_CheckBox", false);
		_toggleButtonAutoSendSelectBox = (CheckBox)_parentView.findViewById(autoSelectCheckboxid);
		if( _toggleButtonAutoSendSelectBox!= null)
		{
			 _toggleButtonAutoSendSelectBox.setOnClickListener(this);
			 // setChecked runs before the change listener is attached, so loading the stored value
			 // logs no event. Only later toggles are logged.
			 _toggleButtonAutoSendSelectBox.setChecked(_autoSendSelect);
			 _toggleButtonAutoSendSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			 {					
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						final String AUTO_SEND_KEY_STRING = "Send Select Command at start";
						logSettingEnabledFlurryEvent(AUTO_SEND_KEY_STRING, isChecked);
					}
			 });
		}
	}
	
	private void initRecentsGestureOption()
	{
		//Recents Gesture.....
		int recentsGestureCheckboxid = SBUtils.getFileResourceID( this, "id", "RecentsGesture_CheckBox", false );
		_toggleButtonRecentsGestureBox = (CheckBox)_parentView.findViewById(recentsGestureCheckboxid);
		if( _toggleButtonRecentsGestureBox != null)
		{
			 _toggleButtonRecentsGestureBox.setOnClickListener(this);
			 _toggleButtonRecentsGestureBox.setChecked(_enableRecentsGesture);
			 _toggleButtonRecentsGestureBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			 {			
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
					{
						final String RECENT_GESTURE_KEY_STRING = "Enable Recents Gesture";
						logSettingEnabledFlurryEvent(RECENT_GESTURE_KEY_STRING, isChecked);
					}
			 });
		}
	}
	
	private void initChannelUpDownOption()
	{
		//Channel Gesture.....
		int channelUpDownChkBox = SBUtils.getFileResourceID( this, "id", "ChannelUpDown_CheckBox", false );
		_toggleButtonChannelGestureBox = (CheckBox)_parentView.findViewById(channelUpDownChkBox);
		if( _toggleButtonChannelGestureBox != null)
		{
			 _toggleButtonChannelGestureBox.setOnClickListener(this);
			 _toggleButtonChannelGestureBox.setChecked(_enableChannelGesture);
			 _toggleButtonChannelGestureBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			 {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
					{
						final String KEY_CHANNEL_GESTURE_STRING = "Enable Channel Up Down Gesture";
						logSettingEnabledFlurryEvent(KEY_CHANNEL_GESTURE_STRING, isChecked);
					}
				});
		}
	}
	
	/**
	 * Logs one analytics event named by key, with an "outcome" parameter of "on" or "off"
	 * according to value.
	 */
	private void logSettingEnabledFlurryEvent(String key, boolean value)
	{
		String outcome = null;
		if (true == value)
		{
			outcome = "on";
		}
		else
		{
			outcome = "off";
		}
		SpmFlurryLogger.logEvent(key, "outcome", outcome);
	}
	
	/**
	 * Show-controls and bitrate-monitoring checkboxes start from their stored values and have no
	 * change listener, so toggles are not logged.
	 */
	private void initShowControlsOption()
	{
		int showControlsChkBox = SBUtils.getFileResourceID( this, "id", "ShowControls_CheckBox", false );
		_toggleButtonShowControlsBox = (CheckBox)_parentView.findViewById(showControlsChkBox);
		if( _toggleButtonShowControlsBox != null)
		{
			 _toggleButtonShowControlsBox.setOnClickListener(this);
			 _toggleButtonShowControlsBox.setChecked(_showControlsScreen);
		}
	}
	
	private void initBitRateOption()
	{
		int bitRateMnChkBox = SBUtils.getFileResourceID( this, "id", "BitRateMonitoring_CheckBox", false );
		_toggleButtonEnableBrMonitor = (CheckBox)_parentView.findViewById(bitRateMnChkBox);
		if( _toggleButtonEnableBrMonitor != null  )
		{
			 _toggleButtonEnableBrMonitor.setOnClickListener(this);
			 _toggleButtonEnableBrMonitor.setChecked(_enableBitrateMonitoring);
		}
	}
	
	private void initFeedBackOption()
	{
		int settings_feedback = SBUtils.getFileResourceID( this, "id", "Settings_Feedback", false );
		_feedbackScreen = (ViewGroup) _parentView.findViewById(settings_feedback);
		
		if( _feedbackScreen!= null )
		{
			_feedbackScreen.setOnClickListener(this);
			_feedbackScreen.setClickable(true);
		}
	}	
	
	/**
	 * When the layout lacks the OK button or its layout, closing the screen by any route saves the
	 * current values. With both present, only OK saves checkbox toggles and launch-preference or
	 * video-quality choices, and leaving any other way drops them. Privacy and auto-sync box
	 * choices are already saved when their screens return.
	 */
	@Override
	public void onDestroy() 
	{
		if( _settingsOkButton == null ||_settingsOkButtonLayout == null)
		{
			// The checkbox states are read first because setAllValuestoStore writes the fields,
			// not the views.
			getAllChkBoxValues();
			//Saving all user selected values to preference DB especially for cases where user does not press OK button
			setAllValuestoStore();
			
			if(_preferenceStore != null)
			{
				_preferenceStore.saveAll();
			}
			
		}
		super.onDestroy();
	}
	
	/**
	 * Handles results from the sub-screens started here, switching on the request code. Results
	 * whose code is not RESULT_OK leave every field unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		switch( requestCode )
		{
			case ACTIVITY_CODE_HOME_CHANNEL:
			if (RESULT_OK ==  resultCode) 
			{
				if(null != data)
				{
					// The picker's "Selected Channel" extra replaces the field. Without a data
					// intent the previous channel stays.
					_homeChannel =  data.getStringExtra("Selected Channel");
				}

				// Example: if the picker returns an empty string, the not-set label is shown, and
				// setAllValuestoStore later saves the channel as null.
				if(_homeChannel == null || _homeChannel.length( )== 0 )
				{
				  if( _homeChannelTxtView != null )
				  {
					 _homeChannelTxtView.setText(R.string.notset_string);
				  }
				}
				else
				{
				  if( _homeChannelTxtView != null )
				  {
					 _homeChannelTxtView.setText(_homeChannel);
				  }
			   }
			}
			
			break;
			
			case ACTIVITY_CODE_PRIVACY_POLICY:
			if ( RESULT_OK ==  resultCode )
			{
				if(null != data)
				{
					// The current value is the default, so a result without the extra keeps the
					// setting as it was and then saves it again.
					_isPrivacyPolicyEnabled =  data.getBooleanExtra("Privay Policy Value", _isPrivacyPolicyEnabled );
				}
				if( _isPrivacyPolicyEnabled )
				{
					if(_preferenceStore != null)
					{							
					_preferenceStore.setIntegerValue("Privacy Policy", 1);
					}
					
					if( _privacyPolicyTxtView != null )
					{
						_privacyPolicyTxtView.setText(R.string.hispm_string);
					}
				}
				else
				{
					if(_preferenceStore != null)
					{
						_preferenceStore.setIntegerValue("Privacy Policy", 0);
					}
						
						
					if( _privacyPolicyTxtView != null )
					{
						_privacyPolicyTxtView.setText(R.string.optout_string);
					}
					
				}
				
				// The privacy choice is saved at once, unlike the checkbox settings, which wait
				// for OK or onDestroy.
				if(_preferenceStore != null)
				{
					_preferenceStore.saveAll();
				}
				else
				{
					SpmLogger.LOGString_Error(TAG, "_preferenceStore instance is null..");
				}
			}
			
		break;	
		
		case ACTIVITY_CODE_FEEDBACK:
			if (RESULT_OK ==  resultCode)
			{
				String feedbackStr = null;
				String subjectStr = null;
				String subjectMap = null;
				if(null != data)
				{
					feedbackStr = data.getStringExtra("Feedback Text");
					subjectStr = data.getStringExtra("Feedback Subject Text");
					subjectMap = data.getStringExtra("Feedback Subject Text Map"); 
				}

				// Only non-empty feedback text is sent. An error code of 0 selects dialog 10101
				// and any other code selects 10102.
				if( (feedbackStr != null ) && (feedbackStr.length( )!= 0 ))
				{
					int errCode = SlingAnalytics.SendFeedback(this, feedbackStr, subjectStr, subjectMap);
					SpmLogger.LOGString(TAG, "SlingAnalytics.SendFeedback err = "+ errCode);	
					if(0 == errCode )
					{
						ShowCustomDialog(10101);
					}else
					{
						ShowCustomDialog(10102);
					}
				}
			}
			break;	
			
		case ACTIVITY_CODE_SAC_BOX_LIST:
			
			if ( RESULT_OK ==  resultCode)
			{
			
				if(null != data)
				{
					SpmSlingBox aSlingBoxSelected = data.getParcelableExtra("SpmSlingBox");
					
					if(aSlingBoxSelected != null )
					{	
							
						_autoSyncIntrepidFinderID  = aSlingBoxSelected.getFinderIDString();
						_autoSyncIntrepidName = aSlingBoxSelected.getBoxName();
							
						// The selection is accepted only when both name and finder id are
						// non-empty. Otherwise the label goes back to not set, although the fields
						// keep what the box returned, and setAllValuestoStore would then clear the
						// auto-copy box.
						if( (_autoSyncIntrepidName != null ) && (_autoSyncIntrepidName.length( )!= 0 )
							&& (_autoSyncIntrepidFinderID != null ) && (_autoSyncIntrepidFinderID.length( )!= 0 ))
						{	
							if( _autoSyncTxtView != null )
							{
								_autoSyncTxtView.setText(_autoSyncIntrepidName);
							 
								boolean changeBox = false;
								String autoCopyBoxFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
								// The comparison ignores case. A stored id "AB12" and a selected
								// "ab12" count as the same box and leave auto copy untouched,
								// while no stored id at all counts as a change.
								if (autoCopyBoxFinderID == null || !autoCopyBoxFinderID.equalsIgnoreCase(_autoSyncIntrepidFinderID))
								{
									changeBox = true;
								}
								
								// On a change, auto copy is stopped, the new box is saved, and
								// then the service is started, so the copy restarts against the
								// newly saved box.
								if(changeBox)
								{
									//Stop AutoCopy
									SpmC2P2ServiceBindHandler.getInstance().stopAutoCopy();
									//Save AutoCopy Box Preference
									SpmC2P2Util.setAutoCopyBox(_autoSyncIntrepidFinderID, _autoSyncIntrepidName);
									//Start IMMIDIATE slingsync
									SpmAutoCopyServiceUtil.startAutoCopyToService(getApplicationContext());
								}
							}
						} else 
						{
							if( _autoSyncTxtView  != null)
							{
								_autoSyncTxtView.setText(R.string.notset_string);
							}
						}
					}
					else
					{
						SpmLogger.LOGString_Error(TAG, "aSlingBoxSelected is null..");
					}	
				}	  
			}
			
			break;
			// Results under 90001 go to the permission checker while one is active, and are
			// dropped when the checker is null.
			case 90001:
               if (_permissionChecker != null)
               {
            	   _permissionChecker.onActivityResult(requestCode, resultCode, data);
               }
				break;
			default:
		    break;
		}
	}
	
	/**
	 * Dispatches by the identity of the clicked view. Branches are checked from top to bottom and
	 * the first match wins. Fields that were never bound are null and so never equal a real view.
	 */
	@Override
	public void onClick(View v) 
	{
		if(  v ==_feedbackScreen )
		{
			 ShowCustomDialog(DIALOG_SEND_FEEBACK_ID);
			 SpmCrittercismLogger.leaveBreadcrumb("Settings -> Feedback click");
		}
		else if( (v == _homeChannelTxtView ) || ( v == _homeChannelLblTxtView ) ||(v ==_homeChannelLayout) )
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Home channel clicked");
			showHomeScreen();
		}
		else if( (v == _rokuSetupTextView ) || (v ==_rokuSetupLayout) )
		{
			showRokuSetupScreen();
		}
		else if( (v == _autoSyncTxtView ) || ( v == _autoSyncLblTxtView ) ||(v ==_autoSyncLayout) )
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Auto Sync box select clicked");
			onClickAutoSyncSetting();
		}
		else if( (v == _clearSyncHistoryLblTxtView ) || ( v == _clearSyncHistoryLayout ))
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Clear sync history clicked");
			onClickSyncHistorySetting();
		}
		else if( (v == _privacyPolicyTxtView ) || ( v == _privacyPolicyLayout ) ||(v ==_privacyPolicyLblTxtView) )
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Privacy policy clicked");
			showPrivacyPolicyScreen();
		}
		else if( v == _helpLayout )
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Help Button clicked");
			SpmFlurryLogger.logEvent("Help button tapped");
			showHelpScreen();
		}
		else if( v == _introView )
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> View Intro clicked");
			showIntroView();
		}
		else if( v==_logOutButton )
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Logout clicked");
			
			// Auto copy is stopped before the account logout call, and then the login screen is
			// flagged.
			SpmC2P2ServiceBindHandler.getInstance().stopAutoCopy();
			SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
			if(spmSac != null)
			{
				spmSac.sacLogout();
			}
			
			// Sets "showLoginScreen" to 1 in the application's store and returns LAUNCH_SCREEN_KEY
			// with value 20001 in the result. The same branch runs whether the button reads logout
			// or login.
			SlingPlayerApplication.getAppInstance().getPreferenceStore().setIntegerValue("showLoginScreen", 1);

			Intent data = new Intent();
		    data.putExtra(LAUNCH_SCREEN_KEY, SETTINGS_RETURN_LAUNCH_LOGIN_SCREEN_VALUE);
		    
		    // Set result and finish 
		    setResult(RESULT_OK, data);
			
			// Zero animation ids ask for no transition when this screen closes. OK uses the same
			// call.
			this.overridePendingTransition(0, 0);
			this.finish();
		}
		else if( v == _launchPrefButton )
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Launch Preference clicked");
			ShowCustomDialog(DIALOG_LAUNCH_PREFERENCE_ID);
			
		}
		else if( v == _videoQualiityLayout )
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Video quality clicked");
			ShowCustomDialog(DIALOG_DEFAULT_VIDEO_QUALITY);
		}

		else if( (v == _settingsOkButton ) || (v == _settingsOkButtonLayout) )
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Ok clicked");
			//call function to get checkbox value..
			getAllChkBoxValues();
			//add code to save all values in DB
			setAllValuestoStore();
			
			if(_preferenceStore != null)
			{
				_preferenceStore.saveAll();
			}
			
			this.overridePendingTransition(0, 0);
			this.finish();
		}
		else if(  v == _reconfigComponent )
		{
			// Both reconfigure-input entries use the same config URL, with "component" or
			// "composite" appended. The locale adjustment in getLaunchURL happens before the
			// suffix is added.
			String reconfigURL = getLaunchURL("sb-setup-configure-input-url", 
					"http://setup.example/android/index/#/configure/");
			String rcmp = reconfigURL + "component";
			showApolloBoxList(rcmp, "Settings: Reconfigure Source tapped");
		}
		else if(  v == _reconfigComposite)
		{
			String reconfigURL = getLaunchURL("sb-setup-configure-input-url", 
					"http://setup.example/android/index/#/configure/");
			String rcomp = reconfigURL + "composite";
			showApolloBoxList(rcomp, "Settings: Reconfigure Source tapped");
		}
		else if(  v == _reconfigNetwork )
		{
			launchApolloNetworkReconfig();
		}
		else if( this == v.getTag()) //This is handling "Dump Log" button click.
		{
			//Start periodic saving of logs in background.. if not already happened!
			SpmLogDump.startDumping(getApplicationContext());
		}
		else if(v == _logFileMailingOptionView)
		{
			mailAppLogs();
		}
		else if(v == _guestReferralOptionView)
		{
			mailGuestReference();
		}
		else if(v == _purchaseView)
		{
			showPurchaseView();
		}
	}

	/**
	 * Without the setup permission, a prompt with id DIALOG_SHOW_PERMISSION_ABSENT is shown. Its
	 * Yes goes to onButtonClick, which requests the permission and, on grant, runs the same URL
	 * and box-list step as the else branch here.
	 */
	private void launchApolloNetworkReconfig()
	{
		if(!SpmPermissionChecker.isApolloSetupPermissionAvailable(this))
		{
			//Permission needed
			showDialog(DIALOG_SHOW_PERMISSION_ABSENT, R.string.setup_title_location, 
					R.string.setup_refresh_msg_network, R.string.ok, -1);
		}
		else
		{
			String reconfigNetwork = getLaunchURL("sb-setup-reconfigure-network-url", "http://setup.example/android/index/#/reconfigure/network");
			showApolloBoxList(reconfigNetwork, "Settings: Reconfigure Network tapped");
		}
	}
	
	/**
	 * Reads a URL from the "support" config set and falls back to defaultUrl when it is absent.
	 * For a non-English UI language, when the URL contains "/#", the slash before "#" is replaced
	 * by a locale query. Example: "a/b/#/c" with locale fr_FR becomes "a/b?locale=fr_FR#/c", while
	 * an English locale leaves it unchanged.
	 */
	private String getLaunchURL(String configResourceKey, String defaultUrl)
	{
		SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		String szSetName = "support";
		String szResType = "url";
		String launchUrl = spmSacWrapper.getConfigParam(szSetName, configResourceKey, szResType);
		if(launchUrl == null)
		{
			launchUrl = defaultUrl;
		}
		StringBuffer sb = new StringBuffer(launchUrl);
		Configuration config = getResources().getConfiguration();
		Locale currentLocale = config.locale;
		// Only language codes are compared, so English variants such as en_GB or en_US also keep
		// the URL unchanged.
		if(!currentLocale.getLanguage().equals(Locale.ENGLISH.getLanguage()) && launchUrl.indexOf("/#") >= 0)
		{
			// Replace the "/" before "#" with the locale query parameter
			int startPosition = launchUrl.indexOf("/#") + 1;
			int endPosition = launchUrl.indexOf("/#") + 1;
			sb.replace(startPosition -1 , endPosition, "?locale=" +currentLocale);
		}
		
		return sb.toString();
	}
	
	/**
	 * Shows the Apollo box picker carrying the URL and analytics event name. It uses the platform
	 * FragmentManager because ApolloListDialogFragment extends the framework DialogFragment, not
	 * the support one.
	 */
	private void showApolloBoxList(String reconfigURL, String flurryEvent)
	{
		ApolloListDialogFragment dialog = new ApolloListDialogFragment();
		dialog.setLaunchUrl(reconfigURL);
		dialog.setFlurryEventName(flurryEvent);
		
		dialog.show(getFragmentManager(), "ApolloBoxList");
	}
	
	/**
	 * A null URL starts nothing. Otherwise the chosen box and the URL go to the Apollo settings
	 * screen as extras.
	 */
	private void launchApolloSettingsActivity(SpmSlingBox apollo , String launchUrl)
	{
		if(launchUrl != null)
		{
			Intent apolloIntent = new Intent(getApplicationContext(), SpmApolloSettingsActivity.class);
			apolloIntent.putExtra("Selected Slingbox object", apollo);
			apolloIntent.putExtra("apollo-setup-url", launchUrl);
			startActivity(apolloIntent);
		}
	}
	
	/**
	 * Decides how to pick the auto-sync box. With no box in the account, the no-box dialog is
	 * shown. With no box chosen yet, or exactly one box available, the box list opens directly.
	 * With two or more boxes and one already chosen, a confirmation appears, and its Yes opens the
	 * list from onButtonClick.
	 */
	private void onClickAutoSyncSetting()
	{
		// Handle and populate list of SAC SlingBoxes
		ArrayList<SpmSlingBox> sacBoxes = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().getIntrepidBoxesInSAC();
		if(sacBoxes != null && sacBoxes.size() > 0)
		{	
			if( _autoSyncIntrepidName == null )
			{
			  showSlingSyncBoxDirectory();
			}
			else
			{
				//If only 1 box exists in AC, no reason to show change confirmation
				if(1 == sacBoxes.size())
				{
					showSlingSyncBoxDirectory();
				}
				else
				{	
					// Add confirmation dialog for changing default auto sync box..
					int buttonYes = R.string.ok;
					int buttonNo = R.string.cancel ;
					showDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DEFAULT_BOX_CHANGE_CONFIRMATION_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.autosync_default_box_change_alert, buttonYes, buttonNo);
				}		 
			}
		}
		else
		{
			// Show a dialog if no slingbox is in the account
			showNoSlingBoxInSACDialog();
		}
		if(null != sacBoxes)
		{ 
			sacBoxes.clear();
		}
	}
	
	/**
	 * Clearing the sync history is confirmed first, and the Yes reaches clearSlingSyncHistory
	 * through onButtonClick.
	 */
	private void onClickSyncHistorySetting()
	{
		int buttonYes = R.string.conflict_dlg_yes_txt;
		int buttonNo = R.string.conflict_dlg_no_txt ;
		showDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_CLEAR_SYNC_HISTORY_CONFIRMATION_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.slingsync_clear_history_alert, buttonYes, buttonNo);
	}
	
	/**
	 * The picked box comes back under ACTIVITY_CODE_SAC_BOX_LIST as a parcelable "SpmSlingBox"
	 * extra.
	 */
	private void showSlingSyncBoxDirectory()
	{
        Intent AutoSyncBoxSelIntent1 = new Intent(this, SpmC2P2BoxListActivity.class );
        AutoSyncBoxSelIntent1.putExtra("listCaptionStringID", R.string.slingsync_auto_dir_title);		
        AutoSyncBoxSelIntent1.putExtra("ListItemType", 0);
        // Add support for returning the SlingBox selected
        startActivityForResult(AutoSyncBoxSelIntent1,ACTIVITY_CODE_SAC_BOX_LIST);			
	}

	/**
	 * Builds a non-cancelable generic dialog whose body is a text view inflated from text_body.
	 * Button clicks come back through onButtonClick with DialogId. The fragment tag differs from
	 * "SettingsDialog", so dismissDialog does not remove these dialogs.
	 */
	private void showDialog(int DialogId, int dialogTitleId, int dialogBodyTextId, 
	                        int buttonYes, int buttonNo)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		if(null != this && null != fragmentManager)
		{
			LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
			int textbody_layout_id = SBUtils.getFileResourceID(this, "layout", "text_body", false);
			TextView text = (TextView)inflater.inflate(textbody_layout_id, null);
			text.setText(dialogBodyTextId);
			SpmGenericFragmentDialogBox dialog = new SpmGenericFragmentDialogBox(this, this, 
					DialogId, -1, dialogTitleId, text, buttonYes, buttonNo, -1);
			dialog.setCancelable(false);
			try {
				// show throws IllegalStateException once the activity state has been saved. The
				// dialog is then silently skipped.
				dialog.show(fragmentManager, "fragment_edit_name");
			} catch (IllegalStateException e) {
				// The dialog cannot be shown after the state has been saved
			}
		}
	}


	/**
	 * Uses dialog id 0 and the "SettingsDialog" tag. A later ShowCustomDialog therefore removes
	 * it, and its OK reaches onButtonClick without matching any branch.
	 */
	private void showNoSlingBoxInSACDialog()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		if(null != this && null != fragmentManager)
		{
			LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
			int textbody_layout_id = SBUtils.getFileResourceID(this, "layout", "text_body", false);
			TextView text = (TextView)inflater.inflate(textbody_layout_id, null);
			text.setText(R.string.slingsync_no_sling_box_in_sac);
			SpmGenericFragmentDialogBox dialog = new SpmGenericFragmentDialogBox(this, this, 
					0, -1, R.string.generic_error_title, text, R.string.ok, -1, -1);
			dialog.setCancelable(false);
			try {
				dialog.show(fragmentManager, "SettingsDialog");
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
		}		
	}
	
	/**
	 * Request code 10006 has no case in onActivityResult, so the help screen's result is ignored.
	 */
	private void showHelpScreen()
	{
		Intent helpIntent = new Intent( getApplicationContext(), SBHelpActivity.class );

        startActivityForResult( helpIntent, 10006 );
		return;
	}
	
	/**
	 * Logs the intro-shown event and passes the mapped intro layout ids as "feature-resource-ids".
	 * The result comes back under 10006 and is ignored.
	 */
	private void showIntroView()
	{
		String screenName = "Settings View";
		SpmFlurryLogger.logEvent("Settings: Introduction overlay displayed", "OnView", screenName);
		
		Intent helpIntent = new Intent( getApplicationContext(), SpmIntroActivity.class );
		ArrayList<Integer> resourceIds = SBDisconnectedScreen.getMappedIntroLayoutIds(this);
		helpIntent.putIntegerArrayListExtra("feature-resource-ids", resourceIds);
        startActivityForResult( helpIntent, 10006 );
		return;
	}	
	
	/**
	 * Opens the purchase screen under request code 10012. onActivityResult has no case for it, so
	 * nothing on this screen is refreshed when it returns.
	 */
	private void showPurchaseView()
    {
        SpmFlurryLogger.logEvent("Settings: Purchase screen displayed");
        Intent introIntent = new Intent( getApplicationContext(), SpmIAPActivity.class );
        startActivityForResult(introIntent, 10012);
        return;
    }
	
	/**
	 * Passes layout and view ids resolved by name, two message string ids, and the chosen subject
	 * index. The entered text returns under ACTIVITY_CODE_FEEDBACK and is sent from
	 * onActivityResult.
	 */
	private void showFeedbackScreen()
	{
		Bundle bdl = null;
		Intent feedbackScrIntent = new Intent(this, SBFeedbackScreen.class);
		bdl = new Bundle();
		if(bdl != null )
		{  
			int feedback_layout_id = SBUtils.getFileResourceID(this, "layout", "feedback", false);
			bdl.putInt("Feedback_Layout_Id", feedback_layout_id);
			int feedbackOk_id = SBUtils.getFileResourceID(this, "id", "Ok_Button", false); 
			bdl.putInt("Feedback_String_OK_Id", feedbackOk_id);
			int feedback_text_id = SBUtils.getFileResourceID(this, "id", "Feedback_Text", false);
			bdl.putInt("Feedback_Text_Id", feedback_text_id);
			bdl.putInt("Feedback_Provide_Id",R.string.feedback_provide );
			bdl.putInt("Feedback_Empty_Id",R.string.feedback_empty );
			bdl.putInt("Feedback Subject selected", _selectedSubjectPositionIndex);
			
			feedbackScrIntent.putExtras(bdl);
		}
		
		startActivityForResult( feedbackScrIntent, ACTIVITY_CODE_FEEDBACK );
	}
	
	/**
	 * The picked channel returns under ACTIVITY_CODE_HOME_CHANNEL as "Selected Channel".
	 */
	private void showHomeScreen()
	{
		Intent homeScrIntent = new Intent(this,SBHomeChannelScreen.class);
		startActivityForResult( homeScrIntent, ACTIVITY_CODE_HOME_CHANNEL );
	}
	private void showRokuSetupScreen()
	{
		Intent homeScrIntent = new Intent(this,SpmRokuManualSetupScreen.class);	
		startActivityForResult( homeScrIntent, ACTIVITY_CODE_HOME_CHANNEL );
	}
	
	/**
	 * The screen returns the new privacy value under ACTIVITY_CODE_PRIVACY_POLICY as "Privay
	 * Policy Value".
	 */
	private void showPrivacyPolicyScreen()
	{
		Intent privacyPolicyIntent= new Intent(this,SBPrivacyPolicy.class);
		startActivityForResult( privacyPolicyIntent, ACTIVITY_CODE_PRIVACY_POLICY );
	}
	
	//Function to get player , privacy , home channel and launch Player settings....
	private void getPlayerSettings()
	{
		//Call instance of SMPreferenceStore

		if( _preferenceStore == null )
		{
			// The store is fetched once and reused. setAllValuestoStore fetches it again if it is
			// still null here.
			_preferenceStore = getAppPreferenceStore();
		}

		int val = 2;

		// Throughout this method a stored -1 is treated as no value. For the launch preference, 0,
		// 1 and 2 are kept. A -1 keeps 2. Any other value, for example 7, leaves the field at 2
		// and writes 2 back.
		int retval = _preferenceStore.getIntegerValue("Launch Preference", val);
		if( -1 != retval)
		{
			val = retval;
		}
		switch( val )
		{
			case 0:
				_launchPreferenceDefault	= val;
				break;

			case 1:
				_launchPreferenceDefault	= val;
				break;

			case 2:
				_launchPreferenceDefault	= val;
				break;

			default:
				// set AUTO
				_preferenceStore.setIntegerValue("Launch Preference", _launchPreferenceDefault);
				break;
		}
	
		_homeChannel = _preferenceStore.getStringValue("Home channel", null);
		_autoSyncIntrepidFinderID = null;
		// With a non-empty finder id, the name is read as stored and may itself be null. With no
		// id or an empty id, both fields are null.
		_autoSyncIntrepidFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
		if((_autoSyncIntrepidFinderID != null && _autoSyncIntrepidFinderID.length()!= 0) )
		{
			_autoSyncIntrepidName = null;
			_autoSyncIntrepidName =  SpmC2P2Util.getAutoCopyBoxName();
		}
		else
		{
			_autoSyncIntrepidFinderID = null;
			_autoSyncIntrepidName = null;
		}
	
		val = 1;
		// Bitrate monitoring defaults to on. A -1 sets it true and writes 1 back, only an explicit
		// 0 turns it off, and any other value such as 3 reads as on.
		retval = _preferenceStore.getIntegerValue("Enable bitrate monitoring", val);
		if( -1 != retval)
		{
			val = retval;
		}

		if(val == 0)
		{
			_enableBitrateMonitoring = false;
		}
		else
		{
			_enableBitrateMonitoring = true;
			if ( -1 == retval)
			{// default value as on
				_preferenceStore.setIntegerValue("Enable bitrate monitoring", 1);
			}
		}
	
		val = 1;
		// Same rule for the control bar: on unless 0 is stored, and 1 is written back when nothing
		// was stored.
		retval = _preferenceStore.getIntegerValue("Show control bar on connection", val);
		if( -1 != retval)
		{
			val = retval;
		}

		if( val == 0 )
		{
			_showControlsScreen = false;
		}
		else
		{
			_showControlsScreen = true;
			if ( -1 == retval)
			{// default value as on
				_preferenceStore.setIntegerValue("Show control bar on connection", 1);
			}
		}
	
	
		val = 1;
		// Same default-on rule for the channel up/down gesture, including the write-back of 1.
		retval = _preferenceStore.getIntegerValue("Channel up/down gesture setting", val);
		if( -1 != retval)
		{
			val = retval;
		}
		if( val == 0 )
		{
			_enableChannelGesture = false;
		}
		else
		{
			_enableChannelGesture = true;
			if ( -1 == retval)
			{// default value as on
				_preferenceStore.setIntegerValue("Channel up/down gesture setting", 1);
			}
		}
	
	
	val = 1;
	// Same default-on rule for the recents gesture, including the write-back of 1.
	retval = _preferenceStore.getIntegerValue("RecentsGesture", val);
	if( -1 != retval)
	{
		val = retval;
	}
	if( val == 0 )
	{
		_enableRecentsGesture = false;
	}
	else
	{
		_enableRecentsGesture = true;
		if ( -1 == retval)
		{// default value as on
			_preferenceStore.setIntegerValue("RecentsGesture", 1);
		}
	}

	//Change for send select at start. Returns 1 for ON, 0 for OFF.. and hence -1 for null.
	val = 0;
	// Auto send select defaults to off. A missing value keeps 0, and only positive values turn it
	// on, so a stray negative value also reads as off.
	retval = _preferenceStore.getIntegerValue("Auto send select", val);
	if( -1 != retval)
	{
		val = retval;
	}
	if( val <= 0 )
	{
		_autoSendSelect = false;
	}
	else
	{
		_autoSendSelect = true;
	}	

	val = 1;
	// Privacy policy defaults to on and is off for a stored 0 or below. Nothing is written back
	// here.
	retval = _preferenceStore.getIntegerValue("Privacy Policy", val);
	if( -1 != retval)
	{
		val = retval;
	}

	if( val <= 0 )
	{
		_isPrivacyPolicyEnabled = false;
	}
	else
	{
		_isPrivacyPolicyEnabled = true;
	}
	
	val = 0;
	retval = _preferenceStore.getIntegerValue("VideoQuality", val);
	
	
	val=0;
	// The data cap flag is off for a missing value or 0, and on for any other value.
	retval = _preferenceStore.getIntegerValue("Data cap", val);
	
	if( -1 != retval)
	{
		val = retval;
	}
	if( val == 0 )
	{
		_enableDataCap = false;
	}
	else
	{
		_enableDataCap = true;
	
		if (-1 == retval)
		{// default value as on
			_preferenceStore.setIntegerValue("Enable bitrate monitoring", 1);
		}
	}

	val = 0;
	// Video quality values 0 to 3 are used as stored. Any value outside that range and other than
	// -1 leaves _videoQuality at its current value, 0 on a fresh activity.
	retval = _preferenceStore.getIntegerValue("VideoQuality", val);
	if( -1 != retval)
	{
		val = retval;
	}
	switch( val )
	{
	case 0:
		_videoQuality = 0;
		break;
	case 1:
		_videoQuality = 1;
		break;
	case 2:
		_videoQuality = 2;
		break;
	case 3:
		_videoQuality = 3;
		break;

	// A missing video quality becomes 0 and is written back, so the store holds a value
	// afterwards.
	case -1:
		_videoQuality = 0;
		_preferenceStore.setIntegerValue("VideoQuality", _videoQuality);
		break;

	default:
	break;

	}
		
	}

	//Reads the current state of all setting check boxes
	private void getAllChkBoxValues()
	{
		// The five fixed checkboxes are read unconditionally, so the layout must contain all of
		// them. Only the data cap box may be absent.
		_enableBitrateMonitoring = _toggleButtonEnableBrMonitor.isChecked();
		_showControlsScreen = _toggleButtonShowControlsBox.isChecked();
		_enableChannelGesture = _toggleButtonChannelGestureBox.isChecked();
		_enableRecentsGesture = _toggleButtonRecentsGestureBox.isChecked();
		_autoSendSelect = _toggleButtonAutoSendSelectBox.isChecked();
		if( _toggleButtonEnableDataCap != null )
		{
			_enableDataCap = _toggleButtonEnableDataCap.isChecked();
		}
	}

	/**
	 * Returns the application's store after calling initializePreferenceStore(true) on it, or null
	 * when no application instance exists.
	 */
	private static SBPreferenceStore getAppPreferenceStore()
	{
		SBPreferenceStore ps = null;
		SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
		if( app != null )
		{
			ps = app.getPreferenceStore();
			ps.initializePreferenceStore(true);
		}

		return ps;
	}

	/**
	 * Saves all setting values to the preference store.
	 * */
	private void setAllValuestoStore()
	{
		// Falls back to fetching the store when getPlayerSettings did not obtain one. If it is
		// still null, nothing is written at all.
		if(_preferenceStore ==null)
		{
			_preferenceStore = getAppPreferenceStore();
		}

		if( _preferenceStore != null )
		{
			
			// Booleans are stored as integers, 1 for true and 0 for false, which matches how
			// getPlayerSettings decodes them.
			int setVal = 0;
			if ( _showControlsScreen )
			{
				setVal = 1;
			}
			else
			{
				setVal = 0;
			}

			_preferenceStore.setIntegerValue("Show control bar on connection", setVal);

			if ( _enableBitrateMonitoring )
			{
				setVal = 1;
			}
			else
			{
				setVal = 0;
			}
			_preferenceStore.setIntegerValue("Enable bitrate monitoring", setVal);
			
			if ( _enableDataCap)
			{ 
				setVal = 1;
			}
			else
			{
				setVal = 0;
			}
			_preferenceStore.setIntegerValue("Data cap", setVal);

			if( _enableChannelGesture )
			{
				setVal = 1;
			}
			else
			{
				setVal = 0;
			}
			_preferenceStore.setIntegerValue("Channel up/down gesture setting", setVal);

			if( _enableRecentsGesture )
			{
				setVal = 1;
			}
			else
			{
				setVal = 0;
			}
			_preferenceStore.setIntegerValue("RecentsGesture", setVal);
			
			if( _autoSendSelect )
			{
				setVal = 1;
			}
			else
			{
				setVal = 0;
			}
			_preferenceStore.setIntegerValue("Auto send select", setVal);

			_preferenceStore.setIntegerValue("VideoQuality", _videoQuality);
		
			_preferenceStore.setIntegerValue("Launch Preference", _launchPreferenceDefault);
			// An empty home channel is stored as null, so getPlayerSettings later reads it back as
			// unset.
			if( (_homeChannel != null ) && (_homeChannel.length( )!= 0 ) )
			{
				_preferenceStore.setStringValue("Home channel", _homeChannel);
			}
			else
			{
				_preferenceStore.setStringValue("Home channel", null);
			}

			// The auto-copy box is saved only as a complete pair. If either part is missing or
			// empty, the box is cleared with nulls.
			if( (_autoSyncIntrepidFinderID != null ) && (_autoSyncIntrepidFinderID.length( )!= 0 )
				&& (_autoSyncIntrepidName != null) && (_autoSyncIntrepidName.length( )!= 0) )
			{  
				SpmC2P2Util.setAutoCopyBox(_autoSyncIntrepidFinderID,_autoSyncIntrepidName);
			}
			else
			{				
				SpmC2P2Util.setAutoCopyBox(null,null);
			}	

			_preferenceStore.saveAll();
		}
	}

	/**
	 * These getters return the in-memory values, which can include changes on this screen that
	 * have not been saved yet.
	 */
	public int getLaunchPreferenceSetting()
	{
		return _launchPreferenceDefault;
	}
	
	public boolean getChannelGestureSetting()
	{
		return _enableChannelGesture;		
	}
	
	public boolean getRecentsGestureSetting()
	{
		return _enableRecentsGesture;		
	}
	
	public String getHomeChannel()
	{
		return _homeChannel;		
	}
	
	public boolean getBitrateMonitoringSetting()
	{
		return _enableBitrateMonitoring;		
	}
	public boolean getShowControlBarSetting()
	{
		return _showControlsScreen;		
	}

	public boolean getAutoSentSelectSetting()
	{
		return _autoSendSelect;		
	}
	
	/**
	 * Returns the raw stored tab value. The default passed for a missing entry is -1.
	 */
	public static int getRemoteTabSetting()
	{
		SBPreferenceStore ps = getAppPreferenceStore();
		
		int val = -1;
		int retval = ps.getIntegerValue("RemoteTabState", val);
		return retval;
	}
	
	/**
	 * Uses the same default-on rule as getPlayerSettings: a missing value reads as enabled and
	 * only 0 as disabled.
	 */
	public static boolean isBitRateMonitoringEnabled()
	{
		SBPreferenceStore ps =  getAppPreferenceStore();
		int val = 1;
		int retval = ps.getIntegerValue("Enable bitrate monitoring", val);
		
		if( -1 != retval)
		{
			val = retval;
		}
		
		return val != 0;
		
	}
	
	
	/**
	 * Enabled when the value is missing or positive, as in getPlayerSettings.
	 */
	public static boolean isPrivacyPolicyEnabled()
	{
		int val = 1;
		int retval = SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue("Privacy Policy", val);
		if(-1 != retval)
		{
			val = retval;
		}
		
		return (val > 0);
	}
	
	/**
	 * Writes the tab value and saves the store at once, independently of this screen's OK flow.
	 */
	public static void setRemoteTabSetting(int aTab)
	{
		SBPreferenceStore ps = getAppPreferenceStore();
		ps.setIntegerValue("RemoteTabState", aTab);		
		ps.saveAll();
	}
	
	public boolean getPrivacyPolicySetting()
	{
		return _isPrivacyPolicyEnabled;
	}
	
	/**
	 * Back finishes the activity and reports the key as handled. Every other key returns false
	 * without calling super. Finishing through back saves settings only when the no-OK-button
	 * condition in onDestroy holds.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		SpmLogger.LOGString("SBSettings", "OnKeyDown++");
		// Indicated if the key-event has been handled
		boolean bHandledEvent = false;

		// Check if the back key has been pressed -- & return the 'handled' result
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			SpmLogger.LOGString("SBSettings", "OnKeyDown  search key pressed++");
			bHandledEvent = true;
			finish();
		}
		
	
		return bHandledEvent;
	}
	
	/**
	 * Removes the fragment tagged "SettingsDialog" if one is present. Any exception from the
	 * transaction is only printed.
	 */
	void dismissDialog()
	{
	  //Remove the Dialogs fragment from the fragment manager
		 	try {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				Fragment prev = getSupportFragmentManager().findFragmentByTag("SettingsDialog");
				if(ft != null && prev != null)
				{
					ft.remove(prev);
					ft.addToBackStack(null);
					ft.commit();
				}	
			
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
	}
	
	/**
	 * Removes any current "SettingsDialog" fragment, then adds a new SpmGenericDialogFragment
	 * wrapping an AlertDialog chosen by id. commitAllowingStateLoss lets the fragment be added
	 * even after the activity state has been saved.
	 */
	public void ShowCustomDialog(int id)
	{
		Dialog dialog = null;
		dismissDialog();
		SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
		switch(id)
		{
		    case DIALOG_LAUNCH_PREFERENCE_ID:
		    	
		    	if(_alertDialogBuilder == null )
		    	{
		    		_alertDialogBuilder = new AlertDialog.Builder(this);
		    	}
		    	_alertDialogBuilder.setTitle(R.string.settings_launch_pref_title);
		    	// Picking an item updates the label and the field at once. The analytics event is
		    	// logged only when the index changes, and the value reaches the store only on a
		    	// later save.
		    	_alertDialogBuilder.setSingleChoiceItems( _launchPreferenceArray, _launchPreferenceDefault, new DialogInterface.OnClickListener() 
		    	{
		    	    public void onClick(DialogInterface dialog, int item) 
		    	    {
		    	    	_launchPrefValue.setText(_launchPreferenceArray[item]);
		    	    	if(_launchPreferenceDefault != item)
		    	    		SpmFlurryLogger.logEvent("Launch Preference Set", "outcome", (_launchPreferenceArray[item]).toString());
		    	    	_launchPreferenceDefault = item;
		    	    	dismissDialog();
		    	    }
		    	});
		    	
		    	dialog = _alertDialogBuilder.create();
		    	frag.setArguments(dialog);
		    	break;
		    
		    case DIALOG_SEND_FEEBACK_ID:
		    	if(_feedBackDialogBuilder == null)
		    	{
		    		_feedBackDialogBuilder = new AlertDialog.Builder(this);
		    	
					_feedBackDialogBuilder.setTitle(R.string.feedback_subject_title);
					// The subject index is stored before showFeedbackScreen so that the feedback
					// screen receives it. The list always opens with item 0 marked.
					_feedBackDialogBuilder.setSingleChoiceItems( _sendFeedBackArray, 0, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int item) 
				    {
						_selectedSubjectPositionIndex = item;	
						showFeedbackScreen();
						dismissDialog();
				    }
			    	});
				}
				else
				{
					_feedBackDialogBuilder.setTitle(R.string.feedback_subject_title);
					_feedBackDialogBuilder.setSingleChoiceItems( _sendFeedBackArray, 0, new DialogInterface.OnClickListener() 
					{   
						public void onClick(DialogInterface dialog, int item) 
				    {
						_selectedSubjectPositionIndex = item;	
						showFeedbackScreen();
						dismissDialog();
				    }
			    	});
				}
		    	
		    	dialog = _feedBackDialogBuilder.create();
		    	frag.setArguments(dialog);
		    	break;
		    	
		    case DIALOG_DEFAULT_VIDEO_QUALITY:
		            	    	
		    	final String mTestArray[] = getResources().getStringArray(R.array.videoquality_array);
		    	
		    		// The list opens on the current quality. A choice updates the label and the
		    		// field and logs the event for the new quality.
		    		int _videoQualitySelected = _videoQuality;
		    		final String[] qualitytArray = mTestArray;
		    		if(_videoQualityDialogBuilder == null)
		    		{
		    			_videoQualityDialogBuilder = new AlertDialog.Builder(this);
		    		}	    		
		    		_videoQualityDialogBuilder.setTitle(R.string.videoquality_string);
		    		_videoQualityDialogBuilder.setSingleChoiceItems( qualitytArray, _videoQualitySelected, new DialogInterface.OnClickListener() 
		    		{	
		    			public void onClick(DialogInterface dialog, int item) 
		    			{    
		    				_videoQulalitySelectedValue.setText(qualitytArray[item]);
		            
		    				_videoQuality = item;
		    				
		    				// The event id array is indexed by the chosen position, so it needs an
		    				// entry for each label in videoquality_array.
		    				SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[_videoQuality]);
		    				
		    				dismissDialog();           
		    			}
		    		});
		    		
		    		dialog = _videoQualityDialogBuilder.create();
		    		frag.setArguments(dialog);
		    	    break;
		    	
		    
		    case 10101:
		    case 10102:
		    {
		    	//Show an alert
		    	int okButtonId = R.string.feedback_result;
				final SpmGenericDialogsProvider provider = new SpmGenericDialogsProvider();
				dialog = provider.getDialog(this, 10101, this, okButtonId);
				frag.setArguments(dialog);
		    }
		    break;
		    
		    // Unknown ids still add a fragment, with a null dialog passed to setArguments.
		    default:
		    	dialog = null;
		    	frag.setArguments(dialog);
		    	break;
		}
		// The fragment is added without a container, so it shows only as a dialog, under the tag
		// that dismissDialog looks for.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(frag, "SettingsDialog");
		ft.commitAllowingStateLoss();

	}

	public void dialogDismissed(int aDialogId) 
	{
		
	}


	public void reconnectWithNewPass(int aDialogId, String aData)
	{
		
	}

	/**
	 * Dispatches by dialog id, and No buttons do nothing. It returns true for every dialog and
	 * every button.
	 */
	@Override
	public boolean onButtonClick(int _dialogId, ButtonType aButtonType) 
	{
		if(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DEFAULT_BOX_CHANGE_CONFIRMATION_DIALOG_ID.ordinal() == _dialogId)
		{
		   if(ButtonType.EButtonYes == aButtonType)
		   {
		      showSlingSyncBoxDirectory();
		   }else if(ButtonType.EButtonNo == aButtonType)
		   {
			   
		   }
		}else if(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_CLEAR_SYNC_HISTORY_CONFIRMATION_DIALOG_ID.ordinal() == _dialogId)
		{
			if(ButtonType.EButtonYes == aButtonType)
			{
			   clearSlingSyncHistory();
			}else if(ButtonType.EButtonNo == aButtonType)
			{
				   
			}
		}
		else if(DIALOG_SHOW_PERMISSION_ABSENT == _dialogId && ButtonType.EButtonYes == aButtonType)
		{
			if(_permissionChecker == null)
			{
				_permissionChecker = new SpmPermissionChecker();
			}
			// When the callback runs, the checker is cleaned up and released whatever the result.
			// Only eGranted goes on to the box list.
			_permissionChecker.getApolloPermissions(this, new SpmPermissionChecker.ISpmPermissionResult()
			{
				
				@Override
				public void onPermissionCallback(SpmPermissionChecker.ePermissionResult aPermissionResult)
				{
					if(SpmPermissionChecker.ePermissionResult.eGranted == aPermissionResult)
					{
						String reconfigNetwork = getLaunchURL("sb-setup-reconfigure-network-url", 
								"http://setup.example/android/index/#/reconfigure/network");
						showApolloBoxList(reconfigNetwork, "Settings: Reconfigure Network tapped");
					}
					_permissionChecker.cleanUp();
					_permissionChecker = null;
				}
			});
		}
		
		return true;
	}


	/**
	 * Auto copy is stopped around the history wipe only if it was running. Afterwards it is
	 * rescheduled through a repeating alarm instead of being started at once.
	 */
	private void clearSlingSyncHistory()
	{
		SpmFlurryLogger.logEvent("Settings: Clear sync history");
		
		SpmCrittercismLogger.leaveBreadcrumb("Settings: Clear sync history");
		//AutoCopy is running  and need to be restarted.
		boolean restartAutoCopy = !(SpmC2P2ServiceBindHandler.getInstance().isAutoCopyStopped());
		//Stop AutoCopy if it is running..
		if(restartAutoCopy)
		{	
			SpmC2P2ServiceBindHandler.getInstance().stopAutoCopy();
		}
		
		//Clear AutoCopy history
		SpmC2P2Util.clearAutoCopyDB();
		
		//Restart AutoCopy if it was running.
		if(restartAutoCopy)
		{
			SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(getApplicationContext());
		}
	}
	
	/**
	 * An inner, non-static class, so it can read _apolloSacBoxList and call
	 * launchApolloSettingsActivity on the enclosing activity. The URL and event name must be set
	 * before show.
	 */
	private class ApolloListDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
	{
		private String _launchUrl;
		private String _flurryEvent;
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			ArrayList<String> boxes = new ArrayList<String>();
			
			for (SpmSlingBox apollo : _apolloSacBoxList)
			{
				boxes.add(apollo.getBoxName());
			}
			
			builder.setTitle(R.string.reconfig_listdialog_title);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, boxes);
			builder.setAdapter(adapter, this);
			return builder.create();
		}
		
		public void setFlurryEventName(String flurryEvent)
		{
			_flurryEvent = flurryEvent;
		}

		public void setLaunchUrl(String reconfigURL)
		{
			_launchUrl = reconfigURL;
		}
		
		@Override
		public void onClick(DialogInterface arg0, int index)
		{
			// index maps straight into _apolloSacBoxList because the adapter was built from that
			// list in the same order.
			SpmSlingBox apollo = _apolloSacBoxList.get(index);
			launchApolloSettingsActivity(apollo , _launchUrl);
			SpmFlurryLogger.logEvent(_flurryEvent);
		}
	}
	
	/**
	 * Shown only when the id exists, the config enables guest referral, and the account has a
	 * non-empty promo code. The link text is the discount value from config.
	 */
	private void initGuestReferralOptionView()
	{
		int guestReferralOptionViewId = this.getResources().getIdentifier(GUEST_REFERRAL_OPTION_VIEW_ID, "id", this.getPackageName());
		String promo = getPromoCode();
		if(guestReferralOptionViewId > 0 && isProductRefferalEnabled() && !TextUtils.isEmpty(promo))
		{
			_guestReferralOptionView = (ViewGroup) _parentView.findViewById(guestReferralOptionViewId);
			if(_guestReferralOptionView != null)
			{
				int guestReferralLinkId = this.getResources().getIdentifier(GUEST_REFERRAL_LINK_ID, "id", this.getPackageName());
				TextView link = (TextView) _guestReferralOptionView.findViewById(guestReferralLinkId);
				link.setText(getDiscountFromConfig());
				_guestReferralOptionView.setVisibility(View.VISIBLE);
				_guestReferralOptionView.setOnClickListener(this);
				_guestReferralOptionView.setClickable(true);
			}
		}
	}
	/**
	 * Shown when the cached promo setting name is non-empty and the promo has not expired. The
	 * name becomes the option's text.
	 */
	private void initPromoOptionView()
	{
		SBPreferenceStore pref = SBPreferenceStore.getSBPreferenceStore();
		String settingsName = SpmZeusUtils.getPromoSettingNameFromCache(pref);
		final int promoOptionViewId = this.getResources().getIdentifier("settings_launch_promo", "id", this.getPackageName());
		boolean nameStringIsEmpty = TextUtils.isEmpty(settingsName);
		boolean promoExpired = SpmZeusUtils.isPromoExpired(pref);
		if(promoOptionViewId > 0 &&                           
				(!nameStringIsEmpty) && (!promoExpired) )
		{
			ViewGroup promoOptionView = (ViewGroup) _parentView.findViewById(promoOptionViewId);
			// Visibility is set only when the view exists in the current layout.
			if(promoOptionView != null)
			{
				promoOptionView.setVisibility(View.VISIBLE);
				promoOptionView.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						// The promo URL is read from the cache when the option is tapped, not when
						// it is bound.
						SpmZeusManager zeus = SpmZeusManager.getInstance();
						String url = SpmZeusUtils.getPromoUrlFromCache(pref);
						zeus.showPromo(SBSettings.this, url);
					}
				});
			}
			int promoOptionTextId = this.getResources().getIdentifier("settings_promo_option_text", "id", this.getPackageName());
			if(promoOptionTextId > 0)
			{
				TextView promoOptionText = (TextView) _parentView.findViewById(promoOptionTextId);
				if(promoOptionText != null)
				{
					promoOptionText.setText(settingsName);
				}
			}
			
		}
	}
	/**
	 * Reads the raw discount string from the "support" config set. setText in
	 * initGuestReferralOptionView shows it as it is.
	 */
	private String getDiscountFromConfig()
	{
		String discount = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support",  "guest-referral-discount", "default");
		return discount;
	}
	private void mailGuestReference()
	{
		Intent guestReferralIntent = new Intent(this, SpmGuestReferral.class);
		startActivity(guestReferralIntent);
	}
	/**
	 * The option becomes visible only when its id exists and the config flag parses as true.
	 * getBooleanValue falls back to false.
	 */
	private void initLogFileMailingOptionView()
	{
		int mailingOptionViewId = this.getResources().getIdentifier(LOG_FILE_MAILING_OPTION_VIEW_ID, "id", this.getPackageName());
		if(mailingOptionViewId > 0 && isLogFileMailingEnabled())
		{
			_logFileMailingOptionView= (ViewGroup) _parentView.findViewById(mailingOptionViewId);
			if(_logFileMailingOptionView != null)
			{
				_logFileMailingOptionView.setVisibility(View.VISIBLE);
				_logFileMailingOptionView.setOnClickListener(this);
				_logFileMailingOptionView.setClickable(true);
			}
		}
	}

	private boolean isLogFileMailingEnabled()
	{
		String isEnabled = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support",  "log-file-mailing-enabled", "default");
		boolean enabled = SBUtils.getBooleanValue(isEnabled, false);
		return enabled;
	}
	
	private boolean isProductRefferalEnabled()
	{
		String isEnabled = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support",  "enable-guest-referral", "default");
		boolean enabled = SBUtils.getBooleanValue(isEnabled, false);
		return enabled;
	}
	
	/**
	 * Finds the first available external files directory. On KitKat and later,
	 * getExternalFilesDirs lists one entry per storage volume, with null for unavailable ones. If
	 * the log dump folder exists there and a developer address is configured, a mail chooser opens
	 * with every file in the folder attached. If any of these is missing, nothing happens.
	 */
	private void mailAppLogs()
	{
		File externalFile = null;
		int apiLevel = Integer.valueOf(Build.VERSION.SDK_INT);
		if(Build.VERSION_CODES.KITKAT <= apiLevel)
		{
			File[] externalDirFiles = getExternalFilesDirs(null);
			if(externalDirFiles != null)
			{
				for (File exterFile : externalDirFiles) {
					if(exterFile != null)
					{
						externalFile = exterFile;
						break;
					}
				}
			}
		}
		else
		{
			externalFile = getExternalFilesDir(null);
		}
		if(externalFile != null)
		{
			String logDumpFolderName = SpmOsalHandler.getlogDumpFolderName();
			File logDumpDir = new File(externalFile.getAbsolutePath(), logDumpFolderName);
			if(logDumpDir.exists())
			{
				Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				String emailId = getDevEmailId();
			
				if(!TextUtils.isEmpty(emailId))
				{
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {  emailId});
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.mail_logfile_subject));
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.mail_logfile_message));
					ArrayList<Uri> uris = new ArrayList<Uri>();
					// A null filter makes list return the name of every entry in the folder, and
					// each name becomes a file Uri in the stream extra.
					String[] filePaths = logDumpDir.list(null);
					for (String file : filePaths) {
						File fileIn = new File(logDumpDir.getAbsoluteFile() + "/" + file);
						Uri u = Uri.fromFile(fileIn);
						uris.add(u);
					}
					emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
					sendMail(emailIntent);
				}
			}
			
		}
		
	}
	private String getDevEmailId() 
	{
		String id = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support",  "dev-email-id", "default");
		return id;
	}
	
	/**
	 * Without any app that can send the mail, the chooser launch fails with
	 * ActivityNotFoundException, which is only logged.
	 */
	private void sendMail(Intent emailIntent)
	{
		try{
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		}catch(ActivityNotFoundException e)
		{
			SpmLogger.LOGString_Message(TAG, "No Application Found to send Mail");
		}
		
	}
	private String getPromoCode()
	{
		SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		String promoCode= spmSacWrapper.getPromoCode();
		return promoCode;
	}
	
    /**
     * While a permission request is running, results go to the checker instead of the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
    	if (_permissionChecker != null)
    	{
    		_permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
    	else
    	{
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
    }
}
