/*
 * A plain ViewPager with the two constructors, the code one and the one used with XML attributes;
 * page selection reports come from PagerSelectedAdapter, not from this class.
 */
package com.welvavan.framework.base.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager that holds PagerFragment pages (see PagerSelectedAdapter).
 */
public class SelectedViewPager extends ViewPager {

    public SelectedViewPager(Context context) {
        super(context);
    }

    public SelectedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
