/*
 * Runs a virtual remote screen that finds boxes on the local network, opens a virtual-remote C2P2
 * session to one of them and sends key and text input through the session wrapper. onCreate checks
 * SDK initialization, builds the pager, common keys and keyboard panel, then starts discovery.
 * Discovery ends through an immediate count check, the discovery listener or a 30-second timeout
 * on _timeoutHandler. One box goes straight to initiateSession; several open a box list whose
 * result does the same. Session callbacks either hand the wrapper to the remote views or close the
 * session and show a dialog, and onButtonClick then retries or cleans up and finishes.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvito.slingPlayer.Activities.SBBaseActivity;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2BoxListActivity;
import com.renvito.slingPlayer.C2P2.Service.SpmAutoCopyServiceUtil;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2GetSessionWrapper;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionParam;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

/**
 * This class represents SlingTv Remote interface
 * depending on the key press ,corresponding C2P2 API gets invoked
 * <p/>
 * <p/>
 * Sequence of actions performed in this activity
 * <p> find interpid boxes
 * <p> if not found timer starts and waits for discovery
 * <p> if found more than one, it spawns box selection activity to allow
 * user to choose the box
 * <p> if one box, it creates the C2P2 Session
 * <p> if Session is active in another place, it allows user to take over
 * <p> gets callback and controls the keyboard and keys
 * <p> close session.
 * <p>
 */
public class SpmSlingTvRemote extends SBBaseActivity
        implements View.OnClickListener,
        View.OnKeyListener,
        SpmBackEditText.IOnSpmBackEditListener,
        SpmC2P2GetSessionWrapper.SpmOnSessionClosedListener,
        SpmC2P2SessionWrapper.SpmC2P2SessionEventListener,
        SpmC2P2BoxLanDiscovery.ISpmC2P2BoxLanDiscovery,
        ISBGenericDialogInterface {
    /**
     * the TAG for logs
     */
    private static final String _TAG = "SpmSlingTvRemote";

    /**
     * constant 10001
     */
    private final int ACTIVITY_CODE_LAN_BOX_LIST = 10001;
    /**
     * 30 seconds for box discovery timeout
     */
    private final long BOX_DISCOVERY_CLIENT_TIMEOUT = 30000L;

    /**
     * viewpager adapter
     */
    SpmSlingTvRemoteAdapter _adapter = null;
    /**
     * common key
     */
    SpmSlingTvCommonKeys _commonRemoteKeys = null;
    /**
     * ViewPager
     */
    ViewPager _pager = null;
    /**
     * pager indicator
     */
    SpmPageIndicator _circleIndicator = null;
    /**
     * for navigation
     */
    SpmPageIndicator _iconIndicator = null;
    /**
     * keyboard layout
     */
    View _keyboardLayout = null;
    /**
     * keyboard edit
     */
    SpmBackEditText _keyboardEdit = null;
    /**
     * keyboard button
     */
    Button _keyboard = null;
    /**
     * cancel button
     */
    Button _cancel = null;
    /**
     * close button
     */
    Button _close = null;
    /**
     * to show progress dialog
     */
    private ProgressDialog _progressDialog = null;
    /**
     * for progress dialog custom layout
     */
    private View _progressView = null;
    /**
     * C2P2 Session wrapper object
     */
    SpmC2P2SessionWrapper _spmC2P2SessionWrapper = null;
    /**
     * host name to create session
     */
    String _hostName = null;

    /**
     * flag to wait for close session complete.
     */
    boolean _closeSessionInvoked = false;
    /**
     * Handler to start timer
     */
    Handler _timeoutHandler = null;

    /**
     * Activity on activity create
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is turned off unless the E_EnableTitleBar optional feature is on; this
        // runs before the SDK check, so it applies even when the screen closes at once.
        if (!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)) {
            SBSystemManager.EnableTileBar(false, this);
        }

        // The SDK check comes before any layout work, and the return after finish() skips all of
        // the setup below. Every view field, the handler and the progress dialog therefore stay
        // null on this path.
        boolean initCompleted = isSDKInitialized();
        if (!initCompleted) {
            SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onCreate ++ SDK is not initialized , going back .. ");
            finish();
            return;
        }

        // Layout and view ids are resolved by name at runtime through SBUtils.getFileResourceID
        // rather than through R constants. Each lookup below follows the same pattern, so renaming
        // a layout or id in the resources breaks the matching findViewById here.
        int parentLayoutId = SBUtils.getFileResourceID(this, "layout", "spm_sling_tv_remote_main", false);
        //first inflate the whole view
        setContentView(parentLayoutId);

        //now inflate viewpager stuff
        _adapter = new SpmSlingTvRemoteAdapter(getSupportFragmentManager());
        // The common key row lives outside the pager and stays on screen whatever page is shown;
        // SpmSlingTvCommonKeys wraps that layout and later receives the session wrapper in
        // onC2P2RequestCompleteSuccess.
        int viewId = SBUtils.getFileResourceID(this, "id", "spm_sling_tv_remote_common", false);
        View commonKeyLayout = findViewById(viewId);
        _commonRemoteKeys = new SpmSlingTvCommonKeys(this, commonKeyLayout);

        // The adapter is attached with no session handler; it only gets _spmC2P2SessionWrapper
        // once the create-session request succeeds, after which the pages are refreshed.
        viewId = SBUtils.getFileResourceID(this, "id", "pager", false);
        _pager = (ViewPager) findViewById(viewId);
        _pager.setAdapter(_adapter);

        // The found view is cast to SpmCirclePageIndicator but stored in an SpmPageIndicator
        // field; a view of any other type in the layout makes this cast throw ClassCastException
        // during onCreate.
        viewId = SBUtils.getFileResourceID(this, "id", "circle_indicator", false);
        _circleIndicator = (SpmCirclePageIndicator) findViewById(viewId);
        _circleIndicator.setViewPager(_pager);

        viewId = SBUtils.getFileResourceID(this, "id", "indicator", false);
        _iconIndicator = (SpmIconPageIndicator) findViewById(viewId);
        _iconIndicator.setViewPager(_pager);
        // The icon indicator is the pager's page-change listener and forwards each page change to
        // the circle indicator, so both indicators follow the same page.
        _iconIndicator.setOnPageChangeListener(_circleIndicator);

        //now inflate keyboard related stuff
        viewId = SBUtils.getFileResourceID(this, "id", "spm_sling_tv_keyboard_layout", false);
        // This panel and the pager are shown alternately by handleSearchSwitch; at any moment only
        // one of them is visible.
        _keyboardLayout = findViewById(viewId);

        viewId = SBUtils.getFileResourceID(this, "id", "spm_sling_tv_keyboard_edit", false);
        _keyboardEdit = (SpmBackEditText) findViewById(viewId);
        // The edit field reports key presses on two paths: the back-edit listener calls
        // onEditKeyPress, which sends text and handles back, while the View key listener calls
        // onKey, which only toasts the text on enter.
        _keyboardEdit.setOnSpmBackEditListener(this);
        _keyboardEdit.setOnKeyListener(this);

        viewId = SBUtils.getFileResourceID(this, "id", "sling_tv_remote_keyboard", false);
        // The keyboard, cancel and close buttons all share onClick, which tells them apart by
        // comparing the clicked view against these fields.
        _keyboard = (Button) findViewById(viewId);
        _keyboard.setOnClickListener(this);

        viewId = SBUtils.getFileResourceID(this, "id", "sling_tv_remote_cancel", false);
        _cancel = (Button) findViewById(viewId);
        _cancel.setOnClickListener(this);

        viewId = SBUtils.getFileResourceID(this, "id", "sling_tv_remote_close", false);
        _close = (Button) findViewById(viewId);
        _close.setOnClickListener(this);

        // A Handler created here binds to the main thread's Looper, so the discovery timeout
        // runnable posted later runs on the UI thread and may touch views and dialogs directly.
        _timeoutHandler = new Handler();

        // The progress dialog must exist before findIntrepidBoxes runs, because that method shows
        // it while discovery is pending; with a null dialog the show calls are skipped.
        initProgressDialog();

        //now lan stuff
        findIntrepidBoxes();

    }

    /**
     * resume activity
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // The SDK state is checked again on every resume; here cleanUpAndFinish is used rather
        // than a bare finish() so the discovery listener, the timeout handler and the C2P2 module
        // are released too.
        super.onResume();
        boolean initCompleted = isSDKInitialized();
        if (!initCompleted) {
            SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onResume ++ SDK is not initialized , going back .. ");
            cleanUpAndFinish();
            return;
        }
    }

    /**
     * pause activity
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        //toggle keyboard
        toggleKeyboard(false);
        // The soft keyboard is hidden before the superclass pause runs; toggleKeyboard only hides
        // it when _keyboardEdit is still set, so a pause after cleanUp does nothing extra.
        super.onPause();
    }

    /**
     * key press events etc
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        //close session
        closeSession();
        // closeSession must run before cleanUpAndFinish because cleanUp nulls
        // _spmC2P2SessionWrapper, after which closeSession can no longer send the close request.
        // cleanUpAndFinish already calls finish(); the superclass back handling then runs as
        // usual.
        cleanUpAndFinish();
        super.onBackPressed();
    }

    /**
     * OnKey overload
     *
     * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ENTER is consumed, returning true; every other key returns false so the edit field
        // keeps its normal typing and deleting. This path only shows a toast; sending the text to
        // the box happens in onEditKeyPress.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            SpmLogger.showToastMessage(getApplicationContext(), _keyboardEdit.getText().toString(), Toast.LENGTH_SHORT);
            handled = true;
        }
        return handled;
    }

    /**
     * keyboard key press event OnEditKeyPress from keyboard edit field.
     *
     * @see com.renvito.slingPlayer.C2P2.SlingTv.SpmBackEditText.IOnSpmBackEditListener#onEditKeyPress(int, android.view.KeyEvent)
     */
    @Override
    public void onEditKeyPress(int keyCode, KeyEvent event) {
        // The null check covers calls after cleanUp, which nulls _keyboardEdit. On enter the whole
        // field text is toasted and sent with sendVirtualRemoteString. The field is not cleared
        // here, so pressing enter twice on "news" sends "news" twice. Back returns to the pager
        // view.
        if (_keyboardEdit != null) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                SpmLogger.showToastMessage(getApplicationContext(), _keyboardEdit.getText().toString(), Toast.LENGTH_SHORT);
                // _spmC2P2SessionWrapper is assigned as soon as createC2P2Session starts a
                // session, before the start request completes, so text can reach the wrapper while
                // the session is still being created.
                if (_spmC2P2SessionWrapper != null) {
                    _spmC2P2SessionWrapper.sendVirtualRemoteString(_keyboardEdit.getText().toString());
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleSearchSwitch();
            }
        }
    }

    /**
     * button click from button panel. on close . keyboard toggle on cancel
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Close ends the session and the screen. Keyboard and cancel both call handleSearchSwitch,
        // which picks the direction from the pager's visibility; the keyboard button is visible
        // only in pager mode and cancel only in keyboard mode, so each press flips to the other
        // mode.
        if (v == _close) {
            //close session
            closeSession();
            cleanUpAndFinish();
        } else if (v == _keyboard) {
            handleSearchSwitch();
        } else if (v == _cancel) {
            handleSearchSwitch();
        }
    }

    /**
     * check if SlingPlayer and therefore sac and C2P2 module is initialized
     *
     * @return true if initialized
     */
    public boolean isSDKInitialized() {
        // A missing SpmSacWrapper singleton counts as not initialized, so callers see false rather
        // than a null pointer.
        boolean initCompleted = false;
        SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
        if (spmSac != null) {
            initCompleted = spmSac.isInitializationCompleted();
        }

        return initCompleted;
    }

    /**
     * handle keyboard switch
     */
    void handleSearchSwitch() {
        // The pager's visibility is the only mode flag: GONE means keyboard mode. Every view field
        // must be non-null, so this may only run before cleanUp.
        if (View.GONE == _pager.getVisibility()) {
            //now show viewpager and hide keyboard
            _commonRemoteKeys.setVisibility(View.VISIBLE);
            _pager.setVisibility(View.VISIBLE);
            _circleIndicator.setVisibility(View.VISIBLE);

            _keyboardLayout.setVisibility(View.GONE);
            // Hiding the soft keyboard happens together with hiding its panel, so leaving keyboard
            // mode never leaves the input method open over the remote keys.
            toggleKeyboard(false);
            _cancel.setVisibility(View.GONE);
            _keyboard.setVisibility(View.VISIBLE);
            _close.setVisibility(View.VISIBLE);
        } else {
            //hide viepager and show keyboard.
            _keyboardLayout.setVisibility(View.VISIBLE);

            _commonRemoteKeys.setVisibility(View.GONE);
            _pager.setVisibility(View.GONE);
            _circleIndicator.setVisibility(View.GONE);

            // Focus is requested after the soft keyboard is toggled on, so typed characters go
            // into _keyboardEdit and reach onEditKeyPress.
            toggleKeyboard(true);
            _cancel.setVisibility(View.VISIBLE);
            _keyboard.setVisibility(View.GONE);
            _close.setVisibility(View.GONE);
            _keyboardEdit.requestFocus();
        }
    }

    /**
     * toggle opn/off screen keyboard
     *
     * @param aVisible boolean to show/close keyboard.
     */
    void toggleKeyboard(boolean aVisible) {
        // Showing uses toggleSoftInput, which flips the current input method state, so a call with
        // true while the keyboard is already up hides it. Hiding needs the edit field's window
        // token and is skipped once cleanUp has nulled the field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (true == aVisible) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            if (_keyboardEdit != null) {
                imm.hideSoftInputFromWindow(_keyboardEdit.getWindowToken(), 0);
            }
        }
    }

    /**
     * set window keep screen on flag.
     *
     * @param keepOn screen on flag or off flag
     */
    protected void setKeepScreenOn(boolean keepOn) {
        // getWindow() is checked for null before the keep-screen-on flag is added or cleared;
        // false removes the flag, letting the screen time out as usual.
        Window win = getWindow();
        if (win != null) {
            if (keepOn) {
                win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * show progress dialog
     *
     * @param a_TitleId title ID for progress dialog
     */
    protected void showProgressDialog(int a_TitleId) {
        // The title is set before show(), and setContentView comes after show() so the custom
        // progress view replaces the content the dialog builds when first shown. Nothing happens
        // once destroyProgressDialog has nulled the dialog.
        if (null != _progressDialog) {
            _progressDialog.setTitle(a_TitleId);
            _progressDialog.show();
            _progressDialog.setContentView(_progressView);
        }
    }

    /**
     * show progress dialog
     */
    protected void showProgressDialog() {
        // The progress text is blanked on every call so a message from an earlier
        // showProgressDialog(String) is not shown again during discovery.
        if (null != _progressDialog) {
            int progressTextId = SBUtils.getFileResourceID(getApplicationContext(), "id", "progressText", false);
            TextView progressTextView = (TextView) _progressView.findViewById(progressTextId);
            progressTextView.setText("");
            _progressDialog.show();
            _progressDialog.setContentView(_progressView);
        }
    }

    /**
     * show progress dialog with Message
     *
     * @param message the message to be displayed
     */
    protected void showProgressDialog(String message) {
        // A null message is shown as empty text rather than being passed to setText; this form
        // looks up the id with the activity context, while the no-argument form uses the
        // application context.
        if (null != _progressDialog) {
            int progressTextId = SBUtils.getFileResourceID(this, "id", "progressText", false);
            TextView progressTextView = (TextView) _progressView.findViewById(progressTextId);
            if (null != message) {
                progressTextView.setText(message);
            } else {
                progressTextView.setText("");
            }
            _progressDialog.show();
            _progressDialog.setContentView(_progressView);
        }
    }

    /**
     * hide progress dialog
     */
    protected void hideProgressDialog() {
        // hide() keeps the dialog object for reuse by the show methods; only destroyProgressDialog
        // dismisses it. The log branch runs whenever the dialog is null or simply not showing.
        if (null != _progressDialog && _progressDialog.isShowing()) {
            _progressDialog.hide();
        } else {
            SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: _progressDialog() is null...");
        }
    }

    /**
     * Initialize progress dialog during activity onCreate()
     */
    protected void initProgressDialog() {
        // The custom view is inflated with no parent because it becomes the dialog's content in
        // the show methods. The dialog is not cancelable, so the back key only acts through the
        // key listener below.
        LayoutInflater inflater = getLayoutInflater();
        int progressDialogCustomLayoutId = SBUtils.getFileResourceID(this, "layout", "progress_dialog_custom", false);
        _progressView = inflater.inflate(progressDialogCustomLayoutId, null);
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setCancelable(false);
        _progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of the back key is acted on, so one press triggers
                // onKeyProgressDialog once rather than on both down and up. Any other key returns
                // false and keeps the dialog's own handling.
                return ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) ? onKeyProgressDialog() : false;
            }
        });

        // The dialog has just been created and is not showing, so this call only takes the logging
        // branch.
        hideProgressDialog();
    }

    /**
     * On back button pressed while the progress dialog is shown, cleans up and finishes
     *
     * @return true if success
     */
    protected boolean onKeyProgressDialog() {
        // Back while the progress dialog is up ends the whole screen, which also stops discovery
        // and removes the pending timeout; returning true consumes the key.
        cleanUpAndFinish();
        return true;
    }

    /**
     * call destroy progress dialog
     */
    protected void destroyProgressDialog() {
        // After this, _progressDialog and _progressView are null, and every show and hide method
        // becomes a no-op through its null check.
        if (null != _progressDialog) {
            _progressDialog.dismiss();
            _progressDialog = null;
            _progressView = null;
        }
    }

    /**
     * Looks up intrepid boxes on the LAN, waiting for discovery if none is known yet.
     */
    private void findIntrepidBoxes() {
        // Any connection type other than 1 skips discovery and shows the no-box dialog at once,
        // and the activity then ends through that dialog's button.
        int iConnType = CommonUtils.getActiveNetworkConnectionType(getApplicationContext());
        if (1 != iConnType) {
            showNoIntrepidFoundDialog();
        } else {
            showProgressDialog();
            SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
            // Boxes already counted by the shared discovery instance are used at once; only a
            // count of zero or less starts a wait.
            int intrepidBoxCount = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLAN();
            if (intrepidBoxCount <= 0) {
                SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: lanSacBoxes <= 0..setDiscoveryListener..waiting for onBoxLanDiscovery");
                // The 30000 ms timeout is posted before discovery starts and the listener is
                // added. If onBoxLanDiscovery reports success first,
                // onBoxDiscoveryCompleted(false) removes this runnable; otherwise it fires and
                // reports a timeout. For example, success after 5 s cancels it, and silence lets
                // it run at 30 s.
                _timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBoxDiscoveryCompleted(true);
                    }
                }, BOX_DISCOVERY_CLIENT_TIMEOUT);
                spmC2P2BoxLanDiscovery.startDiscoveryTimer();
                spmC2P2BoxLanDiscovery.addDiscoveryListener(this);
            } else {
                SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: Lan interpid is present.");
                // The boxes are already known, so completion runs synchronously without a listener
                // or timeout being set up.
                onBoxDiscoveryCompleted(false);
            }
        }
    }

    /**
     * called on success or not in case of timeout.
     * On success it connects to default device
     * in case of multiple boxes and none selected,
     * it pushes activity to choose the box
     * On Error , shows appropriate error
     *
     * @param isTimeOut true if timed out
     */
    private void onBoxDiscoveryCompleted(boolean isTimeOut) {
        SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
        // The progress dialog is hidden on both the timeout and the completion path before any
        // dialog or activity is shown.
        hideProgressDialog();
        if (isTimeOut) {
            SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onBoxDiscoveryCompleted BoxDiscoveryTimeOut");
            // On timeout the discovery timer is stopped and this activity unregistered, so a late
            // discovery result cannot start a session after the no-box dialog is up.
            spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
            spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);
            showNoIntrepidFoundDialog();
        } else {
            if (_timeoutHandler != null) {
                // Passing null removes every callback and message on the handler, including the
                // pending timeout runnable, so a completed discovery is never followed by a
                // timeout report.
                _timeoutHandler.removeCallbacksAndMessages(null);
            }
            // The count is read again from the discovery instance rather than taken from the
            // listener's aBoxCount: zero gives the no-box dialog, one starts a session directly,
            // two or more open the box list.
            int boxCountLAN = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLAN();
            if (boxCountLAN <= 0) {
                SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: No Intrepid in account");
                showNoIntrepidFoundDialog();
            } else if (1 == boxCountLAN) {
                // A null identity despite a count of one is treated as a failure and gets the
                // unable-to-remote dialog instead of a session attempt.
                SpmSlingBox boxIdentity = spmC2P2BoxLanDiscovery.getSingleIntrepidBoxIdentity();
                if (null != boxIdentity) {
                    // isBoxConfigured() on the box is only logged here; the branch below uses the
                    // local flag.
                    SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: single Intrepid Configured: " + boxIdentity.isBoxConfigured());
                    //the box is always treated as configured
                    boolean isBoxConfigured = true;
                    if (!isBoxConfigured) {
                        SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: single Intrepid not configured.");
                        //pop up saying not configured.
                        showIntrepidNotConfiguredDialog();
                    } else {
                        SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: single Intrepid initiate session.");
                        initiateSession(boxIdentity);
                    }
                } else {
                    SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: no single box. unexpected results!!!");
                    showUnableToSlingRemoteDialog();
                }
            } else {
                //launch activity for result so that session is created once user selects it.
                SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: No default Intrepid in settings. So select one.");
                // The list activity gets its caption string id and the ordinal of
                // EListItemType_LAN_INTREPID_BOX as extras; its result comes back to
                // onActivityResult under ACTIVITY_CODE_LAN_BOX_LIST, which starts the session.
                Intent intent = new Intent(getApplicationContext(), SpmC2P2BoxListActivity.class);
                intent.putExtra("listCaptionStringID", R.string.sling_tv_remote_dir_title);
                intent.putExtra("ListItemType", SpmC2P2BoxListActivity.EListItemType.EListItemType_LAN_INTREPID_BOX.ordinal());
                startActivityForResult(intent, ACTIVITY_CODE_LAN_BOX_LIST);
            }
        }
    }

    /**
     * if a box is only available , or default sling box is selected
     * by user , we get its IP , then createc2P2Session
     *
     * @param aDefaultBox aDefaultBox is the boxs selected for remote operation
     */
    void initiateSession(SpmSlingBox aDefaultBox) {
        if (null != aDefaultBox) {
            // The port suffix ":5200" is appended to the box IP, so an IP of a.b.c.d becomes
            // "a.b.c.d:5200". The result is kept in _hostName because take-over in onButtonClick
            // and the retry in onAnotherSessionClosed reuse it.
            String boxIPAddress = aDefaultBox.getIPAddress();
            _hostName = boxIPAddress + ":5200";
            createC2P2Session(_hostName, false);
        } else {
            // A null box only logs; no session starts and the screen stays open with no dialog.
            SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: initiateSession aDefaultBox is null!!!");
        }
    }

    /**
     * Activity on activity result used to select box from one more sling boxes
     *
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only ACTIVITY_CODE_LAN_BOX_LIST is handled; results for any other request code are
        // ignored here.
        switch (requestCode) {
            case ACTIVITY_CODE_LAN_BOX_LIST: {
                // RESULT_OK with null data matches neither branch, so nothing happens and the
                // screen stays open without a session. Any other result code, such as the list
                // being backed out of, cleans up and finishes.
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        // The chosen box is read as a Parcelable under the key "SpmSlingBox"; a
                        // missing extra is treated as unexpected and ends the screen.
                        SpmSlingBox aSlingBoxSelected = data.getParcelableExtra("SpmSlingBox");
                        if (null != aSlingBoxSelected) {
                            // As in onBoxDiscoveryCompleted, the box's own configured flag is only
                            // logged and the local flag decides.
                            SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: onActivityResult Configured: " + aSlingBoxSelected.isBoxConfigured());
                            //the box is always treated as configured
                            boolean isBoxConfigured = true;
                            if (!isBoxConfigured) {
                                SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onActivityResult Intrepid not configured.");
                                //pop up saying not configured.
                                showIntrepidNotConfiguredDialog();
                            } else {
                                SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onActivityResult initiate session.");
                                initiateSession(aSlingBoxSelected);
                            }
                        } else {
                            SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onActivityResult unexpected results!!!");
                            cleanUpAndFinish();
                        }
                    }
                } else {
                    SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onActivityResult No intrepid selected!!!");
                    cleanUpAndFinish();
                }
            }
            break;
        }
    }

    //-----------------------------------------------------------------------------
    //Show various dialogs.
    //-----------------------------------------------------------------------------

    /**
     * Dialog if Cannot initiate remote related error
     */
    private void showUnableToSlingRemoteDialog() {
        // This reuses the C2P2_UNABLE_TO_AUTO_COPY_DIALOG_ID id; onButtonClick gives it the same
        // close-and-finish handling as every id other than take-over.
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_UNABLE_TO_AUTO_COPY_DIALOG_ID.ordinal(),
                R.string.generic_error_title,
                R.string.sling_tv_remote_err_sb_select_invalid);
    }

    /**
     * Err message if no intrepid found
     */
    private void showNoIntrepidFoundDialog() {
        // The discovery state is reset right after the dialog is requested, so it is reset even
        // when the dialog cannot be shown because the activity is in the background.
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal(),
                R.string.generic_error_title,
                R.string.no_sling_box);
        SpmLogger.LOGString_Error(_TAG, "showNoIntrepidFoundDialog resetting discovery");
        SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
        spmC2P2BoxLanDiscovery.resetDiscovery();
    }

    /**
     * Err message if no intrepid settings not enabled
     */
    private void showIntrepidNotConfiguredDialog() {
        // C2P2_SLINGBOX_UNCONFIGURED has its own branch in onButtonClick, which closes the session
        // and finishes.
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SLINGBOX_UNCONFIGURED.ordinal(),
                R.string.generic_error_title,
                R.string.error_unconfigured_sb);
    }

    /**
     * Err message if box requires fw update
     */
    private void showBoxUpdateRequiredDialog() {
        // The update-required dialog shares the C2P2_NO_SLINGBOX_IN_LAN id, so its button goes
        // through the same close-and-finish branch as the no-box dialog.
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal(),
                R.string.update_title,
                R.string.box_update_required);
    }

    /**
     * generic message dialog without error code
     *
     * @param DialogId        dialog ID specific to purpose
     * @param dialogTitleId   title ID
     * @param dialogBodyTxtId body content text ID
     */
    private void showMessageDialog(int DialogId, int dialogTitleId, int dialogBodyTxtId) {
        // Message dialogs pass R.string.ok as the Yes text and -1 for both the No button and the
        // error code.
        showDialog(DialogId,
                dialogTitleId,
                dialogBodyTxtId,
                R.string.ok,
                -1,
                -1);
    }

    /**
     * generic message dialog with error code
     *
     * @param DialogId        dialog ID specific to purpose
     * @param dialogTitleId   title ID
     * @param dialogBodyTxtId body content text ID
     * @param errorCode       error code, currently not shown by the dialog
     */
    private void showMessageDialog(int DialogId, int dialogTitleId, int dialogBodyTxtId, int errorCode) {
        showDialog(DialogId,
                dialogTitleId,
                dialogBodyTxtId,
                R.string.ok,
                -1,
                errorCode);
    }

    /**
     * generic confirmation dialog without error code
     *
     * @param DialogId             dialog ID specific to purpose
     * @param dialogTitleId        title ID
     * @param dialogBodyTxtId      body content text ID
     * @param buttonYesStringResId Yes button string ID
     * @param buttonNoStringResId  No button string ID
     */
    private void showConfirmationDialog(int DialogId, int dialogTitleId, int dialogBodyTxtId, int buttonYesStringResId, int buttonNoStringResId) {
        // The error code is fixed at -1; confirmations differ from messages only in passing a real
        // No button string id.
        showDialog(DialogId,
                dialogTitleId,
                dialogBodyTxtId,
                buttonYesStringResId,
                buttonNoStringResId,
                -1);
    }

    /**
     * generic Conflict dialog without error code
     *
     * @param DialogId        dialog ID specific to purpose
     * @param dialogTitleId   title ID
     * @param dialogBodyTxtId body content text ID
     */
    private void showConflictDialog(int DialogId, int dialogTitleId, int dialogBodyTxtId) {
        // The Yes and No labels are fixed to the conflict strings; in this activity the only
        // caller is the server-busy branch of onC2P2RequestCompleteError.
        showConfirmationDialog(DialogId,
                dialogTitleId,
                dialogBodyTxtId,
                R.string.conflict_dlg_yes_txt,
                R.string.conflict_dlg_no_txt);
    }

    /**
     * Generic Dialog with title , bodytext and buttons for simple dialog
     *  @param DialogId             dialog ID specific to purpose
     * @param dialogTitleId        title ID
     * @param dialogBodyTxtId      body content text ID
     * @param buttonYesStringResId Yes button string ID
     * @param buttonNoStringResId  No button string ID
     * @param errorCode            error code, currently not shown by the dialog
     */
    private void showDialog(int DialogId, int dialogTitleId, int dialogBodyTxtId, int buttonYesStringResId, int buttonNoStringResId, int errorCode)
    {
        // The body is a TextView inflated from the text_body layout with no parent and handed to
        // SpmGenericFragmentDialogBox as its custom layout; button clicks come back to
        // onButtonClick with the given DialogId.
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (this != null && fragmentManager != null)
        {
            // prepare text for dialog
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int textBodyLayoutId = SBUtils.getFileResourceID(this, "layout", "text_body", false);
            TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(dialogBodyTxtId); // Bodytext

            // creating dialog with params
            SpmGenericFragmentDialogBox dialog = new SpmGenericFragmentDialogBox(this,// call back instance
                    this,
                    DialogId,
                    -1, //image id
                    dialogTitleId, //title id
                    text,  //custum layout
                    buttonYesStringResId, // button yes
                    buttonNoStringResId, // button no
                    -1    //neutral id
            );// errorCode is not passed to the dialog

            // The dialog is not cancelable, so the user can only leave it through a button, which
            // always routes to onButtonClick.
            dialog.setCancelable(false);
            try {
                // If show() throws IllegalStateException, the dialog is dropped with no retry;
                // onButtonClick then never runs for it and the activity stays open.
                dialog.show(fragmentManager, "fragment_edit_name");
            } catch (IllegalStateException e) {
                //cannot display once app goes to invisible/background
            }
        }
    }

    /**
     * same as showDialog with text body as string.
     *  @param DialogId        dialog ID specific to purpose
     * @param dialogTitleId   title ID
     * @param dialogBodyText  body content text string
     * @param buttonYesTxtId  Yes button string ID
     * @param buttonNoTxtId   No button string ID
     * @param errorCode       error code, currently not shown by the dialog
     */
    protected void showDialog(int DialogId, int dialogTitleId, String dialogBodyText, int buttonYesTxtId, int buttonNoTxtId, int errorCode) {
        // Same flow as the resource-id form, but the body comes from a string, so text built at
        // runtime can be shown.
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (this != null && fragmentManager != null) {
            // prepare text for dialog
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int textBodyLayoutId = SBUtils.getFileResourceID(this, "layout", "text_body", false);
            TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(dialogBodyText); // Bodytext
            // creating dialog with params
            SpmGenericFragmentDialogBox dialog = new SpmGenericFragmentDialogBox(this,// call back instance
                    this,
                    DialogId,
                    -1, //image id
                    dialogTitleId, //title id
                    text,  //custum layout
                    buttonYesTxtId, // button yes
                    buttonNoTxtId, // button no
                    -1    //neutral id
            );// errorCode is not passed to the dialog
            // Not cancelable for the same reason as the resource-id form: every dismissal goes
            // through onButtonClick.
            dialog.setCancelable(false);

            try {
                dialog.show(fragmentManager, "fragment_edit_name");
            } catch (IllegalStateException e) {
                //cannot display once app goes to invisible/background
            }
        }
    }

    //Called when any dialog button is clicked.
    @Override
    public boolean onButtonClick(int _dialogId, ISBGenericDialogInterface.ButtonType aButtonType) {
        // Take-over Yes retries session creation on the saved _hostName with isTakeOver set. No
        // closes and finishes, and any other button type on this dialog does nothing.
        if (SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_USER_TAKE_OVER.ordinal() == _dialogId) {
            if (aButtonType == ISBGenericDialogInterface.ButtonType.EButtonYes) {
                createC2P2Session(_hostName, true);
            } else if (aButtonType == ISBGenericDialogInterface.ButtonType.EButtonNo) {
                closeSession();
                // close session
                cleanUpAndFinish();
            }
        } else if (SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal() == _dialogId ||
                SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SLINGBOX_UNCONFIGURED.ordinal() == _dialogId) {
            // The no-box and unconfigured ids get the same handling as the else branch below;
            // closeSession does nothing if a close was already requested, so repeating it here is
            // harmless.
            closeSession();
            // close session
            cleanUpAndFinish();
        } else {
            // Every other dialog id, including each error dialog from onC2P2Error and
            // onC2P2RequestCompleteError, ends the screen after its button is pressed.
            closeSession();
            // close session
            cleanUpAndFinish();
        }
        // Every click reports true, whichever dialog or button it came from.
        return true;
    }

    //-----------------------------------------------------------------------------
    //Create Session Related code goes here!
    //-----------------------------------------------------------------------------

    /**
     * Create C2P2 Session
     *
     * @param hostname   IP address string to connect to
     * @param isTakeOver true if overriding already active UE.
     */
    private void createC2P2Session(String hostname, boolean isTakeOver) {
        // Auto copy is blocked for the life of the remote session; closeSession is the place that
        // unblocks it with false.
        SpmC2P2ServiceBindHandler.getInstance().blockAutoCopy(true);

        SpmC2P2GetSessionWrapper spmC2P2SessionWrapperGetter = SpmC2P2GetSessionWrapper.getInstance();
        // When another session exists, no new one is started; this activity registers for
        // onAnotherSessionClosed and calls closeSession, and the retry happens in that callback.
        boolean isAnotherSessionExist = spmC2P2SessionWrapperGetter.isAnotherSessionExist();
        SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: createC2P2Session, isAnotherSessionExist: " + isAnotherSessionExist);

        if (!isAnotherSessionExist) {
            SpmC2P2Wrapper spmC2P2Wrapper = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
            // The C2P2 module is initialized lazily here because cleanUp uninitializes it; a later
            // create in the same process starts it again.
            if (!spmC2P2Wrapper.isInitialized()) {
                spmC2P2Wrapper.initializeC2P2Module(getApplicationContext());
            }

            // The session wrapper comes from the shared getter with the application context, and
            // is kept in the field used by closeSession, onEditKeyPress and the remote views.
            _spmC2P2SessionWrapper = spmC2P2SessionWrapperGetter.getSessionWrapperInstance(getApplicationContext());
            SpmC2P2SessionParam sessionParam = new SpmC2P2SessionParam();
            sessionParam._hostName = hostname;
            // A virtual-remote session carries no media: start time, file id, file index and media
            // type are 0, auto advance and force copy are off, and there is no orientation or
            // image map. Only the host name and take-over flag vary between calls.
            sessionParam._sessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionVirtualRemote;
            sessionParam._startPlayBackTime = 0;
            sessionParam._isAutoAdv = false;
            sessionParam._orientation = SpmC2P2Event.SpmC2P2Orientation.EC2P2_Orientation_No_Orientation;
            sessionParam._startFileId = 0; // Used to identify the current playing title to the box
            sessionParam._startFileIndex = 0; //Start file index
            sessionParam._isTakeOVer = isTakeOver;
            sessionParam._mediaType = 0; //Media type
            sessionParam._isForceCopy = false;
            sessionParam._inputType = 2;
            sessionParam._imageMap = null;
            // The listener is attached before requestStart so the result of the start request is
            // delivered to this activity's callbacks.
            _spmC2P2SessionWrapper.setSpmC2P2SessionEventListener(this);
            _spmC2P2SessionWrapper.requestStart(sessionParam);
            SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: createC2P2Session requestStart...");
        } else {
            SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: createC2P2Session closeSession...");
            spmC2P2SessionWrapperGetter.registerSpmOnSessionClosedListener(this);
            // At this point _spmC2P2SessionWrapper may still be null, in which case closeSession
            // sends no request and leaves _closeSessionInvoked false.
            closeSession();
        }
    }

    /**
     * close session invoked.
     */
    private void closeSession() {
        // After a close request is sent, further calls do nothing until onAnotherSessionClosed
        // clears the flag. When no session exists the flag stays false, so repeated calls each
        // unblock auto copy again.
        if (!_closeSessionInvoked) {
            SpmC2P2ServiceBindHandler.getInstance().blockAutoCopy(false);
            int result = -1;
            // A close request needs both the wrapper and a live session; without them result stays
            // -1.
            if (_spmC2P2SessionWrapper != null && _spmC2P2SessionWrapper.getSession() != null) {
                _closeSessionInvoked = true;
                SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: closeSession invokded...");
                result = _spmC2P2SessionWrapper.requestClose();
                // The listener is removed right after the close request, so this activity stops
                // receiving session callbacks from then on.
                _spmC2P2SessionWrapper.removeSpmC2P2SessionEventListener(this);
            } else {
                SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: closeSession not invoked...");
            }

            // Auto copy is started for every result except 0: with no session, result is -1 and
            // auto copy starts if enabled; if requestClose returns 0 it does not start.
            if (0 != result) {
                Context context = getApplicationContext();
                if (SpmC2P2Util.isAutoCopyModeEnabled()) {
                    //invoke auto copy on close session
                    SpmAutoCopyServiceUtil.startAutoCopyToService(context);
                }
            }
        }
    }

    //-----------------------------------------------------------------------------
    //Clean up Related code goes here!
    //-----------------------------------------------------------------------------

    /**
     * hide keyboard and progress dialog
     * stop the discovery timeout
     * reset view pager adapter
     * reset common keys
     * uninitialize the C2P2 module.
     */
    void cleanUp() {
        // The keyboard is hidden before _keyboardEdit is nulled, because hiding needs that field's
        // window token.
        toggleKeyboard(false);
        destroyProgressDialog();
        // Pending timeout runnables are removed and the handler dropped, so no discovery timeout
        // can fire after cleanup.
        if (null != _timeoutHandler) {
            _timeoutHandler.removeCallbacksAndMessages(null);
        }
        _timeoutHandler = null;
        SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
        // Discovery is stopped and this activity unregistered so the shared discovery instance no
        // longer calls back into a finishing activity.
        spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
        spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);

        // The adapter and common keys are cleaned up before their fields are nulled; callbacks
        // such as onC2P2RequestCompleteSuccess null-check these fields, so a late session result
        // is ignored.
        if (null != _adapter) {
            _adapter.cleanUp();
        }
        _adapter = null;
        if (null != _commonRemoteKeys) {
            _commonRemoteKeys.cleanUp();
        }
        _commonRemoteKeys = null;
        _pager = null;
        _circleIndicator = null;
        _iconIndicator = null;
        _keyboardLayout = null;
        _keyboardEdit = null;
        _keyboard = null;
        _cancel = null;
        _close = null;

        SpmC2P2Wrapper spmC2P2Wrapper = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
        // The module is uninitialized on every cleanup; createC2P2Session checks isInitialized and
        // starts it again when needed.
        spmC2P2Wrapper.unInitialize();

        // Once this is null, closeSession can no longer send a close request, which is why each
        // caller runs closeSession before cleanUp.
        _spmC2P2SessionWrapper = null;
        SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: cleanUp done");
    }

    /**
     * handle cleanup
     */
    void cleanUpAndFinish() {
        // Cleanup runs before finish() so every listener and pending callback is released before
        // the activity goes away.
        cleanUp();
        finish();
        SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: cleanUpAndFinish done");
    }

    /**
     * Overrides implementation of ISpmC2P2BoxLanDiscovery
     *
     * @see com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery.ISpmC2P2BoxLanDiscovery#onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode, int)
     */
    @Override
    public void onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode, int aBoxCount) {
        // aBoxCount is only logged; onBoxDiscoveryCompleted reads the count again from the
        // discovery instance.
        SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: onBoxLanDiscovery...discovery completed aBoxCount = " + aBoxCount);

        // Only success ends the wait. A failure just logs and keeps the listener and the timeout,
        // so the 30-second runnable later reports no box if no success arrives.
        if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode) {
            SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
            spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
            spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);
            onBoxDiscoveryCompleted(false);
        } else {
            SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: not able to discover the boxes");
        }
    }

    /**
     * SpmOnSessionClosedListener overload
     * if another session is closed,
     * create the session again.
     *
     * @see com.renvito.slingPlayer.C2P2.Session.SpmC2P2GetSessionWrapper.SpmOnSessionClosedListener#onAnotherSessionClosed()
     */
    @Override
    public void onAnotherSessionClosed() {
        // The flag set by closeSession marks a close this activity requested; in that case the
        // listener is unregistered and a fresh non-take-over session is started on _hostName. A
        // close notice without that flag ends the screen instead.
        if (_closeSessionInvoked) {
            _closeSessionInvoked = false;
            //now create session after session closed
            SpmC2P2GetSessionWrapper spmC2P2SessionWrapperGetter = SpmC2P2GetSessionWrapper.getInstance();
            //unregistration of listener
            spmC2P2SessionWrapperGetter.unRegisterSpmOnSessionClosedListener();
            createC2P2Session(_hostName, false);
        } else {
            cleanUpAndFinish();
        }
    }

    //-----------------------------------------------------------------------------
    //SpmC2P2SessionWrapper callback Related code goes here!
    //-----------------------------------------------------------------------------
    @Override
    public void onSessionClosed() {
    }

    /**
     * The play-to, playlist, copy-to and copy-list status callbacks are left empty; this screen
     * reacts only to errors and request completion.
     */
    @Override
    public void onPlayToStatus(SpmC2P2PlayToStatus spmC2P2PlayToStatus) {
    }

    @Override
    public void onPlayListStatus(SpmC2P2PlayListStatus spmC2P2PlayListStatus) {
    }

    /**
     * Copy progress and copy-list callbacks are ignored as well.
     */
    @Override
    public void onCopyToStatus(String copierState, int currFileID, int copyPercent) {
    }

    @Override
    public void onCopyListStatus(boolean isEndOfCopyList) {
    }

    /**
     * Every branch closes the session first and then shows a dialog. All but the taken-over case
     * use C2P2_GENERIC_ERROR_DIALOG_ID with the numeric error code, so pressing OK in
     * onButtonClick closes and finishes.
     */
    @Override
    public void onC2P2Error(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorType errorType) {
        // getC2P2ErrorCode() is called on aErrorCode in the log line itself, so a null error code
        // throws here.
        SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onC2P2Error: " + aErrorCode + " " + aErrorCode.getC2P2ErrorCode() + " errorType: " + errorType);
        // Config file missing, the generic error bounds, low memory and pending request all share
        // the generic remote error text.
        if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Config_File_Missing == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_generic,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_LB == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_generic,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_UB == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_generic,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Low_Memory == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_generic,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Request_Pending == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_generic,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Unexpected_Error == aErrorCode) {
            // An unexpected error gets its own body text; the dialog id and handling stay the
            // generic ones.
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_Unexpected_Error,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Unknown_Player_Error == aErrorCode) {
            // An unknown player error gets its own body text, while an unknown copier error below
            // uses the generic text.
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_Unknown_Player_Error,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Unknown_Copier_Error == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_generic,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Playlist_Empty == aErrorCode) {
            // Playlist empty and size exceeded are player errors that can still arrive on this
            // session and get the generic text.
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_generic,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Playlist_Size_Exceeded == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_generic,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Error_LB == aErrorCode) {
            // The lower session error bound has its own text; the upper bound uses the generic
            // one.
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.c2p2_Session_Error_LB,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Error_UB == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_generic,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Not_Found == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_generic,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_TimedOut == aErrorCode) {
            // A session timeout shows its own time-out text with the error code.
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.c2p2_Session_Time_Out,
                    aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Taken_Over == aErrorCode) {
            // Taken over is the only error with its own dialog id and no error code; onButtonClick
            // still closes and finishes for it.
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_TAKEN_OVER.ordinal(),
                    R.string.generic_error_title,
                    R.string.c2p2_session_taken_over);
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_CBFU_InProgress == aErrorCode) {
            // A box firmware upgrade in progress shows the upgrade text; the create-session path
            // reports the same code under a different dialog id.
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.fw_upgrade_in_progress,
                    aErrorCode.getC2P2ErrorCode());
        } else {
            // Any error code not listed above falls back to the generic text, so new codes still
            // close the session and end the screen.
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                    R.string.generic_error_title,
                    R.string.sling_tv_remote_err_generic,
                    aErrorCode.getC2P2ErrorCode());
        }
    }

    @Override
    public void onC2P2RequestCompleteError(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {
        SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onC2P2RequestCompleteError aRequestCode: " + aRequestCode + " aErrorCode: " + aErrorCode);
        // For a failed create request, server busy keeps the session open and asks the user about
        // take-over. Upgrade in progress and unsupported client version close the session first,
        // and any other failure shows the update-required dialog without calling closeSession.
        if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCreateSession == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Server_Busy == aErrorCode) {
                    //handle action for conflict resolution
                    showConflictDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_USER_TAKE_OVER.ordinal(),
                            R.string.Conflict_Title,
                            R.string.c2p2_session_take_over);
                } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_CBFU_InProgress == aErrorCode) {
                    //handle action for cbfu in progress
                    closeSession();
                    // C2P2_SESSION_CREATION_FAILED_DIALOG_ID has no branch of its own in
                    // onButtonClick, so its button closes and finishes.
                    showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal(),
                            R.string.generic_error_title,
                            R.string.fw_upgrade_in_progress,
                            aErrorCode.getC2P2ErrorCode());
                } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Client_Version_Not_Supported == aErrorCode) {
                    //handle action for unsupported client version
                    closeSession();
                    showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal(),
                            R.string.update_title,
                            R.string.client_version_not_supported,
                            aErrorCode.getC2P2ErrorCode());
                } else {
                    // Every remaining create failure maps to the box update dialog, whose id
                    // closes and finishes when its button is pressed.
                    showBoxUpdateRequiredDialog();
                }
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCloseSession == aRequestCode) {
            // A failed close request shows the generic error, and the close result is logged
            // either way.
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                        R.string.generic_error_title,
                        R.string.sling_tv_remote_err_generic,
                        aErrorCode.getC2P2ErrorCode());
            }
            SpmLogger.LOGString_Error(_TAG, "EC2P2ReqCloseSession: " + aErrorCode);
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqConfig == aRequestCode) {
            // Config, server capability, state and stop request failures each show the same
            // generic error dialog; successes are ignored.
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                        R.string.generic_error_title,
                        R.string.sling_tv_remote_err_generic,
                        aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqServerCaps == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                        R.string.generic_error_title,
                        R.string.sling_tv_remote_err_generic,
                        aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqState == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                        R.string.generic_error_title,
                        R.string.sling_tv_remote_err_generic,
                        aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqStop == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),
                        R.string.generic_error_title,
                        R.string.sling_tv_remote_err_generic,
                        aErrorCode.getC2P2ErrorCode());
            }
        } else {
            // Any other request code is only logged, whatever its error code.
            SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: notHandled: onC2P2RequestCompleteError: " + aRequestCode + ", Error: " + aErrorCode);
        }
    }

    @Override
    public void onC2P2RequestCompleteSuccess(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {
        // Only a successful create request matters here; other request codes are logged as not
        // handled even when they succeed.
        if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCreateSession == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success == aErrorCode) {
                SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: onC2P2RequestCompleteSuccess EC2P2ReqCreateSession complete...");
                //show virtual remote now...
                //use _spmC2P2SessionWrapper for the operations.
                SpmFlurryLogger.logEvent("VirtualRemote: SlingTV remote displayed");
                if (null != _adapter) {
                    // The adapter receives the session wrapper and is refreshed so its pages can
                    // send keys; the icon indicator is refreshed too so its icons match the
                    // refreshed pages.
                    _adapter.setSpmSlingRemoteHandler(_spmC2P2SessionWrapper);
                    _adapter.notifyDataSetChanged();
                    if (null != _iconIndicator) {
                        _iconIndicator.notifyDataSetChanged();
                    }
                }

                // The common keys receive the same wrapper, so keys on every page and in the
                // common row all go through one session.
                if (null != _commonRemoteKeys) {
                    _commonRemoteKeys.setSpmSlingRemoteHandler(_spmC2P2SessionWrapper);
                }
            }
        } else {
            SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: notHandled: onC2P2RequestCompleteSuccess: " + aRequestCode + ", Error: " + aErrorCode);
        }
    }

    @Override
    public void onC2P2PostRequestError(SpmC2P2SessionWrapper.EPostRequestError aPostRequestError) {
        // Post request errors are only logged; no dialog is shown and the session stays as it is.
        SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: notHandled: onC2P2PostRequestError: " + aPostRequestError);
    }

    @Override
    public void onGenericError(SpmC2P2SessionWrapper.EGenericErrorState eGenericErrorState) {
        SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: notHandled: onGenericError: " + eGenericErrorState);
        // Only a box version below the minimum acts, showing the update dialog, whose button
        // closes and finishes. Every other generic error state is only logged.
        if (SpmC2P2SessionWrapper.EGenericErrorState.E_BoxVersionIsLessThanMinSupport == eGenericErrorState) {
            showBoxUpdateRequiredDialog();
        }
    }
}
