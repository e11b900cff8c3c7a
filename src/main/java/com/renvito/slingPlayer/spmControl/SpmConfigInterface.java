package com.renvito.slingPlayer.spmControl;

/**
 * Read access to the engine's configuration items, handed to the stream settings so that they
 * can size a stream from the product configuration.
 */
public interface SpmConfigInterface
{
	public String getConfigParam(String a_szSetName, String a_szResName, String a_szResType);

	/**
	 * The same lookup as above, narrowed by the given resource level list.
	 */
	public String getConfigParam(String a_szSetName, String a_szResName, String a_szResType, String[] a_szResourceLevel);
}
