/*
 * Ties a volume panel's seek bar, mute icon and key input to SpmVolumeManager. The constructor
 * finds the panel views by resource name in the parent, sets the bar's maximum from the manager
 * and its progress to the current volume. Changes to the bar, whether from the user, the key
 * handler or toggleMute, reach the manager through onProgressChanged, which also sets the icon and
 * m_Mute. setVolumeLevel works the other way, reading the manager and refreshing the bar. Keys are
 * handled only while the frame is visible and focused, which ShowScreen arranges.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmVolumeManager;
import com.renvito.slingPlayer.Widgets.SpmVolumeBar;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SBVolumeTabHandler implements  View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnKeyListener
{
    private final int    OPAQUE_ALPHA      = 255;
    private final int    TRANSLUCENT_ALPHA = 125;

    /**
     * Mirrors the icon state; toggleMute, onProgressChanged and setVolumeLevel set it, and a
     * volume of zero counts as muted.
     */
    private boolean      m_Mute            = false;

    SBOnScreenControlsHandler.RemoteFunctionType m_State = SBOnScreenControlsHandler.RemoteFunctionType.REMOTE_TAB_DVR;
    ViewGroup            m_VolumeTab       = null;
    ViewGroup            m_Parent          = null;
    SBOnScreenDVR        m_DVR             = null;
    SBRemoteDPadFlipper  m_DPAD            = null;
    SBOnScreenKeyPadWrapper       m_KeyPad          = null;
    SBMiscRemoteOptions          m_Misc            = null;
    Context              m_context         = null;
    LinearLayout         m_VolumeControl   = null;
    SeekBar              m_VolumeBar       = null;
    ImageView            m_VolumeIcon      = null;
    SpmVolumeBar m_OpaqueProgressBar       = null;
    SBOnScreenKeyPad.OnScreenKeyPadListener mList = null;

    private ViewGroup  _volumeFrame;
    
    /**
     * constructor
     * @param aContext
     * @param aParent - View to draw volume bar UI
     */
    public SBVolumeTabHandler(Context aContext, ViewGroup aParent)
    {

        m_context = aContext;

        m_Parent = aParent;
        
        SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance(aContext.getApplicationContext());
        int vol =0;
        // With no manager the bar starts at 0 with a maximum of 10.
        if (volumeMgr != null)
        {
         vol = volumeMgr.getVolume();
        }
        
        int volumeFrameId  = SBUtils.getFileResourceID(m_context	, "id", "VolumeControl",false);
        _volumeFrame  = (LinearLayout) aParent.findViewById(volumeFrameId);
        _volumeFrame.setFocusable(true); 
        _volumeFrame.setFocusableInTouchMode(true);         
         // focus is need to receive the key event
        _volumeFrame.setOnKeyListener(this);
        
        // Same id as the frame, and View.findViewById matches the view itself first, so this
        // resolves to the frame.
        int volumeControlId  = SBUtils.getFileResourceID(m_context	, "id", "VolumeControl",false);
        m_VolumeControl  = (LinearLayout) _volumeFrame.findViewById(volumeControlId);
       
        int volumeBarId  = SBUtils.getFileResourceID(m_context	, "id", "VolumeBar",false);
        m_VolumeBar = (SeekBar) _volumeFrame.findViewById(volumeBarId);
        m_VolumeBar.setOnSeekBarChangeListener(this);

        int volumeIconId  = SBUtils.getFileResourceID(m_context	, "id", "VolumeIcon",false);
        m_VolumeIcon = (ImageView) _volumeFrame.findViewById(volumeIconId);
        m_VolumeIcon.setOnClickListener(this);

        m_OpaqueProgressBar = new SpmVolumeBar(m_context.getResources(), m_context);
       
        int maxVol = 10;
        if (volumeMgr != null)
        {
         maxVol = volumeMgr.getMaxVolume();
        }
        // The maximum is set before the progress, so the current volume is applied within the
        // bar's final range.
        m_VolumeBar.setMax(maxVol);
        m_VolumeBar.setKeyProgressIncrement(1);
        m_VolumeBar.setProgress(vol);
    }

    public void RemoveFromTree(ViewGroup aParent)
    {
        SpmLogger.LOGString("SBOnScreenControls", "RemoveFromTree ++");

        // The frame is nulled, so ShowScreen, getVisibility and setVisibility throw
        // NullPointerException after this.
        aParent.removeView(_volumeFrame);
        
        _volumeFrame = null;        
    }


    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v)
    {
        int volumeIconId  = SBUtils.getFileResourceID(m_context	, "id", "VolumeIcon",false); 

        if (v.getId() == volumeIconId)
        {
			toggleMute();
        }
    }
   
    public void toggleMute()
    {
        // setProgress calls onProgressChanged when the value changes, so the manager also receives
        // it; example: muting at volume 5 sets progress 0, which calls setVolume(0, 0).
        if (m_Mute)
        {
            Mute(false);
            int iconUnmuteDrawableId = SBUtils.getFileResourceID(m_context	, "drawable", "icon_unmute",false);
            m_VolumeIcon.setImageResource(iconUnmuteDrawableId);
            m_Mute = false;
            m_VolumeBar.setProgress(getVolumeLevel());
        }
        else
        {
            Mute(true);
            int iconMuteDrawableId = SBUtils.getFileResourceID(m_context	, "drawable", "icon_mute",false);
            m_VolumeIcon.setImageResource(iconMuteDrawableId);
            m_Mute = true;
            m_VolumeBar.setProgress(0);
        }
        m_VolumeControl.invalidate();
    }
    
    /**
     * 
     * changeVolume - adjust volume level and refresh the volume UI
     * 
     * @param aIncrease
     */
    public void changeVolume(boolean aIncrease)
    {
        SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
        if (aIncrease)
        {
            if (volumeMgr != null)
            {
               // Steps by 8 through the manager, then setVolumeLevel reads the result back into
               // the bar and icon.
               volumeMgr.adjustVolumeRaise(8);
            }
        }
        else
        { 
            if ( volumeMgr != null )
            {
               volumeMgr.adjustVolumeLower(8);
            }
        }
         setVolumeLevel();
    }

    
    /**
     * To set ON/OFF MUTE
     *  
     * @param a_bMute
     * 
     */
    public void Mute(boolean a_bMute)
    {
        SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
        if (volumeMgr != null)
        {
            // The manager is toggled only when its state differs, so Mute(true) twice still leaves
            // it muted.
            if ( !a_bMute)
            {
    
                if (true == volumeMgr.isMute())
                {
                // True means that it is muted, so unmute it
                    volumeMgr.toggleMute();
                }
            }
            else
            {
                if (!volumeMgr.isMute())
                {
                // False means that it is unmuted, so mute it
                    volumeMgr.toggleMute();
                }
            }
        }
    }
        

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
        // Reads the bar rather than the progress argument; both hold the same value here.
        int vol = m_VolumeBar.getProgress();
        if (volumeMgr != null)
        {
            volumeMgr.setVolume(vol, 0);
        }
        int iconmuteDrawableId = SBUtils.getFileResourceID(m_context, "drawable", "icon_mute",false);
        int iconUnmuteDrawableId = SBUtils.getFileResourceID(m_context	, "drawable", "icon_unmute",false);
        // Zero shows the mute icon whatever the manager's mute flag says.
        if (vol == 0)
        {
             m_VolumeIcon.setImageResource(iconmuteDrawableId);
             m_Mute = true;
        }
        else
        {
             m_VolumeIcon.setImageResource(iconUnmuteDrawableId);
             m_Mute = false;
        }
        m_VolumeBar.invalidate();
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    public void ShowScreen(boolean aShow)
    {
    	// Only an INVISIBLE frame is made VISIBLE; a GONE frame keeps its state, and aShow is not
    	// read.
    	if(_volumeFrame.getVisibility() == View.INVISIBLE )
    		_volumeFrame.setVisibility(View.VISIBLE);

        // Focus lets onKey receive key events while the panel is shown.
        _volumeFrame.requestFocus();
        setVolumeLevel();
    }
    
    public void setVolumeLevel()
    {
        int iconmuteDrawableId = SBUtils.getFileResourceID(m_context, "drawable", "icon_mute",false);
        int iconUnmuteDrawableId = SBUtils.getFileResourceID(m_context	, "drawable", "icon_unmute",false);
        int nVol = getVolumeLevel();
        if (nVol == 0)
        {
             m_VolumeIcon.setImageResource(iconmuteDrawableId);
             m_Mute = true;
        }
        else
        {
             m_VolumeIcon.setImageResource(iconUnmuteDrawableId);
             m_Mute = false;
        }

        // If this changes the bar, onProgressChanged writes the same value back to the manager.
        m_VolumeBar.setProgress(getVolumeLevel());
        m_VolumeBar.setOnKeyListener(null);
    }

    private int getVolumeLevel()
    {
        int vol = 0;
        SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
        if (volumeMgr != null)
        {
        vol = volumeMgr.getVolume();
        }
        return vol;
    }

    @Override
    public boolean onKey(View v,int aKeyCode,KeyEvent aEvent)
    {
        // Returning true consumes the key, including the ACTION_DOWN events that the cases below
        // ignore.
        boolean lbRet = true;
        if( v == _volumeFrame && _volumeFrame.getVisibility() == View.VISIBLE )
        {
            // Used only when there is no manager.
            int maxVol = 15;            
            SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
            if (volumeMgr != null)
            {
                maxVol = volumeMgr.getMaxVolume();
            }   

            switch( aKeyCode )
            {

            case KeyEvent.KEYCODE_VOLUME_UP:
                if (aEvent.getAction() == KeyEvent.ACTION_UP)
                {
                    // Example: volume 5 with repeat count 2 gives 8; at 9 it gives 12, clamped to
                    // a maximum of 10.
                    int newVol = getVolumeLevel() + 1 + aEvent.getRepeatCount();
                    if (newVol > maxVol)
                    {
                      newVol = maxVol;
                    }
                    m_VolumeBar.setProgress(newVol);
                }

                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (aEvent.getAction() == KeyEvent.ACTION_UP)
                {

                    // Clamped at zero; example: volume 1 with repeat count 3 gives -3, so 0 is
                    // set.
                    int newVol = getVolumeLevel() - 1 -aEvent.getRepeatCount();
                    if (newVol < 0)
                    {
                     newVol = 0;
                    }
                    m_VolumeBar.setProgress(newVol);

                }
                break;
                
            // Left and right act like volume down and up, with the same clamping.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if( aEvent.getAction() == KeyEvent.ACTION_UP )
                {
                    int newVol = getVolumeLevel() - 1 -aEvent.getRepeatCount();
                    if (newVol < 0)
                    {
                     newVol = 0;
                    }
                    m_VolumeBar.setProgress(newVol);

                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if( aEvent.getAction() == KeyEvent.ACTION_UP )
                {
                    int newVol = getVolumeLevel() + 1 + aEvent.getRepeatCount();
                    if (newVol > maxVol)
                    {
                      newVol = maxVol;
                    }
                    m_VolumeBar.setProgress(newVol);
                }
                break;
            default:
                // Other keys are not consumed, so normal handling continues.
                lbRet = false;
            }
        }        
        else
        {
            lbRet = false;
        }
        
        return lbRet;
    }

    public int getVisibility(){
        return _volumeFrame.getVisibility();
    }

    public void setVisibility(int visible){
    	_volumeFrame.setVisibility(visible);
    } 
}
