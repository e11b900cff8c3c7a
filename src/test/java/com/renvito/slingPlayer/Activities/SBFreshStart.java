package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandInMediaStore;

/** The launcher as a fresh install meets it: an empty store, the EULA accepted on screen, sign-in typed on the login screen and the intro it then starts closed with Done. */
public final class SBFreshStart
{
	private SBFreshStart()
	{
	}

	/** Empties the store (Robolectric makes a new app for each test, but the store's static instance keeps the values of the tests before). */
	public static void freshInstall()
	{
		((SharedPreferences.Editor) ReflectionHelpers.getField(SBPreferenceStore.getSBPreferenceStore(), "_sharedPreferenceEditor")).clear().commit();
	}

	/** Installs afresh, starts the launcher and accepts its EULA: the login screen shows. */
	public static ActivityController<SBNonStreaming> launch() throws Exception
	{
		freshInstall();
		// the phone's media store, which the disconnected screen looks at
		StandInMediaStore.install();
		ActivityController<SBNonStreaming> launcher = Robolectric.buildActivity(SBNonStreaming.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		SBAppPath.idle();
		launcher.get().findViewById(R.id.Eula_Accept).performClick();
		SBAppPath.idle();
		return launcher;
	}

	/** Types aEmail and aPassword on the login screen and signs in. */
	public static void signIn(SBNonStreaming aLauncher, String aEmail, String aPassword) throws Exception
	{
		((EditText) aLauncher.findViewById(R.id.email_Edit)).setText(aEmail);
		((EditText) aLauncher.findViewById(R.id.pass_Edit)).setText(aPassword);
		aLauncher.findViewById(R.id.login_Button).performClick();
		SBAppPath.idle();
	}

	/** Closes with Done the intro a first sign-in starts; the launcher is back on the disconnected screen. */
	public static void pastIntro(ActivityController<SBNonStreaming> aLauncher) throws Exception
	{
		Intent intro = shadowOf(aLauncher.get()).getNextStartedActivity();
		assertEquals(SpmIntroActivity.class.getName(), intro.getComponent().getClassName());
		SpmIntroActivity screen = Robolectric.buildActivity(SpmIntroActivity.class, intro).setup().get();
		screen.findViewById(R.id.doneButtonId).performClick();
		SBAppPath.back(aLauncher, intro, screen);
	}

	/** Releases the account service the launcher started and leaves the store as a fresh install has it. */
	public static void signOut()
	{
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
		freshInstall();
	}
}
