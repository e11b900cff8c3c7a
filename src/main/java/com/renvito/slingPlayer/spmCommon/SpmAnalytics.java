package com.renvito.slingPlayer.spmCommon;

/**
 * Bridge to the native engine's analytics (stats tables that the engine sends to the analytics
 * service).
 */
public class SpmAnalytics
{
	public static native void JNIEnableStatsReporting(boolean aEnable);

	/**
	 * Unlike SpmEngine.GetConfigParam, this one takes no resource level.
	 */
	public static native String JNIGetConfigParam(String a_szSetName, String a_szResName, String a_szResType);

	public static native void JNILogStats(String a_szKeyName, String a_szKeyVal, int a_iLogType, boolean a_bIsDynamic);

	public static native void JNILogConstantStats(String aOsVersion, String aVersion, String aOsName, String aClientId,
			String aPlayerInstanceId, String aPartner, String aAppName);

	public static native int JNISendStats(boolean a_bSend, int a_iLogType, int a_iFlags);

	public static native void JNISetOutCome(int a_nOutCome);

	public static native int JNIGetExtendedErrorCode();

	public static native String JNIGetConnBoxFirmwareVer();

	public static native String JNIGetSHAUniqueID(String aId);

	public static native void JNIlogUniqueId(String aUniqueId);

	/**
	 * Private; callers go through getConnectStatsInfo, which wraps the array.
	 */
	private static native String[] JNIGetConnectStatsInfo();

	/**
	 * The statistics of the last connection, or null when the engine holds none.
	 */
	public static SpmConnectStatsInfo getConnectStatsInfo()
	{
		String[] values = JNIGetConnectStatsInfo();
		// The array is wrapped as is. Its getters read it by position, so the native side decides
		// what each index means, and a short array gives null for the missing entries.
		return (values != null) ? new SpmConnectStatsInfo(values) : null;
	}
}
