/*
 * Keeps an in-memory list of UcMapInfo records that mirrors the database table and writes changes
 * through to UcMapDb. The singleton registers two event handlers when it is constructed: event 265
 * triggers a one-time synchronous load of the table with up to ten attempts, and
 * UcMapDb.loadAllInfos also pushes fresh lists in through resetRecord. Each write edits the list
 * first and then persists, either asynchronously (saveRecord, deleteRecord) or on the calling
 * thread (syncUpdateRecord, syncDeleteRecord, which return false on SQLException). A lookup by url
 * also checks that the record's zip file or its .tmp partner is still on disk.
 */
package com.welvavan.db.ucMapDb;

import com.welvavan.controller.MessageCodes;
import com.welvavan.framework.BaseEvent;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UcMapMemCache {
    private static final String TAG = "UcMapMemCache";
    /**
     * Current records; resetRecord replaces the whole list, and the save, update and delete
     * methods edit it in place.
     */
    private List<UcMapInfo> memcache;
    /**
     * Set once a synchronous load from the database succeeds, so ensureLoadRecord does not query
     * again.
     */
    private boolean loadReocrd;

    /**
     * Both handlers are registered here, so events reach the cache only after getInstance has been
     * called once.
     */
    private UcMapMemCache() {
        memcache = new ArrayList<UcMapInfo>();
        loadReocrd = false;
        EventNotifyCenter.add(MessageCodes.class, mTaskCallback);
        EventNotifyCenter.add(BaseEvent.class, mCallback);
    }

    public void uninit() {
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE on the first getInstance call, and class
     * initialization guarantees a single instance.
     */
    private static class InstanceHolder {
        private static final UcMapMemCache INSTANCE = new UcMapMemCache();
    }

    public static UcMapMemCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Swaps in the given list and fires event 261 on the UI thread. A list that
     * UtilsFunction.empty reports as empty is ignored, so a load that returns zero rows keeps the
     * old records.
     */
    public synchronized void resetRecord(List<UcMapInfo> records) {
        if (!UtilsFunction.empty(records)) {
            memcache = records;
            EventNotifyCenter.notifyEventUiThread(BaseEvent.class, 261);
        }
    }

    private void ensureLoadRecord() {
        if (!loadReocrd) {
            HLog.info(TAG, "not ever load res record before,try....");
            // Up to ten attempts. A success sets the flag before resetRecord and then breaks; each
            // exception is logged with its attempt index, 0 through 9. If all ten fail, the flag
            // stays false and the next 265 event tries again.
            for (int i = 0; i < 10; i++) {
                try {
                    List<UcMapInfo> data = UcMapDb.getInstance().queryMapInfosSync(new Object());
                    loadReocrd = true;
                    resetRecord(data);
                    break;
                } catch (Exception e) {
                    HLog.error(TAG, "sync load res info time %d, e %s", i, e);
                }
            }
        }
    }

    /** Returns the cached record only while its downloaded file or its temp file still exists. */
    public UcMapInfo getRecordIfFileExists(final String url) {
        // Looks in memory only, never in the database; the directory that is checked depends on
        // reserve1. For example, a Skin record named foo survives when getSkinPath()+"foo.zip" or
        // "foo.zip.tmp" exists.
        UcMapInfo infoRet = findRecordByUrl(url);
        if (infoRet != null) {
            if (infoRet.reserve1 == Constants.DownFileType.Js.Value()) {
                String fileName = FileUtils.getJsPath() + infoRet.mapName + ".zip";
                // The .tmp file existing alone is enough to keep the record.
                String tmpName = fileName + ".tmp";
                if (!FileUtils.isExist(fileName) && !FileUtils.isExist(tmpName)) {
                    infoRet = null;
                }
            } else if (infoRet.reserve1 == Constants.DownFileType.Wood.Value()) {
                String fileName = FileUtils.getWoodPath() + infoRet.mapName + ".zip";
                String tmpName = fileName + ".tmp";
                if (!FileUtils.isExist(fileName) && !FileUtils.isExist(tmpName)) {
                    infoRet = null;
                }
            } else if (infoRet.reserve1 == Constants.DownFileType.Skin.Value()) {
                String fileName = FileUtils.getSkinPath() + infoRet.mapName + ".zip";
                String tmpName = fileName + ".tmp";
                if (!FileUtils.isExist(fileName) && !FileUtils.isExist(tmpName)) {
                    infoRet = null;
                }
            } else {
                // Any reserve1 value other than Js, Wood or Skin is checked under
                // getMapPath(true).
                String toFileName = FileUtils.getMapPath(true) + infoRet.mapName + ".zip";
                String tmpName = toFileName + ".tmp";
                if (!FileUtils.isExist(toFileName) && !FileUtils.isExist(tmpName)) {
                    infoRet = null;
                }
            }
        }
        return infoRet;
    }

    /**
     * Linear scan under the list lock; returns the first record whose url equals the argument, or
     * null when the url is empty or nothing matches.
     */
    private UcMapInfo findRecordByUrl(final String url) {
        if (!UtilsFunction.empty(url)) {
            synchronized (memcache) {
                for (UcMapInfo record : memcache) {
                    if (url.equals(record.url)) {
                        return record;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Adds info when indexOf finds no equal element; otherwise copies only url and state onto the
     * stored record. It then queues an asynchronous createOrUpdate with a null context for the
     * event.
     */
    public void saveRecord(final UcMapInfo info) {
        synchronized (memcache) {
            int idx = memcache.indexOf(info);
            if (idx < 0) {
                memcache.add(info);
            } else {
                UcMapInfo memRecord = memcache.get(idx);
                memRecord.url = info.url;
                memRecord.state = info.state;
            }
        }
        // The database call comes after the lock is released, so cache readers are not held up by
        // the write.
        UcMapDb.getInstance().saveInfo(info, null);
    }

    /**
     * Removes from memory by equality with a probe record that carries only the url, then deletes
     * the matching rows asynchronously.
     */
    public void deleteRecord(final String url) {
        synchronized (memcache) {
            UcMapInfo temp = new UcMapInfo();
            temp.url = url;
            memcache.remove(temp);
        }

        UcMapDb.getInstance().deleteInfo(url, null);
    }

    /**
     * Same memory step as saveRecord, but only url is copied. The row is then updated on this
     * thread, and the method returns false after logging when UcMapDb throws SQLException.
     */
    public boolean syncUpdateRecord(final UcMapInfo info) {
        synchronized (memcache) {
            int idx = memcache.indexOf(info);
            if (idx < 0) {
                memcache.add(info);
            } else {
                UcMapInfo memRecord = memcache.get(idx);
                memRecord.url = info.url;
            }
        }

        try {
            UcMapDb.getInstance().updateInfo(info);
        } catch (SQLException e) {
            HLog.error(TAG, "syncUpdateRecord id %d", info.url);
            return false;
        }

        return true;
    }

    /**
     * Removes from memory, then deletes the row by its url key on this thread; returns false on
     * SQLException.
     */
    public boolean syncDeleteRecord(final String url) {
        HLog.verbose(TAG, "delete record");
        synchronized (memcache) {
            UcMapInfo temp = new UcMapInfo();
            temp.url = url;
            memcache.remove(temp);
        }

        try {
            UcMapDb.getInstance().syncDelRecord(url);
        } catch (SQLException e) {
            HLog.error(TAG, "syncDeleteRecord id %d", url);
            return false;
        }

        return true;
    }

    /**
     * Event 266 on the MessageCodes channel calls reloadOnServiceRestart.
     */
    private CallbackHandler mTaskCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 266)
        public void onServiceRestart() {
            HLog.info(TAG, "service restart recv..........");
            reloadOnServiceRestart();
        }
    };

    /**
     * Event 265 on the BaseEvent channel starts the one-time synchronous load, and
     * ensureLoadRecord blocks this handler while its queries run.
     */
    private CallbackHandler mCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 265)
        public void onDbOpen() {
            HLog.info(TAG, "db open recv");
            ensureLoadRecord();
        }
    };

    private void reloadOnServiceRestart() {
    }
}
