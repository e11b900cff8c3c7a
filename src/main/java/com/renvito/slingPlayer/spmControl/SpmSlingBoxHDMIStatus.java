/*
 * Three independent HDMI flags, all false until set. The setters do not enforce any relation
 * between them; for example, video-available can be true while connected is false.
 */
package com.renvito.slingPlayer.spmControl;

/**
 * HDMI state of the connected box: cable attached, video present, HDCP on.
 */
public class SpmSlingBoxHDMIStatus
{
	private boolean _HDMIConnected = false;
	private boolean _HDMIVideoAvailable = false;
	private boolean _HDMIHDCPOn = false;

	public boolean isHDMIConnected()
	{
		return _HDMIConnected;
	}

	public void setHDMIConnected(boolean aHDMIConnected)
	{
		_HDMIConnected = aHDMIConnected;
	}

	public boolean isHDMIVideoAvailable()
	{
		return _HDMIVideoAvailable;
	}

	public void setHDMIVideoAvailable(boolean aHDMIVideoAvailable)
	{
		_HDMIVideoAvailable = aHDMIVideoAvailable;
	}

	public boolean isHDMIHDCPOn()
	{
		return _HDMIHDCPOn;
	}

	public void setHDMIHDCPOn(boolean aHDMIHDCPOn)
	{
		_HDMIHDCPOn = aHDMIHDCPOn;
	}
}
