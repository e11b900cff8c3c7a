package com.renvito.slingPlayer.UiUtilities;

import android.os.Handler;

import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerApp;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEvents;

import java.util.LinkedList;

public class SBSPEKEventHandler
{
	private static SBSPEKEventHandler mInstance = null;
	private SBSPEKListener mEventListener = null;
	Handler lHandler = null;
	/**
	 * Events wait here between PushEvent on a producer thread and delivery on the handler's
	 * thread.
	 */
	private LinkedList<OnPlayerEvent> mEventQueue = null;
	
	private SBSPEKEventHandler()
	{
		mEventQueue = new LinkedList<OnPlayerEvent>();
		// Handler binds to the looper of the thread that first calls Init, so that thread decides
		// where events are delivered.
		lHandler = new Handler();
	}
	
	public static void Init()
	{
		if (null == mInstance)
		{
			mInstance = new SBSPEKEventHandler();
		}
	}
	
	public static SBSPEKEventHandler GetInstance()
	{
		Init();
		return mInstance;
	}
	
	public void RegisterListener(SBSPEKListener aListener)
	{
		SBLogger.LOGString("SBSPEKEventHandler", "RegisterListener++");
		synchronized (this)
		{
			mEventListener = aListener;
			// Wakes every PushEvent caller blocked waiting for a listener.
			notifyAll();
		}
		SBLogger.LOGString("SBSPEKEventHandler", "RegisterListener--");
	}

	public void UnRegisterListener()
	{
		SBLogger.LOGString("SBSPEKEventHandler", "UnRegisterListener++");
		synchronized (this)
		{
			mEventListener = null;
		}
		SBLogger.LOGString("SBSPEKEventHandler", "UnRegisterListener--");
	}

	/**
	 * Drains the buffered events, handling the app level ones directly.
	 */
	public void FlushEvents()
	{
		synchronized (this)
		{
			try
			{
				// Drains the queue with the lock held; only init-complete and stop operation
				// events act, and all others are dropped.
				while (!mEventQueue.isEmpty())
				{
					//check if app level event or Streaming screen level.
					{
						OnPlayerEvent lEvent = mEventQueue.remove();

						//TODO !! clean handle this event for all the operation. 
						if (lEvent.GetEventType() == PlayerEvents.eSESlingPlayerEventType.E_SE_OperationComplete)
						{
							if(lEvent.GetOperationStatusCode() == PlayerEvents.eSEOpCode.E_SE_Op_Player_Initialize)
							{
								SBLogger.LOGString("SBSPEKEventHandler", "Player init success.  in Flush Events.");
								PlayerApp.SetInitializedCompleted(true);
								PlayerEngine Engine = PlayerApp.GetInstance().GetPlayerEngineInstance();
								Engine.SetLogFromConfig();
								Engine.SetLicenseCheckFromConfig();
							}
							else if (lEvent.GetOperationStatusCode() == PlayerEvents.eSEOpCode.E_SE_Op_Stop)
							{
								SBLogger.LOGString("SBSPEKEventHandler", "Player init success.  in Flush Events.");
								PlayerApp.BufferEventsForStreamingScreen(lEvent);
							}
						}
					}
				 	SBLogger.LOGString("SBSPEKEventHandler", "FlushEvents No listener");
				}
			}
			catch (Exception anyException)
			{
				anyException.printStackTrace();
				System.err.println("Caught an exception in FlushEvents - breaking out");
			}
		}
	}

	/**
	 *Method to post the event to SBFragement.
     * The event is fist pushed into Queue and pop on Main UI Thread to propate up on UI
	 * @param aEvent event to be posted on UI.
	 */
	public void PushEvent(final OnPlayerEvent aEvent)
	{
			// The event is queued before waiting, so it is already buffered if FlushEvents runs
			// during the wait.
			synchronized (this)
			{
					// add the event to queue first
                		mEventQueue.offer(aEvent);
					// The producer blocks until RegisterListener notifies; an interrupt ends the
					// wait and the post still happens.
					if (null == mEventListener) //wait until a listener is registered
					{
						try
						{
							{
								SBLogger.LOGString("SBSPEKEventHandler", "PushEvent No listener so waiting.");
								this.wait(); //make the thread wait.
						
							}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						SBLogger.LOGString("SBSPEKEventHandler", "PushEvent Interruptted");
					}
				}
			}
			
			// now post this on UI thread.
			boolean ret = lHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// The handler's own lock, so the queue is not changed under PushEvent or
					// FlushEvents.
					synchronized (SBSPEKEventHandler.this)
					{
						// The queue may already be empty if FlushEvents drained it, so the check
						// keeps remove from throwing.
						if (!mEventQueue.isEmpty())
						{
							try
							{
								//check if app level event or Streaming screen level.
								{
									OnPlayerEvent lEvent = mEventQueue.remove();
									// With no listener, the app-level handling below runs instead
									// of delivery.
									if (null != mEventListener)
									{
										SBLogger.LOGString("SBSPEKEventHandler", "mEventListener.HandleSPEKEvent");
										mEventListener.HandleSPEKEvent(lEvent);
									}
									else
									{
										//TODO !! clean handle this event for all the operation. 
										if (lEvent.GetEventType() == PlayerEvents.eSESlingPlayerEventType.E_SE_OperationComplete)
										{
											if(lEvent.GetOperationStatusCode() == PlayerEvents.eSEOpCode.E_SE_Op_Player_Initialize)
											{
												SBLogger.LOGString("SBSPEKEventHandler", "Player init success.");
												PlayerApp.SetInitializedCompleted(true);
												PlayerEngine Engine = PlayerApp.GetInstance().GetPlayerEngineInstance();
												Engine.SetLogFromConfig();
												Engine.SetLicenseCheckFromConfig();
											}
											else if (lEvent.GetOperationStatusCode() == PlayerEvents.eSEOpCode.E_SE_Op_Stop)
											{
												SBLogger.LOGString("SBSPEKEventHandler", "Player init success.  in Flush Events.");
												PlayerApp.BufferEventsForStreamingScreen(lEvent);
											}
										}

										SBLogger.LOGString("SBSPEKEventHandler", "No listener PusEvent mEventQueue. thread");
									}
								}
							}
							catch (Exception anyException)
							{
								anyException.printStackTrace();
								System.err.println("Caught an exception in run()");
							}
						}
					}
				}
			});
			// post returns false when the handler's looper is quitting, and the event is then
			// never delivered.
			if (!ret)
			{
				SBLogger.LOGString("SBSPEKEventHandler", "Handler POST failed !!!!!");
			}
	}
}
