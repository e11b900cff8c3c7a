package XqSErZ8;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/** Plain bodies for the two call wrappers that the code's callers use: package info, file length. */
public class Yy70Milj
{
	public static PackageInfo PhrolrbV8Ob0es0A(PackageManager aPackageManager, String aPackageName, int aFlags)
			throws PackageManager.NameNotFoundException
	{
		return aPackageManager.getPackageInfo(aPackageName, aFlags);
	}

	public static long zmFJEC6hyv01X8OEcY(File aFile)
	{
		return aFile.length();
	}
}
