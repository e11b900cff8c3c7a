/*
 * Holds one carousel item: an image resource id, a caption resource id and an integer info value,
 * all zero until set.
 */
package com.renvito.slingPlayer.Widgets;

public class SBSlingPlayerCarouselData {
	
	int m_iImageID; 
	int m_iData;
	int m_CaptionID;
	
	public SBSlingPlayerCarouselData()
	{
		m_iImageID = 0;
		m_iData = 0;
		m_CaptionID= 0;
	}
	
	public int GetImageID()
	{
		return m_iImageID;
	}
	
	public void SetImageID( int Image)
	{
		m_iImageID = Image;
	}
	
	public int GetCaption()
	{
		return m_CaptionID;
	}
	
	public void SetCaption( int Image)
	{
		m_CaptionID = Image;
	}
	
	public int GetInfo()
	{
		return m_iData;
	}
	
	public void SetInfo( int adata)
	{
		m_iData= adata;
	}

}
