/*
 * Shows the licence agreement screen. initialize inflates the layout into the parent view, wires
 * the accept and decline buttons and the language tab group, and loads the English agreement text
 * from a raw resource. The tab group is shown only when the device language is not English and a
 * raw agreement exists for that language. Switching tabs reloads the text and shows the bottom bar
 * only on the English tab. Both buttons remove the view and report through onScreenReturn with
 * EULA_ACCEPTED or EULA_DECLINED as the data code. Accepting also stores the acceptance in
 * preferences. initialize must run first, because the listeners use the fields it sets.
 */
package com.renvito.slingPlayer.UiActivityScreens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * ScreenMgr SBEulaScreen
 */
public class SBEulaScreen implements IActivityScreenInterface, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Data codes sent as aDataCode to onScreenReturn; EULA_ACCEPTED is also the value written
	 * under the "EULA_ACCEPTED" preference key.
	 */
	public static final int EULA_DECLINED = 0;
	public static final int EULA_ACCEPTED = 1;

	private RadioGroup _eulaTabRadioGroup;
	private ViewGroup _eulaScreenView;
	private ViewGroup _parentView;
	/**
	 * Fixed for the object's lifetime; getScreenState only returns it.
	 */
	private EScreenState _screenState = EScreenState.eEulaScreen;
	private FragmentActivity _activityContext = null;
	private IActivityCallBack _activityCB = null;
	private Button _acceptButton = null;
	private Button _declineButton = null;
	private RelativeLayout _eulaBottomBarLyt = null;
	private TextView _eulaTextView = null;
	private RadioButton _englishRadioButton = null;
	private RadioButton _nonEnglishRadioButton = null;

	public SBEulaScreen() {
		_eulaScreenView = null;
		_parentView = null;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Interface implementation for IActivityScreenInterface
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initialize(ViewGroup aParentView, FragmentActivity aDisconnectedActivity,
	        Bundle aExtrasBundle, IActivityCallBack aActivityCB) {

		_activityContext = aDisconnectedActivity;
		_activityCB = aActivityCB;

		LayoutInflater inflater = _activityContext.getLayoutInflater();
		// Inflated without a root; it is attached to the parent just below.
		int eulaScreenID = SBUtils.getFileResourceID(_activityContext, "layout", "eula_screen", false);
		_eulaScreenView = (ViewGroup) inflater.inflate(eulaScreenID, null);
		_parentView = aParentView;
		// removeAllViews replaces whatever screen the parent held. The lookups that follow use the
		// activity's findViewById, so they find these views only after this layout is attached
		// here.
		if (_parentView != null) {
			_parentView.removeAllViews();
			_parentView.addView(_eulaScreenView);
		}

		int eulaAcceptID = SBUtils.getFileResourceID(_activityContext, "id", "Eula_Accept", false);
		_acceptButton = (Button) _activityContext.findViewById(eulaAcceptID);
		_acceptButton.setOnClickListener(this);

		int eulaDeclineID = SBUtils.getFileResourceID(_activityContext, "id", "Eula_Decline", false);
		_declineButton = (Button) _activityContext.findViewById(eulaDeclineID);
		_declineButton.setOnClickListener(this);

		int eulaTabRadioGroupID = SBUtils.getFileResourceID(_activityContext, "id",
		                    "eula_tab_radio_group",false);
		_eulaTabRadioGroup = (RadioGroup) _activityContext.findViewById(eulaTabRadioGroupID);
		_eulaTabRadioGroup.setOnCheckedChangeListener(this);

		int eulaBottomBarLytID = SBUtils.getFileResourceID(_activityContext, "id",
		                    "eula_bottom_bar_lyt",false);
		_eulaBottomBarLyt = (RelativeLayout) _activityContext.findViewById(eulaBottomBarLytID);

		int eulaTextID = SBUtils.getFileResourceID(_activityContext, "id", "Eula_Text",false);
		_eulaTextView = (TextView) _activityContext.findViewById(eulaTextID);

		_eulaTextView.setText("");

		int eulaTabEnglishID = SBUtils.getFileResourceID(_activityContext, "id",
		                    "eula_tab_english",false);
		_englishRadioButton = (RadioButton) _activityContext.findViewById(eulaTabEnglishID);

		int eulaTabNonEnglishID = SBUtils.getFileResourceID(_activityContext, "id",
		                    "eula_tab_non_english",false);
		_nonEnglishRadioButton = (RadioButton) _activityContext.findViewById(eulaTabNonEnglishID);
		// setSelected changes the view's selected state, not the RadioGroup's checked button, so
		// it does not trigger onCheckedChanged.
		_englishRadioButton.setSelected(true);
		String locale = getCurrentLocale();
		String englishLocale = getEnglishLocale();

		// Example: with device language "fr" against "en" the tab group is shown; with "en" there
		// is nothing to switch to, so it is gone.
		if (!locale.equals(englishLocale)) {
			if (_eulaTabRadioGroup != null) {
				_eulaTabRadioGroup.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (_eulaTabRadioGroup != null) {
				_eulaTabRadioGroup.setVisibility(View.GONE);
			}
		}

		// Sets the tab label first; the next call may still hide the whole group.
		setNonEnglishTabText(locale);

		// Can override the visibility chosen above when no raw agreement exists for this language.
		hideRadioGroupIfNonEnglishEULANotPresent(locale);

		// The English EULA is shown first
		loadEULAText(englishLocale);
	}

	/**
	 * Looks up the string resource "eula_" plus the language, e.g. "eula_de". A resid of 0 means
	 * there is no such string, and the radio button keeps its layout text.
	 */
	private void setNonEnglishTabText(String l) {
		String filename = "eula_" + l;
		String package_name = SlingPlayerApplication.getAppInstance().getPackageName();
		int resid = _activityContext.getResources().getIdentifier(filename, "string", package_name);
		if (resid != 0) {
			_nonEnglishRadioButton.setText(resid);
		}
	}

	private void hideRadioGroupIfNonEnglishEULANotPresent(String l) {
		String filename = "eula_" + l;
		String package_name = SlingPlayerApplication.getAppInstance().getPackageName();
		int resid = _activityContext.getResources().getIdentifier(filename, "raw", package_name);
		// getIdentifier returns 0 when no raw "eula_<lang>" exists; only English can be shown
		// then, so the tabs are hidden and the bottom bar is forced visible.
		if (resid == 0) {
			// get english version
			filename = "eula_" + getEnglishLocale();
			resid = _activityContext.getResources().getIdentifier(filename, "raw", package_name);
			if (_eulaTabRadioGroup != null) {
				_eulaTabRadioGroup.setVisibility(View.GONE);
			}
			_eulaBottomBarLyt.setVisibility(View.VISIBLE);
		}
	}

	private String getCurrentLocale() {
		// Only the language code is used, e.g. "en" for en_US, so regional variants share one
		// resource.
		return Locale.getDefault().getLanguage();
	}

	private String getEnglishLocale() {
		// Locale.ENGLISH converts to "en" when concatenated, so the English file is "eula_en".
		String englishLocale = "" + Locale.ENGLISH;
		return englishLocale;
	}

	/**
	 * Clears the view, reads the whole raw resource "eula_<l>", decodes it as UTF-8 and parses it
	 * as HTML before display.
	 */
	private void loadEULAText(String l) {
		_eulaTextView.setText("");

		try {

			String filename = "eula_" + l;
			String package_name = SlingPlayerApplication.getAppInstance().getPackageName();
			int resid = _activityContext.getResources().getIdentifier(filename, "raw", package_name);
			if (resid != 0) {
				InputStream myFile = _activityContext.getResources().openRawResource(resid);

				int size;

				// The buffer is sized from available() and filled by one read call.
				size = myFile.available();

				byte[] buffer = new byte[size];
				myFile.read(buffer);
				myFile.close();

				String unitextbuff = new String(buffer, "UTF-8");
				Spanned htmlText = Html.fromHtml(unitextbuff);

				InputFilter[] FilterArray = new InputFilter[1];
				// Example: parsed text of 25,000 characters gives a limit of 35,000, so the view's
				// length filter cannot cut the agreement short.
				FilterArray[0] = new InputFilter.LengthFilter(htmlText.length() + 10000);

				_eulaTextView.setFilters(FilterArray);

				// If setting the styled text throws, the view is set again from the plain string
				// of the parsed HTML.
				try {
					_eulaTextView.setText(htmlText);
				}
				catch (Exception e) {
					// Try to recover by removing the first span.
					SpannableStringBuilder ss = new SpannableStringBuilder(htmlText.toString());
					StyleSpan[] styleSpans = htmlText.getSpans(0, htmlText.length(), StyleSpan.class);
					if (styleSpans.length > 1) {
						ss.removeSpan(styleSpans[0]);
					}
					_eulaTextView.setText(ss);
				}
			}
			else {
				// The view stays empty in this case.
				SpmLogger.LOGString_Error("", "This should never happen..!!! EULA file not found");
			}

		}
		catch (IOException e) {
		}
	}

	@Override
	public void onClick(View v) {

		// Identity comparison against the buttons found in initialize.
		if (_acceptButton == v) {
			SpmCrittercismLogger.leaveBreadcrumb("EULA -> I accept clicked");

			// Store EULA acceptance in preference store
			SBPreferenceStore aPreferenceStore = SlingPlayerApplication.getAppInstance()
			                    .getPreferenceStore();
			// The value is written and saved only if the store initialises; the screen still
			// returns accepted either way.
			if (aPreferenceStore.initializePreferenceStore(true)) {
				aPreferenceStore.setIntegerValue("EULA_ACCEPTED", SBEulaScreen.EULA_ACCEPTED);
				aPreferenceStore.saveAll();
			}
			// Nulling the view makes a later exitScreen skip removal.
			_parentView.removeView(_eulaScreenView);
			_eulaScreenView = null;
			// Both buttons report EReturnSuccess, so the caller tells accept from decline only by
			// the data code.
			_activityCB.onScreenReturn(EScreenState.eEulaScreen, IActivityCallBack.EReturnCode.EReturnSuccess,
			                    SBEulaScreen.EULA_ACCEPTED, null, null);

		}
		else if (_declineButton == v) {
			SpmCrittercismLogger.leaveBreadcrumb("EULA -> I do not accept clicked");
			_parentView.removeView(_eulaScreenView);
			_eulaScreenView = null;
			_activityCB.onScreenReturn(EScreenState.eEulaScreen, IActivityCallBack.EReturnCode.EReturnSuccess,
			                    SBEulaScreen.EULA_DECLINED, null, null);
		}
	}

	@Override
	public EScreenState getScreenState() {
		return _screenState;
	}

	@Override
	public void exitScreen() {
		// Both are null before initialize, and the view is null after either button, so removal
		// happens at most once.
		if ((_parentView != null) && (_eulaScreenView != null)) {
			_parentView.removeView(_eulaScreenView);
		}
	}

	/**
	 * The screen handles no events or keys: it returns 0 here and false from onKeyDown.
	 */
	@Override
	public int handleScreenEvent(int aEventCode, Bundle aBundle) {
		return 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	// Implementation of OnCheckedChangeListener
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Null when the id matches no view, e.g. checkedId -1 after the group is cleared; then
		// nothing changes.
		RadioButton currentradio_button = (RadioButton) _activityContext.findViewById(checkedId);

		if (currentradio_button != null) {

			// Resolved again on each change and compared with checkedId to pick the tab.
			int eulaTabEnglishID = SBUtils.getFileResourceID(_activityContext, "id",
			                    "eula_tab_english",false);
			int eulaTabNonEnglishID = SBUtils.getFileResourceID(_activityContext, "id",
			                    "eula_tab_non_english",false);

			if (checkedId == eulaTabEnglishID) {
				currentradio_button.setSelected(true); // English tab is
				// selected
				_nonEnglishRadioButton.setSelected(false); // Disable
				// Non-English

				_eulaBottomBarLyt.setVisibility(View.VISIBLE);
				loadEULAText(getEnglishLocale());
			}
			else if (checkedId == eulaTabNonEnglishID) {
				currentradio_button.setSelected(true); // Non-English tab is selected
				_englishRadioButton.setSelected(false); // Disable English

				// The bottom bar is visible only while the English text is shown.
				_eulaBottomBarLyt.setVisibility(View.GONE);
				String _nonEnglishLocale = getCurrentLocale();
				loadEULAText(_nonEnglishLocale);
			}
		}
	}

}
