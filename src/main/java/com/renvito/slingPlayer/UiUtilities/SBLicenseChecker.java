/*
 * Decides at startup whether the app runs a Play licensing check or falls back to a time-bound
 * check, and reports the outcome to a listener. The constructor builds one LicenseChecker over a
 * policy that all instances share through a static field. doLicenseCheck reads the license-check
 * setting through isLicenseCheckEnabled, starts either LicenseChecker.checkAccess or
 * SBTimeBoundChecker, and records which one in _CheckType so stopLicenseCheck can stop the right
 * one. The inner callback turns allow, dontAllow and applicationError into an eLicenseResult and
 * posts it through a Handler to the listener from setListener, which must be set before
 * doLicenseCheck.
 */
package com.renvito.slingPlayer.UiUtilities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.CustomServerManagedPolicy;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.Policy;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class SBLicenseChecker {
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private static final String PROPERTY_DEFAULT = "default";
	private static final String RESOURCE_CHECK_LICENSE = "check-license";
	private static final String SUPPORT_SET_NAME = "support";
		
	/**
	 * Static, so every SBLicenseChecker and the static helpers share one policy;
	 * createLicensePolicy builds it on first use and never replaces it.
	 */
	private static CustomServerManagedPolicy mLicencePolicy = null;
	/*
	 * Salt used by the license policy obfuscator; replace with your own values.
	 */
	private static final byte[] U_SALT = new byte[] { 0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0
	};
	
	private LicenseCheckerCallback mLicenseCheckerCallback = null;
	private LicenseChecker mChecker = null;
	private Handler mHandler = null;
	private Activity mActivity = null;
	private SBLicenseCheckerListener mListener = null;
	
	private enum eCheckType 
	{
		KNone,       // None license/time-bound checking
		KLicense,    // License Checking
		KTimeBound   // Time-bound Checking
	}
	/**
	 * Records which check doLicenseCheck started; stopLicenseCheck uses it to pick what to stop,
	 * and handleLicenseResult resets it to KNone once a license result arrives.
	 */
	private eCheckType _CheckType = eCheckType.KNone;
	
	/*
	 * True while the license-check setting is not known yet, either from the
	 * config or from the stored preference.
	 */
	public static boolean mLicensePending =	true;	
	
	public enum eLicenseResult
	{
		KAllow,               // License Check Allowed to start
		KDisAllow,            // License Check DisAllowed
		KExpired,
		KConnectionFailed
	}
	
	public SBLicenseChecker(Activity aActivity)
	{
		mActivity = aActivity;
		// The Handler binds to the Looper of the constructing thread, so the constructor must run
		// on a thread with a Looper, and results reach the listener on that thread.
		mHandler = new Handler();
		mLicenseCheckerCallback = new SBLicenseCheckerCallback();
		// The shared policy must exist before the LicenseChecker below is built, because the
		// checker takes it as an argument.
		createLicensePolicy(aActivity);
		mChecker = new LicenseChecker(mActivity.getApplicationContext(), mLicencePolicy,
				SBLicenseChecker.BASE64_PUBLIC_KEY);
	}
	
	@Override
	public void finalize()
	{
		if(null != mChecker)
		{
			mChecker.onDestroy();
		}		
	}
	
	public static void createLicensePolicy(Activity aActivity)
	{
		if(null == mLicencePolicy)
		{
			String deviceId = android.provider.Settings.Secure.getString(
                    aActivity.getContentResolver(), 
                    android.provider.Settings.Secure.ANDROID_ID);
			AESObfuscator obfuscator = new AESObfuscator(U_SALT, aActivity
					.getPackageName(), deviceId);
			mLicencePolicy = new CustomServerManagedPolicy(aActivity
					.getApplicationContext(), obfuscator);
		}
	}

	public interface SBLicenseCheckerListener
	{
		public void doHandleLicenseResult(eLicenseResult result);
	}
	
	public void setListener(SBLicenseCheckerListener aListener)
	{
		mListener = aListener;
	}
	
	public static boolean isLicensed(Activity aActivity)
	{
		// Always reported as licensed.
		return true;
	}
	
	public static boolean isOldKey(Activity aActivity)
	{
		createLicensePolicy(aActivity);
		boolean isOldKey = mLicencePolicy.isOldKey();
		return isOldKey;
	}
	
	public static boolean isLastResponseRetry(Activity aActivity)
	{
		createLicensePolicy(aActivity);
		// True only when the last response the policy recorded was RETRY; the policy is created
		// first if no caller has built it yet.
		return (Policy.LicenseResponse.RETRY == mLicencePolicy.getLastResponse());
	}
	
	public static boolean isLicenseCheckPending()
	{
		return mLicensePending;
	}
	
	public static boolean isLicenseCheckEnabled()
	{
		boolean isLicenseCheckEnabled = false;
		int nLicenseCheckEnable = SBPreferenceStore.LICENSE_CHECK_UNKNOWN; 
		SBPreferenceStore mPreferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		String szLicenseStr = null;
		SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		if(spmSacWrapper != null)
		{
			// A non-empty config value takes precedence over the stored preference.
			szLicenseStr =  spmSacWrapper.getConfigParam(SUPPORT_SET_NAME, RESOURCE_CHECK_LICENSE, PROPERTY_DEFAULT);
		}
		if((szLicenseStr != null) && (szLicenseStr.length() > 0))
		{
			SpmLogger.LOGString("SBLicenseChecker", "isLicenseCheckEnabled from config: " + szLicenseStr);
			mLicensePending = false;
			// License-Check : ON/OFF - 1 digit
			nLicenseCheckEnable = Integer.parseInt(szLicenseStr.substring(0, 1));
			// Storing the value lets later calls decide from the preference when the config has no
			// value.
			mPreferenceStore.setIntegerValue(SBPreferenceStore.LICENSE_CHECK, nLicenseCheckEnable);
		}
		else
		{
			int retval = mPreferenceStore.getIntegerValue(SBPreferenceStore.LICENSE_CHECK, nLicenseCheckEnable);
			// -1 is what getIntegerValue returns when the store is not open, and
			// LICENSE_CHECK_UNKNOWN is the default for a missing key; both leave the setting
			// pending, so nLicenseCheckEnable stays -2 and checking counts as disabled.
			if((SBPreferenceStore.LICENSE_CHECK_UNKNOWN != retval)
					&& (-1 != retval))
			{
				mLicensePending = false;
				nLicenseCheckEnable = retval;
			}
			else
			{
				SpmLogger.LOGString("SBLicenseChecker", "mLicensePending is true...");
				mLicensePending = true;
			}
		}
		if(nLicenseCheckEnable > 0)
		{
			SpmLogger.LOGString("SBLicenseChecker", "isLicenseCheckEnabled is true...");
			isLicenseCheckEnabled = true;
		}
		return isLicenseCheckEnabled;
	}

	public void doLicenseCheck()
	{	
		// A disabled or still-pending setting falls through to the time-bound check.
		boolean bIsLicensingEnabled = isLicenseCheckEnabled();
		if(bIsLicensingEnabled)
		{
			mChecker.checkAccess(mLicenseCheckerCallback);
			_CheckType = eCheckType.KLicense;
		}
		else
		{
			// The listener is passed at this point, so setListener must come before this call for
			// time-bound results to reach it.
			SBTimeBoundChecker.startTimeBoundCheck(mListener);
			_CheckType = eCheckType.KTimeBound;
		}
	}
	
	public void stopLicenseCheck()
	{
		if(eCheckType.KLicense == _CheckType)
		{
			mChecker.onDestroy();
		}
		else if(eCheckType.KTimeBound == _CheckType)
		{
			SBTimeBoundChecker.getInstance().stopTimeBoundCheck();
		}
		_CheckType = eCheckType.KNone;
	}
	
	private void handleLicenseResult(final eLicenseResult result)
	{
		// Cleared before notifying, so a later stopLicenseCheck does not call onDestroy for a
		// check that has already finished.
		_CheckType = eCheckType.KNone;
		if(mListener != null)
		{
			mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.doHandleLicenseResult(result);
        		}
              });
			
		}
	}

	private class SBLicenseCheckerCallback implements LicenseCheckerCallback {
		@Override
		public void allow() {           
			// Results that arrive while the activity is finishing are dropped, and the listener is
			// not called for them.
			if(!mActivity.isFinishing())
			{
				SpmLogger.LOGString("SBLicenseCheckerCallback", "Licensing Allow!!!");
				handleLicenseResult(eLicenseResult.KAllow);		
			}
		}

		@Override
		public void dontAllow() {
			if(!mActivity.isFinishing())
			{
				SpmLogger.LOGString("SBLicenseCheckerCallback", "Licensing DisAllow!!!");
				handleLicenseResult(eLicenseResult.KDisAllow);
			}
		}

		@Override
		public void applicationError(ApplicationErrorCode errorCode) {
			if(!mActivity.isFinishing())
			{
				SpmLogger.LOGString_Error("SBLicenseCheckerCallback", "Licensing ApplicationErrorCode = " + errorCode);		
				// An application error reaches the listener as KDisAllow, the same result as a
				// denial.
				handleLicenseResult(eLicenseResult.KDisAllow);
			}
		}
	}
}
