/*
 * Builds and drives the on-screen playback controls for a streaming session: it inflates a
 * controls layout into a parent view, wires quality, play/pause and tap-area clicks back to
 * itself, and forwards the user's choices to the SpmStreamingSession. Visibility of the controls
 * bar is tracked through _onScreenUI, and a 20-second Handler timer hides the bar again after it
 * is shown. Quality choices either toggle the session directly or open a single-select menu dialog
 * whose selection returns through onClickSelected. initialize must run before the other calls, and
 * cleanUp drops the listeners, timers, views and references it set up.
 */
package com.renvito.slingPlayer.MMPS;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvito.slingPlayer.MMPS.SpmPlaybackSeekHandler.IPlaybackCompleteListener;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.Streaming.SpmStreamingDialogFragmentProvider;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.Streaming.SpmStreamingStatsUiHandler;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.SBSingleSelectContextMenu;
import com.renvito.slingPlayer.Widgets.SBSingleSelectContextMenu.IIconContextMenuOnClickListener;
import com.renvito.slingPlayer.Widgets.SBSingleSelectContextMenu.eQualityOptions;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxCapability;

/**
 * Acts as the click listener for every control it wires, and as both the dialog-button and
 * menu-item listener for the quality menu it opens.
 */
public class SpmMMPSStreamingControls implements OnClickListener, ISBGenericDialogInterface,
		IIconContextMenuOnClickListener
{

	private static final String TAG = "SpmMMPSStreamingControls";

	/**
	 * How a visibility request is applied: show, hide, or flip the current state.
	 */
	public static enum EOnScreenDisplayType
	{
		EOnScreenDisplay, EOnScreenDismiss, EOnScreenToggle
	}

	/**
	 * Which on-screen element setVisibility targets: the controls bar, the progress view with a
	 * quality-switch message, or the progress view with no message.
	 */
	public static enum EOnScreenControlType
	{
		EOnScreenPlayerControls, EOnScreenSwitchProgress, EOnScreenProgress
	}

	private Context _appContext = null;

	private ViewGroup _parentView = null;

	/**
	 * Container for the quality buttons; createOnscreenControls makes it visible.
	 */
	private ViewGroup _onScreenQualityControl;

	private SpmStreamingSession _spmStreamingSession = null;

	/**
	 * Holds the play/pause toggle and the time text views; setUpOnscreenControls reads it, so
	 * initOnScreenControls must fill it first.
	 */
	private ViewGroup _onScreenPlayerControls = null;

	/**
	 * Container whose visibility stands for "controls shown"; getPlayerControlsVisibility reports
	 * GONE while it is null.
	 */
	private ViewGroup _onScreenUI = null;

	/**
	 * Full-screen tap area that toggles the controls; it is also the parent the progress layout is
	 * inflated into.
	 */
	private ViewGroup _onScreenView = null;

	/**
	 * Non-null only while a progress layout is inflated into _onScreenView, which lets
	 * setProgressVisibility tell showing from hiding.
	 */
	private ViewGroup _progressView = null;

	private SpmPlaybackSeekHandler _playBackSeekHandler;

	private android.support.v4.app.FragmentActivity _activityContext = null;

	private SpmStreamingDialogFragmentProvider _spmStreamingDialogsProvider = null;

	private Handler _screenUiHandler = null;

	private Runnable _hideControlsBarRunnable = null;

	/**
	 * Defaults to 8 until initialize reads the real SDK level, so the version checks in cleanUp
	 * see 8 if initialize never ran.
	 */
	private int _apiLevel = 8;

	ToggleButton _playPauseBtn = null;

	private SpmStreamingStatsUiHandler _spmStreamingStatsUiHandler;

	private TextView _statusView = null;

	/**
	 * Set as view tags so onClick can tell which control fired by reading the tag rather than
	 * comparing view ids.
	 */
	private static enum EOnScreenClickableView
	{
		EViewHd, // HD button
		EViewHq, // HQ button
		EViewSq, // SQ button
		EViewAudio, // Audio button
		EViewNone,
		EViewPlayPause,
		EViewAutoResolution
	}

	/**
	 * Constructor
	 */
	public SpmMMPSStreamingControls(Context aAppContext, FragmentActivity aActivityContext, ViewGroup aParentView,
			SpmStreamingSession aSpmStreamingSession)
	{
		_appContext = aAppContext;
		_activityContext = aActivityContext;
		_parentView = aParentView;
		_spmStreamingSession = aSpmStreamingSession;
	}

	/**
	 * Order matters: the layout must be inflated before views are looked up, initOnScreenControls
	 * must fill _onScreenPlayerControls before setUpOnscreenControls reads it,
	 * setUpOnscreenControls creates the seek handler that createOnscreenControls calls, and the
	 * hide timer must exist before applyUserSettings may schedule it.
	 */
	public void initialize(IPlaybackCompleteListener playbackCompleteListener)
	{
		if (null != _appContext && null != _parentView)
		{
			_apiLevel = Integer.valueOf(Build.VERSION.SDK_INT);

			// Resource ids are resolved by name at run time, so a missing layout or id shows up
			// only when the lookup or the cast below is run.
			int streamingOnscreenControlsId = SBUtils.getFileResourceID(_appContext, "layout",
					"mmps_streaming_onscreen_controls", false);

			LayoutInflater lInflater = (LayoutInflater) _appContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			lInflater.inflate(streamingOnscreenControlsId, _parentView);

			initOnScreenControls();

			setUpOnscreenControls(playbackCompleteListener);

			initJellyBeanPlusSettings();

			initHandlerAndHideControlsRunnable();

			createOnscreenControls();

			applyUserSettings();

			showStreamingStats();
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "initialize(), null == _appContext && null == _parentView");
		}
	}

	/**
	 * Decides whether stream statistics get a text view: only the first character of the
	 * "display-stream-stats" setting is read, and a value above zero turns the stats view on.
	 */
	private void showStreamingStats()
	{
		int lebotest = 0;
		String test = null;

		SpmSacWrapper spmSacWrapperInstance = SpmSacWrapper.getSpmSacWrapperInstance();

		if (null != spmSacWrapperInstance)
		{
			test = spmSacWrapperInstance.getConfigParam("streaming", "display-stream-stats", "default");
		}

		if ((null != test) && (0 < test.length()))
		{

			// Example: "1" or "10" gives 1 and enables the stats view, "0" gives 0 and leaves it
			// off; a first character that is not a digit makes Integer.parseInt throw.
			lebotest = Integer.parseInt(test.substring(0, 1));
		}

		if (lebotest > 0)
		{
			int statusViewId = SBUtils.getFileResourceID(_appContext, "id", "status_View", false);

			_statusView = (TextView) _parentView.findViewById(statusViewId);

		}
		else
		{
			_statusView = null;
		}

		// The stats handler is always created; when the setting is off it receives a null view.
		_spmStreamingStatsUiHandler = new SpmStreamingStatsUiHandler(_spmStreamingSession, _statusView, null, null);
		_spmStreamingStatsUiHandler.sendEmptyMessage(0);

	}

	/**
	 * Looks up the four containers by resource name and makes the tap area toggle the controls bar
	 * by tagging it EViewNone.
	 */
	private void initOnScreenControls()
	{
		if (null != _appContext && null != _parentView)
		{
			int onscreenUIId = SBUtils.getFileResourceID(_appContext, "id", "mmps_on_screen_UI", false);

			_onScreenUI = (ViewGroup) _parentView.findViewById(onscreenUIId);

			int onscreenQualityControlId = SBUtils.getFileResourceID(_appContext, "id", "mmps_onscreean_quality_btn",
					false);

			_onScreenQualityControl = (ViewGroup) _parentView.findViewById(onscreenQualityControlId);

			int onscreenPlayerControlsId = SBUtils.getFileResourceID(_appContext, "id", "mmps_onscreean_player_controls",
					false);

			_onScreenPlayerControls = (ViewGroup) _parentView.findViewById(onscreenPlayerControlsId);

			int onScreenProgressId = SBUtils.getFileResourceID(_appContext, "id", "mmps_on_screen_progress", false);

			_onScreenView = (ViewGroup) _parentView.findViewById(onScreenProgressId);

			if (null != _onScreenView)
			{
				_onScreenView.setTag(EOnScreenClickableView.EViewNone);
				_onScreenView.setOnClickListener(this);
			}
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "initOnScreenControls(), null == _appContext && null == _parentView");
		}
	}

	/**
	 * Tags and registers the five quality buttons and the play/pause toggle, skipping any that the
	 * layout lacks, then creates the seek handler over the same parent view.
	 */
	void setUpOnscreenControls(IPlaybackCompleteListener playbackCompleteListener)
	{
		int optionsBtnQualityHDId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_HD", false);

		int optionsBtnQualityHQId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_HQ", false);

		int optionsBtnQualityId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality", false);

		int optionsBtnQualityAudioOnlyId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_AudioOnly",
				false);

		int pausePlayBtnId = SBUtils.getFileResourceID(_appContext, "id", "mmps_pause_play_btn", false);

		int optionsBtnQualityAutoResolutionId = SBUtils.getFileResourceID(_appContext, "id",
				"Options_btn_Quality_AutoResolution", false);

		ImageButton menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityHDId);

		if (null != menuItem)
		{
			menuItem.setTag(EOnScreenClickableView.EViewHd);
			menuItem.setOnClickListener(this);
		}

		menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityHQId);

		if (null != menuItem)
		{
			menuItem.setTag(EOnScreenClickableView.EViewHq);
			menuItem.setOnClickListener(this);
		}

		menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityId);

		if (null != menuItem)
		{
			menuItem.setTag(EOnScreenClickableView.EViewSq);
			menuItem.setOnClickListener(this);
		}

		menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityAudioOnlyId);

		if (null != menuItem)
		{
			menuItem.setTag(EOnScreenClickableView.EViewAudio);
			menuItem.setOnClickListener(this);
		}

		menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityAutoResolutionId);

		if (null != menuItem)
		{

			menuItem.setTag(EOnScreenClickableView.EViewAutoResolution);
			menuItem.setOnClickListener(this);
		}

		// Looked up inside _onScreenPlayerControls instead of the whole parent, so that container
		// must have been found, or this line throws.
		_playPauseBtn = (ToggleButton) _onScreenPlayerControls.findViewById(pausePlayBtnId);

		if (null != _playPauseBtn)
		{
			_playPauseBtn.setTag(EOnScreenClickableView.EViewPlayPause);
			_playPauseBtn.setOnClickListener(this);
		}
		_playBackSeekHandler = new SpmPlaybackSeekHandler(_activityContext, _parentView, playbackCompleteListener,
				_spmStreamingSession);
	}

	/**
	 * Re-run each time the bar is shown so the quality button matches the session's current
	 * quality; it also tells the seek handler to show its screen.
	 */
	void createOnscreenControls()
	{
		if (null != _onScreenQualityControl)
		{
			_onScreenQualityControl.setVisibility(View.VISIBLE);
		}
		updateVideoQualityButton();

		int controlItemId = SBUtils.getFileResourceID(_appContext, "id", "mmps_pause_play_btn", false);

		ToggleButton onScreenBtn = (ToggleButton) _onScreenPlayerControls.findViewById(controlItemId);

		if (null != onScreenBtn)
		{
			onScreenBtn.setVisibility(View.VISIBLE);

		}
		_playBackSeekHandler.ShowScreen(true);

		controlItemId = SBUtils.getFileResourceID(_appContext, "id", "mmps_time_elapsed", false);

		TextView timeElapsed = (TextView) _onScreenPlayerControls.findViewById(controlItemId);

		if (null != timeElapsed)
		{
			timeElapsed.setVisibility(View.VISIBLE);
		}

		controlItemId = SBUtils.getFileResourceID(_appContext, "id", "mmps_time_elapsed", false);

		TextView timeRemaining = (TextView) _onScreenPlayerControls.findViewById(controlItemId);

		if (null != timeRemaining)
		{
			timeRemaining.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handler binds to the calling thread's looper, so initialize must run on the UI thread for
	 * the timer to touch views.
	 */
	private void initHandlerAndHideControlsRunnable()
	{
		_screenUiHandler = new Handler();
		// Hides the bar only if it is still visible, so a timer that fires after the user already
		// dismissed it does nothing.
		_hideControlsBarRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				int playerControlVisibility = getPlayerControlsVisibility();

				if (View.VISIBLE == playerControlVisibility)
				{
					setPlayerControlsVisibility(EOnScreenDisplayType.EOnScreenDismiss);
				}
			}
		};
	}

	/**
	 * On API 14 and up, listens for system UI changes so that bringing back the system bars also
	 * brings back the player controls.
	 */
	private void initJellyBeanPlusSettings()
	{
		if ((null != _appContext) && (null != _parentView))
		{
			if (14 <= _apiLevel)
			{

				_parentView
						.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
						{

							@Override
							public void onSystemUiVisibilityChange(int visibility)
							{

								SpmLogger.LOGString_Error(TAG, "onSystemUiVisibilityChange " + visibility);
								// System bars came back, typically after a user touch: show the
								// controls unless a quality switch is under way, and restart the
								// 20-second hide timer either way.
								if (View.SYSTEM_UI_FLAG_VISIBLE == visibility)
								{

									if ((null != _spmStreamingSession)
											&& (false == _spmStreamingSession.isSwitchInProgress()))
									{
										int playerControlsVisibility = getPlayerControlsVisibility();

										if (View.GONE == playerControlsVisibility)
										{
											setPlayerControlsVisibility(EOnScreenDisplayType.EOnScreenDisplay);
										}
									}

									scheduleHideControls(true);
								}
								else if ((View.SYSTEM_UI_FLAG_LOW_PROFILE == visibility) && (null != _parentView)
										&& (14 <= _apiLevel))
								{
									ViewConfiguration viewConf = ViewConfiguration.get(_appContext);

									// Only on devices without a hardware menu key and below API
									// 16: clearing the flags to 0 puts the low-profile system bars
									// back to normal, then the controls are shown.
									if (!viewConf.hasPermanentMenuKey() && (16 > _apiLevel))
									{
										int flag = 0;

										_parentView.setSystemUiVisibility(flag);

										int playerControlsVisibility = getPlayerControlsVisibility();

										if (View.GONE == playerControlsVisibility)
										{
											setPlayerControlsVisibility(EOnScreenDisplayType.EOnScreenDisplay);
										}
									}
								}
							}
						});
			}
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "initJellyBeanPlusSettings(), null == _appContext && null == _parentView");
		}

	}

	/**
	 * Reports GONE when the container is missing, so callers treat "no UI" the same as "hidden".
	 */
	public int getPlayerControlsVisibility()
	{
		int visibility = View.GONE;

		if (null != _onScreenUI)
		{
			visibility = _onScreenUI.getVisibility();
		}

		return visibility;
	}

	/**
	 * Display always rebuilds the controls and restarts the hide timer, even when the bar is
	 * already visible; the title bar is switched with the bar only on API 16 and up. Any type
	 * other than Display or Dismiss flips the bar: visible goes to GONE, anything else is rebuilt
	 * and shown.
	 */
	private void setPlayerControlsVisibility(EOnScreenDisplayType aDisplayType)
	{
		if (null != _onScreenUI)
		{
			switch (aDisplayType)
			{
				case EOnScreenDisplay:

					createOnscreenControls();

					scheduleHideControls(true);

					if (View.GONE == _onScreenUI.getVisibility())
					{
						_onScreenUI.setVisibility(View.VISIBLE);

						if (16 <= _apiLevel)
						{
							SBSystemManager.EnableTileBar(true, _activityContext);
						}
					}
					break;
				case EOnScreenDismiss:

					if (16 <= _apiLevel)
					{
						SBSystemManager.EnableTileBar(false, _activityContext);
					}

					_onScreenUI.setVisibility(View.GONE);
					break;
				default:
					if (View.VISIBLE == _onScreenUI.getVisibility())
					{
						_onScreenUI.setVisibility(View.GONE);

						if (16 <= _apiLevel)
						{
							SBSystemManager.EnableTileBar(false, _activityContext);
						}
					}
					else
					{
						createOnscreenControls();

						scheduleHideControls(true);

						_onScreenUI.setVisibility(View.VISIBLE);

						if (16 <= _apiLevel)
						{
							SBSystemManager.EnableTileBar(true, _activityContext);
						}
					}
					break;
			}
		}
	}

	/**
	 * For the switch-progress case the message follows the session's quality, which is taken as
	 * High when there is no session.
	 */
	public void setVisibility(EOnScreenControlType aControlType, EOnScreenDisplayType aDisplayType)
	{
		switch (aControlType)
		{
			case EOnScreenPlayerControls:
				setPlayerControlsVisibility(aDisplayType);
				break;
			case EOnScreenSwitchProgress:
			{
				SpmControlVideoQuality quality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;

				if (null != _spmStreamingSession)
				{
					quality = _spmStreamingSession.getQuality();
				}

				// Checked before the quality messages: on Display, the first call inflates the
				// view with the reconnect text, and the quality call after it finds _progressView
				// set and leaves the text unchanged.
				if (null != _spmStreamingSession && true == _spmStreamingSession.isReconnectingStream())
				{
					setProgressVisibility(aDisplayType, R.string.spinner_reconnect);
				}

				if (SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution == quality)
				{
					setProgressVisibility(aDisplayType, R.string.switch_to_auto);
				}
				else if (SpmControlVideoQuality.ESpmControlVideoQualityHigh == quality)
				{
					setProgressVisibility(aDisplayType, R.string.switch_to_hq);
				}
				else if (SpmControlVideoQuality.ESpmControlAudioOnly == quality)
				{
					setProgressVisibility(aDisplayType, R.string.switch_to_audio);
				}
				else if (SpmControlVideoQuality.ESpmControlVideoQualityStandard == quality)
				{
					setProgressVisibility(aDisplayType, R.string.switch_to_sq);
				}
			}
				break;
			case EOnScreenProgress:
				// -1 is never a valid string resource, so the progress layout keeps whatever text
				// it was inflated with.
				setProgressVisibility(aDisplayType, -1);
				break;
		}
	}

	/**
	 * Schedule hiding of all the controls after 20 seconds
	 */
	private void scheduleHideControls(boolean aBool)
	{
		if ((null != _screenUiHandler) && (null != _hideControlsBarRunnable))
		{
			_screenUiHandler.removeCallbacks(_hideControlsBarRunnable);

			if (aBool)
			{
				_screenUiHandler.postDelayed(_hideControlsBarRunnable, 20000);
			}
		}
	}

	/**
	 * Reads "Show control bar on connection" with a default of 1 and treats a return of -1 as
	 * "unset", keeping 1; only a stored 0 starts with the bar hidden and the navigation bar hidden
	 * too.
	 */
	private void applyUserSettings()
	{
		SBPreferenceStore sbPreferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();

		int val = 1;
		int retval = sbPreferenceStore.getIntegerValue("Show control bar on connection", val);
		if (-1 != retval)
		{
			val = retval;
		}

		if (val == 0)
		{
			setPlayerControlsVisibility(EOnScreenDisplayType.EOnScreenDismiss);
			hideSystemNavigationBar();
		}
		else
		{
			setPlayerControlsVisibility(EOnScreenDisplayType.EOnScreenDisplay);
		}

		val = 1;
		// The returned value is not assigned, so this lookup has no effect on the controls.
		sbPreferenceStore.getIntegerValue("Launch Preference", val);
	}

	/**
	 * On API 16 and up, hides the navigation bar and lays the content out as if it were absent.
	 */
	private void hideSystemNavigationBar()
	{
		if (16 <= _apiLevel)
		{
			int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

			if (null != _parentView)
			{
				_parentView.setSystemUiVisibility(flag);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		// Get the tag of the clicked view
		EOnScreenClickableView viewTag = (EOnScreenClickableView) view.getTag();

		// Dispatches on the tag set during setup; a view whose tag is not an
		// EOnScreenClickableView causes a ClassCastException on the cast above.
		switch (viewTag)
		{
			case EViewNone:
				setPlayerControlsVisibility(EOnScreenDisplayType.EOnScreenToggle);
				break;
			case EViewHq:
			case EViewHd:
			case EViewSq:
			case EViewAudio:
			case EViewAutoResolution:
			{
				// The controls are hidden first so the quality change or menu is not covered by
				// the bar.
				setPlayerControlsVisibility(EOnScreenDisplayType.EOnScreenDismiss);

				boolean toggle = true;

				if (null != _spmStreamingSession)
				{
					SpmSlingBoxCapability capability = _spmStreamingSession.getSlingBoxCapability();

					// If the box reports audio-only support or the HLS capability, quality is
					// picked from the menu dialog, since a single toggle cannot cover those
					// options; otherwise the session toggles quality itself. With no session or
					// capability, toggle stays true.
					if (null != capability && (true == capability.isAudioOnlySupported() || capability.isLebowski3SupportedInHLS()))
					{
						toggle = false;
					}
				}

				if (true == toggle)
				{
					if (null != _spmStreamingSession)
					{
						_spmStreamingSession.toggleQuality();
					}
				}
				else
				{
					showDialog(40001);
				}
			}
				break;
			case EViewPlayPause:
				// A ToggleButton has already flipped its checked state when onClick runs, so this
				// reads the new state: checked leads to pauseStreaming, unchecked to
				// resumeStreaming with an empty string and 0.
				boolean checked = (!_playPauseBtn.isChecked()) ? true : false;
				if (!checked)
				{
					_spmStreamingSession.pauseStreaming();
				}
				else
				{
					_spmStreamingSession.resumeStreaming("", 0);
				}
				break;
		}
	}

	/**
	 * Current seek bar progress, or 0 when the layout has no seek bar; used as the resume offset
	 * when quality changes.
	 */
	private int getContentPosition()
	{
		int offset = 0;
		int seekBarId = SBUtils.getFileResourceID(_appContext, "id", "mmps_seekbar", false);
		SeekBar playbackSeekBar = (SeekBar) _parentView.findViewById(seekBarId);
		if (playbackSeekBar != null)
		{
			offset = playbackSeekBar.getProgress();
		}
		return offset;
	}

	/**
	 * Turning off the tap area stops taps from toggling the controls bar.
	 */
	public void enableControlsDisplay(boolean isEnabled)
	{
		if (null != _onScreenView)
		{
			_onScreenView.setEnabled(isEnabled);
		}
	}

	/**
	 * Removes pending hide callbacks before dropping the handler so the runnable cannot fire on
	 * views that are being released, then clears every inflated child of the parent view. Callers
	 * should not use the instance afterwards, since most fields end up null.
	 */
	public void cleanUp()
	{
		if (null != _onScreenView)
		{
			_onScreenView.setOnClickListener(null);
		}
		_onScreenView = null;

		if (14 <= _apiLevel)
		{
			if (null != _parentView)
			{
				_parentView.setOnSystemUiVisibilityChangeListener(null);
			}
		}

		if (null != _screenUiHandler)
		{
			_screenUiHandler.removeCallbacksAndMessages(null);
		}
		_screenUiHandler = null;

		_hideControlsBarRunnable = null;

		_progressView = null;

		if (null != _onScreenUI)
		{
			_onScreenUI.setVisibility(View.GONE);
		}

		_onScreenUI = null;
		_onScreenPlayerControls = null;

		if (null != _parentView)
		{
			_parentView.removeAllViews();
		}

		_activityContext = null;
		_appContext = null;
		_spmStreamingSession = null;

		if (null != _spmStreamingDialogsProvider)
		{
			_spmStreamingDialogsProvider.cleanUp();
		}

		_spmStreamingDialogsProvider = null;
		if (_playBackSeekHandler != null)
		{
			_playBackSeekHandler.cleanUp();
			_playBackSeekHandler = null;
		}

		if (null != _spmStreamingStatsUiHandler)
		{
			_spmStreamingStatsUiHandler.removeCallbacksAndMessages(null);
		}

		_spmStreamingStatsUiHandler = null;
	}

	/**
	 * Displays the Quality menu based on the player state.
	 */
	void updateVideoQualityButton()
	{
		if (_parentView != null)
		{

			int optionsBtnQualityHDId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_HD", false);

			int optionsBtnQualityHQId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality_HQ", false);

			int optionsBtnQualityId = SBUtils.getFileResourceID(_appContext, "id", "Options_btn_Quality", false);

			int optionsBtnQualityAudioOnlyId = SBUtils.getFileResourceID(_appContext, "id",
					"Options_btn_Quality_AudioOnly", false);

			int optionsBtnQualityAutoResolutionId = SBUtils.getFileResourceID(_appContext, "id",
					"Options_btn_Quality_AutoResolution", false);
			SpmControlVideoQuality quality = SpmControlVideoQuality.ESpmControlVideoQualityHigh;

			if (null != _spmStreamingSession)
			{
				quality = _spmStreamingSession.getQuality();
			}

			if (SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution == quality)
			{
				// Defaults to true, so with no session or capability the auto button is still
				// shown; with a capability it needs both HLS and the HLS capability flag.
				boolean lebo3SupportedInHLS = true;
				if (null != _spmStreamingSession)
				{
					SpmSlingBoxCapability capability = _spmStreamingSession.getSlingBoxCapability();

					if (null != capability)
					{
						lebo3SupportedInHLS = (capability.isHLSSupported() && capability.isLebowski3SupportedInHLS()) ? true
								: false;
					}
				}

				if (true == lebo3SupportedInHLS)
				{
					ImageButton menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityAutoResolutionId);

					if (null != menuItem)
					{
						menuItem.setVisibility(View.VISIBLE);
					}
				}

				ImageButton menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityHDId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityHQId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityAudioOnlyId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
			}
			else if (SpmControlVideoQuality.ESpmControlVideoQualityHigh == quality)
			{
				ImageButton menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityHDId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityAutoResolutionId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityHQId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.VISIBLE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityAudioOnlyId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
			}
			else if (SpmControlVideoQuality.ESpmControlAudioOnly == quality)
			{
				ImageButton menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityHDId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityAutoResolutionId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityHQId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityAudioOnlyId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.VISIBLE);
				}
			}
			else
			{

				ImageButton menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityHDId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityAutoResolutionId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityHQId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.VISIBLE);
				}

				menuItem = (ImageButton) _parentView.findViewById(optionsBtnQualityAudioOnlyId);

				if (null != menuItem)
				{
					menuItem.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Checks if dialog is visible or not.
	 *
	 * @return true, if is dialog visible
	 */
	boolean isDialogVisible()
	{
		// A fragment tagged "dialog" counts as visible.
		boolean visible = false;

		if (_activityContext != null)
		{
			Fragment prev = _activityContext.getSupportFragmentManager().findFragmentByTag("dialog");

			if (prev != null)
			{
				visible = true;
			}
		}
		return visible;
	}

	/**
	 * Show dialog.
	 *
	 * @param aDialogId
	 *            the a dialog id
	 */
	private void showDialog(int aDialogId)
	{
		DialogFragment dlg = null;
		dismissDialog();

		if (40001 == aDialogId)
		{
			SBSingleSelectContextMenu contextMenu = new SBSingleSelectContextMenu();
			Dialog dialog = contextMenu.getDialog(_activityContext, 40001,
					this, this, _spmStreamingSession);
			SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
			frag.setArguments(dialog);
			dlg = frag;
		}
		else
		{
			if (null == _spmStreamingDialogsProvider)
			{
				_spmStreamingDialogsProvider = new SpmStreamingDialogFragmentProvider();
			}

			dlg = _spmStreamingDialogsProvider.getDialog(_activityContext, aDialogId, this);
		}

		if ((null != dlg) && (null != _activityContext))
		{

			// Hides the controls bar so it does not sit on top of the dialog.
			if (View.VISIBLE == getPlayerControlsVisibility())
			{
				setPlayerControlsVisibility(EOnScreenDisplayType.EOnScreenDismiss);
			}

			FragmentTransaction ft = _activityContext.getSupportFragmentManager()
					.beginTransaction();
			ft.add(dlg, "mmps_controls_dialog");
			// commitAllowingStateLoss lets the dialog be added even after the activity has saved
			// its state, without throwing.
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Dismiss dialog.
	 */
	void dismissDialog()
	{
		if (_activityContext != null)
		{
			FragmentTransaction ft = _activityContext.getSupportFragmentManager()
					.beginTransaction();

			Fragment prev = _activityContext.getSupportFragmentManager().findFragmentByTag("mmps_controls_dialog");

			if (prev != null)
			{
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	@Override
	public boolean onButtonClick(int aDialogId, ButtonType aButtonType)
	{
		return true;
	}

	@Override
	public boolean onClickSelected(int menuId, int aDlgId)
	{
		boolean handled = false;

		if ((null != _spmStreamingSession) && (40001 == aDlgId))
		{
			SpmControlVideoQuality quality = _spmStreamingSession.getQuality();
			eQualityOptions[] qualityOptions = eQualityOptions.values();

			// The content offset is set before the quality change so the new stream can restart at
			// the current seek bar position, unless the play/pause toggle is checked, in which
			// case it restarts at 0.
			if (!_playPauseBtn.isChecked())
			{
				int seekOffset = getContentPosition();
				_spmStreamingSession.setContentOffset(seekOffset);
			}
			else
			{
				_spmStreamingSession.setContentOffset(0);
			}

			switch (qualityOptions[menuId])
			{
				case eAuto:
					if (SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution != quality)
					{
						_spmStreamingSession.setVideoQuality(SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution);
						handled = true;
					}
					break;
				case eHQ:
					if (SpmControlVideoQuality.ESpmControlVideoQualityHigh != quality)
					{
						_spmStreamingSession.setVideoQuality(SpmControlVideoQuality.ESpmControlVideoQualityHigh);
						handled = true;
					}
					break;
				case eAudio:
					if (SpmControlVideoQuality.ESpmControlAudioOnly != quality)
					{
						_spmStreamingSession.setVideoQuality(SpmControlVideoQuality.ESpmControlAudioOnly);
						handled = true;
					}
					break;
				default:
					if (SpmControlVideoQuality.ESpmControlVideoQualityStandard != quality)
					{
						_spmStreamingSession.setVideoQuality(SpmControlVideoQuality.ESpmControlVideoQualityStandard);
						handled = true;
					}
					break;
			}
		}

		return handled;
	}

	/**
	 * Shows, hides or toggles the progress view on the on-screen view.
	 * 
	 * @param aDisplayType
	 *            : Whether the progress view is displayed, dismissed or
	 *            toggled.
	 * @param aDisplayTextId
	 *            : String resource shown in the progress view, if positive.
	 */
	private void setProgressVisibility(EOnScreenDisplayType aDisplayType, int aDisplayTextId)
	{

		// Display inflates the progress layout only if none is showing, so repeated Display calls
		// neither stack layouts nor change the text. Dismiss removes it. Any other type flips it,
		// inflating when absent and removing when present.
		switch (aDisplayType)
		{
			case EOnScreenDisplay:
				if ((null == _progressView) && (null != _appContext))
				{

					LayoutInflater lInflater = (LayoutInflater) _appContext
							.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

					int progressViewId = SBUtils.getFileResourceID(_appContext, "layout", "progressview", false);

					// Inflated into the tap area, which must have been found in
					// initOnScreenControls.
					lInflater.inflate(progressViewId, _onScreenView);

					int progressRootId = SBUtils.getFileResourceID(_appContext, "id", "progressroot", false);
					_progressView = (ViewGroup) _onScreenView.findViewById(progressRootId);

					if (aDisplayTextId > 0)
					{
						int progressTextId = SBUtils.getFileResourceID(_appContext, "id", "progress_text", false);

						TextView progressText = (TextView) _progressView.findViewById(progressTextId);

						if (null != progressText)
						{
							progressText.setText(aDisplayTextId);
						}
					}
				}
				break;
			case EOnScreenDismiss:
				if (null != _progressView && null != _onScreenView)
				{
					_onScreenView.removeView(_progressView);
					_progressView = null;
				}
				break;
			default:
				if ((null == _progressView) && (null != _appContext))
				{
					LayoutInflater lInflater = (LayoutInflater) _appContext
							.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

					int progressViewId = SBUtils.getFileResourceID(_appContext, "layout", "progressview", false);

					lInflater.inflate(progressViewId, _onScreenView);

					int progressRootId = SBUtils.getFileResourceID(_appContext, "id", "progressroot", false);

					_progressView = (ViewGroup) _onScreenView.findViewById(progressRootId);

					if (aDisplayTextId > 0)
					{
						int progressTextId = SBUtils.getFileResourceID(_appContext, "id", "progress_text", false);

						TextView progressText = (TextView) _progressView.findViewById(progressTextId);

						if (null != progressText)
						{
							progressText.setText(aDisplayTextId);
						}
					}
				}
				else
				{
					_onScreenView.removeView(_progressView);
					_progressView = null;
				}
				break;
		}
	}

	/**
	 * Passes playback position and duration through to the seek handler; after cleanUp the handler
	 * is null and the call does nothing.
	 */
	public void setProgress(boolean playing, int playbackTime, int totalPlaybackTime)
	{
		if (_playBackSeekHandler != null)
		{
			_playBackSeekHandler.setProgress(playing, playbackTime, totalPlaybackTime);
		}
	}

	/**
	 * Forwards the end-of-playlist signal to the seek handler and does nothing once it has been
	 * released.
	 */
	public void setEndofPlayList()
	{
		if (_playBackSeekHandler != null)
		{
			_playBackSeekHandler.setEndofPlayList();
		}
	}
}
