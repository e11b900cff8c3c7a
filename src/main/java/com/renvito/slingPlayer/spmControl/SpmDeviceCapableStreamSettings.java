package com.renvito.slingPlayer.spmControl;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlZoomModeType;

/**
 * Default stream settings sized for this device's network: on Wi-Fi the larger resolution is
 * used away from home too, on a mobile network the small one, and the data cap applies.
 */
public class SpmDeviceCapableStreamSettings extends SpmDefaultStreamSettings
{
	// Network type 1 is Wi-Fi, as SpmControlInternal reads it.
	private static final int NETWORK_TYPE_WIFI = 1;

	/**
	 * The network type is read only here, so a later switch between Wi-Fi and mobile does not
	 * reach this object.
	 */
	public SpmDeviceCapableStreamSettings(Context aContext, SpmSlingBoxIdentity aSlingBoxIdentity,
			SpmControlVideoQuality aVideoQuality, SpmControlDisplayModeType aDisplayMode,
			SpmControlZoomModeType aZoomMode, boolean aStreamDrop)
	{
		super(aVideoQuality, aDisplayMode, aZoomMode, aStreamDrop);
		if (NETWORK_TYPE_WIFI == SpmCommonUtils.getActiveNetworkConnectionType(aContext))
		{
			_activeNetwork = SpmControlConstants.CONNTYPE_STRING_WIFI;
		}
		else
		{
			// Any type other than Wi-Fi, including no active connection, is treated as mobile.
			_activeNetwork = SpmControlConstants.CONNTYPE_STRING_3G;
		}
	}

	public void setDataCapEnableStatus(boolean aEnabled)
	{
		// The cap is kept as a number: 1 when on, 0 when off.
		_dataCapValue = aEnabled ? 1 : 0;
	}

	@Override
	protected int getWanResolutionForNetwork()
	{
		int resolution = SpmControlConstants.SE_SBIL_VIDEO_320x240;
		// The constant is on the left, so a null _activeNetwork falls through to 320x240.
		if (SpmControlConstants.CONNTYPE_STRING_WIFI.equals(_activeNetwork))
		{
			resolution = SpmControlConstants.SE_SBIL_VIDEO_640x480;
		}
		return resolution;
	}
}
