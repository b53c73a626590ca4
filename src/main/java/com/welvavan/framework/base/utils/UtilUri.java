package com.welvavan.framework.base.utils;

import android.net.Uri;

import java.io.File;

/**
 * Uris from strings and files, null when there is nothing to point at.
 */
public class UtilUri {

    public static Uri getUriOrNull(String uri) {
        return UtilsFunction.empty(uri) ? null : Uri.parse(uri);
    }

    public static Uri getLocalFileUriOrNull(File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
