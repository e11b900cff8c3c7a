package com.renvito.slingPlayer.C2P2.SlingTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.StandInC2P2Box;
import stubs.StandInData;

/** J28: the box remote pages find the box on the LAN and send its keys. */
@RunWith(RobolectricTestRunner.class)
public class SpmSlingTvRemoteTest
{
	private SpmSacWrapper _sac;

	@Before
	public void setUp() throws Exception
	{
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
			ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		StandInC2P2Box.reset();
		JSONObject account = StandInData.array("accounts").getJSONObject(0);
		_sac = SpmSacWrapper.getSpmSacWrapperInstance();
		_sac.initialize(app, app.getConfigProductCode(), app.getConfigProductVersion());
		shadowOf(Looper.getMainLooper()).idle();
		_sac.sacLogin(app.getString(R.string.sac_context), app.getString(R.string.sac_policy), account.optString("email"),
			account.optString("password"), app.getApplicationInfo().sourceDir, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown()
	{
		_sac.unInitialize();
		_sac.uninitializeWrapper();
	}

	@Test
	public void dpadKeyReachesTheBox()
	{
		SpmSlingTvRemote remote = Robolectric.buildActivity(SpmSlingTvRemote.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		((Button) remote.findViewById(R.id.sling_remote_ok)).performClick();
		((Button) remote.findViewById(R.id.sling_remote_menu)).performClick();

		assertEquals("[EC2P2_VirtualRemoteKeyOk, EC2P2_VirtualRemoteKeySling]", StandInC2P2Box.box("127.0.0.1").keys.toString());
		((Button) remote.findViewById(R.id.sling_tv_remote_close)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(remote.isFinishing());
	}
}
