package com.welvavan.image.base.imagepipeline.image;

import android.graphics.Bitmap;

import com.welvavan.image.base.imageformat.ImageFormat;
import com.welvavan.image.base.imagepipeline.bitmaps.BitmapConfigProvider;
import com.welvavan.image.base.imagepipeline.bitmaps.SimpleBitmapReleaser;

/**
 * A still picture. Closing drops the bitmap; a releaser given at creation also frees it.
 * The rotation angle, quality and format are taken as the decoders give them; the pictures
 * are shown as decoded.
 */
public class CloseableStaticBitmap extends CloseableBitmap {

    private Bitmap bitmap;
    private final SimpleBitmapReleaser releaser;
    private final int sizeInBytes;

    public CloseableStaticBitmap(Bitmap bitmap, SimpleBitmapReleaser releaser, QualityInfo qualityInfo,
            int rotationAngle) {
        this.bitmap = bitmap;
        this.releaser = releaser;
        this.sizeInBytes = bitmap.getByteCount();
    }

    public CloseableStaticBitmap(Bitmap bitmap, BitmapConfigProvider configProvider, ImageFormat imageFormat,
            int rotationAngle) {
        this(bitmap, (SimpleBitmapReleaser) null, ImmutableQualityInfo.FULL_QUALITY, rotationAngle);
    }

    @Override
    public synchronized Bitmap getUnderlyingBitmap() {
        return bitmap;
    }

    @Override
    public int getSizeInBytes() {
        return sizeInBytes;
    }

    @Override
    public synchronized void close() {
        if (bitmap != null && releaser != null) {
            releaser.release(bitmap);
        }
        bitmap = null;
    }
}
