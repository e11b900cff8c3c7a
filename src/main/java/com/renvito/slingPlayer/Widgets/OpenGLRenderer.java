/*
 * Bridges a GLSurfaceView's render callbacks to native code. Surface creation initializes the
 * native renderer and hands it the stored video offset, size changes are passed on as width and
 * height, and each frame is drawn by a native call. The offset given to SetVideoOffset is only
 * held in a field until onSurfaceCreated sends it to native code.
 */
package com.renvito.slingPlayer.Widgets;

import android.opengl.GLSurfaceView;

import com.renvito.slingPlayer.UiUtilities.SBLogger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class OpenGLRenderer implements GLSurfaceView.Renderer
{
	private int mVideoOffset = 0;
	
    public OpenGLRenderer()
    {
    	
    }
    
    public void SetVideoOffset(int a_nVideoOffset)
    {
    	mVideoOffset = a_nVideoOffset;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    	SBLogger.LOGString( "OpebGLRenderer", "onSurfaceCreated++");
        // Java thread priorities run from 1 to 10 with 5 as normal, so 3 puts the rendering thread
        // below default priority.
        Thread.currentThread().setPriority(3);
        OpenGLRenderer.nativeInit();
        setOffsettoVideoRenderer(mVideoOffset);
        SBLogger.LOGString( "OpebGLRenderer", "onSurfaceCreated--");
    }

    public void onSurfaceChanged(GL10 gl, int w, int h)
    {
    	SBLogger.LOGString( "OpebGLRenderer", "onSurfaceChanged++");
        OpenGLRenderer.nativeResize(w, h);
        SBLogger.LOGString( "OpebGLRenderer", "onSurfaceChanged--");
    }

    public static native void setOffsettoVideoRenderer(int offset);
    
    public static native void nativeInit();
    
    public static native void nativeResize(int w, int h);
   
    public static native void nativeRender();
   
    public static native void nativeDone();

    public static native void nativePause();
    
    public void onDrawFrame(GL10 gl)
    {
        OpenGLRenderer.nativeRender();
    }
    
    public void Start()
    {
    	SBLogger.LOGString( "OpebGLRenderer", "Start++");
    	SBLogger.LOGString( "OpebGLRenderer", "Start--");
    }
    
    public void Stop()
    {
    	SBLogger.LOGString( "OpebGLRenderer", "Stop++");
    	SBLogger.LOGString( "OpebGLRenderer", "Stop--");
    }
}
