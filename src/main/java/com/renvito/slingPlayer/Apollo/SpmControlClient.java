/*
 * Carries requests from a setup web page to an SpmControlProvider and sends the answers back to
 * JavaScript callbacks in that page. Each request arrives as a colon-separated string, which
 * loadResource splits into an API name, a JS callback name, a request id and positional arguments.
 * The first three are wrapped in an SpmSetupAPIRequest whose listener is this client, and the code
 * then branches on the API name. The provider is created on the first request and reused after
 * that. The identity built by "connect" is kept so that a later stream start and
 * "getConnectionParams" can reuse it. Finished requests return through onSetupAPIRequestComplete,
 * which calls the named JS method.
 */
package com.renvito.slingPlayer.Apollo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

public class SpmControlClient implements SpmSetupAPIRequest.ISetupAPIRequestListener
{
    private static final String TAG = "SpmControlClient";
    /**
     * Web view from the most recent loadResource call; its parent is searched for the video
     * container, and it receives every JS callback.
     */
    private WebView _setUpWebView = null;
    /**
     * Set only by a "connect" request and null until then; stream start and getConnectionParams
     * depend on it.
     */
    private SpmSlingBoxIdentity _slingboxIdentity;
    private SpmControlProvider _spmControlProvider;
    private SwitchToVideoCallback _switchToVideoCallback;
 
    /**
     * Fired by the provider once streaming has been closed for a "switchToVideo" request.
     */
    public interface SwitchToVideoCallback
    {
    	public void onSwitchToVideo();
    }
    
    public SpmControlClient(SwitchToVideoCallback aCallback)
    {
    	_switchToVideoCallback = aCallback;
    }
    
    /**
     * Fields are split on ':': index 0 is ignored, 1 is the API name, 2 the JS callback, 3 the
     * request id, and 4 onward are arguments, each passed through SpmWebViewClient.extractValue. A
     * stream start therefore needs at least ten fields, indices 0 to 9.
     */
    public void loadResource(WebView a_webView , String a_loadUrl)
    {
        _setUpWebView = a_webView;
        final String[] parse = a_loadUrl.split(":");
        if (parse != null && parse.length > 0)
        {
        	final String requestApiName = parse[1];
        	final String jsCallbackMethod = parse[2];
        	final String requestId = parse[3];
        	final SpmSetupAPIRequest request =
                             new SpmSetupAPIRequest(
                                     requestApiName,
                                     jsCallbackMethod ,
                                     requestId ,
                                     this);
		  	
        	SpmLogger.LOGString_Message(TAG, TAG + " loadResource()++ requestApiName : "  + requestApiName);
		  	
		  	// The provider keeps the web view it was built with, so its async events keep going to
		  	// the first web view even if a later call passes another.
		  	if (_spmControlProvider == null)
		  	{
		  		_spmControlProvider = new SpmControlProvider(a_webView);
		  	}
		  	
		  	// Builds an identity from finder id, user name and password, then connects load-only
		  	// with no video view. An exception, such as one from too few fields, is printed and
		  	// swallowed, so the page gets no callback.
		  	if("connect".equalsIgnoreCase(requestApiName))
		  	{
		  		try
		  		{
		  			final String finderId 		= SpmWebViewClient.extractValue(parse[4]);
		  			final String userName 		= SpmWebViewClient.extractValue(parse[5]);
		  			final String password 		= SpmWebViewClient.extractValue(parse[6]);
		  		    final SpmSlingBoxIdentity aSlingBoxIdentity = new SpmSlingBoxIdentity();
		  			aSlingBoxIdentity.setFinderId(finderId);
		  			aSlingBoxIdentity.setConnectByFinderId(true);
		  			aSlingBoxIdentity.setIsAdmin(isAdmin(userName));
		  			aSlingBoxIdentity.setPassword(password);
		  			aSlingBoxIdentity.setProductId(SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_APOLLO.getProductID());
		  			_slingboxIdentity = aSlingBoxIdentity;
		  	    
		  			SpmLogger.LOGString_Message(TAG, TAG + " loadResource() connect StartLoadOnly");
		  			_spmControlProvider.connect(a_webView.getContext(), null, false , SpmControlConstants.SpmControlStartType.ESpmControlStartLoadOnly, aSlingBoxIdentity , request);
		  	  	} catch (Exception e)
		  	  	{
		  	  		e.printStackTrace();
		  	  	}
		  	}
		  	else if ("getConnectionStatus".equalsIgnoreCase(requestApiName))
		  	{
		  		final SpmApolloConstants.ConnectionStatus status =	_spmControlProvider.getConnectionStatus();
		  	    if(status != null)
		  	    {
		  	       // Answers at once with the numeric status code as a string; a null status gives
		  	       // no reply.
		  	       request.onRequestComplete(""+status.getCode());
		  		}
		  	}
		  	else if ("startStopStream".equalsIgnoreCase(requestApiName))
		  	{
		  		final String startORStop = SpmWebViewClient.extractValue(parse[4]);
		  		// An empty action returns without a reply; values other than "start" and "stop"
		  		// are also ignored.
		  		if(TextUtils.isEmpty(startORStop))
		  		{
		  			return;
		  		}
		  		else if("start".equals(startORStop))
		  		{
		  	  	    // Boolean.valueOf yields true only for "true" in any letter case; anything
		  	  	    // else means no takeover.
		  	  	    final boolean takeover = Boolean.valueOf(SpmWebViewClient.extractValue(parse[5]));
		  	  	    final String xPos 	   = SpmWebViewClient.extractValue(parse[6]);
		  	  	    final String yPos 	   = SpmWebViewClient.extractValue(parse[7]);
		  	  	    final String width 	   = SpmWebViewClient.extractValue(parse[8]);
		  	  	    final String Height    = SpmWebViewClient.extractValue(parse[9]);
		  	  	    SpmLogger.LOGString_Message(TAG, TAG + " loadResource()++ START streamingView xPos : " + xPos + " yPos : " + yPos);
		  	  	    final ViewGroup streamingView = getStreamingView(takeover, xPos , yPos , width , Height);
		  	  	    if(streamingView != null)
		  	  	    {
		  	  	    	streamingView.setVisibility(View.VISIBLE);
		  	  	    }
		  	  	    
		  	  	    // Without an earlier "connect" the container is made visible but no connection
		  	  	    // starts and the request never completes.
		  	  	    if(_slingboxIdentity != null)
		  	  	    {
		  	  	       SpmLogger.LOGString_Message(TAG, TAG + " loadResource() startStopStream connect StartDefault");
		  	  	       _spmControlProvider.connect(a_webView.getContext() , streamingView , takeover , SpmControlConstants.SpmControlStartType.ESpmControlStartDefault , _slingboxIdentity, request);
		  	  	    }
		  	  	}
		  		else if("stop".equals(startORStop))
		  		{
		  			SpmLogger.LOGString_Message(TAG, TAG + " loadResource()++ STOP streamingView");
		  			_spmControlProvider.stop(request);
		  		}
		  	}
		  	else if ("showHideVideo".equalsIgnoreCase(requestApiName))
		  	{
		  		// With show true and coordinates present, the container is moved, resized and
		  		// shown; with show true and five or fewer fields, it is shown where it is; with
		  		// show false, it is set to GONE.
		  		final boolean show   		= Boolean.valueOf(SpmWebViewClient.extractValue(parse[4]));
		  		
			  	ViewGroup	  streamingView;
			  	int 		  visibility = View.GONE;
				if(show)
				{
					if(parse != null && parse.length > 5)
					{
						final String xPos   = SpmWebViewClient.extractValue(parse[5]);
						final String yPos   = SpmWebViewClient.extractValue(parse[6]);
						final String width  = SpmWebViewClient.extractValue(parse[7]);
				  	  	final String height = SpmWebViewClient.extractValue(parse[8]);
				  	  	SpmLogger.LOGString_Message(TAG, TAG + " loadResource()++ streamingView SHOW xPos : " + xPos + " yPos : " + yPos);
				  	  	streamingView = getStreamingView(true, xPos , yPos , width , height);
					}
					else
					{
						SpmLogger.LOGString_Message(TAG, TAG + " loadResource()++ streamingView HIDE");
						final ViewGroup parent = (ViewGroup) _setUpWebView.getParent();
						streamingView = (RelativeLayout) parent.findViewById(R.id.apollo_webview_video);
					}
					visibility = View.VISIBLE;
				}
				else
				{
					final ViewGroup parent = (ViewGroup) _setUpWebView.getParent();
					streamingView = (RelativeLayout) parent.findViewById(R.id.apollo_webview_video);
				}
				
				if(streamingView != null)
				{
					streamingView.setVisibility(visibility);
				}
				

		  	}
		  	else if ("loadCurrentInputConfig".equalsIgnoreCase(requestApiName))
		  	{
		  		// The provider either replies "failed" at once or holds the request until a
		  		// session event completes it.
		  		_spmControlProvider.loadCurrentInputConfig(request);
		  	}
		  	else if ("reloadBoxStatus".equalsIgnoreCase(requestApiName))
		  	{
		  		_spmControlProvider.reloadBoxStatus(request);
		  	}
		  	else if ("switchToVideo".equalsIgnoreCase(requestApiName))
		  	{
		  		// Uses the callback given to the constructor, not the request, so the page gets no
		  		// JS reply for this call.
		  		_spmControlProvider.switchToVideo(_switchToVideoCallback);
		  	}
		  	else if ("getConnectionParams".equalsIgnoreCase(requestApiName))
		  	{
		  		// Answers synchronously rather than through the request listener; the response is
		  		// null when the session has no connection info yet.
		  		String response = _spmControlProvider.getConnectionParams(a_webView.getContext() , _slingboxIdentity);
		  		SpmWebViewClient.callJSMethod(a_webView , jsCallbackMethod ,requestId,response);
		  	}
        }
    }
    
    
    /**
     * Finds the container by id in the web view's parent and converts the dp values to pixels with
     * the screen density. For example, width "320" at density 2.0 gives 640 px, and 100.7 at 1.5
     * gives 151 after truncation. Width and height are parsed even when layout is not applied, so
     * a non-numeric value throws NumberFormatException.
     */
    private ViewGroup getStreamingView(boolean applyLayoutParams, String aXPos , String aYPos , String aWidth ,String aHeight)
    {
		final ViewGroup parent = (ViewGroup) _setUpWebView.getParent();
		final RelativeLayout streamingView = (RelativeLayout) parent.findViewById(R.id.apollo_webview_video);
		final float scale = streamingView.getContext().getResources().getDisplayMetrics().density;
		final int destWidth = (int)(Float.parseFloat(aWidth) * scale);
		final int destHeight = (int)(Float.parseFloat(aHeight) * scale);
		if(applyLayoutParams)
		{
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(destWidth, destHeight);
			layoutParams.leftMargin = (int)(Float.parseFloat(aXPos) * scale);
			layoutParams.topMargin = (int)(Float.parseFloat(aYPos) * scale);
			streamingView.setLayoutParams(layoutParams);       		
	    }
		return streamingView;
    }
    
	/**
	 * True only for "admin" in any letter case; "Admin" gives true, while "guest" or null gives
	 * false.
	 */
	private boolean isAdmin(String userName)
	{
	   	boolean isAdmin = false;	
	   	if(userName != null && "admin".equalsIgnoreCase(userName))
	   	{
	   		isAdmin = true;
	   	}
	  return isAdmin;
	}
	
	/**
	 * Sends the response JSON and request id to the request's JS callback in the stored web view;
	 * a null request is ignored.
	 */
	@Override
	public void onSetupAPIRequestComplete(String a_ResponseJson , SpmSetupAPIRequest a_currentSpmControlReq)
	{
	     if(a_currentSpmControlReq != null)
	     {
	    	final String callbackMethod = a_currentSpmControlReq.getJSCallBackMethod();
	    	final String requestId      = a_currentSpmControlReq.getRequestID();
	    	SpmLogger.LOGString_Message(TAG, TAG + " onSetupAPIRequestComplete()++ callbackMethod: " + callbackMethod + " a_ResponseJson : "   + a_ResponseJson);
	    	SpmWebViewClient.callJSMethod(_setUpWebView , callbackMethod ,requestId,a_ResponseJson);
		 }
	}
	
	public SpmSlingBoxIdentity getSlingboxIdentity()
	{
	 	return _slingboxIdentity;
    }
}
