package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.module.MapApi;

/**
 * Asks for the pages of the newest JS plugins in JsRecommendLayout's list.
 */
class JsRecommendRefreshListener extends ResourcePageLoader {

    private final JsRecommendLayout host;

    JsRecommendRefreshListener(JsRecommendLayout host) {
        this.host = host;
    }

    @Override
    MapCatalog page() {
        return host.rankingInfo;
    }

    @Override
    void request(int start) {
        MapApi.getInstance().requestJsNew(start, PAGE_SIZE);
    }
}
