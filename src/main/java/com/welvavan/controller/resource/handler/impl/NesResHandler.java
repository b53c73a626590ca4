/*
 * Download handler that fills in a default target directory for a task and reports the nes suffix.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.base.utils.UtilsFunction;

import java.io.File;

public class NesResHandler extends BaseResHandler {

    public NesResHandler(ResTaskInfo info) {
        super(info);
        if (UtilsFunction.empty(info.dir)) {
            // An empty dir becomes emulator path, NES, then filename, e.g. /emu/NES/game; this
            // runs after super(info), so the base constructor saw the caller's dir.
            info.dir = AppSettings.getInstance().getEmulatorPath() + File.separator
                    + "NES" + File.separator + info.filename;
        }
    }

    @Override
    public String getSuffix() {
        return "nes";
    }
}
