package com.welvavan.utils;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Loads the next page of a list when it is scrolled to its end: asks the callback whether there
 * is more and, once a load is under way, waits for onLoadComplete or onLoadFailed before asking
 * again.
 */
public class LoadMoreHelper implements AbsListView.OnScrollListener {

    public interface Callback {
        void onLoadData();

        boolean shouldLoadData();
    }

    public interface LoadMoreCallback extends Callback {
    }

    public interface LoadMoreListener extends Callback {
    }

    private final ListView listView;
    private Callback callback;
    private boolean loading;
    private AbsListView.OnScrollListener parentListener;

    public LoadMoreHelper(ListView listView) {
        this.listView = listView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setLoadMoreListener(Callback callback) {
        setCallback(callback);
    }

    /** Another listener that hears the list's scrolling too. */
    public void setParentOnScrollListener(AbsListView.OnScrollListener listener) {
        parentListener = listener;
    }

    public void onLoadComplete() {
        loading = false;
    }

    public void onLoadFailed() {
        loading = false;
    }

    public void onLoadError() {
        onLoadFailed();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (parentListener != null) {
            parentListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (parentListener != null) {
            parentListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (!loading && callback != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && callback.shouldLoadData()) {
            loading = true;
            callback.onLoadData();
        }
    }
}
