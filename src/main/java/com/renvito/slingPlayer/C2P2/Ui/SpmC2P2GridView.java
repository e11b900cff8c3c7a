/*
 * Draws a vertically scrolled grid of thumbnails for an image list and turns touches into listener
 * calls. onLayout derives the column count and cell size from the width. onDraw works out the
 * visible rows, reports changes to them, and hands each visible cell to the draw adapter with a
 * thumbnail from thumb. thumb asks the loader once per index and caches the bitmap, which is
 * posted back to the main thread. Drawing and the layout callback happen only between start and
 * stop. setImageList clears the cache, and results for a replaced list are dropped by comparing
 * list identity.
 */
package com.renvito.slingPlayer.C2P2.Ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageLoader;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The thumbnail grid of an image list: square cells, as many columns as fit, scrolled
 * vertically. Thumbnails come from the image loader and are drawn by the draw adapter.
 */
public class SpmC2P2GridView extends View {

	public interface Listener {
		public void onImageClicked(int index);

		public void onImageTapped(int index);

		public void onImageTapped(int index, MotionEvent e);

		public void onImageTouchedDown(int index, MotionEvent e);

		public void onLayoutComplete(boolean changed);

		public void onScroll(float scrollPosition);

		public void onVisibleRowsChanged(int firstVisibleRow, int firstInvisibleRow);

		/** Sees every touch of the grid first, with the index under it (-1 for none). */
		public boolean onTouchEventListener(MotionEvent ev, int index);
	}

	public interface DrawAdapter {
		public void drawImage(Canvas canvas, SpmC2P2IImage image, Bitmap b, int xPos, int yPos, int w, int h);

		public void drawDecoration(Canvas canvas, SpmC2P2IImage image, int imgIndex, int xPos, int yPos, int w, int h);

		public boolean needsDecoration();
	}

	/**
	 * This is a target size: onLayout stretches the cells so that whole columns fill the width.
	 */
	private static final int CELL_SIZE_DP = 100;
	/**
	 * The gap is split half on each side of a cell.
	 */
	private static final int CELL_GAP_PX = 4;

	private final Handler _uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by index in the current list. Only setImageList empties it, and stop leaves it in
	 * place.
	 */
	private final HashMap<Integer, Bitmap> _thumbs = new HashMap<Integer, Bitmap>();
	/**
	 * Indexes already asked of the loader. stop clears it so they are asked again after a restart.
	 */
	private final HashSet<Integer> _requested = new HashSet<Integer>();
	private final Paint _paint = new Paint();
	private SpmC2P2IImageList _list = null;
	private SpmC2P2ImageLoader _loader = null;
	private DrawAdapter _drawAdapter = null;
	private Listener _listener = null;
	private boolean _running = false;
	private boolean _videoEnabled = true;
	private String _videoDisabledText = null;
	private int _selectedIndex = -1;
	private int _topSpacing = 0;
	private int _bottomSpacing = 0;
	private int _columns = 1;
	private int _cellSize = 1;
	/**
	 * Both rows start at -1 so the first draw always reports the visible rows.
	 */
	private int _firstVisibleRow = -1;
	private int _firstInvisibleRow = -1;
	private float _downY = 0;
	private int _downScrollY = 0;
	private boolean _dragging = false;

	public SpmC2P2GridView(Context aContext) {
		super(aContext);
	}

	public SpmC2P2GridView(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
	}

	public void setImageList(SpmC2P2IImageList aList) {
		_list = aList;
		_thumbs.clear();
		_requested.clear();
	}

	public void setLoader(SpmC2P2ImageLoader aLoader) {
		_loader = aLoader;
	}

	public void setDrawAdapter(DrawAdapter aAdapter) {
		_drawAdapter = aAdapter;
	}

	public void setListener(Listener aListener) {
		_listener = aListener;
	}

	public void setSpacing(int aTop, int aBottom) {
		_topSpacing = aTop;
		_bottomSpacing = aBottom;
	}

	public void setIsVideoEnabled(boolean aEnabled) {
		_videoEnabled = aEnabled;
	}

	public void setVideoDisabledText(String aText) {
		_videoDisabledText = aText;
	}

	public void setSelectedIndex(int aIndex) {
		_selectedIndex = aIndex;
		invalidate();
	}

	public void start() {
		_running = true;
		requestLayout();
		invalidate();
	}

	public void stop() {
		_running = false;
		if (_loader != null) {
			_loader.stop();
		}
		_requested.clear();
	}

	private int count() {
		// A null or closed list counts as empty, so nothing is drawn and every touch maps to -1.
		return (_list != null && !_list.isListClosed()) ? _list.getCount() : 0;
	}

	private int contentHeight() {
		// Rows are rounded up, for example 7 items in 3 columns give 3 rows.
		int rows = (count() + _columns - 1) / _columns;
		return _topSpacing + rows * _cellSize + _bottomSpacing;
	}

	public Rect getRectForPosition(int aIndex) {
		int row = aIndex / _columns;
		int col = aIndex % _columns;
		// For example, with 3 columns and a 270 px cell, index 4 is row 1, column 1, so left is
		// 272, top is the top spacing plus 272, and the box is 266 px square.
		int left = col * _cellSize + CELL_GAP_PX / 2;
		int top = _topSpacing + row * _cellSize + CELL_GAP_PX / 2;
		return new Rect(left, top, left + _cellSize - CELL_GAP_PX, top + _cellSize - CELL_GAP_PX);
	}

	public void scrollTo(float aScrollPosition) {
		scrollTo(0, (int) aScrollPosition);
	}

	public void scrollToImage(int aIndex) {
		if (aIndex >= 0) {
			Rect rect = getRectForPosition(aIndex);
			// Puts the cell's bottom just above the bottom spacing at the lower edge of the view.
			// scrollTo clamps the result.
			scrollTo(0, rect.bottom - getHeight() + _bottomSpacing);
		}
	}

	@Override
	public void scrollTo(int aX, int aY) {
		// max is 0 when the content fits, so the view cannot scroll then. x is always forced to 0.
		int max = Math.max(0, contentHeight() - getHeight());
		super.scrollTo(0, Math.max(0, Math.min(aY, max)));
		if (_listener != null) {
			_listener.onScroll(getScrollY());
		}
	}

	@Override
	protected void onLayout(boolean aChanged, int aLeft, int aTop, int aRight, int aBottom) {
		super.onLayout(aChanged, aLeft, aTop, aRight, aBottom);
		int width = aRight - aLeft;
		// For example, a 1080 px width at density 3 gives a 300 px target, 3 columns and a 360 px
		// cell. A view narrower than one cell still gets one column, and the Math.max calls
		// prevent division by zero.
		int cell = Math.round(CELL_SIZE_DP * getResources().getDisplayMetrics().density);
		_columns = Math.max(1, width / Math.max(1, cell));
		_cellSize = Math.max(1, width / _columns);
		if (_running && _listener != null) {
			_listener.onLayoutComplete(aChanged);
		}
	}

	@Override
	protected void onDraw(Canvas aCanvas) {
		super.onDraw(aCanvas);
		int total = count();
		if (!_running || total == 0 || _drawAdapter == null) {
			return;
		}
		// endRow is exclusive and includes a partly visible row. For example, scroll 500, top
		// spacing 100, cell 360 and height 1920 give rows 1 to 7.
		int firstRow = Math.max(0, (getScrollY() - _topSpacing) / _cellSize);
		int endRow = (getScrollY() + getHeight() - _topSpacing) / _cellSize + 1;
		if (firstRow != _firstVisibleRow || endRow != _firstInvisibleRow) {
			_firstVisibleRow = firstRow;
			_firstInvisibleRow = endRow;
			if (_listener != null) {
				_listener.onVisibleRowsChanged(firstRow, endRow);
			}
		}
		// Clamped to the count so a last row that is not full stops at the last item.
		for (int i = firstRow * _columns; i < Math.min(total, endRow * _columns); i++) {
			SpmC2P2IImage image = _list.getImageAt(i);
			Rect r = getRectForPosition(i);
			_drawAdapter.drawImage(aCanvas, image, thumb(i, image), r.left, r.top, r.width(), r.height());
			if (_drawAdapter.needsDecoration()) {
				_drawAdapter.drawDecoration(aCanvas, image, i, r.left, r.top, r.width(), r.height());
			}
			// Videos are covered with translucent black when disabled, with the optional text at
			// the cell's middle.
			if (!_videoEnabled && SpmC2P2ImageManager.isVideo(image)) {
				_paint.setColor(0x99000000);
				aCanvas.drawRect(r, _paint);
				if (_videoDisabledText != null) {
					_paint.setColor(Color.WHITE);
					aCanvas.drawText(_videoDisabledText, r.left + 4, r.centerY(), _paint);
				}
			}
			// The selection outline is drawn last. The style goes back to FILL so the next cell's
			// overlay is filled again.
			if (i == _selectedIndex) {
				_paint.setColor(Color.YELLOW);
				_paint.setStyle(Paint.Style.STROKE);
				_paint.setStrokeWidth(4);
				aCanvas.drawRect(r, _paint);
				_paint.setStyle(Paint.Style.FILL);
			}
		}
	}

	/** The thumbnail when loaded; else it is asked for and the cell is drawn once it comes. */
	private Bitmap thumb(final int aIndex, SpmC2P2IImage aImage) {
		Bitmap b = _thumbs.get(aIndex);
		// Set.add is false for an index already asked for, so each index goes to the loader only
		// once until stop or setImageList. drawImage receives null while the bitmap is pending.
		if (b == null && _loader != null && _requested.add(aIndex)) {
			final SpmC2P2IImageList list = _list;
			_loader.getBitmap(aImage, new SpmC2P2ImageLoader.LoadedCallback() {
				public void run(final Bitmap bitmap) {
					_uiHandler.post(new Runnable() {
						public void run() {
							// Drops results for a replaced list. A null result leaves the index in
							// _requested, so it is not asked again until stop or setImageList.
							if (list == _list && bitmap != null) {
								_thumbs.put(aIndex, bitmap);
								invalidate(getRectForPosition(aIndex));
							}
						}
					});
				}
			}, aIndex, 1);
		}
		return b;
	}

	private int indexAt(float aX, float aY) {
		// Touches above the top spacing, right of the last column or past the last item give -1.
		int row = (int) (aY + getScrollY() - _topSpacing) / _cellSize;
		int col = (int) aX / _cellSize;
		int index = row * _columns + col;
		return (aY + getScrollY() >= _topSpacing && col < _columns && index < count()) ? index : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent aEvent) {
		if (_listener == null) {
			return super.onTouchEvent(aEvent);
		}
		int index = indexAt(aEvent.getX(), aEvent.getY());
		// The listener sees every event first, but its return value is ignored.
		_listener.onTouchEventListener(aEvent, index);
		switch (aEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			_downY = aEvent.getY();
			_downScrollY = getScrollY();
			_dragging = false;
			_listener.onImageTouchedDown(index, aEvent);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging starts only once the finger has moved past the touch slop. From then on the
			// scroll follows the finger relative to the position at touch down.
			if (Math.abs(aEvent.getY() - _downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				_dragging = true;
			}
			if (_dragging) {
				scrollTo(0, _downScrollY - (int) (aEvent.getY() - _downY));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap counts only without a drag and over a cell, and it calls both onImageTapped
			// overloads.
			if (!_dragging && index >= 0) {
				_listener.onImageTapped(index);
				_listener.onImageTapped(index, aEvent);
			}
			break;
		default:
			break;
		}
		// Consumes every event while a listener is set. Without a listener the view falls back to
		// the default handling above and does not scroll.
		return true;
	}
}
