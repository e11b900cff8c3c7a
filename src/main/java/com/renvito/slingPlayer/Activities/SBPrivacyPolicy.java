/*
 * Shows a toggle for the privacy policy setting and returns the chosen state to the caller when
 * the user presses back. The toggle starts from SBSettings.isPrivacyPolicyEnabled. Each click
 * copies the toggle's state into _policyValue, and the back key packs that value into a RESULT_OK
 * intent.
 */
package com.renvito.slingPlayer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;

public class SBPrivacyPolicy extends SBBaseActivity implements View.OnClickListener {

	private ToggleButton _policyButton = null;
	private boolean _policyValue = false;

	public static final String POLICY_VALUE = "Privay Policy Value";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)) {
			SBSystemManager.EnableTileBar(false, this);
		}
		int privacyPolicyLayoutId = SBUtils.getFileResourceID(this, "layout", "privacypolicy", false);
		setContentView(privacyPolicyLayoutId);
		int privacyPolicyButtonId = SBUtils.getFileResourceID(this, "id", "PrivacyPolicy_Button", false);
		_policyButton = (ToggleButton) findViewById(privacyPolicyButtonId);
		_policyButton.setOnClickListener(this);
		_policyValue = _policyButton.isChecked();
		// The stored setting decides the toggle's starting state, replacing whatever the layout
		// set.
		_policyValue = SBSettings.isPrivacyPolicyEnabled();
		_policyButton.setChecked(_policyValue);

	}

	@Override
	public void onClick(View v) {
		if (v == _policyButton) {
			_policyValue = _policyButton.isChecked();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the base class handles back and closes the screen; leaving any
		// other way sets no result.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent result = new Intent();
			result.putExtra(POLICY_VALUE, _policyValue);
			setResult(RESULT_OK, result);
		}

		return super.onKeyDown(keyCode, event);
	}
}
