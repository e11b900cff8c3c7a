package com.renvito.slingPlayer.Streaming;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;

/**
 * Refreshes the stream statistics on screen once a second while streaming: the status view
 * (frame rate, bit rate, buffer and size, as the older streaming screen showed them), the bit
 * rate view of the menu bar and the running stats view. Each view may be null. Started by one
 * empty message; the owner removes its messages to stop it.
 */
public class SpmStreamingStatsUiHandler extends Handler
{
	private static final int UPDATE_INTERVAL_MS = 1000;

	private SpmStreamingSession _spmStreamingSession = null;
	private TextView _statusView = null;
	private TextView _bitRateView = null;
	private TextView _runningStatsView = null;

	public SpmStreamingStatsUiHandler(SpmStreamingSession aSession, TextView aStatusView, TextView aBitRateView, TextView aRunningStatsView)
	{
		// The main looper makes every refresh run on the UI thread, where the views may be
		// touched.
		super(Looper.getMainLooper());
		_spmStreamingSession = aSession;
		_statusView = aStatusView;
		_bitRateView = aBitRateView;
		_runningStatsView = aRunningStatsView;
	}

	@Override
	public void handleMessage(Message msg)
	{
		SpmDynamicStreamInfo streamInfo = (null != _spmStreamingSession) ? _spmStreamingSession.getDynamicStreamInfo() : null;
		// With no session or no stream info yet, the status and bit rate views keep their old
		// text. The running stats still refresh.
		if (null != streamInfo)
		{
			if (null != _statusView)
			{
				_statusView.setText("[ FPS= " + streamInfo.getFrameRate() + ", Kbps= " + streamInfo.getBitRate() + " Buffer:"
						+ streamInfo.getBufferLevel() + " Res=" + streamInfo.getVideoWidth() + "x" + streamInfo.getVideoHeight() + " ]");
			}
			if (null != _bitRateView)
			{
				_bitRateView.setText(streamInfo.getBitRate() + " kbps");
			}
		}
		if (null != _runningStatsView)
		{
			_runningStatsView.setText(SpmRunningStats.getRunningStats());
		}
		// Each message schedules the next one. Every extra empty message sent starts another
		// chain, e.g. two starts give two refreshes a second. removeMessages(0) ends them all.
		sendEmptyMessageDelayed(0, UPDATE_INTERVAL_MS);
	}
}
