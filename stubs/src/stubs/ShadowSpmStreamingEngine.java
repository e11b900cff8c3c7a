package stubs;

import android.os.Handler;
import android.os.Looper;

import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEAsyncEvents;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEBitRateVariationState;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEOpCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerModuleType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerStatus;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmEncoderInfo;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;
import com.renvito.slingPlayer.spmControl.streaming.ui.SpmVideoRenderHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the box side of the native SDK behind SpmStreamingEngine (libspsdk): a box of the
 * data file ("accounts" boxes and "lanBoxes", found by finder id or by address and port), with
 * the capabilities, inputs and video size of its entry in the "streaming" section. JNIStart checks
 * the box and its password and answers as the engine does, on the main looper: status Locating,
 * Connecting, Connected and the Start completion for the control connection (load-only start);
 * Starting, the Start completion, Optimizing, Streaming and the first frame for a stream, after
 * connecting first when no control connection is open (an HTTP stream of a box with HLS: Starting
 * and the Start completion, then StandInHlsBox serves it and the app's HLS player reports the rest).
 * A wrong password gives
 * E_SE_InvalidPassword, an unknown box E_SE_Sparcs_FinderId_Invalid, a box another client
 * streams from E_SE_StreamConflict unless the start is forced (flag 1) with the box's password.
 * A stream tunes the start channel and sends the start-up keys the app set (through
 * ShadowSpmRemoteEngine). Encode params, input changes and stops change its state and are
 * answered with their completions; video coming back after audio only is announced with
 * E_SE_Event_Video_Lock_Present. The box streams at the bitrate the app asked for as far as its
 * "uplinkKbps" carries it: the stats, the buffer and the frame rate follow from that share, the
 * frame size from the resolution asked for, the round trip is its "rttMs". While bit-rate
 * monitoring is on, it reports E_SE_BitRateVariation (good or bad against the app's minimum)
 * every interval the state changes.
 */
@Implements(value = SpmStreamingEngine.class, isInAndroidSdk = false)
public class ShadowSpmStreamingEngine
{
	private static final eSESlingPlayerModuleType STREAMING = eSESlingPlayerModuleType.E_SE_Streaming;
	private static final int START_FLAG_FORCE = 0x0001;
	private static final int START_FLAG_LOAD_ONLY = 0x0002;
	// Connection types of JNIGetConnectionType: 0 none, 1 TCP.
	private static final int CONNECTION_NONE = 0;
	private static final int CONNECTION_TCP = 1;
	// What an accepted request answers: under way, its result follows as an event.
	private static final int REQUEST_ACCEPTED = 1;
	/** Frame sizes of the SDK's resolution codes: code, width, height. */
	private static final int[][] RESOLUTIONS = { { SpmControlConstants.SE_SBIL_VIDEO_320x240, 320, 240 },
			{ SpmControlConstants.SE_SBIL_VIDEO_640x480, 640, 480 }, { SpmControlConstants.SE_SBIL_VIDEO_640x240, 640, 240 },
			{ SpmControlConstants.SE_SBIL_VIDEO_256x192, 256, 192 }, { SpmControlConstants.SE_SBIL_VIDEO_HD_1280x720, 1280, 720 },
			{ SpmControlConstants.SE_SBIL_VIDEO_QHD_960x544, 960, 544 }, { SpmControlConstants.SE_SBIL_VIDEO_CUS_544x240, 544, 240 },
			{ SpmControlConstants.SE_SBIL_VIDEO_CUS_544x480, 544, 480 }, { SpmControlConstants.SE_SBIL_VIDEO_CUS_480x480, 480, 480 } };

	/** The box connected to (its data file entry), null without a control connection. */
	private static JSONObject box = null;
	private static int connectionType = CONNECTION_NONE;
	private static boolean streaming = false;
	private static int sessionId = 0;
	private static int currentInput = 0;
	private static int lanResolution = 0;
	private static int wanResolution = 0;
	private static boolean audioOnly = false;
	private static int videoBitrate = 0;
	private static int videoFps = 0;
	/** The stream went without video (audio only) since video was last shown. */
	private static boolean videoLost = false;
	/** Channel and comma-separated functions the box gets when a stream starts. */
	private static String startChannel = null;
	private static String startFunctions = null;
	private static Handler monitorHandler = null;
	private static eSEBitRateVariationState reportedVariation = null;
	/** Finder ids of boxes another client streams from. */
	private static final Set<String> otherClients = new HashSet<String>();

	@Resetter
	public static void reset()
	{
		box = null;
		connectionType = CONNECTION_NONE;
		streaming = false;
		sessionId = 0;
		currentInput = 0;
		lanResolution = 0;
		wanResolution = 0;
		audioOnly = false;
		videoBitrate = 0;
		videoFps = 0;
		videoLost = false;
		startChannel = null;
		startFunctions = null;
		JNIStopBitRateMonitoring();
		otherClients.clear();
		StandInHlsBox.reset();
	}

	/** Lets another client stream from the box (or stop doing so). */
	public static void setOtherClientStreaming(String aFinderId, boolean aStreaming)
	{
		if (aStreaming)
		{
			otherClients.add(aFinderId.toUpperCase());
		}
		else
		{
			otherClients.remove(aFinderId.toUpperCase());
		}
	}

	/** The box drops the connection (network gone, box unplugged): the engine reports E_SE_Disconnected. */
	public static void dropConnection()
	{
		streaming = false;
		StandInHlsBox.stop();
		box = null;
		connectionType = CONNECTION_NONE;
		ShadowSpmSacEngine.connectedMemSbId = 0;
		ShadowSpmAnalytics.connectedBoxFirmware = null;
		ShadowSpmEngine.postEvent(STREAMING, eSESlingPlayerEventType.E_SE_Error, 0, eSEErrorCode.E_SE_Disconnected.GetErrorCode());
	}

	public static boolean isConnected()
	{
		return null != box;
	}

	public static boolean isBoxStreaming()
	{
		return streaming;
	}

	public static int getBoxLanResolution()
	{
		return lanResolution;
	}

	private static void status(eSESlingPlayerStatus aStatus)
	{
		ShadowSpmEngine.postEvent(STREAMING, eSESlingPlayerEventType.E_SE_StatusChange, aStatus.GetPlayerStatus(),
				eSEErrorCode.E_SE_Op_Success.GetErrorCode());
	}

	private static void complete(eSEOpCode aOpCode, eSEErrorCode aError)
	{
		ShadowSpmEngine.postOperationComplete(STREAMING, aOpCode, aError.GetErrorCode());
	}

	private static void async(eSEAsyncEvents aEvent)
	{
		ShadowSpmEngine.postEvent(STREAMING, eSESlingPlayerEventType.E_SE_Async, aEvent.GetOpcode(),
				eSEErrorCode.E_SE_Op_Success.GetErrorCode());
	}

	/** The box's entry in the "streaming" section (capabilities, inputs, video). */
	private static JSONObject streamingInfo()
	{
		JSONObject boxes = StandInData.object("streaming").optJSONObject("boxes");
		JSONObject info = (null != boxes && null != box) ? boxes.optJSONObject(box.optString("finderId")) : null;
		return (null != info) ? info : new JSONObject();
	}

	private static boolean capability(String aName)
	{
		return streamingInfo().optJSONObject("capabilities") != null
				&& streamingInfo().optJSONObject("capabilities").optBoolean(aName);
	}

	private static JSONArray inputs()
	{
		JSONArray inputs = streamingInfo().optJSONArray("inputs");
		return (null != inputs) ? inputs : new JSONArray();
	}

	/** Kbps the box streams at: what the app asked for, as far as the box's uplink carries it. */
	private static int streamedBitrate()
	{
		return Math.min(videoBitrate, streamingInfo().optInt("uplinkKbps", videoBitrate));
	}

	/** The share of the asked bitrate that the box delivers, in percent. */
	private static int deliveredPercent()
	{
		return (0 < videoBitrate) ? (100 * streamedBitrate() / videoBitrate) : 100;
	}

	/** The box's picture at the resolution asked for (the box's own size for an unknown code). */
	private static void videoSourceChanged()
	{
		JSONObject video = streamingInfo();
		int width = video.optInt("videoWidth", 640);
		int height = video.optInt("videoHeight", 480);
		for (int[] resolution : RESOLUTIONS)
		{
			if (resolution[0] == lanResolution)
			{
				width = resolution[1];
				height = resolution[2];
			}
		}
		SpmVideoRenderHandler.onVideoSourceChanged(width, height, video.optInt("aspectWidth", 4), video.optInt("aspectHeight", 3));
	}

	private static JSONObject findBox(boolean aByFinderId, String aFinderId, String aAddress, int aPort)
	{
		JSONArray candidates = new JSONArray();
		JSONArray accounts = StandInData.array("accounts");
		for (int i = 0; i < accounts.length(); i++)
		{
			JSONArray boxes = accounts.optJSONObject(i).optJSONArray("boxes");
			for (int j = 0; null != boxes && j < boxes.length(); j++)
			{
				candidates.put(boxes.optJSONObject(j));
			}
		}
		JSONArray lanBoxes = StandInData.array("lanBoxes");
		for (int i = 0; i < lanBoxes.length(); i++)
		{
			candidates.put(lanBoxes.optJSONObject(i));
		}
		for (int i = 0; i < candidates.length(); i++)
		{
			JSONObject candidate = candidates.optJSONObject(i);
			if (aByFinderId ? aFinderId.equalsIgnoreCase(candidate.optString("finderId"))
					: (aAddress.equals(candidate.optString("address")) && (aPort == candidate.optInt("port"))))
			{
				return candidate;
			}
		}
		return null;
	}

	@Implementation
	protected static int JNIStart(int aStartFlags, int aStartExtraFlags, int aIndex, String szRemoteDBPath,
			short[] a_ucaID, String a_szBoxName, String a_ucaPasswd, String a_szIPAddr, short a_wPort,
			short a_wSUDPPort, boolean a_bLookUpByID, boolean a_bIsAdmin, int a_dwProductID, int a_dwMemSBID)
	{
		// Without a control connection the box is located and connected first; a load-only
		// start ends there.
		if (null == box)
		{
			StringBuilder finderId = new StringBuilder();
			for (short b : a_ucaID)
			{
				finderId.append(String.format("%02X", b & 0xFF));
			}
			status(eSESlingPlayerStatus.E_SE_Locating);
			JSONObject found = findBox(a_bLookUpByID, finderId.toString(), a_szIPAddr, a_wPort & 0xFFFF);
			if (null == found)
			{
				complete(eSEOpCode.E_SE_Op_Start, eSEErrorCode.E_SE_Sparcs_FinderId_Invalid);
				return REQUEST_ACCEPTED;
			}
			status(eSESlingPlayerStatus.E_SE_Connecting);
			if (!found.optString("password").equals(a_ucaPasswd))
			{
				complete(eSEOpCode.E_SE_Op_Start, eSEErrorCode.E_SE_InvalidPassword);
				return REQUEST_ACCEPTED;
			}
			box = found;
			connectionType = CONNECTION_TCP;
			sessionId++;
			ShadowSpmSacEngine.connectedMemSbId = found.optInt("memSbId");
			ShadowSpmAnalytics.connectedBoxFirmware = streamingInfo().optString("fwVersion", null);
			status(eSESlingPlayerStatus.E_SE_Connected);
		}
		if (0 != (aStartFlags & START_FLAG_LOAD_ONLY))
		{
			complete(eSEOpCode.E_SE_Op_Start, eSEErrorCode.E_SE_Op_Success);
			return REQUEST_ACCEPTED;
		}

		// A stream on the control connection.
		String finderId = box.optString("finderId").toUpperCase();
		if (otherClients.contains(finderId) || box.optBoolean("busy"))
		{
			if (0 == (aStartFlags & START_FLAG_FORCE))
			{
				complete(eSEOpCode.E_SE_Op_Start, eSEErrorCode.E_SE_StreamConflict);
				return REQUEST_ACCEPTED;
			}
			// A take-over needs the box's password, as a start does.
			if (!box.optString("password").equals(a_ucaPasswd))
			{
				complete(eSEOpCode.E_SE_Op_Start, eSEErrorCode.E_SE_InvalidPassword);
				return REQUEST_ACCEPTED;
			}
			// Taken over: the other client is dropped.
			otherClients.remove(finderId);
		}
		streaming = true;
		if ((null != startChannel) && (0 < startChannel.length()))
		{
			ShadowSpmRemoteEngine.changeChannel(-1, startChannel);
		}
		for (String function : (null != startFunctions) ? startFunctions.split(",") : new String[0])
		{
			ShadowSpmRemoteEngine.press(function);
		}
		status(eSESlingPlayerStatus.E_SE_Starting);
		complete(eSEOpCode.E_SE_Op_Start, eSEErrorCode.E_SE_Op_Success);
		// An HTTP stream: the app's HLS player reports the rest.
		if (StandInHlsBox.start(streamingInfo(), sessionId, audioOnly))
		{
			return REQUEST_ACCEPTED;
		}
		status(eSESlingPlayerStatus.E_SE_Optimizing);
		status(eSESlingPlayerStatus.E_SE_Streaming);
		if (audioOnly)
		{
			// A stream (re)started without video is announced as audio only.
			async(eSEAsyncEvents.E_SE_Event_Audio_Only);
		}
		// An audio-only stream has no picture to render.
		async(audioOnly ? eSEAsyncEvents.E_SE_Event_Audio_Only : eSEAsyncEvents.E_SE_Event_FirstFrame_Rendering);
		if (!audioOnly && videoLost)
		{
			async(eSEAsyncEvents.E_SE_Event_Video_Lock_Present);
		}
		videoLost = audioOnly;
		videoSourceChanged();
		return REQUEST_ACCEPTED;
	}

	/** Ends the stream, keeping the control connection. */
	@Implementation
	protected static int JNIStopStream(boolean aForce, int bStopFlag)
	{
		if (!streaming)
		{
			return -1;
		}
		streaming = false;
		StandInHlsBox.stop();
		complete(eSEOpCode.E_SE_Op_Stop, eSEErrorCode.E_SE_Op_Success);
		return REQUEST_ACCEPTED;
	}

	/** Ends the stream and the control connection. */
	@Implementation
	protected static int JNIStop(boolean aForce, int bStopFlag)
	{
		if (null == box)
		{
			return -1;
		}
		streaming = false;
		StandInHlsBox.stop();
		box = null;
		connectionType = CONNECTION_NONE;
		ShadowSpmSacEngine.connectedMemSbId = 0;
		ShadowSpmAnalytics.connectedBoxFirmware = null;
		complete(eSEOpCode.E_SE_Op_Stop, eSEErrorCode.E_SE_Op_Success);
		return REQUEST_ACCEPTED;
	}

	/** The engine's session with the box runs from the control connection on (My Media lists inputs on it). */
	@Implementation
	protected static boolean JNIIsStreaming()
	{
		return null != box;
	}

	@Implementation
	protected static int JNIGetConnectionType()
	{
		return connectionType;
	}

	@Implementation
	protected static int JNIGetConnectedBoxProductID()
	{
		return (null != box) ? box.optInt("productId") : -1;
	}

	@Implementation
	protected static boolean JNIisBoxConfigured()
	{
		return (null != box) && box.optBoolean("configured", true);
	}

	@Implementation
	protected static String JNIGetSBFwVersion()
	{
		return streamingInfo().optString("fwVersion", null);
	}

	@Implementation
	protected static int JNIGetSBBuildVersion()
	{
		return streamingInfo().optInt("buildVersion");
	}

	@Implementation
	protected static int JNIGetSessionId()
	{
		return (null != box) ? sessionId : 0;
	}

	/** The stand-in box answers on the local network. */
	@Implementation
	protected static boolean JNIIsStreamingOnLocal()
	{
		return null != box;
	}

	@Implementation
	protected static String JNIGetPeerIp()
	{
		return (null != box) ? box.optString("address") : null;
	}

	@Implementation
	protected static short JNIGetPeerPort()
	{
		return (null != box) ? (short) box.optInt("port") : 0;
	}

	@Implementation
	protected static String JNIGetDestinationIp()
	{
		return JNIGetPeerIp();
	}

	@Implementation
	protected static short JNIGetDestinationPort()
	{
		return JNIGetPeerPort();
	}

	@Implementation
	protected static void JNIFetchSparcsData(String a_szFinderId)
	{
		complete(eSEOpCode.E_SE_Op_GetSparcsResponse, eSEErrorCode.E_SE_Op_Success);
	}

	@Implementation
	protected static String JNIGetSparcsResponse()
	{
		return (null != box) ? "{\"deviceAddress\":\"" + box.optString("address") + "\"}" : null;
	}

	@Implementation
	protected static boolean JNIIsHLSSupported()
	{
		return capability("hls");
	}

	@Implementation
	protected static boolean JNIisAudioOnlySupported()
	{
		return capability("audioOnly");
	}

	@Implementation
	protected static boolean JNIisSwitchOnControlSupported()
	{
		return capability("switchOnControl");
	}

	@Implementation
	protected static boolean JNIisAudioOnly()
	{
		return audioOnly;
	}

	/** Flags 0x800 carry the audio-only choice, 0x3 the resolutions (2048, 2051, 3843 as sent). */
	@Implementation
	protected static int JNISetEncodeParams(int aLanVideoResolution, int aWanVideoResolution, int aIFrameInterval,
			int aAudioBitRate, int aVideoBitRate, int aEncoderMode, int aAudioCodec, int aVideoCodec, int aVideoFPS,
			int aAudioChannelType, boolean aAudioOnly, int aFlags)
	{
		boolean wasAudioOnly = audioOnly;
		boolean resized = (0 != (aFlags & 0x0003)) && (lanResolution != aLanVideoResolution);
		if (0 != (aFlags & 0x0003))
		{
			lanResolution = aLanVideoResolution;
			wanResolution = aWanVideoResolution;
		}
		if (0 != aVideoFPS)
		{
			videoFps = aVideoFPS;
		}
		if (0 != (aFlags & 0x0800))
		{
			audioOnly = aAudioOnly;
		}
		if (streaming)
		{
			complete(eSEOpCode.E_SE_Op_ApplyEncodeParam, eSEErrorCode.E_SE_Op_Success);
			if (audioOnly && !wasAudioOnly)
			{
				async(eSEAsyncEvents.E_SE_Event_Audio_Only);
			}
			else if (!audioOnly && wasAudioOnly)
			{
				async(eSEAsyncEvents.E_SE_Event_Video_Lock_Present);
			}
			videoLost = audioOnly;
			if (resized)
			{
				videoSourceChanged();
			}
		}
		return 0;
	}

	@Implementation
	protected static int JNIGetEncodeParams(SpmEncoderInfo sEncoderInfo)
	{
		sEncoderInfo.PopulateFields(lanResolution, wanResolution, 0, 0, videoBitrate, 2, 0, 0, 0, 0, audioOnly);
		return 0;
	}

	@Implementation
	protected static int JNISetClientCaps(int a_VideoBitRate, int a_AudioBitRate, int a_VideoFPS, int a_WANVideoFPS)
	{
		videoBitrate = a_VideoBitRate;
		return 0;
	}

	@Implementation
	protected static int JNIgetAverageBitrate()
	{
		return streaming ? streamedBitrate() : 0;
	}

	@Implementation
	protected static int JNIGetPerformanceStats(int a_bitRate[], int a_Rtt[], int a_VideoFPS[], int a_Bufferlevel[])
	{
		a_bitRate[0] = streaming ? streamedBitrate() : 0;
		a_Rtt[0] = streaming ? streamingInfo().optInt("rttMs") : 0;
		// frames a second in hundredths: the share of the asked frames that the delivered bitrate carries
		a_VideoFPS[0] = streaming && !audioOnly ? videoFps * deliveredPercent() : 0;
		a_Bufferlevel[0] = streaming ? deliveredPercent() : 0;
		return 0;
	}

	@Implementation
	protected static int JNIGetAudioBufferingLevel()
	{
		return streaming ? deliveredPercent() : 0;
	}

	/** The home channel and (with a_bSelect) the select key for the next stream start. */
	@Implementation
	protected static void JNISetStartupIRs(String a_szHomeChannel, boolean a_bSelect)
	{
		JNISetupStartIRs(a_szHomeChannel, a_bSelect ? "F_SELECT" : null);
	}

	@Implementation
	protected static void JNISetupStartIRs(String a_szHomeChannel, String a_StartFunctions)
	{
		startChannel = a_szHomeChannel;
		startFunctions = a_StartFunctions;
	}

	/** Every aInterval seconds of a video stream, the box reports a change of its bitrate against aMinBitrate. */
	@Implementation
	protected static int JNIStartBitRateMonitoring(final int a_mMinBitrate, final int a_mInterval)
	{
		JNIStopBitRateMonitoring();
		final Handler handler = new Handler(Looper.getMainLooper());
		monitorHandler = handler;
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				eSEBitRateVariationState state = (streamedBitrate() >= a_mMinBitrate) ? eSEBitRateVariationState.EStateGood
						: eSEBitRateVariationState.EStateBad;
				if (streaming && !audioOnly && (state != reportedVariation))
				{
					reportedVariation = state;
					ShadowSpmEngine.postEvent(STREAMING, eSESlingPlayerEventType.E_SE_BitRateVariation, state.ordinal(),
							eSEErrorCode.E_SE_Op_Success.GetErrorCode());
				}
				handler.postDelayed(this, a_mInterval * 1000L);
			}
		}, a_mInterval * 1000L);
		return 0;
	}

	@Implementation
	protected static int JNIStopBitRateMonitoring()
	{
		if (null != monitorHandler)
		{
			monitorHandler.removeCallbacksAndMessages(null);
		}
		monitorHandler = null;
		reportedVariation = null;
		return 0;
	}

	@Implementation
	protected static int JNIGetTotalVideoInputs()
	{
		return (null != box) ? inputs().length() : 0;
	}

	@Implementation
	protected static int JNIGetCurrentVideoInputIndex()
	{
		return currentInput;
	}

	@Implementation
	protected static int JNIGetCurrentVideoInputType()
	{
		JSONObject input = inputs().optJSONObject(currentInput);
		return (null != input) ? input.optInt("inputType") : 0;
	}

	@Implementation
	protected static String JNIGetVideoInputNameAtIndex(int aIndex, boolean[] a_bTuner, int[] a_IpType, int[] a_dwType,
			boolean[] a_InputDisabled, int[] a_AssociatedInd)
	{
		JSONObject input = inputs().optJSONObject(aIndex);
		if (null == input)
		{
			return null;
		}
		a_bTuner[0] = input.optBoolean("tuner");
		a_IpType[0] = input.optInt("inputType");
		a_dwType[0] = input.optInt("deviceType");
		a_InputDisabled[0] = input.optBoolean("disabled");
		a_AssociatedInd[0] = -1;
		return input.optString("name");
	}

	@Implementation
	protected static int JNIChangeVideoInput(int a_Index)
	{
		if ((null == box) || (a_Index < 0) || (a_Index >= inputs().length()))
		{
			return -1;
		}
		currentInput = a_Index;
		StandInMyMediaBox.inputSelected(box, inputs().optJSONObject(a_Index));
		complete(eSEOpCode.E_SE_Op_InputChange, eSEErrorCode.E_SE_Op_Success);
		return REQUEST_ACCEPTED;
	}

	/** My Media (UMP): a file of the box's USB drive, played by StandInMyMediaBox on the stream. */
	@Implementation
	protected static int JNIStartContent(String aProgramUrl, String aOffset)
	{
		return (null != box) ? StandInMyMediaBox.startContent(box.optString("finderId"), JNIGetCurrentVideoInputType(), aProgramUrl, aOffset) : -1;
	}

	@Implementation
	protected static int JNIUmpPauseStreaming(String a_szBookMarkOffset)
	{
		return StandInMyMediaBox.pause();
	}

	@Implementation
	protected static int JNIUmpResumeStreaming(String aContentUrl, String aOffset)
	{
		return (null != box) ? StandInMyMediaBox.resume(box.optString("finderId"), JNIGetCurrentVideoInputType(), aContentUrl, aOffset) : -1;
	}

	@Implementation
	protected static int JNISeekInContent(String aContentUrl, String aSeekTo)
	{
		return StandInMyMediaBox.seek(aSeekTo);
	}

	/** HTTP streaming (StandInHlsBox): the mode and quality asked for, where the stream is, in-stream changes. */
	@Implementation
	protected static void JNISetStreamMode(int a_mode)
	{
		StandInHlsBox.setStreamMode(a_mode);
	}

	@Implementation
	protected static int JNIGetStreamMode()
	{
		return StandInHlsBox.getStreamMode();
	}

	@Implementation
	protected static String JNIGetHttpStreamURL()
	{
		return StandInHlsBox.url();
	}

	@Implementation
	protected static int JNISetHLSQualityMode(int aHLSMode)
	{
		StandInHlsBox.setQualityMode(aHLSMode);
		return 0;
	}

	@Implementation
	protected static int JNIgetHLSQualityMode()
	{
		return StandInHlsBox.getQualityMode();
	}

	@Implementation
	protected static boolean JNIUpdateHLSQualityMode(int aHLSMode, boolean aFlushMediaBuffers, boolean aAudioOnly)
	{
		if (!StandInHlsBox.updateQualityMode(aHLSMode, aAudioOnly))
		{
			return false;
		}
		audioOnly = aAudioOnly;
		return true;
	}

	@Implementation
	protected static boolean JNIIsHLSHDSupported()
	{
		return capability("hlsHD");
	}

	@Implementation
	protected static boolean JNIIsHLSTsProxySupported()
	{
		return capability("hlsTsProxy");
	}

	@Implementation
	protected static boolean JNIIsDynamicResolutionSupported()
	{
		return capability("dynamicResolution");
	}

	@Implementation
	protected static boolean JNIIsHLSAudioOnlySupported()
	{
		return capability("hlsAudioOnly");
	}
}
