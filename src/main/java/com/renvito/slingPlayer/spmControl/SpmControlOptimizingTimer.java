package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmCommon.SpmUiTimer;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;

/**
 * Runs while a stream optimizes: each second it reports the engine's buffering level to the
 * delegate, which shows it as a percentage.
 */
public class SpmControlOptimizingTimer implements SpmUiTimer.SpmUiTimerCompleted
{
	private static final int OPTIMIZING_INTERVAL = 1000;
	private SpmUiTimer _timer = null;
	private SpmControlDelegate _delegate = null;

	public void startOptimizingTimer(SpmControlDelegate aDelegate)
	{
		// Stops any earlier timer first, so only one reports at a time.
		stopOptimizingTimer();
		_delegate = aDelegate;
		// Uses a daemon Timer thread. Ticks are posted to the thread calling this, which must have
		// a Looper.
		_timer = new SpmUiTimer(this, true);
		// The first report comes after 1000 ms, then one every 1000 ms until stopOptimizingTimer.
		_timer.start(OPTIMIZING_INTERVAL, OPTIMIZING_INTERVAL, true, 0);
	}

	public void stopOptimizingTimer()
	{
		if (null != _timer)
		{
			_timer.stop();
			_timer = null;
		}
	}

	@Override
	public void onExpired(int aTimerData)
	{
		SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
		// Ticks are skipped while there is no delegate or no engine.
		if ((null != _delegate) && (null != engine))
		{
			_delegate.OnControlBufferLevelChanged(engine.getAudioBufferingLevel());
		}
	}
}
