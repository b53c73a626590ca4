package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.bean.ResTaskInfo;

public class Mp3ResHandler extends BaseResHandler {

    public Mp3ResHandler(ResTaskInfo info) {
        super(info);

        // Uses the download path when the caller has not set a dir.
        if (info.dir == null || info.dir.isEmpty()) {
            info.dir = AppSettings.getInstance().getDownloadPath();
        }
    }

    @Override
    public String getSuffix() {
        return "mp3";
    }
}
