/*
 * Builds and drives an on-screen remote: a strip of four tab images (DVR, DPAD, keypad, misc)
 * inflated into a caller-supplied parent, each tab backed by a panel built from the command list
 * the remote wrapper returns for that subtype. The outer class owns the four command lists, the
 * wrapper and the show/click flags; the inner RemoteTabHandler, created in the constructor, fills
 * the lists, builds panels, picks the starting tab and switches panels on tab clicks. Callers show
 * or hide the strip and current panel with ShowControls, ask which commands exist, and send guide,
 * DVR, menu, last-channel or channel-change requests through the wrapper. Tab clicks are ignored
 * until ControlClickSync(true), and each accepted click starts a timer that blocks further clicks
 * until it expires. ResetAllTabs removes every view and nulls the lists and the tab handler.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvito.slingPlayer.Activities.SBSettings;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.DataBaseUtils.SBRecentChannels;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.UiUtilities.SBUiTimer;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;

import java.util.ArrayList;

/**
 * Use this class to invoke and handle different On Screen Controls
 */
public class SBOnScreenControlsHandler {
	
	/**
	 * Command lists per remote subtype; RemoteTabHandler allocates them and CreateAllTabs passes
	 * them to getRemoteList, and ResetAllTabs clears and nulls them.
	 */
	private  ArrayList<SpmRemoteCommand> _dvrList = null;;
	private  ArrayList<SpmRemoteCommand> _keypadList = null;
	private  ArrayList<SpmRemoteCommand> _dpadList = null;
	private  ArrayList<SpmRemoteCommand> _miscList = null;
	/**
	 * When true, CreateAllTabs opens the tab saved in SBSettings if its panel was built; when
	 * false it always starts on the keypad tab.
	 */
	private  boolean m_bFirst = true;
	/**
	 * Set by ShowControls and read by RemoteTabHandler.ShowScreen to choose between fading the
	 * strip and switching its visibility directly; also passed on to the current panel.
	 */
	private  boolean m_bAnimate = false;
	private  SpmRemoteWrapper _spmRemoteInstance = null;
	private SBRecentChannels _recentChannels = null;
	
	/**
	 * The remote tabs that can be shown
	 */
	public static enum RemoteFunctionType
	{
		REMOTE_TAB_DVR(0),
		REMOTE_TAB_DPAD(1),
		REMOTE_TAB_KEYPAD(2),
		REMOTE_TAB_MISC(3);
		
		/**
		 * Each value equals the constant's ordinal; saved tab settings are written and matched
		 * with ordinal(), so the declaration order defines what a stored number means.
		 */
		int m_Val;
		RemoteFunctionType(int value) {
            this.m_Val = value;
        }
	}
	
	/**
	 * Used as arguments to the tab timer's start after every accepted tab click; until that timer
	 * reports expiry, further tab clicks are ignored.
	 */
	public static final int UI_TIMER_INTERVAL = 1000;
	/**
	 * This is a constructor for the class.
	 */
	public SBOnScreenControlsHandler(SpmRemoteWrapper aSpmRemote, Context aContext, ViewGroup aParent,SBOnScreenKeyPad.OnScreenKeyPadListener aList, boolean aFirst, SBRecentChannels aRecentChannels)
	{
		// These three fields must be set before the RemoteTabHandler is built, because its
		// constructor runs CreateAllTabs, which reads m_bFirst, the wrapper and the recent
		// channels.
		m_bFirst = aFirst;
		_spmRemoteInstance = aSpmRemote;
		_recentChannels = aRecentChannels;
		m_TabHandler = new RemoteTabHandler(aContext,aParent,aList);
	}
	
	/**
	 * function to set the remote tab type
	 * @param a_state - application defined type
	 */
	public void SetRemoteTabType(RemoteFunctionType a_state)
	{
		// Hides every panel, then shows the one for a_state only if it was built; this call does
		// not save the choice to SBSettings.
		m_TabHandler.SetTabState(a_state);
	}
	
	/**
	 * Restores the previous remote tab type
	 */
	public void RestoreRemoteTabType()
	{
		// Maps the saved number back to a tab, falling back to DPAD when nothing is saved
		// (negative) or the number matches no constant: 2 gives KEYPAD, -1 or 7 give DPAD. A tab
		// whose panel was not built still becomes the state, and SetUpTabState then leaves every
		// panel hidden.
		RemoteFunctionType prevtab = RemoteFunctionType.REMOTE_TAB_DPAD;
		int tab = SBSettings.getRemoteTabSetting();
			if(tab >= 0)
			{
				if(tab == RemoteFunctionType.REMOTE_TAB_DPAD.ordinal())
				{
					prevtab = RemoteFunctionType.REMOTE_TAB_DPAD;
				}
				else if ( tab == RemoteFunctionType.REMOTE_TAB_DVR.ordinal())
				{
					prevtab = RemoteFunctionType.REMOTE_TAB_DVR;
				}
				else if ( tab == RemoteFunctionType.REMOTE_TAB_KEYPAD.ordinal())
				{
					prevtab = RemoteFunctionType.REMOTE_TAB_KEYPAD;
				}
				else if ( tab == RemoteFunctionType.REMOTE_TAB_MISC.ordinal())
				{
					prevtab = RemoteFunctionType.REMOTE_TAB_MISC;
				}
				
			}
			
			m_TabHandler.SetTabState(prevtab);
	}
	
	
	/**
	 * Displays the On Screen Controls Views
	 * @param aShowCurrentTab - This flag indicates whether the controls of the current tab are shown or not
	 * @param aShowNavigation - This indicates whether the Navigation is displayed or not
	 * @param aAnimate - This flag indicates whether the views to be displayed with animation or not
	 */
	public void ShowControls(boolean aShowCurrentTab,boolean aShowNavigation,boolean aAnimate)
	{
		// Stored before ShowScreen because ShowScreen reads m_bAnimate rather than taking it as an
		// argument.
		m_bAnimate = aAnimate;
		m_TabHandler.ShowScreen(aShowCurrentTab, aShowNavigation);
	}
	
	/**
	 * Interface to retrieve the defined RemoteFunction type
	 */
	public RemoteFunctionType GetCurrentTabType()
	{
		return m_TabHandler.GetTabState();
	}
	
	/* Interface to find whether the channel supports DPAD Options
	 * */
	public boolean IsDPADPresent() {
		// True when getRemoteList left at least one DPAD command in the list.
		return _dpadList.size() != 0;
	}
	
	/* Interface to find whether the channel supports DVR Options
	 * */
	public boolean IsDVRPresent() {
		return _dvrList.size() != 0;
	}	
	
	/* Interface to find whether the channel/device supports Menu Functionality
	 * */
	public boolean IsMenuPresent(){
		boolean menuPresent = false;
		if (null != _miscList)
		{
			// Looks the command up by position, using the Misc_menu command number as the index,
			// so the list must be at least that long since ArrayList.get throws past the end; a
			// null entry at that slot means no menu.
			SpmRemoteCommand _menuCommand = _miscList.get(SpmRemoteConstants.ERemoteMiscCmd.Misc_menu.getCmd());
			if (null != _menuCommand)
			{
				menuPresent = true;
			}
			else
			{
				menuPresent = false;
			}
		}
		return menuPresent;
	}		
	/* Interface to find whether the channel/device supports last command Functionality
	 * */
	public boolean IsLastCommandPresent(){
		boolean lastCommandPresent = false;
		if (null != _miscList)
		{
			// Same positional lookup as IsMenuPresent, using the last-channel command number as
			// the index.
			SpmRemoteCommand _menuCommand = _miscList.get(SpmRemoteConstants.ERemoteMiscCmd.Misc_lastChannel.getCmd());
			if (null != _menuCommand)
			{
				lastCommandPresent = true;
			}
			else
			{
				lastCommandPresent = false;
			}
		}
		return lastCommandPresent;
	}		
	
	/* Function to send Guide button functionality
	 * */
	private boolean SendGuideCommand()
	{
		boolean sendCommand = false;
		// Sends the program guide code only when the slot for that command holds an entry and a
		// wrapper exists; returns whether a code was sent, and logs when the slot is empty.
		if (null !=_dpadList )
		{
			SpmRemoteCommand lCommand = _dpadList.get(SpmRemoteConstants.ERemoteDPADCmd.DPAD_ProgramGuide.getCmd());
			if (null != lCommand)
			{
				if (_spmRemoteInstance != null)
				{
					_spmRemoteInstance.sendRemoteCode(lCommand.getIRCode(), lCommand.getCommand(),false);
					sendCommand = true;
				}	
			}
			else
			{
				SpmLogger.LOGString("OnScreenControlHandler","command is null and dpadlist count is "+_dpadList.size());
			}
		}
		return sendCommand;
	}	
	/* Function to Send the DVR functionality
	 * */
	public boolean sendDVRCommand() {
		// Returns true only after the DVR command's IR code was handed to the wrapper; the log
		// line here is written when the command exists but the wrapper is null.
		boolean sendCommand = false;
		if (null != _dvrList) {

			SpmRemoteCommand lCommand = _dvrList
					.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_Dvr.getCmd());

			if (null != lCommand)
			{
				if (_spmRemoteInstance != null) {
					_spmRemoteInstance.sendRemoteCode(lCommand.getIRCode(),
							lCommand.getCommand(), false);
					sendCommand = true;
				}
				else
				{
					SpmLogger.LOGString("OnScreenControlHandler","command is null and _dvrList count is "+_dvrList.size());
				}
			}
			
		}
		return sendCommand;
	}	
	
	/* Function to send the Menu Functionality
	 * */
	private boolean SendMenuCommand() {
		
		boolean sendCommand = false;
		// Same lookup-and-send pattern as sendDVRCommand, using the menu slot of the misc list.
		if (null != _miscList) {

			SpmRemoteCommand lCommand = _miscList
					.get(SpmRemoteConstants.ERemoteMiscCmd.Misc_menu.getCmd());

			if (null != lCommand)
			{
				if (_spmRemoteInstance != null) {
					_spmRemoteInstance.sendRemoteCode(lCommand.getIRCode(),
							lCommand.getCommand(), false);
					sendCommand = true;
				}
				else
				{
					SpmLogger.LOGString("OnScreenControlHandler","command is null and _miscList count is "+_miscList.size());
				}
			}
			
		}
		return sendCommand;
	}	
	
	/* Function to send the LastChannel Functionality
	 * */
	private boolean SendLastChannel() {
		boolean sendCommand = false;
		// Same lookup-and-send pattern, using the last-channel slot of the misc list.
		if (null != _miscList) {

			SpmRemoteCommand lCommand = _miscList
					.get(SpmRemoteConstants.ERemoteMiscCmd.Misc_lastChannel.getCmd());

			if (null != lCommand)
			{
				if (_spmRemoteInstance != null) {
					_spmRemoteInstance.sendRemoteCode(lCommand.getIRCode(),
							lCommand.getCommand(), false);
					sendCommand = true;
				}
				else
				{
					SpmLogger.LOGString("OnScreenControlHandler","command is null and _miscList count is "+_miscList.size());
				}
			}
			
			
			
		}
		return sendCommand;
	}
	
	/* Function that receives the change channel requests
	 * */
	public void changeChannel(SpmRemoteConstants.EChannelChangeType aChannelChangeType, String szCommand)
	{
		// Does nothing when no wrapper was supplied; the change type and command string pass
		// through unchanged.
		if (_spmRemoteInstance != null)
		{
			_spmRemoteInstance.ChangeChannel(aChannelChangeType, szCommand,false);
		}
	}
	
	/**
	 * Inner, non-static class, so it reads and writes the outer object's lists, wrapper, m_bFirst,
	 * m_bAnimate and m_bClickSync directly; it is both the click listener for the strip and the
	 * completion callback of the tab timer.
	 */
	class RemoteTabHandler implements View.OnClickListener , SBUiTimer.ISBUiTimerCompleted
	{
		/**
		 * True while tab clicks may be acted on; onClick clears it and onExpired sets it again.
		 */
		private boolean m_bTimerExp = true;
		/**
		 * Current tab; CreateAllTabs overwrites this default with keypad or the saved tab.
		 */
		RemoteFunctionType m_State = RemoteFunctionType.REMOTE_TAB_DPAD;
		ViewGroup m_RemoteTab = null;
		ViewGroup m_Parent = null;
		SBOnScreenDVR m_DVR = null;
		SBRemoteDPadFlipper m_DPAD = null;
		SBOnScreenKeyPadWrapper m_KeyPad = null;
		SBMiscRemoteOptions m_Misc = null;
		Context _context = null;
		
		ImageView m_Tab_DVR = null;
		ImageView m_Tab_DPAD = null;
		ImageView m_Tab_Keypad = null;
		ImageView m_Tab_Misc = null;
		SBOnscreenCtlAnimationHandler m_AnimationHandler = null;
		SBUiTimer m_TabTimer = null;
		SBOnScreenKeyPad.OnScreenKeyPadListener mList =null;
		
		public RemoteTabHandler(Context aContext, ViewGroup aParent, SBOnScreenKeyPad.OnScreenKeyPadListener aList)
		{
			_context = aContext;
			m_Parent = aParent;
			// The layout and every id below are looked up by resource name, and the layout is
			// inflated straight into aParent, so the strip is found by searching the parent
			// afterwards.
			LayoutInflater lInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int remoteTabLayoutId = SBUtils.getFileResourceID(_context, "layout", "remotetab", false);
			lInflater.inflate(remoteTabLayoutId, aParent);
			int remoteTabId = SBUtils.getFileResourceID(_context, "id", "RemoteTab", false);
			m_RemoteTab = (ViewGroup) aParent.findViewById(remoteTabId);
			
			// Clicks on the strip background also reach onClick; they are only logged there but
			// still start the click-blocking timer.
			m_RemoteTab.setOnClickListener(this);
			int remoteTabDVRId = SBUtils.getFileResourceID(_context, "id", "RemoteTab_DVR", false);
			m_Tab_DVR = (ImageView) m_RemoteTab.findViewById(remoteTabDVRId); //as per id in remotetab.xml
			m_Tab_DVR.setOnClickListener(this);
			
			int RemoteTabDpadId = SBUtils.getFileResourceID(_context, "id", "RemoteTab_Dpad", false);
			m_Tab_DPAD = (ImageView) m_RemoteTab.findViewById(RemoteTabDpadId);  //as per id in remotetab.xml
			m_Tab_DPAD.setOnClickListener(this);
			
			int remoteTabKeypadId = SBUtils.getFileResourceID(_context, "id", "RemoteTab_Keypad", false);
			m_Tab_Keypad = (ImageView) m_RemoteTab.findViewById(remoteTabKeypadId);  //as per id in remotetab.xml
			m_Tab_Keypad.setOnClickListener(this);
			
			int remoteTabMiscId = SBUtils.getFileResourceID(_context, "id", "RemoteTab_Misc", false);
			m_Tab_Misc = (ImageView) m_RemoteTab.findViewById(remoteTabMiscId);  //as per id in remotetab.xml
			m_Tab_Misc.setOnClickListener(this);
			
			// Allocated here, before CreateAllTabs, which passes these lists to getRemoteList and
			// then reads their sizes.
			_dvrList = new ArrayList<SpmRemoteCommand>(); 
			_keypadList = new ArrayList<SpmRemoteCommand>(); 
			_dpadList = new ArrayList<SpmRemoteCommand>(); 
			_miscList = new ArrayList<SpmRemoteCommand>(); 
			
			mList = aList;
			m_AnimationHandler = new SBOnscreenCtlAnimationHandler(_context, m_RemoteTab);
			// Both fade types are registered on the animation handler up front, since ShowScreen
			// may later request either one.
			m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_IN);
			m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_OUT);
			// The timer reports back to this object, so onExpired below is what re-enables tab
			// clicks.
			m_TabTimer = new SBUiTimer(this, true);
			
			// Runs last because it needs the tab images, the allocated lists and the keypad
			// listener set above.
			CreateAllTabs();
			
		}
		
		public void RemoveFromTree()
		{
			// Called from ResetAllTabs after the panels have been removed; the strip reference is
			// dropped here.
			m_Parent.removeView(m_RemoteTab);
			m_RemoteTab = null;
		}
		
		public void ShowScreen(boolean aShow, boolean bShowNavigation)
		{
			// On show, a tab is re-enabled only if its list has commands (DVR only needs a
			// non-null list), e.g. an empty DPAD list leaves that tab unclickable. Only an
			// INVISIBLE strip is made visible here; a GONE strip is handled by the navigation
			// branch below.
			if (aShow)
			{
				if (_dvrList != null)
				{
					m_Tab_DVR.setClickable(true);
				}
				
				if (_dpadList != null && _dpadList.size()>0)
				{
					m_Tab_DPAD.setClickable(true);
				}
				
				if (_keypadList != null && _keypadList.size() > 0)
				{
					m_Tab_Keypad.setClickable(true);
				}
				
				if (_miscList != null && _miscList.size()>0)
				{
					m_Tab_Misc.setClickable(true);
				}

				
				if (m_RemoteTab.getVisibility() == View.INVISIBLE)
				{
					m_RemoteTab.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// Set all tab buttons to un-clickable.
				m_Tab_DVR.setClickable(false);
				// Hiding disables all four tabs regardless of which panels exist.
				m_Tab_DPAD.setClickable(false);
				m_Tab_Keypad.setClickable(false);
				m_Tab_Misc.setClickable(false);
			}

			// The animated path only acts on a real change: it fades in only from GONE and fades
			// out only from VISIBLE, so repeated calls with the same flag do not restart an
			// animation.
			if (m_bAnimate)
			{
				if (bShowNavigation)
				{
					if (m_RemoteTab.getVisibility() == View.GONE)
					{
						m_RemoteTab.setVisibility(View.VISIBLE);
						m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_IN);
					}
				}
				else
				{
					if (m_RemoteTab.getVisibility() == View.VISIBLE)
					{
						m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.TOP_FADE_OUT);
						m_RemoteTab.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				// Without animation the strip visibility simply follows bShowNavigation.
				if (bShowNavigation)
				{
					m_RemoteTab.setVisibility(View.VISIBLE);
				}
				else
				{
					m_RemoteTab.setVisibility(View.GONE);
				}
			}
			
			// Only the panel of the current tab is shown or hidden here; the others keep the
			// hidden state SetUpTabState gave them.
			if (m_State == RemoteFunctionType.REMOTE_TAB_DVR)
			{
				if (m_DVR != null)
					m_DVR.SetVisibility(aShow,m_bAnimate);
			}
			
			if (m_State == RemoteFunctionType.REMOTE_TAB_DPAD)
			{
				if (m_DPAD != null)
					m_DPAD.SetVisibility(aShow,m_bAnimate);
			}
			
			if (m_State == RemoteFunctionType.REMOTE_TAB_KEYPAD)
			{
				if (m_KeyPad != null)
					m_KeyPad.SetVisibility(aShow,m_bAnimate);
			}
			
			if (m_State == RemoteFunctionType.REMOTE_TAB_MISC)
			{
				if (m_Misc != null)
					m_Misc.SetVisibility(aShow,m_bAnimate);
			}
			
		}
		
		public RemoteFunctionType GetTabState()
		{
			return m_State;
		}
		
		public void SetTabState(RemoteFunctionType a_state)
		{
			// The state is recorded even when its panel is null.
			m_State = a_state;
			SetUpTabState();
		}
		
		public void RemoveAllViewsFromTree()
		{
			// Each panel detaches itself from the shared parent and is nulled, so later ShowScreen
			// and SetUpTabState calls skip it.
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
			// Each list is requested by its remote subtype from the wrapper, which must not be
			// null here.
			_spmRemoteInstance.getRemoteList(_dvrList,SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDvr);
			_spmRemoteInstance.getRemoteList(_dpadList,SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDpad);
			_spmRemoteInstance.getRemoteList(_keypadList,SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeKeypad);
			_spmRemoteInstance.getRemoteList(_miscList,SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeMisc);
			
			// The DVR panel is built whenever the list exists, even if empty; the other three
			// panels need at least one command. For example, zero DPAD commands means no DPAD
			// panel and an unclickable DPAD tab.
			if (_dvrList != null)
			{
				 m_DVR = new SBOnScreenDVR();
				 m_DVR.SetControlProps(_context, _spmRemoteInstance,m_Parent,_dvrList);
			}
			else
			{
				m_Tab_DVR.setClickable(false);
			}
			
			if (_dpadList != null && _dpadList.size()>0 )
			{
				 m_DPAD = new SBRemoteDPadFlipper();
				 m_DPAD.SetControlProps(_context, _spmRemoteInstance,m_Parent,_dpadList);
			}
			else
			{
				m_Tab_DPAD.setClickable(false);
			}
			
			if (_keypadList != null && _keypadList.size() > 0)
			{
				 // The keypad panel alone receives the caller's keypad listener and the
				 // recent-channel store.
				 m_KeyPad = new SBOnScreenKeyPadWrapper(mList);
				 m_KeyPad.SetKeyPadMode(2);
				 m_KeyPad.setRecentChannels(_recentChannels);
				 m_KeyPad.SetControlProps(_context, _spmRemoteInstance,m_Parent,_keypadList);
			}
			else
			{
				m_Tab_Keypad.setClickable(false);
			}
			
			if (_miscList != null && _miscList.size()>0)
			{
				 m_Misc = new SBMiscRemoteOptions();
				 m_Misc.SetControlProps(_context, _spmRemoteInstance,m_Parent,_miscList);
			}
			else
			{
				m_Tab_Misc.setClickable(false);
			}
			
			// Keypad is the default start tab; a saved tab replaces it only on first creation and
			// only if that tab's panel was built, e.g. a saved 1 (DPAD) with no DPAD commands
			// still starts on keypad.
			m_State = RemoteFunctionType.REMOTE_TAB_KEYPAD;
			RemoteFunctionType prevtab = RemoteFunctionType.REMOTE_TAB_KEYPAD;
			
			if(m_bFirst)
			{
				int tab = SBSettings.getRemoteTabSetting();
				if(tab >= 0)
				{
					if(m_DPAD!=null && tab == RemoteFunctionType.REMOTE_TAB_DPAD.ordinal())
					{
						prevtab = RemoteFunctionType.REMOTE_TAB_DPAD;
					}
					else if (m_DVR!=null && tab == RemoteFunctionType.REMOTE_TAB_DVR.ordinal())
					{
						prevtab = RemoteFunctionType.REMOTE_TAB_DVR;
					}
					else if (m_KeyPad!=null && tab == RemoteFunctionType.REMOTE_TAB_KEYPAD.ordinal())
					{
						prevtab = RemoteFunctionType.REMOTE_TAB_KEYPAD;
					}
					else if (m_Misc!=null && tab == RemoteFunctionType.REMOTE_TAB_MISC.ordinal())
					{
						prevtab = RemoteFunctionType.REMOTE_TAB_MISC;
					}
					
				}
			}
			
			// Tab images are looked up by name on each call, as an unselected and a _select
			// variant per tab.
			int mainPlayDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_play", false);
			int mainPlaySelectDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_play_select", false);
			int mainDpadDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_dpad", false);
			int mainDpadSelectDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_dpad_select", false);
			int mainKeypadDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_keypad", false);
			int mainKeypadSelectDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_keypad_select", false);
			int mainMiscDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_misc", false);
			int mainMiscSelectDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_misc_select", false);
			
			// Only the tab images and m_State are set here; no panel is made visible, which is
			// left to ShowScreen or SetTabState.
			if(prevtab == RemoteFunctionType.REMOTE_TAB_DVR)
			{
				m_State =  RemoteFunctionType.REMOTE_TAB_DVR;
				m_Tab_DVR.setImageResource(mainPlaySelectDrawableId);
				m_Tab_DPAD.setImageResource(mainDpadDrawableId);
				m_Tab_Keypad.setImageResource(mainKeypadDrawableId);
				m_Tab_Misc.setImageResource(mainMiscDrawableId);
			}
			else if(prevtab == RemoteFunctionType.REMOTE_TAB_DPAD)
			{
				m_State =  RemoteFunctionType.REMOTE_TAB_DPAD;
				m_Tab_DPAD.setImageResource(mainDpadSelectDrawableId);
				m_Tab_DVR.setImageResource(mainPlayDrawableId);
				m_Tab_Keypad.setImageResource(mainKeypadDrawableId);
				m_Tab_Misc.setImageResource(mainMiscDrawableId);
			}
			else if(prevtab == RemoteFunctionType.REMOTE_TAB_KEYPAD)
			{
				m_State = RemoteFunctionType.REMOTE_TAB_KEYPAD;
				m_Tab_Keypad.setImageResource(mainKeypadSelectDrawableId);
				m_Tab_DVR.setImageResource(mainPlayDrawableId);
				m_Tab_DPAD.setImageResource(mainDpadDrawableId);
				m_Tab_Misc.setImageResource(mainMiscDrawableId);
			}
			else if(prevtab == RemoteFunctionType.REMOTE_TAB_MISC)
			{
				m_State =  RemoteFunctionType.REMOTE_TAB_MISC;
				m_Tab_Misc.setImageResource(mainMiscSelectDrawableId);
				m_Tab_DVR.setImageResource(mainPlayDrawableId);
				m_Tab_DPAD.setImageResource(mainDpadDrawableId);
				m_Tab_Keypad.setImageResource(mainKeypadDrawableId);
			}

		}
		
		/**
		 * Hides every built panel without animation, then shows the selected one with animation
		 * and swaps the tab images. If the selected panel is null, nothing is shown and the images
		 * are left unchanged.
		 */
		private void SetUpTabState()
		{
			SpmLogger.LOGString("Controls_SBOnScreenControlsHandler", "SetUpTabState()");
			if (m_DPAD != null)
				m_DPAD.SetVisibility(false,false);
			if (m_DVR != null)
				m_DVR.SetVisibility(false,false);
			if (m_KeyPad != null)
				m_KeyPad.SetVisibility(false,false);
			if (m_Misc != null)
				m_Misc.SetVisibility(false,false);
			
			int mainPlayDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_play", false);
			int mainPlaySelectDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_play_select", false);
			int mainDpadDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_dpad", false);
			int mainDpadSelectDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_dpad_select", false);
			int mainKeypadDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_keypad", false);
			int mainKeypadSelectDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_keypad_select", false);
			int mainMiscDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_misc", false);
			int mainMiscSelectDrawableId = SBUtils.getFileResourceID(_context, "drawable", "main_misc_select", false);
			
			if (m_State == RemoteFunctionType.REMOTE_TAB_DVR && m_DVR != null)
			{
				
				if (m_DVR != null)
					m_DVR.SetVisibility(true,true);

				m_Tab_DVR.setImageResource(mainPlaySelectDrawableId);
				m_Tab_DPAD.setImageResource(mainDpadDrawableId);
				m_Tab_Keypad.setImageResource(mainKeypadDrawableId);
				m_Tab_Misc.setImageResource(mainMiscDrawableId);
				
			}
			else if (m_State == RemoteFunctionType.REMOTE_TAB_DPAD && m_DPAD != null)
			{
				if (m_DPAD != null)
					m_DPAD.SetVisibility(true,true);

				m_Tab_DPAD.setImageResource(mainDpadSelectDrawableId);
				m_Tab_DVR.setImageResource(mainPlayDrawableId);
				m_Tab_Keypad.setImageResource(mainKeypadDrawableId);
				m_Tab_Misc.setImageResource(mainMiscDrawableId);
			}
			else if (m_State == RemoteFunctionType.REMOTE_TAB_KEYPAD && m_KeyPad != null)
			{
				if (m_KeyPad != null)
					m_KeyPad.SetVisibility(true,true);

				m_Tab_Keypad.setImageResource(mainKeypadSelectDrawableId);
				m_Tab_DVR.setImageResource(mainPlayDrawableId);
				m_Tab_DPAD.setImageResource(mainDpadDrawableId);
				m_Tab_Misc.setImageResource(mainMiscDrawableId);
			}
			else if (m_State == RemoteFunctionType.REMOTE_TAB_MISC && m_Misc != null)
			{
				if (m_Misc != null)
					m_Misc.SetVisibility(true,true);

				m_Tab_Misc.setImageResource(mainMiscSelectDrawableId);
				m_Tab_DVR.setImageResource(mainPlayDrawableId);
				m_Tab_DPAD.setImageResource(mainDpadDrawableId);
				m_Tab_Keypad.setImageResource(mainKeypadDrawableId);
			}

		}

		@Override
		public void onClick(View v) 
		{
			// Both the timer flag and the outer click-sync flag must be true; otherwise the click
			// is only logged.
			SpmLogger.LOGString("Controls_SBOnScreenControlsHandler", "onClick ++ m_bTimerExp = " + m_bTimerExp + " m_bClickSync = " + m_bClickSync);
			// Tab clicks are ignored until the tab timer has expired and click sync is enabled
			if (m_bTimerExp && m_bClickSync)
			{
				if (v==m_Tab_DVR)
				{
					
					// Clicking the current tab changes nothing. Unlike the DPAD, keypad and misc
					// branches, this one does not save the choice to SBSettings.
					if(m_State != RemoteFunctionType.REMOTE_TAB_DVR)
					{
						m_State = RemoteFunctionType.REMOTE_TAB_DVR;
						SetUpTabState();
					}
				}
				else if (v == m_Tab_DPAD)
				{

					if(m_State != RemoteFunctionType.REMOTE_TAB_DPAD)
					{
						m_State = RemoteFunctionType.REMOTE_TAB_DPAD;
						SetUpTabState();
						SBSettings.setRemoteTabSetting(RemoteFunctionType.REMOTE_TAB_DPAD.ordinal());

					}
				}else if (v==m_Tab_Keypad){
					if(m_State != RemoteFunctionType.REMOTE_TAB_KEYPAD)
					{
						m_State = RemoteFunctionType.REMOTE_TAB_KEYPAD;
						SetUpTabState();
						SBSettings.setRemoteTabSetting(RemoteFunctionType.REMOTE_TAB_KEYPAD.ordinal());
					}
				}
				// A separate if rather than else-if; a view matches at most one tab, so behaviour
				// is the same.
				if(v==m_Tab_Misc)
				{
					if(m_State != RemoteFunctionType.REMOTE_TAB_MISC)
					{
						m_State = RemoteFunctionType.REMOTE_TAB_MISC;
						SetUpTabState();
						SBSettings.setRemoteTabSetting(RemoteFunctionType.REMOTE_TAB_MISC.ordinal());
					}
				}
				// Started for every accepted click, including clicks on the already-selected tab
				// or the strip background, and blocks further clicks until onExpired.
				m_TabTimer.start(0, SBOnScreenControlsHandler.UI_TIMER_INTERVAL, false, UI_TIMER_INTERVAL);
				m_bTimerExp = false;

				SlingAnalytics.SetAction(3,"");

				if(v==m_RemoteTab){
					SpmLogger.LOGString("remote_tab_button", "remote tab is clicked..event ignored");
				}
				
				SlingAnalytics.SetAction(3,"");
			}
			else
			{
				SpmLogger.LOGString("remote_tab_button", "did not choose anything ++");
			}
		}

		@Override
		public void onExpired(int aTimerData) 
		{
			// Re-enables tab clicks and stops the timer.
			m_bTimerExp = true;
			m_TabTimer.stop();			
		}
	}

	/**
	 * Removes the panels first, then the strip, then clears and nulls the lists and drops the tab
	 * handler; afterwards every method that goes through m_TabHandler or the lists needs a newly
	 * built handler object.
	 */
	public void ResetAllTabs()
	{
		m_TabHandler.RemoveAllViewsFromTree();
		m_TabHandler.RemoveFromTree();
		
		_dvrList.clear();
		_dvrList = null;
		_keypadList.clear();
		_keypadList = null;
		_dpadList.clear();
		_dpadList = null;
		_miscList.clear();
		_miscList = null;
		m_TabHandler = null;

	}
	
	/**
	 * False by default, so tab clicks stay ignored until ControlClickSync(true) is called.
	 */
	private  boolean m_bClickSync = false;
	RemoteTabHandler m_TabHandler = null;

	/* this method is provided to control click synchronization for a given set of views*/
	public void ControlClickSync(boolean aFlag)
	{
		// Read by RemoteTabHandler.onClick on each click, so it takes effect on the next tab
		// click.
		m_bClickSync = aFlag;
	}
	
}
