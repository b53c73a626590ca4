package com.welvavan.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * Tag backgrounds: a rounded rectangle in a given colour; a category's tag takes one of a few
 * colours, the same for the same name.
 */
public class CategoryStyles {

    /** Text colours of category tags; each background is the same colour, faint. */
    private static final int[] TAG_COLORS = {0xff2e9e3e, 0xff1e88e5, 0xfffb8c00, 0xff8e24aa};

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

    public static Drawable getTagBackground(Context context, String category) {
        return createTagDrawable(context, (getTagTextColor(context, category) & 0x00ffffff) | 0x26000000, 2);
    }

    public static int getTagTextColor(Context context, String category) {
        return TAG_COLORS[Math.abs(String.valueOf(category).hashCode() % TAG_COLORS.length)];
    }
}
