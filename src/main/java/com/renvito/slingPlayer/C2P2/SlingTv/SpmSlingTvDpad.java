/*
 * A fragment page holding a five-key direction pad. onCreateView inflates its layout, tags the up,
 * left, OK, right and down buttons with their key types, and makes this fragment their click and
 * long-click listener. A press passes the key's tag text to SpmLogger.showToastMessage, then sends
 * the key to the session wrapper with a long-press flag of false for a click or true for a long
 * click. The wrapper comes from setSpmSlingRemoteHandler and may be set before or after the view
 * exists; until then presses are ignored.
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

public final class SpmSlingTvDpad extends Fragment implements SpmSlingTvPageFragment, View.OnClickListener,
		View.OnLongClickListener
{

	/**
	 * Null after construction and set only through setSpmSlingRemoteHandler; both click handlers
	 * check it before sending.
	 */
	SpmC2P2SessionWrapper _spmC2P2SessionWrapper;

	/**
	 * Returns a new instance of this fragment.
	 */

	public static SpmSlingTvDpad newInstance()
	{
		// Takes no arguments and stores no bundle, so the session wrapper is not carried over and
		// must be set on each new instance.
		SpmSlingTvDpad fragment = new SpmSlingTvDpad();
		return fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		int parentLayoutId = SBUtils.getFileResourceID(getActivity(), "layout", "spm_sling_tv_remote_dpad", false);
		// Inflated with no parent, so the view is returned unattached and the fragment manager
		// places it in the container.
		View view = inflater.inflate(parentLayoutId, null);

		int viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_up", false);
		Button buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyUp);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_left", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyLeft);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_ok", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyOk);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_right", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyRight);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_down", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyDown);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		return view;

	}

	@Override
	public int getIconResId()
	{
		// The drawable id is compiled in through R, unlike the layout and view ids, which come
		// from SBUtils at runtime.
		return R.drawable.r_icn_dpad;
	}

	@Override
	public void onClick(View v)
	{
		if (_spmC2P2SessionWrapper != null)
		{
			SpmLogger.showToastMessage(getActivity(), v.getTag().toString(), Toast.LENGTH_SHORT);
			// The tag is cast back to the key type, so every button wired here must carry such a
			// tag or the cast fails.
			_spmC2P2SessionWrapper.sendVirtualRemoteCommand((EC2P2VirtualRemoteKeyType) v.getTag(), false);
		}
	}

	@Override
	public boolean onLongClick(View v)
	{
		if (_spmC2P2SessionWrapper != null)
		{
			SpmLogger.showToastMessage(getActivity(), "Long: " + v.getTag().toString(), Toast.LENGTH_SHORT);
			// Sends the same key as a click, but with the long-press flag true. Returning true
			// stops onClick from also firing.
			_spmC2P2SessionWrapper.sendVirtualRemoteCommand((EC2P2VirtualRemoteKeyType) v.getTag(), true);
		}
		return true;
	}

	@Override
	public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper)
	{
		// Listeners read this field on every press, so a wrapper set after onCreateView takes
		// effect at once.
		_spmC2P2SessionWrapper = aSpmC2P2SessionWrapper;
	}

	@Override
	public String getTitle()
	{
		// The title is empty; getIconResId gives the only label this page provides.
		return "";
	}

}
