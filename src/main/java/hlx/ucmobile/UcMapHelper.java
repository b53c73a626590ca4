/*
 * Takes a downloaded resource from the end of its download to its registration in the app. When a
 * download finishes, startUnzip looks the url up in UcMapMemCache, updates the record's state,
 * notifies listeners and starts an UnzipAsyncTask. On a background thread the task either unzips
 * the archive into the folder for its type or, for other types, decodes the pack in place. On
 * success, dispatchDownloadComplete stores the item's details in ConfigStore and AdCache and posts
 * a ModuleEvent for that type, and the cache record is then deleted. The record's reserve1 value
 * picks the resource type at each step.
 */
package hlx.ucmobile;

import android.os.AsyncTask;

import com.welvavan.controller.resource.action.UnzipMapAction;
import com.welvavan.data.js.JsItem;
import com.welvavan.data.map.MapItem;
import com.welvavan.data.skin.SkinItem;
import com.welvavan.data.wood.WoodItem;
import com.welvavan.db.ucMapDb.UcMapInfo;
import com.welvavan.db.ucMapDb.UcMapMemCache;
import com.welvavan.framework.BaseEvent;
import com.welvavan.framework.base.http.module.ProgressInfo;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.GameStatsStore;
import com.welvavan.module.ModuleEvent;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.VersionUtils;
import com.welvavan.utils.UnzipTask;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;
import hlx.ui.localresmgr.cache.ResourceManager;
import hlx.ui.localresmgr.cache.WoodPackExtractor;

import java.io.File;

/**
 * 当下载UC图会调用的Helper。 <br/>
 */
public class UcMapHelper {

    /**
     * Appended to the resource name to build each local zip path in dispatchDownloadComplete, so a
     * name "abc" becomes "abc.zip".
     */
    private static final String MAP_SUFFIX = ".zip";

    /**
     * The single instance is created only when this is first called, because that is when the
     * holder class is loaded.
     */
    public static UcMapHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final UcMapHelper INSTANCE = new UcMapHelper();
    }

    /**
     * Only a url that already has a record in UcMapMemCache is updated; for an unknown url this
     * just logs and returns.
     */
    public void markDownloading(String url, String path, int status) {
        HLog.info("MCUC", "url (%s) path (%s) status (%d)", url, path, status);
        UcMapInfo info = UcMapMemCache.getInstance().getRecordIfFileExists(url);
        if (info != null) {
            info.state = 1;
            UcMapMemCache.getInstance().saveRecord(info);
        }
    }

    public void onDownloadTaskStop(String url, String path, int status) {
    }

    /**
     * The finished file is handed straight to startUnzip; whether anything happens depends on a
     * cache record existing for the url.
     */
    public void onDownloadTaskFinish(String url, String path, int status) {
        HLog.info("MCUC", "onDownloadTaskFinish %s", path);
        startUnzip(url, path);
    }

    public void onDownloadTaskError(String url, String path, int status) {
    }

    public void onDownloadTaskProgress(String url, String path, int status) {
    }

    /**
     * Map details are stored per map name in ConfigStore, and the creation time is keyed in
     * AdCache by the map folder path rather than by a zip path.
     */
    private static void saveMapRecord(String mapName, String localPath, String createTime,
            String version, long mapId, long postId, String imageUrl) {
        ConfigStore.saveMapValue(mapName, ConfigStore.imgUrl, imageUrl);
        ConfigStore.saveMapValue(mapName, ConfigStore.mapId, String.valueOf(mapId));
        ConfigStore.saveMapValue(mapName, ConfigStore.postId, String.valueOf(postId));
        String mapUrl = FileUtils.getMapDir() + mapName;
        AdCache.getInstance().putMapDate(mapUrl, createTime);
    }

    private static void saveJsRecord(String jsName, String localZipPath, String createTime,
            String version, long mapId, long postId, String imageUrl) {
        JsItem addJsItem = new JsItem(jsName, localZipPath, createTime, 1, version, mapId, postId, imageUrl);
        ConfigStore.addJs(addJsItem);
    }

    /**
     * Besides the ConfigStore entry, the zip path is recorded in AdCache so the wood pack can be
     * found by its file.
     */
    private static void saveWoodRecord(String woodName, String localZipPath, String createTime, String version, long mapId, long postId, String imageUrl, String url) {

        WoodItem addWoodItem = new WoodItem(woodName, localZipPath, createTime, 1, version, mapId, postId, imageUrl);
        ConfigStore.addWood(addWoodItem, url, localZipPath);

        AdCache.getInstance().putWoodPath(localZipPath);
    }

    /**
     * The AdCache entry points at the skin's png in the skin folder, which is where the unzip step
     * extracts skin files.
     */
    private static void saveSkinRecord(String skinName, String localZipPath, String createTime, String version, long mapId, long postId, String imageUrl) {
        SkinItem addSkinItem = new SkinItem(skinName, localZipPath, createTime, 1, version, mapId, postId, imageUrl);
        ConfigStore.addSkin(addSkinItem);

        String localImagePath = FileUtils.getSkinDir(true) + skinName + ".png";
        AdCache.getInstance().putSkinImage(localImagePath);
    }

    /**
     * Chooses the branch by reserve1: Js, Wood and Skin each have one, and the final branch takes
     * defaultType and any other value. Every branch stores the item, maps its zip path to the
     * source url in AdCache and posts a ModuleEvent carrying the extracted file path and a MapItem
     * built from the record.
     */
    private static void dispatchDownloadComplete(UcMapInfo mi) {
        if (mi.reserve1 == Constants.DownFileType.Js.Value()) {
            String localZipPath = FileUtils.getJsZipDir() + mi.mapName + MAP_SUFFIX;
            saveJsRecord(mi.mapName, localZipPath, mi.mapDate,
                    VersionUtils.formatVersion(mi.mapVersion), mi.mapId, mi.mapPostId, mi.mapImage);
            AdCache.getInstance().putZipUrl(localZipPath, mi.url);
            EventNotifyCenter.notifyEvent(ModuleEvent.class, 3335,
                    true,
                    FileUtils.getJsDir(true) + mi.mapName + ".js",
                    new MapItem(mi.mapId, mi.mapName, mi.url, mi.mapImage, mi.mapDate, mi.mapMd5,
                            mi.mapVersion, mi.mapSubVersion, mi.mapPostId));
        } else if (mi.reserve1 == Constants.DownFileType.Wood.Value()) {
            String localZipPath = FileUtils.getWoodDir() + mi.mapName + MAP_SUFFIX;
            saveWoodRecord(mi.mapName, localZipPath, mi.mapDate,
                    VersionUtils.formatVersion(mi.mapVersion),
                    mi.mapId, mi.mapPostId, mi.mapImage, mi.url);
            AdCache.getInstance().putZipUrl(localZipPath, mi.url);
            EventNotifyCenter.notifyEvent(ModuleEvent.class, 3336,
                    true,
                    FileUtils.getWoodDir() + mi.mapName + ".zip",
                    new MapItem(mi.mapId, mi.mapName, mi.url, mi.mapImage, mi.mapDate, mi.mapMd5,
                            mi.mapVersion, mi.mapSubVersion, mi.mapPostId));
        } else if (mi.reserve1 == Constants.DownFileType.Skin.Value()) {
            String localZipPath = FileUtils.getSkinZipDir() + mi.mapName + MAP_SUFFIX;
            saveSkinRecord(mi.mapName, localZipPath, mi.mapDate,
                    VersionUtils.formatVersion(mi.mapVersion),
                    mi.mapId, mi.mapPostId, mi.mapImage);
            AdCache.getInstance().putZipUrl(localZipPath, mi.url);
            EventNotifyCenter.notifyEvent(ModuleEvent.class, 3337,
                    true,
                    FileUtils.getSkinDir(true) + mi.mapName + ".png",
                    new MapItem(mi.mapId, mi.mapName, mi.url, mi.mapImage, mi.mapDate, mi.mapMd5,
                            mi.mapVersion, mi.mapSubVersion, mi.mapPostId));
        } else {
            // The map branch posts the map folder path instead of a file path, and passes one more
            // argument than the other three branches.
            String localZipPath = FileUtils.getMapZipDir(true) + mi.mapName + MAP_SUFFIX;

            saveMapRecord(mi.mapName, localZipPath, mi.mapDate,
                    VersionUtils.formatVersion(mi.mapVersion), mi.mapId, mi.mapPostId, mi.mapImage);
            AdCache.getInstance().putZipUrl(localZipPath, mi.url);
            EventNotifyCenter.notifyEvent(ModuleEvent.class, 3334,
                    true,
                    FileUtils.getMapDir() + mi.mapName,
                    new MapItem(mi.mapId, mi.mapName, mi.url, mi.mapImage, mi.mapDate, mi.mapMd5,
                            mi.mapVersion, mi.mapSubVersion, mi.mapPostId),
                    null);
        }

    }

    /**
     * The record must already exist in UcMapMemCache; otherwise no state change, event or task
     * follows. State 4 is saved before event 256 is posted, so listeners see the updated record.
     */
    public void startUnzip(String url, String file) {
        UcMapInfo mi = UcMapMemCache.getInstance().getRecordIfFileExists(url);
        if (mi != null) {
            mi.state = 4;
            UcMapMemCache.getInstance().saveRecord(mi);
            EventNotifyCenter.notifyEventUiThread(
                    BaseEvent.class,
                    256,
                    mi.url,
                    file);
            // The task works on this same UcMapInfo object, so its later state and timestamp
            // changes are saved through the cache from the background thread.
            new UnzipAsyncTask(mi).execute();
        }
    }

    /**
     * Runs the extraction off the UI thread and posts results back through EventNotifyCenter; it
     * is also the progress callback handed to UnzipMapAction.
     */
    public static class UnzipAsyncTask extends AsyncTask<Void, String, Boolean>
            implements
            UnzipTask.ProgressCallback {

        private UcMapInfo taskInfo;

        public UnzipAsyncTask(UcMapInfo mi) {
            taskInfo = mi;
        }

        @Override
        protected void onPreExecute() {
            // Do Nothing
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            // The zip is expected inside the record's own mapDir, for example mapDir "/x" and
            // mapName "abc" give "/x/abc.zip".
            String localZipPath = taskInfo.mapDir + File.separator
                    + taskInfo.mapName + ".zip";
            HLog.info("MCUC", "doInBackground zipPath %s", localZipPath);
            File zipFile = new File(localZipPath);

            // The timestamp and state are saved before any work starts, and event 258 reports a
            // fixed progress of 1.0 to mark the start of this step.
            taskInfo.timestamp = System.currentTimeMillis();
            // change state to zipping
            taskInfo.state = 5;
            UcMapMemCache.getInstance().saveRecord(taskInfo);
            // notify
            EventNotifyCenter.notifyEventUiThread(BaseEvent.class,
                    258, taskInfo.url,
                    taskInfo.mapDir, new ProgressInfo(100L, 0L, 1.0F));

            // For Wood and any unmatched reserve1 the type stays defaultType and the folder stays
            // the map folder; the type value is later passed to ReceiverRegistry.
            Constants.DownFileType downType = Constants.DownFileType.defaultType;
            boolean ret;
            String localFolderPath = FileUtils.getMapDir();
            if (taskInfo.reserve1 == Constants.DownFileType.Js.Value()) {
                downType = Constants.DownFileType.Js;
                localFolderPath = FileUtils.getJsDir(true);
            }
            else if (taskInfo.reserve1 == Constants.DownFileType.Wood.Value()) {
                downType = Constants.DownFileType.Wood;
            }

            else if (taskInfo.reserve1 == Constants.DownFileType.Skin.Value()) {
                downType = Constants.DownFileType.Skin;
                localFolderPath = FileUtils.getSkinDir(true);
            }

            // Wood and any reserve1 value other than Js, Skin or default are not extracted here.
            // The pack stays a zip, and ret is false only when decoding fails.
            if (taskInfo.reserve1 != Constants.DownFileType.Js.Value()
                    && taskInfo.reserve1 != Constants.DownFileType.Skin.Value()
                    && taskInfo.reserve1 != Constants.DownFileType.defaultType.Value()) {
                // Starts as true, so a pack whose type is not 1 needs no decoding and counts as a
                // success.
                ret = true;
                try {
                    // pack type 1 is decoded into a temporary file that then replaces the original
                    if (UnzipTask.getPackType(localZipPath) == 1) {
                        // The decoded output goes to a temporary file first; the original is moved
                        // aside, the temporary file takes the original name, and the moved-aside
                        // copy is then deleted, so the zip path stays the same for later steps.
                        UnzipTask.decryptPack(localZipPath, localZipPath + ".tmp.dec");
                        File fsrc = new File(localZipPath);
                        File fbak = new File(localZipPath + ".orig.bak.xxx");
                        fsrc.renameTo(fbak);
                        File ftmp = new File(localZipPath + ".tmp.dec");
                        ftmp.renameTo(new File(localZipPath));
                        fbak.delete();
                    }
                } catch (Exception e) {
                    HLog.info("MCUC", "decode pack fail for %s: %s", taskInfo.mapName, e.toString());
                    ret = false;
                }
                // Only runs after decoding succeeded or was not needed, and works on the zip at
                // its original path.
                if (ret)
                    patchLegacyWoodPack(localZipPath, taskInfo.mapVersion);
            } else {
                // Js, Skin and default archives are extracted into localFolderPath chosen above;
                // the result of that run decides success.
                ret = new UnzipMapAction(zipFile, localFolderPath, this).run();
            }
            // On success the item is registered, the download count and resource-changed notice
            // use reserve1 and the chosen type, and the cache record is deleted last, so it is
            // gone before event 256 is posted.
            if (ret) {
                HLog.info("MCUC", "unzip result succ for %s", taskInfo.mapName);
                UcMapHelper.dispatchDownloadComplete(taskInfo);
                GameStatsStore.getInstance().addDownloadCount(taskInfo.reserve1);
                ReceiverRegistry.notifyResourceChanged(downType.Value());
                UcMapMemCache.getInstance().deleteRecord(taskInfo.url);
            } else {
                HLog.info("MCUC", "unzip result fail for %s", taskInfo.mapName);
            }
            if (ret)
                EventNotifyCenter.notifyEventUiThread(BaseEvent.class,
                        256, taskInfo.url, localZipPath);
            // The result reaches onPostExecute, which only logs it.
            return new Boolean(ret);
        }

        /**
         * Looks up an id for the pack; if the lookup throws, the id becomes empty and nothing is
         * extracted.
         */
        private void patchLegacyWoodPack(String filename, String version) {
            String package_path = filename;
            String hash_str;
            try {
                hash_str = ResourceManager.getInstance().getWoodPackId(package_path);
            } catch (Exception e) {
                hash_str = "";
                e.printStackTrace();
            }
            // An id must be longer than one character to be used; the extraction target is the
            // wood unzip folder plus that id.
            if (hash_str != null && hash_str.length() > 1) {
                String path = FileUtils.getWoodUnzipDir() + hash_str;
                // Extraction happens only when the version text contains "0.15", "0.16" or "1.0.0"
                // anywhere, so "0.15.2" qualifies while "0.14.0" does not.
                if (version.contains("0.15") || version.contains("0.16")
                        || version.contains("1.0.0"))
                    WoodPackExtractor.getInstance().extract(package_path, path);
            }
        }

        /**
         * Runs on the UI thread once doInBackground returns, and only logs the result.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            logPostExecute(result);

        }

        protected void logPostExecute(Boolean result) {
            HLog.info("MCUC", ("onPostExecute " + result));
        }

        protected void logProgress(String... section) {

        }

        @Override
        protected void onProgressUpdate(String... section) {
            logProgress(section);
        }

        /**
         * Progress reported by UnzipMapAction arrives here and is not passed on.
         */
        @Override
        public void OnProgessCallback(long curr, long total) {
        }
    }
}
