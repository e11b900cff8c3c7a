/*
 * Runs one background worker that empties a queue of SpmHttpRequest objects, sending each through
 * a single Apache HTTP client and reporting the result to that request's listener. Callers start
 * the worker with startThread, feed it from any thread with addHttpRequest, and stop it with
 * stopThread, which also throws away anything still queued. The worker owns the client and closes
 * it when it leaves its loop.
 */
package com.renvito.slingPlayer.ViewerMetrics;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Sends queued HTTP requests one after another on its own thread. After an error answer it
 * waits RETRY_DELAY before the next request, so a failing server is not hammered by re-queued
 * requests.
 */
public class SpmHttpRequestHandler implements Runnable
{
	private static final String TAG = "SpmHttpRequestHandler";
	private static final int TIMEOUT = 15 * 1000;
	/**
	 * Thirty seconds. The worker sleeps this long after every failed or non-2xx request, so one
	 * bad request also delays every request queued behind it.
	 */
	private static final long RETRY_DELAY = 30 * 1000;

	private final LinkedBlockingQueue<SpmHttpRequest> _queue = new LinkedBlockingQueue<SpmHttpRequest>();
	private Thread _thread = null;
	private volatile boolean _running = false;

	public synchronized void startThread()
	{
		if(_thread == null)
		{
			_running = true;
			_thread = new Thread(this, TAG);
			_thread.setDaemon(true);
			_thread.start();
		}
	}

	public synchronized void stopThread()
	{
		_running = false;
		if(_thread != null)
		{
			// The interrupt wakes the worker from take() or from the retry sleep, and the
			// InterruptedException branch then ends its loop.
			_thread.interrupt();
			_thread = null;
		}
		_queue.clear();
	}

	public void addHttpRequest(SpmHttpRequest aRequest)
	{
		_queue.offer(aRequest);
	}

	@Override
	public void run()
	{
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		// The servers are plain http; one connection, as requests go one at a time.
		BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		CloseableHttpClient client = HttpClientBuilder.create().setConnectionManager(connections).setDefaultRequestConfig(config).build();
		while(_running)
		{
			try
			{
				SpmHttpRequest request = _queue.take();
				// The value stays -1 when execute throws, becomes 0 on success, and otherwise
				// holds the non-2xx status. If onResponse throws, errorCode is already 0, so there
				// is no error callback and no delay.
				int errorCode = -1;
				try
				{
					HttpResponse response = client.execute(request.getRequest());
					int status = response.getStatusLine().getStatusCode();
					if((200 <= status) && (status < 300))
					{
						errorCode = 0;
						request.getResponseListener().onResponse(response);
					}
					else
					{
						errorCode = status;
					}
					// Reading the rest of the body frees the only connection for the next request.
					EntityUtils.consumeQuietly(response.getEntity());
				}
				catch(Exception e)
				{
					SpmLogger.LOGString(TAG, "request failed : " + e);
				}
				if(errorCode != 0)
				{
					request.getResponseListener().onErrorResponse(request.getRequest(), errorCode);
					Thread.sleep(RETRY_DELAY);
				}
			}
			catch(InterruptedException e)
			{
				break;
			}
		}
		try
		{
			client.close();
		}
		catch(Exception e)
		{
		}
	}
}
