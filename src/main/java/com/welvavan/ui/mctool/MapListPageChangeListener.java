package com.welvavan.ui.mctool;

import android.support.v4.view.ViewPager;

/**
 * The category page of the map list loads the categories once it is shown.
 */
class MapListPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final MapListActivity host;

    MapListPageChangeListener(MapListActivity host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        host.extraPage.setPageSelected(position == 2);
    }
}
