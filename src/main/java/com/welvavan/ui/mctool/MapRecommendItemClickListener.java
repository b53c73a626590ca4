package com.welvavan.ui.mctool;

/**
 * A recommended map in MapRecommendLayout's list opens the map's detail.
 */
class MapRecommendItemClickListener extends ResourceItemClickListener {

    MapRecommendItemClickListener(MapRecommendLayout host) {
        super(host.getContext(), MapDetailActivity.class, "map_data");
    }
}
