package com.renvito.slingPlayer.C2P2.Model;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One photo or video of the phone's media store.
 */
public interface SpmC2P2IImage {
	/**
	 * The row id as text; getImageIdLong gives the same number.
	 */
	public String getImageId();

	public long getImageIdLong();

	public String getDataPath();

	public String getBucketId();

	public long getDateTaken();

	public long getDateAdded();

	public long getFileSize();

	public int getDegreesRotated();

	/** Milliseconds; 0 for a photo. */
	public int getDuration();

	public Uri fullSizeImageUri();

	/**
	 * Null when the media store holds no mini thumbnail for the file.
	 */
	public String getMiniSizeImagePath();

	public Bitmap miniThumbBitmap(boolean aIsMini);

	public Bitmap microThumbBitmap();
}
