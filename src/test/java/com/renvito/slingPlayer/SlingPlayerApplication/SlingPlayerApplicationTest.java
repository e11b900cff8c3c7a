package com.renvito.slingPlayer.SlingPlayerApplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvito.slingPlayer.UiUtilities.SBSystemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlingPlayerApplicationTest
{
	/** The manifest's Application starts with its system manager. */
	@Test
	public void applicationStartsWithSystemManager()
	{
		// The instance Robolectric builds from the manifest must be the same object the static
		// accessor returns.
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		assertSame(app, SlingPlayerApplication.getAppInstance());
		assertFalse(SBSystemManager.IsRoaming());
		// nothing of the SDK is stored yet: the first start purges the SAC cache once
		assertTrue(app.isSACPurgeNeeded());
	}

	/** Before the config is in, the internet check asks its built-in address (loopback here, stubs/data/hosts); no answer there means no internet. */
	@Test
	public void internetCheckWithoutAnswerReportsNoInternet() throws Exception
	{
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		try
		{
			// The poll answers off the test thread, so each round sleeps and then drains the main
			// looper. After 100 × 50 ms = 5 s the loop gives up and the assert fails.
			app.startInternetPoll();
			for (int i = 0; i < 100 && app.isInternetAvailable(); i++)
			{
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertFalse(app.isInternetAvailable());
		}
		finally
		{
			// The poll is stopped in finally, so a failed assert does not leave it running into
			// later tests.
			app.stopInternetPoll();
		}
	}
}
