package com.renvito.slingPlayer.Streaming;

/** Interface to be implemented for updation of UI, this is used for player UI to be updated. 
 ** 
 ** 
 **/
public interface SpmInterfaceStreamUiEventHandler
{
	/** Enumeration to define the types of Streaming UI events
	 ** 
	 */
	enum ESpmStreamingUiEvents
	{
		/** Event to display stream progress */
		EDisplayProgress, 
		/** Event to dismiss stream progress */
		EDismissProgress, 
		/**
		 * Event to update the stream status shown in the player UI.
		 */
		EUpdateStatus,
		/** Event to Set parent view */
		ESetParentView, 
		/** Event to notify stream cannot be played */
		EConflict, 
		/** Event to notify stream ended */
		EStreamStopped, 
		/** Event to display change in input */
		EDiplayInputChange, 
		/** Event to dismiss change in input */
		EDismissInputChange, 
		/** Event to display unsupported view */
		EDisplayUnSupportedView, 
		/** Event to display no video view */
		EDisplayNoVideoView, 
		/** Event to dismiss no video view */
		EDismissNoVideoView, 
		/** Event to display audio-only view */
		EDisplayAudioOnly,
		/** Event to update stream menu */
		EUpdateStreamMenu, 
		/** Event to display quality progress window */ 
		EDisplaySwitchProgress, 
		/** Event to dismiss quality progress window */
		EDismissSwitchProgress, 
		/** Event raised when first-frame-rendered */
		EFirstFrameRendered, 
		/** Event raised when bandwidth changed to none */
		EBitrateChangedNone, 
		/** Event raised when bandwidth changed to good */
		EBitrateChangedGood, 
		/** Event raised when bandwidth changed to bad */
		EBitrateChangedBad,
		/** Event raised when box input changed to HDMI-Not-connected */
		EHDMINotConnected,
		/** Event raised when box input changed to HDMI-No-Video */
		EHDMINoVideo,
		/** Event raised when box input changed to HDMI-HDCP-On */
		EHDMIHDCPOn,
		/** Event to notify frame save anim*/
		ESaveFrame,
		/** Event to notify stream handoff to in house started */
		EStreamInHouseStarted,
		/** Event to notify stream handoff to external */
		EStreamHandoffStarted,
		/** Event to notify stream handoff to external completed */
		EStreamHandoffCompleted,
		/** Event to reconnect the streaming */
		EStreamReconnectStarted,
		/** Event to notify reconnect process has been completed */
		EStreamReconnectCompleted,
		/** Event to notify media engine crashed */
		EMediaEngineNoCommunication,
		/** Event to notify control conntected (fonts and user preferences read) */
		EControlConnected,
		/** Event when the file loaded is a media file */
		EUmpMediaEvent,
		/** event to notify end of play list for the USB recorded session */
		EUmpMediaEndOfPlayList,
		/** event to notify that the start attempt has completed */
		EControlStartCompleted,
		/** event to notify that the USB Media is disconnected */
		EUmpUSBMediaDisconnected,
		/** Event to notify media player error */
		EUmpMediaEventError,
		/** Event to notify success of input config loading info */
		ELoadInputConfigSuccess,
		/** Event to notify loading box config (like power on , wake alarm, input config info) */
		ELoadBoxConfig,
		/** Event to notify that the Slingbox Videoquality/BOXInput might have changed through the slingSwitchWindow */
		EStreamSwitchStarted,
		/** Event to notify that the Slingbox Videoquality/BOXInput has changed and the MDS playing state is restored */
		EStreamSwitchCompleted
	};
	
	/** Enumeration to define the types of Streaming errors
	 ** 
	 */
	enum ESpmStreamingError
	{
		/**
		 * Streaming errors reported through onStreamError, each paired with the state in which it
		 * happened.
		 */
		EConnectionFailed, 
		EWrongPassword, 
		ETakeOver, 
		ETimeOut, 
		EConnectionLost, 
		EFwUpgradeInProgress, 
		EUnSupportedFw, 
		EUnSupportedSbModel, 
		EResolveFailed, 
		EInvalidFinderId, 
		EConnFailedInfo, 
		EUnconfiguredBox, 
		EStreamDisabled, 
		/**
		 * Shares its name with the UI event ESaveFrame, but the two belong to different enums and
		 * are never interchangeable.
		 */
		ESaveFrame, 
		ESpmStreamRestrictedByBackend, 
		EUmpStartFailed, 
		/**
		 * The EDial values cover failures in the DIAL path, kept apart from the Slingbox
		 * connection errors above.
		 */
		EDialStartFailed, 
		EDialNoApp, 
		EDialStreamNotSupported, 
		EDialConflict, 
		EDialStreamFailed, 
		EDialTakeOver,
		EDialDisconnected,
		EDialFwUpgradeNeeded
	};
	
	/** Enumeration to define the states, in which streaming error could occur
	 ** 
	 */
	enum ESpmStreamingErrorState
	{
		/**
		 * The stream start has been requested but has not yet finished.
		 */
		ESpmStartInitiated, 
		ESpmStartFailed, 
		ESpmStreamFailed, 
		/**
		 * Used when DIAL device discovery fails, before any stream is attempted.
		 */
		ESpmDialDiscoveryFailed
	};
	
	/**
	 * The type of a_Data depends on the event raised; the receiver must cast it to match
	 * a_EUiEvent, and it may be null for events that carry no payload.
	 */
	void onStreamUiEvent(ESpmStreamingUiEvents a_EUiEvent, Object a_Data);
	
	/**
	 * The error and its state arrive together so the UI can tell a failed start from a stream lost
	 * after it began.
	 */
	void onStreamError(ESpmStreamingError a_SpmStreamingError, ESpmStreamingErrorState a_SpmStreamingErrorState);
}
