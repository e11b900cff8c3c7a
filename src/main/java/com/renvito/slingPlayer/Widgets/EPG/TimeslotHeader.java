/*
 * Draws a horizontal time scale for the EPG grid, labelling every 30 minutes from the slot start
 * up to the slot end at positions proportional to the view's width. setSlotInterval must set both
 * times before the first draw. onDraw then derives pixels per minute from the width and the span,
 * and getCanvasLocation uses that factor to place each label. Height is fixed at 50 dp, width
 * fills the display unless the parent limits it, and every touch is consumed.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.renvito.slingPlayer.slingPlayerCore.R;

public class TimeslotHeader extends View {

	private static final int  MINUTES_PER_HOUR = 60;
	private static final int HOURS_PER_DAY = 24;
	private static final int BOTTOM_PADDING = 20;
	private static final float LEFT_PADDING = 0;
	private static final int SLOT_GAP = 30;	
	
	private static final int COLOR_TEXT = Color.WHITE;
	private static final int COLOR_BACKGROUND = Color.BLACK;
	
	private static float PAINT_TEXT_SIZE = 16;
	
	// Header height in dp, scaled by display density.
	private static final int HEADER_HEIGHT = 50;
	
	/**
	 * Static, so all instances share the value computed by the most recently constructed header.
	 */
	private static int headerHeight = HEADER_HEIGHT;
	
	private Context _context;
	private Time _startSlotTime;
	private Time _endSlotTime;
	
	private float _pixelsPerMinute;
	private Paint _paint;

	
	public TimeslotHeader(Context context)
	{
		super(context);
			_context = context;
			initHeader();
	}
	

	public TimeslotHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
			_context = context;
			initHeader();
	}
	
	public TimeslotHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
			_context = context;
			initHeader();
	}
	
	public void setSlotInterval(Time start_time, Time end_time)
	{

		_startSlotTime = start_time;
		_endSlotTime = end_time;
		
	}
	
	private void initHeader() {		
		
		Resources res = getResources(); 
		// Replaces the static default of 16 with the dimension resource value, in pixels.
		PAINT_TEXT_SIZE = res.getDimension(R.dimen.time_slot_header_text_size); 		
		
		_paint = new Paint();
		_paint.setColor(COLOR_TEXT);
		
		//set text size
		_paint.setTextSize(PAINT_TEXT_SIZE);
		
		// Use default-bold font.
		Typeface boldTypeface =  Typeface.DEFAULT_BOLD;    			
		_paint.setTypeface(boldTypeface);
		
		// Calculate header height for the current display density.
		float scale = _context.getResources().getDisplayMetrics().density; 
		// Example: at density 2.0 the header is 100 px tall, and labels sit on a baseline at 100 -
		// 20 = 80 px, since BOTTOM_PADDING is not scaled.
		headerHeight = Math.round(HEADER_HEIGHT * scale);
		
		
	}
	
	/**
	 * Maps a time to an x offset. Times before the start clamp to 0, times at or after the end
	 * clamp to the full width, and others are minutes since the start times pixels per minute. A
	 * different day of month adds 24 hours, so a span may cross one midnight. Example: start 23:30
	 * and time 00:15 next day give (0 + 24 - 23) * 60 + (15 - 30) = 45 minutes. Relies on
	 * _pixelsPerMinute being set in onDraw first.
	 */
	private float getCanvasLocation(Time time)
	{
		float canvas_location = 0;
		
		if(time.before(_startSlotTime))
		{
			canvas_location = 0;	
		}
		else if (time.before(_endSlotTime))
		{
			int hour_diff;
			if(_startSlotTime.monthDay != time.monthDay)
				hour_diff = time.hour + HOURS_PER_DAY - _startSlotTime.hour;
			else
				hour_diff = time.hour - _startSlotTime.hour;
			int program_duration_min =  hour_diff *MINUTES_PER_HOUR + (time.minute-_startSlotTime.minute) ;
			canvas_location = program_duration_min * _pixelsPerMinute;
		}
		else
			canvas_location = getWidth();
		
		return canvas_location;
	}
	
	protected void onDraw(Canvas canvas) 
	{
		
		String time_string;
		
		if (_startSlotTime != null && _endSlotTime != null)
		{
			int hour_diff;
			
			if(_endSlotTime.monthDay != _startSlotTime.monthDay)
				hour_diff = _endSlotTime.hour + HOURS_PER_DAY - _startSlotTime.hour;
			else
			    hour_diff = _endSlotTime.hour - _startSlotTime.hour;
			
			int total_minutes = hour_diff * MINUTES_PER_HOUR + (_endSlotTime.minute - _startSlotTime.minute);
			// Example: 20:00 to 22:00 is 120 minutes; on a 720 px wide view that is 6 px per
			// minute, so the labels for 20:00, 20:30, 21:00 and 21:30 land at 0, 180, 360 and 540.
			_pixelsPerMinute = ((1.0f * getWidth())/(total_minutes));			
		}
		
		// Draw Background Color
		canvas.drawColor(COLOR_BACKGROUND);
		
		Time temp = new Time(_startSlotTime);
		
		while (temp.before(_endSlotTime))
		{
			time_string = EPGUtils.getReadableTime(temp);
			canvas.drawText(time_string, getCanvasLocation(temp) - LEFT_PADDING, headerHeight - BOTTOM_PADDING, _paint);
			// normalize(true) carries minutes past 59 into the hour and day, so the before check
			// stays correct across hour and midnight boundaries.
			temp.minute += SLOT_GAP;
			temp.normalize(true);
		}
		
		//Draw the time string for end of time range.
		canvas.drawText(_endSlotTime.hour + ":" + _endSlotTime.minute, getCanvasLocation(_endSlotTime), 0, _paint);	
		
						
	}
	

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Height is always headerHeight; the parent's height spec is not consulted.
        setMeasuredDimension(measureWidth(widthMeasureSpec), headerHeight);
    }
    
    private int measureWidth(int measureSpec) {
        WindowManager wm =
                (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        
        Point size = new Point();
        
        // Here Point is used for gettng width and height.
        display.getSize(size);
        
        // The preferred width is the full default display width in pixels.
        int preferred = size.x;
        
        return getMeasurement(measureSpec, preferred);
    }
    
 

    /**
     * EXACTLY uses the parent's size, AT_MOST takes the smaller of the preferred size and the
     * limit, and UNSPECIFIED uses the preferred size. Example: AT_MOST 600 on a 1080 px display
     * gives 600.
     */
    private int getMeasurement(int measureSpec, int preferred) {
    	int specSize = MeasureSpec.getSize(measureSpec);
    	int measurement = 0;
    	
    	switch(MeasureSpec.getMode(measureSpec)) {
    	case MeasureSpec.EXACTLY:
    		// This means the width of this view has been given.
    		measurement = specSize;
    		break;
    	case MeasureSpec.AT_MOST:
    		// Take the minimum of the preferred size and what
    		// we were told to be.
    		measurement = Math.min(preferred, specSize);
    		break;
    	default:
    		measurement = preferred;
    		break;
    	}
    	
    	return measurement;
    }

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true consumes every touch, so the event is not handled further up the view
		// tree.
		return true;
	}

	 
	
}
