package com.renvito.slingPlayer.spmCommon;

/**
 * Receives the engine events of one module (see SpmEngine.RegisterListener).
 */
public interface SpmEventListener
{
	/**
	 * Called once for each engine event of the module this listener was registered for.
	 */
	void handleSPEKEvent(SpmEvent aEvent);

	/**
	 * Gets the engine's error code as a bare int.
	 */
	void handleSPEKError(int aErrorCode);
}
