/*
 * Exposes the native streaming engine to Java as one process-wide object built on SpmEngine.
 * getPlayerEngineInstance creates it lazily. engineInitialize binds the audio render handler
 * before handing on to the base class, and engineUninitialize tears both down and drops the shared
 * instance. Most public methods are thin wrappers over a native method of matching name: they pass
 * arguments through and return the native result unchanged. Some convert between native integers
 * and Java enums, namely connection type, tuner channel type, HLS quality and encryption scheme,
 * stream mode, display mode and stop flags. Mute, mute-state and volume calls go to the audio
 * render handler instead of native code, so they need engineInitialize to have run first.
 */
package com.renvito.slingPlayer.spmControl.streaming.engine;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnectionType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngineConstants.SB_TunerChannelType;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngineConstants.SpmHlsEncryptionScheme;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngineConstants.teHLSQualityMode;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngineConstants.teStreamMode;

/**
 * The single shared engine is held in a static field, while the audio handler is per instance and
 * lives only between engineInitialize and engineUninitialize.
 */
public class SpmStreamingEngine extends SpmEngine {
	/**
	 * Created by getPlayerEngineInstance and set back to null by engineUninitialize, so the next
	 * get builds a fresh engine.
	 */
	private static SpmStreamingEngine _spmStreamingEngine = null;
	/**
	 * Assigned in engineInitialize and cleared in engineUninitialize. The mute and volume methods
	 * dereference it, so they may only run between those two calls.
	 */
	private SpmAudioRenderHandler _spmAudioRenderHandler = null;
	private String _TAG = "SpmStreamingEngine";
	/**
	 * Creates the engine on the first call and returns that same object on later calls until
	 * engineUninitialize clears the static field.
	 */
	public static SpmStreamingEngine getPlayerEngineInstance() {
		if (_spmStreamingEngine == null) {
			_spmStreamingEngine = new SpmStreamingEngine();
		}
		return _spmStreamingEngine;
	}

	@Override
	public eOperationStatus engineInitialize(Context aAppContext, String aDeviceId, String aProductCode, String aProductVersion, SpmEventListener aInitializeListener) {
		if (aAppContext == null && aDeviceId == null && aProductCode == null && aProductVersion == null
				&& aInitializeListener == null) {
			SpmLogger.LOGString_Error(_TAG, "engineInitialize(), invalid params.");
			throw new IllegalArgumentException();
		}
		// Fetches the audio handler only when none is held, so a second engineInitialize keeps the
		// handler it already has.
		if(_spmAudioRenderHandler == null) {
			_spmAudioRenderHandler = SpmAudioRenderHandler.GetAudioPlayerInstance();
		}

		// Base-class initialization runs after the audio handler is in place, and its status is
		// returned to the caller unchanged.
		return super.engineInitialize(aAppContext, aDeviceId, aProductCode, aProductVersion, aInitializeListener);
	}

	@Override
	public void engineUninitialize() {
        SpmLogger.LOGString_Error(_TAG, "EngineUninitialize StreamingEngine++" );
		// Base teardown runs first while the handler is still referenced. Then the handler and the
		// static instance are dropped, so getPlayerEngineInstance returns a new object afterwards.
		super.engineUninitialize();
		_spmAudioRenderHandler = null;
        _spmStreamingEngine = null;
        SpmLogger.LOGString_Error(_TAG, "EngineUninitialize StreamingEngine--" );
	}

	public static native int JNIGetAudioVideoControls();

	public int getAudioVideoControls() {
		return JNIGetAudioVideoControls();
	}

	public static native void JNISetEncryption(boolean a_bEncryption);

	public void setEncryption(boolean a_bEncryption) {
		JNISetEncryption(a_bEncryption);
	}

	public native static int JNISetEncodeParams(int aLanVideoResolution, int aWanVideoResolution, int aIFrameInterval,
			int aAudioBitRate, int aVideoBitRate, int aEncoderMode, int aAudioCodec, int aVideoCodec, int aVideoFPS,
			int aAudioChannelType, boolean aAudioOnly, int aFlags);

	/**
	 * Unpacks the encoder description field by field into the native call, in the native parameter
	 * order. A null description is logged and rejected with IllegalArgumentException before any
	 * native encode call.
	 */
	public int setEncodeParams(SpmEncoderInfo aEncoderInfo, int aFlags) {
		if (aEncoderInfo == null) {
			SpmLogger.LOGString_Error(_TAG, "setEncodeParams(SpmEncoderInfo aEncoderInfo, int aFlag), Params invalid");
			throw new IllegalArgumentException();
		}
		return JNISetEncodeParams(aEncoderInfo._lanvideoResolution, aEncoderInfo._wanVideoResolution,
				aEncoderInfo._iFrameInterval, aEncoderInfo._audioBitRate, aEncoderInfo._videoBitRate,
				aEncoderInfo._encoderMode, aEncoderInfo._audioCodec, aEncoderInfo._videoCodec, aEncoderInfo._videoFPS,
				aEncoderInfo._audioChannelType, aEncoderInfo._audioOnly, aFlags);

	}

	public static native void JNISetInbandProperty(boolean aUseInband);

	/**
	 * Sends the in-band flag to native code first, then forwards the encoder fields and flags
	 * exactly as the two-argument overload does.
	 */
	public int setEncodeParams(SpmEncoderInfo aEncoderInfo, int aFlags, boolean aUseInband) {
		JNISetInbandProperty(aUseInband);
		if (aEncoderInfo == null) {
			SpmLogger.LOGString_Error(_TAG, "setEncodeParams(), Params invalid");
			throw new IllegalArgumentException();
		}
		return JNISetEncodeParams(aEncoderInfo._lanvideoResolution, aEncoderInfo._wanVideoResolution,
				aEncoderInfo._iFrameInterval, aEncoderInfo._audioBitRate, aEncoderInfo._videoBitRate,
				aEncoderInfo._encoderMode, aEncoderInfo._audioCodec, aEncoderInfo._videoCodec, aEncoderInfo._videoFPS,
				aEncoderInfo._audioChannelType, aEncoderInfo._audioOnly, aFlags);

	}

    public native static int JNIGetPlayerMode();

    public native static int JNISetPlayerMode(int aPlayerMode, boolean aFlag);

    public native static int JNIGetEncodeParams(SpmEncoderInfo sEncoderInfo);

	/**
	 * Hands the caller's SpmEncoderInfo object to native code and returns the native status as
	 * given.
	 */
	public int getEncodeParams(SpmEncoderInfo sEncoderInfo) {
		int retval = JNIGetEncodeParams(sEncoderInfo);
		return retval;
	}

	public static native int JNIStart(int aStartFlags, int aStartExtraFlags, int aIndex, String szRemoteDBPath,
			short[] a_ucaID, String a_szBoxName, String a_ucaPasswd, String a_szIPAddr, short a_wPort,
			short a_wSUDPPort, boolean a_bLookUpByID, boolean a_bIsAdmin, int a_dwProductID, int a_dwMemSBID);

	/**
	 * Forwards each connection argument unchanged to native start, with ports as shorts and the ID
	 * as a short array, matching the native signature.
	 */
	public int start(int aStartFlags, int aStartExtraFlags, int aIndex, String szRemoteDBPath, short[] a_ucaID,
			String a_szBoxName, String a_ucaPasswd, String a_szIPAddr, short a_wPort, short a_wSUDPPort,
			boolean a_bLookUpByID, boolean a_bIsAdmin, int a_dwProductID, int a_dwMemSBID) {
		if (szRemoteDBPath == null && a_szBoxName == null && a_ucaPasswd == null && a_szIPAddr == null) {
			SpmLogger.LOGString_Error(_TAG, "start(), Params invalid");
			throw new IllegalArgumentException();
		}
		return JNIStart(aStartFlags, aStartExtraFlags, aIndex, szRemoteDBPath, a_ucaID, a_szBoxName, a_ucaPasswd,
				a_szIPAddr, a_wPort, a_wSUDPPort, a_bLookUpByID, a_bIsAdmin, a_dwProductID, a_dwMemSBID);

	}

	public static native int JNIStopStream(boolean aForce, int bStopFlag);

	/**
	 * Native code receives the enum's ordinal, so reordering SpmStreamStopFlag constants changes
	 * the value sent; for example, the first declared constant is sent as 0. A null flag is logged
	 * as null, then fails with NullPointerException at ordinal().
	 */
	public int stopStream(boolean aForce, SpmStreamStopFlag aStopFlag) {
		SpmLogger.LOGString(_TAG, "stopStream: aStopFlag: " + aStopFlag);
		int stopFlag = aStopFlag.ordinal();
		return JNIStopStream(aForce, stopFlag);
	}

	public static native int JNIStop(boolean aForce, int bStopFlag);

	/**
	 * Encodes the flag the same way as stopStream, but calls the native stop entry instead of the
	 * stream-only one.
	 */
	public int stop(boolean aForce, SpmStreamStopFlag aStopFlag) {
		SpmLogger.LOGString(_TAG, "stop: aStopFlag: " + aStopFlag);
		int stopFlag = aStopFlag.ordinal();
		return JNIStop(aForce, stopFlag);
	}

	public static native int JNIGetTotalVideoInputs();

	public int getTotalVideoInputs() {
		return JNIGetTotalVideoInputs();
	}

	public static native int JNIGetCurrentVideoInputIndex();

	public int getCurrentVideoInputIndex() {
		return JNIGetCurrentVideoInputIndex();
	}

	public static native String JNIGetVideoInputNameAtIndex(int aIndex, boolean[] a_bTuner, int[] a_IpType, int[] a_dwType,
			boolean[] a_InputDisabled, int[] a_AssociatedInd);

	/**
	 * The array arguments are passed straight to native code alongside the index. isDotSupported
	 * shows the shape used: one element per array.
	 */
	public String getVideoInputNameAtIndex(int aIndex, boolean[] a_bTuner, int[] a_IpType, int[] a_dwType,
			boolean[] a_InputDisabled, int[] a_AssociatedInd) {
		return JNIGetVideoInputNameAtIndex(aIndex, a_bTuner, a_IpType, a_dwType, a_InputDisabled, a_AssociatedInd);
	}

	public static native int JNIGetConnectionType();

	/**
	 * Maps native codes onto connection types: 1 TCP, 2 SUDP, 3 SNATT, 4 RELAY. 0 and any value
	 * outside 0 to 4, for example 7, fall to Unknown.
	 */
	public SpmControlConnectionType getConnectionType() {
		SpmControlConnectionType type = SpmControlConnectionType.ESpmControlConnectionUnknown;
		int conType = JNIGetConnectionType();
		SpmControlConnectionType ConnType;
		switch (conType) {
		case 0:
			ConnType = SpmControlConnectionType.ESpmControlConnectionUnknown;
			break;
		case 1:
			ConnType = SpmControlConnectionType.ESpmControlConnectionTCP;
			break;
		case 2:
			ConnType = SpmControlConnectionType.ESpmControlConnectionSUDP;
			break;
		case 3:
			ConnType = SpmControlConnectionType.ESpmControlConnectionSNATT;
			break;
		case 4:
			ConnType = SpmControlConnectionType.ESpmControlConnectionRELAY;
			break;

		default:
			ConnType = SpmControlConnectionType.ESpmControlConnectionUnknown;
			break;
		}

		return ConnType;
	}

	/**
	 * Queries the input at aIndex through the same native call as getVideoInputNameAtIndex,
	 * ignoring the returned name and every out value except the type. Types 22 to 25 count as
	 * supported and any other type, e.g. 21, gives false. Unlike the no-argument overload, it
	 * judges one input instead of asking native code for a single answer.
	 */
	public boolean isDotSupported(int aIndex) {
		boolean dotSupported = false;

		// One-element arrays give the native call a slot for each out value; only a_DwType[0] is
		// read afterward.
		boolean[] a_bTuner = new boolean[1];
		int[] a_IpType = new int[1];
		int[] a_DwType = new int[1];
		boolean[] a_InputDisabled = new boolean[1];
		int[] a_AssociatedInd = new int[1];

		JNIGetVideoInputNameAtIndex(aIndex, a_bTuner, a_IpType, a_DwType, a_InputDisabled, a_AssociatedInd);
		switch (a_DwType[0]) {
		case 22:/*XSTB HDMI, Passthru*/
		case 23:/*XSTB component, Passthru*/
		case 24:/*XSTBYPBPR, DOT*/
		case 25:/*XSTBRF Pass-thru*/
			dotSupported = true;
			break;
		default:
			break;

		}
		return dotSupported;
	}

	public static native int JNIGetHLSLeboProfile();

	public int getHLSLeboProfile() {
		return JNIGetHLSLeboProfile();
	}

	public static native boolean JNIIsHLSSupported();

	public boolean isHLSSupported() {
		return JNIIsHLSSupported();
	}

	public static native boolean JNIIsHLSTsProxySupported();

	public boolean isHLSTsProxySupported() {
		return JNIIsHLSTsProxySupported();
	}

	public static native int JNIStartBitRateMonitoring(int a_mMinBitrate, int a_mInterval);

	public int startBitRateMonitoring(int a_mMinBitrate, int a_mInterval) {
		return JNIStartBitRateMonitoring(a_mMinBitrate, a_mInterval);
	}

	public static native int JNIStopBitRateMonitoring();

	public int stopBitRateMonitoring() {
		return JNIStopBitRateMonitoring();
	}

	public static native boolean JNIIsVideoInputConfigured(int aIndex);

	public boolean isVideoInputConfigured(int aIndex) {
		return JNIIsVideoInputConfigured(aIndex);
	}

	public static native boolean JNIIsTuner();

	public boolean isTuner() {
		return JNIIsTuner();
	}

	public static native boolean JNIIsDotSupported();

	public boolean isDotSupported() {
		return JNIIsDotSupported();
	}

	public static native boolean JNIisAudioOnlySupported();

	public boolean isAudioOnlySupported() {
		return JNIisAudioOnlySupported();
	}

	public static native boolean JNIisSunshineSupported();

	public boolean isSunshineSupported() {
		return JNIisSunshineSupported();
	}

	public static native boolean JNIIsThumbnailSupported();

	public boolean isThumbnailSupported() {
		return JNIIsThumbnailSupported();
	}

	public static native boolean JNIIsDynamicResolutionSupported();

	public boolean isDynamicResolutionSupported() {
		return JNIIsDynamicResolutionSupported();
	}

	public static native boolean JNIIsHLSAudioOnlySupported();

	public boolean isHLSAudioOnlySupported() {
		return JNIIsHLSAudioOnlySupported();
	}

	public static native boolean JNIisSwitchOnControlSupported();

	public boolean isSwitchOnControlSupported() {
		return JNIisSwitchOnControlSupported();
	}

	public static native boolean JNIIsSeemlessPlayPauseSupported();

	public boolean isSeemlessPlayPauseSupported() {
		return JNIIsSeemlessPlayPauseSupported();
	}

	public static native boolean JNIIsAccurateSeekSupported();

	public boolean isAccurateSeekSupported() {
		return JNIIsAccurateSeekSupported();
	}

	public static native boolean JNIisAudioOnly();

	public boolean isAudioOnly() {
		return JNIisAudioOnly();
	}

	public static native String JNIGetPeerIp();

	public String getPeerIp() {
		return JNIGetPeerIp();
	}

	public static native boolean JNIIsClientBoxUnderSameSubnet();

	public boolean getIsClientBoxUnderSameSubnet() {
		return JNIIsClientBoxUnderSameSubnet();
	}

	public static native short JNIGetPeerPort();

	public short getPeerPort() {
		return JNIGetPeerPort();
	}

	public static native int JNIGetConnectedBoxProductID();

	public int getConnectedBoxProductID() {
		return JNIGetConnectedBoxProductID();
	}

	public static native int JNIgetHLSQualityMode();

	/**
	 * True only when the native quality mode equals the second mode's value. The first mode, the
	 * third mode or any other value gives false.
	 */
	public boolean isCurrentHD() {
		boolean isCurrentHD = false;
		int hlsMode = JNIgetHLSQualityMode();
		SpmLogger.LOGString(_TAG, "HD switch isCurrentHD = " + hlsMode);
		if (hlsMode == teHLSQualityMode.eHLSSecondMode.GetValue())
			isCurrentHD = true;
		else
			isCurrentHD = false;
		return isCurrentHD;
	}

	public teHLSQualityMode getCurrentHLSMode() {
		teHLSQualityMode currentHLSMode = teHLSQualityMode.eHLSFirstMode; // default
		int hlsMode = JNIgetHLSQualityMode();
		// Any native value matching neither the second nor the third mode, including unexpected
		// ones, leaves the first-mode default in place.
		if (hlsMode == teHLSQualityMode.eHLSSecondMode.GetValue())
			currentHLSMode = teHLSQualityMode.eHLSSecondMode;
		else if (hlsMode == teHLSQualityMode.eHLSThirdMode.GetValue())
			currentHLSMode = teHLSQualityMode.eHLSThirdMode;
		return currentHLSMode;
	}

	public static native int JNIgetHLSEncryptionScheme();

	public SpmHlsEncryptionScheme getHLSEncryptionScheme() {
		SpmHlsEncryptionScheme scheme = SpmHlsEncryptionScheme.SpmHlsEncryptionScheme_None;
		int schemeInt = JNIgetHLSEncryptionScheme();
		// Compares the native integer with enum ordinals, so native values must follow the
		// declaration order of SpmHlsEncryptionScheme. A value matching neither AES scheme returns
		// None.
		if (SpmHlsEncryptionScheme.SpmHlsEncryptionScheme_SlingAES.ordinal() == schemeInt)
			scheme = SpmHlsEncryptionScheme.SpmHlsEncryptionScheme_SlingAES;
		else if (SpmHlsEncryptionScheme.SpmHlsEncryptionScheme_NvAES.ordinal() == schemeInt)
			scheme = SpmHlsEncryptionScheme.SpmHlsEncryptionScheme_NvAES;
		return scheme;
	}

	public static native byte[] JNIgetClearKey(String a_szEncryptedKey);

	public byte[] getClearKey(String a_szEncryptedKey) {
		return JNIgetClearKey(a_szEncryptedKey);
	}

	public static native boolean JNIIsStreaming();

	public boolean isStreaming() {
		return JNIIsStreaming();
	}

	public static native boolean JNIIsVideoModesSupported();

	public boolean isVideoModesSupported() {
		return JNIIsVideoModesSupported();
	}

	public static native boolean JNIIsAutoModeSupported();

	public boolean isAutoModeSupported() {
		return JNIIsAutoModeSupported();
	}

	public static native boolean JNIisBoxConfigured();

	public boolean isBoxConfigured() {
		return JNIisBoxConfigured();
	}

	public static native int JNIGetTunerChannelType();

	/**
	 * Native values 1, 2, 4 and 8 each map to one channel type. Anything else, such as 0 or a
	 * combination like 3, yields Unknown.
	 */
	public SB_TunerChannelType getTunerChannelType() {
		int ChannelType = JNIGetTunerChannelType();
		SB_TunerChannelType type = SB_TunerChannelType.E_SE_Tuner_Channel_Unknown;
		SB_TunerChannelType tunerChannelType;
		switch (ChannelType) {
		case 1:
			tunerChannelType = SB_TunerChannelType.E_SE_Tuner_Channel_Analog_Generic;
			break;
		case 2:
			tunerChannelType = SB_TunerChannelType.E_SE_Tuner_Channel_Digital_ATSC;
			break;
		case 4:
			tunerChannelType = SB_TunerChannelType.E_SE_Tuner_Channel_Digital_QAM;
			break;
		case 8:
			tunerChannelType = SB_TunerChannelType.E_SE_Tuner_Channel_Digital_DVB_T;
			break;
		default:
			tunerChannelType = SB_TunerChannelType.E_SE_Tuner_Channel_Unknown;

		}

		return tunerChannelType;
	}

	public static native int JNIChangeVideoInput(int a_Index);

	public int changeVideoInput(int a_Index) {
		return JNIChangeVideoInput(a_Index);
	}

	public native static int JNIChangeChannel(int aIndex, String aChannelName, boolean aFlush);

	public static native void JNISetStartupIRs(String a_szHomeChannel, boolean a_bSelect);

	/**
	 * The two setStartupIRs overloads reach different native calls: this one takes a selection
	 * flag, the other a string of start functions.
	 */
	public void setStartupIRs(String a_szHomeChannel, boolean a_bSelect) {
		JNISetStartupIRs(a_szHomeChannel, a_bSelect);
	}

	public static native void JNISetupStartIRs(String a_szHomeChannel, String a_StartFunctions);

	public void setStartupIRs(String a_szHomeChannel, String a_StartFunctions) {
		JNISetupStartIRs(a_szHomeChannel, a_StartFunctions);
	}

	public native static int JNISetDisplayMode(int aDisplayMode, boolean a_bApply);

	/**
	 * Translates the display mode into the native integer: Auto 0, Letter 2, and both Pillar and
	 * Standard 1. Any constant not listed keeps the initial 0, the same value as Auto. A null mode
	 * throws NullPointerException at the switch.
	 */
	public int setDisplayMode(SpmControlDisplayModeType aDisplayMode, boolean a_bApply)

	{
		int displayMode = 0;
		switch (aDisplayMode) {
		case ESpmControlDisplayModeAuto:
			displayMode = 0;
			break;
		case ESpmControlDisplayModeLetter:
			displayMode = 2;
			break;
		case ESpmControlDisplayModePillar:
			displayMode = 1;
			break;
		case ESpmControlDisplayModeStandard:
			displayMode = 1;
			break;
		}

		// a_bApply passes through unchanged, and the native status is the result.
		int retval = JNISetDisplayMode(displayMode, a_bApply);
		return retval;
	}

    public native static int JNISendRemoteCommandByCode(byte a_Code, boolean aFlush);

	public int sendRemoteCommand(byte a_Code, boolean aFlush) {
		return JNISendRemoteCommandByCode(a_Code, aFlush);
	}

	public static native boolean JNIsetClientConnectionType(String aConnectionType);

	public boolean setActiveNetworkConnectionType(String aConnectionType) {
		return JNIsetClientConnectionType(aConnectionType);
	}

	public static native int JNIGetPerformanceStats(int a_bitRate[], int a_Rtt[], int a_VideoFPS[], int a_Bufferlevel[]);

	/**
	 * Hands the four arrays to native code and returns its integer status.
	 */
	public int getPerformanceStats(int a_bitRate[], int a_Rtt[], int a_VideoFPS[], int a_Bufferlevel[]) {
		return JNIGetPerformanceStats(a_bitRate, a_Rtt, a_VideoFPS, a_Bufferlevel);
	}

	public static native int JNIGetHLSPerformanceStats(int a_bitRate[], int a_Rtt[], int a_VideoFPS[], int a_Resolution[],
			int a_VideoSize[]);

	/**
	 * Same pattern as getPerformanceStats, but the HLS call takes resolution and video-size arrays
	 * instead of a buffer-level array.
	 */
	public int getHLSPerformanceStats(int a_bitRate[], int a_Rtt[], int a_VideoFPS[], int a_Resolution[],
			int a_VideoSize[]) {
		return JNIGetHLSPerformanceStats(a_bitRate, a_Rtt, a_VideoFPS, a_Resolution, a_VideoSize);
	}

	public native static int JNISetClientCaps(int a_VideoBitRate, int a_AudioBitRate, int a_VideoFPS,
			int a_WANVideoFPS);

	public int setClientCaps(int a_VideoBitRate, int a_AudioBitRate, int a_VideoFPS, int a_WANVideoFPS,
			boolean a_bSetValue) {
		return JNISetClientCaps(a_VideoBitRate, a_AudioBitRate, a_VideoFPS, a_WANVideoFPS);
	}

	public static native int JNISetDataCap(int a_DataCapValue);

	public int setDataCap(int a_DataCapValue) {
		return JNISetDataCap(a_DataCapValue);
	}

	public static native String JNIGetSBFwVersion();

	public String getSBFwVersion() {
		return JNIGetSBFwVersion();
	}

	public static native int JNIGetSBBuildVersion();

	public int getSBBuildVersion() {
		return JNIGetSBBuildVersion();
	}

	public static native int JNIgetCurrentVideoEncodeType();

	public int getCurrentVideoEncodeType() {
		return JNIgetCurrentVideoEncodeType();

	}

	public static native int JNIgetAverageBitrate();

	public int getAverageBitrate() {
		return JNIgetAverageBitrate();

	}

	public static native int JNIGetCurrentVideoInputType();

	public int getCurrentVideoInputType() {
		return JNIGetCurrentVideoInputType();

	}

	public static native int JNIInitializeVideoInput();

	public void initializeVideoInput() {
		JNIInitializeVideoInput();
	}

	public boolean isInbandUI() {
		return false; //There is no support for this in JNI atm.
	}

	public static native boolean JNIIsStreamingOnLocal();

	public boolean isStreamingOnLocal() {
		return JNIIsStreamingOnLocal();
	}

	/*
	 * ################################################################
	 * Audio control, delegated to the audio render handler.
	 * ################################################################
	 */
	public void muteDevice(boolean a_bMute) {
		// Uses the handler obtained in engineInitialize. After engineUninitialize the field is
		// null, and this call throws NullPointerException.
		_spmAudioRenderHandler.Mute(a_bMute);
	}

	public boolean getMuteState() {
		return _spmAudioRenderHandler.GetMuteState();
	}

	public int getVolumeLevel() {
		return _spmAudioRenderHandler.GetVolumeLevel();
	}

	public native static int JNISetLebowski3(boolean a_bLebo);

	public void setLebowski3(boolean a_bLebo) {
		JNISetLebowski3(a_bLebo);
	}

	public native static int JNIGetAudioBufferingLevel();

	public int getAudioBufferingLevel() {
		return JNIGetAudioBufferingLevel();
	}

	public native void JNISetVideoOffset(int a_nVideoOffset);

	public void setVideoOffset(int a_nVideoOffset) {
		// The only wrapper here whose native method is declared on the instance instead of
		// statically.
		JNISetVideoOffset(a_nVideoOffset);
	}

	public static native int JNISetHLSAudioOptimization(boolean aEnable);

	public int setHLSAudioOptimization(boolean aEnable) {
		return JNISetHLSAudioOptimization(aEnable);
	}

	public static native int JNIDoProxyDecryption(boolean aEnable);

	public int doProxyDecryption(boolean aEnable) {
		return JNIDoProxyDecryption(aEnable);
	}

	public native static void JNISignalAudioWait();

	public void signalAudioWait() {
		JNISignalAudioWait();
	}

	public native static int JNISetHLSQualityMode(int aHLSMode);

	/**
	 * Sends the enum's GetValue instead of its ordinal, unlike the stop-flag and encryption-scheme
	 * conversions. The same value is logged before the call.
	 */
	public int setHLSQualityMode(teHLSQualityMode aHLSMode) {
		SpmLogger.LOGString(_TAG, "HD switch setHLSQualityMode = " + aHLSMode.GetValue());
		return JNISetHLSQualityMode(aHLSMode.GetValue());
	}

	public native static boolean JNIUpdateHLSQualityMode(int aHLSMode, boolean aFlushMediaBuffers, boolean aAudioOnly);

	/**
	 * Applies a new quality mode together with the flush and audio-only choices. The boolean
	 * result comes straight from native code.
	 */
	public boolean updateHLSQualityMode(teHLSQualityMode aHLSMode, boolean aFlushMediaBuffers, boolean aAudioOnly) {
		SpmLogger.LOGString(_TAG, "updateHLSQualityMode = " + aHLSMode.GetValue());
		return JNIUpdateHLSQualityMode(aHLSMode.GetValue(), aFlushMediaBuffers, aAudioOnly);
	}

	public native static boolean JNIIsHLSHDSupported();

	public boolean isHLSHDSupported() {
		return JNIIsHLSHDSupported();
	}

	public native static boolean JNIIsHLSAdvancedProxySupported();

	public boolean isHLSAdvancedProxySupported() {
		return JNIIsHLSAdvancedProxySupported();
	}

	public native static int JNIGetSessionId();

	public int getSessionId() {
		return JNIGetSessionId();
	}

	public static native void JNISetStreamMode(int a_mode);
	/**
	 * Sends the mode's own value. getStreamMode reads it back through a different enum,
	 * SpmControlStreamModeType.
	 */
	public void setStreamMode(teStreamMode aMode){
		SpmLogger.LOGString(_TAG, "streamMode set: "+ aMode.GetValue() );
		JNISetStreamMode(aMode.GetValue());
	}

	public static native int JNIGetStreamMode();
	/**
	 * Only the native TCP value maps to TCP. Every other native value, unknown ones included,
	 * reports Apple HTTP.
	 */
	public SpmControlStreamModeType getStreamMode(){
		SpmControlStreamModeType mode = SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP;
		int strmMode = JNIGetStreamMode();
		SpmLogger.LOGString(_TAG, "streamMode get: "+ strmMode );
		if(strmMode == teStreamMode.eStreamModeTCP.GetValue())
			mode = SpmControlStreamModeType.ESpmControlStreamModeTCP;
		return mode;

	}

	public native static int JNIGetHttpStreamDetails();
	public int getHttpStreamDetails(){
		return JNIGetHttpStreamDetails();

	}
	public native static int JNIGetHttpStreamStatus();

	public int getHttpStreamStatus(){
		return JNIGetHttpStreamStatus();

	}
	public native static String JNIGetHttpStreamURL();
	public String getHttpStreamURL(){
		return JNIGetHttpStreamURL();

	}
	public native static void JNISetStreamDrop(boolean a_StreamDrop);
	public void setTSStreamDrop(boolean aStreamDrop){
		JNISetStreamDrop(aStreamDrop);
	}

    public native static int JNISetAsfStreamDrop(boolean a_MuteOn);
    /**
     * Forwards the mute flag to the native ASF stream-drop setting. The native status is not
     * returned to the caller.
     */
    public void silenceAsfTrack(boolean a_MuteOn){
        JNISetAsfStreamDrop(a_MuteOn);
	}
    public native static boolean JNIGetVideoFreeze();
    public boolean isVideoFreeze(){
    	return JNIGetVideoFreeze();
    }
    public native static boolean JNIisHDMIConnected();
    public boolean isHDMIConnected(){
        return JNIisHDMIConnected();
    }

    public native static boolean JNIisHDMIVideoAvailable();
    public boolean isHDMIVideoAvailable() {
        return  JNIisHDMIVideoAvailable();
    }

    public native static boolean JNIisHDMIHDCPOn();
    public boolean isHDMIHDCPOn() {
        return  JNIisHDMIHDCPOn();
    }
	public native static int JNIgetConnectionFailInfo();
	public int getConnectionFailInfo(){
		return JNIgetConnectionFailInfo();
	}
    public native static int JNIGetRestrictedErrorCode();
    public int getRestrictedErrorCode(){
		return JNIGetRestrictedErrorCode();
    }
    public native static int JNIGetExtendedErrorCode();
    public int getExtendedErrorCode(){
        return JNIGetExtendedErrorCode();
    }
	public native static boolean JNIsetDefaultColorFormat(boolean aDefaultColorFormat);
	public void setDefaultColorFormat(boolean aDefaultColorFormat){
		JNIsetDefaultColorFormat(aDefaultColorFormat);
	}
	public native static int JNISetClientDeviceType(String a_deviceType);
	public int setClientDeviceType(String a_deviceType){
		return JNISetClientDeviceType(a_deviceType);
	}
    public native static int JNISetHandOffPlayerAddress(String a_PlayerAddress);
	public int setHandOffPlayerAddress(String a_PlayerAddress){
		return JNISetHandOffPlayerAddress(a_PlayerAddress);
	}

    public static native int JNIInitializeUmpClient( String aDeviceId );
	/**
	 * Initializes the UMP client first, then logs the device id. The native status is discarded.
	 */
	public void initializeUMPClient( String deviceId ){
		JNIInitializeUmpClient( deviceId );
		SpmLogger.LOGString_Error(_TAG, "engineInitialize() JNIInitializeUmpClient aDeviceId : " + deviceId);
	}

	public native static int JNIStartContent( String aProgramUrl ,String aOffset );
    /**
     * Logs the program URL, then starts content at the given offset string. The native status is
     * discarded.
     */
    public void sendUMPStartCommand( String programUrl , String offset ,boolean flush ){
    	SpmLogger.LOGString_Message(_TAG, "UMP JNISendStartCommand programURL : " +programUrl );           
    	JNIStartContent( programUrl , offset );
    }

    public native static int JNISendStopCommand( String aOffset ,boolean flush );
    /**
     * Passes the offset and flush flag through to the native stop command and discards its status.
     */
    public void sendUMPStopCommand( String offset , boolean flush ){
    	SpmLogger.LOGString_Message(_TAG, "UMP JNISendStopCommand" );
    	 JNISendStopCommand( offset , flush );
    }
   
    public native static int JNIUmpPauseStreaming( String a_szBookMarkOffset );
    /**
     * Hands the bookmark offset string to the native pause. Nothing is returned, unlike
     * seemlessPauseOnStreaming below, which returns the native status.
     */
    public void pauseUmpStreaming(String a_szBookMarkOffset){
    	JNIUmpPauseStreaming( a_szBookMarkOffset );
	}
    public native static int JNISeemlessPauseOnStreaming();
    public int seemlessPauseOnStreaming(){
		return JNISeemlessPauseOnStreaming();
    }

    public native static int JNIUmpResumeStreaming( String aContentUrl ,String aOffset  );
    /**
     * Resumes from contentUrl at offset. The seamless pause and resume calls instead take no URL
     * and return the native status.
     */
    public void resumeUmpStreamimg(String contentUrl , String offset){
    	SpmLogger.LOGString_Message(_TAG, "UMP sendUMPResumeCommand" );
    	JNIUmpResumeStreaming( contentUrl , offset );
    }
	public native static int JNISeemlessResumeOnStreaming(boolean a_Flush);
	public int seemlessResumeOnStreaming(final boolean a_Flush){
		return JNISeemlessResumeOnStreaming(a_Flush);
	}

	public native static String JNIGetDestinationIp();
    public String getDestinationIp(){
		return JNIGetDestinationIp();
    }

    public native static short JNIGetDestinationPort();
    public short getDestinationPort(){
		return JNIGetDestinationPort();
    }

    public native static int JNISeekInContent(String aContentUrl,String aSeekTo);
    /**
     * The seek position is a string passed as given. sendExtSeekCommand instead takes an integer
     * offset and a direction along with a PTS string.
     */
    public int sendUMPSeekCommand(String contentUrl, String seekTo )
	{
		return JNISeekInContent(contentUrl,seekTo);
	}

	public native static int JNIExtSeekCommand(String a_OriginalPTS, int SeekOffset,boolean aSeekForward);
	public int sendExtSeekCommand(String a_OriginalPTS, int SeekOffset,boolean aSeekForward ){
		return JNIExtSeekCommand(a_OriginalPTS,SeekOffset,aSeekForward);
	}

	public native static boolean JNILoadCurrentInputConfig();
		public boolean loadCurrentInputConfig(){
			return JNILoadCurrentInputConfig();
		}
	public native static boolean JNIReloadBoxStatus();
	public boolean reloadBoxStatus(){
		return JNIReloadBoxStatus();
	}
	public native static int JNIgetThumbnail(int aThumbnailWidth,int aThumbnailHeight, int aThumbnailPts, int aThumbnailOffset);
	/**
	 * The four integers go to native code in the same order they arrive. seekAndPlay shares the
	 * PTS and offset pair.
	 */
	public int getThumbnail(int aThumbnailWidth,int aThumbnailHeight , int aThumbnailPts ,int aThumbnailOffset) {
		return JNIgetThumbnail(aThumbnailWidth,aThumbnailHeight,aThumbnailPts,aThumbnailOffset);
	}

	public native static int JNIseekAndPlay(int aThumbnailPts, int aThumbnailOffset);
	public int seekAndPlay(int aThumbnailPts , int aThumbnailOffset) {
		return JNIseekAndPlay(aThumbnailPts,aThumbnailOffset);
	}

	public native static boolean JNIIslebo3SupportedInHLS();
	public boolean isLebowski3SupportedInHLS() {
		return JNIIslebo3SupportedInHLS();
	}

	public native static boolean JNISetStreamFromUnconfigBox( boolean enable );
	/**
	 * The boolean returned by native code is dropped, so callers get no indication of the outcome.
	 */
	public void setStreamFromUnconfigBox( boolean enable ) {
		JNISetStreamFromUnconfigBox(enable );
	}

	public native static int JNIFeedMediaDataToACR( boolean aEnable );
	public void feedMediaDataToACR( boolean aEnable ) {
		JNIFeedMediaDataToACR(  aEnable );
	}

	public native static String JNIGetClientWanIp();
    public String getClientWanIp(){
      return  JNIGetClientWanIp();
    }

	public native static void JNIFetchSparcsData( String a_szFinderId );
	/**
	 * Passes the finder id to native code. getSparcsResponse is the separate native read that
	 * returns a string.
	 */
	public void fetchSparcsData( String a_szFinderId ) {
		JNIFetchSparcsData( a_szFinderId );
	}

	public native static String JNIGetSparcsResponse( );
	public String getSparcsResponse( ) {
		return JNIGetSparcsResponse( );
	}

	public native static int JNIenableID3(boolean a_EnableID3);

	/**
	 * Returns the native status for the ID3 enable flag, unchanged.
	 */
	public int enableID3( boolean a_EnableID3 ) {
		return  JNIenableID3( a_EnableID3 );
	}


} // Class SpmStreamingEngine
