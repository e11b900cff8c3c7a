/*
 * Keeps one shared record of the channel, program and streaming session being watched, and sends
 * viewer metrics events as HTTP POSTs through a background request handler. postEvent fills a
 * request from that record and queues it; the START, SWITCH and RESUME events also start timers
 * and note the time of the switch. One timer posts ONGOING_STREAMING at a configured interval, and
 * another fires at the current program's end to look up, through an EPG search query, what is
 * airing next. Looked-up programs go through postViewerMetricsEventInternal, which sends a channel
 * switch, a program switch or an ongoing event, or checks whether an ad has ended. adDetected and
 * adEnded pause and resume the ongoing timer around ads, and EPG answers are cached per episode id
 * and handed back through _handler.
 */
package com.renvito.slingPlayer.ViewerMetrics;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;

import com.renvito.slingPlayer.Alphonso.SpmAlphonsoWrapper;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.UiUtilities.SBUiTimer;
import com.renvito.slingPlayer.UiUtilities.SBUiTimer.ISBUiTimerCompleted;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.ViewerMetrics.SpmHttpRequest.ResponseListener;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsConstants.ViewerMetricsEvent;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGHelper;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpmViewerMetricsEventWrapper {
	/**
	 * Handler that EPG lookup results are posted to; while it is null (before setHandler, or after
	 * reset) those results are cached but no event is sent for them.
	 */
	private Handler _handler;
	
	private static final String TAG = "SpmViewerMetricsEventWrapper";

	/**
	 * Created on first getInstance; cleanUp sets it back to null, so the next getInstance builds a
	 * new instance with a new request thread.
	 */
	private static SpmViewerMetricsEventWrapper _instance;
	
	/**
	 * Runs both the metrics POSTs and the EPG GETs; built and started in initHttpRequestHandler.
	 */
	private SpmHttpRequestHandler _httpPostRequestHandler;

	/**
	 * current channel
	 */
	private SpmChannel _currentChannel;

	/**
	 * current program
	 */
	private SpmProgram _currentProgram;

	/**
	 * time in milliseconds of the last channel change or last program switch
	 */
	private long _lastSwitchEventTime = -1;
	
	/**
	 * viewer metrics event content type
	 */
	private String _contentType;
	
	/**
	 * finderId associated with the streaming session
	 */
	private String _finderId;

	/**
	 * streaming session details
	 */
	private SpmStreamingSession _streamingSession;
	
	/**
	 * While true, getRequest leaves out the airing time; START_STREAMING sets it back to false.
	 */
	private boolean _trickModeUsed = false;
	
	/**
	 * Timer whose expiry posts ONGOING_STREAMING; stopped while an ad is being reported and
	 * restarted once the ad is over.
	 */
	SBUiTimer _onGoingEventTimer;
	
	/**
	 * Timer set to expire at the current program's end time, which triggers the EPG lookup for the
	 * next program.
	 */
	SBUiTimer _programSwitchEventTimer;
	
	/**
	 * Read at START_STREAMING; sent in each request and used as the headend filter of the EPG
	 * query.
	 */
	private String _lineupId;
	
	/**
	 * Title of the last ad reported, used by adDetected to avoid sending the same ad twice.
	 */
	private String _adTitle;
	
	/**
	 * Time in ms of the latest adDetected call, or -1; a positive value means the ongoing timer
	 * was stopped for an ad.
	 */
	private long _adDetectedTime = -1;
	
	/**
	 * EPG program JSON keyed by episode TMS id; a key mapped to null means a lookup was queued but
	 * no usable answer has been stored.
	 */
	HashMap<String, JSONObject> _programDetailsCache = new HashMap<String, JSONObject>();
	
	private String _googleAdId;
	
	private String _uniqueUserId;

	/**
	 * In seconds; replaced by the configured value when the instance is first created.
	 */
	private int _ongoingStreamingEventInterval = 420; //7 minutes by default

	/**
	 * get the instance, creating it on first use
	 * @return the shared instance
	 */
	public static synchronized SpmViewerMetricsEventWrapper getInstance() {
		SpmLogger.LOGString(TAG, "ViewerMetrics getInstance ++");
		// Synchronized, so concurrent first calls still create a single instance and a single
		// request thread.
		if (_instance == null) {
			_instance = new SpmViewerMetricsEventWrapper();
			_instance.initHttpRequestHandler();
			_instance._ongoingStreamingEventInterval = getOngoingStreamingEventInterval();
		}
		return _instance;
	}
	
	private static int getOngoingStreamingEventInterval() {
		String setName = "support";
		String resName = "ongoing-streaming-event-interval";
		String resType = "default";
		String value = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam(setName, resName, resType);
		// 420 is passed as the fallback, matching the field's default of 7 minutes.
		int interval = SBUtils.getIntValue(value, 420);
		return interval;
	}
	
	/**
	 * reset current program details
	 */
	private void resetCurrentProgramDetails() {
		// Only channel, program, switch time, finder id and lineup id are cleared; content type,
		// session and ad state are left as they are.
		SpmLogger.LOGString(TAG, "ViewerMetrics resetCurrentProgramDetails ++");
		_currentChannel = null;
		_currentProgram = null;
		_lastSwitchEventTime = -1;
		_finderId = null;
		_lineupId = null;
	}

	private void initHttpRequestHandler() {
		SpmLogger.LOGString(TAG, "ViewerMetrics initRequestQueue ++");
		// The guard keeps one handler and one thread per instance.
		if (_httpPostRequestHandler == null) {
			_httpPostRequestHandler = new SpmHttpRequestHandler();
			_httpPostRequestHandler.startThread();
		}
	}
	
	/**
	 * set the channel, program and content type used for the following events
	 * @param channel
	 * @param program
	 * @param contentType
	 */
	public void setCurrentProgram(SpmChannel channel, SpmProgram program, String contentType) {
		// Only stores the values; nothing is sent until a later request is built from them.
		SpmLogger.LOGString(TAG, "ViewerMetrics setCurrentProgram1 ++");
		_currentChannel = channel;
		_currentProgram = program;
		_contentType = contentType;
	}
	
	/**
	 * build the request for the event and queue it
	 * @param context
	 * @param aViewerMetricsEvent
	 * @param finderId
	 * @param streamingSession
	 */
	public void postEvent(Context context,
						  SpmViewerMetricsConstants.ViewerMetricsEvent aViewerMetricsEvent,
						  String finderId, SpmStreamingSession streamingSession) {
		SpmLogger.LOGString(TAG, "ViewerMetrics postEvent ++ event : " + aViewerMetricsEvent + " finderId : " + finderId);
		// Overwritten on every call; the timer and switch helpers pass the current value back in,
		// so it stays unchanged for them.
		_finderId = finderId;
		// No case before RESUME ends in break. START_STREAMING therefore runs its setup and then
		// the switch-timer and RESUME steps, SWITCH_CHANNEL and SWITCH_PROGRAM start the switch
		// timer and then record the time, and any other event skips the switch.
		switch (aViewerMetricsEvent) {
		case START_STREAMING:
			{
				SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
				_lineupId = spmEPGHelper.getLineUpId();
				_streamingSession = streamingSession;
				startOnGoingEventTimer();
				setTrickmodesUsed(false);
			}
		case SWITCH_CHANNEL:
		case SWITCH_PROGRAM:
			startProgramSwitchTimer();
		case RESUME:
			_lastSwitchEventTime = System.currentTimeMillis();
			// A positive ad time means adDetected stopped the ongoing timer; a switch or resume
			// ends that ad state, so the timer is restarted here.
			if (0 < _adDetectedTime) {
				startOnGoingEventTimer();
			}
			_adDetectedTime = -1;
			break;
		}
		// For START, SWITCH and RESUME the switch time was just set, so a few ms divided by 1000
		// gives 0 and the request carries no elapsed time.
		long timeElapsed = calculateTimeElapsed();
		
		HttpPost req = getRequest(aViewerMetricsEvent, timeElapsed,
								  _currentProgram, _currentChannel, null, null);
		
		// getRequest returns null on failure, and addToRequestQueue drops null requests.
		addToRequestQueue(req);

		// The END_STREAMING request is built before reset, so it still carries the program and the
		// session.
		if (aViewerMetricsEvent == ViewerMetricsEvent.END_STREAMING) {
			reset();
		}
		SpmLogger.LOGString(TAG, "ViewerMetrics postEvent --");
	}
	
	private void reset() {
		SpmLogger.LOGString(TAG, "ViewerMetrics reset ++");
		stopOnGoingEventTimer();
		stopProgramSwitchTimer();
		resetCurrentProgramDetails();
		if (_programDetailsCache != null) {
			_programDetailsCache.clear();
		}
		_streamingSession = null;
		// Clearing the handler makes EPG answers that arrive after the stream ends send nothing.
		_handler = null;
		SpmLogger.LOGString(TAG, "ViewerMetrics reset --");
	}
	
	private void startProgramSwitchTimer() {
		SpmLogger.LOGString(TAG, "ViewerMetrics startProgramSwitchTimer ++");
		if (_currentProgram != null) {
		  // The program's end time is also when the next program starts, so it becomes the start
		  // time of the EPG query.
		  final Time startTime = _currentProgram.GetEndTime();
		  final String tmsChannelNumber = _currentChannel.GetNumber();
		  ISBUiTimerCompleted responseListener = new ISBUiTimerCompleted() {
	  			@Override
	  			public void onExpired(int aTimerData) {
	  				SpmLogger.LOGString(TAG, "ViewerMetrics ProgramSwitchTimer onExpired ++");
	  				SpmAlphonsoWrapper.getInstance().setChannelChangedTimeToNow();
	  				// The episode id is null, so the lookup is never served from the cache and
	  				// always queries by channel number and time window.
	  				getEpgDetailsAndpostViewerMetricsEvent(null, null /*programTitle*/, null /*stationId*/, startTime, tmsChannelNumber);
	  			}
	  		};
	  		stopProgramSwitchTimer();
	  		_programSwitchEventTimer = new SBUiTimer(responseListener, true);
	  		// Program times are in epoch seconds; for example, an end 90 s from now gives a delay
	  		// of 90000 ms.
	  		long milliSecondsEndTime = _currentProgram.getProgramEndTime() * 1000;
	  		long currentTime = System.currentTimeMillis();
	  		long delay = (milliSecondsEndTime - currentTime);
	  		SpmLogger.LOGString(TAG, "ViewerMetrics ProgramSwitchTimer milliSeconds"
	  					                  + " EndTime : " + milliSecondsEndTime
	  					                  + " Current Time : " + currentTime
	  					                  + " delay : " + delay);
	  		_programSwitchEventTimer.start(-1, delay, false, -1);
		} else {
			SpmLogger.LOGString(TAG, "ViewerMetrics startProgramSwitchTimer CANNOT start");
		}
	}
	
	public void stopProgramSwitchTimer() {
		SpmLogger.LOGString(TAG, "ViewerMetrics stopProgramSwitchTimer ++");
		if (_programSwitchEventTimer != null) {
			SpmLogger.LOGString(TAG, "ViewerMetrics stopProgramSwitchTimer TimerStarted : " + _programSwitchEventTimer.isTimerStarted());
			_programSwitchEventTimer.stop();
		}
		// Nulled after stopping, so reset and both start methods can call this at any time.
		_programSwitchEventTimer = null;		
	}


	/**
	 * Returns whole seconds since the last switch; with no switch recorded, -1 / 1000 is 0 in
	 * integer division. For example, a switch 125400 ms ago gives 125.
	 */
	private long calculateTimeElapsed() {
		SpmLogger.LOGString(TAG, "ViewerMetrics calculateTimeElapsed ++");
		long timeElapsed = -1;
		if (0 < _lastSwitchEventTime) {
			timeElapsed = System.currentTimeMillis() - _lastSwitchEventTime;
		}
		return timeElapsed / 1000;
	}
	private void stopOnGoingEventTimer() {
		SpmLogger.LOGString(TAG, "ViewerMetrics stopOnGoingEventTimer ++");
		if (_onGoingEventTimer != null) {
			_onGoingEventTimer.stop();
		}
		_onGoingEventTimer = null;		
	}

	private void startOnGoingEventTimer() {
		SpmLogger.LOGString(TAG, "ViewerMetrics startOnGoingEventTimer ++");
		ISBUiTimerCompleted responseListener = new ISBUiTimerCompleted() {
  			@Override
  			public void onExpired(int aTimerData) {
  				SpmLogger.LOGString(TAG, "ViewerMetrics OnGoingEventTimer onExpired ++");
  				// ONGOING_STREAMING matches no switch case in postEvent, so this post does not
  				// touch the timers or the switch time.
  				postEvent(null, ViewerMetricsEvent.ONGOING_STREAMING, _finderId, _streamingSession);
  			}
  		};
  		// Stopping first keeps at most one ongoing timer alive.
  		stopOnGoingEventTimer();
  		_onGoingEventTimer = new SBUiTimer(responseListener, true);
  		// Seconds to ms, so the default of 420 gives 420000.
  		int delay = (_ongoingStreamingEventInterval * 1000);
  		_onGoingEventTimer.start(delay, delay, true, -1);
	}
	/**
	 * build the viewer metrics post request
	 * @return the request, or null if it could not be built
	 */
	@SuppressWarnings("deprecation")
	private HttpPost getRequest(ViewerMetricsEvent aViewerMetricsEvent,
								long timeElapsed, SpmProgram currentProgram,
								SpmChannel currentChannel, String adTitle, String adBrand) {
		HttpPost request = null;
		
		try {
			SpmViewerMetricsRequest.Builder builder = new SpmViewerMetricsRequest.Builder(aViewerMetricsEvent,
					_finderId);
			
			// The same timestamp is sent as the current time and, when allowed, as the airing
			// time.
			String currentTime = builder.getCurrentTimeEpoch();
			builder.setCurrentTime(currentTime);
			// Program fields are added only when both channel and program are known; otherwise the
			// request has only event, session and ad data.
			if (currentChannel != null && currentProgram != null) {
				SpmLogger.LOGString(TAG, "ViewerMetrics getRequest ++ program : " + currentProgram.GetName());
				builder.setLineupId(_lineupId)
				 .setProgramContentType(_contentType)
				 .setChannelNumber(currentChannel.GetNumber())
				 .setChannelName(currentChannel.GetCallSign())
				 .setEpisodeTitle(getEpisodeTitle(currentProgram))
				 .setShowTitle(Uri.encode(currentProgram.GetName()))
				 .setShowTMSID(getShowTmsId(currentProgram))
				 .setEpisodeTMSID(getEpisodeTmsId(currentProgram))
				 .setProgramStartTime(String.valueOf(currentProgram.getProgramStartTime()))
				 .setProgramEndTime(String.valueOf(currentProgram.getProgramEndTime()));
				if (!_trickModeUsed) {
					builder.setAiringTime(currentTime);
				}
			}
			
			// An elapsed time of 0 (no switch recorded, or under a second) is left out.
			if (0 < timeElapsed) {
				builder.setTimeElapsed(String.valueOf(timeElapsed));
			}
			if (_streamingSession != null) {
				int sessionId = _streamingSession.getControlConnectionSessionId();
				builder.setSessionId(String.valueOf(sessionId)).setWANorLAN(_streamingSession.isLAN());
				SpmDynamicConnectInfo info = _streamingSession.getDynamicConnectInfo();
				if (info != null) {
					String clientWanIp = info.getClientWanIp();
					String slingBoxWanIp = info.getPeerIp();
					builder.setClientWanIp(clientWanIp).setSlingBoxWanIp(slingBoxWanIp);
				}
			}
			// Always called; for events that are not ads both title and brand are null.
			builder.setAdInfo(adTitle, adBrand, _googleAdId);
			builder.setUniqueUserId(_uniqueUserId);
			
			SpmViewerMetricsRequest viewerMetricsRequest = builder.build();
			
			String url = viewerMetricsRequest.getHostUrl();
			request = new HttpPost(url);
			
			SpmLogger.LOGString(TAG, "ViewerMetrics getRequest body : " + viewerMetricsRequest.getRequestBody());
			StringEntity entity = new StringEntity(viewerMetricsRequest.getRequestBody());
			
			request.setEntity(entity);
		} catch (Exception e) {
			SpmLogger.LOGString(TAG, "ViewerMetrics getRequest Exception");
			e.printStackTrace();
			request = null;
		}
		
		return request;
	}
	
	private String getEpisodeTitle(SpmProgram currentProgram) {
		//episode title is only sent when it differs from the show name
		String episodeTitle = "";
		String title = currentProgram.getEpisodeTitle();
		if (!TextUtils.isEmpty(title) && !title.equals(currentProgram.GetName())) {
			episodeTitle = title;
		}
		episodeTitle = Uri.encode(episodeTitle);
		return episodeTitle;
	}
	
	private String getEpisodeTmsId(SpmProgram currentProgram) {
		String tmsid = "";
		// For example, "EP12340000" is sent as "" and "EP12345678" is sent unchanged.
		String episodeTMSID = currentProgram.getEpisodeTMSID();
		// A null id is sent as an empty string and an id shorter than 4 characters as it is.
		// An id ending in "0000" is sent as an empty string.
		String subString = (episodeTMSID != null && episodeTMSID.length() >= 4)
				? episodeTMSID.substring(episodeTMSID.length() - 4) : episodeTMSID;
		if (!TextUtils.isEmpty(subString) && !subString.equals("0000")) {
			tmsid = episodeTMSID;
		}
		return tmsid;
	}
	
	private String getShowTmsId(SpmProgram currentProgram) {
		// Ids starting with "EP" are rewritten to "SH" and padded with "0000". For example,
		// "EP1234" becomes "SH12340000". A null or empty id is sent as an empty string.
		String showTmsId = currentProgram.getShowTMSID();
		if (TextUtils.isEmpty(showTmsId)) {
			return "";
		}
		StringBuffer tmsId = new StringBuffer(showTmsId);
		// The prefix match ignores case, so "ep12" becomes "SH12"; ids without the prefix are
		// still padded, so "SH99" becomes "SH990000".
		if (tmsId.length() >= 2 && tmsId.substring(0, 2).equalsIgnoreCase("EP")) {
			tmsId.replace(0, 2, "SH");
		}
		tmsId.append("0000");
		return tmsId.toString();
	}

	/**
	 * add the request to the queue, re-queuing it on error
	 * @param req
	 */
	private void addToRequestQueue(final HttpUriRequest req) {
		SpmLogger.LOGString(TAG, "addToRequestQueue ++ postRequest : " + req);
		// Null requests from a failed getRequest, and calls after cleanUp, are dropped.
		if (req != null && _httpPostRequestHandler != null) {
			SpmLogger.LOGString(TAG, "addToRequestQueue URL : " + req.getURI());
			ResponseListener responseListener = new ResponseListener() {
				// The success response is ignored.
				@Override
				public void onResponse(HttpResponse response) {
				}

				@Override
				public void onErrorResponse(HttpUriRequest request, int errorCode) {
					SpmLogger.LOGString(TAG, "ViewerMetrics onErrorResponse ++ errorCode : " + errorCode);
					// The same request object is queued again on each error, so a failing POST is
					// sent again for as long as errors keep coming; only this POST path uses this
					// listener.
					addToRequestQueue((HttpPost)request);
				}
			};
			SpmHttpRequest postRequest = new SpmHttpRequest(req, responseListener);
			_httpPostRequestHandler.addHttpRequest(postRequest);
		}
	}
	
	public static synchronized void cleanUp() {
		if (_instance != null) {
			// Synchronized like getInstance; the handler thread is stopped before the instance is
			// dropped.
			_instance._httpPostRequestHandler.stopThread();
			_instance._httpPostRequestHandler = null;
			_instance._currentChannel = null;
			_instance._currentProgram = null;
			_instance._lastSwitchEventTime = -1;
			_instance._finderId = null;
		}
		_instance = null;
	}
	
	public void postSwitchChannelEvent(final SpmProgram currentProgram, final SpmChannel currentChannel) {
		SpmLogger.LOGString(TAG, "ViewerMetrics postSwitchChannelEvent ++");
		// The old program's timer is stopped before anything else.
		stopProgramSwitchTimer();
		
		// SWITCH_AWAY is sent while the old program is still current, so it reports the seconds
		// spent on it.
		postEvent(null, ViewerMetricsEvent.SWITCH_AWAY, 
			  						  	_finderId, _streamingSession);
		setCurrentProgram(currentChannel, currentProgram, _contentType);
		
		// Sent after the swap; the SWITCH case restarts the switch timer for the new program's end
		// and resets the switch time.
		postEvent(null, ViewerMetricsEvent.SWITCH_CHANNEL, 
	  						  			_finderId, _streamingSession);
		SpmLogger.LOGString(TAG, "ViewerMetrics postSwitchChannelEvent --");
	}
	
	public void postSwitchProgramEvent(final SpmProgram currentProgram, final SpmChannel currentChannel) {
		SpmLogger.LOGString(TAG, "ViewerMetrics postSwitchProgramEvent ++");
		stopProgramSwitchTimer();
		
		postEvent(null, ViewerMetricsEvent.SWITCH_AWAY, 
			  						  	_finderId, _streamingSession);
		// The content type is carried over from the previous program.
		setCurrentProgram(currentChannel, currentProgram, _contentType);

		postEvent(null, ViewerMetricsEvent.SWITCH_PROGRAM, 
	  						  			_finderId, _streamingSession);
		SpmLogger.LOGString(TAG, "ViewerMetrics postSwitchProgramEvent --");
	}
	
	public void postOnGoingStreamingEvent(final SpmProgram currentProgram, final SpmChannel currentChannel) {
		SpmLogger.LOGString(TAG, "ViewerMetrics postOnGoingStreamingEvent ++");
		// Updates the program and posts without touching the timers or the switch time.
		setCurrentProgram(currentChannel, currentProgram, _contentType);
		postEvent(null, ViewerMetricsEvent.ONGOING_STREAMING, _finderId, _streamingSession);
		SpmLogger.LOGString(TAG, "ViewerMetrics postOnGoingStreamingEvent --");
	}
	
	public void setTrickmodesUsed(boolean usedTrickMode) {
		SpmLogger.LOGString(TAG, "ViewerMetrics setTrickmodesUsed ++ trickModeUsed : " + usedTrickMode);
		_trickModeUsed = usedTrickMode;
	}
	
	private synchronized void postViewerMetricsEventInternal(final SpmProgram currentProgram, final SpmChannel currentChannel) {
		SpmLogger.LOGString(TAG, "ViewerMetrics postViewerMetricsEventInternal ++ _finderId : " + _finderId);
		// Nothing is sent until postEvent has given a non-empty finder id; reset clears it again.
		if (!TextUtils.isEmpty(_finderId)) {
			if (currentProgram != null && currentChannel != null) {
				String newChannelCallSign = currentChannel.GetCallSign();
				String newProgramTmsId = currentProgram.getEpisodeTMSID();
				
				String currentChannelCallSign = getCurrentChannelCallSign();
				String currentProgramTmsId = getCurrentProgramEpisodeTmsId();
				
				
				// The checks run in this order, so a channel change wins over a program change.
				// Empty stored values never count as a change: stored "ABC"/"EP1" against new
				// "ABC"/"EP2" is a program switch, and nothing stored at all gives an ongoing
				// event.
				if (channelChanged(currentChannelCallSign, newChannelCallSign)) {
					//channel changed
					postSwitchChannelEvent(currentProgram, currentChannel);
				} else if (programChanged(currentProgramTmsId, newProgramTmsId)) {
					//program changed
					postSwitchProgramEvent(currentProgram, currentChannel);
				} else if (TextUtils.isEmpty(currentChannelCallSign) && TextUtils.isEmpty(currentProgramTmsId)) {
					//onGoingEvent
					postOnGoingStreamingEvent(currentProgram, currentChannel);
				} else {
					//ad ended
					adEnded();
				}
			}
			SpmLogger.LOGString(TAG, "ViewerMetrics postViewerMetricsEvent --");
		}
	}
	
	private String getCurrentChannelCallSign() {
		String currentChannelCallSign = null;
		if (_currentChannel != null) {
			currentChannelCallSign = _currentChannel.GetCallSign();
		}
		return currentChannelCallSign;
	}
	
	private String getCurrentProgramEpisodeTmsId() {
		String currentProgramTmsId = null;
		if (_currentProgram != null) {
			currentProgramTmsId = _currentProgram.getEpisodeTMSID();
		}
		return currentProgramTmsId;
	}
	
	private boolean programChanged(String currentProgramTmsId, String newProgramTmsId) {
		// An empty current id is never a change; a non-empty current id against a null new one is.
		return (!TextUtils.isEmpty(currentProgramTmsId) && !currentProgramTmsId.equals(newProgramTmsId));
	}
	
	private boolean channelChanged(String currentChannelCallSign, String newChannelCallSign) {
		return (!TextUtils.isEmpty(currentChannelCallSign) && !currentChannelCallSign.equals(newChannelCallSign));		
	}
	
	public String getCurrentChannelNumber() {
		// Null when no channel is set.
		String channelNumber = null;
		if (_currentChannel != null) {
			channelNumber = _currentChannel.GetNumber();
		}
		return channelNumber;
	}
	
	public void adDetected(String adTitle, String adBrand) {
		SpmLogger.LOGString(TAG, "ViewerMetrics adDetected ++ last Detected on :" + _adDetectedTime
				  + " adTitle : " + adTitle  + " adBrand :" + adBrand);
		// A change needs no stored title, or a non-empty new title that differs ignoring case. For
		// example, stored "Ad A" against "ad a" or "" is no change, and a null stored title is
		// always a change.
		boolean adChanged = false;
		if (!TextUtils.isEmpty(_adTitle)) {
			if (!TextUtils.isEmpty(adTitle) && !adTitle.equalsIgnoreCase(_adTitle)) {
				adChanged = true;
			} 
		} else {
			adChanged = true;
		}
		if (adChanged) {
			try {
				// The ongoing timer stays stopped until a switch, a resume or adEnded restarts it.
				stopOnGoingEventTimer();
				long timeElapsed = calculateTimeElapsed();
				HttpPost OnGoingReq = getRequest(ViewerMetricsEvent.ONGOING_STREAMING, timeElapsed,
						 						 _currentProgram, _currentChannel, adTitle, adBrand);
				addToRequestQueue(OnGoingReq);
				_adTitle = adTitle;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Refreshed on every call, even without a change, so adEnded counts from the latest
		// sighting.
		_adDetectedTime = System.currentTimeMillis();
		SpmLogger.LOGString(TAG, "ViewerMetrics adDetected --");
	}
	
	private void adEnded() {
		SpmLogger.LOGString(TAG, "ViewerMetrics adEnded ++ last Detected on :" + _adDetectedTime);
		if (0 < _adDetectedTime) {
			long timeDifference = System.currentTimeMillis() - _adDetectedTime;
			SpmLogger.LOGString(TAG, "ViewerMetrics adEnded last Detected timeDifference :" + timeDifference);
			// For example, a last sighting 45 s ago leaves the ad pending, while 75 s ago sends an
			// ongoing event without ad info, restarts the timer and clears the ad time.
			if (timeDifference >= 60000) {
				try {
					long timeElapsed = calculateTimeElapsed();
					HttpPost OnGoingReq = getRequest(ViewerMetricsEvent.ONGOING_STREAMING, timeElapsed,
							 						 _currentProgram, _currentChannel, null, null);
					addToRequestQueue(OnGoingReq);
					startOnGoingEventTimer();
				} catch (Exception e) {
					e.printStackTrace();
				}
				_adDetectedTime = -1;
			}
		}
		SpmLogger.LOGString(TAG, "ViewerMetrics adEnded --");
	}
	
	public void setGoogleAdId(String googleAdId) {
		_googleAdId = googleAdId;
	}
	
	public synchronized void getEpgDetailsAndpostViewerMetricsEvent(final String tmsEpisodeId, final String programTitle, 
			final String stationId, final Time startTime, final String tmsChannelNumber) {
		try {
			SpmLogger.LOGString(TAG, "getEpgDetailsAndpostViewerMetricsEvent ++"
					+ " tmsEpisodeId :" + tmsEpisodeId + ", programTitle : " + programTitle
					+ ", stationId : " + stationId);
			JSONObject programJson = getCachedProgramDetail(tmsEpisodeId);
			if (programJson != null) {
				final SpmChannel channel = getChannelDetailsFromJson(programJson);
				final SpmProgram program = getProgramDetailsFromJson(programJson);
				postViewerMetricsEventInternal(program, channel);
			} else if (!isEpgRequestSent(tmsEpisodeId)) {
				// Marking with null before sending stops further calls for the same id from
				// sending duplicate queries; the mark stays until the cache is cleared.
				cacheProgramDetail(tmsEpisodeId, null);
				String urlString  = getEpgRequestURL(tmsEpisodeId, programTitle,
						stationId, startTime, tmsChannelNumber);
				
				SpmLogger.LOGString(TAG, "getEpgDetailsAndpostViewerMetricsEvent Fetch program : " + programTitle
						  + " URL :" + urlString);
				
				HttpGet httpServletRequest = new HttpGet(urlString.toString());
				
				if (_httpPostRequestHandler != null) {
					ResponseListener responseListener = new ResponseListener() {
						
						@Override
						public void onResponse(HttpResponse response) {
							try {
								// Only the first line of the body is read and parsed as JSON, with
								// results expected under response.docs.
								BufferedReader rd = new BufferedReader(
										new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
								String line = rd.readLine();
								JSONObject json = new JSONObject(line);
								JSONArray result = json.getJSONObject("response").getJSONArray("docs");
								// The query asks for one row, so docs holds the latest matching
								// program or nothing.
								if (result.length() > 0) {
									JSONObject programJson = (JSONObject) result.get(0);
									final SpmChannel channel = getChannelDetailsFromJson(programJson);
									final SpmProgram program = getProgramDetailsFromJson(programJson);
									SpmLogger.LOGString(TAG, "getEpgDetailsAndpostViewerMetricsEvent onResponse program : " + program.GetName());
									// Classification runs on the handler's thread; without a
									// handler the program is still cached below.
									if (_handler != null) {
										_handler.post(new Runnable() {
											@Override
											public void run() {
												postViewerMetricsEventInternal(program, channel);
											}
										});
									}
									cacheProgramDetail(tmsEpisodeId, programJson);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onErrorResponse(HttpUriRequest request, int errorCode) {
							// Errors are only logged; the id stays marked, so it is not queried
							// again.
							SpmLogger.LOGString(TAG, "postViewerMetricsEvent onErrorResponse ++ errorCode : " + errorCode);
						}
					};
					SpmHttpRequest postRequest = new SpmHttpRequest(httpServletRequest, responseListener);
					_httpPostRequestHandler.addHttpRequest(postRequest);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getEpgRequestURL(String tmsEpisodeId, String programTitle,
			String stationId, Time startTime, String tmsChannelNumber) throws UnsupportedEncodingException {
		// The window runs from 4 hours before the start up to the start, in GMT; for example,
		// 20:00 gives 16:00:00Z to 20:00:00Z.
		String eastStartTime, westStartTime;

		// The Time passed in is changed in place: its zone is switched and its hour is moved back.
		startTime.switchTimezone("GMT");
		startTime.normalize(true);
		eastStartTime = startTime.format("%Y-%m-%dT%H:%M:%SZ");
		startTime.hour -= 4; // subtract 4 hours
		startTime.normalize(true);
		westStartTime = startTime.format("%Y-%m-%dT%H:%M:%SZ");
		
		StringBuffer urlString = new StringBuffer();
		
		// The search server comes from config; the built-in host is the fallback.
		String searchHost = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support", "epg-search-host", "url");
		// The host comes from config, and the built-in host is used when that value is empty.
		urlString.append("http://").append(TextUtils.isEmpty(searchHost) ? "epgsolr.example" : searchHost).append("/solr/live/select?q=");
		urlString.append("headend_device_ids:" + _lineupId);
		
		urlString.append("&rows=1").append("&fq=");
		
		boolean typeOfQueryAdded = false;
		// The channel number is used only when it is all digits.
		if (!TextUtils.isEmpty(tmsChannelNumber) && TextUtils.isDigitsOnly(tmsChannelNumber)) {
			urlString.append("(tms_channel_no:").append(tmsChannelNumber).append(")");
			typeOfQueryAdded = true;
		} 
		if (!TextUtils.isEmpty(tmsEpisodeId)) {
			if (typeOfQueryAdded) {
				urlString.append("+OR+");
			}
			urlString.append("(tms_episode_id:" + tmsEpisodeId).append(")");
			typeOfQueryAdded = true;
		} 
		if (!TextUtils.isEmpty(stationId)) {
			if (typeOfQueryAdded) {
				urlString.append("+OR+");
			}
			urlString.append("(tms_station_id:" + stationId).append(")");
			typeOfQueryAdded = true;
		} 
		if (!TextUtils.isEmpty(programTitle)) {
			if (typeOfQueryAdded) {
				urlString.append("+OR+");
			}
			// Only the title is quoted and URL-encoded; the other values are appended as they are.
			urlString.append("(title:" + URLEncoder.encode("\"" + programTitle + "\"", "UTF-8")).append(")");
			typeOfQueryAdded = true;
		}
		// The filters are OR'd together and then AND'd with the time window; with no filters only
		// the window applies, and the descending sort picks the latest start.
		if (typeOfQueryAdded) {
			urlString.append("+AND+");
		}
		
		urlString.append("(start_date_time:[" + westStartTime + "+TO+" + eastStartTime + "])");
		urlString.append("&sort=start_date_time+desc").append("&wt=json");
		return urlString.toString();
	}
	
	private SpmChannel getChannelDetailsFromJson(final JSONObject aProgram) {
		String tmsChannelNumber = getStringFromJson(aProgram, "tms_channel_no");
		String callSign = getStringFromJson(aProgram, "station_call_sign");
		int aid = getIntFromJson(aProgram, "network_affiliate_id");
		// Missing keys give null strings and an affiliate id of -1.
		final SpmChannel channel = new SpmChannel(tmsChannelNumber, null, callSign, aid, 0);
		return channel;
	}
	
	private SpmProgram getProgramDetailsFromJson(final JSONObject aProgram) {
		// Get program summary details.
		String name = getStringFromJson(aProgram, "title");
		String description = getStringFromJson(aProgram, "description");
		Time startTime = new Time();
		startTime.parse3339(getStringFromJson(aProgram, "start_date_time"));
		Time endTime = new Time();
		endTime.parse3339(getStringFromJson(aProgram, "end_date_time"));
		
		String episodeTitle = getStringFromJson(aProgram, "episode_title");
		String tmsProgramId = getStringFromJson(aProgram, "tms_program_id");
		String tmsEpisodeId = getStringFromJson(aProgram, "tms_episode_id");
		int originalDateTimeEpoch = getIntFromJson(aProgram, "original_date_time_epoch");

		// Start and end are given both as Time and as epoch seconds taken from toMillis.
		final SpmProgram program = new SpmProgram(name, description, startTime,
				endTime, episodeTitle, tmsProgramId, tmsEpisodeId, originalDateTimeEpoch,
				(startTime.toMillis(false) / 1000), 
				(endTime.toMillis(false) /1000));
		return program;
	}
	
	private String getStringFromJson(JSONObject aJsonSrc, String aKey) {
		// Null when the key is absent or the value cannot be read.
		String value = null;
		if (aJsonSrc != null && aJsonSrc.has(aKey)) {
			try {
				value = aJsonSrc.getString(aKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	private int getIntFromJson(JSONObject aJsonSrc, String aKey) {
		// -1 when the key is absent or the value is not an int.
		int value = -1;
		if (aJsonSrc != null && aJsonSrc.has(aKey)) {
			try {
				value = aJsonSrc.getInt(aKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	private JSONObject getCachedProgramDetail(String tmsEpisodeId) {
		JSONObject programDetail = null;
		// Empty ids are never keys, so they always miss.
		if (!TextUtils.isEmpty(tmsEpisodeId)) {
			programDetail = _programDetailsCache.get(tmsEpisodeId);
		}
		return programDetail;
	}
	
	private boolean isEpgRequestSent(String tmsEpisodeId) {
		boolean cacheKeyFound = false;
		if (!TextUtils.isEmpty(tmsEpisodeId)) {
			cacheKeyFound = _programDetailsCache.containsKey(tmsEpisodeId);
		}
		return cacheKeyFound;
	}
	
	private void cacheProgramDetail(String tmsEpisodeId, JSONObject programDetail) {
		// Empty ids are not stored, so lookups without an id are never marked as sent.
		if (!TextUtils.isEmpty(tmsEpisodeId)) {
			_programDetailsCache.put(tmsEpisodeId, programDetail);
		}
	}

	public void setHandler(Handler aEventHandler) {
		// Must be set again after END_STREAMING, because reset clears it.
		_handler = aEventHandler;
	}

	public void setUUID(String uuidString) {
		// Sent in every request built afterwards.
		_uniqueUserId = uuidString;
	}

}
