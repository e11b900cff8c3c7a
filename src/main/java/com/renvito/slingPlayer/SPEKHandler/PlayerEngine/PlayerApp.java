/*
 * Application object that holds the player's process-wide state and serves file and id requests
 * from native code. onCreate keeps a full Wi-Fi lock and sets up the preference store and system
 * manager. initializeSlingPlayer then creates the event handler and engine, and onTerminate stops
 * the audio thread and uninitializes the engine before releasing the lock. The static helpers read
 * and write fields of mInstance, so they need it set. Native code asks for a file through
 * GetFileDescriptor and gets the descriptor back through JNISetFileDescriptor.
 */
package com.renvito.slingPlayer.SPEKHandler.PlayerEngine;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.wifi.WifiManager;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.UiUtilities.OnPlayerEvent;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBSPEKEventHandler;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Locale;
import java.util.UUID;

/*
 * This Class Implements the SlingPlayer Engine Singleton Object
 * GetPlayerEngineInstance() returns the instance of SlingPlayer Engine Handler
 */

public class PlayerApp extends Application 
{
	protected static PlayerApp mInstance = null;
	
	//Preference Store Variable
	protected SBPreferenceStore mPreferenceStore = null ;
	
	//SP Event 
	protected LinkedList<OnPlayerEvent> mTempEvents = new LinkedList<OnPlayerEvent>();
	
	//Player Engine Instance Variable
	protected PlayerEngine m_PlayerEngine = null;
	
	//Flag to handle Sling Player SAC Authentication
	protected boolean mLoggedIn = false; 
	
	//Player Initialization Flag
	protected boolean mInitializeCompleted = false ;
	
	//Wifi Manager Instance
	protected WifiManager mWifiManager = null;
    /**
     * Acquired in onCreate and released in onTerminate, so Wi-Fi is held for the whole time
     * between.
     */
    protected WifiManager.WifiLock mWifiLock = null;
    
    private long mConnectInitiatedTime = 0;
    
	protected static final String mWifiTag = "SlingWifiTag";
	
	public void onCreate()
	{
		android.os.Process.setThreadPriority(1);
		
		//Hold a Wifi lock
		mWifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiLock = mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, mWifiTag);
        mWifiLock.acquire();
        
        //Init PreferenceStore
		mPreferenceStore = SBPreferenceStore.InitSMPreferenceStore(getApplicationContext());
		mPreferenceStore.initializePreferenceStore(true);
		
		//Init System Manager
		SBSystemManager.Init(getApplicationContext());
	}
	
	
	public void initializeSlingPlayer()
	{
        //Initialize EventHandler
		SBSPEKEventHandler.Init();
		
		//Sling Player Engine Instance Creation
		m_PlayerEngine = PlayerEngine.GetPlayerEngineInstance();
	}
	
	public static void SetUserLoggedInSAC(boolean aval)
	{
		mInstance.mLoggedIn = aval;
	}
	
	public static boolean GetLoginState()
	{
		return mInstance.mLoggedIn;
	}
	
	public String getConfigProductCode()
	{
		return "android";		
	}
	
	public String getConfigProductVersion()
	{
		return getResources().getString(R.string.slingplayer_version);
	}

	public static boolean InitializedCompleted()
	{
		return mInstance.mInitializeCompleted;
	}
	
	public static void SetInitializedCompleted(boolean aVal)
	{
		mInstance.mInitializeCompleted = aVal;
	}
	
	public PlayerEngine GetPlayerEngineInstance()
	{
		return m_PlayerEngine;
	}
	
	public SBPreferenceStore GetPreferenceStore()
	{
		return mPreferenceStore;
	}
	
	public void onTerminate()
	{
		// Release Instance of Wifi Lock
		m_PlayerEngine.StopAudioPlayerThread();
		m_PlayerEngine.EngineUninitialize();
		mWifiLock.release();
    	super.onTerminate();
	}
	
	static public PlayerApp  GetInstance()
	{
		return mInstance;
	}
	
	public String getAppLangugage()
	{
		Locale loc = getResources().getConfiguration().locale;
		return loc.getLanguage();
	}
	
	public String getPrefFileName()
	{
		return "SPM_Android";
	}
	
	/**
	 * Sets the field to null after uninitializing, so repeat calls do nothing.
	 */
	public static void UninitializeEngine()
	{
		if ( mInstance != null )
		{
			if ( mInstance.m_PlayerEngine != null )
			{
				mInstance.m_PlayerEngine.EngineUninitialize();
				mInstance.m_PlayerEngine = null;
			}
		}
	}
	
	public static void initializeEngine()
	{
	}
	
	public static void BufferEventsForStreamingScreen(OnPlayerEvent aEvent)
	{
		mInstance.mTempEvents.add(aEvent);
	}
	
	public static LinkedList<OnPlayerEvent> GetEventList()
	{
		return mInstance.mTempEvents;
	}
	
	public static void ClearList()
	{
		mInstance.mTempEvents.clear();
	}
	
	public static  native void       JNISignalAudioWait();
	
	public static void SignalAudioWait()
	{
		JNISignalAudioWait();
	}
	
	public static void setConnectInitiatedTime( long aConnectInitiatedTime)
	{
		mInstance.mConnectInitiatedTime = aConnectInitiatedTime;
	}
	
	public static long getConnectInitiatedTime()
	{
		return mInstance.mConnectInitiatedTime ;
	}
	
	/**
	 * Single-bit values, so they can be combined; mode1 is tested for EFileNoTruncate with a bit
	 * mask, but mode2 must equal one of the first three exactly.
	 */
	public final static int EFileRead		  = 0x01;
	public final static int EFileWrite		  = 0x02;
	public final static int EFileReadWrite	  = 0x04;

	public final static int EFileNoTruncate   = 0x08;
	public final static int EFileBinary       = 0x10;
	
	/*****************************************************************/
	//File Handling Interfaces
	
	static public void GetFileDescriptor(String a_FileName,int aModeOpen, int aModeRead)
	{
		// The int from PassFileDescriptor is discarded; the outcome reaches native code only
		// through JNISetFileDescriptor.
		mInstance.PassFileDescriptor(a_FileName, aModeOpen, aModeRead);
	}

	public int PassFileDescriptor(String a_Filename, int mode1, int mode2)
	{
		int 	mInternalFlag = 0;
		int 	status = -1;
		AssetFileDescriptor RawAssetsDescriptor = null;	
		FileInputStream inputFile = null;
		FileOutputStream outputFile = null;
		
		FileDescriptor fd = null;
		long off = 0;
		long len = 0;
		
		// Matching is exact: a mode2 that combines bits, such as 0x11, matches no case and reports
		// nothing.
		switch(mode2)
		{
		case EFileRead:
			status = GetFileResourceID(a_Filename);
		    // GetFileResourceID here returns -1, so unless a subclass overrides it, reads go to
		    // the app's private file below.
		    if(status > 0)
			{
				try 
				{
					RawAssetsDescriptor = getResources().openRawResourceFd(status);
					
					if(RawAssetsDescriptor != null)
					{
						fd =  RawAssetsDescriptor.getFileDescriptor();
						// A raw resource lies inside a larger file, so the start offset and length
						// tell native code which bytes belong to it.
						off = RawAssetsDescriptor.getStartOffset();
						len = RawAssetsDescriptor.getLength();
						
						JNISetFileDescriptor(fd,off,len);
						
						try {
							// The descriptor's owner is closed right after the native call
							// returns.
							RawAssetsDescriptor.close();
						} catch (IOException e) {
						}
					}								
				}
				catch (Resources.NotFoundException e) 
				{
					JNISetFileDescriptor(null,0,0);
				}
				
		    }
		    else
		    {
				try
				{
					inputFile =  openFileInput(a_Filename);
					
					if(inputFile != null)
					{
						try 
						{
							fd = inputFile.getFD();	
						}
						catch (IOException e) 
						{								
						}
						
						// Private files are passed whole with offset and length 0; if getFD
						// failed, fd is still null.
						JNISetFileDescriptor(fd,off,len);
						
						try {
							inputFile.close();
						} catch (IOException e) {
						}
						
					}
					else
					{
						JNISetFileDescriptor(null,0,0);
					}
				}
				catch (FileNotFoundException e)
				{															
					JNISetFileDescriptor(null,0,0);
				}
		    }
			
			break;			 
		// Write falls through to read-write. Flag 0 opens in private mode and truncates the file;
		// read-write and a no-truncate open append, which keeps what the file holds.
		case EFileWrite:
			
		case EFileReadWrite:
			
			// Example: mode2 EFileWrite with mode1 0x18 has bit 0x08 set, so the file is opened
			// with MODE_APPEND.
			if ((EFileReadWrite == mode2) || (0 != (mode1 & EFileNoTruncate)))
			{
				mInternalFlag = MODE_APPEND;
			}
			outputFile = null;
			
			try 
			{
				// A failed open leaves outputFile null, which reports null, 0, 0 below.
				outputFile =  openFileOutput(a_Filename, mInternalFlag);
			}
			catch (FileNotFoundException  e) 
			{
			}
			if(outputFile != null)
			{
				try 
				{
					fd = outputFile.getFD();
				}
				catch (IOException e) {
					
				}
				
				JNISetFileDescriptor(fd,off,len);
				
				try {
					
					outputFile.close();
				} catch (IOException e) {
				}
			}
			else
			{
				JNISetFileDescriptor(null,0,0);
			}
			
			break;
		}
		// Always 0, whatever happened; failures are signalled only through JNISetFileDescriptor.
		return 0;
	}
	
	public static void JNIDeleteFile(String a_szFileName)
	{
		try
		{
			PlayerApp.GetInstance().getApplicationContext().deleteFile(a_szFileName);
		}
		catch(Resources.NotFoundException e)
		{
			
		}
		// Called whether or not deleteFile removed anything, since its boolean result is ignored.
		JNIFileDeleted();
	}
	
	public static void JNIGetUID()
	{
		// A new random UUID on each call; nothing is stored, and native code gets the high 64
		// bits, then the low 64 bits.
		UUID u = UUID.randomUUID();
		
		long    uidMSB = u.getMostSignificantBits();
		long 	uidLSB = u.getLeastSignificantBits();
		
		JNISetUID(uidMSB,uidLSB);
	}
	
	public int GetFileResourceID(String a_Filename)
	{
		return -1;
	}
	
	public static native void JNISetFileDescriptor(FileDescriptor fd,long off, long len);
	public static native void JNISetUID(long uidMSB, long uidLSB);
	public static native void JNIFileDeleted();
}
