/*
 * Collects a free-text feedback message and a subject chosen from a spinner, then hands both back
 * to the calling activity as a result. The caller passes the layout, view and string resource ids
 * and the starting subject position as intent extras. onCreate reads those extras, inflates the
 * layout, wires the send button and fills the spinner. The spinner listener stores the selected
 * position and label in fields. onClick later reads those fields to build the result intent,
 * adding a category string found by that position in a fixed list. An empty message opens a
 * generic dialog instead of returning.
 */
package com.renvito.slingPlayer.Activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.SpmGenericDialogsProvider;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.Vector;

@TargetApi(3)
public class SBFeedbackScreen extends SBBaseActivity implements View.OnClickListener,
        ISBGenericDialogInterface {
    /**
     * Extra keys the caller uses to pass resource ids into this screen; each is read with
     * Bundle.getInt, so an absent key yields 0.
     */
    public final static String FEEDBACK_LAYOUT_ID = "Feedback_Layout_Id";
    public final static String FEEDBACK_TEXT_ID = "Feedback_Text_Id";
    public final static String FEEDBACK_OK_ID = "Feedback_String_OK_Id";
    public final static String FEEDBACK_CANCEL_ID = "Feedback_String_Cancel_Id";
    public final static String FEEDBACK_EMPTY_ID = "Feedback_Empty_Id";

    public final static String FEEDBACK_PROVIDE_ID = "Feedback_Provide_Id";

    /**
     * Result extra keys the caller reads back after RESULT_OK.
     */
    public final static String FEEDBACK_TEXT = "Feedback Text";
    public final static String FEEDBACK_SUBJECT_TEXT = "Feedback Subject Text";
    public final static String FEEDBACK_SUBJECT_TEXT_MAP = "Feedback Subject Text Map";
    public final static String FEEDBACK_SELECTED_SUBJECT_INDEX = "Feedback Subject selected";

    private static final String _TAG = "SBFeedbackScreen";

    private Button _sendButton = null;
    private EditText _feedbackTextView = null;
    private Spinner _spinner = null;

    private int _feedbackLayoutId = 0;
    private int _feedbackOkId = 0;
    private int _feedbackTextId = 0;
    private int _feedbackEmptyId = 0;

    /**
     * Spinner position of the chosen subject. It starts from the caller's extras, is overwritten
     * by the listener on every selection, and is the index into the mapped category list.
     */
    private int _selectedSubjectPositionIndex = -1;
    private String _selectedSubjectText = null;

    /**
     * Category for each spinner position, filled once in onCreate so that position N of the
     * subject array maps to element N here.
     */
    private Vector<String> _subjectFeedBackMappedValues = new Vector<String>();

    /**
     * Category strings returned under FEEDBACK_SUBJECT_TEXT_MAP; several spinner positions share
     * one category.
     */
    public final static String FEEDBACK_SUBJECT_CATEGORY_CONNECTING = "Connecting to your Slingbox";
    public final static String FEEDBACK_SUBJECT_CATEGORY_SAC = "Sling Accounts";
    public final static String FEEDBACK_SUBJECT_CATEGORY_REMOTE = "On-screen remote control";
    public final static String FEEDBACK_SUBJECT_CATEGORY_INSTALLATION = "SlingPlayer Mobile Installation";
    public final static String FEEDBACK_SUBJECT_CATEGORY_GENERAL = "General Questions";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)) {
            SBSystemManager.EnableTileBar(false, this);
        }

        boolean isResourceAvailable = initResoureIds();

        // Without an extras bundle there is no layout id, so nothing is inflated and the activity
        // stays empty.
        if (true == isResourceAvailable) {
            setContentView(_feedbackLayoutId);

            try {
                _sendButton = (Button) findViewById(_feedbackOkId);
                // The send button is the only view that must exist; if it is missing, control
                // jumps to the catch and the text, spinner and mapping setup are all skipped.
                if (_sendButton == null) {
                    throw new NoSuchFieldException();
                }
                _sendButton.setOnClickListener(this);

                _feedbackTextView = (EditText) findViewById(_feedbackTextId);

                // The spinner id is looked up by resource name rather than passed in by the
                // caller, unlike the other views.
                int feedbackSpinnerId = SBUtils.getFileResourceID(this, "id", "feedback_spinner",
                        false);
                _spinner = (Spinner) findViewById(feedbackSpinnerId);

                // Must run before any send, because onClick indexes this list by the selected
                // position.
                initialiseMappedValues();

                setSpinnerAdapter();
            } catch (NoSuchFieldException ex) {
                SpmLogger.LOGString_Error(_TAG, "onCreate - NoSuchFieldException");
                ex.printStackTrace();
            }

        } else {
            SpmLogger.LOGString_Error(_TAG, "Failed to get the resource Ids");
        }
    }

    /**
     * Builds the position-to-category table, ten entries in all. Positions 0 to 2 map to
     * connecting, 3 to accounts, 4 to remote control, 5 to installation and 6 to 9 to general
     * questions. For example, a selection at position 7 returns "General Questions".
     */
    private void initialiseMappedValues() {
        if (_subjectFeedBackMappedValues != null) {
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_CONNECTING);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_CONNECTING);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_CONNECTING);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_SAC);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_REMOTE);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_INSTALLATION);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_GENERAL);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_GENERAL);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_GENERAL);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_GENERAL);

        } else {
            SpmLogger.LOGString_Error(_TAG, "Feedback subject vector is null!!");
        }

    }

    private void setSpinnerAdapter() {
        // Create an ArrayAdapter using the string array and a default spinner
        // layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.feedback_subject_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.feedback_spinner_item);

        // The adapter is built even when no spinner was found; it is only attached when the view
        // exists.
        if (_spinner != null) {
            // Apply the adapter to the spinner
            _spinner.setAdapter(adapter);
            // Applies the position passed in by the caller; from then on the listener records
            // whatever the spinner reports as selected.
            _spinner.setSelection(_selectedSubjectPositionIndex);

            _spinner.setOnItemSelectedListener(new SubjectSpinnerClickListener());
        }
    }

    /**
     * Copies the ids and the starting subject position out of the launching intent's extras.
     * Returns true when an extras bundle exists, whether or not every key is in it.
     */
    private boolean initResoureIds() {
        boolean ret = false;
        Intent i = getIntent();
        if (i != null) {
            Bundle bdl = i.getExtras();
            if (bdl != null) {
                this._feedbackLayoutId = bdl.getInt(FEEDBACK_LAYOUT_ID);
                this._feedbackOkId = bdl.getInt(FEEDBACK_OK_ID);
                this._feedbackTextId = bdl.getInt(FEEDBACK_TEXT_ID);
                this._feedbackEmptyId = bdl.getInt(FEEDBACK_EMPTY_ID);
                _selectedSubjectPositionIndex = bdl.getInt(FEEDBACK_SELECTED_SUBJECT_INDEX);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if (_sendButton == v) {
            // Trimmed, so input made only of spaces counts as empty.
            String feedBackText = _feedbackTextView.getText().toString().trim();
            if (feedBackText.length() > 0) {
                SpmLogger.LOGString(_TAG, "Feedback Text = " + feedBackText);
                Intent result = new Intent();
                result.putExtra(FEEDBACK_TEXT, feedBackText);
                result.putExtra(FEEDBACK_SUBJECT_TEXT, this._selectedSubjectText);
                // The category is looked up by the current spinner position; for example, position
                // 3 gives "Sling Accounts".
                result.putExtra(FEEDBACK_SUBJECT_TEXT_MAP,
                        _subjectFeedBackMappedValues.get(_selectedSubjectPositionIndex));
                setResult(RESULT_OK, result);

                // Hide keyboard when send is clicked, only in portrait
                int currentOrientation = getRequestedOrientation();
                // The keyboard is hidden only when the activity requested portrait; flag 2 is
                // InputMethodManager.HIDE_NOT_ALWAYS.
                if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == currentOrientation) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(_feedbackTextView.getWindowToken(), 2);
                }
                finish();
            } else {
                // Show dialog saying that feedback is compulsory
                ShowCustomDialog(10100);
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume the Search key
        if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Only id 10100 is handled, and any other id does nothing. It builds the empty-feedback dialog
     * with the caller-supplied message id and shows it as a fragment.
     */
    public void ShowCustomDialog(int id) {
        if (10100 == id) {
            Dialog dlg = null;
            SpmGenericDialogsProvider dialogProvider = new SpmGenericDialogsProvider();
            if (dialogProvider != null) {
                dlg = dialogProvider.getDialog(this, 10100,
                        this, _feedbackEmptyId);
            }

            SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
            frag.setArguments(dlg);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            frag.show(ft, "NonStreamingDialog");
        }
    }

    /**
     * Any dialog button just reports the click as handled, and the screen stays open so the user
     * can type feedback.
     */
    @Override
    public boolean onButtonClick(int _dialogId, ISBGenericDialogInterface.ButtonType aButtonType) {
        return true;
    }

    /**
     * Keeps the activity's selection fields in step with the spinner.
     */
    private class SubjectSpinnerClickListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            _selectedSubjectPositionIndex = pos;
            // The item view is the TextView from the spinner item layout, so its text is the
            // subject label the user sees.
            TextView selectedText = (TextView) view;
            _selectedSubjectText = selectedText.getText().toString();
            SpmLogger.LOGString(_TAG, "Item " + _selectedSubjectText);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // With nothing selected the screen closes without setting a result.
            finish();
        }

    }
}
