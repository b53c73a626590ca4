/*
 * Starts the page requests for ResourceMapRecommendLayout's list: a pull asks for offset 0 and
 * load-more asks for the last page's start. The replies come back as message 512.
 */
package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.module.MapModule;

/**
 * Asks for the pages of the recommended maps in ResourceMapRecommendLayout's list.
 */
class ResourceMapRefreshListener extends ResourcePageLoader {

    private final ResourceMapRecommendLayout host;

    ResourceMapRefreshListener(ResourceMapRecommendLayout host) {
        this.host = host;
    }

    @Override
    MapCatalog page() {
        // Null until ResourceMapDataCallback stores the first reply, which keeps load-more off
        // until then.
        return host.rankingInfo;
    }

    @Override
    void request(int start) {
        // Requests PAGE_SIZE (20) maps starting at start.
        MapModule.getInstance().requestMapList(start, PAGE_SIZE);
    }
}
