/*
 * Builds the wood list in setupList on the shared layout_map_rank layout. It attaches a
 * WoodListAdapter and refresh, load-more and item click listeners created with this activity. It
 * then calls WoodRequests.requestNewWoodList(0, 20), and replies reach dataCallback.
 */
package com.welvavan.ui.mctool;

import android.app.Activity;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.WoodRequests;
import com.welvavan.ui.adapter.wood.WoodListAdapter;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.AutoLoadHelper;

/**
 * Downloadable wood list with pull-to-refresh and load-more. It listens for ModuleEvent from
 * onCreate to onDestroy.
 */
public class WoodListActivity extends HTBaseActivity {
    PullToRefreshListView listView;
    WoodListAdapter adapter;
    AutoLoadHelper scrollListener;
    MapCatalog rankingInfo;
    private Activity activity;

    private EventSubscriber dataCallback = new WoodListDataCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_map_rank);
        activity = this;
        // Registered ahead of setupList, whose request could otherwise be answered before any
        // subscriber exists.
        EventNotifier.register(ModuleEvent.class, dataCallback);
        setupList();
    }

    private void setupList() {
        setHeaderBackText("材质下载");

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // The adapter receives this activity through the activity field assigned in onCreate, so
        // setupList must run after that assignment.
        adapter = new WoodListAdapter(activity);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new WoodListRefreshListener(this));

        // AutoLoadHelper wraps the inner ListView and serves as the scroll listener, with
        // load-more handled by WoodListLoadMoreListener.
        scrollListener = new AutoLoadHelper(listView.getRefreshableView());
        scrollListener.setLoadListener(new WoodListLoadMoreListener(this));
        listView.setOnScrollListener(scrollListener);

        listView.setOnItemClickListener(new WoodListItemClickListener(this));

        WoodRequests.getInstance().requestNewWoodList(0, 20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventNotifier.unregister(dataCallback);
    }
}
