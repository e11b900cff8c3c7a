/*
 * Builds a second on-screen pad of eight command buttons inside a caller-supplied parent and sends
 * a remote command for each tap. Inflation binds slots 0 to 3 to the Cancel, Live, Record and Info
 * buttons of the left group. Slots 4 to 7 go to the red, green, yellow and blue buttons of the
 * right group. Any button whose slot is null is hidden, and so is any group left with none. Each
 * command sits in its button's tag until onClick marks it as a blast code and passes it to the
 * shared remote wrapper. Show, hide and animated visibility calls act on the inflated container,
 * which starts invisible, until RemoveFromTree detaches it.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.CustomUnitControls.SBCustomTextButton;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;

import java.util.ArrayList;

/**
 * One instance listens to every bound button on this pad.
 */
public class SBDpadSecond implements View.OnClickListener
{
	private Context _context  = null;
	/**
	 * Container of the inflated pad; null after RemoveFromTree, after which show, hide and
	 * SetVisibility would dereference null.
	 */
	private ViewGroup mCompund = null;
	private ViewGroup mParentView = null;
	private View mButton;
	/**
	 * State last applied by SetVisibility; false matches the INVISIBLE container left by
	 * inflation, and ShowView and HideView leave it untouched.
	 */
	private boolean m_UIState = false;
	/**
	 * Null unless its group has at least one command; SetVisibility checks for null before
	 * animating.
	 */
	SBOnscreenCtlAnimationHandler m_AnimationHandlerLeft = null;
	SBOnscreenCtlAnimationHandler m_AnimationHandlerRight = null;
	/**
	 * True when any of slots 0 to 3 holds a command.
	 */
	private boolean mLeftVisible = false;
	/**
	 * True when any of slots 4 to 7 holds a command.
	 */
	private boolean mRightVisible = false;
	SpmRemoteWrapper _spmRemoteInstance = null;
	

	public SBDpadSecond(final Context aContext, final SpmRemoteWrapper aspmRemote,
			final ViewGroup aParentViewGroup, final ArrayList<SpmRemoteCommand> aMainScreenRemoteCommands)
	{
		SpmLogger.LOGString("SBDpadSecond", "SBDpadMain++");
		mParentView = aParentViewGroup;
		_context = aContext;
		_spmRemoteInstance = aspmRemote;
		
		// Placed after the fields are assigned, since inflation uses the context and parent and
		// installs this object as listener.
		InflateViews(aMainScreenRemoteCommands);

		SpmLogger.LOGString("SBDpadSecond", "SBDpadMain--");
	}

	public void RemoveFromTree()
	{
		SpmLogger.LOGString("SBDpadSecond", "RemoveFromTree++");
		// Detaches the container that inflation attached to the parent.
		mParentView.removeView(mCompund);
		mCompund = null;

		
	}


	public boolean IsLeftRightBothInvisible()
	{
		return (!mLeftVisible && !mRightVisible);
	}

	/**
	 * Needs a list of at least eight entries; get on a missing slot throws
	 * IndexOutOfBoundsException.
	 */
	private void InflateViews(final ArrayList<SpmRemoteCommand> aMainScreenRemoteCommands)
	{
		SpmLogger.LOGString("SBDpadSecond", "InflateViews++");
		LayoutInflater lLayOutInflator = (LayoutInflater) _context
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		// add dpad view
		lLayOutInflator.inflate(SBUtils.getFileResourceID(_context, "layout",
				"dpad_second", false), mParentView);

		// Inflating with the parent as root attaches the layout, so the container is looked up
		// through the parent.
		mCompund = (ViewGroup) mParentView.findViewById(SBUtils
				.getFileResourceID(_context, "id", "dpad_second", false));

		mButton = mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpadgreenButton", false));
		// Right-group slots are read out of order: green 5, red 4, blue 7, yellow 6. The button
		// ids, not the call order, decide which command each button gets.
		boolean lRightVisible = SetButtonDetails(mButton, aMainScreenRemoteCommands, 5);
		
		mButton = mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpadredButton", false));
		boolean lRightVisibleSecond = SetButtonDetails(mButton, aMainScreenRemoteCommands, 4);

		mButton = mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpadBlueButton", false));
		boolean lRightVisibleThird = SetButtonDetails(mButton, aMainScreenRemoteCommands, 7);
		
		mButton = mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpadYelloButton", false));
		boolean lRightVisibleFourth = SetButtonDetails(mButton, aMainScreenRemoteCommands, 6);
		// Example: slots 4 to 7 all null give four false results, so mRightVisible stays false and
		// the right group is later set to GONE.
		if (!lRightVisible && !lRightVisibleSecond && !lRightVisibleThird && !lRightVisibleFourth)
		{
			mRightVisible = false;
		}
		else
		{
			mRightVisible = true;
		}
		
		mButton = (Button) mCompund.findViewById(SBUtils.getFileResourceID(
				_context, "id", "DpadButtonLive", false));
		boolean lLeftVisible = SetButtonDetails(mButton, aMainScreenRemoteCommands, 1);
		// Live, Record, Info and Cancel must be SBCustomTextButton instances in the layout, or
		// these casts throw ClassCastException. Each label is set even when the slot is null and
		// the button is hidden.
		SBCustomTextButton lButton = (SBCustomTextButton) mButton;
		lButton.SetTextResource(R.string.DpadLiveText, false);
		
		mButton = (Button) mCompund.findViewById(SBUtils.getFileResourceID(
				_context, "id", "DpadButtonRecord", false));
		boolean lLeftVisibleSecond = SetButtonDetails(mButton, aMainScreenRemoteCommands, 2);
		SBCustomTextButton lButton1 = (SBCustomTextButton) mButton;
		lButton1.SetTextResource(R.string.DpadRecordText, false);
		// Only the Record button also gets a bitmap, taken from a drawable resource looked up by
		// name.
		lButton1.SetBitmap(SBUtils
				.getFileResourceID(_context, "drawable", "dpad_record_light", false));

		// The left group container is looked up here but used only after all four left buttons are
		// bound.
		ViewGroup aLeft = (ViewGroup) mCompund.findViewById(SBUtils
				.getFileResourceID(_context, "id", "dpad_secondLeft", false));
		
		mButton = (Button) mCompund.findViewById(SBUtils.getFileResourceID(
				_context, "id", "DpadButtonInfo", false));
		boolean lLeftVisibleThird = SetButtonDetails(mButton, aMainScreenRemoteCommands, 3);
		SBCustomTextButton lButton2 = (SBCustomTextButton) mButton;
		lButton2.SetTextResource(R.string.d_pad_info_button_text, false);
		
		mButton = (Button) mCompund.findViewById(SBUtils.getFileResourceID(
				_context, "id", "DpadButtonCancel", false));
		// Cancel gets its label before its slot is bound; a null slot 0 still hides it afterwards.
		SBCustomTextButton lButton3 = (SBCustomTextButton) mButton;
		lButton3.SetTextResource(R.string.d_pad_Cancel_button_text, false);
		boolean lLeftVisibleFourth = SetButtonDetails(mButton, aMainScreenRemoteCommands, 0);
		if (!lLeftVisible && !lLeftVisibleSecond && !lLeftVisibleThird && !lLeftVisibleFourth)
		{
			mLeftVisible = false;
		}
		else
		{
			mLeftVisible = true;
		}

		// A left group without commands is set to GONE and gets no animation handler.
		if (!mLeftVisible)
		{
			aLeft.setVisibility(View.GONE);
		}
		else
		{
			// Registers both fade directions so SetVisibility can play either one later.
			m_AnimationHandlerLeft = new SBOnscreenCtlAnimationHandler(
					_context, aLeft);
			m_AnimationHandlerLeft
					.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.LEFT_FADE_IN);
			m_AnimationHandlerLeft
					.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.LEFT_FADE_OUT);
		}

		ViewGroup aRight = (ViewGroup) mCompund.findViewById(SBUtils
				.getFileResourceID(_context, "id", "dpad_secondRight", false));

		// Same rule as the left group: no commands means GONE and no handler.
		if (!mRightVisible)
		{
			aRight.setVisibility(View.GONE);
		}
		else
		{
			m_AnimationHandlerRight = new SBOnscreenCtlAnimationHandler(
					_context, aRight);
			m_AnimationHandlerRight
					.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.RIGHT_FADE_IN);
			m_AnimationHandlerRight
					.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.RIGHT_FADE_OUT);
		}
		// Hidden but still occupying layout space until shown.
		mCompund.setVisibility(View.INVISIBLE);
				
		SpmLogger.LOGString("SBDpadSecond", "InflateViews--");
	}
	
	
	private void RemoveFromParent()
	{
		SpmLogger.LOGString("SBDpadSecond", "RemoveFromParent++");

		SpmLogger.LOGString("SBDpadSecond", "RemoveFromParent--");

	}

	public void ShowView()
	{
		SpmLogger.LOGString("SBDpadSecond", "ShowView++");
		mCompund.setVisibility(View.VISIBLE);

		SpmLogger.LOGString("SBDpadSecond", "ShowView--");

	}

	public void HideView()
	{
		SpmLogger.LOGString("SBDpadSecond", "HideView++");
		// GONE drops the pad from layout, whereas the non-animated hide in SetVisibility uses
		// INVISIBLE.
		mCompund.setVisibility(View.GONE);
		SpmLogger.LOGString("SBDpadSecond", "HideView--");

	}

	public void SetVisibility(boolean avisible, boolean aAnimate)
	{

		// Does nothing when the requested state equals the recorded one, so repeated calls do not
		// restart animations.
		if (m_UIState != avisible)
		{
			if (aAnimate)
			{
				if (avisible)
				{
					// Made visible first so the fade-in animations that follow are on screen.
					mCompund.setVisibility(View.VISIBLE);
					if (m_AnimationHandlerLeft != null)
					{
						m_AnimationHandlerLeft
								.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.LEFT_FADE_IN);
					}
					if (m_AnimationHandlerRight != null)
					{
						m_AnimationHandlerRight
								.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.RIGHT_FADE_IN);
					}
				}

				else
				{

					// Hiding with animation only plays the fade-outs; the container's visibility
					// itself is not changed here.
					if (m_AnimationHandlerLeft != null)
					{
						m_AnimationHandlerLeft
								.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.LEFT_FADE_OUT);
					}

					if (m_AnimationHandlerRight != null)
					{
						m_AnimationHandlerRight
								.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.RIGHT_FADE_OUT);
					}

				}
			}

			else
			{
				if (avisible)
				{
					mCompund.setVisibility(View.VISIBLE);
				}
				else
				{
					// INVISIBLE keeps the pad's layout space, unlike HideView's GONE.
					mCompund.setVisibility(View.INVISIBLE);
				}

			}
			// Stored after either branch so that the next call can compare against it.
			m_UIState = avisible;
		}

	}
	
	/**
	 * Ties one slot to one button: a non-null command is stored as the tag, this object becomes
	 * the listener and true is returned. A null command sets the button to GONE and returns false.
	 */
	private boolean SetButtonDetails(View lButton, final ArrayList<SpmRemoteCommand> aMainScreenRemoteCommands, int index)
	{
		boolean lIsVisible = false;
		SpmRemoteCommand lCommand = aMainScreenRemoteCommands.get(index);
		if (null != lCommand)
		{
			lButton.setTag(lCommand);
			lButton.setOnClickListener(this);
			lIsVisible = true;
		}
		else
		{
			lButton.setVisibility(View.GONE);
		}

		return lIsVisible;
	}
	
	@Override
	public void onClick(View v)
	{
		/**
		 * Note:
		 * The spmRemoteCommand object is stored as the button's tag while
		 * inflating views.
		 */
		SpmRemoteCommand remoteCommand = (SpmRemoteCommand) v.getTag();
		// Taps on untagged buttons, or on a pad created without a remote wrapper, are ignored.
		if(_spmRemoteInstance == null || remoteCommand == null)
		{
			return;
		}
		
		// The command name is reported to two analytics sinks before sending.
		SpmFlurryLogger.logEvent("Streaming View: Remote -> D-Pad", "Button Name", remoteCommand.getCommand());
		SlingAnalytics.RemoteButtonPressed(remoteCommand.getCommand());
		
		// Changes the shared command object held in the caller's list to the blast-code type, then
		// sends it.
		remoteCommand.SetCmdType(SpmRemoteCommand.eRemoteCmdType.teRemoteCmdType_BlastCode);
		_spmRemoteInstance.sendRemoteCommand(remoteCommand, false);
	}
}
