/*
 * Checks that feedback written in Settings ends up in the analytics stats with the chosen subject.
 * setUp initializes the account wrapper with the app's product code and version, drains the main
 * looper so that start-up finishes, then starts analytics; tearDown releases the wrapper so the
 * next test starts from an uninitialized one. The test walks Settings, the subject list dialog and
 * the feedback screen, hands the screen's result back to Settings, and reads the last entry
 * ShadowSpmAnalytics recorded.
 */
package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubs.ShadowSpmAnalytics;

/** Feedback written in Settings reaches the stand-in's stats with its subject. */
@RunWith(RobolectricTestRunner.class)
public class SBFeedbackTest
{
	@Before
	public void setUp()
	{
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		// The wrapper must be initialized before analytics starts, which is the order the comment
		// below refers to.
		SpmSacWrapper.getSpmSacWrapperInstance().initialize(app, app.getConfigProductCode(), app.getConfigProductVersion());
		shadowOf(Looper.getMainLooper()).idle();
		// as the launcher does once the engine is up
		SlingAnalytics.InitializeAnalytics();
	}

	@After
	public void tearDown()
	{
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
	}

	@Test
	public void feedbackIsSentToTheStats()
	{
		SBSettings settings = Robolectric.buildActivity(SBSettings.class).setup().get();
		settings.findViewById(R.id.Settings_Feedback).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Item 4 of the subject list is the one the final assertion expects to map to
		// FEEDBACK_SUBJECT_CATEGORY_REMOTE.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		Intent feedbackIntent = shadowOf(settings).getNextStartedActivity();

		SBFeedbackScreen feedback = Robolectric.buildActivity(SBFeedbackScreen.class, feedbackIntent).setup().get();
		((EditText) feedback.findViewById(R.id.Feedback_Text)).setText("The guide is great");
		feedback.findViewById(R.id.Ok_Button).performClick();
		// Settings only learns the feedback screen finished when its result is handed back here.
		shadowOf(settings).receiveResult(feedbackIntent, shadowOf(feedback).getResultCode(), shadowOf(feedback).getResultIntent());

		// Only the most recent entry is checked; if nothing was recorded, get(-1) throws before
		// any assertion runs.
		Map<String, String> sent = ShadowSpmAnalytics.sentStats.get(ShadowSpmAnalytics.sentStats.size() - 1);
		assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
		assertEquals("The guide is great", sent.get("feed_back_text"));
		assertEquals(SBFeedbackScreen.FEEDBACK_SUBJECT_CATEGORY_REMOTE, sent.get("feed_back_subject_map"));
	}
}
