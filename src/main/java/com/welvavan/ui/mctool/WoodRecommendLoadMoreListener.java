package com.welvavan.ui.mctool;

/**
 * Loads the next page of the newest wood packs in WoodRecommendLayout's list.
 */
class WoodRecommendLoadMoreListener extends WoodRecommendRefreshListener {

    WoodRecommendLoadMoreListener(WoodRecommendLayout host) {
        super(host);
    }
}
