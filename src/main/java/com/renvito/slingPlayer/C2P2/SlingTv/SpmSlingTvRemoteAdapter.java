/*
 * Serves remote-control pages to a view pager from one list of page fragments. The constructor
 * always adds three pages, and setSpmSlingRemoteHandler can append a misc page when the session's
 * box version allows misc buttons. It then hands the session wrapper to every page. cleanUp later
 * passes null to each page. The pager callbacks index straight into the same list.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;

import java.util.ArrayList;

class SpmSlingTvRemoteAdapter extends FragmentPagerAdapter implements SpmIconPagerAdapter {

	protected ArrayList<SpmSlingTvPageFragment> _adapterFragments = new ArrayList<SpmSlingTvPageFragment>();

	public SpmSlingTvRemoteAdapter(FragmentManager fm) {
		super(fm);
		_adapterFragments.add(SpmSlingTvDpad.newInstance());
		_adapterFragments.add(SpmSlingTvDvr.newInstance());
		_adapterFragments.add(SpmSlingTvKeypad.newInstance());
	}

	/**
	 * Run this before the pager first reads getCount, because it can grow the list. Every page
	 * gets the wrapper, including a misc page added on this call.
	 */
	void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper) {
		boolean isMiscButtonsEnabled = SpmC2P2Util.isMiscButtonsEnabled(aSpmC2P2SessionWrapper.getBoxVersion());
		if (isMiscButtonsEnabled)
			_adapterFragments.add(SpmSlingTvMisc.newInstance());
		for (int i = 0; i < _adapterFragments.size(); i++) {
			_adapterFragments.get(i).setSpmSlingRemoteHandler(aSpmC2P2SessionWrapper);
		}
	}

	/**
	 * Undoes setSpmSlingRemoteHandler by giving every page a null handler.
	 */
	void cleanUp() {
		for (int i = 0; i < _adapterFragments.size(); i++) {
			_adapterFragments.get(i).setSpmSlingRemoteHandler(null);
		}
	}

	@Override
	public Fragment getItem(int position) {
		// position must lie in 0..getCount()-1; the list throws otherwise.
		return (Fragment) _adapterFragments.get(position);
	}

	@Override
	public int getCount() {
		return _adapterFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return _adapterFragments.get(position).getTitle();
	}

	@Override
	public int getIconResId(int index) {
		return _adapterFragments.get(index).getIconResId();
	}
}
