/*
 * Single-method callback that receives an Activity, a path string and an int flag.
 */
package com.welvavan;

import android.app.Activity;

public interface ActivityActionHandler {
    void onActivityAction(Activity activity, String path, int flag);
}
