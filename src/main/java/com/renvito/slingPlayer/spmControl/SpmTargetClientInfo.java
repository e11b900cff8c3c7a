package com.renvito.slingPlayer.spmControl;

/**
 * The client a stream is handed off to (a TV player) instead of this device: its device type and
 * player address, passed to the engine before the stream starts.
 */
public class SpmTargetClientInfo
{
	private String _targetDeviceType = null;
	private String _targetPlayerAddress = null;

	/**
	 * Both values are set only here and never change; either may be null if passed in so.
	 */
	public SpmTargetClientInfo(String aTargetDeviceType, String aTargetPlayerAddress)
	{
		_targetDeviceType = aTargetDeviceType;
		_targetPlayerAddress = aTargetPlayerAddress;
	}

	public String getTargetDeviceType()
	{
		return _targetDeviceType;
	}

	public String getTargetPlayerAddress()
	{
		return _targetPlayerAddress;
	}
}
