/*
 * Coordinates one streaming session against a remote box by driving a shared streaming engine, an
 * HLS player, and the video and closed-caption render handlers, and by reporting progress through
 * the client's delegate. A session runs in phases. initialize sets up the engine. startStreaming
 * records the start parameters and, on the first call, opens only a control connection. The engine
 * then calls back into onStartOperationComplete, which fills in the connection details and starts
 * the actual stream. Settings changes either apply in place or go through stopForStreamSwitch,
 * which stops the stream and lets onStopOperationComplete or onHLSStreamEvent restart it. The
 * fields _controlStartParams, _dynamicConnectInfo, _dynamicStreamInfo and the switching,
 * first-launch and notify flags are shared by every phase, so the engine callbacks must arrive in
 * the order the engine issues them.
 */
package com.renvito.slingPlayer.spmControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.renvito.slingPlayer.spmCommon.SpmAsyncErrorInfo;
import com.renvito.slingPlayer.spmCommon.SpmAsyncInfo;
import com.renvito.slingPlayer.spmCommon.SpmAsyncThumbnail;
import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmCommon.SpmEngine.eOperationStatus;
import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerModuleType;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmUiTimer;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlAppleHTTPType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnFailInfo;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnectionType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStartType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlDeviceAsyncError;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlStatusCode;
import com.renvito.slingPlayer.spmControl.streaming.closedCaption.SpmCCRenderHandler;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlAnalytics;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEventListener;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmEncoderInfo;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngineConstants.teHLSQualityMode;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayer;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayer.EUpdateStateType;
import com.renvito.slingPlayer.spmControl.streaming.ui.SpmVideoRenderHandler;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEventHandler;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpListener;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The SpmConfigInterface part is served by the two getConfigParam overloads, and the
 * timer-completion part by onExpired, which handles the audio-only timer. Nearly every method
 * first requires a non-null engine whose getEngineState() is eCompleted. Without that, methods
 * either throw IllegalStateException or return a neutral value, depending on whether they are
 * client calls or internal queries.
 */
public class SpmControlInternal implements SpmConfigInterface, SpmUiTimer.SpmUiTimerCompleted {

	// Streaming Engine start status
	private int _lastStreamStartStatus = 0;
	// BandwidthCalculations control status
	private eOperationStatus _bandwidthCalcStatus = eOperationStatus.eNone;
	// Flag for First Launch
	private boolean _firstLaunch = false;
	// Flag for ForceTransfer
	private boolean _forceTransfer =false;
	
	/**
	 * Set when a start request arrives while the load-only connection is still in progress, so the
	 * request is refused. The next start that actually runs treats this as a reason to log start
	 * analytics and clears it again; cleanUpLocal clears it too.
	 */
	private boolean _streamStartWhenLoadOnlyInProgress =false;

    // HLS TS proxy support of the connected box
    private boolean _hlsTsProxySupported = false;
    
	// Internal references
	private SpmControlInitParams _controlInitParams = null;
	/**
	 * Non-null from startStreaming until stopStreaming without keep-alive clears it. Most client
	 * calls reject the request when it is null, and keeping it across a keep-alive stop is what
	 * lets startStreaming check that the next start targets the same box.
	 */
	private SpmControlStartParams _controlStartParams = null;
	/**
	 * Created by startStreamingSession when the first load-only connection starts, and filled in
	 * by onStartOperationComplete. cleanDynamicInfo drops it only once the engine reports an
	 * unknown connection type, and an IllegalArgumentException from the connect sequence also
	 * nulls it.
	 */
	private SpmDynamicConnectInfo _dynamicConnectInfo = null;
	/**
	 * A non-null value means a stream session exists: startStreaming and onFirstStreamStart refuse
	 * to run while it is set. initializVideoView creates it, and cleanDynamicInfo, onStartConflict
	 * and a failed connect sequence clear it.
	 */
	private SpmDynamicStreamInfo _dynamicStreamInfo = null;
	/**
	 * At most one optimizing timer is kept: startOptimizingTimer stops any previous one before
	 * creating the next, and stopStreaming stops and drops it.
	 */
	private SpmControlOptimizingTimer _optimizingTimer = null;

	// Notification integration
	private SpmControlListener _controlListener = null;

	// Internal state
	private SBHLSPlayer _hlsPlayer = null;
	/**
	 * Null before initialize and after unInitialize. Being non-null is not enough for use, because
	 * the guards also require the engine state to be eCompleted.
	 */
	private SpmStreamingEngine _streamingEngine = null;
	/**
	 * Replaced by a new listener, and registered with the UMP event handler, each time
	 * sendUMPStartCommand actually sends a start command.
	 */
	private SpmUmpListener _umpEventListener = null;
	private static final String _TAG = "SpmControlInternal";

	// setting to true when different stream settings are updated from SpmManager
	private boolean _isSwitchingStreamMode = false;
	// setting to true once first optimized stream is streaming
	private boolean _isFirstOptimizedStreaming = false;
	// setting to true once HLS support is available for the SB used
	private boolean _hlsSupportAvailableBox = false;
	// setting to true if HLS HD support is available for the SB used
	private boolean _hlsHDSupportAvailableBox = false;
	// setting to true if HLS support is available at device
	private boolean _hlsSupportAvailableDev = true;
	/**
	 * Set by switchToInput when an input change forces a stream restart. onStopOperationComplete
	 * then issues a full engine stop instead of restarting at once; startStreaming resets it.
	 */
	private boolean _isSwitchStreamOnInputChange = false;
	// setting to true when bitrate monitoring is started
	private boolean _bitrateMonitoringOn = false;
	// setting to true when playback start is completed
	private boolean _firstFrameRendered = false;
	// setting to true when there is lock on video
	private boolean _videoLockPresent = false;
	// setting to true when engine stop is called
	private boolean _notifyStop = false;
	// setting to true when engine stop event is received
	private boolean _mediaEngineStopped = false;

	// static instance of SpmControl
	private static SpmControlInternal _instance = null;
	/**
	 * Used as the device id when TelephonyManager.getDeviceId returns null, so the engine and the
	 * UMP client always receive a non-null id.
	 */
	private static final String DEFAULT_DEVICE_ID = "default";
	/**
	 * Parameter-set and resource-type names that startBitrateMonitoring passes to GetConfigParam
	 * to read the minimum bitrate list and the monitoring interval. KSE_CONFIG_SET_RES_CONTENT is
	 * also the resource type for the analytics switch.
	 */
	private static final String KSE_CONFIG_SET_GENERIC_STREAMING = "streaming";
	private static final String KSE_CONFIG_SET_RES_CONTENT = "content";
	private static final String SPM_MIN_BITRATE_REQUIRED = "min-bitrate-required";
	private static final String SPM_MIN_BITRATE_MONITOR_INTERVAL = "min-bitrate-monitor-interval";
	/**
	 * Fallbacks used when the caller passes -1 and the configuration has no usable entry: 1000 for
	 * the bitrate and 15 for the interval, passed to the monitors unchanged.
	 */
	private static final int DEFAULT_BANDWIDTH_THRESHOLD_BITRATE = 1000;
	private static final int DEFAULT_BANDWIDTH_MONITOR_INTERVAL = 15;

	// Extended Error related fields
    private static final String CONFIG_SETNAME_SUPPORT = "support";
    /**
     * Looked up in the support set with the engine's restricted error code as the resource type,
     * yielding the text returned by getStreamExtendedErrorReason.
     */
    private static final String CONFIG_STREAM_EXTENDED_ERROR_RESOURCE_NAME = "extended-error";
    
    // Audio only timer handling
    private boolean _audioOnlyEventFlag = false;
    /**
     * Created lazily by startAudioOnlyTimer and set back to null by every stopAudioOnlyTimer call,
     * so each start after a stop builds a fresh timer.
     */
    private SpmUiTimer _audioOnlyTimer = null;
    /**
     * Passed as the timer data when the audio-only timer starts, and matched in onExpired to route
     * the expiry to onStreamingEvent.
     */
    private static final int AUDIO_ONLY_TIMER = 1;
    /**
     * Configuration key read by isAnalyticsFeatureEnabled; a value above zero enables start
     * analytics.
     */
    private static final String CONFIG_ENABLE_SPMCONTROL_ANALYTICS = "enable-spmcontrol-analytics";
    /**
     * 10 * 1000 = 10000, passed as both the first and the second time argument of
     * SpmUiTimer.start.
     */
    private static final int AUDIO_ONLY_TIMEOUT = 10 * 1000;
    /**
     * Constructor
     * 
     */
    SpmControlInternal() {
        // Each construction makes this object the one returned by getControlInstance, replacing
        // any earlier instance; unInitialize clears it again.
        setStaticInstance(true);
    }

    /**
     * Initialize engine
     * 
     * @param aControlInitParams object containing parameters required for SpmControl initialization.
     * @return void.
     * @throw IllegalArgumentException - if required params are missing
     */
    void initialize(SpmControlInitParams aControlInitParams) {
        // Each required input is checked in turn, and the first missing one throws before any
        // field is assigned, so a rejected call leaves this object unchanged.
        if (null == aControlInitParams) {
        	SpmLogger.LOGString_Error(_TAG, "initialize: aControlInitParams is null!!");
        	throw new IllegalArgumentException();
        }
        
        if (null == aControlInitParams.getApplicationContext()) {
        	SpmLogger.LOGString_Error(_TAG, "initialize: ApplicationContext is null!!");
        	throw new IllegalArgumentException();
        }
        
        if (null == aControlInitParams.getSpmControlDelegate()) {
        	SpmLogger.LOGString_Error(_TAG, "initialize: SpmControlDelegate is null!!");
        	throw new IllegalArgumentException();
        }
        
        if (null == aControlInitParams.getConfigProductName()) {
        	SpmLogger.LOGString_Error(_TAG, "initialize: ConfigProductName is null!!");
        	throw new IllegalArgumentException();
        }
        
        if (null == aControlInitParams.getConfigProductVersion()) {
        	SpmLogger.LOGString_Error(_TAG, "initialize: ConfigProductVersion is null!!");
        	throw new IllegalArgumentException();
        }

        // A non-null engine means an earlier initialize was not undone by unInitialize, so a
        // second initialize is refused instead of replacing the running engine.
        if (null != _streamingEngine) {
        	SpmLogger.LOGString_Error(_TAG, "initialize: IllegalStateException!!");
        	throw new IllegalStateException();
        }
        
        // The parameters must be stored before the device id lookup below, because
        // getApplicationContext reads them and throws IllegalStateException while they are null.
        _controlInitParams = aControlInitParams;
        // Register for Event Listeners
        _controlListener = new SpmControlListener(_controlInitParams.getSpmControlDelegate());
        if (null == _controlListener) {
        	SpmLogger.LOGString_Error(_TAG, "initialize: ControlListener failed!!");
        	throw new ExceptionInInitializerError();
        }
    
        // The device id identifies this client to both engineInitialize and initializeUMPClient;
        // when the telephony service has none, DEFAULT_DEVICE_ID is used instead.
        TelephonyManager mTeleManager = (TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String szDeviceID = mTeleManager.getDeviceId();
        // Check for device id, set to default if not set!!.
        if (null == szDeviceID) {
            szDeviceID = DEFAULT_DEVICE_ID;
        }
        // Initialize Streaming Engine
        _streamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == _streamingEngine) {
        	SpmLogger.LOGString_Error(_TAG, "initialize: StreamingEngine failed!!");
        	throw new ExceptionInInitializerError();
        }
        
        // The same listener instance is handed to engineInitialize and then registered for the
        // streaming module. Engine and UMP notifications therefore reach one SpmControlListener
        // built around the client's delegate.
        _streamingEngine.engineInitialize(getApplicationContext(), szDeviceID,
                aControlInitParams.getConfigProductName(), aControlInitParams.getConfigProductVersion(), _controlListener);
       
		// UMP related Init
        _streamingEngine.initializeUMPClient(szDeviceID);
        // Register for UMP related notification 
        _streamingEngine.RegisterListener(_controlListener, eSESlingPlayerModuleType.E_SE_Streaming);
    }

    /**
     * Uninitialize engine - Releases internal references
     * 
     * @return void
     */
    void unInitialize() {
        // Passing null to GetCCRenderHandler is used throughout to look up an existing handler;
        // callers that need one created pass the application context. Closed captions are torn
        // down before the engine so the handler does not outlive it.
        SpmCCRenderHandler spmClosedCaptionHandle = SpmCCRenderHandler.GetCCRenderHandler(null);
        if (null != spmClosedCaptionHandle) {
            spmClosedCaptionHandle.unInitClosedCaption();
        }
        // The listener is unregistered before engineUninitialize so no streaming callbacks reach
        // this object while the engine shuts down.
        if (null != _streamingEngine) {
            // Unregister for Notification
            _streamingEngine.UnRegisterListener(eSESlingPlayerModuleType.E_SE_Streaming);
            // unint. engine
            _streamingEngine.engineUninitialize();
            _streamingEngine = null;
        }
        // Nullify the Registered Listener and notification.
        _controlListener = null;
        _controlInitParams = null;
        // After this call getControlInstance returns null, and a new initialize requires
        // constructing a new instance to register it again.
        setStaticInstance(false);
        SpmUmpEventHandler.uninitializeUmpHandler();
    }

    /**
     * Stream start API. Stream start can be Load only or streaming Slingbox requires in
     * aControlStartParams.
     * 
     * @param aForceTransfer forced transfer of control connection. <br/>
     * @param aControlStartParams refer aControlStartParams param.
     * @return int - success code.
     * @throw IllegalArgumentException - if required params are missing
     * @throw IllegalStateException - on illegal engine state
     */
    int startStreaming(boolean aForceTransfer, SpmControlStartParams aControlStartParams) {
        // Every required start input is checked before any state changes. A rejected call leaves
        // an existing session untouched.
        if (null == aControlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "startStreaming - aControlStartParams is null!!");
            throw new IllegalArgumentException();
        }
        if (null == aControlStartParams.getSlingBoxIdentity()) {
            SpmLogger.LOGString_Error(_TAG, "startStreaming - SlingBoxIdentity is null!!");
            throw new IllegalArgumentException();
        }
        if (null == aControlStartParams.getStreamSettings()) {
            SpmLogger.LOGString_Error(_TAG, "startStreaming - StreamSettings is null!!");
            throw new IllegalArgumentException();
        }
        if (null == aControlStartParams.getControlprops()) {
            SpmLogger.LOGString_Error(_TAG, "startStreaming - Controlprops is null!!");
            throw new IllegalArgumentException();
        }

        // Starting needs a fully initialized engine; the extra log line records the actual engine
        // state when the engine exists but is not yet eCompleted.
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "startStreaming - StreamingEnigne is not initialized!!");
            if (null != _streamingEngine) {
                SpmLogger.LOGString_Error(_TAG, "startStreaming - StreamingEnigne state: " + _streamingEngine.getEngineState());
            }
            throw new IllegalStateException();
        }

        // A live stream must be stopped first. stopStreaming does not clear the stream info
        // itself; it is cleared when the stop or failure callbacks reach cleanDynamicInfo.
        if (null != _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "startStreaming - Already Streaming!!");
            throw new IllegalStateException();
        }

        // Start parameters survive a keep-alive stop, so a restart must target the same box. The
        // comparison uses the finder id when the new identity connects by finder id, and the IP
        // address otherwise.
        if (null != _controlStartParams) {
            SpmSlingBoxIdentity curSlingBox = aControlStartParams.getSlingBoxIdentity();
            SpmSlingBoxIdentity preSlingBox = _controlStartParams.getSlingBoxIdentity();

            if ((null != curSlingBox) && (null != preSlingBox)) {
                if (true == curSlingBox.isConnectByFinderId()) {
                    if (false == curSlingBox.getFinderId().equals(preSlingBox.getFinderId())) {
                        SpmLogger.LOGString_Error(_TAG, "startStreaming - Previous and current Slingboxes are not identical!!");
                        throw new IllegalStateException();
                    }
                }
                else {
                    if (false == curSlingBox.getIpAddress().equals(preSlingBox.getIpAddress())) {
                        SpmLogger.LOGString_Error(_TAG, "startStreaming - Previous and current Slingboxes are not identical!!");
                        throw new IllegalStateException();
                    }
                }
            }

            // Two load-only requests in a row are refused because the first one already produced
            // the control connection that the second would create.
            if ((null != _controlStartParams.getControlprops())
                    && (SpmControlStartType.ESpmControlStartLoadOnly == _controlStartParams.getControlprops()
                            .getStartType())
                    && (SpmControlStartType.ESpmControlStartLoadOnly == aControlStartParams.getControlprops()
                            .getStartType())) {
                SpmLogger.LOGString_Error(_TAG, "startStreaming - Control connection is already established!!");
                throw new IllegalStateException();
            }
        }

        // Stored before startStreamingSession runs, since it and the callbacks it triggers read
        // every setting from this field.
        _controlStartParams = aControlStartParams;

        // Per-start flags are reset so a leftover monitoring request, input-change switch or
        // media-engine-stopped mark from the previous session cannot affect this one.
        _bitrateMonitoringOn = false;
        _isSwitchStreamOnInputChange = false;
        _mediaEngineStopped = false;

        // A negative id means the engine has no connected box yet, so the id supplied in the
        // identity is used. Example: the first start on a fresh engine takes the identity's
        // product id.
        int productId = _streamingEngine.getConnectedBoxProductID();

        if (productId < 0) {
            productId = aControlStartParams.getSlingBoxIdentity().getProductId();
        }
        // Device HLS support depends on the box product and the target client, so it is recomputed
        // on each start; onStartOperationComplete recomputes it again with the id reported by the
        // connected box.
        _hlsSupportAvailableDev = SpmControlHelper.isHLSSupportedByDevice(productId, _controlStartParams.getTargetClientInfo());
        // Control connection and stream start
        startStreamingSession(aForceTransfer, true);
        // On a first launch this status only reflects starting the control connection; the real
        // stream start happens later in onStartOperationComplete and overwrites
        // _lastStreamStartStatus.
        return _lastStreamStartStatus;
    }

    /**
     * Stream Stop API.
     * 
     * @param aKeepAliveConnection Refer Param.
     * @param aStopFlag STop stream flag.
     * @return int -- success code.
     */
    int stopStreaming(boolean aKeepAliveConnection, SpmStreamStopFlag aStopFlag) {
        // Stays -1 when the engine is unusable, when there are no start parameters, or when
        // keep-alive is requested but no stream exists, because then no engine stop call is made.
        int stopStatus = -1;

        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            // Streaming Engine is in Unusable state. Return.
            return stopStatus;
        }

        if (null != _dynamicStreamInfo) {
        	SpmLogger.LOGString("SpmControlInternal", "stopStreaming: " + _dynamicStreamInfo.getStreamMode());
        }

        // The HLS player is stopped before any engine stop so it releases its resources while its
        // source is still up.
        if (null != _dynamicStreamInfo) {
            switch (_dynamicStreamInfo.getStreamMode()) {

            case ESpmControlStreamModeAppleHTTP:
                stopHLSPlayback();
                break;
            case ESpmControlStreamModeTCP:
            default:
                break;
            }
        }
        
        // Send stop command if UMP streaming is active...
        sendStopUMPCommand();
        // Stop Optimizing Timer
        stopOptimizingTimer();
        // Everything that runs on top of the stream is shut down before the engine stop: the UMP
        // stop command, the optimizing timer, the audio-only timer, and bitrate monitoring.
        stopAudioOnlyTimer();
        // Stop Bitrate Monitoring
        stopBitrateMonitoring();
        if (null != _controlStartParams) {
            if (null != _dynamicStreamInfo) {
                // A stop before the first frame of an HLS stream records an outcome code that
                // depends on the stop flag: 602 for ESpmStreamStopFlagStartAdsCanceled, 601 for
                // ESpmStreamStopFlagStartAutoCanceled, and 600 for any other flag.
                if (false == _firstFrameRendered) {
                    if (SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode()) {
                    	if (SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagStartAdsCanceled == aStopFlag) {
                    		SpmControlAnalytics.setOutCome(602);
                    	} else if (SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagStartAutoCanceled == aStopFlag) {
                    		SpmControlAnalytics.setOutCome(601);
                    	} else {
                    		SpmControlAnalytics.setOutCome(600);
                    	}
                    }
                }
            }
        	// onPreStop is recorded before the engine stop is issued; the matching onPostStop runs
        	// later in onStopOperationComplete or onStopFailure.
        	SpmControlAnalytics.onPreStop(aStopFlag);
            // With keep-alive, only the stream is stopped and the start parameters stay, so the
            // control connection remains usable for the next start to the same box. Without
            // keep-alive, the parameters are dropped and the whole engine session is stopped.
            if (true == aKeepAliveConnection) {
                if (null != _dynamicStreamInfo) {
                    stopStatus = _streamingEngine.stopStream(false, aStopFlag);
                    SpmLogger.LOGString("SpmControlInternal", "stopStreaming: Stopping stream...: " + stopStatus);
                }
            }
            else {
                // Cleared before the engine stop, so anything the stop callbacks read about the
                // session must come from the dynamic info objects, which cleanUpLocal below does
                // not touch.
                _controlStartParams = null;
                stopStatus = _streamingEngine.stop(false, aStopFlag);
                SpmLogger.LOGString("SpmControlInternal", "stopStreaming: Stopping control...: " + stopStatus);
                
            }
        }
        // Clean up Local elements
        cleanUpLocal();
        return stopStatus;
    }

    /**
     * Interface to set the parent view.
     * 
     * @pre Called after stream start.
     * @param aParentView View reference
     * @return void
     * @throw Illegal State exception if Streaming engine is not initialized properly.
     * @throw Illegal Argument exception if Control start params is null.
     * @throw Illegal Argument exception if view reference is null.
     */
    void setParentView(ViewGroup aParentView) {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "setParentView - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "setParentView - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }
        if (null == aParentView) {
            SpmLogger.LOGString_Error(_TAG, "setParentView - aParentView is null!!");
            throw new IllegalArgumentException();
        }

        // The video render handler always receives the parent view. The closed-caption handler
        // receives it only when the stream settings carry caption options, matching the condition
        // under which initializVideoView set up captions.
        SpmVideoRenderHandler.setParentView(aParentView);
        if ((null != _controlStartParams)
                && (null != _controlStartParams.getStreamSettings())
                && (null != _controlStartParams.getStreamSettings().getClosedCaptionOptions())) {
            SpmCCRenderHandler spmClosedCaptionHandle = SpmCCRenderHandler.GetCCRenderHandler(null);
            if (null != spmClosedCaptionHandle) {
                spmClosedCaptionHandle.setVideoView(aParentView);
            }
            else {
                SpmLogger.LOGString_Error(_TAG, "setParentView - CC is unavailable..!");
            }
        }
    }

    /**
     * Applies the settings object's pending changes to the running stream and returns whether any
     * action was taken. Restarting kinds of change are tried in a fixed order (audio-only, auto
     * resolution, HD, quality, stream mode); the first one that acts sets strmUpdateDone and
     * suppresses the rest. Only when none acts are the in-place changes below applied.
     */
    boolean updateStreamSettings(int aUpdateParams) {
    	boolean initiated = false;
        // Verify if we:
        // 1. Got initialized (By checking if control init inflated)
        // 2. Got started could be check on valid Control Start Param
        // 3. StreamingEngine is valid
        // 4. Established a Control connection
        // 5. if any Stream connection established
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "updateStreamSettings - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        if (null == _controlInitParams) {
            SpmLogger.LOGString_Error(_TAG, "updateStreamSettings - SpmControl is not initialized!!");
            throw new IllegalStateException();
        }
        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "updateStreamSettings - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }
        
        if (null == _dynamicConnectInfo) {
            SpmLogger.LOGString_Error(_TAG, "updateStreamSettings - Control connection is not established!!");
            throw new IllegalStateException();
        }
        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "updateStreamSettings - Streaming connection is not established!!");
            throw new IllegalStateException();
        }

        // refresh _dynamicStreamInfo
        getDynamicStreamInfo();
        // Update params
        // Check for HLS
        SpmAbstractStreamSettings aStreamSettings = _controlStartParams.getStreamSettings();
        // Once set, this stops every later branch that could also restart or re-mode the stream,
        // so at most one switch starts per call.
        boolean strmUpdateDone = false;

        // The stream info was refreshed just above so that updateParams compares the settings
        // against current values. Its return value is a bit mask, and each bit selects one of the
        // branches below.
        if (null != aStreamSettings) {
            SpmSlingBoxCapability capability = getSlingBoxCapability();
            int updateParams = aStreamSettings.updateParams(this, capability, _dynamicStreamInfo, aUpdateParams,
                    _controlStartParams.getTargetClientInfo());
            SpmLogger.LOGString("SpmControlInternal", "updateParams = " + updateParams);
            // AudioOnly check. AudioOnly will be applicable for UMP also
            if ((false == strmUpdateDone)
                    && ((0 != (updateParams & 0x400)) || (isSwitchToAudioOnly()))) {
                // Audio only -- switch is possible for Lebowski3 SB
                if ((null != capability) && (true == capability.isDynamicAudioOnlyInHLSSupported())
                		&& (true == isCurrentHQ())) {
                    // Selected by bit 0x400 or by the settings asking for audio-only while the
                    // engine is not in it. The switch stays inside HLS, keeping the engine's
                    // current HLS mode, when the box supports dynamic audio-only in HLS and the
                    // current stream is HLS.
                    strmUpdateDone = updateHLSMode(aStreamSettings,
                            _streamingEngine.getCurrentHLSMode());
                    SpmLogger.LOGString("SpmControlInternal", "updateParams: AudioOnly: Updated HLS Audio only Mode... ");
                }

                // When HLS could not take the change, the stream is restarted if it is HLS or if
                // the box product does not carry audio-only through encode parameters. For those
                // products on TCP the change falls through to the encode-parameter step further
                // down.
                if ((false == strmUpdateDone) && ((true == isCurrentHQ()) || (false == isAudioOnlyOnEncodeParams()))) {
                    // Switch could not be handled by HLS, restart with dynamic switching...
                    stopForStreamSwitch(isSwitchOnControlSupported());
                    // Marked done unconditionally; stopForStreamSwitch returns true in every case
                    // that does not throw.
                    strmUpdateDone = true;
                    SpmLogger.LOGString("SpmControlInternal", "updateParams: AudioOnly: stopForStreamSwitch... ");
                }
            }

            // Auto resolution
            if ((false == strmUpdateDone)
                    && ((0 != (updateParams & 0x200)) || (isSwitchToAutoResolution()))) {

            	// Entered for bit 0x200 or when auto resolution is requested but not active.
            	// Nothing happens unless the capability reports both HLS and auto resolution in
            	// HLS, so without them the request falls through to the later checks.
            	boolean isAutoResolutionSupportAvailable = false;
            	boolean isHlsSupportAvailable = false;
            	if (null != capability) {
            		isHlsSupportAvailable = capability.isHLSSupported();
            		isAutoResolutionSupportAvailable = capability.isLebowski3SupportedInHLS();
            	}   

                // Auto resolution -- switch is possible for Lebowski3 SB
                if ((true == isAutoResolutionSupportAvailable) && (true == isHlsSupportAvailable)){
                	if ((null != capability) && (true == capability.isDynamicResolutionSupported()) 
                			&& (true == isCurrentHQ())) {
                        // The in-place switch to the third HLS mode needs dynamic resolution
                        // support and a running HLS stream; otherwise the stream is stopped and
                        // restarted with the new settings.
                        strmUpdateDone = updateHLSMode(aStreamSettings,
                                teHLSQualityMode.eHLSThirdMode);
                        SpmLogger.LOGString("SpmControlInternal", "updateParams: AutoResolution: Updated to eHLSThirdMode... ");
                	} else {
                        // Switch could not be handled by HLS, restart with dynamic switching...
                        strmUpdateDone = stopForStreamSwitch(isSwitchOnControlSupported());
                        SpmLogger.LOGString("SpmControlInternal", "updateParams: AutoResolution: stopForStreamSwitch... ");
                	}
                }
            }

            // HD check.
            if ((false == strmUpdateDone)
                    && ((0 != (updateParams & 0x100)) || (isSwitchToHD()))) {

            	// The HD check mirrors the auto-resolution check but needs only HLS support, and
            	// switches in place to the second HLS mode.
            	boolean isHlsSupportAvailable = false;
            	if (null != capability) {
            		isHlsSupportAvailable = capability.isHLSSupported();
            	}   

                if (true == isHlsSupportAvailable){
                	if ((null != capability) && (true == capability.isDynamicResolutionSupported()) 
                			&& (true == isCurrentHQ())) {
                        strmUpdateDone = updateHLSMode(aStreamSettings,
                                teHLSQualityMode.eHLSSecondMode);
                        SpmLogger.LOGString("SpmControlInternal", "updateParams: HD: Updated to eHLSSecondMode... ");
                	} else {
                        // Switch could not be handled by HLS, restart with dynamic switching...
                        strmUpdateDone = stopForStreamSwitch(isSwitchOnControlSupported());
                        SpmLogger.LOGString("SpmControlInternal", "updateParams: HD: stopForStreamSwitch... ");
                	}
                }
            }

            // Quality check --
            // Switch could not be handled by HLS, restart with dynamic switching...
            if ((false == strmUpdateDone)
                    && (0 != (updateParams & 0x1000))) {
                // For bit 0x1000, a running HLS stream whose requested mode is not TCP can move in
                // place to the first HLS mode when dynamic resolution is supported.
                if ((true == isCurrentHQ()) && (false == isSwitchToSQ())
                                && (null != capability) && (true ==  capability.isDynamicResolutionSupported())) {
                    strmUpdateDone = updateHLSMode(aStreamSettings,
                            teHLSQualityMode.eHLSFirstMode);
                    SpmLogger.LOGString("SpmControlInternal", "updateParams: SQ: Updated to eHLSFirstMode... ");
                }
                
                // A restart is needed when an HLS stream must go to TCP, or when the audio-only
                // state differs and the product does not apply audio-only through encode
                // parameters.
                if ((false == strmUpdateDone)
                        && (((true == isCurrentHQ()) && (true == isSwitchToSQ())) 
                        		|| ((true == isSwitchOnAudioToAV()) 
                        				&& (false == isAudioOnlyOnEncodeParams())))) {
                    // Switch could not be handled by HLS or TCP, restart with dynamic switching...
                    strmUpdateDone = stopForStreamSwitch(isSwitchOnControlSupported());
                    SpmLogger.LOGString("SpmControlInternal", "updateParams: SQ: stopForStreamSwitch... ");
                }
            }
            
            // StreamMode check --
            if ((false == strmUpdateDone)
                    && (0 != (updateParams & 1))) {
                // Bit 1 alone does not restart anything; the running mode must also differ from
                // the requested mode.
                if (true == isSwitchStreamMode()) {
                    // Switch could not be handled by HLS or TCP, restart with dynamic switching...
                    strmUpdateDone = stopForStreamSwitch(isSwitchOnControlSupported());
                    SpmLogger.LOGString("SpmControlInternal", "updateParams: StreamMode: stopForStreamSwitch... ");
                }
            }

            // Starts as the switch result; each in-place change below sets it to true, so the
            // caller learns whether anything at all was initiated.
            initiated = strmUpdateDone;
                        
            if (false == strmUpdateDone) {
	            // LanResolution + WanResolution change + AudioOnly
	            int isLebo = (updateParams & 8);
	            // Bit 8 forwards the settings' lebowski flag to the engine without restarting.
	            if (0 != isLebo) {
	                _streamingEngine.setLebowski3(aStreamSettings.isLebowski());
	            }
	            int isLanRes = (updateParams & 2);
	            int isWanRes = (updateParams & 4);
	            int isAudioOnly = (updateParams & 0x400);
	
	            // The encoder parameters are rebuilt from the LAN and WAN resolutions and the
	            // audio-only flag. This happens when any of bits 2, 4 or 0x400 is set, or when the
	            // engine's audio-only state differs from the settings. The remaining literal
	            // arguments and the 2051 flag value are passed exactly as written.
	            if ((0 != isLanRes) || (0 != isWanRes) || (0 != isAudioOnly) || (true == isSwitchOnAudioToAV())) {
                    initiated = true;
	                SpmEncoderInfo aEncoderInfo = new SpmEncoderInfo();
	                aEncoderInfo
	                        .PopulateFields(aStreamSettings.getLanResolution(), aStreamSettings.getWanResolution(), 0, 0, 0,
	                                2, 0, 0, 0, 0, (aStreamSettings.isAudioOnly()));
	                _streamingEngine.setEncodeParams(aEncoderInfo, 2051);
	            }
	            
	            // VideoBitrate
	            int isVBitrate = (updateParams & 0x80);
	            if (0 != isVBitrate) {
                    initiated = true;
	                // Bit 0x80 pushes the video and audio bitrates and the frame rate to the
	                // engine; the same frame rate is passed for both frame-rate arguments.
	                _streamingEngine.setClientCaps(aStreamSettings.getVideoBitrate(), aStreamSettings.getAudioBitrate(),
	                        aStreamSettings.getFrameRate(), aStreamSettings.getFrameRate(), true);
	            }
	            // DisplayMode
	            int isDisp = (updateParams & 0x10);
	            // Display and zoom changes are applied only after the first frame is rendered.
	            // Earlier, these bits are ignored and do not set initiated.
	            if ((0 != isDisp) && (true == _firstFrameRendered)) {
                    initiated = true;
	                // This will be taken care in Video view handle.
	                SpmVideoRenderHandler.SetDisplayMode(aStreamSettings.getDisplayMode());
	            }
	            // ZoomMode
	            int isZoom = (updateParams & 0x20);
	            if ((0 != isZoom) && (true == _firstFrameRendered)) {
                    initiated = true;
	                SpmVideoRenderHandler.setZoomMode(aStreamSettings.getZoomMode());
	            }
	            // StreamDrop
	            int isStreamDrop = (updateParams & 0x40);
	            if (0 != isStreamDrop) {
                    initiated = true;
	                // Bit 0x40 maps to different engine calls per transport: the TS stream drop
	                // for HLS, and silencing the ASF track for TCP.
	                if (SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode()) {
	                    _streamingEngine.setTSStreamDrop(aStreamSettings.isStreamDropSet());
	                } else if (SpmControlStreamModeType.ESpmControlStreamModeTCP == _dynamicStreamInfo.getStreamMode()) {
	                		SpmLogger.LOGString("AudioPlayer","Setting silence on ASF path dropFalg = " + aStreamSettings.isStreamDropSet());
	                    _streamingEngine.silenceAsfTrack(aStreamSettings.isStreamDropSet());
	                } else {
	                	SpmLogger.LOGString_Error(_TAG, "Stream mode is not HTTP and TCP");
	                }
	            }
            }
            //CC Update -- If required, de-init. CC and re-init.
            int isCcUpdate = (updateParams & 0x800);
            // The caption update runs even when a restart was chosen above. The handler receives
            // the options together with their update flag, and the flag is reset only when a
            // handler exists.
            if (0 != isCcUpdate) {
                // CC change
                initiated = true;
                SpmCCRenderHandler ccHandler = SpmCCRenderHandler.GetCCRenderHandler(null);
                SpmClosedCaptionOptions ccOptions = aStreamSettings.getClosedCaptionOptions();
                if (null != ccHandler){
                    ccHandler.setCCOptions(ccOptions, ccOptions.getUpdateFlag());
                    ccOptions.resetFlag();
                }
            }
            
            // ACR start/stop
            if ((false == strmUpdateDone)
                    && (0 != (updateParams & 0x2000))) {
                // The ACR feed is switched only when no restart was started, since a restart
                // replaces the stream anyway.
                SpmLogger.LOGString("SpmControlInternal", "ACR state = " +
                        aStreamSettings.isAcrEnabled());
                boolean isAcrEnabled = aStreamSettings.isAcrEnabled();
                _streamingEngine.feedMediaDataToACR(isAcrEnabled);
            }

            // The switching flag is set by stopForStreamSwitch, or it remains set from a switch
            // still in progress. In either case the delegate is told a switch has started before
            // the stop callback arrives.
            if (true == _isSwitchingStreamMode) {
                SpmControlDelegate delegate = _controlInitParams.getSpmControlDelegate();
                if (null != delegate) {
                    delegate.OnControlStatus(SpmControlStatusCode.ESpmControlStreamSwitchStarted, null);
                } else {
            		SpmLogger.LOGString("SpmControlInternal", "updateStreamSettings - SpmControlDelegate is null!!");
            	}
            }
        } else {
        	SpmLogger.LOGString("SpmControlInternal", "updateStreamSettings - Streaming settings not set...");
        }
        return initiated;
    }

    /**
     * Calculate average bitrate and start monitoring for specified interval.
     * 
     * @param aAverageBitRate Average bitrate.
     * @param aMoniteringInterval Monitoring interval.
     * @return void.
     */
    void startBitrateMonitoring(int aAverageBitRate, int aMoniteringInterval) {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "startBitrateMonitoring - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "startBitrateMonitoring - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }
        if (null == _dynamicConnectInfo) {
            SpmLogger.LOGString_Error(_TAG, "startBitrateMonitoring - Control connection is not established!!");
            throw new IllegalStateException();
        }
        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "startBitrateMonitoring - Streaming connection is not established!!");
            throw new IllegalStateException();
        }

        // Each argument must be -1, meaning use the configured or default value, or a positive
        // number. Example: (-1, 30) is accepted, while (0, 15) and (-5, 15) throw
        // IllegalArgumentException.
        if ((-1 > aAverageBitRate || -1 > aMoniteringInterval) || (aAverageBitRate == 0 || aMoniteringInterval == 0)) {
        	SpmLogger.LOGString_Error(_TAG, "startBitrateMonitoring - illegal arguments!!");
        	throw new IllegalArgumentException();
        }


        int averageBitrate = aAverageBitRate;
        int moniteringInterval = aMoniteringInterval;
        String szRes;
        // The height chooses which entry of the configured bitrate list applies; 480 is used for
        // any resolution code not listed below.
        int video_height = 480;

        int resolution;
    	// The resolution setting that applies depends on whether the connection is local (LAN) or
    	// remote (WAN).
    	if (_dynamicConnectInfo.isLan())
    	{
    		resolution = _controlStartParams.getStreamSettings().getLanResolution();
    	}
    	else
    	{
    		resolution = _controlStartParams.getStreamSettings().getWanResolution();
    	}

    	// Resolution codes 1, 6 and 101 count as height 240, code 11 as 192, and code 12 as 720;
    	// any other code keeps 480.
    	if ((1 == resolution) || (6 == resolution) || (101 == resolution)) {
    		video_height = 240;
    	} else if (11 == resolution) {
    		video_height = 192;
    	} else if (12 == resolution) {
    		video_height = 720;
    	}

        SpmLogger.LOGString("SpmControlInternal", "Starting Bitrate Monitoring: video_height = " + video_height);

        // Bitrate
        if (-1 == aAverageBitRate) {
        	// The configured value is a comma-separated list indexed by height: above 480 uses the
        	// third entry, exactly 480 uses the second, and anything else uses the first. A
        	// shorter list falls back to the first entry. Example: "800,1200,2500" gives 2500 at
        	// 720, 1200 at 480 and 800 at 240, while "800,1200" at 720 gives 800.
        	averageBitrate = DEFAULT_BANDWIDTH_THRESHOLD_BITRATE;
        	szRes = _streamingEngine.GetConfigParam(KSE_CONFIG_SET_GENERIC_STREAMING, SPM_MIN_BITRATE_REQUIRED, KSE_CONFIG_SET_RES_CONTENT);
        	if ((null != szRes) && (szRes.length() > 0)) {
            	String []bitRateArray = szRes.split(",");
        		if ((480 < video_height) && (3 <= bitRateArray.length)) {
        			// Integer.parseInt throws NumberFormatException for an entry that is not a
        			// plain integer, including one with surrounding spaces.
        			averageBitrate = Integer.parseInt(bitRateArray[2]);
        		} else if ((480 == video_height) && (2 <= bitRateArray.length)) {
        			averageBitrate = Integer.parseInt(bitRateArray[1]);
            	} else if (1 <= bitRateArray.length) {
        			averageBitrate = Integer.parseInt(bitRateArray[0]);
            	}
        	}
        }
        // Interval
        if (-1 == aMoniteringInterval) {
            // The interval comes from its own configuration entry, parsed as one integer, with 15
            // kept when the entry is missing or empty.
            moniteringInterval = DEFAULT_BANDWIDTH_MONITOR_INTERVAL;
            szRes = _streamingEngine.GetConfigParam(KSE_CONFIG_SET_GENERIC_STREAMING, SPM_MIN_BITRATE_MONITOR_INTERVAL, KSE_CONFIG_SET_RES_CONTENT);
            if ((null != szRes) && (szRes.length() > 0)) {
                moniteringInterval = Integer.parseInt(szRes);
            }
        }

        SpmLogger.LOGString("SpmControlInternal", "Starting Bitrate Monitoring: Bitrate = " + averageBitrate + ", interval = " + moniteringInterval);

        // TCP streams are monitored by the engine and HLS streams by the player. With no HLS
        // player yet, the flag keeps its previous value; callers that restart streams later call
        // this again with (-1, -1) when the flag is true.
        switch (_dynamicStreamInfo.getStreamMode()) {
        case ESpmControlStreamModeTCP:
            _streamingEngine.startBitRateMonitoring(averageBitrate, moniteringInterval);
            _bitrateMonitoringOn = true;
            break;
        case ESpmControlStreamModeAppleHTTP:
        	if (null != _hlsPlayer) {
        		_hlsPlayer.StartBitRateMonitoring(averageBitrate, moniteringInterval);
        		_bitrateMonitoringOn = true;
        	}
        	break;
        default:
            _bitrateMonitoringOn = false;
            break;
        }
    }

    /**
     * Stop bitrate monitoring.
     * 
     * @return void.
     */
    void stopBitrateMonitoring() {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            return;
        }
        // The flag is cleared before the monitors are stopped. Callers that want monitoring to
        // resume after a restart set it back to true right after this call.
        _bitrateMonitoringOn = false;
        if (null != _dynamicStreamInfo) {
            switch (_dynamicStreamInfo.getStreamMode()) {
            case ESpmControlStreamModeTCP:
                _streamingEngine.stopBitRateMonitoring();
                break;
            case ESpmControlStreamModeAppleHTTP:
                if (null != _hlsPlayer) {
                    _hlsPlayer.StopBitRateMonitoring();
                }
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Return dynamic stream info instance
     * 
     * @return SpmDynamicStreamInfo - object containing Stream information
     */
    SpmDynamicStreamInfo getDynamicStreamInfo() {
        // Returns null unless the engine is ready, a stream exists, and start parameters with
        // stream settings are present.
        SpmDynamicStreamInfo strmInfo = null;

        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            // Do not log an error, just return.
            return strmInfo;
        }
        if (null == _dynamicStreamInfo) {
            return strmInfo;
        }
        if (null == _controlStartParams) {
            return strmInfo;
        }
        if (null == _controlStartParams.getStreamSettings()) {
            return strmInfo;
        }
        
        // While a mode switch is in progress the object is returned without refreshing, because
        // its mode and flags describe the stream being replaced.
        if (false == _isSwitchingStreamMode) {
            try {
            	SpmSlingBoxCapability capability = getSlingBoxCapability();
                // updateStreamInfo merges the current settings and capability into the shared
                // stream info object, so every caller sees the same updated instance.
                SpmControlHelper.updateStreamInfo(_dynamicStreamInfo, _controlStartParams.getStreamSettings(), capability);
                // As current HLS lib. is modified to support multiple mode, so dynamically changes the supported mode
                if (null != _hlsPlayer) {
                    SpmControlAppleHTTPType hlsType = SpmControlAppleHTTPType.ESpmControlAppleHTTPNone; 
                    // Each HLS player type maps to one Apple HTTP variation. The Exo and
                    // native-proxy players split further on whether the engine supports the
                    // advanced proxy.
                    switch (_hlsPlayer.getHLSPlayerType()) {
                    case eExoPlayer:
                        if (true == _streamingEngine.isHLSAdvancedProxySupported()) {
                            hlsType = SpmControlAppleHTTPType.ESpmControlAppleHTTPExoSDKAdvancedProxy;
                        } else {
                            hlsType = SpmControlAppleHTTPType.ESpmControlAppleHTTPExoSDKBasicProxy;
                        }
                        break;
                    case eNativeOmax:
                        hlsType = SpmControlAppleHTTPType.ESpmControlAppleHTTPNDKProxy;
                        break;
                    case eDirectHLS:
                        hlsType = SpmControlAppleHTTPType.ESpmControlAppleHTTPJavaDirect;
                        break;
                    case eProxyM3u8:
                        hlsType = SpmControlAppleHTTPType.ESpmControlAppleHTTPJavaM3u8Proxy;
                        break;
                    case eProxyTs:
                        hlsType = SpmControlAppleHTTPType.ESpmControlAppleHTTPJavaTsProxy;
                        break;
                    case eNativeProxy:
                        if (true == _streamingEngine.isHLSAdvancedProxySupported()) {
                            hlsType = SpmControlAppleHTTPType.ESpmControlAppleHTTPSDKAdvancedProxy;
                        } else {
                            hlsType = SpmControlAppleHTTPType.ESpmControlAppleHTTPSDKBasicProxy;
                        }
                        break;
                    default:
                        hlsType = SpmControlAppleHTTPType.ESpmControlAppleHTTPNone;
                        break;
                    }
                    _dynamicStreamInfo.setAppleHttpVariation(hlsType);
                } else {
                    _dynamicStreamInfo.setAppleHttpVariation(SpmControlAppleHTTPType.ESpmControlAppleHTTPNone);
                }
            } catch (Exception ex) {
                // Just to avoid any crash.. nothing...
            }
        }
        
        // Any exception during the refresh is swallowed, so the returned object may be only partly
        // updated.
        strmInfo = _dynamicStreamInfo;
        return strmInfo;
    }

        
    /**
     * Return dynamic connection info.
     * 
     * @return SpmDynamicConnectInfo - object containing dynamic control info.
     */
    SpmDynamicConnectInfo getDynamicConnectInfo() {
        SpmDynamicConnectInfo controlInfo = null;

        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            // Do not log an error, just return.
            return controlInfo;
        }

        // The same-subnet flag is re-read from the engine on every call, so it tracks network
        // changes while the other fields keep the values set at connection time.
        if (null != _dynamicConnectInfo) {
        	_dynamicConnectInfo.setClientBoxUnderSameSubnet(_streamingEngine.getIsClientBoxUnderSameSubnet());
        }
        controlInfo = _dynamicConnectInfo;
        return controlInfo;
    }

    /**
     * Return SlingBox capabilities.
     * 
     * @return SpmSlingBoxCapability - object containing SB capabilties.
     */
    SpmSlingBoxCapability getSlingBoxCapability() {
    	// Returns null unless the engine is ready, a control connection exists, and start
    	// parameters with stream settings are set. Otherwise a new capability object is built on
    	// each call, so callers must handle null and should not expect repeated calls to share one
    	// instance.
    	SpmSlingBoxCapability capability = null;

    	if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            return capability;
        }
        if (null == _dynamicConnectInfo) {
            return capability;
        }
        if (null == _controlStartParams) {
            return capability;
        }
        if (null == _controlStartParams.getStreamSettings()) {
        	// Streaming settings not set. In this case, do not return capability
            return capability;
        }
        
    	boolean inputSupportsHLSInput;
    	boolean inputSupportsHDHelper;
    	boolean inputSupportsHDPlayer;
    	boolean inputSupportsHLSHelper = false;
        boolean inputSupportsHLS;
        boolean inputSupportsHD;
        boolean inputSupportsAutoSDKEngine = false;
        boolean inputSupportsAutoHelper = false;
        boolean inputSupportsAutoPlayer = false;
        boolean inputSupportsAuto;
        boolean audioOnlySupported;
        boolean sunshineSupported;
        boolean isSeemLessPlayPauseSupported;
        boolean isAccurateSeekSupported;
        boolean asyncThumbnailSupported;
        boolean dynamicHLSResolutionSupported;
        boolean dynamicHLSResolutionSupportedHelper;
        boolean dynamicHLSResolutionSupportedEngine;
        boolean dynamicHLSAudioOnlySupported;
        boolean dynamicHLSAudioOnlySupportedHelper;
        boolean dynamicHLSAudioOnlySupportedEngine;
        
    	// HLS counts as supported only when the helper accepts both the box flag cached at first
    	// launch and the device flag, and the current input also supports HLS.
    	inputSupportsHLSHelper = SpmControlHelper.isHLSSupportAvailable(_hlsSupportAvailableBox, _hlsSupportAvailableDev);
    	inputSupportsHLSInput = SpmControlHelper.isHLSSupportInput();
       	inputSupportsHLS = ((true == inputSupportsHLSHelper) && (true == inputSupportsHLSInput))? 
       			true : false;
       	
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsHLS: _hlsSupportAvailableBox: " + _hlsSupportAvailableBox);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsHLS: _hlsSupportAvailableDev: " + _hlsSupportAvailableDev);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsHLS: inputSupportsHLSHelper: " + inputSupportsHLSHelper);
       	SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsHLS: inputSupportsHLSInput: " + inputSupportsHLSInput);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsHLS: " + inputSupportsHLS);
        
    	// HD requires the helper's network-aware check, input support, and the HLS player's own
    	// check for the active network, LAN state and product.
    	inputSupportsHDHelper = SpmControlHelper.isHLSHDSupportAvailable(_controlStartParams.getStreamSettings().getActiveNetwork(),_hlsSupportAvailableBox, _hlsSupportAvailableDev, _hlsHDSupportAvailableBox);
		inputSupportsHDPlayer = SBHLSPlayer.isHDSupported(_controlStartParams.getStreamSettings().getActiveNetwork(), 
				_dynamicConnectInfo.isLan(), _controlStartParams.getSlingBoxIdentity().getProductId());
    	
        inputSupportsHD = ((true == inputSupportsHDHelper) && (true == inputSupportsHLSInput)
        		&& (true == inputSupportsHDPlayer))? 
            		true : false;
        
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsHD: _hlsHDSupportAvailableBox: " + _hlsHDSupportAvailableBox);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsHD: inputSupportsHDHelper: " + inputSupportsHDHelper);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsHD: inputSupportsHDPlayer: " + inputSupportsHDPlayer);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsHD: " + inputSupportsHD);
        
        // The connected box's product id is preferred; a negative value means no box is connected
        // yet, so the identity's id is used, as in startStreaming.
        int productId = _streamingEngine.getConnectedBoxProductID();

        if (productId < 0) {
            productId = _controlStartParams.getSlingBoxIdentity().getProductId();
        }
        inputSupportsAutoSDKEngine = _streamingEngine.isLebowski3SupportedInHLS();
        inputSupportsAutoHelper = SpmControlHelper.isAutoHLSSupportedByDevice(productId, _controlStartParams.getTargetClientInfo());
        inputSupportsAutoPlayer = SBHLSPlayer.isAutoSupported(_controlStartParams.getStreamSettings().getActiveNetwork(), 
        		_dynamicConnectInfo.isLan(), _controlStartParams.getSlingBoxIdentity().getProductId());
        // Auto resolution, stored below as Lebowski3SupportedInHLS, requires HLS support plus the
        // engine, the device helper and the HLS player to all agree.
        inputSupportsAuto = ((true == inputSupportsHLS) && (true == inputSupportsAutoSDKEngine) 
        		&& (true == inputSupportsAutoHelper) && (true == inputSupportsAutoPlayer))? 
        			true : false; 
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsAuto: inputSupportsHLS: " + inputSupportsHLS);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsAuto: inputSupportsAutoSDKEngine: " + inputSupportsAutoSDKEngine);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsAuto: inputSupportsAutoHelper: " + inputSupportsAutoHelper);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsAuto: inputSupportsAutoPlayer: " + inputSupportsAutoPlayer);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: inputSupportsAuto: " + inputSupportsAuto);
        
        // Audio-only is offered when the engine supports it or when the product applies audio-only
        // through encode parameters.
        audioOnlySupported = false;
        if ((true == _streamingEngine.isAudioOnlySupported()) 
        		|| (true == isAudioOnlyOnEncodeParams())) {
        	audioOnlySupported = true;
        }
        sunshineSupported = _streamingEngine.isSunshineSupported();

        asyncThumbnailSupported = _streamingEngine.isThumbnailSupported();
        
        dynamicHLSResolutionSupportedHelper = SpmControlHelper.isDynamicHLSSwitchEnabled();
        dynamicHLSResolutionSupportedEngine = _streamingEngine.isDynamicResolutionSupported();
        
        // Dynamic resolution switching needs both the helper's enable switch and engine support;
        // dynamic HLS audio-only below follows the same two-part rule.
        dynamicHLSResolutionSupported = ((true == dynamicHLSResolutionSupportedHelper) && 
        		(true == dynamicHLSResolutionSupportedEngine))? true : false;
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: " +
        		"dynamicHLSResolutionSupported: dynamicHLSResolutionSupportedHelper: " + dynamicHLSResolutionSupportedHelper);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: " +
        		"dynamicHLSResolutionSupported: dynamicHLSResolutionSupportedEngine: " + dynamicHLSResolutionSupportedEngine);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: " +
        		"dynamicHLSResolutionSupported: " + dynamicHLSResolutionSupported);
        
        dynamicHLSAudioOnlySupportedHelper = SpmControlHelper.isDynamicHLSAudioOnlyEnabled();
        dynamicHLSAudioOnlySupportedEngine = _streamingEngine.isHLSAudioOnlySupported();
        
        dynamicHLSAudioOnlySupported = ((true == dynamicHLSAudioOnlySupportedHelper) &&
        		(true == dynamicHLSAudioOnlySupportedEngine))? true : false;    		
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: " +
        		"dynamicHLSAudioOnlySupported: dynamicHLSAudioOnlySupportedHelper: " + dynamicHLSAudioOnlySupportedHelper);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: " +
        		"dynamicHLSAudioOnlySupported: dynamicHLSAudioOnlySupportedEngine: " + dynamicHLSAudioOnlySupportedEngine);
        SpmLogger.LOGString("SpmControlInternal", "getSlingBoxCapability: " +
        		"dynamicHLSAudioOnlySupported: " + dynamicHLSAudioOnlySupported);
     
        isAccurateSeekSupported = _streamingEngine.isAccurateSeekSupported();
        isSeemLessPlayPauseSupported = _streamingEngine.isSeemlessPlayPauseSupported();

        // The computed flags are copied into a new object, so later changes in engine state do not
        // affect capabilities already handed out.
        capability = new SpmSlingBoxCapability();
        capability.setHLSSupported(inputSupportsHLS);
        capability.setAudioOnlySupported(audioOnlySupported);
        capability.setSunshineSupported(sunshineSupported);
        capability.setLebowski3SupportedInHLS(inputSupportsAuto);
        capability.setThumbnailFetchSupported(asyncThumbnailSupported);
        capability.setDynamicResolutionSupported(dynamicHLSResolutionSupported);
        capability.setDynamicAudioOnlyInHLSSupported(dynamicHLSAudioOnlySupported);
        capability.setSeemlessPlayPause(isSeemLessPlayPauseSupported); 
        capability.setAccurateSeekSupported(isAccurateSeekSupported);
        
        return capability;
    }

    /**
     * Flush the buffers of the active player.
     * 
     * @return void
     */
    void flush() {

        // Verify if we:
        // 1. Got initialized (By checking if control init inflated)
        // 2. Got started could be check on valid Control Start Param
        // 3. StreamingEngine is valid
        // 4. Established a Control connection
        // 5. if any Stream connection established
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "flush - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "flush - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "flush - Streaming connection is not established!!");
            throw new IllegalStateException();
        }

        // We are good to process the API call..
        if (null != _hlsPlayer) {
            // Only the HLS player has buffers to flush here; a TCP stream passes every check and
            // then does nothing.
            SpmLogger.LOGString_Message(_TAG, "flush - Streaming is flushed !!");
            _hlsPlayer.flushPlayer();
        }
    }

    /**
     * Gets the input list available.
     * 
     * @param aInputList List of input name and their types available.
     * @return int -- Count of Inputs available.
     */
    int getInputList(ArrayList<SpmControlInput> aInputList) {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "getInputList - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "getInputList - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }
        if (null == aInputList) {
            SpmLogger.LOGString_Error(_TAG, "getInputList - aInputList is null!!");
            throw new IllegalArgumentException();
        }

        // The helper fills the caller's list in place from the engine and returns the number of
        // inputs it found.
        int numOfInputs = SpmControlHelper.GetInputList(_streamingEngine, aInputList);

        return numOfInputs;
    }

    /**
     * Get closed caption options.
     * 
     * @return SpmClosedCaptionOptions -- current CC options, or null if CC is unavailable.
     */
    SpmClosedCaptionOptions getClosedCaptionOptions() throws IllegalStateException, IllegalArgumentException {
        // Verify if we:
        // 1. StreamingEngine is valid
        // 2. Established a Control connection
        // 3. if any Stream connection established

        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "getClosedCaptionHandle - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "getClosedCaptionHandle - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        SpmClosedCaptionOptions spmClosedCaptionOptions = null;
        // Captions may never have been set up, so a missing handler yields null rather than an
        // exception.
        SpmCCRenderHandler ccRenderHandle = SpmCCRenderHandler.GetCCRenderHandler(null);

        if (null != ccRenderHandle) {
            spmClosedCaptionOptions = ccRenderHandle.getCCOptions();
        }

        return spmClosedCaptionOptions;
    }

    /**
     * Get Preview of closed caption. If control is not set to view this (sent in constructor).
     * 
     * @param aParentView Reference to parent view.
     * @param aPreviewText Reference width.
     * @param aTextAttribs Reference to text.
     * @param aWindowAttribs Reference to text attribs.
     * @return int -- 0 for Success, Error code for other cases.
     */
    @SuppressWarnings("unused")
	int getClosedCaptionPreview(ViewGroup aParentView, String aPreviewText, SpmClosedCaptionTextAttribs aTextAttribs,
            SpmClosedCaptionWindowAttribs aWindowAttribs) throws IllegalStateException, IllegalArgumentException {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "getClosedCaptionHandle - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        boolean cleanInstance = false;
        // DO not need to check if control has been initialized. CC can be set/updated anytime...
        SpmCCRenderHandler ccRenderHandle = SpmCCRenderHandler.GetCCRenderHandler(null);
        // With no handler yet, one is created with the application context and initialized without
        // options, provided this object has been initialized. Otherwise the preview fails with -3.
        if (null == ccRenderHandle) {
            // The application might be running on demo mode (where UI is shown but client has not
            // configured CC and has also not called startStream), so initialize CC here.
            if ((null == _controlInitParams) || (null == _controlInitParams.getApplicationContext())) {
            	SpmLogger.LOGString_Error(_TAG, "getClosedCaptionPreview: SpmControl Not Initialized!!");
            } else {
                ccRenderHandle = SpmCCRenderHandler.GetCCRenderHandler(_controlInitParams.getApplicationContext());
                if (null != ccRenderHandle) {
                	ccRenderHandle.initClosedCaption(null);
                }
            }
        }
        else {
        	// An existing handler is re-initialized without options when no stream is active, so
        	// the preview works after a stop; cleanup then waits for the next control stop.
        	if (null == _dynamicStreamInfo) {
        		// This is fallback. Initialize CC, so that getCcPreview will work. 
        		// Clean up will happen when control stops.
        		ccRenderHandle.initClosedCaption(null);
        	}
        }

        // -3 is returned when no handler could be found or created; otherwise the handler's own
        // preview result is passed through.
        int retVal = -3;
        if (null != ccRenderHandle) {
            retVal = ccRenderHandle.getCCPreview(aParentView, aPreviewText, aTextAttribs, aWindowAttribs);
        } else {
        	SpmLogger.LOGString_Error(_TAG, "getClosedCaptionPreview: ccRenderHandle is null!!");
        }
        // All preview related actions are complete..Cleanup is required depending on the return value
        // We will not clean-up if result is pending..
        if ((true == cleanInstance)){
            if ((1 != retVal)
                    && (-2 != retVal)) {
                SpmCCRenderHandler.CleanUp();
            }
        }

        return retVal;
    }
    
    /**
     * Preview variant driven by width, height, color and opacity instead of text attributes.
     * Unlike the text variant, it does not re-initialize an existing handler when no stream is
     * active.
     */
    public int getClosedCaptionPreview(
    		ViewGroup  aParentView,
    		int aWidth,
    		int aHeight,
    		SpmClosedCaptionConstants.SpmClosedCaptionColor aColor,
    		SpmClosedCaptionConstants.SpmClosedCaptionOpacity aOpacity)
    throws IllegalStateException ,IllegalArgumentException
    {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "getClosedCaptionHandle - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        
        boolean cleanInstance = false;
        
        // DO not need to check if control has been initialized. CC can be set/updated anytime...
        SpmCCRenderHandler ccRenderHandle = SpmCCRenderHandler.GetCCRenderHandler(null);
        if (null == ccRenderHandle) {
            // The application might be running on demo mode (where UI is shown but client has not
            // configured CC and has also not called startStream), so initialize CC here.
            if ((null == _controlInitParams) || (null == _controlInitParams.getApplicationContext())) {
            	SpmLogger.LOGString_Error(_TAG, "getClosedCaptionPreview: SpmControl Not Initialized!!");
            } else {
                ccRenderHandle = SpmCCRenderHandler.GetCCRenderHandler(_controlInitParams.getApplicationContext());
                if (null != ccRenderHandle) {
                	ccRenderHandle.initClosedCaption(null);
                }
            }
        }
    	
        int retVal = -3;
        if (null != ccRenderHandle) {
        	retVal = ccRenderHandle.getCCPreview(aParentView,  aWidth,  aHeight,  aColor,  aOpacity);
        } else {
        	SpmLogger.LOGString_Error(_TAG, "getClosedCaptionPreview: ccRenderHandle is null!!");
        }
        // All preview related actions are complete..Cleanup is required depending on the return value
        // We will not clean-up if result is pending..
        if (true == cleanInstance) {
            if ((1 != retVal)
                    && (-2 != retVal)) {
                SpmCCRenderHandler.CleanUp();
            }
        }
        return retVal;
    }

    /*
     * Gets HDMI status info like if HDMI port is attached, HDCP status etc.
     */
    SpmSlingBoxHDMIStatus getHDMIStatus() {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "getInputList - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "getInputList - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        // Each status field is filled from its own engine query at the moment of the call.
        SpmSlingBoxHDMIStatus HDMIstatus = null;
        if(_streamingEngine != null) {
            HDMIstatus = new SpmSlingBoxHDMIStatus();
            HDMIstatus.setHDMIConnected(_streamingEngine.isHDMIConnected());
            HDMIstatus.setHDMIVideoAvailable(_streamingEngine.isHDMIVideoAvailable());
            HDMIstatus.setHDMIHDCPOn(_streamingEngine.isHDMIHDCPOn());
        }
        
        return HDMIstatus;
    }

    /**
     * Gets update info of connection failure
     * 
     * @return SpmControlConnFailInfo -- reason of the connection failure
     */
    SpmControlConnFailInfo getConnectionFailInfo() {
    	
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "switchSurface - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        
        // The engine's integer code is compared with each constant's own code in turn. Any value
        // matching none of them yields ESpmControlConnFailInfoNotKnown.
        SpmControlConnFailInfo err = SpmControlConnFailInfo.ESpmControlConnFailInfoNotKnown;
        int failInfo = _streamingEngine.getConnectionFailInfo();
        //Map the error values with java const. values 
        if (failInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoOnlySudpCaps.GetConnFailInfo()){
        	err = SpmControlConnFailInfo.ESpmControlConnFailInfoOnlySudpCaps;
        } else if (failInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoSparcsDateOld.GetConnFailInfo()) {
        	err = SpmControlConnFailInfo.ESpmControlConnFailInfoSparcsDateOld;
        } else if (failInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoFWOutofDate.GetConnFailInfo()) {
        	err = SpmControlConnFailInfo.ESpmControlConnFailInfoFWOutofDate;
        } else if (failInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoLegacyBox.GetConnFailInfo()) {
        	err = SpmControlConnFailInfo.ESpmControlConnFailInfoLegacyBox;
        } else if (failInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoPro.GetConnFailInfo()) {
        	err = SpmControlConnFailInfo.ESpmControlConnFailInfoPro;
        } else if (failInfo == SpmControlConnFailInfo.ESpmControlConnFailInfoCurrentBox.GetConnFailInfo()) {
        	err = SpmControlConnFailInfo.ESpmControlConnFailInfoCurrentBox;
        }
        return err;
    }

    /**
     * Returns the support-set text for the engine's restricted error code, looked up under the
     * extended-error resource for the device's language. Example: error code 42 with an English
     * locale queries resource type "42" at level {"en"}. Null is returned when there is no engine
     * or no entry.
     */
    String getStreamExtendedErrorReason() {
        String errorString = null;
        if (null != _streamingEngine) {
        	int errorCode = _streamingEngine.getRestrictedErrorCode();
        	String errorCodeString = errorCode + "";
        	String[] a_szResourceLevel = {getCurrentLocale()};
        	errorString = _streamingEngine.GetConfigParam(CONFIG_SETNAME_SUPPORT, CONFIG_STREAM_EXTENDED_ERROR_RESOURCE_NAME, errorCodeString, a_szResourceLevel);
        }
        
        SpmLogger.LOGString_Message(_TAG, "partnertv getStreamExtendedErrorReason, errorString: " + errorString);
        return errorString;
    }
    
    /*
     * Requests for frame capture.
     */
    boolean requestFrameCapture(String aFileName) {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "requestFrameCapture - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        if (null == aFileName) {
        	SpmLogger.LOGString_Error(_TAG, "requestFrameCapture - aFileName is null!!");
            throw new IllegalArgumentException();
        }
        
        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "requestFrameCapture - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }
        
        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "requestFrameCapture - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        if (null == _dynamicStreamInfo) {
        	SpmLogger.LOGString_Error(_TAG, "requestFrameCapture - Streaming connection is not established!!");
            throw new IllegalStateException();
        }
        
        // Audio-only streams return false without capturing. Otherwise the HLS player captures
        // when it exists, and the video render handler captures for the other path.
        boolean ret = false;
        if (!_dynamicStreamInfo.isAudioOnly()) {
            if (null!= _hlsPlayer) {
                ret = _hlsPlayer.requestFrameCapture(getApplicationContext(), aFileName);
            }
            else {
                ret = SpmVideoRenderHandler.requestFrameCapture(aFileName);
            }
        }
        return ret;
    }

    /*
     * Cancel frame capture.
     */
    void cancelFrameCapture() {
        // No state checks here: the cancel goes to whichever component would have handled the
        // capture, based only on whether an HLS player exists.
        if (null != _hlsPlayer) {
            _hlsPlayer.cancelFrameCapture();
        }
        else {
            SpmVideoRenderHandler.cancelFrameCapture();
        }
    }
    
    /**
     * Request for thumbnails snapshot  can be Livestream or recorded stream
     *
     * @param aThumbnailWidth
     * @param aThumbnailHeight
     * @param aThumbnailPts
     * @param aThumbnailOffset
     * @return int -- success code.
     */
    public int getThumbnail(int aThumbnailWidth, int aThumbnailHeight, int aThumbnailPts, int aThumbnailOffset){
        int operationStatus = -1;

        // Returns -1 without calling the engine when it is not ready; otherwise the engine's
        // status is returned as is.
        if ((null != _streamingEngine) && (eOperationStatus.eCompleted == _streamingEngine.getEngineState())) {
            operationStatus = _streamingEngine.getThumbnail(aThumbnailWidth, aThumbnailHeight, aThumbnailPts, aThumbnailOffset);
        }

        return operationStatus;
    }
    
    /**
     * @param aThumbnailPts
     * @param aThumbnailOffset
     * @return int -- success code.
     */
    public int seekAndPlay(int aThumbnailPts, int aThumbnailOffset){
        // Same readiness rule as getThumbnail: -1 unless the engine is ready.
        int operationStatus = -1;
        if ((null != _streamingEngine) && (eOperationStatus.eCompleted == _streamingEngine.getEngineState())) {
            operationStatus = _streamingEngine.seekAndPlay(aThumbnailPts, aThumbnailOffset);
        }
        return operationStatus;
    }

    /**
     * Starts CB,the bandwidth calculations says the bond provides smart bit rates for streaming
     * according to the available bond health.
     * 
     * @pre Called after control connection after load only call.
     *
     * @return int -- success code.
     */
    public int startBandwidthCalculations() {

        // Verify if we:
        // 1. Established a Control connection
        // 2. if any Stream connection establised

        if ((null == _dynamicConnectInfo) || (_dynamicConnectInfo.getSessionId() <= 0) || (null != _dynamicStreamInfo)
                || (eOperationStatus.eNone != _bandwidthCalcStatus)) {
        	// A calculation needs an established control connection with a positive session id, no
        	// active stream, and no calculation already recorded. Otherwise the call is rejected.
        	SpmLogger.LOGString_Error(_TAG, "startBandwidthCalculations - Client has not created control connection!!");
            throw new IllegalStateException();
        }

        SpmSlingBoxIdentity boxIdentity = _controlStartParams.getSlingBoxIdentity();

        // Verify
        // 1. if SB identification exists
        if (null == boxIdentity) {
            SpmLogger.LOGString_Error(_TAG, "startBandwidthCalculations - Client has not set Sling box!!");
            throw new IllegalStateException();
        }

        int startStatus = -1;
        // The calculation uses the connect sequence with start flag 0x0400 and no extra flags,
        // instead of a regular stream start.
        int startFlags = 0x0400;
        int startExtraFlags = 0x0000;

        startStatus = SpmControlHelper.InitConnectToBoxSequence(startFlags, startExtraFlags, boxIdentity);

        // Only a positive status marks the calculation in progress; zero or a negative status
        // leaves _bandwidthCalcStatus at eNone, so the call may be retried.
        if (startStatus > 0) {
            _bandwidthCalcStatus = eOperationStatus.eInProgress;
        }

        SpmLogger.LOGString("SpmControlInternal", "startBandwidthCalculations: Starting bandwidth calculation...: " + startStatus);
        return startStatus;
    }

    /**
     * Stop CB calculations, the bandwidth calculations says the bond provides smart bit rates for
     * streaming according to the available bond health.
     * 
     * @pre Called before stream start. \n
     * Called after startBandwidthCalculations call.
     *
     * @return int -- success code.
     */
    public int stopBandwidthCalculations() {

        int stopStatus = -1;

        // Verify if we:
        // 1. Established a Control connection
        // 2. if any Stream connection established

        if ((null == _dynamicConnectInfo) || (_dynamicConnectInfo.getSessionId() <= 0) || (null != _dynamicStreamInfo)) {
            // Unlike start, stop does not throw: it returns -1 when there is no control
            // connection, a stream exists, or the engine is not streaming.
            return stopStatus;
        }

        if ((null == _streamingEngine) || (true != _streamingEngine.isStreaming())) {
            return stopStatus;
        }

        if (eOperationStatus.eNone != _bandwidthCalcStatus) {
            // A positive status sets the state to eInProgress, so the following stop callback
            // resets it to eNone instead of running the normal stop handling.
            stopStatus = _streamingEngine.stopStream(false, SpmStreamStopFlag.ESpmStreamStopFlagNone);

            if (stopStatus > 0) {
                _bandwidthCalcStatus = eOperationStatus.eInProgress;
            }

            SpmLogger.LOGString("SpmControlInternal", "stopBandwidthCalculations: Stopping bandwidth calculation...: " + stopStatus);
        }

        return stopStatus;
    }

    /**
     * Check is BcCalculation is enabled.
     * 
     * @pre Called after control connection after load only call.
     * @return boolean -- true/false..
     */
    public boolean isBandwidthCalculationsEnabled() {
        boolean isBandwidthCalculationsEnabled = false;

        // True for both eInProgress and eCompleted; only eNone counts as disabled.
        if ((eOperationStatus.eNone != _bandwidthCalcStatus)) {
            isBandwidthCalculationsEnabled = true;
        }

        return isBandwidthCalculationsEnabled;
    }
    
    /**
     * To get config parameter. Interface method to allow client application to get 
     * the configuration parameter saved in the KSE XML.
     * Used by client application to support degender content depending on their usecase.
     * Config parameter can be saved to support, strings, content or user resource together. 
     * This function returns the value of the Config key. Engine logic to find config value 
     * will follow the precedence order (configuration parameters are overriden based on this order): 
     * User>Content>String>Support.
     * User resource is the most specific resource and can be the least specific.
     * 
     * @param a_szSetName Indicates which parameter set do you want to access.
     * @param a_szResName Name of the configuration parameter requested.
     * @param a_szResType Type of the configuration parameter requested.
     * @param a_szResourceLevel  Ordered list of resource levels to look specified config.
     * @return String -- value of config parameter.
     */
    @Override
    public String getConfigParam(String a_szSetName,String a_szResName,String a_szResType, String[] a_szResourceLevel)
    {
    	String resValue = null;

    	// Returns null, with a log line, when the engine is not ready or any of the three names is
    	// null. The resource level array is passed through unchecked.
    	if ((null != _streamingEngine) && (eOperationStatus.eCompleted == _streamingEngine.getEngineState())) {
    		if ((null != a_szSetName) && (null != a_szResName) && (null != a_szResType)) {
    			resValue = _streamingEngine.GetConfigParam(a_szSetName, a_szResName, a_szResType, a_szResourceLevel);
    		}
    		else {
    			SpmLogger.LOGString(_TAG, "getConfigParam - Illegal arguments!!");
    		}
    	}
    	else {
    		SpmLogger.LOGString(_TAG, "getConfigParam - Illegal state!!");
    	}
    	return resValue;
    }

    /**
     * To get config parameter. Interface method to allow client application to get 
     * the configuration parameter saved in the KSE XML.
     * Used by client application to support degender content depending on their usecase.
     * Config parameter can be saved to support, strings, content or user resource together. 
     * This function returns the value of the Config key. Engine logic to find config value 
     * will follow the precedence order (configuration parameters are overriden based on this order): 
     * User>Content>String>Support.
     * User resource is the most specific resource and can be the least specific.
     * 
     * @param a_szSetName Indicates which parameter set do you want to access.
     * @param a_szResName Name of the configuration parameter requested.
     * @param a_szResType Type of the configuration parameter requested.
     * @return String -- value of config parameter.
     */
    @Override
    public String getConfigParam(String a_szSetName,String a_szResName,String a_szResType)
    {
    	String resValue = null;

    	if ((null != _streamingEngine) && (eOperationStatus.eCompleted == _streamingEngine.getEngineState())) {
    		if ((null != a_szSetName) && (null != a_szResName) && (null != a_szResType)) {
    			resValue = _streamingEngine.GetConfigParam(a_szSetName, a_szResName, a_szResType);
    		}
    		else {
    			SpmLogger.LOGString(_TAG, "getConfigParam - Illegal arguments!!");
    		}
    	}
    	else {
    		SpmLogger.LOGString(_TAG, "getConfigParam - Illegal state!!");
    	}
    	return resValue;
    }
    
    /**
     * Returns the instance registered by the most recent constructor call, or null after
     * unInitialize.
     */
    public static SpmControlInternal getControlInstance() {
        return _instance;
    }

    /**
     * Interface to get control listener reference. Application can call this interface is
     * ControlInior reference is nread. ControlListener is necessary for notification related
     * classes.
     *
     * @return SpmControlEventListener - Listener reference.
     */
    public SpmControlEventListener getControlEventListener() {
        // Availability is judged by the init parameters, since the listener is created right after
        // they are stored in initialize and dropped with them in unInitialize.
        if (null == _controlInitParams) {
        	SpmLogger.LOGString_Error(_TAG, "getApplicationContext - SpmControl is not initialized!!");
            throw new IllegalStateException();
        }
        return _controlListener;
    }

    /**
     * Interface to get context. Application can call this interface is ControlInior reference is
     * nread.
     * 
     * @return Context - Valid application context saved in control init params.
     */
    public Context getApplicationContext() {
        // Callers inside this class depend on this throwing while uninitialized; that is why
        // initialize stores its parameters before the first call here.
        if (null == _controlInitParams) {
        	SpmLogger.LOGString_Error(_TAG, "getApplicationContext - SpmControl is not initialized!!");
            throw new IllegalStateException();
        }
        return _controlInitParams.getApplicationContext();
    }

    /**
     * Set View holder to HLS player.
     * 
     * @param aHolder View Holder reference.
     * @return boolean HLS returns true.
     */
    public boolean onSurfaceCreated(SurfaceHolder aHolder) {
    	// Verify if we:
        // 1. StreamingEngine is valid
        // 2. Established a Control connection
        // 3. if any Stream connection established
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onSurfaceCreated - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "onSurfaceCreated - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "onSurfaceCreated - Streaming connection is not established!!");
            throw new IllegalStateException();
        }
        // A null holder is reported with IllegalStateException, not IllegalArgumentException, in
        // this and the other two surface callbacks.
        if (null == aHolder) {
            SpmLogger.LOGString_Error(_TAG, "onSurfaceCreated - aHolder is null!!");
            throw new IllegalStateException();
        }

        boolean isHLS = false;
        // Only a running HLS player takes the surface; false tells the caller that the HLS player
        // did not take it.
        if ((SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode())
                && (null != _hlsPlayer)) {
            _hlsPlayer.surfaceCreated(aHolder);
            isHLS = true;
        }
        return isHLS;
    }

    /**
     * Interface to recreate View holder to HLS player. Happens when app restores from background to
     * foreground.
     * 
     * @param aHolder View Holder reference.
     * @return boolean HLS returns true.
     */
    public boolean onSurfaceReCreated(SurfaceHolder aHolder) {
        // Verify if we:
        // 1. StreamingEngine is valid
        // 2. Established a Control connection
        // 3. if any Stream connection established
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onSurfaceReCreated - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "onSurfaceReCreated - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "onSurfaceReCreated - Streaming connection is not established!!");
            throw new IllegalStateException();
        }
        if (null == aHolder) {
            SpmLogger.LOGString_Error(_TAG, "onSurfaceReCreated - aHolder is null!!");
            throw new IllegalStateException();
        }

        boolean isHLS = false;

        if ((SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode())
                && (null != _hlsPlayer)) {
            // A recreated surface restarts the HLS player with the new holder rather than just
            // attaching it.
            _hlsPlayer.restartHlsPlayer(aHolder);
            isHLS = true;
        }
        return isHLS;
    }

    /**
     * Interface to destroy holder to HLS player. Used by HLS clean up and release resource.
     * 
     * @param aHolder Refrence of View Holder.
     * @return boolean - HLS return true.
     */
    public boolean onSurfaceDestroyed(SurfaceHolder aHolder) {

        // Verify if we:
        // 1. StreamingEngine is valid
        // 2. Established a Control connection
        // 3. if any Stream connection established
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onSurfaceDestroyed - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "onSurfaceDestroyed - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "onSurfaceDestroyed - Streaming connection is not established!!");
            throw new IllegalStateException();
        }
        if (null == aHolder) {
            SpmLogger.LOGString_Error(_TAG, "onSurfaceDestroyed - aHolder is null!!");
            throw new IllegalStateException();
        }

        boolean isHLS = false;
        // Destroying the surface restarts the player with no holder, which detaches it from the
        // surface that is going away.
        if ((SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode())
                && (null != _hlsPlayer)) {
            // Set the Context to null.
            _hlsPlayer.restartHlsPlayer(null);
            isHLS = true;
        }
        return isHLS;
    }

    /**
     * Gets version of internal config set by Sling Media and configured for Product. This would be
     * supplied by Client application for feature and capabilities control.
     * 
     * @return String - Product version.
     */
    public String getConfigVersion() {
        String configVersion = null;
        // Null until initialize has stored the parameters.
        if (null != _controlInitParams) {
            configVersion = _controlInitParams.getConfigProductVersion();
        }
        return configVersion;
    }

    /**
     * Requests to swtich Input to the specified input.
     * 
     * @param aInputIndex Enum which maps to the index of the input. This enum is retrieved by
     *            using the getInputList call.
     * @return void
     */
    void switchToInput(int aInputIndex) {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "switchToInput - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlInitParams) {
            SpmLogger.LOGString_Error(_TAG, "switchToInput - SpmControl is not initialized!!");
            throw new IllegalStateException();
        }

        int numOfInputs = _streamingEngine.getTotalVideoInputs();

        // Valid indexes run from 0 to the engine's input count minus one. Example: with 3 inputs,
        // 0 to 2 are accepted and 3 throws IllegalArgumentException.
        if ((-1 >= aInputIndex) || (numOfInputs <= aInputIndex)) {
        	SpmLogger.LOGString_Error(_TAG, "switchToInput - Index OutOfBound = " + aInputIndex);
            throw new IllegalArgumentException();
        }

        SpmControlConnectionType type = _streamingEngine.getConnectionType();
        // With no known connection the call returns silently without changing the input.
        if (SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
            return;
        }

        _streamingEngine.changeVideoInput(aInputIndex);
        // Since input switched check for Stream support of HLS
        // Other streaming module. Check with them if it is required..
        if (null != _dynamicStreamInfo) {
	       	// An input for which the engine reports dot support needs an HLS restart, unless the
	       	// configured HLS player type can change video parameters in place, in which case the
	       	// input is treated as not needing one.
	       	boolean isDot = _streamingEngine.isDotSupported(aInputIndex);
	       	
	       	// If dot supported and the SBHLS player supports videoParamChange,
	       	// no stream restart is required
	       	if ((true == isDot) && 
	       			(true == SBHLSPlayer.isVideoParamChangeSupported(SpmControlHelper.getHLSPlayerType()))) {
	       		isDot = false;
	       	}
	       	
            // Both restart conditions can trigger stopForStreamSwitch, but it acts only once per
            // switch because it returns early while _isSwitchingStreamMode is set.
            // _isSwitchStreamOnInputChange makes the stop callback issue a full stop.
            if ((SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo
                    .getStreamMode()) && (true == isDot)) {
                // We are on HLS.. and dot is supported. stop...
                stopForStreamSwitch(true);
                _isSwitchStreamOnInputChange = true;
            }
            
            // Covers a stream that had fallen back to TCP because the previous input could not use
            // HLS. When HLS was requested and is available, and the new input needs no restart by
            // the rule above, the stream is restarted to return to HLS.
            if ((SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _controlStartParams
                    .getStreamSettings().getStreamMode())
                    && (SpmControlStreamModeType.ESpmControlStreamModeTCP == _dynamicStreamInfo
                    .getStreamMode()) && SpmControlHelper.
                    isHLSSupportAvailable(_hlsSupportAvailableBox, _hlsSupportAvailableDev) 
                    && (false == isDot)) {
                // We could not start on HLS as input not supported.
                // After input change, this input is supported. So apply stream change.
                stopForStreamSwitch(true);
                _isSwitchStreamOnInputChange = true;
            }
            
            if (true == _isSwitchingStreamMode) {
            	SpmControlDelegate delegate = _controlInitParams.getSpmControlDelegate();
            	if (null != delegate) {
            		delegate.OnControlStatus(SpmControlStatusCode.ESpmControlStreamSwitchStarted, null);
            	} else {
            		SpmLogger.LOGString("SpmControlInternal", "switchToInput - SpmControlDelegate is null!!");
            	}
            }
        }
    }

    /**
     * Launch complete intimation from socket connection 
     * 
     * @return boolean -- to indicate notification to be sent to application
     */
    boolean onStartOperationComplete() {
        // Operation completed. Either control connection is established, or stream start or stop.
        //
        // Use, First launch to check control connection
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "onStartOperationComplete - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlInitParams) {
            SpmLogger.LOGString_Error(_TAG, "onStartOperationComplete - SpmControl is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "onStartOperationComplete - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams.getSlingBoxIdentity()) {
            SpmLogger.LOGString_Error(_TAG, "onStartOperationComplete - SlingBoxIdentity is null'!!");
            throw new IllegalStateException();
        }

        if (null == _dynamicConnectInfo) {
             SpmLogger.LOGString_Error(_TAG, "onStartOperationComplete - Control connection is not established!!");
            throw new IllegalStateException();
        }
        // The callback takes one of three paths: closing a bandwidth calculation, finishing the
        // first control connection, or finishing a stream start. The return value tells the caller
        // whether to notify the application.
        boolean result = false;
        if (eOperationStatus.eInProgress == _bandwidthCalcStatus) {
            _bandwidthCalcStatus = eOperationStatus.eCompleted;
        } else {
            result = _firstLaunch;
            // Video input initialization runs on every non-bandwidth completion; it is skipped
            // inside initializeVideoInput while there is no control connection.
            initializeVideoInput();
            if (true == _firstLaunch) {
                // Here, first launch, stream found vealid
                _firstLaunch = false;
                // Box capabilities are cached once per first launch; getSlingBoxCapability and
                // switchToInput read these cached values until the next connection.
                _hlsSupportAvailableBox = _streamingEngine.isHLSSupported();
                _hlsHDSupportAvailableBox = _streamingEngine.isHLSHDSupported();
                // Cache this to be used whenever needed
                _hlsTsProxySupported = _streamingEngine.isHLSTsProxySupported();
               SpmLogger.LOGString("SpmControlInternal", "streamingEngine:isHLSSupported: " + _hlsSupportAvailableBox);
                // The identity is updated with the product id and versions reported by the
                // connected box. Later checks, such as isAudioOnlyOnEncodeParams and the HLS
                // player checks, then use the real box.
                _controlStartParams.getSlingBoxIdentity()
                        .setProductId(_streamingEngine.getConnectedBoxProductID());
                _controlStartParams.getSlingBoxIdentity().setFwVersion(_streamingEngine.getSBFwVersion());
                _controlStartParams.getSlingBoxIdentity().setBuildVersion(_streamingEngine.getSBBuildVersion());
                // Device HLS support is recomputed with the product id reported by the connected
                // box, replacing the value startStreaming computed from the identity alone.
                _hlsSupportAvailableDev = SpmControlHelper.isHLSSupportedByDevice(_streamingEngine.getConnectedBoxProductID(),_controlStartParams.getTargetClientInfo());
                boolean startStream = true;
                // The load-only start type ends the sequence at the control connection, so the
                // completion is not reported as a stream start.
                SpmControlProps props = _controlStartParams.getControlprops();
                if (null != props) {
                    SpmControlConstants.SpmControlStartType startType = props.getStartType();
                    if ((null != startType) && (SpmControlConstants.SpmControlStartType.ESpmControlStartLoadOnly == startType)){
                        startStream = false;
                    }
                }
                // The connection details are copied from the engine only here, once per control
                // connection; getDynamicConnectInfo later refreshes only the subnet flag.
                _dynamicConnectInfo.setConnectionType(_streamingEngine.getConnectionType());
                _dynamicConnectInfo.setLan(_streamingEngine.isStreamingOnLocal());
                _dynamicConnectInfo.setPeerIp(_streamingEngine.getPeerIp());
                _dynamicConnectInfo.setPeerPort(_streamingEngine.getPeerPort());
                _dynamicConnectInfo.setDestinationIp(_streamingEngine.getDestinationIp());
                _dynamicConnectInfo.setDestinationPort(_streamingEngine.getDestinationPort());
                _dynamicConnectInfo.setSessionId(_streamingEngine.getSessionId());

                //Sparcs info
                String boxFinderId = _controlStartParams.getSlingBoxIdentity().getFinderId();
                SpmLogger.LOGString("SpmControlInternal", "Request for Sparcs boxFinderId = " + boxFinderId);
                // The response is handled in onGettingSparcsResponse, which overwrites the
                // destination IP set just above.
                _streamingEngine.fetchSparcsData(boxFinderId);

                if (true == startStream) {
                    SpmLogger.LOGString("SpmControlInternal", "onStartOperationComplete - Client requested Streaming...");
                    // onFirstStreamStart requires that no stream info exists yet. The
                    // startStreamingSession call that follows creates it through
                    // initializVideoView, so the two calls must stay in this order.
                    onFirstStreamStart();
                    _lastStreamStartStatus = startStreamingSession(_forceTransfer, false);                    
                } else {
                    // First launch and no action to be performed.
                    result = false;
                    SpmLogger.LOGString("SpmControlInternal", "onStartOperationComplete - Client requested Load only...");
                }
                // The remembered force-transfer choice applies only to this deferred start, so it
                // is cleared whether or not a stream was started.
                _forceTransfer = false;
            } else {
                // StreamStart. Update the start result ??
                // Get the Encode params result and server data...
                SpmControlStreamModeType level = _streamingEngine.getStreamMode();
                // The engine reports the mode it actually started. This may differ from the
                // requested mode, for example when setEncodeParams fell back from HLS to TCP.
                SpmLogger.LOGString("SpmControlInternal", "onStartOperationComplete - StreamMode = " + level);
                if (null != _dynamicStreamInfo) {
                	_dynamicStreamInfo.setStreamMode(level);
                	_dynamicStreamInfo.setAudioOnly(_controlStartParams.getStreamSettings().isAudioOnly());
                	_dynamicStreamInfo.setHD(_controlStartParams.getStreamSettings().tryHD());
                	_dynamicStreamInfo.setAutoResolution(_controlStartParams.getStreamSettings().tryAutoResolution());
                	_dynamicConnectInfo.setClientWanIp(_streamingEngine.getClientWanIp());
                }

                // Monitoring that was on before a restart is resumed with the configured defaults.
                if (true == _bitrateMonitoringOn) {
                	startBitrateMonitoring(-1, -1);
                }
                
                // A switch is completed here only when the new stream is TCP. For HLS, completion
                // waits until onHLSStreamEvent has started the player.
                result = _isSwitchingStreamMode;
                if ((true == _isSwitchingStreamMode) && 
                		(SpmControlStreamModeType.ESpmControlStreamModeTCP == level)) {
                	_isSwitchingStreamMode = false;
                    SpmControlDelegate delegate = _controlInitParams.getSpmControlDelegate();
                	if (null != delegate) {
                		delegate.OnControlStatus(SpmControlStatusCode.ESpmControlStreamSwitchCompleted, null);
                	} else {
                		SpmLogger.LOGString("SpmControlInternal", "onStartOperationComplete - SpmControlDelegate is null!!");
                	}
                }
            }
        }
        return result;
    }

    /**
     * Stop complete call from stream engine.
     * 
     * @return boolean -- to indicate notification to be sent to application
     */
    boolean onStopOperationComplete() {
        //This is called after stop...
        boolean mHandled = false;
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "onStopOperationComplete - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        // A stop during a bandwidth calculation only resets the calculation state and returns
        // false.
        if (eOperationStatus.eInProgress == _bandwidthCalcStatus) {
            _bandwidthCalcStatus = eOperationStatus.eNone;
        } else {
            SpmControlDelegate delegate = null;
            if (null != _controlInitParams) {
                delegate = _controlInitParams.getSpmControlDelegate();
            }
            // onPostStop pairs with the onPreStop recorded by whichever stop path ran.
            SpmControlAnalytics.onPostStop(delegate);
            if (true == _isSwitchingStreamMode) {
                // Here, we have just got call for stop.
                SpmControlConnectionType type = _streamingEngine.getConnectionType();

                // For an input-change switch with the connection still known, a second, full
                // engine stop is issued if the engine still streams, and the callback waits for
                // that stop instead of restarting. If the engine is no longer streaming, nothing
                // is done and false is returned.
                if ((SpmControlConnectionType.ESpmControlConnectionUnknown != type) && (_isSwitchStreamOnInputChange))
                {
                    if (true == _streamingEngine.isStreaming()){
                        //internally call for stop call
                        if (false == _firstFrameRendered) {
                        	if (null != _dynamicStreamInfo){
                            	if(SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP 
                            			== _dynamicStreamInfo.getStreamMode()) {
                            		SpmControlAnalytics.setOutCome(0);
                            	}
                            }
                        }
                    	SpmControlAnalytics.onPreStop(SpmStreamStopFlag.ESpmStreamStopFlagNone);
                        _streamingEngine.stop(false, SpmStreamStopFlag.ESpmStreamStopFlagNone);
                        mHandled = true;
                    }
                }
                else {
                	// Otherwise the stream restarts at once. The helper's stored start properties
                	// are cleared and the encode parameters pushed again, and the delegate hears
                	// PreStart, then PostStart if the new start status is not negative.
                	SpmControlHelper.setControlStartProps(null);
                    setStreamStartProps();
                    
                    if (null != _controlInitParams) {
                        delegate = _controlInitParams.getSpmControlDelegate();
                    }
                    
                    if (null != delegate){
                        delegate.OnControlStatus(SpmControlStatusCode.ESpmControlStreamSwitchPreStart, null);
                    }

                    _lastStreamStartStatus = startStreamingSession(false, false);

                    if (_lastStreamStartStatus >= 0) {
                        if (null != delegate){
                            delegate.OnControlStatus(SpmControlStatusCode.ESpmControlStreamSwitchPostStart, null);
                        }
                    }
                    // Set this variable to start timer..
                    _isFirstOptimizedStreaming = true;
                    
                    mHandled = true;
                }
            } 
            else
            {
            	SpmLogger.LOGString_Error(_TAG, "UMP onStopOperationComplete 3");
            	// Outside a switch, the stop is reported only when _notifyStop is false.
            	// onStartFailure and onSPEKError leave it false after their own stop, while a stop
            	// made through stopStreaming leaves it true through cleanUpLocal.
            	if(false == _notifyStop)
            	{
            		mHandled = true;
            	}
            	else
            	{
            		mHandled = false;
            	}
            	cleanDynamicInfo();
            	SpmControlHelper.setControlStartProps(null);
            }
            // Set after every non-bandwidth stop, so a further stop callback without a new error
            // in between is not reported again.
            _notifyStop = true ;
        }
        return mHandled;
    }

    /**
     * Reported by underlaying HLS player
     * 
     * @param spmAsyncInfo Refrence to the report from HLS player
     * @return void
     */
    void onHLSStreamEvent(SpmAsyncInfo spmAsyncInfo) {
        // Verify if we:
        // 1. StreamingEngine is valid
        // 2. Established a Control connection
        // 3. if any Stream connection established
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onHLSStreamEvent - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlInitParams) {
            SpmLogger.LOGString_Error(_TAG, "onHLSStreamEvent - SpmControl is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "onHLSStreamEvent - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        if (null == spmAsyncInfo) {
            SpmLogger.LOGString_Error(_TAG, "onHLSStreamEvent - spmAsyncInfo is null!!");
            throw new IllegalArgumentException();
        }

        int nHttpStatus = spmAsyncInfo.GetHttpStatus();

        // The low bit of the HTTP status signals that the stream can be played. The first such
        // event creates the player; later ones find it already set, so the player is not
        // recreated.
        int boxReady = nHttpStatus & 1;
        if ((1 == boxReady) && (null == _hlsPlayer)) {
            startHLSPlayback();
            // Monitoring and switch completion are handled only together with player creation, so
            // a restarted HLS stream reports completion once.
            if (true == _bitrateMonitoringOn) {
            	startBitrateMonitoring(-1, -1);
            }
            if (true == _isSwitchingStreamMode) {
                _isSwitchingStreamMode = false;
            	SpmControlDelegate delegate = _controlInitParams.getSpmControlDelegate();
                if (null != delegate) {
                    delegate.OnControlStatus(SpmControlStatusCode.ESpmControlStreamSwitchCompleted, null);
            	} else {
            		SpmLogger.LOGString("SpmControlInternal", "onHLSStreamEvent - SpmControlDelegate is null!!");
            	}
            }
        }
        
        // Forward the event to the HLS player.
        if (null != _hlsPlayer) {
        	 // Every event is forwarded once a player exists, including the event that just
        	 // created it.
        	 _hlsPlayer.SPEKHlsEvent(spmAsyncInfo);
        }
      
    }

    /**
     * Called from engine. This is Start conflict.
     * 
     * @return void
     */
    void onStartConflict() {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onStartConflict - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        // A start conflict drops only the stream info; the control connection and its info stay in
        // place.
        _dynamicStreamInfo = null;
    }

    /**
     * Handles a failed start: the error is reported to analytics, the whole session is stopped,
     * and the dynamic info cleared. _notifyStop is then set to false so the following stop
     * callback is reported to the application.
     */
    void onStartFailure(int aErrorCode) {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "onStartFailure - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        SpmControlDelegate delegate = null;
        if (null != _controlInitParams) {
        	delegate = _controlInitParams.getSpmControlDelegate();
        }
        SpmControlAnalytics.onPostError(delegate, aErrorCode);
        SpmLogger.LOGString("SpmControlInternal", "onStartFailure - Stopping...!!");
        stopStreaming(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);

        cleanDynamicInfo();
        _notifyStop = false;
    }

    /**
     * Called on stop failure
     * 
     * @return boolean -- to indicate notification to be sent to application
     */
    boolean onStopFailure() {
        boolean notify = false;
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onStopFailure - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        SpmControlDelegate delegate = null;
        if (null != _controlInitParams) {
        	delegate = _controlInitParams.getSpmControlDelegate();
        }
        SpmControlAnalytics.onPostStop(delegate);
        // During a first launch nothing is cleaned up and false is returned. Otherwise _notifyStop
        // is read before cleanUpLocal sets it to true, then put back, so the result and the flag
        // reflect the state before this failure.
        if (false == _firstLaunch){
            SpmLogger.LOGString("SpmControlInternal", "onStopFailure - Stopping...!!");
        	notify = _notifyStop;
            cleanUpLocal();
            cleanDynamicInfo();
            _notifyStop = notify ;
        }
        else{
            SpmLogger.LOGString("SpmControlInternal", "onStopFailure - Not Stopping...!!");
        }
        return notify;
    }

    /**
     * Error from Stream engine.
     * 
     * @return void
     */
    void onSPEKError(int aErrorCode) {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onSPEKError - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        SpmLogger.LOGString("SpmControlInternal", "onSPEKError - Stopping...!!");
        SpmControlDelegate delegate = null;
        if (null != _controlInitParams) {
        	delegate = _controlInitParams.getSpmControlDelegate();
        }
        // Same sequence as onStartFailure: report, full stop, clear the dynamic info, and leave
        // _notifyStop false so the next stop completion is reported.
        SpmControlAnalytics.onPostError(delegate, aErrorCode);
        // Stop as this is unrecoverable client/Server health check.
        stopStreaming(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);

        cleanDynamicInfo();
        _notifyStop = false;
    }

    /**
     * Engine is stopped.
     * 
     * @return boolean -- to indicate notification to be sent to application
     */
    boolean onSPEKMediaEngineStopped(int aErrorCode) {
        boolean notify = false;
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onSPEKMediaEngineStopped - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        
        // Handled once per session; startStreaming resets _mediaEngineStopped. If a stop was
        // issued (status 0 or more), the call waits for its completion and returns false. If the
        // stop returned -1, for example because the start parameters were already gone, true is
        // returned so the caller notifies at once.
        if (false == _mediaEngineStopped){
            SpmControlDelegate delegate = null;
            if (null != _controlInitParams) {
            	delegate = _controlInitParams.getSpmControlDelegate();
            }
            SpmControlAnalytics.onPostError(delegate, aErrorCode);
            int stopStatus = stopStreaming(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
            cleanDynamicInfo();
            _notifyStop = true;
            if (stopStatus >= 0){
                SpmLogger.LOGString("SpmControlInternal", "onSPEKMediaEngineStopped - Waiting...!!");
                _mediaEngineStopped = true;
            }
            else {
                SpmLogger.LOGString("SpmControlInternal", "onSPEKMediaEngineStopped - Notify...!!");
                notify = true;
            }
        }
        else{
            SpmLogger.LOGString("SpmControlInternal", "onSPEKMediaEngineStopped - _mediaEngineStopped...!!");
        }
        return notify;
    }
    
    /**
     * True from a handled media-engine stop whose engine stop was issued, until the next
     * startStreaming.
     */
    boolean isMediaEngineStopped (){
    	return _mediaEngineStopped;
    }

    /**
     * Returns asynchronous error from SlingBox.
     * 
     * @return object of SpmControlDeviceAsyncErrorInfo
     */
    SpmControlDelegate.SpmControlDeviceAsyncErrorInfo onAsyncBoxErrorInfo(SpmAsyncErrorInfo aAsyncErrorInfo) {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onAsyncBoxErrorInfo - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        
        SpmControlDelegate.SpmControlDeviceAsyncErrorInfo deviceAsyncErrorInfo = null;
        
        // Null input gives a null result. Otherwise each box error field is copied and the
        // engine's current firmware, build and session id are added.
        if (null != aAsyncErrorInfo)
        {
        	deviceAsyncErrorInfo = new SpmControlDelegate.SpmControlDeviceAsyncErrorInfo();
        	int event = aAsyncErrorInfo.getAsyncErrorEvent();
        	// The integer event code is converted through SpmControlDeviceAsyncError.of.
        	deviceAsyncErrorInfo._deviceErrorEvent = SpmControlDeviceAsyncError.of(event);
        	deviceAsyncErrorInfo._deviceErrorCode = aAsyncErrorInfo.getAsyncErrorCode();
        	deviceAsyncErrorInfo._deviceErrorTime = aAsyncErrorInfo.getAsyncErrorTime();
        	deviceAsyncErrorInfo._deviceErrorDesc = aAsyncErrorInfo.getAsyncErrorDesc();
        	deviceAsyncErrorInfo._deviceErrorInfo = aAsyncErrorInfo.getAsyncErrorInfo();
        	deviceAsyncErrorInfo._deviceErrorSeverity = aAsyncErrorInfo.getAsyncErrorSeverity();
        	deviceAsyncErrorInfo._deviceErrorOperation = aAsyncErrorInfo.getAsyncErrorOperation();
        	deviceAsyncErrorInfo._deviceErrorSource = aAsyncErrorInfo.getAsyncErrorSource();
        	deviceAsyncErrorInfo._deviceErrorContext = aAsyncErrorInfo.getAsyncErrorContext();
        	deviceAsyncErrorInfo._deviceErrorRecovery = aAsyncErrorInfo.getAsyncErrorRecovery();
        	deviceAsyncErrorInfo._deviceTimeBeforeReboot = aAsyncErrorInfo.getAsyncTimeBeforeReboot();
        	deviceAsyncErrorInfo._deviceTimeForReboot = aAsyncErrorInfo.getAsyncTimeForReboot();
        	deviceAsyncErrorInfo._deviceFwVersion = _streamingEngine.getSBFwVersion();
        	deviceAsyncErrorInfo._deviceBuildVersion = _streamingEngine.getSBBuildVersion();
        	deviceAsyncErrorInfo._deviceStreamingSessionId = _streamingEngine.getSessionId();
        }
        
    	return deviceAsyncErrorInfo;
    }

    /**
     * Returns asynchronous thumbnail from SlingBox.
     * 
     * @return object of SpmControlThumbnail
     */
    SpmControlDelegate.SpmControlThumbnail onAsyncThumbnail(SpmAsyncThumbnail aAsyncThumbnail) {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onAsyncBoxErrorInfo - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        
        SpmControlDelegate.SpmControlThumbnail thumbnail = null;
        
        if (null != aAsyncThumbnail)
        {
        	thumbnail = new SpmControlDelegate.SpmControlThumbnail();
        	
        	if (null != aAsyncThumbnail.getThumbnailData()) {
        		// BitmapFactory.decodeByteArray returns null for data it cannot decode. Null data
        		// leaves the bitmap field unset, while the size and timestamp are still copied.
        		Bitmap thumbnailBitmap = BitmapFactory.decodeByteArray(aAsyncThumbnail.getThumbnailData(), 0, aAsyncThumbnail.getThumbnailData().length);
        		thumbnail._thumbnailBitmap = thumbnailBitmap;
        	}
        	thumbnail._thumbnailWidth = aAsyncThumbnail.getThumbnailWidth();
        	thumbnail._thumbnailHeight = aAsyncThumbnail.getThumbnailHeight();
        	thumbnail._thumbnailPts = aAsyncThumbnail.getThumbnailPts();
        }
        
    	return thumbnail;
    }

    /**
     * Used to provide first frame intimation
     * 
     * @return void
     */
    void onFirstFrameRendered() {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onFirstFrameRendered - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        
        // The play time is logged on every first frame. Outcome 0 is recorded only for HLS
        // streams, matching the outcome codes stopStreaming records for HLS stops before this
        // point.
        SpmControlAnalytics.logTimeTakenTillPlay();
        
        if ((null != _dynamicStreamInfo) && 
			(SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode())) {
        	SpmControlAnalytics.setOutCome(0);
        }
        
        // From here on, stopStreaming skips its early-stop outcome codes, and display and zoom
        // updates in updateStreamSettings are applied.
        _firstFrameRendered = true;
    }

    /**
     * Called to notify Video lock present.
     * 
     * @return void
     */
    void onVideoLockPresent(boolean aVideoLockPresent) {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onVideoLockPresent - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        // Stored only; nothing in this class reads it apart from the resets that set it to true
        // when a stream is torn down.
        _videoLockPresent = aVideoLockPresent;
    }

    /**
     * Refer onHLSNotSupported.
     * 
     * @return void
     */
    void onHLSNotSupported() {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onHLSNotSupported - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "onHLSNotSupported - Streaming connection is not established!!");
            throw new IllegalStateException();
        }
        // Only a running HLS player triggers the fallback. The current stream is marked as failed,
        // device HLS support becomes whatever the helper allows as a fallback, and the switch
        // machinery restarts the stream.
        if ((SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode()) 
        		&& (null != _hlsPlayer)) {
        	// setting current stream not supported to modify HLS support status of device
            SpmControlHelper.setErrorOnCurrentHlsStream(true);
        	_hlsSupportAvailableDev = SpmControlHelper.isHLSFallbackSupported();
            _isSwitchingStreamMode = true;
            _firstFrameRendered = false;
            _videoLockPresent = true;
            _firstLaunch = false;

            // Monitoring is stopped for the teardown but the flag is set back to true, so
            // onStartOperationComplete or onHLSStreamEvent resumes it after the restart.
            if (true == _bitrateMonitoringOn) {
                stopBitrateMonitoring();
                _bitrateMonitoringOn = true;
            }
            stopHLSPlayback();
            if (true == _streamingEngine.isStreaming()){
                // _firstFrameRendered was cleared a few lines above, so outcome 550 is recorded
                // whenever the engine is still streaming.
                if (!_firstFrameRendered)
                {
                	SpmControlAnalytics.setOutCome(550);
                }
            	SpmControlAnalytics.onPreStop(SpmStreamStopFlag.ESpmStreamStopFlagNone);
            	_streamingEngine.stop(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
            }
        } else {
        	SpmLogger.LOGString("SpmControlInternal", "onHLSNotSupported - Either not HLS or HLS player is not created...");
        }
    }

    /**
     * Force transfer is required for resolution change.
     * 
     * @return void
     */
    void onEncodeParamsChangeComplete() {

        // Verify if we:
        // 1. StreamingEngine is valid
        // 2. Established a Control connection
        // 3. if any Stream connection established
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onEncodeParamsChangeComplete - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "onEncodeParamsChangeComplete - Streaming connection is not established!!");
            throw new IllegalStateException();
        }

        if (null != _controlStartParams) {
            SpmAbstractStreamSettings spmAbstractStreamSettings = _controlStartParams.getStreamSettings();

            if (null != spmAbstractStreamSettings) {
                // The render handler takes the audio-only state the engine reports after the
                // change, not the requested setting.
                boolean audioOnly = _streamingEngine.isAudioOnly();
                SpmVideoRenderHandler.setAudioOnly(audioOnly);
            }
        }
    }

    /**
     * Gets extended error code to report for USER specific errors, affecting only the user
     * playback.
     * 
     * @return long : extended error code from the engine if it is above the unknown extended
     * error code, otherwise the input aDefaultErrCode
     */
    long getExtendedErrorCode(long aDefaultErrCode) {
    	long errorCode = aDefaultErrCode;
    	if (null != _streamingEngine) {
    		int errCode = _streamingEngine.getExtendedErrorCode();
    		// The engine's code replaces the default only when it is greater than the
    		// unknown-extended-error code; any value at or below it returns the default unchanged.
    		if (SpmEvent.eSEErrorCode.E_SE_Unknown_Extended_Error.GetErrorCode() < errCode) {
    			errorCode = errCode;
    		}
    	}
    	return errorCode;
    }
    
    int getLastStreamStartStatus() {
        return _lastStreamStartStatus;
    }

    /**
     * Reset on first streaming event.
     * 
     * @pre Called after success stream start of stream switch
     * @return boolean - previous value of the flag
     */
    boolean resetIfFirstStreamingEvent() {
    	// Read and cleared in one step, so true is returned once after each start or restart that
    	// set the flag.
    	boolean ret = _isFirstOptimizedStreaming;
        _isFirstOptimizedStreaming = false;
        return ret;
    }
    
    /**
     * Checks if switch is on input change
     * 
     * @return boolean
     */
    boolean isSwitchStreamOnInputChange() {
        return _isSwitchStreamOnInputChange;
    }

    /**
     * Set switch is on input change
     * 
     * @return void
     */
    void setSwitchStreamOnInputChange(boolean aSet) {
        _isSwitchStreamOnInputChange = aSet;
    }
    
    /**
     * setHLSSupportForSB
     * 
     * @return void
     */
    void setHLSSupportForSB(boolean aHLSSupportAvailable){
        // Overrides the box flag cached at first launch; the next capability query uses this
        // value.
        _hlsSupportAvailableBox = aHLSSupportAvailable;
    }
    
    /**
     * isSwitchingStreamMode
     * 
     * @return boolean
     */
    boolean isSwitchingStreamMode(){
        return _isSwitchingStreamMode;
    }
    
    /**
     * Initialize video input.
     * 
     * @pre Required to be called from SpmStreaming Engine after stream starts.
     * @return void
     */
    void initializeVideoInput() {
        // Skipped without a control connection, since the engine's video inputs belong to the
        // connected box.
        if ((null != _streamingEngine)&& (eOperationStatus.eCompleted == _streamingEngine.getEngineState())
        		&& (null != _dynamicConnectInfo)) {
            _streamingEngine.initializeVideoInput();
        }
    }

    /**
     * Restart the HLS player.
     * 
     * @pre Called by app on current playback failure to restart. \n
     * May cause restart of HLS player if support is available.
     * @return boolean
     */
    boolean restartHlsPlayer() {
        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "restartHlsPlayer - Streaming connection is not established!!");
            throw new IllegalStateException();
        }

        boolean ret = false;
        // Unlike the input-change variant below, this throws when no stream exists; a non-HLS
        // stream or missing player returns false.
        if ((SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode()) 
        		&& (null!= _hlsPlayer)) {
            ret = _hlsPlayer.restartHlsPlayer();
        } else
        	SpmLogger.LOGString("SpmControlInternal", "restartHlsPlayer - Either not HLS or HLS player is not created...");
        	        
        return ret;
    }
 
    /**
     * Restart the HLS player on Input change.
     * 
     * @pre Called after Input change, If stream running is of HLS, it will exit 
     * from pause state and go to play
     * @return boolean
     */
    boolean restartHlsPlayerOnInputChange() {
        boolean ret = false;
        // Does not throw: with no stream, or a stream that is not HLS, it returns false.
        if (null != _dynamicStreamInfo) {
        	if ((SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode()) 
        			&& (null!= _hlsPlayer)) {
        		ret = _hlsPlayer.onInputChange();
        	} else
        		SpmLogger.LOGString("SpmControlInternal", "restartHlsPlayerOnInputChange - Either not HLS or HLS player is not created...");
        }
        return ret;
    }

    /**
     * getOptimizationLevel
     * 
     * @return int
     */
    int getOptimizationLevel() {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "getOptimizationLevel - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        int level = 0;
        if (null != _dynamicStreamInfo) {
            // TCP streams report the engine's audio buffering level and HLS streams the player's
            // optimization level; anything else, or a missing player, gives 0.
            switch (_dynamicStreamInfo.getStreamMode()) {
            case ESpmControlStreamModeTCP:
                level = _streamingEngine.getAudioBufferingLevel();
                break;
            case ESpmControlStreamModeAppleHTTP:
                if(null != _hlsPlayer) {
                    level = _hlsPlayer.getOptimizationLevel();
                }
                break;
            default:
                break;
            }
        }
        return level;
    }
    
    /**
     * Switches the video surface and pushes the engine's audio-only state to the render handler.
     * When the engine is audio-only and the box cannot do audio-only in HLS, the recorded stream
     * mode is rewritten to TCP first.
     */
    void switchSurface() {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "switchSurface - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        
        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "switchSurface - Streaming connection is not established!!");
            throw new IllegalStateException();
        }

        if (null != _controlStartParams) {
            SpmAbstractStreamSettings spmAbstractStreamSettings = _controlStartParams.getStreamSettings();
            if (null != spmAbstractStreamSettings) {
                boolean isOpenGl = spmAbstractStreamSettings.isOpenGl();
                boolean audioOnly = _streamingEngine.isAudioOnly();
                SpmSlingBoxCapability capability = getSlingBoxCapability();
                if (true == audioOnly){
                	if (false == capability.isDynamicAudioOnlyInHLSSupported()) {
                		_dynamicStreamInfo
                		.setStreamMode(SpmControlStreamModeType.ESpmControlStreamModeTCP);
                	}
                }
                SpmVideoRenderHandler.switchSurface(isOpenGl);
                SpmVideoRenderHandler.setAudioOnly(audioOnly);
            }
        }
    }

      void updateVideoView() {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "updateVideoView - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        
        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "updateVideoView - Streaming connection is not established!!");
            throw new IllegalStateException();
        }
        if (null != _controlStartParams) {
            // Any target client info means the stream is shown elsewhere, so nothing is redrawn
            // locally.
            SpmTargetClientInfo spmTargetInfo = _controlStartParams.getTargetClientInfo();
            if (null != spmTargetInfo) {
            	SpmLogger.LOGString("SpmControlInternal", "target device is not device, hence ignore");
            	return;
            }
        }
        
        // Reapply the current display mode
        SpmVideoRenderHandler.SetDisplayMode(SpmVideoRenderHandler.GetDisplayMode());
    }
    
    /**
     * Start optimizing timer
     * 
     * @return void
     */
    void startOptimizingTimer() {
        // Verify if we:
        // 1. StreamingEngine is valid
        // 2. Established a Control connection
        // 3. if any Stream connection established

        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "startOptimizingTimer - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "startOptimizingTimer - Streaming connection is not established!!");
            throw new IllegalStateException();
        }

        // We are good to process the API call..
        // Run Optimization timer...
        //
        stopOptimizingTimer();
        // The previous timer is stopped just above, so only one optimizing timer runs; the new one
        // reports to the client's delegate.
        _optimizingTimer = new SpmControlOptimizingTimer();
        _optimizingTimer.startOptimizingTimer(_controlInitParams.getSpmControlDelegate());
    }

    /**
     * Stop optimizing timer.
     * 
     * @return void
     */
    void stopOptimizingTimer() {
        if (null != _optimizingTimer) {
            _optimizingTimer.stopOptimizingTimer();
        }

        // The reference is dropped even when no timer existed, so the call can be repeated.
        _optimizingTimer = null;
    }

    /**
     * isUnconfigured : Used to check of connection failure is due to reconfiguration.
     * 
     * @return bool
     */
    boolean isUnconfigured() {

    	 if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
         	SpmLogger.LOGString_Error(_TAG, "isUnconfigured - StreamingEnigne is not initialized!!");
             throw new IllegalStateException();
         }
         
    	 if (null == _controlStartParams)
         {
     	    SpmLogger.LOGString_Error(_TAG, "isUnconfigured - aControlStartParams is null!!");
             throw new IllegalArgumentException();
         }
    	 
         if (null == _controlStartParams.getSlingBoxIdentity())
         {
        	 SpmLogger.LOGString_Error(_TAG, "isUnconfigured - SlingBoxIdentity is null!!");
        	 throw new IllegalArgumentException();
         }
 
         boolean unConfigured = false;
         
         // Only identities with the auto-password flag can be reported as unconfigured; for them,
         // the engine's configured state decides.
         if (true == _controlStartParams.getSlingBoxIdentity().getAutoPasswordFlag()){
                if(false == _streamingEngine.isBoxConfigured()){
                	unConfigured = true;
                }
                else {
                	unConfigured = false ;
                }
         }
         return unConfigured;
    }
    
    boolean isHLSTsProxySupported() {
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            SpmLogger.LOGString_Error(_TAG, "isHLSTsProxySupported - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        // The cached flag is refreshed only while a connection is known. Otherwise the value from
        // first launch or the last refresh is returned.
        SpmControlConnectionType type = _streamingEngine.getConnectionType();
        if (SpmControlConnectionType.ESpmControlConnectionUnknown != type) {
            _hlsTsProxySupported = _streamingEngine.isHLSTsProxySupported();
        }
        return _hlsTsProxySupported;
    }
    
    /* Private methods */
    
    /**
     * Checks if switch on control connection supported.
     * 
     */
    private boolean isSwitchOnControlSupported() {
    	boolean switchOnControlSupported = false;
        // False unless the engine is ready, connected and started. The result is passed to
        // stopForStreamSwitch as aOnlyStream: true stops only the stream, false stops the control
        // connection as well.
        if ((null != _streamingEngine) && (eOperationStatus.eCompleted 
        		== _streamingEngine.getEngineState()) 
        		&& (null != _dynamicConnectInfo)
        		&& (null != _controlStartParams)) {
        	switchOnControlSupported = _streamingEngine.isSwitchOnControlSupported();
        }
        SpmLogger.LOGString_Error(_TAG, "check if switchOnControlSupported: "+switchOnControlSupported);
    	return switchOnControlSupported;
    }
    
    /**
     * Checks if streaming mode changes from audio only to audio + video
     * 
     */
    private boolean isSwitchOnAudioToAV() {
    	boolean switchOnAudioToAV = false;
        // True whenever the engine's audio-only state differs from the setting, in either
        // direction.
        if ((null != _controlStartParams) 
        		&& (null != _controlStartParams.getStreamSettings())
        		&& (null != _streamingEngine)
                && (_streamingEngine.isAudioOnly() != 
                		_controlStartParams.getStreamSettings().isAudioOnly())) {
        	// Switch between audio only and audio + video is required.
        	switchOnAudioToAV = true;
        }
        
    	return switchOnAudioToAV;
    }
    
    /**
     * Checks if streaming switch to Audio only mode
     * 
     */
    private boolean isSwitchToAudioOnly() {
    	boolean switchToAudioOnly = false;
        // Unlike isSwitchOnAudioToAV, only a change towards audio-only counts.
        if ((null != _controlStartParams) 
        		&& (null != _controlStartParams.getStreamSettings())
        		&& (null != _streamingEngine)
        		&& (true == _controlStartParams.getStreamSettings().isAudioOnly())
                && (_streamingEngine.isAudioOnly() != 
                		_controlStartParams.getStreamSettings().isAudioOnly())) {
        	switchToAudioOnly = true;
        }
    	return switchToAudioOnly;
    }
    
    /**
     * Checks if streaming switch to Auto resolution
     * 
     */
    private boolean isSwitchToAutoResolution() {
    	boolean switchToAutoResolution = false;
        // True only when auto resolution is requested and the running stream does not have it;
        // turning it off does not count.
        if ((null != _controlStartParams) 
        		&& (null != _controlStartParams.getStreamSettings())
        		&& (null != _dynamicStreamInfo)
        		&& (true == _controlStartParams.getStreamSettings().tryAutoResolution())
        		&& (_dynamicStreamInfo.isAutoResolution() != _controlStartParams.getStreamSettings()
        			.tryAutoResolution())) {
        	switchToAutoResolution = true;
        }
    	return switchToAutoResolution;
    }    
    
    /**
     * Checks if streaming switch to HD setting
     * 
     */
    private boolean isSwitchToHD() {
    	// Same one-directional rule as auto resolution, applied to HD.
    	boolean switchToHD = false;
        if ((null != _controlStartParams) 
        		&& (null != _controlStartParams.getStreamSettings())
        		&& (null != _dynamicStreamInfo)
        		&& (true == _controlStartParams.getStreamSettings().tryHD())
        		&& (_dynamicStreamInfo.isHD() != 
        			_controlStartParams.getStreamSettings().tryHD())) {
        	switchToHD = true;
        }
    	return switchToHD;
    }    

    /**
     * Checks if streaming mode change
     * 
     */
    private boolean isSwitchStreamMode() {
    	boolean switchStreamMode = false;
        // Compares the running mode with the requested mode; any difference counts.
        if ((null != _controlStartParams) 
        		&& (null != _controlStartParams.getStreamSettings())
        		&& (null != _dynamicStreamInfo)
        		&& (_dynamicStreamInfo.getStreamMode() != 
        			_controlStartParams.getStreamSettings().getStreamMode())) {
        	switchStreamMode = true;
        }
    	return switchStreamMode;
    }
    
    /**
     * Checks if audio only is applied through encode params for the box product
     * 
     */
    private boolean isAudioOnlyOnEncodeParams() {
    	boolean audioOnlyOnEncodeParams = false;
        // Product ids 8 and 7 in the identity are the ones treated as applying audio-only through
        // encode parameters.
        if ((null != _controlStartParams) 
        		&& (null != _controlStartParams.getSlingBoxIdentity()) 
        		&& ((8 == _controlStartParams.getSlingBoxIdentity().getProductId())
                       || (7 == _controlStartParams.getSlingBoxIdentity().getProductId()))) {
        	audioOnlyOnEncodeParams = true;
        }
    	return audioOnlyOnEncodeParams;
    }
    
    private boolean isCurrentHQ() {
    	boolean switchToQ = false;
        // Reports whether the running stream is HLS; updateStreamSettings uses it as the condition
        // for in-place HLS mode changes.
        if ((null != _dynamicStreamInfo) && (SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP
                == _dynamicStreamInfo.getStreamMode())) {
        	switchToQ = true;
        }
    	return switchToQ;
    }
    
    private boolean isSwitchToSQ() {
    	boolean switchToSQ = false;
    	
        // True when the requested mode is TCP, whatever the current mode is.
        if ((null != _controlStartParams) 
        		&& (null != _controlStartParams.getStreamSettings())
        		&& (SpmControlStreamModeType.ESpmControlStreamModeTCP 
        		== _controlStartParams.getStreamSettings().getStreamMode())) {
        	switchToSQ = true;
        }
    	return switchToSQ;
    }
  
    /**
     * Set start properties to engine
     * 
     */
    private void setStreamStartProps() {
    	// Verify if we:
        // 1. StreamingEngine is valid
        // 2. Established a Control connection
        // 3. if any Stream connection established
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "setStreamStartProps - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "setStreamStartProps - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams.getStreamSettings()) {
            SpmLogger.LOGString_Error(_TAG, "setStreamStartProps - Control connection is not established!!");
            throw new IllegalStateException();
        }
        // In-band UI defaults to false when there are no control properties. The HLS audio
        // optimization is switched on before the encode parameters are set.
        boolean useInBandUi = false;
        SpmControlProps controlProps = _controlStartParams.getControlprops();
        if (null != controlProps) {
            useInBandUi = controlProps.useInBandUi();
        }
        else {
        	SpmLogger.LOGString("SpmControlInternal", "setStreamStartProps: ControlProps is null...");
        }
        
        // Always enable HLS audio optimization
        _streamingEngine.setHLSAudioOptimization(true);
        //pass streamsetting to engine
        setEncodeParams(_controlStartParams.getStreamSettings(), useInBandUi);
    }

    /**
     * start streaming session
     * 
     * @return int - success code.
     */
    private int startStreamingSession(boolean aForceTransfer, boolean aFirstLaunch) {

        // Verify if we:
        // 1. StreamingEngine is valid
        // 2. Established a Control connection
        // 3. if any Stream connection established
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "startStreamingSession - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }
        
        if (null == _controlInitParams) {
            SpmLogger.LOGString_Error(_TAG, "startStreamingSession - SpmControl is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "startStreamingSession - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        // A missing box identity is an illegal state here, since startStreaming already rejected
        // null identities.
        SpmSlingBoxIdentity boxIdentity = _controlStartParams.getSlingBoxIdentity();

        // Verify
        // 1. if SB identification exists
        if (null == boxIdentity) {
            SpmLogger.LOGString_Error(_TAG, "startStreamingSession - Client has not set Sling box!!");
            throw new IllegalStateException();
        }

        int startFlags = 0x0000;

        // Enable or disable local discovery.
        int networkType = SpmCommonUtils.getActiveNetworkConnectionType(getApplicationContext());

        // Network type 1 is treated as Wi-Fi and gets discovery flag 0x0010; any other type gets
        // 0x0020.
        if (1 == networkType) {
            // Wifi
            startFlags |= 0x0010;
            SpmLogger.LOGString("SpmControlInternal", "startStreamingSession - enabling discovery. network type: " + networkType + "..");
        }
        else {
            startFlags |= 0x0020;
            SpmLogger.LOGString("SpmControlInternal", "startStreamingSession - disabling discovery. network type: " + networkType + "..");
        }

        int startExtraFlags = 0x0000;
        int targetFlag = 0;
        
        // A target client replaces the discovery flags with 0 and sets the target flag 0x0200,
        // which the stream-start branches OR back in.
        if (null != _controlStartParams.getTargetClientInfo()){
        	targetFlag = 0x0200;
        	startFlags = 0x0000;
        }
        
        boolean start = true;
        boolean firstLaunchAnalytics = aFirstLaunch;
        if (true == aFirstLaunch) {
            // In this case, we have just discovered. Just do a helth check and return!!
            SpmControlConnectionType type = _streamingEngine.getConnectionType();
            // An unknown connection type means no control connection yet. With no connect info,
            // the load-only connection starts (flag 0x0002) and the stream start is deferred to
            // onStartOperationComplete. A start arriving while that connection is pending is
            // refused.
            if (SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
                if (null == _dynamicConnectInfo) {
                    //Delay stream start when engine is in load progress
                    _firstLaunch = true;
                    _forceTransfer = aForceTransfer;
                    _dynamicConnectInfo = new SpmDynamicConnectInfo();
                    startFlags |= 0x0002;
                    SpmLogger.LOGString("SpmControlInternal", "startStreamingSession - starting load only...");
                }
                else if(!_firstLaunch){
                	SpmLogger.LOGString("SpmControlInternal", "startStreamingSession - stream start in progress. So this start ignored...");
                    //Return error code for stream start failure
                    start = false;
                }
                else if(true == _firstLaunch){
                	// This refusal also marks the pending start so that the next start that runs
                	// logs start analytics.
                	SpmLogger.LOGString("SpmControlInternal", "startStreamingSession - load only in progress. So this start not done...");
                    //Return error code for stream start failure
                    start = false;
                    
                    //Mark for retry once first launch completes
                    _streamStartWhenLoadOnlyInProgress = true;
                }
                // -1 marks a control-only start, so the delegate's pre-start and start
                // notifications below are skipped.
                targetFlag = -1;
            } else if (true == aForceTransfer) {
                // First launch is done and current request is to start stream
                _firstLaunch = false;
                // With the connection up and force transfer requested, the stream starts with flag
                // 0x0001. onFirstStreamStart runs only when this is not a restart, because a
                // restart already has its settings and stream info.
                firstLaunchAnalytics = false;
                startFlags |= targetFlag;//enabling targetflag for forceTransfer
                startFlags |= 0x0001;
                if (!_isSwitchingStreamMode) {
                	onFirstStreamStart();
                }
                initializVideoView();
                SpmLogger.LOGString("SpmControlInternal", "startStreamingSession - starting stream session 1...");
            } else {
                // First launch is done and current request is also Load only...
                // This is unexpected. but to be on safer side, we can start stream again on this.
                _firstLaunch = false;
                // Connection up but no force transfer: the stream is started anyway over the
                // existing connection, without flag 0x0001.
                startFlags |= targetFlag;//enabling targetflag for streamloadonly
                onFirstStreamStart();
                initializVideoView();
                SpmLogger.LOGString("SpmControlInternal", "startStreamingSession - starting stream session 2...");
            }
            // End Control connection
        } else {
            SpmLogger.LOGString("SpmControlInternal", "startStreamingSession called for streaming aForceTransfer : " + aForceTransfer);
            // Control connection end... This could be a stream start or stream stop call
            if (true == aForceTransfer) {
                // Calls from onStartOperationComplete and from restarts land here; flag 0x0001
                // follows the force-transfer argument.
                startFlags |= 1;
            } 
            startFlags |= targetFlag;//enabling targetflag for non-firstlaunch
            initializVideoView();
            SpmLogger.LOGString("SpmControlInternal", "startStreamingSession - starting stream session 3...");
        }

        if (true == start) {
            boolean logAnalyticsForStream = false;
            if ( null != _controlStartParams )
            {
            	// Analytics are logged only for the default start type, and only on a first
            	// launch, a retried start, or a switch. Such starts also carry extra flag 0x0001,
            	// and the configuration switch then decides whether to log.
            	if ((SpmControlConstants.SpmControlStartType.ESpmControlStartDefault ==
            			_controlStartParams.getControlprops().getStartType()) &&
					(firstLaunchAnalytics || _streamStartWhenLoadOnlyInProgress || _isSwitchingStreamMode)) {
            		
            		if (_streamStartWhenLoadOnlyInProgress) {
            			_streamStartWhenLoadOnlyInProgress = false;
            		}
            		
            		logAnalyticsForStream = true;
                    startExtraFlags = 0x0001;
            	}
            }

            if ( true == logAnalyticsForStream ) {
                logAnalyticsForStream = isAnalyticsFeatureEnabled();    
            }
            
            // Send start command over UMP if UMP streaming is active
            sendUMPStartCommand();
            
            // The UMP start command is sent before the connect sequence, and it goes out only when
            // a connection is known and a program URL is set.
            try {
                SpmControlDelegate delegate = _controlInitParams.getSpmControlDelegate();
                // If need to start stream
                if (-1 < targetFlag) {
                    if (null != delegate) {
                        delegate.OnControlStatus(SpmControlStatusCode.ESpmControlStreamPreStart, null);
                    }
                }

                if(true == logAnalyticsForStream) {
                    SpmControlAnalytics.onPreStart(delegate, getAnalyticsName());
                }
                
                // This result is both stored and returned. A negative value drops the stream info
                // created by initializVideoView, so a later startStreaming is not refused as
                // already streaming.
                _lastStreamStartStatus = SpmControlHelper.InitConnectToBoxSequence(startFlags, startExtraFlags, boxIdentity);
                
                boolean success = true;
                if (_lastStreamStartStatus < 0) {
                	success = false;
                	//In case failure to launch the stream, making this null.
                	_dynamicStreamInfo = null;
                } 
                
                if(true == logAnalyticsForStream) {
                    SpmControlAnalytics.onPostStart(delegate, getApplicationContext(), success);
                }
                
                // Notifications go out only for stream starts. StreamStartInitiated is skipped
                // during a switch and when the status is the refusal value; Starting or
                // StartFailed then follows the sign of the status.
                if (-1 < targetFlag) {
                    // If need to start stream, update result
                    if (null != delegate) {
                        // Start initiated is not reported during stream switch
                    	if (!_isSwitchingStreamMode &&
                    		(-2147024890 != _lastStreamStartStatus)) {
                    		delegate.OnControlStatus(SpmControlStatusCode.ESpmControlStreamStartInitiated, null);
                    	}
                    	if (success){
                    		delegate.OnControlStatus(SpmControlStatusCode.ESpmControlStreamStarting, null);
                    	}
                    	else{
                    		delegate.OnControlStatus(SpmControlStatusCode.ESpmControlStreamStartFailed, null);
                    	}
                    }
                }
            } catch (IllegalArgumentException e) {
                // Log and rethrow...
                SpmLogger.LOGString("SpmControlInternal", "startStreamingSession - Illegal Arguments from InitConnectToBoxSequence!! ");
                // Dropping the connect info lets the next first-launch start begin a new load-only
                // connection instead of being refused.
                _dynamicConnectInfo = null;
                throw e;
            }
            String boxName = boxIdentity.getBoxName();
            if (null != boxName) {
                SpmLogger.LOGString("SpmControlInternal", "Engine.Start for: " + boxName);
            }
            SpmLogger.LOGString("SpmControlInternal", "Engine.Start result: " + _lastStreamStartStatus);
         } 
        else {
            // The refusal value is returned without contacting the engine, and the delegate is not
            // notified.
            _lastStreamStartStatus = -2147024890;
            SpmLogger.LOGString("SpmControlInternal", "startStreamingSession - Load only in progress or Previous session is not closed...");
        }
        return _lastStreamStartStatus;
    }
    
    private void sendUMPStartCommand(){
        if (null != _streamingEngine) {
            SpmControlConnectionType type = _streamingEngine.getConnectionType();
            // Only sessions with a known connection and a program URL in the control properties
            // count as UMP sessions.
            if (SpmControlConnectionType.ESpmControlConnectionUnknown != type) {
                //send start only if streaming session is UMP
                String programUrl = _controlStartParams.getControlprops().getProgramURL();
                if (null != programUrl)
                {
                    // The content offset is sent as its decimal string, and the start never
                    // requests a flush.
                    String offset = _controlStartParams.getControlprops().getContentOffset() + "";
                    boolean flush = false;
                    SpmLogger.LOGString("SpmControlInternal","Ump start command is send");
                    _streamingEngine.sendUMPStartCommand(programUrl,offset,flush);
                    SpmControlDelegate spmCtrlDelegate = _controlInitParams.getSpmControlDelegate();
                    // A new listener is created and registered on every start command; earlier
                    // listeners are not unregistered here.
                    _umpEventListener = new SpmUmpListener(spmCtrlDelegate);
                    SpmUmpEventHandler umpHandler = SpmUmpEventHandler.getUmpEventHandlerInstance();
                    if (null != umpHandler)
                    {
                    	umpHandler.registerUmpListener(_umpEventListener);
                    }

                }
                else
                {
                    SpmLogger.LOGString("SpmControlInternal","Not a ump based streaming session");
                }
            }
        }
        else {
            SpmLogger.LOGString("SpmControlInternal", "updateParams: HD: Updated to eHLSSecondMode... ");
        }

    }
    
    
    
     /**
     * Stop current stream and set flag of stream mode switch.
     * @param aOnlyStream true to stop only the stream, false to stop the control connection too.
     * 
     * @return boolean - success code.
     */
    private boolean stopForStreamSwitch (boolean aOnlyStream) {
        // Verify if we:
    	// 1. StreamingEngine is valid
        // 2. Established a Control connection
        // 3. if any Stream connection established
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "stopForStreamSwitch - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "stopForStreamSwitch - Streaming connection is not established!!");
            throw new IllegalStateException();
        }

        // Acts once per switch. While _isSwitchingStreamMode is set, further calls return true
        // without stopping again; cleanUpLocal or the switch completion clear it.
        if (false == _isSwitchingStreamMode) {
            SpmLogger.LOGString("SpmControlInternal", "stopForStreamSwitch - stopping " + _dynamicStreamInfo.getStreamMode());
            // These flags make the later stop callback restart the stream instead of treating the
            // stop as final.
            _isSwitchingStreamMode = true;
            _firstFrameRendered = false;
            _videoLockPresent = true;
            _firstLaunch = false;
            // stop any one shot timer...
            if (true == _bitrateMonitoringOn) {
            	// Monitoring is halted for the switch but the flag stays true, so it resumes once
            	// the new stream is up.
            	stopBitrateMonitoring();
            	_bitrateMonitoringOn = true;
            }
            
            switch(_dynamicStreamInfo.getStreamMode()) {
	            case ESpmControlStreamModeAppleHTTP:
	                stopHLSPlayback();
	                break;
	                
	            case ESpmControlStreamModeTCP:
	
	            default:
	                break;
            }
            
            if (true == _streamingEngine.isStreaming()){
                // _firstFrameRendered was just cleared, so outcome 551 is recorded for every HLS
                // stream that is still streaming.
                if (!_firstFrameRendered) {
                	if (null != _dynamicStreamInfo){
                    	if(SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP 
                    			== _dynamicStreamInfo.getStreamMode()) {
                    		SpmControlAnalytics.setOutCome(551);
                    	}
                    }
                }
            	SpmControlAnalytics.onPreStop(SpmStreamStopFlag.ESpmStreamStopFlagNone);
                // aOnlyStream true keeps the control connection and stops only the stream; false
                // stops the whole session, which onStopOperationComplete then rebuilds.
                if (true == aOnlyStream) { //stop stream only not control
                	_streamingEngine.stopStream(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
                } else {
                	_streamingEngine.stop(false, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
                }
                
                // Captions are torn down with the old stream; initializVideoView sets them up
                // again for the new one.
                if ((null != _controlStartParams)
                        && (null != _controlStartParams.getStreamSettings())
                        && (null != _controlStartParams.getStreamSettings().getClosedCaptionOptions())) {
                    SpmCCRenderHandler spmClosedCaptionHandle = SpmCCRenderHandler.GetCCRenderHandler(null);
                    if (null != spmClosedCaptionHandle) {
                    	spmClosedCaptionHandle.unInitClosedCaption();
                    }
                }
            }
        }
        // Always true; failures show up later through the engine's stop callbacks, not in this
        // return value.
        return true;
    }

    /**
     * Called on first stream stream.
     * 
     * @return void
     */
    private void onFirstStreamStart() {
        // 1. StreamingEngine is valid
        // 2. if any Stream connection established
        // 3. Valid target device info
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "onFirstStreamStart - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlStartParams) {
            SpmLogger.LOGString_Error(_TAG, "onFirstStreamStart - Client has not called 'startStreaming'!!");
            throw new IllegalStateException();
        }

        if (null == _dynamicConnectInfo) {
            SpmLogger.LOGString_Error(_TAG, "onFirstStreamStart - Control connection is not established!!");
            throw new IllegalStateException();
        }

        // Runs once per stream session, before initializVideoView creates the stream info; a
        // second call while a stream exists is an illegal state.
        if (null != _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "onFirstStreamStart - Streaming connection is already established!!");
            throw new IllegalStateException();
        }

        //Intialize stream setting capability and settings
        SpmAbstractStreamSettings streamSettings = _controlStartParams.getStreamSettings();

        // The target client info is handed to the helper before the capability query. The settings
        // are then initialized against the capability and the connect info.
        if (null != streamSettings) {
        	//set targetclientinfo info to helper class..
        	SpmControlHelper.setTargetClientInfo(_controlStartParams.getTargetClientInfo());
        	
        	SpmSlingBoxCapability capability = getSlingBoxCapability();
            streamSettings.initializeParams(this, capability, _dynamicConnectInfo, _controlStartParams.getTargetClientInfo());
        }
        else{
        	SpmLogger.LOGString_Error(_TAG, "onFirstStreamStart - initializeParams fail since streamingSettings is null");
        }
        
        // The helper keeps these start parameters until a stop or switch clears them with null.
        SpmControlHelper.setControlStartProps(_controlStartParams);
        setStreamStartProps();
        _isFirstOptimizedStreaming = true;
        
    }

    /**
     * On getting sparcs response event
     * 
     * @return void
     */
    void onGettingSparcsResponse(){
    	if (null != _streamingEngine) {
    		String sparcsResponse = _streamingEngine.getSparcsResponse();
    		// The response must be JSON with a deviceAddress string. JSONObject throws
    		// JSONException for malformed text or a missing key, and the catch ignores it, leaving
    		// the destination IP unchanged.
    		try{
    			if(sparcsResponse != null){
    				SpmLogger.LOGString("SpmControlInternal", "Sparcs response  = " + sparcsResponse);
    				JSONObject jsnobject = new JSONObject(sparcsResponse);
    				String boxIP = jsnobject.getString("deviceAddress");
    				SpmLogger.LOGString("SpmControlInternal", "Sparcs .. boxIP = " + boxIP);
    				SpmDynamicConnectInfo connectInfo = getDynamicConnectInfo();
    				if (null != connectInfo)
    				{
    					// The address from the response replaces the destination IP copied from
    					// the engine at first launch.
    					connectInfo.setDestinationIp(boxIP);
    				}
    			}
    			else{
    				SpmLogger.LOGString("SpmControlInternal", "Sparcs response is null");
    			}
    		}
    		catch (Exception ex){
    			// Malformed response is ignored
    		}
    	}
    }
 
    /**
     * setEncodeParams private method.
     * 
     * @return void
     */
    private void setEncodeParams(SpmAbstractStreamSettings aStreamSettings, boolean isInbandUi) {
        // Verify if we:
        // 1. StreamingEngine is valid
        // 2. Established a Control connection
        // 3. if any Stream connection established
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "updateStreamSettings - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == aStreamSettings) {
            SpmLogger.LOGString_Error(_TAG, "updateStreamSettings - aStreamSettings is null!!");
            throw new IllegalArgumentException();
        }
        
        SpmControlStreamModeType mode = aStreamSettings.getStreamMode();
        SpmSlingBoxCapability capability = getSlingBoxCapability();
        // A TCP request is raised to HLS when the box supports HLS with both dynamic resolution
        // and dynamic audio-only. An HLS request falls back to TCP when HLS is not supported. A
        // null capability keeps the requested mode.
        if ((SpmControlStreamModeType.ESpmControlStreamModeTCP == mode) && (null != capability) &&
			(true == capability.isHLSSupported()) && (true == capability.isDynamicResolutionSupported()) 
			&& (true == capability.isDynamicAudioOnlyInHLSSupported())) {        	
                 mode = SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP;	
         }
		if ((SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == mode) &&
	        (null != capability) && (false == capability.isHLSSupported())) {
	         mode = SpmControlStreamModeType.ESpmControlStreamModeTCP;
        }
        // Only the helper receives the adjusted mode; the settings object keeps the mode the
        // client asked for, which isSwitchStreamMode compares against.
        SpmControlHelper.setEncodeParams(aStreamSettings, mode, isInbandUi);
    }

    /**
     * Start HLS playback.
     * 
     * @return void
     */
    private void startHLSPlayback() {

        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "switchStreamMode - Streaming connection is not established!!");
            throw new IllegalStateException();
        }

        SpmSlingBoxIdentity boxIdentity = _controlStartParams.getSlingBoxIdentity();

        // Verify
        // 1. if SB identification exists
        if (null == boxIdentity) {
            SpmLogger.LOGString_Error(_TAG, "startStreamingSession - Client has not set Sling box!!");
            throw new IllegalStateException();
        }

        // Any existing player is stopped first, so only one HLS player exists at a time.
        stopHLSPlayback();
        //Check if target deivce is other than device eRemotePlayer
        
        SBHLSPlayer.eHLSPlayerType playerType = SBHLSPlayer.eHLSPlayerType.eRemotePlayer;
        
        // The remote player type is used whenever a target client is set; otherwise the helper
        // picks the local player type.
        if (null == _controlStartParams.getTargetClientInfo()) {
        	playerType = SpmControlHelper.getHLSPlayerType();
        }
        
        SpmLogger.LOGString_Message(_TAG, "startHLSPlayback:playerType: "+ playerType);
        
        _hlsPlayer = new SBHLSPlayer();
        boolean started = _hlsPlayer.startStreaming(playerType, 
                                                    boxIdentity.getPassword());
        // A player that fails to start is stopped and dropped. _hlsPlayer is then null, so the
        // next ready event in onHLSStreamEvent tries again.
        if(!started){
            stopHLSPlayback();
        }
    }

    /**
     * Stop HLS player.
     * 
     * @return void
     */
    private void stopHLSPlayback() {
        // Clearing the reference is what the HLS branches elsewhere test to know whether a player
        // is running.
        if (null != _hlsPlayer) {
            _hlsPlayer.stopStreaming();
            _hlsPlayer = null;
        }
    }

    /**
     * Initialize video view
     * 
     * @return void
     */
    private void initializVideoView() {
        // Verify if we:
        // 1. StreamingEngine is valid
        // 2. if any Stream connection established
        // 3. Valid parent view.
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
        	SpmLogger.LOGString_Error(_TAG, "initializVideoView - StreamingEnigne is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _controlInitParams) {
            SpmLogger.LOGString_Error(_TAG, "initializVideoView - SpmControl is not initialized!!");
            throw new IllegalStateException();
        }

        if (null == _dynamicStreamInfo) {
            // Creating the stream info here is what marks a stream session as existing;
            // startStreaming and onFirstStreamStart check this object.
            _dynamicStreamInfo = new SpmDynamicStreamInfo();
        }
        if (null == _dynamicStreamInfo) {
            SpmLogger.LOGString_Error(_TAG, "initializVideoView - Dynamic StreamInfo is null!!");
            throw new ExceptionInInitializerError();
        }

        if (null == _controlInitParams.getApplicationContext()) {
            SpmLogger.LOGString_Error(_TAG, "initializVideoView - Application context is null!!");
            throw new ExceptionInInitializerError();
        }

        // The video view is bound to the shared stream info object, so later mode changes made on
        // that object are visible to the view.
        SpmVideoRenderHandler.createVideoView(_dynamicStreamInfo, _controlInitParams.getApplicationContext());

        // Captions are set up with the configured options when present; otherwise caption
        // rendering is disabled for this stream.
        if ((null != _controlStartParams) && (null != _controlStartParams.getStreamSettings())
                && (null != _controlStartParams.getStreamSettings().getClosedCaptionOptions())) {
            SpmCCRenderHandler spmClosedCaptionHandle = SpmCCRenderHandler.GetCCRenderHandler(_controlInitParams.getApplicationContext());
            if (null != spmClosedCaptionHandle) {
            	spmClosedCaptionHandle.initClosedCaption(_controlStartParams.getStreamSettings()
                        .getClosedCaptionOptions());
            }
            else {
            	SpmLogger.LOGString_Error(_TAG, "initializVideoView - CC is unavailable..!");
            }
        } else {
            SpmCCRenderHandler.disableCCRender();
        }

    }

    /**
     * Clean up local handles.
     * 
     * @return void
     */
    private void cleanUpLocal() {

        // Does nothing when the engine is not ready, so a failed engine keeps its flags as they
        // were.
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            return;
        }

        // Local clean up...

        SpmVideoRenderHandler.clearBitmapView();
        // This is required as View is torn down. Also, on new
        // initialization. CC will get the correct parentView.
        SpmCCRenderHandler.CleanUp();

        // Marks the stop as locally initiated, so the next plain stop callback is not reported;
        // see onStopOperationComplete.
        _notifyStop = true;
        
        // Reset boolean variables
        _isSwitchingStreamMode = false;
        
        _firstFrameRendered = false;

        // The switch, first-frame and first-launch flags go back to their idle values. The dynamic
        // info objects are left for cleanDynamicInfo.
        _videoLockPresent = true;

        _firstLaunch = false;
        
        _streamStartWhenLoadOnlyInProgress = false;
    }

    private void cleanDynamicInfo() {
        // The stream info is dropped whenever the engine is ready. The connect info is kept until
        // the engine reports an unknown connection type, so a keep-alive stop preserves it.
        if ((null == _streamingEngine) || (eOperationStatus.eCompleted != _streamingEngine.getEngineState())) {
            return;
        }
        // Reset connect info only for container.. 
        // As info might be required during the time app was stoped..
        _dynamicStreamInfo = null;

        SpmControlConnectionType type = _streamingEngine.getConnectionType();

        if (SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
            // Control connection is stopped..
            _dynamicConnectInfo = null;
            SpmLogger.LOGString_Error(_TAG, "stop _dynamicConnectInfo is null...");
        }
    }

    /**
     * Returns the language code of the default locale, for example "en", used as the resource
     * level for extended error text.
     */
    private String getCurrentLocale() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Synchronized on this instance; the constructor passes true and unInitialize passes false.
     */
    private synchronized void setStaticInstance(boolean aSet) {
        if (true == aSet) {
            _instance = this;
        } else {
            _instance = null;
        }
    }

    void sendStopUMPCommand() {
        // The stop command always uses offset "0" with no flush. Unlike the start command, it is
        // sent without checking the connection type or a program URL.
        String offset = "0";
        boolean flush = false;
        if (null != _streamingEngine) {
            _streamingEngine.sendUMPStopCommand(offset,flush);
        }
    }
    
    int pauseStreaming(String a_szBookMarkOffset) {
    	int dwRet = 0;
    	if (null != _streamingEngine) {
            int curInput = _streamingEngine.getCurrentVideoInputType();
    		// Input types 9 and 10 pause through UMP and return 0. Type 9 also moves the player to
    		// paused, while type 10 sets the player to the none state with a true flag. Other
    		// inputs use the seamless pause.
    		if (9 == curInput) {
    			_streamingEngine.pauseUmpStreaming(a_szBookMarkOffset);
                if (null != _hlsPlayer) {
				    _hlsPlayer.setPlayerState(EUpdateStateType.EPlayerStatePause,false);
                }
    		} else if (10 == curInput) {
    			_streamingEngine.pauseUmpStreaming(a_szBookMarkOffset);
                if(_hlsPlayer != null) {
                    _hlsPlayer.setPlayerState(EUpdateStateType.EPlayerStateNone,true);
                }
    		} else {
	    		SpmLogger.LOGString("SpmControlInternal","Seemless pause command is issued");
		    	if (null != _hlsPlayer) {
		    		// The seamless pause needs an HLS player (otherwise -100 is returned), and the
		    		// player is moved to paused only when the engine returns 0 or more.
		    		dwRet = _streamingEngine.seemlessPauseOnStreaming();
		    		if (dwRet >= 0){
		    			_hlsPlayer.setPlayerState(EUpdateStateType.EPlayerStatePause,false);
		    		}
		    		SpmLogger.LOGString("SpmControlInternal","Seemless pause command response dwRet = "+ dwRet);
		    	} else {
		    		dwRet = -100;
		    	}
    		}
    	}
    	return dwRet;
    }
    
    int resumeStreaming(String contentUrl, String a_ContentOffset,boolean a_Flush) {
    	
    	int dwRet = 0;
    	if (null != _streamingEngine) {
            int curInput = _streamingEngine.getCurrentVideoInputType();
    		// Mirrors pauseStreaming: type 9 resumes UMP and sets the player to play, type 10
    		// resumes UMP without touching the player, and other inputs use the seamless resume.
    		if (9 == curInput) {
    			_streamingEngine.resumeUmpStreamimg(contentUrl, a_ContentOffset);
                if (null != _hlsPlayer) {
				    _hlsPlayer.setPlayerState(EUpdateStateType.EPlayerStatePlay,false);
                }
    		} else if (10 == curInput) {
    			_streamingEngine.resumeUmpStreamimg(contentUrl, a_ContentOffset);
    		} else {
		        SpmLogger.LOGString("SpmControlInternal","Seemless resume command is issued");
		    	if (null != _hlsPlayer) {
		    		// In the seamless path the player is set to play with the flush choice
		    		// whatever the engine returned; -100 means there is no HLS player.
		    		dwRet = _streamingEngine.seemlessResumeOnStreaming(a_Flush);
		    		_hlsPlayer.setPlayerState(EUpdateStateType.EPlayerStatePlay,a_Flush);
		    		SpmLogger.LOGString("SpmControlInternal","Seemless resume command response dwRet = "+dwRet);
		    	} else {
		    		dwRet = -100;
		    	}
    		}
    	}
    	return dwRet;
    }	
    
    public int sendSeekCommand(String a_ContentObj, int a_seekOffset, boolean a_SeekForward) {
    	int dwRet = -1;
    	if (null != _streamingEngine) {
            int curInput = _streamingEngine.getCurrentVideoInputType();
            // Input type 10 seeks through UMP with the offset as a decimal string and ignores the
            // direction. Other inputs use the external seek with offset and direction; -1 is
            // returned when there is no engine.
            if (10 == curInput) {
                String szSeekPos = a_seekOffset + "";
                dwRet = _streamingEngine.sendUMPSeekCommand(a_ContentObj,szSeekPos);
    	    } else {
    	        dwRet = _streamingEngine.sendExtSeekCommand(a_ContentObj,a_seekOffset,a_SeekForward);
    	    }
    	}
    	return dwRet;
    }
    
    
    private boolean isAnalyticsFeatureEnabled() {
        boolean isAnalyticsFeatureEnabled = false;
        if (null != _streamingEngine) {
            String enableAnalyticsStr = _streamingEngine.GetConfigParam(CONFIG_SETNAME_SUPPORT, CONFIG_ENABLE_SPMCONTROL_ANALYTICS, KSE_CONFIG_SET_RES_CONTENT);
            if ((null != enableAnalyticsStr) && (enableAnalyticsStr.length() > 0)) {
                // The value must parse as an integer, and anything above zero enables analytics.
                // Example: "1" enables and "0" disables. A non-numeric value throws
                // NumberFormatException, which propagates out of startStreamingSession.
                int enableAnalyticsInt = Integer.parseInt(enableAnalyticsStr);
                if (enableAnalyticsInt > 0) {
                    isAnalyticsFeatureEnabled = true;
                }
            }
        }
        return isAnalyticsFeatureEnabled;
        
    }
    
    /**
     * Null before initialize; otherwise the name from the init parameters, passed to the analytics
     * pre-start call.
     */
    private String getAnalyticsName() {
        String analyticsName = null;
        if (null != _controlInitParams) {
            analyticsName = _controlInitParams.getAnalyticsName();
        }
        return analyticsName;
    }
    
    private boolean updateHLSMode(SpmAbstractStreamSettings aStreamSettings, teHLSQualityMode aHLSMode) {
    	boolean updateDelegate = false;
        boolean updateDone = false;
        // Whether the audio-only state changes is decided before the helper switches modes, by
        // comparing the engine's state with the requested setting.
        if ((null != _streamingEngine) && (_streamingEngine.isAudioOnly() != aStreamSettings.isAudioOnly())) {
           updateDelegate =true;
        }
        updateDone = SpmControlHelper.updateHLSMode(aStreamSettings, aHLSMode);
        // The stream info's HD, auto-resolution and audio-only flags are updated only when the
        // helper reports success, so a failed attempt leaves them for the restart path.
        if (true == updateDone) {
            _dynamicStreamInfo.setHD(aStreamSettings.tryHD());
            _dynamicStreamInfo.setAutoResolution(aStreamSettings.tryAutoResolution());
            _dynamicStreamInfo.setAudioOnly(aStreamSettings.isAudioOnly());
                if (true == updateDelegate) {
                	SpmControlDelegate delegate = _controlInitParams.getSpmControlDelegate();
                        // The branch reads the engine's audio-only state after the helper call.
                        // One side sets the Exo restart flag and arms the audio-only timer. The
                        // other sets the media player restart flag and tells the delegate about
                        // audio-only.
                        if (false == _streamingEngine.isAudioOnly()){
                            if(null != _hlsPlayer) {
           	                     _hlsPlayer.setExoMediaPlayerRestartFlag();
           	                }
                            startAudioOnlyTimer();
                        }
                        else{
                            if(null != _hlsPlayer) {
           	                     _hlsPlayer.setMediaPlayerRestartFlag();
           	                }   
                            // HQ to AudioOnly            	
                            if (null != delegate) {
    		            delegate.OnControlStatus(SpmControlStatusCode.ESpmControlAudioOnly, null);
    		        }
                        }
                }
        }
        return updateDone;
    }
    
    /**
     * False when there is no engine; otherwise the engine's result is passed through.
     */
    public boolean loadCurrentInputConfig() {
    	boolean success = false;
        if (null != _streamingEngine) {
            success = _streamingEngine.loadCurrentInputConfig();
        }
        return success;
    }
    
    /**
     * Same pattern: false without an engine, otherwise the engine's result.
     */
    public boolean reloadBoxStatus() {
    	boolean success= false;
        if (null != _streamingEngine) {
            success = _streamingEngine.reloadBoxStatus();
        }
        return success;
    }
    
    void onStreamingEvent(){
		// Acts only while the audio-only timer is armed. It stops the timer, which clears the
		// flag, so the delegate hears about the video signal once per armed timer.
		if (_audioOnlyEventFlag){
			stopAudioOnlyTimer();
			if(null != _controlInitParams) {
                SpmControlDelegate delegate = _controlInitParams.getSpmControlDelegate();
                if (null != delegate){
                   delegate.OnControlStatus(SpmControlStatusCode.ESpmControlVideoSignalPresent, null);
                }
			}
		}
	}
    
    void startAudioOnlyTimer() {
        // The timer object is reused if present. A running timer is stopped before restarting, so
        // only one countdown is pending.
        if(null == _audioOnlyTimer) {
            _audioOnlyTimer = new SpmUiTimer(this, true);
        }
        else {
        	SpmLogger.LOGString(_TAG, "inside startAudioOnlyTimer(),  _audioOnlyTimer not null..");
        }
        
        if(_audioOnlyTimer.isTimerStarted()) {
            _audioOnlyTimer.stop();
        }
        else {
        	SpmLogger.LOGString(_TAG, "inside startAudioOnlyTimer(),  _audioOnlyTimer not started..");
        }
        // The flag is set before the timer starts, so an expiry or a streaming event arriving
        // right away is not ignored.
        _audioOnlyEventFlag = true;
        _audioOnlyTimer.start(AUDIO_ONLY_TIMEOUT, AUDIO_ONLY_TIMEOUT,false,AUDIO_ONLY_TIMER);
        SpmLogger.LOGString(_TAG, "SpmTimer startAudioOnlyTimer..");
    }
    
    void stopAudioOnlyTimer() {
        // The reference and the flag are cleared even when no timer ran, so the call can be
        // repeated, and a later start creates a new timer.
        if(null != _audioOnlyTimer && _audioOnlyTimer.isTimerStarted()) {
            _audioOnlyTimer.stop();
        }
        else{
        	SpmLogger.LOGString(_TAG, "inside stopAudioOnlyTimer(),  _audioOnlyTimer is null or timer not started");
        }
        SpmLogger.LOGString(_TAG, "SpmTimer stopAudioOnlyTimer..");
        _audioOnlyTimer = null;
        _audioOnlyEventFlag = false;
    }
    
    @Override
    public void onExpired(int aTimerData) {
        switch(aTimerData) {
            // Only the audio-only timer id is handled; expiry with any other timer data is
            // ignored.
            case AUDIO_ONLY_TIMER:
                onStreamingEvent();
            break;
        }
    }
    
}
