package com.renvito.slingPlayer.InternetConnectivityChecker;

/**
 * Whenever there is a change in connectivity status we get notified here
 */
public interface ISpmInternetConnectionStatus
{
	/**
	 * callback method to notify the application regarding Internet connectivity change
	 * @param isInternetAvailable true - Internet is available, false Internet is not available
	 */
	void onInternetConnectionStatus(boolean isInternetAvailable);
}
