package com.welvavan.ui.mctool;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.welvavan.controller.MessageCodes;
import com.welvavan.data.map.MapItem;
import com.welvavan.data.map.MapItem2;
import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;

import java.util.ArrayList;
import java.util.List;

import hlx.ui.localresmgr.cache.LocalResCacheManager;

/**
 * A page of ResourceMgrListActivity: the installed resources of one kind, read from the game's
 * folders, in a list. refresh() reads them again; while subscribed, so does each finished unzip of
 * a download (MessageCodes 262).
 */
abstract class ResourceMgrLayout extends FrameLayout {

    protected final Activity activity;
    protected final List<Object> items = new ArrayList<Object>();
    protected final ListView listView;
    protected final BaseAdapter adapter;

    private final EventSubscriber unzipSubscriber = new EventSubscriber() {
        @EventNotifyCenter.MessageHandler(message = 262)
        public void onResUnzip(String url) {
            refresh();
        }
    };

    ResourceMgrLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        listView = new ListView(activity);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    abstract BaseAdapter createAdapter();

    /** The installed resources, newest first. */
    abstract List<MapItem2> load(int order);

    /** The row the page's adapter shows: the older adapters read a MapItem. */
    Object toRow(MapItem2 item) {
        MapItem row = new MapItem();
        row.name = item.name;
        row.path = item.path;
        row.date = item.date;
        row.size = item.size;
        row.state = item.state;
        row.mapId = item.mapId;
        row.detailId = item.postId;
        if (!item.imgUrl.isEmpty()) {
            row.logoUrl = item.imgUrl;
        }
        return row;
    }

    public void refresh() {
        items.clear();
        for (MapItem2 item : load(LocalResCacheManager.SORT_DATE)) {
            items.add(toRow(item));
        }
        adapter.notifyDataSetChanged();
    }

    public void setSubscribed(boolean val) {
        if (val) {
            EventNotifier.register(MessageCodes.class, unzipSubscriber);
        } else {
            EventNotifier.unregister(unzipSubscriber);
        }
    }
}
