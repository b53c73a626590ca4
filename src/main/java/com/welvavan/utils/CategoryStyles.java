package com.welvavan.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * Tag backgrounds: a rounded rectangle in a given colour.
 */
public class CategoryStyles {

    /** A rounded rectangle filled with color, its corners radiusDp round. */
    public static Drawable createTagDrawable(Context context, int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DisplayUtils.dipToPx(context, radiusDp));
        return drawable;
    }

    public static void setTextBackground(TextView view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
