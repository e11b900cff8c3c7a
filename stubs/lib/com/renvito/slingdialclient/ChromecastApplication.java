package com.renvito.slingdialclient;

/**
 * Stand-in for the outside SlingDial client library: the Sling receiver on a Chromecast.
 */
public class ChromecastApplication extends SlingDialApplication
{
	public static class RouteInfo
	{
		final SlingDialClient.Device _device;

		RouteInfo(SlingDialClient.Device aDevice)
		{
			_device = aDevice;
		}

		public String getName()
		{
			return _device.name;
		}

		public String getId()
		{
			return _device.id;
		}
	}

	private final RouteInfo _routeInfo;

	ChromecastApplication(SlingDialClient.Device aDevice)
	{
		super(aDevice);
		_routeInfo = new RouteInfo(aDevice);
	}

	public RouteInfo getRouteInfo()
	{
		return _routeInfo;
	}
}
