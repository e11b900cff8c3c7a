package com.renvito.slingPlayer.spmRemote;

/**
 * Callbacks of SpmRemote to the application.
 */
public interface SpmRemoteDelegate
{
	/**
	 * Reported from SpmRemote.initialize when the engine is already up, or later from the engine's
	 * player-initialize event.
	 */
	public enum SpmRemoteOpCode
	{
		ERemoteOpInit
	};

	public enum SpmRemoteErrorCode
	{
		ESpmRemoteSuccess,
		ESpmRemoteFailed
	};

	public enum SpmRemoteVolumeCode
	{
		ERemoteVolumeUp,
		ERemoteVolumeDown,
		ERemoteVolumeMuteUnMute
	};

	void OnRemoteOperationComplete(SpmRemoteOpCode aOpCode, SpmRemoteErrorCode aErrorCode);

	/**
	 * The numeric engine error is not passed on; it is only logged.
	 */
	void OnRemoteError(SpmRemoteErrorCode aErrorCode);

	/**
	 * A button of the skin remote was tapped; returning true claims the click.
	 */
	boolean OnRemoteControlClicked(String aControlId);

	/**
	 * Returns true when the volume command was handled locally.
	 */
	boolean OnVolumeRemoteCommand(SpmRemoteVolumeCode aVoulmeCode, boolean aSkinRemote);
}
