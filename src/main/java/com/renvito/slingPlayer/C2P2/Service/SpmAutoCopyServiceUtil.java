package com.renvito.slingPlayer.C2P2.Service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.Calendar;
import java.util.List;

public class SpmAutoCopyServiceUtil {
	
	private final static String TAG = "SpmAutoCopyServiceUtil";
	
	/**
	 * Fallback interval used when the configured sync interval is zero or negative.
	 */
	private final static int AUTO_COPY_REPEAT_TIME_SEC = 30; 
	/**
	 * This method starts the auto copy service. First it removes any pending
	 * auto copy alarm, then starts the auto copy service and binds to it.
	 * @param context 
	 */
	public static void startAutoCopyToService (Context context) {
		SpmLogger.LOGString(TAG, "startAutoCopyToService ++" );
		
	    boolean enableMymedia = SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_EnableMediaOption );
	    boolean isAutoCopyEnabled = SpmC2P2Util.isAutoCopyModeEnabled();

		// check if requirements are sfiisfied to start auto copy service
		if( true == enableMymedia && true == isAutoCopyEnabled) {
			// remove old alarm 
			SpmAutoCopyServiceUtil.removeAutoCopyToRepeatAlarm(context);
			 
		    // start the auto copy service
		    Intent serviceIntent = new Intent(context, SpmAutoCopyService.class);
		    context.startService(serviceIntent);
		    
		    // bind service since it is started
		    SpmC2P2ServiceBindHandler.getInstance().doBindService();

		    
		} else {
			SpmLogger.LOGString_Error(TAG, "startAutoCopyToService SpmC2P2Util.isAutoCopyModeEnabled() = false");
		}
	}
	
	/**
	 * Schedules a one-shot alarm, not a repeating one. Each cycle is re-armed by
	 * SpmAutoCopyScheduleReceiver. Nothing is scheduled when there is no activity, when the
	 * foreground check is true, or when auto copy is off.
	 */
	public static void setAutoCopyToRepeatAlarm (Context context) {
		SpmLogger.LOGString(TAG, "setAutoCopyToRepeatAlarm ++" );
				
		// check if activity/UI is running
		boolean activityRunning =  SpmC2P2Util.isActivityRunning(context);
		if( false == activityRunning) {
			SpmLogger.LOGString_Error(TAG, "setAutoCopyToRepeatAlarm SpmC2P2Util." +
						"isActivityRunning = false..not setting alarm");
			
			// DO NOT SET REPEAT ALARM.
			return;
		}	
		
		// check if application is in forefround
		boolean isNotInBackground =  SlingPlayerApplication.isApplicationBroughtToForeground();
		if( true == isNotInBackground) {
			SpmLogger.LOGString_Error(TAG, "setAutoCopyToRepeatAlarm application is in background" +
					"..not setting alarm");
			
			return;
		}		

		// check if autocopy option is enabled
		boolean isAutoCopyEnabled = SpmC2P2Util.isAutoCopyModeEnabled();
		if( false == isAutoCopyEnabled) {
			SpmLogger.LOGString_Error(TAG, "setAutoCopyToRepeatAlarm SpmC2P2Util." +
					"isAutoCopyModeEnabled() = false..not setting alarm");
			
			return;
		}		
		
		//get a reference to the alarm manager
		AlarmManager alarmManager 
				= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Create the intent to trigger after the sync interval
		Intent serviceRecieverIntent = new Intent(context, SpmAutoCopyServiceReciever.class);
		// Request code 0 with the same explicit intent matches the PendingIntent in
		// removeAutoCopyToRepeatAlarm, so either method can cancel the other's alarm.
		PendingIntent pendingIntent = 
		         PendingIntent.getBroadcast(context, 0, serviceRecieverIntent, 
		        		 				PendingIntent.FLAG_CANCEL_CURRENT);

		if (null != pendingIntent ) {
			// cancel any previously set alarm
			alarmManager.cancel(pendingIntent);
		
	        Calendar cal = Calendar.getInstance();
	        // seconds alarm, default AUTO_COPY_REPEAT_TIME_SEC
	        int slingSyncIntervalInSecs = SpmC2P2Util.getSlingSyncInterval();
	        if(slingSyncIntervalInSecs <= 0) {
	        	slingSyncIntervalInSecs = AUTO_COPY_REPEAT_TIME_SEC;
	        }
	        // For example, an interval of 0 becomes 30, giving an alarm 30 seconds from now.
	        // RTC_WAKEUP wakes the device for it.
	        cal.add(Calendar.SECOND, slingSyncIntervalInSecs);

			// Set alarm
			alarmManager.set(AlarmManager.RTC_WAKEUP, 
					cal.getTimeInMillis(), 
					pendingIntent);
		}

	}

	public static void removeAutoCopyToRepeatAlarm ( Context context) {
		
		SpmLogger.LOGString(TAG, "removeAutoCopyToRepeatAlarm ++" );
		
		//get a reference to the alarm manager
		AlarmManager alarmManager 
				= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Create the same intent as used for setting the alarm
		Intent serviceRecieverIntent = new Intent(context, SpmAutoCopyServiceReciever.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 
												0,  
												serviceRecieverIntent, 
												PendingIntent.FLAG_CANCEL_CURRENT);

		// cancel the alarm
		if (null != pendingIntent ) {
			
			SpmLogger.LOGString(TAG, "removeAutoCopyToRepeatAlarm alarm cancelled." );			
			alarmManager.cancel(pendingIntent);
		}
	}	
	
	public static boolean isAutoCopyServiceRunning (Context context) {
		
		final ActivityManager activityManager = 
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> mServiceList 
										= activityManager.getRunningServices(Integer.MAX_VALUE);
		
		int i = 0; 
		boolean serviceRunningFlag = false;
		for (ActivityManager.RunningServiceInfo runningServiceInfo : mServiceList) {
			i++;
			if (SpmAutoCopyService.class.getName().equals(runningServiceInfo.service.getClassName())) {
	            // Only the last matching entry counts. A service that is bound but not started
	            // reports false.
	            serviceRunningFlag =  runningServiceInfo.started;
			} 
		}
		SpmLogger.LOGString(TAG, "services looked = " + i);
		return serviceRunningFlag;
	}
	
	public static boolean bindService (Context context, ServiceConnection serviceConnection) {
		return context.bindService(new Intent(context, SpmAutoCopyService.class), 
		        serviceConnection, Context.BIND_AUTO_CREATE);
	}	
	
	public static void unBindService (Context context, ServiceConnection serviceConnection) {
        try	{	
        	// Every exception is swallowed, so unbinding a connection that was never bound is
        	// silently ignored.
        	context.unbindService(serviceConnection);
    	}	catch(Exception Ex )	{	
    	}        
	}
}
