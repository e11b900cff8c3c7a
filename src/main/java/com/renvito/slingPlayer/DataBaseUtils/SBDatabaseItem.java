package com.renvito.slingPlayer.DataBaseUtils;

/**
 * One row of the recent channels table: the box finder id, the video input and the channel
 * numbers, each followed by ';'.
 */
public class SBDatabaseItem
{
	/**
	 * -1 until setDBID is called.
	 */
	private long	m_lDBID				= -1;
	private String	m_sFID				= null;
	private int		m_iInputIndex		= -1;
	private String	m_sChannelNumbers	= null;

	public long getDBID()
	{
		return m_lDBID;
	}

	public void setDBID(long a_lDBID)
	{
		m_lDBID = a_lDBID;
	}

	public String GetFID()
	{
		return m_sFID;
	}

	public void SetFID(String a_sFID)
	{
		m_sFID = a_sFID;
	}

	public int GetInputIndex()
	{
		return m_iInputIndex;
	}

	public void SetInputIndex(int a_iInputIndex)
	{
		m_iInputIndex = a_iInputIndex;
	}

	public String GetChannelNumberArray()
	{
		return m_sChannelNumbers;
	}

	/**
	 * Stored as given. Each number is followed by ';', so channels 5 and 12 are "5;12;".
	 */
	public void SetChannelNumberArray(String a_sChannelNumbers)
	{
		m_sChannelNumbers = a_sChannelNumbers;
	}
}
