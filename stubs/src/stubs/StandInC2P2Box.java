package stubs;

import android.os.Handler;
import android.os.Looper;

import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2AsyncCode;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateErrorCode;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateReqCode;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Session;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native C2P2 module (SpmC2P2Session's JNI methods) and for the media side of
 * the boxes it talks to ("c2p2" section of the stand-in data: box address and firmware version).
 * A copy session fetches each file the way a box does, through the URL of SpmC2P2Util.getMediaUrl
 * and the phone's answer SpmC2P2Util.getMediaFilePath (via SpmC2P2Session.getMediaFilePath), and
 * writes it in chunks to the box's USB folder, reporting progress. Play To shows the files of the
 * playlist and reports the player status; the virtual remote records the keys it receives.
 * Events reach the module's delegate on the main looper, one message each.
 */
@Implements(value = SpmC2P2Session.class, isInAndroidSdk = false)
public class StandInC2P2Box
{
	private static final int COPY_CHUNKS = 4;

	/** State of one box a test can look at. */
	public static class Box
	{
		public final String address;
		public final String version;
		public final File usbDir;
		public final ArrayList<String> copiedFiles = new ArrayList<String>();
		public final ArrayList<String> shownFiles = new ArrayList<String>();
		public final ArrayList<String> keys = new ArrayList<String>();
		public final ArrayList<String> strings = new ArrayList<String>();
		public final ArrayList<Integer> commands = new ArrayList<Integer>();
		public boolean liveTv = false;
		long activeSession = 0;

		Box(String address, String version)
		{
			this.address = address;
			this.version = version;
			this.usbDir = new File(System.getProperty("java.io.tmpdir"), "standin-box-usb/" + address);
		}
	}

	private static class Session
	{
		long id;
		Box box;
		SpmC2P2Constants.EC2P2SessionType type;
		SpmC2P2Session owner;
		boolean created = false;
		final LinkedHashMap<Integer, String> files = new LinkedHashMap<Integer, String>();
		final SpmC2P2PlayToStatus status = new SpmC2P2PlayToStatus();
		boolean endOfPlayList = false;
		boolean autoAdv = false;
		boolean paused = false;
		Runnable pending = null;
	}

	private static ISpmC2P2Delegate _delegate = null;
	private static HashMap<String, Box> _boxes = null;
	private static final HashMap<Long, Session> _sessions = new HashMap<Long, Session>();
	private static long _lastSessionId = 0;

	@RealObject
	private SpmC2P2Session _realSession;

	@Resetter
	public static void reset()
	{
		_boxes = null;
		_sessions.clear();
	}

	/** The c2p2 section of the stand-in data. */
	public static JSONObject data()
	{
		return StandInData.object("c2p2");
	}

	public static synchronized Box box(String address)
	{
		if (_boxes == null)
		{
			_boxes = new HashMap<String, Box>();
			JSONArray list = data().optJSONArray("boxes");
			for (int i = 0; list != null && i < list.length(); i++)
			{
				JSONObject b = list.optJSONObject(i);
				_boxes.put(b.optString("address"), new Box(b.optString("address"), b.optString("version", null)));
			}
		}
		return _boxes.get(address);
	}

	private static void post(Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void postDelayed(Runnable r, long delayMs)
	{
		new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
	}

	private static void complete(final SpmC2P2DelegateReqCode req, final SpmC2P2DelegateErrorCode err, final long sid)
	{
		post(new Runnable()
		{
			public void run()
			{
				if (_delegate != null)
				{
					_delegate.onC2P2RequestComplete(req, err, sid);
				}
			}
		});
	}

	private static void event(final SpmC2P2AsyncCode code, final SpmC2P2Event e)
	{
		if (_delegate != null)
		{
			_delegate.onC2P2AsyncEvent(code, e);
		}
	}

	private static SpmC2P2Event eventOf(Session s)
	{
		SpmC2P2Event e = new SpmC2P2Event();
		e._sessionId = s.id;
		return e;
	}

	private static Session live(long sid)
	{
		Session s = _sessions.get(sid);
		return (s != null && s.created) ? s : null;
	}

	@Implementation
	protected static int JNIInitialize(ISpmC2P2Delegate aDelegate)
	{
		_delegate = aDelegate;
		return 0;
	}

	@Implementation
	protected static void JNIUnInitialize()
	{
		_delegate = null;
		for (Session s : _sessions.values())
		{
			if (s.box != null)
			{
				s.box.activeSession = 0;
			}
		}
		_sessions.clear();
	}

	@Implementation
	protected static int JNISendRemoteCommand(int aReqCode, int aCommand, String aHostName, String aDeviceId,
		String aDeviceName, String aClientVersion, String aClientType)
	{
		Box box = box(hostAddress(aHostName));
		SpmC2P2DelegateReqCode req = SpmC2P2DelegateReqCode.values()[aReqCode];
		if (box == null)
		{
			complete(req, SpmC2P2DelegateErrorCode.EC2P2_Session_TimedOut, 0);
			return 0;
		}
		box.commands.add(aCommand);
		// 23 switches the box to live TV
		if (23 == aCommand && box.liveTv)
		{
			complete(req, SpmC2P2DelegateErrorCode.EC2P2_Box_Is_Already_In_Live_TV_Mode, 0);
			return 0;
		}
		box.liveTv = box.liveTv || 23 == aCommand;
		complete(req, SpmC2P2DelegateErrorCode.ESpmC2P2Success, 0);
		return 0;
	}

	private static String hostAddress(String aHostName)
	{
		return (aHostName != null && aHostName.contains(":")) ? aHostName.substring(0, aHostName.indexOf(':')) : aHostName;
	}

	@Implementation
	protected long JNICreateSession(String aHostName, int aSessionType, boolean aIsTakeOver, String aDeviceId,
		String aDeviceName, String aClientVersion, String aClientType)
	{
		if (_delegate == null || aHostName == null)
		{
			return 0;
		}
		final Session s = new Session();
		s.id = ++_lastSessionId;
		s.type = SpmC2P2Constants.EC2P2SessionType.values()[aSessionType];
		s.owner = _realSession;
		s.box = box(hostAddress(aHostName));
		_sessions.put(s.id, s);
		if (s.box == null)
		{
			complete(SpmC2P2DelegateReqCode.EC2P2ReqCreateSession, SpmC2P2DelegateErrorCode.EC2P2_Session_TimedOut, s.id);
			return s.id;
		}
		final Session old = _sessions.get(s.box.activeSession);
		if (old != null && !aIsTakeOver)
		{
			complete(SpmC2P2DelegateReqCode.EC2P2ReqCreateSession, SpmC2P2DelegateErrorCode.EC2P2_Session_Server_Busy, s.id);
			return s.id;
		}
		if (old != null)
		{
			_sessions.remove(old.id);
			post(new Runnable()
			{
				public void run()
				{
					if (_delegate != null)
					{
						_delegate.onC2P2Error(SpmC2P2DelegateErrorCode.EC2P2_Session_Taken_Over,
							ISpmC2P2Delegate.SpmC2P2DelegateErrorType.EC2P2_ErrorType_Session, old.id);
					}
				}
			});
		}
		s.created = true;
		s.box.activeSession = s.id;
		complete(SpmC2P2DelegateReqCode.EC2P2ReqCreateSession, SpmC2P2DelegateErrorCode.ESpmC2P2Success, s.id);
		return s.id;
	}

	@Implementation
	protected int JNIAddFiles(long aSessionId, int[] aFileIds, String[] aFileExtensions)
	{
		Session s = live(aSessionId);
		if (s == null)
		{
			return -1;
		}
		for (int i = 0; i < aFileIds.length; i++)
		{
			s.files.put(aFileIds[i], aFileExtensions[i]);
		}
		complete(SpmC2P2DelegateReqCode.EC2P2ReqAddFiles, s.files.isEmpty()
			? SpmC2P2DelegateErrorCode.EC2P2_Player_Playlist_Empty : SpmC2P2DelegateErrorCode.ESpmC2P2Success, s.id);
		return 0;
	}

	@Implementation
	protected int JNIRemoveFiles(long aSessionId, int[] aFileIds)
	{
		Session s = live(aSessionId);
		if (s == null)
		{
			return -1;
		}
		for (int id : aFileIds)
		{
			s.files.remove(id);
		}
		complete(SpmC2P2DelegateReqCode.EC2P2ReqRemoveFiles, SpmC2P2DelegateErrorCode.ESpmC2P2Success, s.id);
		return 0;
	}

	@Implementation
	protected int JNIStart(long aSessionId, final int aStartFileId, int aPlayBackTime, boolean aIsAutoAdv, int aOrientation,
		boolean aIsForceCopy)
	{
		final Session s = live(aSessionId);
		if (s == null || !s.files.containsKey(aStartFileId))
		{
			return -1;
		}
		complete(SpmC2P2DelegateReqCode.EC2P2ReqStart, SpmC2P2DelegateErrorCode.ESpmC2P2Success, s.id);
		s.box.liveTv = false;
		s.autoAdv = aIsAutoAdv;
		s.paused = false;
		final ArrayList<Integer> order = new ArrayList<Integer>(s.files.keySet());
		final int index = order.indexOf(aStartFileId);
		if (SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionPlayTo == s.type)
		{
			post(new Runnable()
			{
				public void run()
				{
					show(s, aStartFileId);
				}
			});
		}
		else
		{
			post(new Runnable()
			{
				public void run()
				{
					copy(s, order, index, 0, null);
				}
			});
		}
		return 0;
	}

	/** The path the box asks the phone for: /C2|P2/SID<session>/ID/<file>/EXTN.<extension>. */
	private static String fetch(Session s, String sessionTag, int fileId)
	{
		String server = sessionTag + SpmC2P2Util.SLASH + SpmC2P2Util.SESSION_ID_IN_URL + s.id + SpmC2P2Util.SLASH
			+ SpmC2P2Util.MEDIA_ID + SpmC2P2Util.SLASH + fileId + SpmC2P2Util.SLASH + SpmC2P2Util.FILE_TYPE_EXTN + "."
			+ s.files.get(fileId);
		String url = SpmC2P2Util.getMediaUrl(null, RuntimeEnvironment.getApplication(), null,
			data().optInt("phoneMediaPort", 8200), server);
		String path = url.substring(url.indexOf('/', "http://".length()));
		String filePath = s.owner.getMediaFilePath(path);
		return (filePath != null && new File(filePath).isFile()) ? filePath : null;
	}

	/** One chunk of file order[index] per message; data is null before the file is fetched. */
	private static void copy(final Session s, final ArrayList<Integer> order, final int index, final int chunk, byte[] data)
	{
		if (_sessions.get(s.id) != s)
		{
			return;
		}
		if (index >= order.size())
		{
			SpmC2P2Event e = eventOf(s);
			e._isEndOfList = true;
			event(SpmC2P2AsyncCode.ESpmC2P2AsyncCopyListStatus, e);
			return;
		}
		final int fileId = order.get(index);
		SpmC2P2Event e = eventOf(s);
		e._fileId = fileId;
		e._copierState = "Copying";
		if (!s.files.containsKey(fileId))
		{
			next(s, order, index + 1, 0, null);
			return;
		}
		String name = null;
		if (data == null)
		{
			String path = fetch(s, SpmC2P2Util.COPY_TO_SESSION_TYPE_URL_CONSTANT, fileId);
			try
			{
				data = (path != null) ? Files.readAllBytes(new File(path).toPath()) : null;
			}
			catch (Exception ex)
			{
				data = null;
			}
			if (data == null)
			{
				e._copyPercent = -1;
				event(SpmC2P2AsyncCode.ESpmC2P2AsyncCopy2Status, e);
				next(s, order, index + 1, 0, null);
				return;
			}
		}
		int done = chunk + 1;
		e._copyPercent = done * 100 / COPY_CHUNKS;
		if (done == COPY_CHUNKS)
		{
			name = fileId + "." + s.files.get(fileId);
			try
			{
				s.box.usbDir.mkdirs();
				FileOutputStream out = new FileOutputStream(new File(s.box.usbDir, name));
				out.write(data);
				out.close();
				s.box.copiedFiles.add(name);
			}
			catch (Exception ex)
			{
				e._copyPercent = -1;
			}
		}
		event(SpmC2P2AsyncCode.ESpmC2P2AsyncCopy2Status, e);
		if (done == COPY_CHUNKS)
		{
			next(s, order, index + 1, 0, null);
		}
		else
		{
			next(s, order, index, done, data);
		}
	}

	private static void next(final Session s, final ArrayList<Integer> order, final int index, final int chunk, final byte[] data)
	{
		Runnable step = new Runnable()
		{
			public void run()
			{
				copy(s, order, index, chunk, data);
			}
		};
		if (s.paused)
		{
			s.pending = step;
		}
		else
		{
			post(step);
		}
	}

	private static void playStatus(Session s, int state)
	{
		s.status._playerState = state;
		SpmC2P2Event e = eventOf(s);
		e._playToStatus = s.status;
		event(SpmC2P2AsyncCode.ESpmC2P2AsyncPlay2Status, e);
	}

	/** Shows a file of the playlist; a slideshow moves on to the next one after slideIntervalMs. */
	private static void show(final Session s, int fileId)
	{
		if (_sessions.get(s.id) != s)
		{
			return;
		}
		String path = fetch(s, "P2", fileId);
		if (path == null)
		{
			if (_delegate != null)
			{
				_delegate.onC2P2Error(SpmC2P2DelegateErrorCode.EC2P2_Player_File_Change_Failed,
					ISpmC2P2Delegate.SpmC2P2DelegateErrorType.EC2P2_ErrorType_Player, s.id);
			}
			return;
		}
		s.box.shownFiles.add(new File(path).getName());
		s.status._currentPlayListID = fileId;
		s.status._autoAdvance = s.autoAdv ? 1 : 0;
		s.status._playBackTime = 0;
		s.status._bufferPercentage = 100;
		playStatus(s, SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_InProgress.ordinal());
		if (s.autoAdv)
		{
			final ArrayList<Integer> order = new ArrayList<Integer>(s.files.keySet());
			final int index = order.indexOf(fileId);
			postDelayed(new Runnable()
			{
				public void run()
				{
					if (_sessions.get(s.id) != s || s.paused)
					{
						return;
					}
					if (index + 1 < order.size())
					{
						show(s, order.get(index + 1));
					}
					else
					{
						s.endOfPlayList = true;
						SpmC2P2Event e = eventOf(s);
						e._playListStatus = new SpmC2P2PlayListStatus();
						e._playListStatus._endOfPlayList = true;
						event(SpmC2P2AsyncCode.ESpmC2P2AsyncPlayListStatus, e);
						playStatus(s, SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_Stopped.ordinal());
					}
				}
			}, data().optLong("slideIntervalMs", 5000));
		}
	}

	private int stateChange(long aSessionId, final SpmC2P2DelegateReqCode req, final SpmC2P2Constants.EC2P2SessionState state)
	{
		final Session s = live(aSessionId);
		if (s == null)
		{
			return -1;
		}
		s.paused = SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_Paused == state;
		complete(req, SpmC2P2DelegateErrorCode.ESpmC2P2Success, s.id);
		if (SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionPlayTo == s.type)
		{
			post(new Runnable()
			{
				public void run()
				{
					playStatus(s, state.ordinal());
				}
			});
		}
		else if (!s.paused && s.pending != null)
		{
			post(s.pending);
			s.pending = null;
		}
		return 0;
	}

	@Implementation
	protected int JNIStop(long aSessionId)
	{
		return stateChange(aSessionId, SpmC2P2DelegateReqCode.EC2P2ReqStop, SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_Stopped);
	}

	@Implementation
	protected int JNIPause(long aSessionId)
	{
		return stateChange(aSessionId, SpmC2P2DelegateReqCode.EC2P2ReqPause, SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_Paused);
	}

	@Implementation
	protected int JNIResume(long aSessionId)
	{
		return stateChange(aSessionId, SpmC2P2DelegateReqCode.EC2P2ReqResume, SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_InProgress);
	}

	@Implementation
	protected int JNICloseSession(long aSessionId)
	{
		final Session s = live(aSessionId);
		if (s == null)
		{
			return -1;
		}
		_sessions.remove(s.id);
		s.box.activeSession = 0;
		complete(SpmC2P2DelegateReqCode.EC2P2ReqCloseSession, SpmC2P2DelegateErrorCode.ESpmC2P2Success, s.id);
		post(new Runnable()
		{
			public void run()
			{
				event(SpmC2P2AsyncCode.ESpmC2P2AsyncSessionClosed, eventOf(s));
			}
		});
		return 0;
	}

	@Implementation
	protected int JNIGetPlayToStatus(long aSessionId, SpmC2P2PlayToStatus aStatus)
	{
		Session s = live(aSessionId);
		if (s == null)
		{
			return -1;
		}
		aStatus._playerState = s.status._playerState;
		aStatus._currentPlayListID = s.status._currentPlayListID;
		aStatus._autoAdvance = s.status._autoAdvance;
		aStatus._playBackTime = s.status._playBackTime;
		aStatus._totalPlayBackTime = s.status._totalPlayBackTime;
		aStatus._bufferPercentage = s.status._bufferPercentage;
		return 0;
	}

	@Implementation
	protected int JNIGetPlayListStatus(long aSessionId, SpmC2P2PlayListStatus aStatus)
	{
		Session s = live(aSessionId);
		if (s == null)
		{
			return -1;
		}
		aStatus._endOfPlayList = s.endOfPlayList;
		return 0;
	}

	@Implementation
	protected String JNIGetBoxVersion(long aSessionId)
	{
		Session s = live(aSessionId);
		return (s != null) ? s.box.version : null;
	}

	@Implementation
	protected int JNISendVirtualRemoteKey(long aSessionId, int aKey, boolean aIsLongPress)
	{
		Session s = live(aSessionId);
		if (s == null || SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionVirtualRemote != s.type)
		{
			return -1;
		}
		s.box.keys.add(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.values()[aKey].name() + (aIsLongPress ? ":long" : ""));
		return 0;
	}

	@Implementation
	protected int JNISendVirtualRemoteString(long aSessionId, String aString)
	{
		Session s = live(aSessionId);
		if (s == null || SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionVirtualRemote != s.type)
		{
			return -1;
		}
		s.box.strings.add(aString);
		return 0;
	}
}
