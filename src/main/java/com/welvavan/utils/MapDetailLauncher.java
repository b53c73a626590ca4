package com.welvavan.utils;

import android.app.Activity;
import android.content.Intent;

import com.welvavan.ToastUtil;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.server.ServerListInfo;

/**
 * Opens the page of a listed resource.
 */
public class MapDetailLauncher {

    private static final MapDetailLauncher INSTANCE = new MapDetailLauncher();

    public static MapDetailLauncher getInstance() {
        return INSTANCE;
    }

    /** The resource's topic, as its row opens it; the title is the caller's button text. */
    public void launch(Activity context, MapCatalog.MapInfo item, String title) {
        ToastUtil.startResourceDetail(context, item.id, item.postID);
    }

    /** A server's share page, handed to the apps that share text. */
    public static void shareServer(Activity context, ServerListInfo.ServerInfo server) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, server.name)
                .putExtra(Intent.EXTRA_TEXT, server.name + " " + server.shareUrl);
        context.startActivity(Intent.createChooser(send, "分享到"));
    }
}
