/*
 * Shows one icon per page of a ViewPager, built from an SpmIconPagerAdapter, in a row that scrolls
 * sideways, and marks the current page's icon selected. It registers itself as the pager's page
 * change listener to follow swipes, a tap on an icon moves the pager, and page events go on to an
 * optional second listener. The icons are rebuilt only in notifyDataSetChanged, so it must be
 * called again when the adapter changes.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of the pager's page icons (SpmIconPagerAdapter); the current page's icon is selected and
 * a tap on an icon shows its page.
 */
public class SpmIconPageIndicator extends HorizontalScrollView implements SpmPageIndicator {

	private final LinearLayout _iconsLayout;
	private ViewPager _viewPager = null;
	private OnPageChangeListener _listener = null;
	/**
	 * Kept across rebuilds so that notifyDataSetChanged can restore the selection.
	 */
	private int _selectedIndex = 0;

	public SpmIconPageIndicator(Context aContext) {
		this(aContext, null);
	}

	public SpmIconPageIndicator(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
		setHorizontalScrollBarEnabled(false);
		_iconsLayout = new LinearLayout(aContext);
		addView(_iconsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager aView) {
		_viewPager = aView;
		_viewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setViewPager(ViewPager aView, int aInitialPosition) {
		setViewPager(aView);
		setCurrentItem(aInitialPosition);
	}

	public void setCurrentItem(int aItem) {
		_selectedIndex = aItem;
		if (_viewPager != null) {
			_viewPager.setCurrentItem(aItem);
		}
		for (int i = 0; i < _iconsLayout.getChildCount(); i++) {
			// Only the icon at aItem is marked selected.
			_iconsLayout.getChildAt(i).setSelected(i == aItem);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener aListener) {
		_listener = aListener;
	}

	public void notifyDataSetChanged() {
		_iconsLayout.removeAllViews();
		// Any other adapter type leaves the row empty.
		if (_viewPager == null || !(_viewPager.getAdapter() instanceof SpmIconPagerAdapter)) {
			return;
		}
		SpmIconPagerAdapter adapter = (SpmIconPagerAdapter) _viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(adapter.getIconResId(i));
			final int index = i;
			icon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View aView) {
					setCurrentItem(index);
				}
			});
			_iconsLayout.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// The old selection is clamped to the new page count: selection 5 with 3 pages becomes 2,
		// and 0 pages gives 0.
		setCurrentItem(Math.min(_selectedIndex, Math.max(0, adapter.getCount() - 1)));
	}

	public void onPageScrolled(int aPosition, float aOffset, int aOffsetPixels) {
		if (_listener != null) {
			_listener.onPageScrolled(aPosition, aOffset, aOffsetPixels);
		}
	}

	public void onPageSelected(int aPosition) {
		_selectedIndex = aPosition;
		// Swipes update the icons here without setCurrentItem, which would set the pager's item
		// again.
		for (int i = 0; i < _iconsLayout.getChildCount(); i++) {
			_iconsLayout.getChildAt(i).setSelected(i == aPosition);
		}
		if (_listener != null) {
			_listener.onPageSelected(aPosition);
		}
	}

	public void onPageScrollStateChanged(int aState) {
		if (_listener != null) {
			_listener.onPageScrollStateChanged(aState);
		}
	}
}
