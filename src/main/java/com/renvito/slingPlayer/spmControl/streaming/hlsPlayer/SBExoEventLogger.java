/*
 * Bridges SBExoPlayer's listener interfaces to an SBHLSPlayerListener. State changes are only
 * logged. The buffering start and end info codes become HLS events. Both error paths, player and
 * internal, become the same generic media player error.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.media.MediaPlayer;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * Logs what SBExoPlayer does during a session and passes buffering and errors on to the HLS
 * player.
 */
class SBExoEventLogger implements SBExoPlayer.Listener, SBExoPlayer.InfoListener, SBExoPlayer.InternalErrorListener
{
	private static final String _TAG = "SBExoEventLogger";
	private SBHLSPlayerListener _listener = null;
	/**
	 * 0 until startSession. If endSession runs first, the logged duration is the whole time since
	 * the epoch, so startSession must come first.
	 */
	private long _sessionStartTime = 0;

	SBExoEventLogger(SBHLSPlayerListener aListener)
	{
		// Not null-checked here, yet onError, onInfo and onInternalError dereference it, so it
		// must be non-null.
		_listener = aListener;
	}

	void startSession()
	{
		_sessionStartTime = System.currentTimeMillis();
		SpmLogger.LOGString(_TAG, "start session");
	}

	void endSession()
	{
		SpmLogger.LOGString(_TAG, "end session after " + (System.currentTimeMillis() - _sessionStartTime) + " ms");
	}

	@Override
	public void onStateChanged(boolean aPlayWhenReady, int aPlaybackState)
	{
		SpmLogger.LOGString(_TAG, "state [" + aPlayWhenReady + ", " + aPlaybackState + "]");
	}

	@Override
	public void onError(Exception aException)
	{
		SpmLogger.LOGString_Error(_TAG, "playerFailed: " + aException);
		_listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eMediaPlayerGenericError);
	}

	@Override
	public void onInfo(int aWhat, int aExtra)
	{
		// Info codes other than buffering start and end are dropped without logging.
		if (MediaPlayer.MEDIA_INFO_BUFFERING_START == aWhat)
		{
			_listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerBufferingStart);
		}
		else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == aWhat)
		{
			_listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerBufferingEnd);
		}
	}

	@Override
	public void onInternalError(Exception aException)
	{
		SpmLogger.LOGString_Error(_TAG, "internalError: " + aException);
		_listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eMediaPlayerGenericError);
	}
}
