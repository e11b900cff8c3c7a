package com.renvito.slingdialclient;

/**
 * Stand-in for the outside SlingDial client library (no registry serves it): what a launched
 * application on a TV device reports back.
 */
public interface SlingDialCallback
{
	public enum DIALC_STATUS
	{
		eDIALC_SUCCESS,
		eDIALC_FAILURE,
		eDIALC_APP_RUNNING,
		eDIALC_APP_NOT_RUNNING,
		eDIALC_NO_APP
	}

	public static class DIALC_EVENT
	{
		public String data;

		public DIALC_EVENT(String aData)
		{
			data = aData;
		}
	}

	public void onApplicationLaunch(DIALC_STATUS status, String response);

	public void onControlCommandResponse(DIALC_STATUS status, String response);

	public void onApplicationStatusResponse(DIALC_STATUS status, String appStatus);

	public void onApplicationEvents(DIALC_STATUS status, DIALC_EVENT[] events);
}
