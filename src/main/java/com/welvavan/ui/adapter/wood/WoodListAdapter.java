package com.welvavan.ui.adapter.wood;

import android.app.Activity;

import com.welvavan.ui.adapter.map.MapListAdapter;
import com.welvavan.widget.Constants;

/**
 * Rows of the older wood pack lists: as the map list, downloaded as a wood pack.
 */
public class WoodListAdapter extends MapListAdapter {

    public WoodListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected Constants.DownFileType getDownType() {
        return Constants.DownFileType.Wood;
    }
}
