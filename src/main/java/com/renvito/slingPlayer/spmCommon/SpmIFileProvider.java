package com.renvito.slingPlayer.spmCommon;

import java.io.File;

/**
 * Maps a path asked for by the native engine to a file the application provides.
 */
public interface SpmIFileProvider
{
	/**
	 * Called with the path the native engine named; the returned File is what stands for it.
	 */
	File getFile(String aFilePath);
}
