/*
 * Wraps a native electronic-program-guide query and turns its callbacks into pages of channels for
 * one consumer. startQuery or queryChannels starts the native query and keeps the identifier it
 * returns. onDataAvailable and onDataComplete act only for that identifier. Each accepted callback
 * runs getProgramsData, which refills a fixed-size _channelArray of _minChannels slots through
 * JNIGetEPGChannels while AddChannel stores each channel, then hands the array to the delegate or,
 * lacking one, to the channel listener. These paths share the counters and the cancel flag, and
 * cancelCurrentQuery, clearData and the start methods each reset a different subset of them.
 */
package com.renvito.slingPlayer.spmEPG;

import android.text.format.Time;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmEPGDelegate.SpmEPGQueryErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpmEPGQuery
{
	private static final String TAG = "SpmEPGQuery";
	
	/**
	 * Set by startQuery and changeable through setters, like the four fields below it, but of
	 * these only _pageIndex is read back here, through getPageIndex.
	 */
	Time _startTime = null;
	SpmEPG.EChannelsType _channelType = SpmEPG.EChannelsType.SE_ALL_CHANNELS;
	SpmEPG.EFilterType _channelFilter = SpmEPG.EFilterType.SE_PROG_NOW;
	int _responseDuration = 0;
	int _cacheDuration = 0;
	int _pageIndex = 0;
	private ArrayList<SpmChannel> _channelArray = null;
	private boolean _isQueryCancelled = false;
	private boolean _queryCompleted = false;
	/**
	 * -1 means the total has not been asked yet. It is filled lazily on the first AddChannel or
	 * fetch, and clearData or startQuery set it back to -1 so the next fetch asks the native side
	 * again.
	 */
	private int _totalChannelCount = -1;
	/**
	 * Next slot that AddChannel writes into. It is zeroed at the start of each fetch and again
	 * after the delegate is notified.
	 */
	private int _channelsLoadedCount = 0;
	private SpmEPGDelegate _spmEPGDelegate = null;
	/**
	 * Position reported to the delegate as the first channel of the page. It starts at
	 * startQuery's a_hdFillIndex and advances by each page's size, wrapping at the total.
	 */
	private int _indexOfChannelUserRequested = 0;
	/**
	 * Counts every channel added since the query began, so each fetch asks the native side for the
	 * page after those already delivered.
	 */
	private int _queryRelativeStartIndex = 0;
	private final int _minChannels;
	/**
	 * Identifier returned by the last native start. cancelCurrentQuery sets it to 0, so later
	 * callbacks for the old query no longer match unless they carry 0.
	 */
	private long _currentQueryIdentifier = 0;
	private SpmChannelDataListener _spmChannelDataListener = null;
	
	/**
	 * With a null delegate, data can reach only the listener set by queryChannels. The page size
	 * given here is fixed for the object's life.
	 */
	public SpmEPGQuery(SpmEPGDelegate a_SpmEPGDelegate, int minChannels)
	{
		_totalChannelCount = -1;
		_channelsLoadedCount = 0;
		_queryRelativeStartIndex = 0;
		if(a_SpmEPGDelegate != null)
		{
			_spmEPGDelegate = a_SpmEPGDelegate;
		}
		_minChannels = minChannels;
	}
	
	/**
	 * Returns the result of getProgramsData, which is -1 if the query was cancelled. Returns 0
	 * when the identifier belongs to an older or cancelled query and nothing is fetched.
	 */
	public int onDataAvailable(long currentQueryIdentifierEx)
	{
	    int nReturnValue = 0;
	    
        if(_currentQueryIdentifier == currentQueryIdentifierEx)
        {
            nReturnValue = getProgramsData(currentQueryIdentifierEx);
        }
        else
        {
            SpmLogger.LOGString(TAG, "OnDataAvailable(),query identifier  = " + currentQueryIdentifierEx + " not matchin..with current query _currentQueryIdentifier = " + _currentQueryIdentifier);
        }
        
        return nReturnValue;
	}
	
	/**
	 * Stores one channel in the next slot of the current page. Because set needs an existing slot,
	 * at most _minChannels channels fit per page. When _channelArray is still null the channel is
	 * dropped, but _queryRelativeStartIndex still advances.
	 */
	public void AddChannel(SpmChannel a_channel)
	{
		if(-1 == _totalChannelCount)
		{
			_totalChannelCount = getTotalChannelCount();
		}
		
		if ( _channelArray != null ) {
			_channelArray.set(_channelsLoadedCount, a_channel);
			_channelsLoadedCount++;
		}
		_queryRelativeStartIndex++;
	}
	
	/**
	 * Fetches a last page, then reports the mapped completion code. The delegate is told of
	 * completion even when the query was cancelled and getProgramsData returned -1. Without a
	 * delegate nothing is fetched and only the flag is set.
	 */
	public void onDataComplete(SpmEvent.eSEEPGErrorCode a_ErrorCode, long currentQueryIdentifierEx)
	{
        if (_currentQueryIdentifier == currentQueryIdentifierEx)
        {
    		SpmLogger.LOGString(TAG, "onDataComplete is received" + a_ErrorCode);
    		_queryCompleted = true;
    		if(_spmEPGDelegate != null)
    		{
    		    getProgramsData(currentQueryIdentifierEx);
    		    _queryCompleted = true;
    		    _spmEPGDelegate.onEPGDataComplete(mapErrorCode(a_ErrorCode));
    		}
    		else
    		{
    			SpmLogger.LOGString_Error(TAG, "onDataComplete(), _spmEPGDelegate is null..!!");
    		}
        }
        else
        {
            SpmLogger.LOGString(TAG, "onDataComplete(),query identifier  = " + currentQueryIdentifierEx + " not matchin..with current query _currentQueryIdentifier = " + _currentQueryIdentifier);
        }
	}

    /**
     * Returns what JNIGetEPGChannels returned, -1 when cancelled, or 0 when no fetch is made.
     */
    private int getProgramsData(long currentQueryIdentifierEx)
    {
        int returnValue = 0;
        try
        {
            // Clears the completed flag on every fetch. onDataComplete sets it to true again
            // after calling here, so it ends up true after the completion pass.
            _queryCompleted = false;
            // Once cancelled, every callback returns -1 and no data reaches the listeners until
            // startQuery or queryChannels clears the flag.
            if(true == _isQueryCancelled)
            {
                returnValue = -1;
                SpmLogger.LOGString(TAG, "onDataAvailable but Query is already cancelled, returning..");
            }
            else
            {
                {
                    if(-1 == _totalChannelCount)
                    {
                        _totalChannelCount = getTotalChannelCount();
                    }
                    // A total of zero, or a negative native result, only logs and leaves the array
                    // and counters untouched.
                    if ( _totalChannelCount > 0 )
                    {
                        // Making arraylist of assignable size of null include min channel size.
                        if ( _channelArray == null ) {
                            List<SpmChannel> list = Collections.nCopies(_minChannels, null);
                            _channelArray = new ArrayList<>(list);
                        } else {
                            // Reuses the previous page's array, blanking its slots so stale
                            // channels do not show through when fewer are added this time.
                            Collections.fill( _channelArray, null );
                        }

                        _channelsLoadedCount = 0;
                        // Once every channel has been added, later callbacks neither fetch nor
                        // notify anyone.
                        if ( _queryRelativeStartIndex < _totalChannelCount ) {

                            // With _channelsLoadedCount just zeroed, this call is made whenever
                            // _minChannels is positive. It asks for up to _minChannels channels,
                            // starting after those already delivered.
                            if ( _channelsLoadedCount < _minChannels && _queryRelativeStartIndex <= _totalChannelCount) {
                                returnValue = JNIGetEPGChannels(_queryRelativeStartIndex, _minChannels );
                            }

                            SpmLogger.LOGString(TAG, "_channelArray.size(): " + _channelArray.size() + "_totalChannelCount: " + _totalChannelCount
                                    + " count: " + returnValue);

                            if(_spmEPGDelegate != null)
                            {
                                _spmEPGDelegate.onEPGDataAvailable(_channelArray, _indexOfChannelUserRequested, _channelsLoadedCount, _totalChannelCount);
                                // Example: a start index of 8, with 5 channels loaded and 10 in
                                // total, gives (8 + 5) % 10 = 3, wrapping past the end of the
                                // lineup.
                                _indexOfChannelUserRequested = (_indexOfChannelUserRequested + _channelsLoadedCount) % _totalChannelCount;
                                _channelsLoadedCount = 0;
                            }
                            else if ( _spmChannelDataListener != null ) {
                                _spmChannelDataListener.onChannelData(_channelArray);
                            }
                            else
                            {
                                SpmLogger.LOGString_Error(TAG, "onDataAvailable(), _spmEPGDelegate is null..!!");
                            }
                        }
                    }
                    else
                    {
                        SpmLogger.LOGString_Error(TAG, "_totalChannelCount is " + _totalChannelCount);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return returnValue;
    }
    
	public boolean isQueryCompleted()
	{
		return _queryCompleted;
	}
	
	private int getTotalChannelCount()
	{
		int nChannelCount = JNIGetTotalChannelCount();
		return nChannelCount;
	}
	
	/**
	 * Sets the cancel flag before the native cancel, so a fetch reached after this point returns
	 * -1. It then zeroes the identifier so callbacks for the old query are ignored.
	 */
	public void cancelCurrentQuery()
	{
		_isQueryCancelled = true;
		SpmLogger.LOGString(TAG, "epg cancelCurrentQuery invoked++");
		int retValue = JNICancelCurrentQuery();
		_currentQueryIdentifier = 0;

		SpmLogger.LOGString(TAG, "epg cancelCurrentQuery invoked--" + retValue);
	}
	
	public boolean isQueryCancelled()
	{
		return _isQueryCancelled;
	}
	
	/**
	 * Drops the page array so the next fetch allocates a fresh one, and resets the counters so the
	 * total is asked again and paging restarts at the first channel. The cancel flag, the
	 * identifier and _indexOfChannelUserRequested are kept.
	 */
	public void clearData()
	{
		if(_channelArray != null)
		{
			_channelArray.clear();
			_channelArray =null;
		}
		_channelsLoadedCount = 0;
		_queryRelativeStartIndex = 0;
		_totalChannelCount = -1;
	}
	
	/**
	 * A negative a_StartIndex still resets the flags, settings and total, but it skips the native
	 * call and returns -1, leaving the previous identifier in place. Otherwise the native
	 * identifier is returned and stored. Paging is relative: _queryRelativeStartIndex restarts at
	 * 0 while a_StartIndex goes to the native side.
	 */
	public int startQuery(Time start_time, int pageIndex, SpmEPG.EChannelsType channel_type, SpmEPG.EFilterType channel_filter, 
			int response_duration, int cache_duration, String lineup_id, boolean a_HDFilterFlag, int a_StartIndex, int a_hdFillIndex) 
	{
		_startTime = start_time;
		_pageIndex = pageIndex;
		_channelType = channel_type;
		_channelFilter = channel_filter;
		_responseDuration = response_duration;
		_cacheDuration = cache_duration;
		_queryCompleted = false;
		_isQueryCancelled = false;
		_totalChannelCount = -1;
		int retVal = -1;
		if(a_StartIndex >= 0)
		{
			_queryRelativeStartIndex = 0;
			_channelsLoadedCount = 0;
			_indexOfChannelUserRequested = a_hdFillIndex;		
		
			SpmLogger.LOGString(TAG, "start_time: " + start_time + 
			" channel_type.ordinal(): " + channel_type.ordinal() +
			"  channel_filter.ordinal(): " + channel_filter.ordinal() +
			" response_duration: " + response_duration + 
			" cache_duration: " + cache_duration + 
			"  lineup_id: " + lineup_id + 
			" a_HDFilterFlag: " + a_HDFilterFlag +
			" a_StartIndex: " + a_StartIndex +
			" _pageIndex: " + _pageIndex+
			" hdFillIndex: " + a_hdFillIndex
			);
			
			retVal = JNIStartEPGQuery(start_time, channel_type.ordinal(), channel_filter.ordinal(), 
			response_duration, cache_duration, _minChannels, lineup_id, a_HDFilterFlag, a_StartIndex);
			_currentQueryIdentifier = retVal;
		}
		
		return retVal;
	}
	/**
	 * Returns null for an index past the end, or for a slot that no channel filled this page. The
	 * index must not be negative.
	 */
	public SpmChannel getChannelAt(int index)
	{
		SpmChannel channel = null;
		if(_channelArray != null  && _channelArray.size() > index)
		{
			channel = _channelArray.get(index);
		}
		
		return channel;
	}
	
	/**
	 * Counts slots, not loaded channels: once allocated this is _minChannels, even if fewer
	 * channels were added.
	 */
	public int getChannelCount()
	{
		int count = 0;
		if(_channelArray != null) 
		{
			count = _channelArray.size();
		}
		
		return count;
	}
	
	/**
	 * True as soon as one filled slot has a program array, even an empty one.
	 */
	public boolean isProgramsAvailable()
	{
		boolean programAvailable = false;
		if(_channelArray != null)
		{
			for(int idx = 0; idx < _channelArray.size(); idx++)
			{
				SpmChannel channelObj = _channelArray.get(idx);
				if(channelObj != null)
				{
					if(channelObj.getProgramArray() != null)
					{
						programAvailable = true;
						break;
					}
				}
			}
		}
		
		return programAvailable;
	}
	
	
	public int getPageIndex()
	{
		return _pageIndex;
	}
	
	public void setChannelType(SpmEPG.EChannelsType channel_type)
	{
		_channelType = channel_type;
	}
	
	  public void setFilterType( SpmEPG.EFilterType filter_type)
	  {
		  _channelFilter = filter_type;
	  }
	  
	  public void setResponseDuration(int response_duration)
	  {
		  _responseDuration = response_duration;
	  }
	  
	  public void setCacheDuration(int cache_duration)
	  {
		  _cacheDuration = cache_duration;
	  }
	  
	  /**
	   * True whenever the page array exists with at least one slot, whether or not any slot holds
	   * a channel.
	   */
	  public boolean areFavoritesAvailable()
	  {	
		  boolean isFavAvailable = false;
		  
		  if(_channelArray != null && _channelArray.size() > 0)
		  {
			  isFavAvailable = true; 			  
		  }
		  return isFavAvailable; 	
	  }
	  
	  /**
	   * Pause, resume and purge go straight to static native calls and return their status
	   * unchanged. None of them touches state here.
	   */
	  public int pauseQuery()
	  {
		  return JNIPauseQuery();
	  }
	  
	  public int resumeQuery()
	  {
		  return JNIResumeQuery();
	  }
	  
	  public int purgeCache(Time a_TimeTillDate)
	  {
		  return JNIPurgeCache(a_TimeTillDate);
	  }
	  
	  public native int JNIStartEPGQuery(Time startTime,int channelType,  int channelFilter,int responseDuration,int cachedDuration,int minChannels, String lineupId,boolean hdFilterFlag, int startIndex);
	  public native int JNIGetAvailableChannelCount();
	  public native int JNIGetTotalChannelCount();
	  public native int JNIGetEPGChannels(int startIndex,int nChannelCount);
	  public native int JNICancelCurrentQuery();
	  public static native int JNIPauseQuery();
	  public static native int JNIResumeQuery();
	  public static native int JNIPurgeCache(Time timeTillDate);
	  
	  public native int JNIStartEPGQueryForChannels(Time startTime, int minutes, int minChannels, String lineupID, String channels);
	  
	  
	  /**
	   * Matches on the numeric code rather than the enum itself. A code equal to none of the
	   * listed values falls back to E_SE_StatusNoError.
	   */
	  private SpmEPGDelegate.SpmEPGQueryErrorCode mapErrorCode(SpmEvent.eSEEPGErrorCode a_ErrorCode)
	  {
		  SpmEPGDelegate.SpmEPGQueryErrorCode errorCode = SpmEPGQueryErrorCode.E_SE_StatusNoError;
		  
		  if(a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_MaxValue.GetEPGErrorCode())
		  {
			  errorCode = SpmEPGQueryErrorCode.E_SE_MaxValue;
		  }
		  else if(a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusError.GetEPGErrorCode())
		  {
			  errorCode = SpmEPGQueryErrorCode.E_SE_StatusError;
		  }
		  else if(a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusErrorConnFailed.GetEPGErrorCode())
		  {
			  errorCode = SpmEPGQueryErrorCode.E_SE_StatusErrorConnFailed;
		  }
		  else if(a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusErrorServerError.GetEPGErrorCode())
		  {
			  errorCode = SpmEPGQueryErrorCode.E_SE_StatusErrorServerError;
		  }
		  else if(a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusErrorServerNotAvailable.GetEPGErrorCode())
		  {
			  errorCode = SpmEPGQueryErrorCode.E_SE_StatusErrorServerNotAvailable;
		  }
		  else if(a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusErrorTimedout.GetEPGErrorCode())
		  {
			  errorCode = SpmEPGQueryErrorCode.E_SE_StatusErrorTimedout;
		  }
		  else if(a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusNoError.GetEPGErrorCode())
		  {
			  errorCode = SpmEPGQueryErrorCode.E_SE_StatusNoError;
		  }
		  else if(a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusNoErrorCached.GetEPGErrorCode())
		  {
			  errorCode = SpmEPGQueryErrorCode.E_SE_StatusNoErrorCached;
		  }
		  else if(a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusNoErrorCancelled.GetEPGErrorCode())
		  {
			  errorCode = SpmEPGQueryErrorCode.E_SE_StatusNoErrorCancelled;
		  }
		  else if(a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusNoErrorPaused.GetEPGErrorCode())
		  {
			  errorCode = SpmEPGQueryErrorCode.E_SE_StatusNoErrorPaused;
		  }
		  
		  return errorCode;
	  }
	  
	  public int getMinimumChannelCount() {
	    	
	    	return _minChannels;
	    }
	  
	  /**
	   * Unlike startQuery, this leaves _totalChannelCount, _channelsLoadedCount and
	   * _queryCompleted as they were, so a stale total carries over unless clearData ran before.
	   * Pages are sized by _minChannels.
	   */
	  public int queryChannels(Time a_StartTime, int a_responseDuration, int a_nCacheDuration, 
	    		String a_LineupId, String a_Channels, SpmChannelDataListener a_listener)
	    {
			_queryRelativeStartIndex = 0;	    	
			_spmChannelDataListener = a_listener;
			_isQueryCancelled = false;

	    	int nCurrentQueryIdentifier = JNIStartEPGQueryForChannels(a_StartTime, a_responseDuration, _minChannels, a_LineupId, a_Channels);
	    	
	    	_currentQueryIdentifier = nCurrentQueryIdentifier;
	    	
	    	return nCurrentQueryIdentifier;
	    }
	  
}
