package com.renvito.slingPlayer.C2P2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the image and database getters' results on the UI thread; all of them can be dropped at
 * once.
 */
public class SpmC2P2GetterHandler extends Handler {
	private static final int GETTER_CALLBACK = 1;

	public SpmC2P2GetterHandler() {
		// Bound to the main looper, so callbacks run on the UI thread whatever thread builds the
		// handler.
		super(Looper.getMainLooper());
	}

	public void postGetterCallback(Runnable aCallback) {
		postDelayedGetterCallback(aCallback, 0);
	}

	public void postDelayedGetterCallback(Runnable aCallback, long aDelayMs) {
		// Every callback uses the same what, so removeAllGetterCallbacks drops all pending ones on
		// this handler.
		sendMessageDelayed(obtainMessage(GETTER_CALLBACK, aCallback), aDelayMs);
	}

	public void removeAllGetterCallbacks() {
		removeMessages(GETTER_CALLBACK);
	}

	@Override
	public void handleMessage(Message aMessage) {
		if (GETTER_CALLBACK == aMessage.what) {
			((Runnable) aMessage.obj).run();
		}
	}
}
