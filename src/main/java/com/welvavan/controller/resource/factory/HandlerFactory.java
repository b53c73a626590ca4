package com.welvavan.controller.resource.factory;

import com.welvavan.controller.resource.bean.ResBean;
import com.welvavan.controller.resource.handler.base.ResourceHandler;

/**
 * 资源管理处理提交的各类型任务的factory
 */
public interface HandlerFactory<T extends ResBean>
{

    /**
     * 根据类型创建对应的handler
     *
     * @param info 任务信息
     * @return 对应类型的handler
     */
    ResourceHandler<T> createHandler(T info);
}
