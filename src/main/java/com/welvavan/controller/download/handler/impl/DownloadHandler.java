package com.welvavan.controller.download.handler.impl;

import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.controller.resource.handler.impl.ResTaskHandler;

/**
 * A file kept as downloaded, under the task's own file name (game packs and sound packs).
 */
public class DownloadHandler extends ResTaskHandler<ResTaskInfo> {

    public DownloadHandler(ResTaskInfo info) {
        super(info);
    }
}
