/*
 * Adapts the on-screen keypad to the on-screen control interface, building the keypad in
 * SetControlProps from the mode, recent-channels store and listener it was given earlier. When no
 * outside listener was supplied, the wrapper listens itself and turns an entered channel string
 * into an explicit channel change on the remote passed to SetControlProps. SetKeyPadMode and
 * setRecentChannels only affect a keypad built after them, and RemoveFromTree and SetVisibility
 * need SetControlProps first, since mKeypad starts null.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.ViewGroup;

import com.renvito.slingPlayer.DataBaseUtils.SBRecentChannels;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;

import java.util.ArrayList;

public class SBOnScreenKeyPadWrapper implements SBOnScreenControlInterface, SBOnScreenKeyPad.OnScreenKeyPadListener {

    private SBOnScreenKeyPad                 mKeypad = null;
    private SBOnScreenKeyPad.OnScreenKeyPadListener mList = null;
    /**
     * Read only inside SetControlProps, so changing it later does not affect a keypad already
     * built.
     */
    private int                              mKeyPadMode = 0;
    private SpmRemoteWrapper                 _remoteInstance   = null;
    private SBRecentChannels                        _recentChannels = null;
    
    public SBOnScreenKeyPadWrapper(SBOnScreenKeyPad.OnScreenKeyPadListener aList)
    {
        mList = aList;
    }

    public void SetKeyPadMode(int aMode)
    {
        mKeyPadMode = aMode;
    }

    public void setRecentChannels(SBRecentChannels aRecentChannels)
    {
        _recentChannels =  aRecentChannels; 
    }
    
    /* (non-Javadoc)
     * @see com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenControlInterface#RemoveFromTree(android.view.ViewGroup)
     */
    @Override
    public void RemoveFromTree(ViewGroup aParent) {
        mKeypad.RemoveFromTree(aParent);
    }

    /**
     * SetControlProps- set required properties(context, remote instance, view to add (parent)
     * to draw the on screen control )
     * 
     * @param aContext
     * @param aspmRemote
     * @param aParent
     * @param aVCommands
     */
    @Override
    public void SetControlProps(Context aContext, SpmRemoteWrapper aspmRemote, ViewGroup aParent,
            ArrayList<SpmRemoteCommand> aVCommands) {
        _remoteInstance = aspmRemote;
        // With no listener the wrapper registers itself, so ChannelEntered below receives the
        // keypad input; otherwise the caller's listener is registered instead.
        if (mList == null)
        {
            mKeypad = new SBOnScreenKeyPad(aParent,aContext, this, mKeyPadMode,_recentChannels);
        }
        else
        {
            mKeypad = new SBOnScreenKeyPad(aParent,aContext, mList, mKeyPadMode,_recentChannels);
        }
    }

    @Override
    public void SetVisibility(boolean aBool, boolean aAnimate) {
        mKeypad.EnableView(aBool, aAnimate);        
    }

    @Override
    public void ChannelEntered(String aChannelString) {
        // Sends the typed string unchanged as an explicit change, using the remote stored by
        // SetControlProps, which must have run first.
        _remoteInstance.ChangeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit, aChannelString, false);
        
    }
}
