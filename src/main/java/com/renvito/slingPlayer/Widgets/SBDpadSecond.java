/*
 * Builds a secondary on-screen remote pad inside a parent view supplied by the caller. The
 * constructor inflates the layout and binds eight buttons to entries of a remote-command list. It
 * hides any button that has no command, and hides a whole left or right group when none of its
 * buttons has one. The pad starts invisible, and callers then show or hide it through
 * SetVisibility (with optional per-group fades) or through ShowView and HideView. A tap turns the
 * bound command's IR code into a blast-code command on the streaming screen's shared queue.
 * RemoveFromTree detaches the pad and must be the last call made on it.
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
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.tsRemoteCmd;
import com.renvito.slingPlayer.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBLogger;

import java.util.ArrayList;

public class SBDpadSecond implements View.OnClickListener
{
    private Activity   mActivity       = null;
    /**
     * Root of the inflated layout; every lookup and visibility change goes through it, and it is
     * null after RemoveFromTree.
     */
    private ViewGroup  mCompund        = null;
    /**
     * Scratch reference reused while wiring each button in InflateViews; after construction it
     * holds the Cancel button.
     */
    private View       mButton         = null;
    private ViewGroup  mParentView     = null;
    // True means viewable, i.e visibility set it to visible
    private boolean m_UIState = false;
    /**
     * Created only when their group has at least one command, otherwise left null, which
     * SetVisibility checks before animating.
     */
    SBOnscreenCtlAnimationHandler m_AnimationHandlerLeft = null;
    SBOnscreenCtlAnimationHandler m_AnimationHandlerRight = null;
    
    /**
     * Whether at least one command exists for the left group (Live, Record, Info, Cancel) or the
     * right group (colour buttons), fixed at construction.
     */
    private boolean mLeftVisible = false;
    private boolean mRightVisible = false;

    /**
     * aMainScreenRemoteCommands must hold at least eight entries, since indices 0 to 7 are read; a
     * null entry means that button has no command.
     */
    public SBDpadSecond(
            Activity            aActivity,
            ViewGroup           aParentViewGroup,
            ArrayList<tsRemoteCmd> aMainScreenRemoteCommands)
    {
        SBLogger.LOGString("SBDpadSecond", "SBDpadMain++");
        this.mParentView = aParentViewGroup;
        this.mActivity = aActivity;
        InflateViews(aMainScreenRemoteCommands);
        SBLogger.LOGString("SBDpadSecond", "SBDpadMain--");
    }

    public void RemoveFromTree()
    {
        SBLogger.LOGString("SBDpadSecond", "RemoveFromTree++");
        // ShowView, HideView and SetVisibility dereference mCompund, so none of them may be called
        // after this.
        this.mParentView.removeView(this.mCompund);
        this.mCompund = null;
    }
    
    /**
     * True, for example, when all eight command entries are null, so the pad would show nothing.
     */
    public boolean IsLeftRightBothInvisible()
    {
    	if (!mLeftVisible && !mRightVisible)
    		return true;
    	return false;
    		
    }

    private void InflateViews(ArrayList<tsRemoteCmd> aMainScreenRemoteCommands)
    {
        SBLogger.LOGString("SBDpadSecond", "InflateViews++");
        LayoutInflater lLayOutInflator = (LayoutInflater) mActivity
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        // Passing mParentView as root attaches the layout to the parent, which is why the pad root
        // is then looked up by id on the parent.
        lLayOutInflator.inflate(R.layout.dpad_second, this.mParentView);
        this.mCompund = (ViewGroup) this.mParentView
                .findViewById(R.id.dpad_second);

        mButton = this.mCompund.findViewById(R.id.DpadgreenButton);
        // Right group reads command indices 4 to 7: red 4, green 5, yellow 6, blue 7.
        boolean lRightVisible = SetButtonDetails(mButton, aMainScreenRemoteCommands, 5);
        
        mButton = this.mCompund.findViewById(R.id.DpadredButton);
        boolean lRightVisibleSecond = SetButtonDetails(mButton, aMainScreenRemoteCommands, 4);
        
        mButton = this.mCompund.findViewById(R.id.DpadBlueButton);
        boolean lRightVisibleThird = SetButtonDetails(mButton, aMainScreenRemoteCommands, 7);
        
        mButton = this.mCompund.findViewById(R.id.DpadYelloButton);
        boolean lRightVisibleFourth = SetButtonDetails(mButton, aMainScreenRemoteCommands, 6);
        
        // Example: if only index 6 (yellow) is non-null, the other three colour buttons are gone
        // but the right group stays visible.
        if (lRightVisible || lRightVisibleSecond || lRightVisibleThird || lRightVisibleFourth)
        	mRightVisible = true;
        else
        	mRightVisible = false;
          
        // Left group reads indices 0 to 3: Cancel 0, Live 1, Record 2, Info 3; the casts below
        // require these views to be SBCustomTextButton.
        mButton = (Button)this.mCompund.findViewById(R.id.DpadButtonLive);
        boolean lLeftVisible =  SetButtonDetails(mButton, aMainScreenRemoteCommands, 1);
        ((SBCustomTextButton) this.mButton).SetTextResource(R.string.DpadLiveText, false);
        
        mButton = (Button)this.mCompund.findViewById(R.id.DpadButtonRecord);
        boolean lLeftVisibleSecond = SetButtonDetails(mButton, aMainScreenRemoteCommands, 2);
        SBCustomTextButton lButton = ((SBCustomTextButton) this.mButton);
        lButton.SetTextResource(R.string.DpadRecordText, false);
        lButton.SetBitmap(R.drawable.dpad_record_light);
        
        ViewGroup aLeft = (ViewGroup) this.mCompund.findViewById(R.id.dpad_secondLeft);
        
        this.mButton = (Button)this.mCompund.findViewById(R.id.DpadButtonInfo);
        boolean lLeftVisibleThird = SetButtonDetails(mButton, aMainScreenRemoteCommands, 3);
        ((SBCustomTextButton) this.mButton).SetTextResource(R.string.d_pad_info_button_text, false);
        
        mButton = (Button)this.mCompund.findViewById(R.id.DpadButtonCancel);
        ((SBCustomTextButton) this.mButton).SetTextResource(R.string.d_pad_Cancel_button_text,false);
        boolean lLeftVisibleFourth = SetButtonDetails(mButton, aMainScreenRemoteCommands, 0);
        
        if (lLeftVisible || lLeftVisibleSecond || lLeftVisibleThird || lLeftVisibleFourth)
        	mLeftVisible = true;
        else
        	mLeftVisible = false;
        
        // A group with no commands is removed from layout and gets no animation handler, so
        // SetVisibility skips it.
        if (mLeftVisible == false)
        {
        	aLeft.setVisibility(View.GONE);
        }
        else
        {
 	      // Each handler is registered with both its fade-in and fade-out types, the two that
 	      // SetVisibility later requests.
 	      m_AnimationHandlerLeft = new SBOnscreenCtlAnimationHandler (this.mActivity, aLeft);
 	     m_AnimationHandlerLeft.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.LEFT_FADE_IN);
 	     m_AnimationHandlerLeft.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.LEFT_FADE_OUT);
        }
        ViewGroup aRight = (ViewGroup) this.mCompund.findViewById(R.id.dpad_secondRight);
        if (mRightVisible == false)
        {
        	aRight.setVisibility(View.GONE);
        }
        else
        {
        	m_AnimationHandlerRight = new SBOnscreenCtlAnimationHandler (this.mActivity, aRight);
	        m_AnimationHandlerRight.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.RIGHT_FADE_IN);
	        m_AnimationHandlerRight.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.RIGHT_FADE_OUT);
        }
          
        // Starts invisible, matching the initial m_UIState of false, so the first
        // SetVisibility(true, ...) call takes effect.
        this.mCompund.setVisibility(View.INVISIBLE);
        SBLogger.LOGString("SBDpadSecond", "InflateViews--");
    }

    // Only logs; the view is removed from its parent in RemoveFromTree()
    private void RemoveFromParent()
    {
        SBLogger.LOGString("SBDpadSecond", "RemoveFromParent++");
        SBLogger.LOGString("SBDpadSecond", "RemoveFromParent--");
    }

    /**
     * Sets visibility directly without touching m_UIState, so SetVisibility keeps comparing
     * against the last state it set itself.
     */
    public void ShowView()
    {
        SBLogger.LOGString("SBDpadSecond", "ShowView++");
        mCompund.setVisibility(View.VISIBLE);
        SBLogger.LOGString("SBDpadSecond", "ShowView--");
    }

    public void HideView()
    {
        SBLogger.LOGString("SBDpadSecond", "HideView++");
        // GONE removes the pad from layout, unlike the non-animated hide in SetVisibility, which
        // uses INVISIBLE.
        mCompund.setVisibility(View.GONE);
        SBLogger.LOGString("SBDpadSecond", "HideView--");
    }

    public void SetVisibility(boolean avisible, boolean aAnimate)
    {
    	// Repeated calls asking for the current state are ignored.
    	if (m_UIState != avisible) {
    		 if (aAnimate)
    	        {
                    if (avisible) {
                          // The root is made visible before the fade-ins start so the animated
                          // groups can be seen.
                          mCompund.setVisibility(View.VISIBLE);
        				  if (m_AnimationHandlerLeft != null)
        					  m_AnimationHandlerLeft.DoAnimation(SBOnscreenCtlAnimationType.LEFT_FADE_IN);
        				  if (m_AnimationHandlerRight != null)
                              m_AnimationHandlerRight.DoAnimation(SBOnscreenCtlAnimationType.RIGHT_FADE_IN);
        			            				  
        					}
        				else
        					{
        					// The animated hide leaves mCompund's own visibility unchanged here
        					// and relies on the fade-out handlers.
        					if (m_AnimationHandlerLeft != null)
        						 m_AnimationHandlerLeft.DoAnimation(SBOnscreenCtlAnimationType.LEFT_FADE_OUT);
        					if (m_AnimationHandlerRight != null)
                                m_AnimationHandlerRight.DoAnimation(SBOnscreenCtlAnimationType.RIGHT_FADE_OUT);  
        				   }
                  
    	        }
    	        else
    	        {
                    // Without animation, hiding uses INVISIBLE, so the pad keeps its layout space.
                    mCompund.setVisibility(avisible ? View.VISIBLE : View.INVISIBLE);
    	        }	
    		m_UIState = avisible;
    	}
    }

    private boolean SetButtonDetails(View lButton,
    		ArrayList<tsRemoteCmd> aMainScreenRemoteCommands, int index)
    {
    	boolean aIsVisible = false; 
        // ArrayList.get throws IndexOutOfBoundsException for an index past the end of the list.
        tsRemoteCmd lCommand = aMainScreenRemoteCommands.get(index);
        if (lCommand != null)
        {
            // The command rides on the button's tag so onClick can recover it from the clicked
            // view.
            lButton.setTag(lCommand);
            lButton.setOnClickListener(this);
            aIsVisible = true;
        }
        else
        {
            // A button without a command is removed from layout and gets no listener.
            lButton.setVisibility(View.GONE);
            aIsVisible = false;
        }
        return aIsVisible;
    }

    public void onClick(View v)
    {

        // The tag was set in SetButtonDetails, and only buttons with a non-null command have this
        // listener, so the cast target is present.
        tsRemoteCmd RemoteCommand = (tsRemoteCmd) v.getTag();
        PlayerEngine Engine = SlingPlayerApplication.GetInstance()
                .GetPlayerEngineInstance();
        Engine.InitializeVideoInput();

        // A fresh blast-code command carrying only the IR code is queued, rather than the tagged
        // command from the caller's list.
        tsRemoteCmd cmd = new tsRemoteCmd();
        cmd.SetCmdType(tsRemoteCmd.eRemoteCmdType.teRemoteCmdType_BlastCode);

        cmd.SetIRCode(RemoteCommand.getIRCode());

        // The static queue on SBStreamingScreen is the only hand-off point; this class sends no
        // command itself.
        SBStreamingScreen.m_RemoteCommmandQueue.add(cmd);
        SlingAnalytics.RemoteButtonPressed(RemoteCommand.getCommand());
    }

}
