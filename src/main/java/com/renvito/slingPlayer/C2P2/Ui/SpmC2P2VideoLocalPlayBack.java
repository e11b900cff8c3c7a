/*
 * Plays a local video inside a layout that is added to a given parent view, with a seek bar, a
 * time label, a play button and touch gestures. doLocalPlayBack sets everything up and starts
 * playback. ProgressMessageHandler then repeats a SHOW_PROGRESS message, which refreshes the bar
 * and the time about once per second while the video plays and the seek bar is not being dragged.
 * A single tap toggles pause and play. A fling while paused detaches the layout and reports the
 * slide direction to the listener, and completion also detaches it. The back key removes the
 * layout and calls onBackPressLocalPlayBack.
 */
package com.renvito.slingPlayer.C2P2.Ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * One instance serves one playback session; the view fields stay null until doLocalPlayBack runs,
 * so the listener callbacks assume it has been called first.
 */
public class SpmC2P2VideoLocalPlayBack implements View.OnClickListener,  SeekBar.OnSeekBarChangeListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener , MediaPlayer.OnCompletionListener {
    private static final String _TAG = "SpmC2P2VideoFragmentHelper";
    private static final int SHOW_PROGRESS = 1;
    
    /**
     * SLIDE_NEXT comes from a right-to-left fling and SLIDE_PREV from a left-to-right one;
     * SLIDE_NONE means removeVideoView does not call onSlideLocalPlayBack.
     */
    private static final int SLIDE_NONE = 0;
    private static final int SLIDE_NEXT = 1;
    private static final int SLIDE_PREV = -1;
    
  public interface VideoLocalPlayBackSlideListener {
        void onSlideLocalPlayBack(int slideValue);
        void onBackPressLocalPlayBack();
    }
    
  /**
   * Reset to SLIDE_NONE by every doLocalPlayBack; only onFling changes it.
   */
  private int slideValue = SLIDE_NONE;
    //playVideoButton
    private ImageView _playLocalVideoButton = null;
    //videoView1
    private VideoView _videoView = null;
    //progressBar1
    private SeekBar _videoSeekBar = null;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, setProgress leaves the
     * bar alone and the handler loop stops rescheduling itself.
     */
    private boolean _dragging = false;
    
    //videoP2Time
    private TextView _tvVideoTime = null;
    
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this object must
     * be created on the UI thread for the view updates in handleMessage to be legal.
     */
    private ProgressMessageHandler _progressMessageHandler = new ProgressMessageHandler();
    
    private View _rootLayout = null;
    private ViewGroup _parentLayout = null;
    
    private GestureDetector mGestureDetector = null;
    private VideoLocalPlayBackSlideListener _listener = null; 
    private Activity _parentActivity = null;

    
    private class ProgressMessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
            case SHOW_PROGRESS :
            {
                // The delay aligns the next tick to a whole second of playback: at pos 3250 ms it
                // waits 1000 - 250 = 750 ms, landing near 4000 ms, so the seconds shown in the
                // time text change on time.
                int pos = setProgress();
                // When paused or dragging the loop ends here; showProgress or onStopTrackingTouch
                // start it again.
                if (!_dragging && _videoView.isPlaying())
                {
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
            }
            break;
            }
        }
    }
    
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true on down is what lets the detector go on to report taps and flings for the
         * same gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            SpmLogger.LOGString(_TAG, "event onDown e.getAction: " + e.getAction() + " x: " + e.getX() + " y: " + e.getY());
            return true;
        }
        
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            SpmLogger.LOGString(_TAG, "event onSingleTapConfirmed e.getAction: " + e.getAction());
            // Pausing also hides the seek bar and resuming shows it and restarts the progress
            // loop; the play button is then shown only while paused.
            if (_videoView != null)
            {
                if (_videoView.isPlaying())
                {
                    _videoView.pause();
                    hideProgress();
                }
                else
                {
                    _videoView.start();
                    showProgress();
                }
                
                updateLocalPlayBackButton();
            }
            // Dont care about double click, will go with this only
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {            
            SpmLogger.LOGString(_TAG, "event onFling e1: " + e1 + "e2x: "+e2 + " velocityX: " + velocityX + " velocityY: " + velocityY);
            if (_videoView != null)
            {
                // Flings during playback are consumed but ignored. If both x values are equal, the
                // fling counts as SLIDE_PREV.
                if (!_videoView.isPlaying())
                {
                    if (e1.getX() > e2.getX()) { // drag right to left
                        slideValue = SLIDE_NEXT;
                    } else { // drag left to right
                        slideValue = SLIDE_PREV;
                    }
                    // Detaches the layout and passes the chosen direction to the listener.
                    removeVideoView();
                }
            }
            return true;
        }
        
        @Override
        public void onLongPress(MotionEvent e) {
            SpmLogger.LOGString(_TAG, "event onLongPress e.getAction: " + e.getAction() + " x: " + e.getX() + " y: " + e.getY());
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            SpmLogger.LOGString(_TAG, "event onScroll e.getAction: " + e1.getAction());
            return true;
        }
    }
    
    /**
     * Holds a single listener; a new call replaces the old one, and removeVideoView clears it, so
     * it has to be set again before each session.
     */
    public void addVideoLocalPlayBackSlideListener(VideoLocalPlayBackSlideListener listener) {
        _listener = listener;
    }
    
    /**
     * Requires the ids videoView1, videoP2Time, Options_btn_Play and fileDetails to resolve, since
     * those lookups are used without null checks. Playback starts at the end with the play button
     * hidden.
     */
    public void doLocalPlayBack(Activity aParentActivity, Uri videoPathUri, final ViewGroup aParentView, final View aRootLayout)
    {
        SpmLogger.LOGString(_TAG, "videoPath uri: " + videoPathUri);
        _rootLayout = aRootLayout;
        _parentLayout  = aParentView;
        _parentActivity = aParentActivity;
        slideValue = SLIDE_NONE;
        
        // The detector receives every touch on the root layout through the OnTouchListener set
        // below.
        mGestureDetector = new GestureDetector(aParentActivity.getApplicationContext(),  new MyGestureDetector());

            android.widget.RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The layout is attached before the lookups, so the activity-wide search for
            // videoView1 can also find it if it lives inside this layout.
            aParentView.addView(aRootLayout,layoutParam);

                //playVideoButton
              int  playVideoButtonId = SBUtils.getFileResourceID(aParentActivity, "id", "playVideoButton", false);
              _playLocalVideoButton = (ImageView)aRootLayout.findViewById(playVideoButtonId);
                showHideLocalPlayBackButton(false);
                
                //videoView1
                int  videoView1Id = SBUtils.getFileResourceID(aParentActivity, "id", "videoView1", false);
                _videoView = (VideoView)aParentActivity.findViewById(videoView1Id);
                
                _videoView.setVideoURI(videoPathUri);
                _videoView.setOnErrorListener(this);
                _videoView.setOnPreparedListener(this);
                _videoView.setOnCompletionListener(this);
                // Back removes the layout directly instead of calling removeVideoView, so the
                // listener is kept and no slide is reported.
                _videoView.setOnKeyListener(new View.OnKeyListener() {
                    
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean consumeEvent = false;
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            aParentView.removeView(aRootLayout);
                            if (_listener != null) {
                                _listener.onBackPressLocalPlayBack();
                            }
                            consumeEvent = true;
                        }
                        return consumeEvent;
                    }
                });
                
                    _rootLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                return mGestureDetector.onTouchEvent(arg1);
                        }
                    });              
             
                int videoSeekBarId = SBUtils.getFileResourceID(aParentActivity, "id", "progressBar1", false);
                _videoSeekBar = (SeekBar)aRootLayout.findViewById(videoSeekBarId);
                if (_videoSeekBar != null) {
                    if (_videoSeekBar instanceof SeekBar) {
                        SeekBar seeker = (SeekBar) _videoSeekBar;
                        seeker.setOnSeekBarChangeListener(this);
                    }
                    // The bar works in thousandths of the duration; setProgress and
                    // onProgressChanged both use this 0..1000 scale.
                    _videoSeekBar.setMax(1000);
                    _videoSeekBar.setProgress(0);
                }
                
                int videoTimeId = SBUtils.getFileResourceID(aParentActivity, "id", "videoP2Time", false);
                _tvVideoTime = (TextView)aRootLayout.findViewById(videoTimeId);
                _tvVideoTime.setVisibility(View.VISIBLE);
                
                int optionsBtnPlayId = SBUtils.getFileResourceID(aParentActivity, "id", "Options_btn_Play", false);
                aRootLayout.findViewById(optionsBtnPlayId).setVisibility(View.GONE);
                
                int fileDetailsId = SBUtils.getFileResourceID(aParentActivity, "id", "fileDetails", false);
                aRootLayout.findViewById(fileDetailsId).setVisibility(View.GONE);
                
                // Without sync, the copy-to button is removed and the play-to button's left margin
                // is set to zero.
                if (!SpmC2P2Util.isSlingSyncEnabledInConfig()) {
                    int imageViewerOptionsId = SBUtils.getFileResourceID(aParentActivity, "id", 
                          "image_viewer_options_layout", false);
                    LinearLayout ll =(LinearLayout)_rootLayout.findViewById(imageViewerOptionsId);
                    if (ll != null) {
                        int optionsBtnCopyToId = SBUtils.getFileResourceID(aParentActivity, "id", 
                              "Options_btn_Copyto", false);
                        ll.removeView(_rootLayout.findViewById(optionsBtnCopyToId));
                    }
                    int optionsBtnPlayToId = SBUtils.getFileResourceID(aParentActivity, "id", "Options_btn_Playto", false);
                    android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) (_rootLayout.findViewById(optionsBtnPlayToId)).getLayoutParams();
                    if(layoutParams != null){
                        layoutParams.leftMargin = 0;
                    }
                } 
                
                // Playback and the progress loop start immediately; onPrepared also calls
                // showProgress once the duration is known.
                _videoView.start();
                showProgress();
        
    }
    
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    protected void onDragVideoView(View v, DragEvent event) {
        SpmLogger.LOGString(_TAG, "event.getAction() " + event.getAction() + " " + event.getX() + " " + event.getY());
    }
    
    protected void onTouchVideoView(View v, MotionEvent event) {
        SpmLogger.LOGString(_TAG, "event.getAction() " + event.getAction() + " " + event.getX() + " " + event.getY());
        if (MotionEvent.ACTION_UP == event.getAction()) {
        }
        
    }

    /**
     * The click listener is detached together with hiding, so the hidden button never reaches
     * onClick.
     */
    private void showHideLocalPlayBackButton(boolean doShow)
    {
        if (_playLocalVideoButton != null)
        {
            if (doShow)
            {
                _playLocalVideoButton.setVisibility(View.VISIBLE);
                _playLocalVideoButton.setOnClickListener(this);
            }
            else
            {
                _playLocalVideoButton.setVisibility(View.GONE);
                _playLocalVideoButton.setOnClickListener(null);
            }
        }
    }
    
    /**
     * The id is resolved by name on each click, using the activity stored in doLocalPlayBack.
     */
    public void onClick(View v) {
        //playVideoButton
        int  playVideoButtonId = SBUtils.getFileResourceID(_parentActivity, "id", "playVideoButton", false);
        if (v.getId() == playVideoButtonId)
        {
            onClickLocalPlayBackButton();
        }
    }
    
    private void onClickLocalPlayBackButton()
    {
        if(_videoView != null)
        { 
            // Does nothing if the video is already playing.
            if(!_videoView.isPlaying())
            {
                _videoView.start();
                updateLocalPlayBackButton();
                showProgress();
            }
        
        }
    }
    /**
     * Keeps the play button visible exactly when the video is not playing.
     */
    private void updateLocalPlayBackButton()
    {
        if (_playLocalVideoButton != null)
        {
            if (_videoView.isPlaying())
            {
                showHideLocalPlayBackButton(false);
            }
            else
            {
                showHideLocalPlayBackButton(true);
            }
        }
    }
    /**
     * Returns the position in milliseconds, or 0 while dragging or before setup. For position
     * 45000 and duration 180000 the bar gets 1000 * 45000 / 180000 = 250. The long math matters
     * because 1000 * position overflows an int past about 2147483 ms.
     */
    private int setProgress() {
        int position = 0;
        if (_videoView != null &&  !_dragging) {
            position = _videoView.getCurrentPosition();
            int duration = _videoView.getDuration();
            if (_videoSeekBar != null) {
                // A duration of zero or less, such as before the video is prepared, leaves the
                // main progress unchanged, but the text is still written.
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    _videoSeekBar.setProgress( (int) pos);
                    
                }
                int percent = _videoView.getBufferPercentage();
                // Buffer percentage runs 0..100, so times 10 puts it on the same 0..1000 scale as
                // the main progress.
                _videoSeekBar.setSecondaryProgress(percent * 10);
            }

            setProgressText(position/1000, duration/1000);
            
        }
        return position;
    }
    
    /**
     * Writes "position/total", each part formatted by SpmC2P2Util.getCustomFormatVideoTime from
     * whole seconds.
     */
    private void setProgressText( int positionInSec, int durationInSec){
        if (_tvVideoTime != null) {
            String formattedTextProgressTime = SpmC2P2Util.getCustomFormatVideoTime(positionInSec);
            String formattedTextTotalTime = SpmC2P2Util.getCustomFormatVideoTime(durationInSec);
            
            String formattedText = null;
            formattedText = formattedTextProgressTime + "/" + formattedTextTotalTime;
            
            if (formattedText != null) {
                _tvVideoTime.setText(formattedText);
            }
        }
    }
    
    /**
     * Maps the bar back to milliseconds: progress 250 of a 180000 ms video seeks to 45000. The
     * text is set here because the handler loop is stopped while dragging.
     */
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (fromuser ) {
            long duration = _videoView.getDuration();
            long newposition = (duration * progress) / 1000L;
            _videoView.seekTo( (int) newposition);
            setProgressText((int)newposition/1000, (int)duration/1000);
            
        }
    }
    
    /**
     * Removing the queued SHOW_PROGRESS keeps the loop from moving the thumb under the user's
     * finger.
     */
    public void onStartTrackingTouch(SeekBar bar) {
        _dragging = true;
        _progressMessageHandler.removeMessages(SHOW_PROGRESS);
    }

    /**
     * The flag has to be cleared before setProgress, which skips all work while dragging. The loop
     * only continues if the video is still playing.
     */
    public void onStopTrackingTouch(SeekBar bar) {
        
        _dragging = false;
        setProgress();

        _progressMessageHandler.sendEmptyMessage(SHOW_PROGRESS);
    }
    
    /**
     * Returning false reports the error as not handled, so the platform's default error handling
     * applies.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
    private void hideProgress() {
        // Requires the seek bar to exist; doLocalPlayBack checks for null, but this method does
        // not.
        if (_videoSeekBar.getVisibility() == View.VISIBLE) {
            _videoSeekBar.setVisibility(View.GONE);
        }

    }
    /**
     * Makes the bar visible and posts an immediate SHOW_PROGRESS tick, which starts the
     * self-rescheduling loop.
     */
    private void showProgress() {
        if (_videoSeekBar.getVisibility() != View.VISIBLE) {
            _videoSeekBar.setVisibility(View.VISIBLE);
        }
        if (_progressMessageHandler != null) {
            Message message = _progressMessageHandler.obtainMessage(SHOW_PROGRESS);
            _progressMessageHandler.sendMessage(message);
        }
    }


    public void onPrepared(MediaPlayer mp) {
            showProgress();
    }

    /**
     * At completion slideValue is normally SLIDE_NONE, because a fling removes the view at once.
     * Completion therefore only detaches the layout and clears the listener.
     */
    public void onCompletion(MediaPlayer arg0) {
        removeVideoView();
    }
    
    /**
     * Detaches the layout, reports a slide only if a fling set one, then drops the listener so a
     * later completion or fling cannot notify it twice.
     */
    private void removeVideoView() {
        if ( _parentLayout != null && _rootLayout != null)
        {
            _parentLayout.removeView(_rootLayout);
        }
        if (slideValue != SLIDE_NONE && _listener != null) {
        	_listener.onSlideLocalPlayBack(slideValue);
        }
        _listener=null;
    }
}
