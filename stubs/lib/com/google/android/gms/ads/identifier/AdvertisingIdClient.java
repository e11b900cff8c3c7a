package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Stand-in for Google Play services' advertising id (play-services-ads-identifier, served by no
 * registry here). The id is "advertisingId" of the "ads" section of the stand-in's data file;
 * without one, Play services count as not available.
 */
public class AdvertisingIdClient
{
	public static final class Info
	{
		private final String _id;
		private final boolean _limitAdTracking;

		Info(String aId, boolean aLimitAdTracking)
		{
			_id = aId;
			_limitAdTracking = aLimitAdTracking;
		}

		public String getId()
		{
			return _id;
		}

		public boolean isLimitAdTrackingEnabled()
		{
			return _limitAdTracking;
		}
	}

	/**
	 * Runs on the main thread too, unlike Play services, which throw there.
	 */
	public static Info getAdvertisingIdInfo(Context aContext) throws IOException
	{
		String path = System.getProperty("standin.data", "stubs/data/standin.json");
		try
		{
			JSONObject ads = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8")).getJSONObject("ads");
			return new Info(ads.getString("advertisingId"), ads.optBoolean("limitAdTracking", false));
		}
		catch(org.json.JSONException e)
		{
			throw new IOException("Google Play services not available", e);
		}
	}
}
