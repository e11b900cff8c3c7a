/*
 * Shows a modal message or password prompt and reports the outcome to a listener, tagged with the
 * caller's dialog id. One constructor shows a fixed message with an OK button. The other inflates
 * a given layout and, for the wrong-password layout, wires a password field with Connect and
 * Cancel buttons. A button click reports once and sets mSentMessage, so the dismiss listener
 * reports DialogDismissed only when the dialog closes some other way.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvito.slingPlayer.R;

public class SBMessageDialogBox extends Dialog implements View.OnClickListener {
	/**
	 * Marks the wrong-password layout; mViewType's default of 0 means a plain message.
	 */
	private static int M_VIEW_TYPE_WRONG_PASS = 1;
	private Button m_OkButton = null;
	private TextView m_Message = null;
	private int mDialogId = 0;
	private Button mCancelButton = null;
	private EditText mPassField = null;
	private int mViewType = 0;
	/**
	 * Set once a button has reported, so the dismiss listener does not send a second callback.
	 */
	private boolean mSentMessage = false;

	public interface IMessageBoxClosedListener {
		void DialogDismissed(int aDialogId);
		void ReconnectWithNewPass(int aDialogId, String aPass);
	}
	
	private IMessageBoxClosedListener mList = null;

	public SBMessageDialogBox(Activity aActivity, int TitleID, int iMessageId,
			IMessageBoxClosedListener aList, int aDialogId) {
		super(aActivity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conflict_kickoff_dialog);
		m_OkButton = (Button) findViewById(R.id.kickoff_Ok);
		m_OkButton.setOnClickListener(this);
		m_Message = (TextView) findViewById(R.id.kickoff_caption);
		m_Message.setText(iMessageId);
		// The legacy navigation message relabels OK as Continue.
		if (iMessageId == R.string.legacy_navigation_text) {
			m_OkButton.setText(R.string._continue);
		}
		mList = aList;
		mDialogId = aDialogId;
		setDissmissLinterner();
	}

	public SBMessageDialogBox(Activity aActivity,
			int aViewXmlResId, 
			IMessageBoxClosedListener aList, int aDialogId) {
		super(aActivity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(aViewXmlResId);
		mList = aList;
		mDialogId = aDialogId;
		setDissmissLinterner();
		// Only the wrong-password layout gets its buttons wired; any other layout reports only
		// through the dismiss listener.
		switch (aViewXmlResId) {
			case R.layout.wrong_pass :
				mPassField = (EditText)findViewById(R.id.correct_password);
				mCancelButton = (Button)findViewById(R.id.pass_cancel);
				m_OkButton = (Button) findViewById(R.id.pass_connect_Ok);
				mViewType = M_VIEW_TYPE_WRONG_PASS;
				m_OkButton.setOnClickListener(this);
				mCancelButton.setOnClickListener(this);
				break;
		}
	}
	
	private void setDissmissLinterner() {
		 setOnDismissListener(new OnDismissListener() {
	            
	            @Override
	            public void onDismiss(DialogInterface dialog) {
	                // mList must be non-null, since any dismissal not caused by a button click
	                // calls it.
	                if (!mSentMessage)
	                	mList.DialogDismissed(mDialogId);
	            }
	        });
	}

	public void onClick(View v) {
		if (m_OkButton == v) {
			if (M_VIEW_TYPE_WRONG_PASS != mViewType) {
				mList.DialogDismissed(mDialogId);
				mSentMessage = true;
			} else {
				String lPassField = mPassField.getText().toString();
				// An empty password shows a toast, and the return keeps the dialog open without
				// reporting.
				if (lPassField == null || lPassField.length() == 0) {
					Toast lToast = Toast.makeText(getContext(), R.string.no_pass_text, 100);
					lToast.show();
					return;
				}
				
				mList.ReconnectWithNewPass(mDialogId, lPassField);
				mSentMessage = true;
			}
		} else if (mCancelButton == v) {
			mSentMessage = true;
			// Cancel reports ReconnectWithNewPass with a null password rather than
			// DialogDismissed.
			mList.ReconnectWithNewPass(mDialogId, null);
		}
		// Dismissing after mSentMessage is set keeps the dismiss listener from reporting again.
		dismiss();
	}
}
