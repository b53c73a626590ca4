package com.welvavan.ui.mctool;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the map ranking screen: its one page is the ranking, which loads itself.
 */
class MapRankPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    MapRankPageChangeListener(MapRankActivity host) {
    }
}
