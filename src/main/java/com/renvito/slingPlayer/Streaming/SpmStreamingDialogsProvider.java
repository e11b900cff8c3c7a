/*
 * Builds the Android dialogs that the streaming screens show, each chosen by an integer dialog ID.
 * Most IDs become an SBGenericDialogBox made from a title string, a body view inflated from a
 * layout, and up to three button strings, with -1 in the button slots a case does not fill. Two
 * fields keep state between calls: _dialogBody holds the last conflict or HDMI body, and
 * _progressDialog holds the last input-change dialog. isAdmin, setAdmin, getPassword,
 * showHDMIMessageAgain and setInputText read or change those views, so they only work after the
 * matching getDialog call. Until then, or after cleanUp, they return defaults or do nothing.
 */
package com.renvito.slingPlayer.Streaming;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.slingPlayerCore.R;

/**
 * Plain instance class with no constructor logic. Each instance owns its own pair of retained
 * views, so the caller must keep the same instance between building a dialog and reading back what
 * the user entered.
 */
public class SpmStreamingDialogsProvider
{

	/**
	 * Dialog IDs are passed to getDialog and forwarded unchanged to SBGenericDialogBox as its id.
	 * Each switch matches on these values, so they must stay distinct, because two equal constants
	 * in one switch would not compile.
	 */
	public final static int DIALOG_CONNECTION_FAILED = 10005;
	public final static int DIALOG_NEW_SB_FIRMWARE = 10007;
	public final static int DIALOG_ROAMING = 10017;
	public final static int DIALOG_CONFLICT = 10001;
	public final static int DIALOG_KICKOFF = 10002;
	public final static int DIALOG_NEW_BOX_NO_PASSWORD = 10018;
	public final static int DIALOG_INITIALIZATION_FAIL = 10019;
	public final static int DIALOG_CONNECTION_LOST = 10003;
	public final static int DIALOG_CONNECTION_TIMEOUT = 10004;
	public final static int DIALOG_LEGACY_BOX = 10006;
	public final static int DIALOG_NAG_SCREEN = 10008;
	public final static int DIALOG_FW_UPGRADE_IN_PROGRESS = 10009;
	public final static int DIALOG_CONN_FAIL_ONLY_SUDP_CAPS = 10029;
	public final static int DIALOG_CONN_FAIL_SPARCS_DATE_OLD = 10030;
	public final static int DIALOG_CONN_FAIL_FW_OUTOFDATE = 10031;
	public final static int DIALOG_CONN_FAIL_LEGACY_BOX = 10032;
	public final static int DIALOG_CONN_FAIL_PRO = 10033;
	public final static int DIALOG_CONN_FAIL_CURRENT_BOX = 10034;

	/**
	 * Grouped apart from the connection-failure IDs but built the same way, as a text body with
	 * the generic error title.
	 */
	public final static int DIALOG_UNCONFIGURED_SB = 10035;

	/**
	 * Kept in the same 10001 to 10047 range as the other IDs. Any new ID must avoid every value
	 * already used here.
	 */
	public final static int DIALOG_STREAM_RESTRICTED_BACKEND = 10045;

	/**
	 * Only the View overload of getDialog builds this ID, because its body is supplied by the
	 * caller.
	 */
	public final static int DIALOG_DEBUG_INFO = 10047;
	public final static int DIALOG_STREAMING_DISABLED = 10038;
	public final static int DIALOG_INVALID_FINDER_ID = 10010;
	public final static int DIALOG_TRIAD_RATE_SPM = 10012;
	public final static int DIALOG_REMINDER_HIT = 10023;
	public final static int DIALOG_HDMI_NOT_CONNECTED = 10024;
	public final static int DIALOG_HDMI_NO_VIDEO = 10025;
	public final static int DIALOG_HDMI_HDCP_ON = 10026;
	public final static int DIALOG_NGSB_GUESTUSER_CONFLICT = 10027;
	public final static int DIALOG_NGSB_ADMINUSER_CONFLICT = 10028;
	public final static int DIALOG_STREAMING_FACEBOOK_SHARE = 10039;
	public final static int DIALOG_STREAMING_FACEBOOK_LOGIN_FAIL = 10040;
	public final static int DIALOG_STREAMING_FACEBOOK_SHARE_FAIL = 10041;
	public final static int DIALOG_STREAMING_FACEBOOK_NO_INTERNET = 10042;
	public final static int DIALOG_AO_NOT_SUPPORTED = 10043;
	public final static int DIALOG_HD_NOT_SUPPORTED = 10044;

	/**
	 * Sign-in and directory errors. The SAC ones share the _sac_title title in the no-argument
	 * getDialog.
	 */
	public final static int DIALOG_WRONG_PASSWORD = 10016;
	public final static int DIALOG_NO_SLINGBOX_IN_DIR = 10015;
	public final static int DIALOG_INVALID_USER_NAME_PASS = 10013;
	public final static int DIALOG_SAC_COULD_NOT_CONNECT = 10014;

	/**
	 * Input-change IDs. DIALOG_INPUT_CHANGE is the only ID that builds a ProgressDialog instead of
	 * an SBGenericDialogBox.
	 */
	public final static int DIALOG_INPUT_CHANGE = 10011;
	public final static int DIALOG_INPUT_HDMI_ASSOCIATED = 10036;
	public final static int DIALOG_INPUT_HDMI_STREAMING = 10037;
	public final static int DIALOG_ROKU_APP_NOT_INSTALLED = 10046;

	// Bandwidth test results
	public final static int DIALOG_BITRATE_NONE = 10020;
	/**
	 * Results of a bandwidth test. In the no-argument getDialog the good and bad results share
	 * bandwidth_title and differ only in body text.
	 */
	public final static int DIALOG_BITRATE_GOOD = 10021;
	public final static int DIALOG_BITRATE_BAD = 10022;

	/**
	 * Body view of the last dialog that uses the conflict or HDMI layout. The accessor methods
	 * search it with findViewById. Text-only cases leave it unchanged, so it keeps whatever body
	 * was stored before.
	 */
	private View _dialogBody = null;
	/**
	 * Last input-change progress dialog, kept so setInputText can update its message while it is
	 * showing.
	 */
	private ProgressDialog _progressDialog = null;

	/**
	 * Builds an error dialog whose body comes from the caller. Whatever aDialogId is, the result
	 * always has the generic error title and a single OK button. The ID is only forwarded so the
	 * listener can tell which dialog answered. This overload never touches _dialogBody or
	 * _progressDialog.
	 */
	public Dialog getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aGenericDialogListener, String bodyText)
	{
		Dialog dlg = null;
		LayoutInflater factory = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Layout and style IDs are looked up by name through SBUtils rather than through R
		// constants. Both names must exist in the resources the context resolves.
		int textBodyId = SBUtils.getFileResourceID(aContext, "layout", "text_body", false);
		int dialogBoxParentLayoutThemeId = SBUtils.getFileResourceID(aContext, "style",
				"CustomBkGrnd", false);

		// The root of the text_body layout must be a TextView, or this cast throws
		// ClassCastException.
		TextView text = (TextView) factory.inflate(textBodyId, null);
		// bodyText is parsed as HTML. Tags such as <b> are rendered, and a literal < or & must be
		// escaped to show as text.
		text.setText(Html.fromHtml(bodyText));	

		dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
				-1, R.string.generic_error_title,
				text, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
		return dlg;
	}

	/**
	 * Wraps a view built by the caller. Only DIALOG_DEBUG_INFO is handled, and any other ID
	 * returns null. The view is not kept in _dialogBody, so the accessor methods cannot see it.
	 */
	public Dialog getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aGenericDialogListener, View aBodyView)
	{
		Dialog dlg = null;
		int dialogBoxParentLayoutThemeId = SBUtils.getFileResourceID(aContext, "style",
				"CustomBkGrnd", false);
		switch (aDialogId)
		{
		case SpmStreamingDialogsProvider.DIALOG_DEBUG_INFO:
		{
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1, R.string.debug_information,
					aBodyView, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		default:
			break;
		}
		return dlg;
	}

	/**
	 * Main factory for every fixed-text dialog. All four resource IDs are resolved up front,
	 * although each case uses at most two of them. Each case inflates a new body, so each call
	 * returns a new dialog with its own views.
	 */
	public Dialog getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aGenericDialogListener)
	{
		Dialog dlg = null;
		LayoutInflater factory = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int conflictBodyLayoutId = SBUtils.getFileResourceID(aContext, "layout",
				"conflict_body", false);
		int textBodyId = SBUtils.getFileResourceID(aContext, "layout", "text_body", false);
		int hdmiNotifyBodyId = SBUtils.getFileResourceID(aContext, "layout",
				"hdmi_notify_body", false);
		int dialogBoxParentLayoutThemeId = SBUtils.getFileResourceID(aContext, "style",
				"CustomBkGrnd", false);

		switch (aDialogId)
		{
		// The conflict layout goes into _dialogBody so that isAdmin, setAdmin and getPassword can
		// later read its checkbox, caption and password field. Two buttons, Yes and No, are set.
		case SpmStreamingDialogsProvider.DIALOG_CONFLICT:
		{

			_dialogBody = factory.inflate(conflictBodyLayoutId, null);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1,
					R.string.Conflict_Title, _dialogBody, R.string.conflict_dlg_yes_txt,
					R.string.conflict_dlg_no_txt, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// Same title as the conflict dialog, but with a plain text body and only an OK button, so
		// _dialogBody is not replaced.
		case SpmStreamingDialogsProvider.DIALOG_KICKOFF:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.Kickoff_Message);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.Conflict_Title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// These three IDs fall through to one body, so connection failed, lost and timed out all
		// show the same Could_not_connect text.
		case SpmStreamingDialogsProvider.DIALOG_CONNECTION_FAILED:
		case SpmStreamingDialogsProvider.DIALOG_CONNECTION_LOST:
		case SpmStreamingDialogsProvider.DIALOG_CONNECTION_TIMEOUT:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.Could_not_connect);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title,
					text, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_LEGACY_BOX:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.legacy_navigation_text);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title,
					text, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_NEW_SB_FIRMWARE:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.New_Firmware);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title,
					text, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_NAG_SCREEN:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.Nag_Text);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title,
					text, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_FW_UPGRADE_IN_PROGRESS:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.fw_upgrade_in_progress);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title,
					text, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// Uses the _sac_title title instead of the generic error title, like the other sign-in
		// errors below.
		case SpmStreamingDialogsProvider.DIALOG_INVALID_FINDER_ID:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.Error_Invalid_FinderID);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string._sac_title,
					text, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// Indeterminate and not cancelable, so the back key cannot dismiss it and the caller must
		// dismiss it in code. It ignores the listener and the theme, and starts with no message
		// until setInputText supplies one.
		case SpmStreamingDialogsProvider.DIALOG_INPUT_CHANGE:
		{
			ProgressDialog dialog = new ProgressDialog(aContext);
			dialog.setTitle(R.string.input_change_dlg_txt);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			_progressDialog = dialog;
			dlg = dialog;
			break;
		}
		// This is the only case that fills all three button slots: rate, remind me and no thanks.
		// The button text size is changed right after construction.
		case SpmStreamingDialogsProvider.DIALOG_TRIAD_RATE_SPM:
		{

			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.rate_spm_text_msg);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.rate_spm_dialog_heading, text,
					R.string.rate_spm_text, R.string.remind_me_text, R.string.no_thanks_text,
					dialogBoxParentLayoutThemeId);
			// Runs before the dialog is shown. The three button views must already be findable
			// here, because the helper uses them without null checks.
			setTraidDialogTextSize(dlg, aContext);
			break;

		}
		case SpmStreamingDialogsProvider.DIALOG_INVALID_USER_NAME_PASS:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string._sac_pass_user_name_invalid);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string._sac_title,
					text, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_SAC_COULD_NOT_CONNECT:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.Error_SAC_Server_Down);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string._sac_title,
					text, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_NO_SLINGBOX_IN_DIR:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.Error_SAC_No_SlingBox);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string._sac_title,
					text, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// Reuses the conflict layout, title and Yes/No buttons, so getPassword can read the
		// entered password after the user answers.
		case SpmStreamingDialogsProvider.DIALOG_WRONG_PASSWORD:
		{
			_dialogBody = factory.inflate(conflictBodyLayoutId, null);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1,
					R.string.Conflict_Title, _dialogBody, R.string.conflict_dlg_yes_txt,
					R.string.conflict_dlg_no_txt, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_ROAMING:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.Roaming_Text);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.Roaming_Title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// Reuses the conflict layout as well, so the password field in _dialogBody is again
		// available to getPassword and setAdmin.
		case SpmStreamingDialogsProvider.DIALOG_NEW_BOX_NO_PASSWORD:
		{
			_dialogBody = factory.inflate(conflictBodyLayoutId, null);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.Conflict_Title, _dialogBody,
					R.string.conflict_dlg_yes_txt, R.string.conflict_dlg_no_txt, -1,
					dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_INITIALIZATION_FAIL:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.Initialize_Failed);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}

		// The good and bad bandwidth results differ only in body text. Both show one OK button.
		case SpmStreamingDialogsProvider.DIALOG_BITRATE_GOOD:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.bandwidth_good_text);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.bandwidth_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}

		case SpmStreamingDialogsProvider.DIALOG_BITRATE_BAD:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.bandwidth_bad_text);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.bandwidth_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// Two buttons, watch and cancel. The listener receives the choice together with
		// DIALOG_REMINDER_HIT as the ID.
		case SpmStreamingDialogsProvider.DIALOG_REMINDER_HIT:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.reminder_dlg_title_text);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.reminder_dlg_title_text, text,
					R.string.reminder_dlg_watch, R.string.reminder_dlg_cancel, -1,
					dialogBoxParentLayoutThemeId);
			break;
		}

		case SpmStreamingDialogsProvider.DIALOG_HDMI_NOT_CONNECTED:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.dlg_hdmi_not_connected);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}

		case SpmStreamingDialogsProvider.DIALOG_HDMI_NO_VIDEO:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.dlg_hdmi_video_unavailable);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}

		case SpmStreamingDialogsProvider.DIALOG_HDMI_HDCP_ON:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.dlg_hdmi_video_hdcp_on);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}

		// A guest conflict allows only acknowledgement, so one OK button is set. Compare the admin
		// case below, which offers Yes and No.
		case SpmStreamingDialogsProvider.DIALOG_NGSB_GUESTUSER_CONFLICT:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.Conflict_Guest_NotAllow);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.Conflict_Title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// Yes/No choice with a plain text body. Unlike DIALOG_CONFLICT it does not store a body in
		// _dialogBody.
		case SpmStreamingDialogsProvider.DIALOG_NGSB_ADMINUSER_CONFLICT:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.Conflict_Admin);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1,
					R.string.Conflict_Title, text, R.string.conflict_dlg_yes_txt,
					R.string.conflict_dlg_no_txt, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// The five CONN_FAIL cases that follow differ only in their body string. Each uses the
		// generic error title and one OK button.
		case SpmStreamingDialogsProvider.DIALOG_CONN_FAIL_ONLY_SUDP_CAPS:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.conn_fail_only_sudp_caps);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_CONN_FAIL_SPARCS_DATE_OLD:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.conn_fail_sparcs_date_old);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_CONN_FAIL_FW_OUTOFDATE:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.conn_fail_fw_out_of_date);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_CONN_FAIL_LEGACY_BOX:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.conn_fail_legacy_box);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_CONN_FAIL_PRO:
		{

			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.conn_fail_pro);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_CONN_FAIL_CURRENT_BOX:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.conn_fail_current_box);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_UNCONFIGURED_SB:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.error_unconfigured_sb);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// Text-only notice with the Change_Video_Input title. It keeps no view, unlike
		// DIALOG_INPUT_HDMI_STREAMING.
		case SpmStreamingDialogsProvider.DIALOG_INPUT_HDMI_ASSOCIATED:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.msg_hdmi_try_associated);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.Change_Video_Input, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_INPUT_HDMI_STREAMING:
		{
			// The hdmi_notify_body layout goes into _dialogBody so that showHDMIMessageAgain can
			// read its checkbox after the dialog closes.
			_dialogBody = factory.inflate(hdmiNotifyBodyId, null);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1,
					R.string.Change_Video_Input, _dialogBody, R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_STREAMING_DISABLED:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.Nag_stream_not_allowed_Text);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// The three Facebook error cases each show a single error string under the generic error
		// title.
		case SpmStreamingDialogsProvider.DIALOG_STREAMING_FACEBOOK_LOGIN_FAIL:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.fb_error_login);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_STREAMING_FACEBOOK_SHARE_FAIL:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.fb_error_share);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_STREAMING_FACEBOOK_NO_INTERNET:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.fb_error_no_internet);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_AO_NOT_SUPPORTED:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.streaming_ao_not_supported);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		case SpmStreamingDialogsProvider.DIALOG_HD_NOT_SUPPORTED:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.streaming_hd_not_supported);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.generic_error_title, text,
					R.string.ok, -1, -1, dialogBoxParentLayoutThemeId);
			break;
		}
		// Two buttons, watch and cancel, under the roku_download_spm_title title. The listener
		// decides what each choice does.
		case SpmStreamingDialogsProvider.DIALOG_ROKU_APP_NOT_INSTALLED:
		{
			TextView text = (TextView) factory.inflate(textBodyId, null);
			text.setText(R.string.roku_download_spm_message);
			dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId,
					-1, R.string.roku_download_spm_title, text,
					R.string.dial_watch_button, R.string.cancel, -1, dialogBoxParentLayoutThemeId);
			break;
		}

		// Unknown IDs, and IDs that have no case here, fall out with dlg still null. Callers must
		// check for null before showing the result.
		default:
			break;
		}
		return dlg;
	}

	/**
	 * Looks up the three buttons of the generic box by their layout names and sets all of them to
	 * the same size. button_yes, button_no and button_neutral hold the rate, remind-me and
	 * no-thanks labels, in the order they were passed to the constructor.
	 */
	private void setTraidDialogTextSize(Dialog dlg, Context a_Context)
	{
		if (dlg != null)
		{
			// TextView.setTextSize(float) reads this value in scaled pixels (sp), so 15 follows
			// the user's font-size setting.
			int rateBtnTxtSize = 15;
			int id = SBUtils.getFileResourceID(a_Context, "id", "button_yes", false);
			Button buttonRate = (Button) dlg.findViewById(id);

			id = SBUtils.getFileResourceID(a_Context, "id", "button_no", false);
			Button buttonLater = (Button) dlg.findViewById(id);

			id = SBUtils.getFileResourceID(a_Context, "id", "button_neutral", false);
			Button buttonNoThanks = (Button) dlg.findViewById(id);

			buttonRate.setTextSize(rateBtnTxtSize);
			buttonLater.setTextSize(rateBtnTxtSize);
			buttonNoThanks.setTextSize(rateBtnTxtSize);
		}
	}

	/**
	 * Returns the admin checkbox state from the stored conflict body. It returns false when there
	 * is no body, when the checkbox is not in the body, or when the checkbox is not visible.
	 * getVisibility reports only the checkbox's own flag, so hiding a view that contains it does
	 * not change this test.
	 */
	public boolean isAdmin(Context a_Context)
	{
		boolean admin = false;
		if (_dialogBody != null)
		{
			int isAdminCheckBoxId = SBUtils.getFileResourceID(a_Context, "id",
					"isAdmin_CheckBox", false);
			CheckBox isAdmin = (CheckBox) _dialogBody.findViewById(isAdminCheckBoxId);
			if ((isAdmin != null) && (isAdmin.getVisibility() == View.VISIBLE))
			{
				admin = isAdmin.isChecked();
			}
		}
		return admin;
	}

	/**
	 * Changes the stored conflict body to show either the admin or the guest wording. It must run
	 * after a conflict-layout getDialog call and before the dialog is shown, otherwise there is no
	 * body or the user sees the change happen.
	 */
	public void setAdmin(boolean aIsAdmin, Context a_Context)
	{
		if (_dialogBody != null)
		{
			int isAdminControlId = SBUtils.getFileResourceID(a_Context, "id",
					"isAdmin_control", false);

			View tempView = _dialogBody.findViewById(isAdminControlId);
			if (tempView != null)
			{
				// The isAdmin_control view is hidden in both branches, so once setAdmin has run
				// the user can no longer change the admin choice in this body.
				tempView.setVisibility(View.GONE);
			}

			int conflictCaptionId = SBUtils.getFileResourceID(a_Context, "id",
					"conflict_caption", false);

			if (aIsAdmin)
			{
				int conflictPasswordId = SBUtils.getFileResourceID(a_Context, "id",
						"conflict_password", false);
				tempView = _dialogBody.findViewById(conflictPasswordId);
				if (tempView != null)
				{
					// Hiding the password field also makes getPassword return an empty string
					// afterwards. For example, setAdmin(true, ctx) followed by getPassword(ctx)
					// gives "" even if text had been typed.
					tempView.setVisibility(View.GONE);
				}

				TextView caption = (TextView) _dialogBody.findViewById(conflictCaptionId);
				if (caption != null)
				{
					caption.setText(R.string.Conflict_Admin);
				}
			}
			else
			{
				// not admin: the password field is left as is, only the caption changes
				TextView caption = (TextView) _dialogBody.findViewById(conflictCaptionId);
				if (caption != null)
				{
					caption.setText(R.string.Conflict_Guest);
				}
			}
		}
	}

	/**
	 * Reads the typed password from the stored conflict body. It returns an empty string, never
	 * null, when there is no body, no field, or the field is not visible. The text is returned
	 * exactly as typed, without trimming.
	 */
	public String getPassword(Context a_Context)
	{
		String pass = "";
		if (_dialogBody != null)
		{
			int conflictPasswordId = SBUtils.getFileResourceID(a_Context, "id",
					"conflict_password", false);

			EditText password = (EditText) _dialogBody.findViewById(conflictPasswordId);
			if ((password != null) && password.getVisibility() == View.VISIBLE)
			{
				pass = password.getText().toString();
			}
		}
		return pass;
	}

	/**
	 * Sets the message of the last input-change progress dialog. It does nothing if
	 * DIALOG_INPUT_CHANGE has not been built since construction or since the last cleanUp.
	 */
	public void setInputText(String aInputString)
	{
		if ((_progressDialog != null) && (_progressDialog instanceof ProgressDialog))
		{
			_progressDialog.setMessage(aInputString);
		}
	}

	/**
	 * Tells whether the HDMI notice should appear again. It defaults to true and returns false
	 * only when the stored body has a visible hdmi_show_checkbox that is checked. For example, if
	 * the checkbox is ticked the result is false, and if it is unticked or missing the result is
	 * true.
	 */
	public boolean showHDMIMessageAgain(Context a_Context)
	{
		boolean showAgain = true;
		if (_dialogBody != null)
		{
			int hdmiShowCheckboxId = SBUtils.getFileResourceID(a_Context, "id",
					"hdmi_show_checkbox", false);
			CheckBox isShow = (CheckBox) _dialogBody.findViewById(hdmiShowCheckboxId);
			if ((isShow != null) && (isShow.getVisibility() == View.VISIBLE))
			{
				if (!isShow.isChecked())
				{
					showAgain = true;
				}
				else
				{
					showAgain = false;
				}
			}
		}
		return showAgain;
	}

	/**
	 * Drops both retained views so the accessors fall back to their defaults. It does not dismiss
	 * any dialog, so a showing dialog must be closed separately.
	 */
	public void cleanUp()
	{
		_progressDialog = null;
		_dialogBody = null;
	}
};
