/*
 * Keeps the six int values of one HTTP stream report. The constructor sets them once and the
 * getters only read them back.
 */
package com.renvito.slingPlayer.spmCommon;

/**
 * HTTP stream information that the engine reports with an E_SE_AsyncInfo event.
 */
public class SpmAsyncInfo
{
	private int _httpStatus;
	private int _httpResolution;
	private int _httpVWidth;
	private int _httpVHeight;
	private int _httpDetails;
	private int _httpSignalInfo;

	/**
	 * Values are kept as given with no range check, so a width or height of zero or below passes
	 * through unchanged.
	 */
	public SpmAsyncInfo(int aHttpStatus, int aHttpResolution, int aHttpVWidth, int aHttpVHeight, int aHttpDetails, int aHttpSignalInfo)
	{
		_httpStatus = aHttpStatus;
		_httpResolution = aHttpResolution;
		_httpVWidth = aHttpVWidth;
		_httpVHeight = aHttpVHeight;
		_httpDetails = aHttpDetails;
		_httpSignalInfo = aHttpSignalInfo;
	}

	public int GetHttpStatus()
	{
		return _httpStatus;
	}

	public int GetHttpResolution()
	{
		return _httpResolution;
	}

	public int GetHttpVWidth()
	{
		return _httpVWidth;
	}

	public int GetHttpVHeight()
	{
		return _httpVHeight;
	}

	public int GetHttpDetails()
	{
		return _httpDetails;
	}

	public int GetHttpSignalInfo()
	{
		return _httpSignalInfo;
	}
}
