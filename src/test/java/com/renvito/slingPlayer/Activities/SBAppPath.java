package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.Widgets.EPG.PageViewGroup;
import com.renvito.slingPlayer.Widgets.EPG.ProgramRow;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubs.StandInData;
import stubs.StandInMediaStore;

/** Takes the app's own path for the tests, as a fresh install meets it: an empty store, the launcher's EULA and sign-in, the screens it starts, a stream from the directory. */
public final class SBAppPath
{
	private SBAppPath()
	{
	}

	/** Installs afresh, starts the launcher and accepts its EULA: the login screen shows. */
	public static ActivityController<SBNonStreaming> launch() throws Exception
	{
		// Comes first: the store's static instance outlives each test, and the launcher reads it
		// as soon as it is created.
		freshInstall();
		// the phone's media store, which the disconnected screen looks at
		StandInMediaStore.install();
		ActivityController<SBNonStreaming> launcher = Robolectric.buildActivity(SBNonStreaming.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// Lets the launcher's start run out before the EULA button is looked up and clicked.
		idle();
		launcher.get().findViewById(R.id.Eula_Accept).performClick();
		idle();
		return launcher;
	}

	/** Types aEmail and aPassword on the login screen and signs in. */
	public static void signIn(SBNonStreaming aLauncher, String aEmail, String aPassword) throws Exception
	{
		((EditText) aLauncher.findViewById(R.id.email_Edit)).setText(aEmail);
		((EditText) aLauncher.findViewById(R.id.pass_Edit)).setText(aPassword);
		aLauncher.findViewById(R.id.login_Button).performClick();
		idle();
	}

	/** Installs afresh, accepts the EULA and signs in with the stand-in's first account; the intro it starts once is left open. */
	public static ActivityController<SBNonStreaming> signIn() throws Exception
	{
		return signIn(StandInData.array("accounts").getJSONObject(0).getString("email"));
	}

	/** As signIn(), with the stand-in's account of that e-mail. */
	public static ActivityController<SBNonStreaming> signIn(String aEmail) throws Exception
	{
		ActivityController<SBNonStreaming> launcher = launch();
		JSONObject account = StandInData.account(aEmail);
		signIn(launcher.get(), account.getString("email"), account.getString("password"));
		return launcher;
	}

	/** Closes with Done the intro a first sign-in starts; the launcher is back on the disconnected screen. */
	public static void pastIntro(ActivityController<SBNonStreaming> aLauncher) throws Exception
	{
		Intent intro = started(aLauncher.get(), SpmIntroActivity.class);
		SpmIntroActivity screen = Robolectric.buildActivity(SpmIntroActivity.class, intro).setup().get();
		screen.findViewById(R.id.doneButtonId).performClick();
		back(aLauncher, intro, screen);
	}

	/** Signs in and closes the intro the launcher then shows with Done, back on the disconnected screen. */
	public static ActivityController<SBNonStreaming> signInPastIntro() throws Exception
	{
		return signInPastIntro(StandInData.array("accounts").getJSONObject(0).getString("email"));
	}

	/** As signInPastIntro(), with the stand-in's account of that e-mail. */
	public static ActivityController<SBNonStreaming> signInPastIntro(String aEmail) throws Exception
	{
		ActivityController<SBNonStreaming> launcher = signIn(aEmail);
		pastIntro(launcher);
		return launcher;
	}

	/** Hands a finished screen's result back to the activity that started it, which resumes. */
	public static void back(ActivityController<? extends Activity> aCaller, Intent aStarted, Activity aScreen) throws Exception
	{
		// The result is delivered first and the caller is then paused and resumed, the order a
		// phone keeps.
		shadowOf(aCaller.get()).receiveResult(aStarted, shadowOf(aScreen).getResultCode(), shadowOf(aScreen).getResultIntent());
		aCaller.pause().resume();
		idle();
	}

	/** The intent of the screen aFrom started last, checked to be aClass. */
	public static Intent started(Activity aFrom, Class<? extends Activity> aClass)
	{
		// Takes the intent off the shadow's queue, so each started screen is seen once; with none
		// started, getComponent fails on null.
		Intent started = shadowOf(aFrom).getNextStartedActivity();
		assertEquals(aClass.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Clicks aViewId on aFrom and builds the screen that starts, from the app's own intent. */
	public static <T extends Activity> T open(Activity aFrom, int aViewId, Class<T> aClass) throws Exception
	{
		aFrom.findViewById(aViewId).performClick();
		idle();
		return Robolectric.buildActivity(aClass, started(aFrom, aClass)).setup().get();
	}

	/** Signs in, picks the account's first box in the directory and starts the streaming screen the launcher asks for. */
	public static ActivityController<SpmStreamingActivity> stream() throws Exception
	{
		ActivityController<SpmStreamingActivity> streaming = Robolectric.buildActivity(SpmStreamingActivity.class,
				pick(signInPastIntro(), 0)).setup();
		idle();
		return streaming;
	}

	/** Picks box aBox in the directory the launcher opens; returns the intent of the streaming screen the launcher then starts. */
	public static Intent pick(ActivityController<SBNonStreaming> aLauncher, int aBox) throws Exception
	{
		aLauncher.get().findViewById(R.id.Options_btn_Directory).performClick();
		Intent directoryIntent = started(aLauncher.get(), SBDirectory.class);
		SBDirectory directory = Robolectric.buildActivity(SBDirectory.class, directoryIntent).setup().get();
		ListView boxes = (ListView) directory.findViewById(R.id.actual_list);
		// getView inflates a fresh row for that position, so its option can be clicked without the
		// list being laid out.
		boxes.getAdapter().getView(aBox, null, boxes).findViewById(R.id.sling_box_option).performClick();
		back(aLauncher, directoryIntent, directory);
		// Granted before the streaming screen is built from the returned intent, as watchAndStop
		// also does.
		shadowOf(aLauncher.get().getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return started(aLauncher.get(), SpmStreamingActivity.class);
	}

	/** Watches the stream aStreaming starts, stops it and comes back to the launcher. */
	public static void watchAndStop(ActivityController<SBNonStreaming> aLauncher, Intent aStreaming) throws Exception
	{
		shadowOf(aLauncher.get().getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityController<SpmStreamingActivity> stream = Robolectric.buildActivity(SpmStreamingActivity.class, aStreaming).setup();
		idle();
		stream.get().findViewById(R.id.Options_btn_Disconnect).performClick();
		idle();
		// Only the result code goes back; the launcher resumes before the streaming screen is
		// destroyed.
		shadowOf(aLauncher.get()).receiveResult(aStreaming, shadowOf(stream.get()).getResultCode(), null);
		aLauncher.pause().resume();
		stream.pause().stop().destroy();
		idle();
	}

	/** Taps row aRow of the guide's first page on aScreen, as a finger does, and lets a second pass. */
	public static void tapGuideRow(Activity aScreen, int aRow)
	{
		PageViewGroup pages = (PageViewGroup) aScreen.findViewById(R.id.program_pageviewgroup);
		ProgramRow row = (ProgramRow) ((ListView) pages.getChildAt(0)).getChildAt(aRow);
		// The row must have a non-zero size: createBitmap throws IllegalArgumentException for a
		// width or height of 0.
		row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
		// Down at 0 ms and up at 10 ms on the same point, x 5 and half the row's height, make a
		// tap with no movement.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row.getHeight() / 2f, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, row.getHeight() / 2f, 0));
		// Advances the main looper's clock, so work posted with a delay of up to a second runs
		// too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** From now on adds each text the streaming screen's start status shows to aTexts. */
	public static void recordStatus(Activity aStreaming, final List<String> aTexts)
	{
		((TextView) aStreaming.findViewById(R.id.StreamStartStatus)).addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable aText)
			{
				// Called on every text change, so setting the same text twice records it twice.
				aTexts.add(aText.toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}

	/** Lets the app's threads and the main looper run for a second. */
	public static void idle() throws InterruptedException
	{
		// 20 rounds of 50 ms make the second; the sleeps give the app's background threads time,
		// and each idle runs what they posted to the main looper.
		for (int i = 0; i < 20; i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Releases the account service the launcher started and leaves the store as a fresh install has it. */
	public static void signOut()
	{
		// unInitialize comes before uninitializeWrapper, the order every teardown here keeps.
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
		freshInstall();
	}

	/** Robolectric makes a new app for each test, but the store's static instance keeps the values of the tests before: empties it. */
	public static void freshInstall()
	{
		((SharedPreferences.Editor) ReflectionHelpers.getField(SBPreferenceStore.getSBPreferenceStore(), "_sharedPreferenceEditor")).clear().commit();
	}
}
