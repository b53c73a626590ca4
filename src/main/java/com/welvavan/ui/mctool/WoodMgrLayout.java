/*
 * Supplies the texture-pack page of the resource manager: load fetches the local wood list in the
 * requested order, and createAdapter shows it with a ResMgrItemAdapter.
 */
package com.welvavan.ui.mctool;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.welvavan.data.map.MapItem2;

import java.util.List;

import hlx.ui.localresmgr.adapter.ResMgrItemAdapter;
import hlx.ui.localresmgr.module.LocalResLoader;

/**
 * The resource manager's page of the texture packs, in the local manager's wood rows.
 */
class WoodMgrLayout extends ResourceMgrLayout {

    WoodMgrLayout(Activity activity) {
        super(activity);
    }

    @Override
    BaseAdapter createAdapter() {
        return new ResMgrItemAdapter(activity, items, true);
    }

    @Override
    List<MapItem2> load(int order) {
        return LocalResLoader.loadWoodList(order);
    }

    /**
     * Each row handed on is the loaded MapItem2 itself, unconverted.
     */
    @Override
    Object toRow(MapItem2 item) {
        return item;
    }
}
