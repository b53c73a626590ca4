/*
 * Keeps this run's download records in one shared in-memory list, with at most one record per url.
 * putRecord first drops any record with the same url, and lookups scan the list in order comparing
 * urls. Every method locks the instance; the nested calls take the same lock again, which Java
 * monitors allow.
 */
package com.welvavan.framework;

import com.welvavan.controller.resource.handler.base.ResourceHandler;
import com.welvavan.framework.base.http.toolbox.download.DownloadRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of the downloads of this run, one per url.
 */
public class DownloadMemCache implements ResourceHandler.Reporter {

    private static final DownloadMemCache INSTANCE = new DownloadMemCache();

    private final List<DownloadRecord> memcache = new ArrayList<DownloadRecord>();

    public static DownloadMemCache getInstance() {
        return INSTANCE;
    }

    /**
     * A linear scan; a record whose url is null never matches, so getRecord(null) returns null.
     */
    public synchronized DownloadRecord getRecord(String url) {
        for (DownloadRecord record : memcache) {
            if (record.url != null && record.url.equals(url)) {
                return record;
            }
        }
        return null;
    }

    /** Keeps the record, in place of an earlier one of its url. */
    public synchronized void putRecord(DownloadRecord record) {
        // Removing first keeps one record per url; a record with a null url can be added but is
        // never found again.
        deleteRecord(record.url);
        memcache.add(record);
    }

    @Override
    public synchronized void updateName(String url, String name) {
        DownloadRecord record = getRecord(url);
        if (record != null) {
            record.name = name;
        }
    }

    @Override
    public synchronized void deleteRecord(String url) {
        DownloadRecord record = getRecord(url);
        if (record != null) {
            memcache.remove(record);
        }
    }
}
