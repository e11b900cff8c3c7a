/*
 * Shows an online help page in a WebView, with back and next buttons and a progress spinner.
 * onCreate sets up the WebView and takes the help URL from the player engine's support config,
 * keeping the built-in one when that value is empty. It then loads that URL with the device
 * language appended. HelpWebViewClient keeps navigation inside the view and sends YouTube links to
 * an external app chooser. It also calls back into the activity to show the spinner when a load
 * starts and hide it when a page finishes. The back button and back key walk WebView history
 * before leaving.
 */
package com.renvito.slingPlayer.Activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmSac.SpmSacEngine;

import java.util.Locale;

@TargetApi(3)
public class SBHelpActivity extends SBBaseActivity implements View.OnClickListener {

    private static final String KSE_CONFIG_SET_RES_DEFAULT = "default";
    private static final String KSE_CONFIG_SET_SUPPORT = "support";
    private static final String KSE_CONFIG_SET_SUPPORT_RES_HELP_URL = "help-url";
    /**
     * Static, so a URL taken from config replaces this default for all later instances in the
     * process. The language code is appended directly after "lang=".
     */
    private static String _helpURL = "http://iphone-help.example?lang=";
    private Button _backButton = null;
    private Button _nextButton = null;
    private WebView _webView = null;
    private ProgressBar _progressBar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)) {
            SBSystemManager.EnableTileBar(false, this);
        }
        int helpactivityLayoutId = SBUtils.getFileResourceID(this, "layout", "helpactivity", false);
        setContentView(helpactivityLayoutId);

        int webViewId = SBUtils.getFileResourceID(this, "id", "wv1", false);
        _webView = (WebView) findViewById(webViewId);
        WebSettings webSettings = _webView.getSettings();

        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);

        // Set before loading, so the first page's completion already reaches hideProgressBar.
        _webView.setWebViewClient(new HelpWebViewClient(this));
        _webView.setWebChromeClient(new WebChromeClient());
        SpmSacEngine engine = SpmSacEngine.GetPlayerEngineInstance();
        String url = engine.GetConfigParam(KSE_CONFIG_SET_SUPPORT,
                KSE_CONFIG_SET_SUPPORT_RES_HELP_URL, KSE_CONFIG_SET_RES_DEFAULT);

        if (url != null && url.length() > 0) {
            _helpURL = url;
        }
        // Locale.getLanguage gives a lowercase language code such as "fr", which becomes the value
        // of the lang parameter.
        _webView.loadUrl(_helpURL + Locale.getDefault().getLanguage());

        int backButtonHelpbackId = SBUtils.getFileResourceID(this, "id", "backButtonHelpback",
                false);
        _backButton = (Button) findViewById(backButtonHelpbackId);
        _backButton.setOnClickListener(this);

        int backButtonHelpnextId = SBUtils.getFileResourceID(this, "id", "backButtonHelpnext",
                false);
        _nextButton = (Button) findViewById(backButtonHelpnextId);
        _nextButton.setOnClickListener(this);
        int progressLargeId = SBUtils.getFileResourceID(this, "id", "progress_large", false);
        _progressBar = (ProgressBar) findViewById(progressLargeId);
        // The spinner shows from the start; hideProgressBar runs when the first page finishes.
        showProgressBar();
    }

    /**
     * Next is hidden during every load, and hideProgressBar decides whether to show it again.
     */
    public void showProgressBar() {
        _progressBar.setVisibility(View.VISIBLE);
        if (_nextButton != null)
            _nextButton.setVisibility(View.GONE);

    }

    /**
     * Opens the link through a chooser so the user picks an app. Any exception from parsing or
     * starting it is dropped, and the help page stays as it is.
     */
    public void launchVideoWithApp(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(Intent.createChooser(i, getString(R.string.open_with_app)));
        } catch (Exception ex) {

        }

    }

    public void hideProgressBar() {
        _progressBar.setVisibility(View.GONE);
        // Next appears only when the WebView has forward history, for example after going back one
        // page.
        if (_webView.canGoForward() == false) {
            if (_nextButton != null)
                _nextButton.setVisibility(View.GONE);
        } else {
            if (_nextButton != null)
                _nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Back steps through history and closes the screen only when there is no earlier page.
        if (v == _backButton) {
            if (_webView.canGoBack()) {
                _webView.goBack();
            } else {
                finish();
            }
        } else if (v == _nextButton) {
            _webView.goForward();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isEventHandled = false;

        // The hardware back key mirrors the on-screen back button, and the search key is consumed;
        // every other key goes to the base activity.
        if (KeyEvent.KEYCODE_BACK == keyCode && _webView.canGoBack()) {
            _webView.goBack();
            isEventHandled = true;
        } else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            isEventHandled = true;
        }

        if (false == isEventHandled) {
            isEventHandled = super.onKeyDown(keyCode, event);
        }

        return isEventHandled;
    }

    /**
     * Static nested class that holds an explicit activity reference for its callbacks.
     */
    private static class HelpWebViewClient extends WebViewClient {
        SBHelpActivity _callback = null;

        public HelpWebViewClient(SBHelpActivity aCallBack) {
            _callback = aCallBack;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "youtube.com" leaves the WebView, and the spinner is not shown
            // for it.
            if (url.contains("youtube.com")) {
                _callback.launchVideoWithApp(url);
            } else {
                view.loadUrl(url);
                _callback.showProgressBar();
            }
            // Returning true tells the WebView the load was handled here, since both branches
            // already dealt with the URL.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            _callback.hideProgressBar();
        }

    }
}
