/*
 * Collects the constants used by the streaming screen: configuration key names, timer type codes
 * and intervals, dialog and menu ids, exit codes and preference keys. Every member is static final
 * except mNeedToShownumberPad, which is a public mutable flag shared across the process.
 */
package com.renvito.slingPlayer.constants;

public class SBStreamingScreenConstants
{
    public static final String ANDROID_STREAMING_RESOURCE_NAME = "android-streaming";
    public static final String DVR_COMMAND_NAME = "F_DVR";
    public static final String STREAMING_ANDROID_AUTO_RECONNECT_TIMEOUT = "auto-reconnect-timeout";    
    public static final String ENABLE_AUTO_RECONNECT = "auto-reconnect-enable";    
    public static final String STREAMING_SET_NAME = "streaming";

    public static final int STREAMING_SCREEN_TIMER_TYPE_GESTURE = 0x001;
    public static final int HIDE_ONSCREEN_CONTROLS_TIMEOUT = 20000; // 20 Seconds
    /**
     * These dialog ids (10003 to 10006, plus 10001 and 10002 further down) overlap with
     * SBNonStreamingConstants, where 10004 is DIALOG_ERROR_TIME_OUT, so a dialog id from one class
     * must not be resolved with the other.
     */
    public static final int New_SB_FIRMWARE_AVAILABLE_DLG = 10003;
    public static final int BANDWIDTH_BITRATE_GOOD_DLG = 10004;
    public static final int BANDWIDTH_BITRATE_BAD_DLG = 10005;
    public static final int NON_CONTROLLABLE_DEVICE_ID = 10006;
    
    /**
     * Exit codes 1001 to 1005 form one consecutive group, kept below the 10000 range used by the
     * dialog ids.
     */
    public static final int EXIT_CODE_DISCONNECTED = 1001;
    public static final int EXIT_CODE_KICKOFF = 1002;
    public static final int EXIT_CODE_LOST_CONN = 1003;
    public static final int EXIT_CODE_PAUSED_PLAYBACK = 1004;
    public static final int EXIT_CODE_SWITCH_FAILED = 1005;
    public static final int VIDEO_INPUT_TYPE_DEFAULT_VALUE = -999;
    /**
     * Menu ids run from 100 to 110, and 102 is not used.
     */
    public static final int MENU_DVR = 100;
    public static final int MENU_GUIDE = 101;
    public static final int MENU_KEYPAD = 103;
    public static final int MENU_VIDEOQUALITY = 104;
    public static final int MENU_DISCONNECT = 105;
    public static final int MENU_DEVICES = 106;
    public static final int MENU_ASPECT = 107;
    public static final int MENU_HELP = 108;
    public static final int MENU_MENU = 109;
    public static final int MENU_LC = 110;
    
    public static final int MENU_GUIDE_EPG_COUNTRY_LINE_UP_ID_NOT_SET = 9999;
        
    public static final int SINGLE_TAP_TIMER_INTERVAL = 1000;
    /**
     * The timer type codes are written in hex but are not separate bits: 0x001 is 1, 0x011 is 17
     * and 0x111 is 273. Because 0x011 & 0x001 is 1, they must be compared with == rather than
     * tested as a mask.
     */
    public static final int STREAMING_SCREEN_TIMER_TYPE_BR_NOTIF = 0x111;
    public static final int STREAMING_SCREEN_TIMER_TYPE_FRAMERATE= 0x011;
    public static final int MAX_BITRATE_NOTIFICATIONCOUNT= 5;
    public static final int BR_NOTIF_TIMER_INTERVAL = 10000;        // 10 sec
    /**
     * Show and hide are the values 0 and 1, used to tell the two actions apart; they are not
     * delays.
     */
    public static final int ASF_STREAMING_SHOW_PROGRESS_VIEW = 0;
    public static final int ASF_STREAMING_HIDE_PROGRESS_VIEW = 1;    
    public static final int ASF_STREAMING_PROGRESS_VIEW_DELAY_TIME_IN_MS = 125; 
    public static final int ASF_STREAMING_HIDE_PROGRESS_VIEW_DELAY = 5; 
    public static final int STREAM_KBPS_STATS_TIMER_DELAY_IN_MS = 3000;
    
    public static final String FACEBOOK_USER_FIRST_NAME = "facebook_user_first_name";
    public static final String FACEBOOK_USER_LAST_NAME = "facebook_user_last_name";
    
    //Video change progress dialog
    public static final int VIDEO_CHANGE_PROGRESS_DLG = 10001;
    public static final int LEGACY_NAVIG_DLG = 10002;

    public static final String IS_LAUNCH_PREFERENCE_SHOW_GUIDE_WITH_TV_SET = "showGuideWithTV";
    
    public static final int MIN_VOL = 1;
    /**
     * Starts true and is not final, so any code can change it, and the change applies to this one
     * shared field.
     */
    public static boolean mNeedToShownumberPad = true;
}
