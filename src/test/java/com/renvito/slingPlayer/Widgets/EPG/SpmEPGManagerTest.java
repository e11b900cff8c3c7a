package com.renvito.slingPlayer.Widgets.EPG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.Activities.SpmReminderActivity;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.EPG.Notification.SpmEPGNotification;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import stubs.StandInData;

/** J20-J22: the program guide on screen, through SpmEPGManager and its own views, on the stand-in's listings. */
@RunWith(RobolectricTestRunner.class)
public class SpmEPGManagerTest implements ISpmEPGProgramSelectListener
{
	private FragmentActivity _activity;
	private SpmSacWrapper _sac;
	private SpmEPGManager _guide;
	private final ArrayList<String> _picked = new ArrayList<String>();
	private SpmProgram _reminded;

	@Before
	public void setUp()
	{
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		SBPreferenceStore prefs = SBUtils.getAppPreferenceStore();
		// what SpmEPGHelper.setEPGValues stores for the connected box
		prefs.setStringValue("Line Up Id", StandInData.array("accounts").optJSONObject(0).optJSONArray("boxes").optJSONObject(0).optString("lineupId"));
		// the guide was not opened before on this phone
		prefs.setIntegerValue("Last EPG Tab Selected", -1);
		prefs.setIntegerValue("Last EPG Channel Viewed", -1);
		_sac = SpmSacWrapper.getSpmSacWrapperInstance();
		_sac.initialize(app, app.getConfigProductCode(), app.getConfigProductVersion());
		_activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout parent = new FrameLayout(_activity);
		_activity.setContentView(parent);
		_guide = new SpmEPGManager(_activity, parent, false, this, prefs, app.getConfigProductCode(), app.getConfigProductVersion(), _sac);
		_guide.initializeUI();
		_guide.setEpgViewVisibility(true);
		idle(100);
	}

	@After
	public void tearDown()
	{
		_guide.clearAllEPGResources();
		_sac.unInitialize();
		_sac.uninitializeWrapper();
	}

	private void idle(long aMillis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(aMillis));
	}

	private View view(String aId)
	{
		return _activity.findViewById(SBUtils.getFileResourceID(_activity, "id", aId, false));
	}

	private PageAdapter page(int aPage)
	{
		return (PageAdapter) ((ListView) ((PageViewGroup) view("program_pageviewgroup")).getChildAt(aPage)).getAdapter();
	}

	/** Draws the shown page's row aRow and touches it at aX for aHoldMillis, as a finger would. */
	private void touchProgram(int aRow, float aX, long aHoldMillis)
	{
		PageViewGroup pages = (PageViewGroup) view("program_pageviewgroup");
		ProgramRow row = (ProgramRow) ((ListView) pages.getChildAt(pages.getCurrentScreen())).getChildAt(aRow);
		row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
		float y = row.getHeight() / 2f;
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, aX, y, 0));
		idle(aHoldMillis);
		row.dispatchTouchEvent(MotionEvent.obtain(0, aHoldMillis, MotionEvent.ACTION_UP, aX, y, 0));
		idle(1000);
	}

	/** Picks aDays from today at 20:00 in the guide's date picker and presses OK; returns the time picked. */
	private long pickDay(int aDays)
	{
		view("current_epg_date").performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, aDays);
		day.set(Calendar.HOUR_OF_DAY, 20);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		((DatePicker) picker.findViewById(SBUtils.getFileResourceID(_activity, "id", "date_picker", false)))
				.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		TimePicker time = (TimePicker) picker.findViewById(SBUtils.getFileResourceID(_activity, "id", "time_picker", false));
		time.setCurrentHour(20);
		time.setCurrentMinute(0);
		picker.findViewById(SBUtils.getFileResourceID(_activity, "id", "ok_button", false)).performClick();
		idle(100);
		return day.getTimeInMillis();
	}

	private String findText(View aView, String aText)
	{
		if (aView instanceof TextView && aText.contentEquals(((TextView) aView).getText()))
			return aText;
		for (int i = 0; aView instanceof ViewGroup && i < ((ViewGroup) aView).getChildCount(); i++)
		{
			String found = findText(((ViewGroup) aView).getChildAt(i), aText);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Picking a running program is in SBDisconnectedScreenGuideTest, through the screen that opens the guide. */
	@Test
	public void guideListsTheChannelsWithTheirProgramsAndPagesForward()
	{
		ListView channels = (ListView) view("channel_listview");
		assertEquals(StandInData.object("guide").optJSONArray("channels").length(), channels.getAdapter().getCount());
		SpmChannel first = page(0).getChannelArray().get(0);
		assertEquals("2", first.GetNumber());
		assertTrue(first.GetProgramCount() > 0);

		view("epg_next_page_arrow").performClick();
		idle(100);
		assertEquals(1, ((PageViewGroup) view("program_pageviewgroup")).getCurrentScreen());
		assertEquals("2", page(1).getChannelArray().get(0).GetNumber());
	}

	@Test
	public void theDatePickerMovesToAnotherDayAndRefusesOneOutOfRange()
	{
		long picked = pickDay(1);
		SpmProgram shown = page(0).getChannelArray().get(0).GetProgramAt(0);
		assertTrue(shown.GetStartTime().toMillis(true) <= picked && picked < shown.GetEndTime().toMillis(true));

		pickDay(8);
		String text = _activity.getString(R.string.epg_invalid_date_time_selected);
		assertEquals(text, findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
	}

	@Test
	public void addingAFavouriteAndSavingUpdatesTheFavouritesTab()
	{
		ListView channels = (ListView) view("channel_listview");
		view("edit_favorites_normal_button").performClick();
		idle(100);
		// channel 2 (row 0) is no favourite yet
		channels.getChildAt(0).findViewById(SBUtils.getFileResourceID(_activity, "id", "channel_favourite_toggler", false)).performClick();
		view("edit_favorites_normal_button").performClick();
		ShadowDialog.getLatestDialog().findViewById(SBUtils.getFileResourceID(_activity, "id", "button_yes", false)).performClick();
		idle(100);

		assertEquals("[add 2]", _picked.toString());
		view("tab_favourites").performClick();
		idle(100);
		assertEquals(4, channels.getAdapter().getCount());
	}

	@Test
	public void aLongPressOnALaterProgramSetsAReminderWhoseAlarmOffersToWatchIt()
	{
		pickDay(1);
		touchProgram(0, 5, 2000);
		ShadowDialog.getLatestDialog().findViewById(SBUtils.getFileResourceID(_activity, "id", "button_yes", false)).performClick();
		idle(100);

		assertEquals(SpmProgram.EReminderStateType.EReminderSet, _reminded.GetReminderState());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) _activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// two minutes before the program starts
		assertEquals(_reminded.GetStartTime().toMillis(true) - 120000, alarm.triggerAtTime);

		// the alarm goes off while the app's start screen is on top: the reminder screen comes up
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(_activity, SBNonStreaming.class);
		shadowOf((ActivityManager) _activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		_activity.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		idle(100);
		Intent reminder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SpmReminderActivity.class.getName(), reminder.getComponent().getClassName());
		assertEquals(_reminded.GetName(), reminder.getStringExtra("ProgramName"));

		// Watch goes back to the start screen with the program's channel to tune
		SpmReminderActivity reminderScreen = Robolectric.buildActivity(SpmReminderActivity.class, reminder).setup().get();
		String text = ((TextView) reminderScreen.findViewById(R.id.reminder_dialog_body_text)).getText().toString();
		assertTrue(text, text.startsWith("The program " + _reminded.GetName() + " ") && text.endsWith(") is starting now.2"));
		reminderScreen.findViewById(R.id.reminder_button_watch).performClick();
		Intent watch = shadowOf(reminderScreen).getNextStartedActivity();
		assertEquals(SBNonStreaming.class.getName(), watch.getComponent().getClassName());
		assertEquals("2", watch.getStringExtra("ChannelNumber"));
	}

	@Override
	public void onEPGCurrentProgramSelected(SpmChannel channel, SpmProgram selected_program)
	{
		_picked.add("now " + channel.GetNumber());
	}

	@Override
	public void onEPGFutureProgramSelected(SpmChannel channel, SpmProgram selected_program)
	{
		_picked.add("later " + channel.GetNumber());
	}

	@Override
	public void onEPGCurrentProgramLongPressed(SpmChannel channel, SpmProgram selected_program, ProgramRow row)
	{
		// as the guide's screens do
		_reminded = selected_program;
		new SpmEPGNotification(_activity, channel, selected_program, "box", row).setAlarm();
	}

	@Override
	public void onEPGFavoritesEditCompleted(String[] a_dwAddChannelNumbers, String[] a_dwAddChannelNames, int add_array_count,
			String[] a_dwRemoveChannelNumbers, String[] a_dwRemoveChannelNames, int deleted_array_count)
	{
		// as the guide's screens do
		_picked.add("add " + String.join(",", a_dwAddChannelNumbers));
		_sac.UpdateFavorites(a_dwAddChannelNumbers, a_dwAddChannelNames, add_array_count, a_dwRemoveChannelNumbers, a_dwRemoveChannelNames,
				deleted_array_count);
	}

	@Override
	public void onDVRSeletcted()
	{
	}

	@Override
	public void onEPGLoadError()
	{
	}
}
