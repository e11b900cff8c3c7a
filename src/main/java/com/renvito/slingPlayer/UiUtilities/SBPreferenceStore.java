/*
 * Wraps one SharedPreferences file behind a process-wide singleton and defines the key names and
 * integer codes the app stores in it. InitSMPreferenceStore must run first to create the instance.
 * initializePreferenceStore then opens the file named by the application and, when asked to write,
 * creates the editor. Until both steps are done, getters return their fallback values and setters
 * return false. Each setter puts one value and commits it at once through saveAll. The getters
 * report a missing value differently: strings and floats map a value equal to the default to null
 * or -1, while ints and longs return the default as read.
 */
package com.renvito.slingPlayer.UiUtilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;

/******************************************************************************
 * <p/>
 * DESCRIPTION:
 * 
 *     This class is used for handling preference data storage/retrieval. Functions 
 *     provide a way to store/retrieve data from persist file without requiring any special technique.
 *     The design is singleton so that consumers can use the data without any restrictions. Some
 *     calls are synchronized. Every setter persists its value by calling saveAll.
 ******************************************************************************/

public class SBPreferenceStore {

    /**
     * Static and opened once per process; every later initializePreferenceStore call reuses it.
     */
    private static SharedPreferences    _sharedPreferences                      = null    ;
    private static SBPreferenceStore    _sbPreferenceStore                      = null    ;
    /**
     * Stays null until initializePreferenceStore is called with bWrite true; every setter checks
     * it and returns false without it.
     */
    private SharedPreferences.Editor    _sharedPreferenceEditor                 = null    ;
    private Context _context                                                    = null    ;


    // Launch Preference Name
    public static final String EULA = "EULA_ACCEPTED";
    public static final String LAUNCH_PREFERENCE = "Launch Preference";
    public static final String FIRST_RUN_INT = "FirstRun";
    public static final String APP_VERSION ="app_version";

    public static final String VIDEO_QUALITY = "VideoQuality";
    public static final String ASPECT_PREF = "AspectRatio";
    public static final String REMOTE_TAB_STATE = "RemoteTabState";
    public static final String CONN_ATTEMPT_NUMBER = "ConnAttemptNumber";
    public static final String LAST_REMOTE_POSITION = "RemotePosition";
    public static final String LAST_REMOTE_SCALE_FACTOR = "RemoteScale";
    public static final String LOW_BITRATE_MESSAGE_SETTING = "LowBitrate";	
    public static final String UUID_INSTANCE = "uuid";
    public static final String LAST_CONNECTED_BOX_FINDERID = "last connected box finder id";
    public static final String LAST_CONNECTED_SLINGBOX_ID = "Last connected sling box id";
    public static final String LAST_CONNECTED_BOX = "last connected box";
    public static final String LAST_CONNECTED_BOX_HAS_DVR = "DVR CAPABALITY";
    public static final String LAST_CONNECTED_VIDEO_INPUT_TYPE = "Video Input Type";
    public static final String LAST_CONNECTED_LINEUP_ID = "Line Up Id";
    public static final String IS_LAST_CONNECTED_INPUT_TYPE_DVD_PLAYER = "Last connected input type is DVD";
    public static final String COUNTRY_CODE_OF_LAST_CONNECTED_BOX = "EPG-Country-Code";
    public static final String IS_LAST_CONNECTED_BOX_IN_EPG_COUNTRY = "EPG-Country";   
    public static final String LAST_CONNECTED_EPG_COUNTRY_NO_LINEUP_ID = "EPG-Country-No-Line_up-Id";
    public static final String ZIP_CODE_LAST_CONNECTED_BOX = "zip code last connected box";
    public static final String USER_E_MAIL_ID_SAC = "E-mail id";
    public static final String FIRST_EPG_LAUNCH = "First EPG launch";
    public static final String NAG_SCREEN_COUNT = "NagScreenCount";
    public static final String PRIVACY_POLICY = "Privacy Policy";
    
    public static final String CONN_FAILED_WHILE_EPG_REMAINDER_HITS = "connection is failed when epg remainder hits";
    
    public static final String LICENSE_CHECK = "LicenseCheck";
	/**
	 * Used as the read default for LICENSE_CHECK and kept apart from -1, which getIntegerValue
	 * returns when the store is not open; SBLicenseChecker treats both as not yet known.
	 */
	public static final int LICENSE_CHECK_UNKNOWN = -2;
	
	public static final String AUTO_CONNECT = "Automatically connect";
	public static final String LAST_STREAMED_BUILD_NUMBER = "Last streamed Build number";
	public static final String ENABLE_BITRATE_MONITORING = "Enable bitrate monitoring";
	public static final String ROKU_IP_ADDRESS = "roku_ip_adress";
	public static final String NETWORK_SSID = "network_ssid";
	
	public static final String COPY_DEFAULT_SPR_FILES = "copying Default Spr Files";
			
	public static final String CONFIG_922_INBAND = "922-use-inband-ui";
	public static final String STREAMING_INBAND_GUIDE_CHANNEL_NO = "inband-guide-channelnumber";
	public static final String STREAMING_INBAND_GUIDE_PROGRAM_SLOTS  = "inband-guide-programslots";
		
     
    //C2P2 --start
    public static final String C2P2_ALBUM_LIST_LAST_VIEWED_ALBUM_INDEX = "last_viewed_album_index";
    public static final String C2P2_AUTO_COPY_LAST_ERROR = "c2p2_auto_copy_last_error";
    public static final String C2P2_AUTO_COPY_MODE =  "c2p2_auto_copy_mode"; 
    public static final String C2P2_AUTO_COPY_BOX_FINDER_ID = "c2p2_auto_copy_box_finder_id";
    public static final String C2P2_AUTO_COPY_BOX_NAME = "c2p2_auto_copy_box_name";
    public static final String C2P2_AUTO_COPY_LAST_DATE_TAKEN_IMAGES = "c2p2_auto_copy_last_date_taken_images";
    public static final String C2P2_AUTO_COPY_LAST_DATE_TAKEN_VIDEOS = "c2p2_auto_copy_last_date_taken_videos";
    
    //C2P2 -- end
    
    
    public static final String APP_UPDATE_TIME_INTERVAL_IN_MS = "app_update_time_in_ms";
    public static final String CONFIG_REINIT_TIME_IN_MS = "config_reinit_time_in_ms";
    public static final String INTERNET_AVAILABLE_URL = "internet_check_url";
    public static final String CONFIG_FORCE_UPDATE = "config force update";
   
    public static final String AUTO_SEND_SELECT_COMMAND_SETTING = "Auto send select";
    public static final String SHOW_CONTROL_BAR_ON_CONNECTION = "Show control bar on connection";
    public static final String RECENTS_LEFT_RIGHT_GESTURE_SETTING = "RecentsGesture";
    public static final String HOME_CHANNEL = "Home channel";
    public static final String ENABLE_DATA_CAP = "Data cap";
    public static final String ENABLE_CHANNEL_UP_DOWN_GESTRUE = "Channel up/down gesture setting";
    public static final String LAST_EPG_CHANNEL_VIEWED = "Last EPG Channel Viewed";
    public static final String LAST_EPG_TAB_SELECTED = "Last EPG Tab Selected";
    public static final String HDMI_STREAMING_NOTIFICATION = "notify hdmi streaming";
    /**
     * 0 means the notification is shown and 1 means it is suppressed; the ROKU notification codes
     * below follow the same pattern.
     */
    public static final int HDMI_STREAMING_NOTIFICATION_SHOW = 0;
    public static final int HDMI_STREAMING_NOTIFICATION_DONT_SHOW = 1;
    public static final String ROKU_STREAMING_NOTIFICATION = "notify roku streaming";
    public static final int ROKU_NOTIFICATION_SHOW = 0;
    public static final int ROKU_NOTIFICATION_DONT_SHOW = 1;
    public static final String IS_NON_CONTROLLABLE_DEVICE = "Non Controllable Device";
    public static final String HLS_SUPPORTED_ON_CURRENT_BUILD = "HLS supported on current build";
    // Automatically connect keys
    public static final int AUTO_CONNECT_GUIDE = 0;
    public static final int AUTO_CONNECT_TV = 1;
    public static final int AUTO_CONNECT_OFF = 2;
    
    public static final int STREAM_VIDEO_QUALITY_AUTO = 0;
    public static final int STREAM_VIDEO_QUALITY_STANDARD = 1;
    public static final int STREAM_VIDEO_QUALITY_HIGH = 2;
    public static final int STREAM_VIDEO_QUALITY_AUDIO = 3;
    public static final String AD_THRESHOLD_VALUE = "Ads threshold value";
	public static final String AD_SHOWN_ON_LAUNCH = "Ad shown on launch";
	
    public static final int C2P2_AUTO_COPY_OFF = 0x0000;
    public static final int C2P2_AUTO_COPY_ON = 0x0001;
    
    public static final String C2P2_AUTO_COPY_NOTIFICATION_ENABLE= "c2p2_auto_copy_notification_enable";
    public static final int C2P2_AUTO_COPY_NOTIFICATION_OFF = 0x0000;
    public static final int C2P2_AUTO_COPY_NOTIFICATION_ON = 0x0001;
    private SBPreferenceStore(Context aContext) {
        _context = aContext;
    }
    
    /**
     * Only the first call creates the instance; later calls return it and ignore their context, so
     * the first context given is the one that opens the file. Synchronizing on the class makes
     * concurrent first calls build a single instance.
     */
    public static synchronized SBPreferenceStore InitSMPreferenceStore(Context aContext) {
        if(_sbPreferenceStore == null) {
            _sbPreferenceStore = new SBPreferenceStore(aContext);
            _sbPreferenceStore._context = aContext;
        }
        
        return _sbPreferenceStore;
    }
    /**
     * Returns null until InitSMPreferenceStore has run; it never creates the instance.
     */
    public static SBPreferenceStore getSBPreferenceStore() {
        return _sbPreferenceStore;
    }
    
    /**
     * Returns true once the file is open. Each call with bWrite true replaces the editor with a
     * new one from edit(); the setters commit after each put, so the old editor holds no pending
     * changes.
     */
    public synchronized Boolean initializePreferenceStore(Boolean bWrite)
    {
        Boolean retval = false;
        
        if(_sharedPreferences == null)
        {
            /* Memory mode is private */
            int mode = 0;
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; the file name
            // comes from the application instance, which must already exist.
            String prefFile = SlingPlayerApplication.getAppInstance().getPrefFileName();
            
            _sharedPreferences = _context.getSharedPreferences(prefFile, mode);
            if(_sharedPreferences != null)
            {
                if(bWrite)
                {
                    _sharedPreferenceEditor = _sharedPreferences.edit();
                }
                retval = true;
            }
        }
        else {
        	if(bWrite)
            {
                _sharedPreferenceEditor = _sharedPreferences.edit();
            }
            retval = true;
        }
        
        return retval;
    }
    
    
    /**
     * commit() writes to disk synchronously on the calling thread; the result is true whenever an
     * editor exists, whatever commit itself reports.
     */
    public Boolean saveAll() {
    	  Boolean retval = false;
    	  
    	  if(_sharedPreferences != null && _sharedPreferenceEditor != null) {
    		  _sharedPreferenceEditor.commit();
    		  retval = true;
    	  }
    	  return retval;
    }
    
    public Boolean setStringValue(String PropName,String PropValue) 
    {
        Boolean retval = false;
        // Returns false when the store was opened read-only or not opened at all.
        if(_sharedPreferences != null && _sharedPreferenceEditor != null)
        {
            _sharedPreferenceEditor.putString(PropName, PropValue);
            saveAll();
            
            retval = true;
        }
        return retval;
    }
    
    public String getStringValue(String PropName, String DefPropValue) 
    {
        String retval = null;
        if(_sharedPreferences != null)
        {
            try {
                // getString throws ClassCastException when the key holds a value of another type;
                // that case, like a missing key, ends in null.
                retval = _sharedPreferences.getString(PropName, DefPropValue);
            }
            catch (Exception e) {
               // Ignore
            	retval = null;
            }
            
            // A stored value equal to the default is also reported as null, so callers cannot tell
            // it apart from a missing key: a stored "abc" read with default "abc" gives null.
            if(retval != null && retval.equals(DefPropValue))
            	retval = null;
        }
        
        return retval;
    }
    
    public synchronized int getIntegerValue(String PropName, int DefPropValue) 
    {
        // -1 is returned only when the file is not open; a missing key yields DefPropValue
        // unchanged, unlike getFloatValue.
        int retval = -1;
        
        if(_sharedPreferences != null)
        {
            // getInt throws ClassCastException for a key holding another type, and it is not
            // caught here.
            retval = _sharedPreferences.getInt(PropName, DefPropValue);
        }
        return retval;
    }
   
    /**
     * Synchronized on this instance, like the int and long getters and setLongValue; it needs an
     * editor and commits at once.
     */
    public synchronized Boolean setIntegerValue(String PropName, int PropValue)
    {
        Boolean retval = false;
        if(_sharedPreferences != null && _sharedPreferenceEditor != null)
        {
            _sharedPreferenceEditor.putInt(PropName, PropValue);
            saveAll();
            retval = true;
        }
        return retval;
    }
 
    public Boolean setFloatValue(String PropName, float PropValue)
    {
        Boolean retval = false;
        if(_sharedPreferences != null && _sharedPreferenceEditor != null) {
            _sharedPreferenceEditor.putFloat(PropName, PropValue);
            saveAll();
            retval = true;
        }
        return retval;
    }
    
    public float getFloatValue(String PropName, float DefPropValue) 
    {
        // -1 serves both as the result when the file is not open and as the result when the value
        // equals the default.
        float retval = -1;
        
        if(_sharedPreferences != null) {
        	retval = _sharedPreferences.getFloat(PropName, DefPropValue);
        	// The comparison is exact: with default 0.5f, a stored 0.5f and a missing key both
        	// give -1, while a stored 0.75f is returned as is.
        	if(retval == DefPropValue)
        		retval = -1;
        }
        return retval;
    }
    
    public synchronized Boolean setLongValue(String PropName, long PropValue)
    {
        Boolean retval = false;
        // Puts and commits the value at once; returns false when no editor was created.
        if(_sharedPreferences != null && _sharedPreferenceEditor != null) {
            _sharedPreferenceEditor.putLong(PropName, PropValue);
            saveAll();
            retval = true;
        }
        return retval;
    }
    
    public synchronized long getLongValue(String PropName, long DefPropValue) 
    {
        // As in getIntegerValue, -1 comes back only when the file is not open; otherwise the
        // result is the stored value or DefPropValue.
        long retval = -1;        
       
        if(_sharedPreferences != null)
        {
            retval = _sharedPreferences.getLong(PropName, DefPropValue);
        }
        return retval;
    }
  
}
