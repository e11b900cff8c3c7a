/*
 * Passes app analytics calls on to FlurryAgent. The agent is set up once with the key, a session
 * is started and ended on each activity's context, and events are logged with no parameters, one
 * key and value, or parallel key and value lists.
 */
package com.renvito.slingPlayer.businessAnalyticsLogger;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wrapper over the Flurry analytics SDK: one session per visible activity, events with optional
 * parameters.
 */
public class SpmFlurryLogger
{
	private static final String _TAG = "SpmFlurryLogger";

	public static void initializeFlurrySession(Context aContext, String aFlurryKey)
	{
		FlurryAgent.init(aContext, aFlurryKey);
	}

	public static void setCaptureUncaughtExceptions(boolean aCapture)
	{
		FlurryAgent.setCaptureUncaughtExceptions(aCapture);
	}

	public static void startFlurrySession(Context aContext, String aName)
	{
		SpmLogger.LOGString(_TAG, "startFlurrySession " + aName);
		// The name only labels the log line; Flurry receives just the context.
		FlurryAgent.onStartSession(aContext);
	}

	public static void endFlurrySession(Context aContext, String aName)
	{
		SpmLogger.LOGString(_TAG, "endFlurrySession " + aName);
		FlurryAgent.onEndSession(aContext);
	}

	public static void logEvent(String aEventId)
	{
		FlurryAgent.logEvent(aEventId);
	}

	public static void logEvent(String aEventId, String aKey, String aValue)
	{
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put(aKey, aValue);
		FlurryAgent.logEvent(aEventId, parameters);
	}

	/**
	 * Keys and values pair up by index; extra keys without a value are dropped.
	 */
	public static void logEvent(String aEventId, ArrayList<String> aKeys, ArrayList<String> aValues)
	{
		HashMap<String, String> parameters = new HashMap<String, String>();
		// The loop stops at the shorter list, so surplus values are dropped as well as surplus
		// keys. A repeated key keeps its last value.
		for (int i = 0; i < aKeys.size() && i < aValues.size(); i++)
		{
			parameters.put(aKeys.get(i), aValues.get(i));
		}
		// An empty map is still sent when either list is empty.
		FlurryAgent.logEvent(aEventId, parameters);
	}
}
