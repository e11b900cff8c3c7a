/*
 * Builds a SpmRemoteWrapper from the application's product code and version, initializes it, runs
 * the looper and loads the remote before each test, then uninitializes it afterwards.
 * getRemoteList fills a caller's list with the commands of one tab. Keys sent through the wrapper,
 * the on-screen keypad or SpmRemoteHandler are observed on ShadowSpmRemoteEngine as function names
 * and as the current channel. The last test builds its own handler and uninitializes it itself.
 */
package com.renvito.slingPlayer.Remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPadWrapper;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants.EChannelChangeType;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants.ERemoteKeyPadCmd;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants.ERemoteSubType;
import com.renvito.slingPlayer.spmRemote.SpmRemoteInitParams;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.ShadowSpmRemoteEngine;
import stubs.StandInData;

/** The remote's tabs and channel entry through SpmRemoteWrapper, as SpmRemoteHandler drives it. */
@RunWith(RobolectricTestRunner.class)
public class SpmRemoteWrapperTest
{
	private SpmRemoteWrapper _remote;

	@Before
	public void setUp()
	{
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		SpmRemoteInitParams params = new SpmRemoteInitParams();
		params.setApplicationContext(app);
		params.setConfigProductName(app.getConfigProductCode());
		params.setConfigProductVersion(app.getConfigProductVersion());
		_remote = new SpmRemoteWrapper();
		_remote.initialize(params);
		// Initialization work is queued on the main looper, so it is run before loadRemote reads
		// the remote data.
		shadowOf(Looper.getMainLooper()).idle();
		_remote.loadRemote(null);
	}

	@After
	public void tearDown()
	{
		_remote.unInitialize();
	}

	/**
	 * Lists one tab's commands as function names, skipping null slots, so the list can be compared
	 * with the data file.
	 */
	private ArrayList<String> functions(ERemoteSubType aTab)
	{
		ArrayList<SpmRemoteCommand> commands = new ArrayList<SpmRemoteCommand>();
		_remote.getRemoteList(commands, aTab);
		ArrayList<String> functions = new ArrayList<String>();
		for (SpmRemoteCommand command : commands)
		{
			if (command != null)
				functions.add(command.getFunction());
		}
		return functions;
	}

	@Test
	public void eachTabListsTheDataFilesCommandsAndAKeyReachesTheBox()
	{
		// The tab names and enum values are paired by index, so both arrays must stay in the same
		// order.
		String[] tabs = { "dpad", "dvr", "keypad", "misc" };
		ERemoteSubType[] types = { ERemoteSubType.ERemoteSubTypeDpad, ERemoteSubType.ERemoteSubTypeDvr,
				ERemoteSubType.ERemoteSubTypeKeypad, ERemoteSubType.ERemoteSubTypeMisc };
		for (int t = 0; t < tabs.length; t++)
		{
			// Each function named in the data file's tab must appear in the listed commands. The
			// listed commands may contain more entries, because only contains is checked.
			JSONArray expected = StandInData.object("remote").optJSONArray(tabs[t]);
			ArrayList<String> listed = functions(types[t]);
			for (int i = 0; i < expected.length(); i++)
			{
				assertTrue(tabs[t] + " " + listed, listed.contains(expected.optJSONObject(i).optString("function")));
			}
		}
		// the misc tab starts with the guide and DVR keys
		assertEquals(Arrays.asList("F_PROGUIDE", "F_DVR", "F_MENU"), functions(ERemoteSubType.ERemoteSubTypeMisc).subList(0, 3));

		ArrayList<SpmRemoteCommand> keypad = new ArrayList<SpmRemoteCommand>();
		_remote.getRemoteList(keypad, ERemoteSubType.ERemoteSubTypeKeypad);
		// The keypad list is indexed by the command's getCmd value, so a digit is found by its
		// slot rather than by a search. This is also why functions() has to skip null slots.
		SpmRemoteCommand five = keypad.get(ERemoteKeyPadCmd.Keypad_Digit5.getCmd());
		assertEquals("5", five.getCommand());
		_remote.sendRemoteCommand(five, false);
		assertEquals(Arrays.asList("F_DIGIT_5"), ShadowSpmRemoteEngine.getKeysReceived());
	}

	@Test
	public void keypadChannelEntryTunesTheBoxAndLastChannelGoesBack()
	{
		// The channel is read before any key is pressed, so the Last-channel step can be checked
		// against it.
		String before = ShadowSpmRemoteEngine.getCurrentChannel();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		ArrayList<SpmRemoteCommand> keypad = new ArrayList<SpmRemoteCommand>();
		_remote.getRemoteList(keypad, ERemoteSubType.ERemoteSubTypeKeypad);
		new SBOnScreenKeyPadWrapper(null).SetControlProps(activity, _remote, parent, keypad);
		// Two presses of Button01 followed by enter tune the box to "11", which shows that digits
		// are combined before enter sends the channel.
		for (String key : new String[] { "Button01", "Button01", "enterbutton" })
		{
			parent.findViewById(SBUtils.getFileResourceID(activity, "id", key, false)).performClick();
		}
		assertEquals("11", ShadowSpmRemoteEngine.getCurrentChannel());

		// Last-channel should return the box to the channel held before the keypad entry.
		_remote.ChangeChannel(EChannelChangeType.EChannelChangeTypeLast, null, false);
		assertEquals(before, ShadowSpmRemoteEngine.getCurrentChannel());
	}

	/** The in-band guide keys a channel's digits, each as its own key ("0" after "9" in the keypad list). */
	@Test
	public void inBandGuideSendsEachDigitsOwnKey() throws Exception
	{
		SpmRemoteHandler handler = new SpmRemoteHandler();
		handler.initialize(RuntimeEnvironment.getApplication(), null);
		handler.loadRemote(null);
		// Keys from earlier work may already be recorded, so only the keys added after this count
		// are compared.
		int before = ShadowSpmRemoteEngine.getKeysReceived().size();
		handler.handleInBandGuideUI("40", 0);
		// The guide keys arrive asynchronously. The loop polls every 100 ms, for up to 5 s in
		// total, until three new keys are recorded.
		for (int i = 0; i < 50 && ShadowSpmRemoteEngine.getKeysReceived().size() < before + 3; i++)
		{
			Thread.sleep(100);
		}
		handler.handleInBandGuideUI(null, 0);
		// For "40", the guide key comes first, then each digit as its own key, with "0" sent as
		// F_DIGIT_0.
		assertEquals(Arrays.asList("F_PROGUIDE", "F_DIGIT_4", "F_DIGIT_0"), ShadowSpmRemoteEngine.getKeysReceived().subList(before, before + 3));
		handler.unInitialize(RuntimeEnvironment.getApplication());
	}
}
