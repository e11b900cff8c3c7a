/*
 * Routes requests from a WebView page to native handlers and sends results back by running
 * JavaScript in that same WebView. Requests arrive as colon-separated URLs: through onLoadResource
 * below Lollipop, or through shouldOverrideUrlLoading from Lollipop on. parseJsRequest answers a
 * few requests itself and forwards Wi-Fi, SAC box-list and control/streaming requests to helper
 * clients, each created on first use and kept in a field. Replies go through callJSMethod, which
 * builds a javascript: URL, and sendNativeEvent uses it to push events the page did not ask for.
 * Exiting the page may first reconnect the Wi-Fi network recorded at construction, and finishing
 * or switching to video clears the shared activity reference.
 */
package com.renvito.slingPlayer.Apollo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvito.slingPlayer.Activities.SpmStreamingActivity;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

import org.json.JSONObject;

public class SpmWebViewClient extends WebViewClient implements SpmControlClient.SwitchToVideoCallback, SpmWifiHelper.WifiConnectedListener
{
    /**
     * Prefix put in front of messages logged on behalf of the page, so they can be told apart from
     * native log lines.
     */
    private static final String TAG_JS = "JSClient:: ";
    private static final String TAG = "SpmWebViewClient";
    
    /**
     * Host activity used for views, intents, resources and finishing; it is set to null once the
     * activity is finished, so a second finish does nothing.
     */
    private Activity                _activityContext                = null;    
    private SpmWifiWebViewClient    _wifiWebClient                  = null;
    private SpmControlClient        _spmControlClient               = null;
    private SpmSacBoxClient        _sacWebClient                   = null;
    /**
     * SSID captured when this client is built, before the page can change Wi-Fi, so exitWebView
     * can reconnect to it later.
     */
    private String                  _ssidBeforeWifiSetup            = null;
    /**
     * Starts false and is set on the first exitWebView request, so repeated exit requests cannot
     * start a second reconnect or finish.
     */
    private boolean                 _exitWebviewRequestHandled         ;
    
    
    /**
     * Reads the current SSID before storing the activity, so the saved network is the one active
     * before any setup request runs.
     */
    public SpmWebViewClient(Activity a_ActivityContext) {
        super();
        _ssidBeforeWifiSetup  = SpmWifiHelper.getWifiNetworkSSID(a_ActivityContext);
        _activityContext = a_ActivityContext;
     
    }
    
    private boolean isLollipopAndAbove()
    {

        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ;
    }
    
    /**
     * Below Lollipop, bridge URLs are parsed here and shouldOverrideUrlLoading skips them, so each
     * request is handled by only one of the two callbacks.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        
        final boolean lollipopAndAbove = isLollipopAndAbove();
        SpmLogger.LOGString_Message(TAG, "APOLLO onLoadResource++ Full request : "+url+" lollipopAndAbove : "+ lollipopAndAbove );
        if(!lollipopAndAbove){
            parseJsRequest(view, url);
        }

        super.onLoadResource(view, url);
    }

    
    /**
     * From Lollipop on, bridge URLs are parsed here; returning true for a bridge URL stops the
     * WebView from trying to navigate to it, and other URLs fall back to the default decision.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        
        final boolean lollipopAndAbove = isLollipopAndAbove();
        SpmLogger.LOGString_Message(TAG, "APOLLO shouldOverrideUrlLoading++ Full request : "+url + " lollipopAndAbove : "+ lollipopAndAbove);
        boolean handled = false;
        if(lollipopAndAbove){
            handled = parseJsRequest(view, url);
            SpmLogger.LOGString_Message(TAG, "APOLLO shouldOverrideUrlLoading++ parseJsRequest handled "+ handled);
        }
        return (handled || super.shouldOverrideUrlLoading(view, url)  ) ;
    }

    /**
     * Returns true for every URL whose scheme passes the bridge check, even when the API name is
     * unknown and nothing is done.
     */
    private boolean parseJsRequest(WebView view, String url)
    {
        SpmLogger.LOGString_Message(TAG, "APOLLO parseJsRequest++ ");
        
        boolean handled = false;
        // A bridge URL has at least four colon-separated parts: scheme, API name, JS callback name
        // and request id, plus an optional fifth "key=value" part.
        final String[] parse = url.split(":");
        if(parse != null && parse.length > 0){
            String urlScheme = parse[0];
            SpmLogger.LOGString_Message(TAG, "APOLLO parseJsRequest++ urlScheme "+ urlScheme);
            if( "slingplayer-nativebridge".startsWith(urlScheme)){
                
                handled = true;
                
                // These indexes assume the four-part layout; a bridge URL with fewer parts fails
                // here before any handler runs.
                String requestApiName = parse[1];               
                String jsCallbackMethod = parse[2];               
                String requestId  = parse[3]; 
                
                SpmLogger.LOGString_Message(TAG, "APOLLO parseJsRequest++ requestApiName : "
                        + requestApiName
                        + " jsCallbackMethod : " + jsCallbackMethod
                        + " requestId : " + requestId );
                
                // This first chain only covers requests answered in this class; its names never
                // match the second chain below, so no request is handled twice.
                if( "getClientParams".equalsIgnoreCase(requestApiName)){
                    sendClientParams(view, jsCallbackMethod, requestId);
                } else if( "onJSAppReady".equalsIgnoreCase(requestApiName)){
                    // The loading spinner is hidden and the WebView shown only once the page says
                    // it is ready, then "0" is returned to the page as the reply.
                    final View progressWheel = _activityContext.findViewById(R.id.webview_loading_progress);
                    if(progressWheel != null){
                        progressWheel.setVisibility(View.GONE);
                    }
                    view.setVisibility(View.VISIBLE);
                    callJSMethod(view, jsCallbackMethod,  requestId, "0");
                } else if ( "getCurrentSelectedBoxInfo".equalsIgnoreCase(requestApiName)){
                    sendCurrentSelectedBoxInfo(view, jsCallbackMethod, requestId);
                }
                
                if( "getWiFiNetworkList".equalsIgnoreCase(requestApiName ) ||
                        "wifiConnect".equalsIgnoreCase(requestApiName ) ||
                        "wifiDisconnect".equalsIgnoreCase(requestApiName) || 
                        "getAllNetworkInfo".equalsIgnoreCase(requestApiName) ) {
                    // Created on first Wi-Fi request and reused after that, so any state it keeps
                    // lasts across requests on this page.
                    if( _wifiWebClient == null){
                        _wifiWebClient = new SpmWifiWebViewClient(_activityContext);
                    }
                    _wifiWebClient.loadResource(view, url);
                } else if( "getBoxList".equalsIgnoreCase(requestApiName ) ||
                        "discover".equalsIgnoreCase(requestApiName) || 
                        "getSACLoginInfo".equalsIgnoreCase(requestApiName) ||
                        "getSPARCSData".equalsIgnoreCase(requestApiName) ||
                        "setSACLoginInfo".equalsIgnoreCase(requestApiName) ||
                        "updateSACBoxList".equalsIgnoreCase(requestApiName) ||
                        "getEncryptedPassword".equalsIgnoreCase(requestApiName) ||
                        "getMDConfigData".equalsIgnoreCase(requestApiName)) {
                    // Box-list, login and config requests share one lazily created client, which
                    // gets the full URL and parses its own arguments.
                    if( _sacWebClient == null){
                        _sacWebClient = new SpmSacBoxClient(_activityContext);
                    }
                    _sacWebClient.loadResource(view, url);
                } else if( "exitWebView".equalsIgnoreCase(requestApiName)){
                    SpmLogger.LOGString_Message(TAG, "SpmWebViewClient parseJsRequest++ ACTIVITY_EXIT exitWebviewRequestHandled : "+ _exitWebviewRequestHandled);
                    if(!_exitWebviewRequestHandled){
                        _exitWebviewRequestHandled = true; 
                        // If the device is joined to a setup access point, the saved network is
                        // restored first and onWifiConnected finishes the activity; otherwise it
                        // finishes right away.
                        if( SpmWifiHelper.checkifConnectedToAP(_activityContext) ) {
                            // Reconnect to the network that was active before setup; the activity finishes once it is connected
                            SpmLogger.LOGString_Message(TAG, "SpmWebViewClient parseJsRequest ConnectedToAP, So connect to "+"ssidBeforeWifiSetup : "+_ssidBeforeWifiSetup);
                            SpmWifiHelper wifiHelper = new SpmWifiHelper();
                            wifiHelper.connectToConfiguredNetwork(_activityContext, _ssidBeforeWifiSetup, this);
                        } else {
                            finishSetupActivity();
                        }
                    }
                } else if( "logMessage".equalsIgnoreCase(requestApiName)){
                    // The level comes from the fifth part, e.g. "level=WARN" gives "WARN", while
                    // the message is cut from the whole URL after "&msg=" and percent-decoded, so
                    // colons in the message do not break it.
                    String levelStr = extractValue(parse[4]);
                    String msg = Uri.decode(extractValue(url, "&msg="));
                    
                    // valueOf needs the exact enum constant name, so the page must send the level
                    // in that form.
                    final SpmApolloConstants.LogLevel level = SpmApolloConstants.LogLevel.valueOf(levelStr);
                    switch (level) {
                        case INFO:
                            SpmLogger.LOGString_Info(TAG, TAG_JS+msg);
                            break;
                        case DEBUG:
                            SpmLogger.LOGString(TAG, TAG_JS+msg);
                            break;
                        case WARN:
                            SpmLogger.LOGString_Warning(TAG, TAG_JS+msg);
                            break;
                        case ERROR:
                            SpmLogger.LOGString_Error(TAG, TAG_JS+msg);
                            break;
                        default:
                            break;
                    }
                    
                } else if("connect".equalsIgnoreCase(requestApiName ) ||
                        "getConnectionStatus".equalsIgnoreCase(requestApiName ) ||
                        "startStopStream".equalsIgnoreCase(requestApiName ) ||
                        "showHideVideo".equalsIgnoreCase(requestApiName ) ||
                        "loadCurrentInputConfig".equalsIgnoreCase(requestApiName ) ||
                        "reloadBoxStatus".equalsIgnoreCase(requestApiName ) ||
                        "switchToVideo".equalsIgnoreCase(requestApiName ) ||
                        "getConnectionParams".equalsIgnoreCase(requestApiName)) {
                    // This control client gets this object as its switch-to-video callback, which
                    // is how onSwitchToVideo is reached.
                    if( _spmControlClient == null){
                        _spmControlClient = new SpmControlClient(this);
                    }
                    _spmControlClient.loadResource(view, url);
                } else if( "launchBrowser".equalsIgnoreCase(requestApiName)){
                	// The URL sits in the fifth part after "=", so it must arrive percent-encoded:
                	// a plain colon would split it across parts. It is decoded only after the
                	// empty check.
                	String helpUrl = extractValue(parse[4]);
                	
                	if(!TextUtils.isEmpty(helpUrl)) {
                		helpUrl = Uri.decode(helpUrl);
                		Intent intent = new Intent(Intent.ACTION_VIEW);
                		intent.setData(Uri.parse(helpUrl));
                		_activityContext.startActivity(intent);
                	} else {
                		SpmLogger.LOGString_Message(TAG, "APOLLO parseJsRequest++ JS_REQUEST_LAUNCH_BROWSER JS request : "+ url);
                	}
                }
            }
            
        }
        return handled;
    }
    
    /**
     * Nulls the activity after finishing, so later calls from exitWebView or onWifiConnected do
     * nothing.
     */
    private void finishSetupActivity() {
        SpmLogger.LOGString_Message(TAG, "SpmWebViewClient finishSetupActivity++");
        if(_activityContext != null){
            SpmLogger.LOGString_Message(TAG, "SpmWebViewClient finishSetupActivity finish()");
            _activityContext.finish(); 
            _activityContext = null;
        }
    }

    /**
     * Returns the text between the first and second "=", e.g. "level=INFO" gives "INFO" and
     * "a=b=c" gives "b". It returns null when there is no "=" or the input is null.
     */
    public static String extractValue(String parse ){
        String value = null;
        if(parse != null ) {
            final String[] paramArray = parse.split("=");
            value = ( 1 < paramArray.length ) ? paramArray[1] : null;
        }
        return value;
    }
    
    /**
     * Same as the one-argument form, but splits on the given regular expression, e.g. splitting
     * "x&msg=hi" on "&msg=" gives "hi". Only the piece after the first match is kept.
     */
    public static String extractValue(String parse, String reg ){
        String value = null;
        if(parse != null ) {
            final String[] paramArray = parse.split(reg);
            value = ( 1 < paramArray.length ) ? paramArray[1] : null;
        }
        return value;
    }
    
    
    /**
     * Replies with the app version name and the WebView size filled into a format string resource.
     * If the activity is already gone, no reply is sent and the JS callback never fires.
     */
    private void sendClientParams(WebView webView, String jsCallbackMethod,
            String requestId) 
    {
        PackageInfo pInfo = null;
        if(_activityContext != null){
            try {
                pInfo = _activityContext.getPackageManager().getPackageInfo(_activityContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        
            // Falls back to "0" when package info cannot be read, so the format always gets a
            // version value.
            String version = "0";
            if( pInfo != null){
                version = pInfo.versionName;
            }
            
            int clientWidth = webView.getWidth();
            int clientHeight = webView.getHeight();
            
            final String format = _activityContext.getString(R.string.mmps_client_params); 
            String clientResponse = String.format(format, version, clientWidth, clientHeight);
            callJSMethod(webView, jsCallbackMethod, requestId,  clientResponse);
        }
    }
    
    private void sendCurrentSelectedBoxInfo(WebView webView, String jsCallbackMethod,
            String requestId) {      
        JSONObject jsonFormattedInfo = null;
        // The box passed in by the launching intent is preferred. If it is missing, a placeholder
        // record is sent that carries only the access point name and the final flag set to true.
        SpmSlingBox currentSelectedBoxInfo = _activityContext.getIntent().getParcelableExtra("Selected Slingbox object");
        if(currentSelectedBoxInfo != null)
        {
            jsonFormattedInfo = SpmSacBoxProvider.formatSacBoxInfo(currentSelectedBoxInfo.getFinderIDString(), currentSelectedBoxInfo.getIPAddress(), currentSelectedBoxInfo.getPort(), 
                    currentSelectedBoxInfo.getPassword(), currentSelectedBoxInfo.getBoxName(), currentSelectedBoxInfo.getProductId().getProductID(), currentSelectedBoxInfo.isAdmin(),
                    currentSelectedBoxInfo.isSavedInSac(), currentSelectedBoxInfo.isBoxLocal(), 
                    currentSelectedBoxInfo.isBoxConfigured(), currentSelectedBoxInfo.isBoxBusy(), false);
        }
        else
        {
            String apolloBoxName = _activityContext.getIntent().getStringExtra("apollo-access-point-name");
            // No slingbox object is available, so only the access point name is sent
            jsonFormattedInfo = SpmSacBoxProvider.formatSacBoxInfo(null, null, 0, 
                    null, apolloBoxName, 0, false,
                    false, false, 
                    false, false, true);
        }
        callJSMethod(webView, jsCallbackMethod, requestId,  jsonFormattedInfo.toString());

    }

    /**
     * Builds "javascript:callback(requestId,response)" and loads it. For example, callback "f", id
     * "7" and response "0" give "javascript:f(7,0)", and empty id and response give
     * "javascript:f()". Both values are inserted as raw script, so strings must already be quoted.
     */
    public static boolean callJSMethod(WebView webView, String jsCallbackMethod, String requestId, String clientResponse) 
    {
        SpmLogger.LOGString_Message(TAG, "APOLLO callJSMethod++ jsCallbackMethod:"+jsCallbackMethod + " requestId:"+requestId + " clientResponse:"+clientResponse);
        boolean methodCallSuccess = false;
        // Without a callback name nothing is loaded and false is returned; true only means the
        // script was handed to the WebView, not that it ran.
        if(jsCallbackMethod != null){
            StringBuilder buf = new StringBuilder("javascript:");
            buf.append(jsCallbackMethod);
            buf.append("(");
            
            boolean validRequestId = !TextUtils.isEmpty(requestId);
            boolean validClientResponse = !TextUtils.isEmpty(clientResponse);
            
            if(validRequestId ){
                buf.append(requestId);
            }
            if(validRequestId && validClientResponse ){
                buf.append(",");
            }
            if( validClientResponse ){
                buf.append(clientResponse);
            }
            
            buf.append(")");
            final String jsMethod = buf.toString();
            SpmLogger.LOGString_Message(TAG, "APOLLO1 callJSMethod loadUrl : "+ jsMethod);
            
            if(webView != null){
                webView.loadUrl(jsMethod);
                methodCallSuccess = true;
            } else {
                SpmLogger.LOGString_Message(TAG, "callJSMethod webview null");
            }
        }
        SpmLogger.LOGString_Message(TAG, "callJSMethod-- methodCallSuccess : "+ methodCallSuccess);
        return methodCallSuccess;
    }
    
    /**
     * Pushes an unsolicited event to a fixed page handler with no request id. For example, event
     * code X and aCode 5 give onAsyncEvent("X",5).
     */
    public static void sendNativeEvent(WebView aWebView, final SpmApolloConstants.NativeAsyncEvent aNativeEvent, String aCode) 
    {
        SpmLogger.LOGString_Message(TAG, "sendNativeEvent +++ nativeEvent : "+ aNativeEvent);
        String jsCallbackMethod = "DeLorean.NativeBridge.SPM.onAsyncEvent";        
        // The event code is wrapped in double quotes so the page receives it as a string, while
        // aCode is added raw after a comma and only when it is not empty.
        final StringBuffer clientResponseBuf = new StringBuffer("\"" + aNativeEvent.getCode() + "\"");
       
        if(!TextUtils.isEmpty(aCode)){
            clientResponseBuf.append(",").append(aCode);
        }
        String clientResponse = clientResponseBuf.toString();
        callJSMethod(aWebView, jsCallbackMethod, null,  clientResponse);        
    }

    /**
     * Runs only while both the activity and the control client exist. If the connected finder id
     * is not in the SAC directory, nothing happens and the page stays open.
     */
    @Override
    public void onSwitchToVideo() {      
        if(_activityContext != null && _spmControlClient != null) {
            SpmSlingBoxIdentity slingboxIndentity = _spmControlClient.getSlingboxIdentity();
            String finderId = slingboxIndentity.getFinderId();
            SpmSlingBox slingBox = getSlingboxFromSacList(finderId);
            if(slingBox != null) {                    
                Intent intent =  new Intent(_activityContext, SpmStreamingActivity.class );
                Bundle streamingBundle = new Bundle();
                streamingBundle.putString("sling box finder id", slingBox.getFinderIDString());
                streamingBundle.putBoolean("sling box connect by finder id", true);
                streamingBundle.putBoolean("sling box is admin", slingBox.isAdmin());
                streamingBundle.putString("sling box password", slingBox.getPassword());
                streamingBundle.putInt("sling box product id", slingBox.getProductId().getProductID());
                streamingBundle.putString("sling box name", slingBox.getBoxName());
                // Index -1 is passed to the streaming activity together with the
                // connect-by-finder-id flag.
                streamingBundle.putInt("streaming client index", -1);                    
                intent.putExtras(streamingBundle);                    
                _activityContext.startActivity(intent);
                // Finishes the page after starting streaming and drops all helper clients and the
                // activity, so later callbacks on this object do nothing.
                _activityContext.finish();
                _wifiWebClient = null;
                _spmControlClient = null;
                _sacWebClient = null;
                _activityContext = null;
            }
        }
    }
    
    /**
     * Loads the SAC box directory into a fresh list and returns the first box with a matching
     * finder id, or null. finderId must not be null because equals is called on it.
     */
    static SpmSlingBox getSlingboxFromSacList(String finderId) {
        SpmSlingBox slingBox = null;
        ArrayList<SpmSlingBox> aBoxDirectory = new ArrayList<SpmSlingBox>();
        SpmSacWrapper.getSpmSacWrapperInstance().LoadSacBoxDirectory(aBoxDirectory);
        for(SpmSlingBox box:aBoxDirectory) {
            if(finderId.equals(box.getFinderIDString())){
                slingBox = box;
                break;
            }
        }
        return slingBox;
    }

    /**
     * Finishes whether or not the reconnect succeeded, so exiting never waits on a failed network
     * switch.
     */
    @Override
    public void onWifiConnected(boolean success) {
        SpmLogger.LOGString_Message(TAG, "SpmWebViewClient onWifiConnected +++ success : "+ success);
        finishSetupActivity();
    }

}
