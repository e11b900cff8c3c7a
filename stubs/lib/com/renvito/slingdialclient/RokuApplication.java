package com.renvito.slingdialclient;

/**
 * Stand-in for the outside SlingDial client library: the Sling channel on a Roku.
 */
public class RokuApplication extends SlingDialApplication
{
	public static class ApplicationData
	{
		public int deviceType;
		public String applicationName;
		public String applicationIdString;
		public String deviceName;
		public String deviceID;
		public String deviceModel;
	}

	public ApplicationData applicationData = new ApplicationData();

	RokuApplication(SlingDialClient.Device aDevice, RokuAppIDs aAllowedIds)
	{
		super(aDevice);
		applicationData.deviceType = SlingDialClient.DIALC_DEV_CLASS.eDIALC_DEV_ROKU.ordinal();
		applicationData.deviceName = aDevice.name;
		applicationData.deviceID = aDevice.id;
		applicationData.deviceModel = aDevice.model;
		// Only an installed channel that discovery was asked for counts as the Sling application.
		if((null == aAllowedIds) || aAllowedIds.contains(aDevice.slingChannel))
		{
			if(aDevice.hasSlingChannel())
			{
				applicationData.applicationName = aDevice.appName;
				applicationData.applicationIdString = aDevice.slingChannel;
			}
		}
	}

	/**
	 * Installs the channel on the Roku (the user confirms on the TV).
	 */
	public boolean addChannel(String aAppId)
	{
		_device.slingChannel = aAppId;
		return true;
	}

	public void suspendEvents()
	{
		_suspended = true;
	}

	public void setHttpRequestTimeout(int aMs)
	{
	}

	public void setDefaultEventsRetryCount(int aCount)
	{
	}

	public void setEventsTimeout(int aSeconds)
	{
	}
}
