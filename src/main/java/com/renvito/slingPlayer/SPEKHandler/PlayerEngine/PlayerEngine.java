/*
 * Wraps a native streaming engine behind a lazily created singleton. GetPlayerEngineInstance
 * builds the object, runs EngineInitialize, and then fetches the shared AudioPlayer.
 * EngineInitialize fills the static command-name tables, passes the device ID and product
 * code/version to JNIInitialize, and seeds default preferences. Most public methods forward to
 * static JNI methods, converting Java enums to and from the integers the native side uses. Remote
 * commands read from the engine are sorted into fixed slots of DVR, keypad, D-pad, menu and misc
 * vectors by matching their function names against those tables. Video resolution and encryption
 * are chosen from device height and quality mode, then overridden by per-model config entries.
 */
package com.renvito.slingPlayer.SPEKHandler.PlayerEngine;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.renvito.CommonUtils;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.CustomUnitControls.SBCustomBitmapView;
import com.renvito.slingPlayer.UiUtilities.SBLogger;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Player Engine fascade. This class will interface with SPEK.
 */
public class PlayerEngine {

    /**
     * Created on the first GetPlayerEngineInstance call and cleared by EngineUninitialize, so the
     * next GetPlayerEngineInstance call builds and initializes a fresh instance.
     */
    private static PlayerEngine m_Instance = null;
    /**
     * Set only inside GetPlayerEngineInstance when a new instance is made. StopAudioPlayerThread,
     * ChangeChannel, MuteDevice, GetMuteState and GetVolumeLevel all dereference it, so
     * GetPlayerEngineInstance must have run before any of them.
     */
    private static AudioPlayer m_AudioPlayer = null;
    /**
     * Resource name looked up in the "utility" config set by SetLicenseCheckFromConfig; its
     * numeric content is copied into the "LicenseCheck" preference.
     */
    public static final String LICENSE_CHECK = "check-license";


    /**
     * Relies on m_AudioPlayer having been assigned by GetPlayerEngineInstance; before that, the
     * static field is null and this call throws NullPointerException.
     */
    public void StopAudioPlayerThread() {
        m_AudioPlayer.StopAudioThread();
    }

    /**
     * The instance is stored in m_Instance before EngineInitialize runs. EngineInitialize itself
     * does nothing when the native engine already reports that it is initialized, so a second
     * instance created after EngineUninitialize re-runs the full setup.
     */
    public static PlayerEngine GetPlayerEngineInstance() {
        if (null == m_Instance) {
            m_Instance = new PlayerEngine();
            m_Instance.EngineInitialize();
            m_AudioPlayer = AudioPlayer.GetAudioPlayerInstance();
        }
        return m_Instance;
    }

    /**
     * Resource name in the "android-streaming" config set; SetLogFromConfig reads it to choose the
     * logging level.
     */
    public static final String LOGGING_ENABLE = "logging-enable";

    public static final int SBIL_PRODUCT_ID_ESLING = 12;
    public static final int SBIL_PRODUCT_ID_IRIS = 13;

    /**
     * Source width that GetActualVideoQuality compares against; wider sources always count as
     * quality 2.
     */
    private final static int QVGA_WIDTH = 320;
    /**
     * Height threshold for small screens. Devices reporting less than this get encryption off by
     * default in SetEncryption and a 256x192 stream in ComputeVideoResolution.
     */
    public final static int VGA_HEIGHT = 480;

    /**
     * Prefix for a per-device config key. The lowercased model name with spaces removed is
     * appended, so a model "Model X1" is looked up as "encryption-modelx1".
     */
    public static final String STREAMING_ENCRYPTION_ON = "encryption-";
    public static final String STREAMING_VIDEO_BITRATE = "video-bitrate-";
    /**
     * Combined with the model name in the same way as the encryption key, then queried twice, with
     * the resource types "LAN" and "WAN", to override each resolution separately.
     */
    public static final String STREAMING_VIDEO_RES= "video-res-";
    public static final String STREAMING_VIDEO_LAN = "LAN";
    public static final String STREAMING_VIDEO_WAN = "WAN";

    public static final String STREAMING_VIDEO_OFFSET = "video-offset-";

    public static final String ANDROID_UTILITY_SET_NAME = "utility";
    /**
     * Config set name shared by the encryption, resolution and logging lookups; the license lookup
     * uses the "utility" set instead.
     */
    public static final String ANDROID_STREAMING_SET_NAME = "android-streaming";
    /**
     * Resource type used for single-value lookups (encryption, logging, license), as opposed to
     * the LAN/WAN types used for resolutions.
     */
    public static final String KSE_CONFIG_SET_RES_CONTENT = "content";

    public static final String STREAMING_MAX_FPS = "max-video-fps-";

    /**
     * Defaults to VGA_HEIGHT, so until SetDeviceHeight is called, the device is treated as full
     * size: encryption stays on and resolution choices take the larger branches.
     */
    private int m_DeviceHeight = VGA_HEIGHT;
    /**
     * Gates SetLebowski3; when false, that method always sends false to the engine regardless of
     * quality mode.
     */
    private boolean m_bLeb3ConfigFlag = true;

    /**
     * Mirrors the last value passed to SetVideoOffset so GetVideoOffset can return it without a
     * native call.
     */
    private int mVideoOffset = 0;
    /**
     * Set to 0, 1 or 2 by ComputeVideoResolution and ComputeVideoResolutionForDRA, and returned by
     * GetVideoQuality. It starts at 1 and is reset to 1 at the start of each computation.
     */
    private int mVideoQuality = 1;

    /**
     * Resolution codes (SE_SBIL_VIDEO_* values or config overrides) stored by the
     * ComputeVideoResolution methods; both stay 0 until one of them runs.
     */
    private int m_iLANResolution = 0;
    private int m_iWANResolution = 0;

    /**
     * Returns 0 on every path, including when nothing is done because the engine is already
     * initialized. The command tables are static, so each full initialization replaces them. Slot
     * i of each list always holds the i-th entry of the matching name array, which is what lets
     * the enum GetCmd values index straight into these lists.
     */
    public int EngineInitialize() {
        int retCode = 0;
        if (!IsEngineInitialized()) {
            MenuCommandsList = new RemoteCmdName[NoofMenuCommands];
            DVRCommandsList = new RemoteCmdName[NoofDVRCommands];
            DPADCommandsList = new RemoteCmdName[NoofDPADCommands];
            KeypadCommandsList = new RemoteCmdName[NoofKaypadCommands];
            MiscCommandsList = new RemoteCmdName[NoofMiscCommands];

            int i = 0;
            // Create the Menu Commands List
            for (i = 0; i < NoofMenuCommands; i++) {
                RemoteCmdName cmdName = new RemoteCmdName();
                cmdName.cmdIndex = i;
                cmdName.remoteCmdName = MenuCommandNames[i];
                MenuCommandsList[i] = cmdName;
            }

            // Create the DVR Commands List
            for (i = 0; i < NoofDVRCommands; i++) {
                RemoteCmdName cmdName = new RemoteCmdName();
                cmdName.cmdIndex = i;
                cmdName.remoteCmdName = DVRCommandNames[i];
                DVRCommandsList[i] = cmdName;
            }

            // Create the DPAD Commands List
            for (i = 0; i < NoofDPADCommands; i++) {
                RemoteCmdName cmdName = new RemoteCmdName();
                cmdName.cmdIndex = i;
                cmdName.remoteCmdName = DPADCommandNames[i];
                DPADCommandsList[i] = cmdName;
            }

            // Create the Keypad Commands List
            for (i = 0; i < NoofKaypadCommands; i++) {
                RemoteCmdName cmdName = new RemoteCmdName();
                cmdName.cmdIndex = i;
                cmdName.remoteCmdName = KeypadCommandNames[i];
                KeypadCommandsList[i] = cmdName;
            }

            // Create the Misc Commands List
            for (i = 0; i < NoofMiscCommands; i++) {
                RemoteCmdName cmdName = new RemoteCmdName();
                cmdName.cmdIndex = i;
                cmdName.remoteCmdName = MiscCommandNames[i];
                MiscCommandsList[i] = cmdName;
            }

            // Clears the cached menu and last-channel commands; they stay null until a
            // GetRemoteCommandsList overload runs again.
            m_MenuCommand = null;
            m_LastChannel = null;

            // The device identifier read here from the platform telephony service becomes the
            // first argument to JNIInitialize.
            final TelephonyManager mTeleManager = (TelephonyManager) PlayerApp.GetInstance()
                    .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            String szDeviceID = mTeleManager.getDeviceId();
            // PlayerEvents is initialized before the native engine, so it is set up before
            // JNIInitialize runs.
            PlayerEvents.Initialize();

            JNIInitialize(szDeviceID, PlayerApp.GetInstance().getConfigProductCode(), PlayerApp
                    .GetInstance().getConfigProductVersion());
            // Runs after JNIInitialize because it ends with SetStartupIRs, which calls into the
            // native engine.
            InitializeDefaultSettings();
        }
        return retCode;
    }

    /**
     * Each preference is read with its default. A result of -1 is taken to mean the value is
     * missing, and the default is then written back. All writes are persisted together by saveAll
     * before the startup IR values are sent to the engine.
     */
    private void InitializeDefaultSettings() {

        int val = 1;
        int retval = 1;
        boolean autoSendSelect = false;
        final SBPreferenceStore mPreferenceStore = PlayerApp.GetInstance()
                .GetPreferenceStore();

        retval = mPreferenceStore.getIntegerValue("Automatically connect", val);
        if (-1 == retval) {
            mPreferenceStore.setIntegerValue("Automatically connect", (val));
        }

        val = 1;
        retval = mPreferenceStore.getIntegerValue("Show control bar on connection", val);
        if (-1 == retval) {
            mPreferenceStore.setIntegerValue("Show control bar on connection", (val));
        }

        val = 1;
        retval = mPreferenceStore.getIntegerValue("Channel up/down gesture setting", val);
        if (-1 == retval) {
            mPreferenceStore.setIntegerValue("Channel up/down gesture setting", (val));
        }

        val = 1;
        retval = mPreferenceStore.getIntegerValue("RecentsGesture", val);
        if (-1 == retval) {
            mPreferenceStore.setIntegerValue("RecentsGesture", (val));
        }

        // The default here is 0, unlike the 1 used for the earlier keys. On first run
        // autoSendSelect stays false; later any stored non-zero value turns it on.
        val = 0;
        retval = mPreferenceStore.getIntegerValue("Auto send select", val);
        if (-1 == retval) {
            mPreferenceStore.setIntegerValue("Auto send select", (val));
        } else if (retval != 0) {
            autoSendSelect = true;
        }

        val = 1;
        retval = mPreferenceStore.getIntegerValue("Privacy Policy", val);
        if (-1 == retval) {
            mPreferenceStore.setIntegerValue("Privacy Policy", (val));
        }

        // Null when no home channel has been stored; it is passed as is to SetStartupIRs.
        String szHomeChannel = mPreferenceStore.getStringValue("Home channel", null);

        val = 0;
        retval = mPreferenceStore.getIntegerValue("VideoQuality", val);
        if (-1 == retval) {
            mPreferenceStore.setIntegerValue("VideoQuality", (val));
        }

        // The default -2 differs from the -1 used as the missing-value marker, so a stored default
        // can be told apart from an absent key.
        val = -2;
        retval = mPreferenceStore.getIntegerValue("LicenseCheck", val);
        if (-1 == retval) {
            mPreferenceStore.setIntegerValue("LicenseCheck", (val));
        }

        // Persists every default written above in one call.
        mPreferenceStore.saveAll();
        SetStartupIRs(szHomeChannel, autoSendSelect); 
    }

    /**
     * Clears the application's initialized flag before shutting down the native engine, then drops
     * the singleton. m_AudioPlayer and the static command tables are left as they are.
     */
    public void EngineUninitialize() {
        if (IsEngineInitialized()) {
            PlayerApp.SetInitializedCompleted(false);
            JNIUninitialize();
            m_Instance = null;
        }
    }

    /**
     * Initialization state lives in the native engine, not in a Java field, so it also reflects an
     * engine started or stopped by other callers of the JNI methods.
     */
    public boolean IsEngineInitialized() {
        return JNIIsInitialized();
    }

    public void ReinitializeConfig() {
        JNIReinitConfig();
    }

    /**
     * Returns the audio/video controls reported by the engine.
     */

    public int GetAudioVideoControls() {
        int retVal = JNIGetAudioVideoControls();
        return retVal;
    }

    /**
     * Must be called before SetEncryption, ComputeVideoResolution, ComputeVideoResolutionForDRA
     * and GetActualVideoQuality, because each reads m_DeviceHeight.
     */
    public void SetDeviceHeight(int aHeight) {
        m_DeviceHeight = aHeight;
    }

    /**
     * Encryption starts on, is turned off for devices shorter than VGA_HEIGHT, and a per-model
     * config value then overrides both. For example, a 320-pixel-high device with config value "1"
     * ends up encrypted. A config value of "0" turns it off. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException before anything is sent.
     */
    public void SetEncryption() {
        String szDeviceName = android.os.Build.MODEL;
        // Normalizes the model name into a config key: lowercased with every space removed.
        szDeviceName = szDeviceName.toLowerCase().replace(" ", "");

        String szEncryptionStr = PlayerEngine.STREAMING_ENCRYPTION_ON + szDeviceName;

        mbEncryption = true;

        if (m_DeviceHeight < VGA_HEIGHT) {
            mbEncryption = false;
        }

        String szEncryption = GetConfigParam(PlayerEngine.ANDROID_STREAMING_SET_NAME,
                szEncryptionStr, PlayerEngine.KSE_CONFIG_SET_RES_CONTENT);

        if (szEncryption != null) {
            int nEncryptionVal = Integer.parseInt(szEncryption);
            // Any integer other than 0, including negatives, turns encryption on.
            mbEncryption = (nEncryptionVal == 0) ? false : true;
        }

        JNISetEncryption(mbEncryption);
    }
    public int SacLogin(String szContext, String szPolicyCode,
            String szUserName, String szPassword) {
        int retVal = JNISacLogin(szContext, szPolicyCode, szUserName,
                szPassword);
        return retVal;
    }

    public void SacLogout() {
        JNISacLogout();
    }

    public int GetNumBoxes() {
        int nNumBoxes = JNIGetNumBoxes();
        return nNumBoxes;
    }

    /**
     * The actual lookup is done by the SBoxInfo object itself; this engine only forwards the index
     * and returns its result.
     */
    public int GetBoxAt(int nBoxIndex, final SBoxInfo aBoxInfo) {
        int retVal = aBoxInfo.GetBoxAt(nBoxIndex);
        return retVal;
    }

    public int DiscoverSlingBoxes() {
        int retVal = JNIDiscoverSlingBoxes();
        return retVal;
    }

    /**
     * Appends to the caller's list without clearing it first, one new SBoxInfo per native box
     * index from 0 to count-1. The results of GetBoxAt are ignored, and the method returns 0 in
     * every case.
     */
    public int GetBoxDirectory(ArrayList<SBoxInfo> aBoxDirectory) {
        final int nNumBoxes = JNIGetNumBoxes();

        for (int i = 0; i < nNumBoxes; i++) {
            SBoxInfo lInfo = new SBoxInfo();
            lInfo.GetBoxAt(i);
            aBoxDirectory.add(lInfo);
        }
        return 0;
    }

    /**
     * Flattens the box record into separate native arguments; the update kind is sent as its
     * ESACUpdateType integer (EAdd 0 through EUpdateFavList 7).
     */
    public int UpdateBox(int boxIndex, final SBoxInfo aBoxInfo, final ESACUpdateType aUpdateType) {
        int retVal = JNIUpdateBox(boxIndex, aUpdateType.GetValue(), aBoxInfo.ucaID,
                aBoxInfo.szBoxName, aBoxInfo.ucaPasswd, aBoxInfo.szIPAddr, aBoxInfo.wPort,
                aBoxInfo.wSUDPPort, aBoxInfo.bLookUpByID, aBoxInfo.bIsAdmin,
                aBoxInfo.dwProductID, aBoxInfo.dwMemSBID);
        return retVal;
    }


    /**
     * Every encoder field is sent on each call; aFlags is passed through unchanged for the native
     * side to interpret.
     */
    public int SetEncodeParams(final SEncoderInfo aEncoderInfo, int aFlags) {

        return JNISetEncodeParams(aEncoderInfo.videoRsolution, aEncoderInfo.wanVideoResolution,
                aEncoderInfo.IFrameInterval, aEncoderInfo.audioBitRate, aEncoderInfo.videoBitRate,
                aEncoderInfo.encoderMode, aEncoderInfo.audioCodec, aEncoderInfo.videoCodec,
                aEncoderInfo.videoFPS, aEncoderInfo.audioChannelType, aEncoderInfo.audioOnly,
                aFlags);
    }

    // Sets the inband property before applying the encode parameters
    public int SetEncodeParams(final SEncoderInfo aEncoderInfo, int aFlags, boolean aUseInband) {

        // The inband property is set before the encode parameters, so the encode call runs with it
        // already in effect.
        JNISetInbandProperty(aUseInband);

        return JNISetEncodeParams(aEncoderInfo.videoRsolution, aEncoderInfo.wanVideoResolution,
                aEncoderInfo.IFrameInterval, aEncoderInfo.audioBitRate, aEncoderInfo.videoBitRate,
                aEncoderInfo.encoderMode, aEncoderInfo.audioCodec, aEncoderInfo.videoCodec,
                aEncoderInfo.videoFPS, aEncoderInfo.audioChannelType, aEncoderInfo.audioOnly,
                aFlags);
    }

    public int GetEncodeParams(SEncoderInfo sEncoderInfo) {
        int retval = JNIGetEncodeParams(sEncoderInfo);
        return retval;
    }

    public void EnableStatsreporting(boolean bEnableStats) {
        JNIEnableStatsReporting(bEnableStats);
    }

    /**
     * Flattens the box record into native arguments in the same order as UpdateBox, preceded by
     * the start flags (SE_FLAG_START_*), the index and the remote DB path.
     */
    public int Start(int aStartFlags, int aIndex, String szRemoteDBPath, final SBoxInfo aBoxInfo) {

        return JNIStart(aStartFlags, aIndex, szRemoteDBPath, aBoxInfo.ucaID, aBoxInfo.szBoxName,
                aBoxInfo.ucaPasswd, aBoxInfo.szIPAddr, aBoxInfo.wPort, aBoxInfo.wSUDPPort,
                aBoxInfo.bLookUpByID, aBoxInfo.bIsAdmin, aBoxInfo.dwProductID,
                aBoxInfo.dwMemSBID);
    }

    public int Stop(boolean aForce) {
        int retval = JNIStop(aForce);
        return retval;
    }

    /**
     * Maps native codes 0 to 4 onto the enum. Any other code keeps the initial UNKNOWNCONNECTION.
     */
    public teConnType GetConnectionType() {
        teConnType ConnType = teConnType.UNKNOWNCONNECTION;

        int conType = JNIGetConnectionType();

        switch (conType) {
            case 0:
                ConnType = teConnType.UNKNOWNCONNECTION;
                break;
            case 1:
                ConnType = teConnType.TCP;
                break;
            case 2:
                ConnType = teConnType.SUDP;
                break;
            case 3:
                ConnType = teConnType.SNATT;
                break;
            case 4:
                ConnType = teConnType.RELAY;
                break;
        }
        return ConnType;
    }

    public boolean IsVideoInputConfigured(int aIndex) {
        boolean bRet = JNIIsVideoInputConfigured(aIndex);
        return bRet;
    }

    public boolean IsTuner() {
        boolean bRet = JNIIsTuner();
        return bRet;
    }

    public boolean IsDotSupported() {
        boolean bRet = JNIIsDotSupported();
        return bRet;
    }

    public boolean IsStreaming() {
        boolean bRet = JNIIsStreaming();
        return bRet;
    }

    public boolean IsLoggedIn() {
        boolean bRet = JNIIsLoggedIn();
        return bRet;
    }

    public boolean IsDiscoveryComplete() {
        boolean bRet = JNIIsDiscoveryComplete();
        return bRet;
    }

    public boolean IsVideoModesSupported() {
        boolean bRet = JNIIsVideoModesSupported();
        return bRet;
    }

    public boolean IsAutoModeSupported() {
        boolean bRet = JNIIsAutoModeSupported();
        return bRet;
    }

    /**
     * The native values are single bits (1, 2, 4, 8). A combined value such as 3, or any code not
     * listed, falls through to E_SE_Tuner_Channel_Unknown.
     */
    public SB_TunerChannelType GetTunerChannelType() {
        int ChannelType = JNIGetTunerChannelType();

        SB_TunerChannelType type = SB_TunerChannelType.E_SE_Tuner_Channel_Unknown;

        switch (ChannelType) {
            case 0:
                type = SB_TunerChannelType.E_SE_Tuner_Channel_Unknown;
                break;
            case 1:
                type = SB_TunerChannelType.E_SE_Tuner_Channel_Analog_Generic;
                break;
            case 2:
                type = SB_TunerChannelType.E_SE_Tuner_Channel_Digital_ATSC;
                break;
            case 4:
                type = SB_TunerChannelType.E_SE_Tuner_Channel_Digital_QAM;
                break;
            case 8:
                type = SB_TunerChannelType.E_SE_Tuner_Channel_Digital_DVB_T;
                break;

        }
        return type;
    }

    public int GetChannelNumber(String szChannelNumber) {
        int retVal = JNIGetChannelNumber(szChannelNumber);
        return retVal;
    }

    public String GetVideoInputNameAtIndex(int aIndex, boolean[] a_bTuner, int[] a_IpType,
            int[] a_DwType) {
        String VideoInputName = JNIGetVideoInputNameAtIndex(aIndex, a_bTuner, a_IpType, a_DwType);
        return VideoInputName;
    }

    public int GetTotalVideoInputs() {
        int totalVideoInputs = JNIGetTotalVideoInputs();
        return totalVideoInputs;
    }

    public int ChangeVideoInput(int a_Index) {
        int ChangeVideoInputResult = JNIChangeVideoInput(a_Index);
        return ChangeVideoInputResult;
    }

    public int GetCurrentVideoInput() {
        int iCurrentInput = JNIGetCurrentVideoInputIndex();
        return iCurrentInput;
    }

    /**
     * Passes the home channel and the auto-select flag to the engine.
     * 
     * @param a_szHomeChannel
     * @param a_bSelect
     */
    public void SetStartupIRs(String a_szHomeChannel, boolean a_bSelect) {
        JNISetStartupIRs(a_szHomeChannel, a_bSelect);
    }

    /**
     * Only eNormal is sent as 1; every other mode, currently just eAudio, is sent as 0. This
     * matches the decoding in GetPlayerMode.
     */
    public int SetPlayerMode(tePlayerMode a_PlayerMode, boolean a_bMediaFlush) {
        int playerMode = 0;

        if (tePlayerMode.eNormal == a_PlayerMode) {
            playerMode = 1;
        }

        int retval = JNISetPlayerMode(playerMode, a_bMediaFlush);

        return retval;
    }

    /**
     * Codes other than 0 and 1 are reported as eNormal, the initial value.
     */
    public tePlayerMode GetPlayerMode() {
        int playerModeInt = JNIGetPlayerMode();
        tePlayerMode playerMode = tePlayerMode.eNormal;
        switch (playerModeInt) {
            case 0:
                playerMode = tePlayerMode.eAudio;
                break;
            case 1:
                playerMode = tePlayerMode.eNormal;
                break;
        }
        return playerMode;
    }

    /**
     * eStandard and ePillarBox are both sent as 1, so the engine cannot tell them apart;
     * eLetterBox is 2 and eAutoMode is 0.
     */
    public int SetDisplayMode(teDisplayMode aDisplayMode, boolean a_bApply) {
        int displayMode = 0;

        switch (aDisplayMode) {
            case eStandard:
                displayMode = 1;
                break;
            case ePillarBox:
                displayMode = 1;
                break;
            case eLetterBox:
                displayMode = 2;
                break;
            case eAutoMode:
                displayMode = 0;
                break;
        }

        int retval = JNISetDisplayMode(displayMode, a_bApply);

        return retval;
    }

    /**
     * Up, down and last map to 0, 1 and 2. E_SE_Explicit reaches the default branch and is sent as
     * -1 together with a_szChannelNumber.
     */
    public int ChangeChannel(teChannelChangeCmds a_ChannelCommand, String a_szChannelNumber) {
        int channelCommand = -1;

        switch (a_ChannelCommand) {
            case E_SE_Channel_Up:
                channelCommand = 0;
                break;
            case E_SE_Channel_Down:
                channelCommand = 1;
                break;
            case E_SE_Channel_Last:
                channelCommand = 2;
                break;
            default:
        }

        int retval = JNIChangeChannel(channelCommand, a_szChannelNumber);
        // The audio player is flushed after every channel-change call, whatever the native result;
        // this needs m_AudioPlayer to be set.
        m_AudioPlayer.Flush();

        return retval;
    }

    public int GetRemoteCommandbyFuncName(String a_funcName, tsRemoteCmd a_remoteCmd) {
        int retval = JNIGetRemoteCommandByFuncName(a_funcName, a_remoteCmd);
        return retval;
    }

    public int GetRemoteCommandbyShortCut(String a_szShortCut, int shortCutLen,
            tsRemoteCmd a_remoteCmd) {
        int retval = JNIGetRemoteCommandByShortcut(a_szShortCut, shortCutLen, a_remoteCmd);
        return retval;
    }

    public int GetRemoteCommandsCount() {
        int cmdsCount = JNIGetRemoteCommandCount();
        return cmdsCount;
    }

    public int GetRemoteCommands(int a_NumCommands, int a_StartIndex, tsRemoteCmd[] a_remoteCmds) {
        int retval = JNIGetRemoteCommands(a_NumCommands, a_StartIndex, a_remoteCmds);
        return retval;
    }

    /**
     * Null until a GetRemoteCommandsList overload has run since the last EngineInitialize; after
     * that it holds whatever sat in the Menu slot of the misc list, which can itself be null.
     */
    public tsRemoteCmd GetRemoteMenuCommand() {
        return m_MenuCommand;
    }

    public tsRemoteCmd GetRemoteLastChannel() {
        return m_LastChannel;
    }

    /**
     * Sends the whole szFunctionName string, which the other methods here treat as a
     * semicolon-separated list of names.
     */
    public int SendRemoteCommand(tsRemoteCmd a_RemoteCommand) {
        int retval = JNISendRemoteCommandByFunction(a_RemoteCommand.szFunctionName);
        return retval;
    }

    public int SendRemoteCommand(byte a_Code) {
        int retval = JNISendRemoteCommandByCode(a_Code);
        return retval;
    }

    public short[] GetConnectedBoxFinderId() {

        short[] m_connectedBoxId = JNIGetConnectedBoxFinderId();

        return m_connectedBoxId;
    }

    /**
     * Returns true when any semicolon-separated entry equals szCompareWith, ignoring case. For
     * example, "F_EXIT;f_back" matches "F_BACK". A null on either side returns false. An empty
     * list splits into a single empty entry and so matches only an empty name.
     */
    boolean CompareAllFunctionNames(String szFunctionNameslist, String szCompareWith) {
        boolean b_Ret = false;

        if (null == szFunctionNameslist || null == szCompareWith) {
            return b_Ret;
        }

        String szFuncsArray[] = szFunctionNameslist.split(";");
        if (null != szFuncsArray) {
            for (int i = 0; i < szFuncsArray.length; i++) {
                if (szCompareWith.equalsIgnoreCase(szFuncsArray[i])) {
                    b_Ret = true;
                    break;
                }
            }
        }
        return b_Ret;
    }

    /**
     * Values are single bit flags matching the native codes decoded by GetTunerChannelType.
     */
    static enum SB_TunerChannelType {
        E_SE_Tuner_Channel_Unknown(0x00), E_SE_Tuner_Channel_Analog_Generic(0x01),
        E_SE_Tuner_Channel_Digital_ATSC(0x02), E_SE_Tuner_Channel_Digital_QAM(0x04),
        E_SE_Tuner_Channel_Digital_DVB_T(0x08);

        private final int channeltype;

        SB_TunerChannelType(int val) {
            channeltype = val;
        }

        public int GetChannelType() {
            return channeltype;
        }
    }

    /**
     * Values run from 1 to 3, while MenuCommandsList slots run from 0 to 2.
     */
    public enum eMenuCmdIndex {

        MENU_LiveTV(0x01),
        MENU_Info(0x02),
        MENU_Record(0x03);

        int m_iCmd;

        eMenuCmdIndex(int aCmd) {
            m_iCmd = aCmd;
        }

        public int GetCmd() {
            return m_iCmd;
        }
    }

    /**
     * Returns the slot of the first menu-table name found among the command's names, or -1 when
     * none matches. The other Is*Command helpers below follow the same pattern for their own
     * tables.
     */
    private int IsMenuCommand(tsRemoteCmd a_RemoteCommand) {
        int commandIndex = -1;
        boolean notFound = true;
        int command = 0;

        for (command = 0; command < NoofMenuCommands; command++) {
            notFound = !CompareAllFunctionNames(a_RemoteCommand.szFunctionName,
                    MenuCommandsList[command].remoteCmdName);
            if (!notFound) {
                commandIndex = command;
                break;
            }
        }
        return commandIndex;
    }

    /**
     * Each value is a position in DVRCommandNames, so GetCmd indexes DVRCommandsList directly. For
     * example, DVR_Dvr is 6, which is "F_DVR".
     */
    public enum eDVRCmdIndex {

        DVR_Rewind(0x00),
        DVR_SkipBack(0x01),
        DVR_Pause(0x02),
        DVR_Play(0x03),
        DVR_SkipFwd(04),
        DVR_FastFwd(0x05),
        DVR_Dvr(0x06),
        DVR_Qck_SKip(0x07),
        DVR_InstReplay(0x08);

        int m_iCmd;

        eDVRCmdIndex(int aCmd) {
            m_iCmd = aCmd;
        }

        public int GetCmd() {
            return m_iCmd;
        }
    }

    private int IsDVRCommand(tsRemoteCmd a_RemoteCommand) {
        int commandIndex = -1;
        boolean notFound = true;
        int command = 0;

        for (command = 0; command < NoofDVRCommands; command++) {
            notFound = !CompareAllFunctionNames(a_RemoteCommand.szFunctionName,
                    DVRCommandsList[command].remoteCmdName);
            if (!notFound) {
                commandIndex = command;
                break;
            }
        }
        return commandIndex;
    }

    /**
     * Values are positions in DPADCommandNames. DPAD_Exit (0) and DPAD_Exit1 (8) both name
     * "F_EXIT", and DPAD_ProgramGuide (16) is "F_PROGUIDE".
     */
    public enum eDPADCmdIndex {

        DPAD_Exit(00),
        DPAD_CursorLeft(0x01),
        DPAD_CursorRight(0x02),
        DPAD_Select(0x03),
        DPAD_PageUp(0x04),
        DPAD_CursorUp(0x05),
        DPAD_CursorDown(0x06),
        DPAD_PageDown(0x07),
        DPAD_Exit1(0x08),

        DPAD_LiveTV(0x09),
        DPAD_Record(0x0A),
        DPAD_Info(0x0B),
        DPAD_Red(0x0C),
        DPAD_Green(0x0D),
        DPAD_Yellow(0x0E),
        DPAD_Blue(0x0F),
        DPAD_ProgramGuide(0x10);

        int m_iCmd;

        eDPADCmdIndex(int aCmd) {
            m_iCmd = aCmd;
        }

        public int GetCmd() {
            return m_iCmd;
        }

    }

    /**
     * Because the search stops at the first match, a command carrying two keypad names lands only
     * in the lower slot.
     */
    private int IsKeypadCommand(tsRemoteCmd a_RemoteCommand) {
        int commandIndex = -1;
        boolean notFound = true;
        int command = 0;

        for (command = 0; command < NoofKaypadCommands; command++) {
            notFound = !CompareAllFunctionNames(a_RemoteCommand.szFunctionName,
                    KeypadCommandsList[command].remoteCmdName);
            if (!notFound) {
                commandIndex = command;
                break;
            }
        }
        return commandIndex;
    }

    /**
     * "F_EXIT" occurs at slots 0 and 8, but the search stops at the first hit, so an exit command
     * is always placed at slot 0. Slot 8 is filled only by the copy in GetRemoteCommandsList.
     */
    private int IsDPADCommand(tsRemoteCmd a_RemoteCommand) {
        int commandIndex = -1;
        boolean notFound = true;
        int command = 0;

        for (command = 0; command < NoofDPADCommands; command++) {
            notFound = !CompareAllFunctionNames(a_RemoteCommand.szFunctionName,
                    DPADCommandsList[command].remoteCmdName);
            if (!notFound) {
                commandIndex = command;
                break;
            }
        }
        return commandIndex;
    }

    private int IsMiscCommand(tsRemoteCmd a_RemoteCommand) {
        int commandIndex = -1;
        boolean notFound = true;
        int command = 0;

        for (command = 0; command < NoofMiscCommands; command++) {
            notFound = !CompareAllFunctionNames(a_RemoteCommand.szFunctionName,
                    MiscCommandsList[command].remoteCmdName);
            if (!notFound) {
                commandIndex = command;
                break;
            }
        }
        return commandIndex;
    }

    /**
     * Menu (0) and LastChannel (1) are the slots read back as the cached commands;
     * MaxFixedCommands equals NoofMiscCommands (11), the count of fixed misc slots.
     */
    public enum eMiscCmdIndex {

        Menu(0x00),
        LastChannel(0x01),
        Power(0x02),
        Digital(0x03),
        BS(0x04),
        CS(0x05),
        InputToggle(0x06),
        Stop(0x07),
        digit10(0x08),
        digit11(0x09),
        digit12(0x0A),
        MaxFixedCommands(0x0B);

        int m_iCmd;

        eMiscCmdIndex(int aCmd) {
            m_iCmd = aCmd;
        }

        public int GetCmd() {
            return m_iCmd;
        }
    }

    /**
     * Values 0 to 9 match the digit positions in KeypadCommandNames.
     */
    public enum eKeypadCmdIndex {

        Keypad_Digit1(0x00),
        Keypad_Digit2(0x01),
        Keypad_Digit3(0x02),
        Keypad_Digit4(0x03),
        Keypad_Digit5(04),
        Keypad_Digit6(0x05),
        Keypad_Digit7(0x06),
        Keypad_Digit8(0x07),
        Keypad_Digit9(0x08),
        Keypad_Digit0(0x09),
        Keypad_Enter(0x0A);

        int m_iCmd;

        eKeypadCmdIndex(int aCmd) {
            m_iCmd = aCmd;
        }

        public int GetCmd() {
            return m_iCmd;
        }

    }

    /**
     * Compares against DPAD slot 16 ("F_PROGUIDE"); it needs the tables built by EngineInitialize.
     */
    public boolean IsCommandGuide(tsRemoteCmd a_RemoteCommand) {
        boolean ret = false;
        eDPADCmdIndex dpadCmd = eDPADCmdIndex.DPAD_ProgramGuide;
        int pgmGuide = dpadCmd.GetCmd();
        if (CompareAllFunctionNames(a_RemoteCommand.szFunctionName,
                DPADCommandsList[pgmGuide].remoteCmdName)) {
            ret = true;
        }

        return ret;
    }

    /**
     * Compares against DVR slot 6 ("F_DVR").
     */
    public boolean IsCommandDVR(tsRemoteCmd a_RemoteCommand) {
        boolean ret = false;
        eDVRCmdIndex dvrCmd = eDVRCmdIndex.DVR_Dvr;
        int dvr = dvrCmd.GetCmd();
        if (CompareAllFunctionNames(a_RemoteCommand.szFunctionName, DVRCommandsList[dvr].remoteCmdName)) {
            ret = true;
        }

        return ret;
    }

    // Call this function to filter the remote commands
    public int GetRemoteCommandsList(
            Vector<tsRemoteCmd> a_DVRList, Vector<tsRemoteCmd> a_KeypadList,
            Vector<tsRemoteCmd> a_DPadList, Vector<tsRemoteCmd> a_MiscList) {
        // Reads every command from the engine into allCommands, pads each caller vector with nulls
        // up to its table size, and puts each command into the fixed slot whose name it carries.
        // The DVR, keypad and D-pad checks all run, so a command can appear in several lists. It
        // then moves the DVR and guide buttons to the front of the misc list, caches the menu and
        // last-channel commands, and drops empty fixed misc slots. It returns 0 in every case.
        int retCode = 0;
        int i;
        int totalCommands = GetRemoteCommandsCount();

        // allCommands is static and replaced on each call; the objects in it are the same ones
        // placed into the caller's vectors.
        allCommands = new tsRemoteCmd[totalCommands];
        for (i = 0; i < totalCommands; i++)
            allCommands[i] = new tsRemoteCmd();
        GetRemoteCommands(totalCommands, 0, allCommands);

        int dvrCount = 0, keypadCount = 0, dpadCount = 0;
        // setSize pads with nulls, or truncates, so set(value, ...) can address slots by index.
        // Elements a caller left below the new size stay until overwritten.
        a_DVRList.setSize(NoofDVRCommands);
        a_KeypadList.setSize(NoofKaypadCommands);
        a_DPadList.setSize(NoofDPADCommands);
        a_MiscList.setSize(NoofMiscCommands);

        for (int commandNo = 0; commandNo < totalCommands; commandNo++) {
            tsRemoteCmd curCommand = new tsRemoteCmd();
            curCommand = allCommands[commandNo];

            // Counts how many of the DVR, keypad and D-pad tables matched this command; it decides
            // below whether an unmatched misc command is still appended.
            int fnCount = 0;
            int value = IsDVRCommand(allCommands[commandNo]);
            if (value >= 0) {
                // If two commands map to the same slot, the later one in engine order replaces the
                // earlier.
                a_DVRList.set(value, curCommand);
                dvrCount++;
                fnCount++;
            }

            value = IsKeypadCommand(allCommands[commandNo]);
            if (value >= 0) {
                a_KeypadList.set(value, curCommand);
                keypadCount++;
                fnCount++;
            }

            value = IsDPADCommand(allCommands[commandNo]);
            if (value >= 0) {
                a_DPadList.set(value, curCommand);
                dpadCount++;
                fnCount++;
            }

            value = IsMiscCommand(allCommands[commandNo]);

            if (value >= 0) {
                a_MiscList.set(value, curCommand);
            } 
            else {
                // An unplaced command is appended only if it has more names than tables it
                // matched, and it is neither the guide nor the DVR button. For example,
                // "F_EXIT;F_BACK" matches D-pad once but has two names, so it is appended.
                // "F_PLAY" matches once with one name, so it is not.
                String fnStr[] = allCommands[commandNo].szFunctionName.split(";");
                if (fnCount < fnStr.length && !IsCommandGuide(allCommands[commandNo])
                        && !IsCommandDVR(allCommands[commandNo])) {
                    a_MiscList.add(curCommand);
                }
            }
        }

        // Size before any front insertions; the difference later gives the offset of the fixed
        // misc slots.
        int miscBaseSize = a_MiscList.size();

        // Remove DVR if not available, otherwise put the DVR button at the
        // front of the misc list
        if (dvrCount == 0) {
            a_DVRList.removeAllElements();
        } 
        else {
            eDVRCmdIndex DVRCommand = eDVRCmdIndex.DVR_Dvr;
            int dvrCommand = DVRCommand.GetCmd();

            // The DVR slot can be null even when other DVR commands were found, so the insertion
            // is skipped in that case.
            if (a_DVRList.elementAt(dvrCommand) != null) {
                a_MiscList.insertElementAt(a_DVRList.elementAt(dvrCommand), 0);
            }
        }

        if (keypadCount == 0) {
            a_KeypadList.removeAllElements();
        }

        if (dpadCount == 0) {
            a_DPadList.removeAllElements();
        } 
        else {
            // DPad Exit - to handle the exit function
            eDPADCmdIndex exit, exit1;
            exit = eDPADCmdIndex.DPAD_Exit;
            exit1 = eDPADCmdIndex.DPAD_Exit1;
            // Copies slot 0 into slot 8 so both exit positions hold the same command, or both
            // null.
            a_DPadList.set(exit1.GetCmd(), a_DPadList.elementAt(exit.GetCmd()));

            // Set Guide Button to Misc Array
            eDPADCmdIndex GuideCommand = eDPADCmdIndex.DPAD_ProgramGuide;
            int guideCommand = GuideCommand.GetCmd();

            // The guide is inserted after the DVR button, so when both exist the guide ends at
            // index 0 and DVR at index 1.
            if (a_DPadList.elementAt(guideCommand) != null) {
                a_MiscList.insertElementAt(a_DPadList.elementAt(guideCommand), 0);
            }
        }

        eMiscCmdIndex menuCommand = eMiscCmdIndex.Menu;
        // These reads come after the DVR and guide front insertions and before the null slots are
        // removed, so the fixed slot positions are offset by the number of front insertions.
        int frontShift = a_MiscList.size() - miscBaseSize;
        // Example: with both DVR and guide inserted, frontShift is 2, so the Menu slot is read at
        // index 2 and LastChannel at index 3. Either can be null when the engine had no such
        // command.
        m_MenuCommand = a_MiscList.elementAt(menuCommand.GetCmd() + frontShift);
        eMiscCmdIndex lastChannel = eMiscCmdIndex.LastChannel;
        m_LastChannel = a_MiscList.elementAt(lastChannel.GetCmd() + frontShift);

        int miscSize = a_MiscList.size();

        // Remove remote commands with no labels
        eMiscCmdIndex maxCommand = eMiscCmdIndex.MaxFixedCommands;
        // 11 fixed slots plus room for the two possible front insertions gives 13. With no
        // insertions and no appended commands, the list holds exactly 11 and the bound is capped
        // to 11.
        int maxFixedCommand = maxCommand.GetCmd() + 2;

        if (maxFixedCommand > miscSize) {
            maxFixedCommand = miscSize;
        }

        // Drop empty slots among the fixed commands
        for (i = 0; i < maxFixedCommand; i++) {
            if (a_MiscList.elementAt(i) == null) {
                a_MiscList.remove(i);
                i--;
                maxFixedCommand--;
            }
        }

        int actualSize = a_MiscList.size();
        return retCode;
    }

    public int GetRemoteCommandsList(Vector<tsRemoteCmd> a_MenuList,
            Vector<tsRemoteCmd> a_DVRList, Vector<tsRemoteCmd> a_KeypadList,
            Vector<tsRemoteCmd> a_DPadList, Vector<tsRemoteCmd> a_MiscList) {
        // Same flow as the four-list overload, with a menu list added. Menu matching runs
        // independently. After it, the command goes to exactly one of DVR, keypad, D-pad, or a
        // misc slot, tried in that order; when none match, it is always appended to misc. For
        // example, "F_INFO" fills menu slot 1 and D-pad slot 11, since keypad and DVR do not
        // match. Returns 0 in every case.
        int retCode = 0;
        int value;

        int i;
        int totalCommands = GetRemoteCommandsCount();

        allCommands = new tsRemoteCmd[totalCommands];
        for (i = 0; i < totalCommands; i++)
            allCommands[i] = new tsRemoteCmd();
        GetRemoteCommands(totalCommands, 0, allCommands);

        int menuCount = 0, dvrCount = 0, keypadCount = 0, dpadCount = 0;
        // The menu list is sized to three slots and is never trimmed here, so a box with no menu
        // commands leaves three nulls in it.
        a_MenuList.setSize(NoofMenuCommands);
        a_DVRList.setSize(NoofDVRCommands);
        a_KeypadList.setSize(NoofKaypadCommands);
        a_DPadList.setSize(NoofDPADCommands);
        a_MiscList.setSize(NoofMiscCommands);

        for (int commandNo = 0; commandNo < totalCommands; commandNo++) {
            tsRemoteCmd curCommand = new tsRemoteCmd();
            curCommand = allCommands[commandNo];
            value = IsMenuCommand(allCommands[commandNo]);
            if (value >= 0) {
                a_MenuList.set(value, curCommand);
                menuCount++;
            }

            value = IsDVRCommand(allCommands[commandNo]);
            if (value >= 0) {
                a_DVRList.set(value, curCommand);
                dvrCount++;
            } 
            else {
                value = IsKeypadCommand(allCommands[commandNo]);
                if (value >= 0) {
                    a_KeypadList.set(value, curCommand);
                    keypadCount++;
                } 
                else {
                    value = IsDPADCommand(allCommands[commandNo]);

                    if (value >= 0) {
                        a_DPadList.set(value, curCommand);
                        dpadCount++;
                    } 
                    else {
                        value = IsMiscCommand(allCommands[commandNo]);
                        if (value >= 0) {
                            a_MiscList.set(value, curCommand);
                        } 
                        else {
                            // Unlike the four-list overload, every unmatched command is appended,
                            // with no name-count, guide or DVR check.
                            a_MiscList.add(curCommand);
                        }
                    }
                }
            }
        }

        // Front insertions, the frontShift reads and null-slot removal below behave as in the
        // four-list overload.
        int miscBaseSize = a_MiscList.size();

        // Remove DVR if not available, otherwise put the DVR button at the
        // front of the misc list
        if (dvrCount == 0) {
            a_DVRList.removeAllElements();
        } 
        else {
            eDVRCmdIndex DVRCommand = eDVRCmdIndex.DVR_Dvr;
            int dvrCommand = DVRCommand.GetCmd();
            if (a_DVRList.elementAt(dvrCommand) != null) {
                a_MiscList.insertElementAt(a_DVRList.elementAt(dvrCommand), 0);
            }
        }
        if (keypadCount == 0) {
            a_KeypadList.removeAllElements();
        }
        if (dpadCount == 0) {
            a_DPadList.removeAllElements();
        } 
        else {

            // DPad Exit - to handle the exit function
            eDPADCmdIndex exit, exit1;
            exit = eDPADCmdIndex.DPAD_Exit;
            exit1 = eDPADCmdIndex.DPAD_Exit1;
            a_DPadList.set(exit1.GetCmd(), a_DPadList.elementAt(exit.GetCmd()));

            // Set Guide Button to Misc Array
            eDPADCmdIndex GuideCommand = eDPADCmdIndex.DPAD_ProgramGuide;
            int guideCommand = GuideCommand.GetCmd();

            if (a_DPadList.elementAt(guideCommand) != null) {
                a_MiscList.insertElementAt(a_DPadList.elementAt(guideCommand), 0);
            }
        }

        eMiscCmdIndex menuCommand = eMiscCmdIndex.Menu;
        int frontShift = a_MiscList.size() - miscBaseSize;
        m_MenuCommand = a_MiscList.elementAt(menuCommand.GetCmd() + frontShift);
        eMiscCmdIndex lastChannel = eMiscCmdIndex.LastChannel;
        m_LastChannel = a_MiscList.elementAt(lastChannel.GetCmd() + frontShift);

        int miscSize = a_MiscList.size();

        // Remove remote commands with no labels
        eMiscCmdIndex maxCommand = eMiscCmdIndex.MaxFixedCommands;
        int maxFixedCommand = maxCommand.GetCmd() + 2;

        if (maxFixedCommand > miscSize) {
            maxFixedCommand = miscSize;
        }

        for (i = 0; i < maxFixedCommand; i++) {
            if (a_MiscList.elementAt(i) == null) {
                a_MiscList.remove(i);
                i--;
                maxFixedCommand--;
            }
        }
        int actualSize = a_MiscList.size();
        return retCode;
    }

    public boolean setActiveNetworkConnectionType(String aConnectionType) {
        return JNIsetClientConnectionType(aConnectionType);
    }

    public int LogStats(String a_Key, String a_Value, int a_iAnalyticsTableType,
            boolean a_bIsDynamic) {

        int retval = JNILogStats(a_Key, a_Value, a_iAnalyticsTableType, a_bIsDynamic);
        return retval;
    }

    public void setUUID(String a_Value) {
        JNISetUUID(a_Value);
    }

    public void LogConstantStats(boolean a_bIsSPASBuild, String Osversion, String ClientVersion,
            String OsDetails, String Client) {
        JNILogConstantStats(a_bIsSPASBuild, Osversion, ClientVersion, OsDetails, Client);
    }

    public void LogCombinedAppConstantStats(boolean a_bIsSPASBuild, String Osversion,
            String ClientVersion, String OsDetails, String Client) {
        JNILogCombinedAppConstantStats(a_bIsSPASBuild, Osversion, ClientVersion, OsDetails, Client);
    }

    public int SendStats(boolean bSend) {
        // Sends start, stop and business logs together by OR-ing the three table flags, with user
        // state 0.
        int a_TableTypeFlag = (SlingAnalytics.SE_ANALYTICS_FLAG_ONSTART_LOG |
                SlingAnalytics.SE_ANALYTICS_FLAG_ONSTOP_LOG | SlingAnalytics.SE_ANALYTICS_FLAG_BUSSINESS_LOG);
        return JNISendStats(bSend, a_TableTypeFlag, 0);
    }

    public int SendStats(boolean bSend, int a_iTableTypeFlag, int a_iUserStateFlag) {
        return JNISendStats(bSend, a_iTableTypeFlag, a_iUserStateFlag);
    }

    public void flushAnalytics(int a_iTableTypeFlag) {
        JNIFlushAnalytics(a_iTableTypeFlag);
    }

    public int SetPrivacyPolicy(boolean a_bOpted) {
        int retValue = JNISetPrivacyPolicy(a_bOpted);
        return retValue;
    }

    public boolean GetPrivacyPolicy() {
        boolean bOpted = JNIGetPrivacyPolicy();
        return bOpted;
    }

    public int GetPerformanceStats(int a_bitRate[], int a_VideoFPS[], int a_Bufferlevel[]) {
        int retVal = JNIGetPerformanceStats(a_bitRate, a_VideoFPS, a_Bufferlevel);
        return retVal;
    }

    private int m_VideoBitRate;
    private int m_AudioBitRate;
    private int m_VideoFPS;
    private int m_WANVideoFPS;

    /**
     * The given values are always sent to the engine. They are also remembered only when
     * a_bSetValue is true, so the no-argument overload can later resend them.
     */
    public int SetClientCaps(int a_VideoBitRate, int a_AudioBitRate, int a_VideoFPS,
            int a_WANVideoFPS, boolean a_bSetValue) {
        if (a_bSetValue) {
            m_VideoBitRate = a_VideoBitRate;
            m_AudioBitRate = a_AudioBitRate;
            m_VideoFPS = a_VideoFPS;
            m_WANVideoFPS = a_WANVideoFPS;
        }

        int retVal = JNISetClientCaps(a_VideoBitRate, a_AudioBitRate, a_VideoFPS, a_WANVideoFPS);

        return retVal;
    }

    /**
     * Resends the remembered caps; each is 0 if the four-argument overload has never stored
     * values.
     */
    public int SetClientCaps() {
        int retVal = JNISetClientCaps(m_VideoBitRate, m_AudioBitRate, m_VideoFPS, m_WANVideoFPS);
        return retVal;
    }

    public void SetRemoteDBPath(String a_szRemoteDBPAth) {
        JNISetRemoteDBPath(a_szRemoteDBPAth);
    }

    public void InitializeVideoInput() {
        JNIInitializeVideoInput();
    }

    /**
     * ID 14 always gets false. ID 9 follows the "922-use-inband-ui" preference: missing (-1) or 0
     * gives false, any other value true, and no preference store also gives false. Every other
     * product ID gets true.
     */
    public boolean IsInbandUI() {
        boolean bInbandUI = false;
        int boxID = JNIGetConnectedBoxProductID();
        if (SE_SBIL_PRODUCT_ID_ROSE == boxID) {
            bInbandUI = false;
        } else if (SE_SBIL_PRODUCT_ID_922 == boxID) {
            SBPreferenceStore sbprefsStore = SBPreferenceStore.getSBPreferenceStore();

            int useInband = 0;
            if (null != sbprefsStore) {
                useInband = sbprefsStore.getIntegerValue("922-use-inband-ui",
                        -1);
                if (-1 == useInband) {
                    useInband = 0;
                }
            }
            bInbandUI = (useInband != 0) ? true : false;
        } else {
            bInbandUI = true;
        }

        return bInbandUI;
    }

    public int GetConnectedBoxProductID() {
        return JNIGetConnectedBoxProductID();
    }

    public int GetConnectedSBCountry() {
        return JNIGetConnectedSBCountry();
    }

    public boolean isStreamingOnLocal() {
        return JNIIsStreamingOnLocal();
    }

    public String GetConnBoxFirmwareVer() {
        return JNIGetConnBoxFirmwareVer();
    }

    public void DoBusyOperation(boolean a_bStart, int a_TimeOut) {
        JNIDoBusyOperation(a_bStart, a_TimeOut);
    }

    public int GetCurrentVideoInputType() {
        return JNIGetCurrentVideoInputType();
    }

    // ENUM for update
    static enum teUpdateStatus {
        eIRDBForceUpdate, eIRDBPromptUser, eIRDBNotRequired,
    }

    /**
     * Native 0 forces an update and 1 prompts the user; 2 and any other code mean no update is
     * needed.
     */
    public teUpdateStatus CheckForUpdates(String a_szClientIRDBVersion, String a_szLatestIRDBVersion) {
        int checkUpdate = JNICheckForUpdates(a_szClientIRDBVersion, a_szLatestIRDBVersion);
        teUpdateStatus status = teUpdateStatus.eIRDBNotRequired;
        switch (checkUpdate) {
            case 0:
                status = teUpdateStatus.eIRDBForceUpdate;
                break;
            case 1:
                status = teUpdateStatus.eIRDBPromptUser;
                break;
            case 2:
                status = teUpdateStatus.eIRDBNotRequired;
                break;
        }

        return status;
    }

    public String GetSPASUrl() {
        return JNIGetSPASURL();
    }

    public int DownLoadUpdates() {
        return JNIDownloadUpdates();
    }

    public void StartRendering(boolean a_bRender) {
        JNIStartRendering(a_bRender);
    }

    // Configuration :KSE table get apis

    public String GetConfigParam(String a_szSetName, String a_szResName, String a_szResType) {
        // Callers treat a null result as no config entry and keep their computed default.
        return JNIGetConfigParam(a_szSetName, a_szResName, a_szResType);
    }

    /**
     * Muting goes through the Java audio player rather than the native mute call, and the result
     * is always true.
     */
    public boolean MuteDevice(boolean a_bMute) {
        m_AudioPlayer.Mute(a_bMute);
        return true;
    }

    public boolean GetMuteState() {
        return m_AudioPlayer.GetMuteState();
    }

    public int GetVolumeLevel() {
        return m_AudioPlayer.GetVolumeLevel();
    }

    /**
     * Returns the value chosen by the last ComputeVideoResolution* call, or 1 if neither has run.
     */
    public int GetVideoQuality() {
        return mVideoQuality;
    }

    /**
     * Derived from the current source width, not from mVideoQuality. Width over 320 gives 2, and
     * width exactly 320 on a device shorter than 480 also gives 2; anything else gives 1. For
     * example, 320 on a 320-high device gives 2, while 320 on a 480-high device gives 1.
     */
    public int GetActualVideoQuality() {
        int nVideoQuality = 1;
        int nSrcWidth = SBCustomBitmapView.GetSrcWidth();

        if (nSrcWidth > QVGA_WIDTH) {
            nVideoQuality = 2;
        } else {
            if ((m_DeviceHeight < VGA_HEIGHT)
                    && (nSrcWidth == QVGA_WIDTH)) {
                nVideoQuality = 2;
            } else {
                nVideoQuality = 1;
            }
        }

        return nVideoQuality;
    }

    public void SetLebowski3ConfigFlag(boolean configFlag) {
        m_bLeb3ConfigFlag = configFlag;
    }

    /**
     * Enables the engine option only when the config flag is set and the quality mode is 0; every
     * other combination disables it.
     */
    public void SetLebowski3(int videoQualityMode) {
        if ((m_bLeb3ConfigFlag == true)
                && (videoQualityMode == 0)) {
            JNISetLebowski3(true);
        } else {
            JNISetLebowski3(false);
        }
    }

    /**
     * Starts from 320x240 and quality 1. Mode 0 on a device at least 480 high gives 640x240 and
     * quality 0; on a shorter device it gives 256x192 and quality stays 1. Mode 1 drops short
     * devices to 256x192. Mode 2 raises tall devices to 640x240 and always sets quality 2.
     * Per-model config entries then override LAN and WAN separately without touching
     * mVideoQuality. The method always returns 1.
     */
    public int ComputeVideoResolution(int videoQualityMode, Context ctx) {
        int iLANRes = SE_SBIL_VIDEO_320x240;
        int iWANRes = SE_SBIL_VIDEO_320x240;

        mVideoQuality = 1;

        switch (videoQualityMode) {
            case 0:
                // Devices shorter than VGA stream at 256x192
                if (m_DeviceHeight >= VGA_HEIGHT) {
                    iLANRes = SE_SBIL_VIDEO_640x240;
                    iWANRes = SE_SBIL_VIDEO_640x240;
                    mVideoQuality = 0;
                } else {
                    iLANRes = SE_SBIL_VIDEO_256x192;
                    iWANRes = SE_SBIL_VIDEO_256x192;
                }
                break;
            case 1:
                // Devices shorter than VGA stream at 256x192
                if (m_DeviceHeight < VGA_HEIGHT) {
                    iLANRes = SE_SBIL_VIDEO_256x192;
                    iWANRes = SE_SBIL_VIDEO_256x192;
                }
                break;
            case 2:
                if (m_DeviceHeight >= VGA_HEIGHT) {
                    iLANRes = SE_SBIL_VIDEO_640x240;
                    iWANRes = SE_SBIL_VIDEO_640x240;
                }

                mVideoQuality = 2;
                break;
            default:
                break;
        }

        // Check config table in Engine for updated values
        String szDeviceName = android.os.Build.MODEL;
        szDeviceName = szDeviceName.toLowerCase().replace(" ", "");

        String szVideoRes = STREAMING_VIDEO_RES + szDeviceName;

        String szLANRes = GetConfigParam(ANDROID_STREAMING_SET_NAME, szVideoRes,
                STREAMING_VIDEO_LAN);
        if (szLANRes != null) {
            // A config value is used as a raw resolution code, so "5" selects
            // SE_SBIL_VIDEO_640x480 even if the switch chose otherwise. A non-numeric value throws
            // NumberFormatException before either field is stored.
            iLANRes = Integer.parseInt(szLANRes);
        }

        String szWANRes = GetConfigParam(ANDROID_STREAMING_SET_NAME, szVideoRes,
                STREAMING_VIDEO_WAN);
        if (szWANRes != null) {
            iWANRes = Integer.parseInt(szWANRes);
        }

        m_iLANResolution = iLANRes;
        m_iWANResolution = iWANRes;
        return 1;
    }

    /**
     * Same as ComputeVideoResolution except in mode 0 on tall devices, where the upgrade to
     * 640x240 and quality 0 also requires the active connection type to be 6, 1 or 13. Other types
     * keep 320x240 and quality 1.
     */
    public int ComputeVideoResolutionForDRA(int videoQualityMode, Context ctx) {
        int iLANRes = SE_SBIL_VIDEO_320x240;
        int iWANRes = SE_SBIL_VIDEO_320x240;

        mVideoQuality = 1;

        switch (videoQualityMode) {
            case 0:
                // Devices shorter than VGA stream at 256x192
                if (m_DeviceHeight >= VGA_HEIGHT) {
                    int iConnType = CommonUtils.getActiveNetworkConnectionType(ctx);
                    // Only these connection types get the higher resolution
                    if ((iConnType == 6)
                            || (iConnType == 1)
                            || (13 == iConnType)) {
                        iLANRes = SE_SBIL_VIDEO_640x240;
                        iWANRes = SE_SBIL_VIDEO_640x240;
                        mVideoQuality = 0;
                    }
                } else {
                    iLANRes = SE_SBIL_VIDEO_256x192;
                    iWANRes = SE_SBIL_VIDEO_256x192;
                }
                break;
            case 1:
                // Devices shorter than VGA stream at 256x192
                if (m_DeviceHeight < VGA_HEIGHT) {
                    iLANRes = SE_SBIL_VIDEO_256x192;
                    iWANRes = SE_SBIL_VIDEO_256x192;
                }
                break;
            case 2:
                if (m_DeviceHeight >= VGA_HEIGHT) {
                    iLANRes = SE_SBIL_VIDEO_640x240;
                    iWANRes = SE_SBIL_VIDEO_640x240;
                }

                mVideoQuality = 2;
                break;
            default:
                break;
        }

        // Check config table in Engine for updated values
        String szDeviceName = android.os.Build.MODEL;
        szDeviceName = szDeviceName.toLowerCase().replace(" ", "");

        String szVideoRes = STREAMING_VIDEO_RES + szDeviceName;

        String szLANRes = GetConfigParam(ANDROID_STREAMING_SET_NAME, szVideoRes,
                STREAMING_VIDEO_LAN);
        if (szLANRes != null) {
            iLANRes = Integer.parseInt(szLANRes);
        }

        String szWANRes = GetConfigParam(ANDROID_STREAMING_SET_NAME, szVideoRes,
                STREAMING_VIDEO_WAN);
        if (szWANRes != null) {
            iWANRes = Integer.parseInt(szWANRes);
        }

        m_iLANResolution = iLANRes;
        m_iWANResolution = iWANRes;
        return 1;
    }

    public int GetLANResolution() {
        return m_iLANResolution;
    }

    public int GetWANResolution() {
        return m_iWANResolution;
    }

    /**
     * Holds the value most recently sent by SetEncryption; it starts true before any call.
     */
    private boolean mbEncryption = true;

    public int GetAudioBufferingLevel() {
        return JNIGetAudioBufferingLevel();
    }

    /**
     * Caches the offset for GetVideoOffset and forwards it to the engine.
     */
    public void SetVideoOffset(int a_nVideoOffset) {
        mVideoOffset = a_nVideoOffset;
        JNISetVideoOffset(a_nVideoOffset);
    }

    public int GetVideoOffset() {
        return mVideoOffset;
    }

    /**
     * A config value of 1 enables all logging, and any other integer disables it. With no config
     * entry, logging is fully enabled. A non-numeric entry throws NumberFormatException from
     * parseInt before logging is set up.
     */
    public void SetLogFromConfig() {
        String szLogEnable = GetConfigParam(
                PlayerEngine.ANDROID_STREAMING_SET_NAME, PlayerEngine.LOGGING_ENABLE,
                PlayerEngine.KSE_CONFIG_SET_RES_CONTENT);

        if (szLogEnable != null) {
            int nLogEnable = Integer.parseInt(szLogEnable);

            if (1 == nLogEnable) {
                SBLogger.LOG_INIT(SBLogger.SPM_LOG_LEVEL_ONLY_ALL);
            } else {
                SBLogger.LOG_INIT(SBLogger.SPM_DISABLE_LOG);
            }
        } else {
            SBLogger.LOG_INIT(SBLogger.SPM_LOG_LEVEL_ONLY_ALL);
        }
    }

    /**
     * Copies the config integer into the "LicenseCheck" preference, replacing the -2 default
     * seeded at startup. With no config entry, the preference is left unchanged.
     */
    public void SetLicenseCheckFromConfig() {
        String szLicenseEnable = GetConfigParam(
                PlayerEngine.ANDROID_UTILITY_SET_NAME, PlayerEngine.LICENSE_CHECK,
                PlayerEngine.KSE_CONFIG_SET_RES_CONTENT);

        if (szLicenseEnable != null) {
            int nLicenseEnable = Integer.parseInt(szLicenseEnable);
            SBLogger.LOGString("PlayerEngine", "SetLicenseCheckFromConfig = " + nLicenseEnable);
            PlayerApp.GetInstance().GetPreferenceStore().setIntegerValue("LicenseCheck", nLicenseEnable);
        }
    }

    public void analyticsSPSDKEnableBusinessData(boolean a_bEnable) //Sets the business data flag in SPSDK
    {
        JNIAnalyticsSPSDKEnableBusinessData(a_bEnable);
    }

    // native methods for SPEK
    public native void JNISetVideoOffset(int videoOffset);

    public static native int JNIInitialize(String szDeviceID, String productCode,
            String productVersion);

    public static native void JNIAnalyticsSPSDKEnableBusinessData(boolean enable);

    public static native boolean JNIIsInitialized();

    public static native void JNIReinitConfig();

    public static native void JNIUninitialize();

    public static native int JNISacLogin(String context, String policy, String user, String pass);

    public static native void JNISacLogout();

    public static native int JNIGetNumBoxes();

    public static native int JNIGetBoxDirectory(byte[] szBoxdir);

    public static native int JNIDiscoverSlingBoxes();

    public static native int JNIUpdateBox(int index, int updateType, short[] ucaID,
            String BoxName, String ucaPasswd, String szIPAddr, short wPort,
            short wSUDPPort, boolean bLookUpByID, boolean bIsAdmin, int dwProductID,
            int dwMemSBID);

    public static native int JNIStart(int StartFlags, int index, String RemoteDBPath,
            short[] ucaID, String szBoxName, String ucaPasswd, String szIPAddr,
            short wPort, short wSUDPPort, boolean bLookUpByID, boolean bIsAdmin,
            int dwProductID, int dwMemSBID);

    public static native int JNIStop(boolean force);

    public static native boolean JNIIsLoggedIn();

    public static native boolean JNIIsStreaming();

    public static native boolean JNIIsDiscoveryComplete();

    public static native int JNIGetAudioVideoControls();

    public static native int JNISetEncodeParams(int videoRsolution, int wanVideoResolution,
            int IFrameInterval, int audioBitRate, int videoBitRate, int encoderMode,
            int audioCodec, int videoCodec, int videoFPS, int audioChannelType,
            boolean audioOnly, int flags);

    public static native int JNIGetEncodeParams(SEncoderInfo sEncoderInfo);

    public static native int JNIGetConnectionType();

    public static native short[] JNIGetConnectedBoxFinderId();

    public static native boolean JNIIsVideoInputConfigured(int index);

    public static native boolean JNIIsDotSupported();

    public static native boolean JNIIsVideoModesSupported();

    public static native boolean JNIIsAutoModeSupported();

    public static native int JNIGetTunerChannelType();

    public static native int JNIGetChannelNumber(String szChannelNumber);

    public static native String JNIGetVideoInputNameAtIndex(int index, boolean[] tuner,
            int[] ip_type, int[] dw_type
            );

    public static native int JNIGetTotalVideoInputs();

    public static native int JNIChangeVideoInput(int index);

    public static native boolean JNIIsTuner();

    public static native int JNIGetCurrentVideoInputIndex();

    public static native void JNISetStartupIRs(String a_szHomeChannel, boolean a_bSelect);

    public static native int JNISetPlayerMode(int a_PlayerMode, boolean a_bMediaFlush);

    public static native int JNIGetPlayerMode();

    public static native int JNISetDisplayMode(int a_DisplayMode, boolean a_bApply);

    public static native int JNIChangeChannel(int a_ChannelCommand, String a_szChannelNumber);

    public static native int JNIGetRemoteCommandByShortcut(String a_szShortCut, int aLen,
            tsRemoteCmd a_RemoteCmd);

    public static native int JNIGetRemoteCommandByFuncName(String a_szShortCut, tsRemoteCmd a_RemoteCmd);

    public static native int JNIGetRemoteCommandCount();

    public static native int JNIGetRemoteCommands(int a_NumCmds, int a_IndexNumber,
            tsRemoteCmd[] a_RemoteCmds);

    public static native int JNISendRemoteCommandByFunction(String a_szFunctionName);

    public static native int JNISendRemoteCommandByCode(byte a_Code);

    public static native int JNISetPrivacyPolicy(boolean a_bOpted);

    public static native boolean JNIGetPrivacyPolicy();

    public static native int JNIGetPerformanceStats(int a_bitRate[], int a_VideoFPS[],
            int a_Bufferlevel[]);

    public static native int JNISetClientCaps(int a_VideoBitRate, int a_AudioBitRate, int a_VideoFPS,
            int a_WANVideoFPS);

    public static native int JNISetRemoteDBPath(String a_szRemoteDBPath);

    public static native int JNIInitializeVideoInput();

    public static native int JNIGetConnectedBoxProductID();

    public static native int JNIGetConnectedSBCountry();

    public static native boolean JNIIsStreamingOnLocal();

    public static native String JNIGetConnBoxFirmwareVer();

    public static native void JNIDoBusyOperation(boolean a_bStart, int a_iTimeOut);

    public static native int JNIGetCurrentVideoInputType();

    public static native int JNICheckForUpdates(String a_szClientIRDBVersion, String a_szLatestIRDBVersion);

    public static native String JNIGetSPASURL();

    public static native int JNIDownloadUpdates();

    public static native void JNIStartRendering(boolean a_bStart);

    public static native boolean JNIMuteDevice(boolean a_bMute);

    public static native boolean JNIsetClientConnectionType(String connectionType);

    public static native int JNILogStats(String a_Key, String a_value, int a_iAnalyticsTableType,
            boolean a_bIsDynamic);

    public static native int JNILogConstantStats(boolean a_bIsSPASBuild, String Osversion,
            String ClientVersion, String OsDetails, String Client);

    public static native int JNILogCombinedAppConstantStats(boolean a_bIsSPASBuild,
            String Osversion, String ClientVersion, String OsDetails, String Client
            );

    public static native int JNISendStats(boolean bSendStats, int a_iTableTypeFlag,
            int a_iUserStateFlag);

    public static native void JNIFlushAnalytics(int a_iTableTypeFlag);

    public static native int JNISetLebowski3(boolean a_bVal);

    public static native String JNIGetConfigParam(String a_szSetName, String a_szResName,
            String a_szResType);

    public static native void JNIEnableStatsReporting(boolean bEnable);

    public static native int JNIGetAudioBufferingLevel();

    public static native void JNISetUUID(String uuid);

    public static native void JNISetEncryption(boolean encryption);

    public static native void JNISetInbandProperty(boolean useInband);

    public static final int SE_SBIL_STREAM_VIDEO_WMV = (int) 0x00000000;
    public final static int SE_SBIL_STREAM_VIDEO_H264 = (int) 0x00000001;
    public final static int SE_SBIL_STREAM_VIDEO_AUTO = (int) 0x00000002;

    public final static int SE_SBIL_STREAM_AUDIO_WMA = (int) 0x00000000;
    public final static int SE_SBIL_STREAM_AUDIO_AAC = (int) 0x00000001;
    public final static int SE_SBIL_STREAM_AUDIO_AUTO = (int) 0x00000002;

    /**
     * Resolution codes chosen by the ComputeVideoResolution methods; config overrides must use the
     * same numeric codes.
     */
    public final static int SE_SBIL_VIDEO_320x240 = (int) 0x00000001; // Standard
    // QVGA
    public final static int SE_SBIL_VIDEO_640x480 = (int) 0x00000005; // MVGA
    public final static int SE_SBIL_VIDEO_640x240 = (int) 0x00000006; // Wide
    // VGA
    public static final int SE_SBIL_VIDEO_256x192 = (int) 0x0000000B;

    public final static int SE_SBIL_AUDIO_TYPE_STEREO = (int) 0x00000000;
    public final static int SE_SBIL_AUDIO_TYPE_LEFT = (int) 0x00000001;
    public final static int SE_SBIL_AUDIO_TYPE_RIGHT = (int) 0x00000002;
    public final static int SE_SBIL_AUDIO_TYPE_MONO = (int) 0x00000003;
    public final static int SE_SBIL_AUDIO_TYPE_MONO_LEFT = (int) 0x00000004;
    public final static int SE_SBIL_AUDIO_TYPE_MONO_RIGHT = (int) 0x00000005;

    public final static int SE_SBIL_ENCODE_TYPE_AUTO = (int) 0x00000000;
    public final static int SE_SBIL_ENCODE_TYPE_MANUAL = (int) 0x00000001;
    public final static int SE_SBIL_ENCODE_TYPE_SEMI = (int) 0x00000002;

    public final static int k_CiUnKnown = (int) 0x00000000;
    public final static int k_CiUSA = (int) 0x00000001;
    public final static int k_CiJapan = (int) 0x00000002;
	public final static int k_CiMexico = (int) 0x00000003;
    public final static int k_CiGreece = (int) 0x00000004;
    public final static int k_CiFrance = (int) 0x00000005;
    public final static int k_CiSpain = (int) 0x00000006;
    public final static int k_CiCzechRepublic = (int) 0x00000007;
    public final static int k_CiSlovakRepublic = (int) 0x00000008;
    public final static int k_CiHungary = (int) 0x00000009;
    public final static int k_CiRomania = (int) 0x0000000a;
    public final static int k_CiSweden = (int) 0x0000000c;
    public final static int k_CiPoland = (int) 0x0000000d;
    public final static int k_CiGermany = (int) 0x0000000e;
    public final static int k_CiRussia = (int) 0x0000000f;
    public final static int k_CiKoreaSouth = (int) 0x00000010;
    public final static int k_CiChina = (int) 0x00000011;
    public final static int k_CiIndia = (int) 0x00000012;
    public final static int k_CiAustralia = (int) 0x00000013;
    public final static int k_CiNetherlandsAntilles = (int) 0x00000014;
    public final static int k_CiDenmark = (int) 0x00000015;
    public final static int k_CiSingapore = (int) 0x00000016;
    public final static int k_CiHongKongSAR = (int) 0x00000017;
    public final static int k_CiBelgium = (int) 0x00000018;
    public final static int k_CiSwitzerland = (int) 0x00000019;
    public final static int k_CiItaly = (int) 0x0000001a;
    public final static int k_CiNetherlands = (int) 0x0000001b;
    public final static int k_CiCanada = (int) 0x0000001c;
    public final static int k_CiPuertoRico = (int) 0x0000001d;
    public final static int k_CiPhilippines = (int) 0x0000001e;
    public final static int k_CiTaiwan = (int) 0x0000001f;
    public final static int k_CiIsrael = (int) 0x00000020;
    public final static int k_CiFinland = (int) 0x00000021;
    public final static int k_CiAustria = (int) 0x00000022;
    public final static int k_CiIreland = (int) 0x00000023;
    public final static int k_CiNorway = (int) 0x00000024;
    public final static int k_CiPortugal = (int) 0x00000025;
    public final static int k_CiSlovenia = (int) 0x00000026;
    public final static int k_CiArgentina = (int) 0x00000027;
    public final static int k_CiBrazil = (int) 0x00000028;
    public final static int k_CiLuxembourg = (int) 0x00000029;
    public final static int k_CiUAE = (int) 0x0000002a;
    public final static int k_CiUnitedKingdom = (int) 0x0000000b;
    public final static int k_CiSouthAfrica = (int) 0x0000002b;
    public final static int k_CiIceland = (int) 0x0000002c;
    public final static int k_CiSaudiArabia = (int) 0x0000002d;
    public final static int k_CiMax = (int) 0x0000002e;

    public final static int SE_FLAG_START_DEFAULT = 0x00000000;
    public static final int SE_FLAG_START_FORCE_TRANSFER = 0x00000001;
    public static final int SE_FLAG_START_LOAD_ONLY = 0x00000002;
    public static final int SE_FLAG_START_STREAM_DUMP = 0x00000004;
    public static final int SE_FLAG_START_CUSTOM = 0x00000008;
    public static final int SE_FLAG_AUTO_DISCOVER_FORBOX = 0x00000010;

    /**
     * Each mask is a distinct bit, and EncodeAllMask sets every bit.
     */
    public static int EncodeModeMask = 0x00000001;
    public static int EncodeVideoResMask = 0x00000002;
    public static int EncodeVideoResWAN = 0x00000004;
    public static int EncodeAudioBitRateMask = 0x00000008;
    public static int EncodeVideoBitRateMask = 0x00000010;
    public static int EncodeIFrameIntMask = 0x00000020;
    public static int EncodeFrameRateMask = 0x00000080;
    public static int EncodeAudioTypeMask = 0x00000100;
    public static int EncodeVideoCodecMask = 0x00000200;
    public static int EncodeAudioCodecMask = 0x00000400;
    public static int EncodeAudioOnlyMask = 0x00000800;
    public static int EncodeAllMask = 0xffffffff;

    /**
     * Each count must equal its name array's length, because EngineInitialize indexes the array
     * with a counter up to this value; a larger count throws ArrayIndexOutOfBoundsException.
     */
    static int NoofMenuCommands = 3;

    static RemoteCmdName MenuCommandsList[];

    static String[] MenuCommandNames = {
            "F_LIVETV", "F_INFO", "F_RECORD"
    };

    static int NoofDVRCommands = 9;

    static RemoteCmdName DVRCommandsList[];

    static String[] DVRCommandNames = {
            "F_REWIND", "F_SKIPBACK", "F_PAUSE", "F_PLAY", "F_SKIPFWD", "F_FFWD",
            "F_DVR", "F_QUICKSKIP", "F_INSTREPLAY"
    };

    /**
     * 17 entries. "F_LIVETV", "F_RECORD" and "F_INFO" also appear in the menu table, so such
     * commands can be placed in both the menu and D-pad lists.
     */
    static int NoofDPADCommands = 17;

    static RemoteCmdName DPADCommandsList[];

    // Do not change the order "F_EXIT","F_EXIT"
    static String[] DPADCommandNames = {
            "F_EXIT", "F_CURSOR_LEFT", "F_CURSOR_RIGHT", "F_SELECT", "F_PGUP",
            "F_CURSOR_UP", "F_CURSOR_DOWN", "F_PGDOWN", "F_EXIT",

            "F_LIVETV", "F_RECORD", "F_INFO",
            "F_RED", "F_GREEN", "F_YELLOW", "F_BLUE", "F_PROGUIDE"
    };

    static int NoofKaypadCommands = 12;

    static RemoteCmdName KeypadCommandsList[];

    /**
     * 12 names; index 10 is "F_DOT" and index 11 is "F_ENTER".
     */
    static String[] KeypadCommandNames = {
            "F_DIGIT_1", "F_DIGIT_2", "F_DIGIT_3", "F_DIGIT_4", "F_DIGIT_5",
            "F_DIGIT_6", "F_DIGIT_7", "F_DIGIT_8", "F_DIGIT_9", "F_DIGIT_0",
            "F_DOT", "F_ENTER"
    };

    static int NoofMiscCommands = 11;

    static RemoteCmdName MiscCommandsList[];

    /**
     * Order must match eMiscCmdIndex, since Menu (0) and LastChannel (1) are read back by position
     * in GetRemoteCommandsList.
     */
    static String[] MiscCommandNames = {
            "F_MENU", "F_LASTCH", "F_POWER", "F_DIGITAL", "F_BS", "F_CS",
            "F_INPUT_TOGGLE", "F_STOP", "F_DIG_10", "F_DIG_11", "F_DIG_12"
    };

    enum tePlayerMode {
        eAudio,
        eNormal
    }

    public enum teDisplayMode {
        eStandard,
        ePillarBox,
        eLetterBox,
        eAutoMode

    }

    public enum teConnType {
        /**
         * The switch in GetConnectionType maps native codes 0 to 4 onto these constants in
         * declaration order.
         */
        UNKNOWNCONNECTION, TCP, SUDP, SNATT, RELAY,
    }

    public enum teChannelChangeCmds {
        /**
         * E_SE_Explicit has no numeric case in ChangeChannel and is sent as -1 with an explicit
         * channel string.
         */
        E_SE_Channel_Up, E_SE_Channel_Down, E_SE_Channel_Last, E_SE_Explicit
    }

    /**
     * Per-instance cache filled by GetRemoteCommandsList and cleared by EngineInitialize.
     */
    tsRemoteCmd m_MenuCommand;
    tsRemoteCmd m_LastChannel;

    /**
     * Shared across instances and overwritten by each GetRemoteCommandsList call.
     */
    public static tsRemoteCmd allCommands[];

    /**
     * Values are sent to the engine through GetValue in UpdateBox.
     */
    public enum ESACUpdateType {
        EAdd(0),
        EEdit(1),
        EDelete(2),
        EReorder(3),
        EAddList(4),
        EEditList(5),
        EDeleteList(6),
        EUpdateFavList(7);

        int m_value = 0;

        ESACUpdateType(int aValue) {
            m_value = aValue;
        }

        int GetValue() {
            return m_value;
        }
    }

	public static final int SE_SBIL_INPUT_NA = 0; // Not Avaialble
	public static final int SE_SBIL_INPUT_COAXIAL = 1; // Standard coaxial
	public static final int SE_SBIL_INPUT_COMPOSITE = 2; // 2 x RCA
	public static final int SE_SBIL_INPUT_SVIDEO = 3; // 2 x RCA + S-Video plug-in
	public static final int SE_SBIL_INPUT_COMPONENT = 4; // 5 x RCA + Y + Pb + Pr
	public static final int SE_SBIL_INPUT_TV1 = 5; // Tunable input 1
	public static final int SE_SBIL_INPUT_TV2 = 6; // Tunable input 2
	public static final int SE_SBIL_INPUT_TV3 = 7; // Tunable input 3
	public static final int SE_SBIL_INPUT_DEV_UNCONFIGURED = (int)0; // Not configured
	public static final int SE_SBIL_INPUT_DEV_OTHER = (int)1; // Other
	public static final int SE_SBIL_INPUT_DEV_SATELLITE = (int)2; // Satellite receiver
	public static final int SE_SBIL_INPUT_DEV_VCR = (int)3; // VCR
	public static final int SE_SBIL_INPUT_DEV_PVR = (int)4; // PVR
	public static final int SE_SBIL_INPUT_DEV_DVDP = (int)5; // DVD-Player
	public static final int SE_SBIL_INPUT_DEV_DVDR = (int)6; // DVD-Recorder
	public static final int SE_SBIL_INPUT_DEV_CD = (int)7; // CD-Player
	public static final int SE_SBIL_INPUT_DEV_CABLE_BOX = (int)8; // Cable box
	public static final int SE_SBIL_INPUT_DEV_BASIC_CABLE = (int)20; // Basic cable (unencoded)
	public static final int SE_SBIL_INPUT_DEV_ANALOG_ANT = (int)21; // Analog antenna (unencoded)
	public static final int SE_SBIL_INPUT_DEV_DIGITAL_ANT = (int)22; // Digital antenna (unencoded)
	public static final int SE_SBIL_INPUT_DEV_DIGITAL_CABLE = (int)23; // Digital cable (encoded)
	public static final int SE_SBIL_INPUT_DEV_ANALOG_DIGITAL_ANT = (int)24; // Analog and digital antenna (encoded)
	public static final int SE_SBIL_INPUT_DEV_ANALOG_DIGITAL_CABLE = (int)25; // Analog and digital cable (encoded)

    public static final int SE_SBIL_PRODUCT_ID_PRO = (int) 1;
    public static final int SE_SBIL_PRODUCT_ID_CLASSIC = (int) 0;
    public static final int SE_SBIL_PRODUCT_ID_AV = (int) 3;
    public static final int SE_SBIL_PRODUCT_ID_TUNER = (int) 4;
    public static final int SE_SBIL_PRODUCT_ID_SOLO = (int) 7;
    public static final int SE_SBIL_PRODUCT_ID_1_6 = (int) 5;
    public static final int SE_SBIL_PRODUCT_ID_PROHD = (int) 8;
    public static final int SE_SBIL_PRODUCT_ID_SMODEM = (int) 6;
    /**
     * IsInbandUI treats this ID and SE_SBIL_PRODUCT_ID_ROSE specially; every other ID gets the
     * inband UI.
     */
    public static final int SE_SBIL_PRODUCT_ID_922 = (int) 9;
    public static final int SE_SBIL_PRODUCT_ID_1_5 = (int) 2;
    public static final int SBIL_PRODUCT_ID_MORPHEUS = (int) 11;
    public static final int SE_SBIL_PRODUCT_ID_SOLOHD = (int) 10;
    public static final int SE_SBIL_PRODUCT_ID_ROSE = (int) 14;
    /**
     * 0xFFFFFFFF as an int is -1.
     */
    public static final int SE_SBIL_PRODUCT_ID_INVALID = (int) 0xFFFFFFFF;

}
