package com.renvito.slingPlayer.UiUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SBLicenseCheckerTest
{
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
