package com.welvavan.controller.resource.handler.segments;

import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.controller.resource.handler.impl.ResTaskHandler;
import com.welvavan.framework.base.http.toolbox.download.DownloadRecord;

/**
 * A handler told by onFinished that its download is complete (off the main thread).
 */
public abstract class TaskHandlerBase extends ResTaskHandler<ResTaskInfo> {

    public TaskHandlerBase(ResTaskInfo info) {
        super(info);
    }

    protected void onFinished() {
    }

    @Override
    public void onDownloadComplete(Object response, DownloadRecord record) {
        onFinished();
    }
}
