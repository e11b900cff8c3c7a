package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the IMA ads SDK: plays one short pre-roll of the data file on the app's ad
 * player. init() loads it; start() pauses the content, plays the ad's media, reports STARTED
 * when the player plays, and when the media ends, or after the ad's "seconds" (main looper time), completes it and
 * resumes the content.
 */
public class AdsManager implements VideoAdPlayer.VideoAdPlayerCallback
{
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final JSONObject _ad;
	private final AdDisplayContainer _container;
	private final List<AdErrorEvent.AdErrorListener> _errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();
	private final List<AdEvent.AdEventListener> _eventListeners = new ArrayList<AdEvent.AdEventListener>();
	private boolean _destroyed = false;
	private boolean _ended = false;

	AdsManager(JSONObject aAd, AdDisplayContainer aContainer)
	{
		_ad = aAd;
		_container = aContainer;
	}

	public void addAdErrorListener(AdErrorEvent.AdErrorListener aListener)
	{
		_errorListeners.add(aListener);
	}

	public void addAdEventListener(AdEvent.AdEventListener aListener)
	{
		_eventListeners.add(aListener);
	}

	public void init()
	{
		post(AdEventType.LOADED);
	}

	public void start()
	{
		_handler.post(new Runnable()
		{
			public void run()
			{
				if(_destroyed)
				{
					return;
				}
				fire(AdEventType.CONTENT_PAUSE_REQUESTED);
				VideoAdPlayer player = _container._player;
				player.addCallback(AdsManager.this);
				player.loadAd(_ad.optString("media"));
				player.playAd();
			}
		});
		// Unlike IMA, a main-looper timer ends the ad after the data file's "seconds" (default 3)
		// even if the player never reports its end. The _ended flag in onEnded keeps the timer and
		// the player from completing the ad twice.
		_handler.postDelayed(new Runnable()
		{
			public void run()
			{
				onEnded();
			}
		}, 1000L * _ad.optInt("seconds", 3));
	}

	public void destroy()
	{
		_destroyed = true;
		if(null != _container._player)
		{
			_container._player.removeCallback(this);
		}
	}

	public void onPlay()
	{
		fire(AdEventType.STARTED);
	}

	public void onPause()
	{
		fire(AdEventType.PAUSED);
	}

	public void onResume()
	{
		fire(AdEventType.RESUMED);
	}

	public void onEnded()
	{
		if(!_destroyed && !_ended)
		{
			_ended = true;
			_container._player.stopAd();
			fire(AdEventType.COMPLETED);
			fire(AdEventType.CONTENT_RESUME_REQUESTED);
			fire(AdEventType.ALL_ADS_COMPLETED);
		}
	}

	public void onError()
	{
		AdErrorEvent event = new AdErrorEvent(new AdError("The ad's media could not be played"));
		for(AdErrorEvent.AdErrorListener listener : new ArrayList<AdErrorEvent.AdErrorListener>(_errorListeners))
		{
			listener.onAdError(event);
		}
	}

	private void post(final AdEventType aType)
	{
		_handler.post(new Runnable()
		{
			public void run()
			{
				fire(aType);
			}
		});
	}

	private void fire(AdEventType aType)
	{
		if(_destroyed)
		{
			return;
		}
		AdEvent event = new AdEvent(aType);
		for(AdEvent.AdEventListener listener : new ArrayList<AdEvent.AdEventListener>(_eventListeners))
		{
			listener.onAdEvent(event);
		}
	}
}
