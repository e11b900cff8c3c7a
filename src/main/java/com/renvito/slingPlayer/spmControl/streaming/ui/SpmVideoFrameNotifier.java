package com.renvito.slingPlayer.spmControl.streaming.ui;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlInternal;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEvent;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEvent.SpmControlEventError;

import java.io.File;

/**
 * Reports the end of a frame capture to the control's event listener as ESpmOpSaveFrame. For HLS
 * the native player saves the current segment and its first frame; that frame is the capture.
 */
public class SpmVideoFrameNotifier
{
	private static final String _TAG = "SpmVideoFrameNotifier";

	public static void processHLSVideoFrame(String aSegmentPath, String aFramePath)
	{
		SpmControlEventError result = SpmControlEventError.EControl_Request_Failed;
		// Success means only that the frame file exists. aSegmentPath is only logged.
		if ((null != aFramePath) && new File(aFramePath).exists())
		{
			result = SpmControlEventError.EControl_Request_Success;
		}
		SpmLogger.LOGString(_TAG, "processHLSVideoFrame: segment " + aSegmentPath + ", frame " + aFramePath);
		notifyFrameCapture(result);
	}

	/**
	 * Also used by SpmVideoRenderHandler to report its own captures.
	 */
	static void notifyFrameCapture(SpmControlEventError aResult)
	{
		SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
		if (null != controlInternal)
		{
			// With no control instance, the result is dropped and nothing is reported.
			controlInternal.getControlEventListener().handleControlEvent(
					new SpmControlEvent(SpmControlEvent.SpmControlReqCode.ERequestCurrentVideoFrame, aResult));
		}
	}
}
