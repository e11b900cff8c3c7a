package com.renvito.slingdialclient;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the outside SlingDial client library: discovery progress of TV devices.
 */
public interface SlingDialDiscoveryCallback
{
	public enum DIALC_DISC_STATUS
	{
		eDIALC_DISC_NOT_DONE,
		eDIALC_DISC_DONE,
		eDIALC_DISC_IP_NO
	}

	public void onDiscoveryProgress(List<SlingDialApplication> applications, HashMap<String, byte[]> locations,
			DIALC_DISC_STATUS discoveryStatus, SlingError error);
}
