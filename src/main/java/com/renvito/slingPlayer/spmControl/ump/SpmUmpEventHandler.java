package com.renvito.slingPlayer.spmControl.ump;

/**
 * Receives the engine's UMP events and hands them to the listener of the running media file
 * stream. One handler exists until uninitializeUmpHandler.
 */
public class SpmUmpEventHandler
{
	private static SpmUmpEventHandler _instance = null;
	private SpmUmpListener _listener = null;

	public static synchronized SpmUmpEventHandler getUmpEventHandlerInstance()
	{
		if (null == _instance)
		{
			_instance = new SpmUmpEventHandler();
		}
		return _instance;
	}

	public static synchronized void uninitializeUmpHandler()
	{
		// The next getUmpEventHandlerInstance makes a handler with no listener, so events are
		// dropped until one registers.
		_instance = null;
	}

	public void registerUmpListener(SpmUmpListener aListener)
	{
		// Replaces any earlier listener. Null stops delivery.
		_listener = aListener;
	}

	/**
	 * Called by the engine for each UMP event.
	 */
	public void handleUmpEvent(SpmUmpEvent aEvent)
	{
		if (null != _listener)
		{
			_listener.onUmpEvent(aEvent);
		}
	}
}
