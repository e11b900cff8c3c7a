package com.renvito.slingPlayer.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEvents;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerApp;
import com.renvito.slingPlayer.UiUtilities.OnPlayerEvent;
import com.renvito.slingPlayer.UiUtilities.SBLicenseChecker;
import com.renvito.slingPlayer.UiUtilities.SBLogger;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBSPEKEventHandler;
import com.renvito.slingPlayer.UiUtilities.SBSPEKListener;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.Widgets.SBMessageDialogBox;

import java.io.IOException;
import java.io.InputStream;

public class SBSacLogin extends SBBaseActivity implements View.OnClickListener, SBMessageDialogBox.IMessageBoxClosedListener , SBSPEKListener
{
	/** Key for the string buffer containing the email Id entered by the user. */
	public static final String USER_E_MAIL_ID_SAC = "E-mail id";
	
	/** Key for the String buffer containing the password entered by the user. */
    public static final String USER_PASSWORD_SAC  = "user-sac pass";
    
    /** Dialog box Message Id for Password null. */
	public static final int DIALOG_NULL_PASS = 10000;
    
	/** Dialog box Message Id for E Mail address null. */
	public static final int DIALOG_NULL_EMAIL = 10001;
	
	/** Dialog box Message Id for invalid E Mail address. */
	public static final int DIALOG_INVALID_EMAIL = 10002;
	 
    /** The key value for the SAC intent task type. */
	public static final String SAC_TO_DO = "TO-DO";
	 
	/** The value for the Login SAC to be done intent. */
	public static final String SAC_TO_DO_VALUE = "Login SAC";
	
	/** The value for the Licensing Check to be done intent. */
	public static final String SAC_TO_DO_LICENSE_CHECK = "Check License";
	
	/** The login button in the SAC view. */
	private Button mLoginButton;
	
	/** The EULA Accepted value. */
	private int m_iEulaAccepted = 0;
	
	/** Instance of the Accept button in the EULA view.*/
    private Button m_Accept = null;
    
    /** Instance of the Decline button in the EULA view.*/
    private Button				m_Decline          = null;
    
    /** Flag to indicate if the SAC login should be started automatically. */
    private boolean mStartAutoLogin 				= false;
    
    /** Flag indicating we need to quit this screen . */
    private boolean        mNeedToQuit           	= false;
    
    /** Parent view to add the current view being created into. */
    private ViewGroup mParentView = null;
    
	/** Key value for the SAC Login Key intent key value. */
	public static final String FIRST_TIME_LOGIN_KEY = "RELAUNCH_SAC_LOGIN_KEY";
	
	/** Key value for the SAC Login Key intent Value Re-Launching SAC screen. */
	public static final String FIRST_TIME_LOGIN_VALUE = "Re-Launch";

    /** Constructs a SBSacLogin object. */
    public SBSacLogin()
    {
    	super();
    }
    /**onCreate is called when the activity is being created. 
     * It then calls the displayLicenseScreen method if the intent carries no extras,
     * otherwise the displayScreen method.
     * @see com.renvito.slingPlayer.Activities.SBBaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);

        // Inflated with no parent and then set as the whole content view.
        mParentView = (ViewGroup)getLayoutInflater().inflate(R.layout.sacloginview, null);
        setContentView(mParentView);
        
        // Initialize the player engine here itself...
        PlayerEngine mEngine = PlayerApp.GetInstance().GetPlayerEngineInstance();
        mEngine.EngineInitialize();
        
        SBSPEKEventHandler lHandler =  SBSPEKEventHandler.GetInstance();
        // Registered so that HandleSPEKEvent receives the completion of the engine initialization
        // started above.
        lHandler.RegisterListener(this);
        Intent lIntent = getIntent();
    	Bundle lExtraBun = lIntent.getExtras();
    	// With no extras, the license check runs first and can redirect to the licensing screen;
    	// with any extras, it is skipped and the EULA or login flow starts directly.
    	if(null == lExtraBun)
    	{
    		displayLicenseScreen();
    	}
    	else
    	{
    		displayScreen();
    	}
        
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    }
    /** onStart is called when the activity is being started. 
     * If we need to quit the application we will quit it, otherwise
     * if auto login is requested we go to the SBNonStreaming Screen.
     * 
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart()
    {
    	SBLogger.LOGString("SBSacLogin", "onStart++");
    	super.onStart();
    	
    	if(mNeedToQuit == true)
    	{
    		exitApplication();
    	}
    	else if(mStartAutoLogin == true)
    	{	
    		SwitchSACLogin();
    	}
    	else
    	{
    		SBLogger.LOGString("SBSacLogin", "onStart--");
    	}
    	
    }

    /**
     * It creates the Ui components and puts them on a view.
     * This view is added to the parent view inturn added to the
     * Activity screen.
     * 
     * Steps involved.
     * (a) get the Stored preferences for e-mail id and password
     * (b) if the preferences are properly set then directly
     * 		launch the SBNonStreaming activity
     * (c) else create the E-mail ad password view and 
     * 		the corresponding listeners
     */
    private void CreateSACLoginView()
    {
    	SBPreferenceStore store = PlayerApp.GetInstance().GetPreferenceStore();
    	String lEmail = null;
    	lEmail = store.getStringValue(USER_E_MAIL_ID_SAC, lEmail);
    	
    	String lPass = null;
    	lPass = store.getStringValue(USER_PASSWORD_SAC, lPass);
    		
    	Intent lIntent = getIntent();
    	Bundle lExtraBun = lIntent.getExtras();
    	// The login form is shown when either stored credential is missing or empty, or when the
    	// intent carries any extras; only with both values stored and no extras does the screen go
    	// straight on to the non-streaming screen.
    	if( ( null == lEmail || lEmail.length() == 0 
    			|| 
    			( null == lPass || lPass.length() == 0 )
    		)
    		|| 
    		(null != lExtraBun))
    	{
	    	// The login fields and the EULA share this layout; switching screens only toggles
	    	// visibility.
	    	findViewById(R.id.mack2).setVisibility(View.VISIBLE);
		    findViewById(R.id.mack3).setVisibility(View.VISIBLE);
		    findViewById(R.id.mack4).setVisibility(View.VISIBLE);
		    findViewById(R.id.Eula_screen).setVisibility(View.GONE);
		    // The title bar is hidden for the login form and shown again for the EULA.
		    SBSystemManager.EnableTileBar(false, this);
	    	mLoginButton = (Button)findViewById(R.id.NonStreamingCancelButton);
	    	
	    	mLoginButton.setOnClickListener(new View.OnClickListener() 
	    	{
	    		public void onClick(View v) 
	    		{
	    			HandleLoginClickButton();
	    		}
	    	});
	    	// Reached with one or both values missing, or with extras present; it fills in
	    	// whichever values are stored.
	    	PopulateEditTextFields();
    	}
    	else
    	{
    		SwitchSACLogin();
    	}
    }
    
    /** Creates a new view that displays the EULA screen in case it is the
     * first time the application is being launched by the user. 
     */
    public void CreateEulaScreen()
    {
        SBSystemManager.EnableTileBar(true,this);
        findViewById(R.id.mack2).setVisibility(View.GONE);
	    findViewById(R.id.mack3).setVisibility(View.GONE);
	    findViewById(R.id.mack4).setVisibility(View.GONE);
	    findViewById(R.id.Eula_screen).setVisibility(View.VISIBLE);
        m_Accept = (Button) findViewById(R.id.Eula_Accept);
        m_Accept.setOnClickListener(this);
        m_Decline = (Button) findViewById(R.id.Eula_Decline);
        m_Decline.setOnClickListener(this);
        
        TextView Eulatext = (TextView)findViewById(R.id.Eula_Text);
        
        try 
        {
        	InputStream myFile  = getResources().openRawResource(R.raw.eula_us);
            int         size    = myFile.available();
            byte[]      buffer  = new byte[size];
            myFile.read(buffer);
            myFile.close();
            // The bytes are decoded with the platform default charset.
            String unitextbuff =  new String(buffer);
            InputFilter[] FilterArray = new InputFilter[1];
            // The filter's maximum equals the text length, so the whole EULA passes through the
            // filter.
            FilterArray[0] = new InputFilter.LengthFilter(unitextbuff.length());
            Eulatext.setFilters(FilterArray);
            Eulatext.setText(unitextbuff);
        } 
        catch (IOException e) 
        {
        
        }
        
    }
    /**
     * When the SAC login click button is pressed. The password and e-mail id are extracted and 
     * checked as these two are null then appropriate popups are shown.
     * Or otherwise we switch to the Non Streaming screen.
     * From the Non Streaming screen the SAC login can be initiated with the proper E-Mail id.
     * @return true if both fields were filled and the login was started, false otherwise
     */
    public boolean HandleLoginClickButton() 
    {
    	Editable lTextPass;
		EditText lUiCompo = (EditText)findViewById(R.id.pass_Edit);
    	lTextPass = lUiCompo.getText();
    	
    	Editable lTextEmail;
    	lUiCompo = (EditText)findViewById(R.id.email_Edit);
    	lTextEmail = lUiCompo.getText();
    	
    	boolean lRetVal = true;
    	// The password is checked before the e-mail, so when both are empty only the password
    	// dialog appears.
    	if( null == lTextPass || lTextPass.length() == 0 )
    	{
    		// Throw a pop up showing that please enter the password.
    		showDialog(DIALOG_NULL_PASS);
    		lRetVal = false;
    	}
    	else
    	{
    		if( null != lTextEmail && lTextEmail.length() != 0 )
    		{
	    		SBPreferenceStore store = PlayerApp.GetInstance().GetPreferenceStore();
		    	
		    	// Both values are saved before leaving, so a later launch can skip the form or
		    	// prefill it from the store.
		    	store.setStringValue(USER_E_MAIL_ID_SAC, lTextEmail.toString());
		    	store.setStringValue(USER_PASSWORD_SAC, lTextPass.toString());
		    	SwitchSACLogin();
    		}
    		else
    		{
    			lRetVal = false;
    			// Show the pop up that Please enter the email Id
    			showDialog(DIALOG_NULL_EMAIL);
    		}
    	}
    	return lRetVal;
    }
    
    /**
     * Starts the Non Streaming Activity. from the current SAC activity..
     */
    private void SwitchSACLogin()
    {
    	// Unregistered first so engine events stop reaching this activity once it finishes.
    	SBSPEKEventHandler.GetInstance().UnRegisterListener();
    	Intent lIntent = new  Intent(this, SBNonStreaming.class);
    	// This extra tells the non-streaming screen that a SAC login is requested.
    	lIntent.putExtra(SAC_TO_DO, SAC_TO_DO_VALUE);
    	startActivity(lIntent);
    	// Finishing removes this screen from the back stack, so back from the next screen does not
    	// return here.
    	finish();
    }
    
    /** Creates a pop-up dialog.
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	SBMessageDialogBox  mSBMsgDialogBox = null;
         switch(id) 
         {
         case DIALOG_NULL_PASS:
        	 mSBMsgDialogBox = new SBMessageDialogBox(this, R.string.app_name, R.string.no_pass, this, DIALOG_NULL_PASS);
             break;
         case DIALOG_NULL_EMAIL:
        	 mSBMsgDialogBox = new SBMessageDialogBox(this, R.string.app_name, R.string.no_email, this, DIALOG_NULL_EMAIL);
             break;  
         case DIALOG_INVALID_EMAIL:
        	 mSBMsgDialogBox =    new SBMessageDialogBox(this, R.string.app_name, R.string.invalid_email, this, DIALOG_INVALID_EMAIL);
             break;     
         default:
         }
         // Any id other than the three listed gives null, so no dialog is created for it.
         return mSBMsgDialogBox;
    }
    
    /** Get the Saved Pre values in the shared prefernce store.
     *  This function tries to extract the email Address and password saved in the prefereces.
     *  In case data is valid then fill the UI text fields with them..
     */
    private void PopulateEditTextFields()
    {
    	SBPreferenceStore store = PlayerApp.GetInstance().GetPreferenceStore();
    	String lEmail = null;
    	lEmail = store.getStringValue(USER_E_MAIL_ID_SAC, lEmail);
    	if( null != lEmail && lEmail.length() != 0 )
    	{
    		// There is actually something returned.. put in the E mail text field.
    		EditText lUiCompo = (EditText)findViewById(R.id.email_Edit);
    		((EditText)lUiCompo).setText(lEmail);
    	}
    	
    	String lPass = null;
    	lPass = store.getStringValue(USER_PASSWORD_SAC, lPass);
    	if( null != lPass && lPass.length() != 0 )
    	{
    		// There is actually something returned.. put in the password text field.
    		EditText lUiCompo = (EditText)findViewById(R.id.pass_Edit);
    		((EditText)lUiCompo).setText(lPass);
    	}
    }

    public void DialogDismissed(int aId) 
    {
    }

    public void ReconnectWithNewPass(int aId, String aEnteredPass) 
    {
    }
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Every key is consumed; back exits the application.
    	boolean handled = true;
    	switch (keyCode) 
    	{
    		case KeyEvent.KEYCODE_BACK:
    		{
    			handled = true;
    			exitApplication();
    			break;
    		}
    	}
    	return handled;
    }
    
    /** The OnClick callback method invoked when the Accept or Decline button of
     * the EULA view is clicked. Accepting stores the EULA acceptance and shows
     * the SAC login view, declining exits the application.
     */
    public void onClick(View aView)
    {
        if (m_Accept == aView)
        {	
        	SBPreferenceStore store = PlayerApp.GetInstance().GetPreferenceStore();
			
			// Acceptance is written only if the store initializes; the login view follows either
			// way, so a failed write shows the EULA again on the next launch.
			if(store.initializePreferenceStore(true))
			{
				store.setIntegerValue("EULA_ACCEPTED", 1);
				store.saveAll();
			}
			// This can leave the activity at once when both credentials are already stored.
			CreateSACLoginView();
        }
        else if (m_Decline == aView )
        {
        	
        	// Exit the application as EULA is declined.
        	exitApplication();
        	
        }
    }
    
    /** The HandleSPEKEvent from the listener is used to get the 
     * player initialization complete event. On it the application is marked as
     * initialized and the engine reads its log and license check settings from the config.
     * @param lEvent The completion event that has been fired.
     */
	@Override
	public void HandleSPEKEvent(OnPlayerEvent lEvent) 
	{
		// Only the player-initialize completion is acted on; every other event and operation is
		// ignored.
		if(lEvent.GetEventType() == PlayerEvents.eSESlingPlayerEventType.E_SE_OperationComplete) 
		{
			if(lEvent.GetOperationStatusCode() == PlayerEvents.eSEOpCode.E_SE_Op_Player_Initialize) 
			{
				PlayerApp.SetInitializedCompleted(true);
				PlayerEngine Engine = PlayerApp.GetInstance().GetPlayerEngineInstance();
				Engine.SetLogFromConfig();
				Engine.SetLicenseCheckFromConfig();
			}
		}
	}
	@Override
	public void HandleSPEKError(int aError) 
	{
	}
    
    /**Handles the user preferences saved in the device, and if not saved
	 * it handles the respective activity switch based on missing preferences
	 */
	public void displayScreen()
	{
    	// The store is initialized here before the EULA flag is read; the value itself is read
    	// from the PlayerApp store.
    	SBPreferenceStore store = SBPreferenceStore.InitSMPreferenceStore(this);
    	store.initializePreferenceStore(true);
    	
		store = PlayerApp.GetInstance().GetPreferenceStore();
		// A return of -1 is ignored and the field keeps its value, which is 0 unless set earlier;
		// 0 shows the EULA, and any other value, such as the 1 stored on Accept, counts as
		// accepted.
		int iret = store.getIntegerValue("EULA_ACCEPTED", m_iEulaAccepted);
		if (iret != -1)
		{
			m_iEulaAccepted = iret;
		}
		if(m_iEulaAccepted == 0)
		{	
			CreateEulaScreen();
		}
		else
		{
			CreateSACLoginView();
		}
	}
	
	/** Method that routes us to the appropriate screen depending on the 
	 * outcome of the device is licensed or not.
	 * If the app is not licensed then it is redirected to the
	 * {@link SBLicensingScreen}.
	 */
	private void displayLicenseScreen() 
	{
		boolean isLicensed = SBLicenseChecker.isLicensed(this);

		if (isLicensed) {
			SBLogger.LOGString("SBSacLogin", "Licensed(cached)...");
			displayScreen();
		} else {
			SBLogger.LOGString("SBSacLogin", "Not Licensed(cached)...");
			Intent lIntent = new Intent(getApplicationContext(), SBLicensingScreen.class);
			// Request codes and dialog ids are separate, so sharing the value 10001 with
			// DIALOG_NULL_EMAIL does not clash.
			startActivityForResult(lIntent, activitycode_Licensing);
		}
	}
	
	/**The key value used for starting the SBLicensingScreen screen activity.*/
	private final static int activitycode_Licensing = 10001;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case activitycode_Licensing:
			// 1001 is the licensing screen's success result.
			if (resultCode == 1001) {
				displayScreen();
			} else {
				exitApplication();
			}
			break;

		default:
			break;
		}
	}
	
	private void exitApplication()
	{
		// Posting defers the teardown until the current callback, such as onStart, onKeyDown or
		// onActivityResult, has returned. The engine is uninitialized and the listener removed
		// before finish.
		Handler handler = new Handler();
		handler.post(new Runnable() 
		{
			public void run() 
			{
				PlayerEngine mEngine = PlayerApp.GetInstance().GetPlayerEngineInstance();
				mEngine.EngineUninitialize();
				SBSPEKEventHandler.GetInstance().UnRegisterListener();
		    	finish();
			}
		});
	}
}
