package com.welvavan.ui.mctool;

/**
 * Loads the next page of the recommended maps in MapRecommendLayout's list.
 */
class MapRecommendLoadMoreListener extends MapRecommendRefreshListener {

    MapRecommendLoadMoreListener(MapRecommendLayout host) {
        super(host);
    }
}
