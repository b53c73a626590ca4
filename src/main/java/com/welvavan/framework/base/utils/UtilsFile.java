package com.welvavan.framework.base.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the framework: existence, free space, the app's cache folders.
 */
public class UtilsFile {

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Bytes free for the app on the file system that holds path. */
    public static long availableSpace(String path) {
        return new File(path).getUsableSpace();
    }

    /** A folder named uniqueName in the app's external cache folder, or in its internal one. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }
}
