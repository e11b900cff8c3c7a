/*
 * Lets a guest send a referral email. onCreate fills an editable body from a config template that
 * carries the promo code. The send button either builds a mailto intent or, until the user has
 * accepted the terms, shows a terms dialog instead. Acceptance is kept as an integer flag in
 * SBPreferenceStore; the dialog's positive button writes it and each send click reads it.
 * Accepting only records the flag, so the user presses send again to reach sendInvite, which
 * checks the address and hands the intent to a chooser.
 */
package com.renvito.slingPlayer.Activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmGuestReferral extends SBBaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {

	private final static String TAG = "SpmGuestReferral";

	/**
	 * Preference key that holds 1 once the terms are accepted; any value above 0 counts as
	 * accepted, and a missing entry reads as 0.
	 */
	private static final String PREF_REFERRAL_TERMS_ACCEPTED = "referral-terms-accepted";



	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(false == SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)){
			// Remove Title bar ...
			SBSystemManager.EnableTileBar(false, this);
		}
		setContentView(R.layout.guest_referral_prompt);
		EditText mailBody = (EditText)findViewById(R.id.referral_mail_body);
		// The field is pre-filled so the user can edit it; sendInvite later reads whatever the
		// field holds, not the template.
		mailBody.setText(getReferralMailBodyFromConfig());
		findViewById(R.id.referral_send_invite).setOnClickListener(this);

	}
	/**
	 * 
	 * Sends mail from the intent passed
	 */
	private void sendMail(Intent emailIntent) {
		try {
			// The chooser lets the user pick the mail app. finish runs only if startActivity does
			// not throw, so on failure the screen stays open with the typed text intact.
			startActivity(Intent.createChooser(emailIntent, "Send Referral Email..."));
			finish();
		} catch (ActivityNotFoundException e) {
			// No Application found to send Email
			SpmLogger.LOGString_Message(TAG,"No Application Found to send Mail");
		}
	}

	/**
	 * Builds the mail body from the config template, filled with the upper-cased promo code.
	 */
	private Spanned getReferralMailBodyFromConfig() {
		String body ="" ;
		String jsonDataString = "default";
		// "default" is returned when the config lacks the key; it has no backslashes or format
		// specifiers, so it passes through replace and format unchanged.
		jsonDataString = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support", "guest-referral-email-body", jsonDataString);
		// Strips every backslash from the config string before it is used as both a format pattern
		// and HTML.
		body = jsonDataString.replace("\\","");
		String referralCodeString  = getPromoCode();
		referralCodeString = TextUtils.isEmpty(referralCodeString) ? "" : referralCodeString.toUpperCase();
		// The template's specifier receives the code: a template "Use code %s" with promo "ab12"
		// yields "Use code AB12". A null or empty code becomes "".
		body = String.format(body, referralCodeString);

		// Parsing as HTML turns markup in the template into styled spans in the EditText.
		Spanned linkTextViewContent = Html.fromHtml(body);
		return linkTextViewContent;

	}

	private String getReferralMailSubjectFromConfig() {
		String defaultString = "default";

		String subject = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support", "guest-referral-email-subject", defaultString);
		return subject;
	}

	private String getPromoCode() {
		String promoCode = SpmSacWrapper.getSpmSacWrapperInstance().getPromoCode();
		return promoCode;
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		if (viewId == R.id.referral_send_invite) {
			boolean userAcceptedTerms = getUserAcceptedReferralTerms();
			if (userAcceptedTerms) {
				sendInvite();
			} else {
				showTermsDialog();
			}
		}
	}

	private void showTermsDialog() {
		// Show the bundled terms page in the dialog
		WebView webview = new WebView(this);
		// Loads the terms page bundled in the app's assets into a WebView that serves as the
		// dialog's content.
		webview.loadUrl("file:///android_asset/slingbox_referral_terms.html");

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		// This activity listens for both buttons, but onClick(DialogInterface, int) acts only on
		// the positive one.
		dialogBuilder.setPositiveButton(R.string.Eula_Accept, this).setNegativeButton(R.string.Eula_Decline, this).setView(webview).create().show();
	}

	private boolean getUserAcceptedReferralTerms() {
		boolean acceptedTerms = false;
		SBPreferenceStore pref = SBPreferenceStore.getSBPreferenceStore();
		// When the store is null the result stays false, so the terms dialog is shown again.
		if (pref != null) {
			int acceptIntValue = pref.getIntegerValue(PREF_REFERRAL_TERMS_ACCEPTED, 0);
			if (acceptIntValue > 0) {
				acceptedTerms = true;
			}
		}
		return acceptedTerms;
	}

	private void setUserAcceptedReferralTerms(boolean accepted) {
		SBPreferenceStore pref = SBPreferenceStore.getSBPreferenceStore();
		if (pref != null) {
			int acceptIntValue = 0;
			if (accepted) {
				acceptIntValue = 1;
			}
			pref.setIntegerValue(PREF_REFERRAL_TERMS_ACCEPTED, acceptIntValue);
		}
	}

	private void sendInvite() {
		EditText emailIdEditText = (EditText) findViewById(R.id.referral_email_id);
		if (emailIdEditText != null ) {
			String emailId = emailIdEditText.getText().toString();
			if (isValidEmail(emailId)) {
				EditText mailBodyEditText = (EditText) findViewById(R.id.referral_mail_body);
				if (mailBodyEditText != null) {
					// The mailto URI carries the address as its scheme-specific part, so
					// ACTION_SENDTO reaches mail apps with the recipient already filled in.
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailId, null));
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getReferralMailSubjectFromConfig());
					Editable mailBody = mailBodyEditText.getText();
					// Passes the field's current text, including the user's edits, as the message
					// body.
					emailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);
					sendMail(emailIntent);
				}
			}
			else {
				// An empty or malformed address shows an inline error on the field and sends
				// nothing.
				emailIdEditText.setError(getString(R.string.invalid_email));
			}
		}
	}

	private boolean isValidEmail(CharSequence emailId) {
		boolean isValid = false;
		boolean emailStringIsEmpty = TextUtils.isEmpty(emailId);
		if(!emailStringIsEmpty)
		{
			isValid =  Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
		}
		return isValid;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Decline or dismissal leaves the flag untouched; accepting stores it but does not start
		// sending.
		if (which == AlertDialog.BUTTON_POSITIVE) {
			setUserAcceptedReferralTerms(true);
		}

	}

}
