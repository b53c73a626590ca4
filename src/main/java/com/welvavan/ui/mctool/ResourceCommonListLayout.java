package com.welvavan.ui.mctool;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.mctool.R;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.utils.AutoLoadHelper;

/**
 * A resource list of the rank and subject screens: the rows of a DownAdapter, loaded in pages of
 * 20 by a ListLoader under the list's tag, with pull-to-refresh and load-more.
 */
public class ResourceCommonListLayout extends LinearLayout {

    /** Asks for a page of a list; the reply comes back under the tag. */
    public interface ListLoader {
        void load(int tagId, int start, int count);
    }

    /** A ListLoader whose request is named loadData. */
    public abstract static class DataLoader implements ListLoader {
        public abstract void loadData(int tagId, int start, int count);

        @Override
        public void load(int tagId, int start, int count) {
            loadData(tagId, start, count);
        }
    }

    static final int PAGE_SIZE = 20;

    private final PullToRefreshListView listView;
    private final AutoLoadHelper scrollLoader;
    private final DownAdapter adapter;
    private final ListLoader loader;
    private final int tagId;
    private MapCatalog pageInfo;

    public ResourceCommonListLayout(Context context, DownAdapter adapter, ListLoader loader, int tagId) {
        super(context);
        this.adapter = adapter;
        this.loader = loader;
        this.tagId = tagId;
        LayoutInflater.from(context).inflate(R.layout.layout_map_rank, this);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });
        scrollLoader = new AutoLoadHelper(listView.getRefreshableView());
        scrollLoader.setLoadListener(new AutoLoadHelper.LoadListener() {
            @Override
            public boolean shouldLoadData() {
                return pageInfo != null && pageInfo.more > 0;
            }

            @Override
            public void onLoadData() {
                ResourceCommonListLayout.this.loader.load(ResourceCommonListLayout.this.tagId, pageInfo.start, PAGE_SIZE);
            }
        });
        listView.setOnScrollListener(scrollLoader);
    }

    /** Asks for the first page again. */
    public void reload() {
        loader.load(tagId, 0, PAGE_SIZE);
    }

    /** Shows a reply: the first page replaces the rows, a later one is added to them. */
    public void onPage(boolean succ, MapCatalog info) {
        listView.onRefreshComplete();
        scrollLoader.onLoadComplete();
        if (succ && info != null) {
            pageInfo = info;
            adapter.setDataList(info.mapList, info.start - info.mapList.size() <= 0);
        }
    }
}
