package com.renvito.slingPlayer.C2P2.Model;

import android.net.Uri;

import java.util.HashMap;

/**
 * An ordered list of media store files.
 */
public interface SpmC2P2IImageList {
	public int getCount();

	public boolean isEmpty();

	/**
	 * Null for an index out of range.
	 */
	public SpmC2P2IImage getImageAt(int aIndex);

	public SpmC2P2IImage getImageForId(long aImageId);

	public SpmC2P2IImage getImageForUri(Uri aUri);

	public Uri contentUri(long aImageId);

	/**
	 * -1 when the image is not in the list.
	 */
	public int getImageIndex(SpmC2P2IImage aImage);

	public int getImageIndex(int aImageId);

	/** Bucket id to bucket display name of every file in the list. */
	public HashMap<String, String> getBucketIds();

	public void close();

	/**
	 * True after close, even though the list then also reads as empty.
	 */
	public boolean isListClosed();
}
