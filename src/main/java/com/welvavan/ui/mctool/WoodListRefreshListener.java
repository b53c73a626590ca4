package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.module.WoodRequests;

/**
 * Asks for the pages of the newest wood packs in WoodListActivity's list.
 */
class WoodListRefreshListener extends ResourcePageLoader {

    private final WoodListActivity host;

    WoodListRefreshListener(WoodListActivity host) {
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
