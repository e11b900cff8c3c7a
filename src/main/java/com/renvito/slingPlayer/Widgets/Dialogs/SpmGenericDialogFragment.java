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

	/**
	 * An overload, not Fragment.setArguments(Bundle): nothing goes into the arguments bundle.
	 */
	public void setArguments(Dialog aDialog)
	{
		// Held only in this field, so it is lost when the system recreates the fragment.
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

	@Override
	public Dialog getDialog()
	{
		// Callers fill the handed dialog's views before show, when the fragment has none yet.
		return (null != super.getDialog()) ? super.getDialog() : _dialog;
	}
}
