/*
 * Builds an on-screen grid of remote command buttons, six per row and at most five rows, and sends
 * the tapped button's command through the remote wrapper. SetControlProps must run first: it
 * stores the context, wrapper, parent and command list, inflates the rows, and sets up fade
 * animations on the root group. When there are too many commands for five rows, slot 29 (the 30th
 * button) becomes a toggle. The toggle switches between the first page and a page of the remaining
 * commands, and both pages reuse the same Button objects in mButtons. SetVisibility shows or hides
 * the whole grid, with or without animation.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteEngine;

import java.util.ArrayList;

public class SBMiscRemoteOptions implements View.OnClickListener,
		SBOnScreenControlInterface {

	/**
	 * Full command list from SetControlProps; button k of row r shows entry r * 6 + k.
	 */
	ArrayList<SpmRemoteCommand> _miscCommands = null;
	private ViewGroup _parentViewGroup = null;
	private Context _context = null;
	private ViewGroup _viewGroup = null;
	/**
	 * Created in SetControlProps over _viewGroup, so SetVisibility fails if called before it.
	 */
	SBOnscreenCtlAnimationHandler m_AnimationHandler = null;
	/**
	 * Last visibility requested through SetVisibility; starts false to match the INVISIBLE root
	 * set in SetControlProps.
	 */
	boolean m_UIState = false;

	/**
	 * Buttons in grid order, appended only in InflateInitialRows; both pages write into these same
	 * instances.
	 */
	private ArrayList<Button> mButtons = new ArrayList<Button>();

	/**
	 * Labels longer than this are cut to their first 26 characters by setText.
	 */
	private static final int MAX_TEXT_LENGTH_FOR_A_BUTTON = 26;
	/**
	 * Zero-based index of the last slot on a full screen; loops use this + 1, giving 30 slots (5
	 * rows of 6).
	 */
	private static final int MAX_NO_OF_BUTTONS_ON_ONE_SCREEN = 29;
	private static final int MAX_NO_OF_BUTTONS_ON_ONE_ROW = 6;

	/**
	 * Compared by identity in onClick, so its tag is ignored once it is chosen.
	 */
	private Button mToggleButton = null;

	private SpmRemoteWrapper _remoteInstance = null;

	/**
	 * Commands for the second page, filled by populateLocalVector only when a toggle is needed;
	 * otherwise left as it was (null at first).
	 */
	private ArrayList<SpmRemoteCommand> _additionalCommands = null;
	/**
	 * One entry per inflated row layout, including the partial row; cleared by ResetView.
	 */
	private ArrayList<ViewGroup> _viewGroups = new ArrayList<ViewGroup>();

	private static enum ECurrentRemoteButton {
		EFirst, EAdditional
	};

	/**
	 * Which page the shared buttons currently show; flipped by ToggleRemoteButtons.
	 */
	ECurrentRemoteButton mCUrrButton = ECurrentRemoteButton.EFirst;

	/**
	 * Remove the button UI from the parent
	 */
	public void RemoveFromTree(ViewGroup aParent) {
		// Removes the root group found in InflateInitialRows, not the row layouts one by one.
		aParent.removeView(_viewGroup);
	}
	
	/**
	 * Sets all six buttons of one row layout to the same visibility constant, before the filled
	 * slots are made visible again.
	 */
	private void SetDefaultVisibilityFortheRemoteButtons(ViewGroup aViewGroup, int aHide){
		
		int lVisibility = aHide;
		
		int remoteButtonsixId = SBUtils.getFileResourceID(_context, "id",
				"remotebuttonsix", false);
		aViewGroup.findViewById(remoteButtonsixId).setVisibility(lVisibility);
		
		int remotebuttonfifthId = SBUtils.getFileResourceID(_context, "id",
				"remotebuttonfifth", false);
		aViewGroup.findViewById(remotebuttonfifthId).setVisibility(lVisibility);
		
		int remotebuttonfourthId = SBUtils.getFileResourceID(_context, "id",
				"remotebuttonfourth", false);
		aViewGroup.findViewById(remotebuttonfourthId).setVisibility(lVisibility);
		
		int remotebuttonthirdId = SBUtils.getFileResourceID(_context, "id",
				"remotebuttonthird", false);
		aViewGroup.findViewById(remotebuttonthirdId).setVisibility(lVisibility);
		
		int remotebuttonsecondId = SBUtils.getFileResourceID(_context, "id",
				"remotebuttonsecond", false);
		aViewGroup.findViewById(remotebuttonsecondId).setVisibility(lVisibility);
		
		int remotebuttonfirstId = SBUtils.getFileResourceID(_context, "id",
				"remotebuttonfirst", false);
		aViewGroup.findViewById(remotebuttonfirstId).setVisibility(lVisibility);
		
	}

	/**
	 * Hides every button first, so slots not used by the new page stay GONE; then it refills the
	 * shared buttons from the other command list.
	 */
	void ToggleRemoteButtons() {

		HideAllButtons();

		if (mCUrrButton == ECurrentRemoteButton.EFirst) {
			// We are on the first view Lets toggle to the second one
			mCUrrButton = ECurrentRemoteButton.EAdditional;
			ShowSecondRow();
		} else {
			mCUrrButton = ECurrentRemoteButton.EFirst;
			ShowFirstRow();
		}
		return;
	}

	/**
	 * Repaints page one from _miscCommands[0..29]; only reached after toggling back, when at least
	 * 31 commands exist.
	 */
	private void ShowFirstRow() {

		int i = 0;

		for (i = 0; i < MAX_NO_OF_BUTTONS_ON_ONE_SCREEN + 1; i++) {
			// Text goes straight to the button here, without the 26-character cut that setText
			// applies.
			mButtons.get(i).setText(_miscCommands.get(i).getCommand());

			mButtons.get(i).setOnClickListener(this);
			mButtons.get(i).setTag(_miscCommands.get(i));
			mButtons.get(i).setVisibility(View.VISIBLE);

			int btnDefDvrDrawableId = SBUtils.getFileResourceID(_context,
					"drawable", "btn_def_dvr", false);
			mButtons.get(i).setBackgroundResource(btnDefDvrDrawableId);
		}

		// After the loop i is 30, so the toggle is button 29; command 29's label is replaced, and
		// that command is shown first on page two.
		mToggleButton = mButtons.get(i - 1);
		mToggleButton.setText(R.string.RemoteToggleButton);

		return;
	}

	private void HideAllButtons() {

		for (int i = 0; i < mButtons.size(); i++) {

			mButtons.get(i).setVisibility(View.GONE);

		}
	}

	/**
	 * Clears the button and row lists so a new inflation does not append to old entries.
	 */
	private void ResetView() {
		mButtons.clear();
		_viewGroups.clear();
	}

	private void setText(Button aInButton, String aText) {
		if (aText.length() > MAX_TEXT_LENGTH_FOR_A_BUTTON) {

			aInButton.setText(aText.substring(0, MAX_TEXT_LENGTH_FOR_A_BUTTON));

		} else {
			aInButton.setText(aText);
		}
	}

	/**
	 * Fills buttons from _additionalCommands, then puts the toggle at the end of the last used
	 * row.
	 */
	private void ShowSecondRow() {

		int i = 0;

		for (i = 0; i < _additionalCommands.size(); i++) {

			setText(mButtons.get(i), _additionalCommands.get(i).getCommand());

			mButtons.get(i).setOnClickListener(this);
			mButtons.get(i).setTag(_additionalCommands.get(i));
			mButtons.get(i).setVisibility(View.VISIBLE);
			int btnDefDvrDrawableId = SBUtils.getFileResourceID(_context,
					"drawable", "btn_def_dvr", false);
			mButtons.get(i).setBackgroundResource(btnDefDvrDrawableId);

		}

		int lRemainder = 0;
		// Exactly 30 extra commands fill every slot, so the last one (button 29) is relabelled as
		// the toggle.
		if (i == MAX_NO_OF_BUTTONS_ON_ONE_SCREEN + 1) {

			mToggleButton = mButtons.get(i - 1);

		} else {
			// Pads the partial row to its end; e.g. 14 commands give remainder 2 and lButtonsToAdd
			// 4, so buttons 14–16 are INVISIBLE and button 17 is the toggle.
			lRemainder = i % MAX_NO_OF_BUTTONS_ON_ONE_ROW;

			int lButtonsToAdd = MAX_NO_OF_BUTTONS_ON_ONE_ROW;
			if (lRemainder != 0) {
				lButtonsToAdd = MAX_NO_OF_BUTTONS_ON_ONE_ROW - lRemainder;
			}

			int j = 0;
			// Placeholders are INVISIBLE rather than GONE, so they keep their space and the toggle
			// lands in the row's last column; with 11 commands the loop runs zero times and button
			// 11 is the toggle.
			for (j = 0; j < lButtonsToAdd - 1; j++) {
				mButtons.get(i + j).setVisibility(View.INVISIBLE);
			}

			// Last button Toggle button
			mToggleButton = mButtons.get(i + j);
			mButtons.get(i + j).setVisibility(View.VISIBLE);
		}

		mToggleButton.setText(R.string.RemoteToggleButton);

		return;
	}

	/**
	 * Splits off the commands that do not fit on page one, using the same row test as
	 * InflateInitialRows.
	 */
	private void populateLocalVector() {

		int noOfrowsToInflate = (_miscCommands.size() / MAX_NO_OF_BUTTONS_ON_ONE_ROW);
		int remainingAfterInflationOfRows = _miscCommands.size()
				% MAX_NO_OF_BUTTONS_ON_ONE_ROW;

		boolean needPopulateTheArrays = false;

		// Five full rows plus a remainder (31–35 commands), or more than five rows (36+), both
		// need a second page.
		if (noOfrowsToInflate == 5) {

			if (remainingAfterInflationOfRows != 0) {

				needPopulateTheArrays = true;
			}

			noOfrowsToInflate = 5;

		} else if (noOfrowsToInflate > 5) {
			noOfrowsToInflate = 5;
			needPopulateTheArrays = true;
		}

		if (needPopulateTheArrays) {

			// Page one holds 5 * 6 - 1 = 29 commands, because slot 29 becomes the toggle.
			int noofRemoteCommandsIntheFirstView = (int) ((noOfrowsToInflate * MAX_NO_OF_BUTTONS_ON_ONE_ROW) - 1);
			_additionalCommands = new ArrayList<SpmRemoteCommand>();

			int index = 0;

			int lTotalSize = _miscCommands.size();

			// Copies from index 29 upward, at most 30 entries; e.g. 40 commands give indices
			// 29..39, 11 entries.
			while ((index + noofRemoteCommandsIntheFirstView) < lTotalSize) {

				_additionalCommands.add(_miscCommands.get(index + noofRemoteCommandsIntheFirstView));
				index++;
				if (index >= MAX_NO_OF_BUTTONS_ON_ONE_SCREEN + 1) {
					break;
				}

			}
		}

		return;

	}

	/**
	 * Builds the grid: chooses a root layout, adds one row layout per six commands, then a partial
	 * row for any leftover.
	 */
	private void InflateInitialRows() {

		ResetView();

		int noOfrowsToInflate = (_miscCommands.size() / MAX_NO_OF_BUTTONS_ON_ONE_ROW);
		int remainingAfterInflationOfRows = _miscCommands.size()
				% MAX_NO_OF_BUTTONS_ON_ONE_ROW;

		boolean needTosetToggleButton = false;

		// Caps at five rows and drops the partial row; the overflow goes to the second page and
		// slot 29 becomes the toggle.
		if (noOfrowsToInflate > 5) {
			noOfrowsToInflate = 5;
			remainingAfterInflationOfRows = 0;
			needTosetToggleButton = true;
		} else if (noOfrowsToInflate == 5) {
			if (remainingAfterInflationOfRows > 0) {
				noOfrowsToInflate = 5;
				remainingAfterInflationOfRows = 0;
				needTosetToggleButton = true;
			}
		}

		// Must run while _miscCommands is set, since it rereads its size to build
		// _additionalCommands.
		populateLocalVector();

		LayoutInflater lLayoutinflator = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With fewer than six commands no full row exists, so a single-row root layout is inflated
		// instead.
		if (noOfrowsToInflate == 0) {
			int miscRemoteRootSingleRowLayoutId = SBUtils
					.getFileResourceID(_context, "layout",
							"miscremoterootsinglerow", false);
			lLayoutinflator.inflate(miscRemoteRootSingleRowLayoutId,
					_parentViewGroup);
		} else {

			int miscRemoteRootLayoutId = SBUtils.getFileResourceID(_context,
					"layout", "miscremoteroot", false);
			lLayoutinflator
					.inflate(miscRemoteRootLayoutId, _parentViewGroup);

		}

		int miscRemoteRootId = SBUtils.getFileResourceID(_context, "id",
				"miscremoteroot", false);
		// The root is looked up in the parent after inflating, because inflate with a parent
		// returns the parent itself.
		_viewGroup = (ViewGroup) _parentViewGroup
				.findViewById(miscRemoteRootId);

		LinearLayout tmpLayoutGrp = (LinearLayout) _viewGroup;
		tmpLayoutGrp.setOrientation(LinearLayout.VERTICAL);

		int i = 0;

		// Row r takes commands r * 6 through r * 6 + 5; these indices stay below size because rows
		// = size / 6.
		for (i = 0; i < noOfrowsToInflate; i++) {

			
			int miscRemoteOptionsId = SBUtils.getFileResourceID(_context,
					"layout", "miscremoteoptions", false);
			ViewGroup lRoot = (ViewGroup) lLayoutinflator.inflate(
					miscRemoteOptionsId, null);
			
			
			
			// Each row is inflated without a parent and attached to the root after its six buttons
			// are filled.
			_viewGroups.add(lRoot);
			int remoteButtonFirstId = SBUtils.getFileResourceID(_context, "id",
					"remotebuttonfirst", false);
			Button remotebuttonIth = (Button) lRoot
					.findViewById(remoteButtonFirstId);

			int index = (int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 0;

			SpmRemoteCommand remoteCommand = _miscCommands.get(index);

			String szCommandString;
			// A null entry leaves that button unwired and out of mButtons, which shifts the
			// indices of every later button.
			if (remoteCommand != null) {

				szCommandString = remoteCommand.getCommand();

				setText(remotebuttonIth, szCommandString);

				remotebuttonIth.setOnClickListener(this);
				remotebuttonIth.setTag(remoteCommand);
				mButtons.add(remotebuttonIth);

			}

			int remoteButtonSecondId = SBUtils.getFileResourceID(_context,
					"id", "remotebuttonsecond", false);
			remotebuttonIth = (Button) lRoot.findViewById(remoteButtonSecondId);

			index = (int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 1;

			remoteCommand = _miscCommands.get(index);

			if (remoteCommand != null) {

				szCommandString = remoteCommand.getCommand();

				setText(remotebuttonIth, szCommandString);

				remotebuttonIth.setOnClickListener(this);
				remotebuttonIth.setTag(remoteCommand);
				mButtons.add(remotebuttonIth);

			}

			int remoteButtonThirdId = SBUtils.getFileResourceID(_context, "id",
					"remotebuttonthird", false);
			remotebuttonIth = (Button) lRoot.findViewById(remoteButtonThirdId);

			index = (int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 2;

			remoteCommand = _miscCommands.get(index);

			if (remoteCommand != null) {

				szCommandString = remoteCommand.getCommand();

				setText(remotebuttonIth, szCommandString);

				remotebuttonIth.setOnClickListener(this);

				remotebuttonIth.setTag(remoteCommand);

				mButtons.add(remotebuttonIth);

			}

			int remoteButtonFourthId = SBUtils.getFileResourceID(_context,
					"id", "remotebuttonfourth", false);
			remotebuttonIth = (Button) lRoot
					.findViewById(remoteButtonFourthId);

			index = (int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 3;

			remoteCommand = _miscCommands.get(index);

			if (remoteCommand != null) {

				szCommandString = remoteCommand.getCommand();

				setText(remotebuttonIth, szCommandString);

				remotebuttonIth.setOnClickListener(this);

				remotebuttonIth.setTag(remoteCommand);

				mButtons.add(remotebuttonIth);

			}

			int remoteButtonFifthId = SBUtils.getFileResourceID(_context, "id",
					"remotebuttonfifth", false);
			remotebuttonIth = (Button) lRoot.findViewById(remoteButtonFifthId);

			index = (int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 4;

			remoteCommand = _miscCommands.get(index);

			if (remoteCommand != null) {

				szCommandString = remoteCommand.getCommand();

				setText(remotebuttonIth, szCommandString);

				remotebuttonIth.setOnClickListener(this);
				remotebuttonIth.setTag(remoteCommand);
				mButtons.add(remotebuttonIth);

			}

			int remoteButtonSixId = SBUtils.getFileResourceID(_context, "id",
					"remotebuttonsix", false);
			remotebuttonIth = (Button) lRoot.findViewById(remoteButtonSixId);

			index = (int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 5;

			remoteCommand = _miscCommands.get(index);

			if (remoteCommand != null) {

				szCommandString = remoteCommand.getCommand();
				setText(remotebuttonIth, szCommandString);

				remotebuttonIth.setOnClickListener(this);
				remotebuttonIth.setTag(remoteCommand);

				mButtons.add(remotebuttonIth);

			}

			_viewGroup.addView(lRoot);

		}

		if (needTosetToggleButton) {

			// With five full rows of non-null commands this is the last button of row five; its
			// label is replaced.
			mToggleButton = mButtons.get(MAX_NO_OF_BUTTONS_ON_ONE_SCREEN);
			mToggleButton.setText(R.string.RemoteToggleButton);
		}

		// Handles 1–5 leftover commands in one more row; after the loop, i equals the number of
		// full rows.
		if (remainingAfterInflationOfRows > 0) {

			int miscRemoteOptionsLayoutId = SBUtils.getFileResourceID(_context,
					"layout", "miscremoteoptions", false);
			ViewGroup lRoot = (ViewGroup) lLayoutinflator.inflate(
					miscRemoteOptionsLayoutId, null);

			_viewGroup.addView(lRoot);

			_viewGroups.add(lRoot);
			
			// With no full rows above, unused slots are GONE and take no space; otherwise
			// INVISIBLE keeps their space in the row.
			if(i == 0){
				
			SetDefaultVisibilityFortheRemoteButtons(lRoot, ViewGroup.GONE);
			}else{
				SetDefaultVisibilityFortheRemoteButtons(lRoot, ViewGroup.INVISIBLE);
			}

			int remoteButtonFirstId = 0;

			// The remainder is at most 5, so cases 0–4 cover every leftover slot.
			for (int j = 0; j < remainingAfterInflationOfRows; j++) {

				switch (j) {
				case 0:

					remoteButtonFirstId = SBUtils.getFileResourceID(_context,
							"id", "remotebuttonfirst", false);
					Button remotebuttonIth = (Button) lRoot
							.findViewById(remoteButtonFirstId);
					setText(remotebuttonIth, _miscCommands.get(
							(int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 0)
							.getCommand());
					remotebuttonIth.setOnClickListener(this);
					remotebuttonIth.setTag(_miscCommands.get(
							(int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 0));

					remotebuttonIth.setVisibility(View.VISIBLE);
					mButtons.add(remotebuttonIth);
					
					SpmLogger.LOGString("SBMiscRemoteOptions", "Inflateviews button width is " + remotebuttonIth.getWidth());
					break;
				case 1:
					int remoteButtonSecondId = SBUtils.getFileResourceID(
							_context, "id", "remotebuttonsecond", false);
					remotebuttonIth = (Button) lRoot
							.findViewById(remoteButtonSecondId);
					setText(remotebuttonIth, _miscCommands.get(
							(int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 1)
							.getCommand());
					remotebuttonIth.setOnClickListener(this);
					remotebuttonIth.setTag(_miscCommands.get((int) i
							* MAX_NO_OF_BUTTONS_ON_ONE_ROW + 1));

					remotebuttonIth.setVisibility(View.VISIBLE);
					mButtons.add(remotebuttonIth);

					break;
				case 2:

					int remoteButtonThirdId = SBUtils.getFileResourceID(
							_context, "id", "remotebuttonthird", false);
					remotebuttonIth = (Button) lRoot
							.findViewById(remoteButtonThirdId);
					setText(remotebuttonIth, _miscCommands.get(
							(int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 2)
							.getCommand());
					remotebuttonIth.setOnClickListener(this);
					remotebuttonIth.setTag(_miscCommands.get(
							(int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 2));

					remotebuttonIth.setVisibility(View.VISIBLE);
					mButtons.add(remotebuttonIth);

					break;
				case 3:

					int remoteButtonFourthId = SBUtils.getFileResourceID(
							_context, "id", "remotebuttonfourth", false);
					remotebuttonIth = (Button) lRoot
							.findViewById(remoteButtonFourthId);
					setText(remotebuttonIth, _miscCommands.get(
							(int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 3)
							.getCommand());
					remotebuttonIth.setOnClickListener(this);
					remotebuttonIth.setTag(_miscCommands.get(
							(int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 3));

					remotebuttonIth.setVisibility(View.VISIBLE);
					mButtons.add(remotebuttonIth);

					break;
				case 4:

					int remoteButtonFifthId = SBUtils.getFileResourceID(
							_context, "id", "remotebuttonfifth", false);
					remotebuttonIth = (Button) lRoot
							.findViewById(remoteButtonFifthId);
					setText(remotebuttonIth, _miscCommands.get(
							(int) i * MAX_NO_OF_BUTTONS_ON_ONE_ROW + 4)
							.getCommand());
					remotebuttonIth.setOnClickListener(this);

					remotebuttonIth.setTag(_miscCommands.get((int) i
							* MAX_NO_OF_BUTTONS_ON_ONE_ROW + 4));

					remotebuttonIth.setVisibility(View.VISIBLE);
					mButtons.add(remotebuttonIth);

					break;

				}

			}

		}

	}

	/**
	 * Entry point; must run before SetVisibility or RemoveFromTree, which use the handler and root
	 * it creates.
	 */
	@Override
	public void SetControlProps(Context aContext,
			SpmRemoteWrapper aspmRemote, ViewGroup aParent,
			ArrayList<SpmRemoteCommand> aVCommands) {

		_parentViewGroup = aParent;
		_remoteInstance = aspmRemote;
		_context = aContext;
		_miscCommands = aVCommands;
		InflateInitialRows();

		// Initialize animation
		m_AnimationHandler = new SBOnscreenCtlAnimationHandler(_context,
				_viewGroup);

		// Both fade types are registered so SetVisibility can start and cancel them by type.
		m_AnimationHandler
				.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		m_AnimationHandler
				.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
		// Starts hidden, which matches m_UIState being false.
		_viewGroup.setVisibility(View.INVISIBLE);

	}

	@Override
	public void SetVisibility(boolean aBool, boolean aAnimate) {

		// Acts only on a real change, so repeated calls with the same state do nothing, animations
		// included.
		if (m_UIState != aBool) {
			if (aAnimate) {
				if (aBool) {
					m_AnimationHandler
							.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);

					// An earlier hide without animation leaves the root GONE, so it is made
					// VISIBLE for the fade-in to show.
					if (_viewGroup.getVisibility() == View.GONE) {

						_viewGroup.setVisibility(View.VISIBLE);
					}

				} else {
					m_AnimationHandler
							.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}
			} else {
				if (aBool) {
					_viewGroup.setVisibility(View.VISIBLE);

				} else {
					// A running fade-in is cancelled first so it does not keep showing the root
					// after it is set GONE.
					boolean hasEnded = m_AnimationHandler
							.hasAnimationEnded(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					if (hasEnded == false) {
						m_AnimationHandler
								.cancelAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					}
					_viewGroup.setVisibility(View.GONE);

				}
			}

			m_UIState = aBool;
		}
	}

	/**
	 * A tap on the toggle flips pages; any other tap sends the command stored in the button's tag.
	 */
	@Override
	public void onClick(View v) {

		Button b = (Button) v;
		String buttonText = b.getText().toString();
		// Logged for every tap, toggle included, using the text the button shows.
		SpmFlurryLogger.logEvent("Streaming View: Remote -> MISC tab", "Button Name", buttonText);
		
		if (mToggleButton == v) {
			ToggleRemoteButtons();
		} else {
			SpmRemoteCommand RemoteCommand = (SpmRemoteCommand) v.getTag();
			SpmRemoteEngine Engine = SpmRemoteEngine.GetPlayerEngineInstance();
			// Guide commands count as 1 and DVR commands as 2; other commands add no main-bar
			// count.
			if (Engine.IsCommandGuide(RemoteCommand)) {
				SlingAnalytics.MainBarRemoteControlsPressed(1);
			} else if (Engine.IsCommandDVR(RemoteCommand)) {
				SlingAnalytics.MainBarRemoteControlsPressed(2);
			}
			SlingAnalytics
					.RemoteButtonPressed(((SpmRemoteCommand) RemoteCommand)
							.getCommand());
			// The command is marked as a blast code before it is sent, changing the shared tag
			// object on every press.
			RemoteCommand
					.SetCmdType(SpmRemoteCommand.eRemoteCmdType.teRemoteCmdType_BlastCode);
			_remoteInstance.sendRemoteCommand(RemoteCommand, false);

		}

	}

}
