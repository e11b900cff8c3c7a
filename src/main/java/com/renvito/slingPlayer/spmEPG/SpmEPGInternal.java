package com.renvito.slingPlayer.spmEPG;

import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmEPGDelegate.SpmEPGErrorCode;

/**
 * Owns the guide query and the link to the native listings service. The native layer reports a
 * query's data (onDataAvailable, onDataComplete) from its own thread; they are handed to the query,
 * and so to the delegate, on the UI thread.
 */
public class SpmEPGInternal
{
	private static final String _TAG = "SpmEPGInternal";

	private SpmEPGInitParams _spmEPGInitParams = null;
	private SpmEPGQuery _spmEPGQuery = null;
	private Handler _uiHandler = null;

	/**
	 * aSpmEPGInitParams must not be null. The query is built only when none exists, so a repeated
	 * initialize keeps the first delegate and channel count. The status reaches the delegate
	 * posted to the UI thread, never within this call.
	 */
	public void initialize(SpmEPGInitParams aSpmEPGInitParams)
	{
		_spmEPGInitParams = aSpmEPGInitParams;
		// The main looper makes every callback below run on the UI thread, whatever thread the
		// native layer calls from.
		_uiHandler = new Handler(Looper.getMainLooper());
		if (_spmEPGQuery == null)
		{
			_spmEPGQuery = new SpmEPGQuery(_spmEPGInitParams.getSpmEPGDelegate(), _spmEPGInitParams.getChannelRequestCount());
		}

		int status = JNIInitializeEPG(_spmEPGInitParams.getConfigProductName(), _spmEPGInitParams.getConfigProductVersion());
		final SpmEPGErrorCode errorCode = (0 == status) ? SpmEPGErrorCode.ESpmEPGSuccess : SpmEPGErrorCode.ESpmEPGFailed;
		final SpmEPGDelegate delegate = _spmEPGInitParams.getSpmEPGDelegate();
		if (delegate != null)
		{
			_uiHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					delegate.OnEPGInitializationStatus(errorCode);
				}
			});
		}
	}

	/**
	 * The native side is shut down first. Then every callback still queued on the handler is
	 * dropped, including a pending initialization status.
	 */
	public void unInitialize()
	{
		JNIUnInitializeEPG();
		if (_uiHandler != null)
		{
			_uiHandler.removeCallbacksAndMessages(null);
		}
		// Queued runnables check for this null, so a batch or completion posted after this point
		// is dropped.
		_spmEPGQuery = null;
		_spmEPGInitParams = null;
	}

	public void clearData()
	{
		if (_spmEPGQuery != null)
			_spmEPGQuery.clearData();
	}

	/**
	 * @return the query identifier, -1 when the master list is empty, -2 when the favourite list is
	 * empty (the native service's answers)
	 */
	public int startQuery(SpmEPGQueryParams aQueryParams)
	{
		// Needs initialize first, because the query is used here without a null check. The same
		// holds for the query calls below.
		return _spmEPGQuery.startQuery(aQueryParams.getStartTime(), aQueryParams.getPageIndex(),
				aQueryParams.getChannelType(), aQueryParams.getChannelFilter(),
				aQueryParams.getResponseDuration(), aQueryParams.getCacheDuration(), aQueryParams.getLineupId(),
				aQueryParams.isHDFilterEnabled(), aQueryParams.getStartIndex(), aQueryParams.getHDFillIndex());
	}

	public int pauseQuery()
	{
		return _spmEPGQuery.pauseQuery();
	}

	public int resumeQuery()
	{
		return _spmEPGQuery.resumeQuery();
	}

	public int purgeCache(Time aTimeTillDate)
	{
		return _spmEPGQuery.purgeCache(aTimeTillDate);
	}

	public void cancelCurrentQuery()
	{
		_spmEPGQuery.cancelCurrentQuery();
	}

	public boolean isQueryCancelled()
	{
		return _spmEPGQuery.isQueryCancelled();
	}

	public boolean isQueryCompleted()
	{
		return _spmEPGQuery.isQueryCompleted();
	}

	public int getMinimumChannelCount()
	{
		return _spmEPGQuery.getMinimumChannelCount();
	}

	public int queryChannels(Time aStartTime, int aResponseDuration, int aCacheDuration, String aLineupId,
			String aChannels, SpmChannelDataListener aListener)
	{
		return _spmEPGQuery.queryChannels(aStartTime, aResponseDuration, aCacheDuration, aLineupId, aChannels, aListener);
	}

	/**
	 * Called by the native layer when a batch of the query's channels is ready.
	 */
	public void onDataAvailable(final long aQueryIdentifier)
	{
		// _uiHandler exists only after initialize. A batch arriving once the query is cleared is
		// dropped on the UI thread.
		_uiHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (_spmEPGQuery != null)
					_spmEPGQuery.onDataAvailable(aQueryIdentifier);
			}
		});
	}

	/**
	 * Called by the native layer when the query has ended, with its EPG status code.
	 */
	public void onDataComplete(final int aErrorCode, final long aQueryIdentifier)
	{
		// The status is matched by value. An unknown value is logged and dropped, so the delegate
		// gets no completion for that query. The loop does not break, so the last matching
		// constant wins.
		SpmEvent.eSEEPGErrorCode errorCode = null;
		for (SpmEvent.eSEEPGErrorCode code : SpmEvent.eSEEPGErrorCode.values())
		{
			if (code.GetEPGErrorCode() == aErrorCode)
				errorCode = code;
		}
		if (errorCode == null)
		{
			SpmLogger.LOGString_Error(_TAG, "onDataComplete, unknown status " + aErrorCode);
			return;
		}

		final SpmEvent.eSEEPGErrorCode status = errorCode;
		_uiHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (_spmEPGQuery != null)
					_spmEPGQuery.onDataComplete(status, aQueryIdentifier);
			}
		});
	}

	/* Connects this object to the native listings service, which then reports through it */
	private native int JNIInitializeEPG(String aProductName, String aProductVersion);

	private native void JNIUnInitializeEPG();
}
