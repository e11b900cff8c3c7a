/*
 * The box directory, box edits and every Zeus call need a signed-in account; JNISacLogin also
 * needs ShadowSpmEngine in eCompleted, else it answers -1 with no event. A repeat sign-in with a
 * null user name and the current ticket leaves the account, ticket and favourites as they are.
 * JNIGetSacBoxAt and JNIGetLanBoxAt read what the last directory call copied, and fill turns the
 * hex finderId into one short per character pair, so "0a1F" gives {10, 31}. reset clears the
 * session state and makes the next favourites read start again from the data file.
 */
package stubs;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEOpCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerModuleType;
import com.renvito.slingPlayer.spmSac.SpmSacEngine;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the account service (SAC) part of the native SDK behind SpmSacEngine: sign-in
 * against the data file's "accounts" (a wrong password or unknown e-mail is refused with
 * E_SE_Sac_Invalid_Account), the account's box directory, LAN discovery from "lanBoxes", box
 * edits, each box's favourites and the Zeus session calls. Results come as SAC events on the main
 * looper.
 */
@Implements(value = SpmSacEngine.class, isInAndroidSdk = false)
public class ShadowSpmSacEngine
{
	private static final eSESlingPlayerModuleType SAC = eSESlingPlayerModuleType.E_SE_SAC;
	/** The signed-in account (a copy the session may edit), null when signed out. */
	private static JSONObject account = null;
	private static String ticketId = null;
	private static final List<JSONObject> sacDirectory = new ArrayList<JSONObject>();
	private static final List<JSONObject> lanDirectory = new ArrayList<JSONObject>();
	private static boolean discoveryComplete = false;
	/** Channel numbers marked favourite, per box finder id (the data file's guide.favorites at sign-in). */
	public static final Map<String, Set<String>> favorites = new HashMap<String, Set<String>>();
	/** Finder id of the box whose channel list the guide asked for last: favourites read and saved are its. */
	static String favoritesBox = null;
	/** memSbId of the box streaming is connected to (set by the streaming stand-in). */
	public static int connectedMemSbId = 0;
	private static String sparcsFinderId = null;
	private static final Map<String, JSONObject> zeusProfiles = new HashMap<String, JSONObject>();
	private static final Map<String, JSONObject> zeusSessions = new HashMap<String, JSONObject>();

	static void reset()
	{
		account = null;
		ticketId = null;
		sacDirectory.clear();
		lanDirectory.clear();
		discoveryComplete = false;
		ShadowSpmEPGQuery.reloadFavorites();
		favoritesBox = null;
		connectedMemSbId = 0;
		sparcsFinderId = null;
		zeusProfiles.clear();
		zeusSessions.clear();
	}

	public static boolean isSignedIn()
	{
		return account != null;
	}

	private static boolean engineReady()
	{
		return SpmEngine.eOperationStatus.eCompleted == ShadowSpmEngine.getState();
	}

	private static void complete(eSEOpCode aOpCode, long aErrorCode)
	{
		ShadowSpmEngine.postOperationComplete(SAC, aOpCode, aErrorCode);
	}

	@Implementation
	protected static int JNISacLogin(String szContext, String szPolicyCode, String szUserName, String szPassword, String appPath,
			String aTicketId, String aMemberId) throws JSONException
	{
		if (!engineReady())
		{
			return -1;
		}
		JSONObject found = StandInData.account(szUserName);
		boolean byTicket = (szUserName == null && aTicketId != null && aTicketId.equals(ticketId));
		if (byTicket || (found != null && found.optString("password").equals(szPassword)))
		{
			if (!byTicket)
			{
				account = new JSONObject(found.toString());
				ticketId = UUID.randomUUID().toString();
				favorites.clear();
			}
			complete(eSEOpCode.E_SE_Op_Login, eSEErrorCode.E_SE_Op_Success.GetErrorCode());
		}
		else
		{
			account = null;
			complete(eSEOpCode.E_SE_Op_Login, eSEErrorCode.E_SE_Sac_Invalid_Account.GetErrorCode());
		}
		return 0;
	}

	@Implementation
	protected static void JNISacLogout()
	{
		if (account != null)
		{
			account = null;
			ticketId = null;
			sacDirectory.clear();
			complete(eSEOpCode.E_SE_Op_Logout, eSEErrorCode.E_SE_Op_Success.GetErrorCode());
		}
	}

	/** The SDK's check of the installed app: the stand-in holds nothing to check it against, so it always fails (-1). */
	@Implementation
	protected static int JNIValidateApp(String appPath)
	{
		return -1;
	}

	@Implementation
	protected static boolean JNIIsLoggedIn()
	{
		return account != null;
	}

	/** Box list completion: 0 for the account's list, 1 for LAN, else the error. */
	@Implementation
	protected static int JNIGetSacBoxDirectory()
	{
		if (account == null)
		{
			complete(eSEOpCode.E_SE_Op_GetBoxList, eSEErrorCode.E_SE_SAC_Server_Req_Not_Allowed.GetErrorCode());
			return 0;
		}
		sacDirectory.clear();
		JSONArray boxes = account.optJSONArray("boxes");
		for (int i = 0; boxes != null && i < boxes.length(); i++)
		{
			sacDirectory.add(boxes.optJSONObject(i));
		}
		complete(eSEOpCode.E_SE_Op_GetBoxList, sacDirectory.isEmpty() ? eSEErrorCode.E_SE_Sac_Boxlist_Empty.GetErrorCode() : 0);
		return 0;
	}

	@Implementation
	protected static int JNIGetLanBoxDirectory(boolean a_NGSBBoxesOnly)
	{
		lanDirectory.clear();
		JSONArray boxes = StandInData.array("lanBoxes");
		for (int i = 0; i < boxes.length(); i++)
		{
			lanDirectory.add(boxes.optJSONObject(i));
		}
		discoveryComplete = true;
		complete(eSEOpCode.E_SE_Op_GetBoxList, 1);
		return 0;
	}

	@Implementation
	protected static boolean JNIIsDiscoveryComplete()
	{
		return discoveryComplete;
	}

	@Implementation
	protected static int JNIGetSacBoxCount()
	{
		return sacDirectory.size();
	}

	@Implementation
	protected static int JNIGetLanBoxCount()
	{
		return lanDirectory.size();
	}

	@Implementation
	protected static int JNIGetSacBoxAt(int a_Index, SpmSlingBox aSBInfo)
	{
		return fill(sacDirectory, a_Index, aSBInfo, false);
	}

	@Implementation
	protected static int JNIGetLanBoxAt(int a_Index, SpmSlingBox aSBInfo)
	{
		return fill(lanDirectory, a_Index, aSBInfo, true);
	}

	private static int fill(List<JSONObject> aList, int aIndex, SpmSlingBox aBox, boolean aLocal)
	{
		if (aIndex < 0 || aIndex >= aList.size())
		{
			return -1;
		}
		JSONObject box = aList.get(aIndex);
		aBox.PopulateFields(finderId(box.optString("finderId")), box.optString("name"), box.optString("password", null),
				box.optString("address", null), box.optInt("port"), 0, true, box.optBoolean("admin"), aLocal,
				box.optInt("productId", -1), box.optInt("memSbId"), box.optBoolean("autoPassword"), box.optBoolean("configured", true),
				box.optBoolean("busy"), !aLocal);
		return 0;
	}

	private static short[] finderId(String aHex)
	{
		short[] id = new short[aHex.length() / 2];
		for (int i = 0; i < id.length; i++)
		{
			id[i] = (short) Integer.parseInt(aHex.substring(2 * i, 2 * i + 2), 16);
		}
		return id;
	}

	/** Add (0), edit (1) or delete (2) a box of the signed-in account. */
	@Implementation
	protected static int JNIUpdateBox(int boxIndex, SpmSlingBox aBoxInfo, int aUpdateType) throws JSONException
	{
		JSONArray boxes = (account != null) ? account.optJSONArray("boxes") : null;
		if (boxes == null || (aUpdateType != 0 && (boxIndex < 0 || boxIndex >= boxes.length())))
		{
			return -1;
		}
		eSEOpCode op = eSEOpCode.E_SE_Op_UpdateBoxEdit;
		if (2 == aUpdateType)
		{
			boxes.remove(boxIndex);
			op = eSEOpCode.E_SE_Op_UpdateBoxDelete;
		}
		else
		{
			JSONObject box = (0 == aUpdateType) ? new JSONObject() : boxes.optJSONObject(boxIndex);
			if (0 == aUpdateType)
			{
				box.put("name", aBoxInfo.getBoxName()).put("finderId", aBoxInfo.getFinderIDString())
						.put("productId", aBoxInfo.getProductId().getProductID()).put("memSbId", aBoxInfo.getMemSBId());
				boxes.put(box);
				op = eSEOpCode.E_SE_Op_UpdateBoxAdd;
			}
			box.put("password", aBoxInfo.getPassword()).put("admin", aBoxInfo.isAdmin());
		}
		complete(op, eSEErrorCode.E_SE_Op_Success.GetErrorCode());
		return 0;
	}

	private static JSONObject boxByMemSbId(int aMemSbId)
	{
		JSONArray boxes = (account != null) ? account.optJSONArray("boxes") : null;
		for (int i = 0; boxes != null && i < boxes.length(); i++)
		{
			if (boxes.optJSONObject(i).optInt("memSbId") == aMemSbId)
			{
				return boxes.optJSONObject(i);
			}
		}
		return null;
	}

	@Implementation
	protected static String JNIGetZipCode()
	{
		JSONObject box = boxByMemSbId(connectedMemSbId);
		return (box != null) ? box.optString("zipCode", null) : null;
	}

	@Implementation
	protected static int JNIGetCountryCode()
	{
		JSONObject box = boxByMemSbId(connectedMemSbId);
		return (box != null) ? box.optInt("countryCode") : 0;
	}

	@Implementation
	protected static int JNIGetConnectedSBCountry()
	{
		return JNIGetCountryCode();
	}

	/** The box's guide settings (epgEnabled, favSupport, lineupId, epgCountry); -1 for an unknown box. */
	@Implementation
	protected static int JNIGetEPGParams(int a_dwMemSBID, boolean[] a_IsEPGEnabled, boolean[] a_IsFavSupport, StringBuffer a_LineupId,
			boolean[] a_IsEPGCountry)
	{
		JSONObject box = boxByMemSbId(a_dwMemSBID);
		if (box == null)
		{
			return -1;
		}
		a_IsEPGEnabled[0] = box.optBoolean("epgEnabled");
		a_IsFavSupport[0] = box.optBoolean("favSupport");
		a_IsEPGCountry[0] = box.optBoolean("epgCountry");
		a_LineupId.append(box.optString("lineupId", ""));
		return 0;
	}

	/** Succeeds for a line-up of the data file's boxes that has a guide (ShadowSpmEPGQuery). */
	@Implementation
	protected static boolean JNIGetChannelList(int aChannelType, String finderID, String lineUpId, int videoInputType)
	{
		boolean known = ShadowSpmEPGQuery.isKnownLineup(lineUpId);
		favoritesBox = finderID;
		ShadowSpmEngine.postEvent(SAC, eSESlingPlayerEventType.E_SE_GetChannels, 0,
				known ? eSEErrorCode.E_SE_Op_Success.GetErrorCode() : eSEErrorCode.E_SE_Op_Failed.GetErrorCode());
		return known;
	}

	@Implementation
	protected static int JNIUpdateFavorites(String[] aAddChannelListNumbers, String[] aAddChannelListNames, int aAddListSize,
			String[] aRemoveChannelListNumbers, String[] aRemoveChannelListNames, int aRemoveListSize)
	{
		for (int i = 0; i < aAddListSize; i++)
		{
			ShadowSpmEPGQuery.favorites().add(aAddChannelListNumbers[i]);
		}
		for (int i = 0; i < aRemoveListSize; i++)
		{
			ShadowSpmEPGQuery.favorites().remove(aRemoveChannelListNumbers[i]);
		}
		ShadowSpmEngine.postEvent(SAC, eSESlingPlayerEventType.E_SE_FavChannelsUpdate, 0, eSEErrorCode.E_SE_Op_Success.GetErrorCode());
		return 0;
	}

	@Implementation
	protected static void JNIPurgeSAC()
	{
		sacDirectory.clear();
	}

	@Implementation
	protected static void JNIReinitializeConfig()
	{
	}

	/** SHA-256 of the name, as hex. */
	@Implementation
	protected static String JNIGetSHAEncoding(String a_AccountName)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(a_AccountName.getBytes("UTF-8")))
			{
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Implementation
	protected static String JNIGetTicketId()
	{
		return ticketId;
	}

	@Implementation
	protected static String JNIGetMemberId()
	{
		return (account != null) ? account.optString("memberId") : null;
	}

	/** Where a box of the account answers; unknown finder ids are refused. */
	@Implementation
	protected static boolean JNIGetSparcsResponse(String aFinderId)
	{
		sparcsFinderId = null;
		JSONArray boxes = (account != null) ? account.optJSONArray("boxes") : new JSONArray();
		for (int i = 0; i < boxes.length(); i++)
		{
			if (boxes.optJSONObject(i).optString("finderId").equalsIgnoreCase(aFinderId))
			{
				sparcsFinderId = aFinderId;
			}
		}
		complete(eSEOpCode.E_SE_Op_GetSparcsResponse, (sparcsFinderId != null) ? eSEErrorCode.E_SE_Op_Success.GetErrorCode()
				: eSEErrorCode.E_SE_Sparcs_FinderId_Invalid.GetErrorCode());
		return true;
	}

	@Implementation
	protected static String JNIGetSparcsData() throws JSONException
	{
		JSONArray boxes = (account != null) ? account.optJSONArray("boxes") : new JSONArray();
		for (int i = 0; sparcsFinderId != null && i < boxes.length(); i++)
		{
			JSONObject box = boxes.optJSONObject(i);
			if (box.optString("finderId").equalsIgnoreCase(sparcsFinderId))
			{
				return new JSONObject().put("finderId", sparcsFinderId).put("ip", box.optString("address")).put("port", box.optInt("port")).toString();
			}
		}
		return null;
	}

	@Implementation
	protected static String JNIGetConfigSetContents(String a_szSetName)
	{
		JSONObject set = StandInData.object("config").optJSONObject(a_szSetName);
		return (set != null) ? set.toString() : null;
	}

	@Implementation
	protected static String JNIGetPromoCode()
	{
		return StandInData.object("promo").optString("code", null);
	}

	@Implementation
	protected static String JNIGetPromoUrl()
	{
		return StandInData.object("promo").optString("url", null);
	}

	@Implementation
	protected static String JNIGetPromoSettingsName()
	{
		return StandInData.object("promo").optString("settingsName", null);
	}

	@Implementation
	protected static int JNIGetPromoExpiryTimeEpoch()
	{
		return StandInData.object("promo").optInt("expiryEpoch");
	}

	@Implementation
	protected static String JNIGetAdType()
	{
		return StandInData.object("promo").optString("adType", null);
	}

	/** Zeus calls need a signed-in account; aKept (what the call sent) is kept for the member, null refuses the call. */
	private static boolean zeus(eSEOpCode aOpCode, Map<String, JSONObject> aStore, JSONObject aKept)
	{
		if (account == null)
		{
			return false;
		}
		if (aKept != null)
		{
			aStore.put(account.optString("memberId"), aKept);
		}
		complete(aOpCode, (aKept != null || aStore == null) ? eSEErrorCode.E_SE_Op_Success.GetErrorCode() : eSEErrorCode.E_SE_Op_Failed.GetErrorCode());
		return true;
	}

	/** The Zeus profile and session the app sent last for the signed-in member (null if none). */
	public static JSONObject zeusProfile()
	{
		return (account != null) ? zeusProfiles.get(account.optString("memberId")) : null;
	}

	public static JSONObject zeusSession()
	{
		return (account != null) ? zeusSessions.get(account.optString("memberId")) : null;
	}

	/** Adds (or, when the member has one, edits) the member's profile; an edit without a profile or a profile without a device id is refused. */
	@Implementation
	protected static boolean JNIUpdateMemberProfile(boolean a_bAddProfile, String a_szAppId, String a_szSoftwareID, String a_szAppVersion,
			String a_PlatformType, String a_szPNSToken, String a_szOSName, String a_szOSVersion, String a_szLanguage, String a_szDeviceId,
			String a_szDeviceCategory, String a_szDeviceModel, String a_szFriendlyName) throws JSONException
	{
		boolean valid = (a_bAddProfile || zeusProfile() != null) && a_szDeviceId != null && !a_szDeviceId.isEmpty();
		return zeus(eSEOpCode.E_SE_Op_UpdateMemberProfile, zeusProfiles, !valid ? null : new JSONObject().put("appId", a_szAppId)
				.put("softwareId", a_szSoftwareID).put("appVersion", a_szAppVersion).put("platform", a_PlatformType).put("osName", a_szOSName)
				.put("osVersion", a_szOSVersion).put("language", a_szLanguage).put("deviceId", a_szDeviceId)
				.put("deviceCategory", a_szDeviceCategory).put("deviceModel", a_szDeviceModel).put("friendlyName", a_szFriendlyName));
	}

	/** Registers or updates the member's session; refused while the member has no profile. */
	@Implementation
	protected static boolean JNIStartSession(boolean a_bInitialLaunch, boolean a_bRegisterSession, String a_szFinderID, String a_szInput,
			String a_szLineupid) throws JSONException
	{
		return zeus(a_bRegisterSession ? eSEOpCode.E_SE_Op_RegisterSession : eSEOpCode.E_SE_Op_UpdateSession, zeusSessions,
				(zeusProfile() == null) ? null : new JSONObject().put("initialLaunch", a_bInitialLaunch).put("registered", a_bRegisterSession)
						.put("finderId", a_szFinderID).put("input", a_szInput).put("lineupId", a_szLineupid));
	}

	@Implementation
	protected static boolean JNIZeusLogout()
	{
		return zeus(eSEOpCode.E_SE_Op_ZeusLogout, null, null);
	}

	@Implementation
	protected static boolean JNIUpdateIAP(String a_TransactionNumber, String a_szPurchasedPackage)
	{
		return zeus(eSEOpCode.E_SE_Op_InAppPurchase, null, null);
	}
}
