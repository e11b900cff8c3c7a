package com.renvito.slingPlayer.spmEPG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.Time;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmEPG.SpmEPG.EChannelsType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.StandInData;

/** J20/J21 underneath: guide queries through SpmEPG, as SpmEPGManager makes them. */
@RunWith(RobolectricTestRunner.class)
public class SpmEPGTest implements SpmEPGDelegate
{
	private final ArrayList<SpmChannel> _channels = new ArrayList<SpmChannel>();
	private final ArrayList<String> _events = new ArrayList<String>();
	private SlingPlayerApplication _app;
	private SpmEPG _epg;

	@Before
	public void setUp()
	{
		_app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		SpmEPGInitParams params = new SpmEPGInitParams();
		params.setApplicationContext(_app);
		params.setSpmEPGDelegate(this);
		params.setConfigProductName(_app.getConfigProductCode());
		params.setConfigProductVersion(_app.getConfigProductVersion());
		params.setChannelRequestCount(4);
		_epg = new SpmEPG();
		_epg.initialize(params);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown()
	{
		_epg.unInitialize();
	}

	/** A query as SpmEPGManager.initiateEpgQuery makes it, of 2026-12-14 from hh:mm GMT, run to its end. */
	private int query(EChannelsType aType, int aHour, int aMinute, int aMinutes)
	{
		Time start = new Time("GMT");
		start.set(0, aMinute, aHour, 14, 11, 2026);
		SpmEPGQueryParams params = _epg.getSpmEPGQueryParamsInstance();
		params.setStarTime(start);
		params.setChannelType(aType);
		params.setChannelFilter(SpmEPG.EFilterType.SE_PROG_ALL);
		params.setResponseDuration(aMinutes);
		params.setCacheDuration(aMinutes);
		params.setLineupId(StandInData.array("accounts").optJSONObject(0).optJSONArray("boxes").optJSONObject(0).optString("lineupId"));
		_channels.clear();
		int id = _epg.startQuery(params);
		shadowOf(Looper.getMainLooper()).idle();
		return id;
	}

	private ArrayList<String> numbers()
	{
		ArrayList<String> numbers = new ArrayList<String>();
		for (SpmChannel channel : _channels)
			numbers.add(channel.GetNumber());
		return numbers;
	}

	@Test
	public void aWindowQueryAnswersEveryChannelWithThatWindowsPrograms()
	{
		assertTrue(query(EChannelsType.SE_ALL_CHANNELS, 5, 45, 30) > 0);

		assertEquals(Arrays.asList("2", "4", "5", "7", "9", "11", "13", "702", "704", "709"), numbers());
		// channel 2 changes programs at 06:00 inside the window, channel 4 runs one program through it
		SpmChannel two = _channels.get(0);
		assertEquals(2, two.GetProgramCount());
		assertEquals("Overnight Movies", two.GetProgramAt(0).GetName());
		assertEquals("Morning Edition", two.GetProgramAt(1).GetName());
		assertEquals(6 * 3600, two.GetProgramAt(1).getProgramStartTime() % (24 * 3600));
		assertEquals("Early News", _channels.get(1).GetProgramAt(0).GetName());
		assertEquals(Arrays.asList("ESpmEPGSuccess", "E_SE_StatusNoError"), _events);
	}

	@Test
	public void favouritesQueryListsTheFavouritesAndAnEmptyListAnswersMinusTwo()
	{
		// the guide asks for the Living Room box's channel list first, as SpmEPGManager does
		SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
		sac.initialize(_app, _app.getConfigProductCode(), _app.getConfigProductVersion());
		org.json.JSONArray boxes = StandInData.array("accounts").optJSONObject(0).optJSONArray("boxes");
		String lineup = boxes.optJSONObject(0).optString("lineupId");
		sac.GetChannelList(0, boxes.optJSONObject(0).optString("finderId"), lineup, 0);
		query(EChannelsType.SE_FAV_CHANNELS, 20, 0, 30);
		assertEquals(Arrays.asList("4", "9", "704"), numbers());

		// the user removes every favourite in the guide and saves
		sac.UpdateFavorites(new String[0], new String[0], 0, new String[] { "4", "9", "704" }, new String[] { "KFOR", "KNIN", "KFORHD" }, 3);
		shadowOf(Looper.getMainLooper()).idle();

		// SpmEPGManager shows its "favourite list is empty" dialog for -2
		assertEquals(-2, query(EChannelsType.SE_FAV_CHANNELS, 20, 0, 30));
		assertTrue(_channels.isEmpty());
		// another box of the account keeps its own favourites
		sac.GetChannelList(0, boxes.optJSONObject(1).optString("finderId"), lineup, 0);
		query(EChannelsType.SE_FAV_CHANNELS, 20, 0, 30);
		assertEquals(Arrays.asList("4", "9", "704"), numbers());
		sac.unInitialize();
		sac.uninitializeWrapper();
	}

	@Override
	public void onEPGDataAvailable(ArrayList<SpmChannel> channelArray, int userRequestedIndex, int totalNumberOfChannels, int totalChannelCount)
	{
		for (int i = 0; i < totalNumberOfChannels; i++)
			_channels.add(channelArray.get(i));
	}

	@Override
	public void onEPGDataComplete(SpmEPGQueryErrorCode errorCode)
	{
		_events.add(errorCode.toString());
	}

	@Override
	public void OnEPGInitializationStatus(SpmEPGErrorCode errorCode)
	{
		_events.add(errorCode.toString());
	}
}
