/*
 * Callback contract through which the HLS parts report to a single listener: onHLSEvent for state
 * changes, onHLSError for failures, and onHLScurrentPTS for the current presentation time as text.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

/**
 * Events and errors that the parts of the HLS player (data source, proxy server, media player,
 * bandwidth monitor) report to SBHLSPlayer.
 */
public interface SBHLSPlayerListener
{
	/**
	 * Names carry the prefix of the part that raises them, such as eDataSource, eProxyServer,
	 * eMediaPlayer and eHLSBandwidth.
	 */
	public enum eHLSEventType
	{
		eDataSourceOptimizingStart,
		eDataSourceOptimizingEnd,
		eDataSourceTsDownloadStopped,
		eProxyServerStartComplete,
		eProxyServerNewClient,
		eMediaPlayerPreparing,
		eMediaPlayerPrepareComplete,
		eMediaPlayerBufferingStart,
		eMediaPlayerBufferingEnd,
		eMediaPlayerSkipVideo,
		eMediaPlayerAudioOnly,
		eMediaPlayerVideoResChanged,
		eMediaPlayerSegmentSaved,
		eHLSBandwidthBitRateGood,
		eHLSBandwidthBitRateBad,
		eSPEKEventVideoUnSupported,
		eSPEKEventVideoLockAbsent,
		eSPEKEventVideoLockPresent,
		eSPEKEventAudioOnly,
		eSPEKEventAudioVideo,
		eSPEKEventResolutionChanged,
		eSPEKEventAspectChanged,
		eSPEKEventLivePaused,
		eSPEKEventDisconntinuity,
		eExoEventTimeStampDiscontinuity
	}

	public enum eHLSErrorType
	{
		/**
		 * The success value that startVideoPlayback returns when setup worked.
		 */
		eHLSErrorNone,
		eDataSourceWriteError,
		eDataSourceConnectionTimeout,
		/**
		 * Also raised by the proxy server when its server socket cannot be opened.
		 */
		eMediaPlayerCreateError,
		eMediaPlayerGenericError,
		eMediaPlayerHLSNotSupportedError,
		eMediaPlayerSegmentSaveFailed
	}

	public void onHLSEvent(eHLSEventType aHLSEventType);

	public void onHLSError(eHLSErrorType aHLSErrorType);

	public void onHLScurrentPTS(String a_CurrentPTS);
}
