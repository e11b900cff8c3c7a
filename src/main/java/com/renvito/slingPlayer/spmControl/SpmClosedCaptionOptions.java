package com.renvito.slingPlayer.spmControl;

/**
 * Closed caption choice of a stream. The update flag holds what changed since the options were
 * last applied; SpmControl clears it once it has passed the options on.
 */
public class SpmClosedCaptionOptions
{
	/**
	 * 0 means nothing has changed since the last apply; resetFlag sets it back to 0.
	 */
	private int _updateFlag = 0;

	public int getUpdateFlag()
	{
		return _updateFlag;
	}

	public void resetFlag()
	{
		_updateFlag = 0;
	}
}
