package com.welvavan.image.base.imagepipeline.bitmaps;

import android.graphics.Bitmap;

/**
 * Frees a bitmap that its image no longer needs.
 */
public class SimpleBitmapReleaser {

    private static final SimpleBitmapReleaser INSTANCE = new SimpleBitmapReleaser();

    public static SimpleBitmapReleaser getInstance() {
        return INSTANCE;
    }

    public void release(Bitmap bitmap) {
        bitmap.recycle();
    }
}
