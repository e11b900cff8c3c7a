package com.renvito.slingPlayer.C2P2;

/**
 * Implementations return true only when they fully handled the back press.
 */
public interface ISpmC2P2BackPressListener {
    /**
     * This will be called when back key is pressed, listener can consume this if needed.
     * 
     * @return true if listener has consumed the onBackPressed event.
     */
    public boolean onBackPressed();
}
