package com.renvito.slingPlayer.constants;

/**
 * Static, mutable flag that the rest of the app reads to choose Kindle-specific behaviour; it
 * defaults to false.
 */
public class SBKindle {
	
	/***********************************************************/
	
	/* Used as flag to detect if app is running on Kindle */
	
	/***********************************************************/

	public static boolean isKindle = false;
}
