/*
 * Builds non-cancelable SBGenericDialogBox dialogs for the EPG dialog ids declared here. Every
 * overload inflates the "text_body" layout as the message TextView, sets it from a string resource
 * id, and applies the "CustomBkGrnd" style, both looked up by name through SBUtils. The
 * three-argument-plus-message overload covers all five ids. The overloads with an icon, or an icon
 * and title, only build EPG_ALERT_DIALOG, letting the caller choose those resources. Any id a
 * method does not handle returns null.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.slingPlayerCore.R;

public class SpmEPGDialogsProvider
{
	public static final int SAVE_FAVORITE_DIALOG = 10001;
	public static final int EPG_WARNING_DIALOG = 10002;
	public static final int EPG_ALERT_DIALOG = 10003;
	public static final int EPG_ERROR_DIALOG = 10004;
	public static final int EPG_WARNING_DIALOG_INVALIDATE_DATE_TIME = 10005;
	
	
	/**
	 * messageBody is a string resource id, not text, since it goes to TextView.setText(int).
	 */
	public Dialog getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aGenericDialogListener,int messageBody)
	{
		Dialog dlg = null;
		TextView text = null;
		LayoutInflater inflater = null;
		int errorTextBodyLayoutId = -1;
		int styleId=-1;
		
		errorTextBodyLayoutId = SBUtils.getFileResourceID(aContext, "layout",
				"text_body", false);
		styleId = SBUtils.getFileResourceID(aContext, "style",
				"CustomBkGrnd", false);
		// The inflater and dialog are only built for a non-null context; otherwise dlg stays null.
		if (aContext != null)
		{
			inflater = (LayoutInflater) aContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			switch (aDialogId)
			
			{
				case SAVE_FAVORITE_DIALOG :
					text = (TextView) inflater.inflate(errorTextBodyLayoutId,
							null);
					text.setText(messageBody);
					
					int epgFavouriteDrawableID = SBUtils.getFileResourceID(
							aContext, "drawable", "epg_favourite", false);
					// The only two-button dialog: it shows the epg_favourite drawable, a
					// save-favourite title, and yes/no buttons.
					dlg = new SBGenericDialogBox(aContext,
							aGenericDialogListener, aDialogId,
							epgFavouriteDrawableID, R.string.saveFavInEpg, text,
							R.string.conflict_dlg_yes_txt,
							R.string.conflict_dlg_no_txt, -1, styleId);
					break;

				case EPG_WARNING_DIALOG:
					text = (TextView) inflater.inflate(errorTextBodyLayoutId,
							null);
					text.setText(messageBody);
					// The warning, alert, error and date-time cases build the same dialog: generic
					// error title, one OK button and -1 where the favourite case passes its
					// drawable. They differ only by the id handed to the listener.
					dlg = new SBGenericDialogBox(aContext,
							aGenericDialogListener, aDialogId, -1, R.string.generic_error_title, text,
							R.string.ok, -1, -1, styleId);
					break;
					
				case 	EPG_ALERT_DIALOG:
					text = (TextView) inflater.inflate(errorTextBodyLayoutId,
							null);
					text.setText(messageBody);
					dlg = new SBGenericDialogBox(aContext,
							aGenericDialogListener, aDialogId, -1, R.string.generic_error_title, text,
							R.string.ok, -1, -1, styleId);
					
					break;
					
				case EPG_ERROR_DIALOG:
					text = (TextView) inflater.inflate(errorTextBodyLayoutId,
							null);
					text.setText(messageBody);
					dlg = new SBGenericDialogBox(aContext,
							aGenericDialogListener, aDialogId, -1, R.string.generic_error_title, text,
							R.string.ok, -1, -1, styleId);
					
					break;
					
				case EPG_WARNING_DIALOG_INVALIDATE_DATE_TIME:
					text = (TextView) inflater.inflate(errorTextBodyLayoutId,
							null);
					text.setText(messageBody);
					dlg = new SBGenericDialogBox(aContext,
							aGenericDialogListener, aDialogId, -1, R.string.generic_error_title, text,
							R.string.ok, -1, -1, styleId);
					break;
				default:
			}
		}
		// Applied to every built dialog, so the user must press a button and the listener is told
		// which dialog id it came from.
		if (dlg != null)
		{
			dlg.setCancelable(false);
		}

		return dlg;
	}
	
	public Dialog getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aGenericDialogListener,int messageBody,int icon_id)
	{
		Dialog dlg = null;
		TextView text = null;
		// Unlike the first overload, the context is used without a null check.
		LayoutInflater inflater = (LayoutInflater) aContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int errorTextBodyLayoutId = SBUtils.getFileResourceID(aContext, "layout",
				"text_body", false);
		int styleId = SBUtils.getFileResourceID(aContext, "style",
				"CustomBkGrnd", false);
		switch (aDialogId)
		{
		case EPG_ALERT_DIALOG:
			text = (TextView) inflater.inflate(errorTextBodyLayoutId,
					null);
			text.setText(messageBody);
			// The caller's icon_id fills the slot that the first overload leaves at -1 for alerts.
			dlg = new SBGenericDialogBox(aContext,
					aGenericDialogListener, aDialogId, icon_id, R.string.generic_error_title, text,
					R.string.ok, -1, -1, styleId);
			break;
		default:
		}

		if (dlg != null)
		{
			dlg.setCancelable(false);
		}

		return dlg;
	}
	
	public Dialog getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aGenericDialogListener,int messageBody,int icon_id,int titleId)
	{
		Dialog dlg = null;
		TextView text = null;
		LayoutInflater inflater = (LayoutInflater) aContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int errorTextBodyLayoutId = SBUtils.getFileResourceID(aContext, "layout",
				"text_body", false);
		int styleId = SBUtils.getFileResourceID(aContext, "style",
				"CustomBkGrnd", false);
		switch (aDialogId)
		{
		case EPG_ALERT_DIALOG:
			text = (TextView) inflater.inflate(errorTextBodyLayoutId,
					null);
			text.setText(messageBody);
			// Both icon and title come from the caller; the single OK button is kept.
			dlg = new SBGenericDialogBox(aContext,
					aGenericDialogListener, aDialogId, icon_id, titleId, text,
					R.string.ok, -1, -1, styleId);
			break;
		default:
		}

		if (dlg != null)
		{
			dlg.setCancelable(false);
		}

		return dlg;
	}
}
