/*
 * Wraps the Android WifiManager and ConnectivityManager to query Wi-Fi state, run scans and join a
 * network, reporting results through listener callbacks. A scan registers a receiver for scan
 * results; that receiver unregisters itself and hands the list to the scan listener. A connect
 * first clears any earlier attempt with unInitialize, then finds or builds a WifiConfiguration.
 * connect() enables that configuration, registers a network-state receiver and reconnects; on
 * success the context, listener, target SSID and a 20-second timer are stored. Whichever comes
 * first, a CONNECTED broadcast for the target SSID or the timer expiring, re-enables the
 * configured networks, calls unInitialize and reports true or false.
 */
package com.renvito.slingPlayer.Apollo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.renvito.slingPlayer.UiUtilities.SBUiTimer;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Implements the timer completion interface so that onExpired serves as the connect timeout
 * handler.
 */
public class SpmWifiHelper implements SBUiTimer.ISBUiTimerCompleted
{
	public static final String TAG = "SpmWifiScanner";
	
	/**
	 * Compared with Build.VERSION.SDK_INT in connect; below this level an existing configuration
	 * always goes through updateNetwork.
	 */
	private static final int ANDROID_OS_VERSION_CODE_M = 23;
	/**
	 * These three strings are the arguments to getConfigParam when reading whether existing
	 * network configurations should be updated.
	 */
	private static final String CONFIG_SET_SUPPORT = "support";
	private static final String CONFIG_SET_UPDATE_EXISTING_NETWORK_CONFIG = "update-existing-network-config";
	private static final String CONFIG_SET_RES_DEFAULT = "default";
	
	public interface WifiScanCompletedListener
	{
		void onWifiScanCompleted(List<ScanResult> wifiList);
	}	
	/**
	 * Stored only when startScan returns true, and called from the scan-results branch of the
	 * receiver.
	 */
	private WifiScanCompletedListener _wifiScanCompletedListener;
	
	public interface WifiConnectedListener
	{
		void onWifiConnected(boolean successfullyConnected);
	}
	/**
	 * Cleared at the start of every connect attempt and set again only after connect() succeeds,
	 * so a failed attempt never reports.
	 */
	private WifiConnectedListener _wifiConnectedListener;
	// The network a connect asked for; only its CONNECTED state answers the listener.
	private String _networkSSID;
	
	/**
	 * 20 * 1000 = 20000 ms, passed as the timer period when a connect attempt starts.
	 */
	private static final int WIFI_CONNECT_TIMEOUT = 20 * 1000;// 20 seconds
	
	/**
	 * Set only after a successful connect; unInitialize unregisters the receiver only while this
	 * is non-null.
	 */
	private Context _context;
	
	/**
	 * Holds the most recently registered receiver; each registerWifiReceiver call replaces it with
	 * a new instance.
	 */
	private WifiReceiver _wifiReceiver;
	private SBUiTimer _timer;
	
	/**
	 * Selects which block of key-management, cipher and protocol settings connectToNetwork
	 * applies.
	 */
	public enum WifiSecurity {
		UNSECURE,
		WEP,
		WPA_PSK,
		WPA2_PSK
	}
	
	/**
	 * One class serves both actions, but each registered instance listens for exactly one action,
	 * set by registerWifiReceiver.
	 */
	class WifiReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
            {
                NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.DetailedState state = netInfo.getDetailedState();
                SpmLogger.LOGString(TAG, "APOLLO1 :: WifiReceiver onReceive: Network state changed. Current state is: "+state.toString());
                // getWifiNetworkSSID strips quotes, so a reported "\"Home\"" becomes Home and can
                // match the bare SSID saved in _networkSSID; states for other networks are
                // ignored.
                if ((NetworkInfo.DetailedState.CONNECTED == state) && TextUtils.equals(_networkSSID, getWifiNetworkSSID(context))) {
                	SpmLogger.LOGString_Message(TAG, "APOLLO1 wifi CONNECTED : ");
                	// enableNetwork(netId, true) in connect disables the other configured
                	// networks, so they are enabled again once the target is joined.
                	enableConfiguredNetworks(context);
                	// Stops the timer before the callback, so onExpired cannot also report a
                	// failure for this attempt; the listener field is left intact for the call
                	// below.
                	unInitialize();
                	if( _wifiConnectedListener != null)_wifiConnectedListener.onWifiConnected(true);
                }
                // else Do nothing.
            }
            else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            {
				// A scan receiver is one-shot: it unregisters itself on the first results
				// broadcast.
				context.unregisterReceiver(this);
				
                WifiManager wifiManager = getWifiManager(context);
				if( wifiManager != null)
				{
					List<ScanResult> _wifiList = wifiManager.getScanResults();
					// The listener receives the list as returned, which may be null or empty.
					if( _wifiScanCompletedListener != null)_wifiScanCompletedListener.onWifiScanCompleted(_wifiList);

					if (_wifiList == null || _wifiList.isEmpty()){ SpmLogger.LOGString(TAG, "WifiReceiver onReceive: Network Scan. No network discovered");}
					else{SpmLogger.LOGString(TAG, "WifiReceiver onReceive: Network Scan. Networks discovered");}
				}
            }
		}
	}
	
	/**
	 * Creates a fresh receiver each call with a filter holding only the given action.
	 */
	private void registerWifiReceiver(Context context, String action)
	{
	    SpmLogger.LOGString(TAG,"registerWifiReceiver++ action: " + action);
	    
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		
		_wifiReceiver = new WifiReceiver();
		context.registerReceiver(_wifiReceiver, filter);
	}
	
	/**
	 * Returns null when the context is null; callers check for that.
	 */
	private static WifiManager getWifiManager(Context context)
	{
		WifiManager _wifiManager = null;
		if(null != context)
		{
			_wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		}
		return _wifiManager;
	}

	/**
	 * Reports true if any NetworkInfo from getAllNetworkInfo is of TYPE_WIFI, whether or not it is
	 * connected; a null context or manager gives false.
	 */
	public boolean checkForWifiInterface(Context context)
	{
	    SpmLogger.LOGString(TAG,"checkForWifiInterface++");
	    
		boolean isWifiInterfaceAvailable = false;
		
		if (context != null)
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null)
			{
				NetworkInfo networkInfos[] = connectivityManager.getAllNetworkInfo();
				for(NetworkInfo networkInfo : networkInfos) 
				{
					if (ConnectivityManager.TYPE_WIFI == networkInfo.getType())
					{
						isWifiInterfaceAvailable = true;
						break;
					}
				}
			}
			else
			{
				SpmLogger.LOGString(TAG,"checkForWifiInterface connectivityManager is NULL");
			}
		}
		else
		{
			SpmLogger.LOGString(TAG,"checkForWifiInterface app context is null");
		}
		
		SpmLogger.LOGString(TAG,"checkForWifiInterface++ isWifiInterfaceAvailable: " + isWifiInterfaceAvailable);
		
		return isWifiInterfaceAvailable;
	}

	/**
	 * The receiver is registered before startScan is called; the listener is stored only if the
	 * scan actually started.
	 */
	public boolean startWifiNetworkScan(Context context, WifiScanCompletedListener listener)
	{
	    boolean initiatedScan = false;
	    
	    //register for scan results
	    registerWifiReceiver(context, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		WifiManager wifiManager = getWifiManager(context);
		
		if( wifiManager != null)
		{
			initiatedScan = wifiManager.startScan();
			if( initiatedScan)
			{
				_wifiScanCompletedListener = listener;
			}
		}
		
		return initiatedScan;
	}
	
	public boolean isWifiEnabled(Context context)
	{
		boolean isEnabled = false;
		
		WifiManager wifiManager = getWifiManager(context);
		if( wifiManager != null)
		{
			isEnabled = wifiManager.isWifiEnabled();
		}
		
		return isEnabled;
	}

	public boolean disconnect(Context context)
	{
		boolean ret = false;
		WifiManager wifiManager = getWifiManager(context);
		if( wifiManager != null)
		{
			ret = wifiManager.disconnect();
		}
		return ret;
	}

	/**
	 * getConnectionInfo reports the SSID wrapped in quotes in the usual case, so quotes are
	 * removed, e.g. "\"Home\"" becomes Home; null when there is no WifiManager.
	 */
	public static String getWifiNetworkSSID(Context context)
	{
		String SSID = null;
		WifiManager wifiManager = getWifiManager(context);
		if( wifiManager != null)
		{
			WifiInfo info = wifiManager.getConnectionInfo();
			SSID = info.getSSID();
			if (SSID != null) SSID = SSID.replace("\"", "");
		}
		return  SSID;
	}

	/**
	 * Asks the default ProxySelector for an http URI and returns the first proxy in the list; null
	 * if the list is empty or the URI fails to parse.
	 */
	public Proxy getProxySettings()
	{
		Proxy proxy = null;
		ProxySelector defaultProxySelector = ProxySelector.getDefault();
		try
		{
		    List<Proxy> proxies = defaultProxySelector.select(new URI("http://m.google.com"));
		     
			if (proxies != null && !proxies.isEmpty())
		    {
		     		proxy = proxies.get(0);
		    }
		}
		catch (URISyntaxException e)
		{
		    e.printStackTrace();
		}
		return proxy;
	}
	
	/**
	 * Same quote stripping as getWifiNetworkSSID, applied to the access point's BSSID.
	 */
	public String getWifiRouterBSSID(Context context)
	{
		String BSSID = null;
		WifiManager wifiManager = getWifiManager(context);
		if( wifiManager != null)
		{
			WifiInfo info = wifiManager.getConnectionInfo();
			BSSID = info.getBSSID();
			if (BSSID != null) BSSID = BSSID.replace("\"", "");
		}
		return BSSID;
	}
	
	public static DhcpInfo getDhcpInfo(Context context)
	{
		DhcpInfo dhcpInfo = null;
		WifiManager wifiManager = getWifiManager(context);
		if( wifiManager != null)
		{
			dhcpInfo = wifiManager.getDhcpInfo();
		}
		return dhcpInfo;
	}
	
	//config
	public boolean connectToConfiguredNetwork(Context context, String networkSSID, WifiConnectedListener listener)
	{
		// Joins only a network already saved on the device, matching Home against a saved SSID of
		// "\"Home\""; if none matches, connect is never called and false is returned.
		SpmLogger.LOGString(TAG,"APOLLO1 connectToConfiguredNetwork++ networkSSID: " + networkSSID);

		boolean ret = false;
		// Drops any earlier receiver and timer so two attempts never run at once.
		unInitialize();
		_wifiConnectedListener = null;
		WifiManager wifiManager = getWifiManager(context);
		// Wi-Fi is switched on before the saved configurations are read.
		wifiManager.setWifiEnabled(true);

		WifiConfiguration configuration = null;
		boolean bFound = false;
		List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
		if( configuredNetworks != null )
		{
			for( WifiConfiguration existingConfig : configuredNetworks )
			{
				if (existingConfig.SSID != null && existingConfig.SSID.equals("\"" + networkSSID + "\""))
				{
					configuration = existingConfig;
					bFound = true;
					break;
				}
			}
		}
		if( bFound )
		{
			// Passing true makes connect update or reuse the saved entry instead of adding a new
			// one.
			ret = connect(context, configuration, true);
		}

		// Attempt state and the timeout timer are stored only when connect reports success; the
		// timer's completion handler is onExpired.
		if (ret)
		{
			_context = context;
			_wifiConnectedListener = listener;
			_networkSSID = networkSSID;
			_timer = new SBUiTimer(this, true);
			_timer.start(0 /* start now */, WIFI_CONNECT_TIMEOUT, false, -1);
		}

		SpmLogger.LOGString(TAG,"APOLLO1 connectToConfiguredNetwork-- networkSSID: " + networkSSID + " success : " + ret);

		return ret;
	}
	
	//self generated
	public boolean connectToNetwork(Context context, String networkSSID, String networkPassword, WifiConnectedListener listener, WifiSecurity security)
	{
		// Reuses a saved configuration with the same quoted SSID, or builds a new one; the
		// security settings below are applied in either case.
		SpmLogger.LOGString(TAG,"APOLLO1 connectToNetwork++ networkSSID: " + networkSSID);

		boolean ret = false;
		
		unInitialize();
		
		_wifiConnectedListener = null;
		
		WifiManager wifiManager = getWifiManager(context);
		wifiManager.setWifiEnabled(true);

		WifiConfiguration configuration = null;
		boolean bFound = false;
		List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
		if( configuredNetworks != null )
		{
			for( WifiConfiguration existingConfig : configuredNetworks )
			{
				if (existingConfig.SSID != null && existingConfig.SSID.equals("\"" + networkSSID + "\""))
				{
					configuration = existingConfig;
					bFound = true;
					break;
				}
			}
		}
		
		if( !bFound )
		{
			configuration = new WifiConfiguration();
			// Only a new configuration's SSID is URI-decoded, e.g. My%20Net becomes My Net before
			// quoting, and that decoded value is what later matches broadcasts.
			networkSSID = Uri.decode(networkSSID);
			configuration.SSID = "\"" + networkSSID + "\"";
		}
		
		// security must not be null, since switching on a null enum throws NullPointerException.
		switch(security)
		{
		case UNSECURE:
			configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		// WPA and WPA2 share every setting except the protocol: WPA for WPA_PSK, RSN for WPA2_PSK.
		case WPA2_PSK:
		case WPA_PSK:
			configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			if (WifiSecurity.WPA_PSK == security)
			{
				configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);			
			}
			else
			{
				configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			}
			// A quoted preSharedKey is read by WifiConfiguration as an ASCII passphrase.
			configuration.preSharedKey = "\"" + networkPassword + "\"";
			break;
		case WEP:
			configuration.priority = 40;
			configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			// The WEP key goes unquoted into slot 0, and wepTxKeyIndex 0 selects that slot for
			// transmit.
			configuration.wepKeys[0] = networkPassword;
			configuration.wepTxKeyIndex = 0;
			break;
			default:
				break;
		}
		// bFound decides whether connect updates an existing entry or adds this one.
		ret = connect(context, configuration, bFound);
		if (ret)
		{
			_context = context;
			_wifiConnectedListener = listener;
			_networkSSID = networkSSID;
			_timer = new SBUiTimer(this, true);
			_timer.start(0 /* start now */, WIFI_CONNECT_TIMEOUT, false, -1);
		}

		SpmLogger.LOGString(TAG,"APOLLO1 connectToNetwork-- networkSSID: " + networkSSID + " success : " + ret);

		return ret;
	}
	
	/**
	 * Disconnects first, obtains a network id, enables it while disabling others, registers the
	 * state receiver and reconnects; the return value reflects only reconnect().
	 */
	private boolean connect(Context context, WifiConfiguration configuration, boolean bNetworkConfigured)
	{
		boolean ret = false;
		
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.disconnect();
		
		int netId;
		if( bNetworkConfigured )
		{
			boolean newNetworkConfigRequest = getUpdateExistingConfiguredNetwork();
			// Below API 23 a saved network is always updated; from 23 on it is updated only when
			// the config setting asks, otherwise its existing networkId is reused, e.g. SDK 28
			// with setting 0 reuses the id.
			if (Build.VERSION.SDK_INT < ANDROID_OS_VERSION_CODE_M || newNetworkConfigRequest)
			{
				netId = wifiManager.updateNetwork(configuration);
			}
			else
			{
				//reuse same configuration
				netId = configuration.networkId;
			}
			SpmLogger.LOGString(TAG, "updateNetwork returned netId : " + netId);
		}
		else
		{
			// addNetwork returns -1 when it cannot add the configuration; that value goes on to
			// enableNetwork unchanged.
			netId = wifiManager.addNetwork(configuration);
			SpmLogger.LOGString(TAG, "addNetwork returned  netId : " + netId);
			
			boolean success = wifiManager.saveConfiguration();
			SpmLogger.LOGString(TAG, "saveConfiguration returned " + success);
		}
		
		boolean success = wifiManager.enableNetwork(netId, true);
		SpmLogger.LOGString(TAG, "enableNetwork returned " + success);
		
		// Registered before reconnect so the resulting state change is seen.
		registerWifiReceiver(context, WifiManager.NETWORK_STATE_CHANGED_ACTION);
		if( wifiManager.reconnect() )
		{
			SpmLogger.LOGString(TAG, "reconnect success ");
			ret = true;
		}
		return ret;
		
	}
	
	/**
	 * Defaults to true; a parsed value above zero gives true, so 2 is true and 0 is false, while
	 * null, empty, unparsable input or a missing wrapper instance leave it true.
	 */
	private static boolean getUpdateExistingConfiguredNetwork() {
		boolean result = true;

		try {
			SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
			if (null != spmSac) {
				String intStrValue = spmSac.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_SET_UPDATE_EXISTING_NETWORK_CONFIG, CONFIG_SET_RES_DEFAULT);
				if ((null != intStrValue) && (intStrValue.length() > 0)) {
					int intValue = Integer.parseInt(intStrValue);
					result = (intValue > 0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * enableNetwork with false re-enables each saved network without forcing a connection to it.
	 */
	private void enableConfiguredNetworks(Context context) {
		WifiManager wifiManager = getWifiManager(context);
		if( wifiManager != null ) {
			List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
			if (configuredNetworks != null) {
				for (WifiConfiguration existingConfig : configuredNetworks) {
					wifiManager.enableNetwork(existingConfig.networkId, false);
				}

			}
		}
	}
	
	public List<WifiConfiguration> getConfiguredNetworksList(Context context) {
		WifiManager wifiManager = getWifiManager(context);
		List<WifiConfiguration> configuredNetworks = null;
		if( wifiManager != null ) {
			configuredNetworks = wifiManager.getConfiguredNetworks();
		}
		return configuredNetworks;
	}
	
	private void unInitialize()
    {
        // The receiver is unregistered only after a successful connect stored the context; the
        // timer is stopped independently, and a second call finds both null and does nothing.
        if (_context != null)
        {
            // unregister receiver
            if (_wifiReceiver != null)
            {
                _context.unregisterReceiver(_wifiReceiver);
                _wifiReceiver = null;
            }
            
            _context = null;
        }
        
        if (_timer != null)
        {
            _timer.stop();
            _timer = null;
        }
    }
	
	//SBUiTimer provided timer handler
	@Override
	public void onExpired(int aTimerData)
	{
		// Timeout path: enableConfiguredNetworks reads _context before unInitialize clears it, and
		// reconnect lets the device rejoin any re-enabled network before false is reported.
		SpmLogger.LOGString_Message(TAG, "APOLLO1 onExpired++ wifi connect failed ");
		enableConfiguredNetworks(_context);
		WifiManager wifiManager = getWifiManager(_context);
        if( wifiManager != null ){
        	wifiManager.reconnect();
        }
        unInitialize();
		
		if(_wifiConnectedListener != null)
			_wifiConnectedListener.onWifiConnected(false);

	}
	
	// Dotted-quad string from an int address stored low byte first
	public static String getIpAdressString(int ip)
	{
	      // Each byte is masked from the low end, so 0x0100A8C0 gives 192, 168, 0 and 1, which
	      // yields 192.168.0.1.
	      StringBuffer sb = new StringBuffer();
	 
	      sb.append(ip & 0xFF).append('.');
	      ip = ip >>> 8;
	 
	      sb.append(ip & 0xFF).append('.');
	      ip = ip >>> 8;
	 
	      sb.append(ip & 0xFF).append('.');
	      ip = ip >>> 8;
	 
	      sb.append(ip & 0xFF);
	      
	      return sb.toString();
	  }
	
	public static boolean checkifConnectedToAP(Context context)
	{
		boolean connectedToAP = false;
		
		String currentNetwork = SpmWifiHelper.getWifiNetworkSSID(context);
		// Both sides are trimmed, so the leading space in the prefix literal has no effect and
		// only the visible prefix is compared.
		if(!TextUtils.isEmpty(currentNetwork) && currentNetwork.trim().startsWith(" Slingbox_".trim()))
		{
			connectedToAP = true;
		}
		SpmLogger.LOGString_Message(TAG, "APOLLO1 checkifConnectedToAP connectedToAP : " + connectedToAP);
		
		return connectedToAP;
	}
}
