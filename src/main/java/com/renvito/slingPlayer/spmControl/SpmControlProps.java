/*
 * A mutable holder for the control side of one stream start. Fields keep their defaults until a
 * setter changes them: the default start type, no channel, no IR lists, an unknown internet state,
 * no URL and offset 0.
 */
package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlInternetStatusType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStartType;

import java.util.ArrayList;

/**
 * Control properties of a stream start: start type, channel and input to tune, IR keys to send at
 * start, internet availability and, for a media file (UMP), its URL and offset.
 */
public class SpmControlProps
{
	private SpmControlStartType _startType = SpmControlStartType.ESpmControlStartDefault;
	private String _channelNumber = null;
	// -1 keeps the box's current input.
	private int _inputIndex = -1;
	/**
	 * Both IR lists default to null rather than empty, so readers must check for null before
	 * iterating.
	 */
	private ArrayList<Integer> _irCommands = null;
	private ArrayList<String> _irFunctions = null;
	private boolean _sendSelect = false;
	private boolean _useInBandUi = false;
	/**
	 * Stays unknown until setInternetAvailability runs.
	 */
	private SpmControlInternetStatusType _internetAvailability = SpmControlInternetStatusType.ESpmControlInternetUnKnown;
	private String _programURL = null;
	private int _contentOffset = 0;

	public SpmControlStartType getStartType()
	{
		return _startType;
	}

	public void setStartType(SpmControlStartType aStartType)
	{
		_startType = aStartType;
	}

	public String getChannelNumber()
	{
		return _channelNumber;
	}

	public void setChannelNumber(String aChannelNumber)
	{
		_channelNumber = aChannelNumber;
	}

	public int getInputIndex()
	{
		return _inputIndex;
	}

	public ArrayList<Integer> getIrCommands()
	{
		return _irCommands;
	}

	public ArrayList<String> getIrFunctions()
	{
		return _irFunctions;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list also show up here.
	 */
	public void setIrFunctions(ArrayList<String> aIrFunctions)
	{
		_irFunctions = aIrFunctions;
	}

	public boolean isSendSelect()
	{
		return _sendSelect;
	}

	public boolean useInBandUi()
	{
		return _useInBandUi;
	}

	public SpmControlInternetStatusType getInternetAvailability()
	{
		return _internetAvailability;
	}

	public void setInternetAvailability(SpmControlInternetStatusType aStatus)
	{
		_internetAvailability = aStatus;
	}

	public String getProgramURL()
	{
		return _programURL;
	}

	public void setProgramURL(String aProgramURL)
	{
		_programURL = aProgramURL;
	}

	public int getContentOffset()
	{
		return _contentOffset;
	}

	public void setContentOffset(int aContentOffset)
	{
		_contentOffset = aContentOffset;
	}
}
