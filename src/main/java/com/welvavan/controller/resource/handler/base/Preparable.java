/*
 * Pre-task preparation hook visible only inside this package; prepare may throw.
 */
package com.welvavan.controller.resource.handler.base;

/**
 * 任务执行前的准备接口
 */
interface Preparable
{
    boolean prepare() throws Exception;
}
