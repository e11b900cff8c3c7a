package com.renvito.slingPlayer.C2P2.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

/*
 * On a scheduled event this receiver re-sets the auto copy alarm
 * for the next cycle (see SpmAutoCopyServiceUtil).
 */
public class SpmAutoCopyScheduleReceiver extends BroadcastReceiver {

	private String _TAG = "SpmC2P2ScheduleReceiver";
	
	 @Override
	 public void onReceive(Context context, Intent intent) {         
		  // Every broadcast this receiver gets re-arms the alarm, whatever the action;
		  // setAutoCopyToRepeatAlarm decides whether an alarm is actually set.
		  SpmLogger.LOGString_Error(_TAG, "SpmC2P2ScheduleReceiver, onReceive++ " + intent.getAction() );
		  SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(context);
	 }
}
