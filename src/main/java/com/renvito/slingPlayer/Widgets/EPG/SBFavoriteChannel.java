package com.renvito.slingPlayer.Widgets.EPG;

import com.renvito.slingPlayer.spmEPG.SpmChannel;

import java.util.ArrayList;

/**
 * Holds the favourite channels of the box's line-up, loaded from the native layer the same way as
 * SBMasterListChannel (which calls AddFavoriteChannel for each one).
 */
public class SBFavoriteChannel
{
	/**
	 * A channel as the favourite list knows it: call sign and number.
	 */
	public static class SBFavChannel
	{
		private String _callSign = null;
		private String _channelNumber = null;

		public SBFavChannel(String aCallSign, String aChannelNumber)
		{
			_callSign = aCallSign;
			_channelNumber = aChannelNumber;
		}
	}

	private ArrayList<SpmChannel> _favoriteListArray = null;

	public SBFavoriteChannel()
	{
		_favoriteListArray = new ArrayList<SpmChannel>();
	}

	public void AddFavoriteChannel(String a_channelNumber, String a_channelCallSign, int a_netAfId, int a_HDOnly)
	{
		// Each call appends one channel marked favourite; LoadFavorites clears first, so reloads
		// don't duplicate.
		SpmChannel channel = new SpmChannel(a_channelNumber, null, a_channelCallSign, a_netAfId, a_HDOnly);
		channel.SetFavorite(true);
		_favoriteListArray.add(channel);
	}

	public native int JNILoadFavoriteChannel(int startIndex, int count);

	public native int JNIGetFavoriteChannelCount();

	/**
	 * Replaces the list with the favourites the native layer holds now, in batches of at most 10.
	 */
	public void LoadFavorites()
	{
		// Cleared before loading, as the native loads add to this list.
		_favoriteListArray.clear();

		int count = JNIGetFavoriteChannelCount();
		int offset = 0;
		int countDelta = 0;

		while (offset < count)
		{
			// Batches of at most 10: 23 favourites load as 10, 10 and 3.
			countDelta = (count - offset > 10) ? 10 : count - offset;
			// The return value is not checked; the offset advances whatever the batch gave.
			JNILoadFavoriteChannel(offset, countDelta);
			offset += countDelta;
		}
	}

	public ArrayList<SpmChannel> getFavoriteChannelList()
	{
		// The list itself, not a copy; LoadFavorites empties and refills it in place.
		return _favoriteListArray;
	}

	/**
	 * @return the channel's index in the favourite list (same call sign and number), or -1
	 */
	public int isChannelFavorite(SBFavChannel a_FavChannel)
	{
		for (int index = 0; index < _favoriteListArray.size(); index++)
		{
			SpmChannel channel = _favoriteListArray.get(index);
			// A null call sign or number in a_FavChannel throws here.
			if (a_FavChannel._callSign.equals(channel.GetCallSign())
					&& a_FavChannel._channelNumber.equals(channel.GetNumber()))
			{
				return index;
			}
		}
		return -1;
	}
}
