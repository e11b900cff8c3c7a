/*
 * Shows or hides one ViewGroup with slide and translate animations, then sets its visibility when
 * each animation ends. Each of the twelve animation types has its own Animation field, which
 * setAnimationTypes builds and which stays null until then. doAnimation, hasAnimationEnded and
 * cancelAnimation switch on the same type to reach that field, so setAnimationTypes must run first
 * for each type used. The end callback hides the view after an "out" type and, after an "in" type,
 * keeps it visible unless cancelAnimation raised the shared cancel flag.
 */
package com.renvito.slingPlayer.Animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.renvito.slingPlayer.slingPlayerCore.R;

public class SBOnscreenCtlAnimationHandler implements Animation.AnimationListener
{
	/**
	 * Enum SBOnscreenCtlAnimationType -
	 * defines the type of animation
	 */
	public enum SBOnscreenCtlAnimationType
	{
		/**
		 * FADE types and BOTTOM_TRANSIT_IN are loaded from anim resources, while the other three
		 * TRANSIT types are built in code. Types ending in IN finish with the view visible, and
		 * types ending in OUT finish with it GONE.
		 */
		TOP_FADE_IN, TOP_FADE_OUT, BOTTOM_FADE_IN, BOTTOM_FADE_OUT, RIGHT_FADE_IN, 
		RIGHT_FADE_OUT, LEFT_FADE_IN, LEFT_FADE_OUT, BOTTOM_TRANSIT_OUT, BOTTOM_TRANSIT_IN,TOP_TRANSIT_OUT,TOP_TRANSIT_IN
	}
	
	/**
	 * Each field stays null until setAnimationTypes is called with its type; before that,
	 * hasAnimationEnded and cancelAnimation throw NullPointerException for that type.
	 */
	private Animation _aBFadeIn = null;
	private Animation _aBFadeOut = null;
	private Animation _aLFadeIn = null;
	private Animation _aLFadeOut = null;
	private Animation _aRFadeIn = null;
	private Animation _aRFadeOut = null;
	private Animation _aTFadeIn = null;
	private Animation _aTFadeOut = null;
	
	/**
	 * Only the bottom "in" translation comes from a resource; the other three are
	 * TranslateAnimation objects with a fixed 100 ms duration.
	 */
	private Animation  _aBTransIn = null;
	private Animation  _aBTransOut = null;
	private Animation  _aTTransIn = null;
	private Animation  _aTTransOut = null;
	/**
	 * Every animation type runs on this view, and onAnimationEnd sets its visibility.
	 */
	private ViewGroup _AnimatedView = null;
	/**
	 * Set by cancelAnimation and cleared by doAnimation; read by an "in" animation's end callback,
	 * which then hides the view instead of showing it.
	 */
	private boolean _isAnimCanceled = false;
	private Context _context = null;
	
	/**
	 * Constructor
	 * @param aContext - the calling activity's instance
	 * @param aView - the view which is to be animated
	 */
	public SBOnscreenCtlAnimationHandler(Context aContext, ViewGroup aView)
	{
		_AnimatedView = aView;
		_context = aContext;
	}
	
	/**
	 * Sets the animation type
	 * @param aAnimationType - the animation required
	 */
	public void setAnimationTypes(SBOnscreenCtlAnimationType aAnimationType)
	{
		// values()[ordinal()] yields the argument itself, so each switch in this class acts as a
		// switch on aAnimationType; a null argument throws at ordinal().
		SBOnscreenCtlAnimationType[] animTypeEnum = SBOnscreenCtlAnimationType.values();
		switch (animTypeEnum[aAnimationType.ordinal()])
		{
			case TOP_FADE_IN: 
				// Each call builds a new instance and replaces the field. onAnimationEnd compares
				// by identity, so an end callback from a replaced instance matches neither branch
				// and leaves visibility unchanged.
				_aTFadeIn = AnimationUtils.loadAnimation(_context, R.anim.slide_top_in_animation);
				_aTFadeIn.setAnimationListener(this);
				break;
			case TOP_FADE_OUT:
				_aTFadeOut = AnimationUtils.loadAnimation(_context, R.anim.slide_top_out_animation);
				_aTFadeOut.setAnimationListener(this);
				break;
			case BOTTOM_FADE_OUT:
				_aBFadeOut = AnimationUtils.loadAnimation(_context, R.anim.slide_bottom_out_animation);
				_aBFadeOut.setAnimationListener(this);
				break;
			case BOTTOM_FADE_IN:
				_aBFadeIn = AnimationUtils.loadAnimation(_context, R.anim.slide_bottom_in_animation);
				_aBFadeIn.setAnimationListener(this);
				break;
			case RIGHT_FADE_IN:
				_aRFadeIn = AnimationUtils.loadAnimation(_context, R.anim.slide_right_in_animation);
				_aRFadeIn.setAnimationListener(this);
				break;
			case RIGHT_FADE_OUT:
				_aRFadeOut = AnimationUtils.loadAnimation(_context, R.anim.slide_right_out_animation);
				_aRFadeOut.setAnimationListener(this);
				break;
			case LEFT_FADE_IN:
				_aLFadeIn =  AnimationUtils.loadAnimation(_context, R.anim.slide_left_in_animation);
				_aLFadeIn.setAnimationListener(this);
				break;
			case LEFT_FADE_OUT:
				_aLFadeOut = AnimationUtils.loadAnimation(_context, R.anim.slide_left_out_animation);
				_aLFadeOut.setAnimationListener(this);
				break;
			case BOTTOM_TRANSIT_OUT:
				// The Y offset goes from 0 to 1 times the view's own height, so the view slides
				// down by its full height. An 80 px tall view moves 0 to 80 px in 100 ms, speeding
				// up as it goes.
				_aBTransOut =  new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,
						Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,1f);
				_aBTransOut.setDuration(100);
				_aBTransOut.setInterpolator(new AccelerateInterpolator());
				_aBTransOut.setAnimationListener(this);
				break;
			case BOTTOM_TRANSIT_IN:
				_aBTransIn = AnimationUtils.loadAnimation(_context, R.anim.transistion_bottom_in_animation);
				_aBTransIn.setAnimationListener(this);
				break;
			case TOP_TRANSIT_IN: 
					// Starts one own height above its place (Y -1) and slides down to its laid-out
					// position (Y 0).
					_aTTransIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,
						Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,-1f,Animation.RELATIVE_TO_SELF,0f);		
					_aTTransIn.setDuration(100);
					_aTTransIn.setInterpolator(new AccelerateInterpolator());
					_aTTransIn.setAnimationListener(this);
				break;
			case TOP_TRANSIT_OUT:
					// Slides up from its place by its full height (Y 0 to -1).
					_aTTransOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,
						Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,-1f);
					_aTTransOut.setDuration(100);
					_aTTransOut.setInterpolator(new AccelerateInterpolator());
					_aTTransOut.setAnimationListener(this);
				break;
		}		
	}
	
	/**
	 * Plays the animation
	 * @param aAnimationType - animation to be played
	 */
	public void doAnimation(SBOnscreenCtlAnimationType aAnimationType)
	{
		_isAnimCanceled = false;
		SBOnscreenCtlAnimationType[] animTypeEnum = SBOnscreenCtlAnimationType.values();
		switch (animTypeEnum[aAnimationType.ordinal()])
		{
			case TOP_FADE_IN: 
				// Made visible before starting, because a GONE view is not drawn and the slide-in
				// would not be seen.
				_AnimatedView.setVisibility(View.VISIBLE);
				_AnimatedView.startAnimation(_aTFadeIn);
				break;
			case TOP_FADE_OUT:
				// "Out" types leave the view visible while they run; onAnimationEnd sets it GONE
				// afterwards.
				_AnimatedView.startAnimation(_aTFadeOut);
				break;
			case BOTTOM_FADE_OUT:
				_AnimatedView.startAnimation(_aBFadeOut);
				break;
			case BOTTOM_FADE_IN:
				_AnimatedView.setVisibility(View.VISIBLE);
				_AnimatedView.startAnimation(_aBFadeIn);
				break;
			case RIGHT_FADE_IN:
				_AnimatedView.setVisibility(View.VISIBLE);
				_AnimatedView.startAnimation(_aRFadeIn);
				break;
			case RIGHT_FADE_OUT:
				_AnimatedView.startAnimation(_aRFadeOut);
				break;
			case LEFT_FADE_IN:
				_AnimatedView.setVisibility(View.VISIBLE);
				_AnimatedView.startAnimation(_aLFadeIn);
				break;
			case LEFT_FADE_OUT:
				_AnimatedView.startAnimation(_aLFadeOut);
				break;
			case BOTTOM_TRANSIT_OUT:
				_AnimatedView.startAnimation(_aBTransOut);
				break;
			case BOTTOM_TRANSIT_IN:
				_AnimatedView.setVisibility(View.VISIBLE);
				_AnimatedView.startAnimation(_aBTransIn);
				break;
			case TOP_TRANSIT_IN:
				_AnimatedView.setVisibility(View.VISIBLE);
				_AnimatedView.startAnimation(_aTTransIn);
				break;
			case TOP_TRANSIT_OUT:
				_AnimatedView.startAnimation(_aTTransOut);
				break;
		}		
	}
	
	/**
	 * Checks if the animation has ended
	 * @param aAnimationType - the animation to be checked
	 * @return true if the animation has ended else returns false
	 */
	public boolean hasAnimationEnded(SBOnscreenCtlAnimationType aAnimationType)
	{
		// Every constant has a case, so the result comes from the animation's own hasEnded().
		// cancelAnimation calls reset(), so after a cancel this reports false again.
		boolean eState = false;
		SBOnscreenCtlAnimationType[] animTypeEnum = SBOnscreenCtlAnimationType.values();	
		switch (animTypeEnum[aAnimationType.ordinal()])
		{
			case TOP_FADE_IN: 
				eState = _aTFadeIn.hasEnded();
				break;
			case TOP_FADE_OUT:
				eState = _aTFadeOut.hasEnded();
				break;
			case BOTTOM_FADE_OUT:
				eState = _aBFadeOut.hasEnded();
				break;
			case BOTTOM_FADE_IN:
				eState = _aBFadeIn.hasEnded();
				break;
			case RIGHT_FADE_IN:
				eState = _aRFadeIn.hasEnded();
				break;
			case RIGHT_FADE_OUT:
				eState = _aRFadeOut.hasEnded();
				break;
			case LEFT_FADE_IN:
				eState =_aLFadeIn.hasEnded();
				break;
			case LEFT_FADE_OUT:
				eState = _aLFadeOut.hasEnded();
				break;
			case BOTTOM_TRANSIT_OUT:
				eState =_aBTransOut.hasEnded();
				break;
			case BOTTOM_TRANSIT_IN:
				eState = _aBTransIn.hasEnded();
				break;
			case TOP_TRANSIT_IN:
				eState = _aTTransIn.hasEnded();
				break;
			case TOP_TRANSIT_OUT:
				eState = _aTTransOut.hasEnded();
				break;
		}
		return eState;	
	}
	
	/**
	 * cancels the animation
	 * @param aAnimationType - the animation which is to be cancelled.
	 */
	public void cancelAnimation(SBOnscreenCtlAnimationType aAnimationType)
	{
		// Raised before cancel() so that an end callback fired during the cancel sees it and hides
		// the view for an "in" type.
		_isAnimCanceled = true;
		SBOnscreenCtlAnimationType[] animTypeEnum = SBOnscreenCtlAnimationType.values();
		switch (animTypeEnum[aAnimationType.ordinal()])
		{
			case TOP_FADE_IN: 
				_aTFadeIn.cancel();
				// reset() returns the instance to its unstarted state, so doAnimation can play it
				// again.
				_aTFadeIn.reset();
				break;
			case TOP_FADE_OUT:
				_aTFadeOut.cancel();
				_aTFadeOut.reset();
				break;
			case BOTTOM_FADE_OUT:
				_aBFadeOut.cancel();
				_aBFadeOut.reset();
				break;
			case BOTTOM_FADE_IN:
				_aBFadeIn.cancel();
				_aBFadeIn.reset();
				break;
			case RIGHT_FADE_IN: 
				_aRFadeIn.cancel();
				_aRFadeIn.reset();
				break;
			case RIGHT_FADE_OUT:
				_aRFadeOut.cancel();
				_aRFadeOut.reset();
				break;
			case LEFT_FADE_IN:
				_aLFadeIn.cancel();
				_aLFadeIn.reset();
				break;
			case LEFT_FADE_OUT:
				_aLFadeOut.cancel();
				_aLFadeOut.reset();
				break;
			case BOTTOM_TRANSIT_OUT:
				_aBTransOut.cancel();
				_aBTransOut.reset();
				break;
			case BOTTOM_TRANSIT_IN:
				_aBTransIn.cancel();
				_aBTransIn.reset();
				break;
			case TOP_TRANSIT_IN:
				_aTTransIn.cancel();
				_aTTransIn.reset();
				break;
			case TOP_TRANSIT_OUT:
				_aTTransOut.cancel();
				_aTTransOut.reset();
				break;
		}
		_AnimatedView.clearAnimation();
	}
	

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		// An "in" animation ends visible unless it was cancelled. The flag is also cleared whenever
		// an animation is played, so an earlier cancel does not carry over.
		if (animation == _aRFadeIn || animation == _aLFadeIn || animation == _aTFadeIn || 
				animation == _aBFadeIn || animation == _aBTransIn || animation == _aTTransIn)
		{
			// Example: doAnimation(TOP_FADE_IN) makes the view VISIBLE, then
			// cancelAnimation(TOP_FADE_IN) sets the flag; when _aTFadeIn's end callback arrives,
			// the view goes GONE.
			if(_isAnimCanceled)
				_AnimatedView.setVisibility(View.GONE);
			else
				_AnimatedView.setVisibility(View.VISIBLE);
			// Cleared here so that a single cancel is consumed by one end callback only.
			_isAnimCanceled = false;
		}
		else if (animation == _aRFadeOut || animation == _aLFadeOut || animation == _aTFadeOut ||
				animation == _aBFadeOut || animation == _aBTransOut  || animation == _aTTransOut)
		{
			_AnimatedView.setVisibility(View.GONE);
		}		
	}

	/**
	 * Only the end event matters here; start and repeat events are ignored.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) 
	{
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
	}
}
