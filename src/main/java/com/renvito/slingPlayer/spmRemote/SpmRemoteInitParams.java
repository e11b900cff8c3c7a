/*
 * Holds what SpmRemote reads: the application context for the device ID lookup, the product name
 * and version for the engine, and the delegate that receives init results and errors. Fields start
 * null and change only through the setters.
 */
package com.renvito.slingPlayer.spmRemote;

import android.content.Context;

public class SpmRemoteInitParams
{
	/**
	 * Read only when SpmRemote creates its engine, and then dereferenced to get the telephony
	 * service, so it must be set before initialize.
	 */
	private Context _applicationContext = null;
	private String _configProductName = null;
	private String _configProductVersion = null;
	private SpmRemoteDelegate _spmRemoteDelegate = null;
	private SpmSkinRemoteResources _skinRemoteResources = null;

	public void setApplicationContext(Context aContext)
	{
		_applicationContext = aContext;
	}

	public Context getApplicationContext()
	{
		return _applicationContext;
	}

	public void setConfigProductName(String aProductName)
	{
		_configProductName = aProductName;
	}

	public String getConfigProductName()
	{
		return _configProductName;
	}

	public void setConfigProductVersion(String aProductVersion)
	{
		_configProductVersion = aProductVersion;
	}

	public String getConfigProductVersion()
	{
		return _configProductVersion;
	}

	public void setSpmRemoteDelegate(SpmRemoteDelegate aDelegate)
	{
		_spmRemoteDelegate = aDelegate;
	}

	public SpmRemoteDelegate getSpmRemoteDelegate()
	{
		return _spmRemoteDelegate;
	}

	public void setSkinRemoteResources(SpmSkinRemoteResources aSkinRemoteResources)
	{
		_skinRemoteResources = aSkinRemoteResources;
	}

	public SpmSkinRemoteResources getSkinRemoteResources()
	{
		return _skinRemoteResources;
	}
}
