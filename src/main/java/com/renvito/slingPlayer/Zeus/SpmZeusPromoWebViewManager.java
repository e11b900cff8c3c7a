/*
 * Shows a promo page full-screen in an AlertDialog that holds a JavaScript-enabled WebView. The
 * page closes the dialog by loading a resource on a special authority that carries a dismiss flag.
 * At the start of the history, the back key sends a JavaScript dismiss event and starts a timer
 * that closes the dialog after five seconds if the page does not. Only the most recent dialog is
 * kept in _dialog; closePromoDialog is also called by SpmZeusManager when the app goes to the
 * background.
 */
package com.renvito.slingPlayer.Zeus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.slingPlayerCore.R;

import java.util.List;

public class SpmZeusPromoWebViewManager implements DialogInterface.OnKeyListener{
	private AlertDialog _dialog;
	private Handler _handler;
	/**
	 * True while a delayed close is posted. It keeps a second timer from being posted and lets
	 * stopDismissTimer skip when nothing is pending.
	 */
	private boolean _dimissTimerStarted;
	
	/**
	 * Resource URLs with this authority are treated as messages from the page and are not passed
	 * on for loading.
	 */
	private static final String PROMO_URL_AUTHORITY = "slingplayer-cima";
	private static final long PAGE_LOADING_TIMEOUT = 5000;
	
	public SpmZeusPromoWebViewManager() {
		_handler = new Handler();
		_dimissTimerStarted = false;
	}
	/**
	 * Any pending close timer is cancelled before the new dialog is built.
	 */
	public void showWebviewDialog(Activity activityObj, String a_PromoUrl) {
		View view = View.inflate(activityObj, R.layout.promo_webview_layout, null);
		if (view != null) {
			stopDismissTimer();
			AlertDialog.Builder builder = new AlertDialog.Builder(activityObj,R.style.dialog_fullscreen);
			_dialog = builder.setView(view).create();
			WebView webView = (WebView)view.findViewById(R.id.promo_webview);
			if (webView != null) {
				if (a_PromoUrl != null) {
					webView.setWebViewClient(_webviewClient);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadUrl(a_PromoUrl);
				}
			}
			_dialog.setOnKeyListener(this);
			_dialog.show();
			Window window = _dialog.getWindow();
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
	}
	
	WebViewClient _webviewClient = new WebViewClient() {
		
		public void onLoadResource (WebView view, String url) {
			boolean isUrlValid = TextUtils.isEmpty(url) ? false : true;
			if (isUrlValid) {
				Uri uri = Uri.parse(url);
				boolean isCallBack = handleJSCallback(uri);
				if (isCallBack && (null != uri)) { 
					boolean dismiss = parseCallback(uri.getPathSegments());
					if (dismiss) {
						closePromoDialog();
					}
				} else {
					super.onLoadResource(view, url);
				}
			}
		}
		
		/****
		 * Reads the dismiss flag from the first path segment ("name=value").
		 * @param a_paramList
		 * @return
		 */
		private boolean parseCallback(List<String> a_paramList) {
			boolean dismiss = false;
			boolean isEmpty = (null == a_paramList) ? true : a_paramList.isEmpty();
			if (!isEmpty) {
				String paramStr = a_paramList.get(0);
				String dismissStr = extractValue(paramStr);
				
				if (!TextUtils.isEmpty(dismissStr)) {
					dismiss = SBUtils.getBooleanValue(dismissStr);
				}
			}
			return dismiss;
		}
		
		private String extractValue(String a_param) {
			String value = null;
			if (a_param != null) {
				// "a=b=c" yields "b". A segment with no "=" yields null, so no dismiss happens.
				String []arr = a_param.split("=");
				if (1 < arr.length) {
					value = arr[1];
				}
			}
			return value;
		}
		
		private boolean handleJSCallback(Uri a_uri) {
			boolean isInternalCallback = false;
			
			if (null != a_uri) {
				String authority = a_uri.getAuthority();
				isInternalCallback =  PROMO_URL_AUTHORITY.equals(authority) ? true : false;
			}
			
			return isInternalCallback;
		}
	};
	
	/**
	 * Closes the dialog after 5000 ms whether or not the page answered the dismiss event.
	 */
	private void startDismissTimer() {
		if (null != _handler) {
			if (null != _handler && !_dimissTimerStarted) {
				_handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						closePromoDialog();
					}
				}, PAGE_LOADING_TIMEOUT);
				_dimissTimerStarted = true;
			}
		}
	}
	
	private void stopDismissTimer() {
		if (null != _handler && _dimissTimerStarted) {
			// Removes every pending callback and message on this handler, not only the close
			// runnable.
			_handler.removeCallbacksAndMessages(null);
			_dimissTimerStarted = false;
		}
	}
	
	/**
	 * The WebView client is detached before dismissing, so resources that are still loading cannot
	 * trigger callbacks. The method does nothing when no dialog is open.
	 */
	void closePromoDialog() {
		if (null != _dialog) {
		    WebView web = (WebView) _dialog.findViewById(R.id.promo_webview);
		    if (null != web) {
		    	web.stopLoading();
		    	web.setWebViewClient(null);
		    }
			_dialog.dismiss();
			stopDismissTimer();
			_dialog = null;
		}
	}
	@Override
	public boolean onKey(DialogInterface dailog, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode && null != _dialog) {
			WebView web = (WebView) _dialog.findViewById(R.id.promo_webview);
			if (null != web) {
				if (KeyEvent.ACTION_UP != event.getAction()) {
					// Only the key-up acts; the key-down is consumed here.
				} else if (web.canGoBack()) {
					web.goBack();
				} else {
					final String JAVA_SCRIPT_CALLBACK = "javascript:dismissEvent({\"dismiss\":1})";
					_dialog.setOnKeyListener(null);
					web.loadUrl(JAVA_SCRIPT_CALLBACK);
					startDismissTimer();
				}
				handled = true;
			} 
		}
		return handled;
	}
}
