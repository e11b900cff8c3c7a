/*
 * Wraps a native media player behind JNI. Control calls go straight to native methods, and the
 * private on... methods turn stream, state and segment-save notifications into listener events.
 * _prepareComplete is cleared by startVideoPlayback and set by the first stream update, so
 * prepare-complete is reported once per playback start. Frame capture saves the current segment to
 * a private app file and records the requested frame name, which gates the later save report.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.content.Context;
import android.view.Surface;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class SBNativeMediaPlayer 
{
	private static final String TAG = "SBNativeMediaPlayer";
	private static final String SEGMENT_FILE_NAME = "omax_cur_segment.mp4";
	/**
	 * When JNIgetBufferLevel returns at least this value while preparation is pending,
	 * getOptimizationLevel reports optimizing end; e.g. 80 reports it and 74 does not.
	 */
	private static final int NATIVE_OPTIMIZING_LEVEL = 75; 
	
	
	private SBHLSPlayerListener	_Listener = null;
	private boolean				_prepareComplete = false;
	private String				_FrameFileName = null;
	
	
	
	SBNativeMediaPlayer(SBHLSPlayerListener aListener)
	{
		_Listener = aListener;
	}
	
	void init()
	{
		
	}
	
	void uinit()
	{
		_FrameFileName = null;
		JNIshutDown();
	}

	public void startVideoPlayback(Surface aSurface)
	{
		// Cleared so the next stream update, audio or video, reports prepare complete for this new
		// playback.
		_prepareComplete = false;
		JNIcreateStreamingMediaPlayer();
		JNIsetSurface(aSurface);
	}
	
	public void setCallback()
	{
		JNIsetSurface(null);
	}

	
	public void flushPlayer()
	{
	}
	
	public void setPlayerState(SBHLSPlayer.EUpdateStateType aPlayerState,boolean aFlush)
	{
		// Only the ordinal crosses to native code, so reordering EUpdateStateType constants
		// changes the value the native player receives.
		JNIsetPlayerState(aPlayerState.ordinal(), aFlush);
	}
	
	public void recreatePlayer()
	{
		JNIrecreateMediaPlayer();
	}
	
	public void recreatePlayer(Surface aSurface)
	{
		JNIrecreateMediatPlayerSurface(aSurface);
	}
	
	public void setMediaPlayerRestartFlag()
	{
		JNISetMediaPlayerRestartFlag();
	}
	
	public void setStreamDrop(boolean a_StreamDropFlag)
	{
		JNIDropStream(a_StreamDropFlag);
	}
	
	public String getFramePath()
	{
		return _FrameFileName;
	}
	
	public String getSegmentPath()
	{
		return SEGMENT_FILE_NAME;
	}

	
	public boolean requestFrameCapture(Context aContext,String aFileName)
	{
		boolean ret = false;
		
		try 
		{
			// MODE_PRIVATE replaces any earlier file of this name in the app's private storage, so
			// each capture overwrites the previous segment.
			FileOutputStream fs = aContext.openFileOutput(SEGMENT_FILE_NAME,Context.MODE_PRIVATE);
			FileDescriptor fd = fs.getFD();
			// Success comes only from the native result; an IOException leaves ret false, so
			// _FrameFileName keeps its old value.
			ret = JNIrequestSaveCurrentSegment(fd);
			fs.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		
		if(true == ret)
		{
			_FrameFileName = aFileName;
		}
		
		return ret;
	}
	
	public void cancelFrameCapture()
	{
		_FrameFileName = null;
	}
	
	int getOptimizationLevel()
	{
		int cnt = JNIgetBufferLevel();
		
		// This check does not latch: every call made before preparation completes with a level of
		// 75 or more sends the event again.
		if(!_prepareComplete && (null != _Listener) && (NATIVE_OPTIMIZING_LEVEL <= cnt))
			_Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eDataSourceOptimizingEnd);
		
		return cnt;
	}
	
	
	/**
	 * Video and audio overloads differ only in arity; whichever update arrives first sets the
	 * flag, and the other then does nothing.
	 */
	private void onStreamUpdate(int aWidth,int aHeight,int aFrameRate,int aBitrate,int aDuration)
	{
		SpmLogger.LOGString(TAG, "onStreamUpdate video ++");
		
		if(!_prepareComplete && (null != _Listener))
		{
			_prepareComplete = true;
			_Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerPrepareComplete);
		}
	}
	
	private void onStreamUpdate(int aChannels,int aSampleRate,int aBitRate,int aDuration)
	{
		SpmLogger.LOGString(TAG, "onStreamUpdate audio ++");
		
		if(!_prepareComplete && (null != _Listener))
		{
			_prepareComplete = true;
			_Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerPrepareComplete);
		}
	}
	
	private void onOmaxEvent(int aOmaxEvent)
	{
		if(null != _Listener)
		{
			// The incoming integer is compared with enum ordinals, so constant order defines the
			// mapping; e.g. 2 (EOmaxEventLivePaused) and any unmatched value reach the final
			// branch.
			if(EOmaxEventType.EOmaxEventBuffering.ordinal() == aOmaxEvent)
				_Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerBufferingStart);
			else if(EOmaxEventType.EOmaxEventPlaying.ordinal() == aOmaxEvent)
				_Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerBufferingEnd);
			else if(EOmaxEventType.EOmaxEventDiscontinuity.ordinal() == aOmaxEvent)
				_Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eSPEKEventDisconntinuity);
			else if(EOmaxEventType.EOmaxEventError.ordinal() == aOmaxEvent)
				_Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eMediaPlayerHLSNotSupportedError);
			else
				// Any other event, including live pause
				_Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eSPEKEventLivePaused);
		}
	}
	
	private void onCurrentSegmentSaved(boolean aSaved)
	{
		SpmLogger.LOGString_Error(TAG, "onCurrentSegmentSaved: " + aSaved);
		
		// With no pending capture, for example after cancelFrameCapture or uinit cleared the name,
		// the save result is logged but not reported.
		if ((null != _Listener) && (null != _FrameFileName))
		{
			if (true == aSaved) 
			{
				_Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerSegmentSaved);
			} else {
				_Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eMediaPlayerSegmentSaveFailed);
			}
		}
	}
	
	private void onFetchCurrentPTS(String a_currentPTS)
	{
		SpmLogger.LOGString_Error(TAG, "OnFetchCurrentPTS: a_currentPTS = " + a_currentPTS);

		String currntPTSString = new String(a_currentPTS);

		if(null != _Listener)
			_Listener.onHLScurrentPTS(currntPTSString);
	}
	public boolean getBufferStatus()
	{
		return JNIgetBufferStatus();
		
	}
	
	private native boolean JNIcreateStreamingMediaPlayer();
	private native boolean JNIsetSurface(Surface aSurface);
	private native boolean JNIsetPlayerState(int aPlayerState,boolean aFlush);
	private native boolean JNIrecreateMediaPlayer();
	private native boolean JNIrecreateMediatPlayerSurface(Surface aSurface);
	private native boolean JNIrequestSaveCurrentSegment(FileDescriptor aFD);
	private native int 	   JNIgetBufferLevel();
	private native boolean JNIDropStream(boolean aDropStreamFlag);
	private native boolean JNISetMediaPlayerRestartFlag();
	private native void	   JNIshutDown();
	private native boolean JNIgetBufferStatus();
	
	/**
	 * Order matters because onOmaxEvent maps the native integer to these constants by ordinal.
	 */
	enum EOmaxEventType
	{
		EOmaxEventBuffering,
		EOmaxEventPlaying,
		EOmaxEventLivePaused,
		EOmaxEventDiscontinuity,
		EOmaxEventError,
	};
	
}
