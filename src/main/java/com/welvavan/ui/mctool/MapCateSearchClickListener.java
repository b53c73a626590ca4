package com.welvavan.ui.mctool;

/**
 * The search button of the map category screen opens the resource search.
 */
class MapCateSearchClickListener extends MapListSearchClickListener {

    MapCateSearchClickListener(MapCateActivity host) {
        super(host);
    }
}
