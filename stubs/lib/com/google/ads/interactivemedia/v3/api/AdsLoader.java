package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the IMA ads SDK: asks the ad service (the data file) for the ad tag's ad.
 */
public class AdsLoader
{
	public interface AdsLoadedListener
	{
		public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
	}

	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final List<AdErrorEvent.AdErrorListener> _errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();
	private final List<AdsLoadedListener> _loadedListeners = new ArrayList<AdsLoadedListener>();

	public void addAdErrorListener(AdErrorEvent.AdErrorListener aListener)
	{
		_errorListeners.add(aListener);
	}

	public void removeAdErrorListener(AdErrorEvent.AdErrorListener aListener)
	{
		_errorListeners.remove(aListener);
	}

	public void addAdsLoadedListener(AdsLoadedListener aListener)
	{
		_loadedListeners.add(aListener);
	}

	public void removeAdsLoadedListener(AdsLoadedListener aListener)
	{
		_loadedListeners.remove(aListener);
	}

	public void requestAds(final AdsRequest aRequest)
	{
		// Reads the data file instead of fetching a VAST response over the network as IMA does.
		final JSONObject ad = InterstitialAd.findAd(aRequest._adTagUrl, "video");
		_handler.post(new Runnable()
		{
			public void run()
			{
				if(null != ad)
				{
					AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(ad, aRequest._container));
					for(AdsLoadedListener listener : new ArrayList<AdsLoadedListener>(_loadedListeners))
					{
						listener.onAdsManagerLoaded(event);
					}
				}
				else
				{
					AdErrorEvent event = new AdErrorEvent(new AdError("No ads in the VAST response of " + aRequest._adTagUrl));
					for(AdErrorEvent.AdErrorListener listener : new ArrayList<AdErrorEvent.AdErrorListener>(_errorListeners))
					{
						listener.onAdError(event);
					}
				}
			}
		});
	}

	/**
	 * Does nothing here; in IMA it marks the content's end so post-rolls can play.
	 */
	public void contentComplete()
	{
	}
}
