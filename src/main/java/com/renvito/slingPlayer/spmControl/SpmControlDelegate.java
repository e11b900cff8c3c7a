/*
 * Declares what SpmControl reports back to its client. This covers status codes with an untyped
 * argument, the result of each operation as an op code paired with an error code, and errors that
 * belong to no operation. It also covers bitrate state, buffer level, box error reports,
 * thumbnails and media events. The nested classes are plain public-field holders that the sender
 * fills and the receiver reads.
 */
package com.renvito.slingPlayer.spmControl;

import android.graphics.Bitmap;

import com.renvito.slingPlayer.spmControl.ump.SpmUmpMediaEventError;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpPlayerMediaEventInfo;

/**
 * Callbacks from SpmControl to its client (SpmStreamingSession): status changes, completed
 * operations, errors and box notifications.
 */
public interface SpmControlDelegate
{
	public enum SpmControlStatusCode
	{
		ESpmControlLocating,
		ESpmControlConnecting,
		ESpmConnectingTCP,
		ESpmConnectingRELAY,
		ESpmControlConnected,
		ESpmControlControlling,
		ESpmControlStarting,
		ESpmControlOptimizing,
		ESpmControlBuffering,
		ESpmControlStreaming,
		ESpmControlStreamPreStart,
		ESpmControlStreamStartInitiated,
		ESpmControlStreamStarting,
		ESpmControlStreamStartFailed,
		ESpmControlStreamSwitchStarted,
		ESpmControlStreamSwitchStartedOnRenderFailed,
		ESpmControlStreamSwitchPreStart,
		ESpmControlStreamSwitchPostStart,
		ESpmControlStreamSwitchCompleted,
		ESpmControlFirstFrameRendering,
		ESpmControlNoVideoSignal,
		ESpmControlVideoSignalPresent,
		ESpmControlUnSupportedSignal,
		ESpmControlAudioOnly,
		ESpmControlHDMIStatusChange,
		ESpmControlStreamDisplayParamChanged,
		ESpmControlStoppingOnError,
		ESpmControlMediaEngineStarted,
		ESpmControlMediaEngineStopped,
		ESpmControlCurrentPTS,
		ESpmControlAnalyticsPreSend,
		ESpmControlAnalyticsPostStart,
		ESpmUmpEndOfPlaylist,
		ESpmUmpUSBMediaDisconnected
	}

	public enum SpmControlErrorCode
	{
		/**
		 * Success is one of the error codes, so OnControlOperationComplete reports both success
		 * and failure through one parameter.
		 */
		ESpmControlSuccess,
		ESpmControlFailed,
		ESpmConnectionTimeOut,
		ESpmInvalidPassword,
		ESpmStreamConflict,
		ESpmConnectionFailed,
		ESpmInvalidIpOrPort,
		ESpmInvalidFinderId,
		ESpmResolveFailed,
		ESpmFwUpgradeInProgress,
		ESpmStreamDisabled,
		ESpmUnconfiguredBox,
		ESpmLanStreamingDisabled,
		ESpmWanStreamingDisabled,
		ESpmBoxOffline,
		ESpmConnectionReset,
		ESpmTakeOver,
		ESpmBoxConnectionLost,
		ESpmStreamNoData,
		ESpmStreamMediaUnplugged,
		ESpmStreamMediaRebooted,
		ESpmStreamMediaFwUpgradeStarted,
		ESpmStreamTv2UserDisconnected,
		ESpmStreamUserSelectedFactoryDefaults,
		ESpmStreamRestrictedByBackend,
		ESpmStreamTIMError,
		ESpmStreamSwitchFailed,
		ESpmUnsupportedBox,
		ESpmUnsupportedFirmWare,
		ESpmStreamInitFailed
	}

	public enum SpmControlOpCode
	{
		ESpmOpInit,
		ESpmOpStart,
		ESpmOpStop,
		ESpmOpUpdateStream,
		ESpmOpInputChange,
		ESpmOpLoadInputCfg,
		ESpmOpLoadConfig,
		ESpmSendAdvIRCommand,
		ESpmOpSaveFrame,
		ESpmOpCCPreview,
		ESpmUmpCommandStart
	}

	public enum ESpmControlBitrateVariation
	{
		ESpmControlStateNone,
		ESpmControlStateGood,
		ESpmControlStateBad
	}

	/**
	 * Asynchronous error events of the box, by the engine's event number.
	 */
	public enum SpmControlDeviceAsyncError
	{
		ESpmDeviceAsyncErrorUnknown,
		ESpmDeviceAsyncErrorGeneric,
		ESpmDeviceAsyncErrorReboot;

		/**
		 * Maps the engine's event number straight onto an ordinal. 1 gives Generic and 2 gives
		 * Reboot, while 0, negative numbers and 3 or more all give Unknown. Reordering or
		 * inserting constants changes this mapping.
		 */
		public static SpmControlDeviceAsyncError of(int aEvent)
		{
			SpmControlDeviceAsyncError error = ESpmDeviceAsyncErrorUnknown;
			if ((aEvent >= 0) && (aEvent < values().length))
			{
				error = values()[aEvent];
			}
			return error;
		}
	}

	/**
	 * Every field is public and stays unset until the sender fills it; nothing here checks the
	 * values.
	 */
	public static class SpmControlDeviceAsyncErrorInfo
	{
		public SpmControlDeviceAsyncError _deviceErrorEvent;
		public int _deviceErrorCode;
		public long _deviceErrorTime;
		public String _deviceErrorDesc;
		public String _deviceErrorInfo;
		public int _deviceErrorSeverity;
		public int _deviceErrorOperation;
		public int _deviceErrorSource;
		public String _deviceErrorContext;
		public int _deviceErrorRecovery;
		public int _deviceTimeBeforeReboot;
		public int _deviceTimeForReboot;
		public String _deviceFwVersion;
		public int _deviceBuildVersion;
		public int _deviceStreamingSessionId;
	}

	/**
	 * Bundles a bitmap with its width, height and the _thumbnailPts value for
	 * OnControlThumbnailComplete.
	 */
	public static class SpmControlThumbnail
	{
		public Bitmap _thumbnailBitmap;
		public int _thumbnailWidth;
		public int _thumbnailHeight;
		public int _thumbnailPts;
	}

	/**
	 * aArg is typed as Object, so the receiver has to cast it according to the status code it
	 * arrives with.
	 */
	public void OnControlStatus(SpmControlStatusCode aStatusCode, Object aArg);

	/**
	 * Reports the end of the operation named by aOpCode. ESpmControlSuccess in aErrorCode means it
	 * worked.
	 */
	public void OnControlOperationComplete(SpmControlOpCode aOpCode, SpmControlErrorCode aErrorCode);

	public void OnControlError(SpmControlErrorCode aErrorCode);

	public void OnControlBitRateVariation(ESpmControlBitrateVariation aState);

	public void OnControlBufferLevelChanged(int aBufferLevel);

	public void OnControlDeviceAsynError(SpmControlDeviceAsyncErrorInfo aDeviceErrorInfo);

	public void OnControlThumbnailComplete(SpmControlThumbnail aThumbnail);

	public void onUmpPlayerMediaEvent(SpmUmpPlayerMediaEventInfo aInfo);

	public void onUmpMediaEventError(SpmUmpMediaEventError aMediaEventError);
}
