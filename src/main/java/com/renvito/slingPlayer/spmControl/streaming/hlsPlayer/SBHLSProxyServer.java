package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The local HTTP server (localhost:5000) that SBHLSPlayer points the media player at. It serves
 * what the data source handler holds, by the file name asked for.
 */
class SBHLSProxyServer implements Runnable
{
	private static final String _TAG = "SBHLSProxyServer";

	private SBHLSPlayerListener _listener = null;
	private SBHLSDataSourceHandler _handler = null;
	private ServerSocket _serverSocket = null;

	SBHLSProxyServer(SBHLSPlayerListener aListener, SBHLSDataSourceHandler aHandler)
	{
		_listener = aListener;
		_handler = aHandler;
	}

	void startStreaming()
	{
		try
		{
			// Backlog of 4 pending connections; binding to the loopback address makes the server
			// reachable only from this device.
			_serverSocket = new ServerSocket(SBHLSPlayer.SERVER_PORT, 4, InetAddress.getByName("127.0.0.1"));
			new Thread(this, _TAG).start();
			// Sent once the socket is bound; connections made before accept runs wait in the
			// backlog.
			_listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eProxyServerStartComplete);
		}
		catch (IOException e)
		{
			SpmLogger.LOGString_Error(_TAG, "startStreaming: " + e);
			// A failed bind is reported with the media player create error code.
			_listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eMediaPlayerCreateError);
		}
	}

	void stopStreaming()
	{
		if (null != _serverSocket)
		{
			try
			{
				_serverSocket.close();
			}
			catch (IOException e)
			{
				SpmLogger.LOGString_Error(_TAG, "stopStreaming: " + e);
			}
			_serverSocket = null;
		}
	}

	@Override
	public void run()
	{
		// A local copy, because stopStreaming nulls the field; closing that same socket ends this
		// loop through isClosed.
		ServerSocket serverSocket = _serverSocket;
		while ((null != serverSocket) && !serverSocket.isClosed())
		{
			try
			{
				Socket client = serverSocket.accept();
				_listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eProxyServerNewClient);
				serve(client);
			}
			catch (IOException e)
			{
				// After a close, the exception from accept lands here and the isClosed check
				// exits; an exception while serving one client is logged the same way and the loop
				// goes on.
				SpmLogger.LOGString(_TAG, "server closed");
			}
		}
	}

	private void serve(Socket aClient) throws IOException
	{
		try
		{
			// "GET /file.m3u8 HTTP/1.1"
			String request = new BufferedReader(new InputStreamReader(aClient.getInputStream())).readLine();
			String name = "";
			if ((null != request) && request.startsWith("GET /"))
			{
				// For "GET /seg1.ts HTTP/1.1" the name runs from index 5 to the next space, giving
				// "seg1.ts"; any query string stays part of the name.
				name = request.substring(5, request.indexOf(' ', 5));
			}
			// Every request is counted, including those that end in 404.
			SBHLSPlayerRequestMonitor.getInstance().onRequest(name);
			byte[] data = _handler.getData(name);
			OutputStream out = aClient.getOutputStream();
			if (null == data)
			{
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
			}
			else
			{
				// The type is chosen by name: .m3u8 gets the HLS playlist type and everything else
				// MPEG-TS.
				String type = name.endsWith(SBHLSPlayer.M3U8_EXTENSION) ? "application/vnd.apple.mpegurl" : "video/mp2t";
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + data.length
						+ "\r\n\r\n").getBytes());
				out.write(data);
			}
			out.flush();
		}
		finally
		{
			// One request per connection; Content-Length tells the player where the body ends, and
			// it opens a new connection for the next file.
			aClient.close();
		}
	}
}
