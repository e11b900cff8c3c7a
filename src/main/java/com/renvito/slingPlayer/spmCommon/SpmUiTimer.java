/*
 * Wraps java.util.Timer so that each expiry is posted to an Android Handler made in the
 * constructor. The listener therefore runs on the creating thread's looper, and that thread needs
 * a Looper. stop cancels and drops the Timer, and the next start builds a fresh one, because a
 * cancelled Timer takes no new tasks.
 */
package com.renvito.slingPlayer.spmCommon;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer whose expiry is posted to the thread that created it (the SDK copy of SBUiTimer).
 */
public class SpmUiTimer
{
	public interface SpmUiTimerCompleted
	{
		void onExpired(int aTimerData);
	}

	private SpmUiTimerCompleted mListener = null;
	private Timer mTimer = null;
	private Handler mhandler = null;
	private int mTimerData = 0;
	private boolean mIsDaemon = false;
	private boolean mIsStarted = false;

	public SpmUiTimer(SpmUiTimerCompleted aList, boolean aIsDaemon)
	{
		mListener = aList;
		// A daemon timer thread does not keep the process alive.
		mTimer = new Timer(aIsDaemon);
		mIsDaemon = aIsDaemon;
		mhandler = new Handler();
	}

	/**
	 * A repeating timer fires after aTimeInMillDelay and then every aTimerPeriod; a single one
	 * fires once after aTimerPeriod.
	 */
	public void start(long aTimeInMillDelay, long aTimerPeriod, boolean aRepeat, final int aTimerData)
	{
		if (null == mTimer)
		{
			mTimer = new Timer(mIsDaemon);
		}
		mTimerData = aTimerData;
		mIsStarted = true;
		try
		{
			if (aRepeat)
			{
				mTimer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						mhandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								mListener.onExpired(aTimerData);
							}
						});
					}
				}, aTimeInMillDelay, aTimerPeriod);
			}
			else
			{
				mTimer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						mhandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								// Cleared on the handler thread just before the listener runs, so
								// the listener already sees the timer as stopped. A repeating
								// timer stays started until stop.
								mIsStarted = false;
								mListener.onExpired(aTimerData);
							}
						});
					}
				}, aTimerPeriod);
			}
		}
		catch (IllegalArgumentException e)
		{
			// A negative delay, or a period of zero or less for a repeating timer, lands here and
			// is only logged, so nothing is scheduled.
			SpmLogger.LOGString_Message("SpmUiTimer", "IllegalArgumentException++");
		}
		catch (IllegalStateException e)
		{
			SpmLogger.LOGString_Message("SpmUiTimer", "IllegalStateException++");
		}
	}

	public void stop()
	{
		if (null != mTimer)
		{
			mTimer.cancel();
			mTimer = null;
		}
		mIsStarted = false;
	}

	public boolean isTimerStarted()
	{
		return mIsStarted;
	}
}
