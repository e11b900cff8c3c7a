/*
 * Lists the colours and opacities a caption preview can use, each constant carrying its raw value.
 * A colour is a 24-bit RGB value with no alpha byte, and an opacity is an 8-bit alpha.
 */
package com.renvito.slingPlayer.spmControl;

/**
 * Colours and opacities of a closed caption preview window.
 */
public class SpmClosedCaptionConstants
{
	public enum SpmClosedCaptionColor
	{
		ESpmClosedCaptionColorWhite(0xFFFFFF),
		ESpmClosedCaptionColorBlack(0x000000),
		ESpmClosedCaptionColorRed(0xFF0000),
		ESpmClosedCaptionColorGreen(0x00FF00),
		ESpmClosedCaptionColorBlue(0x0000FF),
		ESpmClosedCaptionColorYellow(0xFFFF00);

		private int _rgb;

		SpmClosedCaptionColor(int aRgb)
		{
			_rgb = aRgb;
		}

		public int getRgb()
		{
			return _rgb;
		}
	}

	public enum SpmClosedCaptionOpacity
	{
		ESpmClosedCaptionOpacitySolid(0xFF),
		/**
		 * 0x80 is 128 of 255, close to half opacity, and 0x00 is fully transparent.
		 */
		ESpmClosedCaptionOpacityTranslucent(0x80),
		ESpmClosedCaptionOpacityTransparent(0x00);

		private int _alpha;

		SpmClosedCaptionOpacity(int aAlpha)
		{
			_alpha = aAlpha;
		}

		public int getAlpha()
		{
			return _alpha;
		}
	}
}
