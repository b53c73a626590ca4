package com.welvavan.mconline.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the application context for the online classes that run away from a screen
 * (NetworkUtils reads the device's Wi-Fi address through it).
 */
public class OnlineUtils {

    private static Context appContext;

    public static void init(Activity activity) {
        appContext = activity.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
