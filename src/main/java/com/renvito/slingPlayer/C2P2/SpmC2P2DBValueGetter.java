/*
 * Runs one long-lived background thread that fetches, for a bucket id and media type, the set of
 * copied-file IDs from the model wrapper, then posts the result through the caller's handler.
 * getDBValues replaces any request in flight: it cancels it, waits until the worker is idle,
 * stores the new parameters, bumps a serial and wakes the worker. Each posted callback compares
 * its serial with the current one, so results of superseded requests are not delivered. stop shuts
 * the thread down and drops the handler and callback; request and worker share state under this
 * object's monitor.
 */
package com.renvito.slingPlayer.C2P2;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.HashSet;

public class SpmC2P2DBValueGetter {
	private static final String TAG = "SpmC2P2DBValueGetter";
	private Thread _getterThread = null;
	/**
	 * Starts at -1 so the first request gets serial 0.
	 */
	private int _currentSerial = -1;
	private DBGetterCallback _CB = null;
	private SpmC2P2GetterHandler _handler = null;
	/**
	 * True at first, so the worker idles until the first getDBValues call.
	 */
	private volatile boolean _cancel = true;
	/**
	 * Set only by the worker while it waits; cancelCurrentAndWait loops until it becomes true.
	 */
	private boolean _idle = false;
	private boolean _done = false;
	private String _bucketId = null;
	private int _mediaType = -1;
	
	public SpmC2P2DBValueGetter() {
		_getterThread = new Thread(new DBGetterRunnable());
		_getterThread.setName("DBGettter");
		_getterThread.start();
	}
	
	public synchronized void cancelCurrent(){
		SpmC2P2UIUtil.Assert(_getterThread != null);
		_cancel = true;
	}
	
	private synchronized void cancelCurrentAndWait(){
		SpmLogger.LOGString(TAG, "cancelCurrentAndWait");
		cancelCurrent();
		// Rechecked after every wake-up, since notify may come before the worker has parked.
		while( !_idle){
			try {
				wait();
			} catch (InterruptedException e) { }
		}
	}
	
	public void stop(){
		synchronized (this) {
			cancelCurrentAndWait();
			_done = true;
			notify();
		}
		try {
			// Joined outside the lock so the worker can take the monitor, see _done and return.
			_getterThread.join();
		} catch (InterruptedException e) {}
		_getterThread = null;
		_handler = null;
		_CB = null;
	}
	
	public synchronized void getDBValues( String a_BucketId, int a_MediaType, 
			DBGetterCallback a_CB, SpmC2P2GetterHandler a_Handler){
		cancelCurrentAndWait();
		_bucketId = a_BucketId;
		_mediaType = a_MediaType;
		_CB = a_CB;
		_handler = a_Handler;
		// Bumping the serial makes callbacks already posted for earlier requests do nothing.
		++_currentSerial;
		_cancel = false;
		notify();
	}
	
	public interface DBGetterCallback{
		public void dbValuesLoaded( String a_BucketId, int a_MediaType, HashSet<Integer> values);
	}

	private class DBGetterRunnable implements Runnable{
		
		private Runnable callback (final String bucketId, final int mediaType, final HashSet<Integer> values, final int requestSerial){
			return new Runnable() {
				@Override
				public void run() {
					// Example: a result posted under serial 3 runs after a new request raised the
					// current serial to 4, so the callback is skipped.
					if( requestSerial == _currentSerial){
						if( _CB != null){
							_CB.dbValuesLoaded(bucketId, mediaType, values );
						}
					}
				}
			};
		}
		
		@Override
		public void run() {
			// Make getter thread low priority
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			while( true ){
				synchronized (SpmC2P2DBValueGetter.this) {
					// The worker waits while cancelled, shutting down, or with no request pending,
					// and signals idle to any waiting caller.
					while( _cancel || _done || _bucketId == null 
						|| _mediaType == -1){
						if( _done){
							return;
						}
						_idle = true;
						SpmC2P2DBValueGetter.this.notify();
						try {
							SpmC2P2DBValueGetter.this.wait();
						} catch (InterruptedException e) { }
						_idle = false;
					}
				}
			
				// Runs outside the lock, so callers can cancel or queue a new request while the
				// lookup runs.
				executeRequest();
				
				synchronized (SpmC2P2DBValueGetter.this) {
					// Clearing the request makes the loop wait for the next getDBValues call.
					_bucketId = null;
					_mediaType = -1;
				}
			}
		}

		private void executeRequest(){
			
			HashSet<Integer> _copiedFileIds = SpmC2P2ModelWrapper.getInstance().getAllCopiedFilesIDForBucket(_bucketId, _mediaType);
			
			
			Runnable cb = callback( _bucketId, _mediaType, _copiedFileIds, _currentSerial);
			_handler.postGetterCallback( cb);
		}
		
	}
}
