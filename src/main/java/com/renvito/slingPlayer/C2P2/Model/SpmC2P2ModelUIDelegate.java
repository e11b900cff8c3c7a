package com.renvito.slingPlayer.C2P2.Model;

import com.renvito.slingPlayer.C2P2.SpmC2P2UIDelegate;

/**
 * Told by SpmC2P2ModelWrapper when an asynchronous request has finished.
 */
public interface SpmC2P2ModelUIDelegate {
	/**
	 * Called on the worker thread that built the list, not on the UI thread.
	 */
	public void handleC2P2ModelUIEvents(SpmC2P2UIDelegate.EState eState);
}
