/*
 * Passes each page of newest JS plugins to the host layout's list and pager state.
 */
package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;

/**
 * Shows each page of the newest JS plugins in JsRecommendLayout's list.
 */
class JsRecommendSubscriber extends EventSubscriber {

    private final JsRecommendLayout host;

    JsRecommendSubscriber(JsRecommendLayout host) {
        this.host = host;
    }

    @EventNotifyCenter.MessageHandler(message = 1280)
    public void onRecvPage(boolean succ, MapCatalog info) {
        // The return value of show replaces rankingInfo, which JsRecommendRefreshListener.page()
        // reads when the next page is requested.
        host.rankingInfo = ResourcePageLoader.show(host.listView, host.scrollListener, host.adapter, host.rankingInfo, succ, info);
    }
}
