package com.welvavan.ui.adapter.map;

import android.app.Activity;

import com.welvavan.data.map.MapCatalog.MapInfo;

/**
 * Rows of the map ranking: as the map list, each name led by its place.
 */
public class MapRankingAdapter extends MapListAdapter {

    public MapRankingAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected String getName(MapInfo info, int position) {
        return (position + 1) + ". " + info.name;
    }
}
