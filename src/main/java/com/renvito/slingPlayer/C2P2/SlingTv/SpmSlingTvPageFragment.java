/*
 * The shared contract of the remote pages: an icon id, a title, and the session wrapper used to
 * send keys.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;

public interface SpmSlingTvPageFragment 
{
	public int getIconResId();

	public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper);
	
	public String getTitle();
}
