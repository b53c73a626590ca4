package com.welvavan.ui.mctool;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.welvavan.data.map.MapItem2;
import com.welvavan.ui.itemadapter.map.MapMgrItemAdapter;

import java.util.List;

import hlx.ui.localresmgr.module.LocalResLoader;

/**
 * The resource manager's page of the saved worlds (a row's menu deletes one).
 */
class MapMgrLayout extends ResourceMgrLayout {

    MapMgrLayout(Activity activity) {
        super(activity);
    }

    @Override
    BaseAdapter createAdapter() {
        return new MapMgrItemAdapter(activity, items);
    }

    @Override
    List<MapItem2> load(int order) {
        return LocalResLoader.loadMapList(order);
    }
}
