/*
 * Adds nothing to McMapHandler; it passes its TaskInfoWithVersion straight on.
 */
package com.welvavan.controller.resource.handler.impl;

public class McSkinHandler extends McMapHandler
{
    public McSkinHandler(TaskInfoWithVersion info)
    {
        super(info);
    }
}
