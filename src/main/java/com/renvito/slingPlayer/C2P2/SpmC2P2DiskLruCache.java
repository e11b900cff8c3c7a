package com.renvito.slingPlayer.C2P2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Grid row bitmaps kept as files in a cache folder, least recently used first out. When the
 * folder grows past its size or item limit, rows outside the rows being shown go first.
 */
public class SpmC2P2DiskLruCache {

	private static final String CACHE_FILENAME_PREFIX = "row_";

	private final File _cacheDir;
	private final long _maxBytes;
	private final int _maxItems;
	private long _size = 0;
	private final LinkedHashMap<Integer, File> _entries = new LinkedHashMap<Integer, File>(32, 0.75f, true);

	private SpmC2P2DiskLruCache(File aCacheDir, long aMaxBytes, int aMaxItems) {
		_cacheDir = aCacheDir;
		_maxBytes = aMaxBytes;
		_maxItems = aMaxItems;
	}

	/** External cache when storage is mounted, else the internal one. */
	public static File getDiskCacheDir(Context aContext, String aUniqueName) {
		File base = (SpmC2P2ImageManager.hasStorage() && SpmC2P2Util.getExternalCacheDir(aContext) != null)
				? SpmC2P2Util.getExternalCacheDir(aContext) : aContext.getCacheDir();
		return new File(base, aUniqueName);
	}

	/** Returns null when the folder cannot be used or has less free space than aMaxBytes. */
	public static SpmC2P2DiskLruCache openCache(Context aContext, File aCacheDir, long aMaxBytes, int aMaxItems) {
		aCacheDir.mkdirs();
		if (!aCacheDir.isDirectory() || !aCacheDir.canWrite() || SpmC2P2Util.getUsableSpace(aCacheDir) < aMaxBytes) {
			return null;
		}
		clearFiles(aCacheDir);
		return new SpmC2P2DiskLruCache(aCacheDir, aMaxBytes, aMaxItems);
	}

	public static void clearCache(Context aContext, String aUniqueName) {
		clearFiles(getDiskCacheDir(aContext, aUniqueName));
	}

	private static void clearFiles(File aDir) {
		File[] files = aDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().startsWith(CACHE_FILENAME_PREFIX)) {
				files[i].delete();
			}
		}
	}

	public synchronized void put(int aRow, Bitmap aBitmap, int aStartRow, int aEndRow) {
		// The row's old entry goes first: the new file takes the same path.
		remove(aRow);
		File file = new File(_cacheDir, CACHE_FILENAME_PREFIX + aRow);
		try {
			FileOutputStream out = new FileOutputStream(file);
			aBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			file.delete();
			return;
		}
		_entries.put(aRow, file);
		_size += file.length();
		ArrayList<Integer> rows = new ArrayList<Integer>(_entries.keySet());
		for (int pass = 0; pass < 2; pass++) {
			for (int row : rows) {
				boolean shown = row >= aStartRow && row <= aEndRow;
				if ((_size > _maxBytes || _entries.size() > _maxItems) && row != aRow && (pass == 1 || !shown)) {
					remove(row);
				}
			}
		}
	}

	private void remove(int aRow) {
		File old = _entries.remove(aRow);
		if (old != null) {
			_size -= old.length();
			old.delete();
		}
	}

	public synchronized Bitmap get(int aRow) {
		File file = _entries.get(aRow);
		return (file != null) ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public synchronized boolean containsKey(int aRow) {
		return _entries.containsKey(aRow);
	}

	public synchronized void clearCache() {
		_entries.clear();
		_size = 0;
		clearFiles(_cacheDir);
	}
}
