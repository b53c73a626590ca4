package com.welvavan.ui.mctool;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the map category screen: its one page is selected when it is made.
 */
class MapCatePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    MapCatePageChangeListener(MapCateActivity host) {
    }
}
