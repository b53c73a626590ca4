package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.base.http.toolbox.download.DownloadRecord;

import java.io.File;

/**
 * A handler for one kind of file: the task's file name gets the kind's suffix, and the finished
 * file goes to onDownloadFinished.
 */
public abstract class BaseResHandler extends ResTaskHandler<ResTaskInfo>
{

    public BaseResHandler(ResTaskInfo info)
    {
        super(info);
        String suffix = "." + getSuffix();
        if (info.filename != null && !info.filename.endsWith(suffix))
        {
            info.filename = info.filename + suffix;
        }
    }

    public abstract String getSuffix();

    /** The downloaded file; runs off the main thread. */
    public void onDownloadFinished(String path)
    {
    }

    @Override
    public void onDownloadComplete(Object response, DownloadRecord record)
    {
        onDownloadFinished(new File(record.dir, record.name).getAbsolutePath());
    }
}
