/*
 * Shows a "stream starting" view. initialize inflates a layout into the given parent, finds the
 * spinner image, status text and cancel button, and starts an SpmUiTimer. When the timer first
 * fires, onExpired stops it and starts an endless rotation on the image. updateStatus and
 * showCancel change the inflated views, setVisibility shows or hides the parent, and a cancel
 * click reports onStreamCancel to the listener. Calls go in this order: the constructor, then
 * initialize, then the rest. cleanUp releases the views and nulls the context and parent, after
 * which initialize returns early and the object cannot be set up again.
 */
package com.renvito.slingPlayer.Streaming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmUiTimer;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;

/**
 * This class is to manage Streaming Sequence series. It has methods for cleanup of resources and abstract of View hierarchy related to the sequence.
 *
 */
public class SpmStreamingSequence implements View.OnClickListener, SpmUiTimer.SpmUiTimerCompleted
{
    // Tag for logs
    private static final String _TAG = "SpmStreamingSequence";
    
    // Start animation Timer
    private final int ANIMATION_TIMER = 1;
    
    // Free resources
    public void cleanUp()
    {
        if( _streamStartCancel != null )
        {
            // Detaching the listener first means the button can no longer call back into this
            // object once it is released.
            _streamStartCancel.setOnClickListener( null );
        }
        _streamStartCancel = null;
        
        if( _timer != null )
        {
            // Stopping the timer keeps onExpired from firing after cleanup.
            _timer.stop();
        }
        _timer = null;
        
        if( _streamStartAnimation != null )
        {
            // Clears the spinning animation that onExpired attached to the image.
            _streamStartAnimation.setAnimation( null );
        }
        _streamStartAnimation = null;
        
        if( _parentView != null )
        {
            // Removes every child of the parent, not only the views inflated by initialize.
            _parentView.removeAllViews();
        }
        _parentView = null;
        _appContext = null;
        _streamCancelListener = null;
        
    }
    
    // Constructor
    public SpmStreamingSequence( Context aAppContext, ViewGroup aParentView, ISpmStreamingControls aStreamCancelListener )
    {
        _appContext = aAppContext;
        _parentView = aParentView;
        _streamCancelListener = aStreamCancelListener;
    }
    
    // Initialize the Controller
    public void initialize()
    {
        // Without a context or parent nothing is inflated and the view fields stay null, so the
        // null checks in updateStatus and showCancel make those calls do nothing.
        if( _appContext == null || _parentView == null )
        {
            return;
        }
        
        if( _appContext != null )
        {
            LayoutInflater lInflater = (LayoutInflater) _appContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            
            // Layout and view ids are looked up by name at runtime through SBUtils rather than
            // read from R.
            int streamingSequenceId = SBUtils.getFileResourceID( _appContext, "layout", "streaming_sequence", false );
            
            // Passing the parent as root attaches the inflated layout to it, which is what lets
            // findViewById on the parent find the child views below.
            lInflater.inflate( streamingSequenceId, _parentView );
            
            // Animation View
            
            int StreamStartAnimationId = SBUtils.getFileResourceID( _appContext, "id", "StreamStartAnimation", false );
            _streamStartAnimation = (ImageView) _parentView.findViewById( StreamStartAnimationId );
            
            // status text view
            int streamStartStatusId = SBUtils.getFileResourceID( _appContext, "id", "StreamStartStatus", false );
            _streamStartStatus = (TextView) _parentView.findViewById( streamStartStatusId );
            
            // Cancel button
            int streamStartCancelId = SBUtils.getFileResourceID( _appContext, "id", "StreamStartCancel", false );
            _streamStartCancel = (Button) _parentView.findViewById( streamStartCancelId );
            
            
            // Reuses an existing timer if initialize is called more than once.
            if( _timer == null )
            {
                _timer = new SpmUiTimer( this, false );
            }
            
            // Start animating the indeterminate animation
            if( _timer != null )
            {
                // ANIMATION_TIMER is passed as the timer data, and onExpired checks it before
                // starting the spinner.
                _timer.start( TIMER_INITIAL_DELAY, TIMER_REPEATING_DELAY, false, ANIMATION_TIMER );
            }
            
            _streamStartCancel.setOnClickListener( this );
            
        }
    }
    
    // Set visibility of StreamingSequence
    public void setVisibility( boolean aShow )
    {
        if( _parentView != null )
        {
            if( aShow )
            {
                _parentView.setVisibility( View.VISIBLE );
            }
            else
            {
                // GONE also frees the parent's space in the layout, unlike INVISIBLE.
                _parentView.setVisibility( View.GONE );
            }
        }
        
    }
    
    // Check if visible
    public boolean isVisbile()
    {
        boolean visible = false;

        // Needs the parent view; only VISIBLE counts, so both INVISIBLE and GONE give false.
        if( _parentView.getVisibility() == View.VISIBLE )
        {
            visible = true;
        }
        return visible;
    }
    
    // Show/Hide cancel button
    public void showCancel( boolean aShow )
    {
        if( _streamStartCancel != null )
        {
            if( aShow )
            {
                _streamStartCancel.setVisibility( View.VISIBLE );
            }
            else
            {
                // INVISIBLE keeps the button's space in the layout, so the views around it do not
                // shift.
                _streamStartCancel.setVisibility( View.INVISIBLE );
            }
        }
    }
    
    // Timer implementation
    @Override
    public void onExpired( int aTimerData )
    {
        // Timer data other than ANIMATION_TIMER is ignored.
        if( ANIMATION_TIMER == aTimerData )
        {
            if( _timer != null )
            {
                // The timer is stopped on its first matching tick, so the spinner starts only once
                // and the repeating delay never comes into play.
                _timer.stop();
            }
            
            if( _streamStartAnimation != null )
            {
                // Integer division happens before the conversion to float: a width of 45 gives a
                // pivot of 22.0.
                final float pivotX = _streamStartAnimation.getWidth() / 2;
                final float pivotY = _streamStartAnimation.getHeight() / 2;
                // Rotate around center point
                final RotateAnimation spinnerAnim = new RotateAnimation( 0, 350, pivotX, pivotY );
                spinnerAnim.setDuration( 1000 );
                spinnerAnim.setInterpolator( new LinearInterpolator() );
                spinnerAnim.setRepeatCount( Animation.INFINITE );
                
                _streamStartAnimation.startAnimation( spinnerAnim );
            }
        }
    }
    
    // Update Status of streaming on StreamingSequence
    public void updateStatus( String aStatus )
    {
        if( _streamStartStatus != null )
        {
            _streamStartStatus.setText( aStatus );
        }
    }
    
    // OnClick
    @Override
    public void onClick( View v )
    {
        // Notify on Cancel
        if( _streamCancelListener != null )
        {
            
            if (_appContext != null) {
                // The analytics call and log run only while a context is still held; the
                // breadcrumb and listener call below run either way.
                SlingAnalytics.onPreStop(_appContext, 3, 1);
                SpmLogger.LOGString(_TAG, "CancelClick User has cancelled."
                        + " logged user state cancelled");
            }

            SpmCrittercismLogger.leaveBreadcrumb("DisconnectedView -> Cancel button clicked");
            // The listener gets the start-canceled stop flag; with no listener, a click does
            // nothing at all, not even logging.
            _streamCancelListener.onStreamCancel( true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled );
        }
    }
    
    // Context
    private Context _appContext = null;
    
    // parent viewGroup
    private ViewGroup _parentView = null;
    
    // Animation
    private ImageView _streamStartAnimation = null;
    // Status text view view
    private TextView _streamStartStatus = null;
    // Cancel button
    private Button _streamStartCancel = null;
    
    // Timer for Animation of Streaming
    private SpmUiTimer _timer = null;
    
    // Cancel click listener
    private ISpmStreamingControls _streamCancelListener = null;
    
    /**
     * Passed to the timer as its initial and repeat delays; since onExpired stops the timer on its
     * first tick, only the initial delay decides when the spinner starts.
     */
    public static final int TIMER_INITIAL_DELAY = 100;// Initial delay for the timer
    public static final int TIMER_REPEATING_DELAY = 500;// This is what delay the timer ticks at after the initial
                                                        // delay.
    
}
