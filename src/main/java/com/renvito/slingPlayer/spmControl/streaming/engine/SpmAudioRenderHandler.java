/*
 * Plays 16-bit stereo PCM handed in through a static callback on an AudioTrack, and reports the
 * track's playback head position to native code as the clock. One instance is created lazily once
 * the control layer has an application context; the static JNI entry points forward to it and do
 * nothing while it is null. InitAudioPlayer builds the track and starts playback, then schedules a
 * timer on a dedicated looper thread whose expiry, onExpired, calls UpdateClock. Stop cancels that
 * timer and releases the track, while StopAudioThread ends the looper. The volume helpers act on
 * the system music stream, apart from the per-track mute.
 */
package com.renvito.slingPlayer.spmControl.streaming.engine;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmUiTimer;
import com.renvito.slingPlayer.spmControl.SpmControlInternal;

class SpmAudioRenderHandler implements AudioTrack.OnPlaybackPositionUpdateListener, SpmUiTimer.SpmUiTimerCompleted {

	/**
	 * Default track buffer in bytes; at 4 bytes per 16-bit stereo frame, 81920 bytes is 20480
	 * frames, which is what the shift by 2 computes.
	 */
	public static final int DATA_LENGTH = 81920;
	public static final int DATA_LENGTH_FRAMES =  DATA_LENGTH >> 2;
	public static final int UPDATE_PERIOD = 64;
	public static final int FRAMES_PER_MSEC = 32;

	/**
	 * Set once when the instance is created; while it is null, the mute and volume helpers do
	 * nothing or return 0.
	 */
	static AudioManager mAudioManager = null;
	private static SpmAudioRenderHandler m_Instance = null;
	/**
	 * Music stream level saved at creation and on each Mute(true), and restored by Mute(false).
	 */
	private static int m_PreviousVolume = 0;
	AudioTrack lAudioTrack = null;
	public boolean bPlaying = false;
	private LooperThread mAudioCallBackThread = null;
	/**
	 * Keeps a repeated InitAudioPlayer from building a second track; DestroyAudioPlayer clears it.
	 */
	private boolean m_bInited = false;

	/**
	 * -1 means not yet computed; Init fixes the size once and reuses it for every later track,
	 * even at a different sampling rate.
	 */
	private int _minBufferSize = -1;

	/**
	 * The looper thread is only created here; InitAudioThread starts it.
	 */
	private SpmAudioRenderHandler() {
		mAudioCallBackThread = null;
		mAudioCallBackThread = new LooperThread();
	}

	/**
	 * Synchronized so that concurrent first calls create one instance; it returns null until the
	 * control instance and its context exist, and on creation it captures the current music volume
	 * and starts the looper thread.
	 */
	public static synchronized SpmAudioRenderHandler GetAudioPlayerInstance() {
		SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
		if (m_Instance == null && controlInternal != null && controlInternal.getApplicationContext() != null) {
			m_Instance = new SpmAudioRenderHandler();
			mAudioManager = (AudioManager) controlInternal.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			m_PreviousVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			m_Instance.InitAudioThread();
		}
		return m_Instance;
	}

	/**
	 * Thread.start throws if called twice, so this must run once, as it does on instance creation.
	 */
	public void InitAudioThread() {
		if (mAudioCallBackThread != null) {
			mAudioCallBackThread.start();
		}
	}

	public void InitAudioPlayer(int a_SamplingRate) {
		// bPlaying is set first so data writes and clock updates are accepted once the track
		// exists; the timer and play() run on every call, even when the track was already built.
		bPlaying = true;
		if (m_bInited == false) {
			Init(a_SamplingRate);
			m_bInited = true;
		}
		ScheduleAudioTimer();
		SpmLogger.LOGString("AudioPlayer", "StartPlayback++");
		StartPlayback();
	}

	public void DestroyAudioPlayer() {
		// flush drops queued data, stop halts output, and release frees the track; clearing
		// m_bInited lets the next InitAudioPlayer build a new track.
		try {

			bPlaying = false;
			m_bInited = false;
			if (lAudioTrack != null) {
				lAudioTrack.flush();
				lAudioTrack.stop();
				lAudioTrack.release();
			}
			lAudioTrack = null;
		} catch (Throwable x) {

		}
	}

	/**
	 * Changes only this track's gain between AudioTrack's minimum and maximum; setVolume needs API
	 * 21, so older devices use the stereo call. The flag is stored even without a track so that
	 * Init reapplies it.
	 */
	public void muteAudioTrack(boolean a_Mute) {
		SpmLogger.LOGString("AudioPlayer", "muteAudio API called a_Mute = " + a_Mute);
		if (lAudioTrack != null) {
			float volumeLevel;
			if (true == a_Mute) {
				volumeLevel = AudioTrack.getMinVolume();
			} else {
				volumeLevel = AudioTrack.getMaxVolume();
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				lAudioTrack.setVolume(volumeLevel);
			} else {
				lAudioTrack.setStereoVolume(volumeLevel, volumeLevel);
			}
		}
		_muteAudioTrack = a_Mute;
	}

	

	// verifies if the head has moved - and if so then updates time using native call
	public void UpdateClock() {
		// Sends the head position only when it differs from the last one sent, so a stalled track
		// produces no repeated updates.
		try {
			if (bPlaying && lAudioTrack != null) {
				int lHeadPosition = lAudioTrack.getPlaybackHeadPosition();
				if (lHeadPosition != m_PreviousHeadPosition) {
					JNIUpdateClock(lHeadPosition);
					m_PreviousHeadPosition = lHeadPosition;
				}
			}
		} catch (Throwable x) {

		}
	}

	/**
	 * Muting saves the stream level, then sets it to 0; unmuting restores the saved level only if
	 * the stream is still at 0. Example: level 7 is saved and set to 0, and unmute sees 0 and sets
	 * 7 back.
	 */
	public void Mute(boolean a_bMute) {
		if (mAudioManager != null) {
			if (a_bMute == false) {
				int nVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (nVol == 0) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_PreviousVolume, 0);
				}
			} else {
				m_PreviousVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			}
		}
	}
	
	/**
	 * Mute is read from the system stream level, so any zero volume counts as muted, and with no
	 * AudioManager it returns true.
	 */
	public boolean GetMuteState() {
		int nVol = 0;
		if (mAudioManager != null) {
			nVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return (nVol == 0);
	}
	
	public int GetVolumeLevel() {
	    int volLevel = 0;
		if (mAudioManager != null) {
			volLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return volLevel;
	}

	public static void JNIInitAudioPlayer(final int a_SamplingRate) {
		SpmLogger.LOGString("AudioPlayer", "Sampling:: JNIInitAudioPlayer a_SamplingRate = " + a_SamplingRate);
		// Like the other static entry points, this does nothing until an instance exists.
		if (m_Instance != null) {
			m_Instance.InitAudioPlayer(a_SamplingRate);
		}
	}

	public void Stop() {
		// The timer stop is posted to the looper thread and may run after the track is released
		// here; a late expiry then does nothing because bPlaying is already false.
		if (bPlaying) {
			if (mAudioCallBackThread != null) {
				mAudioCallBackThread.StopTimer();
			}
			DestroyAudioPlayer();
		}
		return;
	}

	public static void JNIStop() {
		if (m_Instance != null) {
			m_Instance.Stop();
		}
	}

	@SuppressWarnings("unused")
	public void AudioDataCallback(final byte[] pData, final int size) {
		try {
			if (bPlaying && lAudioTrack != null) {
				// In stream mode the write blocks until the data is queued; a short count is only
				// logged and the remainder is not retried.
				int retval = lAudioTrack.write(pData,0,size);
				if ( size != retval ) {
					SpmLogger.LOGString_Error("AudioTrackSample", "Write Fail:" + retval);
				}
			}
		} catch (Throwable x) {

		}
	}

	public static void JNIAudioCallBack(final byte[] pData, final int size) {

		if (m_Instance != null)

			m_Instance.AudioDataCallback(pData, size);

	}

	/**
	 * Drops queued audio without stopping the track, then sets the position listener to null on
	 * the looper thread's handler.
	 */
	public void Flush() {
		try {
			if (lAudioTrack != null && mAudioCallBackThread != null) {
				lAudioTrack.flush();
				lAudioTrack.setPlaybackPositionUpdateListener(null, mAudioCallBackThread.GetHandler());
			}
		} catch (Throwable x) {

		}
	}

	public static void JNIAudioFlushCallBack() {
		if (m_Instance != null) {
			m_Instance.Flush();
		}
	}

	public void StartPlayback() {
		try {
			if (lAudioTrack != null) {
				lAudioTrack.play();
			}
		} catch (Throwable x) {
			SpmLogger.LOGString_Error("AudioTrackSample :: ", "File opening Failed");
		}
	}

	public void Init(final int a_SamplingRate) {
		try {
			// Uses DATA_LENGTH unless the config value parses to a positive integer, in which case
			// it uses the device minimum for this rate in stereo 16-bit. Example: "1" gives
			// getMinBufferSize, while an empty or missing value keeps 81920. A non-numeric value
			// throws into the outer catch, so no track is built, but 81920 is already stored for
			// the next call.
			if (-1 == _minBufferSize) {
				_minBufferSize = DATA_LENGTH;

				int useDeviceAudioBufferSize = 0;
				SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
				
				if (Engine != null) {
					String str   = Engine.GetConfigParam(GENERIC_STREAMING_SET_NAME,ANDROID_STREAMING_SET_NAME,STREAMING_USE_DEVICE_AUDIO_BUFFERSIZE);
					if ( str != null && str.length() > 0 ) {
						useDeviceAudioBufferSize = Integer.parseInt(str);
					}
				}

				if (useDeviceAudioBufferSize > 0) {
					_minBufferSize = AudioTrack.getMinBufferSize(a_SamplingRate,
							AudioFormat.CHANNEL_OUT_STEREO,
							AudioFormat.ENCODING_PCM_16BIT);

					SpmLogger.LOGString("AudioTrackSample", "AudioTrackSample : getMinBufferSize : " + _minBufferSize);
				}
				else {
					SpmLogger.LOGString("AudioTrackSample", "AudioTrackSample: DATA_LENGTH : " + _minBufferSize);
				}
			}
			lAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, a_SamplingRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, _minBufferSize, AudioTrack.MODE_STREAM);
			// GetHandler waits for the looper thread, so track callbacks are directed to that
			// thread.
			lAudioTrack.setPlaybackPositionUpdateListener(null, mAudioCallBackThread.GetHandler());

			// Reapplies the last mute request to the newly built track.
			muteAudioTrack(_muteAudioTrack);
		} catch (Throwable x) {

		}

	}

	class LooperThread extends Thread {
		public Handler mHandler;

		public void run() {

			Thread mThread = Thread.currentThread();
			SpmLogger.LOGString("AudioPlayer", "Thread priority:" + mThread.getPriority());
			android.os.Process.setThreadPriority(3);
			SpmLogger.LOGString("AudioPlayer", "Thread priority:" + mThread.getPriority());
			Looper.prepare();

			// The handler is published under the monitor, and notifyAll wakes any GetHandler call
			// waiting for it.
			synchronized (this) {
				mHandler = new Handler() {
					public void handleMessage(Message msg) {
					}
				};
				notifyAll();
			}

			Looper.loop();
		}

		// Waits until run() has made the handler, so a call right after start() still gets it.
		public synchronized Handler GetHandler() {
			while (mHandler == null) {
				try {
					wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early, so the result can be null.
					break;
				}
			}
			return mHandler;
		}

		/**
		 * The posted quit ends Looper.loop() in run, which ends the thread.
		 */
		public void StopLooper() {
			GetHandler().post(new Runnable(){
				public void run(){
					// runs on this thread, so its own looper is the one to quit
					Looper.myLooper().quit();
				}
			});

		}

		public void StopTimer() {
			GetHandler().post(new Runnable(){
				public void run(){
					if (mUpdateTimer != null) {
						mUpdateTimer.stop();
					}
				}
			});

		}

		public void ScheduleTimer() {
			GetHandler().post(new Runnable(){
				public void run(){
					SpmLogger.LOGString("ScheduleTimer", "run++");
					// Runs on the looper thread with the singleton as listener, so each expiry
					// arrives in onExpired.
					mUpdateTimer = null;
					mUpdateTimer = new SpmUiTimer(SpmAudioRenderHandler.GetAudioPlayerInstance(), false);
					mUpdateTimer.start(BUFFERING_TIME_DELAY_IN_MS, 30, true, 0);
					SpmLogger.LOGString("ScheduleTimer", "run--");
				}
			});
		}
	}

	/**
	 * GetHandler waits for run() to create the handler, so the thread must already have been
	 * started.
	 */
	private void ScheduleAudioTimer() {
		mAudioCallBackThread.ScheduleTimer();
	}

	public native void JNIUpdateClock(int headPosition);

	@Override
	public void onMarkerReached(AudioTrack track) {

		try {

			// Only reads the track state; a throw is logged.
			track.getState();

		} catch (Throwable x) {

			SpmLogger.LOGString_Error("AudioTrackSample :: ", "onMarkerReached Failed");

		}

	}

	@Override
	public void onExpired(final int aTimerData) {
		// Timer callback; it does nothing once Stop has cleared bPlaying.
		if (bPlaying) {
			UpdateClock();
		}
	}

	public void StopAudioThread() {
		// A thread that was never started or has already ended has no handler to post a quit to.
		if (mAudioCallBackThread.isAlive()) {
			mAudioCallBackThread.StopLooper();
		}
	}

	/**
	 * Last head position sent to native code; it starts at 0, so a head still at 0 is not
	 * reported.
	 */
	public int m_PreviousHeadPosition = 0;
	private static final int BUFFERING_TIME_DELAY_IN_MS = 1000;
	private static final String GENERIC_STREAMING_SET_NAME = "streaming";
	private static final String STREAMING_USE_DEVICE_AUDIO_BUFFERSIZE = "use-device-audio-buffersize";
	private static final String ANDROID_STREAMING_SET_NAME = "android-streaming";
	public SpmUiTimer mUpdateTimer = null;
	private boolean _muteAudioTrack = false;

	@Override
	public void onPeriodicNotification(AudioTrack track) {

		// Only reads the track state while playing, and logs any throw.
		if (bPlaying) {
			try {
				track.getState();
			} catch (Throwable x) {

				SpmLogger.LOGString_Error("AudioTrackSample :: ", "onPeriodicNotification Failed");

			}

		}
	}
}
