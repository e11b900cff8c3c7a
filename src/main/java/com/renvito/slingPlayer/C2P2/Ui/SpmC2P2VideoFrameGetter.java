/*
 * Turns a stream of requested video times into frames shown in one ImageView. addElement queues
 * times from any thread. The background loop blocks for a request, skips to the newest queued one
 * and fetches the next sync frame at or after it from the supplied MediaMetadataRetriever.
 * publishProgress carries each frame to onProgressUpdate on the UI thread. The loop ends through
 * setCancelThreadFlag(true) or AsyncTask cancellation.
 */
package com.renvito.slingPlayer.C2P2.Ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

@TargetApi(10)
public class SpmC2P2VideoFrameGetter extends AsyncTask<String, Bitmap, Bitmap>
{
    private String _TAG = "SpmC2P2VideoFrameGetter";
    /**
     * Holds up to 1000 pending times as strings; put blocks once it is full.
     */
    private BlockingQueue<String> queue = new ArrayBlockingQueue<String>(1000);
    private MediaMetadataRetriever _mediaMetadataRetriever = null;
    /**
     * Volatile, so the worker thread sees a change made from another thread.
     */
    private volatile boolean _getFrameForTimeCancelFlag = false;
    private ImageView _currentView = null;
    public SpmC2P2VideoFrameGetter(MediaMetadataRetriever aMediaMetadataRetriever, ImageView aCurrentView)
    {
        _mediaMetadataRetriever = aMediaMetadataRetriever;
        _currentView = aCurrentView;
    }

    /**
     * Passing false only clears the flag. It does not restart a loop that has already returned.
     */
    public void setCancelThreadFlag(boolean aCancelStatus)
    {
        _getFrameForTimeCancelFlag = aCancelStatus;
        if(aCancelStatus)
        {
            // Wake a worker waiting in take()
            queue.offer("");
        }
    }
    
    /**
     * Stores the time as its decimal string. This can block if 1000 requests are pending, and an
     * interrupted put loses that request after logging.
     */
    public void addElement(long timeCode)
    {
        try
        {
            queue.put("" + timeCode);
            SpmLogger.LOGString(_TAG, "queue addElement: " + timeCode + " thread status: " + getStatus()+" isCancelFlag: "+_getFrameForTimeCancelFlag+" status: "+getStatus());
        } catch (InterruptedException e)
        {
            SpmLogger.LOGString(_TAG, "queue exceptionu: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected Bitmap doInBackground(String... frameTime)
    {
        // Loops until the flag is set or the task is cancelled; take() blocks until an element
        // arrives, setting the flag queues a wake-up element and cancel(true) interrupts the wait.
        while(!_getFrameForTimeCancelFlag && !isCancelled())
        {
            try
            {
                String tempTimeString = queue.take();
                SpmLogger.LOGString(_TAG, "queue take(): " + tempTimeString);
                if(null != tempTimeString)
                {
                    String tempT1 = tempTimeString;

                    // Skip to the most recently requested time
                    while(null != (tempTimeString = queue.poll()))
                    {
                        tempT1 = tempTimeString;
                    }
                    
                    SpmLogger.LOGString(_TAG, "queue poll() latest: " + tempT1);

                    // The empty wake-up entry from setCancelThreadFlag ends here, before parseLong
                    // could reject it.
                    if(_getFrameForTimeCancelFlag)
                    {
                        return null;
                    }

                    // MediaMetadataRetriever treats this value as microseconds.
                    long time = Long.parseLong(tempT1);
                    Bitmap frame = _mediaMetadataRetriever.getFrameAtTime(time,MediaMetadataRetriever.OPTION_NEXT_SYNC);
                    // A cancel that arrives during the slow frame fetch discards the fetched
                    // frame.
                    if(true == isCancelled())
                    {
                        return null;
                    }
                    publishProgress(frame);    
                }
            } catch(InterruptedException e)
            {
                SpmLogger.LOGString(_TAG, "queue interrupted: " + e.getMessage());
                return null;
            } catch(Exception e)
            {
                SpmLogger.LOGString(_TAG, "queue exception: " + e.getMessage());
                e.printStackTrace();
            }
            
        }
        
        return null;
    }

    @TargetApi(11)
    @Override
    protected void onCancelled(Bitmap result)
    {
        super.onCancelled(result);
    }

    @Override
    protected void onProgressUpdate(Bitmap... frame)
    {
        SpmLogger.LOGString(_TAG, "queue onPostExecute: "+frame[0]);
        // getFrameAtTime can return null when no frame is found; that case only logs.
        if(null != _currentView && null != frame[0])
        {
            _currentView.setImageBitmap(frame[0]);
        }
        else
        {
            SpmLogger.LOGString_Error(_TAG, "timeu frameBitMap is null");
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        
    }
}
