/*
 * Wraps one android.media.MediaPlayer at a time: startVideoPlayback creates it on a surface and
 * prepares it asynchronously, onPrepared starts playback, and info and error callbacks become
 * listener events. The holder and path of the last start are kept, so restartPlayer can tear down
 * and rebuild the player on the same surface and stream. stopVideoPlayback releases the player and
 * does nothing when none exists.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayerListener.eHLSErrorType;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayerListener.eHLSEventType;

/**
 * Plays an HLS stream (the box's playlist or the local proxy's) with android.media.MediaPlayer
 * and reports preparing, buffering and errors to the listener.
 */
class SBHLSMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnErrorListener
{
	private static final String _TAG = "SBHLSMediaPlayer";
	private SBHLSPlayerListener _listener = null;
	private MediaPlayer _mediaPlayer = null;
	private SurfaceHolder _holder = null;
	private String _streamPath = null;

	SBHLSMediaPlayer(SBHLSPlayerListener aListener)
	{
		_listener = aListener;
	}

	eHLSErrorType startVideoPlayback(SurfaceHolder aHolder, String aStreamPath)
	{
		// Only errors raised while setting up are returned here; failures during preparation
		// arrive later through onError.
		eHLSErrorType err = eHLSErrorType.eHLSErrorNone;
		_holder = aHolder;
		_streamPath = aStreamPath;
		try
		{
			_mediaPlayer = new MediaPlayer();
			_mediaPlayer.setDisplay(aHolder);
			_mediaPlayer.setOnPreparedListener(this);
			_mediaPlayer.setOnInfoListener(this);
			_mediaPlayer.setOnErrorListener(this);
			_mediaPlayer.setDataSource(aStreamPath);
			_listener.onHLSEvent(eHLSEventType.eMediaPlayerPreparing);
			_mediaPlayer.prepareAsync();
		}
		catch (Exception e)
		{
			SpmLogger.LOGString_Error(_TAG, "startVideoPlayback: " + e);
			// Releases the half-built player so a failed start leaves no player behind.
			stopVideoPlayback();
			err = eHLSErrorType.eMediaPlayerCreateError;
		}
		return err;
	}

	void stopVideoPlayback()
	{
		if (null != _mediaPlayer)
		{
			_mediaPlayer.release();
			_mediaPlayer = null;
		}
	}

	void flushPlayer()
	{
		if (null != _mediaPlayer)
		{
			// Serves as the flush: playback jumps back to position 0 instead of the player being
			// rebuilt.
			_mediaPlayer.seekTo(0);
		}
	}

	void restartPlayer()
	{
		stopVideoPlayback();
		// There is nothing to restart until a start has stored both a holder and a path.
		if ((null != _holder) && (null != _streamPath))
		{
			// The returned error is not checked here; a failed restart leaves _mediaPlayer null.
			startVideoPlayback(_holder, _streamPath);
		}
	}

	@Override
	public void onPrepared(MediaPlayer aMediaPlayer)
	{
		aMediaPlayer.start();
		_listener.onHLSEvent(eHLSEventType.eMediaPlayerPrepareComplete);
		// Finished preparation also reports optimizing end, the same event the data source handler
		// sends when its buffer fills.
		_listener.onHLSEvent(eHLSEventType.eDataSourceOptimizingEnd);
	}

	@Override
	public boolean onInfo(MediaPlayer aMediaPlayer, int aWhat, int aExtra)
	{
		if (MediaPlayer.MEDIA_INFO_BUFFERING_START == aWhat)
		{
			_listener.onHLSEvent(eHLSEventType.eMediaPlayerBufferingStart);
		}
		else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == aWhat)
		{
			_listener.onHLSEvent(eHLSEventType.eMediaPlayerBufferingEnd);
		}
		else if (MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING == aWhat)
		{
			_listener.onHLSEvent(eHLSEventType.eMediaPlayerSkipVideo);
		}
		// Returning true marks every info code as handled, including those not mapped to an event.
		return true;
	}

	@Override
	public boolean onError(MediaPlayer aMediaPlayer, int aWhat, int aExtra)
	{
		// Only aExtra is tested against MEDIA_ERROR_UNSUPPORTED; aWhat is not read. Returning true
		// tells MediaPlayer the error was handled, so it does not go on to call an
		// OnCompletionListener.
		if (MediaPlayer.MEDIA_ERROR_UNSUPPORTED == aExtra)
		{
			_listener.onHLSError(eHLSErrorType.eMediaPlayerHLSNotSupportedError);
		}
		else
		{
			_listener.onHLSError(eHLSErrorType.eMediaPlayerGenericError);
		}
		return true;
	}
}
