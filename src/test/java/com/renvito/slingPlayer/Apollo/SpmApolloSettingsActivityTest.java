package com.renvito.slingPlayer.Apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.Activities.SpmStreamingActivity;
import com.renvito.slingPlayer.Apollo.Activities.SpmApolloSettingsActivity;
import com.renvito.slingPlayer.slingPlayerCore.R;

import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The setup page (the config's URL, a local stand-in page) calls the app's native bridge;
 * the calls reach the app's clients and their answers go back into the page, the phone's Wi-Fi
 * networks and the join of the one picked among them.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmApolloSettingsActivityTest
{
	/** The Living Room box as the page has it from getBoxList. */
	private static final String FINDER_ID = "a1b2c3d4e5f60718293a4b5c6d7e8f90";
	private SpmApolloSettingsActivity _activity;
	private WebView _page;
	private WebViewClient _bridge;

	@Before
	public void setUp() throws Exception
	{
		// a fresh install; the phone grants the location the setup asks for; Create Account on the login screen opens the setup page
		ActivityController<SBNonStreaming> launcher = SBAppPath.launch();
		shadowOf(launcher.get().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		launcher.get().findViewById(R.id.create_account).performClick();
		SBAppPath.idle();
		ActivityController<SpmApolloSettingsActivity> controller = Robolectric.buildActivity(SpmApolloSettingsActivity.class,
				SBAppPath.started(launcher.get(), SpmApolloSettingsActivity.class)).create();
		_activity = controller.get();
		_page = (WebView) _activity.findViewById(R.id.apollo_settings);
		assertEquals("file:///android_asset/apollo_setup.html#/account", shadowOf(_page).getLastLoadedUrl());
		controller.start().resume();
		_bridge = shadowOf(_page).getWebViewClient();
	}

	@After
	public void tearDown()
	{
		// the page's sign-in saved the account in the app's preferences: later starts would sign in by themselves
		SBAppPath.signOut();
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

	private static String statusEvent(SpmApolloConstants.ConnectionStatus aStatus)
	{
		return "javascript:DeLorean.NativeBridge.SPM.onAsyncEvent(\"onStatusChange\",{\"code\":" + aStatus.getCode() + "})";
	}

	@Test
	public void thePagesCallsReachTheAppAndAnswerBack()
	{
		assertEquals("javascript:onAnswer(1,0)", call("onJSAppReady:onAnswer:1"));
		assertEquals(View.VISIBLE, _page.getVisibility());

		assertEquals("javascript:onAnswer(2,{\"status\":\"complete\"})",
				call("setSACLoginInfo:onAnswer:2:ticket=:member=:email=viewer@example.test:password=couch-potato-42"));
		assertEquals("javascript:onAnswer(3,{\"status\":\"complete\"})", call("updateSACBoxList:onAnswer:3"));
		String boxes = call("getBoxList:onAnswer:4:lan=false");
		assertTrue(boxes, boxes.startsWith("javascript:onAnswer(4,[") && boxes.contains("\"name\":\"Living Room\"") && boxes.contains(FINDER_ID));
		assertTrue(call("getAllNetworkInfo:onAnswer:5").startsWith("javascript:onAnswer(5,"));

		// The page lists the networks the phone sees; the user picks one and gives its password.
		WifiManager wifi = (WifiManager) _activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -48, 2412),
				ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:66", "", -80, 2437)));
		assertEquals("javascript:onNetworks(20,[{\"SSID\":\"HomeNet\",\"SignalStrength\":48,\"IsProfileSaved\":false},"
				+ "{\"SSID\":\"Cafe\",\"SignalStrength\":80,\"IsProfileSaved\":false}])", call("getWiFiNetworkList:onNetworks:20"));
		String asked = call("wifiConnect:onJoined:21:ssid=HomeNet:password=sofa-king-7:security=WPA2-PSK");
		Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the phone is still on the network it had: that is no answer to the page yet
		WifiInfo previous = ShadowWifiInfo.newInstance();
		shadowOf(previous).setSSID("Cafe");
		shadowOf(wifi).setConnectionInfo(previous);
		_activity.sendBroadcast(connected);
		idle();
		assertEquals(asked, shadowOf(_page).getLastLoadedUrl());
		// the phone joins it
		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID("HomeNet");
		shadowOf(wifi).setConnectionInfo(joined);
		_activity.sendBroadcast(connected);
		idle();
		assertEquals("javascript:onJoined(21,0)", shadowOf(_page).getLastLoadedUrl());
		WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"HomeNet\"", saved.SSID);
		assertEquals("\"sofa-king-7\"", saved.preSharedKey);

		// The box's status comes into the page as events: connected, streaming the preview, then (switching) not connected.
		assertEquals(statusEvent(SpmApolloConstants.ConnectionStatus.Connected),
				call("connect:onAnswer:6:finderId=" + FINDER_ID + ":user=admin:password=lr-box-pass"));
		assertEquals(statusEvent(SpmApolloConstants.ConnectionStatus.Streaming),
				call("startStopStream:onAnswer:7:action=start:takeover=false:x=10:y=20:width=320:height=180"));
		assertEquals(View.VISIBLE, _activity.findViewById(R.id.apollo_webview_video).getVisibility());
		assertEquals(statusEvent(SpmApolloConstants.ConnectionStatus.NotConnected), call("switchToVideo:onAnswer:8"));
		Intent started = shadowOf(_activity).getNextStartedActivity();
		assertEquals(SpmStreamingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(FINDER_ID, started.getStringExtra("sling box finder id"));
	}

	@Test
	@Config(qualifiers = "fr")
	public void aFrenchPhonesCreateAccountOpensTheSetupPage()
	{
		// setUp's Create Account ran on a French phone: the configured address has no "/#" to carry the locale
		assertEquals("javascript:onAnswer(1,0)", call("onJSAppReady:onAnswer:1"));
	}

	@Test
	public void aBoxOutsideTheSignedInAccountStaysOnThePage()
	{
		// not signed in from the page: the account's box list does not hold the box it streams
		call("connect:onAnswer:6:finderId=" + FINDER_ID + ":user=admin:password=lr-box-pass");
		call("startStopStream:onAnswer:7:action=start:takeover=false:x=10:y=20:width=320:height=180");
		call("switchToVideo:onAnswer:8");
		assertEquals(null, shadowOf(_activity).getNextStartedActivity());
		assertEquals("javascript:onAnswer(9,0)", call("onJSAppReady:onAnswer:9"));
	}

	@Test
	public void aWrongPasswordFromThePageIsAnsweredAsFailure()
	{
		assertEquals("javascript:onAnswer(5,{\"status\":\"failure\"})",
				call("setSACLoginInfo:onAnswer:5:ticket=:member=:email=viewer@example.test:password=wrong"));
	}
}
