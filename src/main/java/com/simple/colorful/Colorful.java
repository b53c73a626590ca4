package com.simple.colorful;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.simple.colorful.setter.BackgroundSetter;
import com.simple.colorful.setter.BrightnessSetter;
import com.simple.colorful.setter.ButtonDrawableSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;
import com.simple.colorful.setter.ImageDrawableSetter;
import com.simple.colorful.setter.ProgressDrawableSetter;
import com.simple.colorful.setter.TextColorSetter;
import com.simple.colorful.setter.ViewThemeSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Re-themes one screen (an activity or a fragment) at run time: setTheme gives the activity the
 * new style, then every setter registered through the ThemeBuilder reads its attribute from that
 * theme and applies it to its view, and every Themeable child is told afterwards.
 */
public final class Colorful {
    private final Activity activity;
    private final Fragment fragment;
    private final List<ViewThemeSetter> setters;
    private final List<Themeable> children;

    private Colorful(ThemeBuilder builder) {
        activity = builder.activity;
        fragment = builder.fragment;
        setters = builder.setters;
        children = builder.children;
    }

    public void setTheme(int themeId) {
        Activity host = activity != null ? activity : fragment.getActivity();
        if (host == null) {
            return;
        }
        host.setTheme(themeId);
        Resources.Theme theme = host.getTheme();
        // Setters made with a view id look the view up again under the screen's root each time.
        View root = fragment != null ? fragment.getView() : host.getWindow().getDecorView();
        for (ViewThemeSetter setter : setters) {
            setter.findView(root);
            setter.applyTheme(theme, themeId);
        }
        for (Themeable child : children) {
            child.onThemeChanged();
        }
    }

    /**
     * Collects what each view of a screen takes from the theme. Methods ending in ById (and the
     * int-id forms) find the view when the theme is applied; the others keep the view given.
     * Every method returns the builder for chaining.
     */
    public static class ThemeBuilder {
        private final Activity activity;
        private final Fragment fragment;
        private final List<ViewThemeSetter> setters = new ArrayList<ViewThemeSetter>();
        private final List<Themeable> children = new ArrayList<Themeable>();

        public ThemeBuilder(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public ThemeBuilder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public ThemeBuilder addSetter(ViewThemeSetter setter) {
            setters.add(setter);
            return this;
        }

        /** The child registers its own views now and hears onThemeChanged after each switch. */
        public ThemeBuilder addChild(Themeable child) {
            child.setupTheme(this);
            children.add(child);
            return this;
        }

        /** Background from a colour or drawable attribute, set as a resource. */
        public ThemeBuilder background(int viewId, int attrId) {
            return addSetter(new BackgroundSetter(viewId, attrId));
        }

        public ThemeBuilder background(View view, int attrId) {
            return addSetter(new BackgroundSetter(view, attrId));
        }

        public ThemeBuilder textColor(int viewId, int attrId) {
            return addSetter(new TextColorSetter(viewId, attrId, false));
        }

        public ThemeBuilder textColor(TextView view, int attrId) {
            return addSetter(new TextColorSetter(view, attrId, false));
        }

        public ThemeBuilder hintTextColor(EditText view, int attrId) {
            return addSetter(new TextColorSetter(view, attrId, true));
        }

        public ThemeBuilder imageDrawable(int viewId, int attrId) {
            return addSetter(new ImageDrawableSetter(viewId, attrId));
        }

        public ThemeBuilder imageDrawable(ImageView view, int attrId) {
            return addSetter(new ImageDrawableSetter(view, attrId));
        }

        public ThemeBuilder brightness(int viewId, int attrId) {
            return addSetter(new BrightnessSetter(viewId, attrId));
        }

        public ThemeBuilder brightness(ImageView view, int attrId) {
            return addSetter(new BrightnessSetter(view, attrId));
        }

        /** position is one of CompoundDrawableSetter's POSITION_ constants. */
        public ThemeBuilder compoundDrawable(int viewId, int attrId, int position) {
            return addSetter(new CompoundDrawableSetter(viewId, attrId, position));
        }

        public ThemeBuilder compoundDrawable(TextView view, int attrId, int position) {
            return addSetter(new CompoundDrawableSetter(view, attrId, position));
        }

        public ThemeBuilder buttonDrawable(int viewId, int attrId) {
            return addSetter(new ButtonDrawableSetter(viewId, attrId));
        }

        public ThemeBuilder progressDrawable(ProgressBar view, int attrId, int width, int height) {
            return addSetter(new ProgressDrawableSetter(view, attrId, width, height));
        }

        // The other spellings that callers use for the methods above.

        public ThemeBuilder backgroundColor(int viewId, int attrId) {
            return background(viewId, attrId);
        }

        public ThemeBuilder backgroundById(int viewId, int attrId) {
            return background(viewId, attrId);
        }

        public ThemeBuilder setBackground(int viewId, int attrId) {
            return background(viewId, attrId);
        }

        public ThemeBuilder setBackgroundAttr(int viewId, int attrId) {
            return background(viewId, attrId);
        }

        public ThemeBuilder backgroundDrawable(View view, int attrId) {
            return background(view, attrId);
        }

        public ThemeBuilder viewBackgroundColor(View view, int attrId) {
            return background(view, attrId);
        }

        public ThemeBuilder textColorById(int viewId, int attrId) {
            return textColor(viewId, attrId);
        }

        public ThemeBuilder imageSrc(int viewId, int attrId) {
            return imageDrawable(viewId, attrId);
        }

        public ThemeBuilder setImageDrawable(int viewId, int attrId) {
            return imageDrawable(viewId, attrId);
        }

        public ThemeBuilder brightnessById(int viewId, int attrId) {
            return brightness(viewId, attrId);
        }

        public ThemeBuilder textDrawable(TextView view, int attrId, int position) {
            return compoundDrawable(view, attrId, position);
        }

        public Colorful create() {
            return new Colorful(this);
        }
    }
}
