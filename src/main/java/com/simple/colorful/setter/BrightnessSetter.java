package com.simple.colorful.setter;

import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Dims or brightens an ImageView's picture: the attribute is an int added to each colour
 * channel (0 leaves the picture as it is; the night theme gives a negative value).
 */
public final class BrightnessSetter extends ViewThemeSetter {

    public BrightnessSetter(ImageView view, int attrId) {
        super(view, attrId);
    }

    public BrightnessSetter(int viewId, int attrId) {
        super(viewId, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme newTheme, int themeId) {
        if (mView instanceof ImageView) {
            ImageView imageView = (ImageView) mView;
            int brightness = resolveInt(newTheme);
            if (brightness == 0) {
                imageView.clearColorFilter();
            } else {
                ColorMatrix matrix = new ColorMatrix(new float[]{
                        1, 0, 0, 0, brightness,
                        0, 1, 0, 0, brightness,
                        0, 0, 1, 0, brightness,
                        0, 0, 0, 1, 0});
                imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
            }
        }
    }
}
