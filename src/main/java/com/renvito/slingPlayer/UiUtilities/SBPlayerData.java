package com.renvito.slingPlayer.UiUtilities;

/**
 * This class would hold all the data related to application. 
 * for e.g current state of player. 
 *  TODO add all the settings here which are shared across all activities. 
 */

public class SBPlayerData 
{
	private int mCurrentSelectedBox;
	private int mLastConnectedBox;

	
    private static SBPlayerData mInstance = null;  
  
    private SBPlayerData()
    {  
    	// -1 means no box has been selected or connected yet.
    	mCurrentSelectedBox = -1;
    	mLastConnectedBox = -1;
    }  
  
    public static SBPlayerData GetInstance() 
    {  
      if(mInstance == null) 
      {  
    	  mInstance = new SBPlayerData();  
      }
      return mInstance;
    }
    
    /**
     * Static accessors create the singleton on first use, so they never see a null instance.
     */
    public static int GetSelectedSlingBox()
    {
    	return GetInstance().mCurrentSelectedBox;
    }
    
    public static int GetLastConnectedSlingBoxIndex()
    {
    	return GetInstance().mLastConnectedBox;
    }
    
    public static void setCurrentSelectedBox(int lBox)
    {
    	GetInstance().mCurrentSelectedBox = lBox;
    }
    
    public static void SetLastConnectedBoxIndex(int lboxIndex)
    {
    	GetInstance().mLastConnectedBox = lboxIndex;
    } 
}
