/*
 * Builds a pull-to-refresh list of JS entries backed by JsListAdapter. Pulling down is handled by
 * JsRecommendRefreshListener, and an AutoLoadHelper on the inner list calls
 * JsRecommendLoadMoreCallback when scrolling asks for more. Construction inflates the layout,
 * wires these listeners and immediately calls MapApi.requestJsNew(0, 20). Results reach
 * JsRecommendSubscriber only while setSubscribed(true) is in effect, so the owner has to subscribe
 * and later unsubscribe.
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
import com.welvavan.module.MapApi;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.adapter.js.JsListAdapter;
import com.welvavan.utils.AutoLoadHelper;

public class JsRecommendLayout extends LinearLayout {
    PullToRefreshListView listView;
    JsListAdapter adapter;
    AutoLoadHelper scrollListener;
    MapCatalog rankingInfo;
    
    public JsRecommendLayout(Context context) {
        super(context);
        initView(context);
    }

    public JsRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public JsRecommendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_map_rank, this);
        listView = (PullToRefreshListView) findViewById(R.id.listview);

        // The context is cast to Activity, so this view can only be built from an Activity
        // context; any other context throws ClassCastException.
        adapter = new JsListAdapter((Activity) context);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new JsRecommendRefreshListener(this));
        
        // The helper watches the wrapped ListView and is then installed as the scroll listener on
        // the pull-to-refresh wrapper.
        scrollListener = new AutoLoadHelper(listView.getRefreshableView());
        scrollListener.setLoadListener(new JsRecommendLoadMoreCallback(this));
        listView.setOnScrollListener(scrollListener);
        
        // Item clicks are explicitly turned off for this list.
        listView.setOnItemClickListener(null);
        
        // auto load first
        MapApi.getInstance().requestJsNew(0, 20);
    }
    
    /**
     * Field initializers run after the superclass constructor and before initView, so listener
     * already exists whenever setSubscribed is called.
     */
    private EventSubscriber listener = new JsRecommendSubscriber(this);

    public void setSubscribed(boolean val) {
        if (val) {
            EventNotifier.register(ModuleEvent.class, listener);
        } else {
            EventNotifier.unregister(listener);
        }
    }
}
