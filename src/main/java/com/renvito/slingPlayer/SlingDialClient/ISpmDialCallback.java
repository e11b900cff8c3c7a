package com.renvito.slingPlayer.SlingDialClient;

import com.renvito.slingdialclient.SlingDialCallback.DIALC_STATUS;

/**
 * Callbacks and states of the hand-off to TV devices (Roku, Chromecast) driven by
 * SpmDialClientWrapper. The wrapper calls these on the UI thread of the registered activity.
 */
public interface ISpmDialCallback
{
	/**
	 * Operation the wrapper is doing (or last did).
	 */
	public enum ESlingDialOperation
	{
		EOperationNone,
		EStartDiscovery,
		EStartDiscoveryByIp,
		EStartStreaming,
		EStreaming,
		EStopStreaming,
		EStopped
	}

	/**
	 * Result of an operation, or an event of the running hand-off.
	 */
	public enum ESlingDialResponse
	{
		EDialSuccess,
		EDialInProgress,
		EDialFailure,
		EDialConflict,
		EDialNoApp,
		EDialConnectFailed,
		EDialTakeOver,
		EDialDisconnected
	}

	/**
	 * Told when a discovery pass (all, or by address) reports.
	 */
	public interface DiscoveryCompletedListener
	{
		public void onDiscoveryStatus(ESlingDialOperation aDialOperation, ESlingDialResponse aDialResponse);
	}

	/**
	 * Told how starting, running and stopping a stream on the device goes.
	 */
	public interface StreamHandoffListener
	{
		/**
		 * Reports how an operation the wrapper started went, naming the operation.
		 */
		public void onControlCommandResponse(ESlingDialOperation aDialOperation, ESlingDialResponse aDialResponse);

		/**
		 * Reports events of a running hand-off together with the DIAL status, e.g. a take-over or
		 * a disconnect.
		 */
		public void onApplicationEvents(DIALC_STATUS aStatus, ESlingDialResponse aDialResponse);

		/**
		 * Carries the application status text as it was received.
		 */
		public void onApplicationStatusResponse(DIALC_STATUS status, String appStatus);
	}
}
