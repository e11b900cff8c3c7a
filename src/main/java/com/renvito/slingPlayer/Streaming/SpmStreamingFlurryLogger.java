/*
 * Builds analytics events for streaming starts, per-session and buffering statistics, handoff
 * sessions, auto-reconnect, quality warnings, stream attempts and deep links, and hands each one
 * to SpmFlurryLogger.logEvent as a pair of parallel key and value lists (or a single key and
 * value). Two static timestamps carry state between calls. _streamingStartTime is set by
 * logStreamingSuccessFlurry and consumed by streamingEnded, which adds the elapsed milliseconds to
 * a total kept in the application preference store. The next successful start compares that total
 * with a configured threshold in minutes, logs an ad-point event and resets the total once it is
 * reached. _rokuSessionStartTime is set by startRokuSession and consumed and cleared by
 * logRokuSesssionFlurryEvent, so those two calls must alternate.
 */
package com.renvito.slingPlayer.Streaming;

import android.content.Context;
import android.net.ConnectivityManager;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SpmFlurryConstants.RokuStreamingStopReason;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnectionType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Class to define the utility to log flurry events
 ** 
 */
public class SpmStreamingFlurryLogger
{
	/** TAG */
	private static final String TAG = "SpmStreamingFlurryLogger";

	/** Configparams for the point-update threshold resource */
	private static final String CONFIG_RESOURCE_STREAM_THRESHOLD = "point-update-threshold";
	/** Default configparam */
	public static final String CONFIG_STREAMING = "default";

	/** Streaming start time */
	private static long _streamingStartTime = -1;

	/** Private variable to store Streaming duration flurry preference tag */
	private static final String STREAMING_DURATION = "streaming-duration";

	/** Variable for RokuSession start time */
	private static long _rokuSessionStartTime = -1;

	/** This method is used to log successful start attempt */
	public static void logStreamingSuccessFlurry(Context a_Context, SpmStreamingSession a_SpmStreamingSession, String a_ProductId, String a_FinderId)
	{

		/** Generate start events Map */
		ArrayList<String> key = new ArrayList<String>();
		// key and val are parallel lists, and the entry at index i of one pairs with index i of
		// the other. Every key add is therefore matched by a value add, even when that value is
		// null.
		ArrayList<String> val = new ArrayList<String>();

		key.add("Prod Id");
		val.add(a_ProductId);
		key.add("FID");
		val.add(a_FinderId);

		/** Track box input HDMI,COMPOSITE,UNSUPPORTED/UNDETECTED */
		if(null != a_SpmStreamingSession)
		{
			// Session details are only added when a session is passed; with a null session the
			// event carries just product id, finder id and connection type.
			String boxInput = a_SpmStreamingSession.getCurrentVideoInputTypeString();
			key.add("Box Input");
			val.add(boxInput);

			SpmControlStreamModeType mode = a_SpmStreamingSession.getStreamMode();

			// Only the TCP and AppleHTTP modes get a label ("ASF" and "HLS"); any other mode still
			// adds the key, with a null value.
			String streamingProtocol = null;
			if(SpmControlStreamModeType.ESpmControlStreamModeTCP == mode)
			{
				streamingProtocol = "ASF";
			}
			else if(SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == mode)
			{
				streamingProtocol = "HLS";
			}

			key.add("Streaming Protocol");
			val.add(streamingProtocol);

			String conProtocol = null;
			SpmDynamicConnectInfo connInfo = a_SpmStreamingSession.getDynamicConnectInfo();
			if(null != connInfo)
			{
				// Defaults to LAN and changes only when the connect info reports a non-LAN link:
				// relay connections give "RELAY" and every other non-LAN type gives "WAN". With no
				// connect info the key is logged with a null value.
				String con = "LAN";
				if(false == connInfo.isLan())
				{
					if (SpmControlConnectionType.ESpmControlConnectionRELAY == connInfo.getConnectionType())
					{
						con = "RELAY";
					}
					else
					{
						con = "WAN";
					}
				}

				conProtocol = con;
			}

			key.add("Connection Protocol");
			val.add(conProtocol);
		}

		/** Track the network type (WiFi,3g,EDGE) */
		String connType = CommonUtils.getActiveNetworkString(a_Context);
		key.add("Connection Type");
		val.add(connType);

		SpmFlurryLogger.logEvent("Streaming: Stream started successfully", key, val);

		/** Count Ad points */
		long totalDuration = getStreamingDurationFromPreference();
		String setName = "support";
		String resType = "default";
		String resName = "point-update-threshold";
		// The ad-point threshold comes from the "support" config set, resource
		// "point-update-threshold", type "default", and is read as whole minutes.
		String valueString = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam(setName, resName, resType);
		int thresholdDuration = 0;
		try
		{
			// Minutes are converted to milliseconds, e.g. "30" gives 60*1000*30 = 1,800,000. A
			// null or non-numeric value throws, the exception is swallowed and the threshold stays
			// 0, so any stored total counts as reaching it.
			thresholdDuration = 60*1000*(Integer.valueOf(valueString)).intValue();
        }
		catch(Exception e)
		{
		}

		// totalDuration holds only time added by earlier streamingEnded calls, not the session
		// that is starting now. Example: threshold 1,800,000 and stored 1,950,000 gives an
		// ad-point event and resets the stored total to 0.
		if(thresholdDuration <= totalDuration)
		{
			/** Log ad point counted */
			SpmLogger.LOGString_Message(TAG, "logStreamingSuccessFlurry() exceeded Threshold " + thresholdDuration + ", Total stream duration : " + totalDuration);

			ArrayList<String> parametersKeyList = new ArrayList<String>();
			ArrayList<String> parametersValueList = new ArrayList<String>();

			parametersKeyList.add("FID");
			parametersValueList.add(a_FinderId);
			parametersKeyList.add("threshold duration");
			parametersValueList.add(String.valueOf(thresholdDuration));
			SpmFlurryLogger.logEvent("Ad Point Counted", parametersKeyList, parametersValueList);

			/** Fresh start */
			setStreamingDurationToPreference(0);
		}

		// Marks the start of the current session for streamingEnded. Calling this again before
		// streamingEnded overwrites the earlier start time, so the earlier stretch is never added.
		_streamingStartTime = System.currentTimeMillis();
	}

	/** This method is used to log HLS session details after the streaming finished */
	public static void logHLSSessionFlurry(boolean a_IsHLS, boolean isSessionData, Context a_Context, SpmStreamingSession a_SpmStreamingSession, SpmControlVideoQuality a_VideoQuality, String a_ProductId, int a_BitRate, int bufferingCount)
	{
		/** Generate session events Map */
		ArrayList<String> key = new ArrayList<String>();
		ArrayList<String> val = new ArrayList<String>();

		/** Track network type details */
		String netWorkType = CommonUtils.getActiveNetworkString(a_Context);
		key.add("Network Type");
		val.add(netWorkType);

		if(null != a_SpmStreamingSession)
		{
            // Labels differ from logStreamingSuccessFlurry: here TCP mode is logged as "TCP"
            // rather than "ASF". Other modes log a null value.
            SpmControlStreamModeType mode = a_SpmStreamingSession.getStreamMode();
	
			String connectionType = null;
			if(SpmControlStreamModeType.ESpmControlStreamModeTCP == mode)
			{
				connectionType = "TCP";
			}
			else if(SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == mode)
			{
				connectionType = "HLS";
			}
			key.add("Streaming Protocol");
			val.add(connectionType);

			String conProtocol = null;
			SpmDynamicConnectInfo connInfo = a_SpmStreamingSession.getDynamicConnectInfo();
			if(null != connInfo)
			{
				String con = "LAN";
				if(false == connInfo.isLan())
				{
					if (SpmControlConnectionType.ESpmControlConnectionRELAY == connInfo.getConnectionType())
	                {
	                    con = "RELAY";
	                }
	                else
	                {
	                    con = "WAN";
	                }
				}

				conProtocol = con;
			}

			key.add("Connection Protocol");
			val.add(conProtocol);
		}

		/** Track quality details */
		String videoQuality = null;
		// Only the four listed qualities get a label; any other value, including null, logs "Video
		// Quality" with a null value.
		if(a_VideoQuality == SpmControlVideoQuality.ESpmControlVideoQualityHigh)
		{
			videoQuality = "HQ";
		}
		else if(a_VideoQuality == SpmControlVideoQuality.ESpmControlVideoQualityStandard)
		{
			videoQuality = "SQ";
		}
		else if(a_VideoQuality == SpmControlVideoQuality.ESpmControlAudioOnly)
		{
			videoQuality = "Audio Only";
		}
		else if(a_VideoQuality == SpmControlVideoQuality.ESpmControlVideoQualityAuto)
		{
			videoQuality = "Auto";
		}

		key.add("Video Quality");
		val.add(videoQuality);

		/** Track product id details */
		key.add("Box Model");
		val.add(a_ProductId);

		/** Track Bit rate details */
		if(isSessionData)
		{
			key.add("Average Bitrate");
		}
		else
		{
			key.add("Bitrate");
		}

		// The raw bitrate is reduced to a bucket label, e.g. 750 becomes "701-800".
		val.add(getBitRateRangeString(a_BitRate));
		
		// A buffering count is attached only to session data and only when it is positive, so the
		// lists can hold one pair more or fewer.
		if(isSessionData && bufferingCount > 0)
		{
			key.add("Buffering Occured");
			val.add(bufferingCount + "");
		}

		// The two flags choose among four event names: HLS versus the other protocol, and session
		// summary versus buffering notice.
		if(a_IsHLS)
		{
			if(isSessionData)
			{
				/** Log Flurry */
				SpmFlurryLogger.logEvent("Streaming: HLS Session Data", key, val);
			}
			else
			{
				/** Log Flurry */
				SpmFlurryLogger.logEvent("Streaming: HLS Buffering Occured", key, val);
			}
		}
		else
		{
			if(isSessionData)
			{
				/** Log Flurry */
				SpmFlurryLogger.logEvent("Streaming: ASF session data", key, val);
			}
			else
			{
				/** Log Flurry */
				SpmFlurryLogger.logEvent("Streaming: ASF buffering", key, val);
			}
		}
	}

	/**
	 * Maps a bitrate to the range bucket string used for logging.
	 *
	 * @param a_Bitrate bitrate
	 * @return range string
	 */
	public static String getBitRateRangeString(int a_Bitrate)
	{
		// Buckets are inclusive on both ends. The first is 0-432, then 433-500, then steps of 100
		// up to 2000, then one wide bucket 2001-4000. Every other value falls to "4000+", e.g.
		// 1550 gives "1501-1600", 4000 gives "2001-4000", 4001 gives "4000+", and because no
		// branch covers values below 0, -5 also gives "4000+".
		String strBitrate;

		/**
		 * Track Bitrate details
		 */
		if (a_Bitrate>= 0 && (a_Bitrate <= 432))
		{
			strBitrate = "0-432";
		}
		else if(a_Bitrate>= 433 && (a_Bitrate <= 500))
		{
			strBitrate = "433-500";
		}
		else if(a_Bitrate>= 501 && (a_Bitrate <= 600))
		{
			strBitrate = "501-600";
		}
		else if(a_Bitrate>= 601 && (a_Bitrate <= 700))
		{
			strBitrate = "601-700";
		}
		else if(a_Bitrate>= 701 && (a_Bitrate <= 800))
		{
			strBitrate = "701-800";
		}
		else if(a_Bitrate>= 801 && (a_Bitrate <= 900))
		{
			strBitrate = "801-900";
		}
		else if(a_Bitrate>= 901 && (a_Bitrate <= 1000))
		{
			strBitrate = "901-1000";
		}
		else if(a_Bitrate>= 1001 && (a_Bitrate <= 1100))
		{
			strBitrate = "1001-1100";
		}
		else if(a_Bitrate>= 1101 && (a_Bitrate <= 1200))
		{
			strBitrate = "1101-1200";
		}
		else if(a_Bitrate>= 1201 && (a_Bitrate <= 1300))
		{
			strBitrate = "1201-1300";
		}
		else if(a_Bitrate>= 1301 && (a_Bitrate <= 1400))
		{
			strBitrate = "1301-1400";
		}
		else if(a_Bitrate>= 1401 && (a_Bitrate <= 1500))
		{
			strBitrate = "1401-1500";
		}
		else if(a_Bitrate>= 1501 && (a_Bitrate <= 1600))
		{
			strBitrate = "1501-1600";
		}
		else if(a_Bitrate>= 1601 && (a_Bitrate <= 1700))
		{
			strBitrate = "1601-1700";
		}
		else if(a_Bitrate>= 1701 && (a_Bitrate <= 1800))
		{
			strBitrate = "1701-1800";
		}
		else if(a_Bitrate>= 1801 && (a_Bitrate <= 1900))
		{
			strBitrate = "1801-1900";
		}
		else if(a_Bitrate>= 1901 && (a_Bitrate <= 2000))
		{
			strBitrate = "1901-2000";
		}
		else if(a_Bitrate>= 2001 && (a_Bitrate <= 4000))
		{
			strBitrate = "2001-4000";
		}
		else
		{
			strBitrate = "4000+";
		}
        return strBitrate;
	}

	/**
	 * This function logs Roku session events
	 * 
	 * @param a_Context context.
	 * @param a_SpmStreamingSession streaming session.
	 * @param a_RokuProductId Roku productId.
	 */
	public static void logRokuSesssionFlurryEvent(Context a_Context, SpmStreamingSession a_SpmStreamingSession, String a_RokuProductId, RokuStreamingStopReason a_StopReason, String a_From, boolean rejoin)
	{
		SpmLogger.LOGString_Message(TAG, "logRokuSesssionFlurryEvent() +++ rokuModel : " + a_RokuProductId);
		// Both the context and the session are required; if either is null only an error line is
		// logged and the start time is left as it was.
		if((null != a_Context) && (null != a_SpmStreamingSession))
		{
			// Proceeds only if startRokuSession has run since the last successful log. The start
			// time is reset to -1 below, so a second call without a new start logs an error
			// instead of an event.
			if(0 < _rokuSessionStartTime)
			{
				ArrayList<String> keyList = new ArrayList<String>();
				ArrayList<String> valueList = new ArrayList<String>();

				keyList.add("Reason");
				// The stop reason is logged by enum ordinal, so reordering the
				// RokuStreamingStopReason constants changes the values recorded for the same
				// reasons.
				valueList.add("" + a_StopReason.ordinal());

				keyList.add("Slingbox Model");
				valueList.add("" + a_SpmStreamingSession.getConnectedProductId());

				keyList.add("Slingbox Connection");
				String networkType = "LAN";
				// Off the LAN, a Wi-Fi link is reported as "Wifi WAN" and any other active network
				// by its network-type string from CommonUtils.
				if(!a_SpmStreamingSession.isLAN())
				{
					int a_ActiveConnectionType = CommonUtils.getActiveNetworkConnectionType(a_Context);
					if(ConnectivityManager.TYPE_WIFI == a_ActiveConnectionType)
					{
						networkType = "Wifi WAN";
					}
					else
					{
						networkType = CommonUtils.getActiveNetworkString(a_Context);
					}
				}
				valueList.add(networkType);

				keyList.add("Session Length");
				long rokuSessionEndTime = System.currentTimeMillis();
				// Elapsed time is truncated to whole seconds, e.g. 125,900 ms gives "125".
				String seconds = "" + TimeUnit.MILLISECONDS.toSeconds(rokuSessionEndTime - _rokuSessionStartTime);
				valueList.add(seconds);
				// Clearing the start time here means each started session is reported at most
				// once.
				_rokuSessionStartTime = -1;

				keyList.add("Device Model");
				valueList.add(a_RokuProductId);

				keyList.add("From");
				valueList.add(a_From);
				
				// Rejoin is written as "YES" or "NO" rather than the boolean text.
				keyList.add("Rejoin");
				if(rejoin)
				{	
					valueList.add("YES");
				}
				else
				{
					valueList.add("NO");
				}
				
				SpmFlurryLogger.logEvent("Handoff: Successful", keyList, valueList);
			}
			else
			{
				SpmLogger.LOGString_Error(TAG, "logRokuSesssionFlurryEvent() Logging error _rokuSessionStartTime : " + _rokuSessionStartTime);
			}
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "logRokuSesssionFlurryEvent() Logging error Context : " + a_Context + " SpmStreamingSession : " + a_SpmStreamingSession);
		}
	}

	/**
	 * This function starts Roku session event capture
	 */
	public static void startRokuSession()
	{
		SpmLogger.LOGString_Message(TAG, "startRokuSession() +++");
		// Overwrites any pending start time without logging it, so only the latest start is
		// measured.
		_rokuSessionStartTime = System.currentTimeMillis();
		SpmLogger.LOGString_Message(TAG, "startRokuSession() RokuSessionStartTime : " + _rokuSessionStartTime);
	}

	/**
	 * This function logs AutoReconnect event
	 * 
	 * @param a_Success AutoReconnect success or failure.
	 */
	public static void logAutoReconnectFlurryEvent(boolean a_Success)
	{
		SpmLogger.LOGString_Message(TAG, "logAutoReconnectFlurryEvent() +++ success : " + a_Success);
		String key = "Outcome";
		String value;
		if(a_Success)
		{
			value = "Success";
		}
		else
		{
			value = "Failure";
		}

		// Uses the single key-value form of logEvent, giving one "Outcome" pair per event.
		SpmFlurryLogger.logEvent("AutoReconnect", key, value);
		SpmLogger.LOGString_Message(TAG, "logAutoReconnectFlurryEvent() ---");
	}

	/**
	 * This function logs handoff start attempt event
	 * 
	 * @param a_SpmStreamingSession streaming session
	 * @param a_RokuProductId Roku product id
	 */
	public static void logHandoffStartAttemptFlurryEvent(Context a_Context, SpmStreamingSession a_SpmStreamingSession, String a_RokuProductId, String a_From)
	{
		// Uses the same connection labelling as the session-end event but records no duration and
		// does not read or touch _rokuSessionStartTime.
		if((null != a_Context) && (null != a_SpmStreamingSession))
		{
			ArrayList<String> keyList = new ArrayList<String>();
			ArrayList<String> valueList = new ArrayList<String>();

			keyList.add("Slingbox Model");
			valueList.add("" + a_SpmStreamingSession.getConnectedProductId());

			keyList.add("Slingbox Connection");
			String networkType = "LAN";
			if(!a_SpmStreamingSession.isLAN())
			{
				int a_ActiveConnectionType = CommonUtils.getActiveNetworkConnectionType(a_Context);
				if(ConnectivityManager.TYPE_WIFI == a_ActiveConnectionType)
				{
					networkType = "Wifi WAN";
				}
				else
				{
					networkType = CommonUtils.getActiveNetworkString(a_Context);
				}
			}
			valueList.add(networkType);

			keyList.add("Device Model");
			valueList.add(a_RokuProductId);

			keyList.add("From");
			valueList.add(a_From);
			SpmFlurryLogger.logEvent("Handoff: Attempt to start", keyList, valueList);
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "logHandoffStartAttemptFlurryEvent() Logging error Context : " + a_Context + " SpmStreamingSession : " + a_SpmStreamingSession);
		}
	}

	/**
	 * This function logs Handoff attempt back on device event
	 * 
	 * @param a_SpmStreamingSession streaming session
	 * @param a_RokuProductId Roku product id
	 */
	public static void logHandoffAttemptBackOnDeviceFlurryEvent(Context a_Context, SpmStreamingSession a_SpmStreamingSession, String a_RokuProductId)
	{
		// Records only the two models; no connection or timing details are added for this event.
		if((null != a_Context) && (null != a_SpmStreamingSession))
		{
			ArrayList<String> keyList = new ArrayList<String>();
			ArrayList<String> valueList = new ArrayList<String>();

			keyList.add("Slingbox Model");
			valueList.add("" + a_SpmStreamingSession.getConnectedProductId());

			keyList.add("Device Model");
			valueList.add(a_RokuProductId);
			SpmFlurryLogger.logEvent("Handoff: Attempt to handoff back to device", keyList, valueList);
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "logHandoffAttemptBackOnDeviceFlurryEvent() Logging error Context : " + a_Context + " SpmStreamingSession : " + a_SpmStreamingSession);
		}
	}

	/**
	 * This function logs Quality Warning Displayed event
	 * 
	 * @param a_SpmStreamingSession streaming session
	 */
	public static void logQualityWarningDisplayedEvent(Context a_Context, SpmStreamingSession a_SpmStreamingSession)
	{
		if((null != a_Context) && (null != a_SpmStreamingSession))
		{
			SpmDynamicConnectInfo connectInfo = a_SpmStreamingSession.getDynamicConnectInfo();
			SpmDynamicStreamInfo streamInfo = a_SpmStreamingSession.getDynamicStreamInfo();

			// Both the connect info and the stream info are needed, because the event mixes
			// connection fields with the live bitrate and stream mode.
			if((null != connectInfo) && (null != streamInfo))
			{
				ArrayList<String> keyList = new ArrayList<String>();
				ArrayList<String> valueList = new ArrayList<String>();

				/** Track connection protocol details */
				String connectionProtocol = "LAN";
				// Unlike the other methods, this one splits the connection into two fields:
				// protocol is LAN or WAN, and type is TCP or RELAY independently.
				if(!connectInfo.isLan())
				{
					connectionProtocol = "WAN";
				}

				keyList.add("connection protocol");
				valueList.add(connectionProtocol);

				String connectionType = "TCP";
				if (SpmControlConnectionType.ESpmControlConnectionRELAY == connectInfo.getConnectionType())
				{
					connectionType = "RELAY";
				}

				keyList.add("connection type");
				valueList.add(connectionType);
				keyList.add("bitrate");
				// The raw bitrate is logged here, not the bucket label from getBitRateRangeString.
				valueList.add("" + streamInfo.getBitRate());

				// Any mode other than TCP is labelled "HLS" here, whereas the start and session
				// methods log null for unknown modes.
				String streamingProtocol = "HLS";
				if(SpmControlStreamModeType.ESpmControlStreamModeTCP == streamInfo.getStreamMode())
				{
					streamingProtocol = "ASF";
				}

				keyList.add("streaming protocol");
				valueList.add(streamingProtocol);

				SpmFlurryLogger.logEvent("Video Quality warning message displayed", keyList, valueList);
			}
			else
			{
				SpmLogger.LOGString_Error(TAG, "logQualityWarningDisplayedEvent() ERROR SpmDynamicConnectInfo : " + connectInfo + " SpmDynamicStreamInfo : " + streamInfo);
			}
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "logQualityWarningDisplayedEvent() Logging error Context : " + a_Context + " SpmStreamingSession : " + a_SpmStreamingSession);
		}
	}

	/**
	 * This is used to log the stream attempt event, based on the success/error.
	 * 
	 * @param a_ErrorCode
	 */
	public static void logStreamAttempEvent(int a_ErrorCode)
	{
		// The error code is logged as its decimal string under the single key "Error Id", one
		// event per attempt.
		SpmFlurryLogger.logEvent("Streaming attempt", "Error Id", "" + a_ErrorCode);
	}

	/**
	 * This function logs deeplink streaming event
	 * 
	 * @param a_ChannelNumber chennel number
	 * @param a_ClientName client name
	 */
	public static void logDeepLinkStreaming(String a_ChannelNumber, String a_ClientName)
	{
		SpmLogger.LOGString_Message(TAG, "DEEPLINK:: logDeepLinkStreaming++ channel : " + a_ChannelNumber + " partner : " + a_ClientName);
		/** Generate start events Map */
		ArrayList<String> key = new ArrayList<String>();
		ArrayList<String> val = new ArrayList<String>();

		// Channel and client name are added as passed, including null, under fixed lower-case
		// keys.
		key.add("channel number");
		val.add(a_ChannelNumber);
		key.add("client name");
		val.add(a_ClientName);
		SpmFlurryLogger.logEvent("Deep Link: Stream started", key, val);
	}

	/** This method is used to calculate the time for streaming & store in packages settings */
	public static void streamingEnded()
	{
		SpmLogger.LOGString_Message(TAG, "streamingEnded()++ StreamingStartTime : " + _streamingStartTime);
		
		// Time is added only if logStreamingSuccessFlurry set a positive start time; otherwise
		// only an error is logged.
		if(0 < _streamingStartTime)
		{
			/** Calculate duration */
			long streamEndTime = System.currentTimeMillis();
			long duration = streamEndTime - _streamingStartTime;

			/** Add previous duration */
			long totalDuration = getStreamingDurationFromPreference() + duration;
			setStreamingDurationToPreference(totalDuration);
			
			// Resetting to -1 keeps a repeated end call from counting the same stretch twice.
			_streamingStartTime = -1;
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "streamingEnded() streaming Start Time not set properly");
		}
	}

	/**
	 * This function is used to set streaming duration in preference
	 */
	private static void setStreamingDurationToPreference(long a_TotalDuration)
	{
		/** Store duration in package settings */
		SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
		// With no application instance the write is skipped, so that duration is lost.
		if(null != app)
		{
			app.getPreferenceStore().setLongValue(STREAMING_DURATION, a_TotalDuration);
		}
	}

	/**
	 * This function is used to get streaming duration from preference
	 */
	private static long getStreamingDurationFromPreference()
	{
		/** Read duration from package settings */
		long duaration = 0;
		SlingPlayerApplication app = SlingPlayerApplication.getAppInstance();
		if(null != app)
		{
			// Returns 0 when no total has been stored yet or the application instance is null.
			duaration = app.getPreferenceStore().getLongValue(STREAMING_DURATION, 0);
		}
		return duaration;
	}
}
