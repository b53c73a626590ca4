package com.welvavan.widget.pulltorefresh;

/**
 * Where a pull (or the load-more footer) stands.
 */
public enum PullToRefreshState {
    PULL_To_REFRESH,
    RELEASE_To_REFRESH,
    REFRESHING,
    DONE
}
