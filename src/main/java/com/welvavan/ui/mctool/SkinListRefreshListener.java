package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.module.SkinRequester;

/**
 * Asks for the pages of the newest skins in SkinListActivity's list.
 */
class SkinListRefreshListener extends ResourcePageLoader {

    private final SkinListActivity host;

    SkinListRefreshListener(SkinListActivity host) {
        this.host = host;
    }

    @Override
    MapCatalog page() {
        return host.rankingInfo;
    }

    @Override
    void request(int start) {
        SkinRequester.getInstance().requestSkinNew(start, PAGE_SIZE);
    }
}
