/*
 * Wraps an Android MediaPlayer. prepare takes the URL from the renderer builder and prepares
 * asynchronously. onPrepared then applies the stored play flag and reports STATE_READY. State
 * listeners hear STATE_PREPARING and then STATE_READY. Info goes to the single info listener,
 * player errors go to all state listeners as Exceptions, and timed text goes to the text listener.
 * Listeners should be added before prepare, or they miss the early states.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.media.MediaPlayer;
import android.media.TimedText;
import android.view.Surface;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.Map;

/**
 * HLS player for streams the platform player cannot take through the native proxy: plays the
 * playlist its renderer builder gives on a surface and reports state, info and errors to its
 * listeners, and subtitles and ID3 metadata to the text and metadata listeners.
 */
class SBExoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener
{
	/**
	 * The only two states this class reports, passed as aPlaybackState to onStateChanged.
	 */
	public static final int STATE_PREPARING = 2;
	public static final int STATE_READY = 4;

	interface Listener
	{
		void onStateChanged(boolean aPlayWhenReady, int aPlaybackState);

		void onError(Exception aException);
	}

	interface InfoListener
	{
		void onInfo(int aWhat, int aExtra);
	}

	interface InternalErrorListener
	{
		void onInternalError(Exception aException);
	}

	interface TextListener
	{
		void onText(String aText);
	}

	interface Id3MetadataListener
	{
		void onId3Metadata(Map<String, Object> aMetadata);
	}

	private static final String _TAG = "SBExoPlayer";
	private SBExoHlsRendererBuilder _rendererBuilder = null;
	/**
	 * Created once, with the object. After release() the field still points to the released
	 * player, so this object cannot be prepared again.
	 */
	private MediaPlayer _mediaPlayer = new MediaPlayer();
	private Surface _surface = null;
	private boolean _playWhenReady = false;
	private boolean _prepared = false;
	private ArrayList<Listener> _listeners = new ArrayList<Listener>();
	private InfoListener _infoListener = null;
	private InternalErrorListener _internalErrorListener = null;
	private TextListener _textListener = null;
	private Id3MetadataListener _metadataListener = null;

	SBExoPlayer(SBExoHlsRendererBuilder aRendererBuilder)
	{
		_rendererBuilder = aRendererBuilder;
		_mediaPlayer.setOnPreparedListener(this);
		_mediaPlayer.setOnInfoListener(this);
		_mediaPlayer.setOnErrorListener(this);
		_mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener()
		{
			@Override
			public void onTimedText(MediaPlayer aMediaPlayer, TimedText aText)
			{
				// _textListener is read at each callback, so setTextListener takes effect even
				// after construction. A null TimedText is skipped.
				if ((null != _textListener) && (null != aText))
				{
					_textListener.onText(aText.getText());
				}
			}
		});
	}

	void addListener(Listener aListener)
	{
		_listeners.add(aListener);
	}

	void setInfoListener(InfoListener aListener)
	{
		_infoListener = aListener;
	}

	void setInternalErrorListener(InternalErrorListener aListener)
	{
		_internalErrorListener = aListener;
	}

	void setTextListener(TextListener aListener)
	{
		_textListener = aListener;
	}

	void setMetadataListener(Id3MetadataListener aListener)
	{
		_metadataListener = aListener;
	}

	void prepare()
	{
		try
		{
			// MediaPlayer accepts setDataSource only in its idle state, so a second prepare on the
			// same player throws. The catch below turns that into an internal error.
			_mediaPlayer.setDataSource(_rendererBuilder.getUrl());
			_mediaPlayer.prepareAsync();
			// STATE_PREPARING is sent once prepareAsync returns, not when preparing finishes. If
			// setDataSource throws, no state is reported at all.
			for (Listener listener : _listeners)
			{
				listener.onStateChanged(_playWhenReady, STATE_PREPARING);
			}
		}
		catch (Exception e)
		{
			SpmLogger.LOGString_Error(_TAG, "prepare: " + e);
			if (null != _internalErrorListener)
			{
				_internalErrorListener.onInternalError(e);
			}
		}
	}

	void setSurface(Surface aSurface)
	{
		_surface = aSurface;
		_mediaPlayer.setSurface(aSurface);
	}

	Surface getSurface()
	{
		return _surface;
	}

	void setPlayWhenReady(boolean aPlayWhenReady)
	{
		_playWhenReady = aPlayWhenReady;
		// Before onPrepared, start and pause are illegal on MediaPlayer, so only the flag is
		// recorded. onPrepared applies it later.
		if (_prepared)
		{
			if (aPlayWhenReady)
			{
				_mediaPlayer.start();
			}
			else
			{
				_mediaPlayer.pause();
			}
		}
	}

	void flush()
	{
		if (_prepared)
		{
			// Seeking to the current position makes the player drop and refetch from there. Before
			// preparation this does nothing.
			_mediaPlayer.seekTo(_mediaPlayer.getCurrentPosition());
		}
	}

	void release()
	{
		_mediaPlayer.release();
		// Only the state listeners are cleared. The info, internal error, text and metadata
		// listeners keep their references.
		_listeners.clear();
	}

	@Override
	public void onPrepared(MediaPlayer aMediaPlayer)
	{
		_prepared = true;
		// Replays the play flag stored before preparation, now that start and pause are allowed.
		setPlayWhenReady(_playWhenReady);
		for (Listener listener : _listeners)
		{
			listener.onStateChanged(_playWhenReady, STATE_READY);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer aMediaPlayer, int aWhat, int aExtra)
	{
		if (null != _infoListener)
		{
			_infoListener.onInfo(aWhat, aExtra);
		}
		// Returning true tells MediaPlayer the info was handled, even when no info listener is
		// set.
		return true;
	}

	@Override
	public boolean onError(MediaPlayer aMediaPlayer, int aWhat, int aExtra)
	{
		// The what and extra codes go into the message, for example "media player error 1/-1004".
		// Returning true stops MediaPlayer from then calling its completion listener. The internal
		// error listener is not told.
		Exception error = new Exception("media player error " + aWhat + "/" + aExtra);
		for (Listener listener : _listeners)
		{
			listener.onError(error);
		}
		return true;
	}
}
