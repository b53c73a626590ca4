/*
 * Sets up a zip resource task that always saves into the app's download path.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.bean.ResTaskInfo;

public class DefaultZipTaskHandler extends BaseResHandler {

    public DefaultZipTaskHandler(ResTaskInfo info) {
        super(info);
        // This replaces any dir already on the task, while the other handlers only fill an empty
        // one.
        info.dir = AppSettings.getInstance().getDownloadPath();
    }

    @Override
    public String getSuffix() {
        return "zip";
    }
}
