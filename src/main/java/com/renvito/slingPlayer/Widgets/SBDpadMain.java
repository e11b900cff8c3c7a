/*
 * Builds a two-sided remote-control pad from a layout. Eight buttons are each bound to one entry
 * of a command list, buttons without a command are hidden, and a side whose four buttons are all
 * hidden is removed entirely. Each remaining side gets its own fade animation handler, which
 * SetVisibility uses for animated changes. A tap reads the command stored on the button, reports
 * it to analytics and appends a new blast-code command with its IR code to SBStreamingScreen's
 * shared queue. The pad starts invisible, and RemoveFromTree detaches it.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvito.slingPlayer.Activities.SBStreamingScreen;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType;
import com.renvito.slingPlayer.CustomUnitControls.SBCustomTextButton;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.tsRemoteCmd;
import com.renvito.slingPlayer.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBLogger;

import java.util.ArrayList;

public class SBDpadMain implements View.OnClickListener
{
	private Activity 									mActivity;
	/**
	 * Root of the inflated dpad layout. It is null after RemoveFromTree.
	 */
	private ViewGroup									mCompund;
	private ViewGroup									mParentView;
	/**
	 * True when at least one of the four left-side buttons has a command. mRightVisible does the
	 * same for the other four buttons.
	 */
	private boolean 									mLeftVisible;
	private boolean 									mRightVisible;
	/**
	 * Reused during inflation to hold each button in turn.
	 */
	private View 										mButton;
	
	/*Optimization inside Remote */
	SBOnscreenCtlAnimationHandler 						m_AnimationHandlerLeft	= null;
	SBOnscreenCtlAnimationHandler 						m_AnimationHandlerRight = null;
	/**
	 * Last state applied by SetVisibility. It starts false to match the pad being inflated
	 * invisible.
	 */
	boolean 											m_UIState		 		= false;
	
	/**
	 * SBDpadMain -- Constructer declaration
	 * @parm aActivity -Parent Activity
	 * @parm aParentViewGroup -ViewGroup
	 * @parm aMainScreenRemoteCommands -LeftRightcommands
	 */
	public SBDpadMain(Activity aActivity, ViewGroup aParentViewGroup, ArrayList<tsRemoteCmd> aMainScreenRemoteCommands)
	{
		SBLogger.LOGString("SBDpadMain", "SBDpadMain++");
		mActivity 			= null;
		mCompund 			= null;
		mParentView 		= null;
		mLeftVisible 		= false;
		mRightVisible 		= false;
		mActivity 			= aActivity;
		mParentView 		= aParentViewGroup;
		InflateViews(aMainScreenRemoteCommands);
		SBLogger.LOGString("SBDpadMain", "SBDpadMain--");
	}
	
	/**
	 * RemoveFromTree -- It removes the compound view i.e left and right
	 */
	public void RemoveFromTree()
	{
		// ShowView, HideView and SetVisibility all dereference mCompund, so none of them may be
		// called after this.
		mParentView.removeView(mCompund);
		mCompund = null;
	}

	/**
	 * IsLeftRightBothInvisible -- whether both Left and Right Panels are invisible
	 */
	public boolean IsLeftRightBothInvisible()
	{
		// Example: a list whose entries 0 to 7 are all null leaves both flags false, so this
		// returns true.
		return (!mLeftVisible && !mRightVisible);
	}

	/**
	 * InflateViews -- Inflate compound left and right view
	 * @parm aMainScreenRemoteCommands -LeftRightcommands
	 */
	private void InflateViews(ArrayList<tsRemoteCmd> aMainScreenRemoteCommands)
	{
		SBLogger.LOGString("SBDpadMain", "InflateViews++");
		boolean 					lLeftVisible 			= true;
		boolean 					lLeftVisibleSecond 		= true;
		boolean 					lLeftVisibleThird 		= true;
		boolean 					lLeftVisibleFourth 		= true;
		boolean 					lRightVisible 			= true;
		boolean 					lRightVisibleSecond 	= true;
		boolean 					lRightVisibleThird 		= true;
		boolean 					lRightVisibleFourth 	= true;
		ViewGroup 					aLeft 					= null;
		ViewGroup 					aRight 					= null;
		LayoutInflater 				lLayOutInflator 		= (LayoutInflater)mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The layout is inflated into mParentView, so the dpadMain lookup searches the parent, and
		// the layout must supply all eight button ids and both side containers.
		lLayOutInflator.inflate(R.layout.dpad,mParentView);
		mCompund = (ViewGroup) mParentView.findViewById(R.id.dpadMain);
		mButton = mCompund.findViewById(R.id.DpadBackButton);
		((SBCustomTextButton) mButton).SetTextResource(R.string.video_input_change_back_button,false);	
		// Indices 0 to 3 (back, left, right, OK) feed the left side and 4 to 7 (page up, up, down,
		// page down) feed the right side. The list therefore needs at least eight entries, or get
		// throws IndexOutOfBoundsException.
		lLeftVisible 		= SetButtonDetails(mButton,	aMainScreenRemoteCommands, 0);
		mButton 			= mCompund.findViewById(R.id.DpadButtonLeft);
		lLeftVisibleSecond 	= SetButtonDetails(mButton,	aMainScreenRemoteCommands, 1);
		mButton 			= mCompund.findViewById(R.id.DpadButtonRight);
		lLeftVisibleThird 	= SetButtonDetails(mButton,	aMainScreenRemoteCommands, 2);
		mButton 			= (Button) (mCompund.findViewById(R.id.DpadButtonOk));
		lLeftVisibleFourth 	= SetButtonDetails(mButton,	aMainScreenRemoteCommands, 3);
		// The side is hidden only when all four of its commands are null. A single command is
		// enough to keep it.
		if( !lLeftVisible && !lLeftVisibleSecond && !lLeftVisibleThird && !lLeftVisibleFourth )
		{
			mLeftVisible = false;
		}
		else
		{
			mLeftVisible = true;
		}
		((SBCustomTextButton) mButton).SetTextResource(R.string.DpadOkButtonText,false);
		mButton 			= (Button) mCompund.findViewById(R.id.DpadPgupButton);
		lRightVisible 		= SetButtonDetails(mButton, aMainScreenRemoteCommands, 4);
		mButton 			= mCompund.findViewById(R.id.DpadUpButton);
		lRightVisibleSecond = SetButtonDetails(mButton, aMainScreenRemoteCommands, 5);
		mButton 			= mCompund.findViewById(R.id.DpaddownButton);
		lRightVisibleThird 	= SetButtonDetails(mButton, aMainScreenRemoteCommands, 6);
		mButton 			= (Button) mCompund.findViewById(R.id.DpadPgDown);
		lRightVisibleFourth = SetButtonDetails(mButton, aMainScreenRemoteCommands, 7);
		if( !lRightVisible && !lRightVisibleSecond && !lRightVisibleThird && !lRightVisibleFourth )
		{
			mRightVisible = false;
		}
		else
		{
			mRightVisible = true;
		}
		aLeft = (ViewGroup) mCompund.findViewById(R.id.dpadleft);
		if( !mLeftVisible )
		{
			// A hidden side gets no animation handler, and the field stays null. SetVisibility
			// checks for null before animating.
			aLeft.setVisibility(View.GONE);
		}
		else
		{
			m_AnimationHandlerLeft = new SBOnscreenCtlAnimationHandler(mActivity, aLeft);
			// Both fade directions are registered here so that DoAnimation can later play either
			// one.
			m_AnimationHandlerLeft.SetAnimationTypes(SBOnscreenCtlAnimationType.LEFT_FADE_IN);
			m_AnimationHandlerLeft.SetAnimationTypes(SBOnscreenCtlAnimationType.LEFT_FADE_OUT);
		}
		aRight = (ViewGroup) mCompund.findViewById(R.id.dpadright);
		if( !mRightVisible )
		{
			aRight.setVisibility(View.GONE);
		}
		else
		{
			m_AnimationHandlerRight = new SBOnscreenCtlAnimationHandler(mActivity, aRight);
			m_AnimationHandlerRight.SetAnimationTypes(SBOnscreenCtlAnimationType.RIGHT_FADE_IN);
			m_AnimationHandlerRight.SetAnimationTypes(SBOnscreenCtlAnimationType.RIGHT_FADE_OUT);
		}
		// INVISIBLE keeps the pad's space in the layout, unlike the GONE that HideView uses.
		mCompund.setVisibility(View.INVISIBLE);
		SBLogger.LOGString("SBDpadMain", "InflateViews--");
	}

	/**
	 * SetButtonDetails -- It assigns the command to the button, or hides the button when there is none
	 * @parm lButton -Button details
	 * @parm aMainScreenRemoteCommands -Commands List
	 * @parm index -command index
	 */
	private boolean SetButtonDetails(View lButton,ArrayList<tsRemoteCmd> aMainScreenRemoteCommands,int index)
	{
		boolean z=false;
		// A null entry means the button has no command. The list itself must not be null.
		tsRemoteCmd lCommand= aMainScreenRemoteCommands.get(index);
		if( null != lCommand )
		{
			// The tag carries the command to onClick, and the listener is attached only here, so
			// every clickable button has a non-null tag.
			lButton.setTag(lCommand);
			lButton.setOnClickListener(this);
			z=true;
		}
		else
		{
			lButton.setVisibility(View.GONE);
		}
		return z;
	}

	private void RemoveFromParent()
	{
		SBLogger.LOGString("SBDpadMain", "RemoveFromParent++");
		SBLogger.LOGString("SBDpadMain", "RemoveFromParent--");
	}

	public void ShowView()
	{
		SBLogger.LOGString("SBDpadMain", "ShowView++");
		mCompund.setVisibility(View.VISIBLE);
		SBLogger.LOGString("SBDpadMain", "ShowView--");
	}
	

	public void HideView()
	{
		SBLogger.LOGString("SBDpadMain", "HideView++");
		mCompund.setVisibility(View.GONE);
		SBLogger.LOGString("SBDpadMain", "HideView--");
	}
	
	/**
	 * SetVisibility -optimization Animation of full Host
	 * @parm avisible- requested visibility
	 * @parm aAnimate-  animate the host view
	 */
	public void SetVisibility(boolean avisible, boolean aAnimate)
	{
		// Animate to states only if required.
		if(m_UIState != avisible)
		{
			// Reached only when the request differs from m_UIState, so repeated calls with the
			// same value do nothing even if ShowView or HideView changed the view in between.
			if(aAnimate)
			{
				if(avisible)
				{
					mCompund.setVisibility(View.VISIBLE);
					if(null != m_AnimationHandlerLeft)
					{
						m_AnimationHandlerLeft.DoAnimation(SBOnscreenCtlAnimationType.LEFT_FADE_IN);
					}
					if(null != m_AnimationHandlerRight)
					{
						m_AnimationHandlerRight.DoAnimation(SBOnscreenCtlAnimationType.RIGHT_FADE_IN);
					}					
				}
				else
				{
					// The animated hide goes only through the handlers' fade-out animations, and
					// mCompund's own visibility is not changed here.
					if(null != m_AnimationHandlerLeft)
					{
						m_AnimationHandlerLeft.DoAnimation(SBOnscreenCtlAnimationType.LEFT_FADE_OUT);
					}
					if(null != m_AnimationHandlerRight)
					{
						m_AnimationHandlerRight.DoAnimation(SBOnscreenCtlAnimationType.RIGHT_FADE_OUT);
					}					
				}
			}
			else
			{
				if(avisible)
				{
					mCompund.setVisibility(View.VISIBLE);
				}
				else
				{
					// Without animation the pad becomes INVISIBLE rather than GONE, so it keeps
					// its layout space.
					mCompund.setVisibility(View.INVISIBLE);
				}
			}
			m_UIState = avisible;
		}
	}

	/**
	 * onClick- handles the click action
	 * @parm View v- view details
	 */

	public void onClick(View v)
	{
		// The tag was set by SetButtonDetails and holds the command bound to the tapped button.
		tsRemoteCmd RemoteCommand = (tsRemoteCmd)v.getTag();		
		SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
		
		SlingAnalytics.RemoteButtonPressed(RemoteCommand.getCommand());
		
		// A fresh command is queued rather than the tagged one. It is typed as a blast code and
		// copies only the IR code.
		tsRemoteCmd cmd = new tsRemoteCmd();
		cmd.SetCmdType(tsRemoteCmd.eRemoteCmdType.teRemoteCmdType_BlastCode);
		cmd.SetIRCode(RemoteCommand.getIRCode());
		SBStreamingScreen.m_RemoteCommmandQueue.add(cmd);
	}
}
