package com.renvito.slingPlayer.spmControl.streaming.engine;

/*
 * Encoder configuration of the sling box, as sent by setEncodeParams and filled by
 * JNIGetEncodeParams (the older generation's SEncoderInfo).
 */
public class SpmEncoderInfo
{
	// video resolution: lan and wan
	int _lanvideoResolution;
	/**
	 * The fields are package-private, so engine classes in this package read them directly. They
	 * read 0 and false until PopulateFields runs.
	 */
	int _wanVideoResolution;

	// other encoder properties
	int _iFrameInterval;
	int _audioBitRate;
	int _videoBitRate;
	int _encoderMode;
	int _audioCodec;
	int _videoCodec;
	int _videoFPS;
	int _audioChannelType;
	boolean _audioOnly;

	// populate all fields.
	public void PopulateFields(int a_lanVideoResolution, int a_wanVideoResolution, int a_IFrameInterval,
			int a_audioBitRate, int a_videoBitRate, int a_encoderMode,
			int a_audioCodec, int a_videoCodec, int a_videoFPS,
			int a_audioChannelType, boolean a_audioOnly)
	{
		// All but the last argument are ints, so a swapped pair still compiles; keep the order the
		// same as the caller's.
		_lanvideoResolution = a_lanVideoResolution;
		_wanVideoResolution = a_wanVideoResolution;
		_iFrameInterval = a_IFrameInterval;
		_audioBitRate = a_audioBitRate;
		_videoBitRate = a_videoBitRate;
		_encoderMode = a_encoderMode;
		_audioCodec = a_audioCodec;
		_videoCodec = a_videoCodec;
		_videoFPS = a_videoFPS;
		_audioChannelType = a_audioChannelType;
		_audioOnly = a_audioOnly;
	}
}
