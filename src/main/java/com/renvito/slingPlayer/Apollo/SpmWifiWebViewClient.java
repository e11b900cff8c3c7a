/*
 * Routes colon-separated request URLs from a setup WebView to a wifi provider, and sends each JSON
 * response back to a named JavaScript callback in that view. loadResource reads the API name,
 * callback method and request id from parts 1 to 3 of the URL. It wraps them, with this instance
 * as listener, in a request object and calls the matching provider method. Completion callbacks
 * use the WebView stored by the most recent loadResource call.
 */
package com.renvito.slingPlayer.Apollo;

import android.content.Context;
import android.webkit.WebView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmWifiWebViewClient implements SpmSetupAPIRequest.ISetupAPIRequestListener {
	
	private static final String _TAG = "SpmWifiWebViewClient";
	
	private Context _activityContext = null;
	private SpmApolloWifiProvider _wifiProvider = null;
	/**
	 * Replaced on every loadResource call, so a response is sent to whichever view loaded last.
	 */
	private WebView _setUpWebView = null;
	
	public SpmWifiWebViewClient(Context a_ActivityContext) {
		
		_activityContext = a_ActivityContext;
		_wifiProvider = new SpmApolloWifiProvider();
	}

	public void loadResource(WebView a_webView, String a_loadUrl) {

		_setUpWebView = a_webView; 
		// Example: "x:wifiConnect:cb:7:a:b:c" gives seven parts; part 0 is never read.
		String[] urlParams = a_loadUrl.split(":");

		// With fewer than four parts, or an unrecognised API name, nothing is dispatched and no
		// callback ever fires.
		if (urlParams != null && urlParams.length > 3) {
			
			String requestApiName = urlParams[1];
			String jsCallbackMethod = urlParams[2];
			String requestId = urlParams[3];
			
			if (_wifiProvider == null) {
				SpmLogger.LOGString("", "_wifiModule instance is NULL requestApiName : " + requestApiName);
				
			} else if ("getWiFiNetworkList".equalsIgnoreCase(requestApiName)) {
				SpmSetupAPIRequest reqGetNetworkList = new SpmSetupAPIRequest(requestApiName, jsCallbackMethod, requestId, this); 
				_wifiProvider.getWiFiNetworkList(_activityContext, reqGetNetworkList);
			} else if ("wifiConnect".equalsIgnoreCase(requestApiName)) {
				
				if (_wifiProvider != null) {
					
					String ssid = null; 
					String password = null;
					String security = null;

					// Parts 4 to 6 are only present for wifiConnect; if any is missing, the
					// exception is caught and every value not yet read stays null, but the connect
					// call still goes ahead.
					try {

						ssid = SpmWebViewClient.extractValue(urlParams[4]);
						password = SpmWebViewClient.extractValue(urlParams[5]);
						security = SpmWebViewClient.extractValue(urlParams[6]);

					} catch (Exception e) {
						e.printStackTrace();
					}
					
					SpmSetupAPIRequest reqconnectToNetwork = new SpmSetupAPIRequest(requestApiName, jsCallbackMethod, requestId, this);
					
					
					_wifiProvider.connectToNetwork(_activityContext, reqconnectToNetwork,ssid,password,security);
					
				} else {
					SpmLogger.LOGString(_TAG, "_wifiModule instance is NULL requestApiName : " + requestApiName);
				}				
			} else if ("wifiDisconnect".equalsIgnoreCase(requestApiName)) {

				SpmSetupAPIRequest reqdisconnectNetwork = new SpmSetupAPIRequest(requestApiName, jsCallbackMethod, requestId, this); 
				_wifiProvider.disconnect(_activityContext,reqdisconnectNetwork);

			} else if ("getAllNetworkInfo".equalsIgnoreCase(requestApiName)) {

				SpmSetupAPIRequest reqGetAllNetworkInfo = new SpmSetupAPIRequest(requestApiName, jsCallbackMethod,requestId, this);
				if (_wifiProvider != null) {
					_wifiProvider.getAllNetworkInfo(_activityContext,reqGetAllNetworkInfo);
				} else {
					SpmLogger.LOGString(_TAG, "_wifiModule instance is NULL requestApiName : "+ requestApiName);
				}
			}
		}
	}

	@Override
	public void onSetupAPIRequestComplete(String a_ResponseJson, SpmSetupAPIRequest a_currentWifiReq) {

		// A null request cannot name a callback, so its response is dropped.
		if(a_currentWifiReq != null){

			String callbackMethod = a_currentWifiReq.getJSCallBackMethod();
			String requestId = a_currentWifiReq.getRequestID();
			SpmWebViewClient.callJSMethod(_setUpWebView, callbackMethod, requestId, a_ResponseJson);
		}
	}
}
