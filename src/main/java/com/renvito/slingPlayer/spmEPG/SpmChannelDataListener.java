package com.renvito.slingPlayer.spmEPG;

import java.util.ArrayList;

/**
 * Receives the channels of SpmEPG.queryChannels when no EPG delegate is set.
 */
public interface SpmChannelDataListener
{
	/**
	 * Called with the channels of a queryChannels call that named this listener.
	 */
	void onChannelData(ArrayList<SpmChannel> aChannelArray);
}
