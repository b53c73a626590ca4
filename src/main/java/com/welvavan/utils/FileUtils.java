package com.welvavan.utils;

import android.os.Environment;
import android.os.StatFs;

import com.welvavan.framework.base.utils.UtilsMD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's folders on external storage and plain file operations.
 * <p>
 * The app keeps its own files under &lt;storage&gt;/mctool/ (downloads, unpacked scripts, skins,
 * wood packs, story chapters, game packs); the game's saved worlds are under
 * &lt;storage&gt;/games/com.mojang/minecraftWorlds/. A boolean argument asks for a trailing
 * separator.
 */
public class FileUtils {

    private static final String APP_DIR = "mctool";
    private static final String WORLDS_DIR = "games" + File.separator + "com.mojang" + File.separator + "minecraftWorlds";

    /** Creates the app's folders. */
    public static void init() {
        initRootDir();
        String[] dirs = {getMapDir(), getJsDir(true), getJsZipDir(), getSkinDir(true), getSkinZipDir(),
                getWoodDir(), getWoodUnzipDir(), getMapZipDir(true), getRestartUnzipDir(), getMapBackupFolder(true)};
        for (String dir : dirs) {
            mkdir(dir);
        }
    }

    public static void initRootDir() {
        mkdir(getRootPath());
    }

    /** The storage the app's folders are on. */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getRootPath() {
        return getStoragePath() + File.separator + APP_DIR + File.separator;
    }

    public static String getRootDir() {
        return getRootPath();
    }

    private static String dir(String name, boolean withSeparator) {
        return getRootPath() + name + (withSeparator ? File.separator : "");
    }

    /** The game's saved worlds; each map is a folder there. */
    public static String getMapDir() {
        return getStoragePath() + File.separator + WORLDS_DIR + File.separator;
    }

    /** The folder of local maps that the map pickers list. */
    public static String getMapPath() {
        return getMapDir();
    }

    /** Whether the named folder of the maps folder is a world (it holds level.dat). */
    public static boolean isMapDir(String name) {
        return new File(getMapDir() + name, "level.dat").isFile();
    }

    /** The names of the folders of dir that are worlds (they hold level.dat), in order. */
    public static List<String> listMapNames(String dir) {
        List<String> names = new ArrayList<String>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (new File(file, "level.dat").isFile()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    public static String getMapDirectory() {
        return getMapDir();
    }

    public static String getWorldsPath() {
        return getMapDir();
    }

    public static String getWorldPath(String world) {
        return getMapDir() + world;
    }

    public static String getLevelDbPath(String world) {
        return getWorldPath(world) + File.separator + "db";
    }

    /** Downloaded map zips. */
    public static String getMapZipDir(boolean withSeparator) {
        return dir("download" + File.separator + "map", withSeparator);
    }

    public static String getMapDownloadDir(boolean withSeparator) {
        return getMapZipDir(withSeparator);
    }

    public static String getMapPath(boolean withSeparator) {
        return getMapZipDir(withSeparator);
    }

    /** Installed JS plugins (.js with their .ini). */
    public static String getJsDir(boolean withSeparator) {
        return dir("js", withSeparator);
    }

    public static String getScriptDir(boolean withSeparator) {
        return getJsDir(withSeparator);
    }

    public static String getScriptPath(boolean withSeparator) {
        return getJsDir(withSeparator);
    }

    public static String getJsPath(boolean withSeparator) {
        return getJsDir(withSeparator);
    }

    /** Downloaded JS zips. */
    public static String getJsZipDir() {
        return dir("download" + File.separator + "js", true);
    }

    public static String getJsDownloadDir() {
        return getJsZipDir();
    }

    public static String getJsPath() {
        return getJsZipDir();
    }

    public static String getZipPath() {
        return getJsZipDir();
    }

    /** Installed skins (.png). */
    public static String getSkinDir(boolean withSeparator) {
        return dir("skin", withSeparator);
    }

    /** Downloaded skin zips. */
    public static String getSkinZipDir() {
        return dir("download" + File.separator + "skin", true);
    }

    public static String getSkinDownloadDir() {
        return getSkinZipDir();
    }

    public static String getSkinPath() {
        return getSkinZipDir();
    }

    /** Wood (texture) packs, kept as zips. */
    public static String getWoodDir() {
        return dir("wood", true);
    }

    public static String getWoodPath() {
        return getWoodDir();
    }

    /** Wood packs unpacked for the game, one folder each. */
    public static String getWoodUnzipDir() {
        return dir("wood" + File.separator + "unzip", true);
    }

    /** Resources unpacked for a restart of the game. */
    public static String getRestartUnzipDir() {
        return dir("restart", true);
    }

    public static String getMapBackupFolder(boolean withSeparator) {
        return dir("backup", withSeparator);
    }

    /** Where a download of the given name or URL is kept. */
    public static String getDownloadPath(String nameOrUrl) {
        return dir("download", true) + nameOrUrl.substring(nameOrUrl.lastIndexOf('/') + 1);
    }

    /** The game pack of a version index, unpacked under the given root. */
    public static String getGamePackPath(int versionIndex, String root) {
        return root + File.separator + "gamepack" + versionIndex;
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return isExist(path);
    }

    /** A file that is there and not empty. */
    public static boolean isFileValid(String path) {
        return isExist(path) && new File(path).length() > 0;
    }

    public static String getDownloadFilePath(String nameOrUrl) {
        return getDownloadPath(nameOrUrl);
    }

    public static String getFilePath(String nameOrUrl) {
        return getDownloadPath(nameOrUrl);
    }

    /** Installed skins (the resources the game shows on the player). */
    public static String getResourceDir(boolean withSeparator) {
        return getSkinDir(withSeparator);
    }

    public static boolean mkdir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return new File(path).getName();
    }

    public static long getFreeSpace(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(file.getAbsolutePath());
        return stat.getAvailableBytes();
    }

    /** The size of a file, or of all a folder holds. */
    public static long getFileSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    public static long getLastModified(String path) {
        return new File(path).lastModified();
    }

    /** Whether the download of the given name is there with the given MD5. */
    public static boolean checkMd5(String nameOrUrl, String md5) {
        String path = getDownloadPath(nameOrUrl);
        return md5 != null && isExist(path) && md5.equalsIgnoreCase(getFileMD5(path));
    }

    public static String getFileMD5(String path) {
        return UtilsMD5.getFileMD5String(new File(path));
    }

    public static boolean copyFile(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dstFile = new File(dst);
            if (dstFile.getParentFile() != null) {
                dstFile.getParentFile().mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dstFile);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static boolean copyDirectory(String src, String dst) {
        File from = new File(src);
        File[] children = from.listFiles();
        if (children == null) {
            return copyFile(src, dst);
        }
        mkdir(dst);
        boolean ok = true;
        for (File child : children) {
            ok &= copyDirectory(child.getPath(), dst + File.separator + child.getName());
        }
        return ok;
    }

    public static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
