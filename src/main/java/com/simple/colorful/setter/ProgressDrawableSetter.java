/*
 * Replaces a ProgressBar's indeterminate drawable with the theme attribute's drawable, sized to
 * the width and height fixed when the setter is built.
 */
package com.simple.colorful.setter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

/**
 * 设置 ProgressBar 的转圈图片, drawn at the given size
 */
public final class ProgressDrawableSetter extends ViewThemeSetter {
    private final int width;
    private final int height;

    public ProgressDrawableSetter(ProgressBar view, int attrId, int width, int height) {
        super(view, attrId);
        this.width = width;
        this.height = height;
    }

    @Override
    public void applyTheme(Resources.Theme newTheme, int themeId) {
        if (mView != null) {
            Drawable drawable = getDrawable(newTheme);
            // The bounds are set before the drawable is handed to the bar; width 40 and height 40
            // give the rect (0,0)-(40,40).
            drawable.setBounds(0, 0, width, height);
            ((ProgressBar) mView).setIndeterminateDrawable(drawable);
        }
    }
}
