/*
 * Wraps the telephony and audio system services behind one shared instance that is created on
 * first use, plus static helpers. Init builds the instance, which registers itself with the
 * telephony service as a phone-state listener and records the music stream volume at that moment;
 * DeInit writes that volume back. Most static helpers go through that shared instance, so Init
 * must run before them. Registered event listeners are kept in a list and told of an incoming call
 * when the ringing state arrives.
 */
package com.renvito.slingPlayer.UiUtilities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.Iterator;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class SBSystemManager extends PhoneStateListener
{
	private static SBSystemManager mThis;
	/**
	 * Each shift doubles the previous code, giving 1, 2, 4 and 8, so these four codes are distinct
	 * single bits.
	 */
	public static final int SB_EVENT_TYPE_INCOMING_CALL = 1;
	public static int SB_EVENT_TYPE_CALL_STARTED = SB_EVENT_TYPE_INCOMING_CALL << 1;
	public static int SB_EVENT_ALARM_STARTED = SB_EVENT_TYPE_CALL_STARTED << 1;
	public static int SB_EVENT_ALARAM_STOP = SB_EVENT_ALARM_STARTED << 1;
	public static int SB_SMS_RECEIVED = 22;
	
	
	private AudioManager mAudioManager;
	private ArrayList<SBSystemEventListner> mListenerArray = new ArrayList<SBSystemEventListner>();
	/**
	 * Music stream volume captured at construction and restored by DeInit.
	 */
	private int  mInitialVolume;	
	private TelephonyManager mTelManager;
	
	private SBSystemManager(Context aContext)
	{
		// When the context is null, both services stay null, so the listener registration and the
		// volume capture below are skipped.
		if(null!=aContext)
		{
			mTelManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
			mAudioManager = (AudioManager) aContext.getSystemService(Context.AUDIO_SERVICE);
			
		}
		
		if(null!= mTelManager)
		{
			// The mask asks for service state, call state, data connection and signal strength
			// callbacks, but only the call state callback does any work.
			mTelManager.listen(this, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			
		}
			
		
		
		
		if(null!=mAudioManager)
		{
			mInitialVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
	}
	/**
	 * Returns true only when Wi-Fi is unusable and the mobile network reports roaming; it shows no
	 * message itself and only returns that flag.
	 */
	public static boolean CheckNetworkStatusAndDisplayMessage(Context aContext)
	{
		boolean bCarrierCheckRequired = false;
		
		WifiManager wifiMgr = (WifiManager)aContext.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager conMgr = (ConnectivityManager)aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nWifiInfo = null;
		NetworkInfo nMobileInfo = null;
		if(conMgr != null)
			nWifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// When WifiManager is null the enabled test is skipped, and the Wi-Fi connection state
		// alone decides.
		if((wifiMgr != null && !wifiMgr.isWifiEnabled()) || !nWifiInfo.isConnected())
		{

			if(conMgr != null)
				nMobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(nMobileInfo != null && nMobileInfo.isRoaming())
				bCarrierCheckRequired = true;
		}
		return bCarrierCheckRequired;
	}
	/**
	 * A true value clears FLAG_FULLSCREEN and sets FLAG_FORCE_NOT_FULLSCREEN, and false does the
	 * reverse, so after a call only one of the two flags is set; a null activity leaves the window
	 * unchanged.
	 */
	public static void EnableTileBar(boolean aEnable,Activity aContext)
	{
		
		SpmLogger.LOGString("SBSystemManager","EnableTileBar++");
		if(aEnable)
		{
		
			WindowManager.LayoutParams attrs = null;
			if(null!=aContext)
				attrs = aContext.getWindow().getAttributes();
		
			if(attrs != null && (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) >0)
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		
			if(attrs != null)
				attrs.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
			if(aContext != null)
				aContext.getWindow().setAttributes(attrs);
		}
		else
		{
			WindowManager.LayoutParams attrs = null;
			
			if(null!=aContext)
				attrs = aContext.getWindow().getAttributes();
		
			if(attrs != null && (attrs.flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)>0)
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		
			if(attrs != null)
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			if(aContext != null)
				aContext.getWindow().setAttributes(attrs);
		}
		SpmLogger.LOGString("SBSystemManager","EnableTileBar--");
	}
	public static SBSystemManager Init(Context aContext)
	{
		// Only the first call builds the instance; later calls ignore their context and return the
		// same object.
		if(null==mThis)
		{
			mThis = new SBSystemManager(aContext);
		}
		return mThis;
	}
	public static void DeInit()
	{
		// Only the volume is restored; the listener list and the telephony registration are left
		// in place.
		mThis.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mThis.mInitialVolume, 0);
		
	}
	public static void AddListener(SBSystemEventListner aListener)
	{
		mThis.mListenerArray.add(aListener);
	}
	public static void RemListener(SBSystemEventListner aListener)
	{
		mThis.mListenerArray.remove(aListener);
	}
	public static void SetMuteAudio(boolean aMute)
	{
		mThis.mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, aMute);
	}
	public static void SetAudioVolume(int aOffset)
	{
		// aOffset counts tenths of the stream maximum: with a maximum of 15 and aOffset 7, 15*7/10
		// = 105/10 = 10 by integer division.
		int l = mThis.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int lOffset = l*aOffset/10;
		mThis.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lOffset, 0);
	}
	public static boolean IsRoaming()
	{
		return mThis.mTelManager.isNetworkRoaming();
	}
	public static String GetDeviceId()
	{
		return mThis.mTelManager.getDeviceId();
	}
	public static int GetNetworkType()
	{
		return mThis.mTelManager.getNetworkType();
	}
	public static Build GetBuildInfo()
	{
		// Build exposes its fields as statics, so the returned object carries no data of its own.
		Build lBuildInfo = new Build();
		return lBuildInfo;
	}	
	
	public static boolean IsPhoneTypeGSM()
	{
		return (android.telephony.TelephonyManager.PHONE_TYPE_GSM == mThis.mTelManager.getPhoneType());
	}
	
	 /**
	  * Receives one of the event codes above.
	  */
	 public static interface SBSystemEventListner
	 {
		 public void EventReceived(int aEventType);
	 }
		 
	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		
		// Idle and off-hook states are ignored, so only ringing reaches the listeners.
		if(state != TelephonyManager.CALL_STATE_RINGING)
			return;
		Iterator<SBSystemEventListner> lInterator =  mListenerArray.iterator();
		// Listeners are told in the order they were added.
		while(lInterator.hasNext())
			lInterator.next().EventReceived(SB_EVENT_TYPE_INCOMING_CALL);
	}
	/**
	 * The remaining callbacks are empty overrides.
	 */
	@Override
	public void onCallForwardingIndicatorChanged(boolean cfi) {}
	@Override
	public void onCellLocationChanged(CellLocation location) {}
	@Override
	public void onDataActivity(int direction) {}
	@Override
	public void onDataConnectionStateChanged(int state, int networkType) {}
	@Override
	public void onDataConnectionStateChanged(int state) {}
	@Override
	public void onMessageWaitingIndicatorChanged(boolean mwi) {}
	@Override
	public void onServiceStateChanged(ServiceState serviceState) {}
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalstrength) {}
	
}
