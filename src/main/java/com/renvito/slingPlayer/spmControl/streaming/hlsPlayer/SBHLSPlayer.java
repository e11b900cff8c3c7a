/*
 * Drives one live HLS playback session on Android. It picks one of several back ends: the system
 * media player, used directly or through a local proxy, a native player, an ExoPlayer instance, or
 * a remote player. startStreaming builds the components for the chosen type, surfaceCreated
 * attaches video output, and stopStreaming tears those components down and resets the type. Player
 * and data-source callbacks arrive through onHLSEvent and onHLSError, which forward most of them
 * to the engine only when the static playback state allows it. Engine status reports pass through
 * SPEKHlsEvent, which caches the last video parameters so events fire only on change, while a UI
 * timer polls buffer status to detect underruns.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer.metadata.TxxxMetadata;
import com.renvito.slingPlayer.spmCommon.SpmAsyncInfo;
import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEAsyncEvents;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEBitRateVariationState;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerStatus;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmUiTimer;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlPTSHandler;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngineConstants;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngineConstants.teSlingBoxString;
import com.renvito.slingPlayer.spmControl.streaming.ui.SpmVideoFrameNotifier;

import java.util.Map;

/**
 * Implements the listener interfaces so that player components, the buffer timer, and the
 * ExoPlayer text and ID3 callbacks all report back into this one object; most components receive
 * this when they are constructed.
 */
public class SBHLSPlayer implements SBHLSPlayerListener, 
SpmUiTimer.SpmUiTimerCompleted, SBExoPlayer.TextListener, SBExoPlayer.Id3MetadataListener {
	private static final String     _TAG     = "SBHLSPlayer";
	/**
	 * Static, so isPlaying and getHLSPlayerState report one state shared by every instance;
	 * startStreaming, stopStreaming, onHLSEvent, onExpired and restartHlsPlayer move it between
	 * the eHLSPlayerState values.
	 */
	static eHLSPlayerState   		_HLSPlayerState = eHLSPlayerState.eHLSIdle;
	SBHLSProxyServer         		_HLSProxyServer = null;
	SBHLSMediaPlayer         		_HLSMediaPlayer = null;
	SBHLSDataSource          		_HLSDataSource = null;
	SBHLSDataSourceHandler   		_HLSDataSourceHandler = null;
	SBHLSBandwidthMonitorUtil		_HLSBandwidthMonitor = null;
    SBNativeMediaPlayer             _SBNativePlayer = null;
	eHLSPlayerType           		_HLSPlayerType = eHLSPlayerType.eStreamNone;
	/**
	 * Caches the last details bit that SPEKHlsEvent accepted: 4, 2, 1, or -1 when no bit was set
	 * or streaming has just started. The fields below likewise hold the last resolution, width and
	 * height, with -1 meaning nothing seen yet, so the first video report after startStreaming
	 * raises the audio-video event.
	 */
	private int              		_HLSAspect = -1;
	private int						_HLSResolution = -1;
	private int						_HLSVWidth = -1;
	private int						_HLSVHeight = -1;
	/**
	 * _HLSVPresent holds 0x100 after a lock-present event, 0x200 after lock-absent, and -1
	 * otherwise; requestFrameCapture tests it against 256, the same value as 0x100. _HLSSignalInfo
	 * keeps the last signal code, so a repeated code raises no repeated event.
	 */
	private int						_HLSVPresent = -1;
	private int						_HLSSignalInfo = -1;
	/**
	 * Created when the state reaches Playing with a native player present, and stopped when
	 * optimizing or buffering begins again; each tick calls onExpired.
	 */
	private SpmUiTimer				_bufferStatusTimer = null;
	private static final int 		STATUS_FETCH_TIME_INTERVAL = 300;
	private static final int 		STATUS_FETCH_INITIAL_DELAY = 2000;
	/**
	 * Underrun bookkeeping for onExpired: the last polled buffer status, and the wall-clock
	 * millisecond time at which the current underrun was first seen, which is 0 while none is in
	 * progress. BUFFER_TIME_FOR_UNDERRUN is how many milliseconds an underrun must last before it
	 * is reported.
	 */
	private boolean					_bufferUnderRun = false;
	private long 					_bufferUnderRunStartTime = 0;
	private static final int 		BUFFER_TIME_FOR_UNDERRUN = 1600;
	/**
	 * File names that getStreamPath appends: the playlist name for eDirectHLS, and the proxy
	 * playlist and segment names for the two proxy types.
	 */
	public  static final String 	M3U8_DIRECT_FILE_PLAY = "0.m3u8";
	public  static final String 	M3U8_PROXY_FILE_PLAY = "file.m3u8";
	public  static final String 	TS_PROXY_FILE_PLAY = "file.ts";
	public  static final String 	M3U8_EXTENSION = ".m3u8";
	public  static final String 	TS_EXTENSION = ".ts";
    /**
     * Base of the stream paths given to the media player in the proxy modes; SERVER_PORT equals
     * the port written in it.
     */
    private static final String 	HLS_LOCAL_PROXY_PATH = "http://localhost:5000/";
    public static final int 		SERVER_PORT = 5000;

    /**
     * Keys read from the android-streaming set of the generic streaming configuration; the
     * device-list keys are matched against Build.MODEL lowercased with its spaces removed.
     */
    private static final String STREAMING_ANDROID_HLS_SUPPORT_ON_DVBT      = "hls-supported-dvbt";
    private static final String STREAMING_ANDROID_HLS_NO_SUPPORT_ON_DVBT   = "hls-non-supported-dvbt";
    private static final String STREAMING_ANDROID_HLS_RECREATE_ON_IC       = "hls-recreate-inputchange";
    private static final String STREAMING_ANDROID_HLS_RECREATE_ON_PC       = "hls-recreate-paramchange";
    private static final String STREAMING_ANDROID_HLS_MAX_H264_PROFILE     = "hls-max-h264-profile";
    /**
     * Configuration set and keys read by isHDSupported and isAutoSupported.
     */
    private static final String STREAMING_APPLE_HTTP                = "applehttp";
    private static final String STREAMING_APPLE_LEBO_TOLERANCE      = "lebowski-tolerance";
    private static final String STREAMING_APPLE_VIDEO_RESOLUTION    = "video-resolution";

    /**
     * Profile values as reported in MediaCodecInfo.CodecProfileLevel.profile;
     * getAllH264ProfilesSupportedByDevice ORs the matching ones into a bit mask, and
     * H264_PROFILE_LEVEL_3 has the value of the lowest level that method accepts.
     */
    private static final String H264_MIME_TYPE = "video/avc";
    private static final int H264_PROFILE_BASELINE = 0x01;
    private static final int H264_PROFILE_MAIN     = 0x02;
    private static final int H264_PROFILE_HIGH     = 0x08;
    private static final int H264_PROFILE_LEVEL_3  = 0x100;
    /**
     * Resource-level strings passed to GetConfigParam by isHDSupported and isAutoSupported, in
     * this order: lan or wan, then any, then the product string.
     */
    private static final String KSE_CONFIG_SET_RES_LAN              = "lan";
    private static final String KSE_CONFIG_SET_RES_WAN              = "wan";
    private static final String KSE_CONFIG_SET_RES_CONTENT          = "content";
    private static final String KSE_CONFIG_SET_RES_ANY              = "any";
    private static final String ANDROID_STREAMING_SET_NAME          = "android-streaming";
    private static final String GENERIC_STREAMING_SET_NAME          = "streaming";
    
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs this
     * object, so the runnables posted in onHLSEvent run on that thread in the order they were
     * posted.
     */
    private Handler					_hlsMsgHandler = new Handler();
    /**
     * Both fields exist only between prepareExoPlayer and releaseExoPlayer; the logger session
     * starts and ends together with the player.
     */
    private SBExoEventLogger        _sbExoEventLogger = null;
    private SBExoPlayer             _sbExoplayer = null;
    
	/**
	 * Session lifecycle. startStreaming sets Connecting, and optimizing start moves Connecting or
	 * Paused to Optimizing. Optimizing end and buffering end move to Playing, while buffering
	 * start and a long underrun move back to Optimizing. restartHlsPlayer sets Paused for
	 * eProxyTs, and stopStreaming sets Stopped.
	 */
	enum  eHLSPlayerState {
        eHLSIdle,
        eHLSConnecting,
        eHLSOptimizing,
        eHLSPlaying,
        eHLSPaused,
        eHLSStopped
    };

    /**
     * Back-end choice passed to startStreaming; m_value is its integer form, and of maps an
     * integer back to the constant.
     */
    public enum eHLSPlayerType {
        eStreamNone(-1),
        eDirectHLS(0),
        eProxyTs(1),
        eProxyM3u8(2),
        eNativeOmax(3),
        eNativeProxy(4),
        eRemotePlayer(5),
        eExoPlayer(6);

        public int m_value = 0;

        eHLSPlayerType(int aValue) {
            m_value = aValue;
        }

        /**
         * Maps the integers 0 to 6 to the constant with that m_value; any other integer, including
         * -1, gives eStreamNone. Example: of(4) returns eNativeProxy and of(9) returns
         * eStreamNone.
         */
        public static eHLSPlayerType of(int aPlayerType) {
            eHLSPlayerType type = eHLSPlayerType.eStreamNone;

            switch (aPlayerType) {
                case 0:  // eDirectHLS
                    type = eHLSPlayerType.eDirectHLS;
                    break;
                case 1:  // eProxyTs
                    type = eHLSPlayerType.eProxyTs;
                    break;
                case 2:  // eProxyM3u8
                    type = eHLSPlayerType.eProxyM3u8;
                    break;
                case 3:  // eNativeOmax
                    type = eHLSPlayerType.eNativeOmax;
                    break;
                case 4:  // eNativeProxy
                    type = eHLSPlayerType.eNativeProxy;
                    break;
                case 5:  // eRemotePlayer
                    type = eHLSPlayerType.eRemotePlayer;
                    break;
                case 6:  // eExoPlayer
                    type = eHLSPlayerType.eExoPlayer;
                    break;
            }
            return type;
        }
    }

	/**
	 * Builds the components for the requested back end. Returns false and does nothing when the
	 * type is eStreamNone or the engine has no HTTP stream URL. The URL is checked through the
	 * eDirectHLS path for every type, so a null engine URL stops all types. Playback is not
	 * started here; video output is attached later by surfaceCreated.
	 */
	public boolean startStreaming(eHLSPlayerType aHLSStreamType, String aPassword) {
	    boolean streamStarted = true;
        String streamPath = getStreamPath(eHLSPlayerType.eDirectHLS);
        SpmLogger.LOGString(_TAG, "startStreaming = " +  streamPath);
		if ((null == streamPath) || (eHLSPlayerType.eStreamNone == aHLSStreamType)) {
            streamStarted = false;
		} else {
    	    // Cached video parameters go back to -1 so that SPEKHlsEvent treats the first report
    	    // of this session as new instead of comparing it with the previous session.
    	    _HLSAspect = -1;
    	    _HLSResolution = -1;
    	    _HLSVWidth = -1;
    	    _HLSVHeight = -1;
    	    _HLSVPresent = -1;
    	    _HLSSignalInfo = -1;
    		_HLSPlayerType = aHLSStreamType;

    		switch (_HLSPlayerType) {
		    // Direct, native-proxy, ExoPlayer and remote types have no local data source, so they
		    // raise optimizing start at once. That event moves the state from Connecting to
		    // Optimizing and reports optimizing to the engine.
		    case eDirectHLS:
		        _HLSPlayerState = eHLSPlayerState.eHLSConnecting;
		        _HLSMediaPlayer = new SBHLSMediaPlayer(this);
		        onHLSEvent(eHLSEventType.eDataSourceOptimizingStart);
		        break;
		    // Both proxy types wire a data source, a proxy server and the media player around one
		    // shared data-source handler; the media player opens the local proxy path later, in
		    // surfaceCreated. These branches raise no optimizing start here.
		    case eProxyTs:
		        _HLSPlayerState = eHLSPlayerState.eHLSConnecting;
		        _HLSDataSourceHandler = new SBHLSDataSourceHandler(this,
		                SBHLSDataSourceHandler.eFileType.eTsType);
		        _HLSMediaPlayer   = new SBHLSMediaPlayer(this);
		        _HLSDataSource    = new SBHLSDataSource(_HLSDataSourceHandler, this);
		        _HLSProxyServer   = new SBHLSProxyServer(this, _HLSDataSourceHandler);
		        _HLSProxyServer.startStreaming();
		        _HLSDataSource.startStreaming(streamPath);
		        break;
		    case eProxyM3u8:
		        _HLSPlayerState = eHLSPlayerState.eHLSConnecting;
		        _HLSDataSourceHandler = new SBHLSDataSourceHandler(this,
		                SBHLSDataSourceHandler.eFileType.eM3u8Type);
		        _HLSMediaPlayer   = new SBHLSMediaPlayer(this);
		        _HLSDataSource    = new SBHLSDataSource(_HLSDataSourceHandler, this);
		        _HLSProxyServer   = new SBHLSProxyServer(this, _HLSDataSourceHandler);
		        _HLSProxyServer.startStreaming();
		        _HLSDataSource.startStreaming(streamPath);
		        // The request monitor is obtained here only for eProxyM3u8, but stopStreaming
		        // calls its Cleanup for both proxy types.
		        SBHLSPlayerRequestMonitor.getInstance();
		        break;
		    case eNativeOmax:
		        _HLSPlayerState = eHLSPlayerState.eHLSConnecting;
                _HLSDataSourceHandler = new SBHLSDataSourceHandler(this,
                        SBHLSDataSourceHandler.eFileType.eNativeType);
                _SBNativePlayer = new SBNativeMediaPlayer(this);
                _HLSDataSource    = new SBHLSDataSource(_HLSDataSourceHandler, this);
                _HLSProxyServer   = new SBHLSProxyServer(this, _HLSDataSourceHandler);
                // The password and the session id, narrowed to short by getSessionId, go to the
                // handler before the native player is initialised and before streaming starts.
                _HLSDataSourceHandler.setPassword(aPassword, getSessionId());
                _SBNativePlayer.init();
                _HLSProxyServer.startStreaming();
                _HLSDataSource.startStreaming(streamPath);
                break;
		    case eNativeProxy:
		        _HLSPlayerState = eHLSPlayerState.eHLSConnecting;
		        _SBNativePlayer = new SBNativeMediaPlayer(this);
		        _SBNativePlayer.init();
		        onHLSEvent(eHLSEventType.eDataSourceOptimizingStart);
		        break;
            // The ExoPlayer instance is built but not prepared here; startExoPlayer prepares and
            // plays it once a surface exists.
            case eExoPlayer:
                _HLSPlayerState = eHLSPlayerState.eHLSConnecting;
                _SBNativePlayer = new SBNativeMediaPlayer(this);
                _SBNativePlayer.init();
                prepareExoPlayer();
                onHLSEvent(eHLSEventType.eDataSourceOptimizingStart);
                break;
		    case eRemotePlayer:
                _HLSPlayerState = eHLSPlayerState.eHLSConnecting;
                onHLSEvent(eHLSEventType.eDataSourceOptimizingStart);
                break;
            default:
                streamStarted = false;
                break;
    		}
		}
		return streamStarted;
	}

	/**
	 * Sets the state to Stopped before releasing anything, so callbacks that arrive during
	 * teardown are dropped by the isPlaying and state checks in onHLSEvent and onHLSError. The
	 * shared bandwidth calculator is stopped for every type. After that, only the components the
	 * current type created are released.
	 */
	public void stopStreaming() {
	    SpmLogger.LOGString(_TAG, "stopStreaming++");
        _HLSPlayerState = eHLSPlayerState.eHLSStopped;
        SBHLSBandwidthCalculator bandwidthCalc =
                SBHLSBandwidthCalculator.getSBHLSBandwidthCalculator();
        bandwidthCalc.stopBandwidthCalculation();
		switch(_HLSPlayerType) {
		case eDirectHLS:
            if(null != _HLSMediaPlayer) {
                _HLSMediaPlayer.stopVideoPlayback();
                _HLSMediaPlayer = null;
            }
		    break;
		case eProxyTs:
		// Teardown order for the proxy types: the request monitor, then the data source that feeds
		// the handler, then the handler, then the proxy server, and last the media player.
		case eProxyM3u8:
		    SBHLSPlayerRequestMonitor.Cleanup();
		    if (null != _HLSDataSource) {
	            _HLSDataSource.stopStreaming();
	            _HLSDataSource = null;
	        }
		    if (null != _HLSDataSourceHandler) {
		        _HLSDataSourceHandler.clear();
		        _HLSDataSourceHandler = null;
		    }
		    if (null != _HLSProxyServer) {
	            _HLSProxyServer.stopStreaming();
	            _HLSProxyServer = null;
	        }
			if (null != _HLSMediaPlayer) {
				_HLSMediaPlayer.stopVideoPlayback();
				_HLSMediaPlayer = null;
			}
			break;
        case eNativeOmax:
            if (null != _HLSDataSource) {
                _HLSDataSource.stopStreaming();
                _HLSDataSource = null;
            }
            if (null != _HLSDataSourceHandler) {
                _HLSDataSourceHandler.clear();
                _HLSDataSourceHandler = null;
            }
            if (null != _HLSProxyServer) {
                _HLSProxyServer.stopStreaming();
                _HLSProxyServer = null;
            }
            if (null != _SBNativePlayer) {
                _SBNativePlayer.uinit();
                _SBNativePlayer = null;
            }
	        break;
        case eNativeProxy:
            if (null != _SBNativePlayer) {
                _SBNativePlayer.uinit();
                _SBNativePlayer = null;
            }
	        break;
        case eExoPlayer:
            // ExoPlayer is released before the native player that was created alongside it.
            releaseExoPlayer();
            if (null != _SBNativePlayer) {
                _SBNativePlayer.uinit();
                _SBNativePlayer = null;
            }
	        break;
        case eRemotePlayer:
            break;
	    case eStreamNone:
        default:
            break;
		}

		// Once the type is reset, flush, restart, state and bit-rate calls take their eStreamNone
		// or no-op branches until the next startStreaming, and a second stopStreaming releases
		// nothing further.
		_HLSPlayerType = eHLSPlayerType.eStreamNone;

	}

	/**
	 * Attaches video output for the current type. getStreamPath returns a path only for the direct
	 * and proxy types, so only those reach the media player with a path. The native, ExoPlayer and
	 * remote types fall through to the later branches. A start error from the media player is
	 * routed through onHLSError.
	 */
	public void surfaceCreated(SurfaceHolder aholder) {

        String streamPath = getStreamPath(_HLSPlayerType);

        if ((null != streamPath) && (null != _HLSMediaPlayer) && (null != aholder)) {
            eHLSErrorType err = _HLSMediaPlayer
		            .startVideoPlayback(aholder, streamPath);
            if(eHLSErrorType.eHLSErrorNone != err){
                    onHLSError(err);
            }
        } else if (null != _SBNativePlayer) {
            // A null holder means there is no new surface: ExoPlayer is rebuilt on the surface it
            // already had, and the native player is started without a surface.
            if (null == aholder) {
                if (eHLSPlayerType.eExoPlayer == _HLSPlayerType) {
                    reStartExoPlayer(null);
                } else {
                    _SBNativePlayer.startVideoPlayback(null);
                }
            } else {
                if (eHLSPlayerType.eExoPlayer == _HLSPlayerType) {
                    // setCallback on the native player follows every start of ExoPlayer with a
                    // surface, both here and in restartHlsPlayer(SurfaceHolder).
                    startExoPlayer(aholder.getSurface());
                    _SBNativePlayer.setCallback();
                } else {
                    _SBNativePlayer.startVideoPlayback(aholder.getSurface());
                }
            }
        } else if (eHLSPlayerType.eRemotePlayer != _HLSPlayerType) {
            onHLSError(eHLSErrorType.eMediaPlayerCreateError);
        }
	}

	/**
	 * Turns one engine status report into change events. A signal code other than -1 takes
	 * precedence over the lock bits in details. Otherwise lock state changes only when exactly one
	 * of bits 0x200 and 0x100 is set; with both or neither set, the lock fields keep their values.
	 * The media part checks bit 4 first, then 2, then 1, so only the highest set bit is used.
	 * Aspect, resolution and audio/video changes also call onVideoParamChange.
	 */
	public void SPEKHlsEvent(SpmAsyncInfo spmAsyncInfo) {
		int resolution = spmAsyncInfo.GetHttpResolution();
		int videoWidth = spmAsyncInfo.GetHttpVWidth();
		int videoHeight = spmAsyncInfo.GetHttpVHeight();
		int details = spmAsyncInfo.GetHttpDetails();
		int signalInfo = spmAsyncInfo.GetHttpSignalInfo();

		if (-1 != signalInfo) {
		    SpmLogger.LOGString(_TAG, "Http Signal Info: " + signalInfo);
		    // A repeated signal code raises nothing. The unsupported code maps to video
		    // unsupported, the no-text-message code to lock present, and any other code to lock
		    // absent. _HLSVPresent is updated to match, so the details path and
		    // requestFrameCapture see the same lock state.
		    if (signalInfo != _HLSSignalInfo) {
		        if (SpmStreamingEngineConstants.teHTTPSignalInfo.
                        eSIGNAL_INFO_UNSUPPORTED_SIGNAL.GetValue() == signalInfo) {
                    onHLSEvent(eHLSEventType.eSPEKEventVideoUnSupported);
                    _HLSSignalInfo = signalInfo;
                    _HLSVPresent = -1;
		        } else if (SpmStreamingEngineConstants.teHTTPSignalInfo.
		                eSIGNAL_INFO_NO_TEXT_MSG.GetValue() == signalInfo) {
		            onHLSEvent(eHLSEventType.eSPEKEventVideoLockPresent);
                    _HLSSignalInfo = signalInfo;
                    _HLSVPresent = 0x100;
		        } else {
		            onHLSEvent(eHLSEventType.eSPEKEventVideoLockAbsent);
                    _HLSSignalInfo = signalInfo;
		            _HLSVPresent = 0x200;
		        }
		    }
		} else if (((details & 0x200) != 0) && ((details & 0x100) == 0)) {
		    if (0x200 != _HLSVPresent) {
		        SpmLogger.LOGString(_TAG, "Http details Info present: " + details);
		        onHLSEvent(eHLSEventType.eSPEKEventVideoLockAbsent);
		    }
            _HLSVPresent = 0x200;
            _HLSSignalInfo = -1;
        } else if (((details & 0x100) != 0) && ((details & 0x200) == 0)) {
            if (0x100 != _HLSVPresent) {
                SpmLogger.LOGString(_TAG, "Http details Info absent: " + details);
                onHLSEvent(eHLSEventType.eSPEKEventVideoLockPresent);
            }
            _HLSVPresent = 0x100;
            _HLSSignalInfo = -1;
        }

		// Example trace: just after startStreaming, _HLSAspect is -1, so details 4 raises
		// audio-video. A next report with details 2 finds 4 & 2 == 0 and raises aspect changed. A
		// report with details 2 and a new width then raises resolution changed, and repeating that
		// same report raises nothing.
		if ((details & 4) != 0) {
			if (-1 == _HLSAspect) {
				// audio and video
				onHLSEvent(eHLSEventType.eSPEKEventAudioVideo);
				onVideoParamChange();
			} else if ((_HLSAspect & 4) == 0) {
				// Aspect changed
                onHLSEvent(eHLSEventType.eSPEKEventAspectChanged);
                onVideoParamChange();
			} else if ((_HLSResolution != resolution) ||
			        (_HLSVWidth != videoWidth) || (_HLSVHeight != videoHeight)) {
				// Resolution Changed
                onHLSEvent(eHLSEventType.eSPEKEventResolutionChanged);
                onVideoParamChange();
			}
			_HLSAspect = 4;
			_HLSResolution = resolution;
			_HLSVWidth = videoWidth;
			_HLSVHeight = videoHeight;
		} else if ((details & 2) != 0) {
			if (-1 == _HLSAspect) {
				// audio and video
				onHLSEvent(eHLSEventType.eSPEKEventAudioVideo);
				onVideoParamChange();
			} else if ((_HLSAspect & 2) == 0) {
				// Aspect Changed
                onHLSEvent(eHLSEventType.eSPEKEventAspectChanged);
                onVideoParamChange();
			} else if ((_HLSResolution != resolution) ||
                    (_HLSVWidth != videoWidth) || (_HLSVHeight != videoHeight)) {
				// Resolution Changed
                onHLSEvent(eHLSEventType.eSPEKEventResolutionChanged);
                onVideoParamChange();
			}
            _HLSAspect = 2;
            _HLSResolution = resolution;
            _HLSVWidth = videoWidth;
            _HLSVHeight = videoHeight;
		} else if ((details & 1) != 0) {
			// Audio Only
			if ((_HLSAspect & 1) == 0) {
                onHLSEvent(eHLSEventType.eSPEKEventAudioOnly);
                onVideoParamChange();
			}
            _HLSAspect = 1;
            _HLSResolution = -1;
            _HLSVWidth = videoWidth;
            _HLSVHeight = videoHeight;
		} else {
			_HLSAspect = -1;
            _HLSResolution = -1;
            _HLSVWidth = videoWidth;
            _HLSVHeight = videoHeight;
		}
	}

	/**
	 * Flush routing by type. eNativeOmax and the remote player do nothing. The native-proxy and
	 * ExoPlayer types flush through the native player's state with flush set and through
	 * ExoPlayer. All other types, including eStreamNone, flush whichever of the data source,
	 * handler and media player exist.
	 */
	public void flushPlayer() {
		switch (_HLSPlayerType) {
		case eNativeOmax: // KSE will take care.
		case eRemotePlayer:
		    break;

		case eNativeProxy:  // App's to flush the player.
		case eExoPlayer:
		        if (null != _SBNativePlayer) {
		            _SBNativePlayer.setPlayerState(EUpdateStateType.EPlayerStateNone, true);
		        }
		        if (_sbExoplayer != null) {
		            _sbExoplayer.flush();
		        }
	            break;

		default:
	  		if (null != _HLSDataSource) {
	            _HLSDataSource.flushPlayer();
	        }
	        if (null != _HLSDataSourceHandler) {
	            _HLSDataSourceHandler.flushPlayer();
	        }
	        if (null != _HLSMediaPlayer) {
	            _HLSMediaPlayer.flushPlayer();
	        }
			break;
		}
	}

    /**
     * Only the ExoPlayer and native types act on a state change. For ExoPlayer, Play and Pause map
     * to playWhenReady and other states change nothing there, while a flush request reaches the
     * native player as state None. The native types pass both the state and the flush flag
     * straight through.
     */
    public void setPlayerState(EUpdateStateType aPlayerState, boolean aFlush) {
        switch (_HLSPlayerType) {
        case eDirectHLS: // APP will take care.
        case eProxyTs:
        case eProxyM3u8:
        case eRemotePlayer:
            break;

        case eExoPlayer:
            if (_sbExoplayer != null) {
                if (EUpdateStateType.EPlayerStatePlay == aPlayerState) {
                    _sbExoplayer.setPlayWhenReady(true);
                } else if (EUpdateStateType.EPlayerStatePause == aPlayerState) {
                    _sbExoplayer.setPlayWhenReady(false);
                }
            }
            if ((null != _SBNativePlayer) && aFlush) {
                _SBNativePlayer.setPlayerState(EUpdateStateType.EPlayerStateNone, aFlush);
            }
            break;

        case eNativeOmax:
        case eNativeProxy:  // App's to set the state of player.
            {
                if (null != _SBNativePlayer) {
                    _SBNativePlayer.setPlayerState(aPlayerState, aFlush);
                }
            }
            break;

        case eStreamNone:
        default:
            break;
        }
    }

	/**
	 * The level defaults to 100 and is read from the data-source handler when one exists. For the
	 * direct and remote types, a level of 100 or more raises optimizing end, which acts only while
	 * the state is Optimizing. A native player's level then replaces the value returned. Example:
	 * eDirectHLS has no handler, so the level is 100 and the first poll after optimizing start
	 * moves the state to Playing.
	 */
	public int getOptimizationLevel() {
	    int level = 100;
	    if (null != _HLSDataSourceHandler) {
	        level = (int) _HLSDataSourceHandler.getOptimizationLevel();
        }

        if (((eHLSPlayerType.eDirectHLS == _HLSPlayerType) ||
                (eHLSPlayerType.eRemotePlayer == _HLSPlayerType)) && (100 <= level)) {
            onHLSEvent(eHLSEventType.eDataSourceOptimizingEnd);
        }

        if (null != _SBNativePlayer) {
            level = _SBNativePlayer.getOptimizationLevel();
        }
        return level;
    }

    /**
     * Capture is attempted only when a native player exists and video is known to be present. That
     * means _HLSVPresent is 256, the value stored on lock present, or the cached aspect is 2 or 4.
     * Otherwise the method returns false without calling the player.
     */
    public boolean requestFrameCapture(Context aContext, String aFileName) {
        boolean ret = false;

        if (null != _SBNativePlayer) {
            if ((256 == _HLSVPresent) || (1 < _HLSAspect)) {
                ret = _SBNativePlayer.requestFrameCapture(aContext, aFileName);
            }
        }

        return ret;
    }

    public void cancelFrameCapture() {
        if (null != _SBNativePlayer) {
            _SBNativePlayer.cancelFrameCapture();
        }
    }

    /**
     * Reads the static state, so it answers for whichever instance changed it last. Every state
     * except Idle and Stopped counts as playing, including Connecting, Optimizing and Paused.
     */
    public static boolean isPlaying() {
        boolean playing = true;

        if ((_HLSPlayerState == eHLSPlayerState.eHLSIdle) ||
                (_HLSPlayerState == eHLSPlayerState.eHLSStopped)) {
            playing = false;
        }

        return playing;
    }

    public static eHLSPlayerState getHLSPlayerState() {
        return _HLSPlayerState;
    }

    public eHLSPlayerType getHLSPlayerType() {
        return _HLSPlayerType;
    }
    
    // PRIVATE METHODS ------------------------------------------------------------------------------------------------
    private String getStreamPath(eHLSPlayerType aHLSStreamType) {
        String streamPath = null;

        switch(aHLSStreamType) {
        case eProxyTs:
            streamPath = HLS_LOCAL_PROXY_PATH + TS_PROXY_FILE_PLAY;
            break;
        case eProxyM3u8:
            streamPath = HLS_LOCAL_PROXY_PATH + M3U8_PROXY_FILE_PLAY;
            break;
        case eDirectHLS:
            SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
            String szPath = Engine.getHttpStreamURL();
            if (null != szPath) {
                streamPath = szPath.replace("httplive", "http") + M3U8_DIRECT_FILE_PLAY;
            }
            break;
        default:
            break;
        }

        return streamPath;
    }

    /**
     * The engine's id is cast to short, keeping its low 16 bits: 70000 becomes 4464 and 40000
     * becomes -25536.
     */
    private short getSessionId() {
        SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
        short sessId = (short)Engine.getSessionId(); 
        SpmLogger.LOGString(_TAG, "Session Id = " + sessId);
        return sessId;
    }

	// PRIMARY APIS -------------------------------------------------------------------------------------------------
    @Override
    public void onHLSEvent(eHLSEventType aHLSEventType) {
    	// Turns player-side events into engine events. Most are forwarded only while isPlaying
    	// holds, so nothing reaches the engine before startStreaming or after stopStreaming. The
    	// optimizing start and end cases instead require particular states, and they also advance
    	// the state. A new SpmEvent is built on each call and sent only by the branches that fill
    	// it.
    	SpmEvent evnt = new SpmEvent();
    	SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();

    	switch(aHLSEventType) {
        case eSPEKEventVideoUnSupported:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eSPEKEventVideoUnSupported++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_UnSupported_Signal);
                Engine.OnHLSEvent(evnt);
            }
            break;
        case eSPEKEventVideoLockAbsent:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eSPEKEventVideoLockAbsent++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Video_Lock_Abscent);
                Engine.OnHLSEvent(evnt);
            }
            break;
        case eSPEKEventVideoLockPresent:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eSPEKEventVideoLockPresent++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Video_Lock_Present);
                Engine.OnHLSEvent(evnt);
            }
            break;
        case eSPEKEventAudioOnly:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eSPEKEventAudioOnly++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Audio_Only);
                // With eNativeOmax the audio-only event is built but not sent to the engine.
                if (eHLSPlayerType.eNativeOmax == _HLSPlayerType) {
                    // Hanlde in ump level monitor itself...
                } else {
                    Engine.OnHLSEvent(evnt);
                }
            }
            break;
        case eSPEKEventAudioVideo:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eSPEKEventAudioVideo++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Audio_Video);
                Engine.OnHLSEvent(evnt);
            }
            break;
        case eSPEKEventResolutionChanged:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eSPEKEventResolutionChanged++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_Resolution_Change);
                Engine.OnHLSEvent(evnt);
            }
            break;
        case eSPEKEventAspectChanged:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eSPEKEventAspectChanged++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_Aspect_Change);
                Engine.OnHLSEvent(evnt);
            }
            break;
        // Acts only from Connecting or Paused, so a repeated start while already Optimizing or
        // Playing is ignored. The buffer timer is stopped here so underrun polling cannot change
        // the state while optimizing.
        case eDataSourceOptimizingStart:
            if (((eHLSPlayerState.eHLSConnecting == _HLSPlayerState) ||
                    (eHLSPlayerState.eHLSPaused == _HLSPlayerState)) ) {
                SpmLogger.LOGString(_TAG, "eDataSourceOptimizingStart++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_StatusChange);
                evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Optimizing);
                Engine.OnHLSEvent(evnt);
                _HLSPlayerState = eHLSPlayerState.eHLSOptimizing;
                if (null != _bufferStatusTimer) {
                    _bufferStatusTimer.stop();
                    _bufferStatusTimer = null;
                }
            }
            break;
        // Acts only from Optimizing, so a repeated end is harmless; getOptimizationLevel may raise
        // this on every poll. Buffer polling starts only when a native player exists and no timer
        // is already running.
        case eDataSourceOptimizingEnd:
            if (_HLSPlayerState == eHLSPlayerState.eHLSOptimizing) {
                SpmLogger.LOGString(_TAG, "eDataSourceOptimizingEnd++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_StatusChange);
                evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Streaming);
                Engine.OnHLSEvent(evnt);
                _HLSPlayerState = eHLSPlayerState.eHLSPlaying;

                if ((null != _SBNativePlayer) && (null == _bufferStatusTimer)) {
                    _bufferStatusTimer = new SpmUiTimer(this,true);
                    _bufferStatusTimer.start(STATUS_FETCH_INITIAL_DELAY,
                            STATUS_FETCH_TIME_INTERVAL, true , 0);
                }
            }
            break;
        // Buffering start and end change the state and notify the engine at once. Stopping and
        // restarting the timer is posted to _hlsMsgHandler and therefore runs later, on that
        // handler's thread, in posting order.
        case eMediaPlayerBufferingStart:
            if (isPlaying()) {
                _HLSPlayerState = eHLSPlayerState.eHLSOptimizing;
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_StatusChange);
                evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Optimizing);
                Engine.OnHLSEvent(evnt);
                _hlsMsgHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != _bufferStatusTimer) {
                            SpmLogger.LOGString(_TAG, "UR:: stopping the timer on buffering start ");
                            _bufferStatusTimer.stop();
                            _bufferStatusTimer = null;
                        }
                    }
                });
            }
            break;
        case eMediaPlayerBufferingEnd:
            if (isPlaying()) {
                _HLSPlayerState = eHLSPlayerState.eHLSPlaying;
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_StatusChange);
                evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Streaming);
                Engine.OnHLSEvent(evnt);

                // The runnable needs the outer object as the timer's listener; this inside the
                // anonymous class would refer to the runnable.
                final SBHLSPlayer player = this;
                _hlsMsgHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ((null != _SBNativePlayer) && (null == _bufferStatusTimer)) {
                            SpmLogger.LOGString(_TAG, "UR:: starting the timer all over");
                            _bufferStatusTimer = new SpmUiTimer(player,true);
                            _bufferStatusTimer.start(STATUS_FETCH_INITIAL_DELAY,
                                    STATUS_FETCH_TIME_INTERVAL, true , 0);
                        }
                    }
                });
            }
            break;
        case eProxyServerStartComplete:
            SpmLogger.LOGString(_TAG, "eProxyServerStartComplete++");
            break;
        case eMediaPlayerSkipVideo:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eMediaPlayerSkipVideo++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_Player_VideoLagging);
                Engine.OnHLSEvent(evnt);
            }
            break;
        // Reported as video lagging only when the cached aspect is neither 0 nor 1, so a stream
        // last reported as audio-only gives no lagging report.
        case eMediaPlayerAudioOnly:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eMediaPlayerAudioOnly++");
                // TBD.. mapping based on event..
                if ((_HLSAspect != 0) && (_HLSAspect != 1)) {
                    evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                    evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_Player_VideoLagging);
                    Engine.OnHLSEvent(evnt);
                }

            }
            break;
        case eHLSBandwidthBitRateGood:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eHLSBandwidthBitRateGood++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_BitRateVariation);
                evnt.setBitRateVariationState(eSEBitRateVariationState.EStateGood);
                Engine.OnHLSEvent(evnt);
            }
            break;
        case eHLSBandwidthBitRateBad:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eHLSBandwidthBitRateBad++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_BitRateVariation);
                evnt.setBitRateVariationState(eSEBitRateVariationState.EStateBad);
                Engine.OnHLSEvent(evnt);
            }
            break;
        // Asks the engine to pause its streaming; unlike most cases, this runs whatever the
        // playback state.
        case eSPEKEventLivePaused:
            SpmLogger.LOGString(_TAG, "eSPEKEventLivePaused++");
            if (null != Engine) {
                Engine.pauseUmpStreaming(null);
            }
            break;
        // The rebuild runs later on the handler's thread and reuses the player's current surface.
        case eSPEKEventDisconntinuity:
            SpmLogger.LOGString(_TAG, "eSPEKEventDisconntinuity++");
            //Handle only for ExoPlayer
            _hlsMsgHandler.post(new Runnable() {
                @Override
                public void run() {
                    reStartExoPlayer(null);
                }
            });
            break;
        case eExoEventTimeStampDiscontinuity:
            SpmLogger.LOGString(_TAG, "eExoEventTimeStampDiscontinuity++");
            if (_sbExoplayer != null) {
                //??Need to get last played pts and ask SPEK engine for starting pts??
            }
            break;
        case eDataSourceTsDownloadStopped:
            SpmLogger.LOGString(_TAG, "eDataSourceTsDownloadStopped++");
            // We dont want anything to do here..
            break;
        case eProxyServerNewClient:
            SpmLogger.LOGString(_TAG, "eProxyServerNewClient++");
            // We dont want anything to do here..
            break;
        case eMediaPlayerVideoResChanged:
            SpmLogger.LOGString(_TAG, "eMediaPlayerVideoResChanged++");
            break;
        case eMediaPlayerPreparing:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eMediaPlayerPreparing++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_PlayerPreparing);
                Engine.OnHLSEvent(evnt);
            }
            break;
        case eMediaPlayerPrepareComplete:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eMediaPlayerPrepareComplete++");
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_PlayerPrepareComplete);
                Engine.OnHLSEvent(evnt);
            }
            break;
        // Passes the native player's saved segment and frame paths to the frame notifier.
        case eMediaPlayerSegmentSaved:
            if(isPlaying()) {
                SpmLogger.LOGString(_TAG, "eMediaPlayerSegmentSaved++");
                if (null != _SBNativePlayer) {
                    SpmVideoFrameNotifier.processHLSVideoFrame(_SBNativePlayer.getSegmentPath(),
                            _SBNativePlayer.getFramePath());
                }
            }
            break;
        default:
            break;
    	}
    }

    @Override
    public void onHLScurrentPTS(String a_CurrentPTS) {
        // Forwards the PTS string unchanged to the PTS handler when one exists; onId3Metadata also
        // routes TXXX values here.
        SpmLogger.LOGString_Message(_TAG, "onHLScurrentPTS: a_currentPTS = " + a_CurrentPTS);
        SpmControlPTSHandler PTSHandler = SpmControlPTSHandler.getControlPTSHandler();
        if (null != PTSHandler) {
            PTSHandler.notifyPTSHanlder(a_CurrentPTS);
        }
    }

    // We receive the error ; take appropriate action depending on nature of error.
    // update GUI and intimate error to application

    @Override
    public void onHLSError(eHLSErrorType aHLSErrorType) {
    	// Write errors are only logged, and a connection timeout becomes a disconnected error
    	// while playing. Generic and not-supported media errors are also ignored while Paused;
    	// eProxyTs enters that state in restartHlsPlayer just before it stops its media player.
    	SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
        switch(aHLSErrorType) {
        case eDataSourceWriteError:
            SpmLogger.LOGString_Error(_TAG, "eDataSourceWriteError++");
            break;
        case eDataSourceConnectionTimeout:
            if(isPlaying()) {
                SpmLogger.LOGString_Error(_TAG, "eDataSourceConnectionTimeout++");
                SpmEvent evnt = new SpmEvent();
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Error);
                evnt.SetSBErrorCode(eSEErrorCode.E_SE_Disconnected);
                Engine.OnHLSEvent(evnt);
            }
            break;
        case eMediaPlayerGenericError:
            if(isPlaying() && (_HLSPlayerState != eHLSPlayerState.eHLSPaused)) {
                SpmLogger.LOGString_Error(_TAG, "eMediaPlayerGenericError++");
                // For eProxyM3u8, a generic error restarts the media player instead of reporting a
                // disconnect.
                if (eHLSPlayerType.eProxyM3u8 == _HLSPlayerType) {
                    if (_HLSMediaPlayer != null){
                        _HLSMediaPlayer.restartPlayer();
                    }
                } else {
                    SpmEvent evnt = new SpmEvent();
                    evnt.SetEventType(eSESlingPlayerEventType.E_SE_Error);
                    evnt.SetSBErrorCode(eSEErrorCode.E_SE_Disconnected);
                    Engine.OnHLSEvent(evnt);
                }
            }
            break;
        case eMediaPlayerHLSNotSupportedError:
            if(isPlaying() && (_HLSPlayerState != eHLSPlayerState.eHLSPaused)) {
                SpmLogger.LOGString_Error(_TAG, "eMediaPlayerHLSNotSupportedError++");
                SpmEvent evnt = new SpmEvent();
                evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
                evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_NotSupported);
                Engine.OnHLSEvent(evnt);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Restarts the current back end in place and returns true only for eProxyTs. For that type,
     * the state becomes Paused, during which onHLSError ignores media player errors, and the media
     * player is stopped. eProxyM3u8 is only flushed, the native types recreate their player, and
     * ExoPlayer is rebuilt on its existing surface.
     */
    public boolean restartHlsPlayer() {
        boolean ret = false;

        switch(_HLSPlayerType) {
        case eDirectHLS:  // App will take care of this.. 
        	break;
        case eProxyM3u8:
            flushPlayer();
            break;

        case eProxyTs:
            _HLSPlayerState = eHLSPlayerState.eHLSPaused;
            if (null != _HLSMediaPlayer) {
                _HLSMediaPlayer.stopVideoPlayback();
            }
            ret = true;
            break;
        case eNativeOmax:
        case eNativeProxy:
            if (null != _SBNativePlayer) {
                _SBNativePlayer.recreatePlayer();
            }
            break;
        case eExoPlayer:
            reStartExoPlayer(null);
            break;

        case eRemotePlayer:
        	break;
        case eStreamNone:
        default:
            break;
        }

        return ret;
    }

    /**
     * Surface-aware restart for the native-proxy and ExoPlayer types. A null holder recreates the
     * native player without a surface, or rebuilds ExoPlayer on its existing surface. Returns
     * false in every branch.
     */
    public boolean restartHlsPlayer(SurfaceHolder aholder) {
        boolean ret = false;

        if ((eHLSPlayerType.eNativeProxy == _HLSPlayerType) && (null != _SBNativePlayer)) {
            if (null == aholder) {
                _SBNativePlayer.recreatePlayer(null);
            } else {
                _SBNativePlayer.recreatePlayer(aholder.getSurface());
            }
        } else if ((eHLSPlayerType.eExoPlayer == _HLSPlayerType)  && (null != _SBNativePlayer)) {
            reStartExoPlayer(aholder);
            _SBNativePlayer.setCallback();
        } else {
            SpmLogger.LOGString_Error(_TAG, "SBHLSPlayer: Not eNativeProxy!!");
        }

        return ret;
    }

    /**
     * For the native and ExoPlayer types with a native player, recreateOnInputChange reads the
     * configuration, and only a true answer leads to restartHlsPlayer. Every other type always
     * calls restartHlsPlayer. The result is restartHlsPlayer's, so it is true only for eProxyTs
     * and false for the native types either way.
     */
    public boolean onInputChange () {
        boolean recreate = true;

        if (((eHLSPlayerType.eNativeOmax == _HLSPlayerType) ||
                 (eHLSPlayerType.eNativeProxy == _HLSPlayerType) || 
                 (eHLSPlayerType.eExoPlayer == _HLSPlayerType)) &&
                (null != _SBNativePlayer)) {

            // TBD:: Optimization to be done later.
            recreate = false;
            if (!recreate) {
                recreate = recreateOnInputChange();
            } else {
                recreate = false;
            }
        }

        if (recreate) {
            recreate = restartHlsPlayer();
        }

        return recreate;
    }

    /**
     * Called from SPEKHlsEvent on aspect, resolution or audio/video changes. It recreates the
     * native player only when the configuration enables this for the device, and does nothing when
     * there is no native player.
     */
    private void onVideoParamChange () {
        if (null != _SBNativePlayer) {
            boolean recreate = recreateOnVideoParamChange();

            if (recreate) {
                _SBNativePlayer.recreatePlayer();
            }
        }
    }

    /**
     * Defaults to true when the key is missing or empty. A value of exactly 1 enables recreation
     * on all devices; otherwise it applies when the value contains the model string lowercased
     * without spaces. Matching is by substring: a model named Tab X 10 becomes tabx10 and matches
     * the value phone1,tabx10.
     */
    private boolean recreateOnInputChange() {
        boolean recreate = true;

        String deviceID = Build.MODEL;
        deviceID = deviceID.toLowerCase().replace(" ", "");

        SpmStreamingEngine streamEngine = SpmStreamingEngine.getPlayerEngineInstance();
        String str = streamEngine.GetConfigParam(GENERIC_STREAMING_SET_NAME,
                ANDROID_STREAMING_SET_NAME, STREAMING_ANDROID_HLS_RECREATE_ON_IC);
        if ((str != null) && (str.length() > 0)) {
            SpmLogger.LOGString(_TAG, STREAMING_ANDROID_HLS_RECREATE_ON_IC + " = " + str);
            if ((str.matches("1")) || (str.contains(deviceID))) {
                recreate = true;
            } else {
                recreate = false;
            }
        } else {
            SpmLogger.LOGString(_TAG, "No value for " + STREAMING_ANDROID_HLS_RECREATE_ON_IC + "...");
        }

        return recreate;
    }

    /**
     * Same rule as recreateOnInputChange, but for the parameter-change key, and a missing or empty
     * value gives false, so recreation here must be switched on in configuration.
     */
    private boolean recreateOnVideoParamChange() {
        boolean recreate = false;

        String deviceID = Build.MODEL;
        deviceID = deviceID.toLowerCase().replace(" ", "");

        SpmStreamingEngine streamEngine = SpmStreamingEngine.getPlayerEngineInstance();
        String str = streamEngine.GetConfigParam(GENERIC_STREAMING_SET_NAME,
                ANDROID_STREAMING_SET_NAME, STREAMING_ANDROID_HLS_RECREATE_ON_PC);
        if ((str != null) && (str.length() > 0)) {
            SpmLogger.LOGString(_TAG, STREAMING_ANDROID_HLS_RECREATE_ON_PC + " = " + str);
            if ((str.matches("1")) || (str.contains(deviceID))) {
                recreate = true;
            } else {
                recreate = false;
            }
        } else {
            SpmLogger.LOGString(_TAG, "No value for " + STREAMING_ANDROID_HLS_RECREATE_ON_PC + "...");
        }

        return recreate;
    }

    /**
     * Starts from the type: true for the native, ExoPlayer and remote types. A non-empty supported
     * key then overrides that for every type: a first character of 0 gives false, any other digit
     * gives true, and a non-digit makes Integer.parseInt throw NumberFormatException. If the
     * result is still true, the not-supported key switches it off when its value is exactly 1 or
     * contains this device's model string.
     */
    public static boolean isVideoParamChangeSupported(eHLSPlayerType aHLSPlayerType) {
        boolean videoParamChangeSupported = false;

        if ((eHLSPlayerType.eNativeOmax == aHLSPlayerType) ||
                (eHLSPlayerType.eExoPlayer == aHLSPlayerType) ||
                (eHLSPlayerType.eNativeProxy == aHLSPlayerType) ||
                (eHLSPlayerType.eRemotePlayer == aHLSPlayerType)) {
            videoParamChangeSupported = true;
        }


        SpmStreamingEngine streamEngine = SpmStreamingEngine.getPlayerEngineInstance();
        String str = streamEngine.GetConfigParam(GENERIC_STREAMING_SET_NAME,
                ANDROID_STREAMING_SET_NAME, STREAMING_ANDROID_HLS_SUPPORT_ON_DVBT);
        if ((str != null) && (str.length() > 0)) {
            int supported = Integer.parseInt(str.substring(0, 1));
            if (0 == supported) {
                videoParamChangeSupported = false;
            } else {
                videoParamChangeSupported = true;
            }
        } else {
            SpmLogger.LOGString(_TAG, "No value for " + STREAMING_ANDROID_HLS_SUPPORT_ON_DVBT + "...");
        }

        if (videoParamChangeSupported) {
            String deviceID = Build.MODEL;
            deviceID = deviceID.toLowerCase().replace(" ", "");

            str = streamEngine.GetConfigParam(GENERIC_STREAMING_SET_NAME,
                    ANDROID_STREAMING_SET_NAME, STREAMING_ANDROID_HLS_NO_SUPPORT_ON_DVBT);
            if ((str != null) && (str.length() > 0)) {
                SpmLogger.LOGString(_TAG, STREAMING_ANDROID_HLS_NO_SUPPORT_ON_DVBT + " = " + str);
                if ((str.matches("1")) || (str.contains(deviceID))) {
                    videoParamChangeSupported = false;
                } else {
                    videoParamChangeSupported = true;
                }
            } else {
                SpmLogger.LOGString(_TAG, "No value for " + STREAMING_ANDROID_HLS_NO_SUPPORT_ON_DVBT + "...");
            }
        }

        return videoParamChangeSupported;
    }

    /**
     * HD is supported when the video-resolution value for this network type and these resource
     * levels has a second comma-separated field equal to 12. Example: 6,12 gives true, while 6,9
     * or a single field gives false. A non-numeric second field throws NumberFormatException. A
     * null network type falls back to content.
     */
    public static boolean isHDSupported(String aActiveNetworkType, boolean isLan, int aProdId) {
        boolean hdSupported = false;
        SpmStreamingEngine streamEngine = SpmStreamingEngine.getPlayerEngineInstance();
        String networkType = KSE_CONFIG_SET_RES_CONTENT;

        networkType = (aActiveNetworkType != null) ? aActiveNetworkType : KSE_CONFIG_SET_RES_CONTENT;
        String[] szResourceLevel = new String[3];

        if(isLan)
            szResourceLevel[0] = KSE_CONFIG_SET_RES_LAN;
        else
            szResourceLevel[0] = KSE_CONFIG_SET_RES_WAN;

        szResourceLevel[1] = KSE_CONFIG_SET_RES_ANY;
        szResourceLevel[2] = teSlingBoxString.toString(aProdId);

        String str = streamEngine.GetConfigParam(STREAMING_APPLE_HTTP,
                STREAMING_APPLE_VIDEO_RESOLUTION, networkType,
                szResourceLevel);
        if ((str != null) && (str.length() > 0)) {
            String[] bitRateArray = str.split(",");
            if (2 <= bitRateArray.length) {
                int hdBitrate = Integer.parseInt(bitRateArray[1]);
                if (12 == hdBitrate) {
                    hdSupported = true;
                }
            }
        }
        return hdSupported;
    }

    /**
     * Same lookup as isHDSupported, but on the tolerance key, and the third field decides: true
     * only when it equals 3. So 1,2,3 gives true and 1,2 gives false.
     */
    public static boolean isAutoSupported(String aActiveNetworkType, boolean isLan, int aProdId) {
        boolean autoSupported = false;
        SpmStreamingEngine streamEngine = SpmStreamingEngine.getPlayerEngineInstance();
        String networkType = KSE_CONFIG_SET_RES_CONTENT;
        networkType = (aActiveNetworkType != null) ? aActiveNetworkType:KSE_CONFIG_SET_RES_CONTENT;
        String[] szResourceLevel = new String[3];

        if(isLan)
            szResourceLevel[0] = KSE_CONFIG_SET_RES_LAN;
        else
            szResourceLevel[0] = KSE_CONFIG_SET_RES_WAN;
        szResourceLevel[1] = KSE_CONFIG_SET_RES_ANY;
        szResourceLevel[2] = teSlingBoxString.toString(aProdId);
        String str = streamEngine.GetConfigParam(STREAMING_APPLE_HTTP,
                STREAMING_APPLE_LEBO_TOLERANCE, networkType, szResourceLevel);
        if ((str != null) && (str.length() > 0)) {
            String[] bitRateArray = str.split(",");
            if (3 <= bitRateArray.length) {
                int hdBitrate = Integer.parseInt(bitRateArray[2]);
                if (3 == hdBitrate)
                    autoSupported = true;
            }
        }
        return autoSupported;
    }

    /**
     * The proxy types and eNativeOmax use a local monitor, created once and then reused, which
     * receives this object as its listener; the other types hand monitoring to the engine. With
     * eStreamNone nothing happens, so this must be called after startStreaming.
     */
    public void StartBitRateMonitoring(int aThresholdBitRate, int aInterval) {
        switch(_HLSPlayerType) {
        case eProxyTs:
        case eProxyM3u8:
        case eNativeOmax:
            if(null == _HLSBandwidthMonitor) {
                _HLSBandwidthMonitor = new SBHLSBandwidthMonitorUtil();
            }
            _HLSBandwidthMonitor.startBitRateMonitoring(aThresholdBitRate,
                    aInterval, this);
            break;

        case eNativeProxy:
        case eDirectHLS:
        case eRemotePlayer:
        case eExoPlayer:
            {
                SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
                if (null != engine) {
                    engine.startBitRateMonitoring(aThresholdBitRate, aInterval);
                }
            }
            break;

        default:
            break;

        }
    }

    /**
     * Chooses its branch by the current type, so it must run before stopStreaming resets the type
     * to eStreamNone; otherwise the local monitor is never stopped.
     */
    public void StopBitRateMonitoring() {
        switch(_HLSPlayerType) {
        case eProxyTs:
        case eProxyM3u8:
        case eNativeOmax:
            if(null != _HLSBandwidthMonitor) {
                _HLSBandwidthMonitor.stopBitRateMonitoring();
            }
            _HLSBandwidthMonitor = null;
            break;

        case eNativeProxy:
        case eDirectHLS:
        case eRemotePlayer:
        case eExoPlayer:
            {
                SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
                if (null != engine) {
                    engine.stopBitRateMonitoring();
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * Passed to the native player for any type; setExoMediaPlayerRestartFlag does the same only
     * when the type is ExoPlayer.
     */
    public void setMediaPlayerRestartFlag () {
        if ((null != _SBNativePlayer)) {
            _SBNativePlayer.setMediaPlayerRestartFlag();
        }
    }

    public void setExoMediaPlayerRestartFlag () {
        if ((eHLSPlayerType.eExoPlayer == _HLSPlayerType) && (null != _SBNativePlayer)) {
            _SBNativePlayer.setMediaPlayerRestartFlag();
        }
    }

    public void setStreamDrop(boolean a_StreamDrop) {
        if ((null != _SBNativePlayer)) {
            _SBNativePlayer.setStreamDrop(a_StreamDrop);
        }
    }

    /**
     * Returns 3, 4 or 5: the configured maximum, 3 by default, limited by the device's decoder
     * mask. Config 5 with a mask containing 0x08 gives 5. Config 5 with mask 0x03 drops to 4,
     * because 5 is at least 4 and bit 0x02 is set. Config 4 with mask 0x01 gives 3. A non-numeric
     * config value throws NumberFormatException.
     */
    public static int getVideoProfile() {
        int configMaxH264Profile = 3;
        SpmStreamingEngine StreamEngine = SpmStreamingEngine.getPlayerEngineInstance();

        if (null != StreamEngine) {
            String str = StreamEngine.GetConfigParam(GENERIC_STREAMING_SET_NAME, 
                    ANDROID_STREAMING_SET_NAME, STREAMING_ANDROID_HLS_MAX_H264_PROFILE);
            if ((str != null) && (str.length() > 0)) {
                configMaxH264Profile = Integer.parseInt(str);
            }
        }

        int openMaxSupportedH264Profile = getAllH264ProfilesSupportedByDevice();
        int finalDeviceSupportedH264Profile = 3;
		if ((5 == configMaxH264Profile) && 
                ((openMaxSupportedH264Profile & H264_PROFILE_HIGH) != 0)) {
                finalDeviceSupportedH264Profile = 5;
        } else if ((0x04 <= configMaxH264Profile) && 
                ((openMaxSupportedH264Profile & H264_PROFILE_MAIN) != 0)) {
                finalDeviceSupportedH264Profile = 0x04;
        }

		SpmLogger.LOGString(_TAG, "getVideoProfile: Final: " + 
		        openMaxSupportedH264Profile + ", " + finalDeviceSupportedH264Profile);

		return finalDeviceSupportedH264Profile;
    }

    /**
     * Like getVideoProfile but without the configuration cap: bit 0x08 in the device mask gives 5,
     * otherwise bit 0x02 gives 4, otherwise 3.
     */
    public static int getMaxH264ProfilesSupportedByDevice() {
        int maxH264ProfilesSupportedByDevice = 3;
        int openMaxSupportedH264Profile = getAllH264ProfilesSupportedByDevice();

        if ((openMaxSupportedH264Profile & H264_PROFILE_HIGH) != 0) {
            maxH264ProfilesSupportedByDevice = 5;
        } else if ((openMaxSupportedH264Profile & H264_PROFILE_MAIN) != 0) {
            maxH264ProfilesSupportedByDevice = 0x04;
        }
        SpmLogger.LOGString(_TAG, "getVideoProfile: getMaxH264ProfilesSupportedByDevice: " +
                openMaxSupportedH264Profile + ", " + maxH264ProfilesSupportedByDevice);

        return maxH264ProfilesSupportedByDevice;
    }

    /**
     * Builds a bit mask of the H.264 profiles that some decoder supports at a level of at least
     * 0x100. The baseline bit is always set, even when no decoder is found. Encoders are skipped,
     * and only the baseline, main and high profile values are ORed in. Example: a decoder listing
     * (0x02, 0x200) and (0x08, 0x80) yields 0x01 | 0x02 = 0x03, because the high entry fails the
     * level test.
     */
    private static int getAllH264ProfilesSupportedByDevice() {
        int openMaxSupportedH264Profile = H264_PROFILE_BASELINE; //This will be used as a notation for 0x1

        // MediaCodecList is queried only from Jelly Bean onward, where getCodecCount and
        // getCodecInfoAt exist; older devices report baseline only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                int numCodecs = MediaCodecList.getCodecCount();

                for (int i = 0; i < numCodecs; i++) {
                    MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                    if (!codecInfo.isEncoder()) {
                        String[] types = codecInfo.getSupportedTypes();
                        for (int j = 0; j < types.length; j++) {
                            if (types[j].equalsIgnoreCase(H264_MIME_TYPE)) {
                                MediaCodecInfo.CodecCapabilities codecCap = 
                                        codecInfo.getCapabilitiesForType(H264_MIME_TYPE);
                                if ((null != codecCap) && (null != codecCap.profileLevels)) {
                                    MediaCodecInfo.CodecProfileLevel[] profLevels = codecCap.profileLevels;
                                    for (int k = 0; k < profLevels.length; k++) {
                                        if (0x100 <= profLevels[k].level) {
                                            SpmLogger.LOGString(_TAG, "getVideoProfile: [" + codecInfo.getName() +
                                                    "]: " + profLevels[k].profile + ", " + profLevels[k].level);
                                            if ((H264_PROFILE_BASELINE == profLevels[k].profile) ||
                                                    (H264_PROFILE_MAIN == profLevels[k].profile) ||
                                                    (H264_PROFILE_HIGH == profLevels[k].profile)) {
                                                openMaxSupportedH264Profile |= profLevels[k].profile;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) { 
                // Any exception ends the scan, but the bits already gathered are kept and
                // returned.
                SpmLogger.LOGString_Error(_TAG, "getVideoProfile: exception!!");
            }
        }
        return openMaxSupportedH264Profile;
    }

    /**
     * States passed to setPlayerState; None is also used to make the native player flush.
     */
    public enum EUpdateStateType {
        EPlayerStateNone,
        EPlayerStatePlay,
        EPlayerStatePause,
        EPlayerStateLivePause
    }

    @Override
    public void onExpired(int aTimerData) {
        // Timer tick that polls the native player's buffer status. An underrun must persist across
        // ticks spanning more than 1600 ms before Playing becomes Optimizing. Example: first seen
        // at 10000 ms, still present at 11600 ms (1600, not more), reported at the 11900 ms tick.
        // The start time is kept after reporting, but the state is then Optimizing, so later ticks
        // send nothing more.
        if ( null != _SBNativePlayer) {
            _bufferUnderRun = _SBNativePlayer.getBufferStatus();
            SpmLogger.LOGString(_TAG, "UR:: onExpired:: _bufferUnderRun = " + _bufferUnderRun);
            if (true == _bufferUnderRun) {
                Time currTime = new Time();
                currTime.setToNow();
                long timeInMs = currTime.toMillis(false);

                if (0 == _bufferUnderRunStartTime) {
                    _bufferUnderRunStartTime = timeInMs;
                } else if ((timeInMs - _bufferUnderRunStartTime) > BUFFER_TIME_FOR_UNDERRUN) {
                    SpmLogger.LOGString(_TAG, "UR:: onExpired:: _bufferUnderRunStartTime = "
                            + _bufferUnderRunStartTime + " currTime = " + timeInMs);
                    if (_HLSPlayerState == eHLSPlayerState.eHLSPlaying) {
                        SpmEvent evnt = new SpmEvent();
                        SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
                        evnt.SetEventType(eSESlingPlayerEventType.E_SE_StatusChange);
                        evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Optimizing);
                        Engine.OnHLSEvent(evnt);
                        _HLSPlayerState = eHLSPlayerState.eHLSOptimizing;
                        SpmLogger.LOGString(_TAG, "UR:: sending optimizing event ");
                    }
                }
            } else {
                // Any tick without an underrun restarts the 1600 ms window and, when the state is
                // Optimizing, reports Streaming again.
                _bufferUnderRunStartTime = 0;
                if (_HLSPlayerState == eHLSPlayerState.eHLSOptimizing) {
                    SpmEvent evnt = new SpmEvent();
                    SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
                    evnt.SetEventType(eSESlingPlayerEventType.E_SE_StatusChange);
                    evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Streaming);
                    Engine.OnHLSEvent(evnt);
                    _HLSPlayerState = eHLSPlayerState.eHLSPlaying;
                    SpmLogger.LOGString(_TAG, "UR:: sending streaming event ");
                }
            }
        }
    }

    /**
     * Builds the ExoPlayer and its event logger only when none exists. It registers this object
     * for text and ID3 callbacks and the logger for player, info and internal-error events. The
     * player is not prepared until startExoPlayer.
     */
    private void prepareExoPlayer() {
        if (_sbExoplayer == null) {
            final SBExoHlsRendererBuilder rendererBuilder;
            rendererBuilder = new SBExoHlsRendererBuilder("RenviTo android",
                    "https://slingbox_ip:sling_port/sessiond_id/main_playlist.m3u8", "0", this);
            _sbExoplayer = new SBExoPlayer(rendererBuilder);
            _sbExoplayer.setTextListener(this);  //for SRT
            _sbExoplayer.setMetadataListener(this);  //For ID3
            _sbExoEventLogger =  new SBExoEventLogger(this);
            _sbExoEventLogger.startSession();
            _sbExoplayer.addListener(_sbExoEventLogger);
            _sbExoplayer.setInfoListener(_sbExoEventLogger);
            _sbExoplayer.setInternalErrorListener(_sbExoEventLogger);
        }
    }

    /**
     * Does nothing unless both a player and a surface exist. It prepares the player, attaches the
     * surface and starts playing, then raises prepare complete, which onHLSEvent forwards only
     * while playing.
     */
    private void startExoPlayer(Surface aSurface) {
        if ((_sbExoplayer != null) && (aSurface != null)) {
            _sbExoplayer.prepare();
            _sbExoplayer.setSurface(aSurface);
            _sbExoplayer.setPlayWhenReady(true);
            onHLSEvent(eHLSEventType.eMediaPlayerPrepareComplete);
        }
    }

    /**
     * Releases the player before ending the logger session, and clears both fields so that
     * prepareExoPlayer builds fresh ones.
     */
    private void releaseExoPlayer() {
        if (_sbExoplayer != null) {
            _sbExoplayer.release();
            _sbExoplayer = null;
            _sbExoEventLogger.endSession();
            _sbExoEventLogger = null;
        }
    }

    /**
     * The old surface must be read before releaseExoPlayer clears _sbExoplayer, and a supplied
     * holder's surface takes precedence. If no surface is found, the new player is built but
     * startExoPlayer leaves it unprepared.
     */
    private void reStartExoPlayer(SurfaceHolder aholder) {
        Surface surface = null;
        if (aholder != null) {
            surface = aholder.getSurface();
        }
        if ((_sbExoplayer != null) && (surface == null)) {
            surface = _sbExoplayer.getSurface();
        }
        releaseExoPlayer();
        prepareExoPlayer();
        startExoPlayer(surface);
    }

    // TextListener implementation
    @Override
    public void onText(String text) {
        // Text cues are only logged; empty or null text is skipped.
        if (!TextUtils.isEmpty((text))) {
            SpmLogger.LOGString(_TAG, "exo_text: " + text);
        }
    }

    // Id3MetadataListener implementation
    @Override
    public void onId3Metadata(Map<String, Object> metadata) {
        // The value of a TXXX ID3 frame is forwarded as the current PTS string to onHLScurrentPTS,
        // and a frame with a null value is skipped. Any object other than a TxxxMetadata stored
        // under TXXX makes the cast throw ClassCastException.
        for (int i = 0; i < metadata.size(); i++) {
            if (metadata.containsKey("TXXX")) {
                TxxxMetadata txxxMetadata = (TxxxMetadata) metadata.get("TXXX");
                if (txxxMetadata != null && txxxMetadata.value != null) {
                    SpmLogger.LOGString(_TAG,
                            String.format("exo_ID3 TimedMetadata: description=%s, value=%s", 
                                    txxxMetadata.description, txxxMetadata.value));
                    //Simply redirect to MSG parsing....
                    onHLScurrentPTS(txxxMetadata.value);
                }
            }
        }
    }
}
