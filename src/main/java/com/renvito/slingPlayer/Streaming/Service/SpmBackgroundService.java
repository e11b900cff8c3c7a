/*
 * Runs an Android service that can be both started and bound. When started with a service-type
 * extra, it moves itself to the foreground with a notification built by SpmBackgroundServiceUtil,
 * and it leaves the foreground when destroyed. Clients that bind get a LocalBinder that hands back
 * this same instance. The isServiceStarted flag ties onStartCommand to onDestroy, so
 * stopForeground runs only after a start has happened.
 */
package com.renvito.slingPlayer.Streaming.Service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.Streaming.Service.SpmBackgroundServiceUtil.SpmBackgroundServiceType;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmBackgroundService extends Service {

	// Debug Tag
	private String _TAG = "SpmBackgroundService";

	// Basic Notification unique number
	public static final int NOTIFICATION_UNIQUE_NUMBER = 9999;

	// Service Name
	public static final String SERVICE_NAME = "Service Name";
	
	// Service availability
	private boolean isServiceStarted = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		SpmLogger.LOGString(_TAG, "SpmBackgroundService, onCreate++");
	}
	
    /**
     * Class for clients to access the service instance.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the outer service object, so a bound client in the same process can call the
         * running service's methods directly.
         */
        public SpmBackgroundService getService() {
            return SpmBackgroundService.this;
        }
    }

    // Each bind gets the same binder
    private final IBinder _localBinder = new LocalBinder();
    
	@Override
	public IBinder onBind(Intent intent) {
		SpmLogger.LOGString(_TAG, "SpmC2P2Service, onBind++");
		// Every bind returns the one binder created with the service, so all bound clients reach
		// the same instance.
		return _localBinder; 
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {        
		SpmLogger.LOGString(_TAG, "SpmC2P2Service, SpmBackgroundService, onStartCommand++");
		SpmLogger.LOGString(_TAG, "SpmC2P2Service, startAudioOnlyService intent.getStringExtra(SpmServiceUtil.AUDIO_ONLY)");
		// Set before the notification is posted, so onDestroy knows it must call stopForeground.
		isServiceStarted = true;
		//Need to distinguish the type 
		SpmBackgroundServiceType serviceType = SpmBackgroundServiceType.AudioOnly;
		if (intent.getStringExtra(SpmBackgroundServiceUtil.SERVICE_TYPE).equalsIgnoreCase(SpmBackgroundServiceType.AudioOnly.toString())) {
			serviceType = SpmBackgroundServiceType.AudioOnly;
		}
		else if (intent.getStringExtra(SpmBackgroundServiceUtil.SERVICE_TYPE).equalsIgnoreCase(SpmBackgroundServiceType.RokuHandOff.toString())) {
			serviceType = SpmBackgroundServiceType.RokuHandOff;
		}
		Notification notification = SpmBackgroundServiceUtil.getNotification(this, serviceType);
        // Uses the shared NOTIFICATION_UNIQUE_NUMBER, so a later updateNotification call in
        // SpmBackgroundServiceUtil replaces this notification instead of adding a second one.
        startForeground(NOTIFICATION_UNIQUE_NUMBER, notification);
        SpmC2P2Util.removeAutoCopyNotification(this);
        SpmC2P2Util.setAutoCopyNotificationEnable(false);
		// If the system kills the process, the service is not recreated until another startService
		// call arrives.
		return START_NOT_STICKY;
    }    

	@Override
	public void onDestroy() {
		super.onDestroy();
		SpmLogger.LOGString(_TAG, "SpmC2P2Service, SpmAudioService, onDestroy++ " + isServiceStarted);
		if(isServiceStarted == true)
		{
			isServiceStarted = false;
			// Passing true also removes the foreground notification.
			stopForeground(true);
		}
	}	
}
