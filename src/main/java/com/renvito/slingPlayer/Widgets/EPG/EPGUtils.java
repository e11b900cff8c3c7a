/*
 * Formatting helpers for EPG display: one turns a Time into a clock string and one turns a
 * Calendar into a localized weekday plus month/day. The remaining method tells the EPG to purge
 * its cache, using a time four hours before now in GMT, rounded down to the start of its half-hour
 * slot.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.format.Time;

import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmEPG;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@TargetApi(3)
public class EPGUtils
{
	private static final String READABLE_TIME_FORMAT = "h:mm a"; // Example: 12:30 AM
	
	/**
	 * Converts the Time to epoch millis, loads them into a Calendar and formats them with
	 * SimpleDateFormat in the default locale and time zone. toMillis(true) ignores the Time's
	 * daylight-saving flag.
	 */
	public static String getReadableTime(Time time)
	{
		Calendar calendar = Calendar.getInstance();
		
		calendar.setTimeInMillis(time.toMillis(true));
		
		SimpleDateFormat sdf = new SimpleDateFormat(READABLE_TIME_FORMAT);
		
		String formatted_time = null;
		
		if(null != sdf)
		{
			formatted_time = sdf.format(calendar.getTime());
		}
		
		return formatted_time;
		
	}
	
	public static String getReadableDate(Calendar a_Calendar, Context context)
	{
		int dayOfWeek = a_Calendar.get(Calendar.DAY_OF_WEEK);
		int dayOfMonth = a_Calendar.get(Calendar.DAY_OF_MONTH);
		int month = a_Calendar.get(Calendar.MONTH);
		
		// Calendar.MONTH is zero-based, so March (2) is shown as 3.
		month++; // as month counts from 0.
		
		String dayOfWeek_formatted = null;
		 
		// If the context or its resources are missing, or a lookup throws, the weekday string
		// stays null when it is concatenated below.
		if(context !=null && null != context.getResources())
		{
			try
			{
				if(java.util.Calendar.SUNDAY == dayOfWeek)
				{
					dayOfWeek_formatted = context.getResources().getString(R.string.epg_sunday);
				}
				else if(java.util.Calendar.MONDAY == dayOfWeek)
				{
					dayOfWeek_formatted = context.getResources().getString(R.string.epg_monday);
				}
				else if(java.util.Calendar.TUESDAY == dayOfWeek)
				{
					dayOfWeek_formatted = context.getResources().getString(R.string.epg_tuesday);
				}
				else if(java.util.Calendar.WEDNESDAY == dayOfWeek)
				{
					dayOfWeek_formatted = context.getResources().getString(R.string.epg_wednesday);
				}
				else if(java.util.Calendar.THURSDAY == dayOfWeek)
				{
					dayOfWeek_formatted = context.getResources().getString(R.string.epg_thursday);
				}
				else if(java.util.Calendar.FRIDAY == dayOfWeek)
				{
					dayOfWeek_formatted = context.getResources().getString(R.string.epg_friday);
				}
				else if(java.util.Calendar.SATURDAY == dayOfWeek)
				{
					dayOfWeek_formatted = context.getResources().getString(R.string.epg_saturday);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		// Example: Tuesday 5 March produces the epg_tuesday string followed by " 3/5".
		String formatted_time = dayOfWeek_formatted + " "+month+"/"+dayOfMonth;
		
		return formatted_time;
		
	}

	// Function to clear 4 hr EPG Cache
	public static void clear4HrsEPGCache(SpmEPG spmEPG)
	{
		// A null EPG is only logged, and nothing is purged.
		if(spmEPG==null)
		{
			SpmLogger.LOGString_Error("EPGUtils","spmEPG passed is null..!! ");
		}
		else
		{
			// The current time is taken locally and converted to GMT, so the fields read below are
			// GMT values.
			Time timeCurrent = new Time();	// currentTime
			timeCurrent.setToNow();
			timeCurrent.switchTimezone(EPGConstants.TIMEZONE_GMT);
			SpmLogger.LOGString("EPGUtils", "timeCurrent " + timeCurrent.hour + " : " + timeCurrent.minute);

			int timeCurrentSec = timeCurrent.second;
			int timeCurrentMin = timeCurrent.minute;
			int timeCurrentHour = timeCurrent.hour;
			int timeCurrentDay = timeCurrent.monthDay;
			int timeCurrentMonth = timeCurrent.month;
			int timeCurrentYear = timeCurrent.year;

			// The hour can go below zero, e.g. 02:10 gives -2. normalize(true) further down
			// carries such values back into the previous day.
			timeCurrent.set(timeCurrentSec, timeCurrentMin, timeCurrentHour-4, timeCurrentDay, timeCurrentMonth, timeCurrentYear);
			Time time4HrBefore = new Time(timeCurrent); // copy timeCurrent to time4HrBefore
			time4HrBefore.switchTimezone(EPGConstants.TIMEZONE_GMT);

			SpmLogger.LOGString("EPGUtils", "time4HrBefore " + time4HrBefore.hour + " : " + time4HrBefore.minute);

			// Change minutes to base slot in 4Hr before Time.
			int minutes = time4HrBefore.minute;

			// Rounds down to the half-hour slot start: 14:47 becomes 14:30 and 14:12 becomes
			// 14:00.
			if(minutes < EPGConstants.PAGE_SLOT_TIME)
				time4HrBefore.minute = 0;
			else
				time4HrBefore.minute = 30;


			// Normalize to check if time is valid.
			// allow daylight savings time as well.
			time4HrBefore.normalize(true);

			// Switch to GMT time as TOS expects time in GMT. As system can have time in any timezone.
			time4HrBefore.switchTimezone(EPGConstants.TIMEZONE_GMT);

			// Purge the EPG cache using the 4 hour old slot time.
			spmEPG.purgeCache(time4HrBefore);
		}

	}
}
