/*
 * Creates one shared instance on first request and decides, from the player engine's live state,
 * whether the recent command should be hidden.
 */
package com.renvito.slingPlayer.UiUtilities;

import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerApp;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine;

/*
 * Configuration class. Used whenever something is required to used about the engine from anywhere in the application.
 */

public class SBPlayerConfiguration 
{
    private static SBPlayerConfiguration instance = null;

    public static SBPlayerConfiguration InitSBPlayerConfiguration() 
    {
        if (instance == null) 
        {
            instance = new SBPlayerConfiguration();
        }
        return instance;
    }

    private SBPlayerConfiguration()
    {

    }
    public Boolean HideRecentCommand()
    {
        PlayerEngine Engine = PlayerApp.GetInstance().GetPlayerEngineInstance();
        // Returns true only when initialization has completed, the engine is initialized and
        // streaming, and the connected box's country value is 2; the engine is fetched before any
        // of these checks.
        if(PlayerApp.InitializedCompleted() && Engine.IsEngineInitialized() && Engine.IsStreaming() && Engine.GetConnectedSBCountry() == 2)
            return true;
        else
            return false;
    }
}
