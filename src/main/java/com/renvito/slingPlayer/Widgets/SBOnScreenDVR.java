package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.renvito.slingPlayer.Activities.SBStreamingScreen;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.tsRemoteCmd;
import com.renvito.slingPlayer.SlingPlayerApplication;

import java.util.Vector;

/**
 * This class handles DVR commands coming from the tap events of the user.It implements the SBOnScreenControlInterface and inherits its properties.
 * @see SBOnScreenControlInterface
 */
public class SBOnScreenDVR implements SBOnScreenControlInterface,View.OnClickListener
{
	private ViewGroup m_Myself = null;
	private ImageButton m_Rewind = null;
	private ImageButton m_SkipBack = null;
	private ImageButton m_Pause = null;
	private ImageButton m_Play = null;
	private ImageButton m_SkipFwd = null;
	private ImageButton m_Forward = null;
	private boolean m_UIState = false;//false=invisible/GONE,true =visible/visible
	private SBOnscreenCtlAnimationHandler m_AnimationHandler = null;
	private Vector<tsRemoteCmd> m_VCommands = null;
	/**
	 * Property implemented from the interface
	 * @param aParent ViewGroup instance used to remove the control from its parent
	 * @see SBOnScreenControlInterface#RemoveFromTree(ViewGroup)
	 */
	@Override
	public void RemoveFromTree(ViewGroup aParent) 
	{
		aParent.removeView(m_Myself);
		m_Myself = null;
	}
	/**
	 * Property implemented from the interface
	 * @param aActivity Activity instance sent from the parent allowing to inflate the layout
	 * @param aParent ViewGroup instance into which this control will be inserted
	 * @param aVCommands vector of remote commands containing all the available commands from the player engine
	 * @see SBOnScreenControlInterface#SetControlProps(Activity, ViewGroup, Vector)
	 */
	@Override
    public void SetControlProps(Activity aActivity,ViewGroup aParent,Vector<tsRemoteCmd> aVCommands)
	{
		LayoutInflater lLayoutInflater = aActivity.getLayoutInflater();
		lLayoutInflater.inflate(R.layout.dvrbar, aParent);
		m_Myself = (ViewGroup)aParent.findViewById(R.id.dvrbar);
		m_VCommands = aVCommands;
		m_Rewind = (ImageButton)m_Myself.findViewById(R.id.DVR_btn_rewind);
		m_Rewind.setOnClickListener(this);
		
		
		
		// Each button's tag holds the tsRemoteCmd that onClick sends, taken from the slot this
		// button's index names. A null slot leaves the button without a tag and unclickable, so
		// onClick only runs for buttons that have a command.
		Object remcmd = m_VCommands.elementAt(PlayerEngine.eDVRCmdIndex.DVR_Rewind.GetCmd());
		if (remcmd != null)
			m_Rewind.setTag(remcmd);
		else
			m_Rewind.setClickable(false);
		
		

		m_SkipBack = (ImageButton)m_Myself.findViewById(R.id.DVR_btn_skip_back);
		m_SkipBack.setOnClickListener(this);
		remcmd = m_VCommands.elementAt(PlayerEngine.eDVRCmdIndex.DVR_SkipBack.GetCmd());
		// When there is no SkipBack command, the InstReplay command is used instead. The button is
		// disabled only when both slots are null.
		if (remcmd == null)
			remcmd = m_VCommands.elementAt(PlayerEngine.eDVRCmdIndex.DVR_InstReplay.GetCmd());
		if (remcmd != null)
			m_SkipBack.setTag(remcmd);
		else
			m_SkipBack.setClickable(false);

		m_Pause = (ImageButton)m_Myself.findViewById(R.id.DVR_btn_pause);
		m_Pause.setOnClickListener(this);
		remcmd = m_VCommands.elementAt(PlayerEngine.eDVRCmdIndex.DVR_Pause.GetCmd());
		if (remcmd != null)
			m_Pause.setTag(remcmd);
		else
			m_Pause.setClickable(false);


		m_Play = (ImageButton)m_Myself.findViewById(R.id.DVR_btn_play);
		m_Play.setOnClickListener(this);
		remcmd = m_VCommands.elementAt(PlayerEngine.eDVRCmdIndex.DVR_Play.GetCmd());;
		if (remcmd != null)
			m_Play.setTag(remcmd);
		else
			m_Play.setClickable(false);

		m_SkipFwd = (ImageButton)m_Myself.findViewById(R.id.DVR_btn_skip_forward);
		m_SkipFwd.setOnClickListener(this);
		remcmd = m_VCommands.elementAt(PlayerEngine.eDVRCmdIndex.DVR_SkipFwd.GetCmd());
		// When there is no SkipFwd command, the Qck_SKip command is used instead. The button is
		// disabled only when both slots are null.
		if (remcmd == null)
			remcmd = m_VCommands.elementAt(PlayerEngine.eDVRCmdIndex.DVR_Qck_SKip.GetCmd());
		if (remcmd != null)
			m_SkipFwd.setTag(remcmd);
		else
			m_SkipFwd.setClickable(false);


		m_Forward = (ImageButton)m_Myself.findViewById(R.id.DVR_btn_forward);
		m_Forward.setOnClickListener(this);
		remcmd = m_VCommands.elementAt(PlayerEngine.eDVRCmdIndex.DVR_FastFwd.GetCmd());
		if (remcmd != null)
			m_Forward.setTag(remcmd);
		else
			m_Forward.setClickable(false);
		
		// Both fade types are registered here, so SetVisibility can call either one later without
		// registering it again.
		m_AnimationHandler = new SBOnscreenCtlAnimationHandler(aActivity,m_Myself);
		m_AnimationHandler.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		m_AnimationHandler.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);

		// The bar starts INVISIBLE while m_UIState starts false. The first SetVisibility(true,
		// ...) therefore always goes through the visibility change.
		m_Myself.setVisibility(View.INVISIBLE);

	}
	/**
	 * Property implemented from the interface
	 * @param aBool boolean Value indicating if the control is a VISIBLE or GONE
	 * @param aAnimate boolean Value to indicate if the SetVisibility must be performed with an animation.
	 * @see SBOnScreenControlInterface#SetVisibility(boolean, boolean)
	 */
	@Override
	public void SetVisibility(boolean aBool,boolean aAnimate)
	{
		// Calls that ask for the state already recorded do nothing, so repeated show or hide
		// requests do not restart the animation.
		if (m_UIState != aBool)
		{
			if (aAnimate )
			{
				//check if we have to animate , then start the animation
				if(aBool)
				{
					m_AnimationHandler.DoAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					// A bar hidden without animation is GONE and must be made VISIBLE for the
					// fade-in to show. A bar still INVISIBLE from setup is left as the animation
					// handler sets it.
					if(m_Myself.getVisibility() == View.GONE)
						m_Myself.setVisibility(View.VISIBLE);
				}

				else
				{
					m_AnimationHandler.DoAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}

			}
			else//no animation
			{
				if (aBool)
					m_Myself.setVisibility(View.VISIBLE);
				else
					m_Myself.setVisibility(View.GONE);
			}
			// m_UIState is updated even when the change is left to an animation that has not
			// finished yet.
			m_UIState = aBool;
		}
	}




	public void SetVisibility(Boolean aBool)
	{
		
	}


	/**
	 * Before sending the DVR commands, this event gets the Engine instance and initializes its video input.<br/>
	 * Then a blast code command with the IR code of the tapped button is added to the remote command queue in SBStreamingScreen.<br/>
	 * 
	 * @param v The ImageButton object on which the event involving DVR control is performed.
	 * @see SBStreamingScreen
	 */
	@Override
	public void onClick(View v) 
	{
		// The tag is set only on clickable buttons, so it is the command chosen in
		// SetControlProps.
		tsRemoteCmd RemoteCommand = (tsRemoteCmd)v.getTag();
		PlayerEngine Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
		Engine.InitializeVideoInput();			
		SlingAnalytics.RemoteButtonPressed(RemoteCommand.getCommand());

		// A new blast-code command carrying only the IR code is queued. The tagged command in the
		// vector is not changed.
		tsRemoteCmd cmd = new tsRemoteCmd();
		cmd.SetCmdType(tsRemoteCmd.eRemoteCmdType.teRemoteCmdType_BlastCode);
		cmd.SetIRCode(RemoteCommand.getIRCode());
		SBStreamingScreen.m_RemoteCommmandQueue.add(cmd);


	}



	public void onAnimationRepeat(Animation animation) 
	{

	}



	public void onAnimationStart(Animation animation) 
	{

	}


}
