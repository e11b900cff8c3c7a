/*
 * Classifies the device's current network connection into this class's integer codes and short
 * labels, and decides from configuration values whether an app update is offered and whether this
 * device model may stream. getActiveNetworkConnectionType reads the active network from
 * ConnectivityManager and maps its type and mobile subtype to a CONN_TYPE code.
 * getNetworkConnectionTypeAnalytics reuses that code and adds roaming. getActiveNetworkString
 * takes its code from SpmCommonUtils and turns it into a label. isAppUpdateAvailable and
 * isDeviceAllowed read values through SpmSacWrapper and compare them with the running app version,
 * the OS version and Build.MODEL. Every method is static, and the class holds only constants, so
 * no state carries over between calls.
 */
package com.renvito.slingPlayer.UiUtilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacEngine;

import java.util.Locale;

/**
 * A class which provides services for generic methods for controller of SPM.
 */
@TargetApi(3)
public class CommonUtils
{
    private static final String _TAG = "CommonUtils";

    /**
     * Connection codes shared by the methods below. CONN_TYPE_UNKNOWN (-1) is what
     * getActiveNetworkConnectionType returns when no active network can be read, while
     * CONN_TYPE_UNKNOWN_INT (8) is the fallback that getNetworkConnectionTypeAnalytics reports.
     */
    public static final int CONN_TYPE_UNKNOWN = -1;
    public static final int CONN_TYPE_WIFI = 1;
    public static final int CONN_TYPE_2G = 2;
    public static final int CONN_TYPE_3G = 3;
    public static final int CONN_TYPE_2_5G = 24;
    public static final int CONN_TYPE_ROAMING = 4;
    public static final int CONN_TYPE_UNKNOWN_INT = 8;
    public static final int CONN_TYPE_TYPE_WIMAX = 9;
    public static final int CONN_TYPE_TYPE_LTE_4G = 10;
    public static final String CONNTYPE_STRING_3G = "3G";
    public static final String CONNTYPE_STRING_4G = "4G";
    public static final String CONNTYPE_STRING_2G = "2G";
    public static final String CONNTYPE_STRING_2_5G = "2_5G";
    public static final String CONNTYPE_STRING_WIFI = "wifi";

    // Custome states added as these are not supported by the ConnectivityManager
    // class.
    private static final int CUSTOM_NETWORK_TYPE_HSDPA = 8;
    /**
     * These values equal the TelephonyManager NETWORK_TYPE numbers for the same technologies and
     * are compared against NetworkInfo.getSubtype() in getActiveNetworkConnectionType.
     */
    private static final int CUSTOM_NETWORK_TYPE_HSUPA = 9;
    private static final int CUSTOM_NETWORK_TYPE_HSPA = 10;
    private static final int CUSTOM_NETWORK_TYPE_IDEN = 11;
    private static final int CUSTOM_NETWORK_TYPE_EVDO_B = 12;
    private static final int CUSTOM_NETWORK_TYPE_LTE = 13;
    private static final int CUSTOM_NETWORK_TYPE_EHRPD = 14;
    private static final int CUSTOM_NETWORK_TYPE_HSPAP = 15;

    /**
     * returns possible value of connection type supported.
     *
     * @param aContext
     *            : current context
     */
    public static int getNetworkConnectionTypeAnalytics(final Context aContext)
    {
        // Starts at the fallback value 8, so any code that no case below matches, including -1
        // when there is no network, is reported as 8.
        int iConnType = CONN_TYPE_UNKNOWN_INT;

        final int activeConnType = getActiveNetworkConnectionType(aContext);

        // The boolean returned here is used as the roaming flag. When it is true, it overrides
        // whatever connection type was detected.
        final boolean aIsRoaming = SBSystemManager
            .CheckNetworkStatusAndDisplayMessage(aContext);

        // if network is roaming, then networkType is not important.
        if (aIsRoaming)
        {
            iConnType = CONN_TYPE_ROAMING; // handling roaming
        }// for non roaming
        else
        {
            switch (activeConnType)
            {
                case CommonUtils.CONN_TYPE_TYPE_WIMAX:
                    iConnType = CONN_TYPE_TYPE_WIMAX;
                    break;
                case CommonUtils.CONN_TYPE_TYPE_LTE_4G:
                    iConnType = CONN_TYPE_TYPE_LTE_4G;
                    break;
                // 2.5G is folded into the 2G code, so this method never returns 24. For example,
                // an EDGE link yields 24 from getActiveNetworkConnectionType and 2 here.
                case CommonUtils.CONN_TYPE_2_5G:
                    iConnType = CONN_TYPE_2G;
                    break;
                case CommonUtils.CONN_TYPE_2G:
                    iConnType = CONN_TYPE_2G;
                    break;
                case CommonUtils.CONN_TYPE_3G:
                    iConnType = CONN_TYPE_3G;
                    break;
                case CommonUtils.CONN_TYPE_WIFI:
                    iConnType = CONN_TYPE_WIFI;
                    break;
                default:
                    break;
            }
        }

        // Logs both the raw code and the mapped code, so a mismatch between the two mappings can
        // be seen.
        SpmLogger.LOGString("getNetworkConnectionTypeAnalytics",
            "getNetworkConnectionTypeAnalytics:: network type: = "
                + activeConnType + ":" + iConnType);

        return iConnType;

    }

    /**
     * returns possible value of connection type supported in string for
     * analytics API.
     *
     * @param aContext
     *            current context used to get connection type.
     */
    public static String getActiveNetworkString(final Context aContext)
    {

        // Stays null only when aContext is null; with a context, some label is always returned.
        String connType = null;
        if (aContext != null)
        {
            // The code comes from SpmCommonUtils rather than from this class's own method, and the
            // cases below compare it against this class's CONN_TYPE values.
            final int activeConnType = SpmCommonUtils
                .getActiveNetworkConnectionType(aContext);

            switch (activeConnType)
            {
                case CommonUtils.CONN_TYPE_2_5G:
                    connType = CONNTYPE_STRING_2_5G;
                    break;
                case CommonUtils.CONN_TYPE_2G:
                    connType = CONNTYPE_STRING_2G;
                    break;
                case CommonUtils.CONN_TYPE_3G:
                    connType = CONNTYPE_STRING_3G;
                    break;
                case CommonUtils.CONN_TYPE_WIFI:
                    connType = CONNTYPE_STRING_WIFI;
                    break;
                // WiMAX and LTE share the "4G" label.
                case CommonUtils.CONN_TYPE_TYPE_WIMAX:
                case CommonUtils.CONN_TYPE_TYPE_LTE_4G:
                    connType = CONNTYPE_STRING_4G;
                    break;
                default:
                    break;
            }

            // Any unmatched code falls back to "3G", including -1 when there is no active network.
            if (connType == null)
            {

                // default to 3G
                SpmLogger.LOGString(
                    _TAG,
                    "setActiveNetworkConnectionType has new network type: "
                        + activeConnType);

                connType = CONNTYPE_STRING_3G;
            }
            else
            {
                SpmLogger.LOGString(_TAG,
                    "setActiveNetworkConnectionType network type: " + connType
                        + "(" + activeConnType + ")");
            }

        }
        else
        {
            SpmLogger.LOGString(_TAG,
                "getActiveNetworkString: _context is null!!");
        }
        return connType;

    }

    /**
     * Returns values corresponding to an Active Network.
     *
     * @param aContext
     *            current context used to get connection type.
     * @return connection type.
     *
     */
    public static int getActiveNetworkConnectionType(final Context aContext)
    {

        // Remains -1 when the context, the connectivity service or the active network is missing.
        int iConnType = CONN_TYPE_UNKNOWN;

        ConnectivityManager connectivityMgr = null;
        NetworkInfo activeNetwork = null;
        if (aContext != null)
        {
            connectivityMgr = (ConnectivityManager) aContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (null != connectivityMgr)
        {
            activeNetwork = connectivityMgr.getActiveNetworkInfo();
        }

        if (null != activeNetwork)
        {
            // getType gives the transport, and getSubtype gives the radio technology, which is
            // consulted only in the TYPE_MOBILE branch.
            final int networkType = activeNetwork.getType();
            final int networkSubType = activeNetwork.getSubtype();

            SpmLogger.LOGString("getActiveNetworkConnectionType",
                "networkSubType = " + networkSubType);
            switch (networkType)
            {
                case ConnectivityManager.TYPE_WIFI:
                    iConnType = CONN_TYPE_WIFI;

                    break;
                case CONN_TYPE_TYPE_WIMAX:
                    iConnType = CONN_TYPE_TYPE_WIMAX;
                    break;

                case ConnectivityManager.TYPE_MOBILE:
                    // Groups mobile radio technologies into the 2G, 2.5G, 3G and 4G codes.
                    switch (networkSubType)
                    {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            iConnType = CONN_TYPE_2G;
                            break;

                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            iConnType = CONN_TYPE_2_5G;
                            break;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case CUSTOM_NETWORK_TYPE_HSDPA:
                        case CUSTOM_NETWORK_TYPE_HSUPA:
                        case CUSTOM_NETWORK_TYPE_IDEN:
                        case CUSTOM_NETWORK_TYPE_EVDO_B:
                        case CUSTOM_NETWORK_TYPE_EHRPD:
                        {
                            iConnType = CONN_TYPE_3G;
                            break;
                        }
                        // HSPA, LTE and HSPAP map to the 4G code. The break inside the braces that
                        // follows the assignment acts like a plain break.
                        case CUSTOM_NETWORK_TYPE_HSPA:
                        case CUSTOM_NETWORK_TYPE_LTE:
                        case CUSTOM_NETWORK_TYPE_HSPAP:
                            iConnType = CONN_TYPE_TYPE_LTE_4G;
                        {
                            break;
                        }
                        // An unrecognised mobile subtype is reported as 3G rather than unknown.
                        // For example, subtype 16 yields 3.
                        default:
                            SpmLogger
                                .LOGString("getActiveNetworkConnectionType",
                                    "New Network Type = " + networkSubType);
                            iConnType = CONN_TYPE_3G;
                            break;
                    }
                    break;
                // Transports other than wifi, mobile and the value 9 leave the result at -1.
                default:
                    SpmLogger.LOGString("getActiveNetworkConnectionType",
                        "Unknown Connection Type");
                    break;
            }
        }
        return iConnType;
    }

    /***
     * Function will decide if updated available for sling player by checking
     * with configuration xml params
     *
     * @param spmSac
     *            wrapper used to read the configuration params.
     ***/
    public static boolean isAppUpdateAvailable(final SpmSacWrapper spmSac)
    {
        // A null wrapper fails at once with NullPointerException, before any configuration read.
        if (spmSac == null)
        {
            throw new NullPointerException();
        }
        boolean updateAvailable = false;

        final String szResType = "current-android-gm-version";
        final String szSetName = "support";
        final String szResNameAppVersion = "check-update";
        // Both values come from set "support", resource "check-update". The one under type
        // "current-android-gm-version" is compared as an app version, and the one under
        // "min-os-deployment-target" is parsed as a minimum OS version.
        String appVersionFromConfig = spmSac.getConfigParam(szSetName,
            szResNameAppVersion, szResType);

        SpmLogger.LOGString("CommonUtils", "appVersionFromConfig: "
            + appVersionFromConfig);

        final String currentAppVersion = SlingPlayerApplication.getAppInstance()
            .getConfigProductVersion();

        SpmLogger.LOGString("CommonUtils", "currentAppVersion: "
            + currentAppVersion);

        final String szconfigOSVersion = spmSac.getConfigParam(szSetName,
            szResNameAppVersion, "min-os-deployment-target");

        SpmLogger
            .LOGString("CommonUtils", "configOSVersion: " + szconfigOSVersion);

        final int currentOSVersion = SlingPlayerApplication.getAppInstance()
            .getOSVersion();

        SpmLogger.LOGString("CommonUtils", "currentOSVersion: "
            + currentOSVersion);

        SpmVersionComparator spmVersionComparator = new SpmVersionComparator();
        // -1 means "not newer". If either version string is null, the comparison is skipped and no
        // update can be reported.
        int resultForAppVersion = -1;

        if (appVersionFromConfig != null && currentAppVersion != null)
        {
            // Only a result above zero counts as the configured version being ahead of the running
            // one.
            resultForAppVersion = spmVersionComparator.compare(
                appVersionFromConfig, currentAppVersion);
        }
        else
        {
            SpmLogger.LOGString_Error("CommonUtils", "appVersionFromConfig: "
                + appVersionFromConfig);
        }

        SpmLogger.LOGString("", "resultForAppVersion: " + resultForAppVersion);

        // Stays 0 when the value is missing or not an integer (for example "abc"), so the OS check
        // below then passes for any current OS version of 0 or more.
        int configOSVersion = 0;

        if (szconfigOSVersion != null)
        {
            try
            {
                configOSVersion = Integer.parseInt(szconfigOSVersion);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Both conditions must hold. With a configured version ahead, a configured minimum OS of
        // 14 and a current OS of 19, the result is true; with a current OS of 10, it is false.
        if ((resultForAppVersion > 0) && (configOSVersion <= currentOSVersion))
        {
            updateAvailable = true;
        }

        SpmLogger.LOGString("", "updateAvailable: " + updateAvailable);

        return updateAvailable;

    }

    /**
     * Returns true when whitelist filtering is off, or when the normalised model name appears in
     * the configured allowed-device text.
     */
    public static boolean isDeviceAllowed()
    {
        boolean bAllowed = false;
        // The engine instance is only written to the log below.
        final SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
        final SpmSacEngine engine = SpmSacEngine.GetPlayerEngineInstance();
        // A one-element resource-level array passed to both lookups under
        // streaming/android-streaming.
        final String szResourceLevel[] = { "whitelist-filter" };
        final String szWhiteListFiltering = spmSac.getConfigParam("streaming",
            "android-streaming", "whitelist-enable", szResourceLevel);

        SpmLogger.LOGString_Error(_TAG, "szWhiteListFiltering "
            + szWhiteListFiltering + " engine " + engine);

        // Only the exact string "1" turns filtering on; null or any other value allows every
        // device.
        if (szWhiteListFiltering != null
            && 0 == szWhiteListFiltering.compareTo("1"))
        {
            SpmLogger.LOGString_Error(_TAG, "white list filtering is ON");
            szResourceLevel[0] = "whitelist-filter";
            final String szWhiteListFilteredDevices = spmSac.getConfigParam(
                "streaming", "android-streaming", "allowed-device",
                szResourceLevel);
            // When filtering is on but no device list is configured, bAllowed stays false and the
            // device is refused.
            if (szWhiteListFilteredDevices != null)
            {
                String szDeviceName = Build.MODEL;
                // Locale.ENGLISH keeps lowercasing independent of the device's default locale, so
                // letters such as "I" convert the same way everywhere.
                szDeviceName = szDeviceName.toLowerCase(Locale.ENGLISH);
                szDeviceName = szDeviceName.replace(" ", "");

                // This is a substring test. For example, model "Nexus 5" becomes "nexus5" and
                // matches any list text containing it, including "nexus5x".
                bAllowed = szWhiteListFilteredDevices.contains(szDeviceName);
                SpmLogger.LOGString(_TAG, "is Device found = " + bAllowed);
            }
        }
        else
        {
            // Whitelist filter disabled allowing all devices
            bAllowed = true;
        }
        return bAllowed;
    }
}
