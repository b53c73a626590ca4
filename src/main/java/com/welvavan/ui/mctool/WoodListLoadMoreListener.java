package com.welvavan.ui.mctool;

/**
 * Loads the next page of the newest wood packs in WoodListActivity's list.
 */
class WoodListLoadMoreListener extends WoodListRefreshListener {

    WoodListLoadMoreListener(WoodListActivity host) {
        super(host);
    }
}
