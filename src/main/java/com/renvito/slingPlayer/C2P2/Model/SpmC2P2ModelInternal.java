/*
 * Builds the album list for a media gallery from the device's image store and keeps a local
 * database of per-image copy status and per-bucket file counts. getAlbumList adds the camera album
 * first, trying up to three camera bucket IDs, then adds every other external bucket in name
 * order, then checks free space. The database methods each call openDataBase, which creates the
 * handler once with both table layouts and reopens it on every call; unInitialize closes and drops
 * it. initialize must run first because every path reads _context. Instance state shared across
 * these calls is the handler, the cached camera bucket ID and the static IMAGE_LIST_DATA.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.renvito.slingPlayer.C2P2.SpmC2P2ImageListData;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2Item;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * Only openDataBase and closeDataBase are synchronized; the other methods read and write the
 * fields without locking.
 */
public class SpmC2P2ModelInternal {

	private SpmC2P2DatabaseHandler _dbHandler = null;
	private String C2P2_ASSET_TABLE = "C2P2_Asset_Table";
	private String C2P2_BUCKET_TABLE = "C2P2_Bucket_Table";
	private String CAMERA_BUCKET = null;
	/**
	 * Two MiB, that is 2,097,152 bytes, compared in checkLowStorage against the free bytes on
	 * external storage.
	 */
	private final long LOW_STORAGE_THRESHOLD = 1024 * 1024 * 2;
	private String _TAG = "SpmC2P2ModelInternal";
	private Context _context = null;
	/**
	 * Static, so it is shared by every instance; it holds the last bucket descriptor that
	 * checkCameraBucketList tried, and unInitialize resets it.
	 */
	private static SpmC2P2ImageListData IMAGE_LIST_DATA = null;
	
	
	public SpmC2P2ModelInternal() {
		
	}

	/**
	 * Stores only the context; the delegate argument is not kept.
	 */
	public void initialize(SpmC2P2ModelUIDelegate spmC2P2ModelUIDelegate,
			Context context) {
		this._context = context;
	}
	
	/**
	 * The three checks run in this order because checkOtherBucketsIds reads
	 * SpmC2P2Util.getCameraBucketID() to skip the camera album, and checkCameraBucketList calls
	 * setCameraBucket before that. A null argument is replaced with a local list so the checks
	 * still run.
	 */
	public void getAlbumList(final ArrayList<SpmC2P2Item> albumList) {
		ArrayList<SpmC2P2Item> tempAlbumList = albumList;
		if (tempAlbumList == null) {
			tempAlbumList =  new ArrayList<SpmC2P2Item>();	
			Log.e(_TAG, "albumList is null, creating one for user..");
	    } 
		checkCameraBucketList(tempAlbumList);
		checkOtherBucketsIds(tempAlbumList);
		checkLowStorage();

	}
	
	/**
	 * Passes straight through to SpmC2P2ImageManager.makeImageList with the caller's parameters
	 * and adds nothing of its own.
	 */
	public SpmC2P2IImageList getImageListForAlbum(ContentResolver contentResolver,SpmC2P2ImageManager.ImageListParam mParam) {
		SpmC2P2IImageList imageList = null;
		imageList = SpmC2P2ImageManager.makeImageList(contentResolver, mParam);
		return imageList;
	}
	
	/**
	 * Tries the CAMERA, then 100ANDRO, then 100MEDIA bucket IDs. The first one whose image list is
	 * non-null and non-empty is recorded with setCameraBucket and added with its image count. When
	 * all three are empty, the CAMERA ID is used again and its item is added anyway, so each call
	 * adds exactly one camera item.
	 */
	private void checkCameraBucketList(final ArrayList<SpmC2P2Item> allItems) {
		// first camera; falls back to the other known camera buckets
		int include = 5;
		IMAGE_LIST_DATA = new SpmC2P2ImageListData(
				4,
				include, 
				SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_CAMERA,
				R.string.gallery_camera_media_bucket_name);

		// Each branch reassigns the static descriptor and then reads it back through idata, so
		// after this method IMAGE_LIST_DATA describes the bucket that was finally chosen.
		SpmC2P2ImageListData idata = IMAGE_LIST_DATA;
		SpmC2P2IImageList iList = 
				createImageList(idata.getInclude(), idata.getBucketId(), _context.getContentResolver());
		if((iList != null) && !iList.isEmpty()){
			SpmC2P2Util.setCameraBucket(SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_CAMERA);
			SpmC2P2Item item = new SpmC2P2Item(idata.getType(),
					idata.getBucketId(), _context.getResources().getString(
							idata.getStringId()), iList.getCount(),true);
			// The list is closed only after getCount has been read for the item.
			iList.close();
			allItems.add(item);
		}else{
			IMAGE_LIST_DATA = new SpmC2P2ImageListData(4,
					include, SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_100ANDRO,
					R.string.gallery_camera_media_bucket_name);
			
			 idata = IMAGE_LIST_DATA;
			 iList = createImageList(idata.getInclude(), idata.getBucketId(), _context.getContentResolver());
			if((iList != null) && !iList.isEmpty()){
				SpmC2P2Util.setCameraBucket(SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_100ANDRO);
				SpmC2P2Item item = new SpmC2P2Item(idata.getType(),
						idata.getBucketId(), _context.getResources().getString(
								idata.getStringId()), iList.getCount(),true);
				iList.close();
				allItems.add(item);
			}else{
				IMAGE_LIST_DATA = new SpmC2P2ImageListData(4,
						include, SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_100MEDIA,
						R.string.gallery_camera_media_bucket_name);
				 idata = IMAGE_LIST_DATA;
				 iList = createImageList(idata.getInclude(), idata.getBucketId(), _context.getContentResolver());
				if((iList != null) && !iList.isEmpty()){
					SpmC2P2Util.setCameraBucket(SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_100MEDIA);
					SpmC2P2Item item = new SpmC2P2Item(idata.getType(),
							idata.getBucketId(), _context.getResources().getString(
									idata.getStringId()), iList.getCount(),true);
					iList.close();
					allItems.add(item);
				}else{
					IMAGE_LIST_DATA = new SpmC2P2ImageListData(4,
							include, SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_CAMERA,
							R.string.gallery_camera_media_bucket_name);
					 idata = IMAGE_LIST_DATA;
					 iList = createImageList(idata.getInclude(), idata.getBucketId(), _context.getContentResolver());
					 SpmC2P2Util.setCameraBucket(SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_CAMERA);
						SpmC2P2Item item = new SpmC2P2Item(idata.getType(),
								idata.getBucketId(), _context.getResources().getString(
										idata.getStringId()), iList.getCount(),true);
						iList.close();
						allItems.add(item);
				}
			}
		}
	}
	
	/**
	 * Queries DataLocation.ALL for one bucket, while checkOtherBucketsIds lists buckets from
	 * EXTERNAL only; the counts for those buckets therefore come from the ALL query.
	 */
	private SpmC2P2IImageList createImageList(int include, String bucketId, ContentResolver cr) {

		SpmC2P2IImageList iList = SpmC2P2ImageManager.makeImageList(cr,
				SpmC2P2ImageManager.DataLocation.ALL, include,
				2, bucketId);

		return iList;
	}

	// specially for non camera folders...
	private void checkOtherBucketsIds(final ArrayList<SpmC2P2Item> allItems) {
		// now get list of all buckets exist on memory card

		int include = 5;

		SpmC2P2IImageList iList = SpmC2P2ImageManager.makeImageList(
				_context.getContentResolver(),
				SpmC2P2ImageManager.DataLocation.EXTERNAL, include,
				2, null);

		// Keys are bucket IDs and values are display names; the names are what findLowest sorts
		// on.
		HashMap<String, String> iMap = iList.getBucketIds();

		iList.close();

		// add buckets in name order, skipping the camera bucket
		int mapSize = iMap.size();
		for (int i = 0; i < mapSize; i++) {
			// Repeatedly taking and removing the smallest name sorts the buckets. For the names
			// "b", "A" and "c", the passes yield "A", then "b", then "c".
			Entry<String, String> entry = findLowest(iMap);
			if (entry != null) {
				iMap.remove(entry.getKey());
				String bucketId = entry.getKey();
				if (bucketId != null) {
					// Cached on first use and never cleared, not even by unInitialize, so later
					// calls on this instance keep comparing against the first value read.
					if (CAMERA_BUCKET == null) {
						CAMERA_BUCKET = SpmC2P2Util.getCameraBucketID();
					}
					if (!bucketId.equals(CAMERA_BUCKET)) {
						iList = createImageList(include, bucketId,
								_context.getContentResolver());
						// The folder flag is worked out from the list's contents by
						// isListFromCameraFolder, not from the bucket ID.
						SpmC2P2Item item = new SpmC2P2Item(
								5,
								bucketId, entry.getValue(), iList.getCount(),
								SpmC2P2Util.isListFromCameraFolder(iList));
						iList.close();
						allItems.add(item);
					}
				}
			}
		}

	}
	
	/**
	 * Returns the entry whose value is smallest under compareToIgnoreCase, or null for an empty
	 * map. Only a strictly smaller value replaces the current pick, so when names tie the entry
	 * met first in the HashMap's iteration order wins.
	 */
	private Entry<String, String> findLowest(HashMap<String, String> iMap) {

		Entry<String, String> lowestEntry = null;

		if (iMap.size() == 0) {
			return lowestEntry;
		}

		Iterator<Entry<String, String>> itr = iMap.entrySet().iterator();
		lowestEntry = itr.next();

		while (itr.hasNext()) {
			Entry<String, String> entry = itr.next();
			String newlocal = entry.getValue();
			String oldlocal = lowestEntry.getValue();
			// A positive result means the current lowest sorts after the new value, for example
			// "b" against "A", so the new entry becomes the lowest.
			int result = oldlocal.compareToIgnoreCase(newlocal);
			if (result > 0) {
				lowestEntry = entry;
			}
		}

		return lowestEntry;

	}

	
	private void checkLowStorage() {
		// Nothing is measured when SpmC2P2ImageManager.hasStorage() reports no storage.
		if (!SpmC2P2ImageManager.hasStorage()) {
			return;
		}
		String storageDirectory = Environment.getExternalStorageDirectory().toString();
		StatFs stat = new StatFs(storageDirectory);
		// The block size is cast to long before multiplying, so the product is computed in long
		// and does not overflow. For example, 500 free blocks of 4096 bytes give 2,048,000 bytes,
		// which is below 2,097,152 and triggers the low-space log.
		long remaining = (long) (stat.getAvailableBlocks() * (long) stat.getBlockSize());

		if (remaining < LOW_STORAGE_THRESHOLD) {
       checkLowStorageFinished();
		}

	}
	
	private void checkLowStorageFinished() {

		SpmLogger.LOGString_Error(_TAG, "Not enough space..!!!");

	}

	/**
	 * Clears the context, closes and drops the database handler, and resets the shared descriptor.
	 */
	public void unInitialize() {
		_context = null;
		closeDataBase();
		IMAGE_LIST_DATA = null;
	}

	/**
	 * Inserts a row only when getCopyStatus returns -1 for this image ID and media type pair, and
	 * returns true only in that case. An existing row is left as it is and false is returned, so
	 * this method never changes a stored status.
	 */
	public boolean addCopyStatusIntoDB(int ImageId,SpmC2P2Model.eImageState image_state,long date_added,long date_taken, boolean isCameraFolder,int mediaType, String bucketId){
		boolean isAdded = false;
		int copyStatus = getCopyStatus(ImageId,mediaType);
		
		if( copyStatus == -1 )
		{
			SpmLogger.LOGString(_TAG, "addCopyStatusIntoDB Adding new ImageId: " + ImageId + " imageState: " + image_state + " date_added: " + date_added + " date_taken: " + date_taken + " isCameraFolder: " + isCameraFolder + " mediaType: " + mediaType + " bucketId: " + bucketId);
			openDataBase(_context);
			
			DBKeyValuePair keyValuePair = new DBKeyValuePair();
			
			keyValuePair.appendData("C2P2ImageID", "" + ImageId);
			// The status is stored as the enum's ordinal, so reordering eImageState would change
			// what rows that are already stored mean.
			keyValuePair.appendData("C2P2CopyStatus", "" + image_state.ordinal());
			keyValuePair.appendData("date_added", "" + date_added);
			keyValuePair.appendData("datetaken", "" + date_taken);
			// Stored as 1 or 0; the date queries below match only rows with 1.
			keyValuePair.appendData("C2P2IsCamera", "" + (isCameraFolder ? "1" : "0"));
			keyValuePair.appendData("C2P2MediaType", "" + mediaType);
			keyValuePair.appendData("bucket_id", "" + bucketId);
			
			addRowToDB(keyValuePair);
			isAdded = true;
		}
		else
		{
			SpmLogger.LOGString(_TAG, "addCopyStatusIntoDB ImageId: " + ImageId + " already exixts.");
		}
		
		return isAdded;
	}
	
	/**
	 * Looks up the row by image ID and media type and returns its stored status ordinal, or -1
	 * when there is no row or the query returns no cursor. Only the first matching row is read.
	 */
	public int getCopyStatus(int ImageId,int mediaType) {
		int copyStatus = -1;
		openDataBase(_context);
		
		DBKeyValuePair keyValuePair = new DBKeyValuePair();
		
		keyValuePair.appendData("C2P2ImageID", "" + ImageId);
		keyValuePair.appendData("C2P2MediaType", "" + mediaType);
		
		Cursor statusCursor = getRowIntoDB(keyValuePair);
		
		if(statusCursor != null){
			if(statusCursor.moveToFirst()){
				int clmIdx = statusCursor.getColumnIndex("C2P2CopyStatus");
				copyStatus = statusCursor.getInt(clmIdx);
			}
			statusCursor.close();
		}
		
		return copyStatus;
	}
	
	/**
	 * Returns the image IDs of every row in the asset table, whatever their status or media type.
	 * Calling moveToFirst before the do-while means an empty cursor gives an empty list.
	 */
	public ArrayList<Integer> getAllCopiedFilesID(){
		ArrayList<Integer> copiedFilesIDList = new ArrayList<Integer>();
		
		openDataBase(_context);
		
		Cursor cursor = getAllRowsIntoDB();
		if( cursor != null ) {
			if(cursor.moveToFirst()){
				int clmIdx = cursor.getColumnIndex("C2P2ImageID");
				
				do {
					int imageIdInt = cursor.getInt(clmIdx);
					copiedFilesIDList.add(imageIdInt);
				}
			    while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		
		return copiedFilesIDList;
	}
	
	/**
	 * The date argument is compared against the datetaken column with an inclusive >= test,
	 * limited to camera rows of the given media type.
	 */
	public ArrayList<Integer> getCopiedAfterDate(long date_added,int mediaType){
		ArrayList<Integer> copiedFilesIDList = new ArrayList<Integer>();
		
		openDataBase(_context);
		
		Cursor cursor = getRowsForCameraAfterDate(date_added,mediaType);
		if(cursor != null){
			if(cursor.moveToFirst()){
				int clmIdx = cursor.getColumnIndex("C2P2ImageID");
				
				do {
					int imageIdInt = cursor.getInt(clmIdx);
					copiedFilesIDList.add(imageIdInt);
				}
			    while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		
		return copiedFilesIDList;
	}
	
	/**
	 * This is the mirror of getCopiedAfterDate and uses an inclusive <= test on datetaken. A row
	 * taken exactly at the boundary date is returned by both methods.
	 */
	public ArrayList<Integer> getCopiedBeforeDate(long date_added,int mediaType){
		ArrayList<Integer> copiedFilesIDList = new ArrayList<Integer>();
		
		openDataBase(_context);
		
		Cursor cursor = getRowsForCameraBeforeDate(date_added,mediaType);
		if(cursor != null){
			if(cursor.moveToFirst()){
				int clmIdx = cursor.getColumnIndex("C2P2ImageID");
				
				do {
					int imageIdInt = cursor.getInt(clmIdx);
					copiedFilesIDList.add(imageIdInt);
				}
			    while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		
		return copiedFilesIDList;
	}
	
	/**
	 * Empties only the asset table; the bucket counts table is kept.
	 */
	public void removeAllCopyStatus(){
		openDataBase(_context);
		_dbHandler.clearTable( C2P2_ASSET_TABLE );
	}
	
	//DB methods
	private Cursor getAllRowsIntoDB() {
		Cursor cursor = null;
		
		if(_dbHandler != null) {
			String[] selections = new String[] {"C2P2ImageID"};
			
			cursor = _dbHandler.getAllEntries(C2P2_ASSET_TABLE, selections, null, null, null, null, null);
		}
		
		return cursor;
	}
		
	private Cursor getRowsForCameraAfterDate(long date_taken,int mediaType) {
		Cursor cursor = null;
		
		if(_dbHandler != null) {
			String[] selections = new String[] {"C2P2ImageID"};
			
			StringBuffer whereClauseArgs = new StringBuffer("(datetaken >= ?)");
			whereClauseArgs.append(" AND ");
			whereClauseArgs.append("C2P2IsCamera=?");
			whereClauseArgs.append(" AND ");
			whereClauseArgs.append("C2P2MediaType=?");
					
			final String selection = whereClauseArgs.toString();
			// The literal "1" limits the results to rows stored with C2P2IsCamera set.
			final String[] selectionArgs = new String[] {
								Long.toString(date_taken),
								"1",
								Integer.toString(mediaType) };
			
			cursor = _dbHandler.getAllEntries(C2P2_ASSET_TABLE, selections, selection, selectionArgs, null, null, null);
		}
		
		return cursor;
	}
	
	private Cursor getRowsForCameraBeforeDate(long date_taken,int mediaType) {
		Cursor cursor = null;
		
		if(_dbHandler != null) {
			String[] selections = new String[] {"C2P2ImageID"};
			
			StringBuffer whereClauseArgs = new StringBuffer("(datetaken <= ?)");
			whereClauseArgs.append(" AND ");
			whereClauseArgs.append("C2P2IsCamera=?");
			whereClauseArgs.append(" AND ");
			whereClauseArgs.append("C2P2MediaType=?");
					
			final String selection = whereClauseArgs.toString();
			final String[] selectionArgs = new String[] {
							Long.toString(date_taken),
							"1",
							Integer.toString(mediaType)};
			
			cursor = _dbHandler.getAllEntries(C2P2_ASSET_TABLE, selections, selection, selectionArgs, null, null, null);
		}
		
		return cursor;
	}
	
	/**
	 * Builds "key0=? AND key1=?" from exactly two key/value pairs and projects the ID and status
	 * columns. With any other number of pairs, or with no handler, it returns null, which
	 * getCopyStatus treats as "not found".
	 */
	private Cursor getRowIntoDB(DBKeyValuePair keyValuePair) {
		Cursor cursor = null;
		
		if(keyValuePair != null) {
			final ArrayList<String> dbArrayKeys = keyValuePair.getKeys();
			final ArrayList<String> dbArrayValues = keyValuePair.getValues();
			
			if(_dbHandler != null && 2 == dbArrayKeys.size() && 2 == dbArrayValues.size()) {
				StringBuffer buff = new StringBuffer(dbArrayKeys.get(0) + "=?");
				buff.append(" AND ");
				buff.append(dbArrayKeys.get(1) + "=?");
						
				String wherestr = buff.toString();
				String[] whereArgs = new String[] { dbArrayValues.get(0), dbArrayValues.get(1)};
				final String[] result_projection = new String[] {
						"C2P2ImageID",
						"C2P2CopyStatus"
											};
				
				cursor = _dbHandler.getAllEntries(C2P2_ASSET_TABLE, result_projection, wherestr, whereArgs, null, null, null);
			}
		}
		
		return cursor;
	}
	
	/**
	 * Does nothing when the handler has not been opened. The key and value lists are passed in
	 * parallel, so each key must sit at the same index as its value.
	 */
	public void addRowToDB(DBKeyValuePair keyValuePair) {
		if(keyValuePair != null &&_dbHandler != null) {
			final ArrayList<String> dbArrayKeys = keyValuePair.getKeys();
			final ArrayList<String> dbArrayValues = keyValuePair.getValues();
			
			_dbHandler.insertEntry(C2P2_ASSET_TABLE, dbArrayKeys, dbArrayValues);
		}
	}
	
	/**
	 * Each flag is tested separately, and each deletes the rows whose stored media type is exactly
	 * that value. For example, mediaType 5 has both bit 1 and bit 4 set, so both deletes run and
	 * their counts are added together. A value such as 2 matches neither test and deletes nothing.
	 */
	public int removeEntriesForBucket(String bucket_id,int mediaType){
		openDataBase(_context);

		int deleteCount = 0;
		
		if( (mediaType & 1) > 0 )
		{
			StringBuffer whereClauseArgs = new StringBuffer("bucket_id=?");
			whereClauseArgs.append(" AND ");
			whereClauseArgs.append("C2P2MediaType=?");
					
			String whereClause = whereClauseArgs.toString();
			
			String[] whereClauseValues = null;
			
				whereClauseValues = new String[] {
							bucket_id,
							"1" };
		
			deleteCount += _dbHandler.removeEntries(C2P2_ASSET_TABLE, whereClause, whereClauseValues);
		}
		
		if( (mediaType & 4) > 0 )
		{
			StringBuffer whereClauseArgs = new StringBuffer("bucket_id=?");
			whereClauseArgs.append(" AND ");
			whereClauseArgs.append("C2P2MediaType=?");
					
			String whereClause = whereClauseArgs.toString();
			
			String[] whereClauseValues = null;
			
				whereClauseValues = new String[] {
							bucket_id,
							"4" };
		
			deleteCount += _dbHandler.removeEntries(C2P2_ASSET_TABLE, whereClause, whereClauseValues);
		}
		
		SpmLogger.LOGString(_TAG, "dbsync removeEntriesForBucket bucketId: " + bucket_id + " deleteCount: " + deleteCount);
		
		return deleteCount;
	}
	
	/**
	 * Unlike the bucket removal, the media type is matched as given here, without testing bits.
	 */
	public void removeEntryForImageId( long imageId, int mediaType )
	{
		openDataBase(_context);
		
		StringBuffer whereClauseArgs = new StringBuffer("C2P2ImageID=?");
		whereClauseArgs.append(" AND ");
		whereClauseArgs.append("C2P2MediaType=?");
				
		String whereClause = whereClauseArgs.toString();
		
			final String[] whereClauseValues = new String[] {
								"" + imageId,
								"" + mediaType };
	
			int deleteCount = _dbHandler.removeEntries(C2P2_ASSET_TABLE, whereClause, whereClauseValues);
		
			SpmLogger.LOGString(_TAG, "dbsync removeEntryForImageId imageId: " + imageId + " deleteCount: " + deleteCount);
	}
	
	// creates the handler with both table layouts on first use, then opens it
	private synchronized void openDataBase(Context context) {
		if(_dbHandler == null) {
			ArrayList<String> dbTables = new ArrayList<String>();
			ArrayList<ArrayList<String>> dbKeys = new ArrayList<ArrayList<String>> ();
			ArrayList<ArrayList<String>> dbOptions = new ArrayList<ArrayList<String>>();
			
			//C2P2 asset table
			final ArrayList<String> assetTableKeys = new ArrayList<String>();
			assetTableKeys.add("C2P2ImageID");
			assetTableKeys.add("C2P2CopyStatus");
			assetTableKeys.add("date_added");
			assetTableKeys.add("datetaken");
			assetTableKeys.add("C2P2IsCamera");
			assetTableKeys.add("C2P2MediaType");
			assetTableKeys.add("bucket_id");
			
			final ArrayList<String> assetTableOptions = new ArrayList<String>();
			assetTableOptions.add("INTEGER");
			assetTableOptions.add("INTEGER");
			assetTableOptions.add("INTEGER");
			assetTableOptions.add("INTEGER");
			assetTableOptions.add("INTEGER");
			assetTableOptions.add("INTEGER");
			assetTableOptions.add("TEXT");
			
			dbTables.add(C2P2_ASSET_TABLE);
			dbKeys.add(assetTableKeys);
			dbOptions.add(assetTableOptions);
			
			//C2P2 bucket table
			final ArrayList<String> bucketTableKeys = new ArrayList<String>();
			bucketTableKeys.add("bucket_id");
			bucketTableKeys.add("C2P2BucketFileCount");
			bucketTableKeys.add("C2P2MediaType");
			
			final ArrayList<String> bucketTableOptions = new ArrayList<String>();
			bucketTableOptions.add("TEXT");
			bucketTableOptions.add("INTEGER");
			bucketTableOptions.add("INTEGER");
			
			dbTables.add(C2P2_BUCKET_TABLE);
			dbKeys.add(bucketTableKeys);
			dbOptions.add(bucketTableOptions);
			
			_dbHandler = new SpmC2P2DatabaseHandler(
										context,
										dbTables,
										dbKeys,
										dbOptions);
			
		}
		
		// open() is called on every use, not only after creation. A failure is printed and
		// swallowed, so callers go on with the handler that is already there.
		try {
			_dbHandler.open();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Setting the field to null makes the next openDataBase rebuild the handler from scratch.
	 */
	private synchronized void closeDataBase() {
		if(_dbHandler != null) {
			_dbHandler.close();
			_dbHandler = null;
		}
	}
	
	/**
	 * Reads the bucket table rows for one media type into a map from bucket ID to file count.
	 * Columns are read by position 0 and 1, which follows the order of result_projection.
	 */
	public HashMap<String, Integer> getBucketList(int mediaType) {
		final HashMap<String, Integer> results = new HashMap<String, Integer>();
		
		openDataBase(_context);
		
		final String whereClause = "C2P2MediaType=?";
		final String[] whereArgs = new String[] {
				"" + mediaType};
		
		final String[] result_projection = new String[] {
											"bucket_id",
											"C2P2BucketFileCount"};
		
		Cursor cursor = null;
		
		if(_dbHandler != null) {
			cursor = _dbHandler.getAllEntries(C2P2_BUCKET_TABLE, result_projection, whereClause, whereArgs, null, null, null);
		}
		
		if(cursor != null) {
			// A cursor that has already been closed is skipped but is still passed to close below.
			if(!cursor.isClosed() && cursor.moveToFirst()){
				do {
					final String bucketId = cursor.getString(0);
					final int fileCount = cursor.getInt(1);
					results.put(bucketId, fileCount);
				}
			    while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		
		return results;
	}
	
	/**
	 * Replaces the stored counts for this media type: it first deletes all of its rows and then
	 * inserts one row per map entry. A null map leaves the table untouched, while an empty map
	 * clears that media type's rows.
	 */
	public void refreshBucketList(HashMap<String, Integer> bucketList,int mediaType) {
		if(bucketList != null) {
			openDataBase(_context);
			
			final String whereClause = "C2P2MediaType=?";
			final String[] whereArgs = new String[] {
					"" + mediaType};
			
			if(_dbHandler != null) {
				int deleteCount = _dbHandler.removeEntries(C2P2_BUCKET_TABLE, whereClause, whereArgs);
				SpmLogger.LOGString(_TAG, "dbsync refreshBucketList mediaType: " + mediaType + " deleteCount: " + deleteCount);
			}
				
				
			final Iterator<Entry<String, Integer>> itr = bucketList.entrySet().iterator();
			
			while(itr.hasNext()) {
				final Entry<String, Integer> entry = itr.next();
				DBKeyValuePair keyValuePair = new DBKeyValuePair();
				
				final String bucketId = entry.getKey();
				final int fileCount = entry.getValue();
				
				keyValuePair.appendData("bucket_id", "" + bucketId);
				keyValuePair.appendData("C2P2BucketFileCount", "" + fileCount);
				keyValuePair.appendData("C2P2MediaType", "" + mediaType);
				SpmLogger.LOGString(_TAG, "dbsync refreshBucketList adding bucketId: " + bucketId + " fileCount: " + fileCount + " mediaType: " + mediaType);
				
				addRowToBucketDB(keyValuePair);
			}
		}
	}
	
	/**
	 * Like addRowToDB, but it targets the bucket table and is only reached after refreshBucketList
	 * has opened the database.
	 */
	private void addRowToBucketDB(DBKeyValuePair keyValuePair) {
		if(keyValuePair != null) {
			final ArrayList<String> dbArrayKeys = keyValuePair.getKeys();
			final ArrayList<String> dbArrayValues = keyValuePair.getValues();
			
			if(_dbHandler != null)
				_dbHandler.insertEntry(C2P2_BUCKET_TABLE, dbArrayKeys, dbArrayValues);
		}
	}
	
	/**
	 * The results are collected into a set, so an image ID that is stored twice for the bucket
	 * appears only once.
	 */
	public HashSet<Integer> getAllEntriesForBucket( String bucket_id, int mediaType ) {
		final HashSet<Integer> results = new HashSet<Integer>();
		
		openDataBase(_context);
		
		Cursor cursor = getEntriesCursorForBucket(bucket_id, mediaType);
		
		if(cursor != null) {
			if(cursor.moveToFirst()){
				do {
					final int imageId = cursor.getInt(0);
					results.add(imageId);
				}
			    while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		
		return results;
	}
	
	/**
	 * Selects only the image ID column, which is why getAllEntriesForBucket reads column 0.
	 */
	private Cursor getEntriesCursorForBucket(String bucket_id, int mediaType) {
		Cursor cursor = null;
		
		if(_dbHandler != null) {
			final StringBuffer whereClauseArgs = new StringBuffer("bucket_id=?");
			whereClauseArgs.append(" AND ");
			whereClauseArgs.append("C2P2MediaType=?");
					
			String whereClause = whereClauseArgs.toString();
			final String[] whereClauseValues = new String[] {
							bucket_id,
							"" + mediaType};
			
			final String[] selections = new String[] {"C2P2ImageID"};
			
			cursor = _dbHandler.getAllEntries(C2P2_ASSET_TABLE, selections, whereClause, whereClauseValues, null, null, null);
		}
		
		return cursor;
	}
	
	/**
	 * Deletes the stored rows of this bucket and media type whose image ID the given list no
	 * longer resolves. Images in the list that have no row are not added here. The set is built in
	 * full before any delete, so removing rows does not disturb the loop.
	 */
	public void syncEntriesForBucket( String bucket_id, int mediaType, SpmC2P2IImageList imageList ) {
		final HashSet<Integer> entryList = getAllEntriesForBucket(bucket_id, mediaType);
		SpmLogger.LOGString(_TAG, "dbsync syncEntriesForBucket bucketId: " + bucket_id + " mediaType: " + mediaType + " entryList count: " + entryList.size());
		
		for (int imageId : entryList) {
			SpmC2P2IImage image = imageList.getImageForId(imageId);
			
			if( image == null ) {
				removeEntryForImageId(imageId, mediaType);
			}
		}
	}
	
	//Helper class
	private static class DBKeyValuePair {
		private final ArrayList<String> _dbArrayKeys;
		private final ArrayList<String> _dbArrayValues;
		
		public DBKeyValuePair() {
			_dbArrayKeys = new ArrayList<String>();
			_dbArrayValues = new ArrayList<String>();
		}
		
		public ArrayList<String> getKeys() {
			return _dbArrayKeys;
		}
		
		public ArrayList<String> getValues() {
			return _dbArrayValues;
		}
		
		/**
		 * Appending to both lists together is what keeps their indexes lined up.
		 */
		public void appendData(String key, String value) {
			_dbArrayKeys.add(key);
			_dbArrayValues.add(value);
		}
	}
}
