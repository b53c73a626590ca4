package com.welvavan.ui.mctool;

/**
 * A skin in SkinListActivity's list opens the skin's detail.
 */
class SkinListItemClickListener extends ResourceItemClickListener {

    SkinListItemClickListener(SkinListActivity host) {
        super(host, SkinDetailActivity.class, "skin_data");
    }
}
