package com.renvito.slingPlayer.CustomUnitControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * SBCustomTextButton
 * 
 * This class is the button class in a frame where the dpad, rewind, pause, play, stop and 
 * fast forward buttons are shown to the user.
 * The button draws a regular button and has text drawn on top of the button based on the requirement
 * 
 */
public class SBCustomTextButton extends Button 
{

	public static final int DIPS_TO_DRAW = 10;
	private static final int TEXT_HEIGHT =15;

	private int mRotationAngle =90;
	private String	mTextToShow = null;		
	private Paint	mPaint = null;
	private Context	mContext= null;	
	private Boolean	mDrawTextDownward = false;	
	private Bitmap mDrawable = null;
	private Bitmap mTextBitmap = null;
	private Canvas mCanvas = null;


	/**
	 * This is the constrcutor of the class
	 * @param context
	 */
	public SBCustomTextButton(Context context) 
	{
		super(context);
		mContext = context;
	}

	/**
	 * This is the constrcutor of the class
	 * @param context
	 * @param attrs  attributes associated with the view
	 */
	public SBCustomTextButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
	}

	/**
	 * This function sets the bitmap which has to be shown on the background of the Button
	 * @param aBitmapRes
	 */
	public void SetBitmap(int aBitmapRes)
	{
		mDrawable = BitmapFactory.decodeResource(mContext.getResources(), aBitmapRes);
	}

	/**
	 * This function sets the Rotation Angle for the Text at bottom of the button
	 * @param aAngle  Angle to be set for Rotation
	 */
	public void SetRotationAngle(int aAngle)
	{
		mRotationAngle = aAngle;
	}

	/**
	 * This functions sets the Text which needs to be displayed on to the button
	 * @param aTextResource
	 * @param aTextIsDownward
	 */
	public void SetTextResource(int aTextResource, boolean aTextIsDownward)
	{
		mTextToShow = (String)mContext.getResources().getText(aTextResource);
		mDrawTextDownward = aTextIsDownward;
	}

	/**
	 * This function is used to set the measured dimension of the view
	 * @param	widthMeasureSpec
	 * @param	heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is taken straight from the spec whatever its mode; only height falls back to a
		// preferred value.
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	/**
	 * This method is extract the width from the measured spec value and return the same
	 * @param measureSpec
	 * @return	width of the view
	 */
	private int measureWidth(int measureSpec) 
	{
		int preferred = 30;
		return getMeasurement(measureSpec, preferred);
	}

	/**
	 * This method is extract the height from the measured spec value and return the same
	 * @param measureSpec
	 * @return	height of the view
	 */
	private int measureHeight(int measureSpec) 
	{
		WindowManager wm= (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();  
		Point size = new Point();
		display.getSize(size);
		// The preferred height is a quarter of the display height, so on a 1920 px tall display it
		// is 480 px.
		int preferred = (int)(size.y/4);
		return getMeasurement(measureSpec, preferred);
	}

	/**
	 * This function calculates the measurements and returns the value accordingly
	 * @param measureSpec
	 * @param preferred
	 * @return	calculate value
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

	/**
	 * This function is used to draw the button background and the text 
	 * on this button
	 * @param canvas  canvas to be paints
	 */
	@Override
	protected void onDraw(Canvas canvas) 
	{
		//Get the screen density.
		float scale = mContext.getResources().getDisplayMetrics().density;
		// Converts the 15 dp text height to pixels, rounded to nearest; at density 2.0 this gives
		// 30 px.
		int sizeinPixel = (int) (TEXT_HEIGHT*scale + 0.5f);
		super.onDraw(canvas);

		if (mPaint == null)
		{
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);				
		}

		if (mTextBitmap == null && mTextToShow != null)
		{			
			// The bitmap is sized height by width so the text can be laid along the button's long
			// side and then rotated by 90 degrees into place; it is built once on the first draw,
			// so later size or text changes are not picked up.
			mTextBitmap = Bitmap.createBitmap(getHeight(), getWidth(),Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mTextBitmap);		

			mPaint.setColor(Color.WHITE);
			mPaint.setTextSize(sizeinPixel);	
			// Centres the text horizontally in the bitmap; a label wider than the bitmap gives a
			// negative start and is clipped on both sides.
			int lStartingXCoordinate = (mTextBitmap.getWidth() - (int)mPaint.measureText(mTextToShow))/2;
			// Uses half the bitmap height as the baseline, so the glyphs sit above the centre
			// line.
			mCanvas.drawText(mTextToShow, lStartingXCoordinate,mTextBitmap.getHeight() / 2, mPaint);
		}
		
		mPaint.setTypeface(Typeface.SANS_SERIF);		
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(sizeinPixel);

		SpmLogger.LOGString("SBCustomTextButton", mTextToShow);
				int XinPixels = (int) (DIPS_TO_DRAW*scale + 0.5f);
				// The dimension is already in pixels and is scaled by density again, so at density
				// 2.0 a 20 px offset becomes 40 px.
				int YinPixels = (int) (mContext.getResources().getDimensionPixelOffset(R.dimen.dpad_record_icon_Y_val)*scale + 0.5f);
				if (null != mDrawable)
				{
					canvas.drawBitmap(mDrawable, XinPixels, getHeight()-YinPixels , mPaint);
				}	
						// keep the translation and rotation below local to this view
						canvas.save();
						if (mDrawTextDownward)
						{			
							if (null != mTextToShow)
							{  		
								// Moving the origin to the right edge and then rotating clockwise
								// makes the text read top to bottom along that edge.
								canvas.translate(getWidth(), 0);	
								canvas.rotate(mRotationAngle);		
								canvas.drawBitmap(mTextBitmap, 0, 0, mPaint);								
							}				
						}
						else
						{
							if (null != mTextToShow)
							{  								
								// Moving the origin to the bottom left and rotating
								// counter-clockwise makes the text read bottom to top, 4 px in
								// from the left edge.
								canvas.translate(4, getHeight());
								canvas.rotate(-mRotationAngle);
								canvas.drawBitmap(mTextBitmap, 0, 0, mPaint);								
							}				
						}
				
						canvas.restore();

	}
}
