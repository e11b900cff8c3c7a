/*
 * Synchronizes the model wrapper's database entries for the values 1 and 4 on a new thread, then
 * notifies registered listeners on the handler passed to startDatabaseSync. If the media scanner
 * is busy, a broadcast receiver waits for the scanner-finished broadcast before starting the sync
 * and then unregisters itself. Listeners are kept in a list with no duplicates, and
 * notifyObservers tolerates listeners removing themselves while being notified.
 */
package com.renvito.slingPlayer.C2P2;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

public class SpmC2P2DBValueSync {
	private static final String TAG = "SpmC2P2DBValueSync";
	private BroadcastReceiver _mediaScannerBR = null;
	private Thread _dbSyncThread = null;
	private Handler _callbackHandler = null;
	private Runnable _callbackRunnable = null;
	
	ArrayList<ISpmC2P2DBSyncListener> _listenerList = new ArrayList<SpmC2P2DBValueSync.ISpmC2P2DBSyncListener>();
	
	
	public interface ISpmC2P2DBSyncListener
	{
		public void onDbSyncCompleted();
	}
	
	public void startDatabaseSync(final Context a_Context, Handler aCallbackHandler) {
		SpmLogger.LOGString(TAG, "dbsync startDatabaseSync ");
		
		// Stored before any sync starts because the sync thread posts the completion runnable
		// through it.
		_callbackHandler = aCallbackHandler;
				
		if (SpmC2P2ImageManager.isMediaScannerScanning(a_Context.getContentResolver())) {
			 IntentFilter intentFilter = new IntentFilter();
			 intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			 // Scanner broadcasts carry a file URI, and an IntentFilter without a data scheme does
			 // not match intents that have data.
			 intentFilter.addDataScheme("file");
			 
			 SpmLogger.LOGString(TAG, "dbsync startDatabaseSync MediaScannerRunning..registering broadcastReceiver");
			 if (null == _mediaScannerBR)
			 {
				 _mediaScannerBR = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, final Intent intent) {
							onReceiveMediaBroadcast(context,intent);
							// Unregistering after the first broadcast makes the receiver one-shot;
							// each deferred start registers it again.
							context.unregisterReceiver(_mediaScannerBR);
						}
					 };
			 }
			 
			 a_Context.registerReceiver(_mediaScannerBR, intentFilter);
		} else {
			startSyncDatabaseTask(a_Context);
		}
		
		// Built once and reused; each finished sync thread posts this same runnable.
		if (null == _callbackRunnable)
		{
			_callbackRunnable = new Runnable() {
				
				@Override
				public void run() {
					notifyObservers();
				}
			};
		}
	}

	public void addISpmC2P2DBSyncListener(ISpmC2P2DBSyncListener aListener) {
		// Uses equals, so adding the same listener twice keeps one entry.
		if (!_listenerList.contains(aListener))
			_listenerList.add(aListener);
	}
	
	public void removeDiscoveryListener(ISpmC2P2DBSyncListener aListener) {
		_listenerList.remove(aListener);
	}

	
	private void notifyObservers() {
		if (_listenerList != null) {
			for (int index = 0; index < _listenerList.size(); ++index) {
				ISpmC2P2DBSyncListener listener = _listenerList.get(index);
				listener.onDbSyncCompleted();
				//This is done to check if a listener removes listeners
				if (!_listenerList.contains(listener))
					--index;
			}

		}
	}
	
	private void onReceiveMediaBroadcast(Context a_Context, final Intent a_Intent) {
		
		String action = a_Intent.getAction();
		
		SpmLogger.LOGString(TAG, "dbsync onReceiveMediaBroadcast action:" + action);
		if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)){
			startSyncDatabaseTask(a_Context);
		}
	}
	
	private void startSyncDatabaseTask(final Context a_Context) {		
		
		SpmLogger.LOGString(TAG, "dbsync startSyncDatabaseTask creating thread..");
		_dbSyncThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				SpmLogger.LOGString(TAG, "dbsync startSyncDatabaseTask runnning..");
				syncAllDatabaseEntries(a_Context);
				
				// With no handler, the sync still runs but no listener is told it finished.
				if (_callbackHandler != null)
				{
					_callbackHandler.post(_callbackRunnable);
				}
			}
		});
		
		_dbSyncThread.start();
    }

	private  void syncAllDatabaseEntries(final Context a_Context) {
		 ContentResolver cr = a_Context.getApplicationContext().getContentResolver();
		 // Both syncs run in order on the background thread, using the application context's
		 // resolver.
		 SpmC2P2ModelWrapper.getInstance().syncDatabaseEntries(cr, 1);
		 SpmC2P2ModelWrapper.getInstance().syncDatabaseEntries(cr, 4);
	}
}
