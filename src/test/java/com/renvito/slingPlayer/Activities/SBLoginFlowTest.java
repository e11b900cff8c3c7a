/*
 * Drives the launcher through sign-in and what follows it: the directory, settings, streaming and
 * later launches of the app. setUp builds a fresh-install launcher with the EULA accepted and
 * keeps the first account's JSON for credentials and box names. quit() shuts down the engine
 * wrappers as the launcher does when it goes but leaves the preference store alone, so a launcher
 * built afterwards in the same test sees what the first one saved; tearDown then restores the
 * default data file and empties the store. useSupportConfig rewrites the config a test sees before
 * the screens that read it start.
 */
package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubs.ShadowSpmEngine;
import stubs.ShadowSpmRemoteEngine;
import stubs.ShadowSpmSacEngine;
import stubs.ShadowSpmStreamingEngine;
import stubs.StandInData;

/** Sign-in on the launcher's login screen, its error paths, and the directory it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SBLoginFlowTest
{
	/**
	 * Reassigned when a test builds a second launcher, so later calls such as back and
	 * watchAndStop use that one.
	 */
	private ActivityController<SBNonStreaming> _controller;
	private SBNonStreaming _activity;
	private JSONObject _account;

	@Before
	public void setUp() throws Exception
	{
		_account = StandInData.array("accounts").getJSONObject(0);
		_controller = SBAppPath.launch();
		_activity = _controller.get();
	}

	/** As the launcher screen does when it goes; the store keeps what the app saved, as on a phone. */
	private void quit()
	{
		SpmZeusManager.cleanUp();
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
	}

	@After
	public void tearDown()
	{
		// Clearing the property before reload sends StandInData back to its default file after
		// useSupportConfig pointed it at a copy.
		System.clearProperty("standin.data");
		StandInData.reload();
		quit();
		// Runs after quit, so the next test starts without the sign-in or settings this one saved.
		SBAppPath.freshInstall();
	}

	private void idle() throws InterruptedException
	{
		SBAppPath.idle();
	}

	private void signIn(String aEmail, String aPassword) throws Exception
	{
		SBAppPath.signIn(_activity, aEmail, aPassword);
	}

	/** Signs in with the account and closes the intro the first sign-in shows. */
	private void signInPastIntro() throws Exception
	{
		signIn(_account.getString("email"), _account.getString("password"));
		SBAppPath.pastIntro(_controller);
	}

	private String dialogText()
	{
		// Reads the first child of the latest dialog's body; it fails with an exception if no
		// dialog was shown or that child is not a TextView.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.dialog_body)).getChildAt(0)).getText().toString();
	}

	/** Opens the directory and picks the box named aName there; returns the intent that starts the streaming screen. */
	private Intent pickInDirectory(String aName) throws Exception
	{
		_activity.findViewById(R.id.Options_btn_Directory).performClick();
		// getNextStartedActivity takes the intent off the queue, so the next call sees only
		// activities started afterwards.
		Intent directoryIntent = shadowOf(_activity).getNextStartedActivity();
		assertEquals(SBDirectory.class.getName(), directoryIntent.getComponent().getClassName());
		SBDirectory list = Robolectric.buildActivity(SBDirectory.class, directoryIntent).setup().get();
		ListView boxes = (ListView) list.findViewById(R.id.actual_list);
		// The directory must list exactly the account's boxes before a row is picked.
		assertEquals(_account.getJSONArray("boxes").length(), boxes.getAdapter().getCount());
		for (int i = 0; i < boxes.getAdapter().getCount(); i++)
		{
			View row = boxes.getAdapter().getView(i, null, boxes);
			// Every row whose label matches is clicked, so two boxes of the same name would both
			// be picked.
			if (aName.equals(((TextView) row.findViewById(R.id.labeldir)).getText().toString()))
			{
				row.findViewById(R.id.sling_box_option).performClick();
			}
		}
		// The directory's result is handed back and the launcher paused and resumed, as on a
		// phone, before it starts streaming.
		shadowOf(_activity).receiveResult(directoryIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		_controller.pause().resume();
		idle();
		// Null if the launcher started nothing after the pick.
		return shadowOf(_activity).getNextStartedActivity();
	}

	@Test
	public void signInListsTheBoxesAndAPickedBoxStartsStreaming() throws Exception
	{
		// Cleared first so the contains check sees only events logged during this sign-in.
		FlurryAgent.loggedEvents.clear();
		signInPastIntro();
		// the SDK's check of the app (crc-check-enable 1) fails, and the app logs that
		assertTrue(FlurryAgent.loggedEvents.contains("Licensing: Usage of cracked SlingPlayer"));
		assertEquals(View.VISIBLE, _activity.findViewById(R.id.Options_btn_Directory).getVisibility());

		// picking a box in the directory starts streaming with it
		Intent streaming = pickInDirectory(_account.getJSONArray("boxes").getJSONObject(1).getString("name"));
		assertEquals(SpmStreamingActivity.class.getName(), streaming.getComponent().getClassName());
		// The launcher's static current box is the one picked, box 1 here, not the first in the
		// list.
		assertEquals(_account.getJSONArray("boxes").getJSONObject(1).getString("name"), SBNonStreaming.getCurrentBoxInfo().getBoxName());
	}

	/** A phone's first sign-in shows the intro and sends the phone's Zeus profile, then registers the session. */
	@Test
	public void firstSignInSendsTheZeusProfile() throws Exception
	{
		// a fresh install: no intro seen and no profile sent on this phone yet
		signIn(_account.getString("email"), _account.getString("password"));
		assertEquals(android.os.Build.MODEL, ShadowSpmSacEngine.zeusProfile().optString("deviceModel"));
		assertTrue(ShadowSpmSacEngine.zeusSession().optBoolean("registered"));
	}

	@Test
	public void wrongPasswordShowsTheErrorAndReturnsToSignIn() throws Exception
	{
		// Prefixing "not-" guarantees a wrong password; "pw" becomes "not-pw".
		signIn(_account.getString("email"), "not-" + _account.getString("password"));
		assertEquals(_activity.getString(R.string._sac_pass_user_name_invalid), dialogText());

		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		idle();
		// A login button in the layout means the launcher is back on the sign-in screen.
		assertNotNull(_activity.findViewById(R.id.login_Button));
	}

	@Test
	public void malformedEmailIsCaughtBeforeSignIn() throws Exception
	{
		signIn("viewer.example.test", _account.getString("password"));
		// The address has no "@", so the launcher's own check shows invalid_email and IsLoggedIn
		// stays false.
		assertEquals(_activity.getString(R.string.invalid_email), dialogText());
		assertEquals(false, SpmSacWrapper.getSpmSacWrapperInstance().IsLoggedIn());
	}

	@Test
	public void logOutInSettingsReturnsToSignIn() throws Exception
	{
		signInPastIntro();
		_activity.findViewById(R.id.Options_btn_Settings).performClick();
		Intent settingsIntent = shadowOf(_activity).getNextStartedActivity();
		SBSettings settings = Robolectric.buildActivity(SBSettings.class, settingsIntent).setup().get();
		// Logging out only takes effect on the launcher once Settings' result is handed back.
		settings.findViewById(R.id.Logout_Button).performClick();

		SBAppPath.back(_controller, settingsIntent, settings);
		assertEquals(false, SpmSacWrapper.getSpmSacWrapperInstance().IsLoggedIn());
		assertNotNull(_activity.findViewById(R.id.login_Button));
	}

	@Test
	public void theHomeChannelSetInSettingsIsTunedWhenAStreamStarts() throws Exception
	{
		signInPastIntro();
		_activity.findViewById(R.id.Options_btn_Settings).performClick();
		Intent settingsIntent = shadowOf(_activity).getNextStartedActivity();
		SBSettings settings = Robolectric.buildActivity(SBSettings.class, settingsIntent).setup().get();
		settings.findViewById(R.id.Settings_RLayout3).performClick();
		Intent homeIntent = shadowOf(settings).getNextStartedActivity();
		SBHomeChannelScreen home = Robolectric.buildActivity(SBHomeChannelScreen.class, homeIntent).setup().get();
		// The three presses must enter the digits the final assertion expects, "47", and confirm
		// them.
		for (int key : new int[] { R.id.Button04, R.id.Button07, R.id.enterbutton })
		{
			home.findViewById(key).performClick();
		}
		// The home channel result goes to Settings first; its OK button then saves it before
		// Settings returns to the launcher.
		shadowOf(settings).receiveResult(homeIntent, shadowOf(home).getResultCode(), shadowOf(home).getResultIntent());
		settings.findViewById(R.id.ok_button_settings).performClick();
		SBAppPath.back(_controller, settingsIntent, settings);

		// Streaming the first box and stopping it is what makes the saved home channel get tuned.
		SBAppPath.watchAndStop(_controller, pickInDirectory(_account.getJSONArray("boxes").getJSONObject(0).getString("name")));
		assertEquals("47", ShadowSpmRemoteEngine.getCurrentChannel());
	}

	@Test
	public void aLaterStartSignsInByItself() throws Exception
	{
		// Signs in without passing the intro; the second launcher below is built after quit, with
		// the store still holding the sign-in.
		signIn(_account.getString("email"), _account.getString("password"));
		quit();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		_activity = Robolectric.buildActivity(SBNonStreaming.class, launch).setup().get();
		idle();

		// A null login button means the second launcher skipped the sign-in screen.
		assertEquals(null, _activity.findViewById(R.id.login_Button));
		assertEquals(true, SpmSacWrapper.getSpmSacWrapperInstance().IsLoggedIn());
		assertEquals(View.VISIBLE, _activity.findViewById(R.id.Options_btn_Directory).getVisibility());
	}

	@Test
	public void connectOnALaterStartStreamsTheLastWatchedBox() throws Exception
	{
		// Box 1 is chosen so the Connect result cannot match the first box by default.
		JSONObject last = _account.getJSONArray("boxes").getJSONObject(1);
		signInPastIntro();
		SBAppPath.watchAndStop(_controller, pickInDirectory(last.getString("name")));
		quit();
		// A new launcher after quit, with the store keeping the last watched box from the first
		// run.
		_controller = Robolectric.buildActivity(SBNonStreaming.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		_activity = _controller.get();
		idle();

		_activity.findViewById(R.id.Options_btn_Connect).performClick();
		idle();
		Intent streaming = shadowOf(_activity).getNextStartedActivity();
		assertEquals(SpmStreamingActivity.class.getName(), streaming.getComponent().getClassName());
		// Connect passes the box by name in the "sling box name" extra.
		assertEquals(last.getString("name"), streaming.getStringExtra("sling box name"));
	}

	@Test
	public void aBoxPasswordErrorAsksForThePasswordUpdatesTheBoxAndRestarts() throws Exception
	{
		JSONObject box = _account.getJSONArray("boxes").getJSONObject(0);
		signInPastIntro();
		Intent streaming = pickInDirectory(box.getString("name"));
		// the box's password was changed since the account learned it
		box.put("password", "new-box-pass");
		shadowOf(_activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		ActivityController<SpmStreamingActivity> first = Robolectric.buildActivity(SpmStreamingActivity.class, streaming).setup();
		idle();
		// The first streaming screen finishes with the wrong-password code, the case the launcher
		// answers with its password dialog.
		assertEquals(SpmStreamingActivity.EXIT_CODE_WRONG_PASSWORD, shadowOf(first.get()).getResultCode());
		// as on a phone, the launcher resumes before the finished screen is destroyed
		shadowOf(_activity).receiveResult(streaming, SpmStreamingActivity.EXIT_CODE_WRONG_PASSWORD, null);
		_controller.pause().resume();
		first.pause().stop().destroy();
		idle();
		// The dialog the launcher shows after that result takes the new password; yes saves it to
		// the account's box and restarts streaming.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.conflict_password)).setText("new-box-pass");
		dialog.findViewById(R.id.button_yes).performClick();
		idle();
		com.renvito.slingPlayer.spmSac.SpmSlingBox saved = new com.renvito.slingPlayer.spmSac.SpmSlingBox();
		// Box index 0 in the account is the same box picked above, so its stored password must now
		// be the new one.
		SpmSacWrapper.getSpmSacWrapperInstance().GetSacBoxAt(0, saved);
		assertEquals("new-box-pass", saved.getPassword());
		Intent again = shadowOf(_activity).getNextStartedActivity();
		// The restart carries the new password in the "sling box password" extra.
		assertEquals("new-box-pass", again.getStringExtra("sling box password"));
		ActivityController<SpmStreamingActivity> second = Robolectric.buildActivity(SpmStreamingActivity.class, again).setup();
		idle();
		// The second screen reaching streaming shows the new password was accepted.
		assertEquals(true, ShadowSpmStreamingEngine.isBoxStreaming());
		second.pause().stop().destroy();
	}

	@Test
	public void promoDialogShowsOnALaterStartWhenTheConfigAsks() throws Exception
	{
		signIn(_account.getString("email"), _account.getString("password"));
		quit();
		// Each triple adds one entry under config.support; the launcher built below reads them on
		// its start.
		useSupportConfig("enable-free-app-promotion", "default", "4", "free-app-promotion-url", "default", "http://loopback/promo.html");
		// the engine fetches its config on this start, so its init completes after the screens are up
		ShadowSpmEngine.completeNextStartLater();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		_activity = Robolectric.buildActivity(SBNonStreaming.class, launch).setup().get();
		idle();

		// Only the latest dialog is checked, so the promo must be the last dialog shown.
		WebView promo = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.promo_webview);
		assertTrue(shadowOf(promo).getLastLoadedUrl().endsWith("/promo.html"));
	}

	/** Points the stand-in at a copy of its data file whose support config has these entries added. */
	private void useSupportConfig(String... aResTypeValue) throws Exception
	{
		// Parsing the data's text yields a separate copy, so the loaded data is not changed in
		// place.
		JSONObject data = new JSONObject(StandInData.get().toString());
		JSONObject support = data.getJSONObject("config").getJSONObject("support");
		for (int i = 0; i < aResTypeValue.length; i += 3)
		{
			JSONObject res = support.optJSONObject(aResTypeValue[i]);
			// An existing resource object is kept and gains or replaces only the given type, so
			// two triples for one resource both land in the same object.
			support.put(aResTypeValue[i], ((res != null) ? res : new JSONObject()).put(aResTypeValue[i + 1], aResTypeValue[i + 2]));
		}
		File file = File.createTempFile("standin", ".json");
		Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
		// The copy is used only after reload; tearDown clears the property again.
		System.setProperty("standin.data", file.getPath());
		StandInData.reload();
	}

	@Test
	public void updateDialogShowsWhenTheConfigHasANewerVersion() throws Exception
	{
		// Both entries go into the check-update resource; the sign-in below then reads them.
		useSupportConfig("check-update", "current-android-gm-version", "999.0", "check-update", "min-os-deployment-target", "1");
		signIn(_account.getString("email"), _account.getString("password"));

		boolean updateShown = false;
		// Every dialog shown so far is checked, so the test passes whichever order the update
		// dialog and others appear in; dialogs without a dialog_body are skipped.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			View body = dialog.findViewById(R.id.dialog_body);
			updateShown |= (body != null) && _activity.getString(R.string.app_update_available_text).equals(
					((TextView) ((android.view.ViewGroup) body).getChildAt(0)).getText().toString());
		}
		assertEquals(true, updateShown);
	}
}
