package com.renvito.slingPlayer.spmEPG;

import android.text.format.Time;

/**
 * One guide query: the time window (start and duration in minutes), the page it is shown on and
 * the channels asked for.
 */
public class SpmEPGQueryParams
{
	/**
	 * Defaults are no start time, page 0, all channels, all programs, zero durations, no lineup,
	 * HD filter off and both indexes 0. Nothing is checked here; the values reach the query as
	 * set.
	 */
	private Time _startTime = null;
	private int _pageIndex = 0;
	private SpmEPG.EChannelsType _channelType = SpmEPG.EChannelsType.SE_ALL_CHANNELS;
	private SpmEPG.EFilterType _channelFilter = SpmEPG.EFilterType.SE_PROG_ALL;
	private int _responseDuration = 0;
	private int _cacheDuration = 0;
	private String _lineupId = null;
	private boolean _isHDFilterEnabled = false;
	private int _startIndex = 0;
	private int _hdFillIndex = 0;

	public void setStarTime(Time aStartTime)
	{
		_startTime = aStartTime;
	}

	public Time getStartTime()
	{
		return _startTime;
	}

	public void setPageIndex(int aPageIndex)
	{
		_pageIndex = aPageIndex;
	}

	public int getPageIndex()
	{
		return _pageIndex;
	}

	public void setChannelType(SpmEPG.EChannelsType aChannelType)
	{
		_channelType = aChannelType;
	}

	public SpmEPG.EChannelsType getChannelType()
	{
		return _channelType;
	}

	public void setChannelFilter(SpmEPG.EFilterType aChannelFilter)
	{
		_channelFilter = aChannelFilter;
	}

	public SpmEPG.EFilterType getChannelFilter()
	{
		return _channelFilter;
	}

	/**
	 * The window length in minutes; 180 asks for three hours from the start time.
	 */
	public void setResponseDuration(int aMinutes)
	{
		_responseDuration = aMinutes;
	}

	public int getResponseDuration()
	{
		return _responseDuration;
	}

	/**
	 * Also in minutes; 1440 covers one day.
	 */
	public void setCacheDuration(int aMinutes)
	{
		_cacheDuration = aMinutes;
	}

	public int getCacheDuration()
	{
		return _cacheDuration;
	}

	public void setLineupId(String aLineupId)
	{
		_lineupId = aLineupId;
	}

	public String getLineupId()
	{
		return _lineupId;
	}

	public void setIsHDFilterEnabled(boolean aEnabled)
	{
		_isHDFilterEnabled = aEnabled;
	}

	public boolean isHDFilterEnabled()
	{
		return _isHDFilterEnabled;
	}

	/**
	 * Index in the master list of the first channel asked for.
	 */
	public void setStartIndex(int aStartIndex)
	{
		_startIndex = aStartIndex;
	}

	public int getStartIndex()
	{
		return _startIndex;
	}

	/**
	 * Row of the first channel asked for, in the list that is shown.
	 */
	public void setHDFillIndex(int aHDFillIndex)
	{
		_hdFillIndex = aHDFillIndex;
	}

	public int getHDFillIndex()
	{
		return _hdFillIndex;
	}
}
