package com.renvito.slingPlayer.spmControl;

/**
 * The box to stream from: found by finder id or by IP address and port, with its password and
 * user level. Product id, firmware and build version are filled in from the box once connected.
 */
public class SpmSlingBoxIdentity
{
	private String _boxName = null;
	private String _finderId = null;
	private String _ipAddress = null;
	/**
	 * The port is a signed short: one above 32767 reads back negative, so mask with 0xFFFF before
	 * use.
	 */
	private short _port = 0;
	private String _password = null;
	/**
	 * Nothing here clears the other address, so the finder id and the IP address can both be set
	 * at once; the flag alone says which one applies.
	 */
	private boolean _connectByFinderId = false;
	private boolean _isAdmin = false;
	private boolean _autoPasswordFlag = false;
	// Not known until the box is connected.
	private int _productId = SpmControlConstants.SE_SBIL_PRODUCT_ID_INVALID;
	/**
	 * Both start as null and 0 until the box fills them in.
	 */
	private String _fwVersion = null;
	private int _buildVersion = 0;

	public String getBoxName()
	{
		return _boxName;
	}

	public void setBoxName(String aBoxName)
	{
		_boxName = aBoxName;
	}

	public String getFinderId()
	{
		return _finderId;
	}

	public void setFinderId(String aFinderId)
	{
		_finderId = aFinderId;
	}

	public String getIpAddress()
	{
		return _ipAddress;
	}

	public void setIpAddress(String aIpAddress)
	{
		_ipAddress = aIpAddress;
	}

	public short getPort()
	{
		return _port;
	}

	public void setPort(short aPort)
	{
		_port = aPort;
	}

	public String getPassword()
	{
		return _password;
	}

	public void setPassword(String aPassword)
	{
		_password = aPassword;
	}

	public boolean isConnectByFinderId()
	{
		return _connectByFinderId;
	}

	public void setConnectByFinderId(boolean aConnectByFinderId)
	{
		_connectByFinderId = aConnectByFinderId;
	}

	public boolean isAdmin()
	{
		return _isAdmin;
	}

	public void setIsAdmin(boolean aIsAdmin)
	{
		_isAdmin = aIsAdmin;
	}

	public boolean getAutoPasswordFlag()
	{
		return _autoPasswordFlag;
	}

	public void setAutoPasswordFlag(boolean aAutoPassword)
	{
		_autoPasswordFlag = aAutoPassword;
	}

	/**
	 * Compare with SE_SBIL_PRODUCT_ID_INVALID, not with 0, to tell whether the box has reported
	 * its product yet.
	 */
	public int getProductId()
	{
		return _productId;
	}

	public void setProductId(int aProductId)
	{
		_productId = aProductId;
	}

	public String getFwVersion()
	{
		return _fwVersion;
	}

	public void setFwVersion(String aFwVersion)
	{
		_fwVersion = aFwVersion;
	}

	public int getBuildVersion()
	{
		return _buildVersion;
	}

	public void setBuildVersion(int aBuildVersion)
	{
		_buildVersion = aBuildVersion;
	}
}
