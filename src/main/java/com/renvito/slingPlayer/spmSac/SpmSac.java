/*
 * Presents the Sling account and box-directory operations as one public wrapper, and every call
 * forwards to a single SpmSacInternal held in a static field. initialize must run first. Until
 * then, and again after unInitialize, each forwarding method skips the call and returns a fixed
 * default such as -1, 0, false, null or eNone. Because the field is static, all SpmSac instances
 * share the same internal object, so initializing or uninitializing through one instance affects
 * every other. The nested enum lists box countries in a fixed order.
 */
package com.renvito.slingPlayer.spmSac;

import com.renvito.slingPlayer.spmCommon.SpmEngine;

import java.util.ArrayList;

public class SpmSac
{
	/**
	 * Static and volatile, so every instance sees the one internal object, and a thread that reads
	 * it without holding a lock still sees the latest assignment made by initialize or
	 * unInitialize. Null means not initialized.
	 */
	private static volatile SpmSacInternal _spmSacInternal			= null;
	
	/**
	  Sling Box Directory flags.
	  */
	private final int SE_FLAG_SBDIRECTORY_LOCAL		= (1 << 1);
	/**
	 * Bit masks with values 2 and 4; being distinct single bits, they can be combined with bitwise
	 * OR and tested independently.
	 */
	private final int SE_FLAG_SBDIRECTORY_SAC		= (1 << 2);
	
	public SpmSac()
	{
	}
	
	/**
	 * Creates the internal object only on the first call, then passes the parameters to it on
	 * every call, so a repeated call reinitializes the existing object instead of replacing it.
	 */
	public synchronized void initialize(SpmSacInitParams aControlInitParams)
	{
		if(null == _spmSacInternal)
		{
			_spmSacInternal = new SpmSacInternal();
		}
		_spmSacInternal.initialize(aControlInitParams);
	}
	
	public void unInitialize()
	{
		if( null != _spmSacInternal)
		{
			_spmSacInternal.unInitialize();
			// Clearing the field makes later calls return their defaults and lets the next
			// initialize build a new internal object.
			_spmSacInternal = null;				
		}
	}
	
	public int sacLogin(String szContext, String szPolicyCode, String szUserName, String szPassword, String appPath, 
			String ticketId, String memberId)
	{
		// -1 marks that the call was not made because no internal object exists; otherwise the
		// internal result is returned unchanged.
		int retVal = -1;
		if(null != _spmSacInternal)
		{
			retVal = _spmSacInternal.sacLogin(szContext, szPolicyCode, szUserName, szPassword, appPath, ticketId, memberId);
		}
		
		return  retVal;
	}
	
	public void sacLogout()
	{
		if(null != _spmSacInternal)
		{
			_spmSacInternal.sacLogout();
		}
	}
	
	/**
	 * Like sacLogin, returns -1 rather than 0 when no internal object exists.
	 */
	public int validateApp(String appPath)
	{
		int retVal = -1;
		if(null != _spmSacInternal)
		{
			retVal = _spmSacInternal.validateApp(appPath);
		}
		return retVal;
	}
	
	/**
	 * Returns 0 when uninitialized, the same default as the count and index methods below, so a 0
	 * here may mean either no internal object or a zero result from it.
	 */
	public int GetSacBoxDirectory()
	{
		int ret = 0;
		if( null != _spmSacInternal )
		{
			ret = _spmSacInternal.GetSacBoxDirectory();
		}
		return ret;
	}
	
	public int GetLanBoxDirectory( boolean a_NGSBBoxesOnly )
	{
		int ret = 0;
		if( null != _spmSacInternal )
		{
			ret = _spmSacInternal.GetLanBoxDirectory(a_NGSBBoxesOnly);
		}
		return ret;
	}
	
	public int GetSacBoxCount()
	{
		int numBoxes = 0;
		if( null != _spmSacInternal )
		{
			numBoxes = _spmSacInternal.GetSacBoxCount();
		}
		return numBoxes;
	}
	
	public int GetLanBoxCount()
	{
		int numBoxes = 0;
		if( null != _spmSacInternal )
		{
			numBoxes = _spmSacInternal.GetLanBoxCount();
		}
		return numBoxes;
	}
	
	/**
	 * aSBInfo is handed to the internal object as is; when uninitialized it is not touched and 0
	 * is returned.
	 */
	public int GetSacBoxAt( int a_Index, SpmSlingBox aSBInfo )
	{
		int ret = 0;
		if( null != _spmSacInternal )
		{
			ret = _spmSacInternal.GetSacBoxAt( a_Index, aSBInfo );
		}
		return ret;
	}
	
	public int GetLanBoxAt( int a_Index, SpmSlingBox aSBInfo )
	{
		int ret = 0;
		if( null != _spmSacInternal )
		{
			ret = _spmSacInternal.GetLanBoxAt( a_Index, aSBInfo );
		}
		return ret;
	}
	
	/**
	 * The caller-supplied list goes straight to the internal object, and the returned number is
	 * its result, or 0 with the list untouched when uninitialized.
	 */
	public int LoadSacBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
	{
		int numBoxes = 0;
		if( null != _spmSacInternal )
		{
			numBoxes = _spmSacInternal.LoadSacBoxDirectory(aBoxDirectory);
		}
		return numBoxes;
	}
	
	public int LoadLanBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
	{
		int numBoxes = 0;
		if( null != _spmSacInternal )
		{
			numBoxes = _spmSacInternal.LoadLanBoxDirectory(aBoxDirectory);
		}
		return numBoxes;
	}
	
	/**
	 * boxIndex, the box data and the update kind are forwarded together; 0 is returned when
	 * uninitialized.
	 */
	public int UpdateBox(int boxIndex, SpmSlingBox aBoxInfo, SpmSacConstants.ESACUpdateType aUpdateType)
	{
		int ret = 0;
		if( null != _spmSacInternal )
		{
			ret = _spmSacInternal.UpdateBox( boxIndex, aBoxInfo, aUpdateType);
		}
		return ret;
	}
	
	/**
	 * Reports false when no internal object exists, without asking it.
	 */
	public boolean IsLoggedIn()
	{
		boolean ret = false;
		if( null != _spmSacInternal )
		{
			ret = _spmSacInternal.IsLoggedIn();
		}
		return ret;
	}
	
    public boolean IsDiscoveryComplete()
	{
		boolean ret = false;
		if( null != _spmSacInternal )
		{
			ret = _spmSacInternal.IsDiscoveryComplete();
		}
		return ret;
	}
    
    /**
     * The one-element boolean arrays and the StringBuffer are passed through, so any values the
     * internal object stores in them reach the caller; when uninitialized they keep their prior
     * contents and 0 is returned.
     */
    public int GetEPGParams (int a_dwMemSBID, boolean[] a_IsEPGEnabled, 
    		boolean[] a_IsFavSupport, StringBuffer a_LineupId, boolean[] a_IsEPGCountry)
    {
    	int ret = 0;
    	if( null != _spmSacInternal )
		{
			ret = _spmSacInternal.GetEPGParams(a_dwMemSBID, a_IsEPGEnabled, a_IsFavSupport, a_LineupId, a_IsEPGCountry);
		}
    	
    	return ret;
    }
    
	public boolean GetChannelList( int aChannelType, String finderID, String lineUpId, int videoInputType)
	{
		boolean ret = false;
		if( null != _spmSacInternal )
		{
			ret = _spmSacInternal.GetChannelList( aChannelType, finderID, lineUpId, videoInputType);
		}
		return ret;
	}
	
	/**
	 * Both add and remove arrays are forwarded with their explicit sizes, which are passed as
	 * given rather than taken from the array lengths.
	 */
	public int UpdateFavorites(String[] aAddChannelListNumbers, String[] aAddChannelListNames, int aAddListSize,
			String[] aRemoveChannelListNumbers, String[] aRemoveChannelListNames, int aRemoveListSize)
	{
		int numBoxes = 0;
		if( null != _spmSacInternal )
		{
			numBoxes = _spmSacInternal.UpdateFavorites(aAddChannelListNumbers, aAddChannelListNames, aAddListSize,
					aRemoveChannelListNumbers, aRemoveChannelListNames, aRemoveListSize);
		}
		return numBoxes;
	}
	
	public int getConnectedSBCountry()
	{
		int boxCountry = 0;
		if( null != _spmSacInternal )
		{
			boxCountry = _spmSacInternal.getConnectedSBCountry();
		}
		return boxCountry;
	}
	
	public void purgeCache ()
	{
		if( null != _spmSacInternal )
		{
			_spmSacInternal.purgeCache();
		}
	}
	
	/**
	 * Although declared to throw IllegalArgumentException, this wrapper itself returns null
	 * without throwing when uninitialized; any exception comes from the internal call.
	 */
	public String getConfigParam( String aSetName, String aResName, String aResType )  throws IllegalArgumentException
	{
		String resValue = null;
		if( null != _spmSacInternal )
		{
			resValue = _spmSacInternal.GetConfigParam(aSetName, aResName, aResType);
		}
		
		return resValue;
	}
	
	/**
	 * Same as the three-argument form, with a_szResourceLevel also forwarded to the internal
	 * object.
	 */
	public String getConfigParam( String aSetName, String aResName, String aResType, String[] a_szResourceLevel )  throws IllegalArgumentException
	{
		String resValue = null;
		if( null != _spmSacInternal )
		{
			resValue = _spmSacInternal.GetConfigParam(aSetName, aResName, aResType, a_szResourceLevel);
		}
		
		return resValue;
	}
	
	public SpmEngine.eOperationStatus getEngineState()
	{
		// Reports eNone when no internal object exists, otherwise whatever state the internal
		// object returns.
		return ( _spmSacInternal != null ? _spmSacInternal.getEngineState() : SpmEngine.eOperationStatus.eNone );
	}
	
	public void reinitConfig()
	{
		if( null != _spmSacInternal )
		{
			_spmSacInternal.reinitConfig(  );
		}
	}
	
	public String getSHAEncoding (String a_AccountName)
	{
		String encodedString = null;
		if( null != _spmSacInternal )
		{
			encodedString = _spmSacInternal.getSHAEncoding(a_AccountName);
		}
		
		return encodedString;
	}
	
	public String getTicketId()
	{
		String ticketId = null;
		if( null != _spmSacInternal )
		{
			ticketId = _spmSacInternal.getTicketId();
		}
		
		return ticketId;
	}
	
	public String getMemberId()
	{
		String memberId = null;
		if( null != _spmSacInternal )
		{
			memberId = _spmSacInternal.getMemberId();
		}
		
		return memberId;
	}
	
	/**
	 * Returns false both when uninitialized and when the internal call reports failure, so the two
	 * cases look alike to the caller.
	 */
	public boolean getSparcsResponse (String aFinderId)
	{
		boolean success = false;
		if( null != _spmSacInternal )
		{
			success = _spmSacInternal.getSparcsResponse(aFinderId);
		}
		return success;
	}
	
	public String getSparcsData()
	{
		String data = null;
		if( null != _spmSacInternal )
		{
			data = _spmSacInternal.getSparcsData();
		}
		return data;
	}
	
	public String getConfigSetContents(String a_szSetName)
	{
		String ret = null;
		if( null != _spmSacInternal )
		{
			ret = _spmSacInternal.getConfigSetContents(a_szSetName);
		}
		return ret;
	}
	
	public String getPromoCode()
	{
		String promo = null;
		if( null != _spmSacInternal )
		{
			promo = _spmSacInternal.getPromoCode();
		}
		return promo;
	}
	
	/**
	 * Forwards all thirteen arguments in the same order, including a_bAddProfile; returns false
	 * when uninitialized.
	 */
	public boolean updateMemberProfile(boolean a_bAddProfile, String a_szAppId, String a_szSoftwareID, String a_szAppVersion, 
			String a_PlatformType, String a_szPNSToken, String a_szOSName, String a_szOSVersion, String a_szLanguage, 
			String a_szDeviceId,	String a_szDeviceCategory, String a_szDeviceModel, String a_szFriendlyName)
	{
		boolean updated = false;
		if( null != _spmSacInternal )
		{
			updated = _spmSacInternal.updateMemberProfile(a_bAddProfile, a_szAppId, a_szSoftwareID, a_szAppVersion, 
					a_PlatformType, a_szPNSToken, a_szOSName, a_szOSVersion, a_szLanguage, 
					a_szDeviceId,	a_szDeviceCategory, a_szDeviceModel, a_szFriendlyName);
		}
		return updated;
	}
	
	public boolean startSession(boolean a_bInitialLaunch,boolean a_bRegisterSession,String a_szFinderID,String a_szInput,String a_szLineupid)
	{
		boolean updated = false;
		if( null != _spmSacInternal )
		{
			updated = _spmSacInternal.startSession(a_bInitialLaunch, a_bRegisterSession, a_szFinderID, a_szInput, a_szLineupid);
		}
		return updated;
	}
	
	public String getPromoUrl()
	{
		String details = null;
		if( null != _spmSacInternal )
		{
			details = _spmSacInternal.getPromoUrl();
		}
		return details;
	}
	
	public boolean zeusLogout()
	{
		boolean initiated = false;
		if( null != _spmSacInternal )
		{
			initiated = _spmSacInternal.zeusLogout();
		}
		return initiated;
	}
	
	public String getPromoSettingsName()
	{
		String name = null;
		if( null != _spmSacInternal )
		{
			name = _spmSacInternal.getPromoSettingsName();
		}
		return name;
	}
	
	/**
	 * 0 is returned when uninitialized; otherwise the internal value is passed back as an int.
	 */
	public int getPromoExpiryTimeEpoch()
	{
		int expiry = 0;
		if( null != _spmSacInternal )
		{
			expiry = _spmSacInternal.getPromoExpiryTimeEpoch();
		}
		return expiry;
	}
	
	public String getAdType()
	{
		String name = null;
		if( null != _spmSacInternal )
		{
			name = _spmSacInternal.getAdType();
		}
		return name;
	}
	
	public boolean updateIAP(String a_TransactionNumber, String a_szPurchasedPackage)
	{
		boolean updated = false;
		if( null != _spmSacInternal )
		{
			updated = _spmSacInternal.updateIAP(a_TransactionNumber, a_szPurchasedPackage);
		}
		return updated;
	}
	
	/**
	 * Constants take ordinals 0 through 46 in declaration order, starting with k_CiUnKnown at 0.
	 * Inserting or reordering entries shifts every later ordinal, which matters for any code that
	 * converts an int such as the result of getConnectedSBCountry by ordinal.
	 */
	public enum SpmSBCountry
	{
		k_CiUnKnown,           
		k_CiUSA,               
		k_CiJapan,             
		k_CiMexico,            
		k_CiGreece,          
		k_CiFrance,            
		k_CiSpain,             
		k_CiCzechRepublic,     
		k_CiSlovakRepublic,    
		k_CiHungary,           
		k_CiRomania,           
		k_CiUnitedKingdom,     
		k_CiSweden,            
		k_CiPoland,            
		k_CiGermany,           
		k_CiRussia,   
		k_CiKoreaSouth, 
		k_CiChina,
		k_CiIndia,
		k_CiAustralia,
		k_CiNetherlandsAntilles,
		k_CiDenmark,
		k_CiSingapore,
		k_CiHongKongSAR,
		k_CiBelgium, 
		k_CiSwitzerland, 
		k_CiItaly, 
		k_CiNetherlands, 
		k_CiCanada, 
		k_CiPuertoRico, 
		k_CiPhilippines, 
		k_CiTaiwan, 
		k_CiIsrael,
		k_CiFinland,
		k_CiAustria,
		k_CiIreland, 
		k_CiNorway, 
		k_CiPortugal, 
		k_CiSlovenia, 
		k_CiArgentina, 
		k_CiBrazil,
		k_CiLuxembourg,
		k_CiUAE,
		k_CiSouthAfrica,
		k_CiIceland,
		k_CiSaudiArabia,
		/**
		 * k_CiMax is declared last, so its ordinal, 46, exceeds that of every other constant.
		 */
		k_CiMax,
	}
}
