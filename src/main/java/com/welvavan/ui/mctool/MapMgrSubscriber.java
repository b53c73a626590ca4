package com.welvavan.ui.mctool;

import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mojang.MojangMessage;

/**
 * When the world tapped in MapMgrActivity is loaded, closes its progress dialog and asks for the
 * world's name.
 */
class MapMgrSubscriber extends EventSubscriber {

    private final MapMgrActivity host;

    MapMgrSubscriber(MapMgrActivity host) {
        this.host = host;
    }

    @EventNotifyCenter.MessageHandler(message = MojangMessage.LEVEL_LOADED)
    public void onLevelLoaded(boolean succ) {
        if (host.progressDialog != null && host.progressDialog.isShowing()) {
            host.progressDialog.cancel();
        }
        if (succ) {
            host.showLevelDialog();
        }
    }
}
