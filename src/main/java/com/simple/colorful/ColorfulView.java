package com.simple.colorful;

import com.simple.colorful.setter.ThemeSetter;

/**
 * An adapter whose rows follow the theme: applyTheme registers, on the list's ThemeSetter, what
 * each row's child views take from the theme.
 */
public interface ColorfulView {
    void applyTheme(ThemeSetter setter);
}
