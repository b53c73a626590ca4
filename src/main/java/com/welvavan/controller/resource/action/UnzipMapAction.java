/*
 * Refuses a file whose pack type is not 0, unpacks the rest with ZipUtils, and reports progress
 * only at the start and at the end.
 */
package com.welvavan.controller.resource.action;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.utils.UnzipTask;
import com.welvavan.utils.ZipUtils;

import java.io.File;

/**
 * Unpacks a downloaded resource zip into a folder. A file that is no plain zip is refused.
 */
public class UnzipMapAction {

    private final File zip;
    private final String destDir;
    private final UnzipTask.ProgressCallback callback;

    public UnzipMapAction(File zip, String destDir, UnzipTask.ProgressCallback callback) {
        this.zip = zip;
        this.destDir = destDir;
        this.callback = callback;
    }

    /** True when the whole zip was unpacked. */
    public boolean run() {
        // Progress is measured in the zip's own size in bytes: run reports 0 of total, then total
        // of total.
        long total = zip.length();
        // A refused file gets no progress callback at all.
        if (UnzipTask.getPackType(zip.getAbsolutePath()) != 0) {
            HLog.error(this, "not a zip: %s", zip);
            return false;
        }
        progress(0, total);
        try {
            ZipUtils.unzip(zip.getAbsolutePath(), destDir);
        } catch (Exception e) {
            HLog.error(this, "unzip %s into %s failed", zip, destDir, e);
            return false;
        }
        progress(total, total);
        return true;
    }

    private void progress(long current, long total) {
        if (callback != null) {
            callback.OnProgessCallback(current, total);
        }
    }
}
