/*
 * Asks the Android package manager about another app by its package name: whether it is installed,
 * and its version name and code. Each method calls getPackageInfo with no flags. If the package is
 * not found, it prints the stack trace and returns a default of false, null or 0. The singleton
 * holds no state.
 */
package com.welvavan.mcsdk.dtlib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageHelper {

    private static PackageHelper instance;


    /**
     * Lazy creation is synchronized, so only one instance is built even when several threads make
     * the first call at once.
     */
    public static synchronized PackageHelper getInstance() {
        if (instance == null) {
            instance = new PackageHelper();
        }
        return instance;
    }


    /**
     * 检测当前设备是否安装apk
     *
     * @param context          当前上下文
     * @param appPackageName   包名
     * @return boolean  true：已安装    false：未安装
     */
    public boolean isPackageInstalled(final Context context,final String appPackageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo == null ? false : true;
    }

    /**
     * 获取当前设备应用程序的版本号（STRING)
     */
    public String getVersionName(final Context context,final String appPackageName) {
        String version = null;
        try {
            version = context.getPackageManager().
                    getPackageInfo(appPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取当前设备应用程序的版本号（int)
     */
    public int getVersionCode(final Context context,final String appPackageName) {
        // 0 comes back both for a missing package and for a package that really reports version
        // code 0, so callers cannot tell the two apart.
        int version = 0;
        try {
            version = context.getPackageManager().
                    getPackageInfo(appPackageName,0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
