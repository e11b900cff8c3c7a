package XqSErZ8;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * The two helpers its callers use: the package info of a package and the length of a file.
 */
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
