package com.renvito.slingPlayer.UiUtilities;

import android.content.Context;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.constants.SBNonStreamingConstants;
import com.renvito.slingPlayer.spmCommon.SpmResourceProvider;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;

/**
 * Utility Class for application (the current copy of com.renvito.slingPlayer.SBUtils).
 */
public class SBUtils
{
	/**
	 * The id of a resource looked up by type and name: of the android package when
	 * aSystemResource is set, else of the application. -1 when the resource is missing.
	 */
	public static int getFileResourceID(Context aContext, String aType, String aName, boolean aSystemResource)
	{
		int resId = -1;
		if (aSystemResource)
		{
			resId = aContext.getResources().getIdentifier(aName, aType, "android");
			// getIdentifier gives 0 when nothing is found; this maps it to -1 as the method
			// promises.
			if (0 == resId)
			{
				resId = -1;
			}
		}
		else
		{
			resId = SpmResourceProvider.getFileResourceID(aContext, aType, aName);
		}
		return resId;
	}

	public static SBPreferenceStore getAppPreferenceStore()
	{
		return SlingPlayerApplication.getAppInstance().getPreferenceStore();
	}

	/**
	 * A config value is true when it reads "1" or "true" (any case); null gives aDefault.
	 */
	public static boolean getBooleanValue(String aValue, boolean aDefault)
	{
		boolean result = aDefault;
		if (aValue != null)
		{
			// Trimmed first, so " TRUE " is true. Any other text, such as "yes" or "2", is false
			// rather than aDefault.
			result = aValue.trim().equals("1") || aValue.trim().equalsIgnoreCase("true");
		}
		return result;
	}

	public static boolean getBooleanValue(String aValue)
	{
		return getBooleanValue(aValue, false);
	}

	/**
	 * A config value as a number; aDefault when it is missing or not a number.
	 */
	public static int getIntValue(String aValue, int aDefault)
	{
		int result = aDefault;
		if (aValue != null)
		{
			try
			{
				// Trimmed first, so " 42 " gives 42. "4.2" or a number beyond int range gives
				// aDefault.
				result = Integer.parseInt(aValue.trim());
			}
			catch (NumberFormatException e)
			{
				result = aDefault;
			}
		}
		return result;
	}

	/**
	 * The last connected input counts as not controllable when its device is of the "other"
	 * kind, which has no remote to drive; the answer is kept as "Non Controllable Device".
	 */
	public static boolean isNonControllableInput()
	{
		SBPreferenceStore preferenceStore = getAppPreferenceStore();
		// The default input type is used when no input has been stored yet.
		int videoInputType = preferenceStore.getIntegerValue(SBPreferenceStore.LAST_CONNECTED_VIDEO_INPUT_TYPE, SBNonStreamingConstants.VIDEO_INPUT_TYPE_DEFAULT_VALUE);
		boolean nonControllable = (SpmControlConstants.SE_SBIL_INPUT_DEV_OTHER == videoInputType);
		// Written on every call as "true" or "false", so the stored flag follows the last check.
		preferenceStore.setStringValue(SBPreferenceStore.IS_NON_CONTROLLABLE_DEVICE, "" + nonControllable);
		return nonControllable;
	}
}
