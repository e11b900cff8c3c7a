package com.renvito.slingdialclient;

import java.util.HashMap;

/**
 * Stand-in for the outside SlingDial client library: the Roku channel ids discovery accepts as
 * the Sling channel.
 */
public class RokuAppIDs
{
	final HashMap<Integer, String> _ids = new HashMap<Integer, String>();

	public void addAppID(int aIndex, String aAppId)
	{
		_ids.put(aIndex, aAppId);
	}

	boolean contains(String aAppId)
	{
		return (null != aAppId) && _ids.containsValue(aAppId);
	}
}
