/*
 * Themes one compound drawable of a TextView. applyTheme resolves the attribute to a drawable in
 * the new theme and places it on the chosen side, clearing the other three sides. The view is cast
 * to TextView, so a setter built from a view id must find a TextView.
 */
package com.simple.colorful.setter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class CompoundDrawableSetter extends ViewThemeSetter {
    /**
     * 四个位置
     */
    public @interface PositionFlag {
    }

    /**
     * These values are only switch keys. Their order does not follow the left, top, right, bottom
     * argument order of setCompoundDrawablesWithIntrinsicBounds.
     */
    public static final int POSITION_TOP = 0;
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_RIGHT = 2;
    public static final int POSITION_BOTTOM = 3;

    private int mPosition;

    public CompoundDrawableSetter(TextView targetView, int attrId, @PositionFlag int position) {
        super(targetView, attrId);
        mPosition = position;
    }

    public CompoundDrawableSetter(int viewId, int attrId, @PositionFlag int position) {
        super(viewId, attrId);
        mPosition = position;
    }

    @Override
    public void applyTheme(Resources.Theme newTheme, int themeId) {
        if (mView != null) {
            TextView textView = (TextView) mView;
            Drawable drawable = getDrawable(newTheme);

            // A position outside 0 to 3 matches no case, so the view's drawables stay as they
            // were.
            switch (mPosition) {
                case POSITION_LEFT:
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    break;
                case POSITION_TOP:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    break;
                case POSITION_RIGHT:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    break;
                case POSITION_BOTTOM:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                    break;
            }
        }
    }
}
