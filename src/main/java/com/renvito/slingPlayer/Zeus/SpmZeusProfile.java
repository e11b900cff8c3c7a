/*
 * Collects device, OS, locale and app identity values into package-private fields that
 * SpmZeusManager reads to send a member profile update. Build values are always filled in. The
 * device category, device id, package name, language and software id come from the activity, so
 * with a null activity they stay null.
 */
package com.renvito.slingPlayer.Zeus;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renvito.slingPlayer.UiUtilities.SBUtils;

import java.util.Locale;

public class SpmZeusProfile {

	String _appVersion;
	String _appId;
	String _deviceModel;
	String _friendlyName;
	String _platformType;
	String _pnsToken;
	String _osVersion;
	String _osName;
	String _language;
	String _deviceId;
	String _deviceCategory;
	String _softwareID;
	 
	/**
	 * The platform type is a fixed value. Device category and client id are string resources
	 * looked up by name through SBUtils.
	 */
	public SpmZeusProfile(String a_appVersion, String a_PnsToken, Activity a_ActivityContext) {
		
		_platformType = "GCM";
		_appVersion = a_appVersion;
		_pnsToken = a_PnsToken;
		_osVersion = android.os.Build.VERSION.RELEASE;
		_osName = getOsCodeName();
		_deviceModel = android.os.Build.MODEL;
		_friendlyName = android.os.Build.BRAND;
		
		if (a_ActivityContext != null) {
			int resourceID = SBUtils.getFileResourceID(a_ActivityContext, "string", "device_category", false);
			_deviceCategory = a_ActivityContext.getString(resourceID);
			_deviceId = getDeviceId(a_ActivityContext);
			_appId = a_ActivityContext.getPackageName();
			
			Configuration configuration = a_ActivityContext.getResources().getConfiguration();
			Locale loc = configuration.locale;
			// Takes the language code from the activity's current configuration locale, for
			// example "en", rather than from the default locale.
			_language = loc.getLanguage();
			
			//Software id
			resourceID = SBUtils.getFileResourceID(a_ActivityContext, "string", "client_id", false);
			_softwareID = a_ActivityContext.getString(resourceID);
		}
	}
	
	/**
	 * Tries the telephony device id, then Settings.Secure.ANDROID_ID, then Build.SERIAL, then the
	 * literal "default". Null is returned only when the activity is null.
	 */
	private static String getDeviceId(Activity a_activityContext) {
		
		String android_Id = null;
		
		if (a_activityContext != null) {
			TelephonyManager telephonyManager = (TelephonyManager) a_activityContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (null != telephonyManager) {
				android_Id = telephonyManager.getDeviceId();
			}

			if (null == android_Id) {
				android_Id = Settings.Secure.getString(a_activityContext
						.getContentResolver(), Settings.Secure.ANDROID_ID);
			}

			if (null == android_Id) {
				android_Id = android.os.Build.SERIAL;
			}

			if (null == android_Id) {
				android_Id = "default";
			}
		}
		
		return android_Id;
	}
	
	/**
	 * Thresholds are checked from the highest down. For example, SDK 23 gives "Lollipop", SDK 20
	 * gives "KitKat", SDK 15 gives "Ice Cream Sandwich", and anything below 14 gives "default".
	 */
	private static String getOsCodeName() {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		if (sdkVersion >= 21) {
			return "Lollipop";
		} else if (sdkVersion >= 19){
			return "KitKat";
		} else if (sdkVersion >= 16) {
			return "Jelly Bean";
        } else if (sdkVersion >= 14) {
        	return "Ice Cream Sandwich";
        } else {
        	return "default";
		}
	}
}
