package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.bean.ResTaskInfo;

public class Mp3ResHandler extends BaseResHandler {

    public Mp3ResHandler(ResTaskInfo info) {
        super(info);

        // Always replaces dir, even one set by the caller, with the download path.
        info.dir = AppSettings.getInstance().getDownloadPath();
    }

    @Override
    public String getSuffix() {
        return "mp3";
    }
}
