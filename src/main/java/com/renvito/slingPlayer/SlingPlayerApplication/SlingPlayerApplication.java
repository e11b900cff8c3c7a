package com.renvito.slingPlayer.SlingPlayerApplication;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.renvito.slingPlayer.InternetConnectivityChecker.SpmCheckForInternetConnectivity;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Application class of the SPM client. 
 * Holds the Wi-Fi and multicast locks, the internet connectivity poller and client specific configuration values.
 */

@TargetApi(Build.VERSION_CODES.DONUT)
public class SlingPlayerApplication extends Application
{
	/** A reference to self app instance */
	private static SlingPlayerApplication _instance = null;
	
	/** Wi-Fi and multicast locks held while the player is initialized.*/
    private WifiManager 					_wifiManager = null;
	private WifiManager.WifiLock 			_wifiLock = null;
    private WifiManager.MulticastLock		_multicastLock = null;

    /**
     * This variable mentions status of Sac Re-initialization on App Launch.
     * This is checked mainly in DeepLinking API.
     */
    static boolean							_sacInitCompleteOnDeepLinking = false;
    
    private static final String mWifiTag = "SlingWifiTag";
    private static final String MULTI_CAST_TAG = "SlingMulticastTag";
    private static final String TAG = "SlingPlayerApplication";
    
    public int _densityDpi = 0;
    public static int _ScreenWidth = 0;
	public static int _ScreenHeight = 0;
	
	/** Device type constants. */
	public static final int 										DEVICE_TABLET 	= 1001;
	public static final int 										DEVICE_PHONE	= 1002;
	
    private SBPreferenceStore _preferenceStore = null;	
    
	private static boolean applicationBroughtToBackground = false;    
    
	static 
	{
		System.loadLibrary("resample");
	    System.loadLibrary("acr");
	    System.loadLibrary("as");	
	    System.loadLibrary("spsdk");
	}
    
    /// <summary>
    /// This function Called when the application is starting, before any other application objects have been created.
    /// </summary>
    /// <return></return>
    @Override
    public void onCreate() 
    {
        SpmLogger.LOG_INIT(SpmLogger.SPM_LOG_LEVEL_ALL); 
        SpmLogger.LOGString(TAG, "onCreate++");
        // _instance is set before super.onCreate and the other initializers, so code they reach
        // can already use getAppInstance.
        _instance = this;
        super.onCreate();
        // The application thread is lowered to a slightly less favorable priority than the
        // default.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
		// Initialize Preference Store
		_preferenceStore = SBPreferenceStore.InitSMPreferenceStore(this.getApplicationContext());
		// _preferenceStore must be ready before startInternetPoll and copyDefaultSprFiles run,
		// since both read from the preference store.
		_preferenceStore.initializePreferenceStore(true);
		
		//Initialize the system manager
		SBSystemManager.Init(this.getApplicationContext());
        
        /** Decide whether to purge the Local SPR data */
        if ( SpmOsalHandler.getSavedAppVersion( this.getApplicationContext() ) == null )
            _purgeNeeded = true;
        else
            _purgeNeeded = false;
        
        /** Flurry Initialization */
        String flurryToken = getFlurryUniqueKey();
        SpmFlurryLogger.initializeFlurrySession(this, flurryToken);
        
        SpmLogger.LOGString(TAG, "onCreate--");
    }
    
    /// <summary>
    /// This function will provide application instance to be used across application.
    /// </summary>
    /// <return> singleton instance of the application.</return>
	public static SlingPlayerApplication getAppInstance()
	{
		return _instance;
	}

	/// <summary>
	/// This function initializes Sling Player.
	/// </summary>
	/// <returns>None.</returns>
	public void initializeSlingPlayer()
	{
    	//Initializing wifi lock
    	_wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);    
        if(_wifiManager != null)
		{
        	_wifiLock= _wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, mWifiTag);
        	if(_wifiLock != null)
            {
        		// Reference counted locks need one release per acquire; unInitializeSlingPlayer
        		// and acquireRequiredLock release once per call, so each acquire must be paired
        		// with its own release.
        		_wifiLock.setReferenceCounted(true);
        		_wifiLock.acquire();
            }
        	_multicastLock = _wifiManager.createMulticastLock(MULTI_CAST_TAG);
            if(_multicastLock != null)
            {
            	_multicastLock.setReferenceCounted(true);
            	_multicastLock.acquire();
            }
		}
        //start checking Internet connectivity.
        startInternetPoll();
        
    	/** Setting the 'cache' directory as the Remote SPR location */
    	File cacheDir = getDir(REMOTE_ASSET_DIRECTORY, Context.MODE_PRIVATE);
    	copyDefaultSprFiles(cacheDir);		
    	_isStreamingActive = false;
	}
	
	/// <summary>
	/// This function un initializes Sling Player.
	/// </summary>
	/// <returns>NONE.</returns>
	public void unInitializeSlingPlayer()
	{
		// The locks are released before the references are cleared; after this,
		// acquireRequiredLock(true) does nothing until initializeSlingPlayer creates new locks.
		if(_multicastLock != null && _multicastLock.isHeld())
			_multicastLock.release();
		_multicastLock = null;
		
		if(_wifiLock!= null && _wifiLock.isHeld())
			_wifiLock.release();
		_wifiLock = null;
		
		//cleanup Internet connectivity poller.
		if(_internetChecker != null)
			_internetChecker.cleanUp();
		_internetChecker = null;
		
		_isStreamingActive = false;
	}
	
	
	/// <summary>
	/// This function is to acquire lock in sling player tab.
	/// </summary>
	/// <param name="aAcquire">This specifies whether to acquire lock /release lock. (aAcquire = true -to acquire & false to release.)</param>
	public void acquireRequiredLock(boolean aAcquire) 
	{
		if (aAcquire)
		{
			if (_wifiLock != null) 
			{	
				// The isHeld check keeps the reference count at one, so repeated acquire requests
				// do not stack up counts that a single release could not undo.
				if (!_wifiLock.isHeld()) 
				{
					_wifiLock.setReferenceCounted(true);
					_wifiLock.acquire();
					SpmLogger.LOGString(TAG, "lock:: acquiring wifi lock");
				} 
				else 
				{
					SpmLogger.LOGString(TAG,"lock:: wifi lock is already acquired");
				}
			}

			if (_multicastLock != null) 
			{
				if (!_multicastLock.isHeld()) 
				{
					_multicastLock.setReferenceCounted(true);
					_multicastLock.acquire();
					SpmLogger.LOGString(TAG, "lock:: acquiring multicast lock");
				} 
				else 
				{
					SpmLogger.LOGString(TAG,"lock:: multicast lock is already acquired");
				}
			}
		} 
		else
		{
	        // One release drops the count taken by one acquire; since acquire is skipped while the
	        // lock is held, the count never exceeds one through this method.
	        if(_wifiLock != null && _wifiLock.isHeld())
	        {
	        	_wifiLock.release();
				SpmLogger.LOGString(TAG, "lock:: releasing wifi lock");
	        }

	        if(_multicastLock != null && _multicastLock.isHeld())
	        {
	        	_multicastLock.release();
				SpmLogger.LOGString(TAG, "lock:: releasing multicast lock");	        	
	        }
		}
	}    
	
	/** This function returns the Facebook ID of the application
	 * @return string id, facebook id of the application.
	 */
	public String getFacebookId() 
	{
		return "YOUR_FACEBOOK_APP_ID";
	}	
	
	/** Denotes whether the SAC to be purged */
	boolean			    _purgeNeeded = false;
	
	/** A function returns whether the SAC or the local SPR need to be purged */
	public boolean isSACPurgeNeeded() 
	{
	    return _purgeNeeded; 
	}
	
	/** A function to reset the flag, once the SAC is started */
	public void setSACPurged()
	{
	    _purgeNeeded = false;
	}
	
	/** A function that conveys the device form factor,
	 *  this phone build always returns DEVICE_PHONE. 
	 */
	public int  getDeviceFoamFactor()
	{
		//to do add code to check device size
		return DEVICE_PHONE;
	}
	
    private static final String ASSETS_SPR          = "defaultspr";
    private static final String REMOTE_ASSET_DIRECTORY  = "cache";	
	
	/** A function that copies the default SPR Files from assets to the internal storage 
	 * @param cacheDir internal storage 
	 */
	private void copyDefaultSprFiles(File cacheDir)
	{
        SBPreferenceStore spref = SBPreferenceStore.getSBPreferenceStore();
        // A stored value above zero means every default SPR file has been copied once, and the
        // method returns before touching the assets.
        int isCopiedFlag = spref.getIntegerValue("copying Default Spr Files", 0);
        
        if(isCopiedFlag > 0)
            return;
        
        AssetManager as = getAssets();
        
        if(as == null || cacheDir == null)
            return;
        
        List<String> presentFiles = null;
        
        String[] cacheFilelist = cacheDir.list();
        if(cacheFilelist != null)
        {
            presentFiles = Arrays.asList(cacheFilelist);
        }

        // cacheDir.list() returns null when the directory cannot be read, and in that case nothing
        // is copied and the flag stays unset.
        if(presentFiles == null)
            return;
        
        InputStream  in  = null;
        OutputStream out = null;

        try {
            String [] files = as.list(ASSETS_SPR);

            // as.list returns the files directly under defaultspr; an asset already present by
            // name in cacheDir is skipped, so a partially copied file left by a failed earlier run
            // is never overwritten.
            for (int index=0; index < files.length; index++)
            {
                if(presentFiles != null && presentFiles.contains(files[index]))
                    continue;

                File outFile = new File(cacheDir, files[index]);
                outFile.createNewFile();
                in  = as.open(ASSETS_SPR + "/" + files[index]);
                out = new FileOutputStream(outFile);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1)
                {
                  out.write(buf, 0, len);
                }            
            }            
            // The flag is set only when the loop completes without an exception, so a failed copy
            // is retried on the next initializeSlingPlayer, and the by-name check keeps files that
            // already arrived.
            spref.setIntegerValue("copying Default Spr Files", 1);
            spref.saveAll();
        } catch(Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if ( in !=null )
                try{
                   in.close();
                } catch( IOException e) {
                    e.printStackTrace();
                }

            if(out != null)
                try
                {
                    out.close();
                } catch( IOException e) {
                    e.printStackTrace();
                }
        }
	}

    public String getConfigProductCode()
    {
        return "spm-android-phone-freeapp";
    }

    public String getConfigMyMediaClientName()
    {        
        return "android";
    }

    public String getConfigProductVersion()
    {
        // This version string is returned only when the package lookup fails with
        // NameNotFoundException.
        String versionName = "2.4.22";
        try 
        {
            versionName = this
                    .getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        return versionName;      
    }


    public int getOSVersion()
    {
        int version = Build.VERSION.SDK_INT;
        return version;
    }

    public String getPrefFileName()
    {
        return "SPM_Android";
    }
	
	public String getAnalyticsClientName()
	{
		return "spm-android-freeapp";
	}

    public String getFlurryUniqueKey()
    {
        return "YOUR_FLURRY_API_KEY";
    }
    
    public String getCrittercismUniqueKey()
    {
        return "YOUR_CRITTERCISM_APP_ID";
    }
    
    public String getIapLicenseKey() 
    {
        return "E1:C50A810C90ED82E5BF3286E233500D2862F3267DFC4C18756AC3FBF19CF733F0445B9F527AA827F9C4D45A74BD46309EB5D3960097A950409E8201FDAD2409F5C50A810C90ED82E552AE180683F27E93361165C0DAA25ACEDD6505412D7FCA278EFDEFADAC93163BEF107BF8D0223D4AE248F03C905A26866BBBBDA8BDD413D4A5C5801A178DA9888BB5F0861AA3E36F11E9C4DFA67BFAAFC33B9BD4A8960F9D5637CF3C7488476A192CA26405C4381137B14084E4DCF782C2D24DFEC5E10E82571FA8271C3D3FA40461205DA970B390797C49F82987F6C04E1BD0E16CA128B0C3CFD88A93C18215E46027F51486362706061E2C97C7BD05A3FBA323CE9BECDEC8608FCA2AAE63615D0014B2552B06B7C981DB87D2E7307F41B9F721BA2C46CFFD4F398DD12F4DD91818981B2AC21AF427A97E74E1128F1F3477EAF77793709BAE9C34586F8E618F106C45A578704D8730788BD200E06566385D9A27D339F674EE24412C3BDFE35873308D5A69E79AD4B811D27B84B354A1AEB8E8FBDDDBFD6223F44A01E8C56679D1E68B876F2C9D6F267E645F2941C14FFD0AABCF0963BEC663C1C8409D3EE845FAE14C0865C018D81F7CF67283818F1ACCEAF9F9A009B868F90F3E4944861DE3CEDDD4DEBBD289D92A17192E3DA95218812C0B2B18CFC78C62855D9A87F77532E865AC75D9856028494A0BE208153F82101D3BB754910C5F52329C16E4CC6C7B561CBD3224030CC65E91C8EE32AAE4EEDD4E945D648BA5283B2C1CC771EFE09A3F435CBCACBF46E9C81DFC921B52180DF8A2BB0BC574A27816DB36371EB40F1194987565F74BF5D11AB2C2AF9D7C24E2381DEEC95971376732DCD1BD8EEFA6F4A5C3CBDE9C7B1A5FC6F8069CEEEC39780E8E9E9B15DA406CD8573D9CFF1A8B751AB592B7BCC494D01AF3D57B5B865E7A7B90F2F704327CC8C62DEFC8CF820B18DC1B46E59FE02DC3F19D75D1DA96078E25642A1C286CD44C3636662FFE689EBFD6831065FE1DF1A5C8B800D2F04784A24DB779DC15DECB55B103FA3C416818D44FD6F046A272FAD0FFF117BC90D711960F1E8E7CD013254B1BA4C05A43759E71037608C24E21CA049674363E0690A304";
    }
    
    public SBPreferenceStore getPreferenceStore()
	{
		return _preferenceStore;
	}    

    /// <summary>
    /// This function is called when the overall Application is terminated.
    /// </summary>
    /// <return></return>    
    @Override
    public void onTerminate() 
    {
        super.onTerminate();
    }
    
    /** internet connectivity poller */
	private SpmCheckForInternetConnectivity _internetChecker = null;
	
	/** basic URL may get overridden if SAC is present */
	public final static String INTERNET_CHECK_URL = "http://m.google.com";

	/// <summary>
	/// This function checks starts poling for internet connectivity.
	/// </summary>
	/// <returns>NONE.</returns>
	public void startInternetPoll()
	{
		String checkForInternetConnectURL;
		/** check from sac if not pick up from preference */
		SpmSacWrapper wrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		// With SAC initialized its configured URL is used and stored in preferences, so later
		// launches without SAC reuse the last SAC value instead of INTERNET_CHECK_URL.
		boolean sacInitComplete = wrapper.isInitializationCompleted();
		if (true == sacInitComplete )
		{
			/** from SAC */
			checkForInternetConnectURL = wrapper.getConfigParam("support","internet-check-url","default");
			// When SAC gives no URL, the stored preference value is left unchanged and only this
			// run falls back to INTERNET_CHECK_URL.
			if(checkForInternetConnectURL == null )
			{
				checkForInternetConnectURL = INTERNET_CHECK_URL;
			}
			else
			{
				/** save it in preference */
				_preferenceStore.setStringValue("internet_check_url",checkForInternetConnectURL);
			}
		}
		else
		{
			/** sac not present */
			if ( _preferenceStore != null )
			{
				/** get internet check URL from preference */
				checkForInternetConnectURL = _preferenceStore.getStringValue("internet_check_url", null);
				if(checkForInternetConnectURL == null)
					checkForInternetConnectURL = INTERNET_CHECK_URL;
			}
			else
			{
				checkForInternetConnectURL = INTERNET_CHECK_URL;
			}
		}
		
		// create internet poller instance
		if (null == _internetChecker )
		{
			_internetChecker = new SpmCheckForInternetConnectivity(null, -1);
		}
		
		SpmLogger.LOGString("CheckForInternetConnectivity", "start internet Poll");
		_internetChecker.start(true, checkForInternetConnectURL);
	}
	
	/// <summary>
	/// This function is to stop the poling for network connectivity.
	/// </summary>
	/// <returns>NONE.</returns>
	public void stopInternetPoll()
	{
		SpmLogger.LOGString(TAG, "stopInternetPoll ++");
		if (null != _internetChecker)
		{
			_internetChecker.stop();
		}
	}

	/** whether streaming is active */
	private boolean _isStreamingActive; 
	
	/// <summary>
	/// This function is to know if the network is connected or not.
	/// </summary>
	/// <returns>return True when the network is connected.</returns>
	public boolean isInternetAvailable()
	{
		// Without a poller, the network is reported as available, so callers are not blocked
		// before startInternetPoll runs or after uninitialization.
		boolean flag = true;
		if(_internetChecker != null)
		{
			flag = _internetChecker.getInternetAvailability();
		}
		return flag;
	}
		
	/** This function is to get the whether the application is  in foreground/background
	 * @return true if application is in background, else false
	 */
	public static boolean isApplicationBroughtToForeground()
	{
		// Despite the name, this returns the background flag: true means the application is in the
		// background.
		return applicationBroughtToBackground;
	}
	
	/** This function is to set the whether the application is in foreground state or not
	 * @param status true if application is brought in foreground
	 */
	public static void setApplicationBackgroundStatus(boolean status)
	{
		applicationBroughtToBackground = status;
	}
	
	/**This function reports whether the application is brought to background
	 * @param context
	 * @return always false
	 */
	public static boolean isApplicationBroughtToBackground(Context context) 
	{
		// This method always returns false; the context is not read.
		boolean result = false;
		SpmLogger.LOGString(TAG, "isApplicationBroughtToBackground returns " + result);
		
		return result;
	}	
	
	/**This function returns whether the activity is the base activity of a running task
	 * @param context
	 * @param activityClassName
	 * @return true if the activity is found
	 */
	public static boolean isActivityBase(Context context , Class activityClassName)
	{
		boolean isActivityFound= false;
		// A null context or class gives false without querying the ActivityManager.
		if(context != null && activityClassName != null)
		{
			ActivityManager activityManager =(ActivityManager) context .getSystemService(Context.ACTIVITY_SERVICE);
			String activityNameFromIntent ="ComponentInfo{"+context.getPackageName() +"/"+activityClassName.getName() +"}";
			// Integer.MAX_VALUE asks for every running task, and a match is made by comparing the
			// ComponentName string form, ignoring case, against the built
			// ComponentInfo{package/class} text.
			List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(Integer.MAX_VALUE);
			for (int i=0; i<taskList.size(); ++i) 
			{
				String activityFullName = taskList.get(i).baseActivity.toString();	
				if(activityFullName.equalsIgnoreCase(activityNameFromIntent))
				{
					isActivityFound = true;
					break;
				}

			}
		}		
		return isActivityFound;
	}

	/** Function which get whether the SAC is initialized
	 * @return true if the SAC is initialzed, false if not initialized
	 */
	public static boolean isSacInitCompleteOnDeepLinking() {
		return _sacInitCompleteOnDeepLinking;
	}

	/** Function which set whether the SAC is initialized on app launch time.
	 * @param aSacInitCompleteOnDeepLinking whether SAC is initialized on app launch time.
	 */
	public static void setSacInitCompleteOnDeepLinking(
			boolean aSacInitCompleteOnDeepLinking) {
		SlingPlayerApplication._sacInitCompleteOnDeepLinking = aSacInitCompleteOnDeepLinking;
	}
	
	/** Function to set the whether the tile streaming active 
	 * @param status true if the tile streaming is active,
	 * false if the not streaming
	 */
	public void setStreamingActive(boolean status)
	{
		_isStreamingActive = status;
	}
	
	/** Function which returns whether the tile is streaming or not
	 * @return true if the tile is streaming
	 */
	public boolean isStreaming()
	{
		return _isStreamingActive;
	}

	/**Function which returns string value for client id. 
     * @return clientId.
     */
    public String getClientId() {
    	String clientId = "spm-android";
    	//Get client Id from string resources, if available.
        int resID = getResources().getIdentifier("client_id", "string", getPackageName());
        // getIdentifier returns 0 when no client_id string resource exists, and the default
        // "spm-android" is kept.
        if(resID > 0)
        {
        	clientId = getResources().getString(resID);
        }
		return clientId;
	}

}
