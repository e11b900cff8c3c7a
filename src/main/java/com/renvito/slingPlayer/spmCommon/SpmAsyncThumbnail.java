/*
 * Holds one frame's bytes with its width, height and pts. The getter returns the same array the
 * constructor got, so a write by any holder shows in all of them.
 */
package com.renvito.slingPlayer.spmCommon;

/**
 * One encoded video frame the engine reports with an E_SE_AsyncThumbnail event.
 */
public class SpmAsyncThumbnail
{
	private byte[] _data;
	private int _width;
	private int _height;
	private int _pts;

	public SpmAsyncThumbnail(byte[] aData, int aWidth, int aHeight, int aPts)
	{
		_data = aData;
		_width = aWidth;
		_height = aHeight;
		_pts = aPts;
	}

	public byte[] getThumbnailData()
	{
		return _data;
	}

	public int getThumbnailWidth()
	{
		return _width;
	}

	public int getThumbnailHeight()
	{
		return _height;
	}

	public int getThumbnailPts()
	{
		return _pts;
	}
}
