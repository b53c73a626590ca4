/*
 * Handles message 1792 by passing each page reply to ResourcePageLoader.show with
 * WoodRecommendLayout's list, scroll listener and adapter.
 */
package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;

/**
 * Shows each page of the newest wood packs in WoodRecommendLayout's list.
 */
class WoodRecommendDataCallback extends EventSubscriber {

    private final WoodRecommendLayout host;

    WoodRecommendDataCallback(WoodRecommendLayout host) {
        this.host = host;
    }

    @EventNotifyCenter.MessageHandler(message = 1792)
    public void onRecvPage(boolean succ, MapCatalog info) {
        // The returned catalog replaces host.rankingInfo, which WoodRecommendRefreshListener reads
        // back as its page state.
        host.rankingInfo = ResourcePageLoader.show(host.listView, host.scrollListener, host.adapter, host.rankingInfo, succ, info);
    }
}
