/*
 * Splits a remote command list across two D-pad screens, with the first eight commands on the main
 * pad and the next eight on the second, and toggles between them with a flipper button.
 * SetControlProps inflates the flipper layout into the parent, builds both pads and the animation
 * handler, and sets a static mode from whether each pad reports both left and right unused.
 * SetVisibility then shows or hides the root view, animated or not, and shows or hides the pad
 * picked by that mode and by the current flip state. SetControlProps must run before any other
 * call, since every view field starts null.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;

import java.util.ArrayList;

public class SBRemoteDPadFlipper implements SBOnScreenControlInterface,View.OnClickListener{

    /**
     * Each pad takes exactly this many commands, so the list given to SetControlProps needs at
     * least 16 entries, or ArrayList.get throws IndexOutOfBoundsException.
     */
    private static final int MAX_COMMANDS_IN_ONE_DPAD_SCREEN = 8;
    /**
     * Mode values for mDPADScreenToShow; they are only compared for equality.
     */
    private static final int SHOW_ONLY_FISRT_D_PAD_SCREEN = 1;
    private static final int SHOW_ONLY_SECOND_D_PAD_SCREEN = 2;
    private static final int SHOW_ONLY_BOTH_D_PAD_SCREEN = 4;
    
    /**
     * Static, so the value chosen by one instance is seen by every instance; SetControlProps
     * resets it to both and then narrows it for the control it sets up.
     */
    private static int mDPADScreenToShow = SHOW_ONLY_BOTH_D_PAD_SCREEN;
    
    
	private Context _context =  null;
	private SBDpadMain mMainDpad    = null;
    private SBDpadSecond mSecondDpad = null;
    private ImageButton mFlipper   = null;
    private ViewGroup mParentView = null;
    private ViewGroup mRootViewForDpad = null;
	/**
	 * True while the main pad is the one shown; the flipper click flips it, and SetControlProps
	 * resets it to true.
	 */
	private boolean mCurrentViewIsMainDPad = true;
	/**
	 * Last state applied by SetVisibility; it starts false, so a first call that hides does
	 * nothing.
	 */
	boolean m_UIState;
	private SBOnscreenCtlAnimationHandler m_AnimationHandler = null;
	private SpmRemoteWrapper              _remoteInstance   = null;
    
    @Override
    public void RemoveFromTree(ViewGroup aParent) 
    {
        // Each pad removes its own views before the root is removed; with the root nulled,
        // SetVisibility would fail until SetControlProps runs again.
        mMainDpad.RemoveFromTree();
        mSecondDpad.RemoveFromTree();
        aParent.removeView(mRootViewForDpad);
        mRootViewForDpad = null;
    }
    
    /**
     * 
     * SetControlProps- set required properties(context, remote instance, view to add (parent)
     * to draw the on screen control )
     * 
     * @param aContext
     * @param aspmRemote
     * @param aParent
     * @param aVCommands
     */
    @Override
    public void SetControlProps(Context aContext, SpmRemoteWrapper aspmRemote, ViewGroup aParent,ArrayList<SpmRemoteCommand> aVCommands) 
    {
        _context = aContext;
        mParentView = aParent;
        _remoteInstance = aspmRemote;

        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int dpadFlipperLayoutId = SBUtils.getFileResourceID(_context, "layout", "dpadflipper",false);

        // Inflating with the parent as root attaches the layout at once, so the findViewById calls
        // below can reach the flipper view and button.
        inflater.inflate(dpadFlipperLayoutId, mParentView);    
        
        int flipperViewId = SBUtils.getFileResourceID(_context, "id", "flipperView",false);
        
        mRootViewForDpad = (ViewGroup) mParentView.findViewById(flipperViewId);
        
        int filpperbuttonId = SBUtils.getFileResourceID(_context, "id", "Filpperbutton",false);
        
        mFlipper = (ImageButton) mParentView.findViewById(filpperbuttonId);
        mFlipper.setOnClickListener(this);
        //Now add the Dpad main to the parent.
        InitializeTheDpadViews(_context,aParent,aVCommands);
        
        // Built after the pads, on the root view, with both fades registered so SetVisibility can
        // run either one.
        m_AnimationHandler = new SBOnscreenCtlAnimationHandler(_context, mRootViewForDpad);
    	
        m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
        m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
        //The Initial View is hidden
        mRootViewForDpad.setVisibility(View.INVISIBLE);

        mCurrentViewIsMainDPad = true;

        boolean lMainDpadState = mMainDpad.IsLeftRightBothInvisible();
        
        boolean lSecondDpadState = mSecondDpad.IsLeftRightBothInvisible();
        
        // If either pad has left and right both unused, only one screen is useful and flipping is
        // disabled.
        if(lMainDpadState || lSecondDpadState)
        {
        	 //Hide the flipper 
        	mFlipper.setVisibility(View.INVISIBLE);
        }
        
        // Example: main reports true and second false, so the mode becomes first-only and animated
        // shows always use the main pad.
        mDPADScreenToShow = SHOW_ONLY_BOTH_D_PAD_SCREEN;
        // When both screens report unused, neither branch runs and the mode stays at both.
        if(lMainDpadState == true && lSecondDpadState == false)
        {
        	mDPADScreenToShow = SHOW_ONLY_FISRT_D_PAD_SCREEN;
        }
        else if(lMainDpadState == false && lSecondDpadState == true)
        {
        	mDPADScreenToShow = SHOW_ONLY_SECOND_D_PAD_SCREEN;
        }
        

    }
    
    /**
     * 
     * InitializeTheDpadViews - This method will create two dpad view
     * primary and secondary
     * 
     * @param aContext
     * @param aParent
     * @param aVCommands
     */
    private void InitializeTheDpadViews(Context aContext, ViewGroup aParent,ArrayList<SpmRemoteCommand> aVCommands)
    {
        // Example: with 20 commands, 0 to 7 go to the main pad, 8 to 15 to the second, and 16 to
        // 19 are not used.
        int i = 0;
        ArrayList<SpmRemoteCommand> lFirstList = new ArrayList<SpmRemoteCommand>();
        for( ; i < MAX_COMMANDS_IN_ONE_DPAD_SCREEN; i++)
        {
        	SpmRemoteCommand lCommand = aVCommands.get(i);
            lFirstList.add(lCommand);
        }
        //Create the main dpad with commands
        mMainDpad = new SBDpadMain(aContext,_remoteInstance, aParent, lFirstList);
        
        ArrayList<SpmRemoteCommand> lSecondList = new ArrayList<SpmRemoteCommand>();
        for( i = 0; i < MAX_COMMANDS_IN_ONE_DPAD_SCREEN; i++)
        {
        	SpmRemoteCommand lCommand = aVCommands.get(i + MAX_COMMANDS_IN_ONE_DPAD_SCREEN);
            lSecondList.add(lCommand);
        }
        //Create the second dpad with commands
        mSecondDpad = new SBDpadSecond(aContext,_remoteInstance, aParent, lSecondList);
        
        
    }

    @Override
    public void SetVisibility(boolean aBool,boolean aAnimate) 
	{
		// Repeated calls with the state already applied are ignored, so no fade restarts.
		if( m_UIState != aBool )
		{
			
			if(aAnimate)
			{
				if(aBool)
				{
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					// Only a GONE root is made VISIBLE here; the INVISIBLE root left by
					// SetControlProps is not changed by this branch.
					if(mRootViewForDpad.getVisibility() == View.GONE)
					{
					    mRootViewForDpad.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}
			}
			else
			{
			
				if(aBool)
				{
				    mRootViewForDpad.setVisibility(View.VISIBLE);
				}
				else
				{
					// An unfinished fade-in is cancelled before the root is set GONE.
					boolean hasEnded = m_AnimationHandler.hasAnimationEnded(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					if(!hasEnded)
					{
						m_AnimationHandler.cancelAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					}
				    mRootViewForDpad.setVisibility(View.GONE);
				    
				}

			}
			
			// Second stage drives the pads: when animated, both-mode follows the flip state,
			// first-only uses the main pad, and any other mode uses the second.
			if(aAnimate)
            {
                if(aBool)
                {
                    if ( mDPADScreenToShow == SHOW_ONLY_BOTH_D_PAD_SCREEN )
                    {
    							if ( mCurrentViewIsMainDPad )
    							{
                					mMainDpad.SetVisibility(true, true);
                				}
                				else
                				{
                					mSecondDpad.SetVisibility(true, true);
                				}
                    }
                    else if ( mDPADScreenToShow == SHOW_ONLY_FISRT_D_PAD_SCREEN )
                    {
                        mMainDpad.SetVisibility(true, true);
                    }
                    else
                    {
                        mSecondDpad.SetVisibility(true, true);
                    }
                }
                else
                {
                    if ( mDPADScreenToShow == SHOW_ONLY_BOTH_D_PAD_SCREEN )
                    {
    							if ( mCurrentViewIsMainDPad )
    							{
                					mMainDpad.SetVisibility(false, true);
                				}
                				else
                				{
                					mSecondDpad.SetVisibility(false, true);
                				}
                    }
                    else if ( mDPADScreenToShow == SHOW_ONLY_FISRT_D_PAD_SCREEN )
                    {
                        mMainDpad.SetVisibility(false, true);
                    }
                    else
                    {
                        mSecondDpad.SetVisibility(false, true);
                    }                
                }
            }
            else
            {
                // A hide without animation hides both pads whatever the mode; a show without
                // animation follows only mCurrentViewIsMainDPad.
                if(!aBool)
                {
                	mMainDpad.SetVisibility(false, false);
                    mSecondDpad.SetVisibility(false, false);
                }
                else
                {
                	if ( mCurrentViewIsMainDPad )
					{
    					mMainDpad.SetVisibility(true, false);
    				}
    				else
    				{
    					mSecondDpad.SetVisibility(true, false);
    				}
                }
            }
            
            // Recorded only after both stages, so the next call compares against the state just
            // applied.
            m_UIState = aBool;
        }
	}

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) 
    {
        SetDpadsVisibility();
    }
    
    private void SetDpadsVisibility()
    {
    	// Shows the other pad and hides the current one without animation, then swaps the button
    	// image: dpad_arrows_toggle while the second pad shows, dpad_arrows_toggle_colors while
    	// the main one does.
    	if(mCurrentViewIsMainDPad == true)
    	{
    		mCurrentViewIsMainDPad = false;
    		mSecondDpad.SetVisibility(true, false);
    		mMainDpad.SetVisibility(false, false);
    		int dpadArrowsToggleDrawableId = SBUtils.getFileResourceID(_context, "drawable", "dpad_arrows_toggle",false);
            mFlipper.setImageResource(dpadArrowsToggleDrawableId);
    	}
    	else
    	{
    		mCurrentViewIsMainDPad = true;
    		mSecondDpad.SetVisibility(false, false);
    		mMainDpad.SetVisibility(true, false);
    		int dpadArrowsToggleColorsDrawableId = SBUtils.getFileResourceID(_context,"drawable", "dpad_arrows_toggle_colors",false);
    		mFlipper.setImageResource(dpadArrowsToggleColorsDrawableId);
    	}
    }
    	

}
