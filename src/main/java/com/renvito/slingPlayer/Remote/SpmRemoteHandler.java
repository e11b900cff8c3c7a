/*
 * Connects the player UI to the remote-control engine through SpmRemoteWrapper. initialize fills
 * the init parameters (product code and version, popup drawable, volume strings) and registers
 * this object as the remote's delegate. reInitialize then loads the recent-channels cache from the
 * database and builds the on-screen control handler, with this object as its keypad listener.
 * setVisibility switches between the skin remote and the on-screen control tabs, and keypad
 * entries go through changeChannel, which notifies the channel listener. handleInBandGuideUI
 * drives the guide from a background thread, and unInitialize writes the recents back to the
 * database and releases the remote.
 */
package com.renvito.slingPlayer.Remote;

import android.content.Context;
import android.view.ViewGroup;

import com.renvito.slingPlayer.DataBaseUtils.SBRecentChannels;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmVolumeManager;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenControlsHandler;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPad;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;
import com.renvito.slingPlayer.spmRemote.SpmRemoteDelegate;
import com.renvito.slingPlayer.spmRemote.SpmRemoteInitParams;
import com.renvito.slingPlayer.spmRemote.SpmSkinRemoteResources;

import java.util.ArrayList;

public class SpmRemoteHandler implements  SpmRemoteDelegate, SBOnScreenKeyPad.OnScreenKeyPadListener { 
	
	
	/**
	 * Log tag used for every SpmLogger call in this class.
	 */
	private static final String _TAG = "SpmRemoteHandler";
	/**
	 * Created in initialize and set to null by unInitialize, so every use is guarded by a null
	 * check.
	 */
	private SpmRemoteWrapper _spmRemoteInstance = null;
	/**
	 * Built by reInitialize and released by unInitialize and by the next reInitialize, after
	 * ResetAllTabs has been called on it.
	 */
	private SBOnScreenControlsHandler _onScreenControlHandler = null;		
	/**
	 * Null until reInitialize loads it from the database; saveRecents and unInitialize write it
	 * back.
	 */
	private SBRecentChannels _recentChannels = null;
	/**
	 * Last visibility applied by setVisibility or toggled by ChannelEntered; getVisibility returns
	 * it without querying the views.
	 */
	private boolean _showRemoteControls = false;
	/**
	 * Cursor-right count shared with the guide thread; the thread resets it to 0 when it finishes
	 * normally.
	 */
	private int _programSlots = 0;
	/**
	 * Guide thread started by handleInBandGuideUI; each new call interrupts and joins the previous
	 * one.
	 */
	private Thread _inBandGuideThread = null;
	/**
	 * Channel string shared with the guide thread, which reads the field itself rather than the
	 * method argument; set back to null when the thread completes.
	 */
	private String _channelSelected = null;
	private IChannelChangedListener _channelChangedListener =  null; 
	
	/**
	 * Listener to detect channel change
	 */
	public interface IChannelChangedListener {		
		void onChannelChanged();
	};
	
	/**
	 * Chooses what setVisibility acts on: the skin remote, the on-screen controls with their last
	 * tab, one specific tab, or (ESpmRemoteTypeALL, through the default branch) both together.
	 */
	public enum  ESpmRemoteType{ 
		ESpmRemoteTypeSkin,
		ESpmRemoteTypeControls,
		ESpmRemoteTypeControlsDVR,
		ESpmRemoteTypeControlsDPAD,
		ESpmRemoteTypeControlsKAYPAD,
		ESpmRemoteTypeControlsMISC,
		ESpmRemoteTypeALL
	};
	

	/**
	 * The parameters must be complete before _spmRemoteInstance.initialize runs, because the
	 * remote receives them all at once. The wrapper keeps one static SpmRemote, so an existing one
	 * is reused and initialized again.
	 */
	public void initialize(Context aContext,IChannelChangedListener listener){
		//get a spm remote instance..
		_spmRemoteInstance = new SpmRemoteWrapper();	
		
	    SpmRemoteInitParams remoteInitParams = new SpmRemoteInitParams();	    
		remoteInitParams.setApplicationContext(aContext);
		String productName = SlingPlayerApplication.getAppInstance().getConfigProductCode();
		String productVersion = SlingPlayerApplication.getAppInstance().getConfigProductVersion();		
		remoteInitParams.setConfigProductName(productName);
		remoteInitParams.setConfigProductVersion(productVersion);		
		//set the delegate.. 
		remoteInitParams.setSpmRemoteDelegate(this);	    
		
		//init the skin resources like bg image..
		SpmSkinRemoteResources skinRemoteResources = new SpmSkinRemoteResources();
		// The popup drawable is looked up by name at run time, not through a generated R field.
		int dialogBubbleDrawableId = SBUtils.getFileResourceID(aContext, "drawable", "dialog_bubble",false);
		
		skinRemoteResources.setButtonPopupDrawable(dialogBubbleDrawableId);
		skinRemoteResources.setVoulmeDownString(R.string.remote_volume_down);
		skinRemoteResources.setVoulmeUpString(R.string.remote_volume_up);
		skinRemoteResources.setVoulmeMuteString(R.string.remote_mute);		
		
		remoteInitParams.setSkinRemoteResources(skinRemoteResources);
		
		
		
		//init remote
		_spmRemoteInstance.initialize(remoteInitParams);

		//set the listener
		_channelChangedListener = listener;
		
	}
	
	/**
	 * Teardown in order: recents are written to the database before the cache is dropped, tabs are
	 * reset, the guide thread is interrupted but not joined, and the remote is unloaded before it
	 * is uninitialized.
	 */
	public void unInitialize(Context aContext){
		
		if(_recentChannels != null){				
			_recentChannels.setAllRecentChannelsToDB(aContext);
			_recentChannels = null;
		}
		
		if(_onScreenControlHandler != null)
			_onScreenControlHandler.ResetAllTabs();
		_onScreenControlHandler = null;		
		
		
		// The interrupt only ends the guide thread early while it is in one of its sleeps;
		// otherwise it runs on, using the wrapper reference it captured when it started.
		if(_inBandGuideThread != null)
			_inBandGuideThread.interrupt();
		
		if(_spmRemoteInstance!=null){
			_spmRemoteInstance.unloadRemote();
			_spmRemoteInstance.unInitialize();
			
		}  
		_channelChangedListener = null;
		SpmVolumeManager.cleanUp();
		_spmRemoteInstance = null;
	}
	
	public void loadRemote(ViewGroup aParentView){
		if(_spmRemoteInstance!=null)
			_spmRemoteInstance.loadRemote(aParentView);
	}
	
	/**
	 * Rebuilds the control UI for a new parent view: the old handler is reset, the current recents
	 * are saved, the cache is reloaded from the database, the remote is reloaded, and a fresh
	 * handler is created.
	 */
	public void reInitialize(Context aContext,ViewGroup aParentView){
		
		if(_onScreenControlHandler != null){
			_onScreenControlHandler.ResetAllTabs();
			_onScreenControlHandler = null;
		}		
		
		// Saving first keeps channels added since the last load, because the new SBRecentChannels
		// below replaces the cache from the database.
		saveRecents(aContext);			    

		_recentChannels = new SBRecentChannels();
		_recentChannels.getAllRecentChannelsFromDBToCache(aContext);
		
		if(_spmRemoteInstance!=null)
			_spmRemoteInstance.reloadRemote(null);
		
		// The handler receives this object as its keypad listener, so digits entered on it come
		// back through ChannelEntered.
		_onScreenControlHandler = new SBOnScreenControlsHandler(_spmRemoteInstance,aContext,aParentView,this, true, _recentChannels);
		
		_onScreenControlHandler.ControlClickSync(true);	
		
	}
	
	
	public void saveRecents(Context aContext){
		if(_recentChannels != null){				
			_recentChannels.setAllRecentChannelsToDB(aContext);					
		}		

	}
	
	public void sendDVRCommand(){
		if(_onScreenControlHandler != null){				
			_onScreenControlHandler.sendDVRCommand();					
		}
		

	}
	
	/**
	 * Skin and control visibility are opposites in every case except default. Showing the skin
	 * hides the controls, and showing any control type hides the skin. Any exception leaves the
	 * method quietly, possibly before _showRemoteControls is updated.
	 */
	public void setVisibility(boolean aVisible,ESpmRemoteType aRemoteType,boolean aAnimate){
		
		try{
			switch(aRemoteType){
			
				case ESpmRemoteTypeSkin:
					if(_spmRemoteInstance!=null)
						_spmRemoteInstance.setVisibility(aVisible);
					
					if(_onScreenControlHandler != null ) 
						_onScreenControlHandler.ShowControls(aVisible?false:true,false, aAnimate);
				
					_showRemoteControls = aVisible;
					break;
					
				// The generic controls case restores the last tab before showing, and it is the
				// only tab case that passes true as the second ShowControls argument.
				case ESpmRemoteTypeControls:					
					if(_spmRemoteInstance!=null)
						_spmRemoteInstance.setVisibility(aVisible?false:true);
					
					if(_onScreenControlHandler != null ){							
							if(aVisible)
								_onScreenControlHandler.RestoreRemoteTabType();							
					
							_onScreenControlHandler.ShowControls(aVisible, true, aAnimate);
					}	
						
					_showRemoteControls = aVisible;
					break;
					
				// This case and the DVR, keypad and misc cases below set their own tab before
				// showing the controls, so the chosen tab replaces whatever tab was restored
				// earlier.
				case ESpmRemoteTypeControlsDPAD:						
					if(_spmRemoteInstance!=null)
						_spmRemoteInstance.setVisibility(aVisible?false:true);
					
					if(_onScreenControlHandler != null ){							
							_onScreenControlHandler.SetRemoteTabType(SBOnScreenControlsHandler.RemoteFunctionType.REMOTE_TAB_DPAD);
							_onScreenControlHandler.ShowControls(aVisible , false, aAnimate);
					}
					_showRemoteControls = aVisible;
					break;
					
				case ESpmRemoteTypeControlsDVR:						
					if(_spmRemoteInstance!=null)
						_spmRemoteInstance.setVisibility(aVisible?false:true);
					
					if(_onScreenControlHandler != null ){							
							_onScreenControlHandler.SetRemoteTabType(SBOnScreenControlsHandler.RemoteFunctionType.REMOTE_TAB_DVR);
							_onScreenControlHandler.ShowControls(aVisible, false , aAnimate);
					}
					_showRemoteControls = aVisible;
					break;
					
				case ESpmRemoteTypeControlsKAYPAD:						
					if(_spmRemoteInstance!=null)
						_spmRemoteInstance.setVisibility(aVisible?false:true);
					
					if(_onScreenControlHandler != null ){							
							_onScreenControlHandler.SetRemoteTabType(SBOnScreenControlsHandler.RemoteFunctionType.REMOTE_TAB_KEYPAD);
							_onScreenControlHandler.ShowControls(aVisible , false, aAnimate);
					}
					_showRemoteControls = aVisible;
					break;
					
				case ESpmRemoteTypeControlsMISC:						
					if(_spmRemoteInstance!=null)
						_spmRemoteInstance.setVisibility(aVisible?false:true);
					
					if(_onScreenControlHandler != null ){							
							_onScreenControlHandler.SetRemoteTabType(SBOnScreenControlsHandler.RemoteFunctionType.REMOTE_TAB_MISC);
							_onScreenControlHandler.ShowControls(aVisible, false , aAnimate);
					}
					_showRemoteControls = aVisible;
					break;
					
				// Reached for ESpmRemoteTypeALL. Skin and controls both get aVisible, and a
				// failure in the skin call is swallowed so the controls are still updated.
				default:
					if(_spmRemoteInstance!=null)
						try {
                            _spmRemoteInstance.setVisibility(aVisible);
                        } catch (Exception e){
                        }
					
					if(_onScreenControlHandler != null ) 
						_onScreenControlHandler.ShowControls(aVisible, aVisible, aAnimate);
					
					_showRemoteControls = aVisible;
					break;
				}
		}catch(Exception ex){
			return;
		}
	}
		
	public boolean getVisibility(){		
		return _showRemoteControls;
		
		
	}	

	
	public SBRecentChannels getRecentsChannelsInstance(){
		return _recentChannels;
	}
	
	
	/**
	 * The listener is notified even when no remote exists, and whatever ChangeChannel returns.
	 */
	public void changeChannel(
			SpmRemoteConstants.EChannelChangeType aChannelchangetype,
			String aChannelNumber
	, boolean aFlush){
		if(_spmRemoteInstance!=null)
			_spmRemoteInstance.ChangeChannel(aChannelchangetype, aChannelNumber, aFlush);
		
		if(_channelChangedListener != null)
			_channelChangedListener.onChannelChanged();
		
	}
	
	
	
	/**
	 * Provides guide functionality.
	 * 
	 * @param a_ChannelSelected
	 * Channel to send
	 * @param a_ProgramSlots
	 * amount of program to navigate to
	 */
	public void handleInBandGuideUI(final String a_ChannelSelected, final int a_ProgramSlots) {

		// Stored in fields because the thread reads these fields, not the parameters.
		_channelSelected = a_ChannelSelected;
		_programSlots = a_ProgramSlots;
		
		// A running guide thread is interrupted and joined before another starts, so only one
		// sequence is sent at a time. An InterruptedException from join is ignored.
		if (_inBandGuideThread != null) {
			if (true == _inBandGuideThread.isAlive()) {
				SpmLogger.LOGString_Message(_TAG, "Inband Guide thread is alive");
				_inBandGuideThread.interrupt();
				
				try {
					SpmLogger.LOGString_Message(_TAG, "Waiting for Inband Guide thread to finish");
					_inBandGuideThread.join();		
					SpmLogger.LOGString_Message(_TAG, "Inband guide finished");
				}
				
				catch (InterruptedException e) {
				}
				
			}
			
			_inBandGuideThread = null;
			
		}
				
		// Sequence: the guide key, a 1 s pause, the channel digits, a 4 s pause when the channel
		// has two or more characters, then cursor-right _programSlots times. For "7" with 3 slots:
		// guide, 1 s, key 7, no pause, right ×3. For "123" the 4 s pause comes before the cursor
		// moves.
		_inBandGuideThread = new Thread(new Runnable() {
			
			public void run() {		
			    // Read once, so the null check and every later call use the same wrapper even if
			    // unInitialize clears the field meanwhile.
			    final SpmRemoteWrapper remoteInstance = _spmRemoteInstance;
				if (_channelSelected != null) {
					if (remoteInstance != null) {
						ArrayList<SpmRemoteCommand> aRemoteCommandListArray = new ArrayList<SpmRemoteCommand>();
						
						remoteInstance.getRemoteList(aRemoteCommandListArray, SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDpad);
						// Indexes the returned list by the DPAD_ProgramGuide ordinal. This relies
						// on the list being ordered like ERemoteDPADCmd. A list too short to hold
						// that index yields no guide command.
						int guideIndex = SpmRemoteConstants.ERemoteDPADCmd.DPAD_ProgramGuide.ordinal();
						SpmRemoteCommand guideRemotecommand = aRemoteCommandListArray.size() > guideIndex ? aRemoteCommandListArray.get(guideIndex) : null;
						
						if (guideRemotecommand != null) {
							remoteInstance.sendRemoteCommand(guideRemotecommand, false);
						}
						
						try {
							SpmLogger.LOGString_Error(_TAG, "Inband Sleeping for 1 sec");
							// An interrupt during either pause returns at once, which skips the
							// reset of the shared fields at the end.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							SpmLogger.LOGString_Message(_TAG, "Inband Interrupt Exception received ..return");
							return;
						}
						
						fireChannelNumbers(remoteInstance, _channelSelected);
						
						int channelLen = _channelSelected.length();
						int sleepTime = 0;
												
						// A one-character channel skips the second pause; any longer string waits
						// 4000 ms.
						if (2 <= channelLen) {
							
							//Sleep around four seconds on two or more digits
							sleepTime = 4000;
							
						}

						if (sleepTime != 0) {
							
							try {
								SpmLogger.LOGString_Message(_TAG, "Inband Sleeping for 4 sec");
								Thread.sleep(sleepTime);
							} catch (InterruptedException e) {
								SpmLogger.LOGString_Message(_TAG, "Inband Interrupt Exception received ..return");
								return;
							}
						}
						
						highLightProgramInGuide(remoteInstance, _programSlots);
						
					}

					// Also reached when the remote was null, so a call made with no remote still
					// clears the pending channel and slot count.
					_channelSelected = null;
					_programSlots = 0;
			
				}
				
			}
		});
		
		_inBandGuideThread.start();
		
	}
	
	
	/**
	 * Highlights the program in the guide by moving the cursor to the right.
	 *  
	 * @param aSpmRemoteInstance - remote behavior.
	 * @param a_ProgramCount - number of times to move the cursor to the right.
	 * 
	 */
	private void highLightProgramInGuide(SpmRemoteWrapper aSpmRemoteInstance, int a_ProgramCount) {
		
		// getRemoteList returns 0 when there is no remote, and the cursor step is then skipped.
		// The DPAD list is indexed by the ERemoteDPADCmd ordinal, so it is assumed to follow that
		// enum's order.
		ArrayList<SpmRemoteCommand> aRemoteCommandListArray = new ArrayList<SpmRemoteCommand>();
		int retVal = aSpmRemoteInstance.getRemoteList(aRemoteCommandListArray, SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDpad);
					
		if (retVal != 0) {
			int whichKey = SpmRemoteConstants.ERemoteDPADCmd.DPAD_CursorRight.ordinal();
			SpmRemoteCommand rightCursorCommand = aRemoteCommandListArray.get(whichKey);
			
			if (rightCursorCommand != null) {
				// A single call carries the repeat count; the wrapper passes it on only when it
				// uses the IR path.
				aSpmRemoteInstance.sendRemoteCommandArray(rightCursorCommand, a_ProgramCount, false);
			}
			
		}
		
	}
	
	
	/**
	 * This fires off the channel keys.  The string sent is parsed
	 * in this method to send
	 * 
	 * @param remoteInstance - Sends the channel keys to the remote behavior.
	 * @param a_ChannelSelected - channel string to parse and send.
	 */
	private void fireChannelNumbers(SpmRemoteWrapper remoteInstance, String a_ChannelSelected) {
		
		// Each character is sent as one keypad command, in order, and nothing is sent when the
		// keypad list comes back empty.
		if (a_ChannelSelected != null) {
			ArrayList<SpmRemoteCommand> aRemoteCommandListArray = new ArrayList<SpmRemoteCommand>();
			int retVal = remoteInstance.getRemoteList(aRemoteCommandListArray, SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeKeypad);
			
			if (retVal != 0) {
				for (int i = 0; i < a_ChannelSelected.length(); i++) {
					char channelKey = a_ChannelSelected.charAt(i);
					
					//Numeric keys
					int chKey = channelKey - 48;
					
					SpmLogger.LOGString_Error(_TAG, "channelKey = " + channelKey + " chKey = " + chKey);

					// The keypad list runs 1…9 then 0, so the digit is rotated down by one: '5' →
					// (5+9)%10 = 4, and '0' → 9, the last entry.
					SpmRemoteCommand keyRemotecommand = aRemoteCommandListArray.get((chKey + 9) % 10);

					if (keyRemotecommand != null) {
						remoteInstance.sendRemoteCommand(keyRemotecommand, false);
						SpmLogger.LOGString_Error("PlayerEngine", "keyRemotecommand = " + keyRemotecommand + "channelKey = "
					               	    + chKey + "  IRCode = " + (int) keyRemotecommand.getIRCode());			
					}
						
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Keypad callback. The channel is changed explicitly and without a flush, then recorded in
	 * recents, and the control visibility is flipped. It uses _onScreenControlHandler without a
	 * null check, so it needs reInitialize to have run.
	 */
	@Override
	public void ChannelEntered(String aChannelString) {
		changeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit, aChannelString, false);
		
		if(_recentChannels != null)
			_recentChannels.addRecentChannel(aChannelString);
		
		// Toggles the stored flag and applies the same value to both ShowControls flags; controls
		// that were showing before the entry are hidden.
		_showRemoteControls = _showRemoteControls?false:true;			
		_onScreenControlHandler.ShowControls(_showRemoteControls, _showRemoteControls, false);
		
	}

	/**
	 * Completion and error callbacks from the remote are accepted but trigger no action here.
	 */
	@Override
	public void OnRemoteOperationComplete(SpmRemoteOpCode aOpCode,
			SpmRemoteErrorCode aErrorCode) {
		
		
		
	}

	@Override
	public void OnRemoteError(SpmRemoteErrorCode aErrorCode) {
		
		
		
	}

	/**
	 * Each skin button press is logged as an analytics event with the control id. The method
	 * always returns false.
	 */
	@Override
	public boolean OnRemoteControlClicked(String aControlId) {

		SpmFlurryLogger.logEvent("Streaming: Skin remote control", "Button Name", aControlId);

		return false;
	}

	/**
	 * Returns true only when the local volume manager handled the command. That happens for up,
	 * down or mute when SpmVolumeManager.getInstance is non-null; any other code, or a missing
	 * manager, returns false.
	 */
	@Override
	public boolean OnVolumeRemoteCommand(SpmRemoteVolumeCode aVoulmeCode,
			boolean aSkinRemote) {
		
		
		boolean isUsingLocalVolume = false;

		if(SpmRemoteVolumeCode.ERemoteVolumeUp == aVoulmeCode)
		{
			SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
			
			if(volumeMgr != null)
			{
				// Raise and lower each pass the same fixed step of 8 to the volume manager.
				volumeMgr.adjustVolumeRaise(8);
				isUsingLocalVolume = true;
			}
		}

		else if(SpmRemoteVolumeCode.ERemoteVolumeDown == aVoulmeCode)
		{
			SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();

			if(volumeMgr != null)
			{
				volumeMgr.adjustVolumeLower(8);
				isUsingLocalVolume = true;
			}
		}
		else if(SpmRemoteVolumeCode.ERemoteVolumeMuteUnMute == aVoulmeCode)
		{
			SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();

			if(volumeMgr != null)
			{
				volumeMgr.toggleMute();
				isUsingLocalVolume = true;
			}
		}
		
		if(true == isUsingLocalVolume)
		{
			SpmLogger.LOGString(_TAG, "OnVolumeRemoteCommand: Local Volume handler...");
		}
		else
		{
			SpmLogger.LOGString(_TAG, "OnVolumeRemoteCommand: Remote Volume handler...");
		}
		
		return isUsingLocalVolume;
		
	}
}
