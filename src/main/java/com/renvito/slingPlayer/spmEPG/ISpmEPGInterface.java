package com.renvito.slingPlayer.spmEPG;

import android.text.format.Time;

/**
 * The program guide of the SDK: listings queried per time window, page and channel filter.
 */
public interface ISpmEPGInterface
{
	void initialize(SpmEPGInitParams spmEPGInitParams);

	void unInitialize();

	/**
	 * Gives a parameter object to fill in and hand to startQuery.
	 */
	SpmEPGQueryParams getSpmEPGQueryParamsInstance();

	/**
	 * @return the query identifier (positive), 0 on an unknown error, -1 when the master list is
	 * empty and -2 when the favourite list is empty
	 */
	int startQuery(SpmEPGQueryParams a_SpmEPGQueryParams);

	int pauseQuery();

	int resumeQuery();

	int purgeCache(Time a_TimeTillDate);

	void cancelPendingQuery();

	/**
	 * These two report the state of the current query.
	 */
	boolean isQueryCancelled();

	boolean isQueryCompleted();
}
