package stubs;

import com.renvito.slingPlayer.spmCommon.SpmAsyncInfo;
import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerModuleType;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for a box's HTTP live stream (the part of libspsdk behind SpmStreamingEngine's
 * setStreamMode, getHttpStreamURL and HLS quality calls). A box whose "streaming" entry in the data
 * file has capabilities.hls, asked for a stream in an HTTP mode, serves it from a loopback HTTP
 * server on a free port: /(session id)/0.m3u8 is a live playlist of the last "window" segments, a
 * new one every "segmentSeconds", and /(session id)/(number).ts a segment of "segmentPackets"
 * MPEG-TS packets whose first payload gives its number, the video size of the quality mode asked
 * for ("modes") and the frame rate; nothing else is in them. The box reports the stream ready with
 * its video details (an E_SE_AsyncInfo event) when it starts serving and when the quality changes.
 */
public final class StandInHlsBox
{
	private static final int TS_PACKET_SIZE = 188;
	private static final int STREAM_MODE_TCP = 0;
	private static int streamMode = STREAM_MODE_TCP;
	private static int qualityMode = 0;
	/** The "streaming" entry of the box that serves, null while none does. */
	private static JSONObject info = null;
	private static HttpServer server = null;
	private static String session = null;
	private static long startedAt = 0;

	private StandInHlsBox()
	{
	}

	static synchronized void reset()
	{
		stop();
		streamMode = STREAM_MODE_TCP;
		qualityMode = 0;
	}

	static synchronized void setStreamMode(int aStreamMode)
	{
		streamMode = aStreamMode;
	}

	static synchronized int getStreamMode()
	{
		return streamMode;
	}

	static synchronized void setQualityMode(int aQualityMode)
	{
		qualityMode = aQualityMode;
	}

	static synchronized int getQualityMode()
	{
		return qualityMode;
	}

	/** Where the engine says the stream is ("httplive://" as the engine has it), null without one. */
	static synchronized String url()
	{
		return (null != server) ? "httplive://" + server.getAddress().getAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + "/" + session + "/" : null;
	}

	/**
	 * Starts serving a stream of the box with this "streaming" entry when an HTTP mode was asked for
	 * and the box has HLS; false (nothing served) for a TCP stream.
	 */
	static synchronized boolean start(JSONObject aInfo, int aSessionId, boolean aAudioOnly)
	{
		JSONObject capabilities = aInfo.optJSONObject("capabilities");
		if ((STREAM_MODE_TCP == streamMode) || (null == capabilities) || !capabilities.optBoolean("hls"))
		{
			return false;
		}
		stop();
		try
		{
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		}
		catch (IOException e)
		{
			throw new IllegalStateException("stand-in box HTTP stream: " + e, e);
		}
		info = aInfo;
		session = String.valueOf(aSessionId);
		startedAt = System.currentTimeMillis();
		server.createContext("/" + session + "/", StandInHlsBox::serve);
		server.start();
		reportReady(aAudioOnly);
		return true;
	}

	/** A quality change in the running HTTP stream: later segments have the mode's video size. */
	static synchronized boolean updateQualityMode(int aQualityMode, boolean aAudioOnly)
	{
		if ((null == server) || ((null != hls().optJSONArray("modes")) && (null == mode(aQualityMode))))
		{
			return false;
		}
		qualityMode = aQualityMode;
		reportReady(aAudioOnly);
		return true;
	}

	static synchronized void stop()
	{
		if (null != server)
		{
			server.stop(0);
			server = null;
			info = null;
			session = null;
		}
	}

	private static JSONObject hls()
	{
		JSONObject hls = (null != info) ? info.optJSONObject("hls") : null;
		return (null != hls) ? hls : new JSONObject();
	}

	private static JSONObject mode(int aQualityMode)
	{
		JSONArray modes = hls().optJSONArray("modes");
		return (null != modes) ? modes.optJSONObject(aQualityMode) : null;
	}

	/** Width and height of the quality mode, or of the box's video without modes. */
	private static int[] videoSize()
	{
		JSONObject mode = mode(qualityMode);
		return (null != mode) ? new int[] { mode.optInt("width"), mode.optInt("height") }
				: new int[] { info.optInt("videoWidth"), info.optInt("videoHeight") };
	}

	/** Status bit 0: ready. Details: 0x100 video lock, then 4 (wide) or 2 for video, 1 for audio only. */
	private static void reportReady(boolean aAudioOnly)
	{
		int[] size = videoSize();
		boolean wide = info.optInt("aspectWidth") * 3 > info.optInt("aspectHeight") * 4;
		int details = 0x100 | (aAudioOnly ? 1 : (wide ? 4 : 2));
		SpmEvent event = new SpmEvent();
		event.SetEventType(eSESlingPlayerEventType.E_SE_AsyncInfo);
		event.setAsyncInfo(new SpmAsyncInfo(1, qualityMode, size[0], size[1], details, -1));
		ShadowSpmEngine.postEvent(eSESlingPlayerModuleType.E_SE_Streaming, event);
	}

	/** Segments made so far: a window's worth at the start, one more every segmentSeconds. */
	private static long segmentsMade()
	{
		return hls().optInt("window") + (System.currentTimeMillis() - startedAt) / (1000L * Math.max(1, hls().optInt("segmentSeconds")));
	}

	private static void serve(HttpExchange aExchange) throws IOException
	{
		byte[] body = null;
		synchronized (StandInHlsBox.class)
		{
			// a request that came as the stream stopped finds nothing
			String name = (null != session) ? aExchange.getRequestURI().getPath().substring(session.length() + 2) : "";
			long made = segmentsMade();
			long first = made - hls().optInt("window");
			if (SBHLSPlayer.M3U8_DIRECT_FILE_PLAY.equals(name))
			{
				int seconds = hls().optInt("segmentSeconds");
				StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seconds
						+ "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
				for (long n = first; n < made; n++)
				{
					playlist.append("#EXTINF:").append(seconds).append(",\n").append(String.format("%08d.ts", n)).append('\n');
				}
				body = playlist.toString().getBytes(StandardCharsets.UTF_8);
			}
			else if (name.matches("[0-9]{8}\\.ts"))
			{
				// the box keeps the segments of two windows
				long n = Long.parseLong(name.substring(0, 8));
				body = ((n < made) && (n >= first - hls().optInt("window"))) ? segment(n) : null;
			}
		}
		StandInWeb.answer(aExchange, body, 404);
	}

	/** TS packets of PID 0x100 with their continuity counter; the first payload names the segment. */
	private static byte[] segment(long aNumber)
	{
		int packets = hls().optInt("segmentPackets");
		int[] size = videoSize();
		byte[] name = String.format("seq=%d width=%d height=%d fps=%d ", aNumber, size[0], size[1], hls().optInt("frameRate"))
				.getBytes(StandardCharsets.US_ASCII);
		byte[] data = new byte[packets * TS_PACKET_SIZE];
		Arrays.fill(data, (byte) 0xFF);
		for (int i = 0; i < packets; i++)
		{
			int at = i * TS_PACKET_SIZE;
			data[at] = 0x47;
			data[at + 1] = (byte) (((0 == i) ? 0x40 : 0x00) | 0x01);
			data[at + 2] = 0x00;
			data[at + 3] = (byte) (0x10 | ((aNumber * packets + i) & 0x0F));
		}
		System.arraycopy(name, 0, data, 4, name.length);
		return data;
	}
}
