/*
 * Lays out the page lists side by side, each as wide as the group, and scrolls so that only the
 * current page shows. A fling or a goTo method calls switchToPage. It takes the page from the
 * PageLoader when that slot holds no ListView yet, keeps the old page's first visible row, passes
 * the new page number to the loader and reports the move to the switch listener. Every list added
 * passes its scroll events, tagged with its child index, on to the scroll listener.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * The horizontal pager of the guide: child i is the program list of time-slot page i, shown one at
 * a time. Pages are asked of the PageLoader when they are first shown; a horizontal fling or the
 * arrow buttons move one page.
 */
public class PageViewGroup extends ViewGroup
{
	private static final String TAG = "PageViewGroup";

	public interface IOnPageSwitchListener
	{
		void onPageSwitch(int currentPageNum, int nextPageNum, int firstVisibleIndex);
	}

	public interface IOnPageScrollListener
	{
		void onPageScroll(int page_number, AbsListView page_view, int first_visible_item, int visible_item_count, int total_tem_count);

		void onPageScrollDownEvent();

		void onPageScrollStateChanged(AbsListView pageview, int pagescrollState);
	}

	private PageLoader _pageLoader = null;
	private IOnPageSwitchListener _pageSwitchListener = null;
	private IOnPageScrollListener _pageScrollListener = null;
	private int _currentScreen = 0;
	private boolean _swipeRightEnabled = true;
	private GestureDetector _gestureDetector = null;

	public PageViewGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				// A fling that is more vertical than horizontal is left to the list, so the list
				// can scroll its rows.
				if (Math.abs(velocityX) <= Math.abs(velocityY))
					return false;

				// A negative velocity is a leftward swipe, which brings in the page to the right.
				if (velocityX < 0)
					goToNextPage();
				else
					goToPreviousPage();
				return true;
			}
		});
	}

	public void setPageLoader(PageLoader pageLoader)
	{
		_pageLoader = pageLoader;
	}

	public void setOnPageSwitchListener(IOnPageSwitchListener listener)
	{
		_pageSwitchListener = listener;
	}

	public void setOnPageScrollListener(IOnPageScrollListener listener)
	{
		_pageScrollListener = listener;
	}

	public int getCurrentScreen()
	{
		return _currentScreen;
	}

	/**
	 * With swipe right disabled (the last day of listings is reached) the next page is not shown.
	 */
	public void setSwipeRightEnabled(boolean enabled)
	{
		_swipeRightEnabled = enabled;
	}

	public void goToNextPage()
	{
		if (_swipeRightEnabled)
			switchToPage(_currentScreen + 1);
	}

	public void goToPreviousPage()
	{
		if (_currentScreen > 0)
		{
			// Going back moves away from the last page, so the next page may be shown again.
			_swipeRightEnabled = true;
			switchToPage(_currentScreen - 1);
		}
	}

	/**
	 * Back to the first page, as after a reset of the guide.
	 */
	public void resetProperties()
	{
		_currentScreen = 0;
		_swipeRightEnabled = true;
		scrollTo(0, 0);
	}

	/**
	 * With all set the loader and listeners are dropped too (the guide is closed).
	 */
	public void removeAllViews(boolean all)
	{
		removeAllViews();
		if (all)
		{
			_pageLoader = null;
			_pageSwitchListener = null;
			_pageScrollListener = null;
		}
	}

	private void switchToPage(int nextPage)
	{
		if (_pageLoader == null)
			return;

		// This is the top row of the page being left, so the new page opens at the same row. It is
		// 0 when that child is not a list.
		int firstVisibleIndex = 0;
		View current = getChildAt(_currentScreen);
		if (current instanceof AbsListView)
		{
			firstVisibleIndex = ((AbsListView) current).getFirstVisiblePosition();
		}

		View pageView = getChildAt(nextPage);
		// A slot that holds anything other than a ListView, or holds no child at all, is filled
		// from the loader. A ListView that is already loaded is reused as it is.
		if (!(pageView instanceof ListView))
		{
			pageView = _pageLoader.requestPage(nextPage);
			if (pageView == null)
			{
				SpmLogger.LOGString(TAG, "No page for index " + nextPage);
				return;
			}
			// The placeholder at this index is swapped out. Past the last child, the page is
			// appended instead.
			if (nextPage < getChildCount())
			{
				removeViewAt(nextPage);
			}
			addView(pageView, Math.min(nextPage, getChildCount()));
		}
		((ListView) pageView).setSelection(firstVisibleIndex);

		int previousPage = _currentScreen;
		_currentScreen = nextPage;
		_pageLoader.peekPage(nextPage);
		// _currentScreen is already set at this point, so the layout pass scrolls to the new page.
		requestLayout();

		if (_pageSwitchListener != null)
		{
			_pageSwitchListener.onPageSwitch(previousPage, nextPage, firstVisibleIndex);
		}
	}

	/**
	 * Every page list added reports its scrolling to the scroll listener.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		super.addView(child, index, params);
		if (child instanceof AbsListView)
		{
			final AbsListView pageList = (AbsListView) child;
			pageList.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					if (_pageScrollListener != null)
						_pageScrollListener.onPageScrollStateChanged(view, scrollState);
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
					// The page number reported is the list's child index within this group.
					if (_pageScrollListener != null)
						_pageScrollListener.onPageScroll(indexOfChild(view), view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// A finger going down is reported before the gesture detector decides anything.
		if (event.getAction() == MotionEvent.ACTION_DOWN && _pageScrollListener != null)
		{
			_pageScrollListener.onPageScrollDownEvent();
		}
		// This is true once the detector handles a horizontal fling, which takes the rest of the
		// gesture away from the list underneath.
		return _gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return _gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is measured to exactly the group's own size, so every page fills the view.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Page i sits at x = i * width and the group scrolls to the current page's x. With width
		// 480, page 2 spans 960 to 1440 and the scroll goes to 960.
		scrollTo(_currentScreen * width, 0);
	}
}
