package com.renvito.slingPlayer.spmControl.streaming.engine;

/**
 * An event of the control's own parts: the result of a request (frame capture, caption preview)
 * or the current PTS of the playing stream.
 */
public class SpmControlEvent
{
	public enum EEventType
	{
		ERequestEventType,
		ECurrentPTS
	}

	public enum SpmControlReqCode
	{
		ERequestCurrentVideoFrame,
		ERequestCCPreview
	}

	public enum SpmControlEventError
	{
		EControl_Request_Success,
		EControl_Request_Failed
	}

	/**
	 * A request event has a request code and an error code and a null PTS; a PTS event has only
	 * the PTS, and both codes are null. Check getEventType before reading the rest.
	 */
	private EEventType _eventType = null;
	private SpmControlReqCode _requestCode = null;
	private SpmControlEventError _errorCode = null;
	private String _currentPTS = null;

	public SpmControlEvent(SpmControlReqCode aRequestCode, SpmControlEventError aErrorCode)
	{
		_eventType = EEventType.ERequestEventType;
		_requestCode = aRequestCode;
		_errorCode = aErrorCode;
	}

	public SpmControlEvent(String aCurrentPTS)
	{
		_eventType = EEventType.ECurrentPTS;
		_currentPTS = aCurrentPTS;
	}

	public EEventType getEventType()
	{
		return _eventType;
	}

	public SpmControlReqCode getRequestCode()
	{
		return _requestCode;
	}

	public SpmControlEventError getErrorCode()
	{
		return _errorCode;
	}

	public String getCurrentPTS()
	{
		return _currentPTS;
	}
}
