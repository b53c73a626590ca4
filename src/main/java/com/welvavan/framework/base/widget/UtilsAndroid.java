package com.welvavan.framework.base.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.welvavan.framework.AppConfig;

/**
 * Facts about this device and this app.
 */
public class UtilsAndroid
{

	/** The device's id (ANDROID_ID), or "" when it has none. */
	public static String fetchDeviceId()
	{
		String id = Settings.Secure.getString(AppConfig.getInstance().getAppContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The app's version code, or 0 when it cannot be read. */
	public static long fetchVersionCode()
	{
		Context context = AppConfig.getInstance().getAppContext();
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}

}
