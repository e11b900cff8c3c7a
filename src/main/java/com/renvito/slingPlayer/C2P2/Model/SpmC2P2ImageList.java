/*
 * Builds a list of photos, videos or both from the media store for the given parameters. The
 * constructor returns empty, or queries the single URI, or runs one query per selected media kind
 * and storage location, then sorts all collected rows together.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;

import java.util.ArrayList;

/**
 * The photos (inclusion bit 1) and videos (bit 4) of one bucket, or of all buckets when the
 * bucket id is null, limited to _includeList when one is given.
 */
public class SpmC2P2ImageList extends SpmC2P2BaseImageList {

	public SpmC2P2ImageList(ContentResolver aCr, SpmC2P2ImageManager.ImageListParam aParam) {
		if (aParam._isEmptyImageList) {
			return;
		}
		if (aParam._singleImageUri != null) {
			queryUri(aCr, aParam._singleImageUri);
			return;
		}
		boolean external = SpmC2P2ImageManager.DataLocation.EXTERNAL == aParam._location
				|| SpmC2P2ImageManager.DataLocation.ALL == aParam._location;
		boolean internal = SpmC2P2ImageManager.DataLocation.INTERNAL == aParam._location
				|| SpmC2P2ImageManager.DataLocation.ALL == aParam._location;
		// Inclusion 5 sets both bits and so collects photos and then videos; location ALL queries
		// external and internal storage for each.
		if ((aParam._inclusion & 1) != 0) {
			if (external) {
				queryWith(aCr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, aParam);
			}
			if (internal) {
				queryWith(aCr, MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, aParam);
			}
		}
		if ((aParam._inclusion & 4) != 0) {
			if (external) {
				queryWith(aCr, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, aParam);
			}
			if (internal) {
				queryWith(aCr, MediaStore.Video.Media.INTERNAL_CONTENT_URI, true, aParam);
			}
		}
		sort(aParam._sort);
	}

	private void queryWith(ContentResolver aCr, Uri aUri, boolean aIsVideo, SpmC2P2ImageManager.ImageListParam aParam) {
		ArrayList<String> args = new ArrayList<String>();
		StringBuilder selection = new StringBuilder("1");
		// The selection starts as "1" so each filter can be joined with " AND ".
		if (aParam._bucketId != null) {
			selection.append(" AND bucket_id=?");
			args.add(aParam._bucketId);
		}
		// An empty non-null include list yields "AND 0" and so no rows.
		if (aParam._includeList != null) {
			selection.append(" AND ").append(inClause("_id", aParam._includeList, args));
		}
		query(aCr, aUri, aIsVideo, selection.toString(), args);
	}

	private void queryUri(ContentResolver aCr, Uri aUri) {
		String path = aUri.toString();
		Uri base = Uri.parse(path.substring(0, path.lastIndexOf('/')));
		ArrayList<String> args = new ArrayList<String>();
		args.add(aUri.getLastPathSegment());
		query(aCr, base, path.contains("/video/"), "_id=?", args);
	}
}
