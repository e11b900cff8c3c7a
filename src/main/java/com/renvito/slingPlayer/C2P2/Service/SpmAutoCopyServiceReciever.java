/*
 * Handles the broadcast from the alarm that SpmAutoCopyServiceUtil sets, counting each delivery
 * and asking that util to start the auto copy service; the count is static, so it starts over
 * whenever the process restarts.
 */
package com.renvito.slingPlayer.C2P2.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmAutoCopyServiceReciever extends BroadcastReceiver {
	static final private String _TAG = "SpmAutoCopyServiceReciever";
	static private int  _timerCount = 0;
	@Override 
	public void onReceive(Context context, Intent intent) {
		
		// increment count
		_timerCount++;

		// On recieve of any intent , starting the SpmAutoCopyService
		SpmLogger.LOGString(_TAG, "Alarm triggered : Starting AutoCopy Service count = " + _timerCount);
		SpmAutoCopyServiceUtil.startAutoCopyToService(context);						
	}
}
