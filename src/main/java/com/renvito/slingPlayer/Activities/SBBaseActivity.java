package com.renvito.slingPlayer.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvito.slingPlayer.C2P2.Service.SpmAutoCopyServiceUtil;
import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.constants.SBOptionalFeatures.Opt_Features;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * This SBBaseActivity is the base class for all the activities used in this
 * MobileDeviceUI. Add common functionality for activities below, such as Flurry
 * sessions, pause, resume events for base activity
 */
public class SBBaseActivity extends FragmentActivity {

	private static final String TAG = "SBBaseActivity";
	protected boolean _onCurActivityBg = false;
	protected boolean _onStartChildActivity = false;
	protected boolean _onFinishActivity = false;

	protected static boolean _onPrevActivityBg = false;
    private static final int LANDSCAPE_VERSION = 8;

	private int _apiLevel = 0;

	private BroadcastReceiver _screenOFFBroadcastReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		SpmLogger.LOGString(TAG, "onCreate()++ " + this);

		initScreenOnAndOffBroadCastReceiver();

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
	        _apiLevel = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
	        // Only API level 8 or lower is forced into landscape; newer levels keep the
	        // orientation from the manifest.
	        if(LANDSCAPE_VERSION>=_apiLevel){
	        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        }

		// The receiver, volume stream and orientation are set before the super call, so they are
		// already in place when the framework restores state.
		super.onCreate(savedInstanceState);

	}

	private void initScreenOnAndOffBroadCastReceiver() {

		// Every activity built on this class registers its own receiver, so each live instance
		// reacts to screen on and off, and onDestroy must unregister it.
		_screenOFFBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				if (null != intent) {
					if (null != intent.getAction()) {

						if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
							SpmLogger.LOGString(TAG, "Received broadcast receiver.  ACTION_SCREEN_OFF");
							
							// The lock is released only when there is no bind handler or auto-copy
							// has stopped, so a running copy keeps its lock even with the screen
							// off.
							SpmC2P2ServiceBindHandler spmc2p2Obj=SpmC2P2ServiceBindHandler.getInstance();
							// Release lock only if there are no P2P files copying..
							if(null == spmc2p2Obj ||(null != spmc2p2Obj && spmc2p2Obj.isAutoCopyStopped())) {
								// Screen is off, so we don't need to hold the lock
								SpmLogger.LOGString(TAG, "Releasing wifi  Lock");
								// This call does not check getAppInstance() for null, while the
								// poll stop below does.
								SlingPlayerApplication.getAppInstance().acquireRequiredLock(false);
							}
							
							SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
							if (appInstance != null) {
								SpmLogger.LOGString(TAG, "Stopping internet poll.");
								appInstance.stopInternetPoll();
							}

						} else if (intent.getAction().equals(
								Intent.ACTION_SCREEN_ON)) {
							SpmLogger.LOGString(TAG, "Received broadcast receiver.  ACTION_SCREEN_ON");
							// acquire the lock for foreground

							SlingPlayerApplication.getAppInstance()
									.acquireRequiredLock(true);

						}
					}
				}

			}
		};

		IntentFilter intentFilterScreenOFFON = new IntentFilter();
		intentFilterScreenOFFON.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilterScreenOFFON.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(_screenOFFBroadcastReceiver, intentFilterScreenOFFON);

	}

	/*
	 * onResume() in base activity
	 */
	@Override
	protected void onResume() {

		SpmLogger.LOGString(TAG, "onResume()++ " + this);

		super.onResume();

		
		
		// The foreground handling runs only when the window has no focus yet, so a resume that
		// already has focus skips the lock, auto-copy and internet poll steps.
		if (!this.hasWindowFocus()) {
			boolean _foreground = SlingPlayerApplication
					.isApplicationBroughtToForeground();
			SpmLogger.LOGString(TAG, "onResume isApplicationBroughtToForeground=" + _foreground);
		
			// check the status of application and then call lock
		
				if (true == _foreground) {
					SlingPlayerApplication.setApplicationBackgroundStatus(false);
					SpmLogger.LOGString(TAG, "onResume acquiring wifi Lock");
					
					SlingPlayerApplication.getAppInstance()
							.acquireRequiredLock(true);
					
					boolean enableMymedia = SBOptionalFeatures.getOptFeatures(Opt_Features.E_EnableMediaOption);
					boolean isAutoCopyEnabled= SpmC2P2Util.isAutoCopyModeEnabled();
				        
					if((true == enableMymedia) && (true==isAutoCopyEnabled)){
						SpmAutoCopyServiceUtil.startAutoCopyToService(this);
						SpmC2P2Util.setAutoCopyNotificationEnable(true);
					}else{
						SpmLogger.LOGString(TAG, "onResume enableMymedia or isAutoCopyEnabled is false");
					}

				}

			

			SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
			if ( appInstance != null) {
				if(true == isInternetCheckEnabled()){
					appInstance.startInternetPoll();
				}else{
					// Internet Check disabled for this activity..
					SpmLogger.LOGString_Message(TAG, "setInternetAvailability: Activity has disabled: "+this.getClass().getName());
				}
			}

			// the current activity came back from background, so remember it
			// as a previous background state
			if (_onCurActivityBg) {
				_onPrevActivityBg = true;
				_onCurActivityBg = false;
			}

			// A resume means any child activity launched from here has returned, so the next pause
			// can again count as a background transition.
			_onStartChildActivity = false;

		}

	}

	/*
	 * onStart() in base activity
	 */
	@Override
	protected void onStart() {
		SpmLogger.LOGString(TAG, "onStart()++ " + this);

		// Disable Flurry's uncaught exception capture
		SpmFlurryLogger.setCaptureUncaughtExceptions(false);
		SpmFlurryLogger.startFlurrySession(this, this.getClass().getName());
		
		super.onStart();
	}

	/*
	 * onStop() in base activity
	 */
	@Override
	protected void onStop() {

		SpmLogger.LOGString(TAG, "onStop()++ " + this);

		SpmFlurryLogger.endFlurrySession(this, this.getClass().getName());
	
		super.onStop();
	}

	/*
	 * onPause() in base activity
	 */
	@Override
	protected void onPause() {
		SpmLogger.LOGString(TAG, "onPause()++ " + this);

		// Only a pause that is neither caused by launching a child activity nor by finishing
		// counts as going to the background; those two flags are set in startActivity,
		// startActivityForResult, finish and onBackPressed, which run before this pause.
		if (!_onStartChildActivity && !_onFinishActivity) {
			_onCurActivityBg = true;

			// store the last background activity time
			SBPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		
			
			preferenceStore.setLongValue("config_reinit_time_in_ms", System.currentTimeMillis());

		}

		super.onPause();

		boolean _background =SlingPlayerApplication.isApplicationBroughtToBackground(getApplicationContext());
		
		
		// The lock is released if the application reports it went to the background, or if this
		// activity paused for a reason other than starting a child or finishing.
		if (_background || _onCurActivityBg) {
	
			SlingPlayerApplication.setApplicationBackgroundStatus(true);
			// Activity got background, so we don't need to acquire the lock
			SpmLogger.LOGString(TAG, "onPause releaseing wifi Lock");
			
			boolean enableMymedia = SBOptionalFeatures.getOptFeatures(Opt_Features.E_EnableMediaOption);
			
			// With the media option on, the lock is kept while auto-copy is still running, and the
			// repeating auto-copy alarm is removed either way; without the option the lock is
			// always released.
			if(enableMymedia) {
				SpmC2P2ServiceBindHandler spmc2p2Obj=SpmC2P2ServiceBindHandler.getInstance();
				// Release lock only if there are no P2P files copying..
				if(null == spmc2p2Obj ||(null != spmc2p2Obj && spmc2p2Obj.isAutoCopyStopped())) {
					// Activity got background, so we don't need to acquire the lock
					SlingPlayerApplication.getAppInstance().acquireRequiredLock(false);
				}
				// Remove the repeating auto-copy alarm
				SpmAutoCopyServiceUtil.removeAutoCopyToRepeatAlarm(getApplicationContext());
			} else {
				SlingPlayerApplication.getAppInstance().acquireRequiredLock(false);
			}
			
			SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
			if (appInstance != null) {
				appInstance.stopInternetPoll();
			}
			
			// Discovery is cancelled only when no dial client is selected, so an active session is
			// left untouched.
			if(SpmDialClientWrapper.getInstance().getCurrentDialClient() == null)
				SpmDialClientWrapper.getInstance().cancelDiscovery();

		}

	}

	/*
	 * startActivity() in base activity
	 */
	@Override
	public void startActivity(Intent intent) {
		_onStartChildActivity = true;

		super.startActivity(intent);
	}

	/*
	 * startActivityForResult() in base activity
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		_onStartChildActivity = true;

		// Request code 10003 is treated as the streaming launch: the sticky error code is reset to
		// -1 and streaming is flagged active before the child activity starts, so the result
		// handler never reads an error left from an earlier run.
		if (10003 == requestCode) {
			// purpose of setting the streaming activity error code here to
			// avoid the stale sticky code
			// -1 means no error. so set -1 in the code
			SBNonStreaming.setStreamingActivityErrorCode(-1);
			SlingPlayerApplication.getAppInstance().setStreamingActive(true);

		}

		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {
		// The background state is carried into the static flag so that the activity shown after
		// this one still sees wasBackground() as true.
		_onPrevActivityBg = ((true == _onCurActivityBg) || (true == _onPrevActivityBg));
		_onFinishActivity = true;
		super.finish();
	}

	@Override
	public void onBackPressed() {
		_onFinishActivity = true;
		super.onBackPressed();
	}

	/**
	 * This is true if either this activity or an earlier one went to the background and the flag
	 * has not been cleared by setBackground(false).
	 */
	public boolean wasBackground() {
		return ((true == _onCurActivityBg) || (true == _onPrevActivityBg));
	}

	/*
	 * setBackground() of base activity. Used to set the variable _onCurActivityBg, _onPrevActivityBg from
	 * different screens
	 */
	public void setBackground(boolean bVal) {

		// Both the instance flag and the static flag are set together, so a false value clears the
		// background state for every activity.
		_onCurActivityBg = bVal;
		_onPrevActivityBg = bVal;

	}

	/*
	 * isPlayerEngineInitAvailable of base activity. Used to determine if player engine initialization should be done or
	 * not.
	 */
	protected boolean isPlayerEngineInitAvailable() {

		return false;
	}

	/*
	 * Whether the internet availability poll runs for this activity
	 */
	protected boolean isInternetCheckEnabled() {

		return true;
	}
	
	
	@Override
	protected void onDestroy() {
		SpmLogger.LOGString("TAG", "onDestroy()++ " + this);

		if (_screenOFFBroadcastReceiver != null) {
			unregisterReceiver(_screenOFFBroadcastReceiver);
		}

		_screenOFFBroadcastReceiver = null;
		super.onDestroy();
	}

}
