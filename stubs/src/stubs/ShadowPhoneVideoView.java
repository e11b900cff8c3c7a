package stubs;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's VideoView player, on top of the phone's surface stand-in (Robolectric
 * calls the SurfaceView shadow's methods with the VideoView's shadow, so that shadow must extend
 * it): it keeps the video it was given, whether it plays and where it stands. Nothing is decoded,
 * so the other members (duration, listeners) stay the phone's own, as before a video is prepared.
 */
@Implements(VideoView.class)
public class ShadowPhoneVideoView extends ShadowPhoneSurfaceView
{
	private Uri _uri;
	private boolean _playing = false;
	private int _position = 0;

	@Implementation
	protected void setVideoURI(Uri aUri)
	{
		_uri = aUri;
		_playing = false;
		_position = 0;
	}

	@Implementation
	protected void start()
	{
		// Plays at once; a real VideoView plays only after preparing the video.
		_playing = (null != _uri);
	}

	@Implementation
	protected void pause()
	{
		_playing = false;
	}

	@Implementation
	protected void stopPlayback()
	{
		_uri = null;
		_playing = false;
	}

	@Implementation
	protected boolean isPlaying()
	{
		return _playing;
	}

	@Implementation
	protected void seekTo(int aMsec)
	{
		_position = aMsec;
	}

	@Implementation
	protected int getCurrentPosition()
	{
		return _position;
	}

	/** The video the app handed the player last, or null once it stopped. */
	public Uri getVideoUri()
	{
		return _uri;
	}
}
