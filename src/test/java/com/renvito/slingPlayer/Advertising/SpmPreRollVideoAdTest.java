package com.renvito.slingPlayer.Advertising;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.Advertising.ISpmAdInterface.AdEventType;
import com.renvito.slingPlayer.Advertising.video.SpmPreRollVideoAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J17 (the ad part): the pre-roll of the ad service plays before the stream and goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmPreRollVideoAdTest
{
	private final List<String> _heard = new ArrayList<String>();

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
	public void thePreRollPlaysAndCloses()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		SpmPreRollVideoAd ad = SpmPreRollVideoAd.getPreRollVideoAdInstance();
		ad.loadAdvertising(activity, "preroll-video-stand-in", "stand-in-test-phone", parent, _callback);
		assertEquals(1, parent.getChildCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[loaded true, eAdHasOpened]", _heard.toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("[loaded true, eAdHasOpened, eAdClosed]", _heard.toString());
		assertEquals(0, parent.getChildCount());
		ad.unInitialize();
		SpmPreRollVideoAd.clearAdInstance();
	}

	@Test
	public void anAdTagWithoutAdsFailsTheLoad()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		SpmPreRollVideoAd ad = SpmPreRollVideoAd.getPreRollVideoAdInstance();
		ad.loadAdvertising(activity, "no-such-ad-tag", null, parent, _callback);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[loaded false]", _heard.toString());
		ad.unInitialize();
		SpmPreRollVideoAd.clearAdInstance();
	}
}
