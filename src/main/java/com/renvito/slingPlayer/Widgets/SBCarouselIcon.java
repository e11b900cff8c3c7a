package com.renvito.slingPlayer.Widgets;

import android.content.Context;
import android.widget.ImageView;

/** 
 * @brief SBCarouselIcon is for image view class <br><br>
 *
 */ 
public class SBCarouselIcon extends ImageView
{
	/**
	 * Holds the last resource id set through setImageResource. Images set by other setters do not
	 * update it.
	 */
	int m_ibackgrdRsc = 0;
	  /**
     *  @brief SBCarouselIcon() <br><br>
     *  Constructor 
     *  @param Context context
     */
	public SBCarouselIcon(Context context) 
	{
		super(context);
		
	}

	
	 /**
     * @brief setImageResource()  <br><br>
     * it is a override function of setImageResource in View
     * @param int resId
     * @return none 
     */
	  public void setImageResource(int resId)
	  {
		  m_ibackgrdRsc = resId;
		  // The id is recorded before delegating, so it stays current for every call made through
		  // this method.
		  super.setImageResource(resId);
	  }
}
