/*
 * Logs Wi-Fi network state broadcasts. It reads the NetworkInfo extra, maps its state to a text
 * label and, on CONNECTED, also logs the BSSID and, when the WifiInfo extra is present, the SSID.
 * Nothing is stored or forwarded, and every message goes to the error log.
 */
package com.renvito.slingPlayer.C2P2.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class SpmNetworkChangeReceiver extends BroadcastReceiver {
	
	private final String TAG = "SpmNetworkChangeReceiver";
	
	public SpmNetworkChangeReceiver(){}
	@Override
	public void onReceive(Context context, Intent intent) {

	    Log.e(TAG, "onReceive ++" );
		
		NetworkInfo nwInfo  = intent.getParcelableExtra (WifiManager.EXTRA_NETWORK_INFO) ;
		String wifiStateText = "No State";
		// The default covers an intent without the NetworkInfo extra, so the switch always gets a
		// non-null state, which it reports as Disconnected.
		NetworkInfo.State nwState = NetworkInfo.State.DISCONNECTED;
		
		if(null != nwInfo) {
			nwState =nwInfo.getState();
		} 
		
	    switch (nwState) {
		
			 case CONNECTED: {
				wifiStateText = "Connected";
				
	            String bssID = intent.getStringExtra(WifiManager.EXTRA_BSSID);
	            Log.e(TAG, "BSSID = " + bssID);

	            // The WifiInfo extra may be absent from the broadcast, hence the null check before
	            // reading the SSID.
	            WifiInfo wInfo = (WifiInfo)intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
	            if(null != wInfo) {
	            	Log.e(TAG, "ssid = " + wInfo.getSSID());
	            }
				
				break; 
			 }
			 case CONNECTING: {
					wifiStateText = "Connecting";
					 break; 
			 }
		     case DISCONNECTING: {
		    	 wifiStateText = "Disconnecting";
		    	 break;
		     }
		     case DISCONNECTED: {
		    	 wifiStateText = "Disconnected";
		    	 break;
		     }
		     case SUSPENDED: {
		    	 wifiStateText = "Suspended";
		    	 break;
		     }
		     // As the last case it needs no break; the label stays Unknown.
		     case UNKNOWN: {
		    	 wifiStateText = "Unknown";
		     }
	    }
	  Log.e(TAG, "onReceive Broadcast > WiFiState: " + wifiStateText);
	}

}
