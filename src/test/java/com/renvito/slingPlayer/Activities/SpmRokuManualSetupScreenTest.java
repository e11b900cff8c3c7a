/*
 * Tests the manual Roku setup screen. setUp resets the DIAL wrapper and client, initializes the
 * SAC wrapper, sets an active Wi-Fi connection on the ConnectivityManager shadow, then initializes
 * the DIAL wrapper and builds the screen, in that order. enterAddress types an address on the
 * screen's keypad and returns the message of the alert that follows. The tests check that message
 * for a known and an unknown address, and the first also restarts discovery to check that the
 * device is listed. tearDown cleans up the DIAL wrapper with the screen, then uninitializes the
 * SAC wrapper.
 */
package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingdialclient.SlingDialClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Add a Roku by address: the address typed on the screen's keypad is looked up among the
 * stand-in's TV devices; the screen reports it found or not found.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmRokuManualSetupScreenTest
{
	/**
	 * A fresh screen is built for each test and passed to cleanUp in tearDown.
	 */
	private SpmRokuManualSetupScreen _screen;

	@Before
	public void setUp()
	{
		// Static singletons survive between tests in the same JVM, so the wrapper and the client
		// are both reset before anything is initialized.
		SpmDialClientWrapper.cleanUp(null);
		SlingDialClient.reset();
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		SpmSacWrapper.getSpmSacWrapperInstance().initialize(app, app.getConfigProductCode(), app.getConfigProductVersion());
		// Draining the looper runs the work queued by SAC initialization before the network state
		// changes.
		shadowOf(Looper.getMainLooper()).idle();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The DIAL wrapper is initialized only after this, so it starts with a connected Wi-Fi
		// network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SpmDialClientWrapper.getInstance().initialize(app);
		_screen = Robolectric.buildActivity(SpmRokuManualSetupScreen.class).setup().get();
	}

	@After
	public void tearDown()
	{
		SpmDialClientWrapper.cleanUp(_screen);
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
	}

	private String enterAddress(String aAddress)
	{
		// BtnEnterIp opens the address keypad; enterbutton below submits what was typed.
		_screen.findViewById(R.id.BtnEnterIp).performClick();
		for(char c : aAddress.toCharArray())
		{
			_screen.findViewById(c == '.' ? R.id.Buttondot : _screen.getResources().getIdentifier("Button0" + c, "id", _screen.getPackageName())).performClick();
		}
		_screen.findViewById(R.id.enterbutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The lookup result is shown in an AlertDialog, and its standard message view holds the
		// text the tests compare.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void aRokuAtTheAddressIsFound()
	{
		// the Guest Room Roku is on another subnet, out of reach of discovery's broadcast
		assertEquals(_screen.getString(R.string.roku_discovery_success_message), enterAddress("127.0.0.24"));
		// getLastDiscoveredByIp holds the device the manual lookup found, and its name must begin
		// with that room label.
		assertTrue(SpmDialClientWrapper.getdeviceName(SpmDialClientWrapper.getInstance().getLastDiscoveredByIp()).startsWith("Guest Room Roku"));

		// on the next start, discovery finds it at its saved address
		SpmDialClientWrapper.cleanUp(_screen);
		SpmDialClientWrapper wrapper = SpmDialClientWrapper.getInstance();
		wrapper.initialize(RuntimeEnvironment.getApplication());
		wrapper.startDiscovery(null, _screen);
		shadowOf(Looper.getMainLooper()).idle();
		// Names are collected into a list so the assertion message shows every device discovery
		// found.
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < wrapper.getDialClientCount(); i++)
		{
			names.add(SpmDialClientWrapper.getdeviceName(wrapper.getDialClient(i)));
		}
		assertTrue(names.toString(), names.contains("Guest Room Roku - YN0021000004"));
	}

	@Test
	public void noRokuAtTheAddressIsReported()
	{
		assertEquals(_screen.getString(R.string.roku_discovery_failed_message), enterAddress("127.0.0.99"));
	}
}
