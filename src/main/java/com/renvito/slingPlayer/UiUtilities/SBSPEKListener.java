/*
 * Callback contract for player error codes and player events.
 */
package com.renvito.slingPlayer.UiUtilities;

public interface SBSPEKListener
{
	void HandleSPEKError(int lErrorCode);
	void HandleSPEKEvent(OnPlayerEvent aEvent);
}
