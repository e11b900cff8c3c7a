package com.renvito.slingPlayer.Widgets;

/**
 * One row of the video input list: its label, its input index, whether it is the current input,
 * and the disabled/associated state of the input (an HDMI input disabled by its associated one).
 */
public class SBConnectedDevicesData
{
	private String m_Text = null;
	private int m_iData = 0;
	private boolean m_bSelectedInput = false;
	/**
	 * No setter: this field and the next are set directly by code in this package.
	 */
	boolean m_iDisabled = false;
	/**
	 * -1 until set.
	 */
	int m_iAssociated = -1;

	public void SetText(String aText)
	{
		m_Text = aText;
	}

	public String GetText()
	{
		return m_Text;
	}

	public void SetData(int aData)
	{
		m_iData = aData;
	}

	public int GetData()
	{
		return m_iData;
	}

	public void setSelectedInput(boolean aSelected)
	{
		m_bSelectedInput = aSelected;
	}

	public boolean isSelectedInput()
	{
		return m_bSelectedInput;
	}

	public boolean isDisabled()
	{
		return m_iDisabled;
	}

	public int getAssociated()
	{
		return m_iAssociated;
	}
}
