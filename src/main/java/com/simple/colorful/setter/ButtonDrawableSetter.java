/*
 * Replaces the button drawable of a view found by id with the drawable the theme attribute names;
 * a view under that id that is not a CompoundButton makes the cast throw.
 */
package com.simple.colorful.setter;

import android.content.res.Resources;
import android.widget.CompoundButton;

/**
 * 设置 CompoundButton (check box, switch) 的按钮图片
 */
public final class ButtonDrawableSetter extends ViewThemeSetter {

    public ButtonDrawableSetter(int viewId, int attrId) {
        super(viewId, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme newTheme, int themeId) {
        if (mView != null) {
            ((CompoundButton) mView).setButtonDrawable(getDrawable(newTheme));
        }
    }
}
