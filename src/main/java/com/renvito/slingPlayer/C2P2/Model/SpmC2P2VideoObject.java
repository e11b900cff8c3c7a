/*
 * Wraps a video row of the media store as an image object: the duration is kept in its own field,
 * there is no mini size image path, and the bitmap is a video thumbnail read from the data path
 * rather than a decoded image.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A video row of the media store; the duration is in milliseconds.
 */
public class SpmC2P2VideoObject extends SpmC2P2ImageObject {
	private final int _duration;

	SpmC2P2VideoObject(ContentResolver aCr, Uri aBaseUri, long aId, String aDataPath, String aBucketId, String aBucketName,
			long aDateTaken, long aDateAdded, long aFileSize, int aDuration) {
		super(aCr, aBaseUri, aId, aDataPath, aBucketId, aBucketName, aDateTaken, aDateAdded, aFileSize, 0);
		_duration = aDuration;
	}

	@Override
	public int getDuration() {
		return _duration;
	}

	@Override
	public String getMiniSizeImagePath() {
		return null;
	}

	@Override
	protected Bitmap decodeSampled(int aSize) {
		// aSize is not used; the thumbnail size follows MINI_KIND.
		return ThumbnailUtils.createVideoThumbnail(_dataPath, MediaStore.Images.Thumbnails.MINI_KIND);
	}
}
