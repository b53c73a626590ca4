/*
 * Hosts a pull-to-refresh list of maps. The layout_map_rank layout is inflated into this view, and
 * its list gets a MapListAdapter. Helper listeners built with this layout handle pull-to-refresh,
 * load-more on scroll and item clicks. Building the list ends by asking MapModule for the map list
 * with arguments 0 and 20. Results come back as ResourceEvent through dataCallback, which the
 * owner attaches and detaches with setSubscribed.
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
import com.welvavan.module.ResourceEvent;
import com.welvavan.ui.adapter.map.MapListAdapter;
import com.welvavan.utils.AutoLoadHelper;

public class MapRecommendLayout extends LinearLayout {
    PullToRefreshListView listView;
    MapListAdapter adapter;
    AutoLoadHelper scrollListener;
    MapCatalog rankingInfo;

    /**
     * Built with this layout at construction, but it receives nothing until setSubscribed(true)
     * registers it.
     */
    private EventSubscriber dataCallback = new MapRecommendDataCallback(this);

    public MapRecommendLayout(Context context) {
        super(context);
        initView(context);
    }

    public MapRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // Does not build the list; only the other constructors call initView.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public MapRecommendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children to this layout, so findViewById
        // on this view finds the list.
        LayoutInflater.from(context).inflate(R.layout.layout_map_rank, this);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException.
        adapter = new MapListAdapter((Activity) context);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new MapRecommendRefreshListener(this));

        // AutoLoadHelper is handed the inner ListView from getRefreshableView and installed as the
        // scroll listener, and the load-more listener is set on it.
        scrollListener = new AutoLoadHelper(listView.getRefreshableView());
        scrollListener.setLoadListener(new MapRecommendLoadMoreListener(this));
        listView.setOnScrollListener(scrollListener);

        listView.setOnItemClickListener(new MapRecommendItemClickListener(this));

        MapModule.getInstance().requestMapList(0, 20);
    }

    public void setSubscribed(boolean toSubscribe) {
        if (toSubscribe) {
            EventNotifier.register(ResourceEvent.class, dataCallback);
        } else {
            EventNotifier.unregister(dataCallback);
        }
    }

}
