/*
 * Sets up a zip resource task whose default target is a folder named after the file under the app
 * root's SMD directory; a dir already on the task is left alone.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.base.utils.UtilsFunction;

import java.io.File;

public class SmdTaskHandler extends BaseResHandler {

    public SmdTaskHandler(ResTaskInfo info) {
        super(info);
        if (UtilsFunction.empty(info.dir)) {
            // For example, filename "game" gives root/SMD/game; the filename is joined as it
            // stands, with no suffix stripped.
            info.dir = AppSettings.getInstance().getRootDir() +
                    File.separator +
                    "SMD" +
                    File.separator +
                    info.filename;
        }
    }

    @Override
    public String getSuffix() {
        return "zip";
    }
}
