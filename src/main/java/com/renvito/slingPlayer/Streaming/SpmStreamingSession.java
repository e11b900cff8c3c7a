/*
 * Runs one streaming session from a box through a single SpmControl and reports its progress to a
 * UI event handler. startStreaming builds the init and start parameters and starts the stream.
 * SpmControl then calls back through OnControlStatus, OnControlOperationComplete and
 * OnControlError, which turn control codes into UI events, UI errors and analytics records. These
 * callbacks read and update shared state: _streamPlayMode, _firstFrameRendered, _switchInProgress,
 * _parentViewSet and _reconnetAttempted. A session can move between playing on the device
 * (in-house) and handing the stream to a DIAL client; a stop completion or a DIAL stop response
 * restarts the stream in whichever mode is pending. When a connection error follows the start of
 * playback, an optional auto-reconnect waits for a network change or a timer and then restarts the
 * stream.
 */
package com.renvito.slingPlayer.Streaming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.DiscoveryCompletedListener;
import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.ESlingDialOperation;
import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.ESlingDialResponse;
import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.StreamHandoffListener;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.Streaming.Service.SpmBackgroundServiceUtil;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingError;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingErrorState;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingUiEvents;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControl;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnFailInfo;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnectionType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlInternetStatusType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStartType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlZoomModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate;
import com.renvito.slingPlayer.spmControl.SpmControlInitParams;
import com.renvito.slingPlayer.spmControl.SpmControlInput;
import com.renvito.slingPlayer.spmControl.SpmControlProps;
import com.renvito.slingPlayer.spmControl.SpmControlStartParams;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlUpdateParams;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.SpmDeviceCapableStreamSettings;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxCapability;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxHDMIStatus;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpMediaEventError;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpPlayerMediaEventInfo;
import com.renvito.slingdialclient.SlingDialCallback.DIALC_STATUS;

import java.util.ArrayList;

import static com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode.ESpmConnectionTimeOut;
import static com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode.ESpmControlFailed;
import static com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode.ESpmControlSuccess;
import static com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode.ESpmFwUpgradeInProgress;
import static com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode.ESpmInvalidFinderId;
import static com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode.ESpmInvalidPassword;
import static com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode.ESpmResolveFailed;
import static com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode.ESpmStreamConflict;
import static com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode.ESpmStreamDisabled;
import static com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode.ESpmStreamRestrictedByBackend;
import static com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode.ESpmUnconfiguredBox;

/**
 *
 * This class provides all the controlenvironment to initiate the streaming.
 */
public class SpmStreamingSession implements SpmControlDelegate,StreamHandoffListener, DiscoveryCompletedListener {

	
	/**
	 * Values for _autoConnectType, which is passed to doStartStreaming and to the analytics
	 * post-start call; autoReconnect overwrites it with AUTO_RECONNECT before restarting.
	 */
	public static final int AUTO_CONNECT_MANUAL = 0;
	public static final int AUTO_RECONNECT = 1;		 //reconnect on error 
	public static final int AUTO_CONNECT_TO_TV = 2;
	
	/**
	 * The two InProgress values mark a mode switch that is waiting for a stop to finish or for the
	 * stream to begin. A streaming status or a successful DIAL start promotes them to the settled
	 * values. Null means no mode; a user stop sets it, so the stop completion does not restart
	 * anything.
	 */
	public enum StreamPlayMode { StreamInHouseInProgress, StreamHandoffInProgress, StreamInHouse, StreamHandoff };
	/**
	 * Relative file name handed to SpmControl.requestFrameCapture; its result comes back as the
	 * ESpmOpSaveFrame completion.
	 */
	public static String SCREEN_CAPTURE_PATH = "fb_screenshot.jpg";
	
	/**
	 * Fallback product name and version for SpmControl init, used only when
	 * SlingPlayerApplication.getAppInstance() returns null.
	 */
	private static String CONFIG_PRODUCT_NAME = "spm-android-phone"; 
	private static String CONFIG_PRODUCT_VERSION = "2.4.22";
	private String _TAG = "SpmStreamingSession";
	/**
	 * Created lazily in startStreaming and reset to null only by stopStreaming when no connection
	 * exists; most public methods check it for null and fall back to a default.
	 */
	SpmControl _spmControl = null;
	/**
	 * Holds the box identity, props and stream settings that every later start reuses, including
	 * in-house restarts, take-over retries and auto-reconnects.
	 */
	SpmControlStartParams _controlStartParams = null;
	/**
	 * Rebuilt on each startStreaming and each in-house restart; getQuality, getDisplay and getZoom
	 * return its values only while stream info exists.
	 */
	SpmDeviceCapableStreamSettings _spmDefaultStreamSettings = null;
	/**
	 * Set when the start inside startStreaming throws IllegalStateException.
	 */
	boolean _startAfterInit = false;
	/**
	 * True once the video view has been handed to SpmControl. Errors, mode switches, reconnects
	 * and the final stop clear it, so the next streaming status asks the UI for a view again
	 * through ESetParentView.
	 */
	boolean _parentViewSet = false;
	/**
	 * True from a switch-started status until switch completion or a switch failure; while set,
	 * quality, display, zoom, freeze and frame capture requests are ignored.
	 */
	boolean _switchInProgress = false;
	/**
	 * Set on the first rendered frame; cleared when a switch starts and when a handoff begins. It
	 * gates auto-reconnect and the outcome logged by stopStreaming.
	 */
	boolean _firstFrameRendered = false;
	private Context _context = null;
	private SpmInterfaceStreamUiEventHandler _streamUiEventHandler = null;
	/**
	 * Passed to the analytics post-start call so a session can be recognised again after an
	 * orientation change.
	 */
	int _uniqueId = 0;
	private String _currentVideoInputName = null;
	private String _channelNumber = null;
	/**
	 * Counts optimizing statuses for the current session; logSessionDataFlurry reports it and then
	 * resets it to zero.
	 */
	private int _bufferingCountHLS = 0;
	private int _autoConnectType = AUTO_CONNECT_MANUAL;
	/**
	 * Last value given to doAdOverLap; getStreamSettings copies it into each new settings object,
	 * so restarts keep the stream-drop state.
	 */
	private boolean _AdOverlapped = false;
	private StreamPlayMode _streamPlayMode = null;
	/**
	 * Delivers the delayed reconnect message posted by the network receiver. The no-argument
	 * Handler constructor binds it to the looper of the thread that creates this session, so
	 * autoReconnect runs on that thread.
	 */
	private Handler _reconnectHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			if(STREAMING_AUTORECONNECT_MESSAGE_CODE == msg.what){
				SpmLogger.LOGString_Message(_TAG, "autoReconnect _reconnectHandler handleMessage() ++");
				autoReconnect();
				SpmLogger.LOGString_Message(_TAG, "autoReconnect _reconnectHandler handleMessage() --");
			}
		};
		
	};

	/**
	 * Registered only while an auto-reconnect is pending; cleanUpReconnectHandler unregisters it
	 * and sets it back to null.
	 */
	private BroadcastReceiver _networkStateReceiver;
	protected static final int STREAMING_AUTORECONNECT_MESSAGE_CODE = 1;
	/**
	 * Default reconnect delay in seconds; the receiver multiplies it by 1000 before posting the
	 * message.
	 */
	protected static final int STREAMING_AUTORECONNECT_DEFAULT_TIMEOUT = 10;
	/**
	 * Set when handleAutoReconnnect arms a reconnect. A streaming status or a handoff start
	 * completion clears it; autoReconnect does nothing while it is false, and no second reconnect
	 * is armed while it is true.
	 */
	private boolean _reconnetAttempted = false;
	private boolean _autoReconnectAvailable = false;
	

	/**
	 * This function creates Control initialization parameters and stream start parameters and starts the stream
	 * @param aContext - Application's context
	 * @param aSlingBoxIdentity - Sling Box details like finder id
	 * @param aStreamUiEventHandler - delegate for streaming UI events
	 * @param aUniqueId - an unique id to reconnect to the same session, dialog instance is not preserved during orientation change
	 * @param aLaunchDVR - launch in DVR mode
	 * @param aForceStart - pass true to try force start, if stopping non-ui process like dial is in progress
	 * @return status of the stream start request
	 */
	public int startStreaming(Context aContext, SpmSlingBoxIdentity aSlingBoxIdentity, SpmControlVideoQuality aVideoQuality, SpmInterfaceStreamUiEventHandler aStreamUiEventHandler,
			                   int aUniqueId,boolean aLaunchDVR, int aAutoConnectType,SpmControlStartType startType ,String programUrl ,boolean aAutoReconnectAvailable,int aTargetClientIndex ,boolean aForceStart) {
		
		// Stays -1 when the identity is null or a stream already exists, so the caller gets the
		// same status in both cases.
		int startStatus = -1;
		_context = aContext;
		_streamUiEventHandler = aStreamUiEventHandler;
		_uniqueId = aUniqueId;
		_autoReconnectAvailable = aAutoReconnectAvailable;
		
		// An index of -1 means no DIAL target, so the stream plays on the device. Any other index
		// marks a handoff, which the ESpmOpStart completion carries out once the device connection
		// succeeds.
		if(-1 == aTargetClientIndex){
			_streamPlayMode = StreamPlayMode.StreamInHouseInProgress;
		}else{
			_streamPlayMode = StreamPlayMode.StreamHandoffInProgress;
		}
		
		if((null != aSlingBoxIdentity))
		{
			// One SpmControl is made per session and reused for later starts. If no connection or
			// stream exists once init completes, the ESpmOpInit completion starts the stream
			// itself.
			if(null == _spmControl){
				
				String prodName = CONFIG_PRODUCT_NAME;
				String prodVer = CONFIG_PRODUCT_VERSION;
				
				// Product code and version from the application override the fallbacks when the
				// instance exists.
				SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
				if(null != appInstance){
					prodName = appInstance.getConfigProductCode();
					prodVer = appInstance.getConfigProductVersion();
				}
				
				SpmControlInitParams aControlInitParams = new SpmControlInitParams();
				aControlInitParams.setApplicationContext(aContext);
				aControlInitParams.setSpmControlDelegate(this);
				aControlInitParams.setConfigProductName(prodName);
				aControlInitParams.setConfigProductVersion(prodVer);
				// The analytics name is set only when analytics are enabled; otherwise it is
				// explicitly set to null.
				if(SlingAnalytics.IsAnalyticsEnabled())
					aControlInitParams.setAnalyticsName(SlingAnalytics.getAnalyticsName());
				else
					aControlInitParams.setAnalyticsName(null);
				_spmControl = new SpmControl();
				try
				{
					// An IllegalStateException from initialize is caught, and the code below runs
					// against the same instance.
					_spmControl.initialize(aControlInitParams);
				}
				catch(IllegalStateException ex)
				{
					
				}
			}
			
			// A call made while a stream is running changes no parameters and returns -1.
			if(null == _spmControl.getDynamicStreamInfo()){
				
				// Props come from the channel, preference and internet state at this moment; a
				// given program URL is added on top.
				SpmControlProps cntrlProps = getControlProps(aLaunchDVR);
				if(null != programUrl)
					cntrlProps.setProgramURL(programUrl);
				
				SpmLogger.LOGString_Error(_TAG, "aVideoQuality: " + aVideoQuality);
				
				_spmDefaultStreamSettings = getStreamSettings(aContext, aSlingBoxIdentity, aVideoQuality);	
				
				_controlStartParams = new SpmControlStartParams();
				_controlStartParams.setControlprops(cntrlProps);
				_controlStartParams.setSlingBoxIdentity(aSlingBoxIdentity);
				_controlStartParams.setStreamSettings(_spmDefaultStreamSettings);
				
				try
				{
					// Stored before the start so the ESpmOpInit restart and the analytics
					// post-start call use the same connect type.
					_autoConnectType = aAutoConnectType;
					startStatus = doStartStreaming(aForceStart ,_autoConnectType ,startType);
				}
				catch(IllegalStateException ex)
				{
					// If SpmControl cannot start yet, this fixed status is returned and
					// _startAfterInit is set.
					startStatus = -2147024890;
					_startAfterInit = true;
				}			
			}
		}
		return startStatus;
	}

	/**
	 * An explicit _channelNumber wins over the stored home channel, and the home channel is
	 * skipped when launching in DVR mode. The IR function list is created only when it is needed:
	 * F_SELECT when auto send select is positive, then F_DVR in DVR mode, so both can appear in
	 * that order. Internet status defaults to available and becomes unavailable only when the app
	 * instance reports no internet.
	 */
	private SpmControlProps getControlProps(boolean aLaunchDVR) {
		
		SBPreferenceStore sbPreferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		
		SpmControlProps cntrlProps = new SpmControlProps();
		if(null != _channelNumber){
			cntrlProps.setChannelNumber(_channelNumber);
		}else if(null != sbPreferenceStore ){
			String homeChannel = sbPreferenceStore.getStringValue("Home channel", null);
			if(null != homeChannel && !aLaunchDVR){
				cntrlProps.setChannelNumber(homeChannel);
			}
		}
		
		ArrayList<String> irFunctions = null;
		if(null != sbPreferenceStore ){
			int sendSelect = 0;
			// A missing key returns the default 0, so F_SELECT is added only for a stored value
			// above zero.
			if(sbPreferenceStore.getIntegerValue("Auto send select", sendSelect) > 0){
				if(null == irFunctions){
					irFunctions = new ArrayList<String>();
				}
				irFunctions.add("F_SELECT");
			}
		}
		
		if(aLaunchDVR){
			if(null == irFunctions){
				irFunctions = new ArrayList<String>();
			}
			
			irFunctions.add("F_DVR");
		}
		
		if(null != irFunctions){
			cntrlProps.setIrFunctions(irFunctions);
		}
		
		SpmControlInternetStatusType internetStatus = SpmControlInternetStatusType.ESpmControlInternetAvailable;
		
		SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
		if(null != appInstance){
			boolean internetAvailable = appInstance.isInternetAvailable();
			if(!internetAvailable){
				internetStatus = SpmControlInternetStatusType.ESpmControlInternetUnAvailable;
			}
		}
	
		SpmLogger.LOGString(_TAG, "setInternetAvailability: "+ internetStatus);
		cntrlProps.setInternetAvailability(internetStatus);
		
		return cntrlProps;
	}
	
	
	/**
	 * Maps the stored AspectRatio ordinal to a display mode. Only the Letter and Standard ordinals
	 * are recognised; anything else, including a missing key (which defaults to Auto's ordinal),
	 * keeps Auto. For example, a stored value equal to Standard's ordinal gives Standard. Zoom is
	 * always None, and the current _AdOverlapped and data cap flag are carried into the new
	 * settings.
	 */
	private SpmDeviceCapableStreamSettings getStreamSettings(Context aContext, SpmSlingBoxIdentity aSlingBoxIdentity, SpmControlVideoQuality aVideoQuality){
		
		SpmControlDisplayModeType displayMode = SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
		
		SBPreferenceStore sbPreferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		if(sbPreferenceStore != null)
		{
			int aspect = SpmControlDisplayModeType.ESpmControlDisplayModeAuto.ordinal();
			aspect = sbPreferenceStore.getIntegerValue("AspectRatio", aspect);
			
			if (SpmControlDisplayModeType.ESpmControlDisplayModeLetter.ordinal() == aspect) {
				displayMode = SpmControlDisplayModeType.ESpmControlDisplayModeLetter;
			} else if (SpmControlDisplayModeType.ESpmControlDisplayModeStandard.ordinal() == aspect) {
				displayMode = SpmControlDisplayModeType.ESpmControlDisplayModeStandard;
			}
		}
		
		SpmLogger.LOGString(_TAG, "getStreamSettings:  _AdOverlapped = " + _AdOverlapped);
		SpmDeviceCapableStreamSettings streamSettings = new SpmDeviceCapableStreamSettings(aContext, aSlingBoxIdentity, aVideoQuality, displayMode, SpmControlZoomModeType.ESpmControlZoomModeNone,_AdOverlapped);
		streamSettings.setDataCapEnableStatus(isDataCapEnabled(sbPreferenceStore));
		
		return streamSettings;
		
	}

	/**
	 * Reads Data cap with default 0. A return of -1 is ignored so val stays 0, and any other
	 * nonzero value enables the cap: 0 gives false, 2 gives true, -1 gives false. A null store
	 * gives false.
	 */
	private boolean isDataCapEnabled(SBPreferenceStore sbPreferenceStore) {
		boolean enabled = false;
		
		if(null != sbPreferenceStore){
			int val = 0;
			
		    int retval = sbPreferenceStore.getIntegerValue("Data cap", val);
		    if (-1 != retval)
		            val = retval;
	
		    if (val == 0)
		            enabled = false;
		    else
		            enabled = true;
		}
		return enabled;
	}
	
	/**
	 * With live stream info, a stream-drop toggle is sent to SpmControl instead of the flag
	 * itself, so the result depends on the current drop state. Without a stream, the flag goes
	 * into the pending settings. In both cases _AdOverlapped takes the argument, and
	 * getStreamSettings copies it into settings built later.
	 */
	public void doAdOverLap(boolean a_AdOverlap) 
	{
		if ((_spmControl != null) && (_spmControl.getDynamicStreamInfo() != null)) 
		{
			try 
			{
				SpmLogger.LOGString(_TAG, " Setting default stream settings prop =  ESpmControlToggleStreamDrop");
			    _spmControl.updateStreamSettings(SpmControlUpdateParams.ESpmControlToggleStreamDrop.ordinal());
		    } catch (Exception x) {
		    	
		    }
		} 
		else 
		{
			if (_spmDefaultStreamSettings != null) 
			{
				SpmLogger.LOGString(_TAG, "Dynamic info is null,Setting streamDrop flag = " + a_AdOverlap);
				_spmDefaultStreamSettings.setStreamDrop(a_AdOverlap);
			}
		}
		
		_AdOverlapped = a_AdOverlap;
		SpmLogger.LOGString(_TAG, "doAdOverLap:  _AdOverlapped = " + _AdOverlapped);
	}
	
	/**
	 * Resets the HLS buffering counter after logging. A stream stop and an error stop both call
	 * this, so each session logs once with its own count.
	 */
	private void logSessionDataFlurry(){
		
		// Logs only when connection info, stream info and a box identity all exist. TCP streams
		// are logged with the HLS flag false and a buffering count of 0; any other mode logs the
		// accumulated _bufferingCountHLS together with the average bitrate.
		if(null != _spmControl && null != _spmControl.getDynamicConnectInfo()){
			SpmDynamicStreamInfo strmInfo = getDynamicStreamInfo();
			if(null != strmInfo){
				
				if(null != _controlStartParams){
					SpmSlingBoxIdentity box = _controlStartParams.getSlingBoxIdentity();
					if(null != box)
					{
						String productID = box.getProductId() + "";
						
						int avgBitRate = strmInfo.getAverageBitrate();
						SpmControlVideoQuality videoQuality = _spmDefaultStreamSettings.getVideoQuality();
						
						if(SpmControlStreamModeType.ESpmControlStreamModeTCP == getStreamMode()){
							SpmStreamingFlurryLogger.logHLSSessionFlurry(false, true, _context, this, videoQuality, productID, avgBitRate,0);
							
						}else{
							int bufferingCount = getHLSBufferingCount();
							SpmStreamingFlurryLogger.logHLSSessionFlurry(true, true, _context, this, videoQuality, productID, avgBitRate , bufferingCount);	
					
						}
					}
				}
			}
		}
		
		// The reset runs even when nothing was logged, so a count never carries into the next
		// session.
		_bufferingCountHLS = 0;
	}
	
	/**
	 * This function stops the stream
	 * @param userStopped - to stop dial or not
	 * @param stopFlag - stop reason 
	 * @return status: True if the stream is stopped else false
	 */
	public boolean stopStreaming(boolean userStopped , SpmStreamStopFlag stopFlag) {
		
		boolean stopStatus = false;
		// The reconnect timer and network receiver are cleared first, so a pending auto-reconnect
		// cannot restart a stream that is being stopped.
		cleanUpReconnectHandler();
		if(null != _spmControl ){
			
			// With a live connection the stop is asynchronous, and the ESpmOpStop completion may
			// restart the stream in the pending mode. Without a connection, SpmControl is
			// uninitialized and the session drops its params, context, handler and control, so the
			// next startStreaming builds them again.
			if(null != _spmControl.getDynamicConnectInfo()){
				logSessionDataFlurry();
				
				SpmLogger.LOGString(_TAG,"stopStreaming: getDynamicConnectInfo is not null, So stopping...");
				
				// A user stop clears the play mode, so the ESpmOpStop completion reports
				// EStreamStopped instead of restarting in-house or handoff.
				if(userStopped){
					_streamPlayMode = null;
				}
				
				_spmControl.stopStreaming(!userStopped,stopFlag);
				stopStatus = true;
				
				// An outcome is recorded when the stop comes before any frame rendered; logOutCome
				// keeps it only for AppleHTTP streams.
				if(false == _firstFrameRendered){
					logOutCome(600);
				}
				
			}else{
				SpmLogger.LOGString(_TAG,"stopStreaming: getDynamicConnectInfo is null, So unInitializing...");
				_spmControl.unInitialize();
				_controlStartParams = null;
				_context = null;
				_streamUiEventHandler = null;
				_spmControl = null;
				
			}
		}
		
		// The DIAL wrapper is told to stop without waiting on every call, even when no control
		// exists; stopStatus is true only for the live-connection path.
		SpmDialClientWrapper.getInstance().stopStreaming(false);
		SpmLogger.LOGString(_TAG,"stopStreaming: stopStatus = " + stopStatus);

		return stopStatus;
	}
	
	/**
	 * This function sets the channel number for launching the app
	 * @param a_szChannelNumber - channel number
	 */
	public void setChannelNumber(String a_szChannelNumber) {
		_channelNumber = a_szChannelNumber;
	}
	
	
	/**
	 * This function updates the UI delegate after orientation change
	 * @param aStreamUiEventHandler - streaming UI delegate
	 */
	public void updateListener(SpmInterfaceStreamUiEventHandler aStreamUiEventHandler)
	{
		_streamUiEventHandler = aStreamUiEventHandler;
	}
	
	/**
	 * This function sets the parent view for video rendering and starts rendering
	 * @param aVideoView - parnt view for video rendering
	 */
	public void setParentView(ViewGroup aVideoView) {
		// _parentViewSet is set even if setParentView throws, so the UI is not asked for a view
		// again until something clears the flag.
		if (null != _spmControl) {
			try{
				_spmControl.setParentView(aVideoView);
			}catch(Exception x){	
			}
			
			_parentViewSet = true;
		}
	}
	
	/**
	 * This function enables Alphonso ACR
	 */
	public void enableAlphonsoACR(){
		
		// The toggle is sent only while ACR is off, so repeated calls never switch it back off.
		if(null != _spmControl && _spmDefaultStreamSettings!= null ){
			if(!_spmDefaultStreamSettings.isAcrEnabled()){
				try{
					_spmControl.updateStreamSettings(SpmControlUpdateParams.ESpmControlToggleACR.ordinal());
				}catch(Exception x){
					
				}			
			}
		}
	}
	
	/**
	 * Writes the start type into the shared props before each start, so one params object serves
	 * default, load-only and forced starts. Returns -1 without calling SpmControl when no params
	 * exist; otherwise it returns SpmControl's status. Callers treat values above 0 as success
	 * (in-house and reconnect) and -1 or below as failure (init completion).
	 */
	private int doStartStreaming(boolean forceStart ,  int autoConnectType ,SpmControlStartType startType){

		SpmLogger.LOGString(_TAG, "doStartStreaming ++++ forceStart : " + forceStart + " autoConnectType : " + autoConnectType);
		
		int startStatus = -1;
		if(null != _controlStartParams){
			_controlStartParams.getControlprops().setStartType(startType);
			startStatus = _spmControl.startStreaming(forceStart , _controlStartParams);
		}
		SpmLogger.LOGString(_TAG, "doStartStreaming ---- startStatus : " + startStatus);
		
		return startStatus;
	}

	@Override
	public void OnControlBitRateVariation(ESpmControlBitrateVariation state)
	{
		SpmLogger.LOGString(_TAG, "OnControlBitRateVariation");
		// Each bitrate state maps one to one to a UI event; states not listed send nothing.
		switch(state)
		{
		case ESpmControlStateNone:
			_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EBitrateChangedNone, "");
			break;
		case ESpmControlStateGood:
			_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EBitrateChangedGood, "");
			break;
		case ESpmControlStateBad:
			_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EBitrateChangedBad, "");
			break;
		}
		
	}

	@Override
	public void OnControlBufferLevelChanged(int bufferLevel)
	{
		// The status text is the Optimizing string followed by the level and a percent sign; for
		// example, level 40 gives that string plus "40%".
		SpmLogger.LOGString_Error(_TAG, "OnControlBufferLevelChanged: " + bufferLevel);
		
		if(null != _streamUiEventHandler){
			Resources resources = _context.getResources();
			if(null != resources ){
				String streamStatus = resources.getString(R.string.Optimizing);
				if(null != streamStatus)
					_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUpdateStatus, streamStatus+bufferLevel+"%");
			}
		}
		
	}

	@Override
	public void OnControlDeviceAsynError(
			SpmControlDeviceAsyncErrorInfo aDeviceErrorInfo) {
				
	}

	/**
	 * Every control error clears _parentViewSet. If this session allows auto-reconnect and
	 * handleAutoReconnnect arms one, the UI sees only a reconnect-started event. Otherwise each
	 * code maps to a UI error in state ESpmStreamFailed, and codes not listed map to
	 * EConnectionFailed.
	 */
	@Override
	public void OnControlError(SpmControlErrorCode errorCode)
	{
		
		SpmLogger.LOGString_Error(_TAG, "autoReconnect OnControlError: "+ errorCode);
		 _parentViewSet = false;
		//For handling auto reconnnect
		if(_autoReconnectAvailable && handleAutoReconnnect(errorCode) ){
			
			SpmLogger.LOGString_Error(_TAG, "autoReconnect handled ConnectionError");
			
		}else{
			boolean logAnalytics = true;
			switch(errorCode)
			{
			case ESpmConnectionFailed:
				if(_streamUiEventHandler != null)
				{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.EConnectionFailed, ESpmStreamingErrorState.ESpmStreamFailed);
				}
				break;
			// A switch failure dismisses switch progress and clears _switchInProgress before the
			// error is reported, so quality and display requests are accepted again.
			case ESpmStreamSwitchFailed:
				SpmLogger.LOGString_Message(_TAG, "ESpmStreamSwitchFailed...");
				
				if(null != _streamUiEventHandler){
					_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDismissSwitchProgress, "");
				}
	
				_switchInProgress = false;
				if(_streamUiEventHandler != null)
				{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.EConnFailedInfo, ESpmStreamingErrorState.ESpmStreamFailed);
				}
				break;
				
				
			case ESpmConnectionTimeOut:
				
				if(_streamUiEventHandler != null)
				{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.ETimeOut, ESpmStreamingErrorState.ESpmStreamFailed);
				}
				break;
			
			case ESpmTakeOver:
				
				if(_streamUiEventHandler != null)
				{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.ETakeOver, ESpmStreamingErrorState.ESpmStreamFailed);
				}
				break;
				
			// Unsupported box and unsupported firmware are not posted to analytics; every other
			// code is posted with the internet flag set to true.
			case ESpmUnsupportedBox:
				logAnalytics = false;
				
				if(_streamUiEventHandler != null)
				{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.EUnSupportedSbModel, ESpmStreamingErrorState.ESpmStreamFailed);
				}				
				break;
				
			case ESpmUnsupportedFirmWare:
				logAnalytics = false;
				
				if(_streamUiEventHandler != null)
				{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.EUnSupportedFw, ESpmStreamingErrorState.ESpmStreamFailed);
				}
				break;
			
			case ESpmBoxConnectionLost:
				
				if(_streamUiEventHandler != null)
				{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.EConnectionLost, ESpmStreamingErrorState.ESpmStreamFailed);
				}
				break;
			
			default:
				if(_streamUiEventHandler != null)
				{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.EConnectionFailed, ESpmStreamingErrorState.ESpmStreamFailed);
				}				
				break;
			}
			
			if(logAnalytics)
				SlingAnalytics.onPostError(_context, errorCode.ordinal(), true);
		}
		
	}

	@Override
	public void OnControlOperationComplete(SpmControlOpCode a_SpmControlOpCode,SpmControlErrorCode a_SpmControlErrorCode)
	{
		SpmLogger.LOGString_Message(_TAG, "OnControlOperationComplete : " + a_SpmControlOpCode);
		// ESpmOpStart and ESpmOpStop drive the move between in-house and handoff modes; most other
		// operations only forward a UI event or error.
		switch(a_SpmControlOpCode)
		{
		case ESpmOpInit:
			
			// After a successful init, the stream is started only if no connection or stream
			// exists yet, which covers a start that could not run before init finished. A status
			// of -1 or below is reported as EConnectionFailed.
			if(null != _spmControl && ESpmControlSuccess == a_SpmControlErrorCode){
	
				if((null != _spmControl) && (null == _spmControl.getDynamicConnectInfo())  && (null == _spmControl.getDynamicStreamInfo())){
	
					int startStatus = doStartStreaming(false, _autoConnectType ,SpmControlStartType.ESpmControlStartDefault);
					
					if(-1 >= startStatus)
					{
						if(_streamUiEventHandler != null)
						{
							_streamUiEventHandler.onStreamError(ESpmStreamingError.EConnectionFailed, ESpmStreamingErrorState.ESpmStreamFailed);
						}
					}
				}
			}
			break;
			
		case ESpmOpUpdateStream:
		{
			if(null != _streamUiEventHandler){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDismissSwitchProgress, "");
			}

			SpmLogger.LOGString_Message(_TAG, "Update Stream completed...");
		}
			break;
			
		case ESpmOpInputChange:
		
			if(null != _streamUiEventHandler){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDismissInputChange, "");
			}
			
			SpmLogger.LOGString_Message(_TAG, "Input change completed...");
			
			break;

		case ESpmOpSaveFrame:
			if(null != _streamUiEventHandler){
				
				if(ESpmControlSuccess == a_SpmControlErrorCode){
					_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.ESaveFrame, "");
				}else{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.ESaveFrame, ESpmStreamingErrorState.ESpmStreamFailed);
				}
			}
			
			SpmLogger.LOGString_Message(_TAG, "SaveFrame completed...");
			break;
		case ESpmUmpCommandStart:
			// Only an explicit failure code is reported for a media start; success sends nothing.
			if (ESpmControlFailed == a_SpmControlErrorCode) {
				_streamUiEventHandler.onStreamError(ESpmStreamingError.EUmpStartFailed, ESpmStreamingErrorState.ESpmStartFailed);
			}
			break;
			
		case ESpmOpLoadInputCfg:
		{
			if(ESpmControlSuccess == a_SpmControlErrorCode){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.ELoadInputConfigSuccess, null);
			} 		
		}
			break;
			
		case ESpmOpLoadConfig:
		{
			if(ESpmControlSuccess == a_SpmControlErrorCode){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.ELoadBoxConfig, null);
			} 		
		}
			break;	
			
		case ESpmOpStart:
			
			// Every start result is first logged as an attempt with its error code ordinal, then
			// handled according to that code.
			if(null != _controlStartParams)
			{
				SpmStreamingFlurryLogger.logStreamAttempEvent(a_SpmControlErrorCode.ordinal());
				SpmSlingBoxIdentity sbIdentity = _controlStartParams.getSlingBoxIdentity();
				
				if((null != _spmControl) && (ESpmControlSuccess == a_SpmControlErrorCode))
				{
					
					SpmLogger.LOGString_Message(_TAG, "Start complete...");
					
					// On success the box's finder id is saved as the last connected box and
					// written at once.
					SBPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
					if( sbIdentity != null && preferenceStore != null ){
						preferenceStore.setStringValue("last connected box finder id", sbIdentity.getFinderId());
						preferenceStore.saveAll();
					}
			
					// In handoff mode the device start prepares the handoff. Unless this is a
					// reconnect, the box must pass two support checks for the current DIAL client:
					// product with the auto-password flag, then product with the firmware string.
					// It then passes its connection to the client through initiateStreamHandoff.
					// Failing either check falls back to in-house streaming without waiting and
					// reports the matching DIAL error.
					if(isHandoffMode())
					{
						if(!_reconnetAttempted)
						{
							boolean isNgsb = false;
							String aSBFwVersion = null;
							int aProductId = 0;
							
							//Passing the connected ngsb status
							if((null != _controlStartParams) && (null != _controlStartParams.getSlingBoxIdentity()))
							{
								isNgsb = _controlStartParams.getSlingBoxIdentity().getAutoPasswordFlag();
								// The firmware string is the fw version, a dot and the build
								// version; for example, fw X and build Y give "X.Y".
								aSBFwVersion = _controlStartParams.getSlingBoxIdentity().getFwVersion() + "." + _controlStartParams.getSlingBoxIdentity().getBuildVersion();
								aProductId = _controlStartParams.getSlingBoxIdentity().getProductId();
							}
							
							int curIndex = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
							if(SpmDialClientWrapper.getInstance().isStreamingSupported(curIndex,aProductId,isNgsb)){
								
								//Id, fw version and ngsb or not for firmware check
								if(SpmDialClientWrapper.getInstance().isStreamingSupported(curIndex,aProductId,aSBFwVersion))
								{
									initiateStreamHandoff();
									SpmStreamingFlurryLogger.logHandoffStartAttemptFlurryEvent(_context,this,SpmDialClientWrapper.getInstance().getCurrentDeviceModel(),"Disconnect");
									String dialClientName = SpmDialClientWrapper.getInstance().getCurrentDialClientName();
									if(_streamUiEventHandler != null)
									{
										_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamHandoffStarted, dialClientName);
									}
									break;
								}
								else
								{
									startStreamInHouse(false);
									if(_streamUiEventHandler != null)
									{
										_streamUiEventHandler.onStreamError(ESpmStreamingError.EDialFwUpgradeNeeded, ESpmStreamingErrorState.ESpmStartFailed);
									}
								}
							}
							else
							{
								startStreamInHouse(false);
								if(_streamUiEventHandler != null)
								{
									_streamUiEventHandler.onStreamError(ESpmStreamingError.EDialStreamNotSupported, ESpmStreamingErrorState.ESpmStartFailed);
								}
							}
						}
						else
						{
							// A reconnect in handoff mode only reports completion and clears the
							// reconnect flag; it does not start a new handoff or send the
							// start-completed event.
							if(_streamUiEventHandler != null)
							{
								_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamReconnectCompleted, "");							
								_reconnetAttempted = false;
							}
							SpmLogger.LOGString_Message(_TAG, "Reconnect on Handoff success!!");
							break;
						}
						
					}else{
						//Need not show this message for handoff
						if(null != _streamUiEventHandler){
							_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EControlStartCompleted, null);
						} 
					}
					
				}
				else if((null != _spmControl) && (ESpmStreamConflict == a_SpmControlErrorCode))
				{
					// Admin and guest conflicts are only logged differently; both send EConflict
					// with the identity so the UI can offer takeOverConflict.
					if((null != _controlStartParams)&&(_controlStartParams.getSlingBoxIdentity()).isAdmin()){
						SpmLogger.LOGString_Message(_TAG, "Start conflict for Admin!!");
					}else{
						SpmLogger.LOGString_Message(_TAG, "Start conflict for guest user!!");
					}
					
					if(_streamUiEventHandler != null)
					{
						_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EConflict, sbIdentity);
						
					}
				}
				else if ((null != _spmControl)&& (ESpmInvalidPassword == a_SpmControlErrorCode))
				{
					if(_streamUiEventHandler != null)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EWrongPassword, ESpmStreamingErrorState.ESpmStartFailed);
					}
					SlingAnalytics.onPostError(_context, a_SpmControlErrorCode.ordinal(), true);
					SpmLogger.LOGString_Error(_TAG, "Start failed!! EWrongPassword...");
					
				}
				else if ((null != _spmControl)&& (ESpmConnectionTimeOut == a_SpmControlErrorCode))
				{
					if(_streamUiEventHandler != null)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.ETimeOut, ESpmStreamingErrorState.ESpmStartFailed);
					}
					SlingAnalytics.onPostError(_context, a_SpmControlErrorCode.ordinal(), true);
					SpmLogger.LOGString_Error(_TAG, "Start failed!! ETimeOut...");
				}
				else if ((null != _spmControl)&& (ESpmInvalidFinderId == a_SpmControlErrorCode))
				{
					if(_streamUiEventHandler != null)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EInvalidFinderId, ESpmStreamingErrorState.ESpmStartFailed);
					}
					SlingAnalytics.onPostError(_context, a_SpmControlErrorCode.ordinal(), true);
					SpmLogger.LOGString_Error(_TAG, "Start failed!! EInvalidFinderId...");
				}
				else if ((null != _spmControl)&& (ESpmResolveFailed == a_SpmControlErrorCode))
				{
					if(_streamUiEventHandler != null)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EResolveFailed, ESpmStreamingErrorState.ESpmStartFailed);
					}

					// A resolve failure is posted with the actual internet state, which defaults
					// to true when the app instance is absent; the other listed failures post
					// true.
					boolean internetAvailable = true;
					SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
					if(null != appInstance)
						internetAvailable = appInstance.isInternetAvailable();
					
					SlingAnalytics.onPostError(_context, a_SpmControlErrorCode.ordinal(), internetAvailable);
					SpmLogger.LOGString_Error(_TAG, "Start failed!! EResolveFailed...");
				}
				else if ((null != _spmControl)&& (ESpmUnconfiguredBox == a_SpmControlErrorCode))
				{
					if(_streamUiEventHandler != null)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EUnconfiguredBox, ESpmStreamingErrorState.ESpmStartFailed);
					}
					SlingAnalytics.onPostError(_context, a_SpmControlErrorCode.ordinal(), true);
					SpmLogger.LOGString_Error(_TAG, "Start failed!! ESpmUnconfiguredBox...");
				}
				else if ((null != _spmControl)&& (ESpmFwUpgradeInProgress == a_SpmControlErrorCode))
				{
					if(_streamUiEventHandler != null)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EFwUpgradeInProgress, ESpmStreamingErrorState.ESpmStartFailed);
					}
					SlingAnalytics.onPostError(_context, a_SpmControlErrorCode.ordinal(), true);
					SpmLogger.LOGString_Error(_TAG, "Start failed!! ESpmFwUpgradeInProgress...");
				}
				else if ((null != _spmControl)&& (ESpmStreamDisabled == a_SpmControlErrorCode))
				{
					if(_streamUiEventHandler != null)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EStreamDisabled, ESpmStreamingErrorState.ESpmStartFailed);
					}
					SlingAnalytics.onPostError(_context, a_SpmControlErrorCode.ordinal(), true);
					SpmLogger.LOGString_Error(_TAG, "Start failed!! Stream is diasbled ...");
				}
				else if ((null != _spmControl)&& (ESpmStreamRestrictedByBackend == a_SpmControlErrorCode))
				{
				
					// A backend restriction is reported to the UI but not posted to analytics.
					if(null != _streamUiEventHandler)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.ESpmStreamRestrictedByBackend, ESpmStreamingErrorState.ESpmStartFailed);
					}
				}
				else
				{
					// Any start error code not matched above is reported as EConnFailedInfo and
					// posted to analytics.
					if(_streamUiEventHandler != null)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EConnFailedInfo, ESpmStreamingErrorState.ESpmStartFailed);
					}
					
					SlingAnalytics.onPostError(_context, a_SpmControlErrorCode.ordinal(), true);
					SpmLogger.LOGString_Error(_TAG, "Start failed!! EStreamStopped...");
				}
				
			}
			
			break;
		case ESpmOpStop:
			//Reconnected on regular stop during stream
			//call stop and during completion call start back
			
			if(isHandoffModeInProgress())
			{
				initiateStreamHandoff();
				SpmStreamingFlurryLogger.logHandoffStartAttemptFlurryEvent(_context,this,SpmDialClientWrapper.getInstance().getCurrentDeviceModel(),"Streaming");
			}
			else
			{
				if(isInHouseModeInProgress())
				{
					initiateInhouseStreaming();
				}
				else
				{
					if(null != _streamUiEventHandler )
					{
						_parentViewSet = false;
						_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamStopped, "");
					}
				}
			}
			
			SpmLogger.LOGString_Message(_TAG, "Stop completed...");
			
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * This function updates the force start parameter and initiates force start
	 * @param aPassword - password to force start
	 */
	public void takeOverConflict(String aPassword)
	{
		
		// A guest identity is promoted to admin with the given password before the retry; an admin
		// keeps its stored password. The forced restart runs only while a connection exists and no
		// stream has begun, which is the state left by a start conflict.
		if(null != _controlStartParams)
		{
			SpmSlingBoxIdentity box = _controlStartParams.getSlingBoxIdentity();
			
			if(null != box)
			{	
				if(!box.isAdmin())
				{
					box.setIsAdmin(true);	
					box.setPassword(aPassword);
				}
			
				if ((null != _spmControl) && (null != _spmControl.getDynamicConnectInfo()) && (null == _spmControl.getDynamicStreamInfo()))
				{
					_spmControl.startStreaming(true, _controlStartParams);	
				}
			}
		}
	}
	
	@Override
	public void OnControlStatus(SpmControlStatusCode statusCode,Object arg)
	{
		SpmLogger.LOGString_Message(_TAG, "OnControlStatus +++ SpmControlStatusCode : " + statusCode);
		
		// Each status updates UI text, session state or analytics; status strings come from the
		// resources of the current context.
		switch(statusCode)
		{
		case ESpmControlLocating:
			
			SpmLogger.LOGString_Message(_TAG, "Locating...");
			
			if(null != _streamUiEventHandler){
				
				Resources resources = _context.getResources();
				if(null != resources ){
					String streamStatus = resources.getString(R.string.LocatingText);
					
					if(null != streamStatus)
						_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUpdateStatus, streamStatus);
				}
			}
			
			break;
			
		// The analytics pre-stop and post-start hooks run only while a context is held.
		case ESpmControlAnalyticsPreSend:
			
			if(null != _context)
				SlingAnalytics.onAnalyticsPreStop(_context);
			
			break;
			
		case ESpmControlAnalyticsPostStart:
			
			if(null != _context)
				SlingAnalytics.onAnalyticsPostStart(_context, _uniqueId , _autoConnectType);
		
			break;

		case ESpmControlConnecting:
			
			SpmLogger.LOGString_Message(_TAG, "Connecting...");
			if(null != _streamUiEventHandler){
				
				Resources resources = _context.getResources();
				if(null != resources ){
					String streamStatus = resources.getString(R.string.Connecting);
					
					if(null != streamStatus)
						_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUpdateStatus, streamStatus);
				}
			}
			
			break;
			
		case ESpmControlOptimizing:
			
			SpmLogger.LOGString_Message(_TAG, "Optimizing...");
			
			// Each optimizing status counts as one buffering event for the session summary.
			_bufferingCountHLS++;
			
			// An interim record is logged with the live bitrate from stream info, with the HLS
			// flag false for TCP and true otherwise.
			SpmSlingBoxIdentity box = _controlStartParams.getSlingBoxIdentity();
			if(null != box)
			{
				String productID = box.getProductId() + "";
				
				//for bit-rate we use dynaminc info
				SpmDefaultStreamSettings.SpmControlVideoQuality videoQuality = _spmDefaultStreamSettings.getVideoQuality();
				if(SpmControlStreamModeType.ESpmControlStreamModeTCP == getStreamMode()){
					SpmStreamingFlurryLogger.logHLSSessionFlurry(false, false , _context, this, videoQuality, productID, getDynamicStreamInfo().getBitRate(),0);
					
				}else{
					SpmStreamingFlurryLogger.logHLSSessionFlurry(true, false , _context, this, videoQuality, productID, getDynamicStreamInfo().getBitRate(),0);	
			
				}
			}
			
			if(null != _streamUiEventHandler){
				
				// Before the first frame and before any view is set, this is the initial
				// optimizing phase: the UI shows the Optimizing text with "0%" and the player
				// variation is recorded. Later it is a rebuffer, and only a progress indicator is
				// shown.
				if(!_firstFrameRendered && !_parentViewSet){
					
					Resources resources = _context.getResources();
					if(null != resources ){
						String streamStatus = resources.getString(R.string.Optimizing);
						
						if(null != streamStatus)
							_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUpdateStatus, streamStatus+"0%");
					}
									
					
					if((null != _spmControl) && (null != _spmControl.getDynamicStreamInfo())){
						SlingAnalytics.setStats("player_type", _spmControl.getDynamicStreamInfo().getAppleHttpVariation().ordinal() +"", 1, true);	
					}
					
				} else {
					_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDisplayProgress, "");
				}
				
				
			}
			
			break;
			
		case ESpmControlBuffering:	
			
			SpmLogger.LOGString_Message(_TAG, "Buffering...");
			
			if(null != _streamUiEventHandler){
				
				Resources resources = _context.getResources();
				if(null != resources ){
					String streamStatus = resources.getString(R.string.Optimizing);
					
					if(null != streamStatus)
						_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUpdateStatus, streamStatus);
				}
			}
			
			break;
			
		case ESpmControlStarting:
			
			SpmLogger.LOGString_Message(_TAG, "Starting...");
			
			if(null != _streamUiEventHandler){
							
				Resources resources = _context.getResources();
				if(null != resources ){
					String streamStatus = resources.getString(R.string.Starting);
	
					if(null != streamStatus)
						_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUpdateStatus, streamStatus);
					
					// A data cap value of zero or more is logged as the soft cap being enabled;
					// internet polling stops once the stream is starting.
					if(_spmDefaultStreamSettings.getDataCapValue() >=0 ){
						SpmFlurryLogger.logEvent("Settings: Soft data cap enabled", "Status", "YES");
					}
					
					SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
					if(null != appInstance)
						appInstance.stopInternetPoll();
										
				}	
				
			}
		
			break;
			
		case ESpmControlStreaming:
			SpmLogger.LOGString_Message(_TAG, "Streaming...");
			
			// Streaming settles the play mode: HandoffInProgress becomes StreamHandoff and
			// InHouseInProgress becomes StreamInHouse. A pending reconnect is reported completed
			// and its flag cleared. The UI is asked for a parent view only if none was set, then
			// progress is dismissed. This runs only when both the control and the handler exist.
			SpmRunningStats.onStreaming(System.currentTimeMillis());
			
			if((null != _spmControl) && null != _streamUiEventHandler){
			
				if(_reconnetAttempted)
				{
					_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamReconnectCompleted, "");							
					_reconnetAttempted = false;
				}
				
				if(isHandoffModeInProgress())
				{
					_streamPlayMode = StreamPlayMode.StreamHandoff;
				}
				else
				{
					if(isInHouseModeInProgress())
					{
						_streamPlayMode = StreamPlayMode.StreamInHouse;
						SpmLogger.LOGString(_TAG + "Handoff", "OnControlStatus ESpmControlStreaming Stream InHouse started");
					}
				}
				if(!_parentViewSet){
					_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.ESetParentView, "");
				}
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDismissProgress,"");
			}
	
			break;
			
		case ESpmControlAudioOnly:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlAudioOnly...");
			
			if(null != _streamUiEventHandler)
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDisplayAudioOnly,"");
	
			break;
	
		case ESpmControlUnSupportedSignal:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlUnSupportedSignal...");
			
			if(null != _streamUiEventHandler)
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDisplayUnSupportedView,"");
	
			break;
	
		case ESpmControlNoVideoSignal:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlNoVideoSignal...");
			
			if(null != _streamUiEventHandler)
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDisplayNoVideoView,"");
	
			break;
	
		case ESpmControlVideoSignalPresent:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlVideoSignalPresent...");
			
			if(null != _streamUiEventHandler)
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDismissNoVideoView,"");
	
			break;
			
		case ESpmControlFirstFrameRendering:

			// The first frame records timing, marks the session rendered and logs outcome 0, which
			// logOutCome keeps only for AppleHTTP streams.
			SpmRunningStats.onFirstFrameRendered(System.currentTimeMillis());
			
			SpmLogger.LOGString_Message(_TAG, "ESpmControlFirstFrameRendering...");
			_firstFrameRendered = true;
			SlingAnalytics.logTimeTakenTillPlay();
			logOutCome(0);
			_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EFirstFrameRendered,"");
			break;
			
		case ESpmControlStreamDisplayParamChanged:
			if(null != _streamUiEventHandler)
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUpdateStreamMenu,"");
	
			break;
	
		// Clearing the first-frame flag at a switch start means a stop or a further quality change
		// before the new first frame logs the pre-first-frame outcome.
		case ESpmControlStreamSwitchStarted:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlStreamSwitchStarted...");
			_switchInProgress = true;
			_firstFrameRendered = false;
			if(null != _streamUiEventHandler){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamSwitchStarted, "");
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDisplaySwitchProgress,"");
			}
			break;
			
		case ESpmControlStreamSwitchPreStart:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlStreamSwitchPreStart...");
	
			break;
	
		case ESpmControlStreamSwitchPostStart:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlStreamSwitchPostStart...");
	
			break;
	
		case ESpmControlStreamSwitchCompleted:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlStreamSwitchCompleted...");
			_switchInProgress = false;	
			if(null != _streamUiEventHandler){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamSwitchCompleted, "");
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDismissSwitchProgress, "");
			}
			
			break;
	
		// Same state change as a normal switch start, plus an outcome record, and without the
		// switch-started UI event.
		case ESpmControlStreamSwitchStartedOnRenderFailed:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlStreamSwitchStartedOnRenderFailed...");
			_switchInProgress = true;
			_firstFrameRendered = false;
			logOutCome(550);
			if(null != _streamUiEventHandler){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDisplaySwitchProgress,"");
			}
			break;
			
		case ESpmControlStreamPreStart:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlStreamPreStart ...");
			break;
	
		case ESpmControlStreamStarting:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlStreamStarting...");
	
			break;
	
		case ESpmControlStreamStartFailed:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlStreamStartFailed...");
	
			break;
			
		case ESpmControlConnected:
			SpmLogger.LOGString_Message(_TAG, "ESpmControlConnected...");
			
			if(null != _streamUiEventHandler){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EControlConnected, "");
			}
			
			break;
			
		case ESpmControlMediaEngineStarted:
			
			SpmLogger.LOGString_Message(_TAG, "ESpmControlMediaEngineStarted...");
			
			// In handoff mode the outcome is recorded here, as it is on the first frame in-house.
			if(isHandoffMode()){
				SpmLogger.LOGString_Message(_TAG,"ESpmControlMediaEngineStarted... HandoffMode ");
				logOutCome(0);
			}			
			
			break;
			
		case ESpmControlMediaEngineStopped:
			
			SpmLogger.LOGString_Message(_TAG, "ESpmStreamMediaEngineNoCommunication...");
			
			// When the media engine stops in handoff mode, the session falls back to in-house and
			// waits for the DIAL stop response before restarting. In-house before the first frame,
			// the UI gets a lost-connection error directly and no reconnect is tried. After the
			// first frame, the error goes through OnControlError so auto-reconnect can take over.
			if(true == isHandoffMode())
			{
				startStreamInHouse(true);
			}
			else
			{
				if(false == isFirstFrameRendered())
				{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.EConnectionLost,ESpmStreamingErrorState.ESpmStreamFailed);
				}
				else
				{
					OnControlError(SpmControlErrorCode.ESpmBoxConnectionLost);
				}
			}
			
			break;
		
		case ESpmControlStoppingOnError:
			
			// A stop caused by an error logs the session summary here, because that stop does not
			// pass through stopStreaming.
			logSessionDataFlurry();
			break;
			
		case ESpmControlHDMIStatusChange:
			
			SpmLogger.LOGString_Message(_TAG, "ESpmControlHDMIStatusChange...");
			
			if(null != _streamUiEventHandler && null != _spmControl){
				
				// The checks run in order: no HDMI connection, then a connection without video,
				// split by HDCP state. A connection with video sends no event.
				SpmSlingBoxHDMIStatus hdmiStatus = _spmControl.getHDMIStatus();
				if(null != hdmiStatus){
					
					if(!hdmiStatus.isHDMIConnected()){
						_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EHDMINotConnected, "");
						
					}else if(!hdmiStatus.isHDMIVideoAvailable()){
						if(hdmiStatus.isHDMIHDCPOn()){
							_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EHDMIHDCPOn, "");
						}else{
							_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EHDMINoVideo, "");
						}
					}
				}
			}
	
			break;
			
		case ESpmUmpEndOfPlaylist:
			
			if(null != _streamUiEventHandler){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUmpMediaEndOfPlayList, "");
				SpmLogger.LOGString_Message(_TAG,  "ESpmUmpEndOfPlaylist completed...");
			}
			
			break;
		
		case ESpmUmpUSBMediaDisconnected:
			if(null != _streamUiEventHandler){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUmpUSBMediaDisconnected, "");
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * This function captures the current frame
	 * @return status - true of frame capture is suucessful 
	 */
	public boolean requestFrameCapture() {
		
		boolean success = false;
		// Capture is requested only with a live stream and no switch in progress; false means the
		// request was not made.
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo() && !_switchInProgress){
			success =_spmControl.requestFrameCapture(SCREEN_CAPTURE_PATH);
		}
		return success;
	
	}
	
	public void cancelFrameCapture() {
		
		if(null != _spmControl){
			_spmControl.cancelFrameCapture();
		}
	}

	/**
	 * This function sets the video quality for the stream
	 * @param aQuality - video quality enum
	 */
	public void setVideoQuality(SpmControlVideoQuality aQuality) {
		
		// The quality ordinal is passed directly as the update parameter. The first-frame flag is
		// read before the update, because a switch can begin during the call. If _switchInProgress
		// is true after the call and no frame had rendered before it, an outcome is recorded. The
		// UI shows switch progress in every case that passes the guard.
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo() && !_switchInProgress)
		{
			boolean firstFrameRendered = _firstFrameRendered;
			
			_spmControl.updateStreamSettings(aQuality.ordinal());
			
			if((false == firstFrameRendered) && _switchInProgress){
				logOutCome(551);
			}
			
			if(null != _streamUiEventHandler){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDisplaySwitchProgress, "");
			}
		}
	}
	
	/**
	 * This function toggle the video quality for the stream
	 */
	public void toggleQuality() {
		
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo() && !_switchInProgress)
		{
			boolean firstFrameRendered = _firstFrameRendered;
			
			// Same flow as setVideoQuality, but the control picks the next quality itself.
			_spmControl.updateStreamSettings(SpmControlUpdateParams.ESpmControlToggleQuality.ordinal());
			
			if((false == firstFrameRendered) && _switchInProgress){
				logOutCome(551);
			}
			
			if(null != _streamUiEventHandler){
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDisplaySwitchProgress, "");
			}
		}
	}
	
	/**
	 * This function toggles the video display mode: Normal, zoom and stretched
	 */
	public void toggleDisplay() {
		
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo() && !_switchInProgress)
		{
			// After the toggle, the display mode read back from the settings is saved as
			// AspectRatio, so getStreamSettings restores it on the next start.
			_spmControl.updateStreamSettings(SpmControlUpdateParams.ESpmControlToggleAspect.ordinal());
			
			SBPreferenceStore sbPreferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
			if(sbPreferenceStore != null)
			{
				SpmControlDisplayModeType curDisplayMode = getDisplay();
				if(curDisplayMode != null)
				{	
					int aspect = curDisplayMode.ordinal();
					sbPreferenceStore.setIntegerValue("AspectRatio", aspect);
				}
			}
		}
	}
	

	/**
	 * This function toggles the video zoom for the picture in picture feature (reserved)
	 */
	public void toggleZoom() {
		
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo() && !_switchInProgress)
		{
			// Ignored without a stream or during a switch, like the other toggles.
			_spmControl.updateStreamSettings(SpmControlUpdateParams.ESpmControlToggleZoom.ordinal());
		}
		
	}

	/**
	 * This function toggles the video freeze/pause
	 */
	public void toggleVideoFreeze() {
		
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo() && !_switchInProgress)
		{
			// Sends the same stream-drop toggle that doAdOverLap uses, but leaves _AdOverlapped
			// unchanged.
			_spmControl.updateStreamSettings(SpmControlUpdateParams.ESpmControlToggleStreamDrop.ordinal());
			
		}
		
	}
	

	/**  
	 * This function gets the video quality for the current stream
	 * @return video quality - SpmControlVideoQuality
	 */
	public SpmControlVideoQuality getQuality() {
		// Defaults to High when there is no stream; getCurrentVideoQuality defaults to Standard
		// instead and reads the settings even without a stream.
		SpmControlVideoQuality quality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo()){
			quality = _spmDefaultStreamSettings.getVideoQuality();
		}
		return quality;
	}
	
	/**
	 * This function gets the display mode for the current stream
	 * @return display mode - SpmControlDisplayModeType
	 */
	public SpmControlDisplayModeType getDisplay() {
		SpmControlDisplayModeType display = SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo()){
			display = _spmDefaultStreamSettings.getDisplayMode();
		}
		return display;
	}
	
	/**
	 * This function gets the zoom mode for the current stream (reserved for picture in picture feature)
	 * @return zoom mode - SpmControlZoomModeType
	 */
	public SpmControlZoomModeType getZoom() {
		SpmControlZoomModeType zoom = SpmControlZoomModeType.ESpmControlZoomModeNone;
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo()){
			zoom = _spmDefaultStreamSettings.getZoomMode();
		}
		return zoom;
	}

		
	/**
	 * This function switches to requested input
	 * @param aIndexOfSelectedInput - index of the inout from the list of inputs
	 * @param aVideoInputName - name of the video input to be displayed in ActionBar
	 */
	public void changeInput(int aIndexOfSelectedInput, String aVideoInputName) {
	
		// The name is stored even when no stream exists or the index is out of range, so
		// getCurrentVideoInputName can name an input that was never switched to. A switch happens
		// only for an index from 0 to count-1 of the list SpmControl fills.
		if((null != _spmControl)  && (null != aVideoInputName)){
			
			_currentVideoInputName = aVideoInputName;
			
			if(null != _spmControl.getDynamicStreamInfo()){
				
				ArrayList<SpmControlInput> aInputList = new ArrayList<SpmControlInput>();
				
				if(null != _spmControl)
				{
					
					int count = _spmControl.getInputList(aInputList);
					
					if(-1 < aIndexOfSelectedInput && count > aIndexOfSelectedInput){
						aInputList.get(aIndexOfSelectedInput).switchToInput();	
						if(null != _streamUiEventHandler){
							_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDiplayInputChange, "");
						}	
					}
				}
			}
		}
			
	}
	
	/**
	 * This function gets the list of all available inputs
	 * @param aInputList - list of available inputs
	 * @return count of inpots
	 */
	public int getInputList(ArrayList<SpmControlInput> aInputList)
	{
		// A null argument is replaced by a local list, so the caller receives only the count.
		if(aInputList == null){
			aInputList = new ArrayList<SpmControlInput>();
		}
		
		int count = 0; 
		if(null != _spmControl)
		{
			count = _spmControl.getInputList(aInputList);
		}
		
		return count;
	}

	
	/**
	 * This function gets the name of the current input
	 * @return name of the input
	 */
	public String getCurrentVideoInputName()
	{
		return _currentVideoInputName;
		
	}
	
	/**
	 * This function gets whether the user is using Admin or Guest finder id
	 * @return status - true if admin else false
	 */
	public boolean isAdmin()
	{
		boolean admin = false;
		
		if(null != _controlStartParams){
			SpmSlingBoxIdentity box = _controlStartParams.getSlingBoxIdentity();
			if(null != box){
				admin = box.isAdmin();
			}
		}
		
		return admin;
	}
	
	/**
	 * This function gets the password for the connected sling box
	 * @return password
	 */
	public String getSlingBoxPassword()
	{
		String password = null;
		
		if(null != _controlStartParams){
			SpmSlingBoxIdentity box = _controlStartParams.getSlingBoxIdentity();
			if(null != box){
				password = box.getPassword();
			}
		}
		
		return password;
	}

	/**
	 * This function gets the status of switch in progress
	 * @return status - true if switch in progress else false
	 */
	public boolean isSwitchInProgress() {

		
		return _switchInProgress;
	}
	
	/**
	 * This function gets the status of rendrering first frame
	 * @return status - true if first frame rendered else false
	 */
	public boolean isFirstFrameRendered(){
		
		return _firstFrameRendered;
	}
	
	/**
	 * This function gets the connection type for the current stream:ST,Non ST, LAN, WAN
	 * @return connection type:  SpmControlConnectionType
	 */
	public SpmControlConnectionType getConnectionType(){
		SpmControlConnectionType spmControlConnectionType = SpmControlConnectionType.ESpmControlConnectionUnknown;
		if(null != _spmControl && null != _spmControl.getDynamicConnectInfo()){
			spmControlConnectionType = _spmControl.getDynamicConnectInfo().getConnectionType();
		}
		return spmControlConnectionType;
	}
	
	/**
	 * This function gets the stream mode
	 * @return stream mode:  SpmControlStreamModeType
	 */
	public SpmControlStreamModeType getStreamMode(){
		
		SpmControlStreamModeType spmControlStreamModeType = SpmControlStreamModeType.ESpmControlStreamModeNone; 
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo()){
			spmControlStreamModeType = _spmControl.getDynamicStreamInfo().getStreamMode();
		}
		
		return spmControlStreamModeType;
	}
	
//Handoff
	public boolean isHandoffMode()
	{
		// Both handoff states count as handoff mode; the in-house check below works the same way,
		// and a null mode is neither.
		return (_streamPlayMode == StreamPlayMode.StreamHandoff) || (_streamPlayMode == StreamPlayMode.StreamHandoffInProgress);
	}
	public boolean isInHouseMode()
	{
		return (_streamPlayMode == StreamPlayMode.StreamInHouse) || (_streamPlayMode == StreamPlayMode.StreamInHouseInProgress);
	}
	public boolean isHandoffModeInProgress()
	{
		return (_streamPlayMode == StreamPlayMode.StreamHandoffInProgress);
	}
	public boolean isInHouseModeInProgress()
	{
		return (_streamPlayMode == StreamPlayMode.StreamInHouseInProgress);
	}
	
	public boolean isReconnectingStream(){
		return _reconnetAttempted;
	}
	public boolean isAdShown()
	{
		return _AdOverlapped;
	}
	public int getCurrentVideoInputType() {
		// Returns the type of the first input marked current, or 0 when none is current or no
		// stream exists.
		int inputType = 0;
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo()){
			
			ArrayList<SpmControlInput> aInputList = new ArrayList<SpmControlInput>();
			
			if(null != _spmControl)
			{
				
				int count = _spmControl.getInputList(aInputList);
				
				for(int i=0 ; i < count; i++){
					if(aInputList.get(i).isCurrent()){
						
						//Dynamic InputType
						inputType = aInputList.get(i).getInputType();
						
						break;
					}
				}
			}
		}
		
		return inputType;
	}
	
	public String getCurrentVideoInputTypeString() {
		
		// Returns the brand string of the first current input, or null when none is current or no
		// stream exists.
		String inputTypeString = null;
		
		if(null != _spmControl && null != _spmControl.getDynamicStreamInfo()){
			
			ArrayList<SpmControlInput> aInputList = new ArrayList<SpmControlInput>();
			
			if(null != _spmControl)
			{
				
				int count = _spmControl.getInputList(aInputList);
				
				for(int i=0 ; i < count; i++){
					if(aInputList.get(i).isCurrent()){
						
						inputTypeString = aInputList.get(i).getBrandString();
						
						break;
					}
				}
			}
		}
		
		return inputTypeString;
	}

	private void logOutCome(int aOutCome){
		
	
		// Outcome codes reach analytics only when the live stream mode is AppleHTTP; with no
		// stream info the mode stays None and nothing is recorded.
		if(null != _spmControl){
			
			SpmControlStreamModeType mode = SpmControlStreamModeType.ESpmControlStreamModeNone;
			
			if(null != _spmControl.getDynamicStreamInfo()){
				mode = _spmControl.getDynamicStreamInfo().getStreamMode();
			}
		
			if(SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == mode){
				SlingAnalytics.setOutCome(aOutCome);
			}
		}
	}

	public SpmControlConnFailInfo getConnectionFailInfo() {

		// Falls back to NotKnown when there is no control or the lookup throws.
		SpmControlConnFailInfo connFailInfo = SpmControlConnFailInfo.ESpmControlConnFailInfoNotKnown;
		
		if(null != _spmControl){
			try{
				connFailInfo = _spmControl.getConnectionFailInfo();
			}catch(Exception x){
				
			}
		}
			
		return connFailInfo;
	}

	/**
	 * This function starts the monitoring the bit rate changes for the adaptive bit rate
	 */
	public void startBitRateMonitoring() {
		SpmLogger.LOGString(_TAG, "startBitRateMonitoring");
		// Exceptions are printed and not rethrown, so UI callers never see a failure from
		// monitoring.
		try{
			if(null != _spmControl){
				_spmControl.startBitrateMonitoring(-1, -1);
			}
		}catch(Exception x)	{
			x.printStackTrace();
		}
	}

	/**
	 * This function stops the monitoring the bit rate changes for the adaptive bit rate
	 */
	public void stopBitrateMonitoring() {
		SpmLogger.LOGString(_TAG, "stopBitRateMonitoring");
		try{
			if(null != _spmControl){
				_spmControl.stopBitrateMonitoring();
			}
		}catch(Exception x){
			x.printStackTrace();
		}
	}
	
	/**
	 * This function gets the dynamic stream info for the current stream
	 * @return dynamic stream info
	 */
	public SpmDynamicStreamInfo getDynamicStreamInfo(){
		
		// Null when there is no control or no stream; many methods here use non-null stream info
		// as the sign that a stream is live.
		SpmDynamicStreamInfo dynamicInfo = null;
		if(null != _spmControl)	{
			dynamicInfo = _spmControl.getDynamicStreamInfo();
		}
		return dynamicInfo;	
	}
	
	/**
	 * This function gets the dynamic connect info for the current stream: connection type 
	 * @return dynamic connect info
	 */
	public SpmDynamicConnectInfo getDynamicConnectInfo(){
		
		// Null when there is no control or no connection; non-null means a session with the box
		// exists even if no stream is playing yet.
		SpmDynamicConnectInfo dynamicInfo = null;
		if(null != _spmControl){
			dynamicInfo = _spmControl.getDynamicConnectInfo();
		}
		return dynamicInfo;	
	}
	
	/**
	 * This function gets the capability of the sling box: StreamStart, Cloud Recording etc
	 * @return sling box capability
	 */
	public SpmSlingBoxCapability getSlingBoxCapability () {
		
		SpmSlingBoxCapability capability = null;
		if(null != _spmControl){
			capability = _spmControl.getSlingBoxCapability();
		}
		return capability;	
	}


	/**
	 * This function gets the current video quality from the stream settings
	 * @return video quality
	 */
	public SpmControlVideoQuality getCurrentVideoQuality() {
		// Reads the stored settings even when no stream is live; Standard is returned only before
		// any settings were built.
		SpmControlVideoQuality quality = SpmControlVideoQuality.ESpmControlVideoQualityStandard;
		if(null != _spmDefaultStreamSettings){
			
			quality = _spmDefaultStreamSettings.getVideoQuality();
			
		}
		
		return quality;
	}
	
public String getConfigParam(String aSetName, String aResName, String aResType) throws IllegalArgumentException {
		
	// Returns null when there is no control or the lookup throws; handleAutoReconnnect reads its
	// enable flag and timeout this way.
	String resValue = null;
	if(null != _spmControl){
		try {
			resValue = _spmControl.getConfigParam(aSetName, aResName, aResType);
			
		}catch(Exception x){
			
		}
	}
	return resValue;	
	}
	
	
	/**
	 * This function gets the status of connection : if the stream is LAN or WAN, from DynamicConnectInfo
	 * @return connection type: LAN or WAN
	 */
	public boolean isLAN () {
		
		boolean isLAN = false;
		
		if(null != _spmControl){
			
			SpmDynamicConnectInfo connectInfo = _spmControl.getDynamicConnectInfo();
			
			if(null != connectInfo)
			{
				isLAN = connectInfo.isLan();
			}
		}
			
		return isLAN;
	}
	
	
	/**
	 * This function gets the extended stream error reason
	 * @return error reason
	 */
	public String getStreamExtendedErrorReason(){
	
		
		// Unlike most getters here, which return a default, this one throws IllegalStateException
		// when no control exists.
		if(null == _spmControl){
			//Player is not initialized 
			throw new IllegalStateException();
		}
		
		return _spmControl.getStreamExtendedErrorReason();
	}
	
	/**
	 * This function gets the HLS buffering count
	 * @return buffering count
	 */
	public int getHLSBufferingCount(){
		// Holds the optimizing count since the last session log, so it is reset to 0 after each
		// stop.
		return _bufferingCountHLS;
	}

	
	/**
	 * This function starts the switch to Dial Client
	 * @param aIndex - index of the client
	 * @return status: true if switch is started else for the same client or some other failure
	 */
	public boolean startClientSwitch(int aIndex) {
		
		// Returns true whenever aIndex differs from the current DIAL client, even if the switch
		// then ends in a UI error; it returns false only for the current index.
		boolean successRet = false;
		if(aIndex != SpmDialClientWrapper.getInstance().getCurrentDialClientIndex())
		{
			// A negative index means back to the device: the client index is cleared and the
			// in-house restart waits for the DIAL stop response.
			if(aIndex < 0)
			{
				SpmDialClientWrapper.getInstance().setCurrentDialClientIndex(-1);
				SpmStreamingFlurryLogger.logHandoffAttemptBackOnDeviceFlurryEvent(_context,this,SpmDialClientWrapper.getInstance().getCurrentDeviceModel());				
				startStreamInHouse(true);	
			}
			else
			{
				String appName = SpmDialClientWrapper.getApplicationName(SpmDialClientWrapper.getInstance().getDialClient(aIndex));
				// A client without the app gets a channel-add request and EDialNoApp in the
				// initiated state; when discovery succeeds, onDiscoveryStatus calls this method
				// again for that client.
				if(appName == null)
				{
					SpmDialClientWrapper.getInstance().addRokuChannel(aIndex);
					if(_streamUiEventHandler != null)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EDialNoApp, ESpmStreamingErrorState.ESpmStartInitiated);
					}
				}
				else
				{
					boolean isNgsb = false;
					String aSBFwVersion = null;
					int aProductId = 0;
					
					//Passing the connected ngsb status
					if((null != _controlStartParams) && (null != _controlStartParams.getSlingBoxIdentity()))
					{
						isNgsb = _controlStartParams.getSlingBoxIdentity().getAutoPasswordFlag();
						aSBFwVersion = _controlStartParams.getSlingBoxIdentity().getFwVersion() + "." + _controlStartParams.getSlingBoxIdentity().getBuildVersion();
						aProductId = _controlStartParams.getSlingBoxIdentity().getProductId();
					}
					
					// The same two support checks as the start completion; both must pass before
					// the client becomes current and the handoff starts.
					if(SpmDialClientWrapper.getInstance().isStreamingSupported(aIndex,aProductId,isNgsb))
					{
						if(SpmDialClientWrapper.getInstance().isStreamingSupported(aIndex,aProductId,aSBFwVersion))
						{
							SpmDialClientWrapper.getInstance().setCurrentDialClientIndex(aIndex);								
							startStreamHandoff();
						}
						else
						{
							if(_streamUiEventHandler != null)
							{
								_streamUiEventHandler.onStreamError(ESpmStreamingError.EDialFwUpgradeNeeded, ESpmStreamingErrorState.ESpmStartFailed);
							}
						}
					}
					else
					{
						// An unsupported client is remembered as the last client index but is not
						// made current.
						SpmDialClientWrapper.getInstance().setLastDialClientIndex(aIndex);
						if(_streamUiEventHandler != null)
						{
							_streamUiEventHandler.onStreamError(ESpmStreamingError.EDialStreamNotSupported, ESpmStreamingErrorState.ESpmStartFailed);
						}
					}
				}
				
			}
			successRet = true;
		}
		
		return successRet;
	}

	public void startStreamHandoff()
	{
		boolean stopped = false;
		// If a handoff is already active, only the DIAL stream is stopped (waiting for its
		// response) and the notification refreshed; the EStopStreaming response then starts the
		// new handoff. Otherwise the device stream is stopped as a non-user stop, and its
		// ESpmOpStop completion starts the handoff.
		if(isHandoffMode())
		{
			SpmDialClientWrapper.getInstance().stopStreaming(true);
			SpmBackgroundServiceUtil.updateNotification(_context);
			stopped = true;
			
		}
		else
		{
			stopped = stopStreaming(false , SpmStreamStopFlag.ESpmStreamStopFlagNone);
		}
		
		// The mode becomes HandoffInProgress only after a successful stop request, so the later
		// stop completion sees a pending handoff. If the stop returns false, the mode is left as
		// it was and only a log line is written.
		if(stopped)
		{
			SpmLogger.LOGString(_TAG + "Handoff", "startStreamHandoff stopStreaming success");
			_firstFrameRendered = false;
			_streamPlayMode = StreamPlayMode.StreamHandoffInProgress;
			int index = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
			String dialClientName = SpmDialClientWrapper.getdeviceName(SpmDialClientWrapper.getInstance().getDialClient(index));
			
			if(_streamUiEventHandler != null)
			{
				_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamHandoffStarted, dialClientName);
			}
		}
		else
		{
			SpmLogger.LOGString(_TAG + "Handoff", "startStreamHandoff stopStreaming failed");			
		}	
	}
	
	/**
	 * This function restarts the stream in-home streaming
	 * @param aWaitForStop - true to wait for the dial stop before starting in-home streaming
	 */
	public void startStreamInHouse(boolean aWaitForStop)
	{
		// The mode and view flag are set first so every following callback sees a pending in-house
		// restart. With aWaitForStop, the restart happens when the DIAL EStopStreaming response
		// arrives. Without it, the client index is cleared and the device stream restarts now. The
		// UI hears EStreamInHouseStarted either way.
		_streamPlayMode = StreamPlayMode.StreamInHouseInProgress;
		_parentViewSet = false;
		SpmDialClientWrapper.getInstance().stopStreaming(aWaitForStop);
		if(!aWaitForStop)
		{
			SpmDialClientWrapper.getInstance().setCurrentDialClientIndex(-1);
			initiateInhouseStreaming();
		}
			
		if(_streamUiEventHandler != null)
		{		
			_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamInHouseStarted,"");
			
		}
	}

	/**
	 * This function handles the dial command responses
	 */
	@Override
	public void onControlCommandResponse(ESlingDialOperation aDialOperation,ESlingDialResponse aDialResponse) 
	{
		switch(aDialOperation)
		{
			// A successful DIAL start settles the mode to StreamHandoff and asks for a view if
			// none is set. Conflict, missing app and other failures map to distinct UI errors. No
			// response is acted on without a handler.
			case EStartStreaming:
				if(_streamUiEventHandler != null)
				{
					if(ESlingDialResponse.EDialSuccess == aDialResponse)
					{
						_streamPlayMode = StreamPlayMode.StreamHandoff;						
						if(!_parentViewSet){
							_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.ESetParentView, "");
						}
						_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamHandoffCompleted, "");
					}
					else if(ESlingDialResponse.EDialConflict == aDialResponse)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EDialConflict, ESpmStreamingErrorState.ESpmStartFailed);
					}
					else if(ESlingDialResponse.EDialNoApp == aDialResponse)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EDialNoApp, ESpmStreamingErrorState.ESpmStartFailed);
					}	
					else
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EDialStartFailed, ESpmStreamingErrorState.ESpmStartFailed);
					}
				}
				break;
			case EStreaming:
				// Only a failure while streaming is reported; other streaming responses are
				// ignored.
				if(ESlingDialResponse.EDialFailure == aDialResponse)
				{
					if(_streamUiEventHandler != null)
					{
						_streamUiEventHandler.onStreamError(ESpmStreamingError.EDialStreamFailed, ESpmStreamingErrorState.ESpmStreamFailed);
					}
				}
				break;
			case EStopStreaming:
				// A DIAL stop continues a pending mode switch the same way the ESpmOpStop
				// completion does.
				if(isInHouseModeInProgress())
				{
					initiateInhouseStreaming();
				}
				else if(isHandoffModeInProgress())
				{
					initiateStreamHandoff();	
					SpmStreamingFlurryLogger.logHandoffStartAttemptFlurryEvent(_context,this,SpmDialClientWrapper.getInstance().getCurrentDeviceModel(),"Streaming");
				}
				break;
		}
	}

	/**
	 * This function returns the connected product id
	 */
	public int getConnectedProductId()
	{
		// Returns -1 when there is no start params or identity, as before the first
		// startStreaming.
		int deviceId = -1;
		
		if((null != _controlStartParams) && (null != _controlStartParams.getSlingBoxIdentity()))
		{
			deviceId = _controlStartParams.getSlingBoxIdentity().getProductId();
		}
		return deviceId;
	}
	
	private void initiateInhouseStreaming()
	{
		// Settings are rebuilt with Auto quality, so an in-house restart does not keep the quality
		// chosen earlier; the current ad overlap and data cap state are carried over. The start is
		// the default type and not forced, and it needs _controlStartParams to have been built by
		// startStreaming.
		_spmDefaultStreamSettings = getStreamSettings(_context, _controlStartParams.getSlingBoxIdentity(), SpmControlVideoQuality.ESpmControlVideoQualityAuto);
		_controlStartParams.setStreamSettings(_spmDefaultStreamSettings);
		
		int startStatus = doStartStreaming(false, _autoConnectType, SpmControlStartType.ESpmControlStartDefault);
		if(0 < startStatus)
		{
			SpmLogger.LOGString_Message(_TAG+ "Handoff", "Stream Inhouse init Start sucess");
		}
		else
		{
			SpmLogger.LOGString_Message(_TAG+ "Handoff", "Stream Inhouse init Start failed");
		} 
	}
	
	private void initiateStreamHandoff()
	{
		// Passes the box credentials, the live connection's peer IP, port and LAN flag, and the
		// SAC wrapper data to the DIAL wrapper, with this session as listener. It acts only in
		// handoff mode with an identity, and it reads the connection info directly, so a
		// connection must exist.
		SpmSlingBoxIdentity box = _controlStartParams.getSlingBoxIdentity();	
		SpmDynamicConnectInfo conInfo = getDynamicConnectInfo();

		if((null != box) && isHandoffMode())
			SpmDialClientWrapper.getInstance().startStreaming(box.getFinderId(), box.isAdmin(), box.getPassword(), conInfo.getPeerIp(),
							conInfo.getPeerPort(), conInfo.isLan(), SpmSacWrapper.getSpmSacWrapperInstance().getSparcsData(), this);
	}

	@Override
	public void onApplicationStatusResponse(DIALC_STATUS status,String appStatus) 
	{
	}
	
	private boolean handleAutoReconnnect(SpmControlErrorCode errorCode){
		
		// Arms a reconnect only when all of these hold: the config flag is true, the error is one
		// of the five connection codes below, playback had begun (first frame rendered or handoff
		// mode), and no reconnect is already pending. Arming registers a connectivity receiver
		// once, sets _reconnetAttempted and tells the UI. Otherwise it returns false, and
		// OnControlError reports the error normally.
		boolean handled = false;
		String autoReconnectEnabled = getConfigParam( "streaming", "android-streaming", "auto-reconnect-enable");
		boolean streamingReconnectEnabled = SBUtils.getBooleanValue(autoReconnectEnabled);

		if(streamingReconnectEnabled){
			boolean handleConnectionError = (errorCode == SpmControlErrorCode.ESpmBoxConnectionLost || 
					errorCode == SpmControlErrorCode.ESpmConnectionFailed ||
					errorCode == SpmControlErrorCode.ESpmConnectionTimeOut ||
					errorCode == SpmControlErrorCode.ESpmBoxOffline ||
					errorCode == SpmControlErrorCode.ESpmConnectionReset );
			boolean firstFrameRendered = isFirstFrameRendered();
			//check if handoff or inhome mode
			firstFrameRendered = firstFrameRendered || isHandoffMode();
			if(handleConnectionError && firstFrameRendered && !_reconnetAttempted){
				if(null == _networkStateReceiver)
				{
					_networkStateReceiver = new BroadcastReceiver() {
					     @Override
					     public void onReceive(Context context, Intent intent) {
			            	
					    	 boolean connected = false;
					    	 SpmLogger.LOGString_Message(_TAG, "autoReconnect Network Type Changed onReceive ++");
					    	 String action = intent.getAction();
					    	 
					    	 if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) 
					    	 {
					    		 // The network counts as connected only when the broadcast carries
					    		 // no no-connectivity extra and the active network reports itself
					    		 // connected.
					    		 boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,false);
						    	 SpmLogger.LOGString_Message(_TAG, "autoReconnect Network Type Changed noConnectivity : " +  noConnectivity);
						    	 
						    	 ConnectivityManager manager = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
						 		 NetworkInfo networkInfo = manager.getActiveNetworkInfo();
						 		
						 		if (!noConnectivity && networkInfo != null && networkInfo.isConnected()) 
						 		{						 		
						 			connected = true;
						 		}
						 		
						 		SpmLogger.LOGString_Message(_TAG, "autoReconnect CONNECTED : " +  connected);
						 		// On connect the reconnect runs at once; otherwise a delayed retry
						 		// is queued, which autoReconnect handles when the timer fires.
						 		if(connected)
						 		{
						 			SpmLogger.LOGString_Message(_TAG, "autoReconnect onReceive auto reconnect now");
						 			autoReconnect();
						 			
						 		}else {
						 			
						 			SpmLogger.LOGString_Message(_TAG, "autoReconnect onReceive Start timer");
						 			// The timeout comes from config in seconds, with
						 			// STREAMING_AUTORECONNECT_DEFAULT_TIMEOUT passed to
						 			// SBUtils.getIntValue as the fallback; with that default, 10
						 			// becomes 10000 ms.
						 			int streamingReconnectTimeout = SBUtils.getIntValue(getConfigParam( "streaming", "android-streaming", "auto-reconnect-timeout"), STREAMING_AUTORECONNECT_DEFAULT_TIMEOUT);
						 			streamingReconnectTimeout = streamingReconnectTimeout * 1000;
						 			
						 			// Only one timer is queued at a time, so repeated disconnected
						 			// broadcasts neither extend nor duplicate it.
						 			if(!_reconnectHandler.hasMessages(STREAMING_AUTORECONNECT_MESSAGE_CODE))
						 				_reconnectHandler.sendEmptyMessageDelayed(STREAMING_AUTORECONNECT_MESSAGE_CODE, streamingReconnectTimeout);
						 			else
						 				SpmLogger.LOGString_Message(_TAG, "autoReconnect onReceive timer already started ");
						 		}
					    	 }
					    	 SpmLogger.LOGString_Message(_TAG, "autoReconnect onReceive -- action : " +  action);
					     }
					 };
					 	SpmLogger.LOGString_Message(_TAG, "autoReconnect register  _networkStateReceiver ");
					 	IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
					    _context.registerReceiver(_networkStateReceiver, filter );
				}
				
				handled = true;
				_reconnetAttempted = true;

				if(_streamUiEventHandler != null)
				{
					_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamReconnectStarted, "");
				}
			}else{
				
				SpmLogger.LOGString_Message(_TAG, "handleAutoReconnnect: Auto Reconnect firstFrameRendered failed: "  + firstFrameRendered);
			}
			
		}else {
			SpmLogger.LOGString_Message(_TAG, "handleAutoReconnnect: Auto Reconnect Enabled: "  +autoReconnectEnabled);
		}

		return handled;
	}
	
	
	private void autoReconnect()
	{
		SpmLogger.LOGString_Message(_TAG, "autoReconnect() ++++ _streamPlayMode : " + _streamPlayMode);
		// Does nothing unless a reconnect is pending. It checks connectivity again: if connected,
		// it makes a forced start marked AUTO_RECONNECT, using the load-only start type in handoff
		// mode; if not, it reports EConnectionFailed. The result is logged and the timer and
		// receiver are removed in both cases. After a failed attempt _reconnetAttempted stays
		// true, so no further reconnect is armed until a streaming status or start completion
		// clears it.
		if(_reconnetAttempted)
		{		
			_parentViewSet = false;
			boolean connected = false;
			ConnectivityManager manager = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
	 		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
	 		
	 		if (networkInfo != null && networkInfo.isConnected()) 
	 		{						 		
	 			connected = true;
	 		}
	 		SpmLogger.LOGString_Message(_TAG, "autoReconnect() networkInfo : " +  networkInfo + "  isConnected : " + connected);
	 		boolean autoReconnectSuccess = false;
	 		if(connected){
	 			
	 			_autoConnectType = AUTO_RECONNECT;
	 			SpmControlConstants.SpmControlStartType startType = SpmControlConstants.SpmControlStartType.ESpmControlStartDefault;
				if(isHandoffMode()){
					startType = SpmControlConstants.SpmControlStartType.ESpmControlStartLoadOnly;
				}
				// A status above 0 counts as a successful reconnect start; the stream itself is
				// confirmed later by the streaming status.
				int startStatus = doStartStreaming(true, _autoConnectType ,startType);
				if(0 < startStatus)
				{
					autoReconnectSuccess = true;
					SpmLogger.LOGString_Message(_TAG, "autoReconnect() Start sucess");
				}
				else
				{
					SpmLogger.LOGString_Message(_TAG, "autoReconnect() Start failed");
				}
	 		}else{
	 			
	 			if(_streamUiEventHandler != null)
				{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.EConnectionFailed, ESpmStreamingErrorState.ESpmStreamFailed);
				}
	 		}
	 		
	 		SpmStreamingFlurryLogger.logAutoReconnectFlurryEvent(autoReconnectSuccess);
			cleanUpReconnectHandler();
		}
		SpmLogger.LOGString_Message(_TAG, "autoReconnect() ----");
	}
	
	private void cleanUpReconnectHandler(){
		
		SpmLogger.LOGString_Message(_TAG, "cleanUpReconnectHandler() autoReconnect  ++++ ");
		// Can be called repeatedly: it removes any queued timer message, and it unregisters the
		// receiver only once because the field is set to null afterwards.
		if(_reconnectHandler.hasMessages(STREAMING_AUTORECONNECT_MESSAGE_CODE))
		{
			SpmLogger.LOGString(_TAG, "cleanUpReconnectHandler autoReconnect timer was Running, stopping");
	 		_reconnectHandler.removeMessages(STREAMING_AUTORECONNECT_MESSAGE_CODE);
		}
		
		if(null != _networkStateReceiver)
		{
			_context.unregisterReceiver(_networkStateReceiver);
			_networkStateReceiver = null;	
		}
		 
		 SpmLogger.LOGString_Message(_TAG, "cleanUpReconnectHandler() autoReconnect  ---- ");
		
	}
	
	/**
	 * This function returns true if it's in audio_only mode
	 */
	public boolean isAudioOnlyMode() {
		
		boolean audioOnly = false ;
		
		SpmLogger.LOGString_Message(_TAG, "isAudioOnlyMode() +++ ");
		// False when no settings have been built yet.
		if(null != _spmDefaultStreamSettings ){
			audioOnly = _spmDefaultStreamSettings.isAudioOnly();
		}
		SpmLogger.LOGString_Message(_TAG, "isAudioOnlyMode() --- audioOnly : "+ audioOnly);
		return audioOnly;
	}
	
	/**
	 * This function stops the playing the media file. It sends a pause command to STB
	 */
	public void pauseStreaming() {
		
		if(null != _spmControl){
			_spmControl.pauseStreaming(null);
		}
	}
	
	/**
	 * This function resumes the playing the media file.
	 * @param a_URLString - URL of the media file
	 * @param aOffsetTime - playing offset time in milliseconds 
	 */
	public void resumeStreaming( String a_URLString, int aOffsetTime) {
		
		if(null != _spmControl){
			// The offset in milliseconds is sent as its decimal string; for example, 90000 becomes
			// "90000".
			String contentOffset = Integer.toString(aOffsetTime);
			_spmControl.resumeStreaming(a_URLString,contentOffset, false);
		}
	}
	
	
	@Override
	public void onUmpPlayerMediaEvent(
			final SpmUmpPlayerMediaEventInfo info) {
		// Media event details are forwarded unchanged to the UI.
		if( null != _streamUiEventHandler ){
			_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUmpMediaEvent, info);
		}
	}
	
	/**
	 * This function seeks the media file to the given offset
	 * @param a_URLString - URL of the media file
	 * @param offset - playing offset time in milliseconds 
	 */
	public void seekContent( String a_URLString, int offset) {
		
		if(null != _spmControl){
			// Asks the control for a seek to the given offset within the same URL; nothing is sent
			// without a control.
			_spmControl.sendSeekCommand(a_URLString, offset , false);
		}
	}

	/**
	 * This function set the media offset from which streaming should start
	 * @param offset - offset in milliseconds
	 */
	
	public void setContentOffset(int offset) {
		// Needs start params built by startStreaming; the offset goes into the shared props and
		// applies to the next start that uses them.
		_controlStartParams.getControlprops().setContentOffset(offset);
	}

	@Override
	public void onUmpMediaEventError(SpmUmpMediaEventError mediaEventError) {
		if( null != _streamUiEventHandler ){
			_streamUiEventHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUmpMediaEventError, mediaEventError);
		}	
	}

	public int getControlConnectionSessionId(){
		// Returns -1 when there is no control or no connection.
		int sessionId = -1;
		if(null != _spmControl){
			
			if(null != _spmControl.getDynamicConnectInfo()){
				
				sessionId = _spmControl.getDynamicConnectInfo().getSessionId();

			}
		}
		
		return sessionId;
	}

	@Override
	public void OnControlThumbnailComplete(SpmControlThumbnail thumbnail) {
	}
	
	/**
	 * This function to loads the config params for current input 
	 * 
	 * @return true if the load is started successfully
	 */
	public boolean loadCurrentInputConfig() {
		// A successful input config load arrives as the ESpmOpLoadInputCfg completion, which sends
		// ELoadInputConfigSuccess to the UI.
		boolean success = false;
		
		if(null != _spmControl){
			success = _spmControl.loadCurrentInputConfig();
		}
		return success;
	}
	
	/**
	 * This function to reload the config params from box 
	 * 
	 * @return true if the reload is started successfully
	 */
	public boolean reloadBoxStatus() {
		
		// A successful box config load arrives as the ESpmOpLoadConfig completion, which sends
		// ELoadBoxConfig to the UI.
		boolean success = false;
		
		if(null != _spmControl){
			success = _spmControl.reloadBoxStatus();
		}
		return success;
	}

	@Override
	public void onApplicationEvents(DIALC_STATUS status,ESlingDialResponse events) 
	{
		// A DIAL take-over is always reported; a DIAL disconnect is reported only while a
		// connection with the box still exists.
		if(ESlingDialResponse.EDialTakeOver == events) //To handle dial given to other client
		{
			if (_streamUiEventHandler != null) 
			{
				_streamUiEventHandler .onStreamError(ESpmStreamingError.EDialTakeOver, ESpmStreamingErrorState.ESpmStreamFailed);
			}
		}else if(ESlingDialResponse.EDialDisconnected == events) //To handle dial disconnected in between streaming
		{
			if (null != _streamUiEventHandler &&  null != _spmControl && null != _spmControl.getDynamicConnectInfo()) 
			{
				_streamUiEventHandler .onStreamError(ESpmStreamingError.EDialDisconnected, ESpmStreamingErrorState.ESpmStreamFailed);
			}
		}
	}

	@Override
	public void onDiscoveryStatus(ESlingDialOperation aDialOperation,ESlingDialResponse aDialResponse) 
	{
		// Any discovery result other than failure retries the client switch for the last client
		// that had the app channel added, which completes the no-app path of startClientSwitch.
		if(ESlingDialOperation.EStartDiscovery == aDialOperation)
		{
			if(ESlingDialResponse.EDialFailure != aDialResponse)
			{
				startClientSwitch(SpmDialClientWrapper.getInstance().getLastAddRokuChannel());
			}
			else
			{
				if(_streamUiEventHandler != null)
				{
					_streamUiEventHandler.onStreamError(ESpmStreamingError.EDialStartFailed, ESpmStreamingErrorState.ESpmDialDiscoveryFailed);
				}
			}
		}
	}

	public boolean isConnectedToNgsb()
	{
		// Reports the identity's auto-password flag, which the handoff support checks also pass as
		// the ngsb status; false before any identity exists.
		boolean isConnectedToNgsb = false;
		if((null != _controlStartParams) && (null != _controlStartParams.getSlingBoxIdentity()))
		{
			isConnectedToNgsb = _controlStartParams.getSlingBoxIdentity().getAutoPasswordFlag();
		}
		return isConnectedToNgsb;
	}
}
