/*
 * prepare makes the task's dir and any missing parents, then returns false so the download still
 * runs.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.controller.resource.handler.base.BaseResourceHandler;

import java.io.File;

/**
 * A handler that saves its download in the task's dir.
 */
public class ResTaskHandler<T extends ResTaskInfo> extends BaseResourceHandler<T>
{

    public ResTaskHandler(T info)
    {
        super(info);
    }

    @Override
    public boolean prepare() throws Exception
    {
        // An existing dir is not an error, since the result of mkdirs is ignored.
        new File(getInfo().dir).mkdirs();
        return false;
    }
}
