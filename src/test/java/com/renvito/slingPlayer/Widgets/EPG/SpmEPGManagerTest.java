/*
 * Exercises the program guide opened from the streaming screen's Guide button. It reaches widgets
 * by resource name through SBUtils.getFileResourceID and reads each program page as the
 * PageAdapter of a ListView inside the PageViewGroup. Helpers pick a date and time in the guide's
 * dialog, long-press a program row with timed touch events, and search a dialog's views for a
 * text. The tests cover the channel list and paging, moving to another day or a day out of range,
 * saving a favourite, and a reminder whose alarm leads back to the start screen with the channel
 * to tune.
 */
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.Activities.SpmReminderActivity;
import com.renvito.slingPlayer.Activities.SpmStreamingActivity;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import stubs.ShadowSpmEPGQuery;
import stubs.StandInData;

/** The program guide on the streaming screen of a box picked in the directory, on the stand-in's listings. */
@RunWith(RobolectricTestRunner.class)
public class SpmEPGManagerTest
{
	private ActivityController<SpmStreamingActivity> _streaming;
	private SpmStreamingActivity _activity;

	@Before
	public void setUp() throws Exception
	{
		// the stream stores the box's lineup; the guide opens from the screen's own button
		_streaming = SBAppPath.stream();
		_activity = _streaming.get();
		_activity.findViewById(R.id.Options_btn_Guide).performClick();
		// Lets the guide build its pages after the button click.
		idle(100);
	}

	@After
	public void tearDown()
	{
		// The activity is taken down in lifecycle order, and the looper is idled before sign-out
		// so that the destroy's posted work runs first.
		_streaming.pause().stop().destroy();
		idle(0);
		SBAppPath.signOut();
	}

	private void idle(long aMillis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(aMillis));
	}

	private View view(String aId)
	{
		// Ids are looked up by name at runtime, so a renamed layout id makes this return null
		// rather than fail to compile.
		return _activity.findViewById(SBUtils.getFileResourceID(_activity, "id", aId, false));
	}

	private PageAdapter page(int aPage)
	{
		// Child aPage of the PageViewGroup is a ListView, and its adapter holds that page's
		// channels with their programs.
		return (PageAdapter) ((ListView) ((PageViewGroup) view("program_pageviewgroup")).getChildAt(aPage)).getAdapter();
	}

	/** Draws the shown page's row aRow and touches it at aX for aHoldMillis, as a finger would. */
	private void touchProgram(int aRow, float aX, long aHoldMillis)
	{
		PageViewGroup pages = (PageViewGroup) view("program_pageviewgroup");
		ProgramRow row = (ProgramRow) ((ListView) pages.getChildAt(pages.getCurrentScreen())).getChildAt(aRow);
		// The row is drawn into an off-screen bitmap sized to the row before it is touched, so
		// anything the row sets up while drawing is in place for the touch.
		row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
		float y = row.getHeight() / 2f;
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state, so the up
		// event carries an event time of aHoldMillis after the down event.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, aX, y, 0));
		// Advancing the looper by aHoldMillis between down and up is what makes the touch a press
		// held for that long, for example 2000 ms for a long press.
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
		// The returned value is 20:00:00.000 local time aDays from today, the same moment the
		// pickers were set to.
		return day.getTimeInMillis();
	}

	private String findText(View aView, String aText)
	{
		// contentEquals compares the characters of any CharSequence, so styled text matches as
		// well as plain text.
		if (aView instanceof TextView && aText.contentEquals(((TextView) aView).getText()))
			return aText;
		// The search is depth first, and the loop condition also guards views that are not
		// ViewGroups, which yield null.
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
		// the box's remote has a DVR key: the DVR row comes first
		assertEquals(StandInData.object("guide").optJSONArray("channels").length() + 1, channels.getAdapter().getCount());
		SpmChannel first = page(0).getChannelArray().get(0);
		assertEquals("2", first.GetNumber());
		assertTrue(first.GetProgramCount() > 0);

		// Both page 0 and page 1 start with channel 2, so paging forward keeps the channel order.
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
		// The first program of the first channel covers the picked moment: it starts at or before
		// 20:00 and ends after it.
		assertTrue(shown.GetStartTime().toMillis(true) <= picked && picked < shown.GetEndTime().toMillis(true));

		// Eight days ahead is refused and the guide shows the invalid date message in a dialog
		// instead of moving.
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
		// channel 2 (row 1) is no favourite yet
		channels.getChildAt(1).findViewById(SBUtils.getFileResourceID(_activity, "id", "channel_favourite_toggler", false)).performClick();
		view("edit_favorites_normal_button").performClick();
		// The second press on the edit button asks whether to save, and yes stores the change
		// through the EPG query.
		ShadowDialog.getLatestDialog().findViewById(SBUtils.getFileResourceID(_activity, "id", "button_yes", false)).performClick();
		idle(100);

		assertTrue(ShadowSpmEPGQuery.favorites().contains("2"));
		view("tab_favourites").performClick();
		idle(100);
		// The favourites tab lists each favourite plus the DVR row.
		assertEquals(ShadowSpmEPGQuery.favorites().size() + 1, channels.getAdapter().getCount());
		// emptied elsewhere meanwhile, the favourites' next page is refused as an empty list
		ShadowSpmEPGQuery.favorites().clear();
		view("epg_next_page_arrow").performClick();
		idle(100);
		String text = _activity.getString(R.string.epg_favoritelist_empty_btw_msg);
		assertEquals(text, findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
	}

	@Test
	public void aLongPressOnALaterProgramSetsAReminderWhoseAlarmOffersToWatchIt()
	{
		pickDay(1);
		SpmProgram reminded = page(0).getChannelArray().get(0).GetProgramAt(0);
		// Row 1 on the next day is touched near its left edge and held for 2 s, which brings up
		// the reminder dialog.
		touchProgram(1, 5, 2000);
		ShadowDialog.getLatestDialog().findViewById(SBUtils.getFileResourceID(_activity, "id", "button_yes", false)).performClick();
		idle(100);

		assertEquals(SpmProgram.EReminderStateType.EReminderSet, reminded.GetReminderState());
		// Only the alarm set by this reminder is expected here, so the next scheduled alarm is
		// taken as the reminder's own alarm.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) _activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// two minutes before the program starts
		assertEquals(reminded.GetStartTime().toMillis(true) - 120000, alarm.triggerAtTime);

		// the alarm goes off while the app's start screen is on top: the reminder screen comes up
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(_activity, SBNonStreaming.class);
		// The fake task list makes SBNonStreaming the top activity, so the receiver sees the start
		// screen in front when the alarm fires.
		shadowOf((ActivityManager) _activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		// The broadcast sends the intent saved in the alarm's PendingIntent, which stands for the
		// alarm going off.
		_activity.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		idle(100);
		// The reminder screen is started from the application, so the started intent is read from
		// the application's shadow rather than the activity's.
		Intent reminder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SpmReminderActivity.class.getName(), reminder.getComponent().getClassName());
		assertEquals(reminded.GetName(), reminder.getStringExtra("ProgramName"));

		// Watch goes back to the start screen with the program's channel to tune
		SpmReminderActivity reminderScreen = Robolectric.buildActivity(SpmReminderActivity.class, reminder).setup().get();
		String text = ((TextView) reminderScreen.findViewById(R.id.reminder_dialog_body_text)).getText().toString();
		// Only the start and end of the body text are checked, since the middle varies with the
		// program's time.
		assertTrue(text, text.startsWith("The program " + reminded.GetName() + " ") && text.endsWith(") is starting now on channel 2"));
		reminderScreen.findViewById(R.id.reminder_button_watch).performClick();
		Intent watch = shadowOf(reminderScreen).getNextStartedActivity();
		assertEquals(SBNonStreaming.class.getName(), watch.getComponent().getClassName());
		assertEquals("2", watch.getStringExtra("ChannelNumber"));
	}
}
