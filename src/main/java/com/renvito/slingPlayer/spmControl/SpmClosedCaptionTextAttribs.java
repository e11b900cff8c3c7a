/*
 * Holds the caption text's colour, opacity and size as public mutable fields, which default to
 * solid white text at size 16.
 */
package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionColor;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionOpacity;

/**
 * Look of closed caption text.
 */
public class SpmClosedCaptionTextAttribs
{
	public SpmClosedCaptionColor _color = SpmClosedCaptionColor.ESpmClosedCaptionColorWhite;
	public SpmClosedCaptionOpacity _opacity = SpmClosedCaptionOpacity.ESpmClosedCaptionOpacitySolid;
	public float _textSize = 16;
}
