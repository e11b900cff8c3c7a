package com.renvito.slingPlayer.spmControl.streaming.engine;

import com.renvito.slingPlayer.spmControl.SpmControlInternal;

/**
 * Passes the PTS that the HLS player reads from the stream to the control's event listener, which
 * reports it to the application as ESpmControlCurrentPTS.
 */
public class SpmControlPTSHandler
{
	private static SpmControlPTSHandler _instance = null;

	/**
	 * Null while no control is initialized.
	 */
	public static synchronized SpmControlPTSHandler getControlPTSHandler()
	{
		// The handler is dropped while no control exists, so a new control gets a fresh one.
		// Callers must expect null.
		if (null == SpmControlInternal.getControlInstance())
		{
			_instance = null;
		}
		else if (null == _instance)
		{
			_instance = new SpmControlPTSHandler();
		}
		return _instance;
	}

	public void notifyPTSHanlder(String aCurrentPTS)
	{
		// The control is looked up at each call, so a PTS that arrives after the control is gone
		// is dropped.
		SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
		if (null != controlInternal)
		{
			controlInternal.getControlEventListener().handleControlEvent(new SpmControlEvent(aCurrentPTS));
		}
	}
}
