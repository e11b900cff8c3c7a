/*
 * Lets one thread stop another thread's thumbnail decode. decodeFile records the calling thread's
 * Options while it decodes; cancelThreadDecoding marks a thread and asks any in-flight decode of
 * it to stop, and the mark stays until allowThreadDecoding. Both maps hold their Thread keys
 * weakly, so threads that end drop out.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.WeakHashMap;

/**
 * Decodes thumbnails and lets another thread cancel the decode a thread is doing.
 */
public class SpmC2P2BitmapManager {

	private static SpmC2P2BitmapManager _instance = null;
	private final WeakHashMap<Thread, BitmapFactory.Options> _decoding = new WeakHashMap<Thread, BitmapFactory.Options>();
	private final WeakHashMap<Thread, Boolean> _cancelled = new WeakHashMap<Thread, Boolean>();

	private SpmC2P2BitmapManager() {
	}

	public static synchronized SpmC2P2BitmapManager instance() {
		if (_instance == null) {
			_instance = new SpmC2P2BitmapManager();
		}
		return _instance;
	}

	/**
	 * Returns null when the calling thread's decoding was cancelled.
	 */
	public Bitmap decodeFile(String aPath, BitmapFactory.Options aOptions) {
		Thread thread = Thread.currentThread();
		synchronized (this) {
			if (Boolean.TRUE.equals(_cancelled.get(thread))) {
				return null;
			}
			// Registered under the lock so that a cancel arriving during the decode can find these
			// options.
			_decoding.put(thread, aOptions);
		}
		try {
			return BitmapFactory.decodeFile(aPath, aOptions);
		} finally {
			synchronized (this) {
				// Removed even when decoding throws, so a later cancel does not touch options that
				// are no longer in use.
				_decoding.remove(thread);
			}
		}
	}

	public synchronized void cancelThreadDecoding(Thread aThread, ContentResolver aCr) {
		_cancelled.put(aThread, Boolean.TRUE);
		BitmapFactory.Options options = _decoding.get(aThread);
		if (options != null) {
			options.requestCancelDecode();
		}
	}

	public synchronized void allowThreadDecoding(Thread aThread) {
		_cancelled.remove(aThread);
	}
}
