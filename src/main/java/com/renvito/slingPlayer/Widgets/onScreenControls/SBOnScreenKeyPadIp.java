/*
 * Shows the same key pad layout as an IP address entry pad. Digit and dot taps extend the display
 * text, the clear view deletes the last character, and Enter passes the text to
 * OnScreenKeyPadListener.IpEntered only if it matches Patterns.IP_ADDRESS. Each digit or dot tap
 * is kept only if the result still has the shape of up to four dot-separated groups of one to
 * three digits; otherwise the display stays as it was. EnableView shows or hides the pad, with or
 * without the bottom fade animations, and empties the display on every change. getKeyPadView gives
 * callers the inflated view.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.UiUtilities.SBUtils;

public class SBOnScreenKeyPadIp implements View.OnClickListener {

  private Context _context = null;
  private ViewGroup _parentViewGroup = null;
  /**
   * Holds the last invalid-address message so it can be cancelled before a new one is shown.
   */
  private Toast _toast;

  SBOnscreenCtlAnimationHandler m_AnimationHandler = null;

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
  private ImageView mImageView = null;

  /**
   * Last state passed to EnableView, so repeat calls with the same value do nothing.
   */
  boolean m_UIState = false;

  /**
   * The context and parent must be set before InflateViews, which inflates into that parent.
   */
  public SBOnScreenKeyPadIp(ViewGroup aParentViewGroup, Context aContext, OnScreenKeyPadListener aList) {

    _context = aContext;
    mList = aList;

    _parentViewGroup = aParentViewGroup;
    InflateViews();
  }

  /**
   * Looks up the same layout and child resource names as SBOnScreenKeyPad. All the buttons and the
   * clear view are routed to this object's onClick.
   */
  private void InflateViews() {
    LayoutInflater lLyoutInflater = (LayoutInflater) _context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    int onScreenKeypadLayoutId = SBUtils.getFileResourceID(_context, "layout", "onscreenkeypad", false);
    lLyoutInflater.inflate(onScreenKeypadLayoutId, _parentViewGroup);

    int onScreenKeypadId = SBUtils.getFileResourceID(_context, "id", "on_screen_kay_pad", false);
    mKeyPadView = (ViewGroup) _parentViewGroup.findViewById(onScreenKeypadId);

    int enterButtonId = SBUtils.getFileResourceID(_context, "id", "enterbutton", false);
    mEnterButton = (Button) mKeyPadView.findViewById(enterButtonId);

    int button01Id = SBUtils.getFileResourceID(_context, "id", "Button01", false);
    mButton1 = (Button) mKeyPadView.findViewById(button01Id);

    int button02Id = SBUtils.getFileResourceID(_context, "id", "Button02", false);
    mButton2 = (Button) mKeyPadView.findViewById(button02Id);

    int button03Id = SBUtils.getFileResourceID(_context, "id", "Button03", false);
    mButton3 = (Button) mKeyPadView.findViewById(button03Id);

    int button04Id = SBUtils.getFileResourceID(_context, "id", "Button04", false);
    mButton4 = (Button) mKeyPadView.findViewById(button04Id);

    int button05Id = SBUtils.getFileResourceID(_context, "id", "Button05", false);
    mButton5 = (Button) mKeyPadView.findViewById(button05Id);

    int button06Id = SBUtils.getFileResourceID(_context, "id", "Button06", false);
    mButton6 = (Button) mKeyPadView.findViewById(button06Id);

    int button07Id = SBUtils.getFileResourceID(_context, "id", "Button07", false);
    mButton7 = (Button) mKeyPadView.findViewById(button07Id);

    int button08Id = SBUtils.getFileResourceID(_context, "id", "Button08", false);
    mButton8 = (Button) mKeyPadView.findViewById(button08Id);

    int button09Id = SBUtils.getFileResourceID(_context, "id", "Button09", false);
    mButton9 = (Button) mKeyPadView.findViewById(button09Id);

    int button00Id = SBUtils.getFileResourceID(_context, "id", "Button00", false);
    mButton0 = (Button) mKeyPadView.findViewById(button00Id);

    int clearButtonKeypadId = SBUtils.getFileResourceID(_context, "id", "clearbuttonKeypad", false);
    mImageView = (ImageView) mKeyPadView.findViewById(clearButtonKeypadId);
    mImageView.setOnClickListener(this);

    int buttonDotId = SBUtils.getFileResourceID(_context, "id", "Buttondot", false);
    mDotButton = (Button) mKeyPadView.findViewById(buttonDotId);
    // The dot key is always enabled here, whatever the streaming engine supports, because IP
    // addresses need dots.
    mDotButton.setEnabled(true);

    int channelnumber1Id = SBUtils.getFileResourceID(_context, "id", "channelnumber1", false);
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
    mDotButton.setClickable(true);
    mDotButton.setOnClickListener(this);

    m_AnimationHandler = new SBOnscreenCtlAnimationHandler(_context, mKeyPadView);
    m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
    m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);

    // Starts hidden. m_UIState starts false, so the first EnableView(true, ...) call always acts.
    mKeyPadView.setVisibility(View.INVISIBLE);
  }

  /**
   * Same show and hide logic as SBOnScreenKeyPad.EnableView, but it builds no recents row.
   */
  public void EnableView(boolean aEnable, boolean aAnimate) {
    if (m_UIState != aEnable) {
      if (aAnimate) {
        if (!aEnable) {
          m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
        } else {
          m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
          if (mKeyPadView.getVisibility() == View.GONE)
            mKeyPadView.setVisibility(View.VISIBLE);

        }

      } else {
        if (aEnable) {
          mKeyPadView.setVisibility(View.VISIBLE);
        } else {
          boolean hasEnded = m_AnimationHandler.hasAnimationEnded(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);

          if (!hasEnded) {
            m_AnimationHandler.cancelAnimation(SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
          }

          // An unfinished fade-in is cancelled before the view is set GONE.
          mKeyPadView.setVisibility(View.GONE);
        }
      }

      // Clears any partial address on every state change; there is no prompt text to restore here.
      mtextView.setText("");
      m_UIState = aEnable;
    }
  }

  public ViewGroup getKeyPadView() {
    // Returns the subtree found after inflation.
    return mKeyPadView;
  }

  @Override
  public void onClick(View paramView) {
    /*
     * Allowing the user to enter only IP characters with length 3 and 3 dots in
     * between Numbers,Dot and CLear button only work
     */
    if (paramView == mImageView) {
      String previousString = mtextView.getText().toString();

      if (!previousString.isEmpty())
        mtextView.setText(previousString.subSequence(0, previousString.length() - 1));

    } else {
      // lText is a candidate value; it is shown only if it passes the shape check at the end.
      String lText = mtextView.getText().toString();
      if (paramView == mButton0) {
        lText += "0";
      }

      else if (paramView == mButton1) {
        lText += "1";
      }

      else if (paramView == mButton2) {
        lText += "2";

      }

      else if (paramView == mButton3) {
        lText += "3";

      }

      else if (paramView == mButton4) {

        lText += "4";

      }

      else if (paramView == mButton5) {

        lText += "5";
      }

      else if (paramView == mButton6) {
        lText += "6";

      }

      else if (paramView == mButton7) {
        lText += "7";

      }

      else if (paramView == mButton8) {
        lText += "8";

      }

      else if (paramView == mButton9) {

        lText += "9";
      }

      else if (paramView == mDotButton) {
        lText += ".";

      }

      else if (paramView == mEnterButton) {

        // The typing filter checks only the shape of the text. Patterns.IP_ADDRESS decides whether
        // a full address is sent. A partial entry such as "10.0." fails here and shows the message
        // instead.
        if (!lText.isEmpty() && Patterns.IP_ADDRESS.matcher(lText).matches()) {
          mList.IpEntered(lText);
          return;
        } else {
          // Cancels any earlier message so repeated invalid taps do not queue several toasts.
          if (_toast != null) {
            _toast.cancel();
            _toast = null;
          }

          _toast = Toast.makeText(_context, "Enter Valid IP address", Toast.LENGTH_SHORT);
          _toast.show();
          return;
        }
      }
      if (lText.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
        mtextView.setText(lText);
      }
    }

  }

  public interface OnScreenKeyPadListener {
    /**
     * Receives the text only after it has passed the Patterns.IP_ADDRESS check.
     */
    void IpEntered(String ipAddress);
  }
}
