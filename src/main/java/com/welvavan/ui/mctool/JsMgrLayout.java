package com.welvavan.ui.mctool;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.welvavan.data.map.MapItem2;
import com.welvavan.ui.itemadapter.js.JsItemAdapter;

import java.util.List;

import hlx.ui.localresmgr.module.LocalResLoader;

/**
 * The resource manager's page of the JS plugins (each switched on or off).
 */
class JsMgrLayout extends ResourceMgrLayout {

    JsMgrLayout(Activity activity) {
        super(activity);
    }

    @Override
    BaseAdapter createAdapter() {
        return new JsItemAdapter(activity, items);
    }

    @Override
    List<MapItem2> load(int order) {
        return LocalResLoader.loadJsList(order);
    }
}
