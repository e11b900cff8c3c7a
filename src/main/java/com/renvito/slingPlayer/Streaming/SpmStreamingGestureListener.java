/*
 * Turns swipes on the streaming video view into channel actions and shows a short-lived text
 * overlay describing the result. Touches reach onTouch, which offers them to the streaming
 * controls first and then to a GestureDetector, whose onFling callback classifies the swipe by
 * travel, speed and sideways drift against density-scaled thresholds set in initialize. Horizontal
 * swipes step through recent channels via showRecentsGestureView, and vertical swipes step the
 * channel up or down via showGestureView; both send the change through the controls' remote
 * handler. Both share one overlay view in the parent, and a timer started after each gesture
 * removes it in onExpired, so the next gesture inflates a fresh one.
 */
package com.renvito.slingPlayer.Streaming;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Remote.SpmRemoteHandler;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUiTimer;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;
import com.renvito.slingPlayer.spmSac.SpmSac;

@TargetApi(4)
public class SpmStreamingGestureListener implements GestureDetector.OnGestureListener,
		                                            View.OnTouchListener,SBUiTimer.ISBUiTimerCompleted
{	
	/**
	 * Text size applied to the bottom text box when a gesture is reported as not supported.
	 */
	private static final float VIDEO_NOT_SUPPORTED_ERROR_MSG_FONT_SIZE = 18.0f;
	
	/**
	 * Created in the constructor with this object as its listener; onTouch feeds it every event
	 * the controls leave unconsumed, and cleanUp sets it to null.
	 */
	private GestureDetector                 _gestureScanner       = null;
	private String                          _TAG                  = "SpmStreamingGestureListener";
	
	public final int    SWIPE_HEIGHT_MIN         = 320;
	public final int    SWIPE_HEIGHT_MIN_XHDPI   = 480;
	/**
	 * Default swipe thresholds in pixels; initialize replaces the first three with
	 * ViewConfiguration values and then scales all four by the factor dpi / 160.
	 */
	private int     SWIPE_MIN_DISTANCE           = 25;
	private  int    SWIPE_MAX_OFF_PATH           = 400;
	private int     SWIPE_DEVIATION_THRESHOLD    = 35;
	private int     SWIPE_THRESHOLD_VELOCITY     = 10;
	
	/**
	 * Set from preferences in initialize: each is true only when its stored setting is 1, or -1
	 * (which keeps the default 1). Any other stored value leaves it false, and the matching show
	 * method then does nothing beyond logging.
	 */
	private boolean                         _isGestureChannelUpDownAllowed = false;
	private boolean                         _isGestureRecentsAllowed       = false;
	/**
	 * Set true unconditionally in initialize and false in cleanUp; the show methods fall back to
	 * the not-supported text when it is false.
	 */
	private boolean                         _isGestureAllowed              = false;
	/**
	 * Checked by both show methods; while true, a swipe still records analytics but adds no
	 * overlay, changes no channel and starts no timer.
	 */
	private boolean                         _isShowControls                = false;
	/**
	 * The one overlay shared by recents and up/down gestures. Null means none is attached, so the
	 * next gesture inflates its own layout; a non-null overlay is reused as it stands, whichever
	 * layout it came from.
	 */
	private LinearLayout                    _gestureView                   = null;
	
	Context                                 _context                = null;
	private ViewGroup                           _videoView     = null;
	private ViewGroup                           _parentView    = null;
	/**
	 * Created lazily by startTimer; its expiry removes the overlay.
	 */
	private SBUiTimer                              _uiTimer       = null;
	private SpmStreamingControls              _spmStreamControl = null;
	ViewConfiguration                       _viewConfiguration = null;
	private SpmStreamingSession               _spmStreamingSession     =null;
	

	/**
	 * Registers this object as the touch listener of aVideoView, so that view must be non-null,
	 * then reads the gesture settings. The null check on _gestureScanner always passes here
	 * because the field starts as null.
	 */
	public SpmStreamingGestureListener(ViewGroup aVideoView, Context aContext, ViewGroup aParentView, 
            SpmStreamingControls aSpmStreamControl, SpmStreamingSession aStreamingSession)
	{
		_context		=	aContext;
		_videoView		=	aVideoView;
		_parentView		=	aParentView;
		_spmStreamControl =   aSpmStreamControl;
		_spmStreamingSession =   aStreamingSession;
		
		if(_gestureScanner == null)
		{
			_videoView.setOnTouchListener(this);
			_gestureScanner      = new GestureDetector(this);
		}
		// initialize needs _context, so it must run after the assignments above.
		initialize();
	}
	
	private void initialize()
	{
		// check preference store
        SBPreferenceStore pPreferenceStore = getAppPreferenceStore();
         
        // Read from the preference store, a stored -1 keeps the default
        int aGestureSetting = 1;
        // getIntegerValue gets 1 as its fallback, and an explicit -1 is treated the same way: a
        // stored 0 disables up/down swipes, while a stored -1 or no entry enables them. The store
        // is used without a null check, so the application instance must exist when this listener
        // is built.
        int aStoredSetting = pPreferenceStore.getIntegerValue("Channel up/down gesture setting", aGestureSetting);
        if (-1 != aStoredSetting)
            aGestureSetting = aStoredSetting;
             
        if(1 == aGestureSetting)
        {
            _isGestureChannelUpDownAllowed = true;
        }
             
        int aRecentSetting = 1;
        aStoredSetting = pPreferenceStore.getIntegerValue("RecentsGesture", aRecentSetting);
             
        if (-1 != aStoredSetting)
            aRecentSetting = aStoredSetting;
    
        if(1 == aRecentSetting)
        {
            _isGestureRecentsAllowed = true;
        }
        
        _isGestureAllowed = true;
        
        // Touch slop, minimum fling velocity and maximum fling velocity from the platform become
        // the minimum travel, the maximum drift across the swipe axis, and the maximum travel
        // allowed on either axis.
        _viewConfiguration = ViewConfiguration.get(_context);
        SWIPE_MIN_DISTANCE = _viewConfiguration.getScaledTouchSlop();
        SWIPE_DEVIATION_THRESHOLD = _viewConfiguration.getScaledMinimumFlingVelocity();
        SWIPE_MAX_OFF_PATH = _viewConfiguration.getScaledMaximumFlingVelocity();
        int dpi = SlingPlayerApplication.getAppInstance()._densityDpi;
        // Each threshold is multiplied by dpi / 160 and truncated. With dpi 240, the default
        // velocity 10 becomes (int)(10 * 240 / 160.0f) = 15; the product with dpi is taken in int
        // before the float division.
        SWIPE_MIN_DISTANCE = (int)(SWIPE_MIN_DISTANCE * dpi / 160.0f);
        SWIPE_DEVIATION_THRESHOLD = (int)(SWIPE_DEVIATION_THRESHOLD * dpi / 160.0f);
        SWIPE_MAX_OFF_PATH = (int)(SWIPE_MAX_OFF_PATH * dpi / 160.0f);
        SWIPE_THRESHOLD_VELOCITY = (int)(SWIPE_THRESHOLD_VELOCITY * dpi / 160.0f);    
	}

	/**
	 * Returns false without acting while the remote or the menu is visible or a video switch is in
	 * progress. Otherwise it rejects flings whose travel on either axis exceeds
	 * SWIPE_MAX_OFF_PATH. It then tests four directions in a fixed order, horizontal before
	 * vertical, so a fling that meets both a horizontal and a vertical rule is treated as
	 * horizontal. Velocities are in pixels per second as GestureDetector delivers them.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		boolean onFlingHandled = false;
		
		SpmLogger.LOGString_Message(_TAG, "onFling >> Xvelocity = "+Math.abs(velocityX)+" Y Velocity ="+Math.abs(velocityY) + "  e1.getX()="+e1.getX() + "  e2.getY()"+e2.getY());

		
		if ( _spmStreamControl.getRemoteVisibility() == View.VISIBLE)
		{
			SpmLogger.LOGString(_TAG, "Remote is shown, can't do gesture, returning back...!");
			onFlingHandled = false;
		}
		else if ( _spmStreamControl.getMenuVisibility() == View.VISIBLE)
		{
			SpmLogger.LOGString(_TAG, "Menu is shown, can't do gesture, returning back...!");
			onFlingHandled = false;
		}
		else if(  _spmStreamingSession.isSwitchInProgress() )
		{
			SpmLogger.LOGString(_TAG, "Video Switch, can't do gesture, returning back...!");
			onFlingHandled = false;
		}
		else
		{
			try 
			{
				// These early returns skip the final log and report the fling as unhandled.
				if(SWIPE_MAX_OFF_PATH < Math.abs(e1.getY() - e2.getY()))
		        {
		             SpmLogger.LOGString_Message(_TAG, "onFling >> Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH" + "exited-");
		             return false;
		        }
		        else if(SWIPE_MAX_OFF_PATH < Math.abs(e1.getX() - e2.getX()))
		        {
		             SpmLogger.LOGString_Message(_TAG, "onFling >> Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH" + "exited-");
		             return false;
		        }
				//right to left
		        else if((SWIPE_MIN_DISTANCE < (e1.getX() - e2.getX())) && SWIPE_THRESHOLD_VELOCITY < Math.abs(velocityX) && SWIPE_DEVIATION_THRESHOLD > Math.abs(e1.getY() - e2.getY()) && !hideRecentCommand())
		        {
	                // Right to left: e1 is the down event and e2 the current one, so a positive
	                // e1.x - e2.x means leftward travel. Example with SWIPE_MIN_DISTANCE 24,
	                // SWIPE_DEVIATION_THRESHOLD 75 and SWIPE_THRESHOLD_VELOCITY 15: a fling from
	                // (500, 300) to (380, 320) at velocityX -900 gives travel 120 > 24, speed 900
	                // > 15 and drift 20 < 75, so this branch runs. hideRecentCommand is evaluated
	                // last.
	                SpmLogger.LOGString_Message(_TAG, "onFling >> showRecentsGestureView(false)");
	                showRecentsGestureView(false);
	                SpmFlurryLogger.logEvent("Gesture: Swipe right to left");
	                onFlingHandled = true;
		        }
				//left to right
		        else if((SWIPE_MIN_DISTANCE < (e2.getX() - e1.getX())) && SWIPE_THRESHOLD_VELOCITY < Math.abs(velocityX) && SWIPE_DEVIATION_THRESHOLD > Math.abs(e1.getY() - e2.getY()) && !hideRecentCommand())
		        {
	                // Mirror of the right-to-left branch: travel is e2.x - e1.x and
	                // showRecentsGestureView gets true.
	                SpmLogger.LOGString_Message(_TAG, "onFling >> showRecentsGestureView(true)");
	                showRecentsGestureView(true);
	                SpmFlurryLogger.logEvent("Gesture: Swipe left to right");
	                onFlingHandled = true;
		        }
		        //bottom to top swipe 
		        else if((SWIPE_MIN_DISTANCE < (e1.getY() - e2.getY())) && SWIPE_THRESHOLD_VELOCITY < Math.abs(velocityY) && SWIPE_DEVIATION_THRESHOLD > Math.abs(e1.getX() - e2.getX()))
		        {	
					// Screen y grows downward, so a positive e1.y - e2.y means upward travel, and
					// x and y swap roles compared with the horizontal rules. A horizontal fling
					// also reaches this point when hideRecentCommand is true, and is then normally
					// left unhandled because its x drift exceeds SWIPE_DEVIATION_THRESHOLD.
					SpmLogger.LOGString_Message(_TAG, "onFling >> showGestureView(true)");
		            showGestureView(true);
		            SpmFlurryLogger.logEvent("Gesture: Swipe bottom to top");
		            onFlingHandled = true;
		        }
				//top to bottom swipe
				else if((SWIPE_MIN_DISTANCE < (e2.getY() - e1.getY())) && SWIPE_THRESHOLD_VELOCITY < Math.abs(velocityY) && SWIPE_DEVIATION_THRESHOLD > Math.abs(e1.getX() - e2.getX()))
				{				
					// Top-to-bottom mirror, which requests the channel-down overlay.
					SpmLogger.LOGString_Message(_TAG, "onFling >> showGestureView(false)");
					showGestureView(false);
					SpmFlurryLogger.logEvent("Gesture: Swipe top to bottom");
					onFlingHandled = true;
				}
			} 
			catch (Exception e) 
			{
			}
		}
		// Any exception in the branches above is swallowed. Each branch sets onFlingHandled only
		// after its show call, so a throw from a show method leaves the result false.
		SpmLogger.LOGString_Message(_TAG, "onFling--  onFlingHandled: " + onFlingHandled );
		return onFlingHandled;
	}

    /**
     * True when the connected country code equals the ordinal of SpmSBCountry.k_CiJapan. The
     * horizontal conditions check it last, so the wrapper is queried only for flings that already
     * pass the geometric tests, and a true result blocks both horizontal swipes.
     */
    private boolean hideRecentCommand(){
        final SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
        int appSBCountry = spmSacWrapper.getConnectedSBCountry();
        return (appSBCountry == SpmSac.SpmSBCountry.k_CiJapan.ordinal());  
    }
	
	// a_bRight 
	// true for Left to Right 
	// false for Right to Left 
	@SuppressWarnings("deprecation")
	private void showRecentsGestureView(boolean a_bRight)
	{
		// Does nothing unless recents gestures are enabled. Otherwise it records analytics, makes
		// sure an overlay exists, then fills the top and bottom text boxes with one of three
		// outcomes: a not-supported message, the recent channel plus an explicit change to it, or
		// a no-recents message. Each outcome restarts the removal timer.
		TextView lViewTop        = null;
		TextView lViewBottom     = null;
		LayoutInflater lInflator = null;
		int			   lViewId	 = 0;
		String         lRevChannel = null;
				
		SpmLogger.LOGString_Message(_TAG, "showRecentsGestureView++ _gestureRecentsAllowed" + _isGestureRecentsAllowed);
		
		if(_isGestureRecentsAllowed)
		{
			
				SlingAnalytics.LeftOrRightGestures();	
                SlingAnalytics.SetAction(6,"");

				if(false == _isShowControls)
				{
					// Inflating with _parentView as root attaches the layout to it, and the
					// overlay root is then found by id in the parent. Resource ids are looked up
					// by name through SBUtils.
					if(null == _gestureView)
					{
						lInflator = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						int layoutid = 0;
						layoutid = SBUtils.getFileResourceID(_context, "layout", "recentsgestureview", false);
						lInflator.inflate(layoutid, _parentView);
						int gestureid = 0;	   						
						gestureid = SBUtils.getFileResourceID(_context, "id", "gestureroot", false);
						_gestureView = (LinearLayout)_parentView.findViewById(gestureid);
						SpmLogger.LOGString_Message(_TAG, "created and added the view again.");
					}
					
					// Setting up data
	                lViewId = SBUtils.getFileResourceID(_context, "id", "toptextbox", false);
	                lViewTop = (TextView)_gestureView.findViewById(lViewId);
	                
	                lViewId = SBUtils.getFileResourceID(_context, "id", "bottomtextbox", false);
	                lViewBottom = (TextView)_gestureView.findViewById(lViewId);
	                
	                // Read from the remote directly
	                if(null != _spmStreamControl)
	                {
	                    // lRevChannel stays null when the controls, the remote handler or its
	                    // recents instance is missing, which leads to the no-recents text below.
	                    SpmRemoteHandler aRemote = _spmStreamControl.getRemoteHandler();
	                    if(null != aRemote)
	                    {
	                        if(null != aRemote.getRecentsChannelsInstance())
	                            lRevChannel = aRemote.getRecentsChannelsInstance().getRecentChannel(a_bRight);
	                    }
	                }
                    
                    SBPreferenceStore pPreferenceStore = getAppPreferenceStore();
                    
                    // A stored "true" under this key selects the not-supported message ahead of
                    // any recent channel, so no channel change is sent.
                    String aStrVoodoo = pPreferenceStore.getStringValue("Last connected input type is DVD", null);
                    
                    if(((null != aStrVoodoo) && (aStrVoodoo.equals("true"))) || (!_isGestureAllowed) || (!_isGestureRecentsAllowed))
                    {
                        lViewTop.setText("");
                        lViewTop.setVisibility(View.INVISIBLE);
                        
                        lViewBottom.setText(R.string.recents_not_supported);
                        
                        lViewBottom.setTextSize(VIDEO_NOT_SUPPORTED_ERROR_MSG_FONT_SIZE);
                    }
                    // view the recents if we have it, and change to it.
	                else if(null != lRevChannel)
	                {
	                   // The channel name is shown and the same string is sent as an explicit
	                   // channel change.
	                   lViewTop.setText(R.string.gesture_channel_txt); 
                       lViewBottom.setText(lRevChannel);
                       
                       if(null != _spmStreamControl)
                       {
                           SpmRemoteHandler aRemote = _spmStreamControl.getRemoteHandler();
                           if(null != aRemote)
                               aRemote.changeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit, lRevChannel, false);
                       }
                   }
	                else
	                {
	                   lViewTop.setText(R.string.Recents_Not_Added); 
                       lViewBottom.setText("");
	                }
	                // Restarts the removal timer in all three outcomes.
	                startTimer(1);
				}
				else{
					SpmLogger.LOGString_Message(_TAG, "its not streaming or remote is shown as of now.");
				}
			
		}
	}
	
	
	/**
	 * true steps the channel up and false steps it down. The DVD preference is read before the
	 * enable check. When up/down gestures are enabled, the viewer-metrics program switch timer is
	 * stopped and analytics are recorded even if _isShowControls then blocks the overlay.
	 */
	private void showGestureView(boolean aIsCHannelUpGesture)
	{
	    
	    SBPreferenceStore pPreferenceStore = getAppPreferenceStore();
	    
	    String aVoodooKey = pPreferenceStore.getStringValue("Last connected input type is DVD", null);
	    
	    SpmLogger.LOGString_Message(_TAG, "showGestureView++ _gGestureChannelUpDownAllowed" + _isGestureChannelUpDownAllowed);
		
	    
	    if(_isGestureChannelUpDownAllowed)
		{		
			SpmViewerMetricsEventWrapper metJni  = SpmViewerMetricsEventWrapper.getInstance();

            metJni.stopProgramSwitchTimer();
			
			SlingAnalytics.UpOrDownGesture();
			SlingAnalytics.SetAction(5,"");
			if(!_isShowControls)
			{
				int layoutid = 0;
				int gestureid = 0;
				int viewid = 0;
				LayoutInflater lInflator = null;	   					
				TextView lView = null;
				
				// Inflates the up/down layout only when no overlay exists; an overlay left by a
				// recents swipe that has not yet timed out is reused instead.
				if(null == _gestureView)
				{
					lInflator = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					layoutid = SBUtils.getFileResourceID(_context, "layout", "updowngestureview", false);
					lInflator.inflate(layoutid, _parentView);
					gestureid = SBUtils.getFileResourceID(_context, "id", "gestureroot", false);
					_gestureView = (LinearLayout)_parentView.findViewById(gestureid);
					SpmLogger.LOGString_Message(_TAG, "created and added the view again.");
				}
					
				// lView starts as the top text box. viewid switches to the bottom box here, and
				// each branch reassigns lView to it, so the first setText targets the top box and
				// the second the bottom.
				viewid = SBUtils.getFileResourceID(_context, "id", "toptextbox", false);
				lView = (TextView)_gestureView.findViewById(viewid);
							   					
				viewid = SBUtils.getFileResourceID(_context, "id", "bottomtextbox", false);
				
				if(aIsCHannelUpGesture)
				{
				    // The not-supported path hides the top box and shows the up-specific message
				    // in the bottom box at the larger font, without sending a channel change.
				    if(((null != aVoodooKey) && (aVoodooKey.equals("true"))) || (!_isGestureAllowed) || (!_isGestureChannelUpDownAllowed))
                    {
                        SpmLogger.LOGString_Message("StreamingScreen ", "    Up  ++");
                        lView.setText("");
                        lView.setVisibility(View.INVISIBLE);
                                                
                        lView = (TextView)_gestureView.findViewById(viewid);
                        lView.setText(R.string.channel_up_not_supported);

                        lView.setTextSize(VIDEO_NOT_SUPPORTED_ERROR_MSG_FONT_SIZE);
                    }
                    else 
                    {   
				        SpmLogger.LOGString_Message("StreamingScreen ", "    Up  ++");
				        lView.setText(R.string.gesture_channel_txt);
				                
				        lView = (TextView)_gestureView.findViewById(viewid);
				        lView.setText(R.string.gesture_up_txt);
				                         
				        if(null != _spmStreamControl)
				        {
				            SpmRemoteHandler aRemote = _spmStreamControl.getRemoteHandler();
				            if(null != aRemote)
				            {
				                // The time is recorded just before the up change is requested, and
				                // only when a remote handler exists.
				                SpmRunningStats.changeChannelTime(System.currentTimeMillis());
				                aRemote.changeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeUp, "", false);
				            }
				        }
				    }
				}
				else
				{
                    // Same structure as the up branch, using the down strings and
                    // EChannelChangeTypeDown.
                    if(((null != aVoodooKey) && (aVoodooKey.equals("true"))) || (!_isGestureAllowed) || (!_isGestureChannelUpDownAllowed))
                    {
                        SpmLogger.LOGString_Message("StreamingScreen ", "    Down    ++");
                        lView.setText("");
                        lView.setVisibility(View.INVISIBLE);
                                                
                        lView = (TextView)_gestureView.findViewById(viewid);
                        lView.setText(R.string.channel_down_not_supported);

                        lView.setTextSize(VIDEO_NOT_SUPPORTED_ERROR_MSG_FONT_SIZE);
                    }
                    else 
                    {
				        SpmLogger.LOGString_Message("StreamingScreen ", "    Down    ++");
				        lView.setText(R.string.gesture_channel_txt);
				                    							   	
				        lView = (TextView)_gestureView.findViewById(viewid);
				        lView.setText(R.string.gesture_down_txt);
				                    
				        if(null != _spmStreamControl)
				        {
				            SpmRemoteHandler aRemote = _spmStreamControl.getRemoteHandler();
				            if(null != aRemote)
				            {
					            SpmRunningStats.changeChannelTime(System.currentTimeMillis());
				                aRemote.changeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeDown, "", false);
				            }
				        }
				    }
				}
				
				// Started in both the supported and the not-supported case.
				startTimer(1);
			}
			
			else{
				SpmLogger.LOGString_Message(_TAG, "its not streaming or remote is shown as of now.");
			}				
		}		
	}
	
	/**
	 * Only type 1 is handled; any other value does nothing. The timer is created once with this
	 * object as its completion listener. Stopping it before starting makes a gesture during a
	 * visible overlay restart the countdown. The final argument 1 matches the case onExpired acts
	 * on.
	 */
	private void startTimer(int lTimerType)
	{
		switch(lTimerType)
		{
			// gesture view timer
			case 1:
				 
				 if(null == _uiTimer)
		         {
					 _uiTimer	= new SBUiTimer(this, true);
		         }
				 _uiTimer.stop();
				 _uiTimer.start(0L, 2000L, false, 1);
				 break;
				 
				default:	 
					 break;
		}
	}
	
	/**
	 * Returns null when there is no application instance. Otherwise it returns the application's
	 * store after calling initializePreferenceStore(true) on it, which happens on every call.
	 */
	public SBPreferenceStore getAppPreferenceStore()
    {
        SlingPlayerApplication appObj = SlingPlayerApplication.getAppInstance();
        SBPreferenceStore pPrefStore = null;
        
        if(null != appObj)
        {
            pPrefStore = appObj.getPreferenceStore();
            pPrefStore.initializePreferenceStore(true);
        }
        
        return pPrefStore;
    }
	
	
	/**
	 * The streaming controls get each event first, and only events they leave unconsumed reach the
	 * gesture detector, so a touch the controls use never produces a fling here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		boolean touchEventConsumed = false;
		
		touchEventConsumed =   _spmStreamControl.onTouchEvent(v, event);
		if(!touchEventConsumed)
		{
			touchEventConsumed =  _gestureScanner.onTouchEvent(event);	
		}
		return touchEventConsumed;
	}

	/**
	 * Only flings are acted on; the other detector callbacks do nothing or return false.
	 */
	@Override
	public boolean onDown(MotionEvent e) 
	{		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) 
	{		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) 
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) 
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) 
	{
		return false;
	}

	/**
	 * Runs for timer data 1: stops the timer, detaches the overlay if both it and the parent still
	 * exist, and clears _gestureView so the next gesture inflates a fresh layout of its own kind.
	 */
	@Override
	public void onExpired(int aTimerData)
	{
		switch(aTimerData)
		{
			// gesture view timer
			case 1:
			{
				if(null != _uiTimer){
					 _uiTimer.stop();
				}
				
				if(null != _parentView && null != _gestureView)
				{
					_parentView.removeView(_gestureView);					
				}
				_gestureView = null;
			
				SpmLogger.LOGString_Message(_TAG, "Removed the gesture view");
			}
			break;
			
			
			default:				
				break;
		}
	}

	/**
	 * Stops and drops the timer, releases the detector, views and context, and resets every
	 * gesture flag to false. After this call the show methods only log and, for up/down, read the
	 * DVD preference.
	 */
	public void cleanUp()
    {
        if (null != _uiTimer){
            _uiTimer.stop();
            _uiTimer = null;
        }
       
        _gestureScanner       = null;
        
        _isGestureChannelUpDownAllowed = false;
        _isGestureRecentsAllowed       = false;
        _isGestureAllowed              = false;
        _isShowControls                = false;
        _gestureView                   = null;       
        
        _context                = null;
        _videoView              = null;
        _parentView             = null;
    }

}
