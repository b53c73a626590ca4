package com.welvavan.ui.mctool;

/**
 * Loads the next page of the newest skins in SkinRecommendLayout's list.
 */
class SkinRecommendLoadMoreListener extends SkinRecommendRefreshListener {

    SkinRecommendLoadMoreListener(SkinRecommendLayout host) {
        super(host);
    }
}
