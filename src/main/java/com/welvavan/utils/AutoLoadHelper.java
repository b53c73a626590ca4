package com.welvavan.utils;

import android.widget.AbsListView;

/**
 * Loads the next page of a list when it is scrolled to its last row: the listener is asked
 * whether there is more, then told to load; no second load starts until onLoadComplete.
 */
public class AutoLoadHelper implements AbsListView.OnScrollListener {

    public interface LoadListener {
        void onLoadData();

        boolean shouldLoadData();
    }

    private final AbsListView listView;
    private LoadListener loadListener;
    private boolean loading;

    public AutoLoadHelper(AbsListView listView) {
        this.listView = listView;
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void onLoadComplete() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadListener == null || loading || totalItemCount == 0 || view != listView) {
            return;
        }
        if (firstVisibleItem + visibleItemCount >= totalItemCount && loadListener.shouldLoadData()) {
            loading = true;
            loadListener.onLoadData();
        }
    }
}
