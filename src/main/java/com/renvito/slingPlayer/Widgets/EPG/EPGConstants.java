/*
 * Shared constants for the EPG widgets: time-unit counts, dialog ids, list-null codes, layout
 * weights, a client timeout, paging sizes and text sizes, plus one helper that picks the EPG
 * background colour by streaming state.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.res.Resources;

import com.renvito.slingPlayer.slingPlayerCore.R;

public class EPGConstants
{

	//For Date Picker
	public static final String TIMEZONE_GMT = "GMT";
	public static final int HOURS_PER_DAY= 24;
	public static final int MINUTES_PER_HOUR= 60;
	public static final int SECONDS_PER_MINUTE= 60;
	
	public static final float MAX_FUTURE_DAY= 7.0f;
	
	// Error Dialogs in EPG
	public static final int EPG_ERROR_DIALOG = 1004;
	public static final int EPG_WARNING_DIALOG = 1003;
	public static final int EPG_ALERT_DIALOG = 1005;
	public static final int SAVE_FAVORITE_DIALOG = 1002;
	public static final int SAVE_FAVORITE_DIALOG_ELSE_REFRESH = 1001;
	
	public static final int FAVORITE_LIST_NULL = -2;
	public static final int MASTER_LIST_NULL = -1;
	
	
	/**
	 * 7 * 24 * 60 = 10080 minutes.
	 */
	public static final int FAVORITE_CHANNEL_CACHE_DURATION = 7* HOURS_PER_DAY*MINUTES_PER_HOUR; // cache duration in minutes to invalidate the favorites cache...
	
	protected static final float LAYOUT_WEIGHT_OPEN_PANEL = 5.0f ;
	/**
	 * 5.0 * 1.5 = 7.5.
	 */
	protected static final float LAYOUT_WEIGHT_CLOSED_PANEL = LAYOUT_WEIGHT_OPEN_PANEL * 1.5f ;	
	
	// Time While Getting EPG Events from TOS
	public static final long CLIENT_SIDE_TIME_OUT = 40000 ;					// 40 seconds
	public static final float TEXT_SMALL_SIZE_DATE_INDICATOR = 16.0f;
	public static final float TEXT_LARGE_SIZE_DATE_INDICATOR = 16.0f ;
	public static final int OFFSET_X = 100;
	public static final int OFFSET_Y = 100;
	
    //Default Page Index
    static final int PAGE_SLOT_TIME = 30;
    public static final int FIRST_PAGE_INDEX = 0;	
    public static final int TIME_GAP = 900000;
    public static final int INDEX_GAP_SIZE = 4;
    public static final int SLOT_DURATION = 30;
    public static final int SB_EPG_MIN_CHANNEL_SIZE = 5;
	/**
	 * 60 * 60 * 1000 = 3,600,000 milliseconds.
	 */
	public static final long HOUR = 60 * 60 * 1000;
	
	/**
	 * Returns the epg_streaming_bg colour when streaming, otherwise epg_non_streaming_bg.
	 */
	public static int getEPGBackGround(boolean isStreaming , Resources res){
		
		return isStreaming ? res.getColor(R.color.epg_streaming_bg)
				: res.getColor(R.color.epg_non_streaming_bg);
		
	}
   
	
   	
    
}
