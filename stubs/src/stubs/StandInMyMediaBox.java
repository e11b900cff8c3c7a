package stubs;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEvent;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEvent.EUmpEventType;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEvent.EUmpPlayerStatus;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEventHandler;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpMediaEventError;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpPlayerMediaEventInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a box's USB drive and media player (My Media, the UMP side of libspsdk behind
 * SpmStreamingEngine): the files of the data file's "mmps" drives. Once the box is switched to its
 * USB media input it lists its drive over HTTP at its own address and port
 * (GET /mmps/files?password=..., the box password or 401). A file started on that input plays on
 * the stream: the player's state and position (seconds) are reported as UMP events every
 * REPORT_SECONDS, on a start, pause, resume and seek, and the end of the file ends the playlist. A
 * file asked while another plays replaces it; a path not on the drive is answered with a USB
 * "not found" error event.
 */
public final class StandInMyMediaBox
{
	private static final int REPORT_SECONDS = 5;
	/** Running drive servers by "address:port". */
	private static final Map<String, HttpServer> servers = new HashMap<String, HttpServer>();
	private static Handler handler = null;
	private static JSONObject file = null;
	private static EUmpPlayerStatus state = EUmpPlayerStatus.E_UMP_PlayerState_None;
	private static int position = 0;
	private static long playingSince = 0;

	private StandInMyMediaBox()
	{
	}

	private static JSONArray drive(String aFinderId)
	{
		JSONObject drives = StandInData.object("mmps").optJSONObject("drives");
		JSONArray files = (null != drives && null != aFinderId) ? drives.optJSONArray(aFinderId.toUpperCase()) : null;
		return (null != files) ? files : new JSONArray();
	}

	/** The box changed its input: on its USB media input it serves its drive. */
	static synchronized void inputSelected(final JSONObject aBox, JSONObject aInput)
	{
		if ((null == aInput) || (SpmControlConstants.SE_SBIL_INPUT_USB_MEDIA != aInput.optInt("inputType")))
		{
			return;
		}
		String address = aBox.optString("address") + ":" + aBox.optInt("port");
		if (servers.containsKey(address))
		{
			return;
		}
		try
		{
			HttpServer server = HttpServer.create(new InetSocketAddress(aBox.optString("address"), aBox.optInt("port")), 0);
			server.createContext("/mmps/files", exchange -> {
				String query = exchange.getRequestURI().getRawQuery();
				String password = (null != query && query.startsWith("password=")) ? URLDecoder.decode(query.substring(9), "UTF-8") : null;
				byte[] body = aBox.optString("password").equals(password)
						? drive(aBox.optString("finderId")).toString().getBytes(StandardCharsets.UTF_8) : null;
				exchange.getResponseHeaders().add("Access-Control-Allow-Origin", "*");
				exchange.getResponseHeaders().add("Content-Type", "application/json");
				StandInWeb.answer(exchange, body, 401);
			});
			server.start();
			servers.put(address, server);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("stand-in box drive at " + address + ": " + e, e);
		}
	}

	private static Handler handler()
	{
		if (handler == null || handler.getLooper() != Looper.getMainLooper())
		{
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	private static void post(final SpmUmpEvent aEvent)
	{
		handler().post(() -> SpmUmpEventHandler.getUmpEventHandlerInstance().handleUmpEvent(aEvent));
	}

	/** The next report; a stream that ended took the file with it. */
	private static final Runnable reportTick = new Runnable()
	{
		@Override
		public void run()
		{
			synchronized (StandInMyMediaBox.class)
			{
				if (ShadowSpmStreamingEngine.isBoxStreaming())
				{
					report();
				}
				else
				{
					state = EUmpPlayerStatus.E_UMP_PlayerState_Stopped;
					file = null;
				}
			}
		}
	};

	/** Where the player is now; a playing file moves on with the clock. */
	private static int currentPosition()
	{
		if (EUmpPlayerStatus.E_UMP_PlayerState_Playing != state)
		{
			return position;
		}
		int seconds = position + (int) ((SystemClock.uptimeMillis() - playingSince) / 1000);
		return Math.min(seconds, file.optInt("seconds"));
	}

	private static void setState(EUmpPlayerStatus aState, int aPosition)
	{
		state = aState;
		position = aPosition;
		playingSince = SystemClock.uptimeMillis();
		report();
	}

	/** Reports the player; while it plays the next report follows, up to the end of the file. */
	private static void report()
	{
		handler().removeCallbacks(reportTick);
		int now = currentPosition();
		int total = file.optInt("seconds");
		post(new SpmUmpEvent(new SpmUmpPlayerMediaEventInfo(state.ordinal(), now, total)));
		if (EUmpPlayerStatus.E_UMP_PlayerState_Playing == state)
		{
			if (now >= total)
			{
				state = EUmpPlayerStatus.E_UMP_PlayerState_Stopped;
				position = total;
				post(new SpmUmpEvent(EUmpEventType.E_UMP_End_Of_Playlist, true));
			}
			else
			{
				handler().postDelayed(reportTick, REPORT_SECONDS * 1000);
			}
		}
	}

	/** The start command: a file of the connected box's drive, on its USB media input. */
	static synchronized int startContent(String aFinderId, int aInputType, String aProgramUrl, String aOffset)
	{
		JSONArray drive = drive(aFinderId);
		JSONObject found = null;
		for (int i = 0; (SpmControlConstants.SE_SBIL_INPUT_USB_MEDIA == aInputType) && i < drive.length(); i++)
		{
			if (drive.optJSONObject(i).optString("path").equals(aProgramUrl))
			{
				found = drive.optJSONObject(i);
			}
		}
		post(new SpmUmpEvent(EUmpEventType.E_UMP_Command_Start_Result, true));
		handler().removeCallbacks(reportTick);
		if (null == found)
		{
			// the box took the command but has no such file on its drive: a USB error event
			file = null;
			state = EUmpPlayerStatus.E_UMP_PlayerState_None;
			// (a second later: the stream the file was asked on is up by then)
			final SpmUmpEvent error = new SpmUmpEvent(new SpmUmpMediaEventError(SpmUmpMediaEventError.EUmpErrorType.EUMP_Error_Type_USB.ordinal(),
					SpmUmpMediaEventError.EUmpUsbErrorId.E_UMP_USB_Not_Found.getUsbErrorId()));
			handler().postDelayed(() -> SpmUmpEventHandler.getUmpEventHandlerInstance().handleUmpEvent(error), 1000);
			return 0;
		}
		// a file asked while another plays replaces it
		file = found;
		setState(EUmpPlayerStatus.E_UMP_PlayerState_Playing, Math.max(0, parseSeconds(aOffset)));
		return 0;
	}

	private static int parseSeconds(String aValue)
	{
		try
		{
			return Integer.parseInt(aValue.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	static synchronized int pause()
	{
		if (EUmpPlayerStatus.E_UMP_PlayerState_Playing != state)
		{
			return -1;
		}
		setState(EUmpPlayerStatus.E_UMP_PlayerState_Paused, currentPosition());
		return 0;
	}

	/** Resume: an empty URL goes on with the file where it paused, another file starts at aOffset. */
	static synchronized int resume(String aFinderId, int aInputType, String aContentUrl, String aOffset)
	{
		if ((null != aContentUrl) && !aContentUrl.isEmpty())
		{
			return startContent(aFinderId, aInputType, aContentUrl, aOffset);
		}
		if (EUmpPlayerStatus.E_UMP_PlayerState_Paused != state)
		{
			return -1;
		}
		setState(EUmpPlayerStatus.E_UMP_PlayerState_Playing, position);
		return 0;
	}

	/** Seek (seconds into the file): the file plays on from there. */
	static synchronized int seek(String aSeekTo)
	{
		int to = parseSeconds(aSeekTo);
		if ((null == file) || (to < 0) || (to > file.optInt("seconds")))
		{
			return -1;
		}
		setState(EUmpPlayerStatus.E_UMP_PlayerState_Playing, to);
		return 0;
	}

	/** The file playing (its path) or null, for a test to see. */
	public static synchronized String playingFile()
	{
		return (null != file) ? file.optString("path") : null;
	}

	public static synchronized EUmpPlayerStatus playerState()
	{
		return state;
	}

	public static synchronized int playerPosition()
	{
		return (null != file) ? currentPosition() : position;
	}
}
