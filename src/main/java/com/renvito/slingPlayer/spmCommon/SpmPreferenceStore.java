/*
 * Keeps one shared store over an Android SharedPreferences file. InitSMPreferenceStore creates the
 * single instance. initializePreferenceStore must then open the file, and an editor if writing is
 * wanted, before anything is stored. The getters and setters all work on that file. Until it is
 * open, reads return the caller's default and writes return false.
 */
package com.renvito.slingPlayer.spmCommon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preference file (the SDK copy of SBPreferenceStore). InitSMPreferenceStore makes
 * the single instance; initializePreferenceStore opens the named file.
 */
public class SpmPreferenceStore
{
	/**
	 * Null until InitSMPreferenceStore first runs, so getSBPreferenceStore returns null before
	 * that.
	 */
	private static SpmPreferenceStore _spmPreferenceStore = null;
	private SharedPreferences _sharedPreferences = null;
	private SharedPreferences.Editor _sharedPreferenceEditor = null;

	private SpmPreferenceStore()
	{
	}

	public static synchronized SpmPreferenceStore InitSMPreferenceStore()
	{
		if (_spmPreferenceStore == null)
		{
			_spmPreferenceStore = new SpmPreferenceStore();
		}
		return _spmPreferenceStore;
	}

	public static SpmPreferenceStore getSBPreferenceStore()
	{
		return _spmPreferenceStore;
	}

	/**
	 * Only the first call opens a file. Later calls keep that file even when aPrefFileName
	 * differs, and they only replace the editor when bWrite is true.
	 */
	public synchronized boolean initializePreferenceStore(Context aContext, boolean bWrite, String aPrefFileName)
	{
		if (_sharedPreferences == null)
		{
			_sharedPreferences = aContext.getSharedPreferences(aPrefFileName, Context.MODE_PRIVATE);
		}
		// Without an editor every setter below returns false, so a store opened with bWrite false
		// is read-only.
		if (bWrite)
		{
			_sharedPreferenceEditor = _sharedPreferences.edit();
		}
		return (_sharedPreferences != null);
	}

	/**
	 * Writes go through commit, so a true result means the value has been written. False means no
	 * editor was opened or the commit failed.
	 */
	public boolean setStringValue(String PropName, String PropValue)
	{
		boolean retval = false;
		if (_sharedPreferences != null && _sharedPreferenceEditor != null)
		{
			_sharedPreferenceEditor.putString(PropName, PropValue);
			retval = _sharedPreferenceEditor.commit();
		}
		return retval;
	}

	public String getStringValue(String PropName, String DefPropValue)
	{
		String retval = DefPropValue;
		if (_sharedPreferences != null)
		{
			retval = _sharedPreferences.getString(PropName, DefPropValue);
		}
		return retval;
	}

	public synchronized int getIntegerValue(String PropName, int DefPropValue)
	{
		int retval = DefPropValue;
		if (_sharedPreferences != null)
		{
			retval = _sharedPreferences.getInt(PropName, DefPropValue);
		}
		return retval;
	}

	public synchronized boolean setIntegerValue(String PropName, int PropValue)
	{
		boolean retval = false;
		if (_sharedPreferences != null && _sharedPreferenceEditor != null)
		{
			_sharedPreferenceEditor.putInt(PropName, PropValue);
			retval = _sharedPreferenceEditor.commit();
		}
		return retval;
	}
}
