/*
 * Base for setters that restyle one view when the theme changes. A subclass is built from either a
 * view or a view id, plus an attribute id. findView binds the view for the id form, and applyTheme
 * resolves the attribute through the helpers here and applies it. Subclasses check mView for null
 * because an id that is not found leaves it null.
 */
package com.simple.colorful.setter;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.simple.colorful.ThemeManager;

public abstract class ViewThemeSetter {
    protected View mView;
    /**
     * Stays 0 for setters built from a view, which is how findView knows to keep mView.
     */
    protected int viewId;
    /**
     * Holds the theme attribute id that every resolve helper looks up in the given theme.
     */
    protected int resId;

    public ViewThemeSetter(View view, int attrId) {
        mView = view;
        resId = attrId;
    }

    public ViewThemeSetter(int viewId, int attrId) {
        this.viewId = viewId;
        resId = attrId;
    }

    protected int getViewId() {
        return mView != null ? mView.getId() : -1;
    }

    protected boolean isViewDetached() {
        return mView == null;
    }

    /**
     * A setter made with a view id finds its view under root (each time the theme is applied,
     * since the view may have been re-created); one made with a view keeps it.
     */
    public void findView(View root) {
        if (viewId != 0) {
            mView = root != null ? root.findViewById(viewId) : null;
        }
    }

    public abstract void applyTheme(Resources.Theme newTheme, int themeId);

    /**
     * References are resolved, so out.data holds the final value's raw data rather than a
     * reference id.
     */
    protected int resolveAttrValue(Resources.Theme newTheme) {
        TypedValue out = new TypedValue();
        newTheme.resolveAttribute(resId, out, true);
        return out.data;
    }

    protected ColorStateList getColorStateList(Resources.Theme newTheme) {
        return ThemeManager.getColorStateList(newTheme, resId);
    }

    protected int getColorValue(Resources.Theme newTheme) {
        return ThemeManager.getResourceId(newTheme, resId);
    }

    protected Drawable getDrawable(Resources.Theme newTheme) {
        return ThemeManager.getDrawable(newTheme, resId);
    }

    protected int resolveInt(Resources.Theme newTheme) {
        return ThemeManager.getInt(newTheme, resId);
    }

}
