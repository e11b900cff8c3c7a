package com.renvito.slingPlayer.ViewerMetrics;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * One HTTP request for SpmHttpRequestHandler's queue, with who to tell how it went.
 */
public class SpmHttpRequest
{
	/**
	 * The handler calls at most one of these per request it takes; requests cleared from the queue
	 * get neither.
	 */
	public interface ResponseListener
	{
		/**
		 * A 2xx answer; called on the handler's thread.
		 */
		public void onResponse(HttpResponse response);

		/**
		 * Any other status code, or -1 when the server could not be reached.
		 */
		public void onErrorResponse(HttpUriRequest request, int errorCode);
	}

	private final HttpUriRequest _request;
	private final ResponseListener _listener;

	public SpmHttpRequest(HttpUriRequest aRequest, ResponseListener aListener)
	{
		_request = aRequest;
		_listener = aListener;
	}

	public HttpUriRequest getRequest()
	{
		return _request;
	}

	public ResponseListener getResponseListener()
	{
		return _listener;
	}
}
