/*
 * Runs auto copy as an Android service. onStartCommand retries every 100 ms on a handler until the
 * bind handler reports the service bound. It then either calls startAutoCopy on an already
 * initialized copy-to-upload manager, or gets the SAC wrapper ready, whose completion (at once or
 * through onSacOperationCompleteCallBack) initializes the C2P2 module and, when allowed, the
 * manager. Manager progress and status callbacks go to one listener set through the local binder's
 * service. A Started status takes a partial wake lock; a Stopped status releases it and stops the
 * service, and when no activity is running it also tears down the SDK wrappers and marks the
 * process to exit in onDestroy.
 */
package com.renvito.slingPlayer.C2P2.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;

public class SpmAutoCopyService  extends Service implements 
	ISacEventsNotifyUI,
	SpmC2P2CopyToUploadManager.SpmC2P2CopyToUIDelegate,
	SpmC2P2CopyToUploadManager.SpmC2P2AutoCopyStatusListener
{
	
	/**
	 * Handed out by onBind; clients call getService on it to reach this instance, register a
	 * listener and query copy state.
	 */
	private final IBinder _localBinder = new LocalBinder();

	private String _TAG = "SpmC2P2Service";
	/**
	 * Single listener for forwarded callbacks; null until setServiceListner is called, and each
	 * forwarding method checks it and logs instead of calling when it is null.
	 */
	private ISpmC2P2AutoCopyListener _ISpmC2P2AutoCopyListener = null;
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that constructs the
	 * service; it runs both the bind retry and the progress callbacks.
	 */
	private Handler _uiHandler = new Handler();
	/**
	 * Set to true only by stopSelfIfNeeded when no activity runs, and reset by each
	 * onStartCommand; onDestroy reads it to decide on System.exit(0).
	 */
	private boolean _exitApplication = false;
	
	// power manager for auto copy service
	private PowerManager.WakeLock _powerManagerPartialLock = null;
	private String PARTIAL_LOCK_TAG = "PowerManagerPartialLock";
	
	// retries starting auto copy until the service is bound
	private Runnable _autoCopyStartRunnable = null;

	@Override
	public void onCreate() {
		super.onCreate();
		SpmLogger.LOGString(_TAG, "SpmC2P2Service, onCreate++");

		
		// Built once here so each retry in startAfterBinding reposts the same Runnable instance.
		_autoCopyStartRunnable = new Runnable() {
			@Override
			public void run() {
				startAfterBinding();
			}
		};
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SpmLogger.LOGString(_TAG, "SpmC2P2Service, SpmAutoCopyService onStartCommand++");
		// A new start request cancels a process exit marked by an earlier stop.
		this._exitApplication = false;	
		startAfterBinding();	
		// START_NOT_STICKY means the system does not recreate the service after killing the
		// process; it runs again only when startService is called again.
		return START_NOT_STICKY;
	}
	
	/**
	 * If the bind handler reports bound, initialization proceeds; otherwise the same Runnable is
	 * reposted 100 ms later, and there is no retry limit, so the polling continues until the bind
	 * completes.
	 */
	private void startAfterBinding() {
		// check whether the service is bounded (binded)
		if(SpmC2P2ServiceBindHandler.getInstance().isServiceBounded()) {
			SpmLogger.LOGString(_TAG, "SpmC2P2Service, service bounded..calling initializeAndStartUploading");
			initializeAndStartUploading();
		} else {
			SpmLogger.LOGString(_TAG, "SpmC2P2Service, service not yet bounded..posting _autoCopyStartRunnable");
			_uiHandler.postDelayed(_autoCopyStartRunnable, 100);
		}		
	}
	
	/**
	 * A manager that exists and reports initialized only needs startAutoCopy; otherwise the SAC
	 * wrapper must be ready, either already initialized (straight to onSacInitializationComplete)
	 * or initialized here, with completion arriving later through onSacOperationCompleteCallBack.
	 */
	private void initializeAndStartUploading() {

		SpmLogger.LOGString_Error(_TAG, "SpmC2P2Service, initializeAndStartUploading++");
		
		// check if the mmanager already exists..and it is initialized before
		if(SpmC2P2CopyToUploadManager.isCopyToUploadManagerExists() && 
					SpmC2P2CopyToUploadManager.getInstance().isInitialized()) {
			
			SpmLogger.LOGString_Error(_TAG, "SpmC2P2Service, initializeAndStartUploading upload manager already exists..");
			SpmC2P2CopyToUploadManager.getInstance().startAutoCopy();
			
		} else {
			// get app instance		
			SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
			SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();

			// Without either singleton nothing can be initialized, so it returns without stopping
			// the service.
			if(null == spmSacWrapper || null == appInstance) {
				SpmLogger.LOGString_Error(_TAG, "SpmC2P2Service, spmSac && appInstance is null!!!!");
				return;
			}		

			// initialize sac only if not done yet
			boolean initCompleted = spmSacWrapper.isInitializationCompleted(); 
			if( true == initCompleted) {
				onSacInitializationComplete();
			} else {
				String productName = appInstance.getConfigProductCode();
				String productVersion = appInstance.getConfigProductVersion();
				// get application context
				Context appContext = getApplicationContext();

				// initialize sac
				spmSacWrapper.registerSacEventListener(this);
				boolean initRet = spmSacWrapper.initialize(appContext, productName,
						productVersion);
				// stopSelf only requests the stop; execution continues and initializeSlingPlayer
				// below still runs.
				if (false == initRet) {
					SpmLogger.LOGString_Error(_TAG, "SpmC2P2Service, spmSac initialization has failed!!!!!");
					this.stopSelf();
				}

				// initialize slingplayer playback module
				appInstance.initializeSlingPlayer();
			}
		}		
	}	
	

	/**
	 * Registers this service both as the manager's UI delegate (progress and errors) and as its
	 * status listener; unInitializeCopyToUploadManager undoes both registrations and the
	 * initialization.
	 */
	private void initCopyToUploadManager(Context appContext) {
		SpmC2P2CopyToUploadManager spmC2P2CopyToUploadManager = SpmC2P2CopyToUploadManager.getInstance();
		if(null != spmC2P2CopyToUploadManager) {

			// initialize copy to upload manager
			spmC2P2CopyToUploadManager.initialize(appContext);
			// register for events
			spmC2P2CopyToUploadManager.registerEventsListener(this);
			spmC2P2CopyToUploadManager.registerCopyStateListener(this);	
		}
	}	
	
	private void unInitializeCopyToUploadManager() {
		SpmC2P2CopyToUploadManager spmC2P2CopyToUploadManager = SpmC2P2CopyToUploadManager.getInstance();
		// unregister listeners and uninitialize copy to upload manager
		spmC2P2CopyToUploadManager.unRegisterEventsListener(this);
		spmC2P2CopyToUploadManager.unRegisterCopyStateListener();
		spmC2P2CopyToUploadManager.unInitialize();
	}	

	@Override
	public IBinder onBind(Intent intent) {
		SpmLogger.LOGString(_TAG, "SpmC2P2Service, onBind++");
		return _localBinder;
	}
	
	/**
	 * Passes through the manager's boolean result; status changes, if the manager sends them,
	 * arrive through handleOnAutoCopyStatusChange.
	 */
	public boolean stopAutoCopy () {
		boolean isStopPosted = SpmC2P2CopyToUploadManager.getInstance().stopAutoCopyUploadManager();
		return isStopPosted;
	}

	public void blockAutoCopy (boolean block) {
		SpmC2P2CopyToUploadManager.getInstance().blockAutoCopy(block);
	}	
	
	/**
	 * Teardown order: drop the app-level lock only when the app is in the background, release this
	 * service's partial wake lock, unregister and uninitialize the manager, then end the process
	 * if stopSelfIfNeeded marked it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// release the auto copy wake lock
		if(true == SlingPlayerApplication.isApplicationBroughtToBackground(this)) {
			SlingPlayerApplication.getAppInstance().acquireRequiredLock(false);
		}
		releasePowerLock();
		
		SpmLogger.LOGString_Error(_TAG, "SpmC2P2Service, SpmAutoCopyService onDestroy++");
		this.unInitializeCopyToUploadManager();

		exitApplication();
	}
	
	/**
	 * System.exit(0) ends the whole process, so it runs last in onDestroy, after the locks and the
	 * manager are released.
	 */
	private void exitApplication(){
		SpmLogger.LOGString(_TAG, "exiting the application _exitApplication = "+ _exitApplication);
		if( true == _exitApplication){
			SpmLogger.LOGString(_TAG, "Terminating the application");
			System.exit(0);
		}		
	}	
	
    // for local binder in this service
	public class LocalBinder extends Binder {
        public SpmAutoCopyService getService() {
            return SpmAutoCopyService.this;
        }
    }
	
	/**
	 * Only ESacOpInit is handled: the listener is unregistered on either outcome, success
	 * continues into onSacInitializationComplete and failure stops the service; other op codes are
	 * ignored.
	 */
	@Override
	 public void onSacOperationCompleteCallBack(SpmSacDelegate.SpmSacOpCode aOpCode, SpmSacDelegate.SpmSacErrorCode aErrorCode) {
		 SpmLogger.LOGString(_TAG, "SpmC2P2Service, onSacOperationCompleteCallBack++, aOpCode: " + aOpCode + 
	     		" aErrorCode: " + aErrorCode );
		 
		 switch ( aOpCode ) {
			case ESacOpInit:
			{
				SpmSacWrapper.getSpmSacWrapperInstance().unRegisterSacEventListener(this);
				if( SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode ) {
					onSacInitializationComplete();
				} else {
					
					SpmLogger.LOGString_Error(_TAG, "SpmC2P2Service, OnSacOperationComplete for SAC init failed..!!!!"); 
					// stop service, since sac library init failed
					this.stopSelf();
				}
				break;
			}
			
			default:
				
				break;
		}
	}
	
	 @Override
	 public void onSacRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType epgRefreshModeType) {

	 }	
	
	@Override
	public void onSacErrorCallBack(SpmSacDelegate.SpmSacErrorCode aErrorCode) {

	}		
		
	/**
	 * The C2P2 module is initialized with this service as delegate every time; the manager is
	 * initialized and auto copy started only when auto SlingSync is enabled in config and auto
	 * copy mode is on, otherwise the service stays up without copying.
	 */
	private void onSacInitializationComplete() {
		SpmLogger.LOGString(_TAG, "onSacInitializationComplete++");
		
		SpmC2P2Wrapper spmC2P2Wrapper = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
		spmC2P2Wrapper.initializeC2P2Module(this);
		
		// check if auto slingsync is enabled in config
		// && the app flow is set to automatic else manual sync
		if(true == SpmC2P2Util.isAutoSlingSyncEnabledInConfig() &&
				true == SpmC2P2Util.isAutoCopyModeEnabled()) {
			
			this.initCopyToUploadManager(getApplicationContext());
			
			// Start auto copy from the service
			SpmC2P2CopyToUploadManager.getInstance().startAutoCopy();
		}		
	}
		
	/**
	 * Replaces any earlier listener; passing null turns forwarding into log messages.
	 */
	public void setServiceListner(ISpmC2P2AutoCopyListener iSpmC2P2AutoCopyListener) {
		this._ISpmC2P2AutoCopyListener = iSpmC2P2AutoCopyListener;

	}
	
	public ISpmC2P2AutoCopyListener.EAutoCopyStatus getAutoCopyStatus () {
		return SpmC2P2CopyToUploadManager.getInstance().getAutoCopyStatus();
	}
	
	public boolean isAutoCopyStopped () {
		return SpmC2P2CopyToUploadManager.getInstance().isAutoCopyStopped();
	}
	
	public SpmC2P2CopyToUploadManager.CopyStatus getCurrCopyStatus () {
		return SpmC2P2CopyToUploadManager.getInstance().getCurrentCopyStatus();
	}

	/**
	 * The callback is posted to _uiHandler so the listener runs on that handler's thread; the null
	 * check repeats inside the Runnable because setServiceListner may clear the listener before
	 * the post runs.
	 */
	@Override
	public void handleOnProgressUpdate(final String copierState, final int imgId,
			final int copyPercent, final int mediaType) {
		SpmLogger.LOGString(_TAG, "SpmC2P2Service, handleOnProgressUpdate++, copierState: " + copierState + " imgId: " + 
	    		imgId + " mediaType: " + mediaType);
		if( null != _ISpmC2P2AutoCopyListener ) {
			_uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if( null != _ISpmC2P2AutoCopyListener ) {
						_ISpmC2P2AutoCopyListener.onFileCopied(copierState, imgId, copyPercent, mediaType);
					} 	
				}
			});
		} else {
			SpmLogger.LOGString_Error(_TAG, "SpmC2P2Service,handleOnProgressUpdate()  _ISpmC2P2AutoCopyListener is null!!!!");
		}			
		
	}

	/**
	 * Unlike progress updates, the status reaches the listener directly on the calling thread.
	 * Started takes the app lock and this service's partial wake lock; Stopped releases them and
	 * goes to stopSelfIfNeeded; other statuses only notify.
	 */
	@Override
	public void handleOnAutoCopyStatusChange(final ISpmC2P2AutoCopyListener.EAutoCopyStatus eAutoCopyStatus) {

		SpmLogger.LOGString(_TAG, "handleOnAutoCopyStatusChange ++ eAutoCopyStatus = " + eAutoCopyStatus);
		if( null != _ISpmC2P2AutoCopyListener ) {
			
			_ISpmC2P2AutoCopyListener.OnAutoCopyStatusChange(eAutoCopyStatus);
				
		} else {
			SpmLogger.LOGString_Error(_TAG, "SpmC2P2Service, handleOnAutoCopyStatusChange() _ISpmC2P2AutoCopyListener is null!!!!");
		}		
		
		// when auto copy is started, acquire the power lock
		if(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStarted ==  eAutoCopyStatus) {
			
			SlingPlayerApplication.getAppInstance().acquireRequiredLock(true);
			acquirePowerLock();
			
		} else if(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped ==  eAutoCopyStatus) {
			
			// release the auto copy wake lock
			if(true == SlingPlayerApplication.isApplicationBroughtToBackground(this)) {
				SlingPlayerApplication.getAppInstance().acquireRequiredLock(false);
			}		
			releasePowerLock();
			
			// kill the service/release associated resoures if UI not present
			this.stopSelfIfNeeded();
		}
	}
	
	@Override
	public void handleEndOfCopyList() {

	}

	@Override
	public void handleC2P2Error(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorType errorType) {

		
	}

	@Override
	public void handleC2P2RequestComplete(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {


	}

	@Override
	public void handleC2P2PostRequestError(SpmC2P2SessionWrapper.EPostRequestError aPostRequestError) {
	}

	@Override
	public void handleC2P2GenericError(SpmC2P2SessionWrapper.EGenericErrorState eGenericErrorState) {
	}	
	
	/**
	 * With no activity running, it uninitializes the C2P2 and SAC wrappers and sets
	 * _exitApplication so onDestroy ends the process; with an activity present the SDK stays up
	 * for the UI. Either way stopSelf is called.
	 */
	private void stopSelfIfNeeded() {
			
		// based on whether UI is present , kill the service if needed
		boolean isActivityOn = SpmC2P2Util.isActivityRunning(this.getApplicationContext());
		SpmLogger.LOGString(_TAG, "Activity ON status = " +isActivityOn);
		if(false == isActivityOn) {
			
			// UnInitilaze SDK elements
			SpmLogger.LOGString(_TAG, "UI/Activity is not present , uninitilize SDK elements ");
			SpmC2P2Wrapper spmC2P2Wrapper = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
			spmC2P2Wrapper.unInitialize();
			
			SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
			spmSacWrapper.unRegisterSacEventListener(this);
			spmSacWrapper.unInitialize();
			spmSacWrapper.uninitializeWrapper();

			// Set the exit application flag to true so that 
			// application processes will be killed in onDestroy() method.
			_exitApplication = true;
			SpmLogger.LOGString(_TAG, "Setting flag for termination");
		}
		SpmLogger.LOGString(_TAG, "Stopping the service by stopSlef");
		stopSelf();
	}
	
	/**
	 * Paired with releasePowerLock, which sets the field to null after releasing, so the next
	 * Started status creates a fresh lock object.
	 */
	private void acquirePowerLock() {	
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// A new wake lock object is created only when none is kept, so a second Started status
		// finds the lock that is still held and does not acquire it again.
		if( null == _powerManagerPartialLock) {
			_powerManagerPartialLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PARTIAL_LOCK_TAG);
		}
		
		if( false == _powerManagerPartialLock.isHeld()) {
			SpmLogger.LOGString(_TAG, "acquire partial lock++");
			_powerManagerPartialLock.acquire();
		} else {
			SpmLogger.LOGString_Error(_TAG, "acquired lock already..!!! Unable to acquire one.");
		}	
	}
	
	/**
	 * Releases only a lock that is held; otherwise it just logs. It runs on Stopped and again in
	 * onDestroy, so the second call usually finds the field null.
	 */
	private void releasePowerLock() {
		if( null != _powerManagerPartialLock && true == _powerManagerPartialLock.isHeld()) {
			SpmLogger.LOGString_Error(_TAG, "releasing partial lock..");
			_powerManagerPartialLock.release();
			_powerManagerPartialLock = null;
		} else {
			SpmLogger.LOGString_Error(_TAG, "unable to release lock.." + _powerManagerPartialLock);
		}			
	}
	
	 @Override
	 protected void finalize() throws Throwable {
		 super.finalize();
		 Log.d( _TAG, "Service object is finalized" );
	 }
	
}
