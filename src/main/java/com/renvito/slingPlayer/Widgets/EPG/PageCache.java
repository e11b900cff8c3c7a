package com.renvito.slingPlayer.Widgets.EPG;

import android.util.SparseArray;

/**
 * The guide's pages by page number. Only the pages next to the one looked at keep their lists;
 * the others are replaced by placeholders and built again when asked for.
 */
public class PageCache
{
	private static final int PAGES_KEPT_EACH_SIDE = 1;

	private SparseArray<Page> _pages = new SparseArray<Page>();

	public Page getPage(int page_number)
	{
		return _pages.get(page_number);
	}

	public void putPage(int page_number, Page page)
	{
		_pages.put(page_number, page);
	}

	/**
	 * Drops the pages more than one page away from page_index.
	 */
	public void peekPage(int page_index)
	{
		// Runs backwards so removeAt(i) does not shift entries still to be checked.
		for (int i = _pages.size() - 1; i >= 0; i--)
		{
			// With page_index 5, pages 4, 5 and 6 stay and all others go.
			if (Math.abs(_pages.keyAt(i) - page_index) > PAGES_KEPT_EACH_SIDE)
			{
				_pages.valueAt(i).clearAndReplace();
				_pages.removeAt(i);
			}
		}
	}

	public void clearAllExistingPages()
	{
		// Entries stay in the map; clear() removes them without clearing the pages.
		for (int i = 0; i < _pages.size(); i++)
		{
			_pages.valueAt(i).clearAll();
		}
	}

	public void clear()
	{
		_pages.clear();
	}
}
