/*
 * Download handler that reports the zip suffix and sends the task to the rom path unless a
 * directory is already set.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.base.utils.UtilsFunction;

public class ZipResHandler extends BaseResHandler {

    public ZipResHandler(ResTaskInfo info) {
        super(info);
        if (UtilsFunction.empty(info.dir)) {
            // Writes into the caller's info object, so the caller sees the default too.
            info.dir = AppSettings.getInstance().getRomPath();
        }
    }

    @Override
    public String getSuffix() {
        return "zip";
    }
}
