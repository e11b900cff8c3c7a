/*
 * A plain holder of the control connection's state with no logic of its own. Every field starts as
 * unknown, false, null or 0, and each setter stores its argument without checking it.
 */
package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnectionType;

/**
 * The control connection to the box: how it is connected (LAN or not, TCP/relay), the peer and
 * destination addresses and the session id the box gave.
 */
public class SpmDynamicConnectInfo
{
	/**
	 * Stays ESpmControlConnectionUnknown until setConnectionType is called.
	 */
	private SpmControlConnectionType _connectionType = SpmControlConnectionType.ESpmControlConnectionUnknown;
	private boolean _lan = false;
	private String _peerIp = null;
	/**
	 * Java short is signed, so a port above 32767 reads back as negative. For example, 50000 is
	 * stored as -15536; use getPeerPort() & 0xFFFF to get the port number back. The same holds for
	 * _destinationPort.
	 */
	private short _peerPort = 0;
	private String _destinationIp = null;
	private short _destinationPort = 0;
	/**
	 * Stays 0 until setSessionId is called, so a 0 read cannot be told apart from a session id of
	 * 0.
	 */
	private int _sessionId = 0;
	private String _clientWanIp = null;
	private boolean _clientBoxUnderSameSubnet = false;

	public SpmControlConnectionType getConnectionType()
	{
		return _connectionType;
	}

	public void setConnectionType(SpmControlConnectionType aConnectionType)
	{
		_connectionType = aConnectionType;
	}

	public boolean isLan()
	{
		return _lan;
	}

	public void setLan(boolean aLan)
	{
		_lan = aLan;
	}

	public String getPeerIp()
	{
		return _peerIp;
	}

	public void setPeerIp(String aPeerIp)
	{
		_peerIp = aPeerIp;
	}

	public short getPeerPort()
	{
		return _peerPort;
	}

	public void setPeerPort(short aPeerPort)
	{
		_peerPort = aPeerPort;
	}

	public String getDestinationIp()
	{
		return _destinationIp;
	}

	public void setDestinationIp(String aDestinationIp)
	{
		_destinationIp = aDestinationIp;
	}

	public short getDestinationPort()
	{
		return _destinationPort;
	}

	public void setDestinationPort(short aDestinationPort)
	{
		_destinationPort = aDestinationPort;
	}

	public int getSessionId()
	{
		return _sessionId;
	}

	public void setSessionId(int aSessionId)
	{
		_sessionId = aSessionId;
	}

	public String getClientWanIp()
	{
		return _clientWanIp;
	}

	public void setClientWanIp(String aClientWanIp)
	{
		_clientWanIp = aClientWanIp;
	}

	public void setClientBoxUnderSameSubnet(boolean aClientBoxUnderSameSubnet)
	{
		_clientBoxUnderSameSubnet = aClientBoxUnderSameSubnet;
	}
}
