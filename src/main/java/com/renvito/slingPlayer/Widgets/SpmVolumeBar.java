/*
 * Wraps a drawable resolved by the name "progressbar" and forwards bounds, level, drawing and
 * opacity to it, so a host can show it and move it through levels. Alpha is applied only through
 * setAlpha(eTransparency), which passes one of three fixed values to the wrapped drawable and asks
 * for a redraw. The standard setAlpha and setColorFilter overrides do nothing.
 */
package com.renvito.slingPlayer.Widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.renvito.slingPlayer.UiUtilities.SBUtils;

public class SpmVolumeBar extends Drawable
{    
    static final int[]  STATE_FOCUSED   = {android.R.attr.state_focused};
    static final int[]  STATE_PRESSED   = {android.R.attr.state_pressed};

    /**
     * Set once in the constructor; every override relies on it being non-null.
     */
    private Drawable mProgress;

    public SpmVolumeBar(Resources res, Context a_Context)
    {
        final int progressBarId = SBUtils.getFileResourceID(a_Context, "drawable", "progressbar", false);
        mProgress = res.getDrawable(progressBarId);        
    }

 
    @Override
    protected void onBoundsChange(Rect b)
    {
        mProgress.setBounds(b);
    }

    @Override
    public boolean isStateful()
    {
        return true;
    }
    
    @Override
    protected boolean onLevelChange(int level)
    {
        // Returning the wrapped drawable's result tells the caller whether the change needs a
        // redraw; drawable levels run from 0 to 10000.
        return mProgress.setLevel(level);
    }

    @Override
    public void draw(Canvas canvas)
    {        
        mProgress.draw(canvas);
    }

    @Override
    public int getOpacity()
    {
        return mProgress.getOpacity();
    }

    @Override
    public void setAlpha(int alpha)
    {
        // No-op.
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        // No-op.
    }
    
    /**
     * For example, TRANSLUCENT_ALPHA sets alpha 125 of 255 on the wrapped drawable; invalidateSelf
     * then asks the host to redraw.
     */
    public void setAlpha(eTransparency aTransparencyVal)
    {
        mProgress.setAlpha(aTransparencyVal.getValue());
        invalidateSelf();
    }
    
    /**
     * Android alpha runs from 0, fully transparent, to 255, fully opaque.
     */
    enum eTransparency
    {
        TRANSPARENT_ALPHA(0),
        TRANSLUCENT_ALPHA(125),
        OPAQUE_ALPHA(255);
        
        int m_Val;
        private eTransparency(int val)
        {
            m_Val = val;
        }
        public int getValue()
        {
            return m_Val;
        }
    };
}
