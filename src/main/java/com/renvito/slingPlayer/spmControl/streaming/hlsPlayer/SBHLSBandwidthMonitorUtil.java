/*
 * Checks the shared bandwidth figure against a threshold on a repeating Handler timer and reports
 * good or bad to the listener. startBitRateMonitoring arms the first tick, and each run posts
 * itself again, so ticks go on until stopBitRateMonitoring removes the pending one.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.os.Handler;

/**
 * Every interval, compares the download bandwidth with the threshold bitrate and tells the
 * listener whether it is good or bad.
 */
class SBHLSBandwidthMonitorUtil implements Runnable
{
	private Handler _handler = new Handler();
	private SBHLSPlayerListener _listener = null;
	private int _thresholdBitRate = 0;
	private int _intervalMs = 0;

	void startBitRateMonitoring(int aThresholdBitRate, int aIntervalSeconds, SBHLSPlayerListener aListener)
	{
		// Removing any pending run first keeps a second start from leaving two timers running.
		stopBitRateMonitoring();
		_thresholdBitRate = aThresholdBitRate;
		// Seconds become milliseconds, e.g. 5 gives 5000.
		_intervalMs = aIntervalSeconds * 1000;
		_listener = aListener;
		_handler.postDelayed(this, _intervalMs);
	}

	void stopBitRateMonitoring()
	{
		_handler.removeCallbacks(this);
	}

	@Override
	public void run()
	{
		// A bandwidth exactly equal to the threshold counts as good.
		if (SBHLSBandwidthCalculator.getSBHLSBandwidthCalculator().getBandwidth() >= _thresholdBitRate)
		{
			_listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eHLSBandwidthBitRateGood);
		}
		else
		{
			_listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eHLSBandwidthBitRateBad);
		}
		_handler.postDelayed(this, _intervalMs);
	}
}
