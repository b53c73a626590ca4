package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;

/**
 * The introduction page of a wood pack's detail.
 */
public class WoodDetailFragment extends SkinDetailFragment {

    public static WoodDetailFragment newInstance(MapCatalog.MapInfo item) {
        return withItem(new WoodDetailFragment(), item);
    }
}
