package com.welvavan.ui.adapter.skin;

import android.app.Activity;

import com.welvavan.ui.adapter.map.MapListAdapter;
import com.welvavan.widget.Constants;

/**
 * Rows of the older skin lists: as the map list, downloaded as a skin.
 */
public class SkinListAdapter extends MapListAdapter {

    public SkinListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected Constants.DownFileType getDownType() {
        return Constants.DownFileType.Skin;
    }
}
