/*
 * Handles picture downloads. The constructor forces the picture directory. prepare reuses a
 * finished download record, and its true result means onResponse(null) has already answered the
 * task. onDownloadComplete renames the file to the requested final name and marks the task as
 * succeeded.
 */
package com.welvavan.controller.resource.handler.impl;

import android.support.annotation.NonNull;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.action.FileRenameAction;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.DownloadMemCache;
import com.welvavan.framework.base.http.toolbox.download.DownloadRecord;
import com.welvavan.framework.base.http.toolbox.error.ErrorCode;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilsFunction;

import java.io.File;

public class JpgRenameHandler extends ResTaskHandler<ResTaskInfo> {

    /**
     * Holds the last rename; it is assigned only in onDownloadComplete.
     */
    private FileRenameAction action;

    public JpgRenameHandler(ResTaskInfo info) {
        super(info);

        // Replaces any dir the caller set, not only an empty one.
        info.dir = AppSettings.getInstance().getPicturePath();
    }

    /**
     * 对JPG 临时文件重命名
     */
    @Override
    public void onDownloadComplete(Object resp, @NonNull DownloadRecord record) {
        String from = new File(record.dir, record.name).getAbsolutePath();

        // Skips renaming when finalName is empty or the path already ends with it, e.g.
        // /pics/a.jpg with finalName a.jpg.
        if (UtilsFunction.empty(getInfo().finalName) || from.endsWith(getInfo().finalName)) {
            HLog.info(this, "jpg file exist, don't update name twice");
        } else {
            String to = new File(record.dir, getInfo().finalName).getAbsolutePath();
            action = new FileRenameAction(from, to);
            action.run();

            File newFile = new File(to);
            // Takes the name from the target path, so filename and the name reported for the url
            // both match the renamed file.
            getInfo().filename = newFile.getName();
            mReporter.updateName(getInfo().url, getInfo().filename);
        }

        // Runs on both branches, so a skipped rename still counts as success.
        getInfo().state = ResTaskInfo.State.SUCC.ordinal();
    }

    /**
     * 检查已有的下载记录, 已完成的任务直接回调, 不再下载
     */
    @Override
    public boolean prepare() throws Exception {
        // The base result is ignored; only the record lookup decides the return value.
        super.prepare();

        boolean completed = false;
        DownloadRecord record = DownloadMemCache.getInstance().getRecord(getInfo().url);
        if (record == null) {
            HLog.info(this, "mame handler prepare record null, info %s", getInfo());
        } else {
            String file = new File(record.dir, record.name).getAbsolutePath();
            if (!new File(file).exists()) {
                HLog.error(this, "download prepare but file delete before");
                // A record whose file is gone is dropped, and prepare returns false so the
                // download runs again.
                mReporter.deleteRecord(getInfo().url);
            } else {
                if (record.state == DownloadRecord.State.COMPLETION.state) {
                    completed = true;
                    // 任务已经完成, 主动回调, 跳过下载步骤
                    HLog.info(this, "download complete", getInfo());
                    onResponse(null);
                } else {
                    // Records with error -1 are left alone; only errors that ErrorCode.isRestart
                    // accepts clear the record before downloading again.
                    if (record.error != -1 && ErrorCode.isRestart(record.error)) {
                        HLog.error(this, "download prepare, download error before, need to restart");
                        mReporter.deleteRecord(getInfo().url);
                    }
                }
            }
        }
        return completed;
    }
}
