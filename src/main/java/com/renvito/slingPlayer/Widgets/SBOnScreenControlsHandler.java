/*
 * Builds and drives an on-screen remote made of four tabs (DVR, D-pad, keypad, misc), each backed
 * by a list of remote commands fetched from the player engine. Constructing the outer class builds
 * the inner RemoteTabHandler, which creates the four command lists on the outer instance. It fills
 * them from the engine and creates a panel only for each list that came back non-empty. Menu
 * clicks either send an IR command through the engine or move the tab handler to a tab and show
 * it. Tab clicks are accepted only while click sync is on and the tab timer has expired, and
 * ResetAllTabs tears everything down so the object cannot be used again.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvito.slingPlayer.Activities.SBSettings;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.tsRemoteCmd;
import com.renvito.slingPlayer.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBLogger;
import com.renvito.slingPlayer.UiUtilities.SBUiTimer;

import java.util.Vector;

/**
 * Handles the onscreen remote control tabs and the remote commands behind them.
 */
public class SBOnScreenControlsHandler
{
    
    /**
     * Command lists per tab, created by the RemoteTabHandler constructor and filled by the engine;
     * null before the handler exists and again after ResetAllTabs.
     */
    private Vector<tsRemoteCmd> m_DVRList = null;
    private Vector<tsRemoteCmd> m_KeypadList = null;
    private Vector<tsRemoteCmd> m_DPadList = null;
    private Vector<tsRemoteCmd> m_MiscList = null;
    
    //Menu and last channel commands.
    private tsRemoteCmd mMenuCommand = null;
    /**
     * Cached by IsMenuPresent and IsLastCommandPresent, so each Is...Present call must run before
     * the matching Send... method, which otherwise finds null and sends nothing.
     */
    private tsRemoteCmd mLastChannel = null;
    /**
     * Fetched lazily from the application; several methods refetch it unconditionally before
     * sending.
     */
    private PlayerEngine mPlayerEngine = null;
    
    /**
     * When true, CreateAllTabs tries to restore the tab saved in settings instead of the default
     * keypad tab.
     */
    private boolean m_bFirst = true;
    /**
     * Read by RemoteTabHandler.ShowScreen, so ShowControls stores it before delegating.
     */
    private boolean m_bAnimate = false;
    
    /**
     * Package-visible, and set to null by ResetAllTabs.
     */
    RemoteTabHandler m_TabHandler = null;
    /**
     * Gates RemoteTabHandler.onClick; turned on by any menu click routed to the tab handler and
     * set directly through ControlClickSync.
     */
    private boolean m_bClickSync = false;
    
    public SBOnScreenControlsHandler(Activity aActivity, ViewGroup aParent,
            SBOnScreenKeyPad.OnScreenKeyPadListener aList, boolean aFirst)
    {
        // Must be stored before the tab handler is built, because its constructor calls
        // CreateAllTabs, which reads m_bFirst.
        m_bFirst = aFirst;
        m_TabHandler  = new RemoteTabHandler(aActivity,aParent, aList);
    }
    
    public void ShowControls(boolean aBool, boolean aAnimate)
    {
        // Stored first because ShowScreen reads this flag to choose between the fade animation and
        // a plain visibility toggle.
        m_bAnimate = aAnimate;
        m_TabHandler.ShowScreen(aBool);
    }
    /**
     * Enumeration for the different remote function type.
     */
    public enum RemoteFunctionType 
    {
        REMOTE_TAB_DVR(0),                  /** DVR Buttons Layout Activated. */
        REMOTE_TAB_DPAD(1),                 /** DPAD Layout Activated. */
        REMOTE_TAB_KEYPAD(2),               /** Keypad Layout Activated. */
        REMOTE_TAB_MISC(3);                 /** Misc Layout Activated. */
        
        /**
         * Each value passes its declaration position, so m_Val equals ordinal() for every tab, for
         * example REMOTE_TAB_KEYPAD gives 2 both ways.
         */
        int m_Val = 0;
        RemoteFunctionType(int aVal)
        {
            m_Val = aVal;
        }
  }
    
    
    /**
     * Reports the selected tab as its ordinal, 0 for DVR through 3 for misc, matching the
     * numbering used by SBSettings.GetRemoteTabSetting in CreateAllTabs.
     */
    public    int  GetCurrentTabType()
    {
        return  m_TabHandler.GetTabState().ordinal();
    }
    
    /**
     * Requires the lists to exist, so valid only between construction and ResetAllTabs.
     */
    public    boolean  IsDPADPresent()
    {
        return (m_DPadList.size() == 0 ? false : true);
    }
    
    public    boolean  IsDVRPresent()
    {
         return (m_DVRList.size() == 0 ? false : true);
    }
    
    /**
     * Queries the engine on every call and caches the result, so a later SendMenuCommand uses
     * exactly what this call saw.
     */
    public boolean IsMenuPresent()
    {
        if(mPlayerEngine == null)
            mPlayerEngine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
        
        mMenuCommand  =  mPlayerEngine.GetRemoteMenuCommand();
        
        return (mMenuCommand == null ? false : true);

    }

    public boolean IsLastCommandPresent()
    {
        if(mPlayerEngine == null)
            mPlayerEngine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
        
        mLastChannel =  mPlayerEngine.GetRemoteLastChannel();
        
        return (mLastChannel == null ? false : true);
        
    }
    
    /**
     * Always returns true, whether or not a command was found; with 16 or fewer entries in the
     * D-pad list it only logs.
     */
    private  boolean SendGuideCommand()
    {
        // Guide command sits at index 16 of the DPAD list.
        tsRemoteCmd lCommand = m_DPadList.size() > 16 ? m_DPadList.get(16) : null;
        if(lCommand == null)
            SBLogger.LOGString("OnScreenControlHandler" , "command is null and dpadlist count is " + m_DPadList.size());
        else
        {
            mPlayerEngine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
            if ( mPlayerEngine == null )
            {
                SBLogger.LOGString("OnScreenControlHandler" , "Engine is null.");
            }
            mPlayerEngine.SendRemoteCommand(lCommand.getIRCode());
        }
        return true;
    }
    
    /**
     * The index comes from the engine's DVR command enumeration rather than a fixed number, and
     * the result is always true.
     */
    private  boolean SendDVRCommand()
    {
        tsRemoteCmd lCommand = m_DVRList.get(PlayerEngine.eDVRCmdIndex.DVR_Dvr.GetCmd());
        if(lCommand != null)
        {  
            mPlayerEngine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
            mPlayerEngine.SendRemoteCommand(lCommand.getIRCode());
        }
        return true;
    }
    
    /**
     * Returns false without sending when IsMenuPresent has not found a menu command, leaving the
     * engine untouched.
     */
    private  boolean  SendMenuCommand()
    {
         boolean lResult = true;
         if(mMenuCommand == null)
         {
             lResult  =  false;
         }
         else
         {
             if(mPlayerEngine == null)
                 mPlayerEngine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
             
             mPlayerEngine.SendRemoteCommand(mMenuCommand.getIRCode());
         }
         
         return lResult;
    }
    
    /**
     * Same pattern as SendMenuCommand, relying on the value cached by IsLastCommandPresent.
     */
    private  boolean SendLastChannel()
    {
        boolean lResult  =  true;
        
        if(mLastChannel == null)
            lResult = false;
        else
        {
            if(mPlayerEngine  ==  null)
                mPlayerEngine   =  SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
            
            mPlayerEngine.SendRemoteCommand(mLastChannel.getIRCode());
        }
        
        return lResult;
    }
    /**
     * Called when the user clicks on the particular menu option
     * @param nMenuOption option for which the menu was clicked.
     */
    public void onStreamingMenuClick(int nMenuOption)
    {    
        // Option 100 sends the DVR command and option 101 sends the guide command, and each then
        // has the tab handler select the D-pad tab. Options 109 and 110 only send a command and
        // never touch the tabs or click sync, while every other option goes straight to the tab
        // handler.
        switch(nMenuOption)
        {
            case 100:
            {            
                SendDVRCommand();
                
                m_TabHandler.onStreamingMenuClick(nMenuOption);
                
                break;
            }
            case 101:
            {
                //if guide is pressed, make sure the dpad layout is selected.
                SendGuideCommand();
                m_TabHandler.onStreamingMenuClick(nMenuOption);
                break;
            }
            case 110:
            {
                SendLastChannel();
                break;
            }
            case 109:
            {
                SendMenuCommand();
                break;
            }
            default:
            {
                m_TabHandler.onStreamingMenuClick(nMenuOption);
                break;
            }
        }
        
        
    }

    /**
     * Views come out first, panels and then the tab strip, while the handler still holds its
     * parent; the lists are then cleared and dropped. Afterwards every method that reaches the
     * lists or the handler would hit null, so this is a terminal call.
     */
    public void    ResetAllTabs()
    {
         m_TabHandler.RemoveAllViewsFromTree();
         m_TabHandler.RemoveFromTree();

         m_DVRList.clear();
         m_DVRList     =   null;
         
         m_KeypadList.clear();
         m_KeypadList    =   null;
         
         m_DPadList.clear();
         m_DPadList     =   null;
         
         m_MiscList.clear();
         m_MiscList   =  null;

         m_TabHandler   =  null;
    }
    /**
	 * Enables or disables handling of tab clicks.
	 */
	public void ControlClickSync(boolean aFlag)
	{
		m_bClickSync = aFlag; 
	}

	/**
	 * Owns the tab strip views, the four panels and the selected tab state, and listens both for
	 * tab clicks and for the tab timer that debounces them. It writes the outer class's command
	 * lists and reads its m_bAnimate, m_bFirst and m_bClickSync flags, so it only works as part of
	 * an outer instance.
	 */
	class RemoteTabHandler implements View.OnClickListener, SBUiTimer.SBUiTimerCompleted
	{
	    /**
	     * True while clicks may change tabs; onClick clears it and OnExpired sets it again.
	     */
	    private boolean m_bTimerExp = true;
		/**
		 * The DVR default holds only until CreateAllTabs, which always overwrites it during
		 * construction.
		 */
		RemoteFunctionType m_State = RemoteFunctionType.REMOTE_TAB_DVR;
		ViewGroup m_RemoteTab  = null;
		ViewGroup m_Parent = null;
		SBOnScreenDVR m_DVR = null;
		SBRemoteDPadFlipper m_DPAD = null;
		SBOnScreenKeyPadWrapper m_KeyPad = null;
		SBMiscRemoteOptions m_Misc = null;
		Activity m_activity = null;
		
		ImageView m_Tab_DVR = null;
		ImageView m_Tab_DPAD = null;
		ImageView m_Tab_Keypad = null;
		ImageView m_Tab_Misc = null;
		SBOnscreenCtlAnimationHandler m_AnimationHandler = null;
		SBUiTimer m_TabTimer = null;
	    SBOnScreenKeyPad.OnScreenKeyPadListener mList = null;
		
		public RemoteTabHandler(Activity aActivity, ViewGroup aParent, SBOnScreenKeyPad.OnScreenKeyPadListener aList)
		{
			m_activity = aActivity;
			m_Parent = aParent;
			// Inflates the tab strip into the given parent, so the ids below are looked up inside
			// that parent.
			m_activity.getLayoutInflater().inflate(R.layout.remotetab, aParent);
			m_RemoteTab = (ViewGroup)aParent.findViewById(R.id.RemoteTab);
			m_Tab_DVR = (ImageView)m_RemoteTab.findViewById(R.id.RemoteTab_DVR);
			m_Tab_DVR.setOnClickListener(this);
			m_Tab_DPAD = (ImageView)m_RemoteTab.findViewById(R.id.RemoteTab_Dpad);
			m_Tab_DPAD.setOnClickListener(this);
			m_Tab_Keypad = (ImageView)m_RemoteTab.findViewById(R.id.RemoteTab_Keypad);
			m_Tab_Keypad.setOnClickListener(this);
			m_Tab_Misc = (ImageView)m_RemoteTab.findViewById(R.id.RemoteTab_Misc);
			m_Tab_Misc.setOnClickListener(this);
			//create vector list of type remote command
			SBOnScreenControlsHandler.this.m_DVRList = new Vector<tsRemoteCmd>();
			SBOnScreenControlsHandler.this.m_KeypadList = new Vector<tsRemoteCmd>();
			SBOnScreenControlsHandler.this.m_DPadList = new Vector<tsRemoteCmd>();
			SBOnScreenControlsHandler.this.m_MiscList = new Vector<tsRemoteCmd>();
			
			mList =  aList;
			
			m_AnimationHandler = new SBOnscreenCtlAnimationHandler(m_activity,m_RemoteTab);
			// Both fade types are registered here because ShowScreen later requests either one by
			// type.
			m_AnimationHandler.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_IN);
			m_AnimationHandler.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_OUT);
			// This handler is the timer's completion callback, so OnExpired runs when the timer
			// fires.
			m_TabTimer =  new SBUiTimer(this,true);
			
			CreateAllTabs();
		}
		
		public void RemoveFromTree()
		{
			// Removes only the tab strip; panels need RemoveAllViewsFromTree, which ResetAllTabs
			// calls first.
			m_Parent.removeView(m_RemoteTab);
			m_RemoteTab = null;
		}
		
		public void ShowScreen(boolean aShow)
		{
			if(SBOnScreenControlsHandler.this.m_bAnimate)
			{	
				// On show, a tab becomes clickable only when its list has entries, so empty tabs
				// stay disabled. On hide, all four are disabled before fading out so taps during
				// the animation do nothing.
				if(aShow)
				{
				    m_AnimationHandler.DoAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_IN);
					if(SBOnScreenControlsHandler.this.m_DVRList != null && SBOnScreenControlsHandler.this.m_DVRList.size()>0)
						m_Tab_DVR.setClickable(true);
					
					if(SBOnScreenControlsHandler.this.m_DPadList != null && SBOnScreenControlsHandler.this.m_DPadList.size()>0)
						m_Tab_DPAD.setClickable(true);
					
					if(SBOnScreenControlsHandler.this.m_KeypadList != null && SBOnScreenControlsHandler.this.m_KeypadList.size()>0)
						m_Tab_Keypad.setClickable(true);
					
					if(SBOnScreenControlsHandler.this.m_MiscList != null && SBOnScreenControlsHandler.this.m_MiscList.size()>0)
						m_Tab_Misc.setClickable(true);
				
                    // Undoes an earlier non-animated hide, which leaves the strip INVISIBLE, so
                    // the fade-in is actually seen.
                    if ( m_RemoteTab.getVisibility() == View.INVISIBLE)
                    {
                        m_RemoteTab .setVisibility(View.VISIBLE);
                    }

				}
				else
				{
					m_Tab_DVR.setClickable(false);
					m_Tab_DPAD.setClickable(false);
					m_Tab_Keypad.setClickable(false);
					m_Tab_Misc.setClickable(false);
				    m_AnimationHandler.DoAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_OUT);
				}
			}
			else
			{
			    // Without animation only visibility changes; clickability keeps whatever the last
			    // animated call or CreateAllTabs set.
			    if (aShow)
                {
                    m_RemoteTab.setVisibility(View.VISIBLE);
                }
                else
                {
                    m_RemoteTab.setVisibility(View.INVISIBLE);
                }			    
			}
			
			// Only the selected tab's panel follows the show or hide, and nothing happens if that
			// tab has no panel.
			if(m_State == RemoteFunctionType.REMOTE_TAB_DVR && m_DVR != null )
			{
				m_DVR.SetVisibility(aShow, m_bAnimate);
			}
			if(m_State == RemoteFunctionType.REMOTE_TAB_DPAD && m_DPAD != null)
			{
				m_DPAD.SetVisibility(aShow, m_bAnimate);
			}
			if(m_State == RemoteFunctionType.REMOTE_TAB_KEYPAD && m_KeyPad != null)
			{
				m_KeyPad.SetVisibility(aShow, m_bAnimate);
			}
			if(m_State == RemoteFunctionType.REMOTE_TAB_MISC && m_Misc != null)
			{
				m_Misc.SetVisibility(aShow, m_bAnimate);
			}
		}
		
		public RemoteFunctionType GetTabState()
		{
			return m_State;
		}
		
		public void SetTabState(RemoteFunctionType a_state)
		{
			// State is stored before SetUpTabState reads it to pick the panel and the highlighted
			// icon.
			m_State = a_state;
			SetUpTabState();
		}

		/**
		 * Removes each existing panel from the parent and clears its reference, skipping tabs that
		 * never got a panel.
		 */
		public void RemoveAllViewsFromTree()
		{
			if (m_DPAD != null)
            {
            	m_DPAD.RemoveFromTree(m_Parent);
            	m_DPAD = null;
            }
            if (m_KeyPad != null)
            {
            	m_KeyPad.RemoveFromTree(m_Parent);
            	m_KeyPad = null;
            }
			
			if (m_DVR != null)
            {
            	m_DVR.RemoveFromTree(m_Parent);
            	m_DVR = null;
            }
            if (m_Misc != null)
            {
            	m_Misc.RemoveFromTree(m_Parent);
            	m_Misc = null;
            }

		}
		
		
		public void CreateAllTabs()
		{
			//Fetch all the remote command.
			PlayerEngine Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
			
			// The engine's video input is initialized before asking for the command lists.
			Engine.InitializeVideoInput();
	
			// The engine fills the four outer lists passed in, in the order DVR, keypad, D-pad,
			// misc.
			Engine.GetRemoteCommandsList(SBOnScreenControlsHandler.this.m_DVRList,SBOnScreenControlsHandler.this.m_KeypadList,SBOnScreenControlsHandler.this.m_DPadList,SBOnScreenControlsHandler.this.m_MiscList);
				
			 // A panel is built only for a non-empty list; an empty list leaves its field null and
			 // its tab unclickable, which later branches rely on.
			 if(SBOnScreenControlsHandler.this.m_DVRList != null && SBOnScreenControlsHandler.this.m_DVRList.size()>0 )
			{
				  m_DVR = new SBOnScreenDVR();
				  m_DVR.SetControlProps(m_activity, m_Parent, SBOnScreenControlsHandler.this.m_DVRList);
			}
			else
				 m_Tab_DVR.setClickable(false);
			
			if(SBOnScreenControlsHandler.this.m_DPadList != null && SBOnScreenControlsHandler.this.m_DPadList.size()>0 )
			{
				m_DPAD = new SBRemoteDPadFlipper();
				m_DPAD.SetControlProps(m_activity, m_Parent, SBOnScreenControlsHandler.this.m_DPadList);
			}
			else
				m_Tab_DPAD.setClickable(false);
			
			if(SBOnScreenControlsHandler.this.m_KeypadList != null && SBOnScreenControlsHandler.this.m_KeypadList.size()>0 )
			{
				 m_KeyPad = new SBOnScreenKeyPadWrapper(mList);
				   m_KeyPad.SetKeyPadMode(2);
				  m_KeyPad.SetControlProps(m_activity, m_Parent,SBOnScreenControlsHandler.this.m_KeypadList);
			}
			else
			    m_Tab_Keypad.setClickable(false);
			
			if(SBOnScreenControlsHandler.this.m_MiscList != null && SBOnScreenControlsHandler.this.m_MiscList.size()>0 )
			{
				m_Misc = new SBMiscRemoteOptions();
				m_Misc.SetControlProps(m_activity, m_Parent, SBOnScreenControlsHandler.this.m_MiscList);
			}
			else 
				m_Tab_Misc.setClickable(false);
			
		  //Initially, only the keypad must be selected.
		  m_State = RemoteFunctionType.REMOTE_TAB_KEYPAD;
		  RemoteFunctionType prevtab = RemoteFunctionType.REMOTE_TAB_KEYPAD;
		  // The saved tab is used only if its panel exists. For example, a saved value of 1 with a
		  // non-empty D-pad list picks the D-pad tab; with an empty D-pad list, or with a negative
		  // or unknown value, the keypad stays selected.
		  if(SBOnScreenControlsHandler.this.m_bFirst)
		  {  
		      int tab  =  SBSettings.GetRemoteTabSetting();
		                if( tab >= 0)
		                {
		                	if(m_DPAD != null && tab == RemoteFunctionType.REMOTE_TAB_DPAD.ordinal())
		                	{
		                		prevtab = RemoteFunctionType.REMOTE_TAB_DPAD;
		                	}
		                	else if(m_DVR != null && tab== RemoteFunctionType.REMOTE_TAB_DVR.ordinal())
		                	{
		                		prevtab = RemoteFunctionType.REMOTE_TAB_DVR;
		                	}
		                	else if(m_KeyPad != null && tab == RemoteFunctionType.REMOTE_TAB_KEYPAD.ordinal())
		                	{
		                		prevtab = RemoteFunctionType.REMOTE_TAB_KEYPAD;
		                	}
		                	else if(m_Misc != null && tab== RemoteFunctionType.REMOTE_TAB_MISC.ordinal())
		                	{
		                		prevtab = RemoteFunctionType.REMOTE_TAB_MISC;
		                	}
		                }
		    }

	          // Sets the state, highlights the selected icon and resets the other three. The
	          // analytics values are DVR 1, keypad 2, D-pad 3 and misc 4, which differ from the
	          // ordinals (D-pad has ordinal 1 but reports 3). Panel visibility is not changed
	          // here.
	          if(prevtab == RemoteFunctionType.REMOTE_TAB_DVR)//DVR
	         {
				  m_State = RemoteFunctionType.REMOTE_TAB_DVR;
				  m_Tab_DVR.setImageResource(R.drawable.main_play_select);
				  m_Tab_DPAD.setImageResource(R.drawable.main_dpad);
				  m_Tab_Keypad.setImageResource(R.drawable.main_keypad);			
				  m_Tab_Misc.setImageResource(R.drawable.main_misc);
	              SlingAnalytics.DefaultRemoteTab(1);

			 }
			 else if(prevtab == RemoteFunctionType.REMOTE_TAB_DPAD)
			 {
				  m_State = RemoteFunctionType.REMOTE_TAB_DPAD;	
				  m_Tab_DPAD.setImageResource(R.drawable.main_dpad_select);
				  m_Tab_DVR.setImageResource(R.drawable.main_play);
				  m_Tab_Keypad.setImageResource(R.drawable.main_keypad);			
				  m_Tab_Misc.setImageResource(R.drawable.main_misc);
				  SlingAnalytics.DefaultRemoteTab(3);
			}
			 else if(prevtab == RemoteFunctionType.REMOTE_TAB_KEYPAD)
			 {
				     m_State = RemoteFunctionType.REMOTE_TAB_KEYPAD;	
				     m_Tab_Keypad.setImageResource(R.drawable.main_keypad_select);
				     m_Tab_DVR.setImageResource(R.drawable.main_play);
				     m_Tab_DPAD.setImageResource(R.drawable.main_dpad);			
				     m_Tab_Misc.setImageResource(R.drawable.main_misc);
				     SlingAnalytics.DefaultRemoteTab(2);

			}
			 else if(prevtab == RemoteFunctionType.REMOTE_TAB_MISC)
			 {
				  m_State = RemoteFunctionType.REMOTE_TAB_MISC;
				  m_Tab_Misc.setImageResource(R.drawable.main_misc_select);
				  m_Tab_DVR.setImageResource(R.drawable.main_play);
				  m_Tab_DPAD.setImageResource(R.drawable.main_dpad);
				  m_Tab_Keypad.setImageResource(R.drawable.main_keypad);
				  SlingAnalytics.DefaultRemoteTab(4);

			}
			
		}
		
		/**
		 * Hides every panel without animation and then shows the selected one with animation, so
		 * only one panel stays visible. If the selected tab has no panel, no branch below runs:
		 * all panels stay hidden and the icons keep their previous look.
		 */
		private void SetUpTabState()
		{
			if(m_DPAD != null)
				m_DPAD.SetVisibility(false, false);
			
			if(m_DVR != null)
				m_DVR.SetVisibility(false, false);
		 
			if(m_KeyPad != null)
				m_KeyPad.SetVisibility(false, false);
			
			if(m_Misc != null)
				m_Misc.SetVisibility(false, false);
			
			if(m_State == RemoteFunctionType.REMOTE_TAB_DVR && m_DVR != null)
			{
			  if(m_DVR != null)
				m_DVR.SetVisibility(true, true);
			  
			  m_Tab_DVR.setImageResource(R.drawable.main_play_select);
			  m_Tab_DPAD.setImageResource(R.drawable.main_dpad);
			  m_Tab_Keypad.setImageResource(R.drawable.main_keypad);			
			  m_Tab_Misc.setImageResource(R.drawable.main_misc);
			}
			
			else if(m_State == RemoteFunctionType.REMOTE_TAB_DPAD && m_DPAD != null)
			{
			  if(m_DPAD != null)
			      m_DPAD.SetVisibility(true, true);
			 
			  m_Tab_DPAD.setImageResource(R.drawable.main_dpad_select);
			  m_Tab_DVR.setImageResource(R.drawable.main_play);
			  m_Tab_Keypad.setImageResource(R.drawable.main_keypad);			
			  m_Tab_Misc.setImageResource(R.drawable.main_misc);
			}
			
			else if(m_State == RemoteFunctionType.REMOTE_TAB_KEYPAD && m_KeyPad != null)
			{
			  if(m_KeyPad != null)
			      m_KeyPad.SetVisibility(true, true);
			  
			  m_Tab_Keypad.setImageResource(R.drawable.main_keypad_select);
			  m_Tab_DVR.setImageResource(R.drawable.main_play);
			  m_Tab_DPAD.setImageResource(R.drawable.main_dpad);			
			  m_Tab_Misc.setImageResource(R.drawable.main_misc);
			}
			
			else if(m_State == RemoteFunctionType.REMOTE_TAB_MISC && m_Misc != null)
			{
			  if(m_Misc != null)
			      m_Misc.SetVisibility(true, true);
			
			  m_Tab_Misc.setImageResource(R.drawable.main_misc_select);
			  m_Tab_DVR.setImageResource(R.drawable.main_play);
			  m_Tab_DPAD.setImageResource(R.drawable.main_dpad);
			  m_Tab_Keypad.setImageResource(R.drawable.main_keypad);
			}
		}
		
		@Override
		public void onClick(View v)
		{
			SBLogger.LOGString("remote_tab_button", "onClick ++");
		    //if timer has expired, then only set.
            if(m_bTimerExp && SBOnScreenControlsHandler.this.m_bClickSync)
            {
    			if(v ==  m_Tab_DVR && m_State != RemoteFunctionType.REMOTE_TAB_DVR)
    			{
    			  m_State = RemoteFunctionType.REMOTE_TAB_DVR;
    			  SetUpTabState();
    			}
    			else if(v == m_Tab_DPAD && m_State != RemoteFunctionType.REMOTE_TAB_DPAD)
    			{ 
    				m_State = RemoteFunctionType.REMOTE_TAB_DPAD;
    				SetUpTabState();
    			}
    			else if(v == m_Tab_Keypad && m_State != RemoteFunctionType.REMOTE_TAB_KEYPAD)
    			{ 
    				m_State = RemoteFunctionType.REMOTE_TAB_KEYPAD;
    				SetUpTabState();
    			}
    			// A plain if rather than else-if; since v is a single view, at most one of these
    			// branches still matches.
    			if(v == m_Tab_Misc && m_State != RemoteFunctionType.REMOTE_TAB_MISC)
    			{
    			    m_State = RemoteFunctionType.REMOTE_TAB_MISC;
    				SetUpTabState();
    			}

    			// Starts the lockout even when the tapped tab was already selected; further taps
    			// are ignored until OnExpired sets m_bTimerExp again.
    			m_TabTimer.Start(0, SBOnScreenControlsHandler.UI_TIMER_INTERVAL, false, 1000);
                m_bTimerExp =  false;
                SlingAnalytics.SetAction(3,"");
                
            }
            else
            {
                SBLogger.LOGString("remote_tab_button", "did not choose anything ++");
            }
		}
		
		public void onStreamingMenuClick(int nMenuOption)
		{
		    // Both 100 and 101 select the D-pad tab; any other option keeps the current tab but
		    // still re-applies it.
		    switch(nMenuOption)
		    {
		        case 101:
		        {
		            m_State = RemoteFunctionType.REMOTE_TAB_DPAD;
		            break;
		        }
		        case 100:
		        {
		            m_State = RemoteFunctionType.REMOTE_TAB_DPAD;
		            break;
		        }
		        default:
		        {
		            break;
		        }
		    }
		    // Applies the state, shows the strip, and then enables click sync, so tab clicks start
		    // working after the first menu-driven display.
		    SetUpTabState();
		    ShowScreen(true);
		    SBOnScreenControlsHandler.this.m_bClickSync = true;
		}

		@Override
		public void OnExpired(int aTimerData)
		{
		    // Re-arms tab clicks and stops the timer so it does not fire again until the next
		    // accepted click restarts it.
		    m_bTimerExp = true;
		    m_TabTimer.Stop();
		}
	}

	/**
	 * Interval passed to the tab timer when a tab click is accepted.
	 */
	public static final int UI_TIMER_INTERVAL = 1000;

}
