/*
 * Sets an ImageView's picture to the theme attribute's drawable, for a view given directly or one
 * found by id on each switch; while mView is null, nothing is set.
 */
package com.simple.colorful.setter;

import android.content.res.Resources;
import android.widget.ImageView;

/**
 * 设置 ImageView 图片
 */
public final class ImageDrawableSetter extends ViewThemeSetter {

    public ImageDrawableSetter(ImageView view, int attrId) {
        super(view, attrId);
    }

    public ImageDrawableSetter(int viewId, int attrId) {
        super(viewId, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme newTheme, int themeId) {
        if (mView != null) {
            ((ImageView) mView).setImageDrawable(getDrawable(newTheme));
        }
    }
}
