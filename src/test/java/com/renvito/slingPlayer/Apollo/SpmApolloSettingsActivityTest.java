package com.renvito.slingPlayer.Apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvito.slingPlayer.Apollo.Activities.SpmApolloSettingsActivity;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J32: the setup page (the config's URL, a local stand-in page) calls the app's native bridge;
 * the calls reach the app's clients and their answers go back into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmApolloSettingsActivityTest
{
	private WebView _page;
	private WebViewClient _bridge;

	@Before
	public void setUp()
	{
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
		sac.initialize(app, app.getConfigProductCode(), app.getConfigProductVersion());
		idle();
		String url = sac.getConfigParam("support", "sb-setup-box-setup-url", "url");
		ActivityController<SpmApolloSettingsActivity> controller = Robolectric.buildActivity(SpmApolloSettingsActivity.class,
				new Intent(app, SpmApolloSettingsActivity.class).putExtra("apollo-setup-url", url)).create();
		_page = (WebView) controller.get().findViewById(R.id.apollo_settings);
		assertEquals("file:///android_asset/apollo_setup.html#/box", shadowOf(_page).getLastLoadedUrl());
		controller.start().resume();
		_bridge = shadowOf(_page).getWebViewClient();
	}

	@After
	public void tearDown()
	{
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
	}

	private void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page's call, as its JS sends it; returns what the app called back into the page. */
	private String call(String aCall)
	{
		assertTrue(_bridge.shouldOverrideUrlLoading(_page, "slingplayer-nativebridge:" + aCall));
		idle();
		return shadowOf(_page).getLastLoadedUrl();
	}

	@Test
	public void thePagesCallsReachTheAppAndAnswerBack()
	{
		assertEquals("javascript:onAnswer(1,0)", call("onJSAppReady:onAnswer:1"));
		assertEquals(View.VISIBLE, _page.getVisibility());

		assertEquals("javascript:onAnswer(2,{\"status\":\"complete\"})",
				call("setSACLoginInfo:onAnswer:2:ticket=:member=:email=viewer@example.test:password=couch-potato-42"));
		String boxes = call("getBoxList:onAnswer:3:lan=false");
		assertTrue(boxes, boxes.startsWith("javascript:onAnswer(3,[") && boxes.contains("\"name\":\"Living Room\""));
		assertTrue(call("getAllNetworkInfo:onAnswer:4").startsWith("javascript:onAnswer(4,"));
	}

	@Test
	public void aWrongPasswordFromThePageIsAnsweredAsFailure()
	{
		assertEquals("javascript:onAnswer(5,{\"status\":\"failure\"})",
				call("setSACLoginInfo:onAnswer:5:ticket=:member=:email=viewer@example.test:password=wrong"));
	}
}
