package com.welvavan.ui.mctool;

/**
 * A ranked map in MapRankingLayout's list opens the map's detail.
 */
class MapRankingItemClickListener extends ResourceItemClickListener {

    MapRankingItemClickListener(MapRankingLayout host) {
        super(host.getContext(), MapDetailActivity.class, "map_data");
    }
}
