package com.welvavan.ui.mctool;

import android.view.View;

/**
 * Shares the resource of a JS plugin, skin or wood pack detail.
 */
class JsShareClickListener implements View.OnClickListener {

    private final JsDetailActivity host;

    JsShareClickListener(JsDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        MapShareClickListener.share(host, host.item);
    }
}
