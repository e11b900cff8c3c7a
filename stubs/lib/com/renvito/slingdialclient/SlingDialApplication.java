package com.renvito.slingdialclient;

import com.renvito.slingdialclient.SlingDialCallback.DIALC_STATUS;

/**
 * Stand-in for the outside SlingDial client library: the Sling application on one TV device.
 * Commands change the device's state (SlingDialClient.Device) and answer through the callback
 * on the main looper, as the device would over the network.
 */
public abstract class SlingDialApplication
{
	protected final SlingDialClient.Device _device;
	protected SlingDialCallback _callback;
	protected boolean _suspended = false;

	SlingDialApplication(SlingDialClient.Device aDevice)
	{
		_device = aDevice;
	}

	public void setSlingDialCallbackListener(SlingDialCallback aCallback)
	{
		_callback = aCallback;
	}

	public boolean launchApplication(boolean aRelaunch)
	{
		_suspended = false;
		final boolean installed = _device.hasSlingChannel();
		_device.running = installed;
		final String finder = (null == _device.finderId) ? "" : _device.finderId;
		final String response = installed ? "{\"status\":{\"info\":{\"finder_id\":\"" + finder + "\"}}}" : null;
		report(new Runnable()
		{
			public void run()
			{
				_callback.onApplicationLaunch(installed ? DIALC_STATUS.eDIALC_APP_RUNNING : DIALC_STATUS.eDIALC_NO_APP, response);
			}
		});
		return true;
	}

	public boolean sendConnectCommand(String aFinderId, String aUser, String aPassword, String aIp, int aPort,
			boolean aIsLan, String aSparcsData)
	{
		if(!_device.running || (null == aFinderId))
		{
			return false;
		}
		_device.finderId = aFinderId;
		_device.user = aUser;
		report(new Runnable()
		{
			public void run()
			{
				_callback.onControlCommandResponse(DIALC_STATUS.eDIALC_APP_RUNNING, "http://" + _device.address + "/dial/connect");
			}
		});
		return true;
	}

	public boolean sendExitCommand()
	{
		if(!_device.running)
		{
			return false;
		}
		_device.running = false;
		_device.finderId = null;
		report(new Runnable()
		{
			public void run()
			{
				_callback.onControlCommandResponse(DIALC_STATUS.eDIALC_SUCCESS, "http://" + _device.address + "/dial/exit");
			}
		});
		return true;
	}

	public boolean sendChannelUpCommand()
	{
		return _device.key("ChannelUp");
	}

	public boolean sendChannelDownCommand()
	{
		return _device.key("ChannelDown");
	}

	public boolean sendChannelChangeCommand(String aChannel)
	{
		boolean sent = _device.key("Channel " + aChannel);
		if(sent)
		{
			_device.channel = aChannel;
		}
		return sent;
	}

	public boolean sendIRCommand(String aIrCode, String aName)
	{
		return _device.key(aName);
	}

	void report(final Runnable aAnswer)
	{
		SlingDialClient.post(new Runnable()
		{
			public void run()
			{
				if((null != _callback) && !_suspended)
				{
					aAnswer.run();
				}
			}
		});
	}
}
