/*
 * Gates Android logging on one static level. LOG_INIT stores a bit mask; errors print only when
 * bit 0x0001 is set, messages only when bit 0x0002 is set, and LOGString prints whenever the level
 * is nonzero.
 */
package com.renvito.slingPlayer.UiUtilities;

import android.util.Log;

public class SBLogger 
{
	public static int SPM_LOG_LEVEL_ONLY_ERROR = 0x0001;
	public static int SPM_LOG_LEVEL_ONLY_MESSAGE = 0x0002;
	/**
	 * -1 has every bit set, so it passes both bit tests and is the starting level.
	 */
	public static int SPM_LOG_LEVEL_ONLY_ALL = -0x0001;
	public static int SPM_DISABLE_LOG = 0;
	
	private static int SPM_LOG_LEVEL =	SPM_LOG_LEVEL_ONLY_ALL;
	
	public static void LOG_INIT(int lLogDetails)
	{
		// With SPM_DISABLE_LOG at 0, this is true only for an input of 0, which turns off all
		// three log methods.
		if ((SPM_DISABLE_LOG | lLogDetails) == 0)
		{
			SPM_LOG_LEVEL = SPM_DISABLE_LOG;
		}
		else
		{
			SPM_LOG_LEVEL = lLogDetails;
		}
	}
	
	public static void  LOGString_Error (String tag, String message) 
	{
		if (SPM_LOG_LEVEL != SPM_DISABLE_LOG)
		{
			if ((SPM_LOG_LEVEL & SPM_LOG_LEVEL_ONLY_ERROR) != 0 )
			{
				Log.e(tag, message);
			}
		}
		
	}
	
	public static void  LOGString_Message (String tag, String message) 
	{
		if (SPM_LOG_LEVEL != SPM_DISABLE_LOG)
		{
			if ((SPM_LOG_LEVEL & SPM_LOG_LEVEL_ONLY_MESSAGE) != 0 )
			{
				Log.v(tag, message);
			}
		}
		
	}
	/**
	 * Checks no mask bit; any nonzero level prints at debug.
	 */
	public static void  LOGString (String tag, String message)
	{
		if (SPM_LOG_LEVEL != SPM_DISABLE_LOG)
		{
			Log.d(tag, message);
		}
	}
}
