package com.welvavan.mcfloat.capshot;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.welvavan.ToastUtil;
import com.welvavan.mcfloat.FloatWindowManager2;
import com.welvavan.mcgame.ScreenshotHelper;

import java.io.File;

/**
 * Screenshots of the game screen, saved as PNG files in the pictures folder. The panel's button
 * hides the float windows first, so they are not in the picture, and shows the logo again after.
 */
public class CapshotManager {

    private static final long HIDE_DELAY_MS = 300;

    private static CapshotManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized CapshotManager getInstance() {
        if (instance == null) {
            instance = new CapshotManager();
        }
        return instance;
    }

    public static File getScreenshotDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mctool");
    }

    public void startCapshot(final Context context) {
        FloatWindowManager2.setAllFloatShown(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                takeScreenShot(context);
                FloatWindowManager2.setLogoFloatShown(true);
            }
        }, HIDE_DELAY_MS);
    }

    /** Returns the file written, or null when the game gave no picture. */
    public File takeScreenShot(Context context) {
        File dir = getScreenshotDir();
        dir.mkdirs();
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        ScreenshotHelper.captureScreenshot(file.getAbsolutePath(), 1);
        if (!file.exists()) {
            ToastUtil.show(context, "截图失败，请进入游戏后再试");
            return null;
        }
        ToastUtil.show(context, "截图已保存到 " + file.getAbsolutePath());
        return file;
    }
}
