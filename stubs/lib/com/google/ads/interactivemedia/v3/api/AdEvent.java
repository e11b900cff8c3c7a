package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA ads SDK: an ad event.
 */
public class AdEvent
{
	/**
	 * Holds only a subset of IMA's event types.
	 */
	public enum AdEventType
	{
		LOADED,
		CONTENT_PAUSE_REQUESTED,
		STARTED,
		CLICKED,
		PAUSED,
		RESUMED,
		SKIPPED,
		COMPLETED,
		CONTENT_RESUME_REQUESTED,
		ALL_ADS_COMPLETED
	}

	public interface AdEventListener
	{
		public void onAdEvent(AdEvent adEvent);
	}

	private final AdEventType _type;

	AdEvent(AdEventType aType)
	{
		_type = aType;
	}

	public AdEventType getType()
	{
		return _type;
	}

	@Override
	public String toString()
	{
		return "AdEvent[type=" + _type + "]";
	}
}
