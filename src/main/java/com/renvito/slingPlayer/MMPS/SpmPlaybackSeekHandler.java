/*
 * Drives the MMPS playback seek bar and its elapsed and total time labels, with the bar's progress
 * and max counted in seconds. Between position reports through setProgress, a Handler runnable
 * moves the bar forward by one step per second for a limited number of steps, so it keeps moving
 * between updates. Each progress change refreshes the labels. A programmatic change that reaches
 * the end calls the completion listener. Touching the bar stops the automatic steps, and releasing
 * it seeks the session and unchecks the play/pause button. cleanUp removes any pending step.
 */
package com.renvito.slingPlayer.MMPS;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.Timer;

public class SpmPlaybackSeekHandler implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "SpmPlaybackSeekHandler";
	/**
	 * The number of one-second steps allowed after each report; with 5, the bar can run at most
	 * five seconds past the last reported position.
	 */
	private static final int MMPS_ASYNC_EVENT_FREQUENCY = 5;
	ViewGroup m_Parent = null;
	Context m_context = null;	
	SeekBar   m_PlaybackSeekBar = null;
	Timer m_Timer = null;
	private int m_ProgressBarIncrement = 1;
	private Handler _screenUiHandler = null;
	private Runnable _upadateSeekBarRunnable = null;
	/**
	 * The number of steps still allowed; the runnable decrements it and reposts itself only while
	 * it stays above zero.
	 */
	private int _autoProgressCount = 0;
	private ToggleButton _playPauseBtn = null;
	
	private final IPlaybackCompleteListener _playbackCompleteListener;
	private final SpmStreamingSession _spmStreamingSession;
	
	private TextView _elapsedTime;
	private TextView _totalTime;
	
	public static interface IPlaybackCompleteListener
	{
		void onPlayBackComplete();
	}
	
	/**
	 * Views are looked up by resource name. The automatic steps begin at once, and new Handler()
	 * ties them to the looper of the calling thread.
	 */
	public SpmPlaybackSeekHandler( Context aContext, ViewGroup aParent,IPlaybackCompleteListener listener, SpmStreamingSession session) 
	{
		m_context = aContext;
		m_Parent  = aParent;
		_playbackCompleteListener = listener;
		_spmStreamingSession = session;
		
		int seekBarId = SBUtils.getFileResourceID(m_context,  "id", "mmps_seekbar",false);
		m_PlaybackSeekBar   =  (SeekBar)m_Parent.findViewById(seekBarId);
		m_PlaybackSeekBar.setOnSeekBarChangeListener(this);
		
		int elapsedTimeTextId = SBUtils.getFileResourceID(m_context,  "id", "mmps_time_elapsed",false);
		_elapsedTime = (TextView)m_Parent.findViewById(elapsedTimeTextId);
		int totalTimeTextId = SBUtils.getFileResourceID(m_context,  "id", "mmps_total_time", false);
		_totalTime = (TextView)m_Parent.findViewById(totalTimeTextId);
		
		int pausePlayBtnId = SBUtils.getFileResourceID(m_context,  "id", "mmps_pause_play_btn",false);
		_playPauseBtn = (ToggleButton)m_Parent.findViewById(pausePlayBtnId);
		initSeekBarUpdate();
		scheduleSeekbarUpdate(true, MMPS_ASYNC_EVENT_FREQUENCY);
		
	}

	
	
	private void initSeekBarUpdate() 
	{
		_screenUiHandler = new Handler();
		_upadateSeekBarRunnable = new Runnable() {

			@Override
			public void run() 
			{
				// Trace with a count of 5: each run adds 1 and lowers the count, so the fifth run
				// leaves 0 and posts nothing further, which gives five steps. A bar already at max
				// stops the chain at once.
				int currentProgress = m_PlaybackSeekBar.getProgress();
				if (m_PlaybackSeekBar.getMax() != currentProgress) 
				{
					m_PlaybackSeekBar.setProgress(m_ProgressBarIncrement + currentProgress);
					_autoProgressCount--;
					if (_autoProgressCount > 0) 
					{
						if (_screenUiHandler != null) 
						{
							_screenUiHandler.postDelayed(_upadateSeekBarRunnable, 1000);
						}
					}
				}
			}
		};
	}

	/**
	 * Removing the pending run first ensures only one chain of steps is active. With repeat false,
	 * the count is still set but nothing is posted, so this only cancels. After cleanUp the
	 * handler is null and the call does nothing.
	 */
	private void scheduleSeekbarUpdate(boolean repeat, int progressCount) 
	{
		if ((_screenUiHandler != null) && (_upadateSeekBarRunnable != null)) 
		{
			_screenUiHandler.removeCallbacks(_upadateSeekBarRunnable);
			_autoProgressCount = progressCount;
			if (repeat) 
			{
				_screenUiHandler.postDelayed(_upadateSeekBarRunnable, 1000);
			}

		}
	}
	
	
	public void ShowScreen(boolean aShow)
	{
		// Only INVISIBLE is switched to VISIBLE; a GONE bar stays gone.
		if(m_PlaybackSeekBar.getVisibility() == View.INVISIBLE)
		{
			m_PlaybackSeekBar.setVisibility(View.VISIBLE);
		}
		m_PlaybackSeekBar.requestFocus();
	}
	
	
	public int getVisibility()
	{
		return m_PlaybackSeekBar.getVisibility();
	}
	
	public void setVisibility(int visible)
	{
		m_PlaybackSeekBar.setVisibility(visible);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) 
	{
		_elapsedTime.setText(convertSecondsToString(progress));
		_totalTime.setText(convertSecondsToString(seekBar.getMax()));
		// Completion is reported only for programmatic changes, that is steps, setProgress and
		// setEndofPlayList runs; dragging to the end by hand does not report it.
		if (false == fromUser)
		{
			if(progress == seekBar.getMax())
			{
				if(_playbackCompleteListener != null)
				{
					_playbackCompleteListener.onPlayBackComplete();
				}
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		// repeat false cancels the pending step, so the bar stops moving on its own while the user
		// drags it.
		scheduleSeekbarUpdate(false,-1);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		SpmFlurryLogger.logEvent("MMPS: Video seek performed");
		// The session seeks to the bar's position in the bar's units. The automatic steps stay
		// stopped until the next setProgress or setEndofPlayList.
		_spmStreamingSession.seekContent("", seekBar.getProgress());
		_playPauseBtn.setChecked(false);
	}

	
	public void setProgress(boolean playing, int playbackTime, int totalPlaybackTime) 
	{		
		if(null != m_PlaybackSeekBar)
		{
			// A growing max is applied first and a shrinking max last, so neither the new
			// position nor the old one is clamped by the bar.
			if (totalPlaybackTime >= m_PlaybackSeekBar.getMax())
			{
				m_PlaybackSeekBar.setMax(totalPlaybackTime);
				m_PlaybackSeekBar.setProgress(playbackTime);
			}
			else
			{
				m_PlaybackSeekBar.setProgress(playbackTime);
				m_PlaybackSeekBar.setMax(totalPlaybackTime);
			}
			// With playing true, a fresh five-step chain starts; with playing false, any pending
			// step is cancelled.
			scheduleSeekbarUpdate(playing, MMPS_ASYNC_EVENT_FREQUENCY);
		}

	}
	/**
	 * Example: 3725 gives 1 hour and a remainder of 125, which is 2 minutes and 5 seconds, so the
	 * result is "01:02:05". Input 125 gives "02:05", because the hours field is left out when it
	 * is zero.
	 */
	private static String convertSecondsToString( int time)
	{
		SpmLogger.LOGString_Message(TAG, "convertSectoString ++");
		
		String szTimeString = "";
		final int HOUR = 3600;
			
		final int MINUTE = 60;
	
		int timeinHrs = time / HOUR;
		
		int remainderMins = time % HOUR;
		
		int timeinMins = remainderMins / MINUTE;
		
		int timeinSecs = remainderMins % MINUTE;
		
		SpmLogger.LOGString_Message(TAG, "timeinHrs :"+timeinHrs+ " timeinMins :"+ timeinMins + " timeinSecs :"+timeinSecs);
		if (timeinHrs > 0)
		{
			if(timeinHrs < 10)
			{
				szTimeString += "0";
			}
			szTimeString += timeinHrs+":";
		}
		if (timeinMins < 10)
		{
			szTimeString += "0";
		}
		szTimeString += timeinMins+":";
		if (timeinSecs < 10)
		{
			szTimeString += "0";
		}
		szTimeString += (timeinSecs);
		SpmLogger.LOGString_Message(TAG, "convertSectoString -- szTimeString : "+szTimeString);
		
		return szTimeString;
	}
	
	public void setEndofPlayList()
	{
		// Allows exactly enough steps to reach the end. Example: max 300 and progress 290 give 10
		// steps, and the last one reaches max and fires the completion listener.
		scheduleSeekbarUpdate(true,m_PlaybackSeekBar.getMax()-  m_PlaybackSeekBar.getProgress());
	}
	
	public void cleanUp()
	{
		// After this the fields are null, so later scheduling calls and ticks do nothing.
		if(_screenUiHandler != null)
		{
			_screenUiHandler.removeCallbacks(_upadateSeekBarRunnable);
			_screenUiHandler = null;
			_upadateSeekBarRunnable = null;
		}
	}
}
