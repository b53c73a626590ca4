/*
 * Holds process-wide SDK settings in a singleton: the resource load mode and sub-mode, the script
 * mode and the SDK mode. It also offers static helpers to sleep, kill the current process or
 * relaunch the app. initSdkMode derives the SDK mode from the load mode only once, so
 * setLoadResMode must run before it for the value to count. The mode setters do no range checks
 * and take no locks.
 */
package com.welvavan.mcsdk.dtlib;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class SystemOperations {
    private static final String TAG = "DTSystemOper";
    private static final boolean DEBUG = false;
    private static SystemOperations instance = null;

    //DT功能开关标记
    public static final boolean ENABLE_FLAG = false;
    //当前管理的SDK开启模式
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;

    //读取资源的模式
    private int loadResMode = 0;
    //读取资源的子模式
    private int loadResSunMode = 0;
    //JS加载模式
    private int jsMode = 0;
    //dt sdk的模式 0：默认模式  1：替换sdk模式
    private int sdkMode = 0;
    /**
     * Guards initSdkMode so that the mode is computed only on the first call. Setting the flag
     * back to false lets the next call compute it again.
     */
    private boolean initDTSDKModeFlag = false;

	public static synchronized SystemOperations getInstance() {
        if (instance == null) {
            instance = new SystemOperations();
        }
        return instance;
    }

    public int getLoadResMode() {
        return loadResMode;
    }

    public void setLoadResMode(final int inputDtLoadResMode) {
        loadResMode = inputDtLoadResMode;
    }

    public int getLoadResSunMode() {
        return loadResSunMode;
    }

    public void setLoadResSunMode(final int inputDtLoadResSunMode) {
        loadResSunMode = inputDtLoadResSunMode;
    }

    public int getJsMode() {
        return jsMode;
    }

    public void setJsMode(final int dtJSMode) {
        jsMode = dtJSMode;
    }

    public int getSdkMode() {
        return sdkMode;
    }

    /**
     * This setter is private, so the SDK mode changes only through initSdkMode.
     */
    private void setSdkMode(final int inputDtSDKMode) {
        sdkMode = inputDtSDKMode;
    }

    public boolean getInitDTSDKModeFlag() {
        return initDTSDKModeFlag;
    }

    public void setInitDTSDKModeFlag(final boolean inputBInitDTSDKModeFlag) {
        initDTSDKModeFlag = inputBInitDTSDKModeFlag;
    }
    public void initSdkMode()
    {
        if(!initDTSDKModeFlag)
        {
            // The flag is set before the mode is chosen, so later calls never retry, even if the
            // block below threw.
            setInitDTSDKModeFlag(true);
            try
            {
                if (loadResMode == 2)
                {
                    setSdkMode(SystemOperations.MODE_DEFAULT);
                }
                else if (loadResMode == 3)
                {
                    // Load mode 3 on API levels below 11 is the only case that picks
                    // MODE_ALTERNATE. Modes 2 and 5, and every other value, give MODE_DEFAULT.
                    if (Build.VERSION.SDK_INT < 11)
                    {
                        setSdkMode(SystemOperations.MODE_ALTERNATE);
                    }
                    else
                    {
                        setSdkMode(SystemOperations.MODE_DEFAULT);
                    }
                }
                else if (loadResMode == 5)
                {
                    setSdkMode(SystemOperations.MODE_DEFAULT);
                }
                else
                {
                    setSdkMode(SystemOperations.MODE_DEFAULT);
                }
            }
            catch (Exception e)
            {

            }
        }
    }


    public static void sleepMillis(int nMSeconds) {
        try {
            // Calls the static Thread.sleep through an instance. An interrupt is printed and
            // swallowed, so the method returns early and does not restore the interrupt status.
            Thread.currentThread().sleep(nMSeconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 结束本进程
    public static void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 重启APP
    public static void restartApp(Context in_context) {
        Intent i = in_context.getPackageManager().getLaunchIntentForPackage(in_context.getPackageName());
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("restart", 4);
            in_context.startActivity(i);
        }
        // This runs even when no launch intent exists, and in that case the app simply exits
        // without starting again.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
