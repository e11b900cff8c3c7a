/*
 * Carries the settings SpmEPGInternal.initialize reads: the delegate and the channel request count
 * go to the SpmEPGQuery it creates, and the product name and version go to the native EPG
 * initialization, whose result is posted to the delegate on the UI thread.
 */
package com.renvito.slingPlayer.spmEPG;

import android.content.Context;

public class SpmEPGInitParams
{
	private Context _applicationContext = null;
	/**
	 * May stay null; initialize then posts no initialization status.
	 */
	private SpmEPGDelegate _spmEPGDelegate = null;
	private String _configProductName = null;
	private String _configProductVersion = null;
	/**
	 * Stays 0 unless set, and is passed unchanged to SpmEPGQuery.
	 */
	private int _channelRequestCount = 0;

	public void setApplicationContext(Context aContext)
	{
		_applicationContext = aContext;
	}

	public Context getApplicationContext()
	{
		return _applicationContext;
	}

	public void setSpmEPGDelegate(SpmEPGDelegate aDelegate)
	{
		_spmEPGDelegate = aDelegate;
	}

	public SpmEPGDelegate getSpmEPGDelegate()
	{
		return _spmEPGDelegate;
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

	/**
	 * Number of channels handed to the delegate per batch.
	 */
	public void setChannelRequestCount(int aCount)
	{
		_channelRequestCount = aCount;
	}

	public int getChannelRequestCount()
	{
		return _channelRequestCount;
	}
}
