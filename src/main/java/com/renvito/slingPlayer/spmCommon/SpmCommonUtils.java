package com.renvito.slingPlayer.spmCommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type helpers of the SDK layer (the current copy of com.renvito.CommonUtils).
 */
public class SpmCommonUtils
{
	/**
	 * Fixed numbers, not a sequence: 2 and 5 have no constant here.
	 */
	public static final int CONN_TYPE_UNKNOWN = -1;
	public static final int CONN_TYPE_WIFI = 1;
	public static final int CONN_TYPE_3G = 3;
	public static final int CONN_TYPE_ROAMING = 4;
	public static final int CONN_TYPE_TYPE_WIMAX = 6;

	/**
	 * WiFi gives CONN_TYPE_WIFI, mobile CONN_TYPE_3G, WiMAX CONN_TYPE_TYPE_WIMAX; anything else or
	 * no network CONN_TYPE_UNKNOWN.
	 */
	public static int getActiveNetworkConnectionType(Context aContext)
	{
		int iConnType = CONN_TYPE_UNKNOWN;
		NetworkInfo activeNetwork = getActiveNetwork(aContext);
		if (activeNetwork != null)
		{
			switch (activeNetwork.getType())
			{
				case ConnectivityManager.TYPE_WIFI:
					iConnType = CONN_TYPE_WIFI;
					break;
				case ConnectivityManager.TYPE_MOBILE:
					iConnType = CONN_TYPE_3G;
					break;
				case ConnectivityManager.TYPE_WIMAX:
					iConnType = CONN_TYPE_TYPE_WIMAX;
					break;
				// Every other network type, for example Bluetooth or Ethernet, stays
				// CONN_TYPE_UNKNOWN.
				default:
					break;
			}
		}
		return iConnType;
	}

	/**
	 * As getActiveNetworkConnectionType, but a roaming mobile network gives CONN_TYPE_ROAMING.
	 */
	public static int getNetworkConnectionTypeAnalytics(Context aContext)
	{
		int iConnType = getActiveNetworkConnectionType(aContext);
		NetworkInfo activeNetwork = getActiveNetwork(aContext);
		// Roaming is checked only for mobile networks, so WiFi and WiMAX are never reported as
		// CONN_TYPE_ROAMING.
		if (CONN_TYPE_3G == iConnType && activeNetwork.isRoaming())
		{
			iConnType = CONN_TYPE_ROAMING;
		}
		return iConnType;
	}

	private static NetworkInfo getActiveNetwork(Context aContext)
	{
		// aContext must not be null; getActiveNetworkInfo returns null when no network is active,
		// which the callers check.
		ConnectivityManager connectivityMgr = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityMgr.getActiveNetworkInfo();
	}
}
