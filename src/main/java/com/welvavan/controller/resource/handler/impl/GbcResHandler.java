/*
 * Download handler that fills in a default target directory for a task and reports the zip suffix.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.base.utils.UtilsFunction;

import java.io.File;

public class GbcResHandler extends BaseResHandler {

    public GbcResHandler(ResTaskInfo info) {
        super(info);
        if (UtilsFunction.empty(info.dir)) {
            // An empty dir becomes emulator path, GBC, then filename, e.g. /emu/GBC/game; this
            // runs after super(info), so the base constructor saw the caller's dir.
            info.dir = AppSettings.getInstance().getEmulatorPath() + File.separator
                    + "GBC" + File.separator + info.filename;
        }
    }

    @Override
    public String getSuffix() {
        return "zip";
    }
}
