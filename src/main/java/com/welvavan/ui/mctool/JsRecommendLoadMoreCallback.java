package com.welvavan.ui.mctool;

/**
 * Loads the next page of the newest JS plugins in JsRecommendLayout's list.
 */
class JsRecommendLoadMoreCallback extends JsRecommendRefreshListener {

    JsRecommendLoadMoreCallback(JsRecommendLayout host) {
        super(host);
    }
}
