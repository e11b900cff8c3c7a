/*
 * Callbacks invoked by SBSPASCommunicator on its background request thread; it passes 0 as the
 * action code to both error callbacks.
 */
package com.renvito.slingPlayer.SPAS;

public interface SBSPASListener {
	
	
	public void handleAppRegistrationCheck(boolean appRegistered, int daysRemaining, boolean reIterateTimeLine);
	
	public void handleAppUpdateAvailbality(boolean updateAvalable);
	
	public void handleAppRegistrationResult(boolean registationDone);
	
	public void handleConnectionError(int spasAction);
	
	public void handleResponseError(int spasAction);

	public void handleConnectionClose(int spasAction);
	
}
