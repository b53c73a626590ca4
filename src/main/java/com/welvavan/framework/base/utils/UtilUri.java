package com.welvavan.framework.base.utils;

import android.net.Uri;

import java.io.File;

/**
 * Turns strings and files into Uris for the image views; null or empty gives null.
 */
public class UtilUri {

    public static Uri getUriOrNull(String uriString) {
        return uriString == null || uriString.length() == 0 ? null : Uri.parse(uriString);
    }

    public static Uri getLocalFileUriOrNull(File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
