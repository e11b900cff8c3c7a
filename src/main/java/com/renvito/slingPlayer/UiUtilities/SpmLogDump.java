package com.renvito.slingPlayer.UiUtilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * On debuggable builds, saves the device log to the log dump folder of the app's external files
 * every minute from a background thread, once started.
 */
public class SpmLogDump
{
	private static final String _TAG = "SpmLogDump";
	private static final long DUMP_INTERVAL_MS = 60 * 1000;
	private static Thread _dumpThread = null;

	/**
	 * True when the package has the debuggable flag.
	 */
	public static boolean isDebuggable(Context aContext)
	{
		return 0 != (aContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
	}

	public static synchronized void startDumping(Context aContext)
	{
		// One dump thread per process: later calls are ignored, even with another context. The
		// field is never cleared, so a thread that stopped on an error is not started again.
		if (_dumpThread != null)
		{
			return;
		}
		// The log dump folder, whose files the Settings mail-logs row attaches.
		final File dumpFile = new File(new File(aContext.getExternalFilesDir(null), SpmOsalHandler.getlogDumpFolderName()), "spm_logdump.txt");
		dumpFile.getParentFile().mkdirs();
		_dumpThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					while (true)
					{
						// "-d" dumps the log and exits, so the read loop ends. Each pass rewrites
						// the file, keeping only the latest dump.
						Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d" });
						InputStream in = process.getInputStream();
						FileOutputStream out = new FileOutputStream(dumpFile);
						byte[] buffer = new byte[4096];
						int read;
						while ((read = in.read(buffer)) > 0)
						{
							out.write(buffer, 0, read);
						}
						out.close();
						in.close();
						// An interrupt or an I/O error ends the loop for good.
						Thread.sleep(DUMP_INTERVAL_MS);
					}
				}
				catch (Exception e)
				{
					SpmLogger.LOGString_Error(_TAG, "log dump stopped: " + e);
				}
			}
		}, "spm_log_dump");
		// A daemon thread does not keep the process from exiting.
		_dumpThread.setDaemon(true);
		_dumpThread.start();
	}
}
