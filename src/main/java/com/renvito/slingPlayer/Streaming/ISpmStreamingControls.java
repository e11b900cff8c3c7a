package com.renvito.slingPlayer.Streaming;

import com.renvito.slingPlayer.spmControl.SpmControlConstants;

/** Interface to be implemented for updation of controls UI update
 ** 
 **/
public interface ISpmStreamingControls
{
	enum EActivityControlType
	{
		EControlQualityButton, 
		EControlFacebookButton
	};

	/**
	 * Called with the control the user pressed, either the quality button or the Facebook button.
	 */
	void onStreamControlsClick(EActivityControlType a_EActivityControlType);
	
	/**
	 * Carries whether a calibration stream was playing and the flag describing why the stream
	 * stops, so the receiver can tear down accordingly.
	 */
	void onStreamCancel(boolean a_IsCalibrationPlaying, SpmControlConstants.SpmStreamStopFlag a_CancelFlag);
}
