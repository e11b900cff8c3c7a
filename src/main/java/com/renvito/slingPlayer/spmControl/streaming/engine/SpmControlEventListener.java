package com.renvito.slingPlayer.spmControl.streaming.engine;

/**
 * Receives the events that the control's own parts (frame capture, caption preview, PTS of the
 * playing stream) raise, as opposed to the engine's SpmEvents.
 */
public interface SpmControlEventListener
{
	/**
	 * Gets both request results and PTS updates; tell them apart by getEventType.
	 */
	public void handleControlEvent(SpmControlEvent aEvent);

	public void handleControlError(int aError);
}
