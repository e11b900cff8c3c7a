package com.renvito.slingPlayer.C2P2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

/**
 * Small helpers of the C2P2 screens.
 */
public class SpmC2P2UIUtil {

	private SpmC2P2UIUtil() {
	}

	/** For example 5 dp at density 2.0 gives 10 px. */
	public static int dpToPx(int aDp, DisplayMetrics aMetrics) {
		// Rounds to nearest, so 1 dp at density 1.5 gives 2 px.
		return Math.round(aDp * aMetrics.density);
	}

	/** A copy of the bitmap turned clockwise by aDegrees; null stays null. */
	public static Bitmap rotateBitMap(Bitmap aBitmap, int aDegrees) {
		// For 0, 360, -360 and other multiples of 360 the same bitmap comes back, not a copy.
		if (aBitmap == null || aDegrees % 360 == 0) {
			return aBitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(aDegrees, aBitmap.getWidth() / 2f, aBitmap.getHeight() / 2f);
		return Bitmap.createBitmap(aBitmap, 0, 0, aBitmap.getWidth(), aBitmap.getHeight(), matrix, true);
	}

	/**
	 * Throws whatever the runtime's assertion setting, unlike the assert keyword.
	 */
	public static void Assert(boolean aCondition) {
		if (!aCondition) {
			throw new AssertionError();
		}
	}
}
