package com.renvito.slingPlayer.C2P2.Model;

/**
 * States of a phone file with respect to the box; the copy-status table stores the ordinal.
 */
public class SpmC2P2Model {
	public enum eImageState {
		/**
		 * The ordinal is stored, so reordering or inserting values changes the meaning of saved
		 * rows.
		 */
		TYPE_NOT_COPIED, TYPE_COPIED
	}
}
