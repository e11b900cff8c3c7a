/*
 * GLSurfaceView that draws video through an OpenGLRenderer, hands every touch to the given gesture
 * detector, and keeps the newest instance in a static field so JNIStop can stop it.
 */
package com.renvito.slingPlayer.Widgets;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvito.slingPlayer.UiUtilities.SBLogger;

public class SBVideoRenderView extends GLSurfaceView {

	private OpenGLRenderer mRenderer;
	GestureDetector m_Det = null;
	private static SBVideoRenderView m_Instance = null;

	private SBVideoRenderView(Context context,GestureDetector det) {
		super(context);
		SBLogger.LOGString("OpebGLRenderer", "SBVideoRenderView++");
		mRenderer = new OpenGLRenderer();
		setRenderer(mRenderer);
		m_Det = det;
		m_Instance = this;
		SBLogger.LOGString("OpebGLRenderer", "SBVideoRenderView--");
	}

	/**
	 * Each call builds a new view and replaces the static instance; JNIStop before the first call
	 * throws.
	 */
	static public SBVideoRenderView GetInstance(Context aContext,
			GestureDetector aDet) {
		m_Instance = new SBVideoRenderView(aContext,aDet);
		return m_Instance;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return m_Det.onTouchEvent(event);
	}

	public void Start() {
		mRenderer.Start();
		 onResume();
	}

	
	/**
	 * Pauses the GL thread before stopping the renderer, the reverse of Start.
	 */
	public void Stop() {
		onPause();
		mRenderer.Stop(); 
	}

	static public void JNIStop()
	{
		m_Instance.Stop();
	}
	public void SetVideoOffset(int a_nVideoOffset)
	{
		mRenderer.SetVideoOffset(a_nVideoOffset);
	}
}
