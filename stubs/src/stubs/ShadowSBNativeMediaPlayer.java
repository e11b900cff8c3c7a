package stubs;

import android.os.Handler;
import android.os.Looper;

import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayer;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBNativeMediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native player behind SBNativeMediaPlayer (libslingnp's OMX player); nothing is
 * decoded or shown. Once created it reads what the HLS proxy serves on loopback port
 * SBHLSPlayer.SERVER_PORT: the playlist, then each new segment it names, checking its MPEG-TS
 * packets. The first segment's video size and frame rate (from its first payload) with the bitrate
 * read are reported as the stream update, a segment that is not TS as the player's error event, on
 * the main looper as the native callbacks reach Java. Its buffer level is the share of the
 * playlist's segments read; it is under-run when no new segment came for three segment durations
 * (a live window).
 */
@Implements(value = SBNativeMediaPlayer.class, isInAndroidSdk = false)
public class ShadowSBNativeMediaPlayer
{
	private static final int TS_PACKET_SIZE = 188;
	private static final Pattern VIDEO = Pattern.compile("width=(\\d+) height=(\\d+) fps=(\\d+)");

	@RealObject
	private SBNativeMediaPlayer realPlayer;
	private volatile Thread reader = null;
	private volatile int listed = 0;
	private volatile int read = 0;
	private volatile long lastSegmentAt = 0;
	private volatile long segmentMillis = 0;

	@Implementation
	protected boolean JNIcreateStreamingMediaPlayer()
	{
		JNIshutDown();
		listed = 0;
		read = 0;
		lastSegmentAt = 0;
		final Thread thread = new Thread(() -> play(Thread.currentThread()), "ShadowSBNativeMediaPlayer");
		reader = thread;
		thread.setDaemon(true);
		thread.start();
		return true;
	}

	@Implementation
	protected void JNIshutDown()
	{
		Thread thread = reader;
		reader = null;
		if (null != thread)
		{
			thread.interrupt();
		}
	}

	@Implementation
	protected int JNIgetBufferLevel()
	{
		return (0 == listed) ? 0 : Math.min(100, (100 * read) / listed);
	}

	@Implementation
	protected boolean JNIgetBufferStatus()
	{
		return (0 != lastSegmentAt) && (System.currentTimeMillis() - lastSegmentAt > 3 * segmentMillis);
	}

	private void play(Thread aSelf)
	{
		String proxy = "http://127.0.0.1:" + SBHLSPlayer.SERVER_PORT + "/";
		Set<String> done = new HashSet<String>();
		while (reader == aSelf)
		{
			try
			{
				int seconds = 0;
				int count = 0;
				for (String line : new String(fetch(proxy + SBHLSPlayer.M3U8_PROXY_FILE_PLAY), StandardCharsets.UTF_8).split("\n"))
				{
					line = line.trim();
					if (line.startsWith("#EXTINF:"))
					{
						seconds = (int) Double.parseDouble(line.substring(8, line.indexOf(',')));
					}
					else if ((line.length() > 0) && !line.startsWith("#"))
					{
						count++;
						if (done.add(line) && !segment(fetch(proxy + line), seconds))
						{
							return;
						}
					}
				}
				listed = count;
				Thread.sleep(Math.max(250, segmentMillis / 2));
			}
			catch (InterruptedException e)
			{
				return;
			}
			catch (IOException e)
			{
				// the proxy has nothing yet or is gone: ask again
				try
				{
					Thread.sleep(250);
				}
				catch (InterruptedException stop)
				{
					return;
				}
			}
		}
	}

	/** One segment read: false (and the error reported) when it is not TS. */
	private boolean segment(byte[] aData, int aSeconds)
	{
		boolean ts = (aData.length > 0) && (0 == aData.length % TS_PACKET_SIZE);
		for (int at = 0; ts && at < aData.length; at += TS_PACKET_SIZE)
		{
			ts = (0x47 == aData[at]);
		}
		if (!ts)
		{
			Class<?> events = ReflectionHelpers.loadClass(SBNativeMediaPlayer.class.getClassLoader(),
					SBNativeMediaPlayer.class.getName() + "$EOmaxEventType");
			int error = ((Enum<?>) ReflectionHelpers.getStaticField(events, "EOmaxEventError")).ordinal();
			callback("onOmaxEvent", ClassParameter.from(int.class, error));
			return false;
		}
		segmentMillis = 1000L * aSeconds;
		lastSegmentAt = System.currentTimeMillis();
		if (0 == read++)
		{
			Matcher video = VIDEO.matcher(new String(aData, 4, TS_PACKET_SIZE - 4, StandardCharsets.US_ASCII));
			boolean found = video.find();
			callback("onStreamUpdate", ClassParameter.from(int.class, found ? Integer.parseInt(video.group(1)) : 0),
					ClassParameter.from(int.class, found ? Integer.parseInt(video.group(2)) : 0),
					ClassParameter.from(int.class, found ? Integer.parseInt(video.group(3)) : 0),
					ClassParameter.from(int.class, (0 < aSeconds) ? (aData.length * 8) / aSeconds : 0),
					ClassParameter.from(int.class, aSeconds));
		}
		return true;
	}

	private void callback(final String aMethod, final ClassParameter<?>... aArgs)
	{
		final Thread self = reader;
		new Handler(Looper.getMainLooper()).post(() -> {
			if ((null != self) && (reader == self))
			{
				ReflectionHelpers.callInstanceMethod(realPlayer, aMethod, aArgs);
			}
		});
	}

	private static byte[] fetch(String aUrl) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(aUrl).openConnection();
		connection.setConnectTimeout(2000);
		connection.setReadTimeout(2000);
		try (InputStream in = connection.getInputStream())
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
			{
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
		finally
		{
			connection.disconnect();
		}
	}
}
