package com.renvito.slingPlayer.UiUtilities;

/**
 * A Slingbox entered by hand: address, port, password and whether the user is its admin.
 */
public class SBDetails
{
	/**
	 * Fields keep these defaults (null, port 0, not admin) until they are set.
	 */
	private String _ipAddress = null;
	private int _port = 0;
	private String _password = null;
	private boolean _isAdmin = false;

	public void SetIPAddress(String aIPAddress)
	{
		_ipAddress = aIPAddress;
	}

	public void SetPort(int aPort)
	{
		_port = aPort;
	}

	public void SetPassword(String aPassword)
	{
		_password = aPassword;
	}

	public String GetPassword()
	{
		return _password;
	}

	public void SetUserType(boolean aIsAdmin)
	{
		_isAdmin = aIsAdmin;
	}
}
