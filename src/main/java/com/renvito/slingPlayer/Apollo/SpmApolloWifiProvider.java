/*
 * Answers Wi-Fi requests from the setup page, each arriving as a SpmSetupAPIRequest and answered
 * through onRequestComplete with either a JSON string or a decimal status code. Scanning and
 * connecting are asynchronous: the request and context are kept in fields, SpmWifiHelper is
 * started with this object as listener, and the callbacks later answer and clear the kept request.
 * Disconnect, the Wi-Fi-enabled check and network info answer before returning. One pending
 * request is held per operation, so a second call before its callback replaces the first.
 */
package com.renvito.slingPlayer.Apollo;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.net.Proxy;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpmApolloWifiProvider implements SpmWifiHelper.WifiScanCompletedListener,
		SpmWifiHelper.WifiConnectedListener {

	private static final String TAG = "SpmApolloWifiProvider";

	/**
	 * Shared by the scan and connect flows and set to null when a connect finishes or a non-empty
	 * scan result is sent.
	 */
	private Context _context;
	/**
	 * URI-decoded SSID of the latest connect; it outlives the connect callback and is also used to
	 * report the SSID in network info.
	 */
	private String _connectSSID;
	private SpmSetupAPIRequest _reqConnecToNetwork = null;
	private SpmSetupAPIRequest _reqGetNetworkList = null;
	private SpmSetupAPIRequest _reqGetAllNetworkInfo = null;

	private final SpmWifiHelper _wifiHelper = new SpmWifiHelper();

	/**
	 * The answer comes later through onWifiScanCompleted, which reads the request and context
	 * stored here.
	 */
	public void getWiFiNetworkList(Context a_Context, SpmSetupAPIRequest a_reqGetNetworkList) {
		_reqGetNetworkList = a_reqGetNetworkList;
		_context = a_Context;

		if (_wifiHelper != null) {
			boolean isScanStarted = _wifiHelper.startWifiNetworkScan(_context, this);
			if (isScanStarted) {
				SpmLogger.LOGString(TAG, "Available WiFi Netowrk discovery initiated.");
			}
		}
	}

	public void connectToNetwork(Context context, SpmSetupAPIRequest a_reqConnectToNetwork, String networkSSID,
			String networkPassword, String securityType) {
		_reqConnecToNetwork = a_reqConnectToNetwork;
		// Decoded only for later comparison; the helper receives the raw string, so "Home%20Net"
		// is sent as is but kept here as "Home Net".
		_connectSSID = Uri.decode(networkSSID);
		_context = context;

		SpmLogger.LOGString(TAG, "APOLLO1 connectToNetwork++ networkSSID: " + networkSSID);
		if (_wifiHelper != null) {
			boolean isSuccess = _wifiHelper.connectToNetwork(context, networkSSID, networkPassword, this,
					getWifiSecurityType(securityType));
			// An immediate refusal answers "1007" at once and drops the request; otherwise
			// onWifiConnected gives the answer.
			if (!isSuccess) {
				String a_ResponseJson = "" + SpmApolloConstants.WiFiNetworkOperationStatusCode.ConnectionFailed.getCode();
				a_reqConnectToNetwork.onRequestComplete(a_ResponseJson);
				_reqConnecToNetwork = null;
			}
		}
	}

	/**
	 * The helper's result only chooses the log line; the page receives "0" in both branches.
	 */
	public void disconnect(Context context, SpmSetupAPIRequest a_reqdisconnectNetwork) {
		String jsonResponse = "";
		if ((_wifiHelper != null) && _wifiHelper.disconnect(context)) {
			SpmLogger.LOGString(TAG, "Disconnect succeeded.");
			jsonResponse = jsonResponse + SpmApolloConstants.WiFiNetworkOperationStatusCode.Success.getCode();
		} else {
			SpmLogger.LOGString(TAG, "Disconnect failed.");
			jsonResponse = jsonResponse + SpmApolloConstants.WiFiNetworkOperationStatusCode.Success.getCode(); // on disconnect
																						// failure also the success
																						// code is sent
		}

		if (a_reqdisconnectNetwork != null) {
			a_reqdisconnectNetwork.onRequestComplete(jsonResponse);
		}
	}

	/**
	 * Matching ignores case, so "wpa2-psk" gives WPA2_PSK. Null, "UNSECURED" or any unknown text
	 * falls through to UNSECURE.
	 */
	private SpmWifiHelper.WifiSecurity getWifiSecurityType(String securityType) {
		SpmLogger.LOGString(TAG, "getWifiSecurityType++ security string: " + securityType);
		SpmWifiHelper.WifiSecurity security = SpmWifiHelper.WifiSecurity.UNSECURE;

		if (SpmApolloConstants.WIFI_SECURITY_TYPE_WEP.equalsIgnoreCase(securityType)) {
			security = SpmWifiHelper.WifiSecurity.WEP;
		} else if (SpmApolloConstants.WIFI_SECURITY_TYPE_WPA_PSK.equalsIgnoreCase(securityType)) {
			security = SpmWifiHelper.WifiSecurity.WPA_PSK;
		} else if (SpmApolloConstants.WIFI_SECURITY_TYPE_WPA2_PSK.equalsIgnoreCase(securityType)) {
			security = SpmWifiHelper.WifiSecurity.WPA2_PSK;
		}

		SpmLogger.LOGString(TAG, "connectToNetwork-- WifiSecurity: " + security);
		return security;
	}

	public void isWifiEnabled(Context context, SpmSetupAPIRequest a_isWifiEnabledRequest) {
		SpmApolloConstants.WiFiNetworkOperationStatusCode status = getWifiStatus(context);
		String jsonResponse = "" + status.getCode();

		if (a_isWifiEnabledRequest != null) {
			a_isWifiEnabledRequest.onRequestComplete(jsonResponse);
		}
	}

	/**
	 * Checked in order: no interface gives 1002, an enabled interface 0, a disabled one 1003. The
	 * starting 1009 remains only when there is no helper.
	 */
	private SpmApolloConstants.WiFiNetworkOperationStatusCode getWifiStatus(Context context) {
		SpmApolloConstants.WiFiNetworkOperationStatusCode status = SpmApolloConstants.WiFiNetworkOperationStatusCode.NetworkNotAvailable;

		if ((_wifiHelper != null) && !_wifiHelper.checkForWifiInterface(context)) {
			status = SpmApolloConstants.WiFiNetworkOperationStatusCode.NullInterface;
			SpmLogger.LOGString(TAG, "isWifiEnabled: WiFi is already enabled.");
		} else if (_wifiHelper != null) {
			if (_wifiHelper.isWifiEnabled(context)) {
				status = SpmApolloConstants.WiFiNetworkOperationStatusCode.Success;
				SpmLogger.LOGString(TAG, "isWifiEnabled: WiFi is already enabled.");
			} else {
				status = SpmApolloConstants.WiFiNetworkOperationStatusCode.InterfaceDisabled;
				SpmLogger.LOGString(TAG, "isWifiEnabled: WiFi is disabled.");
			}
		}
		return status;
	}

	/**
	 * Without DHCP info the JSON holds only "Type", for example {"Type":1}; the DHCP fields, SSID,
	 * flags and proxy entries are added only when it is present.
	 */
	private void sendNetworkInfo(boolean internetAvailable, Context context) {
		try {
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("Type", getNetworkTypeMapping(context).ordinal());

			DhcpInfo dhcpInfo = SpmWifiHelper.getDhcpInfo(context);
			if (dhcpInfo != null) {
				jsonObject.put("IPType", SpmApolloConstants.IpTypeMapping.DYNAMIC.ordinal());
				jsonObject.put("IPv4", SpmWifiHelper.getIpAdressString(dhcpInfo.gateway));
				jsonObject.put("SubnetMask", SpmWifiHelper.getIpAdressString(dhcpInfo.netmask));
				jsonObject.put("GatewayIP", SpmWifiHelper.getIpAdressString(dhcpInfo.gateway));
				jsonObject.put("ClientIP", SpmWifiHelper.getIpAdressString(dhcpInfo.ipAddress));

				String SSID = SpmWifiHelper.getWifiNetworkSSID(context);
				// When the requested SSID contains the current one, the requested text is
				// reported: _connectSSID "Home Net" and current "Home" yields "Home Net".
				if (!TextUtils.isEmpty(_connectSSID) && !TextUtils.isEmpty(SSID) && _connectSSID.contains(SSID)) {
					SSID = _connectSSID;
				}

				jsonObject.put("SSID", SSID);
				jsonObject.put("bssid", _wifiHelper.getWifiRouterBSSID(context));
				jsonObject.put("enabled", _wifiHelper.isWifiEnabled(context));
				jsonObject.put("active", internetAvailable);

				final Proxy proxySettings = _wifiHelper.getProxySettings();
				if (proxySettings != null && !Proxy.NO_PROXY.equals(proxySettings)) {
					// Text before the first colon becomes the host and the next piece the port, so
					// "proxy:8080" yields "proxy" and "8080".
					final String[] addressParse = proxySettings.address().toString().split(":");
					jsonObject.put("ProxyHost", addressParse[0]);
					jsonObject.put("ProxyPort", addressParse[1]);
					jsonObject.put("ProxyType", mapProxyType(proxySettings.type()).toString());
				}

			} else {
				SpmLogger.LOGString(TAG, "getAllNetworkInfo Failed  dhcpInfo : " + dhcpInfo);
			}

			if (_reqGetAllNetworkInfo != null) {
				_reqGetAllNetworkInfo.onRequestComplete(jsonObject.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();

			String jsonResponse = "" + SpmApolloConstants.WiFiNetworkOperationStatusCode.NetworkNotAvailable.getCode();

			if (_reqGetAllNetworkInfo != null) {
				_reqGetAllNetworkInfo.onRequestComplete(jsonResponse.toString());
			}
		}

	}

	/**
	 * Only HTTP and SOCKS have counterparts; every other type, including DIRECT, maps to
	 * kCFProxyTypeNone.
	 */
	private SpmApolloConstants.ProxyType mapProxyType(Proxy.Type type) {

		SpmApolloConstants.ProxyType proxyType = SpmApolloConstants.ProxyType.kCFProxyTypeNone;
		switch (type) {
			case HTTP:
				proxyType = SpmApolloConstants.ProxyType.kCFProxyTypeHTTP;
				break;
			case SOCKS:
				proxyType = SpmApolloConstants.ProxyType.kCFProxyTypeSOCKS;
				break;
			default:
				break;
		}
		return proxyType;
	}

	/**
	 * Network info is built only when getWifiStatus returns Success; otherwise the status code is
	 * sent, so Wi-Fi switched off answers "1003". The application's internet check becomes the
	 * "active" field.
	 */
	public void getAllNetworkInfo(Context context, SpmSetupAPIRequest a_ReqGetAllNetworkInfo) {
		_reqGetAllNetworkInfo = a_ReqGetAllNetworkInfo;

		SpmApolloConstants.WiFiNetworkOperationStatusCode status = getWifiStatus(context);
		if ((_wifiHelper != null) && (SpmApolloConstants.WiFiNetworkOperationStatusCode.Success == status)) {
			final boolean isInternetAvailable = SlingPlayerApplication.getAppInstance().isInternetAvailable();
			sendNetworkInfo(isInternetAvailable, context);
		} else {
			String jsonResponse = "" + status.getCode();
			if (a_ReqGetAllNetworkInfo != null) {
				a_ReqGetAllNetworkInfo.onRequestComplete(jsonResponse.toString());
			}
		}
	}

	/**
	 * Helper code 1 maps to WIFI (ordinal 1) and 3 to _3G (ordinal 3); every other code gives
	 * NONE, so ETHERNET is never produced here.
	 */
	private SpmApolloConstants.NetworkTypeMapping getNetworkTypeMapping(Context context) {
		SpmApolloConstants.NetworkTypeMapping map = SpmApolloConstants.NetworkTypeMapping.NONE;
		final int activeConnType = SpmCommonUtils.getActiveNetworkConnectionType(context);
		// connection type codes as returned by SpmCommonUtils
		switch (activeConnType) {
			case 1:
				map = SpmApolloConstants.NetworkTypeMapping.WIFI;
				break;

			case 3:
				map = SpmApolloConstants.NetworkTypeMapping._3G;
				break;

			default:
				break;
		}
		return map;
	}

	@Override
	public void onWifiConnected(boolean success) {
		// The response starts as 1007 and becomes 0 only when the helper reports success and the
		// current SSID equals the requested one after trimming, so " Cafe" matches "Cafe".
		int status = SpmApolloConstants.WiFiNetworkOperationStatusCode.ConnectionFailed.getCode();
		if (success) {
			String currentSSID = SpmWifiHelper.getWifiNetworkSSID(_context);
			SpmLogger.LOGString(TAG, "APOLLO1 connectToNetwork++ _connectSSID: " + _connectSSID + " currentSSID : "
					+ currentSSID);
			if ((!TextUtils.isEmpty(_connectSSID)) && (!TextUtils.isEmpty(currentSSID))
					&& (_connectSSID.trim().equals(currentSSID.trim())))
				status = SpmApolloConstants.WiFiNetworkOperationStatusCode.Success.getCode();
		}

		String a_ResponseJson = "" + status;
		if (_reqConnecToNetwork != null)
			_reqConnecToNetwork.onRequestComplete(a_ResponseJson);

		_reqConnecToNetwork = null;
		_context = null;
	}

	@Override
	public void onWifiScanCompleted(List<ScanResult> wifiList) {
		// A null or empty scan answers "1004"; in both branches the pending list request is
		// cleared.
		if ((wifiList != null) && (wifiList.isEmpty() == false)) {
			sendDiscoveredNetworkList(wifiList);
		} else {
			String a_ResponseJson = "" + SpmApolloConstants.WiFiNetworkOperationStatusCode.NoNetworkDiscovered.getCode();

			if (_reqGetNetworkList != null)
				_reqGetNetworkList.onRequestComplete(a_ResponseJson);
		}
		_reqGetNetworkList = null;
	}

	/**
	 * Saved configurations are read once before the loop. Signal level is negated, so -65 becomes
	 * 65. A result whose JSON fails is skipped while the others are still sent.
	 */
	private void sendDiscoveredNetworkList(List<ScanResult> wifiList) {
		SpmLogger.LOGString(TAG, "sendDiscoveredNetworkList++.");
		List<WifiConfiguration> list = _wifiHelper.getConfiguredNetworksList(_context);
		JSONArray jsonArray = new JSONArray();

		for (ScanResult item : wifiList) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("SSID", item.SSID);
				jsonObject.put("SignalStrength", (item.level * -1));
				jsonObject.put("IsProfileSaved", isProfileSaved(list, item.SSID));

				jsonArray.put(jsonObject);
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
		}

		String jsonString = jsonArray.toString();

		if (_reqGetNetworkList != null)
			_reqGetNetworkList.onRequestComplete(jsonString);

		_reqGetNetworkList = null;
		_context = null;

		SpmLogger.LOGString(TAG, "sendDiscoveredNetworkList-- response: " + jsonString);
	}

	/**
	 * Saved configurations keep the SSID inside double quotes, so Home is compared against
	 * "\"Home\""; a null list or null entry SSID gives false.
	 */
	public boolean isProfileSaved(List<WifiConfiguration> list, String networkSSID) {
		boolean configured = false;
		if (list != null) {
			for (WifiConfiguration conf : list) {
				if (conf.SSID != null && conf.SSID.equals("\"" + networkSSID + "\"")) {
					configured = true;
					break;
				}
			}
		}
		return configured;
	}

}
