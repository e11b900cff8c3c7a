/*
 * Draws one channel's row of a program guide across a time window as a custom View, and turns
 * touches on that row into highlight, start and long-press actions. setTimeInterval must be called
 * before the first draw, because onDraw and getCanvasLocation read both window times without null
 * checks. setChannelForSlot, setItemType and setPageLoader supply what is drawn and who is told
 * about it. Each onDraw maps minutes to pixels, paints every cell into the reused _dest rectangle,
 * and records a copy of that rectangle with its program or label in _drawnProgramMap. onTouchEvent
 * hit-tests that map and drives three Handler runnables that redraw, start playback through the
 * page loader, or report a long press.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.EPG.Notification.SpmEPGNotification;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Row view whose cells are outlined rounded rectangles laid out by time; it keeps the current
 * touch selection between gestures and posts its actions on a Handler tied to the thread that ran
 * initView.
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ProgramRow extends View
{
	/**
	 * Delay in milliseconds between touch-down on a cell and the redraw that shows it highlighted;
	 * moving past the touch slop before then cancels the highlight.
	 */
	private static final int 	TAP_TIMEOUT = 80;
	private static final float 	BORDER_WIDTH = 1.0f; // Default border width
	private static final float 	ROUNDED_RECT_RADIUS = 2.0f;
	private static final float 	PROGRAM_CELL_GAP = 0.0f;
	private static final float 	PROGRAM_PADDING_LEFT = 15.0f;
	private static final float 	PROGRAM_PADDING_RIGHT = 10.0f;
	/**
	 * Delay in milliseconds between lifting the finger and asking the page loader to switch to the
	 * selected program or DVR.
	 */
	private static final int 	PROGRAM_START_TIMEOUT = 100;
	
	private static final int MINUTES_PER_HOUR = 60;
	private static final int HOURS_PER_DAY = 24;
	private static final int POINTER_ID_0 = 0;


	private static final String TAG = "ProgramRow";
	/**
	 * PROGRAM_HEIGHT, PROGRAM_PADDING_TOP, DESCRIPTION_PROGRAM_GAP and the two text sizes are
	 * static but overwritten from resources in every initView call, so all rows share the values
	 * loaded last; PROGRAM_HEIGHT is also the measured height of each row.
	 */
	private static float 			PROGRAM_HEIGHT = 86.0f;
	private static float 			PROGRAM_PADDING_TOP = 40.0f;
	private static float 			REMINDER_PADDING_TOP = 10.0f;

	private static float 			DESCRIPTION_PROGRAM_GAP = 25.0f;
	private static float 			PROGRAM_NAME_SIZE = 25.0f;
	private static float 			PROGRAM_DESCRIPTION_SIZE = 20.0f;
	/**
	 * Also static and replaced from a color resource in initView, so every row shares it.
	 */
	private static int 	COLOR_EPG_PROGRAM_NAME_TEXT = Color.rgb(90, 222, 255);
	private static int 	COLOR_EPG_PROGRAM = Color.rgb(51, 51, 51);

	private Time _startTime; //start time for the time slot
	private Time _endTime; //end time for the time slot
	/**
	 * Holds either the touched SpmProgram or the String label of a special cell, exactly as stored
	 * in _drawnProgramMap; null means nothing is selected.
	 */
	private Object _selectedProgram; //selected program or DVR
	private SpmChannel _programChannel; // Channel to which the program belongs
	private PageLoader _pageLoader;

	private int COLOR_EPG_PROGRAM_TIME = Color.rgb(204, 204, 204);

	/**
	 * Horizontal scale derived in onDraw from the view width and the window length;
	 * getCanvasLocation multiplies minute offsets by it.
	 */
	private float _pixelsPerMinute;

	private TextPaint _textPaint = null;
	/**
	 * Scratch rectangle for the cell being drawn; the cell-drawing methods set it first, and the
	 * text, selection and reminder drawing that follow read it, so that order must be kept.
	 */
	private RectF _dest = new RectF();
	/**
	 * Maps each drawn cell's rectangle to its SpmProgram or label; it is rebuilt on every draw and
	 * searched on touch-down. Keys are copies of _dest because RectF hashes by its coordinates and
	 * _dest keeps changing.
	 */
	private HashMap<RectF, Object> _drawnProgramMap = new HashMap<RectF, Object>();

	private Context 	_context;

	private Handler _handler;
	private Runnable _selectRunnable;
	private Runnable _programSelectedRunnable;
	private Runnable _longTouchRunnable;

	/**
	 * X of the touch-down, compared on move against mTouchSlop to detect a horizontal drag.
	 */
	private float mLastMotionX;
	/**
	 * Set when the long-press runnable fires, so the following lift does not also start the
	 * program.
	 */
	private boolean _isLongPress;
	private int mTouchSlop;

	/**
	 * ITEM_NONE draws the channel's programs; ITEM_DVR and ITEM_EMPTY draw a single full-width
	 * labelled cell instead.
	 */
	public static final int ITEM_NONE = 0;
	public static final int ITEM_DVR = 1;
	public static final int ITEM_EMPTY = 2;

	private int _itemType = ITEM_NONE;
	/**
	 * Marks that the pending highlight for the current gesture was already cancelled or ended, so
	 * a drag, lift or cancel does that work only once per touch-down.
	 */
	private boolean _deSelected = false;

	private Resources _resources = null;
	private String _epgDvrListingString = null;
	private String _epgDvrLoadingString = null;
	private String _epgNoScheduledPrograms = null;
	private Bitmap _selectionStateBitmap = null ; 

	private Rect _srcRect = new Rect();
	/**
	 * Fallback long-press delay; initView replaces it with the system long-press timeout.
	 */
	private int _longTouchTimeOut = 500;
	private Bitmap _reminderBitmap = null ;
	

	/**
	 * Reference to this row that the long-press runnable hands to the page loader.
	 */
	private ProgramRow _programRowObj = null ; 

	public ProgramRow(Context context) 
	{
		super(context);
		_context = context;
		initView();
	}

	public ProgramRow(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		_context = context;
		initView();
	}

	public ProgramRow(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		_context = context;
		initView();
	}
	
	/**
	 * Sets a reference of the PageLoader , so that the program row can inform
	 * about selections etc 
	 * @param pageloader
	 */
	public void setPageLoader(PageLoader pageloader)
	{
		_pageLoader = pageloader ;
	}
	
	/**
	 * Common initialization , called as part of all the constructors 
	 */
	public void initView() 
	{
		Resources res = getResources();

		PROGRAM_HEIGHT = res.getDimension(R.dimen.row_height);
		PROGRAM_NAME_SIZE = res.getDimension(R.dimen.program_name_size);
		PROGRAM_DESCRIPTION_SIZE = res.getDimension(R.dimen.program_description_size);
		PROGRAM_PADDING_TOP = res.getDimension(R.dimen.program_padding_top);
		DESCRIPTION_PROGRAM_GAP  = res.getDimension(R.dimen.description_pgm_gap);
		COLOR_EPG_PROGRAM_NAME_TEXT = res.getColor(R.color.epg_program_name_text_color);

		_handler = new Handler();
		_textPaint = new TextPaint();
		_textPaint.setColor(COLOR_EPG_PROGRAM_NAME_TEXT);
		_textPaint.setTextSize(PROGRAM_NAME_SIZE);

		// Redraws the row so the cell picked on touch-down appears with the selection bitmap.
		_selectRunnable = new Runnable() 
		{
			public void run() 
			{
				ProgramRow.this.invalidate();
			}
		};

		// Runs after a lift. A program selection asks the page loader to switch to that program on
		// this row's channel; any other selection, which can only be a String label, asks it to
		// switch to DVR. Nothing happens for ITEM_EMPTY rows or when no page loader is set.
		_programSelectedRunnable = new Runnable() 
		{
			public void run() 
			{
				SpmLogger.LOGString(TAG, "ProgramSelectedRunnable" );

				if(_selectedProgram != null && _pageLoader != null  && _itemType != ProgramRow.ITEM_EMPTY)
				{
					if(_selectedProgram instanceof SpmProgram)
					{
						TabView.IEPGTab currentTab= _pageLoader.getCurrentEPGTab();
						// Taps made while the favourites tab is current are counted in analytics
						// before the switch.
						if(currentTab.compareTo(TabView.IEPGTab.TAB_FAVOURITES) == 0)
						{
							SlingAnalytics.incrementFavButtonCount();
						}
					
						
						_pageLoader.switchToProgram(_programChannel, (SpmProgram) _selectedProgram);
						if(_programChannel != null){
							SpmLogger.LOGString(TAG,"ProgramSelectedRunnable channel = "+_programChannel.GetNumber());
						}
						if(_selectedProgram != null){
							SpmLogger.LOGString(TAG,"ProgramSelectedRunnable _selectedProgram = "+((SpmProgram)_selectedProgram).GetName());
						}
					}
					else
					{
						_pageLoader.switchToDVR();
					}
				}
			}
		};
		
		// Fires when the finger stays down for the long-press timeout. Only program cells are
		// reported, and the selection is cleared either way, so the highlight is gone on the next
		// draw.
		_longTouchRunnable = new Runnable() 
		{
			public void run() 
			{
				_isLongPress = true;
				
				if (_selectedProgram instanceof SpmProgram)
				{	
					_pageLoader.programLongPressed(_programChannel, (SpmProgram)_selectedProgram, _programRowObj);
				}
				
				_selectedProgram = null ; 
			}
		};
		
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        _longTouchTimeOut = ViewConfiguration.getLongPressTimeout();
        _programRowObj = this ;  

	}

	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
	}
	
	public void setTimeInterval(Time start_time, Time end_time)
	{
		_startTime = start_time;
		_endTime =end_time;
	}
	
	public void setChannelForSlot(SpmChannel channel)
	{
		_programChannel = channel;
	}
	

	/**
	 * Works out the window length in minutes and the pixel scale, then draws either one special
	 * labelled cell or each program of the channel.
	 */
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// The hit-test map must describe only what this frame draws, so it is emptied first.
		clearMap();
		int hour_diff;

		// Example: a window of 10:30 to 12:00 on the same day gives hour_diff 2 and 2*60 + (0 -
		// 30) = 90 minutes, which at a width of 900 pixels is 10 pixels per minute. A window of
		// 23:00 to 01:00 on the next day counts 1 + 24 - 23 = 2 hours.
		if (_endTime.monthDay != _startTime.monthDay) 
		{
			hour_diff = _endTime.hour + HOURS_PER_DAY - _startTime.hour;
		} 
		else 
		{
			hour_diff = _endTime.hour - _startTime.hour;
		}
		int total_minutes = hour_diff * MINUTES_PER_HOUR +  (_endTime.minute - _startTime.minute);
		_pixelsPerMinute = (float) getWidth() / total_minutes;
		
		// Resources and label strings are looked up once, on the first draw, and then cached.
		if(_resources == null )
		{
			_resources = _context.getResources();
		}
		
		if(_epgDvrListingString == null)
		{
			_epgDvrListingString = _resources.getString(R.string.epg_dvr_listings);
		}

		if(_epgDvrLoadingString == null)
		{
			_epgDvrLoadingString = _resources.getString(R.string.epg_program_loading);
		}
		
		if(_epgNoScheduledPrograms == null)
		{
			_epgNoScheduledPrograms =  _resources.getString(R.string.epg_no_scheduled_programs);
		}
		
		if(_itemType == ITEM_DVR)
		{
			drawSpecialProgram(_epgDvrListingString, canvas);
		}
		else if(_itemType == ITEM_EMPTY)
		{
			drawSpecialProgram(_epgNoScheduledPrograms, canvas);
		}
		else
		{
			// With no channel yet, the whole window shows the loading label; a channel with a null
			// or empty program list shows the no-programs label. Neither cell goes into the
			// hit-test map, so neither can be selected.
			if(_programChannel == null)
			{
				drawEmptyProgram(_epgDvrLoadingString, canvas);
			}
			else if(_programChannel.getProgramArray() == null || _programChannel.getProgramArray().size() == 0)
			{
				drawEmptyProgram(_epgNoScheduledPrograms, canvas);
			}
			else
			{
				ArrayList<SpmProgram> _programList = _programChannel.getProgramArray();
				for(int i=0 ; i<_programChannel.getProgramArray().size();i++)
				{  
					SpmProgram program = _programList.get(i) ;
					// A null entry draws the no-programs label over the whole window, on top of
					// any cells already drawn.
					if(program == null)
					{
						drawEmptyProgram(_epgNoScheduledPrograms, canvas) ;
					}
					else
					{
						drawProgram (program , canvas) ; 
					}
				}
			}
		}
	}

	private void clearMap()
	{
		if(_drawnProgramMap != null)
		{
			_drawnProgramMap.clear();
		}
	}

	/**
	 * Draws the reminder icon in the top right corner of the cell in _dest, inset by
	 * PROGRAM_PADDING_RIGHT, when the program has a reminder set. The icon is decoded once and
	 * cached.
	 */
	private void drawBitmapOnCanvas(Canvas canvas, SpmProgram program, SpmChannel channel) 
	{

		if(_reminderBitmap == null )
		{
			int iconReminderDrawableId = SBUtils.getFileResourceID(_context, "drawable", "icon_reminder", false);
			_reminderBitmap = BitmapFactory.decodeResource(getResources(), iconReminderDrawableId);
		}
		Rect srcRect = new Rect();
		RectF dest = new RectF();
		srcRect.left = 0;
		srcRect.right = _reminderBitmap.getWidth();
		srcRect.top = 0;
		srcRect.bottom = _reminderBitmap.getHeight();
		float x = _dest.right - _reminderBitmap.getWidth() - PROGRAM_PADDING_RIGHT  ;
		float  y = REMINDER_PADDING_TOP ;
		dest.left = x;
		dest.top =y ;
		dest.right = _reminderBitmap.getWidth() +  x;
		dest.bottom = _reminderBitmap.getHeight() +y ;
		checkReminderState(program, channel);
		
		// The icon is shown only while the program starts more than two minutes from now;
		// otherwise the state is reset to not set, so later draws skip it. Example: a program at
		// 20:00 drawn at 19:59 fails the test, because 19:59 plus two minutes is 20:01.
		if(SpmProgram.EReminderStateType.EReminderSet == program.GetReminderState())
		{
			long programTime =  program.GetStartTime().toMillis(true);
			long currentTime = System.currentTimeMillis() + 1000 * 2 * 60; //If the program is starting 2 mins from now not show the reminder
			if(programTime > currentTime)
			{
				if(canvas!=null)
				{
					canvas.drawBitmap(_reminderBitmap,srcRect,dest,null);
				}
			}
			else
			{
				program.SetReminderState(SpmProgram.EReminderStateType.EReminderNotSet);
			}
		}
	}

	/**
	 * Draws one program cell from its start time to its end time, clamped to the window by
	 * getCanvasLocation, and records it for hit-testing. A program with a null or empty name is
	 * drawn as a full-window no-programs cell and is not recorded.
	 */
	private void drawProgram(SpmProgram program , Canvas canvas) 
	{
		if(program != null)
		{  
			if(program.GetName() == null || (program.GetName() != null  && program.GetName().length() == 0))
			{
				drawEmptyProgram(_epgNoScheduledPrograms, canvas);
			}
			else
			{
				// Start and end are switched to the device's default time zone before being mapped
				// to x positions.
				Time zone_start_time = program.GetStartTime();
				String strid = TimeZone.getDefault().getID( );	
				zone_start_time.switchTimezone(strid);
				Time zone_end_time = program.GetEndTime();
				zone_end_time.switchTimezone(strid);
				
				_dest.left = getCanvasLocation(zone_start_time) + PROGRAM_CELL_GAP;
				_dest.top = 0.0f;
				_dest.right  =  getCanvasLocation(zone_end_time) - PROGRAM_CELL_GAP;
				_dest.bottom = PROGRAM_HEIGHT ;

				// The selected program is matched by identity and drawn with the selection bitmap
				// in place of the outline.
				if( _selectedProgram != null && ((_selectedProgram instanceof SpmProgram) && program == (SpmProgram)_selectedProgram))
				{
					drawSelection(canvas);
				}
				else
				{
					_textPaint.setStyle(Paint.Style.STROKE);
					_textPaint.setColor(COLOR_EPG_PROGRAM);
					canvas.drawRoundRect(_dest, ROUNDED_RECT_RADIUS, ROUNDED_RECT_RADIUS, _textPaint);
				}

				// Text width left inside the cell after left and right padding.
				float max_width = (_dest.right - _dest.left) - PROGRAM_PADDING_LEFT - PROGRAM_PADDING_RIGHT;
				_textPaint.setColor(COLOR_EPG_PROGRAM_NAME_TEXT);
				_textPaint.setTextSize(PROGRAM_NAME_SIZE);

				// When the guide shows no time-slot header, the start and end times are appended
				// after the name, and the reminder icon is drawn only if the cell's text width can
				// hold it.
				if(!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg))
				{
					String pgmTime  = getProgramTime(program) ; 
					float pgmTimeWidth = _textPaint.measureText(pgmTime);
					drawTextOnCanvas(canvas, program.GetName(), pgmTime,pgmTimeWidth, max_width, 0);
					_textPaint.setColor(Color.WHITE);
					_textPaint.setTextSize(PROGRAM_DESCRIPTION_SIZE);
					_textPaint.setTypeface(Typeface.DEFAULT);
					drawTextOnCanvas(canvas, program.GetDescription(), max_width , (int)DESCRIPTION_PROGRAM_GAP);
					drawBitmapOnCanvas(canvas, program, _programChannel, max_width);
				}
				else
				{
					drawTextOnCanvas(canvas, program.GetName(), max_width, 0);
					_textPaint.setColor(Color.WHITE);
					_textPaint.setTextSize(PROGRAM_DESCRIPTION_SIZE);
					drawTextOnCanvas(canvas, program.GetDescription(), max_width, (int)DESCRIPTION_PROGRAM_GAP);
					drawBitmapOnCanvas(canvas, program, _programChannel);
				}

				if(_drawnProgramMap != null)
				{
					// Copied because _dest is reused for the next cell.
					RectF temp = new RectF(_dest);
					_drawnProgramMap.put(temp, program);
				}
			}
		}
	}


	/**
	 * Works like the three-argument form, except that a set reminder is also reset to not set when
	 * maxWidth is narrower than the icon.
	 */
	private void drawBitmapOnCanvas(Canvas canvas, SpmProgram program, SpmChannel channel, float maxWidth) 
	{

		if(_reminderBitmap == null )
		{
			int iconReminderDrawableId = SBUtils.getFileResourceID(_context, "drawable", "icon_reminder", false);
			_reminderBitmap = BitmapFactory.decodeResource(getResources(), iconReminderDrawableId);
		}
		Rect srcRect = new Rect();
		RectF dest = new RectF();
		srcRect.left = 0;
		srcRect.right = _reminderBitmap.getWidth();
		srcRect.top = 0;
		srcRect.bottom = _reminderBitmap.getHeight();
		float x = _dest.right - _reminderBitmap.getWidth() - PROGRAM_PADDING_RIGHT  ;
		float  y = REMINDER_PADDING_TOP ;
		dest.left = x;
		dest.top =y ;
		dest.right = _reminderBitmap.getWidth() +  x;
		dest.bottom = _reminderBitmap.getHeight() +y ;
		checkReminderState(program, channel);
		if(SpmProgram.EReminderStateType.EReminderSet == program.GetReminderState())
		{
			long programTime =  program.GetStartTime().toMillis(true);
			long currentTime = System.currentTimeMillis() + 1000 * 2 * 60; //If the program is starting 2 mins from now not show the reminder
			float minReqWidth = _reminderBitmap.getWidth();
			if(programTime > currentTime && maxWidth >= minReqWidth)
			{
				if(canvas!=null)
				{
					canvas.drawBitmap(_reminderBitmap,srcRect,dest,null);
				}
			}
			else
			{
				program.SetReminderState(SpmProgram.EReminderStateType.EReminderNotSet);
			}
		}
	}

	/**
	 * Resolves an unknown reminder state once per program by asking whether a broadcast
	 * PendingIntent for SpmEPGNotification with this program's data URI already exists;
	 * FLAG_NO_CREATE makes getBroadcast return null instead of creating one. States that are
	 * already known are left alone.
	 */
	private void checkReminderState(SpmProgram program, SpmChannel channel) 
	{
		boolean isSet = false;
		if(SpmProgram.EReminderStateType.EReminderUnknown == program.GetReminderState())
		{
			Intent intent = new Intent(_context, SpmEPGNotification.class);
			//The data uri identifies the reminder of this particular program on this channel
			String s = channel.GetNumber() +channel.GetNetAfId()+program.GetName()+program.GetStartTime();
			Uri data = Uri.parse("Reminder"+s);
			intent.setData(data);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 0, intent, PendingIntent.FLAG_NO_CREATE);
			isSet = pendingIntent != null;
			if(true == isSet)
			{
				program.SetReminderState(SpmProgram.EReminderStateType.EReminderSet);
			}
			else
			{
				program.SetReminderState(SpmProgram.EReminderStateType.EReminderNotSet);
			}
		}
	}

	/**
	 * Formats the program's start and end as a 12-hour range in parentheses, led by two spaces.
	 * Example: 13:05 to 14:30 gives 13 - 12 = 1 with minutes padded to "05", producing "  (1:05 PM
	 * - 2:30 PM)". Hour 12 stays 12 PM, and hour 0 becomes 12 AM.
	 */
	private String getProgramTime(SpmProgram program) 
	{
		String programStartTime , programEndTime , mins ; 
		int halfDay = HOURS_PER_DAY/2 ; 
		if(program.GetStartTime().hour >= halfDay )
		{
			if((""+program.GetStartTime().minute).length() == 0)
			{
				mins = "00";
			}
			else if((""+program.GetStartTime().minute).length() == 1)
			{
				mins = "0"+program.GetStartTime().minute;
			}
			else
			{
				mins = ""+program.GetStartTime().minute;
			}

			if(program.GetStartTime().hour > halfDay)
			{
				programStartTime = "  ("+ (program.GetStartTime().hour - halfDay)+":"+mins+" "+"PM" ; 
			}
			else
			{
				programStartTime = "  ("+ program.GetStartTime().hour+":"+mins+" "+"PM" ; 
			}
		}
		else
		{
			if((""+program.GetStartTime().minute).length() == 0)
			{
				mins = "00";
			}
			else if((""+program.GetStartTime().minute).length() == 1)
			{
				mins = "0"+program.GetStartTime().minute;
			}
			else 
			{
				mins = ""+program.GetStartTime().minute;
			}

			if(program.GetStartTime().hour == 0)
			{
				programStartTime = "  (12:"+mins+" "+"AM" ; 
			}
			else
			{
				programStartTime = "  ("+program.GetStartTime().hour+":"+mins+" "+"AM" ; 
			}
		}

		if(program.GetEndTime().hour >= halfDay )
		{
			if((""+program.GetEndTime().minute).length() == 0)
			{
				mins = "00";
			}
			else if((""+program.GetEndTime().minute).length() == 1)
			{
				mins = "0"+program.GetEndTime().minute;
			}
			else 
			{
				mins = ""+program.GetEndTime().minute;
			}
			if(program.GetEndTime().hour > halfDay)
			{
				programEndTime = " - " +(program.GetEndTime().hour - halfDay)+":"+mins+" "+"PM)" ; 
			}
			else
			{
				programEndTime = " - " +program.GetEndTime().hour+":"+mins+" "+"PM)" ; 
			}
		}
		else
		{
			if((""+program.GetEndTime().minute).length() == 0)
			{
				mins = "00";
			}
			else if((""+program.GetEndTime().minute).length() == 1)
			{
				mins = "0"+program.GetEndTime().minute;
			}
			else 
			{
				mins = ""+program.GetEndTime().minute;
			}

			if(program.GetEndTime().hour == 0)
			{
				programEndTime = " - 12:"+mins+" "+"AM)" ; 
			}
			else
			{
				programEndTime = " - " +program.GetEndTime().hour+":"+mins+" "+"AM)" ; 
			}
		}

		return (programStartTime+""+programEndTime)  ; 
	}

	/**
	 * Draws text at the cell's left padding, ellipsized at the end to maxWidth, on a baseline
	 * PROGRAM_PADDING_TOP plus topPadding below the cell top; the description passes
	 * DESCRIPTION_PROGRAM_GAP so it sits under the name. If ellipsizing throws, the error is
	 * logged and an empty string is drawn. The paint is left in FILL_AND_STROKE style.
	 */
	private void drawTextOnCanvas(Canvas canvas, String text, float maxWidth, int topPadding) 
	{
		if(text != null)
		{
			_textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			_textPaint.setAntiAlias(true);
			SpannableString spannedName = null;
			CharSequence sequence = "";
			try {
				try {
					spannedName = new SpannableString(text);
					sequence= TextUtils.ellipsize(spannedName,
							_textPaint,maxWidth,TextUtils.TruncateAt.END);
				} catch (Exception e) {
					SpmLogger.LOGString(TAG, "Got Incinsistent Classcast Exception \n"+e.toString());
				} 
			} catch (Throwable e) {
				throw e;
			}
			canvas.drawText(sequence.toString(), _dest.left + PROGRAM_PADDING_LEFT, _dest.top + PROGRAM_PADDING_TOP +topPadding, _textPaint);
		}
	}

	/**
	 * Draws the name ellipsized to the cell width minus the width of the time text, then draws the
	 * time right after the name's drawn width. Example: 300 pixels of text space and a 120-pixel
	 * time leave the name 180 pixels. When the time is wider than the cell, the name gets the full
	 * width. The time is drawn only if the cell is wider than it, and the paint is left in the
	 * time colour and description size.
	 */
	private void drawTextOnCanvas(Canvas canvas, String programNameText, String programTime, float widthOfPgmTime, float maxWidthOfCell, int topPadding) 
	{
		if(programNameText != null)
		{
			_textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			_textPaint.setAntiAlias(true);
			SpannableString spannedName = null;
			CharSequence sequence = "";
			float pgmWidth = maxWidthOfCell - widthOfPgmTime ;
			try
			{
				if(pgmWidth < 0)
				{
					pgmWidth = maxWidthOfCell;
				}
				try
				{
					spannedName = new SpannableString(programNameText);
					sequence= TextUtils.ellipsize(spannedName, _textPaint, pgmWidth,TextUtils.TruncateAt.END);
				}
				catch (Exception e) 
				{
					SpmLogger.LOGString(TAG, "Got Incinsistent Classcast Exception \n"+e.toString());
				} 
			}
			catch (Throwable e)
			{
				throw e;
			}

			float pgmNameWidth = _textPaint.measureText(sequence.toString());
			canvas.drawText(sequence.toString(), _dest.left + PROGRAM_PADDING_LEFT, _dest.top + PROGRAM_PADDING_TOP +topPadding, _textPaint);
			_textPaint.setColor(COLOR_EPG_PROGRAM_TIME);
			_textPaint.setTextSize(PROGRAM_DESCRIPTION_SIZE);
			if(maxWidthOfCell > widthOfPgmTime)
			{
				canvas.drawText(programTime, _dest.left + PROGRAM_PADDING_LEFT + pgmNameWidth, _dest.top + PROGRAM_PADDING_TOP +topPadding, _textPaint);
			}

		}
	}

	/**
	 * Stretches the selection bitmap from the page loader over _dest. The bitmap is fetched once
	 * and cached with a source rectangle covering all of it; without a page loader nothing is
	 * drawn, not even the outline.
	 */
	private void drawSelection(Canvas canvas) 
	{
		//Draw selection bitmap .Get the bitmap from the page loader 
		if(this._pageLoader != null)
		{		    
			if(_selectionStateBitmap == null)
			{
				_selectionStateBitmap = _pageLoader.getSelectionStateBitMap() ; 
				
				if(_selectionStateBitmap != null)
				{
					_srcRect.left = 0;
					_srcRect.right = _selectionStateBitmap.getWidth();
					_srcRect.top = 0;
					_srcRect.bottom = _selectionStateBitmap.getHeight();
				}
			}

			if(_selectionStateBitmap != null)
			{
				canvas.drawBitmap(_selectionStateBitmap,_srcRect,_dest,null);
			}
			else
			{
				SpmLogger.LOGString(TAG, "bitmap is null");
			}
		}
	}

	/**
	 * Draws an outlined full-window cell with a label; it is not added to the hit-test map, so
	 * touches on it select nothing.
	 */
	private void drawEmptyProgram(String text, Canvas canvas) 
	{
		_dest.left = getCanvasLocation(_startTime) + PROGRAM_CELL_GAP;
		_dest.top = 0.0f;
		_dest.right  =  getCanvasLocation(_endTime) - PROGRAM_CELL_GAP;
		_dest.bottom = PROGRAM_HEIGHT - PROGRAM_CELL_GAP ;

		_textPaint.setStyle(Paint.Style.STROKE);
		_textPaint.setColor(COLOR_EPG_PROGRAM);
		canvas.drawRoundRect(_dest, ROUNDED_RECT_RADIUS, ROUNDED_RECT_RADIUS, _textPaint);

		float max_width = (_dest.right - _dest.left) - PROGRAM_PADDING_LEFT;
		_textPaint.setColor(COLOR_EPG_PROGRAM_NAME_TEXT);
		_textPaint.setTextSize(PROGRAM_NAME_SIZE);

		drawTextOnCanvas(canvas, text , max_width, 0);
	}

	/**
	 * Draws a full-window labelled cell and records the label in the hit-test map, so a tap
	 * selects the String. The cell is highlighted only when a String is selected and the row is
	 * not ITEM_EMPTY; since the selected-program runnable ignores ITEM_EMPTY rows, only the DVR
	 * cell leads to switchToDVR.
	 */
	private void drawSpecialProgram(String text, Canvas canvas) 
	{
		_dest.left = getCanvasLocation(_startTime) + PROGRAM_CELL_GAP;
		_dest.top = 0.0f;
		_dest.right  =  getCanvasLocation(_endTime) - PROGRAM_CELL_GAP;
		_dest.bottom = PROGRAM_HEIGHT - PROGRAM_CELL_GAP ;

		if( _selectedProgram != null && ((_selectedProgram instanceof String)&& ITEM_EMPTY != _itemType))
		{
			drawSelection(canvas);
		}
		else
		{
			_textPaint.setStyle(Paint.Style.STROKE);
			_textPaint.setColor(COLOR_EPG_PROGRAM);
			canvas.drawRoundRect(_dest, ROUNDED_RECT_RADIUS, ROUNDED_RECT_RADIUS, _textPaint);
		}

		float max_width = (_dest.right - _dest.left) - PROGRAM_PADDING_LEFT;
		_textPaint.setColor(COLOR_EPG_PROGRAM_NAME_TEXT);
		_textPaint.setTextSize(PROGRAM_NAME_SIZE);

		drawTextOnCanvas(canvas, text , max_width, 0);

		RectF temp = new RectF(_dest);
		_drawnProgramMap.put(temp, text);
	}

	/**
	 * Converts a time to an x offset in the row. Times before the window start map to 0, times at
	 * or after the window end map to the full width, and others map to their minute offset times
	 * _pixelsPerMinute. Example: with a 10:30 start and 10 pixels per minute, 11:15 gives 60 + (15
	 * - 30) = 45 minutes, so x is 450. It relies on the scale set by the current onDraw.
	 */
	private float getCanvasLocation(Time t)
	{
		float location;
		if (t.before(_startTime)) 
		{
			location = 0;
		} 
		else if (t.before(_endTime)) 
		{
			int hour_diff;
			if (_startTime.monthDay != t.monthDay) 
			{
				hour_diff =  t.hour + HOURS_PER_DAY - _startTime.hour;
			} 
			else 
			{
				hour_diff = t.hour - _startTime.hour;
			}
			int program_duration_min = hour_diff * MINUTES_PER_HOUR +  (t.minute - _startTime.minute);
			location = program_duration_min * _pixelsPerMinute;
		} 
		else 
		{
			location = getWidth();
		}

		return location;
	}

	/**
	 * Always consumes the event. Touch-down schedules the long press and the highlight, a
	 * horizontal move past the touch slop clears the selection, and lift cancels the long press
	 * and, unless it fired, schedules the program start. Cancel clears the selection.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();
		float x = event.getX();

		switch (action) 
		{
		case MotionEvent.ACTION_DOWN: 
			
			if (_handler != null && _longTouchRunnable != null){
				_handler.postDelayed(_longTouchRunnable, _longTouchTimeOut);
			}
			
			int pointer_index = 0;
			// Hit-testing runs only when the first pointer has id 0.
			if (event.getPointerId(pointer_index) == POINTER_ID_0)
			{
				checkProgramRegion(event);
			}

			mLastMotionX = x;
			_deSelected = false ; 
			_isLongPress = false;
			
			break;

		case MotionEvent.ACTION_MOVE:

			// Only horizontal movement is compared with the slop, so a vertical drag keeps the
			// selection.
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			if (xDiff > mTouchSlop)
			{
				if ( null != _selectRunnable && null != _handler && !_deSelected)
				{
					_handler.removeCallbacks(_selectRunnable);
					_selectedProgram = null;

					invalidate();

					_deSelected = true ; 
				}	
			}
			break;

		case MotionEvent.ACTION_UP:
			
			// Lifting before TAP_TIMEOUT drops the pending redraw; the invalidate below still
			// draws the highlight, because the selection is kept.
			if ( !_deSelected && _handler != null && _selectRunnable != null)
			{
				_handler.removeCallbacks(_selectRunnable);
				_deSelected = true ; 
			}
			
			if (_handler != null && _longTouchRunnable != null){
				_handler.removeCallbacks(_longTouchRunnable);
			}

			// After a long press, the runnable has already cleared the selection, and this check
			// also keeps the lift from starting playback.
			if ( !_isLongPress )
			{
				if (_handler != null && _programSelectedRunnable != null)
				{
					_handler.postDelayed(_programSelectedRunnable, PROGRAM_START_TIMEOUT);
				}				
			}
			
			invalidate();

			break;
		case MotionEvent.ACTION_CANCEL:
				
			if ( !_deSelected )
			{
				if (_handler != null && _selectRunnable != null)
				{
					_handler.removeCallbacks(_selectRunnable);
				}
				_selectedProgram = null;
				invalidate(); 
				_deSelected = true ; 
			}
			
			break;
		}
		return true;
	}

	/**
	 * Clears the selection, then takes the first recorded cell containing the touch point, whether
	 * program or label; if cells overlap, the HashMap's iteration order decides. A hit posts the
	 * highlight redraw after TAP_TIMEOUT.
	 */
	private void checkProgramRegion(MotionEvent event) 
	{
		if(_drawnProgramMap != null)
		{
			_selectedProgram = null;
			Iterator<RectF> iterator = _drawnProgramMap.keySet().iterator() ;  

			while(iterator.hasNext())  
			{  
				RectF rect = iterator.next();
				Object obj = null;
				if(rect.contains(event.getX(), event.getY()))
				{
					obj = _drawnProgramMap.get(rect);
					if(obj == null)
					{
						continue;
					}
					else if(obj instanceof SpmProgram)
					{
						_selectedProgram = (SpmProgram)obj;
						break ;
					}
					else if(obj instanceof String)
					{
						_selectedProgram = (String)obj;
						break ;
					}
				}
			}

			if(_selectedProgram != null && _selectRunnable != null && _handler != null )
			{
				_handler.postDelayed(_selectRunnable, TAP_TIMEOUT);
			}
		}
	}

	/**
	 * Drops pending start and highlight callbacks and nulls those runnables, which makes
	 * onAttachedToWindow rebuild everything through initView.
	 */
	@Override
	protected void onDetachedFromWindow() 
	{
		if(_handler != null && _programSelectedRunnable != null)
		{
			_handler.removeCallbacks(_programSelectedRunnable);
		}

		_programSelectedRunnable = null;
		if(_handler != null && _selectRunnable != null)
		{
			_handler.removeCallbacks(_selectRunnable);
		}
		_selectRunnable = null;

		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() 
	{
		super.onAttachedToWindow();
		if(_selectRunnable == null || _programSelectedRunnable == null)
		{
			initView();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{    
		int width = measureWidth(widthMeasureSpec);
		// Height is always PROGRAM_HEIGHT; only the width depends on the measure spec.
		int height = (int)PROGRAM_HEIGHT;
		setMeasuredDimension(width, height);
	}

	private int measureWidth(int measureSpec) 
	{
		int preferred = 0;

		// Prefers the full width of the default display in pixels.
		WindowManager w = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		Point outSize = new Point();
		d.getSize(outSize);
		preferred = outSize.x ;
		return getMeasurement(measureSpec, preferred);
	}

	private int getMeasurement(int measureSpec, int preferred)
	{
		int specSize = MeasureSpec.getSize(measureSpec);
		int measurement = 0;

		switch(MeasureSpec.getMode(measureSpec)) 
		{
		case MeasureSpec.EXACTLY:
			// This means the width of this view has been given.
			measurement = specSize;
			break;
		case MeasureSpec.AT_MOST:
			// Take the minimum of the preferred size and what
			// we were told to be.
			measurement = Math.min(preferred, specSize);
			break;
		// Any mode other than EXACTLY and AT_MOST, such as UNSPECIFIED, takes the preferred size.
		default:
			measurement = preferred;
			break;
		}

		return measurement;
	}

	/**
	 * Takes ITEM_NONE, ITEM_DVR or ITEM_EMPTY. The value is read on the next draw, and setting it
	 * does not trigger a redraw.
	 */
	public void setItemType(int item_type)
	{
		_itemType = item_type;
	}

}
