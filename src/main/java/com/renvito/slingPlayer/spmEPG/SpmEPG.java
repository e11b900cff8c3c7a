package com.renvito.slingPlayer.spmEPG;

import android.text.format.Time;

public class SpmEPG implements ISpmEPGInterface {
	
	
	// @ public interface functions
	
	@Override
	public void initialize(SpmEPGInitParams spmEPGInitParams) {
		// Calling initialize again reuses the same internal instance and only re-runs its
		// initialize.
		if(_spmEPGInternal == null)
			_spmEPGInternal = new SpmEPGInternal();
		
		_spmEPGInternal.initialize(spmEPGInitParams);
				
	}

	@Override
	public void unInitialize() {
		// clearData runs before unInitialize. Afterwards, every query call except
		// getMinimumChannelCount and queryChannels throws IllegalStateException until initialize
		// is called again.
		if(_spmEPGInternal != null) {
			_spmEPGInternal.clearData();
			_spmEPGInternal.unInitialize();
			_spmEPGInternal =  null;
		}	
	}
	
	
	@Override
	public SpmEPGQueryParams getSpmEPGQueryParamsInstance() {
		// The same params instance is returned on every call, so callers share and mutate one
		// object.
		if(_spmEPGQueryParams == null)
			_spmEPGQueryParams = new SpmEPGQueryParams();
		
		return _spmEPGQueryParams;
	}

	@Override
	public int startQuery(SpmEPGQueryParams a_SpmEPGQueryParams) {
		
		// A null params argument throws NullPointerException even when the EPG is initialized.
		// Otherwise an uninitialized EPG throws IllegalStateException.
		if(a_SpmEPGQueryParams != null && _spmEPGInternal != null)
			return _spmEPGInternal.startQuery(a_SpmEPGQueryParams);
		else if (a_SpmEPGQueryParams == null) {
			throw new NullPointerException();
		} else {
			throw new IllegalStateException();
		}
	}


	@Override
	public int pauseQuery() {
		if(_spmEPGInternal != null)
			return _spmEPGInternal.pauseQuery();
		throw new IllegalStateException();
	}

	@Override
	public int resumeQuery() {
		if(_spmEPGInternal != null)
			return _spmEPGInternal.resumeQuery();
		throw new IllegalStateException();
	}

	@Override
	public int purgeCache(Time a_TimeTillDate) {
		if(_spmEPGInternal != null)
			return _spmEPGInternal.purgeCache(a_TimeTillDate);
		throw new IllegalStateException();
	}

	@Override
	public void cancelPendingQuery() {
		if(_spmEPGInternal != null)
			 _spmEPGInternal.cancelCurrentQuery();
		else {
			throw new IllegalStateException();
		}
	}

	
	@Override
	public boolean isQueryCancelled() {
		if(_spmEPGInternal != null)
			 return _spmEPGInternal.isQueryCancelled();
		else {
			throw new IllegalStateException();
		}
	}
	
	@Override
	public boolean isQueryCompleted() {
		
		if(_spmEPGInternal != null)
			 return _spmEPGInternal.isQueryCompleted();
		else {
			throw new IllegalStateException();
		}
	}
	
	/***
	 * 
	 * @return minimum number of channels to be requested, or 0 if not initialized
	 */
	
	public int getMinimumChannelCount() {
		int count = 0;
		if(_spmEPGInternal != null)
			count = _spmEPGInternal.getMinimumChannelCount();
		return count;
		
	}
	
	/***
	 * 
	 * @param a_StartTime : start time of the query
	 * @param a_responseDuration : response duration
	 * @param a_nCacheDuration : cache duration
	 * @param a_LineupId : Line-up of the channels to be listed
	 * @param a_Channels : Filter string for channels
	 * @param a_listener : Listener which receives the query results
	 * @return : Result of the query, or -1 if not initialized
	 */
	
	public int queryChannels(Time a_StartTime,int a_responseDuration,int a_nCacheDuration,String a_LineupId,
			String a_Channels, SpmChannelDataListener a_listener) 
	{
		// Unlike the interface methods, this returns -1 instead of throwing when not initialized.
		int retValue = -1;
		if(_spmEPGInternal != null)
			retValue = _spmEPGInternal.queryChannels(a_StartTime, a_responseDuration, a_nCacheDuration, a_LineupId, a_Channels, a_listener);
		return retValue;
	}
	
	//@ public inner classes	 	
	public enum EFilterType {
		   SE_PROG_NOW,
		   SE_PROG_SCHEDULED_LATER,
		   SE_PROG_ALL
	};
	 
	public enum EChannelsType {
	   SE_ALL_CHANNELS,
	   SE_FAV_CHANNELS,
	   SE_USERLIST_CHANNELS
	};
	
	
	
	
	// @ private members
	private SpmEPGInternal _spmEPGInternal = null ;
	private SpmEPGQueryParams _spmEPGQueryParams   = null ;
	


	

}
