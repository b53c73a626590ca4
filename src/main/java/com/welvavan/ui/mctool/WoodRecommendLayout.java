/*
 * Hosts a pull-to-refresh wood list inside a LinearLayout. initView inflates layout_map_rank into
 * this view, fills the list through a WoodListAdapter and wires refresh and load-more listeners
 * built with this layout. It clears row clicks and ends with WoodRequests.requestNewWoodList(0,
 * 20). Replies arrive as ModuleEvent through dataCallback, which setSubscribed registers and
 * unregisters.
 */
package com.welvavan.ui.mctool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.WoodRequests;
import com.welvavan.ui.adapter.wood.WoodListAdapter;
import com.welvavan.utils.AutoLoadHelper;

public class WoodRecommendLayout extends LinearLayout {
    PullToRefreshListView listView;
    WoodListAdapter adapter;
    AutoLoadHelper scrollListener;
    MapCatalog rankingInfo;

    /**
     * Exists from construction but receives nothing until setSubscribed(true).
     */
    private EventSubscriber dataCallback = new WoodRecommendDataCallback(this);

    public WoodRecommendLayout(Context context) {
        super(context);
        initView(context);
    }

    public WoodRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // Does not build the list; only the other constructors call initView.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public WoodRecommendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView(Context context) {
        // With this as the root, the inflated views are attached here, so the findViewById below
        // searches them.
        LayoutInflater.from(context).inflate(R.layout.layout_map_rank, this);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // Requires an Activity context; any other context fails the cast.
        adapter = new WoodListAdapter((Activity) context);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new WoodRecommendRefreshListener(this));

        // Given the inner ListView and set as its scroll listener; the load-more listener is
        // attached to the helper.
        scrollListener = new AutoLoadHelper(listView.getRefreshableView());
        scrollListener.setLoadListener(new WoodRecommendLoadMoreListener(this));
        listView.setOnScrollListener(scrollListener);

        listView.setOnItemClickListener(null);

        WoodRequests.getInstance().requestNewWoodList(0, 20);
    }

    public void setSubscribed(boolean toSubscribe) {
        if (toSubscribe) {
            EventNotifier.register(ModuleEvent.class, dataCallback);
        } else {
            EventNotifier.unregister(dataCallback);
        }
    }

}
