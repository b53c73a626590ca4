/*
 * In-memory list of VersionRecord entries kept in step with RecordDao. The singleton subscribes to
 * two events when it is created. On event 265 it loads the stored records once, with retries. On
 * event 266 it restarts downloads flagged for restart whose URL matches a cached record. Update,
 * save and delete methods change the list first and then write through to the DAO, either
 * asynchronously or synchronously.
 */
package com.welvavan.version;

import com.welvavan.controller.MessageCodes;
import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.controller.resource.bean.ResTaskInfoFactory;
import com.welvavan.framework.BaseEvent;
import com.welvavan.framework.DownloadMemCache;
import com.welvavan.framework.base.http.toolbox.download.DownloadRecord;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 更新信息记录
 */
public class VersionMemCache
{
    private static final String TAG = "VersionMemCache";

    /**
     * Replaced wholesale by resetRecord, so code that synchronizes on memcache locks whichever
     * list is current at that moment.
     */
    private List<VersionRecord> memcache = new ArrayList<>();

    private static class InstanceHolder
    {
        /**
         * Created on the first getInstance call, and class initialization makes that creation
         * thread-safe.
         */
        private static final VersionMemCache INSTANCE = new VersionMemCache();
    }

    private VersionMemCache()
    {
        EventNotifyCenter.add(MessageCodes.class, mTaskCallback);
        EventNotifyCenter.add(BaseEvent.class, mCallback);
    }

    public void uninit()
    {
    }

    public static VersionMemCache getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void resetRecord(List<VersionRecord> records)
    {
        // A null or empty list is ignored, so the existing cache stays and no 261 event is sent.
        if (UtilsFunction.empty(records))
            return;

        memcache = records;

        EventNotifyCenter.notifyEventUiThread(BaseEvent.class, 261);
    }

    private boolean loadReocrd = false;
    private void ensureLoadRecord()
    {
        if (!loadReocrd) {
            HLog.info(TAG, "not ever load res record before,try....");
            int i = 0;
            // Makes at most 10 attempts. The flag is set only after syncLoadRecords returns, so if
            // all 10 attempts fail, the next 265 event starts another round.
            do {
                try {
                    List<VersionRecord> data = RecordDao.getInstance().syncLoadRecords(new Object());
                    loadReocrd = true;
                    // An empty load still marks the records as loaded, but resetRecord then keeps
                    // the current list and sends no 261 event.
                    resetRecord(data);
                    break;
                } catch (Exception e) {
                    HLog.error(TAG, "sync load res info time %d, e %s", i, e);
                }

                i++;
            } while (i < 10);
        }
    }

    /**
     * Linear scan that returns the first record whose url equals the argument; a null or empty
     * url, or no match, gives null.
     */
    public VersionRecord findRecordByUrl(String url)
    {
        if (!UtilsFunction.empty(url)) {
            synchronized (memcache) {
                Iterator<VersionRecord> iterator = memcache.iterator();
                while (iterator.hasNext()) {
                    VersionRecord next = iterator.next();
                    if (url.equals(next.url))
                        return next;
                }
            }
        }

        return null;
    }

    public void updateRecord(VersionRecord info)
    {
        // Matching relies on VersionRecord.equals; an existing entry keeps its identity and has
        // four fields copied in.
        int i = memcache.indexOf(info);
        if (i < 0) {
            memcache.add(info);
        } else {
            VersionRecord memRecord = memcache.get(i);
            memRecord.url = (info.url);
            memRecord.md5 = (info.md5);
            memRecord.restype = (info.restype);
            memRecord.downloadStatus = (info.downloadStatus);
        }

        // The argument, not the merged cached entry, is passed to the DAO, with a null callback.
        RecordDao.getInstance().updateRecord(info, null);
    }

    public void deleteRecord(String url)
    {
        synchronized (memcache) {
            // A probe record carrying only the url; remove finds the cached entry through
            // VersionRecord.equals.
            VersionRecord info = new VersionRecord();
            info.url = url;
            memcache.remove(info);
        }

        RecordDao.getInstance().deleteRecord(url, null);
    }

    public boolean saveRecord(VersionRecord info)
    {
        boolean bret = true;
        int i = memcache.indexOf(info);
        if (i < 0) {
            memcache.add(info);
        } else {
            VersionRecord memRecord = memcache.get(i);
            memRecord.url = (info.url);
        }

        try {
            RecordDao.getInstance().syncUpdateRecord(info);
        } catch (SQLException e) {
            HLog.error(TAG, "syncUpdateRecord id %d", info.url);
            // The in-memory change is kept even when the database write fails, so false means only
            // that persistence failed.
            bret = false;
        }

        return bret;
    }

    public boolean deleteRecordSync(String url)
    {
        boolean result = true;
        HLog.verbose(TAG, "delete record");
        synchronized (memcache) {
            VersionRecord info = new VersionRecord();
            info.url = url;
            memcache.remove(info);
        }

        try {
            RecordDao.getInstance().syncDelRecord(url);
        } catch (SQLException e) {
            HLog.error(TAG, "syncDeleteRecord id %d", url);
            result = false;
        }

        return result;
    }

    /**
     * For each download record flagged needRestart, builds a visible, non-auto-installing restart
     * task of type 22 from the download's directory and file name and the cached record's url and
     * name. Records with no cached match are skipped and keep their flag.
     */
    private void restartDownloadTasks()
    {
        DownloadMemCache downloader = DownloadMemCache.getInstance();
        List<DownloadRecord> mem = downloader.getMemcache();
        if (!UtilsFunction.empty(mem)) {
            for (DownloadRecord record : mem) {
                if (record.needRestart) {
                    VersionRecord updaterDbInfo = findRecordByUrl(record.url);
                    if (updaterDbInfo == null) {
                        HLog.error(TAG, "download record not in res db");
                        continue;
                    }

                    HLog.info(TAG, "task restart %s, db info %s", record, updaterDbInfo);
                    ResTaskInfo taskInfo = ResTaskInfoFactory.create();
                    taskInfo.dir = record.dir;
                    taskInfo.url = updaterDbInfo.url;
                    taskInfo.resType = 22;
                    taskInfo.resName = updaterDbInfo.name;
                    taskInfo.filename = record.name;
                    taskInfo.autoInstall = false;
                    taskInfo.restart = true;
                    taskInfo.silent = false;

                    ResourceCtrl.getInstance().addTask(taskInfo);
                    // Clearing the flag stops a later 266 event from queuing the same download
                    // again.
                    DownloadMemCache.getInstance().updateRecordNeedRestart(record, false);
                }
            }
        }
    }

    private CallbackHandler mTaskCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 266)
        public void onServiceRestart()
        {
            HLog.info(TAG, "service restart recv..........");

            restartDownloadTasks();
        }
    };

    private CallbackHandler mCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 265)
        public void onDbOpen()
        {
            HLog.info(TAG, "db open recv");
            ensureLoadRecord();
        }
    };
}
