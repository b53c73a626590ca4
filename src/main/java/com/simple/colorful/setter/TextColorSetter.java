/*
 * Colours a TextView's text, or its hint text when hint is true, from a colour attribute read as a
 * ColorStateList, so colours that change with state (pressed, disabled) carry over.
 */
package com.simple.colorful.setter;

import android.content.res.Resources;
import android.widget.TextView;

/**
 * 设置 TextView 文字颜色 (or its hint colour)
 */
public final class TextColorSetter extends ViewThemeSetter {
    private final boolean hint;

    public TextColorSetter(TextView view, int attrId, boolean hint) {
        super(view, attrId);
        this.hint = hint;
    }

    public TextColorSetter(int viewId, int attrId, boolean hint) {
        super(viewId, attrId);
        this.hint = hint;
    }

    @Override
    public void applyTheme(Resources.Theme newTheme, int themeId) {
        if (mView != null) {
            // hint is fixed per setter, so an EditText that needs both its text and hint coloured
            // needs two setters.
            if (hint) {
                ((TextView) mView).setHintTextColor(getColorStateList(newTheme));
            } else {
                ((TextView) mView).setTextColor(getColorStateList(newTheme));
            }
        }
    }
}
