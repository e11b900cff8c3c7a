/*
 * Plays 16-bit stereo PCM pushed from native code through an Android AudioTrack and reports the
 * track's playback position back to native code as a clock. A lazily created singleton owns a
 * looper thread whose Handler runs a timer; each expiry reads the playback head and forwards it
 * only when it changed. Native code drives the lifecycle through the static JNI methods, which act
 * on the existing instance. Initialize creates the track once and starts the timer and playback.
 * The data callback writes bytes under a lock on the track. Stop halts the timer and waits for
 * that before flushing and releasing the track.
 */
package com.renvito.slingPlayer.SPEKHandler.PlayerEngine;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvito.slingPlayer.UiUtilities.SBLogger;
import com.renvito.slingPlayer.UiUtilities.SBUiTimer;

import java.util.concurrent.Semaphore;

public class AudioPlayer implements AudioTrack.OnPlaybackPositionUpdateListener , SBUiTimer.ISBUiTimerCompleted
{
	public static final int DATA_LENGTH_FRAMES = 20480;
	/**
	 * Four bytes per frame for 16-bit stereo: 20480 × 4 = 81920 bytes, which at 32 frames per
	 * millisecond holds 640 ms of audio.
	 */
	public static final int DATA_LENGTH = DATA_LENGTH_FRAMES * 4;// buffer length in bytes
	public static final int UPDATE_PERIOD = 64;
	/**
	 * The 32000 Hz sample rate used in Init, divided by 1000.
	 */
	public static final int FRAMES_PER_MSEC = 32;


	static AudioManager 	mAudioManager = null;
	static PlayerApp 	mApplication = null;
	
	private static AudioPlayer m_Instance = null;
	/**
	 * Music stream volume saved at creation and on each mute, and restored by Mute(false).
	 */
	private static int m_PreviousVolume = 0;
	
	AudioTrack lAudioTrack = null;

	public boolean bPlaying = false;
	
	private LooperThread mAudioCallBackThread = null;
	
	private boolean m_bInited = false;
	
	public  SBUiTimer 	mUpdateTimer = null;
	/**
	 * Starts at -1, which no head position equals, so the first reading, even 0, is always
	 * forwarded.
	 */
	public int m_PreviousHeadPosition = -1 ;
	
	
	//Constructor
	private AudioPlayer()
	{
		mAudioCallBackThread = null;
		mAudioCallBackThread = new LooperThread();

	}
	
	
	class LooperThread extends Thread
	{
		public Handler mHandler;

		/**
		 * Lets StopTimer wait until the looper thread has run the timer stop.
		 */
		private Semaphore mSemaphore = null;
		/**
		 * Released once the Handler exists, so InitAudioThread can block until posting to it is
		 * possible.
		 */
		private Semaphore mReadySemaphore = new Semaphore(0,true);
		
		public LooperThread()
		{
			mSemaphore = new Semaphore(0,true);
		}
		
		public void run()
		{
			Thread mThread = Thread.currentThread();
			SBLogger.LOGString("AudioPlayer", "Thread priority:" + mThread.getPriority());
			android.os.Process.setThreadPriority(3);
			SBLogger.LOGString("AudioPlayer", "Thread priority:" + mThread.getPriority());
			
			Looper.prepare();
			// GetAudioPlayerInstance returns the already assigned singleton here, because
			// m_Instance is set before InitAudioThread starts this thread.
			mUpdateTimer = new SBUiTimer(AudioPlayer.GetAudioPlayerInstance(),false);
			
			mHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
				}
			};
			mReadySemaphore.release();
			
			Looper.loop();
		}
		
		public Handler GetHandler()
		{
			return mHandler;
		}
		
		/**
		 * This quits this thread's looper.
		 */
		public void StopLooper()
		{
			mHandler.post(new Runnable()
			{
				public void run()
				{
					// Runs on the looper thread after tasks already queued, so myLooper returns
					// this thread's looper.
					Looper.myLooper().quit();
				}
			});
		}
		
		public void StartTimer()
		{
			mHandler.post(new Runnable()
			{
				public void run()
				{
					mUpdateTimer = new SBUiTimer(AudioPlayer.GetAudioPlayerInstance(),false);
				}
			});
		}

		public void StopTimer()
		{
			mHandler.post(new Runnable()
			{
				public void run()
				{
					mUpdateTimer.stop();
					mSemaphore.release();
				}
			});
			
			try 
			{
				// Blocks the caller until the posted stop has run; if interrupted, it returns
				// without that guarantee.
				mSemaphore.acquire();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		public void ScheduleTimer()
		{
			mHandler.post(new Runnable()
			{
				public void run()
				{
					SBLogger.LOGString("ScheduleTimer", "run++"); 
					mUpdateTimer.start(1000L, 30L, true, 0);
					SBLogger.LOGString("ScheduleTimer", "run--"); 
				}
			});
		}
	}

	
	public void InitAudioThread()
	{
		mAudioCallBackThread.start();			
		// Blocks until run has created the Handler, so later calls that post to it find it set.
		mAudioCallBackThread.mReadySemaphore.acquireUninterruptibly();
	}
	
	public static AudioPlayer GetAudioPlayerInstance()
	{
		if(m_Instance == null)
		{
			// Assigned before InitAudioThread, so the looper thread's own call to this method
			// returns this instance instead of building another.
			m_Instance = new AudioPlayer();	
			mApplication = PlayerApp.GetInstance();
			mAudioManager = (AudioManager) mApplication.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			m_PreviousVolume  = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			m_Instance.InitAudioThread();
		}
		
		return m_Instance;
	}
	
	public void onMarkerReached(AudioTrack track)
	{
		try 
		{
			int state = track.getState();
		} 
		catch (Throwable t) 
		{
			SBLogger.LOGString_Error("AudioTrackSample :: ", "onMarkerReached Failed");
		}

	}

	public void onPeriodicNotification(AudioTrack track)
	{
		if(bPlaying)
		{
			try 
			{
				int state = track.getState();
			} 
			catch (Throwable t) 
			{
				SBLogger.LOGString_Error("AudioTrackSample :: ", "onPeriodicNotification Failed");
			}	
		}
	}

	public void InitAudioPlayer() 
	{
		// Set first, so timer expiries after scheduling update the clock and incoming writes are
		// accepted.
		bPlaying = true;
		// The track is created only on the first call after construction or after
		// DestroyAudioPlayer, which clears the flag.
		if ( !m_bInited )
		{
			Init();
			m_bInited = true;
		}
		ScheduleAudioTimer();
		SBLogger.LOGString("AudioPlayer", "StartPlayback++");
		StartPlayback();
	}
	
	public void DestroyAudioPlayer() 
	{
		bPlaying = false;
		m_bInited = false;
		// Takes the track lock so no write or flush is in progress during release; bPlaying is
		// cleared first, so a writer that gets the lock afterwards skips writing.
		synchronized (lAudioTrack)
		{
			lAudioTrack.flush();
			lAudioTrack.stop();
			lAudioTrack.release();
			lAudioTrack = null;
		}

	}
	
	public void UpdateClock()  
	{
		if ( lAudioTrack != null )
		{
			int lHeadPosition = lAudioTrack.getPlaybackHeadPosition();
			
			// Native code is told only about changes. Example: readings 0, 0, 640 forward 0 and
			// 640.
			if ( lHeadPosition != m_PreviousHeadPosition )
			{
				JNIUpdateClock(lHeadPosition);
				m_PreviousHeadPosition = lHeadPosition;
			}
		}
	}
	
	public void Mute(boolean a_bMute )
	{
		int nVol = 0;
		
		if ( mAudioManager != null)
		{
			if ( a_bMute == false )
			{
				nVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Restores only while the stream is still silent, so a volume raised during mute
				// is kept. Example: 7 is saved on mute; if the volume is still 0 on unmute, 7 is
				// restored.
				if ( nVol == 0)
				{
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_PreviousVolume, 0);
				}
			}
			else
			{
				m_PreviousVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			}			
		}
	}
	
	public boolean GetMuteState()
	{
		int nVol = 0;
		
		nVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Any zero volume counts as muted, whether Mute set it or not.
		if ( nVol == 0 )
			return true;
		
		return false;
	}
	
	public int GetVolumeLevel()
	{
		int nVol = 0;
		
		nVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		return nVol;
	}
	
	public static void JNIInitAudioPlayer()
	{
		// The static entry points use m_Instance directly, so GetAudioPlayerInstance must have run
		// first.
		m_Instance.InitAudioPlayer();
		
	}
	
	public void Stop() 
	{		
		if ( bPlaying )
		{
			// StopTimer waits for the looper thread to run the timer stop before the track is torn
			// down.
			mAudioCallBackThread.StopTimer();
			DestroyAudioPlayer();
		}		
	}
	
	public static void JNIStop()
	{
		m_Instance.Stop();
	}

	public void AudioDataCallback(byte[] pData, int size)  
	{	
		int retval = -1;
		// Local copy, so a concurrent DestroyAudioPlayer setting the field to null cannot change
		// the track between the null check and the write.
		AudioTrack lTrack = lAudioTrack;
		
		if ( lTrack != null )
		{
			synchronized (lTrack) 
			{
				// Rechecked under the lock because DestroyAudioPlayer clears it before releasing
				// the same track.
				if(bPlaying)
				{
					retval = lTrack.write(pData, 0, size);

					// A short or negative count from write is only logged; the unwritten bytes are
					// not retried.
					if(size != retval)
					{
						SBLogger.LOGString_Error("AudioTrackSample", "Write Fail:" + retval + ":" + pData);
					}
				}
			}
		}
	}
	
	public static void JNIAudioCallBack(byte[] pData, int size)
	{
		m_Instance.AudioDataCallback(pData, size);
	}

	public void Flush()
	{
		AudioTrack lTrack = lAudioTrack;
		if ( lTrack != null )
		{
			synchronized (lTrack)  
			{
				lTrack.flush();
				lTrack.setPlaybackPositionUpdateListener(null, mAudioCallBackThread.GetHandler());
			}
		}
	}

	public static void JNIAudioFlushCallBack()
	{
		m_Instance.Flush();
	}
	
	public void StartPlayback()
	{
		try 
		{
			lAudioTrack.play();
		}
		catch (Throwable t)
		{
			SBLogger.LOGString_Error("AudioTrackSample :: ", "File opening Failed");
		} 
	}
	
	public void Init() 
	{
		// Open AudioTracks
		lAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 32000,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT,
				DATA_LENGTH, AudioTrack.MODE_STREAM);

		lAudioTrack.setPlaybackPositionUpdateListener(null, mAudioCallBackThread.GetHandler());
	}
	
	private void ScheduleAudioTimer()
	{
		mAudioCallBackThread.ScheduleTimer();
	}

	public void StopAudioThread()
	{
		mAudioCallBackThread.StopLooper();
	}
	
	public void onExpired(int aTimerData)
	{
		// Expiries while not playing do nothing.
		if ( bPlaying )
		{
			UpdateClock();
		}
	}

	/*Native Methods*/
	public native void JNIUpdateClock(int headPosition);

}
