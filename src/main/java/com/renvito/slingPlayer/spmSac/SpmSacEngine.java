/*
 * Wraps the account calls of the native engine: most instance methods forward their arguments to a
 * static native method and return its result, so the natives can also be called without the
 * instance. Box directories are read in two steps, a count and then each box by index into a new
 * SpmSlingBox, which LoadSacBoxDirectory and LoadLanBoxDirectory combine. GetPlayerEngineInstance
 * creates the single instance lazily, and engineUninitialize runs the base teardown before
 * clearing it, so the next call builds a new one.
 */
package com.renvito.slingPlayer.spmSac;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmSac.SpmSacConstants.ESACUpdateType;

import java.util.ArrayList;

/**
 * Bridge to the account (SAC) part of the native engine: sign-in, the box directories, channels
 * and favourites, config and Zeus session. Results of the asynchronous calls come back as
 * SpmEvents to the listener registered for E_SE_SAC. Process-wide singleton; engineUninitialize
 * clears it.
 */
public class SpmSacEngine extends SpmEngine
{
	/**
	 * Null until GetPlayerEngineInstance first runs and again after engineUninitialize.
	 */
	private static SpmSacEngine _spmSacEngine = null;

	public static SpmSacEngine GetPlayerEngineInstance()
	{
		if (_spmSacEngine == null)
		{
			_spmSacEngine = new SpmSacEngine();
		}
		return _spmSacEngine;
	}

	/**
	 * Adds nothing to SpmEngine's initialization; the arguments are passed on as they are.
	 */
	@Override
	public eOperationStatus engineInitialize(Context aAppContext, String aDeviceId, String aProductCode, String aProductVersion, SpmEventListener aInitializeListener)
	{
		return super.engineInitialize(aAppContext, aDeviceId, aProductCode, aProductVersion, aInitializeListener);
	}

	@Override
	public void engineUninitialize()
	{
		super.engineUninitialize();
		// Cleared after the base teardown; callers still holding the old reference keep it, while
		// GetPlayerEngineInstance returns a new engine.
		_spmSacEngine = null;
	}

	public static native String JNIGetZipCode();

	public static native int JNIGetCountryCode();

	/**
	 * The out values come back through the arrays and the StringBuffer the caller passes to the
	 * native call; the int is that call's return value.
	 */
	public int GetEPGParams(int a_dwMemSBID, boolean[] a_IsEPGEnabled, boolean[] a_IsFavSupport, StringBuffer a_LineupId, boolean[] a_IsEPGCountry)
	{
		return JNIGetEPGParams(a_dwMemSBID, a_IsEPGEnabled, a_IsFavSupport, a_LineupId, a_IsEPGCountry);
	}

	public static native int JNISacLogin(String szContext, String szPolicyCode, String szUserName, String szPassword, String appPath, String ticketId, String memberId);

	public int SacLogin(String szContext, String szPolicyCode, String szUserName, String szPassword, String appPath, String ticketId, String memberId)
	{
		return JNISacLogin(szContext, szPolicyCode, szUserName, szPassword, appPath, ticketId, memberId);
	}

	public static native void JNISacLogout();

	public void SacLogout()
	{
		JNISacLogout();
	}

	public static native int JNIValidateApp(String appPath);

	public int validateApp(String appPath)
	{
		return JNIValidateApp(appPath);
	}

	public static native int JNIGetLanBoxDirectory(boolean a_NGSBBoxesOnly);

	public int GetLanBoxDirectory(boolean a_NGSBBoxesOnly)
	{
		return JNIGetLanBoxDirectory(a_NGSBBoxesOnly);
	}

	public static native int JNIGetSacBoxDirectory();

	public int GetSacBoxDirectory()
	{
		return JNIGetSacBoxDirectory();
	}

	public static native int JNIGetSacBoxCount();

	public int getSacBoxCount()
	{
		return JNIGetSacBoxCount();
	}

	public static native int JNIGetLanBoxCount();

	public int getLanBoxCount()
	{
		return JNIGetLanBoxCount();
	}

	/**
	 * Fills the caller's SpmSlingBox in place; LoadSacBoxDirectory calls it for indexes 0 to
	 * getSacBoxCount() minus one.
	 */
	public static native int JNIGetSacBoxAt(int a_Index, SpmSlingBox aSBInfo);

	public int GetSacBoxAt(int a_Index, SpmSlingBox aSBInfo)
	{
		return JNIGetSacBoxAt(a_Index, aSBInfo);
	}

	/**
	 * Same as JNIGetSacBoxAt for the LAN directory, bounded by getLanBoxCount().
	 */
	public static native int JNIGetLanBoxAt(int a_Index, SpmSlingBox aSBInfo);

	public int GetLanBoxAt(int a_Index, SpmSlingBox aSBInfo)
	{
		return JNIGetLanBoxAt(a_Index, aSBInfo);
	}

	/**
	 * The answer comes from the native call each time; nothing is cached on the Java side.
	 */
	public static native boolean JNIIsLoggedIn();

	public boolean IsLoggedIn()
	{
		return JNIIsLoggedIn();
	}

	public static native boolean JNIIsDiscoveryComplete();

	public boolean IsDiscoveryComplete()
	{
		return JNIIsDiscoveryComplete();
	}

	public static native int JNIGetEPGParams(int a_dwMemSBID, boolean[] a_IsEPGEnabled, boolean[] a_IsFavSupport, StringBuffer a_LineupId, boolean[] a_IsEPGCountry);

	/**
	 * Takes the channel type as a plain int and reports the call's outcome as a boolean.
	 */
	public static native boolean JNIGetChannelList(int aChannelType, String finderID, String lineUpId, int videoInputType);

	public boolean GetChannelList(int aChannelType, String finderID, String lineUpId, int videoInputType)
	{
		return JNIGetChannelList(aChannelType, finderID, lineUpId, videoInputType);
	}

	/**
	 * Each list is given as a numbers array and a names array with its own size argument, one list
	 * for channels added and one for channels removed.
	 */
	public static native int JNIUpdateFavorites(String[] aAddChannelListNumbers, String[] aAddChannelListNames, int aAddListSize, String[] aRemoveChannelListNumbers, String[] aRemoveChannelListNames, int aRemoveListSize);

	public int UpdateFavorites(String[] aAddChannelListNumbers, String[] aAddChannelListNames, int aAddListSize, String[] aRemoveChannelListNumbers, String[] aRemoveChannelListNames, int aRemoveListSize)
	{
		return JNIUpdateFavorites(aAddChannelListNumbers, aAddChannelListNames, aAddListSize, aRemoveChannelListNumbers, aRemoveChannelListNames, aRemoveListSize);
	}

	public static native int JNIGetConnectedSBCountry();

	public int getConnectedSBCountry()
	{
		return JNIGetConnectedSBCountry();
	}

	public static native void JNIPurgeSAC();

	public void purgeSAC()
	{
		JNIPurgeSAC();
	}

	public static native void JNIReinitializeConfig();

	public void ReinitializeConfig()
	{
		JNIReinitializeConfig();
	}

	/**
	 * The account name is handed to the native call, which returns the encoded string.
	 */
	public static native String JNIGetSHAEncoding(String a_AccountName);

	public String getSHAEncoding(String a_AccountName)
	{
		return JNIGetSHAEncoding(a_AccountName);
	}

	public static native String JNIGetTicketId();

	public String getTicketId()
	{
		return JNIGetTicketId();
	}

	public static native String JNIGetMemberId();

	public String getMemberId()
	{
		return JNIGetMemberId();
	}

	public static native boolean JNIGetSparcsResponse(String aFinderId);

	public boolean getSparcsResponse(String aFinderId)
	{
		return JNIGetSparcsResponse(aFinderId);
	}

	public static native String JNIGetSparcsData();

	public String getSparcsData()
	{
		return JNIGetSparcsData();
	}

	public static native String JNIGetConfigSetContents(String a_szSetName);

	public String getConfigSetContents(String a_szSetName)
	{
		return JNIGetConfigSetContents(a_szSetName);
	}

	public static native String JNIGetPromoCode();

	public String getPromoCode()
	{
		return JNIGetPromoCode();
	}

	/**
	 * The flag and the twelve strings are passed in this order to the native call, and its boolean
	 * result is returned as is.
	 */
	public static native boolean JNIUpdateMemberProfile(boolean a_bAddProfile, String a_szAppId, String a_szSoftwareID, String a_szAppVersion, String a_PlatformType, String a_szPNSToken, String a_szOSName, String a_szOSVersion, String a_szLanguage, String a_szDeviceId, String a_szDeviceCategory, String a_szDeviceModel, String a_szFriendlyName);

	public boolean updateMemberProfile(boolean a_bAddProfile, String a_szAppId, String a_szSoftwareID, String a_szAppVersion, String a_PlatformType, String a_szPNSToken, String a_szOSName, String a_szOSVersion, String a_szLanguage, String a_szDeviceId, String a_szDeviceCategory, String a_szDeviceModel, String a_szFriendlyName)
	{
		return JNIUpdateMemberProfile(a_bAddProfile, a_szAppId, a_szSoftwareID, a_szAppVersion, a_PlatformType, a_szPNSToken, a_szOSName, a_szOSVersion, a_szLanguage, a_szDeviceId, a_szDeviceCategory, a_szDeviceModel, a_szFriendlyName);
	}

	public static native boolean JNIStartSession(boolean a_bInitialLaunch, boolean a_bRegisterSession, String a_szFinderID, String a_szInput, String a_szLineupid);

	public boolean startSession(boolean a_bInitialLaunch, boolean a_bRegisterSession, String a_szFinderID, String a_szInput, String a_szLineupid)
	{
		return JNIStartSession(a_bInitialLaunch, a_bRegisterSession, a_szFinderID, a_szInput, a_szLineupid);
	}

	public static native String JNIGetPromoUrl();

	public String getPromoUrl()
	{
		return JNIGetPromoUrl();
	}

	public static native boolean JNIZeusLogout();

	public boolean zeusLogout()
	{
		return JNIZeusLogout();
	}

	public static native String JNIGetPromoSettingsName();

	public String getPromoSettingsName()
	{
		return JNIGetPromoSettingsName();
	}

	public static native int JNIGetPromoExpiryTimeEpoch();

	public int getPromoExpiryTimeEpoch()
	{
		return JNIGetPromoExpiryTimeEpoch();
	}

	public static native String JNIGetAdType();

	public String getAdType()
	{
		return JNIGetAdType();
	}

	public static native boolean JNIUpdateIAP(String a_TransactionNumber, String a_szPurchasedPackage);

	public boolean updateIAP(String a_TransactionNumber, String a_szPurchasedPackage)
	{
		return JNIUpdateIAP(a_TransactionNumber, a_szPurchasedPackage);
	}

	/**
	 * The update type crosses as its ordinal, EAdd 0, EEdit 1 and EDelete 2, so reordering
	 * ESACUpdateType changes what the native side receives.
	 */
	public static native int JNIUpdateBox(int boxIndex, SpmSlingBox aBoxInfo, int aUpdateType);

	public int UpdateBox(int boxIndex, SpmSlingBox aBoxInfo, ESACUpdateType aUpdateType)
	{
		return JNIUpdateBox(boxIndex, aBoxInfo, aUpdateType.ordinal());
	}

	/**
	 * Replaces the list's content with the account's boxes and returns their number.
	 */
	public int LoadSacBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
	{
		// The count is read once, before the caller's list is cleared; the loop uses this number
		// even if the native directory changes meanwhile.
		int numBoxes = getSacBoxCount();
		// The list is emptied even when the count is 0, so an account without boxes leaves it
		// empty.
		aBoxDirectory.clear();
		for (int i = 0; i < numBoxes; i++)
		{
			// A new object per index, so no two entries share a box; GetSacBoxAt's result is not
			// checked, so each index adds an entry.
			SpmSlingBox box = new SpmSlingBox();
			GetSacBoxAt(i, box);
			aBoxDirectory.add(box);
		}
		// With a count of 3 the loop reads indexes 0, 1 and 2, the list ends with three boxes and
		// 3 is returned.
		return numBoxes;
	}

	/**
	 * Replaces the list's content with the boxes found on the LAN and returns their number.
	 */
	public int LoadLanBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
	{
		// Same steps as LoadSacBoxDirectory, with the LAN count and GetLanBoxAt.
		int numBoxes = getLanBoxCount();
		aBoxDirectory.clear();
		for (int i = 0; i < numBoxes; i++)
		{
			SpmSlingBox box = new SpmSlingBox();
			// Its return value is not checked either, so every index adds an entry.
			GetLanBoxAt(i, box);
			aBoxDirectory.add(box);
		}
		return numBoxes;
	}
}
