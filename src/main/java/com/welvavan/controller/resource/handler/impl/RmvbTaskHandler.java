/*
 * Sets up an rmvb resource task and uses the app's download path when the task arrives without a
 * target directory.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.base.utils.UtilsFunction;

public class RmvbTaskHandler extends BaseResHandler {

    public RmvbTaskHandler(ResTaskInfo info) {
        super(info);
        // A dir the caller set is kept; the default applies only when UtilsFunction.empty reports
        // it empty.
        if (UtilsFunction.empty(info.dir)) {
            info.dir = AppSettings.getInstance().getDownloadPath();
        }
    }

    @Override
    public String getSuffix() {
        return "rmvb";
    }
}
