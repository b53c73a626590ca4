package com.welvavan.ui.adapter.js;

import android.app.Activity;

import com.welvavan.ui.adapter.map.MapListAdapter;
import com.welvavan.widget.Constants;

/**
 * Rows of the older JS plugin lists: as the map list, downloaded as a JS plugin.
 */
public class JsListAdapter extends MapListAdapter {

    public JsListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected Constants.DownFileType getDownType() {
        return Constants.DownFileType.Js;
    }
}
