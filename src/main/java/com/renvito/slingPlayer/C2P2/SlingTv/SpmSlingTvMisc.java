/*
 * A fragment page of eight mixed keys: power, channel up and down, menu, guide, DVR, record, last
 * channel and exit. onCreateView inflates the page, stores each key type as its control's tag, and
 * registers this fragment for clicks and long clicks. A click passes the tag text to
 * SpmLogger.showToastMessage and sends the key through the session wrapper with the long-press
 * flag false. Nothing is sent until setSpmSlingRemoteHandler supplies that wrapper.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants.EC2P2VirtualRemoteKeyType;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public final class SpmSlingTvMisc extends Fragment implements SpmSlingTvPageFragment, View.OnClickListener,
		View.OnLongClickListener
{

	/**
	 * Null until setSpmSlingRemoteHandler runs; both press handlers check it first.
	 */
	SpmC2P2SessionWrapper _spmC2P2SessionWrapper;

	/**
	 * Returns a new instance of this fragment.
	 */

	public static SpmSlingTvMisc newInstance()
	{
		// Takes no arguments, so the session wrapper is not saved with the fragment and must be
		// set on each instance.
		SpmSlingTvMisc fragment = new SpmSlingTvMisc();
		return fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		int parentLayoutId = SBUtils.getFileResourceID(getActivity(), "layout", "spm_sling_tv_remote_misc", false);
		// Inflated with no parent, so the view is returned unattached and placed in the container
		// by the fragment manager.
		View view = inflater.inflate(parentLayoutId, null);

		int viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_power", false);
		Button buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyPower);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_channel_p", false);
		buttonView = (Button) view.findViewById(viewId);
		// channel_p and channel_m carry the channel-up and channel-down keys.
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyChUp);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_channel_m", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyChDown);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_misc_menu", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyMenu);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_misc_guide", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyProGuide);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_misc_dvr", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyDvr);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_misc_rec", false);
		// The record control is an ImageButton, which does not extend Button. Casting it to Button
		// would throw, so it gets its own variable.
		ImageButton imgButtonView = (ImageButton) view.findViewById(viewId);
		imgButtonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyRecord);
		imgButtonView.setOnClickListener(this);
		imgButtonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_misc_last", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyLastCh);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		viewId = SBUtils.getFileResourceID(getActivity(), "id", "sling_remote_misc_exit", false);
		buttonView = (Button) view.findViewById(viewId);
		buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyExit);
		buttonView.setOnClickListener(this);
		buttonView.setOnLongClickListener(this);

		return view;

	}

	@Override
	public int getIconResId()
	{
		// The drawable id is compiled in through R, unlike the layout and control ids, which are
		// resolved through SBUtils.
		return R.drawable.r_icn_stv_selector;
	}

	@Override
	public void onClick(View v)
	{
		if (_spmC2P2SessionWrapper != null)
		{
			SpmLogger.showToastMessage(getActivity(), v.getTag().toString(), Toast.LENGTH_SHORT);
			// The tag is cast back to the key type, so every control wired to this listener must
			// carry such a tag, or the cast throws.
			_spmC2P2SessionWrapper.sendVirtualRemoteCommand((EC2P2VirtualRemoteKeyType) v.getTag(), false);
		}
	}

	@Override
	public boolean onLongClick(View v)
	{
		if (_spmC2P2SessionWrapper != null)
		{
			SpmLogger.showToastMessage(getActivity(), "Long: " + v.getTag().toString(), Toast.LENGTH_SHORT);
		}
		// Returning true consumes the long press, so Android does not follow it with onClick.
		return true;
	}

	@Override
	public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper)
	{
		// May be called before or after onCreateView, because the handlers read this field on
		// every press; a later call takes effect at once.
		_spmC2P2SessionWrapper = aSpmC2P2SessionWrapper;
	}

	@Override
	public String getTitle()
	{
		// The title is empty; the icon from getIconResId is the only label this page offers.
		return "";
	}

}
