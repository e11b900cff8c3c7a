package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.Calendar;

/**
 * Lets the user pick a date and time for the EPG. OK reports either a valid choice or an invalid
 * one to the listener and then hides the dialog.
 */
@TargetApi(3)
public class DatePickerDialog extends Dialog implements View.OnClickListener
{

	// Constants
	public static final int DEFAULT_START_YEAR = 1900;
	private static final String TAG = "DatePickerDialog";
	private OnDateSelectedListener _listener = null;
	private DatePicker _datePicker = null;
	private TimePicker _timePicker = null;
	private Button _now_button = null;
	private Button _okButton = null;
	private Context _context = null;

	public DatePickerDialog(Context context)
	{

		super(context, android.R.style.Theme_Dialog);

		this._context = context;

		if (!SBOptionalFeatures
				.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar))
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		// The layout must contain the date_picker, time_picker, now_button and ok_button ids. The
		// pickers and buttons are used without null checks, so the dialog fails to build if one is
		// missing.
		setCanceledOnTouchOutside(true);

		int datePickerLayoutId = SBUtils.getFileResourceID(context, "layout", "date_picker_layout", false);

		// setup content view
		setContentView(datePickerLayoutId);

		int datePickerId =  SBUtils.getFileResourceID(context, "id", "date_picker", false);

		_datePicker = (DatePicker) findViewById(datePickerId);

		int timePickerId = SBUtils.getFileResourceID(context, "id", "time_picker", false);
		_timePicker = (TimePicker) findViewById(timePickerId);

		// sets TimePicker to show 12 hours view.
		_timePicker.setIs24HourView(false);

		// update Time Picker to current time.
		updateToNow();

		int nowButtonId = SBUtils.getFileResourceID(context, "id", "now_button", false);

		_now_button = (Button) findViewById(nowButtonId);

		int okButtonId = SBUtils.getFileResourceID(context, "id", "ok_button", false);

		_okButton = (Button) findViewById(okButtonId);

		_now_button.setOnClickListener(this);
		_okButton.setOnClickListener(this);

	}

	/**
	 * Places the dialog at absolute x, y measured from the top-left of the screen rather than
	 * centred.
	 */
	public void setXY(int x, int y)
	{

		Window window = this.getWindow();

		if (window != null)
		{
			// Get layout parameters for the window
			WindowManager.LayoutParams lp = window.getAttributes();

			if (lp != null)
			{
				lp.x = x;
				lp.y = y;
				lp.gravity = Gravity.LEFT | Gravity.TOP;

				// Apply the changes
				window.setAttributes(lp);
			}
		}
	}

	/*
	 * Updates the date picker to specified values.
	 */
	private void updateDatePicker(int year, int month, int day)
	{

		if (_datePicker != null)
		{
			_datePicker.updateDate(year, month, day);
		}
	}

	/*
	 * Updates the time picker to specified values.
	 */
	private void updateTimePicker(int hour, int minute)
	{

		if (_timePicker != null)
		{

			_timePicker.setCurrentHour(hour);
			_timePicker.setCurrentMinute(minute);

		}
	}

	/*
	 * Gets the Date picker selected month.
	 * 
	 * @return Selected month, -1 if date picker is not created.
	 */
	public int getDatePickerMonth()
	{
		// Months are 0-based, following DatePicker. -1 means no picker exists.
		return (_datePicker != null) ? _datePicker.getMonth() : -1;
	}

	/**
	 * Gets Date picker selected day
	 */
	public int getDatePickerDayOfMonth()
	{
		return (_datePicker != null) ? _datePicker.getDayOfMonth() : -1;
	}

	/**
	 * Gets the Date picker selected year
	 */
	public int getDatePickerYear()
	{
		return (_datePicker != null) ? _datePicker.getYear() : -1;
	}

	/**
	 * Gets the Time picker selected hour
	 */
	public int getTimePickerHour()
	{

		// Get current hour
		int hourToReturn = -1;

		hourToReturn = (_timePicker != null) ? _timePicker.getCurrentHour() : -1;

		return hourToReturn;

	}

	/*
	 * Gets the Time picker selected minutes.
	 */
	public int getTimePickerMinute()
	{

		// Get current minute.
		int minuteToReturn = -1;

		minuteToReturn = (_timePicker != null) ? _timePicker.getCurrentMinute() : -1;

		return minuteToReturn;
	}

	/**
	 * Only the date fields are replaced. The hour and minute stay at the current time, not the
	 * time picker's values.
	 */
	public Calendar getDatePickerDate()
	{
		Calendar mycalendar = Calendar.getInstance();
		mycalendar.set(Calendar.YEAR, _datePicker.getYear());
		mycalendar.set(Calendar.DATE, _datePicker.getDayOfMonth());
		mycalendar.set(Calendar.MONTH, _datePicker.getMonth());

		return mycalendar;
	}

	/**
	 * Pulls the pickers forward to now when they point at a time already past.
	 */
	public void checkPickerUpdate()
	{
		// get the current time
		Time timeCurrent = new Time();
		timeCurrent.setToNow();
		// normalize(true) ignores the DST flag, so a time that falls in a DST gap is still
		// resolved.
		timeCurrent.normalize(true);
		long currentTimeInMillis = timeCurrent.toMillis(true);

		// get time from picker
		Time timeInPicker = new Time();
		timeInPicker.year = _datePicker.getYear();
		timeInPicker.month = _datePicker.getMonth();
		timeInPicker.monthDay = _datePicker.getDayOfMonth();
		timeInPicker.hour = _timePicker.getCurrentHour();
		timeInPicker.minute = _timePicker.getCurrentMinute();
		timeInPicker.normalize(true);
		long timeInPickerInMillis = timeInPicker.toMillis(true);

		if (timeInPickerInMillis < currentTimeInMillis)
		{
			updateToTime(timeCurrent);
		}
	}

	public void switchToNow()
	{
		updateToNow();

		// refresh EPG
		if ((_listener != null) && (_datePicker != null))
		{
			_listener.OnDateSelected(_datePicker);
		}
	}

	@Override
	public void onClick(View v)
	{

		// Ids are resolved by name on each click because the layout ids are not compiled
		// constants.
		int okButtonId = SBUtils.getFileResourceID(_context, "id", "ok_button", false);
		int nowButtonId = SBUtils.getFileResourceID(_context, "id", "now_button", false);

		if (v.getId() == okButtonId)
		{

			boolean do_refresh = checkIfSetToInvaliadDate();

			if (do_refresh)
			{

				// refresh EPG
				if ((_listener != null) && (_datePicker != null))
				{
					_listener.OnDateSelected(_datePicker);
				}

			}
			else
			{
				if (_listener != null)
				{
					_listener.onInvalidDateSelected();
				}

			}

			// The dialog is hidden for both valid and invalid picks. It is hidden rather than
			// dismissed, so it can be shown again.
			hide();

		}
		else if (v.getId() == nowButtonId)
		{
			updateToNow();
		}

	}

	// Returns true if the picked date is not in the past and less than 7 days ahead.
	private boolean checkIfSetToInvaliadDate()
	{

		Calendar systemCalendar= Calendar.getInstance();
		Calendar pickedCalendar = getDatePickerDate();

		long pickedCalendar_millis = pickedCalendar.getTimeInMillis();

		long _systemTimeMillis = systemCalendar.getTimeInMillis();

		float diff = pickedCalendar_millis - _systemTimeMillis;

		SpmLogger.LOGString(TAG,"DIFF: " + diff);

		// Converts milliseconds to days. For example, 3.5 days ahead is 302,400,000 / 86,400,000 =
		// 3.5.
		float diff_100_waQ = Math.abs((diff)) / (24 * 60 * 60 * 1000);

		return (0 <= diff && !(7 <= diff_100_waQ));
	}

	/**
	 * This method is used to set the datepicker selected time to current time.
	 */
	public void updateToNow()
	{
		// get the current Date and Time.
		Time timeNow = new Time();
		timeNow.setToNow();

		updateDatePicker(timeNow.year, timeNow.month, timeNow.monthDay);
		updateTimePicker(timeNow.hour, timeNow.minute);
	}

	/**
	 * Set date picker and time picker to given time.
	 * 
	 * @param time
	 */
	public void updateToTime(Time time)
	{

		updateDatePicker(time.year, time.month, time.monthDay);
		updateTimePicker(time.hour, time.minute);
	}

	/**
	 * Interface used by Container activity and/or fragment to get notified when date is selected.
	 */
	public interface OnDateSelectedListener
	{
		public void OnDateSelected(DatePicker datePicker);
		public void onInvalidDateSelected();
	}

	/**
	 * Sets OnDateSelectedListeners
	 * 
	 * @param onDateSelectedListener
	 */
	public void setOnDateSelectedListner(OnDateSelectedListener onDateSelectedListener)
	{
		_listener = onDateSelectedListener;
	}

}
