/*
 * Exercises the Settings screen that SBAppPath.open reaches from a signed-in launcher. One test
 * follows the privacy-policy row into SBPrivacyPolicy, opts out and presses back. It then hands
 * that activity's result to Settings by hand with receiveResult, because both activities are built
 * separately. The other test marks the app debuggable, dumps the log to external storage and
 * checks that the mail chooser attaches that file. tearDown signs out so each test starts from the
 * same state.
 */
package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.StandInData;

/** A setting changed on its own screen is saved and shown back in Settings; a debug build mails its log. */
@RunWith(RobolectricTestRunner.class)
public class SBSettingsTest
{
	@After
	public void tearDown()
	{
		SBAppPath.signOut();
	}

	@Test
	public void privacyPolicyOptOutIsSavedAndShown() throws Exception
	{
		// opted in as on a fresh install
		SBSettings settings = SBAppPath.open(SBAppPath.signInPastIntro().get(), R.id.Options_btn_Settings, SBSettings.class);
		// the data-cap row joins its label around the config's cap (kbps)
		assertEquals("Limit data use to " + StandInData.config("support", "soft-data-cap-cellular", "default") + " kbps. Streams at lower quality on mobile networks",
				((TextView) settings.findViewById(R.id.data_cap_label)).getText().toString());
		settings.findViewById(R.id.Settings_RLayout8).performClick();
		// Clicking the row only records the intent on the activity's shadow; the test builds the
		// policy activity itself from that intent.
		Intent policyIntent = shadowOf(settings).getNextStartedActivity();
		SBPrivacyPolicy policy = Robolectric.buildActivity(SBPrivacyPolicy.class, policyIntent).setup().get();
		policy.findViewById(R.id.PrivacyPolicy_Button).performClick();
		// Back makes the policy screen set its result; the code and intent are then read from its
		// shadow and passed to Settings.
		policy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		shadowOf(settings).receiveResult(policyIntent, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
		// The default of -1 tells a never-written key apart from the opted-out value 0.
		assertEquals(0, SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue("Privacy Policy", -1));
		assertEquals(settings.getString(R.string.optout_string),
				((TextView) settings.findViewById(R.id.PrivacyPolicy_Value)).getText().toString());
	}

	@Test
	public void dumpLogOnADebugBuildIsMailedWithTheAppsLog() throws Exception
	{
		// a debug build, as a debug APK's manifest makes it
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		SBSettings settings = SBAppPath.open(SBAppPath.signInPastIntro().get(), R.id.Options_btn_Settings, SBSettings.class);
		settings.findViewById(R.id.Dump_Log).performClick();
		File dump = new File(new File(settings.getExternalFilesDir(null), "LogDump"), "spm_logdump.txt");
		// The dump is written in the background. This waits up to 50 × 100 ms for the file to
		// exist with content before mailing it.
		for (int i = 0; (i < 50) && !(dump.exists() && dump.length() > 0); i++)
		{
			Thread.sleep(100);
		}
		settings.findViewById(R.id.settings_mail_logfile).performClick();

		// The started activity is a chooser, and the mail intent travels inside it as
		// EXTRA_INTENT; the first attachment must be the dump file's URI.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		List<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.fromFile(dump), attached.get(0));
		// the app's own lines, as the launcher wrote them during sign-in
		assertTrue(new String(Files.readAllBytes(dump.toPath())).contains("/Nonstreaming: "));
	}
}
