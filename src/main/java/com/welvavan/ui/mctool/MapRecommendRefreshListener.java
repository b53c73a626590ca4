package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.module.MapModule;

/**
 * Asks for the pages of the recommended maps in MapRecommendLayout's list.
 */
class MapRecommendRefreshListener extends ResourcePageLoader {

    private final MapRecommendLayout host;

    MapRecommendRefreshListener(MapRecommendLayout host) {
        this.host = host;
    }

    @Override
    MapCatalog page() {
        return host.rankingInfo;
    }

    @Override
    void request(int start) {
        MapModule.getInstance().requestMapList(start, PAGE_SIZE);
    }
}
