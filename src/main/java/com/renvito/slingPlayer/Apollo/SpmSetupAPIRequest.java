package com.renvito.slingPlayer.Apollo;

import android.os.Handler;
import android.os.Looper;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * One call of the setup web page into the app (slingplayer-nativebridge:api:callback:id:...).
 * It keeps the JS callback and the request id, and hands the answer to its listener on the UI
 * thread, which calls back into the page.
 */
public class SpmSetupAPIRequest
{
	private static final String TAG = "SpmSetupAPIRequest";

	public interface ISetupAPIRequestListener
	{
		public void onSetupAPIRequestComplete(String a_ResponseJson, SpmSetupAPIRequest a_Request);
	}

	private final String _requestApi;
	private final String _jsCallBackMethod;
	private final String _requestId;
	private final ISetupAPIRequestListener _listener;

	public SpmSetupAPIRequest(String a_RequestApi, String a_JsCallBackMethod, String a_RequestId,
			ISetupAPIRequestListener a_Listener)
	{
		_requestApi = a_RequestApi;
		_jsCallBackMethod = a_JsCallBackMethod;
		_requestId = a_RequestId;
		_listener = a_Listener;
	}

	public String getJSCallBackMethod()
	{
		return _jsCallBackMethod;
	}

	public String getRequestID()
	{
		return _requestId;
	}

	/**
	 * May be called from any thread; the listener always runs on the main thread.
	 */
	public void onRequestComplete(final String a_ResponseJson)
	{
		SpmLogger.LOGString_Message(TAG, "onRequestComplete api : " + _requestApi + " id : " + _requestId);
		// Without a listener the response is only logged.
		if(null != _listener)
		{
			Runnable answer = new Runnable()
			{
				public void run()
				{
					_listener.onSetupAPIRequestComplete(a_ResponseJson, SpmSetupAPIRequest.this);
				}
			};
			// On the main thread the answer runs at once. From other threads it is posted to the
			// main looper.
			if(Looper.myLooper() == Looper.getMainLooper())
			{
				answer.run();
			}
			else
			{
				new Handler(Looper.getMainLooper()).post(answer);
			}
		}
	}
}
