/*
 * Plain handler the factory builds for type-7 tasks without a segment; it fills a blank target
 * directory with the download path and reports the cso suffix.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.base.utils.UtilsFunction;

public class CsoHandler extends BaseResHandler
{
    public CsoHandler(ResTaskInfo info)
    {
        super(info);
        if (UtilsFunction.empty(info.dir))
        {
            info.dir = AppSettings.getInstance().getDownloadPath();
        }
    }

    @Override
    public String getSuffix()
    {
        return "cso";
    }
}
