package com.renvito.slingPlayer.Activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerApp;
import com.renvito.slingPlayer.UiUtilities.SBDetails;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;

/**
 * 
 * Activity to handle Manual Connections,
 * User may go directly to this from the Device List
 * screen
 */
public class SBManualConnection extends SBBaseActivity 
implements  View.OnClickListener {

	public static String SB_MANUAL_PW = "Password";
	public static String SB_MANUAL_IP = "IPAddress";
	public static String SB_MANUAL_PORT = "Port";
	public static String SB_USER_TYPE= "UserType";	//0 -normal user else admin
	/**
	 * Handle to Button
	 */
	Button mConnectButton;
	/**
	 * Handle to Button
	 */
	Button mCancelButton;
	/**
	 * Handle to EditText
	 */
	EditText mIPAddress;
	EditText mPort;
	EditText mPassword;
	CheckBox mIsAdmin;
	
	
	/**
	 * Returns null when the preference store fails to initialize.
	 */
	public static SBDetails GetSBDetails(Context pContext) {
		SBDetails lData = null;
		SBPreferenceStore lPrefStore = PlayerApp.GetInstance().GetPreferenceStore();
		
		if(lPrefStore.initializePreferenceStore(false)) {
			lData = new SBDetails();
			String lIP = new String();
			String lDefIP = new String();
			// A null value falls back to an empty string.
			lIP = lPrefStore.getStringValue(SBManualConnection.SB_MANUAL_IP, lDefIP);
			if(lIP != null)
				lDefIP = lIP;
			lData.SetIPAddress(lDefIP);
			int lPortNo = 0;
			lPortNo = lPrefStore.getIntegerValue(SBManualConnection.SB_MANUAL_PORT, 0);
			// -1 is taken as not set and turned into port 0.
			if(lPortNo == -1)
				lPortNo = 0;
			lData.SetPort(lPortNo);
			String lStnmPw = new String();
			String lDefPw = new String();
			lStnmPw = lPrefStore.getStringValue(SBManualConnection.SB_MANUAL_PW, lDefPw);
			if(lStnmPw != null)
				lDefPw  = lStnmPw;
			lData.SetPassword(lDefPw);
			
			// The port value is the fallback for the user type
			int lUserType = lPrefStore.getIntegerValue(SBManualConnection.SB_USER_TYPE, lPortNo);
			if (lUserType != -1)
				lPortNo = lUserType;
			// Zero means a normal user; any other value means admin.
			if (lPortNo == 0)
				lData.SetUserType(false);
			else
				lData.SetUserType(true);
		}
		
		
		return lData;
	}
	
	// Called when the activity is first created. 
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manualconnection);

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Adds full-screen to the window's existing flags without clearing any of them.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        /* Get UI Components*/
        mConnectButton = (Button) findViewById(R.id.Connect_Button);
        mCancelButton = (Button) findViewById(R.id.Cancel_Button);
        mIPAddress = (EditText) findViewById(R.id.IPAddress_Edit);
        mPort = (EditText) findViewById(R.id.Port_Edit);
        mPassword = (EditText) findViewById(R.id.Password_Edit);
        
        /*
         * Add Listeners.
         */
        mConnectButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mIsAdmin = (CheckBox) findViewById(R.id.checkbox);
        
        /*
         * Get Data from Preference store
         */
        Boolean bSet = false;
        // false means read the stored values into the fields.
        GetSetAllData(bSet);
  
	}
	/* The following method will handle click events for all controls.
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
 	{
		if(v == mConnectButton)
		{
			/* Get Data from Views and put into Store */
			Boolean bSet=true;
			// true means save the fields to the store before finishing.
			GetSetAllData(bSet);
			setResult(RESULT_OK);
			finish();
		}
		else if (v == mCancelButton)
		{
			setResult(RESULT_CANCELED);
			finish();
		}	
 		
 	}
	@Override
	protected void onStop() {
		//Protection, if user presses Home button
		super.onStop();
		// Runs on every stop, including after a connect, so the result is RESULT_CANCELED whenever
		// the screen is left through Home.
		setResult(RESULT_CANCELED);
	}
	private void GetSetAllData(Boolean bSet)
	{
		SBPreferenceStore lPrefStore = PlayerApp.GetInstance().GetPreferenceStore();
		if(lPrefStore.initializePreferenceStore(bSet)) {
			if(bSet)
			{
				/*	IP address */
				Editable data = mIPAddress.getText();
				lPrefStore.setStringValue(SB_MANUAL_IP, data.toString());
				
				/*	Port no. */
				data = mPort.getText();
				// An empty or non-numeric port is stored as -1, which is read back as not set.
				Integer iVal;
				try {
					iVal = new Integer(data.toString());
				} catch (NumberFormatException e) {
					iVal = -1;
				}
				lPrefStore.setIntegerValue(SB_MANUAL_PORT, iVal);
				
				/*	Password */
				data = mPassword.getText();
				lPrefStore.setStringValue(SB_MANUAL_PW, data.toString());

				/* User type */
				boolean checked = mIsAdmin.isChecked();
				if (checked) //1 for admin
					lPrefStore.setIntegerValue(SB_USER_TYPE, 1);
				else	//0 for normal
					lPrefStore.setIntegerValue(SB_USER_TYPE, 0);

				/* Save All Data */
				lPrefStore.saveAll();
				
			}
			else
			{
				/*	IP address */
				String lIP = new String();
				String lDefIP = new String();
				lIP = lPrefStore.getStringValue(SBManualConnection.SB_MANUAL_IP, lDefIP);
				if(lIP != null)
					lDefIP = lIP;
				mIPAddress.setText(lDefIP.toCharArray(), 0, lDefIP.length());
				
				int lPortNo = 0;
				lPortNo = lPrefStore.getIntegerValue(SBManualConnection.SB_MANUAL_PORT, 0);
				if(lPortNo == -1)
					lPortNo = 0;
				Integer inewdata = lPortNo;
				String PortVal = inewdata.toString();
				mPort.setText(PortVal.toCharArray(), 0, PortVal.length());
				
				String lStnmPw = new String();
				String lDefPw = new String();
				lStnmPw = lPrefStore.getStringValue(SBManualConnection.SB_MANUAL_PW, lDefPw);
				if(lStnmPw != null)
					lDefPw  = lStnmPw;
				mPassword.setText(lDefPw.toCharArray(), 0, lDefPw.length());
				
				lPortNo = 0;
				lPortNo = lPrefStore.getIntegerValue(SBManualConnection.SB_USER_TYPE, lPortNo);
				// In the form, a missing or -1 user type shows as a normal user; the port fallback
				// in GetSBDetails does not apply here.
				if (lPortNo == -1)
					lPortNo = 0;// Normal User
				if (lPortNo == 0)
					mIsAdmin.setChecked(false);
				else
					mIsAdmin.setChecked(true);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.Activities.SBBaseActivity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search key is ignored
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
