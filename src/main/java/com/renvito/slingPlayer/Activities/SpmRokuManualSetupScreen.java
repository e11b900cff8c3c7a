/*
 * Lets the user type a device IP address on an on-screen keypad, starts a discovery by that
 * address and shows the result in a dialog. onCreate shows the home view with the keypad hidden,
 * the enter button swaps the home view for the keypad, and IpEntered saves the Wi-Fi SSID and the
 * address in preferences, starts the discovery and shows a progress view. onDiscoveryStatus hides
 * the progress and shows a dialog: on success it closes the activity, on failure it returns to the
 * keypad. The _initiated flag marks a discovery that may still be running, so the exit paths
 * cancel it on the shared client before leaving. onStop removes the discovery listener, and
 * onRestart starts the lookup again if its progress view is still visible.
 */
package com.renvito.slingPlayer.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback;
import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.ESlingDialOperation;
import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.ESlingDialResponse;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPadIp;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.slingPlayerCore.R;

public class SpmRokuManualSetupScreen extends SBBaseActivity implements  SBOnScreenKeyPadIp.OnScreenKeyPadListener,
																		 View.OnClickListener,ISpmDialCallback.DiscoveryCompletedListener
{
	private RelativeLayout	_parentView=null;
	
	Button _enterIpBtn = null;
	TextView _screenTitle = null;
	
	private ViewGroup _rokuSetupHomeView = null;
	private RelativeLayout _rokuSetupKeypadScreen = null;
	
	private SBOnScreenKeyPadIp _keyPad = null;
	
	/**
	 * Starts true so that the first IpEntered cancels any discovery already running on the shared
	 * client before starting its own. After that it holds the result of the last
	 * startDiscoveryByIp call.
	 */
	private boolean _initiated = true;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	 super.onCreate(savedInstanceState);
    	 if(SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar) == false ) 
    	 {
          SBSystemManager.EnableTileBar(false, this);
    	 }
         
    	 // Layout and view IDs are resolved by name through SBUtils rather than through fields of
    	 // R.
    	 int rokusetupLayoutId = SBUtils.getFileResourceID(this, "layout", "rokusetup",false);
    	 setContentView(rokusetupLayoutId);
    	 
         int rokusetupScreenId = SBUtils.getFileResourceID(this, "id", "RokuSetup_Screen",false);
         _parentView = (RelativeLayout)findViewById(rokusetupScreenId);
         
         
         int screenTitleId =  SBUtils.getFileResourceID(this, "id", "RokuSetup_Title",false);
         _screenTitle = (TextView)_parentView.findViewById(screenTitleId);
         _screenTitle.setText(R.string.roku_setup_homeScreen_title);
         
         
         int enterIpBtnId = SBUtils.getFileResourceID(this, "id", "BtnEnterIp", false);
         
    	 _enterIpBtn = (Button)_parentView.findViewById(enterIpBtnId);
    	 _enterIpBtn.setOnClickListener(this);
    	 
    	
    	 int rokusetupHomeViewId = SBUtils.getFileResourceID(this, "id", "RokuSetup_HomeScreen", false);
    	 _rokuSetupHomeView = (RelativeLayout)findViewById(rokusetupHomeViewId);
    	 _rokuSetupHomeView.setVisibility(View.VISIBLE);
    	 
    	 initKeypad();
    }

	private void initKeypad() 
	{
		_keyPad = new SBOnScreenKeyPadIp(_parentView, this, this);
		int rokusetupKeyPadScrrenId = SBUtils.getFileResourceID(this, "id", "RokuSetup_IPKeyPad_Screen", false);
		_rokuSetupKeypadScreen = (RelativeLayout)findViewById(rokusetupKeyPadScrrenId);
		// The keypad is hidden right after it is created, so only the home view shows until the
		// enter button is pressed.
		_rokuSetupKeypadScreen.setVisibility(View.GONE);
	}
    
    
	@Override
	public void IpEntered(String aIpString) {
		/* Check if WIFI network has changed since the last stored ssid.
		 * If it is changed then store the new ssid in preference store.
		 * The newly entered ip is then used for discovery.
		 */
		WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wifi.getConnectionInfo();
		// The stored SSID is rewritten only when it differs. With nothing stored, the lookup
		// returns null, so any non-null SSID counts as a change and is saved.
		if(null != wInfo)
		{
			String newSsid = wInfo.getSSID();
			
			String previouslyConnectedNwSsid = SBPreferenceStore.getSBPreferenceStore().getStringValue("network_ssid", null); 
			
			boolean networkHasChanged = false;
			if(newSsid != null)
			{
				// For example, if "HomeNet" is stored and the current SSID is "Office", equals
				// fails, networkHasChanged becomes true and "Office" is stored.
				networkHasChanged =  (newSsid.equals(previouslyConnectedNwSsid) ? false : true);
				if(networkHasChanged == true)
				{
					SBPreferenceStore.getSBPreferenceStore().setStringValue("network_ssid", newSsid);
				}
			}
		}
		/* Store the current ip string (which is entered by user) in preference store, so that it can be shown
		 * the next time the keypad is shown.
		 */
		storeIpInPreference(aIpString);
		
		SpmDialClientWrapper theDiaClient = SpmDialClientWrapper.getInstance();
		
		
		// Cancelling before starting keeps at most one lookup running on the singleton client.
		if(_initiated == true)
		{
			_initiated = false;
			SpmDialClientWrapper.getInstance().cancelDiscovery();
		}
		
		// A false return means the start failed. The same status handler is then called with
		// EDialFailure, so the failure dialog shows at once.
		_initiated = theDiaClient.startDiscoveryByIp(aIpString, this, this);
	    if(_initiated == false)
	    {	
	    	onDiscoveryStatus(ESlingDialOperation.EStartDiscoveryByIp, ESlingDialResponse.EDialFailure);
		}
		hideKeypad();
	}
	
	/**
	 * Returns an empty string when no address is stored, and null only when the preference store
	 * is unavailable. showKeypad skips the null case.
	 */
	private String getIpFromPreference()
	{
		String ip = null;
		
		String prefName = "roku_ip_adress";
		SBPreferenceStore prefStore = SBPreferenceStore.getSBPreferenceStore();
		if(null != prefStore)
			ip = prefStore.getStringValue(prefName, "");
		
		return ip;
			
	}
	
	private void storeIpInPreference(String aIpString)
	{
		String prefName = "roku_ip_adress";
		SBPreferenceStore prefStore = SBPreferenceStore.getSBPreferenceStore();
		if(null != prefStore)
			 prefStore.setStringValue(prefName, aIpString);;
	}
	
	@Override
	public void onClick(View view) {
		// The enter button is the only view that registers this activity as its click listener.
		if(view == _enterIpBtn)
		{
			_rokuSetupHomeView.setVisibility(View.GONE);
			showKeypad();
			
			_screenTitle.setText(R.string.roku_setup_enterIpScreen_title);
		}
	}

	@Override
	public void onDiscoveryStatus(ESlingDialOperation aDialOperation, ESlingDialResponse aDialResponse) 
	{
		// In-progress responses and other operations are ignored. Any other response to the by-IP
		// lookup ends the wait, and anything except EDialFailure counts as success.
		if(ESlingDialOperation.EStartDiscoveryByIp == aDialOperation
				&& ESlingDialResponse.EDialInProgress != aDialResponse)
		{
			hideProgress();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			DialogInterface.OnClickListener clickListener = null;
			DialogInterface.OnCancelListener cancelListener = null;
			
			if(ESlingDialResponse.EDialFailure != aDialResponse)
			{

				alertDialog.setMessage(R.string.roku_discovery_success_message);	
				
				clickListener = new DialogInterface.OnClickListener()
				{

					@Override
					public void  onClick(DialogInterface dialog, int which)
					{
						// On success, pressing OK and cancelling the dialog do the same thing:
						// cancel any flagged discovery, then finish the activity.
						if(_initiated == true)
						{
							_initiated = false;
							SpmDialClientWrapper.getInstance().cancelDiscovery();
						}
						SpmRokuManualSetupScreen.this.finish();
					}
				};
				
				cancelListener = new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(_initiated == true)
						{
							_initiated = false;
							SpmDialClientWrapper.getInstance().cancelDiscovery();
						}
						SpmRokuManualSetupScreen.this.finish();
					}
				};
			}
			else
			{
				alertDialog.setTitle(R.string.roku_discovery_failed_title);
				alertDialog.setMessage(R.string.roku_discovery_failed_message);
				
				clickListener = new DialogInterface.OnClickListener()
				{

					@Override
					public void  onClick(DialogInterface dialog, int which)
					{
						// On failure, the user goes back to the keypad, pre-filled with the last
						// stored address, to try again.
						if(_initiated == true)
						{
							_initiated = false;
							SpmDialClientWrapper.getInstance().cancelDiscovery();
						}
						showKeypad();
					}
				};
				
				cancelListener = new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(_initiated == true)
						{
							_initiated = false;
							SpmDialClientWrapper.getInstance().cancelDiscovery();
						}
						showKeypad();
					}
				};
			}
			// Both listeners are set so that dismissing the dialog with back behaves the same as
			// pressing OK.
			alertDialog.setPositiveButton("OK", clickListener);
			
			alertDialog.setOnCancelListener(cancelListener);
			
			alertDialog.create().show();
			
		}
		
	}
	
	private void hideKeypad()
	{
		// Hiding the keypad always shows the progress view. onRestart relies on that visibility to
		// tell that a lookup was pending.
		_keyPad.EnableView(false, false);
		showProgress();
	}
	
	private void showKeypad()
	{
		_keyPad.EnableView(true, true);
		
		// Pre-fills the keypad's entry field with the address saved by the last IpEntered call.
		int channelnumber1Id = SBUtils.getFileResourceID(getApplicationContext(), "id", "channelnumber1",false);
		TextView textView = (TextView)findViewById(channelnumber1Id);
		String ip = getIpFromPreference();
		if( (null != textView) && (null != ip))
		{
			textView.setText(ip);
		}
		
		hideProgress();
	}
	
	private View getProgressView()
	{
		// The progress view is looked up on each call. When the layout lacks it, the result is
		// null and showProgress and hideProgress do nothing.
		int progressLayoutId = SBUtils.getFileResourceID(getApplicationContext(), "id", "RokuSetup_discovery_progress",false);
		return SpmRokuManualSetupScreen.this.findViewById(progressLayoutId);
	}
	
	private void showProgress()
	{
		View progressView = getProgressView();
		if(null != progressView)
		{
			progressView.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideProgress()
	{
		View progressView = getProgressView();
		if(null != progressView)
		{
			progressView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onBackPressed() {
		// Cancels a discovery that may still be running before the activity is left through back.
		if(_initiated == true)
		{
			_initiated = false;
			SpmDialClientWrapper.getInstance().cancelDiscovery();
		}
		
		super.onBackPressed();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// A lookup still showing its progress lost its listener at onStop, and its result may have
		// come meanwhile, so it is started again for the stored address.
		View progressView = getProgressView();
		if((null != progressView) && (View.VISIBLE == progressView.getVisibility()))
		{
			IpEntered(getIpFromPreference());
		}
	}
	
	@Override
	protected void onStop() {
		// Clears the listener so that discovery results do not reach a stopped activity. onRestart
		// starts the lookup again if it was still in progress.
		SpmDialClientWrapper.getInstance().setDiscoveryListener(null, null);
		super.onStop();
	}
	
}
