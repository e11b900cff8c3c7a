package com.renvito.slingPlayer.controlWrapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacErrorCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacOpCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.eSERefreshModeType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.StandInData;

/** An account without boxes, through SpmSacWrapper, as the disconnected screen drives it. */
@RunWith(RobolectricTestRunner.class)
public class SpmSacWrapperTest implements ISacEventsNotifyUI
{
	/**
	 * Each completion as "<op code> <error code>" in arrival order. The test reads only the last
	 * entry, so earlier completions such as the login's do not matter.
	 */
	private final List<String> _results = new ArrayList<String>();
	private SlingPlayerApplication _app;
	private SpmSacWrapper _wrapper;
	private JSONObject _account;

	@Before
	public void setUp() throws Exception
	{
		_app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		// Defaults to the first account in the data; the test swaps in the box-less one before
		// signing in.
		_account = StandInData.array("accounts").getJSONObject(0);
		_wrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		_wrapper.registerSacEventListener(this);
		_wrapper.initialize(_app, _app.getConfigProductCode(), _app.getConfigProductVersion());
		// Robolectric's main looper runs posted tasks only when idled, so anything initialize
		// posts runs here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown()
	{
		_wrapper.unInitialize();
		_wrapper.uninitializeWrapper();
	}

	private void signIn(String aPassword)
	{
		_wrapper.sacLogin(_app.getString(R.string.sac_context), _app.getString(R.string.sac_policy), _account.optString("email"),
				aPassword, _app.getApplicationInfo().sourceDir, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JSONObject accountWithoutBoxes() throws Exception
	{
		JSONArray accounts = StandInData.array("accounts");
		for (int i = 0; i < accounts.length(); i++)
		{
			// getJSONArray throws a JSONException if an account has no "boxes" key, so every
			// account in the data needs one.
			if (accounts.getJSONObject(i).getJSONArray("boxes").length() == 0)
			{
				return accounts.getJSONObject(i);
			}
		}
		// With no such account the test fails with a NullPointerException at _account.getString,
		// not at an assert.
		return null;
	}

	@Test
	public void accountWithoutBoxesGetsBoxlistEmpty() throws Exception
	{
		_account = accountWithoutBoxes();
		signIn(_account.getString("password"));
		_wrapper.GetSacBoxDirectory();
		shadowOf(Looper.getMainLooper()).idle();

		// the disconnected screen answers this code with its "no Slingbox" dialog
		assertEquals("ESacOpGetSACBoxList ESpmSacBoxlistEmpty", _results.get(_results.size() - 1));
		// Confirms the wrapper's own count agrees with the error code that was reported.
		assertEquals(0, _wrapper.GetSacBoxCount());
	}

	@Override
	public void onSacOperationCompleteCallBack(SpmSacOpCode aOpCode, SpmSacErrorCode aErrorCode)
	{
		// The enums are joined through their toString values, which the assert compares against.
		_results.add(aOpCode + " " + aErrorCode);
	}

	@Override
	public void onSacErrorCallBack(SpmSacErrorCode aErrorCode)
	{
	}

	@Override
	public void onSacRefreshEventCallBack(eSERefreshModeType a_RefreshModeType)
	{
	}
}
