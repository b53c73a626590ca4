package com.welvavan.image.base.imagepipeline.bitmaps;

/**
 * The bitmap configuration of images made outside the decoders (ARGB_8888, as decoded).
 */
public class BitmapConfigProvider {

    private static final BitmapConfigProvider DEFAULT = new BitmapConfigProvider();

    public static BitmapConfigProvider getDefaultProvider() {
        return DEFAULT;
    }
}
