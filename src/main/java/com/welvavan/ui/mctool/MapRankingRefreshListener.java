package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.module.MapModule;

/**
 * Asks for the pages of the map ranking in MapRankingLayout's list.
 */
class MapRankingRefreshListener extends ResourcePageLoader {

    private final MapRankingLayout host;

    MapRankingRefreshListener(MapRankingLayout host) {
        this.host = host;
    }

    @Override
    MapCatalog page() {
        return host.rankingInfo;
    }

    @Override
    void request(int start) {
        MapModule.getInstance().requestMapRanking(start, PAGE_SIZE);
    }
}
