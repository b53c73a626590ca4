package com.welvavan.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.welvavan.HTApplication;
import com.welvavan.framework.base.widget.UtilsAndroid;

/**
 * Facts about this device as the app's screens show or use them.
 */
public class DeviceInfo {

    /** The device's id (ANDROID_ID), or "" when it has none. */
    public static String getDeviceId() {
        return UtilsAndroid.fetchDeviceId();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The system's version ("15"). */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) HTApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static String getDeviceName() {
        return getModel();
    }

    public static String getOsVersion() {
        return getVersion();
    }

    public static String getAppVersion() {
        return com.welvavan.framework.http.HttpMgr.getInstance().getAppVersion();
    }
}
