/*
 * Computes and paints overlay pieces inside a caller-given box, as a lazily created singleton
 * bound to the application context. Each drawable is looked up by resource name on first use and
 * cached in its field. Geometry methods return the Rect they cover, and with a null canvas most of
 * them only compute that Rect; the get*Rect methods use this for layout. All methods share one
 * Paint and one scratch Rect, so each call overwrites what the previous call left there.
 * drawProgressBar lays out the background and then passes its Rect to drawProgressUpdate for the
 * filled part.
 */
package com.renvito.slingPlayer.C2P2.Ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.renvito.slingPlayer.UiUtilities.SBUtils;

/**
 * Draws the grey strips, icons, duration text and progress bars used by the C2P2 file browser.
 */
public class SpmC2P2DrawHelper
{
    private static String _TAG = "SpmC2P2CopyToUploadManager";

    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static SpmC2P2DrawHelper _instatnce = null;

    /**
     * Application context, used to resolve drawable resources by name.
     */
    private Context _context = null;

    /**
     * Shared by the strip fill and the duration text, so each use sets the attributes it needs.
     */
    private Paint mGreyPaint = new Paint();

    /**
     * The drawable fields below start null and are filled from resources the first time they are
     * needed.
     */
    private Drawable mCopyDoneDrawable = null;

    private Drawable mVideoOverlay = null;

    private Drawable mCopyCancelOnDrawable = null;

    private Drawable mCopyCancelOffDrawable = null;

    private Drawable mProgressBGDrawable = null;

    private Drawable mProgressLeftDrawable = null;

    private Drawable mProgressRightDrawable = null;

    private Drawable mProgressMiddleDrawable = null;
    
    /**
     * Scratch bounds reused for every setBounds call, so no Rect is allocated per draw.
     */
    private final Rect mSrcRect = new Rect();

    /**
     * Keeps the application context rather than the one passed in, so the long-lived instance does
     * not hold a caller such as an activity.
     */
    public static SpmC2P2DrawHelper getInstance(Context context)
    {
        if (_instatnce == null)
        {
            Context appContext = context.getApplicationContext();
            _instatnce = new SpmC2P2DrawHelper(appContext);
        }
        return _instatnce;
    }

    private SpmC2P2DrawHelper(Context context)
    {
        _context = context;
        init();
    }

    private void init()
    {

    }
    
    /**
     * The canvas argument is ignored; passing null makes the strip method return geometry without
     * painting.
     */
    public Rect getGreyStripRect(Canvas canvas, int xPos, int yPos, int w, int h)
    {
        return drawGreyStrip(null, xPos, yPos, w, h);
    }

    public Rect getTopGreyStripRect(Canvas canvas, int xPos, int yPos, int w, int h)
    {
        return drawTopGreyStrip(null, xPos, yPos, w, h);
    }
    
    /**
     * Strip covers the top fifth of the box with integer division. With w=200, h=100 at (10,20) it
     * becomes (10,20,210,40); any h below 5 gives a zero-height strip.
     */
    public Rect drawTopGreyStrip(Canvas canvas, int xPos, int yPos, int w, int h)
    {
        int greyWidth = w;
        int greyHeight = h / 5;
        int greyX = xPos;
        int greyY = yPos;
        if (canvas != null)
        {
            // Half-transparent black. It is set on every draw because drawDurationText turns the
            // shared paint white.
            mGreyPaint.setARGB(128, 0, 0, 0);
            canvas.drawRect(greyX, greyY, greyX + greyWidth, greyY + greyHeight, mGreyPaint);
        }
        return (new Rect(greyX, greyY, greyX + greyWidth, greyY + greyHeight));
    }

    public Rect drawGreyStrip(Canvas canvas, int xPos, int yPos, int w, int h)
    {
        int greyWidth = w;
        int greyHeight = h / 5;
        int greyX = xPos;
        // Same height as the top strip, but placed at the bottom. With yPos=20 and h=100,
        // greyY=100 and the strip is (10,100,210,120).
        int greyY = yPos + (h - greyHeight);
        if (canvas != null)
        {
            mGreyPaint.setARGB(128, 0, 0, 0);
            canvas.drawRect(greyX, greyY, greyX + greyWidth, greyY + greyHeight, mGreyPaint);
        }
        return (new Rect(greyX, greyY, greyX + greyWidth, greyY + greyHeight));
    }

    /**
     * Paints the top strip first, then places the check icon against that strip's right edge.
     */
    public Rect drawCopyDoneIcon(Canvas canvas, int xPos, int yPos, int w, int h, int rightMargin)
    {
        Rect greyRect = drawTopGreyStrip(canvas, xPos, yPos, w, h);
        if(greyRect != null)
        {
            return drawCopyDoneIconOnStrip(canvas, greyRect.left, greyRect.top, greyRect.width(), greyRect.height(), rightMargin);
        }
        return null;
    }
    
    private Rect drawCopyDoneIconOnStrip(Canvas canvas, int xGreyPos, int yGreyPos, int wGrey, int hGrey, int rightMargin)
    {
        if (mCopyDoneDrawable == null)
        {
            int c2p2GreenCheckDrawableId = SBUtils.getFileResourceID(_context, "drawable", "c2p2_green_check", false);
            mCopyDoneDrawable = _context.getResources().getDrawable(c2p2GreenCheckDrawableId);
        }
        return drawRightIcon(canvas, mCopyDoneDrawable, xGreyPos, yGreyPos, wGrey, hGrey, rightMargin);
    }

    // Right icons are drawn at twice their intrinsic size
    public Rect drawRightIcon(Canvas canvas, Drawable d, int xGreyPos, int yGreyPos, int wGrey, int hGrey, int rightMargin)
    {
        int width = d.getIntrinsicWidth() * 2;
        int height = d.getIntrinsicHeight() * 2;
        int left = xGreyPos + wGrey - (width + rightMargin);
        int top = yGreyPos + (hGrey - height) / 2;
        if (canvas != null)
        {
        	mSrcRect.set(left, top, left + width, top + height);
            d.setBounds(mSrcRect);
            d.draw(canvas);
        }
        return (new Rect(left, top, left + width, top + height));
    }

    /**
     * Unlike the Rect-returning methods, this always draws, so canvas must not be null. The icon
     * keeps its intrinsic size and sits leftMargin in from the strip's left edge, centred
     * vertically.
     */
    public void drawVideoIcon(Canvas canvas, int xGreyPos, int yGreyPos, int wGrey, int hGrey, int leftMargin)
    {
        if (mVideoOverlay == null)
        {
            int c2p2IconCameraDrawableId = SBUtils.getFileResourceID(_context, "drawable", "c2p2_icon_camera", false);
            mVideoOverlay = _context.getResources().getDrawable(c2p2IconCameraDrawableId);
        }

        int vidIconWidth = mVideoOverlay.getIntrinsicWidth();
        int vidIconHeight = mVideoOverlay.getIntrinsicHeight();

        int vidIconLeft = xGreyPos + leftMargin;
        int vidIconTop = yGreyPos + ((hGrey - vidIconHeight) / 2);
        mSrcRect.set(vidIconLeft, vidIconTop, vidIconLeft + vidIconWidth, vidIconTop + vidIconHeight);
        mVideoOverlay.setBounds(mSrcRect);
        mVideoOverlay.draw(canvas);
    }

    /**
     * Reconfigures the shared paint for white 22px monospace text. The text is right-aligned by
     * its measured width and must be drawn on a non-null canvas.
     */
    public void drawDurationText(Canvas canvas, String durationString, int xGreyPos, int yGreyPos, int wGrey, int hGrey,
            int rightMargin)
    {
        mGreyPaint.setStyle(Paint.Style.FILL);
        mGreyPaint.setColor(Color.WHITE);
        mGreyPaint.setTextSize(22);
        mGreyPaint.setAntiAlias(true);
        mGreyPaint.setTypeface(Typeface.MONOSPACE);
        mGreyPaint.setTextAlign(Paint.Align.LEFT);

        float textWidth = mGreyPaint.measureText(durationString);
        float textHeight = Math.abs(mGreyPaint.ascent());
        // Right edge of the text ends rightMargin before the strip's right edge.
        int textOriginX = (int) (xGreyPos + (wGrey - rightMargin - textWidth));
        // Baseline sits one ascent below the top plus half the leftover height. With yGreyPos=100,
        // ascent 20 and hGrey=40, it lands at 120+10=130.
        int textOriginY = (int) ((int) (yGreyPos + textHeight) + ((hGrey - textHeight) / 2));

        canvas.drawText(durationString, textOriginX, textOriginY, mGreyPaint);
    }

    public Rect drawCopyCancelIcon(Canvas canvas, int xGreyPos, int yGreyPos, int wGrey, int hGrey, int rightMargin,
            boolean isCancelable)
    {
        Drawable d = getCopyCancelDrawable(isCancelable);
        return drawRightIcon(canvas, d, xGreyPos, yGreyPos, wGrey, hGrey, rightMargin);
    }

    /**
     * The on and off images are cached separately, so switching between them reloads neither.
     */
    public Drawable getCopyCancelDrawable(boolean isCancelable)
    {
        if (isCancelable)
        {
            if (mCopyCancelOnDrawable == null)
            {
                int c2p2CancelOnDrawableId = SBUtils.getFileResourceID(_context, "drawable", "c2p2_cancel_on", false);
                mCopyCancelOnDrawable = _context.getResources().getDrawable(c2p2CancelOnDrawableId);
            }
            return mCopyCancelOnDrawable;
        }
        else
        {
            if (mCopyCancelOffDrawable == null)
            {
                int c2p2CancelOffDrawableId = SBUtils.getFileResourceID(_context, "drawable", "c2p2_cancel_off", false);
                mCopyCancelOffDrawable = _context.getResources().getDrawable(c2p2CancelOffDrawableId);
            }
            
            return mCopyCancelOffDrawable;
        }
    }

    /**
     * The background keeps its intrinsic size and is left-aligned and centred in the strip. Its
     * Rect is returned and also bounds the filled part. A copyProgress of zero or less leaves only
     * the background.
     */
    public Rect drawProgressBar(Canvas canvas, int xGreyPos, int yGreyPos, int wGrey, int hGrey, int leftMargin, int copyProgress)
    {
        // get background resource
        if (mProgressBGDrawable == null)
        {
            int c2p2ProgressBarShortFullDrawableId = SBUtils.getFileResourceID(_context, "drawable",
                    "c2p2_progress_bar_short_full", false);
            mProgressBGDrawable = _context.getResources().getDrawable(c2p2ProgressBarShortFullDrawableId);
        }

        // Draw the background
        Rect progressRect = drawLeftIcon(canvas, mProgressBGDrawable, xGreyPos, yGreyPos, wGrey, hGrey, leftMargin);

        if (copyProgress > 0)
        {
            // ask to draw the progress
            drawProgressUpdate(canvas, progressRect, copyProgress);
        }
        return progressRect;
    }

    /**
     * copyProgress is read as a percentage and is not clamped. The filled part is anchored at
     * progressRect's top edge, not centred.
     */
    public void drawProgressUpdate(Canvas canvas, Rect progressRect, int copyProgress)
    {
        if (copyProgress > 0)
        {
            // get progress resource
            if (mProgressLeftDrawable == null)
            {
                int c2p2ProgressBarShortLftOnDrawableId = SBUtils.getFileResourceID(_context, "drawable",
                        "c2p2_progress_bar_short_lft_on", false);
                mProgressLeftDrawable = _context.getResources().getDrawable(c2p2ProgressBarShortLftOnDrawableId);
            }

            // get progress resource
            if (mProgressRightDrawable == null)
            {
                int c2p2ProgressBarShortRightOnDrawableId = SBUtils.getFileResourceID(_context, "drawable",
                        "c2p2_progress_bar_short_rgt_on", false);
                mProgressRightDrawable = _context.getResources().getDrawable(c2p2ProgressBarShortRightOnDrawableId);
            }

            // get progress resource
            if (mProgressMiddleDrawable == null)
            {
                int c2p2ProgressBarShortCtrOnDrawableId = SBUtils.getFileResourceID(_context, "drawable",
                        "c2p2_progress_bar_short_ctr_on", false);
                mProgressMiddleDrawable = _context.getResources().getDrawable(c2p2ProgressBarShortCtrOnDrawableId);
            }

            // Track width excludes both end caps. With a 100px background and 5px caps, 90px
            // remain, and copyProgress 50 fills 50*90/100=45px.
            int actualProgressWidth = progressRect.width()
                    - (mProgressLeftDrawable.getIntrinsicWidth() + mProgressRightDrawable.getIntrinsicWidth());
            int progressDrawWidth = (copyProgress * actualProgressWidth) / 100;

            // The fill starts just after the left cap, at progressRect.left+5 in that example.
            int progressDrawLeft = progressRect.left + mProgressLeftDrawable.getIntrinsicWidth();
            // Draw the left background-on
            {
                int leftX = progressRect.left;
                int leftY = progressRect.top;
                int leftW = mProgressLeftDrawable.getIntrinsicWidth();
                int leftH = mProgressLeftDrawable.getIntrinsicHeight();
                mSrcRect.set(leftX, leftY, leftX + leftW, leftY + leftH);
                mProgressLeftDrawable.setBounds(mSrcRect);
                mProgressLeftDrawable.draw(canvas);
            }

            // Draw the on progress
            {
                int middleX = progressDrawLeft;
                int middleY = progressRect.top;
                int middleW = mProgressMiddleDrawable.getIntrinsicWidth();
                int middleH = mProgressMiddleDrawable.getIntrinsicHeight();
                // The middle image is stamped once per pixel, so its copies overlap. With 45px of
                // progress, i runs 0..45, giving 46 stamps.
                for (int i = 0; i <= progressDrawWidth; i++)
                {
                	int currX = middleX + i;
                    mSrcRect.set(currX, middleY, currX + middleW, middleY + middleH);
                    mProgressMiddleDrawable.setBounds(mSrcRect);
                    mProgressMiddleDrawable.draw(canvas);
                }
            }

            // Draw the right end on-progress
            {
                // The right cap follows the fill's end, at left+5+45 in that example.
                int rightX = progressDrawLeft + progressDrawWidth;
                int rightY = progressRect.top;
                int rightW = mProgressRightDrawable.getIntrinsicWidth();
                int rightH = mProgressRightDrawable.getIntrinsicHeight();
                mSrcRect.set(rightX, rightY, rightX + rightW, rightY + rightH);
                mProgressRightDrawable.setBounds(mSrcRect);
                mProgressRightDrawable.draw(canvas);
            }
        }
    }

    // Left icons are drawn at their intrinsic size
    public Rect drawLeftIcon(Canvas canvas, Drawable d, int xGreyPos, int yGreyPos, int wGrey, int hGrey, int leftMargin)
    {
        int width = d.getIntrinsicWidth() * 1;
        int height = d.getIntrinsicHeight() * 1;
        int left = xGreyPos + leftMargin;
        int top = yGreyPos + (hGrey - height) / 2;
        if (canvas != null)
        {
        	mSrcRect.set(left, top, left + width, top + height);
            d.setBounds(mSrcRect);
            d.draw(canvas);
        }
        return (new Rect(left, top, left + width, top + height));
    }
}
