/*
 * Checks and requests the two grants the setup needs, in a fixed order: fine location through the
 * runtime permission dialog, then system settings writing through the settings screen.
 * getApolloPermissions stores the activity and listener, and the forwarded results move the flow
 * on until notifyResult reports one granted or denied outcome. Both requests share one request
 * code, so each forwarded callback checks only that code and a stored activity. After cleanUp
 * drops the activity and listener, forwarded results are ignored.
 */
package com.renvito.slingPlayer.UiUtilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Runtime permissions the Wi-Fi box setup (Apollo) needs: location, to scan and join the box's
 * network, and the system settings write, to switch the network. The activity forwards its
 * permission and activity results (request code 90001) here.
 */
public class SpmPermissionChecker
{
	public enum ePermissionResult
	{
		eGranted,
		eDenied
	}

	public interface ISpmPermissionResult
	{
		void onPermissionCallback(ePermissionResult aPermissionResult);
	}

	private static final int REQUEST_CODE = 90001;

	private Activity _activity = null;
	private ISpmPermissionResult _listener = null;

	public static boolean isApolloSetupPermissionAvailable(Context aContext)
	{
		return isLocationGranted(aContext) && canWriteSettings(aContext);
	}

	private static boolean isLocationGranted(Context aContext)
	{
		return PackageManager.PERMISSION_GRANTED == aContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	private static boolean canWriteSettings(Context aContext)
	{
		// Before Android M the write permission comes with the install, so only newer releases
		// need the settings screen.
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || Settings.System.canWrite(aContext);
	}

	/**
	 * Asks for what is missing, location first; the result comes to aListener.
	 */
	public void getApolloPermissions(Activity aActivity, ISpmPermissionResult aListener)
	{
		_activity = aActivity;
		_listener = aListener;
		if (!isLocationGranted(aActivity))
		{
			aActivity.requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_CODE);
		}
		else
		{
			// With location already held, the flow goes straight to the second step, which may
			// report at once without showing anything.
			askWriteSettings();
		}
	}

	private void askWriteSettings()
	{
		if (canWriteSettings(_activity))
		{
			notifyResult(ePermissionResult.eGranted);
		}
		else
		{
			Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + _activity.getPackageName()));
			// The outcome of this screen comes back through onActivityResult.
			_activity.startActivityForResult(intent, REQUEST_CODE);
		}
	}

	public void onRequestPermissionsResult(int aRequestCode, String[] aPermissions, int[] aGrantResults)
	{
		if (REQUEST_CODE == aRequestCode && _activity != null)
		{
			// Only one permission is asked for, so the first grant result decides. An empty array
			// counts as denied.
			if (aGrantResults.length > 0 && PackageManager.PERMISSION_GRANTED == aGrantResults[0])
			{
				askWriteSettings();
			}
			else
			{
				notifyResult(ePermissionResult.eDenied);
			}
		}
	}

	public void onActivityResult(int aRequestCode, int aResultCode, Intent aData)
	{
		if (REQUEST_CODE == aRequestCode && _activity != null)
		{
			// The result code is not used; the settings screen's outcome is read by checking
			// canWrite again.
			notifyResult(canWriteSettings(_activity) ? ePermissionResult.eGranted : ePermissionResult.eDenied);
		}
	}

	private void notifyResult(ePermissionResult aResult)
	{
		if (_listener != null)
		{
			_listener.onPermissionCallback(aResult);
		}
	}

	public void cleanUp()
	{
		_activity = null;
		_listener = null;
	}
}
