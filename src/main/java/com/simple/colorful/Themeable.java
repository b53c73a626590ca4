package com.simple.colorful;

/**
 * A view that themes its own children: it registers them in setupTheme when it is added to a
 * ThemeBuilder, and onThemeChanged runs after each theme switch for what setters cannot do.
 */
public interface Themeable {
    Colorful.ThemeBuilder setupTheme(Colorful.ThemeBuilder builder);

    void onThemeChanged();
}
