package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds what the data source fetched from the box (the playlist and its segments) until the
 * proxy server hands it to the media player. The file type tells how the player asks for it: a
 * rewritten playlist with its segments, or one continuous TS file.
 */
class SBHLSDataSourceHandler
{
	enum eFileType
	{
		eTsType,
		eM3u8Type,
		eNativeType
	}

	// Segments held before the stream counts as fully optimized.
	private static final int SEGMENTS_FOR_FULL_BUFFER = 3;
	// Segments a live playlist keeps; the oldest goes as a new one comes.
	private static final int LIVE_PLAYLIST_SEGMENTS = 6;

	private SBHLSPlayerListener _listener = null;
	private eFileType _fileType = eFileType.eM3u8Type;
	private final LinkedHashMap<String, byte[]> _segments = new LinkedHashMap<String, byte[]>();
	private String _password = null;
	private short _sessionId = 0;
	// Sequence number of the playlist's first segment: how many have been dropped from its start.
	private long _mediaSequence = 0;

	SBHLSDataSourceHandler(SBHLSPlayerListener aListener, eFileType aFileType)
	{
		_listener = aListener;
		_fileType = aFileType;
	}

	void setPassword(String aPassword, short aSessionId)
	{
		_password = aPassword;
		_sessionId = aSessionId;
	}

	synchronized void addSegment(String aName, byte[] aData)
	{
		_segments.put(aName, aData);
		if ((eFileType.eTsType != _fileType) && (LIVE_PLAYLIST_SEGMENTS < _segments.size()))
		{
			_segments.remove(_segments.keySet().iterator().next());
			_mediaSequence++;
		}
		if (SEGMENTS_FOR_FULL_BUFFER == _segments.size())
		{
			_listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eDataSourceOptimizingEnd);
		}
	}

	/**
	 * What the proxy serves for aName: the playlist of held segments, one segment, or for the TS
	 * type all held segments joined and then dropped. Null when there is nothing under that name.
	 */
	synchronized byte[] getData(String aName)
	{
		byte[] data = null;
		if (aName.endsWith(SBHLSPlayer.M3U8_EXTENSION))
		{
			StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-MEDIA-SEQUENCE:" + _mediaSequence + "\n");
			for (String name : _segments.keySet())
			{
				playlist.append("#EXTINF:2,\n").append(name).append('\n');
			}
			data = playlist.toString().getBytes();
		}
		else if ((eFileType.eTsType == _fileType) && SBHLSPlayer.TS_PROXY_FILE_PLAY.equals(aName))
		{
			int length = 0;
			for (byte[] segment : _segments.values())
			{
				length += segment.length;
			}
			data = new byte[length];
			int offset = 0;
			for (byte[] segment : _segments.values())
			{
				System.arraycopy(segment, 0, data, offset, segment.length);
				offset += segment.length;
			}
			_segments.clear();
		}
		else
		{
			data = _segments.get(aName);
		}
		return data;
	}

	synchronized long getOptimizationLevel()
	{
		return Math.min(100, (_segments.size() * 100) / SEGMENTS_FOR_FULL_BUFFER);
	}

	synchronized void flushPlayer()
	{
		_segments.clear();
	}

	synchronized void clear()
	{
		_segments.clear();
		_password = null;
		_sessionId = 0;
	}
}
