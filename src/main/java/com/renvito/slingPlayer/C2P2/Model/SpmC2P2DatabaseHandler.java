/*
 * Creates and opens the C2P2 SQLite database and wraps its query, insert and delete calls. The
 * table schema is built in onCreate from three parallel lists passed to the constructor; callers
 * must call open before the entry methods, which otherwise return null, -1 or 0 or do nothing. All
 * entry methods, open and close share the object's lock.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The C2P2 tables in a local SQLite database. Tables, columns and column types are given by
 * position: table i has the columns of keys i with the types of options i.
 */
public class SpmC2P2DatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "SpmC2P2.db";
	private static final int DATABASE_VERSION = 1;

	private final ArrayList<String> _tables;
	private final ArrayList<ArrayList<String>> _keys;
	private final ArrayList<ArrayList<String>> _options;
	private SQLiteDatabase _db = null;

	public SpmC2P2DatabaseHandler(Context aContext, ArrayList<String> aTables, ArrayList<ArrayList<String>> aKeys,
			ArrayList<ArrayList<String>> aOptions) {
		super(aContext, DATABASE_NAME, null, DATABASE_VERSION);
		_tables = aTables;
		_keys = aKeys;
		_options = aOptions;
	}

	@Override
	public void onCreate(SQLiteDatabase aDb) {
		for (int i = 0; i < _tables.size(); i++) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(_tables.get(i))
					.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (int k = 0; k < _keys.get(i).size(); k++) {
				// Example: table "t" with keys [a, b] and options [TEXT, INTEGER] gives "CREATE
				// TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY AUTOINCREMENT, a TEXT, b
				// INTEGER)".
				sql.append(", ").append(_keys.get(i).get(k)).append(" ").append(_options.get(i).get(k));
			}
			aDb.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase aDb, int aOldVersion, int aNewVersion) {
		// Rerunning onCreate creates only missing tables; IF NOT EXISTS leaves existing ones as
		// they are.
		onCreate(aDb);
	}

	public synchronized void open() {
		// Reopens after close, or when the database was closed elsewhere.
		if (_db == null || !_db.isOpen()) {
			_db = getWritableDatabase();
		}
	}

	@Override
	public synchronized void close() {
		super.close();
		_db = null;
	}

	public synchronized Cursor getAllEntries(String aTable, String[] aColumns, String aSelection, String[] aSelectionArgs,
			String aGroupBy, String aHaving, String aOrderBy) {
		return (_db != null) ? _db.query(aTable, aColumns, aSelection, aSelectionArgs, aGroupBy, aHaving, aOrderBy) : null;
	}

	public synchronized long insertEntry(String aTable, ArrayList<String> aKeys, ArrayList<String> aValues) {
		if (_db == null) {
			return -1;
		}
		ContentValues values = new ContentValues();
		for (int i = 0; i < aKeys.size(); i++) {
			// aValues must have at least as many items as aKeys; every value is stored as a
			// string.
			values.put(aKeys.get(i), aValues.get(i));
		}
		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		return _db.insert(aTable, null, values);
	}

	public synchronized int removeEntries(String aTable, String aWhereClause, String[] aWhereArgs) {
		return (_db != null) ? _db.delete(aTable, aWhereClause, aWhereArgs) : 0;
	}

	public synchronized void clearTable(String aTable) {
		if (_db != null) {
			_db.delete(aTable, null, null);
		}
	}
}
