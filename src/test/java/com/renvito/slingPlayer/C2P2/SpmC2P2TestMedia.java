package com.renvito.slingPlayer.C2P2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import javax.imageio.ImageIO;

import stubs.StandInMediaStore;

/** Writes the tiny photos and the video of the C2P2 tests into the phone's media folder. */
public final class SpmC2P2TestMedia
{
	public static File root;

	private SpmC2P2TestMedia()
	{
	}

	public static void install() throws Exception
	{
		root = StandInMediaStore.install();
		delete(root);
		photo("DCIM/Camera/IMG_0001.png", 1000L);
		photo("DCIM/Camera/IMG_0002.png", 2000L);
		photo("Pictures/Trip/beach.png", 3000L);
		File video = new File(root, "Pictures/Trip/waves.mp4");
		FileOutputStream out = new FileOutputStream(video);
		out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		out.close();
		video.setLastModified(4000L);
	}

	private static void photo(String path, long taken) throws Exception
	{
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, 0x3366cc);
		ImageIO.write(image, "png", f);
		f.setLastModified(taken);
	}

	private static void delete(File dir)
	{
		File[] children = dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
		{
			delete(children[i]);
			children[i].delete();
		}
	}
}
