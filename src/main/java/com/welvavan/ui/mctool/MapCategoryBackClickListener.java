package com.welvavan.ui.mctool;

import android.view.View;

/**
 * The title of a map category goes back.
 */
class MapCategoryBackClickListener implements View.OnClickListener {

    private final MapCategoryActivity host;

    MapCategoryBackClickListener(MapCategoryActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
