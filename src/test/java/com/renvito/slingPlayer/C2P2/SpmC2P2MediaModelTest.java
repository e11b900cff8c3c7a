package com.renvito.slingPlayer.C2P2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelUIDelegate;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J24 underneath: the albums and the image list of the phone's media folder. */
@RunWith(RobolectricTestRunner.class)
public class SpmC2P2MediaModelTest
{
	@Before
	public void setUp() throws Exception
	{
		SpmC2P2TestMedia.install();
		SpmC2P2ModelWrapper.getInstance().initialize(RuntimeEnvironment.getApplication());
	}

	@Test
	public void albumsComeCameraFirstWithTheirCounts()
	{
		ArrayList<SpmC2P2Item> albums = new ArrayList<SpmC2P2Item>();
		SpmC2P2ModelWrapper.getInstance().getAlbumList(albums);

		assertEquals(2, albums.size());
		assertEquals("Camera", albums.get(0).getName());
		assertEquals(SpmC2P2ImageManager.CAMERA_IMAGE_BUCKET_ID_CAMERA, albums.get(0).getBucketId());
		assertEquals(2, albums.get(0).getCount());
		assertEquals("Trip", albums.get(1).getName());
		assertEquals(2, albums.get(1).getCount());
	}

	@Test
	public void imageListOfABucketHoldsItsPhotosAndVideosNewestFirst() throws Exception
	{
		String trip = SpmC2P2ImageManager.getBucketId(SpmC2P2TestMedia.root + "/Pictures/Trip");
		final CountDownLatch loaded = new CountDownLatch(1);
		SpmC2P2ModelWrapper model = SpmC2P2ModelWrapper.getInstance();
		long request = model.getIImageListForAlbum(new SpmC2P2ModelUIDelegate()
		{
			public void handleC2P2ModelUIEvents(SpmC2P2UIDelegate.EState eState)
			{
				loaded.countDown();
			}
		}, RuntimeEnvironment.getApplication().getContentResolver(),
			SpmC2P2ImageManager.getImageListParam(SpmC2P2ImageManager.DataLocation.EXTERNAL, 5, 2, trip));

		assertTrue(request > 0);
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
		SpmC2P2IImageList list = model.getIImageListForAlbumData();
		assertEquals(2, list.getCount());
		assertTrue(SpmC2P2ImageManager.isVideo(list.getImageAt(0)));
		assertTrue(list.getImageAt(1).getDataPath().endsWith("beach.png"));
		assertEquals(1, SpmC2P2ImageManager.makeImageList(RuntimeEnvironment.getApplication().getContentResolver(),
			SpmC2P2ImageManager.DataLocation.EXTERNAL, 1, 1, trip).getCount());
	}
}
