package com.renvito.slingPlayer.Apollo;

import android.content.Context;
import android.webkit.WebView;

import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides methods to be called by the JS at runtime for getting
 * streamable box list from SAC. This will be used by the WebViewClient.
 */

public class SpmSacBoxClient implements SpmSetupAPIRequest.ISetupAPIRequestListener
{
	private static final String TAG = "SpmBoxListClient";
	// The web view, this classes pointer is set to this.
	private WebView _setUpWebView = null;
	// SAC Provider class Instance
	private SpmSacBoxProvider _sacProvider = null;

	public SpmSacBoxClient(Context a_ActivityContext)
	{
		_sacProvider = new SpmSacBoxProvider();
	}

	/*
	 * Loads the required URL for the SAC client.
	 */

	public void loadResource(WebView a_webView, String a_loadUrl)
	{
		// The URL may carry login credentials, so it is not logged
		SpmLogger.LOGString_Message(TAG, "SAC loadResource +++");
		// This is kept so that asynchronous completions in onSetupAPIRequestComplete answer into
		// the web view of the latest request.
		_setUpWebView = a_webView;
		// The URL is split on ":" into positional fields: 1 is the API name, 2 the JS callback, 3
		// the request id, and 4 onwards the arguments. Element 0 is not read.
		String[] contents = a_loadUrl.split(":");
		if ((contents != null) && (contents.length > 0))
		{

			String requestId;
			String requestApiName;
			String jsCallbackMethod;

			requestApiName = contents[1];
			jsCallbackMethod = contents[2];
			requestId = contents[3];

			if ("getBoxList".equalsIgnoreCase(requestApiName))
			{
				// The default is false when the argument is absent, unparsable or null.
				// Boolean.valueOf gives true only for "true", ignoring case.
				boolean lanDiscovery = false;

				try
				{
					String lanDiscoveryString = SpmWebViewClient
							.extractValue(contents[4]);
					if (lanDiscoveryString != null)
						lanDiscovery = Boolean.valueOf(lanDiscoveryString);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				SpmSetupAPIRequest reqBoxList = new SpmSetupAPIRequest(
						requestApiName, jsCallbackMethod, requestId, this);
				_sacProvider.getBoxList(reqBoxList, lanDiscovery);
			}
			else if ("discover".equalsIgnoreCase(requestApiName))
			{
				SpmSetupAPIRequest reqBoxList = new SpmSetupAPIRequest(
						requestApiName, jsCallbackMethod, requestId, this);
				_sacProvider.discover(reqBoxList);
			}
			else if ("getSACLoginInfo".equalsIgnoreCase(requestApiName))
			{
				sendSACLoginInfo(a_webView, jsCallbackMethod, requestId);
			}

			else if ("getSPARCSData".equalsIgnoreCase(requestApiName))
			{
				SpmSetupAPIRequest reqBoxList = new SpmSetupAPIRequest(
						requestApiName, jsCallbackMethod, requestId, this);

				String finderId = SpmWebViewClient.extractValue(contents[4]);
				_sacProvider.getSparcsResponse(reqBoxList, finderId);
			}

			/*
			 * Update the SAC Box List
			 */

			else if ("updateSACBoxList".equalsIgnoreCase(requestApiName))
			{
				SpmSetupAPIRequest reqBoxList = new SpmSetupAPIRequest(
						requestApiName, jsCallbackMethod, requestId, this);
				_sacProvider.updateSACBoxList(reqBoxList);
			}
			/**
			 * Stores the login details from the JS and logs in to SAC.
			 */
			else if ("setSACLoginInfo".equalsIgnoreCase(requestApiName))
			{

				try
				{
					SpmWebViewClient.extractValue(contents[4]);
					SpmWebViewClient.extractValue(contents[5]);

					String email = SpmWebViewClient.extractValue(contents[6]);
					String password = SpmWebViewClient.extractValue(contents[7]);

					SBPreferenceStore appPrefStore = SBUtils
							.getAppPreferenceStore();
					// These preference keys must match the ones read back in sendSACLoginInfo.
					appPrefStore.setStringValue("E-mail id", email);
					appPrefStore.setStringValue("user-sac pass", password);

					SpmSetupAPIRequest reqSetLoginInfo = new SpmSetupAPIRequest(
							requestApiName, jsCallbackMethod, requestId, this);

					// The ticket and member id are passed as null, so this login relies on the
					// email and password just stored.
					_sacProvider.sacLogin(a_webView.getContext(),
							reqSetLoginInfo, null, null, email, password);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			/**
			 * Returns the encoded form of the given password to the JS.
			 */
			else if ("getEncryptedPassword".equalsIgnoreCase(requestApiName))
			{
				String rawpass = SpmWebViewClient.extractValue(contents[4]);
				String encpass = _sacProvider.getEncryptedPassword(rawpass);
				JSONObject encpassObj = new JSONObject();
				try
				{
					// With org.json, putting a null value removes the key, so a null encoding
					// reaches the JS as "{}".
					encpassObj.put("encryptedPass", encpass);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				SpmWebViewClient.callJSMethod(a_webView, jsCallbackMethod,
						requestId, encpassObj.toString());
			}
			/**
			 * This api is used to get all the config data.
			 */
			else if ("getMDConfigData".equalsIgnoreCase(requestApiName))
			{
				String setName = SpmWebViewClient.extractValue(contents[4]);
				String a_ResponseJson = _sacProvider.getConfigSetContents(setName);
				SpmWebViewClient.callJSMethod(a_webView, jsCallbackMethod,
						requestId, a_ResponseJson);
			}
		}
	}

	/*
	 * Reports the result of a request back to the JS callback.
	 */

	@Override
	public void onSetupAPIRequestComplete(String a_ResponseJson,
			SpmSetupAPIRequest a_currentWifiReq)
	{
		// A null request produces no JS callback at all.
		if (a_currentWifiReq != null)
		{
			String jsCallbackMethod = a_currentWifiReq.getJSCallBackMethod();
			String requestId = a_currentWifiReq.getRequestID();
			SpmWebViewClient.callJSMethod(_setUpWebView, jsCallbackMethod,
					requestId, a_ResponseJson);
		}
	}

	/**
	 * This method send the SAC login information to the Js.
	 */

	private void sendSACLoginInfo(WebView a_webView,
			String a_jsCallbackMethod, String a_requestId)
	{
		SpmLogger.LOGString_Message(TAG, "SAC sendSACLoginInfo ++");

		JSONObject jsonFormattedInfo = new JSONObject();
		try
		{
			SpmSacWrapper sacWrapper = SpmSacWrapper
					.getSpmSacWrapperInstance();
			jsonFormattedInfo.put("ticket", sacWrapper.getTicketId());
			jsonFormattedInfo.put("member_id", sacWrapper.getMemberId());

			SBPreferenceStore appPrefStore = SBUtils
					.getAppPreferenceStore();

			String userName = appPrefStore.getStringValue(
					"E-mail id", null);
			String password = appPrefStore.getStringValue(
					"user-sac pass", null);

			// A null preference removes the key instead of writing null, so a missing stored login
			// shows up as absent fields.
			jsonFormattedInfo.put("password", password);
			jsonFormattedInfo.put("userId", userName);
			// The login info holds credentials, so its content is not logged
			SpmLogger.LOGString_Message(TAG, "SAC sendSACLoginInfo : prepared");

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The callback is always sent. If a put fails, the JS gets whatever fields were added
		// before the exception.
		SpmWebViewClient.callJSMethod(a_webView, a_jsCallbackMethod,
				a_requestId, jsonFormattedInfo.toString());
	}

}
