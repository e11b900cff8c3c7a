/*
 * Keeps one shared handler behind a synchronized factory. The handler holds the creating context,
 * the current caption options and the video view. The preview methods build a TextView with the
 * stored context, replace whatever the parent view showed, and colour it by packing the opacity's
 * alpha with the colour's RGB.
 */
package com.renvito.slingPlayer.spmControl.streaming.closedCaption;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionColor;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionOpacity;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionOptions;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionTextAttribs;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionWindowAttribs;

/**
 * Closed captions of the stream and their preview. One handler exists at a time;
 * GetCCRenderHandler with a context creates it, with null only returns the existing one.
 * disableCCRender drops it for a stream without captions.
 */
public class SpmCCRenderHandler
{
	private static final String _TAG = "SpmCCRenderHandler";
	/**
	 * Static, so every caller shares it. After CleanUp clears it, the next GetCCRenderHandler with
	 * a context builds a new handler, and the old options and video view are lost.
	 */
	private static SpmCCRenderHandler _instance = null;

	private Context _context = null;
	private SpmClosedCaptionOptions _ccOptions = null;
	private ViewGroup _videoView = null;

	private SpmCCRenderHandler(Context aContext)
	{
		_context = aContext;
	}

	public static synchronized SpmCCRenderHandler GetCCRenderHandler(Context aContext)
	{
		// An existing handler is returned even when a different context is passed. The first
		// caller's context stays in use until CleanUp.
		if ((null == _instance) && (null != aContext))
		{
			_instance = new SpmCCRenderHandler(aContext);
		}
		return _instance;
	}

	public static synchronized void CleanUp()
	{
		if (null != _instance)
		{
			_instance = null;
		}
	}

	/**
	 * Not synchronized itself, but CleanUp is, so the reset runs under the class lock.
	 */
	public static void disableCCRender()
	{
		CleanUp();
	}

	public void initClosedCaption(SpmClosedCaptionOptions aOptions)
	{
		_ccOptions = aOptions;
	}

	public void unInitClosedCaption()
	{
		_ccOptions = null;
	}

	public SpmClosedCaptionOptions getCCOptions()
	{
		return _ccOptions;
	}

	public void setCCOptions(SpmClosedCaptionOptions aOptions, int aUpdateFlag)
	{
		// aUpdateFlag is only logged here. The whole options object is replaced whatever the flag
		// says.
		_ccOptions = aOptions;
		SpmLogger.LOGString(_TAG, "setCCOptions: update flag = " + aUpdateFlag);
	}

	public void setVideoView(ViewGroup aVideoView)
	{
		_videoView = aVideoView;
	}

	/**
	 * Shows aPreviewText in aParentView with the given look. Returns 0, or -1 without a parent.
	 */
	public int getCCPreview(ViewGroup aParentView, String aPreviewText, SpmClosedCaptionTextAttribs aTextAttribs,
			SpmClosedCaptionWindowAttribs aWindowAttribs)
	{
		if (null == aParentView)
		{
			return -1;
		}
		TextView preview = new TextView(_context);
		preview.setText(aPreviewText);
		if (null != aTextAttribs)
		{
			preview.setTextColor(toColor(aTextAttribs._color, aTextAttribs._opacity));
			// Single-argument setTextSize takes scaled pixels (sp), so _textSize is read in sp.
			preview.setTextSize(aTextAttribs._textSize);
		}
		if (null != aWindowAttribs)
		{
			preview.setBackgroundColor(toColor(aWindowAttribs._color, aWindowAttribs._opacity));
		}
		// Clearing the parent first means repeated previews replace each other instead of
		// stacking.
		aParentView.removeAllViews();
		aParentView.addView(preview);
		return 0;
	}

	/**
	 * Fills a aWidth x aHeight swatch in aParentView with the colour at the opacity.
	 */
	public int getCCPreview(ViewGroup aParentView, int aWidth, int aHeight, SpmClosedCaptionColor aColor,
			SpmClosedCaptionOpacity aOpacity)
	{
		if (null == aParentView)
		{
			return -1;
		}
		TextView swatch = new TextView(_context);
		swatch.setBackgroundColor(toColor(aColor, aOpacity));
		aParentView.removeAllViews();
		// The size goes into ViewGroup.LayoutParams, so aWidth and aHeight are pixels or the
		// MATCH_PARENT and WRAP_CONTENT constants.
		aParentView.addView(swatch, new ViewGroup.LayoutParams(aWidth, aHeight));
		return 0;
	}

	private int toColor(SpmClosedCaptionColor aColor, SpmClosedCaptionOpacity aOpacity)
	{
		// Color.red, green and blue pull out bits 16–23, 8–15 and 0–7 of the colour's RGB, and
		// argb puts the alpha on top. For example, alpha 128 with RGB 0xFFFFFF gives 0x80FFFFFF.
		return Color.argb(aOpacity.getAlpha(), Color.red(aColor.getRgb()), Color.green(aColor.getRgb()),
				Color.blue(aColor.getRgb()));
	}
}
