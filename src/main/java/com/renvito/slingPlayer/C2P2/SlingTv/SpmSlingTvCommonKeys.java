/*
 * Wires four remote keys inside an already inflated parent view to a session wrapper. Each button
 * carries its key type as its view tag. A click or long click sends that key, with the long-press
 * flag false or true. The wrapper arrives later through setSpmSlingRemoteHandler, so presses
 * before that call, or after cleanUp, do nothing.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants.EC2P2VirtualRemoteKeyType;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmSlingTvCommonKeys implements View.OnClickListener, View.OnLongClickListener
{
	View _commonKeyLayout;
	Context _cntxt;
	SpmC2P2SessionWrapper _spmC2P2SessionWrapper;

	public SpmSlingTvCommonKeys(Context aCntxt, View aParentView)
	{
		// With a null context or parent, every field stays null, no listener is attached, and
		// setVisibility later does nothing.
		if ((aCntxt != null) && (aParentView != null))
		{
			_cntxt = aCntxt;
			_commonKeyLayout = aParentView;

			// The view id comes from SBUtils.getFileResourceID with the type "id" and a name. The
			// tag set below is the key type that onClick and onLongClick read back and cast.
			int viewId = SBUtils.getFileResourceID(_cntxt, "id", "sling_remote_menu", false);
			Button buttonView = (Button) _commonKeyLayout.findViewById(viewId);
			buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeySling);
			buttonView.setOnClickListener(this);
			buttonView.setOnLongClickListener(this);

			viewId = SBUtils.getFileResourceID(_cntxt, "id", "sling_remote_back", false);
			buttonView = (Button) _commonKeyLayout.findViewById(viewId);
			buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyBack);
			buttonView.setOnClickListener(this);
			buttonView.setOnLongClickListener(this);

			viewId = SBUtils.getFileResourceID(_cntxt, "id", "sling_remote_live_gallery", false);
			buttonView = (Button) _commonKeyLayout.findViewById(viewId);
			buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyNowPlaying);
			buttonView.setOnClickListener(this);
			buttonView.setOnLongClickListener(this);

			viewId = SBUtils.getFileResourceID(_cntxt, "id", "sling_remote_options", false);
			buttonView = (Button) _commonKeyLayout.findViewById(viewId);
			buttonView.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyDetails);
			buttonView.setOnClickListener(this);
			buttonView.setOnLongClickListener(this);

		}
	}

	public void setVisibility(int aVisibility)
	{
		if (_commonKeyLayout != null)
		{
			_commonKeyLayout.setVisibility(aVisibility);
		}
	}

	public void cleanUp()
	{
		// Clearing the wrapper makes both handlers ignore presses from here on, since the buttons
		// still hold this object as their listener.
		_spmC2P2SessionWrapper = null;
		_commonKeyLayout = null;
		_cntxt = null;
	}

	public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper)
	{
		_spmC2P2SessionWrapper = aSpmC2P2SessionWrapper;
	}

	@Override
	public void onClick(View v)
	{
		if (_spmC2P2SessionWrapper != null)
		{
			SpmLogger.showToastMessage(_cntxt, v.getTag().toString(), Toast.LENGTH_SHORT);

			// The tag is cast back to the key type, so any view wired to this listener must carry
			// such a tag or the cast fails.
			_spmC2P2SessionWrapper.sendVirtualRemoteCommand((EC2P2VirtualRemoteKeyType) v.getTag(), false);
		}
	}

	@Override
	public boolean onLongClick(View v)
	{
		if (_spmC2P2SessionWrapper != null)
		{
			SpmLogger.showToastMessage(_cntxt, "Long: " + v.getTag().toString(), Toast.LENGTH_SHORT);
			_spmC2P2SessionWrapper.sendVirtualRemoteCommand((EC2P2VirtualRemoteKeyType) v.getTag(), true);
		}
		// Returning true consumes the long press, so Android does not also deliver onClick and the
		// key is sent only once, flagged as long.
		return true;
	}
}
