package com.renvito.slingPlayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerApp;
import com.renvito.slingPlayer.UiUtilities.SBLogger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Application Specific subclass for Sling Player.
 * 
 */
public class SlingPlayerApplication extends PlayerApp {
	static {
		// Loads the native library when the class loads, before onCreate runs, so native calls
		// made during start-up can resolve.
		System.loadLibrary("spsdk");
	}

	/**
	 * Called when the application is created.
	 */
	@Override
	public void onCreate() {
		// Logging is set up first so the rest of start-up can log.
		SBLogger.LOG_INIT(SBLogger.SPM_LOG_LEVEL_ONLY_ALL);
		SBLogger.LOGString("SlingPlayerApplication", "onCreate++");
		// mInstance is set before super.onCreate so that code reached from there can get the
		// instance.
		mInstance = this;
		super.onCreate();

		// Must come after super.onCreate so the PlayerApp base is ready first.
		initializeSlingPlayer(); // Must be called to initialize the SlingPlayer
		SBLogger.LOGString("SlingPlayerApplication", "onCreate--");
	}

	public void TestResources() {
		try {
			// available() is used as the full size and a single read fills the buffer; the size is
			// then logged.
			InputStream myFile = getResources().openRawResource(R.raw.eula_us);
			int size = myFile.available();
			byte[] buffer = new byte[size];
			myFile.read(buffer);
			myFile.close();
			Log.v("Test App", "File eula_us Size = " + size);
			InputStream remoteFile = getResources().openRawResource(
					R.raw.res_sbav);
			size = remoteFile.available();
			remoteFile.close();
			Log.v("Test App", "File sbav Size = " + size);
			FileOutputStream analyticsFile = this.openFileOutput("Analytics",
					Context.MODE_PRIVATE);
			analyticsFile.write(buffer);
			analyticsFile.close();

			long off, len;

			AssetFileDescriptor RawAssetsDescriptor = this.getResources()
					.openRawResourceFd(R.raw.eula_us);
			if (RawAssetsDescriptor != null) {
				RawAssetsDescriptor.getFileDescriptor();
				off = RawAssetsDescriptor.getStartOffset();
				len = RawAssetsDescriptor.getLength();
				Log.v("Test App", "Offset " + off + " Length " + len);
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Get The resource id based on the string value. eg
	 * GetFileResourceID("res_sbav") will return the resource id of res_sbav.
	 * 
	 * @param a_Filename
	 *            RuntimeResourceFilenames.
	 * 
	 * @return The valid resource id for the string filename.
	 */
	@Override
	public int GetFileResourceID(String a_Filename) {
		// Returns -1 for any name other than the two that are known.
		int resId = -1;

		// matches() reads its argument as a regular expression that must match the whole name;
		// these names hold no special characters, so it works as an equality test.
		if (a_Filename.matches("res_sbav")) {
			resId = R.raw.res_sbav;
		}
		if (a_Filename.matches("res_spek")) {
			resId = R.raw.res_spek;
		}
		return resId;
	}
}
