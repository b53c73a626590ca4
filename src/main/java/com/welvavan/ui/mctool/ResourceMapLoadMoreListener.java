package com.welvavan.ui.mctool;

/**
 * Loads the next page of the recommended maps in ResourceMapRecommendLayout's list.
 */
class ResourceMapLoadMoreListener extends ResourceMapRefreshListener {

    ResourceMapLoadMoreListener(ResourceMapRecommendLayout host) {
        super(host);
    }
}
