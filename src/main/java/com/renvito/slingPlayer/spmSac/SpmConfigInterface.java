package com.renvito.slingPlayer.spmSac;

/**
 * Access to the engine's configuration sets (values the account service's config carries).
 */
public interface SpmConfigInterface
{
	/**
	 * Looks up one value by set name, resource name and resource type.
	 */
	String GetConfigParam(String a_szSetName, String a_szResName, String a_szResType);
}
