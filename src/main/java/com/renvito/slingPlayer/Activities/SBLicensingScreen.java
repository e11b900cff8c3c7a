package com.renvito.slingPlayer.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SBLicenseChecker;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.Widgets.SBMessageDialogBox;

/**
 * 
 * This screen will do the license check.
 * 
 */
public class SBLicensingScreen extends Activity implements SBLicenseChecker.SBLicenseCheckerListener,
		SBMessageDialogBox.IMessageBoxClosedListener {

	/**
	 * Builds a yes/no dialog that reports its id and which button was pressed to
	 * onMessageBoxDismissed.
	 */
	class SBMessageBox {
		int mDialogId = 0;

		Dialog CreateDialog(Context aContext, int aDialogId, int aMessageId,
				int aPositiveId, int aNegativeId) {
			// One field per instance, so each dialog needs its own SBMessageBox, which
			// onCreateDialog creates.
			mDialogId = aDialogId;

			Dialog lDialog = new AlertDialog.Builder(aContext).setMessage(
					aMessageId).setPositiveButton(aPositiveId,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onMessageBoxDismissed(mDialogId, true);

						}
					}).setNegativeButton(aNegativeId,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onMessageBoxDismissed(mDialogId, false);

						}
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back key acts like the negative button
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						onMessageBoxDismissed(mDialogId, false);

					}
					return false;
				}
			}).create();
			return lDialog;
		}

	}

	/**
	 * @category Dialog Constants Dialog id for some trivial error which does not
	 *           have to come up most of the times, the case when old key from
	 *           slingbox is used
	 */
	public static final int DIALOG_OLD_KEY = 10002;
	/**
	 * @category Dialog Dialog id for not licensed
	 */
	public static final int DIALOG_UNLICENSED = 10001;
	/**
	 * @category Dialog Dialog id for no internet
	 */
	public static final int DIALOG_NO_INTERNET = 10003;
	/**
	 * @category Dialog Dialog id for retry
	 */
	public static final int DIALOG_RETRY = 10004;
	
	
	/**
	 * This will hold the main view
	 */
	private ViewGroup mParentView = null; 
	/**
	 * This hold the progress bar view
	 */
	private RelativeLayout mProgressView = null;
	/**
	 * Instance of licence checker
	 */
	private SBLicenseChecker mLicenseChecker = null;

	
	/**
	 * Result codes passed to setResult for the caller to read.
	 */
	public static final int LICENSE_OK = 1001;
	public static final int LICENSE_NOK = 1002;

	/**
	 * Overridden method called when this activity is launched
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mParentView = (ViewGroup) getLayoutInflater().inflate(R.layout.licensingview,null);
		setContentView(mParentView);
		SBSystemManager.EnableTileBar(false, this);
		
		// With no network the check is put off; the no-internet dialog starts it once it is
		// dismissed.
		boolean lIsInternet = isInternetAvailable();
		if(lIsInternet){
			//start the lisensing
			doLicenseCheck();
			
		}
		else
		{
			showDialog(DIALOG_NO_INTERNET);
		}
		
	}

	private boolean isInternetAvailable() {
		return SBUtils.isInternetAvailable(this);

	}

	/*
	 * Back key finishes the screen as not licensed; all keys are consumed.
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(LICENSE_NOK); // same as be notlicensed
			finish();
		}
		// All keys are consumed; only back has any effect.
		return true;
	}

	/**
	 * Used to create  Dialog at the request of the user/
	 * @param id
	 * 		the dialog id to handle the logic of to create specify dialog.
	 * 
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dlg = null;
		if (DIALOG_OLD_KEY == id) {
			dlg = new SBMessageBox().CreateDialog(this, DIALOG_OLD_KEY,
					R.string.licensing_old_key, R.string.conflict_dlg_yes_txt,
					R.string.conflict_dlg_no_txt);
		} else if (DIALOG_UNLICENSED == id) {
			dlg = new SBMessageDialogBox(this,	R.string.app_name,
					R.string.licensing_not_licensed, this,DIALOG_UNLICENSED);
		} else if (DIALOG_NO_INTERNET == id) {
			dlg = new SBMessageDialogBox(this, R.string.app_name, 	R.string.Error_NoInternet, this, DIALOG_NO_INTERNET);
		} else if (DIALOG_RETRY == id) {
			dlg = new SBMessageBox().CreateDialog(this, DIALOG_RETRY,
					R.string.licensing_retry, R.string.button_retry,
					R.string.button_exit);
		}

		return dlg;
	}
	
	private void displayProgressView(boolean aIsShow){
		
		if(aIsShow){
			if(mProgressView == null){
				LayoutInflater lInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with mParentView as root adds the progress layout to it; the null
				// check stops it from being added twice.
				lInflater.inflate(R.layout.progressview, mParentView);
				
				mProgressView = (RelativeLayout) findViewById(R.id.progressroot);
				
			} 
			
		} else {
			if(mProgressView != null){
				mParentView.removeView(mProgressView);
			}
			// Cleared in every case so the next show inflates a fresh view.
			mProgressView = null;
		}
		
	}
	
	/**
	 * Shows the progress view and starts the license check.
	 */
	private void doLicenseCheck(){
		
		// The checker and its listener are made once and reused on retry.
		if(mLicenseChecker == null){
			mLicenseChecker = new SBLicenseChecker(this);
			mLicenseChecker.setListener(this);
		}
		
		displayProgressView(true); //shwing progrss view
		
		mLicenseChecker.doLicenseCheck();
	}
	
	/**
	 * Call bac method from the License manager
	 * @param result Result of licensing
	 */
	@Override
	public void doHandleLicenseResult(SBLicenseChecker.eLicenseResult result) {
		// The progress view is removed before any dialog is shown, whatever the result.
		displayProgressView(false);
		switch (result) {
		case KAllow:
			// An allowed result can still raise the old-key prompt, and both of its answers finish
			// as LICENSE_OK.
			if(SBLicenseChecker.isOldKey(this)){
				showDialog(DIALOG_OLD_KEY);
			} else {
				setResult(LICENSE_OK);
				finish();
			}
			break;
		case KDisAllow:
			if(SBLicenseChecker.isLastResponseRetry(this)){
				showDialog(DIALOG_RETRY);
			}else {
				showDialog(DIALOG_UNLICENSED);
			}
			
			break;
		// Any other result leaves the screen up with no progress and no dialog.
		default:
			break;
		}
		
		
	}
	
	/**
	 *  CAllback fron the Dialog
	 * @param aDialogId Dialog ID which get disnissed
	 */
	@Override
	public void DialogDismissed(int aDialogId) {

		if(aDialogId == DIALOG_UNLICENSED){
			setResult(LICENSE_NOK);
			finish();
		} else if(aDialogId == DIALOG_NO_INTERNET){
			// After the no-internet dialog the check runs without testing the network again.
			doLicenseCheck();
			
		}

	}
	
	/**
	 * Callback
	 */
	@Override
	public void ReconnectWithNewPass(int pMsgBoxId, String aPassword) {
		
	}
	
	void onMessageBoxDismissed(int aDialogId, boolean aIsPositive) {
		switch (aDialogId) {
		case SBLicensingScreen.DIALOG_OLD_KEY:
			if (aIsPositive) {				
					// The positive answer opens the app's store page and still finishes as
					// licensed.
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://market.android.com/details?id="
									+ getPackageName()));
					startActivity(marketIntent);
					setResult(LICENSE_OK);
					finish();				
			} else {
				// we will allow
				setResult(LICENSE_OK);
				finish();
			}

			break;
		case SBLicensingScreen.DIALOG_RETRY:
			if (aIsPositive) {
				doLicenseCheck(); // start it again..
			} else {
				// no further go ahead with exit
				setResult(LICENSE_NOK);
				finish();
			}
			break;
		default:
			break;
		}
	}
	

}
