package com.welvavan.framework.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Installed packages and APK files.
 */
public class UtilsApkPackage {

    public static boolean isApkInstalled(Context context, String packageName) {
        return getInstalledApkVersion(context, packageName) != -1;
    }

    /** The version code of an installed package, or -1 if it is not installed. */
    public static int getInstalledApkVersion(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** True if some activity can handle the intent. */
    public static boolean availableIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The signer signature of an APK file, or null. */
    public static String getApkSignatureChar(Context context, String apkPath) {
        return UtilsSign.getUnInstalledApkSignature(apkPath);
    }

    /** Hands the APK file to the system installer. */
    public static void runInstallApp(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
