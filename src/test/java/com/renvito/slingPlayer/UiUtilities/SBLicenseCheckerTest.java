package com.renvito.slingPlayer.UiUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.StandInData;

@RunWith(RobolectricTestRunner.class)
public class SBLicenseCheckerTest
{
	/**
	 * Answers are kept in arrival order. The tests compare the whole list, so a second answer
	 * fails them.
	 */
	private final List<SBLicenseChecker.eLicenseResult> _results = new ArrayList<SBLicenseChecker.eLicenseResult>();

	@After
	public void tearDown()
	{
		// The tests edit the loaded config JSON in place. Reloading drops those edits before the
		// next test.
		StandInData.reload();
		SBAppPath.signOut();
	}

	/** With the licence check switched off in the config, the time-bound trial ends at the config's expiry date by the time server's date. */
	@Test
	public void trialPastTheConfigsExpiryDateHasExpired() throws Exception
	{
		assertEquals("[KExpired]", trialWithExpiryInDays(-1).toString());
		assertFalse(SBTimeBoundChecker.isAllow());
	}

	@Test
	public void trialBeforeTheConfigsExpiryDateIsAllowed() throws Exception
	{
		assertEquals("[KAllow]", trialWithExpiryInDays(1).toString());
		// a later start within the hour uses the cached answer
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(SBTimeBoundChecker.isAllow());
	}

	/** Runs the check with the config's expiry date this many days from today (the time server's UTC date), the licence check switched off in the config. */
	private List<SBLicenseChecker.eLicenseResult> trialWithExpiryInDays(int aDays) throws Exception
	{
		// This is the UTC date in dd/MM/yyyy. For example, with today 2026-03-01 and aDays 1 it
		// gives "02/03/2026".
		String expiry = LocalDate.now(ZoneOffset.UTC).plusDays(aDays).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		StandInData.object("config").getJSONObject("support").put("expiry-date", new JSONObject().put("default", expiry));
		// "0" switches the licence check off, so only the expiry date decides.
		check("0");
		return _results;
	}

	/** Starts the engine, whose config switches the licence check as aLicenceCheck says, and runs the check until it answers. */
	private Activity check(String aLicenceCheck) throws Exception
	{
		// The config is edited before the SAC wrapper is initialised, which is when the engine
		// takes it in.
		StandInData.object("config").getJSONObject("support").put("check-license", new JSONObject().put("default", aLicenceCheck));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
		SpmSacWrapper.getSpmSacWrapperInstance().initialize(app, app.getConfigProductCode(), app.getConfigProductVersion());
		ShadowLooper.idleMainLooper();
		SBLicenseChecker checker = new SBLicenseChecker(activity);
		checker.setListener(new SBLicenseChecker.SBLicenseCheckerListener()
		{
			public void doHandleLicenseResult(SBLicenseChecker.eLicenseResult result)
			{
				_results.add(result);
			}
		});

		checker.doLicenseCheck();
		// The loop waits up to 200 × 50 ms = 10 s and stops at the first answer.
		for (int i = 0; i < 200 && _results.isEmpty(); i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return activity;
	}

	/** With the licence check switched on in the config, the app keeps that setting and the licensing service's answer is a refusal. */
	@Test
	public void licenceCheckIsRefused() throws Exception
	{
		Activity activity = check("1");

		assertEquals("[KDisAllow]", _results.toString());
		// A refusal is final: it is not stored as a response to retry.
		assertFalse(SBLicenseChecker.isLastResponseRetry(activity));
		// The stored setting equals the "1" put into the config. -1 would mean nothing was stored.
		assertEquals(1, SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue(SBPreferenceStore.LICENSE_CHECK, -1));
	}
}
