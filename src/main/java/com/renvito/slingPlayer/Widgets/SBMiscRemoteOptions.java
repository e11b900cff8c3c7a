/*
 * Builds an on-screen grid of remote-control buttons, six per row, from the command list passed to
 * SetControlProps, and sends a blast-code command for the pressed button's IR code to
 * SBStreamingScreen's static command queue. InflateInitialRows shows at most five rows; when the
 * list does not fit, the thirtieth slot becomes a toggle button. The toggle uses mMiscCommands,
 * mAdditionalCommands, mButtons and mCUrrButton to relabel the same 30 buttons between the first
 * page and an overflow page. SetVisibility then shows or hides the whole grid through the
 * animation handler, and RemoveFromTree detaches it.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvito.slingPlayer.Activities.SBStreamingScreen;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.tsRemoteCmd;
import com.renvito.slingPlayer.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBLogger;

import java.util.ArrayList;
import java.util.Vector;

public class SBMiscRemoteOptions implements View.OnClickListener, SBOnScreenControlInterface
{

	/**
	 * Highest button index on one page (0-based): five rows of six give indices 0..29, so "+ 1"
	 * appears wherever a full page count of 30 is meant.
	 */
	private static final int MAX_NO_OF_BUTTONS_ON_ONE_SCREEN = 29;

	private static final int MAX_NO_OF_BUTTONS_ON_ONE_ROW = 6;

	/**
	 * Labels longer than this are cut to their first 26 characters by SetText.
	 */
	private static final int MAX_TEXT_LENGTH_FOR_A_BUTTON = 26;

	private enum ECurrentRemoteButton
	{
		EFirst, EAdditional
	};

	/**
	 * Full command list from SetControlProps; buttons on the first page are labelled from it in
	 * order, six per row.
	 */
	Vector<tsRemoteCmd> mMiscCommands = null;

	private ViewGroup mParentViewGroup = null;
	private Context mContext = null;
	private ViewGroup mViewGroup = null;
	/**
	 * animation handler for mViewGroup
	 */
	SBOnscreenCtlAnimationHandler m_AnimationHandler = null;

	/**
	 * Current State of mViewGroup
	 */
	boolean m_UIState = false;

	/**
	 * Every button created by InflateInitialRows, in grid order; the toggle logic indexes into it
	 * by position, so its order must match the row layout.
	 */
	private ArrayList<Button> mButtons = new ArrayList<Button>();

	/**
	 * Button currently acting as the page switch; onClick compares by identity, so it must be
	 * reassigned whenever a page is relabelled.
	 */
	private Button mToggleButton = null;

	/**
	 * Overflow commands built by PopulateLocalVector; it stays null unless the list exceeds one
	 * page, so ShowSecondRow is reachable only through the toggle that exists in that case.
	 */
	private Vector<tsRemoteCmd> mAdditionalCommands = null;

	private ArrayList<ViewGroup> mViewGroups = new ArrayList<ViewGroup>();

	@Override
	public void RemoveFromTree(ViewGroup aParent)
	{

		// Removes only the root grid view; the row views go with it because they are its children.
		aParent.removeView(mViewGroup);

	}

	/**
	 * Tracks which page is labelled; it starts on the first page, matching what InflateInitialRows
	 * draws.
	 */
	ECurrentRemoteButton mCUrrButton = ECurrentRemoteButton.EFirst;

	private void SetDefaultVisibilityFortheRemoteButtons(ViewGroup aViewGroup, int aHide)
	{
		// aHide is an android View visibility constant (GONE or INVISIBLE), applied to all six
		// buttons of one row layout.
		final int lVisibility = aHide;

		aViewGroup.findViewById(R.id.remotebuttonsix).setVisibility(lVisibility);
		aViewGroup.findViewById(R.id.remotebuttonfifth).setVisibility(lVisibility);
		aViewGroup.findViewById(R.id.remotebuttonfourth).setVisibility(lVisibility);
		aViewGroup.findViewById(R.id.remotebuttonthird).setVisibility(lVisibility);
		aViewGroup.findViewById(R.id.remotebuttonsecond).setVisibility(lVisibility);
		aViewGroup.findViewById(R.id.remotebuttonfirst).setVisibility(lVisibility);

	}

	// apply the EFirst and/or EAdditional depending on our flag
	void ToggleRemoteButtons()
	{

		HideAllButtons();

		// Every call swaps pages, and HideAllButtons runs first so that slots the new page does
		// not use end up GONE.
		if (mCUrrButton == ECurrentRemoteButton.EFirst)
		{
			// we need to show additional buttons..
			mCUrrButton = ECurrentRemoteButton.EAdditional;
			ShowSecondRow();
		}
		else
		// we have show the original...
		{
			mCUrrButton = ECurrentRemoteButton.EFirst;
			ShowFirstRow();
		}

	}

	private void ShowFirstRow()
	{

		int lIndex = 0;
		// Relabels all 30 slots from mMiscCommands[0..29]; this needs at least 30 commands, which
		// holds whenever a toggle exists. Text is set directly here, without the SetText length
		// cap.
		for (lIndex = 0; lIndex < (MAX_NO_OF_BUTTONS_ON_ONE_SCREEN + 1); lIndex++)
		{
			mButtons.get(lIndex).setText(mMiscCommands.get(lIndex).getCommand());
			mButtons.get(lIndex).setOnClickListener(this);
			mButtons.get(lIndex).setTag(mMiscCommands.get(lIndex));

			mButtons.get(lIndex).setVisibility(View.VISIBLE);
			mButtons.get(lIndex).setBackgroundResource(R.drawable.btn_def_dvr);
		}
		// we get the last button and modify its text to make it as a toggle
		// button....
		mToggleButton = mButtons.get(lIndex - 1);
		mToggleButton.setText(R.string.RemoteToggleButton);

	}

	private void HideAllButtons()
	{
		for (int lIndexButtons = 0; lIndexButtons < mButtons.size(); lIndexButtons++)
		{
			mButtons.get(lIndexButtons).setVisibility(View.GONE);
		}
	}

	private void ResetView()
	{

		mButtons.clear();
		mViewGroups.clear();
	}

	private void SetText(Button aInButton, String aText)
	{

		if (aText.length() > MAX_TEXT_LENGTH_FOR_A_BUTTON)
		{

			aInButton.setText(aText.substring(0, MAX_TEXT_LENGTH_FOR_A_BUTTON));
		}
		else
		{

			aInButton.setText(aText);
		}
	}

	private void ShowSecondRow()
	{

		int aIndex = 0;

		// Writes overflow command i onto button i, reusing the first-page buttons.
		for (aIndex = 0; aIndex < mAdditionalCommands.size(); aIndex++)
		{

			SetText(mButtons.get(aIndex), mAdditionalCommands.get(aIndex).getCommand());
			mButtons.get(aIndex).setOnClickListener(this);
			mButtons.get(aIndex).setTag(mAdditionalCommands.get(aIndex));
			mButtons.get(aIndex).setVisibility(View.VISIBLE);
			mButtons.get(aIndex).setBackgroundResource(R.drawable.btn_def_dvr);
		}

		// Set the visibility of the rest to invisible
		// if all buttons are shown then no need
		if (aIndex != MAX_NO_OF_BUTTONS_ON_ONE_SCREEN + 1)
		{

			// get the remainder....
			int lDivisdropBy = 6;

			// Works out how many slots remain in the current row. With 11 extras, remainder 5
			// gives 1 slot: no padding, and the toggle is button 11. With 12 extras, remainder 0
			// leaves lDivisdropBy at 6: buttons 12..16 are padded and the toggle is button 17 on a
			// new row.
			int lRemainder = aIndex % MAX_NO_OF_BUTTONS_ON_ONE_ROW;

			if (lRemainder != 0)
			{

				lDivisdropBy = MAX_NO_OF_BUTTONS_ON_ONE_ROW - lRemainder;

			}
			// make all invisible except the last one
			int lform = 0;
			for (lform = 0; lform < (lDivisdropBy - 1); lform++)
			{
				mButtons.get(aIndex + lform).setVisibility(View.INVISIBLE);
			}
			// set the last to toggle
			mToggleButton = mButtons.get(aIndex + lform);
			mButtons.get(aIndex + lform).setVisibility(View.VISIBLE);

		}
		else
		// set the last one as the toggle....
		{

			// With 30 extras every slot holds a command, so the last one (29) is relabelled as the
			// toggle.
			mToggleButton = mButtons.get(aIndex - 1);

		}

		mToggleButton.setText(R.string.RemoteToggleButton);

	}

	/**
	 * Fills mAdditionalCommands only when the list does not fit one page (5 full rows plus a
	 * remainder, or more than 5 rows). It copies commands starting at index 29, the slot the
	 * toggle takes over, and stops at the end of the list or after 30 entries. For example, 40
	 * commands give 6 rows, capped to 5, so indices 29..39 become 11 overflow commands.
	 */
	private void PopulateLocalVector()
	{
		int lNoOfrowsToInflate = mMiscCommands.size() / MAX_NO_OF_BUTTONS_ON_ONE_ROW;

		int lRemainingAfterInflationOfRows = mMiscCommands.size() % MAX_NO_OF_BUTTONS_ON_ONE_ROW;

		boolean lNeedPopulateTheArrays = false;

		if (lNoOfrowsToInflate == 5)
		{

			// this can handle and there is a need to modify the flag
			if (lRemainingAfterInflationOfRows != 0)
			{

				lNeedPopulateTheArrays = true;
				lNoOfrowsToInflate = 5;
			}

		}
		else if (lNoOfrowsToInflate > 5)
		{

			lNoOfrowsToInflate = 5;
			lNeedPopulateTheArrays = true;
		}
		if (lNeedPopulateTheArrays == true)
		{

			// populate the local vector here....
			// 29 is the max and assumes that there will be atleast one row of
			// buttons will be on the screen
			int lNoofRemoteCommandsIntheFirstView = ((lNoOfrowsToInflate * 6) - 1);

			mAdditionalCommands = new Vector<tsRemoteCmd>();
			int lLoopIndex = 0;

			int lTotalSize = mMiscCommands.size();
			for (lLoopIndex = 0; (lLoopIndex + lNoofRemoteCommandsIntheFirstView) < lTotalSize; lLoopIndex++)
			{

				if (lLoopIndex < MAX_NO_OF_BUTTONS_ON_ONE_SCREEN + 1)
				{

					mAdditionalCommands.add(mMiscCommands.get(lLoopIndex + lNoofRemoteCommandsIntheFirstView));

				}
				else
				{

					break;

				}

			}

		}

	}

	private void InflateInitialRows()
	{

		// Clears the button and row lists first, because the toggle and page logic depend on
		// mButtons indices starting at zero.
		ResetView();

		int lNoOfrowsToInflate = mMiscCommands.size() / MAX_NO_OF_BUTTONS_ON_ONE_ROW;

		int lRemainingAfterInflationOfRows = mMiscCommands.size() % MAX_NO_OF_BUTTONS_ON_ONE_ROW;

		boolean lNeedTosetToggleButton = false;

		// Rows are capped at five. Any remainder is dropped from the first page, since those
		// commands reach the screen only through the overflow page.
		if (lNoOfrowsToInflate > 5)
		{
			lNoOfrowsToInflate = 5;
			lRemainingAfterInflationOfRows = 0;
			lNeedTosetToggleButton = true;
		}
		else if (lNoOfrowsToInflate == 5 && lRemainingAfterInflationOfRows > 0)
		{

			// we cannot handle remainder so we need to set the toggle button
			lNeedTosetToggleButton = true;
			lRemainingAfterInflationOfRows = 0;

		}

		// we handle only 5 rows and rest will be hidden
		PopulateLocalVector();

		LayoutInflater lLayoutinflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With fewer than six commands, a root layout meant for one row is inflated instead of the
		// multi-row one.
		if (lNoOfrowsToInflate == 0)
		{

			lLayoutinflator.inflate(R.layout.miscremoterootsinglerow, mParentViewGroup);
		}
		else
		{
			lLayoutinflator.inflate(R.layout.miscremoteroot, mParentViewGroup);
		}

		// The grid root is found by id inside the parent after inflation; SetVisibility and the
		// animation handler act on this view.
		mViewGroup = (ViewGroup) mParentViewGroup.findViewById(R.id.miscremoteroot);

		((LinearLayout) mViewGroup).setOrientation(LinearLayout.VERTICAL);

		int lOutterLoopCounter = 0;

		ViewGroup lRoot = null;

		// inflates the view with 6 buttons a time
		for (lOutterLoopCounter = 0; lOutterLoopCounter < lNoOfrowsToInflate; lOutterLoopCounter++)
		{

			lRoot = (ViewGroup) lLayoutinflator.inflate(R.layout.miscremoteoptions, null);

			mViewGroups.add(lRoot);

			// engulf the buttons into the arraylist and also set the text..
			/**
			 * Get the first button.....
			 */
			Button lButton = null;

			lButton = (Button) lRoot.findViewById(R.id.remotebuttonfirst);
			// Command index is row*6 + column, so row 2, column 3 reads mMiscCommands[15].
			SetText(lButton, mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 0).getCommand());
			lButton.setOnClickListener(this);
			lButton.setTag(mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 0));
			mButtons.add(lButton);

			lButton = (Button) lRoot.findViewById(R.id.remotebuttonsecond);
			SetText(lButton, mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 1).getCommand());
			lButton.setOnClickListener(this);
			lButton.setTag(mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 1));
			mButtons.add(lButton);

			lButton = (Button) lRoot.findViewById(R.id.remotebuttonthird);
			SetText(lButton, mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 2).getCommand());
			lButton.setOnClickListener(this);
			lButton.setTag(mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 2));
			mButtons.add(lButton);

			lButton = (Button) lRoot.findViewById(R.id.remotebuttonfourth);
			SetText(lButton, mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 3).getCommand());
			lButton.setOnClickListener(this);
			lButton.setTag(mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 3));
			mButtons.add(lButton);

			lButton = (Button) lRoot.findViewById(R.id.remotebuttonfifth);
			SetText(lButton, mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 4).getCommand());
			lButton.setOnClickListener(this);
			lButton.setTag(mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 4));
			mButtons.add(lButton);

			lButton = (Button) lRoot.findViewById(R.id.remotebuttonsix);
			SetText(lButton, mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 5).getCommand());
			lButton.setOnClickListener(this);
			lButton.setTag(mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 5));
			mButtons.add(lButton);
			SBLogger.LOGString("SBMiscRemoteOptions", "Inflateviews button width is " + lButton.getWidth());

			// Add these views to the big view
			mViewGroup.addView(lRoot);
		}

		// set the toggle button from this static list
		if (lNeedTosetToggleButton == true)
		{
			// Index 29 is the last button of the fifth row; this only runs when five full rows
			// were inflated, so the list has at least 30 buttons here.
			mToggleButton = mButtons.get(MAX_NO_OF_BUTTONS_ON_ONE_SCREEN);
			mToggleButton.setText(R.string.RemoteToggleButton);
		}

		// all other remaining will be set based on the last set of butotns
		if (lRemainingAfterInflationOfRows > 0)
		{
			lRoot = (ViewGroup) lLayoutinflator.inflate(R.layout.miscremoteoptions, null);

			// Add these views to the big view
			mViewGroup.addView(lRoot);

			// fill the in button buffer.
			mViewGroups.add(lRoot);

			// set everything to invisible..since in any case they are not
			// necessary
			if (lOutterLoopCounter == 0)
			{

				// make everything unwanted one not visible.
				SetDefaultVisibilityFortheRemoteButtons(lRoot, View.GONE);

			}
			else
			{
				// if we are here then its probably needed to round off the
				// worthiless onse
				SetDefaultVisibilityFortheRemoteButtons(lRoot, View.INVISIBLE);

			}

			int lIndex = 0;

			Button lButton = null;

			for (lIndex = 0; lIndex < lRemainingAfterInflationOfRows; lIndex++)
			{

				// The remainder is at most 5, so cases 0..4 cover every value; the sixth button of
				// a partial row always keeps its default visibility.
				switch (lIndex)
				{

				case 0:

					lButton = (Button) lRoot.findViewById(R.id.remotebuttonfirst);
					// lOutterLoopCounter equals the number of full rows after the loop, so this
					// reads the first command after them.
					SetText(lButton, mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 0)
							.getCommand());
					lButton.setOnClickListener(this);
					lButton.setTag(mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 0));
					lButton.setVisibility(View.VISIBLE);
					mButtons.add(lButton);
					SBLogger.LOGString("SBMiscRemoteOptions", "Inflateviews button width is " + lButton.getWidth());

					break;

				case 1:

					lButton = (Button) lRoot.findViewById(R.id.remotebuttonsecond);
					SetText(lButton, mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 1)
							.getCommand());
					lButton.setOnClickListener(this);
					lButton.setTag(mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 1));
					lButton.setVisibility(View.VISIBLE);

					mButtons.add(lButton);
					break;

				case 2:

					lButton = (Button) lRoot.findViewById(R.id.remotebuttonthird);
					SetText(lButton, mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 2)
							.getCommand());
					lButton.setOnClickListener(this);
					lButton.setTag(mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 2));
					lButton.setVisibility(View.VISIBLE);
					mButtons.add(lButton);
					break;

				case 3:

					lButton = (Button) lRoot.findViewById(R.id.remotebuttonfourth);
					SetText(lButton, mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 3)
							.getCommand());
					lButton.setOnClickListener(this);
					lButton.setTag(mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 3));
					lButton.setVisibility(View.VISIBLE);
					mButtons.add(lButton);
					break;

				case 4:

					lButton = (Button) lRoot.findViewById(R.id.remotebuttonfifth);
					SetText(lButton, mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 4)
							.getCommand());
					lButton.setOnClickListener(this);
					lButton.setTag(mMiscCommands.get((lOutterLoopCounter * MAX_NO_OF_BUTTONS_ON_ONE_ROW) + 4));
					lButton.setVisibility(View.VISIBLE);
					mButtons.add(lButton);
					break;

				default:

					break;
				}

			}
		}

	}

	@Override
	public void SetControlProps(Activity aActivity, ViewGroup aParent, Vector<tsRemoteCmd> aVCommands)
	{

		// Parent, context and list must be set before InflateInitialRows, which reads all three.
		mParentViewGroup = aParent;
		mContext = aActivity;

		// commands list
		mMiscCommands = aVCommands;

		// dynamically inflate a grid of buttons..chunk by 6
		// buttons...
		InflateInitialRows();

		// Created after inflation because it needs mViewGroup; both fade types are registered here
		// so that DoAnimation can use them later.
		m_AnimationHandler = new SBOnscreenCtlAnimationHandler(aActivity, mViewGroup);
		m_AnimationHandler.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		m_AnimationHandler.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);

		// Starts hidden, matching m_UIState false, so the first SetVisibility(true, ...) call
		// acts.
		mViewGroup.setVisibility(View.INVISIBLE);

	}

	@Override
	public void SetVisibility(boolean aBool, boolean aAnimate)
	{

		// Repeated calls with the same state do nothing, so an animation is never retriggered.
		if (m_UIState != aBool)
		{

			// ok we need to change the state of the UI

			if (aAnimate == true)
			{
				// we need to show/hide mViewGroup with a animation...
				if (aBool == true)
				{
					// trigger the animation for show
					m_AnimationHandler
							.DoAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					// A non-animated hide leaves the view GONE; it is made VISIBLE here so the
					// fade-in can be seen.
					if (mViewGroup.getVisibility() == View.GONE)
					{
						mViewGroup.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					// trigger the animation for hide
					m_AnimationHandler
							.DoAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}
			}
			else
			{
				if (aBool == true)
				{
					mViewGroup.setVisibility(View.VISIBLE);
				}
				else
				{
					mViewGroup.setVisibility(View.GONE);
				}
			}
			// set the ui state
			m_UIState = aBool;

		}

	}

	@Override
	public void onClick(View v)
	{

		// Identity check comes first because the toggle button still carries a command tag from
		// its earlier label.
		if (mToggleButton == v)
		{

			ToggleRemoteButtons();

		}
		else
		{

			tsRemoteCmd RemoteCommand = (tsRemoteCmd) v.getTag();
			PlayerEngine Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
			// Guide commands are reported to analytics as 1 and DVR commands as 2; other commands
			// skip this report.
			if (Engine.IsCommandGuide(RemoteCommand))
			{
				SlingAnalytics.MainBarRemoteControlsPressed(1);
			}
			else if (Engine.IsCommandDVR(RemoteCommand))
			{
				SlingAnalytics.MainBarRemoteControlsPressed(2);
			}

			Engine.InitializeVideoInput();
			SlingAnalytics.RemoteButtonPressed(RemoteCommand.getCommand());
			// A fresh blast-code command carrying only the IR code of the pressed command is
			// queued, rather than the tagged command object itself.
			tsRemoteCmd cmd = new tsRemoteCmd();
			cmd.SetCmdType(tsRemoteCmd.eRemoteCmdType.teRemoteCmdType_BlastCode);
			cmd.SetIRCode(RemoteCommand.getIRCode());

			SBStreamingScreen.m_RemoteCommmandQueue.add(cmd);

		}

	}

}
