package com.renvito.slingPlayer.spmCommon;

import android.content.Context;

/**
 * Looks resources up by type and name, as the native engine and the screens ask for them.
 */
public class SpmResourceProvider
{
	/**
	 * The id of the named resource of the application's package, -1 when there is none.
	 */
	public static int getFileResourceID(Context aContext, String aType, String aName)
	{
		int resId = aContext.getResources().getIdentifier(aName, aType, aContext.getPackageName());
		// getIdentifier gives 0 for an unknown name; callers get -1 instead, after an error log
		// line.
		if (0 == resId)
		{
			SpmLogger.LOGString_Error("SpmResourceProvider", "no resource " + aType + "/" + aName);
			resId = -1;
		}
		return resId;
	}
}
