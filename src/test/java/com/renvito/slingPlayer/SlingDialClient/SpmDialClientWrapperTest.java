/*
 * Drives SpmDialClientWrapper the way a caller choosing a TV would. setUp clears the wrapper and
 * SlingDialClient, initializes the SAC wrapper, builds an activity on a connected Wi-Fi network
 * and initializes the wrapper with that activity. tearDown releases both wrappers. The test
 * discovers devices, picks one by index and hands a box's stream to it. Both listeners write
 * "operation response" strings into one list, which the assertions search, and the main looper is
 * idled after each step so that posted work runs.
 */
package com.renvito.slingPlayer.SlingDialClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.ESlingDialOperation;
import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback.ESlingDialResponse;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingdialclient.SlingDialCallback.DIALC_STATUS;
import com.renvito.slingdialclient.SlingDialClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Which TV devices of the stand-in's data file can take a stream, through SpmDialClientWrapper.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmDialClientWrapperTest
{
	/**
	 * Each recorded callback joins its two values with one space, so operation EStartStreaming
	 * with response EDialConflict gives "EStartStreaming EDialConflict". Sharing one list keeps
	 * the order of arrival across both listeners.
	 */
	private final List<String> _heard = new ArrayList<String>();
	private Activity _activity;
	private SpmDialClientWrapper _wrapper;

	private final ISpmDialCallback.DiscoveryCompletedListener _discovery = new ISpmDialCallback.DiscoveryCompletedListener()
	{
		public void onDiscoveryStatus(ESlingDialOperation aOperation, ESlingDialResponse aResponse)
		{
			_heard.add(aOperation + " " + aResponse);
		}
	};

	private final ISpmDialCallback.StreamHandoffListener _handoff = new ISpmDialCallback.StreamHandoffListener()
	{
		public void onControlCommandResponse(ESlingDialOperation aOperation, ESlingDialResponse aResponse)
		{
			_heard.add(aOperation + " " + aResponse);
		}

		public void onApplicationEvents(DIALC_STATUS aStatus, ESlingDialResponse aResponse)
		{
			_heard.add(aStatus + " " + aResponse);
		}

		// Status replies are not recorded, so they never show up in _heard.
		public void onApplicationStatusResponse(DIALC_STATUS aStatus, String aAppStatus)
		{
		}
	};

	@Before
	public void setUp()
	{
		// Clearing the wrapper and resetting SlingDialClient come first, so devices or a wrapper
		// instance left by an earlier test cannot leak into this one.
		SpmDialClientWrapper.cleanUp(null);
		SlingDialClient.reset();
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		SpmSacWrapper.getSpmSacWrapperInstance().initialize(app, app.getConfigProductCode(), app.getConfigProductVersion());
		// Runs the work that SAC initialization posted to the main looper before the activity and
		// the wrapper are built.
		idle();
		_activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected Wi-Fi network is set before the wrapper is initialized, so it is in place
		// from the wrapper's first use.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		_wrapper = SpmDialClientWrapper.getInstance();
		_wrapper.initialize(_activity);
	}

	@After
	public void tearDown()
	{
		SpmDialClientWrapper.cleanUp(_activity);
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
	}

	private void idle()
	{
		// Robolectric's paused main looper runs nothing posted to it until it is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRokuStreamingAnotherBoxReportsAConflict()
	{
		_wrapper.startDiscovery(_discovery, _activity);
		// Discovery results arrive through posted work, so the device list is only filled after
		// this idle.
		idle();
		// The Bedroom Roku lacks the channel: it cannot be picked.
		assertFalse(_wrapper.setCurrentDialClientIndex(1));
		// Index 2 is accepted, whereas index 1 returns false because that device cannot be picked.
		assertTrue(_wrapper.setCurrentDialClientIndex(2));
		_wrapper.setStreamingActivity(_activity);
		_wrapper.startStreaming("A1B2C3D4E5F60718293A4B5C6D7E8F90", false, "lr-box-pass", "127.0.0.1", 5201, true, null, _handoff);
		idle();
		// The EDialConflict reply comes through the handoff listener. The wrapper does not enter
		// streaming, and device 2 keeps the finder id it already had.
		assertTrue(_heard.contains("EStartStreaming EDialConflict"));
		assertFalse(_wrapper.isStreaming());
		assertEquals("0F1E2D3C4B5A69788796A5B4C3D2E1F0", SlingDialClient.getDevices().get(2).finderId);
	}
}
