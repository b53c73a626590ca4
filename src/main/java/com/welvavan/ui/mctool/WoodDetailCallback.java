/*
 * Handles message 1794 by passing the reply and its success flag to MapDetailSubscriber.show,
 * which fills the wood detail activity's author, size and download views.
 */
package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapDetailParcel;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;

/**
 * Fills the wood pack detail screen with the detail the backend sends.
 */
class WoodDetailCallback extends EventSubscriber {

    private final WoodDetailActivity host;

    WoodDetailCallback(WoodDetailActivity host) {
        this.host = host;
    }

    @EventNotifyCenter.MessageHandler(message = 1794)
    public void onRecvDetail(boolean succ, MapDetailParcel reply) {
        // The previous detail goes in beside the reply, and whatever show returns becomes
        // host.detail.
        host.detail = MapDetailSubscriber.show(host.authorView, host.sizeView, host.downloadView, succ, reply, host.detail);
    }
}
