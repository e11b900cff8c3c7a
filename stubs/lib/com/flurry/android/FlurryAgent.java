package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (no registry serves it): sends nothing, keeps the events
 * logged in this process so a run can see them.
 */
public final class FlurryAgent
{
	public static final List<String> loggedEvents = new ArrayList<String>();
	private static boolean sessionActive = false;

	public static void init(Context aContext, String aApiKey)
	{
	}

	public static void onStartSession(Context aContext)
	{
		sessionActive = true;
	}

	public static void onEndSession(Context aContext)
	{
		sessionActive = false;
	}

	public static boolean isSessionActive()
	{
		return sessionActive;
	}

	public static void setCaptureUncaughtExceptions(boolean aCapture)
	{
	}

	public static void logEvent(String aEventId)
	{
		loggedEvents.add(aEventId);
	}

	public static void logEvent(String aEventId, Map<String, String> aParameters)
	{
		loggedEvents.add(aEventId + " " + aParameters);
	}
}
