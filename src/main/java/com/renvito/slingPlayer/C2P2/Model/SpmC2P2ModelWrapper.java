/*
 * Serves the app's view of phone media and of which files were copied, forwarding the copy-status
 * work to SpmC2P2ModelInternal. Each database call first makes sure the internal model is
 * initialised, falling back to the application context. Album image lists are built on a new
 * thread per request; a numbering scheme drops the results of requests that were superseded or
 * cancelled, and the surviving list is stored for getIImageListForAlbumData before the delegate is
 * told. The sync method compares per-bucket file counts with stored counts to decide which buckets
 * to recheck.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.content.Context;

import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2Item;
import com.renvito.slingPlayer.C2P2.SpmC2P2UIDelegate;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map.Entry;

/**
 * The media model of the app: album and image lists of the phone (image lists are built on a
 * worker thread) and the copy-status database of SpmC2P2ModelInternal.
 */
public class SpmC2P2ModelWrapper {

	private static final String _TAG = "SpmC2P2ModelWrapper";
	private static SpmC2P2ModelWrapper _instance = null;

	private final SpmC2P2ModelInternal _modelInternal = new SpmC2P2ModelInternal();
	private Context _context = null;
	private long _lastRequestNumber = 0;
	/**
	 * -1 never matches a request number, as numbering starts at 1.
	 */
	private long _cancelledRequestNumber = -1;
	private SpmC2P2IImageList _imageListData = null;

	private SpmC2P2ModelWrapper() {
	}

	public static synchronized SpmC2P2ModelWrapper getInstance() {
		if (_instance == null) {
			_instance = new SpmC2P2ModelWrapper();
		}
		return _instance;
	}

	public synchronized void initialize(Context aContext) {
		_context = aContext;
		_modelInternal.initialize(null, aContext);
	}

	/** Before initialize, the application's context is used. */
	private synchronized void ensureInitialized() {
		if (_context == null && SlingPlayerApplication.getAppInstance() != null) {
			initialize(SlingPlayerApplication.getAppInstance().getApplicationContext());
		}
	}

	public void getAlbumList(ArrayList<SpmC2P2Item> aAlbumList) {
		ensureInitialized();
		_modelInternal.getAlbumList(aAlbumList);
	}

	/**
	 * Starts building the image list of aParam; aDelegate is told when getIImageListForAlbumData
	 * holds it. Returns the request number, or -1 when nothing was started.
	 */
	public synchronized long getIImageListForAlbum(final SpmC2P2ModelUIDelegate aDelegate, final ContentResolver aCr,
			final SpmC2P2ImageManager.ImageListParam aParam) {
		// Returns -1 when any argument is null; no thread starts.
		if (aDelegate == null || aCr == null || aParam == null) {
			return -1;
		}
		// Taken under the object's lock, so each request gets a distinct, increasing number.
		final long requestNumber = ++_lastRequestNumber;
		new Thread(new Runnable() {
			public void run() {
				// Built outside the lock, so a slow query does not block the other synchronized
				// methods.
				SpmC2P2IImageList list = _modelInternal.getImageListForAlbum(aCr, aParam);
				synchronized (SpmC2P2ModelWrapper.this) {
					// Example: requests 1 and 2 start; if 1 finishes after 2 began, 1 is no longer
					// the last number and its list is closed. Only the most recent cancel is
					// remembered.
					if (requestNumber != _lastRequestNumber || requestNumber == _cancelledRequestNumber) {
						SpmLogger.LOGString(_TAG, "getIImageListForAlbum request " + requestNumber + " dropped");
						list.close();
						return;
					}
					_imageListData = list;
				}
				// Called outside the lock and on this worker thread, not the UI thread.
				aDelegate.handleC2P2ModelUIEvents(SpmC2P2UIDelegate.EState.STATE_GET_IIMAGE_LIST_FUNCTION_EXECUTION_COMPLETED);
			}
		}, "SpmC2P2ImageListThread").start();
		return requestNumber;
	}

	public synchronized SpmC2P2IImageList getIImageListForAlbumData() {
		return _imageListData;
	}

	public synchronized void cancelGetIImageListForAlbum(long aRequestNumber) {
		_cancelledRequestNumber = aRequestNumber;
	}

	public boolean addCopyStatusIntoDB(int aImageId, SpmC2P2Model.eImageState aState, long aDateAdded, long aDateTaken,
			boolean aIsCameraFolder, int aMediaType, String aBucketId) {
		ensureInitialized();
		return _modelInternal.addCopyStatusIntoDB(aImageId, aState, aDateAdded, aDateTaken, aIsCameraFolder, aMediaType,
				aBucketId);
	}

	public void removeAllCopyStatusFromDB() {
		ensureInitialized();
		_modelInternal.removeAllCopyStatus();
	}

	public ArrayList<Integer> getCopiedAfterDate(long aDateTaken, int aMediaType) {
		ensureInitialized();
		return _modelInternal.getCopiedAfterDate(aDateTaken, aMediaType);
	}

	/**
	 * Camera files taken at or before aDateTaken that have no copy-status row.
	 */
	public ArrayList<Integer> getNonCopiedBeforeDate(ContentResolver aCr, long aDateTaken, int aMediaType) {
		ensureInitialized();
		HashSet<Integer> copied = new HashSet<Integer>(_modelInternal.getCopiedBeforeDate(aDateTaken, aMediaType));
		SpmC2P2ImageManager.ImageListParam param = SpmC2P2ImageManager.getImageListParam(
				SpmC2P2ImageManager.DataLocation.EXTERNAL, aMediaType, 1, null);
		// The lowest value makes the camera query's "datetaken > ?" admit every camera file; the
		// date limit is applied in the loop below instead.
		param._dateTaken = Long.MIN_VALUE;
		SpmC2P2IImageList cameraList = SpmC2P2ImageManager.makeCameraImageList(aCr, param);
		ArrayList<Integer> result = new ArrayList<Integer>();
		if (cameraList != null) {
			for (int i = 0; i < cameraList.getCount(); i++) {
				SpmC2P2IImage image = cameraList.getImageAt(i);
				// Ids are narrowed to int to match the integer copy-status set.
				int id = (int) image.getImageIdLong();
				if (image.getDateTaken() <= aDateTaken && !copied.contains(id)) {
					result.add(id);
				}
			}
			cameraList.close();
		}
		return result;
	}

	public HashSet<Integer> getAllCopiedFilesIDForBucket(String aBucketId, int aMediaType) {
		ensureInitialized();
		return _modelInternal.getAllEntriesForBucket(aBucketId, aMediaType);
	}

	/**
	 * Drops the copy-status rows of files that left the media store. Only buckets whose file count
	 * changed since the last sync are compared; buckets that are gone lose all their rows.
	 */
	public void syncDatabaseEntries(ContentResolver aCr, int aMediaType) {
		ensureInitialized();
		HashMap<String, Integer> stored = _modelInternal.getBucketList(aMediaType);
		SpmC2P2IImageList all = SpmC2P2ImageManager.makeImageList(aCr, SpmC2P2ImageManager.DataLocation.EXTERNAL,
				aMediaType, 1, null);
		HashMap<String, String> buckets = all.getBucketIds();
		all.close();
		HashMap<String, Integer> current = new HashMap<String, Integer>();
		for (String bucketId : buckets.keySet()) {
			SpmC2P2IImageList list = SpmC2P2ImageManager.makeImageList(aCr, SpmC2P2ImageManager.DataLocation.EXTERNAL,
					aMediaType, 1, bucketId);
			current.put(bucketId, list.getCount());
			Integer storedCount = stored.get(bucketId);
			// The null check comes first so the unboxing comparison never sees null. Example:
			// stored {A:10, B:3}, current {A:10, C:2}: A is skipped, C is synced, B's rows are
			// removed below, and stored becomes {A:10, C:2}.
			if (storedCount == null || storedCount != list.getCount()) {
				_modelInternal.syncEntriesForBucket(bucketId, aMediaType, list);
			}
			list.close();
		}
		for (Entry<String, Integer> entry : stored.entrySet()) {
			if (!current.containsKey(entry.getKey())) {
				_modelInternal.removeEntriesForBucket(entry.getKey(), aMediaType);
			}
		}
		// Stores the new per-bucket counts so the next sync can skip unchanged buckets.
		_modelInternal.refreshBucketList(current, aMediaType);
	}
}
