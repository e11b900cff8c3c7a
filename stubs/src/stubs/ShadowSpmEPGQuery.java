package stubs;

import android.text.format.Time;

import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmEPGInternal;
import com.renvito.slingPlayer.spmEPG.SpmEPGQuery;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the guide's listings service in the native SDK (the natives of SpmEPGQuery): the
 * channels, favourites and daily program schedules of the data file's "guide" section. A query
 * answers the channels of its filter (all, favourites, HD) from its start row, each with the
 * programs of the asked time window, in batches reported through SpmEPGInternal; -1 when the
 * line-up has no channels, -2 when favourites are asked and there are none. Favourites live in
 * ShadowSpmSacEngine.favorites, per box, which SpmSacEngine.JNIUpdateFavorites changes.
 */
@Implements(value = SpmEPGQuery.class, isInAndroidSdk = false)
public class ShadowSpmEPGQuery
{
	private static final long MINUTE = 60 * 1000L;
	private static final long DAY = 24 * 60 * MINUTE;

	/** The SpmEPGInternal the service reports to (set by ShadowSpmEPGInternal). */
	static SpmEPGInternal listener = null;
	private static boolean favoritesLoaded = false;
	private static int lastQueryId = 0;

	@RealObject
	private SpmEPGQuery realQuery;
	private final List<JSONObject> result = new ArrayList<JSONObject>();
	private long windowStart = 0;
	private long windowEnd = 0;
	private int programFilter = 2;

	@Resetter
	public static void reset()
	{
		listener = null;
		favoritesLoaded = false;
		lastQueryId = 0;
	}

	public static JSONArray channels()
	{
		JSONArray channels = StandInData.object("guide").optJSONArray("channels");
		return (channels != null) ? channels : new JSONArray();
	}

	/** The favourites go back to the data file's (the account service's state was dropped). */
	public static void reloadFavorites()
	{
		favoritesLoaded = false;
	}

	/** Favourite channel numbers of the guide's box: the data file's until updated. */
	public static Set<String> favorites()
	{
		if (!favoritesLoaded)
		{
			favoritesLoaded = true;
			ShadowSpmSacEngine.favorites.clear();
		}
		Set<String> box = ShadowSpmSacEngine.favorites.get(ShadowSpmSacEngine.favoritesBox);
		if (box == null)
		{
			box = new LinkedHashSet<String>();
			JSONArray favorites = StandInData.object("guide").optJSONArray("favorites");
			for (int i = 0; favorites != null && i < favorites.length(); i++)
			{
				box.add(favorites.optString(i));
			}
			ShadowSpmSacEngine.favorites.put(ShadowSpmSacEngine.favoritesBox, box);
		}
		return box;
	}

	/** True when a box of the data file has this line-up and the guide has channels. */
	public static boolean isKnownLineup(String aLineupId)
	{
		if (aLineupId == null || aLineupId.isEmpty() || channels().length() == 0)
		{
			return false;
		}
		JSONArray accounts = StandInData.array("accounts");
		for (int i = 0; i < accounts.length(); i++)
		{
			JSONArray boxes = accounts.optJSONObject(i).optJSONArray("boxes");
			for (int j = 0; boxes != null && j < boxes.length(); j++)
			{
				if (aLineupId.equals(boxes.optJSONObject(j).optString("lineupId")))
				{
					return true;
				}
			}
		}
		return false;
	}

	/** The guide's favourite channels, in channel list order. */
	public static List<JSONObject> favoriteChannels()
	{
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray channels = channels();
		for (int i = 0; i < channels.length(); i++)
		{
			if (favorites().contains(channels.optJSONObject(i).optString("number")))
			{
				list.add(channels.optJSONObject(i));
			}
		}
		return list;
	}

	@Implementation
	protected int JNIStartEPGQuery(Time startTime, int channelType, int channelFilter, int responseDuration, int cachedDuration,
			int minChannels, String lineupId, boolean hdFilterFlag, int startIndex)
	{
		if (!isKnownLineup(lineupId) || startTime == null || responseDuration <= 0 || minChannels <= 0)
		{
			return 0;
		}
		JSONArray channels = channels();
		List<JSONObject> list = new ArrayList<JSONObject>();
		List<Integer> masterIndexes = new ArrayList<Integer>();
		for (int i = 0; i < channels.length(); i++)
		{
			JSONObject channel = channels.optJSONObject(i);
			boolean favorite = favorites().contains(channel.optString("number"));
			if ((channelType != 1 || favorite) && (!hdFilterFlag || channel.optInt("hd") == 1))
			{
				list.add(channel);
				masterIndexes.add(i);
			}
		}
		if (channelType == 1 && list.isEmpty())
		{
			return -2;
		}
		if (list.isEmpty())
		{
			return -1;
		}

		// The HD list starts at the first HD channel from master list row startIndex; the others
		// at row startIndex of their own list.
		int first = startIndex % list.size();
		if (hdFilterFlag)
		{
			first = 0;
			while (first < list.size() && masterIndexes.get(first) < startIndex)
			{
				first++;
			}
			first %= list.size();
		}
		result.clear();
		for (int i = 0; i < list.size(); i++)
		{
			result.add(list.get((first + i) % list.size()));
		}
		windowStart = startTime.toMillis(true);
		windowEnd = windowStart + responseDuration * MINUTE;
		programFilter = channelFilter;

		final int queryId = ++lastQueryId;
		final SpmEPGInternal service = listener;
		if (service != null)
		{
			for (int batch = 0; batch < result.size(); batch += minChannels)
			{
				service.onDataAvailable(queryId);
			}
			service.onDataComplete(0, queryId);
		}
		return queryId;
	}

	@Implementation
	protected int JNIGetTotalChannelCount()
	{
		return result.size();
	}

	@Implementation
	protected int JNIGetAvailableChannelCount()
	{
		return result.size();
	}

	/** Hands channels [startIndex, startIndex + nChannelCount) of the answer to the query. */
	@Implementation
	protected int JNIGetEPGChannels(int startIndex, int nChannelCount)
	{
		int added = 0;
		for (int i = startIndex; i < result.size() && added < nChannelCount; i++, added++)
		{
			realQuery.AddChannel(channelWithPrograms(result.get(i)));
		}
		return added;
	}

	@Implementation
	protected int JNICancelCurrentQuery()
	{
		result.clear();
		return 0;
	}

	@Implementation
	protected static int JNIPauseQuery()
	{
		return 0;
	}

	@Implementation
	protected static int JNIResumeQuery()
	{
		return 0;
	}

	@Implementation
	protected static int JNIPurgeCache(Time timeTillDate)
	{
		return 0;
	}

	/** The channel with its programs that overlap the window (0: on at its start, 1: starting in it, 2: all). */
	private SpmChannel channelWithPrograms(JSONObject aChannel)
	{
		String number = aChannel.optString("number");
		SpmChannel channel = new SpmChannel(number, null, aChannel.optString("callSign"), aChannel.optInt("netAfId"),
				aChannel.optInt("hd"));
		channel.SetFavorite(favorites().contains(number));
		JSONArray schedule = StandInData.object("guide").optJSONObject("programs") != null
				? StandInData.object("guide").optJSONObject("programs").optJSONArray(number) : null;
		List<long[]> times = new ArrayList<long[]>();
		List<JSONObject> programs = new ArrayList<JSONObject>();
		for (long day = windowStart / DAY - 1; day <= windowEnd / DAY; day++)
		{
			for (int i = 0; schedule != null && i < schedule.length(); i++)
			{
				JSONObject program = schedule.optJSONObject(i);
				long start = day * DAY + minutes(program.optString("start")) * MINUTE;
				long end = day * DAY + minutes(program.optString("end")) * MINUTE;
				if (end <= start)
				{
					end += DAY;
				}
				boolean overlaps = start < windowEnd && end > windowStart;
				boolean shown = (programFilter == 0) ? (start <= windowStart && windowStart < end)
						: (programFilter == 1) ? (start >= windowStart) : true;
				if (overlaps && shown)
				{
					int at = 0;
					while (at < times.size() && times.get(at)[0] < start)
					{
						at++;
					}
					times.add(at, new long[] { start, end });
					programs.add(at, program);
				}
			}
		}
		for (int i = 0; i < programs.size(); i++)
		{
			JSONObject program = programs.get(i);
			long start = times.get(i)[0];
			long end = times.get(i)[1];
			String tmsId = "SH" + aChannel.optInt("netAfId") + program.optString("start").replace(":", "");
			channel.AddProgram(new SpmProgram(program.optString("name"), program.optString("description"), localTime(start),
					localTime(end), null, tmsId, tmsId + "0001", start / 1000, start / 1000, end / 1000));
		}
		return channel;
	}

	private static int minutes(String aHourMinute)
	{
		String[] parts = aHourMinute.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	private static Time localTime(long aMillis)
	{
		Time time = new Time(TimeZone.getDefault().getID());
		time.set(aMillis);
		return time;
	}
}
