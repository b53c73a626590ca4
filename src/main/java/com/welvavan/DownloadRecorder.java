package com.welvavan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the downloads handed to the UC browser: the URL and its kind (a UtilsUcMobile
 * UcType ordinal).
 */
public class DownloadRecorder {

    private static DownloadRecorder instance;

    private final SharedPreferences prefs;

    private DownloadRecorder(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("download-record", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadRecorder(context);
        }
        return instance;
    }

    public void record(String url, int type) {
        prefs.edit().putInt(url, type).apply();
    }
}
