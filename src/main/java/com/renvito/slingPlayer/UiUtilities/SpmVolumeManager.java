package com.renvito.slingPlayer.UiUtilities;

import android.content.Context;
import android.media.AudioManager;

/**
 * The phone's media volume as the streaming screen's volume tab and remote keys drive it. Flags
 * are AudioManager's FLAG_* values.
 */
public class SpmVolumeManager
{
	private static SpmVolumeManager _instance = null;
	private AudioManager _audioManager = null;
	private boolean _isMute = false;
	private int _volumeBeforeMute = 0;

	private SpmVolumeManager(Context aContext)
	{
		_audioManager = (AudioManager) aContext.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Only the first call's context is used; later calls return the same manager whatever context
	 * they pass.
	 */
	public static synchronized SpmVolumeManager getInstance(Context aContext)
	{
		if (_instance == null)
		{
			_instance = new SpmVolumeManager(aContext);
		}
		return _instance;
	}

	/**
	 * The manager made by getInstance(Context), null before it or after cleanUp.
	 */
	public static synchronized SpmVolumeManager getInstance()
	{
		return _instance;
	}

	public static synchronized void cleanUp()
	{
		_instance = null;
	}

	public int getVolume()
	{
		return _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public int getMaxVolume()
	{
		return _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public void setVolume(int aVolume, int aFlags)
	{
		int previousVolume = getVolume();
		_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, aVolume, aFlags);
		// Setting 0 counts as mute and any other level clears it.
		_isMute = (0 == aVolume);
		keepLevelSilenced(previousVolume);
	}

	public void adjustVolumeRaise(int aFlags)
	{
		// A raise always ends mute, even when the stream is already at its maximum.
		_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, aFlags);
		_isMute = false;
	}

	public void adjustVolumeLower(int aFlags)
	{
		int previousVolume = getVolume();
		_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, aFlags);
		// The level is read after the step, so lowering to 0 counts as mute and keeps the level
		// from before the step.
		_isMute = (0 == getVolume());
		keepLevelSilenced(previousVolume);
	}

	/**
	 * A change that silenced the stream keeps the level it silenced, for unmute to bring back.
	 */
	private void keepLevelSilenced(int aPreviousVolume)
	{
		// A stream that was already silent leaves nothing to restore, so the level kept earlier
		// stays.
		if (_isMute && aPreviousVolume > 0)
		{
			_volumeBeforeMute = aPreviousVolume;
		}
	}

	public boolean isMute()
	{
		return _isMute;
	}

	/**
	 * Mute keeps the level it silences, unmute brings it back.
	 */
	public void toggleMute()
	{
		if (_isMute)
		{
			// If no level was ever kept this sets 0, and the stream stays silent though no longer
			// marked mute.
			_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, _volumeBeforeMute, 0);
			_isMute = false;
		}
		else
		{
			_volumeBeforeMute = getVolume();
			// Flags 0: no system volume panel or sound comes with the change.
			_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			_isMute = true;
		}
	}
}
