/*
 * Inflates a numeric channel keypad into a parent view group and routes every digit, dot, clear,
 * enter and recent-channel button through one click handler. Typed text builds up in a text view:
 * onClick caps entry at five digits before and five after a single dot, adds the dot by itself
 * after the fifth digit when a dot is allowed, and passes the text to the listener on enter.
 * EnableView shows or hides the keypad, with or without animation, clears the text on each change,
 * and rebuilds the row of recent channels when it is shown. The constructor inflates at once, and
 * RemoveFromTree nulls the keypad view, so no view calls should follow it.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.DataBaseUtils.SBRecentChannels;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine;
import com.renvito.slingPlayer.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPlayerConfiguration;

import java.util.ArrayList;

/**
 * This class provides an on-screen keypad for entering channel numbers. The entered channel is
 * passed to the OnScreenKeyPadListener given by the parent.
 *
 */

public class SBOnScreenKeyPad implements View.OnClickListener
{

	/**
	 * In home-channel mode the dot stays enabled, the dot is always added after five digits, and
	 * enter passes the text on even when it is empty.
	 */
	public static final int KEY_PAD_MODE_HOME_CHANNEL_ = 1;
	/**
	 * In remote mode enter passes only non-empty text, but logs it to analytics either way.
	 */
	public static final int KEY_PAD_MODE_REMOTE_ = 2;

	/**
	 * Called with either the typed text or the label of a tapped recent-channel button.
	 */
	public interface OnScreenKeyPadListener
	{
		void ChannelEntered(String aChannelString);
	}

	private ViewGroup mParentViewGroup = null;
	private Activity mActivity = null;
	private ViewGroup mKeyPadView = null;
	private Button mEnterButton = null;
	private Button mButton1 = null;
	private Button mButton2 = null;
	private Button mButton3 = null;
	private Button mButton4 = null;
	private Button mButton5 = null;
	private Button mButton6 = null;
	private Button mButton7 = null;
	private Button mButton8 = null;
	private Button mButton9 = null;
	private Button mButton0 = null;
	private Button mDotButton = null;
	private TextView mtextView = null;
	private OnScreenKeyPadListener mList = null;
	private ImageView mImageView=null;
	private ViewGroup mRecentsGroup = null;
	/**
	 * Stays 0, which matches neither mode constant, if the caller passes some other value.
	 */
	int mKeyPadMode = 0;
	/**
	 * Last visibility requested through EnableView, so repeated requests for the same state do
	 * nothing.
	 */
	boolean m_UIState = false;
	SBOnscreenCtlAnimationHandler m_AnimationHandler = null;
	/**
	 * Rebuilt on each refill; index 0 holds the last cache entry, because FillRecents walks the
	 * cache backwards.
	 */
	private Button[] m_Recent_buttons = null;
	private LinearLayout m_Recent_buttons_Layout = null;
	private TextView m_Recenttext = null;
	/**
	 * Bounds the recent-button scan in onClick; it stays 0 until FillRecents builds a row.
	 */
	private int m_iNoOfRecents = 0;

	/**
	 * constructor which sets the attibutes as passed by the parent.It instantiates all
	 * the required elements
	 * @param aParentViewGroup ViewGroup where this control's UI will be inserted
	 * @param aAct Activity passed from corresponding parent which owns this instance
	 * @param aList OnScreenKeyPadListener instance sent from parent which needs the callback
	 * @param aKeyPadMode keypad mode, KEY_PAD_MODE_HOME_CHANNEL_ or KEY_PAD_MODE_REMOTE_
	 */
	public SBOnScreenKeyPad(ViewGroup aParentViewGroup, Activity aAct, OnScreenKeyPadListener aList,int aKeyPadMode) 
	{

		mActivity = aAct;
		mParentViewGroup = aParentViewGroup;
		mList = aList;
		mKeyPadMode = aKeyPadMode;
		// Inflating in the constructor means the keypad view exists before EnableView or onClick
		// can run.
		InflateViews();
	}
	/**
	 * This removes this particular control instance from a top level viewgroup
	 * @param aParent ViewGroup instance from which the control has to be removed
	 */
	public void RemoveFromTree(ViewGroup aParent)
	{
		aParent.removeView(mKeyPadView);
		mKeyPadView = null;
	}
	/**
	 * This is where this control instance and its children are inflated into the UI and initialized
	 */
	private void InflateViews() 
	{

		LayoutInflater lLyoutInflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout to the parent and returns the parent,
		// so the keypad itself has to be found by id.
		lLyoutInflater.inflate(R.layout.onscreenkeypad, mParentViewGroup);
		mKeyPadView = (ViewGroup) mParentViewGroup.findViewById(R.id.on_screen_kay_pad);

		mEnterButton = (Button) mKeyPadView.findViewById(R.id.enterbutton);
		mButton1 = (Button) mKeyPadView.findViewById(R.id.Button01);
		mButton2 = (Button) mKeyPadView.findViewById(R.id.Button02);
		mButton3 = (Button) mKeyPadView.findViewById(R.id.Button03);
		mButton4 = (Button) mKeyPadView.findViewById(R.id.Button04);
		mButton5 = (Button) mKeyPadView.findViewById(R.id.Button05);
		mButton6 = (Button) mKeyPadView.findViewById(R.id.Button06);
		mButton7 = (Button) mKeyPadView.findViewById(R.id.Button07);
		mButton8 = (Button) mKeyPadView.findViewById(R.id.Button08);
		mButton9 = (Button) mKeyPadView.findViewById(R.id.Button09);
		mButton0 = (Button) mKeyPadView.findViewById(R.id.Button00);




		mImageView = (ImageView) mKeyPadView.findViewById(R.id.clearbuttonKeypad);
		mImageView.setOnClickListener(this);
		PlayerEngine Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
		// The engine's video input is initialized before it is asked whether dotted channel
		// numbers are supported.
		Engine.InitializeVideoInput();
		//if keypad mode is HOME_CHANNEL the dot stays enabled
		boolean isDot = false;
		isDot=Engine.IsDotSupported();
		mDotButton = (Button) mKeyPadView.findViewById(R.id.Buttondot);
		// The dot is disabled only when the engine lacks dot support and the mode is not home
		// channel; onClick also reads this enabled state to decide whether to add a dot by itself.
		if(!isDot&&mKeyPadMode != KEY_PAD_MODE_HOME_CHANNEL_)
		{
			mDotButton.setEnabled(false);
		}
			
		mtextView = (TextView) mKeyPadView.findViewById(R.id.channelnumber1);

		mEnterButton.setOnClickListener(this);
		mButton0.setOnClickListener(this);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);
		mButton5.setOnClickListener(this);
		mButton6.setOnClickListener(this);
		mButton7.setOnClickListener(this);
		mButton8.setOnClickListener(this);
		mButton9.setOnClickListener(this);
		mDotButton.setOnClickListener(this);

		m_AnimationHandler = new SBOnscreenCtlAnimationHandler(mActivity,mKeyPadView);
		m_AnimationHandler.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		m_AnimationHandler.SetAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);

		// Starts INVISIBLE, not GONE, so an animated show leaves this visibility unchanged,
		// because that branch only switches GONE to VISIBLE.
		mKeyPadView.setVisibility(View.INVISIBLE);


	}
	/**
	 * Rebuilds the recents row from the cache, replacing any earlier row or placeholder; a null
	 * cache shows a placeholder text instead.
	 */
	void FillRecents()
	{

		ArrayList<String> RecentsCache = SBRecentChannels.GetAllRecentChannelsFromCache();
		mRecentsGroup = (ViewGroup) mKeyPadView.findViewById(R.id.recents_hori_view);

		// A non-null but empty cache gives an empty row and no placeholder.
		if(RecentsCache!=null){
			//remove the placeholder text view from the horizontal list
			if(m_Recenttext!=null){
				mRecentsGroup.removeView(m_Recenttext);
				m_Recenttext = null;
			}

			if(m_Recent_buttons_Layout!=null){
				mRecentsGroup.removeView(m_Recent_buttons_Layout);
				m_Recent_buttons_Layout = null;
			}
			//populate recents
			m_Recent_buttons_Layout = new LinearLayout(mActivity);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			m_Recent_buttons_Layout.setLayoutParams(params);
			m_Recent_buttons_Layout.setOrientation(LinearLayout.HORIZONTAL);
			m_iNoOfRecents = RecentsCache.size();
			// A new array replaces the old one, so onClick compares only against the buttons now
			// on screen.
			m_Recent_buttons = new Button[m_iNoOfRecents];
			String item;
			// Fills in reverse: a cache of A, B, C gives buttons C, B, A at indexes 0, 1, 2, each
			// followed by a divider line.
			for(int i=m_iNoOfRecents-1,j=0; i >= 0 ; i--,j++)
			{	
				item = RecentsCache.get(i);  
				m_Recent_buttons[j] = new Button(mActivity);;
				ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				m_Recent_buttons[j].setLayoutParams(param);  
				m_Recent_buttons[j].setText(item);
				m_Recent_buttons[j].setBackgroundResource(R.drawable.btn_recents);
				m_Recent_buttons[j].setTextColor(mActivity.getResources().getColor(R.color.solid_gray));              
				m_Recent_buttons[j].setOnClickListener(this);

				//add a devider line after each button
				ImageView line = new ImageView(mActivity);; 
				line.setLayoutParams(param);
				line.setImageResource(R.drawable.numeric_recent_divider_line);
				line.setScaleType(ImageView.ScaleType.FIT_XY);
				//add Button
				m_Recent_buttons_Layout.addView(m_Recent_buttons[j]);
				//add Image view
				m_Recent_buttons_Layout.addView(line);
			}
			m_Recent_buttons_Layout.setGravity(Gravity.CENTER_HORIZONTAL);
			mRecentsGroup.addView(m_Recent_buttons_Layout);
		}
		else
		{
			//no recents yet, show a placeholder text instead
			if(m_Recenttext == null){
				m_Recenttext = new TextView(mActivity);
				ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				m_Recenttext.setLayoutParams(param);
				m_Recenttext.setGravity(Gravity.CENTER);
				m_Recenttext.setTextColor(mActivity.getResources().getColor(R.color.black));
				m_Recenttext.setText(R.string.Recents_Not_Added);
				mRecentsGroup.addView(m_Recenttext);
			}
		}
	}
	public void EnableView(boolean aEnable,boolean aAnimate)
	{
		// When the state is unchanged, the text is not cleared and the recents are not refilled.
		if (m_UIState != aEnable)
		{
			if (aAnimate )
			{
				//check if we have to animate , then start the animation
				if(!aEnable)
				{
					m_AnimationHandler.DoAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}	
				else
				{
					m_AnimationHandler.DoAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					if(mKeyPadView.getVisibility() == View.GONE)
						mKeyPadView.setVisibility(View.VISIBLE);
				}
			}	
			else//no animation	
			{
				if (aEnable)
					mKeyPadView.setVisibility(View.VISIBLE);
				else
					mKeyPadView.setVisibility(View.GONE);
			}	
			// Any typed text is dropped on both show and hide.
			mtextView.setText("");
			m_UIState = aEnable;	

			// Recents are refilled only when showing and when the player configuration does not
			// hide them.
			if(m_UIState && !SBPlayerConfiguration.InitSBPlayerConfiguration().HideRecentCommand())
			{
				FillRecents();
			}

		}	

	}
	@Override
	public void onClick(View v) 
	{

		// Recent buttons are checked first: a match with a non-empty label is sent, logged as a
		// recent pick, and ends the handling; an empty label falls through to the keypad logic,
		// where no key matches but the automatic dot step still runs.
		for(int i = 0; i < m_iNoOfRecents; i++)
		{
			if(m_Recent_buttons[i] != null)
			{
				if(m_Recent_buttons[i] == v)  
				{
					String channel = (String) m_Recent_buttons[i].getText();  
					if(channel.length() > 0)
					{
						mList.ChannelEntered(channel);
						SlingAnalytics.ChannelEntered(channel, true);
						return;
					}	
				}	

			}	
		}
		if(v == mImageView)
		{
			//clear the text
			mtextView.setText("");

		}
		else
		{
			String lText = (String) mtextView.getText();

			// split drops trailing empty parts, so "12345." gives one part while "12.3" gives two
			// and ".5" gives "" and "5".
			String[] result = lText.split("\\.");

			int lcount = result.length;

			// The dot test uses indexOf because the part count cannot tell "12345." from "12345".
			int lIndex = lText.indexOf('.');
			boolean lcontains = true;
			if(lIndex == -1)
			{
				lcontains = false;
			}


			// Example: "12345" with no dot rejects another digit but lets the dot and enter
			// through; once a dot is present the whole-text length no longer limits digits.
			if(lcount == 1)
			{
				if(lText.length() >= 5 && v !=mDotButton && lcontains == false && v != mEnterButton)
				{
					return;
				}
			}
			else if(lcount == 2)
			{
				String lstring = result[1];
				// Example: "12.34567" has five digits after the dot, so further digits and the dot
				// are ignored and only enter still works.
				if(lstring.length() >= 5 && v != mEnterButton)
				{
					return;
				}
			}
			if(v == mButton0)
			{

				lText = lText+"0";
				mtextView.setText(lText);
			}

			else if(v == mButton1)
			{
				lText = lText+"1";
				mtextView.setText(lText);
			}

			else if(v == mButton2)
			{
				lText = lText+"2";
				mtextView.setText(lText);
			}
			else if(v == mButton3)
			{
				lText = lText+"3";
				mtextView.setText(lText);
			}
			else if(v == mButton4)
			{
				lText = lText+"4";
				mtextView.setText(lText);
			}
			else if(v == mButton5)
			{
				lText = lText+"5";
				mtextView.setText(lText);
			}
			else if(v == mButton6)
			{
				lText = lText+"6";
				mtextView.setText(lText);
			}
			else if(v == mButton7)
			{
				lText = lText+"7";
				mtextView.setText(lText);
			}
			else if(v == mButton8)
			{
				lText = lText+"8";
				mtextView.setText(lText);
			}
			else if(v == mButton9)
			{
				lText = lText+"9";
				mtextView.setText(lText);
			}
			else if(v == mDotButton)
			{
				// A second dot is ignored; setting lcontains here keeps the automatic dot below
				// from adding another.
				if(lcontains==false)
				{
					lText=lText+".";
					mtextView.setText(lText);
					lcontains = true;
				}
			}
			else if(v == mEnterButton)
			{

				// Returns before the automatic dot step, so pressing enter never changes the text.
				if(mKeyPadMode == KEY_PAD_MODE_HOME_CHANNEL_ || lText.length() > 0)
					mList.ChannelEntered(lText);	

				if(mKeyPadMode == KEY_PAD_MODE_REMOTE_)
					SlingAnalytics.ChannelEntered(lText, false);	

				return;

			}


			// The automatic dot is allowed in home-channel mode, or in other modes only while the
			// dot button is enabled.
			boolean lAutoAppendDot = false;
			if(mKeyPadMode == KEY_PAD_MODE_HOME_CHANNEL_)
				lAutoAppendDot = true;
			else
			{
				if(mDotButton.isEnabled() == true)
					lAutoAppendDot = true;
			}		

			if(lAutoAppendDot == true) //If a dot can be used and the current string has
				//five digits without a dot, add it
			{	
				// This test uses the text after the append: with "1234", pressing 5 gives "12345",
				// which then becomes "12345.".
				if(lcontains == false && lText.length() == 5)
				{
					lText=lText+".";
					mtextView.setText(lText);
				}
			}
		}


	}



}
