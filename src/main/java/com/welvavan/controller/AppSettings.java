package com.welvavan.controller;

import com.welvavan.utils.FileUtils;

import java.io.File;

/**
 * Where the download manager puts each kind of file: folders under the app's root, without
 * a trailing separator.
 */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public String getRootDir() {
        return new File(FileUtils.getRootPath()).getAbsolutePath();
    }

    private String folder(String name) {
        File dir = new File(getRootDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getDownloadPath() {
        return folder("download");
    }

    /** Pictures the app downloads for itself (startup ads). */
    public String getPicDir() {
        return folder("pic");
    }

    /** The same folder under the name the picture download handler uses. */
    public String getPicturePath() {
        return getPicDir();
    }

    public String getRomPath() {
        return folder("rom");
    }

    public String getEmulatorPath() {
        return folder("emulator");
    }
}
