/*
 * Wraps the string array that JNIGetConnectStatsInfo returns and gives each position a name.
 * SpmAnalytics.getConnectStatsInfo builds it only for a non-null array, and each getter reads one
 * fixed index through value.
 */
package com.renvito.slingPlayer.spmCommon;

/**
 * The connection statistics of the last streaming session, as the engine's analytics keep them.
 * The values come in the order of the getters.
 */
public class SpmConnectStatsInfo
{
	private final String[] _values;

	/**
	 * Varargs, so callers may pass one array or single strings. The array is kept, not copied, so
	 * later writes to it show through the getters.
	 */
	public SpmConnectStatsInfo(String... aValues)
	{
		_values = aValues;
	}

	/**
	 * Gives null for a null array or an index past the end. For example, a 19-entry array makes
	 * getClientVersion (index 19) and getPlayerInstanceId (index 20) return null.
	 */
	private String value(int aIndex)
	{
		return (_values != null && aIndex < _values.length) ? _values[aIndex] : null;
	}

	public String getOutcome()
	{
		return value(0);
	}

	public String getFinderId()
	{
		return value(1);
	}

	public String getTimeTillPlay()
	{
		return value(2);
	}

	public String getSessionId()
	{
		return value(3);
	}

	public String getWanLan()
	{
		return value(4);
	}

	public String getHealthCheckStatus()
	{
		return value(5);
	}

	public String getLastSparcsRegistered()
	{
		return value(6);
	}

	public String getRelayConnectionStatus()
	{
		return value(7);
	}

	public String getRelayConnectionTime()
	{
		return value(8);
	}

	public String getTcpConnectionStatus()
	{
		return value(9);
	}

	public String getTcpConnectionTime()
	{
		return value(10);
	}

	public String getCpsErrorCode()
	{
		return value(11);
	}

	public String getCpsErrorCtx()
	{
		return value(12);
	}

	public String getDisconnectedMethod()
	{
		return value(13);
	}

	public String getDisconnectCtx()
	{
		return value(14);
	}

	public String getDisconnectErrorCode()
	{
		return value(15);
	}

	public String getInterrun_time()
	{
		return value(16);
	}

	public String getSequence_number()
	{
		return value(17);
	}

	public String getClientId()
	{
		return value(18);
	}

	public String getClientVersion()
	{
		return value(19);
	}

	/**
	 * Highest index read, so an array needs 21 or more entries for every getter to return a value.
	 */
	public String getPlayerInstanceId()
	{
		return value(20);
	}
}
