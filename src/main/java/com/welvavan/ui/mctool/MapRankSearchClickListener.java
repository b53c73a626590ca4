package com.welvavan.ui.mctool;

/**
 * The search button of the map ranking screen opens the resource search.
 */
class MapRankSearchClickListener extends MapListSearchClickListener {

    MapRankSearchClickListener(MapRankActivity host) {
        super(host);
    }
}
