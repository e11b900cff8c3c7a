/*
 * Shows a numeric key pad inside a parent layout and builds a channel string from digit, dot and
 * clear taps. The string goes to an OnScreenKeyPadListener when Enter is tapped or when a
 * recent-channel button is tapped. The constructor inflates the views, routes every button to this
 * object's onClick and leaves the pad invisible. EnableView shows or hides the pad, with or
 * without the bottom fade animations, puts the prompt back in the display and rebuilds the
 * recent-channel row each time the pad is shown. onClick keeps the typed text only in the display
 * TextView and treats the layout's initial text as the empty-state prompt. The mode given at
 * construction decides whether the dot key can be disabled and whether Enter may send an empty
 * entry.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.DataBaseUtils.SBRecentChannels;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;

import java.util.ArrayList;

/**
 * This class is for on screen key pad view . This is used to enter a Channel
 * number and corresponding callback class will process the value
 */
public class SBOnScreenKeyPad implements View.OnClickListener {

	/**
	 * In this mode the dot key is never disabled, a dot is always added after five leading digits,
	 * and Enter may send an empty string when the prompt is null or empty.
	 */
	public static final int KEY_PAD_MODE_HOME_CHANNEL_ = 1;
	/**
	 * Only this mode reports Enter taps to SlingAnalytics, and it does so whether or not a channel
	 * was sent.
	 */
	public static final int KEY_PAD_MODE_REMOTE_ = 2;

	private ViewGroup mParentViewGroup = null;
	private Context _context = null;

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
	/**
	 * The display also acts as the input buffer: onClick reads its text back before each change
	 * instead of keeping a separate string.
	 */
	private TextView mtextView = null;
	private OnScreenKeyPadListener mList = null;
	private ImageView mImageView = null;
	private ViewGroup mRecentsGroup = null;
	/**
	 * Set once in the constructor. Any value other than KEY_PAD_MODE_HOME_CHANNEL_ gets the
	 * non-home rules for the dot key and for Enter.
	 */
	int mKeyPadMode = 0;
	/**
	 * Last state passed to EnableView, so repeat calls with the same value do nothing.
	 */
	boolean m_UIState = false;

	SBOnscreenCtlAnimationHandler m_AnimationHandler = null;

	/**
	 * FillRecents replaces this array on every show. onClick compares the tapped view against its
	 * first m_iNoOfRecents entries.
	 */
	private Button[] m_Recent_buttons = null;
	private LinearLayout m_Recent_buttons_Layout = null;
	private TextView m_Recenttext = null;
	private int m_iNoOfRecents = 0;

	/**
	 * Holds the display's layout text as captured in InflateViews. It is restored on show, hide
	 * and clear, and when it is still on screen onClick treats the entry as empty.
	 */
	private String m_DisplayPrompt = null;

	private SBRecentChannels _recentChannels = null;

	/**
	 * Constructor.
	 * @param aParentViewGroup parent view
	 * @param aContext Context the activity's context
	 * @param aList a call back listener for entered channel.
	 * @param aKeyPadMode mode for the key pad singles or combination of recents
	 * and key pad
	 * @param aRecentChannels is the recent channels object
	 */
	public SBOnScreenKeyPad(ViewGroup aParentViewGroup, Context aContext,
			OnScreenKeyPadListener aList, int aKeyPadMode,
			SBRecentChannels aRecentChannels) {
		// These fields must be set before InflateViews runs, because it reads the context, the
		// parent and the mode.
		_context = aContext;
		mParentViewGroup = aParentViewGroup;
		mList = aList;
		mKeyPadMode = aKeyPadMode;
		_recentChannels = aRecentChannels;
		InflateViews();
	}

	/**
	 * can be called to remove view tree
	 * @param aParent represent the parent group
	 */
	public void RemoveFromTree(ViewGroup aParent) {
		// Afterwards mKeyPadView is null, so EnableView and the other methods that use the view
		// cannot run on this instance.
		aParent.removeView(mKeyPadView);
		mKeyPadView = null;
	}

	/**
	 * Inflates the key pad layout into the parent. Each child is then found inside mKeyPadView
	 * using a resource id that SBUtils.getFileResourceID looks up by name.
	 */
	private void InflateViews() {
		LayoutInflater lLyoutInflater = (LayoutInflater) _context
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		int onScreenKeypadLayoutId = SBUtils.getFileResourceID(_context,"layout","onscreenkeypad",false);
		
		lLyoutInflater.inflate(onScreenKeypadLayoutId, mParentViewGroup);

		int onScreenKeypadId = SBUtils.getFileResourceID(_context,"id","on_screen_kay_pad",false);
		// Later lookups search only this subtree, not the whole parent.
		mKeyPadView = (ViewGroup) mParentViewGroup.findViewById(onScreenKeypadId);

		int enterButtonId = SBUtils.getFileResourceID(_context,"id","enterbutton",false);
		mEnterButton = (Button) mKeyPadView.findViewById(enterButtonId);

		int button01Id = SBUtils.getFileResourceID(_context,"id","Button01",false);
		mButton1 = (Button) mKeyPadView.findViewById(button01Id);
		
		int button02Id = SBUtils.getFileResourceID(_context,"id","Button02",false);
		mButton2 = (Button) mKeyPadView.findViewById(button02Id);
		
		int button03Id = SBUtils.getFileResourceID(_context,"id","Button03",false);
		mButton3 = (Button) mKeyPadView.findViewById(button03Id);
		
		int button04Id = SBUtils.getFileResourceID(_context,"id","Button04",false);
		mButton4 = (Button) mKeyPadView.findViewById(button04Id);
		
		int button05Id = SBUtils.getFileResourceID(_context,"id","Button05",false);
		mButton5 = (Button) mKeyPadView.findViewById(button05Id);
		
		int button06Id = SBUtils.getFileResourceID(_context,"id","Button06",false);
		mButton6 = (Button) mKeyPadView.findViewById(button06Id);
		
		int button07Id = SBUtils.getFileResourceID(_context,"id","Button07",false);
		mButton7 = (Button) mKeyPadView.findViewById(button07Id);
		
		int button08Id = SBUtils.getFileResourceID(_context,"id","Button08",false);
		mButton8 = (Button) mKeyPadView.findViewById(button08Id);
		
		int button09Id = SBUtils.getFileResourceID(_context,"id","Button09",false);
		mButton9 = (Button) mKeyPadView.findViewById(button09Id);
		
		int button00Id = SBUtils.getFileResourceID(_context,"id","Button00",false);
		mButton0 = (Button) mKeyPadView.findViewById(button00Id);
		
		int clearButtonKeypadId = SBUtils.getFileResourceID(_context,"id","clearbuttonKeypad",false);
		mImageView = (ImageView) mKeyPadView.findViewById(clearButtonKeypadId);
		mImageView.setOnClickListener(this);

		// isDot stays false when there is no streaming engine instance, so outside home channel
		// mode the dot key is then disabled.
		boolean isDot = false;
		SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
		if(spmStreamingEngine != null){
			// The engine's video input is initialised before its dot support is queried.
			spmStreamingEngine.initializeVideoInput();
			isDot = spmStreamingEngine.isDotSupported();
			
		}
		int buttonDotId = SBUtils.getFileResourceID(_context,"id","Buttondot",false);
		mDotButton = (Button) mKeyPadView.findViewById(buttonDotId);
		
		// The dot key is disabled only when dot is unsupported and the mode is not home channel.
		// onClick later reads this enabled state to decide whether to add a dot automatically.
		if(isDot == false)
		{
			if (mKeyPadMode != KEY_PAD_MODE_HOME_CHANNEL_)
				mDotButton.setEnabled(false);
		}
		int channelnumber1Id = SBUtils.getFileResourceID(_context,"id","channelnumber1",false);
		mtextView = (TextView) mKeyPadView.findViewById(channelnumber1Id);
		
		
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

		// Captured before any code sets the display text, so it holds the layout's own prompt.
		m_DisplayPrompt = mtextView.getText().toString();

		// Both fade types are registered here, before EnableView asks the handler to run either
		// one.
		m_AnimationHandler = new SBOnscreenCtlAnimationHandler(_context,
				mKeyPadView);
		m_AnimationHandler
				.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		m_AnimationHandler
				.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);

		// Starts hidden. m_UIState starts false, so the first EnableView(true, ...) call always
		// acts.
		mKeyPadView.setVisibility(View.INVISIBLE);
	}

	/**
	 * this function Fills the recents by using the recent channels info.
	 */
	void FillRecents () {
		// Does nothing when no recent-channel store was given.
		if (_recentChannels != null) {
			ArrayList<String> RecentsCache = _recentChannels
					.getAllRecentChannelsFromCache();
			int recentsHoriViewId = SBUtils.getFileResourceID(_context,"id","recents_hori_view",false);
			mRecentsGroup = (ViewGroup) mKeyPadView
					.findViewById(recentsHoriViewId);
			// With no cached list, a placeholder text is added once. The m_Recenttext check
			// prevents a second copy on later shows.
			if (RecentsCache == null) {

				if (m_Recenttext == null) {
					m_Recenttext = new TextView(_context);

					ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					m_Recenttext.setLayoutParams(param);
					m_Recenttext.setGravity(Gravity.CENTER);
					
					if(_context != null){
						int color = _context.getResources().getColor(R.color.recents_color);
						m_Recenttext.setTextColor(color);
					}
					
					
					m_Recenttext.setText(R.string.Recents_Not_Added);
					mRecentsGroup.addView(m_Recenttext);

				}
			}

			else {

				// Removes the placeholder and the previous button row so repeated shows do not
				// stack duplicate rows.
				if (m_Recenttext != null) {
					mRecentsGroup.removeView(m_Recenttext);
					m_Recenttext = null;
				}
				if (m_Recent_buttons_Layout != null) {
					mRecentsGroup.removeView(m_Recent_buttons_Layout);
					m_Recent_buttons_Layout = null;
				}
				m_Recent_buttons_Layout = new LinearLayout(_context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				m_Recent_buttons_Layout.setLayoutParams(params);
				m_Recent_buttons_Layout
						.setOrientation(LinearLayout.HORIZONTAL);

				// This count also bounds the onClick scan, so it must match the new array.
				m_iNoOfRecents = RecentsCache.size();
				m_Recent_buttons = new Button[m_iNoOfRecents];
				int j = 0;

				// Buttons are built from the end of the cache list. For a cache of [a, b, c], the
				// row shows c, b, a.
				for (int i = m_iNoOfRecents - 1; i >= 0; i--) {

					String item = RecentsCache.get(i);
					m_Recent_buttons[j] = new Button(_context);
					ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					m_Recent_buttons[j].setLayoutParams(param);
					m_Recent_buttons[j].setText(item);
							
					int btnRecentsDrawableId = SBUtils.getFileResourceID(_context,"drawable","btn_recents",false);
					m_Recent_buttons[j].setBackgroundResource(btnRecentsDrawableId);
					
					if(_context != null){
						int color = _context.getResources().getColor(R.color.solid_gray);
						m_Recent_buttons[j].setTextColor(color);
					}
					
					// Recent buttons share onClick with the keys; onClick checks them first.
					m_Recent_buttons[j].setOnClickListener(this);
					ImageView line = new ImageView(_context);
					// Each button is followed by a divider image that reuses the same WRAP_CONTENT
					// by MATCH_PARENT params.
					line.setLayoutParams(param);
					int numericRecentDividerLineDrawableId = SBUtils.getFileResourceID(_context,"drawable","numeric_recent_divider_line",false);
					line.setImageResource(numericRecentDividerLineDrawableId);
					line.setScaleType(ScaleType.FIT_XY);
					m_Recent_buttons_Layout.addView(m_Recent_buttons[j]);
					m_Recent_buttons_Layout.addView(line);
					j++;
				}
				m_Recent_buttons_Layout.setGravity(Gravity.CENTER_HORIZONTAL);
				mRecentsGroup.addView(m_Recent_buttons_Layout);
			}
		}
	}

	/**
	 * Call this function to inform that this view is visible on screen.
	 * @param aEnable pass true to enable visibility else false 
	 * @param aAnimate when true view will be animated if possible
	 */
	public void EnableView(boolean aEnable, boolean aAnimate) {
		// Acts only when the requested state differs from m_UIState.
		if (m_UIState != aEnable) {
			if (aAnimate == true) {
				if (aEnable == false) {
					m_AnimationHandler
							.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}

				else {
					m_AnimationHandler
							.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					// A non-animated hide leaves the view GONE, so it is made visible again here
					// for the fade-in to be seen.
					if(mKeyPadView.getVisibility() == android.view.View.GONE)
						mKeyPadView.setVisibility(View.VISIBLE);
				
				}

			} else {
				if (aEnable == true) {
					mKeyPadView.setVisibility(View.VISIBLE);
				} else {
					// An unfinished fade-in is cancelled before the view is set GONE.
					boolean hasEnded = m_AnimationHandler.hasAnimationEnded(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					
					if (hasEnded == false) {
						m_AnimationHandler
								.cancelAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					}

					mKeyPadView.setVisibility(View.GONE);
				}
			}

			// Every state change discards any partial entry and shows the prompt again.
			mtextView.setText(m_DisplayPrompt);
			m_UIState = aEnable;
			
			// The recents row is rebuilt each time the pad is shown, so it reflects the store's
			// current cache.
			if (m_UIState == true) {
				FillRecents();
			}
			
		}
	}

	/**
	 * Handles the taps in this order: a recent button sends its text straight away; the clear view
	 * restores the prompt; any other view may extend the entry or, for Enter, send it. Digit taps
	 * that would exceed five digits before or after the dot are ignored.
	 */
	@Override
	/**
	 * interface functin to handle clicks on view
	 */
	public void onClick(View paramView) {

		for (int i = 0; i < m_iNoOfRecents; i++) {
			if (m_Recent_buttons[i] != null
					&& m_Recent_buttons[i] == paramView) {
				String channel = m_Recent_buttons[i].getText()
						.toString();
				// A recent button with empty text is not sent and falls through to the key
				// handling below.
				if (channel.length() > 0) {
					mList.ChannelEntered(channel);
					SlingAnalytics.ChannelEntered(channel, true);
					return;
				}
			}
		}

		if (paramView == mImageView) {

			// Clear resets the whole entry to the prompt; it does not delete a single character.
			mtextView.setText(m_DisplayPrompt);

		} else {

			String lText = mtextView.getText().toString();

			// While the prompt is still shown, it counts as no input, so the first digit replaces
			// it.
			if (lText != null && m_DisplayPrompt.length() > 0) {

				if (lText.compareToIgnoreCase(m_DisplayPrompt) == 0) {
					lText = "";
				}
			}

			// split drops trailing empty strings, so "12345." gives one part and "123.45" gives
			// two.
			String result[] = lText.split("\\.");

			int lcount = result.length;
			int lIndex = lText.indexOf('.');
			boolean lcontains = true;
			if (lIndex == -1)
				lcontains = false;

			if (lcount == 1) {

				// With five or more digits and no dot, only the dot and Enter keys still act. For
				// example, "12345" plus "6" is ignored.
				if (lText != null && lText.length() >= 5
						&& paramView != mDotButton && lcontains == false
						&& paramView != mEnterButton)
					return;
			}

			else if (lcount == 2) {
				String lstring = result[1];
				// After the dot, at most five digits are accepted. Only Enter acts once the second
				// part reaches five.
				if (lstring != null && lstring.length() >= 5
						&& paramView != mEnterButton)
					return;
			}

			if (paramView == mButton0) {
				lText += "0";
				mtextView.setText(lText);
			}

			else if (paramView == mButton1) {
				lText += "1";
				mtextView.setText(lText);
			}

			else if (paramView == mButton2) {
				lText += "2";
				mtextView.setText(lText);
			}

			else if (paramView == mButton3) {
				lText += "3";
				mtextView.setText(lText);
			}

			else if (paramView == mButton4) {
				lText += "4";
				mtextView.setText(lText);
			}

			else if (paramView == mButton5) {
				lText += "5";
				mtextView.setText(lText);
			}

			else if (paramView == mButton6) {
				lText += "6";
				mtextView.setText(lText);
			}

			else if (paramView == mButton7) {
				lText += "7";
				mtextView.setText(lText);
			}

			else if (paramView == mButton8) {
				lText += "8";
				mtextView.setText(lText);
			}

			else if (paramView == mButton9) {
				lText += "9";
				mtextView.setText(lText);
			}

			else if (paramView == mDotButton) {

				// A second dot is ignored. Setting lcontains here also stops the automatic dot
				// below.
				if (lcontains == false) {
					lText += ".";
					mtextView.setText(lText);
					lcontains = true;
				}

			}

			else if (paramView == mEnterButton) {
				SpmFlurryLogger.logEvent("Streaming View: Remote -> KeyPad", "Button Name", "Enter button tapped");
				boolean bSend = false;
				// In home channel mode, an empty entry is sent only when there is no prompt. Other
				// modes need at least one typed character.
				if (mKeyPadMode == KEY_PAD_MODE_HOME_CHANNEL_) {
					if ((m_DisplayPrompt == null || m_DisplayPrompt.length() <= 0)
							|| lText.length() > 0) {
						bSend = true;
					} else {
						bSend = false;
					}
				} else {
					if (lText.length() > 0)
						bSend = true;
				}

				if (bSend) {
					mList.ChannelEntered(lText);
					// After a send the display is left empty, not reset to the prompt.
					mtextView.setText("");
				}

				// send analytics information
				// for remotes screen.
				if (mKeyPadMode == KEY_PAD_MODE_REMOTE_) {
					// Logged with the current text even when nothing was sent.
					SlingAnalytics.ChannelEntered(lText, false);
				}

				return;
			}

			// Reached after a digit or dot tap. Clear and Enter never get here.
			boolean lAutoAppendDot = false;

			// home channel mode always appends the decimal after five digits,
			// other modes only when the dot button is enabled
			if (mKeyPadMode == KEY_PAD_MODE_HOME_CHANNEL_)
			{
				lAutoAppendDot = true;
			} 
			else {
				if (mDotButton.isEnabled() == true)
					lAutoAppendDot = true;
			}

			if (lAutoAppendDot) {
				if (lcontains == false) {

					// Adds the dot right after the fifth leading digit. For example, "1234" plus
					// "5" becomes "12345", then "12345.".
					if (lText.length() == 5) {
						lText += ".";
						mtextView.setText(lText);

					}
				}
			}

		}

	}

	/**
	 *  Interface used to receive the entered channel number.
	 */
	public interface OnScreenKeyPadListener {
		/**
		 * Called with the channel text, which may contain one dot, from Enter or a recent button.
		 */
		void ChannelEntered(String channel);
	}
}
