/*
 * Checks three screens reached from a signed-in launcher: help loads the page the config names,
 * the intro pager holds one page per configured feature, and refer-a-friend sends a mail once its
 * terms are accepted. setUp signs in with the first account of StandInData, which leaves the intro
 * the first sign-in starts waiting to be built, and tearDown signs out so the next test begins
 * from a fresh install. Expected values are read from the same config data the app uses.
 */
package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;

import com.renvito.slingPlayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandInData;

/** The help page at the config's URL, the intro pager, refer-a-friend's mail. */
@RunWith(RobolectricTestRunner.class)
public class SBHelpIntroReferralTest
{
	private SBNonStreaming _launcher;

	@Before
	public void setUp() throws Exception
	{
		_launcher = SBAppPath.signIn().get();
	}

	@After
	public void tearDown()
	{
		SBAppPath.signOut();
	}

	@Test
	public void helpOpensAtTheConfiguredPage()
	{
		SBHelpActivity help = Robolectric.buildActivity(SBHelpActivity.class).setup().get();
		WebView page = (WebView) help.findViewById(R.id.wv1);
		// The expected URL is the configured help-url with "en" appended.
		assertEquals(StandInData.config("support", "help-url", "default") + "en", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void introPagerShowsTheFeaturePagesAndDoneCloses()
	{
		// the launcher shows the config's feature pages once after the first sign-in
		Intent intent = SBAppPath.started(_launcher, SpmIntroActivity.class);
		// The intro is built from the intent the launcher itself started, so it gets whatever
		// extras the launcher put there.
		SpmIntroActivity intro = Robolectric.buildActivity(SpmIntroActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The page count equals the number of comma-separated entries in feature-resource-ids, so
		// "a,b,c" would expect three pages.
		assertEquals(StandInData.config("support", "feature-resource-ids", "default").split(",").length,
				((ViewPager) intro.findViewById(R.id.viewpager)).getAdapter().getCount());

		intro.findViewById(R.id.doneButtonId).performClick();
		assertTrue(intro.isFinishing());
	}

	@Test
	public void referralSendsTheMailAfterTheTermsAreAccepted()
	{
		SpmGuestReferral referral = Robolectric.buildActivity(SpmGuestReferral.class).setup().get();
		((EditText) referral.findViewById(R.id.referral_email_id)).setText("friend@example.test");
		// The first press shows the terms dialog instead of sending; accepting it and pressing
		// send again is what starts the mail.
		referral.findViewById(R.id.referral_send_invite).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		referral.findViewById(R.id.referral_send_invite).performClick();

		// The started intent carries the mail intent in its EXTRA_INTENT extra, which is where the
		// send action, address and subject are checked.
		Intent mail = shadowOf(referral).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("friend@example.test", mail.getData().getSchemeSpecificPart());
		assertEquals(StandInData.config("support", "guest-referral-email-subject", "default"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(referral.isFinishing());
	}
}
