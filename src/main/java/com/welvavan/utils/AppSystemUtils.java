/*
 * Static helpers that query the device and installed packages through one shared Context:
 * available memory, screen density, running processes, the foreground package, app icon, label,
 * version name and manifest meta-data, plus launching an app and killing its background processes.
 * Every method reads mAppContext, so setAppContext must run before any of them. Each lookup ends
 * with a fallback instead of an exception: 0 for numbers, an empty string for most text results,
 * and null for the icon.
 */
package com.welvavan.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.util.DisplayMetrics;

import java.util.List;

public class AppSystemUtils {
	/**
	 * Shared context read by every method below; it stays null until setAppContext is called.
	 */
	protected static Context mAppContext = null;

	public static void setAppContext(Context inContext) {
		mAppContext = inContext;
	}

	public static PackageManager getPackageManager() {
		return mAppContext.getPackageManager();
	}

	/**
	 * Fills a MemoryInfo from ActivityManager and returns its availMem, the system-wide free
	 * memory in bytes.
	 */
	public static long getAvailableMemory() {
		ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);

		return mi.availMem;
	}

	/**
	 * Density scale factor, for example 1.0 on a 160 dpi screen and 2.0 on a 320 dpi screen.
	 */
	public static float getDisplayDensity() {
		DisplayMetrics dm = mAppContext.getResources().getDisplayMetrics();
		return dm.density;
	}

	/**
	 * 根据 pid 获取指定 App 占用的内存
	 * 
	 * @param pid
	 *            进程 ID
	 */
	@SuppressWarnings("deprecation")
	public static int getProcessMemory(int pid) {
		// Scans the running processes only to confirm the pid is alive; an unknown pid leaves the
		// result at 0.
		ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> l = am.getRunningAppProcesses();
		int totalMemory = 0;
		for (RunningAppProcessInfo mi : l) {
			if (mi.pid == pid) {
				int[] myMempid = new int[] { pid };
				Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(myMempid);
				// Adds shared and private dirty pages, both in kB; for example, 3000 shared plus
				// 12000 private gives 15000.
				totalMemory = memoryInfo[0].getTotalSharedDirty() + memoryInfo[0].getTotalPrivateDirty();
				break;
			}
		}

		return totalMemory;
	}

	/**
	 * Returns the pid of the first process whose name matches exactly, or 0 when none does.
	 */
	public static int getPidByProcessName(String packName) {
		ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> l = am.getRunningAppProcesses();
		for (RunningAppProcessInfo mi : l) {
			if (mi.processName.equals(packName)) {
				return mi.pid;
			}
		}
		return 0;
	}

	/**
	 * 获取前台进程
	 * 
	 */
	public static String getForegroundProcessName() {
		// Returns the first process in list order marked IMPORTANCE_FOREGROUND, or an empty string
		// if none is.
		ActivityManager activityManager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> run = activityManager.getRunningAppProcesses();
		for (RunningAppProcessInfo info : run) {
			if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return info.processName;
		}
		return "";
	}

	/**
	 * 获取前台进程包名
	 * 
	 * @return 进程包名
	 */
	@SuppressWarnings("deprecation")
	public static String getTopPackageName() {
		String topPackageName = "";

		// Up to KITKAT the top task's activity gives a package name; later versions use the
		// foreground process name instead.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
			// At most two tasks are read. If the top task belongs to the skipped package, the
			// second task is used. If both match, the second name is kept. An empty list returns
			// an empty string.
			List<RunningTaskInfo> taskList = am.getRunningTasks(2);
			for (RunningTaskInfo taskInfo : taskList) {
				topPackageName = taskInfo.topActivity.getPackageName();
				if (topPackageName.equals("com.xiaomi.gamecenter.sdk.service")) {
					continue;
				}
				break;
			}
		} else {
			topPackageName = getForegroundProcessName();
		}

		return topPackageName;
	}

	@SuppressWarnings("deprecation")
	public static Drawable getAppIcon(String strName) {
		// A null name returns null without a lookup; an unknown package also ends in null through
		// the catch.
		if (strName == null) {
			return null;
		}

		try {
			PackageManager pkg = mAppContext.getPackageManager();
			// GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data.
			ApplicationInfo appInfo = pkg.getApplicationInfo(strName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return appInfo.loadIcon(pkg);
		} catch (NameNotFoundException ex) {
		}

		return null;
	}

	@SuppressWarnings("deprecation")
	public static String getAppLabel(String strName) {
		// A null name means this app's own package; the same rule applies in getAppVersionName.
		String pkgName = (strName == null) ? mAppContext.getPackageName() : strName;

		String resultName = "";
		try {
			PackageManager pkg = mAppContext.getPackageManager();
			ApplicationInfo appInfo = pkg.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
			// System apps give an empty label instead of their real one.
			int isSystemApplication = appInfo.flags & ApplicationInfo.FLAG_SYSTEM;
			if (isSystemApplication > 0)
				return resultName;

			resultName = appInfo.loadLabel(pkg).toString();
		} catch (NameNotFoundException ex) {
		}

		return resultName;
	}

	public static String getAppVersionName(String strName) {
		String pkgName = (strName == null) ? mAppContext.getPackageName() : strName;

		String verName = "";
		try {
			PackageManager pkg = mAppContext.getPackageManager();
			PackageInfo packageInfo = pkg.getPackageInfo(pkgName, 0);
			verName = packageInfo.versionName;
		} catch (NameNotFoundException ex) {
		}

		return verName;
	}

	/**
	 * Null or empty names are ignored. A package without a launch intent fails inside the try and
	 * nothing starts.
	 */
	public static void launchApp(String strName) {
		if (strName == null || strName.length() == 0) {
			return;
		}

		try {
			PackageManager pkg = mAppContext.getPackageManager();

			Intent intent = pkg.getLaunchIntentForPackage(strName);
			// NEW_TASK is needed because the activity is started from a plain Context, not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mAppContext.startActivity(intent);
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads a string from this app's own manifest meta-data. It gives an empty string if the
	 * lookup fails and null if the key is absent.
	 */
	public static String getMetaDataString(String strKey) {
		String resultName = "";
		PackageManager pkg = mAppContext.getPackageManager();
		try {
			ApplicationInfo appInfo = pkg.getApplicationInfo(mAppContext.getPackageName(), PackageManager.GET_META_DATA);
			resultName = appInfo.metaData.getString(strKey);
		} catch (NameNotFoundException ex) {
		}
		return resultName;
	}

	public static void killBackgroundProcesses(String strName) {
		ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only background processes of the named package are affected; the call needs the
		// KILL_BACKGROUND_PROCESSES permission.
		am.killBackgroundProcesses(strName);
	}
}
