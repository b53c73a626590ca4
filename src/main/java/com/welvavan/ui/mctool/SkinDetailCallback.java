/*
 * Subscribes to SKIN_DETAIL and routes each reply, with its success flag, through
 * MapDetailSubscriber.show into the host's author, size and download views. The value show returns
 * replaces host.detail.
 */
package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapDetailParcel;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.ModuleEvent;

/**
 * Fills the skin detail screen with the detail the backend sends.
 */
class SkinDetailCallback extends EventSubscriber {

    private final SkinDetailActivity host;

    SkinDetailCallback(SkinDetailActivity host) {
        this.host = host;
    }

    @EventNotifyCenter.MessageHandler(message = ModuleEvent.SKIN_DETAIL)
    public void onRecvDetail(boolean succ, MapDetailParcel reply) {
        // The previous detail goes in beside the reply so show can decide what to keep, and its
        // result is stored back for the next reply.
        host.detail = MapDetailSubscriber.show(host.authorView, host.sizeView, host.downloadView, succ, reply, host.detail);
    }
}
