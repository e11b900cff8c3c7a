/*
 * Stacks a full-size VideoView and an empty container for the ad UI, and shares the one VideoView
 * between a pre-roll ad and the content. The _isAdDisplayed flag decides who hears about playback
 * end: it is set when the ad player loads a URL and cleared when content resumes, so completion
 * goes to the registered VideoAdPlayerCallbacks during an ad and to the content listener
 * otherwise. Ad control arrives through the VideoAdPlayer returned by getVideoAdPlayer; the switch
 * runs pauseContentForAdPlayback, then the ad, then resumeContentAfterAdPlayback, which restores
 * the saved position.
 */
package com.renvito.slingPlayer.Advertising.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * One video player that plays the pre-roll ad and, if one is set, the content video. The IMA
 * SDK drives it through getVideoAdPlayer(); SpmPreRollVideoAd switches between ad and content.
 */
public class VideoPlayerWithAdPlayback extends RelativeLayout
{
	private static final String _TAG = "VideoPlayerWithAdPlayback";

	public interface OnContentCompleteListener
	{
		public void onContentComplete();
	}

	private VideoView _videoPlayer;
	private RelativeLayout _adUiContainer;
	private String _contentVideoPath;
	private int _savedPosition = 0;
	private boolean _isAdDisplayed = false;
	private OnContentCompleteListener _contentCompleteListener;
	/**
	 * Callbacks registered by the ad SDK through addCallback; each notification loops over a copy,
	 * so a callback that removes itself while being told does not disturb the loop.
	 */
	private final List<VideoAdPlayer.VideoAdPlayerCallback> _adCallbacks = new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>();
	private VideoAdPlayer _videoAdPlayer;
	private ContentProgressProvider _contentProgressProvider;

	public VideoPlayerWithAdPlayback(Context aContext, AttributeSet aAttrs)
	{
		super(aContext, aAttrs);
		init();
	}

	private void init()
	{
		_videoPlayer = new VideoView(getContext());
		addView(_videoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		_adUiContainer = new RelativeLayout(getContext());
		// Added after the video so it lies on top of it and receives the ad's controls.
		addView(_adUiContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		_videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer aPlayer)
			{
				if(_isAdDisplayed)
				{
					for(VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(_adCallbacks))
					{
						callback.onEnded();
					}
				}
				else if(_contentCompleteListener != null)
				{
					_contentCompleteListener.onContentComplete();
				}
			}
		});

		_videoAdPlayer = new VideoAdPlayer()
		{
			@Override
			public void loadAd(String aUrl)
			{
				// Set before the path so that, from now on, completion of this source is reported
				// as the ad ending.
				_isAdDisplayed = true;
				_videoPlayer.setVideoPath(aUrl);
			}

			@Override
			public void playAd()
			{
				_videoPlayer.start();
				for(VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(_adCallbacks))
				{
					callback.onPlay();
				}
			}

			@Override
			public void stopAd()
			{
				// Unlike the other controls, stopping notifies no callback.
				_videoPlayer.stopPlayback();
			}

			@Override
			public void pauseAd()
			{
				_videoPlayer.pause();
				for(VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(_adCallbacks))
				{
					callback.onPause();
				}
			}

			@Override
			public void resumeAd()
			{
				_videoPlayer.start();
				for(VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(_adCallbacks))
				{
					callback.onResume();
				}
			}

			@Override
			public void addCallback(VideoAdPlayer.VideoAdPlayerCallback aCallback)
			{
				_adCallbacks.add(aCallback);
			}

			@Override
			public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback aCallback)
			{
				_adCallbacks.remove(aCallback);
			}
		};

		_contentProgressProvider = new ContentProgressProvider()
		{
			@Override
			public VideoProgressUpdate getContentProgress()
			{
				// While an ad plays, or before the content is prepared and its duration is known
				// (VideoView reports -1 then), progress is reported as not ready.
				if(_isAdDisplayed || (_videoPlayer.getDuration() <= 0))
				{
					return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
				}
				return new VideoProgressUpdate(_videoPlayer.getCurrentPosition(), _videoPlayer.getDuration());
			}
		};
	}

	public void setOnContentCompleteListener(OnContentCompleteListener aListener)
	{
		_contentCompleteListener = aListener;
	}

	public VideoAdPlayer getVideoAdPlayer()
	{
		return _videoAdPlayer;
	}

	public ViewGroup getAdUiContainer()
	{
		return _adUiContainer;
	}

	public ContentProgressProvider getContentProgressProvider()
	{
		return _contentProgressProvider;
	}

	public void setContentVideoPath(String aPath)
	{
		_contentVideoPath = aPath;
	}

	/**
	 * The content stops where it is, and the player is free for the ad.
	 */
	public void pauseContentForAdPlayback()
	{
		SpmLogger.LOGString(_TAG, "pauseContentForAdPlayback");
		// The position is read before stopPlayback, which releases the player and loses it.
		savePosition();
		_videoPlayer.stopPlayback();
	}

	/**
	 * The ad is over: the content (if any) plays on from where it stopped.
	 */
	public void resumeContentAfterAdPlayback()
	{
		SpmLogger.LOGString(_TAG, "resumeContentAfterAdPlayback content : " + _contentVideoPath);
		// Cleared even when no content path is set, so a later completion goes to the content
		// listener rather than the ad callbacks.
		_isAdDisplayed = false;
		if(_contentVideoPath != null)
		{
			_videoPlayer.setVideoPath(_contentVideoPath);
			// Seeks to _savedPosition, which is 0 unless pauseContentForAdPlayback or savePosition
			// ran first, so content starts from its beginning in that case.
			restorePosition();
			_videoPlayer.start();
		}
	}

	public void savePosition()
	{
		_savedPosition = _videoPlayer.getCurrentPosition();
	}

	public void restorePosition()
	{
		_videoPlayer.seekTo(_savedPosition);
	}
}
