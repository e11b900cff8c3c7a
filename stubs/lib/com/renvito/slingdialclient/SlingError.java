package com.renvito.slingdialclient;

/**
 * Stand-in for the outside SlingDial client library: error of a discovery pass.
 */
public class SlingError
{
	public int errorCode;
	public String errorDescription;

	public SlingError(int aCode, String aDescription)
	{
		errorCode = aCode;
		errorDescription = aDescription;
	}
}
