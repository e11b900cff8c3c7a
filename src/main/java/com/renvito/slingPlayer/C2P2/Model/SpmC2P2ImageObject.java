/*
 * Holds one photo row read from the media store and produces its URI and thumbnails. Fields are
 * fixed at construction; the thumbnail methods read the file at _dataPath on each call, first for
 * its size and then for a scaled-down decode through SpmC2P2BitmapManager, so another thread can
 * cancel the decode.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A photo row of the media store.
 */
public class SpmC2P2ImageObject implements SpmC2P2IImage {
	private static final int MINI_THUMB_SIZE = 320;
	private static final int MICRO_THUMB_SIZE = 96;

	protected final ContentResolver _cr;
	protected final Uri _baseUri;
	protected final long _id;
	protected final String _dataPath;
	protected final String _bucketId;
	protected final String _bucketName;
	protected final long _dateTaken;
	protected final long _dateAdded;
	protected final long _fileSize;
	protected final int _orientation;

	SpmC2P2ImageObject(ContentResolver aCr, Uri aBaseUri, long aId, String aDataPath, String aBucketId, String aBucketName,
			long aDateTaken, long aDateAdded, long aFileSize, int aOrientation) {
		_cr = aCr;
		_baseUri = aBaseUri;
		_id = aId;
		_dataPath = aDataPath;
		_bucketId = aBucketId;
		_bucketName = aBucketName;
		_dateTaken = aDateTaken;
		_dateAdded = aDateAdded;
		_fileSize = aFileSize;
		_orientation = aOrientation;
	}

	public String getImageId() {
		return Long.toString(_id);
	}

	public long getImageIdLong() {
		return _id;
	}

	public String getDataPath() {
		return _dataPath;
	}

	public String getBucketId() {
		return _bucketId;
	}

	String getBucketName() {
		return _bucketName;
	}

	public long getDateTaken() {
		return _dateTaken;
	}

	public long getDateAdded() {
		return _dateAdded;
	}

	public long getFileSize() {
		return _fileSize;
	}

	public int getDegreesRotated() {
		return _orientation;
	}

	public int getDuration() {
		return 0;
	}

	public Uri fullSizeImageUri() {
		return Uri.withAppendedPath(_baseUri, Long.toString(_id));
	}

	/**
	 * Path of the media store's mini thumbnail of this photo, or null when it has none.
	 */
	public String getMiniSizeImagePath() {
		String path = null;
		// Asks the external thumbnail table whichever base URI the photo came from, and takes the
		// first mini-kind row.
		Cursor c = _cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.DATA },
				MediaStore.Images.Thumbnails.IMAGE_ID + "=? AND " + MediaStore.Images.Thumbnails.KIND + "=?",
				new String[] { Long.toString(_id), Integer.toString(MediaStore.Images.Thumbnails.MINI_KIND) }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				path = c.getString(0);
			}
			c.close();
		}
		return path;
	}

	public Bitmap miniThumbBitmap(boolean aIsMini) {
		return decodeSampled(aIsMini ? MINI_THUMB_SIZE : MICRO_THUMB_SIZE);
	}

	public Bitmap microThumbBitmap() {
		return decodeSampled(MICRO_THUMB_SIZE);
	}

	/**
	 * Decodes the file at the smallest power-of-two sample that keeps both sides at least aSize.
	 */
	protected Bitmap decodeSampled(int aSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only reads the size into options; no pixels are decoded, and this step goes around the
		// bitmap manager, so it cannot be cancelled.
		BitmapFactory.decodeFile(_dataPath, options);
		int sample = 1;
		// Example: a 4000x3000 photo and size 320 doubles to 2, 4 and 8 (500x375), then stops
		// because 4000/16 is 250. If the bounds pass cannot read the file, the halved sizes stay
		// below aSize, the loop does not run and sample stays 1.
		while (options.outWidth / (sample * 2) >= aSize && options.outHeight / (sample * 2) >= aSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return SpmC2P2BitmapManager.instance().decodeFile(_dataPath, options);
	}
}
