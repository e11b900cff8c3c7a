package com.renvito.slingPlayer.C2P2.SlingTv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Text field of the box remote's keyboard that tells its listener about Enter and about the back
 * key, which the soft keyboard would otherwise take.
 */
public class SpmBackEditText extends EditText {

	public interface IOnSpmBackEditListener {
		public void onEditKeyPress(int keyCode, KeyEvent event);
	}

	private IOnSpmBackEditListener _listener = null;

	public SpmBackEditText(Context aContext) {
		super(aContext);
	}

	public SpmBackEditText(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
	}

	public void setOnSpmBackEditListener(IOnSpmBackEditListener aListener) {
		_listener = aListener;
	}

	@Override
	public boolean onKeyPreIme(int aKeyCode, KeyEvent aEvent) {
		// Back arrives here before the soft keyboard takes it. Only the key-up is reported, so
		// each press is reported once, and the event is still passed on.
		if (_listener != null && KeyEvent.KEYCODE_BACK == aKeyCode && KeyEvent.ACTION_UP == aEvent.getAction()) {
			_listener.onEditKeyPress(aKeyCode, aEvent);
		}
		return super.onKeyPreIme(aKeyCode, aEvent);
	}

	@Override
	public boolean onKeyUp(int aKeyCode, KeyEvent aEvent) {
		// With a listener set, Enter is consumed, so the field does not handle it too.
		if (_listener != null && KeyEvent.KEYCODE_ENTER == aKeyCode) {
			_listener.onEditKeyPress(aKeyCode, aEvent);
			return true;
		}
		return super.onKeyUp(aKeyCode, aEvent);
	}
}
