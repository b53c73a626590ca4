/*
 * Waits for a downloaded item's archive to be unzipped, then records the item in local config
 * according to its kind and announces it. Building an instance, directly or through start,
 * registers a handler for message 262 with EventNotifyCenter. When a 262 arrives carrying this
 * item's url, the handler unregisters itself and runs notifyDownloadFinished, then tells
 * ReceiverRegistry that this file type is ready. notifyDownloadFinished picks skin, wood or js by
 * fileType and treats every other value as a map, saving through ConfigStore and AdCache before
 * posting a ModuleEvent with the item's local path.
 */
package com.welvavan.ui.mctool;

import android.content.Context;

import com.welvavan.controller.MessageCodes;
import com.welvavan.data.js.JsItem;
import com.welvavan.data.map.MapItem;
import com.welvavan.data.skin.SkinItem;
import com.welvavan.data.wood.WoodItem;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.ModuleEvent;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.VersionUtils;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

public class MapDownloader {
    private Context context;
    private MapItem mapItem;
    /**
     * Compared against Constants.DownFileType values; any value matching none of Skin, Wood or Js
     * takes the map branch.
     */
    private int fileType;
    /**
     * Held so the handler can remove itself once its url has been seen.
     */
    private CallbackHandler callbackHandler;

    /**
     * Binds to a downloading item; an unzip watcher will be registered.
     * 
     * @param item item being downloaded
     */
    public MapDownloader(Context context, MapItem item, int type) {
        fileType = type;
        mapItem = item;
        this.context = context.getApplicationContext();
        // Listening starts inside the constructor, so no separate call is needed after
        // construction.
        registerCallback(true);
    }

    /**
     * Each call first replaces callbackHandler with a newly built handler, then adds or removes
     * that new handler.
     */
    void registerCallback(boolean bAdd) {
        // register unzip finished event
        callbackHandler = new CallbackHandler() {

            @EventNotifyCenter.MessageHandler(message = 262)
            public void onUnzip(String url) {

                // Unzip events for other urls are ignored, and the handler stays registered for
                // them.
                if (url.equals(mapItem.url)) {
                    // Removed before saving, so a later 262 for the same url does not save or
                    // announce the item again.
                    EventNotifyCenter.remove(callbackHandler);

                    notifyDownloadFinished();

                    // Runs after the ModuleEvent has been posted, so listeners see the saved item
                    // before the type-ready signal.
                    ReceiverRegistry.onResourceReady(fileType);
                }
            }
        };

        if (bAdd) {
            EventNotifyCenter.add(MessageCodes.class, callbackHandler);
        } else {
            EventNotifyCenter.remove(callbackHandler);
        }
    }

    /**
     * Watches the given item until its download is unzipped.
     * 
     * @param context context
     * @param item item being downloaded
     */
    public static void start(Context context, MapItem item, int type) {
        // The new instance is not kept here; it is driven only by its registered handler.
        new MapDownloader(context, item, type);
    }

    private void saveWoodItem(String name, String zippath, String date, String ver, long map_id,
            long post_id, String img_url, String downUrl) {
        // The fourth argument is always 1 for every kind saved by this class; the wood save also
        // records the download url with the zip path.
        WoodItem newWood = new WoodItem(name, zippath, date, 1, ver,
                map_id, post_id, img_url);
        ConfigStore.addWood(newWood, downUrl, zippath);
        AdCache.getInstance().addWoodPath(zippath);
    }

    private void saveSkinItem(String name, String zippath, String date, String ver, long map_id,
            long post_id, String img_url) {
        SkinItem newSkin = new SkinItem(name, zippath, date, 1, ver,
                map_id, post_id, img_url);

        ConfigStore.addSkin(newSkin);

        // For a skin named castle this is FileUtils.getSkinDir(true) + "castle.png", the same path
        // posted in the skin event.
        String snapshotPath = FileUtils.getSkinDir(true) + name + ".png";

        AdCache.getInstance().addSkinPath(snapshotPath);
    }

    private void saveJsItem(String name, String zippath, String date, String ver, long map_id,
            long post_id, String img_url) {
        JsItem newJs = new JsItem(name, zippath, date, 1, ver, map_id, post_id, img_url);
        ConfigStore.addJs(newJs);
    }

    private void saveMapItem(String name, String zippath, String date, String ver, long map_id,
            long post_id, String img_url) {

        // A map is stored as three values keyed by its name, not as an item object.
        ConfigStore.putMapValue(name, ConfigStore.imgUrl, img_url);
        ConfigStore.putMapValue(name, ConfigStore.mapId, String.valueOf(map_id));
        ConfigStore.putMapValue(name, ConfigStore.postId, String.valueOf(post_id));

        // The unzipped map folder, not the zip, is registered together with the creation date.
        String mapPath = FileUtils.getMapDir() + name;
        AdCache.getInstance().addMapPath(mapPath, date);

    }

    private void notifyDownloadFinished() {
        if (fileType == Constants.DownFileType.Skin.Value()) {
            String zippath = FileUtils.getSkinZipDir() + mapItem.name + ".zip";
            saveSkinItem(mapItem.name, zippath, mapItem.creatTime,
                    VersionUtils.formatVersion(mapItem.version), mapItem.id, mapItem.postid, mapItem.photo);

            EventNotifyCenter.notifyEvent(ModuleEvent.class,
                    3332, true,
                    FileUtils.getSkinDir(true) + mapItem.name + ".png", mapItem);
        } else if (fileType == Constants.DownFileType.Wood.Value()) {
            String zippath = FileUtils.getWoodDir() + mapItem.name + ".zip";
            saveWoodItem(mapItem.name, zippath, mapItem.creatTime, VersionUtils.formatVersion(mapItem.version),
                    mapItem.id, mapItem.postid, mapItem.photo, mapItem.url);
            EventNotifyCenter.notifyEvent(ModuleEvent.class,
                    3331, true,
                    FileUtils.getWoodDir() + mapItem.name + ".zip", mapItem);

        } else if (fileType == Constants.DownFileType.Js.Value()) {
            String zippath = FileUtils.getJsZipDir() + mapItem.name + ".zip";

            // Only js joins version with subVersion; the other kinds pass version through
            // formatVersion.
            saveJsItem(mapItem.name, zippath, mapItem.creatTime,
                    VersionUtils.joinVersion(mapItem.version, mapItem.subVersion), mapItem.id,
                    mapItem.postid, mapItem.photo);

            EventNotifyCenter.notifyEvent(ModuleEvent.class,
                    3330, true,
                    FileUtils.getJsDir(true) + mapItem.name + ".js", mapItem);
        } else {
            // map download finished, save it
            String zippath = FileUtils.getMapZipDir(true) + mapItem.name + ".zip";
            saveMapItem(mapItem.name, zippath, mapItem.creatTime,
                    VersionUtils.formatVersion(mapItem.version), mapItem.id,
                    mapItem.postid, mapItem.photo);

            // notify map download successfully
            EventNotifyCenter.notifyEvent(ModuleEvent.class,
                    3329, true,
                    FileUtils.getMapDir() + mapItem.name, mapItem, null);
        }
    }

}
