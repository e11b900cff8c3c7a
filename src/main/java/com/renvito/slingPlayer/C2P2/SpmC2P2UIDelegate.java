package com.renvito.slingPlayer.C2P2;

/**
 * UI side of the C2P2 model's callbacks.
 */
public interface SpmC2P2UIDelegate {

	public enum EState {
		STATE_GET_IIMAGE_LIST_FUNCTION_EXECUTION_COMPLETED
	}

	/**
	 * Receives the state the model has reached; EState has only one value.
	 */
	public void handleC2P2UIEvents(EState eState);
}
