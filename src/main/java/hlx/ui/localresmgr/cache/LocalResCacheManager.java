/*
 * Keeps in-memory lists of four kinds of local resource items (maps, js, wood and skin), each held
 * as MapItem2 objects. A single shared instance loads all four lists once on a background task
 * through LocalResLoader. Afterwards it keeps them in step with import events from
 * EventNotifyCenter, with delete, rename and copy requests, and with sort requests. The loadReocrd
 * flag gates nearly every operation: until loading finishes, handlers drop events, mutators skip
 * the in-memory and file work, and getters return null. URLs announced by message 262 are
 * collected so that some import events can be accepted only for archives already reported as
 * unzipped.
 */
package hlx.ui.localresmgr.cache;

import com.welvavan.controller.MessageCodes;
import com.welvavan.data.map.MapItem;
import com.welvavan.data.map.MapItem2;
import com.welvavan.db.ucMapDb.UcMapMemCache;
import com.welvavan.framework.base.async.AsyncTaskCenter;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.ModuleEvent;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;
import hlx.ui.localresmgr.module.LocalResLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lazily created singleton; the constructor registers both event handlers, so events can arrive
 * before init() has loaded anything.
 */
public class LocalResCacheManager {

    private static final String TAG = "LocResCacheManager";

    /**
     * Sort codes accepted by the list getters; only getMapList distinguishes all four, while the
     * other getters sort by name for any code other than SORT_SIZE or SORT_DATE.
     */
    public static final int SORT_NAME = 0;
    public static final int SORT_DATE = 1;
    public static final int SORT_SIZE = 2;
    public static final int SORT_MODIFIED = 3;

    private static LocalResCacheManager instance;

    /**
     * Each list is replaced wholesale by loadRunnable and otherwise changed while callers hold the
     * list object's own monitor.
     */
    private List<MapItem2> mapList = new ArrayList<MapItem2>();
    private List<MapItem2> jsList = new ArrayList<MapItem2>();
    private List<MapItem2> woodList = new ArrayList<MapItem2>();
    private List<MapItem2> skinList = new ArrayList<MapItem2>();

    /**
     * URLs reported by message 262, kept without duplicates; an entry is consumed by the first
     * import event that checks for it.
     */
    private List<String> unzipUrls = new ArrayList<>();


    /**
     * Records the order each list currently has, so a getter re-sorts only when asked for a
     * different order; items appended later by imports or copyMap stay at the end until another
     * order is requested.
     */
    private volatile  int mapSortOrder = SORT_DATE;
    private volatile  int jsSortOrder = SORT_DATE;
    private volatile  int woodSortOrder = SORT_DATE;
    private volatile  int skinSortOrder = SORT_DATE;


    /**
     * Becomes true only in onLoadFinished, after the background load completes.
     */
    private volatile boolean loadReocrd = false;


    /**
     * Message 262 handler: records the URL unless an equal one is already present, so two events
     * for the same URL leave one entry.
     */
    CallbackHandler unzipHandler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 262)
        public void onResUnzip(String url) {
            synchronized (unzipUrls) {
                if (unzipUrls.size() > 0) {
                    for (String tmpItem : unzipUrls) {
                        if (tmpItem.equals(url)) {
                            return;
                        }
                    }
                }
                unzipUrls.add(url);
            }
        }
    };

    /**
     * Registering here means unzip URLs may be recorded before loading; loadRunnable clears them
     * once the lists are loaded.
     */
    private LocalResCacheManager(){
        EventNotifyCenter.add(MessageCodes.class, unzipHandler);
        EventNotifyCenter.add(ModuleEvent.class, localMapHandler);
    }
    /**
     * Synchronized on the class so concurrent first calls create only one instance.
     */
    public static synchronized LocalResCacheManager getInstance() {
        if (instance == null) {
            instance = new LocalResCacheManager();
        }
        return instance;
    }

    /**
     * Starts the background load; once loadReocrd is true the call has no effect.
     */
    public void init() {
        loadAsync();
    }

    /**
     * Linear scan comparing each recorded URL with itemInfo.url; itemInfo must not be null, and an
     * empty list yields false.
     */
    private boolean hasUnzipCache(MapItem itemInfo) {
        synchronized (unzipUrls) {
            boolean ret = false;
            if (unzipUrls.size() > 0) {
                for (String tmpItem : unzipUrls) {
                    if (tmpItem.equals(itemInfo.url)) {
                        ret = true;
                        break;
                    }
                }
            }
            return ret;
        }
    }

    /**
     * 移除缓存中已经解压的文件，避免重复添加
     */
    private void removeUnzipCache(String url) {
        // Does nothing before loading finishes; removes only the first equal entry, and breaking
        // right after the remove keeps the for-each iterator from advancing over the modified
        // list.
        if (loadReocrd) {
            synchronized (unzipUrls) {
                if (unzipUrls.size() > 0) {
                    for (String tmpItem : unzipUrls) {
                        if (tmpItem.equals(url)) {
                            unzipUrls.remove(tmpItem);
                            break;
                        }
                    }
                }
            }
        }
    }

    ////////////////// UC module callback functions///////////////////////
    private CallbackHandler localMapHandler = new CallbackHandler() {
        // Message 3329 map import; with isCheckUnzipCache set, the item is added only if its URL
        // was recorded by message 262, and that record is consumed, so a second checked import for
        // the same URL is skipped unless 262 fires again.
        @EventNotifyCenter.MessageHandler(message = 3329)
        public void onImportLocMap(boolean isCheckUnzipCache,
                                   String filePath, MapItem itemInfo,
                                   String zipFullPath) {
            if (loadReocrd) {
                if (isCheckUnzipCache) {
                    //如果没有已解压的文件Cache，则返回（正常情况下， 要么存在Cache， 要么不存在Cache）
                    if (!hasUnzipCache(itemInfo))
                        return;
                    //移除已经存在的缓存
                    removeUnzipCache(itemInfo.url);
                }
                //如果unzipUrls列表中不存在则马上移除， 后续下载还会添加， 则会进入
                synchronized (mapList) {
                    // Built from filePath and zipFullPath only; a null result from the loader
                    // means nothing is added.
                    MapItem2 tmpItem = LocalResLoader.loadMapItem(filePath, zipFullPath);
                    if (tmpItem != null) {
                        mapList.add(tmpItem);
                    }
                }
            }
        }
        // Message 3334 variant: ignores isCheckUnzipCache and itemInfo and adds the loaded item
        // whenever loading has finished.
        @EventNotifyCenter.MessageHandler(message = 3334)
        public void onImportLocMapUc(boolean isCheckUnzipCache,
                                   String filePath, MapItem itemInfo,
                                   String zipFullPath) {
            if (loadReocrd) {
                synchronized (mapList) {
                    MapItem2 tmpItem = LocalResLoader.loadMapItem(filePath, zipFullPath);
                    if (tmpItem != null) {
                        mapList.add(tmpItem);
                    }
                }
            }
        }
        // Message 3330 js import; same unzip-cache gate as the map import, but itemInfo is passed
        // to the loader.
        @EventNotifyCenter.MessageHandler(message = 3330)
        public void onImportLocJs(boolean isCheckUnzipCache,
                                  String filePath, MapItem itemInfo) {
            if (loadReocrd) {
                if (isCheckUnzipCache) {
                    if (!hasUnzipCache(itemInfo))
                        return;
                    removeUnzipCache(itemInfo.url);
                }
                synchronized (jsList) {
                    MapItem2 tmpItem = LocalResLoader.loadJsItem(filePath, itemInfo);
                    if (tmpItem != null) {
                        jsList.add(tmpItem);
                    }
                }
            }
        }
        // Message 3335 variant: no unzip-cache gate, item added whenever loaded is non-null.
        @EventNotifyCenter.MessageHandler(message = 3335)
        public void onImportLocJsUC(boolean isCheckUnzipCache,
                                      String filePath, MapItem itemInfo) {
            if (loadReocrd) {
                synchronized (jsList) {
                    MapItem2 tmpItem = LocalResLoader.loadJsItem(filePath, itemInfo);
                    if (tmpItem != null) {
                        jsList.add(tmpItem);
                    }
                }
            }
        }
        // Message 3331 wood import; gated like the map import, and may also extract the archive
        // for restart use.
        @EventNotifyCenter.MessageHandler(message = 3331)
        public void onImportLocWood(boolean isCheckUnzipCache,
                                  String filePath, MapItem itemInfo) {
            if (loadReocrd) {
                if (isCheckUnzipCache) {
                    if (!hasUnzipCache(itemInfo))
                        return;
                    removeUnzipCache(itemInfo.url);
                }
                synchronized (woodList) {
                    MapItem2 tmpItem = LocalResLoader.loadWoodItem(filePath, itemInfo);
                    if (tmpItem != null) {
                        woodList.add(tmpItem);
                        /*
                            解压重启材质地图到外部存储卡
                         */
                        if(itemInfo == null && tmpItem.restartDir.length() > 1){
                            // Runs only when itemInfo is null and restartDir has at least two
                            // characters; the archive at filePath is extracted into the restart
                            // unzip directory joined with restartDir.
                            String unzipPath = FileUtils.getRestartUnzipDir() + tmpItem.restartDir;
                            LocalResFileManager.getInstance().unzipResource(filePath,unzipPath);
                        }
                    }
                }
            }
        }
        // Message 3336 variant: no unzip-cache gate, otherwise the same add and extraction as the
        // 3331 handler.
        @EventNotifyCenter.MessageHandler(message = 3336)
        public void onImportLocWoodUC(boolean isCheckUnzipCache,
                                    String filePath, MapItem itemInfo) {
            if (loadReocrd) {
                synchronized (woodList) {
                    MapItem2 tmpItem = LocalResLoader.loadWoodItem(filePath, itemInfo);
                    if (tmpItem != null) {
                        woodList.add(tmpItem);
                        /*
                            解压重启材质地图到外部存储卡
                         */
                        if(itemInfo == null && tmpItem.restartDir.length() > 1){
                            String unzipPath = FileUtils.getRestartUnzipDir() + tmpItem.restartDir;
                            LocalResFileManager.getInstance().unzipResource(filePath,unzipPath);
                        }
                    }
                }
            }
        }
        // Message 3332 skin import with the same unzip-cache gate as the other checked imports.
        @EventNotifyCenter.MessageHandler(message = 3332)
        public void onImportLocSkin(boolean isCheckUnzipCache,
                                   String filePath, MapItem itemInfo) {
            if (loadReocrd) {
                if (isCheckUnzipCache) {
                    if (!hasUnzipCache(itemInfo))
                        return;
                    removeUnzipCache(itemInfo.url);
                }
                synchronized (skinList) {
                    MapItem2 tmpItem = LocalResLoader.loadSkinItem(filePath, itemInfo);
                    if (tmpItem != null) {
                        skinList.add(tmpItem);
                    }
                }
            }
        }
        // Message 3337 variant: adds the loaded skin item without checking the unzip cache.
        @EventNotifyCenter.MessageHandler(message = 3337)
        public void onImportLocSkinUC(boolean isCheckUnzipCache,
                                    String filePath, MapItem itemInfo) {
            if (loadReocrd) {
                synchronized (skinList) {
                    MapItem2 tmpItem = LocalResLoader.loadSkinItem(filePath, itemInfo);
                    if (tmpItem != null) {
                        skinList.add(tmpItem);
                    }
                }
            }
        }
    };
    ////////////////// skin ///////////////////////

    public void deleteSkinMap(MapItem2 item) {

        // A null item is ignored. The list and file removal need loading to have finished, but the
        // download-record cleanup runs either way: a skin named "stone" maps to getSkinZipDir() +
        // "stone.zip", whose URL, if AdCache knows it, is removed from UcMapMemCache.
        if (item != null) {
            /*
                清除内存中材质地图记录
             */
            if (loadReocrd) {
                synchronized (skinList) {
                    skinList.remove(item);
                }
                LocalResFileManager.getInstance().deleteSkin(item);
            }
            //缓存管理 若之前缓存过，则删除在缓存中的项。
            if (item != null && item.name != null) {
                String zipPath = FileUtils.getSkinZipDir() + item.name + ".zip";    //构造对应zip包的路径
                String url;
                url = AdCache.getInstance().getUrlByPath(zipPath);   //地图
                if (url != null) {
                    UcMapMemCache.getInstance().deleteRecord(url);  //删除下载记录
                }
            }
        }
    }


    /**
     * Does nothing before loading; the in-memory entry is renamed under the list lock, then
     * LocalResFileManager renames the stored item.
     */
    public void renameSkinMap(MapItem2 item,
                             String srcPath,
                             final String srcName,
                             final String dstName) {
        //更新内存中的材质地图记录displayname
        if (loadReocrd) {
            synchronized (skinList) {
                updateSkinItem(skinList, item, dstName);
            }
            //更新SD卡历史下载记录displayname
            LocalResFileManager.getInstance().renameSkin(item,srcPath,srcName,dstName);
        }
    }

    /**
     * Caller must hold the list lock; the first item whose path equals curItem.path gets name and
     * display name dstname and path getSkinDir(true) + dstname + ".png", so "moss" becomes that
     * dir + "moss.png".
     */
    private void updateSkinItem(List<MapItem2> inList, MapItem2 curItem, String dstname) {
        for (MapItem2 tmpItem : inList) {
            if (tmpItem.path.equals(curItem.path)) {
                tmpItem.setName(dstname);
                tmpItem.setDisplayName(dstname);
                tmpItem.setPath(FileUtils.getSkinDir(true) + dstname + ".png");
                break;
            }
        }
    }

    /**
     * Returns the live list itself, not a copy, or null before loading; sorting happens only when
     * order differs from skinSortOrder, and any code other than SORT_SIZE or SORT_DATE sorts by
     * name.
     */
    public List<MapItem2> getSkinList(int order) {
        if (loadReocrd) {
            if (skinSortOrder != order) {
                synchronized (skinList) {
                    if (order == SORT_SIZE) {
                        Collections.sort(skinList, new MapItem2.SizeDescComparator());
                    } else if (order == SORT_DATE) {
                        Collections.sort(skinList, new MapItem2.DateDescComparator());
                    } else {
                        Collections.sort(skinList, new MapItem2.NameCollatorComparator());
                    }

                    skinSortOrder = order;
                }
            }
            return skinList;
        }
        return null;
    }


    ///////////////////// wood ////////////////
    public void deleteWoodMap(MapItem2 item) {
        if (item != null) {
            /*
                清除内存中材质地图记录
             */
            if (loadReocrd) {
                synchronized (woodList) {
                    woodList.remove(item);
                }
                LocalResFileManager.getInstance().deleteWood(item);
            }
            //缓存管理 若之前缓存过，则删除在缓存中的项。
            if (item != null && item.name != null) {
                String zipPath = FileUtils.getWoodDir() + item.name + ".zip";    //构造对应zip包的路径
                String url;
                url = AdCache.getInstance().getUrlByPath(zipPath);   //地图
                if (url != null) {
                    UcMapMemCache.getInstance().deleteRecord(url);  //删除下载记录
                }
            }
        }
    }

    /**
     * Renames the in-memory wood entry under its lock and then the stored item; skipped entirely
     * before loading.
     */
    public void renameWoodMap(MapItem2 item,
                              String srcPath,
                              final String srcName,
                              final String dstName) {
        //更新内存中的材质地图记录displayname
        if (loadReocrd) {
            synchronized (woodList) {
                updateWoodItem(woodList, item, dstName);
            }
            //更新SD卡历史下载记录displayname
            LocalResFileManager.getInstance().renameWood(item,srcPath,srcName,dstName);
        }
    }

    /**
     * Caller holds the lock; the matching item's new path is getWoodDir() + dstname + ".zip".
     */
    private void updateWoodItem(List<MapItem2> inList, MapItem2 curItem, String dstname) {
        for (MapItem2 tmpItem : inList) {
            if (tmpItem.path.equals(curItem.path)) {
                tmpItem.setName(dstname);
                tmpItem.setDisplayName(dstname);
                tmpItem.setPath(FileUtils.getWoodDir() + dstname + ".zip");
                break;
            }
        }
    }

    /**
     * Returns the live wood list or null before loading; re-sorts only when the requested order
     * changes.
     */
    public List<MapItem2> getWoodList(int order) {
        if (loadReocrd) {
            if (woodSortOrder != order) {
                synchronized (woodList) {
                    if (order == SORT_SIZE) {
                        Collections.sort(woodList, new MapItem2.SizeDescComparator());
                    } else if (order == SORT_DATE) {
                        Collections.sort(woodList, new MapItem2.DateDescComparator());
                    } else {
                        Collections.sort(woodList, new MapItem2.NameCollatorComparator());
                    }
                }

                woodSortOrder = order;
            }
            return woodList;
        }
        return null;
    }

    /*
        释放重启材质地图
     */
    public void releaseRestartedMaps(){
        // Walks the wood list under its lock; an item qualifies when its state is 1 and its ver
        // text contains the decimal form of either restart flag value, and it is released only if
        // restartDir has at least two characters.
        if (loadReocrd) {
            synchronized (woodList) {
                for (MapItem2 _tmpFileItem : woodList) {
                    if(_tmpFileItem != null
                            && _tmpFileItem.state == 1
                            && (
                            _tmpFileItem.ver.contains(String.valueOf(
                                Constants.ReStartSoftFlag.MC_RESTART_V0150.Value())) ||
                            _tmpFileItem.ver.contains(String.valueOf(
                                    Constants.ReStartSoftFlag.MC_RESTART_NORMAL.Value()))) ) {

                        //解压.soft重启贴图版本到外部文件夹：
                        if(_tmpFileItem.restartDir != null && _tmpFileItem.restartDir.length() > 1){
                            ResourceManager.getInstance().releaseRestartRes(_tmpFileItem.restartDir);
                        }
                    }
                }
            }
        }
    }

    /////////////////////地图资源//////// ////////////////
    public void deleteJsMap(MapItem2 item) {
        // List and file removal happen only after loading; the download record is looked up
        // through getJsDir(true) + name + ".zip".
        if (loadReocrd) {
            synchronized (jsList) {
                jsList.remove(item);
            }
            LocalResFileManager.getInstance().deleteJs(item);
        }
        if (item != null && item.name != null) {
            String zipPath = FileUtils.getJsDir(true) + item.name + ".zip";    //构造对应zip包的路径
            String url;
            url = AdCache.getInstance().getUrlByPath(zipPath);   //地图
            if (url != null) {
                UcMapMemCache.getInstance().deleteRecord(url);  //删除下载记录
            }
        }
    }

    /**
     * Updates the in-memory js entry, then asks LocalResFileManager to rename the stored item;
     * nothing happens before loading.
     */
    public void renameJsMap(MapItem2 item,
                            String srcPath,
                            final String srcName,
                            final String dstName) {
        if (loadReocrd) {
            synchronized (jsList) {
                updateJsItem(jsList, item, dstName);
            }
            //更新SD卡历史下载记录displayname
            LocalResFileManager.getInstance().renameJs(item,srcPath,srcName,dstName);
        }
    }

    /**
     * Caller holds the lock; unlike skin and wood, the new path is getJsDir(true) + dstname with
     * no extension.
     */
    private void updateJsItem(List<MapItem2> inList, MapItem2 curItem, String dstname) {
        for (MapItem2 tmpItem : inList) {
            if (tmpItem.path.equals(curItem.path)) {
                tmpItem.setName(dstname);
                tmpItem.setDisplayName(dstname);
                tmpItem.setPath(FileUtils.getJsDir(true) + dstname);
                break;
            }
        }
    }

    /**
     * Returns the live js list or null before loading; codes other than SORT_SIZE and SORT_DATE
     * sort by name.
     */
    public List<MapItem2> getJsList(int order) {
        if (loadReocrd) {
            if (jsSortOrder != order) {
                synchronized (jsList) {
                    if (order == SORT_SIZE) {
                        Collections.sort(jsList, new MapItem2.SizeDescComparator());
                    } else if (order == SORT_DATE) {
                        Collections.sort(jsList, new MapItem2.DateDescComparator());
                    } else {
                        Collections.sort(jsList, new MapItem2.NameCollatorComparator());
                    }

                    jsSortOrder = order;
                }
            }
            return jsList;
        }
        return null;
    }

    /////////////////////地图资源//////// ////////////////
    public void deleteMap(MapItem2 item) {
        // Removes the map from memory and storage once loaded; the download record is looked up
        // through getMapZipDir(true) + name + ".zip".
        if (loadReocrd) {
            //清除内存中保存的地图
            synchronized (mapList) {
                mapList.remove(item);
            }
            LocalResFileManager.getInstance().deleteMap(item);
        }
        if (item != null && item.name != null) {
            String zipPath = FileUtils.getMapZipDir(true) + item.name + ".zip";    //构造对应zip包的路径
            String url;
            url = AdCache.getInstance().getUrlByPath(zipPath);   //地图
            if (url != null) {
                UcMapMemCache.getInstance().deleteRecord(url);  //删除下载记录
            }
        }
    }

    /**
     * The copy is built from item, renamed to dstMapName with path getMapDir() + dstMapName, and
     * appended to the end of the list before the stored map is copied.
     */
    public void copyMap(MapItem2 item, String dstMapName) {
        if (loadReocrd) {
            //构造新的插入项
            synchronized (mapList) {
                MapItem2 newItem = new MapItem2(item);
                newItem.setDisplayName(dstMapName);
                newItem.setName(dstMapName);
                newItem.setPath(FileUtils.getMapDir() + dstMapName);
                mapList.add(newItem);
            }
            LocalResFileManager.getInstance().copyMap(item, dstMapName);
        }
    }

    /**
     * Renames the in-memory map entry, then the stored map; a no-op before loading.
     */
    public void renameMap(MapItem2 item, String srcMapPath, String dstMapName) {
        if (loadReocrd) {
            //更新内存中保存的地图
            synchronized (mapList) {
                updateMapItem(mapList, item, dstMapName);
            }
            //更新SD卡历史下载记录displayname
            LocalResFileManager.getInstance().renameMap(item, srcMapPath, dstMapName);
        }
    }

    /**
     * The only getter using SORT_MODIFIED; an unknown code sorts nothing but is still stored as
     * mapSortOrder, so repeating it skips sorting.
     */
    public List<MapItem2> getMapList(int order) {
        if (loadReocrd) {
            if (mapSortOrder != order) {
                synchronized (mapList) {
                    if (order == SORT_SIZE) {
                        Collections.sort(mapList, new MapItem2.SizeDescComparator());
                    } else if (order == SORT_DATE) {
                        Collections.sort(mapList, new MapItem2.DateDescComparator());
                    } else if (order == SORT_MODIFIED) {
                        Collections.sort(mapList, new MapItem2.ModifiedTimeDescComparator());
                    } else if (order == SORT_NAME) {
                        Collections.sort(mapList, new MapItem2.NameCollatorComparator());
                    }
                    mapSortOrder = order;
                }
            }
            return mapList;
        }
        return null;
    }

    /**
     * 更新内存中地图显示的displayname
     */
    private void updateMapItem(List<MapItem2> inList, MapItem2 curItem, String dstname) {
        // Caller holds the lock; matches on path and sets the new path to getMapDir() + dstname,
        // stopping at the first match.
        for (MapItem2 tmpItem : inList) {
            if (tmpItem.path.equals(curItem.path)) {
                tmpItem.setName(dstname);
                tmpItem.setDisplayName(dstname);
                tmpItem.setPath(FileUtils.getMapDir() + dstname);
                break;
            }
        }
    }

    /**
     * Replaces the four lists with freshly loaded ones in the currently recorded sort orders; any
     * exception is swallowed, so lists loaded before a failing step keep their new contents.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mapList = LocalResLoader.loadMapList(mapSortOrder);
                jsList = LocalResLoader.loadJsList(jsSortOrder);
                woodList = LocalResLoader.loadWoodList(woodSortOrder);
                skinList = LocalResLoader.loadSkinList(skinSortOrder);

                // URLs recorded while loading ran are dropped here, so only unzip events after the
                // load can satisfy a cache check.
                synchronized (unzipUrls) {
                    unzipUrls.clear();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Schedules loadRunnable only while not loaded, with onLoadFinished as its completion
     * callback.
     */
    private void loadAsync() {
        if (!loadReocrd) {
            AsyncTaskCenter.getInstance().execute(loadRunnable, new AsyncTaskCenter.RunnableCallback() {
                @Override
                public void onCallback() {
                    onLoadFinished();
                }
            });
        }
    }

    /**
     * The flag is set before ResourceManager.init(), so the getters already return lists when that
     * init runs.
     */
    private void onLoadFinished() {
        loadReocrd = true;
        ResourceManager.getInstance().init();
    }
}
