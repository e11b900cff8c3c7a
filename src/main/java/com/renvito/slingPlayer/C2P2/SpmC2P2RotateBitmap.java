package com.renvito.slingPlayer.C2P2;

import android.graphics.Bitmap;

/**
 * A decoded bitmap handed from the image getter to the preview, which may recycle it.
 */
public class SpmC2P2RotateBitmap {
	private Bitmap _bitmap;

	public SpmC2P2RotateBitmap(Bitmap aBitmap) {
		_bitmap = aBitmap;
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}

	/**
	 * A second call does nothing, and getBitmap returns null after it.
	 */
	public void recycle() {
		if (_bitmap != null) {
			_bitmap.recycle();
			_bitmap = null;
		}
	}
}
