package com.renvito.slingPlayer.spmControl.ump;

/**
 * An event of a media file streamed from the box (UMP): the result of the start command, the
 * player's state and position, an error, the end of the playlist or the USB drive unplugged.
 */
public class SpmUmpEvent
{
	public enum EUmpEventType
	{
		E_UMP_Command_Start_Result,
		E_UMP_Player_Media_Event,
		E_UMP_Media_Event_Error,
		E_UMP_End_Of_Playlist,
		E_UMP_USB_Media_Disconnected
	}

	public enum EUmpPlayerStatus
	{
		E_UMP_PlayerState_None,
		E_UMP_PlayerState_Playing,
		E_UMP_PlayerState_Paused,
		E_UMP_PlayerState_Stopped
	}

	private EUmpEventType _eventType = null;
	/**
	 * Only the first constructor sets this, so info and error events stay true.
	 */
	private boolean _success = true;
	private SpmUmpPlayerMediaEventInfo _mediaEventInfo = null;
	private SpmUmpMediaEventError _mediaEventError = null;

	public SpmUmpEvent(EUmpEventType aEventType, boolean aSuccess)
	{
		_eventType = aEventType;
		_success = aSuccess;
	}

	/**
	 * An info event leaves the error null, and an error event leaves the info null. Check
	 * getEventType before reading either.
	 */
	public SpmUmpEvent(SpmUmpPlayerMediaEventInfo aInfo)
	{
		_eventType = EUmpEventType.E_UMP_Player_Media_Event;
		_mediaEventInfo = aInfo;
	}

	public SpmUmpEvent(SpmUmpMediaEventError aError)
	{
		_eventType = EUmpEventType.E_UMP_Media_Event_Error;
		_mediaEventError = aError;
	}

	public EUmpEventType getEventType()
	{
		return _eventType;
	}

	public boolean isSuccess()
	{
		return _success;
	}

	public SpmUmpPlayerMediaEventInfo getMediaEventInfo()
	{
		return _mediaEventInfo;
	}

	public SpmUmpMediaEventError getMediaEventError()
	{
		return _mediaEventError;
	}
}
