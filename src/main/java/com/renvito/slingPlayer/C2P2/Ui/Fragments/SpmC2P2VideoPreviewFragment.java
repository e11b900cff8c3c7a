package com.renvito.slingPlayer.C2P2.Ui.Fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Ui.SpmC2P2VideoFrameGetter;
import com.renvito.slingPlayer.C2P2.Ui.SpmC2P2VideoLocalPlayBack;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SpmC2P2VideoPreviewFragment extends SpmC2P2BasePreviewFragment implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SpmC2P2VideoLocalPlayBack.VideoLocalPlayBackSlideListener{

	private static final String TAG = "SpmC2P2VideoPreviewFragment";
	private static final int INVALID_SEEK_VALUE = -1;
	private static final int MIN_SUPPORTED_OS_VERSION_FOR_THUMBNAIL_UPDATE_ON_SEEK = 10;
	
	private SpmC2P2VideoLocalPlayBack _spmC2P2VideoLocalPlayBack = null;
	
	private SpmC2P2VideoFrameGetter _spmC2P2VideoFrameGetter = null;
	private MediaMetadataRetriever  _mediaMetadataRetriever   =  null;
	private Runnable _pageSlideRunnable = null;
	private Runnable _runnableVideoPlay = null;
	
	private View _videoViewsLayout = null;
	private ImageView _playLocalVideoButton = null;
	private ToggleButton _buttonPlay = null;
	private SeekBar _videoSeekBar = null;
	private TextView _videoP2Time = null;
	
	private int _totalPlayBackTimeOfVideoInMs = 0;
	private enum EPlayerLocalState{EPlayInProgress,EPlaying,EPauseInProgress,EPaused,EStopped,ENone};
	private EPlayerLocalState _ePlayerLocalState = EPlayerLocalState.EPlaying;
	private boolean _userUsingSeek=false;
	private boolean _directoryLaunchedFlag = false;
	
	private boolean _isSeekValueChanged = false;
	private boolean _isVideoPaused = false;
	
	private GestureDetector _viewPagerGestureDetector = null;
	
	private int _prevFileID = -1;
	private boolean _videoP2Completed=false;
	private boolean _isPlayerStateInitializing = false;
	
	public SpmC2P2VideoPreviewFragment(int layoutId) {
		super(layoutId);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // Multi-selection is taken from the launching intent's image list. Without an intent,
	    // _multiSelected keeps its inherited value.
	    if( null != mIntent ) {
	    	SpmC2P2ImageManager.ImageListParam param = (SpmC2P2ImageManager.ImageListParam) mIntent.getParcelableExtra("image_list");
		    _multiSelected = param._includeList;
	    }
	}
    
	/*
	 * (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		return super.onCreateView(inflater, container, savedInstanceState);
    }
	
	/*
	 * (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		
		boolean initCompleted = isSDKInitialized();
    	if( initCompleted && _isSDKInitDone )
    	{
    		initUIControls(view);
    		//If syncEnabled is disabled in the configuration then dont show SlingSync image option from UI
    		if( !SpmC2P2Util.isSlingSyncEnabledInConfig() ) {
    			int id = SBUtils.getFileResourceID(getActivity(),
                        "id", "image_viewer_options_layout", false);
	    		LinearLayout ll = (LinearLayout) view.findViewById(id);
	    		if(ll != null) {
	    			ll.removeView(_buttonCopyTo);
	    		}
	    		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) _buttonPlayTo.getLayoutParams();
	    		if(layoutParams != null) {
	    			layoutParams.leftMargin = 0;//As sync is disabled we want the play to button center aligned
	    		}
    		}
	    	
    	}
    	else
    	{
    		Log.d(TAG, "onViewCreated ++ SDK is not initialized , going back .. ");
    		
    	}
		
	}
	
	 /*
	 * (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#onPause()
	 */
    @Override
	public void onPause() {
		super.onPause();
		
		SpmLogger.LOGString(TAG, "onPause ++");
		boolean initCompleted = isSDKInitialized();
    	if( initCompleted && _isSDKInitDone )
    	{
    		
    		SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
    		spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
    		spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);
    		
    		SpmLogger.LOGString(TAG, "Stopping the timer in VideoPreview Fragment");
    	}
    	else
    	{
    		Log.d(TAG, "onPause ++ SDK is not initialized , going back .. ");
    		
    	}
    }
    
    /*
     * (non-Javadoc)
     * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#onStop()
     */
	@Override
	public void onStop() {
		// The local playback overlay is only detached when the app is reported as brought to the
		// foreground.
		if( _parentView != null && SlingPlayerApplication.isApplicationBroughtToForeground()) {
			_parentView.removeView(_videoViewsLayout);
		}
		super.onStop();
	}



	/*
	 * (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#onResume()
	 */
    @Override
	public void onResume() {
		super.onResume();
		
		SpmLogger.LOGString(TAG, "onResume ++");
		boolean initCompleted = isSDKInitialized();
    	if( initCompleted && _isSDKInitDone )
    	{
    		int iConnType = CommonUtils.getActiveNetworkConnectionType(getActivity().getApplicationContext());
    		// Discovery only runs on connection type 1 and only while no box is known on the LAN.
    		// The else branch logs for any other connection type.
    		if( 1 == iConnType ) {
    			
    			SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
        		int intrepidBoxCount = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLAN();
        		if( intrepidBoxCount <= 0 ) {
    	    		spmC2P2BoxLanDiscovery.startDiscoveryTimer();
    	    		spmC2P2BoxLanDiscovery.addDiscoveryListener(this);
    	    		SpmLogger.LOGString(TAG, "Starting the timer in VideoPreview Fragment");
    	    		
        		}
    		}
    		else {
    			SpmLogger.LOGString(TAG, "Timer is already running in VideoPreview Fragment");
    		}
    	}
    	else
    	{
    		Log.d(TAG, "onResume ++ SDK is not initialized , going back .. ");
    		
    	}
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#onDestroy()
     */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	
	/**
	 * This method will initialize all UI controls
	 * @param View view
	 */
	private void initUIControls(View view) {
		
		int c2p2LocalVideoPlayBackLayoutId = SBUtils.getFileResourceID(getActivity(),
                "layout", "c2p2_local_video_play_back", false);
		_videoViewsLayout = LayoutInflater.from(getActivity()).inflate(c2p2LocalVideoPlayBackLayoutId, null);
		
		int playVideoButtonId = SBUtils.getFileResourceID(getActivity(),
                "id", "playVideoButton", false);
		_playLocalVideoButton = (ImageView)view.findViewById(playVideoButtonId);
		
		// initialize the copyto and playto buttons UI data members
		int optionsBtnCopytoId = SBUtils.getFileResourceID(getActivity(),"id", "Options_btn_Copyto", false);
		_buttonCopyTo = (Button) view.findViewById(optionsBtnCopytoId);
		
		int optionsBtnPlaytoId = SBUtils.getFileResourceID(getActivity(),"id", "Options_btn_Playto", false);
		_buttonPlayTo = (Button)view.findViewById(optionsBtnPlaytoId);
		
		int progressBarId = SBUtils.getFileResourceID(getActivity(),"id", "progressBar1", false);
		_videoSeekBar = (SeekBar)view.findViewById(progressBarId);
		
		int optionsbtnPlayId = SBUtils.getFileResourceID(getActivity(),"id", "Options_btn_Play", false);
		_buttonPlay = (ToggleButton) view.findViewById(optionsbtnPlayId);
		
		int videoP2TimeId = SBUtils.getFileResourceID(getActivity(),"id", "videoP2Time", false);
		_videoP2Time = (TextView) view.findViewById(videoP2TimeId);
		
		
		_buttonPlay.setTextOff("");
		_buttonPlay.setTextOn("");
		
		_videoViewsLayout.findViewById(optionsBtnPlaytoId).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( isClickReady() ) {
					_parentView.removeView(_videoViewsLayout);
					SpmFlurryLogger.logEvent("MyMedia: SlingProjector clicked for videos","Location","Local Videos");
					onClickPlayTo();
				}
				
			}
		});
		
		if( SpmC2P2Util.isSlingSyncEnabledInConfig() ) {
			_videoViewsLayout.findViewById(optionsBtnCopytoId).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if( isClickReady() ) {
						_parentView.removeView(_videoViewsLayout);
						SpmFlurryLogger.logEvent("MyMedia: SlingSync clicked for videos","Location","Local Videos");
						onClickCopyTo();
					}
				}
			});
		}
		
		if( _spmC2P2VideoLocalPlayBack == null ) {
			_spmC2P2VideoLocalPlayBack = new SpmC2P2VideoLocalPlayBack();
		}
		
		// set the playto and copyto buttons listener
		initPlayToCopyToButtons();
		// init the runnable
		initPageSlideRunnable();
		// init the video play runnable
		initVideoPlayRunnable();
		// hide the left arrow button
		hideArrowLeft();
		// hide the right arrow button
		hideArrowRight();
		// hide the slide show button
		hideSlideShowButton();
		
		// hide the seek bar
		hideSeekBar();
		
		showC2P2Buttons();
		
		if( _isPlayToOn )
		{
			hideLocalPlayBackButton();
			// show the progress dialog
			showProgressDialog();
		}
		else
		{
			showLocalPlayBackButton();
		}
		
		setOnKeyListenerForRootView();
		
		// init the listeners
		setOnClickListenersForPlayButton();
		setOnClickListenerForLocalPlayBackButton();
		// add the SeekBar change listener
		setOnClickListenerForVideoSeekBar();
		// set the viewpager gesture detector to trigger local playback
		_viewPagerGestureDetector = new GestureDetector(getActivity().getApplicationContext(),new ViewPagerGestureDetector());
		// set the viewpager touch listener
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchViewPager(event);
				return false;
			}
		});
	}
	
	protected void onTouchViewPager(MotionEvent event) {
	    _viewPagerGestureDetector.onTouchEvent(event);
	}
	
	// gesture detector to trigger local playback by single tap
	private class ViewPagerGestureDetector extends GestureDetector.SimpleOnGestureListener
	{

		@Override
		public boolean onDown(MotionEvent e) {
			SpmLogger.LOGString(TAG, "event onDown e.getAction: " + e.getAction() + " x: " + e.getX() + " y: " + e.getY());
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			SpmLogger.LOGString(TAG, "event onSingleTapConfirmed e.getAction: " + e.getAction());
			
			// A single tap starts local playback only when not projecting and the play overlay is
			// visible, which mirrors the play button's click.
			if( !_isPlayToOn && isLocalPlayBackButtonVisible() ) {
				startLocalPlayBack();
			}
			return true;
		}
		
	}
	
	/*
	 * Set the playto and copyto buttons listener
	 */
	private void initPlayToCopyToButtons() {
		
		if( _buttonPlayTo != null ) {
			// set the playto button listener
			_buttonPlayTo.setOnClickListener( new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if( isClickReady() ) {
					    SpmFlurryLogger.logEvent("MyMedia: SlingProjector clicked for videos","Location","Local Videos");
					    SpmCrittercismLogger.leaveBreadcrumb("Mymedia -> Preview -> Sling projector videos clicked");
					    onClickPlayTo();
					}
				}
			});	
		}
		
		// set the copyto button listener
		if( SpmC2P2Util.isSlingSyncEnabledInConfig() && _buttonCopyTo != null ) {	
			_buttonCopyTo.setOnClickListener( new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if( isClickReady() ) {
						SpmFlurryLogger.logEvent("MyMedia: SlingSync clicked for videos","Location","Local Videos");
						SpmCrittercismLogger.leaveBreadcrumb("Mymedia -> Preview -> Sling sync videos clicked");
					    onClickCopyTo();
					}
				}
			});
		}
	}
	
	/*
	 * Init the video play runnable
	 */
	private void initVideoPlayRunnable() {
		_runnableVideoPlay = new Runnable() {
			
			@Override
			public void run() {
				_userUsingSeek=false;
				if( _buttonPlay != null && _buttonPlay.isChecked() )
				{
					_ePlayerLocalState = EPlayerLocalState.EPaused;
					_buttonPlay.toggle();
				}
			}
		};
	}
	
	/*
	 * Init the page slide runnable. This is called when a new slide is activated
	 */
	private void initPageSlideRunnable() {
		_pageSlideRunnable = new Runnable() {
			
			@Override
			public void run() {
				SpmLogger.LOGString(TAG, "_pageSlideRunnable starting playTo");
				// enable the play button
				enablePlayButton();
				
				int pageSlidePosition = mViewPager.getCurrentItem();
				
				reqestStartWithoutPlayBackTime(pageSlidePosition);							
			}
		};
	}
	
	/*
	 * Set the onkey listener for root view and handle the back press
	 */
	private void setOnKeyListenerForRootView() {
			View rootView = getView();
			
			rootView.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Back is consumed only while the directory screen is open and returns to the
					// preview. All other keys fall through.
					if( KeyEvent.KEYCODE_BACK == keyCode && true == _directoryLaunchedFlag ) {
						showPreviewScreen();
						_directoryLaunchedFlag = false;
						return true;
					}
					else {
						return false;
					}
				}
			});
	}
	
	/*
	 * Set the OnSeekBarChangeListener
	 */
	private void setOnClickListenerForVideoSeekBar() {
		if( _videoSeekBar != null )
		{
			_videoSeekBar.setOnSeekBarChangeListener(this);
		}
	}
	
	/*
	 * Set the onclick listener for local play back button
	 */
	private void setOnClickListenerForLocalPlayBackButton() {
		if( _playLocalVideoButton != null ) {
			_playLocalVideoButton.setOnClickListener( new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if( isClickReady() ) {
					    startLocalPlayBack();
					}
				}		
			} );
		}
	}
	
	/*
	 * Start local play back
	 */
	private void startLocalPlayBack() {
		SpmC2P2IImage image = mAllImages.getImageAt(mViewPager.getCurrentItem());
		if( isPlabackAllowed(image) ) {
			
			Uri uri = image.fullSizeImageUri();
			_spmC2P2VideoLocalPlayBack.addVideoLocalPlayBackSlideListener(this);
			_spmC2P2VideoLocalPlayBack.doLocalPlayBack(getActivity(), uri, _parentView, _videoViewsLayout);
		}
		
	}
	
	/*
	 * Set the play button listener
	 */
	private void setOnClickListenersForPlayButton() {
		if( _buttonPlay != null )
		{
			_buttonPlay.setOnCheckedChangeListener(this);
		}
	
	}

	
	/*
	 * This function returns the seek bar progress value from playBackTime and totalPlayBackTime
	 */
	private int getProgressValue(int playBackTime, int totalPlayBackTime) {
		int seekValue = 0;
		if( _totalPlayBackTimeOfVideoInMs == 0 ) {
			_totalPlayBackTimeOfVideoInMs = mAllImages.getImageAt(mViewPager.getCurrentItem()).getDuration();
		}
		
		// playBackTime comes from the box status in seconds, while _totalPlayBackTimeOfVideoInMs
		// is in milliseconds. Scaling to ms puts both on the same unit before the ratio is taken.
		float playBacTimeInMs = playBackTime * 1000;
		
		float totalPlayBacTimeInMs = _totalPlayBackTimeOfVideoInMs;
		
		if( 0.0f != totalPlayBacTimeInMs ) {
			// Progress is a percentage of the cached duration. For example, 30 s into a 120000 ms
			// video gives (30000 / 120000) * 100 = 25.
			seekValue = (int) ((playBacTimeInMs / totalPlayBacTimeInMs) * 100);
			
			SpmLogger.LOGString(TAG, "lololo totalPlayBacTimeInMs: " + totalPlayBacTimeInMs + " playBacTimeInMs: " + playBacTimeInMs + " seekValue: " + seekValue);
		}
		else {
			// Used when no cached duration exists, so the ratio falls back to the total reported
			// by the box. A totalPlayBackTime of 0 here makes the float division yield Infinity or
			// NaN before the int cast.
			seekValue = (int) ((playBacTimeInMs / (totalPlayBackTime * 1000)) * 100);
			SpmLogger.LOGString(TAG, "lololo totalPlayBackTime: " + totalPlayBackTime + " playBacTimeInMs: " + playBacTimeInMs + " seekValue: " + seekValue);
		}
		
		return seekValue;
	}
	
	/*
	 * This function returns the seek time in ms for the given seek bar progress value
	 */
	private int getTimeInMs(int progressValueAtUserPaused) {
		
		int seekTimeInMs = INVALID_SEEK_VALUE;
		
		final int currentItemIndex = mViewPager.getCurrentItem();
		int durationFromImageCache = mAllImages.getImageAt(currentItemIndex).getDuration(); // in mS
		if( _totalPlayBackTimeOfVideoInMs == 0 ) {
			_totalPlayBackTimeOfVideoInMs = durationFromImageCache;
		}
		
		if( _totalPlayBackTimeOfVideoInMs != 0 ) {
			// Inverse of getProgressValue. For example, progress 25 on a 120000 ms video gives
			// 120000 * 0.25 = 30000 ms. When the duration is still 0, INVALID_SEEK_VALUE (-1) is
			// returned instead.
			float percentageOfProgress = progressValueAtUserPaused / 100.00f;
			seekTimeInMs = (int) (_totalPlayBackTimeOfVideoInMs * percentageOfProgress);
		}
		
		SpmLogger.LOGString(TAG, "test _totalPlayBackTimeOfVideo: " + _totalPlayBackTimeOfVideoInMs + " seekTimeInMs: " + seekTimeInMs + " progressValueAtUserPaused: " + progressValueAtUserPaused);
		
		return seekTimeInMs;
	}
	
	/*
	 * This function updated the thumbnail to respective views
	 */
	@TargetApi(10)
	private void updateThumbnailToView(final int progressValueAtUserPaused) {
	    /*
         * For the API version less than 10 we wont update the video seek thumbnail
         */
	    if( Build.VERSION.SDK_INT >= MIN_SUPPORTED_OS_VERSION_FOR_THUMBNAIL_UPDATE_ON_SEEK )
	    {
	        // The retriever is bound to the video at the current page. It is created lazily on the
	        // first seek and released in clearMetaDataRetriever, which runs on page slide and
	        // finish, so a new page rebinds it.
	        if( _mediaMetadataRetriever == null ) {
	            _mediaMetadataRetriever = new MediaMetadataRetriever();
	            String path = mAllImages.getImageAt(mViewPager.getCurrentItem()).getDataPath();
	            _mediaMetadataRetriever.setDataSource(path);
	        }
	        
	        int durationFromImageCache = mAllImages.getImageAt(mViewPager.getCurrentItem()).getDuration();
	        if( _totalPlayBackTimeOfVideoInMs == 0 ) {
	            _totalPlayBackTimeOfVideoInMs = durationFromImageCache;
	        }

	        float percentageOfProgress = progressValueAtUserPaused / 100.00f;
	        int seekTimeInMs = (int) (_totalPlayBackTimeOfVideoInMs * percentageOfProgress);

	        // MediaMetadataRetriever frame lookups take microseconds. The product is a long, so
	        // 30000 ms becomes 30000000 µs.
	        long timeInMicroSeconds = seekTimeInMs * 1000L;

	        int seekTimeInSec = seekTimeInMs / 1000;
	        int totalPlayBackTimeOfVideoInSecs = _totalPlayBackTimeOfVideoInMs / 1000;

	        /*
	         * update the progress and total time 
	         */
	        updateVideoTime( seekTimeInSec, totalPlayBackTimeOfVideoInSecs );

	        // run the frame getter async task
	        if( _spmC2P2VideoFrameGetter == null ) {
	            ImageView imageView = (ImageView) mCurrViewPagerViews.get(mCurrentPosition);
	            _spmC2P2VideoFrameGetter = new SpmC2P2VideoFrameGetter(_mediaMetadataRetriever, imageView);
	            _spmC2P2VideoFrameGetter.setCancelThreadFlag(false);
	            _spmC2P2VideoFrameGetter.addElement(timeInMicroSeconds);
	            _spmC2P2VideoFrameGetter.execute(""+timeInMicroSeconds);
	        }
	        else
	        {
	            _spmC2P2VideoFrameGetter.addElement(timeInMicroSeconds);
	        }
	    }
	}
	
	/*
	 * This function updated the total time next to play button
	 */
	private void updateVideoTime(final int aProgressTimeInSeconds, final int aTotalTimeInSeconds) {
		
		if( _videoP2Time != null ) {
			String formattedTextProgressTime = SpmC2P2Util.getCustomFormatVideoTime(aProgressTimeInSeconds);
			String formattedTextTotalTime = SpmC2P2Util.getCustomFormatVideoTime(aTotalTimeInSeconds);
			
			String formattedText = formattedTextProgressTime + "/" + formattedTextTotalTime;
			if( formattedText != null ) {
				_videoP2Time.setText(formattedText);
			}
			
			// show the time view
			showVideoTimeView();
		}
	}
	
	/*
	 * This function hides the video play back time view
	 */
	private void hideVideoTimeView() {
		if( _videoP2Time != null )
		{
			_videoP2Time.setVisibility(View.GONE);
		}
	}
	
	/*
	 * This function shows the video play back time view
	 */
	private void showVideoTimeView() {
		if( _videoP2Time != null )
		{
			_videoP2Time.setVisibility(View.VISIBLE);
		}
	}
	
	/*
	 * This function hides the seek bar
	 */
	private void hideSeekBar() {
		if( _videoSeekBar != null ) 
		{
			_videoSeekBar.setVisibility(View.GONE);
		}
		
	}
	
	/*
	 * This function shows the seek bar
	 */
	private void showSeekBar() {
		if( _videoSeekBar != null )
		{
			_videoSeekBar.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideLocalPlayBackButton() {
		if( _playLocalVideoButton != null ) {
			_playLocalVideoButton.setVisibility(View.GONE);
		}
	}
	
	private void showLocalPlayBackButton() {
		if( _playLocalVideoButton != null ) {
			_playLocalVideoButton.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isLocalPlayBackButtonVisible() {
		boolean retVal = false;
		
		if( _playLocalVideoButton != null ) {
			retVal = (_playLocalVideoButton.getVisibility() == View.VISIBLE);
		}
		
		return retVal;
	}
	
	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#hideSlideShowButton()
	 */
	@Override
	protected void hideSlideShowButton() {
		if( _buttonPlay != null ) {
			_buttonPlay.setVisibility(View.GONE);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#showSlideShowButton()
	 */
	@Override
	protected void showSlideShowButton() {
		if( _buttonPlay != null ) {
			_buttonPlay.setVisibility(View.VISIBLE);
		}
	}
	
	/*
	 * This function enables the play button 
	 */
	@Override
	protected void enablePlayButton()
	{
		if( _buttonPlay != null )
		{
			_buttonPlay.setEnabled(true);
		}
	}
	
	/*
	 * This function disables the play button 
	 */
	@Override
	protected void disablePlayButton()
	{
		if( _buttonPlay != null )
		{
			_buttonPlay.setEnabled(false);
		}
	}

	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#doPlayTo()
	 */
	@Override
	protected void doPlayTo() {
		
		showProgressDialog();
		
		// set the player state
		_ePlayerLocalState = EPlayerLocalState.EPlaying;
		
		SpmLogger.LOGString(TAG, "hoo " + _buttonPlay.isChecked());
		
		//If the play button is toggled, toggle it back
		if(  _buttonPlay.isChecked() )
		{
			// The listener is detached so that resetting the toggle does not re-enter
			// onCheckedChanged and issue a pause or resume request to the box.
			_buttonPlay.setOnCheckedChangeListener(null);
			_buttonPlay.toggle();
			_buttonPlay.setOnCheckedChangeListener(this);
		}
		
		SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
		spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);
		
		if( _isPlayToOn && isSessionCreated() )
		{
			// play the current file
			playCurrentFileDisplayed(mCurrentPosition, 0);
		}
		else
		{
			// create the session 
			createSession(false);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#changeSlideShowButtonStateToOn()
	 */
	@Override
	protected void changeSlideShowButtonStateToOn() {
	}

	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#changeSlideShowButtonStateToOff()
	 */
	@Override
	protected void changeSlideShowButtonStateToOff() {
	}

	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#onImagePreviewLoaded(boolean)
	 */
	@Override
	protected void onImagePreviewLoaded(boolean a_LoadStatus) {	
		SpmLogger.LOGString(TAG, "onActivityCreated++ activity = " + getActivity());
		// start the playto if play to is on
		if( true == _isPlayToOn ) {
			startPlayTo();
		}
	}

	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#onPageSlide(int)
	 */
	@Override
	protected void onPageSlide(int a_Position) {
		
		_isPlayerStateInitializing = false;
		
		// play to on
		if( _isPlayToOn )
		{
			// if there was a progress dialog hide it
			hideProgressDialog();
			// reset the seek bar
			resetSeekBar();
			// disable the seek bar
			disableSeekBar();
			
			// reset the video state
			clearVideoState();
			
			// reset the video state to paused
			resetVideoToPausedState();
			
			// clear if there any metadata reservation
			clearMetaDataRetriever();
			
			// posted to the handler so we dont jam the UI
			if( isSessionCreated() && _uiHandler != null && _pageSlideRunnable != null )
			{
				// Removing before posting debounces fast swipes: only the last page settled on for
				// 500 ms triggers a requestStart to the box.
				_uiHandler.removeCallbacks(_pageSlideRunnable);
				_uiHandler.postDelayed(_pageSlideRunnable, 500L);
			}
		}	
	}
	
	/*
	 * Request start without playback 
	 */
	private void reqestStartWithoutPlayBackTime(int a_Position) {
		final String imageIDString = mAllImages.getImageAt(a_Position).getImageId();
		
		int imageIDInt = Integer.parseInt(imageIDString);
		requestStart(imageIDInt, -1, _slideShow, SpmC2P2Event.SpmC2P2Orientation.EC2P2_Orientation_No_Orientation );
		
		// disable the seek bar (new video)
		disableSeekBar();
	}
	
	/*
	 * This function resets the seek bar progress value to 0
	 */
	private void resetSeekBar() {
		if( _videoSeekBar != null )
		{
			_videoSeekBar.setProgress(0);
			// disable the seek bar
			disableSeekBar();
		}
	}
	/*
	 * This function disables the seek bar 
	 */
	private void disableSeekBar() {
		if( _videoSeekBar != null ) {
			_videoSeekBar.setEnabled(false);
		}	
	}
	
	/*
	 * This function enables the seek bar 
	 */
	private void enableSeekBar() {
		if( _videoSeekBar != null ) {
			_videoSeekBar.setEnabled(true);
		}	
	}
	
	/*
	 * This function plays the currently selected file and the seek value
	 */
	private void playCurrentFileDisplayed(int a_Position,int seekTimeInMs) {
		
		// disable the seek bar
		disableSeekBar();
		
		int  maxImagecount = mAllImages.getCount();
		if(a_Position < maxImagecount) {
			final String imageIDString = mAllImages.getImageAt(a_Position).getImageId();
			int imageID = Integer.parseInt(imageIDString);
			SpmLogger.LOGString(TAG, "mmmm imageID going to play: " + imageID);
			requestStart(imageID,seekTimeInMs, _slideShow, SpmC2P2Event.SpmC2P2Orientation.EC2P2_Orientation_No_Orientation );	
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#onFinish()
	 */
	@Override
	protected void onFinish() {
		// clear if there any metadata reservation
		clearMetaDataRetriever();
		
		_boxIPAddress = null;
		// remove message handler.
		removePageSlideRunnable();
		
		//remove the video play runnable
		if( _runnableVideoPlay != null && _uiHandler != null ) {
			_uiHandler.removeCallbacks(_runnableVideoPlay);
		}
		_runnableVideoPlay = null;
		_pageSlideRunnable = null;
	}

	/*
	 * Remove the page slide runnable from handler 
	 */
	private void removePageSlideRunnable() {
		if( _uiHandler != null && _pageSlideRunnable != null ) {
			_uiHandler.removeCallbacks(_pageSlideRunnable);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if( _userUsingSeek ) {
			updateThumbnailToView(progress);
		}
	
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if( seekBar.isInTouchMode() )
		{
			_userUsingSeek=true;
			_isSeekValueChanged = true;
			
			if( _buttonPlay != null ) {
				// If the toggle is unchecked, setting EPlaying before toggling routes through
				// onCheckedChanged's EPlaying branch, which pauses the box while the user drags.
				// If it is already checked, the video counts as paused and only that fact is
				// remembered.
				if( !_buttonPlay.isChecked() )
				{
					// this is for video paused already case
					_ePlayerLocalState = EPlayerLocalState.EPlaying;
					_buttonPlay.toggle();
				}
				else {
					_isVideoPaused = true;
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if( seekBar.isInTouchMode() )
		{
			if( _runnableVideoPlay != null && _uiHandler != null ) {
				_uiHandler.removeCallbacks(_runnableVideoPlay);
				
				// When the user seeks from an already paused video, playback stays paused.
				// Clearing _userUsingSeek stops thumbnail updates and lets status events drive the
				// UI again.
				if( !_isVideoPaused ){
					// show the progress dialog
					showProgressDialog();
					
					// After a one second delay, _runnableVideoPlay sets EPaused and toggles the
					// button. onCheckedChanged then restarts playback from the new seek position.
					// Removing earlier callbacks first means repeated drags send only one restart.
					_uiHandler.postDelayed(_runnableVideoPlay, 1000L);
				}
				else {
					// user touched the seekbar while in paused state no need to toggle play button here
					_userUsingSeek=false;
				}
				_isVideoPaused = false;
			}
		}
	}

	/*
	 * This function cancels the thumbnail getter and release the media resources
	 */
	private void clearMetaDataRetriever() {
		SpmLogger.LOGString(TAG, "queue clearMetaDataRetriever++");
		
		if( _spmC2P2VideoFrameGetter != null ) {
			_spmC2P2VideoFrameGetter.setCancelThreadFlag(true);
		}
		
		if( _spmC2P2VideoFrameGetter != null && ( _spmC2P2VideoFrameGetter.getStatus() == AsyncTask.Status.RUNNING || _spmC2P2VideoFrameGetter.getStatus() == AsyncTask.Status.PENDING ) )
		{
			_spmC2P2VideoFrameGetter.cancel(true);
		}
		
		// The task is cancelled and dropped before the retriever is released. This means no queued
		// frame request is started on a new task with the released retriever.
		_spmC2P2VideoFrameGetter = null;
		if( _mediaMetadataRetriever != null ) {
			try {
				_mediaMetadataRetriever.release();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
			_mediaMetadataRetriever = null;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#onBackPressed()
	 */
	@Override
	public boolean onBackPressed() {
		
		boolean retVal = true;
		SpmLogger.LOGString(TAG, "got back button press in " + this);

		// Order matters: the directory screen is closed first, then an active play-to session is
		// closed. Only in neither case does the base class handle back.
		if( isDirectoryScreenShown() ) {
			_isPlayToOn = false;
			showPreviewScreen();
		}
		else if( _isPlayToOn ){
			showVideoPreviewStateScreen();
		}
		else {
			retVal = super.onBackPressed();	
		}
		
		return retVal;
	}

	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		SpmLogger.LOGString(TAG, "issuu onCheckedChanged++, isChecked " + isChecked + " " + _ePlayerLocalState);
		
		/*
		 * Play / Pause toggles 
		 */
		if( _ePlayerLocalState == EPlayerLocalState.EPlayInProgress ) { // this is play flow
			showProgressDialog();
		}
		else if( _ePlayerLocalState == EPlayerLocalState.EPauseInProgress ) { // this is Pause flow
			showProgressDialog();
		}
		else if( _ePlayerLocalState == EPlayerLocalState.EPlaying ) { //purposefully clicked play shown
			// set the player state
			_ePlayerLocalState = EPlayerLocalState.EPauseInProgress;
			//Do pause
			requestPause();
			SpmLogger.LOGString(TAG, "issuu  onCheckedChanged, Pausing video");
			// The paused frame is fetched at once so the preview shows the position the video is
			// pausing at.
			updateThumbnailToView(_videoSeekBar.getProgress());
			
			if( !_userUsingSeek ){
				// show the progress dialog
				showProgressDialog();
			}			
		}
		/*
		 * If paused, resume or restart the playback from the seek position
		 */
		else if( _ePlayerLocalState == EPlayerLocalState.EPaused ) //purposefully clicked pause shown
		{
			if( isPlabackAllowed(getCurrentIImage()) ) {
			
				// set the player state
				_ePlayerLocalState = EPlayerLocalState.EPlayInProgress;
				
				int progress = _videoSeekBar.getProgress();
				int seekTimeInMs = getTimeInMs(progress);

				// Converts the millisecond offset to whole seconds, because requestStart receives
				// the seek position in seconds here. For example, 30000 ms becomes 30.
				seekTimeInMs = seekTimeInMs / 1000; // seek time in sec
				
				/*
				 * If the seek value is invalid then dont send it.
				 */
				if( INVALID_SEEK_VALUE != seekTimeInMs )
				{
					SpmLogger.LOGString(TAG, "issuu  onCheckedChanged, Playing video");
					
					SpmLogger.LOGString(TAG, "video seek _ePlayerLocalState == EPlayerLocalState.EPaused: " + seekTimeInMs);
					SpmLogger.LOGString(TAG, "_seekValueCached, playing, current seekvalue: " + progress);
					// A plain resume is only valid when the seek bar was not moved. Otherwise the
					// file is restarted at the new offset so the TV starts from the correct
					// position.
					if( !_isSeekValueChanged ) {
						SpmLogger.LOGString(TAG, "video seek requestResume video");
						// resume video
						requestResume();
						showProgressDialog();
					}
					else {
						SpmLogger.LOGString(TAG, "video seek requestStart video");
						//If seek is modified/changed, then start the file with the updated time in seek to start from correct position on the TV
						removePageSlideRunnable();
						playCurrentFileDisplayed(mViewPager.getCurrentItem(), seekTimeInMs);
						_isSeekValueChanged = false;
						// show the progress dialog
						showProgressDialog();
					}
				}
			}
		}
		/*
		 * Stopped: reset the seek bar unless the user is seeking
		 */
		else if( _ePlayerLocalState == EPlayerLocalState.EStopped) {
			
			// A stop during seeking leaves the user's drag position in place.
			if( !_userUsingSeek ) {
				resetSeekBar();
			}
			hideProgressDialog();
		}
		else if( _ePlayerLocalState == EPlayerLocalState.ENone ) {
			// do nothing here
		}
		
		SpmLogger.LOGString(TAG, "onCheckedChanged--, isChecked " + isChecked + " " + _ePlayerLocalState);
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		// 1: dragging, 0: idle
		if( 1 != state )
		{
			// Scroll state 0 means idle. The local play button is shown again once a swipe
			// settles, unless play-to is active.
			if( 0 == state ){
				// page slide completed
				if( !_isPlayToOn ){
					showLocalPlayBackButton();
				}
			}
		}
	}



	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.ISpmC2P2DeviceLanDiscoveryDelegate#onPlayListStatus(com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus)
	 */
	@Override
	public void onPlayListStatus(SpmC2P2PlayListStatus spmC2P2PlayListStatus) {
		// do nothing here
	}

	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#handlePlay2Status(com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus)
	 */
	@Override
	protected void handlePlay2Status(SpmC2P2PlayToStatus spmC2P2PlayToStatus) {
		
		SpmLogger.LOGString(TAG, "handlePlay2Status++" + _ePlayerLocalState);
		
		showSlideShowButton();
		showSeekBar();
		// update the next prev buttons 
		updateNextPrevControls();
		
		hideLocalPlayBackButton();
		// hide the C2P2 buttons
		hideC2P2Buttons();
		
		if( _userUsingSeek  ) {
			SpmLogger.LOGString(TAG, "_userUsingSeek: " + _userUsingSeek + " ignoring handlePlay2Status");
			hideProgressDialog();
		}
		else if( _videoP2Completed )
		{
			SpmLogger.LOGString(TAG, "_videoP2Completed: " + _videoP2Completed + " ignoring handlePlay2Status");
		}
		else {
			// check for null before we proceed further
			if( spmC2P2PlayToStatus != null )
			{
				int  playerState       = spmC2P2PlayToStatus.getPlayerState();
				int  playBackTime      = spmC2P2PlayToStatus.getPlayBackTime();
				int  totalPlayBackTimeInSeconds = spmC2P2PlayToStatus.getTotalPlayBackTime();
				int  currentPlayListID = spmC2P2PlayToStatus.getCurrentPlayListID();
				int  seekSupported     =  spmC2P2PlayToStatus.getSeekSupported();
				int  autoAdvance       = spmC2P2PlayToStatus.getAutoAdvance();
				int  bufferingPercentage = spmC2P2PlayToStatus.getBufferPercentage();
				
				SpmLogger.LOGString(TAG, "issuu handlePlay2Status callbackValues, playerState: " + playerState + " playBackTime: " + playBackTime + " totalPlayBackTime: " + totalPlayBackTimeInSeconds + " currentPlayListID: " + currentPlayListID +
						" seekSupported: " + seekSupported + " autoAdvance: " + autoAdvance + " bufferingPercentage: " + bufferingPercentage);
				
				
				
				_currentPlayListID = currentPlayListID;
				int currentItemIndex = mViewPager.getCurrentItem();
				final String imageIDString = mAllImages.getImageAt(currentItemIndex).getImageId();
				int playListId = Integer.parseInt( imageIDString );
				// Status events can still arrive for the previously played file after a page
				// change. Acting on them would corrupt the seek bar and state of the current page.
				if( _currentPlayListID != playListId ) {
					SpmLogger.LOGString_Error(TAG, "Event is for previous file, ignoring events..");
					//So hide the loading progress bar
					hideProgressDialog();
					return;
				}
				
				if(SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_Initializing.ordinal()==playerState )
				{
					String c2p2_video_initializating_text = getActivity().getResources().getString(R.string.c2p2_initializing_session);
					showProgressDialog(c2p2_video_initializating_text);
					
					// Remembered so buffering updates still show their message during session
					// initialization, even while a local request is pending.
					_isPlayerStateInitializing = true;
				}
				else if(SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_InProgress.ordinal()==playerState){
					
					_isPlayerStateInitializing = false;
					
					int totalPlayBackTimeInMilliSeconds = mAllImages.getImageAt(mCurrentPosition).getDuration();
					
					if( totalPlayBackTimeInSeconds == 0 )
					{
						totalPlayBackTimeInSeconds = totalPlayBackTimeInMilliSeconds/1000;
						
					}
					//If the total playback time is lesser than the playBackTime, hide the progressbar and reset the file
					//so the current panel is not left loading.
					if(playBackTime > totalPlayBackTimeInSeconds){
						//Clear the state of the image and then reset it to playto. This will reset the UI of the image.
						clearVideoState();
						// reset the video state to paused
						resetVideoToPausedState();
						
						// reset the seek bar
						resetSeekBar();
						
						//Hide the progress dialog as we dont want to block the UI forever.
						hideProgressDialog();
						
						mViewPager.setCurrentItem(mCurrentPosition);
						// Set before onPageSelected so the base class can tell this reselection
						// apart from a user swipe.
						_isViewPagerUpdatedProgramatically = true;
						onPageSelected(mCurrentPosition);
					}
					else
					{
					
						// Flurry event
						logFlurryVideoP2Success( currentPlayListID, playBackTime );
						
						enableSeekBar();
						// enable the play button
						enablePlayButton();
						// A pause was requested but the box still reports playing. The spinner
						// stays up until the Paused status arrives, except while the user is
						// seeking.
						if( EPlayerLocalState.EPauseInProgress == _ePlayerLocalState ) {
							SpmLogger.LOGString(TAG, "issuu  hoo EC2P2_SessionState_InProgress EPauseInProgress");
							if(!_userUsingSeek){
								// show the progress dialog
								showProgressDialog();
							}
							else {
								hideProgressDialog();
							}
							
						}
						else{
							// set the player state
							_ePlayerLocalState = EPlayerLocalState.EPlaying;
							// hide the progress dialog
							hideProgressDialog();
							SpmLogger.LOGString(TAG, "issuu hoo EC2P2_SessionState_InProgress EPlaying");
						}
						
						// update the progress
						if( playBackTime > 0 && _videoSeekBar != null && !_userUsingSeek )
						{
							if( playBackTime <= totalPlayBackTimeInSeconds ) {
								_videoSeekBar.setProgress( getProgressValue(playBackTime, totalPlayBackTimeInSeconds) );
								updateVideoTime(playBackTime, totalPlayBackTimeInSeconds);
							}
						}
						
						// check for the video file play back completion
						// and reset the UI
						if( totalPlayBackTimeInSeconds != 0 && playBackTime == totalPlayBackTimeInSeconds )
						{
							clearVideoState();
							// reset the video state to paused
							resetVideoToPausedState();
							
							// reset the seek bar
							resetSeekBar();
							//Hide the progress dialog as we dont want to block the UI forever.
							hideProgressDialog();
							
							mViewPager.setCurrentItem(mCurrentPosition);
							_isViewPagerUpdatedProgramatically = true;
							onPageSelected(mCurrentPosition);
						}
						
					}
				}
				else if( SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_Paused.ordinal()==playerState ) {
					// set the player state
					_ePlayerLocalState = EPlayerLocalState.EPaused;
					
					// enable the seek bar
					enableSeekBar();
					
					// update the thumbnail to the view
					updateThumbnailToView(_videoSeekBar.getProgress());
					
					// hide the progress dialog
					hideProgressDialog();
					
					SpmLogger.LOGString(TAG, "issuu hoo EC2P2_SessionState_Paused");
				}
				else if( SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_Buffering.ordinal()==playerState ) {
					// show the progress view with buffering percentage
					// enable the seek bar
					enableSeekBar();
					
					String c2p2_video_buffering_text = getActivity().getResources().getString(R.string.c2p2_video_buffering);
					String message = c2p2_video_buffering_text + bufferingPercentage + "%";
					// The buffering message is suppressed while a local play or pause request is
					// pending, since those flows already show a progress dialog. It is still shown
					// during session initialization.
					if( EPlayerLocalState.EPauseInProgress != _ePlayerLocalState && EPlayerLocalState.EPlayInProgress != _ePlayerLocalState || _isPlayerStateInitializing ) {
						showProgressView(message);
					}
				}
				else if( SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_Stopped.ordinal() == playerState )
				{
					// hide the progress dialog
					hideProgressDialog();
				}
			}
			SpmLogger.LOGString(TAG, "handlePlay2Status--" + _ePlayerLocalState);
		}
	}
	
	/*
	 * Flurry video p2 success event
	 */
	private void logFlurryVideoP2Success( int aCurrentPlayListID, int aPlayBackTime ) {
		
		// for play back time = 0 do not trigger the events
		if( (-1 == _prevFileID || _prevFileID != aCurrentPlayListID) && aPlayBackTime > 0 )
    	{
    		long bitrateInMbps = getVideoBitRateInMbps();
    		SpmLogger.LOGString(TAG, "logged bitrateInMbps " + bitrateInMbps);
    		String videoBitRateString = null;
    		
    		// video bit rate range values 
    		if( bitrateInMbps < 10 ) {
    			videoBitRateString = "< " + 10 + " mbps";
    		}
    		else if( bitrateInMbps < 15 ) {
    			videoBitRateString = "10-15 mbps";
    		}
    		else if( bitrateInMbps < 20 ) {
    			videoBitRateString = "15-20 mbps";
    			
    		}
    		else {
    			videoBitRateString = "> " + 20 + " mbps";
    		}
    		
    		ArrayList<String> keyList = new ArrayList<String>();
    	    ArrayList<String> valueList = new ArrayList<String>();
    	    keyList.add("Bitrate");
    	    valueList.add(videoBitRateString);
    	    
    	    String sessionId = null;
			if (_spmC2P2SessionWrapper != null)
			{
				sessionId = _spmC2P2SessionWrapper.getSessionId();
			}
    	    keyList.add("sessionId");
    	    valueList.add(sessionId);
    	    
    		SpmFlurryLogger.logEvent("MyMedia: Video successfully projected on TV",keyList,valueList);
    		_prevFileID = aCurrentPlayListID;
    	}
	}
	
	
	/*
	 * Returns the bit rate of the current video 
	 */
	private long getVideoBitRateInMbps() {
		
		long bitrateInMbps = 0;
    	
    	if( mAllImages != null && mViewPager != null )
    	{
    		SpmC2P2IImage iImage = mAllImages.getImageAt(mViewPager.getCurrentItem());
    		
    		if( iImage != null ) {
    			long videoSizeInBytes = iImage.getFileSize();
    			int videoDurationinMs = iImage.getDuration(); // in ms
    			int videoDurationInSec = videoDurationinMs / 1000; 
    			
    			// videos shorter than a second would divide by zero
    			if( videoDurationInSec > 0 ) {
    				// Whole megabytes are taken before scaling to bits, so the result is rounded
    				// down. For example, 150000000 bytes over 60 s gives 8 * 150 / 60 = 20 Mbps,
    				// which falls in the "> 20" bucket.
    				bitrateInMbps = (8 * ((videoSizeInBytes / (1000 * 1000)))) / videoDurationInSec;
    			}
    			
    		}
    	}
    	
    	return bitrateInMbps;
	}
	
	
	/*
	 * Resets the video to paused state when total time is 0 or video play back progress completes 100%
	 */
	private void resetVideoToPausedState() {
		if( _buttonPlay != null ) {
			if( !_buttonPlay.isChecked() )
			{
				// Detaching the listener makes this a purely visual reset. Otherwise
				// onCheckedChanged would act on the current state and send a request.
				_buttonPlay.setOnCheckedChangeListener(null);
				_buttonPlay.toggle();
				_buttonPlay.setOnCheckedChangeListener(this);
			}
			_ePlayerLocalState = EPlayerLocalState.EPaused;
		}
	}

	/*
	 * Reset the video playback time and local state
	 */
	private void clearVideoState() {
		_totalPlayBackTimeOfVideoInMs = 0;
		// this is to handle rotate when playback is started from 0
		_isSeekValueChanged = true;
		_ePlayerLocalState = EPlayerLocalState.EPaused;
		mViewsStatus.delete(mCurrentPosition);
	}
	
	/*
	 * Show preview screen 
	 */
	private void showVideoPreviewStateScreen() {
		
		setKeepScreenOn(false);
		
		updateVideoTime(mViewPager.getCurrentItem());
		// hide the left arrow button
		hideArrowLeft();
		// hide the right arrow button
		hideArrowRight();
		
		// reset the video state
		clearVideoState();
		// reset the seek bar
		resetSeekBar();
		
		// hide seek bar
		hideSeekBar();
		// hide the progress dialog
		hideProgressDialog();
		// hide the slide show button
		hideSlideShowButton();
		// show the local play back button
		showLocalPlayBackButton();
		//show the c2p2 buttons
		showC2P2Buttons();
		
		closeSession();
	}
	
	/*
	 * Sync the pause play button UI with the box playback callback
	 */
	private void syncPausePlayButtonWithBoxCallback() {
		if( _buttonPlay != null ) {
			if( _ePlayerLocalState == EPlayerLocalState.EPlaying ) {
				
				// hide the progress dialog
				hideProgressDialog();
				
				// Flips both the local state and the toggle without firing onCheckedChanged, so
				// the UI follows the box instead of sending a new command.
				_buttonPlay.setOnCheckedChangeListener(null);
				_ePlayerLocalState = EPlayerLocalState.EPaused;
				// set the toggle button to be in pause state
				if( _buttonPlay.isChecked() ) {
					SpmLogger.LOGString_Error(TAG, "syncing with box, changing to playing state");
					_buttonPlay.toggle();
				}
				
				_buttonPlay.setOnCheckedChangeListener(this);
				
			}
			else if( _ePlayerLocalState == EPlayerLocalState.EPaused ) {
				
				// hide the progress dialog
				hideProgressDialog();
				
				_ePlayerLocalState = EPlayerLocalState.EPlaying;
				_buttonPlay.setOnCheckedChangeListener(null);
				// set the toggle button to be in playing state
				if( !_buttonPlay.isChecked() ) {
					SpmLogger.LOGString_Error(TAG, "syncing with box, changing to pause state");
					_buttonPlay.toggle();
				}
				
				_buttonPlay.setOnCheckedChangeListener(this);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.ISpmC2P2OnErrorListner#onC2P2Error(com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateErrorCode)
	 */
	@Override
	public void onC2P2Error(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorType errorType) {
		SpmLogger.LOGString_Error(TAG, "onC2P2Error: " + aErrorCode);
		
		if( ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_File_Change_Failed == aErrorCode ) {
			showMessageDialog( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_ROTATE_IMAGE_FAILED.ordinal(),
	        		R.string.generic_error_title,
	        		R.string.c2p2_Player_File_Change_Failed_video, aErrorCode.getC2P2ErrorCode() );
		}
		else if( ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Orientation_Change_Failed == aErrorCode ) {
			showMessageDialog( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_ROTATE_IMAGE_FAILED.ordinal(),
	        		R.string.generic_error_title,
	        		R.string.c2p2_Player_Orientation_Change_Failed_video );
		}
		else if( ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_State_Change_Failed == aErrorCode ) {
			showMessageDialog( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_ROTATE_IMAGE_FAILED.ordinal(),
	        		R.string.generic_error_title,
	        		R.string.c2p2_Player_State_Change_Failed_video, aErrorCode.getC2P2ErrorCode());
		}
		else if( ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Internal_Error == aErrorCode ) {
			showMessageDialog( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_PLAYER_INTERNAL_ERROR_DIALOG_ID.ordinal(),
	        		R.string.generic_error_title,
	        		R.string.c2p2_Player_Internal_Error_video, aErrorCode.getC2P2ErrorCode() );			
		}
		else if( ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Seek_Failed == aErrorCode ) {
			showMessageDialog( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
	        		R.string.generic_error_title,
	        		R.string.c2p2_Player_Seek_Failed_video, aErrorCode.getC2P2ErrorCode() );
		}
		else if( ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Auto_Adv_Toggle_Failed == aErrorCode ) {
			showMessageDialog( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
	        		R.string.generic_error_title,
	        		R.string.c2p2_Player_Auto_Adv_Toggle_Failed_video, aErrorCode.getC2P2ErrorCode() );
		}
		else if( ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Error_LB == aErrorCode ) {
			showMessageDialog( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
	        		R.string.generic_error_title,
	        		R.string.c2p2_Player_Error_LB_video, aErrorCode.getC2P2ErrorCode() );
		}
		else if( ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_PLayer_Error_UB == aErrorCode ) {
			showMessageDialog( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
	        		R.string.generic_error_title,
	        		R.string.c2p2_PLayer_Error_UB_video, aErrorCode.getC2P2ErrorCode() );
		}
		else {
			super.onC2P2Error(aErrorCode, errorType);
		}
		
		
	}
	
	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.ISpmC2P2OnErrorListner#onC2P2RequestCompleteError(com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateReqCode, com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateErrorCode)
	 */
	@Override
	public void onC2P2RequestCompleteError(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {
		SpmLogger.LOGString_Error(TAG, "onC2P2RequestCompleteError: " + aErrorCode);
		
		SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		if( ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Failed == aErrorCode ) {
			
			SpmLogger.LOGString(TAG, "ESpmC2P2Failed is recieved, resetting the discovery");
    		spmC2P2BoxLanDiscovery.resetDiscovery();
    		
    		spmC2P2BoxLanDiscovery.startDiscoveryTimer();
    		spmC2P2BoxLanDiscovery.addDiscoveryListener(this);
    		SpmLogger.LOGString(TAG, "Starting the timer in imagepreview Screen");
			
		}
		
		super.onC2P2RequestCompleteError(aRequestCode, aErrorCode);
	}
	
	/*
	 * Update the video time
	 */
	@Override
	protected void updateVideoTime( int aPosition ) {
		
		if( _videoP2Time != null && mAllImages != null ) {
			SpmC2P2IImage iImage = mAllImages.getImageAt( aPosition );
			if( iImage != null ) {
				int duration = iImage.getDuration(); // in MS
				int durationInSec = duration / 1000;
				String formattedText = SpmC2P2Util.getCustomFormatVideoTime(durationInSec);
				if( formattedText != null ) {
					_videoP2Time.setText(formattedText);
				}
				
				// show the time view
				showVideoTimeView();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2BasePreviewFragment#onButtonClick(int, com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface.ButtonType)
	 */
	@Override
	public boolean onButtonClick(int _dialogId, ISBGenericDialogInterface.ButtonType aButtonType) {
		
		boolean retVal = true;
		
		if( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DIALOG_MESSAGE.ordinal() == _dialogId ){
			showVideoPreviewStateScreen();
		}
		/*
		 * Another sling app has taken over this device session.
		 * On yes, retrigger the same request so that the device session gets taken back by this device.
		 */
		else if( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_USER_TAKE_OVER.ordinal() == _dialogId ) {
			
			if( aButtonType == ISBGenericDialogInterface.ButtonType.EButtonYes ) {
				SpmLogger.LOGString(TAG, "purr onButtonClick EButtonYes");
				createSession(true);
			}
			else if( aButtonType == ISBGenericDialogInterface.ButtonType.EButtonNo ) {
				// show preview screen
				showVideoPreviewStateScreen();;
			} 	
		}
		/*
		 * Another sling app has taken over this app session.
		 */
		else if( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_TAKEN_OVER.ordinal() == _dialogId ) {
			// show preview screen
			showVideoPreviewStateScreen();
		}
		else if( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_ROTATE_IMAGE_FAILED.ordinal() == _dialogId ||  SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal() == _dialogId ) {
			
		}
		else if( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal() == _dialogId ||
				SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SLINGBOX_UNCONFIGURED.ordinal() == _dialogId ||
				SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal() == _dialogId ||
				SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_PLAYLIST_APPEND_FAILED_DIALOG_ID.ordinal() == _dialogId ||
				SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_START_FAILED_DIALOG_ID.ordinal() == _dialogId ||
				SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_WIFI_CONNECTION.ordinal() == _dialogId ) {
			// show preview screen
			showVideoPreviewStateScreen();
			
		}
		else if( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_PLAYER_INTERNAL_ERROR_DIALOG_ID.ordinal() == _dialogId ) {
			// disable the seek bar
			disableSeekBar();
			// disable the play button
			disablePlayButton();
			// hide the progress view
			hideProgressDialog();
		}
		else if( SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_VIDEO_SIZE_LIMIT_DIALOG_ID.ordinal() == _dialogId ) {
			// With play-to still on, dismissing the size limit dialog keeps the session screen.
			// Otherwise the preview is restored.
			if( !_isPlayToOn ){
				showVideoPreviewStateScreen();
			}
		}
		else if (SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_MANUAL_COPY_CONFIRMATION_DIALOG_ID.ordinal() == _dialogId) {
			super.onButtonClick(_dialogId, aButtonType);
		}
		else {
			// Any dialog ID not handled above closes the screen.
			finish();
		}
		
		return retVal;
	}

	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.Fragments.SpmC2P2BasePreviewFragment#handleConflictYesButtonClick()
	 */
	@Override
	protected void handleConflictYesButtonClick() {
		createSession(true);
	}



	/*
	 * (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Session.ISpmC2P2SessionListener#onGenericError(com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper.EGenericErrorState)
	 */
	@Override
	public void onGenericError(SpmC2P2SessionWrapper.EGenericErrorState eGenericErrorState) {
		
		super.onGenericError(eGenericErrorState);
		
		/*
		 * Video file cannot be played:
		 * hide the progress dialog, disable the seek bar, disable play button
		 */
		if( SpmC2P2SessionWrapper.EGenericErrorState.E_VideoFileCannotPlay == eGenericErrorState ) {
			// show video playback time limit dialog
			showVidoeSizeLimitDialog();
			
			// hide the progress dialog
			hideProgressDialog();
			
			// disable the seekbar
			disableSeekBar();
			// disable the play button
			disablePlayButton();
		}
		
		
	}



	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.Fragments.SpmC2P2BasePreviewFragment#disableRotateImage()
	 */
	@Override
	protected void disableRotateImage() {
	}



	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.Fragments.SpmC2P2BasePreviewFragment#enableRotateImageButton(boolean)
	 */
	@Override
	protected void enableRotateImageButton(boolean isSlideShow) {
	}

	
	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2VideoLocalPlayBack.VideoLocalPlayBackSlideListener#onSlideLocalPlayBack(int)
	 */
	@Override
	public void onSlideLocalPlayBack( int slideValue) {
		
		// slideValue is an offset from the current page, such as -1 or +1, applied to the
		// ViewPager.
		mViewPager.setCurrentItem( (mCurrentPosition + slideValue) );
	}



	/* (non-Javadoc)
	 * @see com.renvito.slingPlayer.C2P2.Ui.SpmC2P2VideoLocalPlayBack.VideoLocalPlayBackSlideListener#onBackPressLocalPlayBack()
	 */
	@Override
	public void onBackPressLocalPlayBack() {
		
		onBackPressed();
	}
}
