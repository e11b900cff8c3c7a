/*
 * A fragment page of six transport keys: play/pause, stop, forward, rewind, previous and next.
 * onCreateView inflates the page layout, stores each key type as its button's tag, and makes this
 * fragment both click and long-click listener. A press passes the tag text to
 * SpmLogger.showToastMessage and sends the key through the session wrapper with a long-press flag
 * of false for a click or true for a long click. Until setSpmSlingRemoteHandler supplies a
 * wrapper, presses are ignored.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants.EC2P2VirtualRemoteKeyType;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public final class SpmSlingTvDvr extends Fragment implements SpmSlingTvPageFragment, View.OnClickListener,
		View.OnLongClickListener
{

	/**
	 * Null until setSpmSlingRemoteHandler is called. Each press checks it, so nothing is sent
	 * before a wrapper exists.
	 */
	SpmC2P2SessionWrapper _spmC2P2SessionWrapper;

	public static SpmSlingTvDvr newInstance()
	{
		SpmSlingTvDvr fragment = new SpmSlingTvDvr();
		// Takes no arguments, so nothing about the session is restored; the handler has to be set
		// on every instance created here.
		return fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		int parentLayoutId = SBUtils.getFileResourceID(getActivity(), "layout", "spm_sling_tv_remote_dvr", false);
		// Inflated with no parent, so the view comes back unattached and the fragment manager adds
		// it to the container.
		View view = inflater.inflate(parentLayoutId, null);

		int viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_play", false);
		Button buttonView = (Button) view.findViewById(viewId);
		// The play button sends one combined play/pause key. Likewise, the "backward" button below
		// is tagged with the rewind key.
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyPlayPause);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_stop", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyStop);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_forward", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyForward);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_backward", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyRewind);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_previous", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyPrevious);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_next", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyNext);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		return view;

	}

	@Override
	public int getIconResId()
	{
		// The drawable id comes straight from R, while the layout and button ids are resolved at
		// runtime through SBUtils.
		return R.drawable.r_icn_play;
	}

	@Override
	public void onClick(View v)
	{
		if (_spmC2P2SessionWrapper != null)
		{
			SpmLogger.showToastMessage(getActivity(), v.getTag().toString(), Toast.LENGTH_SHORT);
			// The tag is cast back to the key type, so any view using this listener must carry
			// such a tag, or the cast throws.
			_spmC2P2SessionWrapper.sendVirtualRemoteCommand((EC2P2VirtualRemoteKeyType) v.getTag(), false);
		}
	}

	@Override
	public boolean onLongClick(View v)
	{
		if (_spmC2P2SessionWrapper != null)
		{
			SpmLogger.showToastMessage(getActivity(), "Long: " + v.getTag().toString(), Toast.LENGTH_SHORT);
			_spmC2P2SessionWrapper.sendVirtualRemoteCommand((EC2P2VirtualRemoteKeyType) v.getTag(), true);
		}
		// Returning true consumes the long press, so no onClick follows and the key goes out once,
		// flagged as long.
		return true;
	}

	@Override
	public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper)
	{
		// May be called before or after onCreateView, because the handlers read this field on
		// every press.
		_spmC2P2SessionWrapper = aSpmC2P2SessionWrapper;
	}

	@Override
	public String getTitle()
	{
		// The title is empty; the icon from getIconResId is the only label this page offers.
		return "";
	}

}
