/*
 * Holds the twelve values of one error that the box reports on its own. The constructor stores
 * them once and the class has only getters, so nothing in it changes them afterwards.
 */
package com.renvito.slingPlayer.spmCommon;

/**
 * An error the box reports on its own (E_SE_AsyncErrorInfo event).
 */
public class SpmAsyncErrorInfo
{
	/**
	 * A raw int as reported, not an eSESlingPlayerEventType; nothing here maps it to an enum.
	 */
	private int _event;
	private int _code;
	private long _time;
	private String _desc;
	private String _info;
	private int _severity;
	private int _operation;
	private int _source;
	private String _context;
	private int _recovery;
	private int _timeBeforeReboot;
	private int _timeForReboot;

	/**
	 * Stores every argument as given, with no checks, so a null description, info or context comes
	 * back as null from its getter.
	 */
	public SpmAsyncErrorInfo(int aEvent, int aCode, long aTime, String aDesc, String aInfo, int aSeverity, int aOperation,
			int aSource, String aContext, int aRecovery, int aTimeBeforeReboot, int aTimeForReboot)
	{
		_event = aEvent;
		_code = aCode;
		_time = aTime;
		_desc = aDesc;
		_info = aInfo;
		_severity = aSeverity;
		_operation = aOperation;
		_source = aSource;
		_context = aContext;
		_recovery = aRecovery;
		_timeBeforeReboot = aTimeBeforeReboot;
		_timeForReboot = aTimeForReboot;
	}

	public int getAsyncErrorEvent()
	{
		return _event;
	}

	public int getAsyncErrorCode()
	{
		return _code;
	}

	public long getAsyncErrorTime()
	{
		return _time;
	}

	public String getAsyncErrorDesc()
	{
		return _desc;
	}

	public String getAsyncErrorInfo()
	{
		return _info;
	}

	public int getAsyncErrorSeverity()
	{
		return _severity;
	}

	public int getAsyncErrorOperation()
	{
		return _operation;
	}

	public int getAsyncErrorSource()
	{
		return _source;
	}

	public String getAsyncErrorContext()
	{
		return _context;
	}

	public int getAsyncErrorRecovery()
	{
		return _recovery;
	}

	public int getAsyncTimeBeforeReboot()
	{
		return _timeBeforeReboot;
	}

	public int getAsyncTimeForReboot()
	{
		return _timeForReboot;
	}
}
