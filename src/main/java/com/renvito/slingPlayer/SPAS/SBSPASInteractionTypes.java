/*
 * Request kinds 1, 2 and 3 that SBSPASCommunicator stores and compares to choose reply parsing.
 */
package com.renvito.slingPlayer.SPAS;

public interface SBSPASInteractionTypes {
	
	public static final int SM_SPAS_CHECK_FOR_REGISTRATION	= 1;
	public static final int SM_SPAS_REGISTRATION_PROCESS	= SM_SPAS_CHECK_FOR_REGISTRATION + 1;
	public static final int SM_SPAS_CHECK_FOR_VER_UPDATE	= SM_SPAS_REGISTRATION_PROCESS  + 1;	
}
