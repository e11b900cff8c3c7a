/*
 * Runs the full-screen streaming screen: it shows decoded video, overlays on-screen controls and
 * panels, and turns taps, swipes, keys and menu picks into player-engine calls. Player events
 * reach HandleSPEKEvent, both those buffered before creation and those delivered live. The
 * start-complete event builds the controls, the stop-complete event finishes the activity, and
 * error events stop playback and exit with an exit code. Channel changes from gestures and the
 * keypad go onto a shared queue, and a worker thread started in onCreate sends them to the engine
 * one per second. StopPlayBack is the single teardown path, and its mbStopped guard makes it run
 * once per start.
 */
package com.renvito.slingPlayer.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.CustomUnitControls.SBCustomBitmapView;
import com.renvito.slingPlayer.DataBaseUtils.SBRecentChannels;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine.teChannelChangeCmds;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEvents.eSEAsyncEvents;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEvents.eSEErrorCode;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEvents.eSEOpCode;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEvents.eSESlingPlayerEventType;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEvents.eSESlingPlayerStatus;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.SEncoderInfo;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.tsRemoteCmd;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.tsRemoteCmd.eRemoteCmdType;
import com.renvito.slingPlayer.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.OnPlayerEvent;
import com.renvito.slingPlayer.UiUtilities.SBLogger;
import com.renvito.slingPlayer.UiUtilities.SBPlayerConfiguration;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBSPEKEventHandler;
import com.renvito.slingPlayer.UiUtilities.SBSPEKListener;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUiTimer;
import com.renvito.slingPlayer.UiUtilities.SBWaitableRemoteCmdsQueue;
import com.renvito.slingPlayer.Widgets.SBAspectRatioHandler;
import com.renvito.slingPlayer.Widgets.SBMessageDialogBox;
import com.renvito.slingPlayer.Widgets.SBNagScreen;
import com.renvito.slingPlayer.Widgets.SBOnScreenControlsHandler;
import com.renvito.slingPlayer.Widgets.SBOnScreenKeyPad;
import com.renvito.slingPlayer.Widgets.SBVideoInputChange;

import java.util.Iterator;
import java.util.LinkedList;

public class SBStreamingScreen extends SBBaseActivity implements
		OnGestureListener, SBSPEKListener,
		SBVideoInputChange.OnVideoInputChangeListnener,
		SBUiTimer.SBUiTimerCompleted, SBOnScreenKeyPad.OnScreenKeyPadListener,
		SBMessageDialogBox.IMessageBoxClosedListener{

	/**
	 * Shared through a static field, so every instance uses the same queue. It is replaced with a
	 * new queue in each onCreate, and StopPlayBack's ExitQueue makes the worker thread's blocking
	 * read return null so the thread exits.
	 */
	public static SBWaitableRemoteCmdsQueue m_RemoteCommmandQueue = null;

	/**
	 * Picks which of the DVR, DPAD (shown as the Guide item), Menu and last-channel (LC) items
	 * take the first menu slots. GetMenuDisplayOptions chooses the value and CreateNewMenu lays
	 * out the slots from it.
	 */
	enum FSVMenuDisplayOptions {
		E_FSVDisplay_DVR_DPAD, E_FSVDisplay_DVR_MENU, E_FSVDisplay_DPAD_Menu, 
		E_FSVDisplay_DVR_LC, E_FSVDisplay_DPAD_LC, E_FSVDisplay_MENU_LC,
		E_FSVDisplay_DVR_ONLY, E_FSVDisplay_DPAD_ONLY, E_FSVDisplay_MENU_ONLY, 
		E_FSVDisplay_LC_ONLY, E_FSVDispla_NONE
	};

	private final static String ANDROID_STREAMING_SET_NAME = "android-streaming";
	private final static String STREAMING_LOGGING_ENABLED = "logging-enable";
	private final static String KSE_CONFIG_SET_RES_CONTENT = "content";

	/**
	 * Dialog ids passed to showDialog/removeDialog and matched in onCreateDialog; the message-box
	 * ids are also handed to SBMessageDialogBox as its own dialog id.
	 */
	private final static int VIDEO_CHANGE_PROGRESS_DLG = 10001;
	private final static int LEGACY_NAVIG_DLG = 10002;
	private final static int New_SB_FIRMWARE_AVAILABLE_DLG = 10003;
	/**
	 * Display-height threshold in pixels: in onCreate, a screen taller than this doubles the three
	 * swipe limits below.
	 */
	private final static int HVGA_HEIGHT = 320;
	private final static int VGA_HEIGHT = 480;
	/**
	 * These three are not final because onCreate doubles them on taller screens: 50, 400 and 25
	 * become 100, 800 and 50. As instance fields they start over at the base values with each new
	 * activity instance, so the doubling happens at most once per instance.
	 */
	private int SWIPE_MIN_DISTANCE = 50;
	private int SWIPE_MAX_OFF_PATH = 400;
	private int SWIPE_DEVIATION_THRESHOLD = 25;
	private final static int SWIPE_HEIGHT_MIN = 320;
	private final static int SWIPE_THRESHOLD_VELOCITY = 20;
	private final static int SINGLE_TAP_TIMER_INTERVAL = 1000;
	private final static int STREAMING_SCREEN_TIMER_TYPE_GESTURE = 1;

	/**
	 * Menu item ids used in CreateNewMenu and onOptionsItemSelected. The Guide, DVR, Menu and LC
	 * ids are also passed through to SBOnScreenControlsHandler.onStreamingMenuClick.
	 */
	public final static int MENU_DVR = 100;
	public final static int MENU_GUIDE = 101;
	public final static int MENU_KEYPAD = 103;
	public final static int MENU_VIDEOQUALITY = 104;
	public final static int MENU_DISCONNECT = 105;
	public final static int MENU_DEVICES = 106;
	public final static int MENU_ASPECT = 107;
	public final static int MENU_HELP = 108;
	public final static int MENU_MENU = 109;
	public final static int MENU_LC = 110;

	/**
	 * Result codes given to setResult in ExitActivity. They tell the caller whether the user
	 * disconnected, the session was taken over, the connection was lost, or the screen stopped
	 * because it was paused.
	 */
	public final static int EXIT_CODE_DISCONNECTED = 1001;
	public final static int EXIT_CODE_KICKOFF = 1002;
	public final static int EXIT_CODE_LOST_CONN = 1003;
	public final static int EXIT_CODE_PAUSED_PLAYBACK = 1004;

	public final static int MIN_VOL = 1;

	/**
	 * True when no single-tap timer is running. While it is false, taps are ignored and neither
	 * menu callback builds the menu.
	 */
	private boolean m_bSingleTapTimerExp = true;
	private SBUiTimer m_SingleTapTimer = null;
	private GestureDetector m_GestureScanner = null;
	private SBOnScreenControlsHandler m_CtlHandler = null;
	private boolean m_bShowControls = true;
	private boolean m_bShowVideoInput = false;
	private boolean m_bShowAspect = false;
	private SBVideoInputChange m_ChangeInput = null;
	private String m_ConnectedInput = null;
	private RelativeLayout mGestureView = null;
	private RelativeLayout mProgressView = null;
	private RelativeLayout mNoVideoSignalView = null;
	private LinearLayout mAudioOnlyView = null;
	private ViewGroup mParentView = null;
	private SBAspectRatioHandler m_AspectHandler = null;
	private SBUiTimer mTimer = null;
	private SBSPEKEventHandler mHandler = SBSPEKEventHandler.GetInstance();
	/**
	 * Remembers that the source reported no video lock. Other overlays can then hide the no-signal
	 * view and restore it when they close.
	 */
	private boolean mNeedToShowNoVideoSignal = false;
	/**
	 * Guards StopPlayBack so its teardown runs only once, even though onPause, onStop, onDestroy,
	 * the back key, the menu and error events all call it.
	 */
	private boolean mbStopped = false;
	private boolean mbGestureAllowed = false;
	private boolean mbGestureChannelUpDown = false;
	private boolean mbGestureRecents = false;

	private SBNagScreen m_Nagscreen=null;
	/**
	 * Set in onPause. The stop-complete event reads it to pick EXIT_CODE_PAUSED_PLAYBACK over
	 * EXIT_CODE_DISCONNECTED.
	 */
	private boolean m_bPaused = false;
	/**
	 * Quality level read from the engine when the menu is built. The menu toggles it between 1 and
	 * 2, and 1 selects the high-quality icon.
	 */
	private int mVideoQualty;	
	private Thread m_TRemoteCommandsHandler=null;

	TextView mTextframe = null;
	private SBUiTimer mTimerFrame = null;
	private final static int STREAMING_SCREEN_TIMER_TYPE_FRAMERATE = 17;
	
	/**
	 * Set when an error event stopped playback. onPause then skips releasing the backlight.
	 */
	private boolean bStopError = false;
	/**
	 * Starts false. It becomes true the first time a client-caps operation completes, and that
	 * also turns off the extra client-caps send in SetVideoQuality.
	 */
	private boolean _922WorkaroundOnce = false;
		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The sequence below is order-dependent: the content view and overlays are inflated before
		// events are replayed, because a replayed event may toggle those views.
		SBLogger.LOGString("StreamingScreen", "onCreate++");

		super.onCreate(savedInstanceState);
		SBSystemManager.EnableTileBar(false, this);

		// set the parent view 
		mParentView = (ViewGroup)this.getLayoutInflater().inflate(R.layout.streamingfullscreenview, null);
	
		// The same detector is handed to the render view so that touches on the video reach the
		// OnGestureListener callbacks in this class.
		m_GestureScanner = new GestureDetector(this);
		SBCustomBitmapView renderview=(SBCustomBitmapView)mParentView.findViewById(R.id.RenderCanvas);
		renderview.SetGestureListener(m_GestureScanner);
		
		setContentView( mParentView );
		
		//Add the No Video signal view.
		LayoutInflater lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with mParentView as root attaches the overlay at once. The view is then looked
		// up through the activity and hidden until a Video_Lock_Abscent event shows it.
		lInflater.inflate(R.layout.novideosingalview, mParentView);
		mNoVideoSignalView = (RelativeLayout) findViewById(R.id.novideosignalroot);
		mNoVideoSignalView.setVisibility(View.GONE);

		LayoutInflater lInflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lInflater1.inflate(R.layout.audioonlyview, mParentView);
		mAudioOnlyView = (LinearLayout) findViewById(R.id.audioonlyroot);
		ToggleAudioOnlyView(false);

		// Loads the recent-channel list from the database into the cache used by left/right
		// swipes. StopPlayBack writes it back.
		SBRecentChannels.GetAllRecentChannelsFromDBToCache(this);		
		
		SBSPEKEventHandler lHandler = SBSPEKEventHandler.GetInstance();
		lHandler.RegisterListener(this); // Register for events
		
		// Created before any event is replayed. A replayed stop passes through StopPlayBack, which
		// stops this timer.
		m_SingleTapTimer = new SBUiTimer(this, true);
		
		// Made before the replay, as a replayed disconnect or takeover stops playback through it.
		m_RemoteCommmandQueue=new SBWaitableRemoteCmdsQueue(); 
		
		// Replays events the application collected before this screen registered, such as a start
		// completion, so that no event is lost between connecting and showing this screen.
		GetAndProcessBufferedEvents();		
		// Cleared after the replay, so that a StopPlayBack run during the replay does not block
		// later calls from running the teardown again.
		mbStopped = false;
		
		//Start Remote commands receiver thread
		m_TRemoteCommandsHandler =new Thread(new Runnable (){
			@Override
			public void run() {
				HandleRemoteCommands();				
			}
		});		

		// The worker starts after the queue exists, because HandleRemoteCommands reads the queue
		// as soon as it runs.
		m_TRemoteCommandsHandler.start();
		
		DisplayMetrics metrics= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Example: with a screen height of 480 pixels, which is over 320, a horizontal swipe must
		// then travel more than 100 pixels and wander less than 50 pixels vertically.
		if(metrics.heightPixels > HVGA_HEIGHT)
		{
			SWIPE_DEVIATION_THRESHOLD += SWIPE_DEVIATION_THRESHOLD;
			SWIPE_MAX_OFF_PATH += SWIPE_MAX_OFF_PATH ;
			SWIPE_MIN_DISTANCE += SWIPE_MIN_DISTANCE;
			SBLogger.LOGString("StreamingScreen", "-----HDPI Device--");  
		}
		SBLogger.LOGString("StreamingScreen", "onCreate--");
	}
	
	//-------------------------------------------------------------------------------------------------
    private void HandleRemoteCommands()
    {  
    	// Drains the remote-command queue on the worker thread until it receives null (the exit
    	// signal) or the engine is no longer streaming; either case ends the thread. Each command
    	// maps to one engine call: a blast code sends an IR code, an explicit change passes the
    	// typed channel, and up/down pass an empty channel string.
    	PlayerEngine Engine;
    	tsRemoteCmd cmd = null;
    	String Channel = new String();
    	Channel="";
    	
    	while(true)
    	{
			// Fetched again on every pass rather than once, so each command goes to whatever
			// engine instance the application holds at that moment.
			Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
			// Runs in a worker thread and blocks as long as
			// there is nothing to dequeue
			cmd = (tsRemoteCmd) m_RemoteCommmandQueue.getElement();
			
			Channel = new String();
			Channel = "";

			if (cmd == null) // exit queue signalled?
			{
				SBLogger.LOGString("RemoteCommandsHandler",
						"------------------Exited----------------");
				return;
			}

			
			// Checked after dequeuing, so a command taken while streaming has stopped is dropped
			// and the thread ends.
			if (Engine.IsStreaming() == false) {
				// Not streaming, stop handling commands
				return;
			}
							
			if (cmd.GetCmdType() == eRemoteCmdType.teRemoteCmdType_BlastCode) {
				Engine.SendRemoteCommand(cmd.getIRCode());
			} else if(cmd.GetCmdType() == eRemoteCmdType.teRemoteCmdType_ChannelChange_Explicit) {
				Engine.ChangeChannel(teChannelChangeCmds.E_SE_Explicit, cmd.getCommand());
			} else if(cmd.GetCmdType() == eRemoteCmdType.teRemoteCmdType_ChannelDown) {
				Engine.ChangeChannel(teChannelChangeCmds.E_SE_Channel_Down, Channel);
				
			} else if(cmd.GetCmdType() == eRemoteCmdType.teRemoteCmdType_ChannelUP) {
				Engine.ChangeChannel(teChannelChangeCmds.E_SE_Channel_Up, Channel);
					
			}			
			
			// The one-second pause after each command limits how fast commands reach the box. For
			// example, three quick swipes queue three changes, which are sent about a second
			// apart.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				SBLogger.LOGString("RemoteCommandsHandler","Sleep exeption-");				
			}
    	}    	
    }    
	//----------------------------------------------------------------------------------

	private void CreateViewHierarchy()
	{
		// Runs when the engine reports that the start operation completed. The null check means a
		// repeated start event does not build a second controls handler. An input change builds
		// its own handler directly.
		if(m_CtlHandler==null)
		{			
				m_CtlHandler = new SBOnScreenControlsHandler(this,mParentView, this,true);
			
					// Read the show control bar setting and then set the autohide 
				// mode accordingly..
				if(SBSettings.GetShowControlBarSetting() == false)
				{
					 m_CtlHandler.ShowControls(false,false);
					 m_bShowControls = false;
				}
				else
				{
					// Passing true to ControlClickSync is the same call OnExpired makes when the
					// single-tap window ends.
					m_CtlHandler.ControlClickSync(true); // start single tap timer
					m_CtlHandler.ShowControls(true,true);
				 m_bShowControls = true;
				}
			IsChannelGestureSupported();

			m_ChangeInput = new SBVideoInputChange(this, mParentView, this);
			m_AspectHandler = new SBAspectRatioHandler(this, mParentView);
				
			String logEnabled = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance().GetConfigParam(ANDROID_STREAMING_SET_NAME, STREAMING_LOGGING_ENABLED, KSE_CONFIG_SET_RES_CONTENT);
			// The performance overlay appears only when the config value exists and parses to 1.
			if((logEnabled!=null) && (1==Integer.parseInt(logEnabled)))
			{
				LayoutInflater lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            RelativeLayout lLayout  = (RelativeLayout) lInflater.inflate(R.layout.saclogin, null);
	            mTextframe = (TextView)lLayout.findViewById(R.id.labeldir);
	            mParentView.addView(lLayout);
	            	            			
				mTimerFrame = new SBUiTimer(this,false);
				// Fires every 5000 ms with the frame-rate tag. OnExpired then refreshes the
				// overlay text from the engine's statistics.
				mTimerFrame.Start(5000, 5000, true, STREAMING_SCREEN_TIMER_TYPE_FRAMERATE);				
			}		
						
		}
	}
	/**
	 * Runs every buffered event through HandleSPEKEvent in arrival order, then empties the shared
	 * list so the events are not handled twice.
	 */
	private void GetAndProcessBufferedEvents() {
		LinkedList<OnPlayerEvent> llist = SlingPlayerApplication.GetEventList();

		Iterator<OnPlayerEvent> ll = llist.iterator();

		while (ll.hasNext()) {
			OnPlayerEvent lEvent = ll.next();
			HandleSPEKEvent(lEvent);
		}
		llist.clear();
	}

	/**********************************************************************
	* 
	* <br/>
	* <b>Function Name</b>          :  IsChannelGestureSupported
	*
	* <br/>
	* <b>Description</b>            :  Checks whether the Channel Up command is present and reads the gesture settings.
	* 
	* <b>Input Parameters</b>       :  Void.
	* 
	* <b>Output</b>                 :  Void.
	* 
	*************************************************************************/
	
	void IsChannelGestureSupported() {
		// Gestures are allowed only when the IR table maps the function name F_CHUP to a non-empty
		// command.
		String chStringUPFunc = "F_CHUP";
		PlayerEngine Engine = SlingPlayerApplication.GetInstance()
				.GetPlayerEngineInstance();
		tsRemoteCmd a_remoteCmd = new tsRemoteCmd();
		// Check if the channel up command is present in the IR table.
		Engine.GetRemoteCommandbyFuncName(chStringUPFunc, a_remoteCmd);
		String command = a_remoteCmd.getCommand();

		if (command != null && command.length() > 0)
		{
			mbGestureAllowed = true;
		} else {
			mbGestureAllowed = false;
		}
		

		if (mbGestureAllowed) {
			// Now read the user setting whether this option is enabled or
			// disabled in settings activity.
			SBPreferenceStore lStore = SlingPlayerApplication.GetInstance()
					.GetPreferenceStore();
			lStore.InitializePreferenceStore(true);
			int val = 1;
			// A return of -1 means the setting is absent, so the default of 1 (enabled) is kept.
			// Any other value replaces it, and only 1 turns the gesture on.
			int retval = lStore.GetIntegerValue("Channel up/down gesture setting", val);

			if (-1 != retval)
				val = retval;

			if (val == 1) {
				// These flags are only ever set to true here, never reset to false. A call made
				// after an input change can therefore add gestures but cannot remove ones enabled
				// earlier.
				mbGestureChannelUpDown = true;
			}

			val = 1;
			retval = lStore.GetIntegerValue("RecentsGesture", val);

			if (-1 != retval)
				val = retval;

			// 0 = disabled and 1 = enabled
			if (val == 1) {
				mbGestureRecents = true;
			}
		}

	}

	// Toggle progress view
	private void ToggleProgressView(boolean aIsShow) {
		// Inflates the progress overlay the first time it is shown; showing it again does nothing.
		// Hiding removes the view and forgets it, so the next show inflates a fresh copy.
		if (aIsShow) {
			if (mProgressView == null) {
				LayoutInflater lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				lInflater.inflate(R.layout.progressview, mParentView);
				mProgressView = (RelativeLayout) findViewById(R.id.progressroot);
			}
		} else {
			if (mProgressView != null) {
				mParentView.removeView(mProgressView);
				mProgressView = null;

			}
		}
	}

	/**
	 * Sets the no-signal overlay's visibility from mNeedToShowNoVideoSignal rather than from a
	 * parameter, so callers update that flag first.
	 */
	private void ToggleNoVideoSignalView() {
		if (mNeedToShowNoVideoSignal) {
			SBLogger.LOGString("StreamingScreen",
					"ToggleNoVideoSignalView  true++");

			if (mNoVideoSignalView != null) {
				SBLogger.LOGString("StreamingScreen",
						"ToggleNoVideoSignalView  setting visiblity++");
				mNoVideoSignalView.setVisibility(View.VISIBLE);
			}
		} else {
			SBLogger.LOGString("StreamingScreen",
					"ToggleNoVideoSignalView  false++");

			if (mNoVideoSignalView != null) {
				SBLogger.LOGString("StreamingScreen",
						"ToggleNoVideoSignalView  hiding++");
				mNoVideoSignalView.setVisibility(View.GONE);
			}
		}
	}

	private void ToggleAudioOnlyView(boolean aIsShow) {
		if (aIsShow) {
			if (mAudioOnlyView != null)
				mAudioOnlyView.setVisibility(View.VISIBLE);
		} else {
			if (mAudioOnlyView != null)
				mAudioOnlyView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false suppresses the menu. It opens only when the window has focus, the
		// controls exist (after the start completes), and no single-tap window is running. Opening
		// it hides the on-screen controls.
		boolean lbRet = false;
		boolean hasWindowFoc = hasWindowFocus();

		if (hasWindowFoc) {
			if (m_CtlHandler != null) {
				if (m_bSingleTapTimerExp == true) { // Double clicking on handler guard
					CreateNewMenu(menu);
					if (m_bShowControls == true) {
						m_CtlHandler.ShowControls(false, false);
						m_bShowControls = false;
					}
					lbRet = true;
				}
			}
		}
		return lbRet;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean lbRet = false;
		boolean hasWindowFoc = hasWindowFocus();
		
		if (hasWindowFoc) {
			if (m_CtlHandler != null) {
				if (m_bSingleTapTimerExp == true) { // Double clicking on handler guard
					// The menu is rebuilt on every open, so the quality icon and the leading items
					// follow the current engine quality and the current remote layout.
					menu.clear();
					CreateNewMenu(menu);
					if (m_bShowControls == true) {
						m_CtlHandler.ShowControls(false, false);
						m_bShowControls = false;
					}
					lbRet = true;
				}
			}
		}
		return lbRet;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {

		// Passing false again when the menu closes; CreateNewMenu passes true while the menu is
		// built.
		SBSystemManager.EnableTileBar(false, this);
		super.onOptionsMenuClosed(menu);
	}

	/**
	 * Builds the menu with an explicit order value that counts up from 0. For example, with both
	 * DPAD and DVR present the order is Guide 0, DVR 1, Aspect 2, Devices 3, Quality 4 and
	 * Disconnect 5. With E_FSVDispla_NONE no case matches, so Aspect takes position 0.
	 */
	private void CreateNewMenu(Menu menu) {
		if (m_CtlHandler != null) {
			FSVMenuDisplayOptions myMenuDisplayOption = GetMenuDisplayOptions();
			int index = 0;
			/////////////////////
			// Position 0 & 1
			switch (myMenuDisplayOption) {
			case E_FSVDisplay_DPAD_Menu:
				menu.add(0, MENU_GUIDE, index, R.string.StreamingMenu_Guide)
						.setIcon(R.drawable.icon_guide_shortcut);
				index++;
				menu.add(0, MENU_MENU, index, R.string.str_dPad_menu_option_Menu)
						.setIcon(R.drawable.icon_menu);
				index++;
				break;
			case E_FSVDisplay_DVR_MENU:
				menu.add(0, MENU_DVR, index, R.string.StreamingMenu_DVR)
						.setIcon(R.drawable.icon_dvr_shortcut);
				index++;
				menu.add(0, MENU_MENU, index, R.string.str_dPad_menu_option_Menu)
						.setIcon(R.drawable.icon_menu);
				index++;
				break;
			case E_FSVDisplay_DVR_DPAD:
				menu.add(0, MENU_GUIDE, index, R.string.StreamingMenu_Guide)
						.setIcon(R.drawable.icon_guide_shortcut);
				index++;
				menu.add(0, MENU_DVR, index, R.string.StreamingMenu_DVR)
						.setIcon(R.drawable.icon_dvr_shortcut);
				index++;
				break;
			case E_FSVDisplay_DPAD_LC:
				menu.add(0, MENU_GUIDE, index, R.string.StreamingMenu_Guide)
						.setIcon(R.drawable.icon_guide_shortcut);
				index++;
				menu.add(0, MENU_LC, index, R.string.str_dPad_menu_option_2)
						.setIcon(R.drawable.icon_last_channel);
				index++;
				break;
			case E_FSVDisplay_DVR_LC:
				menu.add(0, MENU_DVR, index, R.string.StreamingMenu_DVR)
						.setIcon(R.drawable.icon_dvr_shortcut);
				index++;
				menu.add(0, MENU_LC, index, R.string.str_dPad_menu_option_2)
						.setIcon(R.drawable.icon_last_channel);
				index++;
				break;
			case E_FSVDisplay_MENU_LC:
				menu.add(0, MENU_MENU, index, R.string.str_dPad_menu_option_Menu)
						.setIcon(R.drawable.icon_menu);
				index++;
				menu.add(0, MENU_LC, index, R.string.str_dPad_menu_option_2)
						.setIcon(R.drawable.icon_last_channel);
				index++;
				break;
			case E_FSVDisplay_DPAD_ONLY:
				menu.add(0, MENU_GUIDE, index, R.string.StreamingMenu_Guide)
						.setIcon(R.drawable.icon_guide_shortcut);
				index++;
				break;
			case E_FSVDisplay_LC_ONLY:
				menu.add(0, MENU_LC, index, R.string.str_dPad_menu_option_2)
						.setIcon(R.drawable.icon_last_channel);
				index++;
				break;
			case E_FSVDisplay_DVR_ONLY:
				menu.add(0, MENU_DVR, index, R.string.StreamingMenu_DVR)
						.setIcon(R.drawable.icon_dvr_shortcut);
				index++;
				break;
			case E_FSVDisplay_MENU_ONLY:
				menu.add(0, MENU_MENU, index, R.string.str_dPad_menu_option_Menu)
						.setIcon(R.drawable.icon_menu);
				index++;
				break;
			}

			PlayerEngine Engine = SlingPlayerApplication.GetInstance()
					.GetPlayerEngineInstance();
			// Cached here so that the menu pick can toggle from the level the icon showed.
			mVideoQualty=Engine.GetActualVideoQuality();
			
			// Position 2
			menu.add(0, MENU_ASPECT, index, R.string.StreamingMenu_Aspect)
					.setIcon(R.drawable.icon_aspect_2);
			index++;

			menu.add(0, MENU_DEVICES, index, R.string.StreamingMenu_Devices)
					.setIcon(R.drawable.icon_source);
			index++;
						
			// Menu item for video quality
			if(mVideoQualty==1)
			{
				menu.add(0, MENU_VIDEOQUALITY, index,
						R.string.streaming_menu_quality_txt)
						.setIcon(R.drawable.video_quality_high_button);
			}
			else
			{
				menu.add(0, MENU_VIDEOQUALITY, index,
						R.string.streaming_menu_quality_txt)
						.setIcon(R.drawable.video_quality_standard_button);
			}
			index++;
			
			menu.add(0, MENU_DISCONNECT, index,
					R.string.StreamingMenu_Disconnect).setIcon(
					R.drawable.icon_disconnect);

			// Passing true while the menu is up; onOptionsMenuClosed passes false when it closes.
			SBSystemManager.EnableTileBar(true, this);
		}
	}

	/**
	 * Checks the controls handler in a fixed priority order. DPAD together with DVR wins outright
	 * without checking Menu or LC. Otherwise a single DPAD or DVR is paired with Menu if present,
	 * else with LC. Menu is then paired with LC, followed by LC alone, and finally none.
	 */
	private FSVMenuDisplayOptions GetMenuDisplayOptions() {
		FSVMenuDisplayOptions resultOption = FSVMenuDisplayOptions.E_FSVDisplay_DVR_DPAD;

		if (m_CtlHandler.IsDPADPresent() && m_CtlHandler.IsDVRPresent()) {
			resultOption = FSVMenuDisplayOptions.E_FSVDisplay_DVR_DPAD;
		} else if (m_CtlHandler.IsDPADPresent()) {
			if (m_CtlHandler.IsMenuPresent()) {
				resultOption = FSVMenuDisplayOptions.E_FSVDisplay_DPAD_Menu;
			} else {
				if (m_CtlHandler.IsLastCommandPresent()) {
					resultOption = FSVMenuDisplayOptions.E_FSVDisplay_DPAD_LC;
				} else {
					resultOption = FSVMenuDisplayOptions.E_FSVDisplay_DPAD_ONLY;
				}
			}
		} else if (m_CtlHandler.IsDVRPresent()) {
			if (m_CtlHandler.IsMenuPresent()) {
				resultOption = FSVMenuDisplayOptions.E_FSVDisplay_DVR_MENU;
			} else {
				if (m_CtlHandler.IsLastCommandPresent()) {
					resultOption = FSVMenuDisplayOptions.E_FSVDisplay_DVR_LC;
				} else {
					resultOption = FSVMenuDisplayOptions.E_FSVDisplay_DVR_ONLY;
				}
			}
		} else if (m_CtlHandler.IsMenuPresent()) {
			if (m_CtlHandler.IsLastCommandPresent()) {
				resultOption = FSVMenuDisplayOptions.E_FSVDisplay_MENU_LC;
			} else {
				resultOption = FSVMenuDisplayOptions.E_FSVDisplay_MENU_ONLY;
			}
		} else if (m_CtlHandler.IsLastCommandPresent()) {
			resultOption = FSVMenuDisplayOptions.E_FSVDisplay_LC_ONLY;
		} else {
			resultOption = FSVMenuDisplayOptions.E_FSVDispla_NONE;
		}

		return resultOption;
	}

	/**
	 * The single-tap case is keyed by SINGLE_TAP_TIMER_INTERVAL (1000), which serves as both the
	 * interval and the timer's tag, and OnExpired switches on the same tags. Tag 1 is the gesture
	 * overlay timer.
	 */
	private void StartTimer(int lTimerType) {
		switch (lTimerType) {
		case SINGLE_TAP_TIMER_INTERVAL:
			if (m_SingleTapTimer == null) {
				m_SingleTapTimer = new SBUiTimer(this, true);
			}
			m_SingleTapTimer.Start(0, SINGLE_TAP_TIMER_INTERVAL, false,
					SINGLE_TAP_TIMER_INTERVAL);
			break;
		case STREAMING_SCREEN_TIMER_TYPE_GESTURE:
			if (mTimer == null) {
				mTimer = new SBUiTimer(this, true);
			}
			// Stopping before restarting means each new swipe restarts the full 2000 ms window.
			// The overlay therefore stays until two seconds after the last swipe.
			mTimer.Stop();
			mTimer.Start(0, 2000, false, STREAMING_SCREEN_TIMER_TYPE_GESTURE);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SBLogger.LOGString("StreamingScreen", "onKeyDown++");
		boolean ret = false;
		// The menu key is only recorded here and then falls through to the default handling in the
		// final else branch.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			//Record streaming screen menu click
			SlingAnalytics.SetAction(4, "");
		}
		// The back key closes one layer per press, in order: the aspect panel, then the input
		// chooser (restoring the no-signal view), then the on-screen controls. Only when none of
		// these is showing does it stop playback.
		if (KeyEvent.KEYCODE_BACK == keyCode) {			
			if (m_bShowAspect) {
				m_AspectHandler.SetVisibility(false);
				m_bShowAspect = false;
				ret = true;
			} else if (m_bShowVideoInput) {
				m_ChangeInput.SetVisibility(false);
				m_bShowVideoInput = false;

				if (mNeedToShowNoVideoSignal) {
					if (mNoVideoSignalView != null)
						mNoVideoSignalView.setVisibility(View.VISIBLE);
				}
				ret = true;

			} else if (m_bShowControls == true && m_CtlHandler != null) {
				m_CtlHandler.ShowControls(false, true);
				m_bShowControls = false;
				ret = true;
			} else {

				SlingAnalytics.SetDisconnectMethod(1);
				StopPlayBack();
				ret = true;
				// This activity should finish only when
				// we get stop event.
			}
		} else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			// The search key is consumed so that it has no effect on this screen.
			ret = true;
		} else {
			SBLogger.LOGString("StreamingScreen", "onKeyDown-- Key code is " + keyCode);
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SBLogger.LOGString("StreamingScreen",
				"onOptionsItemSelected-- ONE OF THE MENU ITEM IS CHOSEN ....");
		SlingAnalytics.SetAction(7, "");
		if (item.getItemId() == MENU_DISCONNECT) {
			SBLogger.LOGString("StreamingScreen","onOptionsItemSelected-- setting the disconnect_method here ....");
			SlingAnalytics.SetDisconnectMethod(1);
			StopPlayBack();
		} else if (item.getItemId() == MENU_DEVICES) {
			// Opening the input chooser closes the aspect panel. The no-signal view is made
			// INVISIBLE rather than GONE while the chooser is up, and the chooser's close paths
			// set it back to VISIBLE.
			if (m_bShowVideoInput != true) {
				if (m_bShowAspect) {
					m_AspectHandler.SetVisibility(false);
					m_bShowAspect = false;
				}
				if (mNeedToShowNoVideoSignal) {
					if (mNoVideoSignalView != null)
						mNoVideoSignalView.setVisibility(View.INVISIBLE);
				}

				m_ChangeInput.SetVisibility(true);
				m_bShowVideoInput = true;
			}
		} else if (item.getItemId() == MENU_GUIDE
				|| item.getItemId() == MENU_DVR
				|| item.getItemId() == MENU_MENU || item.getItemId() == MENU_LC) {
			if (item.getItemId() == MENU_GUIDE) {
				SlingAnalytics
						.MainBarRemoteControlsPressed(1);
			}
			if (item.getItemId() == MENU_DVR) {
				SlingAnalytics
						.MainBarRemoteControlsPressed(2);
			}

			if (m_bShowVideoInput) {
				m_ChangeInput.SetVisibility(false);
				m_bShowVideoInput = false;
			}

			if (m_bShowAspect) {
				m_AspectHandler.SetVisibility(false);
				m_bShowAspect = false;
			}

			if (mNeedToShowNoVideoSignal) {
				if (mNoVideoSignalView != null)
					mNoVideoSignalView.setVisibility(View.VISIBLE);
			}

			if (m_CtlHandler != null) {
				// streaming menu tab needs to be invoked.
				m_CtlHandler.onStreamingMenuClick(item.getItemId());
				m_bShowControls = true;

			}
		} else if (item.getItemId() == MENU_VIDEOQUALITY) {
			PlayerEngine Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
			// Toggles between levels 1 and 2; any other cached value becomes 1.
			if(mVideoQualty == 1 )
				mVideoQualty=2;
			else
				mVideoQualty=1;

			SetVideoQuality(mVideoQualty);			
		}else if (item.getItemId() == MENU_ASPECT) {

			if (m_bShowVideoInput) {
				m_ChangeInput.SetVisibility(false);
				m_bShowVideoInput = false;
			}

			if (mNeedToShowNoVideoSignal) {
				if (mNoVideoSignalView != null)
					mNoVideoSignalView.setVisibility(View.VISIBLE);
			}

			m_AspectHandler.SetVisibility(true);
			m_bShowAspect = true;
		}

		// Always reports the item as handled, including ids that none of the branches match.
		return true;
	}
	
	private void SetVideoQuality(int aVideoQualityLevel)
	{
		DisplayMetrics metrics= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		PlayerEngine Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
				
		// The engine computes resolutions for the requested level. The level it then reports back
		// is what gets applied, and that may differ from the one requested.
		Engine.ComputeVideoResolution(aVideoQualityLevel,this.getApplicationContext());
		
        int quality = Engine.GetVideoQuality(); 
		Engine.SetLebowski3(quality);
		
		SEncoderInfo aEncoderInfo = new SEncoderInfo();
		
		// The encoder parameters carry the LAN and WAN resolutions the engine just computed. The
		// mask argument sums the resolution and mode masks.
		aEncoderInfo.PopulateFields(Engine.GetLANResolution(),Engine.GetWANResolution(),0,0,0,2 ,0,0,0,0, false);
		Engine.SetEncodeParams(aEncoderInfo, PlayerEngine.EncodeVideoResMask + PlayerEngine.EncodeModeMask);
		
		// Until the client caps workaround has run, resend client caps for box product 9
		if(false == _922WorkaroundOnce)
		{
			// Until the first client-caps completion sets _922WorkaroundOnce, a connected box
			// whose product id is 9 also receives the client caps again after a quality change.
			int nBoxType = Engine.GetConnectedBoxProductID();
			
			if(9 == nBoxType)
			{
				Engine.SetClientCaps();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A destroy that is not part of finishing is only logged. StopPlayBack is still called,
		// and its guard makes it a no-op if an earlier callback already stopped.
		if (this.isFinishing() != true)
			SBLogger.LOGString("StreamingScreen", "Got Destroyed by system");

		StopPlayBack(); // exit from stream
		SBLogger.LOGString("StreamingScreen", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onStop() {

		StopPlayBack();
		SBLogger.LOGString("StreamingScreen", "onStop");

		super.onStop();

	}

	@Override
	protected void onResume() {
		SBSystemManager.SetBackLight(true);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Leaving the screen stops playback. StopPlayBack runs before m_bPaused is set, and the
		// stop-complete handler reads that flag to choose the exit code.
		PlayerEngine Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
		
		SBLogger.LOGString("StreamingScreen",
				"onPause InSoloed the stream here.");			

		SlingAnalytics.SetDisconnectMethod(4);
		StopPlayBack();

		Engine.MuteDevice(false);
		m_bPaused = true;

		SBLogger.LOGString("StreamingScreen", "onPause");
		
		// The backlight is released only when no error event caused the stop.
		if( false == bStopError)
		{
			SBSystemManager.ReleaseBackLight();
		}
		super.onPause();
	}

	/**
	 * Tears down the session once. It saves the recents, signals the command thread to exit, stops
	 * the timers, reports disconnect time, stops the engine if it is streaming, saves the current
	 * remote tab, and clears the application's buffered events. The activity finishes later, when
	 * the stop-complete event arrives or an error path calls ExitActivity.
	 */
	public void StopPlayBack() {
		if (mbStopped) {
			return;
		}
		
		// in any case.
		SBRecentChannels.SetAllRecentChannelsToDB(this);
		//-------------------------------------------------------------------------------------
		//Signal the Commands Handler to exit.
		m_RemoteCommmandQueue.ExitQueue();
		
		if (mTimer != null) {
			mTimer.Stop();
			mTimer = null;
		}

		if (m_SingleTapTimer != null) {
			m_SingleTapTimer.Stop();
			m_SingleTapTimer = null;
		}

		// The frame-rate timer is stopped but keeps its reference, unlike the other two timers.
		if (mTimerFrame != null) {
			mTimerFrame.Stop();						
		}
		
		PlayerEngine Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
		SlingAnalytics.DoDisconnectTimeReporting(this);

		if (Engine.IsStreaming()) {
			Engine.Stop(false);
			SBLogger.LOGString("StreamingScreen", "Engine.Stop() called..");
		}

		if (m_CtlHandler != null) {
			int aTab = m_CtlHandler.GetCurrentTabType();
			// Saves the tab that was open so that the next session can restore it.
			SBSettings.SetRemoteTabSetting(aTab);
		}
	
		SlingPlayerApplication.ClearList();

		mbStopped = true;
	}

	/**
	 * Unregisters from events before finishing, so that no further player events reach a finishing
	 * activity.
	 */
	void ExitActivity(int iExitCode) {

		mHandler.UnRegisterListener();

		setResult(iExitCode);
		finish();
	}

	// Show Gesture View for Left/Right motion
	private void ShowRecentsGestureView(boolean a_bRight) {
		// Check whether gesture support is enabled or not?
		if (mbGestureAllowed && mbGestureRecents) {
			SlingAnalytics.LeftOrRightGestures();
			SlingAnalytics.SetAction(6, "");
			// Check whether controls are shown are not...
			if (m_bShowControls == false) {
				if (mGestureView == null) {
					LayoutInflater lInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					lInflator.inflate(R.layout.recentsgestureview, mParentView);
					mGestureView = (RelativeLayout) mParentView
							.findViewById(R.id.gestureroot);
					SBLogger.LOGString_Message("StreamingScreen",
							"created and added the view again.");
				}

				TextView lViewTop = (TextView) mGestureView
						.findViewById(R.id.toptextbox);
				TextView lViewBottom = (TextView) mGestureView
						.findViewById(R.id.bottomtextbox);

				// Now get the recent channel and update the data in the text
				// view.
				// depending on the the availability ,
				////////////////////////////////////////////////////////////////////
				String Channel = SBRecentChannels.GetRecentChannel(a_bRight);

				if (Channel != null) {
					// Now send the remote command and add this channel because
					// user selected it
					lViewTop.setText(R.string.gesture_channel_txt);
					lViewBottom.setText(Channel);

					tsRemoteCmd cmd = new tsRemoteCmd();

					cmd.SetCmdType(eRemoteCmdType.teRemoteCmdType_ChannelChange_Explicit);
					cmd.SetCommand(Channel);
					m_RemoteCommmandQueue.add(cmd);
				} else {
					lViewTop.setText(R.string.Recents_Not_Added);
					lViewBottom.setText("");
				}
				StartTimer(STREAMING_SCREEN_TIMER_TYPE_GESTURE);
			} else {
				SBLogger.LOGString_Message("StreamingScreen",
						"its not streaming or remote is shown as of now.");
			}
		}
	}

	// Show gesture view for Up/down motion

	private void ShowGestureView(boolean aIsCHannelUpGesture) {
		// Check whether gesture support is enabled or not?
		if (mbGestureAllowed && mbGestureChannelUpDown) {
			
			SBLogger.LOGString_Message("StreamingScreen", "ShowGestureView++");
			SlingAnalytics.UpOrDownGesture();
			SlingAnalytics.SetAction(5, "");
			PlayerEngine Engine = SlingPlayerApplication.GetInstance()
					.GetPlayerEngineInstance();

			if (Engine.IsStreaming() && m_bShowControls == false) {
				if (mGestureView == null) {
					LayoutInflater lInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					lInflator.inflate(R.layout.updowngestureview, mParentView);
					mGestureView = (RelativeLayout) mParentView
							.findViewById(R.id.gestureroot);
					SBLogger.LOGString_Message("StreamingScreen",
							"created and added the view again.");
				}

				TextView lViewTop = (TextView) mGestureView
						.findViewById(R.id.toptextbox);
				lViewTop.setText(R.string.gesture_channel_txt);
				TextView lView = (TextView) mGestureView
						.findViewById(R.id.bottomtextbox);

				if (aIsCHannelUpGesture == true) {
					SBLogger.LOGString_Message("StreamingScreen ", "\tUp\t++");
					lView.setText(R.string.gesture_up_txt);
										
					tsRemoteCmd cmd = new tsRemoteCmd();
					cmd.SetCmdType(eRemoteCmdType.teRemoteCmdType_ChannelUP);
					m_RemoteCommmandQueue.add(cmd);
					
					
				} else {
					SBLogger.LOGString_Message("StreamingScreen ", "\tDown\t++");
					lView.setText(R.string.gesture_down_txt);
					
					tsRemoteCmd cmd = new tsRemoteCmd();
					cmd.SetCmdType(eRemoteCmdType.teRemoteCmdType_ChannelDown);
					m_RemoteCommmandQueue.add(cmd);
					
				}
				StartTimer(STREAMING_SCREEN_TIMER_TYPE_GESTURE);
			} else {
				SBLogger.LOGString_Message("StreamingScreen",
						"its not streaming or remote is shown as of now.");
			}
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		SBLogger.LOGString_Message("StreamingScreen >> ",
				"onFling Xvelocity = " + Math.abs(velocityX)
						+ " Y Velocity =" + Math.abs(velocityY));

		try {
			 // A fling that travels too far on either axis is rejected as not being a swipe. For
			 // example, on a taller screen a 900-pixel vertical travel is over the limit of 800.
			 if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
				 SBLogger.LOGString_Message("onFling >> ",
						 "Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATHexited-");
				 return false;
			 }
			 if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH) {
				 SBLogger.LOGString_Message("onFling >> ",
						 "Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATHexited-");
				 return false;
			 }
			 // right to left swipe
			 if (((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE)
					 && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
					 && (Math.abs(e1.getY() - e2.getY()) < SWIPE_DEVIATION_THRESHOLD)) {
				 
				 // Recents swipes are also ignored when the player configuration hides the recent
				 // command. Up/down swipes do not check this.
				 SBPlayerConfiguration config = SBPlayerConfiguration.InitSBPlayerConfiguration();
				 if (!config.HideRecentCommand())
				 {
					 ShowRecentsGestureView(false);
				 }			
			} else if (((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE)
					&& (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
					&& (Math.abs(e1.getY() - e2.getY()) < SWIPE_DEVIATION_THRESHOLD)) {
				
				SBPlayerConfiguration config = SBPlayerConfiguration.InitSBPlayerConfiguration();
				if (!config.HideRecentCommand())
				{
					ShowRecentsGestureView(true);
				}
			} else if (((e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE)
					&& (Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY)
					 && (Math.abs(e1.getX() - e2.getX()) < SWIPE_DEVIATION_THRESHOLD))
			{
			
				// An upward swipe (start y greater than end y) means channel up, and a downward
				// swipe means channel down.
				ShowGestureView(true);
			} else if (((e2.getY() - e1.getY()) > SWIPE_MIN_DISTANCE)
					&& (Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY)
					&& (Math.abs(e1.getX() - e2.getX()) < SWIPE_DEVIATION_THRESHOLD))
			{
				ShowGestureView(false);
			}					
			 
			
		} catch (Exception e) {
			// nothing
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		SBLogger.LOGString_Message("StreamingScreen", "onSingleTapUp++");

		// Taps are ignored until the start completes and CreateViewHierarchy builds the controls.
		if (m_CtlHandler == null) {
			return false;
		}

		if (e.getAction() == MotionEvent.ACTION_UP) {

			// double click guard
			if (m_bSingleTapTimerExp == true && m_bShowVideoInput != true) {
				SBLogger.LOGString_Message("StreamingScreen",
						"onSingleTapUp++m_bSingleTapTimerExp == true");

				if (m_bShowAspect) {
					m_AspectHandler.SetVisibility(false);
					m_bShowAspect = false;
					return true;
				}
				m_bShowControls = !m_bShowControls;
				m_CtlHandler.ControlClickSync(false); // cancel any
														// exiting timer
														// and restart
														// if shown ...
				m_CtlHandler.ShowControls(m_bShowControls, true);
				if (m_bShowControls) {
					SlingAnalytics.SetAction(2, "");
				} else {
					SlingAnalytics.SetAction(1, "");
				}
				// Opens a one-second window in which further taps and the options menu are
				// ignored, so that a double tap does not toggle the controls twice. OnExpired
				// clears the window.
				StartTimer(SINGLE_TAP_TIMER_INTERVAL);
				m_bSingleTapTimerExp = false;
				return true;
			}
			SBLogger.LOGString_Message("StreamingScreen",
					"onSingleTapUp++m_bSingleTapTimerExp != true");
		} else {
			SBLogger.LOGString_Message("StreamingScreen",
					"onSingleTapUp e.getAction() != MotionEvent.ACTION_UP");
		}
		SBLogger.LOGString_Message("StreamingScreen", "onSingleTapUp--");
		return false;
	}

	/**
	 * Always claims the down event, so the detector goes on to report taps and flings for the
	 * gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	
	@Override
	public void HandleSPEKError(int aError) {
		// Not used here!

	}

	@Override
	public void HandleSPEKEvent(OnPlayerEvent lEvent) {
		
		if (lEvent.GetEventType() == eSESlingPlayerEventType.E_SE_Error) {
			SBLogger.LOGString_Message("StreamingScreen", "Error++");
			// These four error codes are treated as a lost connection. Playback stops, statistics
			// are sent flagged as a network loss, and the screen exits with EXIT_CODE_LOST_CONN.
			// Error codes not listed in either branch are ignored.
			if ((lEvent.GetErrorCode() == eSEErrorCode.E_SE_Disconnected)
					|| (lEvent.GetErrorCode() == eSEErrorCode.E_SE_Stream_Media_Unplugged) 
					|| (lEvent.GetErrorCode() == eSEErrorCode.E_SE_Stream_Media_Rebooted) 
					|| (lEvent.GetErrorCode() == eSEErrorCode.E_SE_Stream_Media_FwUpgrade_Started)) {
				SlingAnalytics
						.SetDisconnectMethod(5); 
				StopPlayBack();

				SlingAnalytics.SendStats(true); // network lost
				
				// Set after StopPlayBack. When the pause that follows finishing runs onPause, this
				// flag keeps the backlight from being released.
				bStopError = true;
				
				ExitActivity(EXIT_CODE_LOST_CONN);

				SBLogger.LOGString_Message("StreamingScreen",
						"Lost network Connection");
			}
			// Handling takeover
			else if ((lEvent.GetErrorCode() == eSEErrorCode.E_SE_TakeOver)
					|| lEvent.GetErrorCode() == eSEErrorCode.E_SE_Stream_Tv2_User_Disconnected) {

				SBLogger.LOGString("SBSttreamingScreen", "HandleSPEKEvent we got the kich off event here...");
								
				SlingAnalytics
						.SetDisconnectMethod(3);
				StopPlayBack();
				
				SlingAnalytics.SendStats(false);
				
				bStopError = true;				
				ExitActivity(EXIT_CODE_KICKOFF);				
				SBLogger.LOGString_Message("StreamingScreen", "Kicked Off");
			}
		} else if (lEvent.GetEventType() == eSESlingPlayerEventType.E_SE_OperationComplete) {
			
			if (lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_Start) {
				SBLogger.LOGString_Message("StreamingScreen",
						"operation complete for start");				
				CreateViewHierarchy();
			} else if (lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_Stop) {
				SBLogger.LOGString_Message("StreamingScreen","****************Stop Completed*******************");
				SlingAnalytics.SendStats(false); // stop success
				// it might be Pause or back button

				if (m_bPaused == true) {
					// A stop that completes after a pause exits with the paused code; any other
					// completed stop, such as one from the back key or the menu, exits as a
					// disconnect.
					ExitActivity(EXIT_CODE_PAUSED_PLAYBACK);
				} else {
					// Back button
					ExitActivity(EXIT_CODE_DISCONNECTED);
				}
			} else if (lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_InputChange) {
				// Dismisses the input-change progress dialog. The recents that the dialog saved to
				// the database are reloaded, because the new input may have its own list.
				removeDialog(VIDEO_CHANGE_PROGRESS_DLG);
				m_ChangeInput.SetVisibility(false);
				m_bShowVideoInput = false;
				SBRecentChannels.GetAllRecentChannelsFromDBToCache(this);

				// The controls handler is rebuilt, with false as its last argument where
				// CreateViewHierarchy passes true, and starts hidden. The gesture support check
				// runs again because the new input may have a different IR table.
				m_CtlHandler.ResetAllTabs();
				m_CtlHandler = null;
				m_CtlHandler = new SBOnScreenControlsHandler(this, mParentView, this,false);
				m_CtlHandler.ShowControls(false, false);
				m_bShowControls = false;
				IsChannelGestureSupported();

				if (mNeedToShowNoVideoSignal)
					mNoVideoSignalView.setVisibility(View.VISIBLE);
				SBLogger.LOGString_Message("StreamingScreen",
						"Input change completed");
			} else if (lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_UpdateBoxEdit) {
				if (lEvent.GetOpErrorCode() == eSEErrorCode.E_SE_Op_Success
						.GetErrorCode()) {
					SBLogger.LOGString("StreamingScreen",
							"E_SE_Op_Success== update box was success");
				} else {
					SBLogger.LOGString("StreamingScreen",
							"E_SE_Op_Success== update box failed.");
				}

			} else if (lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_ClientCaps) {						
				// Only the first client-caps completion sends the caps again; later completions
				// change nothing.
				if(false==_922WorkaroundOnce)
				{										
					_922WorkaroundOnce=true;
					PlayerEngine Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
					
					Engine.SetClientCaps();
				}
			}
		} else if (lEvent.GetEventType() == eSESlingPlayerEventType.E_SE_Async) {
			if (lEvent.GetAsyncCode() == eSEAsyncEvents.E_SE_Event_Audio_Only) {
				
				ToggleAudioOnlyView(true);
			} else if (lEvent.GetAsyncCode() == eSEAsyncEvents.E_SE_Event_Audio_Video) {
				SBLogger.LOGString_Message("StreamingScreen",
						"Event Audio / Video Mode");
				ToggleAudioOnlyView(false);
			} else if (lEvent.GetAsyncCode() == eSEAsyncEvents.E_SE_Event_Video_Lock_Abscent) {
				SBLogger.LOGString_Message("StreamingScreen",
						"Event Video_Lock_Abscent");
				// A lost video lock keeps audio playing, so the audio-only view is hidden and the
				// no-signal view is shown instead.
				ToggleAudioOnlyView(false); // This is not Audio only mode. Only
				// Video view is hidden. Sound is
				// coming.
				mNeedToShowNoVideoSignal = true;
				ToggleNoVideoSignalView(); // Show no video signal view.
			} else if (lEvent.GetAsyncCode() == eSEAsyncEvents.E_SE_Event_Video_Lock_Present) {
				SBLogger.LOGString_Message("StreamingScreen",
						"Event Video_Lock_Present");
				ToggleAudioOnlyView(false);
				mNeedToShowNoVideoSignal = false;
				ToggleNoVideoSignalView();
			}  else if (lEvent.GetAsyncCode() == eSEAsyncEvents.E_SE_Event_Unsupported_SB_Model) {
				SBLogger.LOGString_Message("StreamingScreen","UnSupported SB: Show Nag screen");				
				SBPreferenceStore store= SlingPlayerApplication.GetInstance().GetPreferenceStore();				
				int retVal;
				int DefPropValue = 0;
				store.InitializePreferenceStore(true);
				// The stored count defaults to 0 when absent (-1). The nag screen shows when the
				// count is 0 or a multiple of 10, so it appears on the 1st, 11th, 21st and later
				// occurrences. For example, a stored 10 shows it and saves 11.
				retVal = store.GetIntegerValue("NagScreenCount", DefPropValue);
				if(retVal==-1)
					retVal = DefPropValue;		
				if(retVal==0 || retVal%10==0)
				{
					m_Nagscreen=new SBNagScreen(this,mParentView);					
				}
				retVal++;
				store.SetIntegerValue("NagScreenCount", retVal);
				store.SaveAll();				
			}
			else if(lEvent.GetAsyncCode() == eSEAsyncEvents.E_SE_Event_Unsupported_FW) {
				SBLogger.LOGString_Message("StreamingScreen","UnSupported FW: Show New Firmware available");					
				showDialog(New_SB_FIRMWARE_AVAILABLE_DLG);
			}	
			else if(eSEAsyncEvents.E_SE_Event_FirstFrame_Rendering == lEvent.GetAsyncCode())
			{
				long lConnectInitiatedTime = SlingPlayerApplication.getConnectInitiatedTime();
				// Records the time from the connect request to the first rendered frame, in
				// seconds as a float. For example, 2500 ms is reported as "2.5".
				SlingAnalytics.setStats("time_till_play", ""+((System.currentTimeMillis() - lConnectInitiatedTime)/1000.0f), SlingAnalytics.SE_ANALYTICS_FLAG_ONSTART_LOG, false);
			}
			
		} else if (lEvent.GetEventType() == eSESlingPlayerEventType.E_SE_StatusChange) {
			// Optimizing shows the progress overlay and Streaming removes it; other status codes
			// leave it as it is.
			if (lEvent.GetPlayerStatusCode() == eSESlingPlayerStatus.E_SE_Optimizing) {
				ToggleProgressView(true);
			} else if (lEvent.GetPlayerStatusCode() == eSESlingPlayerStatus.E_SE_Streaming) {
				ToggleProgressView(false);
			}
		} else if (lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_UpdateBoxEdit) {
			if (lEvent.GetOpErrorCode() == eSEErrorCode.E_SE_Op_Success
					.GetErrorCode()) {
				SBLogger.LOGString("NonStreaming",
						"E_SE_Op_Success== update box was success 2");
			} else {
				SBLogger.LOGString("NonStreaming",
						"E_SE_Op_Success== update box failed. 2");
			}
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == VIDEO_CHANGE_PROGRESS_DLG) {
			// Recents are saved before an input change. The input-change completion then reloads
			// them from the database.
			SBRecentChannels.SetAllRecentChannelsToDB(this);
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(R.string.input_change_dlg_txt);
			// Built from m_ConnectedInput, which SelectedInputIndex sets before calling
			// showDialog. The dialog cannot be cancelled and stays until the input-change
			// completion removes it. Removing it also means the next input change builds a new
			// dialog with the new name.
			progressDialog.setMessage(m_ConnectedInput + "..");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			dialog = progressDialog;
		} else if (id == LEGACY_NAVIG_DLG) {
			
			dialog = new SBMessageDialogBox(this, R.string.Conflict_Title,
					R.string.legacy_navigation_text, this, LEGACY_NAVIG_DLG);
		}else if (New_SB_FIRMWARE_AVAILABLE_DLG == id) {			
			dialog = new SBMessageDialogBox(this, R.string.Conflict_Title,
					R.string.New_Firmware, this, New_SB_FIRMWARE_AVAILABLE_DLG);
		}

		return dialog;
	}
	@Override
	public void SelectedInputIndex(int iIndex, String InputName) {
		PlayerEngine	Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
		// The change is asynchronous: the progress dialog stays up until the engine reports that
		// the input-change operation completed.
		Engine.ChangeVideoInput(iIndex);
		m_ConnectedInput = new String(InputName);
		Log.e("InputChanging to" + m_ConnectedInput + "...", "Started");
		showDialog(VIDEO_CHANGE_PROGRESS_DLG);
	}

	// Timer expired call back function
	@Override
	public void OnExpired(int aTimerData) {
		switch (aTimerData) {
		case STREAMING_SCREEN_TIMER_TYPE_GESTURE:
			if (mTimer != null)
				mTimer.Stop();
			// Removes whichever gesture overlay is showing and clears the reference, so the next
			// swipe inflates a fresh one.
			mParentView.removeView(mGestureView);
			this.mGestureView = null;
			SBLogger.LOGString_Message("StreamingScreen",
					"Removed the gesture view");
			break;
		case SINGLE_TAP_TIMER_INTERVAL:
			if (m_SingleTapTimer != null) {
				m_SingleTapTimer.Stop();
			}
			// Closes the single-tap window so that taps and the menu respond again.
			m_bSingleTapTimerExp = true;
			m_CtlHandler.ControlClickSync(true);
			break;
			
		case STREAMING_SCREEN_TIMER_TYPE_FRAMERATE:{
				
			int[] abitrate = new int[2];
			int[] aFrameRate = new int[2];
			int[] aBufferLevel= new int[2];
			
			PlayerEngine Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
			Engine.GetPerformanceStats(abitrate, aFrameRate, aBufferLevel);
		
			int Height = SBCustomBitmapView.GetSrcHeight();
			int Width = SBCustomBitmapView.GetSrcWidth();
			
			// Only the first element of each statistics array is shown. The frame rate is divided
			// by 100 using integer division, so a reported 2997 displays as 29. The resolution
			// comes from the render view's source size.
			mTextframe.setText( "[ FPS= " + aFrameRate[0]/100 + ", Kbps= " + abitrate[0] + " Buffer:"+ aBufferLevel[0] +  "Res=" + Width + "x" + Height + " ]");					
			}
			break;
			
		default:
			break;
		}

	}

	@Override
	public void ChannelEntered(String aChannelString) {

		// A typed channel is queued as an explicit change. It is added to recents only when
		// channel gestures are supported, so recents swipes can later return to it.
		tsRemoteCmd cmd = new tsRemoteCmd();
		cmd.SetCmdType(eRemoteCmdType.teRemoteCmdType_ChannelChange_Explicit);
		cmd.SetCommand(aChannelString);
		m_RemoteCommmandQueue.add(cmd);

		if (mbGestureAllowed) {
			SBRecentChannels.AddRecentChannel(aChannelString);
		}

		// Toggles the controls rather than hiding them, so the result depends on their state when
		// the keypad entry arrived.
		m_bShowControls = !m_bShowControls;
		m_CtlHandler.ShowControls(m_bShowControls, true);
	}

	@Override
	public void ReconnectWithNewPass(int aDialogId, String aData) {
	}

	@Override
	public void DialogDismissed(int aDialogId) {
	}	
}
