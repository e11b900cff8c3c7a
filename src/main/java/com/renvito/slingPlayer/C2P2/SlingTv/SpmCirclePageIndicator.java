/*
 * Draws one dot per page of a ViewPager, filling the current page's dot and outlining the others.
 * It registers itself as the pager's page change listener to follow swipes, and passes each page
 * event on to an optional second listener. Any change of page, pager or data redraws the view.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the pager; the current page's dot is filled.
 */
public class SpmCirclePageIndicator extends View implements SpmPageIndicator {

	private final Paint _paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint _paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager _viewPager = null;
	private OnPageChangeListener _listener = null;
	private int _currentPage = 0;

	public SpmCirclePageIndicator(Context aContext) {
		this(aContext, null);
	}

	public SpmCirclePageIndicator(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
		_paintFill.setColor(Color.WHITE);
		_paintStroke.setColor(Color.GRAY);
		_paintStroke.setStyle(Paint.Style.STROKE);
		_paintStroke.setStrokeWidth(2);
	}

	public void setViewPager(ViewPager aView) {
		_viewPager = aView;
		// Takes the pager's one page change listener; setOnPageChangeListener lets callers still
		// get the events.
		_viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setViewPager(ViewPager aView, int aInitialPosition) {
		setViewPager(aView);
		setCurrentItem(aInitialPosition);
	}

	public void setCurrentItem(int aItem) {
		if (_viewPager != null) {
			_viewPager.setCurrentItem(aItem);
		}
		_currentPage = aItem;
		invalidate();
	}

	public void setOnPageChangeListener(OnPageChangeListener aListener) {
		_listener = aListener;
	}

	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas aCanvas) {
		super.onDraw(aCanvas);
		// A missing pager or adapter counts as zero pages and draws nothing.
		int count = (_viewPager != null && _viewPager.getAdapter() != null) ? _viewPager.getAdapter().getCount() : 0;
		if (count == 0) {
			return;
		}
		// The radius fits both the height less the stroke and a quarter of each dot's share of the
		// width; centres are 4 radii apart and the row is centred. Example: width 200, height 20
		// and 5 pages give radius min(8, 10) = 8, gap 32, and a first centre at (200 - 128) / 2 =
		// 36.
		float radius = Math.min(getHeight() / 2f - 2, getWidth() / (count * 4f));
		float gap = radius * 4;
		float left = (getWidth() - gap * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			aCanvas.drawCircle(left + i * gap, getHeight() / 2f, radius, (i == _currentPage) ? _paintFill : _paintStroke);
		}
	}

	public void onPageScrolled(int aPosition, float aOffset, int aOffsetPixels) {
		if (_listener != null) {
			_listener.onPageScrolled(aPosition, aOffset, aOffsetPixels);
		}
	}

	public void onPageSelected(int aPosition) {
		// A swipe moves the filled dot as well.
		_currentPage = aPosition;
		invalidate();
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
