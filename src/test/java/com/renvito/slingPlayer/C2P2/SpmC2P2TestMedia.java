package com.renvito.slingPlayer.C2P2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.StandInC2P2Box;
import stubs.StandInMediaStore;

/**
 * Writes the tiny photos and the video of the C2P2 tests into the phone's media folder, and does the
 * sign-in setup the C2P2 tests share.
 */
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
		// the camera held the first photo turned a quarter: its EXIF says so
		File turned = new File(root, "DCIM/Camera/IMG_0001.png");
		ExifInterface exif = new ExifInterface(turned.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		turned.setLastModified(1000L);
		// an MP4 of 12.5 s: file type box, then the movie box with its header (time scale 1000)
		File video = new File(root, "Pictures/Trip/waves.mp4");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(video));
		out.writeInt(16);
		out.writeBytes("ftypisom");
		out.writeInt(0);
		out.writeInt(8 + 8 + 20);
		out.writeBytes("moov");
		out.writeInt(8 + 20);
		out.writeBytes("mvhd");
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(1000);
		out.writeInt(12500);
		out.close();
		video.setLastModified(4000L);
	}

	/** Lets the app's threads and the box run until the condition holds (20 s at most). */
	public static void waitFor(Callable<Boolean> aCondition) throws Exception
	{
		for (int i = 0; i < 1000 && !aCondition.call(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Grants the phone-state permission, reports a connected Wi-Fi network, writes the media when asked,
	 * resets the stand-in box and signs in on the launcher's login screen (the intro it starts is left open).
	 */
	public static void signInOnWifi(boolean aInstallMedia) throws Exception
	{
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
			ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		if (aInstallMedia)
		{
			install();
		}
		StandInC2P2Box.reset();
		SBAppPath.signIn();
	}

	/** Fetches the account's box directory and lets the main looper run. */
	public static void loadBoxDirectory()
	{
		SpmSacWrapper.getSpmSacWrapperInstance().GetSacBoxDirectory();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void photo(String path, long taken) throws Exception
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
