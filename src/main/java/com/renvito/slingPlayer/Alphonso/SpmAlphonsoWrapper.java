package com.renvito.slingPlayer.Alphonso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.text.format.Time;

import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import org.json.JSONException;
import org.json.JSONObject;

import tv.alphonso.service.client.sling.ASAPI;
import tv.alphonso.service.client.sling.AsapiContentTimestamp;
import tv.alphonso.service.client.sling.AsapiLPCMStreamDescription;
import tv.alphonso.service.client.sling.AsapiSource;
import tv.alphonso.service.client.sling.AsapiStreamFormat;

/**
 *
 * Wrapper for accessing Asapi functionality.
 *
 */
public class SpmAlphonsoWrapper {

	private static final String TAG = "SpmAlphonsoWrapper";

	/**
	 * Country code value that is mapped to the "us" country.
	 */
	public static final int USA_COUNTRY_CODE = 1;

	/**
	 * This key represents the host IPAddress. The value type is String.
	 */
	public static final String KEY_BUNDLE_HOST_IP = "host_ip";
	/**
	 * This key represents the UUID of this device instance. It is used to
	 * bind the user with the Alphonso service. The value type is String.
	 */
    public static final String KEY_BUNDLE_UUID = "uuid_instance";
	/**
	 * This key represents the zip code. The value type is String.
	 */
	public static final String KEY_BUNDLE_ZIP_CODE = "zip_code";
	/**
	 * This key represents the country ID. The value type is String.
	 */
	public static final String KEY_BUNDLE_COUNTRY_CODE = "country_code";
	/**
	 * This key represents the provider ID. The value type is String.
	 */
	public static final String KEY_BUNDLE_CONTENT_PROVIDER = "content_provider";
	/**
	 * This key represents audio source type. The value type is boolean.
	 * Audio is AAC if this value is true, PCM if this value is false.
	 */
	public static final String KEY_BUNDLE_AUDIO_SRC_TYPE = "audio_source_type";

	private ResultReceiver mStatusReceiver = null;
	private ResultReceiver mIdentificationReceiver = null;
	/**
	 * Volatile because it is written on the handler thread of the bindUser callback and may be
	 * read from other threads.
	 */
	private volatile boolean m_InitCompleted = false;
	private SpmAlphonsoState mState = SpmAlphonsoState.NOT_RUNNING;
	private int mNumIdentifications = 0;   // Number of television shows/commercials identified so far

    private IAlphonsoServiceCBInterface _alphonsoCBListener = null;
    private IAlphonsoProgramRecognizedListener _alphonsoProgramRecognizedListener = null;

	Handler _acrHandler = new Handler();

	private static SpmAlphonsoWrapper mSpmAlphonsoWrapper = null;

    private final static String APP_ID="YOUR_ALPHONSO_APP_ID";

	/**
	 * Static so it can be read without an instance; cleanup resets it to false.
	 */
	private static volatile boolean _isServiceInitiated = false;
	private String _uuid = null ;
    private static final int CHANNEL_CHANGE_WAIT_DURATION = 15000;
    /**
     * Zero until a channel change is recorded; -1 after a change's wait period has been passed by
     * an accepted result.
     */
    private long _lastChannelChangedTime;

    /**
     * States for the Alphonso service
     */
    private enum SpmAlphonsoState
    {
        NOT_RUNNING,
        RUNNING;
    }

    /**
     *	Callback interface that will notify the app whenever ACR service initialization is completed
     *
     * onACRStartCompleted() will be invoked once ACR service is started.
     */
    public interface IAlphonsoServiceCBInterface
    {
        void onACRServiceInitCompleted(int result);
        void onACRStartCompleted();
    }

	/**
	 *
	 * This interface will inform client the TV show/commercial recognized
	 */
	public interface IAlphonsoProgramRecognizedListener
	{
		void onProgramRecognized(SpmProgram program);
	}

    /**
     * Returns the instance of Alphonso wrapper.
     */
	public static SpmAlphonsoWrapper getInstance() {
		// Lazy creation is not synchronized, so getInstance should be called from one thread to
		// avoid two instances being created.
		if (null == mSpmAlphonsoWrapper) {
			mSpmAlphonsoWrapper = new SpmAlphonsoWrapper();
		}
		return mSpmAlphonsoWrapper;
	}

    /**
     * Check if initializing of alphonso service is completed
     * @return true if initialization is completed
     */
    public boolean isAlphonsoServiceInitializationCompleted()
    {
        return m_InitCompleted;
    }

    /**
     * Check if Alphonso service is initiated
     * @return  true if the Alphonso service is initiated
     */
    public static boolean isAlphonsoServiceInitiated()
    {
        return _isServiceInitiated;
    }

    public void registerCBListener(IAlphonsoServiceCBInterface iAlphonsoService)  {
		_alphonsoCBListener = iAlphonsoService;
	}

    /**
     * Initialize the AlphonsoService with the source properties from the bundle
     */

	public void Initialize(Activity aActivity, Bundle a_StreamBundle) {
		try {
            SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper Initializing Alphonso Wrapper ++");

            // Set AlphonSource parameters from the bundle sent by the controller.

            AsapiSource src = setAlphonsoSourceProperties(a_StreamBundle);

			ASAPI.init(APP_ID, src, aActivity, getResultReceiver());

			_isServiceInitiated = true;

		} catch (Exception e) {

            SpmLogger.LOGString_Error(TAG, "SpmAlphonsoWrapper: Exception: " + e);
			e.printStackTrace();
		}
	}

    /* This will set the stream parameters for the Alphonso Service.
    * Sets the hostIP, countryCode, zipcode, content provider for the stream
    * that needs to be set as params for AlphonSource to be passed to the
    * AlphonService.
    */
	private AsapiSource setAlphonsoSourceProperties(Bundle a_StreamBundle) {

        SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper setAlphonsoSourceProperties++");

        String hostIP = null;
        String zipCode = null;
        String countryCode = null;
        String contentProvider = null;
		AsapiSource src = new AsapiSource();

        // Default format is LPCM, unless AAC is specified in the bundle

        boolean audioTypeAac = a_StreamBundle.getBoolean(KEY_BUNDLE_AUDIO_SRC_TYPE);

        if (audioTypeAac) {
			src.mFormat = AsapiStreamFormat.ASAPI_STREAM_FORMAT_AAC;
            SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper setAlphonsoSourceProperties mFormat is AAC");
		}
		else {
			src.mFormat = AsapiStreamFormat.ASAPI_STREAM_FORMAT_LPCM;

            // LPCM needs an explicit stream description; the audio must match these values: 32
            // kHz, 2 channels, 16-bit samples, little-endian.
            src.mLPCMParams = new AsapiLPCMStreamDescription();
            src.mLPCMParams.mSampleRate = AsapiLPCMStreamDescription.SampleRate.ASAPI_SAMPLE_RATE_32K;
            src.mLPCMParams.mNumChannels = AsapiLPCMStreamDescription.NumChannels.ASAPI_NUM_CHANNELS_2;
            src.mLPCMParams.mBitsPerSample = AsapiLPCMStreamDescription.BitsPerSample.ASAPI_BITS_PER_SAMPLE_16;
            src.mLPCMParams.mEndianess = AsapiLPCMStreamDescription.Endianess.ASAPI_ENDIANESS_LITTLE_ENDIAN;

            SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper setAlphonsoSourceProperties mFormat is PCM");
        }

		// SET HOST IP

		hostIP = a_StreamBundle.getString(KEY_BUNDLE_HOST_IP);

		// Absent keys leave the corresponding source field at its default; since a new AsapiSource
		// is built each call, values from earlier bundles are not carried over.
		if (hostIP != null) {
			src.mHost = hostIP;
            SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper setAlphonsoSourceProperties:: host ip = " + hostIP);
		}

        // SET Zip Code

		zipCode = a_StreamBundle.getString(KEY_BUNDLE_ZIP_CODE);
		if (zipCode != null) {
			src.mZipcode = zipCode;
            SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper setAlphonsoSourceProperties:: zipCode = " + zipCode);
		}

		// SET COUNTRY CODE : FIXED FOR US

		countryCode = a_StreamBundle.getString(KEY_BUNDLE_COUNTRY_CODE);
		if (countryCode != null) {

			// Only the value "1" (USA_COUNTRY_CODE) maps to a country; any other code leaves
			// src.mCountry at its default on the newly created source.
			if (countryCode.compareTo("1") == 0) {
				src.mCountry = "us";
             }

            SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper setAlphonsoSourceProperties:: countryCode = " +
					countryCode + " " + " src.mCountry = " + src.mCountry);
		}

		// SET CONTENT PROVIDER

		contentProvider = a_StreamBundle.getString(KEY_BUNDLE_CONTENT_PROVIDER);
		if (contentProvider != null) {
			src.mProvider = contentProvider;

            SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper setAlphonsoSourceProperties:: contentProvider" +
					" = " + contentProvider);
		}

        // SAVE UUID for later use

		String uuid = a_StreamBundle.getString(KEY_BUNDLE_UUID);
		// A missing UUID keeps the previously stored value, so an update bundle without a UUID
		// does not clear it.
		if(uuid != null) _uuid = uuid;

        SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper setAlphonsoSourceProperties:: _uuid = " + _uuid);

		src.mContentTimestampType = AsapiContentTimestamp.ASAPI_CONTENT_START_TIME_RECEIVED;

		return src;
	}

	/*  Receives the result of the Alphonso service initialization.
	  *  On success the user (UUID of this device instance) is bound to the session.
	*/
    private ResultReceiver getResultReceiver() {

        if (mStatusReceiver == null) {
			// Created once and reused for the life of this instance; cleanup nulls it so a new
			// wrapper gets a fresh receiver. Callbacks run on _acrHandler, i.e. on the looper of
			// the thread that created this wrapper.
			mStatusReceiver = new ResultReceiver(_acrHandler) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {

                    if (resultCode == 0) {

                        SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper : AlphonsoService initialization SUCCESS.");

                        try {

                            SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper : bind user API is called.");

                            // bindUser is only attempted after ASAPI.init reports result code 0,
                            // and it uses the UUID saved by setAlphonsoSourceProperties; if the
                            // bundle had no UUID, _uuid stays null or keeps the value from an
                            // earlier bundle.
                            ASAPI.bindUser(_uuid, "partner_user_id", null, new ResultReceiver(_acrHandler) {

                                @Override
                                protected void onReceiveResult(int resultCode, Bundle resultData) {

                                    // Marked complete on both success and failure of bindUser, so
                                    // isAlphonsoServiceInitializationCompleted reports that the
                                    // init sequence finished, not that it succeeded. The listener
                                    // receives the result code to tell the two apart.
                                    m_InitCompleted = true;

                                    if (resultCode == 0) {

                                        SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper SUCCESS from bindUser() call.");

                                        if (_alphonsoCBListener != null) {

                                            // Notify app that Alphonso service is ready to be started through start()

                                            _alphonsoCBListener.onACRServiceInitCompleted(resultCode);
                                        }

                                    } else {

                                        SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper ERROR from bindUser() call.");

                                        if (_alphonsoCBListener != null) {
                                            _alphonsoCBListener.onACRServiceInitCompleted(resultCode);
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                else {

                        // On init failure neither m_InitCompleted is set nor the listener called,
                        // so a caller waiting for onACRServiceInitCompleted gets no notification
                        // in this path.
                        SpmLogger.LOGString_Error(TAG, "SpmAlphonsoWrapper : AlphonsoService initialization failed!!!");
                    }
                }
            };
        }

        return mStatusReceiver;
    }

    public void start() {

        SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper start() Alphonso ++");

		if (mState == SpmAlphonsoState.NOT_RUNNING) {
			try {
				ASAPI.start(getIdentificationsReceiver());
                // The state changes only if ASAPI.start returns without throwing; on an exception
                // the state stays NOT_RUNNING and the listener is not notified, so start can be
                // retried.
                mState = SpmAlphonsoState.RUNNING;

                SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper start() CB fired");

				if (_alphonsoCBListener != null) {
					_alphonsoCBListener.onACRStartCompleted();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

	/* Update the AlphonSource with the new source properties,
	  * and start the Alphonso service once the update succeeds
	 */

 	public void updateSource(Bundle a_StreamBundle) {

		AsapiSource src = setAlphonsoSourceProperties(a_StreamBundle);

		try {
            SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper : updateSource:: setting updated properties");
			// Unlike the other receivers this one uses a new Handler bound to the calling thread's
			// looper, so updateSource must be called from a thread that has a Looper.
			ASAPI.updateSource(src, new ResultReceiver(new Handler()) {

				protected void onReceiveResult(int resultCode, Bundle resultData) {

					if (resultCode == 0) {
                        SpmLogger.LOGString(TAG, "SpmAlphonsoWrapperSUCCESS from updateSource() call.");

						// start the ACR session.
						start();

					} else {
                        SpmLogger.LOGString_Error(TAG, "SpmAlphonsoWrapperERROR from updateSource() call.");
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
            SpmLogger.LOGString_Error(TAG, "SpmAlphonsoWrapper : updateSource:: setting updated properties");
		}
    }

	/**
	 * Stop the Alphonso service if it is running
	 */
	public void stop() {
        SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper stop() Alphonso ++");

		if (mState == SpmAlphonsoState.RUNNING) {

            SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper stop() . current state is running.");
            try {

                ASAPI.stop();
                // The state is left RUNNING if ASAPI.stop throws, so a later stop() will try
                // again.
                mState = SpmAlphonsoState.NOT_RUNNING;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

    /**
     * Terminate instance of AlphonsoWrapper
     */
    public static void cleanup() {

        SpmLogger.LOGString(TAG, "SpmAlphonsoWrapper  cleanup() Alphonso ++");

        if(mSpmAlphonsoWrapper != null) {

            try {
                ASAPI.cleanup();
            }
            catch(Exception aE) {
                SpmLogger.LOGString_Error(TAG, "SpmAlphonsoWrapper : Exception: " + aE);
                aE.printStackTrace();
            }

            _isServiceInitiated = false;

            // Receivers are cleared because the old instance may still be referenced by callers;
            // otherwise their getters would return the receivers tied to the cleaned-up session.
            mSpmAlphonsoWrapper.mIdentificationReceiver  = null;
            mSpmAlphonsoWrapper.mStatusReceiver  = null;
        }

        // The static reference is cleared even when no instance existed, and the next getInstance
        // creates a new wrapper with all state reset, including listeners, which must be
        // registered again.
        mSpmAlphonsoWrapper = null;
    }

    private ResultReceiver getIdentificationsReceiver() {

		if (mIdentificationReceiver == null) {

            // This callback will get a Advertisement/TV show matched

            mIdentificationReceiver = new ResultReceiver(_acrHandler)
			{
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == 0)
                    {
                        // Counts every successful result, including ones of unknown type, and the
                        // count is shown as the prefix of the running stats text. It is never
                        // reset in this class.
                        mNumIdentifications++;
                        SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper: title: " + resultData.getString("title"));
                        SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper: date: " + resultData.getString("date"));
                        SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper: time: " + resultData.getString("time"));

                        // A missing "type" key makes getString return null and equals throw
                        // NullPointerException inside the callback. Types other than "commercial"
                        // and "livetv" only increment the counter and log.
                        if (resultData.getString("type").equals("commercial")) {

                            SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper: brand: " + resultData.getString("brand"));

                            String adTitle = resultData.getString("title");
                            String adBrand = resultData.getString("brand");

                            // Show the result in the running stats

                            SpmRunningStats.setAlphonsoResult( Integer.toString(mNumIdentifications) + " " + adTitle + "\n" + adBrand);

                            SpmViewerMetricsEventWrapper wrapper = SpmViewerMetricsEventWrapper.getInstance();
                            wrapper.adDetected(adTitle,adBrand);

                        } else if (resultData.getString("type").equals("livetv")) {

                            StringBuffer buf = new StringBuffer();
                            buf.append("Title: ");
                            buf.append(resultData.getString("title") + "\n");

                            if (resultData.containsKey("network")) {
                                SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper: Network: " + resultData.getString("network"));
                                buf.append("Network: ");
                                buf.append(resultData.getString("network") + "\n");
                            }

                            SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper: Channel: " + resultData.getString("channel"));
                            buf.append("Channel: ");
                            buf.append(resultData.getString("channel") + "\n");

                            if (resultData.containsKey("tms_info")) {
                                SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper: tms_info: " + resultData.getString("tms_info"));
                                try {
                                    JSONObject jObj = new JSONObject(resultData.getString("tms_info"));

                                    if (jObj.has("seasonNum")) {

                                        SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper: Season : " + jObj.getInt("seasonNum"));
                                        buf.append("Season : ");
                                        buf.append(jObj.getInt("seasonNum") + "\n");
                                    }

                                    if (jObj.has("episodeNum")) {

                                        SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper: Episode : " + jObj.getInt("episodeNum"));
                                        buf.append("Episode : ");
                                        buf.append( jObj.getInt("episodeNum") + "\n");
                                    }

                                    if (jObj.has("episodeTitle")) {

                                        SpmLogger.LOGString_Message(TAG, "Episode Title: " + jObj.getString("episodeTitle"));
                                        buf.append("Episode Title: ");
                                        buf.append(jObj.getString("episodeTitle") + "\n");
                                    }

                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }

                            }

                            // Show the result in the running stats

                            SpmRunningStats.setAlphonsoResult(Integer.toString(mNumIdentifications) + " " + buf.toString());

                            sendViewerMetricsEvent(resultData);
                        }
                    }
				}
			};
        }

		return mIdentificationReceiver;
	}

    /**
     * Method to send the CTV Viewer metrics event if the TV show is detected.
     */
    private synchronized void sendViewerMetricsEvent(Bundle resultData) {
        // Results arriving within CHANNEL_CHANGE_WAIT_DURATION of a channel change are dropped
        // without being queued, so no metrics event or program callback is produced for them.
        if (waitForChannelChangeToComplete() == false) {

            // reseting time after ChannelChange completes
            _lastChannelChangedTime = -1;

            SpmProgram program = null;
            int originalDateTimeEpoch = 0;
            String tmsProgramId = null;
            String tmsEpisodeId = null;
            String tmsProgramTitle = null;
            // Alphonso provided program title
            String aName = getString(resultData, "title");

            if (resultData.containsKey("tms_info")) {
                String tmsInfo = getString(resultData, "tms_info");

                SpmLogger.LOGString_Message(TAG, "SpmAlphonsoWrapper: tms_info: " + tmsInfo);

                try {
                    JSONObject jObj = new JSONObject(tmsInfo);

                    String aDescription = getStringFromJson(jObj, "shortDescription");
                    Time aStartTime = new Time();
                    // Missing or unparsable times fall back to 0, which sets the Time to the epoch
                    // start.
                    aStartTime.set(getIntFromJson(jObj, "start_time_unix") * 1000L);
                    Time aEndTime = new Time();
                    aEndTime.set(getIntFromJson(jObj, "end_time_unix") * 1000L);
                    tmsEpisodeId = getStringFromJson(jObj, "tmsId");
                    // The program TMS id is the episode TMS id without its last four characters
                    if(!TextUtils.isEmpty(tmsEpisodeId))
                    {
                        // Assumes the TMS id is at least four characters long; a non-empty id
                        // shorter than that makes substring throw StringIndexOutOfBoundsException,
                        // which the JSONException catch does not handle. Example: an episode id of
                        // 14 characters yields a program id of its first 10 characters.
                        tmsProgramId = tmsEpisodeId.substring(0, tmsEpisodeId.length() - 4);
                    }
                    String aChannelCallSign = getStringFromJson(jObj, "callSign");
                    tmsProgramTitle = getStringFromJson(jObj, "title");
                    String stationId = getStringFromJson(jObj, "station_id");

                    program = new SpmProgram(aName, aDescription, aStartTime, aEndTime, tmsProgramTitle,
                            tmsProgramId, tmsEpisodeId, originalDateTimeEpoch, aStartTime.toMillis(false),
                            aEndTime.toMillis(false));

                    // Both the call sign and the episode id are required before a metrics event is
                    // posted or listeners are told; a program built without them is discarded.
                    if (!TextUtils.isEmpty(aChannelCallSign) && !TextUtils.isEmpty(tmsEpisodeId)) {
                        SpmViewerMetricsEventWrapper metricsEvent = SpmViewerMetricsEventWrapper.getInstance();
                        Time currentTime = new Time();
                        currentTime.setToNow();
                        // Fetch EPG details and post the viewer metrics event
                        metricsEvent.getEpgDetailsAndpostViewerMetricsEvent(tmsEpisodeId, tmsProgramTitle, stationId,
                                currentTime, null);

                        if(_alphonsoProgramRecognizedListener != null)
                        {
                            _alphonsoProgramRecognizedListener.onProgramRecognized(program);
                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    private String getStringFromJson(JSONObject jObj, String key) {
        // Empty string is the fallback for both a missing key and a parse error, so callers cannot
        // tell the two apart; TextUtils.isEmpty checks rely on this.
        String val = "";
        if(jObj != null && jObj.has(key))
        {
            try {
                val = jObj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    private int getIntFromJson(JSONObject jObj, String key) {
        // Returns 0 both when the key is missing and when the value is not an int.
        int val = 0;
        if(jObj != null && jObj.has(key))
        {
            try {
                val = jObj.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    private String getString(Bundle resultData, String key) {

        String val = "";

        if(resultData != null && resultData.containsKey(key)) {

            val = resultData.getString(key);
        }

        return val;
    }

    public void setProgramRecognizedListerner(IAlphonsoProgramRecognizedListener listener) {
        _alphonsoProgramRecognizedListener = listener;
    }

	/**
	 * Results detected during channel change have to be discarded.
	 *
	 *  @return boolean	Whether we have to wait for channel change or not
	 */
	private boolean waitForChannelChangeToComplete()
	{
        /*
                Wait is required only if a channel change was recorded and less than
                "CHANNEL_CHANGE_WAIT_DURATION" has passed since then.
		*/

		boolean isWaitRequired = false;

		long currentTime = System.currentTimeMillis();

        // The 0 < check makes both the initial value 0 and the -1 written after a completed wait
        // mean "no channel change pending", so results pass through. Example: a change recorded at
        // time T blocks results until T + 15000 ms; a result at T + 14999 ms is discarded, one at
        // T + 15000 ms is accepted.
        if ((0 < _lastChannelChangedTime ) && ((currentTime - _lastChannelChangedTime) < CHANNEL_CHANGE_WAIT_DURATION)) {
            isWaitRequired = true;
		}

		return isWaitRequired;
	}

	/**
	 * Set when the channel has changed
	 *
	 */
	public void setChannelChangedTimeToNow()
	{
		_lastChannelChangedTime = System.currentTimeMillis();
	}
}
