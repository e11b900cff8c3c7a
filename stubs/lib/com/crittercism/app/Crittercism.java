package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Crittercism crash reporting SDK (no registry serves it): reports nothing,
 * keeps breadcrumbs and metadata in this process.
 */
public final class Crittercism
{
	public static final List<String> breadcrumbs = new ArrayList<String>();
	public static JSONObject metadata = null;

	public static void initialize(Context aContext, String aAppId)
	{
	}

	public static void leaveBreadcrumb(String aBreadcrumb)
	{
		breadcrumbs.add(aBreadcrumb);
	}

	public static void setMetadata(JSONObject aMetadata)
	{
		metadata = aMetadata;
	}
}
