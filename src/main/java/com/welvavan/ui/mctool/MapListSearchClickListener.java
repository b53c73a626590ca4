package com.welvavan.ui.mctool;

import android.app.Activity;
import android.view.View;

import com.welvavan.ToastUtil;

/**
 * The search button of the map list screens opens the resource search.
 */
class MapListSearchClickListener implements View.OnClickListener {

    private final Activity host;

    MapListSearchClickListener(Activity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.openSearch(host);
    }
}
