/*
 * Adds nothing to McMapHandler; it passes its TaskInfoWithVersion straight on.
 */
package com.welvavan.controller.resource.handler.impl;

public class McJsHandler extends McMapHandler
{
    public McJsHandler(TaskInfoWithVersion info)
    {
        super(info);
    }
}
