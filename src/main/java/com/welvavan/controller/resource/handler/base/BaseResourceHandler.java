/*
 * Abstract base that gives a ResourceHandler the Response cancel, error, result and progress
 * listener roles, so a handler can serve as its own network callbacks.
 */
package com.welvavan.controller.resource.handler.base;

import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.base.http.io.Response;

/**
 * 资源操作处理基类
 */
public abstract class BaseResourceHandler<T extends ResTaskInfo> extends ResourceHandler<T>
        implements Response.CancelListener, Response.ErrorListener, Response.Listener,
        Response.ProgressListener
{

    public BaseResourceHandler(T info)
    {
        super(info);
    }
}
