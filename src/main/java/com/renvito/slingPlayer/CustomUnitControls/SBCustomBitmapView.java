/*
 * Draws decoded video frames onto an Android surface, fitting each frame into a rectangle that
 * follows the chosen display mode and zoom. The last constructed view registers itself in a static
 * instance, so the static methods that render frames, change modes or report sizes all act on that
 * one view and its rectangles. Per-stream size, aspect and bitmap are static: UpdateFrameDetails
 * allocates the bitmap, surfaceChanged records the canvas size, and each of these calls
 * GetFinalRect. RenderFrame then copies pixels into the bitmap and scales it into the final
 * rectangle.
 */
package com.renvito.slingPlayer.CustomUnitControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerApp;
import com.renvito.slingPlayer.UiUtilities.SBLogger;

import java.nio.IntBuffer;

/**
 * It will create the canvas using the frames and will use it as a CustomViewer
 */
public class SBCustomBitmapView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Shared by every instance; stays null until UpdateFrameDetails runs, and until then frames
     * are not drawn.
     */
    private static Bitmap mBitmap = null;
    private static SBCustomBitmapView mInstance = null;
    /**
     * Counts frames cleared to black while mRefreshScreen is set; two frames are cleared per
     * request.
     */
    static int numberOfTimes = 0;
    static Boolean mRefreshScreen = false;
    private Paint mPaint = null;
    public enum teDisplayMode {
        eStandard, ePillarBox, eLetterBox, eAutoMode, eFullscreen
    };
    public enum teZoomMode {
        eZoomNone, eZoomWide
    };
    
    /**
     * Static, so a mode chosen before any view exists still applies once one does.
     */
    private static teDisplayMode m_AspectRatio = teDisplayMode.eAutoMode;
    private static teZoomMode _zoomMode = teZoomMode.eZoomNone;   
    /**
     * Percentage of the fitted width and height added to each side in wide zoom.
     */
    private final static float ZOOM_PERCENT = (float)(16.5f);
    private SurfaceHolder mSurfaceHolder = null;

    GestureDetector m_Det = null;
    private IntBuffer m_buffer = null;

    static int mCanvasWidth = 0;
    static int mCanvasHeight = 0;

    /**
     * Source frame size and stream aspect defaults used until UpdateFrameDetails supplies real
     * values.
     */
    static int mWidth = 320;
    static int mHeight = 240;
    static int mAspectWidth = 4;
    static int mAspectHeight = 3;
    
    /**
     * Fitted destination on the canvas; m_PrevDestRect keeps the previous fit so a shrink can be
     * detected, and m_srcRect is the part of the bitmap that is drawn.
     */
    Rect m_destRect = new Rect(0, 0, 0, 0);
    Rect m_PrevDestRect = new Rect(0, 0, 0, 0);
    Rect m_srcRect = new Rect(0, 0, 0, 0);
    /**
     * Rectangle actually drawn into; outside wide zoom it is the same object as m_destRect rather
     * than a copy.
     */
    Rect _finalDestinationRect = new Rect(0, 0, 0, 0);
    
    
    /**
     * Simple constructor to use when creating a view from code.
     * 
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     */

    public SBCustomBitmapView(Context context) {
        // Both constructors replace the static instance, so the static API follows the most
        // recently built view.
        super(context);
        SBLogger.LOGString("SBCustomBitmapView", "First Constructor");
        mInstance = this;

        // Register the callback
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mPaint = new Paint();
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file.
     * 
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     */
    public SBCustomBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        SBLogger.LOGString("SBCustomBitmapView", "Second Constructor");
        mInstance = this;

        // Register the callback
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mPaint = new Paint();
    }

    /**
     * @param aDisplayMode
     */
    public static int SetDisplayMode(teDisplayMode aDisplayMode) {
        // The mode is stored even with no view, but the rectangle is only recomputed when one
        // exists; the return value is always 1.
        m_AspectRatio = aDisplayMode;
        if (null != mInstance) {
            GetFinalRect();
        }
        return 1;
    }

    /*
     * applies the current zoom mode
     */
    private static void applyZoom() {
        // Called only with a live instance. Without zoom the final rectangle goes back to the
        // fitted one, and a clear is requested if that leaves canvas uncovered.
        if (teZoomMode.eZoomWide == _zoomMode) {
            zoomFinalRect();
        } else {
            mInstance._finalDestinationRect = mInstance.m_destRect;
            refreshOnZoomOut();
        }
    }
    
    /**
     * With no view the request is dropped entirely, unlike SetDisplayMode, which still stores its
     * mode.
     */
    public static void setZoomMode(teZoomMode aZoomMode) {
        if (null != mInstance) {
            _zoomMode = aZoomMode;
            applyZoom();
            SBLogger.LOGString("SBCustomBitmapView", "SetZoom finalDestinationRect L " + mInstance._finalDestinationRect.left
                    + " T " + mInstance._finalDestinationRect.top + " R " + mInstance._finalDestinationRect.right
                    + " B " + mInstance._finalDestinationRect.bottom);
        }
    }

    /**
     * toggles current zoom mode and returns new mode
     * 
     * @return new zoom mode
     */
    public static teZoomMode toggleZoomMode() {
        // With no view the mode is left unchanged and eZoomNone is reported.
        if (null != mInstance) {
            if (teZoomMode.eZoomNone == _zoomMode) {
                _zoomMode = teZoomMode.eZoomWide;
            } else {
                _zoomMode = teZoomMode.eZoomNone;
            }
            applyZoom();
            SBLogger.LOGString("SBCustomBitmapView", "finalDestinationRect L " + mInstance._finalDestinationRect.left
                    + " T " + mInstance._finalDestinationRect.top + " R " + mInstance._finalDestinationRect.right
                    + " B " + mInstance._finalDestinationRect.bottom);
        } else {
            return teZoomMode.eZoomNone;
        }
        return _zoomMode;
    }
    
    /**
     * @return  NewDisplayMode
     */
    public static teDisplayMode toggleAspectMode() 
    {
        // Only auto mode switches to letter box; any other mode, pillar box included, switches to
        // auto.
        if(null != mInstance) 
        {
            if (teDisplayMode.eAutoMode == m_AspectRatio) {
                m_AspectRatio  = teDisplayMode.eLetterBox;
               
            } else {
                m_AspectRatio = teDisplayMode.eAutoMode;
            } 
            SetDisplayMode(m_AspectRatio);
            
        } else {
            return teDisplayMode.eAutoMode;
        }
        
        return  m_AspectRatio;
    }
    
    /*
     * Zooms the screen with the current centre constant
     */
    private static void zoomFinalRect() {
        // Works on a copy so m_destRect keeps the unzoomed fit for later zoom-out. A negative
        // inset grows the rectangle: for a 1280x720 fit, deltaX is -(1280*16.5)/100 = -211.2,
        // truncated to -211, and deltaY is -118, giving 1702x956 about the same centre.
        Rect destRect = new Rect();
        destRect.set(mInstance.m_destRect);
        int deltaX = (int)(-((mInstance.m_destRect.right - mInstance.m_destRect.left ) * (float) ZOOM_PERCENT) / 100);
        int deltaY = (int)(-((mInstance.m_destRect.bottom - mInstance.m_destRect.top) * (float) ZOOM_PERCENT) / 100);
        destRect.inset(deltaX, deltaY);
        mInstance._finalDestinationRect = destRect;
    }
    
    /**
     * Black bars appear only when the final rectangle is narrower or shorter than the canvas, so
     * only then are the two black frames scheduled.
     */
    private static void refreshOnZoomOut() {   
        if ((mInstance._finalDestinationRect.width() < mCanvasWidth || mInstance._finalDestinationRect
                .height() < mCanvasHeight)) {
            mRefreshScreen = true;
            numberOfTimes = 0;
        }
    }

    /*
     * holds the GestureDetector object
     */
    public void SetGestureListener(GestureDetector det) {
        m_Det = det;

    }

    /**
     * m_Det is used without a check, so SetGestureListener must run before any touch reaches the
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return m_Det.onTouchEvent(event);
    }

    /**
     * DrawBitmap method used to draw bitmap
     * 
     * @param pData
     */
    protected void DrawBitmap(int[] pData, int size) {

        // The buffer wraps the array given on the first call after a reset, without copying, so
        // later frames are read from that same array until UpdateFrameDetails clears m_buffer.
        if(m_buffer == null) {

            m_buffer = IntBuffer.wrap(pData,0,size);
        }

        // lockCanvas can return null, for example when the surface is not ready; the frame is then
        // skipped.
        Canvas localCanvas = mSurfaceHolder.lockCanvas();
        if (null != localCanvas) {
            if (null != mBitmap) {

                // The first request frame takes numberOfTimes from 0 to 1; the second takes it to
                // 2, which is above 1, so the flag and count reset after two cleared frames.
                if (mRefreshScreen) {
                    localCanvas.drawARGB(255, 0, 0, 0);
                    numberOfTimes++;
                    if (numberOfTimes > 1) {
                        mRefreshScreen = false;
                        numberOfTimes = 0;
                    }
                }
                if (mVideoLockPresent) {
                    // rewind makes each copy start at the first pixel again, since
                    // copyPixelsFromBuffer advances the buffer position.
                    m_buffer.rewind();
                    mBitmap.copyPixelsFromBuffer(m_buffer);
                } else {
                    // Without video lock, the frame is shown as opaque black instead of the
                    // incoming pixels.
                    mBitmap.eraseColor(0xFF000000);
                }
                localCanvas.drawBitmap(mBitmap, m_srcRect, _finalDestinationRect, mPaint);
            }
            // The canvas is posted even when no bitmap exists, so every successful lock is
            // released.
            mSurfaceHolder.unlockCanvasAndPost(localCanvas);
        }

    }

    /**
     * RenderFrame method gets the frame and start rendering
     * @param pData
     */

    public static void RenderFrame(int[] pData, int size) {
        // Frames that arrive before any view exists are dropped.
        if (null != mInstance) {
            mInstance.DrawBitmap(pData, size);
        }

    }

    /**
     * surfaceChanged method is called when surface change is occurred
     * 
     * @param holder
     * @param format
     * @param width
     * @param height
     */

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // The canvas size recorded here is what makes GetFinalRect do any work, and the paint
        // flags smooth the bitmap as it is scaled.
        SBLogger.LOGString("SBCustomBitmapView", "SurfaceChanged ");

        mCanvasWidth = width;

        mCanvasHeight = height;

        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);



        GetFinalRect();

        PlayerApp.SignalAudioWait();

        SBLogger.LOGString("SBCustomBitmapView", "Canvas Width  " + mCanvasWidth);
        SBLogger.LOGString("SBCustomBitmapView", "Canvas Height " + mCanvasHeight);

    }

    /**
     * surfaceCreated method is called surface creation is happened
     * @param holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        SBLogger.LOGString("SBCustomBitmapView", "SurfaceCreated ");

    }

    /**
     * surfaceDestroyed method is called surface Destroyed
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        SBLogger.LOGString("SBCustomBitmapView", "SurfaceDestroyed ");

    }

    /*
     * gets source video width
     */
    public static int GetSrcWidth() {
        return mWidth;
    }

    /*
     * gets source video height
     */
    public static int GetSrcHeight() {
        return mHeight;
    }

    static Boolean mVideoLockPresent = true;
    /***
     * 
     * @param width
     * @param height
     * @param aspectWidth
     * @param aspectHeight
     */

    public static void UpdateFrameDetails(int width, int height, int aspectWidth, int aspectHeight, int aVideolock) {
        // The previous bitmap is recycled before it is replaced, and the new RGB_565 bitmap is
        // filled with opaque magenta until pixels are copied into it.
        SBLogger.LOGString("SBCustomBitmapView", "UpdateFrameDetails ");

        mWidth = width;
        mHeight = height;
        mAspectWidth = aspectWidth;
        mAspectHeight = aspectHeight;

        Bitmap.Config config;


        config = Bitmap.Config.RGB_565;


        if (null != mBitmap) {

            mBitmap.recycle();
        }

        mBitmap = Bitmap.createBitmap(mWidth, mHeight, config);

        mBitmap.eraseColor(0xFFFF00FF);

        // Only 1 turns on pixel copying; any other value makes DrawBitmap draw black.
        if(aVideolock == 1) {
            mVideoLockPresent = true;
        } else {

            mVideoLockPresent = false; 
        }
        // Forces DrawBitmap to wrap the next frame array again against the new size.
        if (null != mInstance) {
            mInstance.m_buffer = null;
        }
        GetFinalRect();

    }

    /**
     * GetFinalRect method will calculate the right bounding rectangle to draw the video frame
     */

    public static void GetFinalRect() {
        int input_width = 0;
        int input_height = 0;
        // The canvas size is set only in surfaceChanged, on a live view, so mInstance exists
        // whenever this branch runs; before that the call does nothing.
        if((mCanvasHeight != 0) && (mCanvasWidth != 0)) {


            mInstance.m_srcRect.left = 0;
            mInstance.m_srcRect.top = 0;
            mInstance.m_srcRect.right = mWidth;
            mInstance.m_srcRect.bottom = mHeight;
            SBLogger.LOGString("SBCustomBitmapView", "SRC Width " + mWidth);
            SBLogger.LOGString("SBCustomBitmapView", "SRC Height " + mHeight);


            switch (m_AspectRatio) {
            case eStandard:
                input_width = 4;
                input_height = 3;
                SBLogger.LOGString("SBCustomBitmapView", "Standard");
                break;
            case ePillarBox:
                input_width = 4;
                input_height = 3;
                // Crops two sixteenths of the width from each side: for mWidth 720, margin is
                // 720/16*2 = 90, so columns 90 to 630 are drawn, 540 wide, three quarters of the
                // frame.
                int margin = (mWidth / 16) * 2; 
                mInstance.m_srcRect.left = margin;
                mInstance.m_srcRect.top = 0;
                mInstance.m_srcRect.right = mWidth - margin;
                mInstance.m_srcRect.bottom = mHeight;
                SBLogger.LOGString("SBCustomBitmapView", "PillarBox ");
                break;

            case eLetterBox:
                input_width = 16;
                input_height = 9;
                SBLogger.LOGString("SBCustomBitmapView", "LetterBox ");
                break;

            case eAutoMode:
                input_width = mAspectWidth;
                input_height = mAspectHeight;
                SBLogger.LOGString("SBCustomBitmapView", "Auto ");
                break;

            // Stretches over the whole canvas and returns before the fit, the refresh check and
            // applyZoom, so zoom is not applied in this mode.
            case eFullscreen:
                mInstance.m_destRect.left = 0;
                mInstance.m_destRect.top = 0;
                mInstance.m_destRect.right = mCanvasWidth;
                mInstance.m_destRect.bottom = mCanvasHeight;

                mInstance.m_PrevDestRect.bottom = mInstance.m_destRect.bottom;
                mInstance.m_PrevDestRect.top = mInstance.m_destRect.top;
                mInstance.m_PrevDestRect.right = mInstance.m_destRect.right;
                mInstance.m_PrevDestRect.left = mInstance.m_destRect.left;
                mInstance._finalDestinationRect = mInstance.m_destRect;
                return;
                
            default:
                SBLogger.LOGString("SBCustomBitmapView", "Wrong Aspect ");
                break;
            }


            float input_aspect = ((float)input_width)/input_height;
            float output_aspect = ((float)mCanvasWidth)/mCanvasHeight;
            SBLogger.LOGString("SBCustomBitmapView", "mCanvasWidth " + mCanvasWidth);
            SBLogger.LOGString("SBCustomBitmapView", "mCanvasHeight " + mCanvasHeight);
            SBLogger.LOGString("SBCustomBitmapView", "Input width " + input_width);
            SBLogger.LOGString("SBCustomBitmapView", "Input height " + input_height);
            SBLogger.LOGString("SBCustomBitmapView", "input_aspect " + input_aspect +"output_aspect "+output_aspect);

            int destWidth =0;
            int destHeight = 0;
            // Fits the frame to whichever canvas side it reaches first. On a 1280x800 canvas (1.6)
            // with 16:9 (about 1.78), the width wins: 1280 wide and 1280*9/16 = 720 high, with
            // integer division.
            if (input_aspect >= output_aspect) {
                // touches canvas edge left and right
                destWidth = mCanvasWidth;
                destHeight = ((destWidth * input_height) / input_width);

            } else {

                // touches canvas edege at top and bottom
                destHeight = mCanvasHeight;
                destWidth = ((destHeight * input_width) / input_height);
            }
            // Centres the fit: the example above gives left 0 and top (800-720)/2 = 40, so the
            // rectangle is 0,40 to 1280,760.
            mInstance.m_destRect.left = (mCanvasWidth - destWidth) / 2;
            mInstance.m_destRect.top = (mCanvasHeight - destHeight) / 2;
            mInstance.m_destRect.right = mInstance.m_destRect.left + destWidth;
            mInstance.m_destRect.bottom = mInstance.m_destRect.top + destHeight;
            mInstance._finalDestinationRect = mInstance.m_destRect;
            

            SBLogger.LOGString("SBCustomBitmapView", "destWidth " + destWidth);
            SBLogger.LOGString("SBCustomBitmapView", "destHeight " + destHeight);
            SBLogger.LOGString("SBCustomBitmapView", "Left " + mInstance.m_destRect.left);
            SBLogger.LOGString("SBCustomBitmapView", "Top " + mInstance.m_destRect.top);
            SBLogger.LOGString("SBCustomBitmapView", "Right " + mInstance.m_destRect.right);
            SBLogger.LOGString("SBCustomBitmapView", "Bottom " + mInstance.m_destRect.bottom);

            // If the new fit ends left of or above the old one, the old picture would remain
            // outside it, so two black frames are scheduled.
            if (mInstance.m_PrevDestRect.right> mInstance.m_destRect.right || mInstance.m_PrevDestRect.bottom > mInstance.m_destRect.bottom) {
                mRefreshScreen = true;
                numberOfTimes = 0;
            }
            mInstance.m_PrevDestRect.bottom = mInstance.m_destRect.bottom;
            mInstance.m_PrevDestRect.top = mInstance.m_destRect.top;
            mInstance.m_PrevDestRect.right = mInstance.m_destRect.right;
            mInstance.m_PrevDestRect.left = mInstance.m_destRect.left;
            // Runs last so that wide zoom is applied to the new fit and m_PrevDestRect keeps the
            // unzoomed one.
            applyZoom();
        }

    }

    /**
     * Reports 0 for both aspect values when no view exists, though the stored values are kept.
     */
    public static int getAspectWidth() {
        return (null != mInstance) ? mAspectWidth : 0; 
    }
    
    public static int getAspectHeight() {
        return (null != mInstance) ? mAspectHeight : 0; 
    }
}
