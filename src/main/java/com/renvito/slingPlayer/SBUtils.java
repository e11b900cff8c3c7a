package com.renvito.slingPlayer;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.format.Time;

/**
 * Utility Class for application
 */
public class SBUtils {
	private static final String NULL_STRING = "";

	/**
	 * Get Current Date and time. It is useful in creating file name.
	 * 
	 * @return The current date and time.
	 */
	public static String getCurrentTime() {
		Time time = new Time();
		long millis = System.currentTimeMillis();
		time.set(millis);
		// The trailing dot joins the milliseconds that are added below.
		String strCurDateTime = time.format("%Y-%m-%d %H.%M.%S.");
		String strCurTimeZone = time.format("%z");
		// Keeps only the millisecond part: 1700000000123 gives 123. It is not zero-padded, so 7 ms
		// prints as ".7" and not ".007".
		millis = millis % 1000;
		strCurDateTime = strCurDateTime + millis + strCurTimeZone;
		return strCurDateTime;
	}

	/**
	 * Return hex string of short [] data.
	 * 
	 * @param shortArr
	 *            Data shortArr.
	 * @return Hex string value of the short [] data.
	 */
	public static String getShortToByteArray(short[] shortArr) {
		// An empty array returns "", not null; a null array throws.
		String returnStr = NULL_STRING;
		// Check array
		if (shortArr.length > 0) {
			StringBuffer strBuf = new StringBuffer(shortArr.length * 4);
			for (int i = 0; i < shortArr.length; i++) {
				// "%02X" pads to at least two digits but does not limit the width, so a value over
				// 0xFF gives more, and a negative short gives four digits, e.g. -1 gives "FFFF".
				strBuf.append(String.format("%02X", shortArr[i]));
			}
			returnStr = strBuf.toString().toUpperCase();
		}
		return returnStr;
	}

	/**
	 * Check Network Connectivity for application
	 * 
	 * @param aActivity
	 *            the activity
	 * @return True if Internet is available else false;
	 */
	public static boolean isInternetAvailable(Activity aActivity) {
		ConnectivityManager cm = (ConnectivityManager) aActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Queries getActiveNetworkInfo three times; each call returns the current state, so all
		// three checks must pass on the snapshots taken.
		return ((cm.getActiveNetworkInfo() != null)
				&& (cm.getActiveNetworkInfo().isAvailable()) && (cm
				.getActiveNetworkInfo().isConnected()));
	}
}
