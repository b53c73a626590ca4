package com.welvavan.ui.mctool;

/**
 * A wood pack in WoodListActivity's list opens the wood pack's detail.
 */
class WoodListItemClickListener extends ResourceItemClickListener {

    WoodListItemClickListener(WoodListActivity host) {
        super(host, WoodDetailActivity.class, "wood_data");
    }
}
