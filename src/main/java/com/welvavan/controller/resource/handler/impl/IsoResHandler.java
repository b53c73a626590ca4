/*
 * Download handler that reports the iso suffix and sends the task to the download path unless a
 * directory is already set.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.base.utils.UtilsFunction;

public class IsoResHandler extends BaseResHandler {

    public IsoResHandler(ResTaskInfo info) {
        super(info);

        if (UtilsFunction.empty(info.dir)) {
            // Writes into the caller's info object, so the caller sees the default too.
            info.dir = AppSettings.getInstance().getDownloadPath();
        }
    }

    @Override
    public String getSuffix() {
        return "iso";
    }

}
