/*
 * Drives the launcher activity through its licence screen under Robolectric. setUp returns the app
 * to a fresh install, and start launches the activity with a MAIN/LAUNCHER intent. Each test
 * clicks one EULA button, then checks the next screen and the EULA_ACCEPTED integer in the
 * application's preference store. tearDown signs out so no state reaches the next test.
 */
package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher shows the EULA; accepting leads to sign-in, declining exits. */
@RunWith(RobolectricTestRunner.class)
public class SBNonStreamingTest
{
	@Before
	public void setUp()
	{
		SBAppPath.freshInstall();
	}

	@After
	public void tearDown()
	{
		SBAppPath.signOut();
	}

	private SBNonStreaming start()
	{
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SBNonStreaming activity = Robolectric.buildActivity(SBNonStreaming.class, launch).setup().get();
		// Draining the main looper runs the work queued during create, start and resume, so the
		// EULA text is in place before a test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void eulaAcceptedLeadsToSignIn()
	{
		SBNonStreaming activity = start();
		TextView eula = (TextView) activity.findViewById(R.id.Eula_Text);
		assertTrue(eula.getText().toString().startsWith("End User Licence Agreement"));

		activity.findViewById(R.id.Eula_Accept).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(activity.findViewById(R.id.login_Button));
		// Accepting must store 1; the default 0 passed here is also what a missing key reads as.
		assertEquals(1, SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue("EULA_ACCEPTED", 0));
	}

	@Test
	public void eulaDeclinedExits() throws Exception
	{
		SBNonStreaming activity = start();
		activity.findViewById(R.id.Eula_Decline).performClick();
		// Declining finishes the activity asynchronously, so this polls up to 50 times at 100 ms
		// each (about 5 s of real time). It drains the looper every round and stops as soon as
		// isFinishing turns true.
		for (int i = 0; i < 50 && !activity.isFinishing(); i++)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		assertEquals(0, SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue("EULA_ACCEPTED", 0));
	}
}
