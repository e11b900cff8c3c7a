/*
 * Declares the callbacks through which the auto copy service hands a listener per-file copy
 * progress and auto copy state changes, with the possible states listed in EAutoCopyStatus.
 */
package com.renvito.slingPlayer.C2P2.Service;

public interface ISpmC2P2AutoCopyListener {

	public enum EAutoCopyStatus	{
		
		EAutoCopyStatusInvalid,
		EAutoCopyStatusDiscoveryInProgress,
		EAutoCopyStatusPostingInProgress,
		EAutoCopyStatusScanningInProgress,
		EAutoCopyStatusStarted,
		EAutoCopyStatusPaused,
		EAutoCopyStatusResumed,
		EAutoCopyStatusStopInProgress,
		EAutoCopyStatusStopped,
	};
	
	public void onFileCopied (String copierState, int imgId, int copyPercent, int mediaType);
	public void OnAutoCopyStatusChange (EAutoCopyStatus eAutoCopyStatus);
		
}
