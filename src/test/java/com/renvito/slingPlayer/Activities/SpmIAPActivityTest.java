/*
 * Checks what the in-app purchase screen shows against the IInAppBillingService test class. The
 * test signs in and opens the screen from Settings. The billing class's static state is changed by
 * setPaid and cleared by reset in tearDown, along with signing out. With nothing owned, clicking
 * upgrade must end in a failure message and no purchase recorded in the preference store. With the
 * item marked owned, the inventory query must fail signature verification, so the
 * already-purchased text never replaces the offer.
 */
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.StandInData;

/** The purchase screen against the billing stand-in, which answers unpaid; no purchase verifies without the hidden key. */
@RunWith(RobolectricTestRunner.class)
public class SpmIAPActivityTest
{
	@After
	public void tearDown()
	{
		IInAppBillingService.reset();
		SBAppPath.signOut();
	}

	/** Signs in on the launcher and opens the purchase screen from Settings. */
	private SpmIAPActivity start() throws Exception
	{
		SBSettings settings = SBAppPath.open(SBAppPath.signInPastIntro().get(), R.id.Options_btn_Settings, SBSettings.class);
		SpmIAPActivity activity = SBAppPath.open(settings, R.id.Settings_RLayoutIAP, SpmIAPActivity.class);
		// Draining the looper runs the work the screen queued while starting before any of its
		// views is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void showsTheOfferUnpaidAndAPurchaseIsNotGranted() throws Exception
	{
		SpmIAPActivity activity = start();
		// The offer text is the string resource formatted with the price, so the expected price is
		// fixed at $2.99.
		assertEquals(activity.getString(R.string.no_ads_decs_string, "$2.99"),
				((TextView) activity.findViewById(R.id.no_ads_text_desc_id)).getText().toString());
		View upgrade = activity.findViewById(R.id.upgrade_premium_button_id);
		assertEquals(View.VISIBLE, upgrade.getVisibility());

		upgrade.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		String message = ((TextView) activity.findViewById(R.id.playstore_message)).getText().toString();
		// Passing the message as the assertion text makes a failure show what the screen actually
		// said.
		assertTrue(message, message.startsWith("Unable to buy item"));
		assertFalse(SpmIAPWrapper.isAppPurchased(SlingPlayerApplication.getAppInstance().getPreferenceStore()));
	}

	@Test
	public void anOwnedItemWhoseSignatureDoesNotVerifyIsRefused() throws Exception
	{
		// owned by the account signed in
		IInAppBillingService.setPaid("spm.remove_ads", StandInData.array("accounts").getJSONObject(0).getString("email"));
		SpmIAPActivity activity = start();
		assertEquals("Error refreshing inventory (querying owned items). (response: -1003:Purchase signature verification failed)",
				((TextView) activity.findViewById(R.id.playstore_message)).getText().toString());
		assertNotEquals(activity.getString(R.string.already_purchased),
				((TextView) activity.findViewById(R.id.no_ads_text_desc_id)).getText().toString());
		assertFalse(SpmIAPWrapper.isAppPurchased(SlingPlayerApplication.getAppInstance().getPreferenceStore()));
	}
}
