package com.renvito.slingPlayer.Apollo;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.List;

//-----------------------------------------------------------------------
/**
 * Singleton that scans the Wi-Fi networks for Apollo access points and
 * reports the discovered ones to a registered handler.
 */

public class SpmApolloScanner implements SpmWifiHelper.WifiScanCompletedListener
{
	private final String _TAG = "SpmApolloScanner";
	private static SpmApolloScanner _apolloScannerInstance = null;

	private boolean _isScanCompleted = false;
	private ArrayList<String> _apolloAPavailList = null;
	/**
	 * Only one handler is held; registering again replaces the previous one.
	 */
	private ISpmApolloDiscoveryHandler _discoveryCallBackHandler = null;

	// Callback receiving the Apollo access points found by a scan
	public static interface ISpmApolloDiscoveryHandler
	{
		public void onApolloAPDiscoveryCompleted(
				ArrayList<String> a_APavailList);
	}

	private SpmApolloScanner()
	{

	}

	/**
	 * Lazy and unsynchronized; expected to be called from one thread.
	 */
	public static SpmApolloScanner getInstance()
	{
		if (_apolloScannerInstance == null)
		{
			_apolloScannerInstance = new SpmApolloScanner();
		}

		return _apolloScannerInstance;
	}

	public void registerScanListener(ISpmApolloDiscoveryHandler aCallbackHandler)
	{
		_discoveryCallBackHandler = aCallbackHandler;
	}

	public void unRegisterScanListener(ISpmApolloDiscoveryHandler aCallbackHandler)
	{
		// Only clears if the caller is the current handler, so a stale unregister does not drop a
		// newer listener.
		if (aCallbackHandler == _discoveryCallBackHandler)
		{
			_discoveryCallBackHandler = null;
		}
	}

	/**
	 *
	 * Starts a Wi-Fi scan for Apollo access points
	 *
	 */
	public void startApolloDiscovery(Context a_Context)
	{
		SpmLogger
				.LOGString_Message(_TAG, "ApolloDisc startApolloDiscovery ++ ");

		// Scan started so empty the list if exist
		this._apolloAPavailList = null;
		// Clearing the list first means getApolloAPList() returns null while a scan is in
		// progress.
		_isScanCompleted = false;

		SpmWifiHelper wifiHelper = new SpmWifiHelper();
		wifiHelper.startWifiNetworkScan(a_Context, this);

	}

	/**
	 * Drops the singleton; the next getInstance() returns a fresh object with no handler and no
	 * results.
	 */
	public static void cleanUp()
	{
		_apolloScannerInstance = null;
	}

	@Override
	public void onWifiScanCompleted(List<ScanResult> a_ScanWifiList)
	{
		SpmLogger.LOGString(_TAG, "onWifiScanCompleted ++");
		// A fresh list per scan, so a handler holding the earlier list does not see it change.
		this._apolloAPavailList = new ArrayList<String>();

		_isScanCompleted = true;

		// Null or empty results still complete the scan and deliver an empty list, never null.
		if ((a_ScanWifiList != null) && (a_ScanWifiList.isEmpty() == false))
		{

			for (ScanResult item : a_ScanWifiList)
			{
				// Substring match, not prefix: SSIDs containing "Slingbox_" are kept.
				if ((item.SSID != null)
						&& (item.SSID.contains(SpmApolloConstants.APOLLO_AP_PREFIX)))
				{
					// Keep only Apollo access points
					this._apolloAPavailList.add(item.SSID);

				}
			}

		}
		else
		{

			SpmLogger.LOGString_Error(_TAG,
					"onWifiScanCompleted No access point found");

		}

		SpmLogger.LOGString(_TAG, "ApolloScanner  wifiScan completed size = " + _apolloAPavailList.size());

		if (_discoveryCallBackHandler != null)
		{
			_discoveryCallBackHandler.onApolloAPDiscoveryCompleted(_apolloAPavailList);
		}

	}

	public boolean isApolloScanCompleted()
	{
		return _isScanCompleted;
	}

	public ArrayList<String> getApolloAPList()
	{
		return _apolloAPavailList;
	}

}
