package com.renvito.slingPlayer.UiUtilities;

/**
 * Time stamps (ms) of user steps and of the stream's answers, shown as running stats when the
 * config enables them. Each span is measured from the last step to the next streaming event.
 */
public class SpmRunningStats
{
	public static long _appLaunchedTime = 0;
	public static long _disconnectBarshownTime = 0;
	public static long _reconnectStarted = 0;
	public static long _reconnectEnded = 0;

	private static long _stepTime = 0;
	private static String _stepName = null;
	private static String _lastSpan = null;
	private static long _streamLaunchedTime = 0;
	private static String _firstFrameSpan = null;
	private static String _alphonsoResult = null;

	/**
	 * Only one step is open at a time; a newer step replaces it, so spans start at the latest
	 * step.
	 */
	private static void step(String aName, long aTime)
	{
		_stepName = aName;
		_stepTime = aTime;
	}

	public static void streamLaunchedTime(long aTime)
	{
		_streamLaunchedTime = aTime;
		step("Stream launch", aTime);
	}

	public static void changeChannelTime(long aTime)
	{
		step("Channel change", aTime);
	}

	public static void epgProgramSelectedTime(long aTime)
	{
		step("Guide program selected", aTime);
	}

	public static void switchingToHQ(long aTime)
	{
		step("Switch to HQ", aTime);
	}

	public static void switchingToSQ(long aTime)
	{
		step("Switch to SQ", aTime);
	}

	/**
	 * Closes the span of the step in progress, if any.
	 */
	public static void onStreaming(long aTime)
	{
		if (_stepName != null)
		{
			_lastSpan = _stepName + " to streaming: " + (aTime - _stepTime) + " ms";
			// Cleared so a later streaming event does not measure from the same step again. E.g.
			// step at 1000, streaming at 1450 gives "... to streaming: 450 ms".
			_stepName = null;
		}
	}

	public static void onFirstFrameRendered(long aTime)
	{
		if (_streamLaunchedTime != 0)
		{
			_firstFrameSpan = "Stream launch to first frame: " + (aTime - _streamLaunchedTime) + " ms";
			// Reset so that only the first frame after each launch is measured.
			_streamLaunchedTime = 0;
		}
	}

	public static void setAlphonsoResult(String aResult)
	{
		_alphonsoResult = aResult;
	}

	/**
	 * Ms from the app's launch to the disconnect bar, null until both are known.
	 */
	public static String timeTakenToShowDisconnectScreen()
	{
		String time = null;
		// 0 means not recorded yet. A disconnect time before the launch also gives null.
		if (_appLaunchedTime != 0 && _disconnectBarshownTime >= _appLaunchedTime)
		{
			time = (_disconnectBarshownTime - _appLaunchedTime) + " ms";
		}
		return time;
	}

	/**
	 * The spans measured so far, one a line.
	 */
	public static String getRunningStats()
	{
		StringBuilder text = new StringBuilder();
		for (String line : new String[] { _lastSpan, _firstFrameSpan, _alphonsoResult })
		{
			if (line != null)
			{
				text.append(line).append('\n');
			}
		}
		// Shown only once a reconnect has ended at or after its start. While a new reconnect is
		// running, ended is older than started, so the line is left out.
		if (_reconnectEnded >= _reconnectStarted && _reconnectStarted != 0)
		{
			text.append("Reconnect: ").append(_reconnectEnded - _reconnectStarted).append(" ms\n");
		}
		return text.toString();
	}
}
