package com.welvavan.ui.mctool;

import android.view.View;

import java.util.List;

/**
 * The one page of the map ranking screen.
 */
class MapRankPagerAdapter extends MapListPagerAdapter {

    MapRankPagerAdapter(MapRankActivity host, List<View> pages) {
        super(host, pages, 1);
    }
}
