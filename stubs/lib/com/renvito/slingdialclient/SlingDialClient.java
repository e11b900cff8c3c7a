package com.renvito.slingdialclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvito.slingdialclient.SlingDialDiscoveryCallback.DIALC_DISC_STATUS;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the outside SlingDial client library (com.renvito.slingdialclient, served by no
 * registry). The TV devices on the network are the "dial" section of the stand-in's data file
 * (stubs/data/standin.json, or the file in system property standin.data). Discovery reports
 * those its broadcast reaches and those at the saved locations it is given that answer; the
 * applications change their state; answers come on the main looper.
 */
public class SlingDialClient
{
	public enum DIALC_DEV_CLASS
	{
		eDIALC_DEV_ROKU,
		eDIALC_DEV_CHROMECAST
	}

	/**
	 * One TV device and what it is doing (a test can read it).
	 */
	public static class Device
	{
		public DIALC_DEV_CLASS devClass;
		public String name;
		public String id;
		public String model;
		public String address;
		public String appName;
		public String slingChannel;
		public boolean broadcast;
		public boolean running;
		public String finderId;
		public String user;
		public String channel;
		public final List<String> keys = new ArrayList<String>();

		boolean hasSlingChannel()
		{
			return (DIALC_DEV_CLASS.eDIALC_DEV_CHROMECAST == devClass) || ((null != slingChannel) && (0 < slingChannel.length()));
		}

		boolean key(String aKey)
		{
			if(!running || (null == finderId))
			{
				return false;
			}
			keys.add(aKey);
			return true;
		}
	}

	private static List<Device> _devices = null;
	private static final Handler _handler = new Handler(Looper.getMainLooper());

	private SlingDialDiscoveryCallback _discoveryListener = null;
	private boolean _cancelled = false;

	public SlingDialClient(String aChromecastAppId)
	{
	}

	public static synchronized List<Device> getDevices()
	{
		if(null == _devices)
		{
			_devices = new ArrayList<Device>();
			try
			{
				String path = System.getProperty("standin.data", "stubs/data/standin.json");
				JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
				JSONArray list = data.getJSONObject("dial").getJSONArray("devices");
				for(int i = 0; i < list.length(); ++i)
				{
					JSONObject d = list.getJSONObject(i);
					Device device = new Device();
					device.devClass = "chromecast".equals(d.optString("class")) ? DIALC_DEV_CLASS.eDIALC_DEV_CHROMECAST : DIALC_DEV_CLASS.eDIALC_DEV_ROKU;
					device.name = d.optString("name");
					device.id = d.optString("id");
					device.model = d.optString("model");
					device.address = d.optString("address");
					device.appName = d.optString("appName");
					device.slingChannel = d.optString("channel");
					device.broadcast = d.optBoolean("broadcast", true);
					device.finderId = d.optString("streaming", null);
					device.running = (null != device.finderId);
					_devices.add(device);
				}
			}
			catch(Exception e)
			{
				System.err.println("slingdialclient stand-in: no devices: " + e);
			}
		}
		return _devices;
	}

	/**
	 * Forgets the devices' state; the next call reads the data file again.
	 */
	public static synchronized void reset()
	{
		_devices = null;
	}

	static void post(Runnable aRunnable)
	{
		_handler.post(aRunnable);
	}

	public void setDiscoveryListener(SlingDialDiscoveryCallback aListener)
	{
		_discoveryListener = aListener;
	}

	public void setSlingDialCallbackListener(SlingDialCallback aCallback)
	{
	}

	public boolean discoverDevices(Context aContext, int aTimeout, int aRepeat, HashMap<String, byte[]> aLocations,
			RokuAppIDs aAllowedIds)
	{
		_cancelled = false;
		List<SlingDialApplication> rokus = new ArrayList<SlingDialApplication>();
		List<SlingDialApplication> casts = new ArrayList<SlingDialApplication>();
		HashMap<String, byte[]> locations = new HashMap<String, byte[]>();
		for(Device device : getDevices())
		{
			boolean saved = (null != aLocations) && (null != device.address)
					&& aLocations.values().stream().anyMatch(l -> new String(l).equals("http://" + device.address + ":8060/"));
			if((DIALC_DEV_CLASS.eDIALC_DEV_ROKU == device.devClass) && (device.broadcast || saved))
			{
				rokus.add(new RokuApplication(device, aAllowedIds));
				locations.put(device.id, ("http://" + device.address + ":8060/").getBytes());
			}
			else if(DIALC_DEV_CLASS.eDIALC_DEV_CHROMECAST == device.devClass)
			{
				casts.add(new ChromecastApplication(device));
			}
		}
		report(rokus, locations, DIALC_DISC_STATUS.eDIALC_DISC_DONE, new SlingError(0, ""));
		report(casts, null, DIALC_DISC_STATUS.eDIALC_DISC_DONE, null);
		return true;
	}

	public boolean discover(int aTimeout, String aIpAddress, DIALC_DEV_CLASS aDevClass)
	{
		_cancelled = false;
		for(Device device : getDevices())
		{
			if((aDevClass == device.devClass) && device.address.equals(aIpAddress))
			{
				List<SlingDialApplication> found = new ArrayList<SlingDialApplication>();
				found.add(new RokuApplication(device, null));
				HashMap<String, byte[]> locations = new HashMap<String, byte[]>();
				locations.put(device.id, ("http://" + device.address + ":8060/").getBytes());
				report(found, locations, DIALC_DISC_STATUS.eDIALC_DISC_DONE, new SlingError(0, ""));
				return true;
			}
		}
		report(null, new HashMap<String, byte[]>(), DIALC_DISC_STATUS.eDIALC_DISC_IP_NO, new SlingError(0, "no device at " + aIpAddress));
		return true;
	}

	public void cancelDiscovery()
	{
		_cancelled = true;
	}

	private void report(final List<SlingDialApplication> aApps, final HashMap<String, byte[]> aLocations,
			final DIALC_DISC_STATUS aStatus, final SlingError aError)
	{
		post(new Runnable()
		{
			public void run()
			{
				if(!_cancelled && (null != _discoveryListener))
				{
					_discoveryListener.onDiscoveryProgress(aApps, aLocations, aStatus, aError);
				}
			}
		});
	}
}
