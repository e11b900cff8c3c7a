/*
 * Reads the Zeus on/off switches from the SAC config and keeps the device profile and promo
 * details in an SBPreferenceStore. The stored profile is compared with the device's current app
 * version, OS version and language to tell whether it has to be sent again. Storing writes the
 * current values together with the cached push token, and clearing writes empty strings. The promo
 * URL, settings name and expiry are stored together and read back one at a time. A null store or
 * wrapper gives false or null, or turns the call into a no-op, except in isPromoExpired, which
 * then answers true.
 */
package com.renvito.slingPlayer.Zeus;

import android.app.Activity;
import android.text.TextUtils;

import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * Zeus helpers: the config switches, the member profile last sent to SAC (kept in the preference
 * store to tell when it has changed) and the cached promo details.
 */
public class SpmZeusUtils
{
	private static final String TAG = "SpmZeusUtils";

	private static final String CONFIG_SET_SUPPORT = "support";
	private static final String CONFIG_RES_TYPE = "default";
	private static final String CONFIG_ZEUS_ENABLE = "zeus-enable";
	private static final String CONFIG_ZEUS_PROMO_ENABLE = "zeus-promo-enable";

	private static final String PREF_PROFILE_APP_VERSION = "Zeus-Profile-App-Version";
	private static final String PREF_PROFILE_OS_VERSION = "Zeus-Profile-OS-Version";
	private static final String PREF_PROFILE_LANGUAGE = "Zeus-Profile-Language";
	private static final String PREF_PROFILE_PNS_TOKEN = "Zeus-Profile-PNS-Token";
	private static final String PREF_PROMO_URL = "Zeus-Promo-Url";
	private static final String PREF_PROMO_SETTINGS_NAME = "Zeus-Promo-Settings-Name";
	private static final String PREF_PROMO_EXPIRY_EPOCH = "Zeus-Promo-Expiry-Epoch";

	public static boolean isZeusEnabled(SpmSacWrapper a_SacWrapper)
	{
		return isConfigEnabled(a_SacWrapper, CONFIG_ZEUS_ENABLE);
	}

	public static boolean isZeusPromoEnabled(SpmSacWrapper a_SacWrapper)
	{
		return isConfigEnabled(a_SacWrapper, CONFIG_ZEUS_PROMO_ENABLE);
	}

	private static boolean isConfigEnabled(SpmSacWrapper a_SacWrapper, String a_ResName)
	{
		if (null == a_SacWrapper)
			return false;
		// Both switches live in the config set "support" with resource type "default".
		// SBUtils.getBooleanValue turns the text value into a boolean.
		return SBUtils.getBooleanValue(a_SacWrapper.getConfigParam(CONFIG_SET_SUPPORT, a_ResName, CONFIG_RES_TYPE));
	}

	/** The stored input type, or null when none is stored (negative values). */
	public static String getInputTypeString(int a_VideoInputType)
	{
		// For example, -1 gives null and 3 gives "3".
		return (a_VideoInputType < 0) ? null : Integer.toString(a_VideoInputType);
	}

	public static boolean isProfilePresent(SBPreferenceStore a_Store)
	{
		// After clearProfileDetailsInCache the stored app version is an empty string, so this
		// reports that no profile is present.
		return (null != a_Store) && !TextUtils.isEmpty(a_Store.getStringValue(PREF_PROFILE_APP_VERSION, null));
	}

	/** True when the app version, OS version or language differ from the profile last sent. */
	public static boolean hasProfileChanged(Activity a_Activity, SBPreferenceStore a_Store)
	{
		SpmZeusProfile profile = getNewZeusProfile(a_Activity, a_Store);
		if (null == profile || null == a_Store)
			return false;
		// The push token is not compared; only these three values decide. A null app version from
		// a failed lookup counts as changed against any non-null stored value.
		return !TextUtils.equals(profile._appVersion, a_Store.getStringValue(PREF_PROFILE_APP_VERSION, null))
				|| !TextUtils.equals(profile._osVersion, a_Store.getStringValue(PREF_PROFILE_OS_VERSION, null))
				|| !TextUtils.equals(profile._language, a_Store.getStringValue(PREF_PROFILE_LANGUAGE, null));
	}

	/** A profile of this device with no push token yet. */
	public static SpmZeusProfile getNewZeusProfile(Activity a_Activity, SBPreferenceStore a_Store)
	{
		if (null == a_Activity)
			return null;
		return new SpmZeusProfile(getAppVersion(a_Activity), null, a_Activity);
	}

	/** A profile of this device carrying the push token cached with the last profile sent. */
	public static SpmZeusProfile getCachedZeusProfile(Activity a_Activity, SBPreferenceStore a_Store)
	{
		if (null == a_Activity || null == a_Store)
			return null;
		return new SpmZeusProfile(getAppVersion(a_Activity), a_Store.getStringValue(PREF_PROFILE_PNS_TOKEN, null), a_Activity);
	}

	public static void storeProfileDetailsInCache(Activity a_Activity, SBPreferenceStore a_Store)
	{
		// This is built from the cached profile, so the stored push token is written back
		// unchanged while the other three values take the device's current ones.
		SpmZeusProfile profile = getCachedZeusProfile(a_Activity, a_Store);
		if (null == profile)
			return;
		a_Store.setStringValue(PREF_PROFILE_APP_VERSION, profile._appVersion);
		a_Store.setStringValue(PREF_PROFILE_OS_VERSION, profile._osVersion);
		a_Store.setStringValue(PREF_PROFILE_LANGUAGE, profile._language);
		a_Store.setStringValue(PREF_PROFILE_PNS_TOKEN, profile._pnsToken);
	}

	public static void clearProfileDetailsInCache(SBPreferenceStore a_Store)
	{
		if (null == a_Store)
			return;
		a_Store.setStringValue(PREF_PROFILE_APP_VERSION, "");
		a_Store.setStringValue(PREF_PROFILE_OS_VERSION, "");
		a_Store.setStringValue(PREF_PROFILE_LANGUAGE, "");
		a_Store.setStringValue(PREF_PROFILE_PNS_TOKEN, "");
	}

	public static void storePromoDetails(SBPreferenceStore a_Store, String a_Url, String a_SettingsName, int a_ExpiryTimeInEpoch)
	{
		if (null == a_Store)
			return;
		a_Store.setStringValue(PREF_PROMO_URL, a_Url);
		a_Store.setStringValue(PREF_PROMO_SETTINGS_NAME, a_SettingsName);
		// The expiry is stored as an int of seconds since the epoch, which is how isPromoExpired
		// reads it.
		a_Store.setIntegerValue(PREF_PROMO_EXPIRY_EPOCH, a_ExpiryTimeInEpoch);
	}

	public static String getPromoUrlFromCache(SBPreferenceStore a_Store)
	{
		return (null == a_Store) ? null : a_Store.getStringValue(PREF_PROMO_URL, null);
	}

	public static String getPromoSettingNameFromCache(SBPreferenceStore a_Store)
	{
		return (null == a_Store) ? null : a_Store.getStringValue(PREF_PROMO_SETTINGS_NAME, null);
	}

	/** The cached expiry is in seconds since the epoch; no expiry stored counts as expired. */
	public static boolean isPromoExpired(SBPreferenceStore a_Store)
	{
		if (null == a_Store)
			return true;
		// The default is 0 when nothing is stored, which is always at or before now and so reads
		// as expired.
		long expiry = a_Store.getIntegerValue(PREF_PROMO_EXPIRY_EPOCH, 0);
		// Milliseconds are divided by 1000 so both sides are in seconds. An expiry equal to now
		// already counts as expired.
		return expiry <= (System.currentTimeMillis() / 1000);
	}

	private static String getAppVersion(Activity a_Activity)
	{
		String version = null;
		try
		{
			version = a_Activity.getPackageManager().getPackageInfo(a_Activity.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			// On failure the version stays null, and the profiles carry that null as it is.
			SpmLogger.LOGString_Error(TAG, "getAppVersion failed: " + e);
		}
		return version;
	}
}
