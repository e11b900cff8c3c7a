/*
 * Collects channels in two lists: every added SpmChannel goes into the master list, and those
 * flagged HD-only also go into the HD list. LoadMasterListChannels empties both lists and then
 * asks native code for the channel count. It then requests that count from native code in batches
 * of at most ten. The getters hand out the live lists rather than copies, so callers see later
 * loads and clears.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import com.renvito.slingPlayer.spmEPG.SpmChannel;

import java.util.ArrayList;

public class SBMasterListChannel
{
	
	private ArrayList<SpmChannel> _masterListArray = null;
	private ArrayList<SpmChannel> _hdChannelListArray = null;

	public SBMasterListChannel()
	{
		_masterListArray = new ArrayList<SpmChannel>();
		_hdChannelListArray = new ArrayList<SpmChannel>();
	}

	public void AddMasterListChannel(String a_channelNumber,String a_channelCallSign,int a_netAfId,int a_HDOnly)
	{
		// The second constructor argument is always null here; only number, call sign, id and HD
		// flag come from the caller.
		SpmChannel channel = new SpmChannel(a_channelNumber, null, a_channelCallSign, a_netAfId, a_HDOnly);
		_masterListArray.add(channel);
		// Only the exact value 1 counts as HD-only, so the channel object is shared by both lists.
		if (a_HDOnly == 1)
			_hdChannelListArray.add(channel);
	}
	
	
	void clearMasterListChannels()
	{	
		if (_masterListArray != null)
		{
			_masterListArray.clear();	
		}
		if(_hdChannelListArray != null)
		{
			_hdChannelListArray.clear();
		}
	}

	public native int JNILoadMasterListChannel(int startIndex, int count); 
		
	public native int JNIGetMasterChannelCount();
	
	public void LoadMasterListChannels()
	{
		//Once we load the Master list we reset the array and add channels
		clearMasterListChannels();

		int count = JNIGetMasterChannelCount();
		
		int offset = 0;
		int countDelta = 0;
		
		// Load channels in batches of at most 10
		while(offset < count)
		{
			// Example: count 25 requests (0,10), (10,10), (20,5); a count of 0 or less requests
			// nothing.
			if(count - offset > 10)
			{
				countDelta = 10;
			}
			else
			{
				countDelta = count - offset; 
			}
			
			JNILoadMasterListChannel(offset, countDelta);
			
			offset += countDelta;
			
		}
	}
 
	/**
	 * Despite the name, this is the size of the whole master list, or 0 before it exists.
	 */
	public int getFavoriteChannelCount()
	{
		if(null != _masterListArray)
		{
			return _masterListArray.size();
		}
		else
		{
			return 0;
		}
	}
	

	public ArrayList<SpmChannel> getMasterChannelList()
	{
		return _masterListArray;
	}

	public ArrayList<SpmChannel> getHDChannelList()
	{
		return _hdChannelListArray;
	}
}
