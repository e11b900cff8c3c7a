/*
 * Hosts a local HTML media browser in a WebView and bridges it to a native streaming session with
 * a box. onCreate builds the box identity from the intent extras, inflates the layout and starts
 * the session in load-only mode. When the session reports EControlStartCompleted, the browser page
 * is loaded. The page then sends requests as resource loads on a custom URL scheme, and
 * onLoadResource parses them to send back client or connection parameters, switch input, log
 * analytics events or start video playback. Session callbacks in onStreamUiEvent move the screen
 * between the browser, the start-sequence view and the video view with its on-screen controls,
 * while errors and user actions lead to dialogs and to onStreamCancel, which stops the session and
 * finishes the activity when the stop does not complete. The flags _streamVideo,
 * _videoStreamAttempted and _dialg, together with _spmMMPSStreamingControls, carry the state these
 * paths share.
 */
package com.renvito.slingPlayer.MMPS.Activities;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ToggleButton;

import com.renvito.slingPlayer.Activities.SBBaseActivity;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.MMPS.SpmMMPSStreamingControls;
import com.renvito.slingPlayer.MMPS.SpmPlaybackSeekHandler;
import com.renvito.slingPlayer.Streaming.ISpmStreamingControls;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler;
import com.renvito.slingPlayer.Streaming.SpmStreamingDialogFragmentProvider;
import com.renvito.slingPlayer.Streaming.SpmStreamingSequence;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmControlInput;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEvent;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpMediaEventError;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpPlayerMediaEventInfo;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Acts as the session's UI event handler, as the button handler for every dialog it shows, and as
 * the playback-complete listener for the seek handler. It is also the touch listener set on the
 * web view during playback.
 */
public class SpmMMPSBrowsingActivity extends SBBaseActivity implements View.OnTouchListener,
										SpmInterfaceStreamUiEventHandler, 
										ISpmStreamingControls,
										ISBGenericDialogInterface, SpmPlaybackSeekHandler.IPlaybackCompleteListener
{
	private static final String TAG = "SpmMMPSBrowsingActivity";
	/**
	 * A page counts as an MMPS page only when its URL starts with this base. Requests from any
	 * other page are ignored in onLoadResource.
	 */
	private static final String MMPS_PAGE_BASE = "file:///android_asset/mmps/";
	/**
	 * Compared case-insensitively with the text before the first ':' of each loaded resource URL.
	 */
	public static final String JS_REQUEST_MMPS_URL_SCHEME = "slingplayer-mmps";
	/**
	 * Request names are compared case-insensitively with the second ':'-separated field of a
	 * request URL.
	 */
	public static final String JS_REQUEST_MMPS_STREAM = "streamVideo";
	public static final String JS_REQUEST_MMPS_CLIENT_PARAMS = "getClientParams";
	public static final String JS_REQUEST_MMPS_CONNECTION_PARAMS = "getConnectionParams";
	public static final String JS_REQUEST_MMPS_EXIT = "exit";
	public static final String JS_REQUEST_MMPS_LOG_EVENT = "logEvent";
	public static final String JS_REQUEST_MMPS_SWITCH_MEDIA_INPUT = "switchToMediaInput";
	/**
	 * Holds the last dialog added by ShowCustomDialog. While it is non-null, isDialogVisible
	 * reports true and EStreamStopped outside playback does not cancel the session. It is cleared
	 * only when dismissDialog finds the tagged fragment.
	 */
	private DialogFragment _dialg = null;
	private SpmSlingBoxIdentity _slingBoxIdentity; 
	
	/**
	 * Code passed to the page through sendNativeEvent when back is pressed while nothing is
	 * playing and no player controls are shown.
	 */
	private static final int BACK_BUTTON_PRESSED = 1;
	
	/**
	 * Fully transparent ARGB value, so the web view and the parent view do not paint over what
	 * lies behind them.
	 */
	private final int WEBVIEW_BACKGROUND_COL  = 0x00000000;
	
	/**
	 * Extra key whose int value getVideoQuality maps to a quality enum.
	 */
	public static final String STREAMING_VIDEO_QUALITY = "streaming video quality";
	private WebView _mWebView;
	
	private SpmStreamingSession _spmStreamingSession = null;
	
	private SpmStreamingSequence _spmStreamingSequence;
	
	private ViewGroup _videoView;
	private SpmMMPSStreamingControls _spmMMPSStreamingControls = null;
	
	/**
	 * Passed to setResult in doFinish. It starts as RESULT_CANCELED and becomes 1004 once a stop
	 * succeeds with a final userStopped of false.
	 */
	private int _streamResultCode;

	private View _parentView;
	
	/**
	 * Holds "javascript:<callback>(<requestId>)", built from the streamVideo request and loaded by
	 * streamEnded. It stays set until the next streamVideo request replaces it.
	 */
	private String _jsplaybackCompleteCallback;

	//this is flags to keep track of the audio only view
	private boolean _showAudioOnly;
	
	//this is flags to handle incoming call. It is used to pause the streaming.
	private PhoneCallReceiver _callbroadCastReceiver = null;
	/**
	 * Android's phone-state broadcast action. Its EXTRA_STATE extra is read in PhoneCallReceiver.
	 */
	private final String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";
	private final String OUTGOING_CALL_ACTION = "android.intent.action.NEW_OUTGOING_CALL";
	
	/**
	 * Starts as Auto, is replaced from the extras in onCreate, and may be refreshed from the
	 * session in pauseStreamingSession.
	 */
	private SpmDefaultStreamSettings.SpmControlVideoQuality _videoQuality = SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAuto;
	/**
	 * Set when a streamVideo request is accepted. It is cleared by streamEnded,
	 * pauseStreamingSession and a USB disconnect. While it is true, further streamVideo requests
	 * are ignored and EControlStartCompleted does not reload the browser page.
	 */
	private boolean _streamVideo = false;
	/**
	 * True from a streamVideo request until EFirstFrameRendered. A user cancel in that window
	 * returns to the stopping view and logs a cancelled-attempt event.
	 */
	private boolean _videoStreamAttempted = false;
	private SpmStreamingDialogFragmentProvider _spmStreamingDialogsProvider = new SpmStreamingDialogFragmentProvider();
	/**
	 * -1 means no playing event has been recorded. Otherwise it holds the wall-clock time in
	 * milliseconds of the last playing event with a positive position seen before the controls
	 * existed.
	 */
	private long _mmpsAsyncEventStartTime = -1;
	//Latency in seconds between the playing event from the box and the first rendered frame.
	//_mmpsAsyncEventStartTime is the time at which the playing event was received.
	private int _mmpsPlayBackLatency = -1;
	/**
	 * Found inside the video overlay when the controls are built. It stays null if the layout has
	 * no such button.
	 */
	private ToggleButton _playPauseBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
				
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		// Finishing before any successful stop reports a cancelled result.
		_streamResultCode = RESULT_CANCELED;
		
		// Without extras nothing is set up: there is no web view, no session and no call receiver.
		if(extras != null)
		{
			int videoQuality = extras.getInt(STREAMING_VIDEO_QUALITY);
			_videoQuality = getVideoQuality(videoQuality);
			
			//get slingbox info
			SpmSlingBox currentBox = extras.getParcelable("Selected Slingbox object");
			// A fresh identity that connects by finder ID, filled from the parcelled box.
			_spmStreamingSession = new SpmStreamingSession();
			_slingBoxIdentity = new SpmSlingBoxIdentity();
			_slingBoxIdentity.setBoxName(currentBox.getBoxName());
			_slingBoxIdentity.setFinderId(currentBox.getFinderIDString());
			_slingBoxIdentity.setConnectByFinderId(true);
			_slingBoxIdentity.setIsAdmin(currentBox.isAdmin());
			_slingBoxIdentity.setPassword(currentBox.getPassword());
			_slingBoxIdentity.setProductId(currentBox.getProductId().ordinal());
			_slingBoxIdentity.setAutoPasswordFlag(currentBox.isAutoPassword());
			
			// Must run before startStreamingSession, which uses _spmStreamingSequence and
			// _mWebView.
			initWebView();
			// Connects without a program URL. EControlStartCompleted then loads the browser page
			// instead of video.
			startStreamingSession(SpmControlConstants.SpmControlStartType.ESpmControlStartLoadOnly, null);
			
			//register for incoming and outgoing call.
			IntentFilter filter = new IntentFilter();
			filter.addAction(PHONE_STATE_ACTION);
			filter.addAction(OUTGOING_CALL_ACTION);
			_callbroadCastReceiver = new PhoneCallReceiver();
            // The receiver stays registered until onDestroy.
            registerReceiver(_callbroadCastReceiver, filter);
		}		
	}
	
	@TargetApi(5)
	@Override
	protected void onPause() 
	{
		SpmLogger.LOGString_Message(TAG, "onPause....................");
		super.onPause();
		// handleOnPause returns true here, so every pause that is not part of finishing stops the
		// session through pauseStreamingSession.
		if(true == handleOnPause() && !isFinishing())
		{
			pauseStreamingSession(false);
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		SpmLogger.LOGString_Message(TAG, "onDestroy....................");
		// The receiver is null when onCreate had no extras.
		if (_callbroadCastReceiver !=null)
		{
			unregisterReceiver(_callbroadCastReceiver);
		}
	}
	
	private void initWebView()
	{
		LayoutInflater lInflater = getLayoutInflater();
		// Resource IDs are looked up by name at run time through SBUtils.getFileResourceID, not
		// through the generated R fields.
		int browsingLayoutId = SBUtils.getFileResourceID(getApplicationContext(), "layout", "mmps_browsing_view", false);
		_parentView = lInflater.inflate(browsingLayoutId, null);
		setContentView(_parentView);
		
		int videoContainerId = SBUtils.getFileResourceID(getApplicationContext(), "id", "streaming_video_View", false);
		_videoView = (ViewGroup) _parentView.findViewById(videoContainerId);
		
		//Set up the streaming sequence
        int streamingSequenceId = SBUtils.getFileResourceID(this, "id", "streaming_sequence", false);
        ViewGroup startSequence = (ViewGroup) _parentView.findViewById(streamingSequenceId);
        // The sequence reports back to this activity and must be initialized before it is shown or
        // updated.
        _spmStreamingSequence = new SpmStreamingSequence(getApplicationContext(), startSequence, this);       
        _spmStreamingSequence.initialize();
		
		int myWebViewId = SBUtils.getFileResourceID(getApplicationContext(), "id", "mmps_folder_browser", false);
		_mWebView = (WebView) _parentView.findViewById(myWebViewId);
		
		 _mWebView.setWebChromeClient(new WebChromeClient() 
		 {
			 @Override
	         public boolean onConsoleMessage(ConsoleMessage cm) 
	         { 
	             //Console messages from the page are swallowed.
	             return true; 
	         }
	     }); 
		
		// JavaScript is needed because replies and native events reach the page as javascript:
		// URLs.
		_mWebView.getSettings().setJavaScriptEnabled(true);
		_mWebView.clearHistory();
		_mWebView.clearFormData();
		//HTML5 related Settings for enabling local storage.
		_mWebView.setBackgroundColor(WEBVIEW_BACKGROUND_COL);
		WebSettings webSettings = _mWebView.getSettings();
		webSettings.setDatabaseEnabled(true);
		// The WebView database lives in the app-private "databases" directory.
		String databasePath = _mWebView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasePath);
		webSettings.setDomStorageEnabled(true);
		_mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		_mWebView.setWebViewClient(new WebViewClient() 
		{
			@Override 
			public void onLoadResource (WebView view, String url) 
			{
				super.onLoadResource(view, url);
				//Requests from the page arrive as resource loads with a custom scheme.
				//The scheme and the request name are separated by ':'.
				if(!isMMPSPage(view.getUrl()))
				{
					return;
				}
				// For example, "slingplayer-mmps:getClientParams:cb:7" splits into scheme, request
				// name, callback name "cb" and request ID "7". String.split never returns null.
				String[] parse = url.split(":");
				if(parse != null && parse.length > 0)
				{
					String urlScheme = parse[0];
					if(JS_REQUEST_MMPS_URL_SCHEME.equalsIgnoreCase(urlScheme))
					{
						String request = parse[1];
						
						if(JS_REQUEST_MMPS_CLIENT_PARAMS.equalsIgnoreCase(request))
						{
							sendClientParams(parse[2], parse[3]);
						}
						else if(JS_REQUEST_MMPS_CONNECTION_PARAMS.equalsIgnoreCase(request))
						{
							sendConnectionParams(parse[2], parse[3]);
						}
						else if(JS_REQUEST_MMPS_SWITCH_MEDIA_INPUT.equalsIgnoreCase(request))
						{
							switchInputToUSBMedia();
						}
						else if(JS_REQUEST_MMPS_LOG_EVENT.equalsIgnoreCase(request))
						{
							handleJSFlurryEvents(parse);
						}
						else if(!_streamVideo && JS_REQUEST_MMPS_STREAM.equalsIgnoreCase(request))
						{
							String videoAssetLink = null;
							try
							{
								// The fifth field holds text only up to the next ':'. For example,
								// "id=/usb/a.mp4&t" gives "/usb/a.mp4". If the field is missing,
								// or has no '/' or no '&' after it, the exception is caught and
								// the link stays null.
								String completeResponse = parse[4];
								//The asset path runs from the first '/' up to the last '&'.
								int start = completeResponse.indexOf("/");
								int end = completeResponse.lastIndexOf("&");
								videoAssetLink = completeResponse.substring(start, end);
							}
							catch(Exception e)
							{
								
							}
							// The flag is set before starting, so start callbacks such as
							// EControlStartCompleted already see playback mode.
							_streamVideo = true;
							String jsCallbackMethod = parse[2];
							String requestId = parse[3];
							// For example, callback "onPlayDone" with request ID 5 gives
							// "javascript:onPlayDone(5)".
							_jsplaybackCompleteCallback = "javascript:" + jsCallbackMethod + "("+ requestId + ")";
							startStreamingSession(SpmControlConstants.SpmControlStartType.ESpmControlStartDefault, videoAssetLink);
							_videoStreamAttempted = true;
							SpmFlurryLogger.logEvent("MMPS: Video streaming attempted");
						}
						else if(JS_REQUEST_MMPS_EXIT.equalsIgnoreCase(request))
						{
							// The page asked to leave. A user-stopped cancel either returns to the
							// stopping view or stops and finishes, depending on the state
							// onStreamCancel sees.
							onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
						}
					}
				}

			}
		});
	}
	
	private static boolean isMMPSPage(String pageUrl)
	{
		return pageUrl != null && pageUrl.startsWith(MMPS_PAGE_BASE) && !pageUrl.contains("..");
	}
	
	private void switchInputToUSBMedia()
	{
		ArrayList<SpmControlInput> aInputList = new ArrayList<SpmControlInput>();
		// The session fills the list. Only the first matching input is switched, and nothing
		// happens if none matches.
		_spmStreamingSession.getInputList(aInputList);
		for(SpmControlInput spmControlInput : aInputList)
		{
			//10 is the USB media input type
			if(10 == spmControlInput.getInputType())
			{
				spmControlInput.switchToInput();
				break;
			}
		}
	}
	
	private void sendConnectionParams(String jsCallbackMethod, String requestId)
	{
		// Replies only when the session has dynamic connect info. Otherwise the page's callback is
		// never called.
		if(_spmStreamingSession != null && _spmStreamingSession.getDynamicConnectInfo() != null)
		{
			String password = _slingBoxIdentity.getPassword();
			short port = _spmStreamingSession.getDynamicConnectInfo().getDestinationPort();
			String ipAddress = _spmStreamingSession.getDynamicConnectInfo().getDestinationIp();
			String finderId = _slingBoxIdentity.getFinderId();
			String boxName = _slingBoxIdentity.getBoxName();
			SpmControlConstants.SpmControlConnectionType connectionType = _spmStreamingSession.getDynamicConnectInfo().getConnectionType();
			SpmLogger.LOGString_Message(TAG, "ipAddress : " + ipAddress + " port : " + port + " connectionType : " + connectionType);
			
			String clientResponse = getString(R.string.mmps_connection_params);
			// The resource format gets six values in this order: password, port, IP, finder ID,
			// connection-type ordinal and box name. The result goes verbatim into the JavaScript
			// call.
			clientResponse =String.format(clientResponse, password, port, ipAddress, finderId, connectionType.ordinal(),boxName );
			
			// Produces, for example, "javascript:cb(7,<formatted text>)", so the formatted text
			// must be a valid JavaScript argument.
			_mWebView.loadUrl("javascript:" + jsCallbackMethod + "("+ requestId + "," + clientResponse + ")");
		}
	}
	
	private void sendClientParams(String jsCallbackMethod, String requestId)
	{
		PackageInfo pInfo = null;
		
		try 
		{
			pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}

		// The version stays empty if the package lookup fails.
		String version = "";
		if(pInfo != null)
		{
			version = pInfo.versionName;
		}
		
		// Sizes are in pixels and are 0 if the web view has not been laid out yet.
		int clientWidth = _mWebView.getWidth();
		int clientHeight = _mWebView.getHeight();
		
		String clientResponse = getString(R.string.mmps_client_params);
		clientResponse =String.format(clientResponse, version, clientWidth, clientHeight);
		
		_mWebView.loadUrl("javascript:" + jsCallbackMethod + "("+ requestId + "," + clientResponse + ")");
	}
	
	@Override
	public void onStreamUiEvent(ESpmStreamingUiEvents aEvent, Object aArg0) 
	{
		SpmLogger.LOGString(TAG, "onStreamUiEvent aEvent : " + aEvent);
		switch(aEvent)
		{
			// Fired when the session is ready to render video. It hides the start sequence,
			// attaches the video container and shows the video view, applying any deferred
			// audio-only view first.
			case ESetParentView:
			{
				if(_spmStreamingSession != null)
				{
					int apiLevel = android.os.Build.VERSION.SDK_INT;
					
					_parentView.setBackgroundColor(WEBVIEW_BACKGROUND_COL);
					if(_spmStreamingSequence != null)
					{
						_spmStreamingSequence.setVisibility(false);
					}
					_spmStreamingSession.setParentView(_videoView);					
					// Applies an audio-only request that arrived before the controls existed, then
					// clears the pending flag.
					if(true == _showAudioOnly)
					{
						toggleAudioOnlyView(true);
					} 
					_showAudioOnly = false;				
					streamStarted();
					// These system UI flags exist from API 16, so older devices keep the normal
					// layout.
					if(Build.VERSION_CODES.JELLY_BEAN <= apiLevel)
					{
						int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_FULLSCREEN;
						_videoView.setSystemUiVisibility(flag);
					}

					
					int streamingVideoOverlayId = SBUtils.getFileResourceID(this, "id", "mmps_streaming_video_overlay", false);
					int pausePlayBtnId = SBUtils.getFileResourceID(getApplicationContext(), "id", "mmps_pause_play_btn", false);
					// Controls are built only once per playback. cleanUpStreamingOnScreenControls
					// sets them back to null, so the next ESetParentView builds new ones.
					if(_spmMMPSStreamingControls == null)
					{
						ViewGroup videoOverlay = (ViewGroup) _parentView.findViewById(streamingVideoOverlayId);
						_spmMMPSStreamingControls = new SpmMMPSStreamingControls(getApplicationContext(), this, videoOverlay,  _spmStreamingSession);
						_spmMMPSStreamingControls.initialize(this);
						_playPauseBtn =  (ToggleButton) videoOverlay.findViewById(pausePlayBtnId);
						if(_playPauseBtn != null)
						{
							_playPauseBtn.setChecked(false);
						}
					}
				}
				break;
			}
			
			case EDisplayProgress:
			{
				if(_spmMMPSStreamingControls != null)
				{
					_spmMMPSStreamingControls.setVisibility(SpmMMPSStreamingControls.EOnScreenControlType.EOnScreenProgress, SpmMMPSStreamingControls.EOnScreenDisplayType.EOnScreenDisplay);
				}
				break;
			}
			
			case EDismissProgress:
			{
				if(_spmMMPSStreamingControls != null)
				{
					_spmMMPSStreamingControls.setVisibility(SpmMMPSStreamingControls.EOnScreenControlType.EOnScreenProgress, SpmMMPSStreamingControls.EOnScreenDisplayType.EOnScreenDismiss);
				}
				break;
			}
			
			case EUpdateStatus:
			{
				if(_spmStreamingSequence != null && aArg0 != null)
				{
					// The argument must be a String. A null argument is ignored.
					String updateStatString = (String) aArg0;
					_spmStreamingSequence.updateStatus(updateStatString);
				}
				break;
			}
			
			case EControlStartCompleted:
			{
				// only when it is not play back, we should show My Browser
				if(!_streamVideo)
				{
					// This URL passes isMMPSPage, so requests from the loaded page are accepted.
					String url = "file:///android_asset/mmps/html/mymedia.html";
                    _spmStreamingSequence.setVisibility(false);
					_mWebView.loadUrl(url);
					_mWebView.setVisibility(View.VISIBLE);
				}
				break;
			}
			
			case EStreamStopped:
			{
				// During playback a stop returns to the browser. Outside playback it is treated as
				// the user leaving, unless a dialog is held, in which case that dialog's button
				// drives the cancel.
				if(_streamVideo)
				{
					streamEnded();
				}
				else
				{
					if(null == _dialg)
					{
						onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
					}
				}
				break;
			}
			
			case EDisplayAudioOnly:
			{
				// With no controls yet, the request is deferred to ESetParentView.
				if(_spmMMPSStreamingControls == null)
				{
					_showAudioOnly = true;
				}
				else
				{
					toggleAudioOnlyView(true);
				}
				break;
			}
			
			case EDisplaySwitchProgress:
			{
				if(_spmMMPSStreamingControls != null)
				{
					// While switching, the player controls are hidden and kept from being shown
					// again until EDismissSwitchProgress.
					_spmMMPSStreamingControls.setVisibility(SpmMMPSStreamingControls.EOnScreenControlType.EOnScreenSwitchProgress, SpmMMPSStreamingControls.EOnScreenDisplayType.EOnScreenDisplay);
					_spmMMPSStreamingControls.setVisibility(SpmMMPSStreamingControls.EOnScreenControlType.EOnScreenPlayerControls, SpmMMPSStreamingControls.EOnScreenDisplayType.EOnScreenDismiss);
					_spmMMPSStreamingControls.enableControlsDisplay(false);
				}
				break;
			}
			case EDismissSwitchProgress:
			{
				if(_spmMMPSStreamingControls != null)
				{
					_spmMMPSStreamingControls.setVisibility(SpmMMPSStreamingControls.EOnScreenControlType.EOnScreenSwitchProgress, SpmMMPSStreamingControls.EOnScreenDisplayType.EOnScreenDismiss);
					_spmMMPSStreamingControls.enableControlsDisplay(true);
					if(_playPauseBtn != null)
						_playPauseBtn.setChecked(false);
				}
				break;
			}
			
			case EDismissNoVideoView:
			{
				// The audio-only view is removed only when the session itself is not in audio-only
				// mode.
				if(false == _spmStreamingSession.isAudioOnlyMode())
				{
			        toggleAudioOnlyView(false);
			        _showAudioOnly = false;
				}
		        break;
			}
			case EConflict:
			{
				if(aArg0 != null)
				{		
					// Dialog choice: auto-password with a non-admin gives 10027, auto-password
					// with an admin gives 10028, and otherwise 10001 is shown. A null argument
					// shows nothing.
					SpmSlingBoxIdentity boxIdentity = (SpmSlingBoxIdentity) aArg0;
					boolean isAdmin = boxIdentity.isAdmin();
					boolean autoPassword = boxIdentity.getAutoPasswordFlag();
					SpmLogger.LOGString(TAG, "conflict message is received." +
							"isAdmin = " + isAdmin +
							" autoPassword = " + autoPassword);
					if(true == autoPassword)
					{
						SpmLogger.LOGString(TAG, "Product ID is either saber or intrepid");
						if(false == isAdmin)
						{
							ShowCustomDialog(10027);
						}
						else
						{
							SpmLogger.LOGString(TAG, "Admin user .. take over the conflict");			
							ShowCustomDialog(10028);
						}
					}
					else
					{
						ShowCustomDialog(10001);
					}
				}	
				break;
			}
			case EUmpMediaEvent:
			{
				SpmUmpPlayerMediaEventInfo info = (SpmUmpPlayerMediaEventInfo) aArg0;
				int playbackTime = info.getPlayBackTime();
				int totalPlaybackTime = info.getTotalPlayBackTime();
				SpmLogger.LOGString(TAG,"EUmpMediaEvent playbackTime : "+playbackTime);
				
				if(_spmMMPSStreamingControls != null)
				{
					//While playing, the shown position is corrected by the measured start latency.
					int mCurrentVideoPlaybackTime = playbackTime;
					
					if(_mmpsPlayBackLatency > 0)
					{
						if(playbackTime - _mmpsPlayBackLatency >= 0)
						{
							mCurrentVideoPlaybackTime = playbackTime - _mmpsPlayBackLatency;
						}
						else
						{
							mCurrentVideoPlaybackTime = 0;
						}
					}
					
					if(SpmUmpEvent.EUmpPlayerStatus.E_UMP_PlayerState_Playing.ordinal() == info.getPlayerState())
					{
						boolean playing = true;
						_spmMMPSStreamingControls.setProgress(playing, mCurrentVideoPlaybackTime, totalPlaybackTime);
					}
					else if(SpmUmpEvent.EUmpPlayerStatus.E_UMP_PlayerState_Paused.ordinal() == info.getPlayerState())
					{
						boolean playing = false;
						// The paused position is passed uncorrected. States other than playing or
						// paused only log.
						_spmMMPSStreamingControls.setProgress(playing, playbackTime, totalPlaybackTime);
					}
					SpmLogger.LOGString(TAG,"EUmpMediaEvent mCurrentVideoPlaybackTime : "+mCurrentVideoPlaybackTime + " _mmpsPlayBackLatency : "+_mmpsPlayBackLatency);
				}
				else
				{
					// Before the controls exist, each playing event with a positive position
					// overwrites the start time, so the last one before the first frame counts.
					if(SpmUmpEvent.EUmpPlayerStatus.E_UMP_PlayerState_Playing.ordinal() == info.getPlayerState() && 
						0 < playbackTime)
					{
						SpmLogger.LOGString(TAG,"EUmpMediaEvent E_UMP_PlayerState_Playing : 0 < playbackTime");
						_mmpsAsyncEventStartTime = System.currentTimeMillis();
					}
				}
				
				break;
			}
			case EFirstFrameRendered:
			{
				SpmLogger.LOGString(TAG,"EUmpMediaEvent EFirstFrameRendered _mmpsAsyncEventStartTime : "+_mmpsAsyncEventStartTime);
				// Clearing this flag makes later user cancels take the isStreaming branch of
				// onStreamCancel instead of the attempt branch.
				_videoStreamAttempted = false;
				
				if(_spmMMPSStreamingControls != null)
				{
					_spmMMPSStreamingControls.enableControlsDisplay(true);
				}
				
				if(_playPauseBtn != null && true == _playPauseBtn.isChecked())
				{
					
				}
				
				//The first frame is drawn now, so measure the latency since the playing event.
				if(0 < _mmpsAsyncEventStartTime)
				{
					// For example, a start of 10000 ms and a first frame at 13500 ms give 3500 /
					// 1000 = 3 seconds. Gaps under one second give 0, which turns the correction
					// off.
					_mmpsPlayBackLatency = ((int) (System.currentTimeMillis() - _mmpsAsyncEventStartTime))/1000 ;//Converted it into second.
				}
				break;
			}
			case EUmpMediaEndOfPlayList:
			{
				SpmLogger.LOGString(TAG,"EUmpMediaEvent EUmpMediaEndOfPlayList : ");
				if(_spmMMPSStreamingControls != null)
				{
					_spmMMPSStreamingControls.setEndofPlayList();
				}
				break;
			}
			case EUmpUSBMediaDisconnected:
			{
				// Ignored while any dialog is held. Otherwise playback is torn down, web view
				// touches stay blocked, and the shown dialog's button later cancels again with
				// userStopped false.
				if(!isDialogVisible())
				{
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone); 
					cleanUpStreamingOnScreenControls();
					updateViewOnStop();
					_mWebView.setOnTouchListener(this);	
					
					ShowCustomDialog(10049);
					_streamVideo = false;
				}
				
				break;
			}
			case EUmpMediaEventError:
			{
				SpmLogger.LOGString(TAG,"EUmpMediaEvent EUmpMediaEventError : ");
				SpmUmpMediaEventError aError = (SpmUmpMediaEventError) aArg0;
				// A null argument reaches handleMediaPlaybackErrorEvent, which then does nothing.
				handleMediaPlaybackErrorEvent(aError);
				break;
			}
			default:
				break;
		}
	}
	
	//this is the actual start sequence again
	private void startStreamingSession(SpmControlConstants.SpmControlStartType startType, String programUrl)
	{
		// Both are null when onCreate had no extras, and the session is null after doFinish. Both
		// cases report a start failure.
		if((_slingBoxIdentity != null)  && (_spmStreamingSession != null))
		{
			int result = _spmStreamingSession.startStreaming(getApplicationContext(), 
					 _slingBoxIdentity,
					 _videoQuality,
					 this,
					 -1, 
					 false,
					 0, 
					 startType,
					 programUrl, 
					 false,-1, 
					 false);
			// A result of -1 or less, other than -2147024890, is reported as a connection failure.
			// Every other value counts as a started session.
			if((-1 >= result) && (-2147024890 != result))
			{
				onStreamError(SpmInterfaceStreamUiEventHandler.ESpmStreamingError.EConnectionFailed, 
							  SpmInterfaceStreamUiEventHandler.ESpmStreamingErrorState.ESpmStartFailed);
				
			}
			else
			{
				if(null != programUrl)
				{
					// Only video starts install the touch listener, so the browser ignores
					// gestures while video is starting or playing.
					_mWebView.setOnTouchListener(this);
				}
				_spmStreamingSequence.setVisibility(true);
				_spmStreamingSequence.showCancel(true);
			}
		}
		else 
		{
			onStreamError(SpmInterfaceStreamUiEventHandler.ESpmStreamingError.EConnectionFailed, 
					  SpmInterfaceStreamUiEventHandler.ESpmStreamingErrorState.ESpmStartFailed);
		}
	} 
	
	@Override
	public void onStreamCancel(boolean userStopped,
			SpmControlConstants.SpmStreamStopFlag stopFlag) {
		SpmLogger.LOGString_Message(TAG, "onStreamCancel +++");
		boolean stopStreamingDone = false;
		// Controls and the audio-only view are torn down first, whichever path follows.
		cleanUpStreamingOnScreenControls();
		if(userStopped)
		{
			if (true == _videoStreamAttempted)
			{
				_videoStreamAttempted = false;
				userStopped = false;
				updateViewOnStop();
				SpmFlurryLogger.logEvent("MMPS: Video streaming cancelled");
			}
			else
			{
				//Start canceled
				if(SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled == stopFlag)
				{
					SpmFlurryLogger.logEvent("MMPS: Session cancelled");
				}
				//If currently streaming, return to main view and keep the connection alive.
				else if(isStreaming())
				{
					//keep userStopped false
					userStopped = false;
					updateViewOnStop();
					SpmLogger.LOGString_Message(TAG, "close Streaming, keep connection alive");
				}
			}
		}
		else
		{
			userStopped = true;
		}
		 
		// With no session, stopStreamingDone stays false and the activity finishes.
		if(null != _spmStreamingSession)
		{
			SpmLogger.LOGString_Message(TAG, "onStreamCancel +++ stopStreaming");
			stopStreamingDone = _spmStreamingSession.stopStreaming(userStopped, stopFlag);
			SpmLogger.LOGString_Message(TAG, "onStreamCancel +++ stopDone: " + stopStreamingDone);
		}
		
		
		// A stop that does not complete ends the activity. A completed stop leaves it open on the
		// current view.
		if(false == stopStreamingDone)
		{
			SpmLogger.LOGString_Message(TAG, "onStreamCancel +++ do finish");
			SlingAnalytics.onPostStop(getApplicationContext());
			if(!isFinishing())
			{
				doFinish();
			}
		}
		else if(false == userStopped)
		{
			//if we get a successful stop after stream Started in any state then return result
			 _streamResultCode = 1004;
		}
	}
	
	void doFinish()
	{
		SpmLogger.LOGString_Message(TAG, "doFinish....................: "+ _streamResultCode);
		// Dropping the session reference makes later startStreamingSession and onStreamCancel
		// calls take their null-session paths.
		_spmStreamingSession = null;
		
		if(_spmStreamingSequence != null)
		{
			_spmStreamingSequence.cleanUp();
		}		
		_spmStreamingSequence = null;
		
		// Guards against finishing twice when several callbacks stop the stream.
		if(false == isFinishing())
		{
			SpmLogger.LOGString_Message(TAG, "doFinishing...");
			setResult(_streamResultCode);
			finish();			
		}
	}
	

	@Override
	public void onStreamControlsClick(EActivityControlType aControlType) 
	{		
		//DO nothing.... no controls
	}

	@Override
	public void onStreamError(ESpmStreamingError aError, ESpmStreamingErrorState aErrorState) 
	{
		SpmLogger.LOGString_Message(TAG, "onStreamError +++"+ " aError : " + aError);
		// Every error first tears down playback and shows the stopping view, then picks a dialog.
		// Most of these dialogs cancel again with userStopped false when a button is pressed.
		cleanUpStreamingOnScreenControls();
		updateViewOnStop();
		switch(aError)
		{
			case EConnectionFailed:
			{
				ShowCustomDialog(10005);
				break;	
			}
			case ETakeOver:
			{				
				ShowCustomDialog(10002);
				break;
			}
			case EConnectionLost:
			{
				ShowCustomDialog(10003);
				break;
			}
			case ETimeOut:
			{
				ShowCustomDialog(10004);
				break;
			}
			case EConnFailedInfo:
			{
				// Falls back to 10005 when there is no session or the fail info matches none of
				// the listed values.
				int id = 10005;
				if(null != _spmStreamingSession)
				{
					SpmControlConstants.SpmControlConnFailInfo connFailInfo = _spmStreamingSession.getConnectionFailInfo();
					SpmLogger.LOGString_Message(TAG, "Connection Fail Info: " + connFailInfo);
					if(connFailInfo == SpmControlConstants.SpmControlConnFailInfo.ESpmControlConnFailInfoOnlySudpCaps)
					{
						//show dialog about on_sudp firmware
						id = 10029;
					}
					else if(connFailInfo == SpmControlConstants.SpmControlConnFailInfo.ESpmControlConnFailInfoSparcsDateOld)
					{
						//show dialog about old firmware version
						id = 10030;
					}
					else if(connFailInfo == SpmControlConstants.SpmControlConnFailInfo.ESpmControlConnFailInfoFWOutofDate)
					{
						//show dialog about upgrade firmware
						id = 10031;
					}
					else if(connFailInfo == SpmControlConstants.SpmControlConnFailInfo.ESpmControlConnFailInfoLegacyBox)
					{
						//show dialog about legacy box
						id = 10032;
					}
					else if(connFailInfo == SpmControlConstants.SpmControlConnFailInfo.ESpmControlConnFailInfoPro)
					{
						//show dialog about no HD box
						id = 10033;
					}
					else if(connFailInfo == SpmControlConstants.SpmControlConnFailInfo.ESpmControlConnFailInfoCurrentBox)
					{
						//show dialog about current  box
						id = 10034;
					}
				}
				ShowCustomDialog(id);
				break;
			}
			case EUnconfiguredBox:
			{
				ShowCustomDialog(10035);
				break;
			}
			case EUnSupportedFw:
			{
				ShowCustomDialog(10007);
				// Also records an analytics stat for this outcome.
				SlingAnalytics.setStats("outcome", "300", 1, true);
				break;
			}
			case EStreamDisabled:
			{
				ShowCustomDialog(10038);
				break;
			}
			case EUmpStartFailed:
			{
				// No dialog is shown for this error.
				break;
			}
			
			default:
			{
				ShowCustomDialog(10005);
				break;
			}
		}
	}

	@Override
	public void onBackPressed() 
	{
		SpmLogger.LOGString_Message(TAG, "onBackPressed +++");
		// Order matters: visible player controls are toggled away first, then a stream is
		// cancelled, and only an idle browser forwards back to the page.
		if((_spmMMPSStreamingControls  != null) && 
				(_spmMMPSStreamingControls.getPlayerControlsVisibility() == View.VISIBLE))
		{
			_spmMMPSStreamingControls.setVisibility(SpmMMPSStreamingControls.EOnScreenControlType.EOnScreenPlayerControls,
														SpmMMPSStreamingControls.EOnScreenDisplayType.EOnScreenToggle);
		}
		else if(isStreaming())
		{
			// user pressed back while streaming: stop stream
			onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);	
		}
		else
		{
			sendNativeEvent(BACK_BUTTON_PRESSED);
		}
		SpmLogger.LOGString_Message(TAG, "onBackPressed ---");
		
	}
	
	private void sendNativeEvent(int nativeEvent)
	{
		// The page must define SPM.MyMedia.NativeBridge.handleNativeEvents. Otherwise the call has
		// no effect on the page.
		_mWebView.loadUrl("javascript:SPM.MyMedia.NativeBridge.handleNativeEvents("+nativeEvent+")");
	}
	
	private boolean isStreaming()
	{
		SpmLogger.LOGString_Message(TAG, "isStreaming +++"+ " _streamVideo : " + _streamVideo);
		// True when the session has dynamic stream info or a video request is active.
		boolean streaming = (((_spmStreamingSession != null) && (_spmStreamingSession.getDynamicStreamInfo() != null)) || _streamVideo);
		SpmLogger.LOGString_Message(TAG, "isStreaming +++"+ " streaming : " + streaming);
		return streaming;
	}
	
	private void streamStarted() 
	{
		_spmStreamingSequence.setVisibility(false);
		_videoView.setVisibility(View.VISIBLE);
		// Logs a success event to the analytics logger.
		SpmFlurryLogger.logEvent("MMPS: Video streaming succeed");
	}
	
	private void streamEnded() 
	{
		
		cleanUpStreamingOnScreenControls();
		
		//disable webview listener and go back to web view
		_mWebView.setOnTouchListener(null);
		
		_spmStreamingSequence.setVisibility(false);
		_videoView.setVisibility(View.GONE);
		_streamVideo = false;
		// Tells the page that playback finished by calling the callback captured from the
		// streamVideo request.
		if(_jsplaybackCompleteCallback != null)
		{
			_mWebView.loadUrl(_jsplaybackCompleteCallback);
		}
		SlingAnalytics.onPostStop(getApplicationContext());
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		// Down and up are always consumed. Move is consumed only when the view is the web view.
		// Returning true keeps the web view from acting on the event, and other actions pass
		// through.
		int action = event.getAction();
		boolean outcome = false;
		switch (action)
		{
			case MotionEvent.ACTION_MOVE:
			{
				int eId = _mWebView.getId();
				//touch on the MyBrowser or the video view besides the controls
				if(eId == view.getId())
				{
					outcome = true;
				}
				break;
			}
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			{
				outcome = true;
				break;
			}
		}
		return outcome;
	}
	
	private void toggleAudioOnlyView(boolean aIsShow)
	{
		// Show clears the container and inflates the audio-only layout into it. Hide removes only
		// the view with ID audioonlyroot. Nothing happens if the container is missing.
		int streamingNoVideoViewId = SBUtils.getFileResourceID(this, "id", "streaming_no_video_view", false);
		ViewGroup noVideoView = (ViewGroup)_parentView.findViewById(streamingNoVideoViewId);
		int audioOnlyViewLayoutId = SBUtils.getFileResourceID(this, "layout", "audioonlyview", false);
		
		if(noVideoView != null)
		{
	        if(aIsShow)
	        {
	        	noVideoView.removeAllViews();
				LayoutInflater lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            lInflater.inflate(audioOnlyViewLayoutId, noVideoView);
	            
	            //Disable the extra description in case of MMPS
	            int audioOnlyDescription2 = SBUtils.getFileResourceID(this, "id", "audio_description_2", false);
	            View description2 = noVideoView.findViewById(audioOnlyDescription2);
	            if(description2 != null)
	            {
	            	description2.setVisibility(View.GONE);
	            }
	        }
	        else
	        {
				int audioonlyroot = SBUtils.getFileResourceID(this, "id", "audioonlyroot", false);
	            View audioOnlyView = noVideoView.findViewById(audioonlyroot);
	            if (audioOnlyView != null)
	            {
	            	noVideoView.removeView(audioOnlyView);
	            }
	        }
		}
	}
	
	boolean isDialogVisible()
	{
		boolean visible = false;
		FragmentManager fm = getSupportFragmentManager();		
		Fragment prev = fm.findFragmentByTag("MMPSBrowsingActivityDialog");
		// Counts a dialog as visible when the tagged fragment exists or _dialg is still held, even
		// if that dialog was never added.
		if(prev != null || _dialg != null)
		{
			visible = true;
		}
		return visible;
	}
	
	public void ShowCustomDialog(int id)
	{
		// Dismissing first keeps at most one fragment with this tag.
		dismissDialog();

		if( _spmStreamingDialogsProvider == null)
		{
			_spmStreamingDialogsProvider = new SpmStreamingDialogFragmentProvider();
		}

		DialogFragment dlg; 
		// Only 10045 carries the session's extended error text, so the session must be non-null
		// for that ID.
		if(10045 == id)
		{
			String errorString = _spmStreamingSession.getStreamExtendedErrorReason();
			dlg = _spmStreamingDialogsProvider.getDialog(this, id, this, errorString);
		}
		else
		{
			dlg = _spmStreamingDialogsProvider.getDialog(this, id, this);
		}
		
		switch (id)
		{

		case 10001:
			// 10001 also passes the session's admin flag to the provider after the dialog is
			// built. The other listed IDs only log.
			if( _spmStreamingDialogsProvider != null && _spmStreamingSession != null)
			{
				boolean isAdmin = _spmStreamingSession.isAdmin();
				_spmStreamingDialogsProvider.setAdmin(isAdmin, this);
			}
			break;
		
		case 10027:
		{
			SpmLogger.LOGString(TAG, "conflict obtained for a guest user with NGSB box");
			break;
		}
		case 10028:
		{
			SpmLogger.LOGString(TAG, "conflict obtained for a admin user with NGSB box");
			break;
		}
		case 10043:
		{
			SpmLogger.LOGString(TAG, "Audio only not supported..");
			break;
		}
		case 10044:
		{
			SpmLogger.LOGString(TAG, "HD not supported..");
			break;
		}
			
		default:
			break;
		}

		// If the provider returns null, nothing is shown and _dialg keeps its previous value.
		if (dlg != null)
		{
			_dialg = dlg;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(dlg, "MMPSBrowsingActivityDialog");
			// Allowing state loss lets session callbacks show dialogs even after the activity
			// state is saved, at the cost of the dialog being lost if that state is restored.
			ft.commitAllowingStateLoss();
		}
	}
	
	void dismissDialog()
	{
			try 
			{
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment prev = fm.findFragmentByTag("MMPSBrowsingActivityDialog");
				// _dialg is cleared only when the fragment is found. Exceptions from the
				// transaction are logged and swallowed.
				if (prev != null)
				{
					_dialg = null;
					ft.remove(prev);
					ft.addToBackStack(null);
					ft.commit();
				}
			} 
			catch (Exception e) 
			{
				SpmLogger.LOGString_Message(TAG, "dismissDialog(): Exception: " + e.getMessage());
			}
	}
	
	
	
	@Override
	public boolean onButtonClick(int _dialogId, ButtonType aButtonType) 
	{		
		// Every click dismisses the dialog first, and the method always returns true.
		dismissDialog();
		
		switch (_dialogId)
		{
        case 10001:
        {
               if (ISBGenericDialogInterface.ButtonType.EButtonYes == aButtonType)
               {
                     if (_spmStreamingSession != null)
                     {
                    	 // Yes on 10001 switches to USB media, then takes over with the stored
                    	 // password for admins or the password entered in the dialog otherwise.
                    	 switchInputToUSBMedia();
                            String password;
                            
                            boolean isAdmin = _spmStreamingSession.isAdmin();
                            if(true == isAdmin)
                            {
                                   password = _spmStreamingSession.getSlingBoxPassword();
                            }
                            else
                            {
                                   password = _spmStreamingDialogsProvider.getPassword(this);
                            }
                            _spmStreamingSession.takeOverConflict(password);
                     }
               }
               else
               {
                      // No cancels with the conflict-cancelled flag. onStreamCancel turns the
                      // user-stopped true into false only when isStreaming holds.
                      SlingAnalytics.onPreStop(getApplicationContext(), 3, 2);
                      onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagConflictCanceled); 
               }
               break;
            }
		case 10002:
		{	
			// A false userStopped becomes true in onStreamCancel, so these dialogs fully stop the
			// session.
			onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone); //user stopped
			break;
		}
		case 10003:
		{	
			onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
			break;
		}
		case 10004:
		{
			onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone); 
			break;
		}
		case 10005:
		{	
			onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);//user stopped
			break;
		}
		case 10009:
		{
			onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone); 
			break;
		}
		case 10010:
		{
			onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone); 
			break;
		}
		case 10045:
		{
			onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone); 
			break;
		}
		case 10049:
		{
			onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone); 
			break;
		}
		
		// These IDs only close the dialog and leave the session running.
		case 10007:
		case 10008:
		case 10024:
		case 10025:
		case 10026:
		case 10043:
		case 10044:
		case 10052:
		case 10053:
		case 10054:
		case 10055:
		{	
			break;
		}
		case 10028:
		{
			// Yes on 10028 always uses the session's stored password for the takeover.
			if(aButtonType == ButtonType.EButtonYes)
			{	
				switchInputToUSBMedia();
				String password = _spmStreamingSession.getSlingBoxPassword();
				_spmStreamingSession.takeOverConflict(password);
			}
			else
			{
				SpmLogger.LOGString(TAG,"ButtonClick Conflict SNP:: Conflict user has cancelled");
				SlingAnalytics.onPreStop(getApplicationContext(), 3, 2);
				
				if (! _streamVideo)
				{	
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagConflictCanceled); //user stopped
				}
				else
				{
					// If video was playing, declining returns to the browser and reports 1004 as
					// the result.
					streamEnded();
					_streamResultCode = 1004;
				}
			}
			break;
		}
			
		default:
			// Any other ID, including 10027, the media-error dialogs and 10056 to 10064, cancels
			// with userStopped false.
			onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
		}
		
		return true;
	}
	
	private void cleanUpStreamingOnScreenControls()
	{
		//For resetting the current streaming mode ...
		if(_spmMMPSStreamingControls != null)
		{
			// Latency state is reset only when controls existed, so the next playback measures its
			// own latency.
			_mmpsAsyncEventStartTime = -1;
			_mmpsPlayBackLatency = -1;
			
			_spmMMPSStreamingControls.cleanUp();
			_spmMMPSStreamingControls = null;
			
		}
		// The audio-only view is removed in every case.
		toggleAudioOnlyView(false);
	}
	
	private void updateViewOnStop()
	{
		if(_videoView != null)
		{
			_videoView.setVisibility(View.GONE);
		}
		if(_spmStreamingSequence != null)
		{
			_spmStreamingSequence.setVisibility(true);
			_spmStreamingSequence.showCancel(false);
			// The start sequence shows the "Stopping" status with no cancel button.
			String streamStatus = getString(R.string.Stopping);
			_spmStreamingSequence.updateStatus(streamStatus);
		}
	}
	
	/** Utility function to map the stored video quality setting to its enum value.
	 */
	private SpmDefaultStreamSettings.SpmControlVideoQuality getVideoQuality(int aVideoQuality)
	{
		SpmDefaultStreamSettings.SpmControlVideoQuality spmVideoQuality = SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAuto;
		// 1 maps to Standard, 2 to High and 3 to audio-only. A missing extra reads as 0, which
		// maps to Auto like any other value.
		if (aVideoQuality == 2)
		{
			spmVideoQuality = SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityHigh;
		}
		else if (aVideoQuality == 1)
		{
			spmVideoQuality = SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityStandard;
		}
		else if (aVideoQuality == 3)
		{
			spmVideoQuality = SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlAudioOnly;
		}
		
		return spmVideoQuality;
	}
	
	private void pauseStreamingSession(final boolean autoCancel)
	{
		// Disables the transition animation for this exit.
		overridePendingTransition(0, 0);
		_streamVideo = false;
		SpmControlConstants.SpmStreamStopFlag stopFlag;
		// Controls exist only during playback, so a stop there uses None (or AutoCanceled), while
		// a stop during start uses StartCanceled (or AutoCanceled).
		if(_spmMMPSStreamingControls != null)
		{
			SpmLogger.LOGString(TAG,"PauseStreamingSession SNP:: User has cancelled. logged user state none");
			SlingAnalytics.onPreStop(getApplicationContext(), 3, 0);
			if(autoCancel)
			{
				stopFlag = SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagStartAutoCanceled;
			}
			else
			{
				stopFlag = SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone;
			}
			
			// For a result of 1000, the session's current quality is kept and the result becomes
			// 1004.
			if(_streamResultCode == 1000)
			{
				if(_spmStreamingSession != null)
				{
					_videoQuality = _spmStreamingSession.getCurrentVideoQuality();
				}
				
				_streamResultCode = 1004;
			}
		}
		else
		{			
			SpmLogger.LOGString(TAG,"PauseStreamingSession SNP:: User has cancelled. logged user state cancelled");
			SlingAnalytics.onPreStop(getApplicationContext(), 3, 1);
			if(autoCancel)
			{
				stopFlag = SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagStartAutoCanceled;
			}
			else
			{
				stopFlag = SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled;
			}
		}
		// onStreamCancel turns this false into a user-stopped stop.
		onStreamCancel(false, stopFlag); 
	}
	
	@Override
	public void onPlayBackComplete() 
	{
		// The end of playback is treated like the user leaving. While streaming, onStreamCancel
		// keeps the connection and shows the stopping view.
		onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
	}
	
	boolean handleOnPause()
	{
		// Always true here, so onPause stops the session unless the activity is finishing.
		return true;
	}
	
	/**
	 * Ringing or off-hook states stop the session with the auto-cancel flag. Outgoing-call
	 * broadcasts are only logged.
	 */
	public class PhoneCallReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent a_Intent) 
		{
			String intentActionString = a_Intent.getAction();
		
			if(intentActionString.compareTo(PHONE_STATE_ACTION) == 0)
			{
				String a_IntentExtraMsg = a_Intent.getStringExtra(TelephonyManager.EXTRA_STATE);
				SpmLogger.LOGString(TAG, "Recieving intent for incoming call msg = " + a_IntentExtraMsg );
				if( (a_IntentExtraMsg.compareTo(TelephonyManager.EXTRA_STATE_RINGING) == 0) 
					|| (a_IntentExtraMsg.compareTo(TelephonyManager.EXTRA_STATE_OFFHOOK) == 0) )
				{
					//MyBrowser has no "pause" button, so we need to stop, not suspend here
					if(_spmStreamingSession != null)
					{
						pauseStreamingSession(true);
					}				
				}
			}
			else if(intentActionString.compareTo(OUTGOING_CALL_ACTION) == 0)
			{
				SpmLogger.LOGString(TAG, "Recieving intent for outgoing call");
			}		
		}
	}
	
	private void handleJSFlurryEvents(final String[] parse)
	{
		//The request carries the event as key=value parts:
		//parse[4] holds flurryEventType=<encoded event name>
		//parse[5] holds &_austinSessionID=<id>
		//parse[6] holds the first further &key=value pair


		ArrayList<String> keyList = new ArrayList<String>();
		// keyList and valueList are parallel lists: the entry at each index pairs a key with its
		// value.
		ArrayList<String> valueList = new ArrayList<String>();

		 
		//Flurry event type
		String flurryEventType = null;
		try 
		{
			// The event name and the first extra key are URL-decoded as UTF-8, while values are
			// passed as received. For example, "&count=4" yields key "count" and value "4".
			String encodedEventType = parse[4].split("=")[1];//String form of JS request.

			//Austin session
			String[] austinSession = parse[5].split("=");
			String austinSessionKey = austinSession[0].substring(1);//Excluding &
			keyList.add(austinSessionKey);               	           
			String austinSessionValue = austinSession[1];
			valueList.add(austinSessionValue);

			flurryEventType = URLDecoder.decode(encodedEventType, "UTF-8");
			
			//Key1 and value
			String[] param = parse[6].split("=");      	        
			String paramKey = URLDecoder.decode(param[0].substring(1), "UTF-8"); //Excluding & in first parameter
			keyList.add(paramKey);               	           
			String paramValue = param[1];
			valueList.add(paramValue);    
		} 
		catch (Exception e) 
		{
			// On failure the lists keep what was added before the error and the event type may
			// stay null. A null type matches no name below, so nothing is logged.
			e.printStackTrace();
		}

		//Key Value pair apart from Austin
		if("MMPS: Session creation succeed".equalsIgnoreCase(flurryEventType)
				|| "MMPS: Photo slide show started".equalsIgnoreCase(flurryEventType)
				|| "MMPS: Session creation failed".equalsIgnoreCase(flurryEventType)
				|| "MMPS: View by Date".equalsIgnoreCase(flurryEventType))
		{
			SpmFlurryLogger.logEvent(flurryEventType, keyList, valueList);
		}
		else if("MMPS: Photo view".equalsIgnoreCase(flurryEventType))
		{
			//Average load time
			String[] avgLoadTime = parse[7].split("=");
			String eventKey = avgLoadTime[0].substring(1);//Excluding &
			keyList.add(eventKey);               	           
			String eventValue = avgLoadTime[1];
			valueList.add(eventValue);

			//No of photos
			String[] noOfPhotos = parse[8].split("=");	 
			eventKey = noOfPhotos[0].substring(1);//Excluding &
			keyList.add(eventKey);               	           
			eventValue = noOfPhotos[1];
			valueList.add(eventValue);

			SpmFlurryLogger.logEvent(flurryEventType, keyList, valueList);
		}

	}
	
	/****************This function is to handle all the MMPSPlayerErrors********************/
	private void handleMediaPlaybackErrorEvent(SpmUmpMediaEventError aError)
	{
		SpmLogger.LOGString(TAG,"handleMediaPlaybackErrorEvent aError: "+aError);
		// Error types are compared by enum ordinal and IDs by each enum's own code. A null error
		// does nothing.
		if(null != aError)
		{
			int errorType = aError.getErrorType();
			int errorId = aError.getErrorId();
			
			if(errorType == SpmUmpMediaEventError.EUmpErrorType.EUMP_Error_Type_UnKnown.ordinal())
			{
				// The dialog is shown before the cancel, so _dialg is already set when the session
				// later reports the stop and does not trigger a second cancel.
				ShowCustomDialog(10050);
				onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
			}
			else if(errorType == SpmUmpMediaEventError.EUmpErrorType.EUMP_Error_Type_Generic.ordinal())
			{
				if(errorId == SpmUmpMediaEventError.EUmpGenericErrorId.E_UMP_Generic_Low_Memory.getGenericErrorId())
				{
					ShowCustomDialog(10058);
				}
				else
				{
					ShowCustomDialog(10050);
				}
				onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
			}
			else if(errorType == SpmUmpMediaEventError.EUmpErrorType.EUMP_Error_Type_JSON_Data.ordinal())
			{
				ShowCustomDialog(10051);
				onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
			}
			else if(errorType == SpmUmpMediaEventError.EUmpErrorType.EUMP_Error_Type_Player.ordinal())
			{
				if(errorId == SpmUmpMediaEventError.EUmpPlayerErrorId.E_UMP_Player_Seek_Failed.getPlayerErrorId())
				{
					// Seek and state-change failures only show a dialog. Playback continues.
					ShowCustomDialog(10052);
				}
				else if(errorId == SpmUmpMediaEventError.EUmpPlayerErrorId.E_UMP_Player_State_Change_Failed.getPlayerErrorId())
				{
					ShowCustomDialog(10053);
				}
				else if(errorId == SpmUmpMediaEventError.EUmpPlayerErrorId.E_UMP_Player_Unsupported_Format.getPlayerErrorId())
				{
					ShowCustomDialog(10054);
					// Unsupported formats and internal player errors cancel as user-stopped, which
					// keeps the connection when isStreaming holds.
					onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
				else if(errorId == SpmUmpMediaEventError.EUmpPlayerErrorId.E_UMP_Player_Internal_Error.getPlayerErrorId())
				{
					ShowCustomDialog(10055);
					onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
			}
			else if(errorType == SpmUmpMediaEventError.EUmpErrorType.EUMP_Error_Type_Session.ordinal())
			{
				if(errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_Not_Found.getSessionErrorId())
				{
					ShowCustomDialog(10060);
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
				else if(errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_Creation_failed.getSessionErrorId())
				{
					ShowCustomDialog(10059);
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
				else if(errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_Already_In_Use.getSessionErrorId()
						|| errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_Unsupported_Client_Version.getSessionErrorId())
				{
					//Not handled here: the session will be disconnected and reported through that callback.
				}
				else if(errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_TimedOut.getSessionErrorId())
				{
					ShowCustomDialog(10061);
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
				else if(errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_Taken_Over.getSessionErrorId())
				{
					ShowCustomDialog(10002); //Reused the takeover dialog
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone); 
				}
				else if(errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_CBFU_InProgress.getSessionErrorId())
				{
					ShowCustomDialog(10009);
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
				else if(errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_Disconnect_Reason_Conflict_IR_Key.getSessionErrorId()
						|| errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_Disconnect_Reason_Conflict_UIApps_Settings.getSessionErrorId()
						|| errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_Disconnect_Reason_Conflict_PlayShifting.getSessionErrorId()
						|| errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_Disconnect_Reason_Conflict_Playback.getSessionErrorId()
						|| errorId == SpmUmpMediaEventError.EUmpSessionErrorId.E_UMP_Session_Disconnect_Reason_Conflict_PlayTo.getSessionErrorId())
				{
					// Conflict disconnects stop with the conflict-cancelled flag.
					ShowCustomDialog(10063); 
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagConflictCanceled); 
				}
				else
				{
					// Any other session error ID shows 10062 and stops.
					ShowCustomDialog(10062);
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
			}
			else if(errorType == SpmUmpMediaEventError.EUmpErrorType.EUMP_Error_Type_USB.ordinal())
			{
				// Not-configured and not-found both show 10064.
				if(errorId == SpmUmpMediaEventError.EUmpUsbErrorId.E_UMP_USB_Not_Configured.getUsbErrorId())
				{
					ShowCustomDialog(10064);
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
				else if(errorId == SpmUmpMediaEventError.EUmpUsbErrorId.E_UMP_USB_Not_Found.getUsbErrorId())
				{
					ShowCustomDialog(10064);
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
				else if(errorId == SpmUmpMediaEventError.EUmpUsbErrorId.E_UMP_USB_File_Format_Not_Supported.getUsbErrorId())
				{
					ShowCustomDialog(10056); 
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
				else if(errorId == SpmUmpMediaEventError.EUmpUsbErrorId.E_UMP_USB_Internal_Error.getUsbErrorId())
				{
					ShowCustomDialog(10057); 
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
				else
				{
					// Unlisted USB error IDs are handled like an internal USB error.
					ShowCustomDialog(10057);
					onStreamCancel(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
				}
			}
		}
	}
	
	
}
