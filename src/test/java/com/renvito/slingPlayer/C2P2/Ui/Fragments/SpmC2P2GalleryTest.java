package com.renvito.slingPlayer.C2P2.Ui.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2AlbumList;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2VideoPreview;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2TestMedia;
import com.renvito.slingPlayer.MMPS.Activities.SpmMyMediaActivity;
import com.renvito.slingPlayer.R;

import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import stubs.ShadowPhoneVideoView;

/** My Media's phone button opens the albums, whose grid shows the media store folder's photos and videos; a video plays. */
@RunWith(RobolectricTestRunner.class)
public class SpmC2P2GalleryTest
{
	@Before
	public void setUp() throws Exception
	{
		SpmC2P2TestMedia.install();
		SBAppPath.signIn();
	}

	@After
	public void tearDown()
	{
		SBAppPath.signOut();
	}

	@Test
	public void albumListShowsThePhonesPhotosAndVideosInTheGrid() throws Exception
	{
		SpmMyMediaActivity myMedia = Robolectric.buildActivity(SpmMyMediaActivity.class).setup().get();
		myMedia.findViewById(R.id.Options_browse_phone).performClick();
		Intent next = shadowOf(myMedia).getNextStartedActivity();
		assertEquals(SpmC2P2AlbumList.class.getName(), next.getComponent().getClassName());
		SpmC2P2AlbumList albums = Robolectric.buildActivity(SpmC2P2AlbumList.class, next).setup().get();
		SpmC2P2MediaListFragment list = (SpmC2P2MediaListFragment) albums.getSupportFragmentManager()
			.findFragmentByTag("albumlist_fragment_tag");
		for (int i = 0; i < 1000 && (list.mAllImages == null || list.mAllImages.getCount() == 0); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertNotNull(list.mAllImages);
		// the camera's two photos, the trip's photo and video, newest first
		assertEquals(4, list.mAllImages.getCount());
		assertEquals(true, SpmC2P2ImageManager.isVideo(list.mAllImages.getImageAt(0)));
		assertEquals(View.GONE, albums.findViewById(R.id.no_images).getVisibility());
		// the media store read the video's length and the turned photo's EXIF from the files
		assertEquals(12500, list.mAllImages.getImageAt(0).getDuration());
		assertEquals(90, list.mAllImages.getImageAt(3).getDegreesRotated());

		// a tap on the video opens it full screen, where its play button plays it on the phone
		list.onImageClicked(0);
		SpmC2P2VideoPreview preview = Robolectric.buildActivity(SpmC2P2VideoPreview.class,
			shadowOf(albums).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		preview.findViewById(R.id.playVideoButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		VideoView video = (VideoView) preview.findViewById(R.id.videoView1);
		assertTrue(video.isPlaying());
		assertEquals(list.mAllImages.getImageAt(0).fullSizeImageUri(), ((ShadowPhoneVideoView) Shadow.extract(video)).getVideoUri());
	}
}
