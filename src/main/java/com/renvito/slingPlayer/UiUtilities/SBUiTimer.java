/*
 * Wraps java.util.Timer so that callbacks run on the thread that created the object: each tick
 * posts to a Handler made in the constructor, and that Handler calls the listener with the stored
 * integer. stop cancels the Timer and drops it; the next start builds a new one, because a
 * cancelled Timer can't schedule again.
 */
package com.renvito.slingPlayer.UiUtilities;

import android.os.Handler;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.Timer;
import java.util.TimerTask;

public class SBUiTimer {
	
	 public  interface ISBUiTimerCompleted
	{
		void onExpired(int aTimerData);
	}
	 private ISBUiTimerCompleted mListener = null;
	 private Timer  mTimer = null;
	 private Handler mhandler = null;
	 /**
	  * Passed to onExpired; it is read when each callback runs, so a later start changes what
	  * earlier pending tasks report.
	  */
	 private int mTimerData = 0;
	 private boolean mIsDaemon = false;
	 private boolean mIsStarted = false;
	 

	public SBUiTimer(ISBUiTimerCompleted aList, boolean aIsDaemon)
	{
		mListener = aList;
		mTimer = new Timer(aIsDaemon);
		mIsDaemon = aIsDaemon;
		// The Handler is bound to the constructing thread's Looper, and the constructor throws on
		// a thread that has none.
		mhandler = new Handler();
	}

	private void checkAndCreateTimer() {
		if(null==mTimer)
		{
			SpmLogger.LOGString_Message("SBUiTimer","CheckAndCreateTimer++");
			mTimer = new Timer(mIsDaemon);
		}
	}
	@Override
	protected void finalize()
	{
		stop();
	}
	
	public void start(long aTimeInMillDelay,long aTimerPeriod,boolean aRepeat,final int aTimerData)
	{
		SpmLogger.LOGString_Message("SBUiTimer","Start++");
		checkAndCreateTimer();
		mIsStarted = true;
		try
		{
			if(aRepeat)
			{
				SpmLogger.LOGString_Message("SBUiTimer","Repeating timer++");
				
				// Fixed-delay repeat: the first run comes after aTimeInMillDelay, then one every
				// aTimerPeriod.
				mTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						mhandler.post(new Runnable() {
							
							@Override
							public void run() {
								mListener.onExpired(mTimerData);
							}
						});
					
					}
				}, aTimeInMillDelay, aTimerPeriod);
			}
			else
			{
				SpmLogger.LOGString_Message("SBUiTimer","Non Repeating timer++");
				// One-shot: it fires after aTimerPeriod, ignores aTimeInMillDelay, and clears
				// mIsStarted after the callback.
				mTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						mhandler.post(new Runnable() {
							
							@Override
							public void run() {
								mListener.onExpired(mTimerData);
								mIsStarted = false;
							}
						});
					}
				}, aTimerPeriod); 
			}
			
		}
		catch(IllegalArgumentException e)
		{
			SpmLogger.LOGString_Message("SBUiTimer","IllegalArgumentException++");
		}
		catch(IllegalStateException e)
		{
			SpmLogger.LOGString_Message("SBUiTimer","IllegalStateException++");
		}
		 mTimerData = aTimerData;
		SpmLogger.LOGString_Message("SBUiTimer","Start--");
		
	}
	public void stop()
	{
		if(null!= mTimer )
		{
			// Cancelling drops the tasks still scheduled, but runnables already posted to the
			// Handler still run.
			mTimer.cancel();
			mTimer=null;	
		}
		mIsStarted =false;
	}
	public boolean isTimerStarted()
	{
		return mIsStarted;
	}
}
