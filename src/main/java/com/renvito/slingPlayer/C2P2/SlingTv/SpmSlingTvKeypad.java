/*
 * A fragment page that hosts an on-screen keypad instead of fixed buttons. onCreateView inflates
 * the page and hands the keypad holder group to an SBOnScreenKeyPadWrapper, which takes this
 * fragment as its listener. When the keypad reports an entered channel through ChannelEntered, the
 * string goes to SpmLogger.showToastMessage and is then sent to the session wrapper as one remote
 * string.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPad;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPadWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public final class SpmSlingTvKeypad extends Fragment implements SpmSlingTvPageFragment,
		SBOnScreenKeyPad.OnScreenKeyPadListener
{
	SpmC2P2SessionWrapper _spmC2P2SessionWrapper;
	/**
	 * Created once per fragment instance and kept when the view is recreated; each onCreateView
	 * only rebinds it to the newest holder.
	 */
	SBOnScreenKeyPadWrapper _spmOnScreenKeyPadWrapper;

	/**
	 * Returns a new instance of this fragment.
	 */

	public static SpmSlingTvKeypad newInstance()
	{
		SpmSlingTvKeypad fragment = new SpmSlingTvKeypad();
		return fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		int parentLayoutId = SBUtils.getFileResourceID(getActivity(), "layout", "spm_sling_tv_remote_keypad", false);
		View view = inflater.inflate(parentLayoutId, null);

		int keypad_holder = SBUtils.getFileResourceID(getActivity(), "id", "spm_sling_tv_remote_keypad_holder", false);
		final ViewGroup keyPad = (ViewGroup) view.findViewById(keypad_holder);

		if (_spmOnScreenKeyPadWrapper == null)
		{
			_spmOnScreenKeyPadWrapper = new SBOnScreenKeyPadWrapper(this);
			// The mode is set only when the wrapper is created, so a recreated view keeps the same
			// mode.
			_spmOnScreenKeyPadWrapper.SetKeyPadMode(1);
		}

		// Runs on every onCreateView, so the wrapper always targets the holder inside the view
		// being returned, not a discarded one.
		_spmOnScreenKeyPadWrapper.SetControlProps(getActivity(), null, keyPad, null);
		_spmOnScreenKeyPadWrapper.SetVisibility(true, false);
		return view;

	}

	@Override
	public void ChannelEntered(String aChannelString)
	{

		// Without a session wrapper, the entered channel is dropped rather than queued.
		if (_spmC2P2SessionWrapper != null)
		{
			SpmLogger.showToastMessage(getActivity(), aChannelString, Toast.LENGTH_SHORT);
			_spmC2P2SessionWrapper.sendVirtualRemoteString(aChannelString);
		}
	}

	@Override
	public int getIconResId()
	{
		return R.drawable.r_icn_keypad;
	}

	@Override
	public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper)
	{
		_spmC2P2SessionWrapper = aSpmC2P2SessionWrapper;
	}

	@Override
	public String getTitle()
	{
		return "";
	}

}
