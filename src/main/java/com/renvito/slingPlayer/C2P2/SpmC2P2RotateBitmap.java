package com.renvito.slingPlayer.C2P2;

import android.graphics.Bitmap;

/**
 * A decoded bitmap with the rotation (degrees) it is to be shown at.
 */
public class SpmC2P2RotateBitmap {
	private Bitmap _bitmap;
	private final int _rotation;

	public SpmC2P2RotateBitmap(Bitmap aBitmap, int aRotation) {
		_bitmap = aBitmap;
		_rotation = aRotation % 360;
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}

	public int getRotation() {
		return _rotation;
	}

	public void recycle() {
		if (_bitmap != null) {
			_bitmap.recycle();
			_bitmap = null;
		}
	}
}
