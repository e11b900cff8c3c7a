/*
 * JNIInitializeOsal always answers 0; the host resolution flag starts true, so the first
 * JNIsetHttpHostResolutionStatus call returns true whatever it is given.
 */
package stubs;

import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;

/**
 * Stand-in for the native OS layer behind SpmOsalHandler: keeps what the Java side hands it (config
 * path, files directory, package, screen type) and names the dump folders.
 */
@Implements(value = SpmOsalHandler.class, isInAndroidSdk = false)
public class ShadowSpmOsalHandler
{
	public static String configFilePath = null;
	public static String externalFilesDir = null;
	public static String packageName = null;
	public static boolean isTablet = false;
	private static boolean hostResolution = true;

	@Implementation
	protected static void JNIConfigFilePath(String aFilePath)
	{
		configFilePath = aFilePath;
	}

	@Implementation
	protected static int JNIInitializeOsal()
	{
		return 0;
	}

	@Implementation
	protected static void JNISetUID(long a_UID_MSB, long a_UID_LSB)
	{
	}

	@Implementation
	protected static void JNIFileDeleted()
	{
	}

	@Implementation
	protected static void JNIUninitializeOsal()
	{
	}

	@Implementation
	protected static void JNISetFileDescriptor(FileDescriptor a_FileDescriptor, long aOffset, long aLength)
	{
	}

	@Implementation
	protected static void JNISetDeviceScreenType(boolean a_IsTablet)
	{
		isTablet = a_IsTablet;
	}

	@Implementation
	protected static void JNISetExternalFilesDir(String external_files_dir)
	{
		externalFilesDir = external_files_dir;
	}

	@Implementation
	protected static String JNIGetTsDumpFolderName()
	{
		return "TsDump";
	}

	@Implementation
	protected static String JNIGetlogDumpFolderName()
	{
		return "LogDump";
	}

	@Implementation
	protected static void JNISetApplicationPackageName(String aPackageName)
	{
		packageName = aPackageName;
	}

	/** Returns the previous setting. */
	@Implementation
	protected static boolean JNIsetHttpHostResolutionStatus(boolean hostResolve)
	{
		boolean previous = hostResolution;
		hostResolution = hostResolve;
		return previous;
	}
}
