package com.welvavan.utils;

import com.welvavan.framework.base.widget.UtilsAndroid;

/**
 * Facts about this device as the app's screens show or use them.
 */
public class DeviceInfo {

    /** The device's id (ANDROID_ID), or "" when it has none. */
    public static String getDeviceId() {
        return UtilsAndroid.fetchDeviceId();
    }
}
