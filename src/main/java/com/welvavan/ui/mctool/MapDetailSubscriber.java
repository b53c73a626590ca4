package com.welvavan.ui.mctool;

import android.widget.TextView;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.map.MapDetailParcel;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;

/**
 * Fills the map detail screen with the detail the backend sends: author, size and downloads.
 */
class MapDetailSubscriber extends EventSubscriber {

    private final MapDetailActivity host;

    MapDetailSubscriber(MapDetailActivity host) {
        this.host = host;
    }

    @EventNotifyCenter.MessageHandler(message = 515)
    public void onRecvDetail(boolean succ, MapDetailParcel reply) {
        host.detail = show(host.authorView, host.sizeView, host.downloadView, succ, reply, host.detail);
    }

    /** Shows a resource's author, size and downloads; the detail now known. */
    static MapCatalog.MapInfo show(TextView author, TextView size, TextView download, boolean succ,
                                   MapDetailParcel reply, MapCatalog.MapInfo shown) {
        if (!succ || reply == null || reply.mapDetailInfo == null) {
            return shown;
        }
        MapCatalog.MapInfo detail = reply.mapDetailInfo;
        author.setText("作者：" + (detail.author == null ? "" : detail.author));
        MapDetailActivity.setSizeText(size, detail.mapSize);
        download.setText("下载：" + detail.downCount);
        return detail;
    }
}
