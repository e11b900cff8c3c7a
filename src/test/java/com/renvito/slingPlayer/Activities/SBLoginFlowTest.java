package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInData;

/** J2/J3: sign-in on the launcher's login screen, its error paths, and the directory it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SBLoginFlowTest
{
	private SBNonStreaming _activity;
	private JSONObject _account;

	@Before
	public void setUp() throws Exception
	{
		_account = StandInData.array("accounts").getJSONObject(0);
		SBPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		store.setIntegerValue("EULA_ACCEPTED", 1);
		store.setStringValue("E-mail id", null);
		store.setStringValue("user-sac pass", null);
		// the intro of the configured features was seen already
		store.setStringValue("feature-resource-ids", StandInData.config("support", "feature-resource-ids", "default"));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		_activity = Robolectric.buildActivity(SBNonStreaming.class, launch).setup().get();
		idle();
	}

	@After
	public void tearDown()
	{
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
	}

	private void idle() throws InterruptedException
	{
		for (int i = 0; i < 20; i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void signIn(String aEmail, String aPassword) throws Exception
	{
		((EditText) _activity.findViewById(R.id.email_Edit)).setText(aEmail);
		((EditText) _activity.findViewById(R.id.pass_Edit)).setText(aPassword);
		_activity.findViewById(R.id.login_Button).performClick();
		idle();
	}

	private String dialogText()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.dialog_body)).getChildAt(0)).getText().toString();
	}

	@Test
	public void signInReachesTheBoxesAndTheDirectoryOpens() throws Exception
	{
		signIn(_account.getString("email"), _account.getString("password"));
		View directory = _activity.findViewById(R.id.Options_btn_Directory);
		assertEquals(View.VISIBLE, directory.getVisibility());

		directory.performClick();
		Intent next = shadowOf(_activity).getNextStartedActivity();
		assertEquals(SBDirectory.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheErrorAndReturnsToSignIn() throws Exception
	{
		signIn(_account.getString("email"), "not-" + _account.getString("password"));
		assertEquals(_activity.getString(R.string._sac_pass_user_name_invalid), dialogText());

		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		idle();
		assertNotNull(_activity.findViewById(R.id.login_Button));
	}

	@Test
	public void malformedEmailIsCaughtBeforeSignIn() throws Exception
	{
		signIn("viewer.example.test", _account.getString("password"));
		assertEquals(_activity.getString(R.string.invalid_email), dialogText());
		assertEquals(false, SpmSacWrapper.getSpmSacWrapperInstance().IsLoggedIn());
	}
}
