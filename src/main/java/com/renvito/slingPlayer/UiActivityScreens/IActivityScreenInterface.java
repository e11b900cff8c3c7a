package com.renvito.slingPlayer.UiActivityScreens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * ScreenMgr
 * 
 * This is an interface for all activity screens. For any new screens
 * Sub class must implement this interface.
 * 
 */
public interface IActivityScreenInterface {
	
	/**
	 * Identifies which screen reported a result through onScreenReturn.
	 */
	public static enum EScreenState {
		eLicenseScreen, eEulaScreen, eLoginScreen, eDisconnectedScreen, eInvalidScreen, eMyMediaScreen
	};

	/**
	 * Screens inflate their layout into aParentView and report completion through aActivityCB.
	 */
	public void initialize(ViewGroup aParentView, FragmentActivity aDisconnectedActivity,
			Bundle aExtrasBundle, IActivityCallBack aActivityCB);

	public EScreenState getScreenState();

	public void exitScreen();

	/**
	 * Both screens shown here ignore events and return 0.
	 */
	public int handleScreenEvent(int aEventCode, Bundle aBundle);

	public boolean onKeyDown(int keyCode, KeyEvent event);

	public void onNewIntent(Intent intent);

}
