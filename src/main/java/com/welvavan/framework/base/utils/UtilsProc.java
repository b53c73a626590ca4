/*
 * Decides whether this is the app's main process by finding this pid among the running app
 * processes and comparing that process's name with the package name.
 */
package com.welvavan.framework.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Process checks.
 */
public class UtilsProc {

    /** True in the app's main process (the one named after the package). */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list is unavailable, or the pid is not in it, the answer defaults to
        // true.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
