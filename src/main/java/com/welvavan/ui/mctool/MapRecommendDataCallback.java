/*
 * Receives message 512, the recommended maps' page replies, and passes each one to
 * ResourcePageLoader.show for MapRecommendLayout's list. The page that show returns is kept as the
 * host's rankingInfo.
 */
package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;

/**
 * Shows each page of the recommended maps in MapRecommendLayout's list.
 */
class MapRecommendDataCallback extends EventSubscriber {

    private final MapRecommendLayout host;

    MapRecommendDataCallback(MapRecommendLayout host) {
        this.host = host;
    }

    @EventNotifyCenter.MessageHandler(message = 512)
    public void onRecvPage(boolean succ, MapCatalog info) {
        // On failure show returns the previous rankingInfo unchanged, so load-more keeps the last
        // good page's start and more values.
        host.rankingInfo = ResourcePageLoader.show(host.listView, host.scrollListener, host.adapter, host.rankingInfo, succ, info);
    }
}
