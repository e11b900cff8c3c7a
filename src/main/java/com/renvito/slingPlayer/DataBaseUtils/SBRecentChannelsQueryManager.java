/*
 * Keeps the recent channels in a SQLite table of VideoInput, ChannelNo and FinderID rows keyed by
 * an autoincrement _id. The constructor opens the writable database at once, and each method after
 * it works on that handle until destroy closes it. Column values for a write are staged in one
 * shared ContentValues by appendData. The next addRow or UpdateRow consumes them and clears them
 * whatever the outcome. getData turns query rows into SBDatabaseItem objects.
 */
package com.renvito.slingPlayer.DataBaseUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

/**
 * Reads and writes the recently viewed channels table: one row a box and video input. Values to
 * write are gathered with appendData and written by addRow or UpdateRow.
 */
public class SBRecentChannelsQueryManager extends SQLiteOpenHelper
{
	private static final String TAG				= "SBRecentChannelsQueryManager";
	private static final String DATABASE_NAME	= "SBRecentChannels.db";
	private static final int DATABASE_VERSION	= 1;
	private static final String TABLE_NAME		= "RecentChannels";

	private SQLiteDatabase m_DB					= null;
	private ContentValues m_Values				= new ContentValues();

	public SBRecentChannelsQueryManager(Context a_Context)
	{
		super(a_Context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening here runs onCreate on first use, so the table exists before getData or any write
		// touches m_DB.
		m_DB = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase a_DB)
	{
		a_DB.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "VideoInput INTEGER, ChannelNo TEXT, FinderID TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase a_DB, int a_OldVersion, int a_NewVersion)
	{
		// Any version change discards all stored rows before the table is rebuilt.
		a_DB.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(a_DB);
	}

	/**
	 * Returns the rows of the table; a_OrderBy and a_Order together give the sort (" ASC"/" DESC").
	 * Selection values go in a_SelectionArgs.
	 */
	public ArrayList<SBDatabaseItem> getData(String[] a_Columns, String a_Selection, String[] a_SelectionArgs,
			String a_GroupBy, String a_Having, String a_OrderBy, String a_Order)
	{
		ArrayList<SBDatabaseItem> items = new ArrayList<SBDatabaseItem>();
		// Example: a_OrderBy "_id" with a_Order " DESC" sorts by "_id DESC". A null a_OrderBy
		// drops a_Order as well and leaves the order to SQLite.
		String orderBy = (null == a_OrderBy) ? null : a_OrderBy + ((null == a_Order) ? "" : a_Order);
		Cursor cursor = null;
		try
		{
			cursor = m_DB.query(TABLE_NAME, a_Columns, a_Selection, a_SelectionArgs, a_GroupBy, a_Having, orderBy);
			while (cursor.moveToNext())
			{
				SBDatabaseItem item = new SBDatabaseItem();
				// All four columns are read by name, so a_Columns must be null or include them. A
				// missing one throws on the first row, is logged, and the list comes back empty.
				item.setDBID(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
				item.SetInputIndex(cursor.getInt(cursor.getColumnIndexOrThrow("VideoInput")));
				item.SetChannelNumberArray(cursor.getString(cursor.getColumnIndexOrThrow("ChannelNo")));
				item.SetFID(cursor.getString(cursor.getColumnIndexOrThrow("FinderID")));
				items.add(item);
			}
		}
		catch (Exception e)
		{
			SpmLogger.LOGString_Error(TAG, "getData failed: " + e);
		}
		finally
		{
			if (null != cursor)
				cursor.close();
		}
		return items;
	}

	public void appendData(String a_Column, String a_Value)
	{
		// A column put twice before a write keeps only the last value.
		m_Values.put(a_Column, a_Value);
	}

	public long addRow()
	{
		// insert returns -1 on failure. The staged values are cleared either way, so a retry needs
		// them appended again.
		long rowId = m_DB.insert(TABLE_NAME, null, m_Values);
		m_Values.clear();
		return rowId;
	}

	public int UpdateRow(long a_RowId)
	{
		// Returns the number of rows changed, 0 when no row has that _id.
		int count = m_DB.update(TABLE_NAME, m_Values, "_id = ?", new String[] { String.valueOf(a_RowId) });
		m_Values.clear();
		return count;
	}

	public void destroy()
	{
		close();
		// After this the manager can't be used again, since each method reads m_DB.
		m_DB = null;
	}
}
