package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;

import java.util.ArrayList;

/**
 * Bottom bar of six DVR buttons; each button carries its remote command as its view tag, and
 * clicks send that command through the remote wrapper.
 */
public class SBOnScreenDVR implements SBOnScreenControlInterface,View.OnClickListener
{
    private ViewGroup                       m_Myself                = null; // Representation of its Tree

    private ImageButton                     m_Rewind                = null;
    private ImageButton                     m_SkipBack              = null;
    private ImageButton                     m_Pause                 = null;
    private ImageButton                     m_Play                  = null;
    private ImageButton                     m_SkipFwd               = null;
    private ImageButton                     m_Forward               = null;

    private boolean                         m_UIState               = false; // true -> shown, false -> hidden
    private SBOnscreenCtlAnimationHandler   m_AnimationHandler      = null;
    private ArrayList<SpmRemoteCommand>     m_VCommands             = null;

    private SpmRemoteWrapper _remoteInstance        = null;

	public void RemoveFromTree(ViewGroup aParent)
	{
		aParent.removeView(m_Myself);

		// After removal this is null, so SetControlProps must run again before any SetVisibility
		// call.
		m_Myself    = null;
	}

    public void SetControlProps( Context aContext
                               , SpmRemoteWrapper aspmRemote
                               , ViewGroup aParent
                               , ArrayList<SpmRemoteCommand> aVCommands
                               )
	{
        LayoutInflater m_Inflator = null;
        
		// Inflating into aParent attaches the layout at once, so the find below must run after
		// this call.
		m_Inflator      = (LayoutInflater)aContext.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );		
        int dvrbarLayoutId    = SBUtils.getFileResourceID(aContext, "layout", "dvrbar", false);
		
		m_Inflator.inflate(dvrbarLayoutId, aParent);
		
        int dvrbarId          = SBUtils.getFileResourceID(aContext, "id", "dvrbar", false);
		
		// The lookup runs from the parent, so it returns the first view with this id in the
		// parent's tree.
		m_Myself = (ViewGroup)aParent.findViewById(dvrbarId);
		// The bar takes clicks itself so taps between buttons are consumed; onClick ignores them.
		m_Myself.setOnClickListener(this);

        // Kept by reference; a null remote makes every button click send nothing.
        _remoteInstance = aspmRemote;
        m_VCommands = aVCommands;
        
		try{
            int dvrBtnRewindId          = SBUtils.getFileResourceID(aContext, "id", "DVR_btn_rewind", false);
			m_Rewind    = (ImageButton)m_Myself.findViewById(dvrBtnRewindId);

			m_Rewind.setOnClickListener(this);

            SpmRemoteCommand command = null;
            if (m_VCommands != null && m_VCommands.size() > 0)
                command = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_Rewind.getCmd());

            if(command != null)
            {
            	// onClick reads this tag back, so a button with no tag sends nothing.
            	m_Rewind.setTag(command);
            }
            else
            {
            	// NOt a good idea to make UI visibility with Viewer Languages...
                // Just disabling them...
            	
            	m_Rewind.setEnabled(false);
            	m_Rewind.setAlpha(112.0F);
            }

            int dvrBtnSkipBackId          = SBUtils.getFileResourceID(aContext, "id", "DVR_btn_skip_back", false);
			m_SkipBack    = (ImageButton)m_Myself.findViewById(dvrBtnSkipBackId);

			m_SkipBack.setOnClickListener(this);

            command = null;
            if (m_VCommands != null && m_VCommands.size() > 0)
            {
                // Falls back to the instant replay command when the list has no skip back entry at
                // that index.
                command = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_SkipBack.getCmd());
                if(command == null)
                	command = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_InstReplay.getCmd());
            }
            
            if(command != null)
            {
            	m_SkipBack.setTag(command);
            }
            else
            {
            	// NOt a good idea to make UI visibility with Viewer Languages...
                // Just disabling them...
            	
            	m_SkipBack.setEnabled(false);
            	m_SkipBack.setAlpha(112.0F);
            }

            int dvrBtnPauseId          = SBUtils.getFileResourceID(aContext, "id", "DVR_btn_pause", false);
			m_Pause    = (ImageButton)m_Myself.findViewById(dvrBtnPauseId);

			m_Pause.setOnClickListener(this);

            command = null;
            if (m_VCommands != null && m_VCommands.size() > 0)
                command = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_Pause.getCmd());
            
            if(command != null)
            {
            	m_Pause.setTag(command);
            }
            else
            {
            	// NOt a good idea to make UI visibility with Viewer Languages...
                // Just disabling them...
            	
            	m_Pause.setEnabled(false);
            	m_Pause.setAlpha(112.0F);
            }

            int dvrBtnPlayId          = SBUtils.getFileResourceID(aContext, "id", "DVR_btn_play", false);
			m_Play    = (ImageButton)m_Myself.findViewById(dvrBtnPlayId);

			m_Play.setOnClickListener(this);

            command = null;
            if (m_VCommands != null && m_VCommands.size() > 0)
                command = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_Play.getCmd());
            
            if(command != null)
            {
            	m_Play.setTag(command);
            }
            else
            {
            	// NOt a good idea to make UI visibility with Viewer Languages...
                // Just disabling them...
            	
            	m_Play.setEnabled(false);
            	m_Play.setAlpha(112.0F);
            }

            int dvrBtnSkipForwardId          = SBUtils.getFileResourceID(aContext, "id", "DVR_btn_skip_forward", false);
			m_SkipFwd    = (ImageButton)m_Myself.findViewById(dvrBtnSkipForwardId);

			m_SkipFwd.setOnClickListener(this);

            command = null;
            if (m_VCommands != null && m_VCommands.size() > 0)
            {
            	// Falls back to the quick skip command when the list has no skip forward entry at
            	// that index.
            	command = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_SkipFwd.getCmd());
                if(command == null)
                	command = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_Qck_SKip.getCmd());
            }
            	
            if(command != null)
            {
            	m_SkipFwd.setTag(command);
            }
            else
            {
            	// NOt a good idea to make UI visibility with Viewer Languages...
                // Just disabling them...
            	
            	m_SkipFwd.setEnabled(false);
            	m_SkipFwd.setAlpha(112.0F);
            }

            int dvrBtnforwardId          = SBUtils.getFileResourceID(aContext, "id", "DVR_btn_forward", false);
			m_Forward    = (ImageButton)m_Myself.findViewById(dvrBtnforwardId);

			m_Forward.setOnClickListener(this);

            command = null;
            if (m_VCommands != null && m_VCommands.size() > 0)
                command = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_FastFwd.getCmd());
            
            if(command != null)
            {
            	m_Forward.setTag(command);
            }
            else
            {
            	// NOt a good idea to make UI visibility with Viewer Languages...
                // Just disabling them...
            	
            	m_Forward.setEnabled(false);
            	m_Forward.setAlpha(112.0F);
            }

		}
		catch(Exception e)
		{
			// Buttons set up before the failure keep their listeners and tags; later buttons stay
			// unconfigured. The animation handler below is still created.
			SpmLogger.LOGString_Message("Controls_SBOncScreenDVR", "Exception caught: " + e.getMessage());			
		}

		// Animation Handler for this UI component...
		m_AnimationHandler      = new SBOnscreenCtlAnimationHandler( aContext,
	                                                                m_Myself );
		
		// Set all effects in here...
		// 1. Bottom In and Out...

		// Fade in and out at the bottom of the screen
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		// Both fade types must be registered here because SetVisibility only runs and cancels
		// these two.
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
		
		// set to hidden by default
		m_Myself.setVisibility(View.INVISIBLE);
	}

	/**
	 * This overload does nothing; visibility changes go through the two-argument form.
	 */
	public void SetVisibility(Boolean aBool)
	{
		
	}

	public void SetVisibility(boolean aBool, boolean aAnimate)
	{

		SpmLogger.LOGString_Message("Controls_SBOncScreenDVR", "SetVisibility++ aBool : " + aBool + " aAnimate : " + aAnimate);			
		
		// Only a change of state does anything, but m_UIState is still set below, so repeated
		// calls with the same value are no-ops.
		if(m_UIState != aBool)
		{
			if(true == aAnimate)
			{
				if(true == aBool)
				{
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					
                	// Only a bar left GONE by a non-animated hide is made visible here. The
                	// INVISIBLE state set at creation is left for the fade-in animation to handle.
                	if(m_Myself.getVisibility() == View.GONE)
                		m_Myself.setVisibility(View.VISIBLE);
				}
				else
				{
					// So, if its changed from shown to hidden, before the animation for show end... Cancel It...
					
					// Check if anomation has ended...
					boolean bInAnimation            = false;
					
					// A hide can arrive while the fade-in is still running. The fade-in is
					// cancelled first so it cannot finish after the fade-out and leave the bar
					// shown.
					bInAnimation    = m_AnimationHandler.hasAnimationEnded(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					if(false == bInAnimation)
					{
						// Cancel the Running Animation...
						m_AnimationHandler.cancelAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					}

					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}				
			}
			else
			{
				if(true == aBool)
				{
                	m_Myself.setVisibility(View.VISIBLE);
				}
				else
				{

					// Set widget to hidden...

					// So, if its changed from shown to hidden, before the animation for show end... Cancel It...
					
					// Check if anomation has ended...
					boolean bInAnimation            = false;

					// Same cancel as in the animated path, so a pending fade-in cannot reveal the
					// bar after it is set GONE.
					bInAnimation    = m_AnimationHandler.hasAnimationEnded(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					if(false == bInAnimation)
					{
						// Cancel the Running Animation...
						m_AnimationHandler.cancelAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					}
					
                	// A non-animated hide uses GONE rather than INVISIBLE. That is what lets a
                	// later animated show find GONE above and restore VISIBLE.
                	m_Myself.setVisibility(View.GONE);
				}				
			}
		}

		m_UIState   = aBool;
	}

    public void onClick(View v)
    {
        // Clicks on the bar background carry no command and are dropped.
        if(v != m_Myself)
        {
            SpmRemoteCommand remoteCommand = (SpmRemoteCommand)v.getTag();

            // The analytics event is logged even when no command is sent, e.g. with no remote
            // instance.
            setFlurryAnalytics(v);

            if (_remoteInstance != null && remoteCommand != null)
            {
                SlingAnalytics.RemoteButtonPressed(remoteCommand.getCommand());

            	// This sets the type on the same command object kept in the tag and the shared
            	// list, so every later send of it is a blast code.
            	remoteCommand.SetCmdType(SpmRemoteCommand.eRemoteCmdType.teRemoteCmdType_BlastCode);
                _remoteInstance.sendRemoteCommand(remoteCommand,false);

                // The trick-mode flag is only set once a command has actually been sent.
                SpmViewerMetricsEventWrapper.getInstance().setTrickmodesUsed(true);
            }
        }
    }

    /**
     *  On receiving the Click from the Button in the Overlay for implementing 
     *  trick modes such as play/pause the click is receieve here and the event is logged 
     *  in the flurry analytics using the event and specific event parameter with the view 
     *  name "Streaming View: Remote -> DVR"
     *  
     *  @param view is the clicked button logged to analytics.
     */
    private void setFlurryAnalytics(View view) {
        String button = null;
        if (view == m_Forward) {
            button = "Fast-forward button tapped";
        } else if (view == m_Pause) {
            button = "Pause button tapped";
        } else if (view == m_Play) {
            button = "Play button tapped";
        } else if (view == m_Rewind) {
            button = "Rewind button tapped";
        } else if (view == m_SkipBack) {
            button = "Skip back button tapped";
        } else if (view == m_SkipFwd) {
            button = "Skip ahead button tapped";
        }
        // A view other than the six buttons is logged with a null button name.
        SpmFlurryLogger.logEvent("Streaming View: Remote -> DVR", "Button Name", button);
    }

	public void onAnimationRepeat(Animation animation)
	{

	}

	public void onAnimationStart(Animation animation)
	{

	}
}
