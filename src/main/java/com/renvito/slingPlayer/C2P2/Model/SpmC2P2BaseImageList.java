/*
 * Holds media store rows in memory and serves the list operations shared by the concrete lists. A
 * subclass constructor runs one or more query calls, which append one object per cursor row to
 * _images, then sorts once so the combined rows are in date-taken order with _id breaking ties.
 * queryCamera builds the camera-bucket selection, with inClause supplying parameterised id lists.
 * Lookups scan _images; close empties it and marks the list closed.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Media store rows read into memory once, in date-taken order (ascending for sort 1, descending
 * for 2).
 */
public abstract class SpmC2P2BaseImageList implements SpmC2P2IImageList {

	private static final String[] IMAGE_PROJECTION = new String[] { MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE,
			MediaStore.Images.Media.ORIENTATION };
	private static final String[] VIDEO_PROJECTION = new String[] { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE,
			MediaStore.Video.Media.DURATION };

	protected final ArrayList<SpmC2P2ImageObject> _images = new ArrayList<SpmC2P2ImageObject>();
	private boolean _isClosed = false;

	protected void query(ContentResolver aCr, Uri aUri, boolean aIsVideo, String aSelection, ArrayList<String> aArgs) {
		// Column indexes below follow the projection order; index 7 is orientation for photos and
		// duration for videos.
		Cursor c = aCr.query(aUri, aIsVideo ? VIDEO_PROJECTION : IMAGE_PROJECTION, aSelection,
				aArgs.toArray(new String[aArgs.size()]), null);
		// A null cursor leaves the list unchanged.
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			if (aIsVideo) {
				_images.add(new SpmC2P2VideoObject(aCr, aUri, c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
						c.getLong(4), c.getLong(5), c.getLong(6), c.getInt(7)));
			} else {
				_images.add(new SpmC2P2ImageObject(aCr, aUri, c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
						c.getLong(4), c.getLong(5), c.getLong(6), c.getInt(7)));
			}
		}
		c.close();
	}

	protected void sort(final int aSort) {
		Collections.sort(_images, new Comparator<SpmC2P2ImageObject>() {
			public int compare(SpmC2P2ImageObject a, SpmC2P2ImageObject b) {
				// Example: taken dates 5 and 9 give -1; equal dates fall back to _id. Sort 2 flips
				// the sign for newest first; any other value keeps oldest first.
				int result = (a._dateTaken != b._dateTaken) ? (a._dateTaken < b._dateTaken ? -1 : 1)
						: (a._id < b._id ? -1 : (a._id == b._id ? 0 : 1));
				return (2 == aSort) ? -result : result;
			}
		});
	}

	/** Appends "col IN (?,?..)" for the ids to the args; an empty list matches nothing. */
	protected static String inClause(String aColumn, ArrayList<Integer> aIds, ArrayList<String> aArgs) {
		if (aIds.isEmpty()) {
			// "0" is false in SQL, so "AND 0" selects no rows; the argument list is left
			// untouched.
			return "0";
		}
		StringBuilder clause = new StringBuilder(aColumn).append(" IN (");
		for (int i = 0; i < aIds.size(); i++) {
			clause.append(i == 0 ? "?" : ",?");
			// Each id gets one placeholder and one argument, appended in the same order, so the
			// clause must sit in the selection at the point where these arguments fall.
			aArgs.add(Integer.toString(aIds.get(i)));
		}
		return clause.append(")").toString();
	}

	/**
	 * Files of the camera buckets taken after aParam._dateTaken and not in _excludeList, plus the
	 * files of _includeList.
	 */
	protected void queryCamera(ContentResolver aCr, SpmC2P2ImageManager.ImageListParam aParam, boolean aIsVideo) {
		ArrayList<String> args = new ArrayList<String>();
		String[] buckets = new String[] { SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_CAMERA,
				SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_100ANDRO, SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_100MEDIA };
		// Built up to "bucket_id IN (?,?,?) AND ((datetaken > ? AND NOT _id IN (?,?)) OR _id IN
		// (?))"; arguments are added in that order: three buckets, the date, excluded ids,
		// included ids. The bucket test covers the whole, so included ids outside the camera
		// buckets are not returned.
		StringBuilder selection = new StringBuilder("bucket_id IN (?,?,?) AND ((datetaken > ?");
		for (String bucket : buckets) {
			args.add(bucket);
		}
		args.add(Long.toString(aParam._dateTaken));
		if (aParam._excludeList != null && !aParam._excludeList.isEmpty()) {
			selection.append(" AND NOT ").append(inClause("_id", aParam._excludeList, args));
		}
		selection.append(")");
		if (aParam._includeList != null && !aParam._includeList.isEmpty()) {
			selection.append(" OR ").append(inClause("_id", aParam._includeList, args));
		}
		selection.append(")");
		query(aCr, aIsVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				aIsVideo, selection.toString(), args);
		sort(aParam._sort);
	}

	public int getCount() {
		return _images.size();
	}

	public boolean isEmpty() {
		return _images.isEmpty();
	}

	public SpmC2P2IImage getImageAt(int aIndex) {
		// Out-of-range indexes give null instead of throwing.
		return (aIndex >= 0 && aIndex < _images.size()) ? _images.get(aIndex) : null;
	}

	public SpmC2P2IImage getImageForId(long aImageId) {
		for (SpmC2P2ImageObject image : _images) {
			if (image._id == aImageId) {
				return image;
			}
		}
		return null;
	}

	public SpmC2P2IImage getImageForUri(Uri aUri) {
		try {
			// parseId throws on a URI without a numeric last segment; that case returns null.
			return getImageForId(ContentUris.parseId(aUri));
		} catch (RuntimeException e) {
			return null;
		}
	}

	public Uri contentUri(long aImageId) {
		SpmC2P2IImage image = getImageForId(aImageId);
		return (image != null) ? image.fullSizeImageUri() : null;
	}

	public int getImageIndex(SpmC2P2IImage aImage) {
		return _images.indexOf(aImage);
	}

	public int getImageIndex(int aImageId) {
		// An unknown id gives null from the lookup, and indexOf(null) returns -1 because the list
		// holds no nulls.
		return _images.indexOf(getImageForId(aImageId));
	}

	public HashMap<String, String> getBucketIds() {
		HashMap<String, String> buckets = new HashMap<String, String>();
		for (SpmC2P2ImageObject image : _images) {
			// Files of the same bucket overwrite one key, so each bucket appears once.
			buckets.put(image._bucketId, image.getBucketName());
		}
		return buckets;
	}

	public void close() {
		_isClosed = true;
		_images.clear();
	}

	public boolean isListClosed() {
		return _isClosed;
	}
}
