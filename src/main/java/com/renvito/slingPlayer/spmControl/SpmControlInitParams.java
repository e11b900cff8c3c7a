/*
 * Collects what SpmControl.initialize needs in one mutable object. Each field stays null until its
 * setter runs, and nothing here checks for a missing or invalid value.
 */
package com.renvito.slingPlayer.spmControl;

import android.content.Context;

/**
 * Parameters for SpmControl.initialize: context, delegate and the config product name and version.
 */
public class SpmControlInitParams
{
	private Context _applicationContext = null;
	private SpmControlDelegate _spmControlDelegate = null;
	private String _configProductName = null;
	private String _configProductVersion = null;
	/**
	 * Null unless setAnalyticsName runs.
	 */
	private String _analyticsName = null;

	public Context getApplicationContext()
	{
		return _applicationContext;
	}

	public void setApplicationContext(Context aContext)
	{
		_applicationContext = aContext;
	}

	public SpmControlDelegate getSpmControlDelegate()
	{
		return _spmControlDelegate;
	}

	public void setSpmControlDelegate(SpmControlDelegate aDelegate)
	{
		_spmControlDelegate = aDelegate;
	}

	public String getConfigProductName()
	{
		return _configProductName;
	}

	public void setConfigProductName(String aName)
	{
		_configProductName = aName;
	}

	public String getConfigProductVersion()
	{
		return _configProductVersion;
	}

	public void setConfigProductVersion(String aVersion)
	{
		_configProductVersion = aVersion;
	}

	public String getAnalyticsName()
	{
		return _analyticsName;
	}

	public void setAnalyticsName(String aName)
	{
		_analyticsName = aName;
	}
}
