/*
 * Runs the login step of an activity-hosted screen flow. initialize either reports success at
 * once, when stored credentials exist and the show-login flag is not 1, or builds the form: it
 * inflates the login layout into the parent view, wires the keyboard, login, promo and
 * create-account handlers, and prefills the fields from the preference store.
 * HandleLoginClickButton checks the fields and shows error dialogs whose ids onButtonClick maps
 * back to field focus; on success it saves the credentials and calls switchSACLogin, which reports
 * LOGIN_OK through the activity callback. The create-account path may request a permission through
 * a lazily created SpmPermissionChecker, whose results the host must forward through
 * onActivityResult and onRequestPermissionsResult.
 */
package com.renvito.slingPlayer.UiActivityScreens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.Apollo.Activities.SpmApolloSettingsActivity;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmPermissionChecker;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.EPG.TabView;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements both the screen interface driven by the host and the dialog-button interface, so the
 * validation dialogs in HandleLoginClickButton take this object as their listener and land in
 * onButtonClick.
 */
@SuppressLint("NewApi")
public class SBLoginScreen implements IActivityScreenInterface , ISBGenericDialogInterface
{
    //Member Variables
    private EScreenState        _screenState            = EScreenState.eLoginScreen;
    /**
     * Set only by initialize, and only when every argument and the preference store are non-null;
     * most handlers dereference it without a check, so they assume initialize succeeded.
     */
    private FragmentActivity    _activityContext        = null;
    /**
     * Stays null on the auto-login path, where no layout is inflated, which is why switchSACLogin
     * and exitScreen check it before removing it.
     */
    private ViewGroup           _loginScreen            = null;
    /**
     * Container the login layout is added to; initialize removes all of its children first.
     */
    private ViewGroup           _parentView             = null;
    /**
     * Receives the final result in switchSACLogin and is also told of the empty-email dialog id.
     */
    private IActivityCallBack   _activityCB             = null;
    private Button              _loginButton            = null;
    /**
     * Null except while a permission request from onCreateAccountClicked is pending; the two
     * forwarding methods do nothing while it is null.
     */
    private SpmPermissionChecker _permissionChecker     = null;
    
    //Constants
    public static final String  SHOW_LOGIN_SCREEN       = "showLoginScreen";
    public static final String FIRST_TIME_LOGIN_KEY     = "RELAUNCH_SAC_LOGIN_KEY";
    public static final String FIRST_TIME_LOGIN_VALUE   = "Re-Launch";
    public static final String SAC_TO_DO                = "TO-DO";
    public static final String SAC_TO_DO_VALUE          = "Login SAC";
    public static final String SAC_TO_DO_DIRECTORY      = "Fetch Directory";
    /**
     * Config key read from the "support" set by getSBMarketingUrl; a non-empty value turns on the
     * promo holder.
     */
    public static final String SLINGBOX_MARKETING_URL   = "slingbox-marketing-url";
    
    //Generic Dialog Constants
    private static final int DIALOG_SHOW_GENERIC_MESSAGE              = 10001;
   
    

    //User Login Keys
    public static final String  USER_E_MAIL_ID_SAC      = "E-mail id";
    /**
     * Paired with USER_E_MAIL_ID_SAC; when both stored values are non-empty, initialize may skip
     * the form, and PopulateEditTextFields copies them into the fields.
     */
    public static final String  USER_PASSWORD_SAC       = "user-sac pass";
    //Result Codes
    public static final int     LOGIN_OK                = 1001;
    public static final int     LOGIN_FAILURE           = 1002;

    
    
    /** ********************************************************************************************    
     * @fn           initialize()
     *
     * @brief        Interface Method to be used for initializing the screen.
     *
     * @param        ViewGroup aParentView
     * @param        FragmentActivity aDisconnectedActivity
     * @param        Bundle aBundle
     * @param        IActivityCallBack aActivityCB
     *
     * @result       ValueTypeNoReturn
     *
     ** ******************************************************************************************** */

    @Override
    public void  initialize(ViewGroup aParentView , FragmentActivity aDisconnectedActivity,
            Bundle aBundle , IActivityCallBack aActivityCB)
    {
       // Fetched before the guard because the guard also requires it; if anything checked there is
       // null, initialize returns having changed nothing.
       SBPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();
       
       if( (false == (aParentView == null)) && (false == (aDisconnectedActivity == null)) &&
           (false == (aActivityCB == null)) && (false == (store == null)) ) 
         { 
            //Keep a copy of the current activity context
            _activityContext        = aDisconnectedActivity;
         
            //Keep a copy of the activity callback
            _activityCB             = aActivityCB;
            
            //Update Parent View
            _parentView             = aParentView;
            
            // Ids are resolved by resource name at run time; the splash logo is hidden only if the
            // parent contains such a view.
            int splashLogoViewID = SBUtils.getFileResourceID( _activityContext, "id",
                                                  "splash_logo_view", false );
            
            ImageView _slingLogoView = (ImageView)_parentView.findViewById(splashLogoViewID);
            if ( _slingLogoView != null )
               _slingLogoView.setVisibility(View.GONE);
                
             String  lEmail = null;
             // A null default makes a missing key come back as null, which the check below treats
             // the same as an empty string.
             lEmail = store.getStringValue(USER_E_MAIL_ID_SAC,lEmail);
             String  lPass = null;
             lPass = store.getStringValue(USER_PASSWORD_SAC,lPass);
             
            // Auto-login needs both stored values non-empty and no saved-state bundle, so any
            // non-null bundle always shows the form. For example, stored email and password with
            // the flag at 0 and a null bundle go straight to switchSACLogin.
            if((lEmail != null) && (lEmail.length() != 0 ) &&
                    (lPass != null) && (lPass.length() != 0 ) && (aBundle == null))
            {
                 //check if the user has checked "Show me the login page"
                 int showLoginScreen = store.getIntegerValue(SHOW_LOGIN_SCREEN,0);
                 // Only the exact value 1 keeps the form; 0 (the default when the key is absent)
                 // or any other value skips it.
                 if(1 != showLoginScreen)
                 {
                     switchSACLogin();
                     // Returns before inflation, so _loginScreen stays null and no listeners are
                     // attached on this path.
                     return;
                 }
            }

            //Get a layout inflater to inflate the view that we are going to use
            LayoutInflater inflater = _activityContext.getLayoutInflater();
            
            int sacLoginLayoutID = SBUtils.getFileResourceID( _activityContext, "layout",
                                                              "saclogin", false );
            
            //Inflate the login screen with information
            _loginScreen   = (ViewGroup) inflater.inflate(sacLoginLayoutID, null);
             
            // init promo
            initSlingBoxMarketing();
            
            // The guard above already required a non-null parent, so this branch always runs;
            // clearing it first leaves the login layout as its only child.
            if(_parentView != null)
            {
                //Clear off all content from the previous state
                _parentView.removeAllViews();
                // The layout was inflated with a null root and carries no layout params of its
                // own, so match-parent params are set before it is added.
                _loginScreen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                //Add this view to the parent view
                _parentView.addView(_loginScreen);
                _parentView.setBackgroundResource(R.drawable.splash_background);
            }
           
            //Add a Key Listener to handle DPAD/MENU Events
            int passwdEditID = SBUtils.getFileResourceID( _activityContext, "id",
                                                          "pass_Edit", false );
            // Found through the activity rather than _loginScreen, so this relies on _parentView
            // being inside the activity's content view for the new layout to be reachable.
            final EditText lTextPass = (EditText)_activityContext.findViewById(passwdEditID);
            if(lTextPass != null)
            {
               // Lets the keyboard submit the form the same way as the login button.
               lTextPass.setOnKeyListener(new View.OnKeyListener() 
               {
                   @Override
                   public boolean onKey(View v , int aKeyCode , KeyEvent aKeyEvent)
                   {
                     boolean lHandledKey = false;
                     
                     // Only key-down is acted on, so a single press of enter or centre makes one
                     // login attempt rather than two.
                     if( aKeyEvent.getAction() == KeyEvent.ACTION_DOWN ) 
                     {
                        switch ( aKeyCode ) 
                        {
                           //This logic handles the case where the user tries to login by pressing
                           //the keyboard enter key
                           case KeyEvent.KEYCODE_DPAD_CENTER:
                           case KeyEvent.KEYCODE_ENTER:
                              // The soft keyboard is hidden from the password field's window
                              // before the attempt starts.
                              InputMethodManager imm = (InputMethodManager) _activityContext.
                              getSystemService(Context.INPUT_METHOD_SERVICE);
                              imm.hideSoftInputFromWindow(lTextPass.getWindowToken(), 0);
                              // The attempt's result is ignored; the key counts as handled whether
                              // validation passed or failed, so enter never reaches the field's
                              // default handling.
                              HandleLoginClickButton();
                              lHandledKey = true;
                           break;

                           default:

                           break;
                        }
                     }

                     // False lets every other key, and all key-up events, pass through to the
                     // EditText normally.
                     return (lHandledKey);
                   }   
               });
            }
            
            //Add listener to the button to handle user events
            int loginButtonID = SBUtils.getFileResourceID( _activityContext, "id",
                               	       	                  "login_Button", false );
            // Precondition: the layout must contain login_Button, because the next statement uses
            // the result without a null check.
            _loginButton = (Button)_activityContext.findViewById(loginButtonID);
            
            // The button and the keyboard listener share HandleLoginClickButton, so both paths
            // apply the same checks.
            _loginButton.setOnClickListener(
                     new View.OnClickListener()
                     {
                         @Override
                         public void onClick(View arg0)
                         {
                             HandleLoginClickButton();
                         }
                     });
            
            
            Button createAccountButton = null;
            int createAccountButtonID = SBUtils.getFileResourceID( _activityContext, "id",
					"create_account", false );
            // Only a positive id is looked up; otherwise the button stays null and the whole
            // create-account block below is skipped.
            if(createAccountButtonID > 0){
            	createAccountButton = (Button) _activityContext.findViewById(createAccountButtonID);
            }
            
            if(createAccountButton != null){
            	// With the optional feature on, the alternate link is hidden and the button starts
            	// the account flow; with it off, the button itself is hidden.
            	if(SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableAppolloSetup)){
            		int divertLinkLayout=SBUtils.getFileResourceID( _activityContext, "id",
                            "divert_create_account", false );
            		if(divertLinkLayout > 0){
            			
            		View divertLinkView = _activityContext.findViewById(divertLinkLayout);
            		if(divertLinkView !=null){
            			divertLinkView.setVisibility(View.GONE);
            		}
            		}
            		createAccountButton.setOnClickListener( new View.OnClickListener() 
            		{
            			@Override
						public void onClick( View v ) 
						{
            				onCreateAccountClicked();
						}
            		} );
            		
            		SpmFlurryLogger.logEvent("Create Account tapped");
            	}else {
            		createAccountButton.setVisibility(View.GONE);
				}
            	
            }
            
            // Runs last so that the fields it fills already exist; on the auto-login path it is
            // never reached.
            PopulateEditTextFields();
         }
    } // end of initialize method
    
    
 /** ********************************************************************************************    
   * @fn          initSlingBoxMarketing()
   *
   * @brief       Shows the SlingBox promo holder and wires its launch button when a
   *              marketing url is configured.
   * @param       void
   *  
   * @result      void
   ** ******************************************************************************************** */
    private void initSlingBoxMarketing() 
    {
		// A null or empty url leaves the holder in its layout-defined visibility with no listener
		// attached.
		final String url = getSBMarketingUrl();
		if(!TextUtils.isEmpty(url)){
			int sbPromoHolderId = SBUtils.getFileResourceID( _activityContext,
                    "id", "slingbox_promo_holder", false );	
			
			//Show holder
			if(sbPromoHolderId > 0)
			{
				// Searched within _loginScreen, so it works even though the layout has not yet
				// been added to the parent.
				View sbPromoHolder = _loginScreen.findViewById( sbPromoHolderId );
				if(null != sbPromoHolder)
				{
					sbPromoHolder.setVisibility( View.VISIBLE );
					
					int launchSbPromoButtonId = SBUtils.getFileResourceID( _activityContext,
							"id", "launch_sb_promo", false );
					if(launchSbPromoButtonId > 0)
					{
						View launchButton = sbPromoHolder.findViewById( launchSbPromoButtonId );
						if(null != launchButton)
						{
							// The url read once above is captured, so later config changes do not
							// affect this button.
							launchButton.setOnClickListener( new View.OnClickListener() 
							{
								@Override
								public void onClick( View v ) 
								{
									launchSlingBoxPromoWebView(url);
									
								}
							} );
						}
					}
				}
			}
			
		}
    }


    
    /** ********************************************************************************************    
     * @fn          launchSlingBoxPromoWebView()
     *
     * @brief       launch SlingBox promotion Web view (dialog)
     * @param       String url
     *  
     * @result      void
     ** ******************************************************************************************** */
    private void launchSlingBoxPromoWebView(String url) 
    {
    	// Uses compiled R ids directly here, unlike the by-name lookups used in the rest of the
    	// screen.
    	View contentView = View.inflate( _activityContext, R.layout.promo_webview_layout, null );
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(_activityContext, R.style.dialog_fullscreen);
		
		WebView promoWebView = (WebView)contentView.findViewById(R.id.promo_webview);
		

		// The dialog is created before the checks below, but it is only shown when both the
		// WebView and the url are present.
		AlertDialog dialog = builder.setView( contentView ).create();
		
		if((null != promoWebView) && (null != url))
		{
			// Loading every link in the same view and returning true keeps navigation inside this
			// WebView instead of handing it to another app.
			promoWebView.setWebViewClient(new WebViewClient(){
				 @Override
				 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				  view.loadUrl(url);
				  return true;
				 }
				});
			
			promoWebView.getSettings().setJavaScriptEnabled( true );
			promoWebView.loadUrl( url );
			
			// The window size is set after show() so that the match-parent size applies to the
			// shown dialog window.
			dialog.show();
			Window window=dialog.getWindow();   
			window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		}
		
		
	}

    /** ********************************************************************************************
     * @fn             getSBMarketingUrl()
     *
     * @brief          Get SB marketing Url
     *
     * @param          void
     *
     * @result         String 
     *
     ** ********************************************************************************************* */
    
    private String getSBMarketingUrl()
    {
        // Reads the marketing key from the "support" set with resource type "default"; the caller
        // treats a null or empty result as no promo.
        SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
        String szSetName = "support"; 
        String szResType = "default";
        
        String launchUrl =  spmSacWrapper.getConfigParam(szSetName,SLINGBOX_MARKETING_URL,szResType);

       return launchUrl;
    }
    
    /** ********************************************************************************************
     * @fn          getLaunchURL()
     *
     * @brief       Get Create Account launch URL and based on Locale
     *
     * @param       String configResourceKey, String defaultUrl
     *
     * @result      String
     *
     ** ********************************************************************************************* */
    
    private String getLaunchURL(String configResourceKey , String defaultUrl)
    {
       SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
       String szSetName = "support"; 
       String szResType = "url";
       
       // Same "support" set as the marketing url, but with resource type "url"; a null result
       // falls back to defaultUrl.
       String launchUrl =  spmSacWrapper.getConfigParam(szSetName,configResourceKey,szResType);
       if(launchUrl == null){
    	   launchUrl = defaultUrl;
       }
       // Editing a copy keeps launchUrl unchanged, so the indexes taken from it stay valid for the
       // replace below.
       StringBuffer sb = new StringBuffer(launchUrl);       
       // over here if locale is not english then append it to login url
       Locale currentLocale = _activityContext.getResources().getConfiguration().locale;
       // The locale is inserted only for non-English languages and only when the url contains
       // "/#". For example, with fr_FR, ".../index/#/account" becomes
       // ".../index?locale=fr_FR#/account"; an English locale returns the url unchanged.
       if(!currentLocale.getLanguage().equals(Locale.ENGLISH.getLanguage()) && launchUrl.indexOf("/#") >= 0){
    	   int startPosition = launchUrl.indexOf("/#");
    	   startPosition++;
    	   int endPosition = startPosition;
    	   // startPosition was moved onto the '#', so the range startPosition-1 to endPosition
    	   // covers just the '/' before it, which is replaced by the query text.
    	   sb.replace(startPosition-1, endPosition, ("?locale="+currentLocale.toString()));
       }
       
       return sb.toString();
    }
   
    /**
     * Each stored value is written only when it is non-empty, and the looked-up field is then used
     * without a null check, so both fields must exist in the layout.
     */
    private void PopulateEditTextFields() 
    {
        String  lEmail = null;
        
        //get a reference to  Preferences store
        SBPreferenceStore  prefStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
        
        if(prefStore != null)
        {
           lEmail = prefStore.getStringValue(USER_E_MAIL_ID_SAC,lEmail);
           
           if((lEmail != null) && (lEmail.length() !=0 ))
           {
               int emailEditID = SBUtils.getFileResourceID( _activityContext, "id",
                        "email_Edit", false );
               
               EditText lTextEmail = (EditText)_activityContext.findViewById(emailEditID);
               lTextEmail.setText(lEmail);
           }
           
           String  lPass = null;
           lPass = prefStore.getStringValue(USER_PASSWORD_SAC,lPass);
           
           if((lPass != null) && (lPass.length() != 0))
           {
               int passwdEditID = SBUtils.getFileResourceID( _activityContext, "id",
                       "pass_Edit", false );
               
               EditText lTextPass = (EditText)_activityContext.findViewById(passwdEditID);
               lTextPass.setText(lPass);
           }
        }
    }

    /**
     * Checks run in this order: activity present, email non-empty, password non-empty, email
     * format. It returns true only when all pass and login proceeds, and false with an error
     * dialog otherwise, or with no dialog if the activity is missing.
     */
    public boolean  HandleLoginClickButton()
    {
        boolean  lHandledAction = true;

        // Send a breadcrumb for Login -> Login clicked
        SpmCrittercismLogger.leaveBreadcrumb("Login -> Login clicked");

        // Guards against being called before initialize has succeeded; this happens before either
        // field is read.
        if(null == _activityContext)
        {
        	return false;
        }
     
        int passwdEditID = SBUtils.getFileResourceID( _activityContext, "id",
                "pass_Edit", false );
        
        // The cast result is dereferenced at once, so both fields must exist in the current
        // layout.
        Editable lTextPass = ((EditText)_activityContext.findViewById(passwdEditID)).getText();
        
        int emailEdit = SBUtils.getFileResourceID( _activityContext, "id",
                "email_Edit", false );
        
        Editable lTextEmail = ((EditText)_activityContext.findViewById(emailEdit)).getText();
        // The layout and style for the error dialogs are resolved once and shared by the three
        // error branches.
        int textBodyID     = SBUtils.getFileResourceID( _activityContext, "layout",
                "text_body", false );
        int styleId        = SBUtils.getFileResourceID( _activityContext, "style",
                "CustomBkGrnd", false );

        // email Edit box cannot be empty
        if((lTextEmail != null) && ((lTextEmail.length()) != 0))
        {
        	
        	// password Edit box cannot be empty
            if((lTextPass != null) && ((lTextPass.length()) != 0))
            { 
                String szEmail = lTextEmail.toString();
                
                //validate e-mail
                Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
                Matcher m = p.matcher(szEmail);
                boolean matchFound = m.matches();
               
                if(!matchFound)
                {
                    LayoutInflater inflater = (LayoutInflater) _activityContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                    TextView text = (TextView) inflater.inflate( textBodyID, null );
                    
                    text.setText( R.string.invalid_email );
                    // Dialog id 10103 makes onButtonClick move focus back to the email field when
                    // the dialog's button is pressed.
                    Dialog _dialogInstance = new SBGenericDialogBox(_activityContext,this,10103,
                            -1,R.string.generic_error_title,text,R.string.ok,-1,-1,styleId);
                            
                    if(_dialogInstance != null)
                    {
                       _dialogInstance.setOwnerActivity(_activityContext);
                        // The dialog is shown through a fragment rather than with show(), via
                        // ShowCustomDialog.
                        this.ShowCustomDialog( _dialogInstance );
                    }
                    
                    lHandledAction = false;
                    return lHandledAction;
                }
                
                SBPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();
                String userName = store.getStringValue( USER_E_MAIL_ID_SAC, null );
                String pwd = store.getStringValue( USER_PASSWORD_SAC, null );

                // Per-user settings are reset only when both stored values exist and the stored
                // email differs from the one entered; a first login, with nothing stored, clears
                // nothing.
                if(userName != null && pwd != null)
                    if(!userName.equals( lTextEmail.toString() ))
                    {
                        // new user login, delete log preferences
                        clearLogPreferences();
                    }

                // The new credentials and a flag of 0 are saved before switching, so a later
                // initialize without a bundle will take the auto-login path.
                store.setStringValue( USER_E_MAIL_ID_SAC, lTextEmail.toString() );

                store.setStringValue( USER_PASSWORD_SAC, lTextPass.toString() );
                store.setIntegerValue( SHOW_LOGIN_SCREEN, 0 );
                store.saveAll();

                switchSACLogin();
             }
            else 
            {
                   LayoutInflater inflater = (LayoutInflater) _activityContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                   TextView text = (TextView) inflater.inflate( textBodyID, null );
                   
                   text.setText( R.string.no_pass );
                   // Id 10104 makes onButtonClick move focus to the password field.
                   Dialog _dialogInstance = new SBGenericDialogBox(_activityContext,this,10104,
                           -1,R.string.generic_error_title,text,R.string.ok,-1,-1,styleId);
                   
                   if(_dialogInstance != null)
                   {
                      _dialogInstance.setOwnerActivity(_activityContext);
                       this.ShowCustomDialog( _dialogInstance );
                   }
              
                lHandledAction = false ;
             }
        }
        else 
        {
            // The host is told dialog id 10105 before this screen builds and shows its own dialog
            // with the same id.
            _activityCB.ShowCustomDialog( 10105 );
            
            LayoutInflater inflater = (LayoutInflater) _activityContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            TextView text = (TextView) inflater.inflate( textBodyID, null );
            
            text.setText( R.string.no_email );
            // Id 10105 makes onButtonClick move focus to the email field.
            Dialog _dialogInstance = new SBGenericDialogBox(_activityContext,this,10105,
                    -1,R.string.generic_error_title,text,R.string.ok,-1,-1,styleId);
            
            if(_dialogInstance != null)
            {
               _dialogInstance.setOwnerActivity(_activityContext);
                this.ShowCustomDialog( _dialogInstance );
            }
            lHandledAction = false ;
        }

        return (lHandledAction);
    }
    
    /**
     * Resets playback, guide, gesture and last-device preferences to fixed values and saves them
     * once; its only caller is HandleLoginClickButton, when a different email is submitted.
     */
    private void clearLogPreferences() {
        SBPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();

        if(preferenceStore != null)
        {
            preferenceStore.setIntegerValue( "last connected box", -1 );
            preferenceStore.setStringValue( "Line Up Id", null );
            preferenceStore.setStringValue( "last connected box finder id", null );
            preferenceStore.setIntegerValue( "Video Input Type", -999 );
            preferenceStore.setStringValue( "EPG-Country-No-Line_up-Id", "true" );
            preferenceStore.setStringValue( "EPG-Country", "false" );
            preferenceStore.setIntegerValue( "EPG-Country-Code", 0 );
            preferenceStore.setStringValue( "Non Controllable Device", "false" );

            preferenceStore.setStringValue( "Home channel", null );
            preferenceStore.setIntegerValue( "VideoQuality", 0 );
            preferenceStore.setIntegerValue( "Show control bar on connection", 1 );
            preferenceStore.setIntegerValue( "Enable bitrate monitoring", 1 );
            preferenceStore.setIntegerValue( "Channel up/down gesture setting", 1 );
            preferenceStore.setIntegerValue( "RecentsGesture", 1 );
            preferenceStore.setIntegerValue( "Auto send select", 0 );
            preferenceStore.setIntegerValue( "Launch Preference", 0 );
            // The last guide tab returns to TabView's default tab value rather than a literal.
            preferenceStore.setIntegerValue( "Last EPG Tab Selected", TabView.DEFAULT_EPG_TAB.tabValue() );
            preferenceStore.setIntegerValue( "Last EPG Channel Viewed", 0 );
            preferenceStore.setFloatValue( "RemoteScale", -1.0f );
            preferenceStore.saveAll();
        }
    }

    /**
     * Removal is guarded because the auto-login path calls this before any layout exists; the
     * callback then gets this screen's state, success, LOGIN_OK and null extras.
     */
    private void switchSACLogin()
    {
       if(_parentView != null && _loginScreen != null)
          _parentView.removeView(_loginScreen);

       _activityCB.onScreenReturn( _screenState , IActivityCallBack.EReturnCode.EReturnSuccess, LOGIN_OK, null, null );
    }


    /** ********************************************************************************************
     * @fn           handleScreenEvent()
     *
     * @brief        Interface Method to be used with Activity screen context to directly
     *               communicate with the specific active screen bypassing the callback routine.
     *               The login screen handles no events.
     *
     * @param        int aEventData
     * @param        Bundle aEventContext
     *
     * @result       int: always 0
     *
     ** ******************************************************************************************* */
    @Override
    public int handleScreenEvent( int aEventData , Bundle aEventContext )
    {
        return 0;
    }

      /** ********************************************************************************************
      * @fn           onKeyDown()
      *
      * @brief        Interface Method to be used with Activity screen context.
      *               Keys are not handled by this screen.
      *
      * @param        int keyCode , KeyEvent aEvent
      *
      * @result       boolean: always false
      *
      ********************************************************************************************* */
      @Override
      public boolean onKeyDown(int keyCode, KeyEvent aEvent) 
      {
          return (false);
      }

      
    /** ********************************************************************************************
     * @fn           onNewIntent()
     *
     * @brief        Interface Method to be used with Activity screen context.
     *               Not being used.
     *
     * @param        Intent
     *
     * @result       ValueTypeNoReturn
     *
     ********************************************************************************************* */
    @Override
    public void onNewIntent(Intent aIntent)
    {
    }
    
    /** ********************************************************************************************
     * @fn           exitScreen()
     *
     * @brief        Interface Method to be used to clean up the screen.
     *
     *
     * @result       void
     *
     ** ******************************************************************************************* */

    @Override
    public void exitScreen()
    {
       // Only detaches the layout; the null checks cover the auto-login path, where no layout was
       // ever created.
       if(_parentView != null && _loginScreen != null)
       	_parentView.removeView(_loginScreen);
    }
    
    /** ********************************************************************************************
     * @fn           getScreenState()
     *
     * @brief        Returns the state of this screen.
     *
     * @param        none
     *
     * @result       EScreenState
     *
     ** ******************************************************************************************* */
    
    @Override
    public EScreenState  getScreenState()
    {
       // Returns the constant rather than _screenState; both are eLoginScreen, because the field
       // is never reassigned.
       return EScreenState.eLoginScreen;
    }

    /** ********************************************************************************************
     * @fn          onButtonClick()
     *
     * @brief       This method is called when a button is clicked on the dialog.
     *
     * @param       int _dialogId, ButtonType aButtonType
     *
     * @result      boolean: to indicate whether the event is handled or not
     *
     * ******************************************************************************************** */
    @Override
    public boolean onButtonClick(int _dialogId, ButtonType aButtonType)
    {
          
      // Both ids are resolved on every click, whatever the dialog id; any id outside the three
      // cases changes nothing and still returns true.
      int passwdEditId = SBUtils.getFileResourceID(_activityContext, "id",
                                                                     "pass_Edit",
                                                                     false);
      
      int emailEditID = SBUtils.getFileResourceID( _activityContext, "id",
              "email_Edit", false );
      
      switch(_dialogId)
      {
         case  10104:
         {
            // The found view is used without a null check, so the password field must still be in
            // the layout when the dialog is dismissed.
            View lTextPass = ((EditText)_activityContext.findViewById(passwdEditId));
            lTextPass.requestFocus();
            
         }
         break;

         case 10105:
         {
            View lTextEmail = ((EditText)_activityContext.findViewById(emailEditID));
            lTextEmail.requestFocus();
         }
         break;
         
         case  10103:
         {
             // The invalid-format case moves focus to the email field, as the empty-email case
             // does.
             View lTextEmail = _activityContext.findViewById(emailEditID);
             lTextEmail.requestFocus();
         }
         break;
         	
      }
    
      // True is returned for every dialog and button type.
      return true;
    
    } // end of  onButtonClick method
    
    /**
     * Each call wraps the prebuilt dialog in a new SpmGenericDialogFragment and shows it under the
     * tag "dialog" through the support fragment manager; a null dialog is ignored.
     */
    private void ShowCustomDialog(Dialog dialg)
    {
       if(dialg != null)
       { 
          SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
            
          frag.setArguments(dialg);
          FragmentTransaction ft = _activityContext.getSupportFragmentManager().beginTransaction(); 
          frag.show(ft ,"dialog"); 
       }
    }

    /**
     * The host activity must forward its results here so that a pending permission request can
     * finish; with no request pending they are dropped.
     */
    public void onActivityResult( int requestCode , int resultCode , Intent data )
    {
    	if(_permissionChecker != null){
    		_permissionChecker.onActivityResult( requestCode, resultCode, data );
    	}
    }

	/**
	 * Forwards runtime permission results for the same reason as onActivityResult; it does nothing
	 * when no request is pending.
	 */
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults) {
		if(_permissionChecker != null){
			_permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * If the permission check passes, this goes straight to createAccount; otherwise it shows an
	 * explanatory dialog whose yes-type button starts the permission request.
	 */
	private void onCreateAccountClicked() {
		if(!SpmPermissionChecker.isApolloSetupPermissionAvailable(
				_activityContext )){
			
			ISBGenericDialogInterface listener = new ISBGenericDialogInterface() {
				
				@Override
				public boolean onButtonClick( int _dialogId, ButtonType aButtonType ) {
					if(ButtonType.EButtonYes == aButtonType){
						// An existing checker is reused, otherwise one is created; it must exist
						// before getApolloPermissions so the forwarding methods can reach it.
						if(_permissionChecker == null){
							_permissionChecker = new SpmPermissionChecker();
						}
						//request for permission
						_permissionChecker.getApolloPermissions( _activityContext, 
								new SpmPermissionChecker.ISpmPermissionResult() {
							
							@Override
							public void onPermissionCallback(
									SpmPermissionChecker.ePermissionResult aPermissionResult ) {
								// Only a grant goes on to create the account; any other result
								// just ends the request.
								if(SpmPermissionChecker.ePermissionResult.eGranted == aPermissionResult){
									createAccount();
								}
								// Cleaned up and dropped after every result, so the next tap
								// starts a fresh request and the forwarding methods fall silent.
								_permissionChecker.cleanUp();
								_permissionChecker = null;
							}
						} );
					}
					// Every button press counts as handled, including ones that do not start a
					// request.
					return true;
				}
			};
			
			int styleId          = SBUtils.getFileResourceID( _activityContext, 
					"style", "CustomBkGrnd", false );
			// The message view is built in code rather than inflated from the text_body layout
			// used by the login errors.
			TextView msg = new TextView( _activityContext );
			msg.setText( _activityContext.getString( R.string.setup_refresh_msg_login ) );
			Dialog _dialogInstance = new SBGenericDialogBox( _activityContext, listener, DIALOG_SHOW_GENERIC_MESSAGE,
					-1, R.string.setup_title_location, msg, R.string.ok, -1, -1, styleId );
			
			_dialogInstance.setOwnerActivity( _activityContext );
			ShowCustomDialog( _dialogInstance );
		}else{
			createAccount();
		}
	}
	
	

	/**
	 * Resolves the account url, with the locale insertion from getLaunchURL, and starts
	 * SpmApolloSettingsActivity for a result, passing the url as the "apollo-setup-url" extra.
	 */
	private void createAccount() {
		
		// The second argument is used only when the config has no value for the key; the locale
		// rule applies to either.
		String url = getLaunchURL( "sb-setup-create-account-url", 
				"http://setup-portal.example/android/index/#/account" );
		 Intent apolloIntent = new Intent( _activityContext, SpmApolloSettingsActivity.class );
		 
		 apolloIntent.putExtra( "apollo-setup-url", url );
		 // Request code 10011 comes back to the host activity's onActivityResult, which forwards
		 // it here only while a permission checker exists.
		 _activityContext.startActivityForResult(apolloIntent, 10011 );
	}
}
