/*
 * Holds the strings and numbers that native code and the JavaScript setup page share: setup page
 * addresses and the config keys for them, request names coming from the page, event names sent
 * back, Wi-Fi security strings, and enums whose codes or positions are sent in responses.
 * SpmApolloWifiProvider sends WiFiNetworkOperationStatusCode values as decimal strings through
 * getCode(). It sends NetworkTypeMapping and IpTypeMapping by ordinal() and ProxyType by constant
 * name. Reordering or renaming those members therefore changes what the page receives.
 */
package com.renvito.slingPlayer.Apollo;

// ----------------------------------------------------------------------
/**
 *
 * 1) Constants related to Apollo 2) Constants related to comm between native
 * and JavaScript 3) Constants related to Apollo connectivity error codes
 */


public class SpmApolloConstants 
{
	public enum LogLevel
	{
		DEBUG,
		INFO,
		WARN,
		ERROR
	}
	
	
	// AP SSID prefix
	public static final String APOLLO_AP_PREFIX = "Slingbox_";
		
	//Apollo setup URLs
	public static final String APOLLO_SETUP_URL_ACCOUNT = "http://setup-host.example/android/index/#/account";	
	public static final String APOLLO_SETUP_URL_BOX = "http://setup-host.example/android/index/#/box";
	public static final String APOLLO_SETUP_URL_NETWORK = "http://setup-host.example/android/index/#/network";
	public static final String APOLLO_SETUP_URL_RECONFIG_NETWORK = "http://setup-host.example/android/index/#/reconfigure/network";
	/**
	 * Unlike the other setup addresses this one ends in a path separator, so anything appended to
	 * it follows directly after "configure/".
	 */
	public static final String APOLLO_SETUP_URL_RECONFIG_SOURCE = "http://setup-host.example/android/index/#/configure/";
	
		
	//String will be used inside JS for AP Name
	public static final String APOLLO_AP_NAME = "apollo-access-point-name";
	//String will be used inside JS for Setup URL
	public static final String APOLLO_SETUP_URL = "apollo-setup-url";
	
	//JS Scheme for apollo interface
	public static final String JS_SCHEME_APOLLO = "slingplayer-nativebridge";
			
	//Config fields
	public static final String CONFIG_APOLLO_SETUP_URL_ACCOUNT = "sb-setup-create-account-url";
	public static final String CONFIG_APOLLO_SETUP_URL_BOX = "sb-setup-box-setup-url";
	public static final String CONFIG_APOLLO_SETUP_URL_NETWORK = "sb-setup-wifi-setup-url";
	public static final String RECONFIG_APOLLO_NETWORK = "sb-setup-reconfigure-network-url";
	public static final String RECONFIG_INPUT_SOURCE = "sb-setup-configure-input-url";
	
	/**
	 * Each value below is an exact method-name string, so a spelling change here changes which
	 * name is recognised on that request path.
	 */
	public static final String JS_REQUEST_APOLLO_CLIENT_PARAMS = "getClientParams";
	public static final String JS_REQUEST_APOLLO_BOX_LIST = "getBoxList";
	public static final String JS_REQUEST_APOLLO_SLINGBOX_CONNECT = "connect";
	public static final String JS_REQUEST_APOLLO_ENCRYPT_PASSWORD = "getEncryptedPassword";
	public static final String JS_REQUEST_APOLLO_SELECTED_BOX_INFO = "getCurrentSelectedBoxInfo";
	public static final String JS_REQUEST_APOLLO_WIFI_NETWORK_LIST = "getWiFiNetworkList";
	public static final String JS_REQUEST_APOLLO_WIFI_CONNECT = "wifiConnect";
	public static final String JS_REQUEST_APOLLO_WIFI_DISCONNECT = "wifiDisconnect";
	public static final String JS_REQUEST_APOLLO_APP_READY =  "onJSAppReady";
	public static final String JS_REQUEST_APOLLO_LOAD_INPUT_CONFIG = "loadCurrentInputConfig";
	public static final String JS_REQUEST_APOLLO_SWITCH_TO_VIDEO = "switchToVideo";
	public static final String JS_REQUEST_APOLLO_BOX_DISCOVER_LAN = "discover";
	public static final String JS_REQUEST_APOLLO_CONNECTION_STATUS = "getConnectionStatus";
	public static final String JS_REQUEST_APOLLO_WIFI_NETWORKINFO = "getAllNetworkInfo";
	public static final String JS_REQUEST_APOLLO_STREAM_STARTSTOP = "startStopStream";
	public static final String JS_REQUEST_APOLLO_STREAM_SHOWHIDE = "showHideVideo";
	public static final String JS_REQUEST_CONNECTION_PARAMS = "getConnectionParams";
	public static final String JS_REQUEST_LAUNCH_BROWSER = "launchBrowser";
	public static final String JS_REQUEST_LOG_MESSAGE = "logMessage";
	public static final String JS_REQUEST_APOLLO_SET_LOGIN_INFO = "setSACLoginInfo";
	public static final String JS_REQUEST_APOLLO_GET_LOGIN_INFO = "getSACLoginInfo";
	public static final String JS_REQUEST_APOLLO_UPDATE_SAC_LIST = "updateSACBoxList";
	public static final String JS_REQUEST_APOLLO_GET_MDCONFIG_DATA = "getMDConfigData";
	public static final String JS_REQUEST_APOLLO_GET_SPARCS_DATA = "getSPARCSData";
	public static final String JS_REQUEST_ACTIVITY_EXIT = "exitWebView";
	public static final String JS_REQUEST_APOLLO_RELOAD_BOX_STATUS = "reloadBoxStatus";
	
	/**
	 * Each constant carries its own callback name, which differs from the constant's name (Error
	 * gives "onError", ThreeFingerTap gives "onThreeFingerTap"), so getCode(), not name(), yields
	 * the string to send.
	 */
	public enum NativeAsyncEvent
	{
		AppOnForeGround("onAppCameToForeground"),
		AppOnBackground("onAppGoingToBackground"),
		BackButtonPressed("onAppBackButtonPressed"),
		ThreeFingerTap("onThreeFingerTap"),
		ConnectComplete("onConnectComplete"),
		Error("onError"),
		StatusChange("onStatusChange");
		
		private String _code;
		
		private NativeAsyncEvent(String code) 
		{
			_code = code;
		}

		public String getCode() {
			return _code;
		}
	}
	
	
	
	//String for WIFI security types
	public static final String WIFI_SECURITY_TYPE_UNSECURE = "UNSECURED";
	public static final String WIFI_SECURITY_TYPE_WEP = "WEP";
	public static final String WIFI_SECURITY_TYPE_WPA_PSK = "WPA-PSK";
	public static final String WIFI_SECURITY_TYPE_WPA2_PSK = "WPA2-PSK";
	
	/**
	 * The value sent is the position: NONE 0, WIFI 1, ETHERNET 2, _3G 3; inserting a member before
	 * _3G would shift it from 3 to 4.
	 */
	enum NetworkTypeMapping
	{
		//Below is mapping of LAN types of Apollo ( ensure exact mapping )
	    NONE,
	    WIFI,
	    ETHERNET,
	    _3G
	} 
	
	/**
	 * Sent by position as "IPType"; DYNAMIC is 1, the only one the provider currently sends.
	 */
	enum IpTypeMapping
	{
		//Below is mapping of IP types of Apollo ( ensure exact mapping )
		NONE,
		DYNAMIC,
		STATIC,
		SELFASSIGNED
	}
	
	/**
	 * Responses carry getCode(), not ordinal(): Success is 0 and failures run 1001 to 1010, so
	 * ConnectionFailed goes out as the string "1007".
	 */
	enum WiFiNetworkOperationStatusCode
	{
		//error codes
		Success(0),
		NullObject(1001),
		NullInterface(1002),
		InterfaceDisabled(1003),
		NoNetworkDiscovered(1004),
		WeakSignal(1005),
		IncorrectPassword(1006),
		ConnectionFailed(1007), 
		DisconnectFailed(1008), 
		NetworkNotAvailable(1009), 
		InternetNotAvailable(1010);

		private int _code;

		private WiFiNetworkOperationStatusCode(int code) {
			_code = code;
		}

		public int getCode() {
			return _code;
		}

	}
	
	/**
	 * Codes do not follow declaration order: Locating (20) sits between 0 and 1, and Paused (7)
	 * comes before NoVideoSignal (6). Code 14 follows a gap from 8 to 13, so ordinal() and
	 * getCode() disagree and only getCode() gives the protocol value.
	 */
	enum ConnectionStatus
	{
		//Status codes
		NotConnected(0), 
		Locating(20), 	//special case this will be generated internally done by native 
		Connecting(1),
		Connected(2), 
		StartingStream(3), 
		StartComplete(21),	//special case this will be generated internally done by native 
		Buffering(22),		//special case this will be generated internally done by native
		Optimizing(4), 
		Streaming(5), 
		Paused(7), 
		NoVideoSignal(6), 
		UnsupportedVideoSignal(14);
		
		private int _code;

		private ConnectionStatus(int code) {
			_code = code;
		}

		public int getCode() {
			return _code;
		}
	}
	
	/**
	 * These run from 2001 to 2012 in declaration order, a range apart from the 1001 to 1010 Wi-Fi
	 * codes, so a number alone shows which family it belongs to.
	 */
	enum ConnectionErrorCode
	{
		//Error Codes

		StreamFailed(2001),
		StreamConflict(2002),
		InvalidPassword(2003), 
		StreamDisabled(2004), 
		ConnectionInvalid_IP_or_Port(2005),
		SparcsFinderIdInvalid(2006), 
		SparcsInvalidResponse(2007), 
		SparcsNotRegistered(2008),
		UnconfiguredSlingBox(2009), 
		FirmwareUpgradeInProgress(2010),
		SparcsConnListEmpty(2011),
		StreamRestrictedByBackend(2012);
	    
		private int _code;

		private ConnectionErrorCode(int code) {
			_code = code;
		}

		public int getCode() {
			return _code;
		}
	}
	
	/**
	 * The provider sends these by toString(), which for this enum is the constant name, so a
	 * rename changes the "ProxyType" text in network-info responses.
	 */
	public enum ProxyType
	{
		kCFProxyTypeNone,
		kCFProxyTypeAutoConfigurationURL,
		kCFProxyTypeAutoConfigurationJavaScript,
		kCFProxyTypeFTP,
		kCFProxyTypeHTTP,
		kCFProxyTypeHTTPS,
		kCFProxyTypeSOCKS

		
	}
}
