package com.simple.colorful.setter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.simple.colorful.ColorfulView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Themes the children of a ViewGroup, usually the rows of a list or grid: the child setters name
 * a view id and an attribute, and on each theme switch they are applied to that id inside every
 * child. A list's recycled rows are dropped, so rows made later are built under the new theme.
 */
public class ThemeSetter extends ViewThemeSetter {
    private final List<ViewThemeSetter> childSetters = new ArrayList<ViewThemeSetter>();

    public ThemeSetter(View view) {
        super(view, 0);
    }

    /** The adapter registers its rows' child setters here. */
    public ThemeSetter addColorfulView(ColorfulView view) {
        view.applyTheme(this);
        return this;
    }

    private ThemeSetter add(ViewThemeSetter childSetter) {
        childSetters.add(childSetter);
        return this;
    }

    /** Background from a colour or drawable attribute, set as a resource. */
    public ThemeSetter background(int viewId, int attrId) {
        return add(new BackgroundSetter(viewId, attrId));
    }

    public ThemeSetter textColor(int viewId, int attrId) {
        return add(new TextColorSetter(viewId, attrId, false));
    }

    public ThemeSetter brightness(int viewId, int attrId) {
        return add(new BrightnessSetter(viewId, attrId));
    }

    public ThemeSetter imageDrawable(int viewId, int attrId) {
        return add(new ImageDrawableSetter(viewId, attrId));
    }

    /** position is one of CompoundDrawableSetter's POSITION_ constants. */
    public ThemeSetter compoundDrawable(int viewId, int attrId, int position) {
        return add(new CompoundDrawableSetter(viewId, attrId, position));
    }

    // The other spellings that callers use for the methods above.

    public ThemeSetter backgroundColor(int viewId, int attrId) {
        return background(viewId, attrId);
    }

    public ThemeSetter backgroundDrawable(int viewId, int attrId) {
        return background(viewId, attrId);
    }

    public ThemeSetter setBackground(int viewId, int attrId) {
        return background(viewId, attrId);
    }

    public ThemeSetter setBackgroundColor(int viewId, int attrId) {
        return background(viewId, attrId);
    }

    public ThemeSetter setBackgroundDrawable(int viewId, int attrId) {
        return background(viewId, attrId);
    }

    public ThemeSetter viewBackground(int viewId, int attrId) {
        return background(viewId, attrId);
    }

    public ThemeSetter viewBackgroundColor(int viewId, int attrId) {
        return background(viewId, attrId);
    }

    public ThemeSetter childBackground(int viewId, int attrId) {
        return background(viewId, attrId);
    }

    public ThemeSetter childBackgroundColor(int viewId, int attrId) {
        return background(viewId, attrId);
    }

    public ThemeSetter childBackgroundDrawable(int viewId, int attrId) {
        return background(viewId, attrId);
    }

    public ThemeSetter setTextColor(int viewId, int attrId) {
        return textColor(viewId, attrId);
    }

    public ThemeSetter viewTextColor(int viewId, int attrId) {
        return textColor(viewId, attrId);
    }

    public ThemeSetter childTextColor(int viewId, int attrId) {
        return textColor(viewId, attrId);
    }

    public ThemeSetter setBrightness(int viewId, int attrId) {
        return brightness(viewId, attrId);
    }

    public ThemeSetter setImageBrightness(int viewId, int attrId) {
        return brightness(viewId, attrId);
    }

    public ThemeSetter imageResource(int viewId, int attrId) {
        return imageDrawable(viewId, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme newTheme, int themeId) {
        if (mView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) mView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                for (ViewThemeSetter setter : childSetters) {
                    setter.findView(child);
                    setter.applyTheme(newTheme, themeId);
                }
            }
            if (mView instanceof AbsListView) {
                clearRecycledViews((AbsListView) mView);
            }
        }
    }

    /** AbsListView keeps scrapped rows in a RecycleBin that has no public clear. */
    private static void clearRecycledViews(AbsListView listView) {
        try {
            Field field = AbsListView.class.getDeclaredField("mRecycler");
            field.setAccessible(true);
            Object recycler = field.get(listView);
            Method clear = recycler.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(recycler);
        } catch (Exception e) {
            // Without it, recycled rows keep the old theme until they are rebuilt.
        }
    }
}
