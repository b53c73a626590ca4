package com.welvavan.ui.mctool;

/**
 * Loads the next page of the newest skins in SkinListActivity's list.
 */
class SkinListLoadMoreListener extends SkinListRefreshListener {

    SkinListLoadMoreListener(SkinListActivity host) {
        super(host);
    }
}
