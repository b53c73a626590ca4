package com.welvavan.image.base.imagepipeline.common;

/**
 * How to decode one image: the size it is shown at (0 when not given), so that the default
 * decoder may downsample larger pictures to it.
 */
public class ImageDecodeOptions {

    public final int targetWidth;
    public final int targetHeight;
    public final boolean downsampleEnabled;

    public ImageDecodeOptions(int targetWidth, int targetHeight, boolean downsampleEnabled) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.downsampleEnabled = downsampleEnabled;
    }
}
