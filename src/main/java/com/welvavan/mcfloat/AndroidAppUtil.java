/*
 * Static helpers that answer questions about the device and installed apps: free memory, screen
 * density and size, running processes, the foreground app, and an app's icon, label, version and
 * manifest meta-data, plus launching an app. Every method reads the one shared context stored by
 * setAppContext, so that call must come first; until then each method fails with a
 * NullPointerException. Lookups of unknown packages are caught and yield an empty or null result
 * instead of an exception.
 */
package com.welvavan.mcfloat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;

import java.util.List;

public class AndroidAppUtil {

	/**
	 * Shared by every method; stays null until setAppContext is called.
	 */
	private static Context mAppContext = null;

	public static void setAppContext(Context context) {
		mAppContext = context;
	}

	public static long getAvailableMemory() { // 获取android当前可用内存大小

		ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Free system memory in bytes, as reported by the activity manager.
		return mi.availMem;
	}

	public static float getScreenDensity() {
		return mAppContext.getResources().getDisplayMetrics().density;
	}

	public static int dpToPx(int dp) {
		// Multiplies by the density and truncates: with density 1.5, 3 dp gives 4.5, returned as
		// 4.
		return (int) (dp * mAppContext.getResources().getDisplayMetrics().density);
	}

	public static int getScreenHeight() {
		return mAppContext.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 获取进程占用的Memory
	 * 
	 */
	public static int getProcessMemoryUsage(int pid) {
		// Stays 0 when no running process has the given pid.
		int totalMemory = 0;

		ActivityManager manager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.pid != pid)
				continue;

			int[] myMempid = new int[] { pid };
			Debug.MemoryInfo[] memoryInfo = manager.getProcessMemoryInfo(myMempid);
			// Sum of the shared-dirty and private-dirty totals, which the platform reports in
			// kilobytes, for the single requested pid.
			totalMemory = memoryInfo[0].getTotalSharedDirty() + memoryInfo[0].getTotalPrivateDirty();

			break;
		}

		return totalMemory;
	}

	/*
	 * 获取进程的pid
	 */
	public static int getPidByProcessName(String packName) {
		// 0 is returned when no running process has exactly this name.
		int pid = 0;
		ActivityManager manager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.processName.equals(packName)) {
				pid = info.pid;
				break;
			}
		}
		return pid;
	}

	public static String getTopProcessName() {
		String name = "";
		ActivityManager manager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> run = manager.getRunningAppProcesses();
		if (run.size() == 0)
			return name;

		// Takes the first entry of the running-process list as the top process.
		name = run.get(0).processName;
		return name;
	}

	@SuppressWarnings("deprecation")
	public static String getTopPackageName() {
		String packName = "";

		// Up to API 19, the top two tasks are read. A task whose top activity belongs to one
		// particular package is skipped so the next task is reported. If both belong to it, that
		// name is still returned.
		if (Build.VERSION.SDK_INT <= 19) {
			ActivityManager manager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> lists = manager.getRunningTasks(2);
			for (ActivityManager.RunningTaskInfo info : lists) {
				packName = info.topActivity.getPackageName();
				if (packName.equals("com.xiaomi.gamecenter.sdk.service")) {
					continue;
				} else {
					break;
				}
			}
		} else {
			// Newer API levels fall back to the process-list heuristic.
			packName = getTopProcessName();
		}
		return packName;
	}

	public static Drawable getAppIcon(String packName) {
		Drawable appIcon = null;
		if (packName != null) {
			try {
				PackageManager pm = mAppContext.getPackageManager();
				ApplicationInfo appInfo = pm.getApplicationInfo(packName, PackageManager.GET_UNINSTALLED_PACKAGES);
				appIcon = appInfo.loadIcon(pm);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		// Null when the name is null or the package is not found.
		return appIcon;
	}

	public static String getAppLabel(String packName) {
		String appLabel = "";
		if (packName == null) {
			packName = mAppContext.getPackageName();
		}

		try {
			PackageManager pm = mAppContext.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(packName, PackageManager.GET_UNINSTALLED_PACKAGES);

			int flg = appInfo.flags & ApplicationInfo.FLAG_SYSTEM;
			// System apps deliberately get an empty label, the same result as an unknown package.
			if (flg > 0) {
				appLabel = "";
			} else {
				appLabel = appInfo.loadLabel(pm).toString();
			}

		} catch (PackageManager.NameNotFoundException e) {
		}

		return appLabel;
	}

	public static String getAppVersionName(String packName) {
		String appVer = "";

		if (packName == null) {
			packName = mAppContext.getPackageName();
		}

		try {
			PackageManager pm = mAppContext.getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(packName, 0);
			// Empty string for an unknown package; the package's own versionName may still be
			// null.
			appVer = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
		}
		return appVer;
	}

	public static void launchApp(String strName) {
		if (strName == null || strName.length() == 0)
			return;

		try {
			PackageManager pkg = mAppContext.getPackageManager();

			// The launch intent is null for packages with no launcher activity. The resulting
			// exception is swallowed by the catch below, so nothing is launched.
			Intent intent = pkg.getLaunchIntentForPackage(strName);

			// NEW_TASK is needed because the shared context may not be an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			mAppContext.startActivity(intent);

		} catch (Exception e) {

		}
	}

	public static String getMetaDataString(String key) {
		PackageManager pm = mAppContext.getPackageManager();
		String metaData = "";

		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(mAppContext.getPackageName(), PackageManager.GET_META_DATA);

			if (appInfo.metaData != null) {
				// Bundle.getString returns null when the key is absent, so the result can be null
				// as well as empty.
				metaData = appInfo.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return metaData;
	}
}
