package com.renvito.slingPlayer.UiUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.StandInData;

@RunWith(RobolectricTestRunner.class)
public class SBLicenseCheckerTest
{
	private final List<SBLicenseChecker.eLicenseResult> _results = new ArrayList<SBLicenseChecker.eLicenseResult>();

	@After
	public void tearDown()
	{
		StandInData.reload();
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
	}

	/** J10: with the licence check switched off, the time-bound trial ends at the config's expiry date by the time server's date. */
	@Test
	public void trialPastTheConfigsExpiryDateHasExpired() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
		SpmSacWrapper.getSpmSacWrapperInstance().initialize(app, app.getConfigProductCode(), app.getConfigProductVersion());
		ShadowLooper.idleMainLooper();
		app.getPreferenceStore().setIntegerValue(SBPreferenceStore.LICENSE_CHECK, 0);
		// the day before the date the stand-in time server answers (stubs/data/web/utc/now)
		StandInData.object("config").getJSONObject("support").put("expiry-date", new JSONObject().put("default", "12/12/2026"));
		SBLicenseChecker checker = new SBLicenseChecker(activity);
		checker.setListener(new SBLicenseChecker.SBLicenseCheckerListener()
		{
			public void doHandleLicenseResult(SBLicenseChecker.eLicenseResult result)
			{
				_results.add(result);
			}
		});

		checker.doLicenseCheck();
		for (int i = 0; i < 200 && _results.isEmpty(); i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}

		assertEquals("[KExpired]", _results.toString());
		assertFalse(SBTimeBoundChecker.isAllow());
	}

	/** J10: with the licence check switched on, the licensing service's answer is a refusal. */
	@Test
	public void licenceCheckIsRefused()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlingPlayerApplication.getAppInstance().getPreferenceStore().setIntegerValue(SBPreferenceStore.LICENSE_CHECK, 1);
		final List<SBLicenseChecker.eLicenseResult> results = new ArrayList<SBLicenseChecker.eLicenseResult>();
		SBLicenseChecker checker = new SBLicenseChecker(activity);
		checker.setListener(new SBLicenseChecker.SBLicenseCheckerListener()
		{
			public void doHandleLicenseResult(SBLicenseChecker.eLicenseResult result)
			{
				results.add(result);
			}
		});

		checker.doLicenseCheck();
		ShadowLooper.idleMainLooper();

		assertEquals(1, results.size());
		assertEquals(SBLicenseChecker.eLicenseResult.KDisAllow, results.get(0));
		assertFalse(SBLicenseChecker.isLastResponseRetry(activity));
	}
}
