package com.welvavan.framework.base.utils;

import android.widget.AbsListView;

/**
 * Tells when a list starts flinging and when the fling stops, e.g. to pause picture loads.
 */
public abstract class SpeedScrollListener implements AbsListView.OnScrollListener {

    private boolean flinging;

    public abstract void onFling();

    public abstract void onFlingStop();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            flinging = true;
            onFling();
        } else if (flinging) {
            flinging = false;
            onFlingStop();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
