/*
 * Builds the app's popup dialogs from integer ids: each getDialog overload inflates or takes a
 * body view, wraps it with a title and string ids in an SBGenericDialogBox (or builds a
 * ProgressDialog for the input-change id), and hands that Dialog to a new
 * SpmGenericDialogFragment, returning null when no dialog applies. The instance keeps state
 * between calls, namely the last inflated conflict or HDMI body in m_DialogBody and the
 * input-change progress dialog in m_ProgressDialog. isAdmin, setAdmin, getPassword and
 * showHDMIMessageAgain read or change controls inside that stored body, and setInputText updates
 * the stored progress dialog, so they act only after the matching getDialog call and before
 * cleanUp drops both references. Layout, style and view ids are resolved by name through
 * SBUtils.getFileResourceID with the caller's Context rather than through fixed R fields.
 */
package com.renvito.slingPlayer.Streaming;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingdialclient.SlingDialApplication;

/**
 * The utility class to provide generic Dialogs.
 * 
 */
public class SpmStreamingDialogFragmentProvider
{

    /** The view. */
    private View m_DialogBody = null;

    /**
     * Assigned only by the DIALOG_INPUT_CHANGE case of the id-only getDialog and read only by
     * setInputText. Like m_DialogBody, it is not cleared when getDialog later builds a different
     * dialog, so it keeps pointing at the last input-change dialog until cleanUp resets it.
     */
    private ProgressDialog m_ProgressDialog = null;

    /** Constants defining various dialog types */
    // General dialogs
    public static final int DIALOG_CONFLICT = 10001;
    /**
     * Callers pass these values as aDialogId, and getDialog forwards them unchanged to
     * SBGenericDialogBox together with the listener. The id-only getDialog switches on them, so
     * each value must stay distinct or two cases would collide at compile time.
     */
    public static final int DIALOG_KICKOFF = 10002;
    public static final int DIALOG_CONNECTION_LOST = 10003;
    public static final int DIALOG_CONNECTION_TIMEOUT = 10004;
    public static final int DIALOG_CONNECTION_FAILED = 10005;
    public static final int DIALOG_LEGACY_BOX = 10006;
    public static final int DIALOG_NEW_SB_FIRMWARE = 10007;
    public static final int DIALOG_NAG_SCREEN = 10008;
    public static final int DIALOG_FW_UPGRADE_IN_PROGRESS = 10009;
    public static final int DIALOG_INVALID_FINDER_ID = 10010;
    public static final int DIALOG_INPUT_CHANGE = 10011;

    public static final int DIALOG_TRIAD_RATE_SPM = 10012;
    public static final int DIALOG_INVALID_USER_NAME_PASS = 10013;
    public static final int DIALOG_SAC_COULD_NOT_CONNECT = 10014;
    public static final int DIALOG_NO_SLINGBOX_IN_DIR = 10015;

    public static final int DIALOG_WRONG_PASSWORD = 10016;
    public static final int DIALOG_ROAMING = 10017;
    public static final int DIALOG_NEW_BOX_NO_PASSWORD = 10018;
    public static final int DIALOG_INITIALIZATION_FAIL = 10019;

    public static final int DIALOG_BITRATE_NONE = 10020;
    public static final int DIALOG_BITRATE_GOOD = 10021;
    public static final int DIALOG_BITRATE_BAD = 10022;

    public static final int DIALOG_REMINDER_HIT = 10023;

    public static final int DIALOG_HDMI_NOT_CONNECTED = 10024;
    public static final int DIALOG_HDMI_NO_VIDEO = 10025;
    public static final int DIALOG_HDMI_HDCP_ON = 10026;
    public static final int DIALOG_NGSB_GUESTUSER_CONFLICT = 10027;
    public static final int DIALOG_NGSB_ADMINUSER_CONFLICT = 10028;

    public static final int DIALOG_CONN_FAIL_ONLY_SUDP_CAPS = 10029;
    public static final int DIALOG_CONN_FAIL_SPARCS_DATE_OLD = 10030;
    public static final int DIALOG_CONN_FAIL_FW_OUTOFDATE = 10031;
    public static final int DIALOG_CONN_FAIL_LEGACY_BOX = 10032;

    public static final int DIALOG_CONN_FAIL_PRO = 10033;
    public static final int DIALOG_CONN_FAIL_CURRENT_BOX = 10034;

    public static final int DIALOG_UNCONFIGURED_SB = 10035;

    public static final int DIALOG_INPUT_HDMI_ASSOCIATED = 10036;
    public static final int DIALOG_INPUT_HDMI_STREAMING = 10037;

    public static final int DIALOG_STREAMING_DISABLED = 10038;
    public static final int DIALOG_STREAMING_FACEBOOK_SHARE = 10039;
    public static final int DIALOG_STREAMING_FACEBOOK_LOGIN_FAIL = 10040;
    public static final int DIALOG_STREAMING_FACEBOOK_SHARE_FAIL = 10041;
    public static final int DIALOG_STREAMING_FACEBOOK_NO_INTERNET = 10042;

    public static final int DIALOG_AO_NOT_SUPPORTED = 10043;
    public static final int DIALOG_HD_NOT_SUPPORTED = 10044;
    public static final int DIALOG_STREAM_RESTRICTED_BACKEND = 10045;
    public static final int DIALOG_ROKU_APP_NOT_INSTALLED = 10046;
    /**
     * Only the getDialog overload that takes a caller-built body View handles this id. The id-only
     * overload has no case for it and returns null.
     */
    public static final int DIALOG_DEBUG_INFO = 10047;

    public static final int DIALOG_MMPS_USB_DISCONNECT = 10049;
    public static final int DIALOG_MMPS_GENERIC_UNEXPECTED = 10050;
    public static final int DIALOG_MMPS_JSON_DATA_ERROR = 10051;
    public static final int DIALOG_MMPS_SEEK_FAIL = 10052;
    public static final int DIALOG_MMPS_STATE_CHANGE_FAIL = 10053;
    public static final int DIALOG_MMPS_UNSUPPORTED_FILE_FORMAT = 10054;
    public static final int DIALOG_MMPS_PLAYER_INTERNAL = 10055;
    public static final int DIALOG_MMPS_USB_UNSUPPORTED = 10056;
    public static final int DIALOG_MMPS_USB_INTERNAL = 10057;
    public static final int DIALOG_MMPS_GENERIC_LOW_MEMORY = 10058;
    public static final int DIALOG_MMPS_SESSION_CREATE_FAIL = 10059;
    public static final int DIALOG_MMPS_SESSION_NOT_FOUND = 10060;
    public static final int DIALOG_MMPS_SESSION_TIMED_OUT = 10061;
    public static final int DIALOG_MMPS_SESSION_ERROR = 10062;

    // Note: Generic conflict means any type of mmps conflict other than user
    // login conflict
    public static final int DIALOG_MMPS_GENERIC_CONFLICT = 10063;
    public static final int DIALOG_MMPS_USB_NOT_DETECTED = 10064;
    /**
     * Several of the DIAL ids from here on are the only cases that read SpmDialClientWrapper. They
     * insert the current or last DIAL client's device name into the message text.
     */
    public static final int DIALOG_DIAL_CONNECT_FAILED = 10065;
    public static final int DIALOG_DIAL_BACK_MESSAGE = 10066;
    public static final int DIALOG_DIAL_DISCOVERY_FAILED = 10067;
    public static final int DIALOG_DIAL_CONFLICT = 10068;
    public static final int DIALOG_DIAL_STREAM_FAILED = 10069;
    public static final int DIALOG_DIAL_STREAM_NOT_SUPPORTED = 10070;
    public static final int DIALOG_DIAL_STREAM_TAKEOVER = 10071;
    public static final int DIALOG_DIAL_STREAM_DISCONNECTED = 10072;
    public static final int DIALOG_DIAL_STREAM_NEED_FW_UPGRADE = 10073;

    /**
     * Builds a generic error dialog whose body is caller-supplied HTML text. aDialogId does not
     * pick the content here; it is only forwarded to the dialog box. Neither m_DialogBody nor
     * m_ProgressDialog is touched, so dialogs built this way leave the conflict, HDMI and progress
     * accessors reading whatever the id-only overload stored last.
     */
    public SpmGenericDialogFragment getDialog(Context aContext, int aDialogId,
            ISBGenericDialogInterface aGenericDialogListener,
            String multiBoxText)
    {
        Dialog dlg = null;

        LayoutInflater inflater = (LayoutInflater) aContext
                .getSystemService(aContext.LAYOUT_INFLATER_SERVICE);

        // text_body is inflated and cast to TextView, so that layout's root view must be a
        // TextView or the cast below fails with ClassCastException.
        int textBodyId = SBUtils.getFileResourceID(aContext, "layout",
                "text_body", false);

        // CustomBkGrnd is resolved as a style resource and passed as the last constructor argument
        // of each SBGenericDialogBox in this class.
        int styleId = SBUtils.getFileResourceID(aContext, "style",
                "CustomBkGrnd", false);

        // Inflating with a null parent returns a detached view whose root layout parameters from
        // the XML are not applied; the dialog box receives this detached view as its body.
        TextView text = (TextView) inflater.inflate(textBodyId, null);
        // Html.fromHtml turns markup in multiBoxText, such as <b> or <br>, into styled spans. Line
        // breaks in the text are therefore expected as HTML tags rather than as plain newline
        // characters.
        text.setText(Html.fromHtml(multiBoxText));

        // The arguments after text are three string-id positions. Only R.string.ok is given, and
        // -1 fills the other two. The same -1 placeholder follows aDialogId, as it does in every
        // SBGenericDialogBox call in this class.
        dlg = new SBGenericDialogBox(aContext, aGenericDialogListener,
                aDialogId, -1, R.string.generic_error_title, text, R.string.ok,
                -1, -1, styleId);

        SpmGenericDialogFragment diol = null;

        if (dlg != null)
        {
            diol = new SpmGenericDialogFragment();
            // SpmGenericDialogFragment is given the already built Dialog object through a
            // setArguments(Dialog) overload, not through the Bundle-based fragment arguments of
            // DialogFragment.
            diol.setArguments(dlg);
        }

        return diol;
    }

    /**
     * Wraps a caller-built body View in a dialog titled R.string.debug_information. Only
     * DIALOG_DEBUG_INFO is recognised; for any other id dlg stays null and the method returns
     * null. The declared return type is the base DialogFragment, although the object returned is
     * an SpmGenericDialogFragment.
     */
    public DialogFragment getDialog(Context aContext, int aDialogId,
            ISBGenericDialogInterface aGenericDialogListener, View aBodyView)
    {
        Dialog dlg = null;
        int styleId = SBUtils.getFileResourceID(aContext, "style",
                "CustomBkGrnd", false);

        if (DIALOG_DEBUG_INFO == aDialogId)
        {
            // aBodyView is used as given and is not stored in m_DialogBody, so the conflict and
            // HDMI accessors never see views from a debug dialog.
            dlg = new SBGenericDialogBox(aContext, aGenericDialogListener,
                    aDialogId, -1, R.string.debug_information, aBodyView,
                    R.string.ok, -1, -1, styleId);
        }

        SpmGenericDialogFragment diol = null;

        if (dlg != null)
        {
            diol = new SpmGenericDialogFragment();
            diol.setArguments(dlg);
        }

        return diol;
    }

    /**
     * Main factory that maps each DIALOG_ id to a title, body and set of string ids. It returns
     * null for a null Context and for ids without a case. Four cases replace m_DialogBody
     * (conflict, new box without password, wrong password and HDMI streaming), and one case
     * replaces m_ProgressDialog (input change). Every other case leaves both fields unchanged, so
     * the accessor methods keep reading the previous dialog's views.
     */
    public SpmGenericDialogFragment getDialog(Context aContext,
            int aDialogId, ISBGenericDialogInterface aGenericDialogListener)
    {
        // Returning here, before getSystemService or any resource lookup, keeps a null Context
        // from reaching those calls. Callers must therefore handle a null fragment.
        if (null == aContext)
        {
            return null;
        }

        Dialog dlg = null;

        LayoutInflater inflater = (LayoutInflater) aContext
                .getSystemService(aContext.LAYOUT_INFLATER_SERVICE);

        // All four resource ids are resolved on every call, before the switch, whichever case then
        // runs. At most one of the three layouts is inflated per call.
        int conflictBodyLayoutId = SBUtils.getFileResourceID(aContext,
                "layout", "conflict_body", false);

        int textBodyId = SBUtils.getFileResourceID(aContext, "layout",
                "text_body", false);

        int hdmiNotifyBodyId = SBUtils.getFileResourceID(aContext, "layout",
                "hdmi_notify_body", false);

        int styleId = SBUtils.getFileResourceID(aContext, "style",
                "CustomBkGrnd", false);

        // Apart from DIALOG_INPUT_CHANGE, every case follows one pattern: inflate a body, set its
        // text, and build an SBGenericDialogBox with a title id, the body, up to three string ids
        // and styleId. The cases differ only in which strings, layout and constructor overload
        // they pick.
        switch (aDialogId)
        {
            case DIALOG_CONFLICT:
                // The conflict body is stored so that isAdmin, setAdmin and getPassword can later
                // find its checkbox, caption and password field. This replaces any body stored by
                // an earlier call.
                m_DialogBody = inflater.inflate(conflictBodyLayoutId, null);
                // This uses the constructor overload with two extra boolean arguments (false,
                // true), which the kickoff and NGSB conflict cases also use. The yes and no
                // conflict strings fill two of the three trailing string-id positions.
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.Conflict_Title, m_DialogBody,
                        R.string.conflict_dlg_yes_txt,
                        R.string.conflict_dlg_no_txt, -1, false, true, styleId);
                break;

            case DIALOG_STREAMING_DISABLED:
                // text is declared in this case and reused by the later unbraced cases. All
                // unbraced cases share the switch block's scope, and Java requires each case to
                // assign text before reading it, which each of them does on its first line.
                TextView text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.Nag_stream_not_allowed_Text);
                // This is the common shape for a plain error dialog: the generic error title, the
                // text body, R.string.ok in the first string-id position, and -1 in the other two.
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, text, R.string.ok, -1,
                        -1, styleId);
                break;

            case DIALOG_STREAMING_FACEBOOK_LOGIN_FAIL:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.fb_error_login);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, text, R.string.ok, -1,
                        -1, styleId);
                break;

            case DIALOG_STREAMING_FACEBOOK_SHARE_FAIL:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.fb_error_share);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, text, R.string.ok, -1,
                        -1, styleId);
                break;

            case DIALOG_STREAMING_FACEBOOK_NO_INTERNET:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.fb_error_no_internet);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, text, R.string.ok, -1,
                        -1, styleId);
                break;

            case DIALOG_AO_NOT_SUPPORTED:
            {
                // Braced cases declare their own locals, so names such as txtViewForDialog can
                // repeat from case to case without clashing with each other or with the shared
                // text variable.
                TextView txtViewMultiAudioDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewMultiAudioDialog
                        .setText(R.string.streaming_ao_not_supported);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewMultiAudioDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }

            case DIALOG_HD_NOT_SUPPORTED:
            {
                TextView txtViewForHDFormat = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForHDFormat.setText(R.string.streaming_hd_not_supported);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForHDFormat,
                        R.string.ok, -1, -1, styleId);
                break;
            }

            case DIALOG_ROKU_APP_NOT_INSTALLED:
            {
                TextView rokuDialogTxt = (TextView) inflater.inflate(
                        textBodyId, null);

                rokuDialogTxt
                        .setText(R.string.roku_download_spm_message);

                // Unlike the error dialogs, this one has its own title and two string ids,
                // dial_watch_button and cancel, with -1 only in the third position.
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.roku_download_spm_title, rokuDialogTxt,
                        R.string.dial_watch_button, R.string.cancel,
                        -1, styleId);
                break;
            }

            case DIALOG_KICKOFF:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.Kickoff_Message);
                // The kickoff message uses the conflict title and the same (false, true)
                // constructor overload as DIALOG_CONFLICT. It shows a plain text body, however,
                // and does not replace m_DialogBody.
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.Conflict_Title, text, R.string.ok, -1, -1,
                        false, true, styleId);
                break;

            case DIALOG_CONNECTION_LOST:
            case DIALOG_CONNECTION_TIMEOUT:
            case DIALOG_CONNECTION_FAILED:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.Could_not_connect);
                // Three ids share one message and title. The dialog box still receives the
                // original aDialogId, so DIALOG_CONNECTION_LOST, DIALOG_CONNECTION_TIMEOUT and
                // DIALOG_CONNECTION_FAILED remain distinct for whatever reads that id.
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, text, R.string.ok, -1,
                        -1, styleId);
                break;

            case DIALOG_LEGACY_BOX:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.legacy_navigation_text);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, text, R.string.ok, -1,
                        -1, styleId);
                break;

            case DIALOG_NEW_SB_FIRMWARE:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.New_Firmware);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, text, R.string.ok, -1,
                        -1, styleId);
                break;

            case DIALOG_NAG_SCREEN:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.Nag_Text);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, text, R.string.ok, -1,
                        -1, styleId);
                break;

            case DIALOG_FW_UPGRADE_IN_PROGRESS:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.fw_upgrade_in_progress);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, text, R.string.ok, -1,
                        -1, styleId);
                break;

            case DIALOG_INVALID_FINDER_ID:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.Error_Invalid_FinderID);
                // The four SAC cases (invalid finder id, invalid user name or password, server
                // down, no Slingbox in the directory) use R.string._sac_title instead of the
                // generic error title. Otherwise they match the plain error shape.
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string._sac_title, text, R.string.ok, -1, -1,
                        styleId);
                break;

            case DIALOG_INVALID_USER_NAME_PASS:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string._sac_pass_user_name_invalid);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string._sac_title, text, R.string.ok, -1, -1,
                        styleId);
                break;

            case DIALOG_SAC_COULD_NOT_CONNECT:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.Error_SAC_Server_Down);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string._sac_title, text, R.string.ok, -1, -1,
                        styleId);
                break;

            case DIALOG_NO_SLINGBOX_IN_DIR:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.Error_SAC_No_SlingBox);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string._sac_title, text, R.string.ok, -1, -1,
                        styleId);
                break;

            case DIALOG_NEW_BOX_NO_PASSWORD:
                // This reuses the conflict layout, title and yes and no strings, but with the
                // plain constructor that has no boolean pair. Because it overwrites m_DialogBody,
                // later getPassword and setAdmin calls act on this body instead of any earlier
                // conflict dialog.
                m_DialogBody = inflater.inflate(conflictBodyLayoutId, null);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.Conflict_Title, m_DialogBody,
                        R.string.conflict_dlg_yes_txt,
                        R.string.conflict_dlg_no_txt, -1, styleId);
                break;

            case DIALOG_WRONG_PASSWORD:
                // This case is built the same way as DIALOG_NEW_BOX_NO_PASSWORD, with its own id,
                // and it also replaces m_DialogBody with a fresh conflict layout.
                m_DialogBody = inflater.inflate(conflictBodyLayoutId, null);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.Conflict_Title, m_DialogBody,
                        R.string.conflict_dlg_yes_txt,
                        R.string.conflict_dlg_no_txt, -1, styleId);
                break;

            case DIALOG_ROAMING:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.Roaming_Text);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.Roaming_Title, text, R.string.ok, -1, -1,
                        styleId);
                break;

            case DIALOG_INPUT_CHANGE:
            {
                // This is the only case that builds a ProgressDialog instead of an
                // SBGenericDialogBox, so it uses neither the listener nor styleId. It shows an
                // indeterminate progress indicator, and setCancelable(false) stops the back key
                // from dismissing it.
                ProgressDialog progDialog = new ProgressDialog(aContext);

                progDialog.setTitle(R.string.input_change_dlg_txt);
                progDialog.setIndeterminate(true);
                progDialog.setCancelable(false);

                // The dialog is kept so that setInputText can set its message later. The fragment
                // wraps this same instance, so that message lands on the dialog the fragment
                // holds.
                m_ProgressDialog = progDialog;
                dlg = progDialog;
            }
                break;

            case DIALOG_TRIAD_RATE_SPM:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.rate_spm_text_msg);
                // This is the only case that fills all three trailing string-id positions: rate,
                // remind me and no thanks.
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.rate_spm_dialog_heading, text,
                        R.string.rate_spm_text, R.string.remind_me_text,
                        R.string.no_thanks_text, styleId);

                // The text size is set right after construction, on the Dialog itself and before
                // it is wrapped in a fragment. This sets the views with ids button_yes, button_no
                // and button_neutral to size 15.
                setTraidDialogTextSize(dlg, aContext);

                break;

            case DIALOG_INITIALIZATION_FAIL:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.Initialize_Failed);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, text, R.string.ok, -1,
                        -1, styleId);
                break;

            case DIALOG_BITRATE_GOOD:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.bandwidth_good_text);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.bandwidth_title, text, R.string.ok, -1, -1,
                        styleId);
                break;

            case DIALOG_BITRATE_BAD:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.bandwidth_bad_text);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.bandwidth_title, text, R.string.ok, -1, -1,
                        styleId);
                break;

            case DIALOG_REMINDER_HIT:
                text = (TextView) inflater.inflate(textBodyId, null);
                text.setText(R.string.reminder_dlg_title_text);
                // The same string, reminder_dlg_title_text, serves here as both the title and the
                // body text. reminder_dlg_watch and reminder_dlg_cancel fill two string-id
                // positions.
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.reminder_dlg_title_text, text,
                        R.string.reminder_dlg_watch,
                        R.string.reminder_dlg_cancel,
                        -1, styleId);

                break;

            case DIALOG_HDMI_NOT_CONNECTED:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.dlg_hdmi_not_connected);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_HDMI_NO_VIDEO:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.dlg_hdmi_video_unavailable);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }

            case DIALOG_HDMI_HDCP_ON:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.dlg_hdmi_video_hdcp_on);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_NGSB_GUESTUSER_CONFLICT:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                // The NGSB conflict cases show a plain text body rather than the conflict layout.
                // m_DialogBody is therefore untouched, and isAdmin or getPassword still see
                // whatever body was stored before.
                txtViewForDialog.setText(R.string.Conflict_Guest_NotAllow);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.Conflict_Title, txtViewForDialog,
                        R.string.ok, -1, -1, false, true, styleId);
                break;

            }
            case DIALOG_NGSB_ADMINUSER_CONFLICT:
            {

                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                // Conflict_Admin is the same string that setAdmin(true) writes into the conflict
                // layout's caption. Here it stands alone, with yes and no strings and the (false,
                // true) overload.
                txtViewForDialog.setText(R.string.Conflict_Admin);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.Conflict_Title, txtViewForDialog,
                        R.string.conflict_dlg_yes_txt,
                        R.string.conflict_dlg_no_txt, -1, false, true, styleId);
                break;
            }

            // Connection fail messages

            case DIALOG_CONN_FAIL_ONLY_SUDP_CAPS:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                // The connection-failure cases from here through DIALOG_UNCONFIGURED_SB differ
                // only in their message string. Each one uses the generic error title with
                // R.string.ok.
                txtViewForDialog.setText(R.string.conn_fail_only_sudp_caps);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_CONN_FAIL_SPARCS_DATE_OLD:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.conn_fail_sparcs_date_old);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_CONN_FAIL_FW_OUTOFDATE:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.conn_fail_fw_out_of_date);

                dlg = new SBGenericDialogBox(aContext, 
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_CONN_FAIL_LEGACY_BOX:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.conn_fail_legacy_box);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_CONN_FAIL_PRO:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.conn_fail_pro);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_CONN_FAIL_CURRENT_BOX:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.conn_fail_current_box);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_UNCONFIGURED_SB:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.error_unconfigured_sb);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }

            case DIALOG_INPUT_HDMI_ASSOCIATED:
            {
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                // Both HDMI input ids use R.string.Change_Video_Input as the title. This one has a
                // plain text body; the next one inflates a dedicated layout.
                txtViewForDialog.setText(R.string.msg_hdmi_try_associated);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.Change_Video_Input, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_INPUT_HDMI_STREAMING:
            {
                // The HDMI notify layout becomes m_DialogBody, so showHDMIMessageAgain can read
                // its hdmi_show_checkbox afterwards. This replaces any stored conflict body. After
                // that, isAdmin returns false and getPassword returns an empty string, unless this
                // layout also has views with the ids those methods look up.
                m_DialogBody = inflater.inflate(hdmiNotifyBodyId, null);
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.Change_Video_Input, m_DialogBody,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_USB_DISCONNECT:
            {
                // USB disconnect
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                // MMPS titles are chosen by category. USB disconnect has its own title, and
                // not-detected and unsupported share mmps_error_title_usb. The four session ids
                // use mmps_error_title_session, JSON errors use mmps_error_title_json, the generic
                // conflict uses Conflict_Title, and the remaining ids use
                // mmps_error_title_generic.
                txtViewForDialog.setText(R.string.mmps_usb_disconnect_message);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_usb_disconnect_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_USB_NOT_DETECTED:
            {
                // USB not detected
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_usb_not_detected);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_usb, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_GENERIC_UNEXPECTED:
            {
                // Unexpected MMPS error
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_generic_unexpected);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_generic, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_JSON_DATA_ERROR:
            {
                // Error when receiving/parsing JSON data
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_json_data);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_json, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_SEEK_FAIL:
            {
                // Seek Fail
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_seek_fail);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_generic, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_STATE_CHANGE_FAIL:
            {
                // State Change Fail
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_state_change_fail);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_generic, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_UNSUPPORTED_FILE_FORMAT:
            {
                // File format wasn't supported by MMPS
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_unsupported_file_foramat);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_generic, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_PLAYER_INTERNAL:
            {
                // Failed at mmps player internal
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_player_internal);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_generic, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_USB_UNSUPPORTED:
            {
                // USB Unsupported
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_usb_unsupported);

                dlg = new SBGenericDialogBox(aContext, 
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_usb, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }

            case DIALOG_MMPS_GENERIC_LOW_MEMORY:
            {
                // MMPS - Low memory
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_generic_low_memory);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_generic, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_SESSION_CREATE_FAIL:
            {
                // Failed to create a session
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_session_create_fail);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_session, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_SESSION_NOT_FOUND:
            {
                // Session doesn't exist
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_session_not_found);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_session, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_SESSION_TIMED_OUT:
            {
                // Session timed out
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_session_timed_out);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_session, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_SESSION_ERROR:
            {
                // Session error
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.mmps_error_text_session_error);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.mmps_error_title_session, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_MMPS_GENERIC_CONFLICT:
            {
                // Generic Conflict error type in mmps (other than MMPS user login error type)
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                // This case uses Conflict_Title with a text body and the plain constructor. Unlike
                // DIALOG_CONFLICT it has no boolean pair and no yes and no strings, and it leaves
                // m_DialogBody alone.
                txtViewForDialog.setText(R.string.mmps_error_text_generic_conflict);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.Conflict_Title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            
            case DIALOG_DIAL_CONNECT_FAILED:
            {
                // DIAL connect failed
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);
                // The device name is read from the SpmDialClientWrapper singleton when getDialog
                // runs. The message therefore names whichever client is current at build time,
                // even if the dialog is shown later.
                String deviceName = SpmDialClientWrapper.getInstance().getCurrentDialClientName();
                String message = "";

                if (aContext != null)
                {
                    // Resources.getString(id, args) formats like String.format and substitutes
                    // deviceName for the placeholder in dial_full_handoff_failed.
                    message = aContext.getResources().getString(
                        R.string.dial_full_handoff_failed, deviceName);
                }
                        
                txtViewForDialog.setText(message);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_DIAL_BACK_MESSAGE:
            {
                // DIAL back button message
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);
                String deviceName = SpmDialClientWrapper.getInstance().getCurrentDialClientName();
                String message = "";

                if (aContext != null)
                {
                    message = aContext.getResources().getString(
                        R.string.dial_back_button_msg, deviceName);
                }
                        
                txtViewForDialog.setText(message);

                // Unlike the other DIAL dialogs, this one offers _continue and cancel strings. It
                // uses the boolean overload with the pair reversed, (true, false), compared with
                // the conflict dialogs.
                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string._continue, R.string.cancel, -1, true, false, styleId);
                break;
            }
            case DIALOG_DIAL_DISCOVERY_FAILED:
            {
                // Discovery failed
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                // Discovery failure has no device to name, so its fixed string is set directly
                // without consulting SpmDialClientWrapper.
                txtViewForDialog.setText(R.string.dial_full_handoff_discovery_failed);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_DIAL_CONFLICT:
            {
                // Streaming conflict (DIAL)
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);
                String deviceName = SpmDialClientWrapper.getInstance().getCurrentDialClientName();
                String message = "";

                if (aContext != null)
                {
                    // deviceName is passed twice, so a format string with two placeholders gets
                    // the name in both. The takeover case below does the same.
                    message = aContext.getResources().getString(
                            R.string.dial_full_handoff_streaming_conflict, deviceName, deviceName);
                }
                        
                txtViewForDialog.setText(message);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_DIAL_STREAM_FAILED:
            {
                // Stream failed (DIAL)
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);
                String deviceName = SpmDialClientWrapper.getInstance().getCurrentDialClientName();
                String message = "";

                if (aContext != null)
                {
                    message = aContext.getResources().getString(
                            R.string.dial_full_handoff_streaming_failed, deviceName);
                }
                        
                txtViewForDialog.setText(message);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_DIAL_STREAM_NOT_SUPPORTED:
            {
                // Stream not supported (DIAL)
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);
                // This case starts from the literal "device" and, unlike the other DIAL cases,
                // asks for the client at getLastDialClientIndex() instead of the current client
                // name. When getDialClient returns null, the literal stays in the message.
                String deviceName = "device";
                
                SpmDialClientWrapper dialClientWrapper = SpmDialClientWrapper.getInstance();
                SlingDialApplication application = dialClientWrapper.getDialClient(
                    dialClientWrapper.getLastDialClientIndex());
                
                if (application != null)
                {
                    // The name comes from the static SpmDialClientWrapper.getdeviceName, applied
                    // to the looked-up SlingDialApplication.
                    deviceName = SpmDialClientWrapper.getdeviceName(application);
                }
                
                String message = "";

                if (aContext != null)
                {
                    message = aContext.getResources().getString(
                            R.string.dial_full_handoff_streaming_not_supported, deviceName);
                }
                        
                txtViewForDialog.setText(message);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_DIAL_STREAM_TAKEOVER:
            {
                // Stream takeover (DIAL)
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);
                String deviceName = SpmDialClientWrapper.getInstance().getCurrentDialClientName();
                String message = "";

                if (aContext != null)
                {
                    message = aContext.getResources().getString(
                            R.string.dial_full_handoff_streaming_takeover, 
                            deviceName, deviceName);
                }
                        
                txtViewForDialog.setText(message);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_DIAL_STREAM_DISCONNECTED:
            {
                // Stream disconnected (DIAL)
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                // This case and the firmware-update case below use fixed strings and do not read
                // SpmDialClientWrapper.
                txtViewForDialog.setText(R.string.dial_full_handoff_streaming_disconnected);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            case DIALOG_DIAL_STREAM_NEED_FW_UPGRADE:
            {
                // Firmware update needed (DIAL)
                TextView txtViewForDialog = (TextView) inflater.inflate(
                        textBodyId, null);

                txtViewForDialog.setText(R.string.dial_full_handoff_firmware_update);

                dlg = new SBGenericDialogBox(aContext,
                        aGenericDialogListener, aDialogId, -1,
                        R.string.generic_error_title, txtViewForDialog,
                        R.string.ok, -1, -1, styleId);
                break;
            }
            default:
            {
                // Ids without a case leave dlg null, for example DIALOG_BITRATE_NONE,
                // DIALOG_DEBUG_INFO, DIALOG_STREAMING_FACEBOOK_SHARE or DIALOG_MMPS_USB_INTERNAL.
                // The method then returns null without having changed either field.
                break;
            }
        }

        SpmGenericDialogFragment diol = null;

        // Each successful call creates a new fragment around a new Dialog. Nothing carries over
        // between calls except m_DialogBody and m_ProgressDialog.
        if (dlg != null)
        {
            diol = new SpmGenericDialogFragment();
            diol.setArguments(dlg);
        }

        return diol;
    }

    // Set the dialog text size for the traid rate dialog
    private void setTraidDialogTextSize(Dialog a_Dlg,  Context a_Context)
    {
        // TextView.setTextSize(float) reads the value in scaled pixels (sp), so 15 follows the
        // user's font-scale setting.
        int textSize = 15;// default size

        if (a_Dlg != null)
        {
            // get the buttons
            int id = SBUtils.getFileResourceID(a_Context,
                    "id", "button_yes", false);

            // Dialog.findViewById searches the dialog window's content, so these lookups find the
            // buttons only if the box's content view already exists when the triad case calls this
            // method.
            Button buttonRnR = (Button) a_Dlg.findViewById(id);

            id = SBUtils.getFileResourceID(a_Context,
                    "id", "button_no", false);

            Button buttonRemindMe = (Button) a_Dlg.findViewById(id);

            id = SBUtils.getFileResourceID(a_Context,
                    "id", "button_neutral", false);

            Button buttonNoThanks = (Button) a_Dlg.findViewById(id);

            // The same size goes to all three views, matching the three string ids the triad case
            // passes.
            buttonRnR.setTextSize(textSize);
            buttonRemindMe.setTextSize(textSize);
            buttonNoThanks.setTextSize(textSize);
        }
    }

    /**
     * Gets the is admin check box.
     * 
     * @return true, if is admin
     */
    public boolean isAdmin(Context a_Context)
    {
        // Returns false when no body is stored, when the body has no view with id
        // isAdmin_CheckBox, or when that checkbox is not VISIBLE. Only in the remaining case does
        // the checked state decide the result.
        boolean bIsAdmin = false;

        if (null != m_DialogBody)
        {
            int id = SBUtils.getFileResourceID(a_Context,
                    "id", "isAdmin_CheckBox", false);

            CheckBox checkBox = (CheckBox) m_DialogBody.findViewById(id);

            // getVisibility reports the checkbox's own setting. If setAdmin hides a parent
            // container rather than the checkbox itself, this test can still pass.
            if ((null != checkBox) && (View.VISIBLE == checkBox.getVisibility()))
            {
                bIsAdmin = checkBox.isChecked();
            }
        }
        return bIsAdmin;
    }

    /**
     * Sets the admin.
     * 
     * @param aIsAdmin the new admin
     */

    public void setAdmin(boolean aIsAdmin, Context a_Context)
    {
        // Does nothing when no body is stored. In both branches isAdmin_control is set to GONE.
        // For an admin, the conflict_password field is also hidden and the caption reads
        // Conflict_Admin; otherwise only the caption changes, to Conflict_Guest. It acts on
        // whichever body getDialog stored last, so it belongs after the conflict, new-box or
        // wrong-password case.
        if (null != m_DialogBody)
        {
            // Remove the checkbox which was seen when it is multi-user
            int id = SBUtils.getFileResourceID(a_Context,
                    "id", "isAdmin_control", false);

            View tmpView = m_DialogBody.findViewById(id);

            if (null != tmpView)
            {
                tmpView.setVisibility(View.GONE);
            }

            // captionId is resolved once because both branches write to the same caption view.
            int captionId = SBUtils.getFileResourceID(a_Context,
                    "id", "conflict_caption", false);

            if (aIsAdmin)
            {
                id = SBUtils.getFileResourceID(a_Context,
                        "id", "conflict_password", false);

                tmpView = m_DialogBody.findViewById(id);

                if (null != tmpView)
                {
                    // Hiding the password field also changes getPassword. That method reads only a
                    // VISIBLE field, so after setAdmin(true) on this body it returns an empty
                    // string.
                    tmpView.setVisibility(View.GONE);
                }

                // Set the appropriate messages in the conflict popup dialog
                TextView txtView = (TextView) m_DialogBody.findViewById(captionId);

                if (null != txtView)
                {
                    txtView.setText(R.string.Conflict_Admin);
                }
            }
            else
            {
                TextView txtView = (TextView) m_DialogBody.findViewById(captionId);

                if (null != txtView)
                {
                    txtView.setText(R.string.Conflict_Guest);
                }
            }
        }
    }

    /**
     * Gets the password.
     * 
     * @return the password
     */
    public String getPassword(Context a_Context)
    {
        String btnCaption = "";

        // Returns an empty string when no body is stored, when the conflict_password view is
        // missing, or when it is not VISIBLE. The typed text is returned only when all three
        // checks pass.
        if (null != m_DialogBody)
        {
            // Conflict - Password EditBox Handling
            int id = SBUtils.getFileResourceID(a_Context,
                    "id", "conflict_password", false);

            EditText passwordEditControl = (EditText) m_DialogBody
                    .findViewById(id);

            if ((null != passwordEditControl)
                && (View.VISIBLE == passwordEditControl.getVisibility()))
            {
                // getText().toString() takes the field's contents at the time of the call, so
                // calling this before the user types anything also yields an empty string.
                btnCaption = passwordEditControl.getText().toString();
            }
        }
        return btnCaption;
    }

    /**
     * This is to provide the input String to be displayed on the progress bar
     * text.
     * 
     * @param aInputString Description of the String to be displayed in Progress
     *            bar
     */
    public void setInputText(String aInputString)
    {
        // Has an effect only between a getDialog call for DIALOG_INPUT_CHANGE and cleanUp. At any
        // other time the string is dropped without error.
        if ((null != m_ProgressDialog)
             && (m_ProgressDialog instanceof ProgressDialog))
        {
            // Set the message to be displayed for the progress bar
            m_ProgressDialog.setMessage(aInputString);
        }
    }

    /**
     * If the user doesnt want to see the popup for HDMI. This method will
     * figure that out and return the result.
     * 
     * @return the boolean to detemine whether to show it again.
     */
    public boolean showHDMIMessageAgain(Context a_Context)
    {
        // The result defaults to true. It becomes false only when the stored body has a VISIBLE
        // hdmi_show_checkbox that is checked. For example, if the user ticks that box in the HDMI
        // streaming dialog, this returns false. If a later conflict dialog has replaced
        // m_DialogBody and the lookup finds no such view, it returns true.
        boolean bShowAgain = true;

        if (null != m_DialogBody)
        {
            int id = SBUtils.getFileResourceID(a_Context,
                    "id", "hdmi_show_checkbox", false);

            CheckBox checkBox = (CheckBox) m_DialogBody.findViewById(id);

            if ((null != checkBox)
                && (View.VISIBLE == checkBox.getVisibility()))
            {
                if (!checkBox.isChecked())
                {
                    bShowAgain = true;
                }
                else
                {
                    bShowAgain = false;
                }
            }
        }

        return bShowAgain;
    }

    /**
     * Clears the references to the dialog body and the progress dialog.
     * 
     */
    public void cleanUp()
    {
        // Dropping both references lets this provider stop holding views and dialogs that are
        // finished. Afterwards isAdmin returns false, getPassword returns an empty string,
        // showHDMIMessageAgain returns true, and setAdmin and setInputText do nothing until
        // getDialog stores new objects.
        m_ProgressDialog = null;
        m_DialogBody = null;
    }

}
