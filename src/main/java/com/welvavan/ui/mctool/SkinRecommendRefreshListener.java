package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.module.SkinRequester;

/**
 * Asks for the pages of the newest skins in SkinRecommendLayout's list.
 */
class SkinRecommendRefreshListener extends ResourcePageLoader {

    private final SkinRecommendLayout host;

    SkinRecommendRefreshListener(SkinRecommendLayout host) {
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
