package com.welvavan.utils;

import com.welvavan.data.js.JsItem;
import com.welvavan.data.map.MapItem2;
import com.welvavan.data.skin.SkinItem;
import com.welvavan.data.wood.WoodItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;

import hlx.ui.localresmgr.module.LocalResLoader;

/**
 * Per-resource settings in small ini files (key=value): a JS plugin's beside its .js, the
 * others under the app's config folder by type ("js", "wood", "skin", "map") and name.
 */
public class ConfigStore {

    public static final String version = "version";
    public static final String state = "state";
    public static final String KEY_STATE = state;
    public static final String STATE_KEY = state;
    public static final String imgUrl = "imgUrl";
    public static final String mapId = "mapId";
    public static final String postId = "postId";

    /** The ini file of a resource; a JS plugin's is named after its key, its name in lower case. */
    public static File iniFile(String type, String name) {
        String dir = "js".equals(type) ? FileUtils.getJsDir(true)
                : FileUtils.getRootPath() + "config" + File.separator + type + File.separator;
        return new File(dir + ("js".equals(type) ? name.toLowerCase() : name) + ".ini");
    }

    private static Properties load(File file) {
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            props.load(in);
        } catch (IOException e) {
            // no settings yet
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return props;
    }

    /** A number kept for a resource, or -1. */
    public static long getResourceNumber(String type, String name, String key) {
        try {
            return Long.parseLong(getResourceValue(type, name, key).trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** The value of a key of a resource, or null. */
    public static synchronized String getResourceValue(String type, String name, String key) {
        return load(iniFile(type, name)).getProperty(key);
    }

    public static void saveValue(String type, String name, String key, String value) {
        saveValues(type, name, key, value);
    }

    public static void putValue(String type, String name, String key, String value) {
        saveValues(type, name, key, value);
    }

    /** Stores key, value pairs of a resource. */
    private static synchronized void saveValues(String type, String name, String... keyValues) {
        File file = iniFile(type, name);
        Properties props = load(file);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                props.setProperty(keyValues[i], keyValues[i + 1]);
            }
        }
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            props.store(out, null);
        } catch (IOException e) {
            // the settings stay as they were
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void saveMapValue(String map, String key, String value) {
        saveValues("map", map, key, value);
    }

    public static void putMapValue(String map, String key, String value) {
        saveValues("map", map, key, value);
    }

    public static void putMapInfo(String map, String key, String value) {
        saveValues("map", map, key, value);
    }

    public static void setMapProperty(String map, String key, String value) {
        saveValues("map", map, key, value);
    }

    private static void saveItem(String type, String name, int itemState, String ver, long itemMapId, long itemPostId, String itemImgUrl) {
        saveValues(type, name, state, String.valueOf(itemState), version, ver, mapId, String.valueOf(itemMapId),
                postId, String.valueOf(itemPostId), imgUrl, itemImgUrl);
    }

    public static void addJs(JsItem item) {
        saveItem("js", item.name, item.state, item.ver, item.mapId, item.postId, item.imgUrl);
    }

    public static void addJsItem(JsItem item) {
        addJs(item);
    }

    public static void saveJsItem(JsItem item) {
        addJs(item);
    }

    /** Records a wood pack and the URL its zip came from. */
    public static void addWood(WoodItem item, String url, String zipPath) {
        saveItem("wood", item.name, item.state, item.ver, item.mapId, item.postId, item.imgUrl);
        AdCache.getInstance().putZipUrl(zipPath, url);
    }

    public static void saveWoodItem(WoodItem item, String url, String zipPath) {
        addWood(item, url, zipPath);
    }

    public static void addSkin(SkinItem item) {
        saveItem("skin", item.name, item.state, item.ver, item.mapId, item.postId, item.imgUrl);
    }

    public static void addSkinItem(SkinItem item) {
        addSkin(item);
    }

    public static void saveSkinItem(SkinItem item) {
        addSkin(item);
    }

    /** The folder of the map backups: one folder (or zip) per world, named after it. */
    public static String getMapBackupPath() {
        return FileUtils.getMapBackupFolder(false);
    }

    /**
     * The backups of a world: the zip named after it and what its backup folder holds (the world
     * copies and zips, not their snapshots), newest first if asked. Each carries the world's
     * picture and ids from its record.
     */
    public static ArrayList<MapItem2> loadMapBackups(String map, boolean newestFirst) {
        ArrayList<MapItem2> backups = new ArrayList<MapItem2>();
        File zip = new File(getMapBackupPath(), map + ".zip");
        if (zip.isFile()) {
            backups.add(LocalResLoader.loadItem(zip, zip.getName(), "map", map, -1));
        }
        File[] files = new File(getMapBackupPath(), map).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() || file.getName().toLowerCase().endsWith(".zip")) {
                    backups.add(LocalResLoader.loadItem(file, file.getName(), "map", map, -1));
                }
            }
        }
        if (newestFirst) {
            Collections.sort(backups, new MapItem2.DateDescComparator());
        }
        return backups;
    }
}
