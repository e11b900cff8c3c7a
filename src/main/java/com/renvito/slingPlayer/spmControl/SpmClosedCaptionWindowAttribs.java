/*
 * Holds the caption window's colour and opacity, which default to black at the translucent alpha
 * 0x80, about half of full opacity.
 */
package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionColor;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionOpacity;

/**
 * Look of the window behind closed caption text.
 */
public class SpmClosedCaptionWindowAttribs
{
	public SpmClosedCaptionColor _color = SpmClosedCaptionColor.ESpmClosedCaptionColorBlack;
	public SpmClosedCaptionOpacity _opacity = SpmClosedCaptionOpacity.ESpmClosedCaptionOpacityTranslucent;
}
