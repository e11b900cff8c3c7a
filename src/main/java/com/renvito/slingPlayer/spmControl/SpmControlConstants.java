/*
 * Groups the integer codes and enums the control layer uses for operation results, streamer video
 * formats, input types and devices, codec choices, product ids, connection and stream modes,
 * display options and stop reasons. Most groups are plain int constants compared by value, so the
 * numbers themselves are the contract. Enums without explicit values rely on declaration order, so
 * their ordinals shift if entries are reordered. Only SpmControlConnFailInfo carries its own
 * explicit numeric code.
 */
package com.renvito.slingPlayer.spmControl;

/**
 * @class SpmControlConstants
 * 
 * @brief Defines all the constants used by SpmControl (Framework Layer) 
 */
public class SpmControlConstants {		
    /**
     * Success is zero and every other result code in this group is negative, so a sign test
     * separates success from the failure, unknown, in-progress and not-supported cases.
     */
    public static final int KSE_SDK_OPERATION_SUCCESS = 0;    
    public static final int KSE_SDK_OPERATION_FAILURE = -1; /* Operation failed */
    
    /**
     * These two codes lie far outside the small range of the other results; compare them as exact
     * int values.
     */
    public static final int KSE_SDK_OPERATION_UNKNOWN = -2147024883;
    public static final int KSE_SDK_OPERATION_INPROGRESS = -2147024890;
    public static final int KSE_SDK_NOTSUPPORTED = -100;

    

    /*
     * -------------- Constants used by SPMControl to interact with the Media Network (Controller/Streamer)
     */
    /* video formats at which streamer capture video */
    public static final int SE_SBIL_VIDEO_INVALID       	= 0x0000; 
    /**
     * The format codes are sparse (1, 5, 6, 11, 12, 23, then 101 to 103 from hex 0x65 to 0x67), so
     * they identify a format rather than index a table.
     */
    public static final int SE_SBIL_VIDEO_320x240       	= 0x0001;    
    public static final int SE_SBIL_VIDEO_640x480       	= 0x0005;
    public static final int SE_SBIL_VIDEO_640x240       	= 0x0006;
    
    public static final int SE_SBIL_VIDEO_256x192       	= 0x000B;
    public static final int SE_SBIL_VIDEO_HD_1280x720   	= 0x000C;
    public static final int SE_SBIL_VIDEO_QHD_960x544   	= 0x0017;
    public static final int SE_SBIL_VIDEO_CUS_544x240		= 0x0065;
    public static final int SE_SBIL_VIDEO_CUS_544x480		= 0x0066;
    public static final int SE_SBIL_VIDEO_CUS_480x480 	= 0x0067;
	    
    /* input type available inside the box */
    public static final int SE_SBIL_INPUT_NA          	= 0x00000000;
    /**
     * Input codes run contiguously from 1 to 10 (0x0a), with 0 meaning no input is available.
     */
    public static final int SE_SBIL_INPUT_COAXIAL     	= 0x00000001;
    public static final int SE_SBIL_INPUT_COMPOSITE   	= 0x00000002;
    public static final int SE_SBIL_INPUT_SVIDEO      	= 0x00000003;
    public static final int SE_SBIL_INPUT_COMPONENT   	= 0x00000004;
    public static final int SE_SBIL_INPUT_TV1         	= 0x00000005;
    public static final int SE_SBIL_INPUT_TV2         	= 0x00000006;
    public static final int SE_SBIL_INPUT_TV3         	= 0x00000007;
    public static final int SE_SBIL_INPUT_HDMI        	= 0x00000008;
    public static final int SE_SBIL_INPUT_HTTP_URL    	= 0x00000009;
    public static final int SE_SBIL_INPUT_USB_MEDIA   	= 0x0000000a;

    /* types of input devices */
    public static final int SE_SBIL_INPUT_DEV_UNCONFIGURED        = 0x00000000; /* input not configured */
    /**
     * Device codes are not in numeric order as written: after 1 to 8 the group resumes at 0x14 to
     * 0x19 (20 to 25), with analog antenna at 21 listed before basic cable at 20, and nothing uses
     * 9 to 19.
     */
    public static final int SE_SBIL_INPUT_DEV_OTHER               = 0x00000001;
    public static final int SE_SBIL_INPUT_DEV_SATELLITE           = 0x00000002;
    public static final int SE_SBIL_INPUT_DEV_VCR                 = 0x00000003;
    public static final int SE_SBIL_INPUT_DEV_PVR                 = 0x00000004;
    public static final int SE_SBIL_INPUT_DEV_DVDP                = 0x00000005;
    public static final int SE_SBIL_INPUT_DEV_DVDR                = 0x00000006;
    public static final int SE_SBIL_INPUT_DEV_CD                  = 0x00000007;
    public static final int SE_SBIL_INPUT_DEV_CABLE_BOX           = 0x00000008;
    public static final int SE_SBIL_INPUT_DEV_DIGITAL_ANT         = 0x00000016;
    public static final int SE_SBIL_INPUT_DEV_DIGITAL_CABLE       = 0x00000017;
    public static final int SE_SBIL_INPUT_DEV_ANALOG_ANT          = 0x00000015;

    public static final int SE_SBIL_INPUT_DEV_ANALOG_DIGITAL_ANT  = 0x00000018;
    public static final int SE_SBIL_INPUT_DEV_ANALOG_DIGITAL_CABLE= 0x00000019;
    public static final int SE_SBIL_INPUT_DEV_BASIC_CABLE         = 0x00000014;
    
    /* video streaming producer types */
    public static final int SE_SBIL_STREAM_VIDEO_WMV       	= 0x00000000;
    /**
     * Video and audio producer types reuse the same 0, 1 and 2 numbering, with auto as 2 in both,
     * so a bare value does not show which group it belongs to.
     */
    public static final int SE_SBIL_STREAM_VIDEO_H264      	= 0x00000001;
    public static final int SE_SBIL_STREAM_VIDEO_AUTO      	= 0x00000002;

    /* audio streaming producer types */
    public static final int SE_SBIL_STREAM_AUDIO_WMA       	= 0x00000000;
    public static final int SE_SBIL_STREAM_AUDIO_AAC       	= 0x00000001;
    public static final int SE_SBIL_STREAM_AUDIO_AUTO      	= 0x00000002;
    
    /*h264 streaming producer types*/
    public static final int SE_SBIL_STREAM_VIDEO_H264_BASELINE =0X00000003;
    public static final int SE_SBIL_STREAM_VIDEO_H264_MAIN =0X00000004;
    public static final int SE_SBIL_STREAM_VIDEO_H264_HIGH =0X00000005;
    
    /* types of products */
    public static final int SE_SBIL_PRODUCT_ID_CLASSIC    = 0;
    /**
     * Product ids are contiguous from 0 to 21, then jump to 32 for the last entry, with -1
     * reserved for invalid.
     */
    public static final int SE_SBIL_PRODUCT_ID_PRO        = 1;
    public static final int SE_SBIL_PRODUCT_ID_1_5        = 2;  
    public static final int SE_SBIL_PRODUCT_ID_AV 		  = 3;
    public static final int SE_SBIL_PRODUCT_ID_TUNER      = 4;
    public static final int SE_SBIL_PRODUCT_ID_1_6        = 5;  
    public static final int SE_SBIL_PRODUCT_ID_SMODEM     = 6;
    public static final int SE_SBIL_PRODUCT_ID_SOLO 	  = 7;
    public static final int SE_SBIL_PRODUCT_ID_PROHD 	  = 8;
    public static final int SE_SBIL_PRODUCT_ID_922        = 9; 
    public static final int SE_SBIL_PRODUCT_ID_SOLOHD     = 10; 
    public static final int SE_SBIL_PRODUCT_ID_MORPHEUS   = 11;
    public static final int SE_SBIL_PRODUCT_ID_ESLING     = 12;
    public static final int SE_SBIL_PRODUCT_ID_IRIS       = 13;
    
    public static final int SE_SBIL_PRODUCT_ID_ROSE   	= 14; 
    public static final int SE_SBIL_PRODUCT_ID_DELTA  	= 15; 
    public static final int SE_SBIL_PRODUCT_ID_XiP    	= 16; 
    public static final int SE_SBIL_PRODUCT_ID_SABER  	= 17;   
    public static final int SE_SBIL_PRODUCT_ID_INTREPID = 18;
    public static final int SE_SBIL_PRODUCT_ID_XIP_913  = 19;
    public static final int SE_SBIL_PRODUCT_ID_DRAKE   	= 20;   
    public static final int SE_SBIL_PRODUCT_ID_NOVA    	= 21;
    
    public static final int SE_SBIL_PRODUCT_ID_APOLLO     = 32;
   
    public static final int SE_SBIL_PRODUCT_ID_INVALID    = -1;   
    /* end of types of products */
    
    /*
     * --------------- Constants used by Apple HTTP Streaming
     */
    public static enum SpmControlAppleHTTPType
    { 	
    	/**
    	 * No explicit values are given, so each mode is known only by name and ordinal; None is
    	 * first, at ordinal 0, among nine entries.
    	 */
    	ESpmControlAppleHTTPNone,
    	ESpmControlAppleHTTPNDKProxy,
    	ESpmControlAppleHTTPJavaM3u8Proxy,
    	ESpmControlAppleHTTPJavaTsProxy,
    	ESpmControlAppleHTTPJavaDirect,
    	ESpmControlAppleHTTPSDKBasicProxy,
        ESpmControlAppleHTTPSDKAdvancedProxy,
        ESpmControlAppleHTTPExoSDKBasicProxy,
        ESpmControlAppleHTTPExoSDKAdvancedProxy
    } ;
    /*
     * -------------- Constants used by SPM Control
     */    
    
	public static enum SpmControlConnectionType
	{
		/**
		 * Unknown is declared first, so it is the ordinal 0 entry.
		 */
		ESpmControlConnectionUnknown,
		ESpmControlConnectionTCP,
		ESpmControlConnectionSUDP,
		ESpmControlConnectionSNATT,
		ESpmControlConnectionRELAY
	}

	public enum SpmControlStreamModeType {
		/**
		 * Here the None entry is last, at ordinal 2, unlike the enums where the none or unknown
		 * entry comes first.
		 */
		ESpmControlStreamModeTCP,
		ESpmControlStreamModeAppleHTTP,
		ESpmControlStreamModeNone
	}
	
	public enum SpmControlInternetStatusType
	{
		ESpmControlInternetUnKnown,
		ESpmControlInternetAvailable,
		ESpmControlInternetUnAvailable
	}

	public enum SpmControlDisplayModeType {
		ESpmControlDisplayModeStandard,
		ESpmControlDisplayModePillar,
		ESpmControlDisplayModeLetter,
		ESpmControlDisplayModeAuto,
		ESpmControlDisplayModeFull
	}

	public enum SpmControlZoomModeType {
		ESpmControlZoomModeNone,
		ESpmControlZoomModeWide
	}
	
	public enum SpmControlSourceAspectType {
		ESpmControlSourceAspect_4_3,
		SpmControlSourceAspect_16_9
	}
	
	public enum SpmControlConnFailInfo {
		/**
		 * Each entry passes an explicit code to the constructor; the codes 0 to 6 match the
		 * ordinals now, but only the explicit values stay fixed if entries are reordered.
		 */
		ESpmControlConnFailInfoNotKnown				(0),
		ESpmControlConnFailInfoOnlySudpCaps			(1),
		ESpmControlConnFailInfoSparcsDateOld		(2),
		ESpmControlConnFailInfoLegacyBox			(3),
		ESpmControlConnFailInfoFWOutofDate			(4),
		ESpmControlConnFailInfoPro					(5),
		ESpmControlConnFailInfoCurrentBox			(6);
		
		/**
		 * Set only by the constructor in this code.
		 */
		int _connFailInfo;

		SpmControlConnFailInfo(int val) {
			_connFailInfo = val;
		}
		/**
		 * Returns the explicit code, e.g. ESpmControlConnFailInfoLegacyBox gives 3.
		 */
		public int GetConnFailInfo() {
			return _connFailInfo;
		}
	}

	public static enum SpmControlStartType
	{
		ESpmControlStartDefault,
		ESpmControlStartLoadOnly;		
	}
	
	public static enum SpmControlChannelChangeType
	{
		ESpmControlChannelChangeUp,
		ESpmControlChannelChangeDown,
		ESpmControlChannelChangeLast,
		ESpmControlChannelChangeExplicit;		
	}
	
	public static enum SpmStreamStopFlag
	{
		/**
		 * None is ordinal 0; the other entries each name a reason a stream was stopped.
		 */
		ESpmStreamStopFlagNone,
		ESpmStreamStopFlagStartCanceled,
		ESpmStreamStopFlagConflictCanceled,
		ESpmStreamStopFlagNoInternet,
		ESpmStreamStopFlagVideoQualitySwitch,
		ESpmStreamStopFlagNetworkInterfacesDown,
		ESpmStreamStopFlagStartAutoCanceled,
		ESpmStreamStopFlagStartAdsCanceled;		
	}

	/**
	 * These labels are case-sensitive and mixed: lowercase "wifi" beside uppercase generation
	 * labels, with an underscore in "2_5G", so match them exactly.
	 */
	public static final String CONNTYPE_STRING_WIFI = "wifi";
	public static final String CONNTYPE_STRING_2_5G = "2_5G";
	public static final String CONNTYPE_STRING_3G = "3G"; 
	public static final String CONNTYPE_STRING_4G = "4G";
	public static final String CONNTYPE_STRING_2G = "2G";
	
	
}
