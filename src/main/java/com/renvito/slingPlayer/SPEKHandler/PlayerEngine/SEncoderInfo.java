/*
 * Holds one encoder configuration as package-visible int and boolean fields. PopulateFields fills
 * every field at once, and the two setters change only the LAN or WAN video resolution.
 */
package com.renvito.slingPlayer.SPEKHandler.PlayerEngine;

/*
 * Class which describes encoder configuration of the sling box.
 * */
public class SEncoderInfo
{
	//video resolution: wan and lan
	int videoRsolution;
	int wanVideoResolution;

	//other encoder properties
	int IFrameInterval;
	int audioBitRate;
	int videoBitRate;
	int encoderMode;
	int audioCodec;
	int videoCodec;
	int videoFPS;
	int audioChannelType;
	boolean audioOnly;

	//set video resolution
	public int SetVideoResolution(int a_videoResolution)
	{
		// Always returns 0, so the result never reports a failure.
		videoRsolution = a_videoResolution;
		return 0;
	}
	public int SetWANVideoResolution(int a_wanVideoResolution)
	{
		wanVideoResolution = a_wanVideoResolution;
		return 0;		
	}
	
	// populate other fields.
	public void PopulateFields(int a_videoRsolution, int a_wanVideoResolution, int a_IFrameInterval, 
			int a_audioBitRate, int a_videoBitRate, int a_encoderMode,
			int a_audioCodec,int a_videoCodec, int a_videoFPS, 
			int a_audioChannelType, boolean a_audioOnly)
	{
		// Both resolutions are overwritten here as well, so whichever of this method or the
		// setters runs last decides their values.
		videoRsolution = a_videoRsolution;
		wanVideoResolution = a_wanVideoResolution;
		
		IFrameInterval = a_IFrameInterval;
		audioBitRate = a_audioBitRate;
		videoBitRate = a_videoBitRate;
		encoderMode = a_encoderMode;
		audioCodec = a_audioCodec;
		videoCodec = a_videoCodec;
		videoFPS = a_videoFPS;
		audioChannelType = a_audioChannelType;
		audioOnly = a_audioOnly;
	}
}
