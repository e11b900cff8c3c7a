/*
 * Checks that loading a pre-roll video ad whose tag yields no ad reports failure through the
 * callback and raises no ad event. The callback writes each notification as a string into a shared
 * list, so the one assertion compares the whole sequence heard. The test then tears down the
 * singleton ad so later tests start from a fresh instance.
 */
package com.renvito.slingPlayer.Advertising;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.Advertising.ISpmAdInterface.AdEventType;
import com.renvito.slingPlayer.Advertising.video.SpmPreRollVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad part: an ad tag without ads fails the load; the pre-roll that plays is in SpmStreamingActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmPreRollVideoAdTest
{
	private final List<String> _heard = new ArrayList<String>();

	/**
	 * A true load calls showAd on the same singleton, so a passing load would add ad events after
	 * a "loaded true" entry and the assertion would fail.
	 */
	private final ISpmAdCallback _callback = new ISpmAdCallback()
	{
		public void onAdLoadComplete(boolean aLoaded)
		{
			_heard.add("loaded " + aLoaded);
			if(aLoaded)
			{
				SpmPreRollVideoAd.getPreRollVideoAdInstance().showAd();
			}
		}

		public void onAdEvent(AdEventType aEvent)
		{
			_heard.add(aEvent.toString());
		}
	};

	@Test
	public void anAdTagWithoutAdsFailsTheLoad()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		SpmPreRollVideoAd ad = SpmPreRollVideoAd.getPreRollVideoAdInstance();
		ad.loadAdvertising(activity, "no-such-ad-tag", null, parent, _callback);
		// Runs the queued main-looper tasks so the load's callback has arrived before the
		// assertion reads the list.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[loaded false]", _heard.toString());
		// unInitialize followed by clearAdInstance resets the singleton, so the next
		// getPreRollVideoAdInstance call builds a new ad.
		ad.unInitialize();
		SpmPreRollVideoAd.clearAdInstance();
	}
}
