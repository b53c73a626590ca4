package com.welvavan.ui.adapter.map;

/**
 * Told the folder name of the world tapped in MapMgrAdapter's list.
 */
public interface OnMapItemClickListener {
    void onMapItemClick(String name);
}
