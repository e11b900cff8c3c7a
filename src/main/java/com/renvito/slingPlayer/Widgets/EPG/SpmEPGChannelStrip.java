/*
 * Draws a vertical strip of channel numbers and lets the user pick one by touch. When the list
 * does not fit the height, only every step-th number is drawn, and each drawn item keeps its index
 * in the full list. While the strip is visible, a touch draws a selector band at the finger.
 * Releasing maps the finger's y to a drawn item and reports its full-list index and number to the
 * listener. show and hide fade the view in and out, and postHide schedules hide after 2.5 seconds.
 * A new touch-down or show cancels the scheduled hide.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

public class SpmEPGChannelStrip extends View
{
	private static final String TAG = "SpmEPGChannelStrip";
	private static final float RADIUS = 15;
	private static final int COLOR_TEXT = Color.BLACK;
	private static final int COLOR_SELECTOR = Color.argb(125, 90, 222, 255);
	private static final int COLOR_BACKGROUND = Color.argb(230,255,255,255);
	
	/**
	 * Starts in dp and is multiplied by the screen density in initView, so it holds pixels
	 * afterwards.
	 */
	private int TEXT_SIZE_DIP = 12;
	private int GAP_SIZE_DP = 10;
	private TextPaint _paint;
	private ArrayList<String> _channelNumbers = new ArrayList<String>();
	private boolean _visible = false;
	private int _availableHeight;
	
	
	private int _selectorHeight;
	private RectF _selectorRect = new RectF();
	private float _y;
	private boolean _drawSelector;
	private int _itemHeight;
	private static final int DELAY_HIDE = 2500;
	/**
	 * The subset of _channelNumbers actually drawn, rebuilt by onStripUpdate.
	 */
	private ArrayList<ChannelStripItem> _drawnChannels;
	private RectF _dest;
	private Runnable _runnable;
	/**
	 * Set once channel numbers are supplied and cleared by close; show and hide do nothing while
	 * it is false.
	 */
	private boolean _dataSet = false;
	
	private static final int DURATIN_ANIMATION = 500;
	
	private ChannelStripListner _listener;
		
	public SpmEPGChannelStrip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}
	
	public SpmEPGChannelStrip(Context context)
	{
		super(context);
		initView();
	}
	
	public void setListener(ChannelStripListner listener)
	{
		_listener = listener;
	}
	
	private void initView()
	{
		_drawnChannels = new ArrayList<ChannelStripItem>();
		setVisibility(GONE);
		_paint = new TextPaint();
		
		float density = getContext().getResources().getDisplayMetrics().density;
		
		TEXT_SIZE_DIP *= density;
		SpmLogger.LOGString(TAG, "TEXT_SIZE in pixels: " + TEXT_SIZE_DIP);
		
		GAP_SIZE_DP *= density;
		SpmLogger.LOGString(TAG, "GAP_SIZE_DP in pixels: " + GAP_SIZE_DP);
		
		
		// Selector and row share one height. Example: density 2 gives 24 + 20 = 44 px.
		_selectorHeight = TEXT_SIZE_DIP + GAP_SIZE_DP;
		_itemHeight = TEXT_SIZE_DIP + GAP_SIZE_DP;
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		_dest = new RectF(0, 0, w, h);
		// The strip can hold as many whole rows as fit in this height.
		_availableHeight = h - getPaddingTop() - getPaddingBottom();
		onStripUpdate();
	}
	
	private void onStripUpdate()
	{
		// If not even one row fits, the previously drawn items are left untouched.
		int channelCount = _availableHeight / _itemHeight;
		if (channelCount > 0)
		{
			int count = _channelNumbers.size();
			_drawnChannels.clear();
			if (count <= channelCount)
			{
				int i = 0;
				for (String string : _channelNumbers)
				{
					_drawnChannels.add(new ChannelStripItem(string, i));
					i++;
				}
			}
			else
			{
				// Too many channels to fit: show every step-th one
				int step = (count + channelCount - 1) / channelCount;
				SpmLogger.LOGString_Error(TAG, "step :" + step);
				if (step > 0)
				{
					for (int i = 0; i < count; i += step)
					{
						String channelNums = _channelNumbers.get(i);
						_drawnChannels.add(new ChannelStripItem(channelNums, i));
					}
				}
			}
		}
		
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		_paint.setColor(Color.GRAY);
		_paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(_dest, RADIUS, RADIUS, _paint);
		
		_paint.setColor(COLOR_BACKGROUND);
		_paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(_dest, RADIUS, RADIUS, _paint);

		// Starts from the top padding, as findOutChannel does.
		int top = getPaddingTop();
		

		_paint.setTextSize(TEXT_SIZE_DIP);
		_paint.setColor(COLOR_TEXT);
		_paint.setTypeface(Typeface.DEFAULT);
		_paint.setTextAlign(Paint.Align.LEFT);
	
		for (int i = 0; i < _drawnChannels.size(); i++)
		{
			ChannelStripItem item = _drawnChannels.get(i);
			String channelNumber = item.getChannelNumber();
			
			int availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			
			CharSequence sequence = TextUtils.ellipsize(channelNumber, _paint, availWidth, TextUtils.TruncateAt.END);
			float width = _paint.measureText(sequence.toString());
			int count = (int) width;
			// Centres the possibly ellipsized text within the padded width; top is used as the
			// text baseline.
			int x = (availWidth - count) / 2;
			canvas.drawText(sequence.toString(), x, top, _paint);
			top += (TEXT_SIZE_DIP + GAP_SIZE_DP);
		}
		if (_drawSelector)
		{
			_paint.setColor(COLOR_SELECTOR);
			// The band is one row tall and centred on the last touch y recorded by onTouchEvent.
			_selectorRect.set(0, _y - (_selectorHeight / 2), getWidth(),  _y + (_selectorHeight / 2));
			canvas.drawRoundRect(_selectorRect, RADIUS, RADIUS, _paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean response = false;
		SpmLogger.LOGString(TAG, "_channelStrip onTouchEvent++");
		// Touches are consumed only while shown, so a fading-out strip lets them pass through.
		if (_visible)
		{
			final int action = event.getAction();
			_y = event.getY();
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
				// Cancels a hide posted by postHide so the strip stays up while the user touches
				// it.
				removeCallbacks(_runnable);
				_drawSelector = true;
				break;

			case MotionEvent.ACTION_MOVE:
				_drawSelector = true;
				break;

			case MotionEvent.ACTION_UP:
				
				_drawSelector = false;
				findOutChannel();
				
				break;

			case MotionEvent.ACTION_CANCEL:
				_drawSelector = false;
				break;
			}
			
			invalidate();
			
			response = true;
		}
		return response;
	}
	
	private void findOutChannel()
	{
		boolean isFound = false;
		int index = -1;
		String channelNumber = null;
		
		int count = _drawnChannels.size();
		if (count != 0)
		{
			int top = getPaddingTop();
			for (int i = 0; i < count; i++)
			{
				// Picks the first row whose top lies below a point a quarter row above the finger.
				// Example: rows 44 px, padding 0, y = 50 gives a threshold of 39, so row 1 (top
				// 44) is chosen.
				if (top > (_y - (_itemHeight / 4)))
				{
					index = i;
					isFound = true;
					break;
				}
				top += _itemHeight;
			}
			if (!isFound)
			{
				// A touch below every row selects the last drawn item.
				index = count - 1;
			}
			if (_listener != null)
			{
				ChannelStripItem item = _drawnChannels.get(index);
				if (item != null)
				{
					channelNumber = item.getChannelNumber();
					_listener.onItemSelect(item.getChannelIndex(), channelNumber);
				}
			}
			
		}
		else
		{
			SpmLogger.LOGString(TAG, "No channels to draw");
		}
		
	}
	
	public void setChannelNumbersAndShow(ArrayList<String> channels)
	{
		_dataSet = true;
		// Stores the caller's list itself, so close later clears that same list object.
		_channelNumbers = channels;
		onStripUpdate();
		invalidate();
		setVisibility(View.VISIBLE);
		show();
	}

	public void show()
	{
		if (_dataSet)
		{
			removeCallbacks(_runnable);
			if (!_visible)
			{
				setVisibility(View.VISIBLE);
				_visible = true;
				AlphaAnimation answer = new AlphaAnimation(0.0f, 1.0f);
				answer.setDuration(DURATIN_ANIMATION);
				// Keeps the final alpha after the fade instead of snapping back.
				answer.setFillAfter(true);
				answer.setAnimationListener(new Animation.AnimationListener()
				{
					
					@Override
					public void onAnimationStart(Animation animation)
					{
					}
					
					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}
					
					@Override
					public void onAnimationEnd(Animation animation)
					{
						
					}
				});
				startAnimation(answer);
			}
		}

	}

	public void hide()
	{
		if (_dataSet)
		{
			if (_visible)
			{
				AlphaAnimation answer = new AlphaAnimation(1.0f, 0.0f);
				answer.setDuration(DURATIN_ANIMATION);
				answer.setFillAfter(true);
				answer.setAnimationListener(new Animation.AnimationListener()
				{

					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						// GONE is applied only when the fade-out finishes, while _visible is
						// cleared at once below.
						setVisibility(View.GONE);
					}
				});
				startAnimation(answer);
				_visible = false;
			}
		}
		_drawSelector = false;
	}

	public void close()
	{
		hide();
		_dataSet = false;
		_channelNumbers.clear();
		_drawSelector = false;
	}

	public void postHide()
	{
			// Replaces the stored runnable, which is the one show and touch-down remove.
			_runnable = new Runnable()
			{
				@Override
				public void run()
				{
					hide();
				}
			};
			postDelayed(_runnable, DELAY_HIDE);
	}
	
	public interface ChannelStripListner
	{
		public void onItemSelect(int position, String channelName);
	}
	
	/**
	 * Pairs a drawn label with its position in the full channel list, which is what the listener
	 * receives.
	 */
	private class ChannelStripItem
	{
		private int _channelIndex;
		private String _channelNumber;

		public ChannelStripItem(String channelNumber, int channelIndex)
		{
			_channelNumber = channelNumber;
			_channelIndex = channelIndex;
		}

		public String getChannelNumber()
		{
			return _channelNumber;
		}

		public int getChannelIndex()
		{
			return _channelIndex;
		}

	}
}
