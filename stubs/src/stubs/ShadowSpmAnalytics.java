package stubs;

import com.renvito.slingPlayer.spmCommon.SpmAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native analytics behind SpmAnalytics: keeps the logged stats per log type and
 * "sends" them into sentStats (nothing leaves the process), so a run can see what was reported.
 */
@Implements(value = SpmAnalytics.class, isInAndroidSdk = false)
public class ShadowSpmAnalytics
{
	public static boolean reportingEnabled = false;
	public static final Map<Integer, Map<String, String>> loggedStats = new LinkedHashMap<Integer, Map<String, String>>();
	public static final List<Map<String, String>> sentStats = new ArrayList<Map<String, String>>();
	public static int outcome = -1;
	/** Extended error code of the last stream error (set by the streaming stand-in). */
	public static int extendedErrorCode = 0;
	public static String connectedBoxFirmware = null;

	@Implementation
	protected static void JNIEnableStatsReporting(boolean aEnable)
	{
		reportingEnabled = aEnable;
	}

	@Implementation
	protected static String JNIGetConfigParam(String a_szSetName, String a_szResName, String a_szResType)
	{
		return StandInData.config(a_szSetName, a_szResName, a_szResType);
	}

	@Implementation
	protected static void JNILogStats(String a_szKeyName, String a_szKeyVal, int a_iLogType, boolean a_bIsDynamic)
	{
		for (int bit = 1; bit != 0 && bit <= a_iLogType; bit <<= 1)
		{
			if ((a_iLogType & bit) != 0)
			{
				loggedStats.computeIfAbsent(bit, k -> new LinkedHashMap<String, String>()).put(a_szKeyName, a_szKeyVal);
			}
		}
	}

	@Implementation
	protected static void JNILogConstantStats(String aOsVersion, String aVersion, String aOsName, String aClientId, String aPlayerInstanceId,
			String aPartner, String aAppName)
	{
		Map<String, String> constants = loggedStats.computeIfAbsent(0, k -> new LinkedHashMap<String, String>());
		constants.put("os_version", aOsVersion);
		constants.put("version", aVersion);
		constants.put("os_name", aOsName);
		constants.put("client", aClientId);
		constants.put("player_instance_id", aPlayerInstanceId);
		constants.put("partner", aPartner);
		constants.put("app_name", aAppName);
	}

	/** Moves the stats of the log type to sentStats; -1 when reporting is off. */
	@Implementation
	protected static int JNISendStats(boolean a_bSend, int a_iLogType, int a_iFlags)
	{
		if (!reportingEnabled)
		{
			return -1;
		}
		Map<String, String> stats = loggedStats.remove(a_iLogType);
		sentStats.add((stats != null) ? stats : new LinkedHashMap<String, String>());
		return 0;
	}

	@Implementation
	protected static void JNISetOutCome(int a_nOutCome)
	{
		outcome = a_nOutCome;
	}

	@Implementation
	protected static int JNIGetExtendedErrorCode()
	{
		return extendedErrorCode;
	}

	@Implementation
	protected static String JNIGetConnBoxFirmwareVer()
	{
		return connectedBoxFirmware;
	}

	@Implementation
	protected static String JNIGetSHAUniqueID(String aId)
	{
		return ShadowSpmSacEngine.JNIGetSHAEncoding(aId);
	}

	@Implementation
	protected static void JNIlogUniqueId(String aUniqueId)
	{
		loggedStats.computeIfAbsent(0, k -> new LinkedHashMap<String, String>()).put("unique_id", aUniqueId);
	}

	/** The last connection's statistics in SpmConnectStatsInfo's getter order (set by the streaming stand-in), or null. */
	public static String[] connectStats = null;

	@Implementation
	protected static String[] JNIGetConnectStatsInfo()
	{
		return connectStats;
	}
}
