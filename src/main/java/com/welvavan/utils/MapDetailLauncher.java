package com.welvavan.utils;

import android.app.Activity;

import com.welvavan.ToastUtil;
import com.welvavan.data.map.MapCatalog;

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
}
