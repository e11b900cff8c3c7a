/*
 * Holds one guide program entry built by its constructor: name, description, Time start and end,
 * episode title, two identifiers and three epoch values. Only the reminder state can change after
 * construction.
 */
package com.renvito.slingPlayer.spmEPG;

import android.text.format.Time;

public class SpmProgram{
    public enum EReminderStateType
    {
        EReminderSet,
        EReminderNotSet,
        EReminderUnknown
    };
    
    String mName;
    String mDescription;
    Time mStartTime;
    Time mEndTime;
    EReminderStateType mReminderState;
    private String _episodeTitle;
	private String _tmsProgramId;
	private String _tmsEpisodeId;
	/**
	 * These epoch values are kept apart from mStartTime and mEndTime. Nothing here derives one
	 * from the other, so they agree only if the caller passed matching data.
	 */
	private long _originalDateTimeEpoch;
	private long _startDateTimeEpoch;
	private long _endDateTimeEpoch;
	
    public SpmProgram(String aName, String aDescription, Time aStartTime,
                      Time aEndTime, String episodeTitle, String tmsProgramId, String tmsEpisodeId, long originalDateTimeEpoch, long startDateTimeEpoch, long endDateTimeEpoch)
    {
        mName = aName;
        mDescription = aDescription;
        mStartTime = aStartTime;
        mEndTime = aEndTime;
        // Every new program starts with an unknown reminder state until SetReminderState changes
        // it.
        mReminderState = EReminderStateType.EReminderUnknown;
        _episodeTitle = episodeTitle;
		_tmsProgramId = tmsProgramId;
		_tmsEpisodeId = tmsEpisodeId;
		_originalDateTimeEpoch = originalDateTimeEpoch;
		_startDateTimeEpoch = startDateTimeEpoch;
		_endDateTimeEpoch = endDateTimeEpoch;
    }
    
    public String GetName()
    {
        return mName;
    }
    
    public String GetDescription()
    {
        return mDescription;
    }
    
    public Time GetStartTime()
    {
        return mStartTime;
    }
    public Time GetEndTime()
    {
        return mEndTime;
    }
     
    public EReminderStateType GetReminderState()
    {
        return mReminderState;
    }
    
    public void SetReminderState(EReminderStateType type)
    {
        mReminderState = type;
    }

    public String getEpisodeTitle() {
		return _episodeTitle;
	}
    
	/**
	 * Returns the program identifier passed as tmsProgramId, while getEpisodeTMSID returns the
	 * episode one.
	 */
	public String getShowTMSID() {
		return _tmsProgramId;
	}

	public String getEpisodeTMSID() {
		return _tmsEpisodeId;
	}

	/**
	 * Returns the original date-time epoch given to the constructor. It is separate from the start
	 * epoch returned by getProgramStartTime.
	 */
	public long getAiringTime() {
		return _originalDateTimeEpoch;
	}
	
	public long getProgramStartTime()
	{
		return _startDateTimeEpoch;
	}

	public long getProgramEndTime()
	{
		return _endDateTimeEpoch;
	}
}
