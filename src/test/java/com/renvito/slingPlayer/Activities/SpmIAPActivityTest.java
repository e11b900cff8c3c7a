package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J9: the purchase screen against the billing stand-in, which answers unpaid; no purchase verifies without the hidden key. */
@RunWith(RobolectricTestRunner.class)
public class SpmIAPActivityTest
{
	private SlingPlayerApplication _app;
	private SBPreferenceStore _store;

	@Before
	public void setUp()
	{
		_app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		SpmSacWrapper.getSpmSacWrapperInstance().initialize(_app, _app.getConfigProductCode(), _app.getConfigProductVersion());
		shadowOf(Looper.getMainLooper()).idle();
		_store = _app.getPreferenceStore();
		_store.setStringValue("E-mail id", "viewer@example.test");
	}

	@After
	public void tearDown()
	{
		IInAppBillingService.reset();
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
	}

	private SpmIAPActivity start()
	{
		SpmIAPActivity activity = Robolectric.buildActivity(SpmIAPActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void showsTheOfferUnpaidAndAPurchaseIsNotGranted()
	{
		SpmIAPActivity activity = start();
		assertEquals(activity.getString(R.string.no_ads_decs_string, "$2.99"),
				((TextView) activity.findViewById(R.id.no_ads_text_desc_id)).getText().toString());
		View upgrade = activity.findViewById(R.id.upgrade_premium_button_id);
		assertEquals(View.VISIBLE, upgrade.getVisibility());

		upgrade.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		String message = ((TextView) activity.findViewById(R.id.playstore_message)).getText().toString();
		assertTrue(message, message.startsWith("Unable to buy item"));
		assertFalse(SpmIAPWrapper.isAppPurchased(_store));
	}

	@Test
	public void anOwnedItemWhoseSignatureDoesNotVerifyIsRefused()
	{
		IInAppBillingService.setPaid("spm.remove_ads", "viewer@example.test");
		SpmIAPActivity activity = start();
		assertEquals("Error refreshing inventory (querying owned items). (response: -1003:Purchase signature verification failed)",
				((TextView) activity.findViewById(R.id.playstore_message)).getText().toString());
		assertNotEquals(activity.getString(R.string.already_purchased),
				((TextView) activity.findViewById(R.id.no_ads_text_desc_id)).getText().toString());
		assertFalse(SpmIAPWrapper.isAppPurchased(_store));
	}
}
