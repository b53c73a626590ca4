package com.welvavan.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.widget.PagerSlidingIndicator;
import com.simple.colorful.ThemeManager;

/**
 * The app's tab row: a PagerSlidingIndicator that takes its colours from the day or night theme.
 */
public class PagerSlidingTabStrip extends PagerSlidingIndicator {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * After a day/night switch: the tab text takes the theme's secondary text colour and the bar
     * (and the selected tab's text) its green.
     */
    public void refreshTheme() {
        textColor = ThemeManager.getColor(getContext(), android.R.attr.textColorSecondary);
        indicatorColor = ThemeManager.getColor(getContext(), R.attr.textColorGreen);
        updateTabStyles();
    }
}
