package com.renvito.slingPlayer.spmRemote.ui.skin;

/**
 * An image asset of the skin remote (a layout's background), as the native layer describes it:
 * the file that holds the image.
 */
public class SBAssetInfo
{
	/**
	 * Kept as given; SpmRemote decodes it with BitmapFactory.decodeFile.
	 */
	private String _assetPath = null;

	public SBAssetInfo(String aAssetPath)
	{
		_assetPath = aAssetPath;
	}

	public String getAssetPath()
	{
		return _assetPath;
	}
}
