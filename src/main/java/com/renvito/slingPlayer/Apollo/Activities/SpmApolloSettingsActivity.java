package com.renvito.slingPlayer.Apollo.Activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.renvito.slingPlayer.Activities.SBBaseActivity;
import com.renvito.slingPlayer.Apollo.SpmApolloConstants;
import com.renvito.slingPlayer.Apollo.SpmWebViewClient;
import com.renvito.slingPlayer.Apollo.SpmWifiHelper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SpmLogDump;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmApolloSettingsActivity extends SBBaseActivity {
	private static final String TAG = "SpmApolloSettingsActivity";
    private WebView _webView = null;
    /**
     * Holds the SSID connected when the activity was created; onStop uses it to rejoin that
     * network.
     */
    private String _ssidBeforeWifiSetup = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Save current ssid
		_ssidBeforeWifiSetup = SpmWifiHelper.getWifiNetworkSSID(this);
		
		setContentView(R.layout.activity_apollo);
		
		// If the extra is missing, no page loads and _webView stays null, so the lifecycle and
		// back handlers pass null to sendNativeEvent.
		String url = getIntent().getStringExtra("apollo-setup-url");
        if (null != url) {
            SpmLogger.showToastMessage(this, "Load url : " + url, Toast.LENGTH_SHORT);

            // setWebContentsDebuggingEnabled exists only from API 19, and is turned on here only
            // for debuggable builds.
            if (android.os.Build.VERSION.SDK_INT >= 19 // KITKAT
                    && SpmLogDump.isDebuggable(this)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            _webView = (WebView) this.findViewById(R.id.apollo_settings);
            initWebView(_webView);
            _webView.loadUrl(url);
        }
		
	}
	
	
	/**
     * Initialize web view and set web view client
     * 
     * @param aWebView
     */
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebView(WebView aWebView) {

        aWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks the console message as handled, so WebView does not log it
                // by default.
                return true;
            }
        });
        // Enabling JavaScript
        aWebView.getSettings().setJavaScriptEnabled(true);

        // Clearing History
        aWebView.clearHistory();
        // Clearing the form data
        aWebView.clearFormData();

        // Enabling webview cache.
        final WebSettings webSettings = aWebView.getSettings();
        webSettings.setAppCacheEnabled(true);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);// Enabling cookie storage
        webSettings.setDomStorageEnabled(true);

        // WebView cache
        String appCachePath = getFilesDir().getPath() + "/cache"; // Can have our own cache
                                                                  // directory path instead of app
                                                                  // cache.
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // Cached resources are used even when expired; the network is used only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        aWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        aWebView.setWebViewClient(new SpmWebViewClient(this));
        aWebView.setBackgroundColor(Color.TRANSPARENT);

        // make it invisible until we load the URL
        aWebView.setVisibility(View.INVISIBLE);

        // onTouch event handler for multiple finger tap gesture.
        aWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean bConsumeEvent = false;
                final int action = event.getAction();
                // Masking strips the pointer index bits, so ACTION_POINTER_UP matches whichever
                // finger is lifted.
                switch (action & MotionEvent.ACTION_MASK) {
                // User has lifted a non-primary finger, check for number of fingers and take action.
                case MotionEvent.ACTION_POINTER_UP:
                    // The count still includes the finger being lifted. Lifting one of three
                    // fingers gives 3; with four down, lifting two gives 4 and then 3, firing on
                    // the second lift.
                    final int pointerCount = event.getPointerCount();
                    final int THREE_FINGER = 3;
                    // Check to see that user has put up three fingers
                    if (THREE_FINGER == pointerCount) {
                        bConsumeEvent = true;

                        // Send webview an async event saying three finger tap is done.
                        SpmWebViewClient.sendNativeEvent(_webView, SpmApolloConstants.NativeAsyncEvent.ThreeFingerTap, null);
                    }

                    break;
                }
                // Only the three-finger lift is consumed; every other event returns false, so
                // WebView still scrolls and handles taps.
                return bConsumeEvent;
            }
        });

    }

    /**
     * Close the activity if the page is still loading without internet, otherwise let the webview
     * handle the back press.
     */
    @Override
    public void onBackPressed() {
        SpmLogger.LOGString_Message(TAG, "onBackPressed +++");

        // The activity closes itself only while the loading indicator shows and there is no
        // internet. Otherwise the page receives the back press and decides, and the activity stays
        // open.
        View progressBar = findViewById(R.id.webview_loading_progress);
        boolean internetAvailable = SlingPlayerApplication.getAppInstance().isInternetAvailable();
        // If progress bar is visible and There is no internet connection available.
        if (null != progressBar
                && (progressBar.getVisibility() == View.VISIBLE && (internetAvailable == false))) {
            SpmLogger.LOGString_Message(TAG, "activity should handle back press +++");

            SpmLogger.showToastMessage(this, getString(R.string.Error_NoInternet), Toast.LENGTH_SHORT);
            super.onBackPressed();
        } else {
            // Tell webview to handle back press if progress bar is not visible or internet is available.
            SpmWebViewClient.sendNativeEvent(_webView, SpmApolloConstants.NativeAsyncEvent.BackButtonPressed, null);
        }

        SpmLogger.LOGString_Message(TAG, "onBackPressed ---");
    }
	
	
	
	// Lifecycle events are sent to the webview.
	@Override
    protected void onStart() {
        SpmLogger.LOGString_Message(TAG, "onStart +++");
        // _webView is null when no setup URL was given.
        SpmWebViewClient.sendNativeEvent(this._webView, SpmApolloConstants.NativeAsyncEvent.AppOnForeGround, null);
        super.onStart();
        SpmLogger.LOGString_Message(TAG, "onStart ---");
    }

    @Override
    protected void onStop() {
        SpmLogger.LOGString_Message(TAG, "onStop +++");

        // Do not call this if the activity is finishing.
        if (!isFinishing()) {
            SpmWebViewClient.sendNativeEvent(_webView, SpmApolloConstants.NativeAsyncEvent.AppOnBackground, null);

            SpmLogger.LOGString_Message(TAG, "APOLLO1 onStop going to background ");
            // Reconnect to the network used before wifi setup.
            if (SpmWifiHelper.checkifConnectedToAP(this)) {
                final SpmWifiHelper wifiHelper = new SpmWifiHelper();
                wifiHelper.connectToConfiguredNetwork(this, _ssidBeforeWifiSetup, null);
            }
        }
        super.onStop();
        SpmLogger.LOGString_Message(TAG, "onStop ---");
    }
}
