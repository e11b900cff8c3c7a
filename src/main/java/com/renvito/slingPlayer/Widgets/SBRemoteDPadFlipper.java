/*
 * Builds an on-screen remote overlay that splits a command list into two eight-command D-pads and
 * lets a button flip between them. SetControlProps must run first. It inflates the layout, wires
 * the flip button, builds both pads, attaches fade animations to the root view and decides whether
 * both pads or only one are used. SetVisibility then shows or hides the root, animated or not, and
 * passes the change to the pad that is current for that mode. Clicks on the flip button swap which
 * pad is current.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.tsRemoteCmd;

import java.util.ArrayList;
import java.util.Vector;

public class SBRemoteDPadFlipper implements SBOnScreenControlInterface,
		View.OnClickListener {

	/**
	 * On screen control that creates two dpads ({@link SBDpadMain} and
	 * {@link SBDpadSecond}) and switches between them.
	 * 
	 * It uses an {@link SBOnscreenCtlAnimationHandler} to perform animation.
	 */
	
	private Context mContext = null;
	/**
	 * Gets commands 0 to 7 of the list; mSecondDpad gets commands 8 to 15.
	 */
	private SBDpadMain mMainDpad = null;
	private SBDpadSecond mSecondDpad = null;
	private ImageButton mFlipper = null;
	private ViewGroup mParentView = null;
	/**
	 * Container inflated from R.layout.dpadflipper and the target of the fade animations. It is
	 * null after RemoveFromTree, so SetControlProps must run again before SetVisibility.
	 */
	private ViewGroup mRootViewForDpad = null;

	/**
	 * Which pad is current when both screens are in use. SetControlProps resets it to the main
	 * pad, and each click on the flip button flips it.
	 */
	private boolean mCurrentViewIsMainDPad = true;
	
	/**
	 * Last state passed to SetVisibility. It starts false, so a first call to hide does nothing.
	 */
	boolean m_UIState = false;
	/**
	 * Modes for mDPADScreenToShow: first pad only, second pad only, or both pads.
	 */
	private static final int SHOW_ONLY_FISRT_D_PAD_SCREEN = 1;
	private static final int SHOW_ONLY_SECOND_D_PAD_SCREEN = 2;
	private static final int SHOW_ONLY_BOTH_D_PAD_SCREEN = 4;
	/**
	 * Shared by every instance because it is static; SetControlProps resets it to both screens and
	 * then narrows it for the control it sets up.
	 */
	private static int mDPADScreenToShow = SHOW_ONLY_BOTH_D_PAD_SCREEN;
	private SBOnscreenCtlAnimationHandler m_AnimationHandler = null;
	
	/**
	 * Commands per pad, so the two pads use the first 16 entries of the command list.
	 */
	private static final int MAX_COMMANDS_IN_ONE_DPAD_SCREEN = 8;

	@Override
	public void RemoveFromTree(ViewGroup aParent) {
		mMainDpad.RemoveFromTree();
		mSecondDpad.RemoveFromTree();

		aParent.removeView(mRootViewForDpad);
		mRootViewForDpad = null;

	}

	@Override
	public void SetControlProps(Activity aActivity, ViewGroup aParent,
			Vector<tsRemoteCmd> aVCommands) {
		mContext = aActivity;
		mParentView = aParent;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with the parent as root attaches the layout to it, so the views below are
		// found through mParentView.
		inflater.inflate(R.layout.dpadflipper, mParentView);
		mRootViewForDpad = (ViewGroup) mParentView
				.findViewById(R.id.flipperView);
		mFlipper = (ImageButton) mParentView.findViewById(R.id.Filpperbutton);
		mFlipper.setOnClickListener(this);

		InitializeTheDpadViews(aActivity, aParent, aVCommands);

		m_AnimationHandler = new SBOnscreenCtlAnimationHandler(aActivity,
				mRootViewForDpad);
		m_AnimationHandler
				.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		m_AnimationHandler
				.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
		// Starts hidden, matching m_UIState false, so the first SetVisibility(true, ...) takes
		// effect.
		mRootViewForDpad.setVisibility(View.INVISIBLE);
		mCurrentViewIsMainDPad = true;
		
		// Example: if the main pad hides both its left and right keys and the second pad does not,
		// the flip button is hidden and the mode becomes SHOW_ONLY_FISRT_D_PAD_SCREEN. From then
		// on, SetVisibility only ever shows or hides the main pad.
		boolean lMainDpadState = mMainDpad.IsLeftRightBothInvisible();
		boolean lSecondDpadState = mSecondDpad.IsLeftRightBothInvisible();

		/**
		 * If either D-Pad has both left and right hidden, the flipper is
		 * hidden and only one D-Pad screen is used.
		 */
		if(lMainDpadState || lSecondDpadState)
		{
			mFlipper.setVisibility(View.INVISIBLE);
		}
		mDPADScreenToShow = SHOW_ONLY_BOTH_D_PAD_SCREEN;
		// When both dpads hide left and right, neither branch fires and the mode stays at both
		// screens, though the flipper is hidden.
		if (lMainDpadState && !lSecondDpadState) {
			mDPADScreenToShow = SHOW_ONLY_FISRT_D_PAD_SCREEN;
		}else if(!lMainDpadState && lSecondDpadState){
			mDPADScreenToShow = SHOW_ONLY_SECOND_D_PAD_SCREEN;
		}
	}

	private void InitializeTheDpadViews(Activity aActivity,
			ViewGroup aParent, Vector<tsRemoteCmd> aVCommands) {
		int i = 0;
		ArrayList<tsRemoteCmd> lFirstList = new ArrayList<tsRemoteCmd>();
		// aVCommands must hold at least 16 entries or get throws; entries past index 15 are
		// ignored.
		for (i = 0; i < MAX_COMMANDS_IN_ONE_DPAD_SCREEN; i++) {
			tsRemoteCmd lCommand = (tsRemoteCmd) aVCommands.get(i);
			lFirstList.add(lCommand);
		}
		mMainDpad = new SBDpadMain(aActivity, aParent, lFirstList);

		ArrayList<tsRemoteCmd> lSecondList = new ArrayList<tsRemoteCmd>();
		for (i = 0; i < MAX_COMMANDS_IN_ONE_DPAD_SCREEN; i++) {
			tsRemoteCmd lCommand = (tsRemoteCmd) aVCommands.get(i
					+ MAX_COMMANDS_IN_ONE_DPAD_SCREEN);
			lSecondList.add(lCommand);
		}
		mSecondDpad = new SBDpadSecond(aActivity, aParent, lSecondList);
	}

	@Override
	public void SetVisibility(boolean aBool, boolean aAnimate) {
		// Repeated calls with the same state return at once, so animations are not replayed.
		if (m_UIState != aBool) {

			if (aAnimate) {
				if (aBool) {
					m_AnimationHandler
							.DoAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					// Only GONE, as left by a hide without animation, is reset here; an INVISIBLE
					// root is not changed by this method.
					if (mRootViewForDpad.getVisibility() == View.GONE) {
						mRootViewForDpad.setVisibility(View.VISIBLE);
					}
				} else {
					m_AnimationHandler
							.DoAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}
			} else {
				if (aBool) {
					mRootViewForDpad.setVisibility(View.VISIBLE);
				} else {
					mRootViewForDpad.setVisibility(View.GONE);
				}
			}

			// Animated changes go to one pad only: the current pad in both-screens mode, otherwise
			// the pad named by the mode.
			if (aAnimate) {
				if (aBool) {
					if (mDPADScreenToShow == SHOW_ONLY_BOTH_D_PAD_SCREEN) {
						if (mCurrentViewIsMainDPad) {
							mMainDpad.SetVisibility(true, true); 
						} else {
							
							mSecondDpad.SetVisibility(true, true);
						}
					} else if (mDPADScreenToShow == SHOW_ONLY_FISRT_D_PAD_SCREEN) {
						
						mMainDpad.SetVisibility(true, true);
						
					} else {
						mSecondDpad.SetVisibility(true, true);
					}
				} else {
					if (mDPADScreenToShow == SHOW_ONLY_BOTH_D_PAD_SCREEN) {
						if (mCurrentViewIsMainDPad) {
							
							mMainDpad.SetVisibility(false, true);
						} else {
							
							mSecondDpad.SetVisibility(false, true);
						}
					} else if (mDPADScreenToShow == SHOW_ONLY_FISRT_D_PAD_SCREEN) {
						
						mMainDpad.SetVisibility(false, true);
						
					} else {
						mSecondDpad.SetVisibility(false, true);
					}
				}
			} else if (!aBool) {
				mMainDpad.SetVisibility(false, false);
				mSecondDpad.SetVisibility(false, false);
			} else {
				// Example: both-screens mode with the second pad current fails both tests, so the
				// second pad is shown; second-only mode also lands there.
				if ((mDPADScreenToShow == SHOW_ONLY_BOTH_D_PAD_SCREEN && mCurrentViewIsMainDPad)
						|| mDPADScreenToShow == SHOW_ONLY_FISRT_D_PAD_SCREEN) {
					mMainDpad.SetVisibility(true, false);
				} else {
					mSecondDpad.SetVisibility(true, false);
				}
			}
			m_UIState = aBool;
		}
	}

	@Override
	public void onClick(View v) {
		SetDpadsVisibility();
	}

	/**
	 * Swaps the current pad without animation and changes the flip button image: the toggle image
	 * while the second pad shows, the colors image while the main one shows.
	 */
	private void SetDpadsVisibility() {
		if (mCurrentViewIsMainDPad) {
			mCurrentViewIsMainDPad = false;
			mSecondDpad.SetVisibility(true, false);
			mMainDpad.SetVisibility(false, false);
			mFlipper.setImageResource(R.drawable.dpad_arrows_toggle);
		} else {
			mCurrentViewIsMainDPad = true;
			mSecondDpad.SetVisibility(false, false);
			mMainDpad.SetVisibility(true, false);
			mFlipper.setImageResource(R.drawable.dpad_arrows_toggle_colors);
		}
	}

}
