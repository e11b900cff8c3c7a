/*
 * Builds an on-screen directional pad inside a caller-supplied parent view and turns each button
 * tap into a remote command. The constructor inflates the layout and binds eight command slots
 * from the list to eight buttons. Slots 0 to 3 go to the left group and slots 4 to 7 to the right
 * group. A null slot hides its button, and a group with no commands is hidden as a whole. Each
 * bound button keeps its command as its view tag; onClick reads it back, marks it as a blast code
 * and sends it through the shared remote wrapper. SetVisibility, ShowView and HideView toggle the
 * inflated container, which starts invisible, and RemoveFromTree detaches it.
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
 * Registered as the click listener of every button that received a command, so one onClick serves
 * the whole pad.
 */
public class SBDpadMain implements View.OnClickListener
{
	private Context _context = null;
	/**
	 * Root container found in the inflated layout; it is null after RemoveFromTree, so any later
	 * show, hide or visibility call would dereference null.
	 */
	private ViewGroup mCompund = null;
	/**
	 * Scratch reference reused for each button lookup during inflation; afterwards it holds the
	 * last button looked up.
	 */
	private View mButton;
	private ViewGroup mParentView = null;
	/**
	 * Set during inflation: true when at least one of command slots 0 to 3 is non-null.
	 */
	private boolean mLeftVisible = false;
	/**
	 * Set during inflation: true when at least one of command slots 4 to 7 is non-null.
	 */
	private boolean mRightVisible = false;
	/**
	 * Created only when its group has a command and null otherwise; SetVisibility skips a null
	 * handler.
	 */
	SBOnscreenCtlAnimationHandler m_AnimationHandlerLeft = null;
	SBOnscreenCtlAnimationHandler m_AnimationHandlerRight = null;

	SpmRemoteWrapper _spmRemoteInstance = null;
	/**
	 * Last state applied by SetVisibility; false matches the container being left INVISIBLE at the
	 * end of inflation. ShowView and HideView do not change it.
	 */
	boolean m_UIState = false;

	/**
	 * Inflates and initializes all the views
	 * 
	 * @param aContext
	 *            - Context
	 * @param aspmRemote
	 *            - RemoteWrapper object
	 * @param aParentViewGroup
	 *            - ViewGroup
	 * @param aMainScreenRemoteCommands
	 *            - List of button details
	 */
	public SBDpadMain(final Context aContext, final SpmRemoteWrapper aspmRemote,
			final ViewGroup aParentViewGroup,
			final ArrayList<SpmRemoteCommand> aMainScreenRemoteCommands)
	{
		SpmLogger.LOGString("SBDpadMain", "SBDpadMain++");
		_context = aContext;
		mParentView = aParentViewGroup;
		_spmRemoteInstance = aspmRemote;

		// Runs after the fields are set, because inflation reads the context and parent and
		// registers this object as the listener.
		InflateViews(aMainScreenRemoteCommands);

		SpmLogger.LOGString("SBDpadMain", "SBDpadMain--");
	}

	public void RemoveFromTree()
	{
		// Undoes the attachment made when the layout was inflated into the parent.
		mParentView.removeView(mCompund);
		mCompund = null;

	}

	// True if neither the left nor the right button group is shown


	public boolean IsLeftRightBothInvisible()
	{
		return (!mLeftVisible && !mRightVisible);
	}

	/**
	 * Requires at least eight entries in the list, because slots 0 to 7 are read with get and a
	 * shorter list throws IndexOutOfBoundsException.
	 */
	private void InflateViews(final ArrayList<SpmRemoteCommand> aMainScreenRemoteCommands)
	{
		SpmLogger.LOGString("SBDpadMain", "InflateViews++");
		LayoutInflater lLayOutInflator = (LayoutInflater) _context
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		// add dpad view
		lLayOutInflator.inflate(SBUtils.getFileResourceID(_context, "layout",
				"dpad", false), mParentView);

		// Passing the parent as root attaches the inflated layout to it, so the container is then
		// found through the parent by its id.
		mCompund = (ViewGroup) mParentView.findViewById(SBUtils
				.getFileResourceID(_context, "id", "dpadMain", false));

		// Extract button details
		mButton = mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpadBackButton", false));
		// The back and OK buttons must be SBCustomTextButton instances in the layout, or these
		// casts throw ClassCastException. Their labels are set even when their slot is null and
		// the button is hidden.
		SBCustomTextButton lButton = (SBCustomTextButton) mButton;
		lButton.SetTextResource(R.string.video_input_change_back_button, false);
		boolean lLeftVisible =  SetButtonDetails(mButton, aMainScreenRemoteCommands, 0);

		mButton = mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpadButtonLeft", false));
		boolean lLeftVisibleSecond = SetButtonDetails(mButton, aMainScreenRemoteCommands, 1);

		mButton = mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpadButtonRight", false));
		boolean lLeftVisibleThird = SetButtonDetails(mButton, aMainScreenRemoteCommands, 2);

		mButton = (Button) mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpadButtonOk", false));
		boolean lLeftVisibleFourth = SetButtonDetails(mButton, aMainScreenRemoteCommands, 3);
		// Example: slots 0 to 3 holding null, cmd, null, null give false, true, false, false, so
		// mLeftVisible becomes true and only the left-arrow button shows in that group.
		if (!lLeftVisible && !lLeftVisibleSecond && !lLeftVisibleThird && !lLeftVisibleFourth)
		{
			mLeftVisible = false;
		}
		else
		{
			mLeftVisible = true;
		}
		lButton = (SBCustomTextButton) mButton;
		lButton.SetTextResource(R.string.DpadOkButtonText, false);

		mButton = (Button) mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpadPgupButton", false));
		boolean lRightVisible = SetButtonDetails(mButton, aMainScreenRemoteCommands, 4);

		mButton = mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpadUpButton", false));
		boolean lRightVisibleSecond = SetButtonDetails(mButton, aMainScreenRemoteCommands, 5);

		mButton = mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpaddownButton", false));
		boolean lRightVisibleThird = SetButtonDetails(mButton, aMainScreenRemoteCommands, 6);

		mButton = (Button) mCompund.findViewById(SBUtils.getFileResourceID(_context,
				"id", "DpadPgDown", false));
		boolean lRightVisibleFourth = SetButtonDetails(mButton, aMainScreenRemoteCommands, 7);
		if (!lRightVisible && !lRightVisibleSecond && !lRightVisibleThird && !lRightVisibleFourth)
		{
			mRightVisible = false;
		}
		else
		{
			mRightVisible = true;
		}

		ViewGroup aLeft = (ViewGroup) mCompund.findViewById(SBUtils
				.getFileResourceID(_context, "id", "dpadleft", false));

		// A group with no commands is removed from layout with GONE and gets no animation handler.
		if (!mLeftVisible)
		{
			aLeft.setVisibility(View.GONE);
		}
		else
		{
			// Both fade types are registered on the handler up front so that SetVisibility can
			// later run either one.
			m_AnimationHandlerLeft = new SBOnscreenCtlAnimationHandler(
					_context, aLeft);
			m_AnimationHandlerLeft
					.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.LEFT_FADE_IN);
			m_AnimationHandlerLeft
					.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.LEFT_FADE_OUT);
		}

		ViewGroup aRight = (ViewGroup) mCompund.findViewById(SBUtils
				.getFileResourceID(_context, "id", "dpadright", false));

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

		// The pad starts hidden but keeps its layout space; it appears only through ShowView or
		// SetVisibility with true.
		mCompund.setVisibility(View.INVISIBLE);
		SpmLogger.LOGString("SBDpadMain", "InflateViews--");
	}

	/**
	 * Binds one list slot to one button. A non-null command becomes the tag, with this object as
	 * listener, and true is returned; a null command hides the button with GONE and returns false.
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

	private void RemoveFromParent()
	{
		SpmLogger.LOGString("SBDpadMain", "RemoveFromParent++");

		SpmLogger.LOGString("SBDpadMain", "RemoveFromParent--");

	}

	public void ShowView()
	{
		SpmLogger.LOGString("SBDpadMain", "ShowView++");
		mCompund.setVisibility(View.VISIBLE);

		SpmLogger.LOGString("SBDpadMain", "ShowView--");

	}

	public void HideView()
	{
		SpmLogger.LOGString("SBDpadMain", "HideView++");
		// GONE removes the pad from layout, unlike the INVISIBLE used by the non-animated hide in
		// SetVisibility.
		mCompund.setVisibility(View.GONE);
		SpmLogger.LOGString("SBDpadMain", "HideView--");

	}

	public void SetVisibility(boolean avisible, boolean aAnimate)
	{
		// Requests for the state already recorded are ignored, so calling SetVisibility(true,
		// true) twice starts the fade-in only once.
		if (m_UIState != avisible)
		{

			if (aAnimate)
			{
				if (avisible)
				{
					// The container is made visible before the fade-ins start so that the animated
					// groups can be seen.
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
					// The animated hide only runs the fade-outs; the container's own visibility is
					// left unchanged.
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
					mCompund.setVisibility(View.INVISIBLE);
				}

			}
			// Recorded after both the animated and the plain branch, so the next call compares
			// against this value.
			m_UIState = avisible;
		}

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
		// A button without a tag, or a pad built without a remote wrapper, does nothing on tap.
		if(_spmRemoteInstance == null || remoteCommand == null)
		{
			return;
		}
		
		// The command's name is reported to two analytics sinks before anything is sent.
		SpmFlurryLogger.logEvent("Streaming View: Remote -> D-Pad", "Button Name", remoteCommand.getCommand());
		SlingAnalytics.RemoteButtonPressed(remoteCommand.getCommand());
		
		// The command object held in the caller's list is changed in place to the blast-code type
		// before it is sent.
		remoteCommand.SetCmdType(SpmRemoteCommand.eRemoteCmdType.teRemoteCmdType_BlastCode);
		_spmRemoteInstance.sendRemoteCommand(remoteCommand, false);
	}

}
