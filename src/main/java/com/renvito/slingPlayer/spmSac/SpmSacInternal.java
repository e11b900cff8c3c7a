package com.renvito.slingPlayer.spmSac;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

public class SpmSacInternal implements SpmConfigInterface
{
	private SpmSacInitParams _sacInitParams = null;

	private SpmSacListener _sacListener = null;

	private SpmSacEngine _playerEngine = null;

	private static SpmSacInternal _instance = null;

	SpmSacInternal()
	{
		// store the control instance, so others can access this.
		setStaticInstance(true);
	}

	/**
	 * Initialize the SAC for usage. Call this method before making any other
	 * calls. This API would initiate the engine and send the callback once its
	 * ready for usage.
	 */
	public void initialize(SpmSacInitParams aSacInitParams)
	{
		SpmLogger.LOGString("", "SpmC2P2Service, SpmSacInternal initialize++" + _playerEngine);
		if (_playerEngine == null)
		{
			_sacInitParams = aSacInitParams;
			_sacListener = new SpmSacListener(_sacInitParams.getSpmSacDelegate());
			// getApplicationContext reads _sacInitParams, so the assignment above must come first;
			// a null aSacInitParams fails here or on the line above before any engine work starts.
			TelephonyManager mTeleManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			String szDeviceID = mTeleManager.getDeviceId();
			// A device without telephony can give a null ID, and the engine is always handed a
			// non-null string, falling back to the fixed literal.
			if (szDeviceID == null)
			{
				szDeviceID = "default";
			}
			_playerEngine = SpmSacEngine.GetPlayerEngineInstance();
			SpmEngine.eOperationStatus status = _playerEngine.engineInitialize(getApplicationContext(), szDeviceID,
					_sacInitParams.getConfigProductName(),
					_sacInitParams.getConfigProductVersion(),
                    _sacListener);
			// The listener is registered after engineInitialize returns, so only events raised
			// from then on reach it through this registration.
			_playerEngine.RegisterListener(_sacListener, SpmEvent.eSESlingPlayerModuleType.E_SE_SAC);
			// Success is reported here only when initialization finishes at once; any other status
			// sends no callback from this method.
			if (SpmEngine.eOperationStatus.eCompleted == status)
			{
				// This path reads the delegate field directly without a null check, unlike the
				// already-initialized branch, so a null delegate throws here.
				_sacInitParams._spmSacDelegate.OnSacOperationComplete(
						SpmSacDelegate.SpmSacOpCode.ESacOpInit,
						SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess);
			}
		}
		else
		{
			// A second initialize keeps the first engine, listener and params; only the delegate
			// of the new params hears of success, and only if the engine is already completed.
			SpmLogger.LOGString("", "SpmC2P2Service, SpmSacInternal _playerEngine state " + _playerEngine.getEngineState());
			if (SpmEngine.eOperationStatus.eCompleted == _playerEngine.getEngineState())
			{
				SpmSacDelegate c2p2Delegate = aSacInitParams.getSpmSacDelegate();
				if (c2p2Delegate != null)
				{
					c2p2Delegate.OnSacOperationComplete(
							SpmSacDelegate.SpmSacOpCode.ESacOpInit,
							SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess);
				}
			}
		}
	}

	/**
	 * UnIntialize SAC. Call this method to uninitialize SAC
	 */
	public void unInitialize()
	{
		// Order matters: the listener is detached before the engine is torn down so no SAC events
		// reach a listener being dropped.
		if (_playerEngine != null)
		{
            _playerEngine.UnRegisterListener(SpmEvent.eSESlingPlayerModuleType.E_SE_SAC);
			_playerEngine.engineUninitialize();
			_playerEngine = null;
		}
		// These are cleared even when no engine existed, so after this call getApplicationContext,
		// GetSacDelegate and getEngineState throw until initialize runs again.
		_sacListener = null;
		_sacInitParams = null;
		// Clears the shared pointer unconditionally, even if a newer instance has since replaced
		// it.
		setStaticInstance(false);
	}

	/**
	 * Method to log into the SAC server
	 */
	public int sacLogin(String szContext, String szPolicyCode, String szUserName, String szPassword, String appPath, String ticketId, String memberId)
	{
		// -1 is returned when there is no engine, so callers cannot tell that case from an
		// engine-reported -1.
		int retVal = -1;
		if (_playerEngine != null)
		{
			retVal = _playerEngine.SacLogin(szContext, szPolicyCode, szUserName,
					szPassword, appPath, ticketId, memberId);
		}

		return retVal;
	}

	/**
	 * Method to log out of SAC
	 */
	public void sacLogout()
	{
		if (_playerEngine != null)
		{
			_playerEngine.SacLogout();
		}
	}

	/**
	 * Method to validate successful login
	 */
	public int validateApp(String appPath)
	{
		int retVal = -1;
		if (_playerEngine != null)
		{
			retVal = _playerEngine.validateApp(appPath);
		}

		return retVal;
	}

	/**
	 * Method to get the LAN box directory
	 */
	public int GetLanBoxDirectory(boolean a_NGSBBoxesOnly)
	{
		// The box queries below return 0 with no engine, the same as an empty directory or a zero
		// engine result.
		int ret = 0;
		if (_playerEngine != null)
		{
			ret = _playerEngine.GetLanBoxDirectory(a_NGSBBoxesOnly);
		}

		return ret;
	}

	/**
	 * Method to get the SAC box directory
	 */
	public int GetSacBoxDirectory()
	{
		int ret = 0;
		if (_playerEngine != null)
		{
			ret = _playerEngine.GetSacBoxDirectory();
		}

		return ret;
	}

	/**
	 * Method to get the SAC box directory count
	 */
	public int GetSacBoxCount()
	{
		int numBoxes = 0;
		if (_playerEngine != null)
		{
			numBoxes = _playerEngine.getSacBoxCount();
		}

		return numBoxes;
	}

	/**
	 * Method to get the LAN box directory count
	 */
	public int GetLanBoxCount()
	{
		int numBoxes = 0;
		if (_playerEngine != null)
		{
			numBoxes = _playerEngine.getLanBoxCount();
		}

		return numBoxes;
	}

	/**
	 * Method to get the SAC box details
	 */
	public int GetSacBoxAt(int a_Index, SpmSlingBox aSBInfo)
	{
		int ret = 0;
		if (_playerEngine != null)
		{
			ret = _playerEngine.GetSacBoxAt(a_Index, aSBInfo);
		}

		return ret;
	}

	/**
	 * Method to get the LAN box details
	 */
	public int GetLanBoxAt(int a_Index, SpmSlingBox aSBInfo)
	{
		int ret = 0;
		if (_playerEngine != null)
		{
			ret = _playerEngine.GetLanBoxAt(a_Index, aSBInfo);
		}

		return ret;
	}


	/**
	 * Method to load the SAC box directory
	 */
	public int LoadSacBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
	{
		int numBoxes = 0;
		if (_playerEngine != null)
		{
			numBoxes = _playerEngine.LoadSacBoxDirectory(aBoxDirectory);
		}

		return numBoxes;
	}

	/**
	 * Method to load the LAN box directory
	 */
	public int LoadLanBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
	{
		int numBoxes = 0;
		if (_playerEngine != null)
		{
			numBoxes = _playerEngine.LoadLanBoxDirectory(aBoxDirectory);
		}

		return numBoxes;
	}

	/**
	 * Method to update the SAC box information
	 */
	public int UpdateBox(int boxIndex, SpmSlingBox aBoxInfo, SpmSacConstants.ESACUpdateType aUpdateType)
	{
		int ret = 0;
		if (_playerEngine != null)
		{
			ret = _playerEngine.UpdateBox(boxIndex, aBoxInfo, aUpdateType);
		}

		return ret;
	}


	/**
	 * Method to check if we are logged in to SAC server
	 */
	public boolean IsLoggedIn()
	{
		boolean ret = false;
		if (_playerEngine != null)
		{
			ret = _playerEngine.IsLoggedIn();
		}

		return ret;
	}

	/**
	 * Method to check if SAC discovery is complete.
	 */
	public boolean IsDiscoveryComplete()
	{
		boolean ret = false;
		if (_playerEngine != null)
		{
			ret = _playerEngine.IsDiscoveryComplete();
		}

		return ret;
	}

	/**
	 * Method to get the GetEPGParams
	 */
	public int GetEPGParams(int a_dwMemSBID, boolean[] a_IsEPGEnabled, boolean[] a_IsFavSupport, StringBuffer a_LineupId, boolean[] a_IsEPGCountry)
	{
		int ret = 0;
		if (_playerEngine != null)
		{
			ret = _playerEngine.GetEPGParams(a_dwMemSBID, a_IsEPGEnabled, a_IsFavSupport, a_LineupId, a_IsEPGCountry);
		}

		return ret;
	}

	/**
	 * GetChannelList Request
	 * aChannelType   - favorite, unfavorite or all
	 * finderID       - finder id
	 * lineUpId       - line up id value
	 * videoInputType - this is 0 for box, 1 for SD and 2 for HD
	 */
	public boolean GetChannelList(int aChannelType, String finderID, String lineUpId, int videoInputType)
	{
		boolean ret = false;
		if (_playerEngine != null)
		{
			ret = _playerEngine.GetChannelList(aChannelType, finderID, lineUpId, videoInputType);
		}

		return ret;
	}


	/**
	 * Method to update the favorites
	 * aAddChannelListNumbers - add to favorites list
	 * aAddChannelListNames - add to favorites list names for logging purpose, can be null
	 * aAddListSize - number of entries in add to favorites list
	 * aRemoveChannelListNumbers - remove from favorites list
	 * aRemoveChannelListNames - remove from favorites list names for logging purpose, can be null
	 * aRemoveListSize - number of entries in remove from favorites list
	 */
	public int UpdateFavorites(String[] aAddChannelListNumbers, String[] aAddChannelListNames, int aAddListSize,
			                   String[] aRemoveChannelListNumbers, String[] aRemoveChannelListNames, int aRemoveListSize)
	{
		int numBoxes = 0;
		if (_playerEngine != null)
		{
			numBoxes = _playerEngine.UpdateFavorites(aAddChannelListNumbers, aAddChannelListNames, aAddListSize,
					aRemoveChannelListNumbers,aRemoveChannelListNames, aRemoveListSize);
		}

		return numBoxes;
	}

	/**
	 * Throws NullPointerException before initialize or after unInitialize, since _sacInitParams is
	 * null then.
	 */
	public Context getApplicationContext()
	{
		return _sacInitParams.getApplicationContext();
	}

	/**
	 * returns the current instance of SpmSacInternal
	 */
	public static SpmSacInternal getControlInstance()
	{
		// Holds the most recently constructed instance; it is null before any construction and
		// after unInitialize.
		return _instance;
	}

	/**
	 * Returns the SPM SAC delegate
	 */
	public SpmSacDelegate GetSacDelegate()
	{
		// Same precondition as getApplicationContext: valid only between initialize and
		// unInitialize.
		return _sacInitParams.getSpmSacDelegate();
	}

	@Override
	public String GetConfigParam(String a_szSetName, String a_szResName, String a_szResType)
	{
		String configParam = null;
		if (_playerEngine != null)
		{
			configParam = _playerEngine.GetConfigParam(a_szSetName,a_szResName,a_szResType);
		}

		return configParam;
	}


	public String GetConfigParam(String a_szSetName, String a_szResName, String a_szResType, String[] a_szResourceLevel)
	{
		String configParam = null;
		if (_playerEngine != null)
		{
			configParam = _playerEngine.GetConfigParam(a_szSetName,a_szResName,a_szResType,a_szResourceLevel);
		}

		return configParam;
	}

	public int getConnectedSBCountry()
	{
		int boxCountry = 0;
		if (_playerEngine != null)
		{
			boxCountry = _playerEngine.getConnectedSBCountry();
		}

		return boxCountry;
	}

	public void purgeCache()
	{
		if (_playerEngine != null)
		{
			_playerEngine.purgeSAC();
		}
	}

	/**
	 * Synchronized on this instance, so two different instances writing the static field are not
	 * serialized against each other.
	 */
	synchronized private void setStaticInstance(boolean aSet)
	{
		if (aSet)
		{
			_instance = this;
		}
		else
		{
			_instance = null;
		}
	}

	/**
	 * Unlike the other accessors this one does not check for a missing engine and throws
	 * NullPointerException if called before initialize or after unInitialize.
	 */
	public SpmEngine.eOperationStatus getEngineState()
	{
		return _playerEngine.getEngineState();
	}

	public void reinitConfig()
	{
		if ( _playerEngine != null )
		{
			_playerEngine.ReinitializeConfig();
		}
	}

	public String getSHAEncoding(String a_AccountName)
	{
		String encodedString = null;
		if (_playerEngine != null)
		{
			encodedString = _playerEngine.getSHAEncoding(a_AccountName);
		}

		return encodedString;
	}

	public String getTicketId()
	{
		String ticketId = null;
		if (_playerEngine != null)
		{
			ticketId = _playerEngine.getTicketId();
		}

		return ticketId;
	}

	public String getMemberId()
	{
		String memberId = null;
		if (_playerEngine != null)
		{
			memberId = _playerEngine.getMemberId();
		}

		return memberId;
	}

	public boolean getSparcsResponse(String aFinderId)
	{
		boolean success = false;
		if (_playerEngine != null)
		{
			success = _playerEngine.getSparcsResponse(aFinderId);
		}

		return success;
	}

	public String getSparcsData()
	{
		String data = null;
		if (_playerEngine != null)
		{
			data = _playerEngine.getSparcsData();
		}

		return data;
	}

	public String getConfigSetContents(String a_szSetName)
	{
		String ret = null;
		if (_playerEngine != null)
		{
			ret = _playerEngine.getConfigSetContents(a_szSetName);
		}

		return ret;
	}

	public String getPromoCode()
	{
		String promo = null;
		if (_playerEngine != null)
		{
			promo = _playerEngine.getPromoCode();
		}

		return promo;
	}

	/**
	 * Every argument is passed straight through; the values listed beside each parameter are not
	 * checked here.
	 */
	public boolean updateMemberProfile(boolean a_bAddProfile,  //a_bAddProfile can be true or false
			String a_szAppId, //a_szAppId can be "mtouch" or "android" based of the fact whether the application is From Multitouch or From Android/Samsung
			String a_szSoftwareID,
			String a_szAppVersion,
			String a_PlatformType, //a_PlatformType can be iphone, android, sgtablet, otablet
			String a_szPNSToken, //a_szPNSToken will be given by the Push notification services on getting registered
			String a_szOSName, //a_szOSName will be iOS or Android or it can be sgname or ogname
			String a_szOSVersion, //a_szOSVersion can be iOS or Android's specific version,
			String a_szLanguage,
			String a_szDeviceId, //a_szDeviceId will be different for each device - UDID in iOS case
			String a_szDeviceCategory, //a_szDeviceCategory will be phone, tablet, or computer
			String a_szDeviceModel, //a_szDeviceModel will be device model for iphone - iphone 5 or samsung galaxy 3 etc.
			String a_szFriendlyName) //can be specified if app wants to associate a name to the device
	{
		boolean updated = false;
		if (_playerEngine != null)
		{
			updated = _playerEngine.updateMemberProfile(a_bAddProfile, a_szAppId, a_szSoftwareID, a_szAppVersion, a_PlatformType, a_szPNSToken, a_szOSName, a_szOSVersion, a_szLanguage, a_szDeviceId, a_szDeviceCategory, a_szDeviceModel, a_szFriendlyName);
		}

		return updated;
	}


	public boolean startSession(boolean a_bInitialLaunch, boolean a_bRegisterSession, String a_szFinderID, String a_szInput, String a_szLineupid)
	{
		boolean updated = false;
		if (_playerEngine != null)
		{
			updated = _playerEngine.startSession(a_bInitialLaunch, a_bRegisterSession, a_szFinderID, a_szInput, a_szLineupid);
		}

		return updated;
	}

    public String getPromoUrl()
    {
        String details = null;
		if (_playerEngine != null)
		{
			details = _playerEngine.getPromoUrl();
		}
        return details;
    }
    
    public boolean zeusLogout()
    {
        boolean initiated = false;
        if (_playerEngine != null)
        {
        	initiated = _playerEngine.zeusLogout();
        }
        
        return initiated;
    }
    
    public String getPromoSettingsName()
    {
        String name  = null;
    	if (_playerEngine != null)
    	{
    		name = _playerEngine.getPromoSettingsName();
    	}
    	return name;
    }
    
    
    public int getPromoExpiryTimeEpoch()
    {
        int expiry = 0;
        if (_playerEngine != null)
        {
        	expiry= _playerEngine.getPromoExpiryTimeEpoch();
        }
        
        return expiry;
    }
    
    
    public String getAdType()
    {
        String name = null;
        if (_playerEngine != null)
        {
        	name = _playerEngine.getAdType();
        }
        return name;
    }
    
    public boolean updateIAP(String a_TransactionNumber, String a_szPurchasedPackage)
    {
        boolean updated = false;
        if (_playerEngine != null)
        {
            updated = _playerEngine.updateIAP(a_TransactionNumber, a_szPurchasedPackage);
        }
        
        return updated;
    }
    
    
}
