package com.renvito.slingPlayer.spmSac;

import android.content.Context;

/**
 * What SpmSac.initialize needs: the context, the product name and version for the config service
 * and the delegate that hears the results.
 */
public class SpmSacInitParams
{
	/**
	 * Every field starts null and each setter takes null as given; nothing here checks that a
	 * value was set.
	 */
	private Context _applicationContext = null;
	private String _configProductName = null;
	private String _configProductVersion = null;
	/**
	 * Package-private, unlike the other fields, so code of this package can read it without the
	 * getter.
	 */
	SpmSacDelegate _spmSacDelegate = null;

	public Context getApplicationContext()
	{
		return _applicationContext;
	}

	public void setApplicationContext(Context aContext)
	{
		_applicationContext = aContext;
	}

	public String getConfigProductName()
	{
		return _configProductName;
	}

	public void setConfigProductName(String aProductName)
	{
		_configProductName = aProductName;
	}

	public String getConfigProductVersion()
	{
		return _configProductVersion;
	}

	public void setConfigProductVersion(String aProductVersion)
	{
		_configProductVersion = aProductVersion;
	}

	public SpmSacDelegate getSpmSacDelegate()
	{
		return _spmSacDelegate;
	}

	public void setSpmSacDelegate(SpmSacDelegate aDelegate)
	{
		_spmSacDelegate = aDelegate;
	}
}
