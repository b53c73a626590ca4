package com.welvavan.ui.mctool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.mctool.R;

/**
 * Shares the map of the detail screen (its name and download address) through the apps that
 * take text.
 */
class MapShareClickListener implements View.OnClickListener {

    private final MapDetailActivity host;

    MapShareClickListener(MapDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        share(host, host.item);
    }

    static void share(Activity activity, MapCatalog.MapInfo item) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, item.name + (item.url == null ? "" : " " + item.url));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.res_share)));
    }
}
