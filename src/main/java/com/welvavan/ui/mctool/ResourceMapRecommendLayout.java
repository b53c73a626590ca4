/*
 * Shows a map list with a header row of two clickable items above the maps. initView inflates the
 * list, adds the header, attaches a MapListAdapter and wires the refresh and load-more listeners.
 * It then clears any item click listener and asks MapModule for the map list with arguments 0 and
 * 20. ResourceEvent results reach dataCallback only while the owner keeps it subscribed through
 * setSubscribed. Both header items share tabClickListener.
 */
package com.welvavan.ui.mctool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.mctool.R;
import com.welvavan.module.MapModule;
import com.welvavan.module.ResourceEvent;
import com.welvavan.ui.adapter.map.MapListAdapter;
import com.welvavan.utils.AutoLoadHelper;

public class ResourceMapRecommendLayout extends LinearLayout {
    PullToRefreshListView listView;
    MapListAdapter adapter;
    AutoLoadHelper scrollListener;
    MapCatalog rankingInfo;

    private EventSubscriber dataCallback = new ResourceMapDataCallback(this);

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView calls addHeaderItems.
     */
    private View.OnClickListener tabClickListener = new ResourceMapTabClickListener(this);

    public ResourceMapRecommendLayout(Context context) {
        super(context);
        initView(context);
    }

    public ResourceMapRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // Does not build the list; only the other constructors call initView.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public ResourceMapRecommendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_map_rank, this);

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // The header goes in before setAdapter, because older Android versions throw
        // IllegalStateException when addHeaderView follows setAdapter.
        addHeaderItems(context, listView.getRefreshableView());
        adapter = new MapListAdapter((Activity) context);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new ResourceMapRefreshListener(this));

        scrollListener = new AutoLoadHelper(listView.getRefreshableView());
        scrollListener.setLoadListener(new ResourceMapLoadMoreListener(this));
        listView.setOnScrollListener(scrollListener);

        // Passing null leaves list rows without an item click handler; only the header items have
        // their own click listener.
        listView.setOnItemClickListener(null);

        MapModule.getInstance().requestMapList(0, 20);
    }

    private void addHeaderItems(Context context, ListView listView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent; the addHeaderView call below is what puts it into the list.
        View headerView = inflater.inflate(R.layout.item_commons, null, false);
        listView.addHeaderView(headerView);

        View it = headerView.findViewById(R.id.item1);
        // Each item carries a different string resource id as its tag, and both items share one
        // click listener.
        it.setTag(R.string.ResMapCate);
        it.setOnClickListener(tabClickListener);

        it = headerView.findViewById(R.id.item2);
        it.setTag(R.string.ResMapRank);
        it.setOnClickListener(tabClickListener);
    }

    public void setSubscribed(boolean toSubscribe) {
        if (toSubscribe) {
            EventNotifier.register(ResourceEvent.class, dataCallback);
        } else {
            EventNotifier.unregister(dataCallback);
        }
    }

}
