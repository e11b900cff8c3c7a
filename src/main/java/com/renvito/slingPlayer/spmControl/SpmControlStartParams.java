/*
 * Holds the four inputs of a stream start by reference. Each is null until set, and nothing here
 * checks for a missing box identity or missing settings.
 */
package com.renvito.slingPlayer.spmControl;

/**
 * Parameters for SpmControl.startStreaming: the box, the stream settings, the control properties
 * and, for a hand-off, the target client.
 */
public class SpmControlStartParams
{
	private SpmSlingBoxIdentity _slingBoxIdentity = null;
	/**
	 * Stored as given, so later changes to the settings object show through getStreamSettings.
	 */
	private SpmAbstractStreamSettings _streamSettings = null;
	private SpmControlProps _controlProps = null;
	private SpmTargetClientInfo _targetClientInfo = null;

	public SpmSlingBoxIdentity getSlingBoxIdentity()
	{
		return _slingBoxIdentity;
	}

	public void setSlingBoxIdentity(SpmSlingBoxIdentity aIdentity)
	{
		_slingBoxIdentity = aIdentity;
	}

	public SpmAbstractStreamSettings getStreamSettings()
	{
		return _streamSettings;
	}

	public void setStreamSettings(SpmAbstractStreamSettings aSettings)
	{
		_streamSettings = aSettings;
	}

	public SpmControlProps getControlprops()
	{
		return _controlProps;
	}

	public void setControlprops(SpmControlProps aProps)
	{
		_controlProps = aProps;
	}

	public SpmTargetClientInfo getTargetClientInfo()
	{
		return _targetClientInfo;
	}
}
