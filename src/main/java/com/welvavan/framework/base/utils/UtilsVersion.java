/*
 * Compares the running SDK level with fixed API levels and reads the app's own version name from
 * the package manager.
 */
package com.welvavan.framework.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * System and app versions.
 */
public class UtilsVersion {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The app's version name. */
    public static String getVersionString(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of the app's own package fails, the result is an empty string rather
            // than null.
            return "";
        }
    }
}
