package com.renvito.slingPlayer.Advertising.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.renvito.slingPlayer.Advertising.ISpmAdCallback;
import com.renvito.slingPlayer.Advertising.ISpmAdInterface;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * <code>SpmPreRollVideoAd</code> class is a wrapper class for VideoPlayerWithAdPlayback and Google IMA VideoAds Interface and manages the ad display, 
 * ad events and ad content playback switching operations. 
 *
 */
public class SpmPreRollVideoAd implements ISpmAdInterface, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, VideoPlayerWithAdPlayback.OnContentCompleteListener {

	private Context _context;
	/**
	 * One shared instance per process; getPreRollVideoAdInstance is not synchronized, so it
	 * expects to be called from a single thread.
	 */
	private static SpmPreRollVideoAd _preRollVideoAdInstance = null;
	private static final String _TAG = "SpmPreRollVideo";
	
	private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;

    // The AdsLoader instance exposes the requestAds method.
    private AdsLoader mAdsLoader;

    // AdsManager exposes methods to control ad playback and listen to ad events.
    private AdsManager mAdsManager;
  
    // Factory class for creating SDK objects.
    private ImaSdkFactory mSdkFactory;
    
    
    // Container with references to video player and ad UI ViewGroup.
    private AdDisplayContainer mAdDisplayContainer;

	private ISpmAdCallback _adCallback;

	private ViewGroup _parentView = null;
	
	private ViewGroup _videoPreRollViewGroup = null;

	private boolean _isAdLoaded;
	
	private boolean mIsAdPlaying;
	
	/**
	 * Constructor for the Class. It is singleton. This constructor is private. 
	 * Other classes must use getPreRollVideoAdInstance() api to get the object of this class.
	 */
	private SpmPreRollVideoAd()
	{
		
	}
	
	/**
	 * Static method to get the object of this class.
	 * @return SpmPreRollVideoAd
	 */
	public static SpmPreRollVideoAd getPreRollVideoAdInstance()
	{
		if(_preRollVideoAdInstance == null)
			_preRollVideoAdInstance = new SpmPreRollVideoAd();
		return _preRollVideoAdInstance;
	}
	
	/**
	 * Clears/nullifies SpmPreRollVideoAd instance.
	 */
	public static void clearAdInstance()
	{
		// Only drops the reference; it neither removes views nor releases the loader or manager,
		// so unInitialize should be called first.
		_preRollVideoAdInstance = null;
	}

	/**
	 * Loads video pre roll ad into the current context.
	 */
	public void loadAdvertising(Context aContext,String a_AdId,String a_DeviceId,Object a_ViewObject,ISpmAdCallback adCallback)
	{
		SpmLogger.LOGString(_TAG, "loadAdvertising: a_AdId = " + a_AdId + "  a_DeviceId = " + a_DeviceId);
		if(a_ViewObject != null)
		{
			_parentView = (ViewGroup)a_ViewObject;
			_adCallback = adCallback;
			_context = aContext;
			int viewId = SBUtils.getFileResourceID(aContext, "layout", "streaming_preroll_video_ads", false);
			if(-1 != viewId)
			{
				_videoPreRollViewGroup = (ViewGroup)((Activity)aContext).getLayoutInflater().inflate(viewId, null);
				if(_videoPreRollViewGroup != null)
				{
					_parentView.addView(_videoPreRollViewGroup);
				}
				
				// The container is kept invisible until the LOADED event, so the player area is
				// not shown before an ad exists.
				_videoPreRollViewGroup.setVisibility(View.INVISIBLE);
				
				int videoPlayerWithAdPlaybackId = SBUtils.getFileResourceID(aContext, "id", "videoPlayerWithAdPlayback", false);
				mVideoPlayerWithAdPlayback = (VideoPlayerWithAdPlayback) _videoPreRollViewGroup.findViewById(videoPlayerWithAdPlaybackId);
				
				if(mVideoPlayerWithAdPlayback != null)
				{
					mVideoPlayerWithAdPlayback.setOnContentCompleteListener(this);

					// Each call builds a new ads loader; listeners on an earlier loader stay
					// attached until unInitialize removes them.
					mIsAdPlaying = false;
					
                    // Create the ads loader.
                    mSdkFactory = ImaSdkFactory.getInstance();
                    mAdsLoader = mSdkFactory.createAdsLoader(aContext);
                    // Add listeners for when ads are loaded and for errors.
                    mAdsLoader.addAdErrorListener(this);
                    mAdsLoader.addAdsLoadedListener(this);
                    
                    String adTagUrl = a_AdId;
                    
                    SpmLogger.LOGString(_TAG, "loadAdvertising: Requesting video Ads for AdTag = " + adTagUrl);
                    requestAds(adTagUrl);
				}
				else
				{
					SpmLogger.LOGString(_TAG, "loadAdvertising: Container view mVideoPlayerWithAdPlayback is empty");
				}
			}
		}
	}

    /**
     * Request video ads from the given VAST ad tag.
     * @param adTagUrl
     */
    private void requestAds(String adTagUrl) {
        // Create the container for the ad's UI.
        SpmLogger.LOGString(_TAG, "requestAds: Requesting Ads");
        // The display container ties the SDK to this player's ad player and UI view; the content
        // progress provider lets the SDK track content playback position.
        mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
        mAdDisplayContainer.setPlayer(mVideoPlayerWithAdPlayback.getVideoAdPlayer());
        mAdDisplayContainer.setAdContainer(mVideoPlayerWithAdPlayback.getAdUiContainer());

        // Create the ads request.
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(mAdDisplayContainer);
        request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());

        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        mAdsLoader.requestAds(request);
    }

    /**
     * Setting up the manager only prepares the ad; playback waits for showAd, which calls start
     * once LOADED has set _isAdLoaded.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) 
    {
    	SpmLogger.LOGString(_TAG, "onAdsManagerLoaded: Ads Manager Loaded");
        // Ads have loaded.
        mAdsManager = adsManagerLoadedEvent.getAdsManager();
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);
        mAdsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) 
    {
    	SpmLogger.LOGString(_TAG, "onAdEvent: Received Ad of type = " + adEvent.toString());
    	// These are the suggested event types to handle. For full list of all ad event
        // types, see the documentation for AdEvent.AdEventType.
        switch (adEvent.getType()) 
        {
        	// Tells the caller the ad is ready, then shows the container with the progress view
        	// visible until STARTED hides it.
        	case LOADED:
        		SpmLogger.LOGString(_TAG, "onAdEvent: Ad is loaded");
        		_isAdLoaded = true;
        		
        			if(_adCallback != null)
        			{
        				_adCallback.onAdLoadComplete(true);
        			}
        			
        			toggleProgressBar(true);
		        	if(_videoPreRollViewGroup != null)
		        	{
		        		_videoPreRollViewGroup.setVisibility(View.VISIBLE);
					}

        		break;
        	case STARTED :
        		SpmLogger.LOGString(_TAG, "onAdEvent: Ad Playback has started");
        		toggleProgressBar(false);
        		if(_adCallback != null)
        		{
        			_adCallback.onAdEvent(AdEventType.eAdHasOpened);
        		}
        		break;
        		
        	case CLICKED :
        		
        		SpmLogger.LOGString(_TAG, "onAdEvent: Ad is clicked");
        		if(_adCallback != null)
        		{
        			_adCallback.onAdEvent(AdEventType.eAdLeftApplication);
        		}
        		break;
        	// The SDK requests a content pause before an ad and a resume after it; mIsAdPlaying
        	// follows these events together with PAUSED and RESUMED.
        	case CONTENT_PAUSE_REQUESTED:
        		// AdsManager wants you to pause the content.
                mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
                mIsAdPlaying = true;
                break;
        	case CONTENT_RESUME_REQUESTED:
			
                // AdsManager wants you to resume the content.
                mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
                mIsAdPlaying = false;
                
                break;
        	case PAUSED:
                mIsAdPlaying = false;
                break;
            case RESUMED:
                mIsAdPlaying = true;
                break;
        	case SKIPPED:
        		SpmLogger.LOGString(_TAG, "onAdEvent: Ad is Skipped");
        		if(_adCallback != null)
        		{
        			_adCallback.onAdEvent(AdEventType.eAdSkipped);
        		}

        		break;
        		
        	// Tears down the manager and removes the ad view from the parent, then reports
        	// eAdClosed. After this, showAd does nothing until a new ad has loaded, because the
        	// loaded flag is cleared.
        	case ALL_ADS_COMPLETED:
        		SpmLogger.LOGString(_TAG, "onAdEvent: ALL_ADS_COMPLETED");       			
        		if(mAdsManager != null)
        		{
        			mAdsManager.destroy();
        			mAdsManager = null;
        			_isAdLoaded = false;
        		}
        		
        		if((_parentView != null) && (_videoPreRollViewGroup != null))
        		{
        			SpmLogger.LOGString(_TAG, "onAdEvent: ALL_ADS_COMPLETED removing video pre-roll video group");
        			_parentView.removeView(_videoPreRollViewGroup);
        			_videoPreRollViewGroup = null;
        		}
        		else
        		{
        			SpmLogger.LOGString(_TAG, "onAdEvent: ALL_ADS_COMPLETED _videoPreRollViewGroup or parentview is null");
        		}
        		
        		if(_adCallback != null)
        		{
        			_adCallback.onAdEvent(AdEventType.eAdClosed);
        		}
        		break;
        	default:
        		break;
	    	}
    }

    /**
     * Resumes content and reports a failed load, so the caller is never left waiting on an ad that
     * will not arrive. This assumes the player view was found during loadAdvertising.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) 
    {
    	SpmLogger.LOGString(_TAG, "onAdError: Received AdError = " + adErrorEvent.getError().getMessage());
    
        // Something went wrong with the ads. Log the error and resume the content.
    	mIsAdPlaying = false;
        mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        _isAdLoaded =false;
        
        if(_adCallback != null)
        {
        	_adCallback.onAdLoadComplete(false);
        }
        toggleProgressBar(false);
    }
    
	@Override
	public void onContentComplete() {
        // Tells the SDK that content has finished, so any post-roll ads can play before
        // ALL_ADS_COMPLETED.
        mAdsLoader.contentComplete();
	}
	
	/**
	 * Sets the url or file path to play/ its content.
	 * 
	 * @param videoPath
	 */
	public void setContentVideo(String videoPath)
	{
		mVideoPlayerWithAdPlayback.setContentVideoPath(videoPath);
	}


	/**
	 * Notifies VideoPlayerWithAdPlayback to save it state.
	 */
	public void savePosition()
	{
		mVideoPlayerWithAdPlayback.savePosition();
	}
	
	/**
	 * Notifies VideoPlayerWithAdPlayback to restore it state
	 */
	public void restorePosition()
	{
		mVideoPlayerWithAdPlayback.restorePosition();
	}

	/**
	 * Does nothing; a pending request is only stopped through unInitialize.
	 */
	public void cancelAdLoading() {
	}

	public boolean isAdLoaded() 
	{
		return _isAdLoaded;
	}

	public AdType getAdType() 
	{
		return AdType.pre_roll_Video;
	}
	
	
	/**
	 * Toggle progress bar visibility. Called when ad is loaded and the playback starts
	 * 
	 * @param aIsShow
	 */
	private void toggleProgressBar(boolean aIsShow)
	{
		// Resolves the view id on every call; the lookup is skipped once the ad view group has
		// been removed after all ads complete.
		View progressView = null;
		int progressViewId = SBUtils.getFileResourceID(_context, "id", "progress_view_id", false);
		
		if((_videoPreRollViewGroup != null) && (-1 != progressViewId))
		{
			progressView = _videoPreRollViewGroup.findViewById(progressViewId);
			if(progressView != null)
			{
				if(aIsShow)
				{
					progressView.setVisibility(View.VISIBLE);
				}
				else
				{
					progressView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * Displays ad to the user 
	 */
	public void showAd() 
	{
		SpmLogger.LOGString(_TAG, "showAd: _isAdLoaded = " + _isAdLoaded);
		// Does nothing until LOADED has set the flag; an ad error clears the flag, which stops a
		// start on a failed load.
		if(_isAdLoaded)
		{
			mAdsManager.start();
		}
	}

	/**
	 * Sets the Ad callback to a given callback pointer.
	 */
	public void setAdCallback(ISpmAdCallback adCallback) {
        _adCallback = adCallback;
	}
	
	/**
	 * Releases all the objects and closes the adview.
	 */
	public void unInitialize() {
    	
    	SpmLogger.LOGString(_TAG, "unInitialize:: PreRoll video view is unInitialized()");
        
        if (mAdsManager != null) 
        {
            mAdsManager.destroy();
            mAdsManager = null;
        }
        
        if (mAdsLoader != null) 
        {
            mAdsLoader.removeAdErrorListener(this);
            mAdsLoader.removeAdsLoadedListener(this);
            mAdsLoader = null;
        }
        
        // Releases the SDK factory reference.
        mSdkFactory = null;
	}
	
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
		SpmLogger.LOGString(_TAG, "finalizer called for PreRoll Video Ad Interface");
	}
}
