package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.module.WoodRequests;

/**
 * Asks for the pages of the newest wood packs in WoodRecommendLayout's list.
 */
class WoodRecommendRefreshListener extends ResourcePageLoader {

    private final WoodRecommendLayout host;

    WoodRecommendRefreshListener(WoodRecommendLayout host) {
        this.host = host;
    }

    @Override
    MapCatalog page() {
        return host.rankingInfo;
    }

    @Override
    void request(int start) {
        WoodRequests.getInstance().requestNewWoodList(start, PAGE_SIZE);
    }
}
