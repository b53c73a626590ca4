/*
 * Receives message 513, the map ranking's page replies, and hands each one to
 * ResourcePageLoader.show for MapRankingLayout's list. It then stores back whichever page is now
 * shown.
 */
package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;

/**
 * Shows each page of the map ranking in MapRankingLayout's list.
 */
class MapRankingSubscriber extends EventSubscriber {

    private final MapRankingLayout host;

    MapRankingSubscriber(MapRankingLayout host) {
        this.host = host;
    }

    @EventNotifyCenter.MessageHandler(message = 513)
    public void onRecvPage(boolean succ, MapCatalog info) {
        // show returns the new page, or the old one when the reply failed. Writing it back into
        // rankingInfo is what MapRankingRefreshListener.page() reads to decide on and start the
        // next load-more.
        host.rankingInfo = ResourcePageLoader.show(host.listView, host.scrollListener, host.adapter, host.rankingInfo, succ, info);
    }
}
