package com.welvavan.ui.mctool;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.ui.adapter.map.MapListAdapter;
import com.welvavan.utils.AutoLoadHelper;

/**
 * Pages of an older resource list: a pull asks for the first page, scrolling to the end for the
 * next one while the last reply says there is more.
 */
abstract class ResourcePageLoader implements PullToRefreshBase.OnRefreshListener<ListView>, AutoLoadHelper.LoadListener {

    static final int PAGE_SIZE = 20;

    /** The last page shown, or null before the first. */
    abstract MapCatalog page();

    abstract void request(int start);

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        request(0);
    }

    @Override
    public boolean shouldLoadData() {
        return page() != null && page().more > 0;
    }

    @Override
    public void onLoadData() {
        request(page().start);
    }

    /**
     * Ends the pull and the load and shows a reply: the first page replaces the rows, a later one
     * is added to them. The page now shown (the old one when the request failed).
     */
    static MapCatalog show(PullToRefreshListView listView, AutoLoadHelper loader, MapListAdapter adapter,
                           MapCatalog shown, boolean succ, MapCatalog info) {
        listView.onRefreshComplete();
        loader.onLoadComplete();
        if (!succ || info == null) {
            return shown;
        }
        adapter.setData(info.mapList, info.start - info.mapList.size() <= 0);
        return info;
    }
}
