package com.renvito.slingPlayer.CustomUnitControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A view that draws a filled circle.
 */
public class SBShape_Circle extends View {

	private int mX = 0;
	private int mY = 0;
	private int mR = 0;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
     * Creates a circle centred at (x, y) with radius r.
     *
     * @param context the context
     * @param x the x coordinate of the centre
     * @param y the y coordinate of the centre
     * @param r the radius
     */
public SBShape_Circle(Context context, int x, int y, int r) {
		super(context);
		// Colour is fixed at construction as opaque ARGB; every instance draws the same colour,
		// with anti-aliasing from the paint flag.
		mPaint.setColor(0xFFAEE03B);

		mX = x;
		mY = y;
		mR = r;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centre and radius are in this view's own coordinates, so parts outside its bounds are
		// clipped.
		canvas.drawCircle(mX, mY, mR, mPaint);
	}
}
