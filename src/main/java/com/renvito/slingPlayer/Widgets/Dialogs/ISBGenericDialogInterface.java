package com.renvito.slingPlayer.Widgets.Dialogs;

/**
 * Listener of the generic dialogs: told which button of which dialog was pressed. A true return
 * lets the dialog close.
 */
public interface ISBGenericDialogInterface
{
	public enum ButtonType
	{
		EButtonYes,
		EButtonNo,
		EButtonNeutral
	}

	/**
	 * aDialogId tells apart dialogs that share one listener; returning false keeps the dialog
	 * open.
	 */
	public boolean onButtonClick(int aDialogId, ButtonType aButtonType);
}
