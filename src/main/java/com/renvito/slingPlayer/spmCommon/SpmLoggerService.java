/*
 * Runs log commands one at a time on the IntentService worker thread. A log command appends one
 * tag-and-message line to the internal log file. The zip commands pack that file as the only entry
 * of a zip in external files, and the e-mail one then hands the zip to a send activity. Each
 * command arrives as an enum ordinal in an int extra.
 */
package com.renvito.slingPlayer.spmCommon;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the log lines SpmLogger forwards to a file in the app's files, zips it on request and
 * offers the zip by e-mail.
 */
public class SpmLoggerService extends IntentService
{
	/**
	 * Senders pass the ordinal, so reordering these constants changes which command a given number
	 * runs.
	 */
	public enum SpmLoggerCommand
	{
		CommandLog,
		CommandZip,
		CommandZipNEmail
	}

	private static final String LOG_FILE = "spm_log.txt";
	private static final String ZIP_FILE = "spm_log.zip";

	public SpmLoggerService()
	{
		super("SpmLoggerService");
	}

	@Override
	protected void onHandleIntent(Intent aIntent)
	{
		// A missing extra gives -1, which matches no command, so the intent is ignored.
		int command = aIntent.getIntExtra("KEY_LOG_COMMAND", -1);
		File logFile = new File(getFilesDir(), LOG_FILE);
		// The zip goes where the mail app can read it, as Settings' own log mail does.
		File zipFile = new File(getExternalFilesDir(null), ZIP_FILE);
		try
		{
			if (SpmLoggerCommand.CommandLog.ordinal() == command)
			{
				FileWriter writer = new FileWriter(logFile, true);
				writer.write(aIntent.getStringExtra("KEY_LOG_TAG") + ": " + aIntent.getStringExtra("KEY_LOG_MSG") + "\n");
				writer.close();
			}
			else if (SpmLoggerCommand.CommandZip.ordinal() == command || SpmLoggerCommand.CommandZipNEmail.ordinal() == command)
			{
				// Opening the stream overwrites any earlier zip, and the entry is written even
				// when there is no log file, which leaves it empty.
				ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
				zip.putNextEntry(new ZipEntry(LOG_FILE));
				if (logFile.exists())
				{
					FileInputStream in = new FileInputStream(logFile);
					byte[] buffer = new byte[4096];
					int read;
					while ((read = in.read(buffer)) > 0)
					{
						zip.write(buffer, 0, read);
					}
					in.close();
				}
				zip.closeEntry();
				zip.close();
				if (SpmLoggerCommand.CommandZipNEmail.ordinal() == command)
				{
					@SuppressWarnings("unchecked")
					ArrayList<String> emailList = (ArrayList<String>) aIntent.getSerializableExtra("KEY_EMAIL_ADDRESS_LIST");
					Intent email = new Intent(Intent.ACTION_SEND);
					email.setType("application/zip");
					if (emailList != null)
					{
						email.putExtra(Intent.EXTRA_EMAIL, emailList.toArray(new String[0]));
					}
					email.putExtra(Intent.EXTRA_SUBJECT, ZIP_FILE);
					email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zipFile));
					// Needed to start an activity from a service context.
					email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(email);
				}
			}
		}
		catch (IOException e)
		{
			Log.e("SpmLoggerService", "log file: " + e);
		}
	}
}
