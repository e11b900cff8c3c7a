/*
 * Runs one background worker that serves a first-in, first-out queue of three kinds of request:
 * decoding a thumbnail from an image, looking up a row in a disk LRU cache, and storing a bitmap
 * in that cache. Callers enqueue through getBitmap, getDiskCacheBitmap or putDiskCacheBitmap,
 * which lock mQueue, append a WorkItem and notify the worker. The worker takes items from the
 * front and runs each item's callback on its own thread, not the caller's. The constructor opens
 * the disk cache and starts the worker, and stop ends it. The clear methods drain pending requests
 * by type and report their tags or rows.
 */
package com.renvito.slingPlayer.C2P2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2BitmapManager;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;

import java.io.File;
import java.util.ArrayList;

public class SpmC2P2ImageLoader {

    /**
     * This list is both the pending requests and the monitor for them: every enqueue and removal,
     * and the worker's check of mDone, happen while holding its lock.
     */
    private final ArrayList<WorkItem> mQueue = new ArrayList<WorkItem>();
    /**
     * Null when no worker is running; start and the enqueue methods check it to start one lazily.
     */
    private Thread mDecodeThread;
    /**
     * Set by stop under the mQueue lock. The worker checks it before taking each item, so items
     * still queued at stop stay in mQueue unprocessed.
     */
    private boolean mDone;

    /** Context **/
    private Context mContext = null;
    private ContentResolver mCr;

    /**
     * Used to cache the thumbnails to disk
     */
    private SpmC2P2DiskLruCache mDiskCache = null;

    /**
     * 5 * 1024 * 1024 = 5,242,880, passed to openCache as the size limit.
     */
    private static final int DISK_CACHE_SIZE = 5 * 1024 * 1024; // 5MB
    private static final int DISK_CACHE_ITEM_COUNT = Integer.MAX_VALUE;

    /**
     * Interface for a callback when a thumbnail is loaded.
     */
    public interface LoadedCallback {
        public void run(Bitmap bitmap);
    }

    public interface DiskBitmapLoadedCallback {
        /**
         * loadBitmap echoes the request's needBitmap flag. bitmap stays null when only presence
         * was checked.
         */
        public void run(Bitmap bitmap, boolean loadBitmap, boolean isDiskBitmapAvailable);
    }

    public interface PutDiskCacheCallback {
        /**
         * Called after the store attempt, whether or not the bitmap was written.
         */
        public void putDone(int row, Bitmap bitmap);
    }

    /**
     * One queued request. The constructor used fixes mRequestType, which the worker branches on;
     * fields the type does not use are mostly left at -1 or null.
     */
    private static class WorkItem {
        enum ERequestType {
            ERequestTypeGetThumbnail,
            ERequestTypeGetDiskBitmap,
            ERequestTypeAddDiskBitmap
        };

        SpmC2P2IImage mImage;
        LoadedCallback mOnLoadedRunnable;
        DiskBitmapLoadedCallback mDiskBitmapLoadedCallback;
        PutDiskCacheCallback mPutDiskCacheCallback;
        Bitmap mBitmap;
        int mTag;
        int mStartRow;
        int mEndRow;
        int mRow;
        int mThumbnailType;
        boolean mNeedBitmap = false;
        final ERequestType mRequestType;

        /**
         * Thumbnail request. mTag is what clearQueue and clearGetThumbnailRequests hand back for
         * it.
         */
        WorkItem(SpmC2P2IImage image, LoadedCallback onLoadedRunnable,
                int tag, int type) {
            mImage = image;
            mOnLoadedRunnable = onLoadedRunnable;
            mTag = tag;
            mThumbnailType = type;
            mRow = -1;
            mBitmap = null;
            mRequestType = ERequestType.ERequestTypeGetThumbnail;
        }

        /**
         * Disk lookup request. mTag is -1, so clearQueue reports -1 for it.
         */
        WorkItem(DiskBitmapLoadedCallback onLoadedRunnable,
                 int row, boolean needBitmap) {
            mImage = null;
            mDiskBitmapLoadedCallback = onLoadedRunnable;
            mTag = -1;
            mThumbnailType = -1;
            mRow = row;
            mBitmap = null;
            mNeedBitmap = needBitmap;
            mRequestType = ERequestType.ERequestTypeGetDiskBitmap;
        }

        /**
         * Store request. It holds a reference to the bitmap until the worker runs it, and startRow
         * and endRow pass through unchanged to the cache's put.
         */
        WorkItem(PutDiskCacheCallback putDiskCacheCallback,
                 int row, Bitmap bitmap, int startRow, int endRow) {

            mImage = null;
            mOnLoadedRunnable = null;
            mPutDiskCacheCallback = putDiskCacheCallback;
            mTag = -1;
            mThumbnailType = -1;
            mRow = row;
            mBitmap = bitmap;
            mStartRow = startRow;
            mEndRow = endRow;
            mRequestType = ERequestType.ERequestTypeAddDiskBitmap;
        }

    }

    private static final String TAG = "ImageLoader";

    public static final String DISK_CACHE_SUBDIR = "thumbnails";

    /**
     * The cache is opened before start, so mDiskCache is assigned before the worker exists, and
     * Thread.start makes that write visible to it.
     */
    public SpmC2P2ImageLoader(Context context, ContentResolver cr, Handler handler) {

        mContext = context;
        mCr = cr;

        initDiskLruCache();
        start();
    }

    /**
     * Enqueues a request to fetch a thumbnail. When the requested bitmap is
     * ready or if an error occurs the runnable is called.
     */
    public void getBitmap(SpmC2P2IImage image, LoadedCallback imageLoadedRunnable,
            int tag, int type) {

        // make sure the thread is running
        if (mDecodeThread == null) {
            start();
        }

        synchronized (mQueue) {
            // Appended at the end while the worker takes index 0, so requests of all types run in
            // arrival order.
            WorkItem w = new WorkItem(image, imageLoadedRunnable, tag, type);
            mQueue.add(w);

            // wake up decode thread
            mQueue.notifyAll();
        }
    }

    /**
     * Enqueues a request to look up a row in the disk cache, optionally
     * loading its bitmap. The callback is called with the result.
     */
    public void getDiskCacheBitmap(DiskBitmapLoadedCallback imageLoadedRunnable
            ,int row, boolean loadBitmap)  {

        // make sure the thread is running
        if (mDecodeThread == null) {
            start();
        }

        synchronized (mQueue) {
            WorkItem w = new WorkItem(imageLoadedRunnable, row, loadBitmap);
            mQueue.add(w);

            // wake up decode thread
            mQueue.notifyAll();
        }
    }

    /**
     * Enqueues a request to store a bitmap in the disk cache. The callback is
     * called once the request has been processed.
     */
    public void putDiskCacheBitmap(PutDiskCacheCallback putDiskCacheCallback, int row
            ,Bitmap bitmap, int startRow, int endRow)  {

        // make sure the thread is running
        if (mDecodeThread == null) {
            start();
        }

        synchronized (mQueue) {
            WorkItem w = new WorkItem(putDiskCacheCallback, row, bitmap, startRow, endRow);
            mQueue.add(w);

            // wake up decode thread
            mQueue.notifyAll();
        }
    }



    /**
     * Tries to cancel decoding a thumbnail for the given image. This has no
     * effect if the request has already started. Returns true if the request
     * was canceled.
     */
    public boolean cancel(SpmC2P2IImage image) {
        synchronized (mQueue) {
            // Only the first queued item holding this exact image reference is removed.
            int i = findItem(image);
            if (i >= 0) {
                mQueue.remove(i);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the index of the matching request or -1. mQueue must be locked.
     */
    private int findItem(SpmC2P2IImage image) {
        // Linear scan comparing references, not equals; the caller must hold the mQueue lock.
        for (int i = 0; i < mQueue.size(); i++) {
            WorkItem w = mQueue.get(i);
            if (w.mImage == image) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes every pending request, whose callbacks then never run. For example, a queue of a
     * thumbnail with tag 7 followed by a disk lookup returns {7, -1}.
     */
    public int[] clearQueue() {
        synchronized (mQueue) {
            int n = mQueue.size();
            int[] tags = new int[n];
            for (int i = 0; i < n; i++) {
                WorkItem workItem = mQueue.get(i);
                tags[i] = workItem.mTag;
            }
            mQueue.clear();
            return tags;
        }
    }

    public ArrayList<Integer> clearGetThumbnailRequests() {
        synchronized (mQueue) {
            ArrayList<Integer> tags = new ArrayList<Integer>();
            for (int i = 0; i < mQueue.size(); i++) {
                WorkItem workItem = mQueue.get(i);
                if(null != workItem  && WorkItem.ERequestType.ERequestTypeGetThumbnail == workItem.mRequestType){
                    tags.add(workItem.mTag);
                    // remove(i) shifts later items left, and the i-- below makes the loop
                    // re-examine index i. For example, with thumbnails at 0 and 1, removing index
                    // 0 sets i to -1, then 0, so the former index 1 is still checked.
                    mQueue.remove(i);
                    i--;
                }
            }
            return tags;
        }
    }

    public ArrayList<Integer> clearGetDiskBitmapRequests() {
        synchronized (mQueue) {
            ArrayList<Integer> rows = new ArrayList<Integer>();
            for (int i = 0; i < mQueue.size(); i++) {
                WorkItem workItem = mQueue.get(i);
                if(null != workItem  && WorkItem.ERequestType.ERequestTypeGetDiskBitmap == workItem.mRequestType){
                    // Disk requests carry mTag -1, so their rows are reported instead.
                    rows.add(workItem.mRow);
                    mQueue.remove(i);
                    i--;
                }
            }
            return rows;
        }
    }

    public ArrayList<Integer> clearAddDiskBitmapRequests() {
        synchronized (mQueue) {
            ArrayList<Integer> rows = new ArrayList<Integer>();
            for (int i = 0; i < mQueue.size(); i++) {
                WorkItem workItem = mQueue.get(i);
                if(null != workItem  && WorkItem.ERequestType.ERequestTypeAddDiskBitmap == workItem.mRequestType){
                    rows.add(workItem.mRow);
                    mQueue.remove(i);
                    i--;
                }
            }
            return rows;
        }
    }


    private class WorkerThread implements Runnable {
        public void run() {
            while (true) {
                WorkItem w;
                // The lock is held only while choosing an item. Decoding and disk work run outside
                // it, so enqueuing threads are not blocked meanwhile.
                synchronized (mQueue) {
                    if (mDone) {
                        break;
                    } else if (mQueue.isEmpty()) {
                        try {
                            // wait releases the lock. After a wake-up or an interrupt, continue
                            // rechecks mDone first, so stop ends the loop even when the queue is
                            // empty.
                            mQueue.wait();
                        } catch (InterruptedException ex) {
                            // ignore the exception
                        }
                        continue;
                    } else {
                        w = mQueue.remove(0);
                    }
                }

                if( w.mRequestType == WorkItem.ERequestType.ERequestTypeGetThumbnail) {
                    Bitmap b;
                    // A type of 3 selects microThumbBitmap; any other value uses
                    // miniThumbBitmap(true).
                    if (3 == w.mThumbnailType) {
                        b = w.mImage.microThumbBitmap();
                    } else {
                        b = w.mImage.miniThumbBitmap(true);
                    }

                    // The callback receives b even when it is null.
                    if (w.mOnLoadedRunnable != null) {
                        w.mOnLoadedRunnable.run(b);
                    }
                } else if( w.mRequestType == WorkItem.ERequestType.ERequestTypeGetDiskBitmap) {
                    Bitmap b = null;
                    boolean bitmapFound = false;
                    
                    //Get the bitmap from Disk Cache.
                    if (null != mDiskCache) {
                        // Sharing the mDiskCache lock with isDiskCacheContainsKey and
                        // clearDiskCache keeps their cache calls from interleaving with the
                        // worker's.
                        synchronized (mDiskCache) {
                            if (w.mNeedBitmap)
                            {
                                b = mDiskCache.get(w.mRow);
                                bitmapFound = (b != null) ? true : false;
                            }else{
                                // Only existence is checked here, and b stays null.
                                bitmapFound = mDiskCache.containsKey(w.mRow);
                            }
                        }
                    }

                    // With no disk cache, the callback is still run, reporting not found and a
                    // null bitmap.
                    if (w.mDiskBitmapLoadedCallback != null) {
                        w.mDiskBitmapLoadedCallback.run(b, w.mNeedBitmap, bitmapFound);
                    }
                } else if( w.mRequestType == WorkItem.ERequestType.ERequestTypeAddDiskBitmap) {

                    if (null != mDiskCache) {
                        synchronized (mDiskCache) {
                            // Also locking the bitmap means any code synchronizing on the same
                            // bitmap cannot run while it is written; a recycled bitmap is skipped.
                            synchronized(w.mBitmap) {
                                if(!w.mBitmap.isRecycled()) {
                                    mDiskCache.put(w.mRow, w.mBitmap,w.mStartRow,w.mEndRow);
                                }
                            }
                        }
                    }

                    // Runs even when nothing was stored, and hands back the same bitmap it was
                    // given.
                    if (w.mPutDiskCacheCallback != null) {
                        w.mPutDiskCacheCallback.putDone(w.mRow, w.mBitmap);
                    }
                }
            }

        }
    }

    private void initDiskLruCache() {

        // The cache directory comes from getDiskCacheDir with the "thumbnails" subdirectory.
        File diskCacheDir = SpmC2P2DiskLruCache.getDiskCacheDir(mContext, DISK_CACHE_SUBDIR);

        // Every cache use in this class checks mDiskCache for null, and isDiskCacheAvailable
        // reports whether it is set.
        mDiskCache = SpmC2P2DiskLruCache.openCache(mContext, diskCacheDir, DISK_CACHE_SIZE,
                DISK_CACHE_ITEM_COUNT);
    }

    private void start() {
        if (mDecodeThread == null) {
            // Reset so that a worker restarted after stop does not exit on its first check.
            mDone = false;
            Thread t = new Thread(new WorkerThread());
            t.setName("image-loader");
            mDecodeThread = t;
            t.start();
        }
    }

    public void stop() {
        synchronized (mQueue) {
            // Set under the lock so the worker sees it at its next check; notifyAll wakes it if it
            // is waiting.
            mDone = true;
            mQueue.notifyAll();
        }
        if (mDecodeThread != null) {
            try {
                Thread t = mDecodeThread;
                // Tell bitmap processor to bail out
                SpmC2P2BitmapManager.instance().cancelThreadDecoding(t, mCr);
                t.join();
                // Cleared only after join returns, so the next enqueue starts a new thread. If
                // join is interrupted, these fields stay set and no new thread is started.
                mDecodeThread = null;
                mCr = null;
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Runs on the caller's thread. It waits for the mDiskCache lock, so it waits out any disk
     * operation the worker has in progress, and returns false when there is no cache.
     */
    public boolean isDiskCacheContainsKey( int row ){
        boolean ret = false;
        if(null != mDiskCache) {
            synchronized (mDiskCache) {
                ret = mDiskCache.containsKey(row);
            }
        }
        return ret;
    }

    public void clearDiskCache(){
        if(null != mDiskCache) {
            synchronized (mDiskCache) {
                // Runs on the caller's thread and does not touch requests still queued.
                mDiskCache.clearCache();
            }
        }
    }

    public boolean isDiskCacheAvailable(){
        return (mDiskCache != null)?true:false;
    }
}
