package com.renvito.slingPlayer.spmEPG;

import java.util.ArrayList;

/**
 * Callbacks of the program guide to the application; they arrive on the UI thread.
 */
public interface SpmEPGDelegate
{
	/**
	 * Result of a guide query; the numbers are the native EPG status codes
	 * (SpmEvent.eSEEPGErrorCode).
	 */
	public enum SpmEPGQueryErrorCode
	{
		/**
		 * Codes 0 to 3 are the no-error results (plain, cached, cancelled, paused) and 4 to 8 are
		 * failures. The numbers must stay equal to the native codes.
		 */
		E_SE_StatusNoError(0),
		E_SE_StatusNoErrorCached(1),
		E_SE_StatusNoErrorCancelled(2),
		E_SE_StatusNoErrorPaused(3),
		E_SE_StatusError(4),
		E_SE_StatusErrorConnFailed(5),
		E_SE_StatusErrorTimedout(6),
		E_SE_StatusErrorServerError(7),
		E_SE_StatusErrorServerNotAvailable(8),
		E_SE_MaxValue(9);

		private final int _errorCode;

		SpmEPGQueryErrorCode(int aErrorCode)
		{
			_errorCode = aErrorCode;
		}

		public int GetEPGErrorCode()
		{
			return _errorCode;
		}
	};

	public enum SpmEPGErrorCode
	{
		/**
		 * Initialization counts as a success only when the native init returns 0.
		 */
		ESpmEPGSuccess,
		ESpmEPGFailed
	};

	/**
	 * A batch of channels with their programs: the channels are the first totalNumberOfChannels
	 * slots of channelArray and start at row userRequestedIndex of totalChannelCount rows.
	 */
	void onEPGDataAvailable(ArrayList<SpmChannel> channelArray, int userRequestedIndex, int totalNumberOfChannels, int totalChannelCount);

	void onEPGDataComplete(SpmEPGQueryErrorCode errorCode);

	/**
	 * Posted to the UI thread after every initialize, when a delegate is set.
	 */
	void OnEPGInitializationStatus(SpmEPGErrorCode errorCode);
}
