package com.renvito.slingPlayer.Widgets.EPG;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.Activities.SpmStreamingActivity;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.ShadowSpmRemoteEngine;
import stubs.StandInData;

/** J23 on the streaming screen: the guide's DVR row sends the box's DVR key. */
@RunWith(RobolectricTestRunner.class)
public class SpmEPGFromStreamingTest
{
	private ActivityController<SpmStreamingActivity> _controller;

	@Before
	public void setUp()
	{
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
		sac.initialize(app, app.getConfigProductCode(), app.getConfigProductVersion());
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject account = StandInData.array("accounts").optJSONObject(0);
		sac.sacLogin(app.getString(R.string.sac_context), app.getString(R.string.sac_policy), account.optString("email"),
				account.optString("password"), app.getApplicationInfo().sourceDir, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		// the disconnected screen stored the box picked; the guide was not opened before on this phone
		SBUtils.getAppPreferenceStore().setIntegerValue("last connected box", account.optJSONArray("boxes").optJSONObject(0).optInt("memSbId"));
		SBUtils.getAppPreferenceStore().setIntegerValue("Last EPG Tab Selected", -1);
		SBUtils.getAppPreferenceStore().setIntegerValue("Last EPG Channel Viewed", -1);
	}

	@After
	public void tearDown()
	{
		_controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
	}

	/** Starts the streaming screen as SBNonStreaming.startStreamingActivity does. */
	private SpmStreamingActivity start() throws Exception
	{
		JSONObject box = StandInData.array("accounts").getJSONObject(0).getJSONArray("boxes").getJSONObject(0);
		Bundle bundle = new Bundle();
		bundle.putString(SpmStreamingActivity.STREAMING_SLINGBOX_NAME, box.getString("name"));
		bundle.putString(SpmStreamingActivity.STREAMING_SLINGBOX_FINDER_ID, box.getString("finderId"));
		bundle.putBoolean(SpmStreamingActivity.STREAMING_SLINGBOX_CONNECT_BY_FINDER, true);
		bundle.putBoolean(SpmStreamingActivity.STREAMING_SLINGBOX_IS_ADMIN, box.getBoolean("admin"));
		bundle.putBoolean(SpmStreamingActivity.STREAMING_SLINGBOX_IS_AUTOPASSWORD, box.getBoolean("autoPassword"));
		bundle.putInt(SpmStreamingActivity.STREAMING_SLINGBOX_MEM_ID, box.getInt("memSbId"));
		bundle.putString(SpmStreamingActivity.STREAMING_SLINGBOX_PASSWORD, box.getString("password"));
		bundle.putInt(SpmStreamingActivity.STREAMING_SLINGBOX_PRODUCT_ID, box.getInt("productId"));
		bundle.putInt(SpmStreamingActivity.STREAMING_VIDEO_QUALITY, 1);
		bundle.putInt(SpmStreamingActivity.STREAMING_AUTO_CONNECT, 0);
		bundle.putInt(SpmStreamingActivity.STREAMING_CLIENT_INDEX, -1);
		_controller = Robolectric.buildActivity(SpmStreamingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SpmStreamingActivity.class).putExtras(bundle)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return _controller.get();
	}

	@Test
	public void theGuidesDvrRowSendsTheDvrKey() throws Exception
	{
		SpmStreamingActivity activity = start();
		activity.findViewById(R.id.Options_btn_Guide).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// the box's remote has a DVR key, so the guide's first row is the DVR row
		PageViewGroup pages = (PageViewGroup) activity.findViewById(R.id.program_pageviewgroup);
		ProgramRow row = (ProgramRow) ((ListView) pages.getChildAt(0)).getChildAt(0);
		row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row.getHeight() / 2f, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, row.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertTrue(ShadowSpmRemoteEngine.getKeysReceived().toString(), ShadowSpmRemoteEngine.getKeysReceived().contains("F_DVR"));
	}
}
