/*
 * Static helpers sit between the control layer and the singleton streaming engine. They read
 * feature switches from the engine's config sets, decide whether HLS, HD HLS and auto HLS may be
 * used and which HLS player type applies, push encode, stream-mode and start-up settings into the
 * engine, and copy performance stats back into a dynamic stream info object. Most methods fetch
 * the engine through getPlayerEngineInstance and throw IllegalStateException when it is absent. A
 * per-fingerprint flag in the preference store records an HLS error. When fallback is allowed,
 * that flag forces the eExoPlayer type and makes the device checks report HLS as supported.
 */
package com.renvito.slingPlayer.spmControl;

import android.os.Build;

import com.renvito.slingPlayer.spmCommon.SpmEngine.eOperationStatus;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;
import com.renvito.slingPlayer.spmCommon.SpmPreferenceStore;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnectionType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlInternetStatusType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlSourceAspectType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmEncoderInfo;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngineConstants.teHLSQualityMode;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngineConstants.teStreamMode;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayer;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayer.eHLSPlayerType;
import com.renvito.slingPlayer.spmControl.streaming.ui.SpmVideoRenderHandler;

import java.util.ArrayList;
import java.util.Locale;

/** Helper class **/
class SpmControlHelper {
    private static final String _TAG = "SpmControlHelper";
    /**
     * Config set and subset names passed as the first two arguments to the engine's
     * GetConfigParam; the generic/android pair holds the Android switches, while the applehttp set
     * is used only for the relay switch.
     */
    private static final String GENERIC_STREAMING_SET_NAME = "streaming";
    private static final String ANDROID_STREAMING_SET_NAME = "android-streaming";
    private static final String APPLE_HTTP_STREAMING_SET_NAME = "applehttp";
    /**
     * Resource names looked up inside those sets. Most values are read as integers where above
     * zero means on. The player-type node uses only its first character, and the two non-supported
     * lists hold device models, product tags or the value 1.
     */
    private static final String STREAMING_ANDROID_HLS_SDK_DECRYPT = "hls-sdk-proxy-decrypt";
    private static final String ENABLE_HLS_IN_RELAY = "http-relay-connection";
    private static final String HLS_NON_SUPPORTED = "hls-non-supported";
    private static final String AUTO_HLS_NON_SUPPORTED = "auto-hls-non-supported";
    private static final String STREAMING_ANDROID_HLS_PLAYER_TYPE = "hls-player-type-node";
    /**
     * Third lookup argument under the applehttp/http-relay-connection pair; it holds the relay
     * switch read by isEnableHLSInRelay.
     */
    private static final String KSE_CONFIG_SET_RES_CONTENT = "content";
    /**
     * Passed to the engine's start call as its database path argument.
     */
    private static final String REMOTE_DB_PATH = "cache";
    /**
     * Client device types sent by setTargetClientInfo when no target is given: high for video
     * profile 5, main for profile 4.
     */
    private static final String MAIN_PROFILE_CLIENT_TYPE = "main";
    private static final String HIGH_PROFILE_CLIENT_TYPE = "high";
    private static final String STREAMING_ANDROID_HLS_DYANAMIC_SW = "hls-dynamic-switch";
    private static final String STREAMING_ANDROID_HLS_DYANAMIC_AO = "hls-dynamic-ao";
    private static final String HLS_ENABLE_FALLBACK = "hls-enable-fallback-exo";
    /**
     * Prefix of the preference key for the HLS error flag; the stripped build fingerprint is
     * appended, so each device build keeps its own flag.
     */
    private static final String HLS_ERROR_FALLBACK = "hls-error-";

    /**
     * Joins a resource name and the dotless OS release, e.g. hls-non-supported plus 442 gives
     * hls-non-supported-442.
     */
    private static final String CONFIG_HYPHEN = "-";

    /**
     * Platform API levels compared with Build.VERSION.SDK_INT; 14 gates local HLS playback and the
     * native player types, 16 gates the eExoPlayer type and HLS fallback.
     */
    private static final int ANDROID_HONEYCOMB_VERSION = 11;
    private static final int ANDROID_ICS_VERSION = 14;
    private static final int ANDROID_JB_VERSION = 16;

    /**
     * Only this exact value disables HLS over relay; any other parsed integer, including
     * negatives, leaves it enabled.
     */
    private static final int HLS_IN_RELAY_DISABLE_VALUE = 0;

    /**
     * Returns true only when the box and the device both report HLS and, on a relay connection,
     * the relay switch allows it. Throws IllegalStateException when no engine instance exists.
     */
    static boolean isHLSSupportAvailable(boolean isHLSAvailableBox, boolean isHLSAvailableDev) {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();

        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside isHLSSupportAvailable(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        boolean hlssupportAvailable = false;

        SpmControlConnectionType spmControlConnectionType = spmStreamingEngine.getConnectionType();
        boolean enableHLSForRelay = true;

        // The relay config is read only for relay connections; every other connection type,
        // unknown included, passes this check.
        if (SpmControlConnectionType.ESpmControlConnectionRELAY == spmControlConnectionType
                && !isEnableHLSInRelay()) {
            enableHLSForRelay = false;
        }

        if (isHLSAvailableBox && isHLSAvailableDev && enableHLSForRelay) {
            hlssupportAvailable = true;
        }

        return hlssupportAvailable;
    }

    /**
     * HD HLS needs everything isHLSSupportAvailable requires, plus the box's HD flag and an
     * HD-capable current video input. Throws IllegalStateException when no engine exists.
     */
    static boolean isHLSHDSupportAvailable(String aActiveNetworkType, boolean isHLSAvailableBox,
            boolean isHLSHDAvailableBox, boolean isHLSAvailableDev) {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();

        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside isHLSSupportAvailable(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        boolean inputSupportsHD = false;
        int curInput = spmStreamingEngine.getCurrentVideoInputType();

        // Only input type values 4 and 8 count as HD-capable here; every other value from the
        // engine yields false.
        if ((4 == curInput) || (8 == curInput)) {
            inputSupportsHD = true;
        }

        // The three conditions are ANDed. For example, box and device HLS true and the HD flag
        // true, but input type 2, gives false.
        boolean hlssupportAvailable = isHLSSupportAvailable(isHLSAvailableBox, isHLSAvailableDev)
                && isHLSHDAvailableBox && inputSupportsHD;

        return hlssupportAvailable;
    }

    /**
     * Returns true unless the engine reports dot support. In that case the answer comes from the
     * HLS player class for the type chosen by getHLSPlayerType, which reads config and preferences
     * and can throw IllegalStateException if the control instance is missing.
     */
    static boolean isHLSSupportInput() {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();

        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside isHLSSupportAvailable(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        boolean hlssupportAvailable = true;
        boolean isDot = spmStreamingEngine.isDotSupported();
        if (true == isDot) {
            hlssupportAvailable = SBHLSPlayer.isVideoParamChangeSupported(getHLSPlayerType());
        }

        return hlssupportAvailable;
    }

    /**
     * Pushes client device type and hand-off address into the engine. With a target, both come
     * from it. With null, the address is cleared and the type is derived from the HLS player's
     * video profile. The engine instance must already exist before this is called.
     */
    public static void setTargetClientInfo(SpmTargetClientInfo targetClientInfo) {
        SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();

        if (null != targetClientInfo) {
            engine.setClientDeviceType(targetClientInfo.getTargetDeviceType());
            engine.setHandOffPlayerAddress(targetClientInfo.getTargetPlayerAddress());
        } else {
            // Profile 5 maps to high and 4 to main; any other profile sends a null client type.
            String profileClientType = null;
            int videoProfile = SBHLSPlayer.getVideoProfile();
            if (5 == videoProfile) {
                profileClientType = HIGH_PROFILE_CLIENT_TYPE;
            } else if (4 == videoProfile) {
                profileClientType = MAIN_PROFILE_CLIENT_TYPE;
            }

            engine.setClientDeviceType(profileClientType);
            engine.setHandOffPlayerAddress(null);
        }
    }    

    /**
     * @param aStreamSettings
     * @param aHLSMode
     * @return true on successful hls mode update.
     */
    public static boolean updateHLSMode(final SpmAbstractStreamSettings aStreamSettings,
            final teHLSQualityMode aHLSMode) {
        boolean updateDone = false;
        SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
        if ((null != aStreamSettings) && (null != engine)) {
            // A quality mode change takes precedence and carries the new audio-only flag with it,
            // so the separate audio-only update runs only when the mode is unchanged. Example:
            // same mode, engine audio-only false, settings true, so updateAudioOnly runs. Returns
            // false when settings or engine are null or nothing differs.
            if (aHLSMode != engine.getCurrentHLSMode()) {
                updateDone = engine.updateHLSQualityMode(aHLSMode, false,
                        aStreamSettings.isAudioOnly());
                SpmLogger.LOGString_Message(_TAG, "updateHLSMode: updateHLSQualityMode returned "
                        + updateDone);
            } else if (engine.isAudioOnly() != aStreamSettings.isAudioOnly()) {
                updateDone = updateAudioOnly(aStreamSettings);
                SpmLogger.LOGString_Message(_TAG, "updateHLSMode: updateAudioOnly returned "
                        + updateDone);
            } else {
                SpmLogger.LOGString_Message(_TAG, "updateHLSMode: Nothing done!!");
            }
        }

        return updateDone;
    }

    /**
     * @param aStreamSettings
     * @return true on successful audio only update.
     */
    public static boolean updateAudioOnly(final SpmAbstractStreamSettings aStreamSettings) {
        boolean updateDone = false;
        SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
        if ((null != aStreamSettings) && (null != engine)) {

            // Only the sixth field (2) and the audio-only flag are set; resolutions, codecs and
            // rates are zero, matching the non-TCP encoder info built in setEncodeParams.
            SpmEncoderInfo aEncoderInfo = new SpmEncoderInfo();
            aEncoderInfo.PopulateFields(0, 0, 0, 0, 0, 2, 0, 0, 0, 0, aStreamSettings.isAudioOnly());

            // A negative return from the engine means failure; zero or positive counts as success.
            // The 2048 argument is the same one setEncodeParams passes for non-TCP modes.
            int ret = engine.setEncodeParams(aEncoderInfo, 2048);
            if (ret < 0) {
                SpmLogger.LOGString_Error(_TAG, "updateAudioOnly: setEncodeParams failed with "
                        + ret);
            } else {
                updateDone = true;
            }
        }

        return updateDone;
    }

    /**
     * Reads the hls-sdk-proxy-decrypt switch that setEncodeParams passes to doProxyDecryption.
     * Defaults to true. An integer above zero keeps true, zero or below gives false, and missing,
     * empty or non-numeric values leave the default. Example: "0" gives false, "x" gives true.
     */
    static boolean doSDKHLSProxyDecryption() {

        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside doSDKHLSProxyDecryption(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        boolean doSDKHLSProxyDecryption = true;
        String szRes = spmStreamingEngine.GetConfigParam(GENERIC_STREAMING_SET_NAME,
                ANDROID_STREAMING_SET_NAME, STREAMING_ANDROID_HLS_SDK_DECRYPT);
        if (null != szRes && szRes.length() != 0) {
            try {
                // The NumberFormatException is caught below, so a malformed value keeps the
                // default instead of failing stream setup.
                int doSDKHLSProxyDecryptionInt = Integer.parseInt(szRes);
                if (doSDKHLSProxyDecryptionInt > 0) {
                    doSDKHLSProxyDecryption = true;
                } else {
                    doSDKHLSProxyDecryption = false;
                }
            } catch (NumberFormatException e) {
                SpmLogger.LOGString(_TAG, "NumberFormatException in doSDKHLSProxyDecryption()");
            }
        } else {
            SpmLogger.LOGString(_TAG,
                    "Inside doSDKHLSProxyDecryption(), config string is null");
        }

        return doSDKHLSProxyDecryption;
    }

    /**
     * Checks if Dynamic HLS switch supported or not
     * 
     * @return true if Dynamic HLS supported else false
     */
    static boolean isDynamicHLSSwitchEnabled() {

        // Applies the rule from doSDKHLSProxyDecryption to the hls-dynamic-switch resource:
        // default true, above zero true, zero or negative false, unparsable ignored. Throws
        // IllegalStateException when no engine exists.
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside isDynamicHLSSwitchEnabled(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        boolean isDynamicHLSSwitchEnabled = true;
        String szRes = spmStreamingEngine.GetConfigParam(GENERIC_STREAMING_SET_NAME,
                ANDROID_STREAMING_SET_NAME, STREAMING_ANDROID_HLS_DYANAMIC_SW);
        if (null != szRes && szRes.length() != 0) {
            try {
                int isDynamicHLSSwitchEnabledInt = Integer.parseInt(szRes);
                if (isDynamicHLSSwitchEnabledInt > 0) {
                    isDynamicHLSSwitchEnabled = true;
                } else {
                    isDynamicHLSSwitchEnabled = false;
                }
            } catch (NumberFormatException e) {
                SpmLogger.LOGString(_TAG, "NumberFormatException in isDynamicHLSSwitchEnabled()");
            }
        } else {
            SpmLogger.LOGString(_TAG,
                    "Inside isDynamicHLSSwitchEnabled(), config string is null");
        }

        return isDynamicHLSSwitchEnabled;
    }

    /**
     * Checks if Dynamic audio only change supported or not
     * 
     * @return true if Dynamic audio only supported else false
     */
    static boolean isDynamicHLSAudioOnlyEnabled() {

        // Applies the same rule to hls-dynamic-ao: "2" gives true, "-1" gives false, and null or
        // empty keeps true.
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside isDynamicHLSAudioOnlyEnabled(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        boolean isDynamicHLSAudioOnlyEnabled = true;
        String szRes = spmStreamingEngine.GetConfigParam(GENERIC_STREAMING_SET_NAME,
                ANDROID_STREAMING_SET_NAME, STREAMING_ANDROID_HLS_DYANAMIC_AO);
        if (null != szRes && szRes.length() != 0) {
            try {
                int isDynamicHLSAoEnabledInt = Integer.parseInt(szRes);
                if (isDynamicHLSAoEnabledInt > 0) {
                    isDynamicHLSAudioOnlyEnabled = true;
                } else {
                    isDynamicHLSAudioOnlyEnabled = false;
                }
            } catch (NumberFormatException e) {
                SpmLogger.LOGString(_TAG, "NumberFormatException in isDynamicHLSAudioOnlyEnabled()");
            }
        } else {
            SpmLogger.LOGString(_TAG,
                    "Inside isDynamicHLSAudioOnlyEnabled(), config string is null");
        }

        return isDynamicHLSAudioOnlyEnabled;
    }

    /**
     * Reads hls-enable-fallback-exo through the model-specific lookup, so the value can differ per
     * OS release and device model, then applies the integer rule with default true. API levels
     * below 16 force false whatever config says, which stops getHLSPlayerType and
     * isResSupportedByDevice from using the fallback there.
     */
    static boolean isHLSFallbackSupported() {

        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside isHLSFallbackSupported(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        boolean isHLSFallbackSupported = true;
        // getModelSpecificRes returns null when nothing matches, which keeps the default.
        String szRes = getModelSpecificRes(HLS_ENABLE_FALLBACK);
        if (null != szRes && szRes.length() != 0) {
            try {
                int isHLSFallbackSupportedInt = Integer.parseInt(szRes);
                if (isHLSFallbackSupportedInt > 0) {
                    isHLSFallbackSupported = true;
                } else {
                    isHLSFallbackSupported = false;
                }
            } catch (NumberFormatException e) {
                SpmLogger.LOGString(_TAG, "NumberFormatException in isHLSFallbackSupported()");
            }
        } else {
            SpmLogger.LOGString(_TAG,
                    "Inside isHLSFallbackSupported(), config string is null");
        }

        // only exoplayer from 4.1 and above
        if (ANDROID_JB_VERSION > android.os.Build.VERSION.SDK_INT) {
            SpmLogger.LOGString(_TAG,
                    "Inside isHLSFallbackSupported() os version local = "
                            + android.os.Build.VERSION.SDK_INT);
            // This check runs after config parsing, so even a configured "1" cannot enable
            // fallback below API 16.
            isHLSFallbackSupported = false;
        } else {
            SpmLogger.LOGString(_TAG,
                    "Inside isHLSFallbackSupported(): ANDROID_JB_VERSION <= Build.VERSION.SDK_INT");
        }

        return isHLSFallbackSupported;
    }

    /**
     * Reads content under applehttp/http-relay-connection. Unlike the other switches, only an
     * exact 0 disables. For example, "-1" or "5" leave HLS allowed over relay, as do missing or
     * non-numeric values.
     */
    static boolean isEnableHLSInRelay() {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG, "inside isEnableHLSInRelay(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        boolean enableHLSInRelay = true;
        String szRes = spmStreamingEngine.GetConfigParam(APPLE_HTTP_STREAMING_SET_NAME,
                ENABLE_HLS_IN_RELAY, KSE_CONFIG_SET_RES_CONTENT);
        if (null != szRes && szRes.length() != 0) {
            try {
                int enableHLSInRelayInt = Integer.parseInt(szRes);
                if (enableHLSInRelayInt == HLS_IN_RELAY_DISABLE_VALUE) {
                    enableHLSInRelay = false;
                }
            } catch (NumberFormatException e) {
                SpmLogger.LOGString(_TAG, "NumberFormatException in isEnableHLSInRelay()");
            }
        } else {
            SpmLogger.LOGString(_TAG, "Inside isEnableHLSInRelay(), config string is null");
        }

        return enableHLSInRelay;
    }

    /**
     * Chooses the HLS player type in three stages: a config default (eNativeProxy unless the node
     * says otherwise), platform overrides, then the previous-error override. The engine and the
     * control instance must both exist, otherwise IllegalStateException. Each call re-reads config
     * and preferences, so callers get the current answer rather than a cached one.
     */
    static eHLSPlayerType getHLSPlayerType() {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();

        if (null == spmStreamingEngine || null == controlInternal) {
            SpmLogger.LOGString(_TAG,
                    "inside getHLSPlayerType(), null == spmStreamingEngine || null == controlInternal");
            throw new IllegalStateException();
        }

        // Default value: native-proxy.
        eHLSPlayerType playerType = eHLSPlayerType.eNativeProxy;

        // The node is looked up model-specifically, so different OS releases and models can get
        // different player types.
        String str = getModelSpecificRes(STREAMING_ANDROID_HLS_PLAYER_TYPE);
        if (null != str && str.length() > 0) {
            try {
                // Only the first character is parsed, so "31" and "3 x" both yield 3; the integer
                // is then mapped by eHLSPlayerType.of.
                int val = Integer.parseInt(str.substring(0, 1));
                playerType = eHLSPlayerType.of(val);
            } catch (NumberFormatException e) {
                SpmLogger.LOGString(_TAG, "NumberFormatException in getHLSPlayerType()");
            }
        } else {
            SpmLogger.LOGString(_TAG, "Inside getHLSPlayerType, config string is null");
        }

        // decide player final type
        // check native load and version
        if ((false == _nativePlayerSupported)
                || (ANDROID_ICS_VERSION > android.os.Build.VERSION.SDK_INT)) {
            // The native library flag comes from this class's static initializer. If the library
            // did not load, or the API level is below 14, any configured type becomes eProxyM3u8.
            // In the else-if chain only the first matching override applies.
            playerType = eHLSPlayerType.eProxyM3u8;
        }
        // no TS proxy support: native OMX player
        else if (false == controlInternal.isHLSTsProxySupported()) {
            // Reached only with the native library loaded on API 14 or later; reading
            // isHLSTsProxySupported is why the control instance is required.
            playerType = eHLSPlayerType.eNativeOmax;
        }
        // below Jelly Bean, Exo falls back to the native proxy
        else if ((ANDROID_JB_VERSION > android.os.Build.VERSION.SDK_INT)
                && (eHLSPlayerType.eExoPlayer == playerType)) {
            // Below API 16 an eExoPlayer choice becomes eNativeProxy; other configured types pass
            // through unchanged.
            playerType = eHLSPlayerType.eNativeProxy;
        }

        // overwrite in case this stream is problematic
        if (isErrorOnPreviousHlsStream() && isHLSFallbackSupported()) {
            // A recorded error overrides every earlier decision. isHLSFallbackSupported is false
            // below API 16, though, so this never hands eExoPlayer to a device the branch above
            // excluded.
            playerType = eHLSPlayerType.eExoPlayer;
        }

        return playerType;
    }

    /**
     * True for eNativeProxy and eExoPlayer; setEncodeParams uses this to pick the TS proxy stream
     * mode for HLS. eProxyM3u8, eNativeOmax and any other type give false.
     */
    static boolean isHLSNativeProxy() {
        boolean handle = false;
        eHLSPlayerType playerType = getHLSPlayerType();
        if ((eHLSPlayerType.eNativeProxy == playerType)
                || (eHLSPlayerType.eExoPlayer == playerType)) {
            handle = true;
        }

        return handle;
    }

    /**
     * The resource lists devices on which HLS is not supported, so true here means the device is
     * not excluded.
     */
    static boolean isHLSSupportedByDevice(final int aProductId,
            final SpmTargetClientInfo aTargetInfo) {
        return (isResSupportedByDevice(HLS_NON_SUPPORTED, aProductId, aTargetInfo));
    }

    /**
     * The same check runs against the auto-hls-non-supported lists.
     */
    static boolean isAutoHLSSupportedByDevice(final int aProductId,
            final SpmTargetClientInfo aTargetInfo) {
        return (isResSupportedByDevice(AUTO_HLS_NON_SUPPORTED, aProductId, aTargetInfo));
    }

    /**
     * Checks if a particular resource string is supported by device or not
     * 
     * @return true if the resource is supported else false
     */
    private static boolean isResSupportedByDevice(final String aResString, final int aProductId,
            final SpmTargetClientInfo aTargetInfo) {

        // Decides in stages, each able to override the last: generic list, OS-release list,
        // previous-error flag, fallback, then local versus remote target. When a previous HLS
        // error is recorded, the result before the target stage equals isHLSFallbackSupported(),
        // whatever the lists say.
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG, aResString
                    + ": inside isResSupportedByDevice(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        boolean resSupportedDev = true;
        // Model and release are normalized before matching. Example: MODEL "Model X 2" and RELEASE
        // "4.4.2" give deviceID "modelx2" and osVersion "442", so the second lookup uses
        // hls-non-supported-442.
        String deviceID = android.os.Build.MODEL;
        deviceID = deviceID.toLowerCase().replace(" ", "");
        String osVersion = android.os.Build.VERSION.RELEASE;
        osVersion = osVersion.toLowerCase().replace(".", "");

        String sbProduct = null;
        // A negative product id leaves sbProduct null, so product tags are matched only in the
        // OS-release list and only for ids of zero or more; e.g. 7 gives "sb_7_id".
        if (aProductId >= 0) {
            sbProduct = "sb_" + aProductId + "_id";
        }

        SpmLogger.LOGString(_TAG, aResString + ": MODEL = " + deviceID + ", RELEASE = "
                + osVersion + ", FINGERPRINT = " + android.os.Build.FINGERPRINT);

        // Check generic
        String configStr = spmStreamingEngine.GetConfigParam(GENERIC_STREAMING_SET_NAME,
                ANDROID_STREAMING_SET_NAME, aResString);
        if (null != configStr && configStr.length() > 0) {
            SpmLogger.LOGString(_TAG,
                    aResString + ": isResSupportedByDevice generic config = " + configStr);
            // matches("1") requires the whole value to be exactly 1, which marks every device.
            // Otherwise a substring match on the normalized model applies, so "modelx2" is also
            // found inside an entry "modelx2plus".
            if (configStr.matches("1") || configStr.contains(deviceID)) {
                // device is not supported
                resSupportedDev = false;
            }
        } else {
            SpmLogger.LOGString(_TAG, aResString
                    + ": No generic config for HLS non supported.");
        }

        // The OS-release list is checked only if the generic list did not already exclude the
        // device; this list can also exclude by product tag.
        if (true == resSupportedDev) {
            // Check android os version specific
            configStr = spmStreamingEngine.GetConfigParam(GENERIC_STREAMING_SET_NAME,
                    ANDROID_STREAMING_SET_NAME, aResString + CONFIG_HYPHEN + osVersion);
            if (null != configStr && configStr.length() > 0) {
                SpmLogger.LOGString(_TAG, aResString
                        + ": isResSupportedByDevice os version config = " + configStr);
                if (configStr.matches("1") || configStr.contains(deviceID)
                        || ((null != sbProduct) && configStr.contains(sbProduct))) {
                    // device is not supported
                    resSupportedDev = false;
                }
            } else {
                SpmLogger.LOGString(_TAG, aResString
                        + ": No android OS version based config for HLS non supported.");
            }
        }

        // A recorded error first marks the device unsupported; the next step can flip it back when
        // fallback is allowed.
        if (true == resSupportedDev && isErrorOnPreviousHlsStream()) {
            // current Hls stream encountered error previously with native player
            // will play with Exo player if supported
            SpmLogger.LOGString(_TAG, aResString
                    + ": isErrorOnPreviousHlsStream()");

            resSupportedDev = false;
        }
        
        // This also turns a device excluded by the config lists back to supported, as long as an
        // error is recorded and fallback is allowed.
        if (false == resSupportedDev && isErrorOnPreviousHlsStream() && isHLSFallbackSupported()) {
            // same stream shall be attempted for hls and will be played with Exo
            SpmLogger.LOGString(_TAG, aResString
                    + ": isHLSFallbackSupported()");
            resSupportedDev = true;
        }

        // remote targets are always supported
        if (null == aTargetInfo) {
            // local playback requires ICS or later
            if (ANDROID_ICS_VERSION > android.os.Build.VERSION.SDK_INT) {
                SpmLogger.LOGString(_TAG, aResString
                        + ": isResSupportedByDevice os version local = "
                        + android.os.Build.VERSION.SDK_INT);
                // For local playback, an API level below 14 makes the result false regardless of
                // every earlier stage.
                resSupportedDev = false;
            } else {
                SpmLogger.LOGString(_TAG, aResString
                        + ": ANDROID_ICS_VERSION <= Build.VERSION.SDK_INT");
            }
        } else {
            // A non-null target forces true and discards all list and error checks above; only
            // their logging has taken effect.
            resSupportedDev = true;
            SpmLogger.LOGString(_TAG, aResString
                    + ": isResSupportedByDevice setting \"TRUE\" for remote target");
        }

        return resSupportedDev;
    }

    /**
     * Gets the specific resources based on device and OS version.
     * If this succeeds, it will return matched model resource to provide to the sdk.
     * 
     * @return String of resource result/
     */

    private static String getModelSpecificRes(final String aResString) {

        // Looks up a resource through the engine's overload that also takes the dotless OS release
        // and an array of resource names, then resolves a model-specific value from the result.
        // Returns null when the engine has no value, or when the value has no entry for this model
        // and no plain entry.
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger
                    .LOGString(_TAG, aResString
                            + ": inside getModelSpecificRes(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        // Lower-casing here uses the default locale; for a release made of digits and dots, such
        // as "4.4.2", the result is "442" either way.
        String osVersion = android.os.Build.VERSION.RELEASE;
        osVersion = osVersion.toLowerCase(Locale.getDefault()).replace(".", "");

        String configStr = null;
        String a_szResourceLevel[] = new String[] {
            aResString
        };
        configStr = spmStreamingEngine.GetConfigParam(GENERIC_STREAMING_SET_NAME,
                ANDROID_STREAMING_SET_NAME, osVersion, a_szResourceLevel);
        if (null != configStr && configStr.length() > 0) {
            // Resolution runs only for non-empty values; the log then shows the resolved value,
            // which may be null when no entry fits this model.
            configStr = getModelSpecificValue(configStr);
            SpmLogger.LOGString(_TAG, aResString
                    + ": getModelSpecificRes OS specific config = " + configStr);
        } else {
            SpmLogger.LOGString(_TAG, aResString
                    + ": getModelSpecificRes : No OS specific or generic config resource.");
        }
        return configStr;
    }

    /*
     * The resource value is either a plain value, or space separated entries where each entry
     * is a plain value or VALUE=MODELS. The last VALUE=MODELS entry whose models contain this
     * device's model wins; otherwise the first plain entry is returned.
     */
    private static String getModelSpecificValue(final String aResValue) {
        // Example with the model normalized to "modelx2": "0 1=modelx2,modely" splits into "0" and
        // "1=modelx2,modely". The plain "0" is taken first, then the model entry matches and
        // replaces it, giving "1". On another model the result stays "0". A plain entry never
        // replaces a value already chosen.
        String resValue = null;

        if ((null != aResValue) && (aResValue.length() > 0)) {

            // A value with neither spaces nor '=' is returned unchanged with no model check. A
            // single "VAL=MODELS" without spaces still goes through the check and yields null if
            // this model is absent.
            if (aResValue.contains(" ") || aResValue.contains("=")) {
                String deviceID = android.os.Build.MODEL;
                deviceID = deviceID.toLowerCase(Locale.getDefault()).replace(" ", "");

                String[] map = new String[] {
                    aResValue
                };
                if (aResValue.contains(" ")) {
                    map = aResValue.split(" ");
                }

                for (String keyVal : map) {
                    if ((null != keyVal) && keyVal.contains("=")) {
                        // The limit of 2 splits only at the first '=', so any further '='
                        // characters stay in the model part.
                        String[] keyValueSplit = keyVal.split("=", 2);
                        if ((null != keyValueSplit) && (2 == keyValueSplit.length)) {
                            if ((null != keyValueSplit[1]) && (keyValueSplit[1].contains(deviceID))) {
                                // device specific
                                resValue = keyValueSplit[0];
                            }
                        }
                    } else if ((null == resValue) && (null != keyVal)) {
                        // device non-specific
                        resValue = keyVal;
                    }
                }
            } else {
                // device non-specific
                resValue = aResValue;
            }
        }

        return resValue;
    }

    /**
     * Validates the box identity, then starts the engine connection and returns whatever start
     * returns. A null identity or password, a missing or unparsable finder id in finder-id mode,
     * or a missing IP in IP mode throws IllegalArgumentException. A missing engine throws
     * IllegalStateException. All validation happens before any engine call.
     */
    static int InitConnectToBoxSequence(final int aStartFlags, final int aStartExtraFlags,
            final SpmSlingBoxIdentity spmSlingBoxIdentity) {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside InitConnectToBoxSequence(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }
        if (null == spmSlingBoxIdentity) {
            SpmLogger.LOGString(_TAG,
                    "inside InitConnectToBoxSequence(), null == spmSlingBoxIdentity");
            throw new IllegalArgumentException();
        }

        final String password = spmSlingBoxIdentity.getPassword();
        if (null == password) {
            SpmLogger.LOGString(_TAG,
                    "inside InitConnectToBoxSequence(), password is null!!");
            throw new IllegalArgumentException();
        }

        int productId = -1;
        final String finderId = spmSlingBoxIdentity.getFinderId();
        String ipAddress = spmSlingBoxIdentity.getIpAddress();

        int finderIdLength, j = 0, i = 0;
        short[] ucaFID;
        // Finder-id mode converts the hex text to one short per byte and allows a missing IP, sent
        // as an empty string. IP mode requires the address and sends a one-element finder array
        // holding zero.
        if (spmSlingBoxIdentity.isConnectByFinderId()) {
            // connect by finder id
            if (null == finderId) {
                SpmLogger.LOGString(_TAG,
                        "inside InitConnectToBoxSequence(), Finder id is null!!");
                throw new IllegalArgumentException();
            }

            finderIdLength = finderId.length();
            if (finderIdLength <= 0) {
                SpmLogger.LOGString(_TAG,
                        "inside InitConnectToBoxSequence(), Finder id is invalid!!");
                throw new IllegalArgumentException();
            }

            // finder id is a hex string, two characters per byte
            try {

                // Two characters per byte, with integer halving. "0A1B" gives {10, 27}, an odd
                // length such as "0A1" drops the last character, and a single character gives an
                // empty array. Non-hex text throws inside the loop and is turned into
                // IllegalArgumentException by the catch.
                finderIdLength /= 2;
                ucaFID = new short[finderIdLength];
                i = 0;
                for (j = 0; j < finderIdLength; j++) {
                    ucaFID[j] = (short) Integer.parseInt(finderId.substring(i, i + 2), 16);
                    i += 2;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                SpmLogger.LOGString(_TAG,
                        "inside InitConnectToBoxSequence(), Error while parsing Finder id!!");
                throw new IllegalArgumentException();
            }

            // if connection by Fid and ip address is not available, then pass IP as empty string
            if (null == ipAddress) {
                ipAddress = "";
            }
        } else {
            // connect by IP address
            if (null == ipAddress) {
                SpmLogger.LOGString(_TAG,
                        "inside InitConnectToBoxSequence(), Ip address is null!!");
                throw new IllegalArgumentException();
            }
            // placeholder finder id
            ucaFID = new short[1];
        }

        String boxName = spmSlingBoxIdentity.getBoxName();
        if (null == boxName) {
            boxName = "";
        }

        productId = spmSlingBoxIdentity.getProductId();
        // Only product id 32 sets the unconfigured-box flag; every other id clears it, so a value
        // from an earlier connection is overwritten.
        if (32 == productId) {
        	spmStreamingEngine.setStreamFromUnconfigBox(true);
        } else {
        	spmStreamingEngine.setStreamFromUnconfigBox(false);
        }

        // The -1, REMOTE_DB_PATH and trailing zeros are fixed arguments; the identity supplies
        // finder bytes, name, password, address, port, connect mode and admin flag.
        return spmStreamingEngine
                .start(aStartFlags, aStartExtraFlags, -1, REMOTE_DB_PATH, ucaFID, boxName,
                        password, ipAddress, spmSlingBoxIdentity.getPort(), (short) 0,
                        spmSlingBoxIdentity.isConnectByFinderId(), spmSlingBoxIdentity.isAdmin(),
                        0, 0);
    }

    /**
     * Refreshes the dynamic stream info for the mode it already holds. TCP reads engine stats via
     * GetAsfStreamInfo and Apple HTTP via GetHLSStreamInfo. Both then copy display mode, source
     * aspect and zoom from the render handler. Any other mode leaves the object untouched, and the
     * capability argument is only checked for null.
     */
    static void updateStreamInfo(final SpmDynamicStreamInfo spmDynamicStreamInfo,
            final SpmAbstractStreamSettings spmAbstractStreamSettings,
            final SpmSlingBoxCapability spmSlingBoxCapability) {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside updateStreamInfo(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }
        if ((null == spmDynamicStreamInfo) || (null == spmAbstractStreamSettings)
                || (null == spmSlingBoxCapability)) {
            SpmLogger.LOGString(
                    _TAG,
                    "inside updateStreamInfo(), null == aStreamInfo || null == aStreamSettings || null == spmSlingBoxCapability");
            throw new IllegalArgumentException();
        }

        // The current mode is read and written back unchanged before the fields are filled in.
        switch (spmDynamicStreamInfo.getStreamMode()) {
        case ESpmControlStreamModeTCP: {
            spmDynamicStreamInfo.setStreamMode(SpmControlStreamModeType.ESpmControlStreamModeTCP);
            SpmControlHelper.GetAsfStreamInfo(spmDynamicStreamInfo, spmAbstractStreamSettings);
            spmDynamicStreamInfo.setDisplayMode(SpmVideoRenderHandler.GetDisplayMode());

            // Only an exact 16 by 9 aspect maps to 16:9; every other pair, e.g. 21 by 9, reports
            // 4:3.
            if ((16 == SpmVideoRenderHandler.getAspectWidth())
                    && (9 == SpmVideoRenderHandler.getAspectHeight())) {
                spmDynamicStreamInfo
                        .setSourceAspect(SpmControlSourceAspectType.SpmControlSourceAspect_16_9);
            } else {
                spmDynamicStreamInfo
                        .setSourceAspect(SpmControlSourceAspectType.ESpmControlSourceAspect_4_3);
            }

            spmDynamicStreamInfo.setZoomMode(SpmVideoRenderHandler.GetZoomMode());
            // TCP streams always report HD and auto resolution as off; the HLS branch leaves those
            // fields as they were.
            spmDynamicStreamInfo.setHD(false);
            spmDynamicStreamInfo.setAutoResolution(false);
            break;
        }

        case ESpmControlStreamModeAppleHTTP: {
            spmDynamicStreamInfo.setStreamMode(SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP);
            SpmControlHelper.GetHLSStreamInfo(spmDynamicStreamInfo);
            spmDynamicStreamInfo.setDisplayMode(SpmVideoRenderHandler.GetDisplayMode());
            if ((16 == SpmVideoRenderHandler.getAspectWidth())
                    && (9 == SpmVideoRenderHandler.getAspectHeight())) {
                spmDynamicStreamInfo
                        .setSourceAspect(SpmControlSourceAspectType.SpmControlSourceAspect_16_9);
            } else {
                spmDynamicStreamInfo
                        .setSourceAspect(SpmControlSourceAspectType.ESpmControlSourceAspect_4_3);
            }

            spmDynamicStreamInfo.setZoomMode(SpmVideoRenderHandler.GetZoomMode());
            break;
        }

        default:
            // unknown
            break;
        }
    }

    /**
     * Copies TCP stream statistics from the engine and render handler into the info object. The
     * engine fills two-element arrays, and only element 0 of each is read.
     */
    static void GetAsfStreamInfo(final SpmDynamicStreamInfo spmDynamicStreamInfo,
            final SpmAbstractStreamSettings spmAbstractStreamSettings) {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside GetAsfStreamInfo(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }
        if ((null == spmDynamicStreamInfo) || (null == spmAbstractStreamSettings)) {
            SpmLogger.LOGString(_TAG,
                    "inside GetAsfStreamInfo(), null == aStreamInfo || null == aStreamSettings");
            throw new IllegalArgumentException();
        }
        int[] abitrate = new int[2];
        int[] aRtt = new int[2];
        int[] aFrameRate = new int[2];
        int[] aBufferLevel = new int[2];

        spmStreamingEngine.getPerformanceStats(abitrate, aRtt, aFrameRate, aBufferLevel);

        // Lebowski profile
        final boolean leboUsed = spmAbstractStreamSettings.isLebowski();
        // The Lebowski field is 3 when the settings request it and 2 otherwise.
        if (leboUsed) {
            spmDynamicStreamInfo.setLebowski(3);
        } else {
            spmDynamicStreamInfo.setLebowski(2);
        }

        // The engine's frame rate is divided by 100 with integer division, e.g. 2997 becomes 29;
        // the HLS path uses its frame rate without this scaling.
        spmDynamicStreamInfo.setFrameRate(aFrameRate[0] / 100);
        spmDynamicStreamInfo.setBitRate(abitrate[0]);
        spmDynamicStreamInfo.setBufferLevel(aBufferLevel[0]);
        spmDynamicStreamInfo.setOpenGl(spmAbstractStreamSettings.isOpenGl());
        spmDynamicStreamInfo.setVideoEncodeType(spmStreamingEngine.getCurrentVideoEncodeType());
        spmDynamicStreamInfo.setStreamingRtt(aRtt[0]);

        int Height = SpmVideoRenderHandler.GetSrcHeight();
        int Width = SpmVideoRenderHandler.GetSrcWidth();
        spmDynamicStreamInfo.setVideoWidth(Width);
        spmDynamicStreamInfo.setVideoHeight(Height);
        // Known source sizes map to fixed resolution codes, e.g. 1280x720 gives 12 and 640x480
        // gives 5. Any unlisted size, such as 1920x1080, sets 0 and logs the size.
        if ((Height == 240) && (Width == 640)) {
            spmDynamicStreamInfo.setResolution(6);
        } else if ((Height == 240) && (Width == 320)) {
            spmDynamicStreamInfo.setResolution(1);
        } else if ((Height == 720) && (Width == 1280)) {
            spmDynamicStreamInfo.setResolution(12);
        } else if ((Height == 544) && (Width == 960)) {
            spmDynamicStreamInfo.setResolution(23);
        } else if ((Height == 480) && (Width == 640)) {
            spmDynamicStreamInfo.setResolution(5);
        } else if ((Height == 192) && (Width == 256)) {
            spmDynamicStreamInfo.setResolution(11);
        }
        else if ((Height == 240) && (Width == 544)) {
            spmDynamicStreamInfo.setResolution(101);
        }
        else if ((Height == 480) && (Width == 544)) {
            spmDynamicStreamInfo.setResolution(102);
        }
        else if ((Height == 480) && (Width == 480)) {
            spmDynamicStreamInfo.setResolution(103);
        }
        else {
            spmDynamicStreamInfo.setResolution(0); // unknown resolution.
            SpmLogger.LOGString(_TAG, "[" + Width + "x" + Height + "]");
        }

        final boolean videoFreeze = spmStreamingEngine.isVideoFreeze();
        spmDynamicStreamInfo.setVideoFreeze(videoFreeze);
        spmDynamicStreamInfo.setAudioOnly(spmStreamingEngine.isAudioOnly());
        // Average BitRate.
        spmDynamicStreamInfo.setAverageBitrate(spmStreamingEngine.getAverageBitrate());
    }

    /**
     * Applies start-up control properties: internet availability to the OS layer, start-up IRs to
     * the engine, and, when a connection exists, the initial video input and queued IR commands.
     * Null params or null control properties still call setStartupIRs, with a null channel and
     * sendSelect false.
     */
    static void setControlStartProps(final SpmControlStartParams spmControlStartParams) {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();

        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside setControlStartProps(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        String homeChannel = null;
        int inputIndex = -1;
        ArrayList<Integer> irList = null;
        boolean sendSelect = false;
        String irFunctions = null;

        // Every property value is read here; outside this block they keep the defaults declared
        // above, where input index -1 means no change.
        if (spmControlStartParams != null && spmControlStartParams.getControlprops() != null) {
      
            homeChannel = spmControlStartParams.getControlprops().getChannelNumber();
            inputIndex = spmControlStartParams.getControlprops().getInputIndex();
            irList = spmControlStartParams.getControlprops().getIrCommands();
            sendSelect = spmControlStartParams.getControlprops().isSendSelect();
            ArrayList<String> irFuncs = spmControlStartParams.getControlprops().getIrFunctions();

            // NOTE : If both sendselect and IR functions are set, then sendselect will be ignored.

            boolean internetAvailable = true;
            // Only the explicit unavailable status turns host resolution off; any other status
            // leaves it on.
            if (SpmControlInternetStatusType.ESpmControlInternetUnAvailable == spmControlStartParams
                    .getControlprops().getInternetAvailability()) {
                internetAvailable = false;
            }
            SpmOsalHandler.setHttpHostResolutionStatus(internetAvailable);
            SpmLogger
                    .LOGString(
                            _TAG,
                            "setInternetAvailability:setControlStartProps: Setting on SDK: "
                                    + internetAvailable);

            if (null != irFuncs) {                

                // Functions are joined with commas in list order, e.g. ["a", "b"] gives "a,b". An
                // empty list leaves the string null, which selects the sendSelect variant below.
                for (int i = 0; i < irFuncs.size(); i++) {
                    if (null == irFunctions) {
                        irFunctions = irFuncs.get(i);
                    } else {
                        irFunctions += "," + irFuncs.get(i);
                    }
                }              

            }
            
 
        } else {
            SpmLogger.LOGString(
                    _TAG,
                    "inside setControlStartProps(),null == spmControlStartParams && null == aControlStartParams.getControlprops()");
        }

        // Set startup IRs.
        if (null != irFunctions) {
            // A non-null function string takes precedence, so sendSelect is not passed at all in
            // that case.
            spmStreamingEngine.setStartupIRs(homeChannel, irFunctions);
        }
        else{
            spmStreamingEngine.setStartupIRs(homeChannel, sendSelect);
        }

        // set values if only is connected
        SpmControlConnectionType type = spmStreamingEngine.getConnectionType();
        // The input change and IR commands run only when the connection type is known; the
        // start-up IRs above are set either way.
        if (SpmControlConnectionType.ESpmControlConnectionUnknown != type) {
            if (-1 != inputIndex) {
                
                int numOfInputs = spmStreamingEngine.getTotalVideoInputs();
                // Valid indexes run from 0 to the input count minus one, since the -1 default is
                // already excluded above. Out-of-range values and engine errors are logged, not
                // thrown.
                if ((-1 > inputIndex)
                        || (numOfInputs <= inputIndex)) {
                    SpmLogger.LOGString_Error(_TAG,
                            "setControlStartProps - Index OutOfBound = " + inputIndex);
                } else {
                    int err = spmStreamingEngine.changeVideoInput(inputIndex);
                    if (err < 0) {
                        SpmLogger.LOGString_Error(_TAG,
                                "setControlStartProps - ChangeVideoInput failed with = " + err);
                    }
                }
            }

            // IR commands.
            spmStreamingEngine.initializeVideoInput();
            // initializeVideoInput runs before the IR list, whether or not an input change
            // happened.
            if (null != irList) {
                int cnt = irList.size();
                byte temp;

                for (int i = 0; i < cnt; i++) {
                    // byteValue keeps only the low eight bits, e.g. 300 becomes 44. Commands are
                    // sent in list order, and a failure does not stop the rest.
                    temp = irList.get(i).byteValue();
                    int err = spmStreamingEngine.sendRemoteCommand(temp, false);
                    if (err < 0) {
                        SpmLogger.LOGString_Error(_TAG,
                                "setControlStartProps - SendRemoteCommand failed with = " + err);
                    }
                }
            } else {
                SpmLogger.LOGString_Error(_TAG,
                        "setControlStartProps - Remote list is null.");
            }
        } else {
            SpmLogger
                    .LOGString(
                            _TAG,
                            "inside setControlStartProps(), SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionUnknown == type");
        }
    }

    /**
     * Copies HLS stream statistics into the info object, falling back to the render handler for
     * video size. The buffer-level field receives the control layer's optimization level. OpenGL,
     * encode type 3 and the freeze flag are fixed values, not read from the engine.
     */
    static void GetHLSStreamInfo(final SpmDynamicStreamInfo spmDynamicStreamInfo) {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
        if ((null == spmStreamingEngine) || (null == controlInternal)) {
            SpmLogger.LOGString(_TAG,
                    "inside GetHLSStreamInfo(), null == spmStreamingEngine || null == controlInternal");
            throw new IllegalStateException();
        }

        if (null == spmDynamicStreamInfo) {
            SpmLogger.LOGString(_TAG, "inside GetHLSStreamInfo(), aStreamInfo is null");
            throw new IllegalArgumentException();
        }
        int[] abitrate = new int[2];
        int[] aRtt = new int[2];
        int[] aFrameRate = new int[2];
        int[] aResolution = new int[2];

        int[] aVideoSize = new int[2]; // width // height

        spmStreamingEngine.getHLSPerformanceStats(abitrate, aRtt, aFrameRate, aResolution,
                aVideoSize);

        // If either dimension is -1, both are replaced, so width and height always come from the
        // same source.
        if (-1 == aVideoSize[0] || -1 == aVideoSize[1]) {
            aVideoSize[0] = SpmVideoRenderHandler.GetSrcWidth();
            aVideoSize[1] = SpmVideoRenderHandler.GetSrcHeight();
        }

        // For HLS the Lebowski profile comes from the engine, not from the settings as in
        // GetAsfStreamInfo.
        spmDynamicStreamInfo.setLebowski(spmStreamingEngine.getHLSLeboProfile());
        spmDynamicStreamInfo.setFrameRate(aFrameRate[0]);
        spmDynamicStreamInfo.setBitRate(abitrate[0]);
        spmDynamicStreamInfo.setBufferLevel(controlInternal.getOptimizationLevel());
        spmDynamicStreamInfo.setResolution(aResolution[0]);
        spmDynamicStreamInfo.setVideoWidth(aVideoSize[0]);
        spmDynamicStreamInfo.setVideoHeight(aVideoSize[1]);

        spmDynamicStreamInfo.setOpenGl(true);
        spmDynamicStreamInfo.setVideoEncodeType(3);
        spmDynamicStreamInfo.setStreamingRtt(aRtt[0]);
        spmDynamicStreamInfo.setVideoFreeze(false);
        spmDynamicStreamInfo.setAudioOnly(spmStreamingEngine.isAudioOnly());
        spmDynamicStreamInfo.setAverageBitrate(spmStreamingEngine.getAverageBitrate());
    }

    /**
     * Gets the input list of inputs from the slingbox.
     * If this succeeds, it will fill aInputList with inputs of slingbox
     * If this fails, it will not
     * 
     * @return returns the number of inputs available on the slingbox.
     */
    static int GetInputList(SpmStreamingEngine spmStreamingEngine,
            final ArrayList<SpmControlInput> aInputList) {
        // Requires an engine in the eCompleted state, otherwise IllegalArgumentException. Entries
        // are appended to the caller's list without clearing it first, and the entry matching the
        // current input index is flagged. When not streaming, the list is untouched and 0 is
        // returned.
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString_Error(_TAG, "GetInputList: StreamingEngine is null!!");
            throw new IllegalArgumentException();
        }

        if (eOperationStatus.eCompleted != spmStreamingEngine.getEngineState()) {
            SpmLogger.LOGString_Error(_TAG, "GetInputList: StreamingEngine is not initialized!!");
            throw new IllegalArgumentException();
        }

        if (null == aInputList) {
            SpmLogger.LOGString_Error(_TAG, "GetInputList: aInputList is null!!");
            throw new IllegalArgumentException();
        }
        int numOfInputs = 0;

        if (spmStreamingEngine.isStreaming()) {
            numOfInputs = spmStreamingEngine.getTotalVideoInputs();
            int current = spmStreamingEngine.getCurrentVideoInputIndex();
            SpmControlInput lInfo;

            for (int i = 0; i < numOfInputs; i++) {
                try {
                    // A failing index is logged and skipped, so the list can end up shorter than
                    // the returned count.
                    lInfo = GetVideoInput(spmStreamingEngine, i);
                    if (i == current) {
                        lInfo.setCurrent(true);
                    } else {
                        lInfo.setCurrent(false);
                    }
                    aInputList.add(lInfo);
                } catch (ArrayIndexOutOfBoundsException e) {
                    SpmLogger.LOGString_Error(_TAG,
                            "GetInputList: Array index out of bounds for " + i);
                } catch (Exception e) {
                    SpmLogger.LOGString_Error(_TAG, "GetInputList: fails for index = " + i);
                }
            }
        } else {
            SpmLogger.LOGString_Error(_TAG, "GetInputList: Not streaming...");
        }
        // This is the engine's total input count, which can exceed the number of entries added by
        // this call.
        return numOfInputs;
    }

    /**
     * Gets a particular input from the collection of inputs from the slingbox.
     * If this succeeds, it will return a valid SpmControlInput, otherwise it shall fail,
     * 
     * @return returns SpmControlInput for the index
     */
    private static SpmControlInput GetVideoInput(SpmStreamingEngine spmStreamingEngine, int aIndex) {
        // Builds the input record for one index. Indexes below 0, or at or beyond the engine's
        // count, throw ArrayIndexOutOfBoundsException, which GetInputList catches per index.
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString_Error(_TAG, "GetVideoInput: Streaming Engine is null!!");
            throw new IllegalArgumentException();
        }

        int numOfInputs = spmStreamingEngine.getTotalVideoInputs();

        if ((-1 >= aIndex) || (numOfInputs <= aIndex)) {
            SpmLogger.LOGString_Error(_TAG,
                    "GetVideoInput: Array index out of bounds for index = " + aIndex);
            throw new ArrayIndexOutOfBoundsException();
        }

        SpmControlInput lInfo = new SpmControlInput();
        // One-element arrays act as out-parameters: the engine writes tuner, input type, device
        // type, disabled flag and associated index into element 0 and returns the brand string.
        boolean a_bTuner[] = new boolean[1];
        int a_IpType[] = new int[1];
        int a_DwType[] = new int[1];
        boolean a_InputDisabled[] = new boolean[1];
        int a_AssociatedInd[] = new int[1];

        if ((null == lInfo) || (null == a_bTuner) || (null == a_IpType) || (null == a_DwType)
                || (null == a_InputDisabled) || (null == a_AssociatedInd)) {
            SpmLogger.LOGString_Error(_TAG,
                    "GetVideoInput: Creation of SpmControlInput fails!!");
        } else {
            String szVideoInputBrand = spmStreamingEngine.getVideoInputNameAtIndex(aIndex,
                    a_bTuner, a_IpType, a_DwType, a_InputDisabled, a_AssociatedInd);
            lInfo.setIndex(aIndex);
            lInfo.setInputType(a_IpType[0]);
            lInfo.setDeviceType(a_DwType[0]);
            lInfo.setTuner(a_bTuner[0]);
            lInfo.setBrandString(szVideoInputBrand);
            lInfo.setDisabled(a_InputDisabled[0]);
            lInfo.setAssociatedIndex(a_AssociatedInd[0]);
        }

        return lInfo;
    }

    /**
     * Sends the active network string to the engine; null throws IllegalArgumentException, while
     * an engine refusal is only logged.
     */
    private static void setClientConnectionType(final String aActiveNetwork) {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside setClientConnectionType(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }

        if (null == aActiveNetwork) {
            SpmLogger.LOGString(_TAG,
                    "setActiveNetworkConnectionType was not set!!!");
            throw new IllegalArgumentException();
        }

        boolean ret = spmStreamingEngine.setActiveNetworkConnectionType(aActiveNetwork);
        if (ret) {
            SpmLogger.LOGString(_TAG,
                    "setActiveNetworkConnectionType success...");
        } else {
            SpmLogger.LOGString(_TAG,
                    "setActiveNetworkConnectionType failure...");
        }
    }
    
    /**
     * Pushes stream settings into the engine in this order: stream mode, HLS quality, proxy
     * decryption, encoder parameters, encryption, client caps, data cap, network type, stream
     * drop, colour format, display and zoom, ACR and ID3. Nothing is rolled back, so an exception
     * part way leaves the earlier settings applied. A null active network or a missing control
     * instance in getHLSPlayerType can cause one.
     */
    static void setEncodeParams(final SpmAbstractStreamSettings spmAbstractStreamSettings,
            final SpmControlStreamModeType spmControlStreamModeType, final boolean isInbandUi) {
        SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
        if (null == spmStreamingEngine) {
            SpmLogger.LOGString(_TAG,
                    "inside setEncodeParams(), null == spmStreamingEngine");
            throw new IllegalStateException();
        }
        if ((null == spmAbstractStreamSettings) || (null == spmControlStreamModeType)) {
            SpmLogger
                    .LOGString_Error(_TAG,
                            "setEncodeParams: spmAbstractStreamSettings or spmControlStreamModeType is null!!");
            throw new IllegalArgumentException();
        }
        // Any mode other than Apple HTTP, TCP included, uses the TCP stream mode. Apple HTTP uses
        // the TS proxy mode for the eNativeProxy and eExoPlayer types, and plain Apple HTTP
        // otherwise.
        teStreamMode strmMode = teStreamMode.eStreamModeTCP;
        if (SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == spmControlStreamModeType) {
            if (SpmControlHelper.isHLSNativeProxy()) {
                // proxy
                strmMode = teStreamMode.eStreamModeAppleHTTPTsProxy;
            } else {

                strmMode = teStreamMode.eStreamModeAppleHTTP;
            }
        }

        spmStreamingEngine.setStreamMode(strmMode);
        SpmLogger.LOGString(_TAG, "streamMode: " + strmMode);

        SpmLogger.LOGString(_TAG, "streamMode: " + spmControlStreamModeType);

        // Auto resolution is checked first, so settings with both auto and HD set get the third
        // mode; neither set gives the first mode.
        teHLSQualityMode hlsQualityMode = teHLSQualityMode.eHLSFirstMode;
        if (spmAbstractStreamSettings.tryAutoResolution()) {
            SpmLogger.LOGString(_TAG, "streamMode AUTO HD...");

            hlsQualityMode = teHLSQualityMode.eHLSThirdMode;
        } else if (spmAbstractStreamSettings.tryHD()) {
            SpmLogger.LOGString(_TAG, "streamMode HD...");

            hlsQualityMode = teHLSQualityMode.eHLSSecondMode;
        } else {
            SpmLogger.LOGString(_TAG, "streamMode non HD...");
        }
        spmStreamingEngine.setHLSQualityMode(hlsQualityMode);

        // check if sdk decryption is more suitable for proxy
        boolean doSDKHLSProxyDecryption = SpmControlHelper.doSDKHLSProxyDecryption();
        SpmLogger.LOGString(_TAG, "SDK Proxy Decryption: " + doSDKHLSProxyDecryption);

        // set proxy
        spmStreamingEngine.doProxyDecryption(doSDKHLSProxyDecryption);

        // TCP streams get full encoder info (LAN/WAN resolution, codecs, frame rate) sent with
        // value 3843 and the in-band UI flag. Other modes send zero-filled info with 2048, as
        // updateAudioOnly does, and do not pass isInbandUi.
        SpmEncoderInfo spmEncoderInfo = new SpmEncoderInfo();
        if (SpmControlStreamModeType.ESpmControlStreamModeTCP == spmControlStreamModeType) {
            // set frame rate.
            SpmLogger.LOGString(_TAG, "Setting Streaming FPS:"
                    + spmAbstractStreamSettings.getFrameRate() + "Video offset ="
                    + spmAbstractStreamSettings.getVideoOffset() + "\n\n\n\n");

            SpmLogger.LOGString(_TAG, "LAN res:"
                    + spmAbstractStreamSettings.getLanResolution() + " WAN res ="
                    + spmAbstractStreamSettings.getWanResolution() + "\n\n\n\n");

            // Only positive offsets are sent; zero or negative leaves the engine's offset
            // unchanged.
            final int videoOffset = spmAbstractStreamSettings.getVideoOffset();
            if (videoOffset > 0) {
                spmStreamingEngine.setVideoOffset(spmAbstractStreamSettings.getVideoOffset());
            }

            /* Get the video and audio encodings to set the lebowski */
            SpmLogger.LOGString_Error(_TAG,
                    "setEncodeParams = " + spmAbstractStreamSettings.isLebowski());
            SpmLogger.LOGString_Error(_TAG,
                    "setEncodeParams = " + spmAbstractStreamSettings.getAudioEnc());
            SpmLogger.LOGString_Error(_TAG,
                    "setEncodeParams = " + spmAbstractStreamSettings.getVideoEnc());
            SpmLogger.LOGString_Error(_TAG,
                    "setEncodeParams = " + spmAbstractStreamSettings.isAudioOnly());
            spmStreamingEngine.setLebowski3(spmAbstractStreamSettings.isLebowski());
            spmEncoderInfo.PopulateFields(spmAbstractStreamSettings.getLanResolution(),
                    spmAbstractStreamSettings.getWanResolution(), 0, // height
                    0, // width
                    0, // profile
                    2,
                    spmAbstractStreamSettings.getAudioEnc(), spmAbstractStreamSettings
                            .getVideoEnc(), // video Codec
                    spmAbstractStreamSettings.getFrameRate(), 0, // audio track index
                    spmAbstractStreamSettings.isAudioOnly());

            spmStreamingEngine.setEncodeParams(spmEncoderInfo, 3843, isInbandUi);

        } else {
            spmEncoderInfo.PopulateFields(0, // aRes
                    0, // wRes
                    0, // height
                    0, // width
                    0, // encodeProfile
                    2, 0, // aCodec
                    0, // video Codec
                    0, // frameRate
                    0, // audioTrackIndex
                    spmAbstractStreamSettings.isAudioOnly());
            spmStreamingEngine.setEncodeParams(spmEncoderInfo, 2048);
        }

        spmStreamingEngine.getAudioVideoControls();

        spmStreamingEngine.setEncryption(spmAbstractStreamSettings.isEncryption());
        // The settings frame rate is passed for both frame-rate arguments.
        spmStreamingEngine.setClientCaps(spmAbstractStreamSettings.getVideoBitrate(),
                spmAbstractStreamSettings.getAudioBitrate(),
                spmAbstractStreamSettings.getFrameRate(),
                spmAbstractStreamSettings.getFrameRate(), true);

        final int dataCap = spmAbstractStreamSettings.getDataCapValue();
        spmStreamingEngine.setDataCap(dataCap);

        // Throws IllegalArgumentException when the settings carry no active network; the steps
        // above are already applied by then.
        SpmControlHelper.setClientConnectionType(spmAbstractStreamSettings.getActiveNetwork());

        // Streamdrop.
        if (SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == spmControlStreamModeType) {
            // Stream drop maps to TS stream drop for Apple HTTP and to silencing the ASF track for
            // TCP; other modes only log.
            spmStreamingEngine.setTSStreamDrop(spmAbstractStreamSettings.isStreamDropSet());
        } else if (SpmControlStreamModeType.ESpmControlStreamModeTCP == spmControlStreamModeType) {
            spmStreamingEngine.silenceAsfTrack(spmAbstractStreamSettings.isStreamDropSet());
        } else {
            SpmLogger.LOGString_Error(_TAG, "Stream mode is not HTTP and TCP");
        }

        // Set color format.
        spmStreamingEngine.setDefaultColorFormat(!spmAbstractStreamSettings.isRGB32()); 

        // Set the display mode for present.
        SpmVideoRenderHandler.SetDisplayMode(spmAbstractStreamSettings.getDisplayMode());
        // Set the ZoomMode 
        SpmVideoRenderHandler.setZoomMode(spmAbstractStreamSettings.getZoomMode()); 
        // ID3 is enabled only when the chosen player type is eExoPlayer, which re-runs the full
        // player-type decision, preference lookup included.
        spmStreamingEngine.feedMediaDataToACR(spmAbstractStreamSettings.isAcrEnabled());
        // Set enable/disable ID3
        spmStreamingEngine.enableID3(eHLSPlayerType.eExoPlayer == getHLSPlayerType());
    }

    /**
     * Records whether the current HLS stream hit an error, keyed by the device fingerprint.
     */
    public static void setErrorOnCurrentHlsStream(boolean aErrorOnCurrentHlsStream) {
    	// Stores 1 for true and 0 for false under the fingerprint key and does nothing when no
    	// preference store exists. isErrorOnPreviousHlsStream must derive the key the same way, or
    	// the flag is never found.
    	SpmPreferenceStore prefStore = SpmPreferenceStore.getSBPreferenceStore();

		if (prefStore != null) {
					
			String deviceFp = android.os.Build.FINGERPRINT;
			// Every character outside A-Z, a-z and 0-9 is removed, e.g. "brand/dev:1.0/ab" becomes
			// "branddev10ab", giving the key "hls-error-branddev10ab".
			deviceFp = deviceFp.replaceAll("[^A-Za-z0-9]", "");
			SpmLogger.LOGString(_TAG, "setErrorOnCurrentHlsStream : Build.FINGERPRINT = " +android.os.Build.FINGERPRINT+ ", deviceFp = " +deviceFp);
				
			int aErrorOnCurrentHlsStreamInt = 0;
			if (aErrorOnCurrentHlsStream) {
				aErrorOnCurrentHlsStreamInt = 1;
			}

			prefStore.setIntegerValue(HLS_ERROR_FALLBACK + deviceFp , aErrorOnCurrentHlsStreamInt);
						
			SpmLogger.LOGString(_TAG, "setErrorOnCurrentHlsStream : aErrorOnCurrentHlsStreamInt = " + aErrorOnCurrentHlsStreamInt);
		}
    }  

    /**
     * Reads the flag stored by setErrorOnCurrentHlsStream. A missing key defaults to 0, any value
     * above 0 means an error was recorded, and with no preference store the answer is false.
     * getHLSPlayerType and isResSupportedByDevice call this on each decision.
     */
    public static boolean isErrorOnPreviousHlsStream() {
		
    	boolean isErrorOnPreviousHlsStream = false;
		
		SpmPreferenceStore prefStore = SpmPreferenceStore.getSBPreferenceStore();
		if (prefStore != null) {
			String deviceFp = android.os.Build.FINGERPRINT;
			deviceFp = deviceFp.replaceAll("[^A-Za-z0-9]", "");
			SpmLogger.LOGString(_TAG, "isErrorOnPreviousHlsStream : Build.FINGERPRINT = " +android.os.Build.FINGERPRINT+ ", deviceFp = " +deviceFp);

			int isErrorOnPreviousHlsStreamInt = prefStore.getIntegerValue(
					HLS_ERROR_FALLBACK + deviceFp , 0);

			if (isErrorOnPreviousHlsStreamInt > 0) {
				isErrorOnPreviousHlsStream = true;
			}
			
			SpmLogger.LOGString(_TAG, "isErrorOnPreviousHlsStream : isErrorOnPreviousHlsStreamInt = "
					+ isErrorOnPreviousHlsStreamInt);
		}
		
		return isErrorOnPreviousHlsStream;
	}
    
    /**
     * Runs once at class initialization, before any method here, and records whether the slingnp
     * native library loaded; getHLSPlayerType chooses eProxyM3u8 when it did not.
     */
    static
    {
        boolean a_bTemp = false;
        try
        {
            java.lang.System.loadLibrary("slingnp");
            a_bTemp = true;
        }
        catch(java.lang.UnsatisfiedLinkError eError)
        {
           a_bTemp = false;
        }
        catch(Exception eError)
        {
           a_bTemp = false;
        }
        finally
        {
        	_nativePlayerSupported = a_bTemp;
        }
    }
    
    /**
     * Has no initializer. Java runs static initializers and field initializers in textual order,
     * so an initializer here would run after the static block and overwrite its load result.
     */
    private static boolean _nativePlayerSupported;
}
