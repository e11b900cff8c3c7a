package com.renvito.slingPlayer.C2P2.SlingTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.C2P2.SpmC2P2TestMedia;
import com.renvito.slingPlayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInC2P2Box;

/** The box remote pages find the box on the LAN and send its keys. */
@RunWith(RobolectricTestRunner.class)
public class SpmSlingTvRemoteTest
{
	@Before
	public void setUp() throws Exception
	{
		SpmC2P2TestMedia.signInOnWifi(false);
	}

	@After
	public void tearDown()
	{
		SBAppPath.signOut();
	}

	@Test
	public void dpadKeyReachesTheBox()
	{
		SpmSlingTvRemote remote = Robolectric.buildActivity(SpmSlingTvRemote.class).setup().get();
		// Running the main looper's queued work lets the pager and its adapter finish setting up
		// before the pages are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// D-pad, DVR, keypad and, for a box of the configured version or later, the Misc page
		assertEquals(4, ((android.support.v4.view.ViewPager) remote.findViewById(R.id.pager)).getAdapter().getCount());

		((Button) remote.findViewById(R.id.sling_remote_ok)).performClick();
		((Button) remote.findViewById(R.id.sling_remote_menu)).performClick();

		// The Menu button reaches the box as EC2P2_VirtualRemoteKeySling, so the expected list
		// pairs OK with Sling and not with a menu key.
		assertEquals("[EC2P2_VirtualRemoteKeyOk, EC2P2_VirtualRemoteKeySling]", StandInC2P2Box.box("127.0.0.1").keys.toString());
		((Button) remote.findViewById(R.id.sling_tv_remote_close)).performClick();
		// The close click's work runs only when the looper is idled, so isFinishing would still be
		// false without this step.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(remote.isFinishing());
	}
}
