/*
 * Builds a generic dialog box for a fixed set of dialog ids. For every known id it inflates the
 * text_body layout as the body and sets the caller's string resource on it. It then passes that
 * body, with the id, the listener and the CustomBkGrnd style, to a new SBGenericDialogBox. The
 * cases differ only in title and button labels: feedback dialogs use the feedback title with OK,
 * most others the app name with OK, DIALOG_RETRY retry and exit, DIALOG_OLD_KEY yes and no, and
 * the two MMPS dialogs the browse title with OK in the last label slot. Unknown ids return null.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.slingPlayerCore.R;

public class SpmGenericDialogsProvider 
{
	
	/**
	 * Dialog ids, 10100 to 10114 in steps of one; each is also passed to the dialog box together
	 * with the listener.
	 */
	public static final int DIALOG_FEEDBACK_EMPTY = 10100;
	public static final int DIALOG_FEEDBACK_RESULT_SUCCESS = 10101;
	public static final int DIALOG_FEEDBACK_RESULT_FAILURE = 10102;
	public static final int DIALOG_INVALID_EMAIL =10103;
	public static final int DIALOG_NULL_PASS =10104;
	public static final int DIALOG_NULL_EMAIL =10105;
	public static final int DIALOG_INITIALIZATION_FAIL = 10106;
	public static final int DIALOG_UNLICENSED = 10107;
	public static final int DIALOG_NO_INTERNET = 10108;
	public static final int DIALOG_CONNECTION_FAILED = 10109;
	public static final int DIALOG_EXPIRED = 10110;
	public static final int DIALOG_RETRY = 10111;
	public static final int DIALOG_OLD_KEY = 10112;
	public static final int DIALOG_MMPS_NO_INTREPID = 10113;
	public static final int DIALOG_MMPS_NOT_ADMIN = 10114;


	/**
	 * messageBody must be a string resource id, since it goes to TextView.setText(int), which
	 * looks it up in the resources. Returns null for any id without a case, so callers must check
	 * before showing the result.
	 */
	public Dialog getDialog(Context aContext,int aDialogId, ISBGenericDialogInterface aGenericDialogListener, int messageBody)
	{
		Dialog dlg = null;
		
		// The inflater and resource ids are looked up before the switch, even for ids that end
		// with null; the text_body layout's root must be a TextView for the casts below.
		LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		int textBodyLayoutId = SBUtils.getFileResourceID(aContext, "layout", "text_body", false);
		int styleId = SBUtils.getFileResourceID(aContext, "style", "CustomBkGrnd", false);

		switch(aDialogId)
		{
		    // Both feedback ids share the feedback title and a single OK label; only the id passed
		    // on differs.
		    case DIALOG_FEEDBACK_EMPTY:
		    {
		    	// Inflated with no parent so the view can be handed to the dialog box as its body.
		    	TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
				dlg = new SBGenericDialogBox(aContext ,aGenericDialogListener ,aDialogId ,-1 ,R.string.feedback_provide ,text,R.string.ok,-1,-1, styleId);
		  		break;
		    }
		    case DIALOG_FEEDBACK_RESULT_SUCCESS:
		    {
		    	TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
		    	dlg = new SBGenericDialogBox(aContext ,aGenericDialogListener ,aDialogId ,-1 ,R.string.feedback_provide ,text,R.string.ok,-1,-1, styleId);
		  		break;
		    }
			case DIALOG_INVALID_EMAIL:
			{
		    	TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
		    	dlg = new SBGenericDialogBox(aContext ,aGenericDialogListener ,aDialogId ,-1 ,R.string.app_name ,text,R.string.ok,-1,-1, styleId);
		  		break;
			}
			case DIALOG_NULL_PASS:
			{
		    	TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
		    	dlg = new SBGenericDialogBox(aContext ,aGenericDialogListener ,aDialogId ,-1 ,R.string.app_name ,text,R.string.ok,-1,-1, styleId);
		  		break;
			}
			case DIALOG_NULL_EMAIL:
			{
		    	TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
		    	dlg = new SBGenericDialogBox(aContext ,aGenericDialogListener ,aDialogId ,-1 ,R.string.app_name ,text,R.string.ok,-1,-1, styleId);
		  		break;
			}
			case DIALOG_INITIALIZATION_FAIL:
			{
		    	TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
		    	dlg = new SBGenericDialogBox(aContext ,aGenericDialogListener ,aDialogId ,-1 ,R.string.app_name ,text,R.string.ok,-1,-1, styleId);
		  		break;	
			}
			
			case DIALOG_UNLICENSED:
			{
		    	TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
		    	dlg = new SBGenericDialogBox(aContext ,aGenericDialogListener ,aDialogId ,-1 ,R.string.app_name ,text,R.string.ok,-1,-1, styleId);
		  		break;	
			}
			case DIALOG_NO_INTERNET:
			{
		    	TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
		    	dlg = new SBGenericDialogBox(aContext ,aGenericDialogListener ,aDialogId ,-1 ,R.string.app_name ,text,R.string.ok,-1,-1, styleId);
		  		break;	
			}
			case DIALOG_CONNECTION_FAILED:
			{
		    	TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
		    	dlg = new SBGenericDialogBox(aContext ,aGenericDialogListener ,aDialogId ,-1 ,R.string.app_name ,text,R.string.ok,-1,-1, styleId);
		  		break;	
			}
			case DIALOG_EXPIRED:
			{
		    	TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
		    	dlg = new SBGenericDialogBox(aContext ,aGenericDialogListener ,aDialogId ,-1 ,R.string.app_name ,text,R.string.ok,-1,-1, styleId);
		  		break;	
			}
			case DIALOG_RETRY:
			{
		    	TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
		    	// Retry goes in the first label slot and exit in the second, where the
		    	// single-button cases pass -1.
		    	dlg = new SBGenericDialogBox(aContext ,aGenericDialogListener ,aDialogId ,-1 ,R.string.app_name ,
		    								text,R.string.button_retry,R.string.button_exit,-1, styleId);
		  		break;	
			}
			case DIALOG_OLD_KEY:
			{
				
				TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
				dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1, R.string.app_name,
						text, R.string.conflict_dlg_yes_txt, R.string.conflict_dlg_no_txt, -1, styleId);
				break;
			}
			case DIALOG_MMPS_NO_INTREPID:
			{
				TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
				// Unlike the other cases, OK goes in the third label slot, with -1 in the first
				// two.
				dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1, R.string.mmps_browse_slingbox,
						text, -1, -1, R.string.ok, styleId);
				break;
			}
			case DIALOG_MMPS_NOT_ADMIN:
			{
				TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
				text.setText(messageBody);
				dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1, R.string.mmps_browse_slingbox,
						text, -1, -1, R.string.ok, styleId);
				break;
			}



			// No dialog is built, so dlg stays null.
			default:
		}
		
		return dlg;
	}



}
