package com.renvito;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.renvito.slingPlayer.UiUtilities.SBLogger;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;

/**
 * 
 * CommonUtils is a common class which has all common methods used by different
 * modules of SlingPlayer
 */
public class CommonUtils {

	/**
	 * Connection Type unknown
	 */
	public static final int CONN_TYPE_UNKNOWN = -1;
	/**
	 * WiFi Connection type
	 */
	public static final int CONN_TYPE_WIFI = 1;
	/**
	 * 2G connection type
	 */
	public static final int CONN_TYPE_2G = 2;
	/**
	 * 3G connection type
	 */
	public static final int CONN_TYPE_3G = 3;
	/**
	 * Roaming connection Type
	 */
	public static final int CONN_TYPE_ROAMING = 4;
	/**
	 * Wimax Connection type
	 */
	public static final int CONN_TYPE_TYPE_WIMAX = 6;
	/**
	 * 2.5G connection type
	 */
	public static final int CONN_TYPE_2_5G = 7;
	/**
	 * LTE 4G connection type
	 */
	public static final int CONN_TYPE_TYPE_LTE_4G = 13;

	// Custom NETWORK_TYPE values
	/**
	 * HSDPA connection type
	 */
	private static final int CUSTOM_NETWORK_TYPE_HSDPA = 8;
	/**
	 * HSUPA connection type
	 */
	private static final int CUSTOM_NETWORK_TYPE_HSUPA = 9;
	/**
	 * HSPA connection type
	 */
	private static final int CUSTOM_NETWORK_TYPE_HSPA = 10;
	/**
	 * EVDO_B connection type
	 */
	private static final int CUSTOM_NETWORK_TYPE_EVDO_B = 12;
	/**
	 * IDEN connection type
	 */
	private static final int CUSTOM_NETWORK_TYPE_IDEN = 11;
	/**
	 * EHRPD connection type
	 */
	private static final int CUSTOM_NETWORK_TYPE_EHRPD = 14;
	/**
	 * LTE connection type
	 */
	private static final int CUSTOM_NETWORK_TYPE_LTE = 13;

	/**
	 * This method computes the connection type being used currently for usage
	 * in sending events to analytics.
	 * 
	 * @param aContext
	 *            the context
	 * @return the network connection type being used currently.
	 */
	public static int getNetworkConnectionTypeAnalytics(Context aContext) {
		// Stays CONN_TYPE_UNKNOWN when no network is active or its type is not WiFi, mobile or
		// WiMAX.
		int iConnType = CONN_TYPE_UNKNOWN;
		ConnectivityManager connectivityMgr = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();

		if (activeNetwork != null) {
			switch (activeNetwork.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				iConnType = CONN_TYPE_WIFI;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				// For analytics, mobile only splits into roaming or 3G; the subtype is never read
				// here, so 2G, EDGE and LTE all report as CONN_TYPE_3G.
				boolean aIsRoaming = SBSystemManager
						.CheckNetworkStatusAndDisplayMessage(aContext);
				if (aIsRoaming) {
					iConnType = CONN_TYPE_ROAMING;

				} else {
					iConnType = CONN_TYPE_3G;
				}
				break;
			case ConnectivityManager.TYPE_WIMAX:
				iConnType = CONN_TYPE_TYPE_WIMAX;
				break;
			}

		}
		return iConnType;
	}

	/**
	 * This method computes the connection type being used currently.
	 * 
	 * @param aContext
	 *            the context
	 * @return the network connection type being used currently.
	 */
	public static int getActiveNetworkConnectionType(Context aContext) {
		// Returns CONN_TYPE_UNKNOWN when there is no active network or its type is not WiFi,
		// mobile or WiMAX.
		int iConnType = CONN_TYPE_UNKNOWN;
		ConnectivityManager connectivityMgr = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();

		if (activeNetwork != null) {
			int networkType = activeNetwork.getType();
			int networkSubType = activeNetwork.getSubtype();
			switch (networkType) {
			case ConnectivityManager.TYPE_WIFI:
				iConnType = CONN_TYPE_WIFI;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				// Several CUSTOM_ values share numbers with subtypes the code lists, so the case
				// labels must stay distinct or the switch will not compile;
				// CUSTOM_NETWORK_TYPE_LTE and CONN_TYPE_TYPE_LTE_4G are both 13.
				switch (networkSubType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
					iConnType = CONN_TYPE_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case CUSTOM_NETWORK_TYPE_HSUPA:
				case CUSTOM_NETWORK_TYPE_HSDPA:
				case CUSTOM_NETWORK_TYPE_HSPA:
				case CUSTOM_NETWORK_TYPE_IDEN:
				case CUSTOM_NETWORK_TYPE_EVDO_B:
				case CUSTOM_NETWORK_TYPE_EHRPD:
					iConnType = CONN_TYPE_3G;
					break;

				case TelephonyManager.NETWORK_TYPE_EDGE:
					iConnType = CONN_TYPE_2_5G;
					break;
				case CUSTOM_NETWORK_TYPE_LTE:
					iConnType = CONN_TYPE_TYPE_LTE_4G;
					break;
				// Unlisted mobile subtypes are logged and counted as 3G rather than unknown, so
				// callers always get a mobile class for TYPE_MOBILE.
				default:
					SBLogger.LOGString("getActiveNetworkConnectionType",
							"New Network Type = " + networkSubType);
					iConnType = CONN_TYPE_3G;
					break;
				}
				break;
			case ConnectivityManager.TYPE_WIMAX:
				iConnType = CONN_TYPE_TYPE_WIMAX;
				break;
			// Other connection types are only logged and leave the result at CONN_TYPE_UNKNOWN.
			default:
				SBLogger.LOGString("getActiveNetworkConnectionType",
						"Unknown Connection Type");
				break;
			}

		}
		return iConnType;
	}

}
