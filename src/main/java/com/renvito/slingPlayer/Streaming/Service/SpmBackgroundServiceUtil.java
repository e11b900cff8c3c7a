/*
 * Static helpers that start and stop SpmBackgroundService and build its foreground notification.
 * startService sends the enum constant's name as the SERVICE_TYPE extra, and the service matches
 * that name back ignoring case. getNotification chooses the notification text by type.
 * updateNotification posts a fresh hand-off notification under the service's notification id,
 * which replaces the one already shown. When the context is null, stopService and
 * updateNotification do nothing and getNotification returns null.
 */
package com.renvito.slingPlayer.Streaming.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renvito.slingPlayer.Activities.SpmStreamingActivity;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmBackgroundServiceUtil {
	
	private static String TAG = "SpmBackgroundServiceUtil";
	
	// Service Type 
    public static final String SERVICE_TYPE = "Service_Type";
    public static final String START = "Start";
    
    /**
     * The constant names travel as strings in the start intent, so renaming a constant changes the
     * value the service compares against.
     */
    public static enum SpmBackgroundServiceType {
        RokuHandOff, AudioOnly
    }
	
	/**
	 * Start the Service
	 */
	public static void startService(Context context, SpmBackgroundServiceType serviceType) {
        SpmLogger.LOGString(TAG, "startService++ ServiceType: " + serviceType.toString());
        Intent serviceIntent = new Intent(context, SpmBackgroundService.class);
        // toString() on an enum constant gives its declared name, for example "AudioOnly".
        serviceIntent.putExtra(SpmBackgroundServiceUtil.SERVICE_TYPE, serviceType.toString());
        context.startService(serviceIntent);
    }
	
	/**
     * Stop the Service
     */
	public static void stopService(Context context) {
		SpmLogger.LOGString(TAG, "stopService++");
		if (context != null) {
			Intent service = new Intent(context, SpmBackgroundService.class);
			context.stopService(service);
		}
	}
	
	/**
     * Update Notification 
     */
	public static void updateNotification(Context context) {
		SpmLogger.LOGString(TAG, "updateNotification++");
        if (context != null) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            // Always builds the hand-off variant, whichever type the service was started with.
            Notification notification = SpmBackgroundServiceUtil.getNotification(context, SpmBackgroundServiceType.RokuHandOff);
            mNotificationManager.notify(SpmBackgroundService.NOTIFICATION_UNIQUE_NUMBER, notification);  
        }
	}	
	
	/**
	 * Foreground notification to add to service call
	 * 
	 * @return Notification
	 */
	@SuppressWarnings("deprecation")
	public static Notification getNotification(Context context, SpmBackgroundServiceType aServiceType) {
		SpmLogger.LOGString(TAG, "getNotification++");
		
		if (context != null) {
			Notification notification = null;

			final Intent intentNotification = new Intent(context, SpmStreamingActivity.class);

			// Build the basic pending intents
			final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentNotification, 0);

			final long when = System.currentTimeMillis();

			NotificationCompat.Builder builder = null;

			// The drawable is looked up by the name "icon" at runtime; from Lollipop on, a
			// dedicated notification icon is used instead.
			int iconDrawableId = SBUtils.getFileResourceID(context, "drawable", "icon", false);

			// Use separate icon for 5.0 and above
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				iconDrawableId = R.drawable.ic_sling_notification;
			}

			if (SpmBackgroundServiceType.AudioOnly == aServiceType) {
				builder = new NotificationCompat.Builder(context).setSmallIcon(iconDrawableId) // Small
																								// icon
						.setContentTitle(context.getText(R.string.app_name)) // App
																				// name.
						.setContentText(context.getText(R.string.audio_only_title)) // Description
						.setWhen(when); // Time
			} else if (SpmBackgroundServiceType.RokuHandOff == aServiceType) {
				// The text names the device at the current DIAL client index, formatted into the
				// string resource as its argument.
				int index = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
				String dialClientName = SpmDialClientWrapper.getdeviceName(SpmDialClientWrapper.getInstance().getDialClient(index));
				String msg = context.getResources().getString(R.string.watching_on_roku, dialClientName);

				builder = new NotificationCompat.Builder(context).setSmallIcon(iconDrawableId) // Small
																								// icon
						.setContentTitle(context.getText(R.string.app_name)) // App
																				// name.
						.setContentText(msg) // Description
						.setWhen(when); // Time
			}

			// builder stays null only when the type matches neither branch, for example a null
			// type, and in that case the method returns null.
			if (builder != null) {
				builder.setContentIntent(pendingIntent);

				// Get final built notification object
				notification = builder.getNotification();

				// Add any material design spec per categories
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// On Lollipop and above, the accent colour is set directly on the built
					// notification.
					int solidRed = context.getResources().getColor(R.color.solid_red);
					notification.color = solidRed;
				}
			}

			return notification;
		}else {
			return null;
		}
	}



}
