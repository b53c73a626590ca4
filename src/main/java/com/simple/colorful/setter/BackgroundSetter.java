/*
 * Sets a view's background from a theme attribute by resolving it to a resource id in the new
 * theme and passing that id to setBackgroundResource.
 */
package com.simple.colorful.setter;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;

/**
 * 设置 View 背景
 */
public final class BackgroundSetter extends ViewThemeSetter {

    public BackgroundSetter(View view, int attrId) {
        super(view, attrId);
    }

    public BackgroundSetter(int viewId, int attrId) {
        super(viewId, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme newTheme, int themeId) {
        if (mView != null) {
            applyBackground(getColorValue(newTheme));
        }
    }

    /**
     * The argument is a resource id from getColorValue, not a color. Before Lollipop, setting a
     * background can replace the view's padding with the drawable's own, so the four paddings are
     * read first and put back afterward.
     */
    private void applyBackground(int attrResId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int paddingT = mView.getPaddingTop();
            int paddingL = mView.getPaddingLeft();
            int paddingR = mView.getPaddingRight();
            int paddingB = mView.getPaddingBottom();

            mView.setBackgroundResource(attrResId);
            mView.setPadding(paddingL, paddingT, paddingR, paddingB);
        } else {
            mView.setBackgroundResource(attrResId);
        }
    }
}
