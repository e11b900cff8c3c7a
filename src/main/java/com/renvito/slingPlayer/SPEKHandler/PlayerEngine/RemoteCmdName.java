package com.renvito.slingPlayer.SPEKHandler.PlayerEngine;

/*
 * This Class holds a Remote control command name and its index
 */

public class RemoteCmdName {
	
	// Remote command text and its index
	public String remoteCmdName;
	/**
	 * Index paired with the command text.
	 */
	public int cmdIndex;
}
