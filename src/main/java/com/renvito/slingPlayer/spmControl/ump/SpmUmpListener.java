/*
 * Turns each UMP event into one delegate call: the start result becomes an operation-complete with
 * success or failure, media info and errors go to their own delegate methods, and end of playlist
 * and USB removal become status calls with no data.
 */
package com.renvito.slingPlayer.spmControl.ump;

import com.renvito.slingPlayer.spmControl.SpmControlDelegate;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlOpCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlStatusCode;

/**
 * Passes the UMP events of one media file stream on to the control delegate.
 */
public class SpmUmpListener
{
	private SpmControlDelegate _delegate = null;

	public SpmUmpListener(SpmControlDelegate aDelegate)
	{
		_delegate = aDelegate;
	}

	/**
	 * Package-private, so only code in this package, such as SpmUmpEventHandler, can call it.
	 */
	void onUmpEvent(SpmUmpEvent aEvent)
	{
		// With no delegate or no event, the event is dropped without a report.
		if ((null == _delegate) || (null == aEvent))
		{
			return;
		}
		switch (aEvent.getEventType())
		{
		case E_UMP_Command_Start_Result:
			_delegate.OnControlOperationComplete(SpmControlOpCode.ESpmUmpCommandStart,
					aEvent.isSuccess() ? SpmControlErrorCode.ESpmControlSuccess : SpmControlErrorCode.ESpmControlFailed);
			break;
		case E_UMP_Player_Media_Event:
			// The info object is passed as held; an event built with the type-and-flag constructor
			// carries null here.
			_delegate.onUmpPlayerMediaEvent(aEvent.getMediaEventInfo());
			break;
		case E_UMP_Media_Event_Error:
			_delegate.onUmpMediaEventError(aEvent.getMediaEventError());
			break;
		case E_UMP_End_Of_Playlist:
			_delegate.OnControlStatus(SpmControlStatusCode.ESpmUmpEndOfPlaylist, null);
			break;
		case E_UMP_USB_Media_Disconnected:
			_delegate.OnControlStatus(SpmControlStatusCode.ESpmUmpUSBMediaDisconnected, null);
			break;
		// All five event types have a case; this branch only guards against none matching.
		default:
			break;
		}
	}
}
