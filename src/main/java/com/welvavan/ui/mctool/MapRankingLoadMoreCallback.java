package com.welvavan.ui.mctool;

/**
 * Loads the next page of the map ranking in MapRankingLayout's list.
 */
class MapRankingLoadMoreCallback extends MapRankingRefreshListener {

    MapRankingLoadMoreCallback(MapRankingLayout host) {
        super(host);
    }
}
