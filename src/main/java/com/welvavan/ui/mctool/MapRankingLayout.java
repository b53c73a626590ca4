/*
 * A pull-to-refresh list of ranked maps backed by MapRankingAdapter. Pulling down, scrolling to
 * the end (through AutoLoadHelper) and item taps are each handled by their own listener class.
 * initView inflates the layout, wires these listeners and immediately calls
 * MapModule.requestMapRanking(0, 20). Results come in through MapRankingSubscriber only while
 * setSubscribed(true) is in effect. rankingInfo starts out null, and refreshIfEmpty uses it to
 * decide whether to start a refresh.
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
import com.welvavan.module.MapModule;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.adapter.map.MapRankingAdapter;
import com.welvavan.utils.AutoLoadHelper;

public class MapRankingLayout extends LinearLayout {
    PullToRefreshListView listView;
    MapRankingAdapter adapter;
    AutoLoadHelper scrollListener;
    MapCatalog rankingInfo;
    
    public MapRankingLayout(Context context) {
        super(context);
        initView(context);
    }

    public MapRankingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public MapRankingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_map_rank, this);
        listView = (PullToRefreshListView) findViewById(R.id.listview);

        // The context is cast to Activity, so creating this view from any other context throws
        // ClassCastException.
        adapter = new MapRankingAdapter((Activity) context);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new MapRankingRefreshListener(this));
        
        // The helper watches the inner ListView and is then installed as the scroll listener on
        // the pull-to-refresh wrapper.
        scrollListener = new AutoLoadHelper(listView.getRefreshableView());
        scrollListener.setLoadListener(new MapRankingLoadMoreCallback(this));
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new MapRankingItemClickListener(this));
        // auto load first
        MapModule.getInstance().requestMapRanking(0, 20);
    }
    
    /**
     * Set by field initialization before the constructor body runs, so setSubscribed always has a
     * listener to register.
     */
    private EventSubscriber listener = new MapRankingSubscriber(this);
    
    public void refreshIfEmpty() {
        // While rankingInfo is null this shows the list's refreshing state; once something has set
        // it, the call does nothing.
        if (null == rankingInfo) {
            listView.setRefreshing();
        }
    }

    /**
     * Owners must pair the true and false calls, as MapListActivity and MapRankActivity do in
     * setupViews and onDestroy.
     */
    public void setSubscribed(boolean val) {
        if (val) {
            EventNotifier.register(ModuleEvent.class, listener);
        } else {
            EventNotifier.unregister(listener);
        }
    }
}
