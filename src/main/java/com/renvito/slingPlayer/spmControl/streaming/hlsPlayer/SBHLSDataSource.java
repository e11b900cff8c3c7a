/*
 * Polls a remote HLS playlist on its own thread, downloads each segment newer than the last one
 * taken, and posts it to the data source handler on the thread that created this object. Each
 * fetch is timed and fed to the shared bandwidth calculator. startStreaming stores the path and
 * starts the thread; stopStreaming clears _thread, which the loop checks, and interrupts the
 * sleep. After a stop, an interrupt or a fetch failure, a download-stopped event is posted.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.os.Handler;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the box's HLS playlist and its new segments on a thread, every two seconds, timing each
 * fetch for the bandwidth calculator. The segments go into the data source handler, and the events
 * to the listener, on the thread that made this source (the player's).
 */
class SBHLSDataSource implements Runnable
{
	private static final String _TAG = "SBHLSDataSource";
	private static final int POLL_INTERVAL_MS = 2000;
	private static final int TIMEOUT_MS = 10000;

	private SBHLSDataSourceHandler _handler = null;
	private SBHLSPlayerListener _listener = null;
	private String _streamPath = null;
	/**
	 * Volatile so the worker sees a stop made on another thread; the stored thread also acts as a
	 * token, so a worker replaced by a later start leaves its loop.
	 */
	private volatile Thread _thread = null;
	/**
	 * Bound to the looper of the constructing thread; segment hand-off and listener calls all go
	 * through it.
	 */
	private Handler _playerThread = new Handler();

	SBHLSDataSource(SBHLSDataSourceHandler aHandler, SBHLSPlayerListener aListener)
	{
		_handler = aHandler;
		_listener = aListener;
	}

	void startStreaming(String aStreamPath)
	{
		_streamPath = aStreamPath;
		_listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eDataSourceOptimizingStart);
		_thread = new Thread(this, _TAG);
		_thread.start();
	}

	void stopStreaming()
	{
		// Clearing the field first ends the loop at its next check even when the interrupt arrives
		// while a fetch is blocked rather than during the sleep.
		Thread thread = _thread;
		_thread = null;
		if (null != thread)
		{
			thread.interrupt();
		}
	}

	void flushPlayer()
	{
		_handler.flushPlayer();
	}

	@Override
	public void run()
	{
		String base = _streamPath.substring(0, _streamPath.lastIndexOf('/') + 1);
		String lastSegment = null;
		try
		{
			while (Thread.currentThread() == _thread)
			{
				String playlist = new String(fetch(_streamPath));
				for (String line : playlist.split("\n"))
				{
					line = line.trim();
					// Lines starting with "#" are tags. A line is new when it is longer than the
					// last segment, or the same length and later in string order; with names like
					// "seg9.ts" then "seg10.ts", the length test keeps 10 after 9 where plain
					// string order would not.
					if ((line.length() > 0) && !line.startsWith("#")
							&& ((null == lastSegment) || (line.length() > lastSegment.length())
									|| ((line.length() == lastSegment.length()) && (line.compareTo(lastSegment) > 0))))
					{
						final String name = line;
						// The download runs on this worker thread; only the hand-off to the
						// handler moves to the player thread.
						final byte[] data = fetch(base + line);
						_playerThread.post(new Runnable()
						{
							@Override
							public void run()
							{
								_handler.addSegment(name, data);
							}
						});
						// Set only after the fetch returned, so lastSegment never names a segment
						// whose download failed.
						lastSegment = line;
					}
				}
				Thread.sleep(POLL_INTERVAL_MS);
			}
		}
		catch (InterruptedException e)
		{
			SpmLogger.LOGString(_TAG, "stopped");
		}
		catch (IOException e)
		{
			SpmLogger.LOGString_Error(_TAG, "fetch failed: " + e);
			// Only a thread that is still the current one reports the error; a stopped or replaced
			// worker stays silent.
			if (Thread.currentThread() == _thread)
			{
				_playerThread.post(new Runnable()
				{
					@Override
					public void run()
					{
						_listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eDataSourceConnectionTimeout);
					}
				});
			}
		}
		_playerThread.post(new Runnable()
		{
			@Override
			public void run()
			{
				_listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eDataSourceTsDownloadStopped);
			}
		});
	}

	/**
	 * Reads the whole response into memory and records its byte count and the elapsed
	 * milliseconds, connecting included, as one bandwidth sample. An HTTP error status makes
	 * getInputStream throw, which ends the worker loop.
	 */
	private byte[] fetch(String aUrl) throws IOException
	{
		long start = System.currentTimeMillis();
		HttpURLConnection connection = (HttpURLConnection) new URL(aUrl).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = connection.getInputStream();
		try
		{
			byte[] buffer = new byte[8192];
			int read;
			// Stops when read returns -1 at end of stream.
			while ((read = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, read);
			}
		}
		finally
		{
			in.close();
			connection.disconnect();
		}
		// Example: 1,000,000 bytes in 2000 ms, if it were the only sample, gives 1,000,000 * 8 /
		// 2000 = 4000 kbps.
		SBHLSBandwidthCalculator.getSBHLSBandwidthCalculator().addSample(out.size(),
				System.currentTimeMillis() - start);
		return out.toByteArray();
	}
}
