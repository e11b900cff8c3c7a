package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Google Mobile Ads: a full screen ad. The ad service is the "ads" section of the
 * stand-in's data file (stubs/data/standin.json or system property standin.data): a unit with
 * kind "interstitial" loads, any other unit gets no fill. A shown ad opens, and closes after its
 * "seconds" (main looper time).
 */
public class InterstitialAd
{
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private String _adUnitId;
	private AdListener _listener;
	private JSONObject _ad;

	public InterstitialAd(Context aContext)
	{
	}

	public void setAdUnitId(String aAdUnitId)
	{
		_adUnitId = aAdUnitId;
	}

	public void setAdListener(AdListener aListener)
	{
		_listener = aListener;
	}

	public boolean isLoaded()
	{
		return null != _ad;
	}

	public void loadAd(AdRequest aRequest)
	{
		// An unset unit id just gets no fill here. The SDK's loadAd throws IllegalStateException
		// when the unit id is unset.
		final JSONObject ad = findAd(_adUnitId, "interstitial");
		_handler.post(new Runnable()
		{
			public void run()
			{
				_ad = ad;
				if(null != _listener)
				{
					if(null != ad)
					{
						_listener.onAdLoaded();
					}
					else
					{
						_listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
					}
				}
			}
		});
	}

	public void show()
	{
		if(null == _ad)
		{
			return;
		}
		final AdListener listener = _listener;
		long ms = 1000L * _ad.optInt("seconds", 3);
		_ad = null;
		if(null != listener)
		{
			listener.onAdOpened();
			_handler.postDelayed(new Runnable()
			{
				public void run()
				{
					listener.onAdClosed();
				}
			}, ms);
		}
	}

	/**
	 * The ad of the data file for this unit and kind, or null.
	 */
	public static JSONObject findAd(String aUnit, String aKind)
	{
		try
		{
			String path = System.getProperty("standin.data", "stubs/data/standin.json");
			JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
			JSONArray units = data.getJSONObject("ads").getJSONArray("units");
			for(int i = 0; i < units.length(); ++i)
			{
				JSONObject ad = units.getJSONObject(i);
				if(ad.optString("unit").equals(aUnit) && ad.optString("kind").equals(aKind))
				{
					return ad;
				}
			}
		}
		catch(Exception e)
		{
			System.err.println("ads stand-in: " + e);
		}
		return null;
	}
}
