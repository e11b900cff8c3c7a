/*
 * Polls an HTTP URL to decide whether the Internet is reachable, and reports each result to an
 * ISpmInternetConnectionStatus listener. start hands off to doStart, which launches a monitor
 * thread. That thread runs the GET on a second checker thread, waits up to a timeout, then posts
 * INTERNET_CONNECTED or INTERNET_NOT_CONNECTED to a Handler. The Handler discards the monitor,
 * records _internetState, tells SpmOsalHandler about state changes while polling and calls the
 * listener. When polling, it also arms an SpmUiTimer whose onExpired calls doStart again, so the
 * cycle repeats until stop or cleanUp.
 */
package com.renvito.slingPlayer.InternetConnectivityChecker;

import android.os.Handler;
import android.os.Message;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;
import com.renvito.slingPlayer.spmCommon.SpmUiTimer;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectionReleaseTrigger;
import org.apache.http.impl.client.DefaultHttpClient;

public class SpmCheckForInternetConnectivity implements SpmUiTimer.SpmUiTimerCompleted
{
	public final static String _TAG = "CheckForInternetConnectivity";

	/* Internet state*/
	private static final int INTERNET_NOT_CONNECTED = 0;
	/**
	 * The two result values double as Handler message codes in msg.what;
	 * INTERNET_CHECK_IN_PROGRESS is only ever a state, set by start before the first result
	 * arrives.
	 */
	private static final int INTERNET_CONNECTED = 1;
	private static final int INTERNET_CHECK_IN_PROGRESS = -1;

	/* Internet Polling timer intervals */	
	private static final int INTERNET_UNAVAILABLE_POLL_TIMER = 3000;
	/**
	 * Delays before the next check while polling: 3000 ms after a failure and 7000 ms after a
	 * success, so an outage is rechecked sooner.
	 */
	private static final int INTERNET_AVAILABLE_POLL_TIMER = 7000;

	private SpmTimedInternetMonitor _timedInternetMonitor = null;
	private Handler _internetConnectivityhandler = null;
	private SpmUiTimer _spmTimer = null;

	private int _internetState = INTERNET_CHECK_IN_PROGRESS;
	private ISpmInternetConnectionStatus _internetConnectionStatus = null;
	/**
	 * Default timeout for one check; the constructor replaces it only with a positive value, so
	 * passing 0 or a negative number keeps 8000 ms.
	 */
	private int _IntenetConnectivityWaitingTimeInMs = 8000;
	private boolean _internetPoll = false;
	/**
	 * Replaced by every start call, even one that is ignored because a check is already pending;
	 * the new URL then takes effect when the next poll cycle builds a new monitor.
	 */
	private String _internetCheckUrl = "http://m.google.com";
	
	
	/**
	 * A Java thread cannot be started twice, so each check needs a new instance; doStop discards
	 * the old one and doStart creates the next.
	 */
	private class SpmTimedInternetMonitor extends Thread
	{
		/**
		 * Set only after execute returns without an exception, so any HTTP response, whatever its
		 * status code, counts as connected.
		 */
		private boolean _didRequestRespond = false;
		/**
		 * These are the monitor's own copies of the timeout and URL, fixed at construction; they
		 * hide the outer fields of the same names.
		 */
		private int _IntenetConnectivityWaitingTimeInMs = 8000;
		
		private HttpGet	_httpGetRequestForInternetConnectivityCheck = null;
		private ConnectionReleaseTrigger _connectionReleaseTrigger = null;
		private String             _internetCheckUrl = null;
		/**
		 * The checker notifies on this lock when the request ends, which ends the monitor's timed
		 * wait early.
		 */
		private Object	  _sycnObject = new Object();
		private Thread   _internetCheckerThread = null;
		
		public SpmTimedInternetMonitor(int waitingTimeInMs,String a_szInternetCheckUrl,String a_threadName)
		{
			_IntenetConnectivityWaitingTimeInMs = waitingTimeInMs;
			_internetCheckUrl = a_szInternetCheckUrl;
			setConnectionReleaseTrigger();
			this.setName(a_threadName);			
		}

		/**
		 * Interrupting the monitor while it waits makes wait throw; the catch block then aborts
		 * the request, and no result message is sent.
		 */
		public void cleanUp()
		{
			try
			{
				if(this.isAlive())
				{
					this.interrupt();
				}
			}
			catch(Exception e)
			{
				SpmLogger.LOGString_Error(_TAG, "Exception in interrupting thread");
			}
		}
		
		/**
		 * Aborts the current HttpGet through the trigger, which unblocks execute in the checker
		 * thread; if no request has been created yet, the trigger's null check makes this do
		 * nothing.
		 */
		public void closeConnection() 
		{
			try 
			{
				if (_connectionReleaseTrigger != null) 
				{
					SpmLogger.LOGString(_TAG, "closeConnection:: aborting the connection");
					_connectionReleaseTrigger.abortConnection();
				}
				
			}
			catch (Exception e)
			{
				SpmLogger.LOGString_Error(_TAG, "Exception in aborting connection");
				e.printStackTrace();
			}
		}
		
		private void setConnectionReleaseTrigger()
		{
				// Both callbacks just abort the current request; the checker thread attaches this
				// trigger to each new HttpGet.
				_connectionReleaseTrigger = new ConnectionReleaseTrigger()
				{
					@Override
					public void releaseConnection() throws IOException 
					{
						if (_httpGetRequestForInternetConnectivityCheck != null) 
						{
							SpmLogger.LOGString(_TAG, "releasing the connection ++ ");
							_httpGetRequestForInternetConnectivityCheck.abort();
							SpmLogger.LOGString(_TAG, "releasing the connection -- ");
						}
					}
					
					@Override
					public void abortConnection() throws IOException 
					{
						if (_httpGetRequestForInternetConnectivityCheck != null) 
						{
							SpmLogger.LOGString(_TAG, "aborting the connection ++ ");
							_httpGetRequestForInternetConnectivityCheck.abort();
							SpmLogger.LOGString(_TAG, "aborting the connection -- ");
						}
						
					}
				};
		}

		public void run()
		{
			String threadName = "internet_check_thread";
			// The blocking request runs on its own thread, so the monitor can give up after the
			// timeout instead of hanging inside execute.
			_internetCheckerThread = new Thread(new Runnable()
			{	
				
				@Override
				public void run()
				{
					SpmLogger.LOGString(_TAG, "internet-checker:: running the checker thread _internetCheckUrl = "+_internetCheckUrl);					
					_httpGetRequestForInternetConnectivityCheck = new HttpGet(_internetCheckUrl);
					
					try
					{
						_httpGetRequestForInternetConnectivityCheck.setReleaseTrigger(_connectionReleaseTrigger);				
					} 
					catch (Exception e)
					{
						SpmLogger.LOGString_Error(_TAG, "internet-checker:: Exception in setting Release Trigger");						
						return;
					}
					
					try
					{
						SpmLogger.LOGString_Error(_TAG, "internet-checker:: before executing http_request .. ");
						
						HttpClient httpClient = new DefaultHttpClient();
						httpClient.execute(_httpGetRequestForInternetConnectivityCheck);
						_didRequestRespond = true;
						SpmLogger.LOGString_Error(_TAG, "internet-checker:: http_request has executed");
					}
					catch(Exception e)
					{
						e.printStackTrace();
						SpmLogger.LOGString_Error(_TAG, "internet-checker:: Exception in sending http request");
					}
					
					finally
					{
						// the monitor thread has been interrupted, nobody is waiting for the result
						if(isInterrupted())
						{
							SpmLogger.LOGString_Error(_TAG, "internet-checker:: thread is interupted");							
							return;
						}
						else
						{
							// Wakes the monitor so it can report as soon as the request ends,
							// rather than after the full timeout.
							synchronized (_sycnObject)
							{
								SpmLogger.LOGString(_TAG, "internet-checker:: checker-thread .. notifying the monitor thread");
								_sycnObject.notify();
							}
						}
					}
					
					SpmLogger.LOGString(_TAG, "internet-checker:: exiting the checker-thread");				
				}
			},threadName);			
			
			_internetCheckerThread.start();

			synchronized (_sycnObject)
			{
				try
				{
					// Returns on notify or when the timeout runs out. For example, with the
					// default of 8000 ms, a request still pending at 8 s is reported as failed,
					// because _didRequestRespond is still false.
					_sycnObject.wait(_IntenetConnectivityWaitingTimeInMs);
					if (_internetCheckerThread != null)
					{
						if (true == _internetCheckerThread.isAlive()) 
						{
							SpmLogger.LOGString(_TAG, "internet-monitor:: checker thread is alive !!");
							// The interrupt only marks the checker thread; the abort in
							// closeConnection in the finally block is what ends a request still
							// blocked in execute.
							_internetCheckerThread.interrupt();
						}
				   }

					SpmLogger.LOGString(_TAG, "internet-monitor:: monitor-thread .. wait is complete");
					
				}
				catch (Exception e)
				{
					SpmLogger.LOGString_Error(_TAG, "internet-monitor:: Exception while waiting for response.");
					// wait clears the interrupt flag when it throws, so the flag is set again
					// here; the finally block then sees isInterrupted and sends no message after a
					// stop.
					if (e instanceof InterruptedException)
					{
						interrupt();
						closeConnection();
					}
					e.printStackTrace();
				}
				finally
				{
					// Reporting is skipped after stop or cleanUp: either this thread was
					// interrupted, or cleanUp has cleared the handler.
					if( (isInterrupted() == false) &&
						(_internetConnectivityhandler != null) )
					{
						if(true == _didRequestRespond)
						{
							SpmLogger.LOGString_Error(_TAG, "internet-monitor:: request has responded");	
							closeConnection();
						   _internetConnectivityhandler.sendEmptyMessage(INTERNET_CONNECTED);
						}
						else
						{
							SpmLogger.LOGString_Error(_TAG, "internet-monitor:: request has failed");
							closeConnection();
							_internetConnectivityhandler.sendEmptyMessage(INTERNET_NOT_CONNECTED);
						}
					}
					
					_internetCheckerThread = null;
				}
			}
				
			SpmLogger.LOGString(_TAG, "internet-monitor:: exiting the monitor-thread");
		}
	}
	
	/**
	 * The Handler is created here with no Looper argument, so it binds to the constructing
	 * thread's Looper; results, listener callbacks and poll timers then run on that thread.
	 */
	public SpmCheckForInternetConnectivity(ISpmInternetConnectionStatus internetConnectionStatus, int waitingTimeInMs)
	{
		_internetConnectionStatus = internetConnectionStatus;
		if(waitingTimeInMs > 0)
		{
			_IntenetConnectivityWaitingTimeInMs = waitingTimeInMs;
		}
		// creating handler
		setInternetConnectivityHandler();		
	}

	/**
  * Stops the connectivity check and releases the handler and the listener
  */
	public void cleanUp()
	{
		stop();
		_internetConnectivityhandler = null;
		_internetConnectionStatus = null;
	}

	/**
	 * Only a confirmed failure returns false; before the first result, while the state is
	 * INTERNET_CHECK_IN_PROGRESS, the Internet is reported as available.
	 */
	public synchronized boolean getInternetAvailability()
	{
		boolean internetAvailable = true;

		if(_internetState == INTERNET_NOT_CONNECTED)
		{
			internetAvailable = false;
		}

		return internetAvailable;
	}
	
	/**
	 * Ignored while a check or a poll delay is pending. Otherwise it resets the state to in
	 * progress, so the first result always counts as a change and is passed on to SpmOsalHandler
	 * when polling.
	 */
	public synchronized void start(boolean aPoll,String a_szInternetCheckUrl)
	{
		_internetCheckUrl = a_szInternetCheckUrl;
		if(_spmTimer == null && _timedInternetMonitor == null)
		{
			SpmLogger.LOGString(_TAG,"setInternetAvailability start: "+aPoll);
			_internetState = INTERNET_CHECK_IN_PROGRESS;
    			doStart(aPoll);			
  		}
  		else
  		{
			SpmLogger.LOGString(_TAG,"setInternetAvailability start the already started: "+aPoll);
  		}
	}

	public synchronized void stop()
	{
		SpmLogger.LOGString(_TAG,"setInternetAvailability stop...");
		doStop();
	}

	/**
	 * Runs when the poll delay ends. If stop has already cleared the timer, no new check is
	 * started.
	 */
	@Override
	public synchronized void onExpired(int aTimerData)
	{
		if(_spmTimer != null)
		{
			_spmTimer.stop();	  
			_spmTimer = null;
			
			if( true == _internetPoll)
			{
				doStart(_internetPoll);
			}
		}
		else
		{
			SpmLogger.LOGString(_TAG,"setInternetAvailability: Internet check stopped?");
		}
	}
	
	/**
	 * Records the poll flag, which the handler and onExpired read later. It then creates a monitor
	 * if none exists and starts it only if it is not already running.
	 */
	public synchronized void doStart(boolean aPoll)
	{
		boolean isBroughtToForeground = SlingPlayerApplication.isApplicationBroughtToForeground();
		SpmLogger.LOGString(_TAG,"setInternetAvailability doStart: "+isBroughtToForeground);
		isBroughtToForeground = true;
		if(isBroughtToForeground)
		{
			_internetPoll = aPoll;			
			
			if(_timedInternetMonitor == null)
			{
				String threadName = "internet_monitor_thread";
				_timedInternetMonitor = new SpmTimedInternetMonitor(_IntenetConnectivityWaitingTimeInMs,_internetCheckUrl,threadName);
			}
			
			if (_timedInternetMonitor.isAlive() == false)
			{
				_timedInternetMonitor.start();				
			}	
			
		}
		else
		{
			SpmLogger.LOGString(_TAG,"setInternetAvailability: Application moved to background?");
			if(_internetPoll)
			{
				_spmTimer = new SpmUiTimer(this, true);
				_spmTimer.start(0, INTERNET_AVAILABLE_POLL_TIMER, false, 0);				
			}
		}

	}

	/**
	 * Stops any pending poll timer and interrupts the monitor. The handler calls this before it
	 * processes each result, so every result also ends its own monitor.
	 */
	public synchronized void doStop()
	{
		SpmLogger.LOGString(_TAG,"setInternetAvailability doStop...");

    		if(_spmTimer != null)
      	{
      		_spmTimer.stop();
      		_spmTimer = null;  
      	}
      	
      	if(_timedInternetMonitor != null)
		{
			_timedInternetMonitor.cleanUp();
			_timedInternetMonitor = null;						
		}		
	}
	
	private synchronized void setInternetConnectivityHandler()
	{
		_internetConnectivityhandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// A null monitor means stop ran after this message was posted, so the stale result
				// is dropped.
				if(_timedInternetMonitor != null)
				{
					int timerValue = INTERNET_AVAILABLE_POLL_TIMER;
				
					doStop();
	
					if (msg.what == INTERNET_NOT_CONNECTED)
					{
						SpmLogger.LOGString(_TAG,"setInternetConnectivityHandler: No Internet");

						// While polling, the SDK is told only on a change of state. For example,
						// after a success (state 1) a failure sends false once; a second failure
						// in a row sends nothing.
						if( (_internetPoll == true) &&
						(_internetState != INTERNET_NOT_CONNECTED) )
						{
							SpmLogger.LOGString(_TAG,"setInternetConnectivityHandler: Setting on SDK: No Internet...");
							SpmOsalHandler.setHttpHostResolutionStatus(false);
						}
	
						_internetState = INTERNET_NOT_CONNECTED;
	
						timerValue = INTERNET_UNAVAILABLE_POLL_TIMER;
	
						if(_internetConnectionStatus != null)
						{
							_internetConnectionStatus.onInternetConnectionStatus(false);
						}
					}
					else
					{
						SpmLogger.LOGString(_TAG,"setInternetConnectivityHandler: Internet Available");
	
						if( (_internetPoll == true) &&
						(INTERNET_CONNECTED != _internetState) )
						{
							SpmLogger.LOGString(_TAG,"setInternetConnectivityHandler: Setting on SDK: Internet Available...");
							SpmOsalHandler.setHttpHostResolutionStatus(true);
						}
	
						_internetState = INTERNET_CONNECTED;


						if(_internetConnectionStatus != null)
						{
							_internetConnectionStatus.onInternetConnectionStatus(true);
						}
					}
					
					//If we are polling invoke timer
					if(_internetPoll)
					{
						// onExpired later stops this timer and starts a fresh check, so a failure
						// is rechecked after 3000 ms and a success after 7000 ms.
						_spmTimer = new SpmUiTimer(SpmCheckForInternetConnectivity.this, true);
						_spmTimer.start(0, timerValue, false, 0);
					}
				}
				else
				{
					SpmLogger.LOGString(_TAG,"setInternetAvailability: Internet check stopped?");
				}
			}
		};
	}
}
