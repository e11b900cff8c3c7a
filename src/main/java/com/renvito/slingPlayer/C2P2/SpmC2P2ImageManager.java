/*
 * Makes the parameters for media-store image lists, builds the lists from them and answers
 * questions about storage and item kinds. An ImageListParam carries the location, inclusion mask,
 * sort, bucket and include/exclude lists between screens as a Parcelable. makeImageList and
 * makeCameraImageList turn a param into a concrete list. The bucket ids of the camera folders are
 * computed once, at class load, from the external storage path.
 */
package com.renvito.slingPlayer.C2P2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2CameraImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2CameraVideoList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2VideoObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds the image lists of the phone's media store. Inclusion is a mask: 1 photos, 4 videos.
 * Sort 1 is ascending date taken, 2 descending.
 */
public class SpmC2P2ImageManager {

	public enum DataLocation {
		NONE, INTERNAL, EXTERNAL, ALL
	}

	/** Travels to the preview screens in their intent. */
	public static class ImageListParam implements Parcelable {
		public DataLocation _location = DataLocation.NONE;
		public int _inclusion = 0;
		public int _sort = 1;
		public String _bucketId = null;
		public Uri _singleImageUri = null;
		public boolean _isEmptyImageList = false;
		public ArrayList<Integer> _includeList = null;
		public ArrayList<Integer> _excludeList = null;
		public long _dateTaken = 0;

		public ImageListParam() {
		}

		@SuppressWarnings("unchecked")
		private ImageListParam(Parcel aIn) {
			// Fields are read in exactly the order writeToParcel writes them. The location travels
			// as its enum ordinal, so both sides need the same DataLocation order.
			_location = DataLocation.values()[aIn.readInt()];
			_inclusion = aIn.readInt();
			_sort = aIn.readInt();
			_bucketId = aIn.readString();
			_singleImageUri = aIn.readParcelable(Uri.class.getClassLoader());
			// The boolean travels as an int: 1 for true, and any non-zero value reads back as
			// true.
			_isEmptyImageList = aIn.readInt() != 0;
			_includeList = aIn.readArrayList(Integer.class.getClassLoader());
			_excludeList = aIn.readArrayList(Integer.class.getClassLoader());
			_dateTaken = aIn.readLong();
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel aOut, int aFlags) {
			// Must stay in step with the field order of the private Parcel constructor.
			aOut.writeInt(_location.ordinal());
			aOut.writeInt(_inclusion);
			aOut.writeInt(_sort);
			aOut.writeString(_bucketId);
			aOut.writeParcelable(_singleImageUri, aFlags);
			aOut.writeInt(_isEmptyImageList ? 1 : 0);
			aOut.writeList(_includeList);
			aOut.writeList(_excludeList);
			aOut.writeLong(_dateTaken);
		}

		public static final Parcelable.Creator<ImageListParam> CREATOR = new Parcelable.Creator<ImageListParam>() {
			public ImageListParam createFromParcel(Parcel aIn) {
				return new ImageListParam(aIn);
			}

			public ImageListParam[] newArray(int aSize) {
				return new ImageListParam[aSize];
			}
		};
	}

	/** The media store's bucket id of a folder is the hash of its lower case path. */
	public static String getBucketId(String aFolderPath) {
		// Locale.US makes the lower-casing independent of the device language. String.hashCode can
		// be negative, so an id may start with '-'.
		return String.valueOf(aFolderPath.toLowerCase(Locale.US).hashCode());
	}

	/**
	 * Read once during static initialisation, so the three camera bucket ids keep the storage path
	 * that was current at that moment.
	 */
	private static final String CAMERA_ROOT = Environment.getExternalStorageDirectory().toString() + "/DCIM";
	public static final String CAMERA_IMAGE_BUCKET_ID_CAMERA = getBucketId(CAMERA_ROOT + "/Camera");
	public static final String CAMERA_IMAGE_BUCKET_ID_100ANDRO = getBucketId(CAMERA_ROOT + "/100ANDRO");
	public static final String CAMERA_IMAGE_BUCKET_ID_100MEDIA = getBucketId(CAMERA_ROOT + "/100MEDIA");

	private SpmC2P2ImageManager() {
	}

	public static ImageListParam getImageListParam(DataLocation aLocation, int aInclusion, int aSort, String aBucketId) {
		ImageListParam param = new ImageListParam();
		param._location = aLocation;
		param._inclusion = aInclusion;
		param._sort = aSort;
		param._bucketId = aBucketId;
		return param;
	}

	public static ImageListParam getEmptyImageListParam() {
		ImageListParam param = new ImageListParam();
		// Every other field keeps its default, such as location NONE and inclusion 0.
		param._isEmptyImageList = true;
		return param;
	}

	public static SpmC2P2IImageList makeImageList(ContentResolver aCr, ImageListParam aParam) {
		return new SpmC2P2ImageList(aCr, aParam);
	}

	public static SpmC2P2IImageList makeImageList(ContentResolver aCr, DataLocation aLocation, int aInclusion, int aSort,
			String aBucketId) {
		return makeImageList(aCr, getImageListParam(aLocation, aInclusion, aSort, aBucketId));
	}

	/**
	 * The camera photos (inclusion 1) or videos (4) for auto copy; null without storage.
	 */
	public static SpmC2P2IImageList makeCameraImageList(ContentResolver aCr, ImageListParam aParam) {
		if (!hasStorage()) {
			return null;
		}
		// Only an inclusion of exactly 4 gives the video list. Any other value gives the photo
		// list, including 5 (photos and videos).
		return (4 == aParam._inclusion) ? new SpmC2P2CameraVideoList(aCr, aParam) : new SpmC2P2CameraImageList(aCr, aParam);
	}

	public static boolean hasStorage() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isImage(SpmC2P2IImage aImage) {
		// Null is neither an image nor a video. Anything that is not a video object counts as an
		// image.
		return aImage != null && !(aImage instanceof SpmC2P2VideoObject);
	}

	public static boolean isVideo(SpmC2P2IImage aImage) {
		return aImage instanceof SpmC2P2VideoObject;
	}

	/** True while the media scanner works on external storage. */
	public static boolean isMediaScannerScanning(ContentResolver aCr) {
		boolean scanning = false;
		// The scanner URI reports the volume being scanned. Only "external" counts as scanning,
		// and a null or empty cursor means false.
		Cursor cursor = aCr.query(MediaStore.getMediaScannerUri(), new String[] { MediaStore.MEDIA_SCANNER_VOLUME }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				scanning = "external".equals(cursor.getString(0));
			}
			cursor.close();
		}
		return scanning;
	}
}
