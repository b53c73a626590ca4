/*
 * Listens for SKIN_NEW and hands each page reply to ResourcePageLoader.show with
 * SkinListActivity's list, scroll listener and adapter. The returned catalog replaces
 * host.rankingInfo, which SkinListRefreshListener reads back as the current page state.
 */
package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.ModuleEvent;

/**
 * Shows each page of the newest skins in SkinListActivity's list.
 */
class SkinListDataCallback extends EventSubscriber {

    private final SkinListActivity host;

    SkinListDataCallback(SkinListActivity host) {
        this.host = host;
    }

    @EventNotifyCenter.MessageHandler(message = ModuleEvent.SKIN_NEW)
    public void onRecvPage(boolean succ, MapCatalog info) {
        host.rankingInfo = ResourcePageLoader.show(host.listView, host.scrollListener, host.adapter, host.rankingInfo, succ, info);
    }
}
