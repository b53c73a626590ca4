package com.welvavan.ui.mctool;

import android.view.View;

import java.util.List;

/**
 * The one page of the map category screen.
 */
class MapCatePagerAdapter extends MapListPagerAdapter {

    MapCatePagerAdapter(MapCateActivity host, List<View> pages) {
        super(host, pages, 2);
    }
}
