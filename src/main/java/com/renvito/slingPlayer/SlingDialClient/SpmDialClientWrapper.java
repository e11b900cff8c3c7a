/*
 * Keeps one process-wide SpmDialClientWrapper that finds handoff receiver devices on the local
 * Wi-Fi network through SlingDialClient, then launches, drives and stops a streaming session on
 * the device the user picked. initialize reads the handoff settings from SpmSacWrapper into a
 * SlingDialClientConfig and registers for connectivity broadcasts. startDiscovery or
 * startDiscoveryByIp then feed onDiscoveryProgress, which filters, deduplicates and merges devices
 * into a list the UI selects from by index, and saves device locations in SharedPreferences.
 * startStreaming launches the app on the selected entry; the launch, control, event and stop-timer
 * callbacks all pass through handleDialEvents, which advances _curOperation and posts results to
 * the StreamHandoffListener on the UI thread. The expected call order is getInstance, initialize,
 * a discovery call, setCurrentDialClientIndex, setStreamingActivity, startStreaming, and finally
 * stopStreaming or cleanUp.
 */
package com.renvito.slingPlayer.SlingDialClient;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.DiscoveryCompletedListener;
import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.ESlingDialOperation;
import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.ESlingDialResponse;
import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.StreamHandoffListener;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SpmVersionComparator;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmUiTimer;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;
import com.renvito.slingdialclient.ChromecastApplication;
import com.renvito.slingdialclient.RokuAppIDs;
import com.renvito.slingdialclient.RokuApplication;
import com.renvito.slingdialclient.SlingDialApplication;
import com.renvito.slingdialclient.SlingDialCallback;
import com.renvito.slingdialclient.SlingDialClient;
import com.renvito.slingdialclient.SlingDialDiscoveryCallback;
import com.renvito.slingdialclient.SlingError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the discovery listener, the control callback listener, the stop-timer target and a
 * connectivity BroadcastReceiver all at once. _curOperation is the shared state every path reads.
 * It moves from EOperationNone to EStartDiscovery or EStartDiscoveryByIp, then EStartStreaming,
 * EStreaming, EStopStreaming and EStopped. Only cancelDiscovery puts it back to EOperationNone.
 * Several entry points are synchronized on this instance, so callbacks and public calls that touch
 * the device list or the state do not interleave.
 */
public class SpmDialClientWrapper extends BroadcastReceiver implements SlingDialDiscoveryCallback, 
    SlingDialCallback, SpmUiTimer.SpmUiTimerCompleted
{
    /******************************************************************
     *  Members
     ******************************************************************/
    private static final String TAG = "SpmDialClientWrapper";
    
    /**
     * Names the SharedPreferences file that readDeviceLocations loads and saveDeviceLocations
     * rewrites in full. Each key in it is a device-location key, and each value is that location's
     * bytes as Base64 text.
     */
    public static final String PREFREENCE_STORE_NAME = "dial client discovery list";
    public static final String SAVE_DISCOVERY_KEY = "save discovered handoff list";
    
    /**
     * These defaults are copied into SlingDialClientConfig and can be overridden by configuration.
     * startDiscoveryByIp uses DISCOVERY_TIMEOUT directly, so a configured discovery timeout does
     * not apply to by-IP discovery.
     */
    public static final int DISCOVERY_TIMEOUT = 5;
    public static final int DISCOVERY_RETRY_COUNT = 3;
    public static final int ROKU_HTTP_REQUEST_TIMEOUT = 5000;
    public static final int ROKU_EVENT_TIMEOUT = 6;
    public static final int ROKU_EVENT_RETRY_COUNT = 2;
    
    
    /**
     * The configuration keys below are all looked up under the "support" group by initialize. A
     * key overrides its default only when the returned string is non-null and non-empty.
     */
    public static final String CONFIG_HANDOFF_SUPPORT = "handoff-support";
    
    public static final String CONFIG_HANDOFF_SUPPORT_SB = "handoff-support-slingboxes";
    
    public static final String CONFIG_HANDOFF_ROKU_ID = "handoff-roku-id";
    public static final String CONFIG_HANDOFF_CHROMECAST_ID = "handoff-chromecast-id";
    
    public static final String CONFIG_HANDOFF_SUPPORTED_DEVICES = "handoff-supported-device-list";
    
    public static final String CONFIG_HANDOFF_DISCOVERY_TIMEOUT = "handoff-discovery-timeout";
    
    public static final String CONFIG_HANDOFF_DISCOVERY_REPEAT = "handoff-discovery-repeat-count";
    
    public static final String CONFIG_ROKU_HTTP_TIMEOUT = "roku-http-timeout";
    
    public static final String CONFIG_ROKU_EVENT_TIMEOUT = "roku-event-timeout";
    
    public static final String CONFIG_ROKU_EVENT_RETRY = "roku-event-retry";
    
    public static final String CONFIG_HANDOFF_INTREPID_MIN_VER = "min-intrepid-version-for-chromecast";
    public static final String CONFIG_HANDOFF_SABER_MIN_VER = "min-saber-version-for-chromecast";
    
    public static final String CONFIG_HANDOFF_ALLOW_ROKU_DEVS = "handoff-discover-dev-rokus";
    /**
     * Index 0 is always registered as an allowed app ID and is also the substring that
     * onDiscoveryProgress requires in a discovered app ID when developer devices are off. Indices
     * 1 and 2 are registered only when _rokuAllowDevs is true.
     */
    final String[] ROKU_DEVICE_IDS = {"27966", "35292", "dev"};
    final String[] CHROMECAST_DEVICE_IDS = {"E55EB3D2", "D0864AA2", "7EFE7695"};
    
    /**
     * Holds the effective handoff settings. The constructor fills the built-in defaults, and
     * initialize then overwrites each field for which configuration supplies a non-empty value.
     */
    private class SlingDialClientConfig
    {
        /**
         * Gates the whole feature. isHandOffSupported returns false for ENone, isSupported
         * compares against it, and onDiscoveryProgress drops device types it does not enable.
         */
        ESupportedDevice _supportedDevices;
        /**
         * A comma-separated list of product IDs that isStreamingSupported splits and matches token
         * by token, so partial numbers never match. For example, with "7,8,10,17,18,32" product 1
         * is rejected even though "10" contains "1", while product 17 is accepted.
         */
        String _supportedSBs;
        String _rokuAppId;
        String _chromecastAppId;
        /**
         * Null means discovered models are not filtered. Otherwise onDiscoveryProgress keeps a
         * RokuApplication only if its lowercased deviceModel occurs as a substring of this raw
         * string, so the configured text should be lowercase.
         */
        String _rokuWhiteList;
        /**
         * Passed to discoverDevices on every startDiscovery. It is filled once at the end of
         * initialize, after _rokuAllowDevs has been read.
         */
        RokuAppIDs _rokuAllowedAppIds;
        boolean _rokuAllowDevs;
        
        /**
         * The discovery timeout and repeat count go to discoverDevices. The HTTP, event-timeout
         * and event-retry values are pushed onto each RokuApplication when startStreaming launches
         * it.
         */
        int _rokuDiscoveryTimeout;
        int _rokuDiscoveryRepeat;
        int _rokuHTTPTimeout;
        int _rokuEventTimeout;
        int _rokuEventRetry;
        
        /**
         * Minimum firmware versions, kept as strings and compared with SpmVersionComparator in the
         * firmware overload of isStreamingSupported.
         */
        String _ccMinInterpidVersion;
        String _ccMinSaberVersion;
        
        SlingDialClientConfig()
        {
            // Starting at ENone keeps handoff disabled unless the "support" configuration supplies
            // a recognised device-type number.
            _supportedDevices = ESupportedDevice.ENone;
            
            /**
             * Add supported Slingbox product IDs here.
             */
            _supportedSBs = new String("7,8,10,17,18,32");
             
            _rokuAppId = new String("27966");
            _chromecastAppId = new String("D0864AA2");
           
            _rokuWhiteList = null;
            _rokuAllowedAppIds = new RokuAppIDs();
            _rokuAllowDevs = true;
           
            _rokuDiscoveryTimeout = DISCOVERY_TIMEOUT;
            _rokuDiscoveryRepeat = DISCOVERY_RETRY_COUNT;
            _rokuHTTPTimeout = ROKU_HTTP_REQUEST_TIMEOUT;
            _rokuEventTimeout = ROKU_EVENT_TIMEOUT;
            _rokuEventRetry = ROKU_EVENT_RETRY_COUNT;
            
            _ccMinInterpidVersion = "1.8.285";
            _ccMinSaberVersion = "1.5.52";
        }
    }
    
    /**
     * The singleton. cleanUp sets it back to null, so the next getInstance builds a fresh object
     * that needs initialize again before handoff can work.
     */
    static SpmDialClientWrapper _slingDialClientWrapper = null;
    
    /**
     * Also serves as the "initialized" marker. initialize does nothing while it is set,
     * isHandOffSupported and isSupported return false while it is null, and cleanUp only
     * unregisters the receiver when it exists.
     */
    private SlingDialClientConfig _slingDialClientConfig;
    /**
     * Created lazily by the first discovery call with the configured app ID and kept for the life
     * of this instance. startStreaming registers callbacks on it, so a discovery call must come
     * first.
     */
    private SlingDialClient _slingDialClient = null;
    
    /**
     * Device entries in discovery order. A rediscovered device is replaced at its existing
     * position rather than appended, so indices held by the UI stay valid until cancelDiscovery or
     * a Wi-Fi loss sets the list back to null.
     */
    private List<SlingDialApplication> _slingDialApplicationList = null;
    /**
     * Maps device-location keys to raw bytes. It is loaded from preferences on the first
     * startDiscovery, handed to discoverDevices, merged with new locations from discovery results,
     * and written back each time.
     */
    private HashMap<String, byte[]> _deviceLocations = null;
    
    /**
     * The SSID last seen by onReceive. A non-null value counts as being on Wi-Fi in
     * isHandOffSupported, and a change in it triggers rediscovery.
     */
    String _currentSSUid = null;
    
    DiscoveryCompletedListener _discoveryCompletedListener = null;
    Activity _discoveryActivityContext = null;
    
    /**
     * The list index the user selected, or -1 for none. startStreaming reads it to pick the device
     * to launch.
     */
    int _currentIndex = -1;
    /**
     * The index passed to the last addRokuChannel attempt that went ahead, or -1 when that attempt
     * was skipped. The UI reads it through getLastAddRokuChannel.
     */
    int _lastAddChannel = -1;
    /**
     * Keeps the last non-negative selection even after _currentIndex goes back to -1.
     * cancelDiscovery resets it to -1.
     */
    int _lastDialIndex = -1;
    /**
     * The position that onDiscoveryProgress last appended or replaced. It is not reset when the
     * list is cleared, so getLastDiscoveredByIp checks it against the list size.
     */
    int _lastDiscoveredPos = -1;
    /**
     * True only when onApplicationLaunch found the app already running with this session's finder
     * ID, which means the session was joined and no connect command was sent.
     */
    boolean _lastStartJoin = false;
    /**
     * When true, stopStreaming(true) starts no fallback timer, and handleDialEvents restarts
     * streaming with the stored credentials once the app reports that it stopped. startStreaming
     * and onApplicationLaunch both reset it to false.
     */
    boolean _takeOverConflict = false;
    
    /**
     * The device of the active session. A non-null value blocks a second startStreaming and stops
     * discovery status from reaching the discovery listener. onStopComplete, or a launch conflict,
     * clears it.
     */
    SlingDialApplication _slingDialApplication = null;
    
    /**
     * The single state value shared by discovery, streaming and the Wi-Fi receiver. Each callback
     * chooses its branch from this value.
     */
    ESlingDialOperation _curOperation = ESlingDialOperation.EOperationNone;
        
    StreamHandoffListener _streamHandoffListener = null;
    Activity _streamingActivityContext = null;
    
    /**
     * These connection values are stored by startStreaming and reused for sendConnectCommand and
     * for a takeover restart. onStopComplete clears the string fields and the listener but leaves
     * _port and _isLan as they were.
     */
    String _finderId = null;
    String _user = null;
    String _password = null;
    String _sparcsData = null;
    String _ip = null;
    int _port;
    boolean _isLan = false;
    
    /**
     * A fallback that finishes stopStreaming(true) through onExpired if no exit response arrives.
     * It is created on demand and stopped and dropped on an immediate stop.
     */
    SpmUiTimer _stopTimer = null;
    
    /******************************************************************
     *  Public Members
     ******************************************************************/
    public static synchronized SpmDialClientWrapper getInstance()
    {
        // Lazily builds the singleton. The method is synchronized, so two first calls at the same
        // time still share one instance. The new instance has no config until initialize runs.
        if(null == _slingDialClientWrapper)
        {
            _slingDialClientWrapper = new SpmDialClientWrapper();
        }
       
        return _slingDialClientWrapper;
    }
    
    
    /**
     * Tears the singleton down. It stops any session at once (false means it does not wait for a
     * device reply), then cancels discovery, which returns the state to EOperationNone and clears
     * listeners. This order matters: cancelDiscovery alone would leave the session's device
     * attached. The static reference is set to null even when no instance existed.
     */
    public static void cleanUp(Context aContext)
    {
        if(null != _slingDialClientWrapper)
        {
            _slingDialClientWrapper.stopStreaming(false);
            _slingDialClientWrapper.cancelDiscovery();
            _slingDialClientWrapper._slingDialApplicationList = null;
            if((null != aContext) && (null != _slingDialClientWrapper._slingDialClientConfig))
            {
                try
                {
                    // Uses the application context, the same one initialize registered with.
                    // Unregistering a receiver that this context does not hold throws
                    // IllegalArgumentException, which is caught and only logged.
                    aContext.getApplicationContext().unregisterReceiver(_slingDialClientWrapper);
                }
                catch(IllegalArgumentException e)
                {
                    SpmLogger.LOGString(TAG, TAG + ": cleanUp: receiver was not registered here");
                }
            }
        }
        _slingDialClientWrapper = null;
    }
    
    /**
     * Returns the channel app name for a RokuApplication only when its applicationData reports the
     * eDIALC_DEV_ROKU device class. A ChromecastApplication that has route info returns "" rather
     * than null. A null result therefore marks an entry without a usable app name: addRokuChannel
     * then tries addChannel, and setCurrentDialClientIndex rejects the selection.
     */
    public static String getApplicationName(SlingDialApplication aDialApplication)
    {
        String appName = null;
        
        if(null != aDialApplication)
        {
            if(aDialApplication instanceof RokuApplication)
            {
                RokuApplication rokuApp = (RokuApplication)aDialApplication;
                if((null != rokuApp) && (null != rokuApp.applicationData))
                {
                    if(SlingDialClient.DIALC_DEV_CLASS.eDIALC_DEV_ROKU.ordinal() == rokuApp.applicationData.deviceType)
                    {
                       appName = rokuApp.applicationData.applicationName;
                    }
                }
            }
            else if(aDialApplication instanceof ChromecastApplication)
            {
               ChromecastApplication chromeCastApp = (ChromecastApplication)aDialApplication;
               if((null != chromeCastApp) && (null != chromeCastApp.getRouteInfo()))
               {
                   appName = "";
               }
            }
        }
        
        return appName;
    }
    
    /**
     * Builds the label shown for a device. A RokuApplication becomes "name - id", so deviceName
     * "Den" with deviceID "A1" gives "Den - A1". A ChromecastApplication uses its route name. Null
     * is returned when neither branch applies.
     */
    public static String getdeviceName(SlingDialApplication aDialApplication)
    {
        String deviceName = null;
        
        if(null != aDialApplication)
        {
            if(aDialApplication instanceof RokuApplication)
            {
                RokuApplication rokuApp = (RokuApplication)aDialApplication;
                if((null != rokuApp) && (null != rokuApp.applicationData))
                {
                    if(SlingDialClient.DIALC_DEV_CLASS.eDIALC_DEV_ROKU.ordinal() == rokuApp.applicationData.deviceType)
                    {
                        deviceName = rokuApp.applicationData.deviceName + " - "+rokuApp.applicationData.deviceID;
                    }
                }
            }
            else if(aDialApplication instanceof ChromecastApplication)
            {
                ChromecastApplication chromeCastApp = (ChromecastApplication)aDialApplication;
                if((null != chromeCastApp) && (null != chromeCastApp.getRouteInfo()))
                {
                    deviceName = chromeCastApp.getRouteInfo().getName();
                }
            }
        }
        
        return deviceName;
    }
    
    /**
     * A RokuApplication reports its own deviceModel, and a ChromecastApplication with route info
     * always reports the fixed text "Chromecast". The result is used for display and as the
     * SpmFlurryLogger event value when a device is first discovered.
     */
    public static String getdeviceModel(SlingDialApplication aDialApplication)
    {
        String deviceModel = null;
        
        if(null != aDialApplication)
        {
            if(aDialApplication instanceof RokuApplication)
            {
                RokuApplication rokuApp = (RokuApplication)aDialApplication;
                if((null != rokuApp) && (null != rokuApp.applicationData))
                {
                    if(SlingDialClient.DIALC_DEV_CLASS.eDIALC_DEV_ROKU.ordinal() == rokuApp.applicationData.deviceType)
                    {
                        deviceModel = rokuApp.applicationData.deviceModel;
                    }
                }
            }
            else if(aDialApplication instanceof ChromecastApplication)
            {
                ChromecastApplication chromeCastApp = (ChromecastApplication)aDialApplication;
                if((null != chromeCastApp) && (null != chromeCastApp.getRouteInfo()))
                {
                    deviceModel = "Chromecast";
                }
            }
        }
        
        return deviceModel;
    }
    
    /**
     * Does its work only once per config lifetime, and only when SpmSacWrapper already has an
     * instance, so calling it early does nothing and a later call can still succeed.
     * Integer.parseInt throws NumberFormatException on a non-numeric value. That exception leaves
     * initialize with the config object and the receiver already set up, and every later key still
     * at its default.
     */
    public void initialize(Context aContext)
    {
        SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
        
        if((null != sacWrapper) && (null == _slingDialClientConfig))
        {
            _slingDialClientConfig = new SlingDialClientConfig();
            // Wi-Fi changes refresh the device list (onReceive); cleanUp() unregisters.
            aContext.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            
            String configStr = sacWrapper.getConfigParam("support", CONFIG_HANDOFF_SUPPORT, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               // The number is matched against enum ordinals: ENone 0, ERokuDevice 1,
               // EChromecastDevice 2, EAll 3. For example, "3" selects EAll and "5" falls through
               // to ENone.
               int supportedDevices = Integer.parseInt(configStr);
               
               if(ESupportedDevice.ERokuDevice.ordinal() == supportedDevices)
               {
                   _slingDialClientConfig._supportedDevices = ESupportedDevice.ERokuDevice;
               }
               else if(ESupportedDevice.EChromecastDevice.ordinal() == supportedDevices)
               {
                   _slingDialClientConfig._supportedDevices = ESupportedDevice.EChromecastDevice;
               }
               else if(ESupportedDevice.EAll.ordinal() == supportedDevices)
               {
                   _slingDialClientConfig._supportedDevices = ESupportedDevice.EAll;
               }
               else
               {
                   _slingDialClientConfig._supportedDevices = ESupportedDevice.ENone;
               }
            }
            
            configStr = sacWrapper.getConfigParam("support", CONFIG_HANDOFF_SUPPORT_SB, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               _slingDialClientConfig._supportedSBs = configStr;
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_supportedSBs" + ": "+ 
                       _slingDialClientConfig._supportedSBs);
            }
            
            configStr = sacWrapper.getConfigParam("support", CONFIG_HANDOFF_ROKU_ID, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               _slingDialClientConfig._rokuAppId = configStr;
             
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_rokuAppId" + ": "+ 
                       _slingDialClientConfig._rokuAppId);
            }
            
            configStr = sacWrapper.getConfigParam("support", CONFIG_HANDOFF_CHROMECAST_ID, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               _slingDialClientConfig._chromecastAppId = configStr;
       
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_chromecaseAppId" + ": "+ 
                       _slingDialClientConfig._chromecastAppId);
            }
            
            // Stored exactly as received. onDiscoveryProgress checks each lowercased model with
            // contains, so this is a substring test against the whole string, not a split list.
            configStr = sacWrapper.getConfigParam("support", CONFIG_HANDOFF_SUPPORTED_DEVICES, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               _slingDialClientConfig._rokuWhiteList = configStr;
       
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_rokuWhiteList" + ": "+ 
                       _slingDialClientConfig._rokuWhiteList);
            }
            
            // These integers are used as given, with no range check. A value of zero or less is
            // passed straight to discoverDevices or to the RokuApplication setters.
            configStr = sacWrapper.getConfigParam("support", CONFIG_HANDOFF_DISCOVERY_TIMEOUT, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               _slingDialClientConfig._rokuDiscoveryTimeout = Integer.parseInt(configStr);
       
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_rokuDiscoveryTimeout" + ": "+ 
                       _slingDialClientConfig._rokuDiscoveryTimeout);
            }
            
            configStr = sacWrapper.getConfigParam("support", CONFIG_HANDOFF_DISCOVERY_REPEAT, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               _slingDialClientConfig._rokuDiscoveryRepeat = Integer.parseInt(configStr);
       
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_rokuDiscoveryRepeat" + ": "+ 
                       _slingDialClientConfig._rokuDiscoveryRepeat);
            }
            
            configStr = sacWrapper.getConfigParam("support", CONFIG_ROKU_HTTP_TIMEOUT, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               _slingDialClientConfig._rokuHTTPTimeout = Integer.parseInt(configStr);
       
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_rokuHTTPTimeout" + ": "+ 
                       _slingDialClientConfig._rokuHTTPTimeout);
            }
            
            configStr = sacWrapper.getConfigParam("support", CONFIG_ROKU_EVENT_TIMEOUT, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               _slingDialClientConfig._rokuEventTimeout = Integer.parseInt(configStr);
       
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_rokuEventTimeout" + ": "+ 
                       _slingDialClientConfig._rokuEventTimeout);
            }
            
            configStr = sacWrapper.getConfigParam("support", CONFIG_ROKU_EVENT_RETRY, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               _slingDialClientConfig._rokuEventRetry = Integer.parseInt(configStr);
       
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_rokuEventRetry" + ": "+ 
                       _slingDialClientConfig._rokuEventRetry);
            }
            
            // Kept as strings because SpmVersionComparator compares them against the firmware
            // version reported later.
            configStr = sacWrapper.getConfigParam("support", CONFIG_HANDOFF_INTREPID_MIN_VER, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               _slingDialClientConfig._ccMinInterpidVersion = configStr;
       
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_ccMinInterpidVersion" + ": "+ 
                       _slingDialClientConfig._ccMinInterpidVersion);
            }
            
            configStr = sacWrapper.getConfigParam("support", CONFIG_HANDOFF_SABER_MIN_VER, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               _slingDialClientConfig._ccMinSaberVersion = configStr;
       
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_ccMinSaberVersion" + ": "+ 
                       _slingDialClientConfig._ccMinSaberVersion);
            }
            
            configStr = sacWrapper.getConfigParam("support", CONFIG_HANDOFF_ALLOW_ROKU_DEVS, "default");
            if((null != configStr) && (0 < configStr.length()))
            {
               // Any positive number enables developer app IDs, and zero or a negative number
               // disables them. For example, "2" gives true and "0" gives false.
               int allowDevs = Integer.parseInt(configStr);
               if(allowDevs > 0)
               {
                   _slingDialClientConfig._rokuAllowDevs = true;
               }
               else
               {
                   _slingDialClientConfig._rokuAllowDevs = false;
               }
               SpmLogger.LOGString_Message(TAG, TAG + ": Config for " + "_rokuAllowDevs" + ": "+ 
                       _slingDialClientConfig._rokuAllowDevs);
            }
            
            /**
             * Add public Rokus first
             */
            for(int i = 0; i < ROKU_DEVICE_IDS.length; ++i)
            {
                // addAppID receives the array position as well as the ID, so the public ID always
                // sits at position 0. With developer devices disabled, only position 0 is added.
                if(0 == i)
                {
                    _slingDialClientConfig._rokuAllowedAppIds.addAppID(i, ROKU_DEVICE_IDS[i]);
                }
                else if(_slingDialClientConfig._rokuAllowDevs)
                {
                    _slingDialClientConfig._rokuAllowedAppIds.addAppID(i, ROKU_DEVICE_IDS[i]);
                }
            }
        }
    }
    
    /**
     * Returns true only when a config exists, its device type is not ENone, and either onReceive
     * has recorded an SSID or the active connection type is TYPE_WIFI. Before initialize it is
     * always false, so both discovery calls store nothing but the listener, or do nothing at all.
     */
    public boolean isHandOffSupported()
    {
        boolean handoffSupported = false;
        
        /**
         * Handoff needs a configured device type and a known WIFI network.
         */
        if((null != _slingDialClientConfig) && (ESupportedDevice.ENone != _slingDialClientConfig._supportedDevices))
        {
            Context cntxt = SlingPlayerApplication.getAppInstance().getApplicationContext();
            
            if((null != _currentSSUid) || (ConnectivityManager.TYPE_WIFI == CommonUtils.getActiveNetworkConnectionType(cntxt)))
            {
                SpmLogger.LOGString_Message(TAG, TAG + ": setupDial connected to WIFI");
                handoffSupported = true;
            }
            else
            {
                SpmLogger.LOGString_Message(TAG, TAG + ": setupDial NOT connected to WIFI");
            }
        }

        return handoffSupported;
    }
    
    /**
     * True only in EOperationNone. After a stream ends the state is EStopped, so this stays false
     * until cancelDiscovery resets it.
     */
    public boolean isDiscoveryNeeded()
    {
        return (ESlingDialOperation.EOperationNone == _curOperation);
    }
    
    /**
     * Unlike the by-IP call, this may run on any thread: the discovery request itself is posted to
     * the Activity's UI thread. When handoff is unsupported, the listener and Activity are still
     * stored so that a later Wi-Fi connect in onReceive can start discovery with them. A null
     * Activity creates the client but starts nothing. Results come back through
     * onDiscoveryProgress, because this object is set as the discovery listener.
     */
    public void startDiscovery(DiscoveryCompletedListener aDiscoveryCompletedListener,
                               Activity aActivityContext)
    {
        if(isHandOffSupported())
        {
            if(null == _slingDialClient)
            {
                _slingDialClient = new SlingDialClient(_slingDialClientConfig._chromecastAppId);
            }
           
            if(null != aActivityContext)
            {
                _discoveryCompletedListener = aDiscoveryCompletedListener;
                _discoveryActivityContext = aActivityContext;
                
                // Reads the persisted locations only while none are in memory. After that,
                // onDiscoveryProgress keeps the map current, so discovery can start from locations
                // remembered across launches.
                if(null == _deviceLocations)
                {
                    readDeviceLocations();
                }
                
                // The state is set before the request is posted so that the posted Runnable can
                // detect a cancelDiscovery made in between.
                _curOperation = ESlingDialOperation.EStartDiscovery;
                _slingDialClient.setDiscoveryListener(this);
                
                _discoveryActivityContext.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run()
                    {
                        // Rechecks the state on the UI thread. If cancelDiscovery or a state
                        // change ran before this Runnable, no discovery is started.
                        if((ESlingDialOperation.EStartDiscovery == _curOperation) && (null != _slingDialClient))
                        {
                            boolean res = true;
                            Context cntxt = SlingPlayerApplication.getAppInstance().getApplicationContext();
                            _slingDialClient.discoverDevices(cntxt,
                                                             _slingDialClientConfig._rokuDiscoveryTimeout,
                                                             _slingDialClientConfig._rokuDiscoveryRepeat,
                                                             _deviceLocations,
                                                             _slingDialClientConfig._rokuAllowedAppIds);
                            SpmLogger.LOGString(TAG, TAG + ": startDiscovery initiated..." + res);
                        }
                    }
                    
                });
            }
        }
        else
        {
           _discoveryCompletedListener = aDiscoveryCompletedListener;
           _discoveryActivityContext = aActivityContext;
            SpmLogger.LOGString(TAG, TAG + ": startDiscovery handoff not supported...");
        }
    }
    
    /**
     * Probes one address using the fixed DISCOVERY_TIMEOUT and the eDIALC_DEV_ROKU device class,
     * on the caller's thread, and without loading persisted locations. It returns true whenever
     * handoff is supported, because the result of discover is only logged. The device found
     * arrives through onDiscoveryProgress, and getLastDiscoveredByIp then returns it.
     */
    public boolean startDiscoveryByIp(String aIpAddress,
                                      DiscoveryCompletedListener aDiscoveryCompletedListener,
                                      Activity aActivityContext)
    {
        boolean initiated = false;
        if(isHandOffSupported())
        {
            if(null == _slingDialClient)
            {
                _slingDialClient = new SlingDialClient(_slingDialClientConfig._chromecastAppId);
            }
            
            _discoveryCompletedListener = aDiscoveryCompletedListener;
            _discoveryActivityContext = aActivityContext;
            
            _curOperation = ESlingDialOperation.EStartDiscoveryByIp;
            _slingDialClient.setDiscoveryListener(this);
            
            boolean res = _slingDialClient.discover(DISCOVERY_TIMEOUT, aIpAddress, SlingDialClient.DIALC_DEV_CLASS.eDIALC_DEV_ROKU);
            
            SpmLogger.LOGString(TAG, TAG + ": startDiscoveryByIp initiated..." + res);
            
            initiated = true;
        }
        else
        {
            SpmLogger.LOGString(TAG, TAG + ": startDiscoveryByIp handoff not supported...");
        }
        return initiated;
    }
    
    /**
     * Returns the state to EOperationNone whatever it was, and clears the listener, the list and
     * both selection indices. It does not detach _slingDialApplication, so stop an active session
     * first, as cleanUp does. _lastDiscoveredPos and _lastAddChannel are left unchanged.
     */
    public synchronized void cancelDiscovery()
    {
        if(null != _slingDialClient)
        {
            SpmLogger.LOGString(TAG, TAG + ": cancelDiscovery initiated...");
            _slingDialClient.cancelDiscovery();
            SpmLogger.LOGString(TAG, TAG + ": cancelDiscovery completed...");
        }
        
        _discoveryActivityContext = null;
        _discoveryCompletedListener = null;
        _slingDialApplicationList = null;
        _curOperation = ESlingDialOperation.EOperationNone;
        _currentIndex = -1;
        _lastDialIndex = -1;
    }
    
    /**
     * Runs on a new thread, so the caller returns before addChannel finishes. The channel is added
     * only when the entry exists and getApplicationName gives null. In that case the entry is cast
     * to RokuApplication and the index is recorded first. Otherwise _lastAddChannel becomes -1.
     * The result of addChannel is only logged.
     */
    public void addRokuChannel(int aIndex)
    {
        final int index = aIndex;
        new Thread(new Runnable() {
            
            @Override
            public void run()
            {
                boolean res = false;
                final SlingDialApplication dialClient = getDialClient(index);
                String appName = getApplicationName(dialClient);
                if((null != dialClient) && (null == appName))
                {
                    _lastAddChannel = index;
                    res = ((RokuApplication)dialClient).addChannel(_slingDialClientConfig._rokuAppId);
                    SpmLogger.LOGString(TAG, TAG + ": addRokuChannel initiated..." + res);
                }
                else
                {
                    SpmLogger.LOGString(TAG, TAG + ": addRokuChannel resetted...");
                    _lastAddChannel = -1;
                }
            } 
        }).start();
    }
    
    public int getLastAddRokuChannel()
    {
       return _lastAddChannel; 
    }
    
    /**
     * Synchronized with the discovery callback, so the listener and Activity are swapped together.
     * Passing a null Activity stops discovery status from being posted.
     */
    public synchronized void setDiscoveryListener(DiscoveryCompletedListener aDiscoveryCompletedListener, Activity aActivityContext)
    {
       _discoveryCompletedListener = aDiscoveryCompletedListener;
       _discoveryActivityContext = aActivityContext;
    }
    
    /**
     * The entry most recently appended or replaced by discovery is taken as the by-IP result.
     */
    public SlingDialApplication getLastDiscoveredByIp()
    {
        SlingDialApplication dialClient = null;
        
        if(null != _slingDialApplicationList)
        {
            int cnt = _slingDialApplicationList.size();
            // Returns null while no by-IP result exists, either because the position is still -1
            // or because the list was rebuilt shorter than the stored position.
            if((0 <= _lastDiscoveredPos) && (_lastDiscoveredPos < cnt))
            {
                dialClient = _slingDialApplicationList.get(_lastDiscoveredPos);
            }
        }
        return dialClient;
    }
    
    public List<SlingDialApplication> getDiscoveryList()
    {
        return _slingDialApplicationList;
    }
    
    /**
     * Also returns true for a null or empty list, because it only becomes false when a
     * RokuApplication entry is present.
     */
    public boolean hasOnlyChromecast()
    {
        boolean hasOnlyChromecast = true;
        if(null != _slingDialApplicationList)
        {
           for(SlingDialApplication slingDialApplication : _slingDialApplicationList)
            {
                if(slingDialApplication instanceof RokuApplication)
                {
                    hasOnlyChromecast = false;
                    break;
                }
            }
        }
        return hasOnlyChromecast;
    }
    
    public int getDialClientCount()
    {
        int dialClientCount = 0;
        if(null != _slingDialApplicationList)
        {
            dialClientCount = _slingDialApplicationList.size();
        }
        return dialClientCount;
    }
    
    /**
     * Bounds-checked lookup. A negative index, an index past the end, or a null list gives null
     * instead of an exception.
     */
    public SlingDialApplication  getDialClient(int aIndex)
    {
        SlingDialApplication dialClient = null;
        
        if((0 <= aIndex) && (null != _slingDialApplicationList) && (_slingDialApplicationList.size() > aIndex))
        {
            dialClient = _slingDialApplicationList.get(aIndex);
        }
        
        return dialClient;
    }
    
    /**
     * For an in-range index whose entry has no app name, the selection is cleared to -1 and false
     * is returned. Any out-of-range index, including -1, is stored as given and returns true. For
     * example, with two entries, 5 is stored and becomes the last index, and startStreaming later
     * finds no device. A negative index never overwrites _lastDialIndex.
     */
    public boolean setCurrentDialClientIndex(int aIndex)
    {
        boolean success = true;
        
        if((0 <= aIndex) && (null != _slingDialApplicationList) && (_slingDialApplicationList.size() > aIndex))
        {
            String applicationName = getApplicationName(_slingDialApplicationList.get(aIndex));
            if(null == applicationName)
            {
                _currentIndex = -1;
                success = false;
            }
            else
            {
                _currentIndex = aIndex;
                if(-1 < _currentIndex)
                {
                    _lastDialIndex = _currentIndex;
                }
            }
        }
        else
        {
            _currentIndex = aIndex;
            if(-1 < _currentIndex)
            {
                _lastDialIndex = _currentIndex;
            }
        }
        
        return success;
    }
    
    public int getCurrentDialClientIndex()
    {
        return _currentIndex;
    }
    
    public void setLastDialClientIndex(int aLastDialClientIndex)
    {
        _lastDialIndex = aLastDialClientIndex;
    }
    
    public int getLastDialClientIndex()
    {
        return _lastDialIndex;
    }
    
    /**
     * Returns the device of the running session fixed by startStreaming, not the list entry at
     * _currentIndex. It is null whenever no session is active.
     */
    public SlingDialApplication  getCurrentDialClient()
    {
        return _slingDialApplication;
    }
    
    /**
     * Prefers the session device, then the selected list entry, and returns "" when neither
     * exists. It can return null if getdeviceName does not recognise the entry.
     */
    public String  getCurrentDialClientName()
    {
        String dialClientName = "";
        
        if(null != _slingDialApplication)
        {
            dialClientName = getdeviceName(_slingDialApplication); 
        }
        else if((0 <= _currentIndex) && (null != _slingDialApplicationList) && (_slingDialApplicationList.size() > _currentIndex))
        {
            dialClientName = getdeviceName(_slingDialApplicationList.get(_currentIndex));
        }
        
        return dialClientName;
    }
    
    /**
     * Only the active session device counts here, so a selection with no running session yields
     * "".
     */
    public String  getCurrentDeviceModel()
    {
        String dialDeviceModel = "";
        
        if(null != _slingDialApplication)
        {
            dialDeviceModel = getdeviceModel(_slingDialApplication); 
        }
        
        return dialDeviceModel;
    }
    
    public boolean isLastStartJoin()
    {
        return _lastStartJoin;
    }
    
    /**
     * First the product ID must appear as a whole token in the configured list. A null config or a
     * null list means false. A passing ChromecastApplication entry is then rejected unless
     * isNextGen is true. A missing entry at aIndex does not change a positive answer.
     */
    public boolean isStreamingSupported(int aIndex, int aProductId, boolean isNextGen)
    {
        boolean streamSupported = false;
        
        if((null != _slingDialClientConfig) && (null != _slingDialClientConfig._supportedSBs))
        {
           String[] supportedProdIds = _slingDialClientConfig._supportedSBs.split(",");
           for(int i = 0; i < supportedProdIds.length; ++i)
           {
               if(supportedProdIds[i].equalsIgnoreCase("" + aProductId))
               {
                   streamSupported = true;
                   break;
               }
           }
        }
        /**
         * Chromecast is only supported for next gen Slingboxes.
         */
        if(streamSupported)
        {
            SlingDialApplication dialApp = getDialClient(aIndex);
            if((null != dialApp) && (dialApp instanceof ChromecastApplication) && (!isNextGen))
            {
                streamSupported = false;
            }
        }
        return streamSupported;
    }
    
    /**
     * Starts from true, so every case except the ones checked here passes. Only a
     * ChromecastApplication entry with a non-null firmware version, for product 17 or 18, is
     * compared against its configured minimum. A negative comparator result, meaning the firmware
     * orders before the minimum, gives false. Unlike the other overload, a missing config yields
     * true.
     */
    public boolean isStreamingSupported(int aIndex, int aProductId, String aSBFwVersion)
    {
        boolean streamSupported = true;
        
        SlingDialApplication dialApp = getDialClient(aIndex);
        if((null != dialApp) && (dialApp instanceof ChromecastApplication) && (null != aSBFwVersion) && (null != _slingDialClientConfig))
        {
           
            if((17 == aProductId) && (null != _slingDialClientConfig._ccMinSaberVersion))
            {
                SpmVersionComparator versionComparator = new SpmVersionComparator();
                int result = versionComparator.compare(aSBFwVersion, _slingDialClientConfig._ccMinSaberVersion);
                if(result < 0)
                {
                    streamSupported = false;
                }
                
            }
            else if((18 == aProductId) && (null != _slingDialClientConfig._ccMinInterpidVersion))
            {
                SpmVersionComparator versionComparator = new SpmVersionComparator();
                int result = versionComparator.compare(aSBFwVersion, _slingDialClientConfig._ccMinInterpidVersion);
                if(result < 0)
                {
                    streamSupported = false;
                }
            }
        }
        return streamSupported;
    }
    
    /**
     * EAll enables every type, and otherwise the type must equal the configured one exactly.
     * isSupported(ENone) is therefore true when the config itself is ENone.
     */
    public boolean isSupported(ESupportedDevice aDeviceType)
    {
        boolean deivceEnabled = false;
        if(null != _slingDialClientConfig)
        {
            if(((ESupportedDevice.EAll == _slingDialClientConfig._supportedDevices)) || (aDeviceType == _slingDialClientConfig._supportedDevices))
            {
                deivceEnabled = true;
            }
        }
        
        return deivceEnabled;
    }
    
    /**
     * Every streaming callback is posted through this Activity. onApplicationLaunch also needs it
     * non-null before it sends the connect command, so set it before startStreaming.
     */
    public void setStreamingActivity(Activity aActivityContext)
    {
        _streamingActivityContext = aActivityContext;
    }
    
    public boolean isStreaming()
    {
        return (ESlingDialOperation.EStreaming == _curOperation);
    }
    
    /**
     * Ignored entirely while a session device is set, so a second call cannot replace the running
     * session. The device is taken from the list at _currentIndex. If there is none, the
     * credentials are still stored but nothing launches and the state stays unchanged. This method
     * needs _slingDialClient to exist already, which the discovery calls create.
     */
    public void startStreaming(String aFinderId, boolean aIsAdmin, String aPassword, 
                               String aIp, int aPort, boolean aIsLan, String aSparcsData, 
                               StreamHandoffListener aStreamHandoffListener)
    {
        if(null == _slingDialApplication)
        {
            if((0 <= _currentIndex) && (null != _slingDialApplicationList) && (_slingDialApplicationList.size() > _currentIndex))
            {
                _slingDialApplication = _slingDialApplicationList.get(_currentIndex);
            }
            
            _finderId = aFinderId;
            
            // Only "admin" or "guest" is stored. A takeover restart in handleDialEvents turns this
            // string back into the admin flag.
            if(aIsAdmin)
            {
                _user = "admin";
            }
            else
            {
                _user = "guest";
            }
            
            _password = aPassword;
            _ip = aIp;
            _port = aPort;
            _isLan = aIsLan;
            _sparcsData = aSparcsData;
            
            _streamHandoffListener = aStreamHandoffListener;
            
            if(null != _slingDialApplication)
            {
                // Pushes the configured HTTP, event-retry and event-timeout values onto a
                // RokuApplication before launch. A ChromecastApplication uses its own settings.
                if((_slingDialApplication instanceof RokuApplication) && (null != _slingDialClientConfig))
                {
                    RokuApplication rokuApp = (RokuApplication)_slingDialApplication;
                    rokuApp.setHttpRequestTimeout(_slingDialClientConfig._rokuHTTPTimeout);
                    rokuApp.setDefaultEventsRetryCount(_slingDialClientConfig._rokuEventRetry);
                    rokuApp.setEventsTimeout(_slingDialClientConfig._rokuEventTimeout);
                }
                
                _takeOverConflict = false;
                
                _curOperation = ESlingDialOperation.EStartStreaming;
                // Both the client and the device route their callbacks here. The launch outcome
                // arrives in onApplicationLaunch, which decides between connecting, joining, or
                // reporting a conflict.
                _slingDialClient.setSlingDialCallbackListener(this);
                _slingDialApplication.setSlingDialCallbackListener(this);
                _slingDialApplication.launchApplication(false);
                
                SpmLogger.LOGString(TAG, TAG + ": launchApplication initiated...");
            }
        }
    }
    
    /**
     * Sends the exit command whenever a session device exists. With aWaitingForCallback false,
     * teardown is immediate: events are suspended, the state becomes EStopped, the session is
     * cleared and the timer is dropped. With true, the state becomes EStopStreaming and
     * handleDialEvents finishes the job. It does so either when a response containing "dial/exit"
     * arrives or when the timer fires through onExpired.
     */
    public void stopStreaming(boolean aWaitingForCallback)
    {
        if(null != _slingDialApplication)
        {
            boolean res = _slingDialApplication.sendExitCommand();
            
            SpmLogger.LOGString(TAG, TAG + ": stopStreaming initiated..." + res);
        }
        
        if(!aWaitingForCallback)
        {
            if((null != _slingDialApplication) && (_slingDialApplication instanceof RokuApplication))
            {
                RokuApplication rokuApp = (RokuApplication)_slingDialApplication;
                rokuApp.suspendEvents();
            }
            
            _curOperation = ESlingDialOperation.EStopped;
            onStopComplete(); 
            if(null != _stopTimer)
            {
                _stopTimer.stop();
            }
            _stopTimer = null;
        }
        else
        {
            _curOperation = ESlingDialOperation.EStopStreaming;
            // The timer is reused across stops and is stopped before each restart, so only one
            // countdown runs at a time.
            if(null == _stopTimer)
            {
                _stopTimer = new SpmUiTimer(this, false);
            }
            else
            {
                _stopTimer.stop();
            }
            
            // During a takeover no timer is started. Completion then depends only on the device
            // reporting that the app stopped, which triggers the restart in handleDialEvents.
            if(true != _takeOverConflict)
            {
                _stopTimer.start(0, 5*1000, false, 0);
            }
        }
    }
    
    /**
     * Does nothing without an active session. Up and down use dedicated commands, an explicit
     * change sends aChannelNumber as given, and any other type is only logged.
     */
    public void changeChannel(SpmRemoteConstants.EChannelChangeType aChannelchangetype, String aChannelNumber)
    {
        if(null != _slingDialApplication)
        {
            if(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeDown == aChannelchangetype)
            {
                boolean res = _slingDialApplication.sendChannelDownCommand();
                SpmLogger.LOGString(TAG, TAG + ": changeChannel initiated..." + res);
            }
            else if(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeUp == aChannelchangetype)
            {
                boolean res = _slingDialApplication.sendChannelUpCommand();
                SpmLogger.LOGString(TAG, TAG + ": changeChannel initiated..." + res);
            }
            else if(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit == aChannelchangetype)
            {
                boolean res = _slingDialApplication.sendChannelChangeCommand(aChannelNumber);
                SpmLogger.LOGString(TAG, TAG + ": changeChannel initiated..." + res);
            }
            else
            {
                SpmLogger.LOGString(TAG, TAG + ": changeChannel: not handled for " + aChannelchangetype);
            }
        }
    }
    
    public void sendIrCommand(byte aIrCode, String aCommandName)
    {
        if(null != _slingDialApplication)
        {
            // The byte is turned into signed decimal text by string concatenation. For example, 12
            // gives "12" and (byte)200 gives "-56".
            boolean res = _slingDialApplication.sendIRCommand("" + aIrCode, aCommandName);
            SpmLogger.LOGString(TAG, TAG + ": sendIrCommand initiated..." + res);
        }
    }
    
    /**
     * Clears the credentials and the listener, then detaches this object from the device so late
     * responses from it are no longer delivered here. _curOperation, _port and _isLan are left as
     * they were. Callers that still need to notify the listener copy it before calling this
     * method.
     */
    public void onStopComplete()
    {
       _finderId = null;
       _user = null;
       _password = null;
       _ip = null;
       _sparcsData = null;
       _streamHandoffListener = null;
       
       if(null != _slingDialApplication)
       {
           _slingDialApplication.setSlingDialCallbackListener(null);
       }
       _slingDialApplication = null;
    }
    
    /******************************************************************
     *  Private Functions
     ******************************************************************/
    private void readDeviceLocations()
    {
        // Loads each preference value as Base64 text without padding, matching
        // saveDeviceLocations. An entry that is not a String, or that fails to decode, is skipped
        // silently. An empty store leaves the map null, and discoverDevices then receives null.
        if((null == _deviceLocations))
        {
            Context cntxt = SlingPlayerApplication.getAppInstance().getApplicationContext();
            SharedPreferences preferenceStore = cntxt.getSharedPreferences(SpmDialClientWrapper.PREFREENCE_STORE_NAME, 0);
            if((null != preferenceStore) && (0 < preferenceStore.getAll().size()))
            {
                _deviceLocations = new HashMap<String, byte[]>();
                for (Map.Entry<String,?> entry : preferenceStore.getAll().entrySet())
                {
                    try
                    {
                        String str = (String)entry.getValue();
                        byte[] value = Base64.decode(str, Base64.NO_PADDING);
                        _deviceLocations.put(entry.getKey(), value);
                    }
                    catch(Exception e)
                    {
                      
                    }
                }
            }
        }
    }
    
    /**
     * Rewrites the whole store. It clears and commits first, then writes every entry and commits
     * again. A key whose value fails to encode is skipped. Because commit writes synchronously,
     * the delay falls on whatever thread delivered the discovery callback.
     */
    private void saveDeviceLocations()
    {
        if(null != _deviceLocations)
        {
            Context cntxt = SlingPlayerApplication.getAppInstance().getApplicationContext();
            SharedPreferences preferenceStore = cntxt.getSharedPreferences(SpmDialClientWrapper.PREFREENCE_STORE_NAME, 0);
            SharedPreferences.Editor editor = preferenceStore.edit();
            editor.clear();
            editor.commit();
            
            for (Map.Entry<String,byte[]> entry : _deviceLocations.entrySet())
            {
                try
                {
                    byte[] tmp = (byte[])entry.getValue();
                    String value = Base64.encodeToString(tmp, Base64.NO_PADDING);
                    editor.putString(entry.getKey(), value);
                }
                catch(Exception e)
                {
                  
                }
            }
            editor.commit();
        }
    }

    /******************************************************************
     *  Callback Functions
     ******************************************************************/
    @Override
    public synchronized void onDiscoveryProgress(List<SlingDialApplication> applications, HashMap<String, byte[]> locations,
                                    DIALC_DISC_STATUS discoveryStatus, SlingError error)
    {
        // Only results that carry a locations map are logged as the Roku path, and only then is
        // error.errorCode read. For results without locations, error_code stays 0, so an error
        // never turns them into a failure. The status is mapped as follows: NOT_DONE becomes in
        // progress, IP_NO becomes failure, and every other status becomes success.
        int error_code = 0;
        int appsSize  = -1;
        
        if(null != applications)
        {
            appsSize = applications.size();
        }
        
        if(null != locations)
        {
            SpmLogger.LOGString(TAG, TAG + ": onDiscoveryProgress: Roku: " + discoveryStatus + ", " + error.errorCode + ", " + error.errorDescription +
                    ", " + appsSize + ", " + locations.size());
            error_code = error.errorCode;    
        }
        else
        {
            SpmLogger.LOGString(TAG, TAG + ": onDiscoveryProgress: Chromecast: " + discoveryStatus + ", " + error + ", " + appsSize);
        }
        
        ESlingDialResponse dialResponse = ESlingDialResponse.EDialSuccess;
        if(DIALC_DISC_STATUS.eDIALC_DISC_NOT_DONE == discoveryStatus)
        {
            dialResponse = ESlingDialResponse.EDialInProgress;
        }
        else if(DIALC_DISC_STATUS.eDIALC_DISC_IP_NO == discoveryStatus)
        {
            dialResponse = ESlingDialResponse.EDialFailure;
        }
        
        if((0 == error_code) && (ESlingDialResponse.EDialFailure != dialResponse))
        {
            if(null != applications)
            {
                if(null == _slingDialApplicationList)
                {
                    _slingDialApplicationList = new ArrayList<SlingDialApplication>();
                }
               
                for(SlingDialApplication newSlingDialApplication : applications) 
                {
                    boolean whiteList = true;
                    
                    int addPos = 0;
                    RokuApplication newRokuApp = null;
                    ChromecastApplication newChromecastApp = null;
                    // A RokuApplication must pass three filters in order. Its device type must be
                    // enabled. Its app ID must contain ROKU_DEVICE_IDS[0], unless developer
                    // devices are allowed. Its model must occur in the configured whitelist
                    // string, if one exists. A ChromecastApplication only needs its device type
                    // enabled.
                    if(newSlingDialApplication instanceof RokuApplication)
                    {
                        newRokuApp = (RokuApplication)newSlingDialApplication;
                        if((null == _slingDialClientConfig) || !((ESupportedDevice.ERokuDevice == _slingDialClientConfig._supportedDevices) || 
                             (ESupportedDevice.EAll == _slingDialClientConfig._supportedDevices)))
                        {
                            whiteList = false;
                            if(null != _slingDialClientConfig)
                            {
                               SpmLogger.LOGString(TAG, TAG + ": onDiscoveryProgress: Roku _supportedDevices:" + _slingDialClientConfig._supportedDevices);
                            }
                        }
                        else
                        {
                            whiteList = true;    
                        }
                        
                        /**
                         * Debug app id filter...
                         */
                        if(whiteList)
                        {
                            String rokuAppId = newRokuApp.applicationData.applicationIdString;
                            if((null != _slingDialClientConfig) && (null != rokuAppId))
                            {
                                /**
                                 * For public release, disable Debug Rokus.
                                 */
                                if(!rokuAppId.toLowerCase().contains((ROKU_DEVICE_IDS[0]).toLowerCase()) && !_slingDialClientConfig._rokuAllowDevs)
                                { 
                                    SpmLogger.LOGString(TAG, TAG + ": onDiscoveryProgress: Roku rokuAppId:" + rokuAppId);
                                    whiteList = false;
                                }
                            }
                        }
                        
                        if(whiteList)
                        {
                            String deviceModel = newRokuApp.applicationData.deviceModel;
                            if((null != _slingDialClientConfig) && (null != _slingDialClientConfig._rokuWhiteList))
                            {
                                // This is a substring test on the whole whitelist string. For
                                // example, with "abc,def", the model "DEF" lowercases to "def" and
                                // is kept, and "de" is also kept because it occurs inside "def".
                                if(!_slingDialClientConfig._rokuWhiteList.contains(deviceModel.toLowerCase()))
                                { 
                                    SpmLogger.LOGString(TAG, TAG + ": onDiscoveryProgress: Roku deviceModel:" + deviceModel);
                                    whiteList = false;
                                }
                            }
                        }
                    }
                    else if(newSlingDialApplication instanceof ChromecastApplication)
                    {
                        newChromecastApp = (ChromecastApplication)newSlingDialApplication;
                        if((null == _slingDialClientConfig) || !((ESupportedDevice.EChromecastDevice == _slingDialClientConfig._supportedDevices) || 
                                (ESupportedDevice.EAll == _slingDialClientConfig._supportedDevices)))
                        {
                            whiteList = false;
                            if(null != _slingDialClientConfig)
                            {
                               SpmLogger.LOGString(TAG, TAG + ": onDiscoveryProgress: Chromecast _supportedDevices:" + _slingDialClientConfig._supportedDevices);
                            }
                        }
                        else
                        {
                            whiteList = true;    
                        }
                    }
                    
                    if(true == whiteList)
                    {
                        // Looks for the same device already in the list: RokuApplication entries
                        // by deviceID, ignoring case, and ChromecastApplication entries by route
                        // ID. The loop breaks on a match, so addPos ends as the matched index or
                        // as the list size.
                        for(SlingDialApplication existingSlingDialApplication : _slingDialApplicationList) 
                        {
                            if(null != newRokuApp)
                            {
                                if(existingSlingDialApplication instanceof RokuApplication)
                                {
                                    RokuApplication existingRokuApp = (RokuApplication)existingSlingDialApplication;
                                    if((newRokuApp.applicationData.deviceID.equalsIgnoreCase(existingRokuApp.applicationData.deviceID)))
                                    {
                                        break;
                                    }
                                }
                            }
                            else if(null != newChromecastApp)
                            {
                                if(existingSlingDialApplication instanceof ChromecastApplication)
                                {
                                    ChromecastApplication existingChromecastApp = (ChromecastApplication)existingSlingDialApplication;
                                    if((null != newChromecastApp.getRouteInfo()) && (null != existingChromecastApp.getRouteInfo()) && 
                                            (newChromecastApp.getRouteInfo().getId().equalsIgnoreCase(existingChromecastApp.getRouteInfo().getId())))
                                    {
                                        break;
                                    }
                                }
                              
                            }
                            // Counts only entries that did not match. For example, with [Roku
                            // "X1", Chromecast "r2"], a new Roku "x1" breaks at 0 and replaces it,
                            // while a new Roku "Y9" runs past both entries and gets position 2.
                            ++addPos;
                        }
        
                        // Set to the appended or replaced position. getLastDiscoveredByIp uses it
                        // to return the device that a by-IP probe just produced.
                        _lastDiscoveredPos = addPos;
                        // A new device is appended and logged as discovered once. A known device
                        // is replaced in place, so the UI's indices keep pointing at the same
                        // devices with fresh data.
                        if(addPos >= _slingDialApplicationList.size())
                        {
                            final String deviceModel =getdeviceModel(newSlingDialApplication);
                            SpmFlurryLogger.logEvent("Handoff: Device Discovered", "Device Model", deviceModel);
    			    _slingDialApplicationList.add(newSlingDialApplication);
                        }
                        else
                        {
                            _slingDialApplicationList.set(addPos, newSlingDialApplication);
                        }
                    }
                }
            }
           
            // New locations override entries with the same key in a non-empty existing map. An
            // empty or missing map is instead replaced by the passed map object itself. Every
            // non-empty batch is then written to preferences.
            if((null != locations) && (0 < locations.size()))
            {
                if((null != _deviceLocations) && (0 < _deviceLocations.size()))
                {
                    for (Map.Entry<String,byte[]> entry : locations.entrySet())
                    {
                        _deviceLocations.put(entry.getKey(), entry.getValue());
                    }
                }
                else
                {
                    _deviceLocations = locations;
                }
                saveDeviceLocations();
            }
        }
        else
        {
            // A non-zero error code or an IP_NO status is reported as failure, and in that case
            // neither the list nor the locations change.
            dialResponse = ESlingDialResponse.EDialFailure;
        }
        
        /**
         * Dont send the status when app is streaming.
         */
        if((null != _discoveryActivityContext) && (null == _slingDialApplication))
        {
            // The response and operation are captured now because the Runnable runs later. The
            // listener is read only when the Runnable runs, so a cancelDiscovery in between
            // silently drops the report.
            final ESlingDialResponse sendResponse = dialResponse;
            final ESlingDialOperation operation = _curOperation;
            _discoveryActivityContext.runOnUiThread(new Runnable() 
            {
                public void run() 
                {
                    if(null != _discoveryCompletedListener)
                    {
                        _discoveryCompletedListener.onDiscoveryStatus(operation, sendResponse);
                    }
                }
            });
        }
    }
    
    /**
     * Reads status.info.finder_id from the JSON response to decide between three outcomes. An
     * empty or unreadable ID leads to sending the connect command. An ID containing ours means the
     * running session is joined and success is reported. Any other ID means another session owns
     * the device, which is reported as EDialConflict. EDialNoApp is reported when the app is
     * missing, and EDialConnectFailed for any other status.
     */
    @Override
    public synchronized void onApplicationLaunch(DIALC_STATUS status, final String response)
    {
        SpmLogger.LOGString(TAG, TAG + ": onApplicationLaunch: " + status + ", " + response);
        
        boolean sendConnect = false;
        
        /**
         * supress while launching application
         */
        _takeOverConflict = false;
        _lastStartJoin = false;
        
        ESlingDialResponse callbackResponse = ESlingDialResponse.EDialConnectFailed;
        
        if(DIALC_STATUS.eDIALC_APP_RUNNING == status)
        {
            // A null response or a null _finderId skips parsing, so the result stays
            // EDialConnectFailed.
            if((null != response) && (null != _finderId))
            {
                String aJsonString =  null;
                try
                {
                    JSONObject json = new JSONObject(response);
                    JSONObject jsonStatusObject = json.getJSONObject("status"); 
                    JSONObject jsonInfoObject = jsonStatusObject.getJSONObject("info");
                    aJsonString = jsonInfoObject.getString("finder_id");
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
        
                if((null == aJsonString) || (0 == aJsonString.length()))
                {
                    sendConnect = true;
                }
                else 
                {
                    // This is a case-insensitive substring test. For example, a running ID
                    // "ABC123" matches our ID "abc" and counts as a join.
                    if(!(aJsonString.toLowerCase().contains(_finderId.toLowerCase())))
                    {
                        /**
                         * suspend any events coming
                         */
                        if((null != _slingDialApplication) && (_slingDialApplication instanceof RokuApplication))
                        {
                            RokuApplication rokuApp = (RokuApplication)_slingDialApplication;
                            rokuApp.suspendEvents();
                        }
                        /**
                         * Other device streaming
                         */
                        callbackResponse = ESlingDialResponse.EDialConflict;
                        // Drops the session device without calling onStopComplete, so the stored
                        // credentials and listener survive. _curOperation also stays
                        // EStartStreaming, so a later startStreaming is accepted.
                        _slingDialApplication = null;
                    }
                    else
                    {
                        _lastStartJoin = true;
                        callbackResponse = ESlingDialResponse.EDialSuccess;
                    }
                }
            }
        }
        else if(DIALC_STATUS.eDIALC_NO_APP == status)
        {
            callbackResponse = ESlingDialResponse.EDialNoApp;
        }
        
        // After the connect command nothing is reported yet. Success arrives later as an
        // APP_RUNNING status, which handleDialEvents turns into EDialSuccess while moving the
        // state to EStreaming.
        if((true == sendConnect) && (null != _streamingActivityContext) && (null != _slingDialApplication))
        {
           boolean res = _slingDialApplication.sendConnectCommand(_finderId, _user, _password, _ip, _port, _isLan, _sparcsData);
            
            SpmLogger.LOGString(TAG, TAG + ": sendConnectCommand initiated..." + res );
        }
        /**
         * take over conflict
         */
        else if((true == _takeOverConflict) && (null != _streamingActivityContext) && (null != _slingDialApplication))
        {
           _streamingActivityContext.runOnUiThread(new Runnable() {
            
               @Override
               public void run()
               {
                   stopStreaming(true);
                   SpmLogger.LOGString(TAG, TAG + ": takeOverConflict initiated...");
               }
           });
        }
        else
        {
            SpmLogger.LOGString(TAG, TAG + ": sendConnectCommand not initiated..." + callbackResponse);
            
            // Join, conflict, missing-app and failure results all reach the listener here as
            // EStartStreaming responses, posted on the streaming Activity's UI thread.
            if(null != _streamingActivityContext)
            {
                final ESlingDialResponse sendCallbackResponse = callbackResponse;
                _streamingActivityContext.runOnUiThread(new Runnable() 
                {
                    public void run() 
                    {
                        if(null != _streamHandoffListener)
                        {
                            _streamHandoffListener.onControlCommandResponse(ESlingDialOperation.EStartStreaming, sendCallbackResponse);
                        }
                    }
                });
            }
        }
        
    }

    /**
     * Any response text containing "dial/exit" is treated as APP_NOT_RUNNING. That is what
     * completes a stopStreaming(true) that is waiting for the device. Every other status is passed
     * to handleDialEvents unchanged.
     */
    @Override
    public void onControlCommandResponse(DIALC_STATUS status, String response)
    {
        SpmLogger.LOGString(TAG, TAG + ": onControlCommandResponse: " + status + ", " + response);
        DIALC_STATUS newStatus = status;
        
        if(null != response)
        {
           if(response.contains("dial/exit"))
           {
               newStatus = DIALC_STATUS.eDIALC_APP_NOT_RUNNING;
           }
        }
        
        handleDialEvents(newStatus);
    }

    /**
     * Only logs. Status responses do not change state or reach any listener.
     */
    @Override
    public void onApplicationStatusResponse(DIALC_STATUS status, String appStatus)
    {
        SpmLogger.LOGString(TAG, TAG + ": onApplicationStatusResponse: " + status + ", " + appStatus);
    }

    /**
     * Reads "desc" and "code" from the first event's JSON. When desc equals "SPSDK Errors",
     * ignoring case, code 6 maps to EDialTakeOver, and 7 or 45 maps to EDialDisconnected. Either
     * of those ends the session. Any other code, any other desc, a parse failure or missing data
     * falls through to handleDialEvents with the raw status.
     */
    @Override
    public void onApplicationEvents(DIALC_STATUS status, DIALC_EVENT[] events)
    {
        if((null != events) && (null != events[0].data))
        {
            SpmLogger.LOGString(TAG, TAG + ": onApplicationEvents: " + status + ", " + events[0].data);
            
            try
            {
                JSONObject jObject = new JSONObject(events[0].data);
                String jStatus = jObject.getString("desc");
                int jCode = jObject.getInt("code");
                
                if(("SPSDK Errors".compareToIgnoreCase(jStatus) == 0))
                {
                    ESlingDialResponse response = ESlingDialResponse.EDialSuccess;
                    switch(jCode)
                    {
                        case 6:
                            response = ESlingDialResponse.EDialTakeOver;
                            break;
                            
                        case 45:
                        case 7:
                            response = ESlingDialResponse.EDialDisconnected;
                            break;
                        
                        default:
                            break;
                    }
                    
                    if(ESlingDialResponse.EDialSuccess != response)
                    {
                        if((null != _streamingActivityContext) && (null != _slingDialApplication))
                        {
                            if(_slingDialApplication instanceof RokuApplication)
                            {
                                RokuApplication rokuApp = (RokuApplication)_slingDialApplication;
                                rokuApp.suspendEvents(); 
                            }
                            
                            final DIALC_STATUS sendStatus = status;
                            final ESlingDialResponse sendResponse = response;
                            _streamingActivityContext.runOnUiThread(new Runnable() 
                            {
                                public void run() 
                                {
                                    if(null != _streamHandoffListener)
                                    {
                                        // The listener is copied first because onStopComplete
                                        // nulls the field, and the session is cleared before the
                                        // listener runs, so the listener sees the wrapper already
                                        // stopped.
                                        final StreamHandoffListener listener = _streamHandoffListener;
                                        onStopComplete(); 
                                        listener.onApplicationEvents(sendStatus, sendResponse);
                                    }
                                }
                            });
                        } 
                        // Set at once on the callback thread, even when there is no Activity to
                        // notify. The posted Runnable runs afterwards.
                        _curOperation = ESlingDialOperation.EStopped;
                    }
                    else
                    {
                        handleDialEvents(status);
                    }
                }
                else
                {
                   handleDialEvents(status);
                }
            }
            catch(Exception e)
            {
               handleDialEvents(status);
            }
        }
        else
        {
            SpmLogger.LOGString(TAG, TAG + ": onApplicationEvents: " + status + ", " + Arrays.toString(events));
            handleDialEvents(status);
        }
    }
    
    /**
     * The single place where status turns into state. APP_NOT_RUNNING during EStopStreaming either
     * restarts (for a takeover) or reports a successful stop. APP_NOT_RUNNING during EStreaming
     * reports EDialFailure for an unexpected stop. APP_RUNNING during EStartStreaming reports
     * success and moves to EStreaming. Every other combination, such as a late exit reply after
     * EStopped, is ignored.
     */
    synchronized private void handleDialEvents(DIALC_STATUS status)
    {
        SpmLogger.LOGString(TAG, TAG + ": handleDialEvents: " + status);
        
        if(DIALC_STATUS.eDIALC_APP_NOT_RUNNING == status)
        {
            if(ESlingDialOperation.EStopStreaming == _curOperation)
            {
                if(_takeOverConflict)
                {
                    boolean isAdmin = true;
                    // Rebuilds the admin flag from the user string that startStreaming stored:
                    // "guest" means not admin.
                    if((null != _user) && (_user.contains("guest")))
                    {
                        isAdmin = false;
                    }
                    // Clearing the device is required, because startStreaming ignores calls while
                    // a session device is set. The restart then picks the entry at _currentIndex
                    // again.
                    _slingDialApplication = null;
                    startStreaming(_finderId, isAdmin, _password, _ip, _port, _isLan, _sparcsData, _streamHandoffListener);
                }
                else
                {
        
                    if((null != _streamingActivityContext) && (null != _slingDialApplication))
                    {
                        if(_slingDialApplication instanceof RokuApplication)
                        {
                            RokuApplication rokuApp = (RokuApplication)_slingDialApplication;
                            rokuApp.suspendEvents(); 
                        }
                        
                        _streamingActivityContext.runOnUiThread(new Runnable() 
                        {
                            public void run() 
                            {
                                if(null != _streamHandoffListener)
                                {
                                    final StreamHandoffListener listener = _streamHandoffListener;
                                    onStopComplete(); 
                                    listener.onControlCommandResponse(ESlingDialOperation.EStopStreaming, ESlingDialResponse.EDialSuccess);
                                }
                            }
                        });
                    }
                    if(ESlingDialOperation.EStopStreaming == _curOperation)
                    {
                        _curOperation = ESlingDialOperation.EStopped;
                    }
                }
            }
            else if(ESlingDialOperation.EStreaming == _curOperation)
            {
                // A stop that the user did not request, while streaming, is reported as
                // EDialFailure so the UI can leave the handoff screen.
                if((null != _streamingActivityContext) && (null != _slingDialApplication))
                {
                    if(_slingDialApplication instanceof RokuApplication)
                    {
                        RokuApplication rokuApp = (RokuApplication)_slingDialApplication;
                        rokuApp.suspendEvents(); 
                    }
                    _streamingActivityContext.runOnUiThread(new Runnable() 
                    {
                        public void run() 
                        {
                            if(null != _streamHandoffListener)
                            {
                                final StreamHandoffListener listener = _streamHandoffListener;
                                onStopComplete(); 
                                listener.onControlCommandResponse(ESlingDialOperation.EStreaming, ESlingDialResponse.EDialFailure);
                            }
                        }
                    });
                }
                _curOperation = ESlingDialOperation.EStopped;
            }
        }
        else if((DIALC_STATUS.eDIALC_APP_RUNNING == status) && (ESlingDialOperation.EStartStreaming == _curOperation))
        {
            if(null != _streamingActivityContext)
            {
                _streamingActivityContext.runOnUiThread(new Runnable() 
                {
                    public void run() 
                    {
                        if(null != _streamHandoffListener)
                        {
                            _streamHandoffListener.onControlCommandResponse(ESlingDialOperation.EStartStreaming, ESlingDialResponse.EDialSuccess);
                        }
                    }
                });
            }
            // Moves the state to EStreaming only after the device confirms the app is running.
            // Before this point, stopStreaming and APP_NOT_RUNNING follow the start-up path.
            _curOperation = ESlingDialOperation.EStreaming;
        }
    }
    
    /**
     * Processes broadcasts only when SlingPlayerApplication.isApplicationBroughtToForeground()
     * returns false and the intent carries NetworkInfo. A connect with a new SSID triggers
     * rediscovery, and losing the connection clears the device list.
     */
    @Override
    synchronized public void onReceive(Context aContext, Intent aIntent)
    {
        NetworkInfo info = aIntent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        boolean isBackground = SlingPlayerApplication.isApplicationBroughtToForeground();
        
        if((null != info) && (!isBackground))
        {
            if(info.isConnected())
            {
                WifiManager wifiManager = (WifiManager) aContext.getSystemService(Context.WIFI_SERVICE);
                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ssid = wifiInfo.getSSID();
                // Compared ignoring case with the stored SSID. The first connect always counts as
                // a change, because a null stored value never equals a non-null SSID.
                if((null != ssid) && (!ssid.equalsIgnoreCase(_currentSSUid)))
                {
                    /**
                     * SSUId has been changed. so refresh
                     */
                    SpmLogger.LOGString(TAG, TAG + ": onReceive: WIFI network changed from " + _currentSSUid + " to " + ssid);
                    _currentSSUid = ssid;
                    
                    /**
                     * Only rediscover when no other operation is in progress.
                     */
                   
                    if(ESlingDialOperation.EOperationNone == _curOperation)
                    {
                        // Reuses the stored listener and Activity. If those are null,
                        // startDiscovery only creates the client and the refresh waits for the
                        // UI's next discovery call.
                        startDiscovery(_discoveryCompletedListener,
                                       _discoveryActivityContext);
                    }
                }
            }
            else
            {
                SpmLogger.LOGString(TAG, TAG + ": onReceive: WIFI disconnected from " + _currentSSUid);
                // Acts only when an SSID was known, so repeated disconnect broadcasts are handled
                // once. The listener and Activity are saved around cancelDiscovery, which clears
                // them, so the UI can still be told that the list is now empty.
                if(null != _currentSSUid)
                {
                    DiscoveryCompletedListener listener = _discoveryCompletedListener;
                    Activity activity = _discoveryActivityContext;
                    _slingDialClientWrapper.cancelDiscovery();
                    _discoveryCompletedListener = listener;
                    _discoveryActivityContext = activity;
                    _slingDialApplicationList = null;
                    
                    if(null != _discoveryActivityContext)
                    {
                        _discoveryActivityContext.runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run()
                            {
                                if(null != _discoveryCompletedListener)
                                {
                                    // Reports a successful discovery while the list is null, which
                                    // shows the UI an empty device list after the network drop.
                                    _discoveryCompletedListener.onDiscoveryStatus(ESlingDialOperation.EStartDiscovery, ESlingDialResponse.EDialSuccess);
                                }
                            }
                        });
                    }
                    // Cleared last, so the next connect compares against null and always
                    // rediscovers.
                    _currentSSUid = null;
                }
            }
        }
    }


    /**
     * The stop-timer fallback. It treats the timeout as if the app had stopped, so a
     * stopStreaming(true) finishes even when the device never answers. The timer data is not used.
     */
    @Override
    public void onExpired(int aTimerData)
    {
        SpmLogger.LOGString(TAG, TAG + ": onExpired: Timeout doing eDIALC_APP_NOT_RUNNING");
        
        handleDialEvents(DIALC_STATUS.eDIALC_APP_NOT_RUNNING);
    }
    
    /**
     * supported devices for Handoff
     */
    public enum ESupportedDevice
    {
        /**
         * None
         */
        ENone,
        
        /**
         * Roku Device
         */
        ERokuDevice,
        
        /**
         * Chromecast Device
         */
        EChromecastDevice,
        
        /**
         * All
         */
        EAll
        
    }
}
