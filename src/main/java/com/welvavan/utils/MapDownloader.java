/*
 * Routes resource downloads for maps, scripts, skins and wood. It registers one ResourceCtrl
 * handler per resource type id and turns a numeric type into a task, a download folder and an
 * unzip folder. openMapDetail creates, pauses or leaves alone a download task and then hands off
 * to the UI-side downloader. Other callbacks delegate to the unzip task managers, ConfigStore and
 * AdCache, the request singletons, ToastUtil, or helpers that query and start an external app's
 * download.
 */
package com.welvavan.utils;

import android.app.Activity;
import android.content.Context;

import com.welvavan.MapDownloadCallback;
import com.welvavan.StatisticsManager;
import com.welvavan.ToastUtil;
import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.controller.resource.handler.impl.McJsHandler;
import com.welvavan.controller.resource.handler.impl.McMapHandler;
import com.welvavan.controller.resource.handler.impl.McSkinHandler;
import com.welvavan.controller.resource.handler.impl.McWoodHandler;
import com.welvavan.controller.resource.handler.impl.TaskInfoWithVersion;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.map.MapItem;
import com.welvavan.data.skin.SkinItem;
import com.welvavan.data.wood.WoodItem;
import com.welvavan.db.ucMapDb.UcMapInfo;
import com.welvavan.db.ucMapDb.UcMapMemCache;
import com.welvavan.framework.base.http.toolbox.download.DownloadRecord;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilsApkPackage;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.MapApi;
import com.welvavan.module.SkinRequester;
import com.welvavan.module.WoodRequests;
import com.welvavan.service.JsTaskManager;
import com.welvavan.service.MapTaskManager;
import com.welvavan.service.SkinTaskManager;
import com.welvavan.widget.Constants;

import hlx.data.tongji.StatEvents;
import hlx.ucmobile.UcMapHelper;
import hlx.ucmobile.UtilsUcMobile;

public class MapDownloader implements MapDownloadCallback {
    /**
     * Created lazily by getInstance; it stays null until the first call.
     */
    private static MapDownloader instance;

    /**
     * Synchronized so that concurrent first calls create only one instance, and so register the
     * handlers only once through this path.
     */
    public static synchronized MapDownloader getInstance() {
        if (instance == null) {
            instance = new MapDownloader();
        }
        return instance;
    }

    /**
     * Every construction registers the same four handlers. The ids here must match the
     * resourceType values that openMapDetail passes to getTaskInfo and createTaskInfo, or tasks
     * would reach no handler.
     */
    public MapDownloader() {
        ResourceCtrl.getInstance().registerHandler(1000000, McMapHandler.class);
        ResourceCtrl.getInstance()
                .registerHandler(1000001, McJsHandler.class);
        ResourceCtrl.getInstance()
                .registerHandler(1000002, McWoodHandler.class);
        ResourceCtrl.getInstance()
                .registerHandler(1000003, McSkinHandler.class);
    }

    @Override
    public void onActivityAction(Activity activity, String strVersions, int index) {
    }

    /**
     * Returns the per-type folder that HttpMgr gives for downloads, as an absolute path;
     * createTaskInfo and cancelDownload both use it.
     */
    protected String getDownloadDir(Constants.DownFileType paraType) {
        return HttpMgr.getInstance()
                .getGameDownloadPath(paraType)
                .getAbsolutePath();
    }

    /**
     * Builds a versioned task whose DownloadRecord gets the same url, name and folder as the task,
     * so the two stay consistent.
     */
    public ResTaskInfo createTaskInfo(MapItem item, int resourceType,
                                      Constants.DownFileType downtype, String unzipDir) {
        TaskInfoWithVersion tInfo = new TaskInfoWithVersion();
        tInfo.record = new DownloadRecord();

        tInfo.record.url = tInfo.url = item.url;
        tInfo.record.name = tInfo.filename = item.name;

        tInfo.record.dir = tInfo.dir = getDownloadDir(downtype);

        tInfo.type = resourceType;
        tInfo.unzipDir = unzipDir;
        tInfo.version = item.version;
        return tInfo;
    }

    @Override
    public void openMapDetail(Activity context, MapItem item, int type) {
        // Unknown types keep these defaults: resourceType -1, the default download type and an
        // empty unzip folder.
        int resourceType = -1;
        String unzipDir = "";
        Constants.DownFileType downtype = Constants.DownFileType.defaultType;
        // Example: type equal to Skin.Value() gives resourceType 1000003, the Skin download type
        // and getSkinDir(false) as the unzip folder.
        if (type == Constants.DownFileType.defaultType.Value()) {
            resourceType = 1000000;
            unzipDir = FileUtils.getMapDir();
        } else if (type == Constants.DownFileType.Js.Value()) {
            resourceType = 1000001;
            downtype = Constants.DownFileType.Js;
            unzipDir = FileUtils.getJsDir(false);
        } else if (type == Constants.DownFileType.Skin.Value()) {
            resourceType = 1000003;
            downtype = Constants.DownFileType.Skin;
            unzipDir = FileUtils.getSkinDir(false);
        } else if (type == Constants.DownFileType.Wood.Value()) {
            resourceType = 1000002;
            downtype = Constants.DownFileType.Wood;
            unzipDir = FileUtils.getWoodDir();
        }

        HLog.info("MCUC", "MapDownloader begin ");
        // A task is looked up by url together with resource type, so the same url can have
        // separate tasks for different types.
        ResTaskInfo info = ResourceCtrl.getInstance().getTaskInfo(item.url, resourceType);
        if (info != null) {
            // A task that is downloading is paused, so a second tap acts as pause.
            if (info.state == ResTaskInfo.State.DOWNLOAD_PROGRESS.ordinal()) {
                ResourceCtrl.getInstance().pauseTask(info);
            } else if (info.state == ResTaskInfo.State.WAITING.ordinal()
                    || info.state == ResTaskInfo.State.PREPARE.ordinal()
                    || info.state == ResTaskInfo.State.DOWNLOAD_ERROR_RETRY.ordinal()) {
                // A task that is waiting, preparing or retrying is left as it is; this early
                // return also skips the start call at the end.
                return;
            } else {
                // Any other state (for example finished or failed) gets a fresh task. No download
                // count or stat event is sent, so counts grow only on first download.
                ResTaskInfo tinfo = createTaskInfo(item, resourceType, downtype, unzipDir);
                ResourceCtrl.getInstance().addTask(tinfo);
            }
        } else {
            ResTaskInfo tinfo = createTaskInfo(item, resourceType, downtype, unzipDir);
            ResourceCtrl.getInstance().addTask(tinfo);
            // Both the map type and the Js type report through requestJsDownloadCount; the id is
            // narrowed to int here.
            if (type == Constants.DownFileType.defaultType.Value()) {
                MapApi.getInstance()
                        .requestJsDownloadCount((int) item.id);
                StatisticsManager.getInstance().sendEvent(StatEvents.MAP_DOWNLOAD);
            } else if (type == Constants.DownFileType.Js.Value()) {
                MapApi.getInstance().requestJsDownloadCount((int) item.id);
                StatisticsManager.getInstance().sendEvent(StatEvents.JS_DOWNLOAD);
            } else if (type == Constants.DownFileType.Skin.Value()) {
                SkinRequester.getInstance().requestSkinDownCount(item.id);
                StatisticsManager.getInstance().sendEvent(StatEvents.SKIN_DOWNLOAD);
            } else if (type == Constants.DownFileType.Wood.Value()) {
                WoodRequests.getInstance().requestWoodDownCount(item.id);
                StatisticsManager.getInstance().sendEvent(StatEvents.WOOD_DOWNLOAD);
            }
        }

        // The fully qualified name is needed because that class shares this class's simple name.
        // The application context is passed, not the activity.
        com.welvavan.ui.mctool.MapDownloader.start(context.getApplicationContext(), item, type);
    }

    @Override
    public void updateMapItem(MapItem item, int type) {
        // For the map, Js and skin types the item is queued and then unzipping is started by its
        // id; wood and other types do nothing.
        if (type == Constants.DownFileType.defaultType.Value()) {
            MapTaskManager.getInstance()
                    .addTask(item);
            MapTaskManager.getInstance()
                    .startUnzip(item.id);
        } else if (type == Constants.DownFileType.Js.Value()) {
            JsTaskManager.getInstance()
                    .addTask(item);
            JsTaskManager.getInstance()
                    .startUnzip(item.id);
        } else if (type == Constants.DownFileType.Skin.Value()) {
            SkinTaskManager.getInstance()
                    .addTask(item);
            SkinTaskManager.getInstance()
                    .startUnzip(item.id);
        }
    }

    private String zipName(String name) {
        return name + ".zip";
    }

    @Override
    public void onSortChanged(int id) {
        MapApi.getInstance()
                .requestJsDetail(id);
    }

    @Override
    public void onFilterChanged(int id) {
        SkinRequester.getInstance()
                .requestSkinDetail(id);
    }

    @Override
    public void onTabSelected(int id) {
        WoodRequests.getInstance()
                .requestWoodDetail(id);
    }

    @Override
    public void addMapFile(String paraName, String paraPath,
                           String paraDate, int paraState, String paraVersion, int type) {
        // Js files are marked only through ConfigStore with state "1". Skin and wood files build
        // an item and add their path to AdCache; the map type does nothing.
        if (type == Constants.DownFileType.Js.Value()) {
            ConfigStore.putValue("js", paraName, ConfigStore.KEY_STATE, "1");
        } else if (type == Constants.DownFileType.Skin.Value()) {
            new SkinItem(paraName, paraPath, paraDate, paraState, paraVersion);
            AdCache.getInstance()
                    .addSkinPath(paraPath);
        } else if (type == Constants.DownFileType.Wood.Value()) {
            new WoodItem(paraName, paraPath, paraDate, paraState, paraVersion);
            AdCache.getInstance()
                    .addWoodPath(paraPath);
        }
    }

    @Override
    public void openMapCategory(Activity context, MapCatalog.MapInfo item, String btnName) {
        // A null item is ignored, so no detail screen opens.
        if (item != null) {
            MapDetailLauncher.getInstance()
                    .launch(context, item, btnName);
        }
    }

    @Override
    public void onResume(Activity context) {
        ToastUtil.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        ToastUtil.onPause(context);
    }

    @Override
    public void showDialog(Activity context, int requesetCode, int dialogId) {
        ToastUtil.showDialog(context, requesetCode, dialogId);
    }

    public boolean isUcMobileInstalled(Context ctx, MapItem item) {
        // The item is not used; the check is only whether the package with this fixed name is
        // installed.
        return UtilsApkPackage.isApkInstalled(ctx, "com.UCMobile");
    }

    @Override
    public boolean startDownload(Context context, MapItem item, Constants.DownFileType type) {
        // The download is started first; the result only reports whether the package is installed,
        // not whether the download began.
        UtilsUcMobile.downloadUcMap(context, item, type);
        return UtilsApkPackage.isApkInstalled(context, "com.UCMobile");
    }

    @Override
    public boolean isMapInstalled(Context context) {
        return UtilsUcMobile.isUcMobileOutdated(context);
    }

    @Override
    public void cancelDownload(Context context, MapItem item,
                               Constants.DownFileType type) {
        // The record is saved to the memory cache with state 4 before unzipping starts from its
        // url into the same folder.
        String path = getDownloadDir(type);
        UcMapInfo info = new UcMapInfo(item, path, type.Value());
        info.state = 4;
        UcMapMemCache.getInstance()
                .saveRecord(info);
        UcMapHelper.getInstance()
                .startUnzip(info.url, path);
    }

    @Override
    public boolean isSupported() {
        return UtilsUcMobile.isUcMapAvailable();
    }

    @Override
    public boolean isMapDownloading(Context ctx) {
        return UtilsUcMobile.checkAndDownloadUcMobile(ctx);
    }

    @Override
    public int getDownloadCount() {
        return UtilsUcMobile.getDownloadCount();
    }
}
