/*
 * Sends one of three HTTP GET requests to a registration and update server and reports the parsed
 * reply to an SBSPASListener. Each public request method first records the request kind. It then
 * has buildUrlAndCreateThread reset the shared URL buffer and create a fresh ConnectionOpener
 * thread, appends any extra query parameters, and only then starts the thread. The thread reads
 * the buffer and the request kind when it runs, fetches the body, and uses the kind to pick the
 * listener callback. Because it reads them at run time, a later request call replaces what a still
 * running earlier thread sees. Listener callbacks arrive on that background thread.
 */
package com.renvito.slingPlayer.SPAS;

import com.renvito.slingPlayer.UiUtilities.SBLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SBSPASCommunicator{
	
	/**
	 * Connection timeout in milliseconds, 25 seconds, set on each request's new client.
	 */
	private static final int TIME_OUT_VALUE = 25000;
	private DefaultHttpClient 					m_HttpCon;
	private ConnectionOpener					m_connectionOpener ;
	/**
	 * Request kind from SBSPASInteractionTypes; written by the request methods and read by
	 * ConnectionOpener.run to choose how to parse the reply.
	 */
	private int									spasCommunicationType;
				
	private String 								m_ServerName;
	private String 								m_os_identifier;
	private String 								m_uuid;
	private SBSPASListener 						m_spasListener;
				
	/**
	 * Reused for every request: cleared and rebuilt by buildUrlAndCreateThread, extended by the
	 * caller, then read by the thread.
	 */
	private StringBuffer 						m_urlBuffer;
	
	public SBSPASCommunicator(String url, String osId, String uuid, SBSPASListener spasListener)
	{
		m_ServerName 	= url;
		m_os_identifier = osId;
		m_uuid 			= uuid;
		m_spasListener 	= spasListener;
		m_urlBuffer		= new StringBuffer();
	}
	
	
	public void CheckForRegistration(String version)
	{
		spasCommunicationType = SBSPASInteractionTypes.SM_SPAS_CHECK_FOR_REGISTRATION;
		buildUrlAndCreateThread("check_registration.php", version);
		m_urlBuffer.append("&uuid=");
		m_urlBuffer.append(m_uuid);
		m_connectionOpener.start();
	}
	
	public void checkForUpdation(String version)
	{
		spasCommunicationType = SBSPASInteractionTypes.SM_SPAS_CHECK_FOR_VER_UPDATE;
		buildUrlAndCreateThread("check_updations.php", version);
		m_connectionOpener.start();
	}

	/**
	 * Only the two user-entered values, e-mail and key, go through encodeParam; version, OS id and
	 * uuid are appended as given.
	 */
	public void registerApplication(String key, String email, String version)
	{
		spasCommunicationType = SBSPASInteractionTypes.SM_SPAS_REGISTRATION_PROCESS;
		buildUrlAndCreateThread("register.php", version);
		m_urlBuffer.append("&email=");
		m_urlBuffer.append(encodeParam(email));
		m_urlBuffer.append("&key=");
		m_urlBuffer.append(encodeParam(key));
		m_urlBuffer.append("&uuid=");
		m_urlBuffer.append(m_uuid);
		m_connectionOpener.start();
	}
	
	// Encodes user supplied text for use as a query parameter value
	private static String encodeParam(String value)
	{
		// String.valueOf turns null into the text "null", so a missing value is sent as that word
		// instead of failing. Example: "a b&c" becomes "a+b%26c".
		String text = String.valueOf(value);
		try
		{
			return URLEncoder.encode(text, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			return text;
		}
	}
	
	private void buildUrlAndCreateThread(String servletName, String version)
	{		
		// Clears everything, so callers append their extra parameters only after this call.
		// Example: server S, version V and OS id O give
		// S/check_updations.php?VersionNo=V&OS_Identifier=O.
		m_urlBuffer.setLength(0);
		m_urlBuffer.append(m_ServerName);
		m_urlBuffer.append("/");
		m_urlBuffer.append(servletName);
		m_urlBuffer.append("?");
		
		m_urlBuffer.append("VersionNo=");
		m_urlBuffer.append(version);
		m_urlBuffer.append("&OS_Identifier=");
		m_urlBuffer.append(m_os_identifier);

		// A new thread object is needed for each request because a Thread can be started only
		// once.
		m_connectionOpener = new ConnectionOpener();		
	}
	
	private class ConnectionOpener extends Thread
	{
		public void run()
		{	
			// Query parameters (e-mail, key) are left out of the log
			SBLogger.LOGString("ConnectionOpener.run", "urlBuffer :"+m_urlBuffer.substring(0, m_urlBuffer.indexOf("?")));
            // A new client per request; its connection timeout is set on its params before
            // execute.
            m_HttpCon = new DefaultHttpClient();
            HttpGet request = new HttpGet(m_urlBuffer.toString());
            HttpParams Params = m_HttpCon.getParams();
            HttpResponse response;
    	    HttpConnectionParams.setConnectionTimeout(Params, TIME_OUT_VALUE);
    	    
    	    String result = "";
            try{
				response = m_HttpCon.execute(request);
			}
			catch (IOException e)
			{
				// Any I/O failure while connecting or sending ends the request here; 0 is passed
				// as the action code and no result callback follows.
				m_spasListener.handleConnectionError(0);
				return;
			}
	
            try{
    	        BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()),100);
    	        String str = "";
    	        // readLine drops line breaks, so a body of "15" and "00" on two lines becomes
    	        // "1500".
    	        while (((str = br.readLine()) != null))
    	        {
    	        	result += str;
    	        }
    	        br.close();
            }
            catch(IOException e)
            {
            	// A failure while reading the body reports handleResponseError with 0 and skips
            	// parsing.
            	m_spasListener.handleResponseError(0);
            	return;
            }
            
            SBLogger.LOGString("ConnectionOpener.run", "SPAS Request Response :"+result);
			SBLogger.LOGString_Error("SPAS: Days Remaining =  ", result);
    	    if (spasCommunicationType == SBSPASInteractionTypes.SM_SPAS_CHECK_FOR_REGISTRATION)
    	    {
				// The first two characters are parsed as the day count, and "00" there is passed
				// as the first argument; characters 2 and 3 equal to "00" set the third. Example:
				// "1500" gives false, 15, true.
				String days = result.substring(0, 2);
    	    	m_spasListener.handleAppRegistrationCheck(days.equals("00"), Integer.parseInt(days), result.substring(2, 4).equals("00"));
    	    }
    	    else if (spasCommunicationType == SBSPASInteractionTypes.SM_SPAS_CHECK_FOR_VER_UPDATE)
    	    {
    	    	// Only a body of exactly "00" gives true; any other text, including "00" followed
    	    	// by spaces, gives false.
    	    	m_spasListener.handleAppUpdateAvailbality(result.equals("00"));
    	    }
    	    else if (spasCommunicationType == SBSPASInteractionTypes.SM_SPAS_REGISTRATION_PROCESS)
    	    {
    	    	m_spasListener.handleAppRegistrationResult(result.equals("00"));
    	    }    	    
		}
	}
}
