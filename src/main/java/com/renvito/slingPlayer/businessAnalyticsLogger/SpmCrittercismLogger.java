package com.renvito.slingPlayer.businessAnalyticsLogger;

import android.content.Context;

import com.crittercism.app.Crittercism;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;

/**
 * Wrapper over the Crittercism crash reporting SDK; breadcrumbs mark the user's path before a
 * crash.
 */
public class SpmCrittercismLogger
{
	private static boolean _initialized = false;

	public static void initCrittercism(Context aContext)
	{
		Crittercism.initialize(aContext, SlingPlayerApplication.getAppInstance().getCrittercismUniqueKey());
		// Set only after initialize returns, so a throwing initialize leaves breadcrumbs dropped.
		_initialized = true;
	}

	/**
	 * Dropped until initCrittercism has run.
	 */
	public static void leaveBreadcrumb(String aBreadcrumb)
	{
		if (_initialized)
		{
			Crittercism.leaveBreadcrumb(aBreadcrumb);
		}
	}
}
