/*
 * Keeps one static SurfaceView for the video inside a parent ViewGroup and sizes it from display
 * mode, zoom and source aspect. createVideoView builds a fresh view and setParentView moves it;
 * either may come first, since each attaches when the other is already set. Surface callbacks go
 * to SpmControlInternal, telling first creation apart from re-creation on the same view. Frame
 * capture copies the shown pixels with PixelCopy and reports through SpmVideoFrameNotifier, with a
 * counter that lets a later capture or a cancel drop an older one.
 */
package com.renvito.slingPlayer.spmControl.streaming.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlZoomModeType;
import com.renvito.slingPlayer.spmControl.SpmControlInternal;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEvent;

import java.io.FileOutputStream;

/**
 * Hosts the video surface of the stream in the parent view the screen gives, sized by display
 * mode, zoom and the source aspect, hidden while audio-only. The engine reports the source size
 * through onVideoSourceChanged. The surface's life is passed to SpmControlInternal for the HLS
 * player.
 */
public class SpmVideoRenderHandler
{
	private static final String _TAG = "SpmVideoRenderHandler";

	/**
	 * All state is static, so at most one video view exists at a time for the process.
	 */
	private static SurfaceView _videoView = null;
	private static ViewGroup _parentView = null;
	private static Context _context = null;
	private static SpmControlDisplayModeType _displayMode = SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
	private static SpmControlZoomModeType _zoomMode = SpmControlZoomModeType.ESpmControlZoomModeNone;
	private static int _srcWidth = 0;
	private static int _srcHeight = 0;
	/**
	 * The aspect is 4:3 until onVideoSourceChanged reports another.
	 */
	private static int _aspectWidth = 4;
	private static int _aspectHeight = 3;
	private static boolean _audioOnly = false;
	/**
	 * Reset by createVideoView, so the first surfaceCreated of a new view counts as creation and
	 * later ones as re-creation.
	 */
	private static boolean _surfaceCreated = false;
	/**
	 * Raised by each capture request and by each cancel; a copy result is saved only if no raise
	 * happened since its own request.
	 */
	private static int _captureId = 0;

	private static SurfaceHolder.Callback _surfaceCallback = new SurfaceHolder.Callback()
	{
		@Override
		public void surfaceCreated(SurfaceHolder aHolder)
		{
			SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
			if (null != controlInternal)
			{
				// A second surfaceCreated on the same view goes to onSurfaceReCreated.
				if (_surfaceCreated)
				{
					controlInternal.onSurfaceReCreated(aHolder);
				}
				else
				{
					controlInternal.onSurfaceCreated(aHolder);
				}
			}
			// Set even when no control instance exists, so a later surface on this view counts as
			// re-created.
			_surfaceCreated = true;
		}

		@Override
		public void surfaceChanged(SurfaceHolder aHolder, int aFormat, int aWidth, int aHeight)
		{
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder aHolder)
		{
			SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
			if (null != controlInternal)
			{
				controlInternal.onSurfaceDestroyed(aHolder);
			}
		}
	};

	public static void createVideoView(SpmDynamicStreamInfo aStreamInfo, Context aContext)
	{
		// Removes the old view from its parent first, so only the new one stays attached.
		clearBitmapView();
		_context = aContext;
		_surfaceCreated = false;
		_videoView = new SurfaceView(aContext);
		// The callback is added before the view is attached, so the first surfaceCreated of the
		// new view reaches it.
		_videoView.getHolder().addCallback(_surfaceCallback);
		if (null != _parentView)
		{
			attachToParent();
		}
	}

	public static void setParentView(ViewGroup aParentView)
	{
		// The view leaves the old parent before the parent is replaced.
		if ((null != _videoView) && (null != _parentView))
		{
			_parentView.removeView(_videoView);
		}
		_parentView = aParentView;
		if (null != _videoView)
		{
			attachToParent();
		}
	}

	public static void switchSurface(boolean aIsOpenGl)
	{
		SpmLogger.LOGString(_TAG, "switchSurface: openGl = " + aIsOpenGl);
		if ((null != _videoView) && (null != _context))
		{
			// aIsOpenGl is only logged: the surface is rebuilt as a new SurfaceView either way,
			// with null stream info, and nothing happens before the first createVideoView.
			createVideoView(null, _context);
		}
	}

	public static void SetDisplayMode(SpmControlDisplayModeType aDisplayMode)
	{
		_displayMode = aDisplayMode;
		applyLayout();
	}

	public static SpmControlDisplayModeType GetDisplayMode()
	{
		return _displayMode;
	}

	public static void setZoomMode(SpmControlZoomModeType aZoomMode)
	{
		_zoomMode = aZoomMode;
		applyLayout();
	}

	public static SpmControlZoomModeType GetZoomMode()
	{
		return _zoomMode;
	}

	public static void setAudioOnly(boolean aAudioOnly)
	{
		_audioOnly = aAudioOnly;
		if (null != _videoView)
		{
			// INVISIBLE hides the view but keeps its size in the layout.
			_videoView.setVisibility(aAudioOnly ? View.INVISIBLE : View.VISIBLE);
		}
	}

	public static boolean isAudioOnly()
	{
		return _audioOnly;
	}

	/**
	 * Called by the engine when the decoded video size or its aspect changes.
	 */
	public static void onVideoSourceChanged(int aWidth, int aHeight, int aAspectWidth, int aAspectHeight)
	{
		_srcWidth = aWidth;
		_srcHeight = aHeight;
		_aspectWidth = aAspectWidth;
		_aspectHeight = aAspectHeight;
		// The aspect takes effect on the layout at once; the width and height are only stored for
		// the getters.
		applyLayout();
	}

	public static int GetSrcWidth()
	{
		return _srcWidth;
	}

	public static int GetSrcHeight()
	{
		return _srcHeight;
	}

	public static int getAspectWidth()
	{
		return _aspectWidth;
	}

	public static int getAspectHeight()
	{
		return _aspectHeight;
	}

	public static void clearBitmapView()
	{
		if ((null != _videoView) && (null != _parentView))
		{
			_parentView.removeView(_videoView);
		}
		_videoView = null;
	}

	/**
	 * Saves the shown picture as a JPEG under aFileName in the app's files and reports the result
	 * as an ERequestCurrentVideoFrame event. False when no video is shown.
	 */
	public static boolean requestFrameCapture(String aFileName)
	{
		// A view that has not been laid out has size 0, so nothing can be copied and no event is
		// sent.
		if ((null == _videoView) || (null == _context) || (_videoView.getWidth() <= 0) || (_videoView.getHeight() <= 0))
		{
			return false;
		}
		SpmControlEvent.SpmControlEventError result = SpmControlEvent.SpmControlEventError.EControl_Request_Failed;
		// PixelCopy exists from API 24 (N); on older versions the capture reports failure at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			try
			{
				final Bitmap frame = Bitmap.createBitmap(_videoView.getWidth(), _videoView.getHeight(), Bitmap.Config.ARGB_8888);
				final Context context = _context;
				final String fileName = aFileName;
				// The pre-increment gives this request its own number; the callback compares it
				// and drops the result if a newer request or a cancel came since.
				final int captureId = ++_captureId;
				// The listener runs on the main looper; the bitmap matches the view's size at
				// request time.
				PixelCopy.request(_videoView, frame, new PixelCopy.OnPixelCopyFinishedListener()
				{
					@Override
					public void onPixelCopyFinished(int aCopyResult)
					{
						if (captureId == _captureId)
						{
							saveFrame(context, fileName, frame, aCopyResult);
						}
					}
				}, new Handler(Looper.getMainLooper()));
				// True means the request was taken; the outcome arrives later as the event.
				return true;
			}
			catch (Exception e)
			{
				SpmLogger.LOGString_Error(_TAG, "requestFrameCapture: " + e);
			}
		}
		// Reached on older versions or when setting up the copy threw, reporting failure at once.
		SpmVideoFrameNotifier.notifyFrameCapture(result);
		return true;
	}

	/**
	 * A capture whose copy has not finished yet is dropped and reports nothing.
	 */
	public static void cancelFrameCapture()
	{
		// Only invalidates the numbers of pending requests; the pixel copy itself still runs, but
		// its result is dropped.
		_captureId++;
	}

	private static void saveFrame(Context aContext, String aFileName, Bitmap aFrame, int aCopyResult)
	{
		SpmControlEvent.SpmControlEventError result = SpmControlEvent.SpmControlEventError.EControl_Request_Failed;
		// A failed copy still sends an event, marked failed.
		if (PixelCopy.SUCCESS == aCopyResult)
		{
			try
			{
				// Written as a private file in the app's files directory, as JPEG at quality 90.
				FileOutputStream out = aContext.openFileOutput(aFileName, Context.MODE_PRIVATE);
				aFrame.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				result = SpmControlEvent.SpmControlEventError.EControl_Request_Success;
			}
			catch (Exception e)
			{
				SpmLogger.LOGString_Error(_TAG, "requestFrameCapture: " + e);
			}
		}
		SpmVideoFrameNotifier.notifyFrameCapture(result);
	}

	private static void attachToParent()
	{
		// A view can have only one parent, so it is removed from any previous one before being
		// added.
		if (null != _videoView.getParent())
		{
			((ViewGroup) _videoView.getParent()).removeView(_videoView);
		}
		_parentView.addView(_videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		// Applies the stored audio-only flag and layout to the view just attached.
		setAudioOnly(_audioOnly);
		applyLayout();
	}

	/**
	 * Full and wide zoom fill the parent. Standard keeps 4:3, letter box and pillar box keep the
	 * source aspect inside the parent, auto does so only when the source aspect is known.
	 */
	private static void applyLayout()
	{
		// Before the parent is laid out its size is 0; the view then keeps its current layout
		// params until a later call finds a size.
		if ((null == _videoView) || (null == _parentView) || (_parentView.getWidth() <= 0) || (_parentView.getHeight() <= 0))
		{
			return;
		}
		int parentWidth = _parentView.getWidth();
		int parentHeight = _parentView.getHeight();
		int width = parentWidth;
		int height = parentHeight;
		// Wide zoom or full display fill the whole parent whatever the aspect; other zoom modes do
		// not change the size here.
		boolean fill = (SpmControlZoomModeType.ESpmControlZoomModeWide == _zoomMode)
				|| (SpmControlDisplayModeType.ESpmControlDisplayModeFull == _displayMode);
		if (!fill)
		{
			int aspectWidth = _aspectWidth;
			int aspectHeight = _aspectHeight;
			if (SpmControlDisplayModeType.ESpmControlDisplayModeStandard == _displayMode)
			{
				aspectWidth = 4;
				aspectHeight = 3;
			}
			// Cross-multiplying compares the parent's aspect with the target's without division.
			// Parent 1920x1080 at 4:3: 5760 > 4320, so the parent is wider and width becomes 1080
			// * 4 / 3 = 1440 with height 1080. Parent 1080x1920: 3240 < 7680, so height becomes
			// 1080 * 3 / 4 = 810.
			if (parentWidth * aspectHeight > parentHeight * aspectWidth)
			{
				// Integer division truncates any fraction of a pixel.
				width = (parentHeight * aspectWidth) / aspectHeight;
			}
			else
			{
				height = (parentWidth * aspectHeight) / aspectWidth;
			}
		}
		// These are the FrameLayout params set in attachToParent with CENTER gravity, so a
		// narrowed view stays centered in the parent.
		ViewGroup.LayoutParams params = _videoView.getLayoutParams();
		params.width = width;
		params.height = height;
		_videoView.setLayoutParams(params);
	}
}
