package com.renvito.slingPlayer.Widgets.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Fragment that shows a ready-built dialog (SBGenericDialogBox and the like), handed over through
 * setArguments(Dialog).
 */
public class SpmGenericDialogFragment extends DialogFragment
{
	private Dialog _dialog = null;

	public void setArguments(Dialog aDialog)
	{
		_dialog = aDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		if(null == _dialog)
		{
			// Recreated by the system without its dialog: a plain empty one.
			return super.onCreateDialog(savedInstanceState);
		}
		return _dialog;
	}
}
