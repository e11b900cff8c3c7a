/*
 * A ViewPager that can ignore swipes and stretch the page-change animation. setPagingSpeed
 * replaces the pager's private mScroller by reflection with a Scroller whose startScroll uses
 * _pagingSpeedMs when it is positive, and otherwise the duration the pager asked for. A reflection
 * failure is only logged, and the pager then keeps the scroller it had. When touch paging is off,
 * both touch methods return false, so pages change only from code.
 */
package com.renvito.slingPlayer.C2P2.Ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.lang.reflect.Field;

/**
 * Preview pager whose page change can be slowed down (slideshow) and whose swiping can be turned
 * off.
 */
public class SpmC2P2ViewPager extends ViewPager {

	private static final String _TAG = "SpmC2P2ViewPager";
	private boolean _touchPagingEnabled = true;
	/**
	 * Read on every startScroll, so changing it also changes the duration of later page changes.
	 */
	private int _pagingSpeedMs = 0;

	public SpmC2P2ViewPager(Context aContext) {
		super(aContext);
	}

	public SpmC2P2ViewPager(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
	}

	public void setTouchPagingEnabled(boolean aEnabled) {
		_touchPagingEnabled = aEnabled;
	}

	/**
	 * Page changes take aDurationMs; 0 goes back to the pager's own speed.
	 */
	public void setPagingSpeed(int aDurationMs) {
		_pagingSpeedMs = aDurationMs;
		try {
			// Depends on the support library's private field name. A missing field lands in the
			// catch below.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
				@Override
				public void startScroll(int aStartX, int aStartY, int aDx, int aDy, int aDuration) {
					super.startScroll(aStartX, aStartY, aDx, aDy, (_pagingSpeedMs > 0) ? _pagingSpeedMs : aDuration);
				}
			});
		} catch (Exception e) {
			SpmLogger.LOGString_Error(_TAG, "setPagingSpeed " + e);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent aEvent) {
		// Returning false here lets child views receive the touches instead of the pager.
		return _touchPagingEnabled && super.onInterceptTouchEvent(aEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent aEvent) {
		return _touchPagingEnabled && super.onTouchEvent(aEvent);
	}
}
