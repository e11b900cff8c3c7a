/*
 * Holds string labels for user actions and streaming outcomes, key and value strings declared
 * beside them, two position-indexed label arrays and one enum; nothing here runs logic, so all
 * behaviour lives in the code that reads these fields. Each String field is a compile-time
 * constant, so Java copies its value into every class that uses it, and a changed value reaches
 * those classes only when they are rebuilt. Strings compare exactly, so case, spaces and
 * punctuation are all part of a value. Several fields hold identical text, such as three keys
 * equal to "Bitrate", so different field names can yield the same string.
 */
package com.renvito.slingPlayer.constants;

/**
 * Every member is static, so callers reach fields through the class name and no instance holds any
 * state.
 */
public class SpmFlurryConstants {

    public static final String EVENT_ID_NON_STREAMING_CONNECT_BUTTON                 = "Disconnected View: Connect button tapped";

    public static final String EVENT_ID_NON_STREAMING_DIRECTORY_BUTTON               = "Disconnected View: Directory button tapped";
    public static final String EVENT_ID_NON_STREAMING_SETTINGS_BUTTON	                        = "Disconnected View: Settings button tapped";
    /**
     * Lowercase "from" here and capitalized "From" in KEY_FROM below are different strings under
     * exact comparison, so the two keys cannot stand in for each other; the two
     * VALUE_GUIDE_TAPPED_FROM_* strings are declared beside this lowercase one.
     */
    public static final String KEY_GUIDE_TAPPED_FROM                                 = "from";
    public static final String VALUE_GUIDE_TAPPED_FROM_DISCONNECT_VIEW                             = "disconnect view";
    /**
     * Differs from VALUE_HANDOFF_FROM_STREAMING ("Streaming") only by case, so the two never
     * compare equal.
     */
    public static final String VALUE_GUIDE_TAPPED_FROM_STREAMING                           ="streaming";
    public static final String EVENT_ID_LICENSING_APP_CRACKED			                               = "Licensing: Usage of cracked SlingPlayer";

    public static final String KEY_FROM = "From";
    public static final String EVENT_ID_DISCONNECT_BUTTON_TAPPED = "Disconnect button tapped";

    public static final String EVENT_ID_GUIDE_BUTTON_TAPPED = "Guide button tapped";

    public static final String EVENT_ID_GUIDE_DVR_TAPPED = "DVR tapped";

    public static final String   EVENT_ID_FACEBOOK_SHARE_TAPPED = "Facebook share tapped";
    public static final String   EVENT_ID_FACEBOOK_ICON_TAPPED = "Facebook icon tapped";

    public static final String EVENT_ID_STREAMING_BG_AUDIO_ONLY                            = "Audio Only in background";

    //Event_id (Video Quality)
    public static final String[] EVENT_ID_QUALITY_BUTTON_TAPPED				= 		{"Quality-Auto button tapped",
                                                                                    "Quality-SQ button tapped",
                                                                                    "Quality-HQ button tapped",
                                                                                    "Quality-HD button tapped",
                                                                                    "Quality-Audio button tapped",
    "Qualtiy Button Tapped"};

    /**
     * Both arrays are read by position: QUALITY has five entries, an empty string at index 0 and
     * labels at 1 to 4, while the quality event array above has six, ordered Auto, SQ, HQ, HD,
     * Audio and a general tap. The orders differ, so one index does not name one quality in both:
     * index 1 gives "Auto" here but "Quality-SQ button tapped" there, and index 3 gives "SQ" here
     * but the HD label there. An index above 4 here or above 5 there throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] QUALITY = {"", "Auto", "HQ", "SQ", "Audio-Only"};

    /**
     * Four entries for the first to fourth input at indexes 0 to 3, so an input counted from 1
     * must be lowered by one first; index 4 throws. final fixes only the array reference, so
     * writing an element changes that label for every reader in the process.
     */
    public static final String[] EVENT_ID_DEVICES_INPUT_BUTTON_TAPPED	= 		{"Devices-First input button tapped",
                                                                                    "Devices-Second input button tapped",
                                                                                    "Devices-Third input button tapped",
    "Devices-Fourth input button tapped"};


    /**
     * The playback labels from here to the help label carry no screen prefix, unlike the
     * "Disconnected View:" labels above.
     */
    public static final String EVENT_ID_PLAY_BUTTON_TAPPED                            = "Play button tapped";
    public static final String EVENT_ID_PAUSE_BUTTON_TAPPED                           = "Pause button tapped";
    public static final String EVENT_ID_REWIND_BUTTON_TAPPED           = "Rewind button tapped";
    public static final String EVENT_ID_FAST_FORWARD_BUTTON_TAPPED      = "Fast-forward button tapped";
    public static final String EVENT_ID_SKIP_AHEAD_BUTTON_TAPPED       = "Skip ahead button tapped";
    public static final String EVENT_ID_SKIP_BACK_BUTTON_TAPPED          = "Skip back button tapped";
    public static final String EVENT_ID_HELP_BUTTON_TAPPED             = "Help button tapped";

    public static final String EVENT_ID_VIDEO_QUALITY_WARNING                               = "Video Quality warning message displayed";
    public static final String EVENT_ID_VIDEO_QUALITY_WARNING_TAPPED                       = "Video Quality warning message tapped";
    public static final String EVENT_ID_VIEW_PURCHASE 					                   = "Settings: Purchase screen displayed";
    /**
     * The text puts a space on both sides of the colon, unlike the "Streaming:" labels, so it has
     * to be reproduced exactly wherever it is matched.
     */
    public static final String EVENT_ID_HLS_LEBO3_SWITCH                    = "HLS : Lebo3 Resolution Switch";
    //Flurry EVENT Constants Start
    public static final String EVENT_ID_AUTO_RECONNECT                                    = "AutoReconnect";
    /**
     * Despite the EVENT_ID_ prefix these three hold short words: "Outcome" sits with "Success" and
     * "Failure"; the LAN discovery status values further down hold the same two words, so the
     * strings alone cannot tell which group a value came from.
     */
    public static final String EVENT_ID_AUTO_RECONNECT_OUTCOME_SUCCESS                    = "Success";
    public static final String EVENT_ID_AUTO_RECONNECT_OUTCOME_FAILED                     = "Failure";
    public static final String EVENT_ID_AUTO_RECONNECT_OUTCOME                      = "Outcome";
    public static final String EVENT_ID_STREAMING_PROJECTION_PRESSED                              = "Handoff: Projector Icon Pressed";
    public static final String EVENT_ID_STREAMING_SUCCESS                       = "Streaming: Stream started successfully";
    /**
     * Uses the EVENT_ prefix without ID; the two deep link keys below are declared with it and
     * both contain a space.
     */
    public static final String EVENT_DEEPLINK_RECEIVED                        = "Deep Link: received";
    public static final String EVENT_ID_START_STREAMING                            = "Streaming attempt";
    public static final String EVENT_DEEPLINK_STREAM_STARTED   = "Deep Link: Stream started";
    public static final String KEY_DEEPLINK_CHANNEL_NUMBER = "channel number";
    public static final String KEY_DEEPLINK_CLIENT_NAME = "client name";
    /**
     * Of the next four labels, only the two reconfigure ones carry the "Settings:" prefix, so a
     * filter on that prefix picks up only that pair.
     */
    public static final String EVENT_APOLLO_MOBILE_SETUP_STARTED = "Mobile Setup started from Directory";
    public static final String EVENT_APOLLO_RECONFIGURE_SOURCE = "Settings: Reconfigure Source tapped";
    public static final String EVENT_APOLLO_RECONFIGURE_NETWORK =  "Settings: Reconfigure Network tapped";
    public static final String EVENT_APOLLO_CREATE_ACCOUNT = "Create Account tapped";

    /**
     * These tab labels put "->" inside the text; the MISC tab label further down follows the same
     * pattern.
     */
    public static final String EVENT_ID_STREAMING_REMOTE_KEYPAD_TAB_BUTTON                  = "Streaming View: Remote -> KeyPad";
    public static final String EVENT_ID_STREAMING_REMOTE_DVR_TAB_BUTTON                     = "Streaming View: Remote -> DVR";
    public static final String EVENT_ID_STREAMING_REMOTE_D_PAD_BUTTON                       = "Streaming View: Remote -> D-Pad";
    public static final String EVENT_ID_REMOTE_BUTTON_TAPPED        = "Streaming View: Remote button tapped";

    public static final String EVENT_ID_REMOTE_KEYPAD_BUTTON_TAPPED           = "Streaming View: KeyPad button tapped";
    /**
     * "ButtonName" has no space, while KEY_STREAMING_REMOTE is "Button Name", so exact matching
     * keeps them as separate keys.
     */
    public static final String REMOTE_KEY_BUTTON_NAME = "ButtonName";
    public static final String VALUE_KEYPAD_ENTER_BUTTON                                        = "Enter button tapped";


    public static final String EVENT_ID_ON_STREAM_ERROR = "On Streaming Error";
    public static final String KEY_STREAM_ERROR_MSG     = "stream error msg";

    public static final String EVENT_ID_STREAMING_HLS_SESSION_DATA = "Streaming: HLS Session Data";
    public static final String EVENT_ID_STREAMING_HLS_BUFFERING = "Streaming: HLS Buffering Occured";

    public static final String EVENT_HANDOFF_BACK_TO_DEVICE = "Handoff: Attempt to handoff back to device";
    public static final String EVENT_ID_VIEW_INTRO 										= "Settings: Introduction overlay displayed";

    public static final String EVENT_ID_ROKU_ADDED_VIA_IP = "Roku added via IP";

    /**
     * These parallel the HLS session and buffering labels above, but the wording and case differ
     * ("session data" against "Session Data"), so they cannot be merged by text.
     */
    public static final String EVENT_ID_STREAMING_ASF_SESSION_DATA    = "Streaming: ASF session data";
    public static final String EVENT_ID_STREAMING_ASF_SESSION_BUFFERING    = "Streaming: ASF buffering";
    public static final String EVENT_ID_LAUNCH_PREFERENCE_SET   = "Launch Preference Set";
    /**
     * Lowercase "outcome" is a different string from the capitalized "Outcome" of
     * EVENT_ID_AUTO_RECONNECT_OUTCOME.
     */
    public static final String KEY_PREFERENCE_SET_OUTCOME = "outcome";

    public static final String EVENT_ID_STREAMING_SKIN_REMOTE_BUTTON_PRESSED    = "Streaming: Skin remote control";
    public static final String EVENT_ID_SKIN_REMOTE_BUTTON_TAPPED   = "Remote Skin button tapped";

    public static final String EVENT_ID_STREAMING_GESTURE_R_TO_L    = "Gesture: Swipe right to left";
    public static final String EVENT_ID_STREAMING_GESTURE_L_TO_R    = "Gesture: Swipe left to right";
    public static final String EVENT_ID_STREAMING_GESTURE_B_TO_T    = "Gesture: Swipe bottom to top";
    public static final String EVENT_ID_STREAMING_GESTURE_T_TO_B    = "Gesture: Swipe top to bottom";
    public static final String EVENT_ID_HOME_CHANNEL_SET   = "Home Channel Set";
    public static final String EVENT_ID_SEND_SELECT_COMMAND_AT_START    = "Send Select Command at start";

    /**
     * "OnView" is the key declared with the two VALUE_VIEW_INTRO_PARAM_* values just below; the
     * intro label they sit with is declared earlier in the file.
     */
    public static final String KEY_VIEW_INTRO 									        = "OnView";
    public static final String VALUE_VIEW_INTRO_PARAM_DISCONNECTED_VIEW 				= "Disconnected View";
    public static final String VALUE_VIEW_INTRO_PARAM_SETTINGS_VIEW 					= "Settings View";

    public static final String EVENT_ID_STREAMING_ZOOM_BUTTON = "Streaming View: Zoom button tapped";

    public static final String EVENT_ID_STREAMING_REMOTE_MISC_TAB_BUTTON                  = "Streaming View: Remote -> MISC tab";

    public static final String EVENT_ID_INTERSTITIAL_AD_LOAD_ATTEMPT = "Interstitial Ad load attempt";
    public static final String EVENT_ID_INTERSTITIAL_AD_SEEN = "Interstitial Ad seen by user";
    public static final String EVENT_ID_INTERSTITIAL_AD_CLICKED = "Interstitial Ad clicked by user";
    /**
     * "Error Id" differs from KEY_C2P2_ASYNC_ERROR_ID ("errorId") in spacing and case, so the two
     * are separate keys.
     */
    public static final String KEY_ERROR_ID = "Error Id";

    public static final String EVENT_ID_PREROLL_VIDEO_AD_LOAD_ATTEMPT = "Pre-Roll video Ad load attempt";
    public static final String EVENT_ID_PREROLL_VIDEO_AD_SEEN = "Pre-Roll video Ad seen by user";
    public static final String EVENT_ID_PREROLL_VIDEO_AD_CLICKED = "Pre-Roll video Ad clicked by user";
    public static final String EVENT_ID_PREROLL_VIDEO_AD_SKIPPED = "Pre-Roll video Ad skipped by user";

    public static final String EVENT_ID_MYMEDIA_BROWSE_PHONE                   = "MyMedia: Browse Phone button clicked";
    public static final String EVENT_ID_MYMEDIA_BROWSE_SLINGBOX             = "MyMedia: Browse Slingbox button clicked";
    public static final String KEY_NEW_RESOLUTION = "New Resolution";
    public static final String KEY_OLD_RESOLUTION = "Old Resolution";

    public static final String KEY_HANDOFF_REJOIN = "Rejoin";

    public static final String EVENT_ID_ROKU_DISCOVERED =  "Handoff: Device Discovered";
    public static final String EVENT_ID_HANDOFF_START_ATTEMPT =  "Handoff: Attempt to start";

    public static final String EVENT_ID_HANDOFF_SUCCESSFUL =  "Handoff: Successful";

    // AutoCopy To related events
    public static final String KEY_C2P2_SESSION_TYPE = "sessionType";
    /**
     * KEY_C2P2_SESSION_TYPE above and KEY_MMPS_SESSION_TYPE further down both hold "sessionType",
     * so either field produces the same key string.
     */
    public static final String EVENT_ID_C2P2_AUTO_SLING_SYNC = "Auto Sync status";
    public static final String KEY_C2P2_ASYNC_ERROR_TYPE = "errorType";
    public static final String KEY_C2P2_ASYNC_ERROR_ID = "errorId";

    public static final String EVENT_ID_ENABLE_RECENTS_GESTURE                     = "Enable Recents Gesture";
    public static final String EVENT_ID_ENABLE_CHANNEL_UP_DOWN_GESTURE             = "Enable Channel Up Down Gesture";
    public static final String EVENT_ID_CLEAR_SYNC_HISTORY                         = "Settings: Clear sync history";


    public static final String EVENT_ID_ASPECT_BUTTON_TAPPED =  "Aspect button tapped";
    /**
     * Despite the KEY_ prefix these hold the words "normal" and "stretch" declared beside the
     * aspect label, so the prefix alone does not settle a field's role.
     */
    public static final String KEY_ASPECT_NORMAL =  "normal";
    public static final String KEY_ASPECT_STRETCH =  "stretch";

    public static final String KEY_C2P2_SESSION_ID_KEY = "sessionId";

    /**
     * Both session-creation success labels end in "Type: " with a trailing space, so appended text
     * such as VALUE_C2P2_SESSION_TYPE_PLAYTO reads "... Type: PlayTo" with no extra separator; the
     * photos label has no space after "MyMedia:", so the two do not share a prefix.
     */
    public static final String EVENT_ID_C2P2_SESSION_CREATION_VIDEOS_SUCCESS = "MyMedia: Session created successfully (Videos). Type: ";
    public static final String EVENT_ID_C2P2_SESSION_CREATION_PHOTOS_SUCCESS =  "MyMedia:Session created successfully (Photos). Type: ";

    public static final String EVENT_ID_C2P2_VIDEO_C2_SUCCESS = "MyMedia: Video successfully uploaded";
    public static final String EVENT_ID_C2P2_PHOTO_C2_SUCCESS = "MyMedia: Photo successfully uploaded";
    public static final String EVENT_ID_C2P2_PHOTO_P2_SUCCESS = "MyMedia: Photo successfully projected on TV";
    public static final String EVENT_ID_C2P2_VIDEO_P2_SUCCESS = "MyMedia: Video successfully projected on TV";

    public static final String EVENT_ID_MMPS_SESSION_CREATION_SUCCEED = "MMPS: Session creation succeed";
    public static final String EVENT_ID_MMPS_SESSION_CREATION_FAILED = "MMPS: Session creation failed";
    public static final String EVENT_ID_MMPS_VIDEO_STREAM_SUCCEED = "MMPS: Video streaming succeed";
    public static final String EVENT_ID_MMPS_VIDEO_STREAM_ATTEMPT = "MMPS: Video streaming attempted";
    public static final String EVENT_ID_MMPS_VIDEO_STREAM_CANCEL = "MMPS: Video streaming cancelled";
    public static final String EVENT_ID_MMPS_VIDEO_STREAMING_FAILED = "MMPS: Video streaming failed";
    public static final String EVENT_ID_MMPS_VIDEO_SEEK = "MMPS: Video seek performed";
    public static final String EVENT_ID_MMPS_PSS_PLAY_ICON_CLICK = "MMPS: Photo slide show started";
    public static final String EVENT_ID_MMPS_PHOTO_VIEW = "MMPS: Photo view";
    public static final String KEY_MMPS_SESSION_TYPE = "sessionType";
    public static final String VALUE_MMPS_SESSION_TYPE_UMP = "UMP";
    public static final String VALUE_MMPS_SESSION_TYPE_CONTROL_CONN = "ControlConn";
    public static final String EVENT_ID_MMPS_SESSION_CANCEL = "MMPS: Session cancelled";

    public static final String EVENT_ID_C2P2_C2_VIDEOS_CLICKED = "MyMedia: SlingSync clicked for videos";
    public static final String EVENT_ID_C2P2_C2_PHOTOS_CLICKED = "MyMedia: SlingSync clicked for photos";

    public static final String EVENT_ID_C2P2_P2_VIDEOS_CLICKED = "MyMedia: SlingProjector clicked for videos";
    public static final String EVENT_ID_C2P2_P2_PHOTOS_CLICKED = "MyMedia: SlingProjector clicked for photos";

    public static final String EVENT_ID_C2P2_C2_SESSION_FAILED_ERROR = "MyMedia: SlingSync session failed with error";
    public static final String EVENT_ID_C2P2_P2_SESSION_FAILED_ERROR = "MyMedia: SlingProjector session failed with error";
    /**
     * Ends in the same "Type: " and space as the success pair; the videos failure label that
     * follows is a single declaration split across two lines.
     */
    public static final String EVENT_ID_C2P2_SESSION_CREATION_PHOTOS_FAILURE = "MyMedia: Session creation failed (Photos). Type: ";
    public static final String EVENT_ID_C2P2_SESSION_CREATION_VIDEOS_FAILURE
            = "MyMedia: Session creation failed (Videos). Type: ";

    public static final String KEY_C2P2_CLICK_LOCATION_KEY = "Location";

    public static final String VALUE_C2P2_ALL_VIDEOS = "All Videos";
    public static final String VALUE_C2P2_LOCAL_VIDEOS = "Local Videos";
    public static final String VALUE_C2P2_MULTI_SELECT_VIDEOS = "Multi-Select Videos";
    public static final String VALUE_C2P2_ALL_PHOTOS = "All Photos";
    public static final String VALUE_C2P2_LOCAL_PHOTOS = "Local Photos";
    public static final String VALUE_C2P2_MULTI_SELECT_PHOTOS = "Multi-Select Photos";

    public static final String VALUE_C2P2_SESSION_TYPE_AUTO_COPY = "Auto CopyTo";
    public static final String VALUE_C2P2_SESSION_TYPE_PLAYTO = "PlayTo";
    public static final String VALUE_C2P2_SESSION_TYPE_COPYTO = "CopyTo";
    public static final String KEY_C2P2_VIDEO_BITRATE = "Bitrate";

    /**
     * Despite the KEY_ prefix these four are range labels declared after the "Bitrate" key.
     * Adjacent labels share their edges at 10, 15 and 20, so the text alone does not say where
     * exactly 15 mbps belongs; a rate of 12 mbps fits only "10-15 mbps", and 25 only "> 20 mbps".
     */
    public static final String KEY_C2P2_VIDEO_BITRATE_LT_10_MBPS = "< 10 mbps";
    public static final String KEY_C2P2_VIDEO_BITRATE_10_to_15_MBPS = "10-15 mbps";
    public static final String KEY_C2P2_VIDEO_BITRATE_15_to_20_MBPS = "15-20 mbps";
    public static final String KEY_C2P2_VIDEO_BITRATE_GT_20_MBPS = "> 20 mbps";
    /**
     * Same "Reason" text as the stop-reason key further down; the four failure reason values below
     * are declared with this one.
     */
    public static final String KEY_SESSION_FAILURE_REASON_KEY = "Reason";
    public static final String VALUE_C2P2_SESSION_CREATION_FAILURE_REASON_ADD_PLAYLIST_FAILED = "Add playlist failed";
    public static final String VALUE_C2P2_SESSION_CREATION_FAILURE_REASON_OPEN_SESSION_FAILED = "Open session failed";
    public static final String VALUE_C2P2_SESSION_CREATION_FAILURE_REASON_START_REQUEST_FAILED = "Start request failed";
    public static final String VALUE_C2P2_SESSION_CREATION_FAILURE_REASON_CBFU_IN_PROGRESS_FAILED = "CBFU in progress";

    public static final String EVENT_ID_MMPS_VIEW_BY_DATE = "MMPS: View by Date";

    //STREAMING : KEY
    public static final String KEY_STREAMING_NETWORK_TYPE = "Network Type";
    /**
     * These streaming keys are capitalized with spaces ("Connection Type"), while the ASF keys
     * from KEY_VIDEO_STREAMING_PROTOCOL on are lowercase ("connection type"), so the two groups
     * are separate keys and cannot be swapped.
     */
    public static final String KEY_STREAMING_CONN_TYPE = "Connection Type";
    public static final String KEY_STREAMING_CONN_PROTOCOL = "Connection Protocol";
    public static final String KEY_STREAMING_STREAMING_PROTOCOL = "Streaming Protocol";
    public static final String KEY_STREAMING_BUFFERING_OCCURED = "Buffering Occured";
    /**
     * Same "Video Quality" text as KEY_VIDEO_QUALITY below.
     */
    public static final String KEY_STREAMING_VIDEO_QUALITY = "Video Quality";
    /**
     * Same text as KEY_C2P2_VIDEO_BITRATE and KEY_BITRATE, but not KEY_VIDEO_BITRATE, which is
     * lowercase "bitrate".
     */
    public static final String KEY_STREAMING_BITRATE = "Bitrate";
    public static final String KEY_STREAMING_BOX_MODEL = "Box Model";
    public static final String KEY_STREAMING_BOX_INPUT = "Box Input";
    public static final String KEY_STREAMING_PRODUCT_ID = "Prod Id";
    public static final String KEY_STREAMING_FINDER_ID = "FID";
    public static final String KEY_STREAMING_PROXY_TYPE = "Proxy Type";
    public static final String KEY_STREAMING_AVERAGE_BITRATE = "Average Bitrate";

    public static final String KEY_STREAMING_REMOTE = "Button Name";
    public static final String KEY_ROKU_BOX_MODEL = "Device Model";
    public static final String KEY_ROKU_BOX_COUNT = "Device Count";

    public static final String VALUE_STREAMING_HLS = "HLS";
    public static final String VALUE_STREAMING_ASF = "ASF";
    public static final String VALUE_STREAMING_TCP = "TCP";
    public static final String VALUE_STREAMING_RELAY = "RELAY";
    public static final String VALUE_STREAMING_LAN = "LAN";
    public static final String VALUE_STREAMING_WAN = "WAN";

    //Video Quality
    public static final String KEY_VIDEO_QUALITY = "Video Quality";
    /**
     * VALUE_VIDEO_QUALITY_AUTO equals QUALITY[1] and VALUE_VIDEO_QUALITY_HQ equals QUALITY[2], but
     * "Audio Only" below differs from QUALITY[4] ("Audio-Only") by its hyphen, and QUALITY holds
     * no "HD" entry at all.
     */
    public static final String VALUE_VIDEO_QUALITY_AUTO = "Auto";
    public static final String VALUE_VIDEO_QUALITY_HD = "HD";
    public static final String VALUE_VIDEO_QUALITY_HQ = "HQ";
    public static final String VALUE_VIDEO_QUALITY_SQ = "SQ";
    public static final String VALUE_VIDEO_QUALITY_AO = "Audio Only";

    //Quality Switch
    public static final String KEY_QUALITY_SWITCH = "Switch";
    //VIDEO (ASF) : KEYS
    public static final String KEY_VIDEO_STREAMING_PROTOCOL = "streaming protocol";
    public static final String KEY_VIDEO_CONNECTION_TYPE = "connection type";
    public static final String KEY_VIDEO_CONNECTION_PROTOCOL = "connection protocol";
    public static final String KEY_VIDEO_BITRATE = "bitrate";
    //HLS DATA
    public static final String KEY_THRESHOLD_DURATION = "threshold duration";
    public static final String EVENT_QUALITY_SWITCH = "Streaming: Switching Quality";
    public static final String VALUE_HANDOFF_FROM_STREAMING = "Streaming";
    public static final String VALUE_HANDOFF_FROM_DISCONNECT = "Disconnect";
    /**
     * Uppercase "YES" and "NO", in the same style as the "ON" and "OFF" values further down.
     */
    public static final String VALUE_YES = "YES";

    public static final String VALUE_NO = "NO";
    public static final String KEY_ROKU_STREAM_STOP_REASON = "Reason";
    /**
     * Declared in the order None, UserDisconnect, ConnLost, so ordinal() gives 0, 1 and 2 and
     * values() returns them in that order; inserting or reordering constants shifts those numbers.
     * name() returns the full constant name, prefix included, not a short word like the String
     * values in this class.
     */
    public enum RokuStreamingStopReason {
        RokuStreamingStopReason_None,
        RokuStreamingStopReason_UserDisconnect,
        RokuStreamingStopReason_ConnLost
    };

    public static final String KEY_BOX_TYPE = "Box Type";
    /**
     * "Box Input" and "Network Type" here repeat KEY_STREAMING_BOX_INPUT and
     * KEY_STREAMING_NETWORK_TYPE exactly, so both field pairs give identical keys.
     */
    public static final String KEY_BOX_INPUT = "Box Input";
    public static final String KEY_NETWORK_TYPE = "Network Type";
    public static final String KEY_SLINGBOX_MODEL = "Slingbox Model";
    public static final String KEY_SLINGBOX_CONNECTION                      = "Slingbox Connection";
    public static final String KEY_SESSION_LENGTH = "Session Length";
    public static final String KEY_BITRATE = "Bitrate";
    public static final String KEY_STATUS_KEY = "Status";

    /**
     * "Filter" is the key declared next to the three VALUE_GUIDE_FILTERED_* values below;
     * VALUE_GUIDE_FILTERED_HD has the same text as VALUE_VIDEO_QUALITY_HD.
     */
    public static final String EVENT_KEY_GUIDE_FILTERED = "Filter";
    public static final String EVENT_ID_GUIDE_FILTERED = "Guide: Filtered";
    public static final String VALUE_GUIDE_FILTERED_FAVORITES = "Favorites";
    public static final String VALUE_GUIDE_FILTERED_HD = "HD";
    public static final String VALUE_GUIDE_FILTERED_ALL = "All";
    /**
     * The EVENT_ID_C2P2_ labels in this group carry different prefixes ("Disconnected View:",
     * "VirtualRemote:", "Discovery:") and one carries none, so the field name does not predict the
     * text.
     */
    public static final String EVENT_ID_C2P2_SLING_REMOTE_CLICK                 = "Disconnected View: SlingTV remote tapped";

    public static final String EVENT_ID_C2P2_SLING_REMOTE_BUTTON                     = "VirtualRemote: SlingTV remote button pressed";
    public static final String EVENT_ID_C2P2_SLING_REMOTE_DISPLAYED             = "VirtualRemote: SlingTV remote displayed";
    public static final String EVENT_ID_C2P2_HARD_DRIVE_ATTACHED_TEXT       = "Hard drive attached to SB500";
    public static final String EVENT_ID_C2P2_MY_MEDIA_CLICK                 = "Disconnected View: MyMedia button clicked";
    public static final String EVENT_ID_C2P2_LAN_DISCOVERY_ATTEMPTED    = "Discovery: LAN discovery attempted";

    /**
     * Six distinct error type phrases, declared after KEY_C2P2_ASYNC_ERROR_TYPE ("errorType").
     */
    public static final String VALUE_C2P2_ERROR_TYPES_SESSION_ERROR = "Session error";
    public static final String VALUE_C2P2_ERROR_TYPES_PLAYER_ERROR = "Player error";
    public static final String VALUE_C2P2_ERROR_TYPES_COPIER_ERROR = "Copier error";
    public static final String VALUE_C2P2_ERROR_TYPES_USB_ERROR = "USB error";
    public static final String VALUE_C2P2_ERROR_TYPES_JSON_DATA_ERROR = "Json data error";
    public static final String VALUE_C2P2_ERROR_TYPES_GENERIC_ERROR = "Generic error";
    public static final String VALUE_C2P2_LAN_DISCOVERY_STATUS_SUCCESS = "Success";
    public static final String VALUE_C2P2_LAN_DISCOVERY_STATUS_FAILURE = "Failure";

    public static final String VALUE_C2P2_OFF="OFF";
    public static final String VALUE_C2P2_ON="ON";


    public static final String KEY_STREAM_MODE_TYPE                         = "Stream Mode Type";


    public static final String EVENT_ID_DEVICE_BUTTON_TAPPED = "Devices button tapped";

    public static final String EVENT_ID_EPG_PROGRAM_SELECTED                      = "EPG Program Seleted";
    public static final String KEY_EPG_PROGRAM_NAME = "Program Name";
    public static final String EVENT_STREAMING_AD_POINT_COUNTED                    = "Ad Point Counted";

    /**
     * The favorites labels use "Favorites - " with a dash where other groups use a colon, so a
     * colon-based prefix filter misses them.
     */
    public static final String EVENT_ID_EPG_FAVORITE_SAVED =  "Favorites saved";
    public static final String EVENT_ID_EPG_FAV_CHANGE_CHANNEL =  "Favorites - Channel change occurred";

    public static final String EVENT_ID_EPG_FAV_EDIT_BUTTON_TAPPED =  "Favorites - Edit button tapped";

    public static final String EVENT_ID_EPG_FAV_BUTTON_TAPPPED =  "Favorites button tapped";
    public static final String EVENT_ID_EPG_FAVORITE_EXPANDED =  "Favorites column expanded";


    /**
     * The value ends in a space after "EPG"; exact comparison treats it as different from the same
     * text without that space.
     */
    public static final String EVENT_ID_REMINDER_SET_IN_EPG =  "Reminder set in EPG ";
    public static final String EVENT_ID_EPG_FUTURE_PGM_VIEWDED =  "Viewed future show listings in EPG";

    /**
     * Shares the "Settings:" prefix with the purchase, reconfigure and clear-history labels above.
     */
    public static final String EVENT_ID_DATA_CAP =  "Settings: Soft data cap enabled";

    /**
     * Shares the "MyMedia:" prefix with the browse, upload and session labels above.
     */
    public static final String EVENT_ID_LIVE_TV_BTN_CLICKED                 = "MyMedia: LiveTV Clicked";
}
