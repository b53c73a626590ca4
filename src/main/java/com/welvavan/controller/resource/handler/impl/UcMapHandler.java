/*
 * Unpacks downloaded map archives and holds helpers that record map, wood, skin and js entries.
 * unzipMap acts only on paths ending in ".zip": it builds an UnzipMapAction with the file, the map
 * name and this object as progress callback, then calls its run method directly. Each helper
 * builds its item or properties, stores them through ConfigStore and then refreshes the matching
 * AdCache entry.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.resource.action.FileRenameAction;
import com.welvavan.controller.resource.action.UnzipMapAction;
import com.welvavan.data.js.JsItem;
import com.welvavan.data.skin.SkinItem;
import com.welvavan.data.wood.WoodItem;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.UnzipTask;

import java.io.File;

public class UcMapHandler implements UnzipTask.ProgressCallback {

    private static final String MAP_SUFFIX = ".zip";
    private static final String TAG = "UcMapHandler";
    private String unzipDirName;
    private String renameFileName;
    private FileRenameAction action;
    public UnzipMapAction unzipMapAction;
    private Object LOCK = new Object();

    public void unzipMap(String filePath, final String map_name) {
        final File f = new File(filePath);
        // The check is case-sensitive, so "MAP.ZIP" is skipped, and non-zip paths do nothing at
        // all.
        if (filePath.endsWith(MAP_SUFFIX)) {
            f.getParent();
            // Each call replaces this public field, so it holds only the most recent action.
            unzipMapAction = new UnzipMapAction(f, map_name, this);
            unzipMapAction.run();
        }
    }

    private long lastUnzipTime = 0;

    @Override
    public void OnProgessCallback(long totalSize, long progress) {
    }

    private void placeholder() {

    }

    private void addWoodItem(String name, String path, String createTime, String version, long map_id,
            long post_id, String img_url, String downUrl) {
        WoodItem item = new WoodItem(name, path, createTime, 1, version, map_id, post_id, img_url);
        ConfigStore.saveWoodItem(item, downUrl, path);

        AdCache.getInstance().refreshWood(path);
    }

    private void addSkinItem(String name, String path, String date, String ver,
            long map_id, long post_id, String img_url) {
        SkinItem item = new SkinItem(name, path, date, 1, ver,
                map_id, post_id, img_url);
        ConfigStore.saveSkinItem(item);

        // The name is appended straight to the skin dir string, so "blue" becomes skin dir plus
        // "blue.png" with no separator added here.
        String skin_img_dir = FileUtils.getSkinDir(true) + name + ".png";
        AdCache.getInstance().refreshSkinImage(skin_img_dir);
    }

    private void addJsItem(String name, String path, String date, String ver, long map_id,
            long post_id, String img_url) {
        JsItem item = new JsItem(name, path, date, 1, ver, map_id, post_id, img_url);

        ConfigStore.saveJsItem(item);
    }

    private void saveMapInfo(String map_name, String path, String date, String ver, long map_id,
            long post_id, String img_url) {
        ConfigStore.setMapProperty(map_name, ConfigStore.imgUrl, img_url);
        // Ids are stored as decimal strings, for example map_id 42 becomes "42".
        ConfigStore.setMapProperty(map_name, ConfigStore.mapId, String.valueOf(map_id));
        ConfigStore.setMapProperty(map_name, ConfigStore.postId, String.valueOf(post_id));

        // The map name is joined to the map dir with no separator added here.
        String img_path = FileUtils.getMapDir() + map_name;
        AdCache.getInstance().refreshMapImage(img_path, date);
    }
}
