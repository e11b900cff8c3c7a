package com.renvito.slingPlayer.spmC2P2;

/**
 * Play list status of a play to session as the box reports it.
 */
public class SpmC2P2PlayListStatus {
	/**
	 * Filled in place by JNIGetPlayListStatus; false until the native side sets it.
	 */
	public boolean _endOfPlayList = false;

	public boolean getEndOfPlayList() {
		return _endOfPlayList;
	}
}
