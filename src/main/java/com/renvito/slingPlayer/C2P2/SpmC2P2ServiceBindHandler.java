package com.renvito.slingPlayer.C2P2;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.renvito.slingPlayer.C2P2.Service.ISpmC2P2AutoCopyListener;
import com.renvito.slingPlayer.C2P2.Service.SpmAutoCopyService;
import com.renvito.slingPlayer.C2P2.Service.SpmAutoCopyServiceUtil;
import com.renvito.slingPlayer.C2P2.Service.SpmC2P2CopyToUploadManager;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

/*
 * This class handles bind and un-binding with AutoCopy service. 
 */

public class SpmC2P2ServiceBindHandler implements ISpmC2P2AutoCopyListener{
	
	/**
	 * Set to true only in onServiceConnected, not when the bind request is made. It is cleared in
	 * unBindService.
	 */
	private boolean _serviceBounded                               = false;
	private static SpmC2P2ServiceBindHandler  _instance           = null;
	private static final String TAG                               = "SpmC2P2ServiceBindHandler";

	// list of registered listeners to receive progress call backs
	ArrayList<ISpmC2P2AutoCopyListener> _listenerList              = new ArrayList<ISpmC2P2AutoCopyListener>();
	
	//Handle to service interface to interact with service.
	private SpmAutoCopyService _spmService                         = null;
	    
	//Service connection to establish service connection.
	private ServiceConnection _serviceConnection                   = null;

	
	/**
	 * Lazily creates the single shared handler. The check and creation happen inside one lock so
	 * that two callers cannot each create an instance.
	 */
	public static SpmC2P2ServiceBindHandler getInstance() {
	    synchronized ("") {
		if(_instance == null) {
		    _instance = new SpmC2P2ServiceBindHandler(); 
		}
	    }
	    return _instance;
	}

	/**  
	 * Request to bind with Auto Copy service.
	 */
	public boolean doBindService() {
		
		boolean isBindRequestSuccess = false;
		Log.d(TAG, "doBindService++");
		
		/*
		 * If automatic copying is enabled and service is not bounded, 
		 * request for service bind 
		 */
		if(SpmC2P2Util.isAutoCopyModeEnabled() && !_serviceBounded && _serviceConnection == null) {
			
			Log.d(TAG, "doBindService binding to the service");
			
			//establish connection with service
			establishConnectionWithService();
			
			/*
			 * Request bind using the application context.
			 */
			
			//get application context.
			Context appCntxt = SlingPlayerApplication.getAppInstance().getApplicationContext();

			// Returns whether the bind request was accepted. The service handle arrives later in
			// onServiceConnected.
			isBindRequestSuccess =  SpmAutoCopyServiceUtil.bindService(appCntxt, _serviceConnection);
			if(!isBindRequestSuccess) {
				_serviceConnection = null;
			}
		}
		else {
			Log.d(TAG, "doBindService SpmC2P2Util.isAutoCopyModeEnabled or _serviceBounded false");
		}
		Log.d(TAG, "doBindService returns isBindRequestSuccess: "+isBindRequestSuccess);
		return isBindRequestSuccess;

	}

	
	/**
	 * Establishing the connection between Auto copy service.
	 */
	private void establishConnectionWithService() {

		// A new connection object is created for each bind attempt. unBindService must receive
		// this same object, which is why it is kept in a field.
		_serviceConnection = new ServiceConnection() {
			
			
			@Override
			public void onServiceConnected(ComponentName className, IBinder service){
				// The cast assumes the binder comes from SpmAutoCopyService's LocalBinder, meaning
				// a local in-process service.
				_spmService                       = ((SpmAutoCopyService.LocalBinder) service).getService();
				Log.d(TAG, "onServiceConnected++");
				if(_spmService != null) {
					// From here on, the service reports progress to this handler, which forwards
					// it to the registered listeners.
					_spmService.setServiceListner(SpmC2P2ServiceBindHandler.this);
					_serviceBounded = true;
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				// This callback leaves _spmService and _serviceBounded unchanged.
				Log.d(TAG, "onServiceDisconnected++");
			}
			

		};   
	}
	
	/**
	 * Request to unbinding with service
	 */
	public void unBindService() {
		
		Log.d(TAG, "unBindService++"); 
		
		//get application context.
		Context appCntxt = SlingPlayerApplication.getAppInstance().getApplicationContext();
		
		//Remove auto copy re-peat alarm on un-binding to service.
		SpmAutoCopyServiceUtil.removeAutoCopyToRepeatAlarm(appCntxt);

		// unbind is called only if a bind request is outstanding. The repeat alarm above is
		// removed in every case.
		if(_serviceConnection != null) {
			//unsubscribe to service events
			if(_spmService != null) {
				_spmService.setServiceListner(null);
			}
			
			//un-bind to service.
			Log.d(TAG, "unBindService from service");
			
			/*
			 * Call un-bind service only if a bind request was made.
			 */
			SpmAutoCopyServiceUtil.unBindService(appCntxt, _serviceConnection);
			
			_serviceConnection     = null;
			_spmService            = null;
			_serviceBounded        = false;
		}
		else {
			Log.d(TAG, "unBindService _serviceConnection is null");
		}
	}


	/**
	 * Method to check service bound or not.
	 */
	public boolean isServiceBounded() {
		return _serviceBounded;
	}

	/**
	 * Method to register for auto copy event.
	 */
	public void addAutoCopyListener(
			ISpmC2P2AutoCopyListener listener) {

		// Duplicates are ignored, so each listener gets one callback per event.
		if (!_listenerList.contains(listener)) {
			_listenerList.add(listener);
		}
	}

	/**
	 * Method to remove listener from auto copy event.
	 */
	public void removeAutoCopyListener(
			ISpmC2P2AutoCopyListener listener) {
		_listenerList.remove(listener);
	}
	
	/**
	 * Removes the repeat alarm and asks the service to stop auto copy.
	 */
	public boolean stopAutoCopy() {
		
		boolean isStopPosted = false;
		
		//get application context.
		Context appCntxt = SlingPlayerApplication.getAppInstance().getApplicationContext();
		
		// The alarm is removed even when no service is connected; in that case the method returns
		// false.
		SpmAutoCopyServiceUtil.removeAutoCopyToRepeatAlarm(appCntxt);
		
		if(_spmService != null) {
			isStopPosted = _spmService.stopAutoCopy();
		}
		return isStopPosted;
	}
	
	/**
	 * Get auto Copy status for ServicebindHandler.
	 */
	public EAutoCopyStatus getAutoCopyStatus() {

		// This value is returned while no service is connected.
		EAutoCopyStatus autoCopyStatus = EAutoCopyStatus.EAutoCopyStatusInvalid;

		if(_spmService != null) {
			autoCopyStatus = _spmService.getAutoCopyStatus();
		}

		return autoCopyStatus;
	}

	public boolean isAutoCopyStopped() {

		// Reports stopped when auto copy mode is disabled or no service is connected.
		boolean isStopped = true;
		if(SpmC2P2Util.isAutoCopyModeEnabled()) {

			if (_spmService != null) {
				isStopped = _spmService.isAutoCopyStopped();
			}
		}
		return isStopped;
	}	

	/**
	 * get current copy status from service
	 * @return
	 */
	public SpmC2P2CopyToUploadManager.CopyStatus getCurrCopyStatus() {

		// Null means auto copy mode is disabled, no service is connected, or the service returned
		// null.
		SpmC2P2CopyToUploadManager.CopyStatus currCopyStatus = null;
		/*Do not allow access when automatic copying is not enabled*/
		if(SpmC2P2Util.isAutoCopyModeEnabled()) {

			if(_spmService != null) {
				currCopyStatus = _spmService.getCurrCopyStatus();
			}
		}
		return currCopyStatus;
	}

	/**
	 * API to block or unblock auto copy operations
	 * @param toBlock : True - blocks auto copy
	 * 					false - clear auto copy block
	 */
	public void blockAutoCopy(boolean toBlock) {

		/*Do not allow access when automatic copying is not enabled*/
		if(SpmC2P2Util.isAutoCopyModeEnabled()) {
			if(_spmService != null) {
				_spmService.blockAutoCopy(toBlock);
			}
		}
	}

	/**
	 * Implement auto copy listener to get
	 * file state and percent completed callbacks
	 */
	@Override
	public void onFileCopied(String fileState, int fNo, int percentDone, int mediaType) {

		if (_listenerList != null) {  
			//notify each of the registered listener
			for (int i = 0; i < _listenerList.size(); i++) {
				ISpmC2P2AutoCopyListener listener = _listenerList
						.get(i);
				SpmLogger.LOGString(TAG, 
						"onFileCopied listener: " 
								+listener);
				// A listener may remove itself during its callback. The index is then stepped back
				// so the next listener, which has shifted down, is not skipped.
				listener.onFileCopied(fileState, fNo, percentDone, mediaType);

				if (!_listenerList.contains(listener)) {
					// removed from the list while callback, adjust the index
					i--;
				}
			}
		}
	}

	/**
	 * This will be invoked once state changes
	 */
	@Override
	public void OnAutoCopyStatusChange(
			EAutoCopyStatus eAutoCopyStatus) {
		if (_listenerList != null) {
			//notify each of the registered listener
			for (int i = 0; i < _listenerList.size(); i++) {
				ISpmC2P2AutoCopyListener listener = _listenerList
						.get(i);
				SpmLogger.LOGString(TAG, 
						"OnAutoCopyStatusChange listener: " 
								+listener);
				// Same removal-during-callback handling as onFileCopied.
				listener.OnAutoCopyStatusChange(eAutoCopyStatus);

				if (!_listenerList.contains(listener)) {
					// removed from the list while callback, adjust the index
					i--;
				}
			}
		}
	}
	
}
