/*
 * Modal dialog for stream conflicts and password problems, with three modes chosen at
 * construction: kick user, no password and wrong password. The mode sets the title, message,
 * button texts and which fields show. Yes and No report to the listener through DialogClosed with
 * the mode but do not dismiss the dialog. Dismissing without a button report sends
 * DialogClosed(false, mode), and mCallBackSent stops that from following a button report.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.UiUtilities.SBLogger;

public class SBStreamConflictDialog extends Dialog implements View.OnClickListener {

	/**
	 * Mode codes passed to the constructor and handed back in every DialogClosed call.
	 */
	public static final int CONFLICT_DIALOG_MODE_NO_PASS = 10001; 
	public static final int CONFLICT_DIALOG_MODE_KICK_USER = 10002; // Default
																	// mode.

	public static final int DIALOG_MODE_USER_WRONG_PASS = 10003;
	
	Button m_YesButton = null;
	Button m_NoButton = null;
	EditText m_EditPass = null;
	String m_Password = null;
	TextView m_Message = null;
	private int mMode = CONFLICT_DIALOG_MODE_KICK_USER;
	private CheckBox mIsAdmin = null;

	private boolean mCallBackSent = false; // This is used to make sure that we
											// do not send the call back twice
											// if cancel button clicked or
											// dismiss called see OnDismissListener
											
	private OnDialogEventListener m_clickList = null;

	public SBStreamConflictDialog(Activity aActivity, boolean aAdmin,
			OnDialogEventListener aList, int aMode) {
		super(aActivity);
		m_clickList = aList;
		// requestWindowFeature has to come before setContentView. The title is dropped in the two
		// password modes, while kick-user mode sets one below.
		if ((aMode == CONFLICT_DIALOG_MODE_NO_PASS)
				|| (DIALOG_MODE_USER_WRONG_PASS == aMode))
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.conflict_dialog);
		m_YesButton = (Button) this.findViewById(R.id.conflict_yes);
		m_NoButton = (Button) this.findViewById(R.id.conflict_no);
		m_EditPass = (EditText) this.findViewById(R.id.conflict_password);
		m_Message = (TextView) this.findViewById(R.id.conflict_caption);
		mIsAdmin = (CheckBox) this.findViewById(R.id.isAdmin_CheckBox);
		m_YesButton.setOnClickListener(this);
		m_NoButton.setOnClickListener(this);
		// Not cancelable, so the back key and outside touches do not close it; it closes only when
		// dismissed from code.
		this.setCancelable(false);
		mMode = aMode;
		if (mMode == CONFLICT_DIALOG_MODE_KICK_USER) {
			SBLogger.LOGString("SBStreamConflictDialog", "conflict mode --");
			this.setTitle(R.string.Conflict_Title);
			// The admin checkbox row is hidden only in kick-user mode. There, an admin also gets
			// no password field, so Yes reports at once.
			findViewById(R.id.isAdmin_control).setVisibility(View.GONE);
			if (aAdmin) {
				m_EditPass.setVisibility(View.GONE);
				m_Message.setText(R.string.Conflict_Admin);
			} else {
				m_Message.setText(R.string.Conflict_Guest);
			}
		} else if (CONFLICT_DIALOG_MODE_NO_PASS == mMode) {
			SBLogger.LOGString("SBStreamConflictDialog", "No pass mode --");
			m_Message.setText(R.string.no_pass_text);
			m_YesButton.setText(R.string._continue);
			m_NoButton.setText(R.string.d_pad_Cancel_button_text);
		} else if (DIALOG_MODE_USER_WRONG_PASS == mMode) {
			SBLogger.LOGString("SBStreamConflictDialog", "Wrong pass mode --");
			m_Message
					.setText(R.string.Error_Wrong_Password_connect);
			m_YesButton.setText(R.string._continue);
			m_NoButton.setText(R.string.d_pad_Cancel_button_text);
		}

		this.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mCallBackSent == false) // dismissed without a button callback
					m_clickList.DialogClosed(false, mMode);
			}
		});
	}

	/**
	 * Null until Yes is pressed with the password field visible.
	 */
	public String GetAdminPassword() {
		return m_Password;
	}

	public boolean IsAdmin() {
		return mIsAdmin.isChecked();
	}

	@Override
	public void onClick(View v) {
		if (v == m_YesButton) {
			// With the field visible, an empty password makes Yes do nothing: no callback is sent
			// and the dialog stays open.
			if (m_EditPass.getVisibility() == View.VISIBLE) {
				Editable edit = m_EditPass.getText();
				m_Password = edit.toString();
				if (m_Password.length() > 0) {
					mCallBackSent = true;
					m_clickList.DialogClosed(true, mMode);
				}
			} else {
				mCallBackSent = true;
				m_clickList.DialogClosed(true, mMode);
			}
		} else if (v == m_NoButton) {
			mCallBackSent = true;
			m_clickList.DialogClosed(false, mMode);
		}

	}

	public interface OnDialogEventListener {
		public void DialogClosed(boolean aClosedOk, int aMode);
	}
}
