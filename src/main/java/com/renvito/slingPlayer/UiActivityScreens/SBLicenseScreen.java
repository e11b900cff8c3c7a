/*
 * Runs a licence check before the app continues. initialize returns at once, with no view and no
 * callback, when SBLicenseChecker.isLicensed is already true. Otherwise it shows a layout with a
 * progress bar and either starts the check or, without internet, shows a dialog. The checker calls
 * doHandleLicenseResult, which hides progress and either reports LICENSE_OK or shows a dialog for
 * the result. onButtonClick maps each dialog's buttons to retrying the check or exiting with
 * LICENSE_OK or LICENSE_NOK. Every exit sends EReturnSuccess, so callers read the outcome from the
 * data code. The dialog ids given to getDialog must match those tested in onButtonClick.
 */
package com.renvito.slingPlayer.UiActivityScreens;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.renvito.slingPlayer.UiUtilities.SBLicenseChecker;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.SpmGenericDialogsProvider;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.slingPlayerCore.R;

/**
 * ScreenMgr SBLicenseScreen License Check Implementation class
 */
public class SBLicenseScreen implements IActivityScreenInterface, SBLicenseChecker.SBLicenseCheckerListener,
		ISBGenericDialogInterface {

	/**
	 * Data codes sent as aDataCode to onScreenReturn.
	 */
	public static final int LICENSE_OK = 1001;
	public static final int LICENSE_NOK = 1002;

	private EScreenState _screenState = EScreenState.eLicenseScreen;
	private FragmentActivity _activityContext = null;
	private ViewGroup _licenseScreenView = null;
	private ViewGroup _parentView = null;
	/**
	 * Created on first use and reused by every retry, so the listener is set only once.
	 */
	private SBLicenseChecker _licenseChecker = null;
	private ProgressBar _progressBar;
	private IActivityCallBack _activityCB;

	public SBLicenseScreen() {
		_licenseScreenView = null;
		_parentView = null;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Interface implementation for IActivityScreenInterface
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initialize(ViewGroup aParentView, FragmentActivity aDisconnectedActivity,
			Bundle aExtrasBundle, IActivityCallBack aActivityCB) {
		_activityContext = aDisconnectedActivity;
		_activityCB = aActivityCB;

		// On this early return the view, parent and progress bar stay null; exitScreen and
		// displayProgressView check for null, and no callback is made here.
		boolean bIsLicensed = SBLicenseChecker.isLicensed(_activityContext);

		// If already licensed then return
		if (true == bIsLicensed) {
			return;
		}

		LayoutInflater inflater = _activityContext.getLayoutInflater();

		int licensingViewLayoutID = SBUtils.getFileResourceID(_activityContext, "layout",
				"licensingview", false);

		_licenseScreenView = (ViewGroup) inflater.inflate(licensingViewLayoutID, null);
		int progressLicenseID = SBUtils.getFileResourceID(_activityContext, "id",
				"progress_license", false);
		// Looked up inside the inflated view rather than through the activity, so it is found even
		// when the parent is null.
		_progressBar = (ProgressBar) _licenseScreenView.findViewById(progressLicenseID);

		_parentView = aParentView;
		if (_parentView != null) {
			_parentView.removeAllViews();
			_parentView.addView(_licenseScreenView);
		}

		// The title bar is hidden unless the optional feature enables it.
		if (!SBOptionalFeatures
				.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)) {
			SBSystemManager.EnableTileBar(false, _activityContext);
		}

		boolean bInternetAvailable = isInternetAvailable();

		if (bInternetAvailable) {
			doLicenseCheck();
		}
		else {
			SpmGenericDialogsProvider dlgProvider = new SpmGenericDialogsProvider();
			// onButtonClick answers dialog id 10108 by starting the check, so pressing its button
			// retries once more.
			Dialog dlg = dlgProvider.getDialog(_activityContext, 10108, this, R.string.Error_NoInternet);
			dlg.setOwnerActivity(_activityContext);
			ShowCustomDialog(dlg);
		}
	}

	/**
	 * Shows progress before starting; doHandleLicenseResult hides it whatever the result.
	 */
	private void doLicenseCheck() {
		if (_licenseChecker == null) {
			_licenseChecker = new SBLicenseChecker(_activityContext);
			_licenseChecker.setListener(this);

		}

		// show progress view while the check runs
		displayProgressView(true);
		// Start the license check
		this._licenseChecker.doLicenseCheck();
	}

	/**
	 * Wraps the dialog in a fragment and shows it through the support fragment manager under the
	 * tag "dialog".
	 */
	public void ShowCustomDialog(Dialog dlg) {
		SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
		frag.setArguments(dlg);
		FragmentTransaction ft = _activityContext.getSupportFragmentManager().beginTransaction();
		frag.show(ft, "dialog");
	}

	/**
	 * handle license check response
	 */
	@Override
	public void doHandleLicenseResult(SBLicenseChecker.eLicenseResult aResult) {
		// Done first, so progress is hidden for every result, including ones the switch ignores.
		displayProgressView(false);

		switch (aResult) {
		case KAllow:

			// Check if registered with an older key
			if (SBLicenseChecker.isOldKey(_activityContext)) {
				SpmGenericDialogsProvider dlgProvider = new SpmGenericDialogsProvider();
				Dialog dlg = dlgProvider.getDialog(_activityContext, 10112, this, R.string.Error_NoInternet);
				ShowCustomDialog(dlg);
			}
			else {
				this.exitScreen();
				if (_activityCB != null) {
					_activityCB.onScreenReturn(this._screenState, IActivityCallBack.EReturnCode.EReturnSuccess, LICENSE_OK, null, null);
				}
			}
			break;
		case KDisAllow:
			// A retryable response offers the yes/no dialog 10111; otherwise the not-licensed
			// dialog 10107 leads to LICENSE_NOK.
			if (SBLicenseChecker.isLastResponseRetry(_activityContext)) {
				SpmGenericDialogsProvider dlgProvider = new SpmGenericDialogsProvider();
				Dialog dlg = dlgProvider.getDialog(_activityContext, 10111, this, R.string.licensing_retry);
				ShowCustomDialog(dlg);
			}
			else {
				SpmGenericDialogsProvider dlgProvider = new SpmGenericDialogsProvider();
				Dialog dlg = dlgProvider.getDialog(_activityContext, 10107, this, R.string.licensing_not_licensed);
				ShowCustomDialog(dlg);
			}
			break;
		case KExpired:

			SpmGenericDialogsProvider dlgProvider = new SpmGenericDialogsProvider();
			Dialog dlg = dlgProvider.getDialog(_activityContext, 10110, this, R.string.trial_expired);
			ShowCustomDialog(dlg);
			
			break;
		case KConnectionFailed:

			SpmGenericDialogsProvider dlgProvider1 = new SpmGenericDialogsProvider();
			Dialog dlg1 = dlgProvider1.getDialog(_activityContext, 10109,
					this, R.string.Could_not_connect);
			ShowCustomDialog(dlg1);
			
			break;
		// Any other result shows nothing and makes no callback; the screen stays with progress
		// hidden.
		default:
			break;
		}
	}

	/**
	 * method to show/hide progress dialog/view during License Verification
	 * process
	 * 
	 * @param aIsShow
	 *            Progress indication state. set it to true for showing progress
	 *            dialog
	 */
	private void displayProgressView(boolean aIsShow) {

		// _progressBar is null if initialize returned early, so both branches check it.
		if (aIsShow) {

			if (_progressBar != null) {
				_progressBar.setVisibility(View.VISIBLE);
			}
		}
		// hide progress
		else if (_progressBar != null) {
			_progressBar.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * method to check Internet Availability.
	 * 
	 * @return true if Internet Available, false otherwise
	 */
	private boolean isInternetAvailable() {

		return com.renvito.slingPlayer.SBUtils
				.isInternetAvailable(_activityContext);

	}

	@Override
	public EScreenState getScreenState() {
		return _screenState;
	}

	@Override
	public void exitScreen() {
		if ((_parentView != null) && (_licenseScreenView != null)) {
			_parentView.removeView(_licenseScreenView);
		}
	}

	@Override
	public int handleScreenEvent(int aEventCode, Bundle aBundle) {
		return 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public boolean onButtonClick(int _dialogId,
			ButtonType aButtonType) {

		// Dialogs 10107, 10110 and 10109 come from the not-licensed, expired and connection-failed
		// results; any button on them ends with LICENSE_NOK.
		if ((10107 == _dialogId)
				|| (10110 == _dialogId)
				|| (10109 == _dialogId)) {
			// OK selected, so just handle that as exit
			this.exitScreen();
			if (_activityCB != null) {
				_activityCB.onScreenReturn(this._screenState, IActivityCallBack.EReturnCode.EReturnSuccess, LICENSE_NOK, null, null);
			}
		}
		else if (10108 == _dialogId ) {
			// OK selected on No internet check, retry that check
			doLicenseCheck();
		}
		else if ( 10111 == _dialogId) {
			// Only the Yes button retries; any other button type ends with LICENSE_NOK.
			if (ButtonType.EButtonYes == aButtonType) {
				// Yes pressed, retry license check
				doLicenseCheck();
			}
			else {
				// No pressed, so unlikely to have license, just move ahead
				this.exitScreen();
				if (_activityCB != null) {
					_activityCB.onScreenReturn(this._screenState, IActivityCallBack.EReturnCode.EReturnSuccess, LICENSE_NOK, null, null);
				}
			}
		}
		else if (10112 == _dialogId) {

			// Yes opens a VIEW intent built from the app's package name; both buttons then end
			// with LICENSE_OK.
			if (ButtonType.EButtonYes == aButtonType) {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse("http://market.android.com/details?id=" + _activityContext.getPackageName()));
				_activityContext.startActivity(intent);
			}

			this.exitScreen();
			if (_activityCB != null) {
				_activityCB.onScreenReturn(this._screenState, IActivityCallBack.EReturnCode.EReturnSuccess, LICENSE_OK, null, null);
			}
		}

		// Returned for every id; an id not listed above does nothing.
		return true;
	}
}
