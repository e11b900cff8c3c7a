package com.renvito.slingPlayer.spmControl.streaming.engine;

/**
 * Values exchanged with the native streaming engine.
 */
public class SpmStreamingEngineConstants
{
	/* HLS quality: first SD, second HD, third auto resolution */
	public enum teHLSQualityMode
	{
		/**
		 * These numbers are what the engine receives; renumbering or reordering changes what the
		 * engine is asked for.
		 */
		eHLSFirstMode(0),
		eHLSSecondMode(1),
		eHLSThirdMode(2);

		private int _value;

		teHLSQualityMode(int aValue)
		{
			_value = aValue;
		}

		public int GetValue()
		{
			return _value;
		}
	}

	public enum teStreamMode
	{
		eStreamModeTCP(0),
		eStreamModeAppleHTTP(1),
		eStreamModeAppleHTTPTsProxy(2);

		private int _value;

		teStreamMode(int aValue)
		{
			_value = aValue;
		}

		public int GetValue()
		{
			return _value;
		}
	}

	/* matched by ordinal against the engine's value */
	public enum SpmHlsEncryptionScheme
	{
		/**
		 * Because matching is by ordinal, a new scheme must go at the end; one put anywhere else
		 * shifts every later value.
		 */
		SpmHlsEncryptionScheme_None,
		SpmHlsEncryptionScheme_SlingAES,
		SpmHlsEncryptionScheme_NvAES
	}

	public enum SB_TunerChannelType
	{
		E_SE_Tuner_Channel_Unknown,
		E_SE_Tuner_Channel_Analog_Generic,
		E_SE_Tuner_Channel_Digital_ATSC,
		E_SE_Tuner_Channel_Digital_QAM,
		E_SE_Tuner_Channel_Digital_DVB_T
	}

	/* signal info of an HTTP stream */
	public enum teHTTPSignalInfo
	{
		eSIGNAL_INFO_NO_TEXT_MSG(0),
		eSIGNAL_INFO_NO_SIGNAL(1),
		eSIGNAL_INFO_UNSUPPORTED_SIGNAL(2);

		private int _value;

		teHTTPSignalInfo(int aValue)
		{
			_value = aValue;
		}

		public int GetValue()
		{
			return _value;
		}
	}

	/* the box product as a config resource level */
	public static class teSlingBoxString
	{
		public static String toString(int aProductId)
		{
			// toString(12) gives "sb_12_id". Being static with an int argument, it does not
			// override Object.toString.
			return "sb_" + aProductId + "_id";
		}
	}
}
