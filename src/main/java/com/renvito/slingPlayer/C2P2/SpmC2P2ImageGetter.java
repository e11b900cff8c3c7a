/*
 * Loads the bitmaps around one list position on a new worker thread and posts each one, and then a
 * completion, to the callback through the getter handler. setPosition stops and waits for any
 * earlier worker, increases the generation counter and clears the cancel flag before starting the
 * new thread. Each queued runnable captures the generation at queuing time and, when it runs,
 * recycles or skips its result if the run was cancelled or replaced. stop sets the cancel flag and
 * waits for the worker, between two bitmap-manager calls that bracket the wait.
 */
package com.renvito.slingPlayer.C2P2;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2BitmapManager;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * Loads the bitmaps around one position of an image list on a worker thread, in the callback's
 * load order, and hands each to the callback on the UI thread through the getter handler.
 */
public class SpmC2P2ImageGetter {

	private static final String _TAG = "SpmC2P2ImageGetter";

	public interface ImageGetterCallback {
		public void imageLoaded(int pos, int offset, SpmC2P2RotateBitmap bitmap, boolean isThumb, boolean isMiniThumb);

		public boolean wantsMicroThumbnail(int pos, int offset);

		public boolean wantsMiniThumbnail(int pos, int offset);

		public boolean wantsFullImage(int pos, int offset);

		public int fullImageMaxWidthToUse(int pos, int offset);

		public int fullImageMaxHeightToUse(int pos, int offset);

		public int[] loadOrder();

		public void completed();
	}

	private final ContentResolver _cr;
	private Thread _thread = null;
	private volatile boolean _cancel = false;
	/**
	 * Changed only inside the synchronized setPosition. A runnable left over from an earlier
	 * worker finds a different value here when it runs, and drops its result.
	 */
	private volatile int _generation = 0;

	public SpmC2P2ImageGetter(ContentResolver aCr) {
		_cr = aCr;
	}

	public synchronized void setPosition(final int aPos, final ImageGetterCallback aCallback, final SpmC2P2IImageList aList,
			final SpmC2P2GetterHandler aHandler) {
		// Keeps at most one worker alive, because stop joins the old thread before a new one is
		// made.
		stop();
		_generation++;
		// Cleared only after the generation has moved on, so the old worker's pending runnables
		// still drop their results through the generation check.
		_cancel = false;
		_thread = new Thread(new Runnable() {
			public void run() {
				load(aPos, aCallback, aList, aHandler);
			}
		}, "SpmC2P2ImageGetter");
		_thread.start();
	}

	private void load(final int aPos, final ImageGetterCallback aCallback, SpmC2P2IImageList aList, SpmC2P2GetterHandler aHandler) {
		// Offsets are relative to aPos, for example an order of {0, 1, -1} at position 5 asks for
		// images 5, 6 and 4. The loop always runs to the end, even after a cancel, so the
		// completion runnable below is still queued.
		for (final int offset : aCallback.loadOrder()) {
			SpmC2P2IImage image = (aList != null) ? aList.getImageAt(aPos + offset) : null;
			// Uses continue, not break, so a null list, a missing image or a cancel skips this
			// offset but keeps the loop going.
			if (_cancel || image == null) {
				continue;
			}
			if (aCallback.wantsMicroThumbnail(aPos, offset)) {
				// Micro thumbnails go out with both flags false, and mini thumbnails with both
				// flags true.
				post(aHandler, aCallback, aPos, offset, image.microThumbBitmap(), false, false);
			}
			if (aCallback.wantsMiniThumbnail(aPos, offset) && !_cancel) {
				post(aHandler, aCallback, aPos, offset, image.miniThumbBitmap(true), true, true);
			}
			if (aCallback.wantsFullImage(aPos, offset) && !_cancel) {
				// Only real images are decoded at full size, scaled to the callback's maximum
				// width and height. A video gets its mini thumbnail in place of a full image.
				Bitmap full = SpmC2P2ImageManager.isImage(image) ? decodeFull(image.getDataPath(),
						aCallback.fullImageMaxWidthToUse(aPos, offset), aCallback.fullImageMaxHeightToUse(aPos, offset))
						: image.miniThumbBitmap(true);
				post(aHandler, aCallback, aPos, offset, full, false, false);
			}
		}
		// completed runs only if this run was neither cancelled nor replaced by a later
		// setPosition by the time the handler runs it.
		final int generation = _generation;
		aHandler.postGetterCallback(new Runnable() {
			public void run() {
				if (!_cancel && generation == _generation) {
					aCallback.completed();
				}
			}
		});
	}

	private void post(SpmC2P2GetterHandler aHandler, final ImageGetterCallback aCallback, final int aPos, final int aOffset,
			Bitmap aBitmap, final boolean aIsThumb, final boolean aIsMiniThumb) {
		final SpmC2P2RotateBitmap bitmap = new SpmC2P2RotateBitmap(aBitmap);
		final int generation = _generation;
		aHandler.postGetterCallback(new Runnable() {
			public void run() {
				// The callback never sees a result from a stale or cancelled run, so the bitmap is
				// recycled here.
				if (_cancel || generation != _generation) {
					bitmap.recycle();
				} else {
					aCallback.imageLoaded(aPos, aOffset, bitmap, aIsThumb, aIsMiniThumb);
				}
			}
		});
	}

	/** Decodes at the largest power-of-two sample that still fits the given size. */
	private Bitmap decodeFull(String aPath, int aMaxWidth, int aMaxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the outWidth and outHeight of the file and decodes no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(aPath, options);
		int sample = 1;
		// Doubles the sample until both sides fit. For example, 4000x3000 into 1024x768 tries 1,
		// then 2 (2000 > 1024), then 4, where 1000x750 fits.
		while (options.outWidth / sample > aMaxWidth || options.outHeight / sample > aMaxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return SpmC2P2BitmapManager.instance().decodeFile(aPath, options);
	}

	/** Drops the results still to come and waits for the worker to end. */
	public synchronized void stop() {
		// Set before the join so the worker skips its remaining offsets and every pending post
		// drops its bitmap.
		_cancel = true;
		if (_thread != null) {
			SpmC2P2BitmapManager.instance().cancelThreadDecoding(_thread, _cr);
			try {
				_thread.join();
			} catch (InterruptedException e) {
				SpmLogger.LOGString_Error(_TAG, "stop interrupted");
			}
			// Called only after the join has returned, so the thread is released once the wait is
			// over.
			SpmC2P2BitmapManager.instance().allowThreadDecoding(_thread);
			_thread = null;
		}
	}
}
