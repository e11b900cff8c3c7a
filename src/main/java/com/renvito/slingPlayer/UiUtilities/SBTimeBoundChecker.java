/*
 * Checks a configured expiry date against a date fetched from a time server, and caches a passing
 * result for one hour. getExpiryTime reads the expiry date in day/month/year form from config, or
 * else from the last stored copy. startTimeBoundCheck starts an AsyncTask that downloads the
 * server time; its completion or cancellation feeds doTimeBoundCheck, which retries on failure and
 * reports allow, expired or connection failure to the listener. A passing check saves a one-hour
 * window in the preference store, and isAllow answers from that window with no network access.
 */
package com.renvito.slingPlayer.UiUtilities;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class SBTimeBoundChecker {
	private static final String _TAG = "SBTimeBoundChecker";
	private static SBTimeBoundChecker _Instance = null;
	/**
	 * End of the cached window and the moment it was cached, in epoch milliseconds; zero means no
	 * window.
	 */
	private static Long _ValidityPeriod = 0L;
	private static Long _LastCachedTime = 0L;
	private static final String PREF_VALIDITY_PERIOD = "Validity-period";
	private static final String PREF_CACHED_TIME = "Last-cached";
	/**
	 * Retry limits: at most 3 extra requests, made only within 30 seconds of the start.
	 */
	private static final int MAX_RETRY_ATTEMPTS = 3;
	private static final long MAX_ATTEMPT_DURATION = 30;
	
	private TimeRetriever _timeRetriver;
	private SBLicenseChecker.SBLicenseCheckerListener _Listener = null;
	private long _retrivalStartedTime;
	/**
	 * Counts the extra requests issued by doTimeBoundCheck.
	 */
	private int  _retryCount = 0;
	
	public static SBTimeBoundChecker getInstance() { 
		if (null == _Instance) {
			_Instance = new SBTimeBoundChecker();
		}
		return _Instance;
	}

	private SBTimeBoundChecker() {

	}
	
	/**
	 * Returns true when no expiry date is available or it is exactly "0"; otherwise it returns
	 * true only from a still-open cached window.
	 */
	static public boolean isAllow()
	{
		boolean isAllow = true;
		String expiryDate = getExpiryTime();
		// matches needs the whole string to be "0", so a value such as "01" still turns the check
		// on.
		if((null != expiryDate) && (!expiryDate.matches("0"))) {
			SBPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();
			String szExpStr = null;
			if(null != store)
			{
				store.initializePreferenceStore(true);
				String validityStr = store.getStringValue(PREF_VALIDITY_PERIOD, null);
				String lastCached = store.getStringValue(PREF_CACHED_TIME, null);
				szExpStr = store.getStringValue("Expiry-date", null);
				// Stored values replace the static ones only when present; otherwise the values
				// from this process's last check remain.
				if(null != validityStr)
					_ValidityPeriod = Long.valueOf(validityStr);
				if(null != lastCached)
					_LastCachedTime = Long.valueOf(lastCached);
			}

			// The window counts only if it was cached before now, has not yet ended, and the
			// stored expiry date is contained in the current one.
			if((_LastCachedTime < System.currentTimeMillis()) &&
					(System.currentTimeMillis() < _ValidityPeriod) &&
							( (null != expiryDate) && (null != szExpStr) && (expiryDate.contains(szExpStr)) ) ) {
				SpmLogger.LOGString(_TAG, "mValidityPeriod = " + _ValidityPeriod); 
				SpmLogger.LOGString(_TAG, "currentTimeMillis = " + System.currentTimeMillis()); 
				SpmLogger.LOGString(_TAG, "Cache used = " + (_ValidityPeriod - System.currentTimeMillis())); 
				isAllow = true;
			}
			else
				isAllow = false;	

		}
		else {
			SpmLogger.LOGString(_TAG, "Timebound disabled!");
		}
		return isAllow;
	}

	static public void startTimeBoundCheck(SBLicenseChecker.SBLicenseCheckerListener aListener) {
		SpmLogger.LOGString(_TAG, "Before TimeRetriever");
		getInstance().dostartTimeBoundCheck(aListener);
	}

	/**
	 * The listener is replaced and the start time reset on each call; a request already running is
	 * marked active so that its cancellation still delivers a result.
	 */
	private void dostartTimeBoundCheck(SBLicenseChecker.SBLicenseCheckerListener aListener) {
		SpmLogger.LOGString(_TAG, "Before TimeRetriever");
		_Listener = aListener;
		_retrivalStartedTime = System.currentTimeMillis();
		if(null == _timeRetriver) {
			SpmLogger.LOGString(_TAG, "Make new request");
			_timeRetriver = new TimeRetriever();
			_timeRetriver.execute(getTimeServerUrl());
		}
		else {
			_timeRetriver.setActive(true);
		}
	}

	/**
	 * A non-empty configured URL wins; doTimeBoundCheck expects the response as three
	 * colon-separated fields: day, month, year.
	 */
	private static String getTimeServerUrl() {
		// The time server comes from config; the built-in host is the fallback.
		String url = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support", "time-server-url", "url");
		return ((null != url) && (url.length() > 0)) ? url : "http://www.timeapi.org/utc/now?\\d:\\m:\\Y";
	}

	 /**
	  * An AsyncTask runs only once, so each retry builds a new instance.
	  */
	 class TimeRetriever extends AsyncTask<String, Integer, String> {
		 private HttpURLConnection _ucon = null;
		 /**
		  * Decides whether a cancelled task still runs the check with whatever time it read.
		  */
		 private boolean _Active = false;
		 private String _curTime = null;
		 
		@Override
		protected String doInBackground(String... params) {
			String curTime = null;
			
			try {
				URL url = new URL(params[0]);
				long startTime = System.currentTimeMillis();
				
			   _ucon = (HttpURLConnection) url.openConnection();
			   // Allows up to 10 seconds to connect and 2 seconds for each read.
			   _ucon.setConnectTimeout(10000);
			   _ucon.setReadTimeout(2000);
			   _ucon.connect();
			    
			   // the last line of the response is taken as the server time
			   BufferedReader rd = new BufferedReader(new InputStreamReader(_ucon.getInputStream(), "UTF-8"));
			    String line;
			    // Each line overwrites curTime, so the last line wins; an empty body leaves null,
			    // which leads to a retry.
			    while ((line = rd.readLine()) != null) {
			    	SpmLogger.LOGString(_TAG, "Server Time = " + line);
			    	curTime = line;
			    }
			    rd.close();
			    
			    long endTime = System.currentTimeMillis();
				SpmLogger.LOGString(_TAG, "Server Time response took " + ((endTime - startTime) / 1000) + " sec" );
				
				// Kept in the field so onCancelled can use the time read before cancellation.
				_curTime = curTime;
				return curTime;
			} catch (SocketTimeoutException e) {
				SpmLogger.LOGString(_TAG, "Timeout Error: " + e);
			} catch (IOException e) {
				SpmLogger.LOGString(_TAG, "Error: " + e);
			}
			return curTime;
		}

		@Override
	    protected void onProgressUpdate(Integer... progress) {
			SpmLogger.LOGString(_TAG, "progress = " + progress[0] + "%");
	    }
		
		@Override
	    protected void onPostExecute(String result) {
			SpmLogger.LOGString(_TAG, "onPostExecute Time = " + result);
			// Runs on the UI thread, so the listener is called there.
			doTimeBoundCheck(result);	
			_timeRetriver = null;
	    }
		
		@Override
		protected void onPreExecute() {
			SpmLogger.LOGString(_TAG, "TimeRetriever onPreExecute = ");
		};
		
		@Override
		protected void onCancelled() {
			SpmLogger.LOGString(_TAG, "Time retrieval cancelled...\n");
			// Because CancelRequest clears the flag, a cancel it started reports nothing, while a
			// task left active still reports.
			if(_Active) {
				doTimeBoundCheck(_curTime);
			}
			_timeRetriver = null;
		};
		
		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		public void CancelRequest() {
			SpmLogger.LOGString(_TAG, "Time retrieval CancelRequest...\n");
			if(null != _ucon) {
				 cancel(true);
				 _ucon.disconnect();
				 setActive(false);
			}
		}
		
		public void setActive(boolean Active) {
			_Active = Active;
		}

	 }

	/**
	 * A config value wins and is saved under "Expiry-date"; without one, the last saved value is
	 * returned, and that can be null.
	 */
	public static String getExpiryTime() {
		SBPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		store.initializePreferenceStore(true);
		String szExpStr = null;
		SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

		String szSetName = "support";
		String szResName = "expiry-date";
		String szResType = "default";

		if(null != spmSacWrapper)
			szExpStr = spmSacWrapper.getConfigParam(szSetName, szResName, szResType);

		if(null != szExpStr)
		{
			SpmLogger.LOGString(_TAG, "ED = " + szExpStr);
			store.setStringValue("Expiry-date", szExpStr);
		}
		else {
			szExpStr = store.getStringValue("Expiry-date", null);
			SpmLogger.LOGString(_TAG, "PED = " + szExpStr);	
		}

		return szExpStr;
	}

	/**
	 * Worked case: after three null results have each triggered a retry, _retryCount is 3, so the
	 * next null result reports KConnectionFailed, as does any null result arriving 30 seconds or
	 * more after the start.
	 */
	void doTimeBoundCheck(String aServerTime) {
		if(null == aServerTime) {
			long duration = (System.currentTimeMillis() - _retrivalStartedTime)/1000;
			if((MAX_RETRY_ATTEMPTS > _retryCount) && ( MAX_ATTEMPT_DURATION > duration)) {
				_timeRetriver = new TimeRetriever();
				_timeRetriver.execute(getTimeServerUrl());
				_retryCount++;
			}
			else {
				_Listener.doHandleLicenseResult(SBLicenseChecker.eLicenseResult.KConnectionFailed);
			}
		}
		else {
			String szExpStr = getExpiryTime();

			// Both calendars start at about the same instant and only their dates are replaced, so
			// the two values share nearly the same time of day.
			Calendar configTime  = Calendar.getInstance();
			Calendar serverTime  = Calendar.getInstance();

			if(null != szExpStr) {
				SpmLogger.LOGString(_TAG, "Config Time = " + szExpStr);
				String[] szExpArray = szExpStr.split("/");
				// Months are reduced by one because Calendar months start at 0; a value that
				// doesn't have exactly three fields leaves the calendar at the current date.
				if(szExpArray.length == 3)
					configTime.set(Integer.parseInt(szExpArray[2]), Integer.parseInt(szExpArray[1])-1, Integer.parseInt(szExpArray[0])); 

				SpmLogger.LOGString(_TAG, "Config Time = " + configTime.get(Calendar.DAY_OF_MONTH) + ":" + (configTime.get(Calendar.MONTH)+1) + ":" + configTime.get(Calendar.YEAR));
				SpmLogger.LOGString(_TAG, "Config MiliTime = " + configTime.getTimeInMillis());
			}
			else {
				SpmLogger.LOGString(_TAG, "Failed to get Config Time!!");
			}

			if(null != aServerTime) {
				SpmLogger.LOGString(_TAG, "Server Time = " + aServerTime);
				String[] szExpArray = aServerTime.split(":");
				// Same day, month, year layout as the expiry date, split on colons.
				if(szExpArray.length == 3)
					serverTime.set(Integer.parseInt(szExpArray[2]), Integer.parseInt(szExpArray[1])-1, Integer.parseInt(szExpArray[0])); 

				SpmLogger.LOGString(_TAG, "Server Time = " + serverTime.get(Calendar.DAY_OF_MONTH) + ":" + (serverTime.get(Calendar.MONTH)+1) + ":" + serverTime.get(Calendar.YEAR));
				SpmLogger.LOGString(_TAG, "Server MiliTime = " + serverTime.getTimeInMillis());
			}

			if((null != aServerTime) && (null != szExpStr))
			{
				long expiry = configTime.getTimeInMillis();
				long today = serverTime.getTimeInMillis();

				SpmLogger.LOGString(_TAG, "Trial Diff = " + (expiry - today));
				if(expiry < today)
				{
					// The day count is truncated by integer division over 86,400,000 ms.
					SpmLogger.LOGString(_TAG, "Trial Expired = " + ((expiry - today)/(24 * 60 * 60 * 1000)));
					_ValidityPeriod = 0L;
					_LastCachedTime = 0L;

					_Listener.doHandleLicenseResult(SBLicenseChecker.eLicenseResult.KExpired);
				}
				else {
					SpmLogger.LOGString(_TAG, "Trial left in days = " + ((expiry - today)/(24 * 60 * 60 * 1000)));

					// 60*60*1000 = 3,600,000 ms. The window is also stored so isAllow can use it
					// after a restart.
					_ValidityPeriod = System.currentTimeMillis() + (60*60*1000);
					_LastCachedTime = System.currentTimeMillis();
					SBPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();
					if(null != store)
					{
						store.initializePreferenceStore(true);
						store.setStringValue(PREF_VALIDITY_PERIOD, Long.toString(_ValidityPeriod));	
						store.setStringValue(PREF_CACHED_TIME, Long.toString(_LastCachedTime));	
					}
					SpmLogger.LOGString(_TAG, "Cached for 1 hour!");
					_Listener.doHandleLicenseResult(SBLicenseChecker.eLicenseResult.KAllow);
				}
			}
			else {
				// A null server time has already taken the retry branch above, so only a missing
				// expiry date reaches here, and it is reported as expired.
				SpmLogger.LOGString_Error(_TAG, "Failed to get Server Time OR Config Expiry date!!");
				_Listener.doHandleLicenseResult(SBLicenseChecker.eLicenseResult.KExpired);
			}
		}
	}

	/**
	 * Has no effect when no request is pending.
	 */
	public void stopTimeBoundCheck() {
		if(null != _timeRetriver)
			_timeRetriver.CancelRequest();
	}
}
