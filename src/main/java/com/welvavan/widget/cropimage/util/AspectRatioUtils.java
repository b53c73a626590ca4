package com.welvavan.widget.cropimage.util;

/**
 * Aspect ratios of crop windows.
 */
public class AspectRatioUtils {

    /** width / height of the rectangle. */
    public static float calculateAspectRatio(float left, float top, float right, float bottom) {
        return (right - left) / (bottom - top);
    }
}
