package com.renvito.slingPlayer.CustomUnitControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The connection quality graphic: a row of dots, more dots for a better connection
 * (local/SNATT more than relay), coloured by the stream's proxy type.
 */
public class SBConnectionStatistics extends View
{
	private static final int DOT_RADIUS = 4;
	/**
	 * Sizes are in pixels, not dp. Three dots need 36 px and are centred at 6, 18 and 30.
	 */
	private static final int DOT_SPACING = 12;

	private int _numberOfDots = 0;
	private boolean _showDots = false;
	private Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * @param context the context
	 * @param aNumberOfDots dots shown at once, 0 shows none until showDots is called
	 */
	public SBConnectionStatistics(Context context, int aNumberOfDots)
	{
		super(context);
		_paint.setColor(0xFF44FF44);
		// A count of 0 or less hides the dots, but the count is still stored.
		showDots(aNumberOfDots > 0, aNumberOfDots, 0xFF44FF44);
	}

	/**
	 * Shows or hides aNumberOfDots dots of colour aColor (ARGB)
	 */
	public void showDots(boolean aShow, int aNumberOfDots, int aColor)
	{
		_showDots = aShow;
		_numberOfDots = aNumberOfDots;
		_paint.setColor(aColor);
		// Minimum width grows with the count: 5 dots ask for 60 px.
		setMinimumWidth(aNumberOfDots * DOT_SPACING);
		setMinimumHeight(DOT_SPACING);
		invalidate();
	}

	public int getNumberOfDots()
	{
		// Hidden dots report 0, whatever count is stored.
		return _showDots ? _numberOfDots : 0;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (_showDots)
		{
			for (int i = 0; i < _numberOfDots; i++)
			{
				canvas.drawCircle(DOT_SPACING / 2 + i * DOT_SPACING, DOT_SPACING / 2, DOT_RADIUS, _paint);
			}
		}
	}
}
