package com.welvavan.image.base.imagepipeline.image;

import android.graphics.Bitmap;

/**
 * A decoded image held as one Bitmap.
 */
public abstract class CloseableBitmap extends CloseableImage {

    /** The bitmap, or null once closed. */
    public abstract Bitmap getUnderlyingBitmap();
}
