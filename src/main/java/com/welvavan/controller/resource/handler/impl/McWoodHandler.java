package com.welvavan.controller.resource.handler.impl;

import com.welvavan.utils.UnzipTask;

/**
 * A wood (texture) pack: the game reads it as a zip, so it stays as downloaded in the wood
 * folder; only a file that is no pack is refused.
 */
public class McWoodHandler extends McMapHandler {

    public McWoodHandler(TaskInfoWithVersion info) {
        super(info);
    }

    @Override
    protected boolean install(String path) {
        return UnzipTask.getPackType(path) >= 0;
    }
}
