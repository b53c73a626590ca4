/*
 * Maps task type 22 to ZipResHandler in the ResourceCtrl registry, so registerHandlers has to run
 * before a type-22 task reaches the factory's default branch.
 */
package com.welvavan.controller.resource.handler;

import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.controller.resource.handler.impl.ZipResHandler;

public class HandlerRegistry {

    private static final int TYPE_16 = 16;
    private static final int TYPE_17 = 17;
    private static final int TYPE_18 = 18;
    private static final int TYPE_22 = 22;

    public static void registerHandlers() {
        ResourceCtrl.getInstance().registerHandler(TYPE_22, ZipResHandler.class);
    }
}
