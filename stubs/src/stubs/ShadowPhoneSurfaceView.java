package stubs;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Stand-in for the phone's compositor behind SurfaceView (Robolectric's own shadow never makes a
 * surface): once a SurfaceView is attached to a window its surface is made on the next turn of the
 * main looper, as the compositor does on the next frame, and the holder's callbacks hear
 * surfaceCreated. Nothing is drawn on it.
 */
@Implements(SurfaceView.class)
public class ShadowPhoneSurfaceView extends ShadowSurfaceView
{
	@Implementation
	@Override
	protected void onAttachedToWindow()
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			if (realView.isAttachedToWindow())
			{
				for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(getFakeSurfaceHolder().getCallbacks()))
				{
					callback.surfaceCreated(getFakeSurfaceHolder());
				}
			}
		});
	}
}
