package com.welvavan.widget.pulltorefresh;

/**
 * The header (or footer) of a PullToRefreshListView. Its scroll is the offset of its top:
 * -getContentHeight() hides it, 0 shows it whole, more than 0 is pulled past it.
 */
public interface PullHeader {
    void setScroll(int scroll);

    int getScroll();

    int getContentHeight();

    void pullToRefreshImpl();

    void releaseToRefreshImpl();

    void refreshingImpl();

    void resetImpl();
}
