package com.renvito.slingPlayer.ViewerMetrics;

/**
 * Constants of the viewer metrics service.
 */
public class SpmViewerMetricsConstants
{
	/**
	 * The events of a streaming session; the value is what the request's table_name and event
	 * fields carry.
	 */
	public enum ViewerMetricsEvent
	{
		/**
		 * The strings are what the server receives; renaming a constant changes nothing sent,
		 * changing a value does.
		 */
		START_STREAMING("START"),
		END_STREAMING("END"),
		ONGOING_STREAMING("ONGOING"),
		SWITCH_CHANNEL("SWITCH_CHANNEL"),
		SWITCH_PROGRAM("SWITCH_PROGRAM"),
		SWITCH_AWAY("SWITCH_AWAY"),
		RESUME("RESUME");

		private final String _value;

		private ViewerMetricsEvent(String aValue)
		{
			_value = aValue;
		}

		public String getValue()
		{
			return _value;
		}
	}
}
