package com.welvavan.mcjsmanager;

/**
 * Periodic work of the JS packs on the game thread.
 */
public class JsManager {

    /** Crops the icons of the items that scripts added since the last pass. */
    public static void onHalfSecondTick() {
        GoodsLoader.loadItemImages();
    }
}
